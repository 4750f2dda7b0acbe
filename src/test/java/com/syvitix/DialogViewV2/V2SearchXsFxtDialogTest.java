/*
 * Opens the similar K-line search for 600000 by view id and feeds it picked ranges through engine
 * notification 268488793, whose JSON gives the bar count in NUM. Ranges of 5 and 250 bars are
 * refused with a toast, and a refused mode tap leaves the button's colour as it was; a 30-bar
 * range lets 形态选股 take effect with no toast.
 */
package com.syvitix.DialogViewV2;

import static com.syvitix.hqgg.DetailDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.syvitix.AndroidCore.AppManager;

import host.StartApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Similar K-line search: the range picked on the stock's K-line must hold 10 to 200 bars. */
@RunWith(RobolectricTestRunner.class)
public class V2SearchXsFxtDialogTest {

    /**
     * Only NUM varies; the dates and the stock stay fixed, and idle lets a refusal's toast show.
     */
    private static void range(int bars) throws Exception {
        JSONObject area = new JSONObject().put("NUM", bars).put("START", 20240102).put("END", 20240301)
                .put("CODE", "600000").put("SETCODE", 1);
        current().onNotify(268488793, param(0, area.toString()), 0);
        idle();
    }

    @Test
    public void searchRefusesRangesOutside10To200Bars() throws Exception {
        Activity act = StartApp.launchFresh();
        Bundle stock = new Bundle();
        stock.putString("ZQINFO", "{\"zqdm\":\"600000\",\"zqname\":\"浦发银行\",\"domain\":1}");
        AppManager.getInstance().openView(792920064, 2, stock);
        idle();
        assertTrue(current() instanceof V2SearchXsFxtDialog);
        range(5); // the engine's first range; the first search goes out at once
        assertEquals("最少选择10根K线.", toast());
        // 250 bars exceeds 200; here the refusal appears only when a search mode is tapped.
        range(250);
        tap(act, "相似个股");
        assertEquals("最多选择200根K线.", toast());
        int unpicked = ((Button) text(act, "形态选股")).getCurrentTextColor();
        tap(act, "形态选股");                       // refused as well: not drawn as the mode in use
        assertEquals(unpicked, ((Button) text(act, "形态选股")).getCurrentTextColor());
        // The toast count is kept to prove the valid range raises no further toast.
        int toasts = ShadowToast.shownToastCount();
        Button shape = (Button) text(act, "形态选股");
        int before = shape.getCurrentTextColor();
        range(30);
        tap(act, "形态选股");
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The accepted tap redraws the button as the mode in use.
        assertNotEquals(before, shape.getCurrentTextColor());
    }
}
