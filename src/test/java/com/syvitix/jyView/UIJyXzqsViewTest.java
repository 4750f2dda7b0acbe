package com.syvitix.jyView;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitix.jyframe.TradeKit.Sent;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Broker and branch pickers of the trade login: the choice is what the login is sent with. */
@RunWith(RobolectricTestRunner.class)
public class UIJyXzqsViewTest {

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void pickedBrokerAndBranchGoIntoTheLogin() throws Exception {
        Activity a = start();
        tap(a, "交易");
        tap(a, "银证转账");
        TextView branch = screen(a).findViewById(8193);
        tap(a, "模拟交易");
        assertNotNull(find(dialog(), "模拟交易"));
        tap(dialog(), "模拟测试");            // one branch: taken at once
        assertEquals("总部营业部", branch.getText().toString());
        tap(a, "模拟测试");
        tap(dialog(), "模拟交易");            // two branches: the branch is picked next
        assertEquals("", branch.getText().toString());
        tap(branch);
        assertNotNull(find(dialog(), "总部营业部"));
        tap(dialog(), "第一营业部");
        assertEquals("第一营业部", branch.getText().toString());
        List<EditText> e = edits(screen(a));
        e.get(0).setText("123456");
        e.get(1).setText("111111");
        tap(a, "交易登录");
        Sent login = sent().last("");
        JSONObject json = new JSONObject(login.json);
        assertEquals(2, json.getInt("tdx_yybid"));
        assertEquals("000200123456", json.getString("tdx_yhm"));
        loginReply(0, "", login.session, record(new Object[] {120, "88001", 125, "张三"}));
        reply(sent().last("gdcx"), 0, "", record(new Object[] {123, "A123456789", 125, 1}));
        back(a);
        tap(a, "账户管理");                   // the account is kept with its broker, masked
        assertNotNull(find(screen(a), "模拟交易"));
        assertNotNull(find(screen(a), "0002****3456"));
    }
}
