// Stand-in for XUpdate (com.xuexiang.xupdate), written from this app's calls: the global set-up
// chain XUpdate.get()...init(Application) and XUpdate.newBuild(Context) for a one-off download.
// Only the http service and the failure listener matter here; the other switches are kept but
// have nothing to act on (there is no automatic update check in the stand-in).
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

public final class XUpdate {

    private static final XUpdate INSTANCE = new XUpdate();

    private Application application;
    private IUpdateHttpService httpService;
    private OnUpdateFailureListener failureListener;
    private boolean debug;
    private boolean wifiOnly;
    private boolean autoMode;
    private boolean silentInstall;

    private XUpdate() {
    }

    public static XUpdate get() {
        return INSTANCE;
    }

    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public XUpdate supportSilentInstall(boolean silentInstall) {
        this.silentInstall = silentInstall;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    public void init(Application application) {
        this.application = application;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    static IUpdateHttpService httpService() {
        return INSTANCE.httpService;
    }

    static void onUpdateError(UpdateError error) {
        if (INSTANCE.failureListener != null) {
            INSTANCE.failureListener.onFailure(error);
        }
    }

    static boolean isDebug() {
        return INSTANCE.debug;
    }
}
