/*
 * Shows text in a scrollable ActionTextView that is built in the constructor, so its view exists
 * before any InitControl call; the setters restyle that one view and GetAddView returns it.
 */
package com.syvitix.hq2;

import android.content.Context;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.javaControl.ActionTextView;

public class HqZxContCtrl extends baseContrlView{
	protected ActionTextView mTextView;

	public HqZxContCtrl(Context context) {
		super(context);
		mType = 16390;
		mszNativeCtrlClass = "CUMobileHqZxCont";
		
		mTextView = new ActionTextView(context, 0);
		// The placeholder greeting goes through convertToTraditional, while setContent later shows
		// its text unchanged.
		mTextView.setText(AppManager.getInstance().convertToTraditional("欢迎阅读资讯！"));
		mTextView.setBackgroundColor(ThemeManager.getInstance().getDefaultColor("BackColor"));
		mTextView.setTextColor(ThemeManager.getInstance().getDefaultColor("TxtColor"));
		mTextView.setVerticalScrollBarEnabled(true);
		// The scrolling movement method lets text longer than the view scroll inside the view's
		// own bounds.
		mTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
	
	public void setContent(String szCont) {
		mTextView.setText(szCont);
	}

	public void setTextColor(int color) {
		mTextView.setTextColor(color);
	}
	
	public void setTextSize(int size) {
		mTextView.setTextSize(size);
	}
	
	public void setBold(boolean bBold) {
		TextPaint tp = mTextView.getPaint(); 
		// Boldness is faked on the view's paint rather than by switching typeface.
		tp.setFakeBoldText(bBold); 
	}
	
	@Override
	public View GetAddView() {
		return mTextView;
	}
	
}
