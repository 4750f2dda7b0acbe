package com.syvitix.tdxMsgZx;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.xxzx.XxzxKit.Engine;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    private Engine engine;

    @After
    public void tearDown() {
        if (engine != null) engine.uninstall();
    }

    @Test
    public void onlyReminderTypesAreKeptAndNoticesOfType4AreNotNotified() throws Exception {
        Activity a = start();
        engine = new Engine().install();
        engine.signIn();
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        engine.push("{\"title\":\"系统通知\",\"abstract\":\"今晚维护\",\"type\":\"0\",\"content\":\"n1\"}", null);
        engine.push("{\"title\":\"弹窗公告\",\"type\":\"4\",\"content\":\"n2\"}", null);
        engine.push("not json", null);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("系统通知", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(AppManager.getInstance().getDyzxManager().queryMsgs("0", 10, 0).isEmpty());
        assertTrue(AppManager.getInstance().getDyzxManager().queryMsgs("4", 10, 0).isEmpty());
    }
}
