/*
 * Builds a title bar as a RelativeLayout with a left icon, a title line above a subtitle line
 * between the icons, and a right icon. All sizes are design values scaled by AppManager's factors.
 * Callers place the layout from GetShowView. SetTitle, setSubTitle and setLeftIcon change its
 * content after construction, and setLeftIcon can collapse the left icon and the subtitle line.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;

public class TitleBar {
	private Context mContext = null;
	
	private RelativeLayout mLayout = null;
	private PressStateImageView mIconLeft = null;
	private ActionTextView mTitleTxt = null;
	private ActionTextView mSubTitleTxt = null;
	private PressStateImageView mIconRight = null;

	private RelativeLayout.LayoutParams mIconLeftParams = null;
	private RelativeLayout.LayoutParams mTitleParams = null;
	private RelativeLayout.LayoutParams mSubTitleParams = null;
	private RelativeLayout.LayoutParams mIconRightParams = null;
	
	/**
	 * These are design-unit sizes that the constructor scales once. The right icon width of 0
	 * leaves the right icon collapsed.
	 */
	private int mIconLeftWidth = 55;
	private int mIconRightWidth = 0;
	private int mSubTitleHeight = 40;
	private int mTitleHeight = 55;

	
	public TitleBar(Context context, int position) {
		mContext = context;
		mIconLeftWidth = (int)(mIconLeftWidth * AppManager.getInstance().getScaleX());
		mIconRightWidth = (int)(mIconRightWidth * AppManager.getInstance().getScaleX());
		mSubTitleHeight = (int)(mSubTitleHeight * AppManager.getInstance().getScaleY());
		mTitleHeight  = (int)(mTitleHeight * AppManager.getInstance().getScaleY());

		mLayout = new RelativeLayout(context);
		
		mIconLeft = new PressStateImageView(context);
		// Fixed ids 1 to 4 let the RIGHT_OF, LEFT_OF and BELOW rules below name sibling views.
		// They must be set before those rules read getId.
		mIconLeft.setId(1);

		mTitleTxt = new ActionTextView(context,1);
		mTitleTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mTitleTxt.setId(2);
		mTitleTxt.setTextColor(ThemeManager.getInstance().getColor("TxtColor"));

		mSubTitleTxt = new ActionTextView(context,1);
		mSubTitleTxt.setGravity(Gravity.LEFT);
		// The subtitle uses 80% of the normal font size, cut to a whole number.
		mSubTitleTxt.setTextSize((int)(AppManager.getInstance().getNormalFontSize()*0.8));
		mSubTitleTxt.setId(3);
		mSubTitleTxt.setTextColor(ThemeManager.getInstance().getColor("TxtColor"));

		mIconRight = new PressStateImageView(context);
		mIconRight.setId(4);
		
		mIconLeftParams = new RelativeLayout.LayoutParams( mIconLeftWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		mIconLeftParams.setMargins((int)(10 * AppManager.getInstance().getScaleX()), (int)(10 * AppManager.getInstance().getScaleX()), 0,  (int)(8 * AppManager.getInstance().getScaleX()));
		mIconLeft.setLayoutParams(mIconLeftParams);

		mTitleParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, mTitleHeight);
		mTitleTxt.setLayoutParams(mTitleParams);
		mTitleTxt.setText("");

		mSubTitleParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, mSubTitleHeight);
		mSubTitleTxt.setLayoutParams(mSubTitleParams);
		mSubTitleTxt.setText("");

		mIconRightParams = new RelativeLayout.LayoutParams( mIconRightWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		mIconRight.setLayoutParams(mIconRightParams);
		
		// positioning rules
		mIconLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		mIconRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		mTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		mSubTitleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

		// The title and subtitle both span the space between the two icons. The subtitle sits
		// below the title and is also pinned to the parent bottom.
		mTitleParams.addRule(RelativeLayout.RIGHT_OF, mIconLeft.getId());
		mTitleParams.addRule(RelativeLayout.LEFT_OF, mIconRight.getId());

		mSubTitleParams.addRule(RelativeLayout.BELOW, mTitleTxt.getId());
		mSubTitleParams.addRule(RelativeLayout.RIGHT_OF, mIconLeft.getId());
		mSubTitleParams.addRule(RelativeLayout.LEFT_OF, mIconRight.getId());

		mLayout.addView(mIconLeft);
		mLayout.addView(mTitleTxt);
		mLayout.addView(mSubTitleTxt);
		mLayout.addView(mIconRight);
		
		mLayout.setBackgroundColor(ThemeManager.getInstance().getColor("BackColor"));
	}

	
	public View GetShowView() {
		return mLayout;
	}
	
	
	public void SetTitle(String szTxt) {
		mTitleTxt.setText(szTxt);
	}

	public void setSubTitle(String szTxt) {
		mSubTitleTxt.setText(szTxt);
	}

	public void setLeftIcon(String szLeftImg) {
		// A null name, or one shorter than three characters, collapses the left icon to zero width
		// with a small left margin. It also sets the subtitle height to 0, which hides that line.
		// A later valid name only sets the image and does not restore the width or the subtitle
		// height.
		if (szLeftImg == null||szLeftImg.length() < 3) {
			mIconLeftParams.width = 0;
			mIconLeftParams.setMargins((int)(3 * AppManager.getInstance().getScaleX()), (int)(10 * AppManager.getInstance().getScaleX()), 0, (int)(0 * AppManager.getInstance().getScaleX()));
			mSubTitleParams.height = 0;
		} else {
			// The same image name is given for both arguments, so the icon looks the same whether
			// pressed or not.
			mIconLeft.setImageResources(szLeftImg,szLeftImg);
		}
	}

	
}
