package softKeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControl.InputEditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.StartApp;

/** The program's soft keyboards, typing into the stock search dialog the watchlist opens. */
@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = StartApp.launchFresh();
    }

    /** Waits for the quote server's rows (answered from the stand-in's thread) until the row named shows. */
    private static void found(Dialog d, String name) throws Exception {
        for (int i = 0; i < 200 && text(d.getWindow().getDecorView(), name) == null; i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertNotNull(name, text(d.getWindow().getDecorView(), name));
    }

    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    static View text(View root, String text) {
        for (View v : views(root)) {
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString().replaceAll("\\s+", " "))) return v;
        }
        return null;
    }

    /** Taps the keys of the keyboard in front, named by their key codes. */
    static void tap(int... keys) {
        View board = AppManager.getInstance().getKeyBoard().GetView();
        for (int key : keys) {
            View v = board.findViewById(key);
            assertNotNull("key " + key, v);
            assertTrue(v.performClick());
            idle(50);
        }
    }

    /** The watchlist's empty-list image ("暂无自选,点击添加") opens the stock search dialog. */
    private Dialog openSearch() {
        View add = text(activity.getWindow().getDecorView(), "暂无自选,点击添加");
        ((ViewGroup) add.getParent()).getChildAt(0).performClick();
        idle(500);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private static InputEditText edit(Dialog d) {
        for (View v : views(d.getWindow().getDecorView())) if (v instanceof InputEditText) return (InputEditText) v;
        return null;
    }

    @Test
    public void typedCodeIsSearchedAndConfirmOpensTheFirstMatch() throws Exception {
        Dialog d = openSearch();
        assertTrue(AppManager.getInstance().getKeyBoard().IsKeyBoardShow());
        EditText edit = edit(d);
        tap('6', '0', '1');
        assertEquals("601", edit.getText().toString());
        tap(tdxKeyBoardView.KEYVALUE_DEL, '0');
        assertEquals("600", edit.getText().toString());
        found(d, "招商银行");                          // the quote server's stocks whose code starts with 600

        tap(tdxKeyBoardView.KEYVALUE_DONE);
        idle(500);
        // the dialog closes and the first match's quote screen opens
        assertFalse(d.isShowing());
        assertNotNull(text(activity.getWindow().getDecorView(), "浦发银行 600000"));
    }

    @Test
    public void letterKeyboardTypesLettersClearEmptiesAndIsRemembered() throws Exception {
        Dialog d = openSearch();
        EditText edit = edit(d);
        View abc = text(AppManager.getInstance().getKeyBoard().GetView(), "ABC");
        abc.performClick();
        idle(50);
        tap('P', 'A', tdxKeyBoardView.KEYVALUE_SPACE);
        assertEquals("PA ", edit.getText().toString());
        found(d, "平安银行");                          // searched by the initials PA
        tap(tdxKeyBoardView.KEYVALUE_DEL, tdxKeyBoardView.KEYVALUE_DEL, tdxKeyBoardView.KEYVALUE_DEL, tdxKeyBoardView.KEYVALUE_DEL);
        assertEquals("", edit.getText().toString());

        d.cancel();
        idle(500);
        openSearch();
        assertNotNull(AppManager.getInstance().getKeyBoard().GetView().findViewById('Q'));
    }

    @Test
    public void codeStopsAtElevenCharactersAndPrefixKeysReplaceTheStart() {
        Dialog d = openSearch();
        EditText edit = edit(d);
        tap('1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '1', '2');
        assertEquals("12345678901", edit.getText().toString());
        tap(tdxKeyBoardView.KEYVALUE_CLEAN, '9', '9');
        edit.setSelection(0);
        tap(tdxKeyBoardView.KEYVALUE_DEL);
        assertEquals("99", edit.getText().toString());
        View prefix = text(AppManager.getInstance().getKeyBoard().GetView(), "600");
        prefix.performClick();
        idle(50);
        assertEquals("600", edit.getText().toString());
    }

    /** A user's tap: touch down and up on the view. */
    static void touch(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        v.requestFocus();
        idle(100);
    }

    /** 时间设置 (function 805830656): an interval typed on the keyboard is raised to its minimum when the box is left. */
    @Test
    public void intervalTypedOnTheKeyboardIsRaisedToItsMinimumOnLeaving() {
        AppManager.getInstance().openView(805830656, 2, null);
        idle(500);
        View screen = AppManager.getInstance().getViewManager().getCurrentView().GetShowView();
        EditText quote = screen.findViewById(0x1010), ranking = screen.findViewById(0x1030);
        touch(quote);
        assertTrue(AppManager.getInstance().getKeyBoard().IsKeyBoardShow());
        tap(tdxKeyBoardView.KEYVALUE_CLEAN, '1');
        assertEquals("1", quote.getText().toString());
        touch(ranking);
        assertEquals("3", quote.getText().toString());
        assertEquals("行情刷新间隔最少为3秒!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        tap(tdxKeyBoardView.KEYVALUE_CLEAN, '1', '5');
        touch(quote);
        assertEquals("15", ranking.getText().toString());
    }

    /**
     * The keyboard an input asks for: digits with a point (type 0), a quantity pad with "00"
     * (type 5, as the transfer amount asks) and digits with the symbol page (type 10, as the
     * password boxes ask); shown on the interval box of 时间设置.
     */
    @Test
    public void eachInputGetsTheKeyboardItAsksFor() {
        AppManager.getInstance().openView(805830656, 2, null);
        idle(500);
        InputEditText box = AppManager.getInstance().getViewManager().getCurrentView().GetShowView().findViewById(0x1010);
        View board = AppManager.getInstance().getKeyBoard().GetView();
        box.setKeyType(tdxKeyBoardView.KEYTYPE_NUMKEYBOARD);
        touch(box);
        assertNull(text(board, "600"));
        tap(tdxKeyBoardView.KEYVALUE_CLEAN, '1', tdxKeyBoardView.KEYVALUE_POINT, '5');
        assertEquals("1.5", box.getText().toString());

        box.setKeyType(tdxKeyBoardView.KEYTYPE_JYWTSLKEYBOARD);
        touch(box);
        tap(tdxKeyBoardView.KEYVALUE_00);
        assertEquals("1.500", box.getText().toString());

        box.setKeyType(tdxKeyBoardView.KEYTYPE_NUMKEYBOARD_SYMBOLCHG);
        touch(box);
        tap(tdxKeyBoardView.KEYVALUE_CHGSYMBOL);
        idle(100);
        text(board, "@").performClick();
        idle(50);
        assertEquals("1.500@", box.getText().toString());
    }

    /** The letter keyboard with the symbol page (type 9): the page types a double quote, and its 123 brings the letters back. */
    @Test
    public void letterKeyboardSymbolPageTypesAQuoteAndGoesBackToTheLetters() {
        AppManager.getInstance().openView(805830656, 2, null);
        idle(500);
        InputEditText box = AppManager.getInstance().getViewManager().getCurrentView().GetShowView().findViewById(0x1010);
        View board = AppManager.getInstance().getKeyBoard().GetView();
        box.setKeyType(tdxKeyBoardView.KEYTYPE_ABCKEYBOARD_SYMBOLCHG);
        box.setText("");
        touch(box);
        tap(tdxKeyBoardView.KEYVALUE_CHGSYMBOL);
        text(board, "\"").performClick();
        idle(50);
        assertEquals("\"", box.getText().toString());
        text(board, "123").performClick();
        idle(50);
        assertTrue(board.findViewById('Q').isShown());
    }

    /**
     * The price box of the quick order screen (V2JyTgWtView), built as it builds it: it brings the
     * keypad with the position list, digits reach the box and a position key goes to the screen.
     */
    @Test
    public void quickOrderBoxGetsThePositionKeypad() {
        List<String> told = new ArrayList<>();
        UIViewBase order = new UIViewBase(activity) {
            @Override
            public int onNotify(int nMsgID, com.syvitix.AndroidCore.tdxParam param, int nCtrlPtr) {
                if (nMsgID >= 1342177433 && nMsgID <= 1342177436) told.add(nMsgID + ":" + param.getParamByNo(0));
                return 1;
            }
        };
        com.syvitix.javaControl.SpinEditBox price = new com.syvitix.javaControl.SpinEditBox(activity, order, AppManager.getInstance().getHandler(), 4);
        price.setId(0x1201);
        price.setEditMode(3);
        price.setPopupAtBottom(true);
        price.setInputMode(2);
        ((ViewGroup) AppManager.getInstance().getViewManager().getCurrentView().GetShowView()).addView(price.getContainerLayout(), 300, 60);
        idle(100);
        EditText box = (EditText) price.getContainerLayout().findViewById(0x1201);
        touch(box);
        assertTrue(AppManager.getInstance().getKeyBoard().IsKeyBoardShow());
        tap('1', '2', tdxKeyBoardView.KEYVALUE_POINT, '5');
        assertEquals("12.5", box.getText().toString());
        text(AppManager.getInstance().getKeyBoard().GetView(), "半仓").performClick();
        assertEquals(java.util.Arrays.asList("1342177434:" + 0x1201), told);
    }
}
