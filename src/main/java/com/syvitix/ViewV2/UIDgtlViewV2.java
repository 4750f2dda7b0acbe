/*
 * Shows a scrolling list of stock charts, one row for each object in a JSON array, in intraday
 * (分时) or daily (日线) style. setBundleData or SetJsDataInfo supplies the array and the start row.
 * InitView clamps the start row, builds the ListView and puts the top bar above it. The adapter
 * builds a row control for each row, and rows that get a new stock while the list moves stay blank
 * until the scroll listener reloads them at rest. The top-right button switches the style and
 * rebuilds the rows, and a single tap on a chart opens that row's stock through
 * ZdyFxtSettings.sendGgView.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.GestureListenerEx;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.TouchGestureDetector;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxUtil.MarketUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIDgtlViewV2 extends UIViewBase {
	private final static int STYLE_FST=0;	//分时显示方式
	private final static int STYLE_DAY=1;	//日线显示方式
	/**
	 * Static, so the style chosen with the top-right button is shared by all instances and carries
	 * over to views of this class created later in the process.
	 */
	private static int G_DGTLSTYLE=STYLE_FST;
	
	private UIDgtlViewV2.CtrlListAdapter mListAdapter;
	/**
	 * The adapter adds every control it creates here or to mFxtCtrlList, and CleanCtrlList blanks
	 * them all when the style switches.
	 */
	private ArrayList<StockInfoView> mFstCtrlList;
	private ArrayList<StockDetailView> mFxtCtrlList;
	
	private ListView mListView;
	private TextView mTopRightBtn;
	private LinearLayout mLayout;
	/**
	 * False while the list is touched or flinging; getView then defers loading stock data into
	 * rows whose stock changed.
	 */
	private boolean mbScrollIdle=true;
	/**
	 * Set by getView when it skipped a load during a scroll; the idle handler clears it and asks
	 * the adapter to rebind.
	 */
	private boolean mbPendingLoad=false;
	/**
	 * Cleared on ACTION_DOWN and set by the gesture detector's single tap; read on ACTION_UP to
	 * decide whether to open the stock.
	 */
	private boolean mbCtrlSimTap;
	/**
	 * First visible row: read from the bundle's "position", clamped by CreateFlagList, then kept
	 * current by onScroll.
	 */
	private int mLastFirstNo=0;
	/**
	 * mOldStartNo and mOldInCount record the first row and visible count at the last idle state,
	 * so the next idle can tell whether anything moved.
	 */
	private int mOldStartNo=0;
	private int mVisibleCount=3;
	private int mOldInCount=3;
	/**
	 * One object per row, read with the keys ZQNAME, zqdm and setcode.
	 */
	private JSONArray mJsonDataArray = null;
	
	/**
	 * Takes the application-wide handler; the list and top bar are built later, in InitView.
	 */
	public UIDgtlViewV2(Context context){
		super(context);
		mHandler=AppManager.getInstance().getHandler();
		mContext=context;
		mLayout=new LinearLayout(context);
		mFstCtrlList = new ArrayList<>(0);
		mFxtCtrlList = new ArrayList<>(0);
	}

	/**
	 * Builds the list first, which clamps the start row, then puts a top bar of getTopBarHeight
	 * pixels above it with a 2-pixel gap. removeAllViews lets a repeated call swap in the newly
	 * built list without keeping old children.
	 */
	@Override
	public View InitView(Handler ahandler,Context context){
		super.InitView(ahandler, context);
		CreateScollLayout();
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.removeAllViews();
		this.SetShowView(mLayout);
		LinearLayout.LayoutParams lp_topBar=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,AppManager.getInstance().getTopBarHeight());
		LinearLayout.LayoutParams lp_list=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		lp_list.setMargins(0,2,0,0);
		mLayout.addView(GetTopBarView(), lp_topBar);
		mLayout.addView(mListView,lp_list);
		return mLayout;
	}

	/**
	 * Ignores every message and does not pass it to the base class.
	 */
	@Override
	public int onNotify(int nMsgID,tdxParam param,int nCtrlPtr){
		return 0;
	}

	/**
	 * Calling this before InitView matters, because the start row is clamped and applied only when
	 * InitView builds the list.
	 */
	@Override
	public void setBundleData(Bundle data){
		super.setBundleData(data);
		ProcessInitData(data);
	}

	@Override
	public void tdxActivity(){
		super.tdxActivity();
	}

	@Override
	public void ExitView(){
		super.ExitView();
	}
	
	/**
	 * The adapter reads this array directly, so the list shows a new array only at the next
	 * notifyDataSetChanged or relayout.
	 */
	public void SetJsDataInfo(JSONArray jsDataInfo){
		mJsonDataArray=jsDataInfo;
	}
	
	/**
	 * "position" defaults to 0. A missing or empty "scrolldata" keeps the previous array, and so
	 * does malformed JSON, which is printed. In both cases the position has already been taken.
	 */
	private void ProcessInitData(Bundle data){
		if(data==null||data.isEmpty()){
			return;
		}
		mLastFirstNo=data.getInt("position",0);
		String szInfo=data.getString("scrolldata");
		if(szInfo==null||szInfo.isEmpty()){
			return;
		}
		try {
			mJsonDataArray = new JSONArray(szInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the stock and hides both parts of every control created so far, so rows rebuilt after
	 * a style switch start blank. The lists themselves are kept.
	 */
	private void CleanCtrlList(){
		int i=0;
		for (i=0;i<mFstCtrlList.size();i++){
			mFstCtrlList.get(i).SetZqInfo(0,"","");
			mFstCtrlList.get(i).getHqFst().setVisibility(View.GONE);
			mFstCtrlList.get(i).getStockCtrl().setVisibility(View.GONE);
		}
		for (i=0;i<mFxtCtrlList.size();i++){
			mFxtCtrlList.get(i).SetZqInfo(0,"","");
			mFxtCtrlList.get(i).getHqDrawer().setVisibility(View.GONE);
			mFxtCtrlList.get(i).getStockCtrl().setVisibility(View.GONE);
		}
	}
		
	/**
	 * Clamps the start row so three rows can show. With 10 entries and position 9 it becomes 7, so
	 * rows 7 to 9 fill the screen. With 3 or fewer entries it becomes 0. With no data it does
	 * nothing.
	 */
	private void CreateFlagList(){
		if (mJsonDataArray==null||mJsonDataArray.length()==0)
			return;
		int nLen=mJsonDataArray.length();
		if (nLen<=3){	//如果当前条目少于3个，则mLastFirstNo值无效
			mLastFirstNo=0;	
		}
		else{
			if ((nLen-3) < mLastFirstNo){	//如果From+3>len+1,则将From调整为len+1-3，以保证可以显示3个关联控件
				mLastFirstNo = nLen - 3;
			}
			if (mLastFirstNo < 0){
				mLastFirstNo = 0;
			}
		}
		// Storing the clamped value as the last idle start keeps the first idle event from
		// counting it as a move.
		mOldStartNo=mLastFirstNo;
	}
	
	/**
	 * nID is the adapter position. It goes to setIdForChildren, and the tap listener goes on
	 * getHqFst, whose getId() the listener uses as the JSON row index.
	 */
	public StockInfoView CtreateFstCtrl(int nID){
		StockInfoView fstCtrl=new StockInfoView(nID,nNativeViewPtr, mHandler, mContext, this ,null);
		fstCtrl.setIdForChildren(nID);
		SetCtrlListener(fstCtrl.getHqFst());
		mFstCtrlList.add(fstCtrl);
		return fstCtrl;
	}
	
	/**
	 * Daily-style counterpart of CtreateFstCtrl; the tap listener goes on getHqDrawer.
	 */
	public StockDetailView CtreateFxtCtrl(int nID){
		StockDetailView fxtCtrl=new StockDetailView(nID,nNativeViewPtr, mHandler, mContext, this ,null);
		fxtCtrl.setIdForChildren(nID);
		SetCtrlListener(fxtCtrl.getHqDrawer());
		mFxtCtrlList.add(fxtCtrl);
		return fxtCtrl;
	}
	
	/**
	 * Back button on the left, title centred at a third of the screen width, style toggle on the
	 * right at a quarter width, all on the theme's top-bar background.
	 */
	public View GetTopBarView(){
		RelativeLayout layout=new RelativeLayout(mContext);
		int nTextColor = ThemeManager.getInstance().getTopBarColor("TxtColor");
		int nBackColor = ThemeManager.getInstance().getTopBarColor("BackColor");
		int nBtnTxtColor = ThemeManager.getInstance().getTopBarColor("CtrlTxtColor");
		ThemeManager.getInstance().getHq4Color("BtnTxtColor_Sel");
		RelativeLayout.LayoutParams LP_left=new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(80), LinearLayout.LayoutParams.MATCH_PARENT);
		LP_left.setMargins(AppManager.getInstance().toScaledPixel(28), 0,AppManager.getInstance().toScaledPixel(3),0);
		RelativeLayout.LayoutParams LP_textlayout=new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth()/3, LinearLayout.LayoutParams.MATCH_PARENT);
		LP_textlayout.setMargins(AppManager.getInstance().toScaledPixel(3), 0, 0, 0);
		RelativeLayout.LayoutParams LP_Right=new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth()/4, LinearLayout.LayoutParams.MATCH_PARENT);
		LP_Right.setMargins(0,0, AppManager.getInstance().toScaledPixel(6+9), 0);

		Drawable mLeftDrawable=AppManager.getInstance().getDrawable("img_back");
		mLeftDrawable.setBounds(0, 0, AppManager.getInstance().toScaledPixel(18),AppManager.getInstance().toScaledPixel(25)); // 此为左边

		TextView leftBtn = new TextView(mContext);
		leftBtn.setTextColor(nBtnTxtColor);
		leftBtn.setTextSize(AppManager.getInstance().GetTextSize(40));
		leftBtn.setGravity(Gravity.LEFT);
		leftBtn.setLayoutParams(LP_left);
		leftBtn.setCompoundDrawables(mLeftDrawable, null, null, null);
		leftBtn.setCompoundDrawablePadding(AppManager.getInstance().toScaledPixel(0));	// 设置图标与文字之间的距离
		leftBtn.setOnClickListener(new View.OnClickListener() {		//左上角按钮点击返回
			@Override
			public void onClick(View arg0) {
				ExitByGoBack();
			}

		});
		tdxZdyTextView textView=new tdxZdyTextView(mContext);
		textView.setSkipClickStyle(true);
		textView.setBackgroundColor(nBackColor);
		textView.setTextAlign(4352);
		textView.setTextColor(nTextColor);
		textView.setTextSize(AppManager.getInstance().scaleFontSize43(38));
		textView.setText("多股同列");
		textView.setLayoutParams(LP_textlayout);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		mTopRightBtn=new TextView(mContext);
		mTopRightBtn.setTextColor(nBtnTxtColor);
		mTopRightBtn.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(38)));
		mTopRightBtn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mTopRightBtn.setLayoutParams(LP_Right);
		mTopRightBtn.setCompoundDrawablePadding(AppManager.getInstance().toScaledPixel(5));
		mTopRightBtn.setOnClickListener(new View.OnClickListener() {		//右上角按钮点击切换分时至日线显示，或者反之
			@Override
			public void onClick(View arg0) {
				// The style flips before ResetListView so the rebuilt rows are created with the
				// new control type.
				G_DGTLSTYLE=(G_DGTLSTYLE==STYLE_FST)?STYLE_DAY:STYLE_FST;
				ResetListView();
				SetRightBtnText();
			}
		});

		// These rules still take effect after setLayoutParams, because each child holds these same
		// LayoutParams objects.
		LP_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		LP_left.addRule(RelativeLayout.CENTER_VERTICAL);
		LP_Right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		LP_Right.addRule(RelativeLayout.CENTER_VERTICAL);
		LP_textlayout.addRule(RelativeLayout.CENTER_IN_PARENT);

		layout.addView(leftBtn);
		layout.addView(textView);
		layout.addView(mTopRightBtn);
		layout.setBackgroundColor(nBackColor);

		// Needed here because SetRightBtnText does nothing until mTopRightBtn exists.
		SetRightBtnText();
		return layout;
	}

	/**
	 * Labels the button with the style a tap switches to: 分时 while daily charts show, 日K while
	 * intraday charts show.
	 */
	private void SetRightBtnText(){
		if (mTopRightBtn==null)
			return;
		if (G_DGTLSTYLE==STYLE_DAY)
			mTopRightBtn.setText("分时");
		else
			mTopRightBtn.setText("日K");
	}
	
	/**
	 * Blanks every control, drops the current row views and keeps the current first row. A
	 * recycled row whose control no longer matches G_DGTLSTYLE gets its control replaced in
	 * getView.
	 */
	private void ResetListView(){
		if (mListView==null)
			return;
		CleanCtrlList();
		mListView.removeAllViewsInLayout();
		mListView.setSelection(mLastFirstNo);
		mListAdapter.notifyDataSetChanged();
	}
	
	private void DataSetChanged(){
		if (mListAdapter!=null)
			mListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * CreateFlagList must run before setSelection, so the list opens on a row that leaves three
	 * rows visible.
	 */
	private View CreateScollLayout(){
		
		CreateFlagList();
		mListAdapter=new UIDgtlViewV2.CtrlListAdapter();
		mListView =new ListView(mContext);
		mListView.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
		mListView.setAdapter(mListAdapter);
		mListView.setSelection(mLastFirstNo);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mbScrollIdle=true;
					// Rows bound during a scroll were left empty. Reloading here fills them in,
					// if the first row or the visible count changed or a row is still unloaded.
					if ((mOldStartNo!=mLastFirstNo)||(mOldInCount!=mVisibleCount)||mbPendingLoad){
						mbPendingLoad=false;
						DataSetChanged();
					}
					// Updated on every idle, reloaded or not, so the next idle compares against
					// this stop.
					mOldStartNo=mLastFirstNo;
					mOldInCount=mVisibleCount;
					break;
				// 开始滚动
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mbScrollIdle=false;
					break;
				// 正在滚动
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mbScrollIdle=false;
					break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Called continuously during scrolling; only the idle handler acts on these
				// values.
				mLastFirstNo=firstVisibleItem;
				mVisibleCount=visibleItemCount;
			}
		});
		return mListView;
	}
	
	
	/**
	 * Detects a single tap without consuming touches. onTouch returns false so the chart keeps its
	 * own touch handling. ACTION_DOWN clears the flag, the detector may set it, and ACTION_UP
	 * opens the stock if it is set.
	 */
	private void SetCtrlListener(baseContrlView baseCtrl){
		if (baseCtrl!=null){
			GestureListenerEx sgListenerEx = new GestureListenerEx();
			sgListenerEx.setOnSingleTapListener(new GestureListenerEx.SingleTapListener() {
				@Override
				public void OnSingleTap(MotionEvent e) {
					mbCtrlSimTap = true;
				}
			});
			TouchGestureDetector gDetector = new TouchGestureDetector(mContext, sgListenerEx);

			baseCtrl.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The view id serves as the row index into mJsonDataArray.
					int nID = v.getId();
					int nAction=event.getAction();
					if (nAction== MotionEvent.ACTION_DOWN){
						mbCtrlSimTap = false;
					}
					gDetector.onTouchEvent(event);

					if (nAction== MotionEvent.ACTION_UP){
						if(mbCtrlSimTap) {
							OpenHqGg(nID);
						}
					}
					return false;
				}
			});
		}
	}
	
	
	/**
	 * Returns silently on no data or an index outside 0..length-1. Missing keys become "" or 0,
	 * and any exception is swallowed.
	 */
	private void OpenHqGg(int nIndex){
		if (mJsonDataArray==null||mJsonDataArray.length()==0||nIndex<0||mJsonDataArray.length()<=nIndex)
			return;
		try {
			JSONObject jsObjInfo=mJsonDataArray.getJSONObject(nIndex);
			if (jsObjInfo!=null){
				String szName=jsObjInfo.optString("ZQNAME","");
				String szCode=jsObjInfo.optString("zqdm","");
				int nSetcode=jsObjInfo.optInt("setcode",0);
				ZdyFxtSettings.getInstance().sendGgView(szCode,szName,nSetcode,"");
			}
		}
		catch (Exception e){
		}			
	}

	/**
	 * One row for each JSON object; getView alone builds and binds the rows.
	 */
	public class CtrlListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mJsonDataArray==null?0:mJsonDataArray.length();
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
			int nIndex = position;
			UIDgtlViewV2.ViewHolder vHolder=null;
			LinearLayout layout=null;
			// Each row is a third of the area below the top bar. For example, a 1920-pixel height
			// with a 120-pixel bar gives 600-pixel rows, three to a screen.
			int nCtrlHeight=(AppManager.getInstance().GetHeight()-AppManager.getInstance().getTopBarHeight())/3;
			LinearLayout.LayoutParams LP_Ctrl=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
			if(convertView==null){
				layout = new LinearLayout(mContext);
				layout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
				vHolder = new UIDgtlViewV2.ViewHolder();
				// A new row gets the control type of the current style, created with this position
				// as its id.
				if (G_DGTLSTYLE==STYLE_FST){
					StockInfoView fstCtrl=CtreateFstCtrl(nIndex);
					vHolder.fstCtrl=fstCtrl;
					layout.addView(fstCtrl.GetAddView(),LP_Ctrl);
				}
				else{
					StockDetailView fxtCtrl=CtreateFxtCtrl(nIndex);
					vHolder.fxtCtrl=fxtCtrl;
					layout.addView(fxtCtrl.GetAddView(),LP_Ctrl);
				}
				layout.setTag(vHolder);
			}
			else{
				layout=(LinearLayout)convertView;
				vHolder=(UIDgtlViewV2.ViewHolder)layout.getTag();
				// A recycled row built for the other style has its control replaced, so exactly
				// one of fstCtrl and fxtCtrl is non-null afterwards.
				if (G_DGTLSTYLE==STYLE_FST&&vHolder.fstCtrl==null){
					layout.removeAllViews();
					vHolder.fxtCtrl=null;
					vHolder.fstCtrl=CtreateFstCtrl(nIndex);
					layout.addView(vHolder.fstCtrl.GetAddView(),LP_Ctrl);
				}
				else if (G_DGTLSTYLE!=STYLE_FST&&vHolder.fxtCtrl==null){
					layout.removeAllViews();
					vHolder.fstCtrl=null;
					vHolder.fxtCtrl=CtreateFxtCtrl(nIndex);
					layout.addView(vHolder.fxtCtrl.GetAddView(),LP_Ctrl);
				}
				// The recycled control takes this position's ids and loses its old label before
				// rebinding.
				if (vHolder.fstCtrl!=null){
					vHolder.fstCtrl.setIdForChildren(nIndex);
					vHolder.fstCtrl.setPriceText("");
				}
				if (vHolder.fxtCtrl!=null){
					vHolder.fxtCtrl.setIdForChildren(nIndex);
					vHolder.fxtCtrl.setPriceText("");
				}
			}
			if (mJsonDataArray==null)
				return layout;
			try {
				JSONObject jsObjInfo=mJsonDataArray.getJSONObject(nIndex);
				if (jsObjInfo!=null){
					String szName=jsObjInfo.optString("ZQNAME","");
					String szCode=jsObjInfo.optString("zqdm","");
					int nSetcode=jsObjInfo.optInt("setcode",0);
					if (G_DGTLSTYLE==STYLE_FST){
						if (vHolder.fstCtrl!=null){
							// A row that already holds this stock is not reloaded; only its label
							// is reset.
							if (!vHolder.fstCtrl.isSameStock(nSetcode, szCode)){
								// Blanking first means a row recycled mid-scroll never shows the
								// previous stock's chart under the new label.
								vHolder.fstCtrl.SetZqInfo(0, "", "");
								vHolder.fstCtrl.CtrlRefresh();
								if (mbScrollIdle==true){
									vHolder.fstCtrl.getHqFst().setVisibility(View.VISIBLE);
									vHolder.fstCtrl.getStockCtrl().setVisibility(View.VISIBLE);
									vHolder.fstCtrl.SetZqInfo(nSetcode,szCode,szName);
									vHolder.fstCtrl.CtrlRefresh();
								}
								else{
									// Loading waits for the idle handler, which sees this flag and
									// rebinds.
									mbPendingLoad=true;
								}
							}
							// The name and code show even while the chart waits for loading.
							vHolder.fstCtrl.setPriceText(szName+"\r\n"+szCode);
						}
					}
					else {
						if (vHolder.fxtCtrl!=null){
							if (!vHolder.fxtCtrl.isSameStock(nSetcode, szCode)){
								vHolder.fxtCtrl.SetZqInfo(0, "", "");
								vHolder.fxtCtrl.CtrlRefresh();
								if (mbScrollIdle==true){
									vHolder.fxtCtrl.getHqDrawer().setVisibility(View.VISIBLE);
									vHolder.fxtCtrl.getStockCtrl().setVisibility(View.VISIBLE);
									vHolder.fxtCtrl.SetZqInfo(nSetcode,szCode,szName);
									vHolder.fxtCtrl.getStockCtrl().CtrlRefresh();
									vHolder.fxtCtrl.setZqLabel("LAB_FXT");
								}
								else{
									mbPendingLoad=true;
								}
							}
							vHolder.fxtCtrl.setPriceText(szName+"\r\n"+szCode);
						}
					}
					// Logs every bind with the row, scroll state, code and first visible row.
					MarketUtil.logError("","===DGTL===Index:"+nIndex+"=Idle:"+mbScrollIdle+"=Code:"+szCode+"=FNo:"+mLastFirstNo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return layout;
		}		
	}
	
	/**
	 * Links a row view to its single chart control; the unused field stays null.
	 */
	class ViewHolder {
		StockInfoView fstCtrl;	//分时控件
		StockDetailView fxtCtrl;//分析图控件
	}

}
