/*
 * Writes push messages straight into the table behind PushMsgCache, reaching its private db field
 * by reflection. It then checks the list order, the content page and the read flags the cache
 * reports. The second test checks that a SendId stored with a row comes back from queryPushMsgs.
 */
package com.syvitix.View;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;

import com.syvitix.db.PushMsgCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** Push messages: the stored ones listed newest first, one opens with its text and is marked read. */
@RunWith(RobolectricTestRunner.class)
public class UITdxPushMsgListViewTest {

    /**
     * SendTime goes in as text and ReadFlag as 0, so opening a message can be seen flipping it to
     * 1.
     */
    private static void store(SQLiteDatabase db, String title, String cont, long time) {
        ContentValues cv = new ContentValues();
        cv.put("SendType", 1);
        cv.put("SendTime", "" + time);
        cv.put("MsgTitle", title);
        cv.put("MsgCont", cont);
        cv.put("ReadFlag", 0);
        db.insert("tdxtable_tdxPushMsgTable", null, cv);
    }

    @Test
    public void storedMessagesAreListedAndOneOpensAndIsMarkedRead() throws Exception {
        start();
        PushMsgCache cache = new PushMsgCache(act);                 // the store the push service fills
        SQLiteDatabase db = ReflectionHelpers.getField(cache, "db");
        store(db, "停牌提示", "600000 明日停牌", 1700000000000L);
        store(db, "新股申购", "今日可申购\n732001", 1700100000000L);
        open(790233088, null);
        assertTrue(cur() instanceof UITdxPushMsgListView);
        // The row with the larger time, 1700100000000, must come before the one with
        // 1700000000000.
        int first = texts(screen()).indexOf("新股申购"), second = texts(screen()).indexOf("停牌提示");
        assertTrue(first >= 0 && first < second);
        click(screen(), "新股申购");
        assertTrue(cur() instanceof UIPushMsgContView);
        WebView page = all(screen(), WebView.class).get(0);
        ShadowWebView web = shadowOf(page);
        // The shadow WebView runs no page, so onPageFinished is called by hand; the view then
        // sends the content through a javascript: URL.
        web.getWebViewClient().onPageFinished(page, web.getLastLoadedUrl());
        // The newline in the message becomes <br /> in the call.
        assertEquals("javascript:setContent('今日可申购<br />732001')", web.getLastLoadedUrl());
        // Index 0 is the opened, newer message; the older one stays unread.
        assertEquals(1, cache.queryPushMsgs(0).get(0).readFlag);
        assertEquals(0, cache.queryPushMsgs(0).get(1).readFlag);
        assertEquals(0, cache.queryPushMsgs(2).size());            // only the asked send types
    }

    /** A stored message keeps the id of its sender. */
    @Test
    public void aStoredMessageKeepsItsSenderId() throws Exception {
        start();
        PushMsgCache cache = new PushMsgCache(act);
        ContentValues cv = new ContentValues();
        // Only a few columns are set, and the rest are left to the table's defaults.
        cv.put("SendType", 1);
        cv.put("SendId", "10086");
        cv.put("MsgTitle", "停牌提示");
        ReflectionHelpers.<SQLiteDatabase>getField(cache, "db").insert("tdxtable_tdxPushMsgTable", null, cv);
        assertEquals("10086", cache.queryPushMsgs(0).get(0).sendId);
    }
}
