/*
 * Opens list screens by view type with a Bundle, like a ranking or board entry would, and sends
 * them engine messages through QKit.engine. recordRequests wraps the private PageRequestListener
 * of UIHqDgView's DgColumnView to log each page request before passing it on. That log shows how
 * header taps change the sort column and direction. cells reads back what the list draws, so the
 * paging footer and rows not yet loaded can be checked. The second test checks that each screen
 * takes its title from the Bundle or from the engine, and builds its cache page ID from the Bundle
 * keys.
 */
package com.syvitix.DGView;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;

import android.os.Bundle;
import android.util.SparseArray;
import android.widget.ListView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.View.UIHqBkzsSubView;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.View.UIHqBkzsView;
import com.syvitix.View.UIHqFixBlockView;
import com.syvitix.View.UIHqPmView;
import com.syvitix.View.UIHqScrollView;
import com.syvitix.zxgListView.ZxgStockInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Rankings and boards: the scrolling list pages and sorts what the engine sends, a row opens; the engine-drawn lists get their titles and keys. */
@RunWith(RobolectricTestRunner.class)
public class UIHqDgViewTest {
    /**
     * Three columns: 6 (现价) as the default, 14 (涨幅) and 9001 (代码); the test shows 9001 does not
     * sort.
     */
    private static final String COLS = "{\"DefaultColId\":6,\"Item\":[{\"Name\":\"现价\",\"ColId\":6,\"Width\":80},"
            + "{\"Name\":\"涨幅\",\"ColId\":14,\"Width\":80},{\"Name\":\"代码\",\"ColId\":9001,\"Width\":80}]}";

    /**
     * One row in the JSON shape the list reads: setcode, Code, Name, Now and ZAF.
     */
    private static String row(int set, String code, String name, String now, String zaf) {
        return "{\"setcode\":" + set + ",\"Code\":\"" + code + "\",\"Name\":\"" + name + "\",\"Now\":\"" + now + "\",\"ZAF\":\"" + zaf + "\"}";
    }

    /** Keeps each page request the list hands on to the view (start, count, column, direction), then passes it on. */
    private static List<String> recordRequests(UIHqDgView v) {
        List<String> out = new ArrayList<>();
        // Both the list and its listener are private, so they are read through ReflectionHelpers.
        DgColumnView list = ReflectionHelpers.getField(v, "mDgView");
        DgColumnView.PageRequestListener real = ReflectionHelpers.getField(list, "requestListener");
        // The wrapper must pass both callbacks on, otherwise the view would get no page requests
        // or row taps.
        list.setRequestListener(new DgColumnView.PageRequestListener() {
            @Override public void onRangeRequested(int start, int count, int col, int sort) {
                // Logs each request as start,count,column,direction, for example 0,50,14,-1.
                out.add(start + "," + count + "," + col + "," + sort);
                real.onRangeRequested(start, count, col, sort);
            }
            @Override public void onRowClicked(SparseArray<ZxgStockInfo> rows, int recStart, int recCount, int sel) {
                real.onRowClicked(rows, recStart, recCount, sel);
            }
        });
        return out;
    }

    /** What the list's drawn cells show, row by row. */
    private static List<String> cells(android.view.View root) {
        List<String> out = new ArrayList<>();
        // Cell texts in drawing order, so rows read left to right and then top to bottom.
        for (tdxZdyTextView t : all(root, tdxZdyTextView.class)) out.add(t.getText());
        return out;
    }

    @Test
    public void rowsArePagedSortedByHeaderTapsAndALoadedRowOpens() throws Exception {
        start();
        Bundle b = new Bundle();                     // what a ranking entry hands over (SHPMVIEW)
        b.putString("name", "沪深A股");
        b.putInt("domain", 6);
        b.putString("sorttype", "2");                // 2: rising
        b.putInt("sortcolid", 14);
        UIViewBase o = open(794361856, b);
        assertTrue(o instanceof UIHqDgView);
        UIHqDgView v = (UIHqDgView) o;
        List<String> req = recordRequests(v);
        engine(v, 2, 0, COLS);
        // After the column message the list asks for rows 0 to 49, sorted on column 14 (sortcolid)
        // with direction -1 for sorttype 2, and the header marks it with ↑.
        assertEquals(List.of("0,50,14,-1"), req);     // the first page, by the ranking's own order
        assertNotNull(text(v.GetShowView(), "涨幅↑"));
        engine(v, 5, 3);
        engine(v, 4, 0, "[" + row(1, "600036", "招商银行", "33.00", "1.00%") + "," + row(0, "000001", "平安银行", "10.50", "0.50%") + "]");
        // Each loaded row gives name, code, price and change plus an empty cell; the row not yet
        // loaded shows -- in each cell; the footer reads 3/3 after the message carrying 3.
        assertEquals(List.of("名称", "招商银行", "600036", "33.00", "1.00%", "", "平安银行", "000001", "10.50", "0.50%", "",
                "--", "--", "--", "--", "--", "3/3"), cells(v.GetShowView()));   // the third row is not loaded yet
        click(v.GetShowView(), "现价");
        click(v.GetShowView(), "现价↓");
        click(v.GetShowView(), "代码");               // a column that does not sort
        for (tdxZdyTextView t : all(v.GetShowView(), tdxZdyTextView.class)) if (t.getText().equals("名称")) tap(t);
        // Tapping 现价 sorts it with direction 1, and tapping it again (now 现价↓) flips it to -1. 代码
        // adds no request. Tapping 名称 resets to column 0 with direction 0, so 现价 loses its marker.
        assertEquals(List.of("0,50,14,-1", "0,50,6,1", "0,50,6,-1", "0,50,0,0"), req);
        assertNotNull(text(v.GetShowView(), "现价"));
        ListView list = all(v.GetShowView(), ListView.class).get(0);
        // Row 2 has no data yet, so a toast asks the user to wait and the list stays the current
        // screen.
        list.performItemClick(list.getChildAt(2), 2, 2);   // its data has not come yet
        idle();
        assertNotNull(text(ShadowToast.getLatestToast().getView(), "正在请求数据，请稍后..."));
        assertSame(v, cur());
        // Row 1 is loaded, so tapping it opens a UIHqScrollView on 平安银行.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertTrue(cur() instanceof UIHqScrollView);
        assertTrue(texts(screen()).contains("平安银行\r\n000001"));
    }

    @Test
    public void rankingAndBoardListsTakeTheirTitleAndKeysFromWhatOpensThem() throws Exception {
        start();
        Bundle b = new Bundle();
        b.putString("name", "沪深A股");
        b.putInt("domain", 6);
        b.putInt("sortcolid", 14);
        b.putString("sorttype", "1");
        b.putString("coltype", "AB");
        UIViewBase v = open(537395200, b);
        assertTrue(v instanceof UIHqPmView);
        assertNotNull(text(screen(), "沪深A股"));
        // The cache ID joins domain 6, coltype AB and sortcolid 14 behind HQPM, with a trailing
        // underscore.
        assertEquals("HQPM_6_AB_14_", v.GetCachePageID());
        // A message of type 2 carrying plain text replaces the title taken from the Bundle.
        engine(v, 2, 0, "沪深A股涨幅排名");            // the engine renames the ranking
        assertNotNull(text(screen(), "沪深A股涨幅排名"));
        b = new Bundle();
        b.putString("name", "概念板块");
        b.putInt("domain", 10001);                    // boards of a web menu: no board-type bar
        v = open(789184512, b);
        assertTrue(v instanceof UIHqBkzsView);
        assertNotNull(text(screen(), "概念板块"));
        assertNull(text(screen(), "行业分类"));
        b = new Bundle();
        b.putString("name", "");                      // an empty name: the stock name is used
        b.putString("zqname", "银行");
        // Here domain is passed as the string "2", and the cache ID is built from domain 2 and the
        // zqname 银行.
        b.putString("domain", "2");
        v = open(543162368, b);
        assertTrue(v instanceof UIHqBkzsSubView);
        assertNotNull(text(screen(), "银行"));
        assertEquals("HQPM_2_银行", v.GetCachePageID());
        b = new Bundle();
        b.putString("name", "次新股");
        b.putString("param1", "11006");
        v = open(789381120, b);
        assertTrue(v instanceof UIHqFixBlockView);
        assertNotNull(text(screen(), "次新股"));
    }
}
