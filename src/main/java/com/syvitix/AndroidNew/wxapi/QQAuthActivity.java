/*
 * Signs the user in with the QQ SDK and passes the resulting openid and nickname to
 * SfdlLoginHelper for the app's own account login. onCreate builds the helper and the Tencent
 * instance, then starts the login. onActivityResult routes the SDK result to QQAuthListener, whose
 * onComplete stores the token, fetches the nickname and calls requestZhConnect. The credentials
 * and nickname are kept in the static fields mQQuserInfo and mPersonalInfo, so other code can read
 * them after the activity closes. On a successful account login the helper listener calls
 * MarketUtil.DoBack and finishes, and onDestroy calls DoBack again.
 */
package com.syvitix.AndroidNew.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.TextCodec;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQAuthActivity extends Activity {
	public static final String SCOPE = "get_simple_userinfo";
	/**
	 * Reset to null in each onCreate and set only when the QQ login completes, so null means no
	 * login has finished since the activity last started.
	 */
	public static QQUserInfo mQQuserInfo = null;
	public static PersonalInfo mPersonalInfo;
	private App myApp = null;

	private Tencent mTencent = null;
	private IUiListener mQQListener = null;
	
	private SfdlLoginHelper mSfdlCtroller = null;
	/**
	 * Set only by the helper listener on success; onDestroy reads it to decide whether to call
	 * MarketUtil.DoBack.
	 */
	private boolean mbTokenLoginOk = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		setContentView(layout);
		mQQuserInfo = null;
		
		myApp = (App) getApplicationContext();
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

		// The app id comes from the frame config key APPIDQQ, with a placeholder default when that
		// key is absent.
		mTencent = Tencent.createInstance(AppManager.getInstance().getFrameStringConfig("APPIDQQ", "YOUR_QQ_APP_ID"),
				getApplicationContext());

		// A session that is still valid is logged out first; login starts only when the session
		// check afterwards reports it invalid.
		if (mTencent.isSessionValid()) {
			mTencent.logout(this);
		}
		
		if (!mTencent.isSessionValid()) {
			mQQListener = new QQAuthListener();
			mTencent.login(this, SCOPE, mQQListener);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mTencent != null) {
			// Without this forwarding, the SDK's login result never reaches mQQListener.
			Tencent.onActivityResultData(requestCode, resultCode, data, mQQListener);
		}
	}

	private class QQAuthListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			// Every field falls back to an empty string, so a response without openid gives openId
			// "" and no account request is sent below.
			mQQuserInfo = new QQUserInfo((JSONObject) response);
			mTencent.setOpenId(mQQuserInfo.openId);
			mTencent.setAccessToken(mQQuserInfo.accessToken, mQQuserInfo.expiresIn);

			// The user-info call uses the token set just above, so the two setters must run first.
			UserInfo userInfo = new UserInfo(myApp, mTencent.getQQToken());
			userInfo.getUserInfo(new IUiListener() {
				@Override
				public void onComplete(final Object jsonObj) {
					String nickName = "";
					try {
						// A missing nickname key throws JSONException, which leaves nickName as ""
						// and still goes on to the account request.
						nickName = ((JSONObject) jsonObj).getString("nickname");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					mPersonalInfo = new PersonalInfo(nickName);
					if (mQQuserInfo != null && mQQuserInfo.openId != null && mQQuserInfo.openId.length() > 0) {
						// The nickname is sent Base64-encoded; "311" and the message name are
						// passed unchanged to the helper.
						mSfdlCtroller.requestZhConnect("SM_SFDLCTROLLER_GETZHCONNECT_QQ",
								mQQuserInfo.openId, "311", "", TextCodec.encodeBase64(nickName));						
					}
					// The activity finishes right after the request is issued; the helper reports
					// its result through its own listener callbacks.
					finish();
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onError(UiError arg0) {	
				}
			});
		}

		@Override
		public void onCancel() {
			finish();
		}

		@Override
		public void onError(UiError e) {
			AppManager.getInstance().ToastTs("登陆错误.");
		}
	}

	public static class QQUserInfo {
		public String returnCode = "";
		String payToken = "";
		public String platform = "";
		String queryAuthorityCost = "";
		String authorityCost = "";
		public String openId = "";
		String expiresIn = "";
		String pfKey = "";
		public String msg = "";
		String accessToken = "";
		String loginCost = "";

		QQUserInfo(JSONObject values) {
			if (values != null) {
				returnCode = values.optString("ret", "");
				payToken = values.optString("pay_token", "");
				platform = values.optString("pf", "");
				queryAuthorityCost = values.optString("query_authority_cost", "");
				authorityCost = values.optString("authority_cost", "");
				openId = values.optString("openid", "");
				expiresIn = values.optString("expires_in", "");
				pfKey = values.optString("pfkey", "");
				msg = values.optString("msg", "");
				accessToken = values.optString("access_token", "");
				loginCost = values.optString("login_cost", "");
			}
		}
	}

	public static class PersonalInfo {
		public String nickname;

		PersonalInfo(String nickname) {
			this.nickname = nickname;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mbTokenLoginOk){
			MarketUtil.DoBack();
		}	
	}
}
