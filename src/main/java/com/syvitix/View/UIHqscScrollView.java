/*
 * Builds a screen with a row of tabs and a fixed "more" button at the top, above the paging view
 * that the parent UIHqScrollView builds. The tab names come from mTabInfoList, which only
 * onNotify's JAMSG_SETSCTABINFO case appends to. InitView fills it by sending JAMSG_LOADHQSCXXXML
 * and then sizes the pages and the tab widths from the entry count. mSelectedNo is the state that
 * the tab click handler, the adapter's highlighting and the page-change notice in onNotify all
 * share. Each activation after the first clears and reloads the tabs through tdxActivity.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.ScTabListView;
import com.syvitix.javaControl.TextButton;

import java.util.ArrayList;

public class UIHqscScrollView extends UIHqScrollView
{
	/**
	 * Bundle key for nNativeViewPtr, sent with both handler messages that the tab list and the
	 * "more" button post.
	 */
	public static final String KEY_HQSCNATIVEPTR = "hqscnativeptr";
	
	/**
	 * Local message ids, sent through OnViewNotify and matched in onNotify.
	 */
	private static final int JAMSG_LOADHQSCXXXML = 1;

	private static final int JAMSG_SETSCTABINFO = 2;

	private static final int JAMSG_RELOADSCTABINFO = 3;

	private static final int JAMSG_SETSCTABINFOOK = 4;

	// 自适应topbar		
	private ScTabListView mScTabList;
	private TabAdapter mscTabAdapter;
	private ArrayList<TabInfo> mTabInfoList;
	/**
	 * Tab font settings, loaded in LoadXtFontAndEdgeSet and used by both the "more" button and
	 * every tab cell.
	 */
	private FontScaleManager.FontInfo mFont_TobBarTxt;
	/**
	 * Pixel width of one tab cell; InitView may widen it so that the tabs fill the bar.
	 */
	private float mTabCellWidth;
	private float mBtnMoreWidth;
	protected ArrayList<UIViewBase> mListView = null;
	
	/**
	 * Index of the highlighted tab; the adapter compares each position against it when it builds
	 * cells.
	 */
	private int mSelectedNo = 0;
	/**
	 * Kept as a field because the delayed scroll Runnable reads it when it runs, not when it is
	 * posted.
	 */
	private int mScrollLength = 0;
	/**
	 * Lets tdxActivity skip the reload on the first activation, since InitView has already loaded
	 * the tabs.
	 */
	private boolean bFirstActivity = true;
	
	private static final int UIHQSCSCROLLVIEW_SCTAB = 1;
	private static final int UIHQSCSCROLLVIEW_FINDBTN = 2;
	
	/**
	 * Replaced in the constructor by LoadXtFontAndEdgeSet, because field initializers run before
	 * the constructor body.
	 */
	private float mEdge_TopBarHeight = 45;
	
	public UIHqscScrollView(Context context)
	{
		super(context);
		// Must run before InitView, which reads the bar height, the cell width and the "more"
		// button width set here.
		LoadXtFontAndEdgeSet();
		
		mPhoneTobBarTxt = "行情"; 
		mPhoneTopbarType = 34;
		mNativeClass = "CUIHqscScrollView";
		mListView = new ArrayList<UIViewBase>(0);
		mTabInfoList = new ArrayList<TabInfo>();
		if(com.syvitix.menu.MenuConfigManager.getInstance() != null)
		{
			mTdxBaseItemInfo = com.syvitix.menu.MenuConfigManager.getInstance().getItemInfo("HQSC");
		}
		mbUseZdyTitle = true;
	}
	
	@Override
	public View InitView(Handler ahandler, Context context)
	{
		LinearLayout theLayout = new LinearLayout(context);
		theLayout.setOrientation(LinearLayout.VERTICAL);   
		// The bar height is stored in unscaled units and multiplied by getScaleY wherever a pixel
		// height is needed.
		LinearLayout.LayoutParams LP_Top = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(mEdge_TopBarHeight*com.syvitix.AndroidCore.AppManager.getInstance().getScaleY()));
		LinearLayout.LayoutParams LP_Scroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		mScTabList = new ScTabListView(context, ahandler);
		mScTabList.setBackgroundColor(ThemeManager.getInstance().getScrollColor("BtnbackColor_Sel"));
		mScTabList.setId(UIHQSCSCROLLVIEW_SCTAB);
		mscTabAdapter = new TabAdapter();
		mScTabList.setAdapter(mscTabAdapter);
		mScTabList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3)
			{
				// A position inside the list switches the page and redraws the highlight; any
				// other position posts the FINDBTN message instead.
				if((arg2) < mTabInfoList.size())
				{
					mGuideView.SetCurPageItem(arg2);
					mSelectedNo = arg2;
					mscTabAdapter.notifyDataSetChanged();
                } 
				else
				{
					Bundle data = new Bundle();
					data.putInt(KEY_HQSCNATIVEPTR, nNativeViewPtr);
					Message msg = new Message();
					msg.what = 1342177281;
					msg.arg1 = 789708800;
					msg.arg2 = UIHQSCSCROLLVIEW_FINDBTN;
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			}
		});
		RelativeLayout theTopLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams LP_ScTab = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// The button has a fixed width at the right edge, and the tab list is placed LEFT_OF it,
		// so the tabs get the rest of the width.
		RelativeLayout.LayoutParams LP_BtnMore = new RelativeLayout.LayoutParams((int)mBtnMoreWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		TextButton theMoreBtn = new TextButton(context);
		theMoreBtn.setId(4097);
		theMoreBtn.setImages("sc_more_divider", "sc_more_divider");
		theMoreBtn.setText(com.syvitix.AndroidCore.AppManager.getInstance().convertToTraditional("更多"));
		theMoreBtn.setTextSize(com.syvitix.AndroidCore.AppManager.getInstance().scaleFontSize52Info(mFont_TobBarTxt));
		theMoreBtn.setTextColor(ThemeManager.getInstance().getScrollColor("BtnTxtColor_Sel"));
		theMoreBtn.setBackgroundDrawable(com.syvitix.AndroidCore.AppManager.getInstance().getDrawable("sc_more_divider"));
		theMoreBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				//释放消息
				if(mOemListener != null)
				{
					JsonMessage theCallBack = new JsonMessage("HQSCMORE");
					theCallBack.addIntParam(nNativeViewPtr);
					mOemListener.handleOemMessage(theCallBack.getJson());
				}
				Bundle data = new Bundle();	
				data.putInt(KEY_HQSCNATIVEPTR, nNativeViewPtr);
				Message msg = new Message();
				msg.what = 1342177281;
				msg.arg1 = 788529152;
				msg.arg2 = UIHQSCSCROLLVIEW_FINDBTN;
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		});

		LP_BtnMore.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		LP_ScTab.addRule(RelativeLayout.LEFT_OF,theMoreBtn.getId());
		
		mScTabList.setBackgroundDrawable(com.syvitix.AndroidCore.AppManager.getInstance().getDrawable("bkg_syzx_unsel"));
		theTopLayout.addView(mScTabList	, LP_ScTab);
		theTopLayout.setBackgroundDrawable(com.syvitix.AndroidCore.AppManager.getInstance().getDrawable("bkg_syzx_unsel"));
		theTopLayout.addView(theMoreBtn	, LP_BtnMore);

		theLayout.addView(theTopLayout, LP_Top);

		// The tabs are loaded after the parent view is built and before mViewNum is read, so the
		// page count matches the number of loaded tabs.
		View ShowView = super.InitView(ahandler, context);
		OnViewNotify(JAMSG_LOADHQSCXXXML,null);
		mViewNum = mTabInfoList.size();
		if(mViewNum > 0)
		{
			// Stretches the cells when a few tabs would leave the bar partly empty. For example,
			// width 1080, "more" 120 and 4 tabs give 240, which replaces a configured 200. With 10
			// tabs the result is 96, so 200 stays and the list scrolls.
			float tmpCellWidth = (com.syvitix.AndroidCore.AppManager.getInstance().GetWidth()-mBtnMoreWidth)/(float)mViewNum;
			if(tmpCellWidth > mTabCellWidth)
				mTabCellWidth = tmpCellWidth;
		}
		mScrollViewType = 789774336;
		mHqCtrlNativePtr = nNativeViewPtr;
		mGuideView.SetDynPageNum(mViewNum);
		mGuideView.SetCurPageItem(0);
		theLayout.addView(ShowView, LP_Scroll);
		SetShowView(theLayout);
		return theLayout;
	}

	/**取字体和顶通线的宽度*/
	protected void LoadXtFontAndEdgeSet()
	{
		// Values come from the scroll font settings; the two widths are scaled by getScaleX here.
		mEdge_TopBarHeight = FontScaleManager.getInstance().getScrollFontSize("Height");
		mFont_TobBarTxt = FontScaleManager.getInstance().getScrollFontInfo("Font");
		mTabCellWidth = FontScaleManager.getInstance().getScrollFontSize("BtnWidth")*com.syvitix.AndroidCore.AppManager.getInstance().getScaleX();
		mBtnMoreWidth = FontScaleManager.getInstance().getScrollFontSize("MoreBtnWidth")*com.syvitix.AndroidCore.AppManager.getInstance().getScaleX();
	}
	
	/**
	 * Supplies one cell per tab; getView builds a new layout on every call and does not reuse
	 * convertView.
	 */
	private class TabAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return mTabInfoList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LinearLayout theVlayout = null;
			if((position) < mTabInfoList.size())
			{
				theVlayout = new LinearLayout(mContext);
				ActionTextView theTextView = new ActionTextView(mContext,1);
				theTextView.setBackgroundDisabled(false);
				theTextView.setGravity(Gravity.CENTER);
				theVlayout.setBackgroundColor(ThemeManager.getInstance().getScrollColor("BtnbackColor_Sel"));
				theTextView.setText(mTabInfoList.get(position).mName);
				// The selected tab gets the selected drawable and text color; every other tab gets
				// the plain background and text colors.
				if(mSelectedNo == position)
				{
					theTextView.setBackgroundDrawable(com.syvitix.AndroidCore.AppManager.getInstance().getDrawable("btn_scscroll_sel"));
					theTextView.setTextColor(ThemeManager.getInstance().getScrollColor("BtnTxtColor_Sel"));
				} else
				{
					theTextView.setBackgroundColor(ThemeManager.getInstance().getScrollColor("BtnbackColor"));
					theTextView.setTextColor(ThemeManager.getInstance().getScrollColor("BtnTxtColor"));
				}
				int nWidth = (int) (mTabCellWidth);
				theTextView.setTextSize(com.syvitix.AndroidCore.AppManager.getInstance().scaleFontSize52Info(mFont_TobBarTxt));
				ViewGroup.LayoutParams LP_childlayout = new ViewGroup.LayoutParams(nWidth,(int)(mEdge_TopBarHeight*com.syvitix.AndroidCore.AppManager.getInstance().getScaleY()));

				theVlayout.addView(theTextView, LP_childlayout);
			} else
			{
				theVlayout = new LinearLayout(mContext);
				ActionTextView theTextView = new ActionTextView(mContext,1);
				theTextView.setBackgroundDisabled(false);
				theTextView.setGravity(Gravity.CENTER);
				theTextView.setText(com.syvitix.AndroidCore.AppManager.getInstance().convertToTraditional("更多"));
				
				theTextView.setTextColor(ThemeManager.getInstance().getScrollColor("CtrlTxt"));
				theTextView.setBackgroundDrawable(com.syvitix.AndroidCore.AppManager.getInstance().getDrawable("bkg_syzx_unsel"));
				int nWidth = (int) (mTabCellWidth);
				theTextView.setTextSize(com.syvitix.AndroidCore.AppManager.getInstance().scaleFontSize52Info(mFont_TobBarTxt));
				ViewGroup.LayoutParams LP_childlayout = new ViewGroup.LayoutParams(nWidth,(int)(mEdge_TopBarHeight*com.syvitix.AndroidCore.AppManager.getInstance().getScaleY()));

				theVlayout.addView(theTextView, LP_childlayout);
			}
			return theVlayout;
		}

	}
	
	
	/**
	 * One tab entry: the display name and the numeric id, both taken from a JAMSG_SETSCTABINFO
	 * notice.
	 */
	public class TabInfo
	{
		public TabInfo(String szName,int nId)
		{
			mName = szName;
			mId = nId;
		}

		public String mName;
		public int mId;
	}
	
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
	{
		String szVaule = null;
		switch (nMsgID)
		{
			case JAMSG_SETSCTABINFO:
				// Param 0 is the id and must parse as an int, or parseInt throws; param 1 is the
				// name. Entries are appended in arrival order, with no duplicate check.
				szVaule = param.getParamByNo(0);
				int nId = Integer.parseInt(szVaule);
				szVaule = param.getParamByNo(1);
				String szName = szVaule;
				mTabInfoList.add(new TabInfo(szName,nId));
				break;
			case JAMSG_RELOADSCTABINFO:
				// Empties the list so that the reload that follows rebuilds it from scratch.
				mTabInfoList.removeAll(mTabInfoList);
				OnViewNotify(JAMSG_LOADHQSCXXXML,null);
				mViewNum = mTabInfoList.size();
				mGuideView.SetDynPageNum(mViewNum);
				// If the old selection is past the new tab count, it falls back to the first tab.
				// The list scrolls back to its start after 100 ms, and the page resets to match.
				if(mSelectedNo >= mViewNum)
				{
					mSelectedNo = 0;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run()
						{
							mScTabList.scrollToX(0);
						}
					}, 100);
					
					mGuideView.SetCurPageItem(0);
				}
				mscTabAdapter.notifyDataSetChanged();
				break;
			// Page-change notice: param 0 is the new page index. The code updates the highlight
			// and works out a scroll offset that brings the tab into view.
			case 268488752:
				szVaule = param.getParamByNo(0);
				int nCurNo = Integer.parseInt(szVaule);
				if(mSelectedNo != nCurNo)
				{
					int nStartX = 0;
					int nEndX = 0;
					int nHdtWidth = (int) (com.syvitix.AndroidCore.AppManager.getInstance().GetWidth()-mBtnMoreWidth);
					float nElemWidth = mTabCellWidth;
					int nOldNo = mSelectedNo;
					mSelectedNo = nCurNo;
					// With nCurX fixed at 0, only index 0 meets the first branch (scroll to 0).
					// Example: cell 200, bar 960, index 5 gives start 1000 and end 1200. Since
					// 1200 > 960, the offset is 240, which is rounded up to whole cells as 400. An
					// index whose end fits in 960 gets -1 and no scroll.
					int nCurX = 0;
					nStartX = (int)(nElemWidth * mSelectedNo);
					nEndX = (int)(nElemWidth * (mSelectedNo+1));
					if(nStartX <=  nCurX)
					{
						mScrollLength = nStartX;
					}else if(nEndX - nCurX > nHdtWidth)
					{
						mScrollLength = nEndX - nCurX - nHdtWidth;
						mScrollLength = (int) (Math.ceil(mScrollLength/nElemWidth)*nElemWidth);
					}else
					{
						mScrollLength = -1;
					}

					if(mScrollLength > -1)
					{
						// The scroll is delayed by 100 ms and reads mScrollLength when it runs, so
						// a later notice within that window decides the offset.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run()
							{
								mScTabList.scrollToX(mScrollLength);			
							}
						}, 100);
					}
					mscTabAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}

		// Every message, handled here or not, is passed on to the parent.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
	
	@Override
	public void tdxActivity()
	{
		// Reloads the tabs on every activation except the first, then sets the flag before calling
		// the parent.
		if(!bFirstActivity)
			OnViewNotify(JAMSG_RELOADSCTABINFO,null);
		bFirstActivity = false;
		super.tdxActivity();
	}
}
