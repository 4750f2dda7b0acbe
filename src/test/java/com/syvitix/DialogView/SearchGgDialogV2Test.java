package com.syvitix.DialogView;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.View.UIHqScrollView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Stock search: the query the engine gets, the engine's answer shown, a pick opens the stock, the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchGgDialogV2Test {
    private static final String FOUND = "[\"[1,\\\"600000\\\",\\\"浦发银行\\\"]\",\"[0,\\\"000001\\\",\\\"平安银行\\\"]\"]";
    private Engine engine;

    @After
    public void tearDown() {
        if (engine != null) engine.uninstall();
    }

    /** Opens the search as the watchlist and web pages do, types the text and lets the engine answer. */
    private View search(String typed, String found) {
        AppManager.getInstance().requestFromModules("openpyxgdialog", "", null);
        idle();
        View dv = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        if (typed != null) type(dv, typed);
        if (found != null) answer(found);
        return dv;
    }

    private static void type(View dv, String s) {
        all(dv, EditText.class).get(0).setText(s);
        idle();
    }

    private void answer(String found) {
        int i = engine.last("HQREQ_MPFINDSYMBOL");
        ((UIViewBase) engine.rec.get(i)).OnHqRec(0, "HQREQ_MPFINDSYMBOL", found, "", null);
        idle();
    }

    private JSONObject query() throws Exception {
        return new JSONObject(engine.sent.get(engine.last("HQREQ_MPFINDSYMBOL"))[1]);
    }

    @Test
    public void typedCodeIsQueriedAndAPickedRowOpensTheStock() throws Exception {
        start();
        engine = new Engine().install();
        View dv = search("60", null);
        JSONObject q = query();
        assertEquals("60", q.getString("m_szCode"));
        assertEquals("30", q.getString("m_cWantCount"));
        assertEquals(1, q.getInt("m_bFindSHSZ"));
        assertEquals(1, q.getInt("m_bFindHK"));
        click(dv, "港股");                            // one market only: the search runs again for it
        q = query();
        assertEquals(1, q.getInt("m_bFindHK"));
        assertFalse(q.has("m_bFindSHSZ"));
        answer(FOUND);
        assertNotNull(text(dv, "上海A股"));
        click(dv, "平安银行");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(cur() instanceof UIHqScrollView);
        assertTrue(texts(screen()).contains("平安银行\r\n000001"));
    }

    @Test
    public void historyKeepsPicksAnEmptyQueryShowsItAndItClears() throws Exception {
        start();
        engine = new Engine().install();
        click(search("60", FOUND), "浦发银行");
        View dv = search(null, null);
        assertNotNull(text(dv, "浦发银行"));
        assertNotNull(text(dv, "点击清除历史查询记录"));
        type(dv, "99");
        answer("[]");
        assertNull(text(dv, "浦发银行"));
        int sent = engine.sent.size();
        type(dv, "  ");                              // blank text: no query, the history comes back
        assertEquals(sent, engine.sent.size());
        assertNotNull(text(dv, "浦发银行"));
        click(dv, "点击清除历史查询记录");
        assertNull(text(dv, "浦发银行"));
        ShadowDialog.getLatestDialog().cancel();
        assertNull(text(search(null, null), "浦发银行"));
        assertEquals(0, act.getSharedPreferences("SEARCH_RECORD", 0).getInt("RECORD_NUM", -1));
    }

    @Test
    public void emptyWatchlistOpensTheSearchToAddStocks() throws Exception {
        start();
        engine = new Engine().install();
        click(screen(), "自选");
        tap(((ViewGroup) text(screen(), "暂无自选,点击添加").getParent()).getChildAt(0));   // the add picture
        Dialog d = ShadowDialog.getLatestDialog();
        View dv = d.getWindow().getDecorView();
        assertTrue(d.isShowing());
        assertNotNull(text(dv, "全部 添加成分股"));
        assertNull(text(dv, "港股"));                // no market choice when adding
        type(dv, "000001");
        answer(FOUND);
        ViewGroup row = (ViewGroup) text(dv, "平安银行").getParent();
        tap(((ViewGroup) row.getChildAt(3)).getChildAt(0));
        assertNotNull(text(dv, "已添加"));
        assertTrue(d.isShowing());
    }

    @Test
    public void pickZoneAsksForItsRankingAndAProductRowOpensItsPage() throws Exception {
        start();
        engine = new Engine().install();
        View dv = search(null, null);
        click(dv, "涨幅榜");                          // zone from syscfg/pyxg_tjxg.xml
        int i = engine.last("HQREQ_FPPHREQ");
        JSONObject q = new JSONObject(engine.sent.get(i)[1]);
        assertEquals("6", q.getString("setDomain"));
        assertEquals("14", q.getString("coltype"));
        assertEquals("20", q.getString("wantnum"));
        ((UIViewBase) engine.rec.get(i)).OnHqRec(0, "HQREQ_FPPHREQ", FOUND, "", null);
        idle();
        assertNotNull(text(dv, "浦发银行"));
        click(dv, "涨幅榜");                          // tapped again: back to the history
        assertNull(text(dv, "浦发银行"));
        View product = null;
        for (View r : all(dv, View.class)) if (r.getTag() instanceof PyxgConfigLoader.LccpItem) product = r;
        tap(product);
        assertTrue(cur() instanceof com.syvitix.webzx.UINetZxWebViewV2);
        assertNotNull(text(screen(), "理财产品"));          // titled by the config's Name
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
