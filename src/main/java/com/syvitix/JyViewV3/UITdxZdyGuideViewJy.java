/*
 * Hosts a tabbed guide of child pages and keeps each created page in mListViewBase, keyed by tab
 * index, so pages are reused instead of destroyed; onNotify and ExitView are passed on to every
 * cached page. SetWtData picks the "buy" or "sell" tab and stores the code and domain, which
 * OnGuideScrollChanged sends once to that tab's page when it is scrolled to. SetXychData moves to
 * the "JyCh" tab and sends a SHZQCH_WEBCMD message to its page, or OnCreateViewPagerItem sends it
 * when that page is first built. The bundle stored by setBundleData is merged into the first
 * page's data only if it is stored before that page is created.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.UITdxZdyGuideView;
import com.syvitix.menu.MenuItem;

public class UITdxZdyGuideViewJy extends UITdxZdyGuideView {
	/**
	 * True only from a SetWtData call that found its tab until the first scroll to that tab, so
	 * the code and domain are sent once.
	 */
	private   boolean   mbHasWtData = false ;
	private   int       mWtDataNo   = -1 ;
	private   boolean   mFromKsmm   = false ;
	private   int       mMmflag     = 0 ;
	private   String    mWtzqDm     = "" ;
	private   int       mDomain     = 0  ;
	private   boolean   mbRzrqFlag  = true ;
	
	private   String    mXychParam   = "";
	private   String    mXychType = "";
	private   Bundle       mParamData;

	/**
	 * Filled only in OnCreateViewPagerItem and never emptied, because DestroyViewPagerItem does
	 * nothing.
	 */
	protected  SparseArray<UIViewBase> mListViewBase = null ;
	protected  UIViewBase mshzqchView = null ;
	private int mshzqchViewNo=4;//未找到"JyCh"界面时的默认序号
	/**
	 * Tab index whose page receives mParamData and Funid when it is created; stays 0 unless
	 * setBundleData sets it.
	 */
	private int mFirstItemNo = 0;
	private String mFunId="";
    public  UITdxZdyGuideViewJy(Context context) {
		super(context);
		mListViewBase = new SparseArray<UIViewBase>() ;
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		// Cached child pages are notified first, then the base class.
		if (mListViewBase!=null)
		{
			for (int i=0;i<mListViewBase.size();i++)
			{
				UIViewBase theViewBase = mListViewBase.valueAt(i) ;
				if (theViewBase!=null)
				{
					theViewBase.onNotify(nMsgID, param, nCtrlPtr) ;
				}
			}
		}
		return super.onNotify(nMsgID, param, nCtrlPtr);

	}
	@Override
	protected void OnGuideScrollChanged(int nNo) {
		super.OnGuideScrollChanged(nNo) ;
		// Example: mmflag 1 with "sell" at tab 2 sets mWtDataNo to 2; scrolling to tab 2 sends the
		// data and clears the flag, so scrolling back later sends nothing.
		if ( mbHasWtData  && (mWtDataNo==nNo) )
		{
			mbHasWtData = false ;
			UIViewBase theViewBase = mZdyGuideView.getViewBase(nNo) ;
			if ( theViewBase != null )
			{
				tdxParam theParam = new tdxParam() ;
				theParam.setTdxParam(0, 3, mWtzqDm  ) ;
				theParam.setTdxParam(1, 0, ""+mDomain  ) ;
				theViewBase.SendNotify(1342177429, theParam, 0) ;
			}
		}
	}


	@Override
	public void SetWtData(Bundle data) {
		super.SetWtData(data);
		mFromKsmm = data.getBoolean("fromksmm") ;
		mMmflag = data.getInt("mmflag") ;
		mWtzqDm = data.getString("zqdm") ;
		mDomain = data.getInt("domain") ;
		mbRzrqFlag = data.getBoolean("rzrqflag", true) ;
		// Cleared first so that a tab not found leaves no pending send from an earlier call.
		mbHasWtData = false ;
		int nNo = 0 ;
		// Only mmflag 0 selects the "buy" tab; any other value selects "sell".
		if ( mMmflag == 0 )
		{
			nNo = FindTabNoByRunTag( "buy"  ) ;
			if ( nNo >= 0 )
			{
				mbHasWtData = true ;
				mWtDataNo = nNo ;
				mZdyGuideView.setCurrentPage(nNo) ;
			}
		}
		else
		{//设置卖出,找到卖出界面
			nNo = FindTabNoByRunTag( "sell" ) ;
			if ( nNo >= 0 )
			{
				mbHasWtData = true ;
				mWtDataNo = nNo ;
				mZdyGuideView.setCurrentPage(nNo) ;
			}
		}
	}

	@Override
	public void SetXychData(Bundle data) {
		super.SetXychData(data);
		if(data!=null){
			mXychParam=data.getString("xychparam","");
			mXychType=data.getString("xychtype","CHWEB");
			//找到相应的tab位置
			if(mShowItemList!=null){
				for(int i = 0;i<mShowItemList.size();i++){
					MenuItem theItemInfo = mShowItemList.get(i);
					// Without a "JyCh" tab, mshzqchViewNo keeps its last value, the default 4 at
					// first.
					if(theItemInfo.runTag!=null&&theItemInfo.runTag.equals("JyCh")){
						mshzqchViewNo=i;
						break;
					}
				}
			}
			mZdyGuideView.setCurrentPage(mshzqchViewNo) ;
			// If the page is not built yet, OnCreateViewPagerItem sends the message once the page
			// exists and both strings are non-empty.
			if(mshzqchView!=null){
				JsonMessage theMsg = new JsonMessage("SHZQCH_WEBCMD");
				theMsg.addStringParam(mXychType);
				theMsg.addStringParam(mXychParam);
				mshzqchView.SendCallBackMsg(theMsg.getJson());
			}

		}
	}
    @Override
	public void ExitView() {
    	super.ExitView();
    	int nsize = mListViewBase.size() ;
        for (int i=0; i<nsize; i++ )
        {
            UIViewBase theViewBase = mListViewBase.valueAt(i) ;
            if( theViewBase != null )
            {
            	theViewBase.ExitView() ;
            }
        }
	}


	@Override
	public MenuItem GetBaseItemInfo() {
		if( mZdyGuideView.getCurrentViewBase()!=null )
		{
			return mZdyGuideView.getCurrentViewBase().GetBaseItemInfo() ;
		}
		return super.GetBaseItemInfo() ;
	}

	/**
	 * Returns the first index whose runTag equals the tag, or -1 for a null or empty tag or no
	 * match; mShowItemList must be non-null.
	 */
	protected int FindTabNoByRunTag( String strRunTag )
	{
		if(strRunTag==null||strRunTag.isEmpty())
		{
			return -1 ;
		}
		int nNum = mShowItemList.size() ;
		for( int i=0;i<nNum;i++ )
		{
			MenuItem theItem = mShowItemList.get(i) ;
			if( strRunTag.equals(theItem.runTag) )
			{
				return i ;
			}
		}
		return -1 ;
	}
	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		if(data!=null){
		  String strFirstItemNo = data.getString("TabFirstNo");
		 if(strFirstItemNo!=null&&!strFirstItemNo.isEmpty()){
		   try {
			// An unparsable value leaves mCurNo as it was, and mFirstItemNo takes that value.
			mCurNo = Integer.parseInt(strFirstItemNo);
		  } catch (Exception e) {
			  
		  }
		 }
		 // Example: "TabFirstNo" "2" sets mCurNo and mFirstItemNo to 2.
		 mFirstItemNo=mCurNo;
		 mFunId=data.getString("Funid");
		 mParamData = data;
		}
	}
	@Override
	protected View OnCreateViewPagerItem( int nNo,Bundle theDefaultdata ) {
		//直接从mListViewBase中扫描已存在之元素，如不存在则重新创建
		UIViewBase theCacheViewBase = mListViewBase.get(nNo);
		View view;
		if( theCacheViewBase==null ){
			if(mFirstItemNo==nNo){
				if(theDefaultdata==null){
					theDefaultdata = new Bundle();
				}
				// The whole stored bundle is copied in, then Funid is set explicitly.
				if(mParamData!=null)theDefaultdata.putAll(mParamData);
				theDefaultdata.putString("Funid", mFunId);
			}
			view = super.OnCreateViewPagerItem(nNo,theDefaultdata);
			if(view != null)  {
				Object theViewBase = view.getTag() ;
				if( theViewBase!=null && theViewBase instanceof UIViewBase )
				{
					// Each index is cached and registered once, since later calls for it take the
					// cache branch.
					mListViewBase.put(nNo, (UIViewBase)theViewBase) ;
					RegistChildView((UIViewBase)theViewBase) ;
					// Only the first page found with runTag "JyCh" is bound as mshzqchView.
					if(mshzqchView==null){
						MenuItem theItemInfo = mShowItemList.get(nNo);
						if (theItemInfo!=null && "JyCh".equals(theItemInfo.runTag)) {
							mshzqchView=(UIViewBase) theViewBase;
						}
						if(mshzqchView!=null&&mXychType!=null&&!mXychType.isEmpty()&&mXychParam!=null&&!mXychParam.isEmpty()){
							JsonMessage theMsg = new JsonMessage("SHZQCH_WEBCMD");
							theMsg.addStringParam(mXychType);
							theMsg.addStringParam(mXychParam);
							mshzqchView.SendCallBackMsg(theMsg.getJson());
						}
					}
				}
				}
		}else {
			// A cached page returns its existing view without being rebuilt.
			view=theCacheViewBase.GetShowView();
		}
		return view;
	}

	@Override
	protected void DestroyViewPagerItem(Object object) {//界面已缓存于mListViewBase,此处不销毁
	}

}
