/*
 * Registers the trading module with the app host so its screens can be opened by number or by
 * function name. initialize records the host and context, registers this object under
 * "tdxGGModule", and maps numeric view IDs to view classes in ViewManager. It then maps string
 * function names in FuncIdRegistry to some of those same IDs, so a name lookup opens the class
 * registered for that ID. requestWithCallback reads appCore, so initialize must run first. The
 * other DataService entry points return null.
 */
package com.syvitix.ggmodule;

import android.content.Context;

import com.syvitix.AndroidCore.AppHost;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.DataService;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.DialogView.GgJymmSrDialog;
import com.syvitix.JyViewV3.V2JwBgAndHgtWtView;
import com.syvitix.JyViewV3.V2JyGgWtView2;
import com.syvitix.JyViewV3.V2JyMgWtView2;
import com.syvitix.JyViewV3.V2JyTgWtView;
import com.syvitix.JyViewV4.V4JyGgOnenessWtView;
import com.syvitix.jyViewV2.V2JyGgXgmmView;
import com.syvitix.menu.FuncIdRegistry;

/**
 * 港股模块
 */

public class GgModule implements DataService {
    /**
     * Starts as the context passed to initialize and is replaced by the host activity when a
     * "CopyFileFinish" request arrives.
     */
    private Context mContext ;
    private AppHost appCore;

    public GgModule() {
    }

    @Override
    public void initialize(AppHost theAppCoreIn, Context context) {
        mContext = context;
        appCore = theAppCoreIn;
		
		  // The key under which AppManager can find this module.
		  AppManager.getInstance().registerModule("tdxGGModule",this);
		  
		  //港股交易密码输入弹窗
          ViewManager.registerView(806354944,GgJymmSrDialog.class);
          //港股委托
          ViewManager.registerView(1377107968,V2JyGgWtView2.class);
          // Each consecutive pair of IDs maps to one class, so either ID creates the same view
          // type.
          ViewManager.registerView(1377173504,V2JyGgWtView2.class);
          //B股及沪港通委托
          ViewManager.registerView(1377239040,V2JwBgAndHgtWtView.class);
          ViewManager.registerView(1377304576,V2JwBgAndHgtWtView.class);
          ViewManager.registerView(1377370112,V2JyMgWtView2.class);
          ViewManager.registerView(1377828864,V2JyMgWtView2.class);
          //港股修改密码
          ViewManager.registerView(1356857344,V2JyGgXgmmView.class);
          //港股买卖一键下单
          ViewManager.registerView(1378353152,V4JyGgOnenessWtView.class);
          ViewManager.registerView(1378418688,V4JyGgOnenessWtView.class);
          ViewManager.registerView(1378877440,V2JyTgWtView.class);
          ViewManager.registerView(1378942976,V2JyTgWtView.class);
          //注册功能编号
          FuncIdRegistry.putFuncId("TM_BGMR",1377239040);
          FuncIdRegistry.putFuncId("TM_BGMC",1377304576);
          FuncIdRegistry.putFuncId("TM_HGTMR",1377239040);
          FuncIdRegistry.putFuncId("TM_HGTMC",1377304576);
          FuncIdRegistry.putFuncId("TM_GGXGMM",1356857344);
          FuncIdRegistry.putFuncId("GGBUYONE",1378353152);
          FuncIdRegistry.putFuncId("GGSELLONE",1378418688);
          FuncIdRegistry.putFuncId("tgbuy",1378877440);
          FuncIdRegistry.putFuncId("tgsell",1378942976);
		  }

    @Override
    public void close(Context context)
    {
    }

	@Override
	public String query2(String tdxFuncNo, String tdxParamStr) {
		return null;
	}

	@Override
	public String requestWithCallback(String szkey, String szResult,
			MessageCallback obj) {
	    	String ret = null;

	        // A null key returns the "#NoProcess#" marker instead of null.
	        if(szkey == null) {
	            return "#NoProcess#";
	        }

	        // The key is compared case-insensitively. This dereferences appCore, which is set only
	        // in initialize.
	        if (szkey.equalsIgnoreCase("CopyFileFinish")) {
				if (appCore.getActivity() != null) {
					mContext = appCore.getActivity();
				}
				ret = "#NoProcess#";
            }

	        // Any key other than null or "CopyFileFinish" yields null.
	        return ret;
	}

	@Override
	public String executeWithCallback(String tdxFuncName,
			String tdxFuncParam, String tdxCallBack, String tdxPageID,
			ResultCallback l) {
        return null;
	}
	
	 @Override
	   public Object getHandle(){
		return null;
	 }
}
