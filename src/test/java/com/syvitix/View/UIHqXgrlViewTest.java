/*
 * Opens the new-issues calendar from the more tab and feeds its view one engine reply. It then
 * reads the flattened on-screen text to check which heading each record lands under, how cells are
 * formatted, which empty notice collapses, and that a tapped name opens that stock's detail.
 */
package com.syvitix.View;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;

import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** New issues calendar: the engine's records sorted into today's lists by date; a listed one opens. */
@RunWith(RobolectricTestRunner.class)
public class UIHqXgrlViewTest {
    /**
     * Escapes the record's quotes and wraps it in quotes, so the reply becomes an array of JSON
     * strings rather than an array of objects.
     */
    private static String rec(String json) {
        return "\"" + json.replace("\"", "\\\"") + "\"";
    }

    @Test
    public void recordsGoToTheirListsByDateAndOneOpens() throws Exception {
        start();
        moreTab("新股日历");
        UIViewBase v = shown(UIHqXgrlView.class);
        View page = v.GetShowView();
        // The last element is not valid JSON, yet the three others must still be listed under
        // their headings.
        engine(v, 2, "20240105", "[" + rec("{\"setcode\":1,\"code\":\"732001\",\"name\":\"甲新股\",\"SGDate\":20240105,"
                + "\"SGPrice\":10.5,\"PE_Issue\":22.1,\"SGCode\":732001,\"MaxSG\":1.2}") + ","
                + rec("{\"setcode\":0,\"code\":\"301001\",\"name\":\"乙股份\",\"SGDate\":20231228,\"PublicDate\":20240105,\"SGPrice\":20.0}") + ","
                + rec("{\"setcode\":1,\"code\":\"688001\",\"name\":\"丙科技\",\"SGDate\":20240110,\"SGPrice_Maybe\":8.8}") + ","
                + rec("{broken") + "]");
        List<String> t = texts(page);
        // Indexes in the text list stand for screen order: a record belongs to the heading before
        // it and must come before the next heading.
        int sg = t.indexOf("今日申购"), xg = t.indexOf("今日新股"), jj = t.indexOf("即将发行");
        assertTrue(sg < t.indexOf("甲新股") && t.indexOf("甲新股") < xg);
        assertEquals("1.2万股", t.get(t.indexOf("甲新股") + 4));
        assertTrue(xg < t.indexOf("乙股份") && t.indexOf("乙股份") < jj);
        assertEquals("--", t.get(t.indexOf("乙股份") + 3));            // no P/E given
        assertTrue(jj < t.indexOf("丙科技"));
        assertEquals("8.8估", t.get(t.indexOf("丙科技") + 2));          // only an estimate so far
        // One record fills today's subscription list, so that list's empty notice is collapsed to
        // zero height, while the other notice keeps a height.
        assertEquals(0, text(page, "今日无新股申购").getLayoutParams().height);
        assertTrue(text(page, "今日无新股中签").getLayoutParams().height > 0);
        click(page, "乙股份");
        assertTrue(cur() instanceof UIHqScrollView);
        assertTrue(texts(screen()).contains("乙股份\r\n301001"));
    }
}
