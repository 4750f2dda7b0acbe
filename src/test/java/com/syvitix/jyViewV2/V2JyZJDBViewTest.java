package com.syvitix.jyViewV2;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.syvitix.jyframe.TradeKit.Sent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 资金调拨: moving funds from the main capital account to a sub account. */
@RunWith(RobolectricTestRunner.class)
public class V2JyZJDBViewTest {

    @Test
    public void fundTransferBetweenAccountsIsCheckedAndSent() throws Exception {
        Activity a = start();
        login(a, "资金调拨", "123456", "111111");
        reply(sent().last("yhcx"), 0, "", record(
                new Object[] {121, "000100123456", 1102, "工商银行", 246, "1", 132, "0", 1101, "01", 301, "5000.00"},
                new Object[] {121, "000100123457", 1102, "建设银行", 246, "0", 132, "0", 1101, "02", 301, "100.00"}));
        View page = screen(a);
        assertEquals("主-000100123456工商银行", text(page.findViewById(5)));
        tap(page, "确     定");                                // both sides are the same account
        confirm(dialogWith("转入账号不要与转出账号相同"));
        tap(page.findViewById(5));
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "辅-000100123457建设银行");
        assertEquals("辅-000100123457建设银行", text(page.findViewById(5)));
        tap(page, "确     定");
        confirm(dialogWith("请输入转账金额"));
        edits(page).get(0).setText("1000");
        tap(page, "确     定");
        confirm(dialogWith("您确定将000100123456的资金1000元转移到000100123457吗?"));
        Sent t = sent().last("zz");
        assertEquals("000100123456", t.fields.get(228));
        assertEquals("000100123457", t.fields.get(229));
        assertEquals("1000", t.fields.get(1107));
        reply(t, 0, "", record(new Object[] {149, "划转成功"}));
        assertNotNull(dialogWith("划转成功"));
    }
}
