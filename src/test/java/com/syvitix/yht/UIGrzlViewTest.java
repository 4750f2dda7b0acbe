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
public class UIGrzlViewTest {
    private Engine engine;

    @After
    public void tearDown() {
        if (engine != null) engine.uninstall();
    }

    @Test
    public void profileShowsTheAccountAndChangesItsPassword() throws Exception {
        Activity a = start();
        engine = new Engine().install();
        engine.signIn();
        openDrawer(a);
        all(screen(a), CallBackMessage.class).get(0).performClick();
        idle();
        assertTrue(AppManager.getInstance().getViewManager().getCurrentView() instanceof UIGrzlView);
        assertNotNull(text(screen(a), "小明"));
        assertNotNull(text(screen(a), "13800138000"));
        click(screen(a), "修改密码");
        assertTrue(AppManager.getInstance().getViewManager().getCurrentView() instanceof UIYhtXgmmView);
        List<EditText> in = edits(screen(a));
        type(in.get(0), "pw1234");
        type(in.get(1), "new888");
        type(in.get(2), "new889");
        click(screen(a), "确   定");
        assertEquals("确认密码和新密码不一致！", toast());
        type(in.get(2), "new888");
        click(screen(a), "确   定");
        JSONObject p = engine.params("PUL.change_password");
        assertEquals("13800138000", p.getString("AID"));
        assertEquals("pw1234", p.getString("OPWD"));
        assertEquals("new888", p.getString("NPWD"));
        engine.reply("PUL.change_password", 0, "[[\"0\",\"\"]]");
        assertEquals("修改密码成功！", toast());
        assertFalse(AppManager.getInstance().getMsgZxManager().isLoggedIn());
    }
}
