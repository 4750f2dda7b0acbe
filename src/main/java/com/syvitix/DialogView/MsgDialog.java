/*
 * Shows a themed message box with a title bar, a scrolling message whose font size depends on its
 * length, and one or two buttons at the bottom. setBundleData can supply extra line spacing, which
 * InitView reads, so it has to be called first. InitView builds the layout and passes the stored
 * message through SetCont, which turns escaped line breaks and tabs into real spacing before
 * display. Button taps return through onNotify, which notifies the owner view and cancels the
 * dialog, and ExitView sends one more notification for dialog ID 0x2001.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.Control.ButtonView;
import com.syvitix.Control.DialogTitleView;
import com.syvitix.javaControl.ActionTextView;

public class MsgDialog extends UIDialogBase {
	private ActionTextView mTextView = null;

	/**
	 * These serve only as anchors for the RelativeLayout rules in InitView and must stay distinct.
	 */
	private final static int MSGDIALOG_TOP = 0x1001;
	private final static int MSGDIALOG_VIEW = 0x1002;
	private final static int MSGDIALOG_BOTTOM = 0x1003;

	/**
	 * Extra line spacing in unscaled units, taken from the bundle key Spacing_add; 0 keeps the
	 * default spacing.
	 */
	private int mSpacingAdd = 0;

	public MsgDialog(Context context) {
		super(context);
		mClrBackGroud = ThemeManager.getInstance().getMsgBoxColor("BackColor");
	}
	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);
		mHandler = handler;

		RelativeLayout layout = new RelativeLayout(context);
		SetShowView(layout);
		RelativeLayout layoutTop = new RelativeLayout(context);
		RelativeLayout layoutView = new RelativeLayout(context);
		RelativeLayout layoutBottom = new RelativeLayout(context);
		
		// The title and button bar heights come from the font-scale table times the vertical
		// factor, e.g. a TitleHeight of 40 at scale 1.5 gives 60 px; the message area fills the
		// space between the two bars.
		RelativeLayout.LayoutParams LP_Top = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(FontScaleManager.getInstance().getMsgBoxFontSize("TitleHeight") *AppManager.getInstance().getScaleY()));
		RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams LP_Bottom = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(FontScaleManager.getInstance().getMsgBoxFontSize("ButtonHeight") *AppManager.getInstance().getScaleY()));
		layoutTop.setId(MSGDIALOG_TOP);
		layoutTop.setLayoutParams(LP_Top);
		layoutView.setId(MSGDIALOG_VIEW);
		layoutView.setLayoutParams(LP_View);
		layoutView.setBackgroundColor(mClrContBackGroud);
		layoutBottom.setId(MSGDIALOG_BOTTOM);
		layoutBottom.setLayoutParams(LP_Bottom);

		LP_Top.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

		LP_View.addRule(RelativeLayout.BELOW, layoutTop.getId());
		LP_View.addRule(RelativeLayout.ABOVE, layoutBottom.getId());
		LP_Bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		LP_View.setMargins(AppManager.getInstance().getFontWidthB(), AppManager.getInstance().getFontWidthC(),
				AppManager.getInstance().getFontWidthD(), AppManager.getInstance().getFontWidthA());
		layout.addView(layoutTop);
		layout.addView(layoutView);
		layout.addView(layoutBottom);

		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		LinearLayout layoutBtn = new LinearLayout(context);
		layoutBtn.setGravity(Gravity.CENTER);
		layoutBtn.setOrientation(LinearLayout.HORIZONTAL);
		layoutBtn.setLayoutParams(LP);
		mTextView = new ActionTextView(context,0);
		mTextView.setTextColor(ThemeManager.getInstance().getMsgBoxColor("TxtColor"));
		mTextView.setTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTxt")));
		if (mSpacingAdd > 0) {
			// The extra pixels added to each line, e.g. Spacing_add 6 at scale 1.5 gives 9 px,
			// with the line multiplier left at 1.
			float scaleY = mSpacingAdd * AppManager.getInstance().getScaleY();
			mTextView.setLineSpacing(scaleY, 1.0f);
		}

		// Unlike the check in the other dialog, https also enables auto-linking here. The mask is
		// set before SetCont calls setText because links are found when the text is set.
		int nIndex = mszCont.indexOf("http://");
		int nIndexHttps = mszCont.indexOf("https://");
		if(nIndex >= 0 || nIndexHttps >= 0)
		{
			mTextView.setAutoLinkMask(Linkify.WEB_URLS); 
		}
		mTextView.setVerticalScrollBarEnabled(true);
		mTextView.setMovementMethod(ScrollingMovementMethod.getInstance());

		// SetCont also resets the text size by message length, replacing the size set above.
		SetCont(mszCont);

		mTextView.setLayoutParams(LP);

		if(mszTitle != null)
		{
			DialogTitleView ctrlDlgTitle = new DialogTitleView(context);
			ctrlDlgTitle.InitControl(mViewType+3,nNativeViewPtr,handler,context,this);
			ctrlDlgTitle.setLayoutParams(LP);
			ctrlDlgTitle.setText(mszTitle);
			ctrlDlgTitle.setTitleColor(mClrTitle);
			ctrlDlgTitle.setBackgroundColor(ThemeManager.getInstance().getMsgBoxColor("BackColor2"));
			layoutTop.addView(ctrlDlgTitle);
		}

		// Buttons are built only when a label exists, but the message view, the possibly empty
		// button row and the background are added in every case.
		if(mszPositiveBtn != null || mszNegativeBtn != null)
		{
			LinearLayout.LayoutParams LP_Btn;
			int nSpace = AppManager.getInstance().getFontWidthB();
			nSpace = 0;
			// When both buttons show, each takes half the dialog width; a single button fills the
			// row with the full-width image.
			int nBtnWidth = mDialogWidth/2 ;
			if(mszNegativeBtn != null)
			{
				ButtonView ctrlNegativeBtn = new ButtonView(context);
				ctrlNegativeBtn.InitControl(mViewType+2,nNativeViewPtr, handler, context,this);//控件ID偏移 2：取消
				ctrlNegativeBtn.setFontSize(0);
				ctrlNegativeBtn.setText(mszNegativeBtn);
				ctrlNegativeBtn.setTextColor(ThemeManager.getInstance().getMsgBoxColor("TxtCancelColor"));
				
				if(mszPositiveBtn != null){
					LP_Btn = new LinearLayout.LayoutParams(nBtnWidth, LayoutParams.WRAP_CONTENT);
					ctrlNegativeBtn.setImageRes("btn_dialog_left","btn_dialog_left_p");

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
				ctrlPositiveBtn.setTextColor(ThemeManager.getInstance().getMsgBoxColor("TxtOKColor"));
				
				if(mszNegativeBtn != null){
					LP_Btn = new LinearLayout.LayoutParams(nBtnWidth,LayoutParams.WRAP_CONTENT);
					ctrlPositiveBtn.setImageRes("btn_dialog_right","btn_dialog_right_p");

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
		}

		layoutView.addView(mTextView);
		layoutBottom.addView(layoutBtn);
		layout.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_dialog"));

		return layout;
	}

	@Override
	public int onNotify(int nID,tdxParam param,int nCtrlPtr)
	{
		// The offsets match the IDs given in InitView: control ID minus mViewType is 1 for the
		// positive button and 2 for the negative one, and each sends its code with mDialogId to
		// the owner, then cancels. Title clicks (3) and other notifications reach only the base
		// handler.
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
						this.mOwnerView.SendNotify(0x50000011, mDialogId, 0, 0);
						mDialog.cancel();
						return super.onNotify(nID,param,nCtrlPtr);
					}
					case 2:
					{
						this.mOwnerView.SendNotify(0x50000016, mDialogId, 0, 0);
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
	public void setBundleData(Bundle params) {
		if (params != null) {
			mSpacingAdd = params.getInt("Spacing_add", 0);	// 取行间距
		}

		super.setBundleData(params);
	}

	@Override
	public void SetCont(String szCont) {
		super.SetCont(szCont);
		// Does nothing while mTextView is null, that is, before InitView, which calls SetCont
		// again with mszCont.
		if(szCont != null && mTextView != null)
		{
			// Font size by length: under 10 chars it is normal*0.9+2 (normal 16 gives 16.4), from
			// 10 to 299 it is normal*0.85 (13.6), and from 300 up it is normal*0.8 (12.8).
			if( szCont.length() < 10 )
            {
                mTextView.setTextSize((float) (AppManager.getInstance().getNormalFontSize() * 0.9 + 2.0));
			}
			else if(szCont.length() < 300)
			{
				mTextView.setTextSize(AppManager.getInstance().getNormalFontSize() * (float) 0.85);
			}
			else
			{
				mTextView.setTextSize(AppManager.getInstance().getNormalFontSize() * (float) 0.8);
			}

            //将转义的\\r\\n替换为换行符，含换行时左对齐
            if (szCont.contains("\r\n") || szCont.contains("\\r\\n")) {
            	// A real CRLF is kept as is; only the four-character escaped sequence becomes a
            	// newline, and either kind triggers left alignment.
            	szCont = szCont.replace("\\r\\n", "\n");
            	mTextView.setGravity(Gravity.LEFT);
            } else {
                mTextView.setGravity(Gravity.CENTER);
            }

            //制表符替换为空格
            String tmp = szCont;
            if (tmp.contains("\t") || tmp.contains("\\t")) {
            	// The escaped two-character form and the real tab each become two spaces.
            	tmp = tmp.replace("\\t", "  ");
            	tmp = tmp.replace("\t", "  ");
            }

            // Conversion runs after the cleanup, so the replacements above work on the unconverted
            // string.
            mTextView.setText(AppManager.getInstance().convertToTraditional(tmp));
            mTextView.setTop(100);
        }
	}
	@Override
	public void ExitView() {
		super.ExitView();
		// The owner receives 0x50000021 only for dialog ID 0x2001 and only when an owner exists,
		// after the base teardown has run.
		if (mDialogId == 0x2001 && mOwnerView != null) {
			mOwnerView.SendNotify(0x50000021, 0, 0, 0);
		}
	}

}
