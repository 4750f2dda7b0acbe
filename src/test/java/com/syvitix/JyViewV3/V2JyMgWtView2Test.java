package com.syvitix.JyViewV3;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.syvitix.AndroidCore.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The US (美股) and Taiwan (台股) order forms, with the servers' replacements answering: codes, ticks and lots, order types, orders. */
@RunWith(RobolectricTestRunner.class)
public class V2JyMgWtView2Test {

    static View search(View form) {
        tap(form.findViewById(14));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void usBuyTakesTheBrokersOrderTypesAndTheReplysTick() throws Exception {
        Activity a = serve();
        AppManager.getInstance().writeStringIni("TradeBase", "MGCHOOSEBJFS", "01",   // the broker offers limit and market
                AppManager.getInstance().GetUserDataPath() + "syscfg/qs115/tradecfg.ini");
        View quotes = com.syvitix.View.QKit.searchByFind(a);        // the main top bar's find: the quote search finds US stocks
        edits(quotes).get(0).setText("AAPL");
        idle();
        tap(quotes, "苹果");                                   // opened, and kept in the search history
        back(a);
        logIn(a, "美股买入", "123456", "111111");
        View form = screen(a);
        View search = search(form);
        edits(search).get(0).setText("AAPL");                 // letters are looked up, not entered
        tap(search, "进入");
        assertEquals("只能输入股票代码", toast());
        assertNull(find(search, "苹果"));                      // the form's search asks Shanghai and Shenzhen only
        edits(search).get(0).setText("");                     // the history has it
        idle();
        tap(search, "苹果");
        assertNotNull(dump(form), find(form, "苹果"));
        EditText price = edits(form).get(0), qty = edits(form).get(1);
        assertEquals("189.50", price.getText().toString());
        assertNotNull(find(form, "527"));                     // 100000.00 over the price, lots of one share
        tap(((View) price.getParent()).findViewById(3));      // the reply's tick
        assertEquals("189.51", price.getText().toString());
        tap(form, "全仓");
        assertEquals("527", qty.getText().toString());
        tap(((View) qty.getParent()).findViewById(1));
        assertEquals("526", qty.getText().toString());
        host.StartApp.screenshot(form, new java.io.File("target/trade-us-form.png"));

        tap(form, "限价委托");                                // the broker's order types
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "市价委托");
        assertNotNull(find(form, "市价委托"));
        tap(form, "买入");
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String s = V2JyGgWtView2Test.shown(box);
        assertTrue(s, s.contains("AAPL") && s.contains("189.51") && s.contains("526股") && s.contains("报价方式:\r\r市价委托"));
        confirm(box);
        assertNotNull(dialogWith("您的申请已提交，合同号是:1"));
        assertEquals("", qty.getText().toString());

        price.setText("189.50");                              // no quantity: refused
        tap(form, "买入");
        assertEquals("请输入委托数量", toast());
    }

    @Test
    public void taiwanBuyTakesFourDigitCodesAndLotsOfAThousand() throws Exception {
        Activity a = serve();
        logIn(a, "台股买入", "123456", "111111");
        View form = screen(a);
        View search = search(form);
        edits(search).get(0).setText("2303");
        tap(search, "进入");
        assertNotNull(dump(form), find(form, "联电"));
        EditText price = edits(form).get(0), qty = edits(form).get(1);
        assertEquals("50.20", price.getText().toString());
        assertNotNull(find(form, "1992"));                    // 可买: the funds over the price
        tap(((View) price.getParent()).findViewById(3));
        assertEquals("50.21", price.getText().toString());
        tap(((View) qty.getParent()).findViewById(3));        // a lot of 1000
        tap(((View) qty.getParent()).findViewById(3));
        assertEquals("2000", qty.getText().toString());
        tap(form, "全仓");                                    // 可买 1991 in lots of 1000
        assertEquals("1000", qty.getText().toString());
        host.StartApp.screenshot(form, new java.io.File("target/trade-taiwan-form.png"));

        qty.setText("0");                                     // a harmless mistake
        tap(form, "买入");
        confirm(dialogWith("输入的数量无效"));
        qty.setText("1000");
        tap(form, "买入");
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String s = V2JyGgWtView2Test.shown(box);
        assertTrue(s, s.contains("2303") && s.contains("50.21") && s.contains("1000股") && s.contains("限价委托"));
        confirm(box);
        assertNotNull(dialogWith("您的申请已提交，合同号是:1"));
        assertEquals("", qty.getText().toString());           // cleared, the code kept and quoted again
        assertEquals("50.20", price.getText().toString());
        assertEquals("2303", text(form.findViewById(14)));
    }
}
