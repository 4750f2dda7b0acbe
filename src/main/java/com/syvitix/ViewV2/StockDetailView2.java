/*
 * Builds a two-pane stock detail screen. The left pane stacks the mHqfst control, a label tab bar
 * and a bottom area whose content changes with the selected tab. The right pane holds a tab row
 * over priceView, a depth button or the qianDangView panel, and mTickView. The constructor reads
 * sizes, style and security from the bundle before InitControl builds any view, because every
 * height and width is derived from totalHeight and leftWidth. SetZqInfo pushes the security to the
 * children and decides whether the right pane is shown; refresh, timer and notify calls fan out to
 * the children, and setViewStyle and relayoutAll re-run the panel builders over the views that
 * already exist.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.ViewFactory;
import com.syvitix.View.Level2ZbView;
import com.syvitix.View.TickDetailListView;
import com.syvitix.View.XxpkView;
import com.syvitix.View.ZstControl;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControlV2.LabelTabBar;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.hq2.BsQueueCtrl;
import com.syvitix.hq2.GgxxCtrl;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StockDetailView2 extends baseContrlView {
	/**
	 * Width of the left pane in pixels. Its initial value -1 equals LayoutParams.MATCH_PARENT, so
	 * if setViewSize never runs, the left pane takes the full width.
	 */
	private int leftWidth = -1;
	/**
	 * Base height for all proportional child heights. It stays 0, giving zero-height chart and
	 * price rows, when no bundle height is supplied.
	 */
	private int totalHeight = 0;
	private boolean viewHp = false;
	/**
	 * Selects the alternate layout, in which price and tick views show together and the tab row
	 * collapses. It is set from the bundle or by setViewStyle.
	 */
	private boolean useAltStyle = false;

	private LinearLayout mlayout = null;
	private LinearLayout leftLayout = null;
	private LinearLayout rightLayout = null;

	private LinearLayout tabRow = null;
	private LinearLayout contentColumn = null;
	private LinearLayout bottomContainer = null;
	private ZstControl mHqfst = null;
	private String mszCode = "";
	private String mszZqmc = "";
	private int mSetcode = 0;
	private XxpkView priceView = null;
	private TickDetailListView mTickView = null;
	private tdxZdyTextView tenLevelTab = null;
	private tdxZdyTextView detailTab = null;
	private BsQueueCtrl defaultContentView;
	private tdxZdyTextView viewQianDangBtn;
	private PriceListener priceListener = null;
	private NotifyListener notifyListener = null;
	private int nativeParentPtr = 0;
	private UIViewBase mOwnerView = null;
	private int mBtnHeight = 0;
	private LabelTabBar menuTabs;
	
	private GgxxCtrl qianDangView = null;
	private Level2ZbView zbContentView = null;

	/**
	 * Ordered tab entries. Their names feed the tab bar, and the names are also used to look up
	 * the id when a tab is selected.
	 */
	private ArrayList<MenuItem> menuItems = null;
	/**
	 * Remembered by relayoutPanels so that SetZqInfo can re-apply the last hide state.
	 */
	private boolean rightHidden = false;

	/**
	 * Pairs a tab label with the id sent to zbContentView. An empty id means the default queue
	 * view is shown instead.
	 */
	public class MenuItem {
		public String menuName = "";
		public String zbjcId = "";

		public MenuItem(String szName, String szZbjcID) {
			this.menuName = szName;
			this.zbjcId = szZbjcID;
		}
	}

	/**
	 * The first entry has an empty id, so selecting it shows defaultContentView. Each other entry
	 * routes to zbContentView with its own id.
	 */
	private void initMenuItems() {
		menuItems = new ArrayList<MenuItem>();
		menuItems.add(new MenuItem("队列", ""));
		menuItems.add(new MenuItem("驱动力", "QDL"));
		menuItems.add(new MenuItem("博弈", "BY"));
		menuItems.add(new MenuItem("DDX", "DDX"));
		menuItems.add(new MenuItem("DDY", "DDY"));
		menuItems.add(new MenuItem("DDZ", "DDZ"));
	}

	/**
	 * Returns the labels in menu order, so a tab index matches a menuItems index. If the menu is
	 * not yet built, the list is empty.
	 */
	private ArrayList<String> getMenuNames() {
		ArrayList<String> nameList = new ArrayList<String>();
		if (menuItems != null) {
			for (int i = 0; i < menuItems.size(); i++) {
				nameList.add(menuItems.get(i).menuName);
			}
		}

		return nameList;
	}

	public StockDetailView2(int nCtrlID, int aNativeParentViewPtr,
			Handler ahandler, Context context, UIViewBase aViewBase,
			Bundle data) {
		// setBundleData must run before InitControl, because the view builders read totalHeight,
		// leftWidth, useAltStyle and the security fields it sets.
		super(context);

		initMenuItems();
		setBundleData(data);

		InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);
	}

	@Override
	public int InitControl(int nCtrlID, int aNativeParentViewPtr,
			Handler ahandler, Context context, UIViewBase aViewBase) {
		int nInitControl = super.InitControl(nCtrlID, aNativeParentViewPtr,
				ahandler, context, aViewBase);
		// These two fields are stored before InitView because every child's InitControl receives
		// them.
		mOwnerView = aViewBase;
		nativeParentPtr = aNativeParentViewPtr;

		// 创建控件
		this.InitView(ahandler, context);

		return nInitControl;
	}

	@Override
	public View GetAddView() {
		return mlayout;
	}

	/**
	 * Guarded so a second call returns the existing tree. Order matters: buildLeftPanel must add
	 * mHqfst with layout params before updateLeftHeight edits them, and createChildViews must
	 * create the right-pane views before buildRightPanel arranges them.
	 */
	private View InitView(Handler ahandler, Context context) {
		// 如果控件以及创建，直接返回
		if (mlayout != null)
			return mlayout;

		buildLeftPanel(ahandler, context);

		createChildViews(ahandler, context);

		this.mHandler = ahandler;
		mlayout = new LinearLayout(context);
		mlayout.setOrientation(LinearLayout.HORIZONTAL);
		mlayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor(
				"BackColor"));

		LinearLayout.LayoutParams LP_left = new LinearLayout.LayoutParams(
				leftWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams LP_right = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// An 8-unit scaled right margin keeps the right pane off the screen edge. relayoutPanels
		// repeats the same margin.
		LP_right.setMargins(0, 0, AppManager.getInstance()
				.toScaledPixel(8.0f), 0);

		mlayout.addView(updateLeftHeight(ahandler, context), LP_left);
		mlayout.addView(buildRightPanel(ahandler, context), LP_right);

		return mlayout;
	}

	/**
	 * Resizes the chart inside the already built left pane. With totalHeight 1000, the chart
	 * becomes 625 px in the alternate style and 700 px otherwise. It returns null if
	 * buildLeftPanel has not run.
	 */
	private View updateLeftHeight(Handler ahandler, Context context) {
		if (leftLayout == null) {
			return null;
		}

		if (useAltStyle) {
			mHqfst.getLayoutParams().height = (int) (0.625 * totalHeight);
		} else {
			mHqfst.getLayoutParams().height = (int) (0.7 * totalHeight);
		}

		return leftLayout;
	}

	/**
	 * Creates the left pane once. Later calls return the same instance, so the chart and tab bar
	 * are never rebuilt.
	 */
	private View buildLeftPanel(Handler ahandler, Context context) {
		if (leftLayout != null) {
			return leftLayout;
		}

		leftLayout = new LinearLayout(context);
		leftLayout.setOrientation(LinearLayout.VERTICAL);
		leftLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor(
				"BackColor"));

		bottomContainer = new LinearLayout(context);
		bottomContainer.setOrientation(LinearLayout.VERTICAL);
		bottomContainer.setBackgroundColor(ThemeManager.getInstance()
				.getGgkColor("BackColor"));

		mHqfst = new ZstControl(context);
		mHqfst.InitControl(1, nativeParentPtr, ahandler, context, mOwnerView);
		mHqfst.clearSelection();

		// The default display settings are applied first, then overridden when the alternate style
		// is already known from the bundle.
		mHqfst.setShowRcNum(2);
		mHqfst.setStyle(0);

		if (useAltStyle) {
			mHqfst.setShowRcNum(3);
			mHqfst.setStyle(1);
		}

		LinearLayout.LayoutParams LP_fst = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (0.7 * totalHeight));
		LinearLayout.LayoutParams LP_lab = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				AppManager.getInstance().toScaledPixel(26.0f));
		LinearLayout.LayoutParams LP_view = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		menuTabs = new LabelTabBar(context, null);
		menuTabs.setBackColor(ThemeManager.getInstance().getGgkColor(
				"BackColor"));
		menuTabs.setTextColors(
				ThemeManager.getInstance().getGgkTabColor("BtnTxtColor_Sel"),
				ThemeManager.getInstance().getGgkTabColor("BtnTxtColor"));
		menuTabs.setImageLabels("lt_lab_unsel", "lt_lab_sel", "lt_lab_unsel",
				"lt_lab_unsel");
		menuTabs.setTotalLabelWidth(leftWidth
				- AppManager.getInstance().toScaledPixel(0.0f));
		menuTabs.setFontSize(AppManager.getInstance().scaleFontSize52(30.0f));
		menuTabs.setItems(getMenuNames());
		menuTabs.InitView(mHandler, context);
		// Each tab selection is routed by label, not by index, through onMenuSelected.
		menuTabs.setListener(new LabelTabBar.LabelTabListener() {

			@Override
			public void onItemSelected(int nNo, String szNodeName,
					String mMenuName, boolean bInit) {
				onMenuSelected(mMenuName);
			}

			@Override
			public void onPopMenuClick() {
			}

			@Override
			public View resolveView(int nNo, String szNodeName,
					String szMenuName, View theCacheView) {
				return null;
			}

		});

		defaultContentView = new BsQueueCtrl(context);
		defaultContentView.InitControl(1, nativeParentPtr, ahandler, context,
				mOwnerView);

		zbContentView = new Level2ZbView(context);
		zbContentView.InitControl(2, nativeParentPtr, ahandler, context,
				mOwnerView);

		// Only defaultContentView is attached at first. zbContentView is created now but added
		// only when a tab with an id is selected.
		bottomContainer.addView(defaultContentView);

		leftLayout.addView(mHqfst, LP_fst);
		leftLayout.addView(menuTabs.GetShowView(), LP_lab);
		leftLayout.addView(bottomContainer, LP_view);

		return leftLayout;
	}

	/**
	 * Linear search; with duplicate names, the first match wins. An unknown name or a missing menu
	 * yields an empty string, which makes onMenuSelected fall back to the default view.
	 */
	private String getZbjcIdByName(String szName) {
		String szZbjcId = "";
		if (menuItems != null) {
			for (int i = 0; i < menuItems.size(); i++) {
				if (menuItems.get(i).menuName.contentEquals(szName)) {
					szZbjcId = menuItems.get(i).zbjcId;
					break;
				}
			}
		} else {
			return "";
		}

		return szZbjcId;
	}

	/**
	 * Swaps the bottom content by clearing the container first, because a view already attached to
	 * a parent cannot be added again. requestZbLevel2 is called for every selection, including the
	 * empty id.
	 */
	private void onMenuSelected(String mMenuName) {
		if (bottomContainer != null) {
			String szZbJc = getZbjcIdByName(mMenuName);

			bottomContainer.removeAllViews();
			if (szZbJc.length() == 0 || szZbJc.isEmpty()) {
				bottomContainer.addView(defaultContentView);
			} else {
				bottomContainer.addView(zbContentView);
			}

			zbContentView.requestZbLevel2(szZbJc);
		}

	}

	/**
	 * Rebuilds the right pane from the existing child views, so it can run again on a style
	 * change. Every container is emptied first, because re-adding a child that still has a parent
	 * throws.
	 */
	private View buildRightPanel(Handler ahandler, Context context) {
		if (rightLayout == null) {
			return null;
		}

		rightLayout.removeAllViews();
		tabRow.removeAllViews();
		contentColumn.removeAllViews();

		int nCkqdHeight = AppManager.getInstance().toScaledPixel(25.0f);

		// Example with a scale of 1: totalHeight 1000, button row 30 and depth row 25 give a price
		// area of 945 px.
		int nPkHeight = totalHeight - mBtnHeight
				- nCkqdHeight;
		// Example: a screen 1080 px wide with leftWidth 702 leaves 368 px, so each tab is 184 px
		// wide.
		int nRightViewWidth = (AppManager.getInstance().GetWidth() - leftWidth)
				- AppManager.getInstance().toScaledPixel(10.0f);

		LinearLayout.LayoutParams LP_view = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams LP_btn = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mBtnHeight);
		LinearLayout.LayoutParams LP_pk = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, nPkHeight);
		LinearLayout.LayoutParams LP_tick = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams LP_dw = new LinearLayout.LayoutParams(
				nRightViewWidth / 2, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams LP_mx = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams LP_ckqd = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams LP_ggxx = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (0.125 * totalHeight));

		// In the alternate style, the tab row gets zero height, and the price area gets 58% of
		// totalHeight (580 of 1000). Price and tick views are forced visible, since the tabs that
		// toggle them are hidden.
		if (useAltStyle) {
			LP_btn.height = 0;
			LP_pk.height = (int) (0.58 * totalHeight);
			mTickView.setRowCount(9);
			mTickView.setVisibility(View.VISIBLE);
			priceView.setVisibility(View.VISIBLE);
		} else {
			mTickView.setRowCount(20);
		}

		tabRow.addView(tenLevelTab, LP_dw);
		tabRow.addView(detailTab, LP_mx);

		contentColumn.addView(priceView, LP_pk);
		// The alternate style embeds qianDangView at 12.5% of totalHeight. Otherwise only the
		// button that opens it separately is shown.
		if (useAltStyle) {
			contentColumn.addView(qianDangView, LP_ggxx);
		} else {
			contentColumn.addView(viewQianDangBtn, LP_ckqd);
		}

		contentColumn.addView(mTickView.GetAddView(), LP_tick);
		rightLayout.addView(tabRow, LP_btn);
		rightLayout.addView(contentColumn, LP_view);

		return rightLayout;
	}

	/**
	 * Runs once: if rightLayout exists, nothing is created again. buildRightPanel depends on this,
	 * since it returns null while rightLayout is null.
	 */
	private void createChildViews(Handler ahandler, Context context) {
		if (rightLayout != null) {
			return;
		}

		rightLayout = new LinearLayout(context);
		rightLayout.setOrientation(LinearLayout.VERTICAL);
		rightLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor(
				"BackColor"));

		tabRow = new LinearLayout(context);
		tabRow.setOrientation(LinearLayout.HORIZONTAL);
		tabRow.setBackgroundColor(ThemeManager.getInstance().getGgkColor(
				"BackColor"));

		contentColumn = new LinearLayout(context);
		contentColumn.setOrientation(LinearLayout.VERTICAL);
		contentColumn.setBackgroundColor(ThemeManager.getInstance()
				.getGgkColor("BackColor"));

		// 创建盘口控件
		priceView = new XxpkView(context, 10);
		priceView.InitControl(1, nativeParentPtr, ahandler, context, mOwnerView);
		// Price picks are forwarded to priceListener, if one is set; otherwise they are dropped.
		priceView.setTradeListener(new ViewFactory.OnResultListener() {

					@Override
					public void onResult(String szPrice, String szZQDIR) {
						if (priceListener != null) {
							priceListener.onPriceSelected(szPrice, szZQDIR);
						}
					}
				});

		// 创建逐笔成交
		mTickView = new TickDetailListView(context);
		// Hidden by default, because the default style starts on the ten-level tab. It is visible
		// from the start only in the alternate style.
		mTickView.setVisibility(View.GONE);
		if (useAltStyle) {
			mTickView.setVisibility(View.VISIBLE);
		}
		mTickView.setFullMode(false);
		mTickView.setViewHp(viewHp);
		mTickView.setShowTitle(false);
		mTickView
				.setItemClickListener(new TickDetailListView.ItemClickListener() {

					@Override
					public void onItemClick(int nItem) {
					}
				});

		mTickView.InitControl(2, nativeParentPtr, ahandler, context, mOwnerView);

		tenLevelTab = new tdxZdyTextView(mContext);
		tenLevelTab.setTextAlign(4352);
		tenLevelTab.setSkipClickStyle(true);
		tenLevelTab.setText(AppManager.getInstance().convertToTraditional("十档"));
		tenLevelTab.setTextSize(AppManager.getInstance().scaleFontSize43(31.0f));
		tenLevelTab.setTextColor(ThemeManager.getInstance().getGgkTabColor(
				"BtnTxtColor_Sel"));
		tenLevelTab.setBackgroundDrawable(AppManager.getInstance().getDrawable(
				"gg_pk_sel"));
		tenLevelTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showTenLevelTab();
			}
		});

		detailTab = new tdxZdyTextView(mContext);
		detailTab.setTextAlign(4352);
		detailTab.setSkipClickStyle(true);
		detailTab.setText(AppManager.getInstance().convertToTraditional("明细"));
		detailTab.setTextSize(AppManager.getInstance().scaleFontSize43(31.0f));
		detailTab.setTextColor(ThemeManager.getInstance().getGgkTabColor(
				"BtnTxtColor"));
		detailTab.setBackgroundDrawable(AppManager.getInstance().getDrawable(
				"gg_pk_unsel"));
		detailTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDetailTab();
			}
		});

		viewQianDangBtn = new tdxZdyTextView(mContext);
		viewQianDangBtn.setTextAlign(4352);
		viewQianDangBtn.setSkipClickStyle(true);
		viewQianDangBtn.setText(AppManager.getInstance().convertToTraditional(
				"查看千档"));
		viewQianDangBtn.setTextSize(AppManager.getInstance().scaleFontSize43(
				30.0f));
		viewQianDangBtn.setTextColor(ThemeManager.getInstance()
				.getGgkTabColor("BtnTxtColor"));
		viewQianDangBtn.setBackgroundDrawable(AppManager.getInstance()
				.getDrawable("gg_pk_unsel"));
		viewQianDangBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Security type 1 gets a toast and never opens the depth view.
				if (mSetcode == 1) {
					AppManager.getInstance().ToastTs("沪股无千档盘口.");
					return;
				}

				openQianDangDetail();
			}
		});

		qianDangView = new GgxxCtrl(mContext);
		qianDangView.InitControl(3, nativeParentPtr, ahandler, context, mOwnerView);
	}

	/**
	 * The JSON keys here are ZQCODE, ZQNAME and ZQSETCODE, unlike the zqdm, zqname and domain keys
	 * that parseZqInfoJson reads. If a put fails, the partial object is still sent.
	 */
	public void openQianDangDetail() {
		JSONObject jsZqInfo = new JSONObject();

		try {
			jsZqInfo.put("ZQCODE", this.mszCode);
			jsZqInfo.put("ZQNAME", this.mszZqmc);
			jsZqInfo.put("ZQSETCODE", this.mSetcode);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// 支持OEM模式，使用回调函数
		if (AppManager.getInstance().isOemMode() && mOwnerView != null) {
			JsonMessage theCallBackMsg = new JsonMessage("QDLEVLE2VIEW");
			theCallBackMsg.addStringParam(jsZqInfo.toString());
			mOwnerView.onPostOemNotify(theCallBackMsg.getJson());
		} else {
			Bundle aData = new Bundle();
			aData.putString("zqinfo", jsZqInfo.toString());

			AppManager.getInstance().openView(792133632, 2, aData);
		}
	}

	/**
	 * Each of these notify helpers sends the same message id to a single child and does nothing if
	 * that child is not built.
	 */
	public void notifyHqfstRefresh() {
		if (mHqfst != null) {
			mHqfst.OnCtrlNotify(268464173, null);
		}
	}

	public void notifyTickRefresh() {
		if (mTickView != null) {
			mTickView
					.OnCtrlNotify(268464173, null);
		}
	}

	public void notifyPriceRefresh() {
		if (priceView != null) {
			priceView.OnCtrlNotify(268464173, null);
		}
	}

	public void notifyLadderRefresh() {
		if (defaultContentView != null) {
			defaultContentView.OnCtrlNotify(
					268464173, null);
		}
	}
	
	/**
	 * A no-op in the alternate style, where both panes are always shown. Otherwise it shows price
	 * and depth button, hides ticks and swaps tab colours. It needs InitView to have run, since
	 * mlayout and the tabs are used unchecked.
	 */
	public void showTenLevelTab() {
		if (useAltStyle) {
			return;
		}

		viewQianDangBtn.setVisibility(View.VISIBLE);
		priceView.setVisibility(View.VISIBLE);
		tenLevelTab.setBackgroundDrawable(AppManager.getInstance().getDrawable(
				"gg_pk_sel"));
		tenLevelTab.setTextColor(ThemeManager.getInstance().getGgkTabColor(
				"BtnTxtColor_Sel"));
		mTickView.setVisibility(View.GONE);
		detailTab.setBackgroundDrawable(AppManager.getInstance().getDrawable(
				"gg_pk_unsel"));
		detailTab.setTextColor(ThemeManager.getInstance().getGgkTabColor(
				"BtnTxtColor"));
		mlayout.requestLayout();
	}

	/**
	 * The mirror of showTenLevelTab: it shows ticks, hides price and depth button, and marks the
	 * detail tab selected.
	 */
	public void showDetailTab() {
		if (useAltStyle) {
			return;
		}

		viewQianDangBtn.setVisibility(View.GONE);
		priceView.setVisibility(View.GONE);
		tenLevelTab.setBackgroundDrawable(AppManager.getInstance().getDrawable(
				"gg_pk_unsel"));
		tenLevelTab.setTextColor(ThemeManager.getInstance().getGgkTabColor(
				"BtnTxtColor"));
		mTickView.setVisibility(View.VISIBLE);
		detailTab.setBackgroundDrawable(AppManager.getInstance().getDrawable(
				"gg_pk_sel"));
		detailTab.setTextColor(ThemeManager.getInstance().getGgkTabColor(
				"BtnTxtColor_Sel"));

		mlayout.requestLayout();
	}

	/**
	 * Only stores sizes; it does not relayout. Example, 1080 px screen: a landscape flag gives
	 * leftWidth 810 and a 45-unit button row, otherwise 702 and 30 units. A negative height
	 * becomes 0.
	 */
	public void setViewSize(boolean bViewHp, int height) {
		mBtnHeight = AppManager.getInstance().toScaledPixel(30.0f);
		totalHeight = (height < 0) ? 0 : height;

		if (bViewHp) {
			leftWidth = (int) (0.75 * AppManager.getInstance().GetWidth());
			mBtnHeight = AppManager.getInstance().toScaledPixel(45.0f);
		} else {
			leftWidth = (int) (0.65 * AppManager.getInstance().GetWidth());
		}
	}

	@Override
	public void invalidateEx(int nIntervarl) {
		if (mHqfst != null) {
			// 分时图控件局部刷新
			mHqfst.invalidateEx(nIntervarl);
		}
	}

	@Override
	public int OnCtrlNotify(int nMsgId, tdxParam param) {
		// Messages go only to the chart, and the result is -1 before the chart exists.
		return (mHqfst == null) ? -1 : mHqfst.OnCtrlNotify(nMsgId, param);
	}

	@Override
	public void RefreshCtrl() {
		if (mHqfst != null) {
			mHqfst.RefreshCtrl();
		}
		
		// Tick and price data are fetched only for views currently shown, so a hidden tab costs no
		// request.
		if (mTickView != null && mTickView.isShown()) {
			mTickView.requestData();
		}
		
		if (priceView != null && priceView.isShown()) {
			priceView.requestQuote();
		}
	}

	@Override
	public void ResetRefreshTimer() {
		// The base timer is reset first. Only the chart, tick and price children get their timers
		// reset, not the queue, depth or indicator views.
		super.ResetRefreshTimer();

		if (mHqfst != null) {
			mHqfst.ResetRefreshTimer();
		}

		if (mTickView != null) {
			mTickView.ResetRefreshTimer();
		}

		if (priceView != null) {
			priceView.ResetRefreshTimer();
		}

	}

	/**
	 * Null code or name becomes "". The fields are set before updateHqfstMode runs, because it
	 * reads them. rightHidden is only ever set to true here, so a later security that would not
	 * hide the pane keeps it hidden until setHideRight(false).
	 */
	public void SetZqInfo(int setcode, String code, String name) {
		mSetcode = setcode;
		mszCode = (code == null) ? "" : code;
		mszZqmc = (name == null) ? "" : name;

		if (mHqfst != null) {
			mHqfst.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
		}

		if (priceView != null) {
			priceView.SetZqInfo(mSetcode, mszCode, mszZqmc);
		}

		if (mTickView != null) {
			mTickView.SetZqInfo(mSetcode, mszCode, mszZqmc);
		}

		if (defaultContentView != null) {
			defaultContentView.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
		}
		
		if (qianDangView != null) {
			qianDangView.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
		}
		
		if (zbContentView != null) {
			zbContentView.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
		}

		if (updateHqfstMode(mszCode, mSetcode)) {
			rightHidden = true;
		}

		relayoutPanels(rightHidden);
	}

	/**
	 * Does nothing before InitView. Both branches empty mlayout before re-adding the existing
	 * panes, since each pane can have only one parent.
	 */
	private void relayoutPanels(boolean bHideRight) {
		if (mlayout == null || rightLayout == null) {
			return;
		}

		rightHidden = bHideRight;

		if (bHideRight) {
			LinearLayout.LayoutParams LP_fst = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			mlayout.removeAllViews();
			mlayout.addView(leftLayout, LP_fst);
			mlayout.requestLayout();
		} else {
			LinearLayout.LayoutParams LP_fst = new LinearLayout.LayoutParams(
					leftWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams LP_right = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			LP_right.setMargins(0, 0,
					AppManager.getInstance().toScaledPixel(8.0f), 0);
			mlayout.removeAllViews();
			mlayout.addView(leftLayout, LP_fst);
			mlayout.addView(rightLayout, LP_right);
			mlayout.requestLayout();
		}
	}

	/**
	 * Reads mszCode and mSetcode rather than its parameters. An index code sets chart flag 0 and
	 * hides the right pane. The market-type condition, outside OEM, mode-one and skin modes, sets
	 * flag 1 and also hides it. Every other case sets flag 2 and keeps it.
	 */
	private boolean updateHqfstMode(String code, int setcode) {
		boolean bHide = true;

		if (MarketUtil.isIndexCode(mszCode, mSetcode)) {
			if (mHqfst != null) {
				mHqfst.setFlag(0);
			}
		} else if (!AppManager.getInstance().isOemMode()
				&& !AppManager.getInstance().isModeOne()
				&& MarketUtil.isIndexType(mSetcode)
				&& !AppManager.getInstance().isSkinFlag()) {
			if (mHqfst != null) {
				mHqfst.setFlag(1);
			}
		} else {
			if (mHqfst != null) {
				mHqfst.setFlag(2);
			}
			bHide = false;
		}

		return bHide;
	}

	/**
	 * Applies the hide state directly. This is the only path that can show the right pane again
	 * after SetZqInfo hid it.
	 */
	public void setHideRight(boolean bHide) {
		relayoutPanels(bHide);
	}

	public interface PriceListener {
		void onPriceSelected(String szPrice, String szZQDIR);
	}

	public interface NotifyListener {
		void onChildNotify(int nMsgId, tdxParam param, int nCtrlPtr);
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		if (notifyListener != null) {
			notifyListener.onChildNotify(nMsgID, param, nCtrlPtr);
		}

		return 1;
	}

	/**
	 * A null or empty bundle leaves the defaults: totalHeight 0, leftWidth -1 and the default
	 * style. ZdyFxtSettings mode 1 can only switch the alternate style on here, never off.
	 */
	private void setBundleData(Bundle data) {
		if (data == null || data.isEmpty()) {
			return;
		}

		viewHp = data.getBoolean("viewhp", false);
		int nAreaHeight = data.getInt("viewheight", 0);
		setViewSize(viewHp, nAreaHeight);

		String szJson = data.getString("zqinfo");
		parseZqInfoJson(szJson);

		if (ZdyFxtSettings.getInstance().getMode() == 1) {
			useAltStyle = true;
		}
	}

	public void parseZqInfoJson(String szJson) {
		// A null or empty string leaves the current security unchanged. On a parse error, fields
		// already assigned keep their new values.
		if (szJson == null || szJson.isEmpty()) {
			return;
		}

		JSONObject jsObj;
		try {
			jsObj = new JSONObject(szJson);
			mszCode = jsObj.optString("zqdm", "");
			mszZqmc = jsObj.optString("zqname", "");
			mSetcode = jsObj.optInt("domain", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same fan-out as RefreshCtrl, except the chart gets CtrlRefresh instead of RefreshCtrl.
	 */
	public void onHqRefresh() {
		if (mHqfst != null) {
			mHqfst.CtrlRefresh();
		}

		if (mTickView != null && mTickView.isShown()) {
			mTickView.requestData();
		}

		if (priceView != null && priceView.isShown()) {
			priceView.requestQuote();
		}
	}

	public void setAcCode(int nZbAssit, String szAcCode) {
		if (mHqfst != null) {
			mHqfst.SetZbAcCode(nZbAssit, szAcCode);
		}
	}

	public void resetHqfstState() {
		if (mHqfst != null) {
			mHqfst.reloadData();
		}
	}

	public void CheckUserSet() {
		if (mHqfst != null) {
			mHqfst.CheckUserSet();
		}
	}

	public void FixZbDifference() {
		if (mHqfst != null) {
			mHqfst.FixZbDifference();
		}
	}

	public void clearHqfstState() {
		if (mHqfst != null) {
			mHqfst.refreshIndex();
		}
	}

	public void setAssistType(int nAssit) {
		if (mHqfst != null) {
			mHqfst.setAssitType(nAssit);
		}
	}

	/**
	 * Any positive flag selects multi-row display; zero or negative selects single-row.
	 */
	public void setPriceViewEnabled(int nFlag) {
		if (priceView != null) {
			if (nFlag > 0) {
				priceView.setSingleRow(false);
			} else {
				priceView.setSingleRow(true);
			}
		}
	}

	public void setViewStyle(int nStyle) {
		// Any non-zero style selects the alternate layout, and the raw nStyle value is still
		// passed on to the chart.
		useAltStyle = (nStyle == 0) ? false : true;

		if (defaultContentView != null) {
			if (useAltStyle) {
				defaultContentView.sendHighLow(10, 5);
			} else {
				defaultContentView.sendHighLow(5, 5);
			}
		}
		
		if (mHqfst != null) {
			mHqfst.setStyle(nStyle);
			if (useAltStyle) {
				mHqfst.setShowRcNum(3);
			} else {
				mHqfst.setShowRcNum(2);
			}
		}

		// Returning to the default style restores the ten-level tab state: ticks hidden, price
		// shown. The alternate style had forced both visible.
		if (!useAltStyle) {
			showTenLevelTab();
		}
		
		relayoutAll();
	}

	/**
	 * Re-applies chart height and rebuilds the right pane with the current style. It does not
	 * change leftWidth in mlayout's params; relayoutPanels does that.
	 */
	public void relayoutAll() {
		if (mlayout != null) {
			updateLeftHeight(mHandler, mContext);
			buildRightPanel(mHandler, mContext);
			mlayout.requestLayout();
		}
	}

	public void setPriceListener(PriceListener l) {
		this.priceListener = l;
	}

	public void setNotifyListener(NotifyListener l) {
		this.notifyListener = l;
	}
}
