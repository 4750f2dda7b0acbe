/*
 * Builds a table with a fixed first column and a horizontally scrollable remainder: a header row
 * above a ListView whose rows come from the adapter. createLayout makes the header through
 * createRow with position -1, and that header's scroll view becomes the reference that each later
 * data row copies its horizontal offset from. Each row's touch handler tracks the touched row,
 * detects long presses and taps against the touch slop, and forwards movement to the row's scroll
 * view. After a release it polls until scrolling settles, then snaps the offset to a multiple of
 * the column width, keeping the settle state in mScrollMode and mLastLocation.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

public class tdxZdyHVScrollView
{
	private Context mContext;
	private ViewGroup.MarginLayoutParams firstColParams;
	private ViewGroup.MarginLayoutParams otherColParams;

	/**
	 * Set to 17 by any move event or an unsettled poll, and back to 16 only after a snap
	 * completes.
	 */
	private int mScrollMode = 16;
	private int normalColor, pressColor;
	/**
	 * Snap unit in pixels; it must be positive, since SnapScrollTask divides the scroll offset by
	 * it.
	 */
	private int mOtherColumnWidth = 100;
	/**
	 * Screen x of the first cell at the last settle poll; Integer.MAX_VALUE means no poll has run
	 * yet, so the first poll always reschedules.
	 */
	private int mLastLocation = Integer.MAX_VALUE;
	private int mTouchSlop;
	private float downX, downY;
	private boolean canScroll = true;
	private boolean fastScrollEnabled = false;

	private ObservableHorizontalScrollView firstScrollView;
	private ObservableHorizontalScrollView touchedScrollView;
    private BaseAdapter adapter;
	private ListView mListView;
	private RowScrollListener activeListener;
    
	private LongPressTask longPressTask;
    private Runnable pendingSnapTask ;
    private ScrollStateListener scrollStateListener;

	public tdxZdyHVScrollView(Context context) {
		mContext = context;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		firstColParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		otherColParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setFirstColumnParams(ViewGroup.MarginLayoutParams lp_FirstCol) {
		firstColParams = lp_FirstCol;
		// Data rows reuse the header's first-column width so their fixed column lines up under the
		// header; their height is set separately through setItemHeight.
		otherColParams.width = firstColParams.width;
	}

	public void setOtherColumnWidth(int otherColumnWidth) {
		mOtherColumnWidth = otherColumnWidth;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	    // Before createLayout there is no list yet, and the stored adapter is applied when the
	    // list is created.
	    if(mListView != null)	mListView.setAdapter(this.adapter);
	}

	public void setItemHeight(int itemHeight) {
		otherColParams.height = itemHeight;
	}

	/**
	 * The header must be created before the list, because createRow records it as firstScrollView,
	 * which syncScrollPosition reads for every later row; data rows must be built only after this
	 * method, since their sync posts to mListView.
	 */
	public View createLayout(View firstColView, ItemViewProvider content) {

		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp_head = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				firstColParams.height);
		View mFirstRow = createRow(firstColView, content, -1);
		mFirstRow.setId(4114);
		layout.addView(mFirstRow, lp_head);

		LinearLayout.LayoutParams lp_list = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mListView = new CustomListView(mContext);
		mListView.setId(4115);
		mListView.setFooterDividersEnabled(true);
		mListView.setScrollbarFadingEnabled(false);
		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setVerticalScrollBarEnabled(true);
		mListView.setFastScrollEnabled(fastScrollEnabled);
		mListView.setAdapter(this.adapter);

		layout.addView(mListView, lp_list);

		return layout;
	}

	/**
	 * Position -1 marks the header row: it uses the first-column params, becomes firstScrollView,
	 * and gets no press color or long-press handling; any other position is a data row whose index
	 * is stored on the RowLayout for item clicks.
	 */
	public View createRow(View firstColView, ItemViewProvider content,
			final int position) {

		final RowLayout itemLayout = new RowLayout(mContext);
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);

		int height = 0;
		if (position == -1) {
			itemLayout.addView(firstColView, firstColParams);
			height = firstColParams.height;
		} else {
			itemLayout.addView(firstColView, otherColParams);
			height = otherColParams.height;
		}

		LinearLayout.LayoutParams lp_sc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		final ObservableHorizontalScrollView scrollView = new ObservableHorizontalScrollView(mContext);
		scrollView.setCanScrollFlag(canScroll);
		scrollView.setSmoothScrollingEnabled(true);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		final RowScrollListener listener = new RowScrollListener(scrollView);
		scrollView.setId(4113);
		if (position == -1)
			firstScrollView = scrollView;
		scrollView.addScrollListener(listener);
		scrollView.setCurListener(listener);

		if (content != null)
			scrollView.addView(content.getItemView(position));

		itemLayout.addView(scrollView, lp_sc);

		// For the header this compares the view with itself and posts nothing, which is why it can
		// run before mListView exists.
		syncScrollPosition(scrollView);

		itemLayout.setItemPosition(position);
		itemLayout.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				boolean bDisp = false;
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						// A new touch cancels any pending snap from the previous release, disables
						// scroll mirroring on the touched row's listener and re-enables it on the
						// previously touched row.
						if(pendingSnapTask != null)
							scrollView.removeCallbacks(pendingSnapTask);
						RowScrollListener curListener = (RowScrollListener) scrollView.getCurListener();
						if (activeListener != null)
							activeListener.setScrollEnabled(true);
						curListener.setScrollEnabled(false);
						if (touchedScrollView != null)
							touchedScrollView.setTouchedItem(false);
						scrollView.setTouchedItem(true);

						touchedScrollView = scrollView;
						activeListener = curListener;
						downX = event.getX();
						downY = event.getY();

						if (position != -1) {
							v.setBackgroundColor(pressColor);
							longPressTask = new LongPressTask(v);
							v.postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
						}
					}
					break;

					// Moving past the touch slop cancels the long press, and any move marks
					// scrolling as in progress.
					case MotionEvent.ACTION_MOVE:
						float disX = event.getX() - downX;
						float disY = event.getY() - downY;
						int dis = (int) Math.sqrt(disX * disX + disY * disY);
						if (dis > mTouchSlop) {
							v.removeCallbacks(longPressTask);
						}

						mScrollMode = 17;
						break;

					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP: {

						// If the long press has fired, the release is consumed here with no click
						// and no snap scheduled.
						if (position != -1) {
							v.setBackgroundColor(normalColor);
							if (longPressTask != null && longPressTask.longPressed)
								return true;
						}

						v.removeCallbacks(longPressTask);
						// The snap starts 200 ms after release; SnapScrollTask then polls every
						// 150 ms until the first cell's screen position stops changing.
						pendingSnapTask = new SnapScrollTask(scrollView);
						scrollView.postDelayed(pendingSnapTask, 200);

						return bDisp | dispatchClick(v, scrollView, event, position, firstColView);
					}
				}

				// Down and move events go to the row's scroll view, which does the actual
				// horizontal scrolling.
				return bDisp | scrollView.onTouchEvent(event);
			}
		});

		return itemLayout;
	}

	/**
	 * A release within the touch slop of the down point counts as a tap; anything farther is
	 * handed to the scroll view as a normal release.
	 */
	private boolean dispatchClick(View v, ObservableHorizontalScrollView scrollView, MotionEvent event,
                                  int position, View firstColView) {
		float disX = event.getX() - downX;
		float disY = event.getY() - downY;
		int dis = (int) Math.sqrt(disX * disX + disY * disY);
		if (dis < mTouchSlop) {
			if (position != -1) {
                int nPos = -1;
				if (v instanceof RowLayout)
					nPos = ((RowLayout) v).getItemPosition();

				// Both the row's own click and the list's item click fire, and the result is true
				// if either one handled it.
				return v.performClick() | mListView.performItemClick(v, nPos, mListView.getItemIdAtPosition(nPos));
			} else {
				// downX is relative to the row, so the first column is matched by its left and
				// right edges, and the scrolled cells by their screen x minus the row's screen x,
				// which already includes the scroll offset.
				if (firstColView.getLeft() < downX && downX < firstColView.getRight()) {
					return firstColView.performClick();
				} else {
					View scrolllayout = scrollView.getChildAt(0);
					if (scrolllayout != null && scrolllayout instanceof ViewGroup) {
						for (int i = 0; i < ((ViewGroup) scrolllayout).getChildCount(); i++) {
							View scrollChild = ((ViewGroup) scrolllayout).getChildAt(i);
							int[] pos = new int[2];
							scrollChild.getLocationOnScreen(pos);
							int[] rowPos = new int[2];
							v.getLocationOnScreen(rowPos);
							pos[0] -= rowPos[0];

							if (pos[0] < downX && downX < pos[0] + scrollChild.getWidth()) {
								return scrollChild.performClick();
							}
						}
					}
				}
			}
		}

		return scrollView.onTouchEvent(event);
	}

	public void setCanScroll(boolean bFlag) {
		canScroll = bFlag;
	}

	public void setFastScrollEnabled(boolean bFlag) {
		fastScrollEnabled = bFlag;
		if (mListView != null)
			mListView.setFastScrollEnabled(fastScrollEnabled);
	}

	public void syncScrollPosition(final ObservableHorizontalScrollView scrollView) {
		// Rows already at the header's offset are left alone; otherwise the scroll is deferred
		// through the list's message queue.
		if (scrollView != null && scrollView.getScrollX() != firstScrollView.getScrollX()) {
			mListView.post(new Runnable() {
								public void run() {
									scrollView.scrollTo(firstScrollView.getScrollX(), 0);
								}
							}
			);
		}
	}

	/**
	 * 获取滑动状态
	 *
	 * @return 16:未在滑动 17:正在滑动
	 */
	public int getScrollMode() {
		return mScrollMode;
	}

	public void setItemColors(int normal, int press) {
		normalColor = normal;
		pressColor = press;
	}

	public void setScrollStateListener(ScrollStateListener listener){
	    scrollStateListener = listener;
    }

    public interface ItemViewProvider
	{
		View getItemView(int position);
	}

	/**
	 * measuring 标记列表是否处于 onMeasure 与 onLayout 之间
	 */
	public static class CustomListView extends ListView {

		private volatile boolean measuring = false;

		public CustomListView(Context context) {
			super(context);
		}

		public boolean getOnMeasure(){ return measuring; }

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			measuring = true;
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b){
			measuring = false;
			super.onLayout(changed, l, t, r, b);
		}
	}

    public class RowLayout extends LinearLayout
	{
		private int itemPosition = -1;
		public RowLayout(Context context) {
			super(context);
			setFocusableInTouchMode(true);
		}

		public void setItemPosition(int nPos){
		    itemPosition = nPos;
        }

		public int getItemPosition(){
			return itemPosition;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// While canScroll is on, the row takes every touch from its children, so its own touch
			// listener sees the whole gesture and dispatchClick decides which child gets the
			// click.
			return canScroll ? true : super.onInterceptTouchEvent(ev);
		}

		@Override
		public boolean performClick() {
			return super.performClick();
		}
	}

	/**
	 * When enabled, smooth-scrolls its own row's scroll view to the reported offset; ACTION_DOWN
	 * disables it for the row being touched.
	 */
	private static class RowScrollListener implements ObservableHorizontalScrollView.OnScrollChangedListener
	{
		private boolean scrollEnabled = true;
		private ObservableHorizontalScrollView scrollView;

		private RowScrollListener(ObservableHorizontalScrollView scrollView) {
			this.scrollView = scrollView;
		}

		public void setScrollEnabled(boolean canScroll) {
			scrollEnabled = canScroll;
		}

		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			if (scrollEnabled)
				scrollView.smoothScrollTo(l, t);
		}
	}

	private class SnapScrollTask implements Runnable
	{
		private ObservableHorizontalScrollView scrollView;
		private View firstChild;
		private int[] location;

		public SnapScrollTask(ObservableHorizontalScrollView scrollView) {
			this.scrollView = scrollView;
			View scrolllayout = this.scrollView.getChildAt(0);
			this.firstChild = scrolllayout == null ? null : ((ViewGroup) scrolllayout).getChildAt(0);
			this.location = new int[2];
		}

		public void run() {
			// With no first cell the location stays 0, so the second poll matches it and snaps.
			if (this.firstChild != null)this.firstChild.getLocationOnScreen(this.location);

			if (mLastLocation != this.location[0]) {
				mScrollMode = 17;
				mLastLocation = this.location[0];
				this.scrollView.postDelayed(this, 150);
			} else {
				// With a column width of 100, a settled scrollX of 230 gives num 2 and dis 30,
				// below half the width, so it snaps back to 200; 270 gives dis 70 and snaps
				// forward to 300.
				int scrollX = this.scrollView.getScrollX();
				int num = scrollX / mOtherColumnWidth;
				int dis = scrollX - mOtherColumnWidth * num;

				if (dis < mOtherColumnWidth / 2) {
					this.scrollView.smoothScrollTo(scrollX - dis, 0);
				} else {
					this.scrollView.smoothScrollTo(mOtherColumnWidth * (num + 1), 0);
				}

				// The reset lets the next release start a fresh settle check.
				this.scrollView.removeCallbacks(this);
				mLastLocation = Integer.MAX_VALUE;
				mScrollMode = 16;
			}
		}
	}

	private class LongPressTask implements Runnable
	{
		private View targetView;
		private boolean longPressed = false;

		public LongPressTask(View view) { targetView = view; }

		@Override
		public void run() {
			// Fires only if the list accepts long clicks and the row is still attached; it
			// restores the normal color first, and longPressed then makes the release skip the
			// click.
			if (mListView.isLongClickable() && targetView.getParent() != null){
				targetView.setBackgroundColor(normalColor);
				targetView.performLongClick();
				longPressed = true;
			}
		}
	}

    public interface ScrollStateListener{


    }
}
