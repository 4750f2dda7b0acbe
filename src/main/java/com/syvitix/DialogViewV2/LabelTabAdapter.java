/*
 * Supplies one tab cell per entry of a label list to an adapter-backed view. Each cell is a
 * LinearLayout wrapping a single text view that shows the entry's description passed through
 * convertToTraditional. One selected index, mPosition, decides which cell gets the larger font,
 * the selected text colour and the zb_lab_sel background. setPosition triggers a redraw only when
 * that index changes.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.DialogViewV2.IndicatorPanelView.ZbTypeInfo;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import java.util.ArrayList;

public class LabelTabAdapter extends BaseAdapter
{
	/**
	 * Holds the caller's list by reference, so changes to that list show on the next redraw.
	 */
	private ArrayList<ZbTypeInfo> mLabels;
	private Context mContext = null;
	/**
	 * Screen width left out of each cell's width calculation in getView.
	 */
	private int mReservedWidth;
	private int mBackColor;
	private int mTabBackColor;
	private int mBtnTxtColor;
	private int mBtnTxtColor_Sel;
	/**
	 * Index of the selected tab; starting at 0 makes the first tab selected.
	 */
	private int mPosition = 0;
	
	public LabelTabAdapter(Context context,ArrayList<ZbTypeInfo> labList)
	{
		mLabels = labList;
		mContext = context;
		mReservedWidth = AppManager.getInstance().toScaledPixel(65.0f);
		LoadXtColorSet();
	}
	
	//加载系统色彩配置
	private void LoadXtColorSet()
	{
		//背景颜色
		mBackColor = ThemeManager.getInstance().getHq4Color("BackColor");
		mTabBackColor = ThemeManager.getInstance().getHq4Color("TabBackColor");
		//Button 未选中字体颜色
		mBtnTxtColor =ThemeManager.getInstance().getHq4Color("BtnTxtColor");
		//Button 被选中时字体颜色
		mBtnTxtColor_Sel = ThemeManager.getInstance().getHq4Color("BtnTxtColor_Sel");
	}
	
	public int getPosition()
	{
		return mPosition;
	}
	
	@Override
	public int getCount()
	{
		return mLabels == null?0:mLabels.size();
	}
	
	/**
	 * Skipping an unchanged index avoids redrawing every visible cell.
	 */
	public void setPosition(int nPos)
	{
		if(mPosition != nPos)
		{
			mPosition = nPos;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public Object getItem(int arg0) 
	{
		// Returns null for every position, so callers cannot get labels through getItem.
		return null;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LinearLayout layout = null;
		// A recycled cell is reused with its old text view as child 0, which is restyled below.
		if(convertView != null)
		{
			layout = (LinearLayout)convertView;
		}
		else
		{
			layout = new LinearLayout(mContext);
			layout.setBackgroundColor(mTabBackColor);
		}
		
		tdxZdyTextView textView = (tdxZdyTextView) layout.getChildAt(0);
		// Only a freshly created layout has no child. Its text view is built here with the
		// unselected size.
		if(textView == null)
		{
			textView = new tdxZdyTextView(mContext);
			textView.setTextAlign(4352);
			textView.setSkipClickStyle(true);
			textView.setTextSize(AppManager.getInstance().scaleFontSize43(33.0f));
		}
		
		if(mLabels != null)
			textView.setText(AppManager.getInstance().convertToTraditional(mLabels.get(position).description));
		
		//选中状态
		if(mPosition == position)
		{
			textView.setTextSize(AppManager.getInstance().scaleFontSize43(35.0f));
			textView.setTextColor(mBtnTxtColor_Sel);
			textView.setBackgroundDrawable(AppManager.getInstance().getDrawable("zb_lab_sel"));

		}
		else
		{
			textView.setTextSize(AppManager.getInstance().scaleFontSize43(33.0f));
			textView.setTextColor(mBtnTxtColor);
			textView.setBackgroundColor(mTabBackColor);
		}
		
		// Each cell gets a quarter of the screen width minus the reserved width. For example, a
		// 1080-pixel width with 195 pixels reserved gives (1080 - 195) / 4 = 221 pixels. A single
		// label fills the whole row instead.
		LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams((AppManager.getInstance().GetWidth()-mReservedWidth)/4,
				LinearLayout.LayoutParams.MATCH_PARENT);
		if(mLabels!=null&&mLabels.size()==1)
			LP_childlayout.width = LinearLayout.LayoutParams.MATCH_PARENT;
		textView.setLayoutParams(LP_childlayout);
		
		
		
		textView.setTag(position);
		layout.setId(position);
		// Removing and re-adding the child leaves exactly one text view in the cell, whether it
		// was reused or new.
		layout.removeAllViews();
		layout.addView(textView);
		
		
		return layout;
	}
}
