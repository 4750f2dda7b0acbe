/*
 * Bottom-bar tool that toggles the current stock's membership in the Zxg list kept by AppManager
 * and mirrors that membership on its button. SetStkInfo stores the code and setcode and sets the
 * label and icon from IsInZxg. A click acts on the list, then queries membership again to choose
 * the toast, label and icon.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import com.syvitix.AndroidCore.AppManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自选股切换 工具
 */
public class ZxgToggleTool extends ZdyToolBase{

    private int mSetcode;

    private String mstrCode;

    public ZxgToggleTool(Context context) {
        super(context);
    }

    @Override
    protected void onToolClick() {
        super.onToolClick();
        boolean bInZxg=AppManager.getInstance().IsInZxg(mstrCode,mSetcode);
        // When the stock is already listed, sendZxgNotify is called instead of AddZxg.
        if(bInZxg) {
            AppManager.getInstance().sendZxgNotify(mstrCode, mSetcode);
        } else {
            AppManager.getInstance().AddZxg(mstrCode, mSetcode);
        }
        // Membership is queried again after the call, so the toast and label follow the list's
        // actual state rather than an assumed outcome.
        if (AppManager.getInstance().IsInZxg(mstrCode,mSetcode)) {
            AppManager.getInstance().ToastTs("已添加自选");
            button.setText("删自选");
            button.setIconRes(itemInfo.image + "_del", itemInfo.image + "_del_p");  //动态切换图标
        }else{
            AppManager.getInstance().ToastTs("已删除自选");
            button.setText("加自选");
            button.setIconRes(itemInfo.image + "_add", itemInfo.image + "_add_p");
        }
    }

    @Override
    public String handleMsg(String szMsg, String szParam) {
        if(szMsg!=null&&!szMsg.isEmpty()){
            if(szMsg.equals("SetStkInfo")){
                JSONObject theJson;
                if (szParam != null) {
                    try {
                        theJson = new JSONObject(szParam);
                        // zqdm is required and setcode defaults to 0. itemInfo must already be
                        // bound, because its image name builds the icon names; for example, image
                        // "zx" gives "zx_del" and "zx_del_p".
                        mstrCode=theJson.getString("zqdm");
                        mSetcode=theJson.optInt("setcode");
                        boolean bInZxg=AppManager.getInstance().IsInZxg(mstrCode,mSetcode);
                        if(bInZxg) {
                            button.setText("删自选");
                            button.setIconRes(itemInfo.image + "_del", itemInfo.image + "_del_p");  //动态切换图标
                        }else{
                            button.setText("加自选");
                            button.setIconRes(itemInfo.image + "_add", itemInfo.image + "_add_p");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Every message is answered with an empty string.
        return "";
    }

}
