package com.syvitix.JyViewV3;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.jyframe.TradeKit.Sent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The query list under the order forms, and the option price table it can show. */
@RunWith(RobolectricTestRunner.class)
public class UITdxXyJyListViewTest {

    /** The cell beside another one in the same two-line column. */
    private static String under(View root, String upper) {
        android.view.ViewGroup cell = (android.view.ViewGroup) find(root, upper).getParent();
        return text(cell.getChildAt(1));
    }

    @Test
    public void holdingsQueryFillsTheColumnsAndAPickedRowGoesToTheForm() throws Exception {
        Activity a = serve();
        logIn(a, "沪港通买入", "123456", "111111");
        View form = screen(a);                                     // the holdings, as the brokers' server keeps them
        assertNotNull(find(form, "持仓/可卖"));
        assertEquals("600036", under(form, "招商银行"));
        assertNotNull(find(form, "7240.00"));                      // (34.12 - 30.50) x 2000
        assertEquals("2000", under(form, "2000"));                 // held, sellable
        assertEquals("30.50", under(form, "34.12"));               // price, cost
        tap(form, "招商银行");
        assertEquals("600036", text(form.findViewById(14)));
        assertNotNull(find(form, "招商银行"));
    }

    private static tdxParam answer(String json) {
        tdxParam p = new tdxParam();
        p.setTdxParam(0, 0, "0");
        p.setTdxParam(1, 3, json);
        return p;
    }

    @Test
    public void optionTableShowsTheEnginesAnswersAndOffersItsMonths() throws Exception {
        Activity a = start();
        AppManager.getInstance().sendOpenView(0x53480000, 2, null, null);   // as the list's T-quote page opens it
        idle();
        UIViewBase table = AppManager.getInstance().getViewManager().getCurrentView();
        table.onNotify(1, answer("[[2406],[2409]]"), 0);                     // the months
        table.onNotify(2, answer("[[\"2.50\",0,\"10001\",0,\"10002\"],[\"2.60\",0,\"10003\",0,\"10004\"]]"), 0);
        table.onNotify(5, answer("[[0,\"10001\",0,\"120\",\"0.1520\"],[0,\"10004\",0,\"80\",\"-0.0300\"],[0,\"9\",0,\"1\",\"1\"]]"), 0);
        idle();
        View row1 = (View) find(screen(a), "2.50").getParent(), row2 = (View) find(screen(a), "2.60").getParent();
        assertNotNull(find(row1, "0.1520"));                       // call side of the 2.50 strike
        assertNotNull(find(row1, "120"));
        assertNotNull(find(row2, "-0.0300"));                      // put side of the 2.60 strike
        assertNull(find(row1, "-0.0300"));

        tap(screen(a).findViewById(11));                           // the bar's month button
        View months = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(months, "2024年06月"));
        tap(find(months, "2024年09月"));
        View m = find(screen(a), "9月");                           // the picked month on the button
        assertTrue(m != null && m.getLayoutParams().width != 0);
    }
}
