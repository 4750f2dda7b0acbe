/*
 * Builds and drives a landscape quote screen for one security: a top info strip with a close
 * button, a middle area with an optional left list and a content area holding three stacked chart
 * layouts, and a bottom bar of period tabs plus list-navigation buttons. setBundleData stores the
 * initial JSON, and InitView builds the tree once; CreateSubView then feeds that JSON into
 * onCallBackMsgNotify. That call pushes code, name and setcode to every child control through
 * InitCtrlZqInfo, reloads the tab configuration and selects a tab. Every tab choice goes through
 * onProcessLBClick, which shows exactly one of the three content layouts. Native messages arrive
 * through onNotify and open dialogs or update children, so the bundle must be set before InitView
 * for the initial data to apply.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.BreedLabelManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.StockInfo;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.DialogView.HisFstDialog;
import com.syvitix.DialogViewV2.V2SetFxtZbDialog;
import com.syvitix.ViewV2.LevelDetailView;
import com.syvitix.ViewV2.UICallQxbdViewV2;
import com.syvitix.ViewV2.UICmfbHelpWebV2;
import com.syvitix.ViewV2.UISetDrFstDayViewV2;
import com.syvitix.ViewV2.UISetPzDjViewV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq2.DrZstCtrl;
import com.syvitix.hq2.ItemListAdapter;
import com.syvitix.hq2.PzxxCtrl;
import com.syvitix.hq2.ZqListAdapter;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.BadgeImageButton;
import com.syvitix.javaControlV2.HorizontalListView;
import com.syvitix.javaControlV2.LabelTabBar;
import com.syvitix.javaControlV2.PopupListWindow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen controller whose widgets are created once in InitView; the fields below are filled during
 * that build and are read by the click listeners and message handlers afterwards.
 */
public class UIHqGgHorizontalView extends UIViewBase {

	/************************************************************************/
	// 控件ID号
	private static final int UIHQVIEW_FSTLAYOUT = 1;
	private static final int UIHQVIEW_FXTLAYOUT = 2;
	private static final int UIHQVIEW_XXPKLAYOUT = 3;
	private static final int UIHQVIEW_HQGGLAYOUT = 4;
	private static final int UIHQVIEW_DRFSTLAYOUT = 5;

	private static final int UIHQVIEW_HQXXPK = 0x1001;
	private static final int UIHQVIEW_HQZST = 0x1002;
	private static final int UIHQVIEW_HQFXT = 0x1003;
	private static final int UIHQVIEW_MAIN = 0x1004;
	private static final int UIHQVIEW_FXTLAB = 0x1005;
	/**
	 * Sizes the zone arrays to a single zone. GetAdapterInitZqArr also uses it: the tab list is
	 * split only when it has more than UIHQGG_RCNUM + 7 = 8 names.
	 */
	private static final int UIHQGG_RCNUM = 1;

	private static final int UIHQVIEW_HQGG = 0x1006;
	private static final int UIHQVIEW_FD = 0x1007;
	private static final int UIHQVIEW_SX = 0x1008;
	private static final int UIHQVIEW_CLOSE = 0x1009;
	private static final int UIHQVIEW_DRZST = 0x1010;

	/**
	 * Static, so the value is shared by every instance. CheckZxgListFlag can force it to true and
	 * HideShowZxgList flips it; RcZoneLayout reads it only when a zone is constructed.
	 */
	private static boolean g_bHideRcMidLeft = AppManager.hideZxgList; // 是否隐藏自选


	protected RelativeLayout mShowLayout = null;
	protected LinearLayout mlayout = null;
	protected LinearLayout[] mRcLayoutArray = null;
	protected RcZoneLayout[] mRcZoneArray = null;

	private static final int SHOW_ZST = 1;
	private static final int SHOW_FXT = 2;

	/**
	 * Node name used for every label-config lookup and as the LabelTabBar node name;
	 * onProcessLBClick acts only when the node equals this value.
	 */
	private static final String FX_NODES = "FxNodes";

	protected LinearLayout mHqGgLayout = null;
	protected RelativeLayout mFstLayout = null;
	protected RelativeLayout mDrFstLayout = null;
	protected RelativeLayout mFxtLayout = null;

	private ActionTextView mAddDelZxg = null;
	private ActionTextView mUpZxgBtn = null; // 向上切换
	private ActionTextView mNextZxgBtn = null;// 下一个标的
	private LabelTabBar mFxtLab = null;

	private DrZstCtrl mHqDrFst = null;
	private PzxxCtrl mHqGg = null; // 个股行情信息
	private LevelDetailView mHqfstArea = null; // 分时主页面
	private FxtControl mhqfxt = null; // K线主页面

	private BadgeImageButton mbCloseBtn = null; // 关闭按钮

	/**
	 * GetAdapterInitZqArr refills both lists on each call: the adapter list becomes the visible
	 * tabs, and the popup list holds the names reached through the trailing "周期" tab.
	 */
	private ArrayList<String> mPopZqArr = null; // 弹出周期列表
	private ArrayList<String> mAdapterZqArr = null; // 适配器周期列表

	/**
	 * Pixel sizes computed in the constructor; RcZoneLayout and the row-height and view-height
	 * calculations read them, so they must be set before InitView.
	 */
	private int HQGG_HEIGHT = 0;
	private int BOTTOM_HEIGHT = 0;
	private int MIDLEFT_WIDTH = 0;

	// K线指标
	private String m_ZB[] = new String[] { "VOL", "MACD", "DMA", "KDJ", "MA", "BIAS", "BIAS36", "TRIX", "BRAR",
			"CR", "VR", "OBV", "EMV", "RSI", "WR", "CCI", "ROC", "MTM", "BOLL", "PSY", "CHO", "DPO" };

	private BreedLabelManager.LabelConfig mBreedLabelCfg = null;
	private BreedLabelManager mBreedLabelUtil = null;

	// 周期
	private tdxZdyTextView mZQtextView = null;

	// 指标
	private tdxZdyTextView mZBtextView = null;
	private ItemListAdapter mChoiceListAdapterZB = null;
	private HorizontalListView mZBHorizontialList = null;

	private ZqListAdapter mHpZxgAdapter = null;
	private ListView mHpZxgList = null;

	private PopupWindow mHisFstPopWindow = null;
	private HisFstDialog mHistoryFst = null;

	protected LinearLayout mScrolayout = null;

	private int mBtnWidth = 0;

	/**
	 * Must hold a full message object (MSGTYPE plus a PARAM0 JSON string) because CreateSubView
	 * passes it unchanged to onCallBackMsgNotify.
	 */
	private String mstrJsonHpxx = ""; // 横屏初始化数据
	private int msetcode = 0;
	private String mstrName = "";
	private String mstrCode = "";

	/**
	 * Not reassigned anywhere here. It chooses the bottom-bar layout in initControl, enables the
	 * tab split in GetAdapterInitZqArr, and changes the width formula in GetBtnWidth.
	 */
	private boolean mbOldCtrlMode = false; // false:最新指标模式

	/**
	 * Compared against 1 and 2 in IsLevel2Style; any other value means no Level2 depth is shown.
	 */
	private int mbLevel2Login = 0; // Level2的登录模式

	/**
	 * CheckZxgListFlag runs first so that the static hide flag is settled before any RcZoneLayout
	 * reads it.
	 */
	public UIHqGgHorizontalView(Context context) {
		super(context);
		CheckZxgListFlag();

		// The cast truncates: with scaleY 1.5, 53.33 * 1.5 = 79.995 becomes 79 px.
		HQGG_HEIGHT = (int) (AppManager.getInstance().getScaleY() * 53.33);
		BOTTOM_HEIGHT = (int) (AppManager.getInstance().getScaleX() * 59);
		MIDLEFT_WIDTH = AppManager.getInstance()
				.toScaledPixel(90.0F);

		mRcLayoutArray = new LinearLayout[UIHQGG_RCNUM];
		mRcZoneArray = new RcZoneLayout[UIHQGG_RCNUM];

		mBreedLabelUtil = new BreedLabelManager(context);
		mPopZqArr = new ArrayList<String>(0);
		mAdapterZqArr = new ArrayList<String>(0);

		mbLevel2Login = AppManager.getInstance().getTradeMode();

		// In OEM mode this view registers with the root view here; ExitView removes the same
		// registration.
		if (AppManager.getInstance().isOemMode()) {
			AppManager.getInstance().getRootView()
					.RegiestSetDjInfoCallBackListener(this);
		}
	}

	/**
	 * Only ever sets the flag to true, when the scroll data array is missing or has fewer than two
	 * entries; a true value left from earlier is never reset here.
	 */
	private void CheckZxgListFlag() {
		JSONArray jsDataArray = ZdyFxtSettings.getInstance().getDataArray();
		if (jsDataArray == null || jsDataArray.length() <= 1) {
			g_bHideRcMidLeft = true;
		}
	}


	/**
	 * 判断是图普通还是Level2，true-Level2；false-普通，(是Level2同时个股是支持Level2的)
	 */
	public boolean IsLevel2Style(int setcode, String code, String name) {
		// Needs a non-null code and per-security support from ZdyFxtSettings. Mode 1 accepts any
		// market, while mode 2 accepts only setcode 0. For example, mode 2 with setcode 1 returns
		// false even when the security is supported.
		boolean isL2Style = false;
		if (code != null) {
			boolean bSupL2 = ZdyFxtSettings.getInstance().isHqggL2Flag(name, code, setcode);
			if (mbLevel2Login == 1 && bSupL2) {
				isL2Style = true;
			} else if (mbLevel2Login == 2 && bSupL2 && setcode == 0) {
				isL2Style = true;
			}
		}
		return isL2Style;
	}

	/** initView */
	@Override
	public View InitView(Handler handler, Context context) {
		// The handler is stored before building because InitOldZbCtrl and the sub-controls capture
		// mHandler while they are created.
		super.InitView(handler, context);
		mHandler = handler;
		
		// The default "ABGG" config loads on every call, even the repeat ones that return early
		// below; SetBreedType may replace it later.
		mBreedLabelCfg = mBreedLabelUtil.loadBreedLabelConfig("ABGG");

		// The tree is built only once; a repeat call returns the existing show layout without
		// rebuilding.
		if (mScrolayout != null)
			return mShowLayout;

		// 创建主Layout
		mScrolayout = new LinearLayout(context);
		// Nesting is mShowLayout > mScrolayout > mlayout > zone wrapper > RcZoneLayout root.
		mlayout = new LinearLayout(context);
		mlayout.setOrientation(LinearLayout.VERTICAL);

		// 设置Id和layoutParmes
		LayoutParams LP_main = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mlayout.setId(UIHQVIEW_MAIN);
		mlayout.setLayoutParams(LP_main);

		/*********************************/
		// 滚动界面
		mShowLayout = new RelativeLayout(context);
		android.widget.RelativeLayout.LayoutParams LP_Scroll = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mShowLayout.addView(mScrolayout, LP_Scroll);
		// Registers the outer relative layout with the base class as this view's displayed view.
		SetShowView(mShowLayout);

		/*********************************/
		// 添加主Layout到滚动view中
		mScrolayout.addView(mlayout);

		// 初始化布局
		initLayout(context);

		// 设置背景颜色
		mScrolayout.setBackgroundColor(ThemeManager.getInstance()
				.getGgkLandscapeColor("BackColor"));

		return mShowLayout;
	}

	/**
	 * initLayout
	 */
	private void initLayout(Context context) {
		/*********************************/
		// 创建RcZoneLayout，并add到Rc序列中
		mRcLayoutArray[0] = new LinearLayout(context);
		// Order matters: the history popup, list, indicator controls and buttons must exist before
		// initControl, which places them in the zone and sizes the indicator adapter.
		mRcZoneArray[0] = new RcZoneLayout(context);
		// 设置layoutParams
		LayoutParams LP_RcZone = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// add到LinearLayout中
		mRcLayoutArray[0].addView(mRcZoneArray[0].GetShowView(), LP_RcZone);

		/*********************************/
		// 初始化控件
		mlayout.addView(mRcLayoutArray[0]);

		// 初始化历史分时图
		InitHisFstView();

		// 初始化自选股列表
		InitZxgList();

		// 初始化老指标控件
		InitOldZbCtrl();

		// 初始化按钮控件
		InitBtnCtrl();

		initControl(context);
	}

	private void InitZxgList() {
		// Eight rows fill the space between the top and bottom bars, e.g. (1080 - 88 - 79) / 8 =
		// 114 px per row.
		int nRowHeight = (AppManager.getInstance().GetHeight() - BOTTOM_HEIGHT - HQGG_HEIGHT) / 8;
		LinearLayout.LayoutParams LP_list = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		mHpZxgAdapter = new ZqListAdapter(mContext);
		mHpZxgAdapter.setItemHeight(nRowHeight);
		mHpZxgAdapter.setItemClickListener(new ZqListAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(String strName, String strCode, int nSetCode) {
				DoZxgItemClick(strName, strCode, nSetCode);
			}
		});

		mHpZxgList = new ListView(mContext);

		mHpZxgList.setVerticalScrollBarEnabled(false);
		mHpZxgList.setFadingEdgeLength(0);
		mHpZxgList.setAdapter(mHpZxgAdapter);
		mHpZxgList.setDivider(new ColorDrawable(ThemeManager.getInstance().getHpZxgListColor("DivideColor")));
		mHpZxgList.setDividerHeight(AppManager.getInstance().toScaledPixel(1));
		mHpZxgList.setBackgroundColor(ThemeManager.getInstance().getHpZxgListColor("BackColor"));
		mHpZxgList.setLayoutParams(LP_list);
	}

	private void DoZxgItemClick(String strName, String strCode, int nSetCode) {
		// A list click keeps the current tab's view type: it loads the new security and then
		// re-applies the menu of the tab that is currently selected. It does nothing if no tab
		// menu matches.
		if (mBreedLabelCfg == null || mFxtLab == null)
			return;

		BreedLabelManager.MenuItem theLbMenu = mBreedLabelCfg.findMenuByName(FX_NODES, mFxtLab.getSelectedName());
		if (theLbMenu == null)
			return;

		if (strCode == null)
			return;

		InitCtrlZqInfo(strName, strCode, nSetCode);

		onProcessLBClick(UIHqGgHorizontalView.FX_NODES, theLbMenu);
	}

	private void SetAdapterCurZxg(String szCode, int nSetcode) {
		if (mHpZxgAdapter == null)
			return;
		// Highlights the row for the security now shown, so the list follows changes made through
		// the up/down buttons or incoming messages too.
		mHpZxgAdapter.selectByCode(szCode, nSetcode);
	}

	public void InitBtnCtrl() {
		// 关闭按钮设置
		mbCloseBtn = new BadgeImageButton(mContext);

		mbCloseBtn.setPaddings(0, 0, 0, 0);
		// A background alpha of 0 leaves only the state image visible.
		mbCloseBtn.getBackground().setAlpha(0);
		mbCloseBtn.setStateImage("hp_close", "hp_close");
		mbCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mhqfxt.OnCtrlNotify(268488758, null);
			}
		});

		// 添加到自选股
		mAddDelZxg = new ActionTextView(mContext, ActionTextView.NO_PADDING);
		// Empty text with zero size and transparent color leaves the drawable as the only visible
		// content; SetAddDelIcon switches that drawable later.
		mAddDelZxg.setText("");
		mAddDelZxg.setTextSize(0);
		mAddDelZxg.setHeight(AppManager.getInstance().getCtrlHeight());
		mAddDelZxg.setBackgroundDisabled(true);
		mAddDelZxg.setGravity(Gravity.CENTER);
		mAddDelZxg.setTextColor(Color.TRANSPARENT);
		mAddDelZxg.setBackgroundDrawable(AppManager.getInstance().getDrawable("hp_zxg_add"));
		mAddDelZxg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The toggle runs before the icon refresh so that the icon reflects membership
				// after the change.
				ClickAddDelZxg(mstrCode, msetcode);

				// 刷新当前自选股图标
				SetAddDelIcon(mstrCode, msetcode);
			}
		});
		// 向上切换按钮
		mUpZxgBtn = new ActionTextView(mContext, ActionTextView.NO_PADDING);
		mUpZxgBtn.setText("");
		mUpZxgBtn.setTextSize(0);
		mUpZxgBtn.setHeight(AppManager.getInstance().getCtrlHeight());
		mUpZxgBtn.setBackgroundDisabled(true);
		mUpZxgBtn.setGravity(Gravity.CENTER);
		mUpZxgBtn.setTextColor(Color.TRANSPARENT);
		mUpZxgBtn.setBackgroundDrawable(AppManager.getInstance().getDrawable("hp_zxg_up"));
		mUpZxgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// false steps backward through the scroll data array; true, in the next button,
				// steps forward.
				ProcessChangeGg(false);
			}
		});
		// 下一个按钮
		mNextZxgBtn = new ActionTextView(mContext, ActionTextView.NO_PADDING);
		mNextZxgBtn.setText("");
		mNextZxgBtn.setTextSize(0);
		mNextZxgBtn.setHeight(AppManager.getInstance().getCtrlHeight());
		mNextZxgBtn.setBackgroundDisabled(true);
		mNextZxgBtn.setGravity(Gravity.CENTER);
		mNextZxgBtn.setTextColor(Color.TRANSPARENT);
		mNextZxgBtn.setBackgroundDrawable(AppManager.getInstance().getDrawable("hp_zxg_down"));
		mNextZxgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ProcessChangeGg(true);
			}
		});
	}

	private void InitOldZbCtrl() {
		// 周期模式
		mZQtextView = new tdxZdyTextView(mContext);
		mZQtextView.setTextAlign(4352);
		mZQtextView.setSkipClickStyle(true);
		mZQtextView.setText(AppManager.getInstance().convertToTraditional("周期"));
		mZQtextView.setTextSize(AppManager.getInstance().scaleFontSize43(31));
		mZQtextView.setTextColor(ThemeManager.getInstance().getGgkLandscapeColor("BtnTxtColor_Sel"));
		mZQtextView.setBackgroundDrawable(AppManager.getInstance().getDrawable("hp_lab_fix"));
		mZQtextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ClickZQ();
			}
		});

		// 指标模式
		mZBtextView = new tdxZdyTextView(mContext);
		// Starts hidden; onProcessLBClick shows it only for K-line actions.
		mZBtextView.setVisibility(View.GONE);
		mZBtextView.setTextAlign(4352);
		mZBtextView.setSkipClickStyle(true);
		mZBtextView.setText(AppManager.getInstance().convertToTraditional("指标"));
		mZBtextView.setTextSize(AppManager.getInstance().scaleFontSize43(31));
		mZBtextView.setTextColor(ThemeManager.getInstance().getGgkLandscapeColor("BtnTxtColor_Sel"));
		mZBtextView.setBackgroundDrawable(AppManager.getInstance().getDrawable("hp_lab_fix"));
		mZBtextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ClickZB();
			}
		});

		mChoiceListAdapterZB = new ItemListAdapter(mContext, m_ZB);
		// Width 0 is a placeholder until initControl and SetBreedType know mBtnWidth.
		mChoiceListAdapterZB.setItemWidth(0);

		// 指标水平滚动条
		mZBHorizontialList = new HorizontalListView(mContext, mHandler);
		mZBHorizontialList.setVisibility(View.GONE);
		mZBHorizontialList.setBackgroundColor(ThemeManager.getInstance().getGgkLandscapeColor("BackColor"));
		mZBHorizontialList.setAdapter(mChoiceListAdapterZB);
		mZBHorizontialList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Bounds check keeps a stray position from indexing past m_ZB; the selection is
				// still passed on to the adapter.
				if (mhqfxt != null && -1 < arg2 && arg2 < m_ZB.length) {
					mhqfxt.setAcCode(1, m_ZB[arg2]);
				}

				if (mChoiceListAdapterZB != null) {
					// 设置选中项
					mChoiceListAdapterZB.setSelectedPosition(arg2);
				}
			}
		});
	}

	/**
	 * 设置自选股按钮图标
	 */
	private void SetAddDelIcon(String szCode, int nSetCode) {
		// Picks the "del" drawable when the security is already in the Zxg set and "add"
		// otherwise; a null code leaves the icon as it is.
		if (mAddDelZxg == null || szCode == null)
			return;

		if (AppManager.getInstance().IsInZxg(szCode, nSetCode))
			mAddDelZxg.setBackgroundDrawable(AppManager.getInstance().getDrawable("hp_zxg_del"));
		else
			mAddDelZxg.setBackgroundDrawable(AppManager.getInstance().getDrawable("hp_zxg_add"));
	}

	/**
	 * 点击添加或者删除自选股
	 */
	private void ClickAddDelZxg(String szCode, int nSetCode) {
		// Toggles membership: a member is passed to sendZxgNotify, and a non-member is passed to
		// AddZxg. A toast follows in each case, and an empty code does nothing.
		if (szCode == null || szCode.isEmpty())
			return;

		if (AppManager.getInstance().IsInZxg(szCode, nSetCode)) {
			// 1 删除自选股
			AppManager.getInstance().sendZxgNotify(szCode, nSetCode);
			Toast.makeText(mContext, "自选股删除成功.", Toast.LENGTH_SHORT).show();
		} else {
			// 2 添加自选股
			AppManager.getInstance().AddZxg(szCode, nSetCode);
			Toast.makeText(mContext, "自选股添加成功.", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * 点击周期
	 */
	private void ClickZQ() {
		// 周期和指标切换
		InitAdapterZbCurPos();

		// isShown also needs every ancestor to be visible. When the indicator label is hidden (a
		// non-K-line tab), the tabs are forced back; otherwise the tab bar and indicator list swap
		// places.
		if (!mZBtextView.isShown()) {
			mZBHorizontialList.setVisibility(View.GONE);
			mFxtLab.GetShowView().setVisibility(View.VISIBLE);
		} else {
			// 之前是指标
			if (mFxtLab.GetShowView().isShown()) {
				mZBHorizontialList.setVisibility(View.VISIBLE);
				mFxtLab.GetShowView().setVisibility(View.GONE);
			} else {
				mZBHorizontialList.setVisibility(View.GONE);
				mFxtLab.GetShowView().setVisibility(View.VISIBLE);
			}
		}
		// Visibility changes alone may not re-measure the zone, so a new layout pass is requested.
		mRcZoneArray[0].mLayout.requestLayout();
	}

	/**
	 * 点击指标
	 */
	private void ClickZB() {
		// 周期和指标切换
		InitAdapterZbCurPos();

		// Swaps the tab bar and the indicator list: if the list is not on screen it replaces the
		// tabs, otherwise the tabs come back.
		if (!mZBHorizontialList.isShown()) {
			mFxtLab.GetShowView().setVisibility(View.GONE);
			mZBHorizontialList.setVisibility(View.VISIBLE);
		} else {
			mFxtLab.GetShowView().setVisibility(View.VISIBLE);
			mZBHorizontialList.setVisibility(View.GONE);
		}
		mRcZoneArray[0].mLayout.requestLayout();
	}	
	

	/**
	 * 初始化定位
	 */
	private void InitAdapterZbCurPos() {
		// Runs before every tab/indicator swap so the K-line control can realign before the bar
		// changes.
		if (mhqfxt != null) {
			mhqfxt.fixDifference();
		}
	}

	/** 向上/向下切换标的 */
	private void ProcessChangeGg(boolean bNext) {
		// 1.获取滚动数据行情表集合
		JSONArray scrollJsonDataArray = ZdyFxtSettings.getInstance().getDataArray();
		// At least two entries are needed; with none or one, a toast is shown and the security
		// stays as it is.
		if (scrollJsonDataArray == null || scrollJsonDataArray.length() <= 1) {
			Toast.makeText(mContext, "无列表可切换", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			int nIndex = 0;
			int nObjectLen = scrollJsonDataArray.length();
			int i = 0;
			// Finds the current security by setcode and code, then wraps around the ends. With 5
			// entries, next from index 4 goes to 0 and previous from 0 goes to 4. If no entry
			// matches, nIndex stays 0 and the first entry is loaded.
			for (; i < nObjectLen; i++) {
				StockInfo tdxGgxx = new StockInfo(scrollJsonDataArray.optString(i, ""));
				if (tdxGgxx.mSetCode == msetcode && tdxGgxx.mszZqdm.contentEquals(mstrCode)) {
					if (bNext) {
						if (i == (nObjectLen - 1)) {
							nIndex = 0;
						} else {
							nIndex = i + 1;
						}
					} else {
						if (i == 0) {
							nIndex = nObjectLen - 1;
						} else {
							nIndex = i - 1;
						}
					}
					break;
				}
			}

			StockInfo goToGgxx = new StockInfo(scrollJsonDataArray.optString(nIndex, ""));
			// Re-applies the current tab's menu so the new security opens in the same chart type;
			// any exception in this block is swallowed.
			BreedLabelManager.MenuItem theLbMenu = mBreedLabelCfg.findMenuByName(FX_NODES, mFxtLab.getSelectedName());
			if (theLbMenu == null || goToGgxx.mszZqdm == null)
				return;

			InitCtrlZqInfo(goToGgxx.mszZqmc, goToGgxx.mszZqdm, goToGgxx.mSetCode);
			onProcessLBClick(FX_NODES, theLbMenu);

		} catch (Exception e) {
		}
	}

	/**
	 * 获取适配器周期数组
	 */
	private ArrayList<String> GetAdapterInitZqArr() {
		// Clears both lists first, so repeated calls never keep stale names. It reads the
		// show-type-2 names of the first config node.
		ArrayList<String> nameArr;
		mPopZqArr.clear();
		mAdapterZqArr.clear();
		if (mBreedLabelCfg != null && mBreedLabelCfg.nodes != null) { // 数据存在
			/** 按钮设置 */
			nameArr = mBreedLabelCfg.nodes.get(0).getNamesByShowType(2);
			if (nameArr == null) {
				nameArr = mAdapterZqArr;
			} else {
				// With 8 or fewer names, or in old mode, the config's list is returned as it is
				// and the popup list stays empty.
				if (nameArr.size() > UIHQGG_RCNUM + 7 && !mbOldCtrlMode) {
					boolean bHadAddDivide = false;
					for (int i = 0; i < nameArr.size(); i++) {
						String name = nameArr.get(i);
						String action = mBreedLabelCfg.nodes.get(0).getActionByName(name);
						// Entries with action LAB_POPMENU are skipped. LAB_FXT_1 and
						// LAB_FXT_MINN_120 always go to the popup, and so does everything after
						// LAB_FXT_Y; LAB_FXT_Y itself stays a tab because the flag is set only
						// after it is added.
						if (!action.contentEquals("LAB_POPMENU")) {
							boolean bFxtMX = false;
							if (action.contentEquals("LAB_FXT_1") || action.contentEquals("LAB_FXT_MINN_120")) {
								bFxtMX = true;
							}
							if (bHadAddDivide || bFxtMX == true) {
								mPopZqArr.add(name);
							} else {
								mAdapterZqArr.add(name);
							}

							if (action.contentEquals("LAB_FXT_Y")) {
								bHadAddDivide = true;
							}
						}
					}
					// 在周期最后添加一个周期模式
					mAdapterZqArr.add("周期");
					nameArr = mAdapterZqArr;
				}
			}
		} else {
			nameArr = mAdapterZqArr;
		}

		return nameArr;
	}

	/**
	 * 获取按钮宽度
	 */
	private int GetBtnWidth(ArrayList<String> zqArr) {
		// The fallback width is 100 dp in pixels, returned for a null or empty list.
		int nMaxBtnWidth = AppManager.getInstance().toScaledPixel(100);

		if (zqArr == null || zqArr.size() <= 0) {
			return nMaxBtnWidth;
		}

		// 以K线区域的3/4宽度来定为基准
		int nLabWidth = (int) (0.75 * AppManager.getInstance().GetWidth())
				- AppManager.getInstance().toScaledPixel(5);
		int nBtnWidth = nLabWidth / zqArr.size();

		// Old mode divides the full width into count + 2 slots, leaving room for the two mode
		// labels.
		if (mbOldCtrlMode) {
			nBtnWidth = AppManager.getInstance().GetWidth() / (zqArr.size() + 2);
		}

		// Four or fewer tabs always get the fixed maximum, in either mode.
		if (zqArr.size() <= 4) {
			nBtnWidth = nMaxBtnWidth;
		}

		nMaxBtnWidth = nBtnWidth;

		return nMaxBtnWidth;
	}

	/**
	 * 显示周期弹出菜单
	 */
	private void OnZqPopMenuClick() {
		ArrayList<String> theListMenuName = mPopZqArr;

		// An empty popup list gives a toast instead of an empty menu.
		if (theListMenuName == null || theListMenuName.size() == 0) {
			AppManager.getInstance().ToastTs("暂无更多周期.");
			return;
		}

		int nItemWidth = AppManager.getInstance().toScaledPixel(110);
		int nPopHeight = theListMenuName.size() * AppManager.getInstance().toScaledPixel(44);
		// Each row is capped at 55 dp and comes out a little under 44 dp. At 2 px per dp with 3
		// items: (264 - 6) / 3 = 86 px, and the window is 3 * 86 + 10 = 268 px high.
		int nItemHeight = MIN((nPopHeight - AppManager.getInstance().toScaledPixel(3)) / theListMenuName.size(), AppManager.getInstance().toScaledPixel(55));

		// 显示pop列表
		PopupListWindow popupWindow = new PopupListWindow(mContext, nItemHeight, false);
		popupWindow.setItems(theListMenuName);
		popupWindow.setNodeName(UIHqGgHorizontalView.FX_NODES);
		popupWindow.setWidth(nItemWidth);
		popupWindow.setHeight(theListMenuName.size() * nItemHeight + AppManager.getInstance().toScaledPixel(5));
		// Anchored bottom-center, shifted sideways by a quarter of the screen width minus half the
		// item width, and raised by BOTTOM_HEIGHT so it sits above the bottom bar.
		popupWindow.showAtLocation(mFxtLab.GetShowView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, (int) (AppManager.getInstance().GetWidth() * 0.25) - nItemWidth / 2, BOTTOM_HEIGHT);
		popupWindow.setListener(new PopupListWindow.OptionListener() {

			@Override
			public void onItemSelected(int nNo, String szNodeName, String szMenuName) {
				// LabelTabBar的范围内
				BreedLabelManager.MenuItem theLbMenu = mBreedLabelCfg.findMenuByName(szNodeName, szMenuName);
				if (theLbMenu != null) {
					onProcessLBClick(UIHqGgHorizontalView.FX_NODES, theLbMenu);
					// Records the chosen name on the popup tab so ResetFxtLabFromPop can skip
					// reloading the same period later.
					mFxtLab.setPopMenuFlagName(theLbMenu.name);
				}
			}

			@Override
			public void onClick(View arg0) {

			}
		});

		// 弹出菜单销毁
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * 初始化历史分时图
	 */
	private void InitHisFstView() {
		mHistoryFst = new HisFstDialog(mContext);
		mHistoryFst.InitView(mHandler, mContext);
		// The dialog's close and go-to callbacks are wired to the popup and to the K-line control,
		// so a picked history day moves the K-line cursor through gotoIndex.
		mHistoryFst.SetOnCloseListener(new HisFstDialog.CloseListener() {
			@Override
			public void onClose() {
				mHisFstPopWindow.dismiss();
			}
		});
		mHistoryFst.SetOnProcessListener(new HisFstDialog.ProcessListener() {
			@Override
			public void onGoTo(int nGoTo) {
				if (mhqfxt != null) {
					mhqfxt.gotoIndex(nGoTo);
				}
			}
		});
		// Full width and screen height; focusable so the popup takes touch and key input while it
		// is open.
		mHisFstPopWindow = new PopupWindow(LayoutParams.MATCH_PARENT, AppManager.getInstance().GetHeight());
		// 设置焦点
		mHisFstPopWindow.setFocusable(true);
		// 弹出菜单销毁
		mHisFstPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		mHisFstPopWindow.setHeight(AppManager.getInstance().GetHeight());
		mHisFstPopWindow.setContentView(mHistoryFst.GetShowView());
	}

	/**
	 * 显示历史分时弹出框.
	 */
	private void ShowHisFstPop() {
		// 显示窗口
		mHistoryFst.CtrlRefresh();
		// The dialog refreshes before the popup opens, so it never shows data left over from an
		// earlier security.
		mHisFstPopWindow.showAtLocation(mlayout, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 控件初始化.
	 */
	protected void initControl(Context context) {
		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The info strip takes 92% of the width, e.g. 1766 px of 1920, and the close button fills
		// the rest.
		LinearLayout.LayoutParams LP_GG = new LinearLayout.LayoutParams((int) (0.92 * AppManager.getInstance().GetWidth()), LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams LP_Close = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LP_Close.setMargins((int) (AppManager.getInstance().getScaleX() * 15), AppManager.getInstance().toScaledPixel(3), 0, 0);

		mHqGgLayout = new LinearLayout(context);
		mHqGgLayout.setId(UIHQVIEW_HQGGLAYOUT);

		LinearLayout layoutGg = new LinearLayout(context);
		layoutGg.setOrientation(LinearLayout.HORIZONTAL);
		layoutGg.addView(mHqGgLayout, LP_GG);
		layoutGg.addView(mbCloseBtn, LP_Close);

		// 分时
		mFstLayout = new RelativeLayout(context);
		mFstLayout.setId(UIHQVIEW_FSTLAYOUT);

		// 多日分时
		mDrFstLayout = new RelativeLayout(context);
		mDrFstLayout.setId(UIHQVIEW_DRFSTLAYOUT);

		// K线
		mFxtLayout = new RelativeLayout(context);
		mFxtLayout.setId(UIHQVIEW_FXTLAYOUT);

		/***********************************************/
		// 底部栏控件
		// 获取按钮总数目
		ArrayList<String> initZQarr = GetAdapterInitZqArr();
		mBtnWidth = GetBtnWidth(initZQarr);
		// 明确指标适配器宽度
		mChoiceListAdapterZB.setItemWidth(mBtnWidth);

		// 周期部分Layout的宽度等于所有按钮的宽度总和
		int nMarginsTop = AppManager.getInstance().toScaledPixel(10);
		int nMarginsBottom = AppManager.getInstance().toScaledPixel(5);
		int nLabWidthZQ = mBtnWidth * initZQarr.size();

		LinearLayout Lab_Layout = new LinearLayout(context);
		// 配置添加/删除按钮
		int nAddDelWidth = AppManager.getInstance().toScaledPixel(40);
		int nZxgBtnWidth = AppManager.getInstance().toScaledPixel(60);
		// The quarter of the width left beside the tabs, minus the three buttons, is split into
		// four gaps, plus 1 dp. At 1920 px and 2 px per dp: (480 - 80 - 240) / 4 + 2 = 42 px, used
		// as the left margin of each button.
		int nLeftSpace = (int) ((AppManager.getInstance().GetWidth() * 0.25 - nAddDelWidth - nZxgBtnWidth * 2) / 4) + AppManager.getInstance().toScaledPixel(1);
		// 非新指标时，向上/向下按钮的宽度等于单个指标模式按钮宽度
		if (mbOldCtrlMode) {
			nZxgBtnWidth = mBtnWidth;
			nLeftSpace = 0;
		}
		LinearLayout.LayoutParams LP_AddDel = new LinearLayout.LayoutParams(nAddDelWidth, LayoutParams.MATCH_PARENT);
		LP_AddDel.setMargins(nLeftSpace, AppManager.getInstance().toScaledPixel(1) + nMarginsTop, (int) (AppManager.getInstance().getScaleX() * 0), AppManager.getInstance().toScaledPixel(1) + nMarginsBottom);

		// 配置向上/向下按钮
		LinearLayout.LayoutParams LP_Btn = new LinearLayout.LayoutParams(nZxgBtnWidth, LayoutParams.MATCH_PARENT);
		LP_Btn.setMargins(nLeftSpace, AppManager.getInstance().toScaledPixel(1) + nMarginsTop, (int) (AppManager.getInstance().getScaleX() * 0), AppManager.getInstance().toScaledPixel(1) + nMarginsBottom);

		// 周期/指标控件
		LinearLayout.LayoutParams LP_ZQLab = new LinearLayout.LayoutParams(nLabWidthZQ, LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams LP_FGXLab = new LinearLayout.LayoutParams(AppManager.getInstance().toScaledPixel(1), LayoutParams.MATCH_PARENT);
		LP_ZQLab.setMargins(AppManager.getInstance().toScaledPixel(0), nMarginsTop, (int) (AppManager.getInstance().getScaleX() * 0), nMarginsBottom);
		LP_FGXLab.setMargins(AppManager.getInstance().toScaledPixel(0), nMarginsTop, (int) (AppManager.getInstance().getScaleX() * 0), AppManager.getInstance().toScaledPixel(0) + nMarginsBottom);

		// 配置其它按钮
		LP.setMargins(AppManager.getInstance().toScaledPixel(0), nMarginsTop, (int) (AppManager.getInstance().getScaleX() * 0), nMarginsBottom);

		mFxtLab = new LabelTabBar(context, this);
		mFxtLab.setBackColor(ThemeManager.getInstance().getGgkLandscapeColor("BackColor"));
		mFxtLab.setTextColors(ThemeManager.getInstance().getGgkLandscapeColor("BtnTxtColor_Sel"), 
                              ThemeManager.getInstance().getGgkLandscapeColor("BtnTxtColor"));
		mFxtLab.setImageLabels("hp_lab_unsel", "hp_lab_sel", "hp_lab_unsel", "hp_lab_unsel");
		mFxtLab.setItems(initZQarr);
		mFxtLab.setPopMenuFlagNo(-1);
		// The popup trigger is the last tab only when the split produced popup entries; otherwise
		// -1 disables it.
		if (mPopZqArr != null && mPopZqArr.size() > 0) {
			mFxtLab.setPopMenuFlagNo(initZQarr.size() - 1);
		}
		// Items and the popup index are set before InitView so the bar builds with them.
		mFxtLab.InitView(mHandler, context);
		// 初始化目录控件
		mFxtLab.setNodeName(UIHqGgHorizontalView.FX_NODES);
		mFxtLab.setListener(new LabelTabBar.LabelTabListener() {

			@Override
			public View resolveView(int nNo, String szNodeName, String szMenuName, View theCacheView) {
				return null;
			}

			@Override
			public void onItemSelected(int nNo, String szNodeName, String szMenuName, boolean bInit) {
				// LabelTabBar的范围内
				BreedLabelManager.MenuItem theLbMenu = mBreedLabelCfg.findMenuByName(szNodeName, szMenuName);

				if (theLbMenu != null) {
					onProcessLBClick(UIHqGgHorizontalView.FX_NODES, theLbMenu);
				}
			}

			@Override
			public void onPopMenuClick() {
				OnZqPopMenuClick();
			}
		});

		tdxZdyTextView FGXtextZqL = new tdxZdyTextView(mContext);
		FGXtextZqL.setSkipClickStyle(true);
		FGXtextZqL.setBackgroundColor(ThemeManager.getInstance().getGgkLandscapeColor("BtnFgxColor"));

		tdxZdyTextView FGXtextZqR = new tdxZdyTextView(mContext);
		FGXtextZqR.setSkipClickStyle(true);
		FGXtextZqR.setBackgroundColor(ThemeManager.getInstance().getGgkLandscapeColor("BtnFgxColor"));

		// New mode shows the tabs between two 1 px separators followed by the add/del, up and down
		// buttons. Old mode instead frames the tabs with the 周期 and 指标 labels and the indicator
		// list.
		if (!mbOldCtrlMode) {
			// 周期标签
			Lab_Layout.addView(FGXtextZqL, LP_FGXLab);
			Lab_Layout.addView(mFxtLab.GetShowView(), LP_ZQLab);
			Lab_Layout.addView(FGXtextZqR, LP_FGXLab);
			Lab_Layout.addView(mAddDelZxg, LP_AddDel);
			Lab_Layout.addView(mUpZxgBtn, LP_Btn);
			Lab_Layout.addView(mNextZxgBtn, LP_Btn);

		} else {
			// 周期指标切换
			Lab_Layout.addView(FGXtextZqL, LP_FGXLab);
			Lab_Layout.addView(mZQtextView, LP_Btn);
			Lab_Layout.addView(mFxtLab.GetShowView(), LP_ZQLab);
			Lab_Layout.addView(FGXtextZqR, LP_FGXLab);
			Lab_Layout.addView(mZBtextView, LP_Btn);
			Lab_Layout.addView(mZBHorizontialList, LP);
		}

		// Fills the zone's top, left list, content and bottom slots. The three content layouts
		// share one parent, and onProcessLBClick keeps only one visible.
		mRcZoneArray[0].topLayout.addView(layoutGg);
		mRcZoneArray[0].midLeftLayout.addView(mHpZxgList);
		mRcZoneArray[0].contentLayout.addView(mFstLayout);
		mRcZoneArray[0].contentLayout.addView(mDrFstLayout);
		mRcZoneArray[0].contentLayout.addView(mFxtLayout);
		mRcZoneArray[0].bottomLayout.addView(Lab_Layout);

		// 初始化K线分时子控件
		CreateSubView();
	}

	/**
	 * 创建子控件
	 */
	private void CreateSubView() {
		// K线
		LinearLayout layoutFXT = new LinearLayout(mContext);

		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams LP_FXT = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LP_FXT.setMargins(0, 0, AppManager.getInstance().toScaledPixel(0), 0);

		// 初始化分时数据包
		Bundle data = new Bundle();
		// Tells the intraday model it is in landscape and passes the usable height: screen height
		// minus both bars.
		data.putBoolean("viewhp", true); // 告知分时模型是横屏模式
		data.putInt("viewheight", AppManager.getInstance().GetHeight() - HQGG_HEIGHT - BOTTOM_HEIGHT); // 可用高度下发到控件
		mHqfstArea = new LevelDetailView(0, nNativeViewPtr, mHandler, mContext, this, data);
		mHqfstArea.setId(UIHQVIEW_HQZST);
		mHqfstArea.notifyHqUpdate();
		mHqfstArea.setNotifyListener(new LevelDetailView.NotifyListener() {
			@Override
			public void onNotify3(int nMsgID, tdxParam param, int nCtrlPtr) {
				// Events from the intraday view are forwarded with this view's native pointer
				// rather than the control's.
				onNotify(nMsgID, param, nNativeViewPtr);
			}
		});

		if (AppManager.getInstance().isOemMode()) {
			// 价格点击监听器
			mHqfstArea.setPriceListener(new LevelDetailView.PriceListener() {
				@Override
				public void onPriceSelected(String szPrice, String szZQDIR) {
					if (mOemListener == null)
						return;
					// The price tapped on the intraday view is sent to the OEM listener as a
					// "GGWTJY" message, together with the current code, name, setcode and
					// direction.
					JSONObject theJsonInfo = new JSONObject();
					try {
						theJsonInfo.put("ZQCODE", mstrCode);
						theJsonInfo.put("ZQNAME", mstrName);
						theJsonInfo.put("ZQSETCODE", msetcode);
						theJsonInfo.put("ZQPRICE", szPrice);
						theJsonInfo.put("ZQDIR", szZQDIR);
						JsonMessage theCallBackMsg = new JsonMessage("GGWTJY");
						theCallBackMsg.addStringParam(theJsonInfo.toString());
						mOemListener.handleOemMessage(theCallBackMsg.getJson());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

		mFstLayout.addView(mHqfstArea.GetAddView(), LP);

		// 多日分时
		mHqDrFst = new DrZstCtrl(mContext);
		mHqDrFst.InitControl(UIHQVIEW_DRZST + mViewType, nNativeViewPtr, mHandler, mContext, this);
		mHqDrFst.OnCtrlNotify(268488760, null);
		mHqDrFst.setId(UIHQVIEW_DRZST);

		mDrFstLayout.addView(mHqDrFst, LP);

		// K线
		mhqfxt = new FxtControl(mContext);
		mhqfxt.InitControl(UIHQVIEW_HQFXT + mViewType, nNativeViewPtr, mHandler, mContext, this);
		mhqfxt.OnCtrlNotify(268488760, null);
		mhqfxt.resetFxtState();
		mhqfxt.setId(UIHQVIEW_HQFXT);
		layoutFXT.addView(mhqfxt, LP_FXT);

		mFxtLayout.addView(layoutFXT, LP_FXT);

		// 判断是否不应该显示左侧的自选股图标
		boolean bNoIcon = false;
		// Hides the list icon in the info control when there is nothing to switch between, using
		// the same rule as CheckZxgListFlag.
		JSONArray jsDataArray = ZdyFxtSettings.getInstance().getDataArray();
		if (jsDataArray == null || jsDataArray.length() <= 1)
			bNoIcon = true;

		// 行情信息
		mHqGg = new PzxxCtrl(mContext);
		mHqGg.InitControl(UIHQVIEW_HQFXT + mViewType, nNativeViewPtr, mHandler, mContext, this);
		mHqGg.OnCtrlNotify(268488760, null);
		mHqGg.setHideListAndIcon(g_bHideRcMidLeft, bNoIcon);
		mHqGg.setId(UIHQVIEW_HQGG);
		mHqGgLayout.addView(mHqGg, LP);

		// Outside OEM mode the stored bundle string is processed as if it had arrived as a
		// callback message. If it does not parse, the stack trace is printed and no security is
		// loaded.
		if (!AppManager.getInstance().isOemMode()) {
			try {
				JSONObject theJsonObj = new JSONObject(mstrJsonHpxx);
				onCallBackMsgNotify(theJsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 根据action激活标签
	 */
	public void ResetFxtLabByAction(String szAction) {
		// A null action, an unknown action, or a name with no tab falls back to the first tab.
		if (mFxtLab == null || mBreedLabelCfg == null)
			return;
		if (szAction == null) {
			mFxtLab.selectFirst();
			return;
		}
		BreedLabelManager.MenuItem theLbMenu = mBreedLabelCfg.findMenuByAction(FX_NODES, szAction);
		if (theLbMenu == null) {
			mFxtLab.selectFirst();
			return;
		}

		// Popup periods are not tabs, so they are checked before the tab lookup.
		if (ResetFxtLabFromPop(theLbMenu)) {
			return;
		}

		if (mFxtLab.containsItem(theLbMenu.name)) {
			// If selectItem reports true nothing more happens here; otherwise the menu is applied
			// directly.
			if (mFxtLab.selectItem(theLbMenu.name)) {
				return;
			}
			onProcessLBClick(FX_NODES, theLbMenu);
		} else {
			mFxtLab.selectFirst();
		}
	}

	/** 是否从弹出菜单设置初始周期 */
	private boolean ResetFxtLabFromPop(BreedLabelManager.MenuItem theLbMenu) {
		// Returns true whenever the menu is a popup entry. The chart is reloaded only when that
		// name differs from the one already marked on the popup tab.
		if (theLbMenu == null || mPopZqArr == null)
			return false;

		// 1.判断是否在弹出菜单里
		boolean bFromPop = false;
		for (int i = 0; i < mPopZqArr.size(); i++) {
			String szZqName = mPopZqArr.get(i);
			if (theLbMenu.name.contentEquals(szZqName)) {
				bFromPop = true;
				break;
			}
		}
		if (bFromPop == false)
			return false;

		// 2.周期切换（是从弹出菜单中选择）
		String szFlagName = mFxtLab.getPopMenuFlagName();
		if (!szFlagName.equals(theLbMenu.name)) {
			mFxtLab.setPopMenuFlagName(theLbMenu.name);
			onProcessLBClick(FX_NODES, theLbMenu);
		}
		return true;
	}

	/**
	 * 恢复颜色
	 */
	public void RetSkin() {
		// Re-applies the theme background and close-button images after a skin change.
		mScrolayout.setBackgroundColor(ThemeManager.getInstance()
				.getGgkLandscapeColor("BackColor"));
		if (mbCloseBtn != null) {
			mbCloseBtn.setStateImage("hp_close", "hp_close");
		}
	}

	private void SetShowFxtCmfb(boolean bShow) {
		if (mhqfxt != null)
			mhqfxt.setShowFlag(bShow);
	}

	@Override
	protected int onCallBackMsgNotify(JSONObject jsonMsg) {
		try {
			String szMsgType = jsonMsg.getString("MSGTYPE");
			// 初始化行情数据
			if (szMsgType.equalsIgnoreCase("gghpxx")) {
				String strHpxx = jsonMsg.optString("PARAM0");
				JSONObject jsonHpxx = new JSONObject(strHpxx);
				int nShowCmfb = jsonHpxx.optInt("SHOWCMFB", 0);
				String strCode = jsonHpxx.optString("ZQCODE", "");
				String strName = jsonHpxx.optString("ZQNAME", "");
				int nSetCode = jsonHpxx.optInt("ZQSETCODE", 0);
				String szDefaultLab = jsonHpxx.optString("LABELPOS");

				// 获取初始化图元类型
				String strBreedType = ZdyFxtSettings.getInstance().getBreedTypeStr(strName, strCode, nSetCode);

				// Order matters: the security is set on every child before SetBreedType rebuilds
				// the tabs, and ResetFxtLabByAction runs last so it selects within the new tab
				// set.
				CheckDjZqInfo();
				SetOemListenerGgT5PK(nSetCode);
				InitCtrlZqInfo(strName, strCode, nSetCode);
				SetShowFxtCmfb(nShowCmfb > 0 ? true : false);

				// 设置初始画图
				SetBreedType(strBreedType);

				// 初始标签定位
				ResetFxtLabByAction(szDefaultLab);
				// Returns 1 when handled here. Other types also go to the base class, and a JSON
				// error returns 0.
				return 1;
			} else {
				// These three types update one child and then still reach the base class.
				if (szMsgType.equals("ZbUpDate")) {
					// 重新计算指标值
					if (mhqfxt != null)
						mhqfxt.setAssitType(0);
				} else if (szMsgType.equalsIgnoreCase("SETZDYFSTDJ")) {

					// 刷新分时
					if (mHqfstArea != null)
						mHqfstArea.refreshHqCtrl();
				} else if (szMsgType.equalsIgnoreCase("SETZDYFXTDJ")) {

					// 刷新K线
					if (mhqfxt != null)
						mhqfxt.reloadData();
				}
				return super.onCallBackMsgNotify(jsonMsg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	private void SetBreedType(final String strBreedType) {
		// An empty breed type keeps the current config and tabs unchanged.
		if (strBreedType == null || strBreedType.length() == 0)
			return;

		// 通过图元类型获取到BreedLabelConfig配置文件
		mBreedLabelCfg = mBreedLabelUtil.loadBreedLabelConfig(strBreedType);
		if (mBreedLabelCfg == null) {
			// Falls back to the default "ABGG" config when the breed type has none.
			mBreedLabelCfg = mBreedLabelUtil
					.loadBreedLabelConfig("ABGG");
		}

		// 获取周期按钮信息
		ArrayList<String> initZQarr = GetAdapterInitZqArr();
		mBtnWidth = GetBtnWidth(initZQarr);
		// 明确指标适配器宽度
		mChoiceListAdapterZB.setItemWidth(mBtnWidth);
		// 周期部分Layout的宽度等于所有按钮的宽度总和
		LinearLayout.LayoutParams LP_ZQLab = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		LP_ZQLab.setMargins(AppManager.getInstance().toScaledPixel(0), AppManager.getInstance().toScaledPixel(10), AppManager.getInstance().toScaledPixel(0), AppManager.getInstance().toScaledPixel(5));
		if (initZQarr != null) {
			LP_ZQLab.width = mBtnWidth * initZQarr.size();
		}
		// The popup index is set before setItems and InitView so the rebuilt bar marks the right
		// tab.
		mFxtLab.setPopMenuFlagNo(-1);
		if (mPopZqArr != null && mPopZqArr.size() > 0) {
			mFxtLab.setPopMenuFlagNo(initZQarr.size() - 1);
		}

		mFxtLab.setItems(initZQarr);
		mFxtLab.setNodeName(UIHqGgHorizontalView.FX_NODES);
		mFxtLab.InitView(mHandler, mContext);
		mFxtLab.GetShowView().setLayoutParams(LP_ZQLab);
	}

	private void InitCtrlZqInfo(String strName, String strCode, int nSetCode) {
		// Param slots: 0 holds the code, 1 the name and 2 the setcode. The fields are stored first
		// because the add/del button, price listener, list navigation and client info read them.
		int nMsgId = 268488757;
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 3, "" + strCode);
		param.setTdxParam(1, 3, "" + strName);
		param.setTdxParam(2, 0, "" + nSetCode);
		msetcode = nSetCode;
		mstrCode = strCode;
		mstrName = strName;
		// No null checks apply to these controls, so this needs CreateSubView to have run.
		mhqfxt.OnCtrlNotify(nMsgId, param);
		mHqfstArea.SetZqInfo(nSetCode, strCode, strName);
		mHqGg.OnCtrlNotify(nMsgId, param);
		mHqDrFst.OnCtrlNotify(nMsgId, param);
		if (mHistoryFst != null) {
			mHistoryFst.SetZqInfo(nSetCode, strCode, strName);
		}
		
		// 刷新五档买卖/Level2的BS档
		boolean bL2Style = IsLevel2Style(nSetCode, strCode, strName);
		// Level2 style shows 10 bid/ask levels; otherwise 5 are shown.
		if (bL2Style)
		{
			mHqfstArea.setBsCount(10);
		} else {
			mHqfstArea.setBsCount(5);
		}
		mHqfstArea.invalidatePkView();
		
		// 刷新自选股
		SetAddDelIcon(strCode, nSetCode);
		SetAdapterCurZxg(strCode, nSetCode);
	}

	private void SetOemListenerGgT5PK(int nSetCode) {
		// Acts only for setcode 71 with an OEM listener. A reply of "1" sends "1"; any other
		// reply, including one that does not parse, sends "0". A null reply sends nothing.
		if (nSetCode == 71 && mOemListener != null) {
			JsonMessage theCallBackMsg = new JsonMessage("showggt5pk");
			String strResult = mOemListener.handleOemMessage(theCallBackMsg.getJson());
			if (strResult != null) {
				int nReuslt = 0;
				try {
					nReuslt = Integer.parseInt(strResult);
				} catch (Exception e) {
				}
				tdxParam theparam = new tdxParam();
				if (nReuslt == 1) {
					theparam.setTdxParam(0, 0, "1");
				} else {
					theparam.setTdxParam(0, 0, "0");
				}
				mHqfstArea.OnCtrlNotify(268488770,
						theparam);
			}
		}
	}

	/** 设置捆绑数据包 */
	@Override
	public void setBundleData(Bundle data) {
		// A null bundle keeps the previous value, and a missing key becomes an empty string.
		if (data != null) {
			mstrJsonHpxx = data.getString("GGHPXX"); // 标的初始化数据
			if (mstrJsonHpxx == null)
				mstrJsonHpxx = "";
		}
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		// Each case breaks out of the switch, so every message also reaches the base class
		// afterwards.
		switch (nMsgID) {
		case 268488766:
			if (param != null && mHqGg != null) {
				mHqGg.OnCtrlNotify(nMsgID, param);
			}
			break;

		case 268488767:
			if (mHqGg != null) {
				mHqGg.OnCtrlNotify(268488767, null);
			}
			break;

		case 268488794:
			SetFxtZbInfo(param);
			break;

		case 268488795:
			HideShowZxgList(param);
			break;

		case 268496899: {
			// Slot 1 holds a JSON message whose MSGTYPE picks the action. FXTSETZB and ZSTSETZB
			// open the same dialog; the TYPE inside PARAM0 decides which chart it targets.
			String szJsonParam = param.getParamByNo(1);
			try {
				JSONObject theJsonObj = new JSONObject(szJsonParam);
				String szMsgType = theJsonObj.getString("MSGTYPE");

				if (szMsgType.equals("FXTSETZB")) {
					SetGgfxZb(theJsonObj);
				} else if (szMsgType.equals("ZSTSETZB")) {
					SetGgfxZb(theJsonObj);
				} else if (szMsgType.equals("HISZST")) {
					ShowHisFstPop();
				} else if (szMsgType.equals("REFRESHHISZST")) {
					// A refresh is applied only while the history popup is showing.
					if (mHistoryFst != null && mHisFstPopWindow.isShowing()) {
						mHistoryFst.CtrlRefresh();
					}
				} else if (szMsgType.equals("CMFBHELP")) {
					CallCmfbHelp();
				} else if (szMsgType.equals("SETDJZQXX")) {
					SetDjZqInfo(theJsonObj);
				} else if (szMsgType.equals("FXTQXBD")) {
					CallQxbd(theJsonObj);
				} else if (szMsgType.equals("XZDRFSTDAY")) {
					SetXzDrFstDay(theJsonObj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		}
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	/** 设置选择日线天数 */
	public void SetXzDrFstDay(JSONObject theJsonObj) {

		if (theJsonObj == null)
			return;

		try {
			// 定义
			String theParam = theJsonObj.optString("PARAM0");
			// The parsed value is not used. A PARAM0 that is not valid JSON throws here and the
			// dialog is skipped without any message.
			new JSONObject(theParam).optString("TYPE", "");

			UISetDrFstDayViewV2 setDrDay = new UISetDrFstDayViewV2(mContext, true);
			setDrDay.ShowDialog(mContext);
			setDrDay.SetOnDialogCloseListener(new UISetDrFstDayViewV2.OnDialogCloseListener() {
				@Override
				public void onDialogClose() {
					if (mHqDrFst != null) {
						// Closing the dialog makes the multi-day chart request its summary again.
						mHqDrFst.requestZbSummary();
					}
				}
			});

		} catch (Exception e) {
		}

	}

	/**
	 * 设置副图定制指标
	 */
	private void SetFxtZbInfo(tdxParam param) {
		if (param == null)
			return;
		// Only AC1 affects anything: it highlights the matching name in the indicator list. A
		// parse failure is ignored.
		String szZbInfo = param.getParamByNo(1);
		if (szZbInfo != null) {
			try {
				JSONObject jsObjZbAc = new JSONObject(szZbInfo);
				String szAc0 = jsObjZbAc.optString("AC0", "");
				String szAc1 = jsObjZbAc.optString("AC1", "");
				String szAc2 = jsObjZbAc.optString("AC2", "");

				if (mChoiceListAdapterZB != null) {
					mChoiceListAdapterZB.selectByName(szAc1);
				}
			} catch (Exception e) {

			}
		}
	}

	private void HideShowZxgList(tdxParam param) {
		if (param == null)
			return;
		String szFlag = param.getParamByNo(0);
		if (szFlag == null)
			return;

		// Any flag string containing '1' shows the list (so "10" shows it as well); anything else
		// hides it. The static flag is updated too, so zones built later match.
		if (szFlag.contains("1")) {
			if (mRcZoneArray[0] != null) {
				g_bHideRcMidLeft = false;
				mRcZoneArray[0].midLeftLayout.setVisibility(View.VISIBLE);
				mRcZoneArray[0].mLayout.requestLayout();
			}
		} else {
			if (mRcZoneArray[0] != null) {
				g_bHideRcMidLeft = true;
				mRcZoneArray[0].midLeftLayout.setVisibility(View.GONE);
				mRcZoneArray[0].mLayout.requestLayout();
			}
		}

	}

	/** 设置个股分析指标 */
	public void SetGgfxZb(JSONObject theJsonObj) {

		if (theJsonObj == null)
			return;

		try {
			// 定义
			String theParam = theJsonObj.optString("PARAM0");
			JSONObject theJsonParam = new JSONObject(theParam);
			// ASSIT defaults to 1. The three codes are packed under keys "0", "1" and "2" for the
			// dialog.
			int nZbAssit = theJsonParam.optInt("ASSIT", 1);
			String szType = theJsonParam.optString("TYPE", "");
			String szAc0 = theJsonParam.optString("AC0", "");
			String szAc1 = theJsonParam.optString("AC1", "");
			String szAc2 = theJsonParam.optString("AC2", "");
			JSONObject jsObjAc = new JSONObject();
			jsObjAc.put("0", szAc0);
			jsObjAc.put("1", szAc1);
			jsObjAc.put("2", szAc2);

			// 设置指标
			V2SetFxtZbDialog setFxtZbDialog = new V2SetFxtZbDialog(mContext);
			setFxtZbDialog.SetZbAssit(szType, nZbAssit, jsObjAc);
			setFxtZbDialog.SetHpMode(true);
			setFxtZbDialog.ShowDialog();
			setFxtZbDialog.SetOnXzZbClickListener(new V2SetFxtZbDialog.OnXzZbClickListener() {
				@Override
				public void onXzZbClick(String szType, int nZbAssit, String szAcCode) {
					// The chosen code is routed by type: FXT goes to the K-line control, FST to
					// the intraday view and DRZST to the multi-day chart. Other types are ignored.
					if (szType != null) {
						if (szType.contentEquals("FXT")) {
							if (mhqfxt != null) {
								mhqfxt.setAcCode(nZbAssit, szAcCode);
							}
						} else if (szType.contentEquals("FST")) {
							if (mHqfstArea != null) {
								mHqfstArea.setZbCode(nZbAssit, szAcCode);
							}
						} else if (szType.contentEquals("DRZST")) {
							if (mHqDrFst != null) {
								mHqDrFst.SetZbAcCode(nZbAssit, szAcCode);
							}
						}
					}
				}
			});

		} catch (Exception e) {
		}
	}

	private void CallCmfbHelp() {
		// The help dialog opens only outside OEM mode.
		if (!AppManager.getInstance().isOemMode()) {
			UICmfbHelpWebV2 cmfbWebV2 = new UICmfbHelpWebV2(mContext);
			cmfbWebV2.ShowDialog();
		}
	}

	private void CallQxbd(JSONObject theJsonObj) {
		if (theJsonObj != null) {
			UICallQxbdViewV2 qxdbV2 = new UICallQxbdViewV2(mContext, theJsonObj);
			qxdbV2.SetHpStyle();
			qxdbV2.ShowDialog();
		}
	}

	/** 设置定制证券信息 */
	public void SetDjZqInfo(JSONObject theJsonObj) {

		if (theJsonObj == null)
			return;

		try {
			// 定义
			String theParam = theJsonObj.optString("PARAM0");
			JSONObject theJsonParam = new JSONObject(theParam);
			String szType = theJsonParam.optString("TYPE", "");

			UISetPzDjViewV2 setPzDj = new UISetPzDjViewV2(mContext, szType, true);
			setPzDj.ShowDialog(mContext);
			setPzDj.SetOnDialogCloseListener(new UISetPzDjViewV2.OnDialogCloseListener() {
				@Override
				public void onDialogClosed(String szType) {
					// When the dialog closes, the chart type it reports decides whether the K-line
					// reloads or the intraday view refreshes.
					if (mhqfxt != null && szType != null && szType.contentEquals("FXT")) {
						mhqfxt.reloadData();
					}
					if (mHqfstArea != null && szType != null && szType.contentEquals("FST")) {
						mHqfstArea.refreshHqCtrl();
					}
				}
			});

		} catch (Exception e) {
		}
	}

	private void CheckDjZqInfo() {
		// In OEM mode both charts reload on activation and on every new security.
		if (AppManager.getInstance().isOemMode()) {
			if (mhqfxt != null)
				mhqfxt.reloadData();
			if (mHqfstArea != null)
				mHqfstArea.refreshHqCtrl();
		}
	}

	@Override
	public void SetScrollInfo(int nInfoPtr, int nNo) {
		super.SetScrollInfo(nInfoPtr, nNo);
	}

	/**
	 * 处理周期标签点击
	 */
	private void onProcessLBClick(String szNodeName, BreedLabelManager.MenuItem theLbMenu) {
		// The info control is told 2 for K-line actions and 1 for all others, with three messages
		// sent in order.
		int nShow = 1;
		String szAction = theLbMenu.action;

		if (szNodeName.equals(FX_NODES)) {
			if (mHqGg != null) {
				if (FxtControl.isFxtAction(szAction)) {
					nShow = 2;
				}
				// 通知显示K线
				tdxParam param = new tdxParam();
				param.setTdxParam(0, 0, "" + nShow);
				mHqGg.OnCtrlNotify(268488768, param);
				mHqGg.OnCtrlNotify(268488767, param);
				mHqGg.OnCtrlNotify(1, null);
			}

			// LAB_ZST and LAB_ZST_DR hide the indicator controls and bring the tabs back. Actions
			// matching none of the three branches leave the layout visibility as it was.
			if (szAction.equals("LAB_ZST")) {
				mFstLayout.setVisibility(View.VISIBLE);
				mDrFstLayout.setVisibility(View.GONE);
				mFxtLayout.setVisibility(View.GONE);

				mZBtextView.setVisibility(View.GONE);
				mZBHorizontialList.setVisibility(View.GONE);
				mFxtLab.GetShowView().setVisibility(View.VISIBLE);
				if (mHqfstArea != null){
					mHqfstArea.OnCtrlNotify(2, null);
					mHqfstArea.RefreshCtrl();
				}
			} else if (szAction.equals("LAB_ZST_DR")) {
				mDrFstLayout.setVisibility(View.VISIBLE);
				mFstLayout.setVisibility(View.GONE);
				mFxtLayout.setVisibility(View.GONE);

				mZBtextView.setVisibility(View.GONE);
				mZBHorizontialList.setVisibility(View.GONE);
				mFxtLab.GetShowView().setVisibility(View.VISIBLE);
				if (mHqDrFst != null) {
					mHqDrFst.OnCtrlNotify(2, null);
				}
			} else if (FxtControl.isFxtAction(szAction)) {
				// For K-line actions the tab-bar and indicator-list visibility stay as ClickZQ or
				// ClickZB left them; only the 指标 label is shown.
				mFxtLayout.setVisibility(View.VISIBLE);
				mFstLayout.setVisibility(View.GONE);
				mDrFstLayout.setVisibility(View.GONE);

				mZBtextView.setVisibility(View.VISIBLE); // 周期指标切换
				if (mhqfxt != null) {
					mhqfxt.setZqLabel(szAction);
				}
			}
			mRcZoneArray[0].contentLayout.requestLayout();
		}
	}

	/**
	 * Root, top, middle and bottom layouts: the top and bottom have fixed heights, the middle
	 * fills the space between them, and inside it the left list sits beside the content area.
	 */
	protected class RcZoneLayout {
		public RelativeLayout topLayout = null;
		public RelativeLayout middleLayout = null;
		public RelativeLayout midLeftLayout = null;
		public RelativeLayout contentLayout = null;
		public RelativeLayout bottomLayout = null;
		public RelativeLayout mLayout = null;

		public RcZoneLayout(Context context) {
			topLayout = new RelativeLayout(context);
			topLayout.setId(UIHQVIEW_FSTLAYOUT);

			contentLayout = new RelativeLayout(context);
			contentLayout.setId(UIHQVIEW_FXTLAYOUT);

			bottomLayout = new RelativeLayout(context);
			bottomLayout.setId(UIHQVIEW_XXPKLAYOUT);

			middleLayout = new RelativeLayout(context);
			middleLayout.setId(UIHQVIEW_HQGGLAYOUT);

			midLeftLayout = new RelativeLayout(context);
			midLeftLayout.setId(UIHQVIEW_HQGGLAYOUT + 1);

			mLayout = new RelativeLayout(context);
			// Reads the static flag once at construction; HideShowZxgList changes visibility
			// later.
			if (g_bHideRcMidLeft) {
				midLeftLayout.setVisibility(View.GONE);
			} else {
				midLeftLayout.setVisibility(View.VISIBLE);
			}

			// 设置各个控件的位置
			RelativeLayout.LayoutParams LP_Top = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, HQGG_HEIGHT);
			RelativeLayout.LayoutParams LP_Cont = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			RelativeLayout.LayoutParams LP_Bottom = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, BOTTOM_HEIGHT);
			RelativeLayout.LayoutParams LP_Middle = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// 新增midLeft布局
			RelativeLayout.LayoutParams LP_MidLeft = new RelativeLayout.LayoutParams(MIDLEFT_WIDTH, LayoutParams.MATCH_PARENT);
			
			// -1 is RelativeLayout.TRUE, which turns on the parent-alignment rule.
			LP_Top.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			// BELOW and ABOVE use the ids of sibling views, so those ids must be set before these
			// rules are evaluated during layout.
			LP_Middle.addRule(RelativeLayout.BELOW, topLayout.getId());
			LP_Middle.addRule(RelativeLayout.ABOVE, bottomLayout.getId());
			LP_Bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			LP_MidLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			LP_Cont.addRule(RelativeLayout.RIGHT_OF, midLeftLayout.getId());

			// 设置midLeftLayout位置
			midLeftLayout.setLayoutParams(LP_MidLeft);
			contentLayout.setLayoutParams(LP_Cont);
			// 添加midLeftLayout到middleLayout
			middleLayout.addView(midLeftLayout);
			middleLayout.addView(contentLayout);
			// 设置主要三个容器的位置
			topLayout.setLayoutParams(LP_Top);

			middleLayout.setLayoutParams(LP_Middle);
			bottomLayout.setLayoutParams(LP_Bottom);

			// 添加到该Layout
			mLayout.addView(topLayout);
			mLayout.addView(middleLayout); // 中间内容层次
			mLayout.addView(bottomLayout);
		}

		public View GetShowView() {
			return mLayout;
		}
	}

	/***************************************************************/
	// 滚动消息处理
	@Override
	protected String GetOriUIID() {
		return "HQ_GGHP";
	}

	/**
	 * 获取其它参数信息.
	 */
	@Override
	protected String GetCientOperaInfoParam() {
		// Setcode and code joined by "#", e.g. 0 and "000001" give "0#000001".
		return "" + msetcode + "#" + mstrCode;
	}

	/**
	 * 刷新OEM定制的副图指标.
	 */
	private void RefOemFxtZb() {
		if (AppManager.getInstance().isOemMode() && mhqfxt != null)
			mhqfxt.setAssitType(0);
	}

	/**
	 * 激活
	 */
	@Override
	public void tdxActivity() {
		// On activation the view refreshes its OEM indicators and custom data, invalidates itself
		// for a redraw, and passes the activation on to the history dialog.
		super.tdxActivity();

		RefOemFxtZb();

		CheckDjZqInfo();

		// 让画面刷新一次
		mShowLayout.invalidate();

		if (mHistoryFst != null) {
			mHistoryFst.tdxActivity();
		}

	}

	/**
	 * 退出函数
	 */
	@Override
	public void ExitView() {
		super.ExitView();

		// Outside OEM mode a message is sent to the shared handler before the history dialog
		// exits.
		if (!AppManager.getInstance().isOemMode()) {
			Message msg = new Message();
			msg.what = 1342177327;
			msg.arg1 = 10;
			mHandler.sendMessage(msg);
		}

		if (mHistoryFst != null) {
			mHistoryFst.ExitView();
		}

		// Removes the registration made by the constructor in OEM mode.
		if (AppManager.getInstance().isOemMode()) {
			AppManager.getInstance().getRootView().UnRegiestSetDjInfoCallBackListener(this);
		}

	}

}
