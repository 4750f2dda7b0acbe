package com.syvitix.yht;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.syvitix.AndroidCore.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UISetZxDyViewTest {
    /** The check box on the row that shows this column. */
    static CheckBox box(Activity a, String column) {
        View v = text(screen(a), column);
        while (all(v, CheckBox.class).isEmpty()) v = (View) v.getParent();
        return all(v, CheckBox.class).get(0);
    }

    static void openSubscriptions(Activity a) throws Exception {
        openDrawer(a);
        click(screen(a), "订阅与提醒");
        click(screen(a), "资讯订阅");
        until(() -> text(screen(a), "要闻") != null && text(screen(a), "活动") != null);
        settle();
    }

    /** A finger on the row's arrow opens the row as a finger on its title does. */
    @Test
    public void arrowOfTheRowOpensIt() throws Exception {
        Activity a = start();
        logIn(a, "13800138000", "abc123");
        openDrawer(a);
        click(screen(a), "订阅与提醒");
        com.syvitix.View.Finger.frames(a);                 // the drawer's closing frames
        View row = (View) text(screen(a), "资讯订阅").getParent();
        com.syvitix.View.Finger.tap(a, all(row, android.widget.ImageButton.class).get(0));
        until(() -> text(screen(a), "要闻") != null);
    }

    /** 订阅与提醒: two columns subscribed, one unsubscribed; kept after a restart and a new login. */
    @Test
    public void subscriptionsAreKeptAcrossARestartAndANewLogin() throws Exception {
        Activity a = start();
        logIn(a, "13800138000", "abc123");
        openSubscriptions(a);
        assertFalse(box(a, "要闻").isChecked());
        box(a, "要闻").performClick();
        box(a, "新股").performClick();
        back();
        settle();
        openSubscriptions(a);
        assertTrue(box(a, "要闻").isChecked());
        assertTrue(box(a, "新股").isChecked());
        box(a, "新股").performClick();
        back();
        settle();

        a = host.StartApp.launchFresh();                  // a restart logs in again with the kept token
        until(() -> AppManager.getInstance().getMsgZxManager().isLoggedIn());
        openSubscriptions(a);
        assertTrue(box(a, "要闻").isChecked());
        assertFalse(box(a, "新股").isChecked());
        assertFalse(box(a, "公告").isChecked());
    }
}
