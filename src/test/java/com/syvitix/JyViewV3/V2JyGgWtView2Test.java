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

/** The Hong Kong connect (港股通) order form: five-digit codes, the HK tick bands, lots, 67/68 sides. */
@RunWith(RobolectricTestRunner.class)
public class V2JyGgWtView2Test {

    static String shown(View box) {
        String s = "";
        for (TextView t : all(box, TextView.class, new java.util.ArrayList<>())) s += t.getText();
        return s;
    }

    static long count(String mark) {
        return sent().sent.stream().filter(r -> mark.equals(r.mark)).count();
    }

    @Test
    public void buyTakesHkCodesTicksAndLotsThenClearsOnTheReply() throws Exception {
        Activity a = start();
        login(a, "港股通买入", "123456", "111111");
        View form = screen(a);
        tap(form.findViewById(14));
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        edits(search).get(0).setText("600000");               // an A-share code is refused here
        tap(search, "进入");
        assertEquals("业务类型错误(此业务针对港股交易)", toast());
        assertNull(sent().last("sccx_102"));
        edits(search).get(0).setText("00700");
        tap(search, "进入");
        Sent quote = sent().last("sccx_102");
        assertEquals("00700", quote.fields.get(140));
        reply(quote, 0, "", record(new Object[] {141, "腾讯控股", 100, 2, 949, "350.200", 946, "340.000"}));
        assertNotNull(find(form, "腾讯控股"));
        Sent info = sent().last("zqxx_1124");
        assertEquals("67", info.fields.get(130));             // the HK buy side
        reply(info, 0, "", record(new Object[] {301, "100000.00", 145, "350.200", 187, 100}));
        EditText price = edits(form).get(0), qty = edits(form).get(1);
        assertEquals("350.200", price.getText().toString());
        assertNotNull(find(form, "0.2"));                     // the tick of the 200-500 band
        assertNotNull(find(form, "100000.00"));               // buying power
        Sent km = sent().last("jskms_110");
        assertEquals("100000.00", km.fields.get(301));
        reply(km, 0, "", record(new Object[] {201, 1250}));
        assertNotNull(find(form, "1250"));

        tap(((View) price.getParent()).findViewById(3));
        assertEquals("350.400", price.getText().toString());
        assertEquals("350.4", sent().last("jskms_110").fields.get(949));   // buyable asked again
        tap(form, "半仓");                                    // fractions of 1250 in lots of 100
        assertEquals("700", qty.getText().toString());
        tap(form, "全仓");
        assertEquals("1200", qty.getText().toString());
        tap(form, "1/4");
        assertEquals("400", qty.getText().toString());
        tap(((View) qty.getParent()).findViewById(3));
        assertEquals("500", qty.getText().toString());

        tap(form, "买入");
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String s = shown(box);
        assertTrue(s, s.contains("买入") && s.contains("00700") && s.contains("腾讯控股") && s.contains("350.400")
                && s.contains("500股") && s.contains("限价委托"));
        confirm(box);
        Sent order = sent().last("gpwt_202");
        assertEquals("00700", order.fields.get(140));
        assertEquals("350.400", order.fields.get(145));
        assertEquals("500", order.fields.get(144));
        assertEquals("67", order.fields.get(130));
        assertEquals("0", order.fields.get(166));
        reply(order, 0, "", record(new Object[] {146, "H0001", 149, ""}));
        assertNotNull(dialogWith("您的申请已提交，合同号是:H0001"));
        assertEquals("", price.getText().toString());        // cleared, the code kept and quoted again
        assertEquals("", qty.getText().toString());
        assertNull(find(form, "腾讯控股"));
        assertEquals("00700", text(form.findViewById(14)));
        assertEquals(2, count("sccx_102"));

        qty.setText("100");                                   // no price: refused
        tap(form, "买入");
        assertEquals("请输入委托价格", toast());
        assertEquals(1, count("gpwt_202"));
    }

    @Test
    public void sellTakesTheSellableFromHoldingsAndWarnsAboveIt() throws Exception {
        Activity a = start();
        login(a, "港股通卖出", "123456", "111111");
        View form = screen(a);
        tap(form.findViewById(14));
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        reply(sent().last("gfcx_1114"), 0, "", record(new Object[] {140, "00700", 141, "腾讯控股", 201, 1250, 123, "A123456789"}));
        tap(list, "卖出");
        reply(sent().last("sccx_102"), 0, "", record(new Object[] {141, "腾讯控股", 949, "350.200", 946, "340.000"}));
        Sent info = sent().last("zqxx_1124");
        assertEquals("68", info.fields.get(130));             // the HK sell side
        reply(info, 0, "", record(new Object[] {145, "350.200", 187, 100}));
        reply(sent().last("gfcx_1114"), 0, "", record(new Object[] {140, "00005", 201, 800},
                new Object[] {140, "00700", 201, 1250}));
        assertNotNull(find(form, "1250"));                    // 可卖 of the picked code
        EditText qty = edits(form).get(1);
        tap(form, "全仓");
        assertEquals("1200", qty.getText().toString());
        qty.setText("1300");
        tap(form, "卖出");
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shown(box), shown(box).contains("卖出数量大于最大可卖，交易可能不成功."));
        confirm(box);
        Sent order = sent().last("gpwt_202");
        assertEquals("1300", order.fields.get(144));
        assertEquals("68", order.fields.get(130));
    }
}
