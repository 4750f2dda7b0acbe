package com.syvitix.DialogViewV2;

import static com.syvitix.hqgg.DetailDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.FxtControl;
import com.syvitix.View.QKit;
import com.syvitix.View.UIHqGgView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The K-line's indicator chooser: the engine's indicator lists, a pick for the chart, the common list. */
@RunWith(RobolectricTestRunner.class)
public class V2SetFxtZbDialogTest {

    /** The K-line chart of the detail: keeps what it is handed. */
    static class FxtRec extends FxtControl {
        final List<String> got = new ArrayList<>();
        FxtRec(Context c) { super(c); }
        @Override public int OnCtrlNotify(int id, tdxParam p) {
            String s = id + ":";
            for (int i = 0; p != null && i < p.getParamNum(); i++) s += (i > 0 ? "," : "") + p.getParamByNo(i);
            got.add(s);
            return 0;
        }
    }

    private UIHqGgView detail;
    private FxtRec chart;

    /** The detail of a watchlist stock on its day K-line, its chart recording. */
    private Activity dayKLine() throws Exception {
        Activity act = startWithWatchlist();
        tap(act, "浦发银行");
        tap(act, "日K");
        detail = QKit.shown(UIHqGgView.class);
        Object area = field(field(detail, "mHqfxtArea"), "hqfstArea");
        chart = new FxtRec(act);
        ReflectionHelpers.setField(area, "mView", chart);
        return act;
    }

    /**
     * The engine asks for the chooser of sub-chart 1 (a tap on its indicator name), then answers the
     * list requests the chooser sends while it opens: the user's own and each kind's indicators.
     */
    private ZbSettingDialog chooser() throws Exception {
        JSONObject ac = new JSONObject().put("TYPE", "FXT").put("ASSIT", 1).put("AC0", "MA").put("AC1", "VOL").put("AC2", "MACD");
        detail.onNotify(268496899, param(0, new JSONObject().put("MSGTYPE", "FXTSETZB").put("PARAM0", ac.toString()).toString()), 0);
        View dv = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ZbSettingDialog zb = null;
        for (View v : all(dv, View.class)) {
            View.OnClickListener l = shadowOf(v).getOnClickListener();
            if (l != null && l.getClass().getName().startsWith(ZbSettingDialog.class.getName() + "$")) zb = (ZbSettingDialog) field(l, "this$0");
        }
        zb.onNotify(2, lists(15, "MYZB"), 0);
        String[][] kinds = {{"DMI", "DMA"}, {"KDJ", "RSI", "WR"}, {"MACD", "TRIX"}, {"OBV"}, {"VOL", "VR"}, {"MA", "EXPMA"}, {"BOLL"}, {"SAR"}, {"CYC"}, {"ZBX"}, {"S1"}, {"L1"}, {"G1"}, {"Q1"}, {"T1"}};
        for (int i = 0; i < kinds.length; i++) zb.onNotify(2, lists(i, kinds[i]), 0);
        idle();
        return zb;
    }

    private static tdxParam lists(int kind, String... codes) throws Exception {
        tdxParam p = new tdxParam();
        p.setTdxParam(0, 3, new JSONObject().put("zbLx", kind).toString());
        p.setTdxParam(1, 3, new JSONArray(java.util.Arrays.asList(codes)).toString());
        return p;
    }

    @Test
    public void chooserListsTheEnginesIndicatorsAndThePickedOneGoesToTheSubChart() throws Exception {
        dayKLine();
        chooser();
        Dialog d = ShadowDialog.getLatestDialog();
        View dv = d.getWindow().getDecorView();
        for (String s : new String[] {"   大势型", "KDJ", "   用户指标", "MYZB", "   特色型", "T1"}) assertNotNull(s, text(dv, s));
        chart.got.clear();
        tap(dv, "RSI");
        assertFalse(d.isShowing());
        assertTrue(chart.got.toString(), chart.got.contains("8:1,RSI"));
    }

    /** The indicators a group of the open chooser shows, by the group's title. */
    private static List<String> group(View dv, String title) {
        List<String> codes = new ArrayList<>();
        View t = text(dv, "   " + title);
        if (t == null) return codes;
        android.view.ViewGroup panel = (android.view.ViewGroup) t.getParent();
        while (!(panel.getParent() instanceof android.widget.LinearLayout && panel instanceof android.widget.LinearLayout)) panel = (android.view.ViewGroup) panel.getParent();
        for (com.syvitix.ZdyTextView.tdxZdyTextView v : all(panel, com.syvitix.ZdyTextView.tdxZdyTextView.class))
            if (!v.getText().startsWith(" ") && !v.getText().startsWith("点击")) codes.add(v.getText());
        return codes;
    }

    /** Scrolls the chooser to the indicator, as a finger would, and taps it. */
    private static void pick(View dv, String code) {
        View v = text(dv, code);
        View sv = v;
        while (!(sv instanceof android.widget.ScrollView)) sv = (View) sv.getParent();
        int[] at = new int[2], top = new int[2];
        v.getLocationOnScreen(at);
        sv.getLocationOnScreen(top);
        sv.scrollBy(0, at[1] - top[1]);
        idle();
        touch(v);
    }

    @Test
    public void indicatorsAddedToTheCommonListAreKeptAndCanBeTakenOut() throws Exception {
        dayKLine();
        chooser();
        View dv = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dv, "选指入常");
        pick(dv, "KDJ");
        pick(dv, "BOLL");
        assertEquals("[KDJ, BOLL]", group(dv, "常用指标").toString());
        assertFalse(group(dv, "超买超卖型").contains("KDJ"));
        pick(dv, "KDJ");   // in the common list: taken out again
        assertEquals("[BOLL]", group(dv, "常用指标").toString());
        assertTrue(userFile("syscfg/hqgg.ini").replace("\r", "").contains("FXTFTCYZB=BOLL,"));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // The next chooser starts with the common list kept.
        chooser();
        assertEquals("[BOLL]", group(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "常用指标").toString());
    }
}
