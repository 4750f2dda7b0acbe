/*
 * Shows an options quote grid for one underlying and drives its requests in the order months, then
 * strike prices, then quotes. InitView builds a StockGridView and either asks for the month list
 * or, when bundle data already holds a month, asks directly for strike prices and rebuilds the
 * month list from the bundled JSON. onNotify handles the replies: a month list triggers a
 * strike-price request for the month at mMonthNo, strike prices and quote data go to the grid, and
 * a topbar button message opens a month picker. Grid events and month lists are forwarded as JSON
 * to mOemListener when one is set, and onCallBackMsgNotify lets that side pick a month or a new
 * underlying.
 */
package com.syvitix.qqhq;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.menu.MenuConfigManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIGgqqView extends UIViewBase {
	
	/**
	 * The REQ codes are sent out through OnViewNotify; the ANS codes arrive in onNotify with the
	 * reply text as parameter 1.
	 */
	public static final int JAMSG_QQMONTHSANS = 1;//查询月份回复
	public static final int JAMSG_QQTXCODEANS = 2;//查询执行价回复
	public static final int JAMSG_QQTXCODEREQ = 3;//查询执行价请求
	public static final int JAMSG_QQMONTHSREQ = 4;//查询月份请求
	public static final int JAMSG_QQDATAANS = 5;//查询行情回复
	
	private LinearLayout mLayout;
	private StockGridView mTheGgqqView;
	
	/**
	 * Set only by setBundleData with a non-null bundle, and only if that runs before InitView does
	 * it change which request InitView sends.
	 */
	private boolean mbHasData = false;
	private int mSetCode = 0;
	private String mstrCode = "";
	private String mstrName = "";
	/**
	 * Encoded as adjust*10000 + two-digit year*100 + month, as the month picker decodes it; 0
	 * means no month chosen.
	 */
	private int mLongMonth = 0;
	/**
	 * Index into the month list that picks which month's strike prices are requested after a month
	 * reply.
	 */
	private int mMonthNo = 0;
	private int mGgqqBkgColor = Color.rgb(255, 255, 255);	
	private String mstrMonthInfo = "";
	
	//期权月份信息，保存长月份，用于访问
	private ArrayList<Integer> mQqMonthInfoList;

	public UIGgqqView(Context context) {
		super(context);
		
		// Runs before InitView so the background set there uses the theme colour.
		LoadXtColorSet();
		mNativeClass = "CUIHqQqView";
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mbUseZdyTitle = true;
		mPhoneTobBarTxt = AppManager.getInstance().convertToTraditional("个股期权");
		mPhoneTopbarType = 39;
		mQqMonthInfoList = new ArrayList<Integer>();
		
		if(MenuConfigManager.getInstance() != null){
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("HQPM");
		}

	}
		
	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		
		mLayout = new LinearLayout(context);
		SetShowView(mLayout);
		
		LinearLayout.LayoutParams LP_Child = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mTheGgqqView = new StockGridView(context);
		mLayout.addView(mTheGgqqView.GetShowView(), LP_Child);
		
		if(mbHasData == false)
		{
			// No bundle: month list requested without a set code or code.
			OnViewNotify(JAMSG_QQMONTHSREQ, null);
		}
		else if(mLongMonth == 0)
		{
			tdxParam theParam = new tdxParam();
			// Set code at position 0 and stock code at position 1, the same layout setqqsktinfo
			// sends.
			theParam.setTdxParam(0, 0, ""+mSetCode);
			theParam.setTdxParam(1, 3, ""+mstrCode);
			OnViewNotify(JAMSG_QQMONTHSREQ, theParam);
		}
		else
		{
			mstrBeFrom = "市场";
			tdxParam theParam = new tdxParam();
			theParam.setTdxParam(0, 0, ""+mLongMonth);
			theParam.setTdxParam(1, 0, ""+mSetCode);
			theParam.setTdxParam(2, 3, ""+mstrCode);
			OnViewNotify(JAMSG_QQTXCODEREQ, theParam);
			
			//由mstrMonthInfo,初始化mQqMonthInfoList
			try {
				// Each row's first element is a long month; mMonthNo becomes the index of the row
				// that equals mLongMonth, or stays unchanged if none matches.
				JSONArray theJsonArray = new JSONArray(mstrMonthInfo);	
				mQqMonthInfoList.clear();
				int nLongMonth;
				int nNum = theJsonArray.length();
				for(int i = 0;i < nNum;i++){
					nLongMonth = theJsonArray.optJSONArray(i).optInt(0);
					mQqMonthInfoList.add(nLongMonth);
					if(nLongMonth == mLongMonth)
						mMonthNo = i;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		mTheGgqqView.setEventListener(new StockGridView.OnStockEventListener() {			
			@Override
			public void onRowUpdated(StockGridView.StockRow theQqStkInfo) {
				if(null == theQqStkInfo)
					return;
				// Sends "ggviewhq" with id, code, name, price, amplitude and change, in that
				// order.
				if(null != mOemListener){
					JsonMessage theCallBackMsg = new JsonMessage("ggviewhq");
					theCallBackMsg.addIntParam(theQqStkInfo.id);
					theCallBackMsg.addStringParam(theQqStkInfo.code);
					theCallBackMsg.addStringParam(theQqStkInfo.name);
					theCallBackMsg.addStringParam(theQqStkInfo.price);
					theCallBackMsg.addStringParam(theQqStkInfo.amplitude);
					theCallBackMsg.addStringParam(theQqStkInfo.change);

					if(mOemListener != null){
						mOemListener.handleOemMessage(theCallBackMsg.getJson());
					}
				}	
			}
			
			@Override
			public void onRowLongClick(int setcode, String strCode, String strName) {
				if(mOemListener != null){
					JsonMessage theMsgCallBack = new JsonMessage("GGQQLONGCLICK");
					theMsgCallBack.addIntParam(setcode);
					theMsgCallBack.addStringParam(strCode);
					theMsgCallBack.addStringParam(strName);
					mOemListener.handleOemMessage(theMsgCallBack.getJson());
				}		
			}
			@Override
			public void onRowClick(int setcode,String strCode,String strName) {
				if(mOemListener != null){
					JsonMessage theMsgCallBack = new JsonMessage("GGVIEW");
					JSONArray theJsonCodeInfo = new JSONArray();
					// The loop runs once, so the array always holds one code entry.
					int nZxgNum = 1;
					for(int i = 0;i < nZxgNum;i++){
						JSONObject theJson = new JSONObject();
						try {
							theJson.put("zqdm",strCode);
							theJson.put("ZQNAME", strName);
							theJson.put("setcode", setcode);
							theJson.put("target", 0);
							theJson.put("BEFROM", "个股期权");
							theJsonCodeInfo.put(theJson);
						} catch (JSONException e) {
							e.printStackTrace();
							// If building the entry fails, no GGVIEW message is sent.
							return;
						}
					}
					
					theMsgCallBack.addArrayParam(theJsonCodeInfo);
					theMsgCallBack.addIntParam(0);
					mOemListener.handleOemMessage(theMsgCallBack.getJson());
					
				}			
			}
		});
		
		mLayout.setBackgroundColor(mGgqqBkgColor);
		
		return mLayout;
	}
	
	protected void LoadXtColorSet() {
		mGgqqBkgColor = ThemeManager.getInstance().getQqtColor("BackColor");
	}
	
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr){
		switch(nMsgID)
		{
		case JAMSG_QQMONTHSANS:
		{
			String szAnsCont = param.getParamByNo(1);
			Log.e("GGQQ",szAnsCont);
			try {
				JSONArray theJsonArray = new JSONArray(szAnsCont);
				int nLongMonth;
				int nMonth;
				int nNum = theJsonArray.length();
				mQqMonthInfoList.clear();
				for(int i = 0;i < nNum;i++){
					nLongMonth = theJsonArray.optJSONArray(i).optInt(0);
					mQqMonthInfoList.add(nLongMonth);
				}
				
				// An index from an earlier, longer list falls back to 0; e.g. index 5 with a new
				// list of 3 months becomes 0.
				if(mMonthNo >= nNum)
					mMonthNo = 0;
				if(nNum > 0){
					// This request carries only the month, unlike the InitView and picker paths,
					// which also send set code and code.
					nMonth = theJsonArray.getJSONArray(mMonthNo).getInt(0);
					tdxParam theParam = new tdxParam();
					theParam.setTdxParam(0, 0, ""+nMonth);
					OnViewNotify(JAMSG_QQTXCODEREQ, theParam);
				}			
				
				if(mOemListener != null){
					JsonMessage theCallBackMsg = new JsonMessage("qqmonthsinfo");
					theCallBackMsg.addStringParam(szAnsCont);
					// The listener gets the raw reply text plus the index of the month being
					// requested.
					theCallBackMsg.addIntParam(mMonthNo);
					
					mOemListener.handleOemMessage(theCallBackMsg.getJson());

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		case JAMSG_QQTXCODEANS:
		{
			String szAnsCont = param.getParamByNo(1);
			try {
				JSONArray theJsonArray = new JSONArray(szAnsCont);
				JSONArray theXqjArray = new JSONArray();
				
				int nNum = theJsonArray.length();
				String szXqj;
				for(int i = 0;i < nNum;i++){
					// Only the first element of each row is kept; e.g. rows ["2.5",...] and
					// ["2.6",...] become ["2.5","2.6"] for the grid.
					szXqj = theJsonArray.getJSONArray(i).optString(0);
					theXqjArray.put(szXqj);
				}
				mTheGgqqView.setXqjJson(""+theXqjArray.toString());

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		case JAMSG_QQDATAANS:
		{
			String szAnsCont = param.getParamByNo(1);
			// Quote replies go to the grid unparsed.
			mTheGgqqView.setQuoteJson(szAnsCont);
		}
		break;
		case 1342181502:
		{
			// Only two-parameter messages whose first parameter is of type 0 are read, and that
			// parameter is parsed as the key; key 11 opens the month picker.
			if(param.getParamNum() != 2)
				break;
			if(param.getParamTypeByNo(0) != 0){
				break;
			}
			int nKey = Integer.parseInt(param.getParamByNo(0));
			switch(nKey)
			{
			case 11:
			{
				//自定义按扭
				JSONArray theJson = new JSONArray();
				int nLongMonth;
				int nAdjust;
				int nYear;
				int nMonth;
				int nNum = mQqMonthInfoList.size();
				for(int i = 0;i < nNum;i++){
					nLongMonth = mQqMonthInfoList.get(i);
					// E.g. 12406 gives adjust 1, year 2000 + 24 = 2024, month 06.
					nAdjust = nLongMonth / 10000;
					nYear = 2000 + (nLongMonth % 10000) / 100;
					nMonth = nLongMonth % 100;
					// Adjust 0 shows "2024年06月"; adjust 1 adds "-A", 2 adds "-B", and so on.
					if(nAdjust == 0)
						theJson.put(String.format("%d年%02d月",nYear,nMonth));
					else
						theJson.put(String.format("%d年%02d月-%c",nYear, nMonth,(char)('A'+nAdjust - 1)));
				}
				tdxListViewDialog(1,"选择期权月份",theJson.toString(),"取消",new UIDialogBase.TdxListViewListener() {
					@Override
					public void onItemSelected(int index) {
						// The picked index is also stored in mMonthNo so that a later month reply
						// requests the same month.
						mLongMonth = mQqMonthInfoList.get(index);
						mMonthNo = index;
						tdxParam theParam = new tdxParam();
						theParam.setTdxParam(0, 0, ""+mLongMonth);
						theParam.setTdxParam(1, 0, ""+mSetCode);
						theParam.setTdxParam(2, 3, ""+mstrCode);
						OnViewNotify(JAMSG_QQTXCODEREQ, theParam);
						// Clears the grid's strike prices before the new reply arrives.
						mTheGgqqView.setXqjJson("");	//清数据缓存	
						
						// The button shows only the month part; e.g. 12406 shows "6月".
						int nCurMonth = mLongMonth % 100;
						if(null != mUITopBar)
							mUITopBar.SetZdyBtnText(nCurMonth + "月");
					}
				});
			}
			break;
			default:
				break;
			}
		}
		break;
		default:
			break;
		}
		// Every message, handled or not, is also passed to the base class, and its result is
		// returned.
		return super.onNotify(nMsgID, param, nCtrlPtr);
		
	}
	
	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		if(null == data)
			return;

		// Marked even if the parse below fails.
		mbHasData = true;
		String szSetCode = data.getString("domain");
		mstrCode = data.getString("zqdm");
		mstrName = data.getString("name");
		String szLongMonth = data.getString("longmonth");
		mstrMonthInfo = data.getString("qqmonthinfo");
		// If either parse throws, mLongMonth becomes 0 so InitView takes the month-list path, and
		// the title is left unchanged.
		try{
			mSetCode = Integer.parseInt(szSetCode);
			mLongMonth = Integer.parseInt(szLongMonth);
			mPhoneTobBarTxt = mstrName + "\r\n" + mstrCode;
		}
		catch (Exception e){
			mLongMonth = 0;
		}	 
	}
	
	@Override
	public void tdxActivity() {
			super.tdxActivity();
			
				// With no month chosen this shows "0月".
				int nCurMonth = mLongMonth % 100;
				if(null != mUITopBar)
					mUITopBar.SetZdyBtnText(nCurMonth + "月");

	}


	
	@Override
   protected int onCallBackMsgNotify(JSONObject jsonMsg){
		int nRet = 0;
		try {
			String szMsgType = jsonMsg.getString("MSGTYPE");
			String szParam0;
			// PARAM0 is sent as the month for a strike-price request, and mMonthNo moves to the
			// matching list entry; with no match or a non-numeric value it stays unchanged.
			if(szMsgType.equalsIgnoreCase("setqqmonth")){
				szParam0 = jsonMsg.getString("PARAM0");
				tdxParam theParam = new tdxParam();
				theParam.setTdxParam(0, 0, szParam0);
				OnViewNotify(JAMSG_QQTXCODEREQ, theParam);
				int nMonth = 0;
				try{
					nMonth = Integer.parseInt(szParam0);
				}
				catch(Exception e){
					nMonth = 0;
				}
				if(mQqMonthInfoList != null){
					int i,nNum = mQqMonthInfoList.size();
					for(i = 0;i < nNum;i++){
						if(mQqMonthInfoList.get(i) == nMonth){
							mMonthNo = i;
							break;
						}
					}
				}
			}
			else if(szMsgType.equalsIgnoreCase("setqqsktinfo")){
				String strSetCode = jsonMsg.optString("PARAM0");
				String strCode = jsonMsg.optString("PARAM1");
				String strMonthNo = jsonMsg.optString("PARAM2");
				
				// An empty PARAM2 leaves mMonthNo as it is; the month reply to the request below
				// then uses that index.
				if(strMonthNo != null && !strMonthNo.isEmpty()){
					try {
						mMonthNo = Integer.parseInt(strMonthNo);
					} catch (Exception e) {
						mMonthNo = 0;
					}
				}
				
				tdxParam theParam = new tdxParam();
				theParam.setTdxParam(0, 0, ""+strSetCode);
				theParam.setTdxParam(1, 3, ""+strCode);
				OnViewNotify(JAMSG_QQMONTHSREQ, theParam);	
			}
				
			// Reached only when no exception was thrown; otherwise 0 is returned without calling
			// the base class.
			nRet = super.onCallBackMsgNotify(jsonMsg);
		} catch (Exception e) {
			
		}
		
		return nRet;
	}

}
