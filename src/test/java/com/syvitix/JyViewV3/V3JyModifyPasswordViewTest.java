package com.syvitix.JyViewV3;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 交易密码修改 (the newer form): old, new and confirm checked on the phone, then the request. */
@RunWith(RobolectricTestRunner.class)
public class V3JyModifyPasswordViewTest {

    private static void refused(Activity a, List<EditText> e, String old, String nw, String again, String why) {
        e.get(0).setText(old);
        e.get(1).setText(nw);
        e.get(2).setText(again);
        tap(screen(a), "确认修改");
        assertEquals(why, toast());
        assertEquals("", e.get(1).getText().toString());       // the fields are cleared
    }

    @Test
    public void passwordChangeChecksTheFieldsThenSendsTheOldAndNewPasswords() throws Exception {
        Activity a = serve();
        logIn(a, "交易密码修改", "123456", "111111");
        List<EditText> e = edits(screen(a));
        assertEquals("0001****3456", e.remove(0).getHint().toString());   // the account, not editable
        refused(a, e, "999999", "222222", "222222", "旧密码输入有误！");
        refused(a, e, "111111", "222222", "333333", "两次密码不一致！");
        refused(a, e, "111111", "2222", "2222", "密码位数必须为6位！");

        all(screen(a), CheckBox.class, new ArrayList<>()).get(0).setChecked(true);   // the fund password too
        e.get(0).setText("111111");
        e.get(1).setText("222222");
        e.get(2).setText("222222");
        tap(screen(a), "确认修改");
        confirm(dialogWith("您勾选了同步资金密码， 资金密码将会同步修改"));
        // the fund password (222222) is not the old trade password the sync sends: only that part fails
        confirm(dialogWith("修改交易密码成功，同步资金密码失败"));  // logged out, to log in anew
        assertTrue(com.syvitix.jyuser.ServiceLocator.sessionManager.getUserList().isEmpty());
        assertNotNull(find(screen(a), "交易登录"));
        assertNotNull(find(screen(a), "000100123456"));
    }
}
