package com.syvitix.xxzx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.jylogin.SessionHolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Drives the started app for the user-centre and message tests (test code only). */
public final class XxzxKit {
    private XxzxKit() {}

    /**
     * Starts the app as host.StartApp does. Singletons outlive the test's Application in this
     * JVM: AppManager's event list would hand open-view messages to an earlier test's (dead)
     * activity first, the menu and view caches would hand out views built in it, the session
     * holder would pass engine callbacks to its clients too, and the bottom bar would take its
     * tab as already chosen; they are emptied as a new process has them.
     */
    public static Activity start() throws Exception {
        ReflectionHelpers.setField(AppManager.getInstance(), "eventBean",
                new com.syvitix.AndroidCore.MessageDispatcher.ListenerList());
        ReflectionHelpers.setStaticField(com.syvitix.menu.MenuConfigManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.syvitix.AndroidCore.ViewManager.class, "viewCache", null);
        SessionHolder.instance = null;
        ReflectionHelpers.setStaticField(com.syvitix.toolbar.UIPhoneBottomBarV3.class, "mCurMenuId", "");
        return host.StartApp.launch();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Runs the main looper until the condition holds: the servers' replacement answers on a
     * thread of its own, and its answers are delivered through the main looper.
     */
    public static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        if (!done.getAsBoolean()) throw new AssertionError("no answer from the servers' replacement");
    }

    /** Lets the replacement answer what was sent (a few rounds of its thread and the main looper). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    /** Logs in to the user centre from the drawer's user button, as a user does. */
    public static void logIn(Activity a, String phone, String password) throws Exception {
        openDrawer(a);
        all(screen(a), com.syvitix.javaControl.CallBackMessage.class).get(0).performClick();
        idle();
        List<EditText> in = edits(screen(a));
        type(in.get(0), phone);
        type(in.get(1), password);
        click(screen(a), "登   录");
        until(() -> AppManager.getInstance().getMsgZxManager().isLoggedIn());
    }

    /** The latest SMS code the user centre wrote to the device log for this phone. */
    public static String smsCode(String phone) {
        String code = null;
        for (org.robolectric.shadows.ShadowLog.LogItem l : org.robolectric.shadows.ShadowLog.getLogsForTag("SMS")) {
            if (l.msg.contains(phone)) code = l.msg.replaceAll(".*验证码 (\\d+).*", "$1");
        }
        return code;
    }

    /** Opens a screen by function id with the open-view message its menus send; returns it. */
    public static UIViewBase open(int id, Bundle data) {
        AppManager.getInstance().sendOpenView(id, 2, data, null);
        idle();
        return AppManager.getInstance().getViewManager().getCurrentView();
    }

    /**
     * Taps the top bar's user-centre button; the slide it starts runs on draw passes, which a test
     * doesn't make, so the slide is then finished where it ends (open, drawer listeners told); an earlier slide
     * left half-way is first finished closed.
     */
    public static void openDrawer(Activity a) {
        com.syvitix.drawer.DrawerContainer d =
                com.syvitix.AndroidCore.TradeSessionManager.getInstance().getSlidingMenu();
        d.closeDrawer(android.view.Gravity.START, false);
        screen(a).findViewById(21).performClick();
        d.openDrawer(android.view.Gravity.START, false);
        idle();
    }

    public static View screen(Activity a) {
        return a.getWindow().getDecorView();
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

    /** The visible text view whose text is exactly this (after trimming), or null. */
    public static TextView text(View root, String s) {
        for (TextView t : all(root, TextView.class)) {
            if (t.getText().toString().trim().equals(s)) return t;
        }
        return null;
    }

    /** Clicks the first clickable view holding this text, as a finger on the text would. */
    public static void click(View root, String s) {
        View v = text(root, s);
        if (v == null) throw new AssertionError("no view shows " + s);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /**
     * A tap on a button the engine draws (a dialog's 确定 is control id offset 1): the engine
     * answers a tap with the click message to the control's owner view.
     */
    public static void engineClick(View root, int offset) {
        for (com.syvitix.Control.ButtonView b : all(root, com.syvitix.Control.ButtonView.class)) {
            UIViewBase owner = ReflectionHelpers.getField(b, "mOwnerView");
            if (b.getCtrlID() - owner.mViewType == offset) {
                owner.onNotify(0x10000003, new com.syvitix.AndroidCore.tdxParam(),
                        (Integer) ReflectionHelpers.getField(b, "nNativeCtlPtr"));
                idle();
                return;
            }
        }
        throw new AssertionError("no engine button " + offset);
    }

    /** Taps the list row that shows this text, as a finger on the row does. */
    public static void itemClick(View root, String s) {
        View v = text(root, s);
        if (v == null) throw new AssertionError("no view shows " + s);
        while (!(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        list.performItemClick(v, list.getPositionForView(v), 0);
        idle();
    }

    public static List<EditText> edits(View root) {
        return all(root, EditText.class);
    }

    public static void type(EditText e, String s) {
        e.requestFocus();
        e.setText(s);
    }

    /**
     * Types as a user does: a tap on the field shows its keyboard, whose clear key empties the
     * field; each character's key is tapped, after the ABC or 123 key (letters or digits) and the
     * shift key (the letters' case) where the keyboard in front shows another.
     */
    public static void keys(EditText e, String s) {
        long t = android.os.SystemClock.uptimeMillis();
        e.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        e.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        if (e.length() > 0) tapKey(softKeyboard.tdxKeyBoardView.KEYVALUE_CLEAN);
        for (char c : s.toCharArray()) {
            int id = Character.toUpperCase(c);
            if (key(id) == null) tapKey(Character.isLetter(c) ? softKeyboard.tdxKeyBoardView.KEYVALUE_CHGABC : softKeyboard.tdxKeyBoardView.KEYVALUE_CHG123);
            if (Character.isLetter(c) && !key(id).getText().toString().equals(String.valueOf(c))) tapKey(softKeyboard.tdxKeyBoardView.KEYVALUE_Aa);
            tapKey(id);
        }
    }

    private static TextView key(int id) {
        return AppManager.getInstance().getKeyBoard().GetView().findViewById(id);
    }

    private static void tapKey(int id) {
        TextView k = key(id);
        if (k == null || !k.isShown()) throw new AssertionError("no key " + id + " on the keyboard shown");
        k.performClick();
        idle();
    }

    /** Text of the latest toast, whether made with makeText or with a custom view. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null) {
            List<TextView> tv = all(t.getView(), TextView.class);
            if (!tv.isEmpty()) return tv.get(0).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The program's back message, as a screen's back button sends it. */
    public static void back() {
        com.syvitix.tdxUtil.MarketUtil.DoBack();
        idle();
    }
}
