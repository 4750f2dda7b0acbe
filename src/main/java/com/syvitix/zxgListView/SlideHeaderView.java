/*
 * Builds a header strip containing a title button and a toggle button, and slides it sideways by
 * animating the strip's horizontal scroll offset with a Scroller. The inner ScrollableLayout's
 * computeScroll applies the Scroller's current x on every frame. The toggle button and
 * autoScrollDelayed start new scrolls either toward the offset nTxtLen or back toward 0. Clicks on
 * the title go to an optional listener.
 */
package com.syvitix.zxgListView;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.javaControl.ActionTextView;

public class SlideHeaderView 
{
	private static final int accentColor = Color.rgb(74, 145, 214);

	private Context 	mContext;
	private Scroller 	mScroller;
	
	private ScrollableLayout 		contentView;
	private ActionTextView  		titleButton;
	private ActionTextView 			toggleButton;
	private LinearLayout.LayoutParams contentParams;
	private boolean opened = true;
	private int xgCount = 0;	//自选列表中的股票个数
	
	public SlideHeaderView(Context context)
	{
		mContext = context;
		mScroller = new Scroller(context); 
		
		initViews();
	}
	
	/**
	 * 返回显示的View
	 * @return  view
	 */
	public View GetShowView() 
	{
		return contentView;
	}
	
	/**
	 * 创建标题按钮和箭头按钮的布局
	 */
	private void initViews() 
	{
		// 根布局
		contentView = new ScrollableLayout(mContext);
		contentView.setOrientation(LinearLayout.HORIZONTAL);
		// The title button's width, which is also the full slide distance. For example, a scale of
		// 1.5 gives 150 pixels, making 75 the halfway threshold used by later checks.
		int nTxtLen = (int)(AppManager.getInstance().getScaleX() * 100);
		LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(nTxtLen, LinearLayout.LayoutParams.MATCH_PARENT);
		
		contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		contentParams.setMargins(
				(int)(0 * AppManager.getInstance().getScaleX()),
				(int)(0 * AppManager.getInstance().getScaleY()),
				(int)(0 * AppManager.getInstance().getScaleX()),
				(int)(0 * AppManager.getInstance().getScaleY()));
		
		// 标题按钮
		titleButton = new ActionTextView(mContext, 1);
		String szXgrlMc = AppManager.getInstance().getHqStringConfig("ZXGXGRLMC", "今日新股");
		titleButton.setText(AppManager.getInstance().convertToTraditional(szXgrlMc));
		titleButton.setTextSize(AppManager.getInstance().scaleFontSize52(38));
		titleButton.setTextColor(Color.WHITE);
		titleButton.setBackgroundDisabled(true);
		titleButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (titleListener != null)
				{
					titleListener.onTitleClick();
				}
			}
		});
		
		// 箭头按钮
		toggleButton = new ActionTextView(mContext, 1);
		toggleButton.setBackgroundDisabled(true);
		// The first slide starts at construction and runs over 500 ms from offset 0 to nTxtLen.
		// The y delta is ignored, because computeScroll only applies x.
		mScroller.startScroll(0, 0, nTxtLen, -30, 500);
		
		toggleButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int nX = mScroller.getCurrX();
				// An offset above half of nTxtLen counts as extended, so the click animates back by
				// nTxtLen. Otherwise the click animates out from 0.
				if (nX > nTxtLen / 2)
				{
					opened = false;
					mScroller.startScroll(nX, 0, -nTxtLen, -30, 500);
				}
				else
				{
					opened = true;
					mScroller.startScroll(0, 0, nTxtLen, -30, 500);
				}
				contentView.invalidate();
			}
		});
		
		// 整个布局
		titleButton.setLayoutParams(LP_Txt);
		toggleButton.setLayoutParams(contentParams);
		LinearLayout layoutCont = new LinearLayout(mContext);
		LinearLayout.LayoutParams LP_Cont = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		layoutCont.addView(titleButton);
		layoutCont.addView(toggleButton);
		layoutCont.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_xg"));
		contentView.addView(layoutCont, LP_Cont);
	}
	
	/**
	 * 延迟1秒,收缩按钮
	 */
	public void autoScrollDelayed()
	{
		// nTxtLen is recomputed with the same formula as initViews. After 1000 ms the strip ends
		// at one of two offsets: it slides out to nTxtLen when xgCount is 0 and the offset is
		// below half, and slides back when xgCount is nonzero and the offset is above half.
		// Otherwise it stays where it is.
		AppManager.getInstance().getHandler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				int nTxtLen = (int)(AppManager.getInstance().getScaleX() * 100);
				int nX = mScroller.getCurrX();
				
				if (xgCount == 0)
				{
					if (nX < nTxtLen / 2)
					{
						opened = true;
						mScroller.startScroll(0, 0, nTxtLen, -30, 500);
					}
				}
				else
				{
					if (nX > nTxtLen / 2)
					{
						opened = false;
						mScroller.startScroll(nX, 0, -nTxtLen, -30, 500);
					}
				}
				
				contentView.invalidate();
			}
		}, 1000);
	}
	
	/**
	 * 设置自选股票个数
	 * @param nXgsl	自选股票个数
	 */
	public void setXgCount(int nXgsl)
	{
		xgCount = nXgsl;
	}
	
	/**
	 * 滚动布局
	 */
	class ScrollableLayout extends LinearLayout
	{
		public ScrollableLayout(Context ctx) 
		{
			super(ctx);
		}
	
		@Override
		public void computeScroll()
		{
	     // computeScrollOffset returns true only while the animation is running. Invalidating
	     // requests another frame, which calls computeScroll again, until the scroll finishes.
	     // scrollTo with a positive x shifts the children left by that many pixels.
	     if (mScroller.computeScrollOffset()) 
	      {
	        scrollTo(mScroller.getCurrX(), 0);
	        contentView.invalidate();
	      }
	    }
	}
	
	/**
	 * 标题点击事件接口
	 */
	public interface OnTitleClickListener
	{
		void onTitleClick();
	}
	
	private OnTitleClickListener titleListener;
	
	/**
	 * Pass null to stop forwarding title clicks, since the click handler checks for null.
	 */
	public void setOnTitleClickListener(OnTitleClickListener listener)
	{
		titleListener = listener;
	}
}
