/*
 * Shows one password screen that either sets an initial password or changes an existing one. Which
 * mode it uses depends on mOpenViewFlag, which setBundleData reads from the "XGMMFLAG" bundle key;
 * InitView reads the flag, so it must be set before InitView builds the layout. The confirm button
 * calls ProcessSzcsmm or ProcessXgmm, which check the inputs and send a changePassword request
 * tagged with a send mark. The reply comes back through OnRecTqlData, which clears mbLock and uses
 * the mark to pick a resolver. On success the resolver ends the session and moves the user to
 * another view.
 */
package com.syvitix.yht;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.TextButton;
import com.syvitix.javaControlV2.InputRowView;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxMsgZx.LoginManager.ZhInfo;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UIPhoneBottomBarV3;

import org.json.JSONArray;

public class UIYhtXgmmView extends UIViewBase
{
	/**
	 * Each mark tags an outgoing request, and OnRecTqlData compares the reply's szSendMark against
	 * it to pick the resolver.
	 */
	public static final String SM_UIYHTXGMMVIEW_CSMM = "SM_UIYHTXGMMVIEW_CSMM"; //初始密码
	public static final String SM_UIYHTXGMMVIEW_XGMM = "SM_UIYHTXGMMVIEW_XGMM"; //修改密码
	private	LinearLayout 	mLayout;
	/**
	 * True while a request is pending, so repeated taps on the button do not send it again.
	 */
	private	boolean 		mbLock = false;
	private InputRowView 	mEditLabelMm = null; //原密码
	private InputRowView 	mEditLabelQrMm = null; //确认密码
	private InputRowView 	mEditLabelXMm = null; //新密码
	/**
	 * InitView treats any nonzero value as change mode (it shows the old-password row), but the
	 * button only accepts 0 or 1.
	 */
	private int				mOpenViewFlag = 0;		// 0:初始密码1:修改密码
	
	public UIYhtXgmmView(Context context) {
		super(context);
		// The title text set here is replaced in InitView when the flag is 0.
		mbUseZdyTitle = true;
		mDoToggle = true;
		mTopBarClass="com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTobBarTxt = "修改密码";
		mPhoneTopbarType =23;
	}
	
	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName,
			int nErrFlag, String szResult, String szSendMark,
			JIXCommon theJIXComm) {
		// Cleared for every reply, failed ones included, so the button works again.
		mbLock = false;
		// On a transport error only a toast is shown; super.OnRecTqlData is called only on the
		// non-error branch.
		if(nErrFlag !=0 ){
			ToastTs(AppManager.getInstance().convertToTraditional("返回数据错误。"));
		}else
		{
			// A mark matching neither constant skips both resolvers but is still passed to super.
			if(szSendMark.equals(SM_UIYHTXGMMVIEW_XGMM)){
				ResolverXgmm(szSessionName, szResult);
			}else if(szSendMark.equals(SM_UIYHTXGMMVIEW_CSMM)){
				ResolverCsmm(szSessionName, szResult);
			}
			super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult,
					szSendMark, theJIXComm);
		}
	}
	
	/**
	 * 解析初始密码应答
	 */
	public void ResolverCsmm(String szSessionName,String szResult)
	{
		try {
			// The reply is a JSON array whose first element holds another JSON array of [code,
			// message]. For example, ["[5,\"bad\"]"] gives nErrNo 5 and shows a toast "bad". A
			// missing code defaults to -1, which counts as failure.
			String szHeadInfo = new JSONArray(szResult).optString(0, "");
			JSONArray jsHeadInfo = new JSONArray(szHeadInfo);
			int nErrNo = jsHeadInfo.optInt(0, -1);//错误码
			String szErrInfo = jsHeadInfo.optString(1, "");//错误信息
			if(nErrNo !=0){
				if(szErrInfo.length() > 0){
					ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
				}else {
					ToastTs(AppManager.getInstance().convertToTraditional("未知错误,设置初始密码失败"));
				}
			}else {
				ToastTs(AppManager.getInstance().convertToTraditional("设置初始密码成功！"));
				// After success the session is logged out and the login state is reset before
				// switching views.
				AppManager.getInstance().getMsgZxManager().logoutSession(szSessionName);
				AppManager.getInstance().getMsgZxManager().setLoginState(false, "");
				// The message, with VIEWID in its data bundle, is sent to mHandler after the
				// session has been cleared.
				Message msg = new Message();
				msg.what = 1342177281;
				msg.arg1 = 1661140992;
				msg.arg2 = 1;
				Bundle data = new Bundle();
				data.putInt("VIEWID", 790757376);
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			// A parse failure is only printed; no toast appears, and mbLock was already cleared by
			// the caller.
			e.printStackTrace();
		}
	}
	/**
	 * 修改密码应答
	 */
	public void ResolverXgmm(String szSessionName,String szResult)
	{
		try {
			String szHeadInfo = new JSONArray(szResult).optString(0, "");
			JSONArray jsHeadInfo = new JSONArray(szHeadInfo);
			int nErrNo = jsHeadInfo.optInt(0, -1);//错误码
			String szErrInfo = jsHeadInfo.optString(1, "");//错误信息
			if(nErrNo !=0){
				if(szErrInfo.length() > 0){
					ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
				}else {
					ToastTs(AppManager.getInstance().convertToTraditional("未知错误,修改密码失败"));
				}
			}else {
				ToastTs(AppManager.getInstance().convertToTraditional("修改密码成功！"));
				AppManager.getInstance().getMsgZxManager().logoutSession(szSessionName);
				AppManager.getInstance().getMsgZxManager().setLoginState(false, "");
				Message msg = new Message();
				//定位到第一个模块
				UIBottomBar theBottomBar = AppManager.getInstance().getViewManager().getBottomBar();
				MenuItem theFirstItemInfo = MenuConfigManager.getInstance().getFirstItemInfo();
				((UIPhoneBottomBarV3)theBottomBar).onClickImgBtn(theFirstItemInfo.id, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public View InitView(Handler ahandler,Context context) {
		// The base view is set up first, so the title changes and SetShowView below act on an
		// initialised view.
		super.InitView(ahandler,context);
		//从上个界面传过来mOpenViewFlag的值来区分初始密码和修改密码
		if(mOpenViewFlag == 0){
			mPhoneTobBarTxt = "设置初始密码";
		}
		float fFontSize = AppManager.getInstance().getNormalFontSize();
		int nIconSize = (int)(80*AppManager.getInstance().getScaleX());
		// Scales with the screen width factor; for example, a scaleX of 2.0 gives 30 px on each
		// side.
		int nHMargin = (int) (15 * AppManager.getInstance().getScaleX());
		int nBkColor = ThemeManager.getInstance().getMiscColor("BackColor");
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(mLayout);
		// All rows are one control height tall. The first row gets a 30 scaled-pixel top margin,
		// later rows get none, and the button gets 25.
		LinearLayout.LayoutParams LP_FirstLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				AppManager.getInstance().getCtrlHeight() * 1);
		LP_FirstLayout.setMargins(nHMargin, AppManager.getInstance().toScaledPixel(30),
				nHMargin, (int)(AppManager.getInstance().getScaleY() * 0));
		LinearLayout.LayoutParams LP_childLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				AppManager.getInstance().getCtrlHeight() * 1);
		LP_childLayout.setMargins(nHMargin, (int)(AppManager.getInstance().getScaleY() * 0),
				nHMargin, (int)(AppManager.getInstance().getScaleY() * 0));
		LinearLayout.LayoutParams LP_BtnLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				AppManager.getInstance().getCtrlHeight() * 1);
		LP_BtnLayout.setMargins(nHMargin, AppManager.getInstance().toScaledPixel(25),
				nHMargin, 0);
		//原密码
		mEditLabelMm = new InputRowView(ahandler,context,this);
		mEditLabelMm.setLabelImage("yht_icon_mm");
		mEditLabelMm.clearInput();
		mEditLabelMm.setHint(AppManager.getInstance().convertToTraditional(" 请输入原密码"));
		if(mOpenViewFlag != 0){
			mLayout.addView(mEditLabelMm.GetShowView(),LP_FirstLayout);
		}
		mEditLabelMm.setOuterColor(ThemeManager.getInstance().getTradeLoginColor("DivideColor"));
		mEditLabelMm.setBackColor(ThemeManager.getInstance().getSettingColor("BackColor"));
		mEditLabelMm.setHintColor(ThemeManager.getInstance().getSettingColor("SubTxtColor"));
		mEditLabelMm.setInputTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
		
		//新密码
		mEditLabelXMm = new InputRowView(ahandler, context, this);
		mEditLabelXMm.setLabelImage("yht_icon_mm");
		mEditLabelXMm.clearInput();
		// The hints for the new and confirm rows name the initial or new password to match the
		// mode.
		if(mOpenViewFlag == 0){
			mEditLabelXMm.setHint(AppManager.getInstance().convertToTraditional(" 请输入初始密码"));
		}else {
			mEditLabelXMm.setHint(AppManager.getInstance().convertToTraditional(" 请输入新密码"));
		}
		mLayout.addView(mEditLabelXMm.GetShowView(),LP_childLayout);
		mEditLabelXMm.setOuterColor(ThemeManager.getInstance().getTradeLoginColor("DivideColor"));
		mEditLabelXMm.setBackColor(ThemeManager.getInstance().getSettingColor("BackColor"));
		mEditLabelXMm.setInputTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
		mEditLabelXMm.setHintColor(ThemeManager.getInstance().getSettingColor("SubTxtColor"));
		//确认新密码
		mEditLabelQrMm = new InputRowView(ahandler,context,this);
		mEditLabelQrMm.setLabelImage("yht_icon_mm");
		mEditLabelQrMm.clearInput();
		if(mOpenViewFlag == 0){
			mEditLabelQrMm.setHint(AppManager.getInstance().convertToTraditional(" 请再次输入初始密码"));
		}else {
			mEditLabelQrMm.setHint(AppManager.getInstance().convertToTraditional(" 请再次输入新密码"));
		}
		mLayout.addView(mEditLabelQrMm.GetShowView(),LP_childLayout);
		mEditLabelQrMm.setBackColor(ThemeManager.getInstance().getSettingColor("BackColor"));
		mEditLabelQrMm.setOuterColor(ThemeManager.getInstance().getTradeLoginColor("DivideColor"));
		mEditLabelQrMm.setInputTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
		mEditLabelQrMm.setHintColor(ThemeManager.getInstance().getSettingColor("SubTxtColor"));
		
		//初始化Button
		TextButton theBtnOk = new TextButton(context);
		theBtnOk.setText("确   定");
		theBtnOk.setImages("yht_button","yht_button_press");
		theBtnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While a request is pending, taps are ignored without any message.
				if (!mbLock) {
					//提交初始密码或修改密码
					if (mOpenViewFlag == 0) {
						ProcessSzcsmm();
					} else if (mOpenViewFlag == 1) {
						ProcessXgmm();
					} else {
						// Reached when the bundle passed a flag other than 0 or 1; the value is
						// shown so it can be traced.
						AppManager.getInstance().ToastTs(
								String.format("密码标识错误:%d", mOpenViewFlag));
					}
				}
			}
		});
		mLayout.addView(theBtnOk,LP_BtnLayout);
		mLayout.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor"));
		return mLayout;
	}
	
	/**
	 * Sets the initial password. It needs an active service and account info, a non-empty
	 * password, and a confirmation that matches exactly (case-sensitive).
	 */
	public void ProcessSzcsmm(){
		ZhInfo yhtZhInfo = AppManager.getInstance().getMsgZxManager().getZhInfo();
		if (AppManager.getInstance().getMsgZxManager().getActiveService() == null  || yhtZhInfo== null)
		{
			ToastTs(AppManager.getInstance().convertToTraditional("信息错误"));
			return;
		}
		String szXmm = mEditLabelXMm.getInputText(); //初始密码
		String szQrMm = mEditLabelQrMm.getInputText(); //确认密码
		if (szXmm.length() <1)
		{
			ToastTs(AppManager.getInstance().convertToTraditional("请输入初始密码！"));
		}
		else if (szQrMm.equals(szXmm) == false)
		{
			ToastTs(AppManager.getInstance().convertToTraditional("确认密码和初始密码不一致！"));
		}
		else if((AppManager.getInstance().getMsgZxManager().getActiveService() != null))
		{
			try {
				// Set before sending and cleared when a reply arrives in OnRecTqlData or the send fails.
				mbLock = true;
				// No old password exists in this mode, so an empty string is passed in its place.
				// The CSMM mark routes the reply to ResolverCsmm.
				AppManager.getInstance().getMsgZxManager().changePassword(SM_UIYHTXGMMVIEW_CSMM, yhtZhInfo.account, "", szXmm, "0", "", "", GenServiceSendID());
			} catch (Exception e) {
				// The lock is released if the send throws, so the user can retry.
				mbLock = false;
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 密码修改方法
	 */
	public void ProcessXgmm(){
		// Changes the password. Only the new and confirm fields are checked; the old password is
		// sent as typed.
		ZhInfo yhtZhInfo = AppManager.getInstance().getMsgZxManager().getZhInfo();
		if (AppManager.getInstance().getMsgZxManager().getActiveService() == null  || yhtZhInfo== null)
		{
			ToastTs(AppManager.getInstance().convertToTraditional("信息错误"));
			return;
		}
		
		String szMm = mEditLabelMm.getInputText();//原密码
		String szXmm = mEditLabelXMm.getInputText();//新密码
		String szQrMm = mEditLabelQrMm.getInputText(); //确认新密码
		if (szXmm.length() <1)
		{
			ToastTs(AppManager.getInstance().convertToTraditional("请输入新密码！"));
		}
		else if (szQrMm.equals(szXmm) == false)
		{
			ToastTs(AppManager.getInstance().convertToTraditional("确认密码和新密码不一致！"));
		}
		else if((AppManager.getInstance().getMsgZxManager().getActiveService() != null))
		{
			try {
				mbLock = true;
				// The XGMM mark routes the reply to ResolverXgmm.
				AppManager.getInstance().getMsgZxManager().changePassword(SM_UIYHTXGMMVIEW_XGMM, yhtZhInfo.account, szMm, szXmm, "0", "", "", GenServiceSendID());
			} catch (Exception e) {
				mbLock = false;
				e.printStackTrace();
			}
		}
	}
	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		if (data!=null)
		{
			// A missing key gives 0 (initial password mode). A null bundle leaves the current flag
			// unchanged.
			mOpenViewFlag = data.getInt("XGMMFLAG", 0);
		}
	}
	
	@Override
	public void ExitView()
	{
		super.ExitView();
	}
}
