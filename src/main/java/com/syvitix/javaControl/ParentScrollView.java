/*
 * Provides an outer ScrollView that can hand vertical drags to a linked inner view once its own
 * content is scrolled to the bottom. onInterceptTouchEvent lets moves pass to children when the
 * inner view should scroll. onTouchEvent scrolls the inner view directly when the drag began above
 * the bottom. Scroll and over-scroll positions go to optional listeners.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ParentScrollView extends ScrollView 
{
	// 滚动事件监听器
	public interface OnScrollListener
	{
		void onScrolled(int scrollY);
	}

	public interface OnScrollToBottomListener
	{
		void onOverScroll(int scrollX, int scrollY, boolean clampedY);
	}

	private boolean scanScrollEnabled=true;
	private boolean isDragging=false; 

	/**
	 * Set on ACTION_DOWN when the drag starts at the bottom, and cleared by any scroll change.
	 */
	private boolean atBottom = false;
	private float lastTouchY = 0;
	private float scrollDelta =0;
	
	private float downX; 
	private float downY; 

	private float totalDeltaY;
	private float totalDeltaX;
	private float lastDeltaY;

	// 被关联的视图
	private View relativeView=null;

	private OnScrollListener scrollListener; // 滚动监听
	private OnScrollToBottomListener bottomListener; // 滚动到底部监听

	/**
	 * Returning 0 stops the ScrollView from scrolling by itself to bring a focused child into
	 * view.
	 */
	@Override 
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) { 
	    return 0; 
	} 

	public ParentScrollView(Context context)
	{
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int scrollY=getScrollY();
		atBottom=false;
		if (scrollListener != null) {
			scrollListener.onScrolled(scrollY);
		}
	}

	@Override
	protected void onOverScrolled(final int scrollX, final int scrollY,final boolean clampedX, final boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// Over-scroll at scrollY 0 is not reported.
		if (scrollY!=0) {
			if (bottomListener != null) {
				bottomListener.onOverScroll(scrollX,scrollY,clampedY);
			}
		}
	}

	public void setOnScrollListener(OnScrollListener onScrollListener){
		scrollListener=onScrollListener;
	}

	public void setScanScroll(boolean isCanScroll)
	{
		scanScrollEnabled=isCanScroll;
	}
	
	/**
	 * The view is at the bottom once scrollY reaches the child height minus its own height, which
	 * is 500 for a 1500-pixel child in a 1000-pixel view. A child no taller than the view counts
	 * as bottom at once; with no child the result is false.
	 */
	public boolean isAtBottom()
	{
		boolean result=false;

		View scrollViewChild=getChildAt(0);
		if(scrollViewChild!=null){
			int nScrollY=getScrollY();
			int nContLen=scrollViewChild.getHeight()- getHeight();
			if (nScrollY>=nContLen){
				result=true;
			}
		}
		return result;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) 
	{
		boolean result=false;

		// With scanning disabled nothing is intercepted, so children receive every touch.
		if(scanScrollEnabled){
			switch (ev.getAction()) { 
			case MotionEvent.ACTION_DOWN:
				// 重置累计位移和起始位置
				totalDeltaY = 0;
				totalDeltaX = 0;
				downX = ev.getX(); 
				downY = ev.getY(); 

				if (isAtBottom()){
					atBottom=true;
				} else {
					atBottom=false;
				}
				break; 
			case MotionEvent.ACTION_MOVE:
			{
				float curX = ev.getX(); 
				float curY = ev.getY(); 

				totalDeltaX += Math.abs(curX - downX); 
				totalDeltaY += Math.abs(curY - downY); 

				lastDeltaY=downY-curY;

				// 已滚动到底部时，由relativeView处理滑动，不拦截事件
				if (relativeView != null && isAtBottom()
						&& ((atBottom && relativeView.getScrollY() == 0 && downY - curY > 0) || relativeView.getScrollY() != 0)) {
					// Not intercepting lets the inner view scroll in two cases: when it is already
					// scrolled, or when the drag started at the bottom with the inner view at its
					// top and the finger moving up.
					return result;
				}
				break;
			}
			default:
				break;
			} 
			result=super.onInterceptTouchEvent(ev); 
		}
		
		return result;
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent ev) 
	{
		boolean result=false;

		if (ev.getAction()==MotionEvent.ACTION_DOWN){
			lastTouchY = ev.getY();
		} else if (ev.getAction()==MotionEvent.ACTION_MOVE){
			float nCurY = ev.getY();
			scrollDelta = nCurY - lastTouchY;
			lastTouchY = nCurY;
			// Default scrolling applies when the drag began at the bottom, when no inner view is
			// linked, or when the outer view is not at its bottom.
			if(atBottom||(relativeView==null)||(!isAtBottom())){
				result=super.onTouchEvent(ev);
			} else { // 外部ScrollView已滚动到底部，由relativeView跟随滑动
				// Moves the inner view against the finger, clamped at 0. From scrollY 30, a
				// 20-pixel upward move gives 50. A 40-pixel downward move gives 0, and the outer
				// view then scrolls up by 40.
				relativeView.scrollTo(0, Math.max((int)(relativeView.getScrollY() - scrollDelta), 0));
				if (scrollDelta>0){
					if (relativeView.getScrollY()<=0){
						scrollTo(0, (int)(getScrollY() - scrollDelta));
					}
				}
			}
		} else {
			result=super.onTouchEvent(ev);
		}

		return result;
	} 

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return super.dispatchTouchEvent(ev);
	}

	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener)
	{
		bottomListener=listener;
	}

	/**
	 * A null argument is ignored, so a linked view cannot be unlinked through this method.
	 */
	public void setRelativeView(View theView)
	{
		if(theView!=null) {
			relativeView = theView;
		}
	}
}
