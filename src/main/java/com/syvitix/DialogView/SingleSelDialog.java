/*
 * Builds a dialog with an optional title at the top, a list box in the middle and up to two
 * buttons at the bottom, and turns some of its control messages into owner notifications or dialog
 * cancellation. Control IDs are offsets from mViewType: +1 for the positive button, +2 for the
 * negative, +3 for the title and +4 for the list. onNotify uses these offsets to map messages back
 * to controls. When at least one button exists, a Handler redraws the content every 2000 ms, and
 * ExitView stops that redraw. SetListType must be called before InitView for its pen style to take
 * effect.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.ButtonView;
import com.syvitix.Control.DialogTitleView;
import com.syvitix.Control.ListBoxView;

public class SingleSelDialog extends UIDialogBase
{
	/**
	 * mLocalHandler and mRunnable are created only when a button exists, so both may stay null.
	 */
	Handler mLocalHandler = null;
	Runnable mRunnable = null;
	/**
	 * View IDs for the three stacked regions; the BELOW and ABOVE rules refer to them, so the
	 * three values must differ.
	 */
	private final static int SINGLESELDIALOG_TOP = (0x1000 +  0x01);//系统控制号
	private final static int SINGLESELDIALOG_VIEW = (0x1000 +  0x02);//系统控制号
	private final static int SINGLESELDIALOG_BOTTOM = (0x1000 +  0x03);//系统控制号
	/**
	 * Pen style for the list box; 0 leaves the list's own default in place.
	 */
	private int           mListType = 0;
	
	public SingleSelDialog(Context context) {
		super(context);
	}
	
	@Override
	public void SetListType(int nType){
		mListType = nType;
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		
		super.InitView(ahandler, context);
		mHandler = ahandler;
		RelativeLayout layout = new RelativeLayout(context);
		SetShowView(layout);
		
		//顶部
		RelativeLayout layoutTop = new RelativeLayout(context);
		//表格
		RelativeLayout layoutView = new RelativeLayout(context);
		RelativeLayout layoutBottom = new RelativeLayout(context);
		//顶部
		RelativeLayout.LayoutParams LP_Top = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				AppManager.getInstance().getDlgTopHeight());
		//表格
		RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		//底部
		RelativeLayout.LayoutParams LP_Bottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				AppManager.getInstance().getDlgBottomHeight());
		//顶部
		layoutTop.setId(SINGLESELDIALOG_TOP);
		layoutTop.setLayoutParams(LP_Top);
		//表格
		layoutView.setId(SINGLESELDIALOG_VIEW);
		layoutView.setLayoutParams(LP_View);
		// The middle region takes the dialog's content background colour; the top and bottom
		// regions have no colour of their own.
		layoutView.setBackgroundColor(mClrContBackGroud);
		//底部
		layoutBottom.setId(SINGLESELDIALOG_BOTTOM);
		layoutBottom.setLayoutParams(LP_Bottom);
		
		//顶部
		LP_Top.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		//表格
		LP_View.addRule(RelativeLayout.BELOW, layoutTop.getId());
		LP_View.addRule(RelativeLayout.ABOVE, layoutBottom.getId());
		//底部
		LP_Bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		
		//两个像素层
		LP_View.setMargins(2, 1, 2, 5);
		
		layout.addView(layoutTop);
		layout.addView(layoutView);
		layout.addView(layoutBottom);
		
		// One params object is set on the title, the list and the button row.
		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout layoutBtn = new LinearLayout(context);
		layoutBtn.setGravity(Gravity.CENTER);
		layoutBtn.setOrientation(LinearLayout.HORIZONTAL);			
		layoutBtn.setLayoutParams(LP);
					
		
		//标题
		if(mszTitle != null){
			DialogTitleView ctrlDlgTitle = new DialogTitleView(context);
			// The title is given ID mViewType + 3; no message handler here uses that offset.
			ctrlDlgTitle.InitControl(mViewType + 3, nNativeViewPtr, ahandler, context, this);
			ctrlDlgTitle.setLayoutParams(LP);
			ctrlDlgTitle.setText(mszTitle);
			ctrlDlgTitle.setTitleColor(mClrTitle);
			layoutTop.addView(ctrlDlgTitle);
		}
		
		//表格控件
		ListBoxView ctrlListbox = new ListBoxView(context);
		ctrlListbox.InitControl(mViewType + 4, nNativeViewPtr, ahandler, context, this);
		ctrlListbox.setLayoutParams(LP);
		ctrlListbox.setBrushNo(1);
		if(mListType != 0){
			ctrlListbox.setPenStyle(mListType);
		}
		layoutView.addView(ctrlListbox);
		
		//两个按钮		
		if(mszPositiveBtn != null || mszNegativeBtn != null){
			int nFontW = AppManager.getInstance().getFontWidthB();
			int nSpace = 0;
			// Each button gets half of the dialog width when both are present; a width of 600
			// gives 300 each.
			int nBtnWidth = mDialogWidth/2;
			if(mszNegativeBtn != null){
				ButtonView ctrlNegativeBtn = new ButtonView(context);
				ctrlNegativeBtn.InitControl(mViewType + 2, nNativeViewPtr, ahandler, context, this);
				ctrlNegativeBtn.setFontSize(0);
				ctrlNegativeBtn.setText(mszNegativeBtn);
				LinearLayout.LayoutParams LP_Btn;
				// With both buttons, the negative one takes the left half and a left-side image;
				// on its own it spans the full row with the full-width image.
				if(mszPositiveBtn != null){
					LP_Btn = new LinearLayout.LayoutParams(nBtnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
					ctrlNegativeBtn.setImageRes("btn_dialog_left", "btn_dialog_left");
				}
				else{
					LP_Btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ctrlNegativeBtn.setImageRes("btn_dialog_full", "btn_dialog_full");//全屏的按钮用这个
				}
				ctrlNegativeBtn.setTextColor(mNegativeBtnTxtColor);
				// nSpace is 0 and 0 times the scale is 0, so these margins add no gap between the
				// buttons.
				LP_Btn.setMargins(0, (int) (0 * AppManager.getInstance().getScaleY()), nSpace, 0);
				ctrlNegativeBtn.setLayoutParams(LP_Btn);
				layoutBtn.addView(ctrlNegativeBtn);
			}
			if(mszPositiveBtn != null){
				ButtonView ctrlPositiveBtn = new ButtonView(context);
				ctrlPositiveBtn.InitControl(mViewType + 1, nNativeViewPtr, ahandler, context, this);
				ctrlPositiveBtn.setFontSize(0);
				ctrlPositiveBtn.setText(mszPositiveBtn);
				LinearLayout.LayoutParams LP_Btn;
				if(mszNegativeBtn != null){
					LP_Btn = new LinearLayout.LayoutParams(nBtnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
					ctrlPositiveBtn.setImageRes("btn_dialog_right", "btn_dialog_right");
				}
				else{
					LP_Btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ctrlPositiveBtn.setImageRes("btn_dialog_full", "btn_dialog_full");//全屏的按钮用这个
				}
				ctrlPositiveBtn.setTextColor(mPositiveBtnTxtColor);
				LP_Btn.setMargins((nSpace), (int) (0 * AppManager.getInstance().getScaleY()), 0, 0);
				ctrlPositiveBtn.setLayoutParams(LP_Btn);
				layoutBtn.addView(ctrlPositiveBtn);
			}		
			
			
			layoutBottom.addView(layoutBtn);
			// The dialog background drawable is set only in this branch, so a dialog without
			// buttons keeps no background drawable on the root.
			layout.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_dialog"));
			
			
			mLocalHandler = new Handler();
			mRunnable = new Runnable() {

				@Override
				public void run() {
					GetShowView().invalidate();
					mLocalHandler.postDelayed(this, 2000);
				}
			};
			
			mLocalHandler.postDelayed(mRunnable, 2000);
			
		}
			
		
		return layout;
	}
	
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		
		switch (nMsgID) {
			
		case 268435459:
			baseContrlView aCtrl = GetControlByHashCode(nCtrlPtr);

			// Only offset 2, the negative button, is handled: it cancels the dialog. Other
			// controls fall through to the base handler at the end.
			switch ((aCtrl.getCtrlID() - mViewType)) {
			// 取消
			case 2:
				mDialog.cancel();
				break;

			default:
				break;
			}
			break;
		case 268451841://列表框
			// List messages are handled only when they carry exactly two parameters and the first
			// has type 0; otherwise 0 is returned without notifying the owner or the base.
			if(param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0){
				// Both parameters are parsed as integers, and parseInt throws if either one is not
				// numeric text.
				int nSelRow = Integer.parseInt(param.getParamByNo(0));//行
				int nDialogId = Integer.parseInt(param.getParamByNo(1));//对话框id
				Log.e("singleSelD", "====nSelRow="+nSelRow+"=nDialogId="+nDialogId);
				
				// The owner is notified before the dialog can be cancelled, so it sees the
				// selection even when the dialog then closes.
				mOwnerView.SendNotify(nMsgID, param, nCtrlPtr);//发给主控件处理
				// For dialog IDs 4099 and 4100, or when no dialog object exists, the dialog stays
				// open; for any other ID it is cancelled.
				if((4100 == nDialogId || 4099 == nDialogId) || mDialog == null){
					break;
				}
				mDialog.cancel();
				break;
			}
			return 0;

		default:
			return super.onNotify(nMsgID, param, nCtrlPtr);
		}
		// Reached after a handled button or list message, so the base class also sees these
		// messages.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	@Override
	public void ExitView() {
		super.ExitView();
		// 无按钮时未创建定时刷新
		if (mLocalHandler != null) {
			mLocalHandler.removeCallbacks(mRunnable);
		}
	}
}
