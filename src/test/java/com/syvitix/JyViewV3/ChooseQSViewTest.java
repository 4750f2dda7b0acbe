package com.syvitix.JyViewV3;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.qsinfo.QsTradeManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 选择券商 (opened by its function id with a result listener, as a page's broker-switch call
 * opens it): the shipped brokers, the search by initials, the choice reported and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseQSViewTest {

    @Test
    public void pickedBrokerIsReportedAndKept() throws Exception {
        Activity a = start();
        List<String> got = new ArrayList<>();
        AppManager.getInstance().sendOpenView(0x71120000, 2, new Bundle(), (id, msg) -> got.add(id + msg));
        idle();
        View page = screen(a);
        assertNotNull(find(page, "模拟交易"));
        assertNotNull(find(page, "模拟测试"));
        edits(page).get(0).setText("mnc");                    // initials, any case
        idle();
        assertNull(find(page, "模拟交易"));
        edits(page).get(0).setText("xyz");
        idle();
        assertNotNull(find(page, "没有相应券商"));
        edits(page).get(0).setText("MNJ");
        idle();
        tap(page, "模拟交易");
        assertEquals("[ChooseQSResult{\"tradeqsname\":\"模拟交易\"}]", got.toString());
        QsTradeManager.instance = null;                      // read back as after a restart
        assertEquals("115", QsTradeManager.getInstance(a).getCurrentTradeInfo().qsId);
    }
}
