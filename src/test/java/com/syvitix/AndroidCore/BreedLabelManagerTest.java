/*
 * Checks that custom chart periods saved in ZdyFxtSettings enter the ABGG period menu only when
 * valid, appear once and follow later edits. Also checks that BreedConstTable turns an industry
 * code plus a second number into a name or a board code.
 */
package com.syvitix.AndroidCore;

import static org.junit.Assert.*;

import android.app.Activity;

import host.StartApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shipped detail tab and industry tables, and the custom periods joined to the tabs. */
@RunWith(RobolectricTestRunner.class)
public class BreedLabelManagerTest {

    @Test
    public void onlyValidCustomPeriodsJoinThePeriodMenuOnceAndFollowChanges() throws Exception {
        Activity act = StartApp.launchFresh();
        BreedLabelManager labels = new BreedLabelManager(act);
        ZdyFxtSettings set = ZdyFxtSettings.getInstance();
        set.saveZdyzq(0, "LAB_FXT_MINN", 45, "45分");
        set.saveZdyzq(1, "LAB_FXT_DAYN", 0, "0日");      // no length
        set.saveZdyzq(2, "LAB_FXT_YEAR", 2, "2年");      // not a period kind
        set.saveZdyzq(3, "", 3, "3日");                   // no action: not saved
        // A saved period with action A and length N gets menu action A_N, so slot 0 yields
        // LAB_FXT_MINN_45. A zero length, a non-period kind or an empty action keeps the entry
        // out.
        BreedLabelManager.LabelConfig cfg = labels.loadBreedLabelConfig("ABGG");
        List<String> pop = cfg.nodes.get(0).getNamesByExactShowType(2);
        assertEquals("LAB_FXT_MINN_45", cfg.findMenuByName("FxNodes", "45分").action);
        assertFalse(pop.contains("0日") || pop.contains("2年") || pop.contains("3日"));
        // With settings unchanged the cached config object comes back. Resaving slot 1 makes the
        // next load rebuild it, still with 45分 only once.
        assertSame(cfg, labels.loadBreedLabelConfig("ABGG"));
        set.saveZdyzq(1, "LAB_FXT_DAYN", 3, "3日");
        pop = labels.loadBreedLabelConfig("ABGG").nodes.get(0).getNamesByExactShowType(2);
        assertEquals(1, pop.stream().filter("45分"::equals).count());
        assertTrue(pop.contains("3日"));
        assertNull(labels.loadBreedLabelConfig("QQGG"));
    }

    @Test
    public void industriesResolveByMarket() throws Exception {
        StartApp.launchFresh();
        BreedConstTable table = new BreedConstTable();
        assertEquals("银行", table.getName(101, 1));
        assertEquals("880101", table.getBkCode(101, 0));
        assertEquals("HK0012", table.getBkCode(12, 31));
        assertEquals("科技", table.getName(7, 74));
        // An unknown code gives an empty board code rather than null.
        assertEquals("", table.getBkCode(999, 1));
    }
}
