/*
 * Bottom-bar tool for trading the current stock: a click opens a TabPopupTool popup anchored at
 * the button, and string messages feed that popup the stock code, a clicked price and the login
 * result, or close and destroy it. The popup only knows which stock to trade once a SetStkInfo
 * message has been handled.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Descripthon:个股交易
 */
public class GgTradeTool extends ZdyToolBase {
    private TabPopupTool ggTradeController;

    public GgTradeTool(Context context) {
        super(context);
        ggTradeController = new TabPopupTool(context, this);
    }

    @Override
    protected void onToolClick() {
        super.onToolClick();
        // A second click within one second is ignored, so a quick double tap opens the popup only
        // once.
        if (!isDoubleClick()){
            ggTradeController.showPopup(this.getView(), itemInfo);
        }
    }

    @Override
    public String handleMsg(String szMsg, String szParam) {
        if(szMsg!=null&&!szMsg.isEmpty()){
            if(szMsg.equals("SetStkInfo")) {
                if (szParam != null) {
                    try {
                        JSONObject theJson = new JSONObject(szParam);
                        // zqdm is required: if it is missing, getString throws, the exception is
                        // printed and the stock is left unchanged. setcode falls back to 0.
                        String szCode=theJson.getString("zqdm");
                        int nSetcode=theJson.optInt("setcode");
                        ggTradeController.setStockCode(nSetcode,szCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else if(szMsg.equals("ClickPrice")){
                if (szParam != null) {
                    try {
                        JSONObject theJson = new JSONObject(szParam);
                        // The price is passed on as the raw string, for example "12.34", and is
                        // not parsed as a number.
                        String szPrice=theJson.getString("Price");
                        ggTradeController.getPopupTool().updatePrice(szPrice);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else if(szMsg.equals("LoginSuc")){
                // The login payload is the pending trade type, passed on unparsed, including null.
                ggTradeController.getPopupTool().dispatchTradeAction(szParam);
            }else if(szMsg.equals("HqggExitGgTrade")){
                if(ggTradeController!=null) {
                    ggTradeController.dismissPopup();
                }
                ggTradeController.onDestroy();
            }
        }
        // Every message, handled or not, is answered with an empty string.
        return "";
    }
}
