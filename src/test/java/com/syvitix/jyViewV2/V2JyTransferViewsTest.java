package com.syvitix.jyViewV2;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The multi-bank transfer and the HK password screen, with the brokers' server (the replacement)
 * answering: each checks what its code checks before anything goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class V2JyTransferViewsTest {

    @Test
    public void multiBankTransferTurnsAroundAndSendsTheDirection() throws Exception {
        Activity a = serve();
        logIn(a, "多银行转账", "123456", "111111");
        View page = screen(a);
        assertNotNull(find(page, "工商银行(主000100123456)"));   // from the bank, to the securities account
        tap(page.findViewById(18));                          // turn around: securities to bank
        assertNotNull(find(page, "证券转银行"));
        assertNotNull(find(page, "主000100123456(工商银行)"));
        assertNotNull(find(page, "100000.00"));               // what can be taken out
        List<EditText> e = edits(page);                       // amount, fund password (the account's 1121: 1)
        assertEquals(2, e.size());
        tap(page, "转账");
        assertEquals("请输入转账金额", toast());
        type(a, e.get(0), "500");
        tap(page, "转账");
        assertEquals("请输入资金密码", toast());
        type(a, e.get(1), "222222");
        tap(page, "转账");
        confirm(dialogWith("您确定转出资金500元吗？"));
        assertNotNull(dialogWith("转账请求已提交，请在转账查询中查看查询结果，流水号是:1"));
        assertEquals("", e.get(0).getText().toString());
    }

    @Test
    public void securitiesToBankTakesASixFigureAmount() throws Exception {
        Activity a = serve();
        logIn(a, "银证转账", "123456", "111111");
        com.syvitix.View.Finger.tap(a, find(screen(a), "证券转银行"));   // the tab, as a finger taps it
        EditText amount = edits(all(screen(a), android.widget.ScrollView.class, new java.util.ArrayList<>()).get(1)).get(0);
        type(a, amount, "100000");
        assertEquals("100000", amount.getText().toString());
    }

    @Test
    public void hkPasswordScreenChecksTheFieldsAndTurnsTheTradePasswordOff() throws Exception {
        Activity a = serve();
        logIn(a, "修改港股密码", "123456", "111111");
        View page = screen(a);
        List<EditText> e = edits(page);                       // login: old, new, again; trade: old, new, again
        e.get(1).setText("555555");
        tap(page.findViewById(19));
        confirm(dialogWith("请输入旧登录密码"));
        e.get(0).setText("444444");
        e.get(2).setText("666666");
        tap(page.findViewById(19));
        confirm(dialogWith("两次新登录密码输入不一致,请重新输入"));
        e.get(2).setText("555555");
        tap(page.findViewById(19));                           // the old login password is the server's to check
        confirm(dialogWith("原交易密码错误"));
        e.get(0).setText("111111");
        e.get(1).setText("555555");
        tap(page, "停用交易密码");
        assertEquals("交易密码停用已经提交", toast());
        assertNotNull(find(page, "启用交易密码"));
        e.get(2).setText("555555");
        tap(page.findViewById(20));                           // the trade change needs its fields too
        confirm(dialogWith("请输入旧交易密码"));
        e.get(3).setText("111111");
        e.get(4).setText("777777");
        e.get(5).setText("777777");
        tap(page.findViewById(20));
        assertEquals("密码修改成功，请重新登录", toast());
    }
}
