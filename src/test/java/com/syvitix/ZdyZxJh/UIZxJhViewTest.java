package com.syvitix.ZdyZxJh;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;

import com.syvitix.View.UIAHBlockView;
import com.syvitix.tdxUtil.PreferenceStore;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Find page: its grid comes from the find/findcfg.xml the quote server serves, hidden items stay out, a cell opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class UIZxJhViewTest {

    @Test
    public void gridFromTheServedFindConfigOpensItsItems() throws Exception {
        start();
        moreTab("发现");
        UIZxJhView v = shown(UIZxJhView.class);
        until(() -> text(v.GetShowView(), "新股日历") != null);
        assertNotNull(text(v.GetShowView(), "板块"));
        assertNull(text(v.GetShowView(), "期权"));
        JSONArray shown = new JSONArray(new PreferenceStore(act, "tdxZxJh").getString("show"));
        assertEquals(4, shown.length());
        click(v.GetShowView(), "AH股");
        assertTrue(cur() instanceof UIAHBlockView);
    }
}
