/*
 * Shows a two-tab screen: a tab strip above a paging guide view that holds a transfer view and a
 * transfer-query view, both created from view IDs through ViewManager. The "webpage" value from
 * setBundleData is stored in mYhywFlag, which the children read in InitView, so the bundle must
 * arrive before the first InitView. Tab clicks move the pager. Page changes come back through
 * onNotify and the children's activation listeners, which update mSelectedNo and redraw the tab
 * adapter. ExitView exits the pager and every child, then empties the child list.
 */
package com.syvitix.jyViewV2.YzzzNew;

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

import com.syvitix.Android.UIJyWebview;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxGuideView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.ScTabListView;
import com.syvitix.jyViewV2.V2JyZqZYhView;
import com.syvitix.jyuser.ServiceLocator;

import java.util.ArrayList;

/**
 * 银证转账与转账查询的分页视图
 */

public class V2JyYzzzNewScrollView extends UIViewBase {
	protected tdxGuideView mGuideView = null;
	/**
	 * Children in page order. Each child is given its list index as its listener flag just before
	 * it is added.
	 */
	protected ArrayList<UIViewBase> mListView = null;
	/**
	 * Holds the bundle's "webpage" value. "TM_DYHYZZZ" switches the query page to a config-driven
	 * path and changes the top-bar title.
	 */
	private String mYhywFlag = "";
	
	private ScTabListView mJyTabList; 		 //交易标签
	private TabAdapter mjyTabAdapter; 		//交易标签适配器
	/**
	 * Drives both the highlighted tab in TabAdapter and the scroll offset of the tab strip.
	 */
	private int mSelectedNo = 0;            //交易选择栏目Index
	private int mTabCellWidth;  //标签单元格宽度
    
	private UIViewBase mYzzzView;
	private UIViewBase mZjGfView;
	private LinearLayout mLayout;
	
	private static final String[] szTabList = { "银证转账", "转账查询"};

	public V2JyYzzzNewScrollView(Context context){
		super(context);
		// The screen width is split evenly between the tabs. For example, 1080 / 2 gives 540
		// pixels per tab.
		mTabCellWidth = AppManager.getInstance().GetWidth() / szTabList.length;
	}

	@Override
	public View InitView(Handler handler,Context context){
		super.InitView(handler,context);
		// On a repeated InitView, the old layout is emptied first. Otherwise re-adding the reused
		// tab list and guide view to the new layout would fail, because an Android view cannot
		// have two parents.
		if (mLayout != null) mLayout.removeAllViews();
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		
		// The tab list, pager and children are built only on the first call. Later calls reuse
		// them and only rebuild the outer layout.
		if(mGuideView == null){
			mListView = new ArrayList<UIViewBase>(0);
			//设置交易Tab
			mJyTabList = new ScTabListView(context,handler); 
			mjyTabAdapter = new TabAdapter();                           
		    mJyTabList.setAdapter(mjyTabAdapter); 
		    mJyTabList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					if(arg2 < szTabList.length){
						mGuideView.SetCurPageItem(arg2);
	            		mSelectedNo = arg2;
		            	mjyTabAdapter.notifyDataSetChanged(); 
					}

				}
			});

			mGuideView = new tdxGuideView(context);
			mGuideView.SetGuideViewLoopPagerFlag(false);
			mGuideView.SetOwner(this);
			mGuideView.mViewType = 537853952;
			mGuideView.InitView(AppManager.getInstance().getHandler(),context);
			AddYzzzView(); 

		}
		// The tab strip height is scaled by the vertical factor. For example, a scaleY of 2 gives
		// 125 pixels.
		LinearLayout.LayoutParams LP_ScTab = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(62.5*AppManager.getInstance().getScaleY()));
		LinearLayout.LayoutParams LP_GuideView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		mLayout.addView(mJyTabList,LP_ScTab);
		mLayout.addView(mGuideView.GetViewGroup(),LP_GuideView);
		
		SetShowView(mLayout);
		return mLayout;
	}

	private void AddYzzzView(){
		Bundle JyYzzzdata = new Bundle();
		// Passes the multi-bank flag to the transfer view under its own key "DYHYZZZFLAG".
		JyYzzzdata.putString("DYHYZZZFLAG", mYhywFlag);
		mYzzzView = ViewManager.createView(mContext ,1397293056, null);
		mYzzzView.mViewType = 1397293056;
		mYzzzView.setBundleData(JyYzzzdata);
		View aZ2YShowView = mYzzzView.InitView(mHandler, mContext);
		mYzzzView.SetPhoneTobBarTxt(szTabList[0]);
		mGuideView.AddView(aZ2YShowView);
		
		// The list size is still 0 here, so the transfer view gets flag 0, which matches its index
		// once it is added.
		mYzzzView.SetViewActiveListenerFlag(mListView.size());
		mListView.add(mYzzzView);
		mYzzzView.SetOnViewActiveListener(new UIViewBase.ViewActiveListener() {
			@Override
			public void onViewActive(int nId) {
				OnChildViewActive(nId);
			}
		});
		mZjGfView = ViewManager.createView(mContext ,839254016, null);
		mZjGfView.mViewType = 839254016;
		mZjGfView.SetPhoneTobBarTxt(szTabList[1]);
		
		if (mZjGfView instanceof UIJyWebview) {
			UIJyWebview aZjgfJyWebView = (UIJyWebview)mZjGfView;
			aZjgfJyWebView.SetLoadUrlLaterFlag(true);
			// In multi-bank mode, the page path comes from the trade config entry "DYHZZCX" for
			// the current user's mQsid. "yzyw/zzcx.html", the same page used in the other branch,
			// is passed as the third argument.
			if(mYhywFlag.equals("TM_DYHYZZZ")){				
				aZjgfJyWebView.SetUrl(
						"file:///" + tdxAndroidCore.GetUserPath() +
						"webApp/app/jyhtml/works/"+AppManager.getInstance().getTradeStringConfig(ServiceLocator.sessionManager.getCurrentUser().mQsid, "DYHZZCX", "yzyw/zzcx.html")
						);
			}
			else {
				aZjgfJyWebView.SetUrl(
						"file:///" + tdxAndroidCore.GetUserPath() +
						"webApp/app/jyhtml/works/yzyw/zzcx.html"
						);
			}
				
		}
		
        View aZjgfShowView = mZjGfView.InitView(mHandler, mContext);
        mGuideView.AddView(aZjgfShowView);
        // The list size is now 1, so the query view's flag matches its index 1.
        mZjGfView.SetViewActiveListenerFlag(mListView.size());
        mListView.add(mZjGfView);
        mZjGfView.SetOnViewActiveListener(new UIViewBase.ViewActiveListener() {
            @Override
            public void onViewActive(int nId) {
                OnChildViewActive(nId);
            }
        });
		// Refreshes the pager only after both pages are added.
		mGuideView.notifyDataSetChanged();	
	}

	@Override
	public void setBundleData(Bundle data){
		if(data != null){
			// A missing key yields "", so the equals calls on mYhywFlag never see null.
			mYhywFlag = data.getString("webpage", "");
			if(mYhywFlag.equals("TM_DYHYZZZ")){			
				mPhoneTobBarTxt = "多银行_银证转账";
			}
		}
		// The flag is read before delegating, so the title set above is already in place when the
		// base class handles the bundle.
		super.setBundleData(data);
	}

	@Override
    public int onNotify(int nMsgID,tdxParam param,int nCtrlPtr){
        switch (nMsgID) {
           case 1342177365:
                //页面发生变化
                if(param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0){
                    int nSel = Integer.parseInt(param.getParamByNo(0));
                  if(nSel < szTabList.length && nSel>=0){
                    AppManager.getInstance().getKeyBoard().HideKey();
                    mSelectedNo = nSel;
                    UIViewBase aHqGgView = mListView.get(nSel);
                    if(aHqGgView != null ){						
                        aHqGgView.tdxActivity(false);
                    }
                   }
                }
                break;
           case 1342181502:
        	   // Sends a message to this view's handler carrying "webpage" TM_DYHYE and
        	   // "tdxItemInfo" "Stock.dyhyw", with fixed what, arg1 and arg2 values.
        	   Message msg = new Message();
			   Bundle data = new Bundle();
			   data.putString("webpage", "TM_DYHYE");
			   data.putString("tdxItemInfo", "Stock.dyhyw");
			   msg.what = 1342177281;
			   msg.arg1 = 1396834304;
			   msg.arg2 = 2;
			   msg.setData(data);
			   mHandler.sendMessage(msg);
			   break;
        }
        // Both handled cases still pass the notification to the base class.
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

	 private void OnChildViewActive(int nNo){
		 //当前有效页面发生变化
		 mSelectedNo = nNo;
		 // The handler is bound to the calling thread's looper. The scroll runs 100 ms later and
		 // reads mSelectedNo at that moment. For example, index 1 with 540-pixel cells scrolls to
		 // 540.
		 Handler handler = new Handler();
		 handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				mJyTabList.scrollToOffset(mTabCellWidth*mSelectedNo);
			}	   
		 }, 100);

		 // When the query page (index 1) becomes active, the transfer view is asked to send its
		 // query, provided it is a V2JyZqZYhView.
		 if (mSelectedNo == 1) {
				 if(mYzzzView != null && mYzzzView instanceof V2JyZqZYhView ){						
					((V2JyZqZYhView)mYzzzView).sendZJcxQry();
				 }	 			
		 }
	     mjyTabAdapter.notifyDataSetChanged(); 
	     
	     if(mSelectedNo==2){
	     }	
	 }

	  //交易标签适配器
    private class TabAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The count follows szTabList, so getView positions always index into it.
			return szTabList.length;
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
		public View getView(int position, View convertView, ViewGroup parent){
			// A fresh row is built on every call. convertView is not reused, so each redraw
			// re-reads the selection and theme colours.
			LinearLayout layout = new LinearLayout(mContext);
			ActionTextView theTextView = new ActionTextView(mContext,1);
			theTextView.setBackgroundDisabled(false);
			theTextView.setGravity(Gravity.CENTER);
			theTextView.setText(szTabList[position]);
			theTextView.setTextColor(AppManager.getInstance().getColorByName("HQ_NORMALCOLOR"));
			// The selected tab uses the "Font2" size and the "BtnTxtColor_Sel" colour. The others
			// use "Font" and "BtnTxtColor".
			if(mSelectedNo == position){
				theTextView.setTextSize(AppManager.getInstance().scaleDpFontSize52Info(FontScaleManager.getInstance().getScrollFontInfo("Font2")));
				theTextView.setTextColor(ThemeManager.getInstance().getTradeTransferColor("BtnTxtColor_Sel"));
			}
			else{
				theTextView.setTextSize(AppManager.getInstance().scaleDpFontSize52Info(FontScaleManager.getInstance().getScrollFontInfo("Font")));
				theTextView.setTextColor(ThemeManager.getInstance().getTradeTransferColor("BtnTxtColor"));
			}
			int nWidth = mTabCellWidth;
			theTextView.setHeight(AppManager.getInstance().getCtrlHeight());
			LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(nWidth,LinearLayout.LayoutParams.MATCH_PARENT);
			// The scaled bottom margin leaves a thin band of the top-bar background colour below
			// each label.
			LP_childlayout.setMargins(0, 0, 0, (int)(2.5*AppManager.getInstance().getScaleY()));
			layout.setBackgroundColor(ThemeManager.getInstance().getTopBarColor("BackColor"));
			layout.addView(theTextView,LP_childlayout);
			return layout;
		}

    }
	@Override
	public void onHqRefresh(){
		super.onHqRefresh();
        if(mSelectedNo==2){
	    	 if(mZjGfView != null ){
	    		 mZjGfView.onHqRefresh();
	    	 }
        }
	}

	@Override
	public void ExitView(){
		super.ExitView();
		if(mGuideView != null){
			mGuideView.ExitView();
		}

		// Exits each child in page order. The list is cleared afterwards, so no exited view
		// remains referenced.
		int nsize = mListView.size();
		UIViewBase childView = null;
		for(int i = 0;i < nsize; i++){
			childView = mListView.get(i);
			childView.ExitView();
		}
		mListView.removeAll(mListView);
	}
}
