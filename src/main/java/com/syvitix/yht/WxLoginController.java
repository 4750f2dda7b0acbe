/*
 * Handles account login against the message service and reacts to its replies. Password and
 * SMS-code logins install a session listener, set a lock against repeat attempts and report
 * progress to a LoginStateListener with code 1 when a request goes out, 2 when a reply or send
 * failure arrives, and 3 when login, or the third-party bind that follows it, has finished.
 * Outgoing queries take a request id from GenServiceSendID, which registers this object with the
 * message manager, and OnRecTqlData picks a handler by each reply's send mark. After a successful
 * login the listener saves account details to shared preferences, may fetch the avatar and may
 * start a bind. A timer counts down the SMS resend window through mCount, which the timer thread
 * and callers share under this object's monitor.
 */
package com.syvitix.yht;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.SessionManager;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidNew.wxapi.QQAuthActivity;
import com.syvitix.AndroidNew.wxapi.WBAuthActivity;
import com.syvitix.AndroidNew.wxapi.WXEntryActivity;
import com.syvitix.jylogin.RecCallback;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxMsgZx.LoginManager;
import com.syvitix.tdxUtil.JsonObjectWrapper;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.TextCodec;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends RecCallback so that each query sent with an id from GenServiceSendID is registered
 * against this instance.
 */
public class WxLoginController extends RecCallback {

	/**
	 * Set when a login request is sent and cleared inside the session listener callback, or when
	 * the password login request fails to send.
	 * While it is set, further login attempts only show a toast.
	 */
	private boolean mbLock = false;
	/**
	 * Receives the 1, 2 and 3 progress codes sent through notifyLoginState; while it is null those
	 * codes are dropped.
	 */
	private LoginStateListener    loginStateListener = null;
	/**
	 * Password and account are kept in fields because the session listener reads them later, when
	 * the reply comes in.
	 */
	private String         password = "";
	private String         account = "";
	private String         verifyCode = "";
	private Context	       mContext = null;
	private IWXAPI         mWxApi = null;
	private App			   myApp;
	private Handler        mHandler = null;
	private Timer          mTimer  = null;
	private TimerTask      mTimerTask = null;
	/**
	 * Length of the SMS resend countdown in ticks of one second each, read from config key DXZCSJ.
	 */
	public int             MAX_TIME = 0;
	/**
	 * Ticks left in the countdown; equal to MAX_TIME means no countdown is running, and only
	 * TimerCancel puts it back there.
	 */
	private int            mCount = 0;


	/**
	 * Message.what values that the countdown task posts to the handler passed to
	 * startSmsCountdown.
	 */
	public final int HANDLER_TIMER = 1;
	public final int HANDLER_OVER = 2;


	/**
	 * App id read from config key APPIDWX when the object is built, and used to create mWxApi.
	 */
	private String mSzAppid_WX = "";

	private tdxAndroidCore  tdxCore = null;
	private BindListener bindListener;
	/**
	 * Set just before an SMS-code login is sent and cleared at the end of every session event;
	 * while it is set, a successful login also saves bind info.
	 */
	private boolean smsLoginPending = false;

	private TimerCancelListener timerCancelListener;

	/**
	 * The context must belong to an App application, because its application context is cast to
	 * App.
	 */
	public WxLoginController(Context context) {
		this.mContext = context;
		this.myApp = (App) context.getApplicationContext();
		this.tdxCore = AppManager.getInstance().getAndroidCore();
		this.mHandler = AppManager.getInstance().getHandler();
		mSzAppid_WX = AppManager.getInstance().getFrameStringConfig("APPIDWX", "YOUR_WX_APP_ID");

		mWxApi = WXAPIFactory.createWXAPI(this.mContext, mSzAppid_WX, true);

		this.MAX_TIME = AppManager.getInstance().getFrameIntConfig("DXZCSJ",120);
		// A configured value of 0 or less falls back to 120, so the countdown always lasts at
		// least one tick.
		if (this.MAX_TIME < 1) {
			this.MAX_TIME = 120;
		}

		// Starting at MAX_TIME lets the first startSmsCountdown call begin a countdown.
		mCount = MAX_TIME;
	}

	/**
	 * Returns -1 when there is no message manager; otherwise the id comes from registering this
	 * callback, and callers pass it on as the request id.
	 */
	public int GenServiceSendID() {
		if (AppManager.getInstance().getMsgZxManager() == null)
			return -1;

		return AppManager.getInstance().getMsgZxManager().registerRequest(this);
	}

	/**
	 * Does nothing when there is no manager or no active service, and a failed query is only
	 * printed.
	 */
	public void sendToService(String szSendMark, String szFlat) {
		if (AppManager.getInstance().getMsgZxManager() == null)
			return;

		if (AppManager.getInstance().getMsgZxManager().getActiveService() == null)
			return;
		try {
			AppManager.getInstance().getMsgZxManager().queryFlat(szSendMark, szFlat, GenServiceSendID());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Sends each reply to a handler chosen by its send mark; replies with any other mark are
	 * ignored.
	 */
	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm) {
		super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, theJIXComm);

		// 数据错误处理
		if (nErrFlag != 0) {
			// A reply with a nonzero error flag stops here with a generic toast, except a send-code
			// reply, which its own branch handles; the other branches below only see replies that
			// arrived without a transport error.
			if (!"SM_UIYHTLOGINVIEW_SENDYZM".equals(szSendMark)) {
				AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("返回数据错误。"));
			}
		}
		// Later branches call equals on szSendMark, so a reply that reaches them must have a
		// non-null send mark.
		if (nErrFlag != 0 && !"SM_UIYHTLOGINVIEW_SENDYZM".equals(szSendMark)) {
		}
		else if(szSendMark.equals("SM_THDLOGINLOGINREDIRECTJSON_QQ") ||
				szSendMark.equals("SM_THDLOGINLOGINREDIRECTJSON_WX") ||
				szSendMark.equals("SM_THDLOGINLOGINREDIRECTJSON_XLWB")
				)
		{
			handleLoginResult(szSendMark, szResult);
		}
		else if(szSendMark.equals("SM_UIYHTLOGINVIEWEX_CONNECTACCOUNT")){
			handleBindResult(szResult);
		}
		else if (szSendMark.equals("SM_THDLOGINLOGINSMGRTX")) {//手机获取头像
			try {
				// Element 3 of the reply holds a JSON array string whose element 0 is the Base64
				// avatar; for example ["h","a","b","[\"/9j...\"]"] yields "/9j...", which is saved
				// as <tdxId>.jpg. Any parse or file error is printed and dropped.
				JSONArray jsReceive = new JSONArray(szResult);
				String szContent = jsReceive.getString(3);
				jsReceive = new JSONArray(szContent);
				String nSzImageInfo = jsReceive.getString(0);
				if (nSzImageInfo.length()>0) {
					if (AppManager.getInstance().getMsgZxManager() != null) {
						Bitmap bitmap = StringToBitmap(nSzImageInfo);
						saveBitmap(bitmap, AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId
								+ ".jpg");
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (szSendMark.equals("SM_THDLOGINLOGINDEFAULTGRTX")) {//默认获取头像

		}else if(szSendMark.equals("SM_UIYHTLOGINVIEW_SENDYZM")){

			// A failed send-code reply cancels the countdown, which resets mCount, so the user can
			// ask for a new code straight away.
			if (nErrFlag != 0) {
				TimerCancel();
				AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("返回数据错误。"));
			}
			else {
				ResolverSendYzm(szResult);
			}
			
		}

	}

	/**
	 * BitmapFactory returns null when the decoded bytes do not form an image it can read.
	 */
	private Bitmap StringToBitmap(String base64Data) {
		byte[] bytes = Base64.decode(base64Data,Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}


	/**
	 * Writes into the yhtimage folder under the user image path and creates the folder first when
	 * it is missing.
	 */
	private void saveBitmap(Bitmap bm, String fileName) throws IOException {
		String szUserImagePath = AppManager.getInstance().getUserImagePath() + "yhtimage/";
		File dirFile = new File(szUserImagePath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}

        File myCaptureFile = new File(szUserImagePath+ fileName);
        // An existing file is never overwritten, so the first avatar saved for a tdxId stays in
        // place.
        if (!myCaptureFile.exists()) {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(myCaptureFile));
            boolean saved = false;
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                saved = true;
            } finally {
                bos.close();
                // A partly written file is deleted so that the cache check after the next login
                // does not treat it as a saved avatar and fetches the avatar again.
                if (!saved) {
                    myCaptureFile.delete();
                }
            }
        }
    }

	/**
	 * Element 0 of the reply is a JSON array string in the form [errNo, errInfo], and a missing
	 * errNo counts as -1. A nonzero errNo shows a toast and sends no code 3, while a zero errNo or
	 * an unparseable reply goes on to code 3. For example, a header of "[0,\"\"]" gives errNo 0.
	 */
	public void handleBindResult(String szResult){
		try {
			JSONArray jsResultArray = new JSONArray(szResult);
			String szHeadInfo = jsResultArray.optString(0, "");
			JSONArray jsHeadInfo = new JSONArray(szHeadInfo);
			int nErrNo = jsHeadInfo.optInt(0, -1);
			String szErrInfo = jsHeadInfo.optString(1, "");

			if (nErrNo != 0) {
				AppManager.getInstance().ToastTs("登陆成功,但绑定三方账号失败.");
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		notifyLoginState(3,"");
	}

	/**
	 * Reads the same [errNo, errInfo] header as handleBindResult and shows the server's error text
	 * when errNo is nonzero. On success it parses row 0 of element 3.
	 */
	public void handleLoginResult(String szSendMark, String szResult) {
		try {
			JSONArray jsResultArray = new JSONArray(szResult);
			String szHeadInfo = jsResultArray.optString(0, "");
			JSONArray jsHeadInfo = new JSONArray(szHeadInfo);
			int nErrNo = jsHeadInfo.optInt(0, -1);
			String szErrInfo = jsHeadInfo.optString(1, "");

			if (nErrNo != 0) {
				AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
			} else {
				String szContent = jsResultArray.optString(3, "");
				JSONArray jsContentArray = new JSONArray(szContent);
				String szContentRow0 = jsContentArray.optString(0, "");

				if(szSendMark.equals("SM_THDLOGINLOGINREDIRECTJSON_QQ") ||
						szSendMark.equals("SM_THDLOGINLOGINREDIRECTJSON_XLWB") ){
				}
				else if(szSendMark.equals("SM_THDLOGINLOGINREDIRECTJSON_WX"))
				{

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same header layout; a nonzero errNo stops the countdown and shows the server's
	 * message.
	 */
	public void ResolverSendYzm(String szResult)
	{
		try {
			JSONArray jsResultArray = new JSONArray(szResult);
			String szHeadInfo = jsResultArray.optString(0, "");
			JSONArray jsHeadInfo = new JSONArray(szHeadInfo);
			int nErrNo = jsHeadInfo.optInt(0, -1);
			String szErrInfo = jsHeadInfo.optString(1, "");

			if (nErrNo != 0) {
				TimerCancel();
				AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
			} else {
				AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("短信已发送，请注意查收！"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates an API only when none exists yet; the cast means the context must be an Activity at
	 * this point.
	 */
	public void initWeChatApi(String szAppId) {
		if(mWxApi == null) {
			mWxApi = WXAPIFactory.createWXAPI((Activity)this.mContext, szAppId, true);
		}
	}

	public void loginWithWeChat() {
		if(mWxApi != null) {
			// Checks in order that the app is installed and that its supported API level reaches
			// Build.SDK_INT; the auth request goes out only when both checks pass.
			if(!mWxApi.isWXAppInstalled())
			{
				AppManager.getInstance().ToastTs("请先安装微信应用");
			}
			else if(mWxApi.getWXAppSupportAPI() < Build.SDK_INT)
			{
				AppManager.getInstance().ToastTs("请先登录微信应用");
			}
			else
			{
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				// The state carries a freshly registered request id, as a decimal string.
				req.state = GenServiceSendID()+ "";
				mWxApi.sendReq(req);
			}
		} else {
			// Without an API object, login falls back to a redirect query whose reply
			// handleLoginResult parses.
			sendToService("SM_THDLOGINLOGINREDIRECTJSON_WX", "wx");
		}
	}

	/**
	 * Null input returns without any feedback, while an empty account or password shows a toast.
	 */
	public void loginWithPassword(String szYhtZh, String szYhtMm) {
		if(null == szYhtZh || null == szYhtMm){
			return;
		}
		account = szYhtZh;
		password = szYhtMm;
		if (account.length() == 0) {
			AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("请输入账号！"));
			return;
		}
		if (password.length() == 0) {
			AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("请输入密码！"));
			return;
		}
		// The lock check comes after input validation, so invalid input always gets its own toast
		// even while a login is running.
		if (mbLock) {
			AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("正在登录..."));
			return;
		}

		if ((AppManager.getInstance().getMsgZxManager() == null) || (AppManager.getInstance().getMsgZxManager().getActiveService() == null)){
			AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("服务器初始化，请稍后再试。"));
			return;
		}

		// 设置相关回调
		SetLoginReusltListener();

		// 开始登陆
		mbLock = true;
		notifyLoginState(1,"");
		try {
			JSONObject theJson = new JSONObject();
			theJson.put("MobileMachineInfo", AppManager.getInstance().genMachineInfo(szYhtZh, password));
			int rc = AppManager.getInstance().getMsgZxManager().loginWithPassword(account, password, theJson.toString(), tdxCore.getDevId());
			// A negative result means the request was not sent, so the lock is released and code 2
			// ends the attempt.
			if(rc < 0)
			{
				mbLock = false;
				notifyLoginState(2,"");
				AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("登陆请求发送失败。"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 设置相关回调
	 */
	public boolean SetLoginReusltListener() {
		// Returns true both when it installs the listener and when there is no active service.
		if ((AppManager.getInstance().getMsgZxManager() == null) || (AppManager.getInstance().getMsgZxManager().getActiveService() == null))
			return true;

		LoginManager.SessionListener loginReusltListener = new LoginManager.SessionListener() {

			@Override
			public void onSessionEvent(int nErrFlag, String szErrInfo, int nLoginType, final String szSessionName, final JIXCommon theJIXComm) {
				// Every session event releases the lock and sends code 2 before the outcome is
				// checked, whether the login succeeded or failed.
				mbLock = false;
				notifyLoginState(2, "");

				if (nErrFlag == 0) {
					JIXCommon theJIXCommon = theJIXComm;
					int nErrNo = theJIXCommon.getReturnNo();

					// A return number of 0 marks a successful login; any other value shows the
					// server's error message.
					if (nErrNo == 0) {
						// 设置登陆会话名
						AppManager.getInstance().getMsgZxManager().setLoginState(true, szSessionName);

						// 保存登陆账户信息
						LoginManager.ZhInfo info = AppManager.getInstance().getMsgZxManager().createZhInfo(account, password);
						String szTdxId = theJIXCommon.getItemValueFromKey("TDXID");
						String szZh = theJIXCommon.getItemValueFromKey("ZH");
						String szZhmc = theJIXComm.getItemValueFromKey("ZHMC");
						String szToken = theJIXCommon.getItemValueFromKey("Token");
						String szOid = theJIXCommon.getItemValueFromKey("OID");
						final int szHavePwd = theJIXCommon.getItemFlagValueFromKey("HavePWD");
						String szRightEx = theJIXCommon.getItemValueFromKey("RightEx");

						// 保存帐号信息
						info.tdxId = szTdxId;
						info.token = szToken;
						info.zhName = szZhmc;
						info.sessionName = szSessionName;
						info.havePwd = szHavePwd;
						info.rightEx = szRightEx;
						info.setRemark(theJIXCommon.getItemValueFromKey("Remark"));
						AppManager.getInstance().getMsgZxManager().setZhInfo(info);

						// The avatar is requested only when no cached file exists for this tdxId,
						// and saveBitmap writes the result under the same path.
						if (!MarketUtil.isPathExists(AppManager.getInstance().getUserImagePath() + "yhtimage/"
								+ AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId + ".jpg")) {
							GetSmGrzlTx();
						}

						SharedPreferences mPreferences = mContext.getSharedPreferences("SHARED_YHTINFO",0);

						// Only SMS-code logins save the account, device MAC and tdxId as bind
						// info.
						if (smsLoginPending) {
							SessionManager.getInstance().saveBindInfo(account, AppManager.getInstance().getAndroidCore().getDevMac(), szTdxId);
						}


						 /**
                         * 保存用户的登录信息
                         */
                        JSONArray keyJsonArr = new JSONArray();
                        JSONArray valueJsonArr = new JSONArray();
                        for (int i = 0; i < theJIXComm.getFieldNum(); i++) {
                            keyJsonArr.put(theJIXComm.getFieldKeyAt(i));
                            valueJsonArr.put(theJIXComm.getItemValueAt(i));
                        }

						SharedPreferences.Editor editor=mPreferences.edit();
						editor.putString("KEY_SMTDXID", szTdxId);
						editor.putString("KEY_SMDLZH", szZh);
						editor.putString("KEY_OID", szOid);
						editor.putInt("KEY_SMHAVEPWD", szHavePwd);
						editor.putString("YhtLoginInfoKey", keyJsonArr.toString());
						editor.putString("YhtLoginInfoValue", valueJsonArr.toString());
						// A token is stored only when it is non-empty, so an earlier saved token
						// is kept otherwise.
						if (szToken != null && szToken.length() > 0) {
							editor.putString("KEY_SMTOKEN", szToken);
						}
						// commit writes the data synchronously before the bind step begins.
						editor.commit();
						// When a bind request goes out, code 3 waits for handleBindResult;
						// otherwise login is reported finished here.
						if(!bindThirdPartyAccount())
						{
							notifyLoginState(3,"");
						}

					} else {
						String szErr = theJIXCommon.getErrmsg();
						AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(szErr));
					}
				} else {
					AppManager.getInstance().ToastTs( AppManager.getInstance().convertToTraditional(szErrInfo));
				}
				smsLoginPending = false;
			}
		};
		AppManager.getInstance().getMsgZxManager().setSessionListener(loginReusltListener);
		return true;
	}


	/**
	 * Sends the image query with mark SM_THDLOGINLOGINSMGRTX, whose reply OnRecTqlData decodes and
	 * saves.
	 */
	private void GetSmGrzlTx() {//获取手机个人的头像
		if ((AppManager.getInstance().getMsgZxManager() == null) || (AppManager.getInstance().getMsgZxManager().getActiveService() == null))
			return;
		JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
		try {
			AppManager.getInstance().getMsgZxManager().queryTql(
					"PUL:get_user_image", theJsonIXComm.toJsonArrayString(),
					"SM_THDLOGINLOGINSMGRTX", GenServiceSendID());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * The type read from UISfUnbindView chooses where the id and name come from: 310 uses
	 * WXEntryActivity, 320 uses WBAuthActivity and 311 uses QQAuthActivity, and any other type
	 * returns false. The method returns true once a bind request has been tried, which needs an
	 * active service and a non-empty id, even if sending it threw.
	 */
	public boolean bindThirdPartyAccount()//绑定三方账号
	{
		String   szAID = "";
		String   szQsID = "";
		String   szSID = "";
		int aType = UISfUnbindView.UNBIND_ATYPE;

		if(aType == 310){
			if (WXEntryActivity.mUserInfo != null) {
				szAID = WXEntryActivity.mUserInfo.unionId;
				szSID =  WXEntryActivity.mUserInfo.nickName;
			}
		}else if(aType == 320){
			if (WBAuthActivity.mAccessToken != null) {
				szAID = WBAuthActivity.mAccessToken.getUid();
				szSID = WBAuthActivity.mWBUserInfo.userName;
			}
		}else if(aType == 311){
			if (QQAuthActivity.mQQuserInfo != null) {
				szAID = QQAuthActivity.mQQuserInfo.openId;
				szSID = QQAuthActivity.mPersonalInfo.nickname;
			}
		}else{
			return false;
		}
		if ((AppManager.getInstance().getMsgZxManager() != null) && (AppManager.getInstance().getMsgZxManager().getActiveService() != null)) {
			if (szAID != null && szAID.length() > 0) {
				try {
					AppManager.getInstance().getMsgZxManager().loginAccount(
							"SM_UIYHTLOGINVIEWEX_CONNECTACCOUNT",
							szQsID, szSID + "", aType + "", szAID, "", "", "", "1", TextCodec.encodeBase64(szSID),"",GenServiceSendID());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		}
		return false;
	}


	/**
	 * Uses the account stored by startSmsCountdown; szYzm must not be null, because its length is
	 * read first.
	 */
	public void loginWithVerifyCode(String szYzm)
	{
		verifyCode = szYzm;
		// 判段输入有效性
		if (verifyCode.length() == 0) {
			AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("请输入验证码！"));
			return;
		}
		if (mbLock) {
			AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("正在登录..."));
			return;
		}

		if ((AppManager.getInstance().getMsgZxManager() == null) || (AppManager.getInstance().getMsgZxManager().getActiveService() == null)){
			AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("服务器初始化，请稍后再试。"));
			return;
		}

		// 设置相关回调
		SetLoginReusltListener();

		// 开始登陆
		mbLock = true;
		notifyLoginState(1, "");
		try {
			// The flag is set before sending, so the session listener knows this login came from
			// an SMS code.
			smsLoginPending = true;
			JSONObject theJson = new JSONObject();
			theJson.put("MobileMachineInfo", AppManager.getInstance().genMachineInfo(account, account));
			AppManager.getInstance().getMsgZxManager().loginWithSmsCode(account, verifyCode, theJson.toString(), tdxCore.getDevId());
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}


	/**
	 * A countdown starts only while mCount equals MAX_TIME; any other value shows a wait toast.
	 * Numbers with fewer than 11 characters are rejected before anything is scheduled.
	 */
	public void startSmsCountdown(final Handler handler, String szYhtzh) {
		account = szYhtzh;
		if (mCount == MAX_TIME) {
			// 判段输入有效性
			if (account.length() < 11) {
				AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("请输入正确的手机号码！"));
				return;
			}

			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// Locks on this object so that a decrement cannot interleave with
					// TimerCancel's reset.
					synchronized (WxLoginController.this) {
						// A task that was cancelled or replaced no longer counts down.
						if (mTimerTask != this) {
							return;
						}
						mCount--;
						MarketUtil.logError("","==MSGT=="+mCount);
						// With MAX_TIME 120, the first tick posts HANDLER_TIMER with arg1 119, and
						// the 120th tick, after 120 seconds, brings mCount to 0 and posts
						// HANDLER_OVER.
						if (mCount <= 0) {

							Message message = new Message();
							message.what = HANDLER_OVER;
							handler.sendMessage(message);
						} else {
							Message message = new Message();
							message.what = HANDLER_TIMER;
							message.arg1 = mCount;
							handler.sendMessage(message);
						}
					}
				}
			};
			// Any earlier timer is cancelled before it is replaced, and the task reference is
			// switched so an old task that is still running stops at the identity check.
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer();
			mTimerTask = task;
			// The first tick runs after one second and the next ones every second after that.
			mTimer.schedule(task, 1000, 1000);

			// The countdown runs even when there is no active service; the code request is sent
			// only when one exists.
			if ((AppManager.getInstance().getMsgZxManager() != null) && (AppManager.getInstance().getMsgZxManager().getActiveService() != null)) {
				try {
					AppManager.getInstance().getMsgZxManager().sendSmsCode("SM_UIYHTLOGINVIEW_SENDYZM", account, GenServiceSendID(),"PUL.login_by_yzm");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("请耐心等待!"));
		}
	}


	/**
	 * Clearing mTimerTask under the lock makes a tick already in progress return early, and
	 * resetting mCount allows a new countdown. The listener is told on every call, including the
	 * ones made after SMS send failures.
	 */
	public void TimerCancel(){
		if (mTimer != null) {
			mTimer.cancel();
		}
		synchronized (this) {
			mTimerTask = null;
			mCount = MAX_TIME;
		}
		if(timerCancelListener != null)
			timerCancelListener.onTimerCancel();
	}

	public void notifyLoginState(int code,String szMsg)
	{
		if(loginStateListener != null)
			loginStateListener.onLoginState(code,szMsg);
	}
	public void setLoginStateListener(LoginStateListener listener)
	{
		loginStateListener = listener;
	}

	public void setTimerCancelListener(TimerCancelListener listener){
		timerCancelListener = listener;
	}

	public void setBindListener(BindListener listener)
	{
		bindListener = listener;
	}

	/**
	 * onLoginState receives code 1 when a request is sent, 2 when it ends or fails to send, and 3
	 * when login or binding completes.
	 */
	public interface LoginStateListener
	{
		void onLoginState(int code,String szMsg);
	}

	public interface BindListener
	{
	}

	public interface TimerCancelListener {
		void onTimerCancel();
	}
}
