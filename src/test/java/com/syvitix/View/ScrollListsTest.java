/*
 * Drives three paged screens through the shared QKit helpers. Each test starts the app, opens a
 * screen by its view id and checks the pager or tab control found on screen, then the view a tap
 * leads to. The combined-ranking test reads the pages already built from the scroll view's private
 * page map by reflection. The push-message test writes rows straight into the message cache's
 * database, so they must be stored before its screen is opened.
 */
package com.syvitix.View;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.db.PushMsgCache;
import com.syvitix.javaControl.ScTabListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** Paged lists: combined ranking pages, the market tabs the engine names, the push message tabs. */
@RunWith(RobolectricTestRunner.class)
public class ScrollListsTest {

    /** The page numbers the created combined-ranking pages were given. */
    private static java.util.Set<Integer> pageNumbers(UIViewBase scroll) {
        // The page map is private and is read by reflection; only pages the pager has already
        // built are in it, so the set grows as the pager moves.
        SparseArray<UIViewBase> pages = ReflectionHelpers.getField(scroll, "mViewMap");
        java.util.Set<Integer> out = new java.util.TreeSet<>();
        // Each built page's own page number is read, and the TreeSet keeps the numbers sorted and
        // drops duplicates.
        for (int i = 0; i < pages.size(); i++) out.add((Integer) ReflectionHelpers.getField(pages.valueAt(i), "mCurPageNo"));
        return out;
    }

    @Test
    public void combinedRankingOpensOnTheTappedPageAndSwipesToTheOthers() throws Exception {
        start();
        Bundle b = new Bundle();                     // what the ranking control hands over
        b.putInt("phctrlptr", 77);
        b.putInt("currow", 1);
        // The page titles come as a JSON array of three names, which gives the adapter count of 3
        // checked below; currow 1 picks the page that opens first.
        b.putString("scrolldata", "[\"涨幅\",\"跌幅\",\"量比\"]");
        UIViewBase v = open(789118976, b);
        assertTrue(v instanceof UIZhpmScrollView);
        ViewPager pager = all(screen(), ViewPager.class).get(0);
        assertEquals(3, pager.getAdapter().getCount());
        // The tapped row's page, number 1, must already have been built when the screen opens.
        assertTrue(pageNumbers(v).contains(1));
        assertNotNull(shown(UIZhPmView.class));
        // Moving one page on and letting the main looper run makes the pager build the next page,
        // so page 2 then shows up in the map.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        idle();
        assertTrue(pageNumbers(v).contains(2));
    }

    @Test
    public void marketTabsFollowTheEngineAndMoreOpensTheMarketMenu() throws Exception {
        start();
        open(789708800, null);                       // the zones edit; OK goes to the market tabs
        // The market tabs are reached only by confirming the zones edit, so no separate open call
        // is made for them.
        click(cur().GetShowView(), "确定");
        UIViewBase v = cur();
        assertTrue(v instanceof UIHqscScrollView);
        ScTabListView tabs = all(screen(), ScTabListView.class).get(0);   // the page in front lights its tab
        TextView hs = text(tabs, "沪深"), hk = text(tabs, "港股");
        // The front page's tab text takes the selected scroll colour, and any other tab takes the
        // plain one.
        assertEquals(ThemeManager.getInstance().getScrollColor("BtnTxtColor_Sel"), hs.getCurrentTextColor());
        assertEquals(ThemeManager.getInstance().getScrollColor("BtnTxtColor"), hk.getCurrentTextColor());
        click(screen(), "更多");
        assertTrue(cur() instanceof UIScWebMenu);
    }

    /**
     * Writes one unread row into the push message table; the send time is fixed and only the send
     * type, title and body differ between calls.
     */
    private static void store(SQLiteDatabase db, int type, String title, String cont) {
        ContentValues cv = new ContentValues();
        cv.put("SendType", type);
        cv.put("SendTime", "1700000000000");
        cv.put("MsgTitle", title);
        cv.put("MsgCont", cont);
        cv.put("ReadFlag", 0);
        db.insert("tdxtable_tdxPushMsgTable", null, cv);
    }

    @Test
    public void pushMessageTabsPageThroughTheStoredMessagesAndOneOpens() throws Exception {
        start();
        // Building the cache exposes its private database handle, so the rows go in directly
        // rather than through the app.
        SQLiteDatabase db = ReflectionHelpers.getField(new PushMsgCache(act), "db");
        store(db, 1, "停牌提示", "600000 明日停牌");
        store(db, 3, "系统公告", "周六系统升级");
        assertTrue(open(790298624, null) instanceof UITdxPushMsgScrollView);
        ScTabListView tabs = all(screen(), ScTabListView.class).get(0);
        // Four tabs are expected, whatever the two stored rows hold.
        assertEquals(4, tabs.getAdapter().getCount());
        ViewPager pager = all(screen(), ViewPager.class).get(0);
        com.syvitix.hqgg.DetailDriver.touch(text(tabs, "通知公告"));    // a finger on the tab
        // The pager loops, so its raw item index is taken modulo the four tabs; the tapped tab is
        // the third, index 2.
        assertEquals(2, ((com.syvitix.javaControlV3.LoopViewPager) pager).getCurrentItem() % 4);
        click(screen(), "系统公告");
        assertTrue(cur() instanceof UIPushMsgContView);
        WebView page = all(screen(), WebView.class).get(0);
        ShadowWebView web = shadowOf(page);
        // Finishing the page load by hand is what makes the content screen push the message body
        // into the page as a setContent script.
        web.getWebViewClient().onPageFinished(page, web.getLastLoadedUrl());
        assertEquals("javascript:setContent('周六系统升级')", web.getLastLoadedUrl());
    }
}
