/*
 * Wraps whatever adapter is set in a LoopPagerAdapter and converts between real positions of the
 * inner adapter and pager positions of the wrapper, so callers work only with real positions. An
 * internal listener, registered in init, notices when the pager rests on either end position and
 * jumps without animation to the same real page, which makes the pages loop. It also forwards real
 * positions to an OnPageChangeListenerEx. Two flags control whether touches and scrolling are
 * allowed.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

// Loop viewpager that wraps its adapter with LoopPagerAdapter to support looping pages
// and optional boundary caching.

public class
LoopViewPager
	extends ViewPager
{
	OnPageChangeListenerEx mPageListenerEx;
	private LoopPagerAdapter mLoopAdapter;
	private OnLoopPageListener mLoopListener;
	private boolean mBoundaryCaching = false;
	private boolean mLoopPager = true;			//是否轮询
	public interface OnLoopPageListener
	{
		/**
		 * When the true position reset, give the position you set reset the wrapper adapter.
		 */

		public void
		onLoopPositionReset(
			int position
		);
	}

	public interface OnPageChangeListenerEx
	extends OnPageChangeListener
	{
		/**
		 * @see ViewPager.OnPageChangeListener#onPageSelected(int)
		 */
		void
		onPageSelectedEx(
			int realPosition,
			int position
		);
	}

	private OnPageChangeListener mInternalPageListener = new OnPageChangeListener()
	{
		private float mPreviousOffset = -1;
		private float mPreviousPosition = -1;

		@Override
		public void
		onPageSelected(
			int position
		)
		{
			int realPosition = mLoopAdapter.toRealPosition(position);

			// Selections that map to the same real page as the last one, such as the jump away
			// from an end position, are not reported again.
			if( mPreviousPosition != realPosition )
			{
				mPreviousPosition = realPosition;

				if (mPageListenerEx != null)
					mPageListenerEx.onPageSelectedEx(realPosition, position);
			}
		}

		@Override
		public void
		onPageScrolled(
			int position,
			float positionOffset,
			int positionOffsetPixels
		)
		{

			//在滑动的时候回调
			int realPosition = position;
			if(mLoopAdapter != null && mLoopAdapter.getCount() > 1)
			{
				realPosition = mLoopAdapter.toRealPosition(position);
				// An offset of 0 on two consecutive callbacks at an end position means the scroll
				// has settled there, so it jumps to the matching real page and tells the loop
				// listener its new pager position.
				if( positionOffset == 0
					&&
					mPreviousOffset == 0
					&&
					(position == 0 ||
						position == mLoopAdapter.getCount()-1) )
				{
					setCurrentItem(realPosition, false);
					if (mLoopListener != null)
						mLoopListener.onLoopPositionReset(mLoopAdapter.toPagerPosition(realPosition));
				}
			}
			mPreviousOffset = positionOffset;
			if( mPageListenerEx != null )
			{
				// From the last real page, offsets past half report page 0 and offsets up to half
				// report the last page, both with zero offset, so listeners never see a partial
				// offset running from the last page back to the first.
				if( realPosition != mLoopAdapter.getRealCount() - 1 )
					mPageListenerEx.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
				else
				{
					if( positionOffset > 0.5 )
						mPageListenerEx.onPageScrolled(0, 0, 0);
					else
						mPageListenerEx.onPageScrolled(realPosition, 0, 0);
				}
			}
		}

		@Override
		public void
		onPageScrollStateChanged(
			int state
		)
		{
			if(mLoopAdapter != null && mLoopAdapter.getCount() > 1 )
			{
				int position = LoopViewPager.super.getCurrentItem();
				int realPosition = mLoopAdapter.toRealPosition(position);

				// Same end-position jump, triggered when scrolling goes idle.
				if( state == SCROLL_STATE_IDLE
					&&
					(position == 0 ||
						position == mLoopAdapter.getCount() - 1) )
				{
					setCurrentItem(realPosition, false);
					if (mLoopListener != null)
						mLoopListener.onLoopPositionReset(mLoopAdapter.toPagerPosition(realPosition));
				}
			}
			if (mPageListenerEx != null)
				mPageListenerEx.onPageScrollStateChanged(state);
		}
	};

	private boolean mCanScroll = true;	//是否可以滑动 
	private boolean mCanTouchScroll = true; //是否可以触摸滑动
	
	public
	LoopViewPager(
		Context context
	)
	{
		super(context);
		init();
	}

	public
	LoopViewPager(
		Context context,
		AttributeSet attrs
	)
	{
		super(context, attrs);
		init();
	}
	
	public void
	setBoundaryCaching(
		boolean flag
	)
	{
		mBoundaryCaching = flag;
		if(mLoopAdapter != null)
			mLoopAdapter.setBoundaryCaching(flag);
	}

	@Override
	public void
	setAdapter(
		PagerAdapter adapter
	)
	{
		// Each call builds a new wrapper and applies the stored caching and loop flags, so those
		// setters may be called before or after; the pager then starts at real item 0.
		mLoopAdapter = new LoopPagerAdapter(adapter);
		mLoopAdapter.setBoundaryCaching(mBoundaryCaching);
		mLoopAdapter.setLoopEnabled(mLoopPager);
		super.setAdapter(mLoopAdapter);
		
		setCurrentItem(0, false);
	}

	public void notifyDataSetChanged()
	{
		if(mLoopAdapter != null)
		{
			mLoopAdapter.notifyDataSetChanged();
			mLoopAdapter.getInnerAdapter().notifyDataSetChanged();
		}
	}

	public void setLoopPager(boolean loopPager)
	{
		mLoopPager = loopPager;
		if(mLoopAdapter != null)
		{
			// The real position is read before loop mode changes the pager positions, and it is
			// restored afterwards.
			int realPosition = getCurrentItem();
			mLoopAdapter.setLoopEnabled(mLoopPager);
			mLoopAdapter.notifyDataSetChanged();
			setCurrentItem(realPosition, false);
		}
	}

	@Override
	public PagerAdapter
	getAdapter()
	{
		// Returns the caller's adapter, or null when none has been set.
		return mLoopAdapter != null ? mLoopAdapter.getInnerAdapter() : mLoopAdapter;
	}

	@Override
	public int
	getCurrentItem()
	{
		return mLoopAdapter != null ? mLoopAdapter.toRealPosition(super.getCurrentItem()) : 0;
	}

	@Override
	public void
	setCurrentItem(
		int item,
		boolean smoothScroll
	)
	{
		// item is a real position; an adapter must be set first, since the conversion needs the
		// wrapper.
		int realItem = mLoopAdapter.toPagerPosition(item);
		super.setCurrentItem(realItem, smoothScroll);
	}

	@Override
	public void
	setCurrentItem(
		int item
	)
	{
		// Only a different real item triggers a smooth scroll.
		if (getCurrentItem() != item) {
			setCurrentItem(item, true);
		}
	}
	
	//bForce 为 true 时即使位置未变也强行跳转
	public void
	setCurrentItemIfChanged(
		int item, 
		boolean bForce
	)
	{
		if (getCurrentItem() != item || bForce) {
			setCurrentItem(item, true);
		}
	}

	/**
	 * Can get real position in the callback.
	 */
	public void
	setOnPageChangeListenerEx(
		OnPageChangeListenerEx listener
	)
	{
		mPageListenerEx = listener;
	}
	
	private void init()
	{
		// ViewPager Inner set on page change listener.
		super.setOnPageChangeListener(mInternalPageListener);
	}

	public void
	setOnLoopPageListener(
		OnLoopPageListener listener
	)
	{
		mLoopListener = listener;
	}

	public void SetUseCacheViewListener(LoopPagerAdapter.CacheListener listener)
	{
		if( mLoopAdapter!=null )
		{
			mLoopAdapter.SetUseCacheViewListener(listener);
		}
	}
	
	//是否可以滑动
	public void setScanScroll(boolean isCanScroll)
	{
		mCanScroll = isCanScroll;
	}
	
	//是否可以滑动=>细化到某个属性
	public void setCanTouchScroll(boolean isCanTouchScroll)
	{
		mCanTouchScroll = isCanTouchScroll;
	}
	
	@Override
	public 
	boolean onInterceptTouchEvent(MotionEvent ev) 
	{
		boolean ret = false;
		// Interception needs both flags; an IllegalArgumentException from ViewPager is treated as
		// not intercepting.
		if (mCanScroll && mCanTouchScroll)
		{
			try{
				ret = super.onInterceptTouchEvent(ev);
			}	
			catch (IllegalArgumentException ex) {
				ret = false;
			}
		}
		return ret;
	}

	@Override
	public
	boolean onTouchEvent(MotionEvent ev)
	{
		// Only mCanTouchScroll gates direct touch handling.
		if (!mCanTouchScroll)
		{
			return false;
		}
		return super.onTouchEvent(ev);
	}
	
    @Override
    public void 
    scrollTo(int x, int y) 
    {
    	// With mCanScroll false every scrollTo call is dropped, including ViewPager's own
    	// scrolling.
    	if (mCanScroll)
    	{
    		super.scrollTo(x, y);
    	}
    }
}
