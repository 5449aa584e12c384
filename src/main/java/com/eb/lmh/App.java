package com.eb.lmh;

import android.app.Application;
import android.content.pm.PackageManager;

import com.eb.baselibrary.util.PreferenceManager;
import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.huanxin.IMMessageHelper;

/**
 * Runs the setup that the screens need before SplashActivity: the preferences behind UserUtil, the
 * c_version header's version name and the customer-service chat client.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first because UserUtil is backed by these preferences.
        PreferenceManager.init(this);
        // The app's own package is always installed, so this lookup is not expected to fail. If it
        // does, the version name is left unset.
        try {
            UserUtil.getInstanse().setVersionName(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        IMMessageHelper.getInstance().initIMSDK(this);
    }
}
