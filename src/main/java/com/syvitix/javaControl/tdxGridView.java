/*
 * Builds a table widget from a header row and an XListView, with each row split into fixed leading
 * cells and horizontally scrolling cells, and hands cell content, clicks and paging requests to
 * native code through the integer handle mNativePtr. The header and each inflated row register a
 * ScrollSyncListener with one shared ScrollObserver. A scroll broadcast through
 * NotifyOnScrollChanged then moves every registered view except the one recorded by
 * SetBeginningScrollView as the initiator. Column counts and widths should be set before rows are
 * inflated, because getView builds cells only when it inflates a new row. When more than three
 * scrolling columns exist, ScrollAlignRunnable waits for a horizontal scroll to settle and then
 * snaps it to a column boundary.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh and load-more callbacks from XListView go to native requests, and touch-down
 * events from scrolling cells arrive through GridCellListener.
 */
public class tdxGridView implements XListView.OnXListViewListener,
		com.syvitix.javaControl.GridCellListener {
	/**
	 * 滚动后滚动状态延时定时器处理消息 识别是否滚动结束
	 */
	private Handler mScrollWatchHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_STOPSCROLL:
				// 滚动结束
				if (mLastL != mCurPosL) // 滚动位置发生改变
				{
					NotifyStopSrolling();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * ScrollAlignRunnable sets mScrollMode to SCROLLING while it polls and back to IDLE once it
	 * has snapped the view.
	 */
	public static final int SCROLL_MODE_IDLE = 16;
	public static final int SCROLL_MODE_SCROLLING = 17;

	private static final int MSG_STOPSCROLL = 1;

	/**
	 * mLP_Col has exactly this many entries and SetGridColNum clamps the column count to it, so
	 * every column index in use has layout params.
	 */
	private static final int MAX_COLNUM = 32;
	// 列表头行高
	private static float mEdge_ListHeadHeight = 50.5f;
	// 列表行高
	private static float mEdge_ListRowHeight = 70f;

	/**
	 * Root view inflated from the "gridview" layout, and the view callers add to their hierarchy
	 * through GetAddView.
	 */
	private RelativeLayout mLayout = null;
	private XListView mListView1 = null;

	
	// ListView的适配器
	private GridAdapter myAdapter = null;
	// 列表头
	private RelativeLayout mHead = null;

	/**
	 * Number of leading columns placed outside the horizontal scroll view.
	 */
	private int mFixColNum = 1;
	/**
	 * Rows that are not list items; getCount subtracts this, and getView passes position + 1 so
	 * that grid row 0 is the header.
	 */
	private int mFixRowNum = 1;

	// 总的列数
	private int mTotalColNum = 0;
	/**
	 * Includes the header row, so the default of 1 gives an empty list.
	 */
	private int mTotalRowNum = 1;

	// 关联地址1
	private int mNativePtr = 0;

	protected Context mContext = null;

	// 行高(默认70)
	int mCellHeight = 70;
	// 列宽(默认200)
	int mCellWidth = 200;

	/**
	 * Horizontal offset that getView applies to each row it returns, and that
	 * SetBeginningScrollView restores on the previous initiator.
	 */
	public int mCurPosL = 0;

	/**
	 * One LayoutParams object per column index, shared by the header cell and every row cell in
	 * that column, so changing a width here affects all those cells the next time they are laid
	 * out.
	 */
	private LinearLayout.LayoutParams mLP_Col[] = null;
	
	// 当前发起滚动的视图
	private tdxGridHScrollView mBeginingScrollVew = null;

	/**
	 * Passed to the header cells' SetCellInfo; its scrollView is the header's scroll view.
	 */
	private ViewHolder mHeadHolder; // 列表头的holder

	/**
	 * Holds one listener for the header plus one for each row the adapter has inflated.
	 */
	private com.syvitix.javaControl.ScrollObserver mScrollViewObserver = new com.syvitix.javaControl.ScrollObserver();

	/**
	 * Snapshot of mCurPosL taken at cell touch-down, compared with the current offset when
	 * MSG_STOPSCROLL is handled.
	 */
	private int mLastL = 0;

	/**
	 * Last posted ScrollAlignRunnable, kept so that SetBeginningScrollView can cancel it when
	 * another view starts scrolling.
	 */
	private Runnable mAlignSpaceCallBack;

	private int mScrollMode = SCROLL_MODE_IDLE;
	/**
	 * Integer.MAX_VALUE means no location has been recorded yet, so the first poll counts as
	 * movement and schedules another check.
	 */
	private int mLastLocation = Integer.MAX_VALUE;

	/**
	 * Snap step, copied from the first scrolling column's width in SetGridColNum; later width
	 * changes do not reach it until SetGridColNum runs again. The default of 1 keeps the division
	 * in ScrollAlignRunnable away from zero.
	 */
	private int mOtherColumnWidth = 1;

	/**
	 * True only when there are more than three scrolling columns; it gates snapping and the
	 * cancelling of pending alignment.
	 */
	private boolean mbCanHScoll = false;
	private tdxGridHScrollView mHeadSrcrollView;
	/**
	 * Header cell clicked most recently, redrawn on the next header click.
	 */
	private tdxGridCell mLastCkickCell;

	public tdxGridView(Context context, int nNativePtr) {
		// 加载xt配置好的大小
		LoadXtFontAndEdgeSet();
		// The row height comes from the configured edge size times the vertical scale; for example
		// 70 × 1.5 gives 105 px. getView applies it to both halves of each row.
		this.mCellHeight = (int) (mEdge_ListRowHeight * AppManager.getInstance().getScaleY());
		this.mContext = context;
		this.mNativePtr = nNativePtr;

		// Every column starts at the default width of 200 with match-parent height until
		// SetGridColWidth changes it.
		mLP_Col = new LinearLayout.LayoutParams[MAX_COLNUM];
		for (int i = 0; i < MAX_COLNUM; i++) {
			mLP_Col[i] = new LinearLayout.LayoutParams(mCellWidth,
					LinearLayout.LayoutParams.MATCH_PARENT);
		}

		LayoutInflater flater = LayoutInflater.from(mContext);
		mLayout = (RelativeLayout) flater.inflate(
				ResourceIdHelper.getLayoutId(mContext, "gridview"),
				null);
		mHead = (RelativeLayout) mLayout.findViewById(ResourceIdHelper
				.getViewId(mContext, "head"));
		mHead.setFocusable(true);
		mHead.setClickable(true);
		// 适配列头背景色
		mHead.setBackgroundColor(ThemeManager.getInstance().getGridHeadColor(
				"BackColor"));

		// Returning false leaves each touch unconsumed, so the view's own handling still runs.
		mHead.setOnTouchListener(new PassThroughTouchListener());
		mHead.getLayoutParams().height = (int) (mEdge_ListHeadHeight * AppManager.getInstance()
				.getScaleY());

		mHeadHolder = new ViewHolder();

		// 设置标题滚动条
		mHeadSrcrollView = (tdxGridHScrollView) mHead
				.findViewById(ResourceIdHelper.getViewId(mContext,
						"horizontalScrollView1"));
		// The header scroll view registers its own ScrollSyncListener so that it follows scrolls
		// started in any row.
		mHeadSrcrollView.setAsHeader();
		ScrollSyncListener theListener = new ScrollSyncListener(
				mHeadSrcrollView);
		AddOnScrollChangedListener(theListener);
		mHeadSrcrollView.setGridView(this);
		mHeadSrcrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		mHeadHolder.scrollView = mHeadSrcrollView;
		// 列表
		mListView1 = (XListView) mLayout.findViewById(ResourceIdHelper
				.getViewId(mContext, "listView1"));
		mListView1.setOnTouchListener(new PassThroughTouchListener());

		// 初始化适配器
		myAdapter = new GridAdapter(mContext, this, ResourceIdHelper
				.getLayoutId(mContext, "griditem"));
		// Pull refresh and load more stay off until SetLoadPreStat or SetLoadNextStat turns them
		// on.
		mListView1.setAdapter(myAdapter);
		mListView1.setPullRefreshEnable(false);
		mListView1.setPullLoadEnable(false);
		mListView1.setXListViewListener(this);
		mListView1.setHorizontalFadingEdgeEnabled(false);
		mListView1.setVerticalFadingEdgeEnabled(false);

		// 适配表格线颜色
		mListView1.setBackgroundColor(ThemeManager.getInstance().getGridColor(
				"DivideColor"));
		mListView1.setDivider(new ColorDrawable(ThemeManager.getInstance()
				.getGridColor("DivideColor")));
		mListView1.setDividerHeight(1);

		mListView1.setOnScrollListener(new XListView.OnXListViewScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onHeaderScrolled(View view) {
			}
		});

		RelativeLayout.LayoutParams LP_Head = (RelativeLayout.LayoutParams) mHead
				.getLayoutParams();
		// Header and list get the same scaled 5-unit right margin so that their columns stay lined
		// up.
		LP_Head.rightMargin = (int) (5 * AppManager.getInstance().getScaleX());

		RelativeLayout.LayoutParams LP_List = (RelativeLayout.LayoutParams) mListView1
				.getLayoutParams();
		LP_List.rightMargin = (int) (5 * AppManager.getInstance().getScaleX());

		// 适配表格颜色
		mLayout.setBackgroundColor(ThemeManager.getInstance().getGridColor(
				"BackColor"));

		// At this point mTotalColNum is 0, so only the single default fixed header cell is built;
		// SetGridColNum rebuilds the header later.
		CreateHeader();
	}

	// 加载xt配置好的大小
	private void LoadXtFontAndEdgeSet() {
		// 列表头行高
		mEdge_ListHeadHeight = FontScaleManager.getInstance().
				getSCGridHeadFontSize("Height");
		// 列表行高
		mEdge_ListRowHeight = FontScaleManager.getInstance().
				getSCGridFontSize("Height");
	}

	public void SetHeadBackGroud(String szPicName) {
		// A null picture name leaves the current background unchanged.
		if (szPicName != null) {
			mHead.setBackgroundDrawable(AppManager.getInstance()
					.getDrawable(szPicName));
		}
	}

	public void SetHeadBackColor(int nColor) {
		mHead.setBackgroundColor(nColor);
	}

	public View GetAddView() {
		return mLayout;
	}

	// 单元格按下
	@Override
	public void onGridCellTouchDown(ViewHolder theHold, int nRowNo, int nColNo) {
		// The offset is recorded before the row's scroll view is notified; a null holder or scroll
		// view skips only that notification.
		mLastL = mCurPosL;
		
		if (theHold != null && theHold.scrollView != null) theHold.scrollView.notifyTouchDown();

		mListView1.invalidate();
	}

	public void SetRelateNativePtr() {
		// Registers this object with native code under the stored handle.
		nativeRelateNativeCtrl(mNativePtr, this);
	}

	/**
	 * On each broadcast, every view except the initiator smooth-scrolls to the broadcast offset,
	 * since the initiator produced that offset itself.
	 */
	protected class ScrollSyncListener implements com.syvitix.javaControlV2.ObservableHorizontalScrollView.OnScrollChangedListener {
		tdxGridHScrollView scrollView;

		public ScrollSyncListener(tdxGridHScrollView scrollViewar) {
			scrollView = scrollViewar;
		}

		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			// With no initiator recorded, equals(null) is false, so every view follows.
			if (!(scrollView.equals(mBeginingScrollVew))) {
				scrollView.smoothScrollTo(l, t);
			}
		}
	}

	public void SetBeginningScrollView(tdxGridHScrollView theScrolliew) {

		// Pending alignment on the old initiator is cancelled before the switch, so it cannot snap
		// a view that no longer leads.
		if (mbCanHScoll && mBeginingScrollVew != null && mAlignSpaceCallBack != null) {
			mBeginingScrollVew.removeCallbacks(mAlignSpaceCallBack);
		}

		// Calling again with the current initiator changes nothing.
		if (mBeginingScrollVew == null || !mBeginingScrollVew.equals(theScrolliew)) {
			// Captured before the field is cleared so that the old view can still be repositioned.
			final tdxGridHScrollView theHScrollView = mBeginingScrollVew;
			if (mBeginingScrollVew != null) {

				mBeginingScrollVew.releaseScrolling();
				mBeginingScrollVew = null;

				// 终止动画
				theHScrollView.scrollTo(mCurPosL, 0);
				theHScrollView.smoothScrollTo(mCurPosL, 0);		
			}
			
			mBeginingScrollVew = theScrolliew; 
		}
	}

	class PassThroughTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			return false;
		}
	}

	/**
	 * Each native call takes mNativePtr as inst to identify the grid on the native side.
	 */
	private native void nativeRelateNativeCtrl(int inst, Object ctrl);

	private native void nativeOnclickItem(int rowNo, int inst);

	private native void nativeOnClickHeader(int colNo, int inst);

	private native void nativeReqPreData(int inst);

	private native void nativeReqMoreData(int inst);

	private native void nativeOnClickFixItem(int rowNo, int inst);

	// 显示类
	class ViewHolder {
		/**
		 * Cells are kept in column order; scrollCells.get(i) is column mFixColNum + i.
		 */
		tdxGridHScrollView scrollView;
		public List<tdxGridCell> scrollCells;
		public List<tdxGridCell> fixCells;
	}

	// 列表适配器
	public class GridAdapter extends BaseAdapter {

		private tdxGridView gridView = null;

		/**
		 * The holder of each newly inflated row is appended here.
		 */
		public List<ViewHolder> holders = new ArrayList<ViewHolder>();

		private int rowLayoutId;

		private LayoutInflater mInflater;

		private Context mContext = null;

		public GridAdapter(Context context, tdxGridView aGridView,
				int id_row_layout) {
			mContext = context;
			gridView = aGridView;
			rowLayoutId = id_row_layout;
			mInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			// For example, 21 total rows with one header row gives 20 list items.
			return mTotalRowNum - mFixRowNum;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parentView) {
			// Only recycled rows need an explicit invalidate, since freshly inflated cells draw
			// anyway.
			boolean bNeedRefresh = true;
			if (convertView == null) {
				bNeedRefresh = false;
				convertView = mInflater.inflate(rowLayoutId, null);

				ViewHolder holder = new ViewHolder();

				tdxGridHScrollView scrollView1 = (tdxGridHScrollView) convertView
						.findViewById(ResourceIdHelper.getViewId(mContext,
								"horizontalScrollView1"));

				scrollView1.setHorizontalFadingEdgeEnabled(false);
				scrollView1.setGridView(gridView);
				scrollView1.setRowIndex(position);

				scrollView1.setHeadScrollView(mHeadSrcrollView);
				LinearLayout aFixColLayout = (LinearLayout) convertView
						.findViewById(ResourceIdHelper.getViewId(mContext,
								"FixColLayout1"));
				LinearLayout aScrollColLayout = (LinearLayout) scrollView1
						.findViewById(ResourceIdHelper.getViewId(mContext,
								"ScrollColLayout1"));

				// 固定行高
				int gridHeight = mCellHeight;
				aFixColLayout.getLayoutParams().height = gridHeight;
				aScrollColLayout.getLayoutParams().height = gridHeight;

				holder.scrollView = scrollView1;
				holder.scrollCells = new ArrayList<tdxGridCell>();

				holder.fixCells = new ArrayList<tdxGridCell>();

				// L1.添加固定区
				for (int i = 0; i < mFixColNum; i++) {
					tdxGridCell aCell = new tdxGridCell(mContext);
					aFixColLayout.addView(aCell, mLP_Col[i]);

					holder.fixCells.add(aCell);
					aCell.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (v instanceof tdxGridCell)
								nativeOnClickFixItem(
										((tdxGridCell) v).GetRowNo(), mNativePtr);

						}
					});
				}
				// L2.添加滚动区
				for (int i = 0; i < mTotalColNum - mFixColNum; i++) {
					final tdxGridCell aCell = new tdxGridCell(mContext);
					aScrollColLayout.addView(aCell, mLP_Col[mFixColNum + i]);

					holder.scrollCells.add(aCell);

					// Only scrolling cells report touch-down to the grid; fixed cells only handle
					// clicks.
					aCell.SetTdxGridCellLinstener(gridView);
					aCell.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (v instanceof tdxGridCell)
								nativeOnclickItem(((tdxGridCell) v).GetRowNo(),
										mNativePtr);
						}
					});
				}

				// Registers the new row so that it follows horizontal scrolls started elsewhere.
				AddOnScrollChangedListener(new ScrollSyncListener(scrollView1));

				scrollView1.setOverScrollMode(View.OVER_SCROLL_NEVER);
				convertView.setTag(holder);
				holders.add(holder);
			}

			// 刷新表格数据
			ViewHolder holder = (ViewHolder) convertView.getTag();
			for (int i = 0; i < holder.fixCells.size(); i++) {
				// List position 0 maps to grid row 1, because row 0 is the header.
				holder.fixCells.get(i).SetCellInfo(position + 1, i,
						mNativePtr, holder);
				if (bNeedRefresh) {
					holder.fixCells.get(i).invalidate();
				}
			}

			for (int i = 0; i < holder.scrollCells.size(); i++) {
				holder.scrollCells.get(i).SetCellInfo(position + 1,
						mFixColNum + i, mNativePtr, holder);
				if (bNeedRefresh) {
					holder.scrollCells.get(i).invalidate();
				}
			}

			// A recycled row may still hold an old offset, so it is moved to the current shared
			// offset.
			holder.scrollView.scrollTo(mCurPosL, 0);
			// 设置行背景色
			convertView.setBackgroundColor(ThemeManager.getInstance()
					.getGridColor("BackColor"));
			return convertView;
		}
	}

	/**
	 * Clears and rebuilds all header cells, assigning them row 0, and returns early if either
	 * column layout is missing from the header.
	 */
	protected void CreateHeader() {
		if (null != mHead) {
			final tdxInterceptScrollContainer container = (tdxInterceptScrollContainer) mHead
					.findViewById(ResourceIdHelper.getViewId(mContext,
							"scroollContainter"));
			final LinearLayout aScrollColLayout = (LinearLayout) mHead
					.findViewById(ResourceIdHelper.getViewId(mContext,
							"ScrollColLayout1"));

			if (aScrollColLayout == null)
				return;

			LinearLayout aFixColLayout = (LinearLayout) mHead
					.findViewById(ResourceIdHelper.getViewId(mContext,
							"FixColLayout1"));

			if (aFixColLayout == null)
				return;

			aScrollColLayout.removeAllViews();
			aFixColLayout.removeAllViews();

			// L1.添加固定区
			for (int i = 0; i < mFixColNum; i++) {
				tdxGridCell aCell = new tdxGridCell(mContext);
				aFixColLayout.addView(aCell, mLP_Col[i]);

				aCell.SetCellInfo(0, i, mNativePtr, mHeadHolder);
				aCell.SetTdxGridCellLinstener(this);

				aCell.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (v instanceof tdxGridCell)
							nativeOnClickHeader(((tdxGridCell) v).GetColNo(),
									mNativePtr);

						// On the first header click no cell is recorded yet, so every scrolling
						// header cell is redrawn; after that only the previous cell and the new
						// one are redrawn.
						if (mLastCkickCell != null) {
							mLastCkickCell.invalidate();
						} else {
							int nChildNum = aScrollColLayout.getChildCount();
							for (int i = 0; i < nChildNum; i++) {
								aScrollColLayout.getChildAt(i).invalidate();
							}
						}
						mLastCkickCell = (tdxGridCell) v;
						mLastCkickCell.invalidate();
					}
				});
			}

			// L2.添加滚动区
			for (int i = 0; i < mTotalColNum - mFixColNum; i++) {
				final tdxGridCell aCell = new tdxGridCell(mContext);
				aScrollColLayout.addView(aCell, mLP_Col[mFixColNum + i]);

				aCell.SetCellInfo(0, mFixColNum + i, mNativePtr, mHeadHolder);
				aCell.SetTdxGridCellLinstener(this);
				aCell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("ontclick", "gridCell");
						if (v instanceof tdxGridCell)
							nativeOnClickHeader(((tdxGridCell) v).GetColNo(),
									mNativePtr);
						if (mLastCkickCell != null) {
							mLastCkickCell.invalidate();
						} else {
							int nChildNum = aScrollColLayout.getChildCount();
							for (int i = 0; i < nChildNum; i++) {
								aScrollColLayout.getChildAt(i).invalidate();
							}
						}
						mLastCkickCell = (tdxGridCell) v;
						mLastCkickCell.invalidate();
					}
				});
			}

		}
	}

	public void SetGridColNum(int nTotalColNum, int nFixColNum) {
		// L0.超出范围后强制最大列
		int aTotalColNum = nTotalColNum > MAX_COLNUM ? MAX_COLNUM : nTotalColNum;
		int aFixColNum = nFixColNum > aTotalColNum ? aTotalColNum : nFixColNum;

		mTotalColNum = aTotalColNum;
		mFixColNum = aFixColNum;

		CreateHeader();

		// For example, 6 total and 2 fixed gives 4 scrolling columns, which enables snapping with
		// column 2's width as the step. The branch runs only when mFixColNum is below MAX_COLNUM,
		// so the index stays in range.
		if (mTotalColNum - mFixColNum > 3) {
			mbCanHScoll = true;
			mOtherColumnWidth = mLP_Col[mFixColNum].width;
		} else {
			mbCanHScoll = false;
		}
	}

	public void SetGridColWidth(int nWidth) {
		// Updates all 32 entries, whatever the current column count.
		for (int i = 0; i < MAX_COLNUM; i++) {
			mLP_Col[i].width = nWidth;
		}
	}
	
	
	public void SetGridColWidth(int[] buff) {
		if (buff != null) {
			// Entries beyond 32 are ignored; if the array is shorter, the remaining columns keep
			// their widths.
			int nMinNum = Math.min(buff.length, MAX_COLNUM);
			for (int i = 0;i<nMinNum;i++) mLP_Col[i].width = buff[i];
		}
	}

	public void SetGridRow(int nRow) {
		int nRowValue = nRow;
		// The count includes the header row. The adapter is not notified here; onDataReced posts
		// that notification.
		mTotalRowNum = nRowValue;

		mListView1.setSelection(0);
		mLayout.requestLayout();
	}

	public void SetGridRowHeight(int nHeight) {
	}

	public int GetGridHeight() {
		return mLayout.getHeight();

	}

	public void SetLoadNextStat(int nFlag) {
		int nFlagValue = nFlag;
		// Any nonzero flag enables load more.
		if (nFlagValue == 0)
			mListView1.setPullLoadEnable(false);
		else
			mListView1.setPullLoadEnable(true);
	}

	public void SetLoadPreStat(int nFlag) {
		int nFlagValue = nFlag;
		// Any nonzero flag enables pull refresh.
		if (nFlagValue == 0)
			mListView1.setPullRefreshEnable(false);
		else
			mListView1.setPullRefreshEnable(true);
	}

	public void onDataReced() {
		// new Handler() binds to the calling thread's Looper, so the adapter refresh runs later on
		// that thread, while the indicators below stop at once.
		new Handler().post(new Runnable() {
			public void run() {
				myAdapter.notifyDataSetChanged();
			}
		});

		mListView1.stopRefresh();
		mListView1.stopLoadMore();
		mListView1.invalidate();
	}

	public boolean IsInShow() {

		// A zero size means the layout has not been measured yet, so the grid does not count as
		// shown even if isShown would be true.
		if (mLayout.getWidth() == 0 || mLayout.getHeight() == 0) {
			return false;
		}
		return mLayout.isShown();
	}

	@Override
	public void onRefresh() {
		nativeReqPreData(mNativePtr);
	}

	// 上拉到底部的响应事件
	@Override
	public void onLoadMore() {

		nativeReqMoreData(mNativePtr);
	}

	private void onLoad() {
		mListView1.stopRefresh();
		mListView1.stopLoadMore();
		mListView1.setRefreshTime("刚刚");
	}

	public int GetHeadl() {
		// Looks up the same header scroll view that mHeadSrcrollView already holds.
		tdxGridHScrollView headSrcrollView = (tdxGridHScrollView) mHead
				.findViewById(ResourceIdHelper.getViewId(mContext,
						"horizontalScrollView1"));

		return headSrcrollView.getScrollL();
	}

	public int GetHeadt() {
		tdxGridHScrollView headSrcrollView = (tdxGridHScrollView) mHead
				.findViewById(ResourceIdHelper.getViewId(mContext,
						"horizontalScrollView1"));
		return headSrcrollView.getScrollT();
	}

	public void GridResetPos() {
		// 直接滚动到第一个位置
		mListView1.setSelection(0);
	}

	private class ScrollAlignRunnable implements Runnable {
		private View firstCell;
		private int[] screenLocation;

		public ScrollAlignRunnable() {
			// The first child of the initiator's content layout is the first scrolling cell, whose
			// screen position shows whether the scroll is still moving.
			if (mBeginingScrollVew != null) {
				View scrolllayout = mBeginingScrollVew.getChildAt(0);
				firstCell = ((ViewGroup) scrolllayout).getChildAt(0);
				screenLocation = new int[2];
			}
		}

		@Override
		public void run() {
			if (mBeginingScrollVew != null) {
				if (firstCell != null)
					firstCell.getLocationOnScreen(screenLocation);
				// Records the location and polls again every 150 ms while the first cell has moved
				// since the last recorded location, or none is recorded yet. Otherwise the scroll
				// counts as settled and the view is snapped.
				if (mLastLocation != screenLocation[0]) {
					mScrollMode = SCROLL_MODE_SCROLLING;
					mLastLocation = screenLocation[0];
					mBeginingScrollVew.postDelayed(this, 150);
				} else {
					// Snaps to the nearer column boundary: with a width of 200, scrollX 530 gives
					// num 2 and dis 130 ≥ 100, so it goes to 600; scrollX 450 gives dis 50, so it
					// goes back to 400.
					int scrollX = mBeginingScrollVew.getScrollX();
					int num = scrollX / mOtherColumnWidth;
					int dis = scrollX - num * mOtherColumnWidth;

					if (dis < mOtherColumnWidth / 2) {
						mBeginingScrollVew.smoothScrollTo(scrollX - dis, 0);
					} else {
						mBeginingScrollVew.smoothScrollTo(
								mOtherColumnWidth * (num + 1), 0);
					}
					// Drops any repeat still queued and resets the sentinel, so the next scroll
					// starts a fresh polling cycle.
					mBeginingScrollVew.removeCallbacks(this);
					mLastLocation = Integer.MAX_VALUE;
					mScrollMode = SCROLL_MODE_IDLE;
				}
			}
		}
	}

	public void onScrollToAlignSpace(
			tdxGridHScrollView tdxHScrollView) {
		if (mbCanHScoll) {
			// Only the current initiator schedules alignment; the first check runs 100 ms later
			// and is stored so that it can be cancelled.
			if (tdxHScrollView == mBeginingScrollVew) {
				mBeginingScrollVew.postDelayed(
						mAlignSpaceCallBack = new ScrollAlignRunnable(), 100);
			}
		}
	}
	public void AddOnScrollChangedListener(com.syvitix.javaControlV2.ObservableHorizontalScrollView.OnScrollChangedListener listener) {
		mScrollViewObserver.AddOnScrollChangedListener(listener);
	}

	public void RemoveOnScrollChangedListener(com.syvitix.javaControlV2.ObservableHorizontalScrollView.OnScrollChangedListener listener) {
		mScrollViewObserver.RemoveOnScrollChangedListener(listener);
	}

	public void NotifyOnScrollChanged(int l, int t, int oldl, int oldt) {
		// Sends the offsets to every registered ScrollSyncListener.
		mScrollViewObserver.NotifyOnScrollChanged(l, t, oldl, oldt);
	}

	private void NotifyStopSrolling() {
	}

}
