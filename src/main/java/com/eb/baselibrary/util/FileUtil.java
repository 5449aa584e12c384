package com.eb.baselibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * Reads a file from assets as UTF-8 text; "" when it cannot be read.
     */
    public static String getJsonFile(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are collected first and decoded once, so UTF-8 characters split across
            // 4096-byte reads stay intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Draws the view on a white background into a JPEG in the app's pictures folder and returns
     * the file. A view that has not been laid out yet is measured at its natural size first.
     */
    public static File savePic(Context context, View view) throws IOException {
        // Measured with UNSPECIFIED, so the view takes its wanted size, not one from a parent.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // createBitmap throws on a width or height of 0, hence the minimum of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no alpha, so transparent areas would otherwise come out black.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable; the internal
        // files folder is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            // The stream is closed and the bitmap freed even when compress throws.
            out.close();
            bitmap.recycle();
        }
        return file;
    }

    /**
     * A content uri through the app's FileProvider (authority package + ".FileProvider") on
     * API 24+, a file uri before that.
     */
    public static Uri file2Uri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie under a path it shares; otherwise getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        }
        return Uri.fromFile(file);
    }
}
