package com.syvitix.tdxframework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidNew.wxapi.WXPayEntryActivity;
import com.syvitix.Control.WebCallBridge;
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
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast()); // the Alipay stand-in answers unpaid

        JSONObject wx = new JSONObject().put("appid", "wxapp").put("partnerid", "1900").put("prepayid", "wx01")
                .put("noncestr", "n1").put("timestamp", "1700000000").put("package", "Sign=WXPay").put("sign", "S");
        order = new JSONObject().put("cid", "L2-1002").put("payType", 1)
                .put("orderInfo", new JSONObject().put("xml", wx).toString());
        page.handleWebFunc("tdxConfirmPay", order.toString(), "", "", null);
        assertEquals("您还没安装微信哦！", ShadowToast.getTextOfLatestToast());
        assertEquals("L2-1002", new PreferenceStore(main).getString2("OrderNumber"));

        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        cancelled.prepayId = "wx01";
        Bundle b = new Bundle();
        cancelled.toBundle(b);
        String content = "weixin://sendresp?appid=wxapp";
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
        assertEquals(true, entry.isFinishing());
    }
}
