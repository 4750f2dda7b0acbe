/*
 * Calls WebCallBridge.handleWebFunc and AppManager.executeInModules as a web page would, for
 * paying an order, opening the trade page, adding a calendar reminder and saving or sharing a
 * picture. Each test then checks toasts, stored preferences, the current view or a granted
 * permission. Answers that arrive off the main thread are awaited by loops that sleep 20 ms and
 * idle the main looper, for up to 500 rounds, until a toast or callback shows up. Each test
 * launches the app itself. The last test also serves a PNG from a local HTTP server.
 */
package com.syvitix.tdxframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidNew.wxapi.WXPayEntryActivity;
import com.syvitix.Control.WebCallBridge;
import com.syvitix.DialogViewV2.V2JyLoginDialog;
import com.syvitix.tdxUtil.PreferenceStore;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import android.content.Intent;
import android.os.Bundle;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Paying an order from a web page (the page's tdxConfirmPay call) with Alipay or WeChat. */
@RunWith(RobolectricTestRunner.class)
public class TdxFrameworkModulePayTest {
    /**
     * Runs the main-looper tasks due within the next 300 ms of the looper's clock, so posted work
     * and short delays run without real waiting.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void unpaidOrdersAreReported() throws Exception {
        Activity main = host.StartApp.launch();
        WebCallBridge page = new WebCallBridge(main, AppManager.getInstance().getHandler(), null);

        JSONObject order = new JSONObject().put("cid", "L2-1001").put("payType", 0)
                .put("orderInfo", "app_id=2021&biz_content=%7B%22total_amount%22%3A%2230.00%22%7D&sign=x");
        page.handleWebFunc("tdxConfirmPay", order.toString(), "", "", null);
        // Polls up to 500 times (about 10 s of sleeping) because the Alipay answer comes back on
        // another thread; the loop stops as soon as any toast exists.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast()); // the Alipay stand-in answers unpaid

        JSONObject wx = new JSONObject().put("appid", "wxapp").put("partnerid", "1900").put("prepayid", "wx01")
                .put("noncestr", "n1").put("timestamp", "1700000000").put("package", "Sign=WXPay").put("sign", "S");
        // With payType 1 the order takes the WeChat path, as the toast checked below shows;
        // orderInfo carries the prepay fields as a JSON string under the key xml.
        order = new JSONObject().put("cid", "L2-1002").put("payType", 1)
                .put("orderInfo", new JSONObject().put("xml", wx).toString());
        page.handleWebFunc("tdxConfirmPay", order.toString(), "", "", null);
        assertEquals("您还没安装微信哦！", ShadowToast.getTextOfLatestToast());
        // Even though WeChat is missing, the order's cid has been kept under OrderNumber in
        // PreferenceStore.
        assertEquals("L2-1002", new PreferenceStore(main).getString("OrderNumber"));

        PayResp cancelled = new PayResp();
        // errCode -2 is the WeChat SDK's user-cancelled code, which leads to the 支付取消！ toast.
        cancelled.errCode = -2;
        cancelled.prepayId = "wx01";
        Bundle b = new Bundle();
        cancelled.toBundle(b);
        String content = "weixin://sendresp?appid=wxapp";
        // The intent carries the extras a WeChat response brings (token key, message content, SDK
        // version, sending package, checksum, command type) plus the PayResp bundle, so the entry
        // activity reads it as a pay result.
        Intent fromWeChat = new Intent(main, WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get();
        assertEquals("支付取消！", ShadowToast.getTextOfLatestToast());
        // After reporting the cancelled payment, the entry activity finishes itself.
        assertEquals(true, entry.isFinishing());
    }

    @Test
    public void tradePageOpenedWithoutOpenParamAsksForTheTradeLogin() throws Exception {
        Activity main = host.StartApp.launchFresh();             // no trade login yet
        WebCallBridge page = new WebCallBridge(main, AppManager.getInstance().getHandler(), null);
        // Only OpenID is passed, with no open parameter, so the trade login dialog must become the
        // current view.
        page.handleWebFunc("tdxOpenJyFunc", new JSONObject().put("OpenID", "tdxJycc").toString(), "", "", null);
        idle();
        assertTrue(AppManager.getInstance().getViewManager().getCurrentView() instanceof V2JyLoginDialog);
    }

    /** A web page adds a reminder to the phone's calendar: the user is asked to let the app write the calendar. */
    @Test
    public void aCalendarReminderAsksToWriteTheCalendar() throws Exception {
        Activity main = host.StartApp.launch();
        WebCallBridge page = new WebCallBridge(main, AppManager.getInstance().getHandler(), null);
        JSONObject event = new JSONObject().put("title", "新股申购").put("description", "申购日").put("type", 0)
                .put("reminderTime", "2024-05-06 09:30").put("endTime", "2024-05-06 15:00").put("zqCode", "301001");
        page.handleWebFunc("tdxCalendarEvent", event.toString(), "", "", null);
        // Grant and idle are repeated three times so that requests raised after an earlier grant
        // are answered too; only WRITE_CALENDAR is checked afterwards.
        for (int i = 0; i < 3; i++) {
            host.StartApp.grant(main);
            idle();
        }
        assertEquals(android.content.pm.PackageManager.PERMISSION_GRANTED,
                main.checkSelfPermission(android.Manifest.permission.WRITE_CALENDAR));
    }

    /** A web page saves a picture from its address to the album (an address that answers nothing fails) and shares it. */
    @Test
    public void aPictureSavedToTheAlbumIsToldAndAFailedDownloadAnswersToo() throws Exception {
        host.StartApp.launch();
        // A 4x4 ARGB bitmap compressed to PNG becomes the body that the local server sends for
        // /pic.png.
        android.graphics.Bitmap pic = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        pic.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back later through
        // getAddress().getPort().
        com.sun.net.httpserver.HttpServer site = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/pic.png", x -> { x.sendResponseHeaders(200, png.size()); x.getResponseBody().write(png.toByteArray()); x.close(); });
        site.start();
        String[] answer = new String[1];
        // The second address uses loopback port 1, where this test starts no server, so that
        // download fails and the callback's tag must be "1".
        for (String url : new String[] {"http://127.0.0.1:" + site.getAddress().getPort() + "/pic.png", "http://127.0.0.1:1/pic.png"}) {
            answer[0] = null;
            // The module takes its parameter as Base64 of a JSON object whose imageStr is the
            // picture address.
            String param = android.util.Base64.encodeToString(new JSONObject().put("imageStr", url).toString().getBytes(), android.util.Base64.DEFAULT);
            // The callback's tag carries the outcome; answer is a one-slot array so that the
            // lambda can write to it.
            AppManager.getInstance().executeInModules("tdxAddImageToAlbum", param, "", "", (id, name, cb, type, tag, result) -> answer[0] = tag);
            for (int i = 0; i < 500 && answer[0] == null; i++) {
                Thread.sleep(20);
                idle();
            }
            assertEquals(url.contains(":1/") ? "1" : "0", answer[0]);     // 0: saved, 1: not
        }
        assertEquals("已保存图片到相册", ShadowToast.getTextOfLatestToast());
        // Counting toasts before the share lets the loop below wait for a new toast rather than
        // stop at the save toast.
        int shown = ShadowToast.shownToastCount();
        String share = new JSONObject().put("ImageData", "http://127.0.0.1:" + site.getAddress().getPort() + "/pic.png").toString();
        AppManager.getInstance().executeInModules("tdxShareToWeChat", android.util.Base64.encodeToString(share.getBytes(), android.util.Base64.DEFAULT), "", "", null);
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == shown; i++) {
            Thread.sleep(20);
            idle();
        }
        site.stop(0);
        assertTrue(ShadowToast.shownToastCount() > shown);
        // The share toast is built with a custom view, so its text is read from the view's first
        // child, a TextView.
        android.view.View told = ShadowToast.getLatestToast().getView();     // no WeChat here: the share says so
        assertEquals("您还没安装微信或者版本太低不支持分享", ((android.widget.TextView) ((android.view.ViewGroup) told).getChildAt(0)).getText().toString());
    }
}
