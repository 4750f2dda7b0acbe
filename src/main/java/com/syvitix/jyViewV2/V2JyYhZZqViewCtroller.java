/*
 * Drives the bank-to-securities transfer screen. A bank list query (flag yhcx) or an account query
 * (function 922) fills a list of display names and parallel lists of account records. Reply
 * handling and the selection dialogs then copy the chosen record's bank code, bank account, fund
 * account and currency into fields. On OK, the view's inputs are checked and a confirmation is
 * shown, and ReqYhzzqJyWt_900 sends function 900 from those fields. Options-account transfers take
 * a separate path that builds a routed request from the current user's selected bank info.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.JyGgqqView.TradeParamBuilder;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.Logger;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.protocol.RequestParams;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.TdxJsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V2JyYhZZqViewCtroller extends V2JyBaseViewCtroller
{
	/***********************************************************************************************
	 * 构造函数与初始化
	 *********************************************************************************************/
	public V2JyYhZZqViewCtroller(Context context) {
		super(context);
	}
	// 银行账号与银行代码
	private String mYhzh = "";
	private String mYhdm = "";
	/**
	 * Currency flag: "0", "1" or "2", as mapped in the currency dialog and read by getBzUnit.
	 */
	private String mBz = "0";
	/**
	 * Display names shown in the bank dialog. An index here is used directly as an index into
	 * mQQYHList, mYhxxList or theJsonArray, depending on which source filled it, so those lists
	 * must be filled in the same row order.
	 */
	private JSONArray yhmcJsonArray = new JSONArray();
	/**
	 * Holds TradeAccountInfo objects, not JSON values, built from the 922 reply; readers cast each
	 * element back.
	 */
	private JSONArray theJsonArray = new JSONArray();
	private JSONArray mBzJsonArray = new JSONArray();
	private V2JyYhZZqView.PasswordRowsVisibilityListener mListener = null;
	private ActionTextView mrYhmcTextView;
	/**
	 * Send marks travel with each request and come back as szSendMark in OnRecTqlData, where they
	 * select how a reply is handled.
	 */
	private static final String FLAG_YHCX = "yhcx";					/** 银行查询请求标志*/
	private static final String FLAG_YHZZQ = "yhzzqcgbs";  //银行转证券操作
	private static final String FLAG_YHZZQ922 = "yhzzqcgbs922";  //银行转证券账户查询
	static final String FLAG_GGQQTRANSFER = "GGQQTRANSFER";
	private static final String FLAG_YHZZQBUTTONLOCK = "yhzzqcgbslock";/** 按钮锁定标志*/
	private String mZjzh = null;							/** 资金帐号*/
	private List<String> mYhzhList = new ArrayList<String>();		/** 通过银行查询得到的对应银行账号列表*/
	private List<TradeAccountInfo> mYhxxList = new ArrayList<TradeAccountInfo>();		/** 通过银行查询得到的对应银行信息列表*/
	private ArrayList<JyUserInfo.YhInfo> mQQYHList;
	private JyUserInfo mV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();         //当前交易用户信息
	/**
	 * Read per broker id with default 1; when 0, bank list entries show only the bank name,
	 * otherwise the bank code is prefixed.
	 */
	private int mCfgYzzzYhdm = AppManager.getInstance().getTradeIntConfig(ServiceLocator.sessionManager.getCurrentQsId(), "YZZZ_YHDM", 1);
	private static final int UIJYY2ZVIEW_COMMXZYH = 4;/*选择银行*/
	private static final int UIJYY2ZVIEW_COMMXZBZ = 11;/*选择币种*/
	private static final int DLG_XZYH = 1;
	private static final int DLG_XZBZ = 2;
	/**
	 * Info type ids passed to GetJavaViewInfo to read the view's input fields.
	 */
	private static final int INFORTYPE_ZZJE = 1;					/** 转账金额*/
	public static final int INFORTYPE_ZJMM = 2;						/** 资金密码*/
	public static final int INFORTYPE_YHMM = 3;						/** 银行密码*/
	
	/**
	 * Appends every option bank's note to yhmcJsonArray without clearing it first, so a second
	 * call adds duplicate entries. It then shows the first entry and sets currency flag "0".
	 */
	void setQQYhdataAndView() {
		if (mV2JyUserInfo != null) {
			mQQYHList = mV2JyUserInfo.yhInfoList;
		}
		if (mQQYHList != null) {
			for (JyUserInfo.YhInfo qqYhInfo : mQQYHList) {
				yhmcJsonArray.put(qqYhInfo.yhNote);
			}
		}
		if ((yhmcJsonArray.length() != 0)&&(mrYhmcTextView != null)) {
			try {
				mrYhmcTextView.setText(yhmcJsonArray.getString(0));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		((V2JyYhZZqView)mV2JyView).setBzByFlag("0");/**默认币种为人民币*/
	}

	/***********************************************************************************************
	 * 输入条件事件处理
	 *********************************************************************************************/
	public void onBtnOkClick(int pdCWBT) {
		// Refuses to go on while no bank has been loaded by either query path.
		if( yhmcJsonArray == null || yhmcJsonArray.length()==0 ) {
			mV2JyView.tdxMessageBox("没有查询到银行信息！");
			return;
		}
		// The mode picks which inputs are required: 0 checks only the amount, 1 adds the fund
		// password, 2 adds the bank password, and 3 or any other value requires both. The first
		// failing check shows its message and stops.
		switch ( pdCWBT )
		{
		case 0:
			if (isCheckJE()) return;
			break;
		case 1:
			if (ischeckZJMM()) return;
			if (isCheckJE()) return;
			break;
		case 2:
			if (ischeckYHMM()) return;
			if (isCheckJE()) return;
			break;
		case 3:
			if (ischeckZJMM())return ;
			if (ischeckYHMM()) return;
			if (isCheckJE()) return;
			break;
		default:
			if (ischeckZJMM())  return ;
			if (ischeckYHMM()) return;
			if (isCheckJE()) return;
			break;
		}

		// Builds the prompt from the amount and unit, e.g. amount "100" with currency "0" gives
		// "您确定要转入资金100 元吗？".
		mV2JyView.tdxMessageBox(8194, "提示", "您确定要转入资金" + mV2JyView.GetJavaViewInfo(INFORTYPE_ZZJE) + getBzUnit(mV2JyView.GetJavaViewInfo(V2JyYhZZqView.INFO_BZ)) + "吗？", "确定", "取消");
		((V2JyYhZZqView)mV2JyView).setLockJy(true);
		return;
	}
	/**
	 * Sends function 900 with transfer direction 0, taking passwords and amount from the view and
	 * bank code and account from the current selection.
	 */
	void ReqYhzzqJyWt_900() {
		//jy900
		ReqJyYhZZq_900(this, ServiceLocator.sessionManager.getCurrentSession(), FLAG_YHZZQ,
				CreateFixInfoReqParam(), mV2JyView.GetJavaViewInfo(INFORTYPE_ZJMM), 0,				
				mYhdm, mV2JyView.GetJavaViewInfo(INFORTYPE_YHMM), mV2JyView.GetJavaViewInfo(INFORTYPE_ZZJE), mYhzh,mV2JyView.GetJavaViewInfo(V2JyYhZZqView.INFO_BZ));
	}
	/**
	 * Each check returns true after showing its own error box, so callers just return.
	 */
	private boolean ischeckZJMM() {
		boolean isError = false;
		if (mV2JyView.GetJavaViewInfo(INFORTYPE_ZJMM).length() == 0 ) {
			mV2JyView.tdxMessageBox(8192, "提示", "请输入资金密码", "确定", null);
			((V2JyYhZZqView)mV2JyView).setLockJy(true);
			isError = true;
		}
		return isError;
	}
	private boolean ischeckYHMM() {
		boolean isError = false;
		if (mV2JyView.GetJavaViewInfo(INFORTYPE_YHMM).length() == 0 ) {
			mV2JyView.tdxMessageBox(8192, "提示", "请输入银行密码", "确定", null);
			((V2JyYhZZqView)mV2JyView).setLockJy(true);
			isError = true;
		}
		return isError;
	}
	private boolean isCheckJE() {
		boolean isError = false;
		// Compared as strings, so only empty or exactly "0" is rejected; "0.00" passes.
		if (mV2JyView.GetJavaViewInfo(INFORTYPE_ZZJE) .length() == 0|| mV2JyView.GetJavaViewInfo(INFORTYPE_ZZJE) .equals("0")) {
			mV2JyView.tdxMessageBox(8192, "提示", "请输入金额且不小于0元", "确定", null);
			((V2JyYhZZqView)mV2JyView).setLockJy(true);
			isError = true;
		}
		return isError;
	}



	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		int id = v.getId();
		switch (id) 
		{
		case UIJYY2ZVIEW_COMMXZYH:
			// Reads the business flag from the view at selection time to decide which list the
			// picked position indexes.
			UIDialogBase.TdxListViewListener listener = new UIDialogBase.TdxListViewListener() {
				@Override
				public void onItemSelected(int position) {
					onDlgListViewClick(DLG_XZYH,position);
					if(v instanceof ActionTextView) {
						// Option-transfer mode: the chosen YhInfo becomes currentYhInfo, which
						// reqGgqqZz later reads for bank id and account.
						if(((V2JyYhZZqView)mV2JyView).getYhywFlag().equals("TM_YZZZ")){
							try {
								((ActionTextView)v).setText((String) yhmcJsonArray.get(position));
								mV2JyUserInfo.currentYhInfo = mQQYHList.get(position);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							try {

								TradeAccountInfo info;
								// Multi-bank mode indexes the 922 results; any other mode indexes
								// the 908 bank list.
								if(((V2JyYhZZqView)mV2JyView).getYhywFlag().equals("TM_DYHYZZZ")){
									info = (TradeAccountInfo) theJsonArray.get(position);
								}else{
									info = mYhxxList.get(position);
								}
								mBz = info.getCurrencyFlag();
								((V2JyYhZZqView)mV2JyView).setBzByFlag(mBz);
								/**当选择不同银行，选择对应的银行密码和资金密码输入框是否可输入*/

								mYhdm=info.getUserCode();
								mYhzh=info.getUserAccount();
								mZjzh = info.getFundAccount();
								((ActionTextView)v).setText((String) yhmcJsonArray.get(position));
								// An empty transfer-in password status leaves the password rows as
								// they are; otherwise the value is parsed as an int and sent to
								// the listener.
								if(info.getTransferInPwdStatus().length()!=0)
									mListener.onPasswordRowsVisibilityChanged(Integer.parseInt(info.getTransferInPwdStatus()));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} 
				}
			};
			mV2JyView.tdxListViewDialog(DLG_XZYH, "选择银行", yhmcJsonArray.toString(), "取消", listener);
			break;
		case UIJYY2ZVIEW_COMMXZBZ:
			UIDialogBase.TdxListViewListener listenerBz = new UIDialogBase.TdxListViewListener() {
				@Override
				public void onItemSelected(int position) {
					onDlgListViewClick(DLG_XZBZ,position);
					if(v instanceof ActionTextView) {
						try {
							// Maps names to flags: 人民币 gives "0", 美元 gives "1", 港币 gives "2"; any
							// other name leaves mBz unchanged while the text still updates.
							String nBz = (String) mBzJsonArray.get(position);
							if(nBz.equals("人民币"))
								mBz = "0";
							else if(nBz.equals("美元"))
								mBz = "1";
							else if(nBz.equals("港币"))
								mBz = "2";
							((ActionTextView)v).setText(nBz);
						}catch (JSONException e) {
							e.printStackTrace();
						}

					} 
				}
			};
			mV2JyView.tdxListViewDialog(DLG_XZBZ, "选择币种", mBzJsonArray.toString(), "取消", listenerBz);
			break;
		default:
			break;
		}
	}

	/***********************************************************************************************
	 * 银证转账请求函数900
	 *********************************************************************************************/
	//jy900
	private int ReqJyYhZZq_900(Object objRec, String szSessionName, String strSendMark,
			RequestParams theFixReqParam, String zjmm, int zzfxm, String yhdm, String yhmm, String zzje, String kxzh,String bz) 
	{
		// A null parameter set returns -1 without sending.
		int nSuccess = -1;
		if (theFixReqParam == null)
			return nSuccess;
		// Fund account comes from the selected record, not from a parameter.
		theFixReqParam.put(121, mZjzh);
		theFixReqParam.put(1108, zzfxm);				/** 转账方向*/
		theFixReqParam.put(1101, yhdm);			/** 银行代码*/
		theFixReqParam.put(1103, kxzh);			/** 银行卡号*/
		theFixReqParam.put(132, bz);		/** 币种*/
		theFixReqParam.put(135, zjmm);			/** 资金密码*/
		
		// The direction value is also stored under key 0, alongside 1108.
		theFixReqParam.put(0, zzfxm);
		theFixReqParam.put(1104, yhmm);
		theFixReqParam.put(1107, zzje);
		nSuccess = sendReqJyYhZZq(objRec, szSessionName, 900, strSendMark, theFixReqParam);
		return nSuccess;
	}
	/**
	 * Wraps session, function id, mark and parameters into one JSON envelope, which the overload
	 * below unpacks again.
	 */
	private int sendReqJyYhZZq(Object objRec, String szSessionName, int nFuncId, String szSendMark, RequestParams reqParam) 
	{
		try {
			TdxJsonObject theJson = new TdxJsonObject();
			theJson.put("sessionname", szSessionName);
			theJson.put("funcid", nFuncId);
			theJson.put("flagmark", szSendMark);
			theJson.put("sendparam", reqParam.getParams());
			return sendReqJyYhZZq(objRec, theJson);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}
	private int sendReqJyYhZZq(Object objRec,TdxJsonObject theJson) 
	{

		int nSuccess = -1;
		String szSessionName = theJson.getString("sessionname");
		int nFuncId = theJson.getInt("funcid");
		String szSendMak = theJson.getString("flagmark");
		JSONObject theSendJson = theJson.getJSONObject("sendparam");
		if(theSendJson == null) 
		{
			return nSuccess;
		}
		JIXCommon theJIXCommon = new JIXCommon();
		tdxSessionMgrProtocol theTdxSessionMgrProtocol = SessionHolder.instance
				.getProtocol();
		// Binds the JIX buffer to the session's cache before the function structure can be
		// created.
		int nPtr = theTdxSessionMgrProtocol.GetIXCacheInst(szSessionName);
		theJIXCommon.setCache(nPtr);

		// Returns -1 if no write structure exists for the function id.
		if (!theJIXCommon.createStructToNodeWriteById(nFuncId)) 
		{
			return -1;
		}

		theJIXCommon.initBuffer();
		Iterator<?> it = theSendJson.keys();

		// Each parameter key must parse as an integer field id; a bad key or value aborts the
		// whole send with -1 after part of the buffer was written.
		while (it.hasNext()) 
		{
			String key = (String) it.next();
			try {
				String value = theSendJson.getString(key);
				int nKey = Integer.parseInt(key);
				theJIXCommon.setItemValueById(nKey, value);
			} catch (JSONException e) {
				e.printStackTrace();
				return -1;
			}catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
		// Closes the record before the pointer is handed to the session layer; reqGgqqZz ends its
		// buffer the same way.
		theJIXCommon.addEol();
		theJIXCommon.setEor();

		// The route name is the function id appended, e.g. 900 gives "ts_newonex.900".
		return theTdxSessionMgrProtocol.SendX5BridgeData(szSessionName,  "ts_newonex."+nFuncId, theJIXCommon.getIXCommonPtr(), szSendMak, objRec);
	}

	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm) {
		Logger.d("TAG","==yhzzq==szSendMark="+szSendMark);
		Logger.d("TAG","==yhzzq==szResult="+szResult);
		// The button-lock info for a transfer reply goes to the view before the error checks, so
		// it is delivered on failures too.
		if (szSendMark.equalsIgnoreCase(FLAG_YHZZQ)) {
			mV2JyView.SetViewInfo(FLAG_YHZZQBUTTONLOCK, theJIXComm);
		}
		// A transport error uses szResult as the message; a non-zero return number uses the
		// reply's own error text.
		if (nErrFlag != 0) {
			dissmissDialog();
			mV2JyView.tdxMessageBox(szResult);
			return ;
		}
		int nReturnNo = theJIXComm.getReturnNo();
		if(nReturnNo != 0) {
			dissmissDialog();
			mV2JyView.tdxMessageBox(theJIXComm.getErrmsg());
			return ;
		}

		// Bank list reply: rows are read from 1 to the total count. mYhzhList keeps each bank
		// account once, while mYhxxList keeps every row so its indexes match yhmcJsonArray.
		if (szSendMark.equalsIgnoreCase(FLAG_YHCX)) {
			int nYhxxNum = theJIXComm.getTotalReturn();
			mYhzhList.clear();
			mYhxxList.clear();
			yhmcJsonArray = new JSONArray();
			theJIXComm.moveToFirst();
			for (int i = 1; i < nYhxxNum + 1; i++) {
				theJIXComm.moveToLine(i);
				TradeAccountInfo yhxx = new TradeAccountInfo();
				
				yhxx.setUserInfo(theJIXComm.getItemValueFromId(1102));		/** 银行名称*/
				String yhzh = theJIXComm.getItemValueFromId(1103);
				yhxx.setUserAccount((yhzh));
				String Bz = theJIXComm.getItemValueFromId(132);
				yhxx.setCurrencyFlag((Bz));									/** 币种	*/
				String yhdm = theJIXComm.getItemValueFromId(1101);			/** 银行代码*/
				String zjzh = theJIXComm.getItemValueFromId(121) ;				/** 资金帐号*/
				
				yhxx.setUserCode(yhdm);
				yhxx.setFundAccount(zjzh);
				yhxx.setTransferInPwdStatus(theJIXComm.getItemValueFromId(1120));			/** 转入密码方式*/
				yhxx.setTransferOutPwdStatus(theJIXComm.getItemValueFromId(1121)) ;		/** 转出密码方式	*/
				if (!mYhzhList.contains(yhzh)) {
					mYhzhList.add(yhzh);
				}
				mYhxxList.add(yhxx);

				// With code "01" and name "ABC", the default setting shows "01ABC".
				if (mCfgYzzzYhdm == 0) {
					yhmcJsonArray.put(theJIXComm.getItemValueFromId(1102));		/** 银行名字*/
				}
				else {
					yhmcJsonArray.put(yhdm+theJIXComm.getItemValueFromId(1102));		/** 银行代码+银行名字*/
				}

			}
			// The first row becomes the default selection, mirroring what the bank dialog does on
			// a pick.
			if (mYhxxList.size() != 0) {
				TradeAccountInfo info = mYhxxList.get(0);
				mBz = info.getCurrencyFlag();
				((V2JyYhZZqView)mV2JyView).setBzByFlag(mBz);
				mYhdm = info.getUserCode();
				mYhzh = info.getUserAccount();
				mZjzh = info.getFundAccount();
				if ((mrYhmcTextView != null)&&(yhmcJsonArray.length() != 0)) {
					mrYhmcTextView.setText(yhmcJsonArray.optString(0));
				}
				if(info.getTransferInPwdStatus().length()!=0)
					mListener.onPasswordRowsVisibilityChanged(Integer.parseInt(info.getTransferInPwdStatus()));
			}
			
		}
		//银行转证券账户查询922
		if (szSendMark.equalsIgnoreCase(FLAG_YHZZQ922)) {
			// Account query reply: rebuilds both the record array and the display names, also
			// carrying the main/secondary flag.
			int nYhxxNum = theJIXComm.getTotalReturn();
			theJsonArray = new JSONArray();
			yhmcJsonArray = new JSONArray();
			theJIXComm.moveToFirst();
			for (int i = 1; i < nYhxxNum + 1; i++) {
				theJIXComm.moveToLine(i);
				TradeAccountInfo yhxx = new TradeAccountInfo();
				
				yhxx.setUserInfo(theJIXComm.getItemValueFromId(1102));		/** 银行名称*/
				String yhzh = theJIXComm.getItemValueFromId(1103);
				yhxx.setUserAccount((yhzh));
				String bz = theJIXComm.getItemValueFromId(132);
				yhxx.setCurrencyFlag((bz));									/** 币种	*/
				String yhdm = theJIXComm.getItemValueFromId(1101);			/** 银行代码*/
				yhxx.setUserCode(yhdm);
				String zjzh = theJIXComm.getItemValueFromId(121) ;				/** 资金帐号*/
				yhxx.setFundAccount(zjzh);
				yhxx.setMainAccountFlag(theJIXComm.getItemValueFromId(246));			/** 主副帐号标识*/
				yhxx.setTransferInPwdStatus(theJIXComm.getItemValueFromId(1120));			/** 转入密码方式*/
				yhxx.setTransferOutPwdStatus(theJIXComm.getItemValueFromId(1121)) ;		/** 转出密码方式	*/

				theJsonArray.put(yhxx);
				// Label is marker, fund account and bank name, e.g. flag "1", account "123", name
				// "ABC" gives "(主)123ABC".
				yhmcJsonArray.put(getZpBz(yhxx.getMainAccountFlag())+ yhxx.getFundAccount()+yhxx.getUserInfo());		/** 主副帐号标识(yhxx.getMainAccountFlag())资金帐号(yhxx.getFundAccount())银行名字(yhxx.getUserInfo())*/
			}
			
			try {
				// On an empty reply, get(0) throws JSONException, which is caught, so the previous
				// selection stays.
				TradeAccountInfo info = (TradeAccountInfo) theJsonArray.get(0);
				mBz = info.getCurrencyFlag();
				((V2JyYhZZqView)mV2JyView).setBzByFlag(mBz);
				mYhdm = info.getUserCode();
				mYhzh = info.getUserAccount();
				mZjzh = info.getFundAccount();
				if (mrYhmcTextView != null) {
					mrYhmcTextView.setText(getZpBz(info.getMainAccountFlag()) + info.getFundAccount()+info.getUserInfo());
				}
				if(info.getTransferInPwdStatus().length()!=0)
					mListener.onPasswordRowsVisibilityChanged(Integer.parseInt(info.getTransferInPwdStatus()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Every reply that passed the error checks is forwarded to the view with its mark,
		// whatever the flag.
		mV2JyView.SetViewInfo(szSendMark, theJIXComm);
	}

	/**
	 * 银行列表查询
	 */
	public int ReqZZYhCx_908() {
		// Bank list query; its reply arrives under FLAG_YHCX and rebuilds the 908 lists.
		int nSucess =TransferRequestSender.sendTransfer(this, ServiceLocator.sessionManager.getCurrentSession(), V2JyYhZZqViewCtroller.FLAG_YHCX,
				CreateFixInfoReqParam(), null, "WSWT", null,
				null, null, null, null, null, 0);
		return nSucess;

	}
	public void setTextView(ActionTextView textView) {
		mrYhmcTextView = textView;
	}
	public void setViewListener(V2JyYhZZqView.PasswordRowsVisibilityListener listener) {
		mListener = listener;
	}
	/**
	 * jy922银行转证券账户查询
	 */
	public int ReqYhZZqCx_922() {
		int nSucess = ReqYhZZqCx922View(this, ServiceLocator.sessionManager.getCurrentSession(), V2JyYhZZqViewCtroller.FLAG_YHZZQ922,
				CreateFixInfoReqParam());
		return nSucess;
	}
	//jy922
	private int ReqYhZZqCx922View(Object objRec, String szSessionName, String strSendMark,
			RequestParams theFixReqParam) {
		int nSuccess = -1;
		if (theFixReqParam == null)
			return nSuccess;

		// Fixed parameters for the 922 account query, including the query mode string.
		theFixReqParam.put(125, "");		/** 帐号/客户号*/
		theFixReqParam.put(123, "");		/** 客户密码*/
		theFixReqParam.put(110, 6);		/** 用户类型*/
		theFixReqParam.put(1207, "P");		/** 客户查询类型*/
		theFixReqParam.put(362, "Mobile.Stock.dyhyw.dyhyhzzq");		/** 查询方式*/

		nSuccess = sendReqJyYhZZq(objRec, szSessionName, 922, strSendMark, theFixReqParam);
		return nSuccess;
	}
	/* 期权资金转账请求*/
	public int reqGgqqZz() {
		// Without a current user no request is built and -1 is returned.
		if (mV2JyUserInfo == null) {
			return -1;
		}
		JIXCommon JIXComm = TradeParamBuilder.buildJixParams(mV2JyUserInfo, myApp);

		// Passwords are set through setItemValueSecure, while the other fields are set as plain
		// values.
		JIXComm.setItemValueSecure("fund_password", mV2JyView.GetJavaViewInfo(INFORTYPE_ZJMM), true);
		JyUserInfo.YhInfo qqYhInfo = mV2JyUserInfo.currentYhInfo;
		// Bank fields are only added once a bank has been picked in option-transfer mode.
		if (qqYhInfo != null) {
			JIXComm.setItemValue("bank_id", qqYhInfo.yhBranch);
			JIXComm.setItemValue("bank_account", qqYhInfo.yhAccount);
		}

		// Currency and transfer type are fixed at "0" and "1" here, whatever the currency on the
		// view.
		JIXComm.setItemValue("currency_id", "0");
		JIXComm.setItemValueSecure("bank_password", mV2JyView.GetJavaViewInfo(INFORTYPE_YHMM), true);
		JIXComm.setItemValue("trans_type", "1");
		JIXComm.setItemValue("trans_amount", mV2JyView.GetJavaViewInfo(INFORTYPE_ZZJE));

		JIXComm.addEol();
		JIXComm.setEor();

		// The route embeds the broker abbreviation, e.g. "xyz" gives "option_xyz:transfer".
		String strRouteStr = String.format("option_%s:transfer", mV2JyUserInfo.cfgInfo.qsAbbr);
		return mtdxSessionMgrProtocol.SendTqlDataByJIXComm(ServiceLocator.sessionManager.getCurrentSession(), strRouteStr, JIXComm.getIXCommonPtr(),
				FLAG_GGQQTRANSFER, this);
	}
	private String getZpBz(String bz) {
		// Only flag "1" marks a main account; any other value, including empty, is shown as
		// secondary.
		if(bz.equals("1")){
			return "(主)";
		}
		return "(辅)";
	}
	/**
	 * 获得资金币别的单位
	 * @param szBz 币别标识
	 * @return 和币别标识对应的币别单位
	 */
	String getBzUnit(String szBz)
	{
		// An unknown flag gives an empty unit, so the confirmation just omits it.
		String szUnit = "";
		if ( szBz.equals("0") )	{
			szUnit = " 元";
		}
		if ( szBz.equals("1") )	{
			szUnit = " 美元";
		}
		if ( szBz.equals("2") )	{
			szUnit = " 港元";
		}
		return szUnit;
	}
}
