/*
 * Shows a single HqZoneView filling a LinearLayout, choosing its zone from the menu item's
 * runParam when one is present. onNotify reads numbered string params from tdxParam and either
 * applies them to the zone control or turns them into an opened view, a handler message or a JSON
 * callback to mOemListener. onHqRefresh passes refreshes on to the zone. InitView must run before
 * onNotify or onHqRefresh, because both use the control it creates.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.tdxUtil.MarketUtil;

public class UIHqscZoneView extends UIViewBase
{

	/**
	 * Created only in InitView; until then onNotify and onHqRefresh would dereference null.
	 */
	public HqZoneView mHqsqZoneCtrl;
	
	public UIHqscZoneView(Context context)
	{
		super(context);
	}
	

	@Override
	public View InitView(Handler ahandler, Context context)
	{
		// The parent setup runs first, and nNativeViewPtr is then passed to the zone control's
		// InitControl.
		super.InitView(ahandler, context);
		
		LinearLayout theLayout = new LinearLayout(mContext);
		SetShowView(theLayout);
				
		LinearLayout.LayoutParams LP_Child = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);	

		mHqsqZoneCtrl = new HqZoneView(context);
		mHqsqZoneCtrl.InitControl(1, nNativeViewPtr, ahandler, context,this);

		if(mTdxBaseItemInfo != null)
			mHqsqZoneCtrl.showZoneById(mTdxBaseItemInfo.runParam);

		theLayout.addView(mHqsqZoneCtrl.GetAddView(), LP_Child);					
				
		return theLayout;
	}

		
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
	{
		String szVaule = null;
	
		switch (nMsgID)
		{
			case 268488750:
			{
				// Param 0 is the zone height in whole numbers; parseInt throws if it is not
				// numeric.
				szVaule = param.getParamByNo(0);
				int aZoneHeight = Integer.parseInt(szVaule);	

				szVaule = param.getParamByNo(1);
				int aMode = Integer.parseInt(szVaule);
				mHqsqZoneCtrl.setZoneHeight(aZoneHeight);
			}
				break;
				
			case 268488751:
			{
				szVaule = param.getParamByNo(0);
				int aMode = Integer.parseInt(szVaule);
				String szTitle = param.getParamByNo(1);
				// Only the title string from param 1 reaches the zone control.
				mHqsqZoneCtrl.setTitle(szTitle);
			}
				break;
				
			case 268488756:
			{
				szVaule = param.getParamByNo(0);
				int aZoneNo = Integer.parseInt(szVaule);	
				
				szVaule = param.getParamByNo(1);
				int aZoneNoBtnFlag = Integer.parseInt(szVaule);
				
				mHqsqZoneCtrl.setTitleBarFlag(aZoneNoBtnFlag);
			}
				break;
				
			case 268488774:
			{
				szVaule = param.getParamByNo(0);
				int aZoneNo= Integer.parseInt(szVaule);	
				
				szVaule = param.getParamByNo(1);
				int aZoneToolBarFlag = Integer.parseInt(szVaule);
				mHqsqZoneCtrl.setNoToolBarFlag(aZoneToolBarFlag);
			}
				break;

			case 268488753:	
				String szCont = param.getParamByNo(1);

				// Param 1 holds pipe-separated fields: domain|host type|sort column|sort
				// type|column type. For example, "5|2|7|1|A" gives domain 5, host 2, column 7,
				// sort "1" and type "A". The three numeric fields throw if they are empty or not
				// numbers.
				String szParam[] = szCont.split("\\|");
				int nDomain = Integer.parseInt(MarketUtil.getOrEmpty(szParam,0));				
				int nHostType = Integer.parseInt(MarketUtil.getOrEmpty(szParam,1));
				int nSortColId = Integer.parseInt(MarketUtil.getOrEmpty(szParam,2));
				String nSortType = MarketUtil.getOrEmpty(szParam,3);
				String szFlphColType = MarketUtil.getOrEmpty(szParam,4);

				String szName = param.getParamByNo(0);
				// Without a listener the view is opened directly, with one of two view ids chosen
				// by isValidDomain. With a listener, a SHPMVIEW or BKPMVIEW JSON message goes out
				// instead, with its params in the order name, domain, sort column, sort type, host
				// type, column type.
				if(mOemListener == null)
				{
					Bundle aData = new Bundle();
					aData.putInt("domain", nDomain);
					aData.putString("name", szName);
					aData.putInt("target", nHostType);
					aData.putString("sorttype", nSortType);
					aData.putString("coltype", szFlphColType);
					aData.putInt("sortcolid", nSortColId);
					if(ZdyFxtSettings.getInstance().isValidDomain(nDomain))
					{
						com.syvitix.AndroidCore.AppManager.getInstance().openView(537395200, 2,aData);
					}
					else
					{
						com.syvitix.AndroidCore.AppManager.getInstance().openView(789184512, 2,aData);
					}
				}
				else
				{
					JsonMessage theCallBackMsg = new JsonMessage();
		    		if(ZdyFxtSettings.getInstance().isValidDomain(nDomain))
		    		{
			    		theCallBackMsg.setMsgType("SHPMVIEW");		    			
		    		}
		    		else
		    		{
		    			theCallBackMsg.setMsgType("BKPMVIEW");		    			
		    		}
		    		theCallBackMsg.addStringParam(szName);
		    		
		    		theCallBackMsg.addIntParam(nDomain);
		    		theCallBackMsg.addIntParam(nSortColId);
		    		theCallBackMsg.addStringParam(nSortType);
		    		theCallBackMsg.addIntParam(nHostType);
		    		theCallBackMsg.addStringParam(szFlphColType);

		    		mOemListener.handleOemMessage(theCallBackMsg.getJson());
				}

				break;
			case 268488775:	
				XgrlClick(param);
				break;
				
			// Both ids share this handling, and the trailing int tells them apart: 0 for the first
			// id and 1 for the second. Nothing is sent when there is no listener.
			case 268488769:
			case 268488791:
				szVaule = param.getParamByNo(0);
				int nFlhpColType = Integer.parseInt(szVaule);	
				
				szName = param.getParamByNo(1);
				String szCode = param.getParamByNo(2);
				if(mOemListener != null)
				{
					JsonMessage theCallBackMsg = new JsonMessage("LZBKXXVIEW");
					theCallBackMsg.addIntParam(nFlhpColType);
					theCallBackMsg.addStringParam(szName);
					theCallBackMsg.addStringParam(szCode);
					if(nMsgID == 268488769)
					{
						theCallBackMsg.addIntParam(0);
					}
					else
					{
						theCallBackMsg.addIntParam(1);						
					}
					mOemListener.handleOemMessage(theCallBackMsg.getJson());
				}
				break;
			default:
				break;
		}
		
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
	
	
	/**
	 * Posts the column-type string from param 1 under the "xgrl" key to the handler. Param 0 must
	 * still parse as an int, or the call throws before anything is sent.
	 */
	public void XgrlClick(tdxParam param)
	{
		String szVaule = param.getParamByNo(0);
		int aDomain = Integer.parseInt(szVaule);
		
		String szFlphColType = param.getParamByNo(1);
		Bundle data = new Bundle();	
		data.putString("xgrl", szFlphColType);
		Message msg = new Message();
		msg.what = 1342177281;
		msg.arg1 = 790560768;
		msg.arg2 = 2;
		msg.setData(data);
		mHandler.sendMessage(msg);
	}
	
	@Override
	public void onHqRefresh()
	{
		// The parent refresh runs first, then the zone control redraws its own data.
		super.onHqRefresh();
		mHqsqZoneCtrl.RefreshCtrl();
	}
}
