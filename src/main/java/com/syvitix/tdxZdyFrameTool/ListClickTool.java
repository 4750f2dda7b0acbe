/*
 * Bottom-bar tool that, when clicked, dispatches its own bound menu item through
 * ItemClickDispatcher, using the stock JSON from the last SetStkInfo message. A click before any
 * stock info has arrived does nothing.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Use:点击后按菜单项本身分发点击事件
 */
public class ListClickTool extends ZdyToolBase {

    private JSONObject stkInfoJson;

    public ListClickTool(Context context) {
        super(context);
    }

    @Override
    public String handleMsg(String szMsg, String szParam) {
        if ("SetStkInfo".equals(szMsg)) {
            try {
                this.stkInfoJson = new JSONObject(szParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Every message is answered with null.
        return null;
    }

    /**
     * 触发点击事件
     */
    @Override
    protected void onToolClick() {
        super.onToolClick();
        if (!isDoubleClick()){
            ItemClickDispatcher.dispatchItemClick(mContext, itemInfo, ListClickTool.this, stkInfoJson);
        }
    }
}
