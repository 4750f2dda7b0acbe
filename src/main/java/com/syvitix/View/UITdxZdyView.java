/*
 * Builds the page for one entry of a menu item list. The child's kind (tab, view layout, native
 * function, network URL, local URL or web app) decides which view id goes to
 * ViewManager.createView, and a missing index, item, id lookup or created view falls back to an
 * error text view. Each built view gets one shared bundle holding the child's id under
 * "tdxItemInfo", is registered with the parent view when one is given, is built once or reset on
 * reuse, and is activated only at the current index. DestroyViewPagerItem undoes this by reading
 * the UIViewBase back from the page view's tag, unregistering it and exiting it.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvitix.Android.UIJyWebview;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.menu.MenuItem;

import java.util.ArrayList;

public class UITdxZdyView extends UIViewBase {
    public UITdxZdyView(Context context) {
        super(context);
    }

    /**
     * Without item info the bottom bar is shown, while HasTopBar below defaults to hiding the top
     * bar.
     */
    public boolean HasBottomBar() {
        if (mTdxBaseItemInfo != null)
            return mTdxBaseItemInfo.HasBottomBar();
        else
            return true;
    }

    public boolean HasTopBar() {
        if (mTdxBaseItemInfo != null)
            return mTdxBaseItemInfo.HasTopBar();
        else
            return false;
    }

    /**
     * 构造自定义VIEW
     * @param context activity上下文
     * @param theDefaultData  默认参数对象
     * @return
     */
    public static View CreateZdyView(UIViewBase theViewBase, Context context, MenuItem theItemInfo,
                                        ArrayList<MenuItem> theItemList, int nNo, int nCurNo,Bundle theDefaultData){
        // A missing list, an empty list or an index past the end gives the error view. For
        // example, a list of 3 entries with nNo 3 stops here, so the get() below is never reached
        // with a too-large index.
        if((null == theItemInfo && null == theItemList)
                ||null == theItemList
                ||0 == theItemList.size()
                ||nNo >= theItemList.size()){
            return CreateNoDefiew(context);
        }
        MenuItem theChildItemInfo = theItemList.get(nNo);
        if(null == theChildItemInfo)
            return CreateNoDefiew(context);

        // The caller's bundle is reused and written to in place, so the caller also sees the
        // "tdxItemInfo" key set below.
        Bundle data = theDefaultData;
        if(data == null)
            data = new Bundle();
        data.putString("tdxItemInfo", theChildItemInfo.id);

        //tab选项卡
        if(theChildItemInfo.isTab()){
            int nViewID = 791478272;
            UIViewBase theZdyVIew  = ViewManager.createView(context, nViewID, data);
            if(theZdyVIew == null)
                return CreateNoDefiew(context);

            if(null != theViewBase){
                theViewBase.RegistChildView(theZdyVIew);
            }

            // The bundle is set before InitView so the view can read it while it builds its
            // layout.
            theZdyVIew.setBundleData(data);

            // A view that is already built is only reset with InitState. A fresh one is built and
            // its root view tagged with the UIViewBase, which is how DestroyViewPagerItem finds it
            // again from the page view.
            if (!theZdyVIew.IsInitialized()) {
                View theView = theZdyVIew.InitView(AppManager.getInstance().getHandler(),context);
                theView.setTag(theZdyVIew);
            } else {
                theZdyVIew.InitState();
            }
            // Only the page at the current index is activated; the others are built but not
            // activated here.
            if(nCurNo == nNo)
                theZdyVIew.tdxActivity();

            return theZdyVIew.GetShowView();
        }

        //视图布局
        if(theChildItemInfo.isViewLayout()){
            // Trade layouts swap the default layout view id for a separate one; everything else
            // matches the tab branch.
            int nViewID = 791412736;
            //交易
            if(theChildItemInfo.isTradeViewLayout())
                nViewID = 792002560;
            UIViewBase theZdyVIew  = ViewManager.createView(context, nViewID, data);
            if(theZdyVIew == null)
                return CreateNoDefiew(context);
            if(null != theViewBase){
                theViewBase.RegistChildView(theZdyVIew);
            }

            theZdyVIew.setBundleData(data);

            if (!theZdyVIew.IsInitialized()) {
                View theView = theZdyVIew.InitView(AppManager.getInstance().getHandler(),context);
                theView.setTag(theZdyVIew);
            } else {
                theZdyVIew.InitState();
            }
            if(nCurNo == nNo)
                theZdyVIew.tdxActivity();

            return theZdyVIew.GetShowView();
        }

        //原生功能
        if(theChildItemInfo.isNative()){
            // The native entry's runTag is looked up in the registry map, and an unregistered tag
            // gives the error view.
            Integer theId =  com.syvitix.menu.FuncIdRegistry.mMapMainBarFuncId.get(theChildItemInfo.runTag);
            if(null == theId)
                return CreateNoDefiew(context);
            // Unlike the other branches, creation gets a null bundle and the data is applied
            // afterwards with setBundleData; the registry id is also stored as mViewType.
            UIViewBase theZdyVIew  = ViewManager.createView(context, theId.intValue(), null);
            if(null== theZdyVIew)
                return CreateNoDefiew(context);

            if(null != theViewBase){
                theViewBase.RegistChildView(theZdyVIew);
            }
            theZdyVIew.mViewType = theId;
            theZdyVIew.setBundleData(data);

            if (!theZdyVIew.IsInitialized()) {
                View theView = theZdyVIew.InitView(AppManager.getInstance().getHandler(),context);
                theView.setTag(theZdyVIew);
            } else {
                theZdyVIew.InitState();
            }
            if(nCurNo == nNo)
                theZdyVIew.tdxActivity();

            return theZdyVIew.GetShowView();
        }

        //网页连接
        if(theChildItemInfo.isNetUrl()){
            int nViewType = 838926336;
            UIViewBase theZdyVIew  = ViewManager.createView(context, nViewType, data);
            if(null == theZdyVIew)
                return CreateNoDefiew(context);

            if(null != theViewBase){
                theViewBase.RegistChildView(theZdyVIew);
            }

            theZdyVIew.setBundleData(data);

            if (!theZdyVIew.IsInitialized()) {
                View theView = theZdyVIew.InitView(AppManager.getInstance().getHandler(),context);
                theView.setTag(theZdyVIew);
            } else {
                theZdyVIew.InitState();
            }
            if(nCurNo == nNo)
                theZdyVIew.tdxActivity();

            return theZdyVIew.GetShowView();
        }

        //本地链接
        if(theChildItemInfo.isLocalUrl()){
            int nViewType = 790822912;
            UIViewBase theZdyVIew  = ViewManager.createView(context, nViewType, data);
            if(null == theZdyVIew)
                return CreateNoDefiew(context);

            if(null != theViewBase){
                theViewBase.RegistChildView(theZdyVIew);
            }

            theZdyVIew.setBundleData(data);

            if (!theZdyVIew.IsInitialized()) {
                View theView = theZdyVIew.InitView(AppManager.getInstance().getHandler(),context);
                theView.setTag(theZdyVIew);
            } else {
                theZdyVIew.InitState();
            }

            if(nCurNo == nNo)
                theZdyVIew.tdxActivity();

            return theZdyVIew.GetShowView();
        }

        //自定义APP
        if(theChildItemInfo.isJyUrl()){
            // This branch sets the bundle and view type before registering with the parent. For a
            // UIJyWebview it also sets the load-later flag and a file URL built from the user
            // path, "webApp/app/" and the runTag.
            UIViewBase theZdyWebView = ViewManager.createView(context, 839254016, null);
            if(null == theZdyWebView)
                return CreateNoDefiew(context);

            theZdyWebView.setBundleData(data);
            theZdyWebView.mViewType = 839254016; //设置为jywebView类型
            if(theZdyWebView instanceof UIJyWebview){
                UIJyWebview jyWebView = (UIJyWebview) theZdyWebView;
                jyWebView.SetLoadUrlLaterFlag(true);
                jyWebView.SetUrl("file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/" + theChildItemInfo.runTag);
            }
            if(null != theViewBase){
                theViewBase.RegistChildView(theZdyWebView);
            }
            if (!theZdyWebView.IsInitialized()) {
                View theView = theZdyWebView.InitView(AppManager.getInstance().getHandler(),context);
                theView.setTag(theZdyWebView);
            } else {
                theZdyWebView.InitState();
            }
            if(nCurNo == nNo)
                theZdyWebView.tdxActivity();

            return theZdyWebView.GetShowView();
        }

        return CreateNoDefiew(context);
    }

    /**
     * Anything that is not a View carrying a UIViewBase tag is ignored.
     */
    protected void DestroyViewPagerItem(Object object) {
        if(null != object  && object instanceof View) {
            Object aViewBase = ((View) object).getTag();
            if(null != aViewBase && aViewBase instanceof UIViewBase) {
                RemoveChildView((UIViewBase)aViewBase);
                // Views the app's view manager still holds get vitualExitView; all others get a
                // full ExitView.
                if(AppManager.getInstance().getViewManager().containsView((UIViewBase)aViewBase))
                    ((UIViewBase)aViewBase).vitualExitView();
                else
                    ((UIViewBase)aViewBase).ExitView();
            }
        }
    }

    /**
     * 构造错误信息
     * @param context
     * @return
     */
    protected static View CreateNoDefiew(Context context){
        // Shared fallback for every failed branch: a plain text view showing a parse-error
        // message.
        ActionTextView theTxtView = new ActionTextView(context,1);
        theTxtView.setText("解析错误！");
        return theTxtView;
    }
}
