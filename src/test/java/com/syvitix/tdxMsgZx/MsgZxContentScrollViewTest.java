package com.syvitix.tdxMsgZx;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.syvitix.AndroidCore.AppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MsgZxContentScrollViewTest {
    /** 消息 tab: the server's columns, a column's messages; one opened (then read), one deleted. */
    @Test
    public void messageTabOpensAndDeletesMessages() throws Exception {
        Activity a = start();
        logIn(a, "13800138000", "abc123");
        click(screen(a), "消息");
        until(() -> text(screen(a), "债市收益率小幅下行") != null);
        assertNotNull(text(screen(a), "要闻"));
        assertNotNull(text(screen(a), "系统消息"));
        host.StartApp.screenshot(screen(a), new File("target/messages.png"));

        int unread = text(screen(a), "债市收益率小幅下行").getCurrentTextColor();
        Object tabPage = AppManager.getInstance().getViewManager().getCurrentView();
        click(screen(a), "债市收益率小幅下行");
        until(() -> AppManager.getInstance().getViewManager().getCurrentView() instanceof MsgContentWebView
                && "债市收益率小幅下行".equals(ReflectionHelpers.getField(
                        AppManager.getInstance().getViewManager().getCurrentView(), "mSzTitle")));
        settle();
        com.syvitix.View.Finger.frames(a);
        host.StartApp.screenshot(screen(a), new File("target/message-page.png"));
        assertFalse(screen(a).findViewById(21).isShown());         // opened above the tab: no user-centre button
        com.syvitix.View.Finger.tap(a, screen(a).findViewById(4)); // but the top bar's back
        assertSame(tabPage, AppManager.getInstance().getViewManager().getCurrentView());
        assertTrue(screen(a).findViewById(21).isShown());          // the tab's own bar again
        click(screen(a), "消息");
        until(() -> text(screen(a), "债市收益率小幅下行") != null
                && text(screen(a), "债市收益率小幅下行").getCurrentTextColor() != unread);

        MsgZxContentScrollView tab = (MsgZxContentScrollView) AppManager.getInstance().getViewManager().getCurrentView();
        click(screen(a), "编辑");
        click(screen(a), "港股通额度使用平稳");
        View bar = ((PopupWindow) ReflectionHelpers.getField(tab, "mPopupWindow")).getContentView();
        click(bar, "删除(1)");
        until(() -> text(screen(a), "港股通额度使用平稳") == null);
        assertNotNull(text(screen(a), "债市收益率小幅下行"));
    }

    /** A fixed column (the broker's XXZXTABARRAY) that the server lists too is stored once, however often the tab starts. */
    @Test
    public void aFixedColumnIsStoredOnceOverRestarts() throws Exception {
        start();
        java.nio.file.Path ini = new File(com.syvitix.AndroidCore.tdxAndroidCore.GetUserPath(), "syscfg/qscfg.ini").toPath();
        String cfg = new String(java.nio.file.Files.readAllBytes(ini), java.nio.charset.StandardCharsets.UTF_8);
        java.nio.file.Files.write(ini, cfg.replace("[Frame]", "[Frame]\nXXZXTABARRAY=系统消息:103").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        Activity a = null;
        for (int i = 0; i < 2; i++) {
            a = start();
            click(screen(a), "消息");
            settle();
            settle();                                          // the server's column list has come
        }
        com.syvitix.View.Finger.frames(a);
        host.StartApp.screenshot(screen(a), new File("target/messages-fixed-column.png"));
        String kept = new com.syvitix.tdxUtil.PreferenceStore(a).getString("msg_contenzx");
        assertEquals(kept, 1, kept.split(":103:", -1).length - 1);
    }

    /** The rows the list shows, each as its texts. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            StringBuilder b = new StringBuilder();
            for (TextView t : all(list.getAdapter().getView(i, null, list), TextView.class)) b.append(t.getText()).append('|');
            out.add(b.toString());
        }
        return out;
    }

    /** Scrolls the list to its end and pulls it up there, as a finger does. */
    private static void pullUpAtTheEnd(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        list.setSelection(list.getCount() - 1);
        idle();
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f, y = pull.getHeight() - 20;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - 400, 0));
        idle();
    }

    /** 消息 tab: a column longer than a page; pulled up at its end it loads the rest, each message once, then nothing more. */
    @Test
    public void loadMoreBringsTheNextMessagesOnceAndStopsAtTheLast() throws Exception {
        Activity a = start();
        logIn(a, "13800138000", "abc123");
        click(screen(a), "消息");
        until(() -> text(screen(a), "债市收益率小幅下行") != null);
        PullToRefreshListView pull = null;
        for (PullToRefreshListView p : all(screen(a), PullToRefreshListView.class))
            if (text(p, "债市收益率小幅下行") != null) pull = p;
        ListView list = pull.getRefreshableView();
        assertEquals(20, rows(list).size());                  // one page
        pullUpAtTheEnd(pull);
        until(() -> rows(list).size() > 20);
        List<String> shown = rows(list);
        assertEquals(23, shown.size());                       // the column's last three
        assertEquals(23, new HashSet<>(shown).size());
        assertTrue(shown.get(22), shown.get(22).contains("期货市场成交增加"));
        host.StartApp.screenshot(screen(a), new File("target/messages-more.png"));
        pullUpAtTheEnd(pull);
        settle();
        assertEquals(shown, rows(list));                      // at the last: nothing more
    }

    /** The stored columns all unsubscribed, none fixed: the column editor saved so leaves the tab without pages, and its 编辑 still works. */
    @Test
    public void savingTheEditorWithNoColumnsLeavesTheTabWorking() throws Exception {
        Activity a = start();
        new com.syvitix.tdxUtil.PreferenceStore(a).setString("msg_contenzx",
                "要闻:1:1:101:2;公告:2:1:102:2;系统消息:3:1:103:2;新股:4:1:104:2;活动:5:1:105:2");
        a = start();
        click(screen(a), "消息");
        settle();
        screen(a).findViewById(com.syvitix.AndroidCore.ResourceIdHelper.getViewId(a, "gdbtn")).performClick();   // 更多: the editor
        idle();
        click(screen(a), "完成");
        settle();
        MsgZxContentScrollView tab = (MsgZxContentScrollView) AppManager.getInstance().getViewManager().getCurrentView();
        click(screen(a), "编辑");
        assertTrue(((PopupWindow) ReflectionHelpers.getField(tab, "mPopupWindow")).isShowing());
    }
}
