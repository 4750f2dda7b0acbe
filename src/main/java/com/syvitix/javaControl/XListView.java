/*
 * Extends ListView with a pull-down header for refresh and a pull-up footer for loading more. A
 * drag resizes the header's visible height or the footer's bottom margin. On release the code
 * decides whether to start a refresh or a load, then starts a Scroller animation that
 * computeScroll applies frame by frame. The refreshing and loading flags stay set until the caller
 * calls stopRefresh, forceStopRefresh or stopLoadMore, so these must be called when the data
 * arrives. The user's scroll listener is held here and fed from this view's own scroll callbacks.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.syvitix.AndroidCore.ResourceIdHelper;

/**
 * 带下拉刷新和上拉加载更多功能的ListView
 * 
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	// 滚动监听器
	private AbsListView.OnScrollListener mScrollListener;
	// 监听器
	private OnXListViewListener mLoadListener;
	private Context mContext = null;
	// 头部控件
	private PullHeaderView mHeaderView;
	// 头部内部布局
	private RelativeLayout mHeaderContent;
	// 刷新时间控件
	private TextView mHeaderTime;
	// 头部高度
	private int mHeaderHeight;
	// 底部控件
	private PullFooterView mFooterView;
	// 开始Y值
	private float mLastY = -1;
	// 控制滚动
	private Scroller mScroller;
	// 滚动类型
	private int mScrollType;
	// 头部是否刷新
	private boolean mPullRefreshEnabled = true;
	// 底部是否加载更多
	private boolean mPullLoadEnabled;
	// 是否加载更多
	private boolean mIsLoadingMore;
	// 是否正在刷新中
	private boolean mIsRefreshing = false;
	// 当前窗口所有cell数量
	private int mTotalItemCount;
	// flag to check footer added or not
	private boolean mFooterAdded = false;
	
	//带消息机制的回调接口
	private OnMsgXListViewListener mMsgListener = null;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to user's listener (as a proxy).
		super.setOnScrollListener(this);
		mContext = context;
		mHeaderView = new PullHeaderView(context);
		mHeaderContent = (RelativeLayout) mHeaderView.findViewById(ResourceIdHelper.getViewId(
				context, "xlistview_header_content"));
		mHeaderTime = (TextView) mHeaderView.findViewById(ResourceIdHelper.getViewId(context,
				"xlistview_header_time"));
		addHeaderView(mHeaderView);

		mFooterView = new PullFooterView(context);

		// init header height
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The header content height is measured once, after the first layout. It
						// is both the threshold for "release to refresh" and the resting height
						// while a refresh runs, and it stays 0 until this listener has run.
						mHeaderHeight = mHeaderContent.getHeight();
						getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
		setCacheColorHint(0x00000000);
		setSelector(android.R.color.transparent);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure XListViewFooter is the last footer view, and only add once.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 设置头部是否可刷新
	 * 
	 * @param enable
	 *            为true表示可刷新，为false表示禁止刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		// This only hides the header content: the header can still be pulled, but its state never
		// changes and releasing it never starts a refresh.
		mPullRefreshEnabled = enable;
		if (!mPullRefreshEnabled) {
			mHeaderContent.setVisibility(INVISIBLE);
		} else {
			mHeaderContent.setVisibility(VISIBLE);
		}
	}

	/**
	 * 设置底部是否可加载更多
	 * 
	 * @param enable
	 *            为true表示可加载更多，为false表示禁止加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnabled = enable;
		if (!mPullLoadEnabled) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			// Enabling loading clears the loading flag and resets the footer to state 0; after
			// that, a tap on the footer also starts a load.
			mIsLoadingMore = false;
			mFooterView.show();
			mFooterView.setState(0);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * 停止头部刷新，并还原。
	 */
	public void stopRefresh() {
		// This acts only while a refresh is running, whereas forceStopRefresh resets the header
		// every time.
		if (mIsRefreshing == true) {
			mIsRefreshing = false;
			resetHeader();
		}
	}
    /**
     * this method will stop refresh, reset header view and restore state directly.
     */
    public void forceStopRefresh(){
        mIsRefreshing=false;
        resetHeader();
    }

	/**
	 * 停止底部加载,并还原。
	 */
	public void stopLoadMore() {
		if (mIsLoadingMore == true) {
			mIsLoadingMore = false;
			mFooterView.setState(0);
		}
	}

	/**
	 * 设置下拉刷新界面上的时间文字
	 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	/**
	 * 滚动时调用
	 */
	private void notifyScrollListener() {
		if (mScrollListener instanceof OnXListViewScrollListener) {
			OnXListViewScrollListener scroll = (OnXListViewScrollListener) mScrollListener;
			scroll.onHeaderScrolled(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		// The delta is added to the current visible height. The state becomes 1 above the measured
		// header height and 0 below it, but it is left alone while refreshing so that state 2
		// stays. setSelection(0) keeps the list pinned to the top while the header grows.
		mHeaderView.setVisiableHeight((int) delta
				+ mHeaderView.getVisiableHeight());
		if (mPullRefreshEnabled && !mIsRefreshing) {
			if (mHeaderView.getVisiableHeight() > mHeaderHeight) {
				mHeaderView.setState(1);
			} else {
				mHeaderView.setState(0);
			}
		}
		setSelection(0);
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeader() {
		// There are three outcomes: a hidden header is left alone; a refreshing header that is no
		// taller than its full height stays as it is; anything else animates to mHeaderHeight
		// while refreshing, or to 0 otherwise. For example, with height 200, a header height of
		// 120 and a refresh running, it scrolls by -80 over 400 ms.
		int height = mHeaderView.getVisiableHeight();
		if (height == 0)
			return;
		// refreshing and header isn't shown fully. do nothing.
		if (mIsRefreshing && height <= mHeaderHeight) {
			return;
		}
		int finalHeight = 0;// default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (mIsRefreshing && height > mHeaderHeight) {
			finalHeight = mHeaderHeight;
		}
		// computeScroll reads mScrollType to know whether the scroller's Y goes to the header
		// height (0) or the footer margin (1).
		mScrollType = 0;
		mScroller.startScroll(0, height, 0, finalHeight - height, 400);
		// trigger computeScroll
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// A bottom margin above 50 px puts the footer in state 1, and onTouchEvent checks the same
		// 50 px on release to start loading.
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mPullLoadEnabled && !mIsLoadingMore) {
			if (height > 50) { // 松开载入更多
				mFooterView.setState(1);
			} else {
				mFooterView.setState(0);
			}
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooter() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollType = 1;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	private void startLoadMore() {
		// The flag and state 2 are set before onLoadMore runs, so a listener that finishes at once
		// and calls stopLoadMore can still reset them.
		mIsLoadingMore = true;
		mFooterView.setState(2);
		if (mLoadListener != null) {
			mLoadListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A value of -1 means there is no reference point yet, so the first event uses its own raw
		// Y and its delta comes out as zero.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Deltas come from raw screen Y and are divided by OFFSET_RADIO, so a 90 px finger
			// move changes the header or footer by 50 px. The header takes priority whenever the
			// first row is visible; the footer reacts only when the last row is visible and
			// loading is enabled.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// 第一项被显示而且头部被显示或者往下拉动

                updateHeaderHeight(deltaY / OFFSET_RADIO);
                notifyScrollListener();
            } else if (getLastVisiblePosition() == mTotalItemCount - 1
                    && (mFooterView.getBottomMargin() > 0 || deltaY < 0)
                    && mPullLoadEnabled){
                updateFooterHeight(-deltaY / OFFSET_RADIO);
            }
            break;
        default:
            // Any other action, such as up or cancel, ends the drag. A refresh starts only if the
            // header was pulled past its full height, and the reset that follows animates it
            // either to that height or to hidden.
            mLastY = -1; // 重置
            if (getFirstVisiblePosition() == 0) {
                if (mPullRefreshEnabled && mHeaderView.getVisiableHeight() > mHeaderHeight) {
                    mIsRefreshing = true;
                    mHeaderView.setState(2);
                    if (mLoadListener != null) {
                        mLoadListener.onRefresh();
                    }
                }
                resetHeader();
            } else if (getLastVisiblePosition() == mTotalItemCount - 1) {
                if (mPullLoadEnabled && mFooterView.getBottomMargin() > 50) {
                    startLoadMore();
                }
                resetFooter();
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * This damping divisor turns finger movement into header or footer growth.
     */
    private float OFFSET_RADIO = 1.8f;

    @Override
    public void computeScroll() {
        // Each frame writes the scroller's current Y to the header or the footer; invalidating
        // again keeps computeScroll called until the animation ends.
        if (mScroller.computeScrollOffset()) {
            if (mScrollType == 0) {
                mHeaderView.setVisiableHeight(mScroller.getCurrY());
            }else{
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
            notifyScrollListener();
            invalidate();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // This stores the caller's listener instead of replacing the internal one, so onScroll
        // keeps updating mTotalItemCount.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // This cached total lets onTouchEvent tell when the last row is visible.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    public void setXListViewListener(OnXListViewListener l) {
        mLoadListener = l;
    }
    
    public void setMsgXListViewListener(OnMsgXListViewListener l) {
        mMsgListener = l;
    }

    /**
     * you can listen ListView.OnScrollListener or this one. it will invoke
     * onHeaderScrolled when header/footer scroll back.
     */
    public interface OnXListViewScrollListener extends AbsListView.OnScrollListener {
        public void onHeaderScrolled(View headerView);
    }

    /**
     * implements this interface to get refresh/load more event.
     */
    public interface OnXListViewListener {
        void onRefresh();
        void onLoadMore();
    }
    
    //兄弟接口，稍有区别
    public interface OnMsgXListViewListener {
    	/**
    	 * Only startRefresh calls this method; a pull gesture reports through
    	 * OnXListViewListener.onRefresh instead.
    	 */
    	void onStartRefresh();
    }
    /*
     * 单独调用执行顶部空间刷新
     */
    public void startRefresh() {
        //设置刷新状态，显示刷新视图
        mIsRefreshing = true;
        // A refresh started here never calls OnXListViewListener.onRefresh. The animation that
        // resetHeader may start is replaced by the scroll below, which always grows the header
        // from 0 to 60 dp.
        mHeaderView.setState(2);
        
        //调用监听方法
    	if (mMsgListener != null) {
    		mMsgListener.onStartRefresh();
    	}
    	
    	//重置顶部视图高度
    	resetHeader();
    	
    	//顶部视图伸展指定高度
        int finalHeight = dpToPx(mContext, 60);
        mScrollType = 0;
        mScroller.startScroll(0, 0, 0, finalHeight, 400);
        invalidate();
    }
    
    // dp转像素
    private int dpToPx(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel: at a density of 2.0, 60 dp gives 120.5, which
        // becomes 120 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
