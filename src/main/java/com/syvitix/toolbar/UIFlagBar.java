/*
 * Draws four small page markers in a row centered across the screen width. Each shows the normal
 * page image until SetCurFlagNum switches it to the current page image. The constructor creates
 * the four image buttons and their RelativeLayout rules, InitView places them in a new
 * RelativeLayout, and SetCurFlagNum updates them afterwards. The constructor's views and layout
 * params are therefore the state all three share.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.BadgeImageButton;

public class UIFlagBar extends UITopBar {
	private static final int FLAG_A = 1;
	private static final int FLAG_B = 2;
	private static final int FLAG_C = 3;
	private static final int FLAG_D = 4;

	/**
	 * Unscaled marker width, multiplied by getScaleX() in the constructor.
	 */
	private int TOOLBAR_FLAG_WIDTH = 16;

	protected ImageView mFlagA = null;
	protected ImageView mFlagB = null;
	protected ImageView mFlagC = null;
	protected ImageView mFlagD = null;
	protected LayoutParams LP_A = null;
	protected LayoutParams LP_B = null;
	protected LayoutParams LP_C = null;
	protected LayoutParams LP_D = null;
	protected boolean bAddZxg = true; // 添加自选股

	public UIFlagBar(Context context, Handler aHandler) {
		super(context, aHandler);
		// 创建4个widget
		mFlagA = new BadgeImageButton(context);
		// Ids 1 to 4 must be distinct and set before the RIGHT_OF rules below, which refer to each
		// neighbour by its id.
		mFlagA.setId(FLAG_A);
		mFlagA.getBackground().setAlpha(0);
		mFlagA.setImageDrawable(AppManager.getInstance().getDrawable("img_pagenum"));

		mFlagB = new BadgeImageButton(context);
		mFlagB.setId(FLAG_B);
		mFlagB.getBackground().setAlpha(0);
		mFlagB.setImageDrawable(AppManager.getInstance().getDrawable("img_pagenum"));

		mFlagC = new BadgeImageButton(context);
		mFlagC.setId(FLAG_C);
		mFlagC.getBackground().setAlpha(0);
		mFlagC.setImageDrawable(AppManager.getInstance().getDrawable("img_pagenum"));

		mFlagD = new BadgeImageButton(context);
		mFlagD.setId(FLAG_D);
		mFlagD.getBackground().setAlpha(0);
		mFlagD.setImageDrawable(AppManager.getInstance().getDrawable("img_pagenum"));

		int nWidth = 0;
		int nSpace = 0;
		// Negative bottom margin: with getScaleY() at 1.5 it is -4*1.5-0.5 = -6.5, which the int
		// cast truncates to -6.
		int nMaginB = (int) (-4 * AppManager.getInstance().getScaleY() - 0.5);
		nWidth = (int) (TOOLBAR_FLAG_WIDTH * AppManager.getInstance().getScaleX());
		// Half the width left over after four markers: a scale of 1.5 gives 24 px markers, and a
		// 720 px screen gives (720-96)/2 = 312, so the row is centered.
		nSpace = (AppManager.getInstance().GetWidth() - nWidth * 4) / 2;
		// 位置

		LP_A = new LayoutParams(nWidth, LayoutParams.MATCH_PARENT);
		// RelativeLayout.TRUE pins A to the left edge. B, C and D then chain to the
		// right of it.
		LP_A.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		// Only A takes this left margin; B, C and D have none, so each sits directly against its
		// left neighbour.
		LP_A.setMargins(nSpace, 0, 0, nMaginB);

		LP_B = new LayoutParams(nWidth, LayoutParams.MATCH_PARENT);
		LP_B.addRule(RelativeLayout.RIGHT_OF, mFlagA.getId());
		LP_B.setMargins(0, 0, 0, nMaginB);

		LP_C = new LayoutParams(nWidth, LayoutParams.MATCH_PARENT);
		LP_C.addRule(RelativeLayout.RIGHT_OF, mFlagB.getId());
		LP_C.setMargins(0, 0, 0, nMaginB);

		LP_D = new LayoutParams(nWidth, LayoutParams.MATCH_PARENT);
		LP_D.addRule(RelativeLayout.RIGHT_OF, mFlagC.getId());
		LP_D.setMargins(0, 0, 0, nMaginB);

		mFlagA.setLayoutParams(LP_A);
		mFlagB.setLayoutParams(LP_B);
		mFlagC.setLayoutParams(LP_C);
		mFlagD.setLayoutParams(LP_D);
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);

		mHandler = ahandler;
		mlayout = new RelativeLayout(context);
		SetShowView(mlayout);

		mlayout.addView(mFlagA);
		mlayout.addView(mFlagB);
		mlayout.addView(mFlagC);
		mlayout.addView(mFlagD);

		return mlayout;
	}

	// 设置当前flag
	public void SetCurFlagNum(int nCurNo) {
		// Index 0 to 3 picks A to D; any other value changes nothing, and this method never puts
		// img_pagenum back on a marker highlighted earlier.
		switch (nCurNo) {
		case 0:
			if (mFlagA != null) {
				mFlagA.setImageDrawable(AppManager.getInstance().getDrawable("img_curpage"));
			}
			break;
		case 1:
			if (mFlagB != null) {
				mFlagB.setImageDrawable(AppManager.getInstance().getDrawable("img_curpage"));
			}
			break;
		case 2:
			if (mFlagC != null) {
				mFlagC.setImageDrawable(AppManager.getInstance().getDrawable("img_curpage"));
			}
			break;
		case 3:
			if (mFlagD != null) {
				mFlagD.setImageDrawable(AppManager.getInstance().getDrawable("img_curpage"));
			}
			break;
		default:
			;
		}

	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
}
