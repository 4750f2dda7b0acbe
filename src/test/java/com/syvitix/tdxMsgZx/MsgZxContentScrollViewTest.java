package com.syvitix.tdxMsgZx;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.xxzx.XxzxKit.Engine;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MsgZxContentScrollViewTest {
    private Engine engine;

    @After
    public void tearDown() {
        if (engine != null) engine.uninstall();
    }

    @Test
    public void messageTabListsUnreadMessagesAndOpeningOneReadsIt() throws Exception {
        Activity a = start();
        engine = new Engine().install();
        engine.signIn();
        click(screen(a), "消息");
        engine.reply("CMS:GetColumns", 0, "", record("id", "5", "col_name", "系统消息", "col_id", "8",
                "col_type", "2", "enabled", "1"));
        assertEquals("8", engine.params("CMS.1022").getString("column"));
        engine.reply("CMS.1022", 0, "", records(
                new String[] {"msg_id", "m1", "title", "新股申购提醒", "abstract", "今日可申购",
                        "timestamp", "2024-05-06 09:30:00", "read_flag", "0"},
                new String[] {"msg_id", "m2", "title", "账户通知", "abstract", "已开通",
                        "timestamp", "2024-05-05 09:30:00", "read_flag", "1"}));
        int readColor = text(screen(a), "账户通知").getCurrentTextColor();
        assertNotEquals(readColor, text(screen(a), "新股申购提醒").getCurrentTextColor());
        click(screen(a), "新股申购提醒");
        JSONArray readReq = new JSONArray(engine.sent.get(engine.last("CMS.SetReadFlag"))[1]);
        assertEquals("m1", readReq.getJSONObject(0).getString("msg_id"));
        assertEquals("1", readReq.getJSONObject(0).getString("read_flag"));
        assertTrue(AppManager.getInstance().getViewManager().getCurrentView() instanceof MsgContentWebView);
        assertEquals("m1", engine.params("CMS.ClientPMContent").getString("msg_id"));
        engine.reply("CMS.SetReadFlag", 0, "", rows());
        back();
        assertTrue(AppManager.getInstance().getViewManager().getCurrentView() instanceof MsgZxContentScrollView);
        assertEquals(readColor, text(screen(a), "新股申购提醒").getCurrentTextColor());
    }

    @Test
    public void aSystemMessagePushAsksForTheUnreadCountsOfTheShownColumns() throws Exception {
        Activity a = start();
        engine = new Engine().install();
        engine.signIn();
        click(screen(a), "消息");
        engine.reply("CMS:GetColumns", 0, "", records(
                new String[] {"id", "5", "col_name", "系统消息", "col_id", "8", "col_type", "2", "enabled", "1"},
                new String[] {"id", "6", "col_name", "活动", "col_id", "9", "col_type", "2", "enabled", "1"},
                new String[] {"id", "7", "col_name", "停用", "col_id", "10", "col_type", "2", "enabled", "0"}));
        engine.push("{\"title\":\"系统通知\",\"type\":\"0\",\"content\":\"n1\"}", null);
        String[] count = null;
        for (String[] s : engine.sent) if (s[2].equals("XXZX_QUERYMSGCOUNT")) count = s;
        assertNotNull(engine.names(), count);
        JSONArray columns = new JSONArray(count[1]).getJSONObject(0).getJSONArray("columns");
        assertEquals("[\"8\",\"9\"]", columns.toString());
    }
}
