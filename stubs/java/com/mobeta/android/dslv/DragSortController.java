// Small stand-in for the drag-sort list library's touch controller, written for this project.
package com.mobeta.android.dslv;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

/**
 * Touch listener of a DragSortListView. A touch on a row's drag handle (the view with the handle
 * id; the whole row when the id is 0) starts a drag: at once with ON_DOWN, else once the finger
 * moves. When removing is on, FLING_REMOVE removes a row dragged sideways past half the list
 * width, and CLICK_REMOVE removes the row whose click-remove view is tapped.
 */
public class DragSortController implements View.OnTouchListener {

	public static final int ON_DOWN = 0;
	static final int CLICK_REMOVE = 0;
	public static final int FLING_REMOVE = 1;

	private final DragSortListView mList;
	private final int mHandleId, mDragInitMode, mRemoveMode, mTouchSlop;
	private boolean mSortEnabled = true;
	boolean mRemoveEnabled;
	int mClickRemoveId;
	private boolean mDragging, mOnHandle;
	private int mDownX, mDownY, mDownPos = AdapterView.INVALID_POSITION, mRemovePos = AdapterView.INVALID_POSITION;

	public DragSortController(DragSortListView dslv, int dragHandleId, int dragInitMode, int removeMode) {
		mList = dslv;
		mHandleId = dragHandleId;
		mDragInitMode = dragInitMode;
		mRemoveMode = removeMode;
		mTouchSlop = ViewConfiguration.get(dslv.getContext()).getScaledTouchSlop();
	}

	public void setSortEnabled(boolean enabled) {
		mSortEnabled = enabled;
	}

	/** True when (x, y) lies on the visible view with the given id in the row at position. */
	private boolean isOn(int position, int id, boolean bWholeRowIfNoId, int x, int y) {
		View row = mList.getChildAt(position - mList.getFirstVisiblePosition());
		if (row == null || (id == 0 && !bWholeRowIfNoId)) {
			return false;
		}
		View v = id == 0 ? row : row.findViewById(id);
		if (v == null || !v.isShown()) {
			return false;
		}
		Rect r = new Rect();
		v.getDrawingRect(r);
		mList.offsetDescendantRectToMyCoords(v, r);
		return r.contains(x, y);
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		int x = (int) ev.getX(), y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mDragging = false;
			mDownPos = mList.pointToPosition(x, y);
			mOnHandle = mSortEnabled && mDownPos != AdapterView.INVALID_POSITION && isOn(mDownPos, mHandleId, true, x, y);
			mRemovePos = mRemoveEnabled && mRemoveMode == CLICK_REMOVE && mDownPos != AdapterView.INVALID_POSITION
					&& isOn(mDownPos, mClickRemoveId, false, x, y) ? mDownPos : AdapterView.INVALID_POSITION;
			if (mOnHandle && mDragInitMode == ON_DOWN) {
				mDragging = mList.startDrag(mDownPos, x, y);
			}
			return mDragging || mRemovePos != AdapterView.INVALID_POSITION;
		case MotionEvent.ACTION_MOVE:
			boolean bMoved = Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop;
			if (bMoved) {
				mRemovePos = AdapterView.INVALID_POSITION;
			}
			if (!mDragging && mOnHandle && bMoved) {
				mDragging = mList.startDrag(mDownPos, mDownX, mDownY);
				if (mDragging) {
					// The list had this touch until now: end its own handling of it.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					mList.onTouchEvent(cancel);
					cancel.recycle();
				}
			}
			if (mDragging) {
				mList.dragTo(mRemoveEnabled && mRemoveMode == FLING_REMOVE ? x - mDownX : 0, y);
			}
			return mDragging;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mDragging = false;
				boolean bRemove = mRemoveEnabled && mRemoveMode == FLING_REMOVE && Math.abs(x - mDownX) > mList.getWidth() / 2;
				mList.stopDrag(bRemove, true, y);
				return true;
			}
			if (mRemovePos != AdapterView.INVALID_POSITION) {
				int nPos = mRemovePos;
				mRemovePos = AdapterView.INVALID_POSITION;
				if (isOn(nPos, mClickRemoveId, false, x, y)) {
					mList.removeItem(nPos);
				}
				return true;
			}
			return false;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				mList.stopDrag(false, false, y);
				return true;
			}
			mRemovePos = AdapterView.INVALID_POSITION;
			return false;
		}
		return mDragging;
	}
}
