/*
 * Builds one row of a group list: a left image button, centered text and a right image button
 * inside a RelativeLayout. Each of the three views reports a click to OnRowClickListener with its
 * area code (1 left, 2 center, 3 right), together with the row's current name and group id.
 * setData can be called at any time after construction to update the text and the values that
 * clicks report.
 */
package com.syvitix.zxgListView;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;

public class ZxgRowView {

	private Context mContext = null;
	private RelativeLayout mLayout = null;
	private tdxZdyTextView centerText = null;
	private ImageButton rightButton=null;
	private ImageButton leftButton =null;
	private OnRowClickListener clickListener = null;
	/**
	 * These values are read when a click happens, so clicks always report whatever setData stored
	 * last.
	 */
	private String itemName = "";
	private String groupId = "";

	public interface OnRowClickListener {

		/**
		 * nClickArea is 1 for the left button, 2 for the center text and 3 for the right button.
		 */
		void onRowClick(int nClickArea, String szName, String szGroupID);
    }

    public void setData(String szName, String szNum, String szGroupID){

		String num = "";
		// A null argument leaves the stored name or group id unchanged; a null count becomes an
		// empty string.
		if(null != szNum) num = szNum ;
		if(null != szName) itemName = szName ;
		if(null != szGroupID) groupId = szGroupID ;
		if( null != centerText ){

			String szTxt = itemName + num ;
			// Text longer than 7 characters uses the smaller size 27 instead of 32. For example,
			// the name "Holdings" plus an empty count is 8 characters, so it gets 27.
			if(7 < szTxt.length()){
				centerText.setTextSize(AppManager.getInstance().scaleFontSize43(27.0f));
			} else {
				centerText.setTextSize(AppManager.getInstance().scaleFontSize43(32.0f));
			}

			centerText.setText(szTxt);
		}
	}

	public void setCenterTextColor(int nColor) {
    	if( null != centerText ) centerText.setTextColor(nColor);
	}

	/**
	 * Sets the right button's background from the drawable with this name, which is how callers
	 * give the row its right-hand icon.
	 */
	public void setRightImage(String szImgage){
		if( null != rightButton ){
			rightButton.setBackgroundDrawable(AppManager.getInstance().getDrawable(szImgage)) ;
		}
	}

	public ZxgRowView(Context context) {
     	mContext = context;
    	mLayout = new RelativeLayout(mContext);
    	int nBackColor = ThemeManager.getInstance().getHq4Color("BackColor");

		// The left button is sized 0 × 0, so it takes no visible space; the text still positions
		// itself to its right.
		RelativeLayout.LayoutParams LP_left = new RelativeLayout.LayoutParams(
				AppManager.getInstance().toScaledPixel(0.0f),
				AppManager.getInstance().toScaledPixel(0.0f));
		LP_left.setMargins(AppManager.getInstance().toScaledPixel(8.0f), 0,
				AppManager.getInstance().toScaledPixel(0.0f), 0);

		RelativeLayout.LayoutParams LP_textlayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_textlayout.setMargins(AppManager.getInstance().toScaledPixel(3.0f), 0,
				AppManager.getInstance().toScaledPixel(3.0f), 0);

		RelativeLayout.LayoutParams LP_Right = new RelativeLayout.LayoutParams(
				AppManager.getInstance().toScaledPixel(25.0f),
				AppManager.getInstance().toScaledPixel(25.0f));
		LP_Right.setMargins(0, 0,
				AppManager.getInstance().toScaledPixel(8.0f), 0);
		leftButton = new ImageButton(mContext);
		// Ids 1–3 are set so that the RIGHT_OF and LEFT_OF rules below can anchor the text between
		// the two buttons.
		leftButton.setId(1);
		leftButton.setBackgroundColor(nBackColor);
		leftButton.setLayoutParams(LP_left);
		leftButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if( null != clickListener ){
					clickListener.onRowClick(1, itemName, groupId);
				}
			}
		});

		centerText = new tdxZdyTextView(context);
		centerText.setId(2);
		centerText.setSkipClickStyle(true);
		centerText.setBackgroundColor(nBackColor);
		centerText.setTextAlign(4352);
		centerText.setTextColor(ThemeManager.getInstance().getHq4Color("IndexTextColor"));
		centerText.setTextSize(AppManager.getInstance().scaleFontSize43(32.0f));
		centerText.setText("");
		centerText.setLayoutParams(LP_textlayout);
		centerText.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if( null != clickListener ){
					clickListener.onRowClick(2, itemName, groupId);
				}
			}
		});

		rightButton = new ImageButton(mContext);
		rightButton.setId(3);
		rightButton.setBackgroundColor(nBackColor);
		rightButton.setLayoutParams(LP_Right);
		rightButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if( null != clickListener ){
					clickListener.onRowClick(3, itemName, groupId);
				}
			}
		});

		LP_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		LP_left.addRule(RelativeLayout.CENTER_VERTICAL);
		LP_Right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		LP_Right.addRule(RelativeLayout.CENTER_VERTICAL);
		// The text fills the space between the buttons, less its 3-pixel side margins.
		LP_textlayout.addRule(RelativeLayout.RIGHT_OF, leftButton.getId());
		LP_textlayout.addRule(RelativeLayout.LEFT_OF, rightButton.getId());
		mLayout.addView(leftButton);
		mLayout.addView(centerText);
		mLayout.addView(rightButton);

		mLayout.setBackgroundColor(nBackColor);
    }

	public View GetShowView() {
    	return mLayout;
    }

	public void setClickListener(OnRowClickListener l) {
    	clickListener = l;
    }  

}
