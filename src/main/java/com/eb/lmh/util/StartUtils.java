/*
 * Opens screens through the single host CommonActivity. The target's class name is passed as the
 * "className" extra and optional arguments as the "bundle" extra. Three of the four overloads do
 * nothing when ClickUtil.isDoubleClick() returns true. The ForResult variants pass requestCode
 * through to startActivityForResult.
 */
package com.eb.lmh.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eb.baselibrary.util.ClickUtil;
import com.eb.lmh.view.common.CommonActivity;

public class StartUtils {

    /**
     * Launches with no bundle and without the isDoubleClick check.
     */
    public static void startActivityById(Activity activity, String className) {
        Intent intent = new Intent(activity, CommonActivity.class);
        intent.putExtra("className", className);
        activity.startActivity(intent);
    }

    public static void startActivityById(Activity activity, String className, Bundle bundle) {
        if (!ClickUtil.isDoubleClick()) {
            Intent intent = new Intent(activity, CommonActivity.class);
            intent.putExtra("className", className);
            intent.putExtra("bundle", bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * requestCode is returned to the caller's onActivityResult, so callers use it to tell results
     * apart.
     */
    public static void startActivityByIdForResult(Activity activity, String className, int requestCode) {
        if (!ClickUtil.isDoubleClick()) {
            Intent intent = new Intent(activity, CommonActivity.class);
            intent.putExtra("className", className);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void startActivityByIdForResult(Activity activity, String className, Bundle bundle, int requestCode) {
        if (!ClickUtil.isDoubleClick()) {
            Intent intent = new Intent(activity, CommonActivity.class);
            intent.putExtra("className", className);
            intent.putExtra("bundle", bundle);
            activity.startActivityForResult(intent, requestCode);
        }
    }

}
