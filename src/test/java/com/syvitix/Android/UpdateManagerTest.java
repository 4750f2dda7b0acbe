/*
 * Opens the version-update check from the side drawer and follows both answers to the offer
 * dialog. Accepting ends in an installer intent for the downloaded package. Refusing stores
 * today's date and keeps the offer from coming back. Each test starts the app before calling
 * offered(), which needs a started activity.
 */
package com.syvitix.Android;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private static final String OFFER = "检测到新版本，点击确定自动下载新版本，如果下载失败，请到网站下载新版本，谢谢！\r\n\r\n        点击确定将自动下载，点击取消将进入程序。";

    @Test
    public void versionUpdateOffersTheServersNewerVersionAndDownloadsItForTheInstaller() throws Exception {
        Activity a = start();
        Application app = RuntimeEnvironment.getApplication();
        Dialog ask = offered(a);
        assertNotNull(text(ask.getWindow().getDecorView(), OFFER));     // the server's 1.23 is newer than the app's 1.22
        // getNextStartedActivity removes each start it returns, so this loop empties the queue and
        // the later poll sees only starts made after the press.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier starts (the permission prompts) are not the installer
        }
        engineClick(ask.getWindow().getDecorView(), 1);
        Intent install = null;
        // Polls up to 200 times at 50 ms, about ten seconds, idling the main looper each round so
        // work posted back to it can run.
        for (int i = 0; i < 200 && install == null; i++) {
            Thread.sleep(50);
            idle();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        File got = new File(install.getData().getPath());
        assertEquals("app-1.23.apk", got.getName());
        assertTrue(new String(Files.readAllBytes(got.toPath()), "UTF-8").startsWith("Update package of the app, version 1.23"));
    }

    /** 版本信息 → 版本更新, then waits for the quote server's answer: the dialog offering the update. */
    private static Dialog offered(Activity a) throws Exception {
        openDrawer(a);
        click(screen(a), "版本信息");
        click(screen(a), "版本更新");
        for (int i = 0; i < 200 && (ShadowDialog.getLatestDialog() == null
                || text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), OFFER) == null); i++) {
            Thread.sleep(50);
            idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void refusingForTodayIsRememberedAndFetchesNothing() throws Exception {
        Activity a = start();
        Dialog ask = offered(a);
        engineClick(ask.getWindow().getDecorView(), 2);
        // The refusal is stored as the day's date in yyyyMMdd form. The null service start shows
        // that nothing was fetched.
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        assertEquals(today, new com.syvitix.tdxUtil.PreferenceStore(a).getString("UpdateNotice"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        ask.dismiss();
        click(screen(a), "版本更新");
        // About a second of idling gives the second check time to answer. The latest dialog still
        // being the old one proves no new offer appeared.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
        assertSame("not offered again today", ask, ShadowDialog.getLatestDialog());
    }
}
