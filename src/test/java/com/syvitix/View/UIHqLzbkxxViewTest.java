/*
 * Tests the leading-boards list. The screen is reached from the 更多 tab's 板块 entry or from the AH股
 * tab, then fed the engine's rows and page info through QKit's engine helper. Its header cells,
 * pull modes and row taps are then checked on the view's own layout. ROWS carries three boards
 * from three markets, each followed by its leading stock's code and name.
 */
package com.syvitix.View;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Leading boards: titled as its 更多 tab after any other tab, the engine's page shown with changes worked out, paging by the page info, header taps, a row opens. */
@RunWith(RobolectricTestRunner.class)
public class UIHqLzbkxxViewTest {
    /**
     * The fourth and fifth numbers of each row give the change shown: (10.5 − 10) / 10 = 5.00% for
     * 银行 and (19 − 20) / 20 = −5.00% for 券商.
     */
    private static final String ROWS = "[[1,\"880001\",\"银行\",10,10.5,0.12,0,\"600036\",\"招商银行\"],"
            + "[0,\"880002\",\"券商\",20,19,-0.3,0,\"600030\",\"中信证券\"],[31,\"HK0001\",\"港股地产\",5,5.1,0,0,\"00016\",\"新鸿基\"]]";

    /**
     * The pull mode is read from the list's private field, where the page info leaves it.
     */
    private static Object mode(PullToRefreshListView list) {
        return org.robolectric.util.ReflectionHelpers.getField(list, "mMode");
    }

    @Test
    public void pageIsShownPagedSortedAndARowOpens() throws Exception {
        start();
        // The same title check runs after each of two earlier tabs, so the 领涨板块 title must not
        // depend on which tab was open before.
        for (String before : new String[] {"板块", "AH股"}) {             // the tab a user may have open before
            if (before.equals("板块")) moreTab(before); else click(screen(), before);
            click(screen(), "领涨板块");
            View bar = AppManager.getInstance().getViewManager().getTopBar().GetShowView();
            assertNotNull(before + ": " + texts(bar), text(bar, "领涨板块"));
        }
        Finger.frames(act);
        host.StartApp.screenshot(screen(), new java.io.File("target/lzbk-title.png"));
        UIViewBase v = shown(UIHqLzbkxxView.class);
        engine(v, 2, 0, ROWS);
        // The change cell sits two texts after the board name.
        assertEquals("5.00%", texts(v.GetShowView()).get(texts(v.GetShowView()).indexOf("银行") + 2));
        assertNotNull(text(v.GetShowView(), "-5.00%"));
        assertNotNull(text(v.GetShowView(), "招商银行"));            // its leading stock
        PullToRefreshListView list = all(v.GetShowView(), PullToRefreshListView.class).get(0);
        // The page-info arguments are a start and a more-to-come flag: 0 with more allows pulling
        // up only, 20 with more allows both directions, and 20 without more allows pulling down
        // only.
        engine(v, 5, 0, 1);                           // first page, more to come: pull up only
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, mode(list));
        engine(v, 5, 20, 1);
        assertEquals(PullToRefreshBase.Mode.BOTH, mode(list));
        engine(v, 5, 20, 0);                          // last page: pull down only
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, mode(list));
        // Tapping the active header flips its arrow. Tapping another header moves the arrow there
        // as falling and leaves the first header bare.
        click(v.GetShowView(), "涨幅↓");
        assertNotNull(text(v.GetShowView(), "涨幅↑"));
        click(v.GetShowView(), "涨速");
        assertNotNull(text(v.GetShowView(), "涨速↓"));
        assertNotNull(text(v.GetShowView(), "涨幅"));
        click(v.GetShowView(), "券商");
        assertTrue(cur() instanceof UIHqScrollView);
        assertTrue(texts(screen()).contains("券商\r\n880002"));
    }

    @Test
    public void boardWithNoTradeYetIsDrawnUnchanged() throws Exception {
        start();
        moreTab("板块");
        click(screen(), "领涨板块");
        UIViewBase v = shown(UIHqLzbkxxView.class);
        // A price of 0 against a last close of 10 means no trade yet. Instead of the −100% the
        // formula would give, the change is drawn as 0.00% in the level colour.
        engine(v, 2, 0, "[[1,\"880003\",\"保险\",10,0,0,0,\"601318\",\"中国平安\"]]");
        java.util.List<TextView> cells = all(v.GetShowView(), TextView.class);
        TextView change = cells.get(texts(v.GetShowView()).indexOf("保险") + 2);
        assertEquals("0.00%", change.getText().toString());
        assertEquals(ThemeManager.getInstance().getGridColor("Level"), change.getCurrentTextColor());
    }
}
