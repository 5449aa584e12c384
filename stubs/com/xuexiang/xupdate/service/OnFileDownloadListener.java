// Stand-in for XUpdate's OnFileDownloadListener, written from this app's calls. All four callbacks
// arrive on the main thread; progress is a fraction from 0 to 1. Returning true from onCompleted
// lets XUpdate go on to install the file itself.
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {

    void onStart();

    void onProgress(float progress, long total);

    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
