/*
 * Builds and drives a change-password screen for a trading account: an old-password row, a
 * new-password row, a confirm row and a submit button, all sized and limited by trade and frame
 * configuration read in the constructor. When configuration asks for it, the new-password row also
 * shows a three-step strength meter, recoloured from edit notifications arriving in onNotify. The
 * button hands off to a V2JyXgmmViewCtroller. That controller reads the typed values back through
 * GetJavaViewInfo. A success result arriving in SetViewInfo raises a dialog, and confirming it in
 * onNotify ends the session and starts a fresh login.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.FormRowView;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControl.TextButton;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxJniBridge.JIXCommon;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Change-password view; InitView must run before GetJavaViewInfo, cleanView or cleanAllView,
 * because the three edit fields only exist after it.
 */
public class V2JyXgmmView extends V2JyBaseView {

    /**
     * Typed copy of the base-class controller, set in InitView; stays null if that controller is
     * of another class, and then the button and ExitView hooks do nothing.
     */
    private V2JyXgmmViewCtroller mJyXgmmViewCtroller = null;
    private V2JyFuncProtocol mJyManage = null;
    /**
     * Old, new and confirm password edits; mEditXmm is built either in InitView or in
     * InitMmStrength, depending on mMmQdCheck.
     */
    private InputEditText mEditYsmm = null;
    private InputEditText mEditXmm = null;
    private InputEditText mEditQrmm = null;

    /**
     * Account host type copied from the current user at construction; remains 0 when no user is
     * logged in, and is what GetJavaViewInfo returns for JYTYPE.
     */
    private int mHostType = 0;

	private int mBackColor =  0;
	private int mBackColor2 = 0;
	private int mHintColor = 0;
	private int mTitleColor = 0;
	private int mTxtColor = 0;
    private ActionTextView mMmStrengthWeak = null;
    private ActionTextView mMmStrengthIn = null;
    private ActionTextView mMmStrengthStrong = null;

    /**
     * Maximum length for the new and confirm edits (XGMMMAXNUM); a configured 0 is replaced by 6
     * where it is applied.
     */
    private int mmLenght = 6;
    /**
     * Minimum length before the strength meter is evaluated (XGMMMINNUM); it only gates the meter
     * and is not applied to the edits themselves.
     */
    private int cfgMinLength = 6;
    /**
     * XGMMQD switch: 0 builds the plain new-password row; any other value builds the
     * strength-meter row, which onNotify refreshes only when the value is positive.
     */
    private int mMmQdCheck = 0;

    /**
     * Keyboard settings read once in the constructor and applied at the end of InitView;
     * mStrCfgPwdType is the word put into the old and new labels, e.g. the default gives 原始交易密码.
     */
    private int mCfgKeyType;
    private String mStrCfgPwdType;
    private int mCfgSymbolType;


	/**
	 * View ids for the rows and edits; UIJYXGMMVIEW_EDITXMM (4) is the id onNotify compares
	 * against to decide whether the meter should react.
	 */
	private static final int UIJYXGMMVIEW_LABELYSMM = 1;
	private static final int UIJYXGMMVIEW_EDITYSMM = 2;
	private static final int UIJYXGMMVIEW_LABELXMM = 3;
	private static final int UIJYXGMMVIEW_EDITXMM = 4;
    private static final int UIJYXGMMVIEW_LABELQRMM = 5;
    private static final int UIJYXGMMVIEW_EDITQRMM = 6;

	/**
	 * Id passed to tdxMessageBox for the success dialog and matched again when the dialog's
	 * confirm notification comes back.
	 */
	private static final int DIALOG_XGMMOK = 1;
    /**
     * Result type string that SetViewInfo treats as a successful password change.
     */
    private static final String XGMM = "xgmm_106";

    // 信息类型
    private static final int INFOTYPE_YSMM = 1;
    private static final int INFOTYPE_XMM  = 2;
    private static final int INFOTYPE_QRMM = 3;
    private static final int JYTYPE = 7;
	
	/**
	 * Registers the controller by class name, sets the top-bar title and loads colours and every
	 * config value before InitView, which reads these fields.
	 */
	public V2JyXgmmView(Context context) {
		super(context);
        SetJyViewCtroller("V2JyXgmmViewCtroller");
		mJyManage = new  V2JyFuncProtocol(context);
        mPhoneTobBarTxt = "修改密码";
        mPhoneTopbarType = 8;

        // The host type is captured once here; later session changes are not reflected in
        // mHostType.
        JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        if( theV2JyUserInfo != null ){
            mHostType = theV2JyUserInfo.mHostType;
        }

        LoadXtColorSet();

        // All three length values default to 6 when the trade configuration has no entry.
        mCfgKeyType = AppManager.getInstance().getFrameIntConfig("JYLOGINMMTYPE",0);
        mStrCfgPwdType = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(),"XGJYMMTEXT","交易");
        mCfgSymbolType = AppManager.getInstance().getFrameIntConfig("USESYMBOLKEYBOARD",0);
        mmLenght =AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"XGMMMAXNUM",6);
        cfgMinLength = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"XGMMMINNUM",6);
        mMmQdCheck = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"XGMMQD",0);
	}
    /**
     * Reads the five theme colours used by the labels, edits, hints and backgrounds; must run
     * before InitView because the colours are copied into the widgets there.
     */
    protected void LoadXtColorSet(){
        mBackColor = ThemeManager.getInstance().getChangePasswordColor("BackColor");
        mBackColor2 = ThemeManager.getInstance().getChangePasswordColor("BackColor2");
        mHintColor =  ThemeManager.getInstance().getChangePasswordColor("SubTxtColor");
        mTxtColor = ThemeManager.getInstance().getChangePasswordColor("TxtColor");
        mTitleColor = ThemeManager.getInstance().getChangePasswordColor("TitleColor");
    }

	/**
	 * Builds the form under the base layout and returns the base layout. Steps run in order: the
	 * optional hint text, the old-password row, the new-password row or the strength row, the
	 * confirm row and the button, then keyboard overrides. The keyboard overrides come last so the
	 * symbol-keyboard setting wins over the key-type setting.
	 */
	@Override
	public View InitView(Handler ahandler, Context context){
        float nTxtSize = AppManager.getInstance().getNormalFontSize();
        JD_MARGIN_L = 0;
        JD_MARGIN_R = 0;
        JD_MARGIN_T = 0;
        JD_MARGIN_B = 2;
        // Row height scales with the screen, e.g. a scaleY of 2 gives (int)(62.5*2) = 125 pixels.
        int nCtrlHeight = (int)(62.5*AppManager.getInstance().getScaleY());

        // Old-password length limit comes from its own key (XGMMYSMM), separate from the
        // new-password maximum.
        int mYsmmLenght = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"XGMMYSMM",6);
		// The base layout is built first, and the controller field is only checked afterwards.
		RelativeLayout layout = (RelativeLayout) super.InitView(ahandler, context);
		if( mV2JyViewCtroller instanceof  V2JyXgmmViewCtroller ){
            mJyXgmmViewCtroller = (V2JyXgmmViewCtroller)mV2JyViewCtroller;
        }
        int nLabelWidth = 0;

        LinearLayout layoutScroll = new LinearLayout(context);
        layoutScroll.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
        LP_childlayout.setMargins(0, 0, 0, JD_MARGIN_B);
        // 改密码特有的样式
        LinearLayout.LayoutParams LP_xgysmmlayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
        LP_xgysmmlayout.setMargins(0,(int)(30*AppManager.getInstance().getScaleY()),0, JD_MARGIN_B);

        // 提示文字
        LinearLayout.LayoutParams LP_txtsm = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
        LP_txtsm.setMargins(0,(int)(30*AppManager.getInstance().getScaleY()),0, 0);
        // Explanatory text from XGMMTS, falling back to a fixed sentence when the config is null
        // or empty, and converted with convertToTraditional like the other visible strings.
        ActionTextView txtSm = new ActionTextView(context,1);
        String strSm = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(),"XGMMTS","");
        if (strSm==null || strSm.isEmpty()){
            strSm = "您最多可以设置6位新密码，只允许设置0-9";
        }
        txtSm.setText(AppManager.getInstance().convertToTraditional(strSm));
        txtSm.setTextColor(mTitleColor);
        txtSm.setSingleLine(false);
        txtSm.setTextSize(AppManager.getInstance().getNormalFontSize()*0.8f);
        txtSm.setBackgroundColor(mBackColor2);
        // The hint row is left out for one QSID frame setting; every other row is added
        // regardless.
        if(AppManager.getInstance().getFrameIntConfig("QSID",0) != 111)
            layoutScroll.addView(txtSm,LP_txtsm);

		// 原先密码编辑
		FormRowView LabelYsmm = new FormRowView(context,this);
        LabelYsmm.setId(UIJYXGMMVIEW_LABELYSMM);
		LabelYsmm.setLabelWidth(0);
		LabelYsmm.setLabelText(String.format("原始%s密码",mStrCfgPwdType));
        LabelYsmm.setLabelWidth(nLabelWidth);
		LabelYsmm.setBackgroundColor(mBackColor2);

        mEditYsmm = new InputEditText(context,this,mHandler);
		mEditYsmm.setId(UIJYXGMMVIEW_EDITYSMM);
        mEditYsmm.setTextSize(nTxtSize);
        mEditYsmm.setKeyboardType(4);
		mEditYsmm.setPasswordMode();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            mEditYsmm.setLetterSpacing(0.02f);
        }
        mEditYsmm.setHint(AppManager.getInstance().convertToTraditional(String.format("原始%s密码",mStrCfgPwdType)));
		// Resets the background to mBackColor2 on every focus change, gained or lost, so the row
		// keeps its colour in both states.
		mEditYsmm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                view.setBackgroundColor(mBackColor2);
            }
        });
        mEditYsmm.setTextColor(mTxtColor);
        mEditYsmm.setHintTextColor(mHintColor);

		mEditYsmm.setBackgroundDrawable(null);
		// A configured length of 0 means the default of 6, not an unlimited field.
		mEditYsmm.setMaxLength(mYsmmLenght==0?6:mYsmmLenght);
		LabelYsmm.setView(mEditYsmm);
        layoutScroll.addView(LabelYsmm.getContainer(),LP_xgysmmlayout);

        // 是否开启强密码验证
        if(mMmQdCheck == 0 ) {
            // Plain new-password row, built only when the strength check is off; it uses the same
            // label, edit setup and row spacing as the confirm row.
            FormRowView LabelXmm = new FormRowView(context, this);
            LabelXmm.setId(UIJYXGMMVIEW_LABELXMM);
            LabelXmm.setLabelWidth(0);
            LabelXmm.setLabelText(String.format("新%s密码", mStrCfgPwdType));
            LabelXmm.setLabelWidth(nLabelWidth);
            LabelXmm.setBackgroundColor(mBackColor2);

            mEditXmm = new InputEditText(mContext, this, mHandler);
            mEditXmm.setId(UIJYXGMMVIEW_EDITXMM);
            mEditXmm.setTextSize(nTxtSize);
            mEditXmm.setKeyboardType(4);
            mEditXmm.setPasswordMode();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mEditXmm.setLetterSpacing(0.02f);
            }
            mEditXmm.setTextColor(mTxtColor);
            mEditXmm.setHintTextColor(mHintColor);
            mEditXmm.setHint(AppManager.getInstance().convertToTraditional(String.format("新%s密码", mStrCfgPwdType)));
            mEditXmm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    view.setBackgroundColor(mBackColor2);
                }
            });
            mEditXmm.setMaxLength(mmLenght == 0 ? 6 : mmLenght);
            mEditXmm.setBackgroundDrawable(null);
            LabelXmm.setView(mEditXmm);
            layoutScroll.addView(LabelXmm.getContainer(), LP_childlayout);

        }else{
            // Strength check on: the new-password edit and the meter share one row, built by
            // InitMmStrength with the same maximum length.
            View  CheckStrength = InitMmStrength(mmLenght);
            layoutScroll.addView(CheckStrength,LP_childlayout);
        }


		// Confirm row uses a fixed label rather than mStrCfgPwdType, and the same maximum length
		// as the new password.
		FormRowView LabelQrmm = new FormRowView(context,this);
        LabelQrmm.setId(UIJYXGMMVIEW_LABELQRMM);
        LabelQrmm.setLabelWidth(0);
		LabelQrmm.setLabelText( "确 认 新 密 码:");
        LabelQrmm.setLabelWidth(nLabelWidth);

		LabelQrmm.setBackgroundColor(mBackColor2);
		
		
		mEditQrmm = new InputEditText(context,this,mHandler);
		mEditQrmm.setId(UIJYXGMMVIEW_EDITQRMM);
        mEditQrmm.setTextSize(nTxtSize);
        mEditQrmm.setKeyboardType(4);
		mEditQrmm.setPasswordMode();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            mEditQrmm.setLetterSpacing(0.02f);
        }
        mEditQrmm.setHint(AppManager.getInstance().convertToTraditional("确认新密码"));
		mEditQrmm.setTextColor(mTxtColor);
        mEditQrmm.setHintTextColor(mHintColor);
		mEditQrmm.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                view.setBackgroundColor(mBackColor2);
            }
        });
		
		mEditQrmm.setBackgroundDrawable(null);
		// Same 0-to-6 rule as the new-password edit, so both fields accept the same number of
		// characters.
		mEditQrmm.setMaxLength(mmLenght==0?6:mmLenght);
		LabelQrmm.setView(mEditQrmm);
        layoutScroll.addView(LabelQrmm.getContainer(),LP_childlayout);

        // 修改按钮
        mBtnOkBig = new TextButton(mContext);
        // The button only forwards to ProcessBtnOk; validation and submission are left to the
        // controller.
        mBtnOkBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProcessBtnOk();
            }
        });
        mBtnOkBig.setTextColor(Color.WHITE);
        mBtnOkBig.setTextSize(AppManager.getInstance().getNormalFontSize());

        LinearLayout.LayoutParams LP_BtnOK = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,nCtrlHeight);
        LP_BtnOK.setMargins((int)(15*AppManager.getInstance().getScaleX()),(int)(30*AppManager.getInstance().getScaleY()),(int)(15*AppManager.getInstance().getScaleX()),0);
        mBtnOkBig.setLayoutParams(LP_BtnOK);
        mBtnOkBig.setText(AppManager.getInstance().convertToTraditional("修改"));
        layoutScroll.addView(mBtnOkBig);

        layoutScroll.setBackgroundColor(mBackColor);

        // The form goes into the base view's main area, and the base bottom layout is removed from
        // the returned layout.
        mJyMainView.addView(layoutScroll);
        layout.removeView(mLayoutBottom);

        // With JYLOGINMMTYPE 0 all three edits switch from keyboard type 4 to type 1; mEditXmm is
        // safe to use here because both branches above create it.
        if (mCfgKeyType == 0){
            mEditYsmm.setKeyboardType(1);
            mEditXmm.setKeyboardType(1);
            mEditQrmm.setKeyboardType(1);
        }
        // 如果需要 支持符号键盘,动态设置输入法类型
        // 设置软键盘键值
        if( mCfgSymbolType == 1 ){
            // Symbol keyboard on: keyboard type 0 with key type 10 and a plain text input type on
            // all three edits, applied after and so overriding the previous block.
            mEditYsmm.setKeyboardType(0);
            mEditXmm.setKeyboardType(0);
            mEditQrmm.setKeyboardType(0);
            mEditYsmm.setKeyType(10);
            mEditXmm.setKeyType(10);
            mEditQrmm.setKeyType(10);
            mEditYsmm.setInputType(InputType.TYPE_CLASS_TEXT);
            mEditXmm.setInputType(InputType.TYPE_CLASS_TEXT);
            mEditQrmm.setInputType(InputType.TYPE_CLASS_TEXT);
        }

		return layout;
	}
    /**
     * Builds the strength-meter row: the new-password edit takes two thirds of the screen width
     * and a weight-1 strip holds the weak, medium and strong labels. All three labels start grey
     * and share one set of layout params. The method also assigns mEditXmm, so it replaces the
     * plain row rather than adding to it.
     */
    private View  InitMmStrength(int nLenght){

        int nCtrlHeight = (int)(62.5*AppManager.getInstance().getScaleY());
        LinearLayout MmLayout = new LinearLayout(mContext);
        MmLayout.setGravity(Gravity.NO_GRAVITY);
        LinearLayout.LayoutParams MmParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,nCtrlHeight);
        MmLayout.setLayoutParams(MmParams);

        float nTxtSize = (float)(AppManager.getInstance().getNormalFontSize()*0.8);
        float ntitleSize = AppManager.getInstance().getNormalFontSize();

        // Same edit setup as the plain row, except that the text size is the normal font size and
        // the length limit comes from the parameter.
        mEditXmm = new InputEditText(mContext,this,mHandler);
        mEditXmm.setId(UIJYXGMMVIEW_EDITXMM);
        mEditXmm.setTextSize(ntitleSize);
        mEditXmm.setKeyboardType(4);
        mEditXmm.setPasswordMode();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            mEditXmm.setLetterSpacing(0.02f);
        }
        mEditXmm.setTextColor(mTxtColor);
        mEditXmm.setHintTextColor(mHintColor);
        mEditXmm.setHint(AppManager.getInstance().convertToTraditional(String.format("新%s密码", mStrCfgPwdType)));
        mEditXmm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                view.setBackgroundColor(mBackColor2);
            }
        });
        mEditXmm.setMaxLength(nLenght == 0 ? 6 : nLenght);
        mEditXmm.setBackgroundDrawable(null);
        // Width is a fixed fraction of the screen width, e.g. 1080 gives 1080*2/3 = 720 pixels;
        // the strip takes the rest through its weight.
        LinearLayout.LayoutParams EditXmmParams = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()*2/3,LinearLayout.LayoutParams.MATCH_PARENT);
        MmLayout.addView(mEditXmm,EditXmmParams);
        // 密码强度
        LinearLayout MmStrengthLayout = new LinearLayout(mContext);
        MmStrengthLayout.setGravity(Gravity.CENTER);
        MmStrengthLayout.setGravity(Gravity.NO_GRAVITY);
        // Weight 1.0 lets the strip fill whatever width the edit leaves in the row.
        LinearLayout.LayoutParams MmStrengthParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
        MmStrengthParams.gravity =Gravity.CENTER;
        LinearLayout.LayoutParams ChildParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        ChildParams.setMargins((int)(1*AppManager.getInstance().getScaleX()),(int)(5*AppManager.getInstance().getScaleY()),0,(int)(5*AppManager.getInstance().getScaleY()));

        // Background-disabled labels act as coloured indicators; only CheckMmStrength and onNotify
        // change their colours after this.
        mMmStrengthWeak = new ActionTextView(mContext,0);
        mMmStrengthWeak.setGravity(Gravity.CENTER);
        mMmStrengthWeak.setText("弱");
        mMmStrengthWeak.setBackgroundDisabled(true);
        mMmStrengthWeak.setTextSize(nTxtSize);
        mMmStrengthWeak.setTextColor(Color.WHITE);
        mMmStrengthWeak.setBackgroundColor(Color.rgb(222,222,222));
        mMmStrengthWeak.setLayoutParams(ChildParams);
        MmStrengthLayout.addView(mMmStrengthWeak);

        mMmStrengthIn = new ActionTextView(mContext,0);
        mMmStrengthIn.setText("中");
        mMmStrengthIn.setGravity(Gravity.CENTER);
        mMmStrengthIn.setBackgroundDisabled(true);
        mMmStrengthIn.setTextSize(nTxtSize);
        mMmStrengthIn.setTextColor(Color.WHITE);
        mMmStrengthIn.setBackgroundColor(Color.rgb(222,222,222));

        mMmStrengthIn.setLayoutParams(ChildParams);
        MmStrengthLayout.addView(mMmStrengthIn);

        mMmStrengthStrong = new ActionTextView(mContext,0);
        mMmStrengthStrong.setText("强");
        mMmStrengthStrong.setGravity(Gravity.CENTER);
        mMmStrengthStrong.setBackgroundDisabled(true);
        mMmStrengthStrong.setTextSize(nTxtSize);
        mMmStrengthStrong.setTextColor(Color.WHITE);
        mMmStrengthStrong.setBackgroundColor(Color.rgb(222, 222, 222));
        mMmStrengthStrong.setLayoutParams(ChildParams);
        MmStrengthLayout.addView(mMmStrengthStrong);

        MmLayout.addView(MmStrengthLayout,MmStrengthParams);
        return  MmLayout;
    }
	/**
	 * Shows the success dialog for the password-change result and passes every result type,
	 * including this one, on to the base class.
	 */
	@Override
	public int SetViewInfo(String strType, JIXCommon theJIXComm) {
		// The dialog's confirm button later arrives in onNotify with DIALOG_XGMMOK, which logs the
		// user out and opens the login screen.
		if( strType.equals(XGMM) ){
			tdxMessageBox(
					DIALOG_XGMMOK,
					"提示",
					"密码修改成功，请重新登录", // 修改密码成功，请重新登录
					"确定", null);
		}
		return super.SetViewInfo(strType, theJIXComm);
	}

    /**
     * Grades a password into three levels by testing four patterns in order and stopping at the
     * first hit. The first two tests give weak, the next two give medium, and no hit gives strong.
     * Weak is lit in every outcome, so only medium and strong need the reset at the top. Examples:
     * 901234 hits the first test and lights weak only; 246123 reaches the third test on 123 and
     * lights weak and medium; 135790 passes all four and lights all three.
     */
    private void CheckMmStrength(String szMm){

        // 先复位中、强两档,再按当前强度着色
        if (mMmStrengthIn!=null){
            mMmStrengthIn.setBackgroundColor(Color.rgb(222,222,222));
        }
        if (mMmStrengthStrong!=null){
            mMmStrengthStrong.setBackgroundColor(Color.rgb(222,222,222));
        }

        // Finds a run of four or more digits that each step up by one or each step down by one,
        // such as 0123 or 8765; the lookaheads check the next digit without consuming it, and the
        // trailing digit completes the run.
        String pattern =  "(?:(?:0(?=1)|1(?=2)|2(?=3)|3(?=4)|4(?=5)|5(?=6)|6(?=7)|7(?=8)|8(?=9)){3,}|(?:9(?=8)|8(?=7)|7(?=6)|6(?=5)|5(?=4)|4(?=3)|3(?=2)|2(?=1)|1(?=0)){3,})\\d";
        Pattern pattern1 = Pattern.compile(pattern);
        Matcher matcher1 = pattern1.matcher(szMm);
        if(matcher1.find()){
            if (mMmStrengthWeak!=null){
                mMmStrengthWeak.setBackgroundColor(Color.rgb(238,99,99));
            }
        }else{
            // Matches when any character appears four or more times in a row, such as aaaa or
            // 7777, anywhere in the string.
            Pattern pattern2 = Pattern.compile( "^.*(.)\\1{3,}+.*$");
            Matcher matcher2 = pattern2.matcher(szMm);
            if(matcher2.matches()){
                if (mMmStrengthWeak!=null){
                    mMmStrengthWeak.setBackgroundColor(Color.rgb(238,99,99));
                }
            }else{
                // Same step test as the first pattern but for exactly three digits, such as 123 or
                // 321; longer runs never reach here because the first test already caught them.
                Pattern pattern3 = Pattern.compile("(?:(?:0(?=1)|1(?=2)|2(?=3)|3(?=4)|4(?=5)|5(?=6)|6(?=7)|7(?=8)|8(?=9)){2}|(?:9(?=8)|8(?=7)|7(?=6)|6(?=5)|5(?=4)|4(?=3)|3(?=2)|2(?=1)|1(?=0)){2})\\d");
                Matcher matcher3 = pattern3.matcher(szMm);
                if(matcher3.find()){
                    if (mMmStrengthWeak!=null){
                        mMmStrengthWeak.setBackgroundColor(Color.rgb(238,99,99));
                    }
                    if (mMmStrengthIn!=null){
                        mMmStrengthIn.setBackgroundColor(Color.rgb(238,180,34));
                    }
                }else{
                    // Matches any character repeated exactly three times in a row, such as 777;
                    // runs of four or more were already caught by the second test.
                    Pattern pattern4 = Pattern.compile("^.*(.)\\1{2}+.*$");
                    Matcher matcher4 = pattern4.matcher(szMm);
                    if(matcher4.matches()){
                        if (mMmStrengthWeak!=null){
                            mMmStrengthWeak.setBackgroundColor(Color.rgb(238,99,99));
                        }
                        if (mMmStrengthIn!=null){
                            mMmStrengthIn.setBackgroundColor(Color.rgb(238,180,34));
                        }
                    }else{
                        // No weak pattern found, so all three levels are lit.
                        if (mMmStrengthWeak!=null){
                            mMmStrengthWeak.setBackgroundColor(Color.rgb(238,99,99));
                        }
                        if (mMmStrengthIn!=null){
                            mMmStrengthIn.setBackgroundColor(Color.rgb(238,180,34));
                        }
                        if (mMmStrengthStrong!=null){
                            mMmStrengthStrong.setBackgroundColor(Color.rgb(100,255,0));
                        }
                    }
                }
            }
        }

    }
    /**
     * 消息处理
     */
    @Override
    public int onNotify( int nMsgID, tdxParam param, int nCtrlPtr ){
        // Handles two notifications before always delegating to the base class. The first is the
        // dialog confirm, which triggers the logout path for the success dialog. The second is an
        // edit-content notification carrying a control id and its text, which refreshes the
        // strength meter for the new-password edit. The edit-content case returns 0 early, without
        // calling the base class, when the id or text is missing or the id is empty.
        int ret = 0;
        switch(nMsgID)
        {
            case 1342177297:// 按对话框确定
                // The confirm notification must carry exactly two parameters, with the first of
                // type 0, before the first one is read as a dialog id.
                if( param.getParamNum() != 2 )
                    break;
                if( param.getParamTypeByNo(0) == 0){
                    // parseInt is not wrapped here, so a non-numeric first parameter raises
                    // NumberFormatException out of onNotify.
                    int nDialogId = Integer.parseInt(param.getParamByNo(0));
                    switch(nDialogId)
                    {
                        case DIALOG_XGMMOK:{
                            Tcjy();
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            case 1342177419:
                if( param != null ){
                    // First parameter is the control id as text, second is the edit's current
                    // content.
                    String szID = param.getParamByNo(0);
                    String szMm = param.getParamByNo(1);
                    // This early return also skips super.onNotify, unlike every other path through
                    // the method.
                    if ( szID==null || szMm==null || szID.length()==0 )
                        return ret;
                    // An id that does not parse leaves nID at -1, so the meter is left alone but
                    // the base class still gets the notification.
                    int nID = -1;
                    try{
                        nID = Integer.valueOf(szID);
                    }
                    catch ( Exception e){

                    }
                    // 新密码输入框内容变化时刷新强度显示
                    if (nID ==4 && mMmQdCheck>0){
                        // Below the minimum length the meter is cleared, e.g. with a minimum of 6,
                        // typing 12345 greys all three labels and 123456 is graded.
                        if (szMm.length()>=cfgMinLength)
                        {
                            CheckMmStrength(szMm);
                        }else{
                            // All three labels go back to grey, including weak, which
                            // CheckMmStrength never resets itself.
                            if (mMmStrengthWeak!=null){
                                mMmStrengthWeak.setBackgroundColor(Color.rgb(222,222,222));
                            }

                            if (mMmStrengthIn!=null){
                                mMmStrengthIn.setBackgroundColor(Color.rgb(222,222,222));
                            }

                            if (mMmStrengthStrong!=null){
                                mMmStrengthStrong.setBackgroundColor(Color.rgb(222,222,222));
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
        // 交由父类的方法继续处理
        ret = super.onNotify(nMsgID, param, nCtrlPtr);
        // Returns the base class result; the local handling above does not change ret.
        return ret;
    }
    /**
	 * 弹出交易密码修改成功提示框后，调用登录界面
	 */
	private void Tcjy(){
        // Runs after the success dialog is confirmed. When there is no current user nothing
        // happens and the view stays open. Otherwise the session is removed before the login
        // action starts, so the login screen gets no live session for this account.
        JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        if( theV2JyUserInfo != null ){
            ServiceLocator.sessionManager.removeSession( theV2JyUserInfo.sessionName);

            // The bundle carries the account's host type and a flag of 1 for the login screen; the
            // host type comes from the user object, not from mHostType.
            Bundle data = new Bundle();
            data.putInt("yhxxdlfs", theV2JyUserInfo.mHostType);
            data.putInt("JudgeLoginStat", 1 ); // 需要重新登录
            // The empty message goes to this view's handler first, then the login action runs
            // through mJyManage with the bundle.
            mHandler.sendEmptyMessage(1342177300);
            mJyManage.ProcessJyAction (	"TM_LOGIN", null, data);
        }
    }
	/**
	 * 得到界面信息, 获取原始密码、新密码、确认密码
	 */
	@Override
	public String GetJavaViewInfo(int nInfoType){
		// Returns the trimmed text of the old, new or confirm edit for info types 1 to 3, e.g.
		// typing " 1234 " yields 1234. JYTYPE (7) gives mHostType as a decimal string. Any other
		// type is answered by the base class.
		String info ;
		switch (nInfoType) {
		case INFOTYPE_YSMM:
			info = mEditYsmm.getText().toString().trim();
			break;
		case INFOTYPE_XMM:
			info = mEditXmm.getText().toString().trim();
			break;
		case INFOTYPE_QRMM:
			info = mEditQrmm.getText().toString().trim();
			break;

        // mHostType is formatted by string concatenation, so a value of 0 returns the string 0.
        case JYTYPE:
            info = "" + mHostType;
            break;
		default:
            info = super.GetJavaViewInfo(nInfoType);
			break;
		}

		return info;
	}
    /**
     * Submission is handled entirely by the controller; with no controller the click is ignored.
     */
    private void ProcessBtnOk(){
        if ( mJyXgmmViewCtroller != null )
            mJyXgmmViewCtroller.onBtnOkClick();
    }
    /**
     * The base class exits first, then the controller's exit hook runs when a controller is
     * present.
     */
    @Override
    public void ExitView() {
        super.ExitView();
        if ( mJyXgmmViewCtroller != null)
            mJyXgmmViewCtroller.onExitView();
    }
    /**
     * Clears only the new and confirm edits, keeping the old password; requires InitView to have
     * created both fields.
     */
    void cleanView(){
        mEditXmm.setText("");
        mEditQrmm.setText("");

    }
    /**
     * Clears all three edits by clearing the old password and then reusing cleanView for the other
     * two.
     */
    void cleanAllView(){
        mEditYsmm.setText("");
        cleanView();
    }

}
