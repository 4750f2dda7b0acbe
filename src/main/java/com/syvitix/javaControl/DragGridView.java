package com.syvitix.javaControl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;

/**
 * ButtonGridLayout whose cells are reordered by dragging: a long press lifts the cell under the
 * finger, it follows the finger, and on release it is put at the cell it was dropped on; the
 * OnItemChangeListener is then told. Cells after setLastShowIndex are drawn faded.
 */
public class DragGridView extends ButtonGridLayout implements View.OnLongClickListener {

	public interface OnItemChangeListener {
		void onItemChanged();
	}

	private OnItemChangeListener mItemChangeListener;
	private OnLongClickListener mUserLongClickListener;
	private int mLastShowIndex = -1;

	public DragGridView(Context context) {
		super(context);
		super.setOnLongClickListener(this);
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		mItemChangeListener = listener;
	}

	/**
	 * The grid stays its own long-click listener; the given listener is stored and called from
	 * onLongClick.
	 */
	@Override
	public void setOnLongClickListener(OnLongClickListener listener) {
		mUserLongClickListener = listener;
	}

	public void setLastShowIndex(int nIndex) {
		mLastShowIndex = nIndex;
		requestLayout();
	}

	/**
	 * Height that shows every row of cells at the grid's width (the screen width before the first
	 * layout).
	 */
	public int getContentHeight() {
		computeCells(getWidth() > 0 ? getWidth() : AppManager.getInstance().GetWidth());
		int rows = (getChildCount() + columns - 1) / columns;
		return padding + rows * (cellHeight + padding);
	}

	public int getDefaultHeight() {
		return getContentHeight();
	}

	@Override
	public boolean onLongClick(View v) {
		if (mUserLongClickListener != null) {
			mUserLongClickListener.onLongClick(v);
		}
		int index = getLastIndex();
		if (index == -1 || !enabled) {
			return false;
		}
		dragIndex = index;
		dragTarget = index;
		View child = getChildAt(dragIndex);
		child.setScaleX(1.1f);
		child.setScaleY(1.1f);
		invalidate();
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (dragIndex != -1) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE:
				View child = getChildAt(dragIndex);
				child.layout(x - cellWidth / 2, y - cellHeight / 2, x + cellWidth / 2, y + cellHeight / 2);
				int target = indexAt(x, y);
				if (target != -1) {
					dragTarget = target;
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dropDragged();
				touching = false;
				return false;
			default:
				break;
			}
		}
		return super.onTouch(v, event);
	}

	private void dropDragged() {
		int from = dragIndex;
		int to = dragTarget;
		View child = getChildAt(from);
		child.setScaleX(1.0f);
		child.setScaleY(1.0f);
		dragIndex = dragTarget = -1;
		if (to != -1 && to != from) {
			removeViewAt(from);
			addView(child, to);
			childIndexes.add(to, -1);
			if (mItemChangeListener != null) {
				mItemChangeListener.onItemChanged();
			}
		}
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setAlpha(mLastShowIndex >= 0 && i > mLastShowIndex ? 0.5f : 1.0f);
		}
	}
}
