/*
 * Order-entry controller that holds a list of order price types (报价方式) from the session config and
 * the one selected, lets the user pick from a list dialog, and sends order request 202. The
 * constructor loads the limit-or-market list and selects its first item; SetListCurGGBjfs swaps
 * the list by code length. OnRecTqlData routes replies to the view by send mark. "FLAG_PKCX" and
 * "gpwt_202" update view info first, then errors go to BtnWtSubmitBack and successful replies
 * other than "FLAG_PKCX" go to SetViewInfo.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.view.View;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.jyViewV2.CfgDefine.OrderTypeConfig;
import com.syvitix.jyViewV2.V2JyBaseViewCtroller;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.protocol.RequestParams;
import com.syvitix.jyViewV2.WebRequestSender;
import com.syvitix.tdxJniBridge.JIXCommon;

import java.util.ArrayList;

import org.json.JSONArray;

public class V2JwBgAndHgtWtViewCtroller extends V2JyBaseViewCtroller {
	/**
	 * Matched against the clicked view's id in onViewClick.
	 */
	public static final int VID_BJFS                = 1;  	 //报价方式
	public static final int DLG_XZBJFS              = 2;  	//报价方式对话框

	//报价方式
	protected ArrayList<OrderTypeConfig.OrderTypeItem> mListCurBjfs = null ;
	protected OrderTypeConfig.OrderTypeItem mTdxBjfs ;

	public V2JwBgAndHgtWtViewCtroller(Context context) {
		super(context);
		mListCurBjfs = com.syvitix.jyuser.ServiceLocator.sessionManager.getConfig().getLimitOrMarketTypes() ;
		// The limit-or-market list must be non-empty, since get(0) throws on an empty list.
		mTdxBjfs = mListCurBjfs.get(0);
	}
	@Override
	public void onViewClick(View view) {
		int nViewId = view.getId();
		switch (nViewId) {
			case VID_BJFS://修改报价方式
				// The selected index is a position in mListCurBjfs, matching the order of the
				// descriptions in the dialog array.
				UIDialogBase.TdxListViewListener listener = new UIDialogBase.TdxListViewListener() {
					@Override
					public void onItemSelected(int index) {
						SetTdxBjfs( index) ;
						mV2JyView.SetTdxBjfs(GetCurTdxBjfs()) ;
					}
				};
				mV2JyView.tdxListViewDialog(DLG_XZBJFS,  "选择报价方式" , GetCurBjfsJsonArrayString(), "取消", listener ) ;
				break;

			default:
				break;
		}
		// The base handler runs after every click, including VID_BJFS.
		super.onViewClick(view);
	}
	//设置当前报价方式
	public void SetTdxBjfs( int nIndex )
	{
		// nIndex must be within the list; a null list leaves the selection unchanged.
		if ( mListCurBjfs != null )
		{
			mTdxBjfs = mListCurBjfs.get(nIndex);
		}
	}

	public OrderTypeConfig.OrderTypeItem GetCurTdxBjfs()
	{
		return mTdxBjfs ;
	}
	//获取当前交易类型报价方式字符串
	public String GetCurBjfsJsonArrayString()
	{
		// Otherwise returns a JSON array of each item's description, in list order.
		if ( mListCurBjfs == null )
		{
			return null;
		}
		int nNum = mListCurBjfs.size();
		JSONArray theJsonArray = new JSONArray();
		for(int i = 0;i<nNum;i++)
		{
			OrderTypeConfig.OrderTypeItem theBjfsInfo = mListCurBjfs.get(i);
			theJsonArray.put(theBjfsInfo.description);
		}
		return theJsonArray.toString();
	}
	public void SetListCurGGBjfs(String szCode)
	{
		// Example: "00700" (length 5) loads compete types; "600000" or null loads limit panel
		// types. mTdxBjfs is not changed here.
		if (szCode!=null&&szCode.length()==5)
		{//5位代码
			mListCurBjfs = com.syvitix.jyuser.ServiceLocator.sessionManager.getConfig().getCompeteTypes() ;
		}
		else
		{
			mListCurBjfs = com.syvitix.jyuser.ServiceLocator.sessionManager.getConfig().getLimitPanelTypes() ;
		}
	}

	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm) {
		// szSendMark must be non-null; it is dereferenced unchecked.
		if( szSendMark.equals("FLAG_PKCX") ) {
			mV2JyView.SetViewInfo(szSendMark, theJIXComm);
		}
		// A "gpwt_202" reply is shown under "FLAG_RECEWT" first; on success it is passed again
		// under its own mark below.
		if (szSendMark.equalsIgnoreCase("gpwt_202" ) )
		{
			mV2JyView.SetViewInfo("FLAG_RECEWT", theJIXComm);
		}
		// A non-zero error flag passes the raw result text; otherwise a non-zero return number
		// passes the server's error message.
		if ( nErrFlag!= 0 )
		{
			mV2JyView.BtnWtSubmitBack(szSendMark,szResult);
		}
		else
		{
			int nReturnNo = theJIXComm.getReturnNo() ;
			if ( nReturnNo != 0 )
			{
				mV2JyView.BtnWtSubmitBack(szSendMark, theJIXComm.getErrmsg());
			}
			else if ( !szSendMark.equals("FLAG_PKCX") )
			{
				mV2JyView.SetViewInfo( szSendMark, theJIXComm) ;
			}
		}
	}

	public int ReqHgTwt202( String szCode, String szWtjg, String szWtsl, int nMmflag,int nWtfs,String mScFlag )
	{
		// Same request with no password, so field 135 is left out.
		return  ReqHgTwt202( szCode, szWtjg, szWtsl, nMmflag, nWtfs, mScFlag,"");
	}
	public int ReqHgTwt202( String szCode, String szWtjg, String szWtsl, int nMmflag,int nWtfs,String mScFlag, String zjmm )
	{
		// Returns -1 when there is no current user or no request parameters; otherwise returns
		// what sendRequest returns.
		int nRet = -1;
		JyUserInfo theV2JyUserInfo = com.syvitix.jyuser.ServiceLocator.sessionManager.getCurrentUser() ;
		if( theV2JyUserInfo == null )
		{
			return -1 ;
		}
		RequestParams aV2ReqParam = CreateFixInfoReqParam();
		if(aV2ReqParam==null)
		{
			return nRet;
		}
		aV2ReqParam.put(100, mScFlag) ;
		aV2ReqParam.put(140, szCode) ;//证券代码
		aV2ReqParam.put(145, szWtjg) ;//委托价格
		aV2ReqParam.put(144, szWtsl) ;//委托数量
		aV2ReqParam.put(130, nMmflag);//买卖标志
		aV2ReqParam.put(166, nWtfs) ;//委托方式
		//密码不为空时才送字段135
		if(zjmm!=null&&!zjmm.isEmpty())
		{
			aV2ReqParam.put(135, zjmm) ;
		}

		// The "gpwt_202" mark is what OnRecTqlData matches when the reply arrives.
		return WebRequestSender.sendRequest(this, theV2JyUserInfo.sessionName, 202,
				"gpwt_202", aV2ReqParam);
	}

}
