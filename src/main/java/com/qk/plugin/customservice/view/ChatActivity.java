/*
 * Hosts the customer-service chat screen around a WebView borrowed from QKService, adding a native
 * title bar, text input, emotion pager and photo picking on top of it. Local broadcasts sent
 * inside the app drive the screen: they change the connection title, open images or links, or
 * close the window. Native input goes into the page by running its JavaScript functions
 * (sendMessage, closeEvent, endFromOutPage). The shared WebView is moved into this layout in
 * onCreate, and in onDestroy its listener and client are cleared and it is removed again.
 */
package com.qk.plugin.customservice.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.customview.EmotionInputDetector;
import com.qk.plugin.customservice.customview.ScrollWebView;
import com.qk.plugin.customservice.service.QKService;
import com.qk.plugin.customservice.utils.ColorUtil;
import com.qk.plugin.customservice.utils.CommonUtils;
import com.qk.plugin.customservice.utils.QKResourceUtil;
import com.qk.plugin.customservice.viewpager.EmotionAdapter;
import com.qk.plugin.customservice.viewpager.GlobalOnItemClickManager;
import com.qk.plugin.photopicker.view.PhotoPickerActivity;
import com.squareup.picasso.Picasso;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ChatActivity extends FragmentActivity implements View.OnClickListener, ScrollWebView.OnScrollChangeListener {
    /**
     * Message-type codes passed as the second argument of the page's sendMessage call: "1" for
     * text, "2" for a Base64 image.
     */
    private static final String MessageString = "1";
    private static final String MessagePic = "2";
    private static final int emsNumOfEveryFragment = 20;   //每页表情数
    private static final int PhotoPickerRequestCode = 201; //调用图库注册码
    private static final int BackFromOutPage = 202;       //返回第三方页面
    /**
     * Connection states that match the numeric strings carried by QK_CS_JS_CONNECT_STATE_CHANGED
     * broadcasts and the value returned by QKService.getConnectState().
     */
    private static final int Connecting = 1;
    private static final int ConnectSuccess = 2;
    private static final int ConnectBreak = 3;

    private EmotionInputDetector mEmotion;
    private RadioButton rbPoint;
    private RadioGroup rgTipPoints;  //表情对应的提示点
    private EditText editText; //输入文字
    private Button btnSend;    //发送文字
    private Button btnBack;  //退出聊天窗口
    private Button btnUserDetail;  //跳转到客户端详情页面
    private TextView txtTitle;  //聊天窗口顶部“连接状态”的那行字
    private LinearLayout llTitle;
    private LinearLayout llWebChat;  //聊天主窗口
    private ImageView emotionButton;  //键盘切换表情图标
    private ImageView uploadPicButton;  //启动图库选择图片
    private ScrollWebView webView;   //聊天所用的webView
    private FrameLayout emotionView;   //表情框父布局
    private BroadcastReceiver receiver; //接收通知
    /**
     * Set just before a send or a picker launch, so onActivityResult reads the "2" that
     * launchPhotoPicker stored.
     */
    private String msgType;
    private RelativeLayout rlTitleColor;
    /**
     * Color resource id chosen by setTitleColor; passed as "currentColor" to UserDetailActivity
     * and PhotoPickerActivity.
     */
    private int curColorId; //记录当前颜色Id（在titlebar和uerdetail中使用）

    /**
     * Static, so it reflects whether any instance is alive: set true in onCreate and false in
     * onDestroy.
     */
    private static boolean isOpen = false; //聊天窗口是否处于打开状态
    private CustomServiceBean customServiceBean;
    private boolean isShowUploadPhoto; //是否显示相册入口

    /**
     * Starts as ConnectBreak, so until a success state arrives, back or the back button finishes
     * the activity directly instead of asking the page to close.
     */
    private int connectState = ConnectBreak;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QKResourceUtil.getLayoutId(this,"qk_cs_activity_chat"));
        isOpen = true;
        // The bean is read from shared preferences, and it fixes both the upload-photo visibility
        // and, in setTitleColor, the title bar color.
        customServiceBean = CustomServiceBean.getFromSharedPreferences(this);
        isShowUploadPhoto = customServiceBean.isShowUploadPhoto();

        // The WebView belongs to the service and outlives this activity. initViews must run after
        // this line because it binds the emotion detector and scroll listener to it.
        webView = QKService.getWebView();
        initViews();       //初始化控件
        registerReceiver();  //注册可接收的消息和事件

        if (CommonUtils.isNetworkAvailable(this)) {
            // 添加对url的正常解析
            webView.setWebViewClient(new WebViewClient() {
                // The client is installed only when the network is available. Every link the page
                // tries to load then opens in OtherActivity, and returning true keeps the chat
                // page itself from navigating away.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                    openUrlOnNewActivity(url);
                    return true;
                }
            });
        }
        //若已处于连接状态，标题应显示“已连接”而非“连接中”
        if (QKService.getConnectState() == ConnectSuccess)
            changeConnectStatusForAndroid("2");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null)
            webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null)
            webView.onResume();
    }

    /**
     * Looks up every view by name through QKResourceUtil, since ids are resolved at runtime. It
     * wires the emotion detector to the WebView, edit text and emotion button, then moves the
     * shared WebView into llWebChat.
     */
    private void initViews() {
        rlTitleColor = (RelativeLayout) findViewById(QKResourceUtil.getID(this,"rl_chat_title"));
        setTitleColor();

        emotionView = (FrameLayout) findViewById(QKResourceUtil.getID(this,"emotion_layout"));

        webView.setOnScrollChangeListener(this);

        editText = (EditText) findViewById(QKResourceUtil.getID(this,"edit_text"));
        editText.addTextChangedListener(new ButtonBtnWatcher());
        emotionButton = (ImageView) findViewById(QKResourceUtil.getID(this,"img_reply_layout_emotion"));
        uploadPicButton = (ImageView) findViewById(QKResourceUtil.getID(this,"img_reply_layout_add"));
        // The picker is reachable from two places: this icon, and the extended-panel button added
        // by setUpExtendView, which stays visible.
        if (isShowUploadPhoto == false) {
            uploadPicButton.setVisibility(View.GONE);
        }
        uploadPicButton.setOnClickListener(this);
        btnSend = (Button) findViewById(QKResourceUtil.getID(this,"btn_send"));
        btnSend.setOnClickListener(this);
        // The detector switches between the soft keyboard and emotionView for editText, with
        // webView as the content area that gives way.
        mEmotion = EmotionInputDetector.with(this)
                .setEmotionView(emotionView)      //伸出来的区域
                .bindToContent(webView)   //聊天主页面
                .bindToEditText(editText)     //输入框
                .bindToEmotionButton(emotionButton) //切换键盘&表情的按钮
                .build();

        setUpEmotionViewPager();   //加入表情
        setUpExtendView();   //加入扩展项

        //titile
        txtTitle = (TextView) findViewById(QKResourceUtil.getID(this,"txt_chat_title"));
        llTitle = (LinearLayout) findViewById(QKResourceUtil.getID(this,"ll_chat_connect"));
        //titlebar按钮
        btnUserDetail = (Button) findViewById(QKResourceUtil.getID(this,"btn_chat_user_detail"));
        btnUserDetail.setOnClickListener(this);
        btnBack = (Button) findViewById(QKResourceUtil.getID(this,"btn_chat_back"));
        btnBack.setOnClickListener(this);
        //聊天主窗口布局
        llWebChat = (LinearLayout) findViewById(QKResourceUtil.getID(this,"rl_wb_chat"));
        LinearLayout.LayoutParams mWebViewLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        //先将webView从原来的父布局中移除
        if (webView.getParent() != null)
            ((LinearLayout) webView.getParent()).removeView(webView);

        llWebChat.addView(webView, mWebViewLp);
    }

    public static boolean isOpen() {
        return isOpen;
    }

    /**
     * All five actions go to one receiver that checks each action in turn. It is registered with
     * LocalBroadcastManager and unregistered in onDestroy.
     */
    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();

                if ("QK_CS_JS_CLOSE_WINDOW".equals(action)) {
                    String msg = intent.getStringExtra("msg");
                    closeWindow(msg);
                }
                if ("QK_CS_JS_CONNECT_STATE_CHANGED".equals(action)) {
                    String state = intent.getStringExtra("state");
                    changeConnectStatusForAndroid(state);
                }
                if ("QK_CS_JS_OPEN_IMAGE".equals(action)) {
                    String url = intent.getStringExtra("url");
                    openImageForAndroid(url);
                }
                //此处为新开的页面打开链接
                if ("QK_CS_JS_OPEN_URL".equals(action)) {
                    final String url = intent.getStringExtra("url");
                    openUrlForAndroid(url);
                }
                if ("QK_CS_JS_SHOW_CLICK_HOT".equals(action)) {
                    // Switches the user-detail button to its "hot" drawable; clicking the button
                    // in onClick puts back the normal one.
                    btnUserDetail.setBackgroundResource(QKResourceUtil.getDrawableId(ChatActivity.this,"qk_cs_contacts_click_hot"));
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("QK_CS_JS_CLOSE_WINDOW");
        filter.addAction("QK_CS_JS_CONNECT_STATE_CHANGED");
        filter.addAction("QK_CS_JS_OPEN_IMAGE");
        filter.addAction("QK_CS_JS_OPEN_URL");
        filter.addAction("QK_CS_JS_SHOW_CLICK_HOT");
        // 仅接收本应用内(QKService)发出的消息
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

/* change the status of title for android.
 @param state:1~3, 1-连接中，2-已连接，3-连接失败
 */
    private void changeConnectStatusForAndroid(String state) {
        // The state must be a decimal integer string; numbers other than 1–3 match no case and
        // change nothing. UI updates go through runOnUiThread because broadcasts or onCreate may
        // call this method.
        switch (Integer.valueOf(state)) {
            // While connecting, the plain title text is hidden and the llTitle row is shown in its
            // place.
            case Connecting:
                connectState = Connecting;
                runOnUiThread(new Runnable() {
                    public void run() {
                        txtTitle.setVisibility(View.GONE);
                        llTitle.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case ConnectSuccess:
                connectState = ConnectSuccess;
                runOnUiThread(new Runnable() {
                    public void run() {
                        txtTitle.setText(getResources().getString(QKResourceUtil.getStringId(ChatActivity.this,"qk_cs_connect_success")));
                        txtTitle.setVisibility(View.VISIBLE);
                        llTitle.setVisibility(View.GONE);
                        // The Handler is created inside the UI-thread Runnable, so it posts to the
                        // main looper. After 1000 ms the "connected" text gives way to the normal
                        // title string.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                //刷新
                                txtTitle.setText(QKResourceUtil.getStringId(ChatActivity.this,"qk_cs_title"));

                            }
                        }, 1000);
                    }
                });
                break;
            case ConnectBreak:
                connectState = ConnectBreak;
                runOnUiThread(new Runnable() {
                    public void run() {
                        txtTitle.setText(getResources().getString(QKResourceUtil.getStringId(ChatActivity.this,"qk_cs_connect_fail")));
                        txtTitle.setVisibility(View.VISIBLE);
                        llTitle.setVisibility(View.GONE);
                    }
                });
                break;
        }
    }

    /*
    open the url on a new OtherActivity
     */
    private void openUrlForAndroid(final String url) {
        // Posted to the UI thread so the activity start runs on the main thread no matter where
        // the broadcast arrived.
        runOnUiThread(new Runnable() {
            public void run() {
                openUrlOnNewActivity(url);
            }
        });
    }

    /*
    open a certain url on a new OtherActivity.
     */
    private void openUrlOnNewActivity(String url) {
        // The result comes back to onActivityResult under BackFromOutPage, where its "msg" extra
        // is passed to the page.
        Intent intent = new Intent(ChatActivity.this, OtherActivity.class);
        intent.putExtra("load_url", url);
        startActivityForResult(intent, BackFromOutPage);
        this.overridePendingTransition(QKResourceUtil.getAnimId(this,"qk_cs_in_from_right"), QKResourceUtil.getAnimId(this,"qk_cs_remain"));

    }


/* open image and show the url
@param url:if url contains"http", load from Internet, otherwise decode it as Base64*/
    private void openImageForAndroid(final String url) {


        // Any string containing "http" is loaded by Picasso with a placeholder. Anything else is
        // treated as Base64 and decoded straight into the PhotoView. A null or empty url only logs
        // an error.
        if (url != null && url.length() > 0) {
            final PhotoView photoView = new PhotoView(this);
            if (url.contains("http")) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Picasso.with(ChatActivity.this)
                                .load(url)
                                .placeholder(QKResourceUtil.getDrawableId(ChatActivity.this,"qk_cs_default_pic"))
                                .into(photoView);
                        CommonUtils.showFullScreenPic(ChatActivity.this, photoView);
                    }
                });
            } else {
                photoView.setImageBitmap(CommonUtils.Base64ToBitmap(url));
                CommonUtils.showFullScreenPic(ChatActivity.this, photoView);
            }
        } else {
            Log.e("qk.plugin.CustomService", "img url is empty");
        }
    }

    /**
     * The msg extra from the close broadcast is accepted but not read; receiving the broadcast is
     * enough to finish.
     */
    private void closeWindow(String msg) {
        finish();
    }

    //按返回退出
    @Override
    public void onBackPressed() {
        // The quit path runs only when the emotion detector does not consume the back press.
        if (!mEmotion.interceptBackPress()) {
            doJSQuit();
        }
    }

    //按顶部返回退出
    private void doJSQuit() {
        // When connected, the keyboard and emotion panel are hidden, and after 250 ms the page's
        // closeEvent() is called. The activity then finishes only when a QK_CS_JS_CLOSE_WINDOW
        // broadcast arrives. In any other state it finishes at once.
        if (connectState == ConnectSuccess) {
            if (webView != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(),
                        0);
                emotionView.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        webView.loadUrl("javascript:closeEvent()");
                    }
                }, 250);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name on each click and compared with the clicked view.
        if (view.getId() == QKResourceUtil.getID(this,"btn_chat_back")) {
            doJSQuit();
        } else if (view.getId() == QKResourceUtil.getID(this,"btn_send")) {
            sendTextMsg();
        } else if (view.getId() == QKResourceUtil.getID(this,"img_reply_layout_add")) {
            launchPhotoPicker();
        } else if (view.getId() == QKResourceUtil.getID(this,"btn_chat_user_detail")) {
            // Puts back the normal contacts drawable, clearing any hot marker set by
            // QK_CS_JS_SHOW_CLICK_HOT.
            btnUserDetail.setBackgroundResource(QKResourceUtil.getDrawableId(this,"qk_cs_contacts"));
            Intent intent = new Intent(ChatActivity.this, UserDetailActivity.class);
            intent.putExtra("currentColor", curColorId);
            startActivity(intent);
            this.overridePendingTransition(QKResourceUtil.getAnimId(this,"qk_cs_in_from_right"), QKResourceUtil.getAnimId(this,"qk_cs_remain"));
        }
    }

    /**
     * 为edittext添加监听，若有文字按钮改变颜色
     */
    class ButtonBtnWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {


            // The style follows the raw text, so whitespace-only input shows the active style even
            // though sendTextMsg trims it and sends nothing.
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                btnSend.setBackgroundResource(QKResourceUtil.getDrawableId(ChatActivity.this,"qk_cs_shape_button_reply_button_clickable"));
                btnSend.setTextColor(getResources().getColor(QKResourceUtil.getColorId(ChatActivity.this,"qk_cs_light_white")));
            } else {
                btnSend.setBackgroundResource(QKResourceUtil.getDrawableId(ChatActivity.this,"qk_cs_shape_button_reply_button_unclickable"));
                btnSend.setTextColor(getResources().getColor(QKResourceUtil.getColorId(ChatActivity.this,"qk_cs_reply_button_text_disable")));

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * Only non-blank input is sent. The untrimmed text is escaped for a single-quoted JS literal:
     * backslashes first, so later escapes are not doubled, then quotes and line breaks. For
     * example, it's becomes it\'s, and a newline becomes \n.
     */
    private void sendTextMsg() {
        msgType = MessageString;
        String msg = editText.getText().toString();
        if (!TextUtils.isEmpty(msg.trim())) {
            editText.setText("");
            // 转义后放入JS字符串字面量
            String escaped = msg.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            webView.loadUrl("javascript:sendMessage('" + escaped + "','" + msgType + "',1);");
            // Called for its side effect on the emotion panel after sending; the return value is
            // ignored.
            mEmotion.interceptBackPress();
        }
    }

    private void launchPhotoPicker() {
        // Stored before launching so the results handled in onActivityResult are sent as image
        // messages.
        msgType = MessagePic;
        Intent intent = new Intent(ChatActivity.this, PhotoPickerActivity.class);
        intent.putExtra("currentColor", curColorId);   //用来让Photopicker界面自动选择和titlebar中一样的色彩
        this.startActivityForResult(intent, PhotoPickerRequestCode);
        this.overridePendingTransition(QKResourceUtil.getAnimId(this,"qk_cs_in_from_bottom"), QKResourceUtil.getAnimId(this,"qk_cs_remain"));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each picked path is converted to Base64 and sent as its own sendMessage call. Paths that
        // are not readable images come back null and are skipped.
        if (resultCode == RESULT_OK && requestCode == PhotoPickerRequestCode) {
            if (data != null) {
                String photoLinks[] = new String[]{};
                ArrayList<String> list = data.getStringArrayListExtra("photo_picker_photo_url");

                photoLinks = list.toArray(photoLinks);
                for (String str : photoLinks) {
                    str = CommonUtils.imgToBase64(str);
                    if (str == null)
                        continue;   //不是图片或无法读取
                    webView.loadUrl("javascript:sendMessage('" + str + "','" + msgType + "',1);");
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == BackFromOutPage) {
            // Passes the msg extra returned by OtherActivity to the page's endFromOutPage, then
            // scrolls one view height past the current offset to bring the latest content into
            // view.
            String msg = data.getStringExtra("msg");
            webView.loadUrl("javascript:endFromOutPage('" + msg + "')");
            webView.scrollTo(0, webView.getHeight() + webView.getScrollY() );
        }
    }

    /**
     * 加载表情
     */
    private void setUpEmotionViewPager() {
        // The page count is a ceiling division of the emotion count by 20. For example, 45
        // emotions give 45/20 = 2 with a remainder, so 3 pages; 40 give exactly 2.
        int emsNums = CommonUtils.getSizeOfAssetsCertainFolder(this, "ems") - 1;
        int emsFragmentNums;
        if (emsNums % emsNumOfEveryFragment == 0) {
            emsFragmentNums = emsNums / emsNumOfEveryFragment;
        } else {
            emsFragmentNums = emsNums / emsNumOfEveryFragment + 1;
        }

        EmotionAdapter adapter = new EmotionAdapter(getSupportFragmentManager(), emsFragmentNums);
        ViewPager vpEmotion = (ViewPager) findViewById(QKResourceUtil.getID(this,"pager"));
        vpEmotion.setAdapter(adapter);
        vpEmotion.setCurrentItem(0);

        // Clicks on emotion items are routed into the chat input box through the global click
        // manager.
        GlobalOnItemClickManager.getInstance().attachToEditText((EditText) findViewById(QKResourceUtil.getID(this,"edit_text")));

        setUpTipPoints(emsFragmentNums, vpEmotion);
    }

    /**
     * 设置定位表情的小点
     */

    private void setUpTipPoints(int nums, ViewPager vpEmotion) {
        rgTipPoints = (RadioGroup) findViewById(QKResourceUtil.getID(this,"rg_reply_layout"));
        for (int i = 0; i < nums; i++) {
            rbPoint = new RadioButton(this);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(30, 30);
            params.setMargins(10, 0, 10, 0);
            rbPoint.setLayoutParams(params);
            rbPoint.setId(i);
            rbPoint.setButtonDrawable(getResources().getDrawable(QKResourceUtil.getColorId(this,"qk_cs_transparent")));
            rbPoint.setBackgroundResource(QKResourceUtil.getDrawableId(this,"qk_cs_emotion_tip_points_selector"));
            rbPoint.setClickable(false);
            // The first dot starts checked to match setCurrentItem(0).
            if (i == 0) {
                rbPoint.setChecked(true);
            } else {
                rbPoint.setChecked(false);
            }

            rgTipPoints.addView(rbPoint);
        }

        vpEmotion.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                rgTipPoints.check(index);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 扩展项：选择图片按钮
     */
    private void setUpExtendView() {
        Button photoChooseButton = (Button) findViewById(QKResourceUtil.getID(this,"btn_replay_layout_pic"));
        photoChooseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                launchPhotoPicker();
            }
        });
    }

    /**
     * 根据用户设置，改变UI中的色彩
     */
    private void setTitleColor() {
        // Defaults to dark blue; each ColorUtil value maps to a named color resource. The chosen
        // id is kept in curColorId and applied to the title bar background.
        ColorUtil mColor = customServiceBean.getMainColor();
        int mColorId = QKResourceUtil.getColorId(this,"qk_cs_dark_blue");

        switch (mColor) {
            case LIGHT_BLUE:
                mColorId = QKResourceUtil.getColorId(this,"qk_cs_light_blue");
                break;
            case DARK_BLUE:
                mColorId = QKResourceUtil.getColorId(this,"qk_cs_dark_blue");
                break;
            case RED:
                mColorId = QKResourceUtil.getColorId(this,"qk_cs_red");
                break;
            case GREEN:
                mColorId = QKResourceUtil.getColorId(this,"qk_cs_green");
                break;
            case BLACK:
                mColorId = QKResourceUtil.getColorId(this,"qk_cs_black");
                break;
        }
        curColorId = mColorId;
        rlTitleColor.setBackgroundResource(mColorId);
    }

    private void unregisterReceiver() {
        // Any exception from unregistering is printed and swallowed, so onDestroy carries on with
        // its WebView cleanup.
        try {
            if (receiver != null)
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isOpen = false;
        unregisterReceiver();
        //webView由QKService持有，解除它对本页面的引用
        webView.setOnScrollChangeListener((ScrollWebView.OnScrollChangeListener) null);
        webView.setWebViewClient(null);
        llWebChat.removeView(webView);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // t - oldt <= 0 means the page moved toward its top or did not move vertically; in that
        // case the keyboard and emotion panel are hidden.
        if (t - oldt <= 0) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(),
                    0);
            emotionView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageEnd(int l, int t, int oldl, int oldt) {
    }

    @Override
    public void onPageTop(int l, int t, int oldl, int oldt) {


    }
}
