/*
 * Handles WeChat callbacks for both login and sharing. onCreate and onNewIntent pass the incoming
 * intent to the WeChat API, which calls onReq for requests from WeChat and onResp for results. An
 * auth result starts a chain of two synchronous HTTP GETs. HttpGetToken exchanges the code for an
 * access token and TokenResult reads it; HttpGetUserInfo then fetches the profile, and
 * UserInfoResult stores it in the static mUserInfo and sends the unionid to SfdlLoginHelper. Any
 * other result is treated as a share outcome and reported to ShareHelper.sResultListener, and each
 * failure along the login chain ends in ErrFinish.
 */
package com.syvitix.AndroidNew.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.javaControlV2.ShareHelper;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.TextCodec;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Template whose APP_ID, APP_SECRET and APP_CODE placeholders GetTokenUrl replaces before each
	 * request.
	 */
	public static String TOKEN_BASE = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APP_ID&secret=APP_SECRET&code=APP_CODE&grant_type=authorization_code";
	/**
	 * Template that GetUserInfoUrl fills with the access token and the openid.
	 */
	public static String USER_BASE = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPEN_ID";
	/**
	 * Cleared in each onCreate and set only when the profile response carries a non-empty unionid.
	 */
	public static WXUserInfo mUserInfo = null;
	
	private IWXAPI mWxApi = null;	
	private SfdlLoginHelper mSfdlCtroller = null;	
	private String mSzAppid_WX;
	private App myApp = null;
	private boolean mbTokenLoginOk = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSfdlCtroller = new SfdlLoginHelper(this);
		mSfdlCtroller.setListener(new SfdlLoginHelper.LoginListener() {
			@Override
			public void onLoginResult(boolean bOk) {
				if (bOk){
					mbTokenLoginOk = true;
					MarketUtil.DoBack();
				}
				finish();
			}
			@Override
			public void hideWaiting() {
				finish();
			}
		});
		mUserInfo = null;		
		myApp = (App) getApplicationContext();

		mSzAppid_WX = AppManager.getInstance().getFrameStringConfig("APPIDWX", "YOUR_WX_APP_ID");
		mWxApi = WXAPIFactory.createWXAPI(this, mSzAppid_WX, false);
		// Dispatches the launching intent to onReq or onResp on this activity.
		mWxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		mWxApi.handleIntent(intent, this);
		// The activity finishes after handling each new intent.
		finish();
	}

	@Override
	public void onReq(BaseReq arg0) {
		// Shows the numeric request type as a short toast before dispatching.
		Toast.makeText(this, String.valueOf(arg0.getType()), Toast.LENGTH_SHORT).show();
		switch (arg0.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX: // get message from WeChat
			this.goToGetMsg();
			break;

		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX: // show message from WeChat
			this.goToShowMsg((ShowMessageFromWX.Req) arg0);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens TestActivity by reflection, passing this activity's intent extras. If the class cannot
	 * be loaded, the stack trace is printed and the activity stays open.
	 */
	private void goToShowMsg(ShowMessageFromWX.Req arg0) {
		try {
			Class<?> Mainclass = Class.forName("com.syvitix.Android.TestActivity");
			Intent intent = new Intent(this, Mainclass);
			intent.putExtras(this.getIntent());
			startActivity(intent);
			finish();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same launch as goToShowMsg, used for get-message requests.
	 */
	private void goToGetMsg() {
		try {
			Class<?> Mainclass = Class.forName("com.syvitix.Android.TestActivity");
			Intent intent = new Intent(this, Mainclass);
			intent.putExtras(this.getIntent());
			startActivity(intent);
			finish();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// finish() only marks the activity for closing, so the handling below still runs,
		// including the network calls of the login chain.
		finish();
	
		if(resp instanceof SendAuth.Resp){
			SendAuth.Resp mRespBack = (SendAuth.Resp)resp;
			// A null or empty code ends the login through ErrFinish.
			if(mRespBack.code == null || mRespBack.code.length() < 1){
				ErrFinish();
			}
			else{
				HttpGetToken(mRespBack);
			}
		}
		else{
			int nErrCode = 0;
			// Maps the share result to the reported code: ERR_OK gives 0, user cancel gives -1,
			// and send failure or any other code gives -2.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				nErrCode = 0;				
				Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				nErrCode = -1;
				Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
				break;
			case BaseResp.ErrCode.ERR_SENT_FAILED:
				nErrCode = -2;
				Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				nErrCode = -2;
				break;
			}
			
			if (ShareHelper.sResultListener != null){
				// The first argument, 3, is passed unchanged; the Weibo share handler passes 5 in
				// that place.
				ShareHelper.sResultListener.onShareFinished(3, nErrCode, resp.errStr);
			}
		}
	}

	public void HttpGetToken(SendAuth.Resp respBack) {
		if (respBack != null) {
			String url = GetTokenUrl(respBack.code);
			HttpGet httpGet = new HttpGet(url);
			// TokenResult and the whole user-info request run inside this try, so this client is
			// shut down only after the rest of the login chain returns.
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpResponse response = httpClient.execute(httpGet);
				TokenResult(response);
			} catch (Exception e){
				e.printStackTrace();
				// Any exception from this request or from the nested handling ends the login here.
				ErrFinish();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	private void TokenResult(HttpResponse response) {
		if (response != null) {
			String access_token = "";
			String openid = "";
			HttpEntity httpEntity = response.getEntity();
			try {
				InputStream inputStream = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				// Only the first line of the body is parsed as JSON. A parse failure leaves
				// access_token as "" and leads to ErrFinish below.
				String result = reader.readLine();
				JSONObject JsObj = new JSONObject(result);
				
				access_token = JsObj.optString("access_token", "");
				openid = JsObj.optString("openid", "");
			}catch (Exception e){
				e.printStackTrace();
			}

			if (access_token == null || access_token.length() < 1) {
				ErrFinish();
			} else {
				// Only the token is checked, so the openid may still be "" at this point.
				HttpGetUserInfo(access_token, openid);
			}
		}
	}

	public void HttpGetUserInfo(String accessToken, String openId) {
		String url = GetUserInfoUrl(accessToken, openId);
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse response = httpClient.execute(httpGet);
			UserInfoResult(response);
		} catch (Exception e) {
			e.printStackTrace();
			ErrFinish();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	private void UserInfoResult(HttpResponse response) {
		if (response != null) {
			String openid = "";
			String nickname = "";
			String sex = "";
			String language = "";
			String city = "";
			String province = "";
			String country = "";
			String headimgurl = "";
			String privilege = "";
			String unionid = "";
			
			HttpEntity httpEntity = response.getEntity();
			try {
				InputStream inputStream = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				// As with the token response, only the first line is parsed. A failure leaves
				// every field as "", so unionid is empty and ErrFinish runs.
				String result = reader.readLine();
				JSONObject JsObj = new JSONObject(result);
				
				openid = JsObj.optString("openid", "");
				nickname = JsObj.optString("nickname", "");
				sex = JsObj.optString("sex", "");
				language = JsObj.optString("language", "");
				city = JsObj.optString("city", "");
				province = JsObj.optString("province", "");
				country = JsObj.optString("country", "");
				headimgurl = JsObj.optString("headimgurl", "");				
				privilege = JsObj.optString("privilege", "");
				unionid = JsObj.optString("unionid", "");
			}catch (Exception e){
				e.printStackTrace();
			}
												
			if(unionid != null && unionid.length() > 0){
				mUserInfo = new WXUserInfo();
				mUserInfo.openId = openid;
				mUserInfo.nickName = nickname;
				mUserInfo.sex = sex;
				mUserInfo.language = language;
				mUserInfo.city = city;
				mUserInfo.province = province;
				mUserInfo.country = country;
				mUserInfo.headImgUrl = headimgurl;
				mUserInfo.privilege = privilege;
				mUserInfo.unionId = unionid;
				// The unionid, not the openid, identifies the user to the helper; it is sent with
				// "310" and the Base64-encoded nickname.
				mSfdlCtroller.requestZhConnect("SM_SFDLCTROLLER_GETZHCONNECT_WX",
						unionid, "310", "", TextCodec.encodeBase64(nickname));		
			} else {
				ErrFinish();
			}
		}
	}

	private String GetUserInfoUrl(String accessToken, String openId) {
		// For example, token "T" and openid "O" give a URL ending in access_token=T&openid=O.
		return USER_BASE.replace("ACCESS_TOKEN", accessToken).replace("OPEN_ID", openId);
	}

	private String GetTokenUrl(String code) {
		// The secret comes from the frame config key SECRETWX, with a placeholder default when it
		// is unset.
		return TOKEN_BASE.replace("APP_ID", mSzAppid_WX)
                        .replace("APP_SECRET", AppManager.getInstance().getFrameStringConfig("SECRETWX", "YOUR_WX_APP_SECRET"))
                        .replace("APP_CODE", code);
	}

	public static class WXUserInfo {
		public String openId = "";
		public String nickName = "";
		String sex = "";
		public String language = "";
		String city = "";
		String province = "";
		String country = "";
		String headImgUrl = "";
		String privilege = "";
		public String unionId = "";

		WXUserInfo() {
		}
	}
	
	/**
	 * Shows a failure toast and finishes; it may run after onResp has already called finish.
	 */
	public void ErrFinish(){
		AppManager.getInstance().ToastTs("登录失败!");
		finish();
	}
	
	@Override 
	protected void onDestroy() { 
		super.onDestroy(); 
		// When the account login succeeded, DoBack runs again here after the listener's own call.
		if (mbTokenLoginOk){
			MarketUtil.DoBack();
		}	
	}
}
