/*
 * Keeps one shared lookup of paired A-share and H-share listings, fetched from the host root view
 * as a JSON reply. getInstance creates the table on first use and fetches the list again on every
 * call until a load succeeds. Each row stores both listings in stockInfoMap and links them in
 * counterpartCodeMap. Both maps are keyed by market and code joined with "#@#", and containsStock
 * queries that same key.
 */
package com.syvitix.tdxUtil;

import android.content.Context;

import java.util.HashMap;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;

import org.json.JSONArray;
import org.json.JSONException;

public class AHStockTable {

    /**
     * Shared instance; only the context from the first getInstance call is kept.
     */
    protected static AHStockTable instance;

    public class StockInfo {
        public int market;
        public String code;
    }

    protected HashMap<String, StockInfo> stockInfoMap;
    protected HashMap<String, String> counterpartCodeMap;
    protected Context mContext;
    /**
     * Becomes true only after every row has parsed; while it is false, getInstance loads again.
     */
    protected boolean loaded = false;
    
    public AHStockTable(Context context) {
        mContext = context;
        stockInfoMap = new HashMap<>();
        counterpartCodeMap = new HashMap<>();
        loaded = false;
    }

    public boolean containsStock(int setcode, String code) {
        return stockInfoMap.containsKey(makeKey(setcode,code));
    }

    //<market1,code1,market2,code2>
    protected int loadAHStockList() {
        // Returns 1 when the whole reply parsed and 0 when it was null, empty or malformed. An
        // empty reply leaves the earlier maps untouched. A parse failure happens after the maps
        // were cleared, so rows read before the bad one stay in them while loaded stays false. A
        // listing that appears in several rows keeps its last pairing.
        JsonMessage theMsg = new JsonMessage("GetAHStkInfo");
        String szAHStkInfoJson = AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
        if (null == szAHStkInfoJson || szAHStkInfoJson.isEmpty()) {
            return 0;
        }
        //解析数据到本地Map中
        stockInfoMap.clear();
        counterpartCodeMap.clear();
        loaded = false;
        try {
            JSONArray theAHStkInfoArray = new JSONArray(szAHStkInfoJson);
            int num = theAHStkInfoArray.length();
            for (int i = 0; i < num; i++) {
                JSONArray theAHArray = theAHStkInfoArray.getJSONArray(i);
                StockInfo theAStkInfo = new StockInfo();
                StockInfo theHStkInfo = new StockInfo();
                theAStkInfo.market = theAHArray.getInt(0);
                theAStkInfo.code = theAHArray.getString(1);
                theHStkInfo.market = theAHArray.getInt(2);
                theHStkInfo.code = theAHArray.getString(3);
                stockInfoMap.put(stockKey(theAStkInfo), theAStkInfo);
                stockInfoMap.put(stockKey(theHStkInfo), theHStkInfo);
                // Links go both ways, so for a row [1, "A", 2, "B"] the key "1#@#A" maps to
                // "2#@#B" and back.
                counterpartCodeMap.put(stockKey(theAStkInfo), stockKey(theHStkInfo));
                counterpartCodeMap.put(stockKey(theHStkInfo), stockKey(theAStkInfo));
            }
            loaded = true;
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
        return 1;
    }

    /**
     * Must match the string stockKey builds, or lookups miss stored entries; setcode 1 with code
     * "600000" gives "1#@#600000".
     */
    protected String makeKey(int setcode, String code) {
        return (setcode + "#@#" + code);
    }

    protected String stockKey(StockInfo theAHStkInfo) {
        return theAHStkInfo.market + "#@#" + theAHStkInfo.code;
    }

    public static AHStockTable getInstance(Context context) {
        if(instance == null){
            instance = new AHStockTable(context);
        }
        if (!instance.loaded) {
            instance.loadAHStockList();
        }

        return instance;
    }
}
