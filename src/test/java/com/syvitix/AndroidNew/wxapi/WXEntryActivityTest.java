package com.syvitix.AndroidNew.wxapi;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.javaControl.CallBackMessage;
import com.syvitix.tdxMsgZx.LoginManager;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat sign-in: the login button, and WeChat's auth reply handed to the entry activity. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Captured when the test instance is built, before the test overwrites the static bases, so
     * tearDown can put them back.
     */
    private final String tokenBase = WXEntryActivity.TOKEN_BASE, userBase = WXEntryActivity.USER_BASE;
    private HttpServer server;

    @After
    public void tearDown() {
        WXEntryActivity.TOKEN_BASE = tokenBase;
        WXEntryActivity.USER_BASE = userBase;
        // server is still null if the test failed before creating it.
        if (server != null) server.stop(0);
    }

    /** The intent WeChat starts the entry activity with, carrying this auth reply. */
    static Intent fromWeChat(Class<?> entry, int command, com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        Bundle b = new Bundle();
        resp.toBundle(b);
        // The checksum is computed by the SDK's helper from exactly this content, SDK version and
        // package, so those three extras must stay in step with it.
        String content = "weixin://sendresp?appid=wxapp";
        return new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", command);
    }

    /**
     * WeChat's code is traded for its user (union id W1) on WeChat's web API, which a local server
     * stands in for; W1 is linked to 13800138000 on the user centre, as data/yht.txt ships it. The
     * rest is the QQ sign-in's path (QQAuthActivityTest).
     */
    @Test
    public void weChatSignInLogsInTheLinkedUserCentreAccount() throws Exception {
        Activity a = start();
        openDrawer(a);
        all(screen(a), CallBackMessage.class).get(0).performClick();
        idle();
        click(screen(a), "微信");
        assertEquals("请先安装微信应用", toast());

        List<String> asked = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below to build the base
        // URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            // Keeps each request's path and query in arrival order, so the test can check both the
            // order of calls and their parameters.
            asked.add(x.getRequestURI().toString());
            // The /token path gets the token and openid; any other path gets the user record
            // carrying unionid W1.
            String body = x.getRequestURI().getPath().equals("/token")
                    ? "{\"access_token\":\"wxtk\",\"openid\":\"WXOPEN\"}"
                    : "{\"openid\":\"WXOPEN\",\"nickname\":\"微信用户\",\"unionid\":\"W1\"}";
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count, which differs from the character count
            // because the nickname is Chinese.
            x.sendResponseHeaders(200, out.length);
            try (OutputStream o = x.getResponseBody()) { o.write(out); }
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        // The bases carry placeholder parameters; the asserts below show the activity replaces
        // APP_CODE with the reply's code, and ACCESS_TOKEN and OPEN_ID with wxtk and WXOPEN from
        // the token answer.
        WXEntryActivity.TOKEN_BASE = host + "/token?appid=APP_ID&secret=APP_SECRET&code=APP_CODE";
        WXEntryActivity.USER_BASE = host + "/user?access_token=ACCESS_TOKEN&openid=OPEN_ID";

        SendAuth.Resp empty = new SendAuth.Resp();
        // setup() runs the activity's creation with the intent, which hands the reply to the
        // activity.
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDAUTH, empty)).setup();
        idle();
        assertEquals("登录失败!", toast()); // a reply without a code
        // A reply without a code fails before anything is asked of the web API.
        assertTrue(asked.isEmpty());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "CODE42";
        resp.state = "7";
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDAUTH, resp)).setup();
        LoginManager lm = AppManager.getInstance().getMsgZxManager();
        until(lm::isLoggedIn);
        // The first request carries CODE42; the second is exactly the user path, using the token
        // and openid taken from the first answer.
        assertTrue(asked.get(0), asked.get(0).contains("code=CODE42"));
        assertEquals("/user?access_token=wxtk&openid=WXOPEN", asked.get(1));
        assertEquals("13800138000", lm.getZhInfo().account);
        assertEquals("小明", lm.getZhInfo().zhName);
    }
}
