package com.syvitix.jyView;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.javaList.ItemMenuView;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.xxzx.XxzxKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** 账户管理 and the other account lists: the logged-in accounts, switching, logging out. */
@RunWith(RobolectricTestRunner.class)
public class UIJyzhglViewExTest {

    /** The account row showing this account. */
    private static View row(Activity a, String account) {
        View v = find(screen(a), account);
        while (!(v instanceof ItemMenuView)) v = (View) v.getParent();
        return v;
    }

    private static View popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void accountsSwitchLogOutOneOrAllAndStaySavedAfterARestart() throws Exception {
        Activity a = serve();
        logIn(a, "银证转账", "123456", "111111");
        back(a);
        tap(a, "账户管理");
        tap(a, "添加新账号");
        logIn(dialogWith("交易登录"), "654321", "222222");
        assertNotNull(find(row(a, "0001****3456"), "退出"));
        assertNotNull(find(row(a, "0001****4321"), "退出"));
        String second = ServiceLocator.sessionManager.getCurrentSession();
        assertTrue(second, second.startsWith("000100654321"));

        tap(row(a, "0001****4321"), "退出");               // the current one of two stays
        assertEquals("当前交易账号不能退出", toast());
        tap(a, "0001****3456");                            // a tap on the row makes it current
        assertTrue(ServiceLocator.sessionManager.getCurrentSession().startsWith("000100123456"));
        tap(row(a, "0001****3456"), "删除");
        confirm(dialogWith("是否删除账号:000100123456"));
        assertEquals("当前交易账号不能删除", toast());
        tap(row(a, "0001****4321"), "退出");
        confirm(dialogWith("是否退出账号：000100654321"));
        assertNull(ServiceLocator.sessionManager.findUser(second));
        assertNotNull(find(row(a, "0001****4321"), "登录"));
        assertNotNull(find(row(a, "0001****3456"), "退出"));

        tap(a, "退出所有登录交易账号");
        confirm(dialogWith("确定要退出所有登录账号？"));
        assertTrue(ServiceLocator.sessionManager.getUserList().isEmpty());
        assertNotNull(find(row(a, "0001****3456"), "登录"));
        tap(a, "退出所有登录交易账号");
        assertEquals("交易未登录", toast());

        a = serve();                                       // both stay saved, masked
        tap(a, "交易");
        tap(a, "账户管理");
        assertNotNull(find(row(a, "0001****3456"), "登录"));
        assertNotNull(find(row(a, "0001****4321"), "登录"));
    }

    @Test
    public void loginAccountListShowsEachFundAccountAndSwitchesToIt() throws Exception {
        Activity a = serve();
        logIn(a, "银证转账", "123456", "111111");
        String first = ServiceLocator.sessionManager.getCurrentSession();
        back(a);
        tap(a, "0001****3456");
        tap(popup(), "添加新账户");
        logIn(screen(a), "654321", "222222");
        String second = ServiceLocator.sessionManager.getCurrentSession();

        AppManager.getInstance().sendOpenView(0x2F170000, 2, null, null);   // the trade bar's account list
        idle();
        assertNotNull(find(screen(a), "88001(000100123456)"));             // a row per fund account
        assertNotNull(find(screen(a), "88002(000100654321)"));
        assertEquals(second, ServiceLocator.sessionManager.getCurrentSession());
        tap(a, "88001(000100123457)");
        assertEquals(first, ServiceLocator.sessionManager.getCurrentSession());
        assertEquals("000100123457", ServiceLocator.sessionManager.getCurrentUser().currentZjzh.zjzhAccount);
    }

    /** 交易 → 账户管理 → 更多关联: the user's linked accounts from the user centre; one unlinked. */
    @Test
    public void oneAccountPassLinksAreListedAndUnlinked() throws Exception {
        Activity a = XxzxKit.start();
        XxzxKit.logIn(a, "13800138000", "abc123");
        tap(a, "交易");
        tap(a, "账户管理");
        assertNotNull(find(screen(a), "13800138000"));
        tap(a, "更多关联");
        XxzxKit.until(() -> find(screen(a), "qq小明") != null);
        assertNotNull(find(screen(a), "wx小明"));
        assertNotNull(find((View) find(screen(a), "qq小明").getParent().getParent(), "已关联"));

        tap(a, "qq小明");
        tap(popup(), "取消关联");
        XxzxKit.until(() -> find(screen(a), "qq小明") == null);
        assertNotNull(find(screen(a), "wx小明"));
        XxzxKit.back();                                    // the unlink is kept by the user centre
        tap(a, "更多关联");
        XxzxKit.until(() -> find(screen(a), "wx小明") != null);
        assertNull(find(screen(a), "qq小明"));
    }

    /** 账户管理 → 添加新关联账号: each trade login links its account to the user (the trade server's SSO token). */
    @Test
    public void aTradeAccountLoggedInFromAddNewLinkIsLinkedKeptAndUnlinked() throws Exception {
        Activity a = serve();
        XxzxKit.logIn(a, "13800138000", "abc123");
        tap(a, "交易");
        tap(a, "账户管理");
        tap(a, "添加新关联账号");
        logIn(dialogWith("交易登录"), "123456", "111111");
        XxzxKit.until(() -> find(screen(a), "0001****3456") != null);
        XxzxKit.settle();                                       // the user centre answers each link with its text:
        assertEquals("关联成功", toast());                      // no refusal or empty toast besides
        assertEquals(1, org.robolectric.shadows.ShadowToast.shownToastCount());
        tap(a, "添加新关联账号");
        logIn(dialogWith("交易登录"), "654321", "222222");
        XxzxKit.until(() -> find(screen(a), "0001****4321") != null);
        XxzxKit.settle();
        assertEquals(2, org.robolectric.shadows.ShadowToast.shownToastCount());
        assertNotNull(find(row(a, "0001****4321"), "解除"));
        assertNotNull(find(row(a, "0001****3456"), "解除"));     // in the linked list (the local one says 删除)
        com.syvitix.AndroidCore.FrameKit.idle(a);                     // the drawer's closing frames
        host.StartApp.screenshot(screen(a), new java.io.File("target/linked-account.png"));

        Activity b = serve();                                   // the user centre keeps the link
        tap(b, "交易");
        tap(b, "账户管理");
        XxzxKit.until(() -> find(screen(b), "0001****3456") != null);
        tap(row(b, "0001****3456"), "解除");
        confirm(dialogWith("是否解除关联:000100123456"));
        XxzxKit.until(() -> find(row(b, "0001****3456"), "删除") != null);   // no longer linked: a local account again
        assertNotNull(find(row(b, "0001****4321"), "解除"));
    }
}
