/*
 * Builds a JIXCommon request buffer filled with the login and fund account fields of a JyUserInfo.
 * The buffer is initialised and a struct node is created by ID before any item is set. With a null
 * user, the prepared buffer is returned with no items.
 */
package com.syvitix.JyGgqqView;

import android.content.Context;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;

public class TradeParamBuilder {
    public static JIXCommon buildJixParams(JyUserInfo userInfo, Context context) {
        JIXCommon JIXComm = new JIXCommon();
        JIXComm.initBuffer();
        JIXComm.createStructToNodeWriteById(5102);
        if (userInfo != null) {
            JIXComm.setItemValue("@MMAC", AppManager.getInstance().genMachineInfo(userInfo.branchNo, AppManager.getInstance().getRootView().GetViewStringInfo(4105)));
            JIXComm.setItemValue("user_id", userInfo.clientId);
            // The password goes through setItemValueSecure rather than setItemValue, unlike every
            // other field here.
            JIXComm.setItemValueSecure("user_password", userInfo.getPassword(context), true);

            JIXComm.setItemValue("user_param", userInfo.creditCode);
            JIXComm.setItemValue("broker_id", userInfo.creditNote);
            JIXComm.setItemValue("login_session", userInfo.creditName);
            JyUserInfo.ZjzhInfo zjzhInfo = userInfo.currentZjzh;
            // Fund account fields are written only when a current fund account is selected, so a
            // user without one gets a buffer holding only the login fields.
            if (zjzhInfo != null) {
                JIXComm.setItemValue("fund_account", userInfo.currentZjzh.zjzhAccount);
                JIXComm.setItemValue("fund_param", userInfo.currentZjzh.zjzhField11);
            }
        }

        return JIXComm;
    }
}
