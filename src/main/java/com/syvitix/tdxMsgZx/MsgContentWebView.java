package com.syvitix.tdxMsgZx;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControl.NewsWebView;
import com.syvitix.tdxJniBridge.JIXCommon;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One message shown in the news web page. Opened with "msgzx_msgid" it asks the message service
 * for the content and marks the message read once it has come; opened with "msgcontentweb_type"
 * false it shows the "title", "source", "time" and "content" of the bundle.
 */
public class MsgContentWebView extends UIViewBase {

	public final static String SM_MSGCONTENTWEB_CONTENT = "SM_MSGCONTENTWEB_CONTENT";
	public final static String SM_SETREADFLAG_MSGCONTENTWEB = "SM_SETREADFLAG_MSGCONTENTWEB";

	private RelativeLayout mLayout = null;
	protected NewsWebView mWebView = null;
	private boolean mbPageLoaded = false;

	private String mSzMsgID = "";
	private String mSzTitle = null;
	private String mSzDate = null;
	private String mSzContent = null;

	public MsgContentWebView(Context context) {
		super(context);
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTobBarTxt = "详细内容";
		mPhoneTopbarType = 41;
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		mHandler = ahandler;
		mLayout = new RelativeLayout(context);
		SetShowView(mLayout);

		mWebView = new NewsWebView(context);
		mWebView.setBackgroundColor(AppManager.getInstance().getColorByName("HQ_BACKCOLOR"));
		// The page's fill functions exist only once it has loaded; content that comes earlier
		// waits for this.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mbPageLoaded = true;
				ShowContent();
			}
		});
		mLayout.addView(mWebView, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Without a message id or a service nothing is asked for and the page keeps its
		// "requesting" text.
		if (mSzContent == null && mSzMsgID != null && !mSzMsgID.isEmpty()
				&& AppManager.getInstance().getMsgZxManager() != null
				&& AppManager.getInstance().getMsgZxManager().getActiveService() != null) {
			try {
				AppManager.getInstance().getMsgZxManager().queryMessageContent(SM_MSGCONTENTWEB_CONTENT, mSzMsgID, GenServiceSendID());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mLayout;
	}

	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult,
							 String szSendMark, JIXCommon theJIXComm) {
		super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, theJIXComm);
		if (SM_MSGCONTENTWEB_CONTENT.equals(szSendMark)) {
			if (nErrFlag != 0) {
				ToastTs(AppManager.getInstance().convertToTraditional(szResult));
				return;
			}
			if (ResolverContent(szResult)) {
				try {
					AppManager.getInstance().getMsgZxManager().setMessageRead(SM_SETREADFLAG_MSGCONTENTWEB, mSzMsgID, "1", GenServiceSendID());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The reply has the form MsgClickContentView reads: element 0 is [error number, error text,
	 * total count] and element 3 the message, with title at 1, source at 2, content at 4, sign at
	 * 6 and time at 8. Returns true when a message was shown.
	 */
	private boolean ResolverContent(String szResult) {
		try {
			JSONArray jsArray = new JSONArray(szResult);
			JSONArray jsHeadInfo = new JSONArray(jsArray.optString(0, ""));
			if (jsHeadInfo.optInt(0, -1) != 0) {
				ToastTs(AppManager.getInstance().convertToTraditional(jsHeadInfo.optString(1, "")));
				return false;
			}
			if (jsHeadInfo.optInt(2, 0) == 0) {
				ToastTs(AppManager.getInstance().convertToTraditional("暂无数据."));
				return false;
			}
			JSONArray jsMsg = new JSONArray(jsArray.optString(3, ""));
			mSzTitle = jsMsg.optString(1, "");
			mSzDate = jsMsg.optString(8, "") + "   " + jsMsg.optString(2, "");
			mSzContent = jsMsg.optString(4, "") + "\r\n--" + jsMsg.optString(6, "");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		ShowContent();
		return true;
	}

	private void ShowContent() {
		if (!mbPageLoaded || mWebView == null)
			return;
		if (mSzTitle != null)
			mWebView.setTitle2(mSzTitle);
		if (mSzDate != null)
			mWebView.setDate2(mSzDate);
		mWebView.setContent2(mSzContent != null ? mSzContent : "正在请求数据...");
	}

	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		if (data != null) {
			mSzMsgID = data.getString("msgzx_msgid", "");
			// A notice handed in whole needs no request.
			if (!data.getBoolean("msgcontentweb_type", true)) {
				mSzTitle = data.getString("title", "");
				mSzDate = data.getString("time", "") + "   " + data.getString("source", "");
				mSzContent = data.getString("content", "");
			}
		}
	}
}
