/*
 * Builds an abnormal-movement radar screen with an AbnormalRadarView stacked above a
 * MovementListCtrl. The radar loads its data as soon as it is created. The movement list is bound
 * to one fixed security. On each tdxActivity call, the radar is asked to check for flag changes.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.View.AbnormalRadarView;
import com.syvitix.View.MovementListCtrl;

public class UIHqZljkViewZSV2 extends UIViewBase {
	private AbnormalRadarView mZljkView = null;

	public UIHqZljkViewZSV2(Context context) {
		super(context);
		mPhoneTobBarTxt = "异动雷达";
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

		mZljkView = new AbnormalRadarView(context);
		mZljkView.InitControl(2, nNativeViewPtr, ahandler, context, this);
		// Data is requested right after InitControl, so the radar fills without waiting for a
		// later call.
		mZljkView.reloadData();

		MovementListCtrl hqggYd = new MovementListCtrl(context);
		hqggYd.InitControl(3, nNativeViewPtr, ahandler, context, this);
		// The list is tied to a hard-coded security under set code 1, not to bundle data, which
		// this class does not read.
		hqggYd.SetZqInfo(1, "603238", "诺邦股份");

        ScrollView scllView = new ScrollView(context);
		// The ScrollView lets the list scroll within whatever height remains below the radar.
		scllView.addView(hqggYd.GetAddView());	//外面包一层ScrollView
		
		LinearLayout.LayoutParams lp_zljk = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
				(int)(AppManager.getInstance().GetHeight() * 0.75));

        LinearLayout.LayoutParams lp_ggyd = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		
		layout.addView(mZljkView.GetAddView(), lp_zljk);
        layout.addView(scllView, lp_ggyd);

		return layout;
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
	}

	@Override
	public void tdxActivity() {
		super.tdxActivity();
		if(mZljkView != null){
			// This is skipped if InitView has not yet created the radar.
			mZljkView.checkFlagChanges();
		}
	}

	@Override
	public void ExitView() {
		super.ExitView();
	}
}
