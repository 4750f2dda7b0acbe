/*
 * Runs the first-launch intro: a ViewPager of full-screen pages whose backgrounds are drawables
 * named intro0, intro1 and so on. Page count, tap-to-advance and button size come from frame
 * config. InitView builds the pager with a slowed scroller and, when JUMPINTROVIEW is positive,
 * adds a skip label. The adapter builds each page on demand and shows the bottom button only on
 * the last page. The skip label, the last-page button and a tap on the last page all lead to
 * skipToInitView, which records the OEM version in preferences and opens and starts the init view
 * at most once.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControl.TextButton;
import com.syvitix.tdxUtil.NumberParser;
import com.syvitix.tdxUtil.PreferenceStore;

import java.lang.reflect.Field;

public class UIIntroView extends UIViewBase {  
	
	 private ViewPager mViewPager;  
	 
	 private RelativeLayout mLayout; 
	 
	 private TextView mTextView;
	
     /**
      * Page count from YDYPICNUM; it is 0 when unset, which leaves the adapter with no pages.
      */
     private int mPicNum=0;
     
     /**
      * True only when IntroClickSwitch is 1; tapping a page other than the last then scrolls to
      * the next one.
      */
     private boolean  mCfgClickSwitch=false;
     
     private AppManager appFuncs = AppManager.getInstance();
     /**
      * Button width as a fraction of screen width, parsed from YDY_BTN_SIZE; the default "0" makes
      * instantiateItem fall back to a fixed scaled size.
      */
     private  float mBtnSize = 0;
        private static final String VERSION = "VERSION";

     private Handler handler;

     private Runnable runnable;

	public UIIntroView(Context context) {
		super(context);
		mPicNum=appFuncs.getFrameIntConfig( "YDYPICNUM",0 );
		mBottomMargin = FontScaleManager.getInstance().getFontSizeByDomain("Default", "YdyBtn");
		mCfgClickSwitch=appFuncs.getFrameIntConfig( "IntroClickSwitch",0 )==1?true:false ; 
		mBtnSize = NumberParser.parseFloat(appFuncs.getFrameStringConfig("YDY_BTN_SIZE", "0"));
		// A zero value from the font scale domain falls back to 32.5 scaled pixels;
		// instantiateItem multiplies the result again by getScaleY.
		if (mBottomMargin == 0){
			mBottomMargin = appFuncs.toScaledPixel(32.5f);
		}
	}
	
	private static final int mDuration=1000;

	private int time=4;

	private float mBottomMargin;


	



	@Override  
	public View InitView(Handler ahandler, Context context) {  
	     mLayout = new RelativeLayout(mContext);
	    
		 RelativeLayout.LayoutParams lp_vp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				 ViewGroup.LayoutParams.MATCH_PARENT);
	     RelativeLayout.LayoutParams Rl_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	     mTextView=new TextView(mContext);
	     Rl_lp.addRule(RelativeLayout.ALIGN_PARENT_END);

	     // Puts the skip label in the top end corner, 30 px below the top edge and 25 px in from
	     // the right.
	     Rl_lp.setMargins(0,30,25,0);

	     mViewPager = new ViewPager(mContext);  
	     mViewPager.setAdapter(mAdapter);  
	     mViewPager.setHorizontalFadingEdgeEnabled(false);
	    ViewPagerScroller scroller = new ViewPagerScroller(context);
	    scroller.setScrollDuration(mDuration);
	    // Must run after the pager exists: it swaps the pager's internal scroller so that every
	    // page turn takes mDuration, 1000 ms.
	    scroller.attachToViewPager(mViewPager);
	    mLayout.addView(mViewPager, lp_vp);

	    mJumpInitroView=appFuncs.getFrameIntConfig("JUMPINTROVIEW",0);

	    // The skip label is added to the layout only when JUMPINTROVIEW is positive, but its click
	    // listener is set either way.
	    if(mJumpInitroView>0)
	    { 
		    mTextView.setPadding(10, 10, 10,10);
		    mTextView.setText(" 跳 过 ");
		    mTextView.setTextColor(ThemeManager.getInstance().getJumpIntoColor("TxtColor"));
		    mTextView.setBackground(AppManager.getInstance().getDrawable("jumpintro"));
		    mLayout.addView(mTextView,Rl_lp);
	    }

	    mTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				skipToInitView();				
			}
		});

	    SetShowView(mLayout);
	    return mLayout; 
	}
	
	private void skipToInitView()
	{

		// This guard makes repeated taps on the skip label, the button or the last page open the
		// init view only once.
		if(!mbSkipToInitViewFlag)
		{	
			mbSkipToInitViewFlag=true;
         	PreferenceStore sharedReferences;
         	sharedReferences = new PreferenceStore(mContext);
        	sharedReferences.setString(VERSION, appFuncs.getAndroidCore().GetOemVerInfo());
        	// Opens the init view and drives it by hand in this order: InitView with this view's
        	// handler, then the screen height from the intro layout, then tdxActivity, then
        	// notification 1 with no parameter.
        	UIViewBase mInitView = AppManager.getInstance().getViewManager().openView(mContext, 268500992, 4);
        	mInitView.InitView(mHandler, mContext);
        	appFuncs.setScreenHeight(mLayout.getHeight());
        	mInitView.tdxActivity();
        	mInitView.OnViewNotify(1, null);
		}
     	
	}
	
		
	@Override
	public void tdxActivity() {
		super.tdxActivity();
		// 取消窗口背景
		AppManager.getInstance().getWindow().setBackgroundDrawable(null);
	}
	
	  private int mJumpInitroView=0;
	  
	  private boolean  mbSkipToInitViewFlag=false;
	  
	/**
	 * getCount reads mPicNum at call time, so it sees the value set in the constructor even though
	 * this field initializer runs before the constructor body.
	 */
	private PagerAdapter mAdapter = new PagerAdapter() {  

	     @Override  
	     public int getCount() {  
	         return mPicNum;  
	     }  
	     
	     
	  
	     @Override  
	     public boolean isViewFromObject(View view, Object object) {  
	         return view == object;  
	     }  
	  
	     @Override  
	     public void destroyItem(ViewGroup container, int position, Object object) {  
	         container.removeView((View) object);  
	     }  
	     
	  
	     @Override  
	     public Object instantiateItem(ViewGroup container, final int position) {  

	         RelativeLayout childLayout = new RelativeLayout(mContext);
	         if(mCfgClickSwitch)
	         childLayout.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				
				// Stops at the last page: with 3 pages, taps on pages 0 and 1 move to pages 1 and
				// 2, and page 2 gets its own listener below.
				if(position+1 < mPicNum)
		         mViewPager.setCurrentItem(position+1, true);		         
				
			   }
	        });
             childLayout.setBackgroundDrawable(appFuncs.getDrawable("intro" + position));
	         Drawable mTempDrawable =  AppManager.getInstance().getDrawable("btn_intro");
	         float theNeedWidth = 0;
	         float theNeedHeight = 0;
	         // Width is the screen width times mBtnSize, and height keeps the drawable's aspect
	         // ratio; for example, a 1080 px screen, mBtnSize 0.5 and a 270x60 drawable give
	         // 540x120.
	         if(mTempDrawable != null)
	         {
		         int theOldWidth = mTempDrawable.getIntrinsicWidth();
		         int theOldHeight = mTempDrawable.getIntrinsicHeight();

	             int theScreenWidth = AppManager.getInstance().GetWidth();

				 theNeedWidth = theScreenWidth * mBtnSize;

				 float  theScale = theNeedWidth/theOldWidth;
		         theNeedHeight =  theScale*theOldHeight;
	         }
	         // A size of zero or less, from a missing drawable or an unset YDY_BTN_SIZE, falls
	         // back to 280x55 scaled by the app's X and Y factors.
	         if(theNeedWidth <=0)
	         {
	        	 theNeedWidth = appFuncs.getScaleX() * 280;
	         }
	         if(theNeedHeight <=0)
	         {
	        	 theNeedHeight = appFuncs.getScaleY() * 55;
	         }
	         RelativeLayout.LayoutParams lp_btn = new RelativeLayout.LayoutParams((int)( theNeedWidth ), (int)( theNeedHeight ) );
	         lp_btn.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
			 lp_btn.addRule( RelativeLayout.CENTER_HORIZONTAL );
             lp_btn.bottomMargin = (int)(mBottomMargin * appFuncs.getScaleY());
			 TextButton mBtnView = new TextButton(mContext);
			 mBtnView.setButtonTextColor(Color.WHITE);
			 mBtnView.setTextSize(appFuncs.scaleFontSize52(40));
	         mBtnView.setImages("btn_intro", "btn_intro_p");
	         mBtnView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					skipToInitView();
				}
			});
	         childLayout.addView(mBtnView, lp_btn);
	         // Only the last page shows the button, and its page-wide listener replaces the
	         // tap-to-advance one, so any tap there skips the intro.
	         if(position ==  getCount() -1)
	         {
	        	 mBtnView.setVisibility(View.VISIBLE);
	        	 childLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						skipToInitView();		         
						
					   }
			        });
	         }
	         else
	         {
	        	 mBtnView.setVisibility(View.GONE);
	         }
	         container.addView(childLayout);  
	         return childLayout;  
	     } 
	     
	}; 
	
	//viewpager播放动画速度控制

	public static class ViewPagerScroller extends Scroller {
		  /**
		   * Duration in milliseconds used for every scroll; both startScroll overloads ignore the
		   * duration the pager asks for.
		   */
		  private int scrollDuration = 2000;

		  ViewPagerScroller(Context context) {
		    super(context);
		  }

		  void setScrollDuration(int duration) {
		    scrollDuration = duration;
		  }

		  @Override
		  public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		    super.startScroll(startX, startY, dx, dy, scrollDuration);
		  }

		  @Override
		  public void startScroll(int startX, int startY, int dx, int dy) {
		    super.startScroll(startX, startY, dx, dy, scrollDuration);
		  }

		  // 通过反射替换ViewPager内部的Scroller，以控制翻页速度
		  void attachToViewPager(ViewPager viewPager) {
		    // Uses reflection on ViewPager's private mScroller field; if that fails, the stack
		    // trace is printed and the pager keeps its own scroller and speed.
		    try {
		      Field mScroller = ViewPager.class.getDeclaredField("mScroller");
		      mScroller.setAccessible(true);
		      mScroller.set(viewPager, this);
		    } catch (Exception e) {
		      e.printStackTrace();
		   }
		 }

	   }


}
