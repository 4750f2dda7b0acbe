package com.syvitix.yht;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.syvitix.AndroidCore.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UISetGgTxViewTest {
    static Bundle stock() {
        Bundle b = new Bundle();
        b.putString("zqdm", "600000");
        b.putInt("domain", 1);
        b.putString("name", "浦发银行");
        return b;
    }

    /** A price alert already met is saved, pushed into 提醒消息, listed and deleted. */
    @Test
    public void alertAlreadyMetIsPushedListedAndDeleted() throws Exception {
        Activity a = start();
        logIn(a, "13800138000", "abc123");
        // The first alert of a stock is set from the stock detail's bottom tool bar (更多 → the
        // item GGMORE_TJTX), which the shipped config does not set up (README): opened here by id.
        open(0x63100000, stock());
        settle();
        type(edits(screen(a)).get(1), "8.61");             // 跌到 the code table's last price (涨到 it is refused: float under double)
        click(screen(a), "保存");
        until(() -> "保存提交成功,个股设置达到预警值将推送消息,请注意查收.".equals(toast()));
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        until(() -> !Shadows.shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals("到价提醒", Shadows.shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        openDrawer(a);
        click(screen(a), "提醒消息");
        assertNotNull(text(screen(a), "您订阅的股票浦发银行(600000)， 下跌突破预警价: 8.61，最新价: 8.61"));

        openDrawer(a);                                     // 订阅与提醒 → 我的提醒: the user's alerts
        click(screen(a), "订阅与提醒");
        click(screen(a), "我的提醒");
        assertTrue(AppManager.getInstance().getViewManager().getCurrentView() instanceof UICxGgTxView);
        until(() -> text(screen(a), "已设置提醒") != null);
        click(screen(a), "浦发银行");
        until(() -> "8.61".equals(edits(screen(a)).get(1).getText().toString()));
        for (CheckBox box : all(screen(a), CheckBox.class)) if (box.isChecked()) box.performClick();
        click(screen(a), "保存");
        engineClick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 1);
        until(() -> "删除浦发银行订阅成功".equals(toast()));
        settle();                                          // the set screen goes back to the list
        assertTrue(AppManager.getInstance().getViewManager().getCurrentView() instanceof UICxGgTxView);
        assertNotNull(text(screen(a), "还未设置个股提醒"));
    }
}
