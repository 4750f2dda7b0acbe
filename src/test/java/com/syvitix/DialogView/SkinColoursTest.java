/*
 * Checks what the drawer's colour settings do to the tabs: after the black skin no sized view
 * keeps a light solid fill and the watchlist's 编辑 stays readable, and after 涨绿跌红 a rising price is
 * green and a falling one red. Colours are judged by channel sums and comparisons, not exact
 * values, and QKit.act is set after each launch so QKit's lookups use the current activity.
 */
package com.syvitix.DialogView;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.View.Finger;
import com.syvitix.View.QKit;

import host.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's colour choices as the tabs then show them: the black skin and 涨绿跌红. */
@RunWith(RobolectricTestRunner.class)
public class SkinColoursTest {

    /** Shown views with a size whose own colour fill is light (a white page or strip). */
    private static String lightFills(Activity act) {
        StringBuilder out = new StringBuilder();
        for (View v : QKit.all(act.getWindow().getDecorView(), View.class)) {
            // Zero-size views and backgrounds other than ColorDrawable are skipped, so gradients
            // and images are not checked.
            if (v.getWidth() == 0 || v.getHeight() == 0 || !(v.getBackground() instanceof ColorDrawable)) continue;
            int c = ((ColorDrawable) v.getBackground()).getColor();
            // Light means visible and a red+green+blue sum above 384; 0xFFEEF3FA sums to 731 and
            // is listed, 0xFF1B1D22 sums to 90 and is not.
            if (Color.alpha(c) > 0 && Color.red(c) + Color.green(c) + Color.blue(c) > 3 * 0x80) {
                out.append(v.getClass().getSimpleName()).append(' ').append(Integer.toHexString(c)).append("; ");
            }
        }
        return out.toString();
    }

    @Test
    public void theBlackSkinLeavesNoWhitePageOrStripOnTheQuoteWatchlistTradeAndRankingTabs() throws Exception {
        Activity act = StartApp.launchFresh();
        Finger.choose(act, "换肤设置", "黑色");
        act = StartApp.launchFresh();                        // the skin a start begins with
        QKit.act = act;
        for (String tab : new String[] {"行情", "自选", "交易", "排名"}) {
            Finger.tap(act, tab);
            // The tab name is the failure message, and the list of light fills must be empty.
            assertEquals(tab, "", lightFills(act));
        }
    }

    @Test
    public void aLiveSwitchToBlackLeavesTheWatchlistsEditReadableOnTheDarkBar() throws Exception {
        Activity act = StartApp.launchFresh();
        QKit.act = act;
        Finger.tap(act, "自选");
        // The skin changes while the watchlist is shown, without a restart.
        Finger.choose(act, "换肤设置", "黑色");
        TextView edit = QKit.text(AppManager.getInstance().getViewManager().getTopBar().GetShowView(), "编辑");
        assertTrue(edit.isShown() && edit.getWidth() > 0);
        int c = edit.getCurrentTextColor();
        // The threshold is a channel sum above 480.
        assertTrue(Integer.toHexString(c), Color.red(c) + Color.green(c) + Color.blue(c) > 3 * 0xA0);   // light on #1B1D22
        host.StartApp.screenshot(act.getWindow().getDecorView(), new java.io.File("target/zxg-black.png"));
    }

    @Test
    public void upGreenDownRedShowsRisingPricesGreenAndFallingRed() throws Exception {
        Activity act = StartApp.launchFresh();
        QKit.act = act;
        Finger.choose(act, "涨跌颜色", "涨绿跌红");
        JsonMessage add = new JsonMessage("AddZxgArr");      // two stocks on the watchlist, as the search adds them
        add.addStringParam("zxg");
        // Each entry holds the market, the code and the name.
        add.addStringParam("[[1,\"600000\",\"浦发银行\"],[0,\"000001\",\"平安银行\"]]");
        AppManager.getInstance().getRootView().GetJsonInfo(add.toJsonString());
        Finger.tap(act, "自选");
        UIViewBase list = QKit.cur();
        // Hands the list two rows: 浦发银行 up 1.50% at 10.20 and 平安银行 down 0.80% at 12.40, so each
        // price text has a known direction.
        QKit.engine(list, 4, 0, "[[1,\"600000\",\"浦发银行\",\"\",\"1.50%\",\"10.20\",\"浦发银行\",0,\"0.15\",\"\",\"1\",\"1\",1000,\"0\",0,\"10\"],"
                + "[0,\"000001\",\"平安银行\",\"\",\"-0.80%\",\"12.40\",\"平安银行\",0,\"-0.10\",\"\",\"1\",\"1\",1000,\"0\",0,\"10\"]]");
        TextView up = QKit.text(act.getWindow().getDecorView(), "10.20"), down = QKit.text(act.getWindow().getDecorView(), "12.40");
        int rise = up.getCurrentTextColor(), fall = down.getCurrentTextColor();
        // A rising price needs more green than red; a falling one the reverse.
        assertTrue(Integer.toHexString(rise), Color.green(rise) > Color.red(rise));
        assertTrue(Integer.toHexString(fall), Color.red(fall) > Color.green(fall));
    }
}
