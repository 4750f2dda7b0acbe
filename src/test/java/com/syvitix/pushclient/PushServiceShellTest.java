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
import com.syvitix.xxzx.XxzxKit.Engine;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushServiceShellTest {
    private Engine engine;

    @After
    public void tearDown() {
        if (engine != null) engine.uninstall();
    }

    @Test
    public void loginManagerRunsItsSessionInThePushService() throws Exception {
        start();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, PushServiceShell.class)
                .putExtra("UserRootPath", AppManager.getInstance().GetUserDataPath())
                .putExtra("CachePath", AppManager.getInstance().getTmpPath() + "/")
                .putExtra("VersionInfo", AppManager.getInstance().getVersion());
        PushServiceShell shell = Robolectric.buildService(PushServiceShell.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushServiceShell.class),
                shell.onBind(bind));
        PushService push = ReflectionHelpers.getField(shell, "pushService");
        engine = new Engine(push.getSessionProtocol()).swap(push, "mTdxSessionMgrProtocol");
        LoginManager lm = AppManager.getInstance().getMsgZxManager();
        lm.init("", "", false);
        idle();
        assertTrue(lm.getActiveService() instanceof RemotePushService);
        String[] device = engine.sent.get(engine.last("LOGIN"));
        assertEquals("yht_session_nm", device[2]);
        assertEquals("99", new JSONObject(new JSONObject(device[1]).getString("tdx_attach")).getString("LoginType"));
        lm.loginWithPassword("13800138000", "pw1234", "{}", "");
        String[] login = engine.sent.get(engine.last("LOGIN"));
        assertEquals("yht_session_sm", login[2]);
        assertEquals("13800138000", new JSONObject(login[1]).getString("InputZH"));
        engine.loginResult(0, "", "yht_session_sm", record("ZH", "13800138000", "ZHMC", "小明", "TDXID", "T100"));
        assertTrue(lm.isLoggedIn());
        assertEquals("小明", lm.getZhInfo().zhName);
        engine.push("{\"title\":\"系统通知\",\"abstract\":\"今晚维护\",\"type\":\"0\",\"content\":\"n1\"}", null);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals("系统通知", shown.get(shown.size() - 1).extras.getString(Notification.EXTRA_TITLE));
    }
}
