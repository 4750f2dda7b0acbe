package com.syvitix.javaControl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControlV3.AdjustEditBox;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.StartApp;

/**
 * Small input controls. Where the screen that uses a control needs a trade login or an engine
 * chart, the control is built with the same constructor and setters that screen uses.
 */
@RunWith(RobolectricTestRunner.class)
public class InputControlsTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = StartApp.launchFresh();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static View text(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static void touch(View v, int action, float x) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private void back() {
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        idle();
    }

    private UIViewBase owner() {
        return AppManager.getInstance().getViewManager().getCurrentView();
    }

    /** The quantity and price boxes of the quick order screen (V2JyTgWtView), built as it builds them. */
    @Test
    public void spinBoxesStepByLotAndTickAndStopAtZero() {
        SpinEditBox qty = new SpinEditBox(activity, owner(), AppManager.getInstance().getHandler(), 4);
        qty.setEditMode(3);
        qty.setInputMode(1);
        qty.setButtonLabels("100");
        qty.setText("250");
        qty.addButton.performClick();
        assertEquals("300", qty.getText().toString());
        qty.addButton.performClick();
        assertEquals("400", qty.getText().toString());
        qty.setText("50");
        qty.subButton.performClick();
        assertEquals("0", qty.getText().toString());
        qty.subButton.performClick();
        assertEquals("0", qty.getText().toString());

        SpinEditBox price = new SpinEditBox(activity, owner(), AppManager.getInstance().getHandler(), 4);
        price.setEditMode(3);
        price.setInputMode(2);
        price.setUseDoubleStep(false);
        price.setText("9.99");
        price.addButton.performClick();
        assertEquals("10.00", price.getText().toString());
        price.setText("0.005");
        price.subButton.performClick();
        assertEquals("0.00", price.getText().toString());
    }

    @Test
    public void spinBoxRejectsAQuantityBeyondRange() {
        SpinEditBox qty = new SpinEditBox(activity, owner(), AppManager.getInstance().getHandler(), 4);
        qty.setEditMode(3);
        qty.setInputMode(1);
        qty.setText("99999999999");
        qty.addButton.performClick();
        assertEquals("", qty.getText().toString());
        assertNotNull(text(ShadowToast.getLatestToast().getView(), "输入超限,请重新输入!!"));
    }

    /** The tick-stepped price box of the HK order screen (V2JyGgWtView2): a price not yet whole stays as typed. */
    @Test
    public void tickBoxKeepsAnUnfinishedPrice() {
        SpinEditBox price = new SpinEditBox(activity, owner(), AppManager.getInstance().getHandler(), 4);
        price.setEditMode(3);
        price.setInputMode(2);
        price.setUseDoubleStep(true);
        price.setText(".");
        price.subButton.performClick();
        assertEquals(".", price.getText().toString());
        price.setText("1.2.");
        price.addButton.performClick();
        assertEquals("1.2.", price.getText().toString());
    }

    /** The indicator parameter boxes of ZbParamDialogView, built as it builds them. */
    @Test
    public void adjustBoxStepsByOneAndIgnoresNonNumbers() {
        AdjustEditBox box = new AdjustEditBox(activity);
        box.setId(16);
        box.setStep(1);
        box.setText("12");
        ViewGroup content = (ViewGroup) box.getContentView();
        View minus = content.findViewById(1), plus = content.findViewById(3);
        plus.performClick();
        plus.performClick();
        minus.performClick();
        assertEquals("13", box.getText());
        box.setText("abc");
        plus.performClick();
        assertEquals("abc", box.getText());
    }

    /** The chart range bar of the similar-K-line screen (V2SearchXsFxtDialog), built as it builds it. */
    @Test
    public void rangeBarMovesTheNearerThumbAndStaysOnTheTrack() {
        List<float[]> reported = new ArrayList<>();
        RangeSeekBar bar = new RangeSeekBar(activity);
        bar.setThumbSize(20, 20);
        bar.setPercents(0.5f, 1.0f);
        bar.setOnSeekBarChangeListener((v, l, r) -> reported.add(new float[] {l, r}));
        bar.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 240, 20);

        touch(bar, MotionEvent.ACTION_DOWN, 80);   // a third of the track: the left thumb, right one stays at the end
        assertArrayEquals(new float[] {0.3f, 1.0f}, reported.get(reported.size() - 1), 0.01f);
        touch(bar, MotionEvent.ACTION_MOVE, 200);  // past the middle: the right thumb
        assertArrayEquals(new float[] {0.3f, 0.9f}, reported.get(reported.size() - 1), 0.01f);
        touch(bar, MotionEvent.ACTION_MOVE, -50);  // off the track: held at its start
        touch(bar, MotionEvent.ACTION_UP, 300);
        assertArrayEquals(new float[] {0f, 1.0f}, reported.get(reported.size() - 1), 0.01f);
    }

    /**
     * The trade login (交易 tab, 交易未登录): the password row shows stars only. After a failed
     * attempt (the controller hands "log_err" to SetViewInfo) the code row shows the code as a
     * picture; a wrong code is refused with a new picture, the shown code passes.
     */
    @Test
    public void loginMasksThePasswordAndChecksTheCodeInThePicture() throws Exception {
        click(text(activity.getWindow().getDecorView(), "交易"));
        click(text(activity.getWindow().getDecorView(), "交易未登录"));
        com.syvitix.DialogViewV2.V2JyLoginDialog login = (com.syvitix.DialogViewV2.V2JyLoginDialog) owner();
        EditText pass = login.GetShowView().findViewById(8195);
        pass.setText("123456");
        pass.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        pass.layout(0, 0, 200, 40);
        assertEquals("******", new StringBuilder(pass.getLayout().getText()).toString());
        assertEquals("123456", pass.getText().toString());

        login.SetViewInfo("log_err", null);
        idle();
        EditText code = login.GetShowView().findViewById(8197);
        View picture = suffix(code);
        Bitmap first = ((BitmapDrawable) picture.getBackground()).getBitmap();
        assertFalse(first.sameAs(Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888)));
        View ok = null;
        for (View v : all(login.GetShowView())) {
            if (v instanceof com.syvitix.ZdyTextView.tdxZdyTextView && "交易登录".equals(((com.syvitix.ZdyTextView.tdxZdyTextView) v).getText())) ok = v;
        }
        code.setText("abcd");
        ok.performClick();
        idle();
        assertEquals("验证码不正确.", ShadowToast.getTextOfLatestToast());
        assertEquals("", code.getText().toString());
        assertFalse(first.sameAs(((BitmapDrawable) picture.getBackground()).getBitmap()));

        java.lang.reflect.Field shown = login.getClass().getDeclaredField("mStrYzm");
        shown.setAccessible(true);
        code.setText((String) shown.get(login));
        ShadowToast.reset();
        assertTrue(login.CheckYzm());
        assertNull(ShadowToast.getTextOfLatestToast());
        back();                                     // closed again: the login marks itself open while shown
    }

    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The picture view of a code row: the suffix beside its edit box. */
    private static View suffix(View edit) {
        ViewGroup row = (ViewGroup) edit.getParent().getParent();
        return ((ViewGroup) row.findViewById(103)).getChildAt(0);
    }

    private static void tapAt(View v) {
        long t = SystemClock.uptimeMillis();
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        View root = v.getRootView();
        int[] r = new int[2];
        root.getLocationOnScreen(r);
        float x = at[0] - r[0] + v.getWidth() / 2f, y = at[1] - r[1] + v.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** 自定义周期 (function FXTZQ): each row's 分/日 segment picks the unit, kept when the screen is left. */
    @Test
    public void periodSegmentsPickMinutesOrDaysAndAreKept() {
        AppManager.getInstance().openView(792854528, 2, null);
        idle();
        View screen = owner().GetShowView();
        ViewGroup row2 = (ViewGroup) ((ViewGroup) screen).getChildAt(1);
        tapAt(text(row2, "日"));
        EditText value = (EditText) row2.getChildAt(1);
        value.setText("5");
        back();
        com.syvitix.AndroidCore.ZdyFxtSettings saved = com.syvitix.AndroidCore.ZdyFxtSettings.getInstance();
        assertEquals("LAB_FXT_DAYN", saved.getZdyzqAction(1));
        assertEquals(5, saved.getZdyzqValue(1));
        assertEquals("LAB_FXT_MINN", saved.getZdyzqAction(0));
    }

    /** 时间设置's pad-layout 设置 button, built as SetParameterDialog builds it and disabled as it disables it: a touch keeps the disabled look. */
    @Test
    public void disabledButtonKeepsItsLookWhenTouched() {
        TextButton net = new TextButton(activity);
        net.setOnClickListener(v -> { });
        net.setText("设置");
        net.SetDisableState(true);
        touch(net, MotionEvent.ACTION_DOWN, 0);
        touch(net, MotionEvent.ACTION_UP, 0);
        assertTrue(((BitmapDrawable) net.getBackground()).getBitmap().sameAs(AppManager.getInstance().getBitmap("textbutton_p")));
    }

    /** The switches of 时间设置's pad layout, built as SetParameterDialog builds them: the side let go on sets the state. */
    @Test
    public void switchTurnsOnOrOffByTheSideItIsReleasedOn() {
        List<String> told = new ArrayList<>();
        UIViewBase screen = new UIViewBase(activity) {
            @Override
            public int onNotify(int nMsgID, com.syvitix.AndroidCore.tdxParam param, int nCtrlPtr) {
                told.add(nMsgID + ":" + nCtrlPtr + ":" + param.getParamByNo(0));
                return 1;
            }
        };
        SwitchView sw = new SwitchView(screen, activity);
        sw.setId(0x1070);
        sw.setOn(false);
        sw.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        sw.layout(0, 0, 100, 40);
        touch(sw, MotionEvent.ACTION_DOWN, 80);
        touch(sw, MotionEvent.ACTION_MOVE, 30);
        touch(sw, MotionEvent.ACTION_UP, 30);
        touch(sw, MotionEvent.ACTION_DOWN, 20);
        touch(sw, MotionEvent.ACTION_UP, 90);
        assertEquals(java.util.Arrays.asList("1342177307:4208:1", "1342177307:4208:0"), told);
    }
}
