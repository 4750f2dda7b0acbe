/*
 * Shows a paged, sortable stock grid: a fixed first column with name and code, and value columns
 * that scroll sideways under clickable sort headers. Column setup comes from JSON through
 * setColumnInfoJson or setColumnInfoArray; initView then builds the views once and asks the
 * PageRequestListener for the first page. onDataReceived stores each returned row under its
 * absolute index in rowDataMap and refreshes the adapter, which reports totalRowCount rows and
 * shows "--" where no data has arrived. Scrolling and header clicks move or reset requestStart and
 * request a new range with the current sort column and direction, while a tip view shows the
 * scroll position.
 */
package com.syvitix.DGView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControlV2.ObservableHorizontalScrollView;
import com.syvitix.javaControlV2.tdxZdyHVScrollView;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.zxgListView.ColumnInfo;
import com.syvitix.zxgListView.ZxgStockInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Not a View itself: the owner adds the FrameLayout returned by GetShowView, and every header, row
 * and tip view lives inside it.
 */
public class DgColumnView {

	protected Context mContext;
	
	private FrameLayout rootLayout;
	private LinearLayout.LayoutParams firstColParams;
	private tdxZdyTextView tipView;

	// 可变参数
	private ArrayList<ColumnInfo> mColInfoList;
	private tdxZdyTextView headerTitleView;
	
	/**
	 * The constructor replaces these defaults with ThemeManager grid colors through
	 * LoadXtColorSet.
	 */
	private int mTxtClr_Zqdm = Color.rgb(121, 121, 121);
	private int mTxtClr_Zqmc = Color.rgb(98, 98, 98);
	private int mTxtClr_Up = Color.rgb(0xFF, 0x3D, 0x3D);
	private int mTxtClr_Down = Color.rgb(0x28, 0xC3, 0x75);
	private int mTxtClr_Level = Color.rgb(98, 98, 98);
	private int CLR_LISTHEADBKG = Color.rgb(129, 178, 226);
	private int CLR_LISTHEADTXT = 0xFFFFFFFF;
	private int mBkgColor = 0xFFFFFFFF;
	private int mFgxColor = 0xFFFFFFFF;
	private int transparentTop = Color.argb(0, 0, 0, 0),transparentBottom = Color.argb(0, 0, 0, 0);
	private int mBackColor_sel;
	
	/**
	 * Filled by LoadXtFontAndEdgeSet; fillRowData uses priceTextSizeScaled only for column 9001
	 * and priceTextSize for every other value column.
	 */
	private FontScaleManager.FontInfo headFont;
	private float priceTextSize;
	private float priceTextSizeScaled;
	private float nameTextSize;
	private FontScaleManager.FontInfo codeTextSize;


	/**
	 * Replaced in the constructor by the scaled pixel value of 140.
	 */
	private int firstColWidth = 100;

	/**
	 * Width of each scrolling column: a third of the space right of the first column, or a half or
	 * the whole of it once column info holds two or one columns.
	 */
	private int colWidth;
	/**
	 * Unscaled value; it is passed through toScaledPixel for the header strip and the first
	 * column's height.
	 */
	private float rowHeight = 45;
	private int rowSpace = 0;
	private float edgeMargin;
	private float contentWidth;


	/**
	 * Row count the adapter reports; it can exceed the rows loaded so far, and missing rows show
	 * placeholders.
	 */
	private int totalRowCount = 0;
	private tdxZdyHVScrollView scrollView;
	private tdxZdyHVScrollView.CustomListView listView;

	/**
	 * The name line of each first-column cell gets 60% of this height.
	 */
	private int mCellHeight = 50;
	/**
	 * Start index of the last requested range; an idle scroll requests again only when
	 * currentFirstPos is more than 5 rows away from it.
	 */
	private int requestStart = 0;
	/**
	 * First visible position minus 15, floored at 0, so a request starts a little above the
	 * viewport; first visible 40 gives 25.
	 */
	private int currentFirstPos = 0;

	private int pageSize = 50;
	/**
	 * A negative value means no sort column yet, which lets setColumnInfoJson take DefaultColId.
	 */
	private int sortColId = -1; // 使用服务器默认排序字段id
	/**
	 * 1 shows a down arrow and any other value an up arrow; header clicks negate it and the name
	 * header sets it to 0.
	 */
	private int mSortType = 1; // 默认降序

	// flags
	private boolean isScrolling = false;
	private boolean columnScrollEnabled = true;
	private boolean sortEnabled = true;

	/**
	 * May stay null; every call site checks before calling it.
	 */
	private PageRequestListener requestListener;
	
	private RowAdapter rowAdapter;
	
	// 儲存鎖定列標籤
	private ArrayList<ActionTextView> headerTexts;
	
	// 儲存顯示資料
	private SparseArray<ZxgStockInfo> rowDataMap;
	
	/**
	 * Fonts load before colors here, and LoadXtFontAndEdgeSet also sets firstColWidth and
	 * colWidth, which the column-info setters then use.
	 */
	public DgColumnView(Context context) {
		super();
		mContext = context;
		mColInfoList = new ArrayList<ColumnInfo>();
		headerTexts = new ArrayList<ActionTextView>();
		rowDataMap = new SparseArray<ZxgStockInfo>();
		// The root exists from the start so that the owner view can show it; initView fills it.
		rootLayout = new FrameLayout(mContext);
		LoadXtFontAndEdgeSet();//加载主题
		LoadXtColorSet();//加载颜色
	}

	/**
	 * This builds the list once: a later call returns at once. Column info must be set beforehand.
	 * With an empty column list, rootLayout stays empty and a later call builds it.
	 */
	public void initView() {
		// Once the grid exists, later calls do nothing, so views and listeners are created only
		// once.
		if (scrollView != null) {
			return;
		}
		if (mColInfoList == null) {
			return;
		}

		firstColParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// With no columns scrollView stays null, so a later call after column info arrives still
		// builds the grid.
		if (mColInfoList.size() == 0) {
			return;
		}
		
		FrameLayout.LayoutParams lp_list = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		scrollView = new tdxZdyHVScrollView(mContext);
		scrollView.setCanScroll(columnScrollEnabled);
		scrollView.setOtherColumnWidth(colWidth);
		scrollView.setItemColors(mBkgColor, mBackColor_sel);
		// The first column is firstColWidth wide and as tall as the scaled rowHeight.
		LinearLayout.LayoutParams lp_firstCol = new LinearLayout.LayoutParams(firstColWidth, AppManager.getInstance().toScaledPixel(rowHeight));
		scrollView.setFirstColumnParams(lp_firstCol);
		scrollView.setItemHeight(AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getZXGridFontSize("Height")));
		scrollView.setScrollStateListener(new com.syvitix.javaControlV2.tdxZdyHVScrollView.ScrollStateListener() {
			
		});

		headerTitleView = new tdxZdyTextView(mContext);
		headerTitleView.setTextColor(CLR_LISTHEADTXT);
		headerTitleView.setSkipClickStyle(true);
		headerTitleView.setTextSize(AppManager.getInstance().scaleFontSize43Info(headFont));
		headerTitleView.setTextAlign(257);
		headerTitleView.setPaddingRect(AppManager.getInstance().toScaledPixel(30), 0, 0, 0);
		headerTitleView.setText(AppManager.getInstance().convertToTraditional("名称"));
		// Sorts by column id 0 with sort type 0, clears the arrow from every header by passing -1,
		// jumps back to the top and requests from row 0.
		headerTitleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
        		if (sortEnabled) {
					sortColId = 0; 
					mSortType = 0;
					updateSortHeader(-1);
					listView.setSelection(0);
					requestStart = 0;
					if (requestListener != null) {
						requestListener.onRangeRequested(requestStart, pageSize, sortColId, mSortType);
					}
        		}
			}
		});

		// The factory builds the column header row when asked for position -1; its cells come from
		// mColInfoList.
		View showView = scrollView.createLayout(headerTitleView, new HeaderRowFactory());
		View firstRowView = showView.findViewById(4114);
		firstRowView.setBackgroundColor(CLR_LISTHEADBKG);
		listView = (tdxZdyHVScrollView.CustomListView) showView.findViewById(4115);
		// Rows are split by one-pixel dividers in the theme's divide color.
		listView.setDivider(new ColorDrawable(mFgxColor));
		listView.setSelector(android.R.color.transparent);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(1);
		listView.setFadingEdgeLength(0);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Requests only after a real scroll that ends far enough away: with
					// requestStart 0 and the list stopping at first visible 40, currentFirstPos is
					// 25, the gap 25 exceeds 5, and rows from 25 are requested. Stopping at first
					// visible 18 gives 3, no request, and isScrolling stays true so the next idle
					// state checks again.
					if (isScrolling) {
						if (Math.abs(currentFirstPos - requestStart) > 5) {
							isScrolling = false;
							requestStart = currentFirstPos;
							
							if (requestListener != null) {
								requestListener.onRangeRequested(requestStart, pageSize, sortColId, mSortType);
							}
						}
					}
					// Clearing a pending message first restarts the delay, so the tip hides one
					// second after the last idle state.
					mLocalHandler.removeMessages(TIP_SHOWHIDE_FLAG);
					mLocalHandler.sendEmptyMessageDelayed(TIP_SHOWHIDE_FLAG, 1000);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					isScrolling = true;
					// While dragging or flinging the hide is cancelled, and the tip appears only
					// once onScroll has given it text.
					mLocalHandler.removeMessages(TIP_SHOWHIDE_FLAG);
					if(tipView!= null && !tipView.isShown() && !tipView.getText().toString().isEmpty()) {
						tipView.setVisibility(View.VISIBLE);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				currentFirstPos = firstVisibleItem - 15;
				if (currentFirstPos < 0)
					currentFirstPos = 0;
				// Shows the last visible row over the total: first visible 10 with 12 rows visible
				// and 300 in all gives "22/300".
				if (tipView != null && totalItemCount != 0)
					tipView.setText(String.format("%d/%d", firstVisibleItem+visibleItemCount, totalItemCount));
			}
		});

		LinearLayout.LayoutParams lp_firstRow = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(rowHeight));
		firstRowView.setLayoutParams(lp_firstRow);
		scrollView.setOtherColumnWidth(colWidth);
		rowAdapter = new RowAdapter();
		scrollView.setAdapter(rowAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row with no stored data, or with data outside the last received range, only
				// shows a toast; with recStart 50 and recCount 50, rows 50 to 99 reach
				// onRowClicked.
				if(rowDataMap.get(position)==null) {
					AppManager.getInstance().ToastTs("正在请求数据，请稍后...");
				}else {
					if( (position>=recStart) && (position<(recStart+recCount)) ) {
						if (requestListener != null) {
							requestListener.onRowClicked(rowDataMap, recStart, recCount, position);
						}
					}else {
						AppManager.getInstance().ToastTs("正在请求数据，请稍后...");
					}
				}
				
			}
		});

		rootLayout.setBackgroundColor(mBkgColor);
		rootLayout.addView(showView, lp_list);
		

		// Asks for the first page with the current sort state as soon as the grid is built.
		if (requestListener != null) {
			requestListener.onRangeRequested(requestStart, pageSize, sortColId, mSortType);
		}
		
		// The tip is added after the list so it is drawn above it, centred at the bottom with a
		// scaled margin of 10.
		FrameLayout.LayoutParams LP_Tip = new FrameLayout.LayoutParams(
				AppManager.getInstance().toScaledPixel(100),
				AppManager.getInstance().toScaledPixel(30));
		LP_Tip.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM; 
		LP_Tip.bottomMargin = AppManager.getInstance().toScaledPixel(10);
		tipView = new tdxZdyTextView(mContext);
		tipView.setTextColor(Color.WHITE);
		tipView.setTextAlign(4352);
		tipView.setTextSize(AppManager.getInstance().scaleFontSize43(30));
		tipView.setText("");
		tipView.setVisibility(View.INVISIBLE);
		tipView.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_dgtip"));
		rootLayout.addView(tipView,LP_Tip);
	}
	
	private static final int TIP_SHOWHIDE_FLAG = 1;
	/**
	 * Handles only TIP_SHOWHIDE_FLAG, which hides the tip; this Handler uses the Looper of the
	 * thread that creates the object.
	 */
	private Handler mLocalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case TIP_SHOWHIDE_FLAG:
				if(tipView != null) tipView.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};

	public void setColumnScrollEnabled(boolean bFlag) {
		// The flag is kept so that initView applies it when the grid is built later.
		columnScrollEnabled = bFlag;

		if (scrollView != null) {
			scrollView.setCanScroll(bFlag);
		}
	}

	public void disableSort(boolean bFlag) {
		// The flag is inverted: disableSort(true) turns sorting off, and only the name header's
		// click handler reads sortEnabled.
		sortEnabled = !bFlag;
	}

	protected void LoadXtColorSet() {
		mTxtClr_Zqdm = ThemeManager.getInstance().getGridColor("CodeColor");// 代码颜色1
		mTxtClr_Zqmc = ThemeManager.getInstance().getGridColor("NameColor");// 名称颜色2
		mTxtClr_Up = ThemeManager.getInstance().getGridColor("Up");// 涨颜色
		mTxtClr_Down = ThemeManager.getInstance().getGridColor("Down");// 跌颜色
		mTxtClr_Level = ThemeManager.getInstance().getGridColor("Level");// 平
		CLR_LISTHEADBKG = ThemeManager.getInstance().getGridHeadColor("BackColor");
		CLR_LISTHEADTXT = ThemeManager.getInstance().getGridHeadColor("TxtColor");
		mBkgColor = ThemeManager.getInstance().getGridColor("BackColor");
		mFgxColor = ThemeManager.getInstance().getGridColor("DivideColor");
		mBackColor_sel = ThemeManager.getInstance().getGridColor("BackColor_Sel");
	}

	/**
	 * Reads sizes from FontScaleManager; colWidth starts as a third of the width right of the
	 * first column, so a width of 1080 and a firstColWidth of 280 give 266 after integer division,
	 * and contentWidth is firstColWidth minus edgeMargin.
	 */
	protected void LoadXtFontAndEdgeSet() {
		rowHeight = FontScaleManager.getInstance().getSCGridHeadFontSize("Height");
		headFont  = FontScaleManager.getInstance().getSCGridHeadFontInfo("Font");

		priceTextSize = AppManager.getInstance().scaleDpFontSize43Info(FontScaleManager.getInstance().getSCGridFontInfo("FontPrice"));
		priceTextSizeScaled = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSCGridFontInfo("FontPrice"));
		nameTextSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSCGridFontInfo("Font"));
		
		codeTextSize = FontScaleManager.getInstance().getSCGridFontInfo("FontCode");
		rowSpace = (int) (FontScaleManager.getInstance().getSCGridFontSize("Space") * AppManager.getInstance().getScaleY());
		edgeMargin = FontScaleManager.getInstance().getSCGridFontSize("Edge") * AppManager.getInstance().getScaleX();

		//FirstColumn
		firstColWidth = AppManager.getInstance().toScaledPixel(140);
		//OtherColumn
		colWidth = (AppManager.getInstance().GetWidth() - firstColWidth)/3;
		//content Width
		contentWidth = firstColWidth - edgeMargin;
		
		mCellHeight = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getSCGridFontSize("Height"));
	}
	

	
	/**********************************************
	 * 获取显示界面
	 ***********************************************/
	public View GetShowView() {
		// Returns the same root before and after initView; it stays empty until the grid is built.
		return rootLayout;
	}

	/**********************************************
	 * 设置总行数
	 ***********************************************/
	public void setTotalRowCount(int nNum) {
		
		// Call this after initView has built the grid, because scrollView is used directly; fast
		// scrolling turns on above 100 rows.
		totalRowCount = nNum;
		if (totalRowCount > 100) {
			scrollView.setFastScrollEnabled(true);
		} else {
			scrollView.setFastScrollEnabled(false);
		}
		if(rowAdapter !=null) {
			rowAdapter.notifyDataSetChanged();
		}
	}
	/**********************************************
	 * 接收到数据通知
	 ***********************************************/
	public void onDataReceived(int nReqNo, String strData) {
		// Remembers whether the map was empty, so the tip flashes for one second on the first
		// batch.
		boolean bFirstRecData  = false;
		try {
			if(rowDataMap.size() == 0) bFirstRecData = true;
			
			// strData is a JSON array whose entries are JSON object strings; entry i goes to row
			// nReqNo + i, so nReqNo 50 with 20 entries fills rows 50 to 69 and sets recStart 50
			// and recCount 20.
			JSONArray theJsonArray = new JSONArray(strData);
			int nRecNum = theJsonArray.length();
			recStart = nReqNo;
			recCount = nRecNum;
			
			for (int i = 0; i < nRecNum; i++) {
				String theZxgInfoStr = theJsonArray.getString(i);
				JSONObject theZxgInfoJson = new JSONObject(theZxgInfoStr);
				ZxgStockInfo theStkInfo = rowDataMap.get(nReqNo + i);
				Boolean bFisrtRec = false;
				// Only new rows are added to the map; existing objects are updated in place by
				// update.
				if(theStkInfo == null){
					theStkInfo = new ZxgStockInfo();
					bFisrtRec = true;
				}
				theStkInfo.update(theZxgInfoJson, true);
				if(bFisrtRec) rowDataMap.put(nReqNo + i, theStkInfo);
			}
			if(rowAdapter !=null) {
				rowAdapter.notifyDataSetChanged();
			}
			
			if(bFirstRecData)  {
				tipView.setVisibility(View.VISIBLE);
				mLocalHandler.removeMessages(TIP_SHOWHIDE_FLAG);
				mLocalHandler.sendEmptyMessageDelayed(TIP_SHOWHIDE_FLAG, 1000);
			}
		} catch (JSONException e) {
			// On malformed input the error is printed, and rows parsed before it stay in the map.
			e.printStackTrace();
		}	
	}
	
	/**
	 * Last received range; row clicks outside it only show a toast.
	 */
	public int recStart = 0;
	public int recCount = 0;
	
	public void setRecRange(int nStartNo, int RecNum) {
		// Changes the clickable range without touching stored rows.
		recStart = nStartNo;
		recCount = RecNum;
	}

	public void putRowData(int nIndex, ZxgStockInfo theHQGGInfo) {
		// Negative indexes and null rows are ignored; an existing entry is replaced, and the
		// adapter is not refreshed.
		if(nIndex<0 || theHQGGInfo==null || rowDataMap==null) return;
		rowDataMap.put(nIndex, theHQGGInfo);
	}
	
	/**********************************************
	 * 设置排序字段id
	 ***********************************************/
	public void setSortColumn(int nColType) {
		// Only stores the id; nothing is requested and the header arrows stay as they are until
		// the header is rebuilt.
		sortColId = nColType;
	}
	
	public void setSortType(int nSortType) {
		mSortType = nSortType;
	}

	/**********************************************
	 * 添加列配置信息JSON
	 ***********************************************/
	public void setColumnInfoJson(String strColInfo) {
		// Expects an object with an "Item" array and "DefaultColId"; items that parseObject
		// rejects are skipped. The old list is cleared only after "Item" is found, and
		// DefaultColId applies only while no sort column is set.
		if (strColInfo == null) return;
		if (strColInfo == null) return;
		try {
			JSONObject theJsonColInfo = new JSONObject(strColInfo);
			JSONArray theItemArray = theJsonColInfo.getJSONArray("Item");
			mColInfoList.clear();
			for(int i = 0; i < theItemArray.length(); i++) {
				String theItemJson = theItemArray.getString(i);
				ColumnInfo theColInfo = new ColumnInfo();
				if(theColInfo.parseObject(theItemJson,colWidth)) {
					mColInfoList.add(theColInfo);
				}
			}
			//显示默认排序
			int nDefaultColId = theJsonColInfo.getInt("DefaultColId");
			if(sortColId<0) {
				sortColId = nDefaultColId;
			}
			//计算列宽
			int nColNum = mColInfoList.size();
			if( (nColNum >0) && (nColNum < 3)  ) {
				colWidth = (AppManager.getInstance().GetWidth() - firstColWidth) / nColNum;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as setColumnInfoJson for a bare array, with no default sort column.
	 */
	public void setColumnInfoArray(String strColInfo) {
		if (strColInfo == null) return;
		if (strColInfo == null) return;
		try {
			JSONArray theItemArray = new JSONArray(strColInfo);
			mColInfoList.clear();
			for(int i = 0; i < theItemArray.length(); i++) {
				String theItemJson = theItemArray.getString(i);
				ColumnInfo theColInfo = new ColumnInfo();
				if(theColInfo.parseArray(theItemJson,colWidth)) {
					mColInfoList.add(theColInfo);
				}
			}
			//计算列宽
			int nColNum = mColInfoList.size();
			if( (nColNum >0) && (nColNum < 3)  ) {
				colWidth = (AppManager.getInstance().GetWidth() - firstColWidth) / nColNum;
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Recolors the fixed column, refills the scrolling cells for this position and aligns the
	 * row's horizontal scroller before setting the name and code.
	 */
	private void bindRow(View convertView, int position) {
	
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
								
			}
		};
		convertView.setOnClickListener(listener);
		
		RowHolder holder = (RowHolder) convertView.getTag();
		if (holder != null) {
			// 固定列着色
			holder.nameView.setTextColor(mTxtClr_Zqmc);
			holder.codeView.setTextColor(mTxtClr_Zqdm);

			// 其他列(滚动的部分)
			com.syvitix.javaControlV2.tdxZdyHVScrollView.ItemViewProvider content = holder.rowContent;

			// rowContent is this row's own HeaderRowFactory; a real position makes it refill its
			// cells from rowDataMap.
			content.getItemView(position);

			// 设置本行的滚动位置
			scrollView.syncScrollPosition((ObservableHorizontalScrollView) convertView.findViewById(4113));

			ZxgStockInfo theZxgInfo = rowDataMap.get(position);		
			if(theZxgInfo != null) {
				String szFixName;
				// A null name shows as empty, and a name that starts with either of the two fixed
				// prefixes is shown without it.
				if (theZxgInfo.name == null) {
					szFixName = "";
				}else if(theZxgInfo.name.indexOf("美股-") == 0) {
					szFixName = theZxgInfo.name.substring("美股-".length());
				}else if(theZxgInfo.name.indexOf("港股-") == 0) {
					szFixName = theZxgInfo.name.substring("港股-".length());
				}else {
					szFixName = theZxgInfo.name;
				}

				holder.nameView.setText(szFixName);
				adjustTextSize(holder.nameView, nameTextSize,0);
				holder.codeView.setText(theZxgInfo.code);
			}else {
				// The row's page has not arrived yet, so placeholders are shown.
				holder.nameView.setText("--");
				adjustTextSize(holder.nameView, nameTextSize,0);
				holder.codeView.setText("--");
			}
		}
	}

	/**
	 * Stored as each row's tag, so bindRow can reach the fixed-column views and the factory that
	 * fills the scrolling cells.
	 */
	public class RowHolder {
		public tdxZdyTextView nameView;
		public tdxZdyTextView codeView;
		public com.syvitix.javaControlV2.tdxZdyHVScrollView.ItemViewProvider rowContent;
	}

	/**
	 * One instance builds the header in initView and one more is made for each new row; every
	 * instance keeps its own lazily built rowView.
	 */
	private class HeaderRowFactory implements com.syvitix.javaControlV2.tdxZdyHVScrollView.ItemViewProvider {
		private View rowView;

		@Override
		public View getItemView(int pos) {
			int nColNum = mColInfoList.size();
			
			View view;
			if (pos == -1) {
				// 创建列标头
				LinearLayout theHeadLayout = new LinearLayout(mContext);
				view = theHeadLayout;
				theHeadLayout.setOrientation(LinearLayout.HORIZONTAL);
				// Rebuilding the header replaces the stored header views, so the newest header is
				// the one updateSortHeader marks.
				headerTexts.clear();
				ColumnInfo colInfo;
				int nInitIndex = -1;
				for (int i = 0; i < nColNum; i++) {
					colInfo = mColInfoList.get(i);
					// Index of the column matching the current sort id; it stays -1 when none
					// matches, and then no arrow is shown.
					if(colInfo.colId == sortColId) nInitIndex = i;//默认排序
					// 列标题
					ActionTextView conTV = new ActionTextView(mContext, 1);
					headerTexts.add(conTV);
					conTV.setTextSize(AppManager.getInstance().scaleFontSize43Info(headFont));
					conTV.setText(colInfo.name);
					conTV.setTextColor(CLR_LISTHEADTXT);
					conTV.setBackgroundDisabled(true);
					conTV.setPaddings(0, 0, AppManager.getInstance().toScaledPixel(10), 0);
					conTV.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL); 
					conTV.setTag(i);
					conTV.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// The tag holds the column index; it is checked against the current
							// list size before use.
							int nIndex = (Integer) view.getTag();
							if (nIndex < mColInfoList.size()) {
								ColumnInfo theColInfo = mColInfoList.get(nIndex);
								// Only column ids below 9001 can be sorted.
								if ( (theColInfo!=null) && (theColInfo.colId < 9001) ) {
									// A new column starts descending with type 1, and clicking the
									// same column again negates the type, 1 to -1 and back.
									if (sortColId != theColInfo.colId) {
										sortColId = theColInfo.colId;
										mSortType = 1;
									} else {
										mSortType = -mSortType;// 点击排序时排序规则随之改变
									}
									listView.setSelection(0);
									requestStart = 0;
									updateSortHeader(nIndex);
									if (requestListener != null) {
										requestListener.onRangeRequested(requestStart, pageSize, sortColId, mSortType);
									}
								}
							}
						}
					});
					
					LinearLayout.LayoutParams lp_con = new LinearLayout.LayoutParams(colWidth, LayoutParams.MATCH_PARENT);
					lp_con.gravity = Gravity.CENTER_VERTICAL;
					theHeadLayout.addView(conTV, lp_con);
				}
				// 显示默认排序
				updateSortHeader(nInitIndex);
			}else {
				// Cell views are built once per factory and refilled for each position.
				if (rowView == null) {
					rowView = createRowView();
				}
				fillRowData(pos);
				view = rowView;
			}
			
			return view;
		}

		
		private View createRowView() {
			LinearLayout.LayoutParams lp_con = new LinearLayout.LayoutParams(colWidth,
					LayoutParams.MATCH_PARENT);
			lp_con.gravity = Gravity.CENTER_VERTICAL;

			LinearLayout hvLayout = new LinearLayout(mContext);
			hvLayout.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < mColInfoList.size(); ++i) {
				tdxZdyTextView conTV = new tdxZdyTextView(mContext);
				conTV.setSkipClickStyle(true);
				// Each cell is tagged with its column id so fillRowData can find it with
				// findViewWithTag.
				conTV.setTag(mColInfoList.get(i).colId);
				conTV.setTextAlign(272);
				
				hvLayout.addView(conTV, lp_con);
			}
			return hvLayout;
		}

		private void fillRowData(int pos) {
			// Text and color come from getColumn(colId) for each column; a row with no data shows
			// "--" in the level color.
			ZxgStockInfo hqggInfo = rowDataMap.get(pos);
			for (int i = 0; i < mColInfoList.size(); i++) {
				int colId = mColInfoList.get(i).colId;
				tdxZdyTextView conTV = (tdxZdyTextView) rowView.findViewWithTag(colId);
				if(hqggInfo!=null) {
					conTV.setText(hqggInfo.getColumn(colId).text);
					if (colId == 9001) {
						adjustTextSize(conTV, priceTextSizeScaled, colId);
					} else {	
						adjustTextSize(conTV, priceTextSize, colId);
					}
					conTV.setTextColor(hqggInfo.getColumn(colId).color);
				}else {
					conTV.setText("--");
					conTV.setTextColor(mTxtClr_Level);
				}
			}
			
		}
	}

	
	/**********************************************
	 * 高亮显示排序标头
	 ***********************************************/
	protected void updateSortHeader(int nColNo) {
		// An index of -1, or one outside the list, removes the arrow from every header; a type of
		// 1 shows a down arrow and anything else, including 0, an up arrow, colored red by a span.
		if(mColInfoList != null) {
			int nColNum = mColInfoList.size();
			for (int i = 0; i < nColNum; i++) {
				ActionTextView theTxt = headerTexts.get(i);
				
				ColumnInfo colInfo = mColInfoList.get(i);
				if (i == nColNo) {
					String szFlag;
					if (mSortType == 1) {
						szFlag = "↓";
					} else {
						szFlag = "↑";
					}
					String szCont = colInfo.name + szFlag;
					int bstart = szCont.indexOf(szFlag);
					int bend = bstart + szFlag.length();
					SpannableStringBuilder style = new SpannableStringBuilder(szCont);
					style.setSpan(new ForegroundColorSpan(Color.RED), bstart, bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					theTxt.setText(style);
				} else {
					theTxt.setText(colInfo.name);
				}
			}
		}
	}

	/**
	 * The count comes from totalRowCount, not from loaded data; getItem and getItemId are not used
	 * and return null and 0.
	 */
	protected class RowAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return totalRowCount;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A recycled row only takes its new position, and while CustomListView is measuring,
			// binding is skipped.
			if (convertView instanceof com.syvitix.javaControlV2.tdxZdyHVScrollView.RowLayout) {
				com.syvitix.javaControlV2.tdxZdyHVScrollView.RowLayout rl = (com.syvitix.javaControlV2.tdxZdyHVScrollView.RowLayout) convertView;
				rl.setItemPosition(position);
				if (parent instanceof ListView) {
					ListView lv = (ListView) parent;
					if (((tdxZdyHVScrollView.CustomListView) lv).getOnMeasure())
						// 如果正在onMeasure中，直接跳过下面的绑定过程
						return convertView;
				}

			} else if (convertView == null || (convertView != null && !((tdxZdyHVScrollView.CustomListView) parent).getOnMeasure())) {
				// convertView为空或不在onMeasure中时，重新创建行视图
				RowHolder holder = new RowHolder();
				
				HeaderRowFactory content = new HeaderRowFactory();

				LinearLayout firstColLayout = new LinearLayout(mContext);
				firstColLayout.setOrientation(LinearLayout.VERTICAL);
				// The name takes 60% of mCellHeight and the code fills the rest, pulled up by
				// rowSpace through a negative top margin; with mCellHeight 100 the name line is 60
				// high.
				LinearLayout.LayoutParams lp_mc = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(mCellHeight*0.6f));
				LinearLayout.LayoutParams lp_dm = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				lp_dm.topMargin = -rowSpace;
				lp_dm.leftMargin = lp_mc.leftMargin = (int) edgeMargin;

				tdxZdyTextView zqmcTV = new tdxZdyTextView(mContext);
				zqmcTV.setSkipClickStyle(true);
				zqmcTV.setPaddingSymmetric(0, 0);
				zqmcTV.setTextSize(nameTextSize);
				zqmcTV.setTextColor(mTxtClr_Zqmc);
				zqmcTV.setLayoutParams(lp_mc);
				zqmcTV.setTextAlign(1048577);
				

				tdxZdyTextView zqdmTV = new tdxZdyTextView(mContext);
				zqdmTV.setTextColor(mTxtClr_Zqdm);
				zqdmTV.setPaddingSymmetric(0, AppManager.getInstance().toScaledPixel(5));
				zqdmTV.setTextAlign(65537);
				zqdmTV.setTextSize(AppManager.getInstance().scaleDpFontSize43Info(codeTextSize));
				zqdmTV.setLayoutParams(lp_dm);
				
				firstColLayout.addView(zqmcTV);
				firstColLayout.addView(zqdmTV);

				holder.codeView = zqdmTV;
				holder.nameView = zqmcTV;
				holder.rowContent = content;
				
				// createRow joins the fixed column and the factory, and the holder is attached as
				// the row's tag for bindRow.
				convertView = scrollView.createRow(firstColLayout, content, position);
				convertView.setTag(holder);
			}
			bindRow(convertView, position);
			return convertView;
		}
	}

	// 自适应文字大小
	private void adjustTextSize(tdxZdyTextView itemTv, float initSize, int nColId) {
		
		String szTxt = itemTv.getText().toString();
		if((nColId== 9001) || (nColId==0)) {
			if (5 == MarketUtil.getDisplayWidth(szTxt)) {
				itemTv.setTextSize(initSize *0.86f);
			} else if (6 == MarketUtil.getDisplayWidth(szTxt) ) {
				itemTv.setTextSize(initSize *0.75f);
			} else if (7 == MarketUtil.getDisplayWidth(szTxt)) {
				itemTv.setTextSize(initSize *0.65f);
			} else if (7 < MarketUtil.getDisplayWidth(szTxt)) {
				itemTv.setTextSize(initSize *0.55f);
			} else {
				itemTv.setTextSize(initSize );
			}				
		} else {
			if(nColId== 14) {
				if (8 < MarketUtil.getDisplayWidth(szTxt)) {
					itemTv.setTextSize(initSize *0.85f);
				} else if (7 < MarketUtil.getDisplayWidth(szTxt)) {
					itemTv.setTextSize(initSize *0.9f);
				} else {
					itemTv.setTextSize(initSize );
				}
			} else {
				itemTv.setTextSize(initSize );
			}
		}
	}

	
	
/**********************************************
 * 请求数据通知
 ***********************************************/
	public interface PageRequestListener {
		/**
		 * onDataReceived stores rows from its nReqNo argument, so replies should pass back the
		 * requestStart given here.
		 */
		public void onRangeRequested(int requestStart, int requestCount, int sortColId, int sortType);
		public void onRowClicked(SparseArray<ZxgStockInfo> theRowData, int recStart, int recCount, int nSelect);
	}
	/**
	 * Set this before initView so the listener receives the first page request.
	 */
	public void setRequestListener(PageRequestListener l) {
		requestListener = l;
	}

}
