/*
 * Shows a pull-to-refresh checklist of subscribable columns and sends the user's subscription
 * changes when the view is left. InitView, and every pull, calls CMSGetSubColumns2. Its reply
 * reaches OnRecTqlData, is matched by send mark, is parsed into mDyInfoArr, and then triggers
 * CMSGetColumns2. That reply fills mLmInfoArr, and ResolverLm moves subscribed columns to the
 * front and seeds mStateMap before the list redraws. Toggling a row writes "1" or "0" into
 * mStateMap. ExitView then calls DoCheckBox, which sends only the entries that differ from each
 * column's index. The subscribed list is fetched first because ResolverLm reads mDyInfoArr.
 */
package com.syvitix.yht;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControlV2.TextCheckItem;
import com.syvitix.javaControlV2.TextCheckItem.OnCheckListener;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.JsonObjectWrapper;
import com.syvitix.yht.UIDyTxView.ColumnInfo;
import com.syvitix.yht.UIDyTxView.SubColumnInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class UISetZxDyView extends UIViewBase {
	/**
	 * Send marks tag each request so OnRecTqlData can tell which reply it has received.
	 */
	public static final String SM_UISETGGTXVIEW_CMSGETCOLUMNS2		= "SM_UISETGGTXVIEW_CMSGETCOLUMNS2";
	public static final String SM_UISETGGTXVIEW_CMSGETSUBCOLUMNS2	= "SM_UISETGGTXVIEW_CMSGETSUBCOLUMNS2";
	public static final String SM_UISETGGTXVIEW_CMSSUBSCRIBE2		= "SM_UISETGGTXVIEW_CMSSUBSCRIBE2";

	/**
	 * mLmInfoArr holds the columns in display order and backs the adapter rows. mDyInfoArr holds
	 * the subscription records used to decide which columns start checked.
	 */
	private ArrayList<ColumnInfo> mLmInfoArr 		= null;
	private ArrayList<SubColumnInfo> mDyInfoArr 	= null;
	
	private LinearLayout mLayout 	= null;
	
	private ListView mListView 		= null;
	private ColumnAdapter mTheAdapter = null;
	
	private int mRowHeight			= 0;
	
	/**
	 * Maps colId to "1" or "0". ResolverLm seeds it, the row checkboxes update it, and DoCheckBox
	 * compares it with each column's index.
	 */
	private HashMap<String,String> mStateMap = null;
	
	private PullToRefreshListView mPullRefreshListView = null;
	public UISetZxDyView(Context context) {
		super(context);

		mbUseZdyTitle = true;
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTobBarTxt = "资讯订阅";
		mPhoneTopbarType = 23;
		mRowHeight = AppManager.getInstance().toScaledPixel(75);
		// Created empty here so the adapter's getCount works before any reply arrives.
		mLmInfoArr 	= new ArrayList<ColumnInfo>(0);
		mDyInfoArr 	= new ArrayList<SubColumnInfo>(0);
		mStateMap 	= new HashMap<String, String>(0);
	}

	// 获取所有资讯栏目
	public void CMSGetColumns2() {
		// Without an active service no request is sent and nothing else happens.
		if(AppManager.getInstance().getMsgZxManager().getActiveService() != null) {
			try {
				AppManager.getInstance().getMsgZxManager().queryPageByColumn(SM_UISETGGTXVIEW_CMSGETCOLUMNS2, "0", "500", "2", "101","0",GenServiceSendID());
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	//获取所有资讯订阅栏目
	public void CMSGetSubColumns2() {
		if (AppManager.getInstance().getMsgZxManager().getActiveService() != null) {
			try {
				// The send mark makes the reply go to ResolverCMSGetSubColumns2, which then chains
				// to CMSGetColumns2.
				AppManager.getInstance().getMsgZxManager().queryColumn(SM_UISETGGTXVIEW_CMSGETSUBCOLUMNS2, "101",GenServiceSendID());
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName,int nErrFlag, String szResult, String szSendMark,JIXCommon theJIXComm) {
		// On a transport error the result text is toasted and the pull indicator is stopped. Every
		// path ends in the super call except a subscribe reply with a nonzero return number, which
		// returns early.
		if(nErrFlag == 0) {
			if(szSendMark.equals(SM_UISETGGTXVIEW_CMSGETCOLUMNS2)) {
				ResolverCMSGetColumns2(theJIXComm);
			} else if(szSendMark.equals(SM_UISETGGTXVIEW_CMSGETSUBCOLUMNS2)) {
				ResolverCMSGetSubColumns2(theJIXComm);
				// The columns request is sent only after the subscription list has been parsed. It
				// is sent even when that parse failed, in which case ResolverLm works from the
				// previous mDyInfoArr.
				CMSGetColumns2();
			} else if(szSendMark.equals(SM_UISETGGTXVIEW_CMSSUBSCRIBE2)) {
				// A subscribe reply is only checked for failure, and a nonzero return number is
				// toasted.
				int nReturnNo = theJIXComm.getReturnNo();
				if(nReturnNo != 0) {
					ToastTs(theJIXComm.getErrmsg());
					return;
				}
			}
		} else {
			ToastTs(AppManager.getInstance().convertToTraditional(szResult));
			if (mPullRefreshListView != null) {
				mPullRefreshListView.onRefreshComplete();
			}
		}
		super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult,szSendMark, theJIXComm);
	}
	
	public void ResolverCMSGetColumns2(JIXCommon theJIXComm) {
		try {
			int nReturnNo = theJIXComm.getReturnNo();
			// On a server-side failure mLmInfoArr is left unchanged and the list is not refreshed;
			// only the pull indicator is stopped.
			if(nReturnNo != 0) {
				ToastTs(theJIXComm.getErrmsg());
				if (mPullRefreshListView != null) {
					mPullRefreshListView.onRefreshComplete();
				}
				return;
			}
			
			// Cleared before refilling. If an exception stops the loop part way, the rows read so
			// far are still sorted and shown, because ResolverLm runs after the catch.
			mLmInfoArr.clear();
			int nNum = theJIXComm.getTotalReturn();
			theJIXComm.moveToFirst();
			// Rows are addressed from 1 to nNum inclusive through moveToLine.
			for(int i=1; i<=nNum; i++) {
				theJIXComm.moveToLine(i);
				String theId		= theJIXComm.getItemValue("id");
				String theColName	= theJIXComm.getItemValue("col_name");
				String theColId		= theJIXComm.getItemValue("col_id");
				String theColInfo	= theJIXComm.getItemValue("col_info");
				String theTimestamp	= theJIXComm.getItemValue("timestamp");
				String theSubscribeTimes=theJIXComm.getItemValue("subscribe_times");
				String theUnsubscribeTimes=theJIXComm.getItemValue("unsubscribe_times");
				String theEnabled	= theJIXComm.getItemValue("enabled");
				String theLinkto	= theJIXComm.getItemValue("linkto");
				String theColFrom	= theJIXComm.getItemValue("col_from");
				String theColType	= theJIXComm.getItemValue("col_type");
				
				// Columns whose linkto is one of these three values are never listed.
				if(theLinkto.equals("zxg") || theLinkto.equals("cc") || theLinkto.equals("cjhb")) {
					continue;
				}
				
				// contains rather than equals, so an enabled value such as "10" also passes.
				if(theEnabled.contains("1") == false) {
					continue;
				}
				
				mLmInfoArr.add(new ColumnInfo(theId, theColName, theColId, theColInfo, theTimestamp, 
						theSubscribeTimes, theUnsubscribeTimes, theEnabled, theLinkto, theColFrom, theColType));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		ResolverLm();

		// A selection of 0 scrolls the list back to the top after each load.
		int nSelection = 0;
		NotifyDataChanged(nSelection);
	}
	
	public void ResolverCMSGetSubColumns2(JIXCommon theJIXComm) {
		try {
			int nReturnNo = theJIXComm.getReturnNo();
			if (nReturnNo != 0) {
				AppManager.getInstance().ToastTs(theJIXComm.getErrmsg());
			} else {
				// Cleared only on success, so a failed reply keeps the previous subscription
				// records.
				mDyInfoArr.clear();
				
				int nNum = theJIXComm.getTotalReturn();
				theJIXComm.moveToFirst();
				for(int i=1; i<=nNum; i++) {
					theJIXComm.moveToLine(i);
					String theSeq	 	= theJIXComm.getItemValue("seq");
					String theColId	 	= theJIXComm.getItemValue("col_id");
					String theColFrom	= theJIXComm.getItemValue("col_from");
					String theCategory	= theJIXComm.getItemValue("category");
					String theEnabled	= theJIXComm.getItemValue("enabled");
					String theColName	= theJIXComm.getItemValue("col_name");
					String theColInfo	= theJIXComm.getItemValue("col_info");

					mDyInfoArr.add(new SubColumnInfo(theSeq, theColId, theColFrom, theCategory, theEnabled, theColName, theColInfo));
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void ResolverLm() {
		if (mLmInfoArr == null || mLmInfoArr.size() < 1) {
			return;
		}

		// A stable partition: subscribed columns first in their original order, then the rest.
		// With columns A, B, C and only C subscribed, the order becomes C, A, B. Subscribed
		// columns get index 1, while the others keep the index their ColumnInfo already had.
		ArrayList<ColumnInfo> tempLmInfoArr = new ArrayList<ColumnInfo>(0);
		for (int i = 0; i < mLmInfoArr.size(); i++) {
			if (GetDyCheckStateByColID(mLmInfoArr.get(i).colId)) {
				mLmInfoArr.get(i).index = 1;
				tempLmInfoArr.add(mLmInfoArr.get(i));
			}
		}

		for (int i = 0; i < mLmInfoArr.size(); i++) {
			if (mLmInfoArr.get(i).index != 1) {
				tempLmInfoArr.add(mLmInfoArr.get(i));
			}
		}
		
		mLmInfoArr.clear();
		mLmInfoArr = tempLmInfoArr;
		
		// Rebuilt so each colId starts equal to its column's index, which means DoCheckBox finds
		// nothing to send until the user toggles a row. If a colId is duplicated, the later
		// column's value wins.
		mStateMap.clear();
		for(int i=0; i<mLmInfoArr.size(); i++) {
			mStateMap.put(mLmInfoArr.get(i).colId, "" + mLmInfoArr.get(i).index);
		}
	}
	
	/**
	 * A column counts as subscribed when any record with the same col_id has an enabled value
	 * containing "1". Records that do not match are skipped and the search continues. colid must
	 * not be null.
	 */
	public boolean GetDyCheckStateByColID(String colid) {
		if (mDyInfoArr == null || mDyInfoArr.size() < 1) {
			return false;
		}
		for (int i = 0; i < mDyInfoArr.size(); i++) {
			if (colid.equals(mDyInfoArr.get(i).colId)) {
				if (mDyInfoArr.get(i).enabled.contains("1")) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Builds one subscription entry. The subscribe value is the "1" or "0" taken from mStateMap;
	 * account, comment and seq are sent empty.
	 */
	public JsonObjectWrapper NewSubscribeJsIX(String colId,String colFrom, String subscribe) {
		JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
		try {
			theJsonIXComm.putObject("r_account", "");
			theJsonIXComm.putObject("col_id", 	colId);
			theJsonIXComm.putObject("col_from", colFrom);
			theJsonIXComm.putObject("subscribe", subscribe);
			theJsonIXComm.putObject("comment", 	"");
			theJsonIXComm.putObject("seq", 		"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return theJsonIXComm;
	}
	
	public void DoCheckBox() {
		JSONArray lmArr = new JSONArray();
		// A column is skipped when its entry is null, when it has no state, or when its state
		// still equals its index. For example, a column loaded with index 1 and then unchecked has
		// state "0", so it is sent with subscribe "0".
		for (int i = 0; i < mLmInfoArr.size(); i++) {
			ColumnInfo theLmInfo = mLmInfoArr.get(i);
			if(theLmInfo == null) continue;
			String theState = mStateMap.get(theLmInfo.colId);
			if(theState == null || theState.isEmpty()) continue;
			if(theState.equals("" + theLmInfo.index)) continue;
			lmArr.put(NewSubscribeJsIX(theLmInfo.colId, theLmInfo.colFrom, theState).getJsonObject());
		}
		
		// All changes go out as one JSON array, and only when at least one exists and a service is
		// active; otherwise they are not sent.
		if(AppManager.getInstance().getMsgZxManager().getActiveService() != null && lmArr.length() > 0) {
			try {
				AppManager.getInstance().getMsgZxManager().sendJsonRequest(SM_UISETGGTXVIEW_CMSSUBSCRIBE2, lmArr.toString(),GenServiceSendID());
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
	}
	@Override
	public View InitView(Handler h, Context c) {
		super.InitView(h, c);
		
		AppManager.getInstance().getNormalFontSize();
		// The list height is the screen height minus the top bar minus 5×scaleX. With 1920, 150
		// and 1.5 this gives 1762.5, which the cast makes 1762 px.
		int nListViewHeight = (int) (AppManager.getInstance().GetHeight() -  AppManager.getInstance().getTopBarHeight() 
				- AppManager.getInstance().getScaleX() * 5);

		mLayout = new LinearLayout(c);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(mLayout);
		
		LinearLayout layout = new LinearLayout(c);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams LP_layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				nListViewHeight);
		LP_layout.setMargins(AppManager.getInstance().toScaledPixel(0), (int) (2*AppManager
				.getInstance().getScaleY()), 
				AppManager.getInstance().toScaledPixel(0), (int) (2*AppManager
						.getInstance().getScaleY()));
		mPullRefreshListView = new PullToRefreshListView(mContext);
		int txtColor = ThemeManager.getInstance().getPullToRefreshColor("TxtColor");
        ILoadingLayout loadingLayoutProxy = mPullRefreshListView.getLoadingLayoutProxy();
        // A colour of 0 is treated as unset and replaced by the grid's CodeColor.
        if(txtColor == 0){
        	txtColor = ThemeManager.getInstance().getZxGridColor("CodeColor");
        }
        loadingLayoutProxy.setTextColor(ColorStateList.valueOf(txtColor));
		mListView = mPullRefreshListView.getRefreshableView();
		mTheAdapter = new ColumnAdapter();
		mListView.setAdapter(mTheAdapter);
		
		
		 // Declared final so the refresh listener can show the time of the last pull in the
		 // HH:mm:ss format.
		 final SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
		mListView.setDivider(new ColorDrawable(ThemeManager.getInstance().getZxGridColor("DivideColor")));
		mListView.setDividerHeight((int) (1 * AppManager.getInstance()
				.getScaleY()));
		mListView.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
		mListView.setSelector(android.R.color.transparent); 
		mListView.setCacheColorHint(0);
		mListView.setFadingEdgeLength(0); 
		// A pull restarts the two-step fetch. The indicator is stopped by NotifyDataChanged or by
		// the error paths.
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(sDateFormat.format(new Date()));
				
				CMSGetSubColumns2();
			}
		});
		LinearLayout.LayoutParams LP_Scroll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout.addView(mPullRefreshListView, LP_layout);
		mLayout.addView(layout, LP_Scroll);
		
		
		// The first load starts only after the list, adapter and pull view exist, because the
		// reply handlers use them.
		CMSGetSubColumns2();

		return mLayout;
	}
	
    /**
     * Rows mirror mLmInfoArr by position. getItem returns null and getItemId returns 0, so callers
     * cannot rely on either.
     */
    public 	class ColumnAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mLmInfoArr.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LinearLayout layout = (LinearLayout) convertView;	
			final ColumnInfo aLmInfo = mLmInfoArr.get(position);
			
			// A new row is built on every call. Its initial check state comes from mStateMap,
			// falling back to aLmInfo.index.
			final LinearLayout theLayout = new LinearLayout(mContext);
			
			theLayout.setGravity(Gravity.CENTER);
			theLayout.setOrientation(LinearLayout.VERTICAL);
			theLayout.setTag(position);
			
			TextCheckItem zxCheckBox=new TextCheckItem(mContext,UISetZxDyView.this);
			zxCheckBox.setTag(position);
			zxCheckBox.setText(aLmInfo.colName);
			zxCheckBox.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor1"));
			String theState = mStateMap.get(aLmInfo.colId);
			// A stored state of "1" checks the row and any other stored value leaves it unchecked.
			// With no entry, index == 1 decides.
			if(theState != null ? theState.equals("1") : aLmInfo.index == 1) {
				zxCheckBox.setChecked(true);
			}
			// The listener writes under the captured column's colId, so a toggle survives the row
			// being rebuilt on scroll.
			zxCheckBox.setOnCheckListener(new OnCheckListener() {
				
				@Override
				public void onCheck(View view) {
					CheckBox v = (CheckBox) view;
					int nPos = (Integer) (v.getTag());
					if (v.isChecked()) {
						mStateMap.put(aLmInfo.colId, "1");
					} else {
						mStateMap.put(aLmInfo.colId, "0");
					}
					
				}
			});
			
			LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, mRowHeight);
			theLayout.addView(zxCheckBox.GetShowView(), LP_Layout);
			theLayout.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor1"));
			return theLayout;
		}
	}
    
	public void NotifyDataChanged(int nSelection) {
		if (mListView != null) {
			// mPullRefreshListView is set in InitView together with mListView, so it is non-null
			// whenever mListView is.
			mPullRefreshListView.onRefreshComplete();
			mListView.setSelection(nSelection);
		}
		
		if(mTheAdapter != null) {
			mTheAdapter.notifyDataSetChanged();
		} 
	}
	
	@Override
	public void ExitView() {
		super.ExitView();
		// Runs after the base exit, so any subscription changes are sent as the view is left.
		DoCheckBox();
	}
}
