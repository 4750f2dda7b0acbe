/*
 * Builds a pull-to-refresh vertical scroll page that stacks HqZoneView market zones and relays
 * zone events to other screens. InitView creates the zones in one of two ways: from the menu
 * item's zone ids looked up in HqZoneConfig, or from a zone count that the native side reports
 * through onNotify. Later zone-level messages address zones by their position in mZoneList. Some
 * messages open a UIHqPmView-style ranking through bundle keys that UIHqPmView.setBundleData
 * reads, or hand the same data to the OEM listener as JSON. A pull-down, or onHqRefresh, scrolls
 * to the top and refreshes every zone.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.HqZoneConfig;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ParentScrollView;
import com.syvitix.javaControl.PullToRefreshScrollLayout;
import com.syvitix.tdxUtil.MarketUtil;

import java.util.ArrayList;

public class UIHqScView extends UIViewBase {		
	private static final int JAMSG_LOADHQSCXXXML = 1;	
	private static final int JAMSG_SETSCTABINFO = 2;
	/**
	 * Zone control ids start here, so zone i gets control id 0x1001 + i.
	 */
	private static final int UIHQSCVIEW_ZONEIDBASE = 0x1001;
	private static final int JAMSG_LOADZONEINFO = 3;
	private static final int JAMSG_SETZONEINFO  = 4;
	private static final int JAMSG_LOADZONEINFOBYID  = 5;

	protected HqZoneConfig mHqZoneInfoUtil;	
	/**
	 * In the native path this is the only source of the loop count, and only the JAMSG_SETZONEINFO
	 * message changes it.
	 */
	private int mZoneNum = 0;
	protected PullToRefreshScrollLayout mPullToRefreshScrollView = null;
	protected ParentScrollView mScrollView = null;
	protected LinearLayout mLayout = null;

	protected String mszCurHqscID = "";
	protected int mCurHqscNo = 0;
	/**
	 * Stored by SetScrollInfo and sent with JAMSG_LOADZONEINFO, so SetScrollInfo must run before
	 * InitView for the native side to see it.
	 */
	private int mHqscScrollViewPtr = 0;

	/**
	 * Zones in creation order; onNotify indexes this list directly with zone numbers from the
	 * native side.
	 */
	private ArrayList<HqZoneView> mZoneList;

	public UIHqScView(Context context) {
		super(context);
		mNativeClass = "CUIHqScView";
		mZoneList = new ArrayList<HqZoneView>();
	}
	
	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		mPullToRefreshScrollView = new PullToRefreshScrollLayout(mContext);
		int nColor = ThemeManager.getInstance().getPullToRefreshColor("TxtColor");
		// A theme colour of 0 is treated as unset, and the sub-text colour is used instead.
		if(nColor == 0) {
			nColor = ThemeManager.getInstance().getDefaultColor("SubTxtColor");
		}
		mPullToRefreshScrollView.getLoadingLayoutProxy().setTextColor(MarketUtil.createTextColorList(nColor, nColor, nColor, nColor));
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ParentScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ParentScrollView> refreshView) {
				onHqRefresh();
				// The pull indicator is cleared 200 ms after the refresh request instead of
				// waiting for data.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						mPullToRefreshScrollView.onRefreshComplete();
					}
				},200);//延迟200毫秒
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ParentScrollView> refreshView) {
			}
		});	
		mScrollView = (ParentScrollView)mPullToRefreshScrollView.getRefreshableView();
		//统一设置下背景色调
		mScrollView.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));

		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams LP_Scroll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Config path: each configured zone id is resolved locally, and unknown ids are toasted
		// and skipped.
		if (mTdxBaseItemInfo!=null && mTdxBaseItemInfo.zones != null) {
			mHqZoneInfoUtil = new HqZoneConfig();
			mZoneNum = 0;
			int nZoneNum = 0;
			if (mTdxBaseItemInfo!=null && mTdxBaseItemInfo.zones != null)
			{
				mZoneNum = mTdxBaseItemInfo.zones.length;
			}
			HqZoneView aHqscZone;
			for (int i = 0; i < mZoneNum; i++) {
				//步骤1：根据zoneConfigId，获取配置文件中的区域配置信息(包括标题，是否有工具条，表格的列数，区域高度等属性）
				HqZoneConfig.HqZone theHqZoneInfo = mHqZoneInfoUtil.hqZoneMap.get(mTdxBaseItemInfo.zones[i]);
				if (theHqZoneInfo == null) {
					//可以在此提醒用户区域配置错误！
					AppManager.getInstance().ToastTs(mTdxBaseItemInfo.zones[i]);
				} else {
					//步骤3：创建并初始化本行情首页区域对象。里面包含了与显示区域对应的Native数据维护对象
					aHqscZone = new HqZoneView(context);
					// The control id uses the loop index i, while setZoneInfo gets nZoneNum, which
					// counts only resolved zones.
					aHqscZone.InitControl (UIHQSCVIEW_ZONEIDBASE + i, nNativeViewPtr, ahandler, context,this);
					mLayout.addView(aHqscZone.GetAddView(), LP_Scroll);
					// Expanding or collapsing any zone changes the layout height, so every zone is
					// redrawn, not just the toggled one.
					aHqscZone.setToggleListener(new HqZoneView.ToggleListener() {
						@Override
						public void onToggled() {
							int nNum = mZoneList.size();
							for (int i = 0; i < nNum; ++i) {
								mZoneList.get(i).invalidateEx(100);
							}
						};
					});
					mZoneList.add(aHqscZone);
					// Example: with zones [A, unknown, C], C gets control id 0x1003 but list index
					// and zone number 1, which is the index later messages use.
					aHqscZone.setZoneInfo (theHqZoneInfo,nZoneNum);
					nZoneNum++;
				}
			}
		} else {
			tdxParam param = new tdxParam();
			// Native path: the custom "ZDYHQSC" item sends its run parameters, and any other item
			// sends its tab index and scroll-info value.
			if (mTdxBaseItemInfo != null && mTdxBaseItemInfo.id.equals("ZDYHQSC")) {
				param.setTdxParam(0, 3, mTdxBaseItemInfo.runParam);
				OnViewNotify(JAMSG_LOADZONEINFOBYID, param);
			} else {
				param.setTdxParam(0, 0, ""+mCurHqscNo);
			    param.setTdxParam(1, 0, ""+mHqscScrollViewPtr);
			    OnViewNotify(JAMSG_LOADZONEINFO, param);
			}
			HqZoneView aHqscZone;
			// Zones are built only if JAMSG_SETZONEINFO has already set mZoneNum while
			// OnViewNotify ran; otherwise the count is still 0.
			for (int i = 0; i < mZoneNum; i++) {
				//步骤3：创建并初始化本行情首页区域对象。里面包含了与显示区域对应的Native数据维护对象
				aHqscZone = new HqZoneView(context);
				aHqscZone.InitControl (UIHQSCVIEW_ZONEIDBASE + i, nNativeViewPtr, ahandler, context,this);
				aHqscZone.setToggleListener(new HqZoneView.ToggleListener() {
					@Override
					public void onToggled() {
						int nNum = mZoneList.size();
						for (int i = 0; i < nNum; ++i) {
							mZoneList.get(i).invalidateEx(100);
						}
					};
				});
				mLayout.addView(aHqscZone.GetAddView(), LP_Scroll);
				mZoneList.add(aHqscZone);
				// Unlike the config path, each zone is bound to the native view and its index, and
				// the index matches its list position.
				aHqscZone.bindZone(nNativeViewPtr,i);
			}
		}
		
		mScrollView.addView(mLayout, LP_Layout);
		SetShowView(mPullToRefreshScrollView);
		// Scrolling moves zones in and out of view, so all of them are redrawn.
		mScrollView.setOnScrollListener(new ParentScrollView.OnScrollListener() {
			@Override
			public void onScrolled(int scrollY) {
				//滚动时重绘各区域
				int nNum = mZoneList.size();
				for (int i = 0; i < nNum; ++i) {
					mZoneList.get(i).invalidateEx(100);
				}
			};
		});
		return mPullToRefreshScrollView;
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {		
		case JAMSG_SETZONEINFO:
			// Sets the zone count that the native path in InitView loops over.
			mZoneNum = Integer.parseInt(param.getParamByNo(0));
			break;
		case 268488750:
			{
				int nHeight = Integer.parseInt(param.getParamByNo(0));
				int nZoneNo = Integer.parseInt(param.getParamByNo(1));
				// Zone numbers index mZoneList directly; a number outside the list makes get throw
				// IndexOutOfBoundsException.
				HqZoneView aHqscZone = mZoneList.get(nZoneNo);
				aHqscZone.setZoneHeight(nHeight);
			}
			break;
		case 268488751:
			{
				int nZoneNo = Integer.parseInt(param.getParamByNo(0));
				String szTitle = param.getParamByNo(1);
				HqZoneView aHqscZone = mZoneList.get(nZoneNo);
				aHqscZone.setTitle(szTitle);
			}
		    break;
		case 268488753:
			{
				// Parameter 1 holds "domain|hostType|sortColId|sortType|colType|subcode"; for
				// example "5|0|14|1|AB|X" gives domain 5, host type 0 and sort column 14.
				String szCont = param.getParamByNo(1);
				String[] szParam = szCont.split("\\|");				
				// Integer.parseInt throws NumberFormatException if any of the first three fields
				// is not a number.
				int nDomain = Integer.parseInt(MarketUtil.getOrEmpty(szParam, 0));
				int nHostType = Integer.parseInt(MarketUtil.getOrEmpty(szParam, 1));
				int nSortColId = Integer.parseInt(MarketUtil.getOrEmpty(szParam, 2));
				String nSortType = MarketUtil.getOrEmpty(szParam, 3);
				String szFlphColType = MarketUtil.getOrEmpty(szParam, 4);
				String szSubcode = MarketUtil.getOrEmpty(szParam, 5);				
				String szName = param.getParamByNo(0);
				// Without an OEM listener the ranking view opens here, with the bundle keys
				// UIHqPmView.setBundleData reads; the domain check picks which view id opens.
				if (mOemListener == null) {
					Bundle aData = new Bundle();
					aData.putInt("domain", nDomain);
					aData.putString("name", szName);
					aData.putInt("target", nHostType);
					aData.putString("sorttype", nSortType);
					aData.putString("coltype", szFlphColType);
					aData.putInt("sortcolid", nSortColId);
					aData.putString("subcode", szSubcode);
					if (ZdyFxtSettings.getInstance().isValidDomain(nDomain)) {
						AppManager.getInstance().openView(537395200, 2, aData);
					} else {
						AppManager.getInstance().openView(789184512, 2, aData);
					}
				} else{
					// With a listener, the same data goes out as JSON in the order name, domain,
					// sort column, sort type, host type, column type, subcode.
					JsonMessage theCallBackMsg = new JsonMessage();
					if (ZdyFxtSettings.getInstance().isValidDomain(nDomain))
					{
						theCallBackMsg.setMsgType("SHPMVIEW");
					}
					else
					{
						theCallBackMsg.setMsgType("BKPMVIEW");
					}
					theCallBackMsg.addStringParam(szName);
					theCallBackMsg.addIntParam(nDomain);
					theCallBackMsg.addIntParam(nSortColId);
					theCallBackMsg.addStringParam(nSortType);
					theCallBackMsg.addIntParam(nHostType);
					theCallBackMsg.addStringParam(szFlphColType);
					theCallBackMsg.addStringParam(szSubcode);
					mOemListener.handleOemMessage(theCallBackMsg.getJson());
				}
			}
		    break;
		case 268488756:
			{
				int nZoneNo = Integer.parseInt(param.getParamByNo(0));
				int nZoneNoBtnFlag = Integer.parseInt(param.getParamByNo(1));
				HqZoneView aHqscZone = mZoneList.get(nZoneNo);				
				aHqscZone.setTitleBarFlag(nZoneNoBtnFlag);
			}
		    break;
		case 268488787:
			{
				int nZoneNo = Integer.parseInt(param.getParamByNo(0));
				int nBottomMoreBtnFlag = Integer.parseInt(param.getParamByNo(1));
				HqZoneView aHqscZone = mZoneList.get(nZoneNo);				
				aHqscZone.setMoreBtnFlag(nBottomMoreBtnFlag);
			}
		    break;
		case 268488774:
			{
				int nZoneNo = Integer.parseInt(param.getParamByNo(0));
				int nZoneToolBarFlag = Integer.parseInt(param.getParamByNo(1));
				HqZoneView aHqscZone = mZoneList.get(nZoneNo);				
				aHqscZone.setNoToolBarFlag(nZoneToolBarFlag);
			}
		    break;
		case 268488775:
			XgrlClick(param);
		    break;
		case 268488769:
		// Both message ids build the same LZBKXXVIEW message and differ only in the final flag, 0
		// or 1; without an OEM listener nothing happens.
		case 268488791:
			{
				int nBlockType = Integer.parseInt(param.getParamByNo(0));
				String szName = param.getParamByNo(1);				
				String szFlphColType = param.getParamByNo(2);
				if (mOemListener != null) {
					JsonMessage theCallBackMsg = new JsonMessage("LZBKXXVIEW");
					theCallBackMsg.addIntParam(nBlockType);
					theCallBackMsg.addStringParam(szName);
					theCallBackMsg.addStringParam(szFlphColType);
					if(nMsgID == 268488769)
						theCallBackMsg.addIntParam(0);
					else
					    theCallBackMsg.addIntParam(1);
					mOemListener.handleOemMessage(theCallBackMsg.getJson());
				}
			}
		    break;
		default:
			break;
		}
		
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
	//! 将xgrl参数通过消息转交处理
	public void XgrlClick(tdxParam param){
		int nBlockType = Integer.parseInt(param.getParamByNo(0));
		String szFlphColType = param.getParamByNo(1);
		Bundle data = new Bundle();
		data.putString("xgrl", szFlphColType);
		Message msg = new Message();
		msg.what = 1342177281;
		msg.arg1 = 790560768;
		msg.arg2 = 2;
		msg.setData(data);
		mHandler.sendMessage(msg);
	}
	@Override
	public void SetScrollInfo(int nInfoPtr, int  nNo)
	{
		super.SetScrollInfo(nInfoPtr, nNo);
		mPhoneTobBarTxt = null;	// a page of the market tabs: the top bar keeps the tabs screen's title
		// The tab index and pointer stored here are read by InitView's JAMSG_LOADZONEINFO request.
		mCurHqscNo = nNo;
		mHqscScrollViewPtr = nInfoPtr;
	}
	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		if (data != null) {
			// Defaults to an empty string when the bundle has no "hqscid".
			mszCurHqscID = data.getString("hqscid","");
		}		
	}
	

	@Override
	public void onHqRefresh() {
		super.onHqRefresh();
		// Returns to the top before refreshing each zone in list order.
		mScrollView.scrollTo(0, 0);//回到顶部	
		int nsize = mZoneList.size();
		for(int i=0;i<nsize;i++) {
			HqZoneView theZoneView = mZoneList.get(i);
			theZoneView.RefreshCtrl();
		}
	}
	private void FreeZoneCtrl()
	{		
	}
	
	@Override
	public  void ResetColorSet() {
		super.ResetColorSet();
		// Applies the same colour fallback as InitView so the pull-to-refresh text follows a theme
		// change.
		int nColor = ThemeManager.getInstance().getPullToRefreshColor("TxtColor");
		if(nColor == 0) {
			nColor = ThemeManager.getInstance().getDefaultColor("SubTxtColor");
		}
		mPullToRefreshScrollView.getLoadingLayoutProxy().setTextColor(MarketUtil.createTextColorList(nColor, nColor, nColor, nColor));
	}
}
