/*
 * Robolectric tests of the 涨跌 page's breadth bar and moves strip, and of the 最近浏览 list, fed with
 * engine answers written by hand. bar() finds a control by class in the shown list view's private
 * mControlMap. answer() hands it JSON as param 1 of notify code 2, and the assertions read the
 * texts and layout weights that result. The browsed list tests give QKit's engine helper column,
 * code list and quote answers, columns first in one test and the list first in the other.
 */
package com.syvitix.ViewV3;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.UIHqScrollView;
import com.syvitix.View.UITdxZdyListView;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Market breadth bar and moves strip of the 涨跌 page, and the recently browsed list. */
@RunWith(RobolectricTestRunner.class)
public class MarketBreadthTest {
    /** The page's bar control of this class. */
    private static <T extends baseContrlView> T bar(Class<T> cls) {
        // mControlMap is private, so it is read by reflection. The first control of the class
        // wins, and finding none fails the test with the class name.
        Map<Integer, baseContrlView> ctrls = ReflectionHelpers.getField(shown(UITdxZdyListView.class), "mControlMap");
        for (baseContrlView c : ctrls.values()) if (cls.isInstance(c)) return cls.cast(c);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The engine's answer to a bar's request: the data in param 1. */
    private static void answer(baseContrlView c, String json) {
        // Param 0 is "0" and param 1 carries the JSON with type 3, the same layout as
        // DetailDriver.param(0, json).
        tdxParam p = new tdxParam();
        p.setTdxParam(0, 0, "0");
        p.setTdxParam(1, 3, json);
        c.onNotify(2, p, 0);
        idle();
    }

    private static float weight(View v) {
        return ((LinearLayout.LayoutParams) v.getLayoutParams()).weight;
    }

    @Test
    public void breadthBarSplitsByTheCountsAndTheMovesStripOpensItsList() throws Exception {
        start();
        moreTab("涨跌");
        MarketUpDownView ud = bar(MarketUpDownView.class);
        // With 3000 up and 1000 down (total 4000), the asserted weights are 3000/4000 × 0.5 =
        // 0.375 and 1000/4000 × 0.5 = 0.125.
        answer(ud, "{\"N\":3000,\"A\":1000}");
        assertNotNull(text(screen(), "沪深上涨  3000只"));
        assertNotNull(text(screen(), "1000只  沪深下跌"));
        // The two bar pieces are the children of the first child of the first child of the
        // control's add view.
        LinearLayout bars = (LinearLayout) ((LinearLayout) ((LinearLayout) ud.GetAddView()).getChildAt(0)).getChildAt(0);
        assertEquals(0.375f, weight(bars.getChildAt(0)), 1e-6);
        assertEquals(0.125f, weight(bars.getChildAt(1)), 1e-6);
        // Both counts then show as 0 and each half weighs 0.5.
        answer(ud, "{oops");                           // unreadable counts: none, and even halves
        assertNotNull(text(screen(), "沪深上涨  0只"));
        assertEquals(0.5f, weight(bars.getChildAt(0)), 1e-6);
        MarketMoveView mv = bar(MarketMoveView.class);
        // Time 935 is shown as "9:35", and Name is shown as given.
        answer(mv, "{\"NoData\":0,\"Time\":935,\"Name\":\"平安银行 大笔买入\"}");
        assertNotNull(text(screen(), "9:35"));
        assertNotNull(text(screen(), "平安银行 大笔买入"));
        // An answer without data shows the no-records text in place of the last move.
        answer(mv, "{}");
        assertNotNull(text(screen(), "暂无异动记录"));
        // Tapping the whole strip opens the market moves screen.
        tap(mv.GetAddView());
        assertTrue(cur() instanceof UIHqDpydViewV3);
    }

    @Test
    public void browsedListShowsItsCodesWithQuotesAndARowOpens() throws Exception {
        start();
        moreTab("最近浏览");
        UIViewBase v = shown(UIHqZjllViewV3.class);
        engine(v, 7, 0, "[{\"Name\":\"现价\",\"ColId\":6,\"Width\":80},{\"Name\":\"涨幅\",\"ColId\":14,\"Width\":80}]");
        engine(v, 2, 1, "[[1,\"600036\",\"招商银行\"],[0,\"000001\",\"平安银行\"]]");
        engine(v, 2, 1, "not a list");                 // an unreadable list keeps the rows
        // Quotes are matched to rows by code. 000001 fills its row, 601318 is not in the list so
        // 40.00 is never shown, and 600036 has no quote so its cells stay empty.
        engine(v, 4, 1, "[{\"setcode\":0,\"Code\":\"000001\",\"Name\":\"平安银行\",\"Now\":\"10.50\",\"ZAF\":\"0.50%\"},"
                + "{\"setcode\":1,\"Code\":\"601318\",\"Now\":\"40.00\"}]");
        List<String> cells = new ArrayList<>();
        for (tdxZdyTextView t : all(v.GetShowView(), tdxZdyTextView.class)) cells.add(t.getText());
        // Each row gives its code, price and change cells in column order. The names and headers
        // are other text views, checked on the next line.
        assertEquals(List.of("600036", "", "", "000001", "10.50", "0.50%"), cells);
        assertTrue(texts(v.GetShowView()).containsAll(List.of("现价", "涨幅", "招商银行", "平安银行")));
        assertNull(text(v.GetShowView(), "40.00"));       // a code not in the list
        ListView list = all(v.GetShowView(), ListView.class).get(0);
        // Row 1 is 平安银行, and its detail shows the name and code joined by "\r\n".
        tap(list.getChildAt(1));
        assertTrue(cur() instanceof UIHqScrollView);
        assertTrue(texts(screen()).contains("平安银行\r\n000001"));
    }

    @Test
    public void browsedListListedBeforeItsColumnsShowsItsQuotes() throws Exception {
        start();
        moreTab("最近浏览");
        UIViewBase v = shown(UIHqZjllViewV3.class);
        // The code list arrives before any columns exist. Once the columns and quotes come, the
        // row still shows its code and price.
        engine(v, 2, 1, "[[0,\"000001\",\"平安银行\"]]");
        engine(v, 7, 0, "[{\"Name\":\"现价\",\"ColId\":6,\"Width\":80}]");
        engine(v, 4, 1, "[{\"setcode\":0,\"Code\":\"000001\",\"Name\":\"平安银行\",\"Now\":\"10.50\"}]");
        List<String> cells = new ArrayList<>();
        for (tdxZdyTextView t : all(v.GetShowView(), tdxZdyTextView.class)) cells.add(t.getText());
        assertEquals(List.of("000001", "10.50"), cells);
    }
}
