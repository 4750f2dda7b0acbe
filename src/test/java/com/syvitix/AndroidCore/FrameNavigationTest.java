package com.syvitix.AndroidCore;

import static com.syvitix.AndroidCore.FrameKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.syvitix.jyframe.TradeKit;
import com.syvitix.menu.FuncIdRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Moving through the main frame: bottom tabs and side-menu items open screens by function id. */
@RunWith(RobolectricTestRunner.class)
public class FrameNavigationTest {

    private static int id(String runTag) {
        return FuncIdRegistry.mMapMainBarFuncId.get(runTag);
    }

    @Test
    public void tabAndSideItemOpenTheirScreensAndBackReturns() throws Exception {
        Activity a = start();
        tap(a, "排名");
        assertEquals(id("HQPM"), current().mViewType);
        View bottomBar = (View) find(a, "行情").getParent().getParent().getParent();   // the top bar says 排名 too
        assertEquals(0xFF1565C0, find(bottomBar, "排名").getCurrentTextColor());   // BOTTOMBAR_BtnTxtColor_Sel
        assertEquals(0xFF666666, find(a, "行情").getCurrentTextColor());

        side(a, "版本信息");
        assertEquals(id("VERSIONINFO"), current().mViewType);
        assertFalse(TradeSessionManager.getInstance().getSlidingMenu().isMenuShowing());
        assertNotNull(find(a, "版本更新"));

        back(a);
        assertEquals(id("HQPM"), current().mViewType);
        assertNull(find(a, "版本更新"));
    }

    @Test
    public void aTabStartsAFreshStackSoBackStaysOnIt() throws Exception {
        Activity a = start();
        side(a, "高级选项");
        assertEquals(id("GJXX"), current().mViewType);
        tap(a, "消息");
        assertEquals(id("XXZX"), current().mViewType);

        back(a);
        assertEquals(id("XXZX"), current().mViewType);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

        tap(a, "行情");   // the kept first tab comes back with its pages
        assertEquals(id("HQ"), current().mViewType);
        assertTrue(find(a, "现价").getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** The trade tab's own page (its FrameSec child 普通交易) has the user-centre button, no back; a trade login's type line stays off other pages. */
    @Test
    public void tradeTabHasTheUserButtonAndATradeLogoutLeavesOtherTitlesOneLine() throws Exception {
        Activity a = TradeKit.serve();
        tap(a, "交易");
        View bar = AppManager.getInstance().getViewManager().getTopBar().GetShowView();
        assertTrue(bar.findViewById(21).isShown());
        assertEquals(0, bar.findViewById(4).getWidth());                       // no back
        host.StartApp.screenshot(a.getWindow().getDecorView(), new java.io.File("target/trade-tab.png"));

        TradeKit.logIn(a, "银证转账", "123456", "111111");
        TradeKit.back(a);
        tap(a, "账户管理");
        tap(a, "退出所有登录交易账号");
        TradeKit.confirm(TradeKit.dialogWith("确定要退出所有登录账号？"));
        back(a);
        side(a, "用户反馈");
        bar = AppManager.getInstance().getViewManager().getTopBar().GetShowView();
        assertNotNull(TradeKit.dump(bar), find(bar, "用户反馈"));              // one title line, no 股票交易 under it
        host.StartApp.screenshot(a.getWindow().getDecorView(), new java.io.File("target/yhfk-after-logout.png"));
    }
}
