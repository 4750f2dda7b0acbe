/*
 * Builds a table of label and value cells from a board config and fills the values from a quote.
 * setBreedHq must run first: it sorts the items by position, packs them into rows and keeps one
 * value view per item. setHqggInfo relies on that order to pair each item with its view. Cells of
 * the two board columns pass their taps to the SubscribeListener.
 */
package com.syvitix.ZsggTop;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.BreedHqLoader;
import com.syvitix.AndroidCore.ThemeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Quote table at the top of the index and board detail screens. The board config (breedhq.xml)
 * gives the cells: label, place, column id and width; a row holds 12 width units. The values come
 * from HqggInfo.getColumnData(column id). A tap on the industry board cells asks for the board.
 */
public class HqggTopView
{
	public interface SubscribeListener
	{
		void onSubscribe();
	}

	/**
	 * The weight sum of every row. A cell's weight is its width in units, so a width of 3 takes a
	 * quarter of the row.
	 */
	private static final int ROW_UNITS = 12;
	/**
	 * Column ids of the cells whose tap calls onSubscribe.
	 */
	private static final int COL_BOARD = 1003;
	private static final int COL_BOARD_ZAF = 1004;

	private Context mContext;
	private RelativeLayout mLayout;
	private LinearLayout mTable;
	private SubscribeListener mSubscribeListener;
	private BreedHqLoader.BreedHq mBreedHq;
	/**
	 * mItems and mValueViews run in parallel: index i of each belongs to the same cell, and
	 * setBreedHq rebuilds both together.
	 */
	private ArrayList<BreedHqLoader.BreedItem> mItems = new ArrayList<BreedHqLoader.BreedItem>();
	private ArrayList<TextView> mValueViews = new ArrayList<TextView>();

	public HqggTopView(Context context)
	{
		mContext = context;
		mLayout = new RelativeLayout(context);
		mLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
		mTable = new LinearLayout(context);
		mTable.setOrientation(LinearLayout.VERTICAL);
		mLayout.addView(mTable, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public View GetShowView()
	{
		return mLayout;
	}

	public void setSubscribeListener(SubscribeListener l)
	{
		mSubscribeListener = l;
	}

	/**
	 * Rebuilds the cells for the board's items. A null board leaves the table empty.
	 */
	public void setBreedHq(BreedHqLoader.BreedHq theBreedHq)
	{
		mBreedHq = theBreedHq;
		mTable.removeAllViews();
		mItems.clear();
		mValueViews.clear();
		if (mBreedHq == null)
			return;
		mItems.addAll(mBreedHq.items);
		// Items are sorted by ascending position; Collections.sort is stable, so items with equal
		// positions keep their config order.
		Collections.sort(mItems, new Comparator<BreedHqLoader.BreedItem>() {
			@Override
			public int compare(BreedHqLoader.BreedItem a, BreedHqLoader.BreedItem b) {
				return a.mPos - b.mPos;
			}
		});

		int nRowHeight = AppManager.getInstance().toScaledPixel(45);
		float fTextSize = AppManager.getInstance().scaleFontSize52(26);
		LinearLayout row = null;
		// Starting at a full row makes the first item open a row; the null check covers the same
		// case.
		int nUsed = ROW_UNITS;
		for (BreedHqLoader.BreedItem item : mItems) {
			// A width of 0 or less gets half a row, 6 units, and a width above 12 is cut to 12.
			int nWidth = item.mWidth > 0 ? Math.min(item.mWidth, ROW_UNITS) : ROW_UNITS / 2;
			// With widths 6, 4 and 4, the first row takes 6 + 4 = 10 units. Since 10 + 4 = 14 >
			// 12, the third cell opens a second row. A row that isn't full leaves empty space at
			// its end, because its weight sum stays 12.
			if (row == null || nUsed + nWidth > ROW_UNITS) {
				row = new LinearLayout(mContext);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setWeightSum(ROW_UNITS);
				mTable.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nRowHeight));
				nUsed = 0;
			}
			nUsed += nWidth;

			LinearLayout cell = new LinearLayout(mContext);
			cell.setOrientation(LinearLayout.HORIZONTAL);
			cell.setGravity(Gravity.CENTER_VERTICAL);
			cell.setPadding(AppManager.getInstance().toScaledPixel(10), 0, 0, 0);
			TextView nameView = new TextView(mContext);
			nameView.setTextSize(fTextSize);
			nameView.setSingleLine();
			nameView.setTextColor(ThemeManager.getInstance().getGgkColor("NameColor"));
			nameView.setText(AppManager.getInstance().convertToTraditional(item.mstrName));
			TextView valueView = new TextView(mContext);
			valueView.setTextSize(fTextSize);
			valueView.setSingleLine();
			valueView.setPadding(AppManager.getInstance().toScaledPixel(8), 0, 0, 0);
			valueView.setTextColor(ThemeManager.getInstance().getGgkColor("TxtColor"));
			cell.addView(nameView);
			cell.addView(valueView);
			if (item.colId == COL_BOARD || item.colId == COL_BOARD_ZAF) {
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mSubscribeListener != null)
							mSubscribeListener.onSubscribe();
					}
				});
			}
			// A zero width with weight nWidth gives the cell nWidth/12 of the row.
			row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, nWidth));
			mValueViews.add(valueView);
		}
	}

	/**
	 * Fills every cell from the quote. A color of -1 keeps the plain text color.
	 */
	public void setHqggInfo(UIMobileZsHqggTop.HqggInfo theInfo)
	{
		if (theInfo == null)
			return;
		int nTxtColor = ThemeManager.getInstance().getGgkColor("TxtColor");
		// The loop is bounded by both lists, so a quote that arrives before setBreedHq fills
		// nothing.
		for (int i = 0; i < mItems.size() && i < mValueViews.size(); i++) {
			Bundle data = theInfo.getColumnData(mItems.get(i).colId);
			// A column with no "color" entry gets -1 and so the plain text colour; a missing
			// "value" shows as empty text.
			int nColor = data.getInt("color", -1);
			TextView valueView = mValueViews.get(i);
			valueView.setText(data.getString("value", ""));
			valueView.setTextColor(nColor == -1 ? nTxtColor : nColor);
		}
	}
}
