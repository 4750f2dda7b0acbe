/*
 * Drives the version screen's recommend-to-friend share through Robolectric. share() finds the
 * recommend label by its text in the main window and climbs to the first ancestor that has a click
 * listener, then taps it. It then finds the target title in the latest popup window and clicks
 * that title's cell through the enclosing GridView. idle() advances the main looper after each
 * tap, so popups and toasts exist before any assertion. For two targets the test checks the toast;
 * for the third it checks the started intent's class and extras, then builds that activity and
 * checks its toast.
 */
package com.syvitix.javaControlV2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvitix.AndroidNew.wxapi.WBShareActivity;
import com.syvitix.xxzx.XxzxKit;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing the app page from the version screen's "推荐给好友" to WeChat, QQ and Weibo. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    /**
     * Advances the main looper's clock by 500 ms and runs the tasks that fall due in that span,
     * including delayed ones.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Depth-first search with children in index order; it returns the first view whose text equals
     * text exactly, or null when no view matches.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = byText(g.getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Taps "推荐给好友" and then the share target titled target in the popup grid. */
    private static void share(Activity main, String target) {
        View v = byText(main.getWindow().getDecorView(), "推荐给好友");
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
        // The popup has its own window, so it is taken from the application shadow's latest popup
        // rather than searched under the activity's decor view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View cell = byText(popup.getContentView(), target);
        while (!(cell.getParent() instanceof GridView)) cell = (View) cell.getParent();
        GridView grid = (GridView) cell.getParent();
        // An item click reaches the grid's item listener only through the adapter view, so the
        // cell is clicked through the grid with its position rather than with performClick.
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        idle();
    }

    @Test
    public void pageSharedToWeChatQqAndWeibo() throws Exception {
        Activity main = host.StartApp.launch();
        XxzxKit.openDrawer(main);
        XxzxKit.click(XxzxKit.screen(main), "版本信息");

        share(main, "微信好友");
        assertEquals("您还没安装微信或者版本太低不支持分享", XxzxKit.toast());
        share(main, "QQ好友");
        assertEquals("分享失败QQ未安装，无法分享", XxzxKit.toast());

        share(main, "新浪微博");
        // Robolectric only records the started intent, so the test reads it back to check the
        // target class and the three extras.
        Intent wb = shadowOf(main).getNextStartedActivity();
        assertEquals(WBShareActivity.class.getName(), wb.getComponent().getClassName());
        assertEquals("远航星Android客户端", wb.getStringExtra("Title"));
        assertEquals("远航星专业的证券app", wb.getStringExtra("Summary"));
        assertEquals("https://www.example.com/app/download.html", wb.getStringExtra("Url"));
        // The recorded intent is started by hand; setup() runs the share activity through its
        // lifecycle, which produces the toast checked next.
        Robolectric.buildActivity(WBShareActivity.class, wb).setup();
        assertEquals("Error Message: 微博未安装，无法分享", XxzxKit.toast());
    }
}
