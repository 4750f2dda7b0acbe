/*
 * Builds a page frame inside a RelativeLayout root: a top bar, a content area and a bottom bar,
 * stacked in that order. Each bar's height is set per page from view-id tables, menu item flags
 * and view flags. initLayout creates the views and their placement rules once, and setViewBase
 * swaps the page view into the content area and recomputes both bar heights. onInitView
 * temporarily replaces the whole frame, and onViewReady restores it and colors the window, status
 * bar and navigation bar from theme settings. showGuide lays tappable guide images over the frame,
 * and canClose reports whether one is still on screen.
 */
package com.syvitix.theme;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.PageLayoutManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.TradeSessionManager;
import com.syvitix.AndroidCore.BarTintManager;
import com.syvitix.View.UITdxZdyView;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxUtil.StatusBarTint;
import com.syvitix.tdxUtil.CommonHelper;

public class ThemedPageLayout extends PageLayoutManager {

	/**
	 * Kept for the resource lookup in the constructor, for building the guide ImageView and for
	 * the status-bar style call in onViewReady.
	 */
	private Context mContext = null;

	/**
	 * initLayout runs first so the views exist; then any params the superclass left null are
	 * created, each filling the parent.
	 */
	public ThemedPageLayout(Context context) {
		super(context);
		mContext = context;
		this.initLayout(context);

		if (this.mFloatParams == null) {
			this.mFloatParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}

		if (this.mTopParams == null) {
			this.mTopParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}

		if (this.mBottomParams == null) {
			this.mBottomParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// Converts the theme's DivideHeight from dp to pixels and truncates. For example, 0.2
			// dp at density 2 gives 0.4, which casts to 0 and so takes the fallback of one scaled
			// pixel below.
			int nTopMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					FontScaleManager.getInstance().getFontSizeByKey("DivideHeight"),
					mContext.getResources().getDisplayMetrics());
			if(nTopMargin==0){
				nTopMargin=AppManager.getInstance().toScaledPixel(1.0F);
			}
			this.mBottomParams.topMargin = nTopMargin;
		}
	}

	/**
	 * Each view and params object is created only if it is still null, so values set earlier are
	 * reused. Ids 2 and 6 must be assigned before the BELOW and ABOVE rules read them, because
	 * those rules place mMainView between the top bar and the bottom bar.
	 */
	protected void initLayout(Context context) {
		// root
		if (this.mRootView == null) {
			this.mRootView = new LockAwareLayout(context);
			this.mRootView.setId(1);
		}

		if (this.mTopLayout == null) {
			this.mTopLayout = new RelativeLayout(context);
			this.mTopLayout.setId(2);
			this.mTopLayout.setBackgroundColor(ThemeManager
					.getInstance().getTopBarColor("BackColor"));
		}

		if (this.mMainView == null) {
			this.mMainView = new LockAwareLayout(context);
			this.mMainView.enableTracking();
			this.mMainView.setId(3);
		}

		if (this.mBottomLayout == null) {
			this.mBottomLayout = new RelativeLayout(context);
			this.mBottomLayout.setBackgroundColor(ThemeManager
					.getInstance().getBottomBarColor("DivideColor"));
			this.mBottomLayout.setId(6);
		}

		if (this.mTopBarParams == null) {
			this.mTopBarParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					AppManager.getInstance().getTopBarHeight());
		}

		if (this.mSubParams == null) {
			this.mSubParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}

		if (this.mOverlayParams == null) {
			this.mOverlayParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					AppManager.getInstance().getBottomBarHeight());
		}

		if (this.mGuideParams == null) {
			this.mGuideParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		}

		// 设置顶部工具栏位置
		this.mTopBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		// 设置内容视图位置
		this.mSubParams.addRule(RelativeLayout.BELOW, this.mTopLayout.getId());
		this.mSubParams.addRule(RelativeLayout.ABOVE, this.mBottomLayout.getId());
		// 设置底部工具栏的位置
		this.mOverlayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		// 默认把底部工具栏的位置放在不可见区
		this.mOverlayParams.height = 0;

		// 引导层高度默认为0
		this.mGuideParams.height = 0;

		// Params are attached before the views enter the root; setViewBase later changes these
		// same params objects in place to resize the bars.
		this.mTopLayout.setLayoutParams(this.mTopBarParams);
		this.mMainView.setLayoutParams(this.mSubParams);
		this.mBottomLayout.setLayoutParams(this.mOverlayParams);

		// Order here is top bar, content, bottom bar; onViewReady repeats the same order when it
		// rebuilds the frame.
		this.mRootView.addView(mTopLayout);
		this.mRootView.addView(mMainView);
		this.mRootView.addView(mBottomLayout);
	}

	/**
	 * After the superclass call, a non-null view that has a show view becomes the only child of
	 * mMainView at full size, and both bar heights are recomputed. A null view, or a null show
	 * view, leaves the content and both heights unchanged.
	 */
	@Override
	public void setViewBase(UIViewBase aViewBase) {
		super.setViewBase(aViewBase);
		if (aViewBase == null) {
			return;
		}

		if (aViewBase.GetShowView() != null) {
			View childView = null;

			childView = aViewBase.GetShowView();
			this.mMainView.removeAllViews();
			this.mMainView.addView(childView, mFloatParams);

			// Each check below overwrites the one before: orientation, then the view-id tables
			// (which keep the landscape top-bar hide), then the MenuItem, then the UITdxZdyView
			// flags, which win. With a null GetShowView()
			// no height changes.
			if (AppManager.getInstance().isPortrait()) {
				// 横屏时，不显示顶部工具栏
				this.mTopBarParams.height = AppManager.getInstance()
						.getTopBarHeight();
			} else {
				this.mTopBarParams.height = 0;
			}

			// 如果判断出当前视图需要显示底部工具栏，改变底部工具栏大小。否则，底部工具栏大小置0
			if (bottomBarVisibility(aViewBase.GetViewID()) > 0) {
				this.mOverlayParams.height = AppManager.getInstance()
						.getBottomBarHeight();
			} else {
				this.mOverlayParams.height = 0;
			}
			// For example, a portrait page with id 793313280 gets 0 here, and so does every page
			// in landscape.
			if (topBarVisibility(aViewBase.GetViewID()) > 0
					&& AppManager.getInstance().isPortrait()) {
				this.mTopBarParams.height = AppManager.getInstance()
						.getTopBarHeight();
			} else {
				this.mTopBarParams.height = 0;
			}

			// isTrade decides the bottom bar outright, while HasTopBar can only hide the top bar,
			// never show one that an earlier check hid.
			MenuItem theItemInfo = aViewBase.GetBaseItemInfo();
			if (theItemInfo != null) {
				if (!theItemInfo.isTrade()) {
					this.mOverlayParams.height = 0;
				} else {
					this.mOverlayParams.height = AppManager.getInstance()
							.getBottomBarHeight();
				}
				if (!theItemInfo.HasTopBar()) {
					this.mTopBarParams.height = 0;
				}
			}

			// 判断视图如果继承于UITdxZdyView，则判断工具栏是否显示
			if (aViewBase instanceof UITdxZdyView) {
				UITdxZdyView theTdxZdyListVIew = (UITdxZdyView) aViewBase;
				if (theTdxZdyListVIew.HasBottomBar()) {
					// 如果当前视图设置了是否显示底部工具栏
					this.mOverlayParams.height = AppManager.getInstance()
							.getBottomBarHeight();
				} else {
					this.mOverlayParams.height = 0;
				}
				if (theTdxZdyListVIew.HasTopBar()) {
					// 如果当前视图设置了是否显示顶部工具栏
					this.mTopBarParams.height = AppManager.getInstance()
							.getTopBarHeight();
				} else {
					this.mTopBarParams.height = 0;
				}
			}
		}
	}

	/**
	 * A non-null view replaces every root child at full size, so the bars and content stay off
	 * screen until onViewReady puts them back; a null view leaves the root as it is.
	 */
	@Override
	public void onInitView(View ainitview) {
		super.onInitView(ainitview);

		if (ainitview == null) {
			return;
		}

		this.mRootView.removeAllViews();
		this.mRootView.addView(ainitview, mFloatParams);

	}

	@Override
	public void onViewReady() {

		// Restores the three frame layers that onInitView removed, in the order initLayout used.
		this.mRootView.removeAllViews();
		this.mRootView.addView(mTopLayout);
		this.mRootView.addView(mMainView);
		this.mRootView.addView(mBottomLayout);

		// Both modes default to 0 when unset. Mode 0 takes the top bar BackColor, mode 2 takes the
		// skin's own color key, and any other value leaves that bar's color untouched.
		int nNavBarType = AppManager.getInstance().getFrameIntConfig("NAVIGATIONBAR",
				0); //导航栏颜色模式
		int nStatusBarType = AppManager.getInstance().getFrameIntConfig("STATUSTIONBAR",
				0);//状态栏颜色模式

		Window window = AppManager.getInstance()
				.getWindow();
		// 设置整个视图背景色
		window.getDecorView().setBackgroundColor(
				ThemeManager.getInstance().getDefaultColor("BackColor"));

		// 去除窗口的全屏模式
		window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// With status 1, the status bar follows the top bar through CommonHelper and only the
		// navigation bar color is set here. Otherwise the content is laid out under the status bar
		// and colored according to the API level.
		if (AppManager.getInstance().getStatus() == 1) {
			// 顶部工具栏改变背景色时，状态栏颜色同步改变
			CommonHelper.applyStatusBarStyle(mContext, ThemeManager.getInstance()
					.getTopBarColor("BackColor"));

			// Android 5.0
			if (Build.VERSION.SDK_INT >= 21) {
				// 导航栏颜色
				if(nNavBarType==0){//以顶部工具栏颜色做为颜色
					window.setNavigationBarColor(ThemeManager
							.getInstance().getTopBarColor("BackColor"));
				}else if(nNavBarType==2){//以皮肤中NavigationBarColor做为颜色
					window.setNavigationBarColor(ThemeManager
							.getInstance().getTopBarColor("NavigationBarColor"));
				}
			}

		} else {
			if (Build.VERSION.SDK_INT >= 21) {
				// 布局延伸到状态栏下方
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

				// 导航栏颜色
				if(nNavBarType==0){//以顶部工具栏颜色做为颜色
					window.setNavigationBarColor(ThemeManager
							.getInstance().getTopBarColor("BackColor"));
				}else if(nNavBarType==2){//以皮肤中NavigationBarColor做为颜色
					window.setNavigationBarColor(ThemeManager
							.getInstance().getTopBarColor("NavigationBarColor"));
				}
				if(nStatusBarType==0){//以顶部工具栏颜色做为颜色
					window.setStatusBarColor(ThemeManager
							.getInstance().getTopBarColor("BackColor"));
				}else if(nStatusBarType==2){//以皮肤中StatusBarColor做为颜色
					window.setStatusBarColor(ThemeManager
							.getInstance().getTopBarColor("StatusBarColor"));
				}


			} else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
				if(nStatusBarType==0||nStatusBarType==2){//以顶部工具栏颜色做为颜色或以皮肤中StatusBarColor做为颜色
					BarTintManager tintManager = new BarTintManager(
							AppManager.getInstance().getActivity());
					// enable status bar tint
					tintManager.setTintEnabled(true);

					if(nStatusBarType==0){
						tintManager
								.setTintColor(ThemeManager.getInstance().getTopBarColor("BackColor"));
					}else if(nStatusBarType==2){//以皮肤中StatusBarColor做为颜色
						tintManager
								.setTintColor(ThemeManager.getInstance().getTopBarColor("StatusBarColor"));
					}
				}

			}

			// Runs at every API level in this branch, after the version-specific coloring above.
			StatusBarTint.applyTint(
					AppManager.getInstance().getActivity(),
					TradeSessionManager.getInstance().getSlidingMenu(),
					ThemeManager.getInstance().getTopBarColor("BackColor"),
					0);
		}
	}

	/**
	 * Returns 0 (hide) for the five listed ids and 1 for every other id; callers only test whether
	 * the value is above 0.
	 */
	protected int topBarVisibility(int nViewId) {

		int nVisible = 1;

		switch (nViewId) {
		case 789839872:
		case 793313280:
		case 794624000:
		case 1342242816:
		case 1371537408: {
			nVisible = 0;
			break;
		}
		default:
			break;
		}

		return nVisible;
	}

	/**
	 * Returns 1 for the listed ids and 0 for 839254016. Any other id gets 0 inside [1342242816,
	 * 1593835520), 1 inside either closed range below, and 0 otherwise. For example, 1345000000
	 * gives 0, 1640000000 gives 1 and 600000000 gives 0.
	 */
	protected int bottomBarVisibility(int nViewId) {

		int nVisible = 1;

		switch (nViewId) {
		case 537329664:
		case 537395200:
		case 537460736:
		case 537526272:
		case 538968064:
		case 540016640:
		case 541065216:
		case 542113792:
		case 543162368:
		case 544210944:
		case 545259520:
		case 546308096:
		case 547356672:
		case 788529152:
		case 788660224:
		case 788725760:
		case 788791296:
		case 789118976:
		case 789184512:
		case 789381120:
		// topBarVisibility hides the top bar for this id, so such a page shows only the bottom bar
		// unless a MenuItem or view flag says otherwise.
		case 789839872:
		case 789970944:
		case 790429696:
		case 790691840:
		case 790757376:
		case 790822912:
		case 793772032:
		case 793837568:
		case 793903104:
		case 793968640:
		case 794034176:
		case 838926336:
		case 839057408:
		case 1594884096:
		case 1663041536:
			break;

		case 839254016: {
			nVisible = 0;
			break;
		}

		default:
			// Ids 1342242816 and 1371537408, which topBarVisibility hides, also fall in this
			// range, so by the id tables alone they lose both bars.
			if (nViewId >= 1342242816
					&& nViewId < 1593835520) {
				nVisible = 0;
				break;
			}

			// 其余视图仅在下列区间中时显示底部工具栏
			if ((nViewId >= 1636827136 && nViewId <= 1648361472)
					|| (nViewId >= 1649410048 && nViewId <= 1653604352)) {
				break;
			}

			nVisible = 0;
			break;
		}

		return nVisible;
	}

	/**
	 * Also paints the content container, and skips that step if the container was never created.
	 */
	@Override
	public void SetBackColor(int nColor) {
		super.SetBackColor(nColor);

		if (this.mMainView != null) {
			this.mMainView.setBackgroundColor(nColor);
		}

	}

	@Override
	public void onLoginChanged() {
		super.onLoginChanged();

		// Re-reads the divider color from ThemeManager each time login changes.
		if (this.mBottomLayout != null) {
			this.mBottomLayout.setBackgroundColor(ThemeManager
					.getInstance().getBottomBarColor("DivideColor"));
		}
	}

	/**
	 * Set true when showGuide adds an image and false when a tap finds no next image; canClose
	 * returns it unchanged.
	 */
	private boolean guideShown = false;

	@Override
	public boolean canClose() {
		return guideShown;
	}


	@Override
	public void showGuide(final String szGuideImageName,int nTopMargin,
			final GuideImageProvider provider) {

		// A null or empty name returns before anything is added, so guideShown keeps its earlier
		// value.
		if (szGuideImageName == null || szGuideImageName.isEmpty()) {
			return;
		}
		// 设置引导层的布局内容
		final ImageView guideImage = new ImageView(mContext);
		// The image fills the root; FIT_XY stretches the bitmap to that full size, and the top
		// padding shifts the drawn area down by nTopMargin pixels.
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		guideImage.setLayoutParams(params);
		guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
		guideImage.setPadding(0, nTopMargin, 0, 0);
		guideImage.setImageBitmap(AppManager.getInstance().getBitmap(szGuideImageName));

		// The tag carries the current image name so the click handler can ask the provider which
		// image follows it.
		guideImage.setTag(szGuideImageName);
		guideImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a provider, a non-empty next name swaps the bitmap, padding and tag and
				// keeps the overlay. A null provider, or a null or empty name, falls through and
				// removes the overlay. For example, a provider mapping a to b and b to null needs
				// two taps starting from a.
				if (provider != null) {
					String szOldName = (String) v.getTag();
					String szNewName = provider.getGuideImageName(szOldName);
					if (szNewName != null && !szNewName.isEmpty()) {
						// 切换到下一张引导图
						int nNewTopMargin = provider.getGuideMargin(szNewName);
						guideImage.setPadding(0, nNewTopMargin, 0, 0);
						guideImage.setImageBitmap(AppManager.getInstance().getBitmap(szNewName));
						guideImage.setTag(szNewName);
						return;
					}
				}

				guideShown = false;
				mRootView.removeView(guideImage);
			}
		});

		// 标记引导层正在显示
		guideShown = true;
		// Added last, so it draws above the three frame layers. Each call adds a separate
		// ImageView, so two calls stack two overlays that share one guideShown flag.
		this.mRootView.addView(guideImage);
	}
}
