package com.syvitix.javaControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.StartApp;

/** Lists and pagers in the screens that use them, fed the way the engine feeds those screens. */
@RunWith(RobolectricTestRunner.class)
public class ListControlsTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = StartApp.launchFresh();
    }

    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static <T extends View> List<T> views(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v) && v.isShown()) out.add(cls.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), cls, out);
        }
        return out;
    }

    static <T extends View> T first(View root, Class<T> cls) {
        return views(root, cls, new ArrayList<>()).get(0);
    }

    static View text(View root, String text) {
        for (TextView v : views(root, TextView.class, new ArrayList<>())) {
            if (text.equals(v.getText().toString().replaceAll("\\s+", " "))) return v;
        }
        return null;
    }

    /** A finger pressed at (x, y0), moved in steps to y1 and lifted. */
    static void drag(View v, float x, float y0, float y1, int holdMs) {
        drag(v, x, y0, x, y1, holdMs);
    }

    static void drag(View v, float x0, float y0, float x1, float y1, int holdMs) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        idle(holdMs);
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        idle(50);
    }

    /** Center of a view in the coordinates of its ancestor. */
    static float[] center(View v, View ancestor) {
        android.graphics.Rect r = new android.graphics.Rect();
        v.getDrawingRect(r);
        ((ViewGroup) ancestor).offsetDescendantRectToMyCoords(v, r);
        return new float[] {r.exactCenterX(), r.exactCenterY()};
    }

    void back() {
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        idle(300);
    }

    static UIViewBase current() {
        return AppManager.getInstance().getViewManager().getCurrentView();
    }

    static void engine(UIViewBase view, int msg, String p0, String p1) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 0, p0);
        param.setTdxParam(1, 3, p1);
        view.onNotify(msg, param, 0);
        idle(100);
    }

    /** 领涨板块 (as TradeMessageHandler opens it for LZBKXXVIEW), titled by the name handed in: pulling asks for the next or previous page. */
    @Test
    public void pullListAsksForMorePagesAsThePageInfoAllows() {
        Bundle data = new Bundle();
        data.putString("blocktype", "1");
        data.putString("name", "行业板块");
        AppManager.getInstance().openView(790626304, 2, data);
        idle(500);
        UIViewBase view = current();
        assertEquals("行业板块", title());              // the name handed in is its title
        View screen = view.GetShowView();
        engine(view, 2, "0", "[[1,\"880301\",\"煤炭\",10,10.5,0.3,0,\"600188\",\"兖矿能源\"],"
                + "[1,\"880305\",\"电力\",5,5.1,0.1,0,\"600900\",\"长江电力\"]]");
        assertNotNull(text(screen, "煤炭"));
        assertNotNull(text(screen, "长江电力"));
        PullToRefreshListView list = first(screen, PullToRefreshListView.class);
        ViewGroup header = (ViewGroup) list.getChildAt(0), footer = (ViewGroup) list.getChildAt(2);
        float x = list.getWidth() / 2f, h = list.getHeight();

        engine(view, 5, "0", "1");                  // first page, more to come: only pull-up
        drag(list, x, 20, h - 20, 0);               // pulled down: nothing
        assertEquals(0, header.getLayoutParams().height);
        drag(list, x, h - 20, 20, 0);               // pulled up: the next page is asked for
        assertNotNull(text(footer, "正在加载..."));
        assertTrue(footer.getLayoutParams().height > 0);
        idle(1100);                                 // the view closes the strip a second later
        assertEquals(0, footer.getLayoutParams().height);
        // after asking for the next page the view lets the list be pulled back down
        drag(list, x, 20, h - 20, 0);
        assertNotNull(text(header, "正在刷新..."));
        idle(1100);

        engine(view, 5, "0", "0");                  // one page only: no pulling at all
        drag(list, x, 20, h - 20, 0);
        drag(list, x, h - 20, 20, 0);
        assertEquals(0, header.getLayoutParams().height);
        assertEquals(0, footer.getLayoutParams().height);
    }

    private static List<String> titles(View grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) grid).getChildCount(); i++) {
            for (TextView t : views(((ViewGroup) grid).getChildAt(i), TextView.class, new ArrayList<>())) {
                if (t.getText().length() > 0) out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** 自选精华 (function FIND, the cells the quote server serves): a held cell is dragged to a new place, the order is kept and a tap opens the cell's screen. */
    @Test
    public void dragGridMovesACellKeepsTheOrderAndOpensTheTappedOne() throws Exception {
        AppManager.getInstance().openView(792068096, 2, null);
        idle(500);
        UIViewBase view = current();
        View grid = first(view.GetShowView(), com.syvitix.tdxDragGrid.DragGridView.class);
        for (int i = 0; i < 100 && titles(grid).isEmpty(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertEquals(java.util.Arrays.asList("新股日历", "AH股", "最近浏览", "板块"), titles(grid));

        float[] from = center(((ViewGroup) grid).getChildAt(0), grid), to = center(((ViewGroup) grid).getChildAt(2), grid);
        drag(grid, from[0], from[1], to[0], to[1], 700);
        assertEquals(java.util.Arrays.asList("AH股", "最近浏览", "新股日历", "板块"), titles(grid));

        back();                                     // leaving saves the order
        idle(300);
        AppManager.getInstance().openView(792068096, 2, null);
        idle(500);
        view = current();
        grid = first(view.GetShowView(), com.syvitix.tdxDragGrid.DragGridView.class);
        assertEquals(java.util.Arrays.asList("AH股", "最近浏览", "新股日历", "板块"), titles(grid));
        ((ViewGroup) grid).getChildAt(2).performClick();
        idle(500);
        assertEquals("UIHqXgrlView", current().getClass().getSimpleName());
    }

    /** 自选精华 in delete mode: the tapped cell's delete icon takes the cell out. */
    @Test
    public void dragGridDeletesTheCellWhoseIconIsTapped() throws Exception {
        AppManager.getInstance().openView(792068096, 2, null);
        idle(500);
        View grid = first(current().GetShowView(), com.syvitix.tdxDragGrid.DragGridView.class);
        for (int i = 0; i < 100 && titles(grid).isEmpty(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        ((com.syvitix.tdxDragGrid.DragGridAdapter) ((android.widget.GridView) grid).getAdapter()).setDeleteMode(true);
        ((com.syvitix.tdxDragGrid.DragGridView) grid).refresh();
        idle(100);
        ((ViewGroup) grid).getChildAt(0).findViewById(com.syvitix.AndroidCore.ResourceIdHelper.getViewId(activity, "delet_iv")).performClick();
        idle(100);
        assertEquals(java.util.Arrays.asList("AH股", "最近浏览", "板块"), titles(grid));
    }

    private static void swipe(View pager, boolean toNext) {
        float y = pager.getHeight() / 2f, a = pager.getWidth() * 0.9f, b = pager.getWidth() * 0.1f;
        drag(pager, toNext ? a : b, y, toNext ? b : a, y, 0);
        idle(1000);
    }

    private String title() {
        View bar = activity.getWindow().getDecorView().findViewById(2);
        for (TextView t : views(bar, TextView.class, new ArrayList<>())) {
            if (t.getId() == 2) return t.getText().toString();
        }
        return null;
    }

    /** The watchlist screen's pager swipes between the watchlist and the market page and stops at its ends. */
    @Test
    public void pagerOfTheStartScreenSwitchesPagesWithoutLooping() {
        View pager = first(current().GetShowView(), com.syvitix.javaControlV3.LoopViewPager.class);
        assertEquals("我的自选", title());
        swipe(pager, true);
        assertEquals("行情", title());
        swipe(pager, true);                         // last page: fixed pages do not loop
        assertEquals("行情", title());
        swipe(pager, false);
        assertEquals("我的自选", title());
    }

    /** 自选设置 (function 829620224): tapping a tab turns the pager, turning the pager moves the tab. */
    @Test
    public void tabIndicatorAndPagerFollowEachOther() {
        AppManager.getInstance().openView(829620224, 2, null);
        idle(500);
        View screen = current().GetShowView();
        android.support.v4.view.ViewPager pager = first(screen, android.support.v4.view.ViewPager.class);
        View fields = text(screen, "列表字段"), index = text(screen, "指数显示");
        assertTrue(fields.isSelected());
        index.performClick();
        idle(500);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(index.isSelected());
        assertFalse(fields.isSelected());
        swipe(pager, false);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(fields.isSelected());
    }

    /** The column list of 自选设置: a row dragged by its handle moves, and leaving saves the new order. */
    @Test
    public void dragSortListDropsARowAndSavesTheOrder() throws Exception {
        com.syvitix.tdxUtil.PreferenceStore store = new com.syvitix.tdxUtil.PreferenceStore(activity);
        store.setString("ZXGCOLINFO", "[{\"Name\":\"现价\",\"ColId\":2,\"Width\":80},"
                + "{\"Name\":\"涨幅\",\"ColId\":3,\"Width\":80},{\"Name\":\"成交量\",\"ColId\":4,\"Width\":80}]");
        AppManager.getInstance().openView(829620224, 2, null);
        idle(500);
        com.mobeta.android.dslv.DragSortListView list = first(current().GetShowView(), com.mobeta.android.dslv.DragSortListView.class);
        assertEquals(3, list.getChildCount());
        float[] from = center(list.getChildAt(0).findViewById(16), list), to = center(list.getChildAt(2), list);
        drag(list, from[0], from[1], to[1], 0);
        idle(200);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (com.syvitix.ZdyTextView.tdxZdyTextView t : views(list.getChildAt(i), com.syvitix.ZdyTextView.tdxZdyTextView.class, new ArrayList<>())) {
                names.add(t.getText().toString());
            }
        }
        assertEquals(java.util.Arrays.asList("涨幅", "成交量", "现价"), names);
        back();
        org.json.JSONArray saved = new org.json.JSONArray(store.getString("ZXGCOLINFO"));
        assertEquals("涨幅", new org.json.JSONObject(saved.getString(0)).getString("Name"));
        assertEquals("现价", new org.json.JSONObject(saved.getString(2)).getString("Name"));
        assertTrue(store.getBooleanOrDefault("COLCHANGED", false));
    }

    /** 新股日历 (function HQXGRL): the engine's records fill the tables, and a tapped row opens that stock. */
    @Test
    public void tableShowsTheRecordsAndOpensTheTappedRow() {
        AppManager.getInstance().openView(790560768, 2, null);
        idle(500);
        UIViewBase view = current();
        engine(view, 2, "20240105", "[\"{\\\"setcode\\\":1,\\\"code\\\":\\\"688001\\\",\\\"name\\\":\\\"华兴源创\\\",\\\"PublicDate\\\":20240105}\","
                + "\"{\\\"setcode\\\":0,\\\"code\\\":\\\"301001\\\",\\\"name\\\":\\\"凯淳股份\\\",\\\"PublicDate\\\":20240105}\"]");
        assertNotNull(text(view.GetShowView(), "华兴源创"));
        assertNotNull(text(view.GetShowView(), "688001"));
        View row = text(view.GetShowView(), "301001");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        idle(500);
        assertNotNull(text(activity.getWindow().getDecorView(), "凯淳股份 301001"));
    }

    /** 通告 (function NOTICE): pulling the list down asks for the first page again; its answer closes the pull. */
    @Test
    public void pulledNoticeListAsksForTheFirstPageAgain() throws Exception {
        com.syvitix.xxzx.XxzxKit.openDrawer(activity);
        com.syvitix.xxzx.XxzxKit.click(activity.getWindow().getDecorView(), "公告通知");
        UIViewBase view = current();
        java.util.function.IntSupplier listed = () -> ((List<?>) org.robolectric.util.ReflectionHelpers.getField(view, "mCollectList")).size();
        for (int i = 0; i < 100 && listed.getAsInt() == 0; i++) {  // the notices' replacement answers
            Thread.sleep(20);
            idle(100);
        }
        assertEquals(7, listed.getAsInt());
        XListView list = first(view.GetShowView(), XListView.class);
        drag(list, list.getWidth() / 2f, 10, list.getHeight() - 10, 0);
        View header = list.getChildAt(0);
        assertTrue(header.getHeight() > 0);
        View screen = view.GetShowView();
        for (int i = 0; i < 100 && header.getHeight() > 0; i++) {  // the header closes as the screen is drawn
            Thread.sleep(20);
            idle(100);
            screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        }
        assertEquals(0, header.getHeight());
        assertEquals(7, listed.getAsInt());                         // the first page again, not a page more
        assertNotNull(text(screen, "服务器维护公告"));
    }
}
