/*
 * Tests update checks against the version the shop publishes, with the app at 1.0.0. From
 * settings, a newer version is offered, downloaded with a progress dialog and handed to the
 * installer, while the same or an older version only reports being up to date. From home, the same
 * version stays silent, and a downloaded package that fails verification is refused with a toast.
 * Each test changes the published version, and the after-hook resets it to V1.0.0 for the tests
 * that follow.
 */
package com.eb.lmh.view;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.eb.lmh.R;
import com.eb.lmh.ShopTestBase;
import com.eb.lmh.view.personal.SettingActivity;
import com.xuexiang.xupdate._XUpdate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App update: the shop's newest version against the app's 1.0.0, from settings and from home. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest extends ShopTestBase {

    @Before
    public void allowStorage() throws Exception {
        // The download writes to external storage, so both storage permissions are granted after
        // logging in.
        loginSeedUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void sameVersionAgain() {
        shop.publishVersion("V1.0.0", "当前为最新版本");
    }

    @Test
    public void settingsDownloadsANewerVersionWithProgressThenInstallsIt() {
        shop.publishVersion("V1.0.1", "修复了已知问题");
        SettingActivity setting = start(SettingActivity.class);
        click(setting.findViewById(R.id.rlCheckUpdata));
        await(() -> shownDialog("修复了已知问题") != null);
        click(findText(shownDialog("修复了已知问题").getWindow().getDecorView(), "下载"));

        // _XUpdate records the file handed to the installer; waiting for the name lmh_V1.0.1.apk
        // shows that this version's package reached it, not an earlier one.
        await(() -> _XUpdate.lastInstallApk() != null && _XUpdate.lastInstallApk().getName().equals("lmh_V1.0.1.apk"));
        // 300 * 1024 is 307200 bytes, the size the handed-over file must have.
        assertEquals(300 * 1024, _XUpdate.lastInstallApk().length());
        ProgressDialog progress = null;
        // Every dialog shown so far is scanned and the last ProgressDialog is kept, so the newest
        // download's dialog is the one checked.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) {
                progress = (ProgressDialog) d;
            }
        }
        assertNotNull(progress);
        // The dialog reached 100 and was then dismissed.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());

        shop.publishVersion("V1.0.0", "当前为最新版本");
        click(setting.findViewById(R.id.rlCheckUpdata));
        await(() -> shownDialog("已是最新版本") != null);
    }

    @Test
    public void homeIsSilentOnTheSameVersionAndRefusesAPackageNotSignedAsTheApp() {
        MainActivity main = start(MainActivity.class);
        assertNull(shownDialog("当前为最新版本"));
        main.finish();

        shop.publishVersion("V0.9.9", "旧版本");
        SettingActivity setting = start(SettingActivity.class);
        click(setting.findViewById(R.id.rlCheckUpdata));
        await(() -> shownDialog("已是最新版本") != null); // an older major stops the compare
        setting.finish();

        shop.publishVersion("V1.1", "新增直播");
        // Remembering the last installed file lets the test prove that the refused package never
        // replaced it.
        File before = _XUpdate.lastInstallApk();
        MainActivity again = start(MainActivity.class);
        await(() -> shownDialog("新增直播") != null);
        click(findText(shownDialog("新增直播").getWindow().getDecorView(), "下载"));
        await(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        // The package is still written to disk before the check refuses it.
        assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "Luban/image/lmh_V1.1.apk").exists());
        assertEquals(before, _XUpdate.lastInstallApk());
        assertFalse(again.isFinishing());
    }

    /** The showing dialog whose content is this text, or null. */
    private static Dialog shownDialog(String content) {
        // ShadowDialog lists dialogs that were dismissed too, so isShowing filters those out; the
        // first match wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && findText(d.getWindow().getDecorView(), content) != null) {
                return d;
            }
        }
        return null;
    }
}
