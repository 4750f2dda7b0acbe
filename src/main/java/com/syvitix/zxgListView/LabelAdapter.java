/*
 * Adapter for the tab strip in GroupSelectDialog, which draws each ItemInfo label as a fixed-width
 * text cell. setSelectedPosition stores the selected index and triggers a redraw, and getView then
 * colors that cell with the selected text color and background.
 */
package com.syvitix.zxgListView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import java.util.ArrayList;

public class LabelAdapter extends BaseAdapter {
    
	private ArrayList<ZxgGroupView.ItemInfo> labels;

	private int tabBackColor;
	private int mBtnTxtColor;
	private int mBtnTxtColor_Sel;
	private int mBackColor;

	private Context mContext;

	private int sideWidth;
	/**
	 * Index of the highlighted tab; it starts at 0, the first label.
	 */
	private int mPosition = 0;

	public LabelAdapter(Context context, ArrayList<ZxgGroupView.ItemInfo> labList) {

	    labels = labList;
	    mContext = context;
		sideWidth = AppManager.getInstance().toScaledPixel(65f);

		LoadXtColorSet();
	}

	private void LoadXtColorSet() {

		mBackColor = ThemeManager.getInstance().getHq4Color("BackColor");
		tabBackColor = ThemeManager.getInstance().getHq4Color("TabBackColor");
		mBtnTxtColor = ThemeManager.getInstance().getHq4Color("BtnTxtColor");
		mBtnTxtColor_Sel = ThemeManager.getInstance().getHq4Color("BtnTxtColor_Sel");
	}

	public int getCount() {

		return null == labels ? 0 : labels.size();
	}

	public void setSelectedPosition(int nPos) {
		// The adapter is refreshed only when the position actually changes, which avoids redrawing
		// when the current tab is clicked again.
		if(mPosition != nPos){
			mPosition = nPos;
			notifyDataSetChanged();
		}
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout layout;

		if (convertView != null) {
			layout = (LinearLayout) convertView;
		} else {
			layout = new LinearLayout(mContext);
			layout.setBackgroundColor(tabBackColor);
		}
		
		// A recycled layout already holds its text view as child 0, so the view is reused; a new
		// layout has no child, so a text view is created.
		tdxZdyTextView textView = (tdxZdyTextView) layout.getChildAt(0) ;
		if(null ==  textView) {
			textView = new tdxZdyTextView(mContext);
			textView.setTextAlign(4352);
			textView.setSkipClickStyle(true);
			textView.setTextSize(AppManager.getInstance().scaleFontSize43(33.0f));
		}

		if(null !=  labels)
			textView.setText(AppManager.getInstance().convertToTraditional((labels.get(position)).mDesc));

		if (mPosition == position){
			textView.setTextColor(mBtnTxtColor_Sel);
			textView.setBackgroundDrawable(AppManager.getInstance().getDrawable("zb_lab_sel"));
		} else{
			textView.setTextColor(mBtnTxtColor);
			textView.setBackgroundColor(tabBackColor);
		}

		// Four cells share the strip width; for example, (1080 − 195) / 4 = 221 px each.
		LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams((AppManager.getInstance().GetWidth() - sideWidth) / 4, LinearLayout.LayoutParams.MATCH_PARENT);
		textView.setLayoutParams(LP_childlayout);
		textView.setTag(Integer.valueOf(position));

		layout.setId(position);
		// The text view is detached and added again, so a reused layout ends up with exactly that
		// one child.
		layout.removeAllViews();
		layout.addView(textView);

		return layout;
	}

}
