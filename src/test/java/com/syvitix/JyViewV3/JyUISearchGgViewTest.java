package com.syvitix.JyViewV3;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.JyHqViewV2.JyMobileFst;
import com.syvitix.jyframe.TradeKit.Sent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Code search in trade: what is typed is looked up, a picked row goes back to whoever asked. */
@RunWith(RobolectricTestRunner.class)
public class JyUISearchGgViewTest {

    /** The quote server's look-up answer: rows of [market, code, name], each a JSON text. */
    private static String found(String... rows) {
        org.json.JSONArray out = new org.json.JSONArray();
        for (String r : rows) out.put("[" + r + "]");
        return out.toString();
    }

    private static View latest() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void typedCodeIsLookedUpAndThePickedStockFillsTheOrderFormAndItsChart() throws Exception {
        Activity a = start();
        login(a, "沪港通买入", "123456", "111111");
        View form = screen(a);
        tap(form.findViewById(14));
        View search = latest();
        edits(search).get(0).setText("600");
        Sent find = sent().last("HQREQ_MPFINDSYMBOL");
        JSONObject q = new JSONObject(find.json);
        assertEquals("600", q.getString("m_szCode"));
        assertEquals(1, q.getInt("m_bFindSHSZ"));                 // Shanghai and Shenzhen only
        assertEquals(0, q.getInt("m_bFindHK"));
        hqReply(find, 0, found("1,\"600000\",\"浦发银行\"", "1,\"600036\",\"招商银行\"", "1,\"000001\",\"上证指数\""));
        assertNotNull(find(search, "招商银行"));
        assertNull(find(search, "上证指数"));                      // an index is no trade
        tap(search, "浦发银行");
        Sent quote = sent().last("sccx_102");
        assertEquals("600000", quote.fields.get(140));
        reply(quote, 0, "", record(new Object[] {141, "浦发银行", 100, 1, 949, "10.50", 946, "10.00"}));
        UIViewBase chart = ((SparseArray<UIViewBase>) ReflectionHelpers.getField(
                AppManager.getInstance().getViewManager().getCurrentView(), "mListView")).get(1);
        assertTrue(chart instanceof JyMobileFst);                 // the chart page is told the stock
        assertEquals("600000", ReflectionHelpers.getField(ReflectionHelpers.getField(chart, "mViewFst"), "mszZqdm"));

        tap(form.findViewById(14));                               // the pick is in the history
        assertNotNull(find(search, "浦发银行"));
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
    public void webPageKeyboardLooksUpWithThePagesMarketsAndAnswersThePick() throws Exception {
        start();
        List<String> answers = new ArrayList<>();
        AppManager.getInstance().postWebCall("page1", "tdxWebKeyboardElves", "{\"m_bFindHK\":\"1\"}",
                (page, func, err, result) -> answers.add(page + " " + err + " " + result));
        idle();
        View search = latest();
        assertNotNull(find(search, "股票查询"));
        edits(search).get(0).setText("007");
        Sent find = sent().last("HQREQ_MPFINDSYMBOL");
        JSONObject q = new JSONObject(find.json);
        assertEquals("007", q.getString("m_szCode"));
        assertEquals("1", q.getString("m_bFindHK"));              // the page's markets, as asked
        assertFalse(q.has("m_bFindSHSZ"));
        hqReply(find, 0, found("31,\"00700\",\"腾讯控股\"", "31,\"00788\",\"中国铁塔\""));
        edits(search).get(0).setText("7");
        tap(search, "进入");
        assertEquals("代码有误，请重新输入", toast());
        assertTrue(answers.isEmpty());
        edits(search).get(0).setText("007");
        hqReply(sent().last("HQREQ_MPFINDSYMBOL"), 0, found("31,\"00700\",\"腾讯控股\""));
        tap(search, "腾讯控股");
        assertEquals(1, answers.size());
        JSONObject pick = new JSONObject(answers.get(0).substring(answers.get(0).indexOf('{')));
        assertTrue(answers.get(0).startsWith("page1 0 "));
        assertEquals("00700", pick.getString("CODE"));
        assertEquals("31", pick.getString("SETCODE"));
        assertEquals("腾讯控股", pick.getString("NAME"));
    }
}
