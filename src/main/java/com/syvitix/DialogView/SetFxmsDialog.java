/*
 * Shows two tappable rows stacked vertically, each followed by a one-pixel divider, with a check
 * image at the right end of the row that matches the stored mode. The constructor reads colours
 * from ThemeManager and sizes from FontScaleManager, scaled by AppManager's factors. Tapping a row
 * writes 2 or 3 to ZdyFxtSettings and calls ResetView. ResetView re-reads the colours, moves the
 * check image, refreshes the shared top and bottom bars and then leaves the dialog through
 * ExitByGoBack. ResetView uses the views built by InitView, so InitView must run before it.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UITopBar;

/**
 * Analysis mode dialog with two rows, two-chart mode and three-chart mode. The choice is stored as
 * ZdyFxtSettings hqggFx: 3 means three-chart, and any other value shows two-chart as checked.
 */
public class SetFxmsDialog extends UIDialogBase {
	/**
	 * Row labels, right-hand check images and dividers are kept as fields so that ResetView can
	 * update them after InitView.
	 */
	private ActionTextView mTxtA = null;
	private ActionTextView mTxtB = null;
	private ImageView mTxtAClick = null;
	private ImageView mTxtBClick = null;
	private ActionTextView mFgxA = null;
	private ActionTextView mFgxB = null;
	private LinearLayout mShowLayout = null;
	/**
	 * Theme colours are read in the constructor. ResetView re-reads all of them except
	 * mRowBkgColor_Sel, which is read only once.
	 */
	private int mBkgColor = 0;
	private int mRowBkgColor = 0;
	private int mFgxColor = 0;
	private int mTextColor = 0;
	/**
	 * Row height is the font setting "Height" times scaleY: a setting of 40 at scaleY 1.5 gives 60
	 * pixels.
	 */
	private int mRowHeight = 0;
	private int mRowBkgColor_Sel = 0;
	private RelativeLayout mLayoutHorA;
	private RelativeLayout mLayoutHorB;
	private FontScaleManager.FontInfo mTextSize;

	public SetFxmsDialog(Context context) {
		super(context);
		// Top-bar text, top-bar class and top-bar type are set here, before InitView runs the base
		// setup.
		mPhoneTobBarTxt = "分析模式";
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTopbarType = 23;
		mRowHeight = (int) (FontScaleManager.getInstance()
				.getSettingFontSize("Height") * AppManager.getInstance()
				.getScaleY());
		mTextSize = FontScaleManager.getInstance().getSettingFontInfo(
				"FontFunc");
		mBkgColor = ThemeManager.getInstance().getSettingColor("BackColor");
		mFgxColor = ThemeManager.getInstance().getSettingColor("DivideColor");
		mTextColor = ThemeManager.getInstance().getSettingColor("TxtColor");
		mRowBkgColor = ThemeManager.getInstance().getSettingColor("BackColor1");
		mRowBkgColor_Sel = ThemeManager.getInstance().getSettingColor(
				"BackColor1_sel");
	}

	@Override
	public View InitView(Handler viewhandler, final Context context) {
		super.InitView(viewhandler, context);
		mHandler = viewhandler;
		LinearLayout layoutMain = new LinearLayout(context);
		mShowLayout = layoutMain;
		// Orientation 1 is LinearLayout.VERTICAL, so the rows and dividers stack downwards.
		layoutMain.setOrientation(1);
		layoutMain.setBackgroundColor(mBkgColor);
		SetShowView(layoutMain);
		LinearLayout.LayoutParams LP_RowFirst = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams LP_Row = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Only the first row gets this top margin, which separates the list from the top bar.
		LP_RowFirst.topMargin = (int) (FontScaleManager.getInstance()
				.getSettingFontSize("Space") * AppManager.getInstance()
				.getScaleY());

		mLayoutHorA = new RelativeLayout(context);
		mLayoutHorA.setBackgroundColor(mRowBkgColor);
		mLayoutHorB = new RelativeLayout(context);
		mLayoutHorB.setBackgroundColor(mRowBkgColor);
		RelativeLayout.LayoutParams LP_BtnL = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, mRowHeight);
		// -1 is RelativeLayout.TRUE. The label hugs the left edge, indented by the scaled "Edge"
		// size.
		LP_BtnL.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		LP_BtnL.leftMargin = (int) ((FontScaleManager.getInstance()
				.getSettingFontSize("Edge") - 0) * AppManager.getInstance()
				.getScaleX());
		// The check image is a square scaled by scaleX: 25 at scaleX 2.0 gives a 50-pixel square.
		int nIconWidth = (int) (25 * AppManager.getInstance().getScaleX());
		RelativeLayout.LayoutParams LP_BtnR = new RelativeLayout.LayoutParams(
				nIconWidth, nIconWidth);
		LP_BtnR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		LP_BtnR.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// The right margin uses the same "Edge" size as the label's left margin, so both ends of
		// the row are inset equally.
		LP_BtnR.rightMargin = (int) (FontScaleManager.getInstance()
				.getSettingFontSize("Edge") * AppManager.getInstance()
				.getScaleX());
		mLayoutHorA.setGravity(Gravity.CENTER);
		mLayoutHorB.setGravity(Gravity.CENTER);
		mTxtA = new ActionTextView(context, 1);
		mTxtA.setTextSize(AppManager.getInstance().scaleFontSize43Info(
				mTextSize));
		mTxtA.setPadding(0, 0, 0, 0);
		mTxtA.setText(AppManager.getInstance().convertToTraditional("两图模式"));
		mTxtA.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTxtA.setTextColor(mTextColor);

		mTxtAClick = new ImageView(context);
		// This only sets the initial image; later changes go through ResetView.
		if (ZdyFxtSettings.getInstance().getHqggFx() != 3) {
			mTxtAClick.setImageDrawable(AppManager.getInstance().getDrawable("img_check"));
		}
		mLayoutHorA.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the first row stores 2 explicitly. ResetView then refreshes the view and
				// closes the dialog.
				ZdyFxtSettings.getInstance().setHqggFx(2);
				ResetView();
			}
		});
		mLayoutHorA.addView(mTxtA, LP_BtnL);
		mLayoutHorA.addView(mTxtAClick, LP_BtnR);
		// This replaces the plain colour set when the row was created with a drawable built from
		// the normal and selected row colours.
		mLayoutHorA.setBackgroundDrawable(MarketUtil.createColorStateDrawable(mRowBkgColor, mRowBkgColor_Sel));

		mTxtB = new ActionTextView(context, 1);
		mTxtB.setTextSize(AppManager.getInstance().scaleFontSize43Info(
				mTextSize));
		mTxtB.setText(AppManager.getInstance().convertToTraditional("三图模式"));
		mTxtB.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTxtB.setTextColor(mTextColor);
		mTxtB.setPadding(0, 0, 0, 0);

		mTxtBClick = new ImageView(context);
		if (ZdyFxtSettings.getInstance().getHqggFx() == 3) {
			mTxtBClick.setImageBitmap(AppManager.getInstance().getBitmap(
					"img_check"));
		}
		mLayoutHorB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the second row stores 3, which is the only value that checks this row.
				ZdyFxtSettings.getInstance().setHqggFx(3);
				ResetView();
			}
		});
		mLayoutHorB.addView(mTxtB, LP_BtnL);
		mLayoutHorB.addView(mTxtBClick, LP_BtnR);
		mLayoutHorB.setBackgroundDrawable(MarketUtil.createColorStateDrawable(mRowBkgColor, mRowBkgColor_Sel));
		
		// The divider height is fixed at one pixel by these layout params, whatever size is passed
		// to the ActionTextView.
		LinearLayout.LayoutParams LP_BtnFgx = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		mFgxA = new ActionTextView(context, (int) (1 * AppManager.getInstance().getScaleY()));
		mFgxA.setBackgroundColor(mFgxColor);
		mFgxB = new ActionTextView(context, (int) (1 * AppManager.getInstance().getScaleY()));
		mFgxB.setBackgroundColor(mFgxColor);
		
		// The order is row A, divider, row B, divider. Only the first row uses the params that
		// carry the top margin.
		layoutMain.addView(mLayoutHorA, LP_RowFirst);
		layoutMain.addView(mFgxA, LP_BtnFgx);
		layoutMain.addView(mLayoutHorB, LP_Row);
		layoutMain.addView(mFgxB, LP_BtnFgx);
		return layoutMain;
	}

	/**
	 * Reapplies the theme colours and the check mark from the current setting, refreshes the top
	 * and bottom bars, and then always exits the dialog, so every row tap both saves and closes.
	 */
	public void ResetView() {
		mBkgColor = ThemeManager.getInstance().getSettingColor("BackColor");
		mFgxColor = ThemeManager.getInstance().getSettingColor("DivideColor");
		mTextColor = ThemeManager.getInstance().getSettingColor("TxtColor");
		mRowBkgColor = ThemeManager.getInstance().getSettingColor("BackColor1");

		// The two conditions are complementary, so exactly one check image is shown and the other
		// is cleared.
		if (ZdyFxtSettings.getInstance().getHqggFx() != 3) {
			mTxtAClick.setImageBitmap(AppManager.getInstance().getBitmap(
					"img_check"));
			mTxtBClick.setImageBitmap(null);
		}
		if (ZdyFxtSettings.getInstance().getHqggFx() == 3) {
			mTxtBClick.setImageBitmap(AppManager.getInstance().getBitmap(
					"img_check"));
			mTxtAClick.setImageBitmap(null);
		}
		mFgxA.setBackgroundColor(mFgxColor);
		mFgxB.setBackgroundColor(mFgxColor);

		mShowLayout.setBackgroundColor(mBkgColor);
		mLayoutHorA.setBackgroundColor(mRowBkgColor);
		mLayoutHorB.setBackgroundColor(mRowBkgColor);
		// Each bar is refreshed only if the view manager currently has one, since either may be
		// null.
		UITopBar topbar = AppManager.getInstance().getViewManager().getTopBar();
		if (topbar != null) {
			topbar.ResetView();
		}
		UIBottomBar botbar = AppManager.getInstance().getViewManager().getBottomBar();
		if (botbar != null) {
			botbar.ResetView();
		}
		// Exiting comes last, after every view update has been applied.
		ExitByGoBack();
	}

	@Override
	public int onNotify(int nNotifyType, tdxParam pParam, int pFromView) {
		// All notifications pass straight to the base dialog handling.
		return super.onNotify(nNotifyType, pParam, pFromView);
	}

	@Override
	public void ExitView() {
		super.ExitView();
	}
}
