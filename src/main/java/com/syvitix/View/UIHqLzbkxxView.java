/*
 * Shows a pageable, sortable list of sector rows (name, code, change percent, speed percent,
 * leading stock name) under a four-cell header. InitView builds the header and list, then sends a
 * JAMSG_SETBLOCKTYPE request through OnViewNotify. Replies come back through onNotify:
 * JAMSG_SETBLOCKINFO replaces the row data and JAMSG_SETPAGEINFO sets which pull directions are
 * open. Header taps change the shared sort state (mSortColID, mSortType) and send a new request.
 * Row taps send a JsonMessage to mOemListener. setBundleData fills mBlockType, mszFlphColType and
 * mSortColID, and every request reads those fields.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.NumberParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIHqLzbkxxView extends UIViewBase {
	/**
	 * Message IDs for OnViewNotify and onNotify. This class sends 1, 3 and 4 and handles 2 and 5
	 * in onNotify.
	 */
	private final static int JAMSG_SETBLOCKTYPE  = 1;
	private final static int JAMSG_SETBLOCKINFO = 2;
	private final static int JAMSG_GETNEXTPAGE = 3;
	private final static int JAMSG_GETPREPAGE  = 4;
	private final static int JAMSG_SETPAGEINFO  = 5;
	
    /**
     * UPFLAG holds a down arrow and DOWNFLAG an up arrow. SetZdyTitle appends UPFLAG when
     * mSortType is 0 and DOWNFLAG otherwise.
     */
    private final static String UPFLAG="↓";
	
	private final static String DOWNFLAG = "↑";
	/**
	 * Values that mSortColID takes to mark which header column is the active sort; the default
	 * mSortColID of 14 equals COL_ZAF.
	 */
	private final static int COL_ZAF=14;
	private final static int COL_ZHANGSU=48;
	/**
	 * Header labels in display order. Only indexes 1 and 2 are sortable, and SetZdyTitle uses the
	 * length of index 1 to place its red span.
	 */
	protected static final String[] mHeadInfo = new String[] { "名称",
						"涨幅","涨速","领涨"};
	/**
	 * These static defaults are overwritten by LoadXtColorSet in every constructor, so all
	 * instances share whatever the most recent theme read produced.
	 */
	protected static int CLR_TITLEBKG = Color.rgb(129,178,226);
	protected static int CLR_TITLETXT = Color.WHITE;
	protected static int mListBkgColor = Color.WHITE;
	protected static int mListFgxColor = Color.rgb(230, 230, 230);
	protected static int mListTextColor = Color.rgb(98, 98, 98);
	protected static int mSubTextColor = Color.rgb(124, 124, 124);
	protected static int mLedColor = 0;
	/**
	 * Unscaled defaults that LoadXtFontAndEdgeSet replaces; heights are multiplied by the screen
	 * scale later, when layouts are built.
	 */
	private static float mEdge_HeadHeight = 45;
	private static float mEdge_ListCellHeight = 63;
	private static float mFont_HeadTxt = 47;
	private static float mFont_ListZqmc = 50;
	private static float mFont_ListZqdm = 30;
	private static float mFont_ListAscii = 45;
	private static float mFont_ListHz = 50;
	private static float mSpace = 0;
	private static float mEdge_HeadLeftMargin = 0;
	private static float mEdge_HeadRightMargin = 0;
	private static float mEdge_LeftMargin = 0;
	private static float mEdge_RightMargin = 0;
    private static int mListBkgColor_Sel = 0;
	
    protected int mBlockType = 0;//板块类型
    protected int mSortType =0;//排序方式
    /**
     * Sent as slot 2 of every request; setBundleData falls back to "AB" when the bundle gives
     * none.
     */
    protected String mszFlphColType ="";//分类品种类型
    
    private int mSortColID = 14;//排序列
    private Drawable mNormalDrawable;//正常背景
    private Drawable mPressedDrawable;//按下背景
    private PullToRefreshListView mThePTRListView=null;
    protected ListView mListview;
    protected BlockAdapter mLzbkxxAdapter;//适配器
    private ActionTextView mZdfTextView;//涨跌幅表头
    private ActionTextView mZhangsuTextView;//涨速表头
    protected ArrayList<LeaderBlockInfo> mListLzbkxx;

    /**
     * Compared in JAMSG_SETPAGEINFO so the list scrolls back to the top only when the page start
     * index changes.
     */
    private int mLastStartPos = 0;//上次请求的起始索引
	protected LinearLayout mLayout;

    public UIHqLzbkxxView(Context context)
    {
        super(context);
        mNativeClass   ="CUIHqLzbkxxView";
        mPhoneTobBarTxt="";
        mPhoneTopbarType = 4;
        
        LoadXtColorSet();
        LoadXtFontAndEdgeSet();
        
        mListLzbkxx = new ArrayList<>();
        
        mThePTRListView = new PullToRefreshListView(context);
        mThePTRListView.setShowIndicator(false);
        // Pulling stays off until the first JAMSG_SETPAGEINFO reports whether there are pages
        // before or after.
        mThePTRListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mThePTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // 下拉 前一页
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // The spinner is stopped one second later even if no page info ever arrives; a
                // JAMSG_SETPAGEINFO reply also stops it earlier.
                AppManager.getInstance().getHandler().postDelayed(new Runnable()
                {
                    @Override
                    public void run() 
                    {
                        mThePTRListView.onRefreshComplete();//停止加载更新
                    }
                }, 1000);
                OnViewNotify(JAMSG_GETPREPAGE, null);
            }
            
            // 上拉 下一页
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                AppManager.getInstance().getHandler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mThePTRListView.onRefreshComplete();//停止加载更新
                    }
                }, 1000);
                OnViewNotify(JAMSG_GETNEXTPAGE, null);
                // After a pull up, only pulling down stays open so the user can go back; the next
                // page info reply replaces this mode.
                mThePTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });
        mListview = mThePTRListView.getRefreshableView();
        mListview.setDivider(new ColorDrawable(ThemeManager.getInstance().getGridColor("DivideColor")));
        mListview.setDividerHeight(1);
        mListview.setFadingEdgeLength(0);
        mListview.setBackgroundColor(mListBkgColor);
        mLzbkxxAdapter = new BlockAdapter();
        mListview.setAdapter(mLzbkxxAdapter);
        
        // mTdxBaseItemInfo stays null when there is no menu manager; GetCachePageID and
        // setBundleData both check for that.
        if (MenuConfigManager.getInstance()!=null)
        {
            mTdxBaseItemInfo =MenuConfigManager.getInstance().findItemById("HQPM");
        }
        mbUseZdyTitle = true;
    }
    
	/**
	 * Reads the grid colors from the theme and builds the normal and pressed ColorDrawables that
	 * every row's background selector reuses.
	 */
	protected void LoadXtColorSet() {
		CLR_TITLEBKG = ThemeManager.getInstance().getGridHeadColor("BackColor");
		CLR_TITLETXT = ThemeManager.getInstance().getGridHeadColor("TxtColor");
		
		mListBkgColor = ThemeManager.getInstance().getGridColor("BackColor");
		mListFgxColor = ThemeManager.getInstance().getGridColor("DivideColor");
		mListTextColor = ThemeManager.getInstance().getGridColor("NameColor");
		mSubTextColor = ThemeManager.getInstance().getGridColor("CodeColor");
		mLedColor = ThemeManager.getInstance().getGridColor("LedColor");
        mListBkgColor_Sel = ThemeManager.getInstance().getGridColor("BackColor_Sel");
        
        mNormalDrawable = new ColorDrawable(mListBkgColor);
        mPressedDrawable = new ColorDrawable(mListBkgColor_Sel);
	}
	/**
	 * The name, up/down and leader fonts are scaled to 92% of the theme size. Space and margins
	 * are multiplied by the screen scale here, while the heights are scaled where the layouts are
	 * made.
	 */
	protected void LoadXtFontAndEdgeSet() {
		mEdge_HeadHeight = FontScaleManager.getInstance().getSCGridHeadFontSize("Height");
		mEdge_ListCellHeight = FontScaleManager.getInstance().getSCGridFontSize("Height");
		
		mFont_HeadTxt = FontScaleManager.getInstance().getSCGridHeadFontInfo("Font").size;
		mFont_ListZqmc = FontScaleManager.getInstance().getSCGridFontInfo("Font").size*(float)0.92;
		mFont_ListZqdm = FontScaleManager.getInstance().getSCGridFontInfo("FontCode").size;
		mFont_ListAscii = FontScaleManager.getInstance().getSCGridFontInfo("FontUpDown").size*(float)0.92;
		mFont_ListHz = FontScaleManager.getInstance().getSCGridFontInfo("FontLed").size*(float)0.92;
		mSpace = FontScaleManager.getInstance().getSCGridFontSize("Space")
				*AppManager.getInstance().getScaleY();
		
		mEdge_HeadLeftMargin=mEdge_HeadRightMargin = FontScaleManager.getInstance().getSCGridHeadFontSize("Edge")
				*AppManager.getInstance().getScaleX();
		mEdge_LeftMargin=mEdge_RightMargin = FontScaleManager.getInstance().getSCGridFontSize("Edge")
				*AppManager.getInstance().getScaleX();
	}
	
    /**
     * Builds a vertical layout with the header row above the pull-to-refresh list, then sends the
     * first data request.
     */
    @Override
    public View InitView(Handler handler, Context context)
    {
        super.InitView(handler, context);
        mLayout = new LinearLayout(context);
        mLayout.setBackgroundColor(mListBkgColor);
        SetShowView(mLayout);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        
        LinearLayout theHeadLayout = new LinearLayout(context);
		theHeadLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams LP_HeadLayout = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT,(int) (mEdge_HeadHeight*AppManager.getInstance().getScaleY()));
		mLayout.addView(theHeadLayout, LP_HeadLayout);
		// The header row is painted in the divider color. Each cell has a 1-unit bottom margin, so
		// that color shows as a line under the header.
		theHeadLayout.setBackgroundColor(mListFgxColor);
		
		LinearLayout.LayoutParams LP_HeadCell = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LP_HeadCell.weight = 1.0f;
		LP_HeadCell.bottomMargin=(int)(1.0f
        		*AppManager.getInstance().getScaleY());
		LinearLayout.LayoutParams LP_HeadCellName = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LP_HeadCellName.weight = 0.9f;
		LP_HeadCellName.bottomMargin=(int)(1.0f
        		*AppManager.getInstance().getScaleY());
		// Cell 0 is left-aligned and cell 3 right-aligned, both with weight 0.9. Cells 1 and 2
		// have weight 1.0 and are the sort buttons. The if/else-if above and the one below are
		// separate chains.
		for(int i = 0; i < mHeadInfo.length; i++)
		{
			ActionTextView theTextView = new ActionTextView(context, 1);
			theTextView.setText(AppManager.getInstance().convertToTraditional(mHeadInfo[i]));
			theTextView.setTextColor(CLR_TITLETXT);
			theTextView.setTextSize(AppManager.getInstance().scaleFontSize52(mFont_HeadTxt));
			theTextView.setBackgroundColor(CLR_TITLEBKG);
			
			if (i == 0)
			{
				theTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				theTextView.setPadding((int)mEdge_HeadLeftMargin, 0, 0, 0);
				theTextView.setLayoutParams(LP_HeadCellName);
			}
			else if (i == mHeadInfo.length - 1)
			{
				theTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				theTextView.setPadding(0, 0, (int)mEdge_HeadRightMargin, 0);
				theTextView.setLayoutParams(LP_HeadCellName);
			}
			if (i == 1)
			{
				mZdfTextView = theTextView;
				theTextView.setBackgroundDisabled(true);
				theTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				theTextView.setPadding( 0, 0,AppManager.getInstance().toScaledPixel(12f), 0);
			
				// Tapping the active column flips mSortType between 0 and 1. Tapping while the
				// other column is active switches to this column and resets mSortType to 0.
				// Example: sorted by speed with type 1, a tap here gives mSortColID 14 and
				// mSortType 0.
				theTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mSortColID == COL_ZAF) {
							if (mSortType==0) {
								mSortType=1;
							}
							else{
								mSortType=0;
							}
						}
						else {
							mSortColID  = COL_ZAF;
							mSortType=0;
						}
						// Slot 0 is the block type, slot 1 the sort type and slot 2 the column
						// type (param type 3). Slot 3 is "0" here and "1" in the speed handler;
						// that is the only difference between the two requests.
						tdxParam param =new tdxParam();
						param.setTdxParam(0, 0, mBlockType+"");
						param.setTdxParam(1, 0, mSortType+"");
						param.setTdxParam(2, 3, mszFlphColType);
						param.setTdxParam(3, 0, "0");
						param.setTdxParam(4, 0, "0");
						OnViewNotify(JAMSG_SETBLOCKTYPE, param);
						
						// Runs after the state change so the arrow moves to the column just
						// tapped.
						SetZdyTitle();
								
					}
				});	
				theTextView.setLayoutParams(LP_HeadCell);
			}
			else if (i == 2)
			{
				mZhangsuTextView = theTextView;
				theTextView.setBackgroundDisabled(true);
				theTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				theTextView.setPadding( 0, 0,AppManager.getInstance().toScaledPixel(12f), 0);
				
				// Mirrors the change-column handler, with COL_ZHANGSU and slot 3 set to "1".
				theTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mSortColID == COL_ZHANGSU) {
							if (mSortType==0) {
								mSortType=1;
							}
							else{
								mSortType=0;
							}
						}
						else {
							mSortColID  = COL_ZHANGSU;
							mSortType=0;
						}
						tdxParam param =new tdxParam();
						param.setTdxParam(0, 0, mBlockType+"");
						param.setTdxParam(1, 0, mSortType+"");
						param.setTdxParam(2, 3, mszFlphColType);
						param.setTdxParam(3, 0, "1");
						param.setTdxParam(4, 0, "0");
						OnViewNotify(JAMSG_SETBLOCKTYPE, param);
						
						SetZdyTitle();		
					}
				});
				theTextView.setLayoutParams(LP_HeadCell);
			}
			theHeadLayout.addView(theTextView);
		}
        // Needs both mZdfTextView and mZhangsuTextView, which are assigned in the loop above, so
        // it cannot move before the loop.
        SetZdyTitle();
		
        LinearLayout.LayoutParams LP_List = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLayout.addView(mThePTRListView, LP_List);
		LP_List.setMargins((int)(0 * AppManager.getInstance().getScaleX()),
       		0, (int)(0 * AppManager.getInstance().getScaleX()),0);
		// The opening request fills only slots 0 to 2; the header-tap requests also fill slots 3
		// and 4.
		tdxParam param =new tdxParam();
		param.setTdxParam(0, 0, mBlockType+"");
		param.setTdxParam(1, 0, mSortType+"");
		param.setTdxParam(2, 3, mszFlphColType);
		OnViewNotify(JAMSG_SETBLOCKTYPE, param);
		return mLayout;
    }

    /**
     * The key combines the item id, sort type and block type. Example: id X, sort 1, block 5 gives
     * "X_1_5". The sort column is not part of the key.
     */
    @Override
    public String GetCachePageID() {
    	if (mTdxBaseItemInfo!=null) {
    		return mTdxBaseItemInfo.id+"_"+mSortType+"_"+mBlockType;
    	}
    	else {
    		return super.GetCachePageID();
    	}	
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlID)
    {
        switch(nMsgID)
        {
        // The list is cleared before parsing. A JSONException midway keeps the rows already
        // parsed, and the adapter is refreshed either way.
        case JAMSG_SETBLOCKINFO:
        {
        	mListLzbkxx.clear();
        	String szJsonArray = param.getParamByNo(1);
    		try {
				// Slot 1 holds a JSON array of arrays, each in the nine-value positional layout
				// that LeaderBlockInfo reads.
				JSONArray theJsonReuslt = new JSONArray(szJsonArray);
				int nNum = theJsonReuslt.length();
				for(int i =0;i<nNum;i++){
					JSONArray theJsonItem = theJsonReuslt.getJSONArray(i);
					LeaderBlockInfo theLzbkxx = new LeaderBlockInfo(theJsonItem);
					mListLzbkxx.add(theLzbkxx);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
        	
        	mLzbkxxAdapter.notifyDataSetChanged();
        }break;
        
        case JAMSG_SETPAGEINFO:
        {
        	// Mode by start index and more flag: start 0 with more gives pull up only; start above
        	// 0 with more gives both; start 0 without more disables pulling; start above 0 without
        	// more gives pull down only. Example: start 20, flag 0 gives PULL_FROM_START.
        	// Non-numeric slots throw NumberFormatException.
        	mThePTRListView.onRefreshComplete();
        	int nStartPos = Integer.parseInt(param.getParamByNo(0));
			int nMoreFlag = Integer.parseInt(param.getParamByNo(1));
			if (nMoreFlag > 0) {
				if (nStartPos == 0) {
					mThePTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				} else {
					mThePTRListView.setMode(PullToRefreshBase.Mode.BOTH);
				}

			} else {
				if (nStartPos == 0) {
					mThePTRListView.setMode(PullToRefreshBase.Mode.DISABLED);
				} else {
					mThePTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}

			}
			// A reply for the same start index keeps the scroll position; only a new page jumps to
			// row 0.
			if(mLastStartPos != nStartPos){
				mListview.setSelection(0);
			}
			mLastStartPos = nStartPos;
        }break;
        }
        // Both handled and unhandled messages are passed on to the base class.
        return super.onNotify(nMsgID, param, nCtrlID);
    }
    
    /**
     * Bundle values are applied first. Then the menu item's run parameters "blocktype" and
     * "HostType", when present and non-empty, override the block type and column type.
     */
    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        if (data!=null) {
            String szBlockType = data.getString("blocktype");
            mBlockType = NumberParser.parseInt(szBlockType);
        	mszFlphColType = data.getString("flphcoltype");
        	if (mszFlphColType==null||mszFlphColType.isEmpty()) {
        		mszFlphColType ="AB";
			}
        	// Bundle.getString with a default returns the item's title when "name" is missing, or
        	// null when there is no item either.
        	mPhoneTobBarTxt = data.getString("name", mTdxBaseItemInfo == null ? null : mTdxBaseItemInfo.title);
        	String szZhangsu = data.getString("BKZhangsu");
        	// Any non-empty value other than "0" selects the speed column. Example: "1" gives
        	// COL_ZHANGSU, while a missing value or "0" gives COL_ZAF.
        	if (szZhangsu!=null&&!szZhangsu.isEmpty()&&
        			!szZhangsu.equals("0")) {
        		mSortColID = COL_ZHANGSU;
			}
        	else {
				mSortColID = COL_ZAF;
			}
        }
        
    	if (mTdxBaseItemInfo!=null) {
    		String szBlockType = mTdxBaseItemInfo.getRunParam("blocktype");
            if (szBlockType != null && !szBlockType.isEmpty()) {
                mBlockType = NumberParser.parseInt(szBlockType);
            }
            
            String SzHostType = mTdxBaseItemInfo.getRunParam("HostType");
            // HostType 0 gives "AB" and any other integer gives "HK". A non-numeric value is
            // ignored, so the bundle's column type stays.
            if (SzHostType!=null&&!SzHostType.isEmpty()) {
        		try {
					int nHostTyp = Integer.parseInt(SzHostType);
					if (nHostTyp==0) {
						mszFlphColType = "AB";
					}
					else {
						mszFlphColType = "HK";
					}
				} catch (Exception e) {
				}
        	}
    	}
    }
    
    //设置自定义标题
    private void SetZdyTitle(){
    	// Builds the active header text, for example "涨幅" plus the arrow. It colors the span from
    	// index mHeadInfo[1].length() (2) to 3, which is the arrow for both labels because each
    	// label has two characters.
    	String szFlag= "";
		if (mSortType==0) {
			szFlag =UPFLAG;
		}
		else {
			szFlag = DOWNFLAG;
		}
		String szTitle = "";
		if (mSortColID == COL_ZAF) {
			szTitle =  mHeadInfo[1]+szFlag;//涨跌幅
		}
		else if (mSortColID == COL_ZHANGSU) {
			szTitle = mHeadInfo[2]+szFlag;//涨速
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(szTitle);
	    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
	    builder.setSpan(redSpan, mHeadInfo[1].length(), mHeadInfo[1].length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	 
	    // The other sortable header is reset to its plain label, so only one column shows an
	    // arrow.
	    if (mSortColID == COL_ZAF) {
	    	mZdfTextView.setText(builder);
	    	mZhangsuTextView.setText(mHeadInfo[2]);
		}
	    else if (mSortColID == COL_ZHANGSU) {
	    	mZhangsuTextView.setText(builder);
	    	mZdfTextView.setText(mHeadInfo[1]);
		}
    }
    
    /**
     * Row model read from a nine-element JSON array by position. A JSONException stops reading at
     * the failing index and leaves the later fields at their defaults.
     */
    protected class LeaderBlockInfo {
    	public int mSetcode=0;														//市场代码
    	public String mstrCode = "";	                                            //代码
    	public String mstrName  = "";                                              //名称
    	public double prevClose = 0;                                               //前收价
    	public double lastPrice  = 0;	 											//最新价
    	public double speedPercent = 0;                                            //涨速百分比
    	public int status    = 0;                                                   //状态
    	public  String leaderCode = ""; 	                                        //领涨股代码
    	public String leaderName = ""; 	                                        //领涨股名称
    	
    	public LeaderBlockInfo(JSONArray theJsonInfo)
    	{
    		try {
				mSetcode = theJsonInfo.getInt(0);
				mstrCode = theJsonInfo.getString(1);
				mstrName = theJsonInfo.getString(2);
				prevClose = theJsonInfo.getDouble(3);
				lastPrice = theJsonInfo.getDouble(4);
				speedPercent = theJsonInfo.getDouble(5);
				status = theJsonInfo.getInt(6);
				leaderCode = theJsonInfo.getString(7);
				leaderName = theJsonInfo.getString(8);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	
    	/**
    	 * When prevClose is about zero the text is empty. When lastPrice is about zero, prevClose
    	 * is used instead, giving "0.00%". Example: prevClose 10 and lastPrice 10.5 give
    	 * (10.5-10)/10*100 = "5.00%".
    	 */
    	public String getChangeText()
    	{
    		String s;
            if(Math.abs(prevClose - 0.0) < 0.00001)
            {
                s = "";
            }
            else
            {
                double dNow = lastPrice;
                if(Math.abs(dNow - 0.0) < 0.00001)
                    dNow = prevClose;
                
                double dZd = (dNow - prevClose)/ prevClose * 100;
                s = String.format("%.2f%%", dZd);
            }
            return s;
    	}
    	
    	/**
    	 * speedPercent is already a percent, so 1.234 is shown as "1.23%" with no further scaling.
    	 */
    	public String getSpeedText()
    	{
    		return String.format("%.2f%%", speedPercent);
    	}
    	
    	/**
    	 * Uses the same fallback to prevClose as getChangeText. A rise of more than 0.0001 gets
    	 * "Up", a fall gets "Down", anything smaller gets "Level".
    	 */
    	public int getChangeColor()
    	{
    		double dNow = Math.abs(lastPrice - 0.0) < 0.00001 ? prevClose : lastPrice;
    		if (prevClose - dNow < -0.0001)	return ThemeManager.getInstance().getGridColor("Up");
            else if (prevClose - dNow > 0.0001)	return ThemeManager.getInstance().getGridColor("Down");
            return ThemeManager.getInstance().getGridColor("Level");
    	}
    	
    	/**
    	 * Picks the color from the sign of speedPercent with a 0.0001 dead band. Example: 0.00005
    	 * gets "Level".
    	 */
    	public int getSpeedColor()
    	{
    		if (speedPercent > 0.0001)	return ThemeManager.getInstance().getGridColor("Up");
            else if (speedPercent < -0.0001)	return ThemeManager.getInstance().getGridColor("Down");
            return ThemeManager.getInstance().getGridColor("Level");
    	}
    }
    /**
     * getItem returns null and getItemId 0, so rows read mListLzbkxx directly by position.
     */
    protected class BlockAdapter  extends BaseAdapter {
    	@Override
        public int getCount() {		
      	 return mListLzbkxx.size();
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
        public View getView(final int position, View convertView, ViewGroup parent){
     	   // New rows get fixed view IDs 0x1001 to 0x1005, and recycled rows find their text views
     	   // again through those same IDs.
     	   LinearLayout theLayout  = (LinearLayout)convertView;
     	   ActionTextView txtBkName,txtBkCode,txtBkZdf,txtBkZhangsu,txtLzgName;
     	   
     	   if(convertView==null)
     	   {
     		   //自定义LinearLayout
               theLayout = new LinearLayout(mContext);
     		   convertView = theLayout;
     		   theLayout.setOrientation(LinearLayout.HORIZONTAL);
     		   // The first column stacks the name above the code vertically, and takes weight 0.9
     		   // in the row like the header's name cell.
     		   LinearLayout theFirstLayout = new LinearLayout(mContext);
     		   theFirstLayout.setOrientation(LinearLayout.VERTICAL);
               //第一列,名称标题
     		   LinearLayout.LayoutParams LP_BkName = new LinearLayout.LayoutParams(
                       LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
     		   LinearLayout.LayoutParams LP_BkCode = new LinearLayout.LayoutParams(
                       LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
     		   LP_BkName.weight = 0.7f;
     		   LP_BkCode.weight = 1.0f;
     		   LP_BkCode.topMargin = (int)mSpace;
     		   
     		   
     		   //其他列cell
     		   LinearLayout.LayoutParams LP_ColCell = new LinearLayout.LayoutParams(
                       LinearLayout.LayoutParams.MATCH_PARENT, (int) (mEdge_ListCellHeight*AppManager.getInstance().getScaleY()));
     		   LP_ColCell.weight = 1.0f;
     		   LinearLayout.LayoutParams LP_ColCellName = new LinearLayout.LayoutParams(
                       LinearLayout.LayoutParams.MATCH_PARENT, (int) (mEdge_ListCellHeight*AppManager.getInstance().getScaleY()));
     		   LP_ColCellName.weight = 0.9f;
     		   theLayout.setTag(position);
     		   
     		   txtBkName = new ActionTextView(mContext, 1);
     		   txtBkName.setId(0x1001);
     		   txtBkName.setGravity(Gravity.LEFT | Gravity.BOTTOM);
               txtBkName.setTextColor(mListTextColor);
               txtBkName.setTextSize(AppManager.getInstance().scaleFontSize52(mFont_ListZqmc));
               // Negative bottom padding on the name and negative top padding on the code pull the
               // two lines together.
               txtBkName.setPadding( 0, 0, 0, (int) (-4*AppManager.getInstance().getScaleY()));
               
               txtBkCode = new ActionTextView(mContext, 1);
     		   txtBkCode.setId(0x1002);
     		   txtBkCode.setGravity(Gravity.LEFT | Gravity.TOP);
     		   txtBkCode.setPadding(0, (int) (-5*AppManager.getInstance().getScaleY()), 0, 0);
               txtBkCode.setTextSize(AppManager.getInstance().scaleFontSize43(mFont_ListZqdm));
               txtBkCode.setTextColor(mSubTextColor);
              
               txtBkZdf= new ActionTextView(mContext, 1);
               txtBkZdf.setId(0x1003);
               txtBkZdf.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
               txtBkZdf.setPadding(0, 0, (int)(5*AppManager.getInstance().getScaleX()), 0);
               txtBkZdf.setTextSize(AppManager.getInstance().scaleFontSize43(mFont_ListAscii));
               txtBkZdf.setTextColor(mListTextColor);
                
               txtBkZhangsu= new ActionTextView(mContext, 1);
               txtBkZhangsu.setId(0x1005);
               txtBkZhangsu.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
               txtBkZhangsu.setPadding(0, 0, (int)(5*AppManager.getInstance().getScaleX()), 0);
               txtBkZhangsu.setTextSize(AppManager.getInstance().scaleFontSize43(mFont_ListAscii));
               txtBkZhangsu.setTextColor(mListTextColor);
               
               txtLzgName= new ActionTextView(mContext, 1);
               txtLzgName.setId(0x1004);
               txtLzgName.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
               txtLzgName.setTextSize(AppManager.getInstance().scaleFontSize52(mFont_ListHz));
               txtLzgName.setTextColor(mLedColor);
               
               
               theFirstLayout.addView(txtBkName,LP_BkName);
               theFirstLayout.addView(txtBkCode,LP_BkCode);
               theLayout.addView(theFirstLayout, LP_ColCellName);
              
               //第二列
               theLayout.addView(txtBkZdf, LP_ColCell);
               
               //第三列
               theLayout.addView(txtBkZhangsu,LP_ColCell);
               
               //第四列,名称
               theLayout.addView(txtLzgName, LP_ColCellName);
               
     	   }
     	   else
     	   {
               theLayout.setTag(position);
               txtBkName= (ActionTextView)theLayout.findViewById(0x1001);
               txtBkCode= (ActionTextView)theLayout.findViewById(0x1002);
               txtBkZdf = (ActionTextView)theLayout.findViewById(0x1003);
               txtLzgName=(ActionTextView)theLayout.findViewById(0x1004);
               txtBkZhangsu=(ActionTextView)theLayout.findViewById(0x1005);
     	   }
           
           // The background selector and side padding are reapplied on every bind, for new and
           // recycled rows alike.
           convertView.setBackgroundDrawable(MarketUtil.createPressedDrawable(mNormalDrawable, mPressedDrawable));
           convertView.setPadding((int) (15 * AppManager.getInstance().getScaleX()),
            		   0,(int) (15 * AppManager.getInstance().getScaleX()),0);
           
           final LeaderBlockInfo theLzbkxx = mListLzbkxx.get(position);
           
           if (theLzbkxx!=null) {
        	   String szFixName;
        	   // Drops a leading "美股-" or "港股-" only when it sits at index 0. Example: "港股-ABC"
        	   // shows as "ABC".
        	   if (theLzbkxx.mstrName == null)
                   szFixName = "";
               else if(theLzbkxx.mstrName.indexOf("美股-") == 0)
                   szFixName = theLzbkxx.mstrName.substring("美股-".length());
               else if(theLzbkxx.mstrName.indexOf("港股-") == 0)
                   szFixName = theLzbkxx.mstrName.substring("港股-".length());
               else
                   szFixName = theLzbkxx.mstrName;
        	   txtBkName.setText(szFixName);
        	   txtBkCode.setText(theLzbkxx.mstrCode);
               //涨幅
               txtBkZdf.setText(theLzbkxx.getChangeText());
               //涨速
               txtBkZhangsu.setText(theLzbkxx.getSpeedText());
               txtBkZhangsu.setTextColor(theLzbkxx.getSpeedColor());
               //涨幅
               txtBkZdf.setTextColor(theLzbkxx.getChangeColor());
               
               txtLzgName.setText(theLzbkxx.leaderName);
               
      	   }
           // A new listener is made on every bind, holding this row's item and position.
           theLayout.setOnClickListener(new View.OnClickListener()
    		{	
    			@Override
    			public void onClick(View v) {
    				if(mOemListener!=null)
    				{
    					// If mSetcode is 1 or less, it sends "GGVIEW" with the whole list as JSON
    					// objects plus the tapped position. Otherwise it sends "OPENBKGG" for this
    					// row only. A JSONException on any entry returns without sending.
    					if (theLzbkxx.mSetcode<=1) {
    						JsonMessage theMsgCallBack = new JsonMessage("GGVIEW");
        					JSONArray theJsonCodeInfo = new JSONArray();
        					int nZxgNum = mListLzbkxx.size();
        					for(int i =0;i<nZxgNum;i++){
        						LeaderBlockInfo theLzbkxxInfo = mListLzbkxx.get(i);
        						JSONObject theJson = new JSONObject();
        						try {
    								theJson.put("zqdm", theLzbkxxInfo.mstrCode);
    								theJson.put("ZQNAME",  theLzbkxxInfo.mstrName);
    								theJson.put("setcode",  theLzbkxxInfo.mSetcode);
    								theJson.put("target",  0);
    								theJson.put("BEFROM",  "领涨行业");
    								theJsonCodeInfo.put(theJson);
    							} catch (JSONException e) {
    								e.printStackTrace();
    								return;
    							}
        					}
        					theMsgCallBack.addArrayParam(theJsonCodeInfo);
        					theMsgCallBack.addIntParam(position);
    						mOemListener.handleOemMessage(theMsgCallBack.getJson());	
		                	return;
						}
    					
                        // Parameters go in this order: setcode, code, name, the fixed "HK", then 1
                        // and 1.
                        JsonMessage theCallBackMsg  = new JsonMessage("OPENBKGG");
                        theCallBackMsg.addIntParam(theLzbkxx.mSetcode);
                        theCallBackMsg.addStringParam(theLzbkxx.mstrCode);
                        theCallBackMsg.addStringParam(theLzbkxx.mstrName);
                        theCallBackMsg.addStringParam("HK");
                        theCallBackMsg.addIntParam(1);
                        theCallBackMsg.addIntParam(1);
                        mOemListener.handleOemMessage(theCallBackMsg.getJson());
    				}
    			}
    		});
           return convertView;
        }
    }
}
