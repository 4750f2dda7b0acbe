/*
 * Builds a settings screen with two rows for choosing the rise and fall colour scheme: rise red
 * and fall green, or rise green and fall red. A check icon marks the active row. The layout and
 * control flow match the script-setting screen. Tapping the inactive row flips AppManager's
 * isZldhVersion flag, saves it as UseZLDH (0 or 1) in syscfg.json, and sends message 16899 with an
 * empty payload to the native root. It then calls ResetView and finally ViewManager.updateBars for
 * the view that is current at that point. ResetView recolours the views, moves the check icon,
 * resets the top and bottom bars and calls ExitByGoBack.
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
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UITopBar;

//涨跌颜色
public class SetZdysDialog extends UIDialogBase
{
	/**
	 * Labels for the rise-red row (A) and the rise-green row (B).
	 */
	private ActionTextView mTxtA = null;
	private ActionTextView mTxtB = null;
	/**
	 * Check icons; img_check is shown on row A when isZldhVersion is false and on row B when it is
	 * true.
	 */
	private ImageView mTxtAClick = null;
	private ImageView mTxtBClick = null;
	private ActionTextView mFgxA = null;
	private ActionTextView mFgxB = null;
	/**
	 * Root layout, kept so ResetView can recolour it.
	 */
	private LinearLayout mShowLayout = null;
	private RelativeLayout mLayoutHorA;
	private RelativeLayout mLayoutHorB;
	/**
	 * Theme colours cached at construction; ResetView re-reads the first four but not
	 * mRowBkgColor_Sel.
	 */
	private int mBkgColor = 0;
	private int mRowBkgColor = 0;
	private int mFgxColor = 0;
	private int mTextColor = 0;
	/**
	 * Row height in pixels: the "Height" setting times the vertical scale, truncated; 40 × 2.0
	 * gives 80.
	 */
	private int mRowHeight = 0;
	private int mRowBkgColor_Sel = 0;
	private FontScaleManager.FontInfo mTextSize;

	public SetZdysDialog(Context context) {
		super(context);
		mPhoneTobBarTxt = "涨跌颜色";
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		// Same top bar class and type as the script-setting screen; only the title differs.
		mPhoneTopbarType = 23;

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
		// The root is registered before its children are added; the rows appear later because the
		// same object is filled in.
		SetShowView(layout);
		LinearLayout.LayoutParams LP_RowFirst = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams LP_Row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Only the first row gets a top margin, which separates the list from the top bar.
		LP_RowFirst.topMargin = (int) (FontScaleManager.getInstance().getSettingFontSize("Space") * AppManager.getInstance().getScaleY());
		// 布局相对布局
		mLayoutHorA = new RelativeLayout(context);
		mLayoutHorA.setBackgroundColor(mRowBkgColor);
		mLayoutHorB = new RelativeLayout(context);
		mLayoutHorB.setBackgroundColor(mRowBkgColor);

		// The fixed label height of mRowHeight sets the height of each wrap-content row.
		RelativeLayout.LayoutParams LP_BtnL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mRowHeight);
		LP_BtnL.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		LP_BtnL.leftMargin = (int) ((FontScaleManager.getInstance().getSettingFontSize("Edge") - 0) * AppManager.getInstance().getScaleX());

		// Icon side is 25 units scaled horizontally; at scale 1.5 it truncates to 37 pixels.
		int nIconWidth = (int) (25 * AppManager.getInstance().getScaleX());
		// The icon params are shared by both rows, so their margins change together.
		RelativeLayout.LayoutParams LP_BtnR = new RelativeLayout.LayoutParams(nIconWidth, nIconWidth);
		LP_BtnR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		LP_BtnR.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		LP_BtnR.rightMargin = (int) (FontScaleManager.getInstance().getSettingFontSize("Edge") * AppManager.getInstance().getScaleX());

		mLayoutHorA.setGravity(Gravity.CENTER);
		mLayoutHorB.setGravity(Gravity.CENTER);
		// 涨跌颜色
		mTxtA = new ActionTextView(context, 1);
		mTxtA.setTextSize(AppManager.getInstance().scaleFontSize43Info(mTextSize));
		mTxtA.setPadding(0, 0, 0, 0);
		// Label text is passed through convertToTraditional, so it follows the current script
		// mode.
		mTxtA.setText(AppManager.getInstance().convertToTraditional("涨红跌绿"));
		mTxtA.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTxtA.setTextColor(mTextColor);

		mTxtAClick = new ImageView(context);
		// Row A is checked only while the green-rise flag is off.
		if (!AppManager.getInstance().isZldhVersion()) {
			mTxtAClick.setImageDrawable(AppManager.getInstance().getDrawable("img_check"));
		}

		mLayoutHorA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Acts only when the scheme actually changes; tapping the active row writes
				// nothing and does not close the screen.
				if (AppManager.getInstance().isZldhVersion()) {
					AppManager.getInstance().setZldhVersion(false);
					// 写本地配置参数
					AppManager.getInstance().getRootView().SetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseZLDH", 0);
					// 发消息去刷新
					AppManager.getInstance().getRootView().NotifyNdkRoot(16899, "");
					// ResetView calls ExitByGoBack before updateBars runs on the next line.
					ResetView();
					// Runs after ResetView, so it is given whichever view the ViewManager reports
					// as current at that moment.
					ViewManager.updateBars(mContext, AppManager.getInstance().getViewManager().getCurrentView());
				}

			}
		});

		// 布局相对布局
		mLayoutHorA.addView(mTxtA, LP_BtnL);
		mLayoutHorA.addView(mTxtAClick, LP_BtnR);
		// 背景选择器
		mLayoutHorA.setBackgroundDrawable(MarketUtil.createColorStateDrawable(mRowBkgColor, mRowBkgColor_Sel));

		mTxtB = new ActionTextView(context, 1);
		mTxtB.setTextSize(AppManager.getInstance().scaleFontSize43Info(mTextSize));
		mTxtB.setText(AppManager.getInstance().convertToTraditional("涨绿跌红"));
		mTxtB.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTxtB.setTextColor(mTextColor);
		mTxtB.setPadding(0, 0, 0, 0);

		mTxtBClick = new ImageView(context);
		// Row B is checked only while the green-rise flag is on, so exactly one icon starts
		// checked.
		if (AppManager.getInstance().isZldhVersion()) {
			mTxtBClick.setImageBitmap(AppManager.getInstance().getBitmap("img_check"));
		}
		mLayoutHorB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Mirrors row A: acts only when switching away from red-rise, and writes 1 instead
				// of 0.
				if (!AppManager.getInstance().isZldhVersion()) {
					AppManager.getInstance().setZldhVersion(true);
					// 写本地配置参数
					AppManager.getInstance().getRootView().SetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseZLDH", 1);
					// 发消息去刷新
					AppManager.getInstance().getRootView().NotifyNdkRoot(16899, "");
					ResetView();
					ViewManager.updateBars(mContext, AppManager.getInstance().getViewManager().getCurrentView());
				}

			}
		});

		// 布局相对布局
		mLayoutHorB.addView(mTxtB, LP_BtnL);
		mLayoutHorB.addView(mTxtBClick, LP_BtnR);
		mLayoutHorB.setBackgroundDrawable(MarketUtil.createColorStateDrawable(mRowBkgColor, mRowBkgColor_Sel));

		// Divider params are a fixed 1 pixel high and are shared by both dividers.
		LinearLayout.LayoutParams LP_BtnFgx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		mFgxA = new ActionTextView(context, (int) (1 * AppManager.getInstance().getScaleY()));
		mFgxA.setBackgroundColor(mFgxColor);
		mFgxB = new ActionTextView(context, (int) (1 * AppManager.getInstance().getScaleY()));
		mFgxB.setBackgroundColor(mFgxColor);

		// Children are added as row A, divider, row B, divider.
		layout.addView(mLayoutHorA, LP_RowFirst);
		layout.addView(mFgxA, LP_BtnFgx);
		layout.addView(mLayoutHorB, LP_Row);
		layout.addView(mFgxB, LP_BtnFgx);

		return layout;

	}

	public void ResetView() {
		mBkgColor = ThemeManager.getInstance().getSettingColor("BackColor");
		mFgxColor = ThemeManager.getInstance().getSettingColor("DivideColor");
		mTextColor = ThemeManager.getInstance().getSettingColor("TxtColor");
		mRowBkgColor = ThemeManager.getInstance().getSettingColor("BackColor1");

		// The two ifs test the same flag with opposite conditions, so exactly one icon ends up
		// showing the check.
		if (!AppManager.getInstance().isZldhVersion()) {
			mTxtAClick.setImageBitmap(AppManager.getInstance().getBitmap("img_check"));
			mTxtBClick.setImageBitmap(null);
		}

		if (AppManager.getInstance().isZldhVersion()) {
			mTxtBClick.setImageBitmap(AppManager.getInstance().getBitmap("img_check"));
			mTxtAClick.setImageBitmap(null);
		}

		mFgxA.setBackgroundColor(mFgxColor);
		mFgxB.setBackgroundColor(mFgxColor);
		mShowLayout.setBackgroundColor(mBkgColor);
		// setBackgroundColor swaps each row's state drawable for a plain colour.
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

		// Closes the screen after the refresh.
		ExitByGoBack();

	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		// The switch has only a default branch, so every message goes to UIDialogBase.
		switch (nMsgID) {
		default:
			return super.onNotify(nMsgID, param, nCtrlPtr);
		}

	}

	@Override
	public void ExitView() {
		super.ExitView();
	}

}
