package com.syvitix.AndroidNew.wxapi;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.javaControl.CallBackMessage;
import com.syvitix.xxzx.XxzxKit.Engine;
import com.syvitix.yht.UIYhtLoginViewEx;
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
    private Engine engine;

    @After
    public void tearDown() {
        if (engine != null) engine.uninstall();
        UserInfo.answer = null;
    }

    @Test
    public void qqReplyAsksForTheLinkedAccounts() throws Exception {
        Activity a = host.StartApp.launch();
        engine = new Engine().install();
        openDrawer(a);
        all(screen(a), CallBackMessage.class).get(0).performClick();
        idle();
        click(screen(a), "QQ");
        Intent auth = shadowOf(a).getNextStartedActivity();
        assertEquals(QQAuthActivity.class.getName(), auth.getComponent().getClassName());
        QQAuthActivity qq = Robolectric.buildActivity(QQAuthActivity.class, auth).setup().get();
        assertEquals("登陆错误.", toast()); // no QQ app to sign in with

        UserInfo.answer = new JSONObject().put("nickname", "企鹅");
        String response = new JSONObject().put("ret", 0).put("openid", "QQOPEN1")
                .put("access_token", "qqtk").put("expires_in", "7776000").toString();
        qq.onActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra("key_response", response));
        idle();
        assertEquals("QQOPEN1", QQAuthActivity.mQQuserInfo.openId);
        assertEquals("企鹅", QQAuthActivity.mPersonalInfo.nickname);
        JSONObject query = engine.params("PUL.cget_zh_connect");
        assertEquals("QQOPEN1", query.getString("AID"));
        assertEquals("311", query.getString("ATYPE"));
        assertTrue(qq.isFinishing());
    }
}
