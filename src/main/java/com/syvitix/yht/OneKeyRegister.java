/*
 * Runs a one-tap phone registration: it asks a server for a serial code, texts that code from a
 * SIM in the device to a number read from configuration, polls a bind request once a second until
 * the server confirms the binding, and then logs in with the code the server returns. Requests go
 * either through the message-center manager or through the session protocol's TQL proxy, and the
 * replies come back to OnRecTqlData or OnHqRec, routed by their send marks. The flags bindFinished
 * and retryCount are shared by the SMS receiver, the timeout handler and the reply handlers, and
 * together they decide when polling stops. The bind-state provider and dual-SIM callback must be
 * set before applySn or tryBind runs, and destroy must be called to unregister the receivers.
 */
package com.syvitix.yht;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.SessionManager;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.DialogView.LoadingDialog;
import com.syvitix.jylogin.RecCallback;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxMsgZx.LoginManager;
import com.syvitix.tdxUtil.JsonObjectWrapper;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.PhoneInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyRegister extends RecCallback implements RecCallback.LoginListener, RecCallback.ConnListener
{

	/**
	 * Send mark for apply_sn requests; a reply carrying this mark is treated as the new serial
	 * code.
	 */
	private final String applySnMark ="APPLY_SN";
	/**
	 * Sent as BUSITYPE in every proxy try_bind request.
	 */
	private final int busiType =1;
	/**
	 * Send mark for bind checks; replies with this mark may end polling and start the login.
	 */
	private final String confirmBindMark ="CONFIRM_BIND_JSON";
	
	/**
	 * Taken from the first item of element 3 of the apply_sn reply; it is used both as the SMS
	 * body and as PHONEID in try_bind.
	 */
	private String snCode = "";
	/**
	 * While false, each timer tick sends another bind check; a failed bind reply,
	 * loginAfterConfirm, the timeout and destroy set it true, and a fresh serial code resets it to
	 * false.
	 */
	private boolean bindFinished = false;
	private App myApp;
	private BroadcastReceiver smsSentReceiver,receiver ;
	private String mPhoneNum = "";
	private tdxSessionMgrProtocol mTdxSessionMgrProtocol;
	private String sentSmsAction = "SENT_SMS_ACTION";
	private String deliveredSmsAction = "DELIVERED_SMS_ACTION";
	protected LoadingDialog loadingDialog = null;
	private Context mContext;

	/**
	 * Read from the "YHT" frame config with a default of 1: 1 uses the message center when it has
	 * an active service, and 0 uses the session protocol; any other value, or 1 without an active
	 * service, makes applySn and tryBind do nothing.
	 */
	private int mYhtFlag = 0;
	/**
	 * Remaining bind checks. Example: the sent receiver sets 15, so the ticks call tryBind at 15,
	 * 14, …, 1, and the tick that sees 0 reports a timeout, which is 15 checks over roughly 16
	 * seconds.
	 */
	private int retryCount =0;
	private String loadingMessage = "一键注册中,请稍后";
	
	private PhoneInfo simInfo = null;
	private OneKeyRegister.DualSimCallback dualSimCallback = null;
	
	/**
	 * Receivers are registered on the application context rather than the caller's context, so
	 * they stay active until destroy unregisters them.
	 */
	public OneKeyRegister(Context context)
	{
		myApp = (App)context.getApplicationContext();
		mContext = context;
		
		smsSentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is Activity.RESULT_OK, meaning the SMS left the device; only in that case is
                // the first bind check scheduled, one second later.
                int result = this.getResultCode();
                // The retry budget is reset on every sent broadcast, whatever the result code is.
                retryCount = 15;
                switch (result) {
                    case -1:
                        Toast.makeText(context, "短信发送成功", Toast.LENGTH_SHORT).show();
                        timeoutHandler.sendEmptyMessageDelayed(1, 1000);
                        break;
                    // Any failure code hides the dialog and starts no polling, so the flow stops
                    // here until applySn is called again.
                    default:
                        Toast.makeText(context, "发送失败", Toast.LENGTH_LONG).show();
                        if (loadingDialog != null) {
        					if (loadingDialog.isShowing())
        					{
        						loadingDialog.dismiss();
        					}
        				}
                        break;
                }
            }
		};
		myApp.registerReceiver(smsSentReceiver, new IntentFilter(sentSmsAction));
		
		// Delivery reports arrive here and are ignored.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context,Intent intent) {
					}
				};
			myApp.registerReceiver(receiver, new IntentFilter(deliveredSmsAction));

			// Read once here, so a later change to the config does not affect this instance.
			mYhtFlag = AppManager.getInstance().getFrameIntConfig("YHT",1);
			mTdxSessionMgrProtocol =  SessionHolder.instance.getProtocol();
			// Created with the default message; setBindStateProvider may replace this dialog.
			loadingDialog = new LoadingDialog(context,loadingMessage);
			simInfo = PhoneInfo.getInstance(context);
	}
	
	
	/**
	 * First step of the flow; its reply leads to selectSim(0) and the SMS.
	 */
	public void applySn() 
	{
		if((mYhtFlag == 1) && (AppManager.getInstance().getMsgZxManager().getActiveService() != null))
		{
			try {
				// A bind state of 1 forces the proxy request even when the message center is
				// active; stateProvider must already be set.
				if(stateProvider.getBindState() == 1)
					requestApplySn();
				else
					AppManager.getInstance().getMsgZxManager().queryLoginSimple(applySnMark, AppManager.getInstance().getMsgZxManager().registerRequest(this));	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if(mYhtFlag == 0)
		{
			requestApplySn();
		}
	}
	
	/**
	 * Sends an empty parameter array to PUL.apply_sn through the web TQL proxy; the reply reaches
	 * OnHqRec with JSCALLBACK set to applySnMark.
	 */
	private void requestApplySn()
	{
		JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
		try 
		{	
			mTdxSessionMgrProtocol.SendHqReq("HQREQ_WEBTQLPROXY",tdxSessionMgrProtocol.CreateHqTqlJsonParam("PUL.apply_sn",theJsonIXComm.toJsonArrayString(),applySnMark,""), this);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles proxy replies. tqldata is a JSON array whose element 0 is a string holding a further
	 * array [errNo, errInfo, …] and whose element 3 is the payload array. Example: a payload
	 * element 3 of ["X"] sets snCode to "X".
	 */
	@Override
	public void OnHqRec(int nErrFlag,String szFuncName,String szJsonResult,String szSendMark,Object objRec)
	{
		if(szFuncName != null)
		{
			if(szFuncName.equals("HQREQ_WEBTQLPROXY"))
			{		
				try 
				{
					JSONObject theJsonReuslt = new JSONObject(szJsonResult);
					String szTqlName = theJsonReuslt.optString("tqlname"); 
					String szTqlData = theJsonReuslt.optString("tqldata");
					String szJsCallBack = theJsonReuslt.optString("JSCALLBACK");
					String szWebId = theJsonReuslt.optString("WEBID");
					
					if(szJsCallBack.equals(applySnMark))//申请SN
					{
						if(nErrFlag != 0)
						{
							AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("注册失败"));
							return;
						}
						
						String szHeadInfo = new JSONArray(szTqlData).optString(0,"");
						JSONArray jsHeadInfo = new JSONArray(szHeadInfo);
						// A missing error number defaults to -1 and is treated as a failure.
						int nErrNo = jsHeadInfo.optInt(0,-1);
						String szErrInfo =  jsHeadInfo.optString(1,"");

						if(nErrNo != 0)
						{
							AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("注册失败:" + szErrInfo));
							return;
						}

						// Any earlier serial code is overwritten, and polling is re-armed through
						// bindFinished.
						snCode = new JSONArray(szTqlData).getJSONArray(3).getString(0);
						bindFinished = false;
						// Sim 0 means automatic choice: one ready SIM sends the SMS at once, and
						// two ready SIMs ask the user.
						selectSim(0);
					}
					else if(szJsCallBack.equals(confirmBindMark))
					{
						if(nErrFlag != 0)
						{
							AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("注册失败"));
							return;
						}
						String szHeadInfo = new JSONArray(szTqlData).optString(0,"");
						JSONArray jsHeadInfo = new JSONArray(szHeadInfo);
						int nErrNo = jsHeadInfo.optInt(0,-1);
						String szErrInfo =  jsHeadInfo.optString(1,"");
						if(nErrNo != 0)
						{
							AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("注册失败:" + szErrInfo));
							return ;
						}
						// The first payload item is a status; its second item is read later as the
						// phone number.
						final String result = new JSONArray(szTqlData).getJSONArray(3).getString(0);
						try
						{
							// Only the statuses "2" and "4" move on to login; any other status
							// leaves bindFinished false, so the next tick checks again.
							if(result.equals("2") || result.equals("4"))
							{
								JSONArray jsTqlData = new JSONArray(szTqlData);
								// Replaces the string form of element 0 with the parsed array,
								// because loginAfterConfirm reads element 0 with getJSONArray,
								// which rejects a string.
								jsTqlData.put(0, jsHeadInfo);
								loginAfterConfirm(jsTqlData.toString());
							}
						}
						catch(Exception ex)
						{
			
						}
					}
				} 
				catch (JSONException e1) 
				{
					e1.printStackTrace();
				}
			}
			// Runs for every non-null function name after handling, but the failure returns above
			// skip it.
			super.OnHqRec(nErrFlag,szFuncName, szJsonResult, szSendMark,objRec);
		}
	}
	

	
	/**
	 * Called by the timeout handler on every tick; the message-center path sends snCode, the
	 * device id and "0".
	 */
	public void tryBind() 
	{
		if((AppManager.getInstance().getMsgZxManager().getActiveService() != null) && (mYhtFlag == 1))
		{
			try {	
				if(stateProvider.getBindState() == 1)
					requestTryBind();
				else
					AppManager.getInstance().getMsgZxManager().queryPhoneBinding(confirmBindMark, snCode, AppManager.getInstance().getAndroidCore().getDevId(), "0",
							AppManager.getInstance().getMsgZxManager().registerRequest(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if(mYhtFlag == 0)
		{
			requestTryBind();
		}
	}
	
	/**
	 * The server matches PHONEID (the serial code sent by SMS) with MACHINEID to decide whether
	 * the binding has been made.
	 */
	private void requestTryBind()
	{
		JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
		try 
		{
			theJsonIXComm.putObject("PHONEID", snCode);
			theJsonIXComm.putObject("MACHINEID", AppManager.getInstance().getAndroidCore().getDevId());
			theJsonIXComm.putInt("BUSITYPE", busiType);
			mTdxSessionMgrProtocol.SendHqReq("HQREQ_WEBTQLPROXY",tdxSessionMgrProtocol.CreateHqTqlJsonParam("PUL.try_bind",theJsonIXComm.toJsonArrayString(),confirmBindMark,""), this);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles message-center replies. A transport error on a bind check stops polling and hides
	 * the dialog, while an apply_sn error only shows a toast.
	 */
	@Override
	public void OnRecTqlData(String szSessionName,String szTqlName,int nErrFlag,String szResult,String szSendMark,JIXCommon theJIXComm)
	{
		super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, theJIXComm);
		if(nErrFlag != 0)
		{
			AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("注册失败:" + szResult));
			if(szSendMark.equals(confirmBindMark))
			{
				bindFinished = true;
				if (timeoutHandler != null) {
					timeoutHandler.removeMessages(1);
				}
				if (loadingDialog != null) {
					if (loadingDialog.isShowing())
					{
						loadingDialog.dismiss();
					}
				}
			}
			return;
		}
		if(szSendMark.equals(applySnMark))//申请SN
		{
			try 
			{
				// The return number comes from the JIXCommon wrapper here, not from the JSON head
				// used on the proxy path.
				int nErrNo = theJIXComm.getReturnNo();
				if(nErrNo == 0)
				{
					snCode = new JSONArray(szResult).getJSONArray(3).getString(0);
					bindFinished = false;
					selectSim(0);
				}
				else
				{
					String szErr = theJIXComm.getErrmsg();
					AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(szErr));
				}
			} 
			catch (JSONException e1) 
			{
				e1.printStackTrace();
			}
		}
		else if(szSendMark.equals(confirmBindMark))
		{
			 try 
			 {
				 int nErrNo = theJIXComm.getReturnNo();
				 if(nErrNo == 0)
				 {
					 // Passed to loginAfterConfirm as received, which reads the code from element
					 // 0 and the phone number from element 3.
					 final String result = new JSONArray(szResult).getJSONArray(3).getString(0);
					 try
					 {
						 if(result.equals("2") || result.equals("4"))
						 {
							 loginAfterConfirm(szResult);
						 }
					 }
					 catch(Exception ex)
					 {
					 
					 }
				 }
				 else
				 {
					 // A server-side rejection of the bind check ends polling, unlike a status
					 // other than 2 or 4.
					 String szErr = theJIXComm.getErrmsg();
					 AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(szErr));
					 
					 if(szSendMark.equals(confirmBindMark))				
					 {
						 bindFinished = true;
						 if (timeoutHandler != null) {
							 timeoutHandler.removeMessages(1);
						 }
						 if (loadingDialog != null) {
							 if (loadingDialog.isShowing())
							 {
								 loadingDialog.dismiss();
							 }
						 }
					 }
					
				 }
			 } 
			 catch (JSONException e1) 
			 {
				 e1.printStackTrace();
			 }
		}
		else if (szSendMark.equals("SM_OKRTX"))
		{
			try 
			{
				JSONArray jsonArray = new JSONArray(szResult);
				String nSzImageInfo = new JSONArray(jsonArray.getString(3)).getString(0);
				// An empty image string means there is no avatar, so nothing is written.
				if(nSzImageInfo.length() > 0)
				{
					Bitmap bitmap = StringToBitmap(nSzImageInfo);
					// The file is named after the tdxId stored just before the request, the same
					// path the login listener checks.
					saveBitmap(bitmap,AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId + ".jpg");
				}
			} 
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Drives the polling loop with message 1. It uses the Looper of the thread that builds this
	 * object, so construction needs a thread with a Looper.
	 */
	private Handler timeoutHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1: //TimeOut
				
				// Once bindFinished is true, a tick does nothing and posts nothing further, which
				// ends the loop.
				if(!bindFinished && retryCount >=0) {
					Log.d("OneKeyRegister","=====发送TryBind 检查上行SN====");
					// The budget is spent, so the handler stops, hides the dialog and reports a
					// timeout.
					if (retryCount == 0) {
						bindFinished = true;
						if (timeoutHandler != null) {
							timeoutHandler.removeMessages(1);
						}
						if (loadingDialog != null) {
							if (loadingDialog.isShowing())
							{
								loadingDialog.dismiss();
							}
						}
						AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("业务超时,请重新操作"));
						break;
					}
					// Another check is sent before the previous reply is known, so replies can
					// overlap ticks.
					tryBind();
					retryCount-- ;	
					timeoutHandler.sendEmptyMessageDelayed(1, 1000);
					break;					
				}				
			}
		}
	};
    
    private Bitmap StringToBitmap(String Bitmap64) 
    {  
    	// Default flags accept standard Base64 with line breaks; decodeByteArray returns null when
    	// the bytes are not an image.
    	byte[] bytes = Base64.decode(Bitmap64, Base64.DEFAULT);
    	return BitmapFactory.decodeByteArray(bytes, 0, bytes.length); 
    } 
    
    /**
     * Writes the image only if the file does not exist yet, so an existing avatar is never
     * replaced. A failed write closes the stream and removes the partial file.
     */
    private void saveBitmap(Bitmap bm,String fileName) throws IOException
    {
    	// The "yhtimage/" folder under the user image path is also checked in the login listener.
    	String szUserImagePath = AppManager.getInstance().getUserImagePath() + "yhtimage/";
    	File dirFile = new File(szUserImagePath);
        if(!dirFile.exists()){
        	dirFile.mkdirs();//创建文件夹
        }
        File myCaptureFile = new File(szUserImagePath + fileName);
        if(!myCaptureFile.exists()){
        	BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        	boolean saved = false;
        	try {
        		bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        		bos.flush();
        		saved = true;
        	} finally {
        		bos.close();
        		if (!saved) {
        			myCaptureFile.delete();
        		}
        	}
        }
    }

	/**
	 * Reads the verification code from result[0][3] and the phone number from result[3][1]. The
	 * message-center path installs the session listener and logs in with the code, and the other
	 * path logs in to "Okrsssession" through the session protocol.
	 */
	public void loginAfterConfirm(String result)
	{
		if(mYhtFlag == 1){
			SetLoginReusltListener();
			JSONArray jsonArray;
			try 
			{
				jsonArray = new JSONArray(result);
				JSONObject theJson = new JSONObject();
				String yzm =  jsonArray.getJSONArray(0).getString(3);
				String PhoneNum = jsonArray.getJSONArray(3).getString(1);
				mPhoneNum = PhoneNum;
				theJson.put("MobileMachineInfo", AppManager.getInstance().genMachineInfo("", PhoneNum));				
				// The outcome arrives at the listener set by SetLoginReusltListener, not as a
				// return value.
				AppManager.getInstance().getMsgZxManager().loginWithSmsCode(PhoneNum, yzm,theJson.toString(), AppManager.getInstance().getAndroidCore().getDevId());
			} 
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}
		}else{

			try {
				// Registers for onTdxJyLoginResult, which filters on "Okrsssession".
				SessionHolder.instance.addLoginListener((RecCallback.LoginListener) this);
				JSONArray jsonArray = new JSONArray(result);
				String yzm = jsonArray.getJSONArray(0).getString(3);
				String PhoneNum = jsonArray.getJSONArray(3).getString(1);			
				mPhoneNum = PhoneNum;
				JsonObjectWrapper aJosnIXComm = new JsonObjectWrapper();
				String strMachineInfo = AppManager.getInstance().genMachineInfo("", PhoneNum);
				// OID is stored by a successful message-center login; it is empty if there has
				// never been one.
				String strOid =  ((App)myApp.getApplicationContext()).getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE).getString("KEY_OID", "");
				JsonObjectWrapper AttachIXComm = new JsonObjectWrapper();
				AttachIXComm.putObject("PTYPE","3");
				AttachIXComm.putObject("OID",strOid);
				AttachIXComm.putObject("PTOKEN","-1");
				AttachIXComm.putObject("CHANNEL","2");
				AttachIXComm.putObject("LoginType","3");
				aJosnIXComm.putObject("Token",yzm);
				aJosnIXComm.putObject("SSOMode","2");
				aJosnIXComm.putObject("InputZH",PhoneNum);
				aJosnIXComm.putObject("InputZHLB","340");
				aJosnIXComm.putObject("MobileMachineInfo",strMachineInfo);
				aJosnIXComm.putObject("tdx_attach",AttachIXComm.getJsonObject().toString());
				// A return of 1 only means the request was accepted; the login result comes later
				// in onTdxJyLoginResult.
				int rc = mTdxSessionMgrProtocol.LoginServer(200,"Okrsssession",aJosnIXComm.toJsonString());
				if(rc == 1)
				{
					Log.e("mTdxSessionMgrProtocol","Conn Suc");
				}
				else
				{
					Log.e("mTdxSessionMgrProtocol","Conn  Faile:"+rc);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
		// Runs even if parsing failed above, so polling stops after the first accepted status; the
		// dialog stays open until a login result hides it.
		bindFinished = true;
		if (timeoutHandler != null) {
			timeoutHandler.removeMessages(1);
		}
	}
	
	/**
	 * Installs the listener only when there is an active service, yet it always returns true.
	 */
	public boolean SetLoginReusltListener()
	{
		if(AppManager.getInstance().getMsgZxManager().getActiveService() != null)
		{
			LoginManager.SessionListener loginReusltListener = new LoginManager.SessionListener(){

				@Override
				public void onSessionEvent(int nErrFlag, String szErrInfo, int nLoginType, String szSessionName, JIXCommon theJIXComm)
				{
					if(nErrFlag == 0)
					{
						JIXCommon theJIXCommon = theJIXComm;
						int nErrNo = theJIXCommon.getReturnNo();
						if(nErrNo == 0)
						{
							//登录成功
							AppManager.getInstance().getMsgZxManager().setLoginState(true, szSessionName);
							// The account record is built from mPhoneNum, which loginAfterConfirm
							// saved before logging in.
							LoginManager.ZhInfo info = AppManager.getInstance().getMsgZxManager().createZhInfo(mPhoneNum, "");
							String szTdxId = theJIXCommon.getItemValueFromKey("TDXID");
							String szZh = theJIXCommon.getItemValueFromKey("ZH");
							String szZhmc = theJIXComm.getItemValueFromKey("ZHMC");					
							String szToken = theJIXCommon.getItemValueFromKey("Token");
							String szOid = theJIXCommon.getItemValueFromKey("OID");
							int  szHavePwd = theJIXCommon.getItemFlagValueFromKey("HavePWD");
							String szRightEx = theJIXCommon.getItemValueFromKey("RightEx");
							info.tdxId = szTdxId;
							info.token = szToken;
							info.zhName = szZhmc;
							info.sessionName = szSessionName;
							info.havePwd = szHavePwd;
							info.rightEx = szRightEx;
							info.setRemark(theJIXCommon.getItemValueFromKey("Remark"));
							AppManager.getInstance().getMsgZxManager().setZhInfo(info);
							// The avatar is requested only when no image file exists yet for this
							// tdxId.
							if(!MarketUtil.isPathExists(AppManager.getInstance().getUserImagePath() + "yhtimage/" + AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId + ".jpg"))
							{
								GetSmGrzlTx();
							}
							SharedPreferences sharedPrefs = myApp.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPrefs.edit();
							editor.putString("KEY_SMTDXID", szTdxId);
							editor.putString("KEY_SMDLZH", szZh);
							editor.putString("KEY_OID",szOid);
							editor.putInt("KEY_SMHAVEPWD", szHavePwd);
							// An empty token keeps any token stored earlier instead of erasing it.
							if((szToken != null)&&(szToken.length() > 0))
							{
								editor.putString("KEY_SMTOKEN",szToken);
							}
							// commit writes synchronously, so the OID is on disk before a later
							// proxy login reads it.
							editor.commit();

							SessionManager.getInstance().saveBindInfo(mPhoneNum,AppManager.getInstance().getAndroidCore().getDevMac(),szTdxId);
							if(stateProvider.getBindState() == 1)
								AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("一键验证成功,请前往登录交易"));
							else
								AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("一键注册成功"));
							Message msg = new Message();
							// The same message code is posted on the onTdxJyLoginResult success
							// path.
							msg.what = 1342177300;
							AppManager.getInstance().getHandler().sendMessage(msg);
							if (loadingDialog != null) {
								if (loadingDialog.isShowing())
								{
									loadingDialog.dismiss();
								}
							}
						}
						else
						{
							String szErr = theJIXCommon.getErrmsg();
							AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(szErr));
							if (loadingDialog != null) {
								if (loadingDialog.isShowing())
								{
									loadingDialog.dismiss();
								}
							}
						}
					}
					else
					{
						AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
							if (loadingDialog != null) {
								if (loadingDialog.isShowing())
								{
									loadingDialog.dismiss();
								}
							}					
					}
				}
				
			};
			AppManager.getInstance().getMsgZxManager().setSessionListener(loginReusltListener);		
		}
		return true;
	}
	
	/**
	 * Requests the avatar through the message center; the reply is handled by the "SM_OKRTX"
	 * branch of OnRecTqlData.
	 */
	private void GetSmGrzlTx()
	{
		if(AppManager.getInstance().getMsgZxManager().getActiveService() != null)
		{
			JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
			try 
			{
				AppManager.getInstance().getMsgZxManager().queryTql("PUL:get_user_image",theJsonIXComm.toJsonArrayString(), "SM_OKRTX", AppManager.getInstance().getMsgZxManager().registerRequest(this));
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
		
	/**
	 * Call this only once: unregisterReceiver throws IllegalArgumentException for a receiver that
	 * is not registered.
	 */
	public void destroy()
	{
		bindFinished = true;
		if (timeoutHandler != null) {
			timeoutHandler.removeMessages(1);
		}
		if (loadingDialog != null) {
			if (loadingDialog.isShowing())
			{
				loadingDialog.dismiss();
			}
		}
		myApp.unregisterReceiver(smsSentReceiver);
		myApp.unregisterReceiver(receiver);
		SessionHolder.instance.removeLoginListener((RecCallback.LoginListener) this);
		// Ends the proxy login session too, even if it was never opened.
		quitSession();
	}
	
	
	/**
	 * Closes "Okrsssession", the session that loginAfterConfirm opens on its non-message-center
	 * path.
	 */
	public void quitSession()
	{
		if(mTdxSessionMgrProtocol != null)
		{
			mTdxSessionMgrProtocol.QuiteSession("Okrsssession");
		}
	}
	
	/**
	 * Setting false does not restart the timer; only a new sent broadcast schedules ticks.
	 */
	public void setBindFinished(boolean check)
	{
		bindFinished = check;
	}
	
	/**
	 * 0 picks automatically, and 1 and 2 pick the first or second SIM; other values do nothing,
	 * and nothing happens when simInfo is null.
	 */
	public void selectSim(int sim){
	
		if (simInfo != null){
			if (sim == 0){
				String imsi = "";
				// Readiness is refreshed before the check, so a SIM inserted after construction is
				// seen.
				simInfo.loadPhoneInfo();
				if(simInfo.isSimReady() && simInfo.isSimReady2()){
					// dualSimCallback must be set, or this call has no target.
					dualSimCallback.showSimChooser();
				}else{
					if (simInfo.isSimReady())
						imsi = simInfo.getSimOperator();
					else if (simInfo.isSimReady2())
						imsi = simInfo.getSimOperator2();
					if (simInfo.isSimReady() || simInfo.isSimReady2()) {
						startSmsVerify(imsi);
					}else{
						AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("号码未知,无法完成一键验证"));			
					}
				}
			}else if(sim == 1){
				startSmsVerify(simInfo.getSimOperator());
			}else if (sim == 2){
				startSmsVerify(simInfo.getSimOperator2());
			}

		}
	}
	
	/**
	 * Chooses the configured destination number from the prefix of the string passed in. Example:
	 * "46001…" uses ONEKEYRGSUNICOM, and any prefix not listed falls back to ONEKEYRGSTELECOM.
	 */
	private void startSmsVerify(String imsi){
		String Mobile2SendRegister = "";
		if (imsi != null){
			if(imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007") || imsi.startsWith("46020")){
				Mobile2SendRegister = AppManager.getInstance().getFrameStringConfig("ONEKEYRGSMOBILE","");
				
			}else if (imsi.startsWith("46001") || imsi.startsWith("46006")){
				Mobile2SendRegister = AppManager.getInstance().getFrameStringConfig("ONEKEYRGSUNICOM","");		
				
			}else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")){
				Mobile2SendRegister = AppManager.getInstance().getFrameStringConfig("ONEKEYRGSTELECOM","");
				
			}else { 
				Mobile2SendRegister = AppManager.getInstance().getFrameStringConfig("ONEKEYRGSTELECOM","");		
			}
			
			// An empty configured number stops the flow before the dialog shows or any SMS is
			// sent.
			if(Mobile2SendRegister.length() < 1){
				AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("发送号码未配置,无法完成一键验证"));	
			}else{
				if (loadingDialog != null){
					loadingDialog.show();
				}
				// The SMS body is the serial code alone, which the server later matches in
				// try_bind.
				sendSms(Mobile2SendRegister, snCode);		
			}
		}else{
			AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("号码未知,无法完成一键验证"));
		}
	}
	
	/**
	 * Both PendingIntents use request code 0 and carry the actions the constructor's receivers
	 * listen for, so the sent result starts polling.
	 */
	private void sendSms(String phoneNumber,String message){
		SmsManager sms=SmsManager.getDefault();
		Intent sentIntent =new Intent(sentSmsAction);
		PendingIntent sentPI=PendingIntent.getBroadcast(myApp,0, sentIntent, 0);
		
		Intent deliverIntent =new Intent(deliveredSmsAction);
		PendingIntent deliverPI=PendingIntent.getBroadcast(myApp,0, deliverIntent,0);
		
		sms.sendTextMessage(phoneNumber, null,message,sentPI,deliverPI);
	}

	@Override
	public void OnTdxTxConn(String szSessionName, int nReconnFlag) {
		
	}

	/**
	 * Handles only logins on "Okrsssession"; unlike the message-center listener, it stores nothing
	 * in SharedPreferences and always shows the verification-success message.
	 */
	@Override
	public void onTdxJyLoginResult(int nErrFlag, String szErrInfo,
			int nLoginType, String szSessionName, JIXCommon theJIXComm) {

		if(szSessionName == null || szSessionName.isEmpty())
			return;
		if(!szSessionName.equals("Okrsssession"))
		{
			return ;
		}
		if(nErrFlag == 0)
		{
			JIXCommon theJIXCommon = theJIXComm;
			int nErrNo = theJIXCommon.getReturnNo();
			if(nErrNo == 0)
			{
				//登录成功
				String szTdxId = theJIXCommon.getItemValueFromKey("TDXID");
				SessionManager.getInstance().saveBindInfo(mPhoneNum,AppManager.getInstance().getAndroidCore().getDevMac(),szTdxId);
				AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("一键验证成功,请前往登录交易"));
				Message msg = new Message();
				msg.what = 1342177300;
				AppManager.getInstance().getHandler().sendMessage(msg);
				if (loadingDialog != null) {
					if (loadingDialog.isShowing())
					{
						loadingDialog.dismiss();
					}
				}
			}
			else
			{
				String szErr = theJIXCommon.getErrmsg();
				AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(szErr));
				if (loadingDialog != null) {
					if (loadingDialog.isShowing())
					{
						loadingDialog.dismiss();
					}
				}
			}
		}
		else
		{
			AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
				if (loadingDialog != null) {
					if (loadingDialog.isShowing())
					{
						loadingDialog.dismiss();
					}
				}					
		}
	
	}


	/**
	 * Required before selectSim(0) runs on a phone where both SIMs are ready.
	 */
	public void setDualSimCallback(DualSimCallback l) {
		dualSimCallback = l;
	}

	/**
	 * Read by applySn, tryBind and the login listener; it must be set before any of them runs.
	 */
	private BindStateProvider stateProvider;
	public void setBindStateProvider(BindStateProvider l){
		stateProvider = l;
		// When the bind state is 1, a new dialog with the verification message replaces the old
		// one, so call this before any dialog is shown.
		if (stateProvider.getBindState() == 1){
			loadingMessage = "验证中,请稍后...";
			loadingDialog = new LoadingDialog(mContext, loadingMessage);
		}
	}
	
	/**
	 * Lets the caller present the choice between two ready SIMs.
	 */
	public interface DualSimCallback{
		public void showSimChooser();
	}
	    	
	/**
	 * Supplies the bind state; a value of 1 selects proxy requests and the verification wording.
	 */
	public interface BindStateProvider{
		public int getBindState();
	}
}
