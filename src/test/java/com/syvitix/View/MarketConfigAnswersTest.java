package com.syvitix.View;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvitix.javaControl.ScTabListView;
import com.syvitix.javaControlV3.LoopViewPager;

import host.StartApp;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** What the engine answered from config, as a user sees it: 行情's market tabs, 排名's title, 沪深's zone names. */
@RunWith(RobolectricTestRunner.class)
public class MarketConfigAnswersTest {

    /** Whether a text of s is shown within the screen's width (a pager's page in front). */
    private static boolean inFront(String s) {
        for (TextView t : all(screen(), TextView.class)) {
            int[] xy = new int[2];
            t.getLocationOnScreen(xy);
            if (t.getText().toString().trim().equals(s) && t.getHeight() > 0 && xy[0] >= 0 && xy[0] < screen().getWidth()) return true;
        }
        return false;
    }

    /** A finger swiped across the pager, from right to left (to the next page) or back. */
    private static void swipe(View pager, boolean toNext) {
        float y = pager.getHeight() / 2f, x0 = pager.getWidth() * (toNext ? 0.9f : 0.1f), x1 = pager.getWidth() - x0;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y, 0));
        Finger.frames(act);
    }

    /** The text colour of the strip's tab of this name. */
    private static int tabColor(String name) {
        return text(all(screen(), ScTabListView.class).get(0), name).getCurrentTextColor();
    }

    /** A new start, as a new process: the app's singletons and the tab chosen last are dropped. */
    private static void start() throws Exception {
        ReflectionHelpers.setStaticField(com.syvitix.toolbar.UIPhoneBottomBarV3.class, "mCurMenuId", "");
        act = StartApp.launchFresh();
    }

    @Test
    public void marketStripShowsItsTabsFollowsSwipedPagesAndTwoTabsSwitchPages() throws Exception {
        start();
        View pager = all(screen(), LoopViewPager.class).get(0);       // the watchlist, then the market page
        swipe(pager, true);
        ScTabListView strip = all(screen(), ScTabListView.class).get(0);
        assertEquals(List.of("沪深", "港股", "美股"), texts(strip));
        assertTrue(inFront("沪深指数"));
        int lit = tabColor("沪深"), unlit = tabColor("港股");
        assertNotEquals(lit, unlit);
        View pages = null;                                            // the market tabs' pages
        for (LoopViewPager p : all(screen(), LoopViewPager.class)) if (p != pager && text(p, "沪深指数") != null) pages = p;
        swipe(pages, true);                                           // the strip follows the page in front
        assertTrue(inFront("港股涨幅榜"));
        assertEquals(lit, tabColor("港股"));
        assertEquals(unlit, tabColor("沪深"));
        StartApp.screenshot(screen(), new File("target/market-tabs-swiped.png"));
        swipe(pages, false);
        assertTrue(inFront("沪深指数"));
        assertEquals(lit, tabColor("沪深"));
        assertEquals(unlit, tabColor("港股"));
        strip = all(screen(), ScTabListView.class).get(0);
        Finger.tap(act, text(strip, "港股"));
        assertTrue(inFront("港股涨幅榜"));
        assertFalse(inFront("沪深指数"));
        Finger.tap(act, text(strip, "美股"));
        assertTrue(inFront("美股涨幅榜"));
        assertFalse(inFront("港股涨幅榜"));
        StartApp.screenshot(screen(), new File("target/market-tabs.png"));
    }

    @Test
    public void rankingTopBarSaysItsTitleOnEveryVisit() throws Exception {
        start();
        for (String other : List.of("自选", "排名", "消息", "排名", "自选")) {
            click(screen(), other);
            click(screen(), "排名");
            TextView title = null;
            for (TextView t : all(screen().findViewById(2), TextView.class)) if (t.getId() == 2) title = t;   // the top bar's title
            assertEquals("after " + other, "排名", title.getText().toString());
        }
        StartApp.screenshot(screen(), new File("target/ranking-title.png"));
    }

    @Test
    public void marketZonesShowTheirConfiguredNames() throws Exception {
        start();
        moreTab("沪深");
        for (String name : List.of("沪深指数", "涨幅榜")) {
            TextView bar = text(shown(UIHqScView.class).GetShowView(), name);
            assertNotNull(name, bar);
            assertTrue(name, bar.getHeight() > 0);
        }
        StartApp.screenshot(screen(), new File("target/hs-zones.png"));
    }
}

