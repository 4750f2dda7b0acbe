/*
 * Tests the A+H board by feeding it engine replies through QKit's engine helper in a fixed order.
 * First comes the list of A/H code pairs, then an exchange rate, then quotes for both legs of each
 * pair. Rows are then located by their position in the on-screen text list, so every order check
 * relies on that list running top to bottom.
 */
package com.syvitix.View;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;

import android.widget.ListView;

import com.syvitix.AndroidCore.UIViewBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A+H board: the engine's pairs with the premium worked out, sorted by header taps, a row opens the H stock. */
@RunWith(RobolectricTestRunner.class)
public class UIAHBlockViewTest {
    /**
     * Builds one quote row in the engine's JSON form: market set, code, name, price, change, price
     * again and a trailing 0. The price argument comes last but fills the fourth and sixth slots.
     */
    private static String q(int set, String code, String name, String zf, String price) {
        return "[" + set + ",\"" + code + "\",\"" + name + "\",\"" + price + "\",\"" + zf + "\",\"" + price + "\",0]";
    }

    /**
     * Gives the position of a text in the screen's text list, or -1 when it is absent, so
     * comparing two names' positions gives their row order.
     */
    private static int at(String s) {
        return texts(screen()).indexOf(s);
    }

    @Test
    public void pairsArePricedSortedAndOpenTheHShare() throws Exception {
        start();
        moreTab("AH股");
        UIViewBase v = shown(UIAHBlockView.class);
        // Each pair string holds the A-share market set and code, followed by set 31 and the
        // H-share code.
        engine(v, 1, 0, "[\"[1,\\\"600036\\\",31,\\\"03968\\\"]\",\"[1,\\\"601318\\\",31,\\\"02318\\\"]\",\"[1,\\\"600030\\\",31,\\\"06030\\\"]\"]");
        engine(v, 3, 0, "0.90");
        engine(v, 3, 0, "n/a");                     // an unreadable rate keeps the last one
        engine(v, 2, 0, "[" + q(1, "600036", "招商银行", "1.00%", "33.00") + "," + q(31, "03968", "招商H", "0.50%", "30.00") + ","
                + q(1, "601318", "中国平安", "3.00%", "40.00") + "," + q(31, "02318", "平安H", "0.10%", "50.00") + ","
                + q(1, "600030", "中信证券", "-2.00%", "20.00") + "," + q(31, "06030", "中信H", "1.10%", "10.00") + "]");
        // Worked premium: 33.00 / (30.00 × 0.90) − 1 = 33 / 27 − 1 ≈ 22.22%, shown six cells after
        // the name. The same rule gives 中信 122.22% and 平安 −11.11%, which is the falling order
        // checked next.
        assertEquals("22.22%", texts(screen()).get(at("招商银行") + 6));
        assertTrue(at("中信证券") < at("招商银行") && at("招商银行") < at("中国平安"));   // premium, falling
        // Tapping the active header flips it to rising, so the lowest premium, 平安, comes first.
        click(screen(), "溢价率↓");
        assertTrue(at("中国平安") < at("招商银行") && at("招商银行") < at("中信证券"));
        // Tapping 涨幅 switches the sort key to the change. Falling changes of 3.00%, 1.00% and
        // −2.00% happen to give the same row order as the rising premium.
        click(screen(), "涨幅");
        assertTrue(at("中国平安") < at("招商银行") && at("招商银行") < at("中信证券"));
        assertNotNull(text(screen(), "涨幅↓"));
        ListView list = all(v.GetShowView(), ListView.class).get(0);
        // Position 1 in this order is the 招商 row, and opening it must show the H leg 03968, not
        // the A code.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertTrue(cur() instanceof UIHqScrollView);
        assertTrue(texts(screen()).contains("招商H\r\n03968"));
    }

    @Test
    public void aPriceMoveAfterTheSortReachesItsOwnRow() throws Exception {
        start();
        moreTab("AH股");
        UIViewBase v = shown(UIAHBlockView.class);
        engine(v, 1, 0, "[\"[1,\\\"600036\\\",31,\\\"03968\\\"]\",\"[1,\\\"600030\\\",31,\\\"06030\\\"]\"]");
        engine(v, 3, 0, "0.90");
        engine(v, 2, 0, "[" + q(1, "600036", "招商银行", "1.00%", "33.00") + "," + q(31, "03968", "招商H", "0.50%", "30.00") + ","
                + q(1, "600030", "中信证券", "-2.00%", "20.00") + "," + q(31, "06030", "中信H", "1.10%", "10.00") + "]");
        assertTrue(at("中信证券") < at("招商银行"));                 // sorted: 中信 (fed second) now first
        // A later quote for one code alone must land on that code's row even though sorting moved
        // the row: 36.00 / 27.00 − 1 = 33.33%.
        engine(v, 2, 0, "[" + q(1, "600036", "招商银行", "2.00%", "36.00") + "]");
        assertEquals("33.33%", texts(screen()).get(at("招商银行") + 6));
    }
}
