/*
 * Exercises the stock detail through DetailDriver taps and touches on the launched activity. A
 * stock is opened from a watchlist row, from the search screen, or by an engine message to the
 * root view, and then its charts, top bar, bottom tool bar and landscape view are checked. Top-bar
 * buttons are read from the bar's private fields by name. Popups are reached as the latest popup
 * window the shadow application recorded, so each check must come right after the tap that opened
 * it. The arrow and landscape steps depend on the order of stocks in the watchlist that
 * startWithWatchlist sets up.
 */
package com.syvitix.View;

import static com.syvitix.hqgg.DetailDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.javaControl.ActionTextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Stock detail: opened from a watchlist row, charts, periods, the list's stocks, its own top bar, its bottom tools, landscape. */
@RunWith(RobolectricTestRunner.class)
public class UIHqGgViewTest {
    /** A tap on a watchlist row opens that stock's detail. */
    private Activity openFromWatchlist(String name) throws Exception {
        Activity act = startWithWatchlist();
        tap(act, name);
        // A row tap must lead to the paged detail container, not to a lone detail view.
        assertTrue(current() instanceof UIHqScrollView);
        return act;
    }

    /** Whether the chart zone on screen shows the K-line (else the time-sharing chart). */
    private static boolean showsKLine(Activity act) {
        // A K-line control can stay in the view tree after it is built, so being present is not
        // enough; the first one must also be on screen.
        List<FxtControl> kLines = all(act.getWindow().getDecorView(), FxtControl.class);
        return !kLines.isEmpty() && onScreen(kLines.get(0));
    }

    @Test
    public void watchlistRowOpensDetailThatSwitchesChartsPeriodsAndStocks() throws Exception {
        Activity act = openFromWatchlist("平安银行");
        TextView title = (TextView) text(act, "平安银行\r\n000001");
        assertNotNull(title);
        tap(act, "日K");
        assertTrue(showsKLine(act));
        tap(act, "分钟T");
        // The 分钟T tap opens a period popup; picking 5分 must close it and rename the tab after the
        // chosen period.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        tap(pop.getContentView(), "5分");
        assertFalse(pop.isShowing());
        assertNotNull(text(act, "5分T"));
        tap(act, "分时");
        assertFalse(showsKLine(act));
        // The title sits between the two arrow buttons, children 0 and 2 of its parent. One step
        // forward from 平安银行 reaches 宁德时代, and two steps back from there land on 浦发银行.
        ViewGroup arrows = (ViewGroup) title.getParent();
        touch(arrows.getChildAt(2));
        assertEquals("宁德时代\r\n300750", title.getText().toString());
        touch(arrows.getChildAt(0));
        touch(arrows.getChildAt(0));
        assertEquals("浦发银行\r\n600000", title.getText().toString());
    }

    /** A button of the top bar, as the bar holds it. */
    private static View bar(String name) throws Exception {
        return (View) field(AppManager.getInstance().getViewManager().getTopBar(), name);
    }

    private static boolean shown(View v) {
        // A bar button counts as shown only when it is visible through all its parents and has
        // been laid out with a width above zero.
        return v.isShown() && v.getWidth() > 0;
    }

    @Test
    public void detailsOwnTopBarComesBackAfterLoggingInFromAddAlertAndItsBackReturnsToTheWatchlist() throws Exception {
        Activity act = openFromWatchlist("浦发银行");
        assertTrue(shown(bar("mBackBtn")));
        assertFalse(shown(bar("mZdyBtn1")));                     // the watchlist's 编辑 is not the detail's
        tap(act, "更多");                                        // the bottom tool bar's 更多 → 添加提醒
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup entry is a text inside a row; the loop climbs parents until the row's direct
        // parent is the adapter view, then clicks that row as position 0.
        View item = text(more, "添加提醒");
        while (!(item.getParent() instanceof android.widget.AdapterView)) item = (View) item.getParent();
        ((android.widget.AdapterView<?>) item.getParent()).performItemClick(item, 0, 0);
        idle();
        assertTrue(shown(bar("mZdyBtn2")));                      // the login screen's 注册
        List<android.widget.EditText> in = all(act.getWindow().getDecorView(), android.widget.EditText.class);
        type(in.get(0), "13800138000");
        type(in.get(1), "abc123");
        tap(act, "登   录");
        // The login finishes asynchronously, so the test polls until the detail container is in
        // front again before checking the bar.
        QKit.until(() -> current() instanceof UIHqScrollView);
        assertNotNull(text(act, "浦发银行\r\n600000"));
        assertTrue(shown(bar("mBackBtn")));
        assertFalse(shown(bar("mZdyBtn2")));
        // Writes an image of the whole window under target, for inspection only; nothing is
        // asserted on it.
        host.StartApp.screenshot(act.getWindow().getDecorView(), new java.io.File("target/detail-after-login.png"));
        touch(bar("mBackBtn"));
        assertTrue(QKit.shown(com.syvitix.zxgListView.UIZsHqZxgView.class).GetShowView().isShown());
        // Going back must restore the watchlist's own 编辑 button that the detail had hidden.
        assertTrue(shown(bar("mZdyBtn1")));                      // 编辑
    }

    @Test
    public void bottomToolBarAddsTheStockToTheWatchlistRemovesItAndSharesAPictureOfIt() throws Exception {
        // The bottom bar keeps its current menu id in a static field, which outlives a single
        // test, so it is reset to empty before launch.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.syvitix.toolbar.UIPhoneBottomBarV3.class, "mCurMenuId", "");
        Activity act = host.StartApp.launchFresh();
        View search = QKit.searchByFind(act);
        type(all(search, android.widget.EditText.class).get(0), "600036");
        // Search results arrive asynchronously; the test polls until 招商银行 is listed.
        QKit.until(() -> text(search, "招商银行") != null);
        tap(search, "招商银行");                                  // not in the watchlist: the detail offers 加自选
        tap(act, "加自选");
        assertEquals("已添加自选", toast());
        host.StartApp.screenshot(act.getWindow().getDecorView(), new java.io.File("target/detail-tools.png"));
        touch(bar("mBackBtn"));
        tap(act, "自选");
        tap(act, "招商银行");                                     // the kept watchlist lists it
        tap(act, "删自选");
        assertEquals("已删除自选", toast());
        // After removal, the same tool button offers 加自选 again.
        assertNotNull(text(act, "加自选"));
        tap(act, "分享");
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        host.StartApp.screenshot(share.getContentView(), new java.io.File("target/detail-share.png"));
        // As with the list popup, the share target's text is climbed up to its grid cell, and that
        // cell is clicked at its own grid position.
        View wb = text(share.getContentView(), "新浪微博");
        while (!(wb.getParent() instanceof android.widget.GridView)) wb = (View) wb.getParent();
        android.widget.GridView grid = (android.widget.GridView) wb.getParent();
        grid.performItemClick(wb, grid.getPositionForView(wb), 0);
        idle();
        android.content.Intent sent = shadowOf(act).getNextStartedActivity();   // a picture of the stock's screen
        // A delta of 0 means GGType must be exactly 1, and the picture file named in PicPath must
        // be non-empty.
        assertEquals(1, sent.getDoubleExtra("GGType", 0), 0);
        assertTrue(new java.io.File(sent.getStringExtra("PicPath")).length() > 0);
        android.graphics.Bitmap pic = android.graphics.BitmapFactory.decodeFile(sent.getStringExtra("PicPath"));
        // Two pixels a quarter of the way down the 分享 icon are compared: one just left of it and
        // one at its middle. Different colours show the icon was drawn in the captured picture.
        View tool = (View) text(act, "分享").getParent().getParent();   // the picture, taken while 分享 is pressed, shows its icon
        View icon = all(tool, android.widget.ImageButton.class).get(0);
        int[] xy = new int[2];
        icon.getLocationInWindow(xy);
        int y = xy[1] + icon.getHeight() / 4;
        assertNotEquals(pic.getPixel(xy[0] - 2, y), pic.getPixel(xy[0] + icon.getWidth() / 2, y));
        touch(bar("mBackBtn"));
        // Leaving the detail after the removal leaves 招商银行 out of the watchlist.
        assertNull(text(act, "招商银行"));
    }

    @Test
    public void landscapeViewTakesStockAndPeriodStepsTheListAndAddsToWatchlist() throws Exception {
        Activity act = openFromWatchlist("浦发银行");
        // The engine asks for the landscape view (as after a double tap on the chart).
        String hp = "{\"ZQCODE\":\"600000\",\"ZQNAME\":\"浦发银行\",\"ZQSETCODE\":1,\"LABELPOS\":\"LAB_FXT_WEEK\"}";
        // The landscape request is a GGHPVIEW JSON message whose PARAM0 is itself a JSON string
        // with code, name, set and period label; it goes to the root view, not to the detail.
        JSONObject msg = new JSONObject().put("MSGTYPE", "GGHPVIEW").put("PARAM0", hp);
        AppManager.getInstance().getRootView().onNotify(0x1000F003, param(0, msg.toString()), 0);
        idle();
        UIHqGgHorizontalView hpView = (UIHqGgHorizontalView) current();
        // The operation info joins the market set and the code with #.
        assertEquals("1#600000", hpView.GetCientOperaInfoParam());
        View screen = act.getWindow().getDecorView();
        // The weekly period label opens the K-line, and tapping 分时 removes it.
        assertEquals(1, all(screen, FxtControl.class).size());
        tap(act, "分时");
        assertEquals(0, all(screen, FxtControl.class).size());
        List<ActionTextView> buttons = all(screen, ActionTextView.class);
        ActionTextView add = null, up = null, down = null;
        // The add, up and down buttons are taken as a run of three text-less ActionTextViews; the
        // loop keeps overwriting, so the last such run wins.
        for (int i = 0; i + 2 < buttons.size(); i++) {
            if (buttons.get(i).getText().length() == 0 && buttons.get(i + 1).getText().length() == 0
                    && buttons.get(i + 2).getText().length() == 0) {
                add = buttons.get(i); up = buttons.get(i + 1); down = buttons.get(i + 2);
            }
        }
        touch(down);
        // Down steps from 浦发银行 to 000001; two steps up from there reach 300750.
        assertEquals("0#000001", hpView.GetCientOperaInfoParam());
        touch(up);
        touch(up);
        assertEquals("0#300750", hpView.GetCientOperaInfoParam());
        // The same button toggles: the first touch removes the kept stock and the second adds it
        // back.
        touch(add);                                            // a stock of the kept watchlist: removed
        assertEquals("自选股删除成功.", ShadowToast.getTextOfLatestToast());
        touch(add);
        assertEquals("自选股添加成功.", ShadowToast.getTextOfLatestToast());
    }
}
