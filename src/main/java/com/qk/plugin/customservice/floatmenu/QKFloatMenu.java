/*
 * One process-wide floating customer-service button. Its text, colour and background are looked up
 * by name in the host's resources on the first getInstance call. show moves the button into the
 * activity's content frame, taking it from any earlier parent. hide only sets it to GONE. destroy
 * detaches the button and drops the singleton, so the next show builds a fresh button for the
 * current activity.
 */
package com.qk.plugin.customservice.floatmenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.qk.plugin.customservice.utils.QKResourceUtil;

/**
 * The floating customer-service button shown over the game's activity.
 */
public class QKFloatMenu {
    private static QKFloatMenu instance;

    private final Button button;

    private QKFloatMenu(Activity activity) {
        button = new Button(activity);
        button.setText(QKResourceUtil.getStringId(activity, "qk_cs_float_menu"));
        button.setTextColor(activity.getResources().getColor(QKResourceUtil.getColorId(activity, "qk_cs_light_white")));
        button.setBackgroundResource(QKResourceUtil.getDrawableId(activity, "qk_cs_float_menu"));
    }

    /**
     * The activity matters only on the first call; later calls return the existing button, even
     * for another activity, until destroy clears it.
     */
    public static synchronized QKFloatMenu getInstance(Activity activity) {
        if (instance == null) {
            instance = new QKFloatMenu(activity);
        }
        return instance;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    /**
     * 在activity上方显示悬浮按钮(左侧居中).
     */
    public static void show(Activity activity) {
        Button button = getInstance(activity).button;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Re-adding only when the parent differs avoids the IllegalStateException that addView
        // throws for a child that already has a parent. It also lets the button follow the game
        // into a new activity.
        if (button.getParent() != content) {
            if (button.getParent() != null) {
                ((ViewGroup) button.getParent()).removeView(button);
            }
            // 48 dp converted to pixels, for example 96 px at density 2.0.
            int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
            content.addView(button, new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        }
        button.setVisibility(View.VISIBLE);
    }

    public static void hide() {
        if (instance != null) {
            instance.button.setVisibility(View.GONE);
        }
    }

    public static void destroy() {
        if (instance != null) {
            if (instance.button.getParent() != null) {
                ((ViewGroup) instance.button.getParent()).removeView(instance.button);
            }
            instance = null;
        }
    }
}
