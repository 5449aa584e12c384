// Stand-in for XUpdate's _XUpdate, written from this app's calls: startInstallApk(Context, File).
// Installing a package is out of reach here, so the stand-in only logs the file and records it
// (lastInstallApk) for anyone who wants to check what would have been installed.
package com.xuexiang.xupdate;

import android.content.Context;
import android.util.Log;

import java.io.File;

public final class _XUpdate {

    private static volatile File lastInstallApk;

    private _XUpdate() {
    }

    public static void startInstallApk(Context context, File apkFile) {
        lastInstallApk = apkFile;
        Log.i("XUpdate", "install requested for " + (apkFile == null ? null : apkFile.getPath()));
    }

    /** The file of the last startInstallApk call, or null. */
    public static File lastInstallApk() {
        return lastInstallApk;
    }
}
