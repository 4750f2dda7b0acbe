package com.syvitix.JyViewV4;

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

/**
 * The one-stop HK order form (港股买入), with the brokers' trade servers' replacement answering:
 * the market follows the code, the order types follow the market, and with the broker's
 * ORDERZJMM the trade password is asked before the order goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class V4JyGgOnenessWtViewTest {

    @Test
    public void connectCodeTakesLimitOrMarketAndAsksTheTradePassword() throws Exception {
        Activity a = serve();
        AppManager.getInstance().writeIntIni("TradeBase", "ORDERZJMM", 1,
                AppManager.getInstance().GetUserDataPath() + "syscfg/qs115/tradecfg.ini");
        logIn(a, "港股买入", "123456", "111111");
        View form = screen(a);
        tap(form.findViewById(14));
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        edits(search).get(0).setText("600000");
        tap(search, "进入");
        EditText price = edits(form).get(0), qty = edits(form).get(1);
        assertEquals(dump(form), "8.61", price.getText().toString());
        tap(form, "半仓");                                     // half of the 11600 that 100000.00 buys
        assertEquals("5800", qty.getText().toString());
        host.StartApp.screenshot(form, new java.io.File("target/trade-hk-oneness-form.png"));

        tap(form, "限价委托");                                 // limit or market for connect codes
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "市价委托");
        assertNotNull(find(form, "市价委托"));
        tap(form, "沪股通买入");                              // the button names the code's market
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String shown = "";
        for (android.widget.TextView t : all(box, android.widget.TextView.class, new java.util.ArrayList<>())) shown += t.getText();
        assertTrue(shown, shown.contains("600000") && shown.contains("浦发银行") && shown.contains("5800股")
                && shown.contains("市价委托"));
        tap(box, "确认");
        View pwd = dialogWith("交易密码验证");                 // the broker asks for the trade password
        assertNotNull(pwd);
        tap(pwd, "确定");                                     // empty: refused, nothing sent
        assertEquals("请输入当前账号交易密码", toast());
        assertNull(dialogWith("您的申请已提交，合同号是:1"));
        edits(pwd).get(0).setText("111111");
        tap(pwd, "确定");
        assertNotNull(dialogWith("您的申请已提交，合同号是:1"));
        assertEquals("", qty.getText().toString());
    }
}
