/*
 * Checks the trade password change form. refused() fills the old, new and repeated password, taps
 * 修改, and confirms the box that must name the reason; the assert message is that reason, so a
 * missing box names what was expected. Five refusals cover an empty old password, a wrong current
 * one, a mismatch, reuse of the old one and a length below six, before a valid change succeeds.
 */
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

/** 修改交易密码: old password checked against the login's, new one twice, six digits; the request. */
@RunWith(RobolectricTestRunner.class)
public class V2JyXgmmViewTest {

    private static void refused(Activity a, List<EditText> e, String old, String nw, String again, String why) {
        e.get(0).setText(old);
        e.get(1).setText(nw);
        e.get(2).setText(again);
        tap(screen(a), "修改");
        View box = dialogWith(why);
        assertNotNull(why, box);
        confirm(box);
    }

    @Test
    public void passwordChangeChecksTheRulesThenSendsTheNewPassword() throws Exception {
        Activity a = serve();
        logIn(a, "修改交易密码", "123456", "111111");
        List<EditText> e = edits(screen(a));
        refused(a, e, "", "", "", "请输入原始密码");
        // 999999 differs from the 111111 typed at login, so this refusal comes from the
        // current-password check.
        refused(a, e, "999999", "222222", "222222", "当前交易密码不正确,请重新输入！");
        refused(a, e, "111111", "222222", "333333", "两次密码输入不一致,请重新输入");
        refused(a, e, "111111", "111111", "111111", "新密码不要和原密码相同");
        // 2222 passes the earlier checks and fails only on length, four digits instead of six.
        refused(a, e, "111111", "2222", "2222", "密码长度必须为6位，且0-9的数字(不能使用非法字符和字母)");

        e.get(0).setText("111111");
        e.get(1).setText("222222");
        e.get(2).setText("222222");
        tap(screen(a), "修改");
        assertNotNull(dialogWith("密码修改成功，请重新登录"));
    }
}
