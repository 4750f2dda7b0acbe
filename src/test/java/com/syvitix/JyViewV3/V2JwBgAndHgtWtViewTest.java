package com.syvitix.JyViewV3;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitix.jyframe.TradeKit.Sent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The connect (沪港通) buy form: code, quote, steppers, checks, confirmation, order, reply. */
@RunWith(RobolectricTestRunner.class)
public class V2JwBgAndHgtWtViewTest {

    @Test
    public void typedCodeFillsTheFormAndTheConfirmedOrderCarriesIt() throws Exception {
        Activity a = start();
        login(a, "沪港通买入", "123456", "111111");
        View form = screen(a);
        tap(form, "买入");                                     // no code yet
        assertNotNull(dialogWith("请挑选股票后再进行交易操作."));
        ShadowDialog.reset();

        tap(form.findViewById(14));                           // the code row opens the code search
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        edits(search).get(0).setText("600000");
        tap(search, "进入");
        Sent quote = sent().last("sccx_102");
        assertEquals("600000", quote.fields.get(140));
        reply(quote, 0, "", record(new Object[] {141, "浦发银行", 100, 1, 949, "10.50", 946, "10.00", 187, 100,
                125, 2, 226, "0.01", 958, -1, 132, 1}));
        assertNotNull(find(form, "浦发银行"));
        assertNotNull(find(form, "11.00"));                   // the price band from the close
        assertNotNull(find(form, "9.00"));
        Sent info = sent().last("zqxx_1124");
        assertEquals("HGT", info.fields.get(1223));
        reply(info, 0, "", record(new Object[] {301, "10000.00", 145, "10.50", 187, 100}));
        EditText price = edits(form).get(0), qty = edits(form).get(1);
        assertEquals("10.50", price.getText().toString());
        reply(sent().last("jskms_110"), 0, "", record(new Object[] {201, 900}));

        assertNotNull(find(form, "900"));                     // buyable
        View priceUp = ((View) price.getParent()).findViewById(3), priceDown = ((View) price.getParent()).findViewById(1);
        View qtyUp = ((View) qty.getParent()).findViewById(3), qtyDown = ((View) qty.getParent()).findViewById(1);
        tap(priceUp);                                         // a tick of 0.01
        assertEquals("10.51", price.getText().toString());
        tap(priceDown);
        tap(priceDown);
        assertEquals("10.49", price.getText().toString());
        tap(qtyUp);                                           // a lot of 100
        tap(qtyUp);
        tap(qtyDown);
        assertEquals("100", qty.getText().toString());
        tap(form, "半仓");                                    // fractions of the 900 buyable, in whole lots
        assertEquals("400", qty.getText().toString());
        tap(form, "1/4");
        assertEquals("200", qty.getText().toString());
        tap(form, "全仓");
        assertEquals("900", qty.getText().toString());
        qty.setText("100");

        tap(form, "买入");                                     // the confirmation shows what goes out
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String shown = "";
        for (TextView t : all(box, TextView.class, new java.util.ArrayList<>())) shown += t.getText();
        assertTrue(shown, shown.contains("600000") && shown.contains("浦发银行") && shown.contains("10.49")
                && shown.contains("100股") && shown.contains("买入"));
        confirm(box);
        Sent order = sent().last("gpwt_202");
        assertEquals("600000", order.fields.get(140));
        assertEquals("10.49", order.fields.get(145));
        assertEquals("100", order.fields.get(144));
        assertEquals("0", order.fields.get(130));
        assertEquals("A123456789", order.fields.get(123));
        reply(order, 0, "", record(new Object[] {146, "W0001", 149, ""}));
        assertNotNull(dialogWith("您的申请已提交，合同号是:W0001"));
        assertNull(find(form, "浦发银行"));                   // and the form is cleared
        assertEquals("", qty.getText().toString());

        qty.setText("0");                                     // a harmless mistake
        price.setText("10.49");
        tap(form, "买入");
        assertNotNull(dialogWith("输入的数量无效"));
        assertEquals(1, sent().sent.stream().filter(r -> "gpwt_202".equals(r.mark)).count());
    }
}
