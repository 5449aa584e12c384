// Stand-in for XUpdate's update manager, written from this app's calls:
// XUpdate.newBuild(ctx).apkCacheDir(dir).build().download(url, OnFileDownloadListener). The
// download goes through the IUpdateHttpService set with XUpdate.get().setIUpdateHttpService; its
// callbacks are handed to the listener on the main thread.
package com.xuexiang.xupdate;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

public class UpdateManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String apkCacheDir;

    private UpdateManager(Builder builder) {
        this.context = builder.context;
        this.apkCacheDir = builder.apkCacheDir;
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public void download(String url, final OnFileDownloadListener listener) {
        IUpdateHttpService service = XUpdate.httpService();
        if (service == null) {
            UpdateError error = new UpdateError(UpdateError.ERROR_NO_HTTP_SERVICE, "未设置IUpdateHttpService");
            XUpdate.onUpdateError(error);
            onMain(() -> listener.onError(error));
            return;
        }
        String dir = apkCacheDir;
        if (TextUtils.isEmpty(dir)) {
            File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            dir = new File(cache, "xupdate").getPath();
        }
        String fileName = url == null ? null : Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            fileName = "update.apk";
        }
        if (XUpdate.isDebug()) {
            Log.d("XUpdate", "download " + url + " -> " + dir + "/" + fileName);
        }
        service.download(url, dir, fileName, new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
                onMain(listener::onStart);
            }

            @Override
            public void onProgress(float progress, long total) {
                onMain(() -> listener.onProgress(progress, total));
            }

            @Override
            public void onSuccess(File file) {
                onMain(() -> {
                    if (listener.onCompleted(file)) {
                        _XUpdate.startInstallApk(context, file);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                onMain(() -> listener.onError(throwable));
            }
        });
    }

    public static class Builder {

        private final Context context;
        private String apkCacheDir;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder apkCacheDir(String apkCacheDir) {
            this.apkCacheDir = apkCacheDir;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(this);
        }
    }
}
