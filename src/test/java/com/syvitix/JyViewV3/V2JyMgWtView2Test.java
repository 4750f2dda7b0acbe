package com.syvitix.JyViewV3;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.jyframe.TradeKit.Sent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The US (美股) and Taiwan (台股) order forms: codes, ticks and lots from the reply, order types, requests. */
@RunWith(RobolectricTestRunner.class)
public class V2JyMgWtView2Test {

    static View search(View form) {
        tap(form.findViewById(14));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void usBuyTakesTheBrokersOrderTypesAndTheReplysTick() throws Exception {
        Activity a = start();
        AppManager.getInstance().writeStringIni("TradeBase", "MGCHOOSEBJFS", "01",   // the broker offers limit and market
                AppManager.getInstance().GetUserDataPath() + "syscfg/qs115/tradecfg.ini");
        login(a, "美股买入", "123456", "111111");
        View form = screen(a);
        View search = search(form);
        edits(search).get(0).setText("AAPL");                 // letters are looked up, not entered
        tap(search, "进入");
        assertEquals("只能输入股票代码", toast());
        hqReply(sent().last("HQREQ_MPFINDSYMBOL"), 0, "[[74,\"AAPL\",\"苹果\"]]");
        tap(search, "苹果");
        Sent info = sent().last("zqxx_1124");
        assertEquals("AAPL", info.fields.get(140));
        assertEquals("USA", info.fields.get(1223));
        reply(info, 0, "", record(new Object[] {141, "苹果", 301, "20000.00", 145, "189.50", 226, "0.01", 187, 1}));
        assertNotNull(find(form, "苹果"));
        EditText price = edits(form).get(0), qty = edits(form).get(1);
        assertEquals("189.50", price.getText().toString());
        Sent km = sent().last("jskms_110");
        assertEquals("USA", km.fields.get(1223));
        reply(km, 0, "", record(new Object[] {201, ""}));    // none from the server: funds over price
        assertNotNull(find(form, "105"));
        tap(((View) price.getParent()).findViewById(3));      // the reply's tick
        assertEquals("189.51", price.getText().toString());
        tap(form, "全仓");                                    // lots of one share
        assertEquals("105", qty.getText().toString());
        tap(((View) qty.getParent()).findViewById(1));
        assertEquals("104", qty.getText().toString());

        tap(form, "限价委托");                                // the broker's order types
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "市价委托");
        assertNotNull(find(form, "市价委托"));
        tap(form, "买入");
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String s = V2JyGgWtView2Test.shown(box);
        assertTrue(s, s.contains("AAPL") && s.contains("189.51") && s.contains("104股") && s.contains("报价方式:\r\r市价委托"));
        confirm(box);
        Sent order = sent().last("mgwt_202");
        assertEquals("MG", order.fields.get(100));
        assertEquals("AAPL", order.fields.get(140));
        assertEquals("189.51", order.fields.get(145));
        assertEquals("104", order.fields.get(144));
        assertEquals("0", order.fields.get(130));
        assertEquals("1", order.fields.get(166));
        reply(order, 0, "", record(new Object[] {146, "M0001", 149, ""}));
        assertNotNull(dialogWith("您的申请已提交，合同号是:M0001"));
        assertEquals("", qty.getText().toString());
        assertEquals(2, sent().sent.stream().filter(r -> "zqxx_1124".equals(r.mark)).count());

        price.setText("189.50");                              // no quantity: refused
        tap(form, "买入");
        assertEquals("请输入委托数量", toast());
    }

    @Test
    public void taiwanBuyTakesFourDigitCodesAndSendsTheTwMarket() throws Exception {
        Activity a = start();
        login(a, "台股买入", "123456", "111111");
        View form = screen(a);
        View search = search(form);
        edits(search).get(0).setText("2330");
        tap(search, "进入");
        Sent quote = sent().last("sccx_102");
        assertEquals("2330", quote.fields.get(140));
        reply(quote, 0, "", record(new Object[] {141, "台积电", 949, "580.00", 946, "575.00"}));
        Sent info = sent().last("zqxx_1124");
        assertEquals("TW", info.fields.get(959));
        reply(info, 0, "", record(new Object[] {141, "台积电", 301, "900000", 145, "580.00", 226, "0.50", 187, 1000}));
        assertNotNull(find(form, "台积电"));
        EditText price = edits(form).get(0), qty = edits(form).get(1);
        assertEquals("580.00", price.getText().toString());
        assertNotNull(find(form, "1551"));                    // 可买: the funds over the price
        tap(((View) price.getParent()).findViewById(3));
        assertEquals("580.50", price.getText().toString());
        tap(((View) qty.getParent()).findViewById(3));        // a lot of 1000
        tap(((View) qty.getParent()).findViewById(3));
        assertEquals("2000", qty.getText().toString());
        tap(form, "全仓");                                    // 可买 1550 in lots of 1000
        assertEquals("1000", qty.getText().toString());

        qty.setText("0");                                     // a harmless mistake
        tap(form, "买入");
        confirm(dialogWith("输入的数量无效"));
        qty.setText("1000");
        tap(form, "买入");
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String s = V2JyGgWtView2Test.shown(box);
        assertTrue(s, s.contains("2330") && s.contains("580.50") && s.contains("1000股") && s.contains("限价委托"));
        confirm(box);
        Sent order = sent().last("gpwt_202");
        assertEquals("TW", order.fields.get(100));
        assertEquals("2330", order.fields.get(140));
        assertEquals("580.50", order.fields.get(145));
        assertEquals("1000", order.fields.get(144));
        assertEquals("0", order.fields.get(130));
        reply(order, 0, "", record(new Object[] {146, "T0001", 149, ""}));
        assertNotNull(dialogWith("您的申请已提交，合同号是:T0001"));
        assertEquals("", price.getText().toString());
        assertEquals("2330", text(form.findViewById(14)));
    }
}
