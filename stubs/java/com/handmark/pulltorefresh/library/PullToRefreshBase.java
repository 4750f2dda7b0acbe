// Small stand-in for the pull-to-refresh library's base view, written for this project.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stacks a loading strip, the refreshable view T and a second loading strip. When T is at its
 * start (or end) and the mode allows it, a drag pulls the strip open; released past the refresh
 * height it stays open and the refresh listener is called, until onRefreshComplete closes it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY }

	public enum State { RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING }

	/**
	 * Only VERTICAL here; the library's enum also has HORIZONTAL.
	 */
	public enum Orientation { VERTICAL }

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	protected T mRefreshableView;
	private final LoadingLayout mHeader, mFooter;
	private final int mTouchSlop, mRefreshHeight;
	private Mode mMode = Mode.PULL_FROM_START;
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private float mInitialY, mLastY, mDownX;
	private boolean mIsBeingDragged;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private OnPullEventListener<T> mOnPullEventListener;

	public PullToRefreshBase(Context context) {
		super(context);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// A fixed 60 dp release threshold, where the library uses the size of its loading layout.
		mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = new LoadingLayout(context, true);
		mFooter = new LoadingLayout(context, false);
		mRefreshableView = createRefreshableView(context, null);
		addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// T is added straight to this layout, while the library wraps it in a FrameLayout first.
		addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public abstract Orientation getPullToRefreshScrollDirection();

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	/** This stand-in draws no indicator arrows, so there is nothing to switch. */
	public void setShowIndicator(boolean showIndicator) {
	}

	/** Pulls here come from touch drags only, never from a fling's over-scroll, so this is always off. */
	public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		// Both strips go in whatever the mode, whereas the library includes a strip only when the
		// current mode shows it.
		return new LoadingLayoutProxy(includeStart ? mHeader : null, includeEnd ? mFooter : null);
	}

	/** Ends a refresh: the open loading strip closes and the labels go back to the pull label. */
	public final void onRefreshComplete() {
		setState(State.RESET);
	}

	private boolean canPullStart() {
		return mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH;
	}

	private boolean canPullEnd() {
		return mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, touches go to T, so it scrolls; the library by default intercepts
		// moves then and T stays still.
		if ((!canPullStart() && !canPullEnd()) || mState == State.REFRESHING) {
			mIsBeingDragged = false;
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = mLastY = event.getY();
			mDownX = event.getX();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				float dy = event.getY() - mLastY;
				if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(event.getX() - mDownX)) {
					if (dy > 0 && canPullStart() && isReadyForPullStart()) {
						mCurrentMode = Mode.PULL_FROM_START;
					} else if (dy < 0 && canPullEnd() && isReadyForPullEnd()) {
						mCurrentMode = Mode.PULL_FROM_END;
					} else {
						break;
					}
					mInitialY = mLastY = event.getY();
					mIsBeingDragged = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child took the touch; keep it only if a pull could start here.
			mInitialY = mLastY = event.getY();
			mDownX = event.getX();
			mIsBeingDragged = false;
			return mState != State.REFRESHING && ((canPullStart() && isReadyForPullStart())
					|| (canPullEnd() && isReadyForPullEnd()));
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				return onInterceptTouchEvent(event);
			}
			mLastY = event.getY();
			// Half the finger travel opens the strip, so it follows the finger with some resistance.
			float fPull = (mCurrentMode == Mode.PULL_FROM_START ? mLastY - mInitialY : mInitialY - mLastY) / 2;
			int nPull = Math.max(0, Math.round(fPull));
			setStripHeight(nPull);
			setState(nPull >= mRefreshHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mIsBeingDragged) {
				return false;
			}
			mIsBeingDragged = false;
			setState(mState == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
			return true;
		}
		return false;
	}

	private void setStripHeight(int nHeight) {
		LoadingLayout strip = mCurrentMode == Mode.PULL_FROM_START ? mHeader : mFooter;
		strip.getLayoutParams().height = nHeight;
		strip.requestLayout();
	}

	private void setState(State state) {
		if (state == mState) {
			return;
		}
		mState = state;
		LoadingLayout strip = mCurrentMode == Mode.PULL_FROM_START ? mHeader : mFooter;
		strip.show(state);
		if (state == State.RESET) {
			// The strips snap shut at once; the library scrolls them closed with an animation.
			mHeader.getLayoutParams().height = mFooter.getLayoutParams().height = 0;
			mHeader.show(state);
			mFooter.show(state);
			requestLayout();
		} else if (state == State.REFRESHING) {
			// The strip opens at once and the listener below is called straight away; the library
			// animates the strip open and calls the listener when that scroll ends.
			setStripHeight(mRefreshHeight);
		}
		if (mOnPullEventListener != null) {
			mOnPullEventListener.onPullEvent(this, state, mCurrentMode);
		}
		if (state == State.REFRESHING) {
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onRefresh(this);
			} else if (mOnRefreshListener2 != null) {
				if (mCurrentMode == Mode.PULL_FROM_START) {
					mOnRefreshListener2.onPullDownToRefresh(this);
				} else {
					mOnRefreshListener2.onPullUpToRefresh(this);
				}
			}
		}
	}

	/** Hands each setter to the chosen loading strips. */
	static class LoadingLayoutProxy implements ILoadingLayout {
		private final LoadingLayout[] mLayouts;

		LoadingLayoutProxy(LoadingLayout start, LoadingLayout end) {
			mLayouts = start == null ? (end == null ? new LoadingLayout[0] : new LoadingLayout[] { end })
					: (end == null ? new LoadingLayout[] { start } : new LoadingLayout[] { start, end });
		}

		public void setHeaderTextSize(float size) {
			for (LoadingLayout l : mLayouts) l.setHeaderTextSize(size);
		}

		public void setLastUpdatedLabel(CharSequence label) {
			for (LoadingLayout l : mLayouts) l.setLastUpdatedLabel(label);
		}

		public void setLoadingDrawable(Drawable drawable) {
			for (LoadingLayout l : mLayouts) l.setLoadingDrawable(drawable);
		}

		public void setPullLabel(CharSequence pullLabel) {
			for (LoadingLayout l : mLayouts) l.setPullLabel(pullLabel);
		}

		public void setRefreshingLabel(CharSequence refreshingLabel) {
			for (LoadingLayout l : mLayouts) l.setRefreshingLabel(refreshingLabel);
		}

		public void setReleaseLabel(CharSequence releaseLabel) {
			for (LoadingLayout l : mLayouts) l.setReleaseLabel(releaseLabel);
		}

		public void setTextColor(ColorStateList color) {
			for (LoadingLayout l : mLayouts) l.setTextColor(color);
		}

		public void setTextTypeface(Typeface tf) {
			for (LoadingLayout l : mLayouts) l.setTextTypeface(tf);
		}
	}
}
