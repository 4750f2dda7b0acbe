/*
 * Runs the V2JyLoginViewCtroller login flow without user input. InitView triggers the controller's
 * OK action at once, and GetCtrlStrById answers the controller's field requests with stored
 * strings. SetViewInfo reacts to the status strings log_ing, log_suc and log_err: it shows or
 * cancels a loading dialog and reports 0 or -1 to mLoginSilenceResultListener. Because the login
 * starts inside InitView, the account has to be supplied through setBundleData before that call if
 * it is to be used.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.syvitix.DialogView.LoadingDialog;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyLoginViewCtroller;
import com.syvitix.tdxJniBridge.JIXCommon;

public class V2JyLoginSilence extends V2JyBaseView {
	private LoadingDialog mTdxSsggLoginDialog=null;
	/**
	 * Account and password strings returned by GetCtrlStrById; both start as empty strings.
	 */
	private String mszYhm="",mszYhmm="";
	
	public V2JyLoginSilence(Context context) {
		super(context); 
		SetJyViewCtroller("V2JyLoginViewCtroller");
		mTdxSsggLoginDialog =new LoadingDialog(context);
		mTdxSsggLoginDialog.setDismissOnKey(false);
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		View v=super.InitView(ahandler, context);
		// The login starts only when the controller is a V2JyLoginViewCtroller; otherwise InitView
		// just returns the base view.
		if (mV2JyViewCtroller!=null && mV2JyViewCtroller instanceof V2JyLoginViewCtroller){
			mV2JyViewCtroller.onBtnOkClick();//立即处理数据
		}
		return v;
	}
	
	@Override
	public String GetCtrlStrById(int nCtrlID){
		String szText0= null;
		switch(nCtrlID) {
            // 请求输入框内容
            case 0x2002: //获取输入的用户名
                  // The account comes from the "yhxxdlzh" bundle entry stored by setBundleData.
                  szText0= mszYhm;
                  break;
            case 0x2003: //获取输入的密码
                  szText0= mszYhmm;
                  break;
            //请求拨号网络登录状态
            case 0x2005://判断 网络登录拨号状态
                  // The fixed "TRUE" answer always reports the dial-up network login state as
                  // satisfied.
                  szText0= "TRUE";
                  break;
            default:
            	szText0= super.GetCtrlStrById(nCtrlID);
            	break;
		}
		return szText0;
	}
	
	@Override
	public int SetViewInfo(String aszMsg, JIXCommon pJIX) {
		int nRet = 0;
		if(aszMsg != null){
            // Both outcomes close the loading dialog before notifying the listener: -1 means
            // failure and 0 means success.
            if(aszMsg.equals("log_err")){ //登录失败
            	mTdxSsggLoginDialog.cancel();
            	if(mLoginSilenceResultListener!=null)
            		mLoginSilenceResultListener.onLoginSilenceResult(-1,aszMsg);
            }
            else if(aszMsg.equals("log_ing")){ //请求弹出“正在登录”提示
            	mTdxSsggLoginDialog.show();
            }
            else if(aszMsg.equals("log_suc")){//登录成功
            	mTdxSsggLoginDialog.cancel();
            	if(mLoginSilenceResultListener!=null)
            		mLoginSilenceResultListener.onLoginSilenceResult(0,aszMsg);
            }
            // Every non-null message is also forwarded to the base class. A null message returns 0
            // without being forwarded.
            nRet = super.SetViewInfo(aszMsg, pJIX);
   	 	}
		return nRet;
	}
	
	@Override
	public void setBundleData(Bundle data){
		if (data!=null){
			// A missing key yields an empty string; a null bundle leaves the previous account
			// unchanged.
			mszYhm =data.getString("yhxxdlzh","");
		}
		super.setBundleData(data);
	}
}
