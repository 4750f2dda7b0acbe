package com.syvitix.View;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvitix.drawer.DrawerContainer;

import java.time.Duration;
import java.util.List;

/**
 * A user's finger on the started app (test code only): it taps only what the screen shows, with a
 * size, and lets the screen draw its frames, as the drawer's slide needs (the host draws none).
 */
public final class Finger {
    private Finger() {}

    /** Half a second of the clock, the screen drawn at each step: slides and settles finish. */
    public static void frames(Activity act) {
        View root = act.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
    }

    /** A tap at the middle of v, which must be shown, have a size and lie on the screen. */
    public static void tap(Activity act, View v) {
        assertNotNull("nothing to tap", v);
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        View root = act.getWindow().getDecorView();
        String what = v instanceof TextView ? ((TextView) v).getText().toString() : v.toString();
        assertTrue(what + " is not shown", v.isShown());
        assertTrue(what + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        assertTrue(what + " is off the screen", x < root.getWidth() && y < root.getHeight());
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(act);
    }

    public static void tap(Activity act, String text) {
        tap(act, QKit.text(act.getWindow().getDecorView(), text));
    }

    /** The side drawer, opened by the top bar's user-centre button. */
    public static View openDrawer(Activity act) {
        tap(act, act.getWindow().getDecorView().findViewById(21));
        List<DrawerContainer> drawers = QKit.all(act.getWindow().getDecorView(), DrawerContainer.class);
        assertTrue(drawers.get(0).isMenuShowing());
        return drawers.get(0).getMenu();
    }

    /** The drawer's row of this title, swiped into sight. */
    public static View drawerRow(Activity act, String title) {
        View menu = openDrawer(act);
        View row = (View) QKit.text(menu, title).getParent().getParent().getParent();
        ((ScrollView) menu).scrollTo(0, row.getTop());
        frames(act);
        return row;
    }

    /** Opens the drawer, taps its item of this title (the drawer closes) and then the choice. */
    public static void choose(Activity act, String item, String choice) {
        tap(act, QKit.text(drawerRow(act, item), item));
        tap(act, choice);
    }
}
