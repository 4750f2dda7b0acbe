/*
 * Shows one news item in a WebView that fills a RelativeLayout, alongside a content control that
 * is told which item to fetch. InitView hands that control either a parent pointer with a
 * selection index or the title, URL and times of a NewsItem, depending on what SetScrollInfo or
 * setBundleData stored beforehand, so those setters must run before InitView. Title, subtitle and
 * body text arrive later through onNotify and are cached in fields. They are pushed into the page
 * at once only if it has finished loading; otherwise onPageFinished replays them. Font size is
 * applied by loading a javascript: URL into the page.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.NewsItem;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq2.HqggZxContentCtrl;
import com.syvitix.javaControl.NewsWebView;

public class UIHqggZxContView extends UIViewBase
{
	/**
	 * Added to mViewType to form the control's view type, and also used as the control's view id.
	 */
	private static final int UIZXCONTVIEW_ZXCONT = 1;
	/**
	 * Sent when the item is identified by a parent pointer and a selection index.
	 */
	private static final int JAMSG_SETREQINFO = 1;
	/**
	 * Sent instead when the item is identified by NewsItem fields.
	 */
	private static final int JAMSG_SETZXTITLEINFO = 2;

	private HqggZxContentCtrl mHqggZxCont = null;
	private RelativeLayout mlayoutCont = null;

	protected NewsWebView webView = null;
	/**
	 * Set in onPageFinished; until then, incoming text is only cached and the page is not touched.
	 */
	private boolean mBLoadfinished = false;
	/**
	 * A null value means that piece of text has not arrived yet.
	 */
	private String mszTitle=null;
	private String mszSubTitle=null;
	private String mszCont=null;
	/**
	 * Zero means no parent pointer was supplied, which makes InitView fall back to mTdxHqzx.
	 */
	private int mParentPtr = 0;
	private int mSelNo = 0;
	private int mFontType = 1;

	private NewsItem mTdxHqzx = null;

	public UIHqggZxContView(Context context) {
		super(context);
		mNativeClass = "CUIHqggZxContView";

		mPhoneTobBarTxt = "资讯信息";
		mPhoneTopbarType = 12;
	}

	@Override
	public View InitView(Handler ahandler, Context context)
	{
		super.InitView(ahandler, context);
		mHandler = ahandler;

		mlayoutCont = new RelativeLayout(context);
		SetShowView(mlayoutCont);

		RelativeLayout.LayoutParams LP_ZxCont = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_ZxCont.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		LP_ZxCont.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		mHqggZxCont = new HqggZxContentCtrl(context);
		mHqggZxCont.InitControl(mViewType + UIZXCONTVIEW_ZXCONT, nNativeViewPtr, ahandler, context, this);
		mHqggZxCont.setId(UIZXCONTVIEW_ZXCONT);
		mHqggZxCont.setLayoutParams(LP_ZxCont);

		// A nonzero parent pointer takes priority over a NewsItem even if both were set; if
		// neither was set, no request is sent.
		if (mParentPtr != 0)
		{
			tdxParam param = new tdxParam();
			param.setTdxParam(0, 0, mParentPtr + "");
			param.setTdxParam(1, 0, mSelNo + "");
			mHqggZxCont.OnCtrlNotify(JAMSG_SETREQINFO, param);
		}
		else if(mTdxHqzx != null)
		{
			tdxParam param = new tdxParam();
			// Text slots use type 3, which matches the type that onNotify checks for on incoming
			// text; numbers go into type 0 slots as strings.
			param.setTdxParam(0, 3, mTdxHqzx.mszTitle);
			param.setTdxParam(1, 3, mTdxHqzx.mInfoUrl);
			param.setTdxParam(2, 0, mTdxHqzx.mTimeYmd + "");
			param.setTdxParam(3, 0, mTdxHqzx.mTimeHms + "");
			mHqggZxCont.OnCtrlNotify(JAMSG_SETZXTITLEINFO, param);
		}

		// Read before the page loads, and applied in onPageFinished once the script can run
		// against the loaded page.
		mFontType = AppManager.getInstance().getRootView().GetXtState(9);

		webView = new NewsWebView(context);
		webView.setBackgroundColor(0xFF000000);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The font script runs on every completed load, so a reload keeps the chosen size.
				SetZxFontType(mFontType);
				mBLoadfinished = true;
				if(mszTitle!=null)
					webView.setTitle2(mszTitle);
				if(mszSubTitle!=null)
					webView.setDate2(mszSubTitle);
				// If the body has not arrived yet, a placeholder line padded with breaks is shown;
				// it is replaced when the text comes in through onNotify.
				if(mszCont!=null)
					webView.setContent2(mszCont);
				else
					webView.setContent2("正在请求数据..." +
							"<br /><br /><br /><br /><br />" +
							"<br /><br /><br /><br /><br />" +
							"<br /><br /><br /><br /><br />" +
							"<br /><br /><br /><br /><br />");
			}

		});

		webView.setLayoutParams(LP_ZxCont);
		mlayoutCont.addView(webView, LP_ZxCont);
		return mlayoutCont;
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
	{
		switch (nMsgID)
		{
			// Each text case accepts only a two-slot message of the expected type; any other
			// message returns 0 here and skips the base onNotify.
			case 268443655:
			{
				if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 3) {
					mszTitle = param.getParamByNo(0);
					if(mBLoadfinished)
					webView.setTitle2(mszTitle);
				} else
					return 0;
			}
			break;
			case 268443656:
			{
				if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 3) {
					mszSubTitle = param.getParamByNo(0);
					if(mBLoadfinished)
						webView.setDate2(mszSubTitle);
				} else
					return 0;
			}
			break;
			case 268476417:
			{
				// Unlike title and subtitle, the body text is taken from slot 1.
				if (param.getParamNum() == 2 && param.getParamTypeByNo(1) == 3) {
					mszCont = param.getParamByNo(1);
					if(mBLoadfinished)
					    webView.setContent2(mszCont);
				} else
					return 0;
					
			}
			break;
			case 1342177395: // 更改资讯字体大小
			{
				// Integer.parseInt throws NumberFormatException if slot 0 is not numeric.
				mFontType = Integer.parseInt(param.getParamByNo(0));
				SetZxFontType(mFontType);
			}
					break;
			default:
				break;
		}
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	@Override
	public void SetScrollInfo(int nInfoPtr, int nNo)
	{
		super.SetScrollInfo(nInfoPtr, nNo);
		// Only affects the request if called before InitView, which reads these fields.
		mParentPtr = nInfoPtr;
		mSelNo = nNo;
	}

	@Override
	public void SetScrollInfo(String szScrollDataInfo)
	{
		super.SetScrollInfo(szScrollDataInfo);
		// Used only when mParentPtr is still 0 at InitView time.
		mTdxHqzx = new NewsItem(szScrollDataInfo);
	}

	public static final String KEY_PARENTPTR = "parantPtr";
	public static final String KEY_SELNO = "selno";
	@Override
	public void setBundleData(Bundle data)
	{
		super.setBundleData(data);
		if(data != null)
		{
			// Bundle.getInt returns 0 for a missing key, which sends InitView down the NewsItem
			// path.
			mParentPtr = data.getInt(KEY_PARENTPTR);
			mSelNo = data.getInt(KEY_SELNO);
		}
	}

	public void SetZxFontType(int nType)
	{
		// For example, nType 2 builds "javascript:setFontSize(2)".
		String szJsString = "javascript:setFontSize";
		szJsString += "(" + nType + ")";
		webView.loadUrl(szJsString);
	}
}
