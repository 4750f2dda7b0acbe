/*
 * Builds a three-pane options quote grid. The centre column lists strike prices, the left pane
 * shows the 购 rows with their columns mirrored, and the right pane shows the 沽 rows in title
 * order. setXqjJson loads the strikes and rebuilds the grid. setQuoteJson parses quote rows, finds
 * the strike nearest the current price, then either rebuilds the views or only refreshes cell text
 * and colors. Scroll callbacks keep all panes at one vertical offset and make horizontal scrolling
 * of one side mirror onto the other side and both headers. Only the pane being touched drives the
 * others.
 */
package com.syvitix.qqhq;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ParentScrollView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the scroll listener for both StockScrollView panes, but it is attached only to whichever
 * pane last received a touch-down. The other pane's listener is set to null at that moment.
 */
public class StockGridView implements StockScrollView.OnScrollListener
{
	/**
	 * Callbacks to the owner. onRowUpdated receives latestRow after each quote array is parsed.
	 * The click callbacks pass the id, code and name of the tapped row.
	 */
	public interface OnStockEventListener
	{
		public void onRowUpdated(final StockRow theQqStkInfo);

		public void onRowClick(int id, String code, String shortName);

		public void onRowLongClick(int id, String code, String shortName);
	}

	/**
	 * One quote row read by fixed positions from a JSON array. Every displayed value is kept as a
	 * string so it can go straight into a cell.
	 */
	public class StockRow
	{

		int id = 0;
		String code = "";
		String name = "";
		String price = "";
		String change = "";
		String changePercent = "";
		String amount = "";
		String volume = "";
		String holdings = "";
		String amplitude = "";
		String prevClose = "";
		String virtualRate = "";
		String premiumRate = "";
		String leverage = "";

		/**
		 * Index 0 is read with optInt and the rest with optString, so missing positions give 0 or
		 * "" rather than throwing. Amount and volume fall back to "-" instead. The percent sign is
		 * stripped from positions 5, 9, 11, 12 and 13, so "1.23%" is stored as "1.23".
		 */
		public StockRow(JSONArray theJsonArry)
		{
			id = theJsonArry.optInt(0);
			code = theJsonArry.optString(1);
			name = theJsonArry.optString(2);
			price = theJsonArry.optString(3);
			change = theJsonArry.optString(4);
			changePercent = theJsonArry.optString(5);
			changePercent = changePercent.replaceAll("%", "");
			amount = theJsonArry.optString(6, "-");
			volume = theJsonArry.optString(7, "-");
			holdings = theJsonArry.optString(8);
			amplitude = theJsonArry.optString(9);
			amplitude = amplitude.replaceAll("%", "");
			prevClose = theJsonArry.optString(10);
			virtualRate = theJsonArry.optString(11);
			virtualRate = virtualRate.replaceAll("%", "");
			premiumRate = theJsonArry.optString(12);
			premiumRate = premiumRate.replaceAll("%", "");
			leverage = theJsonArry.optString(13);
			leverage = leverage.replaceAll("%", "");
		}

		/**
		 * Returns price as a number, or falls back to prevClose when price does not parse or is
		 * negative. It returns -1 when neither parses. For example, price "--" with prevClose
		 * "3.50" gives 3.5, and updatePingQuanIndex treats a negative result as having no price.
		 */
		public double getNowPrice()
		{
			double dNow = -1;
			try
			{
				dNow = Double.parseDouble(price);
			} catch (Exception e1)
			{
			}
			if (dNow < 0)
			{
				dNow = -1;
				try
				{
					dNow = Double.parseDouble(prevClose);
				} catch (Exception e1)
				{
				}
			}
			return dNow;
		}

		/**
		 * Column index 0 to 9 follows the order of columnTitles. Any other index returns "". Code
		 * and name are never shown as columns.
		 */
		public String getColumnText(int nIndex)
		{
			String text = "";
			switch (nIndex)
			{
				case 0:
					text = price;
					break;
				case 1:
					text = change;
					break;
				case 2:
					text = changePercent;
					break;
				case 3:
					text = amount;
					break;
				case 4:
					text = volume;
					break;
				case 5:
					text = holdings;
					break;
				case 6:
					text = amplitude;
					break;
				case 7:
					text = virtualRate;
					break;
				case 8:
					text = premiumRate;
					break;
				case 9:
					text = leverage;
					break;
			}
			return text;
		}

		/**
		 * Columns 0 to 2 are colored by comparing price with prevClose, and every other column
		 * uses the theme's level color. For example, price "3.52" against prevClose "3.50" gives
		 * the Up color.
		 */
		public int getColumnColor(int nIndex)
		{
			int color = 0;
			switch (nIndex)
			{
				case 0:
					color = compareColor(price, prevClose);
					break;
				case 1:
					color = compareColor(price, prevClose);
					break;
				case 2:
					color = compareColor(price, prevClose);
					break;
				default:
					color = ThemeManager.getInstance().getQqtColor("Level");
					break;
			}
			return color;
		}

		/**
		 * If either string does not parse as a number, the level color is returned. Differences
		 * within 1e-5 count as level.
		 */
		private int compareColor(String szValue, String szRefValue)
		{
			double dValue;
			double dRefValue;
			try
			{
				dValue = Double.parseDouble(szValue);
				dRefValue = Double.parseDouble(szRefValue);
			} catch (NumberFormatException e)
			{
				return ThemeManager.getInstance().getQqtColor("Level");
			}
			return (dValue - dRefValue > 1e-5) ? ThemeManager.getInstance().getQqtColor("Up") : (dValue - dRefValue < -1e-5) ? ThemeManager.getInstance()
					.getQqtColor("Down") : ThemeManager.getInstance().getQqtColor("Level");
		}
	}

	/**
	 * The length of this array sets the column count for the headers, rows and cellViews keys. The
	 * left side walks it backwards, so on both sides column 现价 sits next to the centre strike
	 * column.
	 */
	private static final String[] columnTitles = { "现价", "涨跌", "涨幅%", "金额", "总量", "持仓", "振幅%", "虚实度%", "溢价率%", "杠杆" };

	/**
	 * Lets the first scroll tick of the left pane push the left header to its far end exactly
	 * once.
	 */
	private boolean mbFirstRun = true;

	private Context mContext;
	private LinearLayout mLayout;

	private RelativeLayout headerLayout;
	private RelativeLayout contentLayout;
	private LinearLayout headerMidLayout;

	private HorizontalScrollView headerLeftScroll;
	private HorizontalScrollView headerRightScroll;

	private StockScrollView leftScrollView;
	private StockScrollView rightScrollView;
	private ParentScrollView midScrollView;

	private LinearLayout headerLeftRow;
	private LinearLayout headerRightRow;

	private LinearLayout leftRowsContainer;
	private LinearLayout rightRowsContainer;
	private LinearLayout midRowsContainer;

	/**
	 * Strike strings in display order, one per centre row. Indices into this list are what
	 * pingQuanIndex holds.
	 */
	private ArrayList<String> xqjList;

	/**
	 * The last element of each quote array. It is kept out of rowList and used only for the
	 * nearest-strike search and onRowUpdated.
	 */
	private StockRow latestRow;

	/**
	 * Left cells are keyed i * columns + j. Right cells add rows * columns on top, so with 3 rows
	 * of 10 columns, right cell (1,2) is key 42. rebuildRows fills this map and updateCellValues
	 * reads it.
	 */
	private SparseArray<AlignedTextView> cellViews;
	/**
	 * Holds pairs of rows: even indices feed the left pane and odd indices feed the right pane.
	 * Each side therefore has size / 2 rows, and an odd last row is not shown.
	 */
	private ArrayList<StockRow> rowList;

	// 字体与线段颜色参数
	private int textSize = 12;
	private int headerTextSize = 14;
	/**
	 * These defaults are replaced in the constructor by LoadXtFontAndEdgeSet.
	 */
	private int rowHeight = 53;
	private int columnWidth = 80;
	private int dividerWidth = 1;

	/**
	 * These defaults are replaced in the constructor by LoadXtColorSet.
	 */
	private int upBgColor = Color.rgb(0xdd, 0x6b, 0x6c);
	private int downBgColor = Color.rgb(0x67, 0x93, 0);
	private int textColor = Color.WHITE;

	private int oddRowColor = Color.rgb(0xeb, 0xee, 0xf3);
	private int evenRowColor = Color.WHITE;
	private int xingQuanBgColor = Color.rgb(0xEB, 0xEE, 0xF3);
	private int xingQuanTextColor = Color.rgb(0x2f, 0xa7, 0xf4);

	private int divideColor = Color.rgb(0xcc, 0xcc, 0xcc);

	private int buyBgColor = Color.rgb(0xdd, 0x6b, 0x6c);
	private int sellBgColor = Color.rgb(0xdd, 0x6b, 0x6c);

	private int rowDividerColor = Color.rgb(0xdc, 0xdc, 0xdc);
	private int pqjBgColor = Color.rgb(0xdc, 0xdc, 0xdc);
	private int pqjTextColor = Color.rgb(0x6a, 0x6a, 0x6a);

	/**
	 * Index of the strike nearest the current price, or -1. Its centre cell is painted with the
	 * PingQuan colors, and only rebuildRows applies those colors.
	 */
	private int pingQuanIndex = -1;

	/**
	 * Set by a long click so the click that follows it is swallowed. It is cleared by that click
	 * or by touch-up on either pane.
	 */
	private boolean longPressed = false;

	private OnStockEventListener eventListener;

	/**
	 * Sizes and colors must be loaded first because every view built below reads them. The side
	 * panes then fill the space left and right of a centred column that is 80 * scaleX wide.
	 * initHeader runs after the content panes exist and builds a header with the same geometry.
	 */
	public StockGridView(Context context)
	{
		mContext = context;
		xqjList = new ArrayList<String>();
		rowList = new ArrayList<StockRow>();
		cellViews = new SparseArray<AlignedTextView>();

		LoadXtFontAndEdgeSet();
		LoadXtColorSet();

		contentLayout = new RelativeLayout(context);

		RelativeLayout theLeftLayout = new RelativeLayout(context);
		RelativeLayout theMidLayout = new RelativeLayout(context);
		RelativeLayout theRightLayout = new RelativeLayout(context);

		// The ids give the LEFT_OF and RIGHT_OF rules a target. Both side panes are anchored to
		// the centre layout's id.
		theLeftLayout.setId(1);
		theMidLayout.setId(3);
		theRightLayout.setId(2);
		RelativeLayout.LayoutParams LP_left = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams LP_Right = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams LP_Mid = new RelativeLayout.LayoutParams(
				(int) (80 * AppManager.getInstance().getScaleX()), LayoutParams.MATCH_PARENT);
		// -1 is RelativeLayout.TRUE for rules that take no anchor.
		LP_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		LP_left.addRule(RelativeLayout.LEFT_OF, theMidLayout.getId());
		LP_Mid.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		LP_Right.addRule(RelativeLayout.RIGHT_OF, theMidLayout.getId());
		LP_Right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		theLeftLayout.setLayoutParams(LP_left);
		theMidLayout.setLayoutParams(LP_Mid);
		theRightLayout.setLayoutParams(LP_Right);
		contentLayout.addView(theLeftLayout);
		contentLayout.addView(theMidLayout);
		contentLayout.addView(theRightLayout);

		RelativeLayout.LayoutParams LP_Scroll = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams LP_MidScroll = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		leftScrollView = new StockScrollView(context);
		rightScrollView = new StockScrollView(context);
		midScrollView = new ParentScrollView(context);

		theLeftLayout.addView(leftScrollView, LP_Scroll);
		theMidLayout.addView(midScrollView, LP_MidScroll);
		theRightLayout.addView(rightScrollView, LP_Scroll);

		leftRowsContainer = new LinearLayout(context);
		// The divider color shows through the bottomMargin gap left under every cell, which draws
		// the row lines.
		leftRowsContainer.setBackgroundColor(rowDividerColor);
		leftRowsContainer.setOrientation(LinearLayout.VERTICAL);

		rightRowsContainer = new LinearLayout(context);
		rightRowsContainer.setOrientation(LinearLayout.VERTICAL);
		rightRowsContainer.setBackgroundColor(rowDividerColor);

		midRowsContainer = new LinearLayout(context);
		midRowsContainer.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams LP_List = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		leftScrollView.addView(leftRowsContainer, LP_List);
		rightScrollView.addView(rightRowsContainer, LP_List);
		midScrollView.addView(midRowsContainer, LP_List);

		// Touching the left pane makes it the sole source of scroll events for the grid and
		// silences the right pane. The grid's own scrollTo calls on the right pane therefore do
		// not feed back into it.
		leftScrollView.setOnTouchDownLisener(new StockScrollView.OnTouchStateListener()
		{

			@Override
			public void onTouchDown()
			{
				leftScrollView.setOnScrollListener(StockGridView.this);
				rightScrollView.setOnScrollListener(null);
			}

			@Override
			public void onScrollTick()
			{
				// The first tick scrolls the left header to its far end; HorizontalScrollView
				// clamps the huge x to its maximum. After that, the left pane is moved to the
				// header's x whenever the two differ.
				if (mbFirstRun)
				{
					headerLeftScroll.scrollTo(10000000, 0);
					mbFirstRun = false;
				}
				if (headerLeftScroll.getScrollX() != leftScrollView.getScrollX())
				{
					leftScrollView.scrollTo(headerLeftScroll.getScrollX(), leftScrollView.getScrollY());
				}

			}

			@Override
			public void onTouchUp()
			{
				// Calls onTouchRelease on the opposite pane and clears longPressed. A long press
				// left uncleared would swallow the next real click.
				rightScrollView.onTouchRelease();
				longPressed = false;
			}
		});

		rightScrollView.setOnTouchDownLisener(new StockScrollView.OnTouchStateListener()
		{

			@Override
			public void onTouchDown()
			{
				rightScrollView.setOnScrollListener(StockGridView.this);
				leftScrollView.setOnScrollListener(null);
			}

			@Override
			public void onScrollTick()
			{
			}

			@Override
			public void onTouchUp()
			{
				leftScrollView.onTouchRelease();
				longPressed = false;
			}
		});

		// Vertical scrolling of the centre column moves both side panes to the same y and keeps
		// their own x.
		midScrollView.setOnScrollListener(new ParentScrollView.OnScrollListener()
		{

			@Override
			public void onScrolled(int scrollY)
			{
				leftScrollView.scrollTo(leftScrollView.getScrollX(), scrollY);
				rightScrollView.scrollTo(rightScrollView.getScrollX(), scrollY);
			}
		});

		midScrollView.setScrollBarFadeDuration(0);
		midScrollView.setVerticalScrollBarEnabled(false);
		midScrollView.setFadingEdgeLength(0);

		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);

		initHeader();

		// The header takes exactly one row height and the content takes the rest.
		LinearLayout.LayoutParams LP_Head = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
		LinearLayout.LayoutParams LP_Cont = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLayout.addView(headerLayout, LP_Head);
		mLayout.addView(contentLayout, LP_Cont);
	}

	// 加载尺寸风格设置
	protected void LoadXtFontAndEdgeSet()
	{
		// rowHeight and columnWidth scale with scaleX; for example, scaleX 1.5 gives columns 150
		// wide. In OEM mode the divider is 0.85 * scaleX truncated, raised to 1 when that gives 0,
		// so scaleX 1.0 gives 1. Otherwise the divider is 0 and cells touch.
		rowHeight = (int) (AppManager.getInstance().getScaleX() * FontScaleManager.getInstance().getSCQQTFontSize("Height"));

		if (AppManager.getInstance().isOemMode())
		{
			dividerWidth = (int) (AppManager.getInstance().getScaleX() * 0.85);
			if (dividerWidth == 0)
			{
				dividerWidth = 1;
			}
		} else
		{
			dividerWidth = (int) (AppManager.getInstance().getScaleX() * 0.00);
		}
		columnWidth = (int) (AppManager.getInstance().getScaleX() * 100);
		textSize = (int) AppManager.getInstance().scaleDpFontSize52Info(FontScaleManager.getInstance().getSCQQTFontInfo("Font"));
		headerTextSize = (int) AppManager.getInstance()
				.scaleDpFontSize52Info(FontScaleManager.getInstance().getSCQQTHeadFontInfo("Font"));
	}

	// 加载颜色风格设置
	protected void LoadXtColorSet()
	{
		// Colors come from the theme, except the row divider and PQJ colors, which come from
		// AppManager by name.
		upBgColor = ThemeManager.getInstance().getQqtHeadColor("UpBackColor");
		downBgColor = ThemeManager.getInstance().getQqtHeadColor("DownBackColor");
		textColor = ThemeManager.getInstance().getQqtHeadColor("TxtColor");

		oddRowColor = ThemeManager.getInstance().getQqtColor("OddRowBackColor");
		evenRowColor = ThemeManager.getInstance().getQqtColor("EvenRowBackColor");

		xingQuanBgColor = ThemeManager.getInstance().getQqtColor("XingQuanBackColor");
		xingQuanTextColor = ThemeManager.getInstance().getQqtColor("XingQuanTxtColor");

		divideColor = ThemeManager.getInstance().getQqtColor("DivideColor");

		buyBgColor = ThemeManager.getInstance().getQqtHeadColor("GouBackColor");
		sellBgColor = ThemeManager.getInstance().getQqtHeadColor("GuBackColor");

		rowDividerColor = AppManager.getInstance().getColorByName("GGQQ_RowFgxColor");
		pqjBgColor = AppManager.getInstance().getColorByName("GGQQ_PQJBkgColor");
		pqjTextColor = AppManager.getInstance().getColorByName("GGQQ_PQJTxtColor");

	}

	/*********************************************************************************************************************************************
	 * 功能：载入行权价数据到控件集合，并更新表格 * 输入参数：szJsonXqj（行权价数据，格式为：["123.45","123.46","123.47"]） *
	 ********************************************************************************************************************************************/

	public void setXqjJson(String szJsonXqj)
	{
		// 设置行权价数据并完成表格更新
		xqjList.removeAll(xqjList);
		// Both lists are cleared, so the side panes stay empty until the next setQuoteJson. If
		// parsing fails, xqjList keeps the strikes read before the failure and the grid is still
		// rebuilt. pingQuanIndex is not recomputed here.
		rowList.removeAll(rowList);
		try
		{
			JSONArray theJson = new JSONArray(szJsonXqj);
			int nRowNum = theJson.length();
			for (int i = 0; i < nRowNum; i++)
			{
				xqjList.add(theJson.getString(i));
			}
		} catch (JSONException e1)
		{
			e1.printStackTrace();
		}

		rebuildRows();
	}

	/**
	 * @param szJsonHqData
	 *            Json格式行情数据：每项为一行数组，最后一项单独作为 latestRow
	 */
	public void setQuoteJson(String szJsonHqData)
	{
		// nItemNum - 1 items become rows and the last item becomes latestRow. For example, 5 items
		// give 4 rows, which is 2 per side. An empty array makes getJSONArray(-1) throw a
		// JSONException, which is caught, leaving rowList empty.
		boolean bNeedReset = false;
		int nOldRowCount = rowList.size();
		int nOldPingQuanIndex = pingQuanIndex;
		if (rowList.size() == 0)
		{
			bNeedReset = true;
		}
		rowList.removeAll(rowList);
		try
		{
			JSONArray theJsonArray = new JSONArray(szJsonHqData);
			int nItemNum = theJsonArray.length();
			for (int i = 0; i < nItemNum - 1; i++)
			{
				JSONArray theJsonItem = theJsonArray.getJSONArray(i);
				StockRow theQqstkInfo = new StockRow(theJsonItem);
				rowList.add(theQqstkInfo);
			}

			JSONArray theQqJsonItem = theJsonArray.getJSONArray(nItemNum - 1);
			latestRow = new StockRow(theQqJsonItem);
			updatePingQuanIndex();
			if (eventListener != null)
				eventListener.onRowUpdated(latestRow);

		} catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		// The views must be rebuilt when there were no rows before, when the row count changed
		// (cellViews keys depend on it), or when the nearest strike moved (centre colors are set
		// only in rebuildRows). Otherwise only the existing cells' text and colors are rewritten.
		if (bNeedReset || rowList.size() != nOldRowCount || pingQuanIndex != nOldPingQuanIndex)
		{
			rebuildRows();
		} else
		{
			updateCellValues();
		}
	}

	/*********************************************************************************************************************************************
	 * 功能：计算平权价在行权价集合中的下标，跟着行情更新 *
	 ********************************************************************************************************************************************/
	private void updatePingQuanIndex()
	{
		// Scans every strike and keeps the one with the smallest |strike - price|. A later strike
		// wins only if it is closer by more than 1e-5, so ties keep the earlier index. Strikes
		// that fail to parse are skipped. For example, strikes 3.0, 3.5, 4.0 with price 3.6 give
		// distances 0.6, 0.1, 0.4 and index 1. If no strike is within 100000, the previous index
		// stays.
		int nXqjNum = xqjList.size();
		if (latestRow != null && nXqjNum != 0)
		{
			double fMinValue = 100000;
			double dNow = latestRow.getNowPrice();
			if (dNow < 0)
				pingQuanIndex = -1;
			else
			{
				for (int i = 0; i < nXqjNum; i++)
				{
					double dXqj;
					try
					{
						dXqj = Double.parseDouble(xqjList.get(i));
						double dTmp = Math.abs(dXqj - dNow);
						if (fMinValue - dTmp > 1e-5)
						{
							fMinValue = dTmp;
							pingQuanIndex = i;
						}
					} catch (Exception e1)
					{

					}
				}
			}
		} else
		{
			pingQuanIndex = -1;
		}
	}

	// 购方单元格在前，沽方单元格的下标偏移 nRowNum * nColNum
	private void updateCellValues()
	{
		// Writes into the cells created by the last rebuildRows. setQuoteJson calls this only when
		// the row count matches that build. Left cells read columns in reverse (nColNum - 1 - j),
		// so left cell j = 0 shows column 9.
		int nColNum = columnTitles.length;
		int nRowNum = rowList.size() / 2;
		for (int i = 0; i < nRowNum; i++)
		{
			for (int j = 0; j < nColNum; j++)
			{
				AlignedTextView theTextViewGo = cellViews.get(i * nColNum + j);
				theTextViewGo.setText(rowList.get(i * 2).getColumnText(nColNum - 1 - j));
				theTextViewGo.setTextColor(rowList.get(i * 2).getColumnColor(nColNum - 1 - j));

				AlignedTextView theTextViewGu = cellViews.get(i * nColNum + j + nRowNum * nColNum);
				theTextViewGu.setText(rowList.get(i * 2 + 1).getColumnText(j));
				theTextViewGu.setTextColor(rowList.get(i * 2 + 1).getColumnColor(j));
				if (j == (nColNum - 2))
				{
					Log.e("GGQQ", "购：" + theTextViewGo.getText() + " 沽:" + theTextViewGu.getText());
				}
			}
		}
	}

	/**
	 * All three containers are emptied and rebuilt from xqjList and rowList. cellViews entries are
	 * overwritten for the current row count.
	 */
	private void rebuildRows()
	{
		midRowsContainer.removeAllViews();
		leftRowsContainer.removeAllViews();
		rightRowsContainer.removeAllViews();

		// Each centre cell is rowHeight + dividerWidth tall, which matches a side cell plus its
		// bottomMargin so the centre rows line up with the side rows. The side margins let
		// divideColor show as vertical lines.
		int nRowNum = xqjList.size();

		LinearLayout theLayout = new LinearLayout(mContext);
		theLayout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < nRowNum; i++)
		{
			LinearLayout.LayoutParams LP_Text = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight + dividerWidth);
			LP_Text.leftMargin = dividerWidth;
			LP_Text.rightMargin = dividerWidth;

			AlignedTextView theTextView = new AlignedTextView(mContext);
			theTextView.setText(xqjList.get(i));
			theTextView.setTextAlign(0x1100);
			if (pingQuanIndex == i)
			{
				theTextView.setTextColor(ThemeManager.getInstance().getQqtColor("PingQuanTxtColor"));
				theTextView.setBackgroundColor(ThemeManager.getInstance().getQqtColor("PingQuanBackColor"));
			} else
			{
				theTextView.setTextColor(xingQuanTextColor);
				theTextView.setBackgroundColor(xingQuanBgColor);
			}
			theLayout.setBackgroundColor(divideColor);
			theTextView.setTextSize(textSize);
			theLayout.addView(theTextView, LP_Text);

		}
		midRowsContainer.addView(theLayout);

		// Left rows use the even rowList entries with columns reversed. The background alternates
		// by row parity, with odd rows taking oddRowColor.
		nRowNum = rowList.size() / 2;
		int nColNum = columnTitles.length;
		LinearLayout.LayoutParams LP_LayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < nRowNum; i++)
		{
			LinearLayout theLayout1 = new LinearLayout(mContext);
			theLayout1.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < nColNum; j++)
			{
				LinearLayout.LayoutParams LP_Text = new LinearLayout.LayoutParams(columnWidth, rowHeight);
				LP_Text.bottomMargin = dividerWidth;
				AlignedTextView theTextView = new AlignedTextView(mContext);
				theTextView.setText(rowList.get(i * 2).getColumnText(nColNum - 1 - j));
				theTextView.setTextColor(rowList.get(i * 2).getColumnColor(nColNum - 1 - j));
				theTextView.setTextAlign(0x1100);
				theTextView.setLayoutParams(LP_Text);
				theTextView.setTextSize(textSize);
				cellViews.put(i * nColNum + j, theTextView);

				if ((i % 2) != 0)
				{
					theTextView.setBackgroundColor(oddRowColor);
				} else
				{
					theTextView.setBackgroundColor(evenRowColor);
				}

				theLayout1.addView(theTextView, LP_Text);
			}
			// The tag carries the row's StockRow so the shared click handlers can report its id,
			// code and name.
			theLayout1.setTag(rowList.get(i * 2));
			// Stops both panes' scrolling first. A click that directly follows a long press only
			// clears the flag and is not reported.
			theLayout1.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (eventListener != null)
					{
						leftScrollView.stopScroll();
						rightScrollView.stopScroll();
						if (longPressed)
						{
							longPressed = false;
						} else
						{
							StockRow theQqStkInfo = (StockRow) v.getTag();
							eventListener.onRowClick(theQqStkInfo.id, theQqStkInfo.code, theQqStkInfo.name);
						}
					}

				}
			});

			theLayout1.setLongClickable(true);
			// Returning false leaves the long press unconsumed, so Android still delivers a click
			// on release. The longPressed flag is what swallows that click.
			theLayout1.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					longPressed = true;
					StockRow theQqStkInfo = (StockRow) v.getTag();
					eventListener.onRowLongClick(theQqStkInfo.id, theQqStkInfo.code, theQqStkInfo.name);
					return false;
				}
			});
			leftRowsContainer.addView(theLayout1, LP_LayoutParam);
		}

		// Right rows use the odd rowList entries in title order. Their cellViews keys start after
		// all left keys.
		for (int i = 0; i < nRowNum; i++)
		{
			LinearLayout theLayout1 = new LinearLayout(mContext);
			theLayout1.setOrientation(LinearLayout.HORIZONTAL);

			for (int j = 0; j < nColNum; j++)
			{
				LinearLayout.LayoutParams LP_Text = new LinearLayout.LayoutParams(columnWidth, rowHeight);
				LP_Text.bottomMargin = dividerWidth;
				AlignedTextView theTextView = new AlignedTextView(mContext);
				theTextView.setText(rowList.get(i * 2 + 1).getColumnText(j));
				theTextView.setTextColor(rowList.get(i * 2 + 1).getColumnColor(j));
				theTextView.setTextAlign(0x1100);
				theTextView.setLayoutParams(LP_Text);
				theTextView.setTextSize(textSize);
				theLayout1.addView(theTextView, LP_Text);
				cellViews.put(nRowNum * nColNum + i * nColNum + j, theTextView);

				if ((i % 2) != 0)
				{
					theTextView.setBackgroundColor(oddRowColor);
				} else
				{
					theTextView.setBackgroundColor(evenRowColor);
				}
			}
			theLayout1.setTag(rowList.get(i * 2 + 1));
			theLayout1.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (eventListener != null)
					{
						leftScrollView.stopScroll();
						rightScrollView.stopScroll();
						if (longPressed)
						{
							longPressed = false;
						} else
						{
							StockRow theQqStkInfo = (StockRow) v.getTag();
							eventListener.onRowClick(theQqStkInfo.id, theQqStkInfo.code, theQqStkInfo.name);
						}
					}
				}
			});
			theLayout1.setLongClickable(true);
			theLayout1.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					longPressed = true;
					StockRow theQqStkInfo = (StockRow) v.getTag();
					eventListener.onRowLongClick(theQqStkInfo.id, theQqStkInfo.code, theQqStkInfo.name);
					return false;
				}
			});

			rightRowsContainer.addView(theLayout1, LP_LayoutParam);
		}
	}

	// 表头横向滚动只跟随表体，不响应触摸
	public class NoTouchScrollView extends HorizontalScrollView
	{
		public NoTouchScrollView(Context context)
		{
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev)
		{
			return false;
		}

	}

	/**
	 * Builds the header with the same centred 80 * scaleX middle and side geometry as the content
	 * so that header columns align with the body. The left titles are reversed to match the left
	 * rows. The middle holds 购 and 沽 labels, each with weight 1, so they split its width evenly.
	 */
	private void initHeader()
	{
		headerLeftScroll = new NoTouchScrollView(mContext);
		headerLeftScroll.setId(0x2001);
		headerRightScroll = new NoTouchScrollView(mContext);
		headerRightScroll.setId(0x2002);
		headerLayout = new RelativeLayout(mContext);
		headerMidLayout = new LinearLayout(mContext);
		headerMidLayout.setId(0x2003);

		headerLeftScroll.setFadingEdgeLength(0);
		headerLeftScroll.setHorizontalScrollBarEnabled(false);
		headerRightScroll.setFadingEdgeLength(0);
		headerRightScroll.setHorizontalScrollBarEnabled(false);
		RelativeLayout.LayoutParams LP_Headleft = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams LP_HeadRight = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams LP_HeadMid = new RelativeLayout.LayoutParams(
				(int) (80 * AppManager.getInstance().getScaleX()), LayoutParams.MATCH_PARENT);
		LP_Headleft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		LP_Headleft.addRule(RelativeLayout.LEFT_OF, headerMidLayout.getId());
		LP_HeadRight.addRule(RelativeLayout.RIGHT_OF, headerMidLayout.getId());
		LP_HeadMid.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		LP_HeadRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		headerLayout.addView(headerLeftScroll, LP_Headleft);
		headerLayout.addView(headerMidLayout, LP_HeadMid);
		headerLayout.addView(headerRightScroll, LP_HeadRight);
		int nColNum = columnTitles.length;
		headerLeftRow = new LinearLayout(mContext);
		headerLeftRow.setOrientation(LinearLayout.HORIZONTAL);
		for (int j = 0; j < nColNum; j++)
		{
			LinearLayout.LayoutParams LP_Text = new LinearLayout.LayoutParams(columnWidth, rowHeight);
			AlignedTextView theTextView = new AlignedTextView(mContext);
			theTextView.setText(columnTitles[nColNum - 1 - j]);
			theTextView.setTextAlign(0x1100);
			theTextView.setLayoutParams(LP_Text);

			theTextView.setBackgroundColor(upBgColor);
			theTextView.setTextColor(textColor);
			theTextView.setTextSize(headerTextSize);
			headerLeftRow.addView(theTextView, LP_Text);
		}

		headerMidLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams LP_Text1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
		LP_Text1.weight = 1;
		LP_Text1.leftMargin = dividerWidth;
		LinearLayout.LayoutParams LP_Text2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
		LP_Text2.weight = 1;
		LP_Text2.rightMargin = dividerWidth;
		AlignedTextView theTextView1 = new AlignedTextView(mContext);
		theTextView1.setText("购 ");
		theTextView1.setTextAlign(0x1100);
		theTextView1.setTextColor(textColor);
		theTextView1.setBackgroundColor(buyBgColor);
		theTextView1.setTextSize(headerTextSize);
		headerMidLayout.addView(theTextView1, LP_Text1);
		AlignedTextView theTextView2 = new AlignedTextView(mContext);
		theTextView2.setText("沽");
		theTextView2.setTextAlign(0x1100);
		theTextView2.setTextColor(textColor);
		theTextView2.setBackgroundColor(sellBgColor);
		theTextView2.setTextSize(headerTextSize);
		headerMidLayout.addView(theTextView2, LP_Text2);

		headerRightRow = new LinearLayout(mContext);
		headerRightRow.setOrientation(LinearLayout.HORIZONTAL);
		for (int j = 0; j < nColNum; j++)
		{
			LinearLayout.LayoutParams LP_Text = new LinearLayout.LayoutParams(columnWidth, rowHeight);
			AlignedTextView theTextView = new AlignedTextView(mContext);
			theTextView.setText(columnTitles[j]);
			theTextView.setTextAlign(0x1100);
			theTextView.setLayoutParams(LP_Text);
			theTextView.setTextColor(textColor);
			theTextView.setBackgroundColor(downBgColor);
			theTextView.setTextSize(headerTextSize);
			headerRightRow.addView(theTextView, LP_Text);
		}

		headerLeftScroll.addView(headerLeftRow);
		headerRightScroll.addView(headerRightRow);
	}

	/**
	 * Returns the root view that the caller must add to its own layout.
	 */
	public View GetShowView()
	{
		return mLayout;
	}

	/**
	 * The pane that reported y moves the other side pane and the centre column to that y, and each
	 * keeps its own x.
	 */
	@Override
	public void onVerticalScroll(StockScrollView scrollView, int y)
	{
		if (scrollView == leftScrollView)
		{
			rightScrollView.scrollTo(rightScrollView.getScrollX(), y);
			midScrollView.scrollTo(midScrollView.getScrollX(), y);
		} else
		{
			leftScrollView.scrollTo(leftScrollView.getScrollX(), y);
			midScrollView.scrollTo(midScrollView.getScrollX(), y);
		}
	}

	/**
	 * The other pane is set to its content width minus viewport width minus x, so both sides stay
	 * mirrored around the centre. For example, content 1000, viewport 400 and left x 100 put the
	 * right pane at 500. The same-side header follows x and the other header is mirrored. In the
	 * right-pane branch, the left pane's y is taken from the right pane.
	 */
	@Override
	public void onHorizontalScroll(StockScrollView scrollView, int x)
	{
		if (scrollView == leftScrollView)
		{
			rightScrollView
					.scrollTo(rightRowsContainer.getWidth() - rightScrollView.getWidth() - x, rightScrollView.getScrollY());
			headerRightScroll.scrollTo(rightRowsContainer.getWidth() - rightScrollView.getWidth() - x, 0);
			headerLeftScroll.scrollTo(x, 0);
		} else
		{
			leftScrollView.scrollTo(leftRowsContainer.getWidth() - leftScrollView.getWidth() - x, rightScrollView.getScrollY());
			headerLeftScroll.scrollTo(leftRowsContainer.getWidth() - leftScrollView.getWidth() - x, 0);
			headerRightScroll.scrollTo(x, 0);
		}
	}

	/**
	 * Replaces any earlier listener. Null turns off onRowUpdated and the click callbacks, since
	 * both are guarded by a null check.
	 */
	public void setEventListener(OnStockEventListener listener)
	{
		this.eventListener = listener;
	}
}
