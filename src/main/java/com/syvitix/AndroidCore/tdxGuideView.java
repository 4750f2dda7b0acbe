/*
 * Wraps an inflated layout holding a LoopViewPager and feeds the pager pages from one of two
 * sources. In static mode pages come from the pageViews list filled by AddView; in dynamic mode an
 * AdapterListener creates and removes pages, and SetDynPageNum sets the count. InitView creates
 * the adapter and installs the listeners, so it must run before notifyDataSetChanged or
 * SetDynPageNum, which use that adapter. Page selections and loop position resets are passed on to
 * the owner view through SendNotify.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvitix.javaControl.tdxMenuImageView;
import com.syvitix.javaControlV3.LoopPagerAdapter;
import com.syvitix.javaControlV3.LoopViewPager;

import java.util.ArrayList;

public class tdxGuideView extends UIViewBase {

	/**
	 * Pages for static mode, in display order; AddView rejects duplicates.
	 */
	private ArrayList<View> pageViews;
	/**
	 * Chooses the page source; SetMyAdpterListener turns it on, as does SetUseDynView.
	 */
	private boolean mbUseDynView = false;
	private AdapterListener mAdpterLisener = null;
	private int mDynPageNum = 0;

	private ImageView imageView;
	private ViewGroup group;
	private LoopViewPager viewPager;
	private GuidePageAdapter   mGuidePageAdapter;
	private ViewGroup GuideView;

	/**
	 * Shared by all instances; the first constructor or SetInflater sets it, and later instances
	 * reuse it with whatever context it was made from.
	 */
	private static LayoutInflater mInflater   = null; 
	// 配置信息

	private static final int  MYGUIDEVIEW_LOADADINFO = 1;
	private static final int  MYGUIDEVIEW_SETADINFO  = 2;

	private UIViewBase            mOwnerView = null;
	/**
	 * Read only in InitView, so it must be set before InitView to take effect; ResetViewPager does
	 * not reapply it.
	 */
	private boolean               mLoopPager = true;

	public void SetGuideViewLoopPagerFlag(boolean loopPager)
	{
		mLoopPager = loopPager;
	}

	public void SetOwner(UIViewBase aView)
	{
		mOwnerView = aView;
	}

	/**
	 * Refreshes the pager at once, so InitView must already have created the adapter.
	 */
	public void SetDynPageNum(int nNum)
	{
		mDynPageNum = nNum;
		notifyDataSetChanged();
	}

	public void SetUseDynView(boolean mbUse)
	{
		this.mbUseDynView = mbUse;
	}

	public void SetMyAdpterListener(AdapterListener listener )
	{
		mbUseDynView = true;
		mAdpterLisener = listener;
	}

	public boolean contains(Object object) {
		return pageViews.contains(object);
	}


	/**
	 * Builds the cache only the first time; later calls leave an already enabled cache as it is.
	 */
	public void SetDrawingCacheEnabled()
	{
		if(!GuideView.isDrawingCacheEnabled())
		{
			GuideView.setDrawingCacheEnabled(true);
			GuideView.buildDrawingCache();
		}
	}

	public static void SetInflater(LayoutInflater inflater)
	{
		mInflater = inflater;
	}

	public void SetViewPagerScrollFlag(boolean bFlag)
	{
		viewPager.setScanScroll(bFlag);
	}

	public ViewPager getViewPager()
	{
		return viewPager;
	}

	public tdxGuideView(Context context) {
		super(context);
		pageViews = new ArrayList<View>();
		if (mInflater == null )
		{
			mInflater = LayoutInflater.from(context);
		}

		if ( mInflater != null )
		{ 
			// Views are found by resource name through ResourceIdHelper, so the layout must
			// contain views named "viewGroup" and "guidePages".
			GuideView = (ViewGroup)mInflater.inflate(ResourceIdHelper.getLayoutId(context, "guideview3"), null);

			group = (ViewGroup) GuideView.findViewById(ResourceIdHelper.getViewId(context,"viewGroup"));

			viewPager = (LoopViewPager ) GuideView.findViewById(ResourceIdHelper.getViewId(context,"guidePages"));	

			// Keeps one page on each side of the current one alive.
			viewPager.setOffscreenPageLimit(1);
		}
	}

	/**
	 * Returns 1 when the view is added, and 0 for null or for a view already in the list. The
	 * pager is not refreshed here; call notifyDataSetChanged after adding.
	 */
	public int AddView(View aview)
	{
		int nRet = 0;
		boolean bContains = pageViews.contains(aview);
		if ( aview!=null && bContains!=true )
		{
			aview.setLayoutParams( new ViewGroup.LayoutParams(100,100) );
			pageViews.add( aview );
			nRet = 1;
		}

		return nRet;
	}
	/**
	 * Returns true only if the view was in the list; as with AddView, the pager is not refreshed.
	 */
	public boolean RemoveView(View theView)
	{
		boolean bRet = false;
		if ( theView != null )
		{
			bRet = pageViews.remove(theView);
		}
		return bRet;
	}

	public ViewGroup GetViewGroup()
	{
		return GuideView;
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		mHandler = ahandler;	
		mGuidePageAdapter = new GuidePageAdapter();
		viewPager.setAdapter( mGuidePageAdapter );
		viewPager.setOnPageChangeListenerEx( new GuidePageChangeListener() );
		viewPager.setOnLoopPageListener(new LoopViewPager.OnLoopPageListener(){

			@Override
			public void onLoopPositionReset(int nrealpos) {
				if (mOwnerView != null)
				{
					mOwnerView.SendNotify(1342177453, nrealpos, 0, 0);
				}
			}

		});
		viewPager.setLoopPager(mLoopPager);
		SetShowView(GuideView);
		return GuideView;
	}

	/**
	 * Replaces the adapter and listeners but, unlike InitView, neither reapplies the loop flag nor
	 * calls SetShowView.
	 */
	public void ResetViewPager()
	{
		mGuidePageAdapter = new GuidePageAdapter();
		viewPager.setAdapter( mGuidePageAdapter );
		viewPager.setOnPageChangeListenerEx( new GuidePageChangeListener() );
		viewPager.setOnLoopPageListener(new LoopViewPager.OnLoopPageListener(){

			@Override
			public void onLoopPositionReset(int nrealpos) {
				if (mOwnerView != null)
				{
					mOwnerView.SendNotify(1342177453, nrealpos, 0, 0);
				}
			}

		});
	}



	@Override
	public void ExitView() {
		super.ExitView();
		// Detaches every page currently attached to the pager; pageViews itself keeps its entries.
		viewPager.removeAllViews();
	}


	public void notifyDataSetChanged()
	{
		mGuidePageAdapter.notifyDataSetChanged();
		viewPager.notifyDataSetChanged();
	}

	/**
	 * The index counts the pager's attached child views, not page numbers.
	 */
	public View GetCurView(int nIndex)
	{
		return viewPager.getChildAt(nIndex);
	}

	public void  SetCurPageItem( int nNo, boolean bForce  )
	{
		viewPager.setCurrentItemIfChanged(nNo, bForce);
	}

	public void  SetCurPageItem( int nNo )
	{
		viewPager.setCurrentItem( nNo );
	}

	private class  GuidePageChangeListener implements LoopViewPager.OnPageChangeListenerEx{  
		public void onPageScrollStateChanged(int arg0) {                
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {                
		}

		public void onPageSelected(int arg0) { 
			//此处函数不处理
		}

		/**
		 * Passes both the real position and the pager position to the owner; onPageSelected above
		 * does nothing, so only this callback reports a selection.
		 */
		public void onPageSelectedEx(int nrealpos, int position) {
			if (mOwnerView != null)
			{
				mOwnerView.SendNotify(1342177365,nrealpos,position,0);
			}
		}        
	}

	/**
	 * getItemPosition and removeView receive the UIViewBase taken from the page view's tag, not
	 * the view itself.
	 */
	public interface AdapterListener
	{
		public View createView(View container, int position);
		public void removeView(View container, Object object);
		public int getItemPosition(Object object);
	}

	private class GuidePageAdapter extends PagerAdapter{

		@Override
		public int getCount() {

			// The static count follows the list size; the dynamic count is whatever SetDynPageNum
			// last set.
			if ( !mbUseDynView )
			{
				return pageViews.size();	
			}
			else
			{
				return mDynPageNum;
			}
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page views themselves, so an identity comparison is
			// enough.
			return arg0 == arg1;
		}
		@Override
		public int getItemPosition(Object object) {
			int nPos  = 0;	
			if ( !mbUseDynView)
			{	
				nPos = super.getItemPosition(object);
			}
			else
			{
				if ( mAdpterLisener != null )
				{	
					UIViewBase aViewBase = null;
					if ( object != null )
					{
						if ( object instanceof View )
						{	
							View aTempView = (View)object;
							// The listener receives the UIViewBase stored as the page's tag; an
							// object that is not a View gives it null.
							aViewBase = (UIViewBase)aTempView.getTag();
						}
					}
					nPos = mAdpterLisener.getItemPosition(aViewBase);	
				}
			}
			return nPos;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			// Static mode removes the page object the pager hands back, whatever its position is now.
			if (! mbUseDynView)
			{
				((ViewPager)arg0).removeView((View)arg2);
			}
			else
			{
				// Objects that are not Views are left alone; otherwise the view leaves the pager
				// before the listener hears about it.
				UIViewBase aViewBase = null;
				if ( arg2 != null )
				{
					if ( arg2 instanceof View )
					{
						View aTempView = (View)arg2;
						aViewBase = (UIViewBase)aTempView.getTag();
						((ViewPager)arg0).removeView((View)arg2);
						if ( mAdpterLisener != null )
						{
							mAdpterLisener.removeView(arg0, aViewBase);
						}
					}
				}
			}
		}

		@Override
		public Object instantiateItem(View arg0, int arg1 ) {
			if ( !mbUseDynView )
			{
				((ViewPager)arg0).addView(pageViews.get(arg1));
				return pageViews.get(arg1);
			}
			else
			{
				if ( mAdpterLisener != null )
				{	
					// The listener may return a view still attached elsewhere, which is handled
					// below.
					View view = mAdpterLisener.createView(arg0 , arg1);

					if(view != null)
					{
						//必须先移除任何parent，不然就会出现以下错误：
						//The specified child already has a parent. You must call removeView() on the child's parent first.
						ViewGroup parentViewGroup = (ViewGroup)view.getParent();
						// This detaches only this view from its old parent, so addView does not
						// throw.
						if(parentViewGroup != null)
						{
							parentViewGroup.removeView(view);
						}
					}
					((ViewPager)arg0).addView( view );
					return view;
				}
			}
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}
	}

	/**
	 * Routes the load request through OnViewNotify rather than acting on it directly.
	 */
	public void LoadAdInfo()
	{
		//发送消息  到 OnViewNotify中
		OnViewNotify(MYGUIDEVIEW_LOADADINFO, null);
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID)
		{
		case MYGUIDEVIEW_LOADADINFO:
			//加载广告信息
			break;
		case MYGUIDEVIEW_SETADINFO:
			//广告信息已返回
			if ( param.getParamNum() == 2 &&
			param.getParamTypeByNo(0) == 0 &&
			param.getParamTypeByNo(1) == 3 )
			{
				// Expects exactly two parameters, the first of type 0 and the second of type 3;
				// parseInt throws NumberFormatException if the first is not a whole number.
				int nId           = Integer.parseInt(param.getParamByNo(0));
				String szPic = param.getParamByNo(1);				
				tdxMenuImageView aImageView = new tdxMenuImageView( mContext );
				aImageView.setId(nId);
				aImageView.setImageName(szPic);

				aImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
					}
				});
				// The image becomes one more static page; the pager is not refreshed here.
				AddView(aImageView)	;				
			}
			break;
			default:
				break;
		}		
		// Every message, handled or not, also goes to the base class.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	public void SetUseCacheViewListener(LoopPagerAdapter.CacheListener listener)
	{
		if ( viewPager != null)
		{
			viewPager.SetUseCacheViewListener(listener);
		}
	}
}
