package com.syvitix.View;

import static com.syvitix.hqgg.DetailDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.ViewV2.UIQdViewLevel2;
import com.syvitix.hq2.PzxxCtrl;
import com.syvitix.hq2.QdmxCtrl;
import com.syvitix.hq2.XxpkCtrl;

import host.StartApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * One stock's charts and pages: the single-chart screens the engine's flings step through, the
 * order form's chart page, the Level-2 order book, a block's stock opened from the detail, and a
 * news item.
 */
@RunWith(RobolectricTestRunner.class)
public class UIHqFstViewTest {

    /** What a chart control hands to the engine, message by message ("id:param,param"). */
    static String sent(int id, tdxParam p) {
        StringBuilder s = new StringBuilder().append(id).append(':');
        for (int i = 0; p != null && i < p.getParamNum(); i++) s.append(i > 0 ? "," : "").append(p.getParamByNo(i));
        return s.toString();
    }

    static class ZstRec extends ZstControl {
        final List<String> got = new ArrayList<>();
        ZstRec(Context c) { super(c); }
        @Override public int OnCtrlNotify(int id, tdxParam p) { got.add(sent(id, p)); return 0; }
    }

    static class PzxxRec extends PzxxCtrl {
        final List<String> got = new ArrayList<>();
        PzxxRec(Context c) { super(c); }
        @Override public int OnCtrlNotify(int id, tdxParam p) { got.add(sent(id, p)); return 0; }
    }

    /** The engine's fling report to the current screen (1: to the left, 2: to the right). */
    private static UIViewBase fling(int direction) {
        current().onNotify(0x1000D01E, param(direction, ""), 0);
        idle();
        return current();
    }

    @Test
    public void enginesFlingsStepTimeSharingKLineAndOrderBookScreens() throws Exception {
        Activity act = StartApp.launchFresh();
        UIViewBase fst = open(537591808);
        assertTrue(fst instanceof UIHqFstView);
        assertEquals(1, all(fst.GetShowView(), ZstControl.class).size());
        assertTrue(fling(1) instanceof UIHqFxtView);
        assertNotNull(text(act, "K线图"));
        assertEquals(1, all(current().GetShowView(), FxtControl.class).size());
        assertTrue(fling(1) instanceof UIHqXxpkView);
        assertNotNull(text(act, "详细盘口"));
        assertEquals(1, all(current().GetShowView(), XxpkCtrl.class).size());
        assertTrue(fling(2) instanceof UIHqFxtView);
        assertTrue(fling(2) instanceof UIHqFstView);
        // A report without the direction is no fling.
        UIViewBase shown = current();
        tdxParam none = new tdxParam();
        none.setTdxParam(0, 0, "1");
        shown.onNotify(0x1000D01E, none, 0);
        idle();
        assertSame(shown, current());
        // The order book's trade button: the engine asks for the trade login.
        assertTrue(fling(1) instanceof UIHqFxtView);
        assertTrue(fling(1) instanceof UIHqXxpkView);
        current().onNotify(4097, new tdxParam(), 0);
        idle();
        assertTrue(current() instanceof com.syvitix.DialogViewV2.V2JyLoginDialog);
    }

    @Test
    public void orderFormChartPageHandsTheStockToItsQuoteAndTimeSharingChart() throws Exception {
        Activity act = StartApp.launchFresh();
        UIViewBase page = AppManager.getInstance().createView(0x52120000, null);
        UIViewBase quote = (UIViewBase) field(page, "mViewGgxx"), chart = (UIViewBase) field(page, "mViewFst");
        PzxxRec q = new PzxxRec(act);
        ZstRec z = new ZstRec(act);
        ReflectionHelpers.setField(quote, "mHqGg", q);
        ReflectionHelpers.setField(chart, "mHqfst", z);
        // The order form hands each of its pages the code typed, as it does on a new code.
        JSONObject stock = new JSONObject().put("MSGTYPE", "refreshview").put("zqdm", "600000")
                .put("zqname", "浦发银行").put("domain", "1");
        assertEquals(1, page.SendCallBackMsg(stock));
        assertEquals("[268488757:600000,浦发银行,1, 1:]", q.got.toString());
        assertEquals("[268488757:600000,浦发银行,1, 2:]", z.got.toString());
        page.SendCallBackMsg(new JSONObject().put("MSGTYPE", "refreshview").put("zqdm", "000001").put("zqname", "平安银行").put("domain", "0"));
        assertEquals("268488757:000001,平安银行,0", z.got.get(2));
        // Other messages leave the charts alone; the engine's refresh redraws the chart.
        page.SendCallBackMsg(new JSONObject().put("MSGTYPE", "HQDataForceRefresh"));
        assertEquals(4, z.got.size());
        chart.onNotify(2, new tdxParam(), 0);
        assertEquals("2:", z.got.get(4));
    }

    @Test
    public void newsItemShowsTitleDateAndBodyTheEngineHandsInOnceThePageIsLoaded() throws Exception {
        StartApp.launchFresh();
        Bundle item = new Bundle();
        item.putInt(UIHqggZxContView.KEY_PARENTPTR, 7001);
        item.putInt(UIHqggZxContView.KEY_SELNO, 2);
        AppManager.getInstance().openView(788856832, 2, item);
        idle();
        UIViewBase news = current();
        assertTrue(news instanceof UIHqggZxContView);
        WebView page = all(news.GetShowView(), WebView.class).get(0);
        // What comes before the page has loaded is kept for it; what comes after goes straight in.
        news.onNotify(268443655, params("浦发银行发布年报", ""), 0);
        news.onNotify(268476417, params("", "全年营收1700亿元\r\n同比增长"), 0);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("zxinfo/zxcont.html"));
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals("javascript:setContent('全年营收1700亿元<br />同比增长')", shadowOf(page).getLastLoadedUrl());
        news.onNotify(268443656, params("2024-03-30 证券时报", ""), 0);
        assertEquals("javascript:setDate('2024-03-30 证券时报')", shadowOf(page).getLastLoadedUrl());
        // A title not sent as text is refused; the font size the user picks goes to the page.
        assertEquals(0, news.onNotify(268443655, param(3, "x"), 0));
        news.onNotify(1342177395, param(3, ""), 0);
        assertEquals("javascript:setFontSize(3)", shadowOf(page).getLastLoadedUrl());
    }

    /** Two text parameters, as the engine hands texts to a view. */
    private static tdxParam params(String a, String b) {
        tdxParam p = new tdxParam();
        p.setTdxParam(0, 3, a);
        p.setTdxParam(1, 3, b);
        return p;
    }

    @Test
    public void stockTappedInTheDetailsBlockListOpensThatStock() throws Exception {
        Activity act = startWithWatchlist();
        tap(act, "浦发银行");
        UIViewBase detail = QKit.shown(UIHqGgView.class);
        detail.onNotify(268488790, threeParams(0, "000002", "万科A"), 0);
        idle();
        assertNotNull(text(act, "万科A\r\n000002"));
        assertNull(text(act, "浦发银行\r\n600000"));
    }

    private static tdxParam threeParams(int setcode, String code, String name) {
        tdxParam p = new tdxParam();
        p.setTdxParam(0, 0, "" + setcode);
        p.setTdxParam(1, 3, code);
        p.setTdxParam(2, 3, name);
        return p;
    }

    /** The detail list under the book: keeps the level the book hands it. */
    static class QdmxRec extends QdmxCtrl {
        final List<String> got = new ArrayList<>();
        QdmxRec(Context c) { super(c); }
        @Override public int OnCtrlNotify(int id, tdxParam p) { got.add(sent(id, p)); return 0; }

        JSONObject last() throws Exception { return new JSONObject(got.get(got.size() - 1).substring(2)); }
    }

    private static String levels(String... priceVolume) throws Exception {
        JSONArray a = new JSONArray();
        for (int i = 0; i + 1 < priceVolume.length; i += 2)
            a.put(new JSONObject().put("P", priceVolume[i]).put("V", priceVolume[i + 1]).put("N", 2).toString());
        return a.toString();
    }

    private static void book(OrderBookView book, int msg, String json) {
        book.onNotify(msg, param(0, json), 0);
    }

    @Test
    public void bookShowsEachSidesLevelsAndTheTappedLevelGoesToTheDetailList() throws Exception {
        Activity act = StartApp.launchFresh();
        Bundle stock = new Bundle();   // as the detail's 千档 button hands it over
        stock.putString("zqinfo", "{\"ZQCODE\":\"000001\",\"ZQNAME\":\"平安银行\",\"ZQSETCODE\":0}");
        AppManager.getInstance().openView(792133632, 2, stock);
        idle();
        UIViewBase screen = current();
        assertTrue(screen instanceof UIQdViewLevel2);
        assertNotNull(text(act, "平安银行 000001"));
        // The engine's quote of the stock goes under its name in the title.
        screen.onNotify(268488765, param(0, new JSONObject().put("Now", "10.50").put("Qrsd", "0.20").put("Zaf", "1.94%").toString()), 0);
        idle();
        assertNotNull(text(act, "平安银行\r\n10.50 0.20 1.94%"));
        QdmxRec detail = new QdmxRec(act);
        ReflectionHelpers.setField(screen, "mQdmxView", detail);
        OrderBookView book = (OrderBookView) field(screen, "mQdpkView");
        book(book, 4, "");
        book(book, 5, levels("10.51", "120", "10.52", "80", "10.53", "300"));
        book(book, 5, levels("10.54", "60", "10.55", "10", "10.56", "5"));
        book(book, 2, "");
        book(book, 3, levels("10.50", "900", "10.49", "40", "10.48", "7"));
        book(book, 8, new JSONObject().put("SP", "10.58").put("BP", "10.45").put("SV", "5万").put("BV", "8万").put("C", "10.40").toString());
        book(book, 7, "");
        idle();
        View shown = screen.GetShowView();
        assertNotNull(text(shown, "10.56"));
        assertNotNull(text(shown, "900"));
        assertNotNull(text(shown, "8万"));
        assertNotNull(text(shown, "10.58"));
        // After the refresh the detail list was told the level under the cursor (the first sell).
        JSONObject level = detail.last();
        assertEquals(0, level.getInt("Buy"));
        assertEquals(1, level.getInt("Index"));
        assertEquals("10.51", level.getString("Price"));
        assertEquals("10.40", level.getString("Close"));
        touch(text(shown, "10.49"));
        JSONObject tapped = detail.last();
        assertEquals(1, tapped.getInt("Buy"));
        assertEquals(2, tapped.getInt("Index"));
        assertEquals("40", tapped.getString("Volume"));
        // A broken chunk empties that side of the book: the buy levels go, the sell levels stay.
        book(book, 3, "not levels");
        book(book, 7, "");
        idle();
        assertNull(text(shown, "10.49"));
        assertNotNull(text(shown, "10.56"));
    }

    @Test
    public void aThinBookShowsItsFewLevels() throws Exception {
        StartApp.launchFresh();
        Bundle stock = new Bundle();
        stock.putString("zqinfo", "{\"ZQCODE\":\"000001\",\"ZQNAME\":\"平安银行\",\"ZQSETCODE\":0}");
        AppManager.getInstance().openView(792133632, 2, stock);
        idle();
        OrderBookView book = (OrderBookView) field(current(), "mQdpkView");
        book(book, 4, "");
        book(book, 5, levels("10.51", "120", "10.52", "80", "10.53", "300", "10.54", "60"));
        book(book, 2, "");
        book(book, 3, levels("10.50", "900"));
        book(book, 7, "");
        idle();
        assertNotNull(text(current().GetShowView(), "10.54"));         // the fourth sell level: a row of its own
        assertNotNull(text(current().GetShowView(), "900"));
    }
}
