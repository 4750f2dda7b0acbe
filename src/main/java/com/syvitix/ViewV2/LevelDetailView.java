/*
 * Builds a horizontal quote panel with a time-share chart control on the left and, on the right, a
 * column of two tab buttons above an order-book view stacked with a tick-detail list. The
 * constructor fixes the display flags from settings and Bundle data, then InitControl creates
 * every child view once. SetZqInfo pushes the security to the three children, rebuilds the right
 * column's layout params and decides whether that column is attached at all. Refresh, timer and
 * notify calls fan out to the children behind null checks, while order-book taps go to an optional
 * PriceListener and onNotify goes to an optional NotifyListener.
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
import com.syvitix.AndroidCore.ViewFactory.OnResultListener;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.View.ZstControl;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxUtil.MarketUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelDetailView extends baseContrlView {
	/**
	 * Read from the "viewhp" Bundle flag; when true it forces useTickView off and selects compact
	 * text, larger tick row counts and a 0.75/0.25 column split.
	 */
	private boolean hpMode = false;
	/**
	 * Starts from ZdyFxtSettings.isWdmxOn(); when true the order book and tick list stay stacked
	 * and visible together, and showLevel5/showDetail return without switching tabs.
	 */
	private boolean useTickView = true;
	private LinearLayout mlayout = null;
	/**
	 * Built once in initSubViews; layoutControls fills it with btnLayout over pkLayout, and
	 * layoutColumns attaches it to mlayout or leaves it out.
	 */
	private LinearLayout rightLayout = null; //pk+ticklist layout
	private LinearLayout pkLayout = null;
	private LinearLayout btnLayout = null;
	private ZstControl mHqfst = null;
	private String mszCode = "";
	private String mszZqmc = "";
	private String tabTitle = "五档";
	/**
	 * Market code used by the MarketUtil checks in layoutControls and shouldHideRight; it stays 0
	 * until parseZqInfo or SetZqInfo assigns it.
	 */
	private int mSetcode = 0;
	private com.syvitix.View.XxpkView pkView = null;
	private com.syvitix.View.TickDetailListView mTickView = null;
	private tdxZdyTextView level5Btn = null;
	private tdxZdyTextView detailBtn = null;
	//回调监听
	private PriceListener priceListener = null;
	private NotifyListener notifyListener = null;
	private int parentViewPtr = 0;
	private UIViewBase mOwnerView = null;


	/**
	 * Order matters: useTickView is read first, then setBundleData may force it false, and both
	 * flags must be final before InitControl, because initSubViews reads them only once while
	 * building the tick list.
	 */
	public LevelDetailView(int nCtrlID, int aNativeParentViewPtr, Handler ahandler, Context context, UIViewBase aViewBase, Bundle data) {
		super(context);
		useTickView = ZdyFxtSettings.getInstance().isWdmxOn();
		// The order-book tab caption comes from the HQGGWDPK config key, with 五档 passed as the
		// fallback.
		tabTitle = AppManager.getInstance().getHqStringConfig("HQGGWDPK","五档");
		setBundleData(data);
		InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);
	}

	@Override
	public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler, Context context, UIViewBase aViewBase) {
		// The base result is returned unchanged; owner and parent pointer are stored before
		// InitView because every child control created there is initialised with them.
		int nInitControl = super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);
		mOwnerView = aViewBase;
		parentViewPtr = aNativeParentViewPtr;
		InitView(ahandler, context);
		return nInitControl;
	}


	@Override
	public View GetAddView() {
		return mlayout;
	}

	/**
	 * 相同的控件只创建一次
	 */
	private View InitView(Handler ahandler, Context context) {
		// Makes a repeated InitControl call reuse the existing layout instead of creating a second
		// set of children.
		if (mlayout!=null)
			return mlayout;

		// Must run before the right column is added below, otherwise rightLayout would still be
		// null.
		initSubViews(ahandler, context);

		//1、 创建支持操作的viewLayout
		mHandler = ahandler;

		mlayout = new LinearLayout(context);
		mlayout.setOrientation(LinearLayout.HORIZONTAL);
		mlayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
		//2、分时K线子视图
		LinearLayout.LayoutParams LP_fst = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Both columns start at MATCH_PARENT; the weighted split is applied only when SetZqInfo
		// calls layoutColumns.
		LinearLayout.LayoutParams LP_right = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LP_right.setMargins(0, 0, AppManager.getInstance().toScaledPixel(8), 0);
		mHqfst = new ZstControl(context);
		mHqfst.InitControl(1, parentViewPtr, ahandler, context, mOwnerView);

		mlayout.addView(mHqfst, LP_fst);
		mlayout.addView(rightLayout, LP_right);
		return mlayout;
	}

	private void initSubViews(Handler ahandler, Context context) {
		if (rightLayout != null) {
			return;
		}

		rightLayout = new LinearLayout(context);
		rightLayout.setOrientation(LinearLayout.VERTICAL);
		rightLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));

		pkLayout = new LinearLayout(mContext);
		pkLayout.setOrientation(LinearLayout.VERTICAL);
		pkLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));

		btnLayout = new LinearLayout(mContext);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		btnLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));

		pkView = new com.syvitix.View.XxpkView(context);
		// Compact text follows hpMode, which setBundleData has already set by this point.
		pkView.setCompactText(hpMode);
		pkView.InitControl(1, parentViewPtr, ahandler, context, mOwnerView);
		// A price tap goes to priceListener when one is set; otherwise it switches to the detail
		// tab, which does nothing in tick mode.
		pkView.setTradeListener(new OnResultListener() {
			@Override
			public void onResult(String szPrice, String szZQDIR) {
				if (priceListener != null) {
					priceListener.onPriceSelected(szPrice, szZQDIR);
				} else {
					LevelDetailView.this.showDetail();
				}
			}
		});

		mTickView = new com.syvitix.View.TickDetailListView(context);
		// Hidden at first; layoutControls shows it in tick mode, and showDetail shows it in tab
		// mode.
		mTickView.setVisibility(View.GONE);
		mTickView.setFullMode(false);
		mTickView.setViewHp(hpMode);
		// Tab mode outside hp adds a more button to the list; tick mode outside hp drops its title
		// row.
		if (!useTickView && !hpMode) {//隐藏明细部分
			mTickView.setHasMoreButton(true);
		}
		if (useTickView && !hpMode) {//明细长列表
			mTickView.setShowTitle(false);
		}
		// Tapping any tick row switches back to the order-book tab.
		mTickView.setItemClickListener(new com.syvitix.View.TickDetailListView.ItemClickListener() {
			@Override
			public void onItemClick(int nItem) {
				LevelDetailView.this.showLevel5();
			}
		});
		mTickView.InitControl(2, parentViewPtr, ahandler, context, mOwnerView);

		// The order-book tab starts with the selected drawable and colour and the detail tab with
		// the unselected ones, matching pkView visible and mTickView hidden.
		level5Btn = new tdxZdyTextView(mContext);
		level5Btn.setTextAlign(4352);
		level5Btn.setSkipClickStyle(true);
		level5Btn.setText(AppManager.getInstance().convertToTraditional(tabTitle));
		level5Btn.setTextSize(AppManager.getInstance().scaleFontSize43(31));
		level5Btn.setTextColor(ThemeManager.getInstance().getGgkTabColor("BtnTxtColor_Sel"));
		level5Btn.setBackgroundDrawable(AppManager.getInstance().getDrawable("gg_pk_sel"));
		level5Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LevelDetailView.this.showLevel5();
			}
		});

		detailBtn = new tdxZdyTextView(mContext);
		detailBtn.setTextAlign(4352);
		detailBtn.setSkipClickStyle(true);
		detailBtn.setText(AppManager.getInstance().convertToTraditional("明细"));
		detailBtn.setTextSize(AppManager.getInstance().scaleFontSize43(31));
		detailBtn.setTextColor(ThemeManager.getInstance().getGgkTabColor("BtnTxtColor"));
		detailBtn.setBackgroundDrawable(AppManager.getInstance().getDrawable("gg_pk_unsel"));
		detailBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LevelDetailView.this.showDetail();
			}
		});
	}


	/**
	 * Builds fresh layout params on each call so it can rerun on every SetZqInfo; each container
	 * is emptied before re-adding so no child is added while still attached to it.
	 */
	private View layoutControls() {
		if (rightLayout == null)
			return null;
		// The tab strip is 30 scaled pixels high, or 32 in hp mode.
		int nBtnHeight = AppManager.getInstance().toScaledPixel(30);
		if (hpMode) {
			nBtnHeight = AppManager.getInstance().toScaledPixel(32);
		}
		LinearLayout.LayoutParams LP_view = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams LP_btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nBtnHeight);
		LinearLayout.LayoutParams LP_pk = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams LP_tick = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams LP_dw = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams LP_mx = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

		LP_btn.topMargin = AppManager.getInstance().toScaledPixel(3);
		LP_dw.topMargin = AppManager.getInstance().toScaledPixel(5);
		LP_mx.topMargin = AppManager.getInstance().toScaledPixel(5);
		// Zero widths with weight 0.5 each split the strip equally between the two tabs.
		LP_dw.weight = 0.5f;
		LP_mx.weight = 0.5f;
		//pk tick
		if (useTickView) {//个股详情 上pk，下mx
			// A zero height with no weight collapses the tab strip. The other two heights become
			// zero, so weights decide the split: in a 1000 px column the order book gets about 550
			// px and the tick list 450 px.
			LP_btn.height = 0;
			LP_pk.height = 0;
			LP_tick.height = 0;
			LP_pk.weight = 0.55f;
			LP_tick.weight = 0.45f;
			pkView.setBspNum(5);
			mTickView.setVisibility(View.VISIBLE);
			mTickView.setRowCount(9);
			if (hpMode) {
				mTickView.setRowCount(12);
			}
			// 只显示一档盘口
			if (MarketUtil.isCommodityType(mSetcode) || MarketUtil.isUsStockType(mSetcode)) {
				// Commodity and US stock codes get a one-level order book taking 0.14 of the
				// column, so 140 of 1000 px, and 16 tick rows fill the remaining 860 px.
				LP_pk.weight = 0.14f;
				LP_tick.weight = 0.86f;
				pkView.setBspNum(1);
				mTickView.setRowCount(16);
				mTickView.setShowTitle(false);
			}
		}

		btnLayout.removeAllViews();
		btnLayout.addView(level5Btn, LP_dw);
		btnLayout.addView(detailBtn, LP_mx);

		pkLayout.removeAllViews();
		pkLayout.addView(pkView, LP_pk);
		pkLayout.addView(mTickView.GetAddView(), LP_tick);

		rightLayout.removeAllViews();
		rightLayout.addView(btnLayout, LP_btn);
		rightLayout.addView(pkLayout, LP_view);

		return rightLayout;
	}

	//外面切换的时候 需要更新
	public void setBsCount(int nBSNum) {
		if (hpMode) {
			if (pkView != null) {
				pkView.setBspNum(nBSNum);
			}
			if (mTickView != null) {
				if (5 < nBSNum) {
					mTickView.setRowCount(16);
					btnLayout.setVisibility(View.GONE);
				} else {
					mTickView.setRowCount(12);
					btnLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Redraws the order book only and requests no new data.
	 */
	public void invalidatePkView() {
		if (pkView != null) {
			pkView.invalidate();
		}
	}

	/**
	 * The chart, tick and order-book notify methods send the same message id, each to its own
	 * child only.
	 */
	public void notifyHqRefresh() {
		if (mHqfst != null) {
			mHqfst.OnCtrlNotify(268464173, null);
		}
	}

	public void notifyTickRefresh() {
		if (mTickView != null) {
			mTickView.OnCtrlNotify(268464173, null);
		}
	}

	public void notifyPkRefresh() {
		if (pkView != null) {
			pkView.OnCtrlNotify(268464173, null);
		}
	}

	/**
	 * 显示五档
	 */
	public void showLevel5() {
		if (useTickView) { //明细常显，无需切换
			return;
		}

		// Requesting layout on the outer container makes the visibility swap get measured again.
		pkView.setVisibility(View.VISIBLE);
		pkView.RefreshCtrl();
		level5Btn.setBackgroundDrawable(AppManager.getInstance().getDrawable("gg_pk_sel"));
		level5Btn.setTextColor(ThemeManager.getInstance().getGgkTabColor("BtnTxtColor_Sel"));
		//明细
		mTickView.setVisibility(View.GONE);
		detailBtn.setBackgroundDrawable(AppManager.getInstance().getDrawable("gg_pk_unsel"));
		detailBtn.setTextColor(ThemeManager.getInstance().getGgkTabColor("BtnTxtColor"));
		mlayout.requestLayout();
	}

	/**
	 * 显示明细
	 */
	public void showDetail() {
		if (useTickView) { //明细常显，无需切换
			return;
		}

		//五档
		pkView.setVisibility(View.GONE);
		// Mirror of showLevel5: the order book is hidden, the tick list is shown and refreshed,
		// and the tab styles are swapped.
		level5Btn.setBackgroundDrawable(AppManager.getInstance().getDrawable("gg_pk_unsel"));
		level5Btn.setTextColor(ThemeManager.getInstance().getGgkTabColor("BtnTxtColor"));
		//明细
		mTickView.setVisibility(View.VISIBLE);
		mTickView.RefreshCtrl();
		detailBtn.setBackgroundDrawable(AppManager.getInstance().getDrawable("gg_pk_sel"));
		detailBtn.setTextColor(ThemeManager.getInstance().getGgkTabColor("BtnTxtColor_Sel"));
		mlayout.requestLayout();
	}

	@Override
	public void invalidateEx(int nIntervarl) {
		// Only the chart receives the interval; the order book and tick list are not invalidated
		// here.
		if (mHqfst != null) {
			mHqfst.invalidateEx(nIntervarl);
		}
	}

	@Override
	public int OnCtrlNotify(int nMsgId, tdxParam param) {
		// Every notification is routed to the chart alone; -1 is returned before the chart exists.
		return (mHqfst == null) ? -1 : mHqfst.OnCtrlNotify(nMsgId, param);
	}

	@Override
	public void RefreshCtrl() {

		// The tick list and order book request fresh data before redrawing, whereas the chart only
		// redraws.
		if (mHqfst != null) {
			mHqfst.RefreshCtrl();
		}
		if (mTickView != null) {
			mTickView.requestData();
			mTickView.RefreshCtrl();
		}
		if (pkView != null) {
			pkView.requestQuote();
			pkView.RefreshCtrl();
		}
	}

	@Override
	public void ResetRefreshTimer() {
		// The base timer is reset first, then each child's timer.
		super.ResetRefreshTimer();
		if (mHqfst != null) {
			mHqfst.ResetRefreshTimer();
		}
		if (mTickView != null) {
			mTickView.ResetRefreshTimer();
		}
		if (pkView != null) {
			pkView.ResetRefreshTimer();
		}
	}

	public void notifyHqUpdate() {
		if (mHqfst != null) {
			// Differs from notifyHqRefresh only in the message id it sends to the chart.
			mHqfst.OnCtrlNotify(268488760, null);
		}
	}

    /**
     * 设置证券信息 涉及刷新
	 * @param setcode
     * @param code
     * @param name
     */
    public void SetZqInfo(int setcode, String code, String name) {
		mSetcode = setcode;
		// Null code or name is stored as an empty string, so the children never receive null.
		mszCode = code == null ? "" : code;
		mszZqmc = name == null ? "" : name;

		// 赋值证券基础信息
		if (mHqfst != null) {
			mHqfst.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
		}
		if (pkView != null) {
			pkView.SetZqInfo(mSetcode, mszCode, mszZqmc);
		}
		if (mTickView != null) {
			mTickView.SetZqInfo(mSetcode, mszCode, mszZqmc);
		}

		// 判断是否隐藏右侧行情
		boolean bHideRight = false;
		// shouldHideRight also sets the chart's flag, so it runs on every call. layoutControls
		// then rebuilds the right column for the new market before layoutColumns attaches it.
		if (shouldHideRight(mszCode, mSetcode)) {
            bHideRight = true;
		}
        layoutControls();
		layoutColumns(bHideRight);
    }

	/** 根据隐藏状态布局左右栏，bHideRight=true 时只显示分时图 */
	private void layoutColumns(boolean bHideRight) {
		// Does nothing before InitView has created both layouts.
		if (mlayout == null || rightLayout == null) return;
		if (bHideRight) {
			// Only the chart remains at full width; rightLayout is detached but kept, so it can be
			// attached again later.
			LinearLayout.LayoutParams LP_fst = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			mlayout.removeAllViews();
			mlayout.addView(mHqfst, LP_fst);
			mlayout.requestLayout();
		} else {
			LinearLayout.LayoutParams LP_fst = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams LP_right = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			LP_right.setMargins(0, 0, AppManager.getInstance().toScaledPixel(8), 0);
			if (hpMode) { //小界面比例修改
				LP_fst.weight = 0.75f;
				LP_right.weight = 0.25f;
			} else {
				// Outside hp a 1000 px row gives about 645 px to the chart and 355 px to the right
				// column, minus its 8-pixel margin.
				LP_fst.weight = 0.645f;
				LP_right.weight = 0.355f;
			}
			mlayout.removeAllViews();
			mlayout.addView(mHqfst, LP_fst);
			mlayout.addView(rightLayout, LP_right);
			mlayout.requestLayout();
		}
	}

	/** 判断是否需要隐藏右侧行情，并设置对应的 flag */
	private boolean shouldHideRight(String code, int setcode) {
		// Checks run in order on the stored code and market, and the first match wins: an index
		// code or an OEM-mode US stock sets flag 0, an index-type market outside OEM, mode one and
		// the skin flag sets flag 1, and anything else sets flag 2 and keeps the right column.
		if (MarketUtil.isIndexCode(mszCode, mSetcode)) {
			if (mHqfst != null) {
				mHqfst.setFlag(0); // 隐藏右侧行情，指数只显示分时
			}
			return true;
		}

		if (AppManager.getInstance().isOemMode() && MarketUtil.isUsStockType(mSetcode)) {
			if (mHqfst != null) {
				mHqfst.setFlag(0);
			}
			return true;
		}

		if (!AppManager.getInstance().isOemMode() && !AppManager.getInstance().isModeOne() &&
				MarketUtil.isIndexType(mSetcode) && !AppManager.getInstance().isSkinFlag()) {
			if (mHqfst != null) {
				mHqfst.setFlag(1);
			}
			return true;
		}
		if (mHqfst != null) {
			mHqfst.setFlag(2);
		}
		return false;
	}

	/** 外部手动设置隐藏右侧 */
	public void setRightHidden(boolean bHide) {
		// Changes only the column layout; the chart flag is left as is, and the next SetZqInfo
		// recomputes visibility.
		layoutColumns(bHide);
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr){
		// Returns 1 whether or not a listener is registered.
		if (notifyListener != null) {
			notifyListener.onNotify3(nMsgID, param, nCtrlPtr);
		}
		return 1;
	}

	/**
	 * 获取参数数据
	 *
	 * @param data
	 */
	private void setBundleData(Bundle data) {
		// A null or empty Bundle leaves hpMode false and useTickView as read from settings.
		if (data == null || data.isEmpty())
			return;
		// bundle 返回的是布尔型
		hpMode = data.getBoolean("viewhp", false);
		data.getInt("viewheight", 0);
		// Fills code, name and market before any child exists; the children receive them only
		// through SetZqInfo.
		String szJson = data.getString("zqinfo");
		parseZqInfo(szJson);
		// hp mode always uses the tab layout.
		if (hpMode) {
			useTickView = false;
		}

	}

	public void parseZqInfo(String szJson) {
		// Null or empty JSON leaves the fields untouched, and malformed JSON throws before any
		// assignment. Missing keys fall back to defaults, so {"zqdm":"X"} gives code X, an empty
		// name and market 0.
		if (szJson != null && !szJson.isEmpty()) {
			try {
				JSONObject jsObj = new JSONObject(szJson);
				mszCode = jsObj.optString("zqdm", "");
				mszZqmc = jsObj.optString("zqname", "");
				mSetcode = jsObj.optInt("domain", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	//定时刷新
	public void onHqRefresh() {
		if (mHqfst != null) {
			// Unlike RefreshCtrl, the chart gets CtrlRefresh here rather than RefreshCtrl.
			mHqfst.CtrlRefresh();
		}
		if (mTickView != null) {
			mTickView.requestData();
			mTickView.RefreshCtrl();
		}
		if (pkView!=null) {
			pkView.requestQuote();
			pkView.RefreshCtrl();
		}

	}

	/**
	 * 增加主副图指标
	 * @param nZbAssit
	 * @param szAcCode
	 */
	public void setZbCode(int nZbAssit, String szAcCode) {
		// This method and the chart methods after it only forward to mHqfst, and do nothing before
		// it exists.
		if (mHqfst != null) {
			mHqfst.SetZbAcCode(nZbAssit, szAcCode);
		}
	}

	/**
	 * 清除副图指标
	 */
	public void refreshHqCtrl() {
		if (mHqfst != null) {
			mHqfst.reloadData();
		}
	}

	/**
	 * 重置看盘选择后的副图指标
	 */
	public void CheckUserSet() {
		if (mHqfst != null) {
			mHqfst.CheckUserSet();
		}
	}

	/**
	 * 清除多余副图
	 */
	public void FixZbDifference() {
		if (mHqfst != null) {
			mHqfst.FixZbDifference();
		}
	}

	/**
	 * 副图指标切换全屏同步
	 */
	public void resetZbState() {
		if (mHqfst != null) {
			mHqfst.refreshIndex();
		}
	}

	/**
	 * 副图全屏同步
	 * @param nAssit
	 */
	public void setZbAssit(int nAssit) {
		if (mHqfst != null) {
			mHqfst.setAssitType(nAssit);
		}
	}

	/**
	 * 设置行情是否可以点击交易
	 * @param nFlag 大于 0 时不可点击
	 */
	public void setPkEnabled(int nFlag) {
		if (pkView != null) {
			// Any positive flag disables trading taps; zero or a negative value enables them.
			if (nFlag > 0) {
				pkView.setTradeEnabled(false);
			} else {
				pkView.setTradeEnabled(true);
			}
		}

	}

	/**
	 * 设置盘口价格点击监听
	 *
	 * @param listener
	 */
	public void setPriceListener(PriceListener listener) {
		// Passing null removes the listener and brings back the fallback that switches to the
		// detail tab.
		priceListener = listener;
	}

	public void setNotifyListener(NotifyListener listener) {
		notifyListener = listener;
	}

	/**
	 * Receives every onNotify call together with its message id, parameter and control pointer.
	 */
	public interface NotifyListener {
		void onNotify3(int nMsgId, tdxParam param, int nCtrlPtr);
	}

	/**
	 * 点击后回调
	 */
	public interface PriceListener {
		/**
		 * Gets the price and direction strings the order book reports when a price is tapped.
		 */
		void onPriceSelected(String szPrice, String szZQDIR);
	}
}
