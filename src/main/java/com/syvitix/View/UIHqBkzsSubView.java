/*
 * Lists the stocks of one block in a SubHqCtrl grid. The block is chosen through the Bundle passed
 * to setBundleData, which must run before InitView. InitView sends the block query only when the
 * domain is set and the name is non-empty. The same domain and name also form the cache page id,
 * and onHqRefresh resets the grid's position and reloads it.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq2.SubHqCtrl;
import com.syvitix.menu.MenuConfigManager;

public class UIHqBkzsSubView  extends UIViewBase{
	private SubHqCtrl mHqBkzsSub;
	private boolean mbUserFixName = false;//是否用设定的固定名称
	private static final int UIHQZXGVIEW_BKZSSUB = 1;
	private String mszBkmc,mszBkSetCode,mszDomain,mszSortType,mszColName,mszTarget;
	public UIHqBkzsSubView(Context context) {
		super(context);
		mNativeClass = "CUIHqBkzsSubView";
		mPhoneTobBarTxt = "板块个股";
		mPhoneTopbarType = 11;
		if( MenuConfigManager.getInstance()!=null )
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("HQPM");
		mbUseZdyTitle = true;
	}

	@Override
	public View InitView(Handler h, Context context) {
		super.InitView(h, context);
		mHandler = h;

		LinearLayout lLayout = new LinearLayout(context);
		SetShowView(lLayout);
		
		mHqBkzsSub= new SubHqCtrl(context);
		mHqBkzsSub.InitControl(mViewType+UIHQZXGVIEW_BKZSSUB, nNativeViewPtr, h , context,this);

		// A blank name means no query is sent, and the grid starts empty.
		if(mszDomain != null && mszBkmc != null && !mszBkmc.isEmpty())
			mHqBkzsSub.sendBlockQuery(mszDomain, mszBkmc, mszColName, mszSortType, mszBkSetCode, mszTarget);
		
		LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		lLayout.addView(mHqBkzsSub.GetAddView(),LP_FF);
		return lLayout;
	}
	
	@Override
	public String GetCachePageID()
	{
		if(mTdxBaseItemInfo!=null)
			return mTdxBaseItemInfo.id+"_"+mszDomain+"_"+mszBkmc;
		else
			return super.GetCachePageID();
	}
	
	@Override
	public void setBundleData(Bundle data){
		super.setBundleData(data);
		if(data != null){
			mszBkmc = data.getString("name");
			// Falls back to "zqname". If "name" is "" and "zqname" is missing, mszBkmc ends up
			// null, which leads to the fixed-name branch below.
			if(mszBkmc == null || mszBkmc.isEmpty())
				mszBkmc = data.getString("zqname");
			
			if(mszBkmc == null )
			{
				mbUserFixName = true;
				mszBkmc = "";
			}
			if(!mszBkmc.isEmpty())
				mPhoneTobBarTxt = mszBkmc;
			mszBkSetCode = data.getString("setcode");
			mszDomain =  data.getString("domain");
			mszSortType = data.getString("sorttype");
			mszColName = data.getString("ColName");
			mszTarget = data.getString("target");
			// A missing or empty sort type becomes "1". A missing column name becomes "". Domain,
			// set code and target may stay null.
			if(mszSortType == null || mszSortType.isEmpty())
				mszSortType = "1";
			
			if(mszColName == null)
				mszColName = "";
		}
	}
	
	@Override
	public int onNotify(int nMsgID,tdxParam tdxParam,int nCtrlPtr)
	{
		return super.onNotify(nMsgID,tdxParam,nCtrlPtr);
	}
	
	//刷新数据
	@Override
	public void onHqRefresh()
	{
		super.onHqRefresh();
		// The grid position is reset before refreshing, so a refresh starts from the top of the
		// grid. Calling this before InitView would throw, because mHqBkzsSub is still null.
		mHqBkzsSub.resetGridPos();
		mHqBkzsSub.RefreshCtrl();
	}

}
