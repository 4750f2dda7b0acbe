/*
 * Robolectric test of the monitor's signal switches. It hands the monitor's list control one
 * signal through notify 3 and a refresh through notify 6, opens the settings, toggles switches by
 * touch, and reads syscfg/zljksz.ini, which is already written before the back key. After back the
 * same monitor is current, and a further refresh no longer shows the switched-off signal.
 */
package com.syvitix.ViewV3;

import static com.syvitix.hqgg.DetailDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.ViewV2.UIHqZljkViewV2;

import host.StartApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Monitoring: which signals to watch, switched in its settings, kept in syscfg/zljksz.ini. */
@RunWith(RobolectricTestRunner.class)
public class UIZljkSetViewV3Test {

    private static CheckBox switchOf(View screen, String signal) {
        // The switch is found two parents up from the signal's label, as the first CheckBox in
        // that row, so it relies on that layout depth.
        View row = (View) text(screen, signal).getParent().getParent();
        return all(row, CheckBox.class).get(0);
    }

    @Test
    public void signalsSwitchedOffAreSavedAndTheMonitorReloads() throws Exception {
        Activity act = StartApp.launchFresh();
        UIHqZljkViewV2 monitor = (UIHqZljkViewV2) drawerItem(act, "主力监控");
        baseContrlView list = (baseContrlView) field(monitor, "mZljkView");
        JSONObject signal = new JSONObject().put("T", "09:35").put("N", "浦发银行").put("W", "主力买入").put("C", "600000").put("D", 1);
        list.onNotify(3, param(0, new JSONArray().put(signal).toString()), 0);
        list.onNotify(6, param(0, ""), 0);
        idle();
        assertNotNull(text(act, "09:35   浦发银行"));
        tap(act, "设置");
        assertTrue(current() instanceof UIZljkSetViewV3);
        View settings = current().GetShowView();
        assertTrue(switchOf(settings, "主力买入").isChecked());
        touch(switchOf(settings, "主力买入"));
        // Touching 加速拉升 twice leaves it on, so its state stays 1 and it is seen checked again at
        // the end.
        touch(switchOf(settings, "加速拉升"));
        touch(switchOf(settings, "加速拉升"));
        touch(switchOf(settings, "主力卖出"));
        String ini = userFile("syscfg/zljksz.ini");
        // Each signal is kept as a TYPEn line with 1 for watched and 0 for not watched.
        assertTrue(ini, ini.contains("TYPE6=0") && ini.contains("TYPE7=0") && ini.contains("TYPE8=1"));
        back(act);
        assertSame(monitor, current());
        // The monitor dropped its signals and asked the engine again; its refresh shows the new set.
        list.onNotify(6, param(0, ""), 0);
        idle();
        assertNull(text(act, "09:35   浦发银行"));
        tap(act, "设置");
        assertFalse(switchOf(current().GetShowView(), "主力买入").isChecked());
        assertTrue(switchOf(current().GetShowView(), "加速拉升").isChecked());
    }
}
