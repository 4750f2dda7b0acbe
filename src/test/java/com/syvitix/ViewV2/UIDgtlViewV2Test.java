/*
 * Long-presses a watchlist row to open the multi-stock chart screen, then flips its chart-type
 * toggle and counts the chart controls. The toggle's label names the mode that a tap switches to.
 * The test therefore reads the label first and expects three charts of the other kind afterward,
 * with none of the old kind left.
 */
package com.syvitix.ViewV2;

import static com.syvitix.hqgg.DetailDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.syvitix.View.FxtControl;
import com.syvitix.View.ZstControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Time-sharing and K-line charts of several stocks: the watchlist's long press. */
@RunWith(RobolectricTestRunner.class)
public class UIDgtlViewV2Test {

    @Test
    public void longPressOnWatchlistShowsEachStocksChartAndSwitchesToDayK() throws Exception {
        Activity act = startWithWatchlist();
        longPress(act.getWindow().getDecorView(), "平安银行");
        assertTrue(current() instanceof UIDgtlViewV2);
        View screen = current().GetShowView();
        assertNotNull(text(screen, "浦发银行\r\n600000"));
        assertNotNull(text(screen, "宁德时代\r\n300750"));
        // Either label may be showing, depending on the mode the screen starts in.
        TextView toggle = (TextView) (text(screen, "日K") != null ? text(screen, "日K") : text(screen, "分时"));
        boolean wasDay = toggle.getText().toString().equals("分时");
        tap(screen, toggle.getText().toString());
        assertEquals(wasDay ? "日K" : "分时", toggle.getText().toString());
        int zst = all(screen, ZstControl.class).size(), fxt = all(screen, FxtControl.class).size();
        // Three is one chart for each watchlist stock.
        assertEquals(3, wasDay ? zst : fxt);
        assertEquals(0, wasDay ? fxt : zst);
        assertNotNull(text(screen, "平安银行\r\n000001"));
    }
}
