// Small stand-in for the pull-to-refresh library's header/footer view, written for this project.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The strip shown above (start) or below (end) the refreshable view while it is pulled or
 * refreshing: an optional image, a spinner while refreshing, the state label and the
 * last-updated label. The labels set through ILoadingLayout are kept and shown for each state.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private final ImageView mImage;
	private final ProgressBar mProgress;
	private final TextView mLabel;
	private final TextView mSubLabel;
	private CharSequence mPullLabel, mReleaseLabel, mRefreshingLabel;
	private PullToRefreshBase.State mState = PullToRefreshBase.State.RESET;

	LoadingLayout(Context context, boolean bStart) {
		super(context);
		setGravity(Gravity.CENTER);
		mPullLabel = bStart ? "下拉刷新" : "上拉加载更多";
		mReleaseLabel = bStart ? "释放立即刷新" : "释放立即加载";
		mRefreshingLabel = bStart ? "正在刷新..." : "正在加载...";
		mImage = new ImageView(context);
		mImage.setVisibility(View.GONE);
		addView(mImage);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgress.setVisibility(View.GONE);
		addView(mProgress);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(12, 0, 12, 0);
		mLabel = new TextView(context);
		mSubLabel = new TextView(context);
		mSubLabel.setTextSize(11);
		mSubLabel.setVisibility(View.GONE);
		texts.addView(mLabel);
		texts.addView(mSubLabel);
		addView(texts);
		show(PullToRefreshBase.State.RESET);
	}

	/** Shows the label, spinner and image that belong to the given state. */
	void show(PullToRefreshBase.State state) {
		mState = state;
		boolean bRefreshing = state == PullToRefreshBase.State.REFRESHING;
		mLabel.setText(bRefreshing ? mRefreshingLabel
				: state == PullToRefreshBase.State.RELEASE_TO_REFRESH ? mReleaseLabel : mPullLabel);
		mProgress.setVisibility(bRefreshing ? View.VISIBLE : View.GONE);
		mImage.setVisibility(!bRefreshing && mImage.getDrawable() != null ? View.VISIBLE : View.GONE);
	}

	/** Text size of the state label, in sp. Looked up by name by callers. */
	public void setHeaderTextSize(float size) {
		mLabel.setTextSize(size);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubLabel.setText(label);
		mSubLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mImage.setImageDrawable(drawable);
		show(mState);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		show(mState);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
		show(mState);
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
		show(mState);
	}

	@Override
	public void setTextColor(ColorStateList color) {
		mLabel.setTextColor(color);
		mSubLabel.setTextColor(color);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mLabel.setTypeface(tf);
		mSubLabel.setTypeface(tf);
	}
}
