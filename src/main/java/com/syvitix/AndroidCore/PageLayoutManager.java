package com.syvitix.AndroidCore;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

/**
 * Base of the page layouts (ThemedPageLayout, PanelLayout). The subclass builds the root, the top
 * and bottom bar holders and the main area and places the shown view; this class holds them, puts
 * the bars into their holders and offers the hooks the frame calls.
 */
public abstract class PageLayoutManager {
	protected Handler mHandler = null;

	protected LockAwareLayout mRootView = null;
	protected LockAwareLayout mMainView = null;
	protected LockAwareLayout mSubView = null;
	protected LockAwareLayout mOverlayView = null;
	protected RelativeLayout mTopLayout = null;
	protected RelativeLayout mBottomLayout = null;
	protected RelativeLayout mContentLayout = null;

	/** Params of the top bar holder, the main area, the bottom bar holder and the guide strip. */
	protected LayoutParams mTopBarParams = null;
	protected LayoutParams mSubParams = null;
	protected LayoutParams mOverlayParams = null;
	protected LayoutParams mGuideParams = null;
	/** Params of the right and left panes of PanelLayout. */
	protected LayoutParams mMainParams = null;
	protected LayoutParams mContentParams = null;
	/** Params of a view filling its holder, and of the bar views inside their holders. */
	protected LayoutParams mFloatParams = null;
	protected LayoutParams mTopParams = null;
	protected LayoutParams mBottomParams = null;

	private boolean mbPaused = false;

	public PageLayoutManager(Context context) {
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public View getRootView() {
		return mRootView;
	}

	/**
	 * Places the view's content. The subclass does the work.
	 */
	public void setViewBase(UIViewBase aViewBase) {
	}

	public void onViewAttached(View aView) {
	}

	/**
	 * Shows the start view in place of the frame until onViewReady.
	 */
	public void onInitView(View aInitView) {
	}

	public void onViewReady() {
	}

	public void onShow() {
	}

	public void onHide() {
	}

	public void onRefresh() {
	}

	public void onBackPressed() {
	}

	/**
	 * 10 is portrait and 11 landscape, as in AppManager.setOrientation.
	 */
	public void setOrientation(int nOrient) {
	}

	public int getLayoutMode() {
		return 1;
	}

	public int getNavigationBarHeight() {
		return 0;
	}

	public int getFullScreenHeight(boolean bFull) {
		return 0;
	}

	public void SetBackColor(int nColor) {
		if (mRootView != null) {
			mRootView.setBackgroundColor(nColor);
		}
	}

	/**
	 * Re-reads the theme colours of the frame.
	 */
	public void onLoginChanged() {
	}

	/**
	 * True while a guide layer is shown over the frame.
	 */
	public boolean canClose() {
		return false;
	}

	public void showGuide(String szGuideImageName, int nTopMargin, GuideImageProvider provider) {
	}

	/**
	 * Puts the top bar's view into its holder, replacing the one before.
	 */
	public void setTopBarView(View aView) {
		if (mTopLayout == null || aView == null)
			return;
		mTopLayout.removeAllViews();
		mTopLayout.addView(aView, mTopParams != null ? mTopParams
				: new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Puts the bottom bar's view into its holder, replacing the one before.
	 */
	public void setBottomBarView(View aView) {
		if (mBottomLayout == null || aView == null)
			return;
		mBottomLayout.removeAllViews();
		mBottomLayout.addView(aView, mBottomParams != null ? mBottomParams
				: new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setTopBarVisible(boolean bVisible) {
		if (mTopBarParams == null)
			return;
		mTopBarParams.height = bVisible ? AppManager.getInstance().getTopBarHeight() : 0;
		refreshLayout();
	}

	public void setBottomBarVisible(boolean bVisible) {
		if (mOverlayParams == null)
			return;
		mOverlayParams.height = bVisible ? AppManager.getInstance().getBottomBarHeight() : 0;
		refreshLayout();
	}

	public void refreshLayout() {
		if (mRootView != null) {
			mRootView.requestLayout();
		}
	}

	/**
	 * While paused, the tracking layouts take no touches.
	 */
	public void pauseLayout() {
		mbPaused = true;
	}

	public void resumeLayout() {
		mbPaused = false;
	}

	/**
	 * Gives the next guide image after the one shown, and its top margin.
	 */
	public interface GuideImageProvider {
		String getGuideImageName(String szCurName);

		int getGuideMargin(String szName);
	}

	/**
	 * RelativeLayout of the frame. Once tracking is on it swallows touches while the layout is
	 * paused.
	 */
	public class LockAwareLayout extends RelativeLayout {
		private boolean mbTracking = false;

		public LockAwareLayout(Context context) {
			super(context);
		}

		public void enableTracking() {
			mbTracking = true;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			if (mbTracking && mbPaused)
				return true;
			return super.onInterceptTouchEvent(ev);
		}
	}
}
