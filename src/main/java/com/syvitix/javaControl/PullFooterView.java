package com.syvitix.javaControl;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;

/**
 * XListView的上拉加载更多底部, 上拉时底边距增大
 * 状态 0:查看更多 1:松开载入更多 2:正在加载
 */
public class PullFooterView extends LinearLayout {
	private LinearLayout mContent;
	private TextView mHintView;
	private ProgressBar mProgressBar;

	public PullFooterView(Context context) {
		super(context);
		mContent = new LinearLayout(context);
		mContent.setGravity(Gravity.CENTER);
		int nPadding = AppManager.getInstance().toScaledPixel(10);
		mContent.setPadding(nPadding, nPadding, nPadding, nPadding);
		mProgressBar = new ProgressBar(context);
		mProgressBar.setVisibility(GONE);
		int nSize = AppManager.getInstance().toScaledPixel(30);
		mContent.addView(mProgressBar, new LinearLayout.LayoutParams(nSize, nSize));
		mHintView = new TextView(context);
		mHintView.setText(AppManager.getInstance().convertToTraditional("查看更多"));
		mContent.addView(mHintView);
		addView(mContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setState(int nState) {
		mProgressBar.setVisibility(nState == 2 ? VISIBLE : GONE);
		switch (nState) {
		case 1:
			mHintView.setText(AppManager.getInstance().convertToTraditional("松开载入更多"));
			break;
		case 2:
			mHintView.setText(AppManager.getInstance().convertToTraditional("正在加载..."));
			break;
		default:
			mHintView.setText(AppManager.getInstance().convertToTraditional("查看更多"));
			break;
		}
	}

	public void setBottomMargin(int nHeight) {
		if (nHeight < 0) {
			return;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
		lp.bottomMargin = nHeight;
		mContent.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		return ((LinearLayout.LayoutParams) mContent.getLayoutParams()).bottomMargin;
	}

	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
		lp.height = 0;
		mContent.setLayoutParams(lp);
		mContent.setVisibility(GONE);
	}

	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContent.setLayoutParams(lp);
		mContent.setVisibility(VISIBLE);
	}
}
