package com.syvitix.yht;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.xxzx.XxzxKit.Engine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UICxGgTxViewTest {
    private Engine engine;

    @After
    public void tearDown() {
        if (engine != null) engine.uninstall();
    }

    @Test
    public void alertListOpensAnAlertThatIsThenDeleted() throws Exception {
        Activity a = start();
        engine = new Engine().install();
        engine.signIn();
        open(0x63300000, null);
        assertNotNull(text(screen(a), "还未设置个股提醒"));
        engine.reply("CMS:GetStockSubscribes", 0, "", record("id", "9", "stock_code", "600000",
                "set_code", "1", "stock_name", "浦发银行", "flag", "0"));
        assertEquals("T100", engine.struct("PDataSvc.5102").getItemValueFromId(1000));
        engine.reply("PDataSvc.5102", 0, "", rows(new String[] {"1001", "600000", "1002", "1",
                "1003", "10.5", "1004", "-1", "1005", "-1", "1006", "5", "1010", "77", "1011", "浦发银行"}));
        assertNotNull(text(screen(a), "已设置提醒"));
        click(screen(a), "浦发银行");
        assertTrue(AppManager.getInstance().getViewManager().getCurrentView() instanceof UISetGgTxView);
        engine.reply("PDataSvc.5102", 0, "", rows(new String[] {"1001", "600000", "1002", "1",
                "1003", "10.5", "1004", "-1", "1005", "-1", "1006", "5", "1010", "77"}));
        for (CheckBox box : all(screen(a), CheckBox.class)) if (box.isChecked()) box.performClick();
        click(screen(a), "保存");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(text(ask.getWindow().getDecorView(), "是否删除当前股票提醒"));
        engineClick(ask.getWindow().getDecorView(), 1);
        assertEquals("77", engine.struct("PDataSvc.5106").getItemValueFromId(1010));
        engine.reply("PDataSvc.5106", 0, "", rows(new String[] {"1009", "1"}));
        assertEquals("删除浦发银行订阅成功", toast());
    }
}
