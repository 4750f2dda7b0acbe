/*
 * Builds a search dialog: a code input field and an image button share the top bar, a ListBoxView
 * fills the middle, and optional positive and negative buttons sit in the bottom bar. The
 * constructor notifies the native root with code 4192, and onNotify later sends entered input text
 * to the owner view under the same code. onNotify tells controls apart by their control ID minus
 * mViewType: 1 is the positive button, 2 the negative button and 4 the list. A two-parameter
 * notification of type 268451841 is forwarded to the owner view and closes the dialog, while
 * unmatched types fall through to UIDialogBase.onNotify.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.ButtonView;
import com.syvitix.Control.ListBoxView;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControl.BadgeImageButton;

public class SearchJjDialog extends UIDialogBase {

	/**
	 * View IDs sit just above 4096 and are all distinct, so the RelativeLayout rules below resolve
	 * each sibling unambiguously.
	 */
	private final static int DIALOG_TOP= 4096+1;			//顶部TopBar
	private final static int DIALOG_VIEW= 4096+2;			//中间显示内容View
	private final static int DIALOG_BOTTOM= 4096+3;			//底部Button容器
	private final static int DIALOG_DM= 4096+4;
	private final static int DIALOG_YY= 4096+5;
	private final static int DIALOG_ID= 4096+6;
	
	
	
	public SearchJjDialog(Context context) {
		super(context);
    	// The notification is sent as soon as the dialog object is created, before InitView builds
    	// any views.
    	AppManager.getInstance().getRootView().NotifyNdkRoot(4192, "0");
	}
	
	@Override
	public View InitView(Handler viewhandler, final Context context)
	{
		// The base InitView runs first, before any layout is built here.
		super.InitView(viewhandler,context);
		mHandler = viewhandler;
		
		RelativeLayout layoutRoot = new RelativeLayout(context);
		// The root is registered as the shown view before its children exist; children are added
		// to the same instance afterwards.
		SetShowView(layoutRoot);
		
		LinearLayout layoutTop = new LinearLayout(context);
		RelativeLayout layoutView = new RelativeLayout(context);
		RelativeLayout layoutBottom = new RelativeLayout(context);
		
		layoutTop.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams LP_Top = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				AppManager.getInstance().getTopBarHeight());
		RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams LP_Bottom = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				AppManager.getInstance().getDlgBottomHeight());

		layoutTop.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_topbar"));
		layoutTop.setId(DIALOG_TOP);
		layoutTop.setLayoutParams(LP_Top);
		layoutView.setId(DIALOG_VIEW);
		layoutView.setLayoutParams(LP_View);
		layoutView.setBackgroundColor(mClrContBackGroud);
		layoutBottom.setId(DIALOG_BOTTOM);
		layoutBottom.setLayoutParams(LP_Bottom);
		
		// These rules look up siblings by ID, so the IDs must be set before the rules are added.
		// The content area then stretches between the top bar and the bottom container.
		LP_View.addRule(RelativeLayout.BELOW, layoutTop.getId());
		LP_View.addRule(RelativeLayout.ABOVE, layoutBottom.getId());
		// -1 is RelativeLayout.TRUE, pinning the button container to the bottom edge.
		LP_Bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		
		LP_View.setMargins(2, 1, 2, 5);
		layoutRoot.addView(layoutTop);
		layoutRoot.addView(layoutView);
		layoutRoot.addView(layoutBottom);
		
		LinearLayout.LayoutParams  LP = new  LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

	
		LinearLayout layoutBtn = new LinearLayout(context);
		layoutBtn.setGravity(Gravity.CENTER);
		// 0 is LinearLayout.HORIZONTAL, so the buttons sit side by side, centred.
		layoutBtn.setOrientation(0);
		layoutBtn.setLayoutParams(LP);
		
		// The edit field takes the screen width minus 80 pixels, and the image button below is
		// exactly 80 wide. On a 720-pixel screen the field gets 640 and the button 80, filling the
		// top bar.
		RelativeLayout.LayoutParams  LP_DM = new RelativeLayout.LayoutParams(
				AppManager.getInstance().GetWidth() - 80,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		InputEditText mEditDM = new InputEditText(context, this, mHandler);
		mEditDM.setId(DIALOG_DM);
		mEditDM.setTextSize(18);
		mEditDM.setHint("请输入代码!");
		mEditDM.setLayoutParams(LP_DM);
		mEditDM.setInputMode(6);
		mEditDM.setGravity(Gravity.CENTER_VERTICAL);
		layoutTop.addView(mEditDM);
		
		RelativeLayout.LayoutParams  LP_YY = new RelativeLayout.LayoutParams(
				80,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		BadgeImageButton mYyBtn = new BadgeImageButton(context);
		mYyBtn.setId(DIALOG_YY);
		// A zero alpha makes the default button background transparent, so only the state images
		// set below are visible.
		mYyBtn.getBackground().setAlpha(0);
		mYyBtn.setLayoutParams(LP_YY);	
		mYyBtn.setStateImage("btn_pyxg_yy", "btn_pyxg_yy_p");
		mYyBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping the button only opens a prompt with a single cancel button; nothing else
				// happens.
				OpenDialog(8192, "提示", "   暂不支持该功能!", null,
						"取消");
			}
		});
		layoutTop.addView(mYyBtn);
		
		ListBoxView ctrlListbox = new ListBoxView(context);			
		// The list gets control ID mViewType+4.
		ctrlListbox.InitControl(mViewType+4, nNativeViewPtr, viewhandler, context, this);
		ctrlListbox.setLayoutParams(LP);
		layoutView.addView(ctrlListbox);
		
		// The button row and the root background are attached only when at least one button text
		// is set.
		if(mszPositiveBtn != null || mszNegativeBtn != null)//显示按钮
		{
			if(mszPositiveBtn != null)
			{
				ButtonView ctrlPositiveBtn = new ButtonView(context);
				// ID mViewType+1 makes onNotify reach its default branch for this button.
				ctrlPositiveBtn.InitControl(mViewType+1, nNativeViewPtr, viewhandler, context, this);
				ctrlPositiveBtn.setFontSize(0);
				ctrlPositiveBtn.setText(mszPositiveBtn);		
				// The button width scales with the horizontal factor: with scaleX 1.5 it is 150
				// pixels.
				LinearLayout.LayoutParams  LP_Btn = new LinearLayout.LayoutParams(
						(int)(100*AppManager.getInstance().getScaleX()),
						LinearLayout.LayoutParams.MATCH_PARENT);
				LP_Btn.setMargins(0,3,10,2);
				ctrlPositiveBtn.setLayoutParams(LP_Btn);
				layoutBtn.addView(ctrlPositiveBtn);
			}
			
			if(mszNegativeBtn != null)
			{
				ButtonView ctrlNegativeBtn = new ButtonView(context);
				// ID mViewType+2 matches case 2 in onNotify, which cancels the dialog.
				ctrlNegativeBtn.InitControl(mViewType+2, nNativeViewPtr, viewhandler, context, this);
				ctrlNegativeBtn.setFontSize(0);
				ctrlNegativeBtn.setText(mszNegativeBtn);
				LinearLayout.LayoutParams  LP_Btn = new LinearLayout.LayoutParams(
						(int)(100*AppManager.getInstance().getScaleX()),
						LinearLayout.LayoutParams.MATCH_PARENT);
				LP_Btn.setMargins(10,3,0,2);
				ctrlNegativeBtn.setLayoutParams(LP_Btn);
				layoutBtn.addView(ctrlNegativeBtn);
			}

			
			layoutBottom.addView(layoutBtn);
			// The root background colour is applied only when a button row is shown.
			layoutRoot.setBackgroundColor(mClrBackGroud);	
		}
		
		return layoutRoot;
	}
	
	@Override
	public int onNotify(int nNotifyType, tdxParam pParam, int pFromView)
	{		
		// nRet stays 0 when a branch skips the base handler, such as type 268451841 without two
		// parameters.
		int nRet = 0;
		
		switch (nNotifyType) 
		{
		case 268435459:
			baseContrlView aCtrl = GetControlByHashCode(pFromView);
			// The offset from mViewType is the suffix given to each control in InitView.
			switch (aCtrl.getCtrlID()-mViewType)
			{	
			case 2:
				// The dialog is cancelled before the base handler sees the click.
				mDialog.cancel();
				nRet = super.onNotify(nNotifyType, pParam, pFromView);
				break;
			default:
				nRet = super.onNotify(nNotifyType, pParam, pFromView);

				break;
			}
			break;
        case 1342177295:
        case 1342177296: 
        	if(pParam.getParamNum() == 2)
			{
        		if(pParam.getParamTypeByNo(0) == 0 && pParam.getParamTypeByNo(1) == 3)//输入的代码
        		{
        			// Only the first parameter is checked as an integer. A non-numeric value
        			// throws NumberFormatException, and the owner view is not notified.
        			Integer.parseInt(pParam.getParamByNo(0));
        			String szData = pParam.getParamByNo(1); 
        			// The second parameter, which is of type 3, is sent to the owner as a plain
        			// string.
        			mOwnerView.SendNotify(4192, szData, "" , 0);
        		}
			}
        	// The base handler runs for both types, whether or not the parameters matched.
        	nRet = super.onNotify(nNotifyType, pParam, pFromView);
        	break;
        case 268451841:
			// 选中列表行后转发给所属视图并关闭对话框，其它参数不处理
			if(pParam.getParamNum() == 2)
			{
				if(pParam.getParamTypeByNo(0) == 0)
				{
					// Both parameters must parse as integers, otherwise NumberFormatException is
					// thrown before anything is forwarded. The parsed values are only written to
					// the log.
					int nSelRow  = Integer.parseInt(pParam.getParamByNo(0)); 
			        int nDialogId  = Integer.parseInt(pParam.getParamByNo(1));
			        
			        Log.e("SearchJjDialog", "====nSelRow="+nSelRow+"=nDialogId="+nDialogId);

			        // The owner receives the original parameters before the dialog is cancelled.
			        mOwnerView.SendNotify(nNotifyType, pParam, pFromView);
					if(mDialog != null)
					{
						mDialog.cancel();
					}
					nRet = super.onNotify(nNotifyType, pParam, pFromView);
				}
			}
        	
			break;
		default:
			nRet = super.onNotify(nNotifyType, pParam, pFromView);
			break;
		}
		return nRet;
	}
	


}
