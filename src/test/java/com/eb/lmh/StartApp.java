/*
 * Walks the app from the splash screen to the main screen the way a user would, against the local
 * shop server that ShopTestBase starts. It skips the guide, asks for an SMS code, waits until the
 * server has issued it, types it in and logs in. Each step's screen goes through show, which draws
 * the window into a PNG and prints the texts that are visible.
 */
package com.eb.lmh;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eb.lmh.view.MainActivity;
import com.eb.lmh.view.login.LoginActivity;
import com.eb.lmh.view.login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): runs the app as its host would, under Robolectric, against the
 * shop stand-in. SplashActivity starts, the guide is skipped, the seed user logs in with an SMS code
 * from the stand-in, and the main screen opens; each screen is saved as target/start/NAME.png and its
 * shown texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ShopTestBase {

    @Test
    public void run() throws Exception {
        // The splash screen has to be laid out before show can size its bitmap from the decor
        // view.
        SplashActivity splash = start(SplashActivity.class);
        show(splash);
        click(findText(splash, "跳过"));

        LoginActivity login = next(splash, LoginActivity.class);
        ((EditText) login.findViewById(R.id.etPhone)).setText(SEED_PHONE);
        click(login.findViewById(R.id.tvGetCode));
        // The code request is answered asynchronously, so the loop runs the main looper until the
        // server has recorded a code for the phone.
        await(() -> shop.lastCode(SEED_PHONE) != null);
        ((EditText) login.findViewById(R.id.etCode)).setText(shop.lastCode(SEED_PHONE));
        show(login);
        click(login.findViewById(R.id.tvLogin));
        // Login finishes LoginActivity only after the server answers, and next() can only read the
        // started intent after that.
        await(login::isFinishing);

        MainActivity main = next(login, MainActivity.class);
        // Gives the main screen's own requests time to land before it is captured.
        settle();
        show(main);
    }

    private static void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        // GraphicsMode NATIVE makes draw() produce real pixels. A width or height of zero (a view
        // not laid out) would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        File png = new File(dir, a.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + a.getClass().getSimpleName() + " (" + png + "): " + texts);
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        // Empty texts are left out, so the printed list holds only visible words.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
