/*
 * Shows the page named by the "load_url" extra in a WebView that is built in code and added to the
 * layout's "ll_other_web" container. JavaScript is on, and links the page follows are loaded in
 * the same view. The title bar's back button and the system back key both go through
 * onBackPressed. Leaving therefore always ends with RESULT_OK and the address the WebView shows at
 * that moment.
 */
package com.qk.plugin.customservice.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.qk.plugin.customservice.utils.QKResourceUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows a link opened from the chat ("load_url"). Leaving it hands the chat page, as "msg", the
 * address the player was at.
 */
public class OtherActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QKResourceUtil.getLayoutId(this, "qk_cs_activity_other"));
        findViewById(QKResourceUtil.getID(this, "btn_other_back")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The WebView is made here rather than inflated, so onDestroy must destroy this same
        // instance.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        ((LinearLayout) findViewById(QKResourceUtil.getID(this, "ll_other_web"))).addView(webView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webView.loadUrl(getIntent().getStringExtra("load_url"));
    }

    @Override
    public void onBackPressed() {
        // getUrl gives the page now shown, which differs from "load_url" after any navigation.
        // Back never steps through the WebView's history; it always leaves.
        setResult(RESULT_OK, new Intent().putExtra("msg", webView.getUrl()));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
