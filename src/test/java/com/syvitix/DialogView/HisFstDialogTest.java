package com.syvitix.DialogView;

import static com.syvitix.hqgg.DetailDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.View.UIHqGgHorizontalView;
import com.syvitix.javaControl.BadgeImageButton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** History intraday of one day, over the landscape K-line. */
@RunWith(RobolectricTestRunner.class)
public class HisFstDialogTest {

    /** An engine message to a view: the JSON in the second parameter. */
    private static void engine(UIViewBase view, int id, JSONObject msg) {
        view.onNotify(id, param(0, msg.toString()), 0);
        idle();
    }

    @Test
    public void dayPickedOnLandscapeKLineShowsItsIntradayTitledWithStockAndDate() throws Exception {
        Activity act = startWithWatchlist();
        tap(act, "浦发银行");
        String hp = new JSONObject().put("ZQCODE", "600000").put("ZQNAME", "浦发银行").put("ZQSETCODE", 1)
                .put("LABELPOS", "LAB_FXT_DAY").toString();
        engine(AppManager.getInstance().getRootView(), 0x1000F003, new JSONObject().put("MSGTYPE", "GGHPVIEW").put("PARAM0", hp));
        UIHqGgHorizontalView landscape = (UIHqGgHorizontalView) current();
        // The engine asks for the day's intraday (a long press on a K-line bar), then names the day.
        engine(landscape, 268496899, new JSONObject().put("MSGTYPE", "HISZST"));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        HisFstDialog day = (HisFstDialog) field(landscape, "mHistoryFst");
        engine(day, 268488786, new JSONObject().put("ZQNAME", "浦发银行").put("ZQCODE", "600000").put("ZQDATE", "20240105"));
        assertNotNull(text(pop.getContentView(), "浦发银行(600000)   20240105"));
        // A reply that is no JSON leaves the title as it was.
        day.onNotify(268488786, param(0, "20240108"), 0);
        assertNotNull(text(pop.getContentView(), "浦发银行(600000)   20240105"));
        all(pop.getContentView(), BadgeImageButton.class).get(0).performClick();
        assertFalse(pop.isShowing());
    }
}
