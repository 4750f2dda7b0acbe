/*
 * Shows one StockIndexPanel in a scroll view that fills the page, with a background color taken
 * from the theme. The constructor sets the top bar text and reads the color. InitView creates the
 * layout, makes it the show view, builds the panel with an empty Bundle, calls setIndexQuote and
 * then wraps the panel's view in a ScrollView. The lifecycle and message overrides pass straight
 * to UIViewBase, except onHqRefresh, which does nothing.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControlV3.StockIndexPanel;

import org.json.JSONObject;

public class UIHqDpydViewV3 extends UIViewBase {
	/**
	 * Read once in the constructor from the theme's "BackColor" entry; InitView paints both the
	 * scroll view and the outer layout with it, so the page keeps one color even where the panel
	 * is shorter than the screen.
	 */
	private int mBackColor = 0;	//页面背景颜色
	private LinearLayout mLayout;
	public UIHqDpydViewV3(Context context) {
		super(context);
		mNativeClass = "";
		mPhoneTobBarTxt = "大盘异动条";
		mPhoneTopbarType = 23;
		mbUseZdyTitle = false;
		mBackColor = ThemeManager.getInstance().getHqDpydjlColor("BackColor");
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		mHandler = ahandler;
		mLayout = new LinearLayout(context);
		SetShowView(mLayout);
		LinearLayout.LayoutParams LP_view = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		Bundle data = new Bundle();		
		// The panel receives the native view pointer, handler, context and this page as its owner,
		// plus an empty Bundle; setIndexQuote is called before its view is taken for the scroll
		// view.
		final StockIndexPanel dpydArea = new StockIndexPanel(
				 0, nNativeViewPtr, mHandler, mContext, this, data);
		dpydArea.setIndexQuote();
		
		ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(mBackColor);
        scrollView.addView(dpydArea.GetAddView());
        //设置布局背景颜色
        mLayout.setBackgroundColor(mBackColor);
		
		mLayout.setLayoutParams(LP_view);
		// The same MATCH_PARENT params size the outer layout and its single scroll view child.
		mLayout.addView(scrollView, LP_view);
		
		return mLayout;
	}
	
	@Override
	public void tdxReActivity() {
		super.tdxReActivity();
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	@Override
	protected int onCallBackMsgNotify(JSONObject jsonMsg) {
		return super.onCallBackMsgNotify(jsonMsg);
	}

	/**
	 * Left empty and does not call the base class, so refresh requests have no effect on this
	 * page.
	 */
	@Override
	public void onHqRefresh() {
		
	}

	@Override
	public void tdxActivity() {
		super.tdxActivity();
	}

	@Override
	public void tdxUnActivity() {
		super.tdxUnActivity();
	}

	@Override
	public void ExitView() {
		super.ExitView();
	}

}
