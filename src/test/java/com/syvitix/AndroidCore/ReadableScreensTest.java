/*
 * Checks what the starting screens actually draw: pictures, dialog title and button colours, trade
 * login rows and search keys. drawn renders a view into a bitmap, has looks for an exact colour in
 * it, and shows asks whether a view's area in its drawn root holds more than one colour. Each test
 * also saves a screenshot under target.
 */
package com.syvitix.AndroidCore;

import static com.syvitix.hqgg.DetailDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.syvitix.Control.ButtonView;
import com.syvitix.Control.DialogTitleView;
import com.syvitix.javaControl.PressStateImageView;

import host.StartApp;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** What a user sees: pictures, the engine controls' texts and form rows, on the screens of the start. */
@RunWith(RobolectricTestRunner.class)
public class ReadableScreensTest {

    /** The view as drawn on the screen. */
    private static Bitmap drawn(View v) {
        // Bitmap.createBitmap rejects a zero width or height, so an unmeasured view gets a 1×1
        // bitmap instead of an exception.
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static boolean has(Bitmap b, int color) {
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (b.getPixel(x, y) == color) return true;
        return false;
    }

    /** Something shows where v lies in the drawn root: those pixels are not all of one colour. */
    private static boolean shows(View rootView, View v) {
        Bitmap root = drawn(rootView);
        int[] at = new int[2], from = new int[2];
        v.getLocationInWindow(at);
        rootView.getLocationInWindow(from);
        // Offsets come from window locations, so v may sit anywhere in the tree. For example, v at
        // (30,40) and the root at (0,25) give left 30 and top 15.
        int left = at[0] - from[0], top = at[1] - from[1];
        // The scan is clipped to the root bitmap, and each pixel is compared with the clipped
        // top-left one. A view lying wholly outside the bitmap scans nothing and counts as not
        // showing.
        for (int y = Math.max(top, 0); y < Math.min(top + v.getHeight(), root.getHeight()); y++)
            for (int x = Math.max(left, 0); x < Math.min(left + v.getWidth(), root.getWidth()); x++)
                if (root.getPixel(x, y) != root.getPixel(Math.max(left, 0), Math.max(top, 0))) return true;
        return false;
    }

    private static void shot(View root, String name) throws Exception {
        StartApp.screenshot(root, new File("target/" + name + ".png"));
    }

    @Test
    public void startShowsEveryBarButtonAndTheAddPicture() throws Exception {
        Activity act = StartApp.launchFresh();
        shot(act.getWindow().getDecorView(), "readable-start");
        // The add picture is the first child of the parent of the empty-watchlist text. It and the
        // user button (id 21) must both be among the found image views.
        View add = ((ViewGroup) text(act, "暂无自选,点击添加").getParent()).getChildAt(0);
        List<ImageView> pictures = all(act.getWindow().getDecorView(), ImageView.class);
        assertTrue(pictures.contains(add));
        assertTrue(pictures.contains(act.getWindow().getDecorView().findViewById(21)));   // the user button
        // Only on-screen image views with a size are checked. Each must draw more than one flat
        // colour in the full-window render.
        for (ImageView v : pictures)
            if (onScreen(v) && v.getWidth() > 0 && v.getHeight() > 0) assertTrue(v + " shows", shows(act.getWindow().getDecorView(), v));
    }

    @Test
    public void messageBoxShowsItsTitleAndLabelledButtons() throws Exception {
        Activity act = StartApp.launchFresh();
        drawerItem(act, "文字大小");
        tap(act, "大");
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shot(box, "readable-msgbox");
        // Buttons come in tree order, cancel first and OK second. The last check makes sure the
        // cancel button does not also carry the OK colour.
        assertTrue(has(drawn(all(box, DialogTitleView.class).get(0)), 0xFFFFFFFF));   // 提示, white on the title bar
        List<ButtonView> buttons = all(box, ButtonView.class);
        assertTrue(has(drawn(buttons.get(0)), 0xFF666666));                         // 取消 in TxtCancelColor
        assertTrue(has(drawn(buttons.get(1)), 0xFF1565C0));                         // 确定 in TxtOKColor
        assertFalse(has(drawn(buttons.get(0)), 0xFF1565C0));
    }

    @Test
    public void tradeLoginFormRowsAreReadable() throws Exception {
        Activity act = StartApp.launchFresh();
        com.syvitix.jyframe.TradeKit.tap(act, "交易");
        com.syvitix.jyframe.TradeKit.tap(act, "银证转账");
        shot(act.getWindow().getDecorView(), "readable-jylogin");
        List<EditText> rows = all(act.getWindow().getDecorView(), EditText.class);
        assertEquals("请输入交易账号", rows.get(0).getHint().toString());
        int title = ((android.widget.TextView) text(act, "股票交易")).getCurrentTextColor();   // on the form's white
        // The channel sum must stay below 3×0xA0 = 480. A 0x333333 grey sums to 153 and passes,
        // while white sums to 765 and fails.
        assertTrue(Integer.toHexString(title), android.graphics.Color.red(title) + android.graphics.Color.green(title) + android.graphics.Color.blue(title) < 3 * 0xA0);
        // Each visible input row must be at least two text lines tall, so a row only one line high
        // fails.
        for (EditText row : rows)
            if (row.getGlobalVisibleRect(new android.graphics.Rect())) assertTrue(row.getHint() + " " + row.getHeight(), row.getHeight() >= 2 * row.getLineHeight());
    }

    @Test
    public void searchShowsItsMicrophoneAndTheKeyboardKeys() throws Exception {
        Activity act = StartApp.launchFresh();
        ((ViewGroup) text(act, "暂无自选,点击添加").getParent()).getChildAt(0).performClick();
        idle();
        Dialog search = ShadowDialog.getLatestDialog();
        View keyboard = AppManager.getInstance().getKeyBoard().GetView();
        shot(search.getWindow().getDecorView(), "readable-search");
        shot(keyboard, "readable-keyboard");
        assertTrue("the microphone", shows(search.getWindow().getDecorView(),
                all(search.getWindow().getDecorView(), PressStateImageView.class).get(0)));
        for (int key : new int[] {softKeyboard.tdxKeyBoardView.KEYVALUE_DEL, softKeyboard.tdxKeyBoardView.KEYVALUE_CANCEL,
                softKeyboard.tdxKeyBoardView.KEYVALUE_CLEAN}) {
            boolean shown = false;
            // shown accumulates over every view in the keyboard, so one key with that id that is
            // wide enough and visibly drawn passes.
            for (View v : all(keyboard, View.class)) shown |= v.getId() == key && v.getWidth() > 0 && shows(keyboard, v);
            assertTrue("key " + key, shown);
        }
    }
}
