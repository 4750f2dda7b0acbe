/*
 * Disables paging by swipe and sizes the pager to its pages. While mCanTouchScroll is false, both
 * touch overrides return false, so the pager never starts a drag and touches go to the page views.
 * onMeasure measures every attached page with an unlimited height and turns a non-exact height
 * into an exact one equal to the tallest page.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager for the tab pages of a frame. Swiping can be switched off (setCanTouchScroll); unless
 * setCustomMeasure(true) is set, a height left to wrap its content takes the tallest page.
 */
public class tdxViewPager extends ViewPager {
	private boolean mCanTouchScroll = true;	// 是否可以触摸滑动
	private boolean mCustomMeasure = false;	// true: 关闭大小自适应

	public tdxViewPager(Context context) {
		super(context);
	}

	public tdxViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanTouchScroll(boolean isCanTouchScroll) {
		mCanTouchScroll = isCanTouchScroll;
	}

	public void setCustomMeasure(boolean bCustomMeasure) {
		mCustomMeasure = bCustomMeasure;
		// Re-measures at once so the new sizing rule takes effect without waiting for another
		// layout change.
		requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mCanTouchScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mCanTouchScroll && super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An EXACTLY height, such as a fixed size or a resolved match_parent, is kept; only
		// AT_MOST or UNSPECIFIED heights take the tallest page.
		if (!mCustomMeasure && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int nHeight = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// Pages get the pager's own width spec but no height limit. For example, pages
				// measuring 300 and 480 px make the pager exactly 480 px tall.
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				nHeight = Math.max(nHeight, child.getMeasuredHeight());
			}
			// With no pages attached, or only zero-height pages, the original height spec is
			// passed on unchanged.
			if (nHeight > 0) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(nHeight, MeasureSpec.EXACTLY);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
