/*
 * Feeds a native info bar with one current stock and its prices. updateCopperStock records the
 * stock and announces it. updateCopperPrices then passes now and close prices for that stock only,
 * so it must be called after updateCopperStock.
 */
package com.syvitix.hq2;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

public class CopperInfoBarCtrl extends baseContrlView {
	private String copperCode = "";
    private int setCode=0;

	public CopperInfoBarCtrl(Context context) {
		super(context);
		mszNativeCtrlClass = "CUMobileAHInfoBar";
	}

	public void  updateCopperStock (String szCopperStkCode,int nSetCode){
		if(szCopperStkCode == null || szCopperStkCode.isEmpty()){
			return;
		}

		// Message 1 goes out only when the code or the set code changes; repeating the same pair
		// sends nothing.
		if(copperCode.equals(szCopperStkCode)==false || setCode!=nSetCode){
			this.copperCode = szCopperStkCode;
			this.setCode = nSetCode;
			tdxParam theParam = new tdxParam();
			theParam.setTdxParam(0, 0, ""+setCode);
			theParam.setTdxParam(1, 3, copperCode);
			OnCtrlNotify(1, theParam);
		}
	}

	public void updateCopperPrices (String szCopperStkCode,int nSetCode,String szNow,String szClose){
		if(szCopperStkCode == null || szCopperStkCode.isEmpty()){
			return;
		}
		// Prices for any other stock are dropped; for example, after updateCopperStock("A", 1), a
		// call for "A" with set code 2 returns here.
		if(szCopperStkCode.equals(copperCode) == false || nSetCode != setCode)
		{
			return;
		}
		String szNow_ = (szNow==null?"":szNow);
		String szClose_ = (szClose==null?"":szClose);
		tdxParam theParam = new tdxParam();
		theParam.setTdxParam(0, 0, ""+setCode);
		theParam.setTdxParam(1, 3, copperCode);
		theParam.setTdxParam(2, 3, szNow_);
		theParam.setTdxParam(3, 3, szClose_);
		OnCtrlNotify(2, theParam);
	}
}
