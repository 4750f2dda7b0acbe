/*
 * Builds a monitor screen that stacks a title strip, a BuySellView of up/down counts and a
 * MonitorControl vertically. Both controls share the native view pointer and are bound to the same
 * fixed security with set code 1. Count updates arrive in onNotify as message 268488765 and are
 * parsed from JSON into the BuySellView. On each tdxActivity call, the monitor is asked to refresh
 * its flags.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.View.BuySellView;
import com.syvitix.View.MonitorControl;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class UIHqZljkViewV2 extends UIViewBase {
	private tdxZdyTextView mTitleText = null;
	private MonitorControl mZljkView = null;
	private BuySellView mZdInfoView = null;

	public UIHqZljkViewV2(Context context) {
		super(context);
		mPhoneTobBarTxt = "主力监控";
		mPhoneTopbarType = 23;
		mbUseZdyTitle = true;
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(ThemeManager.getInstance().getLevel2Color("BackColor"));
		SetShowView(layout);

		RelativeLayout.LayoutParams lp_top = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				AppManager.getInstance().toScaledPixel(32.0F));
		lp_top.setMargins(0, 1, 0, 0);
		mTitleText = new tdxZdyTextView(mContext);
		mTitleText.setPaddingSymmetric(AppManager.getInstance().toScaledPixel(10.0F), 0);
		mTitleText.setBackgroundColor(ThemeManager.getInstance().getDpjlColor("TitleBackColor"));
		mTitleText.setTextColor(ThemeManager.getInstance().getDpjlColor("TitleTxtColor"));
		mTitleText.setText("涨跌家数");
		mTitleText.setTextSize(AppManager.getInstance().scaleFontSize43(32.0F));
		mTitleText.setTextAlign(257);

		mZdInfoView = new BuySellView(context);
		mZdInfoView.InitControl(1, nNativeViewPtr, ahandler, context, this);
		// Both controls get the same fixed code "880005" under set code 1, so this screen does not
		// depend on bundle data.
		mZdInfoView.SetZqInfo(1, "880005", "涨跌家数");

		mZljkView = new MonitorControl(context);
		mZljkView.InitControl(2, nNativeViewPtr, ahandler, context, this);
		mZljkView.SetZqInfo(1, "880005", "涨跌家数");


		LinearLayout.LayoutParams lp_zd = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int)(AppManager.getInstance().GetHeight()*0.25));

		LinearLayout.LayoutParams lp_zljk = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
		
		layout.addView(mTitleText, lp_top);
		layout.addView(mZdInfoView, lp_zd);
		layout.addView(mZljkView.GetAddView(), lp_zljk);

		return layout;
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
		case 268488765: {
			SetHqInfo(param);
		}
		break;
		default:
			break;

		}
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	private void SetHqInfo(tdxParam param) {
		// The counts come as JSON in slot 1 under keys N, M and A; a missing key counts as 0.
		String szJsonParam = param.getParamByNo(1);
		JSONObject jsObj = null;
		try {
			jsObj = new JSONObject(szJsonParam);

			int nNow = jsObj.optInt("N", 0);
			int nMax = jsObj.optInt("M", 0);
			int nAverage = jsObj.optInt("A", 0);

			if(mZdInfoView != null){
				// The arguments go in the order now, average, max, not in the read order N, M, A.
				mZdInfoView.setCounts(nNow, nAverage, nMax);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
	}

	@Override
	public void tdxActivity() {
		super.tdxActivity();
		if(mZljkView != null){
			// This is skipped if InitView has not yet created the monitor.
			mZljkView.refreshFlags();
		}
	}

	@Override
	public void ExitView() {
		super.ExitView();
	}
}
