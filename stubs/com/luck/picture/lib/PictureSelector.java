// Stand-in for PictureSelector (com.luck.picture.lib), written from this app's calls:
// create(Activity|Fragment) -> openGallery/openCamera -> builder chain -> forResult(requestCode),
// the external previews, and obtainMultipleResult(Intent). forResult opens PictureSelectorActivity,
// a small picker over the device's image files.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /** Picks from the device's image files. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    /** Takes a photo with the device's camera app (falls back to the picker when there is none). */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /** The picked items from a picker result; an empty list when there are none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null) {
            Serializable result = data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (result instanceof List) {
                return (List<LocalMedia>) result;
            }
        }
        return new ArrayList<>();
    }

    /** Shows the image at position full screen. */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        if (activity == null || medias == null || position < 0 || position >= medias.size()) {
            return;
        }
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.EXTRA_PREVIEW_PATH, medias.get(position).getPath());
        activity.startActivity(intent);
    }

    public void externalPictureVideo(String path) {
        viewFile(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        viewFile(path, "audio/*");
    }

    private void viewFile(String path, String mime) {
        if (activity == null || path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setDataAndType(fileUri(activity, new File(path)), mime);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            Toast.makeText(activity, "无法打开该文件", Toast.LENGTH_SHORT).show();
        }
    }

    /** A shareable uri for a file: this app's FileProvider from Android 7 on, a file uri before. */
    static Uri fileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        }
        return Uri.fromFile(file);
    }

    void startPicker(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    Activity getActivity() {
        return activity;
    }
}
