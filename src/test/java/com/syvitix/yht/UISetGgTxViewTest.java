package com.syvitix.yht;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.View.UIHqScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UISetGgTxViewTest {
    /** A price alert already met is saved, pushed into 提醒消息, listed and deleted. */
    @Test
    public void alertAlreadyMetIsPushedListedAndDeleted() throws Exception {
        Activity a = start();
        logIn(a, "13800138000", "abc123");
        // The search (from the empty watchlist's add picture) adds the stock, whose watchlist row
        // opens its detail; the detail's bottom tool bar's 更多 (ToolMoreGG) offers 添加提醒
        // (GGMORE_TJTX), the alert set screen for the stock.
        click(screen(a), "自选");
        ((ViewGroup) text(screen(a), "暂无自选,点击添加").getParent()).getChildAt(0).performClick();
        idle();
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(edits(search).get(0), "600000");
        until(() -> text(search, "浦发银行") != null);
        ((ViewGroup) ((ViewGroup) text(search, "浦发银行").getParent()).getChildAt(3)).getChildAt(0).performClick();   // add
        ShadowDialog.getLatestDialog().cancel();
        idle();
        click(screen(a), "浦发银行");
        assertTrue(AppManager.getInstance().getViewManager().getCurrentView() instanceof UIHqScrollView);
        click(screen(a), "更多");
        PopupWindow more = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        host.StartApp.screenshot(more.getContentView(), new java.io.File("target/alert-route-more.png"));
        itemClick(more.getContentView(), "添加提醒");
        assertTrue(AppManager.getInstance().getViewManager().getCurrentView() instanceof UISetGgTxView);
        until(() -> text(screen(a), "浦发银行") != null);
        keys(edits(screen(a)).get(1), "8.61");             // 跌到 the code table's last price (涨到 it is refused: float under double)
        assertEquals("8.61", edits(screen(a)).get(1).getText().toString());
        com.syvitix.View.Finger.frames(a);                  // the drawer's closing frames
        host.StartApp.screenshot(screen(a), new java.io.File("target/alert-price.png"));
        host.StartApp.screenshot(AppManager.getInstance().getKeyBoard().GetView().getRootView(), new java.io.File("target/alert-price-keyboard.png"));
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

    /** A rise price typed and cleared at once leaves no hint behind: the cleared price's hint doesn't come late. */
    @Test
    public void aClearedRisePriceGetsNoLateHint() throws Exception {
        Activity a = start();
        logIn(a, "13800138000", "abc123");
        android.os.Bundle b = new android.os.Bundle();     // as 我的提醒's row opens it, for a stock without alerts
        b.putString("zqdm", "600000");
        b.putInt("domain", 1);
        b.putString("name", "浦发银行");
        b.putString("tdxItemInfo", "DYHTX_SET");
        assertTrue(open(0x63100000, b) instanceof UISetGgTxView);
        until(() -> text(screen(a), "浦发银行") != null);
        settle();                                          // the quote: last price 8.61
        keys(edits(screen(a)).get(0), "");                 // 涨到: its keyboard shows
        View keyboard = AppManager.getInstance().getKeyBoard().GetView();
        keyboard.findViewById('9').performClick();         // 9, then cleared at once
        keyboard.findViewById(softKeyboard.tdxKeyBoardView.KEYVALUE_CLEAN).performClick();
        settle();
        assertNull(edits(screen(a)).get(0).getError());   // no 当日涨幅 hint on the cleared box
    }
}
