/*
 * Builds and drives a quote detail screen for one security: a top summary control, an optional A/H
 * info bar, an optional tip bar, an extra host slot, and a vertical stack of label zones inside a
 * pull-to-refresh scroll view, with a bottom toolbar and an index bar pinned below it. Zone 0
 * carries the analysis-chart label bar and swaps in chart controls that are created on demand. The
 * other zones each carry a label bar whose items load a web page, a host-supplied custom view, a
 * ranking sub-control or a news list. The label layout comes from a breed label config chosen by
 * security type and level-2 state. InitView builds the shell, iniViewtLater fills it on a later
 * run of the handler, and onNotify routes numbered messages from child controls and native code to
 * the right child; while scrolling, the header of the zone under the top edge is moved into a
 * floating strip so it stays pinned.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.BreedConstTable;
import com.syvitix.AndroidCore.BreedLabelManager;
import com.syvitix.AndroidCore.BreedLabelManager.LabelConfig;
import com.syvitix.AndroidCore.BreedLabelManager.MenuItem;
import com.syvitix.AndroidCore.BreedLabelManager.MenuNode;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.PageLayoutManager.GuideImageProvider;
import com.syvitix.AndroidCore.StockInfo;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.tdxWebView;
import com.syvitix.DialogView.HqggGlDialog;
import com.syvitix.DialogViewV2.QuotePanel;
import com.syvitix.DialogViewV2.V2SetFxtZbDialog;
import com.syvitix.ViewV2.L2FxSwitchView;
import com.syvitix.ViewV2.L2SwitchView;
import com.syvitix.ViewV2.L2SwitchView.ZqInfoListener;
import com.syvitix.ViewV2.SwitchableDetailView;
import com.syvitix.ViewV2.UICallHkXwViewV2;
import com.syvitix.ViewV2.UICallQxbdViewV2;
import com.syvitix.ViewV2.UISetDrFstDayViewV2;
import com.syvitix.ViewV2.UISetPzDjViewV2;
import com.syvitix.ViewV3.ZsToolSwitcher;
import com.syvitix.ViewV3.ZsToolSwitcher.DataRefreshListener;
import com.syvitix.ViewV3.ZsToolSwitcher.ZsBtnClickListener;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.hq2.CopperInfoBarCtrl;
import com.syvitix.hq2.GgBkzsSubCtrl;
import com.syvitix.hq2.GgTipView;
import com.syvitix.hq2.HqggZxCtrl;
import com.syvitix.hq2.PzxxCtrl;
import com.syvitix.hq2.XxpkCtrl;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.ParentScrollView;
import com.syvitix.javaControl.PullToRefreshScrollLayout;
import com.syvitix.javaControlV2.LabelTabBar;
import com.syvitix.javaControlV2.LabelTabBar.LabelTabListener;
import com.syvitix.javaControlV2.PopupListWindow;
import com.syvitix.javaControlV2.PopupListWindow.OptionListener;
import com.syvitix.javaControlV3.QuickTradeMenu;
import com.syvitix.tdxUtil.CommandConstants;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxZdyFrameTool.EventManager2;
import com.syvitix.tdxZdyFrameTool.ToolBarView;
import com.syvitix.tdxZdyFrameTool.ToolBarView.MessageListener;
import com.syvitix.tdxZdyFrameTool.ValueCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIHqGgView extends UIViewBase implements tdxWebView.tdxWebViewListener {
	
	/**
	 * Remembers the zone-0 label the user last picked, so AutoResetFxtLab can restore it when a
	 * security view is shown again; popFlag marks a pick made from the pop-up menu rather than
	 * from the tab bar itself.
	 */
	public class ChooseLabelInfo{
		public int zoneNo;
		public String nodeName;
		public String menuName;
		public boolean initFlag;
		public boolean popFlag;
		public ChooseLabelInfo(int nZoneNo,String szNodeName,String szMenuName,boolean bInit,boolean bPop){
			// The defaults are overwritten by the arguments right after, so each field ends up
			// holding exactly the value passed in.
			zoneNo = 0;
			nodeName = "";
			menuName = "";
			initFlag = false;
			popFlag  = false;
			
			zoneNo = nZoneNo;
			nodeName = szNodeName;
			menuName = szMenuName;
			initFlag = bInit;
			popFlag  = bPop;
		}
	}
	
	/**
	 * Static, so it is shared by every instance: a chart label chosen on one security carries over
	 * to the next security opened. Only SetFxChooseLabelInfo writes it, and only for selections
	 * that are not init selections.
	 */
	private static ChooseLabelInfo mFxChooseLabelInfo = null;
	
	/**
	 * Told by SetScrollFlag whether the page may scroll: false for a "STOP" request, true for
	 * anything else.
	 */
	public static interface OnViewScrollFlagListener {
		public void onScrollFlagChanged(boolean bFlag);
	}
	
	/**
	 * Receives a market code, code and name to open; several onNotify cases and the association
	 * dialog call it instead of opening a view here.
	 */
	public static interface OnClickBkggInfoListener {
		public void onBkggClick(int nSetCode, String strCode, String strName);
	}
	private static final String WEB_ROOT = "mainhtml/";

	// ----------------------------------------------------------
	// 此处要根据用户配置来进行动态指定
	// ----------------------------------------------------------
	private int UIHQGG_RCNUM = 5;

	// ---------------------------------------------------------
	private static final int UIHQVIEW_HQXXPK   = 4097;
	private static final int UIHQVIEW_HQFXT    = 4099;
	private static final int UIHQVIEW_HQZST    = 4098;	
	
	/**
	 * Base id handed to each tdxWebView; JsTpAns subtracts it to get the slot back. For example
	 * web id 0x2001 gives slot 1, which lives in zone 2.
	 */
	private static final int UIHQVIEW_CWLAB    = 0x2000;
	private static final int UIHQVIEW_MAIN     = 0x1004;
	private static final int UIHQVIEW_HQGG     = 0x1005;
	private static final int UIHQVIEW_ZX       = 0x1006;
	private static final int UIHQVIEW_TOOLBAR  = 0x1007;
	private static final int UIHQVIEW_FXTLAB   = 0x1008;
	private static final int UIHQVIEW_DRZST    = 0x1009;
	private static final int UIHQVIEW_AHINFOBAR= 0x100A;
	private static final int UIHQVIEW_DSTXBAR  = 0x100B;
	/**
	 * Added to the slot number to form the Android view id of each web view created by
	 * CreateCwView.
	 */
	private static final int UIHQVIEW_WEBID    = 0x3000;
	private static final int UIHQVIEW_BOTTOMTOOL=0x9001;

	/**
	 * Codes passed to OnViewNotify, which forwards them toward native code; the names are used as
	 * they stand.
	 */
	private static final int JAMSG_SETZXGSTAT = 1;
	private static final int JAMSG_OPZXG = 2;
	private static final int JAMSG_SETCURSTK = 3;
	private static final int JAMSG_SETKMMFLAG = 4;
	private static final int JAMSG_MRWT = 5;
	private static final int JAMSG_MCWT = 6;
	private static final int JAMSG_WTCD = 7;
	private static final int JAMSG_GETCODE = 8;
	private static final int JAMSG_LOADBREEDLABELCFGEX = 10;
	private static final int JAMSG_SETBREEDTYPESTR = 11;
	private static final int JAMSG_RESETSETCODE = 12;
	private static final int JAMSG_SETJYFLAG = 13;
	
	
	/**
	 * Static record of the security in the most recently activated instance; tdxActivity copies
	 * into it, and the quote reply in onNotify compares incoming codes against it.
	 */
	private static StockInfo mCurTdxGgxx;
	// ---------------------------------------------------------------------
	protected class RcZone {
		private RelativeLayout headerLayout = null;
		private RelativeLayout labelLayout = null;
		public RelativeLayout contentLayout = null;
		public RelativeLayout mLayout = null;
		
		private RelativeLayout.LayoutParams contentParams = null;
		private RelativeLayout.LayoutParams labelParams = null;
		private RelativeLayout.LayoutParams headerParams = null;
		
		public boolean webFitFlag = false;
		
		private boolean floatingFlag = false;
		private boolean stickyFlag = false;
		private View zoneView = null;
		
		public RcZone(Context context) {
			headerLayout = new RelativeLayout(context);
			headerLayout.setId(1);
			contentLayout = new RelativeLayout(context);
			contentLayout.setId(2);
			labelLayout = new RelativeLayout(context);
			labelLayout.setVisibility(View.GONE);
			labelLayout.setId(3);
			
			mLayout = new RelativeLayout(context);
			// Header and label rows both use HQGG_TOPBAR_HEIGHT, so zones must be built after
			// InitCalcSize has set it, which initLayout guarantees.
			headerParams = new RelativeLayout.LayoutParams(-1, UIHqGgView.this.HQGG_TOPBAR_HEIGHT);
			labelParams = new RelativeLayout.LayoutParams(-1, UIHqGgView.this.HQGG_TOPBAR_HEIGHT);
			contentParams = new RelativeLayout.LayoutParams(-1, -2);
			
			headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			labelParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
			contentParams.addRule(RelativeLayout.BELOW, labelLayout.getId());
			// Content sits under the label row and stretches to the zone bottom, so it takes
			// whatever height the zone gets minus the rows above.
			contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM ,-1);
			
			headerLayout.setLayoutParams(headerParams);
			labelLayout.setLayoutParams(labelParams);
			contentLayout.setLayoutParams(contentParams);
			
			mLayout.addView(headerLayout);
			mLayout.addView(labelLayout);
			mLayout.addView(contentLayout);
		}
		
		protected void setHeaderVisibility(int nVisibility) {
			this.headerLayout.setVisibility(nVisibility);
		}
		
		/**
		 * Replaces the header content and remembers the view as zoneView, the view that floatZone
		 * moves into the floating strip; the params are also set on the view itself so it keeps
		 * them when re-parented there.
		 */
		protected void setHeaderView(View theView, RelativeLayout.LayoutParams LP_View) {
			if (theView != null) {
				headerLayout.removeAllViews();
				headerLayout.addView(theView, LP_View);
				this.zoneView = theView;
				this.zoneView.setLayoutParams(LP_View);
			
			}
		}
		
		/**
		 * Decides pinning for this zone from on-screen positions. The pin strip runs from the show
		 * layout top down by one bar height. If another zone i > 0 has its top inside that strip,
		 * the header of zone i-1 is floated. If this zone's own top is also inside the strip, the
		 * strip is shifted up by the overlap so the pinned header looks pushed out: with strip top
		 * 100, bar 50 and this zone's top at 130, it scrolls by 100+50-130 = 20. Returns true only
		 * when it floated or shifted; onScrolled stops at the first zone returning true.
		 */
		public boolean updateFloatByScroll(int nScrollY) {
			boolean result = false;
			if (this.zoneView != null) {
				Boolean bInBoarder = false;
				int[] FloatLayoutLocation = new int[2];
				UIHqGgView.this.mShowLayout.getLocationOnScreen(FloatLayoutLocation);
				
				
				int nTopFloatNum = UIHqGgView.this.mRcZoneArray.length;
				for (int i = 0; i < nTopFloatNum; i++) {
					RcZone theZone = UIHqGgView.this.mRcZoneArray[i];
					if (theZone != null) {
						int[] LayoutLocation = new int[2];
						theZone.mLayout.getLocationOnScreen(LayoutLocation);
						
						// A zone entering the strip only counts when it has a non-null
						// predecessor, since that predecessor's header is the one being pushed.
						if (LayoutLocation[1] > FloatLayoutLocation[1] && LayoutLocation[1] < FloatLayoutLocation[1] + UIHqGgView.this.HQGG_TOPBAR_HEIGHT
								&& i > 0 && UIHqGgView.this.mRcZoneArray[i - 1] != null) {
							bInBoarder = true;
							UIHqGgView.this.mTheFloatLayout.scrollTo(0, 0);
							UIHqGgView.this.mRcZoneArray[i - 1].floatZone();
							
						}
					}
				}
				
				int[] LayoutLocation = new int[2];
				this.mLayout.getLocationOnScreen(LayoutLocation);
				
				if (bInBoarder && LayoutLocation[1] > FloatLayoutLocation[1] && LayoutLocation[1] < FloatLayoutLocation[1] + UIHqGgView.this.HQGG_TOPBAR_HEIGHT) {
					UIHqGgView.this.mTheFloatLayout.scrollTo(0, FloatLayoutLocation[1] + UIHqGgView.this.HQGG_TOPBAR_HEIGHT - LayoutLocation[1]);
					result = true;
				} else if (!bInBoarder){
					UIHqGgView.this.mTheFloatLayout.scrollTo(0, 0);
					int nTop = mLayout.getTop();
					int nBottom = mLayout.getBottom();
					if (nScrollY >= nTop && nBottom > nScrollY && !floatingFlag) {
						floatZone();
						result = true;
					} else if ((nBottom >= nScrollY && nTop > nScrollY || nBottom <= nScrollY && nTop < nScrollY) && floatingFlag) {
						unfloatZone();
					}
				}

			}
			return result;
		}
		
		/**
		 * Unpins every zone first, so at most one header is in the floating strip at a time. The
		 * header is emptied before the view is added to the strip because a view can have only one
		 * parent.
		 */
		private void floatZone() {
			int nTopFloatNum = UIHqGgView.this.mRcZoneArray.length;
			for (int i = 0; i < nTopFloatNum; i++) {
				RcZone theZone = UIHqGgView.this.mRcZoneArray[i];
				if (theZone != null) {
					theZone.unfloatZone();
				}
			}
			
			floatingFlag = true;
			UIHqGgView.this.mTheFloatLayout.removeAllViews();
			headerLayout.removeAllViews();
			if (zoneView != null) {
				UIHqGgView.this.mTheFloatLayout.addView(zoneView);
				UIHqGgView.this.mTheFloatLayout.setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 * The floating strip is shared by all zones, so clearing it here also removes whatever
		 * header another zone had placed there; the zone's own view goes back into its header row.
		 */
		public void unfloatZone() {
			
			floatingFlag = false;
			UIHqGgView.this.mTheFloatLayout.removeAllViews();
			UIHqGgView.this.mTheFloatLayout.setVisibility(View.GONE);
			if (this.zoneView != null) {
				headerLayout.removeAllViews();
				headerLayout.addView(this.zoneView);
			}			
		}
	
		/**
		 * Used after a label pick: only when this zone is pinned, the scroll view returns to the
		 * zone top so the new content starts right under its header.
		 */
		public void scrollToZone() {
			if (floatingFlag) {
				int nTop = mLayout.getTop();
				UIHqGgView.this.mScrollayout.smoothScrollTo(0, nTop);
			}
		}
		
		public View GetShowView() {
			return this.mLayout;
		}

	}

	/**
	 * Root view of the screen; it records its own size and reports changes to onTdxLayout only
	 * while it is shown, with the previous width passed as oldh and the previous height as oldv.
	 */
	protected class ShowLayout extends RelativeLayout {
		public int layoutHeight = 0;
		public int layoutWidth = 0;

		public ShowLayout(Context context) {
			super(context);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			if (changed && isShown()) {
				int nOldh = this.layoutWidth;
				int nOldV = this.layoutHeight;
				this.layoutHeight = b - t;
				this.layoutWidth = r - l; 
				UIHqGgView.this.onTdxLayout(changed, this.layoutWidth, this.layoutHeight, nOldh, nOldV);
			}
		}
	}

	/**
	 * The zones in scroll order, created by initLayout; slots stay null until then.
	 */
	protected RcZone[] mRcZoneArray = null;
	protected ShowLayout mShowLayout = null;
	/**
	 * Inner scroll view taken from the pull-to-refresh wrapper; zones read its scroll offset and
	 * scrollToZone moves it.
	 */
	protected ParentScrollView mScrollayout = null;// 滚动窗口
	/**
	 * Vertical column holding everything that scrolls, in the order initLayout adds it.
	 */
	protected LinearLayout mlayout = null;
	protected LinearLayout mTopLayout = null;
	protected LinearLayout mAHBarInfoLayout = null;

	protected QuotePanel mShowCrossData = null;

	private RelativeLayout.LayoutParams mLP_ZsBar;
	private RelativeLayout.LayoutParams mLP_GgToolbar;
	private LinearLayout.LayoutParams mLP_ExtraView;
	protected LinearLayout.LayoutParams mLP_TopLayout;
	private RelativeLayout.LayoutParams mLP_Scroll;
	private RelativeLayout.LayoutParams mLP_HisZstBar;

	protected RelativeLayout.LayoutParams mLP_Hqzx = null;
	
	/**
	 * Chart-area controls are created lazily by CreateFxtUnit or ProcessHisZst and then reused, so
	 * most code checks them for null.
	 */
	private ZstControl mHistoryZst = null;
	private PzxxCtrl mHqGg = null;
	private L2SwitchView mHqfstArea = null;
	private SwitchableDetailView mHqDrFstArea = null;
	private L2FxSwitchView mHqfxtArea = null;
	
	private XxpkCtrl mhqXxpk = null;
	private ToolBarView mToolBarEx = null;
	private ZsToolSwitcher mZsToolView = null;
	
	private LabelTabBar mFxtLab = null;
	/**
	 * Per-zone arrays of length UIHQGG_RCNUM-1; slot k belongs to zone k+1 and is filled on first
	 * use.
	 */
	private LabelTabBar [] mCwLab = null;
	private tdxWebView[] mTdxWebView = null;
	private HqggZxCtrl[] mHqggZx = null;
	private GgBkzsSubCtrl[] mGgBkzsSubCtr = null;
	
	/**
	 * Host-supplied custom views keyed by the menu item's oemAction; a stored view is passed back
	 * to the host for reuse, and ExitView releases and clears them all.
	 */
	private HashMap<String, View> mMapZdyViews = null;
	private CopperInfoBarCtrl mAHInfoBar = null;
	private GgTipView mGgTipBar = null;
	private QuickTradeMenu mToolBarOld = null;
	
	/**
	 * Pixel heights; InitCalcSize overwrites each of them before any layout params are built.
	 */
	private int HQGG_ZSBAR_HEIGHT = 50;
	private int HQGG_TOPBAR_HEIGHT = 50;
	private int HQGG_TOOLBAR_HEIGHT = 0;
	private int HQGG_RCTOP_HEIGHT  = 0;
	private int HQGG_RCGGFX_HEIGHT = 0;
	private int HQGG_HQZX_HEIGHT   = 0;
	private int HQGG_ZSRCTOP_HEIGHT=0;
	private int HQGG_MINWEBVIEW_HEIGHT=0;
	
	/**
	 * Set by setBundleData when the screen is opened from a web page; initControl then pushes the
	 * code strings below to native code.
	 */
	private boolean mbFromWeb = false;
	private String mszSetCode = "";
	private String mszCode = "";
	private String mszHz = "";
	private String mszName = "";
	private String mszHqySm=""; //行情延时说明
	
	private PullToRefreshScrollLayout mPullToRefreshScrollView;
	
	private StockInfo mTdxGgxx;
	
	/**
	 * Makes iniViewtLater build the layout once, whichever of the posted runnable and tdxActivity
	 * reaches it first.
	 */
	private boolean mbInitCtolFlag = false;
	
	private boolean mbShowTopView = true;						//是否展示UITopbar

	private boolean mbShowZsBar = true;
	/**
	 * Trade-mode value from AppManager: 1 enables level-2 styling for any supported security, 2
	 * only for a supported security with market code 0.
	 */
	private int  mbLevel2Login  = 0;							//登录是否为level2
	
	/**
	 * Config gates checked by ProcessHqggFlag before it turns the trading toolbar on for a
	 * security.
	 */
	private int  mCanHgtJyFlag = 1;
	private int  mCanSgtJyFlag = 1;
	private int  mCanGgtJyFlag = 0;
	
	private int  mFxtRcCkNum = 3;
	/**
	 * 0 for the normal layout; 1 when the chart zone is expanded over the summary area by
	 * ProcessFxStyle.
	 */
	private int  mLevel2HqggFxStyle = 0;
	/**
	 * Last shrink of the top area accepted by ResetRcHeight; the same amount is added back to the
	 * chart zone height elsewhere.
	 */
	private int  mRcTopDelHeight = 0;
	/**
	 * Height of the A/H bar as last reported by notify 268488789, subtracted from chart-zone
	 * heights.
	 */
	private int  mRcAhInfoHeight = 0;


	private ActionTextView mHkYsTextView = null;
	private boolean mbCanJyFlag = false;//支持行情下交易
	private boolean mbLevel2Flag = false;//支持l2行情
	
	public RelativeLayout.LayoutParams mLP_TopCont = null;
	
	/**
	 * Overlay in the frame above the scroll view, one bar tall, which holds the header of the zone
	 * currently pinned.
	 */
	private RelativeLayout mTheFloatLayout;
	
	/**
	 * Selects the string-driven ToolBarView over QuickTradeMenu; when set, mszNewBottomToolParam
	 * lists the tools for the current security.
	 */
	private boolean mbNewBottomToolStyle = false;
	private String  mszNewBottomToolParam = "";
	
	/**
	 * Callback fetched from EventManager2 under the security name; fenshiCallBack passes it each
	 * zone-0 menu name picked.
	 */
	private ValueCallback mEvent;
	
	private BreedLabelManager mBreedLabelUtil;
	private LabelConfig mBreedLabelCfg;
	private LinearLayout mExtraLayout;
	
	/**
	 * A host view inserted into the extra slot, remembered together with the security it was given
	 * for.
	 */
	public static class ExtraSubViewInfo {
		public String mszCode = "";
		public View view;
		public int    mSetcode;
		public ExtraSubViewInfo(View theView, String szCode, int nSecode) {
			this.view = theView;
			this.mszCode = szCode;
			this.mSetcode = nSecode;
		}
		
	}
	private ExtraSubViewInfo mExtraSubViewInfo;
	
	
	/**
	 * Config is loaded before anything else because InitView and InitCalcSize read it. The static
	 * current-security record is created only once and then shared. The label manager, label map
	 * and extra slot are created here since InitView and initControl use them before anything else
	 * could.
	 */
	public UIHqGgView(Context context) {
		super(context);
		LoadTdxCfgParam();
		mNativeClass = "CUIHqGgView";
		
		if (mCurTdxGgxx == null) {
			mCurTdxGgxx = new StockInfo();
		}
		mPhoneTobBarTxt="   ";
		mPhoneTopbarType=11;
		mBreedLabelUtil = new BreedLabelManager(context);
		mMapLBInfo = new HashMap<String, LabelTabBar>();
		mHkYsTextView = new ActionTextView(this.mContext,1);
		this.mExtraLayout = new LinearLayout(this.mContext);

		if (MenuConfigManager.getInstance() != null){
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("HQGG");
		}
		mbUseZdyTitle = true;
		mLP_TopCont = new RelativeLayout.LayoutParams(-1, -1);
	}
	
	/**
	 * Reads feature switches from AppManager with their defaults: the three trading gates default
	 * to 1, 1 and 0, and the new toolbar style is on for any non-zero value.
	 */
	private void LoadTdxCfgParam() {
		this.mbLevel2Login = AppManager.getInstance().getTradeMode();
		this.mbShowZsBar = ZdyFxtSettings.getInstance().isHqZsBarShown();
		this.mCanHgtJyFlag = AppManager.getInstance().getHqIntConfig("HQGGHGTJY", 1);
		this.mCanSgtJyFlag = AppManager.getInstance().getHqIntConfig("HQGGSGTJY", 1);
		this.mCanGgtJyFlag = AppManager.getInstance().getHqIntConfig("HQGGGGTJY", 0);
		this.mszHqySm      = AppManager.getInstance().getHqStringConfig("HQYSM", "行情由示例数据公司提供");
		this.mbNewBottomToolStyle = (AppManager.getInstance().getHqIntConfig("USEBOTTOMTOOLNEW", 0) != 0);
	}
	
	/**
	 * Derives every screen height from the usable height, that is screen height minus top bar
	 * minus bottom toolbar. For example, with screen 1920, top bar 120 and toolbar 150 the base is
	 * 1650; outside OEM mode and without level-2 styling, the top area becomes 0.27 × 1650 = 445,
	 * the chart zone 0.67 × 1650 = 1105 and the index bar 0.055 × 1650 = 90. The 0.29/0.53 factors
	 * survive only in OEM mode without level-2 style 0. It reads mbLevel2Flag, so InitL2StyleFlag
	 * must have run first.
	 */
	private void InitCalcSize() {
		HQGG_ZSBAR_HEIGHT = AppManager.getInstance().toScaledPixel(40);
		HQGG_TOOLBAR_HEIGHT = AppManager.getInstance().toScaledPixel(50);
		if (mbNewBottomToolStyle) {
			HQGG_TOOLBAR_HEIGHT = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getGGBottomBar2FontSize("Height"));
		}
		
		HQGG_TOPBAR_HEIGHT = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getGGBarFontSize("Height"));
		HQGG_RCTOP_HEIGHT  = (int) ((AppManager.getInstance().GetHeight() - AppManager.getInstance().getTopBarHeight() -  HQGG_TOOLBAR_HEIGHT) * 0.29);
		HQGG_RCGGFX_HEIGHT = (int) ((AppManager.getInstance().GetHeight() - AppManager.getInstance().getTopBarHeight() -  HQGG_TOOLBAR_HEIGHT) * 0.53);
		HQGG_HQZX_HEIGHT   = AppManager.getInstance().getAndroidCore().getFontHeight((int)(21 * AppManager.getInstance().getScaleY())) * 2 * 6;
		HQGG_ZSRCTOP_HEIGHT = AppManager.getInstance().toScaledPixel(292);
		
		this.HQGG_MINWEBVIEW_HEIGHT = (int)(260 * AppManager.getInstance().getScaleY());
		
		if ((mbLevel2Flag) && (mLevel2HqggFxStyle == 0)) {
			HQGG_TOPBAR_HEIGHT = (int) (HQGG_TOPBAR_HEIGHT * 0.85);
			HQGG_RCTOP_HEIGHT  = (int) ((AppManager.getInstance().GetHeight() - AppManager.getInstance().getTopBarHeight() -  HQGG_TOOLBAR_HEIGHT) * 0.26);
			HQGG_RCGGFX_HEIGHT = (int) ((AppManager.getInstance().GetHeight() - AppManager.getInstance().getTopBarHeight() -  HQGG_TOOLBAR_HEIGHT) * 0.685);
			HQGG_ZSBAR_HEIGHT  = (int) ((AppManager.getInstance().GetHeight() - AppManager.getInstance().getTopBarHeight() -  HQGG_TOOLBAR_HEIGHT) * 0.052);
		} else if (!AppManager.getInstance().isOemMode()) {
			HQGG_TOPBAR_HEIGHT = (int) (HQGG_TOPBAR_HEIGHT * 0.85);
			HQGG_RCTOP_HEIGHT  = (int) ((AppManager.getInstance().GetHeight() - AppManager.getInstance().getTopBarHeight() -  HQGG_TOOLBAR_HEIGHT) * 0.27);
			HQGG_RCGGFX_HEIGHT = (int) ((AppManager.getInstance().GetHeight() - AppManager.getInstance().getTopBarHeight() -  HQGG_TOOLBAR_HEIGHT) * 0.67);
			HQGG_ZSBAR_HEIGHT  = (int) ((AppManager.getInstance().GetHeight() - AppManager.getInstance().getTopBarHeight() -  HQGG_TOOLBAR_HEIGHT) * 0.055);
		}
		
		// With the new toolbar the index bar gets no fixed row: its height is folded into the
		// chart zone (1105 + 90 = 1195 in the example) and then set to 0.
		if (mbNewBottomToolStyle) {
			HQGG_RCGGFX_HEIGHT = HQGG_RCGGFX_HEIGHT + HQGG_ZSBAR_HEIGHT;
			HQGG_ZSBAR_HEIGHT = 0;
		}
	}
	
	@Override
	public void SetExtraSubView(View aView, int nHeight, String szCode, int nSetcode) {
		if ((mTdxGgxx == null) || (mTdxGgxx.mSetCode != nSetcode) || !mTdxGgxx.mszZqdm.contentEquals(szCode)) {
			return;
		}
		
		this.mExtraSubViewInfo = new ExtraSubViewInfo(aView, szCode, nSetcode);
		if (this.mExtraSubViewInfo.view != null) {
			this.mExtraLayout.addView(this.mExtraSubViewInfo.view);
			this.mLP_ExtraView.height = nHeight;
			this.mlayout.requestLayout();
		}
	}
	
	/**
	 * Reads, for the current security, whether trading from this screen is allowed and the comma
	 * list of tools for the new bottom toolbar; with no security, trading is off.
	 */
	public void InitCanJyFlag() {
		if (this.mTdxGgxx != null) {
			this.mbCanJyFlag = ZdyFxtSettings.getInstance().isHqggJyFlag(this.mTdxGgxx.mszZqmc, this.mTdxGgxx.mszZqdm, this.mTdxGgxx.mSetCode);			
			this.mszNewBottomToolParam = ZdyFxtSettings.getInstance().getHqBottomTool(this.mTdxGgxx.mszZqmc, this.mTdxGgxx.mszZqdm, this.mTdxGgxx.mSetCode);
		}else {
			this.mbCanJyFlag = false;
		}
	}
	
	/**
	 * New style: a toolbar exists when the tool list has at least one entry after splitting on
	 * commas; a list made only of commas such as ",," splits to nothing and yields false. Old
	 * style: follows mbCanJyFlag.
	 */
	private boolean IsHasHqggToolBar() {
		if (mbNewBottomToolStyle) {
			if (this.mszNewBottomToolParam == null || this.mszNewBottomToolParam.isEmpty())
				return false;
			String [] szTools = this.mszNewBottomToolParam.split(",");
			if (szTools.length == 0) 
				return false;
			else 
				return true;
		} else {
			return this.mbCanJyFlag;
		}
		
	}
	
	/**
	 * Level-2 styling needs both the login mode and per-security support; the mSetCode read in the
	 * second branch is reached only when bSupL2 is true, which implies mTdxGgxx was non-null.
	 */
	public void InitL2StyleFlag() {
		boolean bSupL2 = false;
		if (this.mTdxGgxx != null) {
			bSupL2 = ZdyFxtSettings.getInstance().isHqggL2Flag(this.mTdxGgxx.mszZqmc, this.mTdxGgxx.mszZqdm, this.mTdxGgxx.mSetCode);			
		}
		if (this.mbLevel2Login == 1 && bSupL2) {
			this.mbLevel2Flag = true;
		}else if (this.mbLevel2Login == 2 && bSupL2 && this.mTdxGgxx.mSetCode == 0){
			this.mbLevel2Flag = true;
		} else {
			this.mbLevel2Flag = false;
		}
	}
	
	/**
	 * Picks the label config through a fallback chain: "<type>_L2" when level-2 applies, then
	 * "<type>", then "ABGG" for a 6-character code with market -1 or "HKGG" otherwise. For example
	 * type "ABGG" under level 2 tries "ABGG_L2" first. The type defaults to "ABGG" when missing or
	 * empty. Since the plain lookups run only while the field is null, a config loaded by an
	 * earlier call is kept unless the level-2 lookup replaces it.
	 */
	private void InitBreedLabelCfg() {
		InitL2StyleFlag();
		
		String strBreedType = "ABGG";
		if (this.mTdxGgxx != null) {
			strBreedType = ZdyFxtSettings.getInstance().getBreedTypeStr(this.mTdxGgxx.mszZqmc, this.mTdxGgxx.mszZqdm, this.mTdxGgxx.mSetCode);
		}
		if (strBreedType == null || strBreedType.isEmpty()) {
			strBreedType = "ABGG";
		}
		if (mbLevel2Flag) {
			this.mBreedLabelCfg = mBreedLabelUtil.loadBreedLabelConfig(strBreedType + "_L2");
		}
		
		if (this.mBreedLabelCfg == null) {
			this.mBreedLabelCfg = mBreedLabelUtil.loadBreedLabelConfig(strBreedType);	
		}
		
		if (this.mBreedLabelCfg == null) {
			if (this.mTdxGgxx.mszZqdm.length() == 6 && mTdxGgxx.mSetCode == -1) {
				this.mBreedLabelCfg = this.mBreedLabelUtil.loadBreedLabelConfig("ABGG");
			}else {
				this.mBreedLabelCfg = this.mBreedLabelUtil.loadBreedLabelConfig("HKGG");
			}

		}
		
		// The zone count follows the config's node count, so node k always maps to zone k.
		if (mBreedLabelCfg != null) {
			this.UIHQGG_RCNUM = this.mBreedLabelCfg.nodes.size();
		} else {
			this.UIHQGG_RCNUM = 1;
		}
	}

	/**
	 * Returns 0 when it cannot run or the summary is visible, 1 when the summary has scrolled
	 * away. While hidden, the title shows the name with price fields from the latest quote and the
	 * summary control gets auto flag 1; while visible, the title shows name and code and the flag
	 * goes back to 0.
	 */
	public int ResetUITopBar() {
		if ((mTdxGgxx == null) || (this.mHqGg == null) || (mUITopBar == null)) {
			return 0;
		}

		int index = 1;
		
		if (!mbShowTopView) {
			String szTitle = String.format("%s\r\ngpxx:%s %s %s", mTdxGgxx.mszZqmc, mTdxGgxx.zjcj, mTdxGgxx.qrsd, mTdxGgxx.zaf);
			mUITopBar.SetToolBarText(szTitle);
			this.mHqGg.setAutoFlag(1);

		} else {
			String szTitle = String.format("%s\r\n%s", mTdxGgxx.mszZqmc, mTdxGgxx.mszZqdm);
			mUITopBar.SetToolBarText(szTitle);
			this.mHqGg.setAutoFlag(0);
			index = 0;
		}
		return index;

	}
	
	@Override
	public View InitView(Handler theHandler, Context context) {
		super.InitView(theHandler, context);
		mHandler = theHandler;
		
		InitBreedLabelCfg();
		InitCanJyFlag();
		InitCalcSize();
		// On later calls the view tree, its zones and arrays built by the first call are returned
		// unchanged.
		if (mPullToRefreshScrollView != null) {
			return mShowLayout;
		}
		
		// With a zone count of 1 the per-zone arrays have length 0 and only the chart zone exists.
		mRcZoneArray = new RcZone[this.UIHQGG_RCNUM];
		mCwLab = new LabelTabBar[this.UIHQGG_RCNUM - 1];
		mTdxWebView = new tdxWebView[this.UIHQGG_RCNUM - 1];
		mHqggZx = new HqggZxCtrl[this.UIHQGG_RCNUM - 1];
		this.mGgBkzsSubCtr = new GgBkzsSubCtrl[this.UIHQGG_RCNUM - 1];
		this.mMapZdyViews = new HashMap<String, View>();
		 final FrameLayout theFrameLayout; 
			mPullToRefreshScrollView = new PullToRefreshScrollLayout(
				mContext);
			// A theme colour of 0 is treated as unset and replaced by the default text colour.
			int nColor = ThemeManager.getInstance().getPullToRefreshColor("TxtColor");
			if (nColor == 0) {
				nColor = ThemeManager.getInstance().getDefaultColor("TxtColor");
			}
			mPullToRefreshScrollView.getLoadingLayoutProxy().setTextColor(MarketUtil.createTextColorList(nColor, nColor, nColor, nColor));
			// Pull-down refreshes every control and closes the refresh indicator after one second;
			// notify 268488773 also closes it as soon as a quote reply arrives.
			mPullToRefreshScrollView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ParentScrollView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ParentScrollView> refreshView) {
							onHqRefresh();
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullToRefreshScrollView.onRefreshComplete();
								}
							}, 1000);
							onHqRefresh();
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ParentScrollView> refreshView) {
							
						}

					});

			mScrollayout = (ParentScrollView) mPullToRefreshScrollView.getRefreshableView();
			
			this.mScrollayout.setFadingEdgeLength(0);
			// On every scroll: updates pinned headers, asks each chart and ranking control to
			// redraw after a short delay, lets web views create themselves as they come into view,
			// then updates the top bar when the summary crosses its threshold.
			this.mScrollayout.setOnScrollListener(new ParentScrollView.OnScrollListener() {
				
				@Override
				public void onScrolled(int scrollY) {
					int nTopFloatNum = mRcZoneArray.length;
					int index;
					for (index = 0; index < nTopFloatNum; index++) {
						RcZone theZone = mRcZoneArray[index];
						if (theZone != null) {
							if (theZone.updateFloatByScroll(scrollY)) {
								break;
							}
						}
					}
					
					if (mHqGg != null) {
						mHqGg.invalidateEx(100);
					}
					if (mHqfstArea != null) {
						mHqfstArea.invalidateEx(100);
					}
					if (mhqXxpk != null) {
						mhqXxpk.invalidateEx(100);
					}
					if (mHqDrFstArea != null) {
						mHqDrFstArea.invalidateEx(100);
					}
					if (mHqfxtArea != null) {
						mHqfxtArea.invalidateEx(100);
					}
					
					for (index = 0; index < UIHqGgView.this.UIHQGG_RCNUM - 1; index++) {
						if (UIHqGgView.this.mGgBkzsSubCtr[index] != null) {
							UIHqGgView.this.mGgBkzsSubCtr[index].invalidateEx(100);
						}
					}
					
					
					TestCreateTdxWebView();
					
					// In the expanded chart style the summary is hidden, so the top-bar switching
					// below is skipped.
					if(mbLevel2Flag && mLevel2HqggFxStyle == 1) {
						return;
					}
					
					if (mHqGg == null || mOemListener == null) {
						return;
					}
					
					// Threshold is the summary height minus 54 scaled pixels: with a 400 px
					// summary and scaleY 1.5 it is 400 − 81 = 319. Scrolling past it hides the
					// summary title state, scrolling back shows it; an offset exactly equal to the
					// threshold changes nothing, and each transition fires only once thanks to
					// mbShowTopView.
					int h = (int)(mHqGg.getHeight() - 54 * AppManager.getInstance().getScaleY());
					if (scrollY > h) {
						if (mbShowTopView) {
							mbShowTopView = false;
							// In OEM mode the host is told the new state (0 hidden, 1 shown)
							// instead of this view changing its own top bar.
							if (AppManager.getInstance().isOemMode()) {
								JsonMessage theCallMsg = new JsonMessage("ggviewchgstat");
								theCallMsg.addIntParam(0);
								mOemListener.handleOemMessage(theCallMsg.getJson());
							} else {
								ResetUITopBar();
							}
							

						} 
					} else if (scrollY < h) {
						if (!mbShowTopView) {
							mbShowTopView = true;
							if (AppManager.getInstance().isOemMode()) {
								JsonMessage theCallMsg = new JsonMessage("ggviewchgstat");
								theCallMsg.addIntParam(1);
								mOemListener.handleOemMessage(theCallMsg.getJson());
							} else {
								ResetUITopBar();
							}
						}
					}
					
					
				}
			});

			mlayout = new LinearLayout(context);
			mlayout.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams LP_main = new RelativeLayout.LayoutParams(-1, -1);
			mlayout.setId(UIHQVIEW_MAIN);
			mlayout.setLayoutParams(LP_main);
			
			mShowLayout = new ShowLayout(context);
			mShowLayout.setBackgroundColor(ThemeManager
					.getInstance().getGgkColor("BackColor"));
			this.mLP_Scroll = new RelativeLayout.LayoutParams(-1, -1);
			// The bottom margin keeps the scrolling content clear of the index bar and toolbar
			// pinned at the bottom.
			this.mLP_Scroll.bottomMargin = GetScrollBottomMargin();			
		    // The toolbar row has height 0 unless this security has a toolbar; ProcessHqggFlag can
		    // give it height later.
		    this.mLP_GgToolbar = new RelativeLayout.LayoutParams(-1, 0);
		    this.mLP_GgToolbar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		    if (IsHasHqggToolBar()) {
		    	this.mLP_GgToolbar.height = HQGG_TOOLBAR_HEIGHT;
		    }
			this.mLP_ZsBar = new RelativeLayout.LayoutParams(-1, HQGG_ZSBAR_HEIGHT);
			// Bottom-aligned row for the history intraday panel, kept at height 0 until
			// ProcessHisZst opens it.
			this.mLP_HisZstBar = new RelativeLayout.LayoutParams(-1, 0);
			this.mLP_HisZstBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			
			// The "show more" guide appears once; the setting is cleared so later screens skip it.
			if(ZdyFxtSettings.getInstance().isMoreGuideNeeded()){
				AppManager.getInstance().getLayoutManager().showGuide("ggguide_showmore", 0, new GuideImageProvider() {
					
					@Override
					public String getGuideImageName(String guideName) {
						return null;
					}
					
					@Override
					public int getGuideMargin(String guideName) {
						return 0;
					}
				});
				ZdyFxtSettings.getInstance().setShowMoreGuide(false);
			}
			
			// Both branches stack the pull view and the floating strip in one frame so the strip
			// overlays the scroll content; only the non-OEM branch adds a bottom toolbar and calls
			// onLabTextViewInit.
			if (!AppManager.getInstance().isOemMode()) {
				theFrameLayout = new FrameLayout(mContext);
				FrameLayout.LayoutParams LP_Scroll = new FrameLayout.LayoutParams(-1, -1);
				theFrameLayout.addView(mPullToRefreshScrollView, LP_Scroll);
				mShowLayout.addView(theFrameLayout, this.mLP_Scroll);
				
				mTheFloatLayout = new RelativeLayout(mContext);
				this.mTheFloatLayout.setVisibility(View.GONE);
				RelativeLayout.LayoutParams LP_Toplayout = new RelativeLayout.LayoutParams(-1, HQGG_TOPBAR_HEIGHT);
				theFrameLayout.addView(this.mTheFloatLayout, LP_Toplayout);
				
				SetShowView(mShowLayout);
				mScrollayout.addView(mlayout);
				mScrollayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
				onLabTextViewInit();
				
				//底部工具栏
				
				if (this.mbNewBottomToolStyle) {
					this.mToolBarEx = new ToolBarView(context);
					View theShowView = this.mToolBarEx.createToolView(this.mszNewBottomToolParam);
					this.mToolBarEx.setMessageListener(new MessageListener() {

						@Override
						public void onMessage(String msgType, String szParam) {
							ProcessToolBarMsg(msgType, szParam);
						}
					});
					theShowView.setId(UIHQVIEW_BOTTOMTOOL);
					// Both toolbar variants get the same id, so the index bar can be placed above
					// whichever one exists.
					this.mLP_ZsBar.addRule(RelativeLayout.ABOVE, theShowView.getId());
					this.mToolBarEx.setStockInfo(mTdxGgxx.mszZqdm, mTdxGgxx.mszZqmc, mTdxGgxx.mSetCode);
					mShowLayout.addView(theShowView, this.mLP_GgToolbar);
					// The event is keyed by the security name, the same key tdxActivity uses for
					// the primary event and ExitView removes.
					this.mEvent = EventManager2.getInstance().getEvent(0, mTdxGgxx.mszZqmc);
				} else {
					this.mToolBarOld = new QuickTradeMenu(context, UIHqGgView.this, theHandler);
					mToolBarOld.GetShowView().setId(UIHQVIEW_BOTTOMTOOL);
					this.mToolBarOld.setItemHeight(HQGG_TOOLBAR_HEIGHT);
					this.mLP_ZsBar.addRule(RelativeLayout.ABOVE, this.mToolBarOld.GetShowView().getId());
					mShowLayout.addView(this.mToolBarOld.GetShowView(), this.mLP_GgToolbar);
				}
				
				// The content is built a few milliseconds later on the app handler so InitView can
				// return the shell at once; tdxActivity also calls iniViewtLater, and the flag
				// keeps it to one build.
				final Handler theComHandler = AppManager.getInstance().getHandler();
				theComHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						iniViewtLater();
					}
				}, 5);
				
			} else {//如果是OEM定制
				theFrameLayout = new FrameLayout(mContext);
				FrameLayout.LayoutParams LP_Scroll = new FrameLayout.LayoutParams(-1, -1);
				theFrameLayout.addView(mPullToRefreshScrollView, LP_Scroll);
				mShowLayout.addView(theFrameLayout, this.mLP_Scroll);
				
				mTheFloatLayout = new RelativeLayout(mContext);
				this.mTheFloatLayout.setVisibility(View.GONE);
				RelativeLayout.LayoutParams LP_Toplayout = new RelativeLayout.LayoutParams(-1, HQGG_TOPBAR_HEIGHT);
				theFrameLayout.addView(this.mTheFloatLayout,LP_Toplayout);
				
				SetShowView(mShowLayout);
				mScrollayout.addView(mlayout);
				mScrollayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
				final Handler theComHandler = AppManager.getInstance().getHandler();
				theComHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						iniViewtLater();
					}
				}, 5);
			}
			
		return mShowLayout;
	}
	
	/**
	 * Maps string messages from the new toolbar: a trade pop-up opening ("1") or closing sends the
	 * same ids that onNotify handles to attach or detach the price listener; the other two types
	 * go to the chart and index-bar handlers.
	 */
	private void ProcessToolBarMsg(String msgType, String szParam) {
		if (msgType == null || msgType.isEmpty()) {
			return;
		}
		if (msgType.equals("JyWtPoupuWinStateChanged")) {
			if (szParam != null && szParam.equals("1")) {
				this.SendNotify(1342177437, 0, 0, 0);
			} else {
				this.SendNotify(1342177439, 0, 0, 0);
			}
		}else if (msgType.contentEquals("FXTCMFB")) {
			ProcessFxtCmfb();
		}else if (msgType.contentEquals("ShowHideZs")) {
			ProcessShowHideZs(szParam);
		}
	}
	
	/**
	 * A parseable JSON parameter is forwarded to the index bar with its "index" value (0 when
	 * absent); text that is not JSON hides the index bar's pop-up.
	 */
	private void ProcessShowHideZs(String szParam) {
		if (szParam == null || this.mZsToolView == null) {
			return;
		}
		
		JSONObject jsObjZsInfo = null;
		try {
			jsObjZsInfo = new JSONObject(szParam);
		}catch (Exception e) {
			
		}
		if (jsObjZsInfo != null) {
			this.mZsToolView.ProcessZsClick(jsObjZsInfo.optInt("index", 0), jsObjZsInfo);
		} else {
			
			this.mZsToolView.HideZsToolView();
		}
	}
	
	/**
	 * The chip-distribution display needs the chart control; without one a toast is shown instead.
	 */
	private void ProcessFxtCmfb() {
		if(this.mHqfxtArea != null)
			this.mHqfxtArea.SetShowFxtCmfb(true);
		else {
			String msg = "请在K线界面使用该功能";
			AppManager.getInstance().ToastTs(msg);
		}
	}
	
	/**
	 * Sums the bottom rows that overlay the scroll view: with index bar 90 and toolbar 150 the
	 * margin is 240. OEM mode has neither row, so it stays 0.
	 */
	private int GetScrollBottomMargin() {
		int nBottomMargin = 0;
		if (AppManager.getInstance().isOemMode()) {
			nBottomMargin = 0;
		} else {
			if (this.mbShowZsBar) 
				nBottomMargin += HQGG_ZSBAR_HEIGHT;
			
			if (this.IsHasHqggToolBar())
				nBottomMargin += HQGG_TOOLBAR_HEIGHT;
		}
		return nBottomMargin;
	}
	
	/**
	 * Builds the deferred layout once and then hands the current security to whichever toolbar
	 * exists, since the toolbar was created before the layout.
	 */
	public void iniViewtLater() {
		if (!mbInitCtolFlag) {
			mbInitCtolFlag = true;
			initLayout(mContext);
			if (this.mTdxGgxx != null) {
				if (this.mToolBarEx != null) {
					this.mToolBarEx.setStockInfo(this.mTdxGgxx.mszZqdm, this.mTdxGgxx.mszZqmc, this.mTdxGgxx.mSetCode);
				}
				if (this.mToolBarOld != null) {
					this.mToolBarOld.setStockCode(this.mTdxGgxx.mszZqdm, this.mTdxGgxx.mSetCode);
				}
			}
		}

	}
		
	/**
	 * Fills the scroll column in order: summary area, A/H bar, optional tip bar, extra slot, zone
	 * 0, delay text, then the remaining zones. Zone 0 has a fixed height and the others wrap their
	 * content. It needs the column and zone array from InitView.
	 */
	private void initLayout(Context context) {
		
		// Index mode (OEM or USEZSHQGGMODE) uses the fixed HQGG_ZSRCTOP_HEIGHT; notify 268488778
		// can later add extra height to it.
		if (!AppManager.getInstance().isOemMode() && AppManager.getInstance().getFrameIntConfig("USEZSHQGGMODE", 0) == 0) {
			this.mLP_TopLayout = new LinearLayout.LayoutParams(-1, HQGG_RCTOP_HEIGHT);
		} else {
			this.mLP_TopLayout = new LinearLayout.LayoutParams(-1, HQGG_ZSRCTOP_HEIGHT);
		}
		mTopLayout = new LinearLayout(context);
		mTopLayout.setOrientation(LinearLayout.VERTICAL);
		mTopLayout.setId(5);
		mTopLayout.setBackgroundColor(ThemeManager.getInstance().getHq1Color("BackColor"));
		mlayout.addView(mTopLayout, this.mLP_TopLayout);
		
		//A B股
		mAHBarInfoLayout = new LinearLayout(context);
		mAHBarInfoLayout.setBackgroundColor(ThemeManager.getInstance().getColorInDomain("GGAH", "BackColor"));
		mlayout.addView(mAHBarInfoLayout);
		
		// The tip bar exists only when GGDSTX is 1; the quote reply asks it for a new tip.
		if (AppManager.getInstance().getHqIntConfig("GGDSTX", 0) == 1) {
			this.mGgTipBar = new GgTipView(context);
			mGgTipBar.initViews();
			LinearLayout.LayoutParams LP_GgTip = new LinearLayout.LayoutParams(-1, AppManager.getInstance().toScaledPixel(35));
			mlayout.addView(mGgTipBar.GetShowView(), LP_GgTip);
		}
		
		// The extra slot starts at height 0; SetExtraSubView gives it height when a host view
		// arrives.
		this.mLP_ExtraView = new LinearLayout.LayoutParams(-1, 0);
		
		mlayout.addView(this.mExtraLayout, this.mLP_ExtraView);
		for (int i = 0; i < this.UIHQGG_RCNUM; i++) {
			mRcZoneArray[i] = new RcZone(context);
			if (i == 0) {
				LinearLayout.LayoutParams LP_A = new LinearLayout.LayoutParams(-1, HQGG_RCGGFX_HEIGHT);
				mlayout.addView(mRcZoneArray[i].GetShowView(), LP_A);
				
				// The delay text row starts at height 0 and hidden; HqyDelaySm gives it a height
				// when there is text to show.
				LinearLayout.LayoutParams LP_HkYsLayout = new LinearLayout.LayoutParams(-1, (int)(0 * AppManager.getInstance().getScaleX()));
				mHkYsTextView.setBackgroundDisabled(true);
				mHkYsTextView.setTextColor(ThemeManager.getInstance().getGgkColor("TxtColor"));
				mHkYsTextView.setGravity(Gravity.CENTER);
				mHkYsTextView.setTextSize(AppManager.getInstance().scaleFontSize52(33));
				mHkYsTextView.setText(AppManager.getInstance().convertToTraditional(""));
				mHkYsTextView.setVisibility(View.GONE);
				mlayout.addView(mHkYsTextView, LP_HkYsLayout);
			} else {
				LinearLayout.LayoutParams LP_C = new LinearLayout.LayoutParams(-1, -2);

				LinearLayout.LayoutParams LP_B = new LinearLayout.LayoutParams(-1, -2);
				mlayout.addView(mRcZoneArray[i].GetShowView(), LP_B);
			}
		}

		// Controls are created after every zone exists because initControl puts label bars into
		// the zone headers and selecting a label fills zone content.
		initControl(context);
		
		if (mbShowZsBar) {
			// The index bar toggles between its own height and a 242-scaled-pixel pop-up height;
			// the listener resizes its row and tells the new toolbar whether the pop-up is open.
			final int nZsPopHeight = AppManager.getInstance().toScaledPixel(242);
			this.mZsToolView = new ZsToolSwitcher(this.mHandler, context, this.mbNewBottomToolStyle ? false:true);
			this.mZsToolView.SetID(32769);
			this.mZsToolView.SetZsBarHeight(this.HQGG_ZSBAR_HEIGHT, nZsPopHeight - this.HQGG_ZSBAR_HEIGHT);
			this.mZsToolView.setOnZsBtnClickListener(new ZsBtnClickListener() {
				
				@Override
				public void onZsBtnClick(boolean bShowPop) {
					if (bShowPop) {
						mLP_ZsBar.height = nZsPopHeight;
					} else {
						mLP_ZsBar.height = HQGG_ZSBAR_HEIGHT;
					}
					
					mShowLayout.requestLayout();
					if (mToolBarEx != null) {
						mToolBarEx.dispatchMessage("ShowHideZs", ""+bShowPop);
					}
				}
			});
			
			mZsToolView.setOnDataRefreshListener(new DataRefreshListener() {

				@Override
				public void onRefresh(JSONObject zsInfo) {
					if (mToolBarEx != null) {
						mToolBarEx.dispatchMessage("RefZsData", zsInfo == null ? "" : zsInfo.toString());
					}
				}
			});
			mShowLayout.addView(mZsToolView.GetShowView(), mLP_ZsBar);

		}

	}
	
	/**
	 * Returns the index of the first entry equal to strDes, or -1 for a null or empty list or no
	 * match.
	 */
	private int  GetDesIndex(ArrayList<String> theList,String strDes){
		if(theList == null || theList.size() == 0)
			return -1;
		
		for(int i = 0 ; i < theList.size();i++){
			if(theList.get(i).equals(strDes))
				return i;
		}
		return -1;
	}
	
	/**
	 * Restores the last zone-0 pick: first by re-opening it from the pop-up menu, then by
	 * selecting a tab with the same name, otherwise the first tab. With no saved pick, or a saved
	 * menu missing from this config, the first tab is selected.
	 */
	public void AutoResetFxtLab(){
		if (mFxtLab == null || this.mBreedLabelCfg == null) {
			return;
		}
		if(mFxChooseLabelInfo == null){
			mFxtLab.selectFirst();	
		}else{
			MenuItem theLbMenu = mBreedLabelCfg.findMenuByName(mFxChooseLabelInfo.nodeName, mFxChooseLabelInfo.menuName);
			if (theLbMenu != null) {
				if(!ResetFxtLabFromPop(theLbMenu)){
					if(mFxtLab.containsItem(mFxChooseLabelInfo.menuName))
						mFxtLab.selectItem(mFxChooseLabelInfo.menuName);
					else
						mFxtLab.selectFirst();
				}
			}else
				mFxtLab.selectFirst();
		}
	}
	
	/**
	 * Only for picks made from the pop-up. If the saved name is still in node 0's pop-up list, the
	 * pop-up flag is set and the content reopened, unless the flag already shows that name. It
	 * returns true in both cases, meaning the pick was handled and no tab should be selected.
	 */
	private boolean ResetFxtLabFromPop(MenuItem theLbMenu){
		if (theLbMenu == null || mFxChooseLabelInfo == null) {
			return false;
		}
		if(mFxChooseLabelInfo.popFlag && mBreedLabelCfg.nodes != null ){
			ArrayList<String> listPopMenuName = mBreedLabelCfg.nodes.get(0).getNamesByExactShowType(2);
			if(listPopMenuName != null){
				String szFlagName = mFxtLab.getPopMenuFlagName();
				int nIndex = GetDesIndex(listPopMenuName, mFxChooseLabelInfo.menuName);
				if(-1 < nIndex){
					if(!szFlagName.equals(mFxChooseLabelInfo.menuName)){
						mFxtLab.setPopMenuFlagName(mFxChooseLabelInfo.menuName);
						onProcessLBClick(mFxChooseLabelInfo.zoneNo, mFxChooseLabelInfo.nodeName, theLbMenu, false);
					}
					return true;
				}
				
			}
		}
		return false;
	}
	
	//点击下拉的时候记录当前操作的标签选项，用于自动跳转
	private void SetFxChooseLabelInfo(int nNo, String szNodeName, String szMenuName, boolean bInit, boolean bPop)
	{
		if(bInit)
			return;
		mFxChooseLabelInfo = new ChooseLabelInfo(nNo, szNodeName, szMenuName, bInit, bPop);
	}
	
	
	/**
	 * Expects a loaded config with at least one node, since node 0 is read for the chart label bar
	 * before anything else.
	 */
	protected void initControl(Context context) {
		
		// A screen opened from a web page first tells native code the current security from the
		// bundle strings.
		if (mbFromWeb) {
			tdxParam param = new tdxParam();
			param.setTdxParam(0, 3, mszSetCode);

			param.setTdxParam(1, 3, mszCode);
			param.setTdxParam(2, 3, mszHz);
			param.setTdxParam(3, 3, mszName);
			OnViewNotify(JAMSG_SETCURSTK, param);
		}

		//初始化分析图标签
		mFxtLab = new LabelTabBar(context, this);
		mFxtLab.setBackColor(ThemeManager.getInstance().getGgBarColor("BtnbackColor"));
		mFxtLab.setTextColors(ThemeManager.getInstance().getGgBarColor("BtnTxtColor_Sel"), ThemeManager.getInstance().getGgBarColor("BtnTxtColor"));
		mFxtLab.setImageLabels("gg_lab_left", "gg_lab_sel", "gg_lab_unsel", "gg_lab_right");
		ArrayList<String> theListFxtMenuName = mBreedLabelCfg.nodes.get(0).getNamesByShowType(1);
		ArrayList<String> theListFxtMenuAction = mBreedLabelCfg.nodes.get(0).getActionsByShowType(1);
		mFxtLab.setItems(theListFxtMenuName);
		// The pop-up trigger is placed at the position of the LAB_POPMENU action among the visible
		// items, or -1 when there is none.
		mFxtLab.setPopMenuFlagNo(GetDesIndex(theListFxtMenuAction, "LAB_POPMENU"));
		mMapLBInfo.put(mBreedLabelCfg.nodes.get(0).nodeName, mFxtLab);
		mFxtLab.InitView(mHandler, context);
		mFxtLab.setNodeName(mBreedLabelCfg.nodes.get(0).nodeName);
		// A tab pick records the choice, shows the matching chart content, passes the menu name to
		// the event callback, and scrolls back to the zone if it was pinned.
		mFxtLab.setListener(new LabelTabListener() {
			@Override
			public void onItemSelected(int nNo, String szNodeName, String szMenuName, boolean bInit) {
				MenuItem theLbMenu = mBreedLabelCfg.findMenuByName(szNodeName, szMenuName);
				if (theLbMenu != null) {
					SetFxChooseLabelInfo(nNo, szNodeName, szMenuName, bInit, false);
					onProcessLBClick(nNo, szNodeName, theLbMenu, bInit);
					fenshiCallBack( szMenuName);
					if(mRcZoneArray[nNo] != null)
						mRcZoneArray[nNo].scrollToZone();
				}
			}

			// Opens a list of node 0's pop-up items (show type 2) sized to the space from the tab
			// bar down to the screen bottom.
			@Override
			public void onPopMenuClick() {
				ArrayList<String> theListMenuName = mBreedLabelCfg.nodes.get(0).getNamesByExactShowType(2);
				if(theListMenuName == null || theListMenuName.size() == 0)
					return;
				
				// The available height is the chart area plus the toolbar plus the index bar when
				// shown; each item gets that height less 3 scaled pixels divided by the item
				// count, capped at 55 scaled pixels. For example 1300 px for 8 items gives about
				// 162, so a cap of 82 applies.
				int nPopHeight = GetFxAreaHeight() + mLP_GgToolbar.height;
				if (mbShowZsBar) {
					nPopHeight = nPopHeight + HQGG_ZSBAR_HEIGHT;
				}
				
				int nItemHeight = MIN((nPopHeight - AppManager.getInstance().toScaledPixel(3))/theListMenuName.size(), AppManager.getInstance().toScaledPixel(55));
				
				final PopupListWindow popupWindow = new PopupListWindow(mContext, nItemHeight,false);
				popupWindow.setItems(theListMenuName);
				popupWindow.setNodeName(mBreedLabelCfg.nodes.get(0).nodeName);
				popupWindow.setWidth((int)(AppManager.getInstance().GetWidth()*0.25));
				popupWindow.setHeight(theListMenuName.size()* nItemHeight + AppManager.getInstance().toScaledPixel(5));
				// The x offset of one screen width pushes the pop-up toward the right edge of the
				// tab bar.
				popupWindow.showAsDropDown(
						mFxtLab.GetShowView(),
						AppManager.getInstance().GetWidth(), 0);
				popupWindow.setListener(new OptionListener() {
							@Override
							public void onClick(View arg0) {
							}

							@Override
							public void onItemSelected(int nNo, String szNodeName, String szMenuName) {
								MenuItem theLbMenu = mBreedLabelCfg.findMenuByName(szNodeName, szMenuName);
								if (theLbMenu != null) {
									SetFxChooseLabelInfo(nNo, szNodeName, szMenuName, false, true);
									mFxtLab.setPopMenuFlagName(szMenuName);
									onProcessLBClick(nNo, szNodeName, theLbMenu, false);
									fenshiCallBack(szMenuName);
									if(mRcZoneArray[nNo] != null)
										mRcZoneArray[nNo].scrollToZone();
								}
							}

						});
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
					}
				});
			}

			@Override
			public View resolveView(int nNo, String szNodeName, String szMenuName, View theCacheView) {
				return null;
			}
		});
		
		// Builds one label bar per remaining node: node index+1 drives zone index+1. Each bar is
		// stored by node name so onProcessLBClick can find the zone number from a node name.
		if (this.mBreedLabelCfg != null) {
			for (int index = 0; index < UIHQGG_RCNUM - 1; index++) {
				mCwLab[index] = new LabelTabBar(context, this);
				mCwLab[index].setBackColor(ThemeManager.getInstance().getGgBarColor("BtnbackColor"));
				mCwLab[index].setTextColors(ThemeManager.getInstance().getGgBarColor("BtnTxtColor_Sel"), ThemeManager.getInstance().getGgBarColor("BtnTxtColor"));
				mCwLab[index].setImageLabels("gg_lab_left", "gg_lab_sel", "gg_lab_unsel", "gg_lab_right");
				ArrayList<String> theListMenuName = mBreedLabelCfg.nodes.get(index + 1).getNamesByShowType(1);
				
				this.mMapLBInfo.put(mBreedLabelCfg.nodes.get(index + 1).nodeName, mCwLab[index]);
				
				mCwLab[index].setItems(theListMenuName);
				mCwLab[index].InitView(mHandler, context);
				mCwLab[index].setZoneNo(index);
				mCwLab[index].setNodeName(mBreedLabelCfg.nodes.get(index + 1).nodeName);

				mCwLab[index].setBreedLabelCfg(mBreedLabelCfg);
				mCwLab[index].setListener(new LabelTabListener() {
					@Override
					public void onItemSelected(int nNo, String szNodeName,
							String szMenuName, boolean bInit) {
						MenuItem theLbMenu = mBreedLabelCfg
								.findMenuByName(szNodeName, szMenuName);
						if (theLbMenu != null) {
							onProcessLBClick(nNo, szNodeName, theLbMenu, bInit);
							if(!bInit){
								String szWebpage = theLbMenu.webpage; 
								String szOemAction = theLbMenu.oemAction; 
								// A user pick of a web page item forces the web view to exist,
								// since web views are otherwise created lazily.
								if (szOemAction == null && szWebpage != null && mTdxWebView[nNo] != null) {
									mTdxWebView[nNo].ForceCreateWebView();
								}
								
							}
						}
					}

					@Override
					public void onPopMenuClick() {
					}

					// Builds a second-level label bar for a menu item that has sub-items and puts
					// it in the zone's label row. A cached view is reused as is; a newly built bar
					// selects its first item, which loads that item's content. With no view, or
					// when the menu or node is unknown, the label row is hidden.
					@Override
					public View resolveView(int nNo, String szNodeName,
							String szMenuName, View theCacheView) {
						MenuItem theLbMenu = mBreedLabelCfg
								.findMenuByName(szNodeName, szMenuName);
						MenuNode theLbNodes = mBreedLabelCfg.findNode(szNodeName);
						View theView = null;
						if (theLbMenu != null && theLbNodes != null) {
							LabelTabBar theLabTextView = null;
							if (theCacheView == null) {
								theLabTextView = new LabelTabBar(mContext, UIHqGgView.this);
								theLabTextView.useAltColors();
								ArrayList<String> theListSecMenuName = theLbMenu
										.getNamesByShowType(1);
								
								mMapLBInfo.put(theLbMenu.name, theLabTextView);
								
								theLabTextView.setItems(theListSecMenuName);
								theLabTextView.InitView(mHandler, mContext);
								theLabTextView.setZoneNo(nNo);
								theLabTextView.setNodeName(theLbNodes.nodeName);
								theLabTextView.setListener(new LabelTabListener() {
									@Override
									public void onItemSelected(int nNo,
											String szNodeName,
											String szMenuName, boolean bInit) {
										MenuItem theLbMenu = mBreedLabelCfg
												.findMenuByName(
														szNodeName,
														szMenuName);
										if (theLbMenu != null) {
											onProcessLBClick(nNo,
													szNodeName, theLbMenu,
													bInit);
											if(!bInit){
												String szWebpage = theLbMenu.webpage; 
												String szOemAction = theLbMenu.oemAction; 
												if (szOemAction == null && szWebpage != null && mTdxWebView[nNo] != null) {
													mTdxWebView[nNo].ForceCreateWebView();
												}
											}
										}
									}

									@Override
									public void onPopMenuClick() {
									}

									@Override
									public View resolveView(int nNo,
											String szNodeName,
											String szMenuName, View theCacheView) {
										return null;
									}
								});
								theView = theLabTextView.GetShowView();
							} else {
								theView = theCacheView;
							}

							if (theView != null) {
								mRcZoneArray[nNo + 1].labelLayout
										.removeAllViews();
								mRcZoneArray[nNo + 1].labelLayout.addView(theView, mLP_TopCont);
								mRcZoneArray[nNo + 1].labelLayout.setVisibility(View.VISIBLE);
								if (theLabTextView != null) {
									theLabTextView.selectFirst();
								}
							} else {
								mRcZoneArray[nNo + 1].labelLayout.setVisibility(View.GONE);
							}
						} else {
							mRcZoneArray[nNo + 1].labelLayout.setVisibility(View.GONE);
						}
						return theView;
					}

				});
                 
				// A zone whose node has a single item hides its header; with no header view set it
				// also never pins.
				if(theListMenuName.size()>1){
					mRcZoneArray[index + 1].setHeaderView(mCwLab[index].GetShowView(), mLP_TopCont);
				}else{
					mRcZoneArray[index + 1].setHeaderVisibility(View.GONE);
				}
					
			}
			mRcZoneArray[0].setHeaderView(mFxtLab.GetShowView(), mLP_TopCont);

			LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(-1,
					-1);
			// Default mode gets the standard summary control plus the A/H bar; index mode gets the
			// summary control created with "CMobilePzxxZs" and no A/H bar.
			if (!AppManager.getInstance().isOemMode() && AppManager.getInstance().getFrameIntConfig("USEZSHQGGMODE", 0) == 0) {
				mHqGg = new PzxxCtrl(context);
				mHqGg.InitControl(mViewType +UIHQVIEW_HQGG, nNativeViewPtr,
						mHandler, context, UIHqGgView.this);
				mHqGg.setId(UIHQVIEW_HQGG);
				mHqGg.setLayoutParams(LP);
				mTopLayout.addView(mHqGg);
				
				mAHInfoBar = new CopperInfoBarCtrl(context);
				mAHInfoBar.InitControl(mViewType +UIHQVIEW_AHINFOBAR, nNativeViewPtr,
						mHandler, context, UIHqGgView.this);
				// The A/H bar starts at height 0; notify 268488789 supplies its real height.
				LinearLayout.LayoutParams LP_AHInfoBar = new LinearLayout.LayoutParams(-1,0);
				mAHInfoBar.setId(UIHQVIEW_AHINFOBAR);
				mAHInfoBar.setLayoutParams(LP_AHInfoBar);
				mAHInfoBar.updateCopperStock(mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode);
				this.mAHBarInfoLayout.addView(mAHInfoBar);
			} else {
				mHqGg = new PzxxCtrl(context,"CMobilePzxxZs");
				mHqGg.InitControl(mViewType +UIHQVIEW_HQGG, nNativeViewPtr,
						mHandler, context, UIHqGgView.this);
				mHqGg.setId(UIHQVIEW_HQGG);
				mHqGg.setLayoutParams(LP);
				mTopLayout.addView(mHqGg);
			}
			
			// Sends the security (code, name, market) to the summary control and to native code
			// once the controls exist.
			tdxParam param = null;
			int nMsgId = 0;	
			if (mTdxGgxx != null) {
				nMsgId = 268488757;
				param = new tdxParam();
				param.setTdxParam(0, 3,
						"" + mTdxGgxx.mszZqdm);
				param.setTdxParam(1, 3,
						"" + mTdxGgxx.mszZqmc);
				param.setTdxParam(2, 0,
						"" + mTdxGgxx.mSetCode);
			}
			if (param != null) {
				if (mHqGg != null) {
					mHqGg.OnCtrlNotify(nMsgId, param);
				}

				OnViewNotify(nMsgId, param);
			}

			// Runs last so every label bar and zone exists when the restored pick creates content.
			AutoResetFxtLab();
		}
		

	}

	@Override
	public int SetTopbarText() {
		if (!mbShowTopView) {
			return ResetUITopBar();
		}
		return super.SetTopbarText();
	}
	
	@Override
	public void setBundleData(Bundle data) {
		if (data != null) {
			mbFromWeb = data.getBoolean("fromweb");
			if (mbFromWeb) {
				mszSetCode = data.getString("param1");
				mszCode = data.getString("param2");
				mszHz = data.getString("param3");
				mszName = data.getString("name");

				mTdxGgxx = new StockInfo();
				try {
					mTdxGgxx.mSetCode = Integer.parseInt(mszSetCode);
				} catch (Exception e) {
					mTdxGgxx.mSetCode = 0;
				}
				mTdxGgxx.mszZqdm = mszCode;
				mTdxGgxx.mszZqmc = mszName;
			} else {
				mbFromWeb = data.getBoolean("fromwebv2");
				if (mbFromWeb) {
					mszSetCode = data.getString("ZQSETCODE");
					mszCode = data.getString("ZQCODE");
					mszHz = data.getString("param3");
					mszName = data.getString("ZQNAME");

					mTdxGgxx = new StockInfo();
					try {
						mTdxGgxx.mSetCode = Integer.parseInt(mszSetCode);
					} catch (Exception e) {
						mTdxGgxx.mSetCode = 0;
					}
					mTdxGgxx.mszZqdm = mszCode;
					mTdxGgxx.mszZqmc = mszName;
				}
			}
		}

	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
		case 1:
			if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0) {
				break;
			}
			return 0;
		// Update push for a security: the market code starts at -10 so a value that fails to parse
		// never matches. Only updates for the current security are dispatched, by operation name,
		// to the summary and intraday controls.
		case 268464173: {
			String szSetCode = param.getParamByNo(0);
			String szCode = param.getParamByNo(1);
			String szOperType = param.getParamByNo(2);
			if (szSetCode != null && szCode != null && szOperType != null) {
				int nSetCode = -10;
				try {
					nSetCode = Integer.parseInt(szSetCode);
				} catch (Exception e) {
					
				}
				if (nSetCode == mTdxGgxx.mSetCode && szCode.equals(mTdxGgxx.mszZqdm)) {
					if (szOperType.equals("CombHQUpdate")) {
						mHqGg.OnCtrlNotify(268464173, null);
						if (mHqfstArea != null) {
							mHqfstArea.ResetRefreshTimer();
						}
					} else if (szOperType.equals("ZSTUpdate")) {
						if (mHqfstArea != null) {
							mHqfstArea.refreshZst();
						}
					} else if (szOperType.equals("HQINFOUpdate")) {
						if (mHqfstArea != null) {
							mHqfstArea.refreshHqInfo();
						}
					} else if (szOperType.equals("TickUpdate")) {
						if (mHqfstArea != null) {
							mHqfstArea.refreshTick();
						}
					} else if (szOperType.equals("QueueUpdate") && mHqfstArea != null) {
						mHqfstArea.refreshQueue();
					}
				}
			}
		}
			break;
		case 268464174:
			if (mHqGg != null) {
				mHqGg.RefreshCtrl();
			}
			if (mHqfstArea != null) {
				mHqfstArea.RefreshCtrl();
			}
			if (this.mhqXxpk != null) {
				this.mhqXxpk.RefreshCtrl();
			}
			if (mHqfxtArea != null) {
				mHqfxtArea.RefreshCtrl();
			}
			break;
		case 268472322:
			// Repackages a pointer and a selection number into a handler message with fixed ids.
			if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0 && param.getParamTypeByNo(1) == 0) {
				int nPtr = Integer.parseInt(param.getParamByNo(0));
				int nSelNo = Integer.parseInt(param.getParamByNo(1));
				Message msg = new Message();
				msg.what = 1342177281;
				msg.arg1 = 788856832;
				msg.arg2 = 2;
				Bundle aData = new Bundle();
				aData.putInt("parantPtr", nPtr);
				aData.putInt("selno", nSelNo);
				msg.setData(aData);
				mHandler.sendMessage(msg);
			}
			break;
		// A ranking control reports its new height; it is resized and reinserted into its zone,
		// which is the reported slot plus one.
		case 268488763: {
			int nZone = Integer.parseInt(param.getParamByNo(0));
			int nHeight = Integer.parseInt(param.getParamByNo(1));
			mGgBkzsSubCtr[nZone].setTotalHeight(nHeight);
			mGgBkzsSubCtr[nZone].getLayoutParams().height = nHeight;
			mRcZoneArray[nZone + 1].contentLayout.removeAllViews();
			mRcZoneArray[nZone + 1].contentLayout.addView(mGgBkzsSubCtr[nZone]);
		}
			break;
		case 268488766:
			ShowCrossDate(param);
			break;
		case 268488767:
			ColosShowCrossDate();
			break;
		// The top area shrinks by the given amount; an open history panel is scrolled to its top
		// 100 ms later, after layout.
		case 268488771: {
			int nHeight = Integer.parseInt(param.getParamByNo(0));
			ResetRcHeight(nHeight);
			if (this.mHqfxtArea != null && this.mLP_HisZstBar.height > 0) {
				new Handler().postDelayed(new Runnable() {
			         @Override  
			         public void run() {  
			        	 mHqfxtArea.scrollToTop();
			         }  
			     }, 100); 
			}
		}
			break;
		// Opens a sector index: index and US-stock market types use target 1 and market 70, others
		// target 0 and market 1. OEM mode hands it to the host; with no click listener the view is
		// opened directly; otherwise the listener decides. An empty sector code does nothing.
		case 268488772: { //版块
			int nBelonghy = Integer.parseInt(param.getParamByNo(0));
			int nSetcode = Integer.parseInt(param.getParamByNo(1));
			//打开版块指数详情
			BreedConstTable nTdxBreedconst = new BreedConstTable();
			String strBkCode = nTdxBreedconst.getBkCode(nBelonghy, nSetcode);
			int nTarget = 0;
			int nBkSetcode = 1;
			if (MarketUtil.isIndexType(nSetcode) || MarketUtil.isUsStockType(nSetcode)) {
				nTarget = 1;
				nBkSetcode = 70;
			}
			if (strBkCode != null && strBkCode.length() > 0) {
				String strName = nTdxBreedconst.getName(nBelonghy, nSetcode);
				if (AppManager.getInstance().isOemMode() && mOemListener != null) {
					JsonMessage theCallBackMsg = new JsonMessage("BKZSSUB");
					theCallBackMsg.addStringParam(strName);
					theCallBackMsg.addStringParam(strBkCode);
					mOemListener.handleOemMessage(theCallBackMsg.getJson());
					break;
				}
				if (this.mClickBkggInfoListener == null) {
					final JSONObject theJson = new JSONObject();
					try {
						theJson.put("zqdm", strBkCode);
						theJson.put("ZQNAME", strName);
						theJson.put("setcode", nBkSetcode);
						theJson.put("target", nTarget);
						Bundle theData = new Bundle();
						theData.putString("ggbkparam", theJson.toString());
						AppManager.getInstance().openView(790888448, 2, theData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				this.mClickBkggInfoListener.onBkggClick(nBkSetcode, strBkCode, strName);
			}
		}
			break;
		// Quote reply as a JSON array by position: 0 market, 1 code, 2 name, 3 to 5 the values
		// stored in zjcj, zaf and qrsd, 6 toolbar flag bits, 7 industry number for the host. The
		// refresh indicator is closed first.
		case 268488773: {
			if (mPullToRefreshScrollView != null) {
				mPullToRefreshScrollView.onRefreshComplete();
			}
			
			String szJsonParam = param.getParamByNo(1);
			try {
				JSONArray theJsonInfo = new JSONArray(szJsonParam);
				final int nSetCode = theJsonInfo.optInt(0); 
				final String szCode = theJsonInfo.optString(1);
				final String szName = theJsonInfo.optString(2);
				final String szZjcj = theJsonInfo.optString(3);
				final String szZaf = theJsonInfo.optString(4);
				final String szQrsd = theJsonInfo.optString(5);
				int nFlag = theJsonInfo.optInt(6, 0);
				int nBelongHy = theJsonInfo.optInt(7, 0);
				ProcessHqggFlag(nFlag);
				
				if (!AppManager.getInstance().isModeOne()) {
					if (szCode.equals(mCurTdxGgxx.mszZqdm)) {
						mTdxGgxx.mszZqmc = szName;
						mszName = szName;
					}
					// When the reply reports market 71 or 31 and that differs from the current
					// non-negative market, the security moves: a watchlist entry is re-added under
					// the new market and the chart areas are re-pointed and refreshed.
					if (nSetCode == 71 || nSetCode == 31) {
						if (mTdxGgxx.mSetCode != nSetCode && mTdxGgxx.mSetCode >= 0) {
							if (ZdyFxtSettings.getInstance().isInZxg(mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode)) {
								ZdyFxtSettings.getInstance().removeZxg(mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode);
								ZdyFxtSettings.getInstance().addZxgLocal(mTdxGgxx.mszZqdm, nSetCode);
							}
							
							mTdxGgxx.mSetCode = nSetCode;
							if (mHqfstArea != null) {
								mHqfstArea.SetZqInfo(mTdxGgxx.mSetCode, mTdxGgxx.mszZqdm, mTdxGgxx.mszZqmc);
								mHqfstArea.onHqRefresh();
							}
							if (mHqfxtArea != null) {
								mHqfxtArea.SetZqInfo(mTdxGgxx.mSetCode, mTdxGgxx.mszZqdm, mTdxGgxx.mszZqmc);
								mHqfxtArea.onHqRefresh();
							}
						}
					}
				}
				
				if (szCode.equals(mCurTdxGgxx.mszZqdm)) {
					mTdxGgxx.mszZqmc = szName;
					// A negative market means it was unknown; the first matching reply fills it
					// in, reselects every zone's first tab, tells native code, and refreshes web
					// views and host custom views for the resolved market.
					if (mCurTdxGgxx.mSetCode < 0) {
						mCurTdxGgxx.mSetCode = nSetCode;
						mTdxGgxx.mSetCode = nSetCode;
						int index;
						for (index = 0; index < UIHQGG_RCNUM - 1; index++) {
							mCwLab[index].selectFirst();
						}
						
						tdxParam setCodeParam = new tdxParam();
						setCodeParam.setTdxParam(0, 0, "" + mTdxGgxx.mSetCode);
						OnViewNotify(JAMSG_RESETSETCODE, setCodeParam);
						
						
						for (index = 0; index < UIHQGG_RCNUM - 1; index++) {
							if (mTdxWebView[index] != null) {
								mTdxWebView[index].Refresh();
							}
						}
						
						if (UIHqGgView.this.mHqggZdyViewListener != null){
							Iterator<String> iter = this.mMapZdyViews.keySet().iterator();
							while (iter.hasNext()) {
								final String szOemAction = iter.next();
								final View theZdyView = this.mMapZdyViews.get(szOemAction);
								 
								final JsonMessage theMsg = new JsonMessage("RESETHQGGNODESVIEWINFO");
								theMsg.addStringParam(szOemAction);
								theMsg.addIntParam(mTdxGgxx.mSetCode);
								theMsg.addStringParam(mTdxGgxx.mszZqdm);
								theMsg.addStringParam(mTdxGgxx.mszZqmc);
								UIHqGgView.this.mHqggZdyViewListener.createZdyView(theZdyView, theMsg.getJson());

							}
						}
					}
					
					mTdxGgxx.zjcj = szZjcj;
					mTdxGgxx.zaf = szZaf;
					mTdxGgxx.qrsd = szQrsd;
					// OEM mode reports the fresh quote to the host; otherwise the title is rebuilt
					// here.
					if (AppManager.getInstance().isOemMode()) {
						JsonMessage theCallBackMsg = new JsonMessage("ggviewhq");
						theCallBackMsg.addIntParam(nSetCode);
						theCallBackMsg.addStringParam(szCode);
						theCallBackMsg.addStringParam(szName);
						theCallBackMsg.addStringParam(szZjcj);
						theCallBackMsg.addStringParam(szZaf);
						theCallBackMsg.addStringParam(szQrsd);
						theCallBackMsg.addIntParam(nBelongHy);
						if (mOemListener != null) {
							mOemListener.handleOemMessage(theCallBackMsg.getJson());
						}

					} else {
						ResetUITopBar();
					}
					if (this.mAHInfoBar != null) {
						this.mAHInfoBar.updateCopperStock(this.mTdxGgxx.mszZqdm, this.mTdxGgxx.mSetCode);
						// The same price value is passed twice to the A/H bar.
						this.mAHInfoBar.updateCopperPrices(this.mTdxGgxx.mszZqdm, this.mTdxGgxx.mSetCode, this.mTdxGgxx.zjcj, this.mTdxGgxx.zjcj);
					}
					//更新股票提示
					if (this.mGgTipBar != null) {
						mGgTipBar.requestTip(this.mTdxGgxx.mSetCode, this.mTdxGgxx.mszZqdm);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;
		// In index mode, flag 1 grows the top area by the given extra height; any other flag
		// restores the base height.
		case 268488778: {
			int nFlag = Integer.parseInt(param.getParamByNo(0));
			int nExtHeight = Integer.parseInt(param.getParamByNo(1));
			if (nFlag == 1) {
				this.mLP_TopLayout.height = HQGG_ZSRCTOP_HEIGHT + nExtHeight;
			} else {
				this.mLP_TopLayout.height = HQGG_ZSRCTOP_HEIGHT;
			}
			this.mlayout.requestLayout();
		} break;
		
		// Opens the association dialog for the current security; a module chosen there is passed
		// to the click listener.
		case 268488784: {	
			if (mTdxGgxx == null) {
				return 0;
			}
			
			HqggGlDialog webDialog = new HqggGlDialog(mContext);
			webDialog.SetZqInfo(this.mTdxGgxx.mSetCode, this.mTdxGgxx.mszZqdm, this.mTdxGgxx.mszZqmc);
			webDialog.SetOnOpenModuleListener(new HqggGlDialog.OpenModuleListener() {
				
				@Override
				public void openModule(int nsetcode, String strCode, String strName) {
					if (mClickBkggInfoListener != null) {
						mClickBkggInfoListener.onBkggClick(nsetcode, strCode, strName);
					}
					
				}
			});
			webDialog.showDialog();
			AppManager.getInstance().getRootView().SetClientOperInfo("GGGLBK", "GGGLBK", "", CommandConstants.cmd, "", "");
		} break;
		
		case 268488785:
			SetScrollFlag(param);
			break;
		case 268488788:
			SetPzxxDate(param);
			break;
		// Stores the A/H bar height and re-applies the last top shrink so the chart zone subtracts
		// the new bar height.
		case 268488789: { 
				if (this.mAHInfoBar != null) {
					this.mRcAhInfoHeight = Integer.parseInt(param.getParamByNo(0));
					this.mAHInfoBar.getLayoutParams().height = this.mRcAhInfoHeight;					
					this.ResetRcHeight(mRcTopDelHeight);
				}
			} 
			break;
		case 268488790: {
			int nsetcode = Integer.parseInt(param.getParamByNo(0));
			String strCode = param.getParamByNo(1);
			String strName = param.getParamByNo(2);
			
			if (mClickBkggInfoListener != null) {
				mClickBkggInfoListener.onBkggClick(nsetcode, strCode, strName);
			}
		} break;
		
		case 268492815: {
			//打开报价
			int nSetCodeParam = Integer.parseInt(param.getParamByNo(0));
			String strCodeParam = param.getParamByNo(1);
			String strNameParam = param.getParamByNo(2);
			
			if (mClickBkggInfoListener != null) {
				mClickBkggInfoListener.onBkggClick(nSetCodeParam, strCodeParam, strNameParam);
			}
		} break;
		
		// Web-page message: parameter 1 holds JSON whose MSGTYPE picks the action and whose PARAM0
		// is itself a JSON string. A parse failure is printed and ignored.
		case 268496899: {	
			String szJsParam = param.getParamByNo(1);
			try {
				JSONObject theJsonObj = new JSONObject(szJsParam);
				String szMsgType = theJsonObj.getString("MSGTYPE");
				if (szMsgType.equals("GGWTJY")) {
					String theParam = theJsonObj.optString("PARAM0");
					JSONObject theJsonParam = new JSONObject(theParam);
					String szPrice = theJsonParam.optString("ZQPRICE");
					if (mToolBarOld != null) {
						mToolBarOld.updatePrice(szPrice);
					}
				} else if(szMsgType.equals("SETDJZQXX")) {
					SetDjZqInfo(theJsonObj);
				}
				else if(szMsgType.equals("XZDRFSTDAY")) {
					SetXzDrFstDay(theJsonObj);
				}
				else if(szMsgType.equals("HQHKXW")) {
					CallHkXw(theJsonObj);
				}
				else if(szMsgType.equals("FXTQXBD")) {
					CallQxbd(theJsonObj);
				}else if(szMsgType.equals("FXTSETZB")) {
					SetGgfxZb(theJsonObj);
				}else if(szMsgType.equals("ZSTSETZB")) {
					SetGgfxZb(theJsonObj);
				}else if (szMsgType.equals("HIDEXXPK")) {
					String theParam = theJsonObj.optString("PARAM0");
					JSONObject theJsonParam = new JSONObject(theParam);
					boolean hide = theJsonParam.optInt("HIDE", 0) == 0 ? false:true;
					if (mHqfstArea != null) {
						mHqfstArea.setHidden(hide);
					}
				} else if (szMsgType.equals("L2GGFXSTYLE")) {
					String theParam = theJsonObj.optString("PARAM0");
					JSONObject theJsonParam = new JSONObject(theParam);
					int nStyle = theJsonParam.optInt("STYLE", 0);
					ProcessFxStyle(nStyle);
				} else if (szMsgType.equals("HISZST")) {
					String theParam = theJsonObj.optString("PARAM0");
					JSONObject theJsonParam = new JSONObject(theParam);
					ProcessHisZst(theJsonParam);
				} else if (szMsgType.equals("SWITCHHISZST")) {
					String theParam = theJsonObj.optString("PARAM0");
					JSONObject theJsonParam = new JSONObject(theParam);
					int nGoTo = theJsonParam.optInt("GOTO", 0);
					if (this.mHqfxtArea != null) {
						this.mHqfxtArea.goTo(nGoTo);
					}
				} else if (szMsgType.equals("REFRESHHISZST")) {
					String theParam = theJsonObj.optString("PARAM0");
					JSONObject theJsonParam = new JSONObject(theParam);
					// The delay is 0, so the history refresh runs on the next turn of the handler,
					// and only while the panel is open.
					theJsonParam.optInt("DONOW", 0);
					int nTime = 0;
					new Handler().postDelayed(new Runnable() {
				         @Override  
				         public void run() {  
				        	if (mHistoryZst != null && mLP_HisZstBar.height > 0) {
								mHistoryZst.CtrlRefresh();
							}
				         }  
				     }, nTime);  
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		// Bottom toolbar selection with two parameters: id 1 passes the watchlist state on; ids 4,
		// 5 and 6 go to native code as JAMSG_MRWT, JAMSG_MCWT and JAMSG_WTCD, or in OEM mode to
		// the host as MRWT, MCWT and CDWT. Unexpected shapes return 0 without reaching the base
		// class.
		case 1342177363://底部工具栏选择
			if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0) {
				int nId = Integer.parseInt(param.getParamByNo(0));
				switch (nId) {
				case 1: {
					int nOpStat = Integer.parseInt(param.getParamByNo(1));
					tdxParam aParam = new tdxParam();
					aParam.setTdxParam(0, 0, ""
							+ nOpStat);
					OnViewNotify(JAMSG_OPZXG, aParam);
				} break;
				case 3: {						
					OpenDialog(0, "提示", "尚未添加功能", null, "取消");
				} break;
				case 4: {
					if (!AppManager.getInstance().isOemMode()) {
						OnViewNotify(JAMSG_MRWT, null);
					} else {
						if (mOemListener != null) {
							JsonMessage theCallBackMsg = new JsonMessage("MRWT");
							theCallBackMsg.addStringParam(mTdxGgxx.mszZqdm);
							theCallBackMsg.addIntParam(mTdxGgxx.mSetCode);
							mOemListener.handleOemMessage(theCallBackMsg.getJson());
						}
					}
				} break;
				case 5: {
					if (!AppManager.getInstance().isOemMode()) {
						OnViewNotify(JAMSG_MCWT, null);
					} else {
						if (mOemListener != null) {
							JsonMessage theCallBackMsg = new JsonMessage("MCWT");
							theCallBackMsg.addStringParam(mTdxGgxx.mszZqdm);
							theCallBackMsg.addIntParam(mTdxGgxx.mSetCode);
							mOemListener.handleOemMessage(theCallBackMsg.getJson());
						}
					}
				} break;
				case 6: {
					if (!AppManager.getInstance().isOemMode()) {
						OnViewNotify(JAMSG_WTCD, null);
					} else {
						if (mOemListener != null) {
							JsonMessage theCallBackMsg = new JsonMessage("CDWT");
							mOemListener.handleOemMessage(theCallBackMsg.getJson());
						}
					}
				} break;
			
				default:
					break;
				}
				break;
			}
			return 0;
		// A positive count shows the detail panel at 80% of the chart zone height (1105 gives
		// 884); zero hides it.
		case 1342177397: {
			int num = Integer.parseInt(param.getParamByNo(0));
			if (num > 0) {
				this.mhqXxpk.getLayoutParams().height = (int)(this.HQGG_RCGGFX_HEIGHT * 0.8);
			} else {
				this.mhqXxpk.getLayoutParams().height = 0;
			}
			this.mlayout.requestLayout();
		}
			break;
		// A trade pop-up opened: the scroll view brings the chart zone to the top (offset 0 in the
		// expanded style) and price taps in the intraday area are forwarded to the toolbars.
		// Without an intraday control it returns -1.
		case 1342177437:
			if(mbLevel2Flag && this.mLevel2HqggFxStyle == 1){
				mScrollayout.smoothScrollTo(0, 0);
			} else {
				if (this.mLP_TopLayout != null) {
					mScrollayout.smoothScrollTo(0, this.mLP_TopLayout.height);
				} else {
					mScrollayout.smoothScrollTo(0, HQGG_RCTOP_HEIGHT);
				}
			}
			
			if (this.mHqfstArea == null) {
				return -1;
			}
			this.mHqfstArea.setZqInfoListener(new ZqInfoListener() {
				
				@Override
				public void onPriceChanged(String szPrice, String szZQDIR) {
					if (mToolBarEx != null) {
						JSONObject theJson = new JSONObject();
						try {
							theJson.put("Price", szPrice);
							mToolBarEx.dispatchMessage("ClickPrice", theJson.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}					
					}
					if (mToolBarOld != null) {
						mToolBarOld.updatePrice(szPrice);
					}
					
				}
			});
			
			break;
		// The trade pop-up closed, so price taps stop being forwarded.
		case 1342177439:
			if (this.mHqfstArea == null) {
				return -1;
			}
			this.mHqfstArea.setZqInfoListener((ZqInfoListener)null);
			break;
		// After login the pending trade action reaches the old toolbar; in login mode > 0 it waits
		// one second and runs only if the view is still active.
		case 1342177442: { //登录
			int nLoginFlag = AppManager.getInstance().getFrameIntConfig("JYLOGINMODE", 0);
			final String szWtType = param.getParamByNo(1);
			if(nLoginFlag > 0){
				if(this.mToolBarOld != null)
					this.mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(mViewActivityFlag)
								mToolBarOld.dispatchTradeAction(szWtType);
						}
					}, 1000);
			}else{
				if(this.mToolBarOld != null)
					mToolBarOld.dispatchTradeAction(szWtType);
			}
			if (this.mToolBarEx != null) {
				mToolBarEx.dispatchMessage("LoginSuc", szWtType);
			}
		}
			break;
		default:
			break;
		}
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
	
	/**
	 * Reads ASSIT (default 2), TYPE and AC0..AC5 into an object keyed "0".."5", then opens the
	 * indicator dialog sized below the top area. Dialog callbacks route by type: "FXT" to the
	 * chart, "DRZST" to the multi-day view, "FST" to the intraday area. For "FST", slots 0 and 1
	 * also go to the history panel and index bar. Any exception is swallowed.
	 */
	public void SetGgfxZb(JSONObject theJsonObj) {
		if (theJsonObj == null) {
			return;
		}
		try {
			String theParam = theJsonObj.optString("PARAM0");
			JSONObject theJsonParam = new JSONObject(theParam);
			
			int nZbAssit = theJsonParam.optInt("ASSIT", 2);
			String szType = theJsonParam.optString("TYPE", "");
			
			JSONObject jsObjAc = new JSONObject();
			int i;
			for (i = 0; i < 6; i++) {
				String szAc = theJsonParam.optString("AC"+i, "");
				jsObjAc.put(""+i, szAc);
			}
			
			V2SetFxtZbDialog setFxtZbDialog = new V2SetFxtZbDialog(mContext);
			setFxtZbDialog.SetZbAssit(szType, nZbAssit, jsObjAc);
			setFxtZbDialog.SetVerticalHeight(GetZbDlgHeight(false));
			setFxtZbDialog.ShowDialog();
			setFxtZbDialog.SetOnXzZbClickListener(new V2SetFxtZbDialog.OnXzZbClickListener() {			
				@Override
				public void onXzZbClick(String szType, int nZbAssit, String szAcCode) {
					if (szType != null) {
						if(szType.contentEquals("FXT")){
							if(mHqfxtArea != null)
								mHqfxtArea.setZbAssitAcCode(nZbAssit, szAcCode);
						}else if(szType.contentEquals("DRZST")){
							if(mHqDrFstArea != null)
							mHqDrFstArea.SetZbAcCode(nZbAssit, szAcCode);
						}else if (szType.contentEquals("FST")){
							if(mHqfstArea != null)
								mHqfstArea.setZbAssitAcCode(nZbAssit, szAcCode);
							if(mHistoryZst != null && (nZbAssit == 0 || nZbAssit == 1))
								mHistoryZst.SetZbAcCode(nZbAssit, szAcCode);
							if(mZsToolView != null && (nZbAssit == 0 || nZbAssit == 1))
								mZsToolView.SetZbAcCode(nZbAssit, szAcCode);
						}
						
					}
					
				}
			});
			setFxtZbDialog.SetOnRefreshZbListener(new V2SetFxtZbDialog.OnRefreshZbListener() {			
				@Override
				public void onRefreshZb(String szType, int nAssit) {
					if (szType != null) {
						if(szType.contentEquals("FXT")){
							if(mHqfxtArea != null)
								mHqfxtArea.setAssit(nAssit);
						}else if(szType.contentEquals("DRZST")){
							if(mHqDrFstArea != null)
								mHqDrFstArea.setAssit(nAssit);
						}else if (szType.contentEquals("FST")){
							if(mHqfstArea != null)
								mHqfstArea.setAssit(nAssit);
						}
							
					}
					
				}
			});
			setFxtZbDialog.SetOnDialogCloseListener(new V2SetFxtZbDialog.OnDialogCloseListener() {
				
				@Override
				public void onDialogClose(String szType) {
					if (szType != null) {
						if (szType.contentEquals("FXT")) {
							if (mHqfxtArea != null) {
								mHqfxtArea.reloadZbData();
							}
						} else if (szType.contentEquals("DRZST")) {
							if (mHqDrFstArea != null) {
								mHqDrFstArea.reloadZbData();
							}
						} else if (szType.contentEquals("FST")) {
							if (mHqfstArea != null) {
								mHqfstArea.reloadZbData();
							}
						}
						
					}
					
				}
			});
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Opens the adjustment dialog for the given type; on close, the chart or intraday area of that
	 * type reloads its indicator data.
	 */
	public void SetDjZqInfo(JSONObject theJsonObj) {
		if (theJsonObj == null) {
			return;
		}
		
		try {
			String theParam = theJsonObj.optString("PARAM0");
			JSONObject theJsonParam = new JSONObject(theParam);
			
			String szType = theJsonParam.optString("TYPE", "");
			
			
			UISetPzDjViewV2 setPzDj = new UISetPzDjViewV2(mContext, szType, false);			
			setPzDj.ShowDialog(mContext);
			setPzDj.SetOnDialogCloseListener(new UISetPzDjViewV2.OnDialogCloseListener() {
				
				@Override
				public void onDialogClosed(String szType) {
					if (mHqfxtArea != null && szType != null && szType.contentEquals("FXT")) {
						mHqfxtArea.refreshZbData();
					}
					
					if (mHqfstArea != null && szType != null && szType.contentEquals("FST")) {
						mHqfstArea.refreshZbData(); 
					}
					
				}
			});
			
			
		} catch (Exception e) {
			
		}

		
	}
	
	/**
	 * Opens the day-count dialog; on close, the multi-day view reloads its data.
	 */
	public void SetXzDrFstDay(JSONObject theJsonObj) {
		if (theJsonObj == null) {
			return;
		}
		
		try {
			String theParam = theJsonObj.optString("PARAM0");
			JSONObject theJsonParam = new JSONObject(theParam);
			
			String szType = theJsonParam.optString("TYPE", "");
			
			UISetDrFstDayViewV2 setDrDay = new UISetDrFstDayViewV2(mContext, false);			
			setDrDay.ShowDialog(mContext);
			setDrDay.SetOnDialogCloseListener(new UISetDrFstDayViewV2.OnDialogCloseListener() {
				@Override
				public void onDialogClose() {
					if (mHqDrFstArea != null) {
						mHqDrFstArea.refreshData();
					}
				}
			});
						
		} catch (Exception e) {
			
		}

		
	}
	
	/**
	 * Shows the pop-up anchored on the scroll view with the full message object.
	 */
	private void CallHkXw(JSONObject theJsonObj) {
		if (theJsonObj == null) {
			return;
		}
		
		UICallHkXwViewV2 hkXwV2 = new UICallHkXwViewV2(mContext, theJsonObj);
		hkXwV2.ShowPopView(this.mScrollayout);
		
	}
	
	private void CallQxbd(JSONObject theJsonObj) {
		if (theJsonObj == null) {
			return;
		}
		
		UICallQxbdViewV2 qxdbV2 = new UICallQxbdViewV2(mContext, theJsonObj);
		qxdbV2.ShowDialog();
	}
	
	/**
	 * Screen height minus top bar, top area and A/H bar: 1920 − 120 − 445 − 0 = 1355; intraday
	 * requests subtract one more bar height.
	 */
	private int GetZbDlgHeight(boolean bZst) {
		int nHeight = AppManager.getInstance().GetHeight() - AppManager.getInstance().getTopBarHeight() - this.mLP_TopLayout.height - this.mRcAhInfoHeight;
		if (bZst) {
			nHeight = nHeight -this.HQGG_TOPBAR_HEIGHT;
		}
		return nHeight;
	}
	
	/**
	 * Moves nDelHeight from the top area to the chart zone. With top 445, zone 1105, shrink 100
	 * and no A/H bar this gives 345 and 1205. The call is rejected when either height would be ≤ 0
	 * or the top would exceed half the screen. Under level 2 the zone is only resized in style 0
	 * and when some chart control exists; otherwise it always is.
	 */
	private void ResetRcHeight(int nDelHeight) {
		int nTopHeight = HQGG_RCTOP_HEIGHT - nDelHeight;
		int nGgfxHeight = HQGG_RCGGFX_HEIGHT + nDelHeight - this.mRcAhInfoHeight;
		if (nTopHeight <= 0 || nGgfxHeight <= 0) {
			return;
		}
		
		if (AppManager.getInstance().GetHeight() / 2 < nTopHeight) {
			return;
		}
		mLP_TopLayout.height = nTopHeight;
		if (this.mbLevel2Flag) {
			if (this.mHqfstArea != null && this.mLevel2HqggFxStyle == 0) {
				mRcTopDelHeight = nDelHeight;
				this.mRcZoneArray[0].mLayout.getLayoutParams().height = nGgfxHeight;
				this.mHqfstArea.setViewHeight(false, nGgfxHeight  - HQGG_TOPBAR_HEIGHT);
				this.mHqfstArea.setFxStyle(this.mLevel2HqggFxStyle);
			}

			if (this.mHqfxtArea != null && this.mLevel2HqggFxStyle == 0) {
				mRcTopDelHeight = nDelHeight;
				this.mRcZoneArray[0].mLayout.getLayoutParams().height = nGgfxHeight;
				this.mHqfxtArea.setViewHeight(false, nGgfxHeight  - HQGG_TOPBAR_HEIGHT);
				this.mHqfxtArea.setFxStyle(this.mLevel2HqggFxStyle);
			}
			
			if (this.mHqDrFstArea != null && this.mLevel2HqggFxStyle == 0) {
				mRcTopDelHeight = nDelHeight;
				this.mRcZoneArray[0].mLayout.getLayoutParams().height = nGgfxHeight;
				this.mHqDrFstArea.setViewHeight(false, nGgfxHeight  - HQGG_TOPBAR_HEIGHT);
				this.mHqDrFstArea.setFxStyle(this.mLevel2HqggFxStyle);
			}
		} else {
			mRcTopDelHeight = nDelHeight;
			this.mRcZoneArray[0].mLayout.getLayoutParams().height = nGgfxHeight;
		}
		mTopLayout.requestLayout();
	}
	
	/**
	 * Level 2 only. Style 1 hides the summary and A/H bar and gives their height to the chart zone
	 * (1105 + 445 = 1550); style 0 restores them and the zone height that accounts for the top
	 * shrink and A/H bar. Every chart control is then resized to GetFxAreaHeight and told the
	 * style.
	 */
	private void ProcessFxStyle(int nStyle) {
		int index = this.HQGG_RCGGFX_HEIGHT;
		if (!mbLevel2Flag) {
			return;
		}
		
		if (mTopLayout != null && mRcZoneArray[0] != null) {
			if (nStyle == 1) {
				this.mbShowTopView = false;
				this.mLevel2HqggFxStyle = 1;
				index += this.HQGG_RCTOP_HEIGHT;
				this.mTopLayout.setVisibility(View.GONE);
				this.mAHBarInfoLayout.setVisibility(View.GONE);
				this.mRcZoneArray[0].mLayout.getLayoutParams().height = index;
				this.mScrollayout.smoothScrollTo(0, 0);
			} else {
				this.mbShowTopView = true;
				this.mLevel2HqggFxStyle = 0;
				index = this.HQGG_RCGGFX_HEIGHT + this.mRcTopDelHeight - this.mRcAhInfoHeight;
				this.mTopLayout.setVisibility(View.VISIBLE);
				this.mAHBarInfoLayout.setVisibility(View.VISIBLE);
				this.mRcZoneArray[0].mLayout.getLayoutParams().height = index;
				this.mScrollayout.smoothScrollTo(0, 0);

			}
		}
		
		ResetUITopBar();
		if (this.mHqfstArea != null) {
			this.mHqfstArea.setViewHeight(false, GetFxAreaHeight());
			this.mHqfstArea.setFxStyle(this.mLevel2HqggFxStyle);
		}
		
		if (this.mHqfxtArea != null) {
			this.mHqfxtArea.setViewHeight(false, GetFxAreaHeight());
			this.mHqfxtArea.setFxStyle(this.mLevel2HqggFxStyle);
		}
		
		if (this.mHqDrFstArea != null) {
			this.mHqDrFstArea.setViewHeight(false, GetFxAreaHeight());
			this.mHqDrFstArea.setFxStyle(this.mLevel2HqggFxStyle);
		}
		
		
		if (this.mlayout != null) {
			this.mlayout.requestLayout();
		}
	}
	
	/**
	 * Content height for the chart controls, excluding the label header: style 1 is 1105 + 445 −
	 * 50 = 1500; style 0 adds the top shrink and subtracts the A/H bar.
	 */
	private int GetFxAreaHeight() {
		if (mLevel2HqggFxStyle == 1) {
			return HQGG_RCGGFX_HEIGHT + HQGG_RCTOP_HEIGHT - HQGG_TOPBAR_HEIGHT;
		}
		return HQGG_RCGGFX_HEIGHT + this.mRcTopDelHeight - HQGG_TOPBAR_HEIGHT - this.mRcAhInfoHeight;
	}
	
	/**
	 * Old toolbar only, and only while the toolbar has no height yet, so it runs until it first
	 * succeeds. Bit 0x4 or 0x8 with its gate, or market 71 with the third gate, turns trading on:
	 * for example flag 0x0C with both gates 1 qualifies. The margin and toolbar row are then
	 * resized.
	 */
	private void ProcessHqggFlag(int nFlag) {
		if(this.mbNewBottomToolStyle){
			return;
		}
		
		if (this.mLP_GgToolbar.height > 0) {
			return;
		}
		boolean bResetHeight = false;
		if ((nFlag & 0x4) > 0 && this.mCanHgtJyFlag > 0)  {
			bResetHeight = true;
		}
		
		if ((nFlag & 0x8) > 0 && this.mCanSgtJyFlag > 0) {
			bResetHeight = true;
		}
		if ((this.mTdxGgxx.mSetCode == 71) && this.mCanGgtJyFlag > 0) {
			bResetHeight = true;
		}
		
		if (bResetHeight) {
			mbCanJyFlag = true;
			mLP_Scroll.bottomMargin = GetScrollBottomMargin();
			if (this.mLP_GgToolbar != null) {
				this.mLP_GgToolbar.height = HQGG_TOOLBAR_HEIGHT;
			}
			if (this.mToolBarOld != null) {
				this.mToolBarOld.refreshTabs();
			}
			
			if (this.mShowLayout != null) {
				this.mShowLayout.requestLayout();
			}
		}
		
		
	}
	
	/**
	 * Opening creates the history panel on first use and sizes it to fill from below the chart
	 * header down: screen 1920 minus (120 + 445 + 0 + 50 + OFFSET 0) gives 1305. It resets its
	 * security when reopened from height 0; closing sets height 0. The page scrolls to the top
	 * either way.
	 */
	public void ProcessHisZst(JSONObject theJsonParam) {
		if (theJsonParam != null) {
			int nShowFlag = theJsonParam.optInt("SHOW", 0);
			int nOffset  = theJsonParam.optInt("OFFSET", 0);
			int nHeight = AppManager.getInstance().getTopBarHeight() + this.mLP_TopLayout.height + this.mRcAhInfoHeight + this.HQGG_TOPBAR_HEIGHT + nOffset;
			if (nShowFlag > 0) {
				if (this.mHistoryZst == null) {
					mHistoryZst = new ZstControl(mContext);
					mHistoryZst.InitControl(1, nNativeViewPtr, mHandler, mContext,
							this);
					mHistoryZst.OnCtrlNotify(0x00000003, null);
					mHistoryZst.SetHqCtrlStkInfoEx(
							mTdxGgxx.mszZqdm,
							mTdxGgxx.mszZqmc,
							mTdxGgxx.mSetCode);
					mShowLayout.addView(mHistoryZst, this.mLP_HisZstBar);
				}
				
				if (this.mHistoryZst != null && mLP_HisZstBar.height == 0) {
					this.mHistoryZst.ResetCurStk();
				}
				mLP_HisZstBar.height = AppManager.getInstance().GetHeight() - nHeight;
			} else {
				mLP_HisZstBar.height = 0;
			}
			
			mScrollayout.smoothScrollTo(0, 0);
			mShowLayout.requestLayout();
		}
		
	}
	
	/**
	 * "STOP" disables scrolling and pull-to-refresh and tells the listener; any other value
	 * restores both.
	 */
	public void SetScrollFlag(tdxParam param) {
		String szFlag = param.getParamByNo(0);
		if (szFlag.contentEquals("STOP")) {
			if (this.mOnViewScrollFlagListener != null) {
				this.mOnViewScrollFlagListener.onScrollFlagChanged(false);
			}
			if (this.mScrollayout != null) {
				this.mScrollayout.setScanScroll(false);
			}
			if (this.mPullToRefreshScrollView != null) {
				this.mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
		} else {
			if (this.mOnViewScrollFlagListener != null) {
				this.mOnViewScrollFlagListener.onScrollFlagChanged(true);
			}
			if (this.mScrollayout != null) {
				this.mScrollayout.setScanScroll(true);
			}
			if (this.mPullToRefreshScrollView != null) {
				this.mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}

		}
		
	}
	
	/**
	 * Removes the cross-hair data panel: when the label bar has no parent it is put back into zone
	 * 0's header and the history panel row is closed.
	 */
	public void ColosShowCrossDate() {
		if (mShowCrossData != null) {
			ViewParent theParant = this.mFxtLab.GetShowView().getParent();
			if (theParant != null) {
				mShowCrossData = null;
			} else {
				mRcZoneArray[0].setHeaderView(mFxtLab.GetShowView(), mLP_TopCont);
				mShowCrossData = null;

				// 不传递分析图
				this.mLP_HisZstBar.height = 0;
				mShowLayout.requestLayout();

			}
		}
	}
	
	/**
	 * The data panel is built once and replaces the label bar in zone 0's header; later calls only
	 * refill it.
	 */
	public void ShowCrossDate(tdxParam param) {
		final int HEIGHT = this.HQGG_TOPBAR_HEIGHT;
		if (mShowCrossData == null) {
			mShowCrossData = new QuotePanel(mContext);
			mShowCrossData.setHeightAndMode(HEIGHT, param);
			mRcZoneArray[0].setHeaderView(mShowCrossData.buildView(mContext), mLP_TopCont);
		}
		
		mShowCrossData.fillData(param);
	}
	

	
	/**
	 * Parameter 1 is JSON carrying DelayMin for the delay text and the industry fields for the
	 * index bar; failures are ignored.
	 */
	public void SetPzxxDate(tdxParam param) {
		if(param == null)
			return;
		
		String szJsParam = param.getParamByNo(1);
		
		try {
			JSONObject objJson = new JSONObject(szJsParam);
			int nDelayMin = objJson.optInt("DelayMin", 0);
			HqyDelaySm(nDelayMin);
			SetBelongHy(objJson);
		} catch (Exception e) {
		}
		
		
	}
	
	/**
	 * Builds the index bar tabs from the items listed for the breed type. The "DYHYZS" entry
	 * becomes the security's industry index when Belonghy > 0 gave a code, and is dropped when
	 * there is no code. The list and default tab go to the host in OEM mode, otherwise to the
	 * index bar.
	 */
	private void SetBelongHy(JSONObject objInfo) {
		if (objInfo == null) {
			return;
		}
		
		int nBelonghy = objInfo.optInt("Belonghy", 0);
		String szTypeID = objInfo.optString("BreedType", "ABGG");
		String szCode = "";
		String szName = "";
		int nSetCode = 1;
		if (nBelonghy > 0) {
			nSetCode = objInfo.optInt("HySetCode", 1);
			szCode = objInfo.optString("HyCode","");
			szName = objInfo.optString("HyName","");
		}
		
		JSONArray jsZsTap = new JSONArray();
		JSONArray jsZsArr = ZdyFxtSettings.getInstance().getHelper().getItemsByType(szTypeID);
		if (jsZsArr != null) {
			for (int i = 0; i < jsZsArr.length(); i++) {
				try {
					JSONObject obj = jsZsArr.optJSONObject(i);
					if (obj != null) {
						if (obj.optString("code", "").contentEquals("DYHYZS")) {
							if (szCode == null || szCode.length() < 1) {
								continue;
							} 
							JSONObject objHy = new JSONObject();
							objHy.put("code", szCode);
							objHy.put("name", szName);
							objHy.put("jc", szName);
							objHy.put("setcode", nSetCode);
							jsZsTap.put(objHy);
						} else {
							jsZsTap.put(obj);
						}

					}

				} catch (Exception e) {
				}

			}
		}
		
		
		int nDefIndex = GetZsTapDefIndex(jsZsTap, szTypeID);
		if (AppManager.getInstance().isOemMode()) {
			SetOemZsTapArr(jsZsTap,nDefIndex);
		} else {
			if (this.mZsToolView != null) {
				mZsToolView.SetZsTapArr(jsZsTap, nDefIndex);
			}
			
		}
		
	}
	
	/**
	 * Picks the default tab: "399006" with market 0 for SBGG, "399001" with market 0 when the
	 * security's market is 0, otherwise "999999" with market 1. Returns the first tab whose code
	 * and market match, or 0.
	 */
	private int GetZsTapDefIndex(JSONArray jsZsTap, String szTypeID) {
		if (this.mTdxGgxx == null || jsZsTap == null || szTypeID == null) {
			return 0;
		}
		
		String szCode = "999999";
		int nSetcode = 1;
		if (szTypeID.contentEquals("SBGG")) {
			szCode = "399006";
			nSetcode = 0;
		}else if (this.mTdxGgxx.mSetCode == 0) {
			szCode = "399001";
			nSetcode = 0;
		}
		
		
		for (int i = 0; i < jsZsTap.length(); i++) {
			JSONObject obj = jsZsTap.optJSONObject(i);
			if (obj != null && obj.optString("code", "").contentEquals(szCode) && obj.optInt("setcode", 1) == nSetcode) {
				return i;
			}
		}
		
		return 0;
	}
	
	
	private void SetOemZsTapArr(JSONArray jsZsTap, int nCurIndex) {
		if (AppManager.getInstance().isOemMode()) {
			JsonMessage theCallMsg = new JsonMessage("ZDYZSBAR");
			theCallMsg.addArrayParam(jsZsTap);
			theCallMsg.addIntParam(nCurIndex);
			if (mOemListener != null) {
				mOemListener.handleOemMessage(theCallMsg.getJson());
			}
		}
	}

	@Override
	public void SetScrollInfo(int nInfoPtr, int nNo) {
		super.SetScrollInfo(nInfoPtr, nNo);
	}

	@Override
	public void SetScrollInfo(String szScrollDataInfo) {
		super.SetScrollInfo(szScrollDataInfo);
		// The scroll data string is parsed into a fresh security record, which also supplies the
		// source tag.
		mTdxGgxx = new StockInfo(szScrollDataInfo);
		mstrBeFrom = mTdxGgxx.beFrom;
	}

	public void SetGgInfo(int nSetcode, String strCode, String strName) {
		mTdxGgxx = new StockInfo();
		mTdxGgxx.mSetCode = nSetcode;
		mTdxGgxx.mszZqdm = strCode;
		mTdxGgxx.mszZqmc = strName;
	}

	/**
	 * Calls the page's JavaScript callback with escaped id, name and content and the numeric
	 * result. The web id maps back to a slot, e.g. 0x2000 gives slot 0 in zone 1, whose content is
	 * then given the chart-zone minimum height. Out-of-range ids are ignored.
	 */
	@Override
	public int JsTpAns(int tdxWebId, String id, int nResult, String szName, String SzCont, String szCallback) {
		if (szCallback == null || (szCallback.length() == 0) || SzCont == null) {
			return 0;
		}
		String szJsFunc = "javascript:" + szCallback + "('" + HqggGlDialog.escapeJsString(id) + "','"
				+ HqggGlDialog.escapeJsString(szName) + "'," + nResult + "," + "'" + HqggGlDialog.escapeJsString(SzCont) + "')";
		int nNo = tdxWebId - UIHQVIEW_CWLAB;
		if (nNo >= 0 && (nNo < this.UIHQGG_RCNUM - 1) && mTdxWebView[nNo] != null) {
			mTdxWebView[nNo].loadUrl(szJsFunc);
			mRcZoneArray[nNo + 1].contentLayout.setMinimumHeight(HQGG_RCGGFX_HEIGHT);
		}
		return 0;
	}

	/**
	 * Only index-type securities show the line. A delay of 1 to 1439 minutes shows the delay text
	 * followed by the configured text in parentheses; otherwise the configured text alone, or
	 * nothing with the row hidden. A delay of 15 therefore shows the line.
	 */
	public void HqyDelaySm(int nDelayMin) {
		if (this.mTdxGgxx == null || this.mHkYsTextView == null)
			return;
		
		if (!MarketUtil.isIndexType(this.mTdxGgxx.mSetCode)) {
			this.mHkYsTextView.setText("");
			this.mHkYsTextView.setVisibility(View.GONE);
		} else {

			String szDes = "";
			if (this.mszHqySm != null && this.mszHqySm.length() > 0) {
				if (nDelayMin > 0 && nDelayMin < 1440) {
					szDes = "(" + this.mszHqySm + ")";
				}else {
					szDes = this.mszHqySm;
				}
			} 

			if (nDelayMin > 0 && nDelayMin < 1440) {
				LinearLayout.LayoutParams LP_YsLayout = new LinearLayout.LayoutParams(-1, (int)(28 * AppManager.getInstance().getScaleX()));
				this.mHkYsTextView.setText(AppManager.getInstance().convertToTraditional("行情数据延时" + nDelayMin + "分钟 " + szDes));
				this.mHkYsTextView.setLayoutParams(LP_YsLayout);
				this.mHkYsTextView.setVisibility(View.VISIBLE);
			} else {
				LinearLayout.LayoutParams LP_YsLayout = new LinearLayout.LayoutParams(-1, (int)(28 * AppManager.getInstance().getScaleX()));
				this.mHkYsTextView.setLayoutParams(LP_YsLayout);
				if (szDes.length() > 0) {
					this.mHkYsTextView.setText(AppManager.getInstance().convertToTraditional(szDes));
					this.mHkYsTextView.setVisibility(View.VISIBLE);
				} else {
					LP_YsLayout.height = 0;
					this.mHkYsTextView.setVisibility(View.GONE);
				}
				
				
			}

		}
	}
	
	/**
	 * Any change of active state closes the old toolbar pop-up and tells the new toolbar to leave
	 * trading.
	 */
	@Override
	public void SetViewActivityFlag(boolean bActive) {
		super.SetViewActivityFlag(bActive);
		if (this.mToolBarOld != null) {
			mToolBarOld.closePopup();
		}
		
		if (this.mToolBarEx != null) {
			mToolBarEx.dispatchMessage("HqggExitGgTrade", "");
		}
	}
	
	@Override
	public void tdxUnActivity() {
		super.tdxUnActivity();
		if (this.mZsToolView != null) {
			this.mZsToolView.tdxUnActivity();
		}
		
	}
	
	/**
	 * Forces an immediate redraw of the chart controls once the view is active again.
	 */
	private void InvalidateByActivity() {
		if (mHqDrFstArea != null) {
			mHqDrFstArea.invalidateEx(0);
		}
		if (this.mHqfstArea != null) {
			this.mHqfstArea.invalidateEx(0);
		}

		if (this.mHqfxtArea != null) {
			this.mHqfxtArea.invalidateEx(0);
		}		
	}
	
	private void FixZbDifference() {
		if(this.mHqfxtArea != null){
			this.mHqfxtArea.FixZbDifference();
		}
		
		if(this.mHqDrFstArea != null){
			this.mHqDrFstArea.FixZbDifference();
		}
		
		if(this.mHqfstArea != null){
			this.mHqfstArea.FixZbDifference();
		}
	}
	
	private void CheckUserSet(){
		if(this.mbNewBottomToolStyle) {
			if(this.mHqfxtArea != null){
				this.mHqfxtArea.CheckUserSet();
			}
			
			if(this.mHqfstArea != null){
				this.mHqfstArea.CheckUserSet();
			}
			
			if(this.mHqDrFstArea != null){
				this.mHqDrFstArea.CheckUserSet();
			}
		}

	}
	
	private void CheckDjZqInfo() {
		if (this.mHqfxtArea != null) {
			this.mHqfxtArea.refreshZbData();
		}
		
		if (this.mHqfstArea != null) {
			this.mHqfstArea.refreshZbData();
		}
	}
	
	private void FixDrFstDayNum() {
		if (this.mHqDrFstArea != null) {
			this.mHqDrFstArea.refreshData();
		}
	}
	
	private void RefOemFxtZb() {
		if (AppManager.getInstance().isOemMode()) {
			if (this.mHqfxtArea != null) {
				this.mHqfxtArea.setAssit(0);
			}
		}
	}
	
	/**
	 * Builds the layout if the deferred run has not happened, then restores the zone-0 pick and
	 * re-syncs indicator settings and data in the chart controls before redrawing them. It then
	 * updates toolbars, title, the shared current security and the host. The event keyed by the
	 * security name lets other code select a zone-0 label by name.
	 */
	@Override
	public void tdxActivity() {
		iniViewtLater();
		super.tdxActivity();
		SetTdxHpClickHintFlag();
		AutoResetFxtLab();
		CheckUserSet();
		FixZbDifference();
		RefOemFxtZb();
		CheckDjZqInfo();
		FixDrFstDayNum();
		InvalidateByActivity();
		
		if(this.mZsToolView != null)
			this.mZsToolView.tdxActivity(false);
		
		if (this.mToolBarOld != null && this.mTdxGgxx != null) {
			mToolBarOld.setStockCode(this.mTdxGgxx.mszZqdm, this.mTdxGgxx.mSetCode);
			mToolBarOld.closePopup();
		}
		if (this.mToolBarEx != null) {
			mToolBarEx.dispatchMessage("HqggExitGgTrade", "");
		}
		
		if (this.mUITopBar != null && this.mTdxGgxx != null) {
			this.mUITopBar.SetCurCode(this.mTdxGgxx.mszZqdm, this.mTdxGgxx.mSetCode, this.mTdxGgxx.mszZqmc);
		}
		
		if(this.mTdxGgxx != null) {
			mCurTdxGgxx.mSetCode = mTdxGgxx.mSetCode;
			mCurTdxGgxx.mszZqdm  = mTdxGgxx.mszZqdm;
			mCurTdxGgxx.mszZqmc  = mTdxGgxx.mszZqmc;
			ZdyFxtSettings.getInstance().addZjllRecord(mCurTdxGgxx.mszZqdm, mCurTdxGgxx.mSetCode);
		}
		
		if (this.mOemListener != null && this.mTdxGgxx != null) {
			JsonMessage theCallBackMsg = new JsonMessage("ggviewactivity");
			theCallBackMsg.addIntParam(this.mTdxGgxx.mSetCode);
			theCallBackMsg.addStringParam(this.mTdxGgxx.mszZqdm);
			theCallBackMsg.addStringParam(this.mTdxGgxx.mszZqmc);
			if (this.mbShowTopView) {
				theCallBackMsg.addIntParam(1);
			} else {
				theCallBackMsg.addIntParam(0);
				this.mHqGg.setAutoFlag(0);
			}
			
			this.mOemListener.handleOemMessage(theCallBackMsg.getJson());
		}
		// Only the first ranking zone's label bar is reselected here, and only for a known market.
		if(this.mTdxGgxx != null && this.mTdxGgxx.mSetCode >= 0) {
			for (int index = 0; index < UIHQGG_RCNUM - 1;index++) {
				if (index == 0) {
					mCwLab[index].selectFirst();
				}
			}
		}
		EventManager2 eventManager = EventManager2.getInstance();
		// Pop-up-type items (show type 2) are opened through the pop-up flag; other names are
		// selected as tabs.
		eventManager.putPrimaryEvent(this.mTdxGgxx.mszZqmc, new ValueCallback() {
			@Override
			public void onEvent(String param) {
				String szNodeName = mBreedLabelCfg.nodes.get(0).nodeName;
				MenuItem theLbMenu = mBreedLabelCfg.findMenuByName(szNodeName, param);
				if(theLbMenu.showType == 2){
					mFxtLab.setPopMenuFlagName(theLbMenu.name);
					onProcessLBClick(0,szNodeName,theLbMenu,false);
				}else
					mFxtLab.selectItem(theLbMenu.name);
			}
		});
		eventManager.putValue(this.mTdxGgxx.mszZqmc, this.mBreedLabelCfg);
	}
	
	private void fenshiCallBack(String param){//调用普通分时的callback方法
		if(mEvent != null)
			mEvent.onEvent(param);
	}

	/**
	 * Closes pop-ups, empties every zone's content, hands custom views back to the host and
	 * removes the events and value registered under the security name.
	 */
	@Override
	public void ExitView() {
		super.ExitView();
		ColosShowCrossDate();

		if(this.mToolBarOld != null){
			this.mToolBarOld.closePopup();
		}
		
		if(this.mZsToolView != null) {
			this.mZsToolView.ExitView();
		}
		
		for (int i = 0; i < mRcZoneArray.length; i++) {
			if((mRcZoneArray[i] != null) && (mRcZoneArray[i].mLayout != null)){
				mRcZoneArray[i].contentLayout.removeAllViews();
			}
			
		}
		
		if (this.mHqggZdyViewListener != null){
			Iterator<String> iter = this.mMapZdyViews.keySet().iterator();
			while (iter.hasNext()) {
				String szOemAction = iter.next();
				View theZdyView = this.mMapZdyViews.get(szOemAction);
				this.mHqggZdyViewListener.releaseZdyView(theZdyView);
			}
		}
		
		if (this.mMapZdyViews != null){
			this.mMapZdyViews.clear();
		}
		EventManager2 manager = EventManager2.getInstance();
		manager.removeSecondaryEvent(this.mTdxGgxx.mszZqmc);
		manager.removeValue(this.mTdxGgxx.mszZqmc);
		manager.removePrimaryEvent(this.mTdxGgxx.mszZqmc);
		
		if (this.mToolBarEx != null) {
			mToolBarEx.dispatchMessage("HqggExitGgTrade", "");
		}
		
	}

	/**
	 * Web view progress and size callbacks are not used by this screen.
	 */
	@Override
	public void onProgressChanged(int nWebId, int newProgress) {
		
	}

	@Override
	public void LoadFinished(int nWebId) {

	}

	@Override
	public void beginLoadUrl(int nWebId) {

	}

	@Override
	public void onResetSize(int nWebId, float nHeight) {
	}
	
	/**
	 * Creates the chart control for an action once and reuses it; any action containing "LAB_FXT"
	 * shares one chart control. The new control receives the security, and the history panel is
	 * re-pointed too.
	 */
	private void CreateFxtUnit(String szAction){
		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(-1, -2);
	
		baseContrlView theMobileCtrl = null;
		
		if (szAction.contentEquals("LAB_ZST")) {
			if (mHqfstArea != null) {
				return;
			}
			Bundle data = new Bundle();
			data.putInt("viewheight", GetFxAreaHeight());
			mHqfstArea = new L2SwitchView(0, this.nNativeViewPtr, mHandler, mContext, UIHqGgView.this, data, mbLevel2Flag);
			// Messages from the intraday area are fed back into this view's onNotify, e.g. the
			// price and trade ids above.
			mHqfstArea.setNotifyListener(new L2SwitchView.NotifyListener() {
				
				@Override
				public void onCtrlNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
					onNotify(nMsgID, param, nNativeViewPtr);
				}
			});
			if (AppManager.getInstance().isOemMode()) {
				this.mHqfstArea.setZqInfoListener(new ZqInfoListener() {
					
					@Override
					public void onPriceChanged(String szPrice, String szZQDIR) {
						if (mOemListener != null && mTdxGgxx != null) {
							JSONObject theJsonInfo = new JSONObject();
							try {
								theJsonInfo.put("ZQCODE", mTdxGgxx.mszZqdm);
								theJsonInfo.put("ZQNAME", mTdxGgxx.mszZqmc);
								theJsonInfo.put("ZQSETCODE", mTdxGgxx.mSetCode);
								theJsonInfo.put("ZQPRICE", szPrice);
								theJsonInfo.put("ZQDIR", szZQDIR);
								
								JsonMessage theCallBackMsg = new JsonMessage("GGWTJY");
								theCallBackMsg.addStringParam(theJsonInfo.toString());
								mOemListener.handleOemMessage(theCallBackMsg.getJson());
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
						
					}
				});
			}
			
			// For market 71 with a host present, the host decides whether the 5-level panel is
			// shown: a reply of "1" sends 1, anything else including text that fails to parse
			// sends 0.
			if (this.mTdxGgxx != null && this.mTdxGgxx.mSetCode == 71 && mOemListener != null) {
				JsonMessage theCallBackMsg = new JsonMessage("showggt5pk");
				String strResult = mOemListener.handleOemMessage(theCallBackMsg.getJson());
				if (strResult != null) {
					int nReuslt = 0;
					try {
						nReuslt = Integer.parseInt(strResult);
					} catch (Exception e) {
						
					}
					
					tdxParam param = new tdxParam();
					if (nReuslt == 1) {
						param.setTdxParam(0, 0, "1");
					}else{
						param.setTdxParam(0, 0, "0");
					}
					mHqfstArea.OnCtrlNotify(268488770, param);
					mHqfstArea.setFlag(nReuslt);
				}
				
			}
			mHqfstArea.setId(UIHQVIEW_HQZST);
			mHqfstArea.GetAddView().setLayoutParams(LP);
			theMobileCtrl = mHqfstArea;

		} else if (szAction.contentEquals("LAB_XXPK")) {
			if (this.mhqXxpk != null) {
				return;
			}
			
			this.mhqXxpk = new XxpkCtrl(mContext, true);
			this.mhqXxpk.InitControl(mViewType + UIHQVIEW_HQXXPK, nNativeViewPtr,
					mHandler, mContext, UIHqGgView.this);
			this.mhqXxpk.setId(UIHQVIEW_HQXXPK);
			this.mhqXxpk.setLayoutParams(LP);
			theMobileCtrl = this.mhqXxpk;

		} else if (szAction.contentEquals("LAB_ZST_DR")) {
			if (this.mHqDrFstArea != null) {
				return;
			}
			Bundle data = new Bundle();
			data.putInt("viewheight", GetFxAreaHeight());
			data.putInt("GgfxStyle", mLevel2HqggFxStyle);
			mHqDrFstArea = new SwitchableDetailView(0, this.nNativeViewPtr, mHandler, mContext, UIHqGgView.this, data, mbLevel2Flag);
			mHqDrFstArea.setId(UIHQVIEW_DRZST);
			mHqDrFstArea.GetAddView().setLayoutParams(LP);
			theMobileCtrl = mHqDrFstArea;
		} else if (szAction.contains("LAB_FXT")){
			if (this.mHqfxtArea != null) {
				return;
			}
			Bundle data = new Bundle();
			data.putInt("viewheight", GetFxAreaHeight());
			data.putInt("GgfxStyle", mLevel2HqggFxStyle);
			this.mHqfxtArea = new L2FxSwitchView(0, nNativeViewPtr, mHandler, mContext, UIHqGgView.this, data, mbLevel2Flag);
			this.mHqfxtArea.setId(UIHQVIEW_HQFXT);
			this.mHqfxtArea.selectFxtTab();
			this.mHqfxtArea.GetAddView().setLayoutParams(LP);
			
			theMobileCtrl = this.mHqfxtArea;
		}
		SetTdxHpClickHintFlag();
		if (theMobileCtrl != null && this.mTdxGgxx != null) {

			if (this.mHqfstArea != null && theMobileCtrl == this.mHqfstArea) {
				this.mHqfstArea.SetZqInfo(this.mTdxGgxx.mSetCode,
						this.mTdxGgxx.mszZqdm,
						this.mTdxGgxx.mszZqmc);
			} else if (this.mHqfxtArea != null
					&& theMobileCtrl == this.mHqfxtArea) {
				this.mHqfxtArea.SetZqInfo(this.mTdxGgxx.mSetCode,
						this.mTdxGgxx.mszZqdm,
						this.mTdxGgxx.mszZqmc);
			} else if (this.mHqDrFstArea != null
					&& theMobileCtrl == this.mHqDrFstArea) {
				this.mHqDrFstArea.SetZqInfo(this.mTdxGgxx.mSetCode,
						this.mTdxGgxx.mszZqdm,
						this.mTdxGgxx.mszZqmc);
			}
			else if (theMobileCtrl != null)
				theMobileCtrl.SetHqCtrlStkInfoEx(this.mTdxGgxx.mszZqdm,
						this.mTdxGgxx.mszZqmc, this.mTdxGgxx.mSetCode);
			
			if(this.mHistoryZst != null)
				this.mHistoryZst.SetHqCtrlStkInfoEx(this.mTdxGgxx.mszZqdm, 
						this.mTdxGgxx.mszZqmc, this.mTdxGgxx.mSetCode);
		}

	}
	
	/**
	 * Creates the web view or the news control for a zone slot, once each, provided the slot's
	 * node has visible items. The news control is sent the security right away.
	 */
	private void CreateCwView(int nNo, boolean bWebViewFlag){
		ArrayList<String> theListMenuName = mBreedLabelCfg.nodes.get(nNo + 1).getNamesByShowType(1);
		if(theListMenuName != null && theListMenuName.size() > 0){
			if (bWebViewFlag) {
				if (mTdxWebView[nNo] == null) {
					mTdxWebView[nNo] = new tdxWebView(this.mHandler, mContext, this, this.nNativeViewPtr,
							UIHQVIEW_CWLAB + nNo, true);
					mTdxWebView[nNo].setId(UIHQVIEW_WEBID + nNo);
					mTdxWebView[nNo].SetCurGgxInfo(this.mTdxGgxx.mSetCode, this.mTdxGgxx.mszZqdm);
					mTdxWebView[nNo].SetTdxWebViewListener(this);
					RelativeLayout.LayoutParams LP_webView = new RelativeLayout.LayoutParams(-1, -2);
					LP_webView.setMargins(0, 0, 0, 0);
					mTdxWebView[nNo].GetShowView().setLayoutParams(LP_webView);
				}
			} else {
				if (mHqggZx[nNo] == null)
				{
					mHqggZx[nNo] = new HqggZxCtrl(mContext);
					mHqggZx[nNo].InitControl(mViewType + UIHQVIEW_ZX,
							nNativeViewPtr, mHandler, mContext, UIHqGgView.this);
					mHqggZx[nNo].setId(UIHQVIEW_ZX);
					
					this.mLP_Hqzx = new RelativeLayout.LayoutParams(-1, HQGG_HQZX_HEIGHT);
					
					mHqggZx[nNo].setLayoutParams(this.mLP_Hqzx);
				
					tdxParam param = null;
					int nMsgId = 0;	
					if (this.mTdxGgxx != null) {
						nMsgId = 268488757;
						param = new tdxParam();
						param.setTdxParam(0, 3,
								"" + this.mTdxGgxx.mszZqdm);
						param.setTdxParam(1, 3,
								"" + this.mTdxGgxx.mszZqmc);
						param.setTdxParam(2, 0,
								"" + this.mTdxGgxx.mSetCode);
					}
					if (param != null) {
						mHqggZx[nNo].OnCtrlNotify(nMsgId, param);
					}
				}
				
			}
			
		}
		
	}
	
	/**
	 * Tells the chart and intraday controls whether the hint is enabled, as "1" or "0".
	 */
	public void SetTdxHpClickHintFlag() {
		int nMsgId = 268488779;
		tdxParam param = new tdxParam();
		if (param != null) {
			if (AppManager.getInstance().isHintShown()) {
				param.setTdxParam(0, 0, "1");
			} else {
				param.setTdxParam(0, 0, "0");
			}
			
			if (mHqfxtArea != null) {
				mHqfxtArea.OnCtrlNotify(nMsgId, param);
			}
			
			if (mHqfstArea != null) {
				mHqfstArea.OnCtrlNotify(nMsgId, param);
			}
		}
	
	}
	
	/**
	 * Label bars keyed by node name, plus second-level bars keyed by menu name; the stored zone
	 * number maps a pick back to its zone.
	 */
	private HashMap<String, LabelTabBar> mMapLBInfo;
	
	
	/**
	 * Picks in the "FxNodes" node re-send the security to every chart control, create the control
	 * the action needs and swap it into zone 0. Picks elsewhere find the zone through the label
	 * bar and fill it with a host view, a ranking control, a web page or a news list, in that
	 * order of precedence.
	 */
	private void onProcessLBClick(final int nZoneNo, final String szNodeName, final MenuItem theLbMenu, final boolean bInitFlag) {
		int nTypeId = theLbMenu.typeId;
		String szAction = theLbMenu.action;
		String szWebpage = theLbMenu.webpage;
		final String szOemAction = theLbMenu.oemAction;

		if (szNodeName.equals("FxNodes")) {
			if (this.mTdxGgxx != null) {
				if (mHqGg != null) {
					tdxParam param = new tdxParam();
					param.setTdxParam(0, 0, ""
							+ this.mTdxGgxx.mSetCode);
					param.setTdxParam(1, 3,
							this.mTdxGgxx.mszZqdm);
					mHqGg.OnCtrlNotify(1, param); // 股票代码改变
				}
				
				if (mHqDrFstArea != null)
					mHqDrFstArea.SetZqInfo(this.mTdxGgxx.mSetCode,
							this.mTdxGgxx.mszZqdm,
							this.mTdxGgxx.mszZqmc);
				if (this.mHqfxtArea != null)
					this.mHqfxtArea.SetZqInfo(this.mTdxGgxx.mSetCode,
							this.mTdxGgxx.mszZqdm,
							this.mTdxGgxx.mszZqmc);

				if (this.mHqfstArea != null)
					this.mHqfstArea.SetZqInfo(this.mTdxGgxx.mSetCode,
							this.mTdxGgxx.mszZqdm,
							this.mTdxGgxx.mszZqmc);

				if (this.mHistoryZst != null)
					this.mHistoryZst.SetHqCtrlStkInfoEx(
							this.mTdxGgxx.mszZqdm,
							this.mTdxGgxx.mszZqmc,
							this.mTdxGgxx.mSetCode);

			}
			SetTdxHpClickHintFlag();
			CreateFxtUnit(szAction);
			
			if (szAction.contentEquals("LAB_ZST")) {
				mRcZoneArray[0].contentLayout.removeAllViews();
				mRcZoneArray[0].contentLayout.addView(this.mHqfstArea.GetAddView());
			} else if (FxtControl.isFxtAction(szAction)){
				this.mHqfxtArea.setZqLabel(szAction);
				mRcZoneArray[0].contentLayout.removeAllViews();
				mRcZoneArray[0].contentLayout.addView(this.mHqfxtArea.GetAddView());
				
				if(ZdyFxtSettings.getInstance().isGuideNeeded()){
					AppManager.getInstance().getLayoutManager().showGuide("gg_guide1", 0, new GuideImageProvider() {
						
						@Override
						public String getGuideImageName(String szGuideImageName) {
							if(szGuideImageName.equals("gg_guide1"))
								return "gg_guide2";
							return null;
						}
						
						@Override
						public int getGuideMargin(String guideName) {
							return 0;
						}
					});
					ZdyFxtSettings.getInstance().setGuideShown(true);
				}
				
			} else if (szAction.contentEquals("LAB_XXPK")) {
				mRcZoneArray[0].contentLayout.removeAllViews();
				mRcZoneArray[0].contentLayout.addView(this.mhqXxpk);
			} else if (szAction.contentEquals("LAB_ZST_DR")) {
				mRcZoneArray[0].contentLayout.removeAllViews();
				mRcZoneArray[0].contentLayout.addView(this.mHqDrFstArea.GetAddView());
			}
			mRcZoneArray[0].contentLayout.requestLayout();
			
		} else {
			// The zone comes from the label bar of the node; a slot outside 0..count-2 is ignored.
			final LabelTabBar theLbView = mMapLBInfo.get(szNodeName);
			if(theLbView != null){
				final int nNo =theLbView.getZoneNo();
				if(nNo < 0 || (nNo >= this.UIHQGG_RCNUM - 1))
					return;
				if (szOemAction != null && !szOemAction.isEmpty()) {
					if (this.mHqggZdyViewListener != null) {
						// On an init pick the host request waits 800 ms, and the stored view is
						// passed back so the host can reuse it.
						if (bInitFlag) {
							final Handler theComHandler = AppManager.getInstance().getHandler();
							theComHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (nNativeViewPtr != 0) {
										JsonMessage theMsg = new JsonMessage("GETHQGGNODESVIEW");
										theMsg.addStringParam(szOemAction);
										theMsg.addIntParam(mTdxGgxx.mSetCode);
										theMsg.addStringParam(mTdxGgxx.mszZqdm);
										theMsg.addStringParam(mTdxGgxx.mszZqmc);
										View LastView = null;
										LastView = mMapZdyViews.get(szOemAction);
										
										View ZdyView = mHqggZdyViewListener.createZdyView(LastView, theMsg.getJson());
										
										if (ZdyView != null) {
											mMapZdyViews.put(szOemAction, ZdyView);
											LinearLayout.LayoutParams LP_Zdyview = new LinearLayout.LayoutParams(-1,-2);
											mRcZoneArray[nNo + 1].contentLayout.removeAllViews();
											mRcZoneArray[nNo + 1].contentLayout.setMinimumHeight(HQGG_RCGGFX_HEIGHT);
											mRcZoneArray[nNo + 1].contentLayout.addView(ZdyView, LP_Zdyview);
											mRcZoneArray[nNo + 1].contentLayout.requestLayout();
										}
									}
								}

							}, 800);
							
						} else{
							JsonMessage theMsg = new JsonMessage("GETHQGGNODESVIEW");
							theMsg.addStringParam(szOemAction);
							theMsg.addIntParam(mTdxGgxx.mSetCode);
							theMsg.addStringParam(mTdxGgxx.mszZqdm);
							theMsg.addStringParam(mTdxGgxx.mszZqmc);
							View LastView = null;
							LastView = this.mMapZdyViews.get(szOemAction);
							
							View ZdyView = this.mHqggZdyViewListener.createZdyView(LastView, theMsg.getJson());
							
							if (ZdyView != null) {
								this.mMapZdyViews.put(szOemAction, ZdyView);
								LinearLayout.LayoutParams LP_Zdyview = new LinearLayout.LayoutParams(-1,-2);
								mRcZoneArray[nNo + 1].contentLayout.removeAllViews();
								mRcZoneArray[nNo + 1].contentLayout.setMinimumHeight(HQGG_RCGGFX_HEIGHT);
								mRcZoneArray[nNo + 1].contentLayout.addView(ZdyView, LP_Zdyview);
								mRcZoneArray[nNo + 1].contentLayout.requestLayout();
							}
						}
					}
				}else if(szAction != null && (szAction.contentEquals("LAB_CFG_ZFB") || szAction.contentEquals("LAB_CFG_DFB") || szAction.contentEquals("LAB_CFG_HSLB")))
				{
					if(mGgBkzsSubCtr[nZoneNo] == null){
						mGgBkzsSubCtr[nZoneNo] = new GgBkzsSubCtrl(mContext);
						mGgBkzsSubCtr[nZoneNo].InitControl(nZoneNo, nNativeViewPtr, mHandler, mContext, UIHqGgView.this);
						mGgBkzsSubCtr[nZoneNo].requestClear();
						LinearLayout.LayoutParams LP_GgBkzsSubCtr = new LinearLayout.LayoutParams(-1, mGgBkzsSubCtr[nZoneNo].getTotalHeight());
						mGgBkzsSubCtr[nZoneNo].setLayoutParams(LP_GgBkzsSubCtr);
						mRcZoneArray[nNo+1].contentLayout.removeAllViews();
						mRcZoneArray[nNo+1].contentLayout.addView(mGgBkzsSubCtr[nZoneNo]);
						mRcZoneArray[nNo+1].contentLayout.requestLayout();
						
					}
					final String strFinalAction = szAction;
					final int nFinalZoneNo  = nZoneNo;
					final int nReqNum = theLbMenu.reqNum;
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (nNativeViewPtr != 0) {
								int nSortType=1;
								int nColType=14;
								if(strFinalAction.contentEquals("LAB_CFG_DFB"))
									nSortType=2;
								if (strFinalAction.contentEquals("LAB_CFG_HSLB"))
								{
									nColType=36;
								}
								mGgBkzsSubCtr[nFinalZoneNo].sendSubscribe(mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode, mTdxGgxx.mszZqmc, 
										nReqNum, nSortType, nColType, strFinalAction,nFinalZoneNo);
								
							}
						}
					}, 100);
				}else if (szWebpage != null) {
					CreateCwView(nZoneNo, true);
					if (szWebpage.contains(".htm")) {
						mRcZoneArray[nNo + 1].contentLayout.setMinimumHeight(this.HQGG_MINWEBVIEW_HEIGHT);
						String szXwUrl = "file:///"
								+ tdxAndroidCore.GetUserPath()
								+ "webApp/app/mainhtml/" + szWebpage;

						String sztypeid;
						if (!szWebpage.contains("?")) {
							sztypeid = "?typeid=" + nTypeId;
						} else {
							sztypeid = "&typeid=" + nTypeId;
						}
						
						String szcode = "&code=" + this.mTdxGgxx.mszZqdm;
						String szsetcode = "&setcode=" + this.mTdxGgxx.mSetCode;
						String szshownum = "&shownum=5";
						String szdigest = "&digest=1";
						String szData = sztypeid + szcode + szsetcode
								+ szshownum + szdigest;
						if (!szWebpage.startsWith("http")) {
							szXwUrl += szData;
						} else {
							szXwUrl = szWebpage + szData;
						}

						if (!szXwUrl.contains("?")) {
							szXwUrl += "?color=" + MenuConfigManager.getInstance().getSkinConfig().getCurrentSkin().getWebColor();
						} else {
							szXwUrl += "&color=" + MenuConfigManager.getInstance().getSkinConfig().getCurrentSkin().getWebColor();
						}
						
						mTdxWebView[nNo].clearCache(true);
						mTdxWebView[nNo].loadUrl(szXwUrl);
						
						mTdxWebView[nNo].setId(nNo);
						if (nNo == 0) {
							if( mTdxWebView[nNo].GetWebView() == null) {
								mTdxWebView[nNo].ForceCreateWebView();
							}
						}
						mRcZoneArray[nNo + 1].contentLayout.removeAllViews();
						mRcZoneArray[nNo + 1].contentLayout.addView(mTdxWebView[nNo].GetShowView());
						
						// In F10 mode the web view fills the visible height below the pinned
						// header and bottom rows, minus the label row when shown, and the scroll
						// view hands scrolling to it.
						if (this.mBreedLabelCfg.f10Mode) {
							mRcZoneArray[nNo + 1].contentParams.height = mShowLayout.layoutHeight - HQGG_TOPBAR_HEIGHT - GetScrollBottomMargin();
							if (mRcZoneArray[nNo + 1].labelLayout.getVisibility() == View.VISIBLE) {
								mRcZoneArray[nNo + 1].contentParams.height -= this.HQGG_TOPBAR_HEIGHT;
							}
							
							mRcZoneArray[nNo + 1].webFitFlag = true;
							this.mTdxWebView[nNo].getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
							mScrollayout.setRelativeView(this.mTdxWebView[nNo].GetWebView());
						} else {
							
							if (szWebpage.contains("stock_zjlx.html")) {
								this.mTdxWebView[nNo].getLayoutParams().height = (int)(650 * AppManager.getInstance().getScaleY());
							} else {
								this.mTdxWebView[nNo].SetWrapMode();
								this.mTdxWebView[nNo].getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
							}
						}
						
						if (!bInitFlag) {
							AppManager.getInstance().getRootView().SetClientOperInfo("GGZXLAB", "GGZXLAB", "", CommandConstants.cmd, "", szXwUrl.replace(AppManager.getInstance().GetUserDataPath() + "webApp/app/", ""));
						}	
					}

				} else {
					// News list path: the zone shows the news control and requests the item's type
					// id.
					CreateCwView(nZoneNo, false);
					mRcZoneArray[nNo + 1].contentLayout.removeAllViews();
					mRcZoneArray[nNo + 1].contentLayout.addView(mHqggZx[nNo]);
					mRcZoneArray[nNo + 1].contentLayout.requestLayout();
					mHqggZx[nNo].sendTypeRequest(nTypeId);
				}
				mRcZoneArray[nNo + 1].contentLayout.requestLayout();
			}
		}
		
		
	}


	/**
	 * In F10 mode, fitted zones grow or shrink by the change in screen height and get their web
	 * view reattached.
	 */
	@Override
	public void onTdxLayout(boolean changed, int h, int v, int oldh, int oldv)
	{
		super.onTdxLayout(changed, h, v, oldh, oldv);
		if(changed && mBreedLabelCfg.f10Mode && this.mRcZoneArray != null){
			int nDeltaV = v - oldv;
			for (int i = 0; i < mRcZoneArray.length; i++) {
				if ((mRcZoneArray[i] != null) && mRcZoneArray[i].webFitFlag) {
					mRcZoneArray[i].contentParams.height = mRcZoneArray[i].contentParams.height +nDeltaV;
					mRcZoneArray[i].contentLayout.removeAllViews();
					mRcZoneArray[i].contentLayout.addView(mTdxWebView[i-1].GetShowView());
				}
			}
		}
	}

	/**
	 * Refreshes the summary, every chart control and every ranking control.
	 */
	@Override
	public void onHqRefresh() {
		super.onHqRefresh();

		if (mHqGg != null) {
			mHqGg.RefreshCtrl();
		}
		if (mHqfstArea != null) {
			mHqfstArea.RefreshCtrl();
		}
		if (mhqXxpk != null) {
			mhqXxpk.RefreshCtrl();
		}
		
		if (this.mHqDrFstArea != null) {
			mHqDrFstArea.RefreshCtrl();
		}
		if (this.mHqfxtArea != null) {
			mHqfxtArea.RefreshCtrl();
		}
		for (int index = 0; index < UIHQGG_RCNUM - 1;index++) {

			if (this.mGgBkzsSubCtr[index] != null) {
				mGgBkzsSubCtr[index].RefreshCtrl();
			}
			
		}
	}
	
	/**
	 * Hook run after the non-OEM shell is built.
	 */
	protected void onLabTextViewInit(){
		
	}
	
	/**
	 * Asks each existing web view whether it should create its web content now; called on every
	 * scroll.
	 */
	public void TestCreateTdxWebView(){
		int nTdxWebVIewNum = mTdxWebView.length;
		for (int i = 0; i < nTdxWebVIewNum; i++) {
			if (mTdxWebView[i] != null) {
				mTdxWebView[i].IsNeedCreateWebView();
			}
		}
	
	}
	
	public void SetClickBkggStkInfo(OnClickBkggInfoListener listener) {
		this.mClickBkggInfoListener = listener;
	}
	
	public void SetOnViewScrollFlagListener(OnViewScrollFlagListener listener) {
		this.mOnViewScrollFlagListener = listener;
	}
	
	private OnClickBkggInfoListener mClickBkggInfoListener;
	
	private OnViewScrollFlagListener mOnViewScrollFlagListener;
	
	/**
	 * Builds "market#code#name" for the current security.
	 */
	@Override
	protected String GetCientOperaInfoParam() {
		return this.mTdxGgxx.mSetCode + "#" + this.mTdxGgxx.mszZqdm + "#" + this.mTdxGgxx.mszZqmc;
	}

	
}
