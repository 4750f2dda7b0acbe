package com.syvitix.javaControl;

import android.content.Context;
import android.os.Handler;

import com.syvitix.javaControlV2.HorizontalListView;

/**
 * Horizontal tab strip (a HorizontalListView) that a screen can scroll to a given x offset:
 * scrollToX jumps there, scrollToOffset scrolls there smoothly.
 */
public class ScTabListView extends HorizontalListView {

	public ScTabListView(Context context, Handler aHandler) {
		super(context, aHandler);
	}

	public synchronized void scrollToX(int x) {
		mScroller.forceFinished(true);
		mScrollX = x;
		requestLayout();
	}

	public synchronized void scrollToOffset(int x) {
		mScroller.forceFinished(true);
		mScroller.startScroll(mScrollX, 0, x - mScrollX, 0);
		requestLayout();
	}
}
