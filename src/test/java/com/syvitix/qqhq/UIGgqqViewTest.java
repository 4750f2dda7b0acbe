/*
 * Drives the options quote page with the replies it would get from the engine: a month list (1), a
 * strike list (2) and quote rows (5). q builds one quote row. Rows in set 8 are contracts, and the
 * set 1 row is the underlying, which the grid must leave out. cells gathers the text of every
 * AlignedTextView, so the assertions see what the grid draws. The first test picks the second
 * month in the dialog and sees the grid empty until new strikes and quotes come. It then taps a
 * put's price to open that contract. The second test shows an untraded "--" price, then a later
 * reply with more rows.
 */
package com.syvitix.qqhq;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.View.UIHqScrollView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Options quotes: strikes and both sides' quotes from the engine, a month picked from its list, a contract opens. */
@RunWith(RobolectricTestRunner.class)
public class UIGgqqViewTest {
    /**
     * The set, code, name and price fill the first four places, with fixed values after and the
     * price again in the eleventh. For example, q(8, "10001", n, "0.3100") begins
     * [8,"10001",n,"0.3100","0.01",...
     */
    private static String q(int set, String code, String name, String price) {
        return "[" + set + ",\"" + code + "\",\"" + name + "\",\"" + price + "\",\"0.01\",\"1.00\",\"100\",\"10\",\"50\",\"2.0\",\"" + price + "\",\"1\",\"2\",\"3\"]";
    }

    private static List<String> cells(View root) {
        List<String> out = new ArrayList<>();
        // getText yields a String here, so the list can be matched against List.of strings.
        for (AlignedTextView t : all(root, AlignedTextView.class)) out.add(t.getText());
        return out;
    }

    @Test
    public void strikesAndQuotesAreShownAMonthIsPickedAndAContractOpens() throws Exception {
        start();
        moreTab("期权");
        UIViewBase v = shown(UIGgqqView.class);
        // The picker later lists these as "2024年06月" and "2024年09月-A": the entry 12409 is the one
        // shown with the -A suffix.
        engine(v, 1, 0, "[[2406,\"06\"],[12409,\"09\"]]");       // the months, the second adjusted
        engine(v, 2, 0, "[[\"2.50\",0],[\"3.00\",0]]");
        engine(v, 5, 0, "[" + q(8, "10001", "50ETF购6月2500", "0.3100") + "," + q(8, "10002", "50ETF沽6月2500", "0.0200") + ","
                + q(8, "10003", "50ETF购6月3000", "0.0500") + "," + q(8, "10004", "50ETF沽6月3000", "0.2600") + ","
                + q(1, "510050", "50ETF", "2.5300") + "]");
        // GetShowView is the page's root, and every aligned cell under it is collected.
        List<String> c = cells(v.GetShowView());
        assertTrue(c.containsAll(List.of("2.50", "3.00", "0.3100", "0.0200", "0.0500", "0.2600")));
        assertFalse(c.contains("2.5300"));                          // the underlying is no row
        // With 12 no dialog opens, so the latest dialog stays null; with 11 the month picker
        // opens.
        engine(v, 1342181502, 12, 0);                              // another button: nothing
        assertNull(ShadowDialog.getLatestDialog());
        engine(v, 1342181502, 11, 0);                              // the month button
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(List.of("2024年06月", "2024年09月-A"), texts(d.getWindow().getDecorView()));
        ListView months = all(d.getWindow().getDecorView(), ListView.class).get(0);
        // Position 1 selects the second month, as a tap on that row would.
        months.performItemClick(months.getChildAt(1), 1, 1);
        idle();
        android.widget.TextView m = text(screen(), "9月");          // the bar's month button shows it
        // A non-zero width rules out a button that is present in the tree but collapsed.
        assertTrue(m != null && m.getLayoutParams().width != 0);
        c = cells(v.GetShowView());                                // the old month's grid is cleared
        // Neither a June strike nor a June price may stay after the switch, so the September rows
        // can't mix with them.
        assertFalse(c.contains("2.50") || c.contains("0.3100"));
        engine(v, 2, 0, "[[\"2.50\",0],[\"3.00\",0]]");
        engine(v, 5, 0, "[" + q(8, "10001", "50ETF购9月2500", "0.3300") + "," + q(8, "10002", "50ETF沽9月2500", "0.0300") + ","
                + q(8, "10003", "50ETF购9月3000", "0.0600") + "," + q(8, "10004", "50ETF沽9月3000", "0.2700") + ","
                + q(1, "510050", "50ETF", "2.5400") + "]");
        for (AlignedTextView t : all(v.GetShowView(), AlignedTextView.class))
            if (t.getText().equals("0.2700")) tap(t);               // the put at 3.00
        assertTrue(cur() instanceof UIHqScrollView);
        // The contract's screen joins its name and code with CRLF.
        assertTrue(texts(screen()).contains("50ETF沽9月3000\r\n10004"));
    }

    @Test
    public void anUntradedContractAndALaterQuoteWithMoreRowsAreShown() throws Exception {
        start();
        moreTab("期权");
        UIViewBase v = shown(UIGgqqView.class);
        engine(v, 1, 0, "[[2406,\"06\"]]");
        engine(v, 2, 0, "[[\"2.50\",0],[\"3.00\",0]]");
        engine(v, 5, 0, "[" + q(8, "10001", "50ETF购6月2500", "--") + "," + q(8, "10002", "50ETF沽6月2500", "0.0200") + ","
                + q(1, "510050", "50ETF", "2.5300") + "]");                // the call has no trade yet
        assertTrue(cells(v.GetShowView()).containsAll(List.of("--", "0.0200")));
        // A second reply for the same month replaces the first one and adds the 3.00 strike's two
        // contracts.
        engine(v, 5, 0, "[" + q(8, "10001", "50ETF购6月2500", "0.3100") + "," + q(8, "10002", "50ETF沽6月2500", "0.0200") + ","
                + q(8, "10003", "50ETF购6月3000", "0.0500") + "," + q(8, "10004", "50ETF沽6月3000", "0.2600") + ","
                + q(1, "510050", "50ETF", "2.5300") + "]");                // now both strikes are quoted
        assertTrue(cells(v.GetShowView()).containsAll(List.of("0.3100", "0.0200", "0.0500", "0.2600")));
    }
}
