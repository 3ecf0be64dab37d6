/*
 * Switches the chat input area between the soft keyboard and an emoji panel shown in the same
 * space, sized to the keyboard height last measured and remembered in private preferences. with
 * creates the detector, then bindToContent, bindToEditText, setEmotionView and bindToEmotionButton
 * wire the views. build must run after bindToEditText, because it hides the keyboard through
 * mEditText and sets ADJUST_RESIZE, which the height measurement relies on. The touch and click
 * listeners and interceptBackPress all read mEmotionLayout, so setEmotionView must be called
 * before any of them fire. After a switch, the content view's LinearLayout weight is set to 1
 * after a delay.
 */
package com.qk.plugin.customservice.customview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EmotionInputDetector {
    private static final String SHARE_PREFERENCE_NAME = "com.dss886.emotioninputdetector";
    private static final String SHARE_PREFERENCE_TAG = "soft_input_height";

    private Activity mActivity;
    private InputMethodManager mInputManager;//软键盘管理类
    private SharedPreferences sp;
    private View mEmotionLayout;//表情布局
    private EditText mEditText;//位于表情布局上边的输入框，用来弹出或隐藏键盘
    private View mExtendLayout;//扩展布局
    private View mContentView; //内容布局view,即除了表情布局或者软键盘布局以外的布局，用于固定bar的高度，防止跳闪

    private EmotionInputDetector() {

    }

    /**
     * getRealMetrics requires API 17. The usable size excludes the navigation bar while the real
     * size includes it, so the difference is the bar height: real 1920 and usable 1794 give 126.
     * With no bar, 0 is returned.
     */
    @TargetApi(17)
    private int getSoftButtonsBarHeight() {
        // 这个方法获取可能不是真实屏幕的高度 getRealMetrics
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // 获取当前屏幕的真实高度
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * @return 返回当前的软键盘高度。
     */
    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
        // The keyboard height is root height minus the visible frame bottom. For example, 1920 −
        // 1100 gives 820 px. This depends on the ADJUST_RESIZE mode set in build(). A window that
        // draws the system bar backgrounds reaches under the navigation bar, which is no keyboard.
        int softInputHeight = screenHeight - r.bottom;
        if ((mActivity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0) {
            softInputHeight -= getSoftButtonsBarHeight();
        }
        if (softInputHeight < 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }
        // Only positive heights are saved, so the stored value is the last height measured with
        // the keyboard up; showLayout falls back to it when the keyboard is down.
        if (softInputHeight > 0) {
            sp.edit().putInt(SHARE_PREFERENCE_TAG, softInputHeight).apply();
        }
        return softInputHeight;
    }

    //根据是否有弹出布局决定是否关闭
    private void hideLayout(View layout, boolean isRestore) {
        //如果给定的layout已经显示，执行隐藏操作
        if (layout.isShown()) {
            layout.setVisibility(View.GONE);
            //根据标识决定是否显示软键盘
            if (isRestore) {
                showSoftInput();
            }
        }
    }
    
    //隐藏系统键盘
    private void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    //软键盘是否显示
    private boolean isSoftInputShown() {
        // A negative height also counts as shown. Each call measures again and may overwrite the
        // saved height.
        return getSupportSoftInputHeight() != 0;
    }

    //以软键盘的高度显示给定布局，并隐藏软键盘
    private void showLayout(View layout) {
        int softInputHeight = getSupportSoftInputHeight();
        // With the keyboard down, the saved height is used, or 800 px if none was ever saved.
        if (softInputHeight == 0) {
            softInputHeight = sp.getInt(SHARE_PREFERENCE_TAG, 800);
        }
        // The keyboard is hidden before the panel appears, so the panel takes the space the
        // keyboard frees. getLayoutParams must not be null, so the panel needs to be attached to a
        // parent already.
        hideSoftInput();
        layout.getLayoutParams().height = softInputHeight;
        layout.setVisibility(View.VISIBLE);
    }

    //显示系统键盘
    private void showSoftInput() {
        mEditText.requestFocus();
        // Posting lets the focus request take effect before the keyboard is requested for the
        // EditText.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    private void unlockContentHeightDelayed() {
        //延迟200毫秒，这里很重要，因为隐藏输入法要花费一点时间，如果立即把内容布局沾满全屏会造成瞬间难以察觉的跳闪
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).weight = 1.0F;
            }
        }, 200L);
    }

    public static EmotionInputDetector with(Activity activity) {
        EmotionInputDetector detector = new EmotionInputDetector();
        detector.mActivity = activity;
        detector.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        detector.sp = activity.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return detector;
    }

    public EmotionInputDetector bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    public EmotionInputDetector bindToEditText(EditText editText) {
        mEditText = editText;
        mEditText.requestFocus();
        // Returning false lets the EditText handle the touch too, so the cursor still moves. Only
        // ACTION_UP while the panel is shown switches to the keyboard.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mEmotionLayout.isShown()) {
                        hideLayout(mEmotionLayout, true);//隐藏表情布局，显示软件盘
                        //软件盘显示后，释放内容高度
                        mEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                unlockContentHeightDelayed();
                            }
                        },200L);
                    }
                }
                return false;
            }
        });
        return this;
    }

    public EmotionInputDetector bindToEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示或隐藏表情布局
                if (mEmotionLayout.isShown()) {
                	 //正在显示表情，隐藏表情布局并显示软键盘
                    hideLayout(mEmotionLayout, true);
                    unlockContentHeightDelayed();
                } else {
                    //正在显示软件盘,准备显示表情
                    if (isSoftInputShown()) {
                        showLayout(mEmotionLayout);                    //隐藏软件盘，显示表情布局
                        unlockContentHeightDelayed();
                    } else {
                        //什么都没显示，显示表情布局
                        showLayout(mEmotionLayout);
                    }
                }
            }
        });
        return this;
    }

    /**
     * build     
     */
    public EmotionInputDetector build() {
    	 //设置软件盘的模式：SOFT_INPUT_ADJUST_RESIZE  这个属性表示Activity的主窗口总是会被调整大小，从而保证软键盘显示空间。
        //从而方便我们计算软件盘的高度，或者显示其他布局，与软件盘是同级别的，或者在表情布局
        mActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        );
        hideSoftInput();
        return this;
    }
    
    /**
     * 判断是否拦截用户默认的返回事件
     * true : 表示拦截用户默认的返回事件。 当用户点击返回键的时候，我们做相应的操作。()
     * false ：表示不拦截。        当用户点击返回的时候，给用户处理。
     */
    public boolean interceptBackPress() {
        // Hides only the panel and does not restore the keyboard, then returns true so the
        // Activity skips its default back handling. false means no panel was open.
        boolean intercepted = false;
        if (mEmotionLayout.isShown()) {
            hideLayout(mEmotionLayout, false);
            intercepted = true;
        }
        return intercepted;
    }

    public EmotionInputDetector setEmotionView(View emotionView) {
        mEmotionLayout = emotionView;
        return this;
    }

    public EmotionInputDetector setExtendView(View extendView) {
        mExtendLayout = extendView;
        return this;
    }
}
