/*
 * Robolectric tests that start the app, open framework screens through the side menu and check
 * what each one shows and where its taps lead. Small helpers read the log level from the local
 * config, find the log switch beside its label, search a view tree for the first view of a class
 * and turn a local page address into its file on disk. Each test starts the app with start(). Some
 * tests also drive the app with handler messages, JavaScript bridge calls or an edited config
 * file, then idle the main looper so queued work runs before the asserts.
 */
package com.syvitix.View;

import static com.syvitix.AndroidCore.FrameKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.tdxUtil.PreferenceStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The framework's settings and information screens, reached from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkScreensTest {

    /**
     * Reads LogLevel from the Public section of syscfg.json. The log test expects "4" once the
     * switch is on and "0" after the upload turns it off.
     */
    private static String logLevel() {
        return AppManager.getInstance().getRootView().GetLocalCfg("syscfg.json", "0", "Public", "LogLevel");
    }

    private static CheckBox logSwitch(Activity a) {
        // The check box is taken as the first child of the label's parent row, so the switch must
        // come before the label in that row.
        return (CheckBox) ((ViewGroup) find(a, "上传系统运行记录").getParent()).getChildAt(0);
    }

    /**
     * Depth-first and pre-order: the view is tested before its children, and children are visited
     * in index order. It returns null when nothing matches, and unlike QKit.all it does not skip
     * hidden views.
     */
    private static <T extends View> T first(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T r = first(((ViewGroup) v).getChildAt(i), cls);
                if (r != null) return r;
            }
        return null;
    }

    /** The web page the screen's web view loaded. */
    private static String loaded() {
        // Takes the first WebView under the current screen's shown view and returns the last URL
        // its shadow recorded as loaded.
        return shadowOf(first(current().GetShowView(), WebView.class)).getLastLoadedUrl();
    }

    /** The shipped file of a local page's address (its query left off). */
    private static File page(String url) {
        File f = new File(url.replaceFirst("^file:/+", "/").replaceFirst("\\?.*", ""));
        // The URL is the failure message, so a page that is not shipped is named in the failed
        // test.
        assertTrue(url, f.isFile());
        return f;
    }

    @Test
    public void versionInformationShowsItsRowsAndOpensTheIntroPage() throws Exception {
        Activity a = start();
        side(a, "版本信息");
        for (String row : new String[] {"发布时间", "功能介绍", "推荐给好友", "版本更新", "远航星 1.22"})
            assertNotNull(row, find(a, row));
        assertNotNull("the manifest's version name beside 版本更新", find(a, "1.22"));
        // The build time is the second child of the 发布时间 row. The pattern accepts a
        // three-character month, a day padded with a space, a four-digit year and an
        // eight-character time.
        TextView built = (TextView) ((ViewGroup) find(a, "发布时间").getParent()).getChildAt(1);
        assertTrue(built.getText().toString().matches("\\w{3} [ \\d]\\d \\d{4} [\\d:]{8}"));
        host.StartApp.screenshot(a.getWindow().getDecorView(), new File("target/version.png"));

        tap(a, "功能介绍");
        assertEquals(0x32020000, current().mViewType);
        assertNotNull("its title", find(a, "功能介绍"));
        // The intro address is read from the view's mLoadUrl field by reflection. page() also
        // requires the shipped file to exist.
        assertTrue(page(ReflectionHelpers.getField(current(), "mLoadUrl")).getPath().endsWith("webApp/app/mainhtml/intro.html"));
        back(a);
        assertEquals(0x10040000, current().mViewType);
    }

    @Test
    public void advancedOptionsLogSwitchLogsTheServersTrafficWhichTheUploadPageSends() throws Exception {
        Activity a = start();
        side(a, "高级选项");
        assertFalse(logSwitch(a).isChecked());
        assertNull("feedback row hidden while off", find(a, "反馈完善信息"));

        tap(a, logSwitch(a));
        assertEquals("4", logLevel());
        File log = new File("/sdcard/Android/" + a.getPackageName() + "/Log/taapi.log");
        // The log is deleted once the switch is on, so its later existence shows traffic logged
        // after switching.
        log.delete();
        back(a);
        tap(a, "排名");                                // the find page asks the quote server: logged
        tap(a, "更多");
        tap(a, "发现");
        // Polls wall-clock time, up to 100 × 50 ms = 5 s, because the log file appears outside the
        // looper that idle advances.
        for (int i = 0; i < 100 && !log.exists(); i++) Thread.sleep(50);
        idle(a);
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("MPFILEREQ"));

        side(a, "高级选项");
        tap(a, "反馈完善信息");
        assertEquals(0x31720000, current().mViewType);
        assertNotNull(find(a, "反馈完善"));
        assertTrue(page(loaded()).getPath().endsWith("webApp/app/GJXX"));
        assertNotNull("notice", find(dialogView(), "请注意，该方式下记录的信息比较详细，记录文件会较大。使用完毕后需要用户关闭开关。开关关闭后，系统自动清除之前记录的文件"));
        press(a, true);
        tap(a, "提交");
        assertNotNull(find(dialogView(), "确认提交？"));
        press(a, true);
        String done = "记录上传成功，是否关闭运行记录开关？（建议关闭）";
        // Waits up to 200 × 50 ms = 10 s and idles the looper on each pass, until a dialog shows
        // the upload-success question.
        for (int i = 0; i < 200 && (dialogView() == null || find(dialogView(), done) == null); i++) {
            Thread.sleep(50);
            idle(a);
        }
        assertNotNull(find(dialogView(), done));
        assertFalse("sent, the log is cleared", log.exists());
        press(a, true);
        assertEquals("0", logLevel());
        // After the switch is turned off, the feedback row is hidden again on the advanced options
        // screen.
        assertEquals(0x31710000, current().mViewType);
        assertFalse(logSwitch(a).isChecked());
        assertNull(find(a, "反馈完善信息"));
    }

    @Test
    public void systemSettingsPageEntriesOpenTheSettingsTheyName() throws Exception {
        Activity a = start();
        side(a, "系统设置");
        assertTrue(current() instanceof UIHqWoView);
        // Reads the page's HTML to confirm the YYSZ entry exists before its tap is simulated.
        String html = new String(Files.readAllBytes(page(loaded()).toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("data-id='YYSZ'>语言设置<"));
        WebView web = first(current().GetShowView(), WebView.class);
        // Fetches the bridge registered under "tdxWebView" and calls TdxOemCall with the JSON the
        // page's entry would send. The idle call then lets the settings view open.
        Object bridge = shadowOf(web).getJavascriptInterface("tdxWebView");
        ReflectionHelpers.callInstanceMethod(bridge, "TdxOemCall",   // the entry's tap
                ClassParameter.from(String.class, "{\"MSGTYPE\":\"OPENUIConfigID\",\"PARAM0\":\"YYSZ\"}"));
        idle(a);
        assertTrue(current() instanceof com.syvitix.DialogView.SetYyszDialog);
    }

    private static void resetBroker(Activity a, String qsid) {
        // The broker id travels as the "qsid" string in the message's data. sendToTarget posts the
        // message to the app handler, and idle runs it.
        Message m = Message.obtain(AppManager.getInstance().getHandler(), 1342177281, 0x2F390000, 2);
        Bundle b = new Bundle();
        b.putString("qsid", qsid);
        m.setData(b);
        m.sendToTarget();
        idle(a);
    }

    @Test
    public void resetOfTheBrokerIdReloadsTheMenusAndOpensTheFirstTab() throws Exception {
        Activity a = start();
        tap(a, "排名");
        UIBottomBar before = AppManager.getInstance().getViewManager().getBottomBar();
        resetBroker(a, "117");
        assertEquals(0x2F390000, current().mViewType);
        long t = SystemClock.uptimeMillis();
        MotionEvent touch = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0);
        View main = (View) current().GetShowView().getParent();
        // While the switch view is current, the main container intercepts a DOWN event at (10,
        // 200), so touches do not reach its children.
        assertTrue("touches held while switching", ((ViewGroup) main).onInterceptTouchEvent(touch));

        // Two idle passes let the switch finish before the new id, the stored curqsid, a new
        // bottom bar and the first tab are checked.
        idle(a);
        idle(a);
        assertEquals(117, AppManager.getInstance().getCurQsId());
        assertEquals(117, new PreferenceStore(a).getInt("curqsid"));
        assertNotSame(before, AppManager.getInstance().getViewManager().getBottomBar());
        assertEquals(0x2F220000, current().mViewType);
        assertFalse(((ViewGroup) main).onInterceptTouchEvent(touch));

        // "abc" is not a number, so the id stays 117 and the first tab stays current.
        resetBroker(a, "abc");
        idle(a);
        idle(a);
        assertEquals("a broker id that is no number changes nothing", 117, AppManager.getInstance().getCurQsId());
        assertEquals(0x2F220000, current().mViewType);
    }

    @Test
    public void introPagesOnlyWhereTheConfigTurnsThemOn() throws Exception {
        // Shipped config (YDY=0): the first start goes from the init view straight to the frame.
        Activity a = start();
        assertEquals(0x2F220000, current().mViewType);
        // No guide was shown, so no version has been recorded yet.
        assertEquals("", new PreferenceStore(a).getString("VERSION"));

        // A broker config with two guide pages: the next start not yet past them shows them.
        File ini = new File(tdxAndroidCore.GetUserPath(), "syscfg/qscfg.ini");
        String cfg = new String(Files.readAllBytes(ini.toPath()), StandardCharsets.UTF_8);
        // The change rewrites the shipped qscfg.ini in place, so each later start in this test
        // reads two guide pages.
        Files.write(ini.toPath(), cfg.replace("YDY=0", "YDY=1\nYDYPICNUM=2").getBytes(StandardCharsets.UTF_8));
        a = start();
        assertEquals(0x10030000, current().mViewType);
        ViewPager pages = first(current().GetShowView(), ViewPager.class);
        assertEquals(2, pages.getAdapter().getCount());
        // The enter button is the first child of each page and is hidden on the first page.
        View enter = ((ViewGroup) pages.getChildAt(0)).getChildAt(0);
        assertEquals("no button on the first page", View.GONE, enter.getVisibility());
        pages.setCurrentItem(1);
        idle(a);
        // Tapping the second page's button stores the OEM version info under VERSION and moves to
        // the frame. The third start finds that value and skips the guide.
        tap(a, ((ViewGroup) pages.getChildAt(1)).getChildAt(0));
        assertEquals(AppManager.getInstance().getAndroidCore().GetOemVerInfo(), new PreferenceStore(a).getString("VERSION"));
        assertEquals(0x2F220000, current().mViewType);

        a = start();
        assertEquals("seen once, not again", 0x2F220000, current().mViewType);
    }
}
