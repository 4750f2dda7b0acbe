/*
 * Shows a live order book: a header with total and average sell and buy figures, and a scrolling
 * grid whose rows hold three sell cells and three buy cells. Data arrives through onNotify, where
 * numbered messages clear or append to the sell and buy JSON arrays, ask for a redraw, or replace
 * the quote object that feeds the header. The adapter rebuilds each row from those shared arrays,
 * colouring prices against the stored close price. A Cursor2 records the selected cell, which
 * moves on a tap. After a tap or a redraw the selection is sent to a PkInfoListener as a JSON
 * string.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControlV3.DualTextPanel;
import com.syvitix.javaControlV3.TopBottomTextView;
import com.syvitix.tdxUtil.MarketUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only mShowLayout, returned by GetAddView, is shown on screen, so visibility and layout changes
 * have to reach it rather than this control alone.
 */
public class OrderBookView extends baseContrlView
{
	private LinearLayout mShowLayout = null;
	private LinearLayout mTitleLayout;

	private String mszCode = "";
	private String mszName = "";
	private int mSetcode = 0;
	private int mHeight = 0;
	private int mTitleHeight = 0;
	
	private boolean mbEnabled = true;	
	private boolean mbDirty = false;
	
	private ListView mListView = null;
	private boolean mbLock = false;
	private OrderBookAdapter mAdapter = null;
	
	private PkInfoListener mListener = null;
	
	private boolean mbActivated = false;
	private boolean mbShowFlag = true;

	private JSONArray mBuyList = null;
	private JSONArray mSellList = null;
	private JSONObject mHqInfo = null;
	
	/**
	 * Close price taken from the quote message; every price cell and both average views are
	 * coloured by comparing against it.
	 */
	private String mClosePrice = null;
	/**
	 * Volumes from the previous header refresh, null until the first one, so each refresh colours
	 * the totals by their change since the last update.
	 */
	private String mPrevBuyVol = null;
	private String mPrevSellVol = null;
	
	private DualTextPanel mTotalSellView = null;
	private DualTextPanel mAvgSellView = null;
	private DualTextPanel mTotalBuyView = null;
	private DualTextPanel mAvgBuyView = null;
	/**
	 * Starts at row 0, column 0, which is the first sell cell.
	 */
	private Cursor2 mCursor;
	
	public OrderBookView(Context context)
	{
		super(context);
		mszNativeCtrlClass = "UMobileQdpkV2";
		mBuyList = new JSONArray();
		mSellList = new JSONArray();
		
		mTitleHeight = AppManager.getInstance().toScaledPixel(26);
		mCursor = new Cursor2(0, 0);
	}
	
	
	@Override
	public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler, Context context, UIViewBase aViewBase)
	{
		// initListView has to run before the addView calls below, because it builds mTitleLayout;
		// in the other order the title slot would receive null.
		super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);
		
		initListView(ahandler, context);
		
		mShowLayout = new LinearLayout(context);
		mShowLayout.setOrientation(LinearLayout.VERTICAL);
		mShowLayout.setBackgroundColor(ThemeManager.getInstance().getLevel2Color("BackColor"));
		
		LinearLayout.LayoutParams lp_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTitleHeight);
		LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(1));
		LinearLayout.LayoutParams lp_list = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		mShowLayout.addView(mTitleLayout, lp_title);
		mShowLayout.addView(ZdyFxtSettings.getInstance().createDividerView(ThemeManager.getInstance().getLevel2Color("DivideColor")), lp_border);
		mShowLayout.addView(mListView, lp_list);
		
		return 0;
	}
	
	
	private void initListView(Handler ahandler, Context context)
	{
		initTitleLayout(ahandler, context);
		
		mAdapter = new OrderBookAdapter();
		mListView = new ListView(context);
		mListView.setAdapter(mAdapter);
		
		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
			}
			
		});
	}
	
	
	private void initTitleLayout(Handler ahandler, Context context)
	{
		mTitleLayout = new LinearLayout(context);
		mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
		mTitleLayout.setBackgroundColor(ThemeManager.getInstance().getLevel2Color("BackColor"));

		mTotalSellView = new DualTextPanel(mContext);
		mAvgSellView = new DualTextPanel(mContext);
		mTotalBuyView = new DualTextPanel(mContext);
		mAvgBuyView = new DualTextPanel(mContext);
		
		mTotalSellView.setPanelColor(ThemeManager.getInstance().getLevel2Color("BackColor"));
		mAvgSellView.setPanelColor(ThemeManager.getInstance().getLevel2Color("BackColor"));
		mTotalBuyView.setPanelColor(ThemeManager.getInstance().getLevel2Color("BackColor"));
		mAvgBuyView.setPanelColor(ThemeManager.getInstance().getLevel2Color("BackColor"));

		mTotalSellView.setLeftText("总卖");
		mAvgSellView.setLeftText("卖均");
		mTotalBuyView.setLeftText("总买");
		mAvgBuyView.setLeftText("买均");
		
		mTotalSellView.setLeftTextColor(ThemeManager.getInstance().getLevel2Color("NoteTxtColor"));
		mAvgSellView.setLeftTextColor(ThemeManager.getInstance().getLevel2Color("NoteTxtColor"));
		mTotalBuyView.setLeftTextColor(ThemeManager.getInstance().getLevel2Color("NoteTxtColor"));
		mAvgBuyView.setLeftTextColor(ThemeManager.getInstance().getLevel2Color("NoteTxtColor"));
		
		mTotalSellView.setLeftPosition(AppManager.getInstance().toScaledPixel(10), 0);
		mAvgSellView.setLeftPosition(AppManager.getInstance().toScaledPixel(10), 0);
		mTotalBuyView.setLeftPosition(AppManager.getInstance().toScaledPixel(10), 0);
		mAvgBuyView.setLeftPosition(AppManager.getInstance().toScaledPixel(10), 0);
		
		// Each of the four header panels gets a quarter of the screen width minus its right
		// margin, so panel plus margin fills exactly a quarter. For example, a 1080 px screen with
		// a 30 px margin gives 270 − 30 = 240 px panels.
		int nMargins = AppManager.getInstance().toScaledPixel(10);
		int nWidth = (AppManager.getInstance().GetWidth()/4) - nMargins; 
		
		LinearLayout.LayoutParams LP_text = new LinearLayout.LayoutParams(nWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		LP_text.setMargins(0, 0, nMargins, 0);
		LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(AppManager.getInstance().toScaledPixel(1), LinearLayout.LayoutParams.MATCH_PARENT);
		lp_border.setMargins(0, 0, 0, 0);
		
		mTitleLayout.addView(mTotalSellView.GetShowView(), LP_text);
		mTitleLayout.addView(mAvgSellView.GetShowView(), LP_text);
		
		// The divider sits between the two sell panels and the two buy panels, matching the
		// sell/buy split of the grid below.
		mTitleLayout.addView(ZdyFxtSettings.getInstance().createDividerView(ThemeManager.getInstance().getLevel2Color("DivideColor")), lp_border);

		mTitleLayout.addView(mTotalBuyView.GetShowView(), LP_text);
		mTitleLayout.addView(mAvgBuyView.GetShowView(), LP_text);
	}

	
	private void refreshPrices()
	{
		// Header values come only from the quote message, and the panels exist only after
		// InitControl, so the method does nothing until both are present.
		if (mHqInfo == null || mTitleLayout == null)
		{
			return;
		}
		
		String szSPrice = mHqInfo.optString("SP", "");
		String szBPrice = mHqInfo.optString("BP", "");
		String szSVol = mHqInfo.optString("SV", "");
		String szBVol = mHqInfo.optString("BV", "");
		
		mTotalSellView.setRightText(szSVol);
		mAvgSellView.setRightText(szSPrice);
		mTotalBuyView.setRightText(szBVol);
		mAvgBuyView.setRightText(szBPrice);
		
		// Compare first and store afterwards: the current volume becomes the baseline for the next
		// refresh. Reversing these lines would compare each value with itself.
		mTotalSellView.setRightTextColor(ZdyFxtSettings.getInstance().getCompareLevel(szSVol, mPrevSellVol));
		mTotalBuyView.setRightTextColor(ZdyFxtSettings.getInstance().getCompareLevel(szBVol, mPrevBuyVol));
		mPrevSellVol = szSVol;
		mPrevBuyVol = szBVol;
		
		mAvgSellView.setRightTextColor(ZdyFxtSettings.getInstance().getCompareLevel(szSPrice, mClosePrice));
		mAvgBuyView.setRightTextColor(ZdyFxtSettings.getInstance().getCompareLevel(szBPrice, mClosePrice));
	}
	
	@Override
	public View GetAddView()
	{
		return mShowLayout;
	}
	
	@Override
	public boolean IsInShow()
	{
		return this.getVisibility() == VISIBLE;
	}
	
	@Override
	protected void onCtrlActivity(int nActivityFlag)
	{
		super.onCtrlActivity(nActivityFlag);

		if (nActivityFlag > 0)
		{
			// The body runs only on the first positive flag after an inactive one; repeated
			// positive flags are ignored until a non-positive flag re-arms it.
			if(mbFirstActivityFlag)
			{
				mbFirstActivityFlag = false;
				mbActivated = true;
				mShowLayout.invalidate();
			}
		}
		else
		{
			mbFirstActivityFlag = true;
			mbActivated = false;
		}
	}
	
	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
		if(mShowLayout != null)
		{
			// mShowLayout is null until InitControl has run, so calls made earlier affect only
			// this control.
			mShowLayout.setVisibility(visibility);
		}
	}
	
	
	public void requestQuote()
	{
		// Without a security code there is nothing to ask for; SetZqInfo turns a null code into an
		// empty one so that this guard catches it.
		if (mszCode == null || mszCode.isEmpty())
		{
			return;
		}
		
		tdxParam param = new tdxParam();
		OnCtrlNotify(1, param);
	}
	
	
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
	{
		// Appends add to whatever the arrays already hold. A full refresh is expected to clear a
		// side (2 or 4), append its batches (3 or 5), then send 7 to redraw and re-report the
		// selection; without the clear, entries would pile up.
		switch (nMsgID)
		{
		case 2:
			mBuyList = new JSONArray();
			break;
		case 3:
			appendBuyItems(param);
			break;
		case 4:
			mSellList = new JSONArray();
			break;
		case 5:
			appendSellItems(param);
			break;
		case 7:
			refreshList();
			break;
		case 8:
			SetHqInfo(param);
			break;
		default:
			break;
		}
		
		// Every message, handled here or not, is also passed to the base class.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
	
	private void SetHqInfo(tdxParam param)
	{
		String szJsParam = param.getParamByNo(1);
		
		// If parsing fails, the previous quote and close price stay, and refreshPrices redraws the
		// header from them. A quote without "C" sets the close to "0".
		try
		{
			mHqInfo = new JSONObject(szJsParam);
			mClosePrice = mHqInfo.optString("C", "0");
		}
		catch(Exception e)
		{}
		
		refreshPrices();
	}
	
	
	public void appendBuyItems(tdxParam param)
	{
		if (mBuyList == null)
		{
			return;
		}
		
		// Each appended element is stored as it is, but getView and getSelectedInfo read it back
		// with getString and parse it as a JSON object, so every element must be an object or a
		// JSON string of one.
		String szJsonParam = param.getParamByNo(1);
		try
		{
			JSONArray newJsArr = new JSONArray(szJsonParam);
			for(int i = 0; i < newJsArr.length(); ++i)
			{
				mBuyList.put(newJsArr.get(i));
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			// One malformed batch empties the whole buy side, including batches appended before
			// it, until the next appends arrive.
			mBuyList = new JSONArray();
		}
	}
	
	
	public void appendSellItems(tdxParam param)
	{
		if (mSellList == null)
		{
			return;
		}
		
		String szJsonParam = param.getParamByNo(1);
		try
		{
			JSONArray newJsArr = new JSONArray(szJsonParam);
			for(int i = 0; i < newJsArr.length(); ++i)
			{
				mSellList.put(newJsArr.get(i));
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			// As on the buy side, a malformed batch empties every sell entry collected so far.
			mSellList = new JSONArray();
		}
	}
	
	
	private void refreshList()
	{
		if (mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
		}
		
		// Cells may have shifted under an unchanged cursor, so the listener is told again which
		// entry is now selected.
		notifyListener();
	}
	
	
	public void SetZqInfo(int setcode, String code, String name)
	{
		mSetcode = setcode;
		mszCode = (code != null) ? code : "";
		mszName = (name != null) ? name : "";
		
		SetHqCtrlStkInfoEx(mszCode, mszName, mSetcode);
		
		requestQuote();
	}
	
	
	private void onCellClick(View view)
	{
		// The view's id is read as a cell number, row × 6 + column. Updating the cursor before
		// notifying the listener lets getSelectedInfo see the new cell, and the redraw that
		// follows moves the highlight.
		RelativeLayout layout = (RelativeLayout)view;
		if (layout != null)
		{
			if (mCursor != null)
			{
				mCursor.setFromIndex(layout.getId());
			}
			
			if (mListener != null)
			{
				mListener.onSelected(getSelectedInfo());
			}
			
			if (mAdapter != null)
			{
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	
	private void notifyListener()
	{
		if (mListener != null)
		{
			mListener.onSelected(getSelectedInfo());
		}
	}
	
	
	private String getSelectedInfo()
	{
		// When the cursor rests on a cell without data, the result is the empty object "{}".
		JSONObject jsObjErr = new JSONObject();
		String szErr = jsObjErr.toString();
		
		String szInfo = null;
		
		if (mCursor != null)
		{
			// Columns 0 to 2 address sell entries and columns 3 to 5 buy entries. Each row covers
			// three entries of each side, so the list index is row × 3 plus the column within its
			// half. For example, row 2, column 4 gives buy index 2 × 3 + 1 = 7, reported as Index
			// 8.
			if (mCursor.col < 3)
			{
				if (mSellList == null)
				{
					return szErr;
				}
				
				int nIndex = mCursor.row*3 + mCursor.col;
				if (nIndex < mSellList.length())
				{
					try
					{
						szInfo = mSellList.getString(nIndex);
						// the reported index is 1-based
						szErr = buildSelectionJson(0, nIndex + 1, szInfo);
					}
					catch(Exception e)
					{}
				}
			}
			else
			{
				if (mBuyList == null)
				{
					return szErr;
				}
				
				int nIndex = mCursor.row*3 + (mCursor.col%3);
				if (nIndex < mBuyList.length())
				{
					try
					{
						szInfo = mBuyList.getString(nIndex);
						szErr = buildSelectionJson(1, nIndex + 1, szInfo);
					}
					catch(Exception e)
					{}
				}
			}
		}
		
		return szErr;
	}
	
	
	/**
	 * isbuy is 0 for the sell side and 1 for the buy side. The entry's short keys P, V, H and N
	 * are mapped to Price, Volume, HasBig and TkNum, with string defaults when a key is missing.
	 * If szInfo does not parse, the catch returns only the fields put before the failure.
	 */
	private String buildSelectionJson(int isbuy, int nIndex, String szInfo)
	{
		JSONObject jsObjPkInfo = new JSONObject();
		
		try
		{
			jsObjPkInfo.put("Buy", isbuy);
			jsObjPkInfo.put("Index", nIndex);
			
			jsObjPkInfo.put("Close", mClosePrice);
			
			if(szInfo != null)
			{
				JSONObject jsObjIndex = new JSONObject(szInfo);
				jsObjPkInfo.put("Price", jsObjIndex.optString("P", "0.0"));
				jsObjPkInfo.put("Volume", jsObjIndex.optString("V", "0"));
				jsObjPkInfo.put("HasBig", jsObjIndex.optString("H", "0"));
				jsObjPkInfo.put("TkNum", jsObjIndex.optString("N", "0"));
			}
		}
		catch(Exception e)
		{}
		
		return jsObjPkInfo.toString();
	}
	
	
	private class OrderBookAdapter extends BaseAdapter
	{
		public OrderBookAdapter()
		{
		}
		
		@Override
		public int getCount()
		{
			if (mBuyList == null || mSellList == null)
			{
				return 0;
			}
			
			// Each group of three makes a row, rounded up, so the row count follows the longer side.
			// With 8 sell and 5 buy entries this gives 3 rows, and a trailing group of fewer than
			// three still gets a row.
			int nMax = MarketUtil.MAX(mBuyList.length(), mSellList.length());
			
			return (nMax + 2)/3;
		}
		
		@Override
		public Object getItem(int arg0)
		{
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
			TopBottomTextView[] textArr = new TopBottomTextView[6];
			JSONObject[] jsInfoSell = new JSONObject[3];
			JSONObject[] jsInfoBuy = new JSONObject[3];
			
			for (int i = 0; i < 3; i++)
			{
				// Data row `position` covers entries position × 3 to position × 3 + 2 on each
				// side; a side with fewer entries leaves its slots null, and those cells are drawn
				// empty.
				int nIndex = position * 3 + i;
				
				try
				{
					if (nIndex < mSellList.length())
					{
						jsInfoSell[i] = new JSONObject(mSellList.getString(nIndex));
					}
					
					if (nIndex < mBuyList.length())
					{
						jsInfoBuy[i] = new JSONObject(mBuyList.getString(nIndex));
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					// A parse failure stops filling at this slot, so it and the later slots of
					// this row show as empty cells.
					break;
				}
			}
			
			LinearLayout layout = null;
			
			// A recycled row keeps its LinearLayout, but its children are removed below and six
			// fresh cells are built every time, so no cell content survives from an earlier row.
			if (convertView != null)
			{
				layout = (LinearLayout) convertView;
			}
			else
			{
				layout = new LinearLayout(mContext);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setBackgroundColor(ThemeManager.getInstance().getLevel2Color("BackColor"));
			}
			
			for (int i = 0; i < 6; i++)
			{
				TopBottomTextView text = null;
				
				if (text == null)
				{
					text = new TopBottomTextView(mContext);
					
					// cell id = row * 6 + column, decoded again in Cursor2.setFromIndex
					text.SetID(position * 6 + i);
					text.setBottomTextColor(ThemeManager.getInstance().getLevel2Color("MountTxtColor"));
					text.setTopOffset(AppManager.getInstance().toScaledPixel(10), 0);
					text.setBottomOffset(AppManager.getInstance().toScaledPixel(10), 0);
					
					text.GetShowView().setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							OrderBookView.this.onCellClick(view);
						}
					});
				}
				
				boolean bHasSell = false;
				boolean bHasBuy = false;
				
				if (i < 3)
				{
					int nIndex = i;
					
					if ((jsInfoSell[nIndex] != null) && (jsInfoSell[nIndex].length() != 0))
					{
						bHasSell = true;
						String szPrice = jsInfoSell[nIndex].optString("P", "");
						
						text.setTopText(szPrice);
						text.setBottomText(jsInfoSell[nIndex].optString("V", ""));
						text.setTopTextColor(ZdyFxtSettings.getInstance().getCompareLevel(szPrice, mClosePrice));
						// A nonzero H turns the volume text to the big-volume colour. If the cell
						// is also selected, the branch below overrides it.
						if (jsInfoSell[nIndex].optInt("H", 0) != 0)
						{
							text.setBottomTextColor(ThemeManager.getInstance().getLevel2Color("BigMountColor"));
						}
					}
				}
				else
				{
					int nIndex = i - 3;
					
					if ((jsInfoBuy[nIndex] != null) && (jsInfoBuy[nIndex].length() != 0))
					{
						bHasBuy = true;
						String szPrice = jsInfoBuy[nIndex].optString("P", "");
						
						text.setTopText(szPrice);
						text.setBottomText(jsInfoBuy[nIndex].optString("V", ""));
						text.setTopTextColor(ZdyFxtSettings.getInstance().getCompareLevel(szPrice, mClosePrice));
						if (jsInfoBuy[nIndex].optInt("H", 0) != 0)
						{
							text.setBottomTextColor(ThemeManager.getInstance().getLevel2Color("BigMountColor"));
						}
					}
				}
				
				if ((mCursor.row == position) && (mCursor.col == i))
				{
					// The highlight appears only when the selected cell holds data, so a cursor
					// left on an empty cell after the lists shrink shows no highlight.
					if (((i < 3) && bHasSell) || (3 <= i) && bHasBuy)
					{
						text.setBackgroundPic("bkg_qdpk_sel");
						text.setTopTextColor(ThemeManager.getInstance().getLevel2Color("TxtColor"));
						text.setBottomTextColor(ThemeManager.getInstance().getLevel2Color("TxtColor"));
					}
				}
				
				textArr[i] = text;
			}
			
			int nHeight = AppManager.getInstance().toScaledPixel(36);
			int nMargin = AppManager.getInstance().toScaledPixel(0);
			// Six cells share the screen width equally. For example, a 1080 px screen gives 180 px
			// cells, with the 1 px divider added on top.
			int nWidth = (AppManager.getInstance().GetWidth() / 6) - nMargin;

			LinearLayout.LayoutParams LP_pk = new LinearLayout.LayoutParams(nWidth, nHeight);
			LP_pk.setMargins(0, AppManager.getInstance().toScaledPixel(3), nMargin, AppManager.getInstance().toScaledPixel(3));
			LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(AppManager.getInstance().toScaledPixel(1), LinearLayout.LayoutParams.MATCH_PARENT);
			
			layout.setId(position);
			layout.removeAllViews();
			
			layout.addView(textArr[0].GetShowView(), LP_pk);
			layout.addView(textArr[1].GetShowView(), LP_pk);
			layout.addView(textArr[2].GetShowView(), LP_pk);
			
			layout.addView(ZdyFxtSettings.getInstance().createDividerView(ThemeManager.getInstance().getLevel2Color("DivideColor")), lp_border);

			layout.addView(textArr[3].GetShowView(), LP_pk);
			layout.addView(textArr[4].GetShowView(), LP_pk);
			layout.addView(textArr[5].GetShowView(), LP_pk);
			
			return layout;
		}
	}
	
	
	/**
	 * Grid position of the selected cell: col runs from 0 to 5, with 0 to 2 on the sell side and 3
	 * to 5 on the buy side.
	 */
	public class Cursor2
	{
		public int row;
		public int col;
		
		public Cursor2(int row, int col)
		{
			this.row = row;
			this.col = col;
		}
		
		/**
		 * Reverses the cell numbering row × 6 + column. For example, offset 17 gives row 2, column
		 * 5, the last buy cell of the third row.
		 */
		public void setFromIndex(int nOffset)
		{
			row = nOffset/6;
			col = nOffset%6;
		}
	}
	
	
	public interface PkInfoListener
	{
		/**
		 * Receives the JSON string built by getSelectedInfo, or "{}" when nothing is selected. It
		 * is called on each cell tap and on each list refresh message.
		 */
		public void onSelected(String info);
	}

	public void setListener(PkInfoListener listener)
	{
		// Only one listener is kept; a new call replaces the old one, and null stops
		// notifications.
		mListener = listener;
	}
}
