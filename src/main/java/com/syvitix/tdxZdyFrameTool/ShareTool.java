/*
 * Bottom-bar share tool: messages keep the current stock code and setcode, and a click opens a
 * ShareHelper share popup for that stock, laid out with the item's ColNum columns.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.text.TextUtils;

import com.syvitix.javaControlV2.ShareHelper;
import com.syvitix.menu.MenuItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个股分享工具
 */
public class ShareTool extends ZdyToolBase {
    private String zqCode;
    private int mSetCode;
    public ShareTool(Context context) {
        super(context);
    }

    @Override
    protected void onToolClick() {
        if (!isDoubleClick()){
            ShareHelper share = new ShareHelper(mContext);
            share.setCurrentStock(zqCode,mSetCode);
            // Without a bound item no popup is shown, although the helper has already been created
            // and given the stock.
            if(itemInfo!=null){
                String val = itemInfo.getRunParam("ColNum");
                if(!TextUtils.isEmpty(val)&&TextUtils.isDigitsOnly(val)) {
                    share.setGridColumns(Integer.parseInt(val));
                }
                share.showSharePopupWindow(itemInfo.id,true,null);
            }
        }
    }

    @Override
    public void bind(MenuItem theItem) {
        super.bind(theItem);
    }

    @Override
    public String handleMsg(String szMsg, String szParam) {
        try {
            // Every message type is parsed the same way. Only a non-empty parameter updates the
            // stock, and missing fields become "" and 0.
            if (szParam != null && !szParam.isEmpty()) {
                JSONObject jsonObject = new JSONObject(szParam);
                zqCode = jsonObject.optString("zqdm");
                mSetCode = jsonObject.optInt("setcode");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
