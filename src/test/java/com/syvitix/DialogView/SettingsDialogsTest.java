/*
 * Drives the side drawer's settings pages: each test launches the app fresh, opens a page with
 * drawerItem or open, taps a choice, then checks its live effect (top bar colour, translated
 * texts, module answers, text sizes, engine notifications) and what was written to preferences or
 * syscfg.json. A second launchFresh then shows the choice holds after a restart, read back through
 * tip, which opens the drawer, reads the value beside an item and goes back. The other helpers
 * read what the screen does not expose directly: the top bar colour by reflection, drawn texts by
 * recording drawText calls, and frame text sizes from two known texts.
 */
package com.syvitix.DialogView;

import static com.syvitix.hqgg.DetailDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.View.QKit;
import com.syvitix.drawer.DrawerContainer;
import com.syvitix.hq.EngineRoot;
import com.syvitix.tdxUtil.PreferenceStore;

import host.StartApp;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The settings pages of the side drawer: a choice is saved, applied and shown beside its item after a restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogsTest {

    /** The current value the drawer shows beside an item. */
    private static String tip(Activity act, String title) {
        // Clicks the view with id 21 and lets the looper run, so the DrawerContainer's menu can be
        // searched for the title.
        act.getWindow().getDecorView().findViewById(21).performClick();
        idle();
        View row = text(all(act.getWindow().getDecorView(), DrawerContainer.class).get(0).getMenu(), title);
        // Climbs three parents from the title text to the whole item, whose second TextView holds
        // the value; an item with a single TextView yields an empty string.
        List<TextView> texts = all((View) row.getParent().getParent().getParent(), TextView.class);
        // Goes back before returning, so the caller's next taps reach the screen that was shown
        // before tip ran.
        back(act);
        return texts.size() > 1 ? texts.get(1).getText().toString() : "";
    }

    private static int topBarColor() {
        // mlayout is a private field read by reflection; its background must be a ColorDrawable,
        // or the cast throws.
        View bar = ReflectionHelpers.getField(AppManager.getInstance().getViewManager().getTopBar(), "mlayout");
        return ((ColorDrawable) bar.getBackground()).getColor();
    }

    @Test
    public void skinPickedRepaintsTheFrameAndIsKept() throws Exception {
        Activity act = StartApp.launchFresh();
        // A fresh start shows the white skin, with top bar colour 0xFFEEF3FA.
        assertEquals("白色", tip(act, "换肤设置"));
        assertEquals(0xFFEEF3FA, topBarColor());
        Object page = drawerItem(act, "换肤设置");
        assertTrue(page instanceof SetSkinDialog);
        tap(act, "白色");                                 // the skin in use: nothing changes
        assertSame(page, current());
        tap(act, "黑色");
        // Picking a different skin replaces the current view, so the page is no longer the one
        // shown.
        assertNotSame(page, current());
        assertEquals(0xFF1B1D22, topBarColor());         // [Color_black] of skin.ini
        // The choice is saved under curskin as "black", which the next launch reads.
        assertEquals("black", new PreferenceStore(act).getString("curskin"));
        act = StartApp.launchFresh();
        assertEquals("黑色", tip(act, "换肤设置"));
        assertEquals(0xFF1B1D22, topBarColor());
    }

    @Test
    public void traditionalTurnsTheTextsTraditionalIsKeptAndSimplifiedTurnsThemBack() throws Exception {
        Activity act = StartApp.launchFresh();
        assertTrue(drawerItem(act, "语言设置") instanceof SetYyszDialog);
        tap(act, "繁体");
        assertNotNull("the bottom bar", text(act, "自選"));
        assertNotNull(text(act, "我的自選"));
        // Traditional script is saved as UseFt = 1 under GphoneCfg in the user's syscfg.json.
        assertEquals(1, new JSONObject(userFile("syscfg.json")).getJSONObject("GphoneCfg").getInt("UseFt"));
        act = StartApp.launchFresh();
        // After the restart the drawer's own titles are traditional, so tip and drawerItem need
        // the name 語言設置.
        assertEquals("the side menu, kept", "繁體", tip(act, "語言設置"));
        assertTrue(drawerItem(act, "語言設置") instanceof SetYyszDialog);
        StartApp.screenshot(act.getWindow().getDecorView(), new java.io.File("target/traditional.png"));
        tap(act, "簡體");
        assertNotNull(text(act, "自选"));
        assertNotNull(text(act, "我的自选"));
    }

    @Test
    public void coloursAndChartModeAreSavedAnsweredAndKept() throws Exception {
        Activity act = StartApp.launchFresh();
        assertTrue(drawerItem(act, "涨跌颜色") instanceof SetZdysDialog);
        tap(act, "涨绿跌红");
        assertTrue(AppManager.getInstance().isZldhVersion());
        // The chart mode, asked of the modules with #GetFxMode#, starts as 三图模式 before any choice.
        assertEquals("三图模式", AppManager.getInstance().requestFromModules("#GetFxMode#", "", null));
        assertTrue(drawerItem(act, "分析模式") instanceof SetFxmsDialog);
        tap(act, "两图模式");
        // Picking a mode closes its page.
        assertFalse(current() instanceof SetFxmsDialog);
        assertEquals("两图模式", AppManager.getInstance().requestFromModules("#GetFxMode#", "", null));
        assertEquals(1, new JSONObject(userFile("syscfg.json")).getJSONObject("GphoneCfg").getInt("UseZLDH"));
        act = StartApp.launchFresh();
        assertEquals("涨绿跌红", tip(act, "涨跌颜色"));
        assertEquals("两图模式", tip(act, "分析模式"));
    }

    /** The texts a control draws on the screen, each followed by "|". */
    static String drawn(View v) {
        StringBuilder s = new StringBuilder();
        // createBitmap rejects a zero width or height, so an unlaid-out control still gets a 1x1
        // bitmap; only drawText(String, float, float, Paint) is recorded, and texts drawn through
        // other overloads are missed.
        v.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
                android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(String t, float x, float y, android.graphics.Paint p) { s.append(t).append('|'); }
        });
        return s.toString();
    }

    /** The sizes of the main frame's texts: a bottom tab, the empty watchlist's prompt. */
    private static float[] frameTextSizes(Activity act) {
        // Sizes are in pixels, as getTextSize returns them; the prompt exists only while the
        // watchlist is empty.
        return new float[] {((TextView) text(act, "自选")).getTextSize(), ((TextView) text(act, "暂无自选,点击添加")).getTextSize()};
    }

    @Test
    public void textSizeAsksToRestartAndTheNextStartUsesIt() throws Exception {
        Activity act = StartApp.launchFresh();
        StartApp.screenshot(act.getWindow().getDecorView(), new java.io.File("target/textsize-standard.png"));
        float[] standard = frameTextSizes(act);
        assertEquals("标准", tip(act, "文字大小"));
        assertTrue(drawerItem(act, "文字大小") instanceof SetTextSizeDialog);
        tap(act, "大");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(text(ask.getWindow().getDecorView(), "字体大小改变（大）,立即生效,需要重启应用,是否立即重启,否则下次生效"));
        // Index 1 is the second button, which the drawn texts below show to be 确定.
        QKit.engineClick(ask.getWindow().getDecorView(), 1);     // 确定
        AlarmManager alarms = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
        // Confirming schedules the restart through AlarmManager; the saved intent of the alarm's
        // PendingIntent must target this activity class.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(act.getClass().getName(), restart.getComponent().getClassName());
        tap(act, "大");                                   // the size now in use: no question
        // No new dialog appears when the size already in use is tapped.
        assertSame(ask, ShadowDialog.getLatestDialog());
        act = StartApp.launchFresh();
        StartApp.screenshot(act.getWindow().getDecorView(), new java.io.File("target/textsize-large.png"));
        float[] large = frameTextSizes(act);
        // Each text must grow by more than 10%; a standard size of 14 px, for example, needs more
        // than 15.4 px.
        for (int i = 0; i < large.length; i++) assertTrue("larger texts on the main frame", large[i] > standard[i] * 1.1f);
        assertEquals("大", tip(act, "文字大小"));
        assertTrue(((TextView) text(act, "编辑")).getPaint().isFakeBoldText());
        com.syvitix.xxzx.XxzxKit.openDrawer(act);            // the item lies below the drawer's first screen
        com.syvitix.xxzx.XxzxKit.click(all(act.getWindow().getDecorView(), DrawerContainer.class).get(0).getMenu(), "文字大小");
        tap(act, "标准");
        ask = ShadowDialog.getLatestDialog();
        StartApp.screenshot(ask.getWindow().getDecorView(), new java.io.File("target/textsize-ask.png"));
        List<com.syvitix.Control.ButtonView> buttons = all(ask.getWindow().getDecorView(), com.syvitix.Control.ButtonView.class);
        // Buttons are drawn rather than TextViews, so their labels are read through drawn; 取消
        // comes first and 确定 second.
        assertEquals("取消|", drawn(buttons.get(0)));
        assertEquals("确定|", drawn(buttons.get(1)));
        QKit.engineClick(ask.getWindow().getDecorView(), 1);
        act = StartApp.launchFresh();
        // Back on 标准, the sizes match the first start's within 0.01 px.
        assertArrayEquals(standard, frameTextSizes(act), 0.01f);
    }

    @Test
    public void refreshAndLockTimesBelowTheirMinimumAreRaisedAndSentOnLeaving() throws Exception {
        Activity act = StartApp.launchFresh();
        assertTrue(open(805830656) instanceof SetParameterDialog);   // 时间设置, by id as the settings list opens it
        List<EditText> edits = all(current().GetShowView(), EditText.class);
        EngineRoot engine = new EngineRoot();
        try {
            // 2 seconds is below the 3-second minimum for the quote interval.
            type(edits.get(0), "2");
            edits.get(1).requestFocus();                     // the quote interval loses the focus
            assertEquals("行情刷新间隔最少为3秒!", toast());
            // Losing focus raised the value to the minimum.
            assertEquals("3", edits.get(0).getText().toString());
            type(edits.get(1), "15");
            // 0 minutes is below the 1-minute minimum for the trade lock.
            type(edits.get(2), "0");
            // Leaving the page checks the lock time and sends all three values to the engine.
            back(act);
            assertEquals("交易锁屏间隔最少为1分钟!", toast());
            // The engine records each value as a string, keyed by its notification id.
            assertEquals("3", engine.notified.get(16593));
            assertEquals("15", engine.notified.get(16594));
            assertEquals("1", engine.notified.get(16595));
        } finally {
            // uninstall runs in finally, so the EngineRoot is removed even when an assertion
            // fails.
            engine.uninstall();
        }
        assertTrue(open(805830656) instanceof SetParameterDialog);   // opened again: the times read back
        // The saved quote refresh time is read back into the second field when the page opens
        // again.
        assertEquals("15", all(current().GetShowView(), EditText.class).get(1).getText().toString());
    }
}
