/*
 * Bottom-bar tool that, on a click, opens a grid popup for its bound menu item's id. A chosen
 * entry is sent through ItemClickDispatcher together with the last stock info received. Stock info
 * comes from SetStkInfo messages; until one has been parsed, stkInfo is null and the dispatcher
 * ignores every selection.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.syvitix.javaControlV3.ItemPopupMenu;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxUtil.CommonHelper;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Use:使用Gridpopwindow显示结果
 * Descripthon:栅格
 */
public class GridMenuTool extends ZdyToolBase {

    private JSONObject stkInfo;

    public GridMenuTool(Context context) {
        super(context);
    }

    @Override
    public String handleMsg(String szMsg, String szParam) {
        if(szMsg!=null) {
            if ((szMsg.contentEquals("SetStkInfo"))) {
                try {
                    // If parsing fails, the previous stock info is kept.
                    this.stkInfo = new JSONObject(szParam);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 触发点击事件
     */
    @Override
    protected void onToolClick() {
        super.onToolClick();
        if (!isDoubleClick()){
            // A new popup is built on every accepted click, so no popup state carries over between
            // openings.
            ItemPopupMenu gridPopWindow= new ItemPopupMenu(mContext);
            if(itemInfo!=null){
                // ColNum sets the column count only when it is all digits. For example, "4" gives
                // four columns, while an empty value or "4a" keeps the popup's default.
                String val = itemInfo.getRunParam("ColNum");
                if(!TextUtils.isEmpty(val)&&TextUtils.isDigitsOnly(val)) {
                    gridPopWindow.setColumnCount(Integer.parseInt(val));
                }
                gridPopWindow.showPopup(itemInfo.id,null,true);
            }
            gridPopWindow.setPopupListener(new ItemPopupMenu.PopupListener() {
                @Override
                public void onItemSelected(MenuItem theItemInfo) {
                    ItemClickDispatcher.dispatchItemClick(mContext, theItemInfo, GridMenuTool.this, stkInfo);
                }
                @Override
                public void onDismiss() {
                    // Twenty milliseconds after the popup closes, the window alpha is set back to
                    // 1.0, posted through a Handler on the current thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommonHelper.setWindowAlpha(mContext, 1.0f);
                        }
                    }, 20L);
                }
            });

        }
    }
}
