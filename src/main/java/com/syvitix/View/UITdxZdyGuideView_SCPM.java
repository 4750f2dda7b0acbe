/*
 * Builds each page of a guided pager: a menu item with a numeric "Domain" run parameter gets a
 * custom list view, set up from the zone entry chosen by the "SetHqZoneInfo" bundle value. Any
 * other item falls back to the parent's page creation. setBundleData stores that zone ID in
 * mCurZoneID, so it has to run before pages are created or the zone lookup fails. The child list
 * view gets the same bundle keys that UITdxZdyListView's onNotify builds.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.HqZoneConfig;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxUtil.NumberParser;

//带导航的自定义视图管理
public class UITdxZdyGuideView_SCPM extends UITdxZdyGuideView {

    //由Bundle传入的板块ID
    private String mCurZoneID = "";
    /**
     * Each instance owns its own zone config, and its hqZoneMap is keyed by the ID held in
     * mCurZoneID.
     */
    private HqZoneConfig mHqZoneInfoUtil = new HqZoneConfig();

    public UITdxZdyGuideView_SCPM(Context context) {
        super(context);
    }

    @Override
    protected View OnCreateViewPagerItem(int nNo, Bundle theDefaultData) {
        int nCurNo = -1; //首次运行时记录当前页位置，用于激活该页
        // nCurNo stays -1 unless this is the first-run creation of the current page while the view
        // is active. Clearing mbFirstRun means a later rebuild of that page does not activate it
        // again.
        if (mViewActivityFlag && nNo == mCurNo && mbFirstRun) {
            mbFirstRun = false;
            nCurNo = mCurNo;
        }
        View view;
        MenuItem theChildItemInfo = mShowItemList.get(nNo); //当前选择项
        if (theChildItemInfo == null) {
            view = CreateNoDefiew(mContext);
        } else {
            String szCurDomain = theChildItemInfo.getRunParam("Domain");
            // A missing or non-numeric Domain becomes -1, which sends the item to the parent's
            // page creation.
            int nCurDomain = NumberParser.parseIntOrDefault(szCurDomain, -1);
            if(nCurDomain != -1) {
                //创建自定义列表
                HqZoneConfig.HqZone theHqZoneInfo = mHqZoneInfoUtil.hqZoneMap.get(mCurZoneID);
                // With no matching zone, a toast shows the item's first zone entry and a
                // placeholder page is returned in place of a list.
                if(theHqZoneInfo == null) {
                    AppManager.getInstance().ToastTs(theChildItemInfo.zones[0]);
                    view = CreateNoDefiew(mContext);
                    return view;
                }

                Bundle aData = new Bundle();
                aData.putInt("domain", nCurDomain);
                aData.putString("name", theHqZoneInfo.mstrName);
                // hostType and sortColId must hold integer text, because Integer.parseInt throws
                // on anything else.
                aData.putInt("target", Integer.parseInt(theHqZoneInfo.hostType));
                aData.putString("sorttype", theHqZoneInfo.sortType);
                aData.putString("coltype", theHqZoneInfo.colType);
                aData.putInt("sortcolid", Integer.parseInt(theHqZoneInfo.sortColId));

                // Domains that ZdyFxtSettings accepts switch to the second view ID, the same
                // choice UITdxZdyListView makes when opening a zone list.
                int nViewID = 789184512;
                if(ZdyFxtSettings.getInstance().isValidDomain(nCurDomain)){
                    nViewID = 537395200;
                }

                UIViewBase theZdyVIew = ViewManager.createView(mContext, nViewID,aData);
                if (theZdyVIew == null){
                    view = CreateNoDefiew(mContext);
                    return view;
                }
                RegistChildView(theZdyVIew); //记录下一级界面，用于分发界面回调方法
                theZdyVIew.setBundleData(aData); //加载指定参数
                view = theZdyVIew.InitView(mHandler, mContext);
                // The tag lets code that holds only the page View get back to its UIViewBase.
                view.setTag(theZdyVIew);
                // Only the page picked on first run is activated here; other pages stay inactive
                // until switched to.
                if (nCurNo == nNo) {
                    theZdyVIew.tdxActivity();
                }
                theZdyVIew.SetPhoneTobBarTxtEx(mTdxBaseItemInfo.title);
            } else {
                view = super.OnCreateViewPagerItem(nNo,theDefaultData);
            }
            return view;
        }
        return view;
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        if (data != null) {
            // A missing key gives an empty zone ID.
            mCurZoneID = data.getString("SetHqZoneInfo", "");
        }
    }

}
