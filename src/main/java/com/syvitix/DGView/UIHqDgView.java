/*
 * Shows a sortable, paged list of securities in a DgColumnView and passes paging requests and row
 * clicks between that list and native code or the OEM listener. setBundleData fills the domain,
 * name, target, column type and sort settings from the bundle, and the menu configuration can then
 * override them. InitView reads those fields, so they only take effect if set before it runs; it
 * builds the list, sets its sort state, and sends a setup message carrying them. onNotify then
 * feeds column info, data pages and the total row count back into the list.
 */
package com.syvitix.DGView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.tdxUtil.NumberParser;
import com.syvitix.zxgListView.ZxgStockInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIHqDgView extends UIViewBase{
	
	/**
	 * Message numbers: 2, 4 and 5 are handled in onNotify, while 3 is sent outward by
	 * onRangeRequested.
	 */
	public final  static int  JAMSG_SETDOMAININFO 		= 1;
	public final  static int  JAMSG_SETCOLINFO 		= 2;		//设定列信息	
	public final  static int  JAMSG_SETREQDATA 		= 3;		//请求数据,	参数0,数据开始位置	参数1,数据数量
	public final  static int  JAMSG_SETRECDATA 		= 4;		//设置数据
	public final  static int  JAMSG_SETTOTALNUM 		= 5;		//数据总长度
	
	protected DgColumnView mDgView;		//列表控件
	
	private boolean mBFromWebMenu = false;		//是否是从web端入口进来
	
	private String mStrName = "";
	private String mSubcode = "";
	private String mszDomain = "";
	private int mTarget = 0;
	private int mSortColId = 0; 	//排序列
	private String mStrColType = "";	//排序列类型
	/**
	 * Null or empty means no sort direction was given; setBundleData turns "2" into "-1".
	 */
	private String szSortType = "";		//排序方式
	/**
	 * Built in InitView from the domain, column type, sort column and then either the sort
	 * direction or the subcode.
	 */
	private String mstrPageFlag = "";		//界面定位标识
	private String mstrSetCode = "";
	
	public UIHqDgView(Context context) {
		super(context);
		mNativeClass = "CUIHqDgView";
		
		mPhoneTobBarTxt = "";
		mPhoneTopbarType = 3;
		
		if (MenuConfigManager.getInstance() != null) {
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("HQPM");
		}
		
		mbUseZdyTitle = true;	//标题使用本地配置标题
		

	}

	@Override
	public View InitView(Handler pMsg, Context pContext) {
		super.InitView(pMsg, pContext);
		
		//---------------------------
		//创建列表控件
		mDgView = new DgColumnView(pContext);
		mDgView.setRequestListener(new DgColumnView.PageRequestListener() {
			
			@Override
			public void onRangeRequested(int nReqNo, int nReqNum, int nColType, int nSortType) {
				final UIHqDgView theView = UIHqDgView.this;
				
				tdxParam theParam = new tdxParam();
				theParam.setTdxParam(0, 0, "" + nReqNo);
				theParam.setTdxParam(1, 0, "" + nReqNum);
				theParam.setTdxParam(2, 0, "" + nColType);
				theParam.setTdxParam(3, 0, "" + nSortType);
				theView.OnViewNotify(JAMSG_SETREQDATA, theParam);
			}
			
			//行点击
			@Override
			public void onRowClicked(SparseArray<ZxgStockInfo> theHqggInfoList,
					int nStartNo, int nRecNum, int nClickPos) {
				// Without an OEM listener the click is dropped and no message is built.
				if (UIHqDgView.this.mOemListener != null) {
					
					int nRealIndex = 0;
					int nSelectedIndex = 0;
					try {
						//---------------------------
						//组装回调消息
						JsonMessage theMsgCallBack = new JsonMessage("GGVIEW");
						//----------------------------
						//增加返回值列表
						
						JSONArray theJsonCodeInfo = new JSONArray();
						for (int i = nStartNo; i < (nStartNo + nRecNum); i++) {
							ZxgStockInfo theHqggInfo = theHqggInfoList.get(i);
							if (theHqggInfo == null) continue;
							
							if (i == nClickPos) {
								nSelectedIndex = nRealIndex;
							}
							nRealIndex++;
							
							JSONObject theJson = new JSONObject();
							theJson.put("zqdm", theHqggInfo.code);
							theJson.put("ZQNAME", theHqggInfo.name);
							theJson.put("setcode", theHqggInfo.setCode);
							theJson.put("target", 0);
							
							//--------------------------
							//添加到最后代码信息列表中
							theJsonCodeInfo.put(theJson);
						}
						//分别为,代码列表、选中位置
						theMsgCallBack.addArrayParam(theJsonCodeInfo);
						theMsgCallBack.addIntParam(nSelectedIndex);
						
						//--------------------------
						//回调
						UIHqDgView.this.mOemListener.handleOemMessage(theMsgCallBack.getJson());
					} catch (JSONException e) {
					}
				}
			}
		});
		// This branch ignores the domain, name and sort column from the bundle and sends fixed
		// values with sort column 14.
		if (mViewType == 0x2f190000)
		{
			//次新股界面id
			mstrPageFlag = "11006_14_";
			
			tdxParam theOtherParam = new tdxParam();
			theOtherParam.setTdxParam(0, 0, "" + 11006);
			theOtherParam.setTdxParam(1, 3, "次新股");
			theOtherParam.setTdxParam(2, 0, "" + 0);
			theOtherParam.setTdxParam(3, 3, "AB");
			// Integer.parseInt throws NumberFormatException if szSortType is not numeric.
			if (szSortType == null || szSortType.isEmpty())
			{
				//未指定排序方式时按-1排序
				theOtherParam.setTdxParam(4, 0, "" + -1);
				mstrPageFlag += "-1";
				mDgView.setSortType(-1);
			}
			else
			{
				theOtherParam.setTdxParam(4, 0, "" + 1);
				mstrPageFlag += "1";
				mDgView.setSortType(Integer.parseInt(szSortType));
			}
			
			theOtherParam.setTdxParam(5, 0, "" + 14);
			mDgView.setSortColumn(14);
			
			OnViewNotify(0x1000d025, theOtherParam);
		}
		else
		{
			//一般列表的界面id
			mstrPageFlag = mszDomain + "_" + mStrColType + "_" + mSortColId + "_";
			
			tdxParam theOtherParam = new tdxParam();
			theOtherParam.setTdxParam(0, 3, "" + mszDomain);
			theOtherParam.setTdxParam(1, 3, mStrName);
			theOtherParam.setTdxParam(2, 0, "" + mTarget);
			theOtherParam.setTdxParam(3, 3, mStrColType);
			if (szSortType == null || szSortType.isEmpty())
			{
				// The general list defaults to sort type 1, unlike the -1 default in the branch
				// above.
				theOtherParam.setTdxParam(4, 0, "" + 1);
				mDgView.setSortType(1);
			}
			else
			{
				theOtherParam.setTdxParam(4, 0, szSortType);
				mDgView.setSortType(Integer.parseInt(szSortType));
			}
			theOtherParam.setTdxParam(5, 0, "" + mSortColId);
			mDgView.setSortColumn(mSortColId);
			// A null subcode is sent as an empty string and adds nothing to the page flag.
			if (mSubcode == null)
			{
				//子标识
				theOtherParam.setTdxParam(6, 3, "");
			}
			else
			{
				theOtherParam.setTdxParam(6, 3, mSubcode);
				
				mstrPageFlag += mSubcode;
			}
			
			theOtherParam.setTdxParam(7, 3, mstrSetCode);
			
			OnViewNotify(0x1000d025, theOtherParam);
		}
		
		
		View theView = mDgView.GetShowView();
		SetShowView(theView);
		return theView;
	}
	
	@Override
	public int onNotify(int iMessage, tdxParam theParam, int nPtr) {
		// Every message, handled or not, is passed on to super.onNotify. Cases 4 and 5 use mDgView
		// without a null check, so they rely on InitView having created it.
		String strColInfo = "";
		int nReqNo = 0;
		int nTotalNum = 0;
		String strData = "";
		
		//---------------------------
		//处理消息
		switch (iMessage) {
		case JAMSG_SETCOLINFO:	//设定列信息	
			//---------------------------
			//得到列信息
			strColInfo = theParam.getParamByNo(1);
			if (mDgView != null){
				//---------------------------
				//解析列信息，并初始化列
				mDgView.setColumnInfoJson(strColInfo);
				// initView runs after the column JSON is set, because the columns are built from
				// it.
				mDgView.initView();
			}
			break;
		case JAMSG_SETRECDATA:	//设置数据
			nReqNo = Integer.parseInt(theParam.getParamByNo(0));
			strData = theParam.getParamByNo(1);
			
			//将数据转交给列表控件处理
			mDgView.onDataReceived(nReqNo, strData);
			break;
		case JAMSG_SETTOTALNUM:	//返回数据总数量
			//---------------------------
			//得到数据总数量
			nTotalNum = Integer.parseInt(theParam.getParamByNo(0));
			mDgView.setTotalRowCount(nTotalNum);
			break;
		}
		
		return super.onNotify(iMessage, theParam, nPtr);
	}	
	
	@Override
	public void setBundleData(Bundle theData) {
		
		super.setBundleData(theData);
		
		if (theData != null)
		{
			//---------------------------
			//从webview中得到参数设置
			mBFromWebMenu = true;
			// Bundle.getInt returns 0 when "domain" holds a string, and getString returns null
			// when it holds an int. An int 12 therefore becomes "12", while a non-empty string is
			// kept as is.
			int nDoamin;
			if (theData.containsKey("domain"))
			{
				nDoamin = theData.getInt("domain");
				String szDomain = theData.getString("domain");
				if (szDomain == null || szDomain.isEmpty())
				{
					mszDomain = "" + nDoamin;
				}
				else
				{
					try
					{
						mszDomain = szDomain;
					}
					catch (Exception e)
					{
						mszDomain = "" + nDoamin;
					}
				}
			}
			mStrName = theData.getString("name");
			mTarget = theData.getInt("target");
			mStrColType = theData.getString("coltype");
			// Falls back to the "ColName" key when "coltype" is absent.
			if (mStrColType == null)
			{
				mStrColType = theData.getString("ColName");
			}
			
			szSortType = theData.getString("sorttype");	//排序方式
			if(szSortType != null && szSortType.equals("2"))
				szSortType = "-1";
			
			// -1 when the bundle has no "sortcolid".
			mSortColId = theData.getInt("sortcolid", -1);
			mSubcode = theData.getString("subcode");
			
			mstrSetCode = theData.getString("setcode");
			if(mstrSetCode == null)
				mstrSetCode = "";
			
			//---------------------------
			//组装标题信息
			mPhoneTobBarTxt = mStrName;
			// Uses "zqname" as the title when "name" is missing or empty.
			if(mPhoneTobBarTxt == null || mPhoneTobBarTxt.isEmpty())
				mPhoneTobBarTxt = theData.getString("zqname");
		}
		
		//---------------------------
		//是否获取到菜单配置信息
		if (mTdxBaseItemInfo != null && mTdxBaseItemInfo.runParam != null && !mTdxBaseItemInfo.runParam.isEmpty()) {
			String strDomain = mTdxBaseItemInfo.getRunParam("Domain");
			String strHostType = mTdxBaseItemInfo.getRunParam("HostType");
			String strSortColID = mTdxBaseItemInfo.getRunParam("SortColID");
			String strSortType = mTdxBaseItemInfo.getRunParam("SortType");
			
			if (!strDomain.isEmpty() && !strHostType.isEmpty() && !strSortColID.isEmpty() && !strSortType.isEmpty()) {
				mszDomain = NumberParser.parseInt(strDomain) + "";
				mTarget = NumberParser.parseInt(strHostType);
				mStrColType = strSortType;	//ColType
				mSortColId = NumberParser.parseInt(strSortColID);
				
				mSubcode = mTdxBaseItemInfo.getRunParam("SubCode");
				
				mStrName = mTdxBaseItemInfo.title;
				mPhoneTobBarTxt = mStrName;
			}
		}
	}
	
	@Override
	protected String GetCientOperaInfoParam() {
		String strCientOperaInfo = "";
		JSONObject theJsonObject = new JSONObject();
		try
		{
			theJsonObject.put("domain", mszDomain);
			theJsonObject.put("name", mPhoneTobBarTxt);
			theJsonObject.put("target", mTarget);
			theJsonObject.put("coltype", mStrColType);
			theJsonObject.put("sorttype", szSortType);
			theJsonObject.put("sortcolid", mSortColId);
			theJsonObject.put("subcode", mSubcode);
			theJsonObject.put("setcode", mstrSetCode);
			
			strCientOperaInfo = theJsonObject.toString();
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return strCientOperaInfo;
	}
	
	
}
