/*
 * Serves as the base bottom bar: it defines the button id constants, keeps the handler and
 * repaints its container in the theme's bottom bar color. Its click, focus and badge methods are
 * empty hooks that do nothing unless a subclass overrides them.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;

public class UIBottomBar extends UIViewBase {

	public static final int BOTTOMBAR_SY = 1;
	public static final int BOTTOMBAR_ZC = 2;
	public static final int BOTTOMBAR_ZZ = 3;
	public static final int BOTTOMBAR_CX = 4;
	public static final int BOTTOMBAR_JF = 5;
	public static final int BOTTOMBAR_ZXG = 6;
	public static final int BOTTOMBAR_PH = 7;
	/**
	 * BOTTOMBAR_BTNLAYOUT shares 7 with BOTTOMBAR_PH, and BOTTOMBAR_ZSLAYOUT shares 8 with
	 * BOTTOMBAR_JY, so a switch cannot list both members of either pair as separate cases.
	 */
	public static final int BOTTOMBAR_BTNLAYOUT = 7;
	public static final int BOTTOMBAR_JY = 8;
	public static final int BOTTOMBAR_ZSLAYOUT = 8;
	public static final int BOTTOMBAR_ZX = 9;
	public static final int BOTTOMBAR_XT = 10;
	public static final int BOTTOMBAR_MORE = 11;
	public static final int BOTTOMBAR_CFJH = 12;
	public static final int BOTTOMBAR_NW = 13;
	public static final int BOTTOMBAR_BK = 14;
	/**
	 * Returned by GetBarClassName; because it is protected, a subclass can replace it with its own
	 * name.
	 */
	protected String mClassName = "com.syvitix.toolbar.UIBottomBar";

	public UIBottomBar(Context context) {
		super(context);
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		mHandler = ahandler;
		// No view is built here, so callers get null from this base class.
		return null;
	}

	public String GetBarClassName() {
		return mClassName;
	}

	public void ResetView() {
		// Until mViewGroup is set, ResetView changes nothing.
		if (mViewGroup != null) {

			mViewGroup.setBackgroundColor(ThemeManager.getInstance().getBottomBarColor("BtnbackColor"));
			mViewGroup.invalidate();
		}
	}

	protected void OnClickImageBtn(View view) {

	}

	public void OnClickBtn(String szID) {

	}

	public void onClickImgBtn(String szPageId, boolean bForce) {

	}

	public void onClickImgBtn(String szID, Bundle theDefaultData, boolean bForce) {

	}

	public void SetFoucsBtn(int nViewType) {

	}

	public void SoftClickBtn(int nId) {

	}

	public void SoftClickBtnByFuncURI(String szFuncURI) {

	}

	public void SetZsInfo(String szZsInfo, int nNum) {

	}

	public void SetTipsCount(String szFuncURI, int nCount) {

	}

	public void UnSetBtnFoucs() {

	}

	public void SetLastFoucsBtnSel() {

	}
}
