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

/** 银行余额: the bank's password rule decides what is asked; the balance reply is shown. */
@RunWith(RobolectricTestRunner.class)
public class V2JyYhyeViewTest {

    @Test
    public void bankBalanceAsksForTheBankPasswordThenShowsTheBalance() throws Exception {
        Activity a = start();
        login(a, "银行余额", "123456", "111111");
        // the bank asks for its own password only (rule 2)
        reply(sent().last("yhcx"), 0, "", record(new Object[] {1101, "01", 1102, "工商银行", 1103, "6222001234",
                1123, "2", 132, "0", 121, "000100123456"}));
        View page = screen(a);
        assertNotNull(find(page, "01工商银行"));
        assertNotNull(find(page, "银行密码"));
        assertNull(find(page, "资金密码"));
        tap(page, "查询");
        confirm(dialogWith("请输入银行密码"));
        assertNull(sent().last("yhye"));
        List<EditText> e = edits(page);
        e.get(0).setText("333333");
        tap(page, "查询");
        Sent query = sent().last("yhye");
        assertEquals("333333", query.fields.get(1104));
        assertEquals("01", query.fields.get(1101));
        assertEquals("6222001234", query.fields.get(1103));
        reply(query, 0, "", record(new Object[] {113, "0", 1109, "8888.88"}));
        assertNotNull(find(page, "8888.88"));
    }
}
