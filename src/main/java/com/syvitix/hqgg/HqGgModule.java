/*
 * Registers this module with AppManager and binds numeric view ids to view classes when initialize
 * runs. requestWithCallback handles two keys: "CopyFileFinish" switches mContext to the host
 * activity, and "DelCyzb" clears stored indicator selections for one code. getHandle lazily builds
 * one HqGgModuleApi. Its query creates one of two chart controls from JSON parameters, and its
 * createPkView builds an XxpkView with the given labels and listeners. The factory reads mContext
 * when it runs, so it depends on initialize having run first.
 */
package com.syvitix.hqgg;

import android.content.Context;

import com.syvitix.AndroidCore.AppHost;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.DataService;
import com.syvitix.AndroidCore.NoFuncControlView;
import com.syvitix.AndroidCore.ViewFactory;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.DialogView.HisFstDialog;
import com.syvitix.DialogViewV2.IndicatorPanelView;
import com.syvitix.DialogViewV2.V2SearchXsFxtDialog;
import com.syvitix.GgBkView.UIGgBkChgView;
import com.syvitix.View.FxtControl;
import com.syvitix.View.UIHqFstView;
import com.syvitix.View.UIHqFxtView;
import com.syvitix.View.UIHqGgHorizontalView;
import com.syvitix.View.UIHqGgView;
import com.syvitix.View.UIHqXxpkView;
import com.syvitix.View.UIHqggZxContView;
import com.syvitix.View.XxpkView;
import com.syvitix.View.ZstControl;
import com.syvitix.ViewV2.UIDgtlViewV2;
import com.syvitix.ViewV2.UIFstViewV2;
import com.syvitix.ViewV2.UIGgxxViewV2;
import com.syvitix.ViewV2.UIHqTickViewV2;
import com.syvitix.ViewV2.UIHqZljkViewV2;
import com.syvitix.ViewV2.UIHqZljkViewZSV2;
import com.syvitix.ViewV2.UIQdViewLevel2;
import com.syvitix.ViewV2.UISetFtslViewV2;
import com.syvitix.ViewV2.UISetFxtCkViewV2;
import com.syvitix.ViewV2.UISetFxtQkViewV2;
import com.syvitix.ViewV2.UISetFxtZqViewV2;
import com.syvitix.ViewV2.UISetPzDjViewV2;
import com.syvitix.ViewV2.UISetZbLineV2;
import com.syvitix.ViewV3.UIHqDpydViewV3;
import com.syvitix.ViewV3.UIZljkSetViewV3;
import com.syvitix.hq.HqGgModuleApi;
import com.syvitix.hq.HqModule;

import org.json.JSONException;
import org.json.JSONObject;

public class HqGgModule implements DataService {

    /**
     * Built on the first getHandle call and shared by every later caller.
     */
    private HqGgModuleApi itemViewFactory;
    private AppHost appCore;
    /**
     * Replaced by the host activity on "CopyFileFinish" when one exists; the factory methods read
     * it at call time.
     */
    private Context mContext;

    @Override
    public void initialize(AppHost theAppCoreIn, Context context) {
        mContext = context;
        appCore = theAppCoreIn;
        // After this call, AppManager can find the module by this name.
        AppManager.getInstance().registerModule("tdxHqggModule",this);

        // Each call binds one id to the class that ViewManager creates for it; the only state kept
        // here is in ViewManager.
        ViewManager.registerView(537591808, UIHqFstView.class);
        ViewManager.registerView(789053440, UIHqGgHorizontalView.class);
        ViewManager.registerView(791019520, UIHqGgView.class);
        ViewManager.registerView(537657344, UIHqFxtView.class);
        ViewManager.registerView(537722880, UIHqXxpkView.class);

        ViewManager.registerView(620756992, UIHqTickViewV2.class);
        ViewManager.registerView(792133632, UIQdViewLevel2.class);
        ViewManager.registerView(792788992, UIHqZljkViewV2.class);
        ViewManager.registerView(794624000, UIHqZljkViewZSV2.class);

        ViewManager.registerView(792854528, UISetFxtZqViewV2.class);
        ViewManager.registerView(792985600, UISetFxtQkViewV2.class);
        ViewManager.registerView(794296320, UISetFxtCkViewV2.class);
        ViewManager.registerView(794492928, UISetFtslViewV2.class);
        ViewManager.registerView(793182208, UISetZbLineV2.class);
        ViewManager.registerView(791740416, UIFstViewV2.class);
        ViewManager.registerView(791805952, UIGgxxViewV2.class);
        ViewManager.registerView(793051136, UISetPzDjViewV2.class);

        ViewManager.registerView(793313280, UIDgtlViewV2.class);

        ViewManager.registerView(738197504, UIGgBkChgView.class);

        ViewManager.registerView(792920064, V2SearchXsFxtDialog.class);
        ViewManager.registerView(805634048, HisFstDialog.class);
        //个股资讯内容页
        ViewManager.registerView(788856832, UIHqggZxContView.class);
        //主力监控设置
        ViewManager.registerView(829685760, UIZljkSetViewV3.class);
        //大盘异动V3
        ViewManager.registerView(794558464, UIHqDpydViewV3.class);
    }

    @Override
    public void close(Context context) {

    }

    @Override
    public String query2(String szKey, String szParam) {
        return "#NoProcess#";
    }

    @Override
    public String requestWithCallback(String szkey, String szResult, MessageCallback obj) {
        String szRet = "#NoProcess#";

        // A null key does nothing. "CopyFileFinish" is matched case-insensitively, but "DelCyzb"
        // must match exactly.
        if (null == szkey) {

        } else if (szkey.equalsIgnoreCase("CopyFileFinish")) {
            // When getActivity returns null, the context from initialize stays in use.
            if (appCore.getActivity() != null) {
                mContext = appCore.getActivity();
            }
        } else if (szkey.equals("DelCyzb")) {
            // For "DelCyzb", the result argument carries the code whose indicator settings are
            // cleared.
            String szAcCode = szResult;
            if ((null != szAcCode) && (!szAcCode.isEmpty()))//清除对应的品种指标筛选设置
            {
                // The same reset is written for index 0 and index 1, so both stored selections for
                // the code are cleared.
                IndicatorPanelView.saveZbSelection(szAcCode, false, 0);
                IndicatorPanelView.saveZbSelection(szAcCode, false, 1);
            }
            // An empty string marks "DelCyzb" as handled even when the code was null or empty and
            // nothing was cleared; all other keys return "#NoProcess#".
            szRet = "";
        }
        return szRet;
    }


    @Override
    public String executeWithCallback(String tdxFuncName, String tdxFuncParam, String tdxCallBack, String tdxPageID, ResultCallback l) {
        return null;
    }

    @Override
    public Object getHandle() {
        if (null == itemViewFactory) {
            itemViewFactory = new HqGgModuleApi() {
                @Override
                public Object query(String szkey, String szParam) {
                    // Stays null for a null or empty key, any key other than the two below, or
                    // parameters that are not valid JSON.
                    Object p1 = null;
                    if (szkey != null && !szkey.isEmpty()) {
                        // Keys are compared with equals here, so "tdxFstUnit" and "MobileFXT" are
                        // case-sensitive.
                        if (szkey.equals("tdxFstUnit")) {
                            try {
                                // A JSONException from bad text is caught and logged, leaving the
                                // result null.
                                JSONObject theJsonParam = new JSONObject(szParam);
                                int nNatvieViewPtr = theJsonParam.optInt("NativeViewPtr", 0);
                                int nCtrlID = theJsonParam.optInt("ControlID", 0);
                                // A missing or zero ControlID takes the next id from
                                // HqModule.nextId, and a missing NativeViewPtr falls back to the
                                // root view's pointer through resolveViewPtr.
                                if (0 == nCtrlID) {
                                    nCtrlID = HqModule.nextId();
                                }
                                ZstControl theZstUnit = new ZstControl(mContext);
                                theZstUnit.InitControl(nCtrlID, resolveViewPtr(nNatvieViewPtr), AppManager.getInstance().getHandler(), mContext, null);
                                p1 = theZstUnit;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (szkey.equals("MobileFXT")) {
                            try {
                                JSONObject theJsonParam = new JSONObject(szParam);
                                int nNatvieViewPtr = theJsonParam.optInt("NativeViewPtr", 0);
                                int nCtrlID = theJsonParam.optInt("ControlID", 0);
                                if (0 == nCtrlID) {
                                    nCtrlID = HqModule.nextId();
                                }
                                FxtControl theFxtUnit = new FxtControl(mContext);
                                theFxtUnit.InitControl(nCtrlID, resolveViewPtr(nNatvieViewPtr), AppManager.getInstance().getHandler(), mContext, null);
                                p1 = theFxtUnit;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return p1;
                }

                @Override
                public NoFuncControlView createPkView(String[] szBuyArr, String[] szSellArr, int nNativeViewPtr, ViewFactory.OnResultListener thePkClickListener, ViewFactory.OnCloseListener theRefreshXxpkListener) {
                    XxpkView theViewXxpk = new XxpkView(mContext);
                    // Labels are set only when both arrays are present, so a single null array
                    // leaves both sides unset.
                    if ((null != szBuyArr) && (null != szSellArr)) {
                        theViewXxpk.setLabels(szBuyArr, szSellArr);
                    }
                    if (theViewXxpk != null) {
                        theViewXxpk.setColumnWidths(0.24f, 0.43f);
                        // Both listeners are attached before InitControl runs.
                        theViewXxpk.setTradeListener(thePkClickListener);
                        theViewXxpk.setOnRefreshXxpkListener(theRefreshXxpkListener);
                        // The control id is always 1 rather than one from HqModule.nextId. The
                        // pointer passed in is used as given, with no root-view fallback, and no
                        // parent view is set.
                        theViewXxpk.InitControl(1, nNativeViewPtr, AppManager.getInstance().getHandler(), mContext, null);
                    } else {
                        theViewXxpk = null;
                    }
                    return theViewXxpk;
                }
            };
        }
        return itemViewFactory;
    }

    // Falls back to the root view's native pointer when none is given.
    private int resolveViewPtr(int theNativeViewPtr) {
        return theNativeViewPtr == 0 ? AppManager.getInstance().getRootView().GetNativeViewPtr() : theNativeViewPtr;
    }
}
