/*
 * Shows a secondary menu strip of image buttons in a horizontal LinearLayout and picks which
 * buttons appear from the current view type. The constructor builds all thirteen buttons once,
 * each with its own id and a listener that routes to onClickBtn. InitView creates the layout and
 * calls SetIconBtn to fill it. onClickBtn maps the clicked id either to a message posted through
 * mHandler or to a direct onNotify call on the root view. It then asks the bottom bar to close its
 * popup, so SetBottombarView must run before any button can be clicked.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.BadgeImageButton;

/**********************************************
 * Description: 手机二级菜单条
 * 
 *********************************************/
public class UIPhoneSecBottomBar extends UIViewBase {

	private static final int ICON_WIDTH = 75;

	/**
	 * View ids that onClickBtn switches on to tell the buttons apart; each button gets a distinct
	 * value.
	 */
	private static final int UIPHONESECBOTTOMBAR_CJMX = 9;
	private static final int UIPHONESECBOTTOMBAR_F10 = 10;
	private static final int UIPHONESECBOTTOMBAR_FST = 7;
	private static final int UIPHONESECBOTTOMBAR_FXT = 6;
    private static final int UIPHONESECBOTTOMBAR_LSFST = 17;
	private static final int UIPHONESECBOTTOMBAR_XXBJ = 8;
	private static final int UIPHONESECBOTTOMBAR_DPZS = 5;
	private static final int UIPHONESECBOTTOMBAR_GRSZ = 4;
	private static final int UIPHONESECBOTTOMBAR_ZB = 18;
	private static final int UIPHONESECBOTTOMBAR_QH = 3;
	private static final int UIPHONESECBOTTOMBAR_ZHPM =2 ;
	private static final int UIPHONESECBOTTOMBAR_ZJLL = 1;

	private static final int UIPHONESECBOTTOMBAR_ZQ = 16;

	protected BadgeImageButton mISBTN_ZJLL = null;
	protected BadgeImageButton mISBTN_ZHPM = null;
	protected BadgeImageButton mISBTN_QH = null;
	protected BadgeImageButton mISBTN_GRSZ = null;
	protected BadgeImageButton mISBTN_DPZS = null;
	protected BadgeImageButton mISBTN_FXT = null;
	protected BadgeImageButton mISBTN_FST = null;
	protected BadgeImageButton mISBTN_XXBJ = null;
	protected BadgeImageButton mISBTN_CJMX = null;
	protected BadgeImageButton mISBTN_F10 = null;
	protected BadgeImageButton mISBTN_ZQ = null;
	protected BadgeImageButton mISBTN_LSFST = null;
	protected BadgeImageButton mISBTN_ZB = null; // 指标
	/**
	 * A single LayoutParams object shared by every button, so changing its width in SetIconBtn
	 * resizes all of them at once.
	 */
	protected LinearLayout.LayoutParams LP_IBTN = null;
	protected UIPhoneBottomBar mBottomBar = null;
	protected LinearLayout mLayout = null;

	public UIPhoneSecBottomBar(Context context) {
		super(context);

		// The starting width is a quarter of the screen width, e.g. 1080 px gives 270 px per
		// button.
		LP_IBTN = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth() / 4, LinearLayout.LayoutParams.MATCH_PARENT);
		mISBTN_ZJLL = new BadgeImageButton(context);
		// Both state images are the same, so pressing does not change the icon; the zero
		// background alpha, repeated for every button, hides the default button background.
		mISBTN_ZJLL.setStateImage("icon_secmenu_zjll", "icon_secmenu_zjll");
		mISBTN_ZJLL.setId(UIPHONESECBOTTOMBAR_ZJLL);
		mISBTN_ZJLL.getBackground().setAlpha(0);
		mISBTN_ZJLL.setLayoutParams(LP_IBTN);
		// Every listener only forwards to onClickBtn, which tells the buttons apart by the id set
		// just above.
		mISBTN_ZJLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickBtn(v);
			}
		});

		mISBTN_ZHPM = new BadgeImageButton(context);
		mISBTN_ZHPM.setStateImage("icon_secmenu_zhpm", "icon_secmenu_zhpm");
		mISBTN_ZHPM.setId(UIPHONESECBOTTOMBAR_ZHPM);
		mISBTN_ZHPM.getBackground().setAlpha(0);
		mISBTN_ZHPM.setLayoutParams(LP_IBTN);
		mISBTN_ZHPM.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickBtn(v);
			}
		});

		mISBTN_QH = new BadgeImageButton(context);
		mISBTN_QH.setStateImage("icon_secmenu_qh", "icon_secmenu_qh");
		mISBTN_QH.setId(UIPHONESECBOTTOMBAR_QH);
		mISBTN_QH.getBackground().setAlpha(0);
		mISBTN_QH.setLayoutParams(LP_IBTN);
		mISBTN_QH.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickBtn(v);
			}
		});

		mISBTN_GRSZ = new BadgeImageButton(context);
		mISBTN_GRSZ.setStateImage("icon_secmenu_grsz", "icon_secmenu_grsz");
		mISBTN_GRSZ.setId(UIPHONESECBOTTOMBAR_GRSZ);
		mISBTN_GRSZ.getBackground().setAlpha(0);
		mISBTN_GRSZ.setLayoutParams(LP_IBTN);
		mISBTN_GRSZ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickBtn(v);
			}
		});

		mISBTN_DPZS = new BadgeImageButton(context);
		mISBTN_DPZS.setStateImage("icon_secmenu_dpzs", "icon_secmenu_dpzs");
		mISBTN_DPZS.setId(UIPHONESECBOTTOMBAR_DPZS);
		mISBTN_DPZS.getBackground().setAlpha(0);
		mISBTN_DPZS.setLayoutParams(LP_IBTN);
		mISBTN_DPZS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickBtn(v);
			}
		});
		mISBTN_FXT = new BadgeImageButton(context);
		mISBTN_FXT.setStateImage("icon_secmenu_k", "icon_secmenu_k");
		mISBTN_FXT.setId(UIPHONESECBOTTOMBAR_FXT);
		mISBTN_FXT.getBackground().setAlpha(0);
		mISBTN_FXT.setLayoutParams(LP_IBTN);
		mISBTN_FXT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickBtn(v);
			}
		});
		mISBTN_FST = new BadgeImageButton(context);
		mISBTN_FST.setStateImage("icon_secmenu_zst", "icon_secmenu_zst");
		mISBTN_FST.setId(UIPHONESECBOTTOMBAR_FST);
		mISBTN_FST.getBackground().setAlpha(0);
		mISBTN_FST.setLayoutParams(LP_IBTN);
		mISBTN_FST.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickBtn(v);
			}
		});
		mISBTN_XXBJ = new BadgeImageButton(context);
		mISBTN_XXBJ.setStateImage("icon_secmenu_bj", "icon_secmenu_bj");
		mISBTN_XXBJ.setId(UIPHONESECBOTTOMBAR_XXBJ);
		mISBTN_XXBJ.getBackground().setAlpha(0);
		mISBTN_XXBJ.setLayoutParams(LP_IBTN);
		mISBTN_XXBJ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickBtn(v);
			}
		});
		mISBTN_CJMX = new BadgeImageButton(context);
		mISBTN_CJMX.setStateImage("icon_secmenu_ticks", "icon_secmenu_ticks");
		mISBTN_CJMX.setId(UIPHONESECBOTTOMBAR_CJMX);
		mISBTN_CJMX.getBackground().setAlpha(0);
		mISBTN_CJMX.setLayoutParams(LP_IBTN);
		mISBTN_CJMX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickBtn(v);
			}
		});
		mISBTN_F10 = new BadgeImageButton(context);
		mISBTN_F10.setStateImage("icon_secmenu_f10", "icon_secmenu_f10");
		mISBTN_F10.setId(UIPHONESECBOTTOMBAR_F10);
		mISBTN_F10.getBackground().setAlpha(0);
		mISBTN_F10.setLayoutParams(LP_IBTN);
		mISBTN_F10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickBtn(v);
			}
		});
		mISBTN_ZQ = new BadgeImageButton(context);
		mISBTN_ZQ.setStateImage("icon_secmenu_zq", "icon_secmenu_zq");
		mISBTN_ZQ.setId(UIPHONESECBOTTOMBAR_ZQ);
		mISBTN_ZQ.getBackground().setAlpha(0);
		mISBTN_ZQ.setLayoutParams(LP_IBTN);
		mISBTN_ZQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickBtn(v);
			}
		});
		
		mISBTN_LSFST = new BadgeImageButton(context);
		mISBTN_LSFST.setStateImage("icon_secmenu_lsfst", "icon_secmenu_lsfst");
		mISBTN_LSFST.setId(UIPHONESECBOTTOMBAR_LSFST);
		mISBTN_LSFST.getBackground().setAlpha(0);
		mISBTN_LSFST.setLayoutParams(LP_IBTN);
		mISBTN_LSFST.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickBtn(v);
			}
		});
		
		mISBTN_ZB = new BadgeImageButton(context);
		mISBTN_ZB.setStateImage("icon_secmenu_zb", "icon_secmenu_zb");
		mISBTN_ZB.setId(UIPHONESECBOTTOMBAR_ZB);
		mISBTN_ZB.getBackground().setAlpha(0);
		mISBTN_ZB.setLayoutParams(LP_IBTN);
		mISBTN_ZB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickBtn(v);
			}
		});
	}

	@Override
	public View InitView(Handler ahandler, Context ctx) {
		super.InitView(ahandler, ctx);

		// mLayout stays null until this point, so SetIconBtn can only run after this line.
		mLayout = new LinearLayout(ctx);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLayout.setGravity(Gravity.CENTER);
		mLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_secmenu"));
		SetShowView(mLayout);

		SetIconBtn();
		return mLayout;
	}

	/**
	 * Must be called before any click, because onClickBtn calls ClosePupoView on this field
	 * without checking for null.
	 */
	public void SetBottombarView(UIPhoneBottomBar abottombar) {
		mBottomBar = abottombar;
	}

	// 按当前视图类型放置二级菜单按钮
	protected void SetIconBtn() {

		// The width is reset to a quarter on every call so that a previous five-button set does
		// not leave narrow buttons behind in a four-button set.
		LP_IBTN.width = AppManager.getInstance().GetWidth() / 4;
		// Clearing first lets this method run again when the view changes; adding a button that
		// still has this layout as parent would throw IllegalStateException.
		mLayout.removeAllViews();
		// Any view type without a case gets the same four buttons as the first case.
		int nViewId = AppManager.getInstance().getViewManager().getCurrentView().mViewType;
		switch (nViewId) {
		case 537526272:
			mLayout.addView(mISBTN_ZJLL);
			mLayout.addView(mISBTN_ZHPM);
			mLayout.addView(mISBTN_DPZS);
			mLayout.addView(mISBTN_GRSZ);
			break;
		case 537591808:
			mLayout.addView(mISBTN_FXT);
			mLayout.addView(mISBTN_XXBJ);
			mLayout.addView(mISBTN_CJMX);
			mLayout.addView(mISBTN_F10);
			break;
		case 537657344:
			// This case shows five buttons, so each takes a fifth of the width, e.g. 1080 px gives
			// 216 px; because the params are shared, every button added below gets that width.
			LP_IBTN.width = AppManager.getInstance().GetWidth() / 5;
			mLayout.addView(mISBTN_FST);
			mLayout.addView(mISBTN_XXBJ);
			mLayout.addView(mISBTN_F10);
			mLayout.addView(mISBTN_ZQ);
			mLayout.addView(mISBTN_ZB);
			break;
		case 537722880:
			mLayout.addView(mISBTN_FST);
			mLayout.addView(mISBTN_FXT);
			mLayout.addView(mISBTN_CJMX);
			mLayout.addView(mISBTN_F10);
			break;
		default:
			mLayout.addView(mISBTN_ZJLL);
			mLayout.addView(mISBTN_ZHPM);
			mLayout.addView(mISBTN_DPZS);
			mLayout.addView(mISBTN_GRSZ);
			break;
		}

	}

	protected void onClickBtn(View v) {
		int nId = v.getId();
		Message tempMsg;
		// Most cases post a message with the same what value, with the target in arg1 and a second
		// value in arg2; the handler's owner interprets them.
		switch (nId) {
		case UIPHONESECBOTTOMBAR_ZHPM:
			tempMsg = new Message();
			tempMsg.what = 1342177281;
			tempMsg.arg1 = 540016640;
			tempMsg.arg2 = 4;
			// sendMessage queues the message for the handler's looper instead of running it here.
			mHandler.sendMessage(tempMsg);
			break;
		case UIPHONESECBOTTOMBAR_ZJLL:
			tempMsg = new Message();
			tempMsg.what = 1342177281;
			tempMsg.arg1 = 547356672;
			tempMsg.arg2 = 4;
			mHandler.sendMessage(tempMsg);
			break;
		case UIPHONESECBOTTOMBAR_DPZS:
			tempMsg = new Message();
			tempMsg.what = 1342177281;
			tempMsg.arg1 = 544210944;
			tempMsg.arg2 = 4;
			mHandler.sendMessage(tempMsg);
			break;
		case UIPHONESECBOTTOMBAR_FST:
			tempMsg = new Message();
			tempMsg.what = 1342177281;
			tempMsg.arg1 = 537591808;
			tempMsg.arg2 = 1;
			mHandler.sendMessage(tempMsg);
			break;
		case UIPHONESECBOTTOMBAR_FXT:
			tempMsg = new Message();
			tempMsg.what = 1342177281;
			tempMsg.arg1 = 537657344;
			tempMsg.arg2 = 1;
			mHandler.sendMessage(tempMsg);
			break;
		case UIPHONESECBOTTOMBAR_XXBJ:
			tempMsg = new Message();
			tempMsg.what = 1342177281;
			tempMsg.arg1 = 537722880;
			tempMsg.arg2 = 1;
			mHandler.sendMessage(tempMsg);
			break;
		case UIPHONESECBOTTOMBAR_GRSZ:
			tempMsg = new Message();
			tempMsg.what = 1342177281;
			tempMsg.arg1 = 542113792;
			tempMsg.arg2 = 4;
			mHandler.sendMessage(tempMsg);
			break;
		case UIPHONESECBOTTOMBAR_CJMX:
			tempMsg = new Message();
			tempMsg.what = 1342177281;
			tempMsg.arg1 = 620756992;
			tempMsg.arg2 = 2;
			mHandler.sendMessage(tempMsg);
			break;
		case UIPHONESECBOTTOMBAR_F10:
			Message msg = new Message();
			msg.what = 1342177281;
			msg.arg1 = 549453824;
			msg.arg2 = 2;
			mHandler.sendMessage(msg);
			break;
		case UIPHONESECBOTTOMBAR_ZQ:
			// ZQ and ZB bypass the handler and call the root view's onNotify directly. They pass a
			// two-entry parameter whose first value is "4102" or "4103" and whose second is "0".
			tdxParam param = new tdxParam();
			param.setTdxParam(0, 0, "4102");
			param.setTdxParam(1, 0, "0");
			AppManager.getInstance().getRootView().onNotify(268464133, param, 0);
			break;
		case UIPHONESECBOTTOMBAR_ZB:
			tdxParam param1 = new tdxParam();
			param1.setTdxParam(0, 0, "4103");
			param1.setTdxParam(1, 0, "0");
			AppManager.getInstance().getRootView().onNotify(268464133, param1, 0);
			break;
		}
		// Runs after every id, including ids with no case, so any click closes the bottom bar's
		// popup.
		mBottomBar.ClosePupoView();
	}

}
