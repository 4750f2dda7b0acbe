package com.syvitix.JyViewV4;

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

/**
 * The one-stop HK order form (港股买入): the market follows the code, the order types follow the
 * market, and with the broker's ORDERZJMM the trade password is asked before the order goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class V4JyGgOnenessWtViewTest {

    @Test
    public void connectCodeTakesLimitOrMarketAndAsksTheTradePassword() throws Exception {
        Activity a = start();
        AppManager.getInstance().writeIntIni("TradeBase", "ORDERZJMM", 1,
                AppManager.getInstance().GetUserDataPath() + "syscfg/qs115/tradecfg.ini");
        login(a, "港股买入", "123456", "111111");
        View form = screen(a);
        tap(form.findViewById(14));
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        edits(search).get(0).setText("600000");
        tap(search, "进入");
        hqReply(sent().last("HQREQ_MPFINDSYMBOL"), 0, "[\"[1,\\\"600000\\\",\\\"浦发银行\\\"]\"]");
        Sent quote = sent().last("sccx_102");
        reply(quote, 0, "", record(new Object[] {141, "浦发银行", 100, 1, 949, "10.50", 946, "10.00", 187, 100, 226, "0.01"}));
        Sent info = sent().last("zqxx_1124");
        assertEquals("HGT", info.fields.get(1223));
        reply(info, 0, "", record(new Object[] {301, "10000.00", 145, "10.50", 187, 100}));
        reply(sent().last("jskms_110"), 0, "", record(new Object[] {201, 900}));
        EditText price = edits(form).get(0), qty = edits(form).get(1);
        assertEquals("10.50", price.getText().toString());
        tap(form, "半仓");
        assertEquals("500", qty.getText().toString());

        tap(form, "限价委托");                                 // limit or market for connect codes
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "市价委托");
        assertNotNull(find(form, "市价委托"));
        tap(form, "沪股通买入");                              // the button names the code's market
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String shown = "";
        for (android.widget.TextView t : all(box, android.widget.TextView.class, new java.util.ArrayList<>())) shown += t.getText();
        assertTrue(shown, shown.contains("600000") && shown.contains("浦发银行") && shown.contains("500股")
                && shown.contains("市价委托"));
        tap(box, "确认");
        View pwd = dialogWith("交易密码验证");                 // the broker asks for the trade password
        assertNotNull(pwd);
        assertNull(sent().last("gpwt_202"));
        tap(pwd, "确定");                                     // empty: refused
        assertEquals("请输入当前账号交易密码", toast());
        assertNull(sent().last("gpwt_202"));
        edits(pwd).get(0).setText("654321");
        tap(pwd, "确定");
        Sent order = sent().last("gpwt_202");
        assertEquals("HGT", order.fields.get(100));
        assertEquals("600000", order.fields.get(140));
        assertEquals("500", order.fields.get(144));
        assertEquals("1", order.fields.get(166));
        assertEquals("654321", order.fields.get(135));
        reply(order, 0, "", record(new Object[] {146, "G0001", 149, ""}));
        assertNotNull(dialogWith("您的申请已提交，合同号是:G0001"));
        assertEquals("", qty.getText().toString());
    }
}
