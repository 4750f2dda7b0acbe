/*
 * Builds a screen with a tab bar, an HqZxCtrl and a menu bar stacked vertically, and lets native
 * messages reshape the tabs. onNotify sets the tab count and tab labels from message params. It
 * also forwards one message to the HqZxCtrl under a different id. Another message becomes a
 * Handler message whose target depends on the layout mode. Every message is then passed to the
 * base class.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.MobileMenuBarView;
import com.syvitix.hq2.HqZxCtrl;
import com.syvitix.javaControl.SelectBarView;

public class UIHqZxView extends UIViewBase {
	private static final int UIHQZXVIEW_HQZX 	= 1; // 行情资讯控件
	private static final int UIHQZXVIEW_MENUBAR = 2; // 底部菜单栏
	private static final int UIHQZXVIEW_TAB 	= 3; // 资讯标签栏

	private SelectBarView mTabCtrl = null;
	private HqZxCtrl mMobileHqzx = null;

	public UIHqZxView(Context context) {
		super(context);
		mNativeClass = "CUIHqZxView";
		
		mPhoneTobBarTxt = "资讯";
		mPhoneTopbarType = 5;
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		mHandler = ahandler;

		LinearLayout layout = new LinearLayout(context); // 主layout
		layout.setOrientation(LinearLayout.VERTICAL); // 垂直
		SetShowView(layout);

		// Tab height scales with the screen, e.g. a scale of 1.5 gives 105 px.
		int nTabHeight = (int)(70*AppManager.getInstance().getScaleY());

		LinearLayout.LayoutParams Lp_Tab = new LinearLayout.LayoutParams(-1,
				nTabHeight);
		LinearLayout.LayoutParams LP_Hqzx = new LinearLayout.LayoutParams(-1,
				-1);
		// The menu bar is given zero height, so it takes no vertical space in this layout.
		LinearLayout.LayoutParams LP_MenuBar = new LinearLayout.LayoutParams(
				-1, 0);

		mTabCtrl = new SelectBarView(context, this);
		mTabCtrl.setId(UIHQZXVIEW_TAB);
		// Starts with two visible tabs until a native message sets another count.
		mTabCtrl.setVisibleCount(2);

		mMobileHqzx = new HqZxCtrl(context);
		mMobileHqzx.InitControl(mViewType + UIHQZXVIEW_HQZX, nNativeViewPtr,
				ahandler, context, this);
		mMobileHqzx.setId(UIHQZXVIEW_HQZX);
		mMobileHqzx.setLayoutParams(LP_Hqzx);

		MobileMenuBarView aCTRLMenuBar = new MobileMenuBarView(context);
		aCTRLMenuBar.InitControl(mViewType + UIHQZXVIEW_MENUBAR,
				nNativeViewPtr, ahandler, context, this);
		aCTRLMenuBar.setId(UIHQZXVIEW_MENUBAR);
		aCTRLMenuBar.setLayoutParams(LP_MenuBar);

		Lp_Tab.bottomMargin = 1;
		layout.addView(mTabCtrl.GetView(), Lp_Tab);
		// Added without params, so the control keeps the full-size params set on it above.
		layout.addView(mMobileHqzx);
		layout.addView(aCTRLMenuBar);
		return layout;
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
		// Posts a message to the handler; layout mode one and the other mode use different what
		// and arg2 values with the same arg1.
		case 268439553: {
			Message msg = new Message();
			if (AppManager.getInstance().isLayoutModeOne()) {
				msg.what = 1342177281;
				msg.arg1 = 537133056;
				msg.arg2 = 2;
			} else {
				msg.what = 1342177317;
				msg.arg1 = 537133056;
				msg.arg2 = 5;
			}
			mHandler.sendMessage(msg);
			break;
		}

		case 268488717: {
			if (param.getParamNum() != 2)
				break;
			if (param.getParamTypeByNo(0) != 0)
				break;
			// The first param is the new number of visible tabs.
			int nNum = Integer.parseInt(param.getParamByNo(0));
			mTabCtrl.setVisibleCount(nNum);
			break;
		}
		// Needs a numeric tab index (type 0) and a string label (type 3); e.g. params (1, text)
		// relabel tab 1.
		case 268488718: {

			if (param.getParamNum() != 2)
				break;
			if (param.getParamTypeByNo(0) != 0
					|| param.getParamTypeByNo(1) != 3)
				break;
			int nNo = Integer.parseInt(param.getParamByNo(0));
			String szTxt = param.getParamByNo(1);
			mTabCtrl.setItemText(szTxt, nNo);
			break;
		}

		// Relayed to the control with the same params, under the control's own message id.
		case 1342177341: {
			mMobileHqzx.OnCtrlNotify(268488719, param);
			break;
		}

		default:
			break;
		}
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
}
