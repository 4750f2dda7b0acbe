/*
 * Acts as a DataService that, once initialized, registers itself with AppManager, maps numeric
 * function codes to dialog and view classes, and answers string commands sent through
 * requestWithCallback. Most commands open a dialog, update shared settings through ZdyFxtSettings,
 * or pass JSON to helper methods whose results go back through the callback. getHandle hands out
 * one cached ViewFactory that does no work of its own: it looks up other pages by name on the
 * AppHost and forwards queries and view creation to their handles. initialize must run before any
 * other call, since the commands and the factory read the context, host and flag store it sets.
 */
package com.syvitix.hq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.ActivityResultHost;
import com.syvitix.AndroidCore.AppHost;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.DataService;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.HqZoneConfig;
import com.syvitix.AndroidCore.NoFuncControlView;
import com.syvitix.AndroidCore.ViewFactory;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.DialogView.GroupSelectDialog;
import com.syvitix.DialogView.SearchGgDialog;
import com.syvitix.DialogView.SearchGgDialogV2;
import com.syvitix.DialogView.SetFxmsDialog;
import com.syvitix.DialogView.SetNetDialog;
import com.syvitix.DialogView.SetParameterDialog;
import com.syvitix.DialogView.SetSkinDialog;
import com.syvitix.DialogView.SetTextSizeDialog;
import com.syvitix.DialogView.SetTimeDialog;
import com.syvitix.DialogView.SetYyszDialog;
import com.syvitix.DialogView.SetZdysDialog;
import com.syvitix.DialogView.SingleSelDialog;
import com.syvitix.DialogView.WebViewDialog;
import com.syvitix.DialogView.XtInfoDialog;
import com.syvitix.DialogView.YhfkDialog;
import com.syvitix.View.UIHqScrollView;
import com.syvitix.View.UIHqscScrollView;
import com.syvitix.View.UIPushMsgContView;
import com.syvitix.View.UITdxPushMsgListView;
import com.syvitix.View.UITdxPushMsgScrollView;
import com.syvitix.View.UIZhpmScrollView;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.TdxJsonObject;
import com.syvitix.tdxZdyFrameTool.ToolRegistry;
import com.syvitix.zxgListView.UIZsHqZxgEditView;
import com.syvitix.zxgListView.UIZsHqZxgView;
import com.syvitix.zxgListView.ZxgFlagStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HqModule implements DataService {

    /**
     * Shared by every instance and starts at 1, so the first nextId() call returns 1 and the
     * second returns 2, because the post-increment hands back the value before adding.
     */
    private static int idCounter = 1;

    public static int nextId() {
        return idCounter++;
    }

    private Context mContext;
    private ViewFactory hqProvider;
    private AppHost appCore;
    /**
     * Static, so one store serves the whole process: initialize builds it only on the first call,
     * and later calls keep the one made with the first context. It stays null until then, which is
     * why the flag commands check it.
     */
    public static ZxgFlagStore zxgManager;
    /**
     * Holds the last dialog opened by openpyxgdialog; dismissing does not clear it, so the
     * factory's handleActivityResult keeps forwarding results to that dialog.
     */
    private SearchGgDialogV2 searchDialog = null;

    @Override
    public void initialize(AppHost theAppCoreIn, Context context) {

        mContext = context;
        appCore = theAppCoreIn;
        AppManager.getInstance().registerModule("tdxHqModule", this);
        if (zxgManager == null)
            zxgManager = new ZxgFlagStore(context);

        //按功能号注册对话框和视图
        ViewManager.registerView(805437440, SingleSelDialog.class);
        // Several codes share one class: SingleSelDialog, XtInfoDialog and UIHqScrollView are each
        // registered under more than one code, so the class alone does not tell which code opened
        // it.
        ViewManager.registerView(805568512, SearchGgDialog.class);
        ViewManager.registerView(806092800, SingleSelDialog.class);
        ViewManager.registerView(805961728, SetNetDialog.class);
        ViewManager.registerView(805830656, SetParameterDialog.class);
        ViewManager.registerView(822083584, SetSkinDialog.class);
        ViewManager.registerView(824180736, SetYyszDialog.class);
        ViewManager.registerView(823132160, SetZdysDialog.class);
        ViewManager.registerView(827326464, SetFxmsDialog.class);
        ViewManager.registerView(805765120, SetTimeDialog.class);
        ViewManager.registerView(810549248, XtInfoDialog.class);
        ViewManager.registerView(811597824, XtInfoDialog.class);
        ViewManager.registerView(812646400, XtInfoDialog.class);
        ViewManager.registerView(815792128, WebViewDialog.class);
        ViewManager.registerView(788987904, UIHqScrollView.class);
        ViewManager.registerView(793116672, UIHqScrollView.class);
        ViewManager.registerView(789118976, UIZhpmScrollView.class);
        ViewManager.registerView(789839872, UIHqscScrollView.class);
        ViewManager.registerView(790233088, UITdxPushMsgListView.class);
        ViewManager.registerView(790298624, UITdxPushMsgScrollView.class);
        ViewManager.registerView(790364160, UIPushMsgContView.class);
        ViewManager.registerView(790429696, UIZsHqZxgView.class);
        ViewManager.registerView(790495232, UIZsHqZxgEditView.class);
        ViewManager.registerView(825229312, YhfkDialog.class);
        ViewManager.registerView(829423616, SetTextSizeDialog.class);

        ToolRegistry.registerAll();
    }

    @Override
    public void close(Context context) {

    }

    @Override
    public String requestWithCallback(String msg, String msg2, MessageCallback callback) {
        // Sentinel returned for a null message, for any message not matched below, and for
        // CopyFileFinish and ProcessAddToGroup, whose branches never overwrite it; every other
        // handled command returns an empty string or a label.
        String szback = "#NoProcess#";
        if(msg == null)
            return szback;

        if (msg.equalsIgnoreCase("CopyFileFinish"))
        {
            // Swaps the stored context for the live activity once it exists, so dialogs built
            // later (the search and group dialogs, and the factory's fallback layout) get the
            // activity as their context; with no activity the initialize context is kept.
            if (appCore.getActivity() != null)
                mContext = appCore.getActivity();
        } else if (msg.equals("openpyxgdialog")) {
            // A new dialog is built on every open and replaces the stored reference; the previous
            // one is not dismissed here.
            searchDialog = new SearchGgDialogV2(mContext, msg2);
            searchDialog.showDialog();
            szback = "";
        } else if (msg.equals("closepyxgdialog")) {
            if (searchDialog != null)
                searchDialog.dismiss();
            szback = "";
        } else if (msg.equals("OPENXSFXTDIALOG"))
        {
            Bundle bunforfx = new Bundle();
            bunforfx.putString("ZQINFO", msg2);
            AppManager.getInstance().openView(792920064, 2, bunforfx);
            szback = "";
        } else if (msg.equals("OPENSETPZDJVIEW"))
        {
            AppManager.getInstance().ToastTs("请在对应界面直接操作");
            szback = "";
        } else if (msg.equalsIgnoreCase("zxgtflag")) {
            // Both flag commands do nothing before initialize has created the store, yet still
            // report an empty-string result.
            if (zxgManager != null)
                zxgManager.loadZxgFlags(msg2);
            szback = "";
        } else if (msg.equalsIgnoreCase("zxgrpflag")) {
            if (zxgManager != null)
                zxgManager.loadOtherFlags(msg2);
            szback = "";
        }else if (msg.equalsIgnoreCase("Zxing_Zb_Share")) {
            JSONObject jObject = null;
            // Expects JSON with string fields id and data; StorageType falls back to 0 when
            // absent. A parse failure is only printed, skips the callback, and the command still
            // returns an empty string.
            try {
                jObject = new JSONObject(msg2);
                // Read only for its effect: getString throws when id is absent, so the install and
                // the callback are both skipped.
                jObject.getString("id");
                String uriContent = jObject.getString("data");
                int nStorageType = jObject.optInt("StorageType");
                int nStat = installIndicator(uriContent, nStorageType);
                // The status is sent as text, so the callback receives "1" or "0", never an int.
                callback.onMessage(nStat + "", "", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            szback = "";
        } else if (msg.equalsIgnoreCase("zb_is_install")) {
            // Invalid JSON returns an empty string at once without invoking the callback; the try
            // below guards the parse again, and a null object leads to the same early empty
            // return.
            if (!ZdyFxtSettings.getInstance().isJsonValid(msg2)) {
                return "";
            }
            JSONObject jsObj = null;
            try {
                jsObj = new JSONObject(msg2);
            } catch (Exception e) {
            }
            if (jsObj == null) {
                return "";
            }
            // ids should hold a JSON array of codes, either as text such as ["A","B"] or as a
            // nested array, since optString turns a nested value into its JSON text.
            String ids = jsObj.optString("ids", "");
            String szBack = buildAcStatus(ids);
            callback.onMessage(szBack, "", "");
            szback = "";
        } else if (msg.equalsIgnoreCase("SetHqZoneInfo")) {
            HqZoneConfig.setZoneFileName(msg2);
            szback = "";
        } else if (msg.equalsIgnoreCase("#GetColorSet#")) {
            // Converts the stored style number to its display name through the same settings
            // singleton.
            int nStyle = ZdyFxtSettings.getInstance().getKxlx();
            szback = ZdyFxtSettings.getInstance().getKxStyleName(nStyle);
        } else if (msg.equalsIgnoreCase("#GetFxMode#")) {
            // Returns one of two fixed mode labels: the first only when getHqggFx() is exactly 3,
            // the second for every other value, such as 2 or 0.
            if (ZdyFxtSettings.getInstance().getHqggFx() == 3)
                szback = "三图模式";
            else
                szback = "两图模式";
        }
        else if (msg.equals("ProcessAddToGroup")) {
            try
            {
                // Missing code or setcode fall back to an empty string and 0, and the dialog opens
                // anyway; only malformed JSON stops it, and either way the result stays
                // #NoProcess#.
                JSONObject theJsonParam = new JSONObject(msg2);
                String szCode = theJsonParam.optString("code");
                int nSetcode = theJsonParam.optInt("setcode");
                // Built on the current context, which CopyFileFinish may have replaced with the
                // activity.
                GroupSelectDialog addToGroup = new GroupSelectDialog(mContext);
                addToGroup.setStockCode(szCode,nSetcode);
                addToGroup.showDialog();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return szback;
    }

    @Override
    public String query2(String objFuncName, String param) {
        // Handles no queries: every call returns the #NoProcess# sentinel.
        return "#NoProcess#";
    }

    @Override
    public String executeWithCallback(String tdxFuncName, String tdxFuncParam, String tdxCallBack, String tdxCallBackFuncName, ResultCallback callback) {
        // Always returns null; no function is run here.
        return null;
    }

    @Override
    public Object getHandle() {
        // Builds the factory on first use and returns the same instance afterwards. The anonymous
        // class reads appCore, mContext and searchDialog from this module at call time, so later
        // changes, such as a new search dialog or an activity context, are seen by the existing
        // factory.
        if(hqProvider == null) {
            hqProvider = new ViewFactory() {
                @Override
                public Object callFunction(String szkey, String szParam)
                {
                    Object oback = null;
                    // A null or empty key returns null before the switch, since switching on a
                    // null String would throw NullPointerException.
                    if(szkey == null || szkey.isEmpty())
                        return oback;
                    DataService theModuleIn;
                    switch (szkey)
                    {
                        // Both keys go to the page registered as tdxHqggModule; its handle must
                        // implement HqGgModuleApi or the cast throws ClassCastException. Null
                        // comes back when the host, page or handle is missing.
                        case ("tdxFstUnit"):
                        case ("MobileFXT"):
                            if(appCore != null)
                            {
                                theModuleIn = appCore.getPage("tdxHqggModule");
                                if(theModuleIn != null)
                                {
                                    HqGgModuleApi theHQGGIn = (HqGgModuleApi)theModuleIn.getHandle();
                                    if(theHQGGIn != null)
                                        oback = theHQGGIn.query(szkey, szParam);
                                }
                            }
                            break;
                        case ("mobileHqscZone"):
                            // Routed to the page registered as tdxHqdgModule, whose handle must
                            // implement HqDgModuleApi; appCore must already be set by initialize
                            // for this key.
                            theModuleIn = appCore.getPage("tdxHqdgModule");
                            if(theModuleIn != null)
                            {
                                HqDgModuleApi theHQDGIn = (HqDgModuleApi)theModuleIn.getHandle();
                                if(theHQDGIn != null)
                                    oback = theHQDGIn.query(szkey, szParam);
                            }
                            break;
                        // Any other key yields null.
                        default:
                            break;
                    }
                    return oback;
                }

                @Override
                public NoFuncControlView createItem(String[] szBuyArr, String[] szSellArr, int nNativeViewPtr, OnResultListener thePkClickListener, OnCloseListener theRefreshXxpkListener)
                {
                    // Delegates the whole request to the tdxHqggModule handle and returns null
                    // when that page or its handle is absent; appCore must already be set by
                    // initialize.
                    DataService theModuleIn = appCore.getPage("tdxHqggModule");
                    if(theModuleIn != null)
                    {
                        HqGgModuleApi theHQGGIn = (HqGgModuleApi)theModuleIn.getHandle();
                        if(theHQGGIn != null)
                            return  theHQGGIn.createPkView(szBuyArr, szSellArr, nNativeViewPtr, thePkClickListener, theRefreshXxpkListener);
                    }
                    return null;
                }

                @Override
                public View createView(MenuItem theItemInfo, ArrayList<NoFuncControlView> theZoneList, ActivityResultHost theParantView, int ZONEIDBASE)
                {
                    // Delegates to the tdxHqdgModule handle; when that page or handle is absent,
                    // an empty LinearLayout on the current context is returned, so the caller gets
                    // a View rather than null in that case.
                    DataService theModuleIn = appCore.getPage("tdxHqdgModule");
                    if(theModuleIn != null)
                    {
                        HqDgModuleApi theHQDGIn = (HqDgModuleApi)theModuleIn.getHandle();
                        if(theHQDGIn != null)
                            return theHQDGIn.createView(theItemInfo, theZoneList, theParantView, ZONEIDBASE);
                    }

                    return new LinearLayout(mContext);
                }

                @Override
                public int handleActivityResult(int requestCode, int resultCode, Intent data) {
                    // Hands the result to the last search dialog opened, even a dismissed one, and
                    // returns its value; if no dialog was ever opened it returns 1.
                    if (searchDialog != null)
                        return searchDialog.onActivityResult(requestCode, resultCode, data);
                    return 1;
                }
            };
        }
        return hqProvider;
    }

    /**
     * Installs a shared indicator through ZdyFxtSettings and turns the outcome into 1 or 0,
     * showing a toast on each path except a null reply. The reply must be JSON whose result field
     * is nonzero for success, and a missing result counts as 0. Example: {"result":0,"msg":"bad"}
     * shows the failure toast with bad appended and returns 0, while {"result":1} shows the
     * success toast and returns 1.
     */
    public int installIndicator(String szZbInfo, int nStorageType) {
        String szBack = ZdyFxtSettings.getInstance().addShareZb(szZbInfo, nStorageType);
        int nRet = 1;
        if (szBack != null) {
            JSONObject jsObj = null;
            try {
                jsObj = new TdxJsonObject(szBack);
                int nOk = jsObj.optInt("result", 0);
                if (nOk != 0)
                    AppManager.getInstance().ToastTs("\r\n指标安装成功.\r\n");
                else {
                    AppManager.getInstance().showToast("\r\n指标安装失败\r\n\r\n" + jsObj.optString("msg", ""), 0, 1, 3);
                    nRet = 0;
                }
            } catch (Exception e) {
                // A reply that is not parseable JSON shows a generic failure toast without any
                // message text.
                AppManager.getInstance().ToastTs("\r\n指标安装失败.\r\n");
                nRet = 0;
            }
        } else
            nRet = 0;

        return nRet;
    }

    /**
     * Builds a JSON object that maps each code in a JSON array string to 1 when checkZbExists
     * finds it and to 0 otherwise; null or unparseable input gives {}. For ["A","B"] where only A
     * exists, the result is {"A":1,"B":0}, and a repeated code just writes the same value to its
     * own key again.
     */
    public String buildAcStatus(String szArr) {
        JSONObject jsObjBack = new JSONObject();
        if (szArr == null)
            return jsObjBack.toString();
        JSONArray jsArr = null;
        try {
            jsArr = new JSONArray(szArr);
        }catch (Exception e) {}
        if (jsArr == null)
            return jsObjBack.toString();

        for (int i = 0; i < MarketUtil.MIN(jsArr.length(), 10000); i++) {
            // Non-string entries are checked by their text form, so [5] is looked up as "5".
            String szAcCode = jsArr.optString(i, "");
            try {
                // A failure from checkZbExists or put drops only that code, and the loop moves on
                // to the next entry.
                if (ZdyFxtSettings.getInstance().checkZbExists(szAcCode))
                    jsObjBack.put(szAcCode, 1);
                else
                    jsObjBack.put(szAcCode, 0);
            } catch (Exception e) {}
            
        }
        return jsObjBack.toString();
    }
}
