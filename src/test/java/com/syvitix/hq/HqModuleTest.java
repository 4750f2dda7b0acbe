package com.syvitix.hq;

import static com.syvitix.hqgg.DetailDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.DataService;
import com.syvitix.AndroidCore.HqZoneConfig;
import com.syvitix.AndroidCore.ZdyFxtSettings;

import host.StartApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** What the quotes module answers other modules: shared indicators, their install state, zones, colour sets, groups. */
@RunWith(RobolectricTestRunner.class)
public class HqModuleTest {
    /**
     * This stays null in tests that install no EngineRoot, which is why tearDown checks it.
     */
    private EngineRoot engine;
    private final List<String> called = new ArrayList<>();
    /**
     * Only the first callback argument is recorded, in call order.
     */
    private final DataService.MessageCallback callback = (r, p1, p2) -> called.add(r);

    @After
    public void tearDown() {
        if (engine != null) engine.uninstall();
    }

    private String request(String msg, String param) {
        // The main looper is idled after the call so that posted work, such as a callback or
        // toast, has run before the test asserts.
        String r = AppManager.getInstance().requestFromModules(msg, param, callback);
        idle();
        return r;
    }

    @Test
    public void sharedIndicatorIsHandedToTheEngineAndItsAnswerReported() throws Exception {
        StartApp.launchFresh();
        engine = new EngineRoot();
        // Every AddShareZb message gets this answer, whatever its PARAM0.
        engine.answers.put("AddShareZb", "{\"result\":1}");
        // The direct answer is "", and the engine's result 1 reaches the caller only through the
        // callback.
        assertEquals("", request("Zxing_Zb_Share", "{\"id\":\"7\",\"data\":\"ZB:MYMA\",\"StorageType\":2}"));
        JSONObject sent = engine.last("AddShareZb");
        assertEquals("ZB:MYMA", sent.getString("PARAM0"));
        assertEquals(2, sent.getInt("PARAM1"));
        assertEquals(List.of("1"), called);
        assertEquals("\r\n指标安装成功.\r\n", toast());
        // A result of 0 with a message reaches the callback as "0".
        engine.answers.put("AddShareZb", "{\"result\":0,\"msg\":\"公式已存在\"}");
        request("Zxing_Zb_Share", "{\"id\":\"7\",\"data\":\"ZB:MYMA\"}");
        assertEquals(0, engine.last("AddShareZb").getInt("PARAM1"));   // no storage type: 0
        assertEquals(List.of("1", "0"), called);
        engine.asked.clear();
        request("Zxing_Zb_Share", "{\"id\":\"7\"}");               // no data: nothing installed or told
        assertTrue(engine.asked.isEmpty());
        assertEquals(2, called.size());
    }

    @Test
    public void installStateIsAnsweredPerIndicatorCode() throws Exception {
        StartApp.launchFresh();
        engine = new EngineRoot();
        // The MACD-specific key wins over the type-wide "0", so only MYMA answers 0.
        engine.answers.put("CheckIsExistZb:MACD", "1");
        engine.answers.put("CheckIsExistZb", "0");
        // ids is a JSON array written as a string inside the object. MACD appears twice but gives
        // a single key, so the result is {"MACD":1,"MYMA":0}.
        assertEquals("", request("zb_is_install", "{\"ids\":\"[\\\"MACD\\\",\\\"MYMA\\\",\\\"MACD\\\"]\"}"));
        assertEquals(new JSONObject("{\"MACD\":1,\"MYMA\":0}").toString(), new JSONObject(called.get(0)).toString());
        assertEquals("", request("zb_is_install", "[\"MACD\"]"));   // not an object: nobody is told
        // An ids value that is no list tells the caller "{}".
        assertEquals("", request("zb_is_install", "{\"ids\":\"MACD\"}"));
        assertEquals(List.of(called.get(0), "{}"), called);
    }

    @Test
    public void zoneFileAndColourSetQueriesAnswerFromTheSettings() throws Exception {
        StartApp.launchFresh();
        // The zone file goes into hqcfg under the user path, and SetHqZoneInfo is then given only
        // its file name.
        java.nio.file.Files.write(java.nio.file.Paths.get(AppManager.getInstance().GetUserDataPath(), "hqcfg", "hqzone2.xml"),
                ("<HqZones><Zone ID=\"zxg_zs_zst\" name=\"自选指数\"><StkInfo>"
                        + "<Node SetCode=\"1\" Code=\"000300\" Name=\"沪深300\"/></StkInfo></Zone></HqZones>").getBytes("UTF-8"));
        assertEquals("", request("SetHqZoneInfo", "hqzone2.xml"));
        // A new HqZoneConfig rebuilds the static hqZoneMap from the files, so the change becomes
        // visible.
        new HqZoneConfig();
        assertEquals("沪深300", HqZoneConfig.hqZoneMap.get("zxg_zs_zst").stocks.get(0).mstrName);
        request("SetHqZoneInfo", "");                             // no name: the file stays
        new HqZoneConfig();
        assertEquals(1, HqZoneConfig.hqZoneMap.get("zxg_zs_zst").stocks.size());
        DataService hq = AppManager.getInstance().getPage("tdxHqModule");
        // The colour set follows the chart settings. The default is "空心", and after setKxlx(2) it
        // is "美国线".
        assertEquals("空心", hq.requestWithCallback("#GetColorSet#", "", null));
        ZdyFxtSettings.getInstance().setKxlx(2);
        assertEquals("美国线", hq.requestWithCallback("#GetColorSet#", "", null));
        // A request the module does not know is answered "#NoProcess#".
        assertEquals("#NoProcess#", hq.requestWithCallback("#GetSomething#", "", null));
    }

    @Test
    public void addToGroupTicksTheEngineGroupsAndSendsTheChanges() throws Exception {
        Activity act = StartApp.launchFresh();
        engine = new EngineRoot();
        engine.answers.put("GetAllGroup", "[{\"Name\":\"银行\",\"GroupName\":\"zdy1\"},{\"Name\":\"科技\",\"GroupName\":\"zdy2\"}]");
        // Only zdy2 already holds the stock, and every other group answers 0.
        engine.answers.put("ExistZXG:zdy2", "1");
        engine.answers.put("ExistZXG", "0");
        Dialog before = ShadowDialog.getLatestDialog();
        request("ProcessAddToGroup", "not json");                 // refused: no dialog
        assertSame(before, ShadowDialog.getLatestDialog());
        request("ProcessAddToGroup", "{\"code\":\"600000\",\"setcode\":1}");
        View dv = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(text(dv, "选择分组"));
        tap(dv, "银行");                                          // ticked: added
        tap(dv, "科技");                                          // was in it, unticked: removed
        // The recorded messages are cleared so that only those sent by the confirm button are
        // checked.
        engine.asked.clear();
        tap(dv, "确定");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<String> sent = new ArrayList<>();
        for (JSONObject m : engine.asked) sent.add(m.getString("MSGTYPE") + " " + m.optString("PARAM0") + " " + m.optString("PARAM1") + " " + m.optString("PARAM2"));
        assertTrue(sent.toString(), sent.containsAll(List.of("AddZXG zdy1 600000 1", "DelZXG zdy2 600000 1")));
        // The change notice is the last message, after the add and delete messages.
        assertEquals("ZXGSTATCHANGE", engine.asked.get(engine.asked.size() - 1).getString("MSGTYPE"));
    }
}
