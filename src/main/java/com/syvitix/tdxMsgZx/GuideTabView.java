/*
 * Builds a tabbed pager screen by inflating a layout that holds a tab indicator, a "more" button
 * and a tdxViewPager, and by driving the pager through the inner TabPagerAdapter. The page count
 * is the fixed titles plus the dynamic titles, so callers add titles and then call refreshPages to
 * rebuild the adapter and the indicator. Page views come from the TabPageListener: instantiateItem
 * asks it for a view and caches that view by position, and destroyItem hands the view back and
 * drops the cache entry. The cached views' tags are cast to UIViewBase for lookup, for exit, and
 * for deactivation when the selected page changes.
 */
package com.syvitix.tdxMsgZx;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControl.tdxViewPager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class GuideTabView {

	public interface Callback {
		
	};

	public static interface TabPageListener {
		public View createPage(int position);
		public void onPageChanged(int position);
		public void destroyPage(Object page);
	}

	private UIViewBase mOwner = null;
	private TextView mTextView = null;
	private LinearLayout mLayout = null;
	private FrameLayout  mTopLayout;
	private TabPageIndicator mTabIndicator = null;
	/**
	 * Created from the context given to this instance.
	 */
	private LayoutInflater mInflater = null;
	private int mDynPageNum = 1;
	private Context mContext = null;
	private ArrayList<String> mTitles = null;
	private ArrayList<String> mDynTitles = null;
	private TabPageListener mPageListener;

	private tdxViewPager mViewPager;
	private TabPagerAdapter mAdapter;
	/**
	 * Shared by all instances: the constructor adds 65536 before copying it into mIdBase, so the
	 * first instance gets 65536, the second 131072, and so on.
	 */
	private static int sNextIdBase = 0;
	private int mIdBase = 0;
	/**
	 * When false, page selection no longer updates mCurPageNo.
	 */
	private boolean mAniEnabled = true;
	private float mTextHeight = 0;
	private int mCurPageNo = 0;
	/**
	 * When true, the page-change listener stops showing or hiding the more button;
	 * setMoreButtonIcon turns it on.
	 */
	private boolean mLocked = false;
	private Callback mCallback = null;

	/**
	 * Holds listener-created page views keyed by pager position; placeholder pages made without a
	 * listener are never stored here.
	 */
	private SparseArray<View> mViewCache;

	public GuideTabView(Context context) {

		// Runs before mIdBase is assigned, so an overriding initViews sees mIdBase as 0.
		initViews(context);

		sNextIdBase += 65536;
		mIdBase = sNextIdBase;
	}
	
	protected  void initViews(Context context){

		mContext = context;
		mTitles = new ArrayList<String>(0);
		mDynTitles = new ArrayList<String>(0);

		// Line height is the configured font size plus 20 percent, e.g. size 20 gives 24.
		mTextHeight = FontScaleManager.getInstance().getScrollFontInfo("Font").size * 1.2f;

		if (mInflater == null) {
			mInflater = LayoutInflater.from(context);
		}

		if (mInflater != null) {

			// The inflated layout must contain views with the ids toplayout, indicator, gdbtn and
			// pager, because the casts and calls below use them directly.
			mLayout = (LinearLayout) mInflater.inflate(ResourceIdHelper.getLayoutId(context,"tdxguideviewex2"),null); 

			mLayout.setBackgroundColor(ThemeManager.getInstance().getScrollColor("BackColor"));

			mTopLayout = (FrameLayout)mLayout.findViewById(ResourceIdHelper.getViewId(context,"toplayout"));
			mTabIndicator = (TabPageIndicator) mLayout.findViewById(ResourceIdHelper.getViewId(context, "indicator"));
			mTabIndicator.setHorizontalFadingEdgeEnabled(false);
			mTabIndicator.SetTextSize(AppManager.getInstance().scaleDpFontSize52Info(FontScaleManager.getInstance().getScrollFontInfo("Font")));
			mTabIndicator.SetTabBtnMinWidth((int) (FontScaleManager.getInstance().getScrollFontSize("BtnWidth") * AppManager.getInstance().getScaleX()));
			// The indicator takes the screen width minus the scaled more-button width so both fit
			// in one row, e.g. 1080 - (60 * 1.5) = 990.
			mTabIndicator.getLayoutParams().width = AppManager.getInstance().GetWidth() - (int) (FontScaleManager.getInstance().getScrollFontSize("MoreBtnWidth") * AppManager.getInstance().getScaleX());
			mTabIndicator.getLayoutParams().height = (int)(FontScaleManager.getInstance().getScrollFontSize("Height")* AppManager.getInstance().getScaleY());
			mTabIndicator.SetColorSkin(AppManager.getInstance().getSdkSkin());

			mTabIndicator.setBackgroundColor(ThemeManager.getInstance().getScrollColor("BtnbackColor"));

			mTextView = (TextView) mLayout.findViewById(ResourceIdHelper.getViewId(context, "gdbtn"));
			mTextView.getLayoutParams().height = (int)(40 * AppManager.getInstance().getScaleY());
			mTextView.getLayoutParams().width = (int)(FontScaleManager.getInstance().getScrollFontSize("MoreBtnWidth")* AppManager.getInstance().getScaleX());
			
			mTextView.setText("更多");
			mTextView.setBackgroundColor(ThemeManager.getInstance().getScrollColor("BtnbackColor"));
			mTextView.setGravity(Gravity.CENTER);
			mTextView.setSingleLine(true);
			mTextView.setTextColor(ThemeManager.getInstance().getScrollColor("BtnTxtColor"));
			mTextView.setTextSize(GetTextSize(AppManager.getInstance().scaleFontSize52((int)AppManager.getInstance().getFontSizeByName("FONT_HQSCSCROLL_TopBarTxt"))));

			mTextView.setOnClickListener(new View.OnClickListener() { // 点击打开更多

				public void onClick(View v) {

					if(mOwner!=null){
						mOwner.SendNotify(1342177420, 0, 0, 0);
					}
				}
			});

			mViewPager = (tdxViewPager) mLayout.findViewById(ResourceIdHelper.getViewId(context,"pager"));
			mAdapter = new TabPagerAdapter();

			mViewPager.setAdapter(mAdapter);
			// The adapter is set first because TabPageIndicator.setViewPager rejects a pager that
			// has no adapter.
			mTabIndicator.setViewPager(mViewPager);

		}

		// The listener is registered on the indicator rather than the pager, because the indicator
		// occupies the pager's listener slot and forwards the events.
		mTabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int arg0, float arg1,int arg2) {
			}

			public void onPageSelected(int position) {
				if (mPageListener != null) {
					mPageListener.onPageChanged(position);
				}
				if (mAniEnabled) {
					mCurPageNo = position;
				}
				if (!mLocked) {
					// The more button is hidden only on the last page; with 3 fixed and 2 dynamic
					// titles, position 4 hides it and positions 0 to 3 show it.
					int nCount = mTitles.size()+ mDynTitles.size();
					if (position != nCount - 1) {
						mTextView.setVisibility(View.VISIBLE);
					}else {
						mTextView.setVisibility(View.INVISIBLE);
					}
				}
			}

			public void onPageScrollStateChanged(int state) {
			}
		});

		mViewCache = new SparseArray<View>();
	}


	public void setLocked(boolean bFlag) {
		mLocked = bFlag;
	}
	/**
	 * Re-reads the theme colours and then calls refreshPages, which recreates every page so that
	 * the pages pick up the new colours.
	 */
	public void ResetColorSet(){
		mLayout.setBackgroundColor(ThemeManager.getInstance().getScrollColor("BackColor"));
		mTextView.setBackgroundColor(ThemeManager.getInstance().getScrollColor("BtnbackColor"));
		mTextView.setTextColor(ThemeManager.getInstance().getScrollColor("BtnTxtColor"));
		mTabIndicator.SetColorSkin(AppManager.getInstance().getSdkSkin());
		
		refreshPages();
	}
	/**
	 * Shrinks the button to half the scaled more-button width and widens the indicator by that
	 * same half, e.g. with 90 px the button gets 45 and the indicator screen width minus 45.
	 */
	public void setMoreButtonImage(String szImage) {
		mTextView.setText("");
		FrameLayout.LayoutParams lp_txt =(FrameLayout.LayoutParams)mTextView.getLayoutParams();		
		lp_txt.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		lp_txt.width = (int) (FontScaleManager.getInstance().getScrollFontSize("MoreBtnWidth")* AppManager.getInstance().getScaleX())/2;
		lp_txt.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		mTabIndicator.getLayoutParams().width = AppManager.getInstance().GetWidth() - (int) (FontScaleManager.getInstance().getScrollFontSize("MoreBtnWidth") * AppManager.getInstance().getScaleX())/2;
		mTabIndicator.getLayoutParams().height = (int)(FontScaleManager.getInstance().getScrollFontSize("Height")* AppManager.getInstance().getScaleY());
		mTextView.setBackgroundColor(ThemeManager.getInstance().getScrollColor("BtnbackColor"));
		mTextView.setBackgroundDrawable(AppManager.getInstance().getDrawable(szImage));
	}
	
	public void hideMoreButton() {
		// With zero width the button takes no space and the indicator fills the row.
		mTextView.getLayoutParams().width = 0;
		mTabIndicator.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
	}
	
	/**
	 * strText only decides whether the text is cleared first, because the text is replaced by the
	 * image span below in either case.
	 */
	public void setMoreButtonIcon(String strText) {
		if(strText != null){
			mTextView.setText("");
		}
		mLayout.setBackgroundColor(ThemeManager.getInstance().getScrollColor("BtnbackColor"));
		Bitmap b= AppManager.getInstance().getBitmap("img_scbar_more");
		ImageSpan imgSpan = new ImageSpan(mContext, b);
		SpannableString spanString = new SpannableString("icon");
		// The span covers all four characters of the placeholder word, so the bitmap is shown in
		// place of the text.
		spanString.setSpan(imgSpan,0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView.setText(spanString);
		mTextView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
		// Locks the button visibility so the icon stays visible on the last page too.
		mLocked = true;
	}
		
	public void setMoreButtonText(String strText) {
		if(strText != null){
			mTextView.setText(strText);
		}
	}

	public void fillIndicatorWidth() {
		mTabIndicator.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
	}
	/** 选中某页
	 * @param nNo  页号
	 */
	public void setCurrentPage(int nNo) {
		mViewPager.setCurrentItem(nNo);
	}


	/**
	 * Turns a pixel size into scaled pixels for TextView.setTextSize by dividing by scaledDensity,
	 * e.g. 42 px at 3.0 gives 14; the multiplier of 1.0 leaves the value unchanged.
	 */
	public float GetTextSize(float size) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = mContext.getResources().getDisplayMetrics();
		float value = dm.scaledDensity;
		float zoom = size / value;
		float MulFontRatio = 1.0f;
		return zoom * MulFontRatio;
	}

	public void SetOwner(UIViewBase owner) {
		mOwner = owner;
	}

	public void addTitle(String szTitie) {
		if (mTitles != null) {
			mTitles.add(szTitie);
		}
	}

	public void clearTitles() {
		if (mTitles != null) {
			mTitles.clear();
		}
	}

	public void addDynTitle(String szTitie) {
		if (mDynTitles != null) {
			mDynTitles.add(szTitie);
		}
	}

	public void clearDynTitles() {
		if (mDynTitles != null) {
			mDynTitles.clear();
		}
	}

	/**
	 * Indexes run through the fixed titles first and then the dynamic ones; with 3 fixed titles
	 * nNo 4 reads dynamic index 1, and an index past both lists returns an empty string.
	 */
	public String getTitle(int nNo) {
		String s = "";
		if (nNo < 0)
			return "";

		int nGdNum = mTitles.size();
		int nCurNo = nNo - nGdNum;
		if (nCurNo < 0) {
			s = mTitles.get(nNo);
		} else {
			if (nCurNo < mDynTitles.size())
				s = mDynTitles.get(nCurNo);
		}
		return s;
	}

	public void SetDynPageNum(int nDynPageNum) {
		mDynPageNum = nDynPageNum;
	}

	public void setPageListener(TabPageListener pageListener) {
		mPageListener = pageListener;
	}

	public View GetShowView() {
		return mLayout;
	}

	/**
	 * Needed after any title change, since neither the adapter nor the indicator watches the title
	 * lists.
	 */
	public void refreshPages() {
		mAdapter.notifyDataSetChanged();
		mTabIndicator.notifyDataSetChanged();
	}
	
	/**
	 * 只指定要显示的页面索引
	 * @param tabs
	 */
	public void setTabsVisible(ArrayList<Integer> tabs) {
		mTabIndicator.setTabViewVisibility(tabs);
	}

	public void setTabsGone(ArrayList<Integer> tabs ) {
		mTabIndicator.setTabViewGone(tabs);
	}

	/**
	 * Calls ExitView on each cached page whose tag is a UIViewBase; the cache itself is left
	 * intact.
	 */
	public void exitAllViews() {

		for (int i = 0; i < mViewCache.size(); i++) {
			View theView = mViewCache.valueAt(i);
			Object theViewBase = theView.getTag();

			if ((theViewBase != null) && (theViewBase instanceof UIViewBase)) {
				((UIViewBase) theViewBase).ExitView();
			}
		}
	}

	/** 获取当前显示的子页面
	 */
	public UIViewBase getCurrentViewBase() {
		// Reads the view the adapter last marked primary; a placeholder page has no tag and yields
		// null.
		return mAdapter.mPrimaryView != null ? (UIViewBase) mAdapter.mPrimaryView.getTag() : null;
	}

	/** 获取指定的子页面
	 * @param nNo  页号
	 */
	public UIViewBase getViewBase(int nNo) {
		// Returns null for positions not currently instantiated, since destroyItem removes them
		// from the cache.
		View theView = mViewCache.get(nNo);
		return theView != null ? (UIViewBase) theView.getTag() : null;
	}

	public void setFontSize(float size){
	}

	public void setAniEnabled(boolean aniEnabled) {
		this.mAniEnabled = aniEnabled;
	}

	public void setCanTouchScroll(boolean bFlag){
		if(mViewPager != null)
			mViewPager.setCanTouchScroll(bFlag);
	}

	public class TabPagerAdapter extends PagerAdapter {

		/**
		 * Updated in setPrimaryItem; it is the page whose view base gets deactivated on the next
		 * switch.
		 */
		public View mPrimaryView;  //被选中的子view


		@Override
		public int getCount() {

			return mTitles.size() + mDynTitles.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as changed makes notifyDataSetChanged destroy and recreate all
			// pages.
			return POSITION_NONE; // 返回子项都重新加载
		}

		/**
		 * The cache entry is removed only when a listener exists, which matches instantiateItem
		 * caching only listener-made views.
		 */
		public void destroyItem(View container, int position, Object object) {

			if (object != null && object instanceof View) {
				((ViewPager) container).removeView((View) object);

				UIViewBase tag = (UIViewBase)((View) object).getTag() ;
				if (mPageListener != null) {
					mPageListener.destroyPage(object);

					mViewCache.remove(position);
				}
			}
		}

		public Object instantiateItem(View container, int position) {
			
			View view;
			if (mPageListener != null) {
				// The listener's view is added to the pager and cached under its position, so
				// getViewBase and exitAllViews can find it.
				view = mPageListener.createPage(position);

				((ViewPager) container).addView(view);
				mViewCache.put(position, view);

			} else {
				// With no listener a labelled placeholder TextView stands in for the page, so the
				// pager still has a view for every position.
				TextView theText = new TextView(mContext);
				theText.setText("没有创建" + position);

				((ViewPager) container).addView(theText);
				view = theText;
			}

			return view;
		}

		public CharSequence getPageTitle(int position) {

			// Dynamic titles are indexed after the fixed ones, e.g. with 3 fixed titles position 3
			// reads dynamic entry 0; both kinds pass through convertToTraditional.
			if (mTitles != null && mTitles.size() > 0 && position < mTitles.size()) {
				return AppManager.getInstance().convertToTraditional(mTitles.get(position));
			} else if (mDynTitles != null && mDynTitles.size() > 0 && mTitles.size() <= position) {
				return AppManager.getInstance().convertToTraditional(mDynTitles.get(position - mTitles.size()));
			}

			return "";
		}


		// object为被选中的子view，切换时对原先选中的子页面调用tdxUnActivity

		@Override
		public void setPrimaryItem(View container, int position, Object object) {

			// The previous page is deactivated before mPrimaryView is replaced, because
			// getCurrentViewBase reads that field; re-selecting the same view skips the
			// deactivation.
			if (mPrimaryView != null && !mPrimaryView.equals(object)) {
				UIViewBase theViewBase = getCurrentViewBase();
				if (theViewBase != null) {
					theViewBase.tdxUnActivity();
				}
			}

			mPrimaryView = (View) object;
			super.setPrimaryItem(container, position, object);
		}

	}

}
