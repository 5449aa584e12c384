package com.eb.lmh.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class FileUtil {

    private static final AtomicInteger COUNTER = new AtomicInteger();

    /**
     * content:// uri of a file through the app's FileProvider (authority = package name +
     * ".FileProvider"); the file must lie under a path listed in res/xml/file_paths.xml.
     */
    public static Uri file2Uri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
    }

    /**
     * Draws the view on a white background into a PNG in the app's pictures folder and returns the
     * file. A view that was never laid out is measured at its wanted size first. May run off the
     * main thread (it only draws into a bitmap).
     */
    public static File savePic(Context context, View view) throws IOException {
        // A view that was never laid out reports 0 by 0. Measuring it with UNSPECIFIED lets it
        // take its wanted size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Bitmap.createBitmap rejects a zero width or height, so the bitmap is at least 1 by 1.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The view may be transparent in places; the white fill keeps those parts from turning
        // black in viewers.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        // getExternalFilesDir returns null when external storage is unavailable. The fallback
        // folder works with file2Uri only if file_paths.xml lists it too.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            bitmap.recycle();
            throw new IOException("cannot create " + dir);
        }
        // The counter keeps two saves in the same millisecond from using the same name.
        File file = new File(dir, "share_" + System.currentTimeMillis() + "_" + COUNTER.incrementAndGet() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // The bitmap is recycled whether the write succeeds or throws.
            bitmap.recycle();
        }
        return file;
    }
}
