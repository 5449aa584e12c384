// Stand-in for XUpdate's network interface, written from this app's calls: the app hands its own
// implementation (util.OKHttpUpdateHttpService) to XUpdate.get().setIUpdateHttpService, and every
// request and download of XUpdate goes through it. Callbacks may come on any thread.
package com.xuexiang.xupdate.proxy;

import java.io.File;
import java.util.Map;

public interface IUpdateHttpService {

    void asyncGet(String url, Map<String, Object> params, Callback callBack);

    void asyncPost(String url, Map<String, Object> params, Callback callBack);

    /** Downloads url into path/fileName. */
    void download(String url, String path, String fileName, DownloadCallback callback);

    void cancelDownload(String url);

    interface Callback {
        void onSuccess(String result);

        void onError(Throwable throwable);
    }

    interface DownloadCallback {
        void onStart();

        /** progress from 0 to 1, total in bytes (-1 when unknown). */
        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable throwable);
    }
}
