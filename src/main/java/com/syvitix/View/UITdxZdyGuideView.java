/*
 * Hosts a row of tabbed pages whose titles come from the children of the view's menu item.
 * LoadZdyItemInfo builds mShowItemList in three groups: head-pinned items, normal items and
 * tail-pinned items. Each group starts with the order saved in preferences, followed by any
 * configured children not yet listed. InitView sets up GuideTabView's scroll lock and extra button
 * from run parameters, then registers a page listener. Through that listener the pages are built
 * by CreateZdyView, and activation moves from page to page as the user scrolls. Lifecycle calls,
 * refreshes, notifications and callbacks are passed on to whichever page GuideTabView reports as
 * current.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControlV2.ItemDispatcher;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxMsgZx.GuideTabView;
import com.syvitix.tdxUtil.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UITdxZdyGuideView extends UITdxZdyView  {
	protected GuideTabView mZdyGuideView = null;
	/**
	 * Starting page index, set from TabFirstNo in setBundleData and reset to 0 by InitState.
	 */
	protected int mCurNo = 0;//默认页
	protected boolean mbFirstRun=true;
	protected MenuItem mGuideItemInfo;
	protected MenuItem mMoreBtnItemInfo;
	protected MenuItem mFixBtnItemInfo;
	protected int mFirstItemNo = 0;
	protected String mFunId="";
	protected ItemDispatcher theZdyListViewClickProcess;
	protected ArrayList<MenuItem> mShowItemList;
	PreferenceStore mSharedReference;
	public UITdxZdyGuideView(Context context) {
		super(context);
		mbManageChildViewAuto=false;
		mZdyGuideView=new GuideTabView(mContext);
		mShowItemList=new ArrayList<MenuItem>();
		mSharedReference = new PreferenceStore(context);
		theZdyListViewClickProcess = new ItemDispatcher(context);
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		LoadZdyItemInfo();
		if(mGuideItemInfo != null){
			String szNoScroll = mGuideItemInfo.getRunParam("NoScroll");
			// Any NoScroll value other than empty or "0" turns off swipe paging.
			if(szNoScroll != null && !szNoScroll.isEmpty() && !szNoScroll.equals("0")){
				mZdyGuideView.setCanTouchScroll(false);
			}
		}
		
		// Without a more or fixed item the extra button is hidden. A fixed item fills the
		// indicator width and labels the button. A more item sets the button icon from its title,
		// even when a fixed item is also present.
		if(mMoreBtnItemInfo == null && mFixBtnItemInfo == null){
			mZdyGuideView.hideMoreButton();
		}else if(mFixBtnItemInfo != null){
			mZdyGuideView.fillIndicatorWidth();
			mZdyGuideView.setMoreButtonText(mFixBtnItemInfo.title);
		}
		
		if(mMoreBtnItemInfo != null){
			mZdyGuideView.setMoreButtonIcon(mMoreBtnItemInfo.title);
		}
		
		mZdyGuideView.SetOwner(this);
		mZdyGuideView.setPageListener(new GuideTabView.TabPageListener() {

			@Override
			public View createPage(int nNo) {
				return OnCreateViewPagerItem(nNo,null);
			}

			@Override
			public void destroyPage(Object obj) {
				DestroyViewPagerItem(obj);
			}

			@Override
			public void onPageChanged(int nNo) {
				OnGuideScrollChanged(nNo);
			}
		});
		SetShowView(mZdyGuideView.GetShowView());
		mZdyGuideView.clearTitles();
		mZdyGuideView.clearDynTitles();
		if(mShowItemList != null && mShowItemList.size() != 0){
			for(int i=0;i<mShowItemList.size();i++){
				mZdyGuideView.addTitle(mShowItemList.get(i).title);
			}
		}
		
		// Page 0 is skipped here, so a nonzero mCurNo from setBundleData is applied before the
		// pages are refreshed.
		if(mCurNo != 0){
			mZdyGuideView.setCurrentPage(mCurNo);
		}
		mZdyGuideView.refreshPages();
		return mZdyGuideView.GetShowView();
	}
	
	@Override
	public void InitState() {
		// Returns to the first page and re-arms mbFirstRun, so the next creation of page 0 is
		// treated as the initial page again.
		super.InitState();
		mCurNo = 0;
		mZdyGuideView.setCurrentPage(mCurNo);
		mbFirstRun=true;
	}
	
	@Override
	public void ResetColorSet() {
		super.ResetColorSet();
		mZdyGuideView.ResetColorSet();
	}

	protected View OnCreateViewPagerItem(int nNo,Bundle theDefaultData){
		int nCurNo=-1;
		// Only the first creation of the current page while the activity flag is set gets its real
		// index as nCurNo; every other page, and any later re-creation, gets -1.
		if(this.mViewActivityFlag && nNo==mCurNo && mbFirstRun==true){
			mbFirstRun=false;
			nCurNo=mCurNo;
		}
		View theView = CreateZdyView(this,mContext,mGuideItemInfo,mShowItemList,nNo,nCurNo,theDefaultData);
		if(theView != null){
			theView.getTag();
		}
		return theView;
	}
	protected void OnGuideScrollChanged(int nNo){
		// Calls tdxUnActivity on the page GuideTabView reports as current, then activates page
		// nNo. When an OEM listener is set, it then sends a TABCHANGED message carrying the new
		// page's item id.
		UIViewBase theViewBaseOldld = mZdyGuideView.getCurrentViewBase();
		if(theViewBaseOldld != null){
				theViewBaseOldld.tdxUnActivity();
		}
		UIViewBase theUiViewBase = mZdyGuideView.getViewBase(nNo);
		if(theUiViewBase != null){
			theUiViewBase.tdxActivity();
			if(mOemListener != null){
				MenuItem theItem = theUiViewBase.GetBaseItemInfo();
				if(theItem != null){
					JsonMessage theCallBackMsg = new JsonMessage("TABCHANGED");
		    		theCallBackMsg.addStringParam(theItem.id);
					mOemListener.handleOemMessage(theCallBackMsg.getJson());
				}
			}
		}
	}
	
	protected void LoadZdyItemInfo(){
		mShowItemList.removeAll(mShowItemList);
		mGuideItemInfo = mTdxBaseItemInfo;
		// Returning here leaves the list empty, while mMoreBtnItemInfo and mFixBtnItemInfo keep
		// any earlier values.
		if(mGuideItemInfo == null || mGuideItemInfo.children == null || mGuideItemInfo.children.size() == 0){
			return;
		}
		
		String szMoreBtnID = mGuideItemInfo.getRunParam("MoreID");
		if(szMoreBtnID != null && !szMoreBtnID.isEmpty()){
			mMoreBtnItemInfo = MenuConfigManager.getInstance().getItemInfo(szMoreBtnID);
		}
		
		String szFixBtnID = mGuideItemInfo.getRunParam("FixID");
		if(szFixBtnID != null && !szFixBtnID.isEmpty()){
			mFixBtnItemInfo = MenuConfigManager.getInstance().getItemInfo(szFixBtnID);
		}
		
		ArrayList<MenuItem> mHeadItemList = new ArrayList<MenuItem>();
		ArrayList<MenuItem> mTailItemList = new ArrayList<MenuItem>();
		ArrayList<MenuItem> mContItemList = new ArrayList<MenuItem>();//原children中的正常显示的节点
		
		// The saved layout is stored under the menu item's id as a JSON array of objects with ID
		// and HideFlag. Each entry's flag is copied onto the matching menu item.
		String szJsonInfo = mSharedReference.getString(mGuideItemInfo.id);
		
		if(szJsonInfo != null && !szJsonInfo.isEmpty()){
			JSONArray theJsonArray;
			try {
				theJsonArray = new JSONArray(szJsonInfo);
				int nNum = theJsonArray.length();
				for(int i = 0;i < nNum;i++){
					JSONObject theJson = theJsonArray.getJSONObject(i);
					String szID = theJson.optString("ID");
					int nHideFlag = theJson.optInt("HideFlag");
					MenuConfigManager.getInstance().getItemInfo(szID);
					MenuItem theChildItem = MenuConfigManager.getInstance().getItemInfo(szID);
			    	if(theChildItem != null){
			    		theChildItem.setHideFlag(nHideFlag);
			    		// HoldPlace -1 pins an item to the head and 1 pins it to the tail,
			    		// whatever its HideFlag. Other items join the normal group only when
			    		// HideFlag is 0.
			    		if(theChildItem.getRunParam("HoldPlace").equals("-1")){//头部保留节点
			    			mHeadItemList.add(theChildItem);
			    		} else if(theChildItem.getRunParam("HoldPlace").equals("1")){//尾部保留节点
			    			mTailItemList.add(theChildItem);
			    		} else if(nHideFlag == 0){//普通节点
			    			mContItemList.add(theChildItem);
			    		}
			    	}
				}
			} catch (JSONException e) {
				// A malformed saved array stops reading at that point; the configured children
				// below are still added.
				e.printStackTrace();
			}
		}
		
		int nTotalNum = mGuideItemInfo.children.size();
		// Adds configured children not already in their group, after the saved ones. A saved order
		// of C, A followed by an unsaved, non-hidden child B gives C, A, B.
		for(int i = 0;i < nTotalNum;i++){
			MenuItem theChildItem = mGuideItemInfo.children.get(i);
			if(theChildItem.getRunParam("HoldPlace").equals("-1") && mHeadItemList.contains(theChildItem) == false){//头部保留节点
    			mHeadItemList.add(theChildItem);
	    	} else if(theChildItem.getRunParam("HoldPlace").equals("1") && mTailItemList.contains(theChildItem) == false){//尾部保留节点
	    		mTailItemList.add(theChildItem);
	    	} else if(theChildItem.isHidden() == false && mContItemList.contains(theChildItem) == false){//普通节点
	    		mContItemList.add(theChildItem);
	    	}
		}
		mShowItemList.addAll(mHeadItemList);
		mShowItemList.addAll(mContItemList);
		mShowItemList.addAll(mTailItemList);
		if(mMoreBtnItemInfo != null){
		    // The more item opens from the button, so it is removed from the tab titles.
		    mShowItemList.remove(mMoreBtnItemInfo);//如果是尾部按钮节点，从列表中移除，在titlelist中不显示此标题
		}
	}
	
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch(nMsgID){
		case 1342177420:{
			if(mMoreBtnItemInfo != null){
				theZdyListViewClickProcess.openItem(mMoreBtnItemInfo);
			}
			if(mFixBtnItemInfo != null){
				// The fixed item's page is taken to be the last entry in the list.
				mZdyGuideView.setCurrentPage(mShowItemList.size() - 1);//跳到最后一页
			}
			}break;
		case 1342177428:{
			// Reloads the item order, rebuilds every title and jumps to the last page. With an
			// empty list this passes -1.
			LoadZdyItemInfo();
			mZdyGuideView.clearTitles();
			mZdyGuideView.clearDynTitles();
			if(mShowItemList != null && mShowItemList.size() != 0){
				for(int i=0;i<mShowItemList.size();i++){
					mZdyGuideView.addTitle(mShowItemList.get(i).title);
				}
			}
			mZdyGuideView.refreshPages();
			mZdyGuideView.setCurrentPage(mShowItemList.size() - 1);
			}break;
		case 1342181502:{
				try{
					// The first parameter selects the dialog. Id 1 posts a message to mHandler;
					// any other id is passed to the current page. A parse or call error leaves the
					// switch without passing anything on.
					int nDlgID=Integer.parseInt(param.getParamByNo(0));
					switch(nDlgID){
					case 1:
						{
						Bundle data = new Bundle();
						data.putString("tdxItemInfo", "DYHTX");
						Message msg = new Message();
						msg.what = 1342177281;
						msg.arg1 = 1661534208;
						msg.arg2 = 2;
						msg.setData(data);
						this.mHandler.sendMessage(msg);
						}
						break;
					default:
						{
							UIViewBase theViewBase = mZdyGuideView.getCurrentViewBase();
							if(theViewBase  != null){
								theViewBase.onNotify(nMsgID, param, nCtrlPtr);
							}
						}
						break;
					}
					break;
				}catch(Exception erro){
					break;
				}
			}
		default:{
				UIViewBase theViewBase = mZdyGuideView.getCurrentViewBase();
				if(theViewBase  != null){
					theViewBase.onNotify(nMsgID, param, nCtrlPtr);
				}
			}
			break;
		}
		// Every case falls through to the superclass after its own handling.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
	
	@Override
	public int OnParentNotify(Message msg){
		// Returns 1 only when the current page reports 1; otherwise returns 0 without consulting
		// the superclass.
		UIViewBase theViewBase = mZdyGuideView.getCurrentViewBase();
		if(theViewBase  != null){
			int nRet=theViewBase.OnParentNotify(msg);
			if(nRet==1){
				return nRet;
			}
		}
		return 0;
	}
	@Override
	public void onHqRefresh() {
		super.onHqRefresh();
		UIViewBase theViewBase = mZdyGuideView.getCurrentViewBase();
		if(theViewBase  != null){
			theViewBase.onHqRefresh();
		}
	}

	@Override
	public void tdxActivity() {
		super.tdxActivity();
		UIViewBase theViewBase = mZdyGuideView.getCurrentViewBase();
		if(theViewBase  != null){
			theViewBase.tdxActivity();
		}
	}
	
	@Override
	public void tdxReActivity() {
		super.tdxReActivity();
		UIViewBase theViewBase = mZdyGuideView.getCurrentViewBase();
		if(theViewBase  != null){
			theViewBase.tdxReActivity();
		}
	}
	@Override
	public void tdxUnActivity() {
		super.tdxUnActivity();
		UIViewBase theViewBase = mZdyGuideView.getCurrentViewBase();
		if(theViewBase  != null){
			theViewBase.tdxUnActivity();
		}
	}
	@Override
	public int SendCallBackMsg(JSONObject jsonMsg) {
		// The current page's result is ignored; the superclass result is returned.
		UIViewBase theViewBase = mZdyGuideView.getCurrentViewBase();
		if(theViewBase != null){
			theViewBase.SendCallBackMsg(jsonMsg);
		}
		return super.SendCallBackMsg(jsonMsg);
	}
	@Override
	public void ExitView(){
		super.ExitView();
		// Closes all pages held by the guide view after the base view has exited.
		mZdyGuideView.exitAllViews();
	}
	
	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		if(data != null){
			String strFirstItemNo = data.getString("TabFirstNo");
			if(strFirstItemNo != null && !strFirstItemNo.isEmpty()){
				try{
					// A value that is not a number leaves mCurNo unchanged.
					mCurNo = Integer.parseInt(strFirstItemNo);
				}catch(Exception e){
					
				}
			}
			// Records the starting page even when TabFirstNo is absent, in which case it is the
			// current mCurNo.
			mFirstItemNo = mCurNo;
			mFunId	=	data.getString("Funid");
		}
	}
	

}
