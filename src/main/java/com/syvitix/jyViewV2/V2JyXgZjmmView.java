/*
 * Builds the change-fund-password screen: a tip line, three masked input rows (original, new,
 * confirm) and a "修改" button, all inside one vertical layout added to the base view's main area.
 * Pressing the button hands control to V2JyXgZjmmViewController, which reads the fields back
 * through GetJavaViewInfo, checks them and sends the request. When the reply reaches SetViewInfo
 * with the change-password mark, a toast is shown and all fields are cleared. The input fields
 * exist only after InitView runs, so GetJavaViewInfo, cleanView and cleanAllView depend on
 * InitView having been called first.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.FormRowView;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControl.TextButton;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxJniBridge.JIXCommon;

public class V2JyXgZjmmView extends V2JyBaseView {
	/**
	 * Send mark checked in SetViewInfo; it has to equal the mark the controller sends with the
	 * request, or the success toast and clearing never happen.
	 */
	private final static String XGMM = "xgmm_108";
	private InputEditText mEditYsmm = null;
	private InputEditText mEditXmm = null;
	private InputEditText mEditQrmm = null;

	/**
	 * Frame config JYLOGINMMTYPE, default 0; when it is 0, InitView switches all three fields to
	 * keyboard type 1 once they are built.
	 */
	private int mCfgKeyType;
	private int mCfgSymbolType; //0:不使用符号表 1：使用符号表

	// 输入信息类型定义
	private static final int INFOTYPE_YSMM = 1;
	private static final int INFOTYPE_XMM  = 2;
	private static final int INFOTYPE_QRMM = 3;
	private static final int JYTYPE	= 7;  // 交易类型

	private static final int UIJYXGMMVIEW_LABELYSMM 		= 1;
	private static final int UIJYXGMMVIEW_EDITYSMM 			= 2;
	private static final int UIJYXGMMVIEW_LABELXMM 			= 3;
	private static final int UIJYXGMMVIEW_EDITXMM 			= 4;
	private static final int UIJYXGMMVIEW_LABELQRMM 		= 5;
	private static final int UIJYXGMMVIEW_EDITQRMM 			= 6;
	private V2JyXgZjmmViewController mJyXgZjmmViewCtroller;

	/**
	 * Host type copied from the current user at construction, left at 0 when there is no user;
	 * reported back as text through GetJavaViewInfo(JYTYPE).
	 */
	private int mHostType=0;
	private int mBackColor=0;
	private int mBackColor2=0;
	private int mHintColor=0;
	private int mTitleColor=0;
	private int mTxtColor=0;

	public V2JyXgZjmmView(Context context) {
		super(context);

		// The controller is named here, and InitView later casts the base class's controller to
		// V2JyXgZjmmViewController.
		SetJyViewCtroller("V2JyXgZjmmViewController");
		mPhoneTobBarTxt="修改密码";
		mPhoneTopbarType = 8;
		JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if(theV2JyUserInfo!=null ){
			mHostType = theV2JyUserInfo.mHostType;
		}
		// Colours are read here, before InitView uses them to paint the rows and the tip text.
		LoadXtColorSet();
		mCfgKeyType = AppManager.getInstance().getFrameIntConfig("JYLOGINMMTYPE", 0);
		mCfgSymbolType = AppManager.getInstance().getFrameIntConfig("USESYMBOLKEYBOARD", 0);
	}

	//获得系统配色
	protected void LoadXtColorSet(){
		mBackColor= ThemeManager.getInstance().getChangePasswordColor("BackColor");
		mBackColor2= ThemeManager.getInstance().getChangePasswordColor("BackColor2");
		mHintColor= ThemeManager.getInstance().getChangePasswordColor("SubTxtColor");
		mTxtColor=ThemeManager.getInstance().getChangePasswordColor("TxtColor");
		mTitleColor=ThemeManager.getInstance().getChangePasswordColor("TitleColor");
	}

	@Override
	public View InitView(Handler theHander, Context theContext)  {
		float nTxtSize = AppManager.getInstance().getNormalFontSize();
		JD_MARGIN_L = 0;
		JD_MARGIN_R = 0;
		JD_MARGIN_T = 0;
		JD_MARGIN_B = 2;

		// Row height is 62.5 times the vertical scale factor, so a factor of 2.0 gives 125 px.
		int nCtrlHeight = (int)(62.5 * AppManager.getInstance().getScaleY());
		// Maximum length for the new password comes from the current broker's trade config, with a
		// default of 6.
		int mmLenght = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "XGMMMAXNUM", 6);
		// init
		RelativeLayout layout = (RelativeLayout) super.InitView(theHander, theContext);
		// If the base controller is of another type, mJyXgZjmmViewCtroller stays null and the
		// button does nothing.
		if(mV2JyViewCtroller instanceof V2JyXgZjmmViewController){
			mJyXgZjmmViewCtroller = (V2JyXgZjmmViewController)mV2JyViewCtroller;
		}

		int nLabelWidth = 0;

		//Scroll 布局
		LinearLayout layoutScroll = new LinearLayout(theContext);
		layoutScroll.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				nCtrlHeight);
		LP_childlayout.setMargins(0,0,0,JD_MARGIN_B);		//间隔距离

		LinearLayout.LayoutParams LP_xgysmmlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				nCtrlHeight);
		LP_xgysmmlayout.setMargins(0,(int)(30 * AppManager.getInstance().getScaleY() ),0,JD_MARGIN_B);		//间隔距离

		// 提示语
		LinearLayout.LayoutParams LP_txtsm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				nCtrlHeight);
		LP_txtsm.setMargins(0,(int)(30 * AppManager.getInstance().getScaleY() ),0,0);		//间隔距离

		ActionTextView txtSm = new ActionTextView(theContext, 1);
		// QSID 119 and 120 get fixed tip texts; every other value takes the XGMMTS trade config,
		// which is empty when unset, and each text goes through convertToTraditional.
		if(AppManager.getInstance().getFrameIntConfig("QSID", 0) == 119){
			txtSm.setText(AppManager.getInstance().convertToTraditional("您最多可以设置15位新密码，建议使用8位以上，可输入0-9, a-z, A-Z"));
		}else if(AppManager.getInstance().getFrameIntConfig("QSID", 0) == 120){
			txtSm.setText(AppManager.getInstance().convertToTraditional("您最多可以设置8位新密码，只允许设置0-9"));
		}else {
			String szTS = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(), "XGMMTS", "");
			txtSm.setText(AppManager.getInstance().convertToTraditional(szTS));
		}
		txtSm.setTextColor(mTitleColor);
		txtSm.setSingleLine(false);
		txtSm.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.8f);
		txtSm.setBackgroundColor(mBackColor2);
		// For QSID 111 the tip row is built but never added to the layout.
		if(AppManager.getInstance().getFrameIntConfig("QSID", 0) != 111) {
			layoutScroll.addView(txtSm,LP_txtsm);
		}

		// 原始密码
		FormRowView LabelYsmm=new FormRowView(theContext,this);
		LabelYsmm.setId(UIJYXGMMVIEW_LABELYSMM);
		LabelYsmm.setLabelWidth(0);
		LabelYsmm.setLabelText("原始资金密码:");
		LabelYsmm.setLabelWidth(nLabelWidth);
		LabelYsmm.setBackgroundColor(mBackColor2);//注意设置铺底色
		//添加子控件
		mEditYsmm = new InputEditText(theContext,this,mHandler);
		mEditYsmm.setId(UIJYXGMMVIEW_EDITYSMM);
		mEditYsmm.setTextSize(nTxtSize);
		// Keyboard type 4 is only the starting value; the config checks at the end of InitView may
		// replace it.
		mEditYsmm.setKeyboardType(4);
		mEditYsmm.setPasswordMode();
		mEditYsmm.setHint("原始资金密码");
		mEditYsmm.setTextColor(mTxtColor);
		mEditYsmm.setHintTextColor(mHintColor);
		// The listener sets the same background on both gaining and losing focus, and the default
		// drawable is removed afterwards so the row colour shows through.
		mEditYsmm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 设置背景颜色
				v.setBackgroundColor(mBackColor2);
			}
		});
		mEditYsmm.setBackgroundDrawable(null);
		LabelYsmm.setView(mEditYsmm);
		//添加到滚动布局
		layoutScroll.addView(LabelYsmm.getContainer(),LP_xgysmmlayout);

		// 新密码
		FormRowView LabelXmm=new FormRowView(theContext,this);
		LabelXmm.setId(UIJYXGMMVIEW_LABELXMM);
		LabelXmm.setLabelWidth(0);
		LabelXmm.setLabelText("新 资金 密 码:");
		LabelXmm.setLabelWidth(nLabelWidth);
		LabelXmm.setBackgroundColor(mBackColor2);//注意设置铺底色
		//添加子控件
		mEditXmm = new InputEditText(theContext,this,mHandler);
		mEditXmm.setId(UIJYXGMMVIEW_EDITXMM);
		mEditXmm.setTextSize(nTxtSize);
		mEditXmm.setKeyboardType(4);
		mEditXmm.setPasswordMode();
		mEditXmm.setHint("新资金密码");
		// A configured maximum of 0 falls back to 6; the original-password field gets no length
		// cap.
		mEditXmm.setMaxLength(mmLenght==0?6:mmLenght);
		mEditXmm.setTextColor(mTxtColor);
		mEditXmm.setHintTextColor(mHintColor);
		mEditXmm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 设置背景颜色
				v.setBackgroundColor(mBackColor2);
			}
		});
		mEditXmm.setBackgroundDrawable(null);
		LabelXmm.setView(mEditXmm);
		//添加到滚动布局
		layoutScroll.addView(LabelXmm.getContainer(),LP_childlayout);

		// 确认新密码
		FormRowView LabelQrmm=new FormRowView(theContext,this);
		LabelQrmm.setId(UIJYXGMMVIEW_LABELQRMM);
		LabelQrmm.setLabelWidth(0);
		LabelQrmm.setLabelText("确 认 新 密 码:");
		LabelQrmm.setLabelWidth(nLabelWidth);
		LabelQrmm.setBackgroundColor(mBackColor2);//注意设置铺底色
		//添加子控件
		mEditQrmm = new InputEditText(theContext,this,mHandler);
		mEditQrmm.setId(UIJYXGMMVIEW_EDITQRMM);
		mEditQrmm.setTextSize(nTxtSize);
		mEditQrmm.setKeyboardType(4);
		mEditQrmm.setPasswordMode();
		mEditQrmm.setHint("确认新密码");
		mEditQrmm.setTextColor(mTxtColor);
		mEditQrmm.setHintTextColor(mHintColor);
		mEditQrmm.setBackgroundDrawable(null);
		mEditQrmm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 设置背景颜色
				v.setBackgroundColor(mBackColor2);
			}
		});
		mEditQrmm.setMaxLength(mmLenght==0?6:mmLenght);
		LabelQrmm.setView(mEditQrmm);
		//添加到滚动布局
		layoutScroll.addView(LabelQrmm.getContainer(),LP_childlayout);

		//修改按钮
		mBtnOkBig = new TextButton(mContext);
		mBtnOkBig.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Validation and sending belong to the controller; this only forwards the click.
				ProcessBtnOk();

			}
		});
		mBtnOkBig.setTextColor(Color.WHITE);
		mBtnOkBig.setTextSize(AppManager.getInstance().getNormalFontSize());

		LinearLayout.LayoutParams LP_BtnOK=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,nCtrlHeight);
		LP_BtnOK.setMargins((int)(15* AppManager.getInstance().getScaleX()),(int)(30 * AppManager.getInstance().getScaleY()),(int)(15* AppManager.getInstance().getScaleX()),0);
		mBtnOkBig.setLayoutParams(LP_BtnOK);
		mBtnOkBig.setText("修改");
		layoutScroll.addView(mBtnOkBig);

		layoutScroll.setBackgroundColor(mBackColor);
		mJyMainView.addView(layoutScroll);

		//重新进行布局
		layout.removeView(mLayoutBottom);

		// These overrides run after every field exists, and the symbol check comes second, so with
		// both configs set, type 0 and style 10 replace type 1.
		if(mCfgKeyType == 0){
			mEditYsmm.setKeyboardType(1);
			mEditXmm.setKeyboardType(1);
			mEditQrmm.setKeyboardType(1);
		}

		if(mCfgSymbolType == 1){
			mEditYsmm.setKeyboardType(0);
			mEditXmm.setKeyboardType(0);
			mEditQrmm.setKeyboardType(0);
			mEditYsmm.setInputType(InputType.TYPE_CLASS_TEXT);
			mEditQrmm.setInputType(InputType.TYPE_CLASS_TEXT);
			mEditXmm.setInputType(InputType.TYPE_CLASS_TEXT);
			mEditYsmm.setKeyboardStyle(10);
			mEditXmm.setKeyboardStyle(10);
			mEditQrmm.setKeyboardStyle(10);
		}
		return layout;
	}

	//处理消息
	public int SetViewInfo(String strType,JIXCommon fixCommon){
		//修改成功后清空输入
		if(strType.equals(XGMM)) {
			// Only the change-password mark triggers the toast and a full clear, but every mark is
			// still passed on to the base class.
			ToastTs("密码修改成功");
			cleanAllView();
		}

		return super.SetViewInfo(strType,fixCommon);
	}

	public String GetJavaViewInfo(int type)
	{
		java.lang.String theText;

		switch(type)
		{
			case INFOTYPE_YSMM:
				// Text is trimmed, so a field holding only spaces counts as empty in the
				// controller's checks.
				theText = mEditYsmm.getText().toString().trim();
				break;
			case INFOTYPE_XMM:
				theText = mEditXmm.getText().toString().trim();
				break;
			case INFOTYPE_QRMM:
				theText = mEditQrmm.getText().toString().trim();
				break;
			case JYTYPE:
				// Host type is returned as a decimal string, for example "3", which the controller
				// parses back to an int.
				theText = ""+mHostType;
				break;
			default:
				// Any other type code is answered by the base view.
				theText = super.GetJavaViewInfo(type);
		}

		return theText;
	}

	private void ProcessBtnOk(){

		if(mJyXgZjmmViewCtroller!=null){
			mJyXgZjmmViewCtroller.onBtnOkClick();
		}
	}

	@Override
	public void ExitView()
	{
		super.ExitView();

		if(mJyXgZjmmViewCtroller!=null) {
			// The base exit runs first, and then the controller is told.
			mJyXgZjmmViewCtroller.onExitView();
		}
	}

	/**
	 * Clears only the new and confirm fields and keeps the original password; the controller calls
	 * this after checks on the new password fail.
	 */
	void cleanView(){
		mEditXmm.setText("");
		mEditQrmm.setText("");
	}

	/**
	 * Clears all three fields; called after success and after any error reply.
	 */
	void cleanAllView(){
		mEditYsmm.setText("");
		cleanView();
	}
}
