package com.syvitix.yht;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.xxzx.XxzxKit.Engine;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UISetGgTxViewTest {
    private Engine engine;

    @After
    public void tearDown() {
        if (engine != null) engine.uninstall();
    }

    @Test
    public void priceAlertSavesValuesInRangeAndRefusesOthers() throws Exception {
        Activity a = start();
        engine = new Engine().install();
        engine.signIn();
        Bundle stock = new Bundle();
        stock.putString("zqdm", "600000");
        stock.putInt("domain", 1);
        stock.putString("name", "浦发银行");
        open(0x63100000, stock);
        engine.hqReply("HQREQ_MPHQINFONREQ", "[0,\"600000\",\"浦发银行\",10.0,9.8,0,0,2]");
        assertNotNull(text(screen(a), "10.000"));
        List<EditText> in = edits(screen(a));
        type(in.get(0), "9.5");
        assertEquals("低于当前价", in.get(0).getError().toString());
        click(screen(a), "保存");
        assertEquals("保存失败,请重新设置.", toast());
        type(in.get(0), "10.5");
        type(in.get(3), "5");
        click(screen(a), "保存");
        JIXCommon saved = engine.struct("PDataSvc.5100");
        assertEquals("T100", saved.getItemValueFromId(1000));
        assertEquals("600000", saved.getItemValueFromId(1001));
        assertEquals("10.5", saved.getItemValueFromId(1003));
        assertEquals("-1", saved.getItemValueFromId(1004));
        assertEquals("5", saved.getItemValueFromId(1006));
        engine.reply("PDataSvc.5100", 0, "", rows());
        assertEquals("保存提交成功,个股设置达到预警值将推送消息,请注意查收.", toast());
        assertFalse(com.syvitix.AndroidCore.AppManager.getInstance().getViewManager().getCurrentView() instanceof UISetGgTxView);
    }

    @Test
    public void alertValuesOutOfRangeAreMarkedForAFallingStock() throws Exception {
        Activity a = start();
        engine = new Engine().install();
        engine.signIn();
        Bundle stock = new Bundle();
        stock.putString("zqdm", "000001");
        stock.putString("name", "平安银行");
        open(0x63100000, stock);
        engine.hqReply("HQREQ_MPHQINFONREQ", "[0,\"000001\",\"平安银行\",9.5,10.0,0,0,2]");
        assertNotNull(text(screen(a), "-5.00%"));
        List<EditText> in = edits(screen(a));
        type(in.get(0), "10000");
        assertEquals("价格过高", in.get(0).getError().toString());
        type(in.get(1), "9.8");
        assertEquals("高于当前价", in.get(1).getError().toString());
        type(in.get(2), "45");
        assertEquals("涨幅过高", in.get(2).getError().toString());
        type(in.get(3), "3");
        assertEquals("低于当前跌幅", in.get(3).getError().toString());
        type(in.get(3), "6");
        assertEquals("股价9.4", in.get(3).getError().toString());
    }
}
