/*
 * Drives the trade code search from three entry points: the order form's code row, a lookup whose
 * reply is handed in by hand, and a web page's keyboard call. Each test opens the search dialog,
 * types into its first edit box, calls idle() so the lookup answer can arrive, then checks the
 * rows shown, the toasts on refused input, and where a pick goes: the form and its chart page, or
 * the web callback.
 */
package com.syvitix.JyViewV3;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.JyHqViewV2.JyMobileFst;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Code search in trade: what is typed is looked up (the quote server's replacement answers), a picked row goes back to whoever asked. */
@RunWith(RobolectricTestRunner.class)
public class JyUISearchGgViewTest {

    /**
     * The search shows as a dialog, so its rows are reached through the most recently shown
     * dialog's decor view; any dialog opened after it would be returned instead.
     */
    private static View latest() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Types into the search and lets the answer arrive. */
    private static void type(View search, String text) {
        edits(search).get(0).setText(text);
        idle();
    }

    @Test
    public void typedCodeIsLookedUpAndThePickedStockFillsTheOrderFormAndItsChart() throws Exception {
        Activity a = serve();
        logIn(a, "沪港通买入", "123456", "111111");
        View form = screen(a);
        tap(form.findViewById(14));
        View search = latest();
        type(search, "00");
        assertNotNull(dump(search), find(search, "平安银行"));
        assertNull(find(search, "腾讯控股"));                     // Shanghai and Shenzhen only
        type(search, "600");
        assertNotNull(find(search, "招商银行"));
        tap(search, "浦发银行");
        // The current view's private mListView, read by reflection, holds the page's child views
        // by key, and key 1 is expected to be the chart.
        UIViewBase chart = ((SparseArray<UIViewBase>) ReflectionHelpers.getField(
                AppManager.getInstance().getViewManager().getCurrentView(), "mListView")).get(1);
        assertTrue(chart instanceof JyMobileFst);                 // the chart page is told the stock
        // mszZqdm inside the chart's mViewFst is the code the chart was given, so this proves the
        // pick reached it.
        assertEquals("600000", ReflectionHelpers.getField(ReflectionHelpers.getField(chart, "mViewFst"), "mszZqdm"));
        assertNotNull(find(form, "8.61"));                        // the form: the brokers' server's quote

        // search is still the earlier decor view, so the reopened search is expected to be that
        // same dialog, now showing its history.
        tap(form.findViewById(14));                               // the pick is in the history
        assertNotNull(find(search, "浦发银行"));
        // Set without idle(): 进入 judges the typed text itself, so each case below is told apart
        // only by its toast.
        edits(search).get(0).setText("12");
        tap(search, "进入");
        assertEquals("代码有误，请重新输入", toast());
        edits(search).get(0).setText("pf");
        tap(search, "进入");
        assertEquals("只能输入股票代码", toast());
        edits(search).get(0).setText("00700");                   // a Hong Kong code is not for this form
        tap(search, "进入");
        assertEquals("业务类型错误", toast());
        assertEquals("", edits(search).get(0).getText().toString());
    }

    @Test
    public void anIndexTheServerFindsIsNoTrade() throws Exception {
        Activity a = start();                                     // the replacement's table has no index: handed in
        login(a, "沪港通买入", "123456", "111111");
        tap(screen(a).findViewById(14));
        View search = latest();
        edits(search).get(0).setText("000");
        // Each reply entry is a JSON array, written as a string, holding a leading number, a code
        // and a name; both entries share code 000001, so only the names show which row was
        // dropped.
        hqReply(sent().last("HQREQ_MPFINDSYMBOL"), 0,
                "[\"[0,\\\"000001\\\",\\\"平安银行\\\"]\",\"[1,\\\"000001\\\",\\\"上证指数\\\"]\"]");
        assertNotNull(find(search, "平安银行"));
        assertNull(find(search, "上证指数"));
    }

    @Test
    public void webPageKeyboardLooksUpWithThePagesMarketsAndAnswersThePick() throws Exception {
        serve();
        List<String> answers = new ArrayList<>();
        // The callback joins page, error and result into one string, so the pick can be parsed
        // back out below.
        AppManager.getInstance().postWebCall("page1", "tdxWebKeyboardElves", "{\"m_bFindHK\":\"1\"}",
                (page, func, err, result) -> answers.add(page + " " + err + " " + result));
        idle();
        View search = latest();
        assertNotNull(find(search, "股票查询"));
        type(search, "00");
        assertNotNull(dump(search), find(search, "腾讯控股"));    // the page's markets, as asked: Hong Kong only
        assertNull(find(search, "平安银行"));
        edits(search).get(0).setText("7");
        tap(search, "进入");
        assertEquals("代码有误，请重新输入", toast());
        assertTrue(answers.isEmpty());
        type(search, "007");
        tap(search, "腾讯控股");
        assertEquals(1, answers.size());
        // The result JSON starts at the first brace, after the page name and the error value.
        JSONObject pick = new JSONObject(answers.get(0).substring(answers.get(0).indexOf('{')));
        assertTrue(answers.get(0).startsWith("page1 0 "));
        assertEquals("00700", pick.getString("CODE"));
        assertEquals("31", pick.getString("SETCODE"));
        assertEquals("腾讯控股", pick.getString("NAME"));
    }
}
