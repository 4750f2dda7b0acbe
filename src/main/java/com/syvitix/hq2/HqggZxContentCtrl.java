/*
 * Replaces the native control's drawing with a Java text view, which GetAddView returns; it starts
 * on a placeholder passed through convertToTraditional and scrolls vertically by touch.
 */
package com.syvitix.hq2;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.javaControl.ActionTextView;

public class HqggZxContentCtrl  extends baseContrlView {
	protected ActionTextView mTextView;
	
	public HqggZxContentCtrl(Context context) {
		super(context);
		mType = 0x4117;
		mszNativeCtrlClass = "UMobileHqggZxCont";
		 
		mTextView =  new ActionTextView(context,0);
		mTextView.setText(AppManager.getInstance().convertToTraditional("正在请求内容...."));
		mTextView.setTextSize(18.0F);
		mTextView.setTextColor(Color.BLACK);
		mTextView.setVerticalScrollBarEnabled(true);
		// Without this movement method, text longer than the view would not scroll.
		mTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
		
	}
	@Override
	public View GetAddView() {
		return mTextView;
	}
	
}
