/*
 * Fetches the about-us content through ClauseController and shows the first entry's HTML in a
 * WebView. The loading layout stays until the reply: success hides it and loads the HTML, failure
 * turns it into an error state with a toast. The WebView is destroyed in onDestroy before the
 * superclass runs.
 */
package com.eb.lmh.view.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.lmh.R;
import com.eb.lmh.bean.AboutBean;
import com.eb.lmh.controller.ClauseController;
import com.eb.lmh.controller.onCallBack;

/**
 * Shows the "about us" clause (clause type 2) as HTML.
 */
public class AboutUsActivity extends BaseNoScrollActivity {

    WebView webView;
    ClauseController clauseController;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "关于我们";
    }

    @Override
    protected void initData() {
        webView = findViewById(R.id.webView);
        // Fixes text zoom at 100 percent so the page text is not scaled by the WebView's zoom
        // setting.
        webView.getSettings().setTextZoom(100);
        if (clauseController == null) {
            clauseController = new ClauseController();
        }
        clauseController.getAboutUs(this, new onCallBack<AboutBean>() {
            @Override
            public void onSuccess(AboutBean bean) {
                hideLoadingLayout();
                // Only the first entry is shown; no data, an empty list or null content all load
                // an empty page.
                String html = "";
                if (bean.getData() != null && bean.getData().size() > 0 && bean.getData().get(0).getContent() != null) {
                    html = bean.getData().get(0).getContent();
                }
                // With no base URL, the string is loaded as UTF-8 HTML by itself.
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }

            @Override
            public void onFail(String msg) {
                setLoadingError(msg);
                showErrorToast(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Destroyed and cleared before super.onDestroy, so nothing later reaches a destroyed
            // WebView through this field.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
