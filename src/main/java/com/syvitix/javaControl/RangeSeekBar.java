/*
 * Draws a horizontal two-thumb range selector: a background track, a highlighted segment between
 * the thumbs, and one thumb at each side. Positions are kept in pixels and are reported as
 * fractions of the track. setPercents stores fractions, and onMeasure turns them into pixel
 * positions until a measure brings a positive width. onTouchEvent moves the nearer thumb, clamps,
 * redraws and reports the new fractions to the listener. A track of one thumb width is reserved at
 * each end of the view for the thumbs.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View{
	
	public interface OnRangeChangeListener{
		public void onRangeChanged(View v,float fLef,float fRight);
	}

	// 监听器
	private OnRangeChangeListener mListener;
	// 进度条
	private Drawable mProgressDrawable = new ColorDrawable(0xFFFF0000);
	private Drawable mProgressBackground = new ColorDrawable(0xFF0000FF);
	// 进度设置
	private float mLeftPercent = 0.3f;
	private float mRightPercent = 0.7f;
	
	// 高度、宽度
	private int mBarHeight = 10;
	private int mThumbWidth = 60;
	private int mViewHeight = 60;  // 本控件的高度
	private int mViewWidth = 0;// 本控件宽度（针对当前的绘图区）

	private Drawable mThumbLeft = new ShapeDrawable();
	private Drawable mThumbRight;
	
	private int mLeftPos;// 左、右滑块的位置（像素）
	private int mRightPos;

	public RangeSeekBar(Context context) {
		this(context,null);
	}
	
	public RangeSeekBar(Context context, AttributeSet attrs){
		this(context,attrs,0);
	}

	public RangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mThumbLeft.setColorFilter(0xFF000000, PorterDuff.Mode.LIGHTEN);
		mThumbRight = new ShapeDrawable();
		mThumbRight.setColorFilter(0xFF444444, PorterDuff.Mode.LIGHTEN);
	}
	
	/**
	 * Maps the fractions onto the track, which starts after one thumb width. For example, a width
	 * of 400 with 60-pixel thumbs gives a total of 280, so 0.3 becomes 60+84=144 and 0.7 becomes
	 * 60+196=256. A fraction of exactly 0 leaves the stored pixel position as it was.
	 */
	private void updatePositions(int nTotalWidth){
		if(0<nTotalWidth){
			if( 0 < mLeftPercent)
				mLeftPos = mThumbWidth + (int)(mLeftPercent * nTotalWidth);
			if( 0 < mRightPercent)
				mRightPos = mThumbWidth + (int)((mRightPercent) * nTotalWidth);
		}
	}

	/* 对外提供的接口
	 * 1.进度条的高度
	 * 2.进度条的样式，ProgressDrawable、ProgressBackgroundDrawable
	 * 3.thumb的样式，thumbLeftDrawable/thumbRightDrawable
	 * 4.设置初始化进度的值，百分比的界面
	 */
	
	public void setProgressBarHeight(int height){
		mBarHeight = height;
	}
	
	public void setProgressDrawable(Drawable d){
		if(null!=d)
			mProgressDrawable  = d;
	}
	
	public void setProgressBackgroundDrawable(Drawable d){
		if(null!=d)
			mProgressBackground = d;
	}
	
	public void setThumbLeftDrawable(Drawable d){
		if(null!=d)
			mThumbLeft = d;
	}
	
	public void setThumbRightDrawable(Drawable d){
		if(null!=d)
			mThumbRight = d;
	}
	
	public void setThumbSize(int width,int height){
		mThumbWidth  = width;
		mViewHeight = height;
	}
	
	/**
	 * Out-of-range values fall back to the full extent, 0 for the left and 1 for the right. The
	 * pair is then ordered so that the left is never above the right; for example (0.8, 1.5)
	 * becomes 0.8 and 1.
	 */
	public void setPercents(float fL,float fR){
		if (fL<0 || 1<fL)
			fL = 0;
		if (fR<0 || 1<fR)
			fR = 1;
		
		mLeftPercent = com.syvitix.tdxUtil.MarketUtil.floatMin(fL, fR);
		mRightPercent = com.syvitix.tdxUtil.MarketUtil.floatMax(fL, fR);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Positions are computed only while no positive width has been stored, so later measures
		// do not reset thumbs the user has dragged.
		if(mViewWidth<=0)
			updatePositions(width - mThumbWidth * 2);
		mViewWidth = width;
		// The height spec is ignored and the height set through setThumbSize is used.
		setMeasuredDimension(width, mViewHeight );
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Centers the bar vertically in the view height, for example a 10-pixel bar in 60 pixels
		// spans 25 to 35.
		int barTop = 0 + mViewHeight / 2 - mBarHeight / 2;
		int barBottom =  barTop + mBarHeight;
		mProgressBackground.setBounds( mThumbWidth , barTop, mViewWidth   - mThumbWidth, barBottom);
		mProgressBackground.draw(canvas);
		mProgressDrawable.setBounds( mLeftPos, barTop, mRightPos , barBottom);
		mProgressDrawable.draw(canvas);
		// The left thumb fills the thumb width just left of mLeftPos and the right thumb the width
		// just right of mRightPos. The highlighted segment therefore ends exactly at their inner
		// edges.
		mThumbLeft.setBounds(mLeftPos - mThumbWidth, 0, mLeftPos ,  0 + mViewHeight);
		mThumbLeft.draw(canvas);
		mThumbRight.setBounds(mRightPos, 0, mRightPos + mThumbWidth , 0 + mViewHeight);
		mThumbRight.draw(canvas);
		
	}
	
	/**
	 * Swaps the thumbs if they crossed, then keeps the left at or after one thumb width and the
	 * right at or before one thumb width from the far end.
	 */
	private void clampPositions(){

		if(mRightPos<mLeftPos){
			int nTemp = mLeftPos;
			mLeftPos = mRightPos;
			mRightPos = nTemp;
		}
		
		if( mLeftPos <= mThumbWidth  )
			mLeftPos = mThumbWidth ;
		
		if( 	mViewWidth <= mRightPos + mThumbWidth ){
			mRightPos = mViewWidth  - mThumbWidth;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE || e.getAction() == MotionEvent.ACTION_UP) {
			final int nCurX = (int) e.getX();

			// The touch moves whichever thumb the midpoint marks as nearer. With thumbs at 144 and
			// 256 the midpoint is 200, so a touch at 190 moves the left thumb and one at 210 the
			// right.
			int nMiddleX = mLeftPos + (mRightPos - mLeftPos) / 2;
			if( nCurX <= nMiddleX )
			    mLeftPos = nCurX;
			else
				mRightPos = nCurX;
			
			clampPositions();
			refresh();
			
			// The fractions reverse the mapping in updatePositions; for example 144 in a 400-wide
			// view with 60-pixel thumbs gives 84/280 = 0.3. The listener is called on down, move
			// and up.
			if( null != mListener && mThumbWidth < mViewWidth ){
				mListener.onRangeChanged(this, 
						(mLeftPos - mThumbWidth)/(float)( mViewWidth   - mThumbWidth*2), 
						( mRightPos - mThumbWidth)/(float)( mViewWidth  - mThumbWidth*2) 
					);
			}
			
		}
		// Returning true for every event keeps the move and up events of the gesture coming to
		// this view.
		return true;
	}

	private void refresh() {
		invalidate();
	}

	public void setOnSeekBarChangeListener(OnRangeChangeListener l) {
		this.mListener = l;
	}

}
