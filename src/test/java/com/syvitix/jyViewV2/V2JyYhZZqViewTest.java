package com.syvitix.jyViewV2;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.syvitix.jyframe.TradeKit.Sent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 银证转账, bank to securities: the bank from the bank query, the checks, the confirmed request. */
@RunWith(RobolectricTestRunner.class)
public class V2JyYhZZqViewTest {

    @Test
    public void transferChecksPasswordsAndAmountThenSendsThem() throws Exception {
        Activity a = start();
        login(a, "银证转账", "123456", "111111");
        for (Sent s : new java.util.ArrayList<>(sent().sent)) if ("yhcx".equals(s.mark))
            reply(s, 0, "", record(new Object[] {1101, "01", 1102, "工商银行", 1103, "6222001234", 132, "0", 121,
                    "000100123456", 1120, "3", 1121, "3"}));
        View page = screen(a);
        assertNotNull(find(page, "01工商银行"));               // the bank from the query
        List<EditText> e = edits(page);                       // amount, fund and bank password
        tap(page, "转账");
        confirm(dialogWith("请输入资金密码"));            // shown, then dismissed
        e.get(1).setText("222222");
        tap(page, "转账");
        confirm(dialogWith("请输入银行密码"));            // shown, then dismissed
        e.get(2).setText("333333");
        e.get(0).setText("0");
        tap(page, "转账");
        confirm(dialogWith("请输入金额且不小于0元"));            // shown, then dismissed
        e.get(0).setText("500");
        tap(page, "转账");
        confirm(dialogWith("您确定要转入资金500 元吗？"));
        Sent t = sent().last("yhzzqcgbs");
        assertEquals("500", t.fields.get(1107));
        assertEquals("222222", t.fields.get(135));
        assertEquals("333333", t.fields.get(1104));
        assertEquals("01", t.fields.get(1101));
        assertEquals("6222001234", t.fields.get(1103));
        assertEquals("0", t.fields.get(1108));                  // bank to securities
        reply(t, 0, "", record(new Object[] {1106, "T0001", 149, ""}));
        assertNotNull(dialogWith("转账已报，流水号:T0001!\r\n请查看转账查询，以确认操作结果"));
    }
}
