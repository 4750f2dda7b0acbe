/*
 * Checks the ranges that ZdyFxtSettings keeps, both through its drawer pages and through its
 * setters directly. Each setter returns true when it accepts a value and false when it refuses
 * one, and a refused value leaves the old one in place. On the sub-chart pages the number typed is
 * a count of sub-charts, but the saved CKSL is that count plus one. The main chart counts as a
 * window, and only totals from 2 to 6 windows are kept.
 */
package com.syvitix.AndroidCore;

import static com.syvitix.hqgg.DetailDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import host.StartApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ranges the chart and monitor settings keep, and what a value out of range leaves. */
@RunWith(RobolectricTestRunner.class)
public class ZdyFxtSettingsTest {

    @Test
    public void subChartCountsSaveOneMoreWindowWithinTwoToSixOthersKeepTheOldValue() throws Exception {
        Activity act = StartApp.launchFresh();
        // The page's EditTexts in order: K-line, time-sharing, five-day, as the comments below
        // label them.
        List<EditText> rows = all(drawerItem(act, "副图个数设置").GetShowView(), EditText.class);
        assertEquals("2", rows.get(0).getText().toString()); // 3 windows when nothing is kept
        type(rows.get(0), "4");  // K-line: 5 windows
        type(rows.get(1), "5");  // time-sharing: 6 windows, the top
        type(rows.get(2), "6");  // five-day: 7 windows, refused
        // Leaving the page saves what was typed into the ini files under the user path.
        back(act);
        // The two files are joined because the check only needs each CKSL line to be present
        // somewhere, whichever file holds it.
        String ini = userFile("syscfg/hqggsuba.ini") + userFile("syscfg/fxtcfg.ini");
        assertTrue(ini, ini.contains("CKSL=5") && ini.contains("CKSL=6"));
        assertFalse(ini, ini.contains("CKSL=7"));
        rows = all(drawerItem(act, "K线副图个数").GetShowView(), EditText.class);
        assertEquals("4", rows.get(0).getText().toString());
        type(rows.get(0), "0"); // one window (no sub-chart): refused
        back(act);
        assertEquals(5, ZdyFxtSettings.getInstance().getCkSl());
        assertEquals(6, ZdyFxtSettings.getInstance().getHqggCkSl());
        assertEquals(3, ZdyFxtSettings.getInstance().getDrzstCkSl());
    }

    @Test
    public void lineWidthCandleStyleAndMonitorKeysHaveTheirRanges() throws Exception {
        StartApp.launchFresh();
        ZdyFxtSettings set = ZdyFxtSettings.getInstance();
        // The default width is 2.4. 1.0 is refused, 10 is accepted and 10.5 is refused, so the
        // refusal leaves 10.
        assertEquals(2.4f, set.getZbKd(), 0.001f);
        assertFalse(set.setZbKd(1.0f));
        assertTrue(set.setZbKd(10f));
        assertFalse(set.setZbKd(10.5f));
        assertEquals(10f, set.getZbKd(), 0.001f);
        // Style 2 can be set and 3 cannot, yet getKxStyleName still names 7, so names reach
        // further than the settable range.
        assertTrue(set.setKxlx(2));
        assertFalse(set.setKxlx(3));
        assertEquals("美国线", set.getKxStyleName(set.getKxlx()));
        assertEquals("空心", set.getKxStyleName(7));
        // Monitor key 50 can be switched off; 51 refuses and stays open, and -1 also reports open.
        assertTrue(set.setZljkType(50, false));
        assertFalse(set.isZljkOpen(50));
        assertFalse(set.setZljkType(51, false));
        assertTrue(set.isZljkOpen(51));
        assertTrue(set.isZljkOpen(-1));
    }
}
