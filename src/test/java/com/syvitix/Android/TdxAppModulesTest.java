package com.syvitix.Android;

import static com.syvitix.AndroidCore.FrameKit.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.JyViewV3.V2JyGgWtView2;
import com.syvitix.View.UIHqPmView;
import com.syvitix.View.UIHqScrollView;
import com.syvitix.View.UIZxgScScrollView;
import com.syvitix.jyView.UIJyYzzzScrollView;
import com.syvitix.jyView.UIJyzhglViewEx;
import com.syvitix.jyframe.TradeKit;
import com.syvitix.tdxMsgZx.MsgZxContentScrollView;
import com.syvitix.zxgListView.UIZsHqZxgView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * TdxApp registers the seven modules: from the main frame one screen of each opens through the
 * shipped tabs, menus and buttons. (The trade servers' replacement answers the trade login.)
 */
@RunWith(RobolectricTestRunner.class)
public class TdxAppModulesTest {

    @Test
    public void aScreenOfEachModuleOpensFromTheMainFrame() throws Exception {
        settle();
        Activity a = TradeKit.serve();
        assertTrue(RuntimeEnvironment.getApplication() instanceof TdxApp);
        assertTrue("HqDgModule", current() instanceof UIZxgScScrollView);
        tap(a, "排名");
        assertTrue("HqDgModule", current() instanceof UIHqPmView);

        tap(a, "自选");
        assertTrue("HqModule", current() instanceof UIZsHqZxgView);
        // The watchlist as the engine hands it over; a row opens the stock's detail pages.
        tdxParam list = new tdxParam();
        list.setTdxParam(0, 0, "0");
        list.setTdxParam(1, 3, "[[1,\"600000\",\"浦发银行\"]]");
        current().onNotify(2, list, 0);
        idle(a);
        tap(a, "浦发银行");
        assertTrue("HqModule", current() instanceof UIHqScrollView);
        assertNotNull("HqGgModule's detail page", find(a, "分时"));

        tap(a, "消息");
        assertTrue("XxzxModule", current() instanceof MsgZxContentScrollView);

        tap(a, "交易");
        tap(a, "账户管理");
        assertTrue("JyFramingModule", current() instanceof UIJyzhglViewEx);

        back(a);
        tap(a, "银证转账");
        TradeKit.logIn(a.getWindow().getDecorView(), "123456", "111111");  // the trade servers' replacement answers
        assertTrue("JyUtilModule", current() instanceof UIJyYzzzScrollView);
        back(a);
        tap(a, "港股通买入");
        assertTrue("GgModule", current() instanceof V2JyGgWtView2);
    }
}
