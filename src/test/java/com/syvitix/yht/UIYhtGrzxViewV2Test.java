/*
 * Checks the side drawer while logged out. The header's name text must contrast with the nearest
 * coloured background behind it. After each setting is changed with Finger.choose, the tip beside
 * that setting's row must show the chosen value once the drawer opens again. Titles go through the
 * app's traditional-Chinese conversion, so rows are still found after the language switches.
 */
package com.syvitix.yht;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.View.Finger;
import com.syvitix.View.QKit;
import com.syvitix.hqgg.DetailDriver;

import host.StartApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The side drawer: a readable header, and each setting's tip current whenever the drawer opens. */
@RunWith(RobolectricTestRunner.class)
public class UIYhtGrzxViewV2Test {

    private static String ft(String s) {
        // After the switch to 繁体, row titles and tips are shown converted, so lookups and the last
        // assertion compare against the converted text.
        return AppManager.getInstance().convertToTraditional(s);
    }

    /** The tip beside the drawer's item, read with the drawer opened again; the back key closes it. */
    private static String tip(Activity act, String title) {
        // The texts are collected before back closes the drawer; the tip is the row's second
        // TextView, and a row with only its title yields "".
        List<TextView> texts = QKit.all(Finger.drawerRow(act, ft(title)), TextView.class);
        DetailDriver.back(act);
        Finger.frames(act);
        return texts.size() > 1 ? texts.get(1).getText().toString() : "";
    }

    private static double luminance(int c) {
        // Weighted sum of channels scaled to 0–1 with no gamma step: white gives 0.2126 + 0.7152 +
        // 0.0722 = 1.0 and black gives 0.
        return 0.2126 * Color.red(c) / 255 + 0.7152 * Color.green(c) / 255 + 0.0722 * Color.blue(c) / 255;
    }

    @Test
    public void theHeaderIsReadableAndEachTipShowsTheNewValueWhenTheDrawerOpensAgain() throws Exception {
        Activity act = StartApp.launchFresh();
        TextView name = QKit.text(Finger.openDrawer(act), "尚未登录");
        View under = (View) name.getParent();
        while (!(under.getBackground() instanceof ColorDrawable)) under = (View) under.getParent();
        int back = ((ColorDrawable) under.getBackground()).getColor();
        // Text at 0.9 on a 0.6 background differs by 0.3 and fails; white on black differs by 1.0
        // and passes.
        assertTrue("name on its header", Math.abs(luminance(name.getCurrentTextColor()) - luminance(back)) > 0.4);
        DetailDriver.back(act);
        Finger.frames(act);
        Finger.choose(act, "涨跌颜色", "涨绿跌红");
        assertEquals("涨绿跌红", tip(act, "涨跌颜色"));
        Finger.choose(act, "分析模式", "两图模式");
        assertEquals("两图模式", tip(act, "分析模式"));
        Finger.choose(act, "换肤设置", "黑色");
        assertEquals("黑色", tip(act, "换肤设置"));
        Finger.choose(act, "语言设置", "繁体");
        assertEquals(ft("繁体"), tip(act, "语言设置"));
    }
}
