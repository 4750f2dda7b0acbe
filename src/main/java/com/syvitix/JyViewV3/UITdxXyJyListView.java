/*
 * Builds a trading list screen with three parts: a header row of column titles, a pull-to-refresh
 * list whose cells come from per-column field numbers, and a left header that switches between
 * several queries. InitView lays out the header, the borders and the list, registers callbacks on
 * the controller, and sends the first tab's query. sendRequest routes by query string:
 * "position_query" goes to ReqGgqqCCQuery, "txbj" swaps a child view in for the list, TM_RZMR and
 * TM_DBPMR build rows from a local stock list, and anything else is parsed as a number for
 * ReqXyPTQuery. Controller callbacks replace the row data and notify RowAdapter, which reads
 * mFuncArr and mLabelArr to fill each cell. The header and the first request read the arrays set
 * by setFuncStrAndNames and setLabelFuncAndNameArr, so those calls only take effect when made
 * before InitView.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.JyGgqqView.SortableQuote;
import com.syvitix.JyGgqqView.UIGgqqViewJy;
import com.syvitix.View.RzRqGpdmList;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.HeaderTabAdapter;
import com.syvitix.javaControlV2.HorizontalListView;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.NumberParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * List screen for the credit trading views; the column arrays, the query string and the loaded row
 * lists are shared state between the header, the adapter and the controller callbacks.
 */
public class UITdxXyJyListView extends V2JyBaseView{

	/**
	 * Column titles of the active tab, split from one comma string of mLabelNameArr. A title of
	 * "ggqqcc" makes that column show a tag image and two-line text.
	 */
	private String[] mLabelArr = new String[0]; // 标题文本
	/**
	 * Field number for each column. An entry such as "a:b" yields a two-line cell. The array's
	 * hashCode is used as the row reuse tag.
	 */
	private String[] mFuncArr = new String[0]; // 列字段号
	/**
	 * One query per header tab, taken from setFuncStrAndNames. The default single empty entry
	 * keeps mFuncStrs[0] valid, and sendRequest ignores an empty query.
	 */
	private String[] mFuncStrs = new String[]{""}; // 类型功能号
	/**
	 * Tab names, index-aligned with mFuncStrs; shown in the pop header and the switch strip.
	 */
	private String[] mNameStrs = new String[]{}; // 标题栏展示文本
	/**
	 * One comma-joined title string per tab; refreshLabelLayout picks the entry by tab position.
	 */
	private String[] mLabelNameArr = new String[0];
	/**
	 * One comma-joined field-number string per tab, index-aligned with mLabelNameArr.
	 */
	private String[] mLabelFuncArr = new String[0];
	/**
	 * When this equals "GGQQ", the adapter counts and reads mGgqqDataMapList instead of
	 * mDataMapList.
	 */
	private String mViewType = "";

	private HeaderTabAdapter mSwitchAdapter;
	private LinearLayout.LayoutParams lp_headerLabel;
	private PopupWindow mPopWindow;


	/**
	 * Runs the queries and reports results through the two listeners registered in InitView.
	 */
	private UITdxXyJyListViewController mTdxXyJyListViewController = new UITdxXyJyListViewController(mContext);
	private PullToRefreshListView mPullRefreshView;
	/**
	 * Guards loadMore so that only one page request is in flight; cleared when data arrives or the
	 * query fails.
	 */
	private boolean mbLoading = false;
	/**
	 * True while the active query is paged; onHqRefresh only re-sends when this is false.
	 */
	private boolean mbCanPullLoad = false;
	private int mLeftmargin; /* 左边距 */
	private int mTwoLineMargin;
	/**
	 * Compared with the tab the user picks, so that choosing the current tab again does not
	 * reload.
	 */
	private int mLastSwitchPos;  /*上次点击头tab 位置*/

	/**
	 * Read only by the "txbj" branch of sendRequest to build its bundle.
	 */
	private SortableQuote mCurSecuInfo;  /*当前选择证券信息*/

	/**
	 * Child view that replaces the list while the "txbj" query is active.
	 */
	private  UIViewBase mTxbjView;
	private LinearLayout mLayout;		   /*create 界面主布局*/
	private ListView mListView; 			/*listview 主视图*/
	private LinearLayout labelLayout; 	/*header 主布局*/
	private LayoutParams mLp_listView;
	/**
	 * 列表数据项
	 * */
	private List<ArrayMap<Integer, String>> mDataMapList = new ArrayList<>();

	/**
	 * 存放融资融券明细数据
	 * */
	private List<ArrayMap<Integer, String>> mMRDataMapList = new ArrayList<ArrayMap<Integer, String>>();
	private String mMRDataType = "";

	/**
	 * ggqq 列表数据
	 * */
	private List<HashMap<String, String>> mGgqqDataMapList = new ArrayList<HashMap<String, String>>();
	/**
	 * 默认文本颜色
	 * */
	private int mTextColor4;

	/**
	 * 涨价颜色
	 * */
	private int mUpcolor;

	/**
	 * 跌价颜色
	 * */
	private int mDowncolor;

	/**
	 * 选中颜色
	 * **/
	private int mChoiceColor;

	/**
	 * current_position 文本颜色
	 * **/
	private int mTextColor2;

	/**
	 * 列表分割线颜色
	 * **/
	private int mDivideColor;

	/**
	 * 头部文本
	 * */
	private int mHeadColor;
	/**
	 * 头部背景颜色
	 * **/
	private int mTitleBackColor;

	/**
	 * Per-column colors for the upper and lower lines of two-line cells, indexed by column
	 * position; each array has four entries.
	 */
	private int[] mUpColorArr,mDownColorArr;
	/**
	 * adapter
	 * */
	private RowAdapter mAdapter;
	/**
	 * 查询数据的类型
	 * */
	private int nQryFunc;
	/**
	 * 查询标识符
	 * */
	private String mszQryFunc;

	/**
	 * Comma list of query numbers that support paging, checked with String.contains.
	 */
	private String mStrCfgFycx = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(), "RZRQFYCXFUNC", "3216,3220");
	/**
	 * When above zero, query 3204 is also treated as paged.
	 */
	private int mStrCfg3204Fycx = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "FYCX3204", 0);

	/**
	 * Parameters for the "txbj" view; kept between calls, so a request made without a selected
	 * security reuses the last bundle.
	 */
	private Bundle mBundleData;

	public UITdxXyJyListView(Context context) {
		super(context);
	}

	/**
	 * Builds the header, the borders and the list in that order. It then attaches RowAdapter and
	 * sends mFuncStrs[0], so the adapter exists before any controller callback calls
	 * notifyDataSetChanged.
	 */
	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);
		loadXtColorSet();  /* 加载xt颜色配置*/
		mTwoLineMargin = (int)(3 * AppManager.getInstance().getScaleY());
		mLeftmargin = AppManager.getInstance().getFontWidthB();
		

		mTdxXyJyListViewController.setOnQueryGPSuccessListener(new UITdxXyJyListViewController.OnQueryGpSuccessListener(){

			@Override
			public void onGpDataLoaded(List<ArrayMap<Integer, String>> dataMapList) {
				// A null list is ignored, so loading stays flagged and the pull indicator keeps
				// spinning until a later result or failure.
				if(dataMapList != null){
					mDataMapList = dataMapList;
					mbLoading = false;
					if(mPullRefreshView != null){
						mPullRefreshView.onRefreshComplete();
					}
					mAdapter.notifyDataSetChanged();
					if(mOnGetListDataListener != null){
						mOnGetListDataListener.onListDataReceived(mDataMapList, nQryFunc);
					}
				}
			}

			@Override
			public void onGgqqDataLoaded(List<HashMap<String, String>> dataMapList) {
				// Stored without a null check. getCount reads this list whenever mViewType is
				// "GGQQ".
				mGgqqDataMapList = dataMapList;
				mAdapter.notifyDataSetChanged();

				if(mOnGetGGQQListDataListener != null){
					mOnGetGGQQListDataListener.onGgqqListDataReceived(mGgqqDataMapList);
				}
			}
		});

		mTdxXyJyListViewController.setOnGetDataNumListener(new UITdxXyJyListViewController.OnGetDataNumListener() {

			@Override
			public void onQueryFailed() {
				mbLoading = false;
				if(mPullRefreshView != null){
					mPullRefreshView.onRefreshComplete();
				}
			}

			@Override
			public void onDataNum(int num, String querFuc) {
				// Only paged queries are checked. A page of fewer than 20 rows means the end has
				// been reached; for example, 13 rows switches to MANUAL_REFRESH_ONLY, so further
				// pull-up loads stop.
				if(mStrCfgFycx.contains(querFuc) || (mStrCfg3204Fycx > 0 && NumberParser.parseInt(querFuc) == 3204)) {
					if(mPullRefreshView != null) {
						if(num < 20) {
							mPullRefreshView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
							mPullRefreshView.onRefreshComplete();
						}
					}
				}

			}

		});
		
		/*create layout*/
		mLayout = new LinearLayout(context);
		// mLayout ends up holding border, header, border, list: four children. sendRequest relies
		// on that count.
		mLayout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(mLayout);
		
		/*标题栏*/
		labelLayout = new LinearLayout(mContext);
		labelLayout.setBackgroundColor(mTitleBackColor);
		mLp_listView = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		/*add label*/
		LayoutParams lp_labelLayout = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(50* AppManager.getInstance().getScaleY()));
		/**
		 * 每个label 标题均分父容器，宽高布局参数
		 * */
		lp_headerLabel = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		// Weight 1 with zero width gives every header title an equal share of the row.
		lp_headerLabel.weight = 1;

		lp_headerLabel.rightMargin = mLeftmargin;

		
		// Column 0 becomes the left header. The JYLISTHEADER config picks a popup ("pop", the
		// default) or a tab strip ("switch"); any other value leaves column 0 out. The other
		// titles are right-aligned and pass through setLabelCompounddrawable for their icon
		// markers.
		for (int j = 0;j < mLabelArr.length;j++) {
			TextView labelTxt = new TextView(mContext);
			labelTxt.setSingleLine(true);
			labelTxt.setTextColor(mHeadColor);
			if(j == 0) {
				String szFlag=AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(), "JYLISTHEADER","pop");
				if(szFlag.equals("pop")) {
					getLeftHeaderPopView(labelTxt);
				} else if(szFlag.equals("switch")) {
					getLeftHeaderSwitchView(labelTxt);
				}
			} else {
				labelTxt.setText(setLabelCompounddrawable(labelTxt, mLabelArr[j]));
				labelTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				labelTxt.setPadding(0, 0, 0, 0);
				labelLayout.addView(labelTxt, lp_headerLabel);
			}
			// Also applies to column 0, because the pop and switch builders receive and keep this
			// same TextView.
			labelTxt.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(40)));
		}
		addBorder();
		mLayout.addView(labelLayout, lp_labelLayout);
		addBorder();
		/*listview*/
		mPullRefreshView = new PullToRefreshListView(mContext);
		// Paging stays off until judgePullLoadEnabled sees a paged query.
		mPullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullRefreshView.setOnRefreshListener(new OnRefreshListener<ListView>() { 
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull from the end loads the next page of the current query.
				loadMore();
			}
		});
		
		mListView = mPullRefreshView.getRefreshableView();
		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setDivider(new ColorDrawable(mDivideColor));
		mListView.setDividerHeight((int)(1 * AppManager.getInstance().getScaleY()));
		mListView.setVerticalScrollBarEnabled(false);
		mListView.addFooterView(new ViewStub(mContext));
		mListView.setSelector(MarketUtil.createPressedDrawable(
		new ColorDrawable(ThemeManager.getInstance().getRepayFormColor("BackColor")),
		new ColorDrawable(ThemeManager.getInstance().getRepayFormColor("ClickColor")))); 
		mListView.setFooterDividersEnabled(true);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mLayout.addView(mPullRefreshView, mLp_listView);

		/*listview 点击事件*/
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//	 position - 1 适配listview add headerView
				if(mOnListItemClickListener!= null) {
					mOnListItemClickListener.onListItemClick(nQryFunc, position - 1);
				}
			}
		});
		// Created before the first request, because the controller callbacks and getMRData call
		// notifyDataSetChanged on it.
		mAdapter = new RowAdapter();
		mListView.setAdapter(mAdapter);
		// The first tab's query; with the default empty entry, nothing is sent.
		sendRequest(mFuncStrs[0]);
		return mLayout;
	}
	
	/**
	 * Widens the query window by 20 past the rows already held (20 rows gives position 40) and
	 * re-sends the current query. mbLoading blocks repeats until the callback clears it.
	 */
	private void loadMore() {
		if(mbLoading == false){
			if(mTdxXyJyListViewController != null){
				mTdxXyJyListViewController.setQryPosition(mDataMapList.size() + 20);
			}	
			sendRequest();
			mbLoading = true;
		}
	}

	/**
	 * Reads the theme colors once. mUpColorArr holds name, sub-text, TextColor3 and TextColor4 for
	 * columns 0 to 3, and every mDownColorArr entry is the sub-text color.
	 */
	private void loadXtColorSet() {
		mHeadColor = ThemeManager.getInstance().getRepayFormColor("TitleTextColor");
		mTitleBackColor = ThemeManager.getInstance().getRepayFormColor("TitleColor");
		mDivideColor = ThemeManager.getInstance().getRepayFormColor("DivideColor");
		int mSecLineColor = ThemeManager.getInstance().getRepayFormColor("SubTxtColor");
		mTextColor4 = ThemeManager.getInstance().getRepayFormColor("TextColor4");
		mChoiceColor = ThemeManager.getInstance().getRepayFormColor("ChooseColor");
		mUpcolor = ThemeManager.getInstance().getDefaultColor("Up");
		mDowncolor = ThemeManager.getInstance().getDefaultColor("Down");
		int zqNameColor = ThemeManager.getInstance().getRepayFormColor("TextColor");
		int textColor3 = ThemeManager.getInstance().getRepayFormColor("TextColor3");
		mTextColor2 = ThemeManager.getInstance().getRepayFormColor("TextColor2");
		mUpColorArr = new int[]{zqNameColor,mSecLineColor,textColor3,mTextColor4};
		mDownColorArr = new int[]{
				mSecLineColor,mSecLineColor,mSecLineColor,mSecLineColor
		};
	}

	/**
	 * @param conStr
	 * 处理保存类型内容
	 * @return
	 */
	private String setContStrStyle(String conStr) {
		String lableStr = "";
		if(conStr.contains("购")){
			lableStr = "购";
		} else if(conStr.contains("沽")){
			lableStr = "沽";
		}
		int labelIndex = conStr.indexOf(lableStr);
		if (labelIndex == 0) {
			return "";
		}
		lableStr = conStr.substring(0,labelIndex + 1);
		return lableStr + "\n" + conStr.substring(labelIndex + 1);
	}

	/**
	 * @param position
	 * @return 获得渲染文本（列）
	 */
	private String getItemCont(int position, String szFunc) {
		String cont;
		if(mViewType.equals("GGQQ")){
			cont = mGgqqDataMapList.get(position).get(szFunc);
		} else{
            int func = 0;
		    try{
                func = Integer.parseInt(szFunc);
            }catch (Exception e){
		        e.printStackTrace();
            }
			cont = mDataMapList.get(position).get(func);
		}
		return cont;
	}

	/**
	 * @param txtView
	 * @param text
	 * 动态调整文本大小
	 */
	private void setTextSize(final ActionTextView txtView, final String text, int chindNum) {
		if(text != null && txtView != null){
			int nsize = 40;
			txtView.setTextSize(AppManager.getInstance().scaleFontSize52(nsize));
			float twidth = txtView.getPaint().measureText(text) + mLeftmargin * 2;
			while (twidth > (AppManager.getInstance().GetWidth() / mLabelArr.length)) {
				nsize -= 5;
				txtView.setTextSize(AppManager.getInstance().scaleFontSize52(nsize));
				twidth = txtView.getPaint().measureText(text) + mLeftmargin * 2;
				if (chindNum == 1 && nsize <= 25) {
					txtView.setTextSize(AppManager.getInstance().scaleFontSize52(25));
					txtView.setSingleLine(false);
					txtView.setLines(2);
					break;
				}
				if(nsize < 15){
					txtView.setTextSize(AppManager.getInstance().scaleFontSize52(15));
					break;
				}
			}
		}
	}

	/**
	 * Columns 204, 230 and current_profit are colored by sign after stripping "%". Blank text
	 * becomes 0, and an unparsable number stays 0, so zero and unreadable values take the up
	 * color; "-1.5%" gives -1.5 and the down color. secu_name and current_position get fixed
	 * colors, and other fields keep the caller's color.
	 */
	private void setItemColor(final ActionTextView item, String data, String func) {
		if(func.equals("204") || func.equals("230") || func.equals("current_profit")) {
			if(item == null || data == null || data.length() == 0) {
				return;
			}  else {
				if(data.contains("%")) {
					data = data.replace("%", "");
				}
				if (TextUtils.isEmpty(data) || data.equals(" ")) {
					data = "0";
				}
				float fData = 0;
				try {
					fData = Float.parseFloat(data);
				} catch(Exception e) {

				}
				if(fData >= 0) {
					item.setTextColor(mUpcolor);
				} else {
					item.setTextColor(mDowncolor);
				}

			}
		} else if(func.equals("secu_name")) {
			item.setTextColor(mUpColorArr[0]);
		}  else if(func.equals("current_position")) {
			item.setTextColor(mTextColor2);
		}
	}

	@Override
	public View GetShowView() {
		return mLayout;
	}



	/**
	 * @param type
	 * 1 -》 单条查询 使用ActionTextView
	 * 2-》双条查询 使用两个ActionTextView 垂直线性布局
	 */
	private View getItemView(int type,int index) {
		LinearLayout itemLayout = new LinearLayout(mContext);
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		/**
		 * 适配宽度
		 * */
		LayoutParams lP_child = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		lP_child.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout itemChildLayout = new LinearLayout(mContext);
		itemChildLayout.setOrientation(LinearLayout.VERTICAL);

		LayoutParams lP_txt = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lP_txt.weight = 1;
		lP_txt.rightMargin = mLeftmargin;
		if(type == 1){
			ActionTextView contTxt = new ActionTextView(mContext, 0);
			contTxt.setSingleLine(true);
			if (index == 0) {
				contTxt.setPadding(mLeftmargin, 0, 0, 0);
				contTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			} else {
				contTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				contTxt.setPadding(0, 0, 0, 0);
			}
			itemChildLayout.addView(contTxt, lP_txt);
		}else if(type == 2){
			ActionTextView txtUp = new ActionTextView(mContext, 0);
			ActionTextView txtDown = new ActionTextView(mContext, 0);
			txtUp.setSingleLine(true);
			txtDown.setSingleLine(true);
			if (index == 0) {
				txtUp.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				txtDown.setGravity(Gravity.TOP | Gravity.LEFT);

				txtUp.setPadding(mLeftmargin, 0, 0, mTwoLineMargin);
				txtDown.setPadding(mLeftmargin, mTwoLineMargin, 0, 0);
			} else {
				txtUp.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
				txtDown.setGravity(Gravity.TOP | Gravity.RIGHT);
				txtUp.setPadding(0, 0, 0, mTwoLineMargin);
				txtDown.setPadding(0, mTwoLineMargin, 0, 0);
			}

			itemChildLayout.addView(txtUp, lP_txt);
			itemChildLayout.addView(txtDown, lP_txt);
		}
		// The extra tag view gives the outer layout two children; getView uses that count to tell
		// tagged cells apart.
		if(mLabelArr[index].equals("ggqqcc")){
			addItemLabel(itemLayout);
		}
		itemLayout.addView(itemChildLayout, lP_child);
		return itemLayout;
	}

	/**
	 * 添加标签视图
	 * */
	private void addItemLabel(LinearLayout itemLayout) {
		// Empty fixed-size view whose background getView sets from the row's bs_flag.
		TextView picText = new TextView(mContext);
		LayoutParams lp_pic = new LayoutParams((int)(18 * AppManager.getInstance().getScaleX()),(int) (36 * AppManager.getInstance().getScaleY()));
		lp_pic.gravity = Gravity.CENTER_VERTICAL;
		lp_pic.leftMargin = (int)(5 * AppManager.getInstance().getScaleX());
		itemLayout.addView(picText, lp_pic);
	}
	
	@Override
	public void ExitView() {
		// A popup left showing would remain on screen after this view exits.
		super.ExitView();
		/*弹窗隐藏*/
		if(mPopWindow != null && mPopWindow.isShowing()) {
			mPopWindow.dismiss();
		}
	}

	/**
	 * rowAdapter
	 * */
	private class RowAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			// Row count follows whichever list mViewType selects.
			return mViewType.equals("GGQQ")?mGgqqDataMapList.size():mDataMapList.size();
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
			if(convertView == null || ((int)convertView.getTag() != mFuncArr.hashCode())){
				LinearLayout row = new LinearLayout(mContext);
				row.setOrientation(LinearLayout.HORIZONTAL);
				/*控制高度不变形*/
				LayoutParams lp_item = new LayoutParams(0, (int)(65 * AppManager.getInstance().getScaleY()));
				lp_item.weight = 1;
				for (int i = 0; i < mFuncArr.length; i++) {
					int type;
					// A ":" in the field number makes a two-line cell.
					if(mFuncArr[i].contains(":")){
						type = 2;
					} else{
						type = 1;
					}
					row.addView(getItemView(type,i),lp_item);
				}
				convertView = row;		/*复用标识*/
				convertView.setTag(mFuncArr.hashCode());
			}

			for (int i = 0; i < mFuncArr.length; i++) {
				LinearLayout itemLayout = (LinearLayout)((LinearLayout)convertView).getChildAt(i);
				if(itemLayout != null){
					LinearLayout itemChildLayout = null;
					// Two children means a "ggqqcc" column. Its image comes from bs_flag: 0, 1 and
					// 50 map to three images, and other values give an empty name. The flag is
					// read from mGgqqDataMapList, so such columns need GGQQ data.
					if(itemLayout.getChildCount() == 1){
						itemChildLayout = (LinearLayout)itemLayout.getChildAt(0);
					} else if(itemLayout.getChildCount() == 2){
						TextView textView = (TextView)itemLayout.getChildAt(0);
						String bsFlag = mGgqqDataMapList.get(position).get("bs_flag");
						String picName = "";
						if(bsFlag.equals("0")){
							picName = "ggqq_ql";
						} else if(bsFlag.equals("1")){
							picName = "ggqq_yw";
						} else if(bsFlag.equals("50")){
							picName = "ggqq_bd";
						}
						textView.setBackgroundDrawable(AppManager.getInstance().getDrawable(picName));
						itemChildLayout = (LinearLayout)itemLayout.getChildAt(1);
					}

					int childNum = itemChildLayout.getChildCount();
					if(childNum == 1){
						ActionTextView contTxt = (ActionTextView)itemChildLayout.getChildAt(0);
						String conStr = getItemCont(position,mFuncArr[i]);
						conStr = conStr == null ? "" : conStr;
						// Sized before the "ggqqcc" branch, which then overrides it with two lines
						// at size 35.
						setTextSize(contTxt, conStr, childNum);
						if(mLabelArr[i].equals("ggqqcc")){
							conStr = setContStrStyle(conStr);
							contTxt.setSingleLine(false);
							contTxt.setLines(2);
							contTxt.setMaxEms(10);
							contTxt.setPaddings((int)(2 * AppManager.getInstance().getScaleX()), 0, 0, 0);
							contTxt.setLineSpacing(4 * AppManager.getInstance().getScaleY(), 1.0f);
							contTxt.setTextSize(AppManager.getInstance().scaleFontSize52(35));
						}
						contTxt.setText(conStr);
						// Default color first; setItemColor then overrides it for signed and named
						// fields.
						contTxt.setTextColor(mTextColor4);
						setItemColor(contTxt,conStr, mFuncArr[i]);
					} else if(childNum == 2){
						// Only fields split into exactly two parts are filled; other entries leave
						// the cell text as it was.
						if(mFuncArr[i].split(":").length == 2) {
							ActionTextView txtUp = (ActionTextView)itemChildLayout.getChildAt(0);
							ActionTextView txtDown = (ActionTextView)itemChildLayout.getChildAt(1);

							String strUp = getItemCont(position, mFuncArr[i].split(":")[0]);
							String strDown = getItemCont(position, mFuncArr[i].split(":")[1]);
							strUp = strUp == null ? "" : strUp;
							strDown = strDown == null ? "" : strDown;


							txtUp.setText(strUp);
							txtDown.setText(strDown);
							// Colors are picked by column index from the four-entry arrays.
							txtUp.setTextColor(mUpColorArr[i]);
							txtDown.setTextColor(mDownColorArr[i]);

							setTextSize(txtUp, strUp, childNum);
							setTextSize(txtDown, strDown, childNum);

							setItemColor(txtUp, strUp, mFuncArr[i].split(":")[0]);
							setItemColor(txtDown, strDown, mFuncArr[i].split(":")[1]);
						}
					}
				}
			}

			return convertView;
		}
	}

	/**
	 * Expects "q1:q2,name1:name2". The part before the first comma becomes the tab queries and the
	 * part after becomes the names. With fewer than two comma parts, nothing changes.
	 */
	public void setFuncStrAndNames(String funcStrAndName) {
		String[] tmpArr = funcStrAndName.split(",");
		if(tmpArr.length >= 2) {
			String funcStr = tmpArr[0];
			String funcName = tmpArr[1];
			String[] funcStrs = funcStr.split(":");
			String[] funcNames = funcName.split(":");
			mFuncStrs = funcStrs;
			mNameStrs = funcNames;
		}
	}
	
	/**
	 * Remembers the query for sendRequest(), then routes it. The "position_query" branch first
	 * restores the list if the "txbj" view took its place.
	 */
	private void sendRequest(String funcStr){
		if(!TextUtils.isEmpty(funcStr)){
			this.mszQryFunc = funcStr;
			if(funcStr.equals("position_query")) {
				if(mTxbjView != null) {
					mLayout.removeView(mTxbjView.GetShowView());
					mTxbjView.ExitView();
					// Four children means the list is still attached, so it is removed before
					// being re-added to avoid adding it twice.
					if(mLayout.getChildCount() == 4) {
						mLayout.removeView(mPullRefreshView);
					}
					mLayout.addView(mPullRefreshView, mLp_listView);
				}
				mTdxXyJyListViewController.ReqGgqqCCQuery(funcStr);
			} else if(funcStr.equals("txbj")) {
				 if(mCurSecuInfo != null) {
					 String exchangeId = mCurSecuInfo.getCode();
					 // Domain is "8" when the security code is "1" and "9" otherwise.
					 String szSetcode = "9";
					 if(exchangeId.equals("1")) {
						 szSetcode = "8";
					 }
					 mBundleData = new Bundle();
					 mBundleData.putString("domain", szSetcode);
					 mBundleData.putString("zqdm", mCurSecuInfo.getSubName());
					 mBundleData.putString("name", mCurSecuInfo.getMarket());
					 String secuName = mCurSecuInfo.getName();
					 // The text after the last '月' in the name decides the prefix. If it is not
					 // all digits, its last letter is turned into a number ('A' gives 1, 'C' gives
					 // 3) and put before characters 2 to 5 of the sub-code; for example,
					 // "ab1712cd" with a name ending in "B" yields "21712".
					 String szXqj = secuName.substring(secuName.lastIndexOf('月') + 1);
					 String szLongMonth = mCurSecuInfo.getSubCode().substring(2,6);
					 if(!TextUtils.isDigitsOnly(szXqj)) {
						 char LastChar = szXqj.charAt(szXqj.length() - 1);
						 int adjust = (int)LastChar - (int)('A') + 1;
						 szLongMonth = adjust + szLongMonth;
					 }
					 mBundleData.putString("longmonth", szLongMonth);
				 }
				// A showing view only refreshes with the new bundle; otherwise the list is removed
				// and a new view is created and placed in its slot.
				if(mTxbjView !=null &&  mTxbjView.IsInShow()) {
					((UIGgqqViewJy)mTxbjView).refreshList(mBundleData);
				} else {
					mLayout.removeView(mPullRefreshView);
					mTxbjView = AppManager.getInstance().createView(1397227520, mBundleData);
					mLayout.addView(mTxbjView.InitView(mHandler, mContext), mLp_listView);
				}
			} else if(funcStr.equals("TM_RZMR")||funcStr.equals("TM_DBPMR")){
				// The stock list is built once per type and reused on later requests of that type.
				if(mMRDataMapList.size() == 0 || !funcStr.equals(mMRDataType)) {
					getMRData(funcStr);
				} else {
					mDataMapList = mMRDataMapList;
					mAdapter.notifyDataSetChanged();
				}

			}else{
				// Any other query must be numeric, since Integer.parseInt throws otherwise. Paging
				// mode is set before the request is sent.
				nQryFunc = Integer.parseInt(funcStr);
				
				/**
				 * 判断是否支持分页处理
				 * 不分页(或者分页功能号) 下拉加载->手动刷新
				 * */
				judgePullLoadEnabled(nQryFunc);
				
				mTdxXyJyListViewController.ReqXyPTQuery(nQryFunc);
			} 
		}
	}
	
	/**
	 * Repeats the last query; used by loadMore, onHqRefresh and setCurSecuInfo.
	 */
	public void sendRequest(){
		sendRequest(mszQryFunc);
	}
	
	/**
	 * The first entry of each array sets the starting columns, and the controller receives the
	 * same field list. A null array leaves the previous columns in place.
	 */
	public void setLabelFuncAndNameArr(String[] labelNameArr,String[]labelFuncArr){
		mLabelNameArr = labelNameArr;
		mLabelFuncArr = labelFuncArr;
		if(mLabelNameArr != null){
			mLabelArr = mLabelNameArr[0].split(",");
		}
		if(mLabelFuncArr != null){
			mFuncArr = mLabelFuncArr[0].split(",");
		}
		
		mTdxXyJyListViewController.setLabelFuncStr(mFuncArr);
	}
	/**
	 * 添加分隔线
	 */
	private void addBorder(){
		// One scaled pixel high, appended to the end of mLayout, so call order decides where the
		// line appears.
		LayoutParams lp_border = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(1 * AppManager.getInstance().getScaleY()));
		ActionTextView border = new ActionTextView(mContext, 0);
		border.setBackgroundColor(mDivideColor);
		mLayout.addView(border, lp_border);
	}
	/**
	 * 融资融券类型获取明细列表
	 * */
	private void getMRData(String nRqrzType){
		if(!TextUtils.isEmpty(nRqrzType) && mFuncArr != null){
			ArrayList<Integer> intFuncList = new ArrayList<Integer>();
			for (int i = 0; i < mFuncArr.length; i++) {
				if(mFuncArr[i].contains(":")){
					String[] funcArr = mFuncArr[i].split(":");
					intFuncList.add(Integer.parseInt(funcArr[0]));
					intFuncList.add(Integer.parseInt(funcArr[1]));
				}else{
					int func = Integer.parseInt(mFuncArr[i]);
					intFuncList.add(func);
				}
			}
	          
			RzRqGpdmList rzRqGpdmUtil = new RzRqGpdmList(mContext);
			rzRqGpdmUtil.loadForType(nRqrzType);
			String[] gpInfoArr = rzRqGpdmUtil.getAllItems();
			// An empty stock list returns without touching the rows on display.
			if(gpInfoArr == null || gpInfoArr.length == 0){
				return;
			} else{
				mMRDataMapList.clear();
				for (int i = 0; i < gpInfoArr.length; i++) {
					String[]szGpinfoArr = gpInfoArr[i].split("\\|",-1);					
					ArrayMap<Integer, String> dataMap = new ArrayMap<Integer, String>();
					dataMap.put(intFuncList.get(0), szGpinfoArr[1]);
					dataMap.put(intFuncList.get(1), szGpinfoArr[0]);
					dataMap.put(intFuncList.get(2), szGpinfoArr[2]);
					dataMap.put(intFuncList.get(3), szGpinfoArr[3]);
					mMRDataMapList.add(dataMap);
				}
				mMRDataType = nRqrzType;
				mDataMapList = mMRDataMapList;
				mAdapter.notifyDataSetChanged();
				if(mOnGetListDataListener != null){
					// Reported with query number 0, because these rows come from a local list
					// rather than a numbered query.
					mOnGetListDataListener.onListDataReceived(mDataMapList, 0);
				}
			}
		}
	}
	/**
	 * 获得左边pop 头view
	 *
	 */
	private void getLeftHeaderPopView(TextView labelTxt) {
		LayoutParams lp_hLabel =new LayoutParams(0, LayoutParams.MATCH_PARENT);
		lp_hLabel.weight = 1;
		lp_hLabel.setMargins((int)(AppManager.getInstance().getScaleX()*2), (int)(AppManager.getInstance().getScaleX()*3), 0, (int)(AppManager.getInstance().getScaleX()*3));
		labelTxt.setText(mNameStrs[0]);
		labelTxt.setPadding(mLeftmargin, 0, (int)(AppManager.getInstance().getScaleX()*5), 0);
		if(mFuncStrs.length > 1) {
			labelTxt.setTextColor(mChoiceColor);
			Drawable leftDrawable =  AppManager.getInstance().getDrawable("xy_arrow_down");
			leftDrawable.setBounds(0, 0, (int)(AppManager.getInstance().getScaleX()*16), (int)(AppManager.getInstance().getScaleX()*10));
			labelTxt.setCompoundDrawables(null, null, leftDrawable, null);
			labelTxt.setCompoundDrawablePadding((int)(AppManager.getInstance().getScaleX()*2));
			labelTxt.setBackgroundDrawable(AppManager.getInstance().getDrawable("xy_popback"));
		}
		labelTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	
		labelTxt.setOnClickListener(new OnClickListener() {
		
		@Override public void onClick(final View v) {
			// Each click builds a new popup. It is as wide as the title, with one 45-unit scaled
			// row per tab name and a height of rows times names.
			if(mFuncStrs.length > 1) { mPopWindow = new
				PopupWindow(mContext); ListView popList = new ListView(mContext);
				popList.setVerticalScrollBarEnabled(false); 
				popList.setDivider(new ColorDrawable(mDivideColor));
				popList.setDividerHeight((int)(1 * AppManager.getInstance().getScaleY()));
				popList.setOnItemClickListener(new OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						((TextView)v).setText(mNameStrs[position]);
						if(mTdxXyJyListViewController != null){
							// A different tab clears the list's child views and the controller's
							// data before refreshLabelLayout loads the new columns; mLastSwitchPos
							// is updated afterwards for the next comparison.
							if(mLastSwitchPos != position){
								mListView.removeAllViewsInLayout();
								mTdxXyJyListViewController.clearData();
								refreshLabelLayout(position);
							}
						}
						mPopWindow.dismiss();
						mLastSwitchPos = position;
					}

				});
				popList.setAdapter(new BaseAdapter() { 
					@Override 
					public View getView(int position, View convertView, ViewGroup parent) { 
							AbsListView.LayoutParams lp_item = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,(int) (45 * AppManager.getInstance().getScaleY())); 
							if (convertView == null) { 
								ActionTextView itemText = new ActionTextView(mContext, 0); 
								itemText.setTextSize(AppManager.getInstance().scaleFontSize52(40)); 
								itemText.setGravity(Gravity.CENTER); 
								itemText.setTextColor(mChoiceColor); 
								itemText.setLayoutParams(lp_item); 
									convertView = itemText; 
								} 
								((ActionTextView) convertView).setText(mNameStrs[position]); return convertView; } 
								@Override public long getItemId(int position) { return 0; } 
								@Override public Object getItem(int position) { return null; } 
								@Override public int getCount() { return mNameStrs.length; } });
				mPopWindow.setHeight((int) (45* AppManager.getInstance().getScaleY()) * mNameStrs.length);
				mPopWindow.setBackgroundDrawable(new ColorDrawable(ThemeManager.getInstance().getRepayFormColor( "BackColor")));
				mPopWindow.setOutsideTouchable(true);
				mPopWindow.setFocusable(true);
				mPopWindow.setWidth(v.getWidth()); 
				mPopWindow.setContentView(popList); 
				mPopWindow.showAsDropDown(v,0,0); 
				} 
			} 
		});
		labelLayout.addView(labelTxt, lp_hLabel);
	}

	/**
	 * With more than one query, shows a horizontal tab strip 90 scaled units wide. With a single
	 * query, it falls back to a plain left-aligned title added with the shared column params.
	 */
	private void getLeftHeaderSwitchView(TextView labelTxt) {
		LayoutParams lp_hLabel =new LayoutParams((int)(AppManager.getInstance().getScaleX()*90), LayoutParams.MATCH_PARENT);
		lp_hLabel.gravity = Gravity.CENTER_VERTICAL;
		int nVMargin = (int)((AppManager.getInstance().getScaleY())*8);
		int nHMargin = (int)(AppManager.getInstance().getScaleX()*8);
		lp_hLabel.setMargins(nHMargin, nVMargin,0, nVMargin);
		if(mFuncStrs.length > 1) {
			mSwitchAdapter = new HeaderTabAdapter(mNameStrs,mContext);

			mSwitchAdapter.setItemWidth( (int)(AppManager.getInstance().getScaleX()*90));
			mSwitchAdapter.setTabTextSize(AppManager.getInstance().scaleFontSize52(45));
			mSwitchAdapter.setTextColors(ThemeManager.getInstance().getTradeLoginColor("BtnTxtColor_Sel"),ThemeManager.getInstance().getTradeLoginColor("BtnTxtColor"));

			HorizontalListView listview = new HorizontalListView(mContext, mHandler);
			listview.setAdapter(mSwitchAdapter);
			listview.setOnItemClickListener(new OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
										int position, long arg3) {
					// Highlights the tab first; the reload only happens when the position differs
					// from the last one chosen.
					mSwitchAdapter.setSelectedPosition(position);
					if(mTdxXyJyListViewController != null){

						if(mLastSwitchPos != position){
							mListView.removeAllViewsInLayout();
							mTdxXyJyListViewController.clearData();
							refreshLabelLayout(position);
						}
					}
					mLastSwitchPos = position;
				}
			});
			labelLayout.addView(listview, lp_hLabel);
		}
		else {
			lp_hLabel.weight = 1;
			labelTxt.setText(mNameStrs[0]);
			labelTxt.setPadding((int)(5 * AppManager.getInstance().getScaleX()), 0, 0, 0);
			labelTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			labelLayout.addView(labelTxt, lp_headerLabel);
		}
	}

	/**
	 * @param position
	 * 刷新label布局
	 */
	private void refreshLabelLayout(int position) {
		// The request uses the new position after the column arrays are replaced. The label,
		// function and name arrays must share indexes.
		mLabelArr = mLabelNameArr[position].split(",");
		mFuncArr = mLabelFuncArr[position].split(",");

		mTdxXyJyListViewController.setLabelFuncStr(mLabelFuncArr[position].split(","));
		sendRequest(mFuncStrs[position]);
		// Starts at 1 because child 0 is the left header. Existing titles are rewritten and
		// missing ones are appended. Extra children are then trimmed from the end: going from 5
		// titles to 3 removes children 4 and 3.
		for (int j = 1;j < mLabelArr.length;j++) {
			// 标题项不存在则新增，否则修改标题内容
			if (j >= labelLayout.getChildCount()) {
				TextView addLabel = new TextView(mContext);
				addLabel.setText(setLabelCompounddrawable(addLabel, mLabelArr[j]));
				addLabel.setTextColor(mHeadColor);
				addLabel.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(40)));
				addLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				addLabel.setPadding(0, 0, 0, 0);
				labelLayout.addView(addLabel, lp_headerLabel);
			} else {
				TextView labelTxt = (TextView)labelLayout.getChildAt(j);
				labelTxt.setText(setLabelCompounddrawable(labelTxt, mLabelArr[j]));
			}

			if(labelLayout.getChildCount() > mLabelArr.length) {
				for (int k = labelLayout.getChildCount() - 1;k >= mLabelArr.length;k--) {
					labelLayout.removeViewAt(k);
				}
			}
		}
	}

	/**
	 * 设置标签顺序样式
	 * @param labelTxt
	 * @param szCont
	 * @return
	 */
	private String setLabelCompounddrawable(TextView labelTxt,String szCont) {
		labelTxt.setCompoundDrawables(null, null, null, null);
		if(szCont == null || szCont.isEmpty()){
			szCont = "0";
		} else{
			if(szCont.contains("0")){
				if(szCont.endsWith("0")){
					Drawable rightDrawable =  AppManager.getInstance().getDrawable("ggqq_gou");
					rightDrawable.setBounds(0, 0,(int)(20* AppManager.getInstance().getScaleX()),(int) (20 * AppManager.getInstance().getScaleX()));
					labelTxt.setCompoundDrawables(null, null, rightDrawable, null);
					labelTxt.setPadding(0, 0, 0, 0);
				} else if (szCont.startsWith("0")){
					Drawable leftDrawable =  AppManager.getInstance().getDrawable("ggqq_gu");
					leftDrawable.setBounds(0, 0,(int)(20* AppManager.getInstance().getScaleX()),(int) (20 * AppManager.getInstance().getScaleX()));
					labelTxt.setCompoundDrawables(leftDrawable,null, null, null);
					labelTxt.setPadding((int)(7* AppManager.getInstance().getScaleX()), 0, 0, 0);
				}
				labelTxt.setCompoundDrawablePadding((int)(2 * AppManager.getInstance().getScaleX()));
				szCont =  szCont.replace("0", "");
			}
		}
		return szCont;
	}
	

	/**
	 *  设置当前证券信息
	 */
	public void setCurSecuInfo(SortableQuote secuInfo) {
		// Only the "txbj" query depends on the security, so only that query is re-sent.
		mCurSecuInfo =  secuInfo;
		if(mszQryFunc.equals("txbj")) {
			sendRequest();
		}
	}

	/**
	 * @param type
	 * 设置视图类型
	 */
	public void setViewType(String type) {
		// The controller receives both the type and whether filtering applies to it.
		this.mViewType = type;
		if(mTdxXyJyListViewController != null){
			mTdxXyJyListViewController.setNeedFilterAndViewType(getNeedFilter(type),type);
		}
	}

	@Override
	public void tdxActivity() {
		// Delegates with false.
		tdxActivity(false);
	}

	@Override
	public void onHqRefresh() {
		// Re-sends on market refresh only for unpaged queries, so paged lists keep the pages
		// already loaded.
		super.onHqRefresh();
		if(mbCanPullLoad == false){
			sendRequest();
		}
	}
	
	/**
	 * 判断是否分页
	 * */
	private void judgePullLoadEnabled(int qryFunc){
		// Paged queries enable pull-from-end with black loading text, and the controller is told
		// it can page. Other queries disable pulling.
		if(mTdxXyJyListViewController != null){
			if(mStrCfgFycx.contains("" + qryFunc) || (mStrCfg3204Fycx > 0 && qryFunc == 3204)){
				mTdxXyJyListViewController.setCanPullLoad(true);
				mbCanPullLoad = true;
				if(mPullRefreshView != null) {
					mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					ILoadingLayout loadingLayout = mPullRefreshView.getLoadingLayoutProxy(false, true);
					int nColor = Color.BLACK;
					loadingLayout.setTextColor(MarketUtil.createTextColorList(nColor, nColor, nColor, nColor));
				}
			} else{
				mPullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
				mTdxXyJyListViewController.setCanPullLoad(false);
				mbCanPullLoad = false;
			}
		}
	}



	/**
	 * 判断 持仓类型界面类型
	 */
	private boolean getNeedFilter(String type) {
		// True only when the GGCCFLXS config is 1 (the default) and the type is one of the twelve
		// TM_ buy or sell codes listed.
		return AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "GGCCFLXS", 1)
				== 1 && (type.equals("TM_GGMR") || type.equals("TM_GGMC") || type.equals("TM_HGTMR") || type
				.equals("TM_HGTMC") || type.equals("TM_SGTMR") || type.equals("TM_SGTMC") || type.equals("TM_MGMR") || type
				.equals("TM_MGMC") || type.equals("TM_BGMR") || type.equals("TM_BGMC") || type.equals("TM_TGMR") || type
				.equals("TM_TGMC"));
	}

	/**
	 * 界面切换
	 */
	public void swtichHeadPosition(String szlabelName) {
		if(mNameStrs.length >= 2)	{
			if(mNameStrs.length == 2) {
				if(mNameStrs[0].contains(szlabelName) && mNameStrs[1].contains(szlabelName)) {
					return;
				}
			}
			if(labelLayout.getChildAt(0) instanceof TextView) {
				for(int i = 0;i < mFuncStrs.length; i++) {
					if(mNameStrs[i].contains(szlabelName)){
						refreshLabelLayout(i);
						mLastSwitchPos = i;
						((TextView)labelLayout.getChildAt(0)).setText(mNameStrs[i]);
					}
				}
			} else if(labelLayout.getChildAt(0) instanceof HorizontalListView) {
				for(int i = 0;i < mFuncStrs.length; i++) {
					if(mNameStrs[i].contains(szlabelName)){
						mSwitchAdapter.setSelectedPosition(i);
						refreshLabelLayout(i);
						mLastSwitchPos = i;
					}
				}
			}
		}
	}
	
	
	/****************************  interface ******************************/
	
	/**
	 * 获取list数据回调
	 * */
	private ListDataListener mOnGetListDataListener;
	
	/**
	 * listItem 点击回调
	 * */
	private ListItemClickListener mOnListItemClickListener;

	/**
	 * ggqq获取数据后回调
	 * */
	private GgqqListDataListener mOnGetGGQQListDataListener;
	
	
	
	/**
	 * @设置点击回调
	 * */
	public void setOnListItemClickListener(ListItemClickListener l){
		// Receives the query number and the row position with 1 subtracted.
		mOnListItemClickListener = l;
	}
	
	/**
	 * @设置获取列表数据回调
	 * */
	public void setOnGetListDataListener(ListDataListener l){
		// Called with each new row list and its query number, or 0 for locally built lists.
		mOnGetListDataListener = l;
	}

	
	/**
	 * listItem 点击事件监听器
	 */
	public interface ListItemClickListener{
		public void onListItemClick(int qryFunc,int position);
	}
	
	/**
	 * 获取列表数据监听器
	 */
	public interface ListDataListener{
		public void onListDataReceived(List<ArrayMap<Integer, String>> listData,int qryFunc);
	}
	/**
	 * ggqq 获取列表数据监听器
	 */
	public void setOnGetGGQQListDataListener(GgqqListDataListener onGetGGQQListDataListener) {
		// Called each time GGQQ rows arrive from the controller.
		this.mOnGetGGQQListDataListener = onGetGGQQListDataListener;
	}
	public interface GgqqListDataListener{
		public void onGgqqListDataReceived(List<HashMap<String, String>> listData);
	}
}
