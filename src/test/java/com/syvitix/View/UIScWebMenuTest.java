/*
 * Checks that local HTML menus shown in WebViews drive screen navigation. tapEntry finds the
 * WebView whose last URL is the page under the user path and pulls one entry's attribute out of
 * the page file with a regex. It passes that attribute to the page's JavaScript bridge as a tap
 * would. The tests then check which screen is current, and the first also checks that back returns
 * to the same screen instance.
 */
package com.syvitix.View;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;

import host.StartApp;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Web menus: the shipped local page is loaded, and an entry of it opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class UIScWebMenuTest {

    /** What the page's entry hands to the app when tapped (its script calls TdxOemCall). */
    private static void tapEntry(String page, String attr, String label, String json) throws Exception {
        // The URL must equal a WebView's last loaded URL exactly, so a page loaded with a query or
        // fragment would not be found.
        String url = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/" + page;
        WebView web = null;
        for (WebView w : all(screen(), WebView.class)) if (url.equals(shadowOf(w).getLastLoadedUrl())) web = w;
        assertNotNull("loaded " + url, web);
        String html = new String(Files.readAllBytes(new File(url.substring(8)).toPath()), "UTF-8");
        // The pattern wants the attribute in single quotes just before the label, as in
        // data-msg='X'>行业板块<, and captures X.
        Matcher m = Pattern.compile(attr + "='([^']*)'>" + label + "<").matcher(html);
        assertTrue(label + " in " + page, m.find());
        // With a template, the captured value fills its %s, so an id X becomes the OPENUIConfigID
        // message with PARAM0 X; without one, the attribute is sent unchanged.
        String msg = json == null ? m.group(1) : String.format(json, m.group(1));
        Object bridge = ((ShadowWebView) shadowOf(web)).getJavascriptInterface("tdxWebView");
        ReflectionHelpers.callInstanceMethod(bridge, "TdxOemCall", ClassParameter.from(String.class, msg));
        idle();
    }

    @Test
    public void marketPageEntriesOpenWhatTheyName() throws Exception {
        start();
        click(screen(), "行情");
        UIViewBase strip = cur();
        click(screen(), "更多");
        assertTrue(cur() instanceof UIScWebMenu);
        Finger.frames(act);
        StartApp.screenshot(screen(), new File("target/market-menu.png"));
        assertFalse(screen().findViewById(21).isShown());          // opened above 行情: no user-centre button
        Finger.tap(act, screen().findViewById(4));                 // but the top bar's back
        // assertSame rather than instanceof: back must return to the very strip that opened the
        // menu.
        assertSame(strip, cur());
        assertTrue(screen().findViewById(21).isShown());           // the tab's own bar again
        click(screen(), "更多");
        UIViewBase menu = cur();
        tapEntry("mainhtml/market.html", "data-msg", "行业板块", null);
        assertTrue(cur() instanceof UIHqBkzsView);
        Finger.frames(act);
        StartApp.screenshot(screen(), new File("target/market-boards.png"));
        assertTrue(text(screen(), "行业板块").isShown());     // titled by the entry
        assertNull(text(screen(), "综合板块"));               // not the board-type bar's first type
        Finger.tap(act, screen().findViewById(4));            // the top bar's back
        assertSame(menu, cur());
        tapEntry("mainhtml/market.html", "data-msg", "新股日历", null);
        assertTrue(cur() instanceof UIHqXgrlView);
    }

    @Test
    public void homePageEntryOpensTheMenuItemItNames() throws Exception {
        start();
        open(537526272, null);
        assertTrue(cur() instanceof UIHomeView);
        tapEntry("jyhtml/sy/home.html", "data-id", "AH股", "{\"MSGTYPE\":\"OPENUIConfigID\",\"PARAM0\":\"%s\"}");
        assertTrue(cur() instanceof UIAHBlockView);
    }

    @Test
    public void localPageTabShowsTheConfiguredPage() throws Exception {
        start();
        moreTab("市场");
        shown(UIHqFindView.class);
        // The market tab loads the same market.html, so the same entry lookup works here.
        tapEntry("mainhtml/market.html", "data-msg", "AH股", null);
        assertTrue(cur() instanceof UIAHBlockView);
    }
}
