/*
 * Shows a help page loaded from a local HTML file under the user data path inside a tdxWebView,
 * opened as a full-screen dialog. The page can ask to close itself through TdxWebCall, which
 * dismisses the dialog and so triggers ExitView. Quote refreshes are passed on to the web view.
 */
package com.syvitix.ViewV2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.tdxWebView;

/**
 * 
 * 筹码分布帮助页面
 * 
 */
public class UICmfbHelpWebV2 extends UIViewBase
{

	public UICmfbHelpWebV2(Context context)
	{
		super(context);

		mPhoneTobBarTxt = "筹码分布帮助";
		mPhoneTopbarType = 23;
	}

	private String GetWebUrl()
	{
		// No separator is added between the user data path and "webApp", so the path must already
		// end with one.
		String webUrl = "file:///" + AppManager.getInstance().GetUserDataPath() + "webApp/app/cmfbhelp/tips.html";
		return webUrl;
	}

	@Override
	public View InitView(Handler ahandler, Context context)
	{
		super.InitView(ahandler, context);

		LinearLayout layout = new LinearLayout(context);
		SetShowView(layout);

		mTdxWebView = new tdxWebView(mHandler, context, this, nNativeViewPtr , 0 );
		mTdxWebView.loadUrl(GetWebUrl()) ;
		LinearLayout.LayoutParams Lp_web = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);
		
		layout.addView(mTdxWebView.GetShowView(), Lp_web);
		return layout;
	}
	private tdxWebView mTdxWebView = null ;
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
	{
		// Returns 0 without calling super, so no notification reaches the base class handling.
		return 0;
	}
	
	@Override
	public void TdxWebCall(String tdxFuncName, String tdxFuncParam,String tdxCallBack , String tdxPageID)
	{
		// Only the exact, case-sensitive name tdxCloseView is acted on; a null or other name is
		// ignored.
		if( tdxFuncName != null && tdxFuncName.contentEquals("tdxCloseView") ) 
		{
			CloseDialog() ;
		}
	}
	
	@Override
	public void onHqRefresh()
	{
		super.onHqRefresh() ;
		
		// This guard is needed because a refresh can arrive before InitView has created the web
		// view.
		if( mTdxWebView != null )
		{
			mTdxWebView.Refresh() ;
		}
	}

	@Override
	public void ExitView()
	{
		super.ExitView();
	}

	private Dialog mDialog;

	/**
	 * Wraps the InitView result in one more vertical layout that fills its parent.
	 */
	public View GetInitView()
	{
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams LP_web = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);
		layout.addView(InitView(mHandler, mContext), LP_web);

		return layout;
	}

	public void ShowDialog()
	{
		// The platform's full-screen Theme is used, and only alpha is set below, so the dialog's
		// size comes from that theme.
		mDialog = new Dialog(mContext, android.R.style.Theme);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mDialog.setContentView(GetInitView());
		mDialog.setCanceledOnTouchOutside(true);

		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// Unlike the dismiss listener in UICallQxbdViewV2, no close listener is notified
				// here; dismissing only calls ExitView.
				ExitView();
			}

		});
		Window dialogWindow = mDialog.getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}

	// 关闭对话框
	public void CloseDialog()
	{
		if(mDialog != null)
		{
			mDialog.dismiss();
		}
	}
}
