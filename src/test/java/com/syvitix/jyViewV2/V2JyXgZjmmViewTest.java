/*
 * Runs the fund password change form through a table of bad inputs. Each row holds the three field
 * texts and the message its box must show, and each box is confirmed so the next attempt starts
 * clean. Afterwards a wrong old password is refused by the server's answer, and the right one,
 * 222222, succeeds and clears the form.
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

/** 修改资金密码: the fields are checked in turn; the request carries old and new password. */
@RunWith(RobolectricTestRunner.class)
public class V2JyXgZjmmViewTest {

    @Test
    public void fundPasswordChangeIsCheckedThenSent() throws Exception {
        Activity a = serve();
        logIn(a, "修改资金密码", "123456", "111111");
        List<EditText> e = edits(screen(a));
        // The rows run from an empty old password through empty new and confirm fields and a
        // mismatch to a new password equal to the old one, each row failing exactly one check.
        String[][] cases = {{"", "", "", "请输入原始密码"}, {"444444", "", "", "请输入新资金密码"},
                {"444444", "555555", "", "请输入确认新密码"}, {"444444", "555555", "666666", "两次密码输入不一致,请重新输入"},
                {"444444", "444444", "444444", "新密码不要和原密码相同"}};
        for (String[] c : cases) {
            e.get(0).setText(c[0]);
            e.get(1).setText(c[1]);
            e.get(2).setText(c[2]);
            tap(screen(a), "修改");
            View box = dialogWith(c[3]);
            assertNotNull(c[3], box);
            confirm(box);
        }
        e.get(0).setText("444444");                          // the server checks the old one
        e.get(1).setText("555555");
        e.get(2).setText("555555");
        tap(screen(a), "修改");
        confirm(dialogWith("原资金密码错误"));
        e.get(0).setText("222222");
        e.get(1).setText("555555");
        e.get(2).setText("555555");
        tap(screen(a), "修改");
        assertEquals("密码修改成功", toast());
        assertEquals("", e.get(0).getText().toString());      // and the form is cleared
    }
}
