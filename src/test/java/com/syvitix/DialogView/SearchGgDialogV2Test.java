package com.syvitix.DialogView;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.View.Finger;
import com.syvitix.View.UIHqScrollView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Stock search (the main top bar's find button) answered by the quote server's replacement: codes, initials and names per market, a pick opens the stock, the history, pick zones. */
@RunWith(RobolectricTestRunner.class)
public class SearchGgDialogV2Test {

    /** A new start of the app, as a new process has it: no tab chosen before. */
    private static void fresh() throws Exception {
        ReflectionHelpers.setStaticField(com.syvitix.toolbar.UIPhoneBottomBarV3.class, "mCurMenuId", "");
        act = host.StartApp.launchFresh();
    }

    /** Opens the search with the main top bar's find button. */
    private static View search() {
        return searchByFind(act);
    }

    /** Types s and waits until the row named found shows (or, for null, until the rows shown change). */
    private static void type(View dv, String s, String found) throws Exception {
        java.util.List<String> before = texts(dv);
        all(dv, EditText.class).get(0).setText(s);
        until(() -> found != null ? text(dv, found) != null : !texts(dv).equals(before));
    }

    @Test
    public void typedCodeOrInitialsFindStocksOfTheMarketsChosenAndAPickOpensIt() throws Exception {
        fresh();
        View dv = search();
        type(dv, "600", "浦发银行");
        host.StartApp.screenshot(dv, new java.io.File("target/search.png"));
        assertNotNull(text(dv, "招商银行"));
        assertNull(text(dv, "平安银行"));
        type(dv, "pfyh", "浦发银行");
        assertNull(text(dv, "招商银行"));
        type(dv, "zg", "中国平安");                    // pinyin initials, any case, every market
        assertNotNull(text(dv, "中国移动"));
        click(dv, "港股");                            // one market only: the search runs again for it
        until(() -> text(dv, "中国平安") == null);
        assertNotNull(text(dv, "中国移动"));
        click(dv, "中国移动");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(cur() instanceof UIHqScrollView);
        assertTrue(texts(screen()).contains("中国移动\r\n00941"));
        Finger.tap(act, (View) ReflectionHelpers.getField(AppManager.getInstance().getViewManager().getTopBar(), "mBackBtn"));
        View again = search();
        type(again, "h", "汇丰控股");                    // the market chosen before is kept: not 海康威视 (HKWS)
        assertNull(text(again, "海康威视"));
    }

    @Test
    public void typedNameFindsTheStocksWhoseNameHoldsIt() throws Exception {
        fresh();
        View dv = search();
        type(dv, "平安", "平安银行");                    // as typed or put in by the voice input
        host.StartApp.screenshot(dv, new java.io.File("target/search-name.png"));
        assertNotNull(text(dv, "中国平安"));
        assertNull(text(dv, "浦发银行"));
    }

    @Test
    public void historyKeepsPicksAnEmptyQueryShowsItAndItClears() throws Exception {
        fresh();
        View first = search();
        type(first, "600000", "浦发银行");
        click(first, "浦发银行");
        Finger.tap(act, (View) ReflectionHelpers.getField(AppManager.getInstance().getViewManager().getTopBar(), "mBackBtn"));
        View dv = search();
        assertNotNull(text(dv, "浦发银行"));
        assertNotNull(text(dv, "点击清除历史查询记录"));
        type(dv, "999999", null);                    // an unknown code: no rows
        assertNull(text(dv, "浦发银行"));
        type(dv, "  ", "浦发银行");                    // blank text: no query, the history comes back
        click(dv, "点击清除历史查询记录");
        assertNull(text(dv, "浦发银行"));
        backOnDialog();
        assertNull(text(search(), "浦发银行"));
        assertEquals(0, act.getSharedPreferences("SEARCH_RECORD", 0).getInt("RECORD_NUM", -1));
    }

    @Test
    public void pickZonesListTheirRankingAndAProductRowOpensItsPage() throws Exception {
        fresh();
        View dv = search();
        click(dv, "涨幅榜");                          // zones from syscfg/pyxg_tjxg.xml
        until(() -> text(dv, "宁德时代") != null);
        List<String> t = texts(dv);
        assertTrue(t.indexOf("宁德时代") < t.indexOf("五粮液") && t.indexOf("五粮液") < t.indexOf("浦发银行"));
        assertNull(text(dv, "腾讯控股"));             // A shares only
        click(dv, "跌幅榜");
        until(() -> texts(dv).indexOf("万科A") >= 0 && texts(dv).indexOf("万科A") < texts(dv).indexOf("海康威视"));
        click(dv, "跌幅榜");                          // tapped again: back to the history
        assertNull(text(dv, "万科A"));
        View product = null;
        for (View r : all(dv, View.class)) if (r.getTag() instanceof PyxgConfigLoader.LccpItem) product = r;
        tap(product);
        assertTrue(cur() instanceof com.syvitix.webzx.UINetZxWebViewV2);
        assertNotNull(text(screen(), "理财产品"));          // titled by the config's Name
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
