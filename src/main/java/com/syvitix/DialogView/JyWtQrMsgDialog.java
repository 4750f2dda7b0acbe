/*
 * Builds a confirmation dialog with a scrolling message, an optional title, one or two buttons
 * and, below the message, a check icon next to an agreement prompt whose document names can be
 * tapped to open local HTML pages. SetQxktFlag stores the flag and fills the prompt text. InitView
 * needs mszCont to be set, and stacks the title bar, message area, prompt row and button bar,
 * collapsing the prompt row while the flag is 0. Button taps come back through onNotify, which
 * turns the control ID into a button offset, notifies the owner view and cancels the dialog.
 */
package com.syvitix.DialogView;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.Control.ButtonView;
import com.syvitix.Control.DialogTitleView;
import com.syvitix.javaControl.PressStateImageView;
import com.syvitix.javaControl.ActionTextView;

public class JyWtQrMsgDialog extends UIDialogBase  {
	private ActionTextView mTextView = null;
	private ActionTextView mSubTextView = null;//勾选协议提示语
	private PressStateImageView mFlagCheckBox = null;//勾选icon
	/**
	 * Zero means no agreement prompt; SetQxktFlag gives prompt text only to 512, 1024 and 4, and
	 * any other value leaves the prompt empty.
	 */
	private int mQxktFlag = 0;//风险开通协议类型
	
	/**
	 * These IDs serve only as anchors for the RelativeLayout rules in InitView, so all four must
	 * differ; the sub view's 0x1004 is out of order but still distinct.
	 */
	private final static int JYWTQRDIALOG_TOP = 0x1001;
	private final static int JYWTQRDIALOG_VIEW = 0x1002;
	private final static int JYWTQRDIALOG_SUBVIEW = 0x1004;//子布局
	private final static int JYWTQRDIALOG_BOTTOM = 0x1003;
	
	public JyWtQrMsgDialog(Context context) {
		super(context);
		// Created in the constructor rather than in InitView because SetQxktFlag writes to it
		// without a null check and may run before the view tree exists.
		mSubTextView = new ActionTextView(context,0);
		mSubTextView.setTextColor(ThemeManager.getInstance().getMsgBoxColor("TxtColor"));
		mSubTextView.setVerticalScrollBarEnabled(true);
		mSubTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		mFlagCheckBox = new PressStateImageView(context);
		mFlagCheckBox = new PressStateImageView(context);
		// The icon is given the checked image once here and keeps it.
		mFlagCheckBox.setBackgroundDrawable(AppManager.getInstance().getDrawable("btn_check_on"));
	}

	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);
		mHandler = handler;

		// Vertical stack: the top bar is pinned to the top and the bottom bar to the bottom, the
		// prompt row sits directly above the bottom bar, and the message area fills the gap
		// between the top bar and the prompt row.
		RelativeLayout layout = new RelativeLayout(context);
		SetShowView(layout);
		RelativeLayout layoutTop = new RelativeLayout(context);
		RelativeLayout layoutView = new RelativeLayout(context);
		LinearLayout layoutSubView = new LinearLayout(context);
		RelativeLayout layoutBottom = new RelativeLayout(context);
		
		RelativeLayout.LayoutParams LP_Top = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,AppManager.getInstance().getDlgTopHeight());
		RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// The prompt row is 210 units scaled by the vertical factor, e.g. 210 * 1.5 = 315 px;
		// InitView sets it to 0 further down when no agreement flag is set.
		RelativeLayout.LayoutParams LP_SubView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)( AppManager.getInstance().getScaleY() * 210));
		RelativeLayout.LayoutParams LP_Bottom = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,AppManager.getInstance().getDlgBottomHeight());
		layoutTop.setId(JYWTQRDIALOG_TOP);
		layoutTop.setLayoutParams(LP_Top);
		layoutView.setId(JYWTQRDIALOG_VIEW);
		layoutView.setLayoutParams(LP_View);
		layoutView.setBackgroundColor(mClrContBackGroud);
		layoutBottom.setId(JYWTQRDIALOG_BOTTOM);
		layoutBottom.setLayoutParams(LP_Bottom);
		
		layoutSubView.setId(JYWTQRDIALOG_SUBVIEW);
		layoutSubView.setLayoutParams(LP_SubView);
		
		LP_Top.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		LP_View.addRule(RelativeLayout.BELOW, layoutTop.getId());
		LP_View.addRule(RelativeLayout.ABOVE, layoutSubView.getId());
		LP_SubView.addRule(RelativeLayout.ABOVE, layoutBottom.getId());
		LP_Bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		LP_View.setMargins(AppManager.getInstance().getFontWidthB(), AppManager.getInstance().getFontWidthC(),
				AppManager.getInstance().getFontWidthD(), AppManager.getInstance().getFontWidthA());
		layout.addView(layoutTop);
		layout.addView(layoutView);
		layout.addView(layoutSubView);
		layout.addView(layoutBottom);

		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		LinearLayout layoutBtn = new LinearLayout(context);
		layoutBtn.setGravity(Gravity.CENTER);
		layoutBtn.setOrientation(LinearLayout.HORIZONTAL);
		layoutBtn.setLayoutParams(LP);
		mTextView = new ActionTextView(context,0);
		mTextView.setTextSize(AppManager.getInstance().getNormalFontSize() + 2);
		mTextView.setTextColor(ThemeManager.getInstance().getMsgBoxColor("TxtColor"));
		//显示滚动条
		mTextView.setVerticalScrollBarEnabled(true);
		mTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
		int nIndex = mszCont.indexOf("http://");
		if(nIndex >= 0)
		{
			mTextView.setAutoLinkMask(Linkify.WEB_URLS);
		}
		mTextView.setText(mszCont);

		if(mszCont.contains("\r\n")){//含换行符时左对齐
			mTextView.setGravity(Gravity.LEFT);
		}else{
			mTextView.setGravity(Gravity.CENTER);
		}
		
		mTextView.setLayoutParams(LP);

		if(mszTitle != null)
		{
			DialogTitleView ctrlDlgTitle = new DialogTitleView(context);
			// The title gets ID mViewType+3, which onNotify treats as a no-op (case 3).
			ctrlDlgTitle.InitControl(mViewType+3,nNativeViewPtr,handler,context,this);
			ctrlDlgTitle.setLayoutParams(LP);
			ctrlDlgTitle.setText(mszTitle);
			ctrlDlgTitle.setTitleColor(mClrTitle);
			layoutTop.addView(ctrlDlgTitle);
		}

		// Everything in this block happens only when at least one button label exists: the message
		// view, the button bar, the prompt row and the background. With neither label set, the
		// returned layout holds only the title.
		if(mszPositiveBtn != null || mszNegativeBtn != null)
		{
			LinearLayout.LayoutParams LP_Btn;
			int nSpace = AppManager.getInstance().getFontWidthB();
			nSpace = 0;
			// When both buttons show, each gets half the dialog width and a left or right image; a
			// lone button spans the row with the full-width image.
			int nBtnWidth = mDialogWidth/2 ;
			if(mszNegativeBtn != null)
			{
				ButtonView ctrlNegativeBtn = new ButtonView(context);
				ctrlNegativeBtn.InitControl(mViewType+2,nNativeViewPtr, handler, context,this);//控件ID偏移 2：取消
				ctrlNegativeBtn.setFontSize(0);
				ctrlNegativeBtn.setText(mszNegativeBtn);
				if(mszPositiveBtn != null){
					LP_Btn = new LinearLayout.LayoutParams(nBtnWidth, LayoutParams.WRAP_CONTENT);
					ctrlNegativeBtn.setImageRes("btn_dialog_left","btn_dialog_left");
				}
				else {
					LP_Btn = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					ctrlNegativeBtn.setImageRes("btn_dialog_full","btn_dialog_full");
				}
				ctrlNegativeBtn.setTextColor(mNegativeBtnTxtColor);
				LP_Btn.setMargins( 0, (int)(0*AppManager.getInstance().getScaleY()),nSpace,0);
				ctrlNegativeBtn.setLayoutParams(LP_Btn);
				layoutBtn.addView(ctrlNegativeBtn);
			}

			if(mszPositiveBtn != null)
			{
				ButtonView ctrlPositiveBtn = new ButtonView(context);
				ctrlPositiveBtn.InitControl(mViewType+1,nNativeViewPtr, handler, context,this);//控件ID偏移 1：确定
				ctrlPositiveBtn.setFontSize(0);
				ctrlPositiveBtn.setText(mszPositiveBtn);
				if(mszNegativeBtn != null){
					LP_Btn = new LinearLayout.LayoutParams(nBtnWidth,LayoutParams.WRAP_CONTENT);
					ctrlPositiveBtn.setImageRes("btn_dialog_right","btn_dialog_right");

				}
				else{
					LP_Btn = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					ctrlPositiveBtn.setImageRes("btn_dialog_full","btn_dialog_full");
				}
				ctrlPositiveBtn.setTextColor(mPositiveBtnTxtColor);
				LP_Btn.setMargins(nSpace, (int)(0*AppManager.getInstance().getScaleY()), 0 , 0);
				ctrlPositiveBtn.setLayoutParams(LP_Btn);
				layoutBtn.addView(ctrlPositiveBtn);
			}

			layoutView.addView(mTextView);
			layoutBottom.addView(layoutBtn);
			
			//添加勾选框
			LinearLayout.LayoutParams LP_CheckOn = new LinearLayout.LayoutParams((int)(40 * AppManager.getInstance().getScaleX()),
					(int)(40 * AppManager.getInstance().getScaleX()));
			LinearLayout.LayoutParams LP_SubTextView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			layoutSubView.addView(mFlagCheckBox, LP_CheckOn);
			layoutSubView.addView(mSubTextView, LP_SubTextView);
			// Setting the height to zero keeps the row in the layout, so the message area's ABOVE
			// rule still resolves and the message stretches down to the button bar. The flag is
			// read only here, so SetQxktFlag must be called before InitView for the collapse to
			// apply.
			if (mQxktFlag == 0) {
				LP_SubView.height = 0;
			}
			
			//用图片作为背景
			layout.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_dialog"));
		}
		return layout;
	}
	@Override
	public int onNotify(int nID,tdxParam param,int nCtrlPtr)
	{
		// For a control click (0x10000003), the control's ID minus mViewType gives the button
		// offset; e.g. a button built with mViewType+2 yields 2. Offsets 1 and 2 send 0x50000011
		// or 0x50000016 with mDialogId to the owner and cancel the dialog. The title (3) and any
		// other notification go only to the base handler.
		int nMsg = -1;
		switch(nID)
		{
			case 0x10000003:
			{
				baseContrlView aCtrl = GetControlByHashCode(nCtrlPtr);
				nMsg = aCtrl.getCtrlID()-mViewType;
				switch(nMsg)
				{
					case 1:
					{
						mOwnerView.SendNotify(0x50000011, mDialogId, 0, 0);
						mDialog.cancel();
						return super.onNotify(nID,param,nCtrlPtr);
					}
					case 2:
					{
						mOwnerView.SendNotify(0x50000016, mDialogId, 0, 0);
						mDialog.cancel();
						return super.onNotify(nID,param,nCtrlPtr);
					}
					case 3:
					{
						break;
					}
				}
				break;
			}
		}
		return super.onNotify(nID,param,nCtrlPtr);
	}

	@Override
	public void SetQxktFlag(int nFlag) {

		// Span indices count characters and the end is exclusive, so 7..15 covers the eight
		// characters from 退 through the closing 》. LinkMovementMethod replaces the scrolling
		// method so the spans receive taps; being a subclass of ScrollingMovementMethod, it still
		// lets the text scroll.
		mQxktFlag = nFlag;
		if (mQxktFlag == 512) {
			SpannableString sp = new SpannableString("我已仔细阅读《退市警示协议书》，并同意和开通的相关协议.");
			sp.setSpan(new LinkClickableSpan("tsjsxys"), 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			mSubTextView.setText(sp);  
			mSubTextView.setClickable(true);
			mSubTextView.setMovementMethod(LinkMovementMethod.getInstance());
		} else if (mQxktFlag == 1024) {
			SpannableString sp = new SpannableString("我已仔细阅读《风险警示协议书》，并同意和开通的相关协议.");
			sp.setSpan(new LinkClickableSpan("fxjsxys"), 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			mSubTextView.setText(sp);  
			mSubTextView.setClickable(true);
			mSubTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		else if(mQxktFlag == 4){

			// Two spans: 7..13 covers 风险提示书》 and 15..25 covers 债券质押式委托协议》, leaving out the 、《
			// between them.
			SpannableString sp = new SpannableString("我已仔细阅读《风险提示书》、《债券质押式委托协议》，并同意和开通的相关协议.");
			sp.setSpan(new LinkClickableSpan("gzfxtsh"), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new LinkClickableSpan("gzzqzywtxy"), 15, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			mSubTextView.setText(sp);
			mSubTextView.setClickable(true);
			mSubTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
	@Override
	public void SetCont(String szCont) {
		super.SetCont(szCont);
		// Until InitView has run there is no text view; InitView shows mszCont itself when it
		// builds the view.
		if (mTextView == null) {
			return;
		}
		mTextView.setText(szCont);
		if(szCont != null && szCont.contains("\r\n")){//含换行符时左对齐
			mTextView.setGravity(Gravity.LEFT);
		}else{
			mTextView.setGravity(Gravity.CENTER);
		}
		
	}
	@Override
	public void ExitView() {
		super.ExitView();
	}
	
	/**
	 * Maps a key to a page under the user path's webApp directory and opens it in a web view
	 * dialog titled with the document name; a null or unknown key does nothing.
	 */
	private class LinkClickableSpan extends ClickableSpan {
        private String mUrl;
        LinkClickableSpan(String url) {
            this.mUrl = url;
        }
        @Override
        public void onClick(View widget) {
        	if (mUrl != null) {
        		if (mUrl.compareTo("fxjsxys") == 0) {
        			 Dialog aDialog = OpenWebViewDialog(7168, "《风险警示协议书》", "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/jyhtml/xys/fxjs.html" );
					 // Marking the page dialog cancelable lets the back key dismiss it.
					 aDialog.setCancelable(true);
        		} else if (mUrl.compareTo("tsjsxys") == 0) {
        			 Dialog aDialog = OpenWebViewDialog(7168, "《退市警示协议书》", "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/jyhtml/xys/tszl.html" );
					 aDialog.setCancelable(true);
        		}
				else if (mUrl.compareTo("gzfxtsh") == 0) {
					Dialog aDialog = OpenWebViewDialog(7168, "《风险提示书》", "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/jyhtml/xys/ryj_jyfxjss_xy.html" );
					aDialog.setCancelable(true);
				}
				else if (mUrl.compareTo("gzzqzywtxy") == 0) {
					Dialog aDialog = OpenWebViewDialog(7168, "《债券质押式委托协议》", "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/jyhtml/xys/ryj_hgywxy_xy.html" );
					aDialog.setCancelable(true);
				}
        	}
        }
	}
}
