package com.syvitix.tdxMsgZx;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.AppManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MsgZxContentScrollViewTest {
    /** 消息 tab: the server's columns, a column's messages; one opened (then read), one deleted. */
    @Test
    public void messageTabOpensAndDeletesMessages() throws Exception {
        Activity a = start();
        logIn(a, "13800138000", "abc123");
        click(screen(a), "消息");
        until(() -> text(screen(a), "债市收益率小幅下行") != null);
        assertNotNull(text(screen(a), "要闻"));
        assertNotNull(text(screen(a), "系统消息"));
        host.StartApp.screenshot(screen(a), new File("target/messages.png"));

        int unread = text(screen(a), "债市收益率小幅下行").getCurrentTextColor();
        click(screen(a), "债市收益率小幅下行");
        until(() -> AppManager.getInstance().getViewManager().getCurrentView() instanceof MsgContentWebView
                && "债市收益率小幅下行".equals(ReflectionHelpers.getField(
                        AppManager.getInstance().getViewManager().getCurrentView(), "mSzTitle")));
        settle();
        back();
        click(screen(a), "消息");
        until(() -> text(screen(a), "债市收益率小幅下行") != null
                && text(screen(a), "债市收益率小幅下行").getCurrentTextColor() != unread);

        MsgZxContentScrollView tab = (MsgZxContentScrollView) AppManager.getInstance().getViewManager().getCurrentView();
        click(screen(a), "编辑");
        click(screen(a), "港股通额度使用平稳");
        View bar = ((PopupWindow) ReflectionHelpers.getField(tab, "mPopupWindow")).getContentView();
        click(bar, "删除(1)");
        until(() -> text(screen(a), "港股通额度使用平稳") == null);
        assertNotNull(text(screen(a), "债市收益率小幅下行"));
    }
}
