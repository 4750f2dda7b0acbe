package com.syvitix.yht;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.javaControl.CallBackMessage;
import com.syvitix.xxzx.XxzxKit.Engine;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIYhtLoginViewExTest {
    private Engine engine;

    @After
    public void tearDown() {
        if (engine != null) engine.uninstall();
    }

    @Test
    public void passwordLoginFromTheDrawerKeepsTheAccount() throws Exception {
        Activity a = start();
        engine = new Engine().install();
        openDrawer(a);
        assertNotNull(text(screen(a), "尚未登录"));
        all(screen(a), CallBackMessage.class).get(0).performClick();
        idle();
        assertTrue(AppManager.getInstance().getViewManager().getCurrentView() instanceof UIYhtLoginViewEx);
        List<EditText> in = edits(screen(a));
        type(in.get(0), "13800138000");
        click(screen(a), "登   录");
        assertEquals("请输入密码！", toast());
        type(in.get(1), "pw1234");
        click(screen(a), "登   录");
        JSONObject login = new JSONObject(engine.sent.get(engine.last("LOGIN"))[1]);
        assertEquals("13800138000", login.getString("InputZH"));
        assertEquals("pw1234", login.getString("Token"));
        assertEquals("1", new JSONObject(login.getString("tdx_attach")).getString("LoginType"));
        engine.loginResult(0, "", "yht_session_sm",
                record("ZH", "13800138000", "ZHMC", "小明", "TDXID", "T100", "Token", "tk1"));
        assertTrue(AppManager.getInstance().getMsgZxManager().isLoggedIn());
        assertEquals("小明", AppManager.getInstance().getMsgZxManager().getZhInfo().zhName);
        assertEquals("tk1", a.getSharedPreferences("SHARED_YHTINFO", 0).getString("KEY_SMTOKEN", ""));
        assertFalse(AppManager.getInstance().getViewManager().getCurrentView() instanceof UIYhtLoginViewEx);
        openDrawer(a);
        assertNotNull(text(screen(a), "小明"));
    }

    @Test
    public void loginRefusesMissingInputAndShowsTheServerError() throws Exception {
        Activity a = start();
        engine = new Engine().install();
        open(0x63030000, null);
        List<EditText> in = edits(screen(a));
        click(screen(a), "登   录");
        assertEquals("请输入账号！", toast());
        click(screen(a), "微信");
        assertEquals("请先安装微信应用", toast());
        click(screen(a), "短信验证登录");
        assertNotNull(text(screen(a), "密码登录"));
        type(in.get(0), "1380013");
        click(screen(a), "获取验证码");
        assertEquals("请输入正确的手机号码！", toast());
        click(screen(a), "登   录");
        assertEquals("请输入验证码！", toast());
        click(screen(a), "密码登录");
        type(in.get(0), "13800138000");
        type(in.get(1), "bad");
        click(screen(a), "登   录");
        engine.loginResult(-1, "密码错误", "yht_session_sm", record());
        assertEquals("密码错误", toast());
        assertFalse(AppManager.getInstance().getMsgZxManager().isLoggedIn());
        assertTrue(AppManager.getInstance().getViewManager().getCurrentView() instanceof UIYhtLoginViewEx);
    }
}
