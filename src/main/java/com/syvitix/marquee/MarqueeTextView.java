/*
 * Single-line text view for the marquee switcher that always reports focus.
 */
package com.syvitix.marquee;

import android.content.Context;

import com.syvitix.javaControl.ActionTextView;

public class MarqueeTextView extends ActionTextView
{

	public MarqueeTextView(Context context)
	{
		super(context, 1);
	}

	/**
	 * A TextView marquee only runs on a focused or selected view; answering true keeps it
	 * scrolling.
	 */
	@Override
	public boolean isFocused() 
	{
		return true;
	}

}
