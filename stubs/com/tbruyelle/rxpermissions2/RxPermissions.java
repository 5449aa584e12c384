// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), written from this app's calls:
// request(String...) emits one Boolean, true only when every permission is granted, and
// requestEach(String...) emits one Permission per name. Both answer from the platform's current
// permission state (ContextCompat.checkSelfPermission) and show no system dialog.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(String... permissions) {
        // With no names this emits true, whereas RxPermissions signals an
        // IllegalArgumentException.
        boolean all = true;
        for (String name : permissions) {
            all &= isGranted(name);
        }
        return Observable.just(all);
    }

    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> result = new ArrayList<>();
        for (String name : permissions) {
            result.add(new Permission(name, isGranted(name)));
        }
        return Observable.fromIterable(result);
    }
}
