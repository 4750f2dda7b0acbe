/*
 * Edits the zone screen's watchlist and its groups, then restarts the app and checks that the
 * result was kept. Helpers read the six-digit codes in screen order, find a row from its code, and
 * drag one row's handle onto another. Another helper taps drawn tdxZdyTextView texts, routing the
 * tap through the list when the text sits in an AdapterView. Changes are saved by sending the
 * handler message the tests label as back, and idle lets it run. restart then relaunches into act,
 * which these helpers read.
 */
package com.syvitix.zxgListView;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.mobeta.android.dslv.DragSortListView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The zone watchlist's stocks and groups as the engine keeps them: edited, saved and shown again after a restart. */
@RunWith(RobolectricTestRunner.class)
public class UIZsHqZxgEditViewTest {
    /** The codes the edit screen shows, in order. */
    private static List<String> codes() {
        List<String> out = new ArrayList<>();
        // Any text of exactly six digits counts, for example 600000, kept in the order texts
        // returns them.
        for (String t : texts(screen())) if (t.matches("\\d{6}")) out.add(t);
        return out;
    }

    private static View row(String code) {
        // The code's text sits two levels below the row, and the row's buttons and handle are
        // looked up by id within it.
        return (View) text(screen(), code).getParent().getParent();
    }

    private static void dragOnto(String code, String onto) {
        // The handle is found by its resource name, drag_handle, and dropped on the target row.
        drag(all(screen(), DragSortListView.class).get(0), row(code).findViewById(ResourceIdHelper.getViewId(act, "drag_handle")), row(onto));
    }

    /** Taps the drawn text s: a tab of a list that takes the touch itself, or a cell. */
    private static void cell(View root, String s) {
        for (tdxZdyTextView t : all(root, tdxZdyTextView.class)) {
            if (!s.equals(t.getText())) continue;
            View v = t;
            while (v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
            if (v.getParent() instanceof AdapterView) touch((ViewGroup) v.getParent(), v);
            else tap(t);
            // Only the first matching text is used; with no match the AssertionError below names
            // the missing text.
            return;
        }
        throw new AssertionError("no cell " + s);
    }

    private static boolean hasCell(View root, String s) {
        for (tdxZdyTextView t : all(root, tdxZdyTextView.class)) if (s.equals(t.getText())) return true;
        return false;
    }

    /** The watchlist header's group name opens the group choice. */
    private static View groups() {
        // The header's text begins with the current group name, and clicking it opens the group
        // dialog, returned as its decor view.
        for (String t : texts(screen())) if (t.startsWith(com.syvitix.AndroidCore.ZdyFxtSettings.GroupState.groupName)) {
            click(screen(), t);
            return ShadowDialog.getLatestDialog().getWindow().getDecorView();
        }
        throw new AssertionError("no group header in " + texts(screen()));
    }

    private static void newGroup(View gv, String name) {
        cell(gv, "新建分组");
        View dv = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The name is set directly, not typed, before the dialog is confirmed.
        all(dv, EditText.class).get(0).setText(name);
        click(dv, "确定");
    }

    private static void restart() throws Exception {
        act = host.StartApp.launchFresh();
    }

    @Test
    public void addedDeletedToppedAndDraggedStocksAreKeptAcrossARestart() throws Exception {
        start();
        View dv = addBySearch("600000", "浦发银行", "payh", "平安银行", "WKA", "万科A");
        // 万科A is already added, so tapping its add control again must not duplicate it, as the
        // edit list below shows.
        tap(((ViewGroup) ((ViewGroup) text(dv, "万科A").getParent()).getChildAt(3)).getChildAt(0));   // added already
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertTrue(texts(screen()).containsAll(List.of("万科A", "平安银行", "浦发银行")));
        host.StartApp.screenshot(screen(), new java.io.File("target/watchlist.png"));
        click(screen(), "编辑");
        assertTrue(cur() instanceof UIZsHqZxgEditView);
        // The newest stock is listed first, and each code appears once even after the repeated
        // add.
        assertEquals(List.of("000002", "000001", "600000"), codes());               // the newest first, once each
        tap(row("000002").findViewById(257));
        // The count in 删除(1) matches the single selected row.
        click(screen(), "删除(1)");                                                  // saved at once
        assertEquals(List.of("000001", "600000"), codes());
        // The row's zd control moves 600000 above 000001.
        tap(row("600000").findViewById(ResourceIdHelper.getViewId(act, "zd")));
        assertEquals(List.of("600000", "000001"), codes());
        // Dragging 000001 onto 600000 puts it first again.
        dragOnto("000001", "600000");
        assertEquals(List.of("000001", "600000"), codes());
        AppManager.getInstance().getHandler().sendEmptyMessage(1342177300);           // back: saved on leaving
        idle();
        restart();
        click(screen(), "自选");
        // The empty-list prompt is absent after the restart, so the saved list was read back.
        assertNull(text(screen(), "暂无自选,点击添加"));
        click(screen(), "编辑");
        assertEquals(List.of("000001", "600000"), codes());
    }

    @Test
    public void aNewGroupGetsCopiedStocksIsPickedAndIsKept() throws Exception {
        start();
        addBySearch("600000", "浦发银行", "payh", "平安银行", "WKA", "万科A");
        ShadowDialog.getLatestDialog().cancel();
        View gv = groups();
        cell(gv, "管理分组");
        newGroup(gv, "科技");
        assertTrue(hasCell(gv, "科技(0)"));
        // A second group with a taken name is refused by a toast, and its dialog is cancelled
        // next.
        newGroup(gv, "科技");                                                          // the name is taken
        assertEquals("存在相同的分组名称,请重新输入.", com.syvitix.hqgg.DetailDriver.toast());
        ShadowDialog.getLatestDialog().cancel();
        cell(gv, "选择分组");
        // 全部 counts all three added stocks.
        assertTrue(hasCell(gv, "全部(3)"));
        ShadowDialog.getLatestDialog().cancel();
        click(screen(), "编辑");
        tap(row("600000").findViewById(257));
        tap(row("000002").findViewById(257));
        // The count in 复制(2) matches the two selected rows.
        click(screen(), "复制(2)");
        View cv = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(cv, "科技");
        click(cv, "确定");
        AppManager.getInstance().getHandler().sendEmptyMessage(1342177300);
        idle();
        // Picking 科技(2) shows only its two copied stocks, in the order the edit screen reads next.
        cell(groups(), "科技(2)");                                                      // picked: its stocks are shown
        click(screen(), "编辑");
        assertEquals(List.of("000002", "600000"), codes());
        AppManager.getInstance().getHandler().sendEmptyMessage(1342177300);
        idle();
        restart();
        click(screen(), "自选");
        View kept = groups();
        assertTrue(hasCell(kept, "科技(2)"));
        // Picking 全部 again restores the whole list, so all three codes show.
        cell(kept, "全部(3)");                                                           // back to the whole list
        click(screen(), "编辑");
        assertEquals(3, codes().size());
    }
}
