package com.syvitix.AndroidNew.wxapi;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.javaControl.CallBackMessage;
import com.syvitix.tdxMsgZx.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Weibo sign-in from the user-centre login screen's 新浪微博 button. */
@RunWith(RobolectricTestRunner.class)
public class WBAuthActivityTest {

    /** Taps the login screen's 新浪微博 and hands in Weibo's answer for this id, as the device gives it. */
    private static WBAuthActivity weibo(Activity a, String uid) {
        openDrawer(a);
        all(screen(a), CallBackMessage.class).get(0).performClick();
        idle();
        click(screen(a), "新浪微博");
        Intent auth = shadowOf(a).getNextStartedActivity();
        assertEquals(WBAuthActivity.class.getName(), auth.getComponent().getClassName());
        WBAuthActivity wb = Robolectric.buildActivity(WBAuthActivity.class, auth).setup().get();
        wb.onActivityResult(32973, Activity.RESULT_OK, new Intent().putExtra("uid", uid)
                .putExtra("access_token", "wbtk").putExtra("userName", "微博用户"));
        idle();
        return wb;
    }

    /** A Weibo id linked to no account is bound by logging in; then Weibo logs that account in. */
    @Test
    public void weiboSignInLogsInTheAccountItWasBoundTo() throws Exception {
        Activity a = start();
        LoginManager lm = AppManager.getInstance().getMsgZxManager();
        weibo(a, "5123");
        until(() -> text(screen(a), "登陆绑定") != null);       // the user centre knows no account for it
        com.syvitix.AndroidCore.FrameKit.idle(a);
        host.StartApp.screenshot(screen(a), new java.io.File("target/weibo-bind.png"));
        android.widget.TextView zc = text(screen(a), "注册");   // the login screen's own top-bar button stays there
        assertTrue(zc == null || zc.getWidth() == 0);
        click(screen(a), "登陆绑定");
        type(edits(screen(a)).get(0), "13800138000");
        type(edits(screen(a)).get(1), "abc123");
        click(screen(a), "登   录");
        until(lm::isLoggedIn);
        settle();                                               // the link the login sends
        openDrawer(a);
        click(screen(a), "个人资料");
        click(screen(a), "退出当前一户通账号");
        engineClick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 1);
        until(() -> !lm.isLoggedIn());

        WBAuthActivity wb = weibo(a, "5123");
        until(lm::isLoggedIn);
        assertEquals("13800138000", lm.getZhInfo().account);
        assertEquals("小明", lm.getZhInfo().zhName);
        assertTrue(wb.isFinishing());
        openDrawer(a);
        host.StartApp.screenshot(screen(a), new java.io.File("target/weibo-signin.png"));
    }
}
