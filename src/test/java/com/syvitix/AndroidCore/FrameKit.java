package com.syvitix.AndroidCore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the started main frame as a user does: taps by text, the user-centre button, the back
 * key. The looper runs with the drawer's slide stepped as each drawn frame steps it.
 */
public class FrameKit {
    /**
     * Starts the app as in a new process (StartApp.launchFresh), with no tab left selected by an
     * earlier start: the bottom bar keeps its selected tab in a static field, which a process
     * starts without.
     */
    public static Activity start() throws Exception {
        settle();
        java.lang.reflect.Field sel = com.syvitix.toolbar.UIPhoneBottomBarV3.class.getDeclaredField("mCurMenuId");
        sel.setAccessible(true);
        sel.set(null, "");
        return host.StartApp.launchFresh();
    }

    /**
     * Lets background work an earlier start left (a config copy still running) finish and report
     * before the next start: a process does not outlive its work, one JVM does.
     */
    public static void settle() throws Exception {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, java.util.concurrent.TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle(Activity a) {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (TradeSessionManager.getInstance().getSlidingMenu() != null)
                TradeSessionManager.getInstance().getSlidingMenu().computeScroll();   // a frame's step
        }
    }

    /** The first shown text view with this text in the tree, or null. */
    public static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    public static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** Taps the view or the nearest parent that takes taps. */
    public static void tap(Activity a, View v) {
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError("nothing to tap");
        v.performClick();
        idle(a);
    }

    public static void tap(Activity a, String text) {
        TextView v = find(a, text);
        if (v == null) {
            StringBuilder sb = new StringBuilder();
            host.StartApp.print(a.getWindow().getDecorView(), 0, sb);
            throw new AssertionError("no \"" + text + "\" on\n" + sb);
        }
        tap(a, v);
    }

    /** Opens the side drawer with the top bar's user-centre button and taps an item in it. */
    public static void side(Activity a, String item) {
        tap(a, a.getWindow().getDecorView().findViewById(21));
        tap(a, item);
    }

    public static void back(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(a);
    }

    public static UIViewBase current() {
        return AppManager.getInstance().getViewManager().getCurrentView();
    }

    /**
     * Presses the positive (or negative) button of the dialog in front. Its buttons are engine
     * controls, so the press comes in as the engine reports it: the button-click notify to the
     * dialog with the button's control handle.
     */
    public static void press(Activity a, boolean positive) {
        java.util.List<baseContrlView> buttons = new java.util.ArrayList<>();
        collect(dialogView(), buttons);
        for (baseContrlView b : buttons)
            if (b.getCtrlID() - b.mOwnerView.mViewType == (positive ? 1 : 2)) {
                b.mOwnerView.onNotify(0x10000003, new tdxParam(), b.nNativeCtlPtr);
                idle(a);
                return;
            }
        throw new AssertionError("no such button");
    }

    private static void collect(View v, java.util.List<baseContrlView> out) {
        if (v instanceof baseContrlView) out.add((baseContrlView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    public static View dialogView() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
    }
}
