/*
 * A LinearLayout that takes every touch event from its children while its intercepting flag is
 * true and otherwise uses the standard interception rules.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class tdxInterceptScrollContainer extends LinearLayout
{	
		
	private boolean intercepting = false;
	
	public tdxInterceptScrollContainer(Context context) 
	{
		super(context);
		
		this.setFocusable(false);		
	}
	
	public tdxInterceptScrollContainer(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) 
	{
		return intercepting ? true : super.onInterceptTouchEvent(ev);
	}

}
