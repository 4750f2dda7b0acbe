package com.syvitix.yht;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;
import android.widget.CheckBox;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.xxzx.XxzxKit.Engine;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UISetZxDyViewTest {
    private Engine engine;

    @After
    public void tearDown() {
        if (engine != null) engine.uninstall();
    }

    @Test
    public void newsColumnsShowTheSubscribedFirstAndSendOnlyTheChanges() throws Exception {
        Activity a = start();
        engine = new Engine().install();
        engine.signIn();
        openDrawer(a);
        click(screen(a), "订阅与提醒");
        click(screen(a), "资讯订阅");
        assertTrue(AppManager.getInstance().getViewManager().getCurrentView() instanceof UISetZxDyView);
        engine.reply("CMS:GetSubColumns2", 0, "", record("seq", "1", "col_id", "12", "col_from", "101",
                "enabled", "1", "col_name", "公告"));
        engine.reply("CMS:GetColumns2", 0, "", records(
                new String[] {"col_id", "11", "col_name", "要闻", "enabled", "1", "linkto", "", "col_from", "101"},
                new String[] {"col_id", "12", "col_name", "公告", "enabled", "1", "linkto", "", "col_from", "101"},
                new String[] {"col_id", "13", "col_name", "自选股新闻", "enabled", "1", "linkto", "zxg", "col_from", "101"},
                new String[] {"col_id", "14", "col_name", "停用栏目", "enabled", "0", "linkto", "", "col_from", "101"}));
        assertNull(text(screen(a), "自选股新闻"));
        assertNull(text(screen(a), "停用栏目"));
        ListView list = all(screen(a), ListView.class).get(0);
        assertNotNull(text(list.getChildAt(1), "公告"));     // after the pull list's header row
        assertNotNull(text(list.getChildAt(2), "要闻"));
        java.util.List<CheckBox> boxes = all(screen(a), CheckBox.class);
        assertTrue(boxes.get(0).isChecked());
        assertFalse(boxes.get(1).isChecked());
        boxes.get(0).performClick();
        boxes.get(1).performClick();
        back();
        JSONArray sent = new JSONArray(engine.sent.get(engine.last("CMS:Subscribe2"))[1]);
        assertEquals(2, sent.length());
        assertEquals("12", sent.getJSONObject(0).getString("col_id"));
        assertEquals("0", sent.getJSONObject(0).getString("subscribe"));
        assertEquals("11", sent.getJSONObject(1).getString("col_id"));
        assertEquals("1", sent.getJSONObject(1).getString("subscribe"));
    }

    @Test
    public void leavingWithoutChangesSendsNoSubscription() throws Exception {
        start();
        engine = new Engine().install();
        engine.signIn();
        open(0x63400000, null);
        engine.reply("CMS:GetSubColumns2", 0, "", record("col_id", "12", "enabled", "1"));
        engine.reply("CMS:GetColumns2", 0, "", record("col_id", "12", "col_name", "公告", "enabled", "1", "linkto", ""));
        back();
        assertFalse(engine.names().contains("CMS:Subscribe2"));
    }
}
