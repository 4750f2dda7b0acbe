/*
 * Shows a draggable floating icon inside a RelativeLayout. After each drag the icon snaps to the
 * nearer side edge, and tapping it opens a popup beside it with a title, a play/stop toggle and an
 * exit button. Nearly all state is static, so there is one icon, one popup and one host activity
 * per process, and attachFloatView must run before a tap or handleOperation can use them. External
 * play and stop commands arrive through handleOperation, while the popup's toggle goes through
 * updatePlayState, which swaps the icon between a Glide GIF and a still drawable and reports to
 * the OnFloatActionListener. A five-second timer closes and discards an idle popup.
 */
package com.syvitix.javaControlV3;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.tdxframework.R;

import java.lang.reflect.Field;

public class
FloatPlayerView
{
	/**
	 * Receives the operation names "details", "vanish", "play" and "stop", always with an empty
	 * parameter; popup handlers call it directly, so setActionListener has to be called before the
	 * popup is used.
	 */
	public interface OnFloatActionListener
	{
		void
		onFloatAction(
			String OpType, 
			String OpParam
		);
	}
	
	/**
	 * Screen bounds are measured only on the first construction; resetting mLastPosition to {0, 0}
	 * makes setFloatLayoutParams dock a newly built icon at the bottom right.
	 */
	public FloatPlayerView(Activity context) 
	{
		initScreenBounds(context);
		mActivity = context;
		mLastPosition = new int[] {0, 0};
	}
	
	public static ImageView 
	attachFloatView(
		Activity context, 
		RelativeLayout mViewContainer,
		boolean bPlayFlag,
		OnClickListener clickListener
	)
	{
		// Builds and adds the icon only if none exists or it has been detached; otherwise the
		// existing icon is returned untouched, so repeated calls never stack icons.
		if ( imageView == null || imageView.getParent() == null)
		{
            WindowManager manager = context.getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(outMetrics);
            mScreenWidth = outMetrics.widthPixels;
            // The instance exists only to build the view and its drag listener; everything the
            // popup needs is kept in static fields.
            FloatPlayerView floatDragView = new FloatPlayerView(context);
            //内部创建了mImageView
            imageView = floatDragView.createBackgroundView(bPlayFlag, clickListener);
            mViewContainer.addView(imageView); //添加背景图
            final OnClickListener callerListener = clickListener;
            // Replaces the listener set in createBackgroundView, so a tap first opens or refreshes
            // the popup and then forwards to the caller; taps that end a drag never arrive here
            // because the touch listener consumes that ACTION_UP.
            imageView.setOnClickListener(new OnClickListener()
            {
				@Override
				public void onClick(View v) 
				{
					FloatPlayerView.showPopup();
					if (callerListener != null)
						callerListener.onClick(v);
				}
            });
            // getIdentifier returns 0 when the package has no such drawable.
            mGifResId = context.getResources().getIdentifier("bgroundgif", "drawable", context.getPackageName());
		}
        return imageView;
	}
	
	public static void 
	detachFloatView(
		RelativeLayout mViewContainer
	)
	{
		// The cached icon in mImageView is kept, so a later attachFloatView re-adds the same view
		// with its current layout params; the popup is hidden but its reference is kept for reuse.
		if (mViewContainer != null) 
			mViewContainer.removeView(imageView);
		if ( mPopupWindow != null && mPopupWindow.isShowing() ) 
			mPopupWindow.dismiss();			
	}
	
	public static void
	dismissPopup()
	{
		if ( mPopupWindow != null && mPopupWindow.isShowing() ) 
			mPopupWindow.dismiss();
	}
	
	/**
	 * The popup is placed beside the icon and centred on it vertically, e.g. icon top 800, icon
	 * height 100 and popup height 300 give a popup top of 800 + 50 - 150 = 700.
	 */
	private static void
	showPopup()
	{
		togglePopup();
		//获取图片的当前位置
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        
        //弹出位置
        if (mPopupWindow != null)
        {
        	// Left-half icons are docked at x 0, so an x equal to the icon width puts the popup
        	// just right of it; on the right, with screen 1080, icon 100 and popup 756 wide, x is
        	// 1080 - 100 - 756 = 224.
        	if (x < getScreenSize(mActivity).x / 2)
            {
            	//图标在屏幕左半边，弹窗显示在图标右侧
            	mPopupWindow.showAtLocation(imageView, Gravity.NO_GRAVITY, imageView.getWidth(), y + imageView.getHeight()/2 - mPopupHeight/2);
            }
    		else
    		{	
    			//图标在屏幕右半边，弹窗显示在图标左侧
    			mPopupWindow.showAtLocation(imageView, Gravity.NO_GRAVITY, mScreenWidth - imageView.getWidth()-mPopupWidth, y + imageView.getHeight()/2 - mPopupHeight/2);
    		}
        }
	}
	
	private static void
	togglePopup()
	{
		// An existing popup is dismissed so showPopup can show it again at the icon's current
		// spot, and restarting the timer gives it a fresh five seconds.
		if (mPopupWindow != null) 
		{
			mPopupWindow.dismiss();
			mAutoHideTimer.cancel();
			mAutoHideTimer.start();
		}
		else 
		{
			createPopup();
		}
	}
	
	private static void
	createPopup()
	{
		// Measuring with UNSPECIFIED gives the menu's natural height before it is shown, which
		// showPopup needs for vertical centring; the width is fixed at 70% of the screen width.
		View view = View.inflate(mActivity, R.layout.item_pop_levitate_menu, null);
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		mPopupWidth = (int) (mScreenWidth * 0.7);
		mPopupHeight = view.getMeasuredHeight();
        view.setFocusable(true); 
        view.setFocusableInTouchMode(true); 
        // The last argument makes the popup focusable so the back key reaches the key listener
        // below.
        mPopupWindow = new PopupWindow(view, mPopupWidth, LayoutParams.WRAP_CONTENT, true);
        view.setOnKeyListener(new OnKeyListener() 
        {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) 
                {
                	boolean bRet = false;
                	
                    if(keyCode == KeyEvent.KEYCODE_BACK) 
                    {
                    	// Back, and a touch that reaches the root view, both dismiss and null the
                    	// popup, so the next tap on the icon builds a fresh one.
                    	mPopupWindow.dismiss();
            			mPopupWindow = null;
            			bRet = true;
                   }
                   return bRet;
          }
        });
        
        mAutoHideTimer.start();
        view.setOnTouchListener(new OnTouchListener() 
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				boolean bRet = false;
				
				if ( mPopupWindow != null && mPopupWindow.isShowing() ) 
				{
					mPopupWindow.dismiss();
					mPopupWindow = null;
					bRet = true;
				}
				return bRet;
			}
		});
		
        mPlayIcon = (ImageView) view.findViewById(R.id.bt);
		mTitleView = (TextView) view.findViewById(R.id.tv_title);
		LinearLayout ll_out = (LinearLayout) view.findViewById(R.id.ll_out);
		LinearLayout ll_exit = (LinearLayout) view.findViewById(R.id.ll_exit); 
		ImageView im_exit = (ImageView) view.findViewById(R.id.im_exit);
		im_exit.setImageDrawable(AppManager.getInstance().getDrawable("fw_close1"));
		mTitleView.setText(mTitle);
		mBgLayout = (LinearLayout) view.findViewById(R.id.fw_bg);
		mBgLayout.setBackground(AppManager.getInstance().getDrawable("fw_bgplayer1"));
    	// A rebuilt popup picks up the current state: while the GIF plays, the title is selected,
    	// the button shows stop and the GIF is reloaded into the icon.
    	if(!mGifPlaying){
			mPlayIcon.setImageDrawable(AppManager.getInstance().getDrawable("fw_player"));
		}else{
			mTitleView.setSelected(true);
			mPlayIcon.setImageDrawable(AppManager.getInstance().getDrawable("fw_stop"));
			Glide.with(mActivity).load(mGifResId).asGif().into(mImageView);
		}
		
		mTitleView.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				mActionListener.onFloatAction("details", "");
			}
		});
    	ll_out.setOnClickListener(new OnClickListener() 
        {
			@Override
            public void onClick(View v) 
            {   	
	    		// Passing the current flag to updatePlayState flips it, stopping when playing and
	    		// starting when stopped; the auto-hide countdown is paused during the toggle and
	    		// restarted a second later.
	    		mAutoHideTimer.cancel();
	    		updatePlayState(mGifPlaying, mTitleView.getText().toString());
	    		new Handler().postDelayed(new Runnable() 
	    		{
	    			@Override
	    			public void run() 
	    			{
	    				mAutoHideTimer.start();
	    			}
	    		}, 1000);
            } 
        });
        
    	ll_exit.setOnClickListener(new OnClickListener() 
    	{
			@Override
            public void onClick(View v) 
			{
				mActionListener.onFloatAction("vanish", "");
				// Reports the exit before removing the icon from the layout manager's root view,
				// which is cast to RelativeLayout.
				FloatPlayerView.detachFloatView((RelativeLayout) AppManager.getInstance().getLayoutManager().getRootView());
            }
        });
	}
	
	/**
	 * Null or empty types return at once and unknown types fall through both branches. "play"
	 * stores the parameter as the new title unless it is null or "___HoldLastTitle", which keep
	 * the previous title, and starts the GIF only if it is not already running; "stop" only stops
	 * a running GIF.
	 */
	public static void handleOperation(String szOperType, String szOperParam)  
	{
		if (szOperType == null || szOperType.isEmpty())
		{
			return;
		}
		
		
		if (szOperType.equals("play"))
		{
			// mIsPlaying records the last command even when no icon or popup exists, and it is
			// what isPlaying reports.
			mIsPlaying = true;
			if (szOperParam != null && !szOperParam.equals("___HoldLastTitle")) 
			{
				mTitle = szOperParam;
			}
			
			if (mTitleView != null)
			{
				mTitleView.setText(mTitle);
			}
			if (!mGifPlaying) 
			{
				//当前未播放，开始播放
				updatePlayState(mGifPlaying, mTitle);
			}
		}
		else if (szOperType.equals("stop"))
		{
			mIsPlaying = false;
			// Passing an empty title leaves the popup title unchanged, since updatePlayState only
			// applies non-empty titles.
			if (mGifPlaying) 
			{
				//当前正在播放，停止播放
				updatePlayState(mGifPlaying, "");
			}
		}
	}
	
	/**
	 * onPlayStart is the current state and the call inverts it. The icon and mGifPlaying change
	 * only while an icon exists. The popup controls and the "play" or "stop" report change only
	 * while a popup exists, so with no popup nothing reaches the listener.
	 */
	private static void 
	updatePlayState(
		boolean onPlayStart,	//当前是否在播放：=true 则停止，=false 则开始
		String title			//当前播放的内容
	)
	{
		boolean bInitPlayStart = onPlayStart;
		if (imageView != null) 
		{
			if (!onPlayStart) 
			{
				mGifPlaying = true;
				Glide.with(mActivity).load(mGifResId).asGif().into(mImageView);
			} 
			else 
			{
				mGifPlaying = false;
				mImageView.setImageDrawable(AppManager.getInstance().getDrawable("fw_bground1"));
			}			
		}
		if (mPopupWindow != null) 
		{
			if ( title != null && !title.isEmpty()) 
			{
				mTitleView.setText(title);
			}
			if(!bInitPlayStart)
			{
				mPlayIcon.setImageDrawable(AppManager.getInstance().getDrawable("fw_stop"));
				// mGifPlaying is still false here if no icon was attached, in which case the title
				// is left unselected.
				if(mGifPlaying)
				{
					mTitleView.setSelected(true);
				}
				mActionListener.onFloatAction("play", "");
			}
			else
			{
				mTitleView.setSelected(false);
				mPlayIcon.setImageDrawable(AppManager.getInstance().getDrawable("fw_player"));
				mActionListener.onFloatAction("stop", "");
			}
		}
	}
	
	private ImageView 
	createBackgroundView(
		boolean bPlayFlag, 
		OnClickListener clickListener
	)
	{
		// A cached view is returned as is, so the click listener and layout params are applied
		// only on first creation.
		if (mImageView != null) 
		{
			return mImageView;
		} 
		else 
		{
			mImageView = new ImageView(mActivity);
			mImageView.setClickable(true);
			mImageView.setFocusable(true);
			mImageView.setImageDrawable(AppManager.getInstance().getDrawable("fw_bground1"));
			setFloatLayoutParams(mImageView);
            mImageView.setOnClickListener(clickListener);
            setDragListener(mImageView);
            return mImageView;
		}
	}
	
	 private void 
	 setFloatLayoutParams(
		 View floatDragView
	 )
	 {
       // {0, 0} means no snapped position has been saved, so the icon goes to the bottom right
       // with a 300 px bottom margin; a spot snapped to the left edge at top 0 is read the same
       // way. Otherwise the saved spot becomes top-left margins.
       int moveX = mLastPosition[0];
       int moveY = mLastPosition[1];
       LayoutParams lpFeedback;
       if (moveX == 0 && moveY == 0) 
       {
    	   lpFeedback =  new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	   lpFeedback.setMargins(0, 0, 0, 300);
    	   lpFeedback.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	   lpFeedback.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
           floatDragView.setLayoutParams(lpFeedback);
       } 
       else 
       {
    	   lpFeedback =  new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	   lpFeedback.setMargins(moveX, moveY, 0, 0);
       	   floatDragView.setLayoutParams(lpFeedback);
       }
	 }
	 
	 private void
	 setDragListener(
		 ImageView floatDragView
	 )
	 {
		 floatDragView.setOnTouchListener(new OnTouchListener() 
		 {
			 @Override
			 public boolean onTouch(View v, MotionEvent event) 
			 {
				 // MOVE shifts the view by the raw delta since the previous event through
				 // layout(), clamped to [0, mMaxRight] by [0, mMaxBottom] with its size kept; e.g.
				 // left -10 with width 100 becomes 0 to 100.
				 switch (event.getAction()) 
				 {
				 	case MotionEvent.ACTION_DOWN:
				 	{
					 	mIsDragged = false;
					 	mLastRawX = mDownRawX = (int) event.getRawX();
					 	mLastRawY = mDownRawY = (int) event.getRawY();
					 	break;
				 	}
				 	case MotionEvent.ACTION_MOVE:
				 	{
					 	int dx = (int) event.getRawX() - mLastRawX;
					 	int dy = (int) event.getRawY() - mLastRawY;
					 	int left = v.getLeft() + dx;
					 	int top = v.getTop() + dy;
					 	int right = v.getRight() + dx;
					 	int bottom = v.getBottom() + dy;
					 	if (left < 0) 
					 	{
						 	left = 0;
						 	right = left + v.getWidth();
					 	}
					 	if (right > mMaxRight) 
					 	{
						 	right = mMaxRight;
						 	left = right - v.getWidth();
					 	}
					 	if (top < 0) 
					 	{
						 	top = 0;
						 	bottom = top + v.getHeight();
					 	}
					 	if (bottom > mMaxBottom) 
					 	{
						 	bottom = mMaxBottom;
						 	top = bottom - v.getHeight();
					 	}
					 	v.layout(left, top, right, bottom);
					 	mLastRawX = (int) event.getRawX();
					 	mLastRawY = (int) event.getRawY();
					 	break;
				 	}
				 	case MotionEvent.ACTION_UP:
				 	{
					 	int lastMoveDx = Math.abs((int) event.getRawX() - mDownRawX);
					 	int lastMoveDy = Math.abs((int) event.getRawY() - mDownRawY);
					 	// More than 5 px from the down point on either axis counts as a drag.
					 	if ( 5 < lastMoveDx || 5 < lastMoveDy) 
					 	{
						 	mIsDragged = true;
					 	}
					 	else
					 	{
					 		mIsDragged = false;
					 	}
					 	// Positions set through layout() are lost on the next layout pass, so the
					 	// dropped position is turned into margins before snapping.
					 	LayoutParams lpFeedback = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					 	lpFeedback.setMargins(v.getLeft(), v.getTop(), 0, 0);
					 	v.setLayoutParams(lpFeedback);
					 	animateToEdge(v);
					 	break;
				 	}
				 	default:
				 		break;
				 }
				
				 // Returning true only after a drag keeps ACTION_UP from the view's own handling,
				 // so no click fires; DOWN and MOVE return false and still reach the click
				 // handling.
				 return mIsDragged;
			 }
		 });
	 }
	 
	private void 
    animateToEdge (
    	View v
    ) 
    {
        // The side is chosen by comparing the left edge with half the screen width. The
        // translation only moves the drawing; fillAfter holds it there until onAnimationEnd
        // commits the final margins and saves them in mLastPosition.
        if (v.getLeft() < getScreenSize(mActivity).x / 2) 
        {
			TranslateAnimation animation = new TranslateAnimation(0.0f, -v.getLeft(), 0.0f, 0.0f);
            animation.setDuration(300L);
            animation.setRepeatCount(0);
            animation.setFillAfter(true);
            animation.setRepeatMode(0);
            animation.setAnimationListener(new Animation.AnimationListener() 
            {

                @Override
                public void onAnimationStart(Animation arg0) 
                {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) 
                {

                }

                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onAnimationEnd(Animation arg0) 
                {
                    v.clearAnimation();
                    LayoutParams lpFeedback = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lpFeedback.setMargins(0, v.getTop(), 0, 0);
                    v.setLayoutParams(lpFeedback);
                    v.postInvalidateOnAnimation();
                    mLastPosition[0] = 0;
                    mLastPosition[1] = v.getTop();
                }
            });
            v.startAnimation(animation);

        } 
        else 
        {
			// The shift puts the right edge at the screen edge: screen 1080, width 100 and left
			// 700 give 1080 - 700 - 100 = 280, and the final left margin is 980.
			TranslateAnimation animation = new TranslateAnimation(0.0F, getScreenSize(
                    mActivity).x - v.getLeft() - v.getWidth(), 0.0F, 0.0F);
            animation.setDuration(300L);
            animation.setRepeatCount(0);
            animation.setRepeatMode(0);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() 
            {

                @Override
                public void onAnimationStart(Animation arg0) 
                {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) 
                {

                }

                @Override
                public void onAnimationEnd(Animation arg0) 
                {
                    v.clearAnimation();
                    LayoutParams lpFeedback = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lpFeedback.setMargins(getScreenSize(mActivity).x - v.getWidth(), v.getTop(), 0, 0);
                    v.setLayoutParams(lpFeedback);
                    v.postInvalidateOnAnimation();
                    mLastPosition[0] = getScreenSize(mActivity).x - v.getWidth();
                    mLastPosition[1] = v.getTop();
                }
            });
            v.startAnimation(animation);
        }
    }

	 private void
	 initScreenBounds(
		 Activity context
	 ) 
	 {
		 // -1 marks bounds not yet measured, so they are computed once per process; the bottom
		 // bound excludes the status bar height.
		 if (mMaxBottom < 0) 
		 {
			 Point screen = getScreenSize(context);
			 mMaxRight = screen.x;
			 mMaxBottom = screen.y - getStatusBarHeight(context);
		 }
	 }

	public static Point
	getScreenSize(
		Activity context
	)
	{
		// With no activity the last cached size is returned, which is (0, 0) before any
		// measurement. The cache only grows: both values are replaced when either dimension
		// exceeds the stored one, and an empty size is skipped. The shared Point itself is
		// returned.
		if (context == null) 
		{
			return mScreenSize;
		}
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) 
		{
			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
			Display diplay = wm.getDefaultDisplay();
			if (diplay != null) 
			{
				diplay.getMetrics(mDisplayMetrics);
				int W = mDisplayMetrics.widthPixels;
				int H = mDisplayMetrics.heightPixels;
				if (W * H > 0) 
				{
					if (W > mScreenSize.x ||
						H > mScreenSize.y) 
					{
						mScreenSize.set(W, H);
					}
				}
			}
		}
		return mScreenSize;
	}
	
	public static int
	getStatusBarHeight(
		Context context
	) 
	{
		// The visible display frame's top gives the status bar height once the window is laid out;
		// if it is still 0, the height is read by reflection from the platform's internal dimen.
		// Failures are printed and 0 is returned. The value is cached once positive, and the cast
		// means context must be an Activity.
		if ( mStatusBarHeight <= 0) 
		{
			Rect frame = new Rect();
			((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			mStatusBarHeight = frame.top;
		}
		if ( mStatusBarHeight <= 0) 
		{
			try 
			{
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				mStatusBarHeight = context.getResources().getDimensionPixelSize(x);
			} 
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}
		}
		return mStatusBarHeight;
	}
	
	public static void setActionListener(OnFloatActionListener listener)
	{
		mActionListener = listener;
	}
	
	public static boolean isPlaying()
	{
		return mIsPlaying;
	}
	
	/**
	 * Raw touch coordinates: the last ones drive MOVE deltas, and the down ones decide drag versus
	 * tap on ACTION_UP.
	 */
	private int mLastRawX;
	private int mLastRawY;
	private int mDownRawX;
	private int mDownRawY;

    /**
     * Shared last snapped position (x, y) of the icon; {0, 0} means none.
     */
    private static int[] mLastPosition;
    
	/**
	 * -1 means the drag bounds have not been measured yet.
	 */
	private static int mMaxRight = -1;
	private static int mMaxBottom = -1;
	private boolean mIsDragged = false;
	/**
	 * The icon added to the container; it is the same object as mImageView once attached.
	 */
	private static ImageView imageView;
	private static ImageView mImageView;
	private static PopupWindow mPopupWindow;
	private static int mStatusBarHeight = 0; //状态栏高度
	private static Activity mActivity;
	private static LinearLayout mBgLayout;
	private static ImageView mPlayIcon;
	private static int mPopupWidth;
	private static int mPopupHeight;
	private static int mScreenWidth;
	private static TextView mTitleView;
	private static boolean mGifPlaying = false;
	private static boolean mIsPlaying = false;
	private static int mGifResId;
	private static String mTitle = "";
	private static OnFloatActionListener mActionListener;
	private static final Point mScreenSize = new Point();
	
	/**
	 * Counts down five seconds, and its ticks do nothing. On finish an open popup is dismissed and
	 * cleared, so the next tap rebuilds it with the current state.
	 */
	static CountDownTimer mAutoHideTimer = new CountDownTimer(5000, 1000)
	{
		@Override  
		public void onTick(long millisUntilFinished) 
		{
		
		}
		
		@Override  
        public void onFinish() 
		{
            //超时自动关闭弹窗
            if ( mPopupWindow != null && mPopupWindow.isShowing() ) 
			{
            	mPopupWindow.dismiss();
    			mPopupWindow = null;
            }
		}  
	};
}
