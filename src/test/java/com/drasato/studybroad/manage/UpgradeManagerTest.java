package com.drasato.studybroad.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.ui.splash.activity.AdvertisementActivity;
import com.drasato.studybroad.ui.splash.activity.SplashActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest extends AppRun {

    private JsonObject version;

    @Before
    public void offerANewerVersion() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage
        version = server.store().getAsJsonObject("version");
        version.addProperty("Version", "9.0.0");
    }

    /** Waits for the version check's offer. */
    private static Dialog offer() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialog() != null && dialog().isShowing();
            }
        });
        return dialog();
    }

    /** Accepts the version check's offer; gives the download dialog. */
    private static Dialog accept() throws Exception {
        click(offer().getWindow().getDecorView(), "立即更新");
        return dialog();
    }

    @Test
    public void anAcceptedUpgradeIsDownloadedAndHandedToTheInstaller() throws Exception {
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog download = accept();
        assertTrue(texts(download.getWindow().getDecorView()).contains("正在下载新版本"));
        assertTrue(texts(download.getWindow().getDecorView()).contains("取消")); // an optional upgrade
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("teacher-android-9.0.0.apk", apk.getName());
        ZipFile zip = new ZipFile(apk);
        assertEquals(5, zip.getEntry("version").getSize()); // "9.0.0", the version it installs
        zip.close();
        assertFalse(download.isShowing());
    }

    @Test
    public void aCancelledDownloadLetsTheSplashGoOn() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        offer();
        synchronized (server) { // the download waits for the cancel
            Dialog download = accept();
            click(download.getWindow().getDecorView(), "取消");
            assertFalse(download.isShowing());
            assertEquals(AdvertisementActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aFailedDownloadOffersTheUpgradeAgain() throws Exception {
        version.addProperty("Updateurl", "launch.example/upload/app/teacher.apk"); // no scheme
        Robolectric.buildActivity(SplashActivity.class).setup();
        accept();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getShownDialogs().size() == 3 && dialog().isShowing(); // the offer again
            }
        });
        assertFalse(ShadowDialog.getShownDialogs().get(1).isShowing()); // the download's
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("立即更新"));
    }

    @Test
    public void aForcedUpgradeCanNotBeCancelled() throws Exception {
        version.addProperty("UpdateType", "0");
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog download = accept();
        assertTrue(texts(download.getWindow().getDecorView()).contains("正在下载新版本"));
        assertFalse(texts(download.getWindow().getDecorView()).contains("取消"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        });
    }
}
