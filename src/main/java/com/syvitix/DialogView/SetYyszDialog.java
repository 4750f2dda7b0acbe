/*
 * Builds a settings screen with two rows for choosing simplified or traditional Chinese display,
 * with a check icon on the active row. The constructor reads row height, font and theme colours
 * from FontScaleManager and ThemeManager. InitView builds a vertical LinearLayout of two tappable
 * RelativeLayout rows, each followed by a divider. Tapping the inactive row flips AppManager's
 * isFtVersion flag, saves it as UseFt (0 or 1) in syscfg.json and calls ResetView. ResetView
 * reloads colours, moves the check icon, refreshes the top and bottom bars and leaves through
 * ExitByGoBack, so InitView must run first because ResetView uses the views it creates.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UITopBar;

public class SetYyszDialog extends UIDialogBase
{
	/**
	 * Labels for the simplified row (A) and the traditional row (B).
	 */
	private ActionTextView mTxtA = null;
	private ActionTextView mTxtB = null;
	/**
	 * Check icons at the right edge of each row; img_check is shown on only one of them, chosen by
	 * isFtVersion.
	 */
	private ImageView mTxtAClick = null;
	private ImageView mTxtBClick = null;
	/**
	 * One-line dividers placed under row A and row B.
	 */
	private ActionTextView mFgxA = null;
	private ActionTextView mFgxB = null;
	/**
	 * Root layout, kept so ResetView can recolour it after a switch.
	 */
	private LinearLayout mShowLayout = null;
	private RelativeLayout mLayoutHorA;
	private RelativeLayout mLayoutHorB;
	/**
	 * Colours cached from ThemeManager; ResetView re-reads the first four of these but not
	 * mRowBkgColor_Sel.
	 */
	private int mBkgColor = 0;
	private int mRowBkgColor = 0;
	private int mFgxColor = 0;
	private int mTextColor = 0;
	/**
	 * Row height in pixels: the "Height" setting times the vertical scale, truncated by the cast;
	 * for example 44 × 1.5 gives 66.
	 */
	private int mRowHeight = 0;
	private int mRowBkgColor_Sel = 0;
	private FontScaleManager.FontInfo mTextSize;

	public SetYyszDialog(Context context) {
		super(context);
		mPhoneTobBarTxt = "语言设置";
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTopbarType = 23;

		// Row height is worked out once here, so a later font-size change is not picked up until a
		// new dialog is built.
		mRowHeight = (int) (FontScaleManager.getInstance().getSettingFontSize("Height") * AppManager.getInstance().getScaleY());
		mTextSize = FontScaleManager.getInstance().getSettingFontInfo("FontFunc");
		mBkgColor = ThemeManager.getInstance().getSettingColor("BackColor");
		mFgxColor = ThemeManager.getInstance().getSettingColor("DivideColor");
		mTextColor = ThemeManager.getInstance().getSettingColor("TxtColor");
		mRowBkgColor = ThemeManager.getInstance().getSettingColor("BackColor1");
		mRowBkgColor_Sel = ThemeManager.getInstance().getSettingColor("BackColor1_sel");
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		mHandler = ahandler;

		LinearLayout layout = new LinearLayout(context);
		mShowLayout = layout;
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(mBkgColor);
		// The root is handed to the base class before its rows are added; the rows still appear
		// because the same layout object is filled afterwards.
		SetShowView(layout);
		// The two row params differ only in the top margin set next, which puts a gap above row A
		// only; row B sits directly under A's divider.
		LinearLayout.LayoutParams LP_RowFirst = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams LP_Row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LP_RowFirst.topMargin = (int) (FontScaleManager.getInstance().getSettingFontSize("Space") * AppManager.getInstance().getScaleY());
		mLayoutHorA = new RelativeLayout(context);
		mLayoutHorA.setBackgroundColor(mRowBkgColor);
		mLayoutHorB = new RelativeLayout(context);
		mLayoutHorB.setBackgroundColor(mRowBkgColor);

		// The label's fixed height of mRowHeight sets the height of each wrap-content row.
		RelativeLayout.LayoutParams LP_BtnL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mRowHeight);
		// -1 is the value RelativeLayout treats as true for a rule without an anchor view.
		LP_BtnL.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		LP_BtnL.leftMargin = (int) (FontScaleManager.getInstance().getSettingFontSize("Edge") * AppManager.getInstance().getScaleX());

		// Square icon of 25 units scaled horizontally; at scale 2.0 this gives 50 by 50 pixels.
		int nIconWidth = (int) (25 * AppManager.getInstance().getScaleX());
		// LP_BtnR, like LP_BtnL, is shared by both rows, so a change to it moves the icon in both
		// rows.
		RelativeLayout.LayoutParams LP_BtnR = new RelativeLayout.LayoutParams(nIconWidth, nIconWidth);
		LP_BtnR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		LP_BtnR.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		LP_BtnR.rightMargin = (int) (FontScaleManager.getInstance().getSettingFontSize("Edge") * AppManager.getInstance().getScaleX());

		// 添加简体
		mTxtA = new ActionTextView(context, 1);
		mTxtA.setTextSize(AppManager.getInstance().scaleFontSize43Info(mTextSize));
		// The label goes through convertToTraditional, so its text follows the script mode in
		// force when the view is built.
		mTxtA.setText(AppManager.getInstance().convertToTraditional("简体"));
		mTxtA.setTextColor(mTextColor);
		mTxtA.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTxtA.setTextColor(mTextColor);
		mTxtA.setPadding(0, 0, 0, 0);

		mTxtAClick = new ImageView(context);
		// Row A shows the check only while the traditional flag is off.
		if (!AppManager.getInstance().isFtVersion()) {
			mTxtAClick.setImageDrawable(AppManager.getInstance().getDrawable("img_check"));
		}

		mLayoutHorA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Tapping the row that is already active does nothing: no config write, no refresh
				// and no exit.
				if (AppManager.getInstance().isFtVersion()) {
					AppManager.getInstance().setFtVersion(false);
					// 写本地配置参数
					AppManager.getInstance().getRootView().SetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseFt", 0);
					// ResetView ends with ExitByGoBack, so a successful switch also closes this
					// screen.
					ResetView();
				}
			}
		});

		// 布局相对布局
		mLayoutHorA.addView(mTxtA, LP_BtnL);
		mLayoutHorA.addView(mTxtAClick, LP_BtnR);
		// Replaces the plain colour set on the row earlier with a drawable built from the normal
		// and selected row colours.
		mLayoutHorA.setBackgroundDrawable(MarketUtil.createColorStateDrawable(mRowBkgColor, mRowBkgColor_Sel));

		// 添加繁体
		mTxtB = new ActionTextView(context, 1);
		mTxtB.setTextSize(AppManager.getInstance().scaleFontSize43Info(mTextSize));
		mTxtB.setText(AppManager.getInstance().convertToTraditional("繁体"));
		mTxtB.setTextColor(mTextColor);
		mTxtB.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTxtB.setTextColor(mTextColor);
		mTxtB.setPadding(0, 0, 0, 0);

		mTxtBClick = new ImageView(context);
		if (AppManager.getInstance().isFtVersion()) {
			mTxtBClick.setImageBitmap(AppManager.getInstance().getBitmap("img_check"));
		}

		mLayoutHorB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!AppManager.getInstance().isFtVersion()) {
					AppManager.getInstance().setFtVersion(true);
					// 写本地配置参数
					AppManager.getInstance().getRootView().SetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseFt", 1);
					ResetView();
				}
			}
		});

		// 布局相对布局
		mLayoutHorB.addView(mTxtB, LP_BtnL);
		mLayoutHorB.addView(mTxtBClick, LP_BtnR);
		mLayoutHorB.setBackgroundDrawable(MarketUtil.createColorStateDrawable(mRowBkgColor, mRowBkgColor_Sel));

		// Divider params are a fixed 1 pixel high in the LinearLayout and are shared by both
		// dividers.
		LinearLayout.LayoutParams LP_BtnFgx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		mFgxA = new ActionTextView(context, (int) (1 * AppManager.getInstance().getScaleY()));
		mFgxA.setBackgroundColor(mFgxColor);
		mFgxB = new ActionTextView(context, (int) (1 * AppManager.getInstance().getScaleY()));
		mFgxB.setBackgroundColor(mFgxColor);

		// Child order is row A, divider, row B, divider.
		layout.addView(mLayoutHorA, LP_RowFirst);
		layout.addView(mFgxA, LP_BtnFgx);
		layout.addView(mLayoutHorB, LP_Row);
		layout.addView(mFgxB, LP_BtnFgx);

		return layout;

	}

	public void ResetView() {
		// In this class ResetView is called only after a script switch, and every call clears
		// AppManager's search record.
		AppManager.getInstance().clearSearchRecord();
		mBkgColor = ThemeManager.getInstance().getSettingColor("BackColor");
		mFgxColor = ThemeManager.getInstance().getSettingColor("DivideColor");
		mTextColor = ThemeManager.getInstance().getSettingColor("TxtColor");
		mRowBkgColor = ThemeManager.getInstance().getSettingColor("BackColor1");

		// The if/else leaves exactly one icon set and clears the other, matching the flag just
		// written by the click handler.
		if (!AppManager.getInstance().isFtVersion()) {
			mTxtAClick.setImageBitmap(AppManager.getInstance().getBitmap("img_check"));
			mTxtBClick.setImageBitmap(null);
		}
		else {
			mTxtBClick.setImageBitmap(AppManager.getInstance().getBitmap("img_check"));
			mTxtAClick.setImageBitmap(null);
		}

		mFgxA.setBackgroundColor(mFgxColor);
		mFgxB.setBackgroundColor(mFgxColor);
		mShowLayout.setBackgroundColor(mBkgColor);
		// setBackgroundColor replaces each row's state drawable with a plain colour.
		mLayoutHorA.setBackgroundColor(mRowBkgColor);
		mLayoutHorB.setBackgroundColor(mRowBkgColor);

		// 重置顶栏颜色
		UITopBar topbar = AppManager.getInstance().getViewManager().getTopBar();
		if (topbar != null) {
			topbar.ResetView();
		}
		// 重置底栏颜色
		UIBottomBar botbar = AppManager.getInstance().getViewManager().getBottomBar();
		if (botbar != null) {
			botbar.ResetView();
		}

		// Leaves the dialog once everything has been refreshed.
		ExitByGoBack();

	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	@Override
	public void ExitView() {
		super.ExitView();
	}

}
