/*
 * Offers two binding choices as tappable rows: one for users who already have an account and log
 * in to bind, one for users who register to bind. Both rows copy mAType, which setBundleData reads
 * from the incoming bundle, into the static UNBIND_ATYPE and then go back. The register row also
 * posts a message through mHandler carrying a bundle with the same atype. The constructor resets
 * UNBIND_ATYPE to 0 for every new instance.
 */
package com.syvitix.yht;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControlV2.TextNoteItemView;
import com.syvitix.javaControlV2.TextNoteItemView.OnArrowClickListener;

public class UISfUnbindView extends UIViewBase {
	private LinearLayout mLayout = null;
	private int mOpenViewId = 0;
	private int mAType = 0;
	/**
	 * Static, so its value outlives this view after ExitByGoBack. It stays 0 unless one of the
	 * rows is tapped.
	 */
	public static int UNBIND_ATYPE = 0;
	public UISfUnbindView(Context context) {
		super(context);
		mTopBarClass    = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTobBarTxt = "绑定";
		mPhoneTopbarType = 23;
		UNBIND_ATYPE = 0;
	}

	@Override
	public View InitView(Handler h, Context c) {
		super.InitView(h, c);
		// Multiplying by 0 always gives 0, so both rows span the full width.
		int nHMargin = (int)(0 * AppManager.getInstance().getScaleX());
		mLayout = new LinearLayout(c);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(mLayout);
		
		android.widget.LinearLayout.LayoutParams LP_Firstchildlayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				AppManager.getInstance().getCtrlHeight()*1);
		// Only the first row gets the larger top gap; the 1-unit margins leave a thin strip of the
		// background between rows.
		LP_Firstchildlayout.setMargins(nHMargin, (int)(30*AppManager.getInstance().getScaleY()), 
		nHMargin, (int) (1*AppManager.getInstance().getScaleY()));
		android.widget.LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				AppManager.getInstance().getCtrlHeight()*1);
		LP_childlayout.setMargins(nHMargin, (int) (1*AppManager.getInstance().getScaleY()), 
				nHMargin, (int) (1*AppManager.getInstance().getScaleY()));
		
		TextNoteItemView yzhIndicate = new TextNoteItemView(c,this);
		yzhIndicate.setTitleText("有一户通账号");
		yzhIndicate.setSmText("登陆绑定");
		yzhIndicate.setOnArrowClickListener(new OnArrowClickListener() {
			
			@Override
			public void onArrowClick(View view) {
				// The account type is recorded before going back.
				UNBIND_ATYPE = mAType;
				ExitByGoBack();
			}
		});
		
		mLayout.addView(yzhIndicate.GetShowView(), LP_Firstchildlayout);
		
		TextNoteItemView wzhIndicate = new TextNoteItemView(c,this);
		wzhIndicate.setTitleText("无一户通账号");
		wzhIndicate.setSmText("注册绑定");
		wzhIndicate.setOnArrowClickListener(new OnArrowClickListener() {
			
			@Override
			public void onArrowClick(View view) {
				UNBIND_ATYPE = mAType;
				ExitByGoBack();
				
				//注册
				Bundle data = new Bundle();
				data.putBoolean("SlidingMenuToggle", false);
				data.putInt("atype", mAType);
				Message m = new Message();
				m.what =  1342177281;
				m.arg1 = 1661206528;
				m.arg2 = 2;
				m.setData(data);
				mHandler.sendMessage(m);
			}
		});
		mLayout.addView(wzhIndicate.GetShowView(), LP_childlayout);
		mLayout.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor"));
		return mLayout;
	}

	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		// A null or empty bundle keeps mOpenViewId and mAType at 0, and missing keys also default
		// to 0.
		if (data == null || data.isEmpty() == true) {
			return;
		}
		mOpenViewId = data.getInt("key_openviewid",0);
		mAType = data.getInt("atype",0);
	}
	
	@Override
	public void ExitView() {
		super.ExitView();
	}
}
