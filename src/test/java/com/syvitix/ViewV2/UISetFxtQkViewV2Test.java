/*
 * Robolectric tests that drive the drawer's chart setting screens and the stock detail's overlay
 * dialog, then check both the values ZdyFxtSettings holds and the text written to the syscfg ini
 * files. Each test starts the app fresh, changes a control through the DetailDriver helpers,
 * presses back, and only then reads the kept file. A second fresh launch shows whether the kept
 * value is loaded again. The overlay test opens its dialog by handing the detail view an engine
 * notify through overlay(), and tells the marked choice by its button text colour.
 */
package com.syvitix.ViewV2;

import static com.syvitix.hqgg.DetailDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.View.QKit;
import com.syvitix.View.UIHqGgView;
import com.syvitix.javaControlV3.SeekBarView;

import host.StartApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Chart settings: the gap count, the indicator line width and the overlaid stock, kept in the chart ini files. */
@RunWith(RobolectricTestRunner.class)
public class UISetFxtQkViewV2Test {

    /**
     * A missing file reads as "". Carriage returns are dropped so that assertions can match lines
     * joined by "\n", whatever line ending the file was written with.
     */
    private static String ini(String name) throws Exception {
        return userFile("syscfg/" + name).replace("\r", "");
    }

    @Test
    public void gapCountIsKeptAndAnEntryThatIsNoNumberShowsNoGaps() throws Exception {
        Activity act = StartApp.launchFresh();
        // The first visible EditText on the gap settings screen holds the count, and a fresh start
        // shows "0".
        EditText count = all(drawerItem(act, "K线缺口设置").GetShowView(), EditText.class).get(0);
        assertEquals("0", count.getText().toString());
        // type only sets the text, and the value reaches fxtcfg.ini once the back key leaves the
        // screen.
        type(count, "5");
        back(act);
        assertTrue(ini("fxtcfg.ini").contains("QKSL=5"));
        act = StartApp.launchFresh();                  // the next start shows what was kept
        count = all(drawerItem(act, "K线缺口设置").GetShowView(), EditText.class).get(0);
        assertEquals("5", count.getText().toString());
        // "5个" is no number, so after leaving, the count ZdyFxtSettings keeps is 0, which means no
        // gaps.
        type(count, "5个");
        back(act);
        assertEquals(0, ZdyFxtSettings.getInstance().getQkSl());
    }

    /** A finger put down and lifted at this part of the slider's width. */
    private static void slide(SeekBarView bar, float part) {
        // Both events share the down time t, and the up comes 50 ms later at the same point. For
        // example, a 400-pixel bar with part 0.75 gets a tap at x = 300, centred vertically.
        long t = SystemClock.uptimeMillis();
        float x = bar.getWidth() * part, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void lineWidthSlidIsKeptAndResetGoesBackToTheDefault() throws Exception {
        Activity act = StartApp.launchFresh();
        UIViewBase lines = drawerItem(act, "指标线条设置");
        // Three quarters across the slider gives 1.11 + 0.75 × (9.99 − 1.11) = 7.77, the width
        // checked below.
        slide(all(lines.GetShowView(), SeekBarView.class).get(0), 0.75f);
        back(act);
        float width = ZdyFxtSettings.getInstance().getZbKd();
        assertEquals(7.77f, width, 0.05f);             // 1.11 to 9.99 across the slider
        // The ini keeps the width times 100, rounded to the nearest int, so 7.77 is kept as
        // ZBKD=777.
        assertTrue(ini("fxtcfg.ini").contains("ZBKD=" + (int) (width * 100 + 0.5f)));
        act = StartApp.launchFresh();
        lines = drawerItem(act, "指标线条设置");
        slide(all(lines.GetShowView(), SeekBarView.class).get(0), 0.1f);
        // The reset overrides the slide to 0.1 just before it, so leaving keeps the default 2.4.
        tap(lines.GetShowView(), "恢复默认值");
        back(act);
        assertEquals(2.4f, ZdyFxtSettings.getInstance().getZbKd(), 0.001f);
    }

    /** The engine's request for the overlay settings of a chart of the shown detail (its 叠加 menu). */
    private static View overlay(String chart) throws Exception {
        // The chart type goes as a JSON string inside PARAM0 of the SETDJZQXX message, so one JSON
        // text is nested inside the other.
        String type = new JSONObject().put("TYPE", chart).toString();
        QKit.shown(UIHqGgView.class).onNotify(268496899,
                param(0, new JSONObject().put("MSGTYPE", "SETDJZQXX").put("PARAM0", type).toString()), 0);
        idle();
        // The overlay choices are found under the decor view of the latest dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void overlaidStockIsKeptPerChartAndShownChosenNextTimeOnlyShanghaiShenzhenTaken() throws Exception {
        Activity act = startWithWatchlist();
        tap(act, "浦发银行");
        View dlg = overlay("FXT");
        assertNotNull(text(dlg, "K线叠加"));
        // A choice that is not marked gives the plain colour, and a marked one differs from it.
        int plain = ((Button) text(dlg, "深证指数")).getCurrentTextColor();
        assertNotEquals(plain, ((Button) text(dlg, "不叠加")).getCurrentTextColor());   // nothing kept yet
        tap(dlg, "深证指数");
        // Choosing an index closes the dialog at once.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String fxt = ini("fxtcfg.ini");
        // The chosen index is kept in the [DJZQ] section of fxtcfg.ini with its set code, code and
        // name on consecutive lines.
        assertTrue(fxt, fxt.contains("[DJZQ]\nSETCODE=0\nCODE=399001\nNAME=深证指数"));
        dlg = overlay("FXT");
        assertNotEquals(plain, ((Button) text(dlg, "深证指数")).getCurrentTextColor());
        assertEquals(plain, ((Button) text(dlg, "不叠加")).getCurrentTextColor());
        tap(dlg, "对应大盘");                            // the stock's own index instead
        fxt = ini("fxtcfg.ini");
        // The stock's own index leaves CODE empty and sets DPZS=1.
        assertTrue(fxt, fxt.contains("CODE=\n") && fxt.contains("DPZS=1"));
        // The time-sharing chart keeps its own choice.
        dlg = overlay("FST");
        assertNotNull(text(dlg, "分时叠加"));
        assertNotEquals(plain, ((Button) text(dlg, "不叠加")).getCurrentTextColor());
        // zstcfg.ini still reads as "" because the K chart choices did not write it.
        assertEquals("", ini("zstcfg.ini"));
        // A stock of its own choosing: one of another market is refused and the choice stays open.
        tap(dlg, "自定义");
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(all(search, EditText.class).get(0), "00700");
        // The search result appears only after the search answers, so the test waits for its text.
        QKit.until(() -> text(search, "腾讯控股") != null);
        tap(search, "腾讯控股");
        // 00700 is refused with a toast, and the open dialog and the untouched zstcfg.ini show
        // that nothing was chosen.
        assertEquals("不支持叠加非沪深品种.", toast());
        assertTrue(dlg.isShown());
        assertFalse(ini("zstcfg.ini").contains("00700"));
    }
}
