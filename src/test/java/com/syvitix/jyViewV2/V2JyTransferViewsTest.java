package com.syvitix.jyViewV2;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.syvitix.jyframe.TradeKit.Sent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Moving money: securities to bank, the multi-bank transfer, fund collection, HK deposits and
 * withdrawals, and the HK password screen. Each checks what its code checks and sends what was
 * typed.
 */
@RunWith(RobolectricTestRunner.class)
public class V2JyTransferViewsTest {

    static long count(String mark) {
        return sent().sent.stream().filter(r -> mark.equals(r.mark)).count();
    }

    @Test
    public void securitiesToBankAsksOnlyThePasswordsTheBankNeeds() throws Exception {
        Activity a = start();
        login(a, "银证转账", "123456", "111111");
        tap(a, "证券转银行");
        View page = all(screen(a), ScrollView.class, new ArrayList<>()).get(1);
        reply(sent().last("yhcx"), 0, "", record(new Object[] {1101, "01", 1102, "工商银行", 1103, "6222001234",
                132, "0", 121, "000100123456", 1120, "3", 1121, "1"}));
        assertNotNull(find(page, "01工商银行"));
        assertNull(find(page, "银行密码"));                    // 1121: the fund password only
        reply(sent().last("zjye"), 0, "", record(new Object[] {302, "8000.00", 132, "0"}));
        assertNotNull(find(page, "8000.00"));
        List<EditText> e = edits(page);                       // amount, fund password
        tap(page, "转账");
        confirm(dialogWith("请输入资金密码"));
        e.get(1).setText("222222");
        e.get(0).setText("0");
        tap(page, "转账");
        confirm(dialogWith("请输入金额且不小于0元"));
        e.get(0).setText("300");
        tap(page, "转账");
        confirm(dialogWith("您确定要转出资金300 元吗？"));
        Sent t = sent().last("yhzzqcgbs");
        assertEquals("1", t.fields.get(1108));                // securities to bank
        assertEquals("300", t.fields.get(1107));
        assertEquals("222222", t.fields.get(135));
        assertEquals("01", t.fields.get(1101));
        assertEquals("6222001234", t.fields.get(1103));
        reply(t, 0, "", record(new Object[] {1106, "S0001", 149, ""}));
        assertNotNull(dialogWith("转账已报，流水号:S0001!\r\n请查看转账查询，以确认操作结果"));
        assertEquals("", e.get(0).getText().toString());
    }

    @Test
    public void multiBankTransferTurnsAroundAndSendsTheDirection() throws Exception {
        Activity a = start();
        login(a, "多银行转账", "123456", "111111");
        reply(sent().last("YHCX922"), 0, "", record(
                new Object[] {1101, "01", 1102, "工商银行", 1103, "6222001234", 132, "0", 121, "000100123456", 1120, "0", 1121, "1", 246, "1"},
                new Object[] {1101, "02", 1102, "建设银行", 1103, "6227005678", 132, "0", 121, "000100999999", 1120, "0", 1121, "3", 246, "0"}));
        View page = screen(a);
        assertNotNull(find(page, "工商银行(主000100123456)"));   // from the bank, to the securities account
        tap(page.findViewById(18));                          // turn around: securities to bank
        assertNotNull(find(page, "证券转银行"));
        assertNotNull(find(page, "主000100123456(工商银行)"));
        reply(sent().last("zqzyhkzzj1224"), 0, "", record(new Object[] {121, "000100123456", 132, "0", 302, "7000.00"}));
        assertNotNull(find(page, "7000.00"));
        List<EditText> e = edits(page);                       // amount, fund password (1121 of the account: 1)
        assertEquals(2, e.size());
        tap(page, "转账");
        assertEquals("请输入转账金额", toast());
        e.get(0).setText("500");
        tap(page, "转账");
        assertEquals("请输入资金密码", toast());
        e.get(1).setText("222222");
        tap(page, "转账");
        confirm(dialogWith("您确定转出资金500元吗？"));
        Sent t = sent().last("YZZZ900");
        assertEquals("1", t.fields.get(1108));
        assertEquals("000100123456", t.fields.get(121));
        assertEquals("01", t.fields.get(1101));
        assertEquals("6222001234", t.fields.get(1103));
        assertEquals("500", t.fields.get(1107));
        assertEquals("222222", t.fields.get(135));
        reply(t, 0, "", record(new Object[] {1106, "D0001", 149, ""}));
        assertNotNull(dialogWith("转账请求已提交，请在转账查询中查看查询结果，流水号是:D0001"));
        assertEquals("", e.get(0).getText().toString());
    }

    @Test
    public void fundCollectionNeedsTheOutPasswordAndSendsTheMainAccount() throws Exception {
        Activity a = start();
        login(a, "资金归集", "123456", "111111");
        reply(sent().last("yhcx922"), 0, "", record(
                new Object[] {1102, "工商银行", 121, "000100123456", 132, "0", 246, "1", 301, "5000.00"},
                new Object[] {1102, "建设银行", 121, "000100999999", 132, "0", 246, "0", 301, "800.00"}));
        View page = screen(a);
        assertNotNull(find(page, "(主)000100123456工商银行"));   // only main accounts collect
        assertEquals("000100123456", sent().last("zjye").fields.get(121));
        reply(sent().last("zjye"), 0, "", record(new Object[] {302, "5800.00"}));
        assertNotNull(find(page, "5800.00"));
        tap(page, "资金归集");
        confirm(dialogWith("请输入转出密码"));
        assertNull(sent().last("zjgj132"));
        edits(page).get(0).setText("333333");
        tap(page, "资金归集");
        confirm(dialogWith("您确定将所有资金账号上的资金转移到账号000100123456吗?"));
        Sent t = sent().last("zjgj132");
        assertEquals("333333", t.fields.get(135));
        assertEquals("000100123456", t.fields.get(229));
        assertEquals("0", t.fields.get(132));
        reply(t, 0, "", record(new Object[] {149, ""}));
        assertNotNull(dialogWith("资金归集已完成！"));
        assertEquals("", edits(page).get(0).getText().toString());
        assertEquals(2, count("yhcx922"));                    // the accounts are asked again
    }

    @Test
    public void hkWithdrawalIsCheckedAgainstTheWithdrawableAndSent() throws Exception {
        Activity a = start();
        login(a, "港股资金存取", "123456", "111111");
        reply(sent().last("yhcx"), 0, "", record(new Object[] {1101, "HK01", 1102, "汇丰银行", 1103, "HK-889900"}));
        View page = screen(a);
        assertNotNull(find(page, "HK01"));
        assertNotNull(find(page, "HK-889900"));
        tap(page, "提交");
        confirm(dialogWith("请输入操作金额！"));
        tap(page, "存款");                                    // the operation: withdraw
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取款");
        Sent kq = sent().last("yhye");
        assertEquals("2", kq.fields.get(132));                // in HK dollars
        reply(kq, 0, "", record(new Object[] {300, "5000.00"}));
        assertNotNull(find(page, "5000.00"));
        EditText amount = edits(page).get(0);
        amount.setText("6000");
        tap(page, "提交");
        confirm(dialogWith("操作金额大于可取金额！"));
        amount.setText("3000");
        tap(page, "提交");
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String shown = "";
        for (android.widget.TextView t : all(box, android.widget.TextView.class, new ArrayList<>())) shown += t.getText();
        assertTrue(shown, shown.contains("取款金额 ：3000港币") && shown.contains("银行账户：HK-889900"));
        confirm(box);
        Sent t = sent().last("yhzzqcgbs");
        assertEquals("1", t.fields.get(1108));
        assertEquals("HK01", t.fields.get(1101));
        assertEquals("HK-889900", t.fields.get(1103));
        assertEquals("2", t.fields.get(132));
        assertEquals("3000", t.fields.get(1107));
        reply(t, 0, "", record(new Object[] {1106, "取款申请已受理"}));
        assertNotNull(dialogWith("取款申请已受理"));
        assertEquals("", amount.getText().toString());
    }

    @Test
    public void hkPasswordScreenChecksTheFieldsAndTurnsTheTradePasswordOff() throws Exception {
        Activity a = start();
        login(a, "修改港股密码", "123456", "111111");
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
        tap(page.findViewById(20));                           // the trade change needs its fields too
        confirm(dialogWith("请输入旧交易密码"));
        e.get(3).setText("111111");
        e.get(4).setText("777777");
        e.get(5).setText("777777");
        tap(page.findViewById(20));
        Sent change = sent().last("xgggmm_106");
        assertEquals("555555", change.fields.get(136));
        assertEquals("111111", change.fields.get(135));
        assertEquals("777777", change.fields.get(137));

        tap(page, "停用交易密码");
        Sent off = sent().last("qtjymm_2122");
        assertEquals("1", off.fields.get(1227));
        reply(off, 0, "", record(new Object[] {149, ""}));
        assertEquals("交易密码停用已经提交", toast());
        assertNotNull(find(page, "启用交易密码"));
        reply(change, 0, "", record(new Object[] {149, ""}));
        assertEquals("密码修改成功，请重新登录", toast());
    }
}
