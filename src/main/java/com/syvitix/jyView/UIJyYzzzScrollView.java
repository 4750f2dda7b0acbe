/*
 * Builds a three-page transfer screen: a tab strip sits above a paged guide view that holds the
 * two transfer-direction pages and a query page. setBundleData has to run before InitView, because
 * the business flag it sets decides the title, the tab labels and the query page URL. Tapping a
 * tab moves the pager. A child page that becomes active reports its index through
 * OnChildViewActive, which updates the strip. mSelectedNo is the selected index shared by the
 * click handler, the adapter, onNotify and onHqRefresh. ExitView tears down the pager and then
 * each child.
 */
package com.syvitix.jyView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvitix.Android.UIJyWebview;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxGuideView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.ScTabListView;
import com.syvitix.jyViewV2.V2JyZqZYhView;
import com.syvitix.jyuser.ServiceLocator;

import java.util.ArrayList;

public class UIJyYzzzScrollView extends UIViewBase {
	/**
	 * mYhywFlag is compared against these two flags to choose the title, the tab labels and which
	 * config key gives the query URL.
	 */
	public final static String DYHYHYWFLAG = "TM_DYHYZZZ"; //多银行 银证转账
	public final static String GGQQYHYWFLAG = "TM_YZZZ";   //普通银转期
	protected tdxGuideView mGuideView = null;
	protected ArrayList<UIViewBase> mListView = null;
	private LinearLayout mLayout;
	private ScTabListView mJyTabList;
	private TabAdapter mjyTabAdapter;
	/**
	 * Labels line up with the pages AddYzzzView adds, so entries 0, 1 and 2 name mListView items
	 * 0, 1 and 2. The array length also sizes the tab cells, the tab count and the index bounds
	 * checks.
	 */
	private String[] szTabList = {"银行转证券", "证券转银行", "转账查询"};
	/**
	 * Written by tab clicks, onNotify and OnChildViewActive; TabAdapter reads it to highlight one
	 * tab.
	 */
	private int mSelectedNo = 0;
	private String mYhywFlag = ""; // 银证业务标识
	private UIViewBase mZ2YView; //证券转银行
	private UIViewBase mZjGfView; //转账查询 股份查询
	private int mTabCellWidth;
	private int mTabHeight;


	public UIJyYzzzScrollView(Context context) {
		super(context);
		mPhoneTobBarTxt = "银证转账";
		mPhoneTopbarType = 8;
		// Splits the screen width equally across the tabs, e.g. 1080 px / 3 = 360 px per tab. The
		// replacement labels from setBundleData also have three entries, so this width still
		// holds.
		mTabCellWidth = AppManager.getInstance().GetWidth() / szTabList.length;
		// Scales 62.5 by the vertical factor; a factor of 2.0 gives 125 px.
		mTabHeight = (int)(62.5 * AppManager.getInstance().getScaleY());
	}

	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);

		// This view type forces multi-bank mode whatever flag the bundle supplied.
		if (mViewType == 1396899840){
			mPhoneTobBarTxt = "多银行_银证转账";
			mYhywFlag = DYHYHYWFLAG;
		}

		if(mYhywFlag.equals(GGQQYHYWFLAG))
		{
			mPhoneTobBarTxt = "银衍转账";
		}

		// The tab list and the pager view survive across calls, so they are detached from the old
		// layout before being added to the new one; Android rejects adding a view that still has a
		// parent.
		if (mLayout != null) mLayout.removeAllViews();
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		// The tab list, the pager and the child pages are built only on the first call; later
		// calls only rebuild the outer layout.
		if (mGuideView == null){

			mListView = new ArrayList<UIViewBase>(0);

			mJyTabList = new ScTabListView(context,handler);

			mjyTabAdapter = new TabAdapter();
			mJyTabList.setAdapter(mjyTabAdapter);
			mJyTabList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Ignores positions past the labels. Otherwise it moves the pager, records the
					// index and redraws the tabs so the highlight follows.
					if (arg2 < szTabList.length){
						mGuideView.SetCurPageItem(arg2);
						mSelectedNo = arg2;
						mjyTabAdapter.notifyDataSetChanged();
					}
				}
			});

			mGuideView = new tdxGuideView(context);
			mGuideView.SetOwner(this);
			mGuideView.mViewType = 537853952;
			mGuideView.SetGuideViewLoopPagerFlag(false);
			mGuideView.InitView(AppManager.getInstance().getHandler(), context);

			/////////////////////////////////////////////////////////////
			//银证转账 -- 银行转证券
			AddYzzzView();
		}

		// The tab strip gets the fixed tab height and the pager takes the remaining space.
		LinearLayout.LayoutParams LP_ScTab = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mTabHeight);
		LinearLayout.LayoutParams LP_GuideView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		mLayout.addView(mJyTabList, LP_ScTab);
		mLayout.addView(mGuideView.GetViewGroup(), LP_GuideView);
		
		SetShowView(mLayout);
		return mLayout;
	}
	
	/**
	 * Each child is added to the pager and to mListView in the same order, so a pager index equals
	 * a list index. Each child's flag is mListView.size() taken before its add, so the children
	 * get 0, 1 and 2, and they pass that value back through onViewActive into OnChildViewActive.
	 */
	private void AddYzzzView()
	{
		// Both transfer children receive this same bundle, which carries the current business
		// flag.
		Bundle JyYzzzdata = new Bundle();
		JyYzzzdata.putString("DYHYZZZFLAG",mYhywFlag);

		UIViewBase aY2ZView = ViewManager.createView(mContext, 1342636032,null);
		aY2ZView.mViewType = 1342636032;
		aY2ZView.SetPhoneTobBarTxt(szTabList[0]);
		aY2ZView.setBundleData(JyYzzzdata);

		View JyY2ZShowView = aY2ZView.InitView(mHandler,mContext);
		mGuideView.AddView(JyY2ZShowView);
		aY2ZView.SetViewActiveListenerFlag(mListView.size());
		mListView.add(aY2ZView);
		aY2ZView.SetOnViewActiveListener(new UIViewBase.ViewActiveListener() {
			@Override
			public void onViewActive(int nId) {
				OnChildViewActive(nId);
			}
		});
		
		//证券转银行
		 mZ2YView = ViewManager.createView(mContext, 1342701568,null);
		 mZ2YView.mViewType = 1342701568;
		 mZ2YView.setBundleData(JyYzzzdata);
		 View aZ2YShowView = mZ2YView.InitView(mHandler,mContext);
		 mZ2YView.SetPhoneTobBarTxt(szTabList[1]);
		mGuideView.AddView(aZ2YShowView);
		mZ2YView.SetViewActiveListenerFlag(mListView.size());
		mListView.add(mZ2YView);
		 mZ2YView.SetOnViewActiveListener(new ViewActiveListener() {
		 	@Override
		 	public void onViewActive(int nId) {
		 		OnChildViewActive(nId);
		 	}
		 });

		
		//转账查询
		mZjGfView = ViewManager.createView(mContext, 839254016, null);
		mZjGfView.mViewType = 839254016;
		mZjGfView.SetPhoneTobBarTxt(szTabList[2]);
		// Only a web view child gets a URL: a local file path under the user path plus a relative
		// page read from the trade config under a key chosen by the flag. With the plain flag and
		// no config entry, the result is user path + "webApp/app/jyhtml/works/yzyw/zzcx.html", the
		// same path the other two defaults produce.
		if (mZjGfView instanceof UIJyWebview) {
			UIJyWebview aZjgfJyWebView = (UIJyWebview) mZjGfView;
			aZjgfJyWebView.SetLoadUrlLaterFlag(true);
			if (mYhywFlag.equals(DYHYHYWFLAG)) //多银行 银证转账
			{
				aZjgfJyWebView.SetUrl("file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/jyhtml/works/"+AppManager.getInstance().getTradeStringConfig(ServiceLocator.sessionManager.getCurrentUser().mQsid,"DYHZZCX","yzyw/zzcx.html"));
			} else if (mYhywFlag.equals(GGQQYHYWFLAG)) {
				aZjgfJyWebView.SetUrl("file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/jyhtml/works/"+AppManager.getInstance().getTradeStringConfig(ServiceLocator.sessionManager.getCurrentUser().mQsid,"QQYHZZCX","yzyw/zzcx.html"));//默认地址
			} else {
				aZjgfJyWebView.SetUrl("file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/"+AppManager.getInstance().getTradeStringConfig(ServiceLocator.sessionManager.getCurrentQsId(),"YZZZCX","jyhtml/works/yzyw/zzcx.html"));//默认地址
			}
		}
		// The URL and the load-later flag are set before InitView so the page starts with them.
		View aZjgfShowView = mZjGfView.InitView(mHandler,mContext);

		mGuideView.AddView(aZjgfShowView);
		mZjGfView.SetViewActiveListenerFlag(mListView.size());
		mListView.add(mZjGfView);
		mZjGfView.SetOnViewActiveListener(new ViewActiveListener() {
			@Override
			public void onViewActive(int nId) {
				OnChildViewActive(nId);
			}
		});
		// Refreshes the pager once, after all three pages are in.
		mGuideView.notifyDataSetChanged();
	}

	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		if (data != null) {
			mYhywFlag = data.getString("webpage", "");//多银行 （手机库中 web_type_name）标识
			if(mYhywFlag.isEmpty() && ServiceLocator.sessionManager.getCurrentUser().mHostType == 4){
				mYhywFlag = "TM_YZZZ";
			}
			if(mYhywFlag.equals(DYHYHYWFLAG))
			{
				mPhoneTobBarTxt = "多银行_银证转账";
			}
			if(mYhywFlag.equals(GGQQYHYWFLAG))
			{//手机库中 web_type_name yzzz
				// Swaps the labels before InitView and the adapter read them.
				szTabList = new String[]{"银行转期权", "期权转银行", "转账查询"};
			}
			if(mYhywFlag.isEmpty()  && data.getString("DYHYZZZFLAG","").equals("DYH"))
			{
				mYhywFlag = "TM_DYHYZZZ";
			}
		}
		super.setBundleData(data);
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
		// Expects two params, the first of type 0 holding a numeric index; Integer.parseInt throws
		// on non-numeric text. A valid index hides the keyboard and records the selection before
		// the matching child is told via tdxActivity(false).
		case 1342177365://标签切换
			if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0){
				int nSel = Integer.parseInt(param.getParamByNo(0));
				if (nSel < szTabList.length && nSel >= 0) {
					AppManager.getInstance().getKeyBoard().HideKey();
					mSelectedNo = nSel;
					UIViewBase aHqGgView = mListView.get(nSel);
					if (aHqGgView != null) {
						aHqGgView.tdxActivity(false);
					}
				}
			}
			break;
		case 1342181502: //余额查询
		{
			// arg1 and "webpage" are set only for "TM_Y2ZZZ" or the multi-bank flag; for other
			// flags the message carries just tdxItemInfo and arg2.
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("tdxItemInfo", "JYYHYE");
			msg.what = 1342177281;
			if (TextUtils.equals(mYhywFlag, "TM_Y2ZZZ")) {
				data.putString("webpage", "TM_YHYE");
				msg.arg1 = 1342767104;
			} else if (TextUtils.equals(mYhywFlag, DYHYHYWFLAG)) {
				msg.arg1 = 1396834304;
				data.putString("webpage", "TM_DYHYE");
			}
			msg.arg2 = 2;//YEQuery
			msg.setData(data);
			mHandler.sendMessage(msg);
		}
		break;
		default:
			break;
		}
		// Every message, handled or not, is also passed to the base class.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	private void OnChildViewActive(int nNo)
	{
		mSelectedNo = nNo;
		// The Runnable reads mSelectedNo when it runs 100 ms later, so a newer selection wins.
		// Index 2 with 360 px cells scrolls to 720 px.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mJyTabList.scrollToOffset(mTabCellWidth * mSelectedNo);
			}
		}, 100);
		// Each time page 1 becomes active and is a V2JyZqZYhView, it sends its query again.
		if(mSelectedNo == 1 && mZ2YView != null)
		{
			if(mZ2YView instanceof V2JyZqZYhView)
				((V2JyZqZYhView)mZ2YView).sendZJcxQry();
		}
		mjyTabAdapter.notifyDataSetChanged();
		if(mSelectedNo == 2)
		{
		}
	}

	@Override
	public void onHqRefresh() {
		super.onHqRefresh();
		// Refreshes reach the query page only while it is the selected tab.
		if(mSelectedNo == 2 && mZjGfView != null)
		{
			mZjGfView.onHqRefresh();
		}
	}

	@Override
	public void ExitView() {
		super.ExitView();
		if(mGuideView != null)
			mGuideView.ExitView();
		// Children exit after the pager, then the list is emptied.
		int nsize = mListView.size();
		for(int i = 0; i < nsize; i++){
			mListView.get(i).ExitView();
		}
		mListView.removeAll(mListView);
	}
	
		
	/////////////////////////////////////////////////////////////////
	//                    Tab切换按钮                               //
	/////////////////////////////////////////////////////////////////
	
	private class TabAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return szTabList.length;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a fresh cell on every call and ignores convertView. The selected tab uses the
			// "Font2" size and the selected text colour; every other tab uses "Font" and the
			// normal colour.
			LinearLayout layout = new LinearLayout(mContext);
			ActionTextView theTextView = new ActionTextView(mContext, 1);
			theTextView.setBackgroundDisabled(false);
			theTextView.setGravity(Gravity.CENTER);
			theTextView.setText(szTabList[position]);
			theTextView.setTextColor(AppManager.getInstance().getColorByName("HQ_NORMALCOLOR"));
			if (mSelectedNo == position){
				theTextView.setTextSize(AppManager.getInstance().scaleDpFontSize52Info(
						FontScaleManager.getInstance().getScrollFontInfo("Font2")));
				theTextView.setTextColor(ThemeManager.getInstance().getTradeTransferColor("BtnTxtColor_Sel"));
			}else{
				theTextView.setTextSize(AppManager.getInstance().scaleDpFontSize52Info(
						FontScaleManager.getInstance().getScrollFontInfo("Font")));
				theTextView.setTextColor(ThemeManager.getInstance().getTradeTransferColor("BtnTxtColor"));
			}
			theTextView.setHeight(mTabHeight);
			// Fixing each cell to mTabCellWidth makes the three cells together span the screen
			// width.
			LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(mTabCellWidth, LinearLayout.LayoutParams.FILL_PARENT);
			layout.setBackgroundColor(ThemeManager.getInstance().getTradeTransferColor("TabBackColor"));
			layout.addView(theTextView,LP_childlayout);
			return layout;
		}
		
	}
		
}
