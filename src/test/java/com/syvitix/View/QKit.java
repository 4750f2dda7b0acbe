package com.syvitix.View;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.AndroidCore.tdxParam;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

/** Drives the started app for the quotes and market tests (test code only). */
public final class QKit {
    private QKit() {}

    public static Activity act;

    /**
     * Starts the app as a fresh process would: the app's singletons outlive a test in this JVM,
     * so the previous start's message handler, resident views and screen scales (each start
     * multiplies them by the screen's rate) are dropped first.
     */
    public static Activity start() throws Exception {
        for (String rate : List.of("fontRate", "scaleX", "scaleY")) ReflectionHelpers.setField(AppManager.getInstance(), rate, 1f);
        ((List<?>) ReflectionHelpers.getField(AppManager.getInstance().getEventBean(), "mListeners")).clear();
        HashMap<?, ?> resident = ReflectionHelpers.getStaticField(ViewManager.class, "viewCache");
        if (resident != null) resident.clear();
        ReflectionHelpers.setStaticField(com.syvitix.ZdyZxJh.UIZxJhView.class, "mFindXmlCont", "");
        ReflectionHelpers.setStaticField(com.syvitix.toolbar.UIPhoneBottomBarV3.class, "mCurMenuId", "");   // the tab chosen last
        act = host.StartApp.launch();
        return act;
    }

    public static void idle() {
        for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    /** Runs the main looper until done holds (a server's answer comes from the stand-in's thread), at most 10 s. */
    public static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        idle();
    }

    /**
     * Opens the search from the empty watchlist; for each pair of typed text (a code or pinyin
     * initials) and name, waits for the server's rows and taps add on the row of that name.
     */
    public static View addBySearch(String... typedAndName) throws InterruptedException {
        click(screen(), "自选");
        tap(((ViewGroup) text(screen(), "暂无自选,点击添加").getParent()).getChildAt(0));   // the add picture
        View dv = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int i = 0; i < typedAndName.length; i += 2) {
            String name = typedAndName[i + 1];
            all(dv, android.widget.EditText.class).get(0).setText(typedAndName[i]);
            until(() -> text(dv, name) != null);
            tap(((ViewGroup) ((ViewGroup) text(dv, name).getParent()).getChildAt(3)).getChildAt(0));
        }
        return dv;
    }

    /** The main top bar's find button, tapped as a finger does: the stock search it opens. */
    public static View searchByFind(Activity a) {
        Finger.tap(a, (View) ReflectionHelpers.getField(AppManager.getInstance().getViewManager().getTopBar(), "mImageFind"));
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The back key, pressed on the dialog in front (the search). */
    public static void backOnDialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        idle();
    }

    public static UIViewBase cur() {
        return AppManager.getInstance().getViewManager().getCurrentView();
    }

    /** Opens a screen by function id with the open-view message the program sends. */
    public static UIViewBase open(int id, Bundle data) {
        AppManager.getInstance().openView(id, 2, data);
        idle();
        return cur();
    }

    /** The rankings tab's top-bar 更多 (the HQMORE tab screen of UIConfig.xml), then its tab of this title. */
    public static void moreTab(String tab) {
        click(screen(), "排名");
        click(screen(), "更多");
        click(screen(), tab);
    }

    /** The view of this class shown in the current screen (the screen itself or one of its pages). */
    public static <T extends UIViewBase> T shown(Class<T> cls) {
        T v = find(cur(), cls);
        if (v == null) throw new AssertionError("no " + cls.getSimpleName() + " in " + cur());
        return v;
    }

    private static <T extends UIViewBase> T find(UIViewBase v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        List<UIViewBase> children = ReflectionHelpers.getField(v, "mChildViewList");
        if (children != null) for (UIViewBase c : children) {
            T f = find(c, cls);
            if (f != null) return f;
        }
        if (v instanceof UITdxZdyGuideView) {                 // a tab screen: its page in front
            Object guide = ReflectionHelpers.getField(v, "mZdyGuideView");
            UIViewBase page = ReflectionHelpers.callInstanceMethod(guide, "getCurrentViewBase");
            return page == null ? null : find(page, cls);
        }
        return null;
    }

    public static View screen() {
        return act.getWindow().getDecorView();
    }

    /** What the engine hands a view: onNotify(msg, params) with int (type 0) or text (type 3) params. */
    public static int engine(UIViewBase view, int msg, Object... params) {
        tdxParam p = new tdxParam();
        for (int i = 0; i < params.length; i++) p.setTdxParam(i, params[i] instanceof String ? 3 : 0, String.valueOf(params[i]));
        int r = view.onNotify(msg, p, 0);
        idle();
        return r;
    }

    public static <T extends View> List<T> all(View root, Class<T> cls) {
        List<T> out = new ArrayList<>();
        collect(root, cls, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> cls, List<T> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), cls, out);
        }
    }

    /** Shown texts in screen order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : all(root, TextView.class)) out.add(t.getText().toString().trim());
        return out;
    }

    public static TextView text(View root, String s) {
        for (TextView t : all(root, TextView.class)) if (t.getText().toString().trim().equals(s)) return t;
        return null;
    }

    /** Clicks the first clickable view holding this text, as a finger on the text would. */
    public static void click(View root, String s) {
        View v = text(root, s);
        if (v == null) throw new AssertionError("no view shows " + s + " in " + texts(root));
        tap(v);
    }

    public static void tap(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** A finger tap at the middle of a child of a view that handles touches itself (grids). */
    public static void touch(ViewGroup parent, View child) {
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A finger put on v (part of a row of the list), moved onto the row target and let go: a drag in a sortable list. */
    public static void drag(ViewGroup list, View v, View target) {
        int[] l = new int[2], a = new int[2], b = new int[2];
        list.getLocationInWindow(l);
        v.getLocationInWindow(a);
        target.getLocationInWindow(b);
        float x = a[0] - l[0] + v.getWidth() / 2f, y0 = a[1] - l[1] + v.getHeight() / 2f, y1 = b[1] - l[1] + target.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y0, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y1, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y1, 0));
        idle();
    }

    /** A tap on a button the engine draws (control id offset from its owner view): the engine answers with the click message. */
    public static void engineClick(View root, int offset) {
        for (com.syvitix.Control.ButtonView b : all(root, com.syvitix.Control.ButtonView.class)) {
            UIViewBase owner = ReflectionHelpers.getField(b, "mOwnerView");
            if (b.getCtrlID() - owner.mViewType == offset) {
                owner.onNotify(0x10000003, new tdxParam(), (Integer) ReflectionHelpers.getField(b, "nNativeCtlPtr"));
                idle();
                return;
            }
        }
        throw new AssertionError("no engine button " + offset);
    }
}
