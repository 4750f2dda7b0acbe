/*
 * Shows an empty black full-screen layout and logs its creation and destruction through
 * MarketUtil.logError. On create it casts the application context to App and registers an
 * init-over listener whose callback does nothing.
 */
package com.syvitix.tdxMsgZx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.App;
import com.syvitix.tdxUtil.MarketUtil;

public class MsgHideActivity extends Activity { 
	public final static int HIDE_REQUESTCODE = 170;
	public final static String BACK_DATA = "Activity_BackData";
	protected App myApp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MarketUtil.logError("", "==MSG==onCreate==HIDE="+this);
		// The cast needs the app's Application class to be App, or it throws ClassCastException.
		myApp = (App) getApplicationContext(); 
	// 等待初始化结束 
		myApp.SetTdxAppInitOverListener(new App.InitOverListener() {
			@Override
			public void onInitOver() { 
			
			}
		});
		LinearLayout layout = new LinearLayout(this);
		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// 0xff000000 is opaque black, set on the root layout given to setContentView.
		layout.setBackgroundColor(0xff000000);
		setContentView(layout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,	Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		MarketUtil.logError("", "==MSG==onDestroy==HIDE="+this);
		super.onDestroy(); 
	}

}
