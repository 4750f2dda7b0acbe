/*
 * Routes a menu-item click that carries stock JSON. A few item ids get dedicated handling (group
 * dialog, stock info page, callback, share popup), and every other item is handed to
 * ItemDispatcher with the stock code, name and setcode in a Bundle. Nothing happens at all when
 * the stock JSON is null, and that includes the special ids.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.DialogView.GroupSelectDialog;
import com.syvitix.javaControlV2.ItemDispatcher;
import com.syvitix.javaControlV2.ShareHelper;
import com.syvitix.menu.MenuItem;

import org.json.JSONObject;

class ItemClickDispatcher {

    /**
     * 统一处理菜单项点击事件：先特殊处理，否则走默认处理
     * @param context 上下文
     * @param theItemInfo 点击的菜单项
     * @param base ZdyToolBase
     * @param jsobj 数据
     */
    static void dispatchItemClick(Context context, MenuItem theItemInfo, ZdyToolBase base, JSONObject jsobj) {
        if (jsobj == null) return;
        // 1. 先处理特殊类型
        if (dispatchSpecial(context, theItemInfo, base, jsobj)) return;
        // 2. 默认处理
        if (theItemInfo != null) {
            ItemDispatcher theZdyListViewClickProcess = new ItemDispatcher(context);
            Bundle data = new Bundle();
            data.putString("zqdm", jsobj.optString("zqdm"));
            data.putString("zqname", jsobj.optString("zqname"));
            data.putString("domain", jsobj.optString("setcode"));
            data.putInt("domain", jsobj.optInt("setcode"));
            // The item itself decides what ItemDispatcher does; this method only supplies the
            // stock fields.
            theZdyListViewClickProcess.executeAction(theItemInfo, data);
        }
    }

    // ========== 特殊菜单项处理 ==========
    private static boolean dispatchSpecial(Context context, MenuItem theItemInfo, ZdyToolBase base,JSONObject jsobj) {
        // A null item or a null id is treated as not special and falls through to the default
        // path, which in turn skips a null item.
        if (theItemInfo == null || theItemInfo.id == null) return false;
        switch (theItemInfo.id) {
            // a. 归类本股
            case "GGMORE_ZXGFZ":
                showAddToGroupDialog(context, jsobj);
                return true;

            // b. 打开证券信息页
            case "GGMORE_XSFXT":
                openZqInfoPage(jsobj);
                return true;

            // c. 回调通知
            case "FXTCMFB":
                // This only notifies the owning tool's callback with the item id and an empty
                // parameter; anything further is up to the callback.
                base.notifyCallback(theItemInfo.id,"");
                return true;

            // d. 分享 GGMore
            case "GGMore":
                ShareHelper share = new ShareHelper(context);
                share.setCurrentStock(jsobj.optString("zqdm"),jsobj.optInt("setcode"));
                // Same ColNum rule as the tools: digits only, so for example "3" gives three grid
                // columns, and anything else keeps the default.
                String val = theItemInfo.getRunParam("ColNum");
                if(!TextUtils.isEmpty(val)&&TextUtils.isDigitsOnly(val)) {
                    share.setGridColumns(Integer.parseInt(val));
                }
                share.showSharePopupWindow(theItemInfo.id,true,null);
                return true;

            default:
                return false;
        }
    }

    // ---------- 以下为内部工具函数 ----------

    private static void showAddToGroupDialog(Context context, JSONObject jsobj) {
        GroupSelectDialog addToGroup = new GroupSelectDialog(context);
        addToGroup.setStockCode(jsobj.optString("zqdm"), jsobj.optInt("setcode"));
        addToGroup.showDialog();
    }


    /**
     * The page receives the stock as a JSON string under ZQINFO, with setcode stored as domain.
     * Missing fields become an empty string or 0.
     */
    private static void openZqInfoPage(JSONObject jsobj) {
        //生成个股JSON
        JSONObject jsZqInfo = new JSONObject();
        try {
            jsZqInfo.put("zqdm", jsobj.optString("zqdm"));
            jsZqInfo.put("zqname", jsobj.optString("zqname"));
            jsZqInfo.put("domain", jsobj.optInt("setcode"));
        } catch (Exception e) {
        }
        Bundle theBundle = new Bundle();
        theBundle.putString("ZQINFO", jsZqInfo.toString());
        AppManager.getInstance().openView(792920064, 2, theBundle);
    }
}
