/*
 * Builds a vertical LinearLayout with two stacked TextViews. Each one is one frame-item slot of
 * the screen width wide and half the bottom bar high. Callers place the layout returned by
 * getContainer, not this View itself, which only carries the id. setMainText and setSubText fill
 * and size each label, and setTextColor tints both.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.menu.MenuConfigManager;

public class DualLabelView extends View {

	private TextView mTextView = null;
	private TextView mSubTextView = null;
	protected LinearLayout.LayoutParams mTextParams = null;
	protected LinearLayout.LayoutParams mSubTextParams = null;
	protected LinearLayout mLayout = null;


	public DualLabelView(Context context) {
		super(context);
		
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		
		// The screen width is divided by this count, so a count of zero throws ArithmeticException
		// here.
		int nNum = MenuConfigManager.getInstance().getFrameItemCount();
		
		mTextParams = new LinearLayout.LayoutParams(
				AppManager.getInstance().GetWidth() / nNum,
				AppManager.getInstance().getBottomBarHeight() * 1 / 2);
		mTextParams.topMargin = (int) (2 * AppManager.getInstance()
				.getScaleY());
		
		mSubTextParams = new LinearLayout.LayoutParams(
				AppManager.getInstance().GetWidth() / nNum,
				AppManager.getInstance().getBottomBarHeight() * 1 / 2);
		// The negative top margin pulls the second line up toward the first. The main label above
		// keeps a small positive gap.
		mSubTextParams.topMargin = (int) (-5 * AppManager.getInstance()
				.getScaleY());

		mTextView = new TextView(context);
		mTextView.setLayoutParams(mTextParams);

		mSubTextView = new TextView(context);
		mSubTextView.setLayoutParams(mSubTextParams);

		mLayout.addView(mTextView);
		mLayout.addView(mSubTextView);
	}

	/**
	 * The container gets the same id, so lookups or layout rules against the placed layout match
	 * the id set on this object.
	 */
	@Override
	public void setId(int id) {
		mLayout.setId(id);

		super.setId(id);
	}
	
	public View getContainer() {
		return mLayout;
	}

	public void setSubText(String content, float mLab_Size) {
		mSubTextView.setText(content);
		mSubTextView.setGravity(Gravity.CENTER);
		mSubTextView.setTextSize(AppManager.getInstance()
				.scaleDpFontSize52(mLab_Size));
		mSubTextView.setLayoutParams(mSubTextParams);
	}

	public void setMainText(String content, float mLab_Size) {
		mTextView.setText(content);
		// The main label sits at the bottom of its half and the sub label is centered in the other
		// half, which keeps the two lines close together.
		mTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		mTextView.setTextSize(AppManager.getInstance().scaleDpFontSize52(mLab_Size));
		mTextView.setLayoutParams(mTextParams);
	}

	public void setTextColor (int color){
		mTextView.setTextColor(color);
		mSubTextView.setTextColor(color);
	}

}
