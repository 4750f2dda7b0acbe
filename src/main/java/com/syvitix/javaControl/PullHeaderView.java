package com.syvitix.javaControl;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ResourceIdHelper;

/**
 * XListView的下拉刷新头部: 状态文字、刷新时间和加载进度, 高度随下拉改变
 * 状态 0:下拉刷新 1:松开刷新 2:正在刷新
 */
public class PullHeaderView extends LinearLayout {
	private LinearLayout mContainer;
	private TextView mHintView;
	private ProgressBar mProgressBar;
	private int mState = 0;

	public PullHeaderView(Context context) {
		super(context);
		// 初始高度为0, 下拉时增高
		mContainer = new LinearLayout(context);
		mContainer.setGravity(Gravity.BOTTOM);
		addView(mContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

		RelativeLayout content = new RelativeLayout(context);
		content.setId(ResourceIdHelper.getViewId(context, "xlistview_header_content"));
		mContainer.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				AppManager.getInstance().toScaledPixel(60)));

		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(VERTICAL);
		textLayout.setGravity(Gravity.CENTER);
		mHintView = new TextView(context);
		mHintView.setText(AppManager.getInstance().convertToTraditional("下拉刷新"));
		mHintView.setGravity(Gravity.CENTER);
		textLayout.addView(mHintView);
		TextView timeView = new TextView(context);
		timeView.setId(ResourceIdHelper.getViewId(context, "xlistview_header_time"));
		timeView.setGravity(Gravity.CENTER);
		textLayout.addView(timeView);
		RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpText.addRule(RelativeLayout.CENTER_IN_PARENT);
		content.addView(textLayout, lpText);

		mProgressBar = new ProgressBar(context);
		mProgressBar.setVisibility(INVISIBLE);
		int nSize = AppManager.getInstance().toScaledPixel(30);
		RelativeLayout.LayoutParams lpProgress = new RelativeLayout.LayoutParams(nSize, nSize);
		lpProgress.addRule(RelativeLayout.CENTER_VERTICAL);
		lpProgress.leftMargin = AppManager.getInstance().toScaledPixel(40);
		content.addView(mProgressBar, lpProgress);
	}

	public void setState(int nState) {
		if (nState == mState) {
			return;
		}
		mProgressBar.setVisibility(nState == 2 ? VISIBLE : INVISIBLE);
		switch (nState) {
		case 1:
			mHintView.setText(AppManager.getInstance().convertToTraditional("松开刷新数据"));
			break;
		case 2:
			mHintView.setText(AppManager.getInstance().convertToTraditional("正在加载..."));
			break;
		default:
			mHintView.setText(AppManager.getInstance().convertToTraditional("下拉刷新"));
			break;
		}
		mState = nState;
	}

	public void setVisiableHeight(int nHeight) {
		if (nHeight < 0) {
			nHeight = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		lp.height = nHeight;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		return mContainer.getLayoutParams().height;
	}
}
