/*
 * Exercises the watchlist from three places and checks what survives a fresh launch. The edit
 * grid's changes stick only when done is pressed, the column settings write their dragged order to
 * preferences, and the detail screen has an add/remove button. keptCodes relaunches the app and
 * reads the codes off the edit screen, so every check through it sees only saved state. act is
 * static state that the tests and keptCodes reassign and that onRow reads.
 */
package com.syvitix.View;

import static com.syvitix.hqgg.DetailDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.tdxUtil.PreferenceStore;
import com.syvitix.toolbar.UIPhoneTopBar;

import host.StartApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The watchlist kept: the market part's edit grid reorders and deletes, its columns' order; the stock detail adds and removes. */
@RunWith(RobolectricTestRunner.class)
public class UIHqZxgEditViewTest {
    /**
     * onRow reads whichever launch set this last, so it must run while the edit grid is open on
     * that activity.
     */
    private static Activity act;

    /** After a restart: the codes the zone watchlist's edit screen shows, in order. */
    private static List<String> keptCodes() throws Exception {
        act = StartApp.launchFresh();
        tap(act, "自选");
        QKit.click(act.getWindow().getDecorView(), "编辑");
        List<String> out = new ArrayList<>();
        // Any text of exactly six digits counts as a code, kept in the order all() returns the
        // views.
        for (TextView t : all(act.getWindow().getDecorView(), TextView.class))
            if (t.getText().toString().matches("\\d{6}")) out.add(t.getText().toString());
        return out;
    }

    /** The edit grid's rows: a finger moves the handle of row from onto row to, or taps the remove mark of row from. */
    private static void onRow(int from, int to, String part) {
        // from and to index the list's visible children, not adapter positions.
        DragSortListView list = all(act.getWindow().getDecorView(), DragSortListView.class).get(0);
        // With from equal to to, the drag starts and ends on one row, which is how the remove mark
        // gets tapped.
        QKit.drag(list, list.getChildAt(from).findViewById(ResourceIdHelper.getViewId(act, part)), list.getChildAt(to));
    }

    @Test
    public void editGridReordersAndDeletesOnDoneOnlyAndTheOrderIsKept() throws Exception {
        act = StartApp.launchFresh();
        AppManager.getInstance().requestFromModules("openpyxgdialog", "", null);     // the stock search: three stocks added
        idle();
        View dv = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Stocks are added as 600000, 000001, 000002 and each new one lands on top, which is why
        // the grid later reads 000002, 000001, 600000.
        for (String[] stock : new String[][] {{"600000", "浦发银行"}, {"000001", "平安银行"}, {"000002", "万科A"}}) {
            all(dv, EditText.class).get(0).setText(stock[0]);
            QKit.until(() -> text(dv, stock[1]) != null);
            touch(((ViewGroup) ((ViewGroup) text(dv, stock[1]).getParent()).getChildAt(3)).getChildAt(0));
        }
        ShadowDialog.getLatestDialog().cancel();
        assertTrue(open(654311424) instanceof UIHqZxgEditView);
        assertEquals(3, all(act.getWindow().getDecorView(), DragSortListView.class).get(0).getCount());  // the kept stocks' rows
        onRow(2, 0, "drag_handle");
        back(act);                                                                      // leaving by back: nothing saved
        assertTrue(current() instanceof UIHqZxgView);
        // The list is still in the add order, so the drag made before back was thrown away.
        assertEquals(List.of("000002", "000001", "600000"), keptCodes());
        open(654311424);
        onRow(2, 0, "drag_handle");                                                     // 600000 to the top
        // Moving row 2 to the top turns 000002, 000001, 600000 into 600000, 000002, 000001. Row 2
        // is then 000001, and removing it leaves 600000, 000002.
        onRow(2, 2, "click_remove");                                                    // 000001 deleted
        QKit.tap(act.getWindow().getDecorView().findViewById(UIPhoneTopBar.TOOLBAR_ZDYBTN2));   // the top bar's done button
        assertTrue(current() instanceof UIHqZxgView);
        assertEquals(List.of("600000", "000002"), keptCodes());
    }

    @Test
    public void watchlistColumnsDraggedIntoANewOrderAreSavedAndShownSoAfterARestart() throws Exception {
        act = StartApp.launchFresh();
        PreferenceStore pref = new PreferenceStore(act);                                  // as the watchlist keeps the engine's columns
        // Three columns are seeded in the stored form; each Name is the label matched after the
        // drag.
        pref.setString("ZXGCOLINFO", "[{\"Name\":\"现价\",\"ColId\":2,\"Width\":80},{\"Name\":\"涨幅\",\"ColId\":3,\"Width\":80},"
                + "{\"Name\":\"总量\",\"ColId\":5,\"Width\":80}]");
        open(829620224);
        DragSortListView list = all(act.getWindow().getDecorView(), DragSortListView.class).get(0);
        QKit.drag(list, list.getChildAt(2).findViewById(16), list.getChildAt(0));       // 总量 by its handle to the top
        AppManager.getInstance().getHandler().sendEmptyMessage(1342177300);             // back
        idle();
        // Dragging row 2 onto row 0 turns 现价, 涨幅, 总量 into 总量, 现价, 涨幅; leaving wrote that order and
        // set COLCHANGED.
        JSONArray saved = new JSONArray(pref.getString("ZXGCOLINFO"));
        assertEquals("总量", saved.getJSONObject(0).getString("Name"));
        assertEquals("现价", saved.getJSONObject(1).getString("Name"));
        assertTrue(pref.getBooleanOrDefault("COLCHANGED", false));
        // A second fresh launch proves the order is read back from preferences rather than held in
        // memory.
        act = StartApp.launchFresh();
        open(829620224);
        List<String> shown = new ArrayList<>();
        for (tdxZdyTextView t : QKit.all(act.getWindow().getDecorView(), tdxZdyTextView.class)) shown.add(t.getText());
        assertTrue(shown.indexOf("总量") < shown.indexOf("现价") && shown.indexOf("现价") < shown.indexOf("涨幅"));
    }

    @Test
    public void detailAddsAndRemovesTheStockShowingWhetherItIsInAndKeepsIt() throws Exception {
        act = startWithWatchlist();
        tap(act, "浦发银行");
        String hp = "{\"ZQCODE\":\"600000\",\"ZQNAME\":\"浦发银行\",\"ZQSETCODE\":1,\"LABELPOS\":\"LAB_FXT_DAY\"}";
        JSONObject msg = new JSONObject().put("MSGTYPE", "GGHPVIEW").put("PARAM0", hp);
        // The landscape detail is reached through the root view's notify, with PARAM0 carrying the
        // stock as a nested JSON string.
        AppManager.getInstance().getRootView().onNotify(0x1000F003, param(0, msg.toString()), 0);   // the engine opens landscape
        idle();
        assertTrue(current() instanceof UIHqGgHorizontalView);
        List<ActionTextView> b = all(act.getWindow().getDecorView(), ActionTextView.class);
        ActionTextView add = null, down = null;
        // The add and next-stock buttons are found by shape: three consecutive text views with
        // empty text, taking the first and the third. If several runs match, the last one wins.
        for (int i = 0; i + 2 < b.size(); i++)
            if (b.get(i).getText().length() == 0 && b.get(i + 1).getText().length() == 0 && b.get(i + 2).getText().length() == 0) {
                add = b.get(i);
                down = b.get(i + 2);
            }
        touch(add);                                                                     // in the list: the button removes it
        assertEquals("自选股删除成功.", ShadowToast.getTextOfLatestToast());
        // A second touch adds 600000 back, so it ends up in the list.
        touch(add);
        assertEquals("自选股添加成功.", ShadowToast.getTextOfLatestToast());
        touch(down);                                                                    // the next stock, 000001
        touch(add);
        assertEquals("自选股删除成功.", ShadowToast.getTextOfLatestToast());
        // Only 000001, removed on its own page, is missing after the relaunch.
        assertEquals(List.of("600000", "300750"), keptCodes());
    }
}
