package com.syvitix.tdxDragGrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * GridView whose cells are reordered by dragging: holding a cell lifts it (a copy of it
 * follows the finger inside the RelativeLayout given by setRelativeLayout), and every cell it
 * passes over changes places with it one step at a time. The DragListener hears each step and each
 * deletion. The last setNonDragCount cells stay where they are.
 */
public class DragGridView extends GridView {
	/** 没有拖动或删除动画进行时为true */
	public static boolean animationIdle = true;

	public interface DragListener {
		void onItemDeleted(int delPostion);

		void onItemMoved(int dragPostion, int dropPostion);
	}

	private DragListener mDragListener;
	private RelativeLayout mRelativeLayout;
	private ImageView mDragImage;
	private int mNonDragCount = 0;
	/** 正在拖动的条目当前所在位置, INVALID_POSITION表示没有拖动 */
	private int mDragPosition = AdapterView.INVALID_POSITION;
	private int mOffsetX, mOffsetY;

	private int mDownX, mDownY;
	private int mTouchSlop;
	/** 按住不动到长按时间后开始拖动按下的格子 */
	private Runnable mLongPressRunnable = new Runnable() {
		@Override
		public void run() {
			int position = pointToPosition(mDownX, mDownY);
			if (position != AdapterView.INVALID_POSITION) {
				startDrag(getChildAt(position - getFirstVisiblePosition()), position);
			}
		}
	};

	public DragGridView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRelativeLayout(RelativeLayout layout) {
		mRelativeLayout = layout;
	}

	public void setDragListener(DragListener listener) {
		mDragListener = listener;
	}

	public void setNonDragCount(int nCount) {
		mNonDragCount = nCount;
	}

	public void refresh() {
		if (getAdapter() instanceof DragGridAdapter) {
			((DragGridAdapter) getAdapter()).notifyDataSetChanged();
		}
		requestLayout();
		invalidate();
	}

	public void deleteItem(int position) {
		DragGridAdapter adapter = (DragGridAdapter) getAdapter();
		if (adapter == null || position < 0 || position >= adapter.getCount()) {
			return;
		}
		animationIdle = false;
		adapter.removeItem(position);
		animationIdle = true;
		if (mDragListener != null) {
			mDragListener.onItemDeleted(position);
		}
	}

	private boolean canDrag(int position) {
		return getAdapter() != null && position >= 0 && position < getAdapter().getCount() - mNonDragCount;
	}

	private boolean startDrag(View view, int position) {
		if (!canDrag(position) || view == null) {
			return false;
		}
		DragGridAdapter adapter = (DragGridAdapter) getAdapter();
		animationIdle = false;
		mDragPosition = position;
		if (mRelativeLayout != null) {
			view.setDrawingCacheEnabled(true);
			Bitmap cache = view.getDrawingCache();
			if (cache != null) {
				mDragImage = new ImageView(getContext());
				mDragImage.setImageBitmap(Bitmap.createBitmap(cache));
				mDragImage.setAlpha(0.8f);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
				lp.leftMargin = getLeft() + view.getLeft();
				lp.topMargin = getTop() + view.getTop();
				mRelativeLayout.addView(mDragImage, lp);
			}
			view.setDrawingCacheEnabled(false);
		}
		mOffsetX = view.getWidth() / 2;
		mOffsetY = view.getHeight() / 2;
		adapter.setDragPending(false);
		adapter.setHiddenPosition(position);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mDragPosition != AdapterView.INVALID_POSITION) {
			handleDragEvent(ev);
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = (int) ev.getX();
			mDownY = (int) ev.getY();
			postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				removeCallbacks(mLongPressRunnable);
			}
			break;
		default:
			removeCallbacks(mLongPressRunnable);
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragPosition == AdapterView.INVALID_POSITION) {
			if (ev.getAction() != MotionEvent.ACTION_DOWN && ev.getAction() != MotionEvent.ACTION_MOVE) {
				removeCallbacks(mLongPressRunnable);
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE
					&& (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop)) {
				removeCallbacks(mLongPressRunnable);
			}
			return super.onTouchEvent(ev);
		}
		handleDragEvent(ev);
		return true;
	}

	private void handleDragEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mDragImage != null) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDragImage.getLayoutParams();
				lp.leftMargin = getLeft() + x - mOffsetX;
				lp.topMargin = getTop() + y - mOffsetY;
				mDragImage.setLayoutParams(lp);
			}
			int target = pointToPosition(x, y);
			if (target != AdapterView.INVALID_POSITION && target != mDragPosition && canDrag(target)) {
				moveTo(target);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		default:
			break;
		}
	}

	/**
	 * 逐格移动到目标位置, 每一步都是相邻两格互换
	 */
	private void moveTo(int target) {
		DragGridAdapter adapter = (DragGridAdapter) getAdapter();
		int step = target > mDragPosition ? 1 : -1;
		while (mDragPosition != target) {
			int next = mDragPosition + step;
			adapter.moveItem(mDragPosition, next);
			if (mDragListener != null) {
				mDragListener.onItemMoved(mDragPosition, next);
			}
			mDragPosition = next;
		}
		adapter.setHiddenPosition(mDragPosition);
	}

	private void stopDrag() {
		DragGridAdapter adapter = (DragGridAdapter) getAdapter();
		if (mDragImage != null && mRelativeLayout != null) {
			mRelativeLayout.removeView(mDragImage);
		}
		mDragImage = null;
		mDragPosition = AdapterView.INVALID_POSITION;
		adapter.setDragPending(true);
		adapter.setHiddenPosition(AdapterView.INVALID_POSITION);
		animationIdle = true;
	}
}
