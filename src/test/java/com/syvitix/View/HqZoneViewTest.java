package com.syvitix.View;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.syvitix.AndroidCore.UIViewBase;

import host.StartApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Market zones from hqzoneinfo.xml (collapsed ones kept), a zone's more opens its ranking, news, the find page's files. */
@RunWith(RobolectricTestRunner.class)
public class HqZoneViewTest {

    private static List<HqZoneView> zones() {
        return all(shown(UIHqScView.class).GetShowView(), HqZoneView.class);   // titled and sized by the engine
    }

    /** The More picture in the title bar of zone i. */
    private static View more(int i) {
        return (View) ReflectionHelpers.getField(ReflectionHelpers.getField(zones().get(i), "mTitleBar"), "mMoreIcon");
    }

    @Test
    public void zonesOfTheFileAreShownAndACollapsedOneStaysCollapsedAfterARestart() throws Exception {
        start();
        moreTab("沪深");
        List<HqZoneView> z = zones();
        List<String> codes = new ArrayList<>();
        for (HqZoneView h : z) codes.add(h.getZoneCode());
        assertEquals(List.of("hs_zs", "hs_zf"), codes);
        assertTrue(z.get(0).getLayoutParams().height > 0);
        click(screen(), "沪深指数");                     // a tap on the title folds the zone
        assertEquals(0, z.get(0).getLayoutParams().height);
        start();
        moreTab("沪深");
        z = zones();
        assertEquals(0, z.get(0).getLayoutParams().height);
        assertTrue(z.get(1).getLayoutParams().height > 0);
        click(screen(), "沪深指数");
        assertTrue(z.get(0).getLayoutParams().height > 0);
    }

    @Test
    public void moreOfAZoneOpensItsRankingOrBoardList() throws Exception {
        start();
        moreTab("沪深");
        UIViewBase tabs = cur();                                  // the HQMORE tab screen on 沪深
        Finger.frames(act);                                       // the tab screen settles on its page
        assertEquals(0, more(0).getHeight());                   // 沪深指数 asks for no ranking: no More picture
        assertTrue(more(1).getHeight() > 0);
        StartApp.screenshot(screen(), new File("target/hs-zones-more.png"));
        Finger.tap(act, more(1));                                 // 涨幅榜's More
        assertTrue(cur() instanceof UIHqPmView);
        assertEquals("HQPM_6_AB_14_", cur().GetCachePageID());   // the zone's ranking of hqzoneinfo.xml
        Finger.frames(act);                                       // the ranking lays out
        assertTrue(screen().findViewById(2).getHeight() > screen().getHeight() / 20);   // a top bar of the start's size
        StartApp.screenshot(screen(), new File("target/hs-zone-more.png"));
        assertFalse(screen().findViewById(21).isShown());         // opened above the zones: no user-centre button
        Finger.tap(act, screen().findViewById(4));                // but the top bar's back
        assertSame(tabs, cur());                                  // the zones again
        assertTrue(text(shown(UIHqScView.class).GetShowView(), "涨幅榜").isShown());
        UIViewBase zone = open(791543808, null);          // a zone page of its own
        assertTrue(zone instanceof UIHqscZoneView);
        engine(zone, 268488753, "行业板块", "10001|0|14|1|AB");
        assertTrue(cur() instanceof UIHqBkzsView);
        assertNotNull(text(screen(), "行业板块"));
        engine(zone, 268488775, 0, "xgsg");
        assertTrue(cur() instanceof UIHqXgrlView);
    }

    @Test
    public void newsTabsAreNamedAndAnItemShowsItsTextInThePage() throws Exception {
        start();
        UIViewBase v = open(537460736, null);
        assertTrue(v instanceof UIHqZxView);
        engine(v, 268488718, 0, "要闻");
        engine(v, 268488718, 1, "公告");
        assertTrue(texts(v.GetShowView()).containsAll(List.of("要闻", "公告")));
        engine(v, 268439553);                          // the engine reports a tapped item
        UIViewBase c = cur();
        assertTrue(c instanceof UIHqZxContView);
        engine(c, 268443655, "央行降准", 0);
        assertEquals(0, engine(c, 268443649, 5, 0));  // content that is no text is refused
        engine(c, 268443649, "正文\r\n第二段", 0);
        WebView web = all(c.GetShowView(), WebView.class).get(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("webApp/app/mainhtml/zxinfo/zxcont.html"));
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:setContent('正文<br />第二段')", shadowOf(web).getLastLoadedUrl());
        engine(c, 268443655, "降准落地", 0);
        assertEquals("javascript:setTitle('降准落地')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void findPageAsksTheQuoteServerForAFileAndGetsItsTextOrAnError() throws Exception {
        start();
        moreTab("市场");
        UIHqFindView v = shown(UIHqFindView.class);
        WebView web = all(v.GetShowView(), WebView.class).get(0);
        String page = shadowOf(web).getLastLoadedUrl();
        engine(v, 1342177374, "7", "mp_file_req", "{\"filetype\":0,\"filename\":\"find/none.xml\"}", "onFile");
        until(() -> "返回数据出错.".equals(ShadowToast.getTextOfLatestToast()));   // a file the server lacks
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        engine(v, 1342177374, "7", "mp_file_req", "{\"filetype\":0,\"filename\":\"find/findcfg.xml\"}", "onFile");
        until(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onFile("));
        String call = shadowOf(web).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:onFile(\"7\",\"mp_file_req\",0,"));
        assertTrue(call, call.contains("新股日历"));
    }
}
