package com.syvitix.zxgListView;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import com.mobeta.android.dslv.DragSortListView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.View.Finger;
import com.syvitix.View.UIHqScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The watchlist tab: the kept list (stocks added by the search) shown, sorted by a header tap, a row opens the stock; the edit screen, reached by the top bar's 编辑, and the list after it. */
@RunWith(RobolectricTestRunner.class)
public class UIZsHqZxgViewTest {
    private static String quote(int set, String code, String name, String zf, String price) {
        return "[" + set + ",\"" + code + "\",\"" + name + "\",\"\",\"" + zf + "\",\"" + price + "\",\"" + name
                + "\",0,\"" + price + "\",\"\",\"1\",\"1\",1000,\"0\",0,\"10\"]";
    }

    /** A new start of the app, as a new process has it: no tab chosen before. */
    private static void fresh() throws Exception {
        ReflectionHelpers.setStaticField(com.syvitix.toolbar.UIPhoneBottomBarV3.class, "mCurMenuId", "");
        act = host.StartApp.launchFresh();
    }

    private static int at(String s) {
        return texts(screen()).indexOf(s);
    }

    @Test
    public void keptListIsShownSortedByHeaderTapsAndARowOpensTheStock() throws Exception {
        fresh();
        addBySearch("000002", "万科A", "000001", "平安银行", "600000", "浦发银行");      // the kept watchlist lists them
        backOnDialog();
        UIViewBase v = cur();
        assertTrue(v instanceof UIZsHqZxgView);
        engine(v, 4, 0, "[" + quote(1, "600000", "浦发银行", "1.50%", "10.20") + "," + quote(0, "000001", "平安银行", "-0.80%", "12.40")
                + "," + quote(0, "000002", "万科A", "3.00%", "8.10") + "]");
        assertTrue(at("浦发银行") < at("平安银行") && at("平安银行") < at("万科A"));
        assertEquals("12.40", texts(screen()).get(at("平安银行") + 1));
        click(screen(), "涨幅");                      // first tap: falling
        assertTrue(at("万科A") < at("浦发银行") && at("浦发银行") < at("平安银行"));
        click(screen(), "涨幅↓");                     // second tap: rising
        assertTrue(at("平安银行") < at("浦发银行") && at("浦发银行") < at("万科A"));
        click(screen(), "浦发银行");
        assertTrue(cur() instanceof UIHqScrollView);
        assertTrue(texts(screen()).contains("浦发银行\r\n600000"));
    }

    @Test
    public void aRowAddedBySearchOpensItsStockWhichIsThenListedAsBrowsed() throws Exception {
        fresh();
        addBySearch("600036", "招商银行");
        backOnDialog();
        click(screen(), "招商银行");
        assertTrue(cur() instanceof UIHqScrollView);
        assertTrue(texts(screen()).contains("招商银行\r\n600036"));
        Finger.tap(act, (View) ReflectionHelpers.getField(AppManager.getInstance().getViewManager().getTopBar(), "mBackBtn"));
        moreTab("最近浏览");
        assertNotNull(text(shown(com.syvitix.ViewV3.UIHqZjllViewV3.class).GetShowView(), "招商银行"));
    }

    /** The watchlist the engine keeps, as the stock search or a detail page's 加自选 hands it four stocks. */
    private static void kept(String list) {
        JsonMessage add = new JsonMessage("AddZxgArr");
        add.addStringParam("zxg");
        add.addStringParam(list);
        AppManager.getInstance().getRootView().GetJsonInfo(add.toJsonString());
    }

    @Test
    public void editButtonOpensTheEditScreenWhoseToppingDragAndDeletionTheListShowsOnReturn() throws Exception {
        fresh();
        kept("[[1,\"600000\",\"浦发银行\"],[0,\"000001\",\"平安银行\"],[0,\"000002\",\"万科A\"],[0,\"000858\",\"五粮液\"]]");
        Finger.tap(act, "自选");
        UIViewBase list = cur();
        Finger.tap(act, "编辑");                                // the top bar's button, as the view's bar type 2 shows it
        assertTrue(cur() instanceof UIZsHqZxgEditView);
        tap(row("万科A").findViewById(ResourceIdHelper.getViewId(act, "zd")));     // 置顶
        assertTrue(at("万科A") < at("浦发银行") && at("浦发银行") < at("平安银行") && at("平安银行") < at("五粮液"));
        drag(all(screen(), DragSortListView.class).get(0), row("五粮液").findViewById(ResourceIdHelper.getViewId(act, "drag_handle")), row("万科A"));
        assertTrue(at("五粮液") < at("万科A") && at("万科A") < at("浦发银行"));
        tap(row("平安银行").findViewById(257));
        tap(row("浦发银行").findViewById(257));
        click(screen(), "删除(2)");
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(text(d.getWindow().getDecorView(), "确定删除2只股票"));
        engineClick(d.getWindow().getDecorView(), 1);
        com.syvitix.hqgg.DetailDriver.back(act);
        assertSame(list, cur());                              // at once, no restart
        assertNull(text(screen(), "平安银行"));
        assertNull(text(screen(), "浦发银行"));
        assertTrue(at("五粮液") >= 0 && at("五粮液") < at("万科A"));
    }

    /** With the name header set to clear the sort (ZXGFZ=0), its tap after a sort brings back the kept order. */
    @Test
    public void nameHeaderTapAfterASortBringsBackTheKeptOrder() throws Exception {
        fresh();
        java.nio.file.Path ini = new java.io.File(com.syvitix.AndroidCore.tdxAndroidCore.GetUserPath(), "syscfg/qscfg.ini").toPath();
        String cfg = new String(java.nio.file.Files.readAllBytes(ini), java.nio.charset.StandardCharsets.UTF_8);
        java.nio.file.Files.write(ini, cfg.replace("[HQ]", "[HQ]\nZXGFZ=0").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        fresh();
        kept("[[1,\"600000\",\"浦发银行\"],[0,\"000001\",\"平安银行\"],[0,\"000002\",\"万科A\"]]");
        Finger.tap(act, "自选");
        engine(cur(), 4, 0, "[" + quote(1, "600000", "浦发银行", "1.50%", "10.20") + "," + quote(0, "000001", "平安银行", "-0.80%", "12.40")
                + "," + quote(0, "000002", "万科A", "3.00%", "8.10") + "]");
        click(screen(), "涨幅");
        assertTrue(at("万科A") < at("浦发银行") && at("浦发银行") < at("平安银行"));
        click(screen(), "名称");
        assertTrue(at("浦发银行") < at("平安银行") && at("平安银行") < at("万科A"));
    }

    private static View row(String name) {
        return (View) text(screen(), name).getParent().getParent();
    }
}
