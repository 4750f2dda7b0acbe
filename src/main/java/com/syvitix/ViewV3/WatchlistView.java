/*
 * Builds a stock watchlist grid: a fixed first column shows each stock's name and code, and a row
 * of data columns beside it scrolls sideways through tdxZdyHVScrollView. The constructor loads
 * theme colours and font sizes, and buildLayout then fills rootView and attaches WatchlistAdapter.
 * updateRows sets which stocks are listed and in what order, reusing the objects kept in rowMap.
 * updateQuotes writes prices into those same objects and schedules one delayed redraw.
 * setColumnInfo chooses the data columns; RowRenderer draws the header from them and rebuilds its
 * cells when their version changes. buildLayout must run before updateRows gets a non-null array,
 * because it creates listLayoutParams.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.HqModule;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControlV2.ObservableHorizontalScrollView;
import com.syvitix.javaControlV2.tdxZdyHVScrollView;
import com.syvitix.tdxUtil.PreferenceStore;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.NumberParser;
import com.syvitix.tdxUtil.AHStockTable;
import com.syvitix.zxgListView.ColumnInfo;
import com.syvitix.zxgListView.ZxgStockInfo;
import com.syvitix.zxgListView.ZxgFlagStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatchlistView {
	private Context mContext = null;
	private PreferenceStore prefStore = null;
	
	/**
	 * Holds the whole grid once buildLayout has filled it; GetShowView hands it out.
	 */
	private WatchlistLayout rootView = null;
	
	/**
	 * Only rows created after setCellHeight use a new value; the name cell gets 60% of it, so 50
	 * gives a 30 px name cell.
	 */
	private int mCellHeight = 50;
	private float nameTextSize = 0f;
	private float priceTextSize = 0f;
	/**
	 * Scaled in LoadXtFontAndEdgeSet: edgeMargin indents name and code, and rowMargin becomes a
	 * negative top margin that pulls the code up under the name.
	 */
	private float edgeMargin = 0f;
	private int rowMargin = 0;
	/**
	 * colWidth starts as a third of the width left beside the first column, and parseColumnInfo
	 * later recomputes it from the visible column count.
	 */
	private int firstColWidth = 0;
	private int colWidth = 0;
	private FontScaleManager.FontInfo headerFont = null;
	private FontScaleManager.FontInfo codeFont = null;
	/**
	 * Holds only the columns whose showFlag is set; mColInfoVersion rises on every parse so row
	 * renderers know their cells are stale.
	 */
	private ArrayList<ColumnInfo> mColInfoList = null;
	private int mColInfoVersion = 0;
	private int mTxtClr_Zqdm = Color.rgb(0x79,0x79,0x79);
	private int mTxtClr_Zqmc = Color.rgb(0x62,0x62,0x62);
	private int CLR_LISTHEADBKG = Color.rgb(0x81,0xb2,0xe2);
	private int CLR_LISTHEADTXT = Color.WHITE;
	private int mBkgColor = Color.WHITE;
	private int mFgxColor = Color.WHITE;
	private int mBackColor_sel = 0;
	
	private LinearLayout.LayoutParams listLayoutParams = null;

	public interface ClickListener {
		public void onCodeSelected(JSONObject ggMsg);
	}

	private ActionTextView mTxtZqmc;
	private tdxZdyHVScrollView scrollView = null;
	private tdxZdyHVScrollView.CustomListView listView = null;
	/**
	 * Set when scrolling goes idle and read by restoreScrollPosition.
	 */
	private int scrollTop = 0;
	private int mPosition = 0;
	private float rowHeight = 45f;
	private WatchlistAdapter listAdapter = null;
	/**
	 * rowList is the display order, while rowMap keeps one object per stock key across updateRows
	 * calls so quotes already received survive a reorder; in this class entries are only added to
	 * rowMap.
	 */
	private List<ZxgStockInfo> rowList = null;
	private HashMap<String, ZxgStockInfo> rowMap = null;
	private ZxgFlagStore quoteUpdater = null;
	/**
	 * Built lazily by the first bindRow and then shared by every row.
	 */
	private SpannableString tagSpan = null;
	private ClickListener clickListener;
	private RowRenderer rowRenderer = null;

	private static final int MESSAGE_UPDATE = 2;
	/**
	 * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
	 * this view; it lets updateQuotes merge bursts of quote updates into a single redraw.
	 */
	private Handler mLocalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			handleLocalMessage(msg.what);
		}
	};
	
	/**
	 * Does not build any views; callers must call buildLayout before the result of GetShowView
	 * shows anything.
	 */
	public WatchlistView(Context context) {
		mContext = context;
		prefStore = new PreferenceStore(context);
		mColInfoList = new ArrayList<>();
		rowList = Collections.synchronizedList(new ArrayList<ZxgStockInfo>());
		rowMap = new HashMap<>();
		rootView = new WatchlistLayout(mContext);

		quoteUpdater = HqModule.zxgManager;
		if (quoteUpdater != null) {
			// A change reported by the shared flag store redraws visible rows, because bindRow
			// asks it which marker images to show.
			quoteUpdater.setListener(new ZxgFlagStore.ChangeListener() {
				@Override
				public void onChanged() {
					if (listAdapter != null) {
						listAdapter.notifyDataSetChanged();
					}
				}
			});
		}

		LoadXtColorSet();
		LoadXtFontAndEdgeSet();
	}

	/**
	 * Expects buildLayout to have run, since it calls listAdapter directly; only updateQuotes
	 * posts MESSAGE_UPDATE.
	 */
	public void handleLocalMessage(int nWhat) {
		switch(nWhat)
		{
			case MESSAGE_UPDATE:{
				listAdapter.notifyDataSetChanged();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Each call replaces the built-in default colours with the theme's grid colours, so the field
	 * initialisers only matter when this is not called.
	 */
	protected void LoadXtColorSet() {
		mTxtClr_Zqdm = ThemeManager.getInstance().getZxGridColor("CodeColor");
		mTxtClr_Zqmc = ThemeManager.getInstance().getZxGridColor("NameColor");
		CLR_LISTHEADBKG = ThemeManager.getInstance().getZxGridHeadColor("BackColor");
		CLR_LISTHEADTXT = ThemeManager.getInstance().getZxGridHeadColor("TxtColor");
		mBkgColor = ThemeManager.getInstance().getZxGridColor("BackColor");
		mFgxColor = ThemeManager.getInstance().getZxGridColor("DivideColor");
		mBackColor_sel = ThemeManager.getInstance().getZxGridColor("BackColor_Sel");
	}

	/**
	 * rowHeight sizes the header row and the first-column header, while data rows take their
	 * height from the grid "Height" value in buildLayout.
	 */
	protected void LoadXtFontAndEdgeSet() {
		rowHeight = FontScaleManager.getInstance().getZXGridHeadFontSize("Height");
		headerFont = FontScaleManager.getInstance().getZXGridHeadFontInfo("Font");
		priceTextSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZXGridFontInfo("FontPrice"));
		nameTextSize  = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZXGridFontInfo("Font"));
		codeFont = FontScaleManager.getInstance().getZXGridFontInfo("FontCode");
		rowMargin = (int)(FontScaleManager.getInstance().getZXGridFontSize("Space") * AppManager.getInstance().getScaleY());
		edgeMargin = FontScaleManager.getInstance().getZXGridFontSize("Edge") * AppManager.getInstance().getScaleX();

		firstColWidth = AppManager.getInstance().toScaledPixel(140);
		colWidth = (AppManager.getInstance().GetWidth() - firstColWidth)/3;
	}
	
	public class WatchlistLayout extends LinearLayout
	{
		public WatchlistLayout(Context context) {
			super(context);
		}
		
		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	/**
	 * Each call adds another FrameLayout to rootView, so it is meant to run once.
	 */
	protected void buildLayout() {
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setBackgroundColor(mBkgColor);
		
		listLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		FrameLayout layout = new FrameLayout(mContext);
		FrameLayout.LayoutParams lp_list = new FrameLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		scrollView = new tdxZdyHVScrollView(mContext);
		scrollView.setItemColors(mBkgColor,mBackColor_sel);
		LinearLayout.LayoutParams lp_firstCol = new LinearLayout.LayoutParams(firstColWidth,
				AppManager.getInstance().toScaledPixel(rowHeight));
		scrollView.setFirstColumnParams(lp_firstCol);
		scrollView.setItemHeight(AppManager.getInstance().toScaledPixel(
				FontScaleManager.getInstance().getZXGridFontSize("Height")));
		scrollView.setScrollStateListener(new com.syvitix.javaControlV2.tdxZdyHVScrollView.ScrollStateListener() {
		});
		mTxtZqmc = new ActionTextView(mContext, 1);
		mTxtZqmc.setTextColor(CLR_LISTHEADTXT);
		mTxtZqmc.setBackgroundDisabled(true);
		mTxtZqmc.setTextSize(AppManager.getInstance().scaleFontSize43Info(headerFont));
		mTxtZqmc.setText(AppManager.getInstance().convertToTraditional("名称"));
		mTxtZqmc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// 初始化ListView
		rowRenderer = new WatchlistView.RowRenderer();
		// 4114, 4115 and the 4113 used in bindRow are view ids inside the layout that createLayout
		// returns; the header row and the list are found by them.
		View showView = scrollView.createLayout(mTxtZqmc, rowRenderer);
		View firstRowView = showView.findViewById(4114);
		firstRowView.setBackgroundColor(CLR_LISTHEADBKG);

		LinearLayout.LayoutParams lp_firstRow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				AppManager.getInstance().toScaledPixel(rowHeight));
		firstRowView.setLayoutParams(lp_firstRow);

		listView = (tdxZdyHVScrollView.CustomListView) showView.findViewById(4115);
		// A one-pixel divider in the theme colour, with a transparent selector and no cache hint,
		// so row backgrounds come only from the scroll view's item colours.
		listView.setDivider(new ColorDrawable(mFgxColor));
		listView.setSelector(android.R.color.transparent);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(1);
		listView.setFadingEdgeLength(0);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				// Saves the first visible index and its top offset; for example, item 12 scrolled
				// 20 px above the top gives mPosition 12 and scrollTop -20, which
				// setSelectionFromTop later restores.
				if (scrollState == SCROLL_STATE_IDLE) { // 滑动停止时，记录最新索引
					mPosition = listView.getFirstVisiblePosition();
					if (rowList != null) {
						View v = listView.getChildAt(0);
						scrollTop = (v == null) ? 0 : v.getTop();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		listView.setLongClickable(true);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions past the end of rowList are ignored, but the event is still reported
				// as consumed.
				if (position < rowList.size())
					onRowLongClick(view, position);
				return true;
			}
		});
		scrollView.setOtherColumnWidth(colWidth);
		listAdapter = new WatchlistAdapter();
		scrollView.setAdapter(listAdapter);

		layout.addView(showView, lp_list);
		rootView.addView(layout, listLayoutParams);
	}

	/**
	 * Rows are read from rowList by position, so getItem is not used and ids equal positions.
	 */
	private class WatchlistAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rowList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Returns 0 for any position inside rowList and 1 otherwise, so an empty list never gets
		 * type 0.
		 */
		public int getItemViewType(int position){
			return ((position >= 0 ) && (position < rowList.size()) && (rowList.size() > 0)) ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled RowLayout is moved to its new position; while the list is measuring it is
			// returned unbound, and otherwise it is rebound below.
			if (convertView instanceof com.syvitix.javaControlV2.tdxZdyHVScrollView.RowLayout) {
				((com.syvitix.javaControlV2.tdxZdyHVScrollView.RowLayout) convertView).setItemPosition(position);
				if (parent instanceof ListView && ((tdxZdyHVScrollView.CustomListView) parent).getOnMeasure()) {
					return convertView;
				}
			} else if (convertView == null || !((tdxZdyHVScrollView.CustomListView) parent).getOnMeasure()) {
				RowHolder holder = new RowHolder();
				RowRenderer content = new RowRenderer();
				LinearLayout firstColLayout = new LinearLayout(mContext);
				firstColLayout.setOrientation(LinearLayout.VERTICAL);
				// The name cell is 60% of mCellHeight, and the code cell fills the rest, shifted
				// up by rowMargin.
				LinearLayout.LayoutParams lp_mc = new LinearLayout.LayoutParams(-1, (int)(mCellHeight * 0.6f));
				LinearLayout.LayoutParams lp_dm = new LinearLayout.LayoutParams(-1, -1);
				lp_dm.topMargin = -rowMargin;
				lp_dm.leftMargin = lp_mc.leftMargin = (int)edgeMargin;
				ActionTextView zqmcTV = new ActionTextView(mContext, 1);
				zqmcTV.setBackgroundDisabled(true);
				zqmcTV.setPaddings(0,0,0,0);
				zqmcTV.setTextSize(nameTextSize);
				zqmcTV.setTextColor(mTxtClr_Zqmc);
				zqmcTV.setLayoutParams(lp_mc);
				zqmcTV.setGravity(Gravity.LEFT | Gravity.BOTTOM);
				tdxZdyTextView zqdmTV = new tdxZdyTextView(mContext);
				zqdmTV.setTextColor(mTxtClr_Zqdm);
				zqdmTV.setPaddingSymmetric(0, AppManager.getInstance().toScaledPixel(5));
				zqdmTV.setTextAlign(65537);
				zqdmTV.setTextSize(AppManager.getInstance().scaleFontSize43Info(codeFont));
				zqdmTV.setLayoutParams(lp_dm);
				firstColLayout.addView(zqmcTV);
				firstColLayout.addView(zqdmTV);
				holder.codeView = zqdmTV;
				holder.nameView = zqmcTV;
				holder.contentHolder = content;
				// createRow joins the first column to this row's own RowRenderer; the holder
				// stored as the tag is how bindRow finds the name, code and content views again.
				convertView = scrollView.createRow(firstColLayout, content, position);
				convertView.setTag(holder);
			}
			bindRow(convertView, position);
			return convertView;
		}

	}

	/**
	 * Each row has its own renderer holding one reusable data row; the instance made in
	 * buildLayout serves the header, which it builds when asked for position -1.
	 */
	private class RowRenderer implements com.syvitix.javaControlV2.tdxZdyHVScrollView.ItemViewProvider {
		private LinearLayout headerLayout;
		private View dataRow;
		private int dataRowVersion = 0;

		@Override
		public View getItemView(int pos) {
			int nColNum = mColInfoList.size();
			View view = null;
			// 初始标题
			if (pos == -1) {
				if (headerLayout != null)
					headerLayout.removeAllViews();
				else {
					headerLayout = new LinearLayout(mContext);
					headerLayout.setOrientation(LinearLayout.HORIZONTAL);
				}
				for (int i = 0; i < nColNum; ++i) {
					ColumnInfo colInfo = mColInfoList.get(i);
					ActionTextView conTV = new ActionTextView(mContext, 1);
					conTV.setTextSize(AppManager.getInstance().scaleFontSize43Info(headerFont));
					conTV.setText(colInfo.name);
					conTV.setTextColor(CLR_LISTHEADTXT);
					conTV.setBackgroundDisabled(true);
					conTV.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					conTV.setTag(i);
					conTV.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
						}
					});
					final int theColWidth = mColInfoList.get(i).width;
					LinearLayout.LayoutParams lp_con = new LinearLayout.LayoutParams(
							theColWidth,
							LinearLayout.LayoutParams.MATCH_PARENT);
					lp_con.gravity = Gravity.CENTER_VERTICAL;
					headerLayout.addView(conTV, lp_con);
				}
				view = headerLayout;
			} else {
				// 表体
				if (dataRow == null || dataRowVersion != mColInfoVersion) {
					dataRow = createDataRow();
					dataRowVersion = mColInfoVersion;
				}
				fillDataRow(pos);
				view = dataRow;
			}
			return view;
		}

		/**
		 * Reuses the existing row layout when there is one, so the row keeps the same view object,
		 * and tags each cell with its colId so fillDataRow can find it; every cell takes the
		 * current colWidth.
		 */
		private View createDataRow() {
			final LinearLayout.LayoutParams lp_con = new LinearLayout.LayoutParams(
					colWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			lp_con.gravity = Gravity.CENTER_VERTICAL;
			LinearLayout hvLayout = (dataRow != null) ? (LinearLayout) dataRow : new LinearLayout(mContext);
			hvLayout.removeAllViews();
			hvLayout.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < mColInfoList.size(); i++) {
				tdxZdyTextView conTV = new tdxZdyTextView(mContext);
				conTV.setSkipClickStyle(true);
				conTV.setPaddingRect(0, 0, AppManager.getInstance().getFontWidthD(), 0);
				conTV.setTag(mColInfoList.get(i).colId);
				conTV.setTextAlign(272);
				hvLayout.addView(conTV, lp_con);
			}
			return hvLayout;
		}

		/**
		 * pos must be inside rowList. Column 14 shows flagText when it is non-empty; the colour
		 * always comes from the column's quote data.
		 */
		private void fillDataRow(int pos) {
			ZxgStockInfo hqggInfo = rowList.get(pos);
			for (int i = 0; i < mColInfoList.size(); ++i) {
				int colId = mColInfoList.get(i).colId;
				tdxZdyTextView conTV = (tdxZdyTextView) dataRow.findViewWithTag(colId);
				if (colId == 14 && hqggInfo.flagText != null && !hqggInfo.flagText.isEmpty())
					conTV.setText(hqggInfo.flagText);
				else
					conTV.setText(hqggInfo.getColumn(colId).text);
				conTV.setTextSize(priceTextSize);
				conTV.setTextColor(hqggInfo.getColumn(colId).color);
			}
		}
	}

	public View GetShowView(){
		return rootView;
	}
	
	/**
	 * Each element must be an array of [setcode, code, name]. A stock already in rowMap keeps its
	 * object, quotes and earlier name, and only its sortIndex changes.
	 */
	public void updateRows(JSONArray theJsonArray)
	{
		try {
			// The list is cleared before the null check, so a null array leaves no rows.
			rowList.clear();
			if(null == theJsonArray) {
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
				return;
			}
			int nZxgNum = theJsonArray.length();
			// An empty list shrinks the list area to its content; any rows fill the whole view.
			if (nZxgNum == 0) {
				listLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				listLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			rootView.requestLayout();
			for (int i = 0; i < nZxgNum; ++i) {
				JSONArray theInfoArray = theJsonArray.getJSONArray(i);
				ZxgStockInfo aZxgInfo = new ZxgStockInfo();
				aZxgInfo.sortIndex = i;
				aZxgInfo.setCode = theInfoArray.getInt(0);
				aZxgInfo.code = theInfoArray.getString(1);
				aZxgInfo.name = theInfoArray.getString(2);
				if (rowMap.containsKey(aZxgInfo.getKey())) {
					ZxgStockInfo tmpZxgInfo = rowMap.get(aZxgInfo.getKey());
					tmpZxgInfo.sortIndex = i;
					rowList.add(tmpZxgInfo);
				} else {
					rowList.add(aZxgInfo);
					rowMap.put(aZxgInfo.getKey(), aZxgInfo);
				}
			}
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
		}catch (JSONException e) {
			e.printStackTrace();
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public void restoreScrollPosition(){
		if (listView != null) {
			listView.setSelectionFromTop(mPosition, scrollTop);
		}
	}

	public void resetScroll() {
		listView.scrollTo(0, 0);
	}

	/**
	 * Each element is a JSON object string with "setcode" and "Code"; stocks not in rowMap are
	 * skipped, and matched ones are updated in place.
	 */
	public void updateQuotes(String szJson)
	{
		try {
			JSONArray theJsonArray = new JSONArray(szJson);
			int nZxgNum = theJsonArray.length();
			for (int i = nZxgNum - 1; i >= 0; --i) {
				String theZxgInfoStr = theJsonArray.getString(i);
				JSONObject theZxgInfoJson = new JSONObject(theZxgInfoStr);
				ZxgStockInfo tmpZxgInfo = new ZxgStockInfo();
				tmpZxgInfo.setCode = theZxgInfoJson.getInt("setcode");
				tmpZxgInfo.code = theZxgInfoJson.getString("Code");
				ZxgStockInfo theZxgInfo = rowMap.get(tmpZxgInfo.getKey());
				if (theZxgInfo != null) {
					theZxgInfo.updateFrom(theZxgInfoJson);
				}
			}

			// Drops any pending redraw and schedules a new one 100 ms later, so three updates 30
			// ms apart cause one redraw 100 ms after the last; a parse error stops before this, so
			// updates already applied wait for the next redraw.
			mLocalHandler.removeMessages(MESSAGE_UPDATE);
			mLocalHandler.sendEmptyMessageDelayed(MESSAGE_UPDATE, 100);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Null or empty input changes nothing. The first non-empty value is saved, and once a value is
	 * stored it is used instead of the argument on every later call.
	 */
	public void setColumnInfo(String szColInfo) {
		if (szColInfo == null || szColInfo.isEmpty())
			return;
		String strColInfo = prefStore.getString("ZXGCOLINFO");
		if (TextUtils.isEmpty(strColInfo)) {
			prefStore.setString("ZXGCOLINFO", szColInfo);
		} else {
			szColInfo = strColInfo;
		}
		parseColumnInfo(szColInfo);
		// The header row was built before any columns were known: it is rebuilt in place.
		if (rowRenderer != null)
			rowRenderer.getItemView(-1);
		if (listAdapter != null)
			listAdapter.notifyDataSetChanged();
	}

	/**
	 * The version is raised even if parsing fails, so rows rebuild their cells from whatever
	 * columns were read.
	 */
	private void parseColumnInfo(String szColInfo) {
		mColInfoList.clear();
		mColInfoVersion++;
		try {
			JSONArray theJson = new JSONArray(szColInfo);
			for (int i = 0; i < theJson.length(); ++i) {
				String theColInfo = theJson.getString(i);
				ColumnInfo theV2ColInfo = new ColumnInfo();
				// parseFrom gets the column width from before this call; colWidth is recomputed
				// after all columns are read and then given to every column.
				if (theV2ColInfo.parseObject(theColInfo, colWidth)) {
					if (theV2ColInfo.showFlag)
						mColInfoList.add(theV2ColInfo);
				}
			}
			int nColNum = mColInfoList.size();
			// Zero columns or more than three still divide by three, so the data columns scroll
			// when there are more than fit; for example, a 1080 px screen with a 280 px first
			// column gives two columns 400 px each, or five columns 266 px each.
			if (nColNum <= 0 || nColNum > 3) {
				nColNum = 3;
			}
			colWidth = (AppManager.getInstance().GetWidth() - firstColWidth) / nColNum;
			for (ColumnInfo colInfo : mColInfoList) {
				colInfo.width = colWidth;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setCellHeight(int nHeight){
		mCellHeight = nHeight;
	}

	/**
	 * Called for every returned row. The click listener is set again with the current position,
	 * because recycled rows change position.
	 */
	private void bindRow(View convertView, final int position) {
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRowClicked(position);
			}
		});
		RowHolder holder = (RowHolder)convertView.getTag();
		
		if (holder != null) {
			holder.nameView.setTextColor(mTxtClr_Zqmc);
			holder.codeView.setTextColor(mTxtClr_Zqdm);
			com.syvitix.javaControlV2.tdxZdyHVScrollView.ItemViewProvider content = holder.contentHolder;
			// Fills this row's data cells, then aligns the row's horizontal scroller with the
			// shared scroll offset so every row shows the same columns.
			content.getItemView(position);
			scrollView.syncScrollPosition((ObservableHorizontalScrollView) convertView
					.findViewById(4113));

			final ZxgStockInfo zxgInfoItem = rowList.get(position);
			// Goes through rowMap by key to reach the stock's mapped object; a missing key leaves
			// the name and code cells unfilled.
			final ZxgStockInfo theZxgInfo = rowMap.get(zxgInfoItem.getKey());
			if (theZxgInfo == null) {
				return;
			}
			if (tagSpan == null) {
				tagSpan = new SpannableString("T");
				DynamicDrawableSpan drawableSpan = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
					@Override
					public Drawable getDrawable() {
						Drawable drawable = AppManager.getInstance().getDrawable("zxg_t");
						// Bounds are left 0, top -12*scaleY, right and bottom 9*scaleY, so with
						// scaleY 2 they are (0,-24,18,18) and the icon rises above the baseline.
						drawable.setBounds(0, -(int) (12 * AppManager.getInstance().getScaleY()),
								(int) (AppManager.getInstance().getScaleY() * 9),
								(int) (AppManager.getInstance().getScaleY() * 9));
						return drawable;
					}
				};
				tagSpan.setSpan(drawableSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			holder.nameView.setText(theZxgInfo.name);
			holder.nameView.setTextSize(scaleTextSize(theZxgInfo.name, nameTextSize));
			// quoteUpdater comes from HqModule.zxgManager and may be null.
			boolean bIsSelfPrice = quoteUpdater != null && quoteUpdater.hasZxgStock(theZxgInfo);
			if (bIsSelfPrice && tagSpan != null) {
				holder.nameView.append(tagSpan);
			}
			holder.codeView.setText(theZxgInfo.code);
			if (quoteUpdater != null && quoteUpdater.hasOtherStock(theZxgInfo)) {
				holder.codeView.addImage("zxg_rp");
			}
			// US stocks get only their market image; every other stock is checked against the
			// index, A/H table and flag-bit images.
			if (MarketUtil.isUsStockType(theZxgInfo.setCode)) {
				holder.codeView.addImage("img_zxg_us");
			} else {
				if (MarketUtil.isIndexType(theZxgInfo.setCode)) {
					holder.codeView.addImage("img_zxg_hk");
				}
				if (AHStockTable.getInstance(mContext).containsStock(theZxgInfo.setCode, theZxgInfo.code)) {
					holder.codeView.addImage("img_zxg_ah");
				}
				// Bits select images: 2 gives rzrq, 4 or 8 (or an HK-connect setcode) give ggt,
				// 512 or 1024 give qq, 256 gives xg and 2048 gives cxg; a flag of "10" (8|2) adds
				// rzrq and ggt.
				int nFlag = NumberParser.parseInt(theZxgInfo.flag);
				if ((nFlag & 2) != 0) {
					holder.codeView.addImage("img_zxg_rzrq");
				}
				if (MarketUtil.isHkConnectType(theZxgInfo.setCode)
						|| (nFlag & 8) != 0 || (nFlag & 4) != 0) {
					holder.codeView.addImage("img_zxg_ggt");
				}
				if ((nFlag & 512) != 0 || (nFlag & 1024) != 0) {
					holder.codeView.addImage("img_zxg_qq");
				}
				if ((nFlag & 256) != 0 ) {
					holder.codeView.addImage("img_zxg_xg");
				}
				if ((nFlag & 2048) != 0 ) {
					holder.codeView.addImage("img_zxg_cxg");
				}
			}
		}

	}

	/**
	 * Display widths up to 4 keep the size; 5, 6 and 7 scale it to 86%, 75% and 65%, and anything
	 * wider to 55%, so 16 at width 6 becomes 12.
	 */
	private float scaleTextSize(String szTxt, float initSize) {
		if (5 == MarketUtil.getDisplayWidth(szTxt)) {
			initSize = initSize * 0.86f;
		} else if (6 == MarketUtil.getDisplayWidth(szTxt)) {
			initSize = initSize * 0.75f;
		} else if (7 == MarketUtil.getDisplayWidth(szTxt)) {
			initSize = initSize * 0.65f;
		} else if (7 < MarketUtil.getDisplayWidth(szTxt)) {
			initSize = initSize * 0.55f;
		}
		return initSize;
	}

	/**
	 * Sends the whole list and the clicked index in a GGVIEW message; the message is built even
	 * when no listener is set.
	 */
	private void onRowClicked(int position) {
		JsonMessage theMsgCallBack = new JsonMessage("GGVIEW");
		theMsgCallBack.addArrayParam(buildCodeListJson());
		theMsgCallBack.addIntParam(position);
		if (clickListener != null) {
			clickListener.onCodeSelected(theMsgCallBack.getJson());
		}
	}
	
	/**
	 * Follows rowList order. If a put fails, the partly filled object is still added, so the
	 * positions stay in step with the clicked index.
	 */
	private JSONArray buildCodeListJson(){
		JSONArray theJsonCodeInfo = new JSONArray();
		int nNum = rowList.size();
		for(int i = 0; i < nNum; i++)
		{
			ZxgStockInfo theZxgInfo = rowList.get(i);
			JSONObject theJson = new JSONObject();
			try {
				theJson.put("zqdm", theZxgInfo.code);
				theJson.put("ZQNAME", theZxgInfo.name);
				theJson.put("setcode", theZxgInfo.setCode);
				theJson.put("target", 0);
				theJson.put("BEFROM", "最近浏览");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			theJsonCodeInfo.put(theJson);
		}
		return theJsonCodeInfo;
	}
	
	private void onRowLongClick(View view, int position){
		
	}

	/**
	 * Stored as the tag of each row getView builds, so bindRow can reach the row's views without
	 * searching for them.
	 */
	public static class RowHolder {
		ActionTextView nameView;
		tdxZdyTextView codeView;
		com.syvitix.javaControlV2.tdxZdyHVScrollView.ItemViewProvider contentHolder;
	}

	/**
	 * Replaces any earlier listener; null stops click callbacks.
	 */
	public void setClickListener(ClickListener listener) {
		clickListener = listener;
	}
}
