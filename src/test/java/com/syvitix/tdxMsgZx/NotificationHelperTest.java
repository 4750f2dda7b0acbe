/*
 * Hands pushes to the logged-in session protocol's onPushData as the engine does, then checks
 * which become system notifications and which are stored. A type 0 notice is notified but not
 * stored under type 0. A type 4 notice is neither notified nor stored. Text that isn't JSON adds
 * nothing. A push repeated with the same content is notified once, while a different type 0 push
 * is still notified.
 */
package com.syvitix.tdxMsgZx;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.tdxJniBridge.JIXCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    /** Hands a push in as the engine does: the user centre's replacement sends only type 2 (price alerts). */
    private static void push(String content) {
        ReflectionHelpers.callInstanceMethod(SessionHolder.instance.getProtocol(), "onPushData",
                ClassParameter.from(String.class, "yht_session_sm"), ClassParameter.from(int.class, 0),
                ClassParameter.from(String.class, ""), ClassParameter.from(String.class, content),
                ClassParameter.from(JIXCommon.class, null));
        // Any notification work posted to the main looper finishes here, before the caller counts
        // notifications.
        idle();
    }

    @Test
    public void onlyReminderTypesAreKeptAndNoticesOfType4AreNotNotified() throws Exception {
        Activity a = start();
        logIn(a, "13800138000", "abc123");
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        push("{\"title\":\"系统通知\",\"abstract\":\"今晚维护\",\"type\":\"0\",\"content\":\"n1\"}");
        push("{\"title\":\"弹窗公告\",\"type\":\"4\",\"content\":\"n2\"}");
        push("not json");
        // Of the three pushes, only the type 0 notice yields a notification.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("系统通知", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // Neither notice type is stored, so both queries come back empty.
        assertTrue(AppManager.getInstance().getDyzxManager().queryMsgs("0", 10, 0).isEmpty());
        assertTrue(AppManager.getInstance().getDyzxManager().queryMsgs("4", 10, 0).isEmpty());
    }

    @Test
    public void aPushDeliveredTwiceIsNotifiedOnce() throws Exception {
        Activity a = start();
        logIn(a, "13800138000", "abc123");
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        push("{\"title\":\"系统通知\",\"abstract\":\"今晚维护\",\"type\":\"0\",\"content\":\"n1\"}");
        push("{\"title\":\"系统通知\",\"abstract\":\"今晚维护\",\"type\":\"0\",\"content\":\"n1\"}");
        push("{\"title\":\"行情提醒\",\"abstract\":\"已到价\",\"type\":\"0\",\"content\":\"n3\"}");
        // Two notifications: the first n1 and n3. The repeated n1 adds none.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
    }
}
