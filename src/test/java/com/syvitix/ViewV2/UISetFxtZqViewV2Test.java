/*
 * Robolectric test of the custom period screen. It types three period rows, switches the first
 * row's unit to days, and presses back, which saves syscfg/zdyzq.ini with one [ZDYZQn] section per
 * row in screen order. It then checks the period menu that BreedLabelManager builds for the stock
 * detail, and reopens the screen to see the values loaded again.
 */
package com.syvitix.ViewV2;

import static com.syvitix.hqgg.DetailDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.syvitix.AndroidCore.BreedLabelManager;
import com.syvitix.AndroidCore.UIViewBase;

import host.StartApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chart settings: custom periods typed in the settings screen are kept in syscfg/zdyzq.ini. */
@RunWith(RobolectricTestRunner.class)
public class UISetFxtZqViewV2Test {

    @Test
    public void customPeriodsAreSavedOnLeavingAndShownAgain() throws Exception {
        Activity act = StartApp.launchFresh();
        UIViewBase screen = drawerItem(act, "K线周期设置");
        assertTrue(screen instanceof UISetFxtZqViewV2);
        List<EditText> edits = all(screen.GetShowView(), EditText.class);
        type(edits.get(0), "15");
        // The unit button is looked up only within the first row's parent, so only that row
        // becomes days (LAB_FXT_DAYN). The other rows keep minutes (LAB_FXT_MINN).
        tap((View) edits.get(0).getParent(), "日");
        type(edits.get(1), "30");
        // "3x" is no number and is kept as V=0, and the menu check below shows that a 0 row adds
        // no period.
        type(edits.get(2), "3x");
        back(act);
        String ini = userFile("syscfg/zdyzq.ini").replace("\r", "");
        assertTrue(ini, ini.contains("[ZDYZQ0]\nV=15\nA=LAB_FXT_DAYN\nN=15日"));
        assertTrue(ini, ini.contains("[ZDYZQ1]\nV=30\nA=LAB_FXT_MINN\nN=30分"));
        assertTrue(ini, ini.contains("[ZDYZQ2]\nV=0\n"));
        // The stock detail's period menu gains the two periods; a row left at 0 is no period.
        List<String> periods = new BreedLabelManager(act).loadBreedLabelConfig("ABGG").nodes.get(0).getNamesByExactShowType(2);
        assertTrue(periods.contains("15日") && periods.contains("30分") && !periods.contains("0分"));
        edits = all(drawerItem(act, "K线周期设置").GetShowView(), EditText.class);
        assertEquals("15", edits.get(0).getText().toString());
        assertEquals("0", edits.get(2).getText().toString());
    }
}
