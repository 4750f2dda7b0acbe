package com.syvitix.DialogViewV2;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.jyframe.TradeKit.Sent;
import com.syvitix.jyuser.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Silent login of a simulated-trading account (host type 99), as a web page's login call opens it
 * by its function id: no form, the login goes out at once and its result goes to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class V2JyLoginSilenceTest {

    @Test
    public void silentLoginSendsTheAccountAndReportsTheResult() throws Exception {
        Activity a = start();
        Bundle data = new Bundle();
        data.putString("yhxxdlzh", "000100123456");
        data.putInt("yhxxdlfs", 99);
        data.putInt("yhxxqsid", 115);
        data.putInt("yhxxyybid", 1);
        data.putInt("yhxxdllx", 8);
        List<String> results = new ArrayList<>();
        silent(a, data, results);
        Sent login = sent().last("");
        assertEquals("9990", login.func);                  // the simulated-trading site
        assertEquals("000100123456_115_1_99", login.session);
        JSONObject json = new JSONObject(login.json);
        assertEquals("000100123456", json.getString("tdx_yhm"));
        assertEquals(8, json.getInt("tdx_yhlx"));
        loginReply(-1, "连接失败", login.session, record());
        assertEquals("[-1:log_err]", results.toString());

        results.clear();
        silent(a, data, results);
        login = sent().last("");
        loginReply(0, "", login.session, record(new Object[] {120, "88001", 122, "张三"},
                new Object[] {120, "000100123456", 125, 8}));
        reply(sent().last("gdcx"), 0, "", record(new Object[] {123, "A123456789", 125, 1, 121, "000100123456"}));
        assertEquals("[0:log_suc]", results.toString());
        assertEquals(login.session, ServiceLocator.sessionManager.getCurrentSession());
    }

    private static void silent(Activity a, Bundle data, List<String> results) {
        UIViewBase view = ViewManager.createView(a, 0x520B0000, data);
        view.setBundleData(data);
        view.SettdxLoginSilenceResultListener((err, msg) -> results.add(err + ":" + msg));
        view.InitView(AppManager.getInstance().getHandler(), a);
        idle();
    }
}
