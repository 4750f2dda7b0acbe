package com.syvitix.ZdyZxJh;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.View.UIAHBlockView;
import com.syvitix.tdxUtil.PreferenceStore;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Find page: its grid comes from find/findcfg.xml, hidden items stay out, a cell opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class UIZxJhViewTest {
    private Engine engine;

    @After
    public void tearDown() {
        if (engine != null) engine.uninstall();
    }

    @Test
    public void gridFromTheFindConfigOpensItsItems() throws Exception {
        start();
        engine = new Engine().install();
        moreTab("发现");
        UIZxJhView v = shown(UIZxJhView.class);
        JSONObject req = new JSONObject(engine.sent.get(engine.last("MPFILEREQ"))[1]);
        assertEquals("find/findcfg.xml", req.getString("filename"));
        String xml = new String(Files.readAllBytes(new File(tdxAndroidCore.GetUserPath() + "find/findcfg.xml").toPath()), "UTF-8");
        v.OnHqRec(-1, "MPFILEREQ", "{\"buf\":\"<Items/>\"}", "", null);    // a failed reply changes nothing
        assertNull(text(v.GetShowView(), "新股日历"));
        v.OnHqRec(0, "MPFILEREQ", new JSONObject().put("buf", xml).toString(), "", null);
        idle();
        assertNotNull(text(v.GetShowView(), "新股日历"));
        assertNotNull(text(v.GetShowView(), "板块"));
        assertNull(text(v.GetShowView(), "期权"));
        JSONArray shown = new JSONArray(new PreferenceStore(act, "tdxZxJh").getString2("show"));
        assertEquals(4, shown.length());
        click(v.GetShowView(), "AH股");
        assertTrue(cur() instanceof UIAHBlockView);
    }
}
