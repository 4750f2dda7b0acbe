/*
 * Builds a bottom bar with a right-hand row of image buttons and a left-hand 2x2 grid of four
 * coloured text readouts, and turns button taps into messages posted to the inherited handler. The
 * constructor creates every view and layout rule. InitView must run next, because it attaches them
 * to a background layout and creates the popup that the XT button opens and that the hide methods
 * and ExitView use. Taps, SetFoucsBtn, onNotify and SetLastFoucsBtnSel share mIBTN_Focus and
 * mIBTN_LastFocus. SetImageButton redraws all eight icons from the given button, so at most one
 * shows its pressed image.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.SessionManager;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.BadgeImageButton;

public class UIPadBottomBar extends UIBottomBar {
	/**
	 * View ids for the readouts start here: readout n gets BOTTOMBAR_ZST + n, so 0xF01 through
	 * 0xF04.
	 */
	public static final int BOTTOMBAR_ZST = 0x00000F01;
	public static final int BOTTOMBAR_TOPZST = 0x00000F02;
	public static final int BOTTOMBAR_BOTTOMZST = 0x00000F03;
	public static final String KEY_ZSINFO = "ZSINFO";

	/**
	 * The field is static, so every instance shares the width computed by the most recent
	 * constructor.
	 */
	private static int ICON_WIDTH = 65;

	protected BadgeImageButton mIBTN_ZXG = null;
	protected BadgeImageButton mIBTN_PM = null;
	protected BadgeImageButton mIBTN_JY = null;
	protected BadgeImageButton mIBTN_ZX = null;
	protected BadgeImageButton mIBTN_SY = null;
	protected BadgeImageButton mIBTN_XT = null;
	protected BadgeImageButton mIBTN_CFJH = null;
	protected BadgeImageButton mIBTN_NW = null;
	protected BadgeImageButton mIBTN_Focus = null;
	/**
	 * Previous focus, restored by SetLastFoucsBtnSel. It stays null until a tap first changes the
	 * focus.
	 */
	protected BadgeImageButton mIBTN_LastFocus = null;
	protected LinearLayout.LayoutParams LP_IBTN = null;

	/**
	 * Indexes 0 and 1 form the top row and 2 and 3 the bottom row, and SetZsInfo fills them in
	 * index order.
	 */
	protected ActionTextView[] mZsBarText = new ActionTextView[4];
	protected RelativeLayout.LayoutParams[] mZsBara_LP = new RelativeLayout.LayoutParams[4];

	protected RelativeLayout.LayoutParams LP_Zxg = null;
	protected RelativeLayout.LayoutParams LP_Pm = null;
	protected RelativeLayout.LayoutParams LP_Jy = null;
	protected RelativeLayout.LayoutParams LP_Zx = null;
	protected RelativeLayout.LayoutParams LP_Sy = null;
	protected RelativeLayout.LayoutParams LP_Xt = null;
	protected RelativeLayout.LayoutParams LP_Cfjh = null;
	protected RelativeLayout.LayoutParams LP_Nw = null;
	protected RelativeLayout.LayoutParams LP_Btn = null;

	protected RelativeLayout.LayoutParams LP_Zs = null;
	protected RelativeLayout.LayoutParams LP_TopZs = null;
	protected RelativeLayout.LayoutParams LP_BottomZs = null;

	protected RelativeLayout mZsLayout = null;
	protected RelativeLayout mTopZsLayout = null;
	protected RelativeLayout mBottonZsLayout = null;
	protected RelativeLayout mBtnLayout = null;

	protected V2JyFuncProtocol mJyManage = null;

	private PopupWindow popupWindow = null;
	private UIViewBase mSetSysView = null;

	public UIPadBottomBar(Context context) {
		super(context);
		mClassName = "com.syvitix.toolbar.UIPadBottomBar";

		mJyManage = new V2JyFuncProtocol(context);

		// Example: a horizontal scale of 1.5 gives (int) 97.5 = 97 pixels per icon.
		ICON_WIDTH = (int) (65 * AppManager.getInstance().getScaleX());

		// Each id set below is used both by the LEFT_OF chain and by the switch in
		// OnClickImageBtn, and every button routes its taps to OnClickImageBtn.
		mIBTN_ZXG = new BadgeImageButton(context);
		mIBTN_ZXG.setStateImage("pad_zxg_normal",
				"pad_zxg_pressed");
		mIBTN_ZXG.setId(BOTTOMBAR_ZXG);
		mIBTN_ZXG.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnClickImageBtn(v);
			}
		});

		mIBTN_PM = new BadgeImageButton(context);
		mIBTN_PM.setStateImage("pad_pm_normal",
				"pad_pm_pressed");
		mIBTN_PM.setId(BOTTOMBAR_PH);
		mIBTN_PM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnClickImageBtn(v);
			}
		});

		mIBTN_JY = new BadgeImageButton(context);
		mIBTN_JY.setStateImage("pad_jy_normal",
				"pad_jy_pressed");
		mIBTN_JY.setId(BOTTOMBAR_JY);
		mIBTN_JY.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnClickImageBtn(v);
			}
		});

		mIBTN_ZX = new BadgeImageButton(context);
		mIBTN_ZX.setStateImage("pad_zx_normal",
				"pad_zx_pressed");
		mIBTN_ZX.setId(BOTTOMBAR_ZX);
		mIBTN_ZX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnClickImageBtn(v);
			}
		});

		mIBTN_SY = new BadgeImageButton(context);
		mIBTN_SY.setStateImage("pad_fw_normal",
				"pad_fw_pressed");
		mIBTN_SY.setId(BOTTOMBAR_SY);
		mIBTN_SY.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnClickImageBtn(v);
			}
		});

		mIBTN_CFJH = new BadgeImageButton(context);
		mIBTN_CFJH.setStateImage("pad_cfjh_normal",
				"pad_cfjh_pressed");
		mIBTN_CFJH.setId(BOTTOMBAR_CFJH);
		mIBTN_CFJH.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnClickImageBtn(v);
			}
		});

		mIBTN_NW = new BadgeImageButton(context);
		mIBTN_NW.setStateImage("pad_nw_normal",
				"pad_nw_pressed");
		mIBTN_NW.setId(BOTTOMBAR_NW);
		mIBTN_NW.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnClickImageBtn(v);
			}
		});

		mIBTN_XT = new BadgeImageButton(context);
		mIBTN_XT.setStateImage("pad_xt_normal",
				"pad_xt_pressed");
		mIBTN_XT.setId(BOTTOMBAR_XT);
		mIBTN_XT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnClickImageBtn(v);
			}
		});

		// Buttons chain from right to left. XT is pinned to the parent's right edge and each other
		// button sits LEFT_OF the next, so the order from the right is XT, NW, SY, CFJH, ZX, JY,
		// PM, ZXG.
		LP_Zxg = new RelativeLayout.LayoutParams(ICON_WIDTH,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_Zxg.addRule(RelativeLayout.LEFT_OF, mIBTN_PM.getId());
		LP_Zxg.rightMargin = 0;
		mIBTN_ZXG.setLayoutParams(LP_Zxg);

		LP_Pm = new RelativeLayout.LayoutParams(ICON_WIDTH,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_Pm.addRule(RelativeLayout.LEFT_OF, mIBTN_JY.getId());
		LP_Pm.rightMargin = 0;
		mIBTN_PM.setLayoutParams(LP_Pm);

		LP_Jy = new RelativeLayout.LayoutParams(ICON_WIDTH,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_Jy.addRule(RelativeLayout.LEFT_OF, mIBTN_ZX.getId());
		LP_Jy.rightMargin = 0;
		mIBTN_JY.setLayoutParams(LP_Jy);

		LP_Zx = new RelativeLayout.LayoutParams(ICON_WIDTH,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_Zx.addRule(RelativeLayout.LEFT_OF, mIBTN_CFJH.getId());
		LP_Zx.rightMargin = 0;
		mIBTN_ZX.setLayoutParams(LP_Zx);

		LP_Cfjh = new RelativeLayout.LayoutParams(ICON_WIDTH,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_Cfjh.addRule(RelativeLayout.LEFT_OF, mIBTN_SY.getId());
		LP_Cfjh.rightMargin = 0;
		// With this and SY's zero width, both buttons stay in the chain but take no space, so ZX
		// lands beside NW. Six icons remain visible, e.g. 6 x 65 = 390 of the 580 unscaled units
		// of the button area.
		LP_Cfjh.width = 0;
		mIBTN_CFJH.setLayoutParams(LP_Cfjh);

		LP_Sy = new RelativeLayout.LayoutParams(ICON_WIDTH,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_Sy.addRule(RelativeLayout.LEFT_OF, mIBTN_NW.getId());
		LP_Sy.rightMargin = 0;
		LP_Sy.width = 0;
		mIBTN_SY.setLayoutParams(LP_Sy);

		LP_Nw = new RelativeLayout.LayoutParams(ICON_WIDTH,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_Nw.addRule(RelativeLayout.LEFT_OF, mIBTN_XT.getId());
		LP_Nw.rightMargin = 0;
		mIBTN_NW.setLayoutParams(LP_Nw);

		LP_Xt = new RelativeLayout.LayoutParams(ICON_WIDTH,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_Xt.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		LP_Xt.rightMargin = 0;
		mIBTN_XT.setLayoutParams(LP_Xt);

		mZsLayout = new RelativeLayout(context);
		mZsLayout.setId(BOTTOMBAR_ZSLAYOUT);

		mBtnLayout = new RelativeLayout(context);
		mBtnLayout.setId(BOTTOMBAR_BTNLAYOUT);

		LP_Zs = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The readout area fills whatever width the fixed-width button area on the right leaves
		// over.
		LP_Zs.addRule(RelativeLayout.LEFT_OF, mBtnLayout.getId());
		mZsLayout.setLayoutParams(LP_Zs);

		LP_Btn = new RelativeLayout.LayoutParams(
				(int) (580 * AppManager.getInstance().getScaleX()),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_Btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		mBtnLayout.setLayoutParams(LP_Btn);

		mBtnLayout.addView(mIBTN_ZXG);
		mBtnLayout.addView(mIBTN_PM);
		mBtnLayout.addView(mIBTN_JY);
		mBtnLayout.addView(mIBTN_ZX);
		mBtnLayout.addView(mIBTN_CFJH);
		mBtnLayout.addView(mIBTN_SY);
		mBtnLayout.addView(mIBTN_NW);
		mBtnLayout.addView(mIBTN_XT);

		// Each readout is 220 scaled units wide with right-aligned text, so a row of two spans 440
		// units.
		for (int nIdx = 0; nIdx < 4; nIdx++) {
			mZsBarText[nIdx] = new ActionTextView(context, 1);
			mZsBarText[nIdx].setId(BOTTOMBAR_ZST + nIdx);
			mZsBarText[nIdx].setGravity(Gravity.RIGHT);
			mZsBara_LP[nIdx] = new RelativeLayout.LayoutParams(
					(int) (220 * AppManager.getInstance().getScaleX()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			mZsBarText[nIdx].setLayoutParams(mZsBara_LP[nIdx]);
			mZsBarText[nIdx].setTextSize(AppManager.getInstance()
					.getNormalFontSize());
		}

		// Each row is laid out on its own: its first readout hugs the left edge and its second
		// sits to the right of it.
		mZsBara_LP[0].addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		mZsBara_LP[1].addRule(RelativeLayout.RIGHT_OF, mZsBarText[0].getId());

		mZsBara_LP[2].addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		mZsBara_LP[3].addRule(RelativeLayout.RIGHT_OF, mZsBarText[2].getId());

		mTopZsLayout = new RelativeLayout(context);
		mTopZsLayout.setId(BOTTOMBAR_TOPZST);

		mBottonZsLayout = new RelativeLayout(context);
		mBottonZsLayout.setId(BOTTOMBAR_BOTTOMZST);

		LP_TopZs = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LP_TopZs.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		mTopZsLayout.setLayoutParams(LP_TopZs);
		LP_TopZs.setMargins(0, 2, 0, 0);

		LP_BottomZs = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The bottom row stacks under the top row. The 2-pixel top and bottom margins are raw
		// pixels, not scaled.
		LP_BottomZs
				.addRule(RelativeLayout.BELOW, mTopZsLayout.getId());
		LP_BottomZs.setMargins(0, 0, 0, 2);
		mBottonZsLayout.setLayoutParams(LP_BottomZs);

		mTopZsLayout.addView(mZsBarText[0]);
		mTopZsLayout.addView(mZsBarText[1]);

		mBottonZsLayout.addView(mZsBarText[2]);
		mBottonZsLayout.addView(mZsBarText[3]);

		mZsLayout.addView(mTopZsLayout);
		mZsLayout.addView(mBottonZsLayout);

		// The bar starts with ZXG focused and highlighted and no previous focus, so a first tap on
		// ZXG only repaints.
		mIBTN_LastFocus = null;
		mIBTN_Focus = mIBTN_ZXG;
		SetImageButton(mIBTN_ZXG);
	}

	/**
	 * Wraps both areas in a centred layout with the bar background and builds the XT popup. This
	 * must run before any XT tap, HideXtDlg or ExitView, which use popupWindow and mSetSysView.
	 */
	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);

		RelativeLayout layout = new RelativeLayout(context);
		layout.setGravity(Gravity.CENTER);

		Drawable bkgDrawable = AppManager.getInstance().getDrawable(
				"bottombar_bkg");
		layout.setBackgroundDrawable(bkgDrawable);

		SetShowView(layout);

		layout.addView(mZsLayout);
		layout.addView(mBtnLayout);

		// The popup content is a separate view created by view type and initialised with the same
		// handler, and the same type is stored on the view.
		mSetSysView = ViewManager.createView(
				mContext, 813694976, null);
		mSetSysView.mViewType = 813694976;
		View v = mSetSysView.InitView(handler, context);
		// The popup spans the full layout width and 450 vertically scaled units, and is created
		// focusable.
		popupWindow = new PopupWindow(v,AppManager.getInstance().getLayoutWidth(), (int) (450 * AppManager.getInstance().getScaleY()),true);
		popupWindow.setBackgroundDrawable(AppManager.getInstance()
				.getDrawable("bkg_defualt"));

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				// On dismissal, and only while isLayoutModeNotOne holds, a message is posted to
				// the handler. The exception is when HideXtDlgNoBack has set the one-shot flag,
				// which is cleared here instead.
				if (AppManager.getInstance().isLayoutModeNotOne()) {
					if(mNoSendBtnFoucsBackFlag){
						mNoSendBtnFoucsBackFlag = false;
					}
					else {
						Message msg = new Message();
						msg.what = 1342177336;
						mHandler.sendMessage(msg);
					}
				}
			}
		});
		return layout;
	}

	/**
	 * Every tap redraws the highlight, but actions run only when the tapped button differs from
	 * the current focus. The old focus is saved for SetLastFoucsBtnSel, and the focus moves before
	 * any action runs, including taps that end in a login or lock screen.
	 */
	@Override
	protected void OnClickImageBtn(View v) {
		SetImageButton((BadgeImageButton) v);
		int Id = v.getId();
		if (mIBTN_Focus != (BadgeImageButton) v) {
			mIBTN_LastFocus = mIBTN_Focus;
			mIBTN_Focus = (BadgeImageButton) v;
			// In portrait mode, one extra message is posted before the per-button messages.
			if (AppManager.getInstance().isPortraitMode()) {
				Message msg2 = new Message();
				msg2.what = 1342177327;
				msg2.arg1 = 11;
				mHandler.sendMessage(msg2);
			}
			switch (Id) {
				case BOTTOMBAR_SY:
				{
					Message msg = null;

					msg = new Message();
					msg.what = 1342177321;
					mHandler.sendMessage(msg);

					msg = new Message();
					msg.what = 1342177281;
					msg.arg1 = 839122944;
					msg.arg2 = 4;
					mHandler.sendMessage(msg);
					break;
				}
				case BOTTOMBAR_ZXG:// 自选股
				{
					Message msg = null;

					msg = new Message();
					msg.what = 1342177319;
					mHandler.sendMessage(msg);

					msg = new Message();
					msg.what = 1342177281;
					msg.arg1 = 587202560;
					msg.arg2 = 4;

					// The hqmode value is the only difference from the PM case's view message: 1
					// here and 2 there.
					Bundle data = new Bundle();
					data.putInt("hqmode", 1);
					msg.setData(data);
					mHandler.sendMessage(msg);

					SetTitleBtnInfo("编辑", 4);

					break;

				}
				case BOTTOMBAR_PH:// 排名
				{
					Message msg = null;

					msg = new Message();
					msg.what = 1342177319;
					mHandler.sendMessage(msg);

					msg = new Message();
					msg.what = 1342177281;
					msg.arg1 = 587202560;
					msg.arg2 = 4;

					Bundle data = new Bundle();
					data.putInt("hqmode", 2);
					msg.setData(data);
					mHandler.sendMessage(msg);

					// PM sets the title from the root view's current domain string with action 2,
					// while ZXG uses fixed text with action 4.
					UIViewBase rootView = AppManager.getInstance()
							.getRootView();
					String szDomain = rootView
							.GetViewStringInfo(RootView.SYS_STR_CURDOMAIN);

					SetTitleBtnInfo(szDomain, 2);
					break;
				}
				case BOTTOMBAR_JY:// 交易
				{
					// There are three outcomes. Without a login, the login action starts. When
					// logged in but locked, lockJy is called. Otherwise the layout mode chooses
					// between a direct query action and a view message.
					if (!AppManager.getInstance().isJyLogin(-1)) {
						// 进行登录
						mJyManage.ProcessJyAction("TM_LOGIN", null, null);
					} else {
						if (SessionManager.getInstance().isTradeLocked()) {
							// 帐户已经锁定弹出解锁界面
							AppManager.getInstance().lockJy();
						} else {
							if (AppManager.getInstance().isLayoutModeNotOne()) {
								mHandler.sendEmptyMessage(1342177319);
								mJyManage.ProcessJyAction("TM_DEFAULTCX", null,
										null);
							} else {
								Message msg = new Message();
								msg.what = 1342177281;
								msg.arg1 = 1342373888;
								msg.arg2 = 4;
								mHandler.sendMessage(msg);
							}
						}
					}
					break;
				}
				case BOTTOMBAR_ZX:// 资讯
				{
					Message msgres = new Message();
					msgres.what = 1342177319;
					mHandler.sendMessage(msgres);

					Message msg = new Message();
					msg.what = 1342177281;
					msg.arg1 = 537460736;
					msg.arg2 = 4;
					mHandler.sendMessage(msg);

					Message msg2 = new Message();
					msg2.what = 1342177317;
					msg2.arg1 = 537133056;
					msg2.arg2 = 5;
					mHandler.sendMessage(msg2);
					break;
				}
				case BOTTOMBAR_XT:// 系统
				{
					// The popup opens below the XT button only if it is not already open. Focus
					// has still moved to XT, so SetLastFoucsBtnSel can restore the earlier button.
					if (!popupWindow.isShowing()) {
						popupWindow.showAsDropDown(mIBTN_XT);
						popupWindow.update();
					}
					break;
				}
				case BOTTOMBAR_CFJH:
				{
					// As with JY, a user who is not logged in is sent to login, here with a
					// loginaction of 5 in the bundle. A logged-in user gets the two view messages,
					// with no lock check.
					if (!AppManager.getInstance().isJyLogin(-1)) {
						Bundle data = new Bundle();
						data.putInt("loginaction", 5);
						mJyManage.ProcessJyAction("TM_LOGIN", null, data);
					} else {
						Message msg1 = new Message();
						msg1.what = 1342177321;
						mHandler.sendMessage(msg1);

						Message msg = new Message();
						msg.what = 1342177281;
						msg.arg1 = 839188480;
						msg.arg2 = 4;
						mHandler.sendMessage(msg);
					}
					break;
				}
				case BOTTOMBAR_NW:
				{
					Message msg1 = new Message();
					msg1.what = 1342177321;
					mHandler.sendMessage(msg1);
					
					Message msg = new Message();
					msg.what = 1342177281;
					msg.arg1 = 552599552;
					msg.arg2 = 4;
					mHandler.sendMessage(msg);
					break;
				}
				default:
				break;
			}
		}
	}

	/**
	 * Only one view type is recognised. It focuses ZXG without touching mIBTN_LastFocus, and any
	 * other type leaves focus and images as they are.
	 */
	@Override
	public void SetFoucsBtn(int nViewType) {
		switch (nViewType) {
			case 537329664:
				mIBTN_Focus = mIBTN_ZXG;
				SetImageButton(mIBTN_Focus);
				break;
			default:
				break;
		}
	}

	/**
	 * Parses entries separated by ':', each as code,text. Codes W, R and G set gray, red or green,
	 * and any other code keeps the previous colour. At most four entries are applied, and a null
	 * string, zero or negative count changes nothing. Example: "R,3100.5:G,10500.2" with nNum 2
	 * makes readout 0 red and readout 1 green. The string must hold at least min(nNum, 4) entries,
	 * each with a comma.
	 */
	@Override
	public void SetZsInfo(String szZsInfo, int nNum) {
		if ((szZsInfo == null) || (nNum == 0)){
			return;
		}
		String[] ZsInfoarray = szZsInfo.split(":");
		int nMin = nNum;
		if (nMin > 4) {
			nMin = 4;
		}
		for (int i = 0; i < nMin; i++) {
			String[] ZsInfo = ZsInfoarray[i].split(",");
			if (ZsInfo[0].compareTo("W") == 0) {
				mZsBarText[i].setTextColor(Color.GRAY);
			} else if (ZsInfo[0].compareTo("R") == 0) {
				mZsBarText[i].setTextColor(Color.RED);
			} else if (ZsInfo[0].compareTo("G") == 0) {
				mZsBarText[i].setTextColor(Color.GREEN);
			}
			mZsBarText[i].setText(ZsInfo[1]);
		}
	}

	/**
	 * One message id forces focus to JY and sets the title text with action 1. Every id, that one
	 * included, is then passed to the superclass, whose result is returned.
	 */
	@Override
	public int onNotify(int nMsgID, tdxParam wParam, int lParam) {
		switch (nMsgID) {
			case 1342177352:{
				mIBTN_Focus = mIBTN_JY;
				SetImageButton(mIBTN_Focus);
				SetTitleBtnInfo("交易", 1);
				break;
			}
			default:
				break;
		}

		return super.onNotify(nMsgID, wParam, lParam);
	}

	/**
	 * Posts the title text, null included, under the key titlebtn, with nAction as arg1.
	 */
	public void SetTitleBtnInfo(String szText, int nAction) {
		Message msg = new Message();
		msg.what = 1342177326;
		msg.arg1 = nAction;
		Bundle data = new Bundle();
		if (szText != null) {
			data.putString("titlebtn", szText);
		} else {
			data.putString("titlebtn", null);
		}
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

	/**
	 * Resets all eight icons to normal, then marks only the matching button pressed. A null or
	 * unmatched argument leaves every icon normal, and UnSetBtnFoucs relies on this.
	 */
	private void SetImageButton(BadgeImageButton mIB) {
		mIBTN_ZXG.setImageRes("pad_zxg_normal");
		mIBTN_PM.setImageRes("pad_pm_normal");
		mIBTN_JY.setImageRes("pad_jy_normal");
		mIBTN_ZX.setImageRes("pad_zx_normal");
		mIBTN_SY.setImageRes("pad_fw_normal");
		mIBTN_NW.setImageRes("pad_nw_normal");
		mIBTN_CFJH.setImageRes("pad_cfjh_normal");
		mIBTN_XT.setImageRes("pad_xt_normal");

		if (mIB == mIBTN_ZXG) {
			mIBTN_ZXG.setImageRes("pad_zxg_pressed");
		} else if (mIB == mIBTN_PM) {
			mIBTN_PM.setImageRes("pad_pm_pressed");
		} else if (mIB == mIBTN_JY) {
			mIBTN_JY.setImageRes("pad_jy_pressed");
		} else if (mIB == mIBTN_ZX) {
			mIBTN_ZX.setImageRes("pad_zx_pressed");
		} else if (mIB == mIBTN_SY) {
			mIBTN_SY.setImageRes("pad_fw_pressed");
		} else if (mIB == mIBTN_NW) {
			mIBTN_NW.setImageRes("pad_nw_pressed");
		} else if (mIB == mIBTN_CFJH) {
			mIBTN_CFJH.setImageRes("pad_cfjh_pressed");
		} else if (mIB == mIBTN_XT) {
			mIBTN_XT.setImageRes("pad_xt_pressed");
		}
	}

	/**
	 * Also exits the popup's content view, so InitView must have run first.
	 */
	@Override
	public void ExitView() {
		super.ExitView();
		mSetSysView.ExitView();
	}

	@Override
	public void UnSetBtnFoucs() {
		super.UnSetBtnFoucs();
		SetImageButton(null);
	}

	/**
	 * Restores the focus saved by the last focus-changing tap. mIBTN_LastFocus is not updated, so
	 * repeated calls keep restoring the same button, and a null saved focus leaves every icon
	 * normal.
	 */
	@Override
	public void SetLastFoucsBtnSel() {
		super.SetLastFoucsBtnSel();
		mIBTN_Focus = mIBTN_LastFocus;
		SetImageButton(mIBTN_Focus);
	}

	/**
	 * Dismissing fires the popup's dismiss listener, which may post the focus-back message.
	 */
	public void HideXtDlg() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * One-shot flag that the popup's dismiss listener reads and clears. If the popup is not
	 * showing when the flag is set, it stays set until the next dismissal.
	 */
	private boolean mNoSendBtnFoucsBackFlag = false;
	public void HideXtDlgNoBack() {// 隐藏系统界面，关闭时不发送按钮焦点消息
		mNoSendBtnFoucsBackFlag = true;
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
