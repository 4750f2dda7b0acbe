/*
 * Feeds a string array to an Android list, drawing each entry as one tdxZdyTextView inside a
 * LinearLayout row. A single index, mPosition, marks the selected entry; setSelectedPosition and
 * selectByName change it and trigger a redraw, and getView reads it to pick selected or unselected
 * colours and background.
 */
package com.syvitix.hq2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;

public class ItemListAdapter  extends BaseAdapter {
	private Context mContext;
	/**对象列表*/
	private String items[] = new String[0];
	/**选择的位置*/
	private int mPosition = -1;
	/**
	 * Pixel width given to each row's text view; it stays 0 until setItemWidth is called.
	 */
	private int itemWidth = 0;

	public ItemListAdapter(Context context, String[] items_ ){
		mContext = context;
		items = items_; 
	}
	public void setItemWidth(int nWidth){
		itemWidth = nWidth;
	}
	@Override
	public int getCount() {
		return items == null ? 0: items.length;
	}
	/**
	 * 设置当前选中位置
	 * @param nIndex 当前点击位置
	 */
	public void setSelectedPosition(int nIndex){
		// Redraws only when the index actually changes, so repeating the current selection does
		// nothing.
		if(mPosition != nIndex){
			mPosition = nIndex; 
			notifyDataSetChanged();
		}	
	}
	/**
	 * 根据名称选择
	 * @param szName
	 */
	public void selectByName(String szName){		
		// The selection is cleared first and the first equal entry wins: with items {"A","B","A"}
		// and name "A" the index becomes 0. The list is refreshed only on a match.
		mPosition = -1;
		if(szName==null || szName.length()==0 || items == null || items.length == 0)
			return;
		for(int i=0; i<items.length ; i++){
			if(szName.contentEquals(items[i])){
				mPosition = i;
				notifyDataSetChanged();
				return;
			}
		}
	}	
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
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
			layout.setBackgroundColor(ThemeManager.getInstance().getGgkLandscapeColor("BackColor"));
		}
		// A reused row already holds its text view as child 0; a fresh layout has none, so a new
		// one is made.
		tdxZdyTextView textView = (tdxZdyTextView)layout.getChildAt(0);
		if (textView == null) {
			textView = new tdxZdyTextView(mContext);
			textView.setTextAlign(4352);
			textView.setSkipClickStyle(true);
		}
        textView.setText(AppManager.getInstance().convertToTraditional(items[position]));
		//文字大小
		textView.setTextSize(AppManager.getInstance().scaleFontSize43(31f));
		if(mPosition==position){
			textView.setTextColor(ThemeManager.getInstance().getGgkLandscapeColor("BtnTxtColor_Sel"));
			textView.setBackgroundDrawable(AppManager.getInstance().getDrawable("hp_lab_sel"));
		}else{
			textView.setTextColor(ThemeManager.getInstance().getGgkLandscapeColor("BtnTxtColor"));
			textView.setBackgroundDrawable(AppManager.getInstance().getDrawable("hp_lab_unsel"));
		}
		LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.FILL_PARENT);
		textView.setLayoutParams(LP_childlayout);
		textView.setTag(Integer.valueOf(position));
		layout.setId(position);
		// Clearing before adding keeps exactly one child, whether the text view was reused or
		// newly created.
		layout.removeAllViews();
		layout.addView(textView);
		return layout;
	}

}
