/*
 * Shows one market ranking grid and chooses the grid's first request from the view type or from
 * bundle and menu parameters. The constructor binds the view to the "HQPM" menu item,
 * setBundleData fills the request fields, and InitView builds the HqGridCtrl and sends either a
 * seven-field request (268488741) or a view-type-only request (268488739). Bundle and run
 * parameters only shape that request if they are applied before InitView. InitView also builds
 * mstrPageFlag, which GetCachePageID appends to the menu item id. onNotify handles the top-bar
 * text message from the grid.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq2.HqGridCtrl;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.tdxUtil.NumberParser;
import com.syvitix.toolbar.UIPhoneTopBar;

public class UIHqPmView extends UIViewBase{
	private static final int UIHQPMVIEW_HQPM = 1;
	private static final int UIHQPM_SETTOPBARTXT = 2;
	private static final int UIHQPM_SETWEBMENUTYPE = 3;

	private HqGridCtrl mHqzxg = null;
	/**
	 * Set only when setBundleData receives a non-null bundle; it decides which request InitView
	 * sends and whether tdxReActivity resends the view-type request.
	 */
	private boolean mBFromWebMenu = false;
	private String mStrName = "";
	private String mSubcode = "";
	private int mDomain = 0;
	private int mTarget = 0;
	private int mSortColId = 0;
	private String mStrColType = "";
	/**
	 * Starts as "" rather than null, so the fixed-view branches in InitView send "1" unless a
	 * bundle set it to null because it lacked "sorttype".
	 */
	private String szSortType = "";
	/**
	 * Suffix for the cache page id, built in InitView alongside the request so that different
	 * rankings get different ids.
	 */
	private String mstrPageFlag = "";

	public UIHqPmView(Context context) {
		super(context);
		mNativeClass = "CUIHqPmView";
		mPhoneTobBarTxt = "";
		mPhoneTopbarType = 3;
		// If no MenuConfigManager instance exists, mTdxBaseItemInfo stays unset and GetCachePageID
		// falls back to the base implementation.
		if (MenuConfigManager.getInstance() != null) {
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("HQPM");
		}
		mbUseZdyTitle = true;
	}
	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		mHandler = ahandler;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(layout);
		mPhoneTopbarType = 14;
		mHqzxg = new HqGridCtrl(context);
		// The grid's control id is the view type plus one.
		mHqzxg.InitControl((mViewType + 0x1), nNativeViewPtr,ahandler,context,this);
		LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);		
		layout.addView(mHqzxg.GetAddView(), LP_FF);

		// The two fixed view types get preset parameters; any other type needs bundle data,
		// otherwise only the view type is sent.
		if (mBFromWebMenu || (mViewType == 0x2f190000)) {
			if(mViewType == 0x2f190000) {
				mstrPageFlag = "11006_14_";
				tdxParam param = new tdxParam();
				param.setTdxParam(0, 0, "11006");
				param.setTdxParam(1, 3, "次新股");
				param.setTdxParam(2, 0, "0");
				param.setTdxParam(3, 3, "AB");
				if (szSortType == null) {
					param.setTdxParam(4, 0, "-1");
					mstrPageFlag = mstrPageFlag + "-1";
				} else {
					param.setTdxParam(4, 0, "1");
					mstrPageFlag = mstrPageFlag + "1";
				}
				param.setTdxParam(5, 0, "14");
				mHqzxg.OnCtrlNotify(268488741, param);
			} else if (mViewType == 0x20700000){
				mstrPageFlag = "11004_14_";
				tdxParam param = new tdxParam();
				param.setTdxParam(0, 0, "11004");
				param.setTdxParam(1, 3, "大盘指数");
				param.setTdxParam(2, 0, "0");
				param.setTdxParam(3, 3, "AB");
				if (szSortType == null) {
					param.setTdxParam(4, 0, "-1");
					mstrPageFlag = mstrPageFlag + "-1";
				} else {
					param.setTdxParam(4, 0, "1");
					mstrPageFlag = mstrPageFlag + "1";
				}
				param.setTdxParam(5, 0, "14");
				mHqzxg.OnCtrlNotify(268488741, param);
			} else {
				// Example: domain 5, column type "AB", sort column 14 and subcode "X" give
				// "5_AB_14_X".
				mstrPageFlag = mDomain+"_"+mStrColType+"_"+mSortColId+"_";
				tdxParam param = new tdxParam();
				param.setTdxParam(0, 0, ""+ mDomain);
				param.setTdxParam(1, 3, mStrName);
				param.setTdxParam(2, 0, ""+ mTarget);
				param.setTdxParam(3, 3, mStrColType);
				if (szSortType == null) {
					param.setTdxParam(4, 0, "-1");
				} else {
					param.setTdxParam(4, 0, szSortType);
				}
				param.setTdxParam(5, 0, ""+ mSortColId);
				// A null subcode is sent as an empty field and leaves the page flag ending in "_".
				if (mSubcode == null) {
					param.setTdxParam(6, 3, "");
				} else {
					param.setTdxParam(6, 3, mSubcode);
					mstrPageFlag = mstrPageFlag + mSubcode;
				}
				mHqzxg.OnCtrlNotify(268488741, param);
			}
		} else {
			// Plain case: the grid is told only the view type, and the page flag is the type as a
			// decimal string.
			tdxParam param = new tdxParam();
			param.setTdxParam(0, 0, String.valueOf(mViewType));
			mstrPageFlag = mViewType +"";
			mHqzxg.OnCtrlNotify(268488739, param);
		}
		
		return layout;
	}
	
	@Override
	public String GetCachePageID() {
		// With item id "HQPM" and flag "5_AB_14_X" this returns "HQPM_5_AB_14_X".
		if(mTdxBaseItemInfo != null) {
			return mTdxBaseItemInfo.id+"_"+mstrPageFlag;
		}
		return super.GetCachePageID();
	}

	@Override
	public void tdxReActivity() {
		super.tdxReActivity();
		// Web-menu views keep their original ranking request; other views re-send their view type
		// through the native side on reactivation.
		if (mBFromWebMenu == false) {
			tdxParam param = new tdxParam();
			param.setTdxParam(0, 0, String.valueOf(mViewType));
			OnViewNotify(268488739, param);
		}
	}

	public void SetHqMaxState(boolean bMaxFlag) {
		// Requires InitView to have created the grid first.
		mHqzxg.SetHqMaxState(bMaxFlag);
	}

	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		// A missing int key reads as 0 and a missing string key as null, which InitView's null
		// checks then handle.
		if (data != null) {
			mBFromWebMenu = true;
			mDomain = data.getInt("domain");
			mStrName = data.getString("name");
			mTarget = data.getInt("target");
			mStrColType = data.getString("coltype");
			szSortType = data.getString("sorttype");
			mSortColId = data.getInt("sortcolid");
			mSubcode = data.getString("subcode");
			mPhoneTobBarTxt = mStrName;
		}
		// Non-empty run parameters on the menu item override the bundle values, but they do not
		// set mBFromWebMenu.
		if (mTdxBaseItemInfo != null) {
			if ((mTdxBaseItemInfo.runParam != null)&&(!mTdxBaseItemInfo.runParam.isEmpty())) {
				String strDomain = mTdxBaseItemInfo.getRunParam("Domain");
				String strHostType = mTdxBaseItemInfo.getRunParam("HostType");
				String strSortColID = mTdxBaseItemInfo.getRunParam("SortColID");
				String strSortType = mTdxBaseItemInfo.getRunParam("SortType");
				// The override is all or nothing: one empty key among the four leaves every bundle
				// value in place.
				if(strDomain.isEmpty() || strHostType.isEmpty() || strSortColID.isEmpty() || strSortType.isEmpty()) {
					return;
				}
				
				mDomain = NumberParser.parseInt(strDomain);
				mTarget = NumberParser.parseInt(strHostType);
				// The run parameter "SortType" becomes the column type; szSortType keeps its
				// earlier value.
				mStrColType = strSortType;
				mSortColId = NumberParser.parseInt(strSortColID);
				mSubcode = mTdxBaseItemInfo.getRunParam("SubCode");
				mStrName = mTdxBaseItemInfo.title;
				mPhoneTobBarTxt = mStrName;

			}
		}
	}	

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
			case UIHQPM_SETTOPBARTXT:
				// Only acts on exactly two parameters, an integer-typed type followed by a
				// string-typed text.
				if ((mUITopBar != null) && (param.getParamNum() == 2)
					&& (param.getParamTypeByNo(0) == 0) && (param.getParamTypeByNo(1) == 3)) {
					int nType = Integer.parseInt(param.getParamByNo(0)); //!!!!如果类型有变这里就不执行了！！！！
					String szTxt = param.getParamByNo(1);
					if (mUITopBar != null) {
						if (mUITopBar instanceof UIPhoneTopBar) {
							UIPhoneTopBar aTopBar = (UIPhoneTopBar) mUITopBar;
							// A positive type switches the phone top bar to grid-header type 2
							// before the text is applied.
							if(nType > 0) {
								aTopBar.SetGridheaderType(2, nNativeViewPtr);
							}
							if (szTxt != null) {
								aTopBar.SetToolBarText(szTxt);
							}
						}
					}
					// Only type 0 also stores the text, so it survives later rebuilds of the top
					// bar.
					if (nType == 0) {
						mPhoneTobBarTxt = szTxt;//直接设置
					}
					GetShowView().invalidate();
				}
				break;
		    default:
			break;
		}
		// Every message is still passed to the base class, handled or not.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
	@Override
	public void onHqRefresh() {
		super.onHqRefresh();
		// Refreshes the data first and then returns the grid to its initial position.
		mHqzxg.RefreshCtrl();
		mHqzxg.resetGridPos();
	}
}
