package com.syvitix.tdxUtil;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;

/**
 * Name of a security by its code, from the core's code table.
 */
public class StockNameUtil {

    /**
     * Gives "" when there is no root view or the core knows no such code.
     */
    public static String getStockName(String szCode) {
        if (szCode == null || AppManager.getInstance().getRootView() == null) {
            return "";
        }
        JsonMessage theMsg = new JsonMessage("GetStkName");
        theMsg.addStringParam(szCode);
        String szName = AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
        if (szName == null || szName.equals("{}")) {
            return "";
        }
        return szName;
    }
}
