package com.syvitix.JyViewV3;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;

import com.syvitix.jyframe.TradeKit.Sent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 交易明细: the journal and profit queries of the account, and the totals from their replies. */
@RunWith(RobolectricTestRunner.class)
public class UIJymxViewTest {

    /** A reply in the query's table form: header (count at 2), field names, a spare, then rows. */
    private static Object[] table(String names, String... rows) {
        String json = "[[0,0," + rows.length + "],[" + names + "],[]";
        for (String r : rows) json += ",[" + r + "]";
        return new Object[] {1227, json + "]"};
    }

    /** The value shown beside a label. */
    private static String value(Activity a, String label) {
        ViewGroup cell = (ViewGroup) find(screen(a), label).getParent();
        return text(cell.getChildAt(1));
    }

    @Test
    public void journalAndProfitRepliesShowTheTotals() throws Exception {
        Activity a = start();
        login(a, "交易明细", "123456", "111111");
        Sent jour = sent().last("req_jour"), profit = sent().last("req_profitget");
        assertEquals("AAS.UserJourGet", jour.fields.get(1202));
        JSONObject cond = new JSONArray(jour.fields.get(1227)).getJSONObject(0);
        assertEquals("000100123456", cond.getString("fund_acc_id"));
        assertEquals("2", cond.getString("op_flag"));
        assertEquals("29", new JSONArray(profit.fields.get(1227)).getJSONObject(0).getString("op_flag"));
        assertEquals(8, cond.getString("date_start").length());

        reply(jour, 0, "", record(table("\"bs_flag\",\"occur_date\"", "0,20261201", "0,20261202", "1,20261203")));
        reply(profit, 0, "", record(table("\"hold_day\",\"open_qty\",\"profit\",\"rate_close_price\",\"rate_profit\","
                + "\"avg_price_inc\",\"avg_price_dec\"", "12,25000,380.5,\"3.2\",4.1,10.2,10.8")));
        assertEquals("2", value(a, "买入次数"));
        assertEquals("1", value(a, "卖出次数"));
        assertEquals("380.5", value(a, "总盈亏"));
        assertEquals("4.1%", value(a, "收益率"));
        assertEquals("12", value(a, "持股天数"));
        assertEquals("2.5万", value(a, "当前持股"));     // above 10000 in units of 万

        reply(jour, 1, "查询超时", record());                // a failed query says why
        assertNotNull(dialogWith("查询超时"));
    }
}
