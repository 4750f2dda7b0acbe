/*
 * Sends commands to a native chart control, one message number per public method. The request
 * methods send an empty parameter list, the setters send one integer as text, and SetZbAcCode also
 * adds a string.
 */
package com.syvitix.hq2;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

public class DrZstCtrl extends baseContrlView {

	public DrZstCtrl(Context context) {
		super(context);
		mType = 0x4002;
		mszNativeCtrlClass = "UMobileDrZstV2";
	}
	
	/**
	 * Sends message 16 with no parameters; what gets checked is left to the native side.
	 */
	public void CheckUserSet(){
		tdxParam param = new tdxParam();
		OnCtrlNotify(16, param);
	}
	
	public void requestZbSummary(){
		tdxParam param = new tdxParam();
		OnCtrlNotify(9, param);
	}
	
	public void FixZbDifference(){
		tdxParam param = new tdxParam();
		OnCtrlNotify(8, param);
	}
	
	public void requestZbDetail(){
		tdxParam param = new tdxParam();
		OnCtrlNotify(7, param);
	}
	
	/**
	 * The value travels as decimal text in slot 0, marked with type 0 like the other numeric slots
	 * in these files.
	 */
	public void setZbAssit(int nAssit){
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0,""+nAssit);
		OnCtrlNotify(6, param);
	}
	/**
	 * 请求指标状态
	 */
	public void requestZbStatus(){
		tdxParam param = new tdxParam();
		OnCtrlNotify(4, param);
	}
	
	public void setZbStyle(int nStyle){
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0,""+nStyle);
		OnCtrlNotify(5, param);
	}
	
	/**
	 * 指定分类编码
	 * @param nAssit
	 * @param szAcCode
	 */
	public void SetZbAcCode(int nAssit,String szAcCode){
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0,""+nAssit);
		param.setTdxParam(1, 3, szAcCode);
		OnCtrlNotify(3, param);
	}
}
