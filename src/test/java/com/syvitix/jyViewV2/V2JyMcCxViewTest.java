package com.syvitix.jyViewV2;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.syvitix.jyframe.TradeKit.Sent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The holdings to sell (卖出查询) of the connect sell form: the market's sellable rows, picked into the form. */
@RunWith(RobolectricTestRunner.class)
public class V2JyMcCxViewTest {

    @Test
    public void sellableHoldingsOfTheMarketArePickedIntoTheForm() throws Exception {
        Activity a = start();
        login(a, "沪港通卖出", "123456", "111111");
        View form = screen(a);
        tap(form.findViewById(14));
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Sent holdings = sent().last("gfcx_1114");
        reply(holdings, 0, "", record(new Object[] {140, "600000", 141, "浦发银行", 201, 500, 123, "A123456789"},
                new Object[] {140, "000001", 141, "平安银行", 201, 300, 123, "0123456789"},
                new Object[] {140, "600036", 141, "招商银行", 201, 0, 123, "A123456789"}));
        // only the connect market's shares (6xxxxx) with a sellable quantity are offered
        assertNotNull(find(list, "浦发银行"));
        assertNull(find(list, "平安银行"));
        assertNull(find(list, "招商银行"));
        tap(list, "卖出");                               // the row's sell button
        assertEquals("600000", text(form.findViewById(14)));
        assertEquals("600000", sent().last("sccx_102").fields.get(140));
    }
}
