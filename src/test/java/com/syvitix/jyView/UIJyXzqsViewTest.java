package com.syvitix.jyView;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.syvitix.jyuser.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Broker and branch pickers of the trade login: the choice is what the login is sent with (the trade servers' replacement answers). */
@RunWith(RobolectricTestRunner.class)
public class UIJyXzqsViewTest {

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void pickedBrokerAndBranchGoIntoTheLogin() throws Exception {
        Activity a = serve();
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
        assertNotNull(find(dialog(), "第一营业部"));
        tap(dialog(), "总部营业部");
        assertEquals("总部营业部", branch.getText().toString());
        logIn(screen(a), "123456", "111111");  // the account the branch's prefix completes: 000100123456
        assertEquals("张三", ServiceLocator.sessionManager.getCurrentUser().clientName);
        back(a);
        tap(a, "账户管理");                   // the account is kept with its broker, masked
        assertNotNull(find(screen(a), "模拟交易"));
        assertNotNull(find(screen(a), "0001****3456"));
    }
}
