/*
 * Shows two side-by-side lists in a scrolling panel: a title row, a divider, then a ListView whose
 * rows hold up to three sell entries on the left and three buy entries on the right. Data arrives
 * through onNotify. Messages 2 and 4 reset the buy and sell arrays, 3 and 5 append JSON arrays to
 * them, and 6 redraws the list. SetZqInfo stores the security and calls requestQuote, which sends
 * notification 1 only when a code is set. GetAddView returns null until InitControl has built the
 * views.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.javaControlV3.DualTextPanel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuySellPanelView extends baseContrlView
{
	/**
	 * Static, so it is shared by every instance. When true, each cell shows the entry's "N" value;
	 * otherwise it shows the "S" value.
	 */
	public static boolean showNameFlag = false;

	/**
	 * Root view returned by GetAddView. IsInShow and setVisibility check it for null because it is
	 * only created in InitControl.
	 */
	private LinearLayout mShowLayout = null;

	/**
	 * While this is empty, requestQuote sends nothing.
	 */
	private String mszCode = "";

	private String mszName = "";

	private int mSetcode = 0;

	/**
	 * These colors are read from the theme once, in InitColor, and are not refreshed afterwards.
	 */
	private int mBackColor;
	private int mTxtColor;
	private int upColor;
	private int downColor;
	private int mDivideColor;
	private int mTitleHeight = 0;
	
	private LinearLayout mTitleLayout;
	private ListView mListView = null;
	private PriceListAdapter listAdapter = null;
	/**
	 * Each element is re-parsed as a JSON object, one per cell, in getView.
	 */
	private JSONArray buyData, sellData;
	private DualTextPanel sellTitle = null;
	private DualTextPanel buyTitle = null;
	
	private class PriceListAdapter extends BaseAdapter
	{

		public PriceListAdapter()
		{
			super();
		}

		@Override
		public int getCount()
		{
			// Returns zero rows while either array is null.
			if(buyData == null || sellData == null)
				return 0;
			// Each row takes three entries per side, so the longer side sets the row count. With 7
			// sell and 5 buy entries, (7 + 2) / 3 = 3 rows; a remainder of one or two entries gets
			// a partly filled row.
			return (MarketUtil.MAX(buyData.length(), sellData.length()) + 2) / 3;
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
			// textArr is created anew on every call, so the null check below always builds fresh
			// cells. A recycled convertView is reused only as the row container.
			tdxZdyTextView[] textArr = new tdxZdyTextView[6];
			JSONObject[] jsInfoSell = new JSONObject[3];
			JSONObject[] jsInfoBuy = new JSONObject[3];

			try
			{
				for (int i = 0; i < 3; i++)
				{
					// Row 2 reads entries 6, 7 and 8 of each side. A slot past the end of an array
					// stays null, so its cell is left blank.
					int nIndex = position * 3 + i;
					if (nIndex < sellData.length())
					{
						// The try block wraps the whole loop, so one bad entry leaves that slot
						// and every later slot in this row blank. The row still renders the
						// entries already parsed.
						jsInfoSell[i] = new JSONObject(sellData.getString(nIndex));
					}
					if (nIndex < buyData.length())
					{
						jsInfoBuy[i] = new JSONObject(buyData.getString(nIndex));
					}
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

			LinearLayout layout = null;
			if (convertView != null)
			{
				layout = (LinearLayout) convertView;
			}
			else
			{
				layout = new LinearLayout(mContext);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setBackgroundColor(mBackColor);
			}
			for (int i = 0; i < 6; i++)
			{
				tdxZdyTextView text = null;
				if (textArr[i] == null)
				{
					text = new tdxZdyTextView(mContext);
					// Ids are unique per row: row 1 gets ids 6 through 11.
					text.setId(position * 6 + i);
					text.setPaddingSymmetric(0, 0);
					text.setTextColor(mTxtColor);
					text.setText("");
					text.setTextSize(AppManager.getInstance().scaleFontSize43(27.0f));
					text.setTextAlign(272);
				}
				if(i < 3)//卖方
				{
					int nIndex = i;
					if(jsInfoSell[nIndex] != null && jsInfoSell[nIndex].length() != 0)
					{
						String szShow = "";
						if(!showNameFlag)
						{
							szShow = jsInfoSell[nIndex].optString("S", "");
						}
						else
						{
							szShow = jsInfoSell[nIndex].optString("N", "");
						}
						text.setText(szShow + "  ");
						text.setTextColor(colorOf(szShow));
					}
				}
				else//买方
				{
					int nIndex = i - 3; 
					if(jsInfoBuy[nIndex] != null && jsInfoBuy[nIndex].length() != 0)
					{
						String szShow = "";
						if(!showNameFlag)
						{
							szShow = jsInfoBuy[nIndex].optString("S", "");
						}
						else
						{
							szShow = jsInfoBuy[nIndex].optString("N", "");
						}
						text.setText(szShow + "  ");
						text.setTextColor(colorOf(szShow));
					}
				}
				textArr[i] = text;
			}
			int nHeight = AppManager.getInstance().toScaledPixel(17.35f);
			int nMargin = AppManager.getInstance().toScaledPixel(0);
			// Each cell takes one sixth of the AppManager width. The margin is zero, so nothing is
			// subtracted.
			int nWidth = AppManager.getInstance().GetWidth()/6 - nMargin;
			LinearLayout.LayoutParams LP_pk = new LinearLayout.LayoutParams(
					nWidth, nHeight);
			LP_pk.setMargins(0, AppManager.getInstance().toScaledPixel(3), nMargin,
					AppManager.getInstance().toScaledPixel(3));
			LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(
					AppManager.getInstance().toScaledPixel(1.0f),
					LinearLayout.LayoutParams.MATCH_PARENT);
			
			layout.setId(position);
			// Clearing the recycled row before re-adding six cells and a divider stops children
			// from piling up each time the row is reused.
			layout.removeAllViews();
			layout.addView(textArr[0], LP_pk);
			layout.addView(textArr[1], LP_pk);
			layout.addView(textArr[2], LP_pk);
			layout.addView(ZdyFxtSettings.getInstance().createDividerView(mDivideColor),
					lp_border);
			layout.addView(textArr[3], LP_pk);
			layout.addView(textArr[4], LP_pk);
			layout.addView(textArr[5], LP_pk);
			return layout;
		}
	}


	/**
	 * Both arrays start empty, so getCount returns 0 until data arrives. The title height and
	 * theme colors are set here because InitControl builds views that use them.
	 */
	public BuySellPanelView(Context context)
	{
		super(context);
		mszNativeCtrlClass = "UMobileHkXwV2";
		buyData = new JSONArray();
		sellData = new JSONArray();
		mTitleHeight = AppManager.getInstance().toScaledPixel(26f);
		InitColor();
	}

	private void InitColor()
	{
		mBackColor = ThemeManager.getInstance().getGgjjxwColor("BackColor");
		mTxtColor = ThemeManager.getInstance().getGgjjxwColor("TxtColor");
		upColor = ThemeManager.getInstance().getGgjjxwColor("Up");
		downColor = ThemeManager.getInstance().getGgjjxwColor("Down");
		mDivideColor = ThemeManager.getInstance().getGgjjxwColor("DivideColor");
	}

	/**
	 * initListView builds the title row and the list first. Then the title, a 1-pixel divider and
	 * the list are stacked vertically in mShowLayout. Always returns 0.
	 */
	@Override
	public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler, Context context, UIViewBase owner)
	{
		super.InitControl(nCtrlID, aNativeParentViewPtr,  ahandler, context, owner);

		initListView(ahandler, context);
		
		mShowLayout = new LinearLayout(context);
		mShowLayout.setOrientation(LinearLayout.VERTICAL);
		mShowLayout.setBackgroundColor(mBackColor);		
		
		LinearLayout.LayoutParams lp_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTitleHeight);
		LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(1f));
		LinearLayout.LayoutParams lp_list = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mShowLayout.addView(mTitleLayout, lp_title);
		mShowLayout.addView(ZdyFxtSettings.getInstance().createDividerView(mDivideColor), lp_border);
		mShowLayout.addView(mListView, lp_list);
		
		return 0;
	}
	
	/**
	 * The title layout is built here, so mTitleLayout already exists when InitControl adds it to
	 * mShowLayout.
	 */
	private void initListView(Handler ahandler, Context context)
	{
		initTitleLayout(ahandler, context);
		
		listAdapter = new PriceListAdapter();
		mListView = new ListView(context);
		mListView.setAdapter(listAdapter);
		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);
	}
	
	/**
	 * The sell title fills the left half and the buy title the right half, each half of the
	 * AppManager width. The sell label uses downColor and the buy label uses upColor.
	 */
	private void initTitleLayout(Handler ahandler, Context context)
	{
		mTitleLayout = new LinearLayout(context);
		mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
		mTitleLayout.setBackgroundColor(mBackColor);
		
		sellTitle = new DualTextPanel(mContext);
		buyTitle = new DualTextPanel(mContext);
		sellTitle.setPanelColor(mBackColor);
		buyTitle.setPanelColor(mBackColor);
		
		sellTitle.setLeftText("卖方席位");
		buyTitle.setLeftText("买方席位");
		sellTitle.setLeftTextColor(downColor);
		buyTitle.setLeftTextColor(upColor);
		sellTitle.setLeftPosition(AppManager.getInstance().toScaledPixel(10.0f), 0);
		buyTitle.setLeftPosition(AppManager.getInstance().toScaledPixel(10.0f), 0);

		LinearLayout.LayoutParams LP_text = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()/2, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(AppManager.getInstance().toScaledPixel(1.0f), LinearLayout.LayoutParams.MATCH_PARENT);
		mTitleLayout.addView(sellTitle.GetShowView(), LP_text);
		mTitleLayout.addView(ZdyFxtSettings.getInstance().createDividerView(mDivideColor), lp_border);
		mTitleLayout.addView(buyTitle.GetShowView(), LP_text);
	}

	@Override
	public View GetAddView()
	{
		return mShowLayout;
	}

	@Override
	public boolean IsInShow()
	{
		return ( mShowLayout != null && mShowLayout.getVisibility() == LinearLayout.VISIBLE );
	}

	@Override
	protected void onCtrlActivity(int nActivityFlag)
	{
		super.onCtrlActivity(nActivityFlag);
	}

	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
		if ( mShowLayout != null )
		{
			mShowLayout.setVisibility(visibility);
		}
	}

	public void requestQuote()
	{
		// A null or empty code skips the request. Otherwise notification 1 is sent with an empty
		// tdxParam.
		if( mszCode == null || mszCode.isEmpty() )
			return;
		tdxParam param = new tdxParam();
		OnCtrlNotify(1, param);
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
	{
		// The expected sequence is a reset, one or more appends, then 6. Appends alone never
		// redraw the list. Every message, handled or not, is also passed to the superclass.
		switch(nMsgID)
		{
		case 2:
			buyData = new JSONArray();
			break;
		case 3:
			appendBuyData(param);
			break;
		case 4:
			sellData = new JSONArray();
			break;
		case 5:
			appendSellData(param);
			break;
		case 6:
			refreshList();
			break;
		default:
			break;
		}

		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	/**
	 * Parses parameter 1 as a JSON array and appends each element to buyData. If parsing fails,
	 * the whole buy list is emptied, losing earlier appends too. Nothing is appended while buyData
	 * is null.
	 */
	public void appendBuyData(tdxParam param)
	{
		if(buyData != null)
		{
			String szJsonParam = param.getParamByNo(1);
			try
			{
				JSONArray newJsArr = new JSONArray(szJsonParam);
				for(int i = 0;i < newJsArr.length();i ++)
				{
					buyData.put(newJsArr.get(i));
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
				buyData = new JSONArray();
			}
		}
	}

	/**
	 * Works the same way as appendBuyData for the sell side. A parse failure empties sellData.
	 */
	public void appendSellData(tdxParam param)
	{
		if(sellData != null)
		{
			String szJsonParam = param.getParamByNo(1);
			try
			{
				JSONArray newJsArr = new JSONArray(szJsonParam);
				for(int i = 0;i < newJsArr.length();i ++)
				{
					sellData.put(newJsArr.get(i));
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
				sellData = new JSONArray();
			}
		}
	}

	private void refreshList()
	{
		if(listAdapter != null)
		{
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A null code or name is stored as an empty string. requestQuote is always called, but it
	 * sends nothing when the code is empty.
	 */
	public void SetZqInfo(int setcode, String code, String name)
	{
		mSetcode = setcode;
		mszCode = ( code == null ) ? "" : code;
		mszName = ( name == null ) ? "" : name;
		SetHqCtrlStkInfoEx(mszCode, mszName, mSetcode);

		requestQuote();
	}
	
	/**
	 * Changing the static flag affects every instance, but only this instance's list is redrawn
	 * here.
	 */
	public void setShowName(boolean bIsXwNo)
	{
		BuySellPanelView.showNameFlag = bIsXwNo;
		if(listAdapter != null)
		{
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns upColor when the text starts with "+", "-" or a space, for example "-12" or "+3".
	 * Otherwise it returns mTxtColor, including for null or empty text.
	 */
	private int colorOf(String szShow)
	{
		if(szShow == null || szShow.length() < 1 )
			return mTxtColor;
		if(szShow.indexOf("+") == 0 || szShow.indexOf("-") == 0 || szShow.indexOf(" ") == 0)
			return upColor;
		return mTxtColor;
	}
}
