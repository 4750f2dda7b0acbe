package com.syvitix.jyViewV2;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The holdings to sell (卖出查询) of the connect sell form: the market's sellable rows, picked into the form. */
@RunWith(RobolectricTestRunner.class)
public class V2JyMcCxViewTest {

    @Test
    public void sellableHoldingsOfTheMarketArePickedIntoTheForm() throws Exception {
        Activity a = serve();
        logIn(a, "沪港通卖出", "123456", "111111");
        View form = screen(a);
        tap(form.findViewById(14));
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // only the connect market's shares (6xxxxx) with a sellable quantity are offered
        assertNotNull(find(list, "招商银行"));
        assertNull(find(list, "腾讯控股"));
        tap(list, "卖出");                               // the row's sell button
        assertEquals("600036", text(form.findViewById(14)));
        assertNotNull(find(form, "招商银行"));
    }
}
