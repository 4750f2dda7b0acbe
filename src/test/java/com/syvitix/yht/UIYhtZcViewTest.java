/*
 * Exercises the register screen, UIYhtZcView, which the login form opens for both 注册 and 忘记密码. A
 * phone screen opened directly with open is tested as well. SMS codes are read back with smsCode.
 * Each flow that checks a code first submits one chosen to differ from the real code and waits for
 * 验证码错误, then submits the real one. Password fields are typed with keys, so the app's keyboard is
 * used and the tests can check it closes when the form completes. Outcomes are read from toasts
 * and from AppManager's login state.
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
public class UIYhtZcViewTest {
    /**
     * From the drawer's user button, the login screen's 注册 opens the register screen; register
     * with the SMS code from the device log, then log in with the new account.
     */
    @Test
    public void registerWithTheCodeThenLogInWithThePassword() throws Exception {
        Activity a = start();
        openDrawer(a);
        all(screen(a), CallBackMessage.class).get(0).performClick();
        idle();
        click(screen(a), "注册");
        assertTrue(AppManager.getInstance().getViewManager().getCurrentView() instanceof UIYhtZcView);
        List<EditText> in = edits(screen(a));
        type(in.get(0), "13900139000");
        click(screen(a), "获取验证码");
        // Waiting for the sent toast before reading the code means the request has gone out when
        // smsCode is asked.
        until(() -> "短信已发送，请注意查收".equals(toast()));
        String code = smsCode("13900139000");
        assertNotNull(code);
        // A code certain to differ from the real one: 654321 when the real code is 123456,
        // otherwise 123456.
        type(in.get(1), code.equals("123456") ? "654321" : "123456");
        keys(in.get(2), "abc123");
        keys(in.get(3), "abc123");
        click(screen(a), "注   册");
        until(() -> "验证码错误".equals(toast()));
        type(in.get(1), code);
        click(screen(a), "注   册");
        until(() -> "注册成功".equals(toast()));
        settle();
        assertFalse("the keyboard closes with the register form", AppManager.getInstance().getKeyBoard().IsKeyBoardShow());

        openDrawer(a);
        all(screen(a), CallBackMessage.class).get(0).performClick();
        idle();
        List<EditText> login = edits(screen(a));
        type(login.get(0), "13900139000");
        // abc124 differs from the registered abc123 in one character and must be refused as a
        // wrong password.
        keys(login.get(1), "abc124");
        click(screen(a), "登   录");
        until(() -> "密码错误".equals(toast()));
        assertFalse(AppManager.getInstance().getMsgZxManager().isLoggedIn());
        keys(login.get(1), "abc123");
        click(screen(a), "登   录");
        until(() -> AppManager.getInstance().getMsgZxManager().isLoggedIn());
        // The expected name ends in the phone's last four digits: 13900139000 gives 用户9000.
        assertEquals("用户9000", AppManager.getInstance().getMsgZxManager().getZhInfo().zhName);
        idle();
        assertFalse("the keyboard closes with the login form", AppManager.getInstance().getKeyBoard().IsKeyBoardShow());
    }

    /** The 修改手机号码 screen registers the phone with the initial password typed on it, which then logs in. */
    @Test
    public void phoneScreenRegistersWithTheInitialPasswordTyped() throws Exception {
        Activity a = start();
        // Opened directly with no bundle, not through the drawer.
        open(0x63070000, null);
        List<EditText> in = edits(screen(a));
        type(in.get(0), "13700137000");
        click(screen(a), "获取验证码");
        until(() -> smsCode("13700137000") != null);
        // On this screen the password field comes before the code field, the reverse of the
        // register screen's order.
        type(in.get(1), "abc789");
        type(in.get(2), smsCode("13700137000"));
        host.StartApp.screenshot(screen(a), new java.io.File("target/phone-register.png"));
        click(screen(a), "注   册");
        // The registration answer is a dialog; back dismisses it so the login that follows works
        // on the screen underneath.
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        back();
        logIn(a, "13700137000", "abc789");
    }

    /** The login screen's 忘记密码: a new password set with the SMS code, typed by keys, logs in. */
    @Test
    public void resetPasswordWithTheCodeThenLogInWithTheNewOne() throws Exception {
        Activity a = start();
        openDrawer(a);
        all(screen(a), CallBackMessage.class).get(0).performClick();
        idle();
        click(screen(a), "忘记密码");
        assertTrue(AppManager.getInstance().getViewManager().getCurrentView() instanceof UIYhtZcView);
        List<EditText> in = edits(screen(a));
        // Here the phone is typed with keys as well, so every field of the reset form goes through
        // the app's keyboard.
        keys(in.get(0), "13800138000");
        click(screen(a), "获取验证码");
        until(() -> smsCode("13800138000") != null);
        keys(in.get(1), smsCode("13800138000"));
        keys(in.get(2), "new777");
        keys(in.get(3), "new777");
        click(screen(a), "确   定");
        until(() -> "重置密码成功".equals(toast()));
        settle();
        assertFalse("the keyboard closes with the reset form", AppManager.getInstance().getKeyBoard().IsKeyBoardShow());
        com.syvitix.View.Finger.frames(a);
        host.StartApp.screenshot(screen(a), new java.io.File("target/reset-password-after.png"));

        // Logging in with new777 proves the reset was stored.
        logIn(a, "13800138000", "new777");
        assertEquals("小明", AppManager.getInstance().getMsgZxManager().getZhInfo().zhName);
    }

    /** 忘记密码 refused for a wrong code: the request ends there, no expiry notice half a minute later. */
    @Test
    public void resetRefusedForAWrongCodeLeavesNoExpiryNoticeBehind() throws Exception {
        Activity a = start();
        openDrawer(a);
        all(screen(a), CallBackMessage.class).get(0).performClick();
        idle();
        click(screen(a), "忘记密码");
        List<EditText> in = edits(screen(a));
        type(in.get(0), "13800138000");
        click(screen(a), "获取验证码");
        until(() -> smsCode("13800138000") != null);
        // A code certain to differ from the real one, chosen as in the register test.
        type(in.get(1), smsCode("13800138000").equals("123456") ? "654321" : "123456");
        type(in.get(2), "new777");
        type(in.get(3), "new777");
        click(screen(a), "确   定");
        until(() -> "验证码错误".equals(toast()));
        // Advances the main looper 31 seconds, past the half minute, so any timer left by the
        // request would fire; the toast must still be the refusal.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        assertEquals("验证码错误", toast());
    }
}
