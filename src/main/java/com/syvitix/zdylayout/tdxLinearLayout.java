/*
 * Linear layout that reports touch down, and touch up or cancel, to an optional TouchListener,
 * then lets LinearLayout handle the event as usual.
 */
package com.syvitix.zdylayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class tdxLinearLayout extends LinearLayout {

	/**
	 * While null, onTouchEvent skips both callbacks.
	 */
	private TouchListener touchListener = null;
	
	public tdxLinearLayout(Context context) {
		super(context);
	}
	
	public tdxLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public tdxLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(touchListener != null){
				touchListener.onTouchDown(this);
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
			if(touchListener != null){
				touchListener.onTouchUp(this);
			}
		}
		return super.onTouchEvent(event);
	}

}
