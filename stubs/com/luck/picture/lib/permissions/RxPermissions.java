// Stand-in for PictureSelector's bundled RxPermissions, written from this app's calls:
// requestEach(String...) answers one Permission per name from the platform's current permission
// state (ContextCompat.checkSelfPermission). It shows no system dialog.
package com.luck.picture.lib.permissions;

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

    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> result = new ArrayList<>();
        for (String name : permissions) {
            result.add(new Permission(name,
                    ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED));
        }
        return Observable.fromIterable(result);
    }
}
