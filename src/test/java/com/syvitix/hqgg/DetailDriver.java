package com.syvitix.hqgg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.drawer.DrawerContainer;

import host.StartApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowToast;

/** Drives the started app's stock detail screens for the detail part's tests. */
public final class DetailDriver {
    private DetailDriver() {}

    public static void idle() {
        for (int i = 0; i < 8; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    public static UIViewBase current() {
        return AppManager.getInstance().getViewManager().getCurrentView();
    }

    /** Opens a screen by its function id, as the program's menus do, and returns it once shown. */
    public static UIViewBase open(int id) {
        AppManager.getInstance().openView(id, 2, null);
        idle();
        return current();
    }

    /**
     * Starts the app and adds three stocks through the stock search (the empty watchlist's add
     * picture), left by the back key: the kept watchlist lists 浦发银行, 平安银行, 宁德时代.
     */
    public static Activity startWithWatchlist() throws Exception {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.syvitix.toolbar.UIPhoneBottomBarV3.class, "mCurMenuId", "");   // no tab chosen before
        Activity act = StartApp.launchFresh();
        com.syvitix.View.QKit.act = act;
        com.syvitix.View.QKit.addBySearch("300750", "宁德时代", "000001", "平安银行", "600000", "浦发银行");
        com.syvitix.View.QKit.backOnDialog();
        idle();
        return act;
    }

    /** Presses and holds the view showing text (its nearest long-clickable view). */
    public static void longPress(View root, String text) {
        View v = text(root, text);
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performLongClick();
        idle();
    }

    /** The text of the latest toast, plain or built on the program's own toast view. */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        List<TextView> texts = all(t.getView(), TextView.class);
        return texts.isEmpty() ? null : texts.get(0).getText().toString();
    }

    /** A field of a screen or control, for handing an engine reply to the control it goes to. */
    public static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Parameters as the engine hands them to a view's onNotify: an int, then a text. */
    public static tdxParam param(int first, String second) {
        tdxParam p = new tdxParam();
        p.setTdxParam(0, 0, "" + first);
        p.setTdxParam(1, 3, second);
        return p;
    }

    /** Visible views of a class under root; those on the screen (not on a side page) first. */
    public static <T extends View> List<T> all(View root, Class<T> cls) {
        List<T> on = new ArrayList<>(), off = new ArrayList<>();
        collect(root, cls, on, off);
        on.addAll(off);
        return on;
    }

    /** Whether v lies on the screen, not on a page beside it. */
    public static boolean onScreen(View v) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return xy[0] >= 0 && xy[0] < v.getRootView().getWidth();
    }

    private static <T extends View> void collect(View v, Class<T> cls, List<T> on, List<T> off) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (cls.isInstance(v)) (onScreen(v) ? on : off).add(cls.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), cls, on, off);
        }
    }

    /** The visible text view (or engine-styled text cell) showing text, on screen first. */
    public static View text(View root, String text) {
        for (View t : all(root, View.class)) {
            if (t instanceof TextView && text.equals(((TextView) t).getText().toString())) return t;
            if (t instanceof tdxZdyTextView && text.equals(((tdxZdyTextView) t).getText())) return t;
        }
        return null;
    }

    public static View text(Activity act, String text) {
        return text(act.getWindow().getDecorView(), text);
    }

    /** Taps the view showing text with a finger, at its middle; one the screen hides is clicked. */
    public static void tap(View root, String text) {
        View v = text(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen");
        touch(v);
    }

    /** A finger tap at the middle of v; a view the screen does not show is clicked instead. */
    public static void touch(View v) {
        if (v.isShown()) {
            int[] xy = new int[2];
            v.getLocationInWindow(xy);
            float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        } else {
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
        }
        idle();
    }

    public static void tap(Activity act, String text) {
        tap(act.getWindow().getDecorView(), text);
    }

    /** Opens the side drawer with the top bar's user-centre button and taps the item titled so. */
    public static UIViewBase drawerItem(Activity act, String title) {
        act.getWindow().getDecorView().findViewById(21).performClick();
        idle();
        DrawerContainer drawer = all(act.getWindow().getDecorView(), DrawerContainer.class).get(0);
        tap(drawer.getMenu(), title);
        return current();
    }

    /** The back key, pressed and let go. */
    public static void back(Activity act) {
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** A file the program keeps under its user path, as text ("" when missing). */
    public static String userFile(String name) throws Exception {
        java.io.File f = new java.io.File(AppManager.getInstance().GetUserDataPath() + name);
        return f.exists() ? new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8") : "";
    }

    public static void type(EditText edit, String value) {
        edit.requestFocus();
        edit.setText(value);
    }
}
