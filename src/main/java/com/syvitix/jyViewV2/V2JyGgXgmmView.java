/*
 * Builds a scrolling form with three sections: change the login password, change the trading
 * password, and switch trading-password entry on or off. InitView lays out the fields, and all
 * three buttons forward clicks to the controller's onBtnOkClick. The controller reads the trimmed
 * field text back through GetJavaViewInfo, using the INFOTYPE codes or the enable button's id.
 * Server replies arrive in SetViewInfo, keyed by result string, which either ends the session and
 * starts a new login or flips the enable button and the user's mainGdIndex. setBundleData only
 * changes the layout if it runs before InitView, because mFromQzxgmmDlg is read only while the
 * views are built.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.FormRowView;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControl.TextButton;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxJniBridge.JIXCommon;

public class V2JyGgXgmmView extends V2JyBaseView {
	/**
	 * Result keys that SetViewInfo compares against strType: the first marks a completed password
	 * change, the second a completed enable/disable request.
	 */
	private static final String XGGGMM = "xgggmm_106";
	private static final String QTJYMM = "qtjymm_2122";
	private static final String JYNOTICE_STRING = "注：修改交易密码时需要同时更改登录密码,即六项必须都有输入";
	private static final String NOTICE_STRING = "注：可以单独修改登录密码,即不需要输入交易密码内容.";
	private static final String QYJYNOTICE_STRING = "注：启用交易密码后,下单时需要输入交易密码,若不启用,则不需要输入交易密码";
	/**
	 * View ids for the three buttons. QYJYMMBUTTON_ID is also accepted by GetJavaViewInfo as an
	 * info type and returns the enable button's current label.
	 */
	private static final int DLMMBUTTON_ID = 19;
	private static final int JYMMBUTTON_ID = 20;
	private static final int QYJYMMBUTTON_ID = 21;
	private static final int DIALOG_XGMMOK = 1;

	/**
	 * Info-type codes passed to GetJavaViewInfo. Codes 1 to 3 select the login-password fields and
	 * 4 to 6 the trading-password fields; any other code except 21 goes to the base class.
	 */
	private static final int INFOTYPE_YSMM = 1;
	private static final int INFOTYPE_XMM = 2;
	private static final int INFOTYPE_QRMM = 3;

	private static final int INFOTYPE_JJYMM = 4;
	private static final int INFOTYPE_XJYMM = 5;
	private static final int INFOTYPE_QRXJJYMM = 6;

	/**
	 * Ids given to the label rows and edit fields. Their values are not contiguous (9 is followed
	 * by 16), so keep them distinct from the button ids 19 to 21.
	 */
	private static final int UIJYXGMMVIEW_LABELYSMM = 1; // 原始密码标题
	private static final int UIJYXGMMVIEW_EDITYSMM = 2; // 原始密码输入窗口
	private static final int UIJYXGMMVIEW_LABELXMM = 3; // 新密码标题
	private static final int UIJYXGMMVIEW_EDITXMM = 4; // 新密码输入窗口
	private static final int UIJYXGMMVIEW_LABELQRMM = 5; // 确认密码标题
	private static final int UIJYXGMMVIEW_EDITQRMM = 6; // 确认密码输入窗口
	private static final int UIJYXGMMVIEW_LABELJYMM = 7; // 原交易密码标题
	private static final int UIJYXGMMVIEW_EDITJYMM = 8; // 原交易密码输入窗口
	private static final int UIJYXGMMVIEW_LABEXJYMM = 9; // 新交易密码标题
	private static final int UIJYXGMMVIEW_EDITXJYMM = 16; // 新交易密码输入窗口
	private static final int UIJYXGMMVIEW_LABELZJYMM = 17; // 确认交易密码标题
	private static final int UIJYXGMMVIEW_EDITZJYMM = 18; // 确认交易密码输入窗口

	protected V2JyFuncProtocol mJyManage = null;
	private InputEditText mEditYsmm = null;
	private InputEditText mEditXmm = null;
	private InputEditText mEditQrmm = null;
	private InputEditText mEditJymm = null;
	private InputEditText mEditXJymm = null;
	private InputEditText mEditZxjymm = null;
	/**
	 * Set only when the inherited controller is this subtype. If it is null, every button click is
	 * ignored.
	 */
	private V2JyGgXgmmViewCtroller mV2JyGgXgmmViewCtroller = null;
	private ActionTextView mTxtNotice = null;
	private ActionTextView mTxtJyNotice = null;
	protected TextButton mQyJyBtnOkBig = null;
	private ActionTextView txtQyJy = null;
	private ScrollView mScrollView;
	private LinearLayout mLayoutScroll;
	private LinearLayout.LayoutParams LP_childlayout, LP_BtnOK;
	private int nLabelWidth = 0;
	private int marginsTop;
	private int marginsLeft;
	private int mTitleColor;
	private int nCtrlColor;
	private int nCtrlHeight;
	private int nCtrlButtonHeight;
	private float nTxtSize;
	private LinearLayout.LayoutParams LP_txtsm;
	private LinearLayout.LayoutParams LP_txtDlText;
	private JyUserInfo mV2JyUserInfo;
	/**
	 * Read from the bundle key "FromQzxgmm" and defaults to 0. Any nonzero value hides the
	 * explanatory notes, the login-password button and the whole enable section. A value of
	 * exactly 1 also adds the bottom limit as margin under the trading-password button.
	 */
	private int mFromQzxgmmDlg;

	/**
	 * Names the controller class before any view exists, so that super.InitView can attach it.
	 * Also sets the top-bar title and type.
	 */
	public V2JyGgXgmmView(Context context) {
		super(context);
		SetJyViewCtroller("V2JyGgXgmmViewCtroller");
		mJyManage = new V2JyFuncProtocol(context);
		mPhoneTobBarTxt = "修改密码";
		mPhoneTopbarType = 8;
	}

	@Override
	public View InitView(Handler handler, Context cx) {
		// Sizes and margins are fixed design values multiplied by the app's X or Y scale and
		// truncated to int. All layout params must be ready before the init*View calls below use
		// them.
		nTxtSize = AppManager.getInstance().scaleFontSize52(49f);
		JD_MARGIN_L = 0;
		JD_MARGIN_R = 0;
		JD_MARGIN_T = 0;
		JD_MARGIN_B = 2;

		marginsTop = (int) (20f * AppManager.getInstance().getScaleY());
		marginsLeft = (int) (27.083333333333336 * AppManager.getInstance().getScaleX());
		nCtrlHeight = (int) (56.25 * AppManager.getInstance().getScaleY());
		nCtrlButtonHeight = (int) (62.5 * AppManager.getInstance().getScaleY());
		mTitleColor = ThemeManager.getInstance().getChangePasswordColor("TxtColor");
		nCtrlColor = ThemeManager.getInstance().getChangePasswordColor("BackColor2");
		mV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		LP_childlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
		LP_childlayout.setMargins(marginsLeft, 0, marginsLeft, (int) (18.75 * AppManager.getInstance().getScaleY()));
		LP_txtsm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LP_txtsm.setMargins(marginsLeft, marginsTop, 0, (int) (20.416666666666668 * AppManager.getInstance().getScaleY()));
		LP_txtDlText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LP_txtDlText.setMargins(marginsLeft, 0, 0, (int) (20.416666666666668 * AppManager.getInstance().getScaleY()));
		LP_BtnOK = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlButtonHeight);
		LP_BtnOK.setMargins(marginsLeft, 0, marginsLeft, 0);

		// Must follow the layout-param setup and come before the casts and additions below,
		// because it creates mV2JyViewCtroller, mJyMainView and mLayoutBottom.
		RelativeLayout jyView = (RelativeLayout) super.InitView(handler, cx);
		mHandler = handler;
		if (mV2JyViewCtroller instanceof V2JyGgXgmmViewCtroller) {
			mV2JyGgXgmmViewCtroller = (V2JyGgXgmmViewCtroller) mV2JyViewCtroller;
		}

		// 将ScollView添加到框架中
		mScrollView = new ScrollView(mContext);
		mScrollView.setVerticalFadingEdgeEnabled(false);
		// ScrollBar设置为不可见
		mScrollView.setVerticalScrollBarEnabled(false);

		mLayoutScroll = new LinearLayout(cx);
		mLayoutScroll.setOrientation(LinearLayout.VERTICAL);
		// The scroll view holds a single vertical LinearLayout. Every section is appended to it in
		// order, login section first and trading section second.
		mScrollView.addView(mLayoutScroll);
		initDlmmView(cx);
		initJymmView(cx);

		mLayoutScroll.setBackgroundColor(ThemeManager.getInstance().getMiscColor("BackColor"));

		mJyMainView.addView(mScrollView);

		// Removes the inherited bottom layout from the frame, because this screen uses its own
		// buttons inside the scroll area.
		jyView.removeView(mLayoutBottom);
		return jyView;
	}

	/**
	 * Adds the login section: a title, a note, three label/edit rows (old, new and repeated
	 * password) and the confirm button. The note and the button are added only when mFromQzxgmmDlg
	 * is 0, but the button object is always created.
	 */
	private void initDlmmView(Context cx) {
		ActionTextView txtSm = new ActionTextView(cx, 0);
		txtSm.setText("修改登录密码");
		txtSm.setTextSize(AppManager.getInstance().scaleFontSize52(50f));
		txtSm.setTextColor(mTitleColor);
		mLayoutScroll.addView(txtSm, LP_txtsm);

		ActionTextView txtDlText = new ActionTextView(cx, 0);
		txtDlText.setText(NOTICE_STRING);
		txtDlText.setTextColor(0xFF5B646E);
		txtDlText.setTextSize(AppManager.getInstance().scaleFontSize52(39f));

		if (mFromQzxgmmDlg == 0) {
			mLayoutScroll.addView(txtDlText, LP_txtDlText);
		}

		FormRowView LabelYsmm = new FormRowView(cx, this);
		LabelYsmm.setId(UIJYXGMMVIEW_LABELYSMM);
		LabelYsmm.setLabelWidth(0);
		LabelYsmm.setLabelText("旧 登 录密码:");
		LabelYsmm.setLabelWidth(nLabelWidth);
		LabelYsmm.setBackgroundColor(nCtrlColor);
		mEditYsmm = new InputEditText(cx, this, mHandler);
		mEditYsmm.setId(UIJYXGMMVIEW_EDITYSMM);
		mEditYsmm.setTextSize(nTxtSize);

		mEditYsmm.setInputType(InputType.TYPE_CLASS_TEXT);
		// Input mode 4 and the auto keyboard are set the same way on all six password fields. Only
		// the two "old" fields also get an explicit TYPE_CLASS_TEXT input type.
		mEditYsmm.setInputMode(4);
		mEditYsmm.enableAutoKeyboard();
		mEditYsmm.setHint("旧登录密码");
		mEditYsmm.setBackgroundDrawable(null);
		LabelYsmm.setView(mEditYsmm);

		mLayoutScroll.addView(LabelYsmm.getContainer(), LP_childlayout);

		FormRowView LabelXmm = new FormRowView(cx, this);
		LabelXmm.setId(UIJYXGMMVIEW_LABELXMM);
		LabelXmm.setLabelWidth(0);
		LabelXmm.setLabelText("新 登 录 密 码:");
		LabelXmm.setLabelWidth(nLabelWidth);
		LabelXmm.setBackgroundColor(nCtrlColor);
		mEditXmm = new InputEditText(cx, this, mHandler);
		mEditXmm.setId(UIJYXGMMVIEW_EDITXMM);
		mEditXmm.setTextSize(nTxtSize);
		mEditXmm.setInputMode(4);
		mEditXmm.enableAutoKeyboard();
		mEditXmm.setHint("新登录密码");
		mEditXmm.setBackgroundDrawable(null);
		LabelXmm.setView(mEditXmm);
		mLayoutScroll.addView(LabelXmm.getContainer(), LP_childlayout);

		FormRowView LabelQrmm = new FormRowView(cx, this);
		LabelQrmm.setId(UIJYXGMMVIEW_LABELQRMM);
		LabelQrmm.setLabelWidth(0);
		LabelQrmm.setLabelText("再 输 入一次:");
		LabelQrmm.setLabelWidth(nLabelWidth);
		LabelQrmm.setBackgroundColor(nCtrlColor);
		mEditQrmm = new InputEditText(cx, this, mHandler);
		mEditQrmm.setId(UIJYXGMMVIEW_EDITQRMM);
		mEditQrmm.setTextSize(nTxtSize);
		mEditQrmm.setInputMode(4);
		mEditQrmm.enableAutoKeyboard();
		mEditQrmm.setHint("再次输入");
		mEditQrmm.setBackgroundDrawable(null);
		LabelQrmm.setView(mEditQrmm);
		mLayoutScroll.addView(LabelQrmm.getContainer(), LP_childlayout);

		// Assigns the inherited mBtnOkBig. The controller tells this button apart from the others
		// by its id, DLMMBUTTON_ID.
		mBtnOkBig = new TextButton(mContext);
		mBtnOkBig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mV2JyGgXgmmViewCtroller)
					mV2JyGgXgmmViewCtroller.onBtnOkClick(v);
			}
		});
		mBtnOkBig.setTextColor(0xFFFFFFFF);
		mBtnOkBig.setId(DLMMBUTTON_ID);
		mBtnOkBig.setTextSize(AppManager.getInstance().scaleFontSize52(58f));
		mBtnOkBig.setLayoutParams(LP_BtnOK);
		mBtnOkBig.setText("确定修改");

		if (mFromQzxgmmDlg == 0) {
			mLayoutScroll.addView(mBtnOkBig);
		}

	}

	/**
	 * Adds the trading section with three rows and its confirm button, which is always added. It
	 * then adds the enable/disable title, note and button, but only when mFromQzxgmmDlg is 0.
	 */
	private void initJymmView(Context cx) {
		ActionTextView txtJy = new ActionTextView(cx, 0);
		txtJy.setText("修改交易密码");
		txtJy.setTextSize(AppManager.getInstance().scaleFontSize52(50f));
		txtJy.setTextColor(mTitleColor);
		mLayoutScroll.addView(txtJy, LP_txtsm);

		ActionTextView txtJyText = new ActionTextView(cx, 0);
		txtJyText.setText(JYNOTICE_STRING);
		txtJyText.setTextColor(0xFF5B646E);
		txtJyText.setTextSize(AppManager.getInstance().scaleFontSize52(39f));

		if (mFromQzxgmmDlg == 0) {
			mLayoutScroll.addView(txtJyText, LP_txtDlText);
		}

		FormRowView LabelJjymm = new FormRowView(cx, this);
		LabelJjymm.setId(UIJYXGMMVIEW_LABELJYMM);
		LabelJjymm.setLabelWidth(0);
		LabelJjymm.setLabelText("旧 交 易密 码:");
		LabelJjymm.setLabelWidth(nLabelWidth);
		LabelJjymm.setBackgroundColor(nCtrlColor);
		mEditJymm = new InputEditText(cx, this, mHandler);
		mEditJymm.setId(UIJYXGMMVIEW_EDITJYMM);
		mEditJymm.setTextSize(nTxtSize);
		mEditJymm.setInputType(InputType.TYPE_CLASS_TEXT);
		mEditJymm.setInputMode(4);
		mEditJymm.enableAutoKeyboard();
		mEditJymm.setHint("旧交易密码");
		mEditJymm.setBackgroundDrawable(null);
		LabelJjymm.setView(mEditJymm);
		// On finger-up, each trading-password field calls scrollLayout so it is not hidden behind
		// the keyboard. Returning false lets the field still handle the touch itself.
		mEditJymm.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					scrollLayout(v);
					break;
				default:
					break;
				}
				return false;
			}
		});

		mLayoutScroll.addView(LabelJjymm.getContainer(), LP_childlayout);

		FormRowView LabelXJymm = new FormRowView(cx, this);
		LabelXJymm.setId(UIJYXGMMVIEW_LABEXJYMM);
		LabelXJymm.setLabelWidth(0);
		LabelXJymm.setLabelText("新 交 易 密 码:");
		LabelXJymm.setLabelWidth(nLabelWidth);
		LabelXJymm.setBackgroundColor(nCtrlColor);
		mEditXJymm = new InputEditText(cx, this, mHandler);
		mEditXJymm.setId(UIJYXGMMVIEW_EDITXJYMM);
		mEditXJymm.setTextSize(nTxtSize);
		mEditXJymm.setInputMode(4);

		mEditXJymm.enableAutoKeyboard();
		mEditXJymm.setHint("新交易密码");
		mEditXJymm.setBackgroundDrawable(null);
		mEditXJymm.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					scrollLayout(v);
					break;
				default:
					break;
				}
				return false;
			}
		});
		LabelXJymm.setView(mEditXJymm);
		mLayoutScroll.addView(LabelXJymm.getContainer(), LP_childlayout);

		FormRowView LabelZJymm = new FormRowView(cx, this);
		LabelZJymm.setId(UIJYXGMMVIEW_LABELZJYMM);
		LabelZJymm.setLabelWidth(0);
		LabelZJymm.setLabelText("再 输 入一次:");
		LabelZJymm.setLabelWidth(nLabelWidth);
		LabelZJymm.setBackgroundColor(nCtrlColor);
		mEditZxjymm = new InputEditText(cx, this, mHandler);
		mEditZxjymm.setId(UIJYXGMMVIEW_EDITZJYMM);
		mEditZxjymm.setTextSize(nTxtSize);
		mEditZxjymm.setInputMode(4);

		mEditZxjymm.enableAutoKeyboard();
		mEditZxjymm.setHint("再次输入");
		mEditZxjymm.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					scrollLayout(v);
					break;
				default:
					break;
				}
				return false;
			}
		});
		mEditZxjymm.setBackgroundDrawable(null);
		LabelZJymm.setView(mEditZxjymm);
		mLayoutScroll.addView(LabelZJymm.getContainer(), LP_childlayout);

		mJyBtnOkBig = new TextButton(mContext);
		mJyBtnOkBig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mV2JyGgXgmmViewCtroller)
					mV2JyGgXgmmViewCtroller.onBtnOkClick(v);
			}
		});
		mJyBtnOkBig.setTextColor(0xFFFFFFFF);
		mJyBtnOkBig.setId(JYMMBUTTON_ID);
		mJyBtnOkBig.setTextSize(AppManager.getInstance().scaleFontSize52(58f));
		// LP_BtnOK is the same params object given to mBtnOkBig, so this margin change applies to
		// both buttons. mBtnOkBig is not added to the layout in this mode.
		if (mFromQzxgmmDlg == 1) {
			LP_BtnOK.bottomMargin = AppManager.getInstance().getBottomLimit();
		}
		mJyBtnOkBig.setLayoutParams(LP_BtnOK);
		mJyBtnOkBig.setText("确定修改");

		mLayoutScroll.addView(mJyBtnOkBig);
		
		txtQyJy = new ActionTextView(cx, 0);
		txtQyJy.setText("是否启用交易密码");
		txtQyJy.setTextColor(mTitleColor);
		txtQyJy.setTextSize(AppManager.getInstance().scaleFontSize52(50f));

		ActionTextView txtQyJyText = new ActionTextView(cx, 0);
		txtQyJyText.setText(QYJYNOTICE_STRING);
		txtQyJyText.setTextColor(0xFF5B646E);
		txtQyJyText.setTextSize(AppManager.getInstance().scaleFontSize52(39f));
		
		// Unlike LP_BtnOK, this params object always has a bottom margin equal to the bottom
		// limit.
		LinearLayout.LayoutParams lp_qymm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlButtonHeight);
		lp_qymm.setMargins(marginsLeft, 0, marginsLeft, AppManager
				.getInstance().getBottomLimit());
		mQyJyBtnOkBig = new TextButton(mContext);
		mQyJyBtnOkBig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mV2JyGgXgmmViewCtroller)
					mV2JyGgXgmmViewCtroller.onBtnOkClick(v);
			}
		});
		mQyJyBtnOkBig.setTextColor(0xFFFFFFFF);
		mQyJyBtnOkBig.setTextSize(AppManager.getInstance().scaleFontSize52(58f));
		mQyJyBtnOkBig.setLayoutParams(lp_qymm);
		// The starting label follows mainGdIndex (0 shows "停用交易密码"). With no current user the
		// label defaults to the enable text.
		if (mV2JyUserInfo != null) {
			setQyTyJymmText(mV2JyUserInfo.mainGdIndex);
		} else {
			mQyJyBtnOkBig.setText("启用交易密码");
		}
		mQyJyBtnOkBig.setId(QYJYMMBUTTON_ID);
		
		if (mFromQzxgmmDlg == 0) {
			mLayoutScroll.addView(txtQyJy, LP_txtsm);
			mLayoutScroll.addView(txtQyJyText,
					LP_txtDlText);

			mLayoutScroll.addView(mQyJyBtnOkBig);
		}
	}

	/**
	 * Runs on a server reply for strType. The matched branch reacts first, then the base class
	 * handles the reply and its result is returned. When a password-change reply arrives with no
	 * current user, the method returns 0 early and the base class is not called.
	 */
	@Override
	public int SetViewInfo(String strType, JIXCommon theJIXComm) {
		int nResult = 0;
		if (strType.equals(XGGGMM)) {
			ToastTs("密码修改成功，请重新登录");
			JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
			if (theV2JyUserInfo == null) {
				return nResult;
			}
			// The success toast is shown, then the session is removed, two handler messages are
			// sent and a TM_LOGIN action is started, in that order, so the user must log in again.
			ServiceLocator.sessionManager.removeSession(theV2JyUserInfo.sessionName);
			mHandler.sendEmptyMessage(1342177300);
			Message mesg = new Message();
			mesg.what = 1342177309;
			mesg.arg1 = 0;
			mHandler.sendMessage(mesg);
			mJyManage.ProcessJyAction("TM_LOGIN", null, null);

		}

		if (strType.equals(QTJYMM)) {
			// The new state is inferred from the button's current label. For example, a reply
			// while the label reads "启用交易密码" switches it to the disable label and sets mainGdIndex
			// to 0, matching what setQyTyJymmText shows for 0.
			if (mQyJyBtnOkBig.getText().toString().trim()
					.equals("启用交易密码")) {
				ToastTs("交易密码启用已经提交");
				mQyJyBtnOkBig.setText("停用交易密码");
				if (mV2JyUserInfo != null) {
					mV2JyUserInfo.mainGdIndex = 0;
				}
			} else {
				ToastTs("交易密码停用已经提交");
				mQyJyBtnOkBig.setText("启用交易密码");
				if (mV2JyUserInfo != null) {
					mV2JyUserInfo.mainGdIndex = 1;
				}
			}
		}
		nResult = super.SetViewInfo(strType, theJIXComm);
		return nResult;
	}

	/**
	 * Returns trimmed text, so a field holding only spaces yields an empty string. Passing 21
	 * returns the enable button's label, which the controller can use to tell which request to
	 * send.
	 */
	@Override
	public String GetJavaViewInfo(int nInfoType) {
		String strContent = "";
		switch (nInfoType) {
		case INFOTYPE_YSMM:
			strContent = mEditYsmm.getText().toString().trim();
			break;
		case INFOTYPE_XMM:
			strContent = mEditXmm.getText().toString().trim();
			break;
		case INFOTYPE_QRMM:
			strContent = mEditQrmm.getText().toString().trim();
			break;

		case INFOTYPE_JJYMM:
			strContent = mEditJymm.getText().toString().trim();
			break;
		case INFOTYPE_XJYMM:
			strContent = mEditXJymm.getText().toString().trim();
			break;
		case INFOTYPE_QRXJJYMM:
			strContent = mEditZxjymm.getText().toString().trim();
			break;
		case QYJYMMBUTTON_ID:
			strContent = mQyJyBtnOkBig.getText().toString().trim();
			break;
		default:
			strContent = super.GetJavaViewInfo(nInfoType);
			break;
		}
		return strContent;
	}

	/**
	 * Clears all six password fields. The enable button's label is left unchanged.
	 */
	public void cleanAllView() {
		mEditYsmm.setText("");
		mEditXmm.setText("");
		mEditQrmm.setText("");
		mEditJymm.setText("");
		mEditXJymm.setText("");
		mEditZxjymm.setText("");
	}

	// 触控前布局
	private void scrollLayout(View mEditjymm) {

		// Opens the app's own keyboard for the touched field if it is not already showing, then
		// marks the field with the focus background.
		if (!AppManager.getInstance().getKeyBoard().IsKeyBoardShow()) {
			AppManager.getInstance().getKeyBoard()
					.ShowKeyBoard((InputEditText) mEditjymm, GetShowView());
		}

		mEditjymm.setBackgroundDrawable(AppManager.getInstance().getDrawable(
				"editbox_focus"));

		// 控件的左上角相对于挂件的Y坐标
		int[] location = new int[2];
		// 获取控件位置
		mEditjymm.getLocationInWindow(location);
		// y is the field's top in window coordinates, and keyboardTop is the screen height minus
		// the bottom limit. The view scrolls only when the field's vertical centre lies below
		// keyboardTop. Example: y=1500, height 100, screen 1920, limit 600 gives keyboardTop 1320
		// and a centre 230 px below it, so it scrolls 1500-1320+100=280 px to bring the field's
		// bottom edge up to keyboardTop.
		int y = location[1];
		// 控件的高度
		int hight = mEditjymm.getHeight();
		// 键盘顶部
		int keyboardTop = AppManager.getInstance().GetHeight()
				- AppManager.getInstance().getBottomLimit();
		// 计算两者距离
		int disValue = y + hight / 2 - keyboardTop;
		if (disValue > 0) {
			// 改变挂件的Y坐标，向上偏移
			mScrollView.smoothScrollBy(0, y - keyboardTop + hight);
		}
	}

	/**
	 * Index 0 shows the disable label; any other value shows the enable label.
	 */
	public void setQyTyJymmText(int index) {
		if (index == 0) {
			mQyJyBtnOkBig.setText("停用交易密码");
		} else {
			mQyJyBtnOkBig.setText("启用交易密码");
		}
	}

	/**
	 * mFromQzxgmmDlg is updated only when a bundle is given. With a null bundle it keeps its
	 * previous value.
	 */
	@Override
	public void setBundleData(Bundle bundle) {
		super.setBundleData(bundle);
		if (null != bundle) {
			mFromQzxgmmDlg = bundle.getInt("FromQzxgmm", 0);
		}
	}

}
