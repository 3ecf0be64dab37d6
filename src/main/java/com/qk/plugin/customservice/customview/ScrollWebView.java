/*
 * Extends the imported WebView to classify each scroll change for one optional listener. Reaching
 * the end of the content, or resting at the top, is reported before the plain scroll callback.
 * With no listener set, only the default scroll handling runs.
 */
package com.qk.plugin.customservice.customview;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * A web view that reports its scrolling, and when it reaches the top or the end of the page.
 */
public class ScrollWebView extends WebView {

    private OnScrollChangeListener mOnScrollChangeListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener == null) {
            return;
        }
        // 内容高度(按缩放)不超过可见底边时即到达页尾
        if (getContentHeight() * getScale() - (getHeight() + t) <= 1) {
            // Example: a content height of 1000 at scale 2 gives 2000 px. With a 600 px view, t =
            // 1400 leaves 0 and counts as the end; the 1 px margin absorbs rounding in the scaled
            // height.
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (t == 0) {
            // The top test runs only when the end test fails, so a page shorter than the view
            // reports the end, never the top, at t = 0.
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        }
        mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
