/*
 * Checks how scanned QR codes, trade actions and links from other apps are acted on. qrPicture
 * draws a real 200 by 200 QR code to a PNG in the cache directory. scan hands that picture to
 * CaptureActivity through its static cameraPicture field and passes the activity's result back to
 * the app. pick serves the file through the Album provider and answers with a content URI, as the
 * picture picker would. A PC login code is refused until a trading login, then opens the PC login
 * page. An unknown address opens a warning page, and a shared-indicator code opens a trade web
 * page from a local file. A tdxOpenUrl link opens only when it points at the app's info site.
 */
package com.syvitix.tdxUtil;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.karics.library.zxing.android.CaptureActivity;
import com.syvitix.Android.UIJyWebview;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.View.UIZxingPcLogin;
import com.syvitix.View.UIZxingWarnIng;
import com.syvitix.jyframe.TradeKit;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Scanning a QR code with the camera (扫一扫) or from a picture in the album (识别相册二维码). */
@RunWith(RobolectricTestRunner.class)
public class CommonHelperScanTest {
    /** The album: one picture, at the path in its _data column. */
    public static class Album extends ContentProvider {
        /**
         * path is static: pick sets it before the provider is set up, and every query reads it, so
         * each query returns the latest picture.
         */
        public static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * Any query, whatever its URI or selection, returns one row whose _data is path. A lookup
         * of the picked URI's _data column therefore finds the file.
         */
        @Override public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_data"});
            c.addRow(new Object[] {path});
            return c;
        }
        @Override public String getType(Uri u) { return "image/png"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void tearDown() {
        // cameraPicture is static and would outlive the test, so a later test could otherwise scan
        // this one's picture.
        CaptureActivity.cameraPicture = null;
    }

    private static String qrPicture(String text, String name) throws Exception {
        // Each set module becomes an opaque black pixel and each unset one an opaque white pixel.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 200; x++) b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value of 100 has no effect, and the code reads back
            // exactly as encoded.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** Taps a drawer item, grants what it asks for as the user does; returns the screen it starts. */
    private static Intent tap(Activity a, String item) {
        openDrawer(a);
        click(screen(a), item);
        // grant answers the permission request the drawer item raises, as a user tapping allow
        // would.
        host.StartApp.grant(a);
        idle();
        // The recorded start is taken from the queue. Each tap therefore returns the screen it
        // started, and fails if none was started.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** Scans the code with the camera (扫一扫) and hands the result back as the capture screen does. */
    private static void scan(Activity a, String code) throws Exception {
        CaptureActivity.cameraPicture = qrPicture(code, "code.png");
        Intent camera = tap(a, "扫一扫");
        assertEquals(CaptureActivity.class.getName(), camera.getComponent().getClassName());
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, camera).setup().get();
        // CaptureActivity decodes cameraPicture during setup and finishes with RESULT_OK; its
        // result intent carries what it read.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        idle();
    }

    /** Picks the picture of this text in the album (识别相册二维码), as the picker hands it back. */
    private static void pick(Activity a, String code, String name) throws Exception {
        Album.path = qrPicture(code, name);
        Robolectric.setupContentProvider(Album.class, "media");
        Intent album = tap(a, "识别相册二维码");
        shadowOf(a).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    @Test
    public void scannedCodesAreActedOn() throws Exception {
        Activity a = TradeKit.serve();
        scan(a, "https://pc.example.com/login?f=1&id=PCTOKEN");
        assertEquals("此功能需要先登录交易", toast()); // a PC login code needs a trading login first
        TradeKit.logIn(a, "银证转账", "123456", "111111");
        TradeKit.back(a);

        // Switching to 行情 first means the scan starts from a bottom tab's own page, the case the
        // back check below is about.
        click(screen(a), "行情");                                       // scanned from a bottom tab's own page
        // Kept so the test can prove that back returns to this same page object, not a new one.
        Object before = AppManager.getInstance().getViewManager().getCurrentView();
        pick(a, "https://pc.example.com/login?f=1&id=PCTOKEN", "pc.png"); // the trade server answers the scan
        until(() -> AppManager.getInstance().getViewManager().getCurrentView() instanceof UIZxingPcLogin);
        com.syvitix.AndroidCore.FrameKit.idle(a);                     // the drawer's closing frames
        host.StartApp.screenshot(screen(a), new File("target/pc-login.png"));
        assertFalse(screen(a).findViewById(21).isShown());         // no user-centre button
        com.syvitix.View.Finger.tap(a, screen(a).findViewById(4)); // the top bar's back
        // Same instance: back from the PC login page restores the page the scan started from.
        assertSame(before, AppManager.getInstance().getViewManager().getCurrentView());
        // The code is picked again, this time to confirm the login instead of backing out.
        pick(a, "https://pc.example.com/login?f=1&id=PCTOKEN", "pc.png");
        until(() -> AppManager.getInstance().getViewManager().getCurrentView() instanceof UIZxingPcLogin);
        click(screen(a), "登   录");                                    // and the confirm
        until(() -> "扫描登陆成功.".equals(toast()));
        assertFalse(AppManager.getInstance().getViewManager().getCurrentView() instanceof UIZxingPcLogin);

        pick(a, "https://other.example.com/page?x=1", "other.png");
        // An address the app doesn't recognise opens the warning page, which shows the address in
        // full.
        until(() -> AppManager.getInstance().getViewManager().getCurrentView() instanceof UIZxingWarnIng);
        assertNotNull(text(screen(a), "https://other.example.com/page?x=1"));
    }

    @Test
    public void sharedIndicatorCodeOpensTheTradeWebView() throws Exception {
        Activity a = host.StartApp.launchFresh();
        scan(a, "https://share.example.com/zb?f=3&id=ZB42");
        assertTrue(AppManager.getInstance().getViewManager().getCurrentView() instanceof UIJyWebview);
        String page = ReflectionHelpers.getField(AppManager.getInstance().getViewManager().getCurrentView(), "mszIndexUrl");
        // The code's id is carried over: id=ZB42 becomes detail.html?id=ZB42 under the web app's
        // path.
        assertTrue(page, page.endsWith("webApp/app/zbshare/zb/detail.html?id=ZB42"));
        assertTrue(new File(page.substring(7, page.indexOf('?'))).isFile());
        assertNotNull(text(screen(a), "指标详情"));
    }

    @Test
    public void aTradePageOpenedWithoutItsAddressInTheBundleShowsTheOneTheAppKeeps() throws Exception {
        Activity a = host.StartApp.launchFresh();
        android.os.Bundle data = new android.os.Bundle();
        data.putString("name", "转账查询");
        // The bundle holds only a name and no address, so the page must be built from the relative
        // path given here.
        new com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol(a).ProcessJyAction(null, "jyhtml/works/yzyw/zzcx.html", data);
        idle();
        assertTrue(AppManager.getInstance().getViewManager().getCurrentView() instanceof UIJyWebview);
        String page = ReflectionHelpers.getField(AppManager.getInstance().getViewManager().getCurrentView(), "mszIndexUrl");
        // The relative path ends up under the app's webApp/app directory.
        assertTrue(page, page.endsWith("webApp/app/jyhtml/works/yzyw/zzcx.html"));
    }

    /** Another app's link (MSGTYPE=tdxOpenUrl with the page's address in Base64), as the activity is handed it. */
    private static void link(Activity a, String url) {
        // NO_WRAP keeps the Base64 on one line, and Uri.encode then escapes its '+', '/' and '='
        // for the query.
        String page = android.util.Base64.encodeToString(url.getBytes(), android.util.Base64.NO_WRAP);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tdxapp://open?MSGTYPE=tdxOpenUrl&TITLE=" + Uri.encode("活动") + "&URL=" + Uri.encode(page)));
        // onNewIntent is delivered to the running activity, as a second launch by another app
        // would deliver it.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(a, link);
        idle();
    }

    @Test
    public void linkedPagesOpenOnlyFromTheInfoSite() throws Exception {
        Activity a = host.StartApp.launchFresh();
        Object before = AppManager.getInstance().getViewManager().getCurrentView();
        link(a, "https://other.example.com/act.html");
        // A link to an address outside the info site is ignored, and the current view stays the
        // same object.
        assertSame(before, AppManager.getInstance().getViewManager().getCurrentView());
        // Built from the app's own info site address, so this link passes the check.
        String own = AppManager.getInstance().getZxHttpsSite() + "/act.html";
        link(a, own);
        // The page loads exactly the address decoded from the link.
        assertEquals(own, ReflectionHelpers.getField(AppManager.getInstance().getViewManager().getCurrentView(), "mLoadUrl"));
        assertNotNull(text(screen(a), "活动"));
        host.StartApp.screenshot(screen(a), new File("target/linked-page.png"));
    }
}
