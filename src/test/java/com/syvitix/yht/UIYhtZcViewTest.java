package com.syvitix.yht;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.xxzx.XxzxKit.Engine;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIYhtZcViewTest {
    private Engine engine;

    @After
    public void tearDown() {
        if (engine != null) engine.uninstall();
    }

    @Test
    public void registerAsksForACodeThenRegistersWithIt() throws Exception {
        Activity a = start();
        engine = new Engine().install();
        open(0x63040000, null);
        List<EditText> in = edits(screen(a));
        type(in.get(0), "1380013800");
        click(screen(a), "获取验证码");
        assertEquals("请输入正确的手机号码", toast());
        type(in.get(0), "13800138000");
        click(screen(a), "获取验证码");
        JSONObject p = engine.params("PUL.new_yzm");
        assertEquals("13800138000", p.getString("PHONE"));
        assertEquals("PUL.register_account.0", p.getString("FUNCID"));
        engine.reply("PUL.new_yzm", 0, "[[\"0\",\"\"]]");
        assertEquals("短信已发送，请注意查收", toast());
        type(in.get(1), "246810");
        type(in.get(2), "abc123");
        type(in.get(3), "abc124");
        click(screen(a), "注   册");
        assertEquals("密码不一致", toast());
        type(in.get(3), "abc123");
        click(screen(a), "注   册");
        p = engine.params("PUL.register_account");
        assertEquals("13800138000", p.getString("AID"));
        assertEquals("246810", p.getString("YZM"));
        assertEquals("abc123", p.getString("APASD"));
        engine.reply("PUL.register_account", 0, "[[\"0\",\"\"]]");
        assertEquals("注册成功", toast());
        assertFalse(AppManager.getInstance().getViewManager().getCurrentView() instanceof UIYhtZcView);
    }

    @Test
    public void registrationRefusesBadInputAndShowsTheServerError() throws Exception {
        Activity a = start();
        engine = new Engine().install();
        open(0x63040000, null);
        List<EditText> in = edits(screen(a));
        type(in.get(0), "1380013800a");
        click(screen(a), "获取验证码");
        assertEquals("请输入正确的手机号码", toast());
        assertTrue(engine.sent.isEmpty());
        type(in.get(0), "13800138000");
        click(screen(a), "获取验证码");
        click(screen(a), "获取验证码");
        assertEquals("请耐心等待!", toast());
        engine.reply("PUL.new_yzm", 0, "[[\"-1\",\"该手机号已注册\"]]");
        assertEquals("该手机号已注册", toast());
        assertNotNull(text(screen(a), "获取验证码"));
        type(in.get(1), "12345");
        click(screen(a), "注   册");
        assertEquals("请输入密码", toast());
        type(in.get(2), "abc123");
        type(in.get(3), "abc123");
        click(screen(a), "注   册");
        assertEquals("请输入正确的验证码", toast());
        ((android.view.ViewGroup) text(screen(a), "同意免责条款").getParent()).getChildAt(0).performClick();
        type(in.get(1), "123456");
        click(screen(a), "注   册");
        assertEquals("请先同意免责条款", toast());
        assertEquals(1, engine.sent.size());
    }
}
