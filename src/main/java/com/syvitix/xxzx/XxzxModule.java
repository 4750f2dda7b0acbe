/*
 * Registers this module's views with ViewManager under numeric view IDs and registers itself with
 * AppManager, then answers requests by function name through requestWithCallback. A
 * "CopyFileFinish" request swaps mContext to the host activity, shows the market-data notice and
 * may start token login; "QueryMsgCount" turns a stored column config into a count request; other
 * names start WeChat login or the share screen. getHandle lazily builds one MessageSource that
 * lazily builds one StockSubscribeManager. Controllers and the subscribe manager keep whichever
 * mContext was current when they were first created.
 */
package com.syvitix.xxzx;

import android.content.Context;
import android.content.Intent;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.AppHost;
import com.syvitix.AndroidCore.DataService;
import com.syvitix.AndroidCore.MessageSource;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidNew.wxapi.WBShareActivity;
import com.syvitix.tdxMsgZx.MsgClickContentView;
import com.syvitix.tdxMsgZx.MsgContentWebView;
import com.syvitix.tdxMsgZx.MsgDylmEditView;
import com.syvitix.tdxMsgZx.MsgNoticeView;
import com.syvitix.tdxMsgZx.MsgZxContentScrollView;
import com.syvitix.tdxUtil.PreferenceStore;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.yht.StockSubscribeManager;
import com.syvitix.yht.UICxGgTxView;
import com.syvitix.yht.UIDyTxView;
import com.syvitix.yht.UIGrzlView;
import com.syvitix.yht.UIOneKeyRegisterView;
import com.syvitix.yht.UISetGgTxView;
import com.syvitix.yht.UISetPsswordView;
import com.syvitix.yht.UISetZxDyView;
import com.syvitix.yht.UISfUnbindView;
import com.syvitix.yht.UIYhtGhzcView;
import com.syvitix.yht.UIYhtGrzxViewV2;
import com.syvitix.yht.UIYhtLoginView;
import com.syvitix.yht.UIYhtLoginViewEx;
import com.syvitix.yht.UIYhtWdscView;
import com.syvitix.yht.UIYhtXgmmView;
import com.syvitix.yht.UIYhtXgsjhView;
import com.syvitix.yht.UIYhtZcView;
import com.syvitix.yht.UIYhtZhglView;
import com.syvitix.yht.YhtLoginController;
import com.syvitix.yht.WxLoginController;
import com.syvitix.yht.tdxSystemTxView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XxzxModule implements DataService {
    /**
     * Host supplied to initialize; read again on "CopyFileFinish" to pick up the current activity.
     */
    private AppHost appCore;
    /**
     * Built once on the first getHandle call and returned on every later call.
     */
    private MessageSource provider;
    /**
     * Created on the first "WxLogin" request and reused afterwards, so it keeps the context
     * current at that moment.
     */
    private WxLoginController mUIYhtLoginViewExCtroller = null;
    private YhtLoginController mYhtLoginViewCtroller = null;
    /**
     * Starts as the context passed to initialize and is replaced by the host activity on
     * "CopyFileFinish" when one exists.
     */
    private Context mContext;
    private StockSubscribeManager subscribeManager;

    @Override
    public void initialize(AppHost appHost, Context context) {
        mContext = context;
        appCore = appHost;
        // Registered under this name so other parts can look the module up through AppManager.
        AppManager.getInstance().registerModule("tdxXXZXModule", this);

        ViewManager.registerView(0x10020000, UIYhtLoginView.class);
        ViewManager.registerView(0x63030000, UIYhtLoginViewEx.class);
        ViewManager.registerView(0x63040000, UIYhtZcView.class);
        ViewManager.registerView(0x71130000, UIYhtGhzcView.class);
        ViewManager.registerView(0x63060000, UIYhtXgmmView.class);
        ViewManager.registerView(0x63070000, UIYhtXgsjhView.class);
        ViewManager.registerView(0x63080000, UIYhtZhglView.class);
        ViewManager.registerView(0x63090000, UIDyTxView.class);
        ViewManager.registerView(0x63100000, UISetGgTxView.class);
        ViewManager.registerView(0x63300000, UICxGgTxView.class);
        ViewManager.registerView(0x63400000, UISetZxDyView.class);
        ViewManager.registerView(0x63500000, UIGrzlView.class);
        ViewManager.registerView(0x63600000, UISfUnbindView.class);
        ViewManager.registerView(0x2F270000, MsgDylmEditView.class);
        ViewManager.registerView(0x62D00000, MsgZxContentScrollView.class);
        ViewManager.registerView(0x63000000, MsgClickContentView.class);
        ViewManager.registerView(0x71050000, MsgNoticeView.class);
        ViewManager.registerView(0x63050000, UIYhtGrzxViewV2.class);
        ViewManager.registerView(0x63800000, UIYhtWdscView.class);
        ViewManager.registerView(0x63900000, MsgContentWebView.class);
        ViewManager.registerView(0x71020000, UIOneKeyRegisterView.class);         //一键注册
        ViewManager.registerView(0x71030000, UISetPsswordView.class);
        ViewManager.registerView(0x71040000, tdxSystemTxView.class);              //系统通知
        // This is the second ID mapped to UIYhtZcView; the first is registered above.
        ViewManager.registerView(0x51a00000, UIYhtZcView.class);
    }

    @Override
    public void close(Context context) {

    }

    @Override
    public String query2(String tdxFuncName, String tdxParam) {

        // "#NoProcess#" tells the caller this module did not handle the function.
        return "#NoProcess#";
    }

    @Override
    public String requestWithCallback(String tdxFuncName, String tdxFuncParam, DataService.MessageCallback tdxCallBack) {
        String strRet = "#NoProcess#";

        // Only this name is matched ignoring case; the other names must match exactly.
        if (tdxFuncName.equalsIgnoreCase("CopyFileFinish")) {
            if (appCore.getActivity() != null)
                mContext = appCore.getActivity();

            applyStartupNotices();
            // Even after doing its work, this branch reports the call as not handled.
            strRet = "#NoProcess#";

        } else if (tdxFuncName.equals("QueryMsgCount")) {
            QueryMsgCount();
            strRet = "#ProcessED#";
        } else if (tdxFuncName.equals("WxLogin")) {
            if (mUIYhtLoginViewExCtroller == null) {
                mUIYhtLoginViewExCtroller = new WxLoginController(mContext);
            }

            mUIYhtLoginViewExCtroller.loginWithWeChat();
            strRet = "#ProcessED#";

        } else if (tdxFuncName.equals("MORE_FXDWB")) {
            // 打开分享界面
            String szFileName = tdxFuncParam;
            // A null or empty path starts nothing, yet the branch still returns "#ProcessED#".
            if (szFileName != null && !szFileName.isEmpty()) {
                Intent intent = new Intent();
                intent.setClass(mContext, WBShareActivity.class);
                intent.putExtra("PicPath", szFileName);//只传递图片的地址加载
                intent.putExtra("GGType", 1.0);
                // The intent is built against mContext, but it is launched from AppManager's
                // current activity.
                AppManager.getInstance().getActivity().startActivity(intent);
            }
            strRet = "#ProcessED#";

        }else if (tdxFuncName.equals("shareToWB")) {
            //调用分享界面
            Intent intent = new Intent();
            intent.setClass(AppManager.getInstance().getActivity(), WBShareActivity.class);
            try {
                JSONObject jsonObject = new JSONObject(tdxFuncParam);
                // Every key of the JSON object is copied into the intent's extras by MarketUtil.
                MarketUtil.jsonToIntent(jsonObject, intent);
                AppManager.getInstance().getActivity().startActivity(intent);
                strRet = "#ProcessED#";
            } catch (JSONException e) {
                // On malformed JSON no activity starts and strRet stays "#NoProcess#".
                e.printStackTrace();
            }

        } else {
            strRet = "#NoProcess#";
        }
        return strRet;
    }

    @Override
    public String executeWithCallback(String tdxFuncName, String tdxFuncParam, String tdxCallBack, String tdxPageID, DataService.ResultCallback callback) {
        // Returns null for every function name rather than one of the string markers.
        return null;
    }

    @Override
    public Object getHandle() {
        if (provider == null) {
            provider = new MessageSource() {
                @Override
                public void setMessageListener(OnMessagesListener listener) {
                    if(subscribeManager ==null){
                        subscribeManager = new StockSubscribeManager(mContext);
                    }
                    subscribeManager.setListener(listener);
                    subscribeManager.requestSubscribes();
                }
            };
        }
        return provider;
    }

    private void QueryMsgCount() {
        // Returns silently when no message service is active or the user is not logged in.
        if (AppManager.getInstance().getMsgZxManager().getActiveService() == null) {
            return;
        }

        if (AppManager.getInstance().getMsgZxManager().isLoggedIn()) {
            try {
                //查询配置信息
                PreferenceStore pref = new PreferenceStore(mContext);
                // Stored column config, parsed by parseMsgList into the columns whose IDs are
                // sent.
                String mMsgContentZx = pref.getString("msg_contenzx");

                //资讯配置信息
                ArrayList<MsgZxContentScrollView.ColumnInfo> mVisitionInfoList = parseMsgList(mMsgContentZx);
                if (mVisitionInfoList == null || mVisitionInfoList.size() == 0) {
                    return;
                }

                JSONArray array = new JSONArray();
                if(mVisitionInfoList != null){
                    for (int i=0;i< mVisitionInfoList.size();i++) {
                        // Only colId is sent, so the request lists the column IDs as a JSON array
                        // such as ["a","c"].
                        array.put(mVisitionInfoList.get(i).colId);
                    }
                }

                String DylmCol = array.toString();
                // A fresh send ID from the root view identifies this request in the message
                // manager's reply.
                int ServiceSendID = AppManager.getInstance().getRootView().GenServiceSendID();
                AppManager.getInstance().getMsgZxManager().requestMessageCategory("XXZX_QUERYMSGCOUNT", DylmCol, "0", ServiceSendID);
            } catch (Exception ex) {
                // Any failure, including a NullPointerException from parseMsgList when the stored
                // string is null, is logged and the query is skipped.
                ex.printStackTrace();
            }
        }
    }

    private void applyStartupNotices() {
        String hqysm = AppManager.getInstance().getHqStringConfig("HQYSM", "行情由示例数据公司提供");
        // Normalizes null to empty, so a null config just suppresses the notice.
        if (hqysm == null) hqysm = "";

        if (hqysm.length() > 0) {
            tdxParam param = new tdxParam();
            // The notice text is sent to the root view as the third field of the parameter object.
            param.setTdxParam(0, 3, hqysm);
            AppManager.getInstance().getRootView().OnViewNotify(0x1000702B, param);
        }

        int sfsssh = AppManager.getInstance().getHqIntConfig("SSGG", 0);
        // Token login runs only when the SSGG config is exactly 1. A new controller is created on
        // each "CopyFileFinish".
        if (sfsssh == 1) {
            //启动自动登录进行token验证
            mYhtLoginViewCtroller = new YhtLoginController(mContext);
            if (mYhtLoginViewCtroller != null) {
                mYhtLoginViewCtroller.loginWithToken();
            }
        }
    }

    /**
     * Parses entries separated by ";" with fields separated by ":". An entry is kept only if it
     * has at least five fields and field 2 is not 1. Example: "a:T:0:x:2;b:U:1:y:3;" keeps only
     * the entry for a. Returns null when the string has no ";" (even a single valid entry), and
     * throws on a null string.
     */
    private ArrayList<MsgZxContentScrollView.ColumnInfo> parseMsgList(String mMessageInfo){
        ArrayList<MsgZxContentScrollView.ColumnInfo> mTabList = null;

        if (!mMessageInfo.isEmpty() && mMessageInfo.contains(";")) {
            mTabList = new ArrayList<>();

            // The -1 limit keeps trailing empty pieces; the empty-string check below skips them.
            String[] tabinfo = mMessageInfo.split(";", -1);
            for (int i = 0; i < tabinfo.length; i++) {
                String itemArray = tabinfo[i];
                if (!itemArray.isEmpty() && itemArray.contains(":")) {
                    String[] infoArray = itemArray.split(":", -1);
                    if (infoArray.length >= 5) {
                        MsgZxContentScrollView.ColumnInfo info;
                        try {
                            int szVisition = Integer.valueOf(infoArray[2]);
                            if(szVisition == 1){
                                // A visibility value of 1 drops the column from the result.
                                continue;
                            }else {
                                info = new MsgZxContentScrollView.ColumnInfo(infoArray[0], infoArray[1], szVisition, infoArray[3], Integer.valueOf(infoArray[4]));
                            }
                        }catch (Exception e){
                            // If field 2 or field 4 is not an integer, the entry is still added,
                            // with 0 and 4 as those values.
                            info = new MsgZxContentScrollView.ColumnInfo(infoArray[0], infoArray[1], 0, infoArray[3], 4);
                        }
                        mTabList.add(info);
                    }
                }
            }
        }

        return mTabList;
    }

}
