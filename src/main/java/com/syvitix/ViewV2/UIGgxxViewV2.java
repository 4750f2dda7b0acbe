/*
 * Hosts one PzxxCtrl in a full-size vertical layout and feeds it a security's code, name and set
 * code. setBundleData stores those three values before the view is built. InitView creates the
 * control once and pushes the values into it. SendCallBackMsg replaces them later when a
 * "refreshview" message arrives. onNotify, onHqRefresh and SendCallBackMsg all use the control
 * InitView creates, so InitView must run before them.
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
import com.syvitix.hq2.PzxxCtrl;

import org.json.JSONException;
import org.json.JSONObject;

public class UIGgxxViewV2  extends UIViewBase {
	private LinearLayout mlayout = null;
	private PzxxCtrl mHqGg = null;
	/**
	 * Code, name and set code go into param slots 0, 1 and 2. The set code starts as "0" but
	 * becomes "" when a source JSON has no "domain" key.
	 */
	private String mszZqdm="";  
	private String mszZqmc="";
	private String mszSetcode="0"; 

	public UIGgxxViewV2(Context context) {
		super(context);
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		// A second call returns the layout already built, so the control is not created or queried
		// twice.
		if (mlayout != null) {
			return mlayout;
		}

		mHandler = ahandler;
		mlayout = new LinearLayout(context);
		mlayout.setOrientation(LinearLayout.VERTICAL);
		mlayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
		SetShowView(mlayout);
		LinearLayout.LayoutParams LP_Ggxx;
		LP_Ggxx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		mHqGg = new PzxxCtrl(context);
		// The control's type is this view's type offset by 0xa0.
		mHqGg.InitControl(mViewType + 0xa0, nNativeViewPtr, ahandler, context,
				this);
		mHqGg.sendQuery();

		mHqGg.showModeTwo();

		tdxParam param = new tdxParam(); // 用于填充证券信息;

		param.setTdxParam(0, 3, mszZqdm); // 证券代码
		param.setTdxParam(1, 3, mszZqmc); // 证券名称；
		param.setTdxParam(2, 0, mszSetcode); // 代码集合;
		mHqGg.OnCtrlNotify(268488757, param);
		mlayout.addView(mHqGg, LP_Ggxx);

		return mlayout;

	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
		case 0x0002:
			mHqGg.showModeTwo();
			break;
		default:
			break;
		} 
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	@Override
	public int SendCallBackMsg(JSONObject pUiMsg) {
		// Null input returns -1. Any other message returns 1, whether or not it was "refreshview".
		if (pUiMsg == null) {
			return -1;
		}
		String szMsgType = pUiMsg.optString("MSGTYPE");
		if (szMsgType.equalsIgnoreCase("refreshview")) {
			mszZqdm = pUiMsg.optString("zqdm", "");
			mszZqmc = pUiMsg.optString("zqname", "");
			mszSetcode = pUiMsg.optString("domain", "");

			tdxParam param = new tdxParam(); // 用于填充证券信息;
			param.setTdxParam(0, 3, mszZqdm); // 证券代码
			param.setTdxParam(1, 3, mszZqmc); // 证券名称；
			param.setTdxParam(2, 0, mszSetcode); // 代码集合;
			mHqGg.OnCtrlNotify(268488757, param);
			
			// Once the new security info is set, notice 1 is sent with no param.
			mHqGg.OnCtrlNotify(1, null);
		}
		return 1;
	}

	@Override
	public void onHqRefresh() {
		if (mHqGg != null) {
			// Refresh is forwarded as notice 2, and only after InitView has created the control.
			mHqGg.OnCtrlNotify(2, null);
		}
	}

	@Override
	public View GetShowView() {
		return mlayout;
	}

	@Override
	public void setBundleData(Bundle data) {
		if (data != null) {
			String szJson = data.getString("zqinfo", "");
			JSONObject jsObj = null;
			try {
				// A missing "zqinfo" key yields "", which org.json cannot parse, so the exception
				// path leaves all three fields unchanged.
				jsObj = new JSONObject(szJson);
				mszZqdm = jsObj.optString("zqdm", "");
				mszZqmc = jsObj.optString("zqname", "");
				mszSetcode = jsObj.optString("domain", "");	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}



	@Override
	public void tdxActivity() {
		super.tdxActivity();
	}

	@Override
	public void ExitView() {
		super.ExitView();		
	}
}
