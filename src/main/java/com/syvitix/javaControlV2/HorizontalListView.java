/*
 * Shows adapter items in a horizontally scrolling row and creates only the item views that fit on
 * screen. Touch events go to a GestureDetector: a drag adds to mScrollX, a fling starts mScroller,
 * and each one then requests a layout. onLayout clamps the scroll position to 0..mMaxX and turns
 * the change since the last layout into a shift dx. It then moves children that fall off either
 * edge into a recycle queue, fills the gaps from the adapter with reused views, and places every
 * child starting at mDisplayOffset. Taps and long presses are mapped back to adapter positions
 * through mLeftIndex.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

//horizontal list view
public class HorizontalListView extends AdapterView<ListAdapter>
{
	
	//是否能被滑动
	public boolean mScrollEnabled = true;
	/**
	 * Scroll position asked for by gestures or by the scroller; onLayout clamps it to 0..mMaxX
	 * before using it.
	 */
	protected int mScrollX;// 当前滑动的相对x轴坐标点
	protected Scroller mScroller;
	/**
	 * mScrollX as of the last finished layout; mLayoutX - mScrollX is the pixel shift applied to
	 * the children on the next pass.
	 */
	protected int mLayoutX;// 上一次布局时的相对x轴坐标点
	
	private AdapterView.OnItemSelectedListener mOnItemSelectedListener;// Item（项）被选择时间监听器
	private AdapterView.OnItemClickListener mOnItemClickListener;// Item（项）被点击时间监听器;
	private AdapterView.OnItemLongClickListener mOnItemLongClickListener;// Item（项）被长按时间监听器;
	
	protected ListAdapter mAdapter;// 定义的适配器
	/**
	 * Adapter index just before the first child, so child i shows item mLeftIndex + 1 + i; -1
	 * means the first child is item 0.
	 */
	private int mLeftIndex = -1;// 最左边view的Adapter中的index
	/**
	 * Adapter index of the next item to add on the right, one past the last child.
	 */
	private int mRightIndex = 0;// 最右边view的Adapter中的index
	/**
	 * Stays Integer.MAX_VALUE until the last item has been added, so scrolling to the right is
	 * unbounded until then; fillRight then sets it and keeps it at 0 or above.
	 */
	private int mMaxX = Integer.MAX_VALUE;// 最大滑动x位置（即最后一个item右边与控件右边对齐时的位置）
	/**
	 * Left x of the first child, 0 or negative; it grows by a child's width when that child leaves
	 * on the left and shrinks when one is added there.
	 */
	private int mDisplayOffset = 0;// 显示时的偏移
	
	/**
	 * Views removed off screen wait here and go back to the adapter as convertView; poll gives
	 * null when the queue is empty.
	 */
	private Queue<View> mRecycler = new LinkedList<View>();// 构建的Item（项）缓存队列;
	
	private GestureDetector mGestureDetector;
	
	/**
	 * Set by the data observer and consumed by the next onLayout, which rebuilds the children.
	 */
	private boolean mDataChanged = false;// Adapter数据是否被改变
	
	public HorizontalListView(Context context,Handler aHandler)
	{
		super(context);
		InitView();
	}
	
	// 初始化
	private synchronized void InitView()
	{
		mLeftIndex = -1;
		mRightIndex = 0;
		mDisplayOffset = 0;
		mLayoutX = 0;
		mScrollX = 0;
		mMaxX = Integer.MAX_VALUE;
		
		// A new Scroller is made on every reset, so any fling in progress is dropped.
		mScroller = new Scroller(getContext());
		mGestureDetector = new GestureDetector(getContext(), mGestureListener);
	}
	
	// 设置Item（项）选择事件;
	@Override
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener)
	{
		mOnItemSelectedListener = listener;
	}
	
	// 设置Item（项）点击事件
	@Override
	public void setOnItemClickListener(OnItemClickListener listener)
	{
		
		mOnItemClickListener = listener;
	}
	
	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener)
	{
		mOnItemLongClickListener = listener;
		
	}
	
	// 获取Adapter对象
	@Override
	public ListAdapter getAdapter()
	{
		return mAdapter;
	}
	
	// 获取选择的view;
	@Override
	public View getSelectedView()
	{
		return null;
	}
	
	// 设置Adapter;
	@Override
	public void setAdapter(ListAdapter adapter)
	{
		// Unregistering keeps the previous adapter's changes from reaching this view.
		if (mAdapter != null)
		{
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		this.mAdapter = adapter;
		// The new adapter must be non-null, because it is registered without a check.
		mAdapter.registerDataSetObserver(mDataObserver);
		reset();
	}
	
	private synchronized void reset()
	{
		InitView();
		// Children are removed without a layout request of their own; the single request comes
		// next.
		removeAllViewsInLayout();
		requestLayout();// 请求重新布局
	}
	
	@Override
	public void setSelection(int position)
	{
	}
	
	// 增加（重用）子节点;
	private void addMeasuredChild(View child, int viewPos)
	{
		// 获取child的布局对象
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null)
		{
			// Children without params get fill-parent params, but the measure below still bounds
			// them by this view's size.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		}
		// The true flag keeps each add from requesting another layout while onLayout runs; viewPos
		// -1 appends on the right and 0 inserts on the left.
		addViewInLayout(child, viewPos, params, true);// 参数：item视图，item的位置索引，布局参数，是否阻止请求布局；
		// 测量大小
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}
	
	@Override
	protected synchronized void onLayout(boolean changed, int left, int top,int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null)
		{
			return;
		}
		// If the data changed, remove all the items of the
		// HorizontalListView before filling the items again.
		if (mDataChanged)
		{
			// After a data change the row is rebuilt from item 0 with mLayoutX at 0, so dx becomes
			// -oldCurrentX; with 300 px scrolled, the children are laid out starting at x = -300.
			int oldCurrentX = mLayoutX;
			InitView();
			removeAllViewsInLayout();
			mScrollX = oldCurrentX;
			mDataChanged = false;
		}
		int dx;
		// While a fling runs, computeScrollOffset advances it, and its current x replaces any drag
		// position.
		if (mScroller.computeScrollOffset())
		{
			int scrollx = mScroller.getCurrX();
			mScrollX = scrollx;
		}
		
		// Clamping and stopping the scroller at either end keeps a fling from running past the
		// first or last item.
		if (mScrollX <= 0)
		{
			mScrollX = 0;
			mScroller.forceFinished(true);
		}
		if (mScrollX >= mMaxX)
		{
			mScrollX = mMaxX;
			mScroller.forceFinished(true);
		}
		
		// Example: mLayoutX 100 and mScrollX 130 after a 30 px drag to the left give dx = -30, so
		// every child moves 30 px left.
		dx = mLayoutX - mScrollX;
		
		// Removing first puts hidden views in the recycler, so the fill step can reuse them in the
		// same pass.
		removeOffscreenViews(dx);
		
		fillAroundEdges(dx);
		
		layoutChildren(dx);
		
		mLayoutX = mScrollX;
		
		// Posting defers the next request until this pass ends, so a fling advances one step per
		// layout until the scroller finishes or is clamped.
		if (!mScroller.isFinished())
		{
			post(new Runnable()
			{
				@Override
				public void run()
				{
					requestLayout();// 滚动未结束，继续请求布局
				}
			});
		}
	}
	
	private void fillAroundEdges(int dx)
	{
		int edge = 0;// 最右边child的右边xlaylout位置
		// Edges are the children's positions from the last layout; the fill loops add dx to test
		// them. With no children both edges are 0.
		View child = getChildAt(getChildCount() - 1);// 最右边child（子节点）
		if (child != null)
		{
			edge = child.getRight();
		}
		fillRight(edge, dx);
		
		edge = 0;// 最左边child的左边xlaylout位置
		child = getChildAt(0);
		if (child != null)
		{
			edge = child.getLeft();
		}
		fillLeft(edge, dx);
	}
	
	// 增加到右边的Child
	private void fillRight(int rightEdge, int dx)
	{
		// Adds items while the shifted right edge is inside the view; for example, width 480, edge
		// 400 and dx -50 give 350 < 480, so another item is added.
		while (rightEdge + dx < getWidth() && mRightIndex < mAdapter.getCount())
		{
			// 根据指定的位置获取指定的view
			View child = mAdapter.getView(mRightIndex, mRecycler.poll(), this);
			addMeasuredChild(child, -1);// 添加child
			rightEdge += child.getMeasuredWidth();
			if (mRightIndex == mAdapter.getCount() - 1)
			{
				// mLayoutX turns the edge into a scroll position where the last item's right edge
				// meets the view's right edge; for example, 200 + 900 - 480 = 620.
				mMaxX = mLayoutX + rightEdge - getWidth();
			}
			// Content narrower than the view gives a negative value; 0 keeps it from scrolling at
			// all.
			if (mMaxX < 0)
			{
				mMaxX = 0;
			}
			mRightIndex++;
		}
	}
	
	// 添加到左边的child
	private void fillLeft(int leftEdge, int dx)
	{
		// Adds earlier items while the first child's shifted left edge is still right of 0.
		while (leftEdge + dx > 0 && mLeftIndex >= 0)
		{
			View child = mAdapter.getView(mLeftIndex, mRecycler.poll(), this);
			addMeasuredChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			mLeftIndex--;
			// Moves the start left by the new child's width, so layoutChildren begins with the new
			// first child.
			mDisplayOffset -= child.getMeasuredWidth();
		}
	}
	
	// 删除不需要显示的child
	private void removeOffscreenViews(int dx)
	{
		View child = getChildAt(0);
		// A child whose shifted right edge is at or left of 0 is fully hidden; adding its width to
		// mDisplayOffset keeps the remaining children in place.
		while (child != null && child.getRight() + dx <= 0)
		{
			mDisplayOffset += child.getMeasuredWidth();
			mRecycler.offer(child);
			removeViewInLayout(child);// 删除指定的view（不触发重新布局）
			mLeftIndex++;
			child = getChildAt(0);
		}
		
		child = getChildAt(getChildCount() - 1);
		// A child whose shifted left edge is at or past the width is hidden; stepping mRightIndex
		// back makes fillRight fetch that item again later.
		while (child != null && child.getLeft() + dx >= getWidth())
		{
			mRecycler.offer(child);
			removeViewInLayout(child);
			mRightIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}
	
	// 布局childs
	private void layoutChildren(int dx)
	{
		if (getChildCount() > 0)
		{
			// The shift is applied once per pass, and the children are then laid side by side from
			// that x, top-aligned at y = 0.
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			for (int i = 0; i < getChildCount(); i++)
			{
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				// 此处子节点样式配置后，y坐标也要修改；
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += child.getPaddingRight() + childWidth;
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Children get the event first, and the gesture detector still sees every event; the two
		// results are ORed.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGestureDetector.onTouchEvent(ev);
		return handled;
	}
	
	/**
	 * 滑动事件的实现
	 */
	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY)
	{
		synchronized (HorizontalListView.this)
		{
			// velocityX is negated because a right-to-left swipe has negative velocity but must
			// raise the scroll position; the fling is bounded to 0..mMaxX.
			mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
		}
		requestLayout();
		
		return true;
	}
	
	// 手指按下时停止滚动
	protected boolean onDown(MotionEvent e)
	{
		// Returning true reports the down as handled, so the rest of the gesture keeps reaching
		// this view.
		mScroller.forceFinished(true);
		return true;
	}
	
	// 数据监听器
	private DataSetObserver mDataObserver = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			synchronized (HorizontalListView.this)
			{
				// Only the flag is set here; the rebuild happens in the next onLayout.
				mDataChanged = true;
			}
			invalidate();
			requestLayout();
		}
		
		@Override
		public void onInvalidated()
		{
			// Unlike onChanged, this drops the scroll position and starts again from item 0.
			reset();
			invalidate();
			requestLayout();
		}
	};
	
	// 手势监听器
	private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener()
	{
		@Override
		public boolean onDown(MotionEvent e)
		{
			return HorizontalListView.this.onDown(e);
			
		}
		
		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2,final float velocityX, final float velocityY)
		{
			return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY)
		{
			synchronized (HorizontalListView.this)
			{
				// distanceX is positive when the finger moves left, which raises the position;
				// onLayout clamps it afterwards.
				mScrollX += (int) distanceX;
			}
			requestLayout();
			return true;
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			for (int i = 0; i < getChildCount(); i++)
			{
				
				View child = getChildAt(i);
				if (isEventWithinView(e, child))
				{
					
					if (mOnItemClickListener != null)
						mOnItemClickListener.onItemClick(HorizontalListView.this,child, mLeftIndex + 1 + i,mAdapter.getItemId(mLeftIndex + 1 + i));
					if (mOnItemSelectedListener != null)
						mOnItemSelectedListener.onItemSelected(HorizontalListView.this,child, mLeftIndex + 1 + i,mAdapter.getItemId(mLeftIndex + 1 + i));
					break;
				}
			}
			return true;
		}
		
		@Override
		public void onLongPress(MotionEvent e)
		{
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++)
			{
				View child = getChildAt(i);
				if (isEventWithinView(e, child))
				{
					if (mOnItemLongClickListener != null)
						mOnItemLongClickListener.onItemLongClick(HorizontalListView.this,child, mLeftIndex + 1 + i,mAdapter.getItemId(mLeftIndex + 1 + i));
					break;
				}
				
			}
		}
		
		// 触摸点是否落在child的屏幕区域内
		private boolean isEventWithinView(MotionEvent e, View child)
		{
			
			// The child's screen rectangle is compared with the raw screen coordinates of the
			// event, so the test does not depend on where the child sits inside this view.
			Rect viewRect = new Rect();
			int[] listViewLocation = new int[2];
			child.getLocationOnScreen(listViewLocation);
			int left = listViewLocation[0];
			int right = left + child.getWidth();
			int top = listViewLocation[1];
			int bottom = top + child.getHeight();
			viewRect.set(left, top, right, bottom);
			return viewRect.contains((int) e.getRawX(), (int) e.getRawY());
		}
		
	};
	
}
