/*
 * Checks the Hong Kong connect buy and sell forms against serve()'s answers. The code search
 * refuses A-share codes, and a picked HK code fills the price, tick, buying power and buyable
 * count. The steppers and 全仓 keep to the tick and the lot, the confirmation lists the order, and
 * the reply clears the quantity. The sell test expects a warning above the sellable, then a
 * refusal from the server.
 */
package com.syvitix.JyViewV3;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Hong Kong connect (港股通) order form: five-digit codes, the HK tick bands, lots, 67/68 sides. */
@RunWith(RobolectricTestRunner.class)
public class V2JyGgWtView2Test {

    /**
     * Joins the text of every TextView under the dialog, so a check can look for a label and its
     * value without knowing the layout.
     */
    static String shown(View box) {
        String s = "";
        for (TextView t : all(box, TextView.class, new java.util.ArrayList<>())) s += t.getText();
        return s;
    }

    /**
     * Counts the recorded requests whose mark equals the given one; calling equals on mark means a
     * request with no mark is simply not counted.
     */
    static long count(String mark) {
        return sent().sent.stream().filter(r -> mark.equals(r.mark)).count();
    }

    @Test
    public void buyTakesHkCodesTicksAndLotsThenClearsOnTheReply() throws Exception {
        Activity a = serve();
        logIn(a, "港股通买入", "123456", "111111");
        View form = screen(a);
        tap(form.findViewById(14));
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        edits(search).get(0).setText("600000");               // an A-share code is refused here
        tap(search, "进入");
        assertEquals("业务类型错误(此业务针对港股交易)", toast());
        edits(search).get(0).setText("00700");
        tap(search, "进入");
        assertNotNull(find(form, "腾讯控股"));                 // the brokers' server's quote and funds
        EditText price = edits(form).get(0), qty = edits(form).get(1);
        assertEquals("388.600", price.getText().toString());
        assertNotNull(find(form, "0.2"));                     // the tick of the 200-500 band
        assertNotNull(find(form, "100000.00"));               // buying power
        assertNotNull(find(form, "200"));                     // buyable at 388.600 in lots of 100

        // The up button (id 3) adds one 0.2 tick: 388.600 + 0.2 = 388.800, kept to three decimals.
        tap(((View) price.getParent()).findViewById(3));
        assertEquals("388.800", price.getText().toString());
        // 100000.00 / 388.800 is about 257 shares, and rounding down to whole lots of 100 gives
        // 200.
        tap(form, "全仓");
        assertEquals("200", qty.getText().toString());
        // One lot is added, 200 + 100 = 300, even though that is above the buyable.
        tap(((View) qty.getParent()).findViewById(3));
        assertEquals("300", qty.getText().toString());
        qty.setText("100");
        host.StartApp.screenshot(form, new java.io.File("target/trade-hk-connect-form.png"));
        for (EditText e : new EditText[] {price, qty})        // what is typed fits its box
            assertTrue(e.getHeight() - e.getTotalPaddingTop() - e.getTotalPaddingBottom() >= e.getLineHeight());

        tap(form, "买入");
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String s = shown(box);
        assertTrue(s, s.contains("买入") && s.contains("00700") && s.contains("腾讯控股") && s.contains("388.800")
                && s.contains("100股") && s.contains("限价委托"));
        confirm(box);
        assertNotNull(dialogWith("您的申请已提交，合同号是:1"));
        assertEquals("", qty.getText().toString());          // cleared, the code kept and quoted again
        assertEquals("00700", text(form.findViewById(14)));

        price.setText("");
        qty.setText("100");                                   // no price: refused
        tap(form, "买入");
        assertEquals("请输入委托价格", toast());
    }

    @Test
    public void sellTakesTheSellableFromHoldingsAndWarnsAboveIt() throws Exception {
        Activity a = serve();
        logIn(a, "港股通卖出", "123456", "111111");
        View form = screen(a);
        tap(form.findViewById(14));
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View row = find(list, "腾讯控股");                      // the held HK share's row
        while (find(row, "卖出") == null) row = (View) row.getParent();
        tap(row, "卖出");
        assertNotNull(find(form, "500"));                     // 可卖 of the picked code
        EditText qty = edits(form).get(1);
        tap(form, "全仓");
        assertEquals("500", qty.getText().toString());
        // 600 is above the 500 sellable: the confirmation only warns and still lets the order go
        // out.
        qty.setText("600");
        tap(form, "卖出");
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shown(box), shown(box).contains("卖出数量大于最大可卖，交易可能不成功."));
        confirm(box);
        assertNotNull(dialogWith("可卖股份不足：可卖500股"));   // and the server refuses it
    }
}
