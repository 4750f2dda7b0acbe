package com.syvitix.yht;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.syvitix.AndroidCore.AppManager;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UIGrzlViewTest {
    /** 个人资料 after login: nickname and password changed, log out, log in with the new password. */
    @Test
    public void profileChangesNicknameAndPasswordThenLogsOut() throws Exception {
        Activity a = start();
        logIn(a, "13800138000", "abc123");
        openDrawer(a);
        click(screen(a), "个人资料");
        until(() -> text(screen(a), "小明") != null);
        assertNotNull(text(screen(a), "13800138000"));
        host.StartApp.screenshot(screen(a), new File("target/profile.png"));

        click(screen(a), "小明");
        Dialog nick = ShadowDialog.getLatestDialog();
        type(all(nick.getWindow().getDecorView(), EditText.class).get(0), "大明");
        click(nick.getWindow().getDecorView(), "确定");
        until(() -> text(screen(a), "大明") != null);

        click(screen(a), "修改密码");
        List<EditText> in = edits(screen(a));
        type(in.get(0), "abc123");
        type(in.get(1), "new888");
        type(in.get(2), "new888");
        click(screen(a), "确   定");
        until(() -> "修改密码成功！".equals(toast()));
        until(() -> !AppManager.getInstance().getMsgZxManager().isLoggedIn());

        logIn(a, "13800138000", "new888");
        assertEquals("大明", AppManager.getInstance().getMsgZxManager().getZhInfo().zhName);
        openDrawer(a);
        click(screen(a), "个人资料");
        click(screen(a), "退出当前一户通账号");
        engineClick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 1);
        until(() -> !AppManager.getInstance().getMsgZxManager().isLoggedIn());
        settle();
        assertFalse(AppManager.getInstance().getMsgZxManager().isLoggedIn());
    }
}
