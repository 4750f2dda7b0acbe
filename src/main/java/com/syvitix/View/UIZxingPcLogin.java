/*
 * Shows a scan-to-login screen with a QR-style image and a login button that approves a PC sign-in
 * for the account currently logged in. setBundleData supplies the token. A click packs that token
 * and the current account's session JSON into a request sent through TradeSessionManager. It then
 * locks the button, shows a loading dialog and arms a three-second timeout on mZxingPcHandler. The
 * result comes back through onRootViewDataChangedListener, which is registered in InitView and
 * removed in ExitView. That callback unlocks the button, cancels the timeout, dismisses the dialog
 * and goes back on success. Whichever comes first, the timeout or the result, releases the lock.
 */
package com.syvitix.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.AndroidCore.TradeSessionManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.DialogView.LoadingDialog;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;
import com.syvitix.tdxUtil.LoginSession;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.NumberParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIZxingPcLogin extends UIViewBase implements
		RootView.DataChangedListener {
	private Handler mHandler = null;
	private RelativeLayout mLayout = null;
	/**
	 * Empty until setBundleData runs; getString returns null for a missing key, which the click
	 * handler also rejects.
	 */
	private String mToken = "";
	private LoadingDialog mZxingPcLoginDialog = null;
	/**
	 * True while a request is pending. Only the timeout message or a status-change callback sets
	 * it back to false.
	 */
	private boolean mLockBtn = false;

	private static final int ZXING_PC_BTN_TIMEOUT = 1;

	public UIZxingPcLogin(Context context) {
		super(context);
		mbUseZdyTitle = true;
		mZxingPcLoginDialog = new LoadingDialog(context, "正在扫描PC登录,请稍后...");
	}

	@Override
	public View InitView(Handler wHandler, Context mContext) {
		super.InitView(wHandler, mContext);
		this.mHandler = wHandler;
		if (mLayout == null) {
			mLayout = new RelativeLayout(mContext);
		}
		SetShowView(mLayout);

		// Base margin of 20 scaled by getScaleY; for example, a scale of 1.5 gives 30 px. The
		// button sits 100 px above the bottom edge and 60 px from each side.
		int szMargin = (int) (20 * AppManager.getInstance().getScaleY());

		LayoutParams LP_BackLayout = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				AppManager.getInstance().getTopBarHeight());

		LP_BackLayout.setMargins(szMargin * 2, 0, szMargin * 2, szMargin * 5);
		LP_BackLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		LP_BackLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);

		TextButton mBtnView = new TextButton(mContext);
		mBtnView.setTextSize(AppManager.getInstance().getNormalFontSize());
		mBtnView.setText("登   录");
		mBtnView.setButtonTextColor(Color.WHITE);
		mBtnView.setImages("yht_button", "yht_button_press");
		mBtnView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (mLockBtn) {
						AppManager.getInstance().ToastTs("正在扫描登陆,请勿频繁操作.");
					} else {
						String szLoginInfo = GetZhLoginInfo();
						// Both the account session JSON and the scan token must be non-empty, or
						// no request is sent.
						if ((szLoginInfo != null && !szLoginInfo.isEmpty())
								&& (mToken != null && !mToken.isEmpty())) {

							JSONObject szParam = new JSONObject();
							szParam.put("Token", mToken);
							// Password carries a placeholder text instead of a real password; the
							// account details travel as JSON in Reserve.
							szParam.put("Status", 2);
							szParam.put("Password", "##PWD##");
							szParam.put("Reserve", szLoginInfo);

							JSONArray array = new JSONArray();
							array.put(szParam);
							int rc = TradeSessionManager
									.getInstance()
									.requestTradeData(
											"SSO:setmmssostatus",
											array.toString(),
											"COMMON_5010_REQ_SETMMSSOSTATUS1_TWO");
							// A negative return code means the request was not issued. The button
							// then stays unlocked and no dialog appears.
							if (rc >= 0) {
								mLockBtn = true;

								if (mZxingPcHandler != null) {
									// Any pending timeout is removed before a new one is posted,
									// so at most one is queued at a time.
									mZxingPcHandler
											.removeMessages(ZXING_PC_BTN_TIMEOUT);
									mZxingPcHandler.sendEmptyMessageDelayed(
											ZXING_PC_BTN_TIMEOUT, 3000);
								}

								if ((mZxingPcLoginDialog != null && !mZxingPcLoginDialog
										.isShowing())) {
									mZxingPcLoginDialog.show();
								}
							}
						} else {
							AppManager.getInstance().ToastTs("登陆失败:登陆信息缺失");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		RelativeLayout topReLayout = new RelativeLayout(mContext);
		// The upper area is the screen height minus the top bar and the 5-margin bottom gap. The
		// image inside it is a square half the screen width, centred.
		LayoutParams LP_topReLayout = new LayoutParams(
				LayoutParams.MATCH_PARENT, (AppManager.getInstance()
						.GetHeight()
						- AppManager.getInstance().getTopBarHeight() - szMargin * 5));
		LP_topReLayout.addRule(RelativeLayout.ABOVE, 100);
		topReLayout.setLayoutParams(LP_topReLayout);

		LayoutParams LP_ZxingtxtLayout = new LayoutParams(
				(AppManager.getInstance().GetWidth() / 2),
				(AppManager.getInstance().GetWidth() / 2));
		LP_ZxingtxtLayout.setMargins(0, 0, 0, 0);
		LP_ZxingtxtLayout.addRule(RelativeLayout.CENTER_IN_PARENT);

		ActionTextView mZxingTxt = new ActionTextView(mContext, 0);
		mZxingTxt.setGravity(Gravity.CENTER_VERTICAL);
		Drawable d = AppManager.getInstance().getDrawable(
				"zxing_pc_login");
		mZxingTxt.setBackgroundDrawable(d);

		topReLayout.addView(mZxingTxt, LP_ZxingtxtLayout);

		mLayout.addView(mBtnView, LP_BackLayout);
		mLayout.addView(topReLayout);

		// Registers for data-change callbacks. ExitView removes this registration, so every
		// InitView should be paired with an ExitView.
		AppManager.getInstance().getRootView().AddDataChangedListener(this);
		return mLayout;
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {

		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	@Override
	public void ExitView() {
		super.ExitView();

		if (mZxingPcLoginDialog != null && mZxingPcLoginDialog.isShowing()) {
			mZxingPcLoginDialog.dismiss();
		}
		AppManager.getInstance().getRootView().RemoveDataChangedListener(this);
	}

	/**
	 * Builds the session JSON from the CurLogin_LoginInfo module string. That string must hold at
	 * least five pipe-separated fields, all non-empty; otherwise an empty string is returned. For
	 * example, "1|2|3|acct|4" gives tradeType 1, qsid 2, accountType 3, loginAccount "acct" and
	 * loginBranch 4.
	 */
	private String GetZhLoginInfo()
	{
		String szLoginJson = "";
		String szLoginInfo = AppManager.getInstance().queryModules(
				"CurLogin_LoginInfo", "");
		if (szLoginInfo != null && !szLoginInfo.isEmpty()) {
			String szSplit = "\\|";

			// The limit of -1 keeps trailing empty fields. Input "1|2|3|acct|" therefore yields
			// five entries with an empty last one and fails the emptiness check below, rather than
			// yielding only four.
			String[] szLoginInfoData = szLoginInfo.split(szSplit, -1);
			String szJylx = "";
			String szQsid = "";
			String szZhlb = "";
			String szDlzh = "";
			String szYybid = "";

			if (szLoginInfoData != null && szLoginInfoData.length >= 5) {
				szJylx = szLoginInfoData[0];
				szQsid = szLoginInfoData[1];
				szZhlb = szLoginInfoData[2];
				szDlzh = szLoginInfoData[3];
				szYybid = szLoginInfoData[4];
			}
			if (!szJylx.isEmpty() && !szQsid.isEmpty() && !szZhlb.isEmpty()
					&& !szDlzh.isEmpty() && !szYybid.isEmpty()) {
				LoginSession zhSID = new LoginSession();

				zhSID.tradeType = NumberParser.parseInt(szJylx);
				zhSID.qsid = NumberParser.parseInt(szQsid);
				zhSID.accountType = NumberParser.parseInt(szZhlb);
				zhSID.loginAccount = szDlzh;
				zhSID.loginBranch = NumberParser.parseInt(szYybid);

				szLoginJson = zhSID.toJsonString();
			}
		}

		return szLoginJson;
	}

	@SuppressWarnings("unused")
	private void openBrowser(String szUrl) {
		Uri uri = Uri.parse(szUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		AppManager.getInstance().getActivity().startActivity(intent);
	}

	@Override
	public void setBundleData(Bundle data)// 设置附加数据
	{
		super.setBundleData(data);

		if (data != null) {
			mToken = data.getString("Pc_Login_Token");
		}
	}

	/**
	 * Runs on the thread whose Looper created this field. The timeout clears the lock and
	 * dismisses the dialog even when no result has arrived.
	 */
	private Handler mZxingPcHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case ZXING_PC_BTN_TIMEOUT:

				mLockBtn = false;

				if ((mZxingPcLoginDialog != null)) {
					mZxingPcLoginDialog.dismiss();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public int onRootViewDataChangedListener(int nDataType, String strJsonParam) {
		// 2: SSO login status changed
		if (nDataType == 2) {
			mLockBtn = false;
			if (mZxingPcHandler != null) {
				mZxingPcHandler.removeMessages(ZXING_PC_BTN_TIMEOUT);
			}

			if (strJsonParam != null) {
				// Only the exact string "0" counts as success and navigates back; any other value
				// or null dismisses the dialog and shows the failure toast.
				if (strJsonParam.equals("0")) {
					AppManager.getInstance().ToastTs("扫描登陆成功.");
					if ((mZxingPcLoginDialog != null)) {
						mZxingPcLoginDialog.dismiss();
					}
					MarketUtil.DoBack();
				} else {
					if ((mZxingPcLoginDialog != null)) {
						mZxingPcLoginDialog.dismiss();
					}

					AppManager.getInstance().ToastTs("扫描登陆失败.");
				}
			} else {
				if ((mZxingPcLoginDialog != null)) {
					mZxingPcLoginDialog.dismiss();
				}
				AppManager.getInstance().ToastTs("扫描登陆失败.");
			}
		}
		// Returns 0 for every data type, including ones this view ignores.
		return 0;
	}

}
