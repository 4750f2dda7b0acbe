/*
 * Builds and drives an indicator selection panel made of a top tab bar, a scrolling list of
 * indicator groups and a bottom bar for creating or syncing indicators. The constructor snapshots
 * each column's saved parameters and builds the tab list, the category list, the colors and both
 * bars. InitControl then requests the user list (type 15) and one list per system category through
 * OnCtrlNotify message 1, and SetZbLx stores each reply that arrives as onNotify message 2.
 * showView assembles the layout, and showArea shows the user area for id 2 or the grouped areas
 * for any other id. Selections, removals and closing are reported through the three listener
 * interfaces, and checkZbChanged compares the saved parameters with the snapshot.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ViewV2.UIZbEditWebViewV2;
import com.syvitix.javaControl.ParentScrollView;
import com.syvitix.javaControlV2.ItemDispatcher;
import com.syvitix.javaControlV2.HorizontalListView;
import com.syvitix.tdxUtil.CommandConstants;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ZbSettingDialog
 * <p>
 * 指标设置面板 - 合并顶部导航栏、指标分类列表和底部操作栏。
 * 功能：选择已有指标、新建指标、指标同步、用户指标管理。
 * <p>
 * HP 模式：仅显示"选择指标"顶部项。
 */
public class ZbSettingDialog extends baseContrlView {

	/** 关闭弹窗监听器 */
	public interface CloseListener {
		void onClose();
	}

	/** 用户选择已有指标监听器 */
	public interface ZbSelectListener {
		/**
		 * fillZbArea passes the dialog's own view type and assist index together with the code
		 * that was clicked.
		 */
		void onZbSelected(String szViewType, int assistType, String newAcCode);
	}

	/** 指标参数变更监听器（有指标在弹窗中被编辑） */
	public interface ZbChangeListener {
		/**
		 * column is the loop index from checkZbChanged, from 0 up to the default column count
		 * minus one.
		 */
		void onZbChanged(String szViewType, int column);
	}

	// ===== 数据 =====
	private LabelTabAdapter typeAdapter;
	/**
	 * Tab entries with ids 1, 2 and 3; onTopItemSelected passes an entry's id, not its position,
	 * to showArea, and id 2 opens the user area.
	 */
	private ArrayList<IndicatorPanelView.ZbTypeInfo> topItems;
	/**
	 * Categories 0 to 14; loadSysZb requests one list per id, and fillZbArea uses their
	 * descriptions to label groups from index 2 onward.
	 */
	private ArrayList<IndicatorPanelView.ZbTypeInfo> zbTypeList;
	/**
	 * resetUserZb replaces this with an empty array, and SetZbLx fills it when the type-15 reply
	 * arrives.
	 */
	private JSONArray userZbArray;
	/**
	 * SetZbLx appends one array per system reply in arrival order; fillZbArea labels each position
	 * with the zbTypeList entry at that same position.
	 */
	private JSONArray sysZbArrays;

	/** 初始化参数 */
	private String mSzViewType = "";
	/**
	 * Also used as the column index for the current code. A value of 0 requests lists in draw mode
	 * 1 and shows ten groups before the deferred part; any other value uses draw mode 0 and shows
	 * four.
	 */
	private int mZbAssit = 2;
	private boolean hpMode = false;
	/**
	 * Per-column current codes read through getAcCodeAt; stays null when no InitInfo is given.
	 */
	private JSONObject mJsObjAcCode = null;

	/** 视图构建 */
	private Context mContext;
	/**
	 * Sets the height of the top bar, the close box and the bottom buttons, and scales the button
	 * icons.
	 */
	private int mTitleHeight;
	private LinearLayout mLayout;
	private RelativeLayout mTopLayout;
	private LinearLayout zbListLayout;
	private LinearLayout bottomLayout;
	private ParentScrollView contentView;
	private int sideMargin;
	/**
	 * Only the first deferred fill waits an extra 100 ms.
	 */
	private boolean mbFirstRun = true;
	/** 当前显示的类别ID */
	private int mShownLabID = -1;

	/** 初始指标参数值（用于关闭时比对变更） */
	private ArrayList<String> initialParams;

	/** 配色 */
	private int mBackColor;
	private int tabBackColor;
	private int mBtnTxtColor;
	private int mBtnTxtColor_Sel;
	private int mTitleBackColor;

	/** 选中指标监听器 */
	private ZbSelectListener zbSelectListener;
	/** 指标变更监听器 */
	private ZbChangeListener zbChangeListener;
	/** 关闭弹窗监听器 */
	private CloseListener closeListener;
	/** 是否显示"指标编辑"（配置项 GGFXYHZB 非 0） */
	private boolean gfxyEnabled = false;

	/**
	 * 初始化参数对象
	 */
	public static class InitInfo {
		protected boolean hpMode = false;
		protected String viewType = "";
		protected int assistType = 2;
		protected JSONObject acCodeObj = null;

		/**
		 * A null type leaves viewType as the empty string, so later lookups never see null.
		 */
		public InitInfo(String szType, int nAssit, boolean bHp, JSONObject jsObjAc) {
			hpMode = bHp;
			assistType = nAssit;
			acCodeObj = jsObjAc;
			if (szType != null) {
				viewType = szType;
			}
		}
	}

	/**
	 * 构造函数
	 *
	 * @param context 上下文
	 * @param initInfo 初始化参数对象，null 表示使用默认值
	 */
	public ZbSettingDialog(Context context, InitInfo initInfo) {
		super(context);

		mszNativeCtrlClass = "UMobileSetZbV2";
		mContext = context;
		mTitleHeight = AppManager.getInstance().toScaledPixel(
				FontScaleManager.getInstance().getGGBarFontSize("Height"));
		// Space kept free on the right for the close box; the tab list gets the screen width minus
		// this.
		sideMargin = AppManager.getInstance().toScaledPixel(65.0F);
		mLayout = new LinearLayout(mContext);
		mTopLayout = new RelativeLayout(mContext);
		zbListLayout = new LinearLayout(mContext);
		bottomLayout = new LinearLayout(mContext);
		contentView = new ParentScrollView(mContext);
		userZbArray = new JSONArray();
		sysZbArrays = new JSONArray();

		// Read before buildTopItems because it decides whether the edit tab is added.
		gfxyEnabled = AppManager.getInstance().getHqIntConfig("GGFXYHZB", 0) != 0;

		// With no InitInfo the field defaults stay in force: empty view type, assist 2, non-HP and
		// no codes.
		if (initInfo != null) {
			mSzViewType = initInfo.viewType;
			mZbAssit = initInfo.assistType;
			hpMode = initInfo.hpMode;
			mJsObjAcCode = initInfo.acCodeObj;
		}

		// This order matters: loadInitialParams needs the view type and codes set above,
		// buildTopBar needs topItems and the colors, and buildBottomBar needs the colors as well.
		loadInitialParams();
		buildTopItems();
		buildZbTypes();
		LoadXtColorSet();
		buildTopBar();
		buildBottomBar();
	}

	/** 加载当前各列的指标参数值，用于关闭时判断是否发生变更 */
	private void loadInitialParams() {
		// One entry is stored for every default column, including columns with no code, so index i
		// in checkZbChanged matches column i.
		String szFileName = ZbParamDialogView.paramFileName(mSzViewType);
		initialParams = new ArrayList<>(0);
		int nRcNum = ZbParamDialogView.defaultColumnCount(mSzViewType);
		for (int i = 0; i < nRcNum; i++) {
			String szAcCode = IndicatorPanelView.getAcCodeAt(mJsObjAcCode, i);
			String szParam = ZbParamDialogView.loadSavedValue(szAcCode, szFileName);
			initialParams.add(szParam);
		}
	}

	/** 构建顶部导航项：选择指标（始终显示）+ 指标编辑（非 HP，受 GGFXYHZB 控制）+ 选指入常（非 HP） */
	private void buildTopItems() {
		// Example: non-HP with the edit option enabled gives ids 1, 2, 3; non-HP without it gives
		// 1, 3; HP mode gives only 1.
		topItems = new ArrayList<>(0);
		topItems.add(new IndicatorPanelView.ZbTypeInfo(1, "选择指标"));
		if (!hpMode) {
			// 指标编辑：GGFXYHZB 非 0 才显示
			if (gfxyEnabled) {
				topItems.add(new IndicatorPanelView.ZbTypeInfo(2, "指标编辑"));
			}
			// 选指入常：非 HP 时显示
			topItems.add(new IndicatorPanelView.ZbTypeInfo(3, "选指入常"));
		}
	}

	/** 构建指标类型列表 */
	private void buildZbTypes() {
		zbTypeList = new ArrayList<>(0);
		zbTypeList.add(new IndicatorPanelView.ZbTypeInfo(0, "大势型"));
		zbTypeList.add(new IndicatorPanelView.ZbTypeInfo(1, "超买超卖型"));
		zbTypeList.add(new IndicatorPanelView.ZbTypeInfo(2, "趋势型"));
		zbTypeList.add(new IndicatorPanelView.ZbTypeInfo(3, "能量型"));
		zbTypeList.add(new IndicatorPanelView.ZbTypeInfo(4, "成交量型"));
		zbTypeList.add(new IndicatorPanelView.ZbTypeInfo(5, "均线型"));
		zbTypeList.add(new IndicatorPanelView.ZbTypeInfo(6, "图表型"));
		zbTypeList.add(new IndicatorPanelView.ZbTypeInfo(7, "路径型"));
		zbTypeList.add(new IndicatorPanelView.ZbTypeInfo(8, "停损型"));
		zbTypeList.add(new IndicatorPanelView.ZbTypeInfo(9, "交易型X"));
		zbTypeList.add(new IndicatorPanelView.ZbTypeInfo(10, "神系"));
		zbTypeList.add(new IndicatorPanelView.ZbTypeInfo(11, "龙系"));
		zbTypeList.add(new IndicatorPanelView.ZbTypeInfo(12, "鬼系"));
		zbTypeList.add(new IndicatorPanelView.ZbTypeInfo(13, "其它系"));
		zbTypeList.add(new IndicatorPanelView.ZbTypeInfo(14, "特色型"));
	}

	/** 加载配色 */
	private void LoadXtColorSet() {
		mBackColor = ThemeManager.getInstance().getHq4Color("BackColor");
		tabBackColor = ThemeManager.getInstance().getHq4Color("TabBackColor");
		mBtnTxtColor = ThemeManager.getInstance().getHq4Color("BtnTxtColor");
		mBtnTxtColor_Sel = ThemeManager.getInstance().getHq4Color("BtnTxtColor_Sel");
		mTitleBackColor = ThemeManager.getInstance().getHq4Color("TitleBackColor");
	}

	@Override
	public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler,
						   Context context, UIViewBase aViewBase) {
		// The list requests go out only after the base control is initialised, and their replies
		// return through onNotify 2.
		super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);
		resetUserZb();
		loadSysZb();
		return 0;
	}

	/**
	 * 顶部项选中处理
	 *
	 * @param nPos 选中项索引
	 */
	private void onTopItemSelected(int nPos) {
		// Tapping the selected tab does nothing. Otherwise the tab's id is shown with deferred
		// filling; for example, with tabs 1 and 3, position 1 shows id 3.
		if (typeAdapter.getPosition() != nPos) {
			typeAdapter.setPosition(nPos);
			showArea(topItems.get(nPos).mId, false);
		}
	}

	/** 刷新指定类别区域并更新顶部标签 */
	private void refreshPanel(int nID) {
		// Fills the area synchronously (bRefresh true), then makes the adapter redraw the tab
		// labels.
		showArea(nID, true);
		typeAdapter.notifyDataSetChanged();
	}

	/** 构建顶部导航栏：类别标签和关闭按钮 */
	private View buildTopBar() {
		// The old children are cleared so that a rebuild does not stack a second list and close
		// box.
		mTopLayout.removeAllViews();
		mTopLayout.setBackgroundColor(tabBackColor);
		RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(
				AppManager.getInstance().GetWidth() - sideMargin, mTitleHeight);
		lp_title.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		typeAdapter = new LabelTabAdapter(mContext, topItems);
		// Position 0, the select-indicator tab, starts selected, so tapping it first is ignored by
		// onTopItemSelected.
		typeAdapter.setPosition(0);
		HorizontalListView listview = new HorizontalListView(mContext, mHandler);
		listview.setAdapter(typeAdapter);
		listview.setBackgroundColor(tabBackColor);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				onTopItemSelected(arg2);
			}
		});
		mTopLayout.addView(listview, lp_title);
		//添加关闭标题按钮
		RelativeLayout.LayoutParams lp_close = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, mTitleHeight);
		lp_close.setMargins(
				AppManager.getInstance().toScaledPixel(0.0F),
				AppManager.getInstance().toScaledPixel(8.0F),
				AppManager.getInstance().toScaledPixel(20.0F),
				AppManager.getInstance().toScaledPixel(8.0F)
		);
		lp_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView closeBtn = new ImageView(mContext);
		closeBtn.setImageDrawable(AppManager.getInstance().getDrawable("zb_close"));
		RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(mTitleHeight, mTitleHeight);
		lpView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The click listener sits on this title-height square rather than on the icon, so the
		// whole square closes the dialog.
		RelativeLayout layoutClose = new RelativeLayout(mContext);
		layoutClose.addView(closeBtn, lp_close);
		layoutClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CloseDialog();
			}
		});
		mTopLayout.addView(layoutClose, lpView);
		return mTopLayout;
	}
	/** 构建底部操作栏：左"新建指标"（始终显示），右"指标同步"（配置了 ZB_SYNC 时显示） */
	private View buildBottomBar() {
		LinearLayout.LayoutParams lp_btn = new LinearLayout.LayoutParams(
				AppManager.getInstance().GetWidth() / 2, (int)(1.0 * mTitleHeight));
		lp_btn.setMargins(0, 0, 0, 0);

		// Without the sync item the single button spans the full width; for example, on a 1080 px
		// screen that is two 540 px buttons with sync and one 1080 px button without.
		if (!hasZbSync()) {
			lp_btn.width = AppManager.getInstance().GetWidth();
		}

		// 新建指标按钮（始终显示）
		TextView addZbBtn = new TextView(mContext);
		addZbBtn.setGravity(Gravity.CENTER);
		// The text form uses a plus sign; the icon form puts the icon over the leading space.
		if (!hasZbSync()) {
			addZbBtn.setText("+ 新建指标");
		} else {
			addZbBtn.setText(buildTitleWithIcon("  新建指标", "add_zb_new"));
		}
		addZbBtn.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(38.0F)));
		addZbBtn.setTextColor(mBtnTxtColor_Sel);
		addZbBtn.setBackgroundColor(mTitleBackColor);
		addZbBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIZbEditWebViewV2 zbEditWebViewV2 = new UIZbEditWebViewV2(mContext);
				// The editor uses draw mode 1 for assist 0 and draw mode 2 otherwise.
				zbEditWebViewV2.SetDrawMode(mZbAssit == 0 ? 1 : 2);
				zbEditWebViewV2.ShowDialog();
				// When the editor closes, the user list is requested again and the panel is
				// rebuilt on id 2, which shows the user area.
				zbEditWebViewV2.SetOnWebCloseListener(new UIZbEditWebViewV2.WebCloseListener() {
					@Override
					public void onWebClose() {
						resetUserZb();
						showView(2);
					}
				});
			}
		});

		// 指标同步按钮（配置了 ZB_SYNC 时显示）
		TextView cloudBtn = new TextView(mContext);
		cloudBtn.setGravity(Gravity.CENTER);
		cloudBtn.setText(buildTitleWithIcon("  指标同步", "add_zb_cloud"));
		cloudBtn.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(38.0F)));
		cloudBtn.setTextColor(mBtnTxtColor_Sel);
		cloudBtn.setBackgroundColor(mTitleBackColor);
		cloudBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog is closed before the configured sync action runs.
				CloseDialog();
				openZbSync();
			}
		});

		bottomLayout.removeAllViews();
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.addView(addZbBtn, lp_btn);
		if (hasZbSync()) {
			bottomLayout.addView(cloudBtn, lp_btn);
		}
		AppManager.getInstance().getRootView().SetClientOperInfo("XJZB", "XJZB", "", CommandConstants.cmd, "", "");
		return bottomLayout;
	}

	/** 构建带图标的按钮文字 */
	private SpannableString buildTitleWithIcon(String szDes, String szImage) {
		SpannableString spannableString = null;
		if (szDes != null && szImage != null) {
			// The icon is a square 0.325 times the title height; a 120 px title gives a 39 px
			// icon.
			int nDrawablePx = (int) (0.325f * mTitleHeight);
			spannableString = new SpannableString(szDes);
			Drawable drawable = AppManager.getInstance().getDrawable(szImage);
			drawable.setBounds(0, 0, nDrawablePx, nDrawablePx);
			ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
			// The span covers only the first character, which both callers make a space, so the
			// icon takes its place. The method returns null if either argument is null.
			spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	/** 检查是否有指标同步菜单项（MenuConfigManager 中配置了 ZB_SYNC） */
	private boolean hasZbSync() {
		MenuItem theItemInfo = MenuConfigManager.getInstance().getItemInfo("ZB_SYNC");
		return theItemInfo != null;
	}

	/** 执行指标同步菜单项 */
	public void openZbSync() {
		ItemDispatcher theZdyListViewClickProcess;
		theZdyListViewClickProcess = new ItemDispatcher(mContext);
		MenuItem theItemInfo = MenuConfigManager.getInstance().getItemInfo("ZB_SYNC");
		if (theItemInfo != null) {
			// Runs the configured menu action only when the ZB_SYNC item exists; otherwise nothing
			// happens.
			theZdyListViewClickProcess.executeAction(theItemInfo, null);
		}
	}

	/** 刷新指定类别区域 */
	public void refreshArea(int nLabID, boolean bRefresh) {
		// The list is cleared first. With bRefresh the groups are built at once; otherwise the two
		// halves are posted on a Handler bound to the calling thread's looper, at 100 and 200 ms
		// on the first run and at 0 and 100 ms after that, so the first part appears before the
		// rest.
		zbListLayout.removeAllViews();
		if (bRefresh == true) {
			fillAllAreas(nLabID);
		} else {
			int nTime = 0;
			if (mbFirstRun == true) {
				nTime = 100;
				mbFirstRun = false;
			}
			//显示上半部分
			final int finalNLabID = nLabID;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					fillZbArea(finalNLabID, false);
				}
			}, nTime);
			//显示下半部分
			Handler handler2 = new Handler();
			handler2.postDelayed(new Runnable() {
				@Override
				public void run() {
					fillZbArea(finalNLabID, true);
				}
			}, nTime + 100);

		}
	}

	/** 填充所有指标区域（先上半部分，再下半部分） */
	public void fillAllAreas(int nLabID) {
		// Synchronous form used by refreshPanel: the first part clears the list, then the rest is
		// appended.
		fillZbArea(nLabID, false);
		fillZbArea(nLabID, true);
	}

	/**
	 * 填充选择指标区域
	 *
	 * @param nLabID 类别ID
	 * @param bAddMore false 清空后显示前面部分，true 追加显示剩余部分
	 */
	public void fillZbArea(int nLabID, boolean bAddMore) {
		// Group i draws jsAllZb entry i under the label zbIdDesList entry i. For example, with
		// assist 2 the first call builds groups 0 to 3 and the second builds 4 to the end; with
		// assist 0 the split falls at 10.
		LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (bAddMore == false) {
			zbListLayout.removeAllViews();
		}
		String szCurAcCode = IndicatorPanelView.getAcCodeAt(mJsObjAcCode, mZbAssit);

		JSONArray jsAllZb = buildAllZbArray();
		ArrayList<IndicatorPanelView.ZbTypeInfo> zbIdDesList = buildZbIdDesList();
		int nFirstPos = 4;
		if (mZbAssit == 0)
			nFirstPos = 10;
		int nStart = 0;
		int nEnd = nFirstPos;
		if (bAddMore == true) {
			nStart = nFirstPos;
			nEnd = jsAllZb.length();
		}
		for (int i = nStart; i < nEnd; i++) {
			IndicatorPanelView.ZbGroupInfo aTitle = new IndicatorPanelView.ZbGroupInfo(
					zbIdDesList.get(i).description, "");
			JSONArray jsZb;
			// Group 0 is the common list, shown whole under id 999. Every later group has the
			// common entries removed, so no indicator is shown twice.
			if (i == 0) {
				aTitle.setId(999);
				jsZb = jsAllZb.optJSONArray(i);
			} else {
				jsZb = IndicatorPanelView.excludeItems(jsAllZb.optJSONArray(i), getDefaultZbArray());
			}
			aTitle.setVType(mSzViewType);
			aTitle.SetHpMode(hpMode);
			aTitle.setAcCode(szCurAcCode, mJsObjAcCode);
			IndicatorPanelView zbArea = new IndicatorPanelView(mContext, nLabID, mZbAssit, aTitle, jsZb);
			//设置选择回调
			zbArea.setZbClickListener(new IndicatorPanelView.OnZbSelectedListener() {
				@Override
				public void onZbSelected(String szAcCode) {
					// The dialog closes after a selection even when no select listener is set.
					if (zbSelectListener != null) {
						zbSelectListener.onZbSelected(mSzViewType, mZbAssit, szAcCode);
					}
					CloseDialog();
				}
			});
			zbArea.setRemoveListener(new IndicatorPanelView.OnZbRemovedListener() {
				@Override
				public void onZbRemoved(String szAcCode) {
					// A removal rebuilds tab id 3 at once.
					refreshPanel(3);
				}
			});
			zbArea.setShareListener(new IndicatorPanelView.OnShareClickListener() {
				@Override
				public void onShareClick() {
					CloseDialog();
				}
			});
			zbListLayout.addView(zbArea.GetShowView(), lpView);
		}
	}

	//显示用户指标区域，下方附加底部操作栏
	public void showUserArea(int nLabID) {
		// Clearing the list also detaches bottomLayout from the last user area, which lets the
		// same bottom bar be added again below.
		zbListLayout.removeAllViews();
		LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lpBottom = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpBottom.setMargins(0, AppManager.getInstance().toScaledPixel(8.0F), 0, 0);
		String szCurAcCode = IndicatorPanelView.getAcCodeAt(mJsObjAcCode, mZbAssit);

		// 用户指标区域
		IndicatorPanelView.ZbGroupInfo yhTitle = new IndicatorPanelView.ZbGroupInfo("用户指标", "");
		yhTitle.setVType(mSzViewType);
		yhTitle.setAcCode(szCurAcCode, mJsObjAcCode);
		IndicatorPanelView yhzbArea = new IndicatorPanelView(mContext, nLabID, mZbAssit, yhTitle, userZbArray);
		//设置删除监听器
		yhzbArea.setDeleteListener(new IndicatorPanelView.OnDeleteConfirmListener() {
			@Override
			public void onDeleteConfirmed(String szAcCode, boolean bDelYun) {
				deleteZb(szAcCode, bDelYun);
			}
		});
		//设置重置回调
		yhzbArea.setResetListener(new IndicatorPanelView.OnResetAcCodeListener() {
			@Override
			public void onResetAcCode() {
				// The user list is requested again, then the whole panel is rebuilt on id 2.
				resetUserZb();//重新请求数据
				showView(2);
			}
		});
		zbListLayout.addView(yhzbArea.GetShowView(), lpView);
		zbListLayout.addView(bottomLayout, lpBottom);
	}

	/**
	 * 显示指定类别的指标区域
	 *
	 * @param nLabID 类别ID
	 * @param bRefresh 是否刷新
	 * @return 指标区域视图
	 */
	public View showArea(int nLabID, boolean bRefresh) {
		// Recorded so SetZbLx knows whether to redraw the user area when the user list arrives.
		mShownLabID = nLabID;
		zbListLayout.setOrientation(LinearLayout.VERTICAL);
		if (nLabID == 2)
			showUserArea(nLabID);
		else
			refreshArea(nLabID, bRefresh);
		return zbListLayout;
	}

	/** 构建全部指标数组（合并常用指标+用户指标+系统指标） */
	private JSONArray buildAllZbArray() {
		// Entry 0 is the common list, entry 1 the user list, and entries 2 onward the system
		// lists, matching the label order of buildZbIdDesList (999, 15, then categories 0 to 14).
		JSONArray jsAllZb = new JSONArray();
		jsAllZb.put(getDefaultZbArray());
		jsAllZb.put(userZbArray);
		for (int i = 0; i < sysZbArrays.length(); i++) {
			jsAllZb.put(sysZbArrays.optJSONArray(i));
		}
		return jsAllZb;
	}

	/** 构建全部指标类型列表（分类ID+描述） */
	private ArrayList<IndicatorPanelView.ZbTypeInfo> buildZbIdDesList() {
		ArrayList<IndicatorPanelView.ZbTypeInfo> zbIdDesList = new ArrayList<>(0);
		zbIdDesList.add(new IndicatorPanelView.ZbTypeInfo(999, "常用指标"));
		zbIdDesList.add(new IndicatorPanelView.ZbTypeInfo(15, "用户指标"));
		for (int i = 0; i < zbTypeList.size(); i++) {
			zbIdDesList.add(zbTypeList.get(i));
		}
		return zbIdDesList;
	}


	//视图显示
	/**
	 * 显示指标面板视图
	 *
	 * @param nTabPos 要显示的类别ID
	 * @return 完整的视图布局
	 */
	public View showView(int nTabPos) {
		// Rebuilt on each call; clearing mLayout first detaches the reused top bar and scroll view
		// so they can be added again.
		mLayout.removeAllViews();
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(mBackColor);
		LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentView.removeAllViews();
		contentView.addView(showArea(nTabPos, false));
		mLayout.addView(mTopLayout, lpView);
		mLayout.addView(contentView, lpView);
		return mLayout;
	}

	/**
	 * 接收控件通知：2 指标列表数据，7 删除指标结果
	 */
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		// Any message id other than 2 and 7 is ignored.
		switch (nMsgID) {
			case 2:
				SetZbLx(param);
				break;
			case 7:
				onDeleteResult(param);
				break;
			default:
				break;
		}
		return 0;
	}

	/** 删除指标结果回调 */
	private void onDeleteResult(tdxParam param) {
		// Slot 0 holding "ERR" shows a toast. Otherwise the user list is emptied and requested
		// again, and the user area is drawn empty at once; SetZbLx redraws it when the reply
		// comes, because mShownLabID is then 2.
		String szCancel = param.getParamByNo(0);
		if (szCancel.contentEquals("ERR")) {
			AppManager.getInstance().ToastTs("删除失败.");
		} else {
			resetUserZb();//重新请求数据,然后显示
			refreshPanel(2);
		}
	}

	/** 删除指标 */
	private void deleteZb(String szAcCode, boolean bDelYun) {
		// The code is first removed from the saved selection for this assist index, then message 7
		// carries the code and a "1" or "0" flag for also deleting the cloud copy.
		IndicatorPanelView.saveZbSelection(szAcCode, false, mZbAssit);
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 3, szAcCode);
		param.setTdxParam(1, 0, (bDelYun == true) ? "1" : "0");
		OnCtrlNotify(7, param);
	}

	/** 获取默认指标数组（常用指标） */
	private JSONArray getDefaultZbArray() {
		return IndicatorPanelView.loadZbList(mZbAssit);
	}

	/** 重置用户指标数据 */
	private void resetUserZb() {
		// Emptied at once, so the user area stays empty until the type-15 reply is handled.
		userZbArray = new JSONArray();
		requestZbList(15, mZbAssit == 0 ? 1 : 0);
	}

	/** 加载系统指标数据（逐类请求，结果在 SetZbLx 中按到达顺序追加） */
	private void loadSysZb() {
		// Resetting first keeps a second InitControl from appending duplicate lists. Assist 0
		// requests draw mode 1 and any other value requests draw mode 0, with one request for each
		// of the 15 category ids.
		sysZbArrays = new JSONArray();
		int nDrawMode;
		if (mZbAssit == 0)
			nDrawMode = 1;
		else
			nDrawMode = 0;
		for (int i = 0; i < zbTypeList.size(); i++) {
			requestZbList(zbTypeList.get(i).mId, nDrawMode);
		}
	}

	/** 请求指标列表 */
	private void requestZbList(int nLx, int nDrawMode) {
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, "" + nLx);
		param.setTdxParam(1, 0, "" + nDrawMode);
		// Third argument is the fixed text "BACK", sent with the same text type code as the other
		// string fields.
		param.setTdxParam(2, 3, "BACK");
		OnCtrlNotify(1, param);
	}

	/** 处理指标列表数据回调 */
	public void SetZbLx(tdxParam param) {
		// Slot 0 is a JSON object whose zbLx says which list this is, and slot 1 is the JSON
		// array. A missing zbLx gives -1 and the array is treated as a system list; a parse
		// failure is printed and nothing is stored.
		String szInfo = param.getParamByNo(0);
		String szJsonParam = param.getParamByNo(1);
		try {
			JSONObject zbLxDesc = new JSONObject(szInfo);
			int nLx = zbLxDesc.optInt("zbLx", -1);
			JSONArray jsArray = new JSONArray(szJsonParam);
			if (nLx == 15) {
				userZbArray = jsArray;
				// Redraws only while the user tab is shown; other areas read the new array on
				// their next fill.
				if (mShownLabID == 2)
					showUserArea(2);
			} else
				sysZbArrays.put(jsArray);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	/**
	 * Takes a Bundle and does nothing with it.
	 */
	public void setBundleData(Bundle data) {
	}

	/** 关闭弹窗 */
	public void CloseDialog() {
		// Only notifies the listener; with no listener set the call does nothing.
		if (closeListener != null)
			closeListener.onClose();
	}

	/** 检查当前各列指标参数是否与初始值不同，若有变更则通知监听器 */
	public void checkZbChanged() {
		// Columns without a code are skipped. For example, if column 1 was saved as "5,10" when
		// the dialog opened and now reads "5,20", onZbChanged is called with column 1.
		int nRcNum = ZbParamDialogView.defaultColumnCount(mSzViewType);
		String szFileName = ZbParamDialogView.paramFileName(mSzViewType);
		for (int i = 0; i < nRcNum; i++) {
			String szAcCode = IndicatorPanelView.getAcCodeAt(mJsObjAcCode, i);
			if (szAcCode == null || szAcCode.length() < 1)
				continue;
			String szParam = ZbParamDialogView.loadSavedValue(szAcCode, szFileName);
			if (!szParam.contentEquals(initialParams.get(i)) && zbChangeListener != null)
				zbChangeListener.onZbChanged(mSzViewType, i);
		}
	}

	/**
	 * Each listener can be set at any time before its event fires; while it is null that event is
	 * silently skipped.
	 */
	public void setSelectListener(ZbSelectListener listener) {
		this.zbSelectListener = listener;
	}

	public void setChangeListener(ZbChangeListener listener) {
		this.zbChangeListener = listener;
	}

	public void setCloseListener(CloseListener listener) {
		this.closeListener = listener;
	}
}
