/*
 * Shows one full-screen intraday chart (ZstControl) for a single stock. setBundleData reads the
 * stock's code, name and domain from the "zqinfo" JSON, and InitView passes them to the chart
 * before it is added to the layout. A later "refreshview" callback swaps in another stock and
 * redraws. Message 2, from onNotify or onHqRefresh, is forwarded to the chart.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.View.ZstControl;

import org.json.JSONException;
import org.json.JSONObject;

public class UIFstViewV2 extends UIViewBase {
	public UIFstViewV2(Context context){
		super(context);
	}
	
	/**
	 * Built once; later InitView calls return the same layout and chart.
	 */
	private LinearLayout mlayout=null;
	private ZstControl mHqfst=null;
	private String mszZqdm="";
	private String mszZqmc="";
	/**
	 * Defaults to "0" only until a bundle or callback sets it, and those fall back to "".
	 */
	private String mszSetcode="0";

	@Override
	public View InitView(Handler ahandler,Context context){
		super.InitView(ahandler, context);
		if (mlayout==null){
			mHandler=ahandler;
			mlayout=new LinearLayout(context);
			mlayout.setOrientation(LinearLayout.VERTICAL);
			mlayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
			this.SetShowView(mlayout);
			LinearLayout.LayoutParams LP_fst = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			
			mHqfst=new ZstControl(context);
			mHqfst.InitControl(mViewType+160, nNativeViewPtr, ahandler,context, this);
			
			mHqfst.reloadAll();
			tdxParam param=new tdxParam();
			// The same three parameters SendCallBackMsg sends, so setBundleData must come first
			// for the first chart to show the intended stock.
			param.setTdxParam(0, 3, mszZqdm);
			param.setTdxParam(1, 3, mszZqmc);
			param.setTdxParam(2, 0, mszSetcode);
			mHqfst.OnCtrlNotify(268488757, param);
			mlayout.addView(mHqfst, LP_fst);
			
		}
		return mlayout;
	}
	
	@Override
	public int onNotify(int nMsgID,tdxParam param,int nCtrlPtr){
		switch(nMsgID){
		case 2:{
				mHqfst.OnCtrlNotify(2, null);
			}
			break;
		default:
			break;
		}
		// The chart is refreshed first, then the message still reaches the base class.
		return super.onNotify(nMsgID,param,nCtrlPtr);
	}
	
	@Override
	public int SendCallBackMsg(JSONObject jsonMsg){
		// Returns 1 for any non-null message, handled or not, and -1 for null.
		int nRtn=1;
		if (jsonMsg==null){
			return -1;
		}
		if (jsonMsg.optString("MSGTYPE").equalsIgnoreCase("refreshview")){
			mszZqdm=jsonMsg.optString("zqdm","");
			mszZqmc=jsonMsg.optString("zqname","");
			mszSetcode=jsonMsg.optString("domain","");
			tdxParam param=new tdxParam();
			param.setTdxParam(0, 3, mszZqdm);
			param.setTdxParam(1, 3, mszZqmc);
			param.setTdxParam(2, 0, mszSetcode);
			mHqfst.OnCtrlNotify(268488757, param);
			mHqfst.OnCtrlNotify(2, null);
		}
		return nRtn;
	}
	
	@Override
	public void setBundleData(Bundle data){
		if(data!=null){
			// A missing "zqinfo" yields "", which JSONObject rejects. The exception is printed and
			// the earlier values stay.
			String szJson=data.getString("zqinfo", "");
			try {
				JSONObject jsObj=new JSONObject(szJson);	
				mszZqdm=jsObj.optString("zqdm","");
				mszZqmc=jsObj.optString("zqname","");
				mszSetcode=jsObj.optString("domain","");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public View GetShowView(){
		return mlayout;
	}
	
	@Override
	public void onHqRefresh(){
		// The chart exists only after InitView, so an earlier refresh does nothing.
		if (mHqfst!=null)
			mHqfst.OnCtrlNotify(2, null);
	}

	@Override
	public void tdxActivity(){
		super.tdxActivity();
	}
	
	@Override
	public void ExitView(){
		super.ExitView();
	}
}
