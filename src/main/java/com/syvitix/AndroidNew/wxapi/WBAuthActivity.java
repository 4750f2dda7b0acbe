/*
 * Signs the user in through Weibo SSO and passes the Weibo uid and user name to SfdlLoginHelper
 * for the app's account login. onCreate sets up the helper and starts authorize. onActivityResult
 * forwards the SSO result so that WBAuthListener.onComplete can parse the token. The parsed token
 * is kept in the static mAccessToken, which WBShareActivity reads when it sends a share, and that
 * class also reuses REDIRECT_URL and SCOPE.
 */
package com.syvitix.AndroidNew.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.TextCodec;

public class WBAuthActivity extends Activity {

	/**
	 * Cleared in each onCreate, and set back to null when the returned token is not valid.
	 */
	public static Oauth2AccessToken mAccessToken = null;
	public static WBUserInfo mWBUserInfo;
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;

	private SfdlLoginHelper mSfdlCtroller = null;
	private boolean mbTokenLoginOk = false;
	private App myApp = null;

	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	/**
	 * This is a non-static inner class, so an instance can only be created through a
	 * WBAuthActivity instance.
	 */
	public class WBUserInfo {
		public String userName = "";

		public WBUserInfo(String szName) {
			userName = szName;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		setContentView(layout);

		mAccessToken = null;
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
		// The scope passed here is empty; the SCOPE constant is used by WBShareActivity instead.
		mAuthInfo = new AuthInfo(this, AppManager.getInstance().getFrameStringConfig("APPIDXLWB", "YOUR_WEIBO_APP_KEY"), REDIRECT_URL, "");
		mSsoHandler = new SsoHandler(WBAuthActivity.this, mAuthInfo);
		mSsoHandler.authorize(new WBAuthListener());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null) {
			// The SSO flow needs this call to reach WBAuthListener.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When the account login reported success, DoBack runs again here after destruction; the
		// helper listener has already called it once.
		if (mbTokenLoginOk){
			MarketUtil.DoBack();
		}
	}

	class WBAuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				String szUserSdk = mAccessToken.getUid();
				String szToken = mAccessToken.getToken();
				String szRefreshToken = mAccessToken.getRefreshToken();
				// A missing userName gives "", which is still Base64-encoded and sent.
				String szUserName = values.getString("userName", "");
				mWBUserInfo = new WBUserInfo(szUserName);

				// An empty uid skips the account request, but the activity still finishes below.
				if (szUserSdk != null && szUserSdk.length() > 0) {
					mSfdlCtroller.requestZhConnect("SM_SFDLCTROLLER_GETZHCONNECT_XLWB",
							szUserSdk, "320", "", TextCodec.encodeBase64(szUserName));					
				}
			} else {
				mAccessToken = null;
				String code = values.getString("code", "");
			}
			finish();
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}

		@Override
		public void onCancel() {
			finish();
		}
	}
}
