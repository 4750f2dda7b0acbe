package com.syvitix.DialogViewV2;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.SessionManager;
import com.syvitix.AndroidCore.tdxParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trade lock after idle time, and unlocking it with the trade password. */
@RunWith(RobolectricTestRunner.class)
public class V2LockJyDialogTest {

    @Test
    public void tradeLocksAfterIdleTimeAndUnlocksWithThePassword() throws Exception {
        Activity a = serve();
        logIn(a, "银证转账", "123456", "111111");
        back(a);
        // the engine's second ticks: 300 idle seconds (the default lock time) do not lock yet
        for (int i = 0; i < 300; i++) AppManager.getInstance().getRootView().onNotify(268484641, new tdxParam(), 0);
        assertFalse(SessionManager.getInstance().isTradeLocked());
        AppManager.getInstance().getRootView().onNotify(268484641, new tdxParam(), 0);
        idle();
        assertTrue(SessionManager.getInstance().isTradeLocked());
        assertEquals("交易已锁定", toast());

        tap(a, "交易");
        tap(a, "银行余额");                      // a trade function asks for the unlock first
        View lock = dialogWith("0001****3456");
        edits(lock).get(0).setText("999999");
        tap(lock, "确定");
        assertEquals("输入的密码有误.", toast());
        assertTrue(SessionManager.getInstance().isTradeLocked());
        edits(lock).get(0).setText("111111");
        tap(lock, "确定");
        assertFalse(SessionManager.getInstance().isTradeLocked());
        assertNotNull(find(screen(a), "人民币"));   // then the function opens
    }
}
