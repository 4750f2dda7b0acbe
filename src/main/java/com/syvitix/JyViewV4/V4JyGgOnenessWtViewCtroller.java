/*
 * Keeps the OrderTypeItem entries that a unified order screen may offer, picked from the session
 * config by the screen's view flag. The user chooses one from a list dialog, and the choice is
 * pushed to the view. It also sends function 202 order requests, whose replies OnRecTqlData hands
 * back to the view. mListCurBjfs and mTdxBjfs are shared across methods: the constructor and
 * InitBjfsList replace the list and reset the choice to its first entry, SetTdxBjfs picks by
 * index, and GetCurBjfsJsonArrayString lists the descriptions in list order for the dialog.
 */
package com.syvitix.JyViewV4;

import android.content.Context;
import android.view.View;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.jyViewV2.CfgDefine.OrderTypeConfig;
import com.syvitix.protocol.RequestParams;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.jyViewV2.V2JyBaseViewCtroller;
import com.syvitix.jyViewV2.WebRequestSender;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxJniBridge.JIXCommon;

import java.util.ArrayList;

import org.json.JSONArray;

public class V4JyGgOnenessWtViewCtroller extends V2JyBaseViewCtroller {

	/**
	 * Control id whose text, read through GetCtrlStrById, is the view flag given to InitBjfsList.
	 */
	public static final int VID_VIEWID_FLAG = 10;
	public static final int VID_BJFS = 1;//报价信息区域
	
	public static final int DLG_XZBJFS = 2;//当前可选报价方式
	
	/*当前允许的报价方式*/
	protected ArrayList<OrderTypeConfig.OrderTypeItem> mListCurBjfs = null;
	
	/*选择的报价方式*/
	protected OrderTypeConfig.OrderTypeItem mTdxBjfs;
	
	/*美股委托*/
	public static final String FLAG_MGWT = "mgwt_202";
	
	public V4JyGgOnenessWtViewCtroller(Context context) {
		super(context);
		
		//初始化报价方式列表
		mListCurBjfs = ServiceLocator.sessionManager.getConfig().getCompeteTypes();
		// getCompeteTypes must return a non-empty list here, since get(0) throws on an empty one.
		mTdxBjfs= mListCurBjfs.get(0);;
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case VID_BJFS://选择报价方式
		{
			// A buy choice whose item has typeNo 1 is refused with a message when the view is a
			// V4JyGgOnenessWtView with GetAoBjfsFlag of at least 1; the earlier choice then stays.
			UIDialogBase.TdxListViewListener bjfsListener = new UIDialogBase.TdxListViewListener() {
				
				@Override
				public void onItemSelected(int index) {

					if (mV2JyView instanceof V4JyGgOnenessWtView) {
						if(((V4JyGgOnenessWtView) mV2JyView).GetAoBjfsFlag() >= 1){
							if (IsAoBjfs(index)) {
								
								if (((V4JyGgOnenessWtView) mV2JyView).GetMmFlag() == 0){//买入
									mV2JyView.tdxMessageBox("尊敬的客户，阁下若要以竞价方式买入证券，请致电示例证券交易室热线+852 5550 0100");
									return;
								}
							}
						}
					}
					
					// The dialog index goes straight into mListCurBjfs, which lines up with the
					// shown rows as long as the list holds no null entries.
					SetTdxBjfs(index);
					mV2JyView.SetTdxBjfs(GetCurTdxBjfs());
				}
			};
			// Rebuilding the list resets the controller's choice to the first entry before the
			// dialog opens, so cancelling leaves that first entry chosen.
			InitBjfsList(mV2JyView.GetCtrlStrById(VID_VIEWID_FLAG));
			mV2JyView.tdxListViewDialog(DLG_XZBJFS, "选择报价方式", GetCurBjfsJsonArrayString(), "取消", bjfsListener);
		}
		break;
		default:
			break;
		}

		super.onViewClick(v);
	}
	
	/**
	 * 根据界面初始化报价方式数据
	 */
	protected void InitBjfsList(String szViewIdFlag) {
		// ONE_MGJY takes getLimitPanelSelected, while ONE_BGJY, ONE_HGTJY and ONE_SGTJY take
		// getLimitOrMarketTypes. Any other flag, or null, takes getCompeteTypes. Each branch
		// resets mTdxBjfs to the first entry, and nothing changes while the list is null.
		if (null != mListCurBjfs) {
			if (null != szViewIdFlag) {
				if (szViewIdFlag.equals("ONE_MGJY")) {
					mListCurBjfs = ServiceLocator.sessionManager.getConfig()
							.getLimitPanelSelected();
					mTdxBjfs= mListCurBjfs.get(0);
				} else if (szViewIdFlag.equals("ONE_BGJY")
						|| szViewIdFlag.equals("ONE_HGTJY")
						|| szViewIdFlag.equals("ONE_SGTJY")) {
					mListCurBjfs = ServiceLocator.sessionManager.getConfig()
							.getLimitOrMarketTypes();
					mTdxBjfs = mListCurBjfs.get(0);
				}else {
					mListCurBjfs = ServiceLocator.sessionManager.getConfig()
							.getCompeteTypes();
					mTdxBjfs= mListCurBjfs.get(0);
				}
			} else {
				mListCurBjfs = ServiceLocator.sessionManager.getConfig()
						.getCompeteTypes();
				mTdxBjfs= mListCurBjfs.get(0);
			}
		}
	}

	/**
	 * 根据选择的报价方式数组的下标，记下选中的报价方式
	 * @param nIndex,选择的下标
	 */
	public void SetTdxBjfs(int nIndex)
	{
		if (null == mListCurBjfs)return;
		// There is no bounds check, so an index outside the list throws.
		mTdxBjfs = mListCurBjfs.get(nIndex);
	}

	/**
	 * 当前选择数组下标的报价方式是否竞价方式
	 * @param nIndex,选择的下标
	 */
	public boolean IsAoBjfs(int nIndex){
		boolean bAoFlag = false;
		if (null == mListCurBjfs)return false;
		OrderTypeConfig.OrderTypeItem theOrderTypeItem = mListCurBjfs.get(nIndex);
		// Only typeNo 1 counts; a null entry or a null list gives false.
		if((theOrderTypeItem != null) && (theOrderTypeItem.typeNo == 1)) bAoFlag = true;
		return bAoFlag;
	}


	/**
	 * 返回当前选择的报价方式
	 */
	public OrderTypeConfig.OrderTypeItem GetCurTdxBjfs()
	{
		return mTdxBjfs;
	}
	
	/**
	 * 将当前可选的报价方式转成JsonArray的字符串
	 * @return,转换成的jsonarraystring
	 */
	public String GetCurBjfsJsonArrayString()
	{
		// Null entries are skipped, so the JSON array can be shorter than the list.
		if (null == mListCurBjfs)return null;
		
		int nNum = mListCurBjfs.size();
		
		JSONArray theJsonArray = new JSONArray();
		for(int i = 0; i < nNum; i++){
			OrderTypeConfig.OrderTypeItem theBjfsInfo = mListCurBjfs.get(i);
			if (null != theBjfsInfo) {
				theJsonArray.put(theBjfsInfo.description);
			}
		}
				
		return theJsonArray.toString();
	}
	
	/**
	 * 根据代码设置可选的报价方式
	 * @param szCode 代码字符串
	 */

	public void SetListCurGGBjfs(String szCode){
		// A five-character code gets getCompeteTypes, and any other or null code gets
		// getLimitPanelTypes. mTdxBjfs is left as it was, so it may not be in the new list.
		if (szCode != null && szCode.length() == 5 ) {
			mListCurBjfs = ServiceLocator.sessionManager.getConfig().getCompeteTypes();
		}else{
			mListCurBjfs = ServiceLocator.sessionManager.getConfig().getLimitPanelTypes();
		}
	}

	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName,
			int nErrFlag, String szResult, String szSendMark,
			JIXCommon theJIXComm) {
		// Replies marked gpwt_202, in any letter case, are first passed to the view as
		// FLAG_RECEWT, even when the request failed; FLAG_MGWT replies skip this step.
		if(szSendMark.equalsIgnoreCase("gpwt_202")){
			mV2JyView.SetViewInfo("FLAG_RECEWT", theJIXComm);
		}
		if (nErrFlag != 0) {
			mV2JyView.BtnWtSubmitBack(szSendMark, szResult);
		} else {
			// returnNo 0:成功
			int nReturnNo = theJIXComm.getReturnNo();
			if (nReturnNo != 0) {
				mV2JyView.BtnWtSubmitBack(szSendMark,
						theJIXComm.getErrmsg());
			} else {
				// 向界面返回二维表数据
				mV2JyView.SetViewInfo(szSendMark, theJIXComm);
			}
		}
	}

	/**
	 * 港股通委托202
	 */
	public int ReqHgTwt202(String szCode, String szWtjg, String szWtsl,
			int nMmflag, int nWtfs,String mScFlag) {
		// Returns -1 without sending when there is no current user or CreateFixInfoReqParam gives
		// null; otherwise it returns sendRequest's value, and the reply reaches OnRecTqlData
		// marked gpwt_202.
		int nResult = -1;

		JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if (theV2JyUserInfo != null) {
			RequestParams aV2ReqParam = CreateFixInfoReqParam();
			
			if (aV2ReqParam != null) {
				
				aV2ReqParam.put(100, mScFlag);//市场
				aV2ReqParam.put(140, szCode);//证券代码
				aV2ReqParam.put(145, szWtjg);//委托价格
				aV2ReqParam.put(144, szWtsl);
				aV2ReqParam.put(130, nMmflag);//买卖标识
				aV2ReqParam.put(166, nWtfs);//委托方式
				nResult = WebRequestSender.sendRequest(
						this,
						theV2JyUserInfo.sessionName,
						202,
						"gpwt_202",
						aV2ReqParam);
				
			}
		}
		return nResult;
	}

	/*
	 * 港股通委托202
	 */
	public int ReqHgTwt202(String szCode, String szWtjg, String szWtsl,
			int nMmflag, int nWtfs,String mScFlag,String zjmm) {
		int nResult = -1;

		JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if (theV2JyUserInfo != null) {
			RequestParams aV2ReqParam = CreateFixInfoReqParam();
			
			if (aV2ReqParam != null) {
				
				aV2ReqParam.put(100, mScFlag);//市场
				aV2ReqParam.put(140, szCode);//证券代码
				aV2ReqParam.put(145, szWtjg);//委托价格
				aV2ReqParam.put(144, szWtsl);
				aV2ReqParam.put(130, nMmflag);//买卖标识
				aV2ReqParam.put(166, nWtfs);//委托方式
				// Field 135 is sent only for a non-empty zjmm; otherwise this matches the
				// six-argument form.
				if(zjmm != null && !zjmm.isEmpty()){
					aV2ReqParam.put(135, zjmm);//资金密码
				}
				
				nResult = WebRequestSender.sendRequest(
						this,
						theV2JyUserInfo.sessionName,
						202,
						"gpwt_202",
						aV2ReqParam);
				
			}
		}
		return nResult;
	}
	
	
	protected int ReqMgwt202(String szCode, String szWtjg, String szWtsl, int nMmflag, int nWtfs) {
		// Passing an empty zjmm means field 135 is not sent.
		return ReqMgwt202(szCode,szWtjg,szWtsl,nMmflag,nWtfs,"");
	}
	
	//美股委托
	protected int ReqMgwt202(String szCode, String szWtjg, String szWtsl, int nMmflag, int nWtfs, String zjmm) {
		int nResult = -1;

		JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if (theV2JyUserInfo != null) {
			RequestParams aV2ReqParam = CreateFixInfoReqParam();
			if (aV2ReqParam != null) {
				// Market is fixed to MG and field 133 to 0, and the send mark FLAG_MGWT keeps the
				// reply out of the FLAG_RECEWT step.
				aV2ReqParam.put(100, "MG");//市场
				aV2ReqParam.put(133, 0);
				aV2ReqParam.put(140, szCode);//证券代码
				aV2ReqParam.put(145, szWtjg);//委托价格
				aV2ReqParam.put(144, szWtsl);
				aV2ReqParam.put(130, nMmflag);//买卖标识
				aV2ReqParam.put(166, nWtfs);//委托方式
				if(zjmm != null && !zjmm.isEmpty()){
					aV2ReqParam.put(135, zjmm);//资金密码
				}
				nResult = WebRequestSender.sendRequest(this,
						theV2JyUserInfo.sessionName,
						202,
						FLAG_MGWT,
						aV2ReqParam);
			}
		}
		return nResult;
	}

}
