/*
 * Covers three monitoring screens by feeding their controls engine replies through onNotify and
 * reading what they draw or lay out. drawn captures text from custom-drawn views through a Canvas
 * that records drawText calls. two builds the two-string parameter each call passes, depth and
 * signal build reply payloads, and control finds a screen's control in its mControlMap. Each test
 * also feeds one bad value and checks what is kept.
 */
package com.syvitix.ViewV2;

import static com.syvitix.hqgg.DetailDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.AbnormalRadarView;
import com.syvitix.View.BuySellView;
import com.syvitix.ViewV3.MoveRecordView;
import com.syvitix.ViewV3.UIHqDpydViewV3;
import com.syvitix.javaControlV3.SignalView;

import host.StartApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Monitoring: the up/down panel, the radar's merged signal list, the market moves of a day. */
@RunWith(RobolectricTestRunner.class)
public class UIHqZljkViewV2Test {

    /** The texts a self-drawn view puts on the screen, in drawing order, each followed by "|". */
    static String drawn(View v) {
        StringBuilder s = new StringBuilder();
        // The bitmap is at least 1x1 because createBitmap rejects a zero size, which a view that
        // was never laid out would give.
        Canvas c = new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)) {
            // Only this drawText overload is recorded, so text drawn through other overloads does
            // not appear in the result.
            @Override public void drawText(String t, float x, float y, Paint p) { s.append(t).append('|'); }
        };
        v.draw(c);
        return s.toString();
    }

    /**
     * Puts a into slot 0 and b into slot 1, the shape every onNotify call in these tests uses.
     */
    private static tdxParam two(String a, String b) {
        tdxParam p = new tdxParam();
        p.setTdxParam(0, 3, a);
        p.setTdxParam(1, 3, b);
        return p;
    }

    private static String depth(int... buySell) throws Exception {
        JSONArray a = new JSONArray();
        // Pairs consecutive ints into one band of Buyv and Sellv, stored as a JSON string element;
        // an odd trailing value is dropped, so ten ints give five bands.
        for (int i = 0; i + 1 < buySell.length; i += 2)
            a.put(new JSONObject().put("Buyv", buySell[i]).put("Sellv", buySell[i + 1]).toString());
        return a.toString();
    }

    @Test
    public void monitorsUpDownPanelShowsTheCountsAndVolumesByBand() throws Exception {
        Activity act = StartApp.launchFresh();
        UIViewBase monitor = drawerItem(act, "主力监控");
        BuySellView panel = all(monitor.GetShowView(), BuySellView.class).get(0);
        monitor.onNotify(268488765, two("", new JSONObject().put("N", 1200).put("A", 800).put("M", 4500).toString()), 0);
        // Five bands; the engine lists them from the smallest move to the limit.
        panel.onNotify(2, two("10.50", depth(300, 200, 150, 120, 90, 60, 40, 30, 12, 8)), 0);
        String shown = drawn(panel);
        // 平停 is the total minus the rising and falling counts: 4500 - 1200 - 800 = 2500.
        assertTrue(shown, shown.contains("上涨|1200|下跌|800|平停|2500|总数|4500|"));
        // The last pair, 12 and 8, is drawn first around the limit label, then 40 and 30 around
        // the >7% label. The first pair, 300 and 200, sits around the 0-3% label.
        assertTrue(shown, shown.startsWith("12|涨停  跌停|8|40|(  > 7)%|30|"));
        assertTrue(shown, shown.contains("300|(0 - 3)%|200|"));
        // A reply that is no list blanks the bands; the counts stay.
        panel.onNotify(2, two("10.50", "-"), 0);
        shown = drawn(panel);
        // The band numbers are gone, while the labels and the 4500 total remain.
        assertTrue(shown, shown.startsWith("涨停  跌停|(  > 7)%|") && shown.contains("总数|4500|"));
    }

    /** One radar signal: time, stock, kind. */
    private static JSONObject signal(String time, String code, String name, String kind) throws Exception {
        // D is 1 for codes starting with 6 and 0 otherwise, matching the setcode values these
        // stocks get elsewhere in the tests.
        return new JSONObject().put("T", time).put("C", code).put("N", name).put("W", kind).put("D", code.startsWith("6") ? 1 : 0);
    }

    @Test
    public void radarMergesItsTwoSignalListsNewestFirstAndOpensTheTappedStock() throws Exception {
        Activity act = StartApp.launchFresh();
        UIViewBase radarScreen = drawerItem(act, "异动雷达");
        assertTrue(radarScreen instanceof UIHqZljkViewZSV2);
        AbnormalRadarView radar = (AbnormalRadarView) field(radarScreen, "mZljkView");
        // Only replies 3 and 5 carry lists, and the view must interleave the two by time.
        radar.onNotify(2, two("", ""), 0);
        radar.onNotify(3, two("", new JSONArray().put(signal("10:05:00", "600000", "浦发银行", "加速拉升"))
                .put(signal("09:40:00", "600036", "招商银行", "主力买入")).toString()), 0);
        radar.onNotify(4, two("", ""), 0);
        radar.onNotify(5, two("", new JSONArray().put(signal("10:30:00", "000001", "平安银行", "高位回落"))
                .put(signal("09:50:00", "000002", "万科A", "低位反弹")).put(signal("x", "300750", "宁德时代", "单笔冲涨")).toString()), 0);
        radar.onNotify(6, two("", ""), 0);
        idle();
        View list = radar.GetAddView();
        String order = "";
        // The names are listed newest first, 10:30, 10:05, 09:50 and 09:40, so their on-screen y
        // positions must strictly increase.
        for (String name : new String[] {"平安银行", "浦发银行", "万科A", "招商银行"}) {
            int[] xy = new int[2];
            text(list, name).getLocationOnScreen(xy);
            order += xy[1] + ",";
        }
        String[] ys = order.split(",");
        for (int i = 1; i < ys.length; i++) assertTrue(order, Integer.parseInt(ys[i - 1]) < Integer.parseInt(ys[i]));
        assertNull(text(list, "宁德时代"));   // a signal without a time is left out
        tap(list, "万科A");
        assertTrue(current() instanceof com.syvitix.View.UIHqScrollView);
        assertNotNull(text(act, "万科A\r\n000002"));
    }

    /** The control of this class a screen made, found as the engine finds it: by its handle. */
    static <T> T control(UIViewBase screen, Class<T> cls) throws Exception {
        // Returns the first control of the class in the map's iteration order.
        for (Object c : ((java.util.Map<?, ?>) field(screen, "mControlMap")).values()) if (cls.isInstance(c)) return cls.cast(c);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    @Test
    public void marketMovesShowTheDayTheEngineAnswersAndSayWhenThereAreNone() throws Exception {
        StartApp.launchFresh();
        UIViewBase screen = open(794558464);
        assertTrue(screen instanceof UIHqDpydViewV3);
        MoveRecordView moves = control(screen, MoveRecordView.class);
        // TI 935 is drawn as 09:35, and D 1.20 and Z1 2.31 gain a % sign, as the row check below
        // shows.
        JSONObject move = new JSONObject().put("TI", 935).put("TY", 2).put("N", "上证指数").put("D", "1.20")
                .put("C1", "银行").put("Z1", "2.31");
        // The first string carries the day as PD, and its eight digits are shown split by dashes.
        moves.onNotify(2, two("{\"PD\":\"20240105\"}", new JSONArray().put(move.toString()).toString()), 0);
        idle();
        View shown = screen.GetShowView();
        assertNotNull(text(shown, "2024-01-05"));
        String row = drawn(all(shown, SignalView.class).get(0));
        assertTrue(row, row.startsWith("09:35|上证指数|突|上证指数|1.20%|银行|2.31%|"));
        moves.onNotify(2, two("{\"PD\":\"20240104\"}", "[]"), 0);
        idle();
        assertNotNull(text(shown, "2024-01-04"));
        assertTrue(all(shown, SignalView.class).isEmpty());
        assertNotNull(text(shown, "暂无异动记录"));
        // A broken answer leaves the date and shows no rows, not the day before.
        moves.onNotify(2, two("x", "x"), 0);
        idle();
        assertNotNull(text(shown, "2024-01-04"));
        // No empty-day notice either: a broken reply is not treated as a day without moves.
        assertNull(text(shown, "暂无异动记录"));
    }
}
