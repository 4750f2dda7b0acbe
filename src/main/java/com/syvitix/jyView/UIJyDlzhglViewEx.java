/*
 * Shows the user's trading logins as a list, so the current session and fund account can be
 * switched. setBundleData can look up a menu item whose preIf string chooses which user type
 * InitView fetches from the session manager. CreateDlzhxxInfo flattens those users into one row
 * per fund account. A user without fund accounts still gets a single row. DlzhAdapter draws each
 * row as type, broker tag and client text, and highlights rows of the current session. A tap
 * switches the session, sets the current fund account and closes the top bar popup.
 */
package com.syvitix.jyView;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.jyViewV2.CfgDefine.QsConfig;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.jyuser.ServiceLocator;

import java.util.ArrayList;

public class UIJyDlzhglViewEx extends UIViewBase{
	protected ListView mListView;
	protected DlzhAdapter mJyDlzhglAdapter;
	protected ArrayList<JyUserInfo> mCurDlzhList;
	/**
	 * Set only by setBundleData. While it is null, InitView fetches users with type -1.
	 */
	protected MenuItem mCurViewTdxBaseItemInfo = null;
	protected int  mHeight_Cell = 0;
	/**
	 * The default of 40 is replaced in the constructor by AppManager's scaled size for 40.
	 */
	protected float mfTxtSize = 40f;
	protected int mSelTextColor = 0;
	protected int mUnSelTextColor = 0;

	// 当前用户可用的账号信息
	protected ArrayList<DlzhItem> mJydlzhxxList = new ArrayList<DlzhItem>();

	protected class DlzhItem{


		/**
		 * Passed to QsConfig.getTradeTypeName to produce the first column's text.
		 */
		public int hostType = 0;		// 账号类型
		public String qsName = "";	    // 券商名称
		public String displayText = "";// 在用户列表框中显示的账号信息
		/**
		 * Holds the owning user's sessionName, so every row of one user shares the same value.
		 */
		public String account ="";   // 当前子账号的account


		/**
		 * Null for the single row of a user that has no fund accounts.
		 */
		public JyUserInfo.ZjzhInfo userInfo = null;	// 资金账号信息

	}

	protected class DlzhAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mJydlzhxxList.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Rows are drawn directly from mJydlzhxxList by position, so getItem and getItemId are
			// not used to look data up.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(final int arg0, View arg1, ViewGroup arg2) {
			// Each call builds a new three-column row and does not reuse arg1. The first two
			// columns have fixed scaled widths of 80 and 100, and the third fills the rest.
			LinearLayout theLayout = new LinearLayout(mContext);
			theLayout.setOrientation(LinearLayout.HORIZONTAL);
			tdxZdyTextView theLxText = new tdxZdyTextView(mContext);
			theLxText.setTextColor(mUnSelTextColor);
			theLxText.setTextSize(mfTxtSize);
			tdxZdyTextView theQsNameText = new tdxZdyTextView(mContext);
			theQsNameText.setTextColor(mUnSelTextColor);
			theQsNameText.setTextSize(mfTxtSize);
			tdxZdyTextView theYhxxText = new tdxZdyTextView(mContext);
			theYhxxText.setTextColor(mUnSelTextColor);
			theYhxxText.setTextSize(mfTxtSize);
			LinearLayout.LayoutParams LP_Lx = new LinearLayout.LayoutParams(
					(int) (80*AppManager.getInstance().getScaleX()),mHeight_Cell);
			LinearLayout.LayoutParams LP_QsName = new LinearLayout.LayoutParams(
					(int) (100*AppManager.getInstance().getScaleX()),mHeight_Cell);
			LinearLayout.LayoutParams LP_Yhxx = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,mHeight_Cell);

			theLayout.addView(theLxText, LP_Lx);
			theLayout.addView(theQsNameText, LP_QsName);

			theLayout.addView(theYhxxText, LP_Yhxx);

			DlzhItem theDlzhxx = mJydlzhxxList.get(arg0);
			theLxText.setText(QsConfig.getTradeTypeName(theDlzhxx.hostType));
			theQsNameText.setText(theDlzhxx.qsName);
			theYhxxText.setText(theDlzhxx.displayText);
			// The match uses the session name, so every row of the current session's user is
			// highlighted, not only its current fund account.
			if(theDlzhxx.account
					.equals(ServiceLocator.sessionManager.getCurrentSession())){//判断账号是否相同
				theLxText.setTextColor(mSelTextColor);
				theYhxxText.setTextColor(mSelTextColor);
				theQsNameText.setTextColor(mSelTextColor);
			}
			theLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is captured as final, so the click acts on the row it was bound
					// to. The session is switched first, then the fund account is set on the user
					// that is current after the switch.
					DlzhItem theJyDlzhxx = mJydlzhxxList.get(arg0);
					ServiceLocator.sessionManager.switchSession(theJyDlzhxx.account);
					ServiceLocator.sessionManager.getCurrentUser().setCurrentZjzh(theJyDlzhxx.userInfo);
					if (mUITopBar != null)
						mUITopBar.DismissPopupWindow();
				}
			});
			return theLayout;
		}
	}

	public UIJyDlzhglViewEx(Context aContext) {
		super(aContext);
		mHeight_Cell = AppManager.getInstance().toScaledPixel(50);
		mfTxtSize = AppManager.getInstance().scaleFontSize52(40);
		// Selected rows are opaque black, others black at alpha 128, about half transparent.
		mSelTextColor = Color.argb(255, 0, 0, 0);
		mUnSelTextColor = Color.argb(128, 0, 0, 0);
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		// "#IFPtJyLogin#" selects type 0, "#IFXyJyLogin#" type 1. Any other non-empty preIf, an
		// empty one, or no menu item falls back to -1.
		if(mCurViewTdxBaseItemInfo!=null&&
				mCurViewTdxBaseItemInfo.preIf!=null&&
				!mCurViewTdxBaseItemInfo.preIf.isEmpty()){
			if (mCurViewTdxBaseItemInfo.preIf
					.equals("#IFPtJyLogin#")) {
				mCurDlzhList = ServiceLocator.sessionManager
						.getUsersByType(0);
			} else if (mCurViewTdxBaseItemInfo.preIf
					.equals("#IFXyJyLogin#")) {
				mCurDlzhList = ServiceLocator.sessionManager
						.getUsersByType(1);
			}else{
				mCurDlzhList = ServiceLocator.sessionManager
						.getUsersByType(-1);
			}
		}
		else{
			mCurDlzhList = ServiceLocator.sessionManager
					.getUsersByType(-1);
		}
		// 加工
		CreateDlzhxxInfo(mCurDlzhList);

		mListView = new ListView(context);
		mJyDlzhglAdapter = new DlzhAdapter();

		SetShowView(mListView);

		mListView.setAdapter(mJyDlzhglAdapter);

		return mListView;
	}


	// 生成可用的账号list
	protected void CreateDlzhxxInfo( ArrayList<JyUserInfo> theDlzhList ) {
		// removeAll with the list itself empties it, so repeated InitView calls do not pile up
		// rows.
		mJydlzhxxList.removeAll(mJydlzhxxList);
		if (theDlzhList == null || theDlzhList.size() == 0)
			return;

		for( int i=0;i<theDlzhList.size();i++){
			JyUserInfo theV2JyUserInfo = theDlzhList.get(i);

			AddJyDlzhxxByJyUserInfo( theV2JyUserInfo );
		}
	}

	protected void AddJyDlzhxxByJyUserInfo( JyUserInfo theV2JyUserInfo ){
		if( theV2JyUserInfo == null )
			return;

		if (theV2JyUserInfo.zjzhList!=null && theV2JyUserInfo.zjzhList.size() > 0) {
			for (int i=0;i< theV2JyUserInfo.zjzhList.size();i++) {
				DlzhItem theJydlzhxx = new DlzhItem();

				theJydlzhxx.account = theV2JyUserInfo.sessionName;
				theJydlzhxx.hostType= theV2JyUserInfo.mHostType;
				theJydlzhxx.qsName = theV2JyUserInfo.cfgInfo.qsTag;

				theJydlzhxx.userInfo = theV2JyUserInfo.zjzhList.get(i);

				// Example: clientId "A1" with fund account "88" gives "A1(88)". A user with no
				// fund accounts gives "A1()" below.
				theJydlzhxx.displayText = String.format("%s(%s)", theV2JyUserInfo.clientId,
						theV2JyUserInfo.zjzhList.get(i).zjzhAccount);

				mJydlzhxxList.add(theJydlzhxx);
			}
		}
		else {
			DlzhItem theJydlzhxx = new DlzhItem();

			theJydlzhxx.hostType= theV2JyUserInfo.mHostType;
			theJydlzhxx.account = theV2JyUserInfo.sessionName;
			theJydlzhxx.qsName = theV2JyUserInfo.cfgInfo.qsTag;

			theJydlzhxx.displayText = String.format("%s()", theV2JyUserInfo.clientId);
			theJydlzhxx.userInfo = null;
			mJydlzhxxList.add(theJydlzhxx);
		}
	}

	@Override
	public void setBundleData( Bundle data ) {
		super.setBundleData(data);
		if (data != null) {

			String strKey = data.getString("logintypetdxItemInfo");
			// A missing or empty key returns early and leaves any earlier menu item in place.
			if( strKey == null || strKey.isEmpty() )
				return;

			mCurViewTdxBaseItemInfo = MenuConfigManager.getInstance().getItemInfo(strKey);
		}
	}

}
