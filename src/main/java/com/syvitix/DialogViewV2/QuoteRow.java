/*
 * Builds one horizontal strip of four DoubleTextPopup cells, each with a left and a right text.
 * Setters address a cell by position 0 to 3 and pick a side with a boolean. Indexes outside that
 * range, or a null cell, are ignored silently. The row shares one width calculation so that four
 * rows stacked in a panel line up column by column.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;

import java.util.ArrayList;

public class QuoteRow {
	private Context mContext;

	private LinearLayout mLayout;	
	/**
	 * List order must match the order the views are added to mLayout, because callers address
	 * cells by this index.
	 */
	private ArrayList<DoubleTextPopup> mCells;
	
	private DoubleTextPopup mLabelCell;// 第一列
	private DoubleTextPopup mLeftCell;// 第二列
	private DoubleTextPopup mTextCell1; // 文字栏
	private DoubleTextPopup mTextCell2; // 文字栏

	public QuoteRow(Context ctx)
	{
		mContext = ctx;
		mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		int nBackColor = ThemeManager.getInstance()
				                    .getHq5Color("PopBackColor");
		int nLeftMargins = AppManager.getInstance().toScaledPixel(15.0f);
		int nMargins = AppManager.getInstance().toScaledPixel(20.0f);
		// Splits the screen width left after two side margins and three gaps into four equal
		// columns. With 1080 px and scaled margins of 15 and 20, (1080 - 90) / 4 gives 247.
		int nWidth = (AppManager.getInstance().GetWidth()-
				(nLeftMargins*2+nMargins*3))/4;
		
		// The first cell also absorbs the left margin and one gap. With the numbers above it is 15
		// + 247 + 20 = 282 px wide.
		LinearLayout.LayoutParams LP_left1 = new LinearLayout.LayoutParams(
				nLeftMargins+nWidth+nMargins,
                ViewGroup.LayoutParams.MATCH_PARENT);
		LP_left1.setMargins(0, 0,
                AppManager.getInstance().toScaledPixel(0.0f), 0);

		LinearLayout.LayoutParams LP_left2 = new LinearLayout.LayoutParams(
				nWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
		LP_left2.setMargins(0, 0,
                AppManager.getInstance().toScaledPixel(0.0f), 0);

		// Both text cells share this object, and each gets a 20-unit left margin as its gap.
		LinearLayout.LayoutParams LP_text = new LinearLayout.LayoutParams(
				nWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
		LP_text.setMargins(nMargins, 0, 0, 0);
		
		mLabelCell = new DoubleTextPopup(mContext);
		mLeftCell = new DoubleTextPopup(mContext);
		mTextCell1 = new DoubleTextPopup(mContext);
		mTextCell2 = new DoubleTextPopup(mContext);

		mLayout.addView(mLabelCell.GetShowView(),LP_left1);
		mLayout.addView(mLeftCell.GetShowView(),LP_left2);
		mLayout.addView(mTextCell1.GetShowView(),LP_text);
		mLayout.addView(mTextCell2.GetShowView(),LP_text);
		
		mCells = new ArrayList<>(0);
		mCells.add(mLabelCell);
		mCells.add(mLeftCell);
		mCells.add(mTextCell1);
		mCells.add(mTextCell2);
		
		mLayout.setBackgroundColor(nBackColor);
	}

	public void setCellOffset(int nIndex, boolean bLeft,int l,int t)
	{
		// Guards make every setter a no-op for a negative index, an index of 4 or more, or a
		// missing cell.
		if(nIndex < 0)
			return;
		if(!(mCells.size() > nIndex))
			return;
		if(mCells.get(nIndex) == null)
			return;
		// bLeft chooses the left text, usually the label, over the right text, usually the value.
		if(bLeft)
			mCells.get(nIndex).setLeftPosition(l, t);
		else
			mCells.get(nIndex).setRightPosition(l, t);
	}
	
	public void setCellText(int nIndex, boolean bLeft, String szTxt)
	{
		if(nIndex < 0)
			return;
		if(!(mCells.size() > nIndex))
			return;
		if(mCells.get(nIndex) == null)
			return;
		if (bLeft)
			mCells.get(nIndex).setLeftText(szTxt);
		else
			mCells.get(nIndex).setRightText(szTxt);
	}

	public void setCellColor(int nIndex, boolean bLeft, int nColor)
	{
		if(nIndex < 0)
			return;
		if(!(mCells.size() > nIndex))
			return;
		if(mCells.get(nIndex) == null)
			return;
		if (bLeft)
			mCells.get(nIndex).setLeftTextColor(nColor);
		else
			mCells.get(nIndex).setRightTextColor(nColor);
	}
	
	public void setCellTextSize(int nIndex, boolean bLeft, float size)
	{
		if(nIndex < 0)
			return;
		if(!(mCells.size() > nIndex))
			return;
		if(mCells.get(nIndex) == null)
			return;
		if (bLeft)
			mCells.get(nIndex).setLeftTextSize(size);
		else
			mCells.get(nIndex).setRightTextSize(size);
	}
	
	/**
	 * Returns the same layout every time, so a caller must detach it before adding it to a new
	 * parent.
	 */
	public View GetShowView() {
		return mLayout;
	}
}
