package com.syvitix.javaControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroller of one grid row (or of the header). The row the user scrolls becomes
 * the grid's beginning scroll view: its offset is the grid's mCurPosL and is passed on to every
 * other row; when the finger lifts the grid snaps to a column edge.
 */
public class tdxGridHScrollView extends HorizontalScrollView {
	private tdxGridView mGridView = null;
	private tdxGridHScrollView mHeadScrollView = null;
	private boolean mbHeader = false;
	private boolean mbScrolling = false;
	private int mRowIndex = -1;
	private int mScrollL = 0;
	private int mScrollT = 0;

	public tdxGridHScrollView(Context context) {
		super(context);
	}

	public tdxGridHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAsHeader() {
		mbHeader = true;
	}

	public void setGridView(tdxGridView gridView) {
		mGridView = gridView;
	}

	public void setRowIndex(int nIndex) {
		mRowIndex = nIndex;
	}

	public void setHeadScrollView(tdxGridHScrollView headScrollView) {
		mHeadScrollView = headScrollView;
	}

	/**
	 * 本行开始滚动: 成为表格的起始滚动视图
	 */
	public void notifyTouchDown() {
		mbScrolling = true;
		if (mGridView != null) {
			mGridView.SetBeginningScrollView(this);
		}
	}

	/**
	 * 其他行开始滚动, 本行不再带动别的行
	 */
	public void releaseScrolling() {
		mbScrolling = false;
	}

	public int getScrollL() {
		return mScrollL;
	}

	public int getScrollT() {
		return mScrollT;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			notifyTouchDown();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mGridView != null) {
				mGridView.onScrollToAlignSpace(this);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		mScrollL = l;
		mScrollT = t;
		if (mbScrolling && mGridView != null) {
			mGridView.mCurPosL = l;
			mGridView.NotifyOnScrollChanged(l, t, oldl, oldt);
		}
	}
}
