/*
 * Java side of a native control registered as UMobileSetZbV2 that trades indicator data through
 * numbered messages. Each send method packs its string arguments into a tdxParam and passes it out
 * through OnCtrlNotify under a message id. Replies come back through onNotify: reply 4 is parsed
 * into the held ZbInfo model, which getZbJson then exposes as JSON. Replies 5, 6, 7, 8, 9 and 16
 * are handed on unchanged to the owner view recorded in InitControl, so they are dropped until
 * InitControl has run.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.os.Handler;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

import org.json.JSONObject;

public class ZbDialogView extends baseContrlView {
	private UIViewBase mOwnerView;
	/**
	 * Holds the last indicator parsed by onDataReceived; queryZbByAcCode replaces it with an empty
	 * model before each query.
	 */
	private ZbInfo zbModel;
	
	public ZbDialogView(Context context) {
		super(context);
		mszNativeCtrlClass="UMobileSetZbV2";
		mContext=context;
		zbModel=new ZbInfo();
	}

	@Override
	public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler, Context context, UIViewBase aViewBase) {
		super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);
		// Stored so onNotify can forward replies to the owning view; while it is null those
		// replies are dropped.
		mOwnerView=aViewBase;
		return 0;
	}

	@Override
	public int onNotify(int nMsgID, tdxParam Param, int nCtrlPtr) {
		switch (nMsgID) {
		case 4:
			onDataReceived(Param);
			break;
		case 16:
		case 9: //SendZbInfo
		case 5: //OpenZb
		case 6: //DeleteZb
		case 7: //DeleteZb
		case 8: //SaveZb
			// All six forwarded ids share this branch, and the fall-through into default only
			// reaches the break.
			if(mOwnerView!=null){
				mOwnerView.onNotify(nMsgID, Param, nCtrlPtr);
			}
		default :
			break;
		}
		return 0;
	}

	/**根据指标代码查询指标内容,返回结果在onNotify 4中*/
	public void queryZbByAcCode(String szAcCode){
		// The model is cleared before the code is checked, so a null or empty code leaves an empty
		// model and sends no request.
		zbModel = new ZbInfo();
		if(szAcCode==null || szAcCode.length()<1)
			return;
		tdxParam param = new tdxParam();
		param.setTdxParam(0,3,szAcCode);
		OnCtrlNotify(3, param);
	}
	
	/**接收指标信息*/
	public void onDataReceived(tdxParam param){
		String szInfo=param.getParamByNo(0);
		String szJsonParam=param.getParamByNo(1);
		zbModel.fromJson(szJsonParam);
	}
	
	public JSONObject getZbJson(){
		return zbModel.toJson();
	}
	
	public void sendOpenZb(String zbInfo,String szBack){
		tdxParam param = new tdxParam();
		param.setTdxParam(0,3,zbInfo);
		param.setTdxParam(1,3,szBack);
		OnCtrlNotify(5, param);
	}
	
	public void sendSaveZb(String zbInfo,String szBack){
		tdxParam param = new tdxParam();
		param.setTdxParam(0,3,zbInfo);
		param.setTdxParam(1,3,szBack);
		OnCtrlNotify(8, param);
	}
	
	public void sendCheckAcCode(String szAcCode,String szBack){
		tdxParam param = new tdxParam();
		param.setTdxParam(0,3,szAcCode);
		param.setTdxParam(1,3,szBack);
		OnCtrlNotify(16, param);
	}
	
	public void sendDeleteZb(String zbInfo){
		tdxParam param = new tdxParam();
		param.setTdxParam(0,3,zbInfo);
		OnCtrlNotify(6, param);
	}
	
	public void sendZbInfo(String zbInfo){
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 3, zbInfo);
		OnCtrlNotify(9, param);
	}
	
	public void sendZbInfoWithAcCode(String zbInfo,String newAcCode){
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 3, zbInfo);
		param.setTdxParam(1,3,newAcCode);
		OnCtrlNotify(9, param);
	}
	/**发送请求指标列表
	 * 
	 * @param nLx 指标类型
	 * @param nDrawMode 绘制模式
	 */
	public void sendZbList(int nLx,int nDrawMode,String szBack){
		tdxParam param = new tdxParam();
		// Numeric arguments go out as decimal strings with type code 0, while text arguments use
		// type code 3.
		param.setTdxParam(0, 0, ""+nLx);
		param.setTdxParam(1, 0, ""+nDrawMode);
		param.setTdxParam(2,3,szBack);
		OnCtrlNotify(1, param);
	}
}
