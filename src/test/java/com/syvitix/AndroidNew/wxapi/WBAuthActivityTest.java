package com.syvitix.AndroidNew.wxapi;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.javaControl.CallBackMessage;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.xxzx.XxzxKit.Engine;
import com.syvitix.yht.UIYhtLoginViewEx;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Weibo sign-in from the user-centre login screen's 新浪微博 button. */
@RunWith(RobolectricTestRunner.class)
public class WBAuthActivityTest {
    private Engine engine;

    @After
    public void tearDown() {
        if (engine != null) engine.uninstall();
        AppManager.getInstance().getMsgZxManager().setLoginState(false, "");
    }

    private Activity openLogin() throws Exception {
        Activity a = host.StartApp.launch();
        engine = new Engine().install();
        openDrawer(a);
        all(screen(a), CallBackMessage.class).get(0).performClick();
        idle();
        assertTrue(AppManager.getInstance().getViewManager().getCurrentView() instanceof UIYhtLoginViewEx);
        return a;
    }

    /** Hands the engine's reply, with its record, to the last request of this name. */
    private void reply(String tql, String result, JIXCommon rec) {
        int i = engine.last(tql);
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(engine, "real"), "onRecResult",
                ClassParameter.from(String.class, "yht_session_nm"), ClassParameter.from(String.class, tql),
                ClassParameter.from(int.class, 0), ClassParameter.from(String.class, result),
                ClassParameter.from(String.class, engine.sent.get(i)[2]),
                ClassParameter.from(Object.class, engine.recObjs.get(i)), ClassParameter.from(JIXCommon.class, rec));
        idle();
    }

    @Test
    public void weiboReplyLogsInTheLinkedUserCentreAccount() throws Exception {
        Activity a = openLogin();
        click(screen(a), "新浪微博");
        Intent auth = shadowOf(a).getNextStartedActivity();
        assertEquals(WBAuthActivity.class.getName(), auth.getComponent().getClassName());
        ActivityController<WBAuthActivity> wb = Robolectric.buildActivity(WBAuthActivity.class, auth).setup();
        Intent answer = new Intent().putExtra("uid", "5123").putExtra("access_token", "wbtk")
                .putExtra("userName", "微博用户");
        wb.get().onActivityResult(32973, Activity.RESULT_OK, answer);
        idle();
        JSONObject query = engine.params("PUL.cget_zh_connect");
        assertEquals("5123", query.getString("AID"));
        assertEquals("320", query.getString("ATYPE"));

        reply("PUL.cget_zh_connect", "", record("ATYPE", "340", "AID", "13800138000", "REALYYB", "8"));
        assertEquals("13800138000", engine.params("SSO:applysso").getString("TDXID"));
        reply("SSO:applysso", "[\"[0,\\\"\\\"]\",\"\",\"\",\"[\\\"ssotk\\\"]\"]", null);
        assertEquals("ssotk", a.getSharedPreferences("SHARED_YHTINFO", 0).getString("KEY_SMTOKEN", ""));
        assertTrue(engine.sent.get(engine.last("LOGIN"))[1].contains("ssotk"));
        engine.loginResult(0, "", "yht_session_sm", record("ZH", "13800138000", "ZHMC", "微博用户", "TDXID", "T7"));
        assertTrue(AppManager.getInstance().getMsgZxManager().isLoggedIn());
        assertEquals("微博用户", AppManager.getInstance().getMsgZxManager().getZhInfo().zhName);
        assertTrue(wb.get().isFinishing());
    }
}
