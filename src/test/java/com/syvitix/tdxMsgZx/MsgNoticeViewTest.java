/*
 * Covers the drawer pages 提醒消息, 订阅资讯 and 公告通知, checking their paging by the size of the current
 * view's row list, read by reflection. scrollToEnd selects a list's last row and lays it out again
 * at its present size, so the selection applies at once. drag replays a finger pull over 100 ms,
 * which a pull-to-refresh list at its end takes as a request for its next page. The first test
 * expects 20 then 40 news rows, and 7 then 9 notices with a closing toast. The second feeds 25
 * price alerts through the session protocol and checks that paging starts again from the first
 * page after the user leaves and comes back.
 */
package com.syvitix.tdxMsgZx;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.javaControl.PullFooterView;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.tdxJniBridge.JIXCommon;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MsgNoticeViewTest {
    /**
     * The named field must hold a List on the current view; its size is the number of rows loaded
     * so far.
     */
    static int listed(String field) {
        return ((List<?>) ReflectionHelpers.getField(AppManager.getInstance().getViewManager().getCurrentView(), field)).size();
    }

    /** Scrolls a list to its last row, as a user's swipe does. */
    static void scrollToEnd(android.widget.ListView list) {
        // With 25 rows this selects position 24. On an empty list it passes -1.
        list.setSelection(list.getCount() - 1);
        // EXACTLY specs at the list's own width and height keep its size unchanged, while layout
        // applies the new selection without waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // x stays at 10 and metaState at 0 throughout; only y moves, from "from" to "to".
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        for (int i = 1; i <= 4; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 10, from + (to - from) * i / 4, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
        idle();
    }

    /** 提醒消息 before login; 订阅资讯 and 公告通知 list the server's items a page at a time and page on. */
    @Test
    public void newsAndNoticesListTheirItemsAndPageOn() throws Exception {
        Activity a = start();
        openDrawer(a);
        click(screen(a), "提醒消息");                       // opens before any login (its store is there)
        assertTrue(AppManager.getInstance().getViewManager().getCurrentView() instanceof com.syvitix.tdxSubscribe.tdxRemind);
        openDrawer(a);
        click(screen(a), "订阅资讯");
        until(() -> text(screen(a), "邀请好友活动") != null);
        // One page of 订阅资讯 is 20 rows.
        assertEquals(20, listed("mNewsRowList"));
        com.handmark.pulltorefresh.library.PullToRefreshListView pull =
                all(screen(a), com.handmark.pulltorefresh.library.PullToRefreshListView.class).get(0);
        scrollToEnd(pull.getRefreshableView());
        // Dragging from near the bottom to near the top of a list already at its end is the
        // pull-up that asks for the next page.
        drag(pull, pull.getHeight() - 10, 10);
        until(() -> listed("mNewsRowList") == 40);

        openDrawer(a);
        click(screen(a), "公告通知");
        until(() -> text(screen(a), "服务器维护公告") != null);
        assertEquals(7, listed("mCollectList"));
        scrollToEnd(all(screen(a), com.syvitix.javaControl.XListView.class).get(0));
        // 公告通知 uses an XListView with a footer; clicking the footer loads the next page instead of
        // a drag.
        all(screen(a), PullFooterView.class).get(0).performClick();
        until(() -> listed("mCollectList") == 9);
        // After the last page (9 in all), the page says so in a toast.
        assertEquals("通告数据已全部加载完成!", toast());
    }

    /** 提醒消息 pages on from its first page again after the user leaves it and comes back. */
    @Test
    public void remindersPageOnFromTheFirstPageAfterComingBack() throws Exception {
        Activity a = start();
        logIn(a, "13800138000", "abc123");
        // Each alert's NOWP is its index, 1 to 25, so no two alerts have the same content.
        for (int i = 1; i <= 25; i++)                       // 25 price alerts pushed by the user centre
            ReflectionHelpers.callInstanceMethod(SessionHolder.instance.getProtocol(), "onPushData",
                    ClassParameter.from(String.class, "yht_session_sm"), ClassParameter.from(int.class, 0),
                    ClassParameter.from(String.class, ""), ClassParameter.from(String.class,
                            "{\"title\":\"到价提醒\",\"type\":\"2\",\"content\":\"{\\\"NAME\\\":\\\"浦发银行\\\",\\\"CODE\\\":\\\"600000\\\",\\\"NOWP\\\":\\\"" + i + "\\\",\\\"SETP\\\":\\\"30\\\",\\\"FLAG\\\":\\\"1\\\"}\"}"),
                    ClassParameter.from(JIXCommon.class, null));
        openDrawer(a);
        click(screen(a), "提醒消息");
        PullToRefreshListView pull = all(screen(a), PullToRefreshListView.class).get(0);
        scrollToEnd(pull.getRefreshableView());
        drag(pull, pull.getHeight() - 10, 10);
        // The first page of 10 rows plus one pulled page makes 20 of the 25 alerts.
        assertEquals(20, listed("mRemindRowList"));
        openDrawer(a);
        click(screen(a), "公告通知");
        back();                                             // back on 提醒消息: its first page again
        assertEquals(10, listed("mRemindRowList"));
        scrollToEnd(pull.getRefreshableView());
        drag(pull, pull.getHeight() - 10, 10);
        // A second pull after returning must bring rows 11 to 20, not 21 to 25.
        assertEquals(20, listed("mRemindRowList"));         // the second page, none skipped
    }
}
