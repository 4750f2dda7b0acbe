/*
 * A horizontal scroll view whose touch scrolling can be switched off and which broadcasts its
 * scroll changes to a static listener list shared by every instance. A view broadcasts only while
 * setTouchedItem(true) is in effect. Listeners added through a view are kept in mOwnListeners,
 * taken out of the shared list on detach, and added back on attach.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

//水平滚动的scrollView
public class ObservableHorizontalScrollView extends HorizontalScrollView
{
	/**
	 * Static, so it is shared by every instance: a notify from any view reaches all listeners
	 * added; those added through a view are held out while that view is detached from its window.
	 */
	public  static ArrayList<OnScrollChangedListener> sListeners = new ArrayList<OnScrollChangedListener>();
	private boolean mNotifyEnabled;
	private boolean mCanScroll = true; //是否可以滑动
	private OnScrollChangedListener mCurListener; //当前的监听器
	private final ArrayList<OnScrollChangedListener> mOwnListeners = new ArrayList<OnScrollChangedListener>();
	private boolean mListenersDetached;
	public ObservableHorizontalScrollView(Context context)
	{
		super(context);
		
	}
	//设置滑动标志
	public void setCanScrollFlag(boolean bFlag)
	{
		mCanScroll = bFlag;
	}
	
	//触屏事件
	@Override
	public boolean onTouchEvent(MotionEvent ev){
		if(mCanScroll == false)
		{
			// Dropping touches stops user dragging, but programmatic scrolling still reaches
			// onScrollChanged.
			return false;
		}
		return super.onTouchEvent(ev);
	}
	
	//滚动变化
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		if (mNotifyEnabled)
		{
			// Listeners are notified before the superclass handles the change.
			NotifyOnScrollChanged(l, t, oldl, oldt);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
   //设置触屏item
	public void setTouchedItem(boolean touchedItem)
	{
		mNotifyEnabled = touchedItem;
	}
	
	//监听器接口
	public static interface OnScrollChangedListener
	{
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	//添加监听器
	public void addScrollListener(OnScrollChangedListener listener)
	{
		mOwnListeners.add(listener);
		// While detached, a listener is held only in mOwnListeners and joins the shared list on
		// the next attach.
		if (!mListenersDetached)
		{
			this.sListeners.add(listener);
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (mListenersDetached)
		{
			sListeners.addAll(mOwnListeners);
			mListenersDetached = false;
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// The flag keeps repeated detach or attach calls from removing or adding the listeners
		// twice.
		if (!mListenersDetached)
		{
			for (OnScrollChangedListener own : mOwnListeners)
			{
				sListeners.remove(own);
			}
			mListenersDetached = true;
		}
		super.onDetachedFromWindow();
	}

	public void setCurListener(OnScrollChangedListener l)
	{
		mCurListener = l;
	}

	//当前的监听器
	public OnScrollChangedListener getCurListener()  {
		return mCurListener;
	}

	public void NotifyOnScrollChanged(int l, int t, int oldl, int oldt)
	{ //通知监听改变!
		if (this.sListeners != null)  { //通知所有的监听器
			// Every listener is called, including those added by this view and those added by
			// other views.
			for (int i = 0; i < sListeners.size(); i++) {
				this.sListeners.get(i).onScrollChanged(l, t, oldl, oldt);
			}
		}
	}
	
}
