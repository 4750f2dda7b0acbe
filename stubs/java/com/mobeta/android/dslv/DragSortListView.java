// Small stand-in for the drag-sort list library's list view, written for this project.
package com.mobeta.android.dslv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mobeta.android.demodslv.R;

/**
 * A ListView whose rows can be dragged to a new place. While a row is dragged a copy of it floats
 * under the finger; on release the adapter's drop(from, to) is called (or remove(which) when the
 * controller removes it). Drags are started by a DragSortController set as float view manager
 * and touch listener. Inflated from a layout, the list reads its DragSortListView attributes and
 * makes that controller itself.
 */
public class DragSortListView extends ListView {

	/** Told that the row shown at from was dropped at to. */
	public interface DropListener {
		void drop(int from, int to);
	}

	/** Told that the row shown at which was removed. */
	public interface RemoveListener {
		void remove(int which);
	}

	private DropListener mDropListener;
	private RemoveListener mRemoveListener;
	private DragSortController mController;
	private boolean mDragEnabled = true;
	private float mFloatAlpha = 1.0f;
	private Bitmap mFloatBitmap;
	private int mDragFrom = INVALID_POSITION;
	private int mFloatLeft, mFloatTop, mTouchOffset;
	private final Paint mFloatPaint = new Paint();

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragSortListView);
			mDragEnabled = a.getBoolean(R.styleable.DragSortListView_drag_enabled, true);
			mFloatAlpha = a.getFloat(R.styleable.DragSortListView_float_alpha, mFloatAlpha);
			if (a.getBoolean(R.styleable.DragSortListView_use_default_controller, true)) {
				DragSortController controller = new DragSortController(this,
						a.getResourceId(R.styleable.DragSortListView_drag_handle_id, 0),
						a.getInt(R.styleable.DragSortListView_drag_start_mode, DragSortController.ON_DOWN),
						a.getInt(R.styleable.DragSortListView_remove_mode, DragSortController.CLICK_REMOVE));
				controller.mClickRemoveId = a.getResourceId(R.styleable.DragSortListView_click_remove_id, 0);
				controller.mRemoveEnabled = a.getBoolean(R.styleable.DragSortListView_remove_enabled, false);
				controller.setSortEnabled(a.getBoolean(R.styleable.DragSortListView_sort_enabled, true));
				setFloatViewManager(controller);
				setOnTouchListener(controller);
			}
			a.recycle();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		mDropListener = adapter instanceof DropListener ? (DropListener) adapter : null;
		mRemoveListener = adapter instanceof RemoveListener ? (RemoveListener) adapter : null;
	}

	public void setDragEnabled(boolean enabled) {
		mDragEnabled = enabled;
	}

	public void setFloatAlpha(float alpha) {
		mFloatAlpha = alpha;
	}

	public void setFloatViewManager(DragSortController controller) {
		mController = controller;
	}

	/** Moves the row shown at from to position to, as a drag would. */
	public void moveItem(int from, int to) {
		if (mDropListener != null && from != to && from >= 0 && to >= 0 && from < getCount() && to < getCount()) {
			mDropListener.drop(from, to);
		}
	}

	void removeItem(int which) {
		if (mRemoveListener != null && which >= 0 && which < getCount()) {
			mRemoveListener.remove(which);
		}
	}

	/** Starts floating the row at position, held at touch point (x, y). */
	boolean startDrag(int position, int x, int y) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (!mDragEnabled || mController == null || row == null || row.getWidth() <= 0 || row.getHeight() <= 0) {
			return false;
		}
		mFloatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(mFloatBitmap));
		mDragFrom = position;
		mTouchOffset = y - row.getTop();
		mFloatTop = row.getTop();
		mFloatLeft = 0;
		invalidate();
		return true;
	}

	/** Moves the floating row; near the top or bottom edge the list scrolls along. */
	void dragTo(int dx, int y) {
		mFloatLeft = dx;
		mFloatTop = y - mTouchOffset;
		int nEdge = getHeight() / 8;
		if (y < nEdge) {
			scrollListBy(-Math.max(1, (nEdge - y) / 4));
		} else if (y > getHeight() - nEdge) {
			scrollListBy(Math.max(1, (y - getHeight() + nEdge) / 4));
		}
		invalidate();
	}

	/** Ends the drag: the row is removed, dropped at the row under y, or (bDrop false) left in place. */
	void stopDrag(boolean bRemove, boolean bDrop, int y) {
		int from = mDragFrom;
		mDragFrom = INVALID_POSITION;
		mFloatBitmap = null;
		invalidate();
		if (bRemove) {
			removeItem(from);
		} else if (bDrop) {
			int to = pointToPosition(getWidth() / 2, y);
			if (to == INVALID_POSITION) {
				to = y < 0 || (getChildCount() > 0 && y < getChildAt(0).getTop()) ? getFirstVisiblePosition() : getCount() - 1;
			}
			moveItem(from, to);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mFloatBitmap != null) {
			mFloatPaint.setAlpha((int) (255 * mFloatAlpha));
			canvas.drawBitmap(mFloatBitmap, mFloatLeft, mFloatTop, mFloatPaint);
		}
	}
}
