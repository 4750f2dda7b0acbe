package com.syvitix.jyViewV2.CfgDefine;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 证券委托信息: market, trading status, currency unit, lot size and price decimals of the code
 * being ordered. Filled from the SCINFO2 reply or, failing that, field by field from the quote.
 */
public class ContractInfo {
    // 市场: 0深圳 1上海
    public int market = -1;
    // 状态, -1为未知
    public int status = -1;
    public int unit = 0;
    // 每手数量
    public int mXsdw = 0;
    public int priceDigits = 0;
    // 价格小数位数
    public int stockType = 2;
    // 数量单位, 张或股
    public String remark = "";
    protected boolean valid = false;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean bValid) {
        valid = bValid;
    }

    /**
     * Reads [market, status, unit, lot size, price digits, decimals, unit name] by position. An
     * empty array, or one that does not parse, leaves the info invalid.
     */
    public void parseFromJson(String szJson) {
        valid = false;
        try {
            JSONArray theJson = new JSONArray(szJson);
            if (theJson.length() == 0)
                return;
            market = theJson.optInt(0, -1);
            status = theJson.optInt(1, -1);
            unit = theJson.optInt(2, 0);
            mXsdw = theJson.optInt(3, 0);
            priceDigits = theJson.optInt(4, 0);
            stockType = theJson.optInt(5, 2);
            remark = theJson.optString(6, "");
            valid = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
