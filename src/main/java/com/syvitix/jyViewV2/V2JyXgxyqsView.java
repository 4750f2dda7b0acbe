/*
 * Shows an agreement-signing screen inside a full-screen dialog. The screen has a top bar with a
 * back button and a title, a web view loading the URL from the bundle key "webpage", an agree
 * toggle and a sign button. The sign button calls the controller's onBtnOkClick only while the
 * toggle is on and mbLock is true. It then clears mbLock, so later taps do nothing until the
 * controller calls setLock(true). setBundleData must run before the first showDialog, since the
 * URL is read when InitView builds the web view. Dismissing the dialog, by the back button or
 * otherwise, calls ExitView.
 */
package com.syvitix.jyViewV2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.Control.tdxWebView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.BadgeImageButton;
import com.syvitix.javaControl.TextButton;

public class V2JyXgxyqsView extends V2JyBaseView{
	/**
	 * These ids are used in the RelativeLayout position rules below. Each id must be set on its
	 * view before a rule refers to it.
	 */
	private static final int ID_BTN = 0x01;
	private static final int ID_WEB = 0x02;
	private static final int ID_CHECK = 0x03;
	private static final int ID_TSTEXT = 0x04;
	private static final int ID_TOPBAR = 0x05;
	
	/**
	 * Set by setBundleData and read once, when InitView loads the web view.
	 */
	private String mszUrl = "";
	private V2JyXgxyqsViewController mController;
	private Dialog mDialog;
	
	/**
	 * mbCheck follows the agree toggle. mbLock true means a sign request may still be sent.
	 */
	private boolean mbCheck = false;
	private boolean mbLock = true;
	
	//第一标题
	private float mTitleFont = 0 ;
	//标题高度
	private int mTitleBarHeight = 0 ;
	//标题返回键
	private int mTitleBarIconWidth = 0;
	private int mTitleBarIconHeight = 0;
	
	public V2JyXgxyqsView(Context mContext) {
		super(mContext);
		// The controller is named by a string. InitView keeps a reference to it only if it is a
		// V2JyXgxyqsViewController.
		SetJyViewCtroller("V2JyXgxyqsViewController");
		//加载样式
		LoadXtFontAndEdgeSet();
	}

	//用于加载标题栏样式
	protected void LoadXtFontAndEdgeSet()
	{
		// The title font is scaled through scaleFontSize43Info. The heights are scaled by the Y
		// factor and the icon width by the X factor.
		mTitleFont 					= AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getTopBarFontInfo("Font"));
		mTitleBarHeight 			= (int)(FontScaleManager.getInstance().getTopBarFontSize("Height") * AppManager.getInstance().getScaleY());
		mTitleBarIconWidth 			= (int)(FontScaleManager.getInstance().getTopBarFontSize("IconX")*AppManager.getInstance().getScaleX());
		mTitleBarIconHeight 		= (int)(FontScaleManager.getInstance().getTopBarFontSize("IconY") * AppManager.getInstance().getScaleY());
	}
	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		// If the controller is of another type, mController stays null and the sign button never
		// sends anything.
		if(mV2JyViewCtroller instanceof V2JyXgxyqsViewController){
			mController = ((V2JyXgxyqsViewController)mV2JyViewCtroller);
		}
		int nTopMargin  = AppManager.getInstance().toScaledPixel(10);
		int nLeftMargin = AppManager.getInstance().toScaledPixel(120);
		RelativeLayout layout = new RelativeLayout(context);
		// The root layout is fixed to the full screen height reported by AppManager rather than
		// wrapping its content.
		RelativeLayout.LayoutParams lp_layout = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, AppManager.getInstance().GetHeight());
		layout.setLayoutParams(lp_layout);
		SetShowView(layout);
		
		//标题栏
    	LinearLayout topBarLayout = new LinearLayout(context);
    	topBarLayout.setBackgroundColor(ThemeManager.getInstance().getTopBarColor("BackColor"));
    	topBarLayout.setId(ID_TOPBAR);
    	
    	// 返回按键
    	LinearLayout.LayoutParams LP_Back = new LinearLayout.LayoutParams(
				mTitleBarIconWidth, mTitleBarIconHeight);
    	LP_Back.gravity = Gravity.CENTER_VERTICAL;
    	BadgeImageButton imgBack = new BadgeImageButton(mContext);
    	imgBack.setStateImage("img_back", "img_back");
    	// All four paddings are scaled by the X factor, with the left one set to 0.
    	imgBack.setPaddings((int)(0 * AppManager.getInstance().getScaleX()),
    						(int)(20 * AppManager.getInstance().getScaleX()),
    						(int)(20 * AppManager.getInstance().getScaleX()),
    						(int)(20 * AppManager.getInstance().getScaleX()));
    	topBarLayout.addView(imgBack, LP_Back);
    	imgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// showDialog assigns mDialog before calling InitView, so it is set when this runs.
				// Dismissing the dialog triggers its dismiss listener, which exits the view.
				mDialog.dismiss();
			}
		});
    	
    	// 标题
    	LinearLayout.LayoutParams LP_DM = new LinearLayout.LayoutParams(
				AppManager.getInstance().GetWidth()-(int)(100*AppManager.getInstance().getScaleX()), LayoutParams.MATCH_PARENT);
    	// The title width is the screen width minus 100 units scaled by X, leaving room for the
    	// back icon.
    	ActionTextView title = new ActionTextView(context, 1);
    	title.setText(AppManager.getInstance().convertToTraditional("协议签署"));
    	title.setTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));
    	title.setLayoutParams(LP_DM);
    	title.setTextSize(mTitleFont);
    	topBarLayout.addView(title, LP_DM);
    	
		//显示数据信息
		tdxWebView webView = new tdxWebView(ahandler, context, this, nNativeViewPtr, 0);
		webView.loadUrl(mszUrl);
		webView.setId(ID_WEB);

		//复选框
		RelativeLayout checkLayout = new RelativeLayout(context);
		checkLayout.setId(ID_CHECK);
		//选择按钮
		ActionTextView checkBox = new ActionTextView(context, 1);
		checkBox.setBackgroundDisabled(true);
		// The toggle starts with the unchecked drawable, matching mbCheck false. Each tap swaps
		// both the drawable and the flag.
		checkBox.setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_uncheck"));
		checkBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mbCheck){
					v.setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_uncheck"));
					mbCheck = false;
				}
				else{
					v.setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_check"));
					mbCheck = true;
				}
			}
		});
		//提示信息
		ActionTextView tsText = new ActionTextView(context, 1);
		tsText.setId(ID_TSTEXT);
		tsText.setText(AppManager.getInstance().convertToTraditional("已阅读并同意上述内容"));
		// 添加到布局中
		RelativeLayout.LayoutParams lp_txt = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp_txt.addRule(RelativeLayout.CENTER_IN_PARENT);
		// 添加到布局中
		RelativeLayout.LayoutParams lp_checkbtn = new RelativeLayout.LayoutParams(
				AppManager.getInstance().toScaledPixel(30), AppManager.getInstance().toScaledPixel(30));
		// The toggle sits left of the centred hint text, so tsText must already have its id for
		// this rule to resolve.
		lp_checkbtn.addRule(RelativeLayout.LEFT_OF,tsText.getId());
		lp_checkbtn.addRule(RelativeLayout.CENTER_VERTICAL);
		checkLayout.addView(tsText, lp_txt);
		checkLayout.addView(checkBox, lp_checkbtn);
		
		TextButton qsBtn = new TextButton(context);
		qsBtn.setText(AppManager.getInstance().convertToTraditional("签  署"));
		qsBtn.setId(ID_BTN);
		qsBtn.setTextColor(Color.WHITE);
		qsBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap without agreement shows a toast. A tap while locked, or with no
				// controller, does nothing.
				if(mbCheck){
					if(mbLock){
						if(mController != null){
							mbLock = false;
							mController.onBtnOkClick();
						}
					}
				}
				else{
					ToastTs("请先同意上述内容");
				}
			}
		});
		
		// 标题栏
		RelativeLayout.LayoutParams lp_topbar = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, mTitleBarHeight);
		lp_topbar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	
		// 添加到布局中
		RelativeLayout.LayoutParams lp_web = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The web view fills the space between the top bar and the agree row. The agree row sits
		// above the button, and the button is pinned to the bottom with margins on all sides. The
		// rules are resolved by id, so the addView order does not matter.
		lp_web.addRule(RelativeLayout.BELOW,topBarLayout.getId());
		lp_web.addRule(RelativeLayout.ABOVE,checkLayout.getId());
		
		// 设置位置
		RelativeLayout.LayoutParams lp_check = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(50));
		lp_check.addRule(RelativeLayout.ABOVE, qsBtn.getId());
		lp_check.topMargin = nTopMargin;
		// 添加到布局中
		RelativeLayout.LayoutParams lp_btn = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(60));
		lp_btn.setMargins(nLeftMargin, nTopMargin, nLeftMargin, nTopMargin);
		lp_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp_btn.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		layout.addView(topBarLayout,lp_topbar);
		layout.addView(qsBtn, lp_btn);
		layout.addView(checkLayout, lp_check);
		layout.addView(webView.GetShowView(), lp_web);

		return layout;
	}
	
	/**
	 * The dialog is built once, on the first call; later calls reuse it and only show it if
	 * hidden. Its window spans the full width and the screen height from AppManager.
	 */
	public void showDialog(){
		if(mDialog == null){
			String strDialogType = "dialog_jylogin";
			mDialog = new Dialog(AppManager.getInstance().getActivity(), ResourceIdHelper.getStyleId(mContext, strDialogType));
			mDialog.setContentView(InitView(AppManager.getInstance().getHandler(), AppManager.getInstance().getActivity()));
			mDialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Every dismissal, including the back button and closeDialog, ends in
					// ExitView.
					ExitView();
				}
			});
			   
			Window dialogWindow = mDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = AppManager.getInstance().GetHeight();
			lp.alpha = 1.0f; 
			dialogWindow.setAttributes(lp);
		}
		if(!mDialog.isShowing()){
			mDialog.show();
		}
	}
	
	public void closeDialog(){
		if(mDialog != null){
			mDialog.dismiss();
		}
	}
	
	/**
	 * The controller calls this with true after a failed request, so the sign button works again.
	 */
	public void setLock(boolean lock){
		mbLock = lock;
	}
	
	@Override
	public void setBundleData( Bundle data )
    {
    	super.setBundleData(data);
    	if(data != null)
    	{
    		// A missing key leaves the URL empty. A null bundle keeps the previous URL.
    		mszUrl = data.getString("webpage", "");
    	}
    }
}
