/*
 * Shows an agreement text, fetched from the server, inside a WebView. The launcher passes a title
 * and a type as intent extras: the title feeds the title bar and the type is sent with the
 * ClauseController request. On success the first item's HTML content is rendered in a WebView that
 * is built on the spot and added to llContent. On failure an error toast appears. The WebView is
 * torn down in onDestroy.
 */
package com.eb.lmh.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eb.baselibrary.view.BaseActivity;
import com.eb.lmh.R;
import com.eb.lmh.bean.AboutBean;
import com.eb.lmh.controller.ClauseController;
import com.eb.lmh.controller.onCallBack;

public class AgreeActivity extends BaseActivity {

    @Bind(R.id.llContent)
    LinearLayout llContent;
    /**
     * Created only in setData, so it stays null if the request never succeeds; onDestroy checks
     * for that.
     */
    WebView webView;

    public static void launch(Context context, String toolbarTitle, String type) {
        context.startActivity(new Intent(context, AgreeActivity.class)
                .putExtra("title", toolbarTitle)
                .putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree);
        ButterKnife.bind(this);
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
        getData(getIntent().getStringExtra("type"));

    }

    ClauseController clauseController;

    /**
     * One controller is reused across calls and created on first use.
     */
    private void getData(String type) {
        if (clauseController == null) {
            clauseController = new ClauseController();
        }
        clauseController.getAgree(type, this, new onCallBack<AboutBean>() {
            @Override
            public void onSuccess(AboutBean bean) {
                hideLoadingLayout();
                // Only the first element of the returned data list is shown; an empty list shows
                // an empty page.
                setData(bean.getData().isEmpty() ? null : bean.getData().get(0).getContent());
            }

            @Override
            public void onFail(String msg) {
                hideLoadingLayout();
                showErrorToast(msg);
            }
        });
    }

    /**
     * A null html still loads an empty page instead of skipping the load, so the container always
     * gets a blank WebView.
     */
    private void setData(String html) {
        webView = new WebView(getApplicationContext());
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (html != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        // 设置WebView的背景色
        webView.setBackgroundColor(getResources().getColor(R.color.color_f5));
        llContent.addView(webView);

    }

    @Override
    public void onDestroy() {
        // The WebView is detached from the layout before destroy is called, and the field is then
        // cleared so the instance is no longer referenced.
        llContent.removeAllViews();
        if (webView != null) {
            webView.destroy();
        }
        webView = null;
        super.onDestroy();
    }

}
