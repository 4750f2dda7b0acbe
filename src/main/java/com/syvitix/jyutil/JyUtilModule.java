/*
 * Plugs a set of transaction views into the host app. When the host calls initialize, the module
 * registers itself with AppManager under a string key, binds numeric view IDs to view classes
 * through ViewManager, and maps menu keys to those same IDs in FuncIdRegistry, so a menu key
 * resolves to a view class. Of the other DataService calls, only requestWithCallback reacts to
 * anything; the rest return null or do nothing.
 */
package com.syvitix.jyutil;

import android.content.Context;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.DataService;
import com.syvitix.AndroidCore.AppHost;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.JyViewV3.V2JyDepositWithdrawView;
import com.syvitix.jyView.UIJyYzzzScrollView;
import com.syvitix.jyViewV2.V2JyXgZjmmView;
import com.syvitix.jyViewV2.V2JyYhZZqView;
import com.syvitix.jyViewV2.V2JyYhyeView;
import com.syvitix.jyViewV2.V2JyZJDBView;
import com.syvitix.jyViewV2.V2JyZjgjView;
import com.syvitix.jyViewV2.V2JyZqZYhView;
import com.syvitix.jyViewV2.YzzzNew.V2JyYzzzChildView;
import com.syvitix.jyViewV2.YzzzNew.V2JyYzzzNewScrollView;
import com.syvitix.menu.FuncIdRegistry;

public class JyUtilModule implements DataService{
	/**
	 * Starts as the context passed to initialize and is replaced by the host's activity when a
	 * CopyFileFinish request arrives.
	 */
	private Context mContext = null;
	private AppHost mAppHost = null;
	@Override
	public void initialize(AppHost theAppCoreIn, Context context) {
		mContext = context;
		mAppHost = theAppCoreIn;
		// This key is the name under which AppManager knows this module.
		AppManager.getInstance().registerModule("tdxJyUtilModule",this);   

		// Several IDs share one class: V2JyYhyeView, UIJyYzzzScrollView and V2JyZJDBView are each
		// registered under two IDs.
		ViewManager.registerView(1396834304, V2JyYhyeView.class);//TM_DYHYE
		ViewManager.registerView(1342636032, V2JyYhZZqView.class);//两维银证转期
		ViewManager.registerView(1342701568, V2JyZqZYhView.class);//两维证期转银
		ViewManager.registerView(1342767104, V2JyYhyeView.class);//TM_YHYE  两维银行余额查询
		
		ViewManager.registerView(1376387072, V2JyYzzzNewScrollView.class);//TM_DYHYZZZ2 一维银证转帐页面
		ViewManager.registerView(1397293056, V2JyYzzzChildView.class);//银证转帐子页面
		ViewManager.registerView(1396899840, UIJyYzzzScrollView.class);//TM_DYHYZZZ
		ViewManager.registerView(1363148800, UIJyYzzzScrollView.class);//TM_YZZZ
		ViewManager.registerView(1343881216,V2JyZJDBView.class);   //TM_ZJDB
		ViewManager.registerView(1343946752,V2JyZjgjView.class);   //TM_ZJGJ
		ViewManager.registerView(1396244480,V2JyZJDBView.class);
		ViewManager.registerView(1396768768,V2JyDepositWithdrawView.class);   //TM_GGZJCQ
		ViewManager.registerView(1362100224,V2JyXgZjmmView.class);//修改资金密码
		//注册菜单ID和功能ID
		FuncIdRegistry.putFuncId("TM_XGZJMM",1362100224);//修改资金密码
		FuncIdRegistry.putFuncId("TM_DYHYE", 1396834304);
		// TM_Y2ZZZ and TM_YZZZ map to the same ID, so both menu keys open UIJyYzzzScrollView.
		FuncIdRegistry.putFuncId("TM_Y2ZZZ", 1363148800);
		FuncIdRegistry.putFuncId("TM_YHYE", 1342767104);//两维银行余额对应
		FuncIdRegistry.putFuncId("TM_YZZZ", 1363148800);
		FuncIdRegistry.putFuncId("TM_DYHYZZZ", 1396899840);
		FuncIdRegistry.putFuncId("TM_DYHYZZZ2", 1376387072);// 一维银证转帐页面
		FuncIdRegistry.putFuncId("TM_ZJGJ", 1343946752);
		FuncIdRegistry.putFuncId("TM_ZJDB", 1343881216);
		FuncIdRegistry.putFuncId("TM_GGZJCQ", 1396768768);
		
	} 
	
	@Override
	public void close(Context context) {
		
	}

	@Override
	public String query2(String szkey, String szParam) {
		return null;
	}
	
	@Override
	public String requestWithCallback(String szkey, String szParam,
			DataService.MessageCallback lmsg) {
		// Returns "#NoProcess#" for a null key or CopyFileFinish, and null for every other key.
		String szret=null;
		if (szkey == null) {
			szret="#NoProcess#";
		}
		else if (szkey.equalsIgnoreCase("CopyFileFinish")) {
			// The context is swapped only when the host has an activity; otherwise the one from
			// initialize is kept.
			if(null != mAppHost.getActivity())
			{
				mContext = mAppHost.getActivity();
			}
			szret="#NoProcess#";
		}
		
		return szret;
	}

	@Override
	public String executeWithCallback(String tdxFuncName, String tdxFuncParam,
			String tdxCallBack, String tdxPageID, DataService.ResultCallback l) {
		return null;
	}

	@Override
	public Object getHandle() {
		return null;
	}
}
