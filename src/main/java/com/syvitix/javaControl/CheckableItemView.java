/*
 * Builds one clickable row made of a check box drawn only by two state drawables, followed by a
 * text label. Tapping anywhere on the row toggles the box. The setters only store values, and
 * createView reads them when it builds the row, so they must be called before it. The click
 * handler toggles whichever box the checkBox field holds, and each createView call overwrites that
 * field.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CheckableItemView {

	private Context mContext = null;

	private int mTextColor = 0;
	private float mTextSize = 0.0f;
	private int mSpace = 0;
	/**
	 * Used as both width and height of the box; until setCheckSize is called it stays 0, so the
	 * box takes no space.
	 */
	private int checkSize = 0;
	private Drawable checkDrawable = null;
	private Drawable uncheckDrawable = null;
	private OnCheckChangedListener listener = null;
	/**
	 * Box from the most recent createView call; the row's click handler reads it at click time.
	 */
	private CheckBox checkBox = null;

	public CheckableItemView(Context context) {
		mContext = context;
	}

	/**
	 * Returns a horizontal LinearLayout holding the box and the label; initState only sets the
	 * starting check state and does not notify the listener.
	 */
	public View createView(String szText, boolean initState) {
		LinearLayout checkLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams lpCheck = new LinearLayout.
			LayoutParams(checkSize, checkSize);
		lpCheck.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout.LayoutParams lpText = new LinearLayout.
			LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lpText.gravity = Gravity.CENTER_VERTICAL;
		lpText.leftMargin = mSpace;
		checkBox = new CheckBox(mContext);
		// A transparent button drawable hides the platform check mark, so the state shown comes
		// only from the background StateListDrawable set below.
		checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		StateListDrawable state = new StateListDrawable();
		// With the box neither focusable nor clickable, taps on it pass to the row layout, whose
		// listener does the toggling.
		checkBox.setFocusable(false);
		checkBox.setClickable(false);
		checkBox.setChecked(initState);
		// A StateListDrawable uses the first state set that matches; the empty set matches
		// everything, so it must be added after the checked entry or the checked drawable would
		// never show.
		state.addState(new int[] { android.R.attr.state_checked }, checkDrawable);
		state.addState(new int[] {}, uncheckDrawable);
		checkBox.setBackgroundDrawable(state);
		
		checkLayout.addView(checkBox, lpCheck);
		// The row view carries its box as a tag, so code holding only the row can reach the box.
		checkLayout.setTag(checkBox);
		TextView textView = new TextView(mContext);
		textView.setText(szText);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(mTextSize);
		textView.setTextColor(mTextColor);
		checkLayout.addView(textView, lpText);
		
		checkLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the box and then reports the new state; v is the row layout. A null
				// listener still toggles the box.
				if(checkBox.isChecked()) {
					checkBox.setChecked(false);
				} else {
					checkBox.setChecked(true);
				}
				if(listener != null) {
					listener.onCheckChanged(v, checkBox.isChecked());
				}
			}
		});
		
		return checkLayout;
	}

	/**
	 * @param checkDrawable 选择状态
	 * @param unCheckDrawable 不选择状态
	 */
	public void setStateDrawables(Drawable checkDrawable, 
		Drawable unCheckDrawable) {
		this.checkDrawable = checkDrawable;
		this.uncheckDrawable = unCheckDrawable;
	}

	/**
	 * @param textSize 字体大小
	 * @param textColor 字体颜色
	 * @param space 间距
	 */
	public void setTextStyle(float textSize, int textColor, int space) {
		mTextSize = textSize;
		mTextColor = textColor;
		mSpace = space;
	}

	public void setCheckSize(int checkSize) {
		this.checkSize = checkSize;
	}

	public void setOnCheckChangedListener(OnCheckChangedListener listener) {
		this.listener = listener;
	}

	public interface OnCheckChangedListener {

		void onCheckChanged(View v, boolean isChecked);

	}

}
