/*
 * Wraps another PagerAdapter so a ViewPager can scroll in a loop. When there are two or more real
 * pages it reports two extra pages, one before the first and one after the last, and maps each
 * pager position back to a real position before passing the call to the inner adapter.
 * Fragment-based inner adapters receive the pager position unmapped. With boundary caching on, the
 * items at the first and last real pager positions are stored when destroyed and returned when
 * that same position is instantiated again, and an optional listener is told of both events. Most
 * other callbacks pass straight through.
 */
package com.syvitix.javaControlV3;

import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.syvitix.ControlUtil.R;

/**
 * 循环 PagerAdapter 适配器
 */
public class LoopPagerAdapter extends PagerAdapter {
	private PagerAdapter mAdapter;

	private boolean loopEnabled = true;
	/**
	 * Off by default. When on, destroyItem keeps the items at pager positions 1 and
	 * getLastPosition instead of destroying them.
	 */
	private boolean boundaryCaching;
	/**
	 * Keyed by pager position, not by real position.
	 */
	private SparseArray<CachedItem> cachedItems = new SparseArray<CachedItem>();

	LoopPagerAdapter(PagerAdapter adapter) {
		mAdapter = adapter;
	}

	/**
	 * 设置边界Item是否要缓存
	 * @param enabled
	 */
	void setBoundaryCaching(boolean enabled) {
		boundaryCaching = enabled;
	}

	@Override
	public void notifyDataSetChanged() {
		// Replacing the array drops every cached item before the pager queries again, so later
		// instantiateItem calls build fresh items through the inner adapter.
		cachedItems = new SparseArray<CachedItem>();
		super.notifyDataSetChanged();
	}

	/**
	 * @param position ViewPager的position
	 * @return 真实的position
	 */
	int toRealPosition(int position) {
		// With fewer than two real pages there are no extra pages, so positions map one to one.
		if(!loopEnabled || getRealCount() < 2) {
			return position;
		}
		int realCount = getRealCount();
		if (realCount == 0) {
			return 0;
		}
		// Subtracts one for the leading extra page and wraps around. With three real pages, pager
		// positions 0 to 4 map to 2, 0, 1, 2, 0, so the leading extra page shows the last real
		// page and the trailing one shows the first. Java's remainder is negative for position 0,
		// which the correction below fixes.
		int realPosition = (position - 1) % realCount;
		if (realPosition < 0){
			realPosition += realCount;
		}
		return realPosition;
	}

	/**
	 * @param realPosition 真实的position
	 * @return ViewPager的position
	 */
	public int toPagerPosition(int realPosition) {
		if(!loopEnabled || getRealCount() < 2) {
			return realPosition;
		}
		// Adds one to skip the leading extra page, so real page 0 sits at pager position 1.
		return realPosition + 1;
	}

	public void setLoopEnabled(boolean loopPager) {
		this.loopEnabled = loopPager;
	}

	private int getFirstPosition() {
		return 1;
	}

	/**
	 * Equals the real count, which is the pager position of the last real page: 3 when there are
	 * three real pages.
	 */
	private int getLastPosition() {
		return getFirstPosition() + getRealCount() - 1;
	}

	@Override
	public int getCount() {
		if(!loopEnabled) {
			return mAdapter.getCount();
		}else{
			if(mAdapter.getCount() < 2){
				return mAdapter.getCount();
			}else{
				// Adds the two extra pages, so three real pages give a count of five.
				return mAdapter.getCount() + 2;
			}
		}
	}

	public int getRealCount() {
		return mAdapter.getCount();
	}

	public PagerAdapter getInnerAdapter() {
		return mAdapter;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int realPosition;
		if(mAdapter instanceof FragmentPagerAdapter || mAdapter instanceof FragmentStatePagerAdapter) {
			realPosition = position;
		} else {
			realPosition = toRealPosition(position);
		}
		if(boundaryCaching) {
			// A cached item is used only once: it is removed from the cache and returned without
			// calling the inner adapter.
			CachedItem cachedItem = cachedItems.get(position);
			if(cachedItem != null) {
				cachedItems.remove(position);
				if(cacheListener != null){
					cacheListener.onCachedItemReused(cachedItem.object,realPosition,position);
				}
				return cachedItem.object;
			}
		}
		// Stores the pager position on the container as a tag before delegating, where the inner
		// adapter can read it.
		container.setTag(R.id.loopviewpager_createposition, new Integer(position));
		return mAdapter.instantiateItem(container, realPosition);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		int realFirst = getFirstPosition();
		int realLast = getLastPosition();

		int realPosition;
		if(mAdapter instanceof FragmentPagerAdapter || mAdapter instanceof FragmentStatePagerAdapter) {
			realPosition = position;
		} else {
			realPosition = toRealPosition(position);
		}
		// Only the first and last real pager positions are cached; every other item goes to the
		// inner adapter's destroyItem.
		if(boundaryCaching && (position == realFirst || position == realLast)) {
			cachedItems.put(position, new CachedItem(container, realPosition, object));
			if(cacheListener != null){
				cacheListener.onItemCached(object);
			}

		} else {
			container.setTag(R.id.loopviewpager_destroyposition, new Integer(position));
			mAdapter.destroyItem(container, realPosition, object);
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		mAdapter.finishUpdate(container);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return mAdapter.isViewFromObject(view, object);
	}

	@Override
	public void restoreState(Parcelable bundle, ClassLoader classLoader) {
		mAdapter.restoreState(bundle, classLoader);
	}

	@Override
	public Parcelable saveState() {
		return mAdapter.saveState();
	}

	@Override
	public void startUpdate(ViewGroup container) {
		mAdapter.startUpdate(container);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Passes the pager position unchanged, without mapping it.
		mAdapter.setPrimaryItem(container, position, object);
	}

	/**
	 * Holds a detached item together with its container and the real position it was built for.
	 */
	static class CachedItem {
		ViewGroup container;
		int position;
		Object object;

		public CachedItem(ViewGroup container, int position, Object object) {
			this.container = container;
			this.position = position;
			this.object = object;
		}
	}

	private CacheListener cacheListener;

	public void SetUseCacheViewListener(CacheListener listener){
		this.cacheListener = listener;
	}

	public interface CacheListener{
		/**
		 * Item 存入缓存通知
		 * @param view
		 */
		void onItemCached(Object view);

		/**
		 * Item 显示复用通知
		 * @param cacheItem  复用Item
		 * @param position  复用Item的位置position
		 * @param cachePosition  复用Item的缓存位置cacheposition
		 */
		void onCachedItemReused(Object cacheItem, int position, int cachePosition);
	}
}
