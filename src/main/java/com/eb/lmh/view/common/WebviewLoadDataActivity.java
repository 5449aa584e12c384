/*
 * Renders an HTML string passed in the intent instead of fetching a page. launch() packs the
 * title, content and type, and initData() loads the text into the WebView. onDestroy() releases
 * the view. JavaScript is left at its default, and back leaves the screen directly, with no page
 * history.
 */
package com.eb.lmh.view.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.lmh.R;

/**
 * Shows the HTML text of the "content" extra (a clause or rule) under the "title" extra.
 */
public class WebviewLoadDataActivity extends BaseNoScrollActivity {

    WebView webView;

    /**
     * type is kept as an extra only; every caller passes 1 (HTML text).
     */
    public static void launch(Context context, String title, String content, int type) {
        context.startActivity(new Intent(context, WebviewLoadDataActivity.class)
                .putExtra("title", title)
                .putExtra("content", content)
                .putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_load_data);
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
        // Text zoom is fixed at 100% so the system font-size setting does not rescale the HTML.
        webView.getSettings().setTextZoom(100);
        String content = getIntent().getStringExtra("content");
        // With no base URL, the text is loaded as standalone HTML. A missing content extra becomes
        // an empty page instead of null data.
        webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
        hideLoadingLayout();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Releases the view before the base class runs its own teardown.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
