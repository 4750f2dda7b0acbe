/*
 * Lets the user set alerts for one stock: a price ceiling, a price floor, a daily rise percent and
 * a daily fall percent, plus announcement and news subscription toggles. setBundleData takes the
 * stock from the bundle and requests its quote. OnHqRec stores the latest price, previous close
 * and change percent in fields that every later range check reads. tdxActivity asks the data
 * service for saved thresholds, which OnRecTqlData loads into the edits; SaveSet validates through
 * CheckSaveData before sending them back, or offers deletion through a dialog. Edit input and
 * check events arrive through onNotify, while toggle changes go straight to the subscription
 * service and are reverted if it reports an error.
 */
package com.syvitix.yht;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.MessageSource;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControlV2.DualTextRowView;
import com.syvitix.javaControlV2.EditItem;
import com.syvitix.javaControlV2.TextCheckItem;
import com.syvitix.javaControlV2.TextNoteItemView;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxMsgZx.MsgItem;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.NumberParser;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UISetGgTxView extends UIViewBase
{
	// 延迟显示股价涨到对应的当日涨幅
	private Handler mErrorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ERROR_HANDLE:
				double zdf = (Double) msg.obj;
				if (editSzCheckBox != null)
					editSzCheckBox.showNeutralError("当日涨幅"
							+ Double.toString(round(zdf, 2)) + "%");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
		
	/**
	 * Message code shared by the delayed post in onNotify and the removeMessages calls in onNotify
	 * and tdxUnActivity; all three must use the same value for cancellation to work.
	 */
	private static final int ERROR_HANDLE = 5;
	/**
	 * Supplies the current subscription flags; setBundleData requests them and registers the
	 * listener that ticks the toggle boxes.
	 */
	private StockSubscribeManager mUicxGgTxViewController;
	
	/**
	 * Exclusive upper bound for the price-ceiling edit; setBundleData raises it to 100000 when the
	 * stock code starts with a letter.
	 */
	private int  GP_PRICE_HIGGEST = 10000; // 股价上限
	private int GPDM_TYPE = 0;// 代码类型标志，0沪深，1美股，2港股
	private static final int A = 0;
	private static final int M = 1;
	private static final int G = 2;
	private static final int AH = 3;
	private int mSzXswsNum = 3;//默认3位小数
	
	/**
	 * These ids are given to the EditItem constructors and are also the values onNotify switches
	 * on (parameter 0) to pick the edit being validated or checked.
	 */
	public static final int EDITVIEW_PRICE_UP		= 6;	  //价格向上设置
	public static final int EDITVIEW_PRICE_DOWN	    = 7;	//价格向下设置
	public static final int EDITVIEW_PRICE_ZF		= 8;	  //涨幅
	public static final int EDITVIEW_PRICE_DF		= 9;	  //跌幅
	
	/**
	 * Set as view ids on the two toggle rows.
	 */
	public static final int CHECKBOX_XW	    	= 1;	  //新闻
	public static final int CHECKBOX_GG 		= 2;	  //公告
	
	
	/**
	 * Send marks travel with each request and come back in OnRecTqlData, which uses them to choose
	 * the response branch; the two subscription marks also pick which toggle to revert on failure.
	 */
	private static final String SM_UISETGGTXVIEW_CMSSTOCKSUBSCRIBE_XW = "SM_UISETGGTXVIEW_CMSSTOCKSUBSCRIBE_XW";
	private static final String SM_UISETGGTXVIEW_CMSSTOCKSUBSCRIBE_GG = "SM_UISETGGTXVIEW_CMSSTOCKSUBSCRIBE_GG";
	public final static String SM_UISETGGTXVIEW_PDATASVR5100 = "SM_UISETGGTXVIEW_PDATASVR5100"; //保存
	public final static String SM_UISETGGTXVIEW_PDATASVR5102 = "SM_UISETGGTXVIEW_PDATASVR5102"; //初始化
	public final static String SM_UISETGGTXVIEW_DELEDATASVR5106 = "SM_UISETGGTXVIEW_DELEDATASVR5106"; //删除
	
	/**
	 * Dialog id passed to tdxMessageBox in SaveSet and matched in onNotify so that DeleGgtx runs
	 * once the user confirms.
	 */
	private static final int DIALOG_TYPE_SAVE_DJTX  = 3 ; //删除弹框
	private LinearLayout mLayout = null;
	private DualTextRowView mZqTextRow = null;
	
	private boolean mbLock = false;
	private ScrollView mScrolView = null;
	private String mCurStkCode = "";
	private String mCurStkName = "";
	private int mCurStkSetcode = 0;
	/**
	 * Bit 1 ticks the announcement toggle and bit 2 the news toggle, both in InitView and in the
	 * subscription listener.
	 */
	private int mDyFlag = 0;//默认为0资讯关联上来则为真实数据
	private tdxSessionMgrProtocol mtdxSessionMgrProtocol = null;
	private TextCheckItem 	mGgCheckBox = null;  //公告状态框
	private TextCheckItem 	mXwCheckBox = null;	 //新闻状态框
	private EditItem editSzCheckBox = null;
	private EditItem editXdCheckBox = null;
	private EditItem editRzfCheckBox = null;
	private EditItem editRdfCheckBox = null;
	/**
	 * Identifier of the saved condition, filled from item 1010 of the matching row in the load
	 * response; DeleGgtx sends nothing while it is empty.
	 */
	private String mConditionNum = "";
	/**
	 * Latest change percent from OnHqRec; its sign decides which percent edit must reach it. It
	 * starts just above zero, so before any quote arrives the rising-day rules apply.
	 */
	private double mCurZdf = 1E-6;
	/**
	 * Latest price: the ceiling may not be below it and the floor may not be above it. It stays 0
	 * until a quote arrives, so until then every positive floor is rejected.
	 */
	private double mCurNewPrice = 0;
	/**
	 * Previous close, the base for converting between prices and percents in CalculationZdf,
	 * CalculationPrice and CalculationPriceD.
	 */
	private double mClosePrice = 0;
	/**
	 * Read from the bundle flag DJDLFORM; only when it is true can saving with nothing checked
	 * open the delete dialog.
	 */
	private boolean mFromTo = false;
	/**
	 * Read from the frame config DJDLOTHEROPTIONS; any value other than 0 leaves the hint text and
	 * both toggle rows out of the layout, though the toggles are still built and still read by
	 * SaveSet.
	 */
	private int mTxHintVisFlag = 0;//0--显示订阅消息提醒
	public UISetGgTxView(Context context) 
	{
		// Sets the top bar and subscription manager and reads the hint flag; the session protocol
		// fetched below is needed by GgHqInfoReq, which sends nothing while it is null.
		super(context);
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTobBarTxt = "个股提醒";
		mPhoneTopbarType = 23;
		mUicxGgTxViewController = new StockSubscribeManager(context);
		mTxHintVisFlag = AppManager.getInstance().getFrameIntConfig("DJDLOTHEROPTIONS",0);
		
		if(mtdxSessionMgrProtocol==null)
		{
			mtdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
		}
	}
	
	// 通信发送成功返回
	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName,
			int nErrFlag, String szResult, String szSendMark,
			JIXCommon theJIXComm) 
	{
		// Successful replies are routed by send mark; failures show the result text and, for the
		// two subscription marks, undo the user's toggle click.
		if (nErrFlag == 0)
		{
			if (szSendMark.equals(SM_UISETGGTXVIEW_CMSSTOCKSUBSCRIBE_GG)||szSendMark.equals(SM_UISETGGTXVIEW_CMSSTOCKSUBSCRIBE_XW))
			{
				ResolverCMSStockSubscribe(szResult,szSendMark);
			}
			else if(szSendMark.equals(SM_UISETGGTXVIEW_PDATASVR5102))//初始化
			{
				// The load response may hold one row per saved stock; rows are walked from 1 to
				// the total, and only the row whose item 1001 equals the current code and whose
				// item 1002 flag equals the market code fills the edits.
				int nNum = theJIXComm.getTotalReturn();
				theJIXComm.moveToFirst();
				for (int i = 1; i <= nNum; i++)
				{
					theJIXComm.moveToLine(i);
					
					String szGpdm = theJIXComm.getItemValueFromId(1001);
					
					int szGpsc = theJIXComm.getItemFlagValueFromId(1002);
					if (mCurStkCode.equals(szGpdm) && mCurStkSetcode == szGpsc)
					{
						
					String szSc = theJIXComm.getItemValueFromId(1003);
					mConditionNum = theJIXComm.getItemValueFromId(1010);	
					// A price threshold counts only when above zero, so the "-1" that SaveSet
					// writes for an unchecked edit reloads as an unchecked, empty box.
					if(szSc!=null && szSc.length()>0 && Float.parseFloat(szSc)>0)
					{
					editSzCheckBox.setChecked(true);
					editSzCheckBox.setEditText(szSc);
					}
					else{
						editSzCheckBox.setChecked(false);
						editSzCheckBox.setEditText("");
					}
					
					String szXc = theJIXComm.getItemValueFromId(1004);
					if(szXc!=null && szXc.length()>0 && Float.parseFloat(szXc)>0)
					{
					editXdCheckBox.setChecked(true);
					editXdCheckBox.setEditText(szXc);
					}
					else{
						editXdCheckBox.setChecked(false);
						editXdCheckBox.setEditText("");
					}
					
					// Percents accept zero, but the "-1" stored for an unchecked edit still fails
					// and reloads as unchecked and empty.
					String szZf = theJIXComm.getItemValueFromId(1005);
					if(szZf!=null && szZf.length()>0 && Float.parseFloat(szZf)>=0)//输入可为0
					{
					editRzfCheckBox.setChecked(true);
					editRzfCheckBox.setEditText(szZf);
					}
					else
					{
						editRzfCheckBox.setChecked(false);
						editRzfCheckBox.setEditText("");
					}
					
					String szDf = theJIXComm.getItemValueFromId(1006);
					if(szDf!=null && szDf.length()>0 && Float.parseFloat(szDf)>=0) //输入可为0
					{
					editRdfCheckBox.setChecked(true);
					editRdfCheckBox.setEditText(szDf);
					}
					else{
						editRdfCheckBox.setChecked(false);
						editRdfCheckBox.setEditText("");
					}
				
				}
				}			
			}
			else if(SM_UISETGGTXVIEW_DELEDATASVR5106.equals(szSendMark)) //删除
			{
				// Item 1009 equal to "1" means the delete succeeded and the view goes back; any
				// other value keeps the screen open with a failure toast.
				String errno = theJIXComm.getItemValueFromId(1009);
				if (errno.equals("1"))
				{
						AppManager.getInstance().ToastTs("删除" + mCurStkName
								+ "订阅成功");
						MarketUtil.DoBack();
					}
					else {
						AppManager.getInstance().ToastTs("删除" + mCurStkName
								+ "订阅失败");
					}
				
			}
			else if (SM_UISETGGTXVIEW_PDATASVR5100.equals(szSendMark)) //保存
			{
				// A negative return number shows the server's message and returns early, so the
				// screen stays open for another try; otherwise the save is confirmed and the view
				// goes back.
				int nReturnNo = theJIXComm.getReturnNo();// 返回错误代码
				if (nReturnNo < 0) // 添加或更新失败
				{
					AppManager.getInstance().ToastTs(theJIXComm.getErrmsg());
					return;
				}
				AppManager.getInstance().ToastTs("保存提交成功,个股设置达到预警值将推送消息,请注意查收.");
				
				MarketUtil.DoBack();
			
			}

		}
		else
		{
			AppManager.getInstance().ToastTs(szResult);//错误提示
			// The user's click already flipped the toggle, so inverting its current state restores
			// what it was before the failed request.
			if(szSendMark.equals(SM_UISETGGTXVIEW_CMSSTOCKSUBSCRIBE_GG))
			{
				if(mGgCheckBox!=null)
				{
					if(mGgCheckBox.isChecked())
					{
						mGgCheckBox.setChecked(false);
					}
					else{
						mGgCheckBox.setChecked(true);
					}
				}
			}
			else if(szSendMark.equals(SM_UISETGGTXVIEW_CMSSTOCKSUBSCRIBE_XW))
			{
				if(mXwCheckBox!=null)
				{
					if(mXwCheckBox.isChecked())
					{
						mXwCheckBox.setChecked(false);
					}
					else{
						mXwCheckBox.setChecked(true);
					}
				}
			}
		}
		// super receives every reply, success or failure, after the branch above has run.
		super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult,
				szSendMark, theJIXComm);
	}
	
	//解析返回数据
	public void ResolverCMSStockSubscribe(String szResult,String szSendMark)
	{
		try{
			// Expects a JSON object with ErrorCode, ErrorInfo and Content; a missing ErrorCode
			// defaults to -1 and is handled as an error.
			JSONObject jsObj = new JSONObject(szResult);
			//error
			int nErrorCode = jsObj.optInt("ErrorCode", -1);
			String szErrorInfo = jsObj.optString("ErrorInfo","");
			String szContent = jsObj.optString("Content","");
			if(nErrorCode!=0)
			{
				// Shows the error text after convertToTraditional, then reverts the toggle that
				// matches the send mark, as the failure branch of OnRecTqlData does. Malformed
				// JSON only prints the stack trace and leaves the toggle as clicked.
				ToastTs(AppManager.getInstance().convertToTraditional(szErrorInfo));
				if(szSendMark.equals(SM_UISETGGTXVIEW_CMSSTOCKSUBSCRIBE_GG))
				{
					if(mGgCheckBox!=null)
					{
						if(mGgCheckBox.isChecked())
						{
							mGgCheckBox.setChecked(false);
						}
						else{
							mGgCheckBox.setChecked(true);
						}
					}
				}
				else if(szSendMark.equals(SM_UISETGGTXVIEW_CMSSTOCKSUBSCRIBE_XW))
				{
					if(mXwCheckBox!=null)
					{
						if(mXwCheckBox.isChecked())
						{
							mXwCheckBox.setChecked(false);
						}
						else{
							mXwCheckBox.setChecked(true);
						}
					}
				}
				
				
			}
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		
	}
	
	//判断首字母是否字母
	private boolean CheckMg(char txt) 
	{
		// Matches one ASCII letter only: 'A' returns true, while '6' or any letter outside a-z and
		// A-Z returns false.
		Pattern p = Pattern.compile("[a-zA-Z]");
		Matcher m = p.matcher(String.valueOf(txt));
		return m.matches();
	}
	
	@Override
	public void tdxActivity() {
		
		// Requests the saved thresholds (function 5102), with the account id as item 1000, only
		// when the messaging manager, its account info and the id all exist; the 5102 branch of
		// OnRecTqlData handles the reply.
		if (AppManager.getInstance().getMsgZxManager() != null) {
			if (AppManager.getInstance().getMsgZxManager().getZhInfo() != null 
					&& AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId != null)
			{
			JIXCommon JIXComm = new JIXCommon();
			JIXComm.initBuffer();
			JIXComm.setFuncId(5102);//初始化
			JIXComm.setItemValueById(1000, AppManager
					.getInstance().getMsgZxManager().getZhInfo().tdxId);
			JIXComm.addEol();
			JIXComm.setEor();
			AppManager.getInstance()
					.getMsgZxManager()
					.sendStructRequest("PDataSvc.5102", 
							JIXComm, SM_UISETGGTXVIEW_PDATASVR5102, GenServiceSendID());
			}
		}
		// Re-requests the quote each time the view becomes active, so the range checks use a
		// current price.
		if(!TextUtils.isEmpty(mCurStkCode))
		{
			GgHqInfoReq(mCurStkCode,mCurStkSetcode);//请求数据刷新
		}
		super.tdxActivity();
	}
	
	
	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		if (data != null && !data.isEmpty()) {
			String strKey = data.getString("tdxItemInfo");
			if (strKey != null && !strKey.isEmpty()) {
				// The GGMORE_TJTX entry swaps the menu item for the DYHTX_SET one and points its
				// owner back at this view.
				if (strKey.equals("GGMORE_TJTX")) {
					mTdxBaseItemInfo = MenuConfigManager.getInstance().getItemInfo("DYHTX_SET");
					if (mTdxBaseItemInfo != null) {
						mTdxBaseItemInfo.ownerView = this;
					}
					
				}
			}
			mCurStkCode = data.getString("zqdm", "");// 个股信息
			// Example: "ABC" starts with a letter, so it gets type 1 and the 100000 ceiling;
			// "12345" has five characters, so type 2 with the 10000 ceiling kept; a six-digit code
			// stays type 0. InitView reads the type for the currency labels, so they match only if
			// this runs first.
			if (mCurStkCode != null && mCurStkCode.length() > 0) {
				// 首字母为字母视为美股，5位代码视为港股
				if (CheckMg(mCurStkCode.charAt(0))) {
					GPDM_TYPE = 1;
					GP_PRICE_HIGGEST = 100000;
				} else if (mCurStkCode.length() == 5) {
					GPDM_TYPE = 2;
				}
			}
			mCurStkSetcode = data.getInt("domain", 0);
			mFromTo = data.getBoolean("DJDLFORM",false);
			mDyFlag = data.getInt("ggdyflag",0);
			mCurStkName = data.getString("name","");
			// The listener below only ever ticks boxes, never clears them, so a stock found with
			// flag 0 leaves the toggles as they are; the loop stops at the first item whose code
			// matches.
			mUicxGgTxViewController.requestSubscribes();
			mUicxGgTxViewController.setListener(new MessageSource.OnMessagesListener() {
				@Override
				public void onMessages(ArrayList<MsgItem> ggInfoList) {
					for (MsgItem ggInfo : ggInfoList) {
						if (ggInfo.code.equals(mCurStkCode)) {
							mDyFlag = ggInfo.mFlag;
							if((mDyFlag&1)==1)
							{
								mGgCheckBox.setChecked(true);
							}
							if ((mDyFlag&2)==2)
							{
								mXwCheckBox.setChecked(true);
							}
							break;
						}
					}
				}
			});
			GgHqInfoReq(mCurStkCode,mCurStkSetcode);//请求数据刷新
		}
	}
	
	//发送得到行情信息请求
	public void GgHqInfoReq(String szCode,int nSetcode)
	{
		// Asks only for the basic quote block (has_hqinfo 1, the other has_ flags 0); this view is
		// passed as the receiver, and OnHqRec parses the reply. A JSONException from put only
		// prints a stack trace.
		JSONObject theJson = new JSONObject();
		try {
			theJson.put("setcode",nSetcode);
			theJson.put("code",szCode);
			theJson.put("has_hqinfo",1);
			theJson.put("has_extinfo",0);
			theJson.put("has_bspnum",0);
			theJson.put("tdx_attach","");
			if(mtdxSessionMgrProtocol!=null)
			{
				mtdxSessionMgrProtocol.SendHqReq("HQREQ_MPHQINFONREQ", theJson.toString(), this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnHqRec(int nErrFlag, String szFuncName, String szJsonResult,
			String szSendMark, Object objRec) {
		if(nErrFlag==0)
		{
			String szName;
			double fNow;
			double fClose;
			//解析行情数据
			try{
				// The reply is a JSON array read by position: index 2 is the name, 3 the latest
				// price, 4 the previous close, 7 the decimal count. Indexes 0, 1, 5 and 6 are read
				// and dropped, so a missing or mistyped one still fails the parse and triggers the
				// toast.
				JSONArray jsArr = new JSONArray(szJsonResult);
				jsArr.getInt(0);
				jsArr.getString(1);
				szName = jsArr.getString(2);
				fNow  = jsArr.getDouble(3);
				fClose  = jsArr.getDouble(4);
				jsArr.getDouble(5);
				jsArr.getDouble(6);
				mSzXswsNum = jsArr.getInt(7);
				
			}catch (JSONException e) {
				e.printStackTrace();	
				ToastTs("解析返回数据出错.");
				return;
			}
			
			// Quote fields are stored only when the row view exists, so a reply that arrives
			// before InitView changes nothing.
			if(mZqTextRow!=null)
			{
				mCurStkName = szName;
				mZqTextRow.setTitleText(mCurStkName);
				// Equal prices or no trade use the Level color, a drop uses Down, and a rise of at
				// least 0.0001 uses Up; a smaller positive difference keeps whatever color was set
				// before.
				if (fNow-fClose==0 || fNow ==0)
				{
					mZqTextRow.setLeftValueColor(ThemeManager.getInstance().getDefaultColor("Level"));
					mZqTextRow.setRightValueColor(ThemeManager.getInstance().getDefaultColor("Level"));
				}
				else if (fNow-fClose<0 )
				{
					mZqTextRow.setLeftValueColor(ThemeManager.getInstance().getDefaultColor("Down"));
					mZqTextRow.setRightValueColor(ThemeManager.getInstance().getDefaultColor("Down"));
				}
				else if (0.0001<=fNow-fClose )
				{
					mZqTextRow.setLeftValueColor(ThemeManager.getInstance().getDefaultColor("Up"));
					mZqTextRow.setRightValueColor(ThemeManager.getInstance().getDefaultColor("Up"));
				}
				
				
				// Example: latest 10.50 and close 10.00 give (10.50-10.00)/10.00*100 = 5.0, shown
				// as "5.00%"; a price or close below 1E-6 gives 0.
				double fZdf = 1E-6; //停牌
				if (fNow<fZdf || fClose<fZdf)
					fZdf = 0.00;
				else
					fZdf = (fNow-fClose)/fClose*100.0;
				
				mCurZdf = fZdf;
				mCurNewPrice = fNow;
				mClosePrice = fClose;
				
				// With no trade (latest 0) the close is shown in the price slot, to three
				// decimals.
				if(fNow==0)
				mZqTextRow.setLeftTexts("最新价", new DecimalFormat("0.000").format(fClose));
				else{
				mZqTextRow.setLeftTexts("最新价", new DecimalFormat("0.000").format(fNow));
				}
				mZqTextRow.setRightTexts("涨跌幅", new DecimalFormat("0.00").format(fZdf)+"%");
				SetXswsNum();
			}
		}
		else
		{
			ToastTs(szJsonResult); //错误返回信息提示
		}
	}
	
	/**
	 * 设置及取消推送
	 * @param subFlag 订阅标志 0:取消推送 1：设置公告 2：设置新闻
	 * @param unsubFlag 取消订阅的类型
	 * @param szSendMark 消息标记
	 * */
	public void SaveCheckSet(String subFlag,String unsubFlag,String szSendMark)
	{	
		
		// Nothing is sent when no active service exists, and any exception from subscribeSet is
		// only printed; a reply comes back to OnRecTqlData under the same send mark.
		if(AppManager.getInstance().getMsgZxManager().getActiveService()!=null)
		{
			try {
				AppManager.getInstance().getMsgZxManager().subscribeSet(szSendMark,mCurStkCode, mCurStkSetcode+"", mCurStkName, subFlag, unsubFlag,GenServiceSendID());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void SetXswsNum()
	{
		// Applies a fixed three to every edit that exists; the null checks let OnHqRec call this
		// before InitView has built the edits.
		mSzXswsNum=3;
		if(editSzCheckBox!=null)
		{
			editSzCheckBox.setMaxLength(mSzXswsNum); //输入框小数位数设置
		}
		if(editXdCheckBox!=null)
		{
			editXdCheckBox.setMaxLength(mSzXswsNum);
		}
		if(editRzfCheckBox!=null)
		{
			editRzfCheckBox.setMaxLength(mSzXswsNum);
		}
		if(editRdfCheckBox!=null)
		{
			editRdfCheckBox.setMaxLength(mSzXswsNum);
		}
		
	}
	
	@Override
	public View InitView(Handler ahandler,Context context)
	{
		// Builds a vertical list inside a scroll view (quote row, four threshold edits, optional
		// hint, optional toggles) and stacks it with a bottom save bar in a frame layout under
		// mLayout.
		super.InitView(ahandler, context);
		
	    float nHPHeight = AppManager.getInstance().getNormalFontSize(); // 正常字体高度
		int nWidth = (int) (80 * AppManager.getInstance().getScaleX());
        int nHMargin = (int)(0 * AppManager.getInstance().getScaleX());
		int htitlecolor = ThemeManager.getInstance().getGgkColor("LabelColor");
		float nFontDes = AppManager.getInstance().scaleFontSize52(FontScaleManager.getInstance().getSettingFontSize("FontDes"));

		mScrolView = new ScrollView(context);
		mScrolView.setVerticalScrollBarEnabled(false);
		
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(mLayout);
		
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams LP_Djtxlayout = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, (int) (AppManager.getInstance().getCtrlHeight()* 1.0F));
		LP_Djtxlayout.setMargins(nHMargin , (int) (0.5 * AppManager.getInstance().getScaleY()),
				nHMargin, (int) (0.5 * AppManager.getInstance().getScaleY()));
		
		LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, (int) (AppManager.getInstance().getCtrlHeight()* 1.0F));
		LP_childlayout.setMargins(nHMargin , (int) (0.5 * AppManager.getInstance().getScaleY()),
				nHMargin, (int) (0.5 * AppManager.getInstance().getScaleY()));
		
		LinearLayout.LayoutParams LP_TsLayout = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LP_TsLayout .setMargins(nHMargin , (int) (5 * AppManager.getInstance().getScaleY()),nHMargin , (int) (5 * AppManager.getInstance().getScaleY()));
		
		
		//-----------个股信息----------
		mZqTextRow = new DualTextRowView(context,this,3);
		layout.addView(mZqTextRow.GetShowView(), LP_childlayout);
		
		mZqTextRow.setTitleText("");
		mZqTextRow.setLeftTexts("最新价", "");
		mZqTextRow.setRightTexts("涨跌幅", "");
		
		//-----------提示方式----------
		TextNoteItemView ggtxIndicate = new TextNoteItemView(context, this);
		ggtxIndicate.setTitleText("提醒方式");
		ggtxIndicate.setSmText("程序提醒");
		

		// Each edit item gets the shared handler and its EDITVIEW_ id, the value onNotify switches
		// on for its events.
		editSzCheckBox = new EditItem(ahandler, context, this,
				EDITVIEW_PRICE_UP);
		editSzCheckBox.setText("股价涨到");
		
		// The currency label follows GPDM_TYPE: US dollars for type 1, Hong Kong dollars for type
		// 2, yuan otherwise.
		if(GPDM_TYPE==1)
		{
			editSzCheckBox.setFlagText("美元");
		}
		else if (GPDM_TYPE==2)
		{
			editSzCheckBox.setFlagText("港币");
		}
		else
		{
			editSzCheckBox.setFlagText("元");
		}
		
		layout.addView(editSzCheckBox.GetShowView(), LP_Djtxlayout);

		editXdCheckBox = new EditItem(ahandler, context, this,
				EDITVIEW_PRICE_DOWN);
		editXdCheckBox.setText("股价跌到");
	
		if(GPDM_TYPE==1)
		{
			editXdCheckBox.setFlagText("美元");
		}
		else if (GPDM_TYPE==2)
		{
			editXdCheckBox.setFlagText("港币");
		}
		else
		{
			editXdCheckBox.setFlagText("元");
		}
		
		layout.addView(editXdCheckBox.GetShowView(), LP_Djtxlayout);

		editRzfCheckBox = new EditItem(ahandler, context, this,
				EDITVIEW_PRICE_ZF);
		editRzfCheckBox.setText("日涨幅超");
		editRzfCheckBox.setFlagText("%");
		editRzfCheckBox.setFlagTextColor(ThemeManager.getInstance().getDefaultColor("Up"));
		layout.addView(editRzfCheckBox.GetShowView(), LP_Djtxlayout);

		editRdfCheckBox = new EditItem(ahandler, context, this,
				EDITVIEW_PRICE_DF);
		editRdfCheckBox.setText("日跌幅超");
		editRdfCheckBox.setFlagText("%");
		editRdfCheckBox.setFlagTextColor(ThemeManager.getInstance().getDefaultColor("Down"));
		layout.addView(editRdfCheckBox.GetShowView(), LP_Djtxlayout);
		
		
		
		int nEdge = (int)(FontScaleManager.getInstance().getSettingLeft2FontSize("Edge")* AppManager.getInstance().getScaleY());
		ActionTextView tsTxt = new ActionTextView(context, 0);		
		tsTxt.setTextColor(ThemeManager.getInstance().getSettingColor("NoteTxtColor3"));
		tsTxt.setBackgroundDisabled(true);
		tsTxt.setText("云帆提醒为您提供实时股价、公告、研报提醒服务，该服务依赖于信息推送系统，个别情况下会出现延迟。");
		tsTxt.setTextSize(nFontDes);
		tsTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tsTxt.setPaddings(nEdge, 0, nEdge, 0);
		if(mTxHintVisFlag == 0)
		{
		layout.addView(tsTxt,LP_TsLayout);
		}
		
		//-----------公告按钮----------
		mGgCheckBox = new TextCheckItem(context, this);
		mGgCheckBox.setId(CHECKBOX_GG);
		mGgCheckBox.setText("公告");
		// The initial tick comes from mDyFlag bit 1; the listener set in setBundleData can tick it
		// later once the subscription list arrives.
		if((mDyFlag&1)==1)
		{
			mGgCheckBox.setChecked(true);
		}
		mGgCheckBox.setOnCheckListener(new TextCheckItem.OnCheckListener() {

			@Override
			public void onCheck(View arg0) {
				CheckBox checkBox = (CheckBox) arg0;
				// Both code and name are needed: checking subscribes with flag "1", unchecking
				// sends "0" with "1" as the type to drop. Without them the click is undone and a
				// toast explains why.
				if(!mCurStkCode.isEmpty() && !mCurStkName.isEmpty())
				{
					if(checkBox.isChecked())
					{
						SaveCheckSet("1", "", SM_UISETGGTXVIEW_CMSSTOCKSUBSCRIBE_GG);
					}
					else
					{
						SaveCheckSet("0", "1", SM_UISETGGTXVIEW_CMSSTOCKSUBSCRIBE_GG);
					}
				}
				else
				{
					AppManager.getInstance().ToastTs("数据不全,暂时无法设置");
					if(checkBox.isChecked())
					{
						mGgCheckBox.setChecked(false);
					}
					else{
						mGgCheckBox.setChecked(true);
					}
				}
			}
		});
		if(mTxHintVisFlag == 0)
			layout.addView(mGgCheckBox.GetShowView(), LP_childlayout);
		
		//-----------新闻按钮----------
		mXwCheckBox = new TextCheckItem(context, this);
		mXwCheckBox.setId(CHECKBOX_XW);
		mXwCheckBox.setText("新闻");
		if((mDyFlag&2)==2)
		{
			mXwCheckBox.setChecked(true);
		}
		mXwCheckBox.setOnCheckListener(new TextCheckItem.OnCheckListener() {

			@Override
			public void onCheck(View arg0) {
				CheckBox checkBox = (CheckBox) arg0;
				// Same rule as the announcement toggle, with "2" as the news type for both
				// subscribing and dropping.
				if(!mCurStkCode.isEmpty() && !mCurStkName.isEmpty())
				{
					if(checkBox.isChecked())
					{
						SaveCheckSet("2", "", SM_UISETGGTXVIEW_CMSSTOCKSUBSCRIBE_XW);
					}
					else
					{
						SaveCheckSet("0", "2", SM_UISETGGTXVIEW_CMSSTOCKSUBSCRIBE_XW);
					}
				}
				else
				{
					AppManager.getInstance().ToastTs("数据不全,暂时无法设置");
					if(checkBox.isChecked())
					{
						mXwCheckBox.setChecked(false);
					}
					else{
						mXwCheckBox.setChecked(true);
					}
				}
			}
		});
		if(mTxHintVisFlag == 0)
			layout.addView(mXwCheckBox.GetShowView(), LP_childlayout);
		
		//设置滚动
		LinearLayout.LayoutParams LP_Scroll = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mScrolView.addView(layout); 

		// The scroll view goes in first and the save bar second, so the bar sits on top of the
		// list at the frame's bottom edge.
		FrameLayout frameLayout = new FrameLayout(mContext);
		LinearLayout.LayoutParams frame_Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		frameLayout.setLayoutParams(frame_Params);
		
		frameLayout.addView(mScrolView, LP_Scroll);
		frameLayout.addView(initBtmBtn());
		mLayout.addView(frameLayout);
		mLayout.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor"));
		// Edit lengths are applied here because the edits now exist; calls from OnHqRec before
		// this point skipped them.
		SetXswsNum();
		return mLayout;
	}
	
	private View initBtmBtn() 
	{
		// The bar is 70 scaled units high and pinned to the bottom by gravity; its full-size label
		// runs SaveSet when tapped, the same as the top-bar save callback in onNotify.
		RelativeLayout btmbtnLayout = new RelativeLayout(mContext);
		btmbtnLayout.setBackgroundColor(ThemeManager.getInstance().getPopupWindowColor("BackColor"));
		// 按钮layout --位置
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				(int) (70 * AppManager.getInstance().getScaleY())); // 设置高度
		params.gravity = Gravity.BOTTOM;
		params.bottomMargin = 0;
		btmbtnLayout.setLayoutParams(params);
		// 按钮layout -- TextView
		RelativeLayout.LayoutParams tvparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		tvparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ActionTextView textView = new ActionTextView(mContext, 1);
		textView.setBackgroundDisabled(true);
		textView.setText("保存");
		textView.setTextColor(ThemeManager.getInstance().getPopupWindowColor("TxtColor"));
		
		textView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(android.view.View v) 
            {
            	SaveSet();
            }
        });
		btmbtnLayout.addView(textView, tvparams);
		return btmbtnLayout;
	}

	private String GetZf(String szValue,String szRef,int nXsws)
	{//计算百分比

		String szResult="";
		Double fValue=0.0,fRef=0.0,fResult=0.0;
		
		fValue = Double.parseDouble(szValue);
		fRef = Double.parseDouble(szRef);

	    fResult = (fValue-fRef)/fRef*100.0;
		szResult = GetFloatString(fResult,nXsws)+"%";
		
		return szResult;
	}

	private String GetFloatString(Double dValue, int nXs)
	{//保获取的新价保留小数位数

		String s="";
		switch(nXs) 
		{
		  case 1:
			  s = String.format("%.1f",dValue); 
		     break; 
		  case 2:
			  s = String.format("%.2f",dValue); 
		     break;
		  case 3:
			  s = String.format("%.3f",dValue); 
		     break;
		  case 4:
			  s = String.format("%.4f",dValue); 
		     break;
		  case 5:
			  s = String.format("%.5f",dValue); 
		     break;
		  default:
			  s = String.format("%.2f",dValue); 
		     break; 
		}	
		
		return s;
	}
	
	//设置选中状态框
	private void SetAllCheckState(String cCheckState,int nCheckId)
	{
		// Acts only when an edit reports "1" (checked); any other state does nothing. It ticks
		// that edit, then clears every other edit whose text is empty or out of range: ceiling at
		// least the latest price and below GP_PRICE_HIGGEST, floor at most the latest price,
		// percents at most 44, and the percent on the day's direction at least the current change.
		// A cleared edit is unchecked, emptied and has its hint removed.
		String szXdEditJg = null;
		String szSzEditJg = null;
		String szRdfEditJg = null;
		String szRzfEditJg = null;
		if(cCheckState.equals("1"))//选中
		{
		   switch(nCheckId)
		   {
		   case EDITVIEW_PRICE_UP:// 股价涨到
			   
			   	editSzCheckBox.setChecked(true);
			   	szXdEditJg = editXdCheckBox.getEditText();
			   	// Example with latest 10.50 and change +5: a floor of 11 is cleared, a rise
			   	// percent of 3 is cleared for being under 5, and a fall percent of 3 stays.
			   	if(szXdEditJg==null || szXdEditJg.isEmpty() || NumberParser.parseFloat(szXdEditJg)>mCurNewPrice) //股价跌到
			   	{
			   		editXdCheckBox.setChecked(false);
			   		editXdCheckBox.setEditText("");
			   		editXdCheckBox.showError(null);
			   	}		   	
			   	
			   	szRzfEditJg  = editRzfCheckBox.getEditText();
			   	szRdfEditJg = editRdfCheckBox.getEditText();
			   	if(mCurZdf>0)
			   	{
			   		if(szRzfEditJg==null || szRzfEditJg.isEmpty() || NumberParser.parseFloat(szRzfEditJg)<mCurZdf || NumberParser.parseFloat(szRzfEditJg)>44)//日涨幅
				   	{
				   		editRzfCheckBox.setChecked(false);
				   		editRzfCheckBox.setEditText("");
				   		editRzfCheckBox.showError(null);
				   	}	
			   		if(szRdfEditJg==null || szRdfEditJg.isEmpty() || NumberParser.parseFloat(szRdfEditJg)>44)//日跌幅
			   		{
			   			editRdfCheckBox.setChecked(false);
			   			editRdfCheckBox.setEditText("");
			   			editRdfCheckBox.showError(null);
			   		}
			   	}
			   	else{
			   		if(szRdfEditJg==null || szRdfEditJg.isEmpty() || NumberParser.parseFloat(szRdfEditJg)<Math.abs(mCurZdf) || NumberParser.parseFloat(szRdfEditJg)>44)//日跌幅
			   		{
			   			editRdfCheckBox.setChecked(false);
			   			editRdfCheckBox.setEditText("");
			   			editRdfCheckBox.showError(null);
			   		}	
			   		if(szRzfEditJg==null || szRzfEditJg.isEmpty() || NumberParser.parseFloat(szRzfEditJg)>44)//日涨幅
			   		{
			   			editRzfCheckBox.setChecked(false);
			   			editRzfCheckBox.setEditText("");
			   			editRzfCheckBox.showError(null);
			   		}
			   	}
			    	   	

			   	break;
		   case EDITVIEW_PRICE_DOWN:// 股价跌到
			   
			   	// Mirrors the ceiling case: ticks the floor edit and checks the ceiling edit
			   	// against the latest price and the upper bound instead.
			   	editXdCheckBox.setChecked(true);
			   	szSzEditJg = editSzCheckBox.getEditText();
			   	if(szSzEditJg==null || szSzEditJg.isEmpty() || NumberParser.parseFloat(szSzEditJg)<mCurNewPrice || NumberParser.parseFloat(szSzEditJg)>=GP_PRICE_HIGGEST) //股价涨到
			   	{
			   		editSzCheckBox.setChecked(false);
			   		editSzCheckBox.setEditText("");
			   		editSzCheckBox.showError(null);
			   	}		   	
			   	
			   	szRzfEditJg  = editRzfCheckBox.getEditText();
			   	szRdfEditJg = editRdfCheckBox.getEditText();
			   	if(mCurZdf>0)
			   	{
			   		if(szRzfEditJg==null || szRzfEditJg.isEmpty() || NumberParser.parseFloat(szRzfEditJg)<mCurZdf  || NumberParser.parseFloat(szRzfEditJg)>44)//日涨幅
			   		{
			   			editRzfCheckBox.setChecked(false);
			   			editRzfCheckBox.setEditText("");
			   			editRzfCheckBox.showError(null);
			   		}	
			   		if(szRdfEditJg==null || szRdfEditJg.isEmpty() || NumberParser.parseFloat(szRdfEditJg)>44)//日跌幅
			   		{
			   			editRdfCheckBox.setChecked(false);
			   			editRdfCheckBox.setEditText("");
			   			editRdfCheckBox.showError(null);
			   		}
			   	
			   	}
			   	else{
			   		if(szRdfEditJg==null || szRdfEditJg.isEmpty() || NumberParser.parseFloat(szRdfEditJg)<Math.abs(mCurZdf)  || NumberParser.parseFloat(szRdfEditJg)>44)//日跌幅
			   		{
			   			editRdfCheckBox.setChecked(false);
			   			editRdfCheckBox.setEditText("");
			   			editRdfCheckBox.showError(null);
			   		}	
			   		if(szRzfEditJg==null || szRzfEditJg.isEmpty() || NumberParser.parseFloat(szRzfEditJg)>44)//日涨幅
			   		{
			   			editRzfCheckBox.setChecked(false);
			   			editRzfCheckBox.setEditText("");
			   			editRzfCheckBox.showError(null);
			   		}
			   	
			   	}
			   	
			   	
			   		
			   	break;
		   case EDITVIEW_PRICE_ZF:// 日涨幅
			   
				// Ticks the rise-percent edit and checks both price edits; of the percents only
				// the fall edit is checked, with the lower limit applied only on a flat or falling
				// day.
				editRzfCheckBox.setChecked(true);
			   	szXdEditJg = editXdCheckBox.getEditText();
			   	if(szXdEditJg==null || szXdEditJg.isEmpty() || NumberParser.parseFloat(szXdEditJg)>mCurNewPrice) //股价跌到
			   	{
			   		editXdCheckBox.setChecked(false);
			   		editXdCheckBox.setEditText("");
			   		editXdCheckBox.showError(null);
			   	}		   	
			   	
			   	szSzEditJg  = editSzCheckBox.getEditText();
			   	if(szSzEditJg==null || szSzEditJg.isEmpty() || NumberParser.parseFloat(szSzEditJg)<mCurNewPrice || NumberParser.parseFloat(szSzEditJg)>=GP_PRICE_HIGGEST) //股价涨到
			   	{
			   		editSzCheckBox.setChecked(false);
			   		editSzCheckBox.setEditText("");
			   		editSzCheckBox.showError(null);
			   	}		   	
			   	
			   	
			   	szRdfEditJg = editRdfCheckBox.getEditText();

			   	if(mCurZdf>0)
			   	{
			   		if(szRdfEditJg==null || szRdfEditJg.isEmpty() || NumberParser.parseFloat(szRdfEditJg)>44)//日跌幅
			   		{
			   			editRdfCheckBox.setChecked(false);
			   			editRdfCheckBox.setEditText("");
			   			editRdfCheckBox.showError(null);
			   		}
			   	
			   	}
			   	else{
			   		if(szRdfEditJg==null || szRdfEditJg.isEmpty() || NumberParser.parseFloat(szRdfEditJg)<Math.abs(mCurZdf)  || NumberParser.parseFloat(szRdfEditJg)>44)//日跌幅
			   		{
			   			editRdfCheckBox.setChecked(false);
			   			editRdfCheckBox.setEditText("");
			   			editRdfCheckBox.showError(null);
			   		}	
			   	
			   	}
			   	
			    
			   	break;
		   case EDITVIEW_PRICE_DF:// 日跌幅
			   
			    // Ticks the fall-percent edit and checks both price edits; of the percents only
			    // the rise edit is checked, with the lower limit applied only on a rising day.
			    editRdfCheckBox.setChecked(true);
			   	szXdEditJg = editXdCheckBox.getEditText();
			   	if(szXdEditJg==null || szXdEditJg.isEmpty() || NumberParser.parseFloat(szXdEditJg)>mCurNewPrice) //股价跌到
			   	{
			   		editXdCheckBox.setChecked(false);
			   		editXdCheckBox.setEditText("");
			   		editXdCheckBox.showError(null);
			   	}		   	
				
			   	szSzEditJg  = editSzCheckBox.getEditText();
			   	if(szSzEditJg==null || szSzEditJg.isEmpty() || NumberParser.parseFloat(szSzEditJg)<mCurNewPrice || NumberParser.parseFloat(szSzEditJg)>=GP_PRICE_HIGGEST) //股价涨到
			   	{
			   		editSzCheckBox.setChecked(false);
			   		editSzCheckBox.setEditText("");
			   		editSzCheckBox.showError(null);
			   	}		   	
			   	
			   	szRzfEditJg  = editRzfCheckBox.getEditText();
			   	if(mCurZdf>0)
			   	{
			   		if(szRzfEditJg==null || szRzfEditJg.isEmpty() || NumberParser.parseFloat(szRzfEditJg)<mCurZdf || NumberParser.parseFloat(szRzfEditJg)>44)//日涨幅
					{
						editRzfCheckBox.setChecked(false);
						editRzfCheckBox.setEditText("");
						editRzfCheckBox.showError(null);
					}	
			   	}
			   	else{
			   		if(szRzfEditJg==null || szRzfEditJg.isEmpty() || NumberParser.parseFloat(szRzfEditJg)>44)//日涨幅
					{
						editRzfCheckBox.setChecked(false);
						editRzfCheckBox.setEditText("");
						editRzfCheckBox.showError(null);
					}
			   	}
			   	
				
			    
			   	break;
		   
		   default:
			   break;
		   }

		}    
	}
	
	
	
	//由价格计算涨跌幅
	private double CalculationZdf(double nInputPrice)
	{
		// Example: close 10.00 and input 11.00 give 10.0; an input or close below 1E-6 returns 0.
		double fZdf = 1E-6; //停牌
		if (nInputPrice<fZdf || mClosePrice<fZdf)
			fZdf = 0.00;
		else
			fZdf = (nInputPrice-mClosePrice)/mClosePrice*100.0;
		
		return fZdf;
	}
	//由涨幅计算股价
	private double CalculationPrice(double nInputZdf)
	{
		// Example: 5 with close 10.00 gives 10.50.
		return nInputZdf/100*mClosePrice+mClosePrice;
	}
	//由跌幅计算股价
	private double CalculationPriceD(double nInputZdf)
	{
		// Example: 5 with close 10.00 gives 9.50.
		return mClosePrice-(nInputZdf/100*mClosePrice);
	}
	
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) 
	{
		// Handles events from the edits, keyboard, dialog and top bar; each case ends in
		// super.onNotify unless a branch returns 0 first, which skips super.
		switch (nMsgID)
		{
		case 1342177419: //错误回调
		{
			if(param!=null)
			{
				// Parameter 0 carries the edit id and parameter 1 the text typed so far.
				int szID = NumberParser.parseInt(param.getParamByNo(0));
				String s = param.getParamByNo(1);
				mZqTextRow.getLeftValue();
				float nNewJg = (float)mCurNewPrice;
				
				double nInput = 0.0;
				switch (szID) 
				{
				case EDITVIEW_PRICE_UP:// 股价涨到
				{
					// Any pending hint from an earlier keystroke is cancelled first, so a stale
					// percent never replaces the current one.
					mErrorHandler.removeMessages(ERROR_HANDLE);
					if (s != null && s.isEmpty()!=true)
					{
						if(editSzCheckBox!=null)
						{
							editSzCheckBox.setChecked(true);//开放单输入
						}
						else
							return 0;
						// Example with latest 10.50 and close 10.00: "10" shows the below-price
						// error, while "11" posts a hint of 10.0 that appears after 200 ms.
						if(NumberParser.parseFloat(s)<nNewJg)
						{
							editSzCheckBox.showError("低于当前价");
							break;
						}
						if (NumberParser.parseFloat(s)>=GP_PRICE_HIGGEST)
						{
							editSzCheckBox.showError("价格过高");
							break;
						}
						nInput = NumberParser.parseDouble(s);
						double zdf = CalculationZdf(nInput);
						Message msg = new Message();
						msg.what = ERROR_HANDLE;
						msg.obj = zdf;
						// Only this edit's hint goes through the handler; the other three edits
						// show theirs immediately.
						mErrorHandler.sendMessageDelayed(msg, 200);
					}
					else {
						if(editSzCheckBox!=null)
						{
							editSzCheckBox.showError(null);
						}
						return 0;
					
					}
					
				}
					break;
				case EDITVIEW_PRICE_DOWN:// 股价跌到

				{
					if (s != null && s.isEmpty()!=true)
					{
						if(editXdCheckBox!=null)
						{
							editXdCheckBox.setChecked(true);//开放单输入
						}
						else
							return 0;
						if (NumberParser.parseFloat(s)>nNewJg) 
						{
							editXdCheckBox.showError("高于当前价");
							break;
						}
						nInput = NumberParser.parseDouble(s);
						// Zero is treated apart because CalculationZdf returns 0 for inputs below
						// 1E-6; a floor of 0 is shown as a fall of -100.00 instead.
						if(nInput==0){
							editXdCheckBox.showNeutralError("当日跌幅"+new DecimalFormat("0.00").format(-100)+"%");
							return 0;
						}
						
						double zdf = CalculationZdf(nInput);
						// Example: latest 10.50 and close 10.00 with "9.5" give a hint of -5.0.
						editXdCheckBox.showNeutralError("当日跌幅"+Double.toString(round(zdf, 2))+"%");
					}
					else {
						if(editXdCheckBox!=null)
						{
							editXdCheckBox.showError(null);
						}
						return 0;
					
					}
					
				}
					break;
				case EDITVIEW_PRICE_ZF:// 日涨幅

				{
					if (s != null && s.isEmpty()!=true)
					{
						if(editRzfCheckBox!=null)
						{
							editRzfCheckBox.setChecked(true);//开放单输入
						}
						else
							return 0;
						// On a rising day the target must be at least the current change and at
						// most 44; on a flat or falling day only the 44 cap applies. Example:
						// change +5, close 10.00 and "7" give a price hint of 10.7.
						if(mCurZdf>0)
						{
							if (NumberParser.parseFloat(s)<mCurZdf)
							{
								editRzfCheckBox.showError("低于当前涨幅");
								break;
							}
							if (NumberParser.parseFloat(s)>44)
							{
								editRzfCheckBox.showError("涨幅过高");
								break;
							}
							nInput = NumberParser.parseDouble(s);
							double price = CalculationPrice(nInput);
							editRzfCheckBox.showNeutralError("股价"+Double.toString(round(price, 2)));
						}
						else //不足零
						{
							if (NumberParser.parseFloat(s)>44)
							{
								editRzfCheckBox.showError("涨幅过高");
								break;
							}
							nInput = NumberParser.parseDouble(s);
							double price = CalculationPrice(nInput);
							editRzfCheckBox.showNeutralError("股价"+Double.toString(round(price, 2)));
						}
					}
					else {
						if(editRzfCheckBox!=null)
						{
							editRzfCheckBox.showError(null);
						}
						return 0;
					
					}
					
				}
					break;
				
				case EDITVIEW_PRICE_DF:// 日跌幅

				{
					if (s != null && s.isEmpty()!=true)
					{
						if(editRdfCheckBox!=null)
						{
							editRdfCheckBox.setChecked(true);//开放单输入
						}
						else
							return 0;
						// On a rising day only the 44 cap applies; on a flat or falling day the
						// target must be at least the size of the current fall. Example: change -5
						// rejects "3", while "8" with close 10.00 gives a price hint of 9.2.
						if(mCurZdf>0)
						{
							if(NumberParser.parseFloat(s)>44)
							{
								editRdfCheckBox.showError("跌幅过低");
								break;
							}
							nInput = NumberParser.parseDouble(s);
							double price = CalculationPriceD(nInput);
							editRdfCheckBox.showNeutralError("股价"+Double.toString(round(price, 2)));
						}
						else
						{
							if (NumberParser.parseFloat(s)<Math.abs(mCurZdf))
							{
								editRdfCheckBox.showError("低于当前跌幅");
								break;
							}
							if (NumberParser.parseFloat(s)>44)
							{
								editRdfCheckBox.showError("跌幅过低");
								break;
							}
							nInput = NumberParser.parseDouble(s);
							double price = CalculationPriceD(nInput);
							editRdfCheckBox.showNeutralError("股价"+Double.toString(round(price, 2)));
						}
						
					}
					else {
						if(editRdfCheckBox!=null)
						{
							editRdfCheckBox.showError(null);
						}
						return 0;
					
					}
					
				}
					break;
				default:
					break;
				}
			}
		}
		break;
		case 1342177409: { // 关闭键盘
			AppManager.getInstance().getKeyBoard().HideKey();
		}
			break;
		case 1342177448: { // 输入框选中状态
			if(param!=null)
			{
				int szID = NumberParser.parseInt(param.getParamByNo(0));
				String s = param.getParamByNo(1);
				
				// The raw check-state string is passed on; SetAllCheckState acts only on "1".
				SetAllCheckState(s,szID);
				
			
			}
		}
			break;
			
		case 1342177283: // 弹框按钮回调
		{
			if(param!=null)
			{
				int DialogId = Integer.valueOf(param.getParamByNo(0));
				int DoFlag    = Integer.valueOf(param.getParamByNo(1));
				// Only the confirm button (flag 1) of the delete dialog acts; other dialogs and
				// buttons fall through to super.
				if(DoFlag==1) // 点确定时执行
				{
					switch (DialogId)
					{
					case DIALOG_TYPE_SAVE_DJTX://删除个股提醒
					{
						DeleGgtx();
					}
						break;
					}
				}
			}
		}
			break;

		case 1342181502: // 顶部保存按钮回调
		{
			SaveSet();
		}
			break;
			
		default:
			break;
		}
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
	
	//四舍五入
	public Double round(Double doubleValue, int scale)
	{
		// Rounding goes through the decimal string, so HALF_UP applies to the digits as printed:
		// 12.345 becomes 12.35, while new BigDecimal(12.345) would hold 12.34499... and round
		// down.
		String text = doubleValue.toString();
		BigDecimal bd = new BigDecimal(text).setScale(scale,BigDecimal.ROUND_HALF_UP);
		
		return bd.doubleValue();
		
	}
	

	
	//判断是否输入正确
	private boolean CheckSaveData()
	{
		// Applies the same range rules as SetAllCheckState to all four edits, unchecking and
		// emptying any that fail. It returns true when at least one edit is both valid and
		// checked, and false when any edit has not been built yet.
		String szXdEditJg = null;
		String szSzEditJg = null;
		String szRdfEditJg = null;
		String szRzfEditJg = null;
		boolean nFlag =false;
		boolean nSzCheck = true;
		boolean nXdCheck = true;
		boolean nRzfCheck = true;
		boolean nRdfheck = true;
		if(editRzfCheckBox!=null && editRdfCheckBox!=null && editSzCheckBox!=null && editXdCheckBox!=null)
		{
			szSzEditJg = editSzCheckBox.getEditText();
		   	if(szSzEditJg==null || szSzEditJg.isEmpty() || NumberParser.parseFloat(szSzEditJg)<mCurNewPrice || NumberParser.parseFloat(szSzEditJg)>=GP_PRICE_HIGGEST) //股价涨到
		   	{
		   		editSzCheckBox.setChecked(false);
		   		editSzCheckBox.setEditText("");
		   		editSzCheckBox.showError(null);
		   		nSzCheck = false;
		   	}		
		   	
		   	szXdEditJg = editXdCheckBox.getEditText();
		   	if(szXdEditJg==null || szXdEditJg.isEmpty() || NumberParser.parseFloat(szXdEditJg)>mCurNewPrice) //股价跌到
		   	{
		   		editXdCheckBox.setChecked(false);
		   		editXdCheckBox.setEditText("");
		   		editXdCheckBox.showError(null);
		   		nXdCheck = false;
		   	}		   	
		   	
		   	
		   	
		   	szRzfEditJg  = editRzfCheckBox.getEditText();
		   	szRdfEditJg = editRdfCheckBox.getEditText();
		   	if(mCurZdf>0)
		   	{
		   		if(szRzfEditJg==null || szRzfEditJg.isEmpty() || NumberParser.parseFloat(szRzfEditJg)<mCurZdf  || NumberParser.parseFloat(szRzfEditJg)>44)//日涨幅
			   	{
			   		editRzfCheckBox.setChecked(false);
			   		editRzfCheckBox.setEditText("");
			   		editRzfCheckBox.showError(null);
			   		nRzfCheck = false;
			   	}		   		
		   		
		   		if(szRdfEditJg==null || szRdfEditJg.isEmpty() || NumberParser.parseFloat(szRdfEditJg)>44)//日跌幅
		   		{
		   			editRdfCheckBox.setChecked(false);
		   			editRdfCheckBox.setEditText("");
		   			editRdfCheckBox.showError(null);
		   			nRdfheck = false;
		   		}
		   	}
		   	else{
		   		if(szRdfEditJg==null || szRdfEditJg.isEmpty() || NumberParser.parseFloat(szRdfEditJg)<Math.abs(mCurZdf)  || NumberParser.parseFloat(szRdfEditJg)>44)//日跌幅
		   		{
		   			editRdfCheckBox.setChecked(false);
		   			editRdfCheckBox.setEditText("");
		   			editRdfCheckBox.showError(null);
		   			nRdfheck = false;
		   		}
		   		if(szRzfEditJg==null || szRzfEditJg.isEmpty() || NumberParser.parseFloat(szRzfEditJg)>44)//日涨幅
			   	{
			   		editRzfCheckBox.setChecked(false);
			   		editRzfCheckBox.setEditText("");
			   		editRzfCheckBox.showError(null);
			   		nRzfCheck = false;
			   	}
		   	}
		   	
		   	// Example: only the ceiling checked with 11 while the latest is 10.50 gives true; with
		   	// 10 it is cleared and, with nothing else checked, the result is false.
		   	if ((nRzfCheck==false || editRzfCheckBox.isChecked()==false) && (nRdfheck==false || editRdfCheckBox.isChecked()==false) && (nXdCheck==false || editXdCheckBox.isChecked()==false) && (nSzCheck==false || editSzCheckBox.isChecked()==false))//都为空
		   		nFlag = false;
		   	else{
		   		nFlag = true;
		   	}
		}
		else{
			
			nFlag = false;
			
		}
		return nFlag;
	}
	
	@Override
	public void tdxUnActivity() {

		// Drops any pending hint so it does not fire on an inactive view, then hides the keyboard
		// and clears all four hints so the screen looks clean when shown again.
		mErrorHandler.removeMessages(ERROR_HANDLE);
		if (AppManager.getInstance().getKeyBoard().IsKeyBoardShow())  
        { 
			AppManager.getInstance().getKeyBoard().HideKey();   
        }
		if(editRzfCheckBox!=null)
		{
			editRzfCheckBox.showError(null);
		}
		if(editRdfCheckBox!=null)
		{
			editRdfCheckBox.showError(null);
		}
		if(editSzCheckBox!=null)
		{
			editSzCheckBox.showError(null);
		}
		if(editXdCheckBox!=null)
		{
			editXdCheckBox.showError(null);
		}
		super.tdxUnActivity();
	}
	
	private void SaveSet()
	{//保存数据
		// There are three outcomes: nothing checked on a screen opened with DJDLFORM asks to
		// delete; no valid threshold and no toggle gives a failure toast; anything else sends
		// function 5100. Reaching the last branch means CheckSaveData has already run and cleared
		// invalid edits, so the values read below are valid or unchecked.
		if(editSzCheckBox.isChecked()==false && editXdCheckBox.isChecked()==false && editRzfCheckBox.isChecked()==false && editRdfCheckBox.isChecked()==false  && mGgCheckBox.isCheckBoxChecked()==false && mXwCheckBox.isCheckBoxChecked()==false && mFromTo==true)
		{
			tdxMessageBox(DIALOG_TYPE_SAVE_DJTX, "提示", "是否删除当前股票提醒", "确定", "取消");
		}
		else if(CheckSaveData()==false && mGgCheckBox.isCheckBoxChecked()==false && mXwCheckBox.isCheckBoxChecked()==false  )
		{
			AppManager.getInstance().ToastTs("保存失败,请重新设置.");
		}
		else{
		try
		{
			String szSc;
			// Unchecked edits send "-1", which the load branch of OnRecTqlData treats as unset.
			if(editSzCheckBox.isChecked())
			{
				szSc = editSzCheckBox.getEditText();
			}
			else{
				szSc="-1";
			}
			String szXc;
			if(editXdCheckBox.isChecked())
			{
				szXc = editXdCheckBox.getEditText();
			}
			else{
				szXc="-1";
			}
			String szZf;
			if(editRzfCheckBox.isChecked())
			{
				szZf = editRzfCheckBox.getEditText();
			}
			else{
				szZf="-1";
			}
			String szDf;
			if(editRdfCheckBox.isChecked())
			{
				szDf = editRdfCheckBox.getEditText();
			}
			else{
				szDf = "-1";
			}
			
			// A null user info throws here, and the catch below reports the failure with a toast.
			if(AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId != null && !AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId.isEmpty() 
					&& mCurStkCode != null && !mCurStkCode.isEmpty())
			{
			JIXCommon JIXComm = new JIXCommon();
			JIXComm.initBuffer();
			JIXComm.setFuncId(5100);
			JIXComm.setItemValueById(1000, AppManager
					.getInstance().getMsgZxManager().getZhInfo().tdxId);
			JIXComm.setItemValueById(1001, mCurStkCode);
			JIXComm.setItemValueById(1002, ""+mCurStkSetcode);
			JIXComm.setItemValueById(1003, szSc);
			JIXComm.setItemValueById(1004, szXc);
			JIXComm.setItemValueById(1005, szZf);
			JIXComm.setItemValueById(1006, szDf);
			JIXComm.addEol();
			JIXComm.setEor();
			int rc = AppManager.getInstance().getMsgZxManager().sendStructRequest("PDataSvc.5100",
					JIXComm, SM_UISETGGTXVIEW_PDATASVR5100, GenServiceSendID());
			// A negative rc means the request could not be sent; when it is sent, the server's
			// verdict arrives in OnRecTqlData under the 5100 mark.
			if(rc<0)
			{
				AppManager.getInstance().ToastTs("保存失败,数据发送失败.");
			}
		
			}
			else
			{
				AppManager.getInstance().ToastTs("当前订阅操作失败：关键数据缺失");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			AppManager.getInstance().ToastTs("保存失败,数据发送失败.");
		}
		}
	}
	
	@Override
	public void ExitView()
	{

           super.ExitView();

	}
	
	
	private void DeleGgtx()
	{//删除提醒
		// Sends function 5106 with the condition id taken from the earlier load response; without
		// that id, confirming the dialog does nothing. The reply id comes from
		// registerRequest(this), and the 5106 branch of OnRecTqlData handles the result.
		if(mConditionNum!=null && mConditionNum.isEmpty()!=true)
		{
		JIXCommon JIXComm = new JIXCommon();
		JIXComm.initBuffer();
		JIXComm.setFuncId(5106);
		JIXComm.setItemValueById(1010, mConditionNum);
		JIXComm.addEol();
		JIXComm.setEor();
		AppManager.getInstance().getMsgZxManager().sendStructRequest("PDataSvc.5106", JIXComm, 
				SM_UISETGGTXVIEW_DELEDATASVR5106, AppManager.getInstance().getMsgZxManager().registerRequest(this));
		}
	}
}
