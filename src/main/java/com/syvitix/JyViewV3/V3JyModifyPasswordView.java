/*
 * Builds and runs a screen for changing either the trading password or the fund password, with an
 * option to change the other one in the same step. setBundleData picks the mode from the item's
 * run tag, and InitView builds the form in that mode. The watchers enable the confirm button only
 * while all three fields hold text. processClickButton checks the input and sends the request
 * through the controller, either at once or after a sync confirmation dialog. OnRecTqlData
 * collects the replies into resultMap until both are in, then shows the combined result. onNotify
 * routes dialog callbacks, and on trading success Tcjy drops the session and opens login.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.FormRowView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyXgmmViewCtroller;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.AccountMasker;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码、修改资金密码。
 */
public class V3JyModifyPasswordView extends V2JyBaseView {
	
	/**
	 * Selected by setBundleData; 0 is also the default, so any unknown run tag gives
	 * trading-password mode.
	 */
	private static final int TYPE_XGJYMM = 0;
	private static final int TYPE_XGZJMM = 1;
	
	/**
	 * Dialog IDs passed to tdxMessageBox; onNotify reads them back from the callback's first
	 * parameter to decide what to do.
	 */
	private static final int DIALOG_XGJYMMOK = 16;//修改交易密码成功
	private static final int DIALOG_XGZJMMOK = 17;//修改资金密码成功
	private static final int DIALOG_NOTMODIFIED = 18;//修改没完成
	private static final int DIALOG_SYNC = 19;//同步密码
	
	private int mType;
	private InputEditText mOldEdit;
	private InputEditText mNewEdit;
	private InputEditText mConfirmEdit;
	private Button mButton;
	private CheckBox mCheckBox;
	
	private int mTableColor;
	private int mHintColor;
	private int mTextColor;
	private int mLabelColor;
	private int mBtnbackColor;
	private int mBtnbackColor_Sel;
	
	private int mLeftMargin;
	private LinearLayout mLayout;
	private V2JyXgmmViewCtroller mJyXgmmViewCtroller;
	
	/**
	 * Reported by getCallBackCont; Tcjy sets it to 1 after the session is removed.
	 */
	private int mBackFlag = 0;//为1时表示关闭页面
	/**
	 * Stays true from construction until a request is sent or exit is confirmed; while true,
	 * onKeyDown intercepts the back key.
	 */
	private boolean mNotModified = true;//还未完成密码修改
	private JyUserInfo mV2JyUserInfo;
	/**
	 * Keyed by send mark ("xgmm_106" or "xgmm_108"), with 1 for success and 0 for failure; only
	 * used while the sync checkbox is ticked.
	 */
	private HashMap<String, Integer> resultMap;
	private int mCfgMaxLength;
	
	public V3JyModifyPasswordView(Context context) {
		super(context);
		SetJyViewCtroller("V2JyXgmmViewCtroller");
		resultMap = new HashMap<>();
		// Colors are loaded here, before InitView, because getRowItemView and getDrawable read the
		// color fields.
		loadXtColorSet();
		mCfgMaxLength = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "XGMMMAXNUM", 6);
	}
	
	protected void loadXtColorSet(){
		mTableColor = ThemeManager.getInstance().getChangePasswordColor("BackColor2");
		mHintColor = ThemeManager.getInstance().getChangePasswordColor("SubTxtColor");
		mTextColor = ThemeManager.getInstance().getChangePasswordColor("TxtColor");
		mLabelColor = ThemeManager.getInstance().getChangePasswordColor("TitleColor");
		mBtnbackColor = ThemeManager.getInstance().getChangePasswordColor("BtnbackColor");
		mBtnbackColor_Sel = ThemeManager.getInstance().getChangePasswordColor("BtnbackColor_Sel");
	}
	
	@Override
	public View InitView(Handler handle, Context context) {
		super.InitView(handle, context);
		
		// Without this match mJyXgmmViewCtroller stays null, and both send paths call it.
		if(mV2JyViewCtroller instanceof V2JyXgmmViewCtroller){
			mJyXgmmViewCtroller = (V2JyXgmmViewCtroller) mV2JyViewCtroller;
		}
		ScrollView scrollView = new ScrollView(context);
		scrollView.setFillViewport(true);
		SetShowView(scrollView);
		scrollView.setBackgroundColor(ThemeManager.getInstance().getChangePasswordColor("BackColor"));
		
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		//行高
		int mItemHeight = AppManager.getInstance().toScaledPixel(60);
		//项目左边距
		mLeftMargin = AppManager.getInstance().toScaledPixel(18f);
		LinearLayout.LayoutParams lp_account = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
		//第一个Item与上面的间距为15，其余Item之间的间距为1
		lp_account.topMargin = AppManager.getInstance().toScaledPixel(15f);
		LinearLayout.LayoutParams lp_item = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
		lp_item.topMargin = 1;
		
		// When no user is logged in, the account row is skipped and processClickButton does not
		// check the old password.
		mV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if(mV2JyUserInfo!=null){
			// The account row is built read-only (editable false) and shows the masked branchNo.
			getRowItemView("资金账户", AccountMasker.getInstance(mContext).maskText(mV2JyUserInfo.branchNo), false, lp_account);
		}
		
		// getRowItemView adds each row's container to mLayout in call order, so mLayout must exist
		// first; the order of these calls is the order on screen.
		mOldEdit = (InputEditText) getRowItemView("旧密码", "请输入当前密码（6位数字）", true, lp_item);
		mNewEdit = (InputEditText) getRowItemView("新密码", "请输入新密码（6位数字）", true, lp_item);
		mConfirmEdit = (InputEditText) getRowItemView("确认新密码", "确认新密码（6位数字）", true, lp_item);
		
		// Each field gets its own watcher, but every watcher checks all three fields.
		mOldEdit.addTextChangedListener(new PasswordEditWatcher());
		mNewEdit.addTextChangedListener(new PasswordEditWatcher());
		mConfirmEdit.addTextChangedListener(new PasswordEditWatcher());
		
		if (AppManager.getInstance().getFrameIntConfig("JYLOGINMMTYPE", 0) == 0) {
			mOldEdit.setKeyboardType(1);
			mNewEdit.setKeyboardType(1);
			mConfirmEdit.setKeyboardType(1);
		}
		
		LinearLayout.LayoutParams lp_note = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp_note.topMargin = AppManager.getInstance().toScaledPixel(15f);
		lp_note.leftMargin = mLeftMargin;
		ActionTextView textView = new ActionTextView(mContext, 1);
		// mType must already be set by setBundleData; otherwise the trading-password wording and
		// the "also change fund password" checkbox appear.
		if(mType == TYPE_XGJYMM){
			textView.setText("交易密码用于股票交易登录");
		} else {
			textView.setText("资金密码用于将资金从股票账户转至银行卡");
		}
		textView.setBackgroundDisabled(true);
		textView.setTextColor(mHintColor);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setPaddings(0, 0, 0, 0);
		textView.setTextSize(AppManager.getInstance().scaleFontSize52(39f));
		mLayout.addView(textView, lp_note);
		
		LinearLayout.LayoutParams lp_check = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp_check.topMargin = AppManager.getInstance().toScaledPixel(15f);
		lp_check.leftMargin = mLeftMargin;
		mLayout.addView(getCheckBoxView(mType == TYPE_XGJYMM ? "资金" : "交易"), lp_check);
		
		LinearLayout.LayoutParams lp_button = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
		mButton = new Button(mContext);
		mButton.setText(AppManager.getInstance().convertToTraditional("确认修改"));
		mButton.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(52f)));
		
		// A ColorStateList uses the first state set that matches: pressed-and-enabled gives the
		// selected color, enabled gives the normal color, and the empty set catches the disabled
		// state, which also uses the selected color.
		int[][] states = new int[][] {
            new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled},
            new int[] { android.R.attr.state_enabled},
            new int[] {}
        };
		int selColor = ThemeManager.getInstance().getChangePasswordColor("BtnTxtColor_Sel");
		int[] colors = new int[] {selColor, ThemeManager.getInstance().getChangePasswordColor("BtnTxtColor"), selColor};
		ColorStateList textColor = new ColorStateList(states, colors);
		mButton.setTextColor(textColor);
		mButton.setGravity(Gravity.CENTER);
		
		StateListDrawable substate = new StateListDrawable();
		substate.addState(new int[]{android.R.attr.state_pressed}, getDrawable(mBtnbackColor_Sel));
		substate.addState(new int[]{}, getDrawable(mBtnbackColor));
		
		// The enabled state delegates to substate (pressed gives the selected background,
		// otherwise normal); a disabled button falls to the empty set and looks like a pressed
		// one.
		StateListDrawable state = new StateListDrawable();
		state.addState(new int[]{android.R.attr.state_enabled}, substate);
		state.addState(new int[]{}, getDrawable(mBtnbackColor_Sel));
		
		mButton.setBackgroundDrawable(state);
		lp_button.setMargins(mLeftMargin, AppManager.getInstance().toScaledPixel(15f), mLeftMargin, 0);
		mButton.setLayoutParams(lp_button);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Disabled before processing so a second tap cannot send twice; it comes back
				// through the watchers once the cleared fields are filled again, or through a
				// cancelled sync dialog.
				mButton.setEnabled(false);
				processClickButton();
			}
		});
		// Starts disabled because all three fields are empty at this point.
		mButton.setEnabled(false);
		mLayout.addView(mButton);
		
		scrollView.addView(mLayout);
		
		return scrollView;
	}
	
	/**
	 * Rounded rectangle filled with the given color, with an 8-unit scaled corner radius and a 1px
	 * outline in the hint color.
	 */
	private Drawable getDrawable(int color){
		int strokeWidth = 1;
		int rad = AppManager.getInstance().toScaledPixel(8f);
		int strokeColor = mHintColor;
		GradientDrawable drawable  = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(rad);
		drawable.setStroke(strokeWidth, strokeColor);
		return drawable;
	}
	
	/**
	 * Adds a labelled row to mLayout and returns its InputEditText so callers can keep the field.
	 */
	private View getRowItemView(String lableStr, String hintStr, boolean editable, LinearLayout.LayoutParams lp){
		FormRowView lable = new FormRowView(mContext, this);
		lable.setLabelText(AppManager.getInstance().convertToTraditional(lableStr));
		lable.setTextColor(mLabelColor);
		lable.setTextSize(AppManager.getInstance().scaleFontSize52(45.5f));
		lable.setBackgroundColor(mTableColor);
		lable.setLabelGravity(257);
		lable.setRowHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		lable.setLabelMargins(mLeftMargin, 0, 0, 0);
		lable.setLabelWidth(AppManager.getInstance().toScaledPixel(120f));
		
		InputEditText editText = new InputEditText(mContext, this, mHandler);
		editText.setHint(AppManager.getInstance().convertToTraditional(hintStr));
		editText.setBackgroundDrawable(null);
		// Clears the background again on every focus change, so focusing a field shows no
		// underline or frame.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				view.setBackgroundDrawable(null);
			}
		});
		editText.initInputStyle();
		editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		editText.setHintTextColor(mHintColor);
		editText.setEnabled(editable);
		editText.setTextSize(AppManager.getInstance().scaleFontSize52(45.5f));
		editText.setTextColor(mTextColor);
		editText.setPadding(0, 0, 0, 0);
		lable.setViewWithMargin(editText, AppManager.getInstance().toScaledPixel(10f));
		
		mLayout.addView(lable.getContainer(), lp);
		
		return editText;
	}
	
	/**
	 * Stores the checkbox in mCheckBox, which the send and reply paths read later.
	 */
	private View getCheckBoxView(String str){
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		
		mCheckBox = new CheckBox(mContext);
		StateListDrawable state = new StateListDrawable();
		state.addState(new int[]{android.R.attr.state_checked}, AppManager.getInstance().getDrawable("img_xgmm_choosed"));
		state.addState(new int[] {}, AppManager.getInstance().getDrawable("img_xgmm_unchoosed"));
		mCheckBox.setBackgroundDrawable(state);
		// Hides the default check mark so that only the state-list background images show checked
		// or unchecked.
		mCheckBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams(AppManager.getInstance().toScaledPixel(25f), AppManager.getInstance().toScaledPixel(25f));
		lp_img.gravity = Gravity.CENTER_VERTICAL;
		
		ActionTextView textView = new ActionTextView(mContext, 1);
		textView.setTextColor(mLabelColor);
		textView.setText(AppManager.getInstance().convertToTraditional(String.format("同时修改%s密码", str)));
		textView.setTextSize(AppManager.getInstance().scaleFontSize52(39f));
		textView.setPaddings(0, 0, 0, 0);
		LinearLayout.LayoutParams lp_txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp_txt.leftMargin = AppManager.getInstance().toScaledPixel(7f);
		lp_txt.gravity = Gravity.CENTER_VERTICAL;
		
		layout.addView(mCheckBox, lp_img);
		layout.addView(textView, lp_txt);
		
		return layout;
	}
	
	@Override
	public void setBundleData(Bundle bData) {
		super.setBundleData(bData);
		if (mTdxBaseItemInfo != null) {
			String strRunTag = mTdxBaseItemInfo.runTag;
			// Only these two tags change mType; any other tag keeps the previous value.
			if ("TM_XGMM2".equals(strRunTag)){
				mType = TYPE_XGJYMM;
			}else if ("TM_XGZJMM2".equals(strRunTag)){
				mType = TYPE_XGZJMM;
			}
		}
	}
	
	/**
	 * Replies are told apart by send mark: "xgmm_106" is handled as the trading-password reply and
	 * "xgmm_108" as the fund-password reply.
	 */
	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm) {
		//判断nErrFlag
		if (nErrFlag != 0){
			//判断是否勾选同步
			processTip(szSendMark, szResult);
		} else {
			//判断nRetNo:nRetNo为0表示成功
			int nReturnNo = theJIXComm.getReturnNo();
			// A transport error (nErrFlag) and a server error (non-zero return number) both go to
			// processTip, with the result text or errmsg as the message.
			if (nReturnNo != 0){
				processTip(szSendMark, theJIXComm.getErrmsg());
			} else {
				//判断是否勾选同步
				if(szSendMark.equals("xgmm_106")){
					//交易密码修改
					if(mCheckBox.isChecked()){
						//“同时修改资金密码”的情况
						resultMap.put(szSendMark, 1);
						// With sync ticked, nothing is shown until showResult has seen both marks.
						showResult();
					} else {
						//“不同时修改资金密码”的情况
						tdxMessageBox(DIALOG_XGJYMMOK, "提示", "交易密码修改成功", "确定", null);
						// Clearing all three fields also disables the button through the watchers.
						clearEdit();
					}
				} else if(szSendMark.equals("xgmm_108")){
					//资金密码修改
					if(mCheckBox.isChecked()){
						//“同时修改交易密码”的情况
						resultMap.put(szSendMark, 1);
						showResult();
					} else {
						//“不同时修改交易密码”的情况
						tdxMessageBox(DIALOG_XGZJMMOK, "提示", "资金密码修改成功", "确定", null);
						clearEdit();
					}
				}
			}
		} 
	}
	
	/**
	 * With sync ticked, a failure is recorded as 0 and waits for the other reply; otherwise the
	 * error shows at once.
	 */
	private void processTip(String key, String errMSg){
		if(mCheckBox.isChecked()){
			resultMap.put(key, 0);
			showResult();
			if(resultMap.size() == 2){
				clearEdit();
			}
		} else {
			tdxMessageBox(errMSg);
			clearEdit();
		}
	}
	
	/**
	 * Does nothing until both send marks are recorded; a repeat of the same mark overwrites its
	 * entry and does not add to the count. Example: in trading mode, 106 = 1 and 108 = 0 gives
	 * "trading changed, fund sync failed".
	 */
	private void showResult(){
		if(resultMap.size() == 2){
			// Every outcome where xgmm_106 succeeded uses DIALOG_XGJYMMOK, so confirming it leads
			// onNotify to Tcjy and a new login; outcomes where it failed use a plain box with no
			// dialog ID.
			if(resultMap.get("xgmm_106") == 1 && resultMap.get("xgmm_108") == 1){
				tdxMessageBox(DIALOG_XGJYMMOK, "提示", "修改成功", "确定", null);
			} else if(resultMap.get("xgmm_106") == 1 && resultMap.get("xgmm_108") == 0){
				if(mType == TYPE_XGJYMM){
					tdxMessageBox(DIALOG_XGJYMMOK, "提示", "修改交易密码成功，同步资金密码失败", "确定", null);
				} else {
					tdxMessageBox(DIALOG_XGJYMMOK, "提示", "修改资金密码失败，同步交易密码成功", "确定", null);
				}
			} else if(resultMap.get("xgmm_106") == 0 && resultMap.get("xgmm_108") == 1){
				if(mType == TYPE_XGJYMM){
					tdxMessageBox("修改交易密码失败，同步资金密码成功");
				} else {
					tdxMessageBox("修改资金密码成功，同步交易密码失败");
				}
			} else if(resultMap.get("xgmm_106") == 0 && resultMap.get("xgmm_108") == 0){
				tdxMessageBox("修改失败");
			}
			// Cleared so the next submission starts counting from zero.
			resultMap.clear();
			clearEdit();
		}
	}
	
	@Override
	public String GetJavaViewInfo(int nInfoType) {
		// Codes 1 to 3 return the current old, new and confirm field text; any other code goes to
		// the superclass.
		switch (nInfoType) {
		case 1:
			return mOldEdit.getText().toString();
		case 2:
			return mNewEdit.getText().toString();
		case 3:
			return mConfirmEdit.getText().toString();
		}
		return super.GetJavaViewInfo(nInfoType);
	}
	
	/**确认按钮点击事件处理*/
	private void processClickButton(){
		String oldPwd = mOldEdit.getText().toString();
		
		// Only trading mode compares the old password with the stored one, and only when a user is
		// logged in; fund mode skips that check.
		if(mType == TYPE_XGJYMM){//修改交易密码
			if(mV2JyUserInfo != null && !TextUtils.equals(mV2JyUserInfo.getPassword(mContext), oldPwd)){
				Toast.makeText(mContext, "旧密码输入有误！", Toast.LENGTH_SHORT).show();
				clearEdit();
				return;
			}
			
			// TextUtils.equals compares the characters of the two Editables. Example: "123456" and
			// "123456" pass; "123456" and "123465" fail and clear all fields.
			if (!TextUtils.equals(mNewEdit.getText(), mConfirmEdit.getText())) {
				Toast.makeText(mContext, "两次密码不一致！", Toast.LENGTH_SHORT).show();
				clearEdit();
				return;
			}
			
			// The length must be exactly 6. Example: "12345" typed in both fields passes the match
			// check but fails here.
			if (mConfirmEdit.getText().length() != 6) {
				Toast.makeText(mContext, "密码位数必须为6位！", Toast.LENGTH_SHORT).show();
				clearEdit();
				return;
			}
		} else if(mType == TYPE_XGZJMM){//修改资金密码
			if (!TextUtils.equals(mNewEdit.getText(), mConfirmEdit.getText())) {
				Toast.makeText(mContext, "两次密码不一致！", Toast.LENGTH_SHORT).show();
				clearEdit();
				return;
			}
			
			if (mConfirmEdit.getText().length() !=6) {
				Toast.makeText(mContext, "密码位数必须为6位！", Toast.LENGTH_SHORT).show();
				clearEdit();
				return;
			}
		}
		//判断用户是否勾选同步或提示用户
		if(mCheckBox.isChecked()){
			String s;
			if(mType == TYPE_XGJYMM){
				s = "资金";
			} else {
				s = "交易";
			}
			tdxMessageBox(DIALOG_SYNC, "提示", String.format("您勾选了同步%s密码， %s密码将会同步修改", s, s), "确定", "取消");
		} else {
			mJyXgmmViewCtroller.sendRequest(mType, mCheckBox.isChecked());
			// Set after sending so back no longer asks for confirmation, whatever the server later
			// replies.
			mNotModified = false;
		}
		
	}
	
	private void clearEdit(){
		mOldEdit.setText("");
		mNewEdit.setText("");
		mConfirmEdit.setText("");
	}
	
	@Override
	public int onNotify(int nMsgID, tdxParam pInParam, int nCtrlPtr) {
		switch (nMsgID) {
		case 1342177297:
			// Only callbacks with exactly two parameters, the first of type 0, are handled; others
			// fall through to the superclass.
			if (pInParam.getParamNum() != 2 ||pInParam.getParamTypeByNo(0) != 0) {
				break;
			}
			int nDialogId = Integer.parseInt(pInParam.getParamByNo(0));
			switch (nDialogId) {
			// DIALOG_XGZJMMOK has no case, so confirming a fund-only success falls to default and
			// the session is kept.
			case DIALOG_XGJYMMOK:
				Tcjy();
				break;
			case DIALOG_NOTMODIFIED:
				// Cleared before ExitByGoBack so onKeyDown no longer intercepts back during the
				// exit.
				mNotModified = false;
				ExitByGoBack();
				break;
			case DIALOG_SYNC:
				mJyXgmmViewCtroller.sendRequest(mType, mCheckBox.isChecked());
				mNotModified = false;
				break;
			default:
				break;
			}
			break;
		case 1342177302:
			if (pInParam.getParamNum() != 2 ||pInParam.getParamTypeByNo(0) != 0) {
				break;
			}
			int nDialogCancle = Integer.parseInt(pInParam.getParamByNo(0));
			switch (nDialogCancle) {
			case DIALOG_SYNC:
				// For DIALOG_SYNC in this branch the request is not sent; only the button,
				// disabled by the click, is enabled again.
				mButton.setEnabled(true);
				break;
			default:
				break;
			}
			break;
		case 1342177409:
			// Runs the same checks as a button tap, then returns 1 and skips the superclass
			// handler; the button is not disabled first on this path.
			processClickButton();
			return 1;
		default:
			break;
		}
		return super.onNotify(nMsgID, pInParam, nCtrlPtr);
	}
	
	public class PasswordEditWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			
		}
		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			
		}
		@Override
		public void afterTextChanged(Editable editable) {
			// Holds no state of its own; it reads all three fields each time, so an edit to any
			// one field updates the button.
			if(!TextUtils.isEmpty(mOldEdit.getText()) && !TextUtils.isEmpty(mNewEdit.getText()) && !TextUtils.isEmpty(mConfirmEdit.getText())){
				mButton.setEnabled(true);
			} else {
				mButton.setEnabled(false);
			}
		}
	}
	
	private void Tcjy(){
		if(mV2JyUserInfo!=null){
			// Set before the session is removed so that getCallBackCont reports CloseViewFlag 1
			// from here on.
			mBackFlag = 1;
			ServiceLocator.sessionManager.removeSession(mV2JyUserInfo.sessionName);
			Bundle mBundle = new Bundle();
			// Passes the logged-out user's mHostType to the TM_LOGIN action under the "yhxxdlfs"
			// key.
			mBundle.putInt("yhxxdlfs", mV2JyUserInfo.mHostType);
			mHandler.sendEmptyMessage(1342177300);
			V2JyFuncProtocol jyFuncBridge = new V2JyFuncProtocol(mContext);
			jyFuncBridge.ProcessJyAction("TM_LOGIN", null, mBundle);
		}
	}
	
	@Override
	protected String getCallBackCont() {
		JSONObject jsobj = new JSONObject();
		try {
			// Gives {"CloseViewFlag":0} until Tcjy has run, then {"CloseViewFlag":1}.
			jsobj.put("CloseViewFlag",mBackFlag);//为1时表示关闭页面
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsobj.toString(); 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back is consumed and a confirm dialog is shown instead; confirming it
		// (DIALOG_NOTMODIFIED) clears the flag and exits.
		if(keyCode == KeyEvent.KEYCODE_BACK && mNotModified){
			String title = (mType == TYPE_XGJYMM ? "交易" : "资金");
			tdxMessageBox(DIALOG_NOTMODIFIED, "提示", title + "密码修改还未完成，确认退出吗？", "确定", "取消");
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
}
