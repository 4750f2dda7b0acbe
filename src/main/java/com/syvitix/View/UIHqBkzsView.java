/*
 * Shows the block index list in an HqBlockCtrl. When the view is reached with a large domain
 * number, the grid is set up from Bundle values instead. setBundleData reads those values and sets
 * mBFromWebMenu, so it must run before InitView. In the normal path InitView stacks a UIBkzsBar
 * header above the grid. In the web-menu path it drops the header and sends the control one
 * six-slot tdxParam describing domain, name, target, column type, sort type and sort column. The
 * cache page id is built from the same values.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq2.HqBlockCtrl;
import com.syvitix.javaControl.BoardCategoryAdapter;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.toolbar.UIBkzsBar;

public class UIHqBkzsView  extends UIViewBase{
	private HqBlockCtrl mHqBkzs;
	private static final int UIHQZXGVIEW_BKZS = 1;
	private static final int UIHQPM_SETWEBMENUTYPE = 3;
	private boolean mBFromWebMenu = false;//是否从网络菜单中过来
	private String mStrName = "";
	private int mDomain = 0;//网络菜单过来的domain
	private int mTarget = 0;//网络菜单过来的target
	private String mStrColType = "";
	private String szSortType = "";
	private int mSortColId = 0;
	public UIHqBkzsView(Context context) {
		super(context);
		// The default title is the first section name, and setBundleData may replace it.
		mPhoneTobBarTxt = BoardCategoryAdapter.sectionNames[0];
		mNativeClass = "CUIHqBkzsView";
		mPhoneTopbarType = 4;
		if( MenuConfigManager.getInstance()!=null )
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("HQPM");
		mbUseZdyTitle = true;
	}

	@Override
	public View InitView(Handler h, Context context) {
		super.InitView(h, context);
		mHandler = h;
		LinearLayout lLayout = new LinearLayout(context);
		lLayout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(lLayout);
		
		//板块指数头
		LinearLayout.LayoutParams LP_bkzs= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(52.0F*AppManager.getInstance().getScaleX()));
		UIBkzsBar BkzsBar = new UIBkzsBar(context,h);
		 
		mHqBkzs = new HqBlockCtrl(context);
		mHqBkzs.InitControl(mViewType+UIHQZXGVIEW_BKZS, nNativeViewPtr, h , context,this);
		
		LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		if(!mBFromWebMenu){
			lLayout.addView(BkzsBar.InitView(h, context),LP_bkzs);
			lLayout.addView(mHqBkzs.GetAddView(),LP_FF);
		}
		else{
			 // The top bar type changes here, after super.InitView has already run.
			 mPhoneTopbarType  = UIHQPM_SETWEBMENUTYPE;
			 lLayout.addView(mHqBkzs.GetAddView(),LP_FF);
			 tdxParam param = new tdxParam();
			 param.setTdxParam(0, 0, mDomain+"");
			 param.setTdxParam(1, 3, mStrName);
			 param.setTdxParam(2, 0, mTarget+"");
			 param.setTdxParam(3, 3,mStrColType);
			 // A null sort type is sent as "-1". An empty string is passed on unchanged.
			 if(szSortType==null)
				 param.setTdxParam(4, 0, "-1");
			 else
			     param.setTdxParam(4, 0, szSortType);
			 param.setTdxParam(5, 0, mSortColId+"");
			 
			 mHqBkzs.OnCtrlNotify(268488741, param);
		}
		return lLayout;
	}
	@Override
	public String GetCachePageID()
	{
		if(mTdxBaseItemInfo!=null)
			return mTdxBaseItemInfo.id+"_"+mDomain+"_"+mSortColId+"_"+szSortType;
		else
			return super.GetCachePageID();
	}
	
	@Override
	public void setBundleData(Bundle data){
		super.setBundleData(data);
		if(data != null){
			// Bundle.getInt returns 0 for missing keys, so a missing domain keeps the normal
			// header layout.
			mDomain = data.getInt("domain");
			mStrName = data.getString("name");
			mTarget = data.getInt("target");
			mStrColType = data.getString("coltype");
			szSortType = data.getString("sorttype"); 
			mSortColId = data.getInt("sortcolid");
		    // Only domains above 9999 switch to the web-menu path. For example, 10000 switches it
		    // on and 9999 does not. In that path the passed name becomes the title even when it is
		    // null.
		    if(mDomain>9999){
		    	mBFromWebMenu = true;
		    	mPhoneTobBarTxt = mStrName;
		    }
		}
	}
	
	//刷新数据
	@Override
	public void onHqRefresh()
	{
		super.onHqRefresh();
		// The grid position is reset and the control is then reloaded. Calling this before
		// InitView would throw, because mHqBkzs is still null.
		mHqBkzs.resetGridPos();
		mHqBkzs.RefreshCtrl();
	}
}
