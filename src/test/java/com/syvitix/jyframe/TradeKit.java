package com.syvitix.jyframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.DialogViewV2.V2JyLoginDialog;
import com.syvitix.jyView.AccountSwitchPopup;
import com.syvitix.toolbar.UIPhoneBottomBarV3;
import com.syvitix.tdxJniBridge.JIXCommon;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the trade part of the started app for the tests. Sessions connect nowhere, so the
 * session manager's protocol is a recorder: what the Java side hands it (logins, requests) is kept
 * and accepted as the engine accepts a request it sends on (1); replies go in through the
 * protocol's own callbacks, the ones the engine calls.
 */
public class TradeKit {
    /** One login or request handed to the session manager. */
    public static class Sent {
        public String kind, session, func, json, mark;
        public Object rec;
        /** Fields of the request record's first line, by id. */
        public TreeMap<Integer, String> fields = new TreeMap<>();
    }

    /** The protocol the views send through: keeps what they hand it. */
    public static class Recorder extends tdxSessionMgrProtocol {
        public final List<Sent> sent = new ArrayList<>();

        Sent add(String kind, String session, String func, String json, String mark, Object rec) {
            Sent s = new Sent();
            s.kind = kind; s.session = session; s.func = func; s.json = json; s.mark = mark; s.rec = rec;
            sent.add(s);
            return s;
        }

        @Override public int LoginJy(int site, String session, String route, String json) {
            add("LoginJy", session, "" + site, json, route, null);
            return 1;
        }
        @Override public int SendTqlData(String session, String tql, String json, String mark, Object rec) {
            add("Tql", session, tql, json, mark, rec);
            return 1;
        }
        @Override public int SendTqlDataByJIXComm(String session, String tql, int ix, String mark, Object rec) {
            add("TqlIX", session, tql, null, mark, rec).fields = read(ix);
            return 1;
        }
        @Override public int SendHqReq(String req, String json, String mark, Object rec) {
            add("Hq", null, req, json, mark, rec);
            return 1;
        }
        @Override public int SendX5BridgeData(String session, String func, int ix, String mark, Object rec) {
            add("X5", session, func, null, mark, rec).fields = read(ix);
            return 1;
        }

        /** The last request whose mark or function contains the text. */
        public Sent last(String text) {
            for (int i = sent.size() - 1; i >= 0; i--) {
                Sent s = sent.get(i);
                if ((s.mark != null && s.mark.contains(text)) || (s.func != null && s.func.contains(text))) return s;
            }
            return null;
        }
    }

    /** A look at a record the Java side owns. */
    static class Peek extends JIXCommon {
        Peek(long ptr) { super(ptr, false); }
    }

    static TreeMap<Integer, String> read(int ix) {
        TreeMap<Integer, String> m = new TreeMap<>();
        Peek p = new Peek(ix);
        p.moveToFirst();
        for (int i = 0; i < p.getFieldNum(); i++) m.put(p.getFieldIdAt(i), p.getItemValueFromId(p.getFieldIdAt(i)));
        return m;
    }

    /** The protocol the session manager built (the one the engine calls back), and the recorder. */
    static tdxSessionMgrProtocol engine;
    static Recorder recorder;

    /**
     * Starts the app as a new process would (StartApp.launchFresh), with no trade session, open
     * login form, account popup or selected tab left from an earlier test, and the recorder in
     * place of the session manager's protocol.
     */
    public static Activity start() throws Exception {
        served = false;
        ServiceLocator.sessionManager = null;
        ReflectionHelpers.setStaticField(V2JyLoginDialog.class, "mJyDialogOpenFlag", false);
        ReflectionHelpers.setStaticField(AccountSwitchPopup.class, "sShowing", false);
        ReflectionHelpers.setStaticField(UIPhoneBottomBarV3.class, "mCurMenuId", "");
        Activity a = host.StartApp.launchFresh();
        engine = SessionHolder.instance.getProtocol();
        recorder = new Recorder();
        ReflectionHelpers.setField(SessionHolder.instance, "mtdxSessionMgrProtocol", recorder);
        return a;
    }

    /** Whether the servers' replacement answers (started by {@link #serve()}): taps then wait for it. */
    static boolean served;

    /**
     * Starts the app as {@link #start()} does, but with the session manager's own protocol: the
     * servers' replacement (stubs/native) answers, later, on the main thread.
     */
    public static Activity serve() throws Exception {
        ServiceLocator.sessionManager = null;
        ReflectionHelpers.setStaticField(V2JyLoginDialog.class, "mJyDialogOpenFlag", false);
        ReflectionHelpers.setStaticField(AccountSwitchPopup.class, "sShowing", false);
        ReflectionHelpers.setStaticField(UIPhoneBottomBarV3.class, "mCurMenuId", "");
        served = true;
        return host.StartApp.launchFresh();
    }

    /** Types into the login form shown and taps its button; the replacement answers. */
    public static void logIn(View root, String account, String password) {
        List<EditText> e = edits(root);
        e.get(0).setText(account);
        e.get(1).setText(password);
        tap(root, "交易登录");
        // served: until the replacement has answered the login and what follows it
        until(() -> !root.isAttachedToWindow() || find(root, "正在登录 ,请稍候 ...") == null);
    }

    /** Opens a trade menu item from the start and logs in on its form. */
    public static void logIn(Activity a, String item, String account, String password) {
        tap(a, "交易");
        tap(a, item);
        logIn(screen(a), account, password);
    }

    public static Recorder sent() {
        return recorder;
    }

    /** A reply record: rows of alternating field id and value. */
    public static JIXCommon record(Object[]... rows) {
        JIXCommon r = new JIXCommon();
        r.createStructToNodeWriteById(0);
        r.initBuffer();
        for (Object[] row : rows) {
            for (int i = 0; i + 1 < row.length; i += 2) r.setItemValueById((Integer) row[i], String.valueOf(row[i + 1]));
            r.addEol();
        }
        r.setEor();
        return r;
    }

    static void call(String name, Class<?>[] types, Object... args) throws Exception {
        Method m = tdxSessionMgrProtocol.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        m.invoke(engine, args);
        idle();
    }

    /** The engine's login reply for a session. */
    public static void loginReply(int err, String info, String session, JIXCommon rec) throws Exception {
        call("onLoginResult", new Class<?>[] {int.class, String.class, int.class, String.class, JIXCommon.class},
                err, info, 0, session, rec);
    }

    /** The engine's reply to a request, with the request's session, function, mark and object. */
    public static void reply(Sent req, int err, String result, JIXCommon rec) throws Exception {
        call("onRecResult", new Class<?>[] {String.class, String.class, int.class, String.class, String.class,
                Object.class, JIXCommon.class}, req.session, req.func, err, result, req.mark, req.rec, rec);
    }

    /**
     * Logs in from the trade menu through the function item given (see {@link #login(View, String,
     * String)}).
     */
    public static String login(Activity a, String item, String account, String password) throws Exception {
        tap(a, "交易");
        tap(a, item);
        return login(screen(a), account, password);
    }

    /**
     * Types the account and password into the login form shown in root and taps the login button,
     * then hands in the engine's login reply (customer 张三 with one capital account) and the
     * reply to the shareholder query that follows (a Shanghai and a Shenzhen account). Returns the
     * session.
     */
    public static String login(View root, String account, String password) throws Exception {
        List<EditText> e = edits(root);
        e.get(0).setText(account);
        e.get(1).setText(password);
        tap(root, "交易登录");
        Sent login = sent().last("");
        String full = login.session.substring(0, login.session.indexOf('_'));
        loginReply(0, "", login.session, record(new Object[] {120, "88001", 122, "张三", 125, "张三"},
                new Object[] {120, full, 125, 8}));
        reply(sent().last("gdcx"), 0, "", record(new Object[] {123, "A123456789", 125, 1, 121, full},
                new Object[] {123, "0123456789", 125, 0, 121, full}));
        return login.session;
    }

    /** The quote server's reply to a quote request. */
    public static void hqReply(Sent req, int err, String json) throws Exception {
        call("onHqRec", new Class<?>[] {int.class, String.class, String.class, String.class, Object.class},
                err, req.func, json, req.mark, req.rec);
    }

    public static void idle() {
        for (int i = 0; i < 8; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // the replacement answers from its own thread: let its answers (and the requests they
        // lead to) arrive, until the main thread has had nothing to do for a while
        for (int i = 0, quiet = 0; served && i < 400 && quiet < 20; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Served, lets the replacement's answers arrive until what the step needs is there: on a busy
     * machine one can come after idle() has stopped waiting. At most 10 s.
     */
    static void until(java.util.function.BooleanSupplier done) {
        if (!served || done.getAsBoolean()) return;
        for (long end = System.nanoTime() + 10_000_000_000L; !done.getAsBoolean() && System.nanoTime() < end; ) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        idle();
    }

    public static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof tdxZdyTextView) return ((tdxZdyTextView) v).getText();
        return null;
    }

    /** The first shown view whose text is the given text. */
    public static View find(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (text.equals(text(v))) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    /** All shown views of a class, in screen order. */
    public static <T extends View> List<T> all(View v, Class<T> cls, List<T> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return out;
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), cls, out);
        return out;
    }

    public static List<EditText> edits(View root) {
        return all(root, EditText.class, new ArrayList<>());
    }

    /** The view itself or the nearest parent that takes taps: a click listener or a list row. */
    static View tappable(View v) {
        while (v != null && !v.hasOnClickListeners() && !(v.getParent() instanceof android.widget.AdapterView))
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v;
    }

    /** Taps the view, or the nearest parent that handles taps (a list row is clicked in its list). */
    public static void tap(View v) {
        v = tappable(v);
        if (v == null) throw new AssertionError("nothing to tap");
        if (!v.hasOnClickListeners() && v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else v.performClick();
        idle();
    }

    /**
     * Taps the first shown view with this text that takes taps (itself or a parent); served, once
     * the replacement's answers have brought it (see {@link #until}).
     */
    public static void tap(View root, String text) {
        until(() -> target(root, text) != null);
        View v = target(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" to tap in\n" + dump(root));
        tap(v);
    }

    /** The first shown view with this text that takes taps (itself or a parent), or null. */
    static View target(View root, String text) {
        for (View v : all(root, View.class, new ArrayList<>()))
            if (text.equals(text(v)) && tappable(v) != null) return v;
        return null;
    }

    public static void tap(Activity a, String text) {
        tap(screen(a), text);
    }

    /** The back key, as the user presses it. */
    public static void back(Activity a) {
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * Taps the field as a finger does (it must be shown, with a size, on the screen), then types
     * the text on the keys of the keyboard that it brings.
     */
    public static void type(Activity a, EditText field, String text) {
        com.syvitix.View.Finger.tap(a, field);
        com.syvitix.xxzx.XxzxKit.keys(field, text);
        idle();
    }

    /** The text of the last toast, plain or in the app's own toast layout. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        for (TextView v : all(t.getView(), TextView.class, new ArrayList<>()))
            if (v.getText().length() > 0) return v.getText().toString();
        return "";
    }

    /** A finger's tap on the view (down, then up where it went down). */
    public static void press(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Presses the message box's last button (its positive one: the engine's button control). */
    public static void confirm(View root) {
        List<com.syvitix.Control.ButtonView> b = all(root, com.syvitix.Control.ButtonView.class, new ArrayList<>());
        if (b.isEmpty()) throw new AssertionError("no button in\n" + dump(root));
        press(b.get(b.size() - 1));
    }

    /** The last shown dialog holding a view with this text (served, waited for: see {@link #until}), or null. */
    public static View dialogWith(String text) {
        until(() -> shownDialog(text) != null);
        return shownDialog(text);
    }

    static View shownDialog(String text) {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View root = shown.get(i).getWindow().getDecorView();
            if (shown.get(i).isShowing() && find(root, text) != null) return root;
        }
        return null;
    }

    public static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The shown views as an indented tree, with their texts (for failure messages). */
    public static String dump(View v) {
        StringBuilder sb = new StringBuilder();
        dump(v, 0, sb);
        return sb.toString();
    }

    static void dump(View v, int depth, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String t = text(v);
        out.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(v.getId() > 0 ? "#" + v.getId() : "")
                .append(t != null && !t.isEmpty() ? " \"" + t + "\"" : "").append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1, out);
    }
}
