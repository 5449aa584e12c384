/*
 * Renders a web page inside the app. launch() packs the title and URL into the intent, and the
 * base screen reads the title through setTitleText(). initData() configures the WebView and loads
 * the URL. Back steps through the page history before leaving the screen, and onDestroy() releases
 * the view before the base class tears down.
 */
package com.eb.lmh.view.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.lmh.R;

/**
 * Shows the web page at the "url" extra under the "title" extra.
 */
public class WebViewActivity extends BaseNoScrollActivity {

    WebView webView;

    public static void launch(Context context, String title, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra("title", title)
                .putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void initData() {
        webView = findViewById(R.id.webView);
        // Scripts and DOM storage are switched on for pages that depend on them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this screen instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // A missing url extra leaves the view blank instead of passing null to loadUrl.
        if (url != null) {
            webView.loadUrl(url);
        }
        // The loading layout is hidden right away, not when the page finishes loading.
        hideLoadingLayout();
    }

    @Override
    public void onBackPressed() {
        // The field is null if initData never ran or after onDestroy, so the check keeps a late
        // back press from failing.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // destroy() releases the view's resources, and clearing the field lets onBackPressed
            // see that the view is gone.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
