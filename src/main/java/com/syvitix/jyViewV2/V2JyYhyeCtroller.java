/*
 * Loads the customer's bank accounts, keeps one as the selected account and queries its balance
 * with function 904. A list reply arrives in OnRecTqlData under mark yhcx or yhcx922; it rebuilds
 * the account objects and their labels and preselects the first account. onBtnOkClick then sends a
 * first 904 query with flag 0. If a balance reply carries flag 113 equal to 1 and YHYEYC is 0, a
 * Timer re-sends flag 1 queries through mHandler until a reply ends the query or the mCount budget
 * runs out. The list must arrive before onBtnOkClick, because that method refuses to query while
 * yhmcJsonArray is empty.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.Logger;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.protocol.RequestParams;
import com.syvitix.tdxJniBridge.JIXCommon;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class V2JyYhyeCtroller extends V2JyBaseViewCtroller {

	/**
	 * View id that onViewClick matches to open the bank picker dialog.
	 */
	private static final int UIJYYHYEVIEW_COMMXZYH = 2;
	private static final String FLAG_YHCX = "yhcx";// 银行查询
	private static final String FLAG_YHYE = "yhye";// 银行余额信息
	private static final String FLAG_YHCX922 = "yhcx922";
	private static final String FLAG_YHYEBUTTON = "yhyebutton";
	private static final int DLG_XZYH = 1;
	/**
	 * Holds BankAccountInfo objects in reply row order, while yhJsonArray holds their labels at
	 * the same indexes, so a picker position addresses both arrays.
	 */
	private JSONArray yhmcJsonArray = null;
	private JSONArray yhJsonArray = null;
	private V2JyYhyeView.YhyeVisibilityListener mYhyeViewListener = null;
	private String yhdm = "";// 银行代码
	private String yhzh = "";// 银行账号
	private String mBz = "";// 币种
	private String zjzh = "";// 资金帐号
	/**
	 * Set through isType: 0 checks nothing, 1 the fund password, 2 the bank password, and 3 or any
	 * other value checks both.
	 */
	private int checkType = -1;
	/**
	 * Serial number from reply field 1106; it is sent back with every flag 1 follow-up query.
	 */
	private String mLsh = "";
	private static final int MESSAGE904 = 100;
	private static final int MESSAGEBOX = 200;// 弹出查询超时框
	private int mRecordNumber = 0;
	/**
	 * True while no polling timer is scheduled. It is cleared when a timer is scheduled and set
	 * again on every path that ends polling, so a second flag 1 reply cannot schedule a second
	 * task.
	 */
	private boolean mLock = true;
	/**
	 * Polls left: loaded from YHYECX_NUM (default 5) when polling starts and decremented on each
	 * timer tick.
	 */
	private int mCount = 0;// 当前查询中次数
	// 处理定时补充查询与超时提示
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE904:
				ReqJyYhcxView_904(msg.arg1);
				break;
			case MESSAGEBOX:
				dissmissDialog();
				mV2JyView.tdxMessageBox("查询超时！");
				((V2JyYhyeView) mV2JyView).setLockJy(false);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	private Timer mTimer;
	private TimerTask mTask;
	/**
	 * 1 puts the bank code in front of the bank name in labels, on the yhcx path only.
	 */
	private int mCfgYhdm;
	/**
	 * 1 makes the first balance reply final whatever its flag 113 says, so polling never starts.
	 */
	private int mCfgYhye;

	public V2JyYhyeCtroller(Context context) {
		super(context);
		yhmcJsonArray = new JSONArray();
		mTimer = new Timer();
		// Both settings are read once, for the broker id current at construction.
		mCfgYhye = AppManager.getInstance().getTradeIntConfig(ServiceLocator.sessionManager.getCurrentQsId(), "YHYEYC", 0);
		mCfgYhdm = AppManager.getInstance().getTradeIntConfig(ServiceLocator.sessionManager.getCurrentQsId(), "YZZZ_YHDM", 1);
	}

	public void setYhyeListener(V2JyYhyeView.YhyeVisibilityListener listener) {
		this.mYhyeViewListener = listener;
	}

	public void isType(int type) {
		this.checkType = type;
	}

	@Override
	public void onBtnOkClick() {
		if (yhmcJsonArray == null || yhmcJsonArray.length() == 0) {
			mV2JyView.tdxMessageBox("没有查询到银行信息！");
			return;
		}
		mRecordNumber = 0;
		// Each check shows a prompt and returns true when its field is empty, which stops the
		// request from being sent.
		switch (checkType) {
		case 0:
			break;
		case 1:
			if (ischeckZJMM()) {
				return;
			}
			break;
		case 2:
			if (ischeckYHMM()) {
				return;
			}
			break;
		case 3:
			if (ischeckZJMM()) {
				return;
			}
			if (ischeckYHMM()) {
				return;
			}
			break;
		default:
			if (ischeckZJMM()) {
				return;
			}
			if (ischeckYHMM()) {
				return;
			}
			break;
		}
		// Flag 0 is the initial query. The view stays locked until an error, a timeout or a
		// non-numeric flag unlocks it.
		ReqJyYhcxView_904(0);
		showLoadingDialog(AppManager.getInstance().convertToTraditional("正在查询..."));
		((V2JyYhyeView) mV2JyView).setLockJy(true);
	}

	/**
	 * Returns true when the fund password field is empty, after prompting and locking the view.
	 */
	private Boolean ischeckZJMM() {
		Boolean isError = false;
		// 0.资金密码检验
		if (mV2JyView.GetJavaViewInfo(V2JyYhyeView.INFORTYPE_ZJMM).length() == 0) {
			mV2JyView.tdxMessageBox(8192, "提示", "请输入资金密码", "确定", null);
			((V2JyYhyeView) mV2JyView).setLockJy(true);
			isError = true;
		}
		return isError;
	}

	private boolean ischeckYHMM() {
		boolean isError = false;
		// 1.银行密码检验
		if (mV2JyView.GetJavaViewInfo(V2JyYhyeView.INFORTYPE_YHMM).length() == 0) {
			mV2JyView.tdxMessageBox(8192, "提示", "请输入银行密码", "确定", null);
			((V2JyYhyeView) mV2JyView).setLockJy(true);
			isError = true;
		}
		return isError;
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		int id = v.getId();
		switch (id) {
		case UIJYYHYEVIEW_COMMXZYH:
			// On selection, copies the chosen account into the selected-account fields, updates
			// the currency and the label, and passes yhmmqk as an int to the visibility listener
			// when it is non-empty.
			UIDialogBase.TdxListViewListener l = new UIDialogBase.TdxListViewListener() {
				@Override
				public void onItemSelected(int position) {
					onDlgListViewClick(DLG_XZYH, position);
					if (v instanceof ActionTextView) {
						try {
							yhdm = ((BankAccountInfo) yhmcJsonArray.get(position)).yhdm;
							yhzh = ((BankAccountInfo) yhmcJsonArray.get(position)).yhzh;
							mBz = ((BankAccountInfo) yhmcJsonArray.get(position)).currencyCode;
							zjzh = ((BankAccountInfo) yhmcJsonArray.get(position)).zjzh;
							((V2JyYhyeView) mV2JyView).setBzByFlag(mBz);
							((V2JyYhyeView) mV2JyView).setYhmc((String) yhJsonArray.get(position));
							if (mYhyeViewListener != null && ((BankAccountInfo) yhmcJsonArray.get(position)).yhmmqk.length() != 0) {
								mYhyeViewListener.onVisibilityChange(Integer.parseInt(((BankAccountInfo) yhmcJsonArray.get(position)).yhmmqk));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};

			// The dialog opens only after a list reply has built the labels.
			if (yhJsonArray != null) {
				mV2JyView.tdxListViewDialog(DLG_XZYH, "选择银行", yhJsonArray.toString(), "取消", l);
			}
			break;
		}
	}

	/**
	 * Bank list query sent through the transfer channel; its reply comes back to OnRecTqlData
	 * under mark yhcx.
	 */
	public int ReqYhyeCx_908() {
		String szSendMark = FLAG_YHCX;
		return TransferRequestSender.sendTransfer(this, ServiceLocator.sessionManager.getCurrentSession(), szSendMark, CreateFixInfoReqParam(), null, "WSWT", null, null, null, null, null, null, 0);
	}

	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm) {
		Logger.d("TAG", "===银行余额==szSendMark====" + szSendMark);
		Logger.d("TAG", "===银行余额==szResult====" + szResult);
		// A transport error or a refusal ends polling and resets mLock, so the next query can start
		// a fresh timer.
		if (nErrFlag != 0) {
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			mLock = true;
			dissmissDialog();// 关闭进度提示框
			mV2JyView.tdxMessageBox(szResult);
			return;
		}
		// A business error also unlocks the view, which the transport branch above does not do.
		int nReturnNo = theJIXComm.getReturnNo();
		if (nReturnNo != 0) {
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			mLock = true;
			dissmissDialog();// 关闭进度提示框
			mV2JyView.tdxMessageBox(theJIXComm.getErrmsg());
			((V2JyYhyeView) mV2JyView).setLockJy(false);
			return;
		}
		// Rows are read from 1 to nYhxxNum inclusive. Labels and account objects are rebuilt on
		// each response.
		if (szSendMark.equalsIgnoreCase(FLAG_YHCX)) {

			int nYhxxNum = theJIXComm.getTotalReturn();
			theJIXComm.moveToFirst();
			yhJsonArray = new JSONArray();
			yhmcJsonArray = new JSONArray();
			for (int i = 1; i < nYhxxNum + 1; i++) {
				theJIXComm.moveToLine(i);
				String szYhdm = theJIXComm.getItemValueFromId(1101);// 银行代码
				String szYhmc = theJIXComm.getItemValueFromId(1102);// 银行名称
				String szYhzh = theJIXComm.getItemValueFromId(1103);// 银行账号
				String szYhmmqk = theJIXComm.getItemValueFromId(1123);// 银行密码情况
				String bz = theJIXComm.getItemValueFromId(132);// 币种
				String szZzbz = theJIXComm.getItemValueFromId(246);// 主资金账号标志
				String szJd = theJIXComm.getItemValueFromId(121); // 获取该银行账户的资金帐号
				yhmcJsonArray.put(new BankAccountInfo(szYhdm, szYhmc, szYhzh, szYhmmqk, bz, szZzbz, szJd));
				// With code "01" and name "Bank", the label is "01Bank", or just "Bank" when the
				// setting is not 1.
				if (mCfgYhdm == 1) {
					yhJsonArray.put(szYhdm + szYhmc);
				} else {
					yhJsonArray.put(szYhmc);
				}
			}
			// Preselects the first account so a query can be sent without opening the picker.
			try {
				if (this.yhmcJsonArray.length() != 0) {
					BankAccountInfo yeInfo = (BankAccountInfo) yhmcJsonArray.get(0);
					this.yhdm = yeInfo.yhdm;
					this.yhzh = yeInfo.yhzh;
					this.zjzh = yeInfo.zjzh;
					this.mBz = yeInfo.currencyCode;
					((V2JyYhyeView) mV2JyView).setBzByFlag(mBz);
					((V2JyYhyeView) mV2JyView).setYhmc(yhJsonArray.optString(0));
					if (mYhyeViewListener != null && yeInfo.yhmmqk.length() != 0) {
						mYhyeViewListener.onVisibilityChange(Integer.parseInt(yeInfo.yhmmqk));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Same row parsing as above, but each label is the main or auxiliary tag, then the fund
		// account, then the bank name.
		if (szSendMark.equalsIgnoreCase(FLAG_YHCX922)) {
			int nYhxxNum = theJIXComm.getTotalReturn();
			theJIXComm.moveToFirst();
			yhmcJsonArray = new JSONArray();
			for (int i = 1; i < nYhxxNum + 1; i++) {
				theJIXComm.moveToLine(i);
				String szYhdm = theJIXComm.getItemValueFromId(1101);// 银行代码
				String szYhmc = theJIXComm.getItemValueFromId(1102);// 银行名称
				String szYhzh = theJIXComm.getItemValueFromId(1103);// 银行账号
				String szYhmmqk = theJIXComm.getItemValueFromId(1123);// 银行密码情况
				String bz = theJIXComm.getItemValueFromId(132);// 币种
				String szZzbz = theJIXComm.getItemValueFromId(246);// 主资金账号标志
				String szJd = theJIXComm.getItemValueFromId(121); // 获取该银行账户的资金帐号
				yhmcJsonArray.put(new BankAccountInfo(szYhdm, szYhmc, szYhzh, szYhmmqk, bz, szZzbz, szJd));
			}
			try {
				yhJsonArray = new JSONArray();
				for (int i = 0; i < yhmcJsonArray.length(); i++) {
					try {
						String zzhbz = ((BankAccountInfo) this.yhmcJsonArray.get(i)).mainFlag;
						String zjzh = ((BankAccountInfo) this.yhmcJsonArray.get(i)).zjzh;
						String yhmc = ((BankAccountInfo) this.yhmcJsonArray.get(i)).bankName;
						// For example, flag "1", fund account "123" and name "Bank" give
						// "(主)123Bank".
						yhJsonArray.put(getZpBz(zzhbz) + zjzh + yhmc);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// On an empty reply, get(0) throws JSONException, which the catch below absorbs,
				// and nothing is preselected.
				this.yhdm = ((BankAccountInfo) this.yhmcJsonArray.get(0)).yhdm;
				this.yhzh = ((BankAccountInfo) this.yhmcJsonArray.get(0)).yhzh;
				this.mBz = ((BankAccountInfo) this.yhmcJsonArray.get(0)).currencyCode;
				this.zjzh = ((BankAccountInfo) this.yhmcJsonArray.get(0)).zjzh;
				((V2JyYhyeView) mV2JyView).setBzByFlag(mBz);
				((V2JyYhyeView) mV2JyView).setYhmc((String) yhJsonArray.get(0));
				if (mYhyeViewListener != null && ((BankAccountInfo) this.yhmcJsonArray.get(0)).yhmmqk.length() != 0) {
					mYhyeViewListener.onVisibilityChange(Integer.parseInt(((BankAccountInfo) this.yhmcJsonArray.get(0)).yhmmqk));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (szSendMark.equals(FLAG_YHYE)) {
			// The serial number is kept only when the reply has one, so a later reply without it
			// does not erase it.
			if (theJIXComm.getItemValueFromId(1106).length() > 0) {
				mLsh = theJIXComm.getItemValueFromId(1106);
			}
			String czbz = theJIXComm.getItemValueFromId(113);
			try {
				// An empty or 0 flag means the result is final: polling stops, the prompt text in
				// field 149 is shown, and the reply goes to the view.
				if (czbz.equals("") || Integer.valueOf(czbz) == 0 || mCfgYhye == 1) {
					if (mTimer != null) {
						mTimer.cancel();
						mTimer = null;
					}
					mLock = true;
					String retinfo = theJIXComm.getItemValueFromId(149);
					dissmissDialog();
					// 信息提示字段非空则弹出提示框
					if (retinfo != null && retinfo.length() > 0) {
						mV2JyView.tdxMessageBox(retinfo);
					}
					mV2JyView.SetViewInfo(szSendMark, theJIXComm);
					return;
				}
			} catch (Exception e1) {
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				mLock = true;
				mV2JyView.SetViewInfo(szSendMark, theJIXComm);
				((V2JyYhyeView) mV2JyView).setLockJy(false);
				return;
			}
			// The task counts down: with mCount 5, ticks one to five each send a flag 1 query, and
			// the sixth tick sees -1, cancels the timer and posts the timeout. Ticks start after 1
			// s and repeat every 1 s. Each poll reply comes back through here, but mLock is then
			// false, so nothing new is scheduled.
			if (Integer.valueOf(theJIXComm.getItemValueFromId(113)) == 1 && mCfgYhye == 0) {
				mTask = new TimerTask() {
					@Override
					public void run() {
						mCount--;
						if (mCount < 0) {
							if (mTimer != null) {
								mTimer.cancel();
								mTimer = null;
							}
							Message msg = new Message();
							msg.what = MESSAGEBOX;
							mHandler.sendMessage(msg);
							mLock = true;
						} else {
							Message msg = new Message();
							msg.what = MESSAGE904;
							msg.arg1 = Integer.valueOf(theJIXComm.getItemValueFromId(113));
							mHandler.sendMessage(msg);
						}

					}
				};
				if (mLock) {
					// The timer is set to null whenever polling ends, and a cancelled Timer cannot
					// take new tasks, so a new one is created here.
					if (mTimer == null) {
						mTimer = new Timer();
					}
					mCount = AppManager.getInstance().getTradeIntConfig(mV2JyView.GetCurJyQsID(), "YHYECX_NUM", 5);
					mTimer.schedule(mTask, 1000, 1000);
					mLock = false;
				}
			}
		}
	}

	/**
	 * The currency and both passwords are read from the view on every call, so each poll sends the
	 * fields' current contents.
	 */
	public int ReqJyYhcxView_904(int nCzbz) {
		return ReqJyYhcxView(this, ServiceLocator.sessionManager.getCurrentSession(), FLAG_YHYE, CreateFixInfoReqParam(), yhdm, yhzh, mV2JyView.GetJavaViewInfo(V2JyYhyeView.INFO_BZ),
				mV2JyView.GetJavaViewInfo(V2JyYhyeView.INFORTYPE_ZJMM), mV2JyView.GetJavaViewInfo(V2JyYhyeView.INFORTYPE_YHMM), nCzbz);
	}

	// 自定义操作方法
	private int ReqJyYhcxView(Object objRec, String szSessionName, String strSendMark, RequestParams theFixReqParam, String yhdm, String yhzh, String bz, String zjmm, String yhmm, int nCzbz) {

		// Returns -1 when no parameter object could be built, otherwise the sender's result.
		int i1;
		if (theFixReqParam == null) {
			i1 = -1;
		} else {
			// 资金帐号
			theFixReqParam.put(121, zjzh);
			// 资金密码
			theFixReqParam.put(135, zjmm);
			// 银行代码
			theFixReqParam.put(1101, yhdm);
			// 银行密码
			theFixReqParam.put(1104, yhmm);
			// 银行账号
			theFixReqParam.put(1103, yhzh);
			// 币种名称
			theFixReqParam.put(132, bz);
			// 操作标志
			theFixReqParam.put(113, nCzbz);
			// Only a follow-up query sends the serial number.
			if (nCzbz == 1) { // 1-补充查询
				// 流水号
				theFixReqParam.put(1106, mLsh);
			}
			i1 = OnexRequestSender.sendRequest(objRec, szSessionName, 904, strSendMark, theFixReqParam);
		}
		return i1;
	}

	/**
	 * 设置币种
	 * 
	 * @param bz
	 */
	private void setZqZYhBz(String bz) {
		// Maps "0", "1" and "2" to currency names. Any other number leaves the label unchanged,
		// and an empty string skips the parsing.
		int mBzLx;
		if (bz.length() != 0) {
			mBzLx = Integer.parseInt(bz);
			switch (mBzLx) {
			case 0:
				((V2JyYhyeView) mV2JyView).setYhBZ("人民币");
				break;
			case 1:
				((V2JyYhyeView) mV2JyView).setYhBZ("美元");
				break;
			case 2:
				((V2JyYhyeView) mV2JyView).setYhBZ("港币");
				break;
			default:
				break;
			}
		}
	}
	
	// 获取币种单位
	public String getBzUnit(
			String szBz ) {

		// Returns the unit with a leading space, or an empty string for any code other than "0",
		// "1" or "2".
		String szUnit = "";

		if ( szBz.equals("0") ) {
			szUnit = " 元";
		}
		
		if ( szBz.equals("1") ) {
			szUnit = " 美元";
		}
		
		if ( szBz.equals("2") ) {
			szUnit = " 港元";
		}

		return szUnit;
	}
	
	/**
	 * One reply row. The outer class reads its fields directly.
	 */
	class BankAccountInfo { // 银行账户的信息
		private String yhdm = "";
		private String bankName = "";
		private String yhzh = "";
		private String yhmmqk = "";
		private String currencyCode = "";
		private String mainFlag = "";// 主账号标志
		private String zjzh = "";

		public BankAccountInfo(String yhdm, String yhmc, String yhzh, String yhmmqk, String bz, String zzhbz, String zjzh) {
			this.yhdm = yhdm;
			this.bankName = yhmc;
			this.yhzh = yhzh;
			this.yhmmqk = yhmmqk;
			this.currencyCode = bz;
			this.mainFlag = zzhbz;
			this.zjzh = zjzh;
		}
	}

	/**
	 * Only "1" gives the main tag; any other value, empty included, gives the auxiliary tag.
	 */
	private String getZpBz(String bz) {
		return bz.equals("1") ? "(主)" : "(辅)";
	}

	/**
	 * 调用922方法
	 */
	public int ReqYhye_922() {
		// The reply arrives in OnRecTqlData under mark yhcx922.
		return ReqYhye922View(this, ServiceLocator.sessionManager.getCurrentSession(), FLAG_YHCX922, CreateFixInfoReqParam());
	}

	// 自定义操作方法
	private int ReqYhye922View(Object objRec, String szSessionName, String strSendMark, RequestParams theFixReqParam) {

		// Puts fixed values into fields 125, 123, 110, 1207 and 362 and sends function 922.
		// Returns -1 when no parameter object could be built.
		int i1;
		if (theFixReqParam == null) {
			i1 = -1;
		} else {
			theFixReqParam.put(125, "");
			theFixReqParam.put(123, "");
			theFixReqParam.put(110, 6);
			theFixReqParam.put(1207, "P");
			theFixReqParam.put(362, "Mobile.Stock.dyhyw.dyhyhye");
			i1 = OnexRequestSender.sendRequest(objRec, szSessionName, 922, strSendMark, theFixReqParam);
		}
		return i1;
	}
}
