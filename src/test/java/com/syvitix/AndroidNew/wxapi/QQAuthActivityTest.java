/*
 * Walks QQ sign-in from the main activity: the drawer, the first CallBackMessage (the login
 * screen), and its QQ button. That button starts QQAuthActivity, which the test then builds from
 * the captured intent. With no QQ app installed the activity first shows an error toast. The test
 * then delivers the result QQ would return, and checks that openid Q1 logs in the linked
 * user-centre account and closes the activity. UserInfo.answer is static and supplies the nickname
 * QQ would report, so it is cleared after each test.
 */
package com.syvitix.AndroidNew.wxapi;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.javaControl.CallBackMessage;
import com.syvitix.tdxMsgZx.LoginManager;
import com.tencent.connect.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** QQ sign-in from the user-centre login screen's QQ button. */
@RunWith(RobolectricTestRunner.class)
public class QQAuthActivityTest {

    @After
    public void tearDown() {
        // Clears the static answer so it does not leak into the next test's UserInfo.
        UserInfo.answer = null;
    }

    /** QQ id Q1 is linked to 13800138000 (小明) on the user centre, as data/yht.txt ships it. */
    @Test
    public void qqSignInLogsInTheLinkedUserCentreAccount() throws Exception {
        Activity a = start();
        openDrawer(a);
        all(screen(a), CallBackMessage.class).get(0).performClick();
        idle();
        click(screen(a), "QQ");
        // Robolectric records the started intent rather than starting the activity, so the
        // activity is built from this intent and receives the same extras.
        Intent auth = shadowOf(a).getNextStartedActivity();
        assertEquals(QQAuthActivity.class.getName(), auth.getComponent().getClassName());
        QQAuthActivity qq = Robolectric.buildActivity(QQAuthActivity.class, auth).setup().get();
        assertEquals("登陆错误.", toast()); // no QQ app to sign in with

        UserInfo.answer = new JSONObject().put("nickname", "企鹅");   // QQ's answers, as the device gives them
        String response = new JSONObject().put("ret", 0).put("openid", "Q1")
                .put("access_token", "qqtk").put("expires_in", "7776000").toString();
        // The QQ reply arrives as JSON under key_response; ret 0 with openid Q1 is what the user
        // centre links to an account.
        qq.onActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra("key_response", response));
        LoginManager lm = AppManager.getInstance().getMsgZxManager();
        // Login finishes asynchronously, so the test polls until the LoginManager reports it.
        until(lm::isLoggedIn);
        assertEquals("13800138000", lm.getZhInfo().account);
        assertEquals("小明", lm.getZhInfo().zhName);
        assertTrue(qq.isFinishing());
        openDrawer(a);
        assertNotNull(text(screen(a), "小明"));
        host.StartApp.screenshot(screen(a), new java.io.File("target/qq-signin.png"));
    }
}
