/*
 * Builds a settings screen with two swipeable pages under a tab strip: a list-field editor and an
 * index-display editor. InitView creates both child views, stores them in mViewList and hands them
 * to a ViewPager through SettingPagerAdapter. The adapter builds each page's layout lazily by
 * calling the child's InitView, and takes tab labels from mPageTitle by the same index. ExitView
 * shuts down every child and empties the list.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class UIZxgSettingView extends UIViewBase {
	/**
	 * Children in page order. The adapter's count and page lookup both read this list, so after
	 * ExitView clears it the pager reports zero pages.
	 */
	private ArrayList<UIViewBase> mViewList = new ArrayList<UIViewBase>();

	/**
	 * Tab labels indexed by page position, so this must hold at least as many entries as mViewList
	 * or getPageTitle goes out of bounds.
	 */
	private String[] mPageTitle = { "列表字段", "指数显示" };

	public UIZxgSettingView(Context context) {
		super(context);
		mbUseZdyTitle = true;
		mPhoneTobBarTxt = "自选设置";
	}

	@Override
	public View InitView(Handler aHandler, Context context)// 初始化布局
	{

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		// Add order fixes page order: the field editor is page 0 and the index editor is page 1,
		// matching mPageTitle.
		UIZXListFieldEditView zxEditView = new UIZXListFieldEditView(context);
		mViewList.add(zxEditView);

		UIZsxsEditView zsEditView = new UIZsxsEditView(context);
		mViewList.add(zsEditView);

		ViewPager viewPager = new ViewPager(context);
		SettingPagerAdapter adapter = new SettingPagerAdapter();
		TabPageIndicator tabPageIndicator = new TabPageIndicator(context);
		// The indicator draws its tabs from the pager's adapter, so the adapter is attached before
		// setViewPager.
		viewPager.setAdapter(adapter);
		tabPageIndicator.SetColorSkin(AppManager.getInstance().getSdkSkin());
		tabPageIndicator.setViewPager(viewPager);

		// The tab strip has a fixed height of 50 units passed through toScaledPixel, and the pager
		// fills the rest of the vertical layout.
		android.widget.LinearLayout.LayoutParams lp_tab = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				AppManager.getInstance().toScaledPixel(50.0f));
		tabPageIndicator.setLayoutParams(lp_tab);

		android.widget.LinearLayout.LayoutParams lp_viewpager = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		viewPager.setLayoutParams(lp_viewpager);

		layout.addView(tabPageIndicator);
		layout.addView(viewPager);

		viewPager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int state) {

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {

					}

				});

		SetShowView(layout);
		return layout;
	}

	@Override
	public void ExitView()// 退出
	{
		super.ExitView();

		// Each child's own ExitView runs first; the list is cleared only afterwards.
		for (UIViewBase view : mViewList) {
			view.ExitView();
		}
		mViewList.clear();
	}

	private class SettingPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)// 销毁position位置的界面
		{
			// The page object returned by instantiateItem is the View itself, which is why it can
			// be cast and removed directly here.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) // 生成position位置的界面
		{
			// The child's InitView runs every time the pager creates this page, including when a
			// page is rebuilt after destroyItem removed it.
			View view = mViewList.get(position).InitView(
					AppManager.getInstance().getHandler(), mContext);

			container.addView(view);
			return view;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mPageTitle[position];
		}

	}

}
