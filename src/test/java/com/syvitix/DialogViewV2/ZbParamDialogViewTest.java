package com.syvitix.DialogViewV2;

import static com.syvitix.hqgg.DetailDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.syvitix.AndroidCore.AppManager;

import host.StartApp;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Indicator parameters (the dialog V2SetZbParamDialog shows): values in range go to the ini file of
 * the chart kind, values out of range or not numbers are refused. The engine answers the
 * parameter request while the control is set up, before the dialog lays out its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ZbParamDialogViewTest {

    private static View open(Activity act, String kind) throws Exception {
        ZbParamDialogView dialog = new ZbParamDialogView(act, "MACD", kind);
        dialog.InitControl(0, 0, AppManager.getInstance().getHandler(), act, current());
        JSONArray paras = new JSONArray()
                .put(new JSONObject().put("acParaName", "SHORT").put("nMin", 2).put("nMax", 200).put("nDefault", 12))
                .put(new JSONObject().put("acParaName", "LONG").put("nMin", 2).put("nMax", 200).put("nDefault", 26));
        JSONObject zb = new JSONObject().put("acCode", "MACD").put("acName", "平滑异同平均").put("nParaNum", 2).put("aPara", paras);
        dialog.onNotify(4, param(0, zb.toString()), 0);
        return dialog.InitView(AppManager.getInstance().getHandler(), act);
    }

    @Test
    public void parametersInRangeAreSavedPerChartKindOthersRefused() throws Exception {
        Activity act = StartApp.launchFresh();
        View dialog = open(act, "FXT");
        assertNotNull(text(dialog, "SHORT 范围[2-200]"));
        List<EditText> edits = all(dialog, EditText.class);
        assertEquals("12", edits.get(0).getText().toString());
        type(edits.get(0), "9");
        type(edits.get(1), "300");
        tap(dialog, "保存");
        assertEquals("LONG参数不能大于200", toast());
        type(edits.get(1), "1");
        tap(dialog, "保存");
        assertEquals("LONG参数不能小于2", toast());
        type(edits.get(1), "abc");
        tap(dialog, "保存");
        assertEquals("设置参数有误.不能为空格等非法字符.", toast());
        assertEquals("", userFile("syscfg/fxtZbParam.ini"));
        type(edits.get(1), "30");
        tap(dialog, "保存");
        assertTrue(userFile("syscfg/fxtZbParam.ini").replace("\r", "").contains("[MACD]\nTOALL=9,30,"));
        assertEquals("", userFile("syscfg/zstZbParam.ini"));
        // Read back: the next opening shows the saved values; the time-sharing chart keeps its own.
        assertEquals("30", all(open(act, "FXT"), EditText.class).get(1).getText().toString());
        assertEquals("26", all(open(act, "FST"), EditText.class).get(1).getText().toString());
    }
}
