/*
 * Drives a native list that subscribes to index data for one stock, and keeps a pixel height for
 * the host to lay it out with. By default the height is twenty rows scaled by the screen factor.
 * sendSubscribe packs eight values into one message 1, and requestClear sends message 2.
 */
package com.syvitix.hq2;

import android.content.Context;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

public class GgBkzsSubCtrl extends baseContrlView {
	private int topPadding = 0;
	private int mRowHeight = 0;
	private int rowCount = 20;
	private int totalHeight = 0;
	
	public GgBkzsSubCtrl(Context context) {
		super(context);
		topPadding = (int)(0 *AppManager.getInstance().getScaleX());
		mRowHeight = (int)(57*AppManager.getInstance().getScaleX());
		mszNativeCtrlClass = "CUMobileGgBkzsSub";
		// With a scale factor of 2.0, rows are 114 pixels and the height is 20 × 114 + 0 = 2280.
		totalHeight = rowCount *mRowHeight +topPadding;
	}
	
	public int getTotalHeight(){
		return totalHeight;
	}
	
	public void setTotalHeight(int nHeight){
		totalHeight = nHeight;
	}
	
	public void requestClear(){
		//请求清理
		OnCtrlNotify(2, null);
	}
	/**
	 * 订阅个股板块指数 请求
	 * @param strCode
	 * @param nSetCode
	 * @param strName
	 */
	public void sendSubscribe(String strCode,int nSetCode,String strName,int nReqNum,int nSortType,
			int nColType,String strPhbName,int nZoneNo){
		
		 tdxParam theParam = new tdxParam();
		 theParam.setTdxParam(0, 0, ""+nSetCode);
		 theParam.setTdxParam(1, 3, strCode);
		 theParam.setTdxParam(2, 3, strName);
		 theParam.setTdxParam(3, 0, ""+nReqNum);
		 theParam.setTdxParam(4, 0, ""+nSortType);
		 theParam.setTdxParam(5, 0, ""+nColType);
		 theParam.setTdxParam(6, 3, ""+strPhbName);
		 theParam.setTdxParam(7, 0, ""+nZoneNo);
		 OnCtrlNotify(1, theParam);
	}
}
