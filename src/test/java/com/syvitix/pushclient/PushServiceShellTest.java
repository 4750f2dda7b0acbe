/*
 * Checks that the login manager runs its session through the push service shell and that pushes
 * reaching that service's session protocol become system notifications. The shell is built with
 * the app's path and version extras. Its binder is registered so the app's bindService reaches it.
 * The looper then runs so the binding completes before the active service is checked. Login is
 * awaited, then one push is handed in twice.
 */
package com.syvitix.pushclient;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.tdxMsgZx.LoginManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class PushServiceShellTest {

    @Test
    public void loginManagerRunsItsSessionInThePushService() throws Exception {
        start();
        Application app = RuntimeEnvironment.getApplication();
        // The extras carry the app manager's own values. The cache path gets a slash appended, so
        // "/tmp/x" arrives as "/tmp/x/".
        Intent bind = new Intent(app, PushServiceShell.class)
                .putExtra("UserRootPath", AppManager.getInstance().GetUserDataPath())
                .putExtra("CachePath", AppManager.getInstance().getTmpPath() + "/")
                .putExtra("VersionInfo", AppManager.getInstance().getVersion());
        PushServiceShell shell = Robolectric.buildService(PushServiceShell.class, bind).create().get();
        // Without this mapping, Robolectric's bindService has no binder to deliver for the shell's
        // component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushServiceShell.class),
                shell.onBind(bind));
        // The private field gives the test the same push service, and so the same session
        // protocol, that the shell serves.
        PushService push = ReflectionHelpers.getField(shell, "pushService");
        LoginManager lm = AppManager.getInstance().getMsgZxManager();
        lm.init("", "", false);
        // idle runs queued main-looper work, including the bind callback that the instanceof check
        // needs.
        idle();
        assertTrue(lm.getActiveService() instanceof RemotePushService);
        lm.loginWithPassword("13800138000", "abc123", "{}", "");   // the user centre answers the push service's session
        // The login answer arrives later, so the test polls instead of asserting at once.
        until(lm::isLoggedIn);
        assertEquals("小明", lm.getZhInfo().zhName);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The count is taken here so notifications posted earlier, such as during login, don't
        // disturb the +1 check.
        int before = shadowOf(nm).getAllNotifications().size();
        // A system notice (type 0), which the user centre's replacement never sends, handed in as the engine
        // does, twice: it is notified once.
        for (int i = 0; i < 2; i++)
            ReflectionHelpers.callInstanceMethod(push.getSessionProtocol(), "onPushData",
                    ClassParameter.from(String.class, "yht_session_sm"), ClassParameter.from(int.class, 0),
                    ClassParameter.from(String.class, ""),
                    ClassParameter.from(String.class, "{\"title\":\"系统通知\",\"abstract\":\"今晚维护\",\"type\":\"0\",\"content\":\"n1\"}"),
                    ClassParameter.from(com.syvitix.tdxJniBridge.JIXCommon.class, null));
        idle();
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(before + 1, shown.size());
        // The newest notification is last in the shadow's list.
        assertEquals("系统通知", shown.get(shown.size() - 1).extras.getString(Notification.EXTRA_TITLE));
    }
}
