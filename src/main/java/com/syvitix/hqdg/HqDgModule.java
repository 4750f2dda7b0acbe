/*
 * Registers this module with AppManager and binds numeric view ids to view classes when initialize
 * runs. When a "CopyFileFinish" request arrives, it switches mContext to the host activity and, if
 * the USESCROLLDG config is 1, binds ten of those ids to other classes. getHandle lazily builds
 * one HqDgModuleApi. That object's query builds a single zone view from JSON parameters, and its
 * createView stacks one zone view per known zone code of a MenuItem into a vertical layout. The
 * factory methods read mContext each time they run, so initialize must come first, and views built
 * after CopyFileFinish get the activity context.
 */
package com.syvitix.hqdg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.ActivityResultHost;
import com.syvitix.AndroidCore.AppHost;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.DataService;
import com.syvitix.AndroidCore.HqZoneConfig;
import com.syvitix.AndroidCore.NoFuncControlView;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.DGView.UIHqDgView;
import com.syvitix.View.HqZoneView;
import com.syvitix.View.UIAHBlockView;
import com.syvitix.View.UIHomeView;
import com.syvitix.View.UIHomeZxContView;
import com.syvitix.View.UIHqBkzsSubView;
import com.syvitix.View.UIHqBkzsView;
import com.syvitix.View.UIHqFindView;
import com.syvitix.View.UIHqFixBlockView;
import com.syvitix.View.UIHqLzbkxxView;
import com.syvitix.View.UIHqPmView;
import com.syvitix.View.UIHqScView;
import com.syvitix.View.UIZdyWebView;
import com.syvitix.View.UIHqWoView;
import com.syvitix.View.UIHqXgrlView;
import com.syvitix.View.UIHqZxContView;
import com.syvitix.View.UIHqZxView;
import com.syvitix.View.UIHqZxgEditView;
import com.syvitix.View.UIHqZxgView;
import com.syvitix.View.UIHqscEditView;
import com.syvitix.View.UIHqscZoneView;
import com.syvitix.View.UIScWebMenu;
import com.syvitix.View.UISyMenuView;
import com.syvitix.View.UISyWebView;
import com.syvitix.View.UISysSetView;
import com.syvitix.View.UIZhPmView;
import com.syvitix.View.UIZxgScScrollView;
import com.syvitix.View.UIZxgSettingView;
import com.syvitix.ViewV2.UIHqLzbkxxViewV2;
import com.syvitix.ViewV3.MarketMoveView;
import com.syvitix.ViewV3.MarketUpDownView;
import com.syvitix.ViewV3.UIHqZjllViewV3;
import com.syvitix.ZdyZxJh.ToolBarLayout;
import com.syvitix.ZdyZxJh.UIZxJhView;
import com.syvitix.hq.HqDgModuleApi;
import com.syvitix.hq.HqModule;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.qqhq.UIGgqqView;
import com.syvitix.webzx.UINetZxWebView;
import com.syvitix.webzx.UINetZxWebViewV2;
import com.syvitix.webzx.UIWebZxEditView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HqDgModule implements DataService {

    /**
     * Built on the first getHandle call and returned unchanged by every later call, so all callers
     * share one factory.
     */
    private HqDgModuleApi itemViewFactory;
    /**
     * Set only in initialize; requestWithCallback dereferences it, so initialize must run before
     * any request.
     */
    private AppHost appCore;
    /**
     * Starts as the context given to initialize and is replaced by the host activity on
     * "CopyFileFinish" when one exists. The anonymous factory reads this field at call time rather
     * than capturing it, so views created later see the replacement.
     */
    private Context mContext;

    @Override
    public void initialize(AppHost theAppCoreIn, Context context) {
        mContext = context;
        appCore = theAppCoreIn;
        // The module is findable through AppManager by this name from the moment initialize runs.
        AppManager.getInstance().registerModule("tdxHqdgModule",this);

        // Several ids share a class, for example eight ids map to UIHqPmView. Those eight ids,
        // plus 543162368 and 790626304, are registered again in requestWithCallback when the
        // scrolling config is on.
        ViewManager.registerView(542113792, UISysSetView.class);
        ViewManager.registerView(538968064, UIHqBkzsView.class);
        ViewManager.registerView(789184512, UIHqBkzsView.class);
        ViewManager.registerView(543162368, UIHqBkzsSubView.class);
        ViewManager.registerView(537133056, UIHqZxContView.class);
        ViewManager.registerView(654311424, UIHqZxgEditView.class);
        ViewManager.registerView(537329664, UIHqZxgView.class);
        ViewManager.registerView(547356672, UIHqZjllViewV3.class);
        ViewManager.registerView(537395200, UIHqPmView.class);
        ViewManager.registerView(544210944, UIHqPmView.class);
        ViewManager.registerView(545259520, UIHqPmView.class);
        ViewManager.registerView(546308096, UIHqPmView.class);
        ViewManager.registerView(788660224, UIHqPmView.class);
        ViewManager.registerView(788791296, UIHqPmView.class);
        ViewManager.registerView(788725760, UIHqPmView.class);
        ViewManager.registerView(790167552, UIHqPmView.class);
        ViewManager.registerView(540016640, UIZhPmView.class);
        ViewManager.registerView(537460736, UIHqZxView.class);
        ViewManager.registerView(788529152, UIScWebMenu.class);
        ViewManager.registerView(552599552, UISyWebView.class);
        ViewManager.registerView(721420288, UISyMenuView.class);
        ViewManager.registerView(788922368, UIZdyWebView.class);
        ViewManager.registerView(789315584, UISysSetView.class);
        ViewManager.registerView(789381120, UIHqFixBlockView.class);
        ViewManager.registerView(789708800, UIHqscEditView.class);
        ViewManager.registerView(789774336, UIHqScView.class);
        ViewManager.registerView(790560768, UIHqXgrlView.class);
        ViewManager.registerView(790626304, UIHqLzbkxxView.class);
        ViewManager.registerView(790691840, UIHqWoView.class);
        ViewManager.registerView(790757376, UIZxgScScrollView.class);
        ViewManager.registerView(790822912, UIHqFindView.class);
        ViewManager.registerView(791543808, UIHqscZoneView.class);
        ViewManager.registerView(792723456, UIAHBlockView.class);
        ViewManager.registerView(829620224, UIZxgSettingView.class);
        ViewManager.registerView(791150592, UIGgqqView.class);
        ViewManager.registerView(792068096, UIZxJhView.class);
        ViewManager.registerView(537526272, UIHomeView.class);
        ViewManager.registerView(537919488, UIHomeZxContView.class);
        ViewManager.registerView(791216128, UIWebZxEditView.class);
        ViewManager.registerView(838860800, UINetZxWebView.class);
        ViewManager.registerView(838991872, UINetZxWebViewV2.class);
        ViewManager.registerView(1376518144, UIHqFindView.class);
        ViewManager.registerView(794361856, UIHqDgView.class);
        ViewManager.registerView(1912668160, MarketUpDownView.class);
        ViewManager.registerView(1912733696, MarketMoveView.class);

        // Stores a new ToolBarLayout in a static field of UIZxJhView using the initialize context,
        // so each initialize call replaces the instance shared by all UIZxJhView users.
        UIZxJhView.mZxJhInfoManage = new ToolBarLayout(context);
    }

    @Override
    public void close(Context context) {

    }

    @Override
    public String query2(String szKey, String szParam) {
        // Returns the "#NoProcess#" marker for every key, the same value requestWithCallback uses
        // for requests it does not handle.
        return "#NoProcess#";
    }

    @Override
    public String requestWithCallback(String szkey, String szResult, MessageCallback obj) {
        // No branch below changes this value, so every call returns "#NoProcess#" even after
        // handling "CopyFileFinish".
        String szRet = "#NoProcess#";

        // A null key is checked first so the equalsIgnoreCase call below cannot throw; the key
        // match is case-insensitive.
        if(null == szkey)
        {

        }
        else if(szkey.equalsIgnoreCase("CopyFileFinish")){
            // getActivity can be null, in which case the earlier context is kept.
            if (appCore.getActivity() != null) {
                mContext = appCore.getActivity();
            }

            // The default of 0 means a missing setting keeps the bindings from initialize, and
            // only the exact value 1 switches them.
            if(1 == AppManager.getInstance().getHqIntConfig("USESCROLLDG",0))
            {//开启了滚动图开关
                //统一滚动图,全部覆盖
                ViewManager.registerView(543162368, UIHqDgView.class);
                // These ids were bound in initialize and are bound again here, so this must run
                // after initialize.
                ViewManager.registerView(537395200, UIHqDgView.class);
                ViewManager.registerView(544210944, UIHqDgView.class);
                ViewManager.registerView(545259520, UIHqDgView.class);
                ViewManager.registerView(546308096, UIHqDgView.class);
                ViewManager.registerView(788660224, UIHqDgView.class);
                ViewManager.registerView(788791296, UIHqDgView.class);
                ViewManager.registerView(788725760, UIHqDgView.class);
                ViewManager.registerView(790167552, UIHqDgView.class);

                // The block id gets the V2 class instead of the scrolling view used for the ids
                // above.
                ViewManager.registerView(790626304, UIHqLzbkxxViewV2.class);
            }
        }
        return szRet;
    }

    @Override
    public String executeWithCallback(String tdxFuncName, String tdxFuncParam, String tdxCallBack, String tdxPageID, ResultCallback l) {
        return null;
    }

    @Override
    public Object getHandle() {
        if(null == itemViewFactory){
            itemViewFactory = new HqDgModuleApi() {
                @Override
                public Object query(String szkey, String szParam) {
                    // Stays null for a null or empty key, for any key other than "mobileHqscZone"
                    // (matched case-insensitively), or when the parameters are not valid JSON.
                    Object p1 = null;
                    if(szkey != null && !szkey.isEmpty()) {
                        if (szkey.equalsIgnoreCase("mobileHqscZone")) {
                            try {
                                // Invalid JSON text throws JSONException, which the catch below
                                // logs, so the method returns null instead of failing.
                                JSONObject theJsonParam = new JSONObject(szParam);
                                // optInt yields 0 when "NativeViewPtr" is absent or not numeric,
                                // and resolveViewPtr then substitutes the root view's pointer.
                                int nNatvieViewPtr = theJsonParam.optInt("NativeViewPtr",0);
                                int nCtrlID = theJsonParam.optInt("ControlID", 0);
                                // A ControlID of 0, or none at all, takes the next id from
                                // HqModule.nextId.
                                if(0 == nCtrlID)
                                {//外部没有指定ID,需要进行全局的ID设定
                                    nCtrlID = HqModule.nextId();
                                }
                                HqZoneView p = new HqZoneView(mContext);
                                // No parent view is passed here, unlike the zones built by
                                // createView.
                                p.InitControl(nCtrlID, resolveViewPtr(nNatvieViewPtr), AppManager.getInstance().getHandler(), mContext, null);
                                p1 = p;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return p1;
                }

                @Override
                public View createView(MenuItem theItemInfo, ArrayList<NoFuncControlView> theZoneList, ActivityResultHost theParantView, int ZONEIDBASE) {
                    // The layout is returned in every case; it is empty when the item, its zones
                    // or the parent is missing.
                    LinearLayout theLayout = new LinearLayout(mContext);
                    theLayout.setOrientation(LinearLayout.VERTICAL);
                    if ((theItemInfo == null) || (theItemInfo.zones == null) || (theParantView == null)) {
                        return theLayout;
                    }
                    // A fresh HqZoneConfig is made on each call, and its hqZoneMap turns each zone
                    // code into zone settings.
                    HqZoneConfig theZoneConfig = new HqZoneConfig();
                    int theZoneNum = 0;
                    if ((theItemInfo != null) && (theItemInfo.zones != null)) {
                        theZoneNum = theItemInfo.zones.length;
                    }
                    for (int i = 0; i < theZoneNum; i++) {
                        HqZoneConfig.HqZone theHqZoneInfo = theZoneConfig.hqZoneMap.get(theItemInfo.zones[i]);//获取对应的ZONEINFO直接
                        // An unknown code is shown in a toast and skipped. For zones ["A","X","B"]
                        // with only "X" unknown, two views are added with control ids ZONEIDBASE+0
                        // and ZONEIDBASE+2, because i still counts the skipped entry.
                        if (null == theHqZoneInfo) {
                            AppManager.getInstance().ToastTs(theItemInfo.zones[i]);
                            continue;
                        }
                        HqZoneView aHqscZone = new HqZoneView(mContext);
                        // theParantView must actually be a UIViewBase, or this cast throws
                        // ClassCastException.
                        int nNativeViewPtr = ((UIViewBase) theParantView).GetNativeViewPtr();
                        aHqscZone.InitControl((ZONEIDBASE + i), nNativeViewPtr, AppManager.getInstance().getHandler(), mContext, (UIViewBase) theParantView);
                        LinearLayout.LayoutParams LP_Scroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        theLayout.addView(aHqscZone.GetAddView(), LP_Scroll);
                        // A toggle in any one zone redraws every entry of theZoneList with
                        // invalidateEx(100), including entries the caller added before this call
                        // or adds later.
                        aHqscZone.setToggleListener(new HqZoneView.ToggleListener() {
                            @Override
                            public void onToggled() {
                                int nNum = theZoneList.size();
                                for (int i = 0; i < nNum; i++) {
                                    theZoneList.get(i).invalidateEx(100);
                                }
                            }
                        });
                        // Returns true only when the item's "ScrollMore" run parameter is exactly
                        // "1" and the menu item named by "ItemInfo" has at least one child. Then
                        // it opens a tabbed view and consumes the tap; otherwise it returns false
                        // and leaves the tap to HqZoneView.
                        aHqscZone.setMoreInterceptor(new HqZoneView.MoreInterceptor() {
                            @Override
                            public boolean onIntercept(HqZoneView theHqscZone) {
                                String szScrollMore = theItemInfo.getRunParam("ScrollMore");
                                if ((null != szScrollMore) && (!szScrollMore.isEmpty()) && (szScrollMore.equals("1")))//启用了功能
                                {//进行二级菜单跳转
                                    String szItemName = theItemInfo.getRunParam("ItemInfo");
                                    MenuItem theJumpItem = MenuConfigManager.getInstance().getItemInfo(szItemName);//获取对应的跳转项目
                                    if ((null != theJumpItem) && (null != theJumpItem.children) && (0 != theJumpItem.children.size())) {//拿到对应的二级菜单
                                        String szChildItemName = theItemInfo.getRunParam("ChildItemInfo");
                                        // Stays 0 when "ChildItemInfo" is missing or matches no
                                        // child id. For children with ids a, b, c and
                                        // "ChildItemInfo" "b", the loop stops at i = 1 and
                                        // "TabFirstNo" becomes "1".
                                        int nSelNo = 0;//默认为第一个对应的项目
                                        for (int i = 0; i < theJumpItem.children.size(); i++) {
                                            MenuItem theChildItem = theJumpItem.children.get(i);
                                            if ((null != theChildItem) && (theChildItem.id.equals(szChildItemName))) {
                                                nSelNo = i;
                                                break;
                                            }
                                        }
                                        Bundle theData = new Bundle();
                                        // The tab index travels as a string, built by
                                        // concatenating it with an empty string.
                                        theData.putString("TabFirstNo", "" + nSelNo);
                                        theData.putString("tdxItemInfo", szItemName);
                                        // The zone code of the tapped zone goes along, so the
                                        // opened view learns which zone the tap came from.
                                        theData.putString("SetHqZoneInfo", theHqscZone.getZoneCode());
                                        AppManager.getInstance().openView(793247744, 2, theData);
                                        return true;
                                    }
                                }
                                return false;
                            }
                        });
                        // The zone is added before setZoneInfo so that size()-1 is this zone's own
                        // position in theZoneList, counting any entries already there.
                        theZoneList.add(aHqscZone);
                        aHqscZone.setZoneInfo(theHqZoneInfo, (theZoneList.size() - 1));
                    }
                    return theLayout;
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
