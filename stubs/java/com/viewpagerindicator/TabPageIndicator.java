// Small stand-in for the view-pager tab indicator library, written for this project.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A scrollable row of tabs, one per page of a ViewPager, titled by the adapter's page titles.
 * Tapping a tab shows its page; the tab of the shown page is marked and scrolled into view. The
 * pager's page changes are passed on to the listener set here. A tab can carry a small dot (an
 * unread mark).
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout mTabLayout;
	private final HashSet<Integer> mDotTabs = new HashSet<Integer>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mSelectedIndex;
	private float mTextSize = 15;
	private int mTabMinWidth;
	private int mTextColor, mSelectedTextColor, mDotColor;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		SetColorSkin(null);
	}

	/** Tab colours for a skin: dark text on the "white" skin, light text on the others. */
	public void SetColorSkin(String szSkin) {
		boolean bWhite = "white".equals(szSkin);
		mTextColor = bWhite ? 0xFF666666 : 0xFFB0B0B0;
		mSelectedTextColor = bWhite ? 0xFFE03C3C : Color.WHITE;
		// On the "red" skin a red dot would not show, so it is light yellow there.
		mDotColor = "red".equals(szSkin) ? Color.rgb(255, 213, 123) : Color.RED;
		selectTab(mSelectedIndex);
	}

	/** Tab text size, in sp. */
	public void SetTextSize(float size) {
		mTextSize = size;
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			((TextView) mTabLayout.getChildAt(i)).setTextSize(size);
		}
	}

	/** Smallest width of a tab, in pixels. */
	public void SetTabBtnMinWidth(int nWidth) {
		mTabMinWidth = nWidth;
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			((TextView) mTabLayout.getChildAt(i)).setMinWidth(nWidth);
		}
	}

	/** Shows the dot on the listed tabs. */
	public void setTabViewVisibility(ArrayList<Integer> tabs) {
		mDotTabs.addAll(tabs);
		invalidateTabs();
	}

	/** Hides the dot on the listed tabs. */
	public void setTabViewGone(ArrayList<Integer> tabs) {
		mDotTabs.removeAll(tabs);
		invalidateTabs();
	}

	public void setViewPager(ViewPager view) {
		if (mViewPager == view) {
			return;
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		view.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	/** Builds the tabs again from the adapter's pages and titles. */
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int nCount = adapter.getCount();
		for (int i = 0; i < nCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TabView tab = new TabView(getContext(), i);
			tab.setText(title == null ? "" : title);
			tab.setTextSize(mTextSize);
			tab.setMinWidth(mTabMinWidth);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setPadding(16, 0, 16, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(((TabView) v).mIndex);
				}
			});
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		selectTab(Math.min(mViewPager.getCurrentItem(), nCount - 1));
		requestLayout();
	}

	private void selectTab(int index) {
		mSelectedIndex = Math.max(index, 0);
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			tab.setSelected(i == mSelectedIndex);
			tab.setTextColor(i == mSelectedIndex ? mSelectedTextColor : mTextColor);
		}
		final View selected = mTabLayout.getChildAt(mSelectedIndex);
		if (selected != null) {
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
				}
			});
		}
	}

	private void invalidateTabs() {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			mTabLayout.getChildAt(i).invalidate();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	/** One tab: its title, a line under it while selected, and the dot when set. */
	private class TabView extends TextView {
		final int mIndex;

		TabView(Context context, int index) {
			super(context);
			mIndex = index;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			float fDensity = getResources().getDisplayMetrics().density;
			float fTextWidth = getPaint().measureText(getText().toString());
			if (isSelected()) {
				mPaint.setColor(mSelectedTextColor);
				canvas.drawRect((getWidth() - fTextWidth) / 2, getHeight() - 2 * fDensity,
						(getWidth() + fTextWidth) / 2, getHeight(), mPaint);
			}
			if (mDotTabs.contains(mIndex)) {
				float r = 3 * fDensity;
				mPaint.setColor(mDotColor);
				canvas.drawCircle(Math.min((getWidth() + fTextWidth) / 2 + 2 * r, getWidth() - r),
						Math.max((getHeight() - getTextSize()) / 2, r), r, mPaint);
			}
		}
	}
}
