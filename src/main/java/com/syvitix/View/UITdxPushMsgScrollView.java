/*
 * Builds a message page with a tab strip of four fixed titles above a paged scroll area that comes
 * from UIHqScrollView. InitView builds the tab strip first, then calls the superclass InitView to
 * get the scroll area, and only after that sets the page count, scroll type and native pointer and
 * tells mGuideView how many pages there are. Tapping a tab moves mGuideView to that page, stores
 * the index in mSelectedNo and redraws the strip so that only the chosen tab uses the selected
 * background.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.ScTabListView;

public class UITdxPushMsgScrollView extends UIHqScrollView{
	private static final int  UITDXPUSHMSGSCROLLVIEW_PHMSGTAB=1;

	private static final String []mszTabNameList = {"重要消息","营销消息","通知公告","私信"};
	
    private ScTabListView  mPushMsgTabList = null;
    
    private int mSelectedNo=0;
    
    private UITdxPushMsgScrollView.TabAdapter mPhMsgScrollAdapter;
    /**
     * Each tab is an equal share of the screen width. For example, a width of 1080 split across
     * four titles gives 270.
     */
    private int mTabCellWidth; // cell宽度
    
	public UITdxPushMsgScrollView(Context context) {
		super(context);
		mPhoneTobBarTxt = "消息通知"; 
        mPhoneTopbarType = 15;
        mTabCellWidth = AppManager.getInstance().GetWidth() / mszTabNameList.length;
	}

	

	
	@Override
	public View InitView(Handler ahandler, Context context) {
		
		LinearLayout theLayout = new LinearLayout(context);
		theLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams LP_Top = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int)(60*  AppManager.getInstance().getScaleX()));
		LinearLayout.LayoutParams LP_Scroll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		mPushMsgTabList = new ScTabListView(context, ahandler);
		mPushMsgTabList.setBackgroundColor(ThemeManager.getInstance().getGridColor("BackColor"));
		mPushMsgTabList.setId(UITDXPUSHMSGSCROLLVIEW_PHMSGTAB);

		// 页卡标题适配器
		mPhMsgScrollAdapter = new UITdxPushMsgScrollView.TabAdapter();
		mPushMsgTabList.setAdapter(mPhMsgScrollAdapter);

		mPushMsgTabList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg0为adapterview，arg1为点击的item，arg2为position,arg3为id（从0计数）

						mGuideView.SetCurPageItem(arg2);
						// getView reads mSelectedNo, so it must be set before notifyDataSetChanged
						// for the redraw to move the highlight.
						mSelectedNo=arg2;
						mPhMsgScrollAdapter.notifyDataSetChanged();

					}
				});
		RelativeLayout theTopLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams LP_ScTab = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
        mPushMsgTabList.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_topbar"));
        theTopLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_topbar"));
		theTopLayout.addView(mPushMsgTabList,LP_ScTab);
		
		theLayout.addView(theTopLayout, LP_Top);

		View ShowView = super.InitView(ahandler, context);

		
		// The page count equals the number of titles, which keeps the adapter's index into
		// mszTabNameList in range.
		mViewNum=mszTabNameList.length;
		mScrollViewType=790233088;
			// Copies nNativeViewPtr into mHqCtrlNativePtr once super.InitView has run.
			mHqCtrlNativePtr=nNativeViewPtr;
		
		mGuideView.SetDynPageNum(mViewNum);// 初始化可动态变化的页面个数，在设置pagenum之前（这点不要弄错）
		mGuideView.SetCurPageItem(0);
		
		theLayout.addView(ShowView, LP_Scroll);
		SetShowView(theLayout);
		return theLayout;
	}
	
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		// Passes every notification straight to the superclass.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
	
	
	
	private class TabAdapter extends BaseAdapter {
		// ----getCount()----
		@Override
		public int getCount() {
			// Reports mViewNum, which InitView sets to the title count, rather than the array
			// length.
			return mViewNum;
		}

		// ----getItem()----
		@Override
		public Object getItem(int position) {
			return null;
		}

		// ----getItemId()----
		@Override
		public long getItemId(int position) {
			return 0;
		}

		// ----getView()----
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout layout = new LinearLayout(mContext);
			ActionTextView theTextView=new ActionTextView(mContext,1);
            theTextView.setBackgroundDisabled(false);
            // 0x11 combines the horizontal and vertical centre gravity flags.
            theTextView.setGravity(0x11);
            theTextView.setText(mszTabNameList[position]);
            theTextView.setTextColor(ThemeManager.getInstance()
					.getGridColor("BackColor"));
            // The tab matching mSelectedNo gets the selected background; every other tab gets the
            // unselected one.
            if(mSelectedNo==position){
            	theTextView.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_shzqtop_sel"));
            }else{
            	theTextView.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_shzqtop_unsel"));
            }
			int nWidth = mTabCellWidth;
			
			theTextView.setHeight(AppManager.getInstance().getCtrlHeight());

			
			ViewGroup.LayoutParams LP_childlayout = new ViewGroup.LayoutParams(
					nWidth,
					ViewGroup.LayoutParams.MATCH_PARENT);
			layout.addView(theTextView,LP_childlayout);
			return layout;
		}
	}


}
