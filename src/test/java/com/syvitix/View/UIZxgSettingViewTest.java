/*
 * Seeds four watchlist columns in preferences, opens the settings screen and checks the checkbox
 * rules. Unticking is allowed until three shown columns remain, and a further untick is refused
 * with a toast. Leaving writes ShowFlag into each saved entry and sets COLCHANGED, and reopening
 * shows the saved flags again.
 */
package com.syvitix.View;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;

import android.widget.CheckBox;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.tdxUtil.PreferenceStore;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Watchlist settings: columns switched off are saved on leaving, at least three stay on. */
@RunWith(RobolectricTestRunner.class)
public class UIZxgSettingViewTest {
    @Test
    public void hiddenColumnsAreSavedAndThreeAlwaysStay() throws Exception {
        start();
        PreferenceStore pref = new PreferenceStore(act);   // as the watchlist keeps the engine's columns
        pref.setString("ZXGCOLINFO", "[{\"Name\":\"现价\",\"ColId\":2,\"Width\":80},{\"Name\":\"涨幅\",\"ColId\":3,\"Width\":80},"
                + "{\"Name\":\"涨跌\",\"ColId\":4,\"Width\":80},{\"Name\":\"总量\",\"ColId\":5,\"Width\":80}]");
        open(829620224, null);
        assertTrue(cur() instanceof UIZxgSettingView);
        List<CheckBox> boxes = all(screen(), CheckBox.class);
        assertEquals(4, boxes.size());
        // The boxes follow the saved array's order, so index 3 is 总量.
        assertTrue(boxes.get(3).isChecked());
        boxes.get(3).performClick();                     // 总量 off
        boxes.get(2).performClick();                     // 涨跌 would leave two: refused
        // Four shown minus 总量 leaves three, the floor, so the click on 涨跌 is undone and its box
        // stays ticked.
        assertTrue(boxes.get(2).isChecked());
        assertEquals("不能少于三列！", ShadowToast.getTextOfLatestToast());
        AppManager.getInstance().getHandler().sendEmptyMessage(1342177300);   // back
        idle();
        assertFalse(cur() instanceof UIZxgSettingView);
        JSONArray saved = new JSONArray(pref.getString("ZXGCOLINFO"));
        // All four entries are kept; hiding a column only writes its ShowFlag as false.
        assertEquals(4, saved.length());
        assertFalse(saved.getJSONObject(3).getBoolean("ShowFlag"));
        assertTrue(saved.getJSONObject(2).getBoolean("ShowFlag"));
        assertTrue(pref.getBooleanOrDefault("COLCHANGED", false));
        open(829620224, null);                           // shown again as saved
        assertFalse(all(screen(), CheckBox.class).get(3).isChecked());
    }
}
