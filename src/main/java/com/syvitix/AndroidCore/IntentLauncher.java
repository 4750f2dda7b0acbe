/*
 * Handles a launch request from another app and later jumps to a fixed target app.
 * handleIntentParam reads the JSON in the "tdxIntentParam" extra, stores the account info and
 * jump-back flag, and runs the menu item named by "tdxUIID" through an ItemDispatcher. It also
 * sets mJumpPending, which launchTargetApp later consumes to start the target activity. So
 * handleIntentParam must run first, or launchTargetApp does nothing. One shared instance is kept
 * through getInstance.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.syvitix.javaControlV2.ItemDispatcher;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UIPhoneBottomBarV3;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentLauncher{
    public class AccountInfo
    {
        public int mQsid;
        public String mLoginName;
        public int mAccountType;//账号类型
        public int mTradeType;//交易类型
        public int mLoginYyb;//登录营业部

        public  AccountInfo()
        {
            mQsid = 0;
            mLoginName = "";
            mAccountType = 0;
            mTradeType = 0;
            mLoginYyb = 1;
        }

        /**
         * All-or-nothing: getInt and getString throw on a missing key or a wrong type, so any
         * failure resets every field to the constructor defaults and returns false. A partly read
         * object is never kept.
         */
        public boolean parseJson(String szJson)
        {
            boolean ok = true;
            try {
                JSONObject theJsonInfo = new JSONObject(szJson);
                mQsid    = theJsonInfo.getInt("QSID");
                mLoginName = theJsonInfo.getString("DLZH");
                mAccountType = theJsonInfo.getInt("ZHLB");
                mTradeType = theJsonInfo.getInt("JYLX");
                mLoginYyb = theJsonInfo.getInt("LOGINYYB");
            } catch (JSONException e) {
                e.printStackTrace();
                mQsid    = 0;
                mLoginName = "";
                mAccountType = 0;
                mTradeType = 0;
                // The default here is 1, not 0, matching the constructor.
                mLoginYyb = 1;
                ok = false;
            }
            return ok;
        }
    }


    protected boolean mJumpPending = false;//是否处于等待跳转的状态
    protected String mTargetPackage = "com.syvitix.AndroidNewDemoAlpha";//目标包名
    protected String mTargetActivity = "com.syvitix.Android.TdxAndroidActivity";//目标入口
    protected Context mContext;
    protected Activity mActivity;
    protected AccountInfo mAccountInfo;
    protected int mJumpBackFlag = 0;//跳回标识,为0时才打开目标应用

    /**
     * Created lazily by getInstance and shared afterwards; later contexts are ignored.
     */
    protected static IntentLauncher sInstance;
    /**
     * When the context is not the main activity, the current activity comes from AppManager.
     * handleIntentParam and launchTargetApp both need mActivity to be non-null.
     */
    public IntentLauncher(Context context){
        mContext = context;
        if (context instanceof tdxMainActivity){
            mActivity = (Activity)context;
        }else {
            mActivity = AppManager.getInstance().getActivity();
        }
        mAccountInfo = new AccountInfo();
    }
    public void handleIntentParam(){//处理外部传进的参数
        Intent intent = mActivity.getIntent();
        String szIntentParam = intent.getStringExtra("tdxIntentParam");
        if (szIntentParam == null || szIntentParam.isEmpty()){
            return;
        }
        // If the target app is not installed, the method returns before mJumpPending is set, so
        // launchTargetApp will not jump.
        if (!MarketUtil.isAppInstalled(mContext,mTargetPackage)){
            return;
        }
        try {
            JSONObject theJsonIntentParam = new JSONObject(szIntentParam);
            // An absent flag defaults to 0, which lets launchTargetApp open the target app.
            mJumpBackFlag = theJsonIntentParam.optInt("tdxJumpBackFlag", 0);

            //交易账号信息
            String szTradeAccInfo = theJsonIntentParam.optString("tdxTradeAcc");
            // optString returns "" when "tdxTradeAcc" is missing. parseJson then fails and leaves
            // the defaults, and its result is not checked.
            mAccountInfo.parseJson(szTradeAccInfo);
            int qsid = AppManager.getInstance().getCurQsId();
            if (mAccountInfo.mQsid != qsid){
            }

            // This is set before the UIID checks, so a missing or unknown UIID, the credit branch,
            // or a later JSON error still leaves a jump pending.
            mJumpPending = true;
            String szUIID = theJsonIntentParam.optString("tdxUIID");
            if(szUIID == null || szUIID.isEmpty()){
                Toast.makeText(mContext, String.format("UIID为空"), Toast.LENGTH_SHORT).show();
                return;
            }
            MenuItem theItemInfo = MenuConfigManager.getInstance().getItemInfo(szUIID);
            if(theItemInfo == null)
            {
                Toast.makeText(mContext, String.format("UIID:%s未找到对应的菜单", szUIID), Toast.LENGTH_SHORT).show();
                return;
            }
            ItemDispatcher theClickProcess = new ItemDispatcher(mContext);
            // The credit item is shown by selecting a bottom-bar tab instead of executing its
            // action, and no trade info is passed.
            if (szUIID.equals("Trade.Credit")){
                //融资业务，去选中
                if (!theItemInfo.HasBottomBar() && (theItemInfo.parent == null || !theItemInfo.parent.HasBottomBar())){
                    return;
                }
                if (theItemInfo.HasBottomBar()){
                    UIBottomBar theBottomBar = AppManager.getInstance().getViewManager().getBottomBar();
                    if (theBottomBar instanceof UIPhoneBottomBarV3){
                        ((UIPhoneBottomBarV3)theBottomBar).onClickImgBtn(theItemInfo.id, true);
                    }
                }else{
                    UIBottomBar theBottomBar = AppManager.getInstance().getViewManager().getBottomBar();
                    if (theBottomBar instanceof UIPhoneBottomBarV3){
                        Bundle thedata = new Bundle();
                        // "firstgn" is the item's position among its parent's children; for
                        // example, the third child gives 2.
                        int nFirstNo = theItemInfo.parent.children.indexOf(theItemInfo);
                        thedata.putInt("firstgn", nFirstNo);
                        thedata.putBoolean("FromOther", true);
                        ((UIPhoneBottomBarV3)theBottomBar).onClickImgBtn(theItemInfo.parent.id, thedata, true);
                    }
                }
                return;
            }

            // The trade info must be a JSON object. Malformed text throws and is caught below, so
            // the action is skipped.
            String szTradeInfo = theJsonIntentParam.optString("tdxTradeInfo", "");
            Bundle theData = null;//交易信息
            if (szTradeInfo == null || szTradeInfo.isEmpty()){
                theData = new Bundle();
            }else{
                JSONObject theTradeInfoJson = new JSONObject(szTradeInfo);
                theData = jsonToBundle(theTradeInfoJson);
            }
            theData.putBoolean("FromOther", true);//标识此跳转为外部跳转
            theClickProcess.executeAction(theItemInfo, theData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * One-shot: the pending flag is cleared first, so a second call returns false. It returns true
     * only when startActivity was actually called, which needs a non-empty package and activity
     * and a jump-back flag of 0.
     */
    public boolean launchTargetApp(){
        if(mJumpPending){
            mJumpPending = false;//设置状态为空闲
            boolean bret =    false;
            if(mTargetPackage != null && !mTargetPackage.isEmpty()
            && mTargetActivity != null  && !mTargetActivity.isEmpty()
            && mJumpBackFlag == 0){
                ComponentName componentName = new ComponentName(mTargetPackage,mTargetActivity);
                Intent intent = new Intent();
                intent.setComponent(componentName);
                mActivity.startActivity(intent);
                bret = true;
            }
            return bret;
        }
        return false;
    }
    public AccountInfo getAccountInfo(){
        return mAccountInfo;
    }

    /**
     * Returns null only when no instance exists yet and the context is null.
     */
    public static IntentLauncher getInstance(Context context){
        if (sInstance == null){
            synchronized (IntentLauncher.class){
                if (sInstance == null){
                    if (context == null){
                        return null;
                    }
                    sInstance = new IntentLauncher(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * Every value is stored as a string, because getString turns numbers and booleans into text;
     * for example, {"price":10.5} becomes "10.5". Keys whose value cannot be read are left out.
     */
    public static Bundle jsonToBundle(JSONObject jsonObject) {
        Bundle theData = new Bundle();
        Iterator<String> iter = jsonObject.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            try {
                String value = jsonObject.getString(key);
                theData.putString(key, value);
            } catch (JSONException e) {

            }
        }
        return theData;
    }
}
