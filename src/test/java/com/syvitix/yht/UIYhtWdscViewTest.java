/*
 * Logs in, opens 我的收藏 from the drawer and checks three favourites are listed. Edit mode is entered
 * with the visible 编辑, one item is selected, and 删除 on the view's popup bar removes it. The check
 * is that only that item leaves.
 */
package com.syvitix.yht;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.View.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UIYhtWdscViewTest {
    /** 我的收藏 lists the user's favourites; one is deleted. */
    @Test
    public void favouritesAreListedAndOneIsDeleted() throws Exception {
        Activity a = start();
        logIn(a, "13800138000", "abc123");
        openDrawer(a);
        click(screen(a), "我的收藏");
        until(() -> text(screen(a), "今日新股申购提醒") != null);
        assertNotNull(text(screen(a), "央行开展逆回购操作"));
        assertNotNull(text(screen(a), "系统升级通知"));
        Finger.frames(a);                                   // the drawer slides shut
        TextView edit = null;                               // the top bar's 编辑 a user sees (the other custom button is hidden)
        // Several TextViews read 编辑; only a laid-out one has width above 0, and the loop keeps the
        // last such.
        for (TextView t : all(screen(a), TextView.class)) if ("编辑".contentEquals(t.getText()) && t.getWidth() > 0) edit = t;
        Finger.tap(a, edit);
        assertNotNull(text(screen(a), "完成"));
        itemClick(screen(a), "今日新股申购提醒");
        // The bar is reached by reflection on the field name mPopupWindow, so renaming that field
        // breaks this lookup.
        View bar = ((PopupWindow) ReflectionHelpers.getField(
                AppManager.getInstance().getViewManager().getCurrentView(), "mPopupWindow")).getContentView();
        click(bar, "删除");
        // The two remaining checks prove the delete removed only the selected item.
        until(() -> text(screen(a), "今日新股申购提醒") == null);
        assertNotNull(text(screen(a), "央行开展逆回购操作"));
        assertNotNull(text(screen(a), "系统升级通知"));
    }
}
