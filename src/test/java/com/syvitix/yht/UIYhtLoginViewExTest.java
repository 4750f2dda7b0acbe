/*
 * Drives login from the drawer's user button, the first CallBackMessage on screen. The password
 * test types on the app's keyboard and checks that the keyboard closes after login. It also checks
 * that back first closes the drawer and then asks for a second press before exiting. The SMS test
 * reads the code from the device log and first submits a code that must differ from it, expecting
 * a refusal. Login state and the profile name are read from AppManager.
 */
package com.syvitix.yht;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.javaControl.CallBackMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIYhtLoginViewExTest {
    /** Password login: the shipped user's 13800138000 / abc123, typed on the keys each field shows. */
    @Test
    public void passwordLoginTypedOnTheKeyboard() throws Exception {
        Activity a = start();
        openDrawer(a);
        all(screen(a), CallBackMessage.class).get(0).performClick();
        idle();
        List<EditText> in = edits(screen(a));
        keys(in.get(0), "13800138000");
        keys(in.get(1), "abc123");
        // Confirms the keyboard-typed password reached the field intact before the screenshots and
        // login.
        assertEquals("abc123", in.get(1).getText().toString());
        com.syvitix.View.Finger.frames(a);                  // the drawer's closing frames
        host.StartApp.screenshot(screen(a), new java.io.File("target/login-password.png"));
        // Switches the keyboard to its ABC page so the second screenshot shows the letter layout.
        click(AppManager.getInstance().getKeyBoard().GetView(), "ABC");
        host.StartApp.screenshot(AppManager.getInstance().getKeyBoard().GetView().getRootView(), new java.io.File("target/login-password-keyboard.png"));
        click(screen(a), "登   录");
        until(() -> AppManager.getInstance().getMsgZxManager().isLoggedIn());
        assertEquals("小明", AppManager.getInstance().getMsgZxManager().getZhInfo().zhName);
        idle();
        // Idling first lets the form finish closing, so the keyboard state read is final.
        assertFalse("the keyboard closes with the login form", AppManager.getInstance().getKeyBoard().IsKeyBoardShow());
        com.syvitix.View.Finger.frames(a);
        host.StartApp.screenshot(screen(a), new java.io.File("target/login-password-after.png"));
        openDrawer(a);                                      // back through the window, after the typed-in form closed
        com.syvitix.jyframe.TradeKit.back(a);           // through the window
        com.syvitix.View.Finger.frames(a);                  // the drawer's closing slide
        // The first back only closes the drawer; the second, below, reaches the exit prompt
        // instead of leaving.
        assertFalse("back closes the drawer", com.syvitix.AndroidCore.TradeSessionManager.getInstance().getSlidingMenu().isMenuShowing());
        host.StartApp.screenshot(screen(a), new java.io.File("target/login-drawer-back.png"));
        com.syvitix.jyframe.TradeKit.back(a);           // through the window
        assertEquals("再按一次退出程序", toast());
    }

    /** SMS login: the code from the device log logs in; a wrong one is refused. */
    @Test
    public void smsLoginWithTheCodeFromTheDeviceLog() throws Exception {
        Activity a = start();
        openDrawer(a);
        assertNotNull(text(screen(a), "尚未登录"));
        all(screen(a), CallBackMessage.class).get(0).performClick();
        idle();
        click(screen(a), "短信验证登录");
        List<EditText> in = edits(screen(a));
        type(in.get(0), "13800138000");
        click(screen(a), "获取验证码");
        until(() -> smsCode("13800138000") != null);
        String code = smsCode("13800138000");
        // Picks a code certain to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(in.get(1), code.equals("000000") ? "111111" : "000000");
        click(screen(a), "登   录");
        until(() -> "验证码错误".equals(toast()));
        assertFalse(AppManager.getInstance().getMsgZxManager().isLoggedIn());
        // The real code replaces the refused one in the same field, so the second attempt must
        // succeed.
        type(in.get(1), code);
        click(screen(a), "登   录");
        until(() -> AppManager.getInstance().getMsgZxManager().isLoggedIn());
        assertEquals("小明", AppManager.getInstance().getMsgZxManager().getZhInfo().zhName);
        openDrawer(a);
        assertNotNull(text(screen(a), "小明"));
    }
}
