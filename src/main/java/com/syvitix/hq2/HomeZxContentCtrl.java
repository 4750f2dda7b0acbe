/*
 * Replaces the native control's drawing with a scrollable Java text view, which GetAddView
 * returns. The view starts with a placeholder passed through convertToTraditional, and the setters
 * change its colours, size and boldness.
 */
package com.syvitix.hq2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.javaControl.ActionTextView;

public class HomeZxContentCtrl  extends baseContrlView {
	protected ActionTextView mTextView;
	
	public HomeZxContentCtrl(Context context) {
		super(context);
		mType = 0x400c;
		mszNativeCtrlClass = "UMobileHomeZxCont";
		
		mTextView = new ActionTextView(context,0);
		mTextView.setText(AppManager.getInstance().convertToTraditional("正在请求内容...."));
		mTextView.setTextSize(18.0F);
		mTextView.setTextColor(Color.BLACK);
		mTextView.setVerticalScrollBarEnabled(true);
		// The movement method lets long text scroll inside the view by touch, with the vertical
		// bar shown.
		mTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
	
	public void setContentTextColor(int color){
		mTextView.setTextColor(color);
	}
	public void setContentBackgroundColor(int color){
		mTextView.setBackgroundColor(color);
	}
	public void setContentTextSize(int size){
		// The size is in scaled pixels, the TextView default unit for setTextSize.
		mTextView.setTextSize(size);
	}
	public void setContentBold(boolean bBold){

		  // Bold is simulated on the view's paint rather than by switching typeface.
		  TextPaint tp =   mTextView.getPaint();   
		  tp.setFakeBoldText(bBold);
	}

	@Override
	public View GetAddView() {
		return mTextView;
	}
	
}
