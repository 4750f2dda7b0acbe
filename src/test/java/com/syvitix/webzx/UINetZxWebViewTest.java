/*
 * Opens news web views through QKit's open with a Bundle that carries the page address and share
 * data. It then reads the SHARE_CONTENT preferences and the WebView's last loaded address to check
 * what the view stored and loaded. Messages sent with engine stand for the font setting and for a
 * file request from the page. The last test writes webzxcfg.xml into the user path, reorders the
 * columns in UIWebZxEditView, and reads the file and the news screen back.
 */
package com.syvitix.webzx;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.javaControl.ButtonGridLayout;
import com.syvitix.javaControl.DragGridView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** News pages load their address with the font setting and keep the share data; the news columns' order is edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class UINetZxWebViewTest {

    /**
     * The page is a file URL under the user path, and the stored share_url is compared against
     * this same string.
     */
    private static String page() {
        return "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/mainhtml/lccp.html";
    }

    /**
     * The views keep their share data in the SHARE_CONTENT preferences (mode 0, private); act
     * comes from QKit.
     */
    private static SharedPreferences share() {
        return act.getSharedPreferences("SHARE_CONTENT", 0);
    }

    @Test
    public void articleLoadsItsAddressKeepsItsShareDataAndFollowsTheFontSetting() throws Exception {
        start();
        Bundle b = new Bundle();
        b.putString("webpage", page());
        // param1 holds the percent-encoded title (param1) and summary (param3); the assertions
        // below show them stored decoded under title and summary.
        b.putString("param1", "{\"param1\":\"%E9%99%8D%E5%87%86\",\"param2\":\"img.png\",\"param3\":\"%E6%91%98%E8%A6%81\",\"param4\":\"0930\"}");
        UIViewBase v = open(838860800, b);
        assertTrue(v instanceof UINetZxWebView);
        WebView web = all(v.GetShowView(), WebView.class).get(0);
        assertEquals("降准", share().getString("title", null));
        assertEquals("摘要", share().getString("summary", null));
        assertEquals(page(), share().getString("share_url", null));
        engine(v, 1342177395, 1);                    // the large font
        assertEquals("javascript:changeFontSize(1)", shadowOf(web).getLastLoadedUrl());
        engine(v, 1342177395, 3);                    // anything else: the normal one
        assertEquals("javascript:changeFontSize(2)", shadowOf(web).getLastLoadedUrl());
        b.putString("param1", "{\"param1\":\"x\"}");  // share data lacking fields: none is kept
        open(838860800, b);
        // With fields missing, title is stored empty and share_url falls back to a fixed address
        // instead of the page's own.
        assertEquals("", share().getString("title", null));
        assertEquals("http://www.host.example/", share().getString("share_url", null));
    }

    @Test
    public void pageWithShareInfoAsksForAFileAndGetsItsText() throws Exception {
        start();
        Bundle b = new Bundle();
        b.putString("webpage", page());
        b.putString("name", "理财产品");
        b.putString("ShareInfo", "{\"Title\":\"%E7%90%86%E8%B4%A2\",\"ShareUrl\":\"https://www.example.com/p\",\"MsgId\":\"m1\"}");
        // With this id and ShareInfo the view is a UINetZxWebViewV2, its name appears on screen,
        // and ShareInfo's Title and MsgId land in title and msgzx_msgid.
        UIViewBase v = open(838991872, b);
        assertTrue(v instanceof UINetZxWebViewV2);
        assertNotNull(text(screen(), "理财产品"));
        assertEquals("理财", share().getString("title", null));
        assertEquals("m1", share().getString("msgzx_msgid", null));
        WebView web = all(v.GetShowView(), WebView.class).get(0);
        // The page's "3" and "mp_file_req" come back as the first two arguments of the javascript
        // callback named onFile, followed by the filetype 0.
        engine(v, 1342177374, "3", "mp_file_req", "{\"filetype\":0,\"filename\":\"zx/list.json\"}", "onFile");
        until(() -> "返回数据出错.".equals(ShadowToast.getTextOfLatestToast()));   // not a file the quote server serves
        engine(v, 1342177374, "3", "mp_file_req", "{\"filetype\":0,\"filename\":\"find/findcfg.xml\"}", "onFile");
        // The file answer arrives asynchronously, so until keeps idling until the WebView has
        // loaded the onFile call.
        until(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onFile("));
        String call = shadowOf(web).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:onFile('3','mp_file_req',0,'<?xml"));
        assertTrue(call, call.contains("新股日历"));
    }

    private static List<String> names(ViewGroup grid) {
        List<String> out = new ArrayList<>();
        // Each grid child's tag is a WebZxInfo whose mstrName is the column name, so the list
        // follows the children's order on screen.
        for (int i = 0; i < grid.getChildCount(); i++) out.add(((UIScrollWebZx.WebZxInfo) grid.getChildAt(i).getTag()).mstrName);
        return out;
    }

    @Test
    public void columnsMoveBetweenShownAndHiddenAndTheOrderIsSaved() throws Exception {
        start();
        File cfg = new File(tdxAndroidCore.GetUserPath(), "webzxcfg.xml");
        // Four columns: 要闻 is fixed (fixflag 1), 公司 and 行业 are shown, and 基金 is hidden (hideflag
        // 1); originorder runs opposite to the written order.
        Files.write(cfg.toPath(), ("<ProfileOfSystem>"
                + "<webtab name=\"要闻\" hideflag=\"0\" fixflag=\"1\" originorder=\"3\" weburl=\"" + page() + "\"/>"
                + "<webtab name=\"公司\" hideflag=\"0\" fixflag=\"0\" originorder=\"2\" weburl=\"" + page() + "\"/>"
                + "<webtab name=\"行业\" hideflag=\"0\" fixflag=\"0\" originorder=\"1\" weburl=\"" + page() + "\"/>"
                + "<webtab name=\"基金\" hideflag=\"1\" fixflag=\"0\" originorder=\"0\" weburl=\"" + page() + "\"/>"
                + "</ProfileOfSystem>").getBytes(StandardCharsets.UTF_8));
        UIScrollWebZx news = new UIScrollWebZx(act);   // the news columns screen (no menu opens it)
        news.InitView(AppManager.getInstance().getHandler(), act);
        engine(news, 1342177420);                      // its 更多: the column editor
        UIViewBase v = cur();
        assertTrue(v instanceof UIWebZxEditView);
        DragGridView shown = all(v.GetShowView(), DragGridView.class).get(0);
        ButtonGridLayout hidden = null;
        // DragGridView is itself a ButtonGridLayout, so the hidden grid is the one
        // ButtonGridLayout that is not a DragGridView.
        for (ButtonGridLayout g : all(v.GetShowView(), ButtonGridLayout.class)) if (!(g instanceof DragGridView)) hidden = g;
        assertEquals(List.of("公司", "行业"), names(shown));   // the fixed column is no choice
        assertEquals(List.of("基金"), names(hidden));
        // Touching 基金 in the hidden grid moves it to the shown grid; touching the first shown
        // column, 公司, then hides it, which leaves 行业 and 基金 shown.
        touch(hidden, hidden.getChildAt(0));
        touch(shown, shown.getChildAt(0));
        assertEquals(List.of("行业", "基金"), names(shown));
        click(v.GetShowView(), "完成");
        String xml = new String(Files.readAllBytes(cfg.toPath()), StandardCharsets.UTF_8);
        // The saved file must list the fixed 要闻 first, then 行业 and 基金 shown, and finally 公司 with
        // hideflag 1.
        assertTrue(xml, xml.matches("(?s).*要闻.*hideflag=\"0\".*行业.*hideflag=\"0\".*基金.*hideflag=\"0\".*公司.*hideflag=\"1\".*"));
        news.tdxReActivity();                          // back on the news screen: read again
        assertTrue(texts(news.GetShowView()).containsAll(List.of("要闻", "行业", "基金")));
        assertFalse(texts(news.GetShowView()).contains("公司"));
    }
}
