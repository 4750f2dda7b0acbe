/*
 * Shows the welcome background for three seconds. If the bundle held a valid numeric qsid, it then
 * sets that as the current qsid, asks the modules to quit trading, reloads the menu config and
 * installs a new bottom bar. In either case it then clicks the bottom bar's button for the first
 * menu item.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UIPhoneBottomBarV3;

/**
 * Splash shown while switching to the qsid given in the bundle. The frame layout stays paused
 * (touches on the main view are swallowed) from construction until ExitView.
 */
public class UIResetQsIDView extends UIViewBase {
	private LinearLayout mLayout;
	/**
	 * Stays 999 unless the bundle's qsid parses; mbCorrect marks a successful parse and decides
	 * whether the switch happens.
	 */
	private int mNewQsId = 999;
	private boolean mbCorrect = false;

	public UIResetQsIDView(Context context) {
		super(context);
		AppManager.getInstance().getLayoutManager().pauseLayout();
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);

		mHandler = ahandler;
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(mLayout);

		mLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable(
				"welcome"));

		// The task runs on the handler's thread after a 3000 ms delay.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mbCorrect) {
					AppManager.getInstance().setCurQsId(mNewQsId);
					AppManager.getInstance().requestFromModules("QuitTrade",
							"", this);

					MenuConfigManager.getInstance().reload();
					UIPhoneBottomBarV3 theBottomBar = new UIPhoneBottomBarV3(mContext);
					View theView = theBottomBar.InitView(mHandler, mContext);
					AppManager.getInstance().getViewManager().setBottomBar(theBottomBar);
					AppManager.getInstance().getLayoutManager().setBottomBarView(theView);
				}
				// Reached with or without a valid qsid; after a switch, this is the newly
				// installed bar.
				UIBottomBar theBottomBar = AppManager.getInstance().getViewManager().getBottomBar();
				MenuItem theFirstItemInfo = MenuConfigManager.getInstance().getFirstItemInfo();
				((UIPhoneBottomBarV3)theBottomBar).onClickImgBtn(theFirstItemInfo.id, true);
			}

		}, 3000);// 设置超多长时间才执行
		return mLayout;
	}

	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		if (data != null && data.containsKey("qsid")) {
			String szQsid = data.getString("qsid");
			// An empty or non-numeric qsid leaves mbCorrect false, so the delayed task only
			// reselects the first item.
			if (szQsid != null && !szQsid.isEmpty()) {
				try {
					mNewQsId = Integer.parseInt(szQsid);
					mbCorrect = true;
				} catch (Exception e) {

				}

			}
		}
	}

	@Override
	public void ExitView() {
		super.ExitView();
		// Pairs with pauseLayout in the constructor.
		AppManager.getInstance().getLayoutManager().resumeLayout();
	}
}
