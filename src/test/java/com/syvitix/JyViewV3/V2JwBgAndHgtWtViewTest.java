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

/** The connect (沪港通) buy form: code, quote, steppers, checks, confirmation, order, reply. */
@RunWith(RobolectricTestRunner.class)
public class V2JwBgAndHgtWtViewTest {

    @Test
    public void typedCodeFillsTheFormAndTheConfirmedOrderCarriesIt() throws Exception {
        Activity a = serve();
        logIn(a, "沪港通买入", "123456", "111111");
        View form = screen(a);
        tap(form, "买入");                                     // no code yet
        assertNotNull(dialogWith("请挑选股票后再进行交易操作."));
        ShadowDialog.reset();

        tap(form.findViewById(14));                           // the code row opens the code search
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        edits(search).get(0).setText("600000");
        tap(search, "进入");
        assertNotNull(find(form, "浦发银行"));                 // the brokers' server's quote: close 8.52
        assertNotNull(find(form, "9.37"));                    // the price band from the close
        assertNotNull(find(form, "7.67"));
        EditText price = edits(form).get(0), qty = edits(form).get(1);
        assertEquals("8.61", price.getText().toString());
        assertNotNull(find(form, "11600"));                   // buyable with 100000.00 at 8.61, in lots

        View priceUp = ((View) price.getParent()).findViewById(3), priceDown = ((View) price.getParent()).findViewById(1);
        View qtyUp = ((View) qty.getParent()).findViewById(3), qtyDown = ((View) qty.getParent()).findViewById(1);
        tap(priceUp);                                         // a tick of 0.01
        assertEquals("8.62", price.getText().toString());
        tap(priceDown);
        tap(priceDown);
        assertEquals("8.60", price.getText().toString());
        tap(qtyUp);                                           // a lot of 100
        tap(qtyUp);
        tap(qtyDown);
        assertEquals("100", qty.getText().toString());
        tap(form, "半仓");                                    // fractions of the 11600 buyable, in whole lots
        assertEquals("5800", qty.getText().toString());
        tap(form, "1/4");
        assertEquals("2900", qty.getText().toString());
        tap(form, "全仓");
        assertEquals("11600", qty.getText().toString());
        qty.setText("100");
        host.StartApp.screenshot(form, new java.io.File("target/trade-connect-form.png"));
        for (EditText e : new EditText[] {price, qty})        // what is typed fits its box
            assertTrue(e.getHeight() - e.getTotalPaddingTop() - e.getTotalPaddingBottom() >= e.getLineHeight());

        tap(form, "买入");                                     // the confirmation shows what goes out
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String shown = "";
        for (TextView t : all(box, TextView.class, new java.util.ArrayList<>())) shown += t.getText();
        assertTrue(shown, shown.contains("600000") && shown.contains("浦发银行") && shown.contains("8.60")
                && shown.contains("100股") && shown.contains("买入"));
        confirm(box);
        assertNotNull(dialogWith("您的申请已提交，合同号是:1"));
        assertEquals("", qty.getText().toString());            // the form is cleared

        qty.setText("0");                                     // a harmless mistake
        price.setText("8.60");
        tap(form, "买入");
        assertNotNull(dialogWith("输入的数量无效"));
    }
}
