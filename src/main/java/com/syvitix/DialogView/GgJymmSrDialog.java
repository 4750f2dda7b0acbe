/*
 * Builds and runs a password-entry dialog: a title strip, a content area with a multi-line status
 * text over a labelled masked input, and a bottom strip with up to two buttons. InitView must run
 * before onNotify, since onNotify reads the input field that InitView creates. Each button gets
 * the control ID mViewType plus 1 or 2, and onNotify subtracts mViewType to tell which one was
 * pressed. A non-empty trimmed password is sent to the owner view and the dialog is cancelled; an
 * empty one opens a prompt and leaves the dialog open; the second button sends a different
 * notification and cancels.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.Control.ButtonView;
import com.syvitix.Control.DialogTitleView;
import com.syvitix.javaControl.FormRowView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.InputEditText;

public class GgJymmSrDialog extends UIDialogBase
{
	private final static int GGJYMMSRDIALOG_LABELJYMM = 1;			///<标签-交易密码
	private final static int GGJYMMSRDIALOG_EDITJYMM = 2;			///<输入框-交易密码
	private final static int GGJYMMSRDIALOG_TXTZTSM = 3;			///<文本-状态说明
	/**
	 * The content area's BELOW and ABOVE rules point at the TOP and BOTTOM IDs, so these must stay
	 * distinct from each other among the sibling views.
	 */
	private final static int GGJYMMSRDIALOG_TOP = 4;				///<界面视图-顶部
	private final static int GGJYMMSRDIALOG_VIEW = 5;				///<界面视图-内容
	private final static int GGJYMMSRDIALOG_BOTTOM = 6;				///<界面视图-底部
	
	private ActionTextView mTxtZtsm = null; 			///<状态说明
	/**
	 * Stays null until InitView runs; onNotify reads its text when the first button is pressed.
	 */
	private InputEditText mEditJymm = null;				///<交易密码
	
	public GgJymmSrDialog(Context context) {
		super(context);
	}

	@Override
	public View InitView(Handler handler, Context context)
	{
		// The colours, title text, button texts, mViewType and nNativeViewPtr read below are
		// inherited fields, not set in this class.
		super.InitView(handler, context);
		mHandler = handler;
		RelativeLayout ShowView = new RelativeLayout(context);	// 窗口最终展示的View
		SetShowView(ShowView);

		RelativeLayout LayoutTop = new RelativeLayout(context);			///<顶部布局
		RelativeLayout LayoutView = new RelativeLayout(context);		///<内容布局
		RelativeLayout LayoutBottom = new RelativeLayout(context);		///<底部布局
		
		// 顶部Top
		RelativeLayout.LayoutParams LP_Top = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppManager.getInstance().getDlgTopHeight());
		// 内容View
		RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 底部Bottom
		RelativeLayout.LayoutParams LP_Bottom = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppManager.getInstance().getDlgBottomHeight());
		
		LayoutTop.setId(GGJYMMSRDIALOG_TOP);
		LayoutTop.setLayoutParams(LP_Top);
		
		LayoutView.setId(GGJYMMSRDIALOG_VIEW);
		LayoutView.setLayoutParams(LP_View);
		LayoutView.setBackgroundColor(mClrContBackGroud);
		
		LayoutBottom.setId(GGJYMMSRDIALOG_BOTTOM);
		LayoutBottom.setLayoutParams(LP_Bottom);
		
		// The parent-alignment rules take -1 (RelativeLayout.TRUE) as their subject. The top band
		// is pinned to the top and the bottom band to the bottom, each at a fixed AppManager
		// height, and the content band stretches between them.
		LP_Top.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		LP_View.addRule(RelativeLayout.BELOW, LayoutTop.getId());
		LP_View.addRule(RelativeLayout.ABOVE, LayoutBottom.getId());
		LP_Bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		// These small pixel margins leave a thin frame of ShowView's background around the content
		// area.
		LP_View.setMargins(2, 1, 2, 5);
		
		ShowView.addView(LayoutTop);
		ShowView.addView(LayoutView);
		ShowView.addView(LayoutBottom);
		
		// 底部按钮
		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The buttons are centred in this row; it is attached to the bottom band only when a
		// button text exists.
		LinearLayout LayoutBtn = new LinearLayout(context);
		LayoutBtn.setGravity(Gravity.CENTER);
		LayoutBtn.setOrientation(LinearLayout.HORIZONTAL);
		LayoutBtn.setLayoutParams(LP);
		
		// 顶部
		if(mszTitle != null)
		{
			DialogTitleView ctrlDlgTitle = new DialogTitleView(context);
			// The title control uses offset 3, which falls outside onNotify's cases 1 and 2, so
			// its notifications go straight to the base class.
			ctrlDlgTitle.InitControl(mViewType + 3, nNativeViewPtr, handler, context, this);
			ctrlDlgTitle.setLayoutParams(LP);
			ctrlDlgTitle.setText(mszTitle);
			ctrlDlgTitle.setTitleColor(Color.rgb(255, 255, 255));
			LayoutTop.addView(ctrlDlgTitle);
		}
	
		// 内容区域
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		mTxtZtsm = new ActionTextView(context,0);
		mTxtZtsm.setId(GGJYMMSRDIALOG_TXTZTSM);
		mTxtZtsm.setSingleLine(false);
		mTxtZtsm.setText("状态说明");
		layout.addView(mTxtZtsm);
		
		FormRowView LabelJymm = new FormRowView(context, this);
		LabelJymm.setId(GGJYMMSRDIALOG_LABELJYMM);
		LabelJymm.setTextColor(ThemeManager.getInstance().getMsgBoxColor("TxtColor"));
		// The label width scales with the screen; for example, a scaleX of 1.5 gives 300 px.
		LabelJymm.setLabelWidth((int) (200 * AppManager.getInstance().getScaleX()));
		LabelJymm.setLabelText("当前账号交易密码");
		
		mEditJymm = new InputEditText(context, this, mHandler);
		mEditJymm.setId(GGJYMMSRDIALOG_EDITJYMM);
		mEditJymm.setTransformationMethod(PasswordTransformationMethod.getInstance());	//显示为密码
		// The password input type also makes the keyboard treat the field as a password, in
		// addition to the masking transformation set above.
		mEditJymm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		LabelJymm.setView(mEditJymm);

		layout.addView(LabelJymm.getContainer());
		
		layout.setBackgroundColor(mClrBackGroud);
		
		// The content layout, button row and ShowView background are only attached when at least
		// one button text is set; with neither, only the title band is filled.
		if (mszPositiveBtn != null || mszNegativeBtn != null)
		{
			if (mszPositiveBtn != null) 
			{
				ButtonView ctrlPositiveBtn = new ButtonView(context);
				ctrlPositiveBtn.InitControl(mViewType + 1, nNativeViewPtr, handler, context, this);
				ctrlPositiveBtn.setFontSize(0);
				ctrlPositiveBtn.setText(mszPositiveBtn);
				// Button width is 100 × scaleX, e.g. 150 px at a scale of 1.5. The right margin
				// here and the left margin on the other button leave a 20 px gap when both are
				// shown.
				LinearLayout.LayoutParams LP_Btn = new LinearLayout.LayoutParams((int) (100* AppManager.getInstance().getScaleX()), LayoutParams.MATCH_PARENT);
				LP_Btn.setMargins(0, 3, 10, 2);
				
				ctrlPositiveBtn.setLayoutParams(LP_Btn);
				LayoutBtn.addView(ctrlPositiveBtn);
			}

			if (mszNegativeBtn != null) 
			{
				ButtonView ctrlNegativeBtn = new ButtonView(context);
				ctrlNegativeBtn.InitControl(mViewType + 2, nNativeViewPtr, handler, context, this);
				ctrlNegativeBtn.setFontSize(0);
				ctrlNegativeBtn.setText(mszNegativeBtn);
				LinearLayout.LayoutParams LP_Btn = new LinearLayout.LayoutParams((int) (100* AppManager.getInstance().getScaleX()), LayoutParams.MATCH_PARENT);
				LP_Btn.setMargins(10, 3, 0, 2);
				
				ctrlNegativeBtn.setLayoutParams(LP_Btn);
				LayoutBtn.addView(ctrlNegativeBtn);
			}
			
			LayoutView.addView(layout);
			LayoutBottom.addView(LayoutBtn);
			ShowView.setBackgroundColor(mClrBackGroud);

		}

		return ShowView;
	}
	
	@Override
	public int onNotify(int nMsgID, tdxParam tdxParam, int nCtrlPtr)
	{
		switch(nMsgID)
		{
			case 268435459:
			{
				// The message carries the hash code of the control that raised it, and that code
				// is used to look the control up.
				baseContrlView aCtrl = GetControlByHashCode(nCtrlPtr);
				// Subtracting mViewType recovers the offset passed to InitControl: 1 for the
				// positive button and 2 for the negative one.
				switch(aCtrl.getCtrlID() - mViewType)
				{
					case 1:		//确定
					{
						// Trimming makes an all-space entry count as empty.
						String szJymm = mEditJymm.getText().toString().trim();
						if(szJymm.length() == 0)
						{
							// The owner is not notified and the dialog stays open, so the user can
							// type again after the prompt.
							OpenDialog(8192, "提示", "交易密码不能为空！", "确定", null, null);
							return super.onNotify(nMsgID, tdxParam, nCtrlPtr);
						}
						// mDialogId lets the owner tell which dialog answered. The password is
						// sent before the dialog is cancelled.
						mOwnerView.SendNotify(1342177297, mDialogId, szJymm, 0);
						mDialog.cancel();
						return super.onNotify(nMsgID, tdxParam, nCtrlPtr);
					}
					case 2:		//取消
					{
						// The cancel path sends no text, only the dialog ID.
						mOwnerView.SendNotify(1342177302, mDialogId, 0, 0);
						mDialog.cancel();
						return super.onNotify(nMsgID, tdxParam, nCtrlPtr);
					}
				}
			}
		}
		// Other messages and other control offsets fall through to the base handler.
		return super.onNotify(nMsgID, tdxParam, nCtrlPtr);
	}
	

}
