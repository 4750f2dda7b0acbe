/*
 * Drives tick lists the way the engine does, by calling onNotify on the TickDetailListView with a
 * JSON payload, and reads the result off the screen. ticks finds the list through its adapter's
 * enclosing instance, and tick builds a one-row reply. One test covers the detail's list,
 * including a reply that is not a list. The other covers the full tick screen opened by a FULLTICK
 * message.
 */
package com.syvitix.ViewV2;

import static com.syvitix.hqgg.DetailDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.View.TickDetailListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ticks: the detail's tick list and the full tick screen, filled from the engine's replies. */
@RunWith(RobolectricTestRunner.class)
public class UIHqTickViewV2Test {

    /** The tick list on screen, as the engine addresses it. */
    private static TickDetailListView ticks(View screen) throws Exception {
        for (ListView list : all(screen, ListView.class)) {
            // The adapter whose class name ends in TickAdapter is a non-static inner class, and
            // this$0 holds its enclosing list view.
            if (list.getAdapter() != null && list.getAdapter().getClass().getName().endsWith("TickAdapter")) {
                return (TickDetailListView) field(list.getAdapter(), "this$0");
            }
        }
        throw new AssertionError("no tick list");
    }

    private static String tick(String time, String price, String volume, String side) throws Exception {
        // The columns are keyed "0" to "3" for time, price, volume and side, and the result is a
        // one-element array holding that object.
        return new JSONArray().put(new JSONObject().put("0", time).put("1", price).put("2", volume).put("3", side)).toString();
    }

    @Test
    public void detailTickListShowsEngineTicksAndDropsThemOnABrokenReply() throws Exception {
        Activity act = startWithWatchlist();
        tap(act, "浦发银行");
        tap(act, "分时");
        View screen = act.getWindow().getDecorView();
        TickDetailListView list = ticks(screen);
        list.onNotify(3, param(0, "TONEWEST"), 0);
        list.onNotify(2, param(0, tick("09:30", "10.50", "600", "B")), 0);
        list.onNotify(2, param(0, tick("09:31", "10.52", "12", "S")), 0);
        idle();
        assertNotNull(text(screen, "10.50"));
        assertNotNull(text(screen, "09:31"));
        // The unparsable reply clears the earlier ticks, so after the next tick 10.55 shows and
        // 10.50 is gone.
        list.onNotify(2, param(0, "not a tick list"), 0);
        list.onNotify(2, param(0, tick("09:32", "10.55", "40", "B")), 0);
        idle();
        assertNotNull(text(screen, "10.55"));
        assertNull(text(screen, "10.50"));
    }

    @Test
    public void fullTickScreenOpensForTheStockTheEngineNames() throws Exception {
        Activity act = startWithWatchlist();
        String stock = new JSONObject().put("ZQCODE", "000001").put("ZQNAME", "平安银行").put("ZQSETCODE", 0).toString();
        AppManager.getInstance().getRootView().onNotify(0x1000F003,
                param(0, new JSONObject().put("MSGTYPE", "FULLTICK").put("PARAM0", stock).toString()), 0);
        idle();
        assertTrue(current() instanceof UIHqTickViewV2);
        // The header joins the name and the code with a space.
        assertNotNull(text(act, "平安银行 000001"));
        View screen = current().GetShowView();
        // Volume is passed through as text, so 3万 shows unchanged.
        ticks(screen).onNotify(2, param(0, tick("14:59", "11.20", "3万", "S")), 0);
        idle();
        assertNotNull(text(screen, "11.20"));
        assertNotNull(text(screen, "3万"));
    }
}
