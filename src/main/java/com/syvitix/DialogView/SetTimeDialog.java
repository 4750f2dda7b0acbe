/*
 * Dialog that lets the user pick a date, built as three stacked bands: an optional title, a
 * DatePicker, and optional confirm and cancel buttons. The picker starts from mYear, mMon and
 * mDay, so SetInitDate must be called before InitView, and each picker change is written back into
 * those fields. Button taps arrive in onNotify, where the control id minus mViewType tells confirm
 * (1) from cancel (2). Confirm sends the dialog id and the current date to the owner view under
 * message 1342177301 and closes the dialog; cancel only closes it.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.ButtonView;
import com.syvitix.Control.DialogTitleView;

public class SetTimeDialog  extends UIDialogBase{

	/**
	 * The ids let the BELOW and ABOVE rules of the middle band refer to the top and bottom bands.
	 */
	private static final int 					SETTIMEDIALOG_TOP 	 	= 0x00001001;//ID
	//日历布局
	private static final int 					SETTIMEDIALOG_VIEW 	 	= 0x00001002;//ID
	//Button布局
	private static final int 					SETTIMEDIALOG_BOTTOM 	= 0x00001003;//ID

	/**
	 * Default picker values. mMon goes to DatePicker unchanged, and DatePicker months are
	 * zero-based, so the month sent to the owner is zero-based too.
	 */
	private int                                 mYear = 2013;
	private int                                 mMon  = 4;
	private int                                 mDay  = 12;

	public SetTimeDialog(Context context) {
		super(context);
	}

	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);
		mHandler = handler;

		RelativeLayout layout = new RelativeLayout(context);
		// The background drawable is loaded by name from AppManager.
		layout.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_defualt"));

		SetShowView(layout);
		//===============定义Layout===============//
		RelativeLayout layoutTop 	= new RelativeLayout(context);
		RelativeLayout layoutView 	= new RelativeLayout(context);
		RelativeLayout layoutBottom = new RelativeLayout(context);
		layoutBottom.setBackgroundColor(mClrBackGroud);

		RelativeLayout.LayoutParams LP_Top = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, AppManager.getInstance().getDlgTopHeight());
		RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		RelativeLayout.LayoutParams LP_Bottom = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, AppManager.getInstance().getDlgBottomHeight());

		layoutTop.setId(SETTIMEDIALOG_TOP);   //TOP
		layoutTop.setLayoutParams(LP_Top);    //TOP  

		layoutView.setId(SETTIMEDIALOG_VIEW); //VIEW  
		layoutView.setLayoutParams(LP_View);  //VIEW  

		layoutBottom.setId(SETTIMEDIALOG_BOTTOM); //BOTTOM  
		layoutBottom.setLayoutParams(LP_Bottom);  //BOTTOM  
		//===============定义Layout===============//

		//===============定义Layout===============//
		LP_Top.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		// The middle band stretches between the top and bottom bands, so the picker takes whatever
		// height is left between them.
		LP_View.addRule(RelativeLayout.BELOW, layoutTop.getId());
		LP_View.addRule(RelativeLayout.ABOVE, layoutBottom.getId());
		LP_Bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		//===============Add 到主窗口
		layout.addView(layoutTop);
		layout.addView(layoutView);
		layout.addView(layoutBottom);

		//===============定义控件Layout===============//
		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// The same fill-parent LP object serves the button row, the title and the picker.
		LinearLayout layoutBtn = new LinearLayout(context);
		layoutBtn.setGravity(Gravity.CENTER);
		layoutBtn.setOrientation(LinearLayout.HORIZONTAL);
		layoutBtn.setLayoutParams(LP);

		//================= 定义【标题】=================//
		if(null != mszTitle){
			DialogTitleView  ctrlDlgTitle = new DialogTitleView(context);
			ctrlDlgTitle.InitControl(mViewType+3, nNativeViewPtr, handler, context, this);
			ctrlDlgTitle.setLayoutParams(LP);
			ctrlDlgTitle.setText(mszTitle);
			ctrlDlgTitle.setTitleColor(mClrTitle);

			layoutTop.addView(ctrlDlgTitle);
		}

		//================= 定义【日历】=================//
		DatePicker mDatePicker = new DatePicker(context);
		// The listener keeps the fields current, so confirm reports the date last shown rather
		// than the initial one.
		mDatePicker.init(mYear, mMon, mDay, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year,
			                          int monthOfYear, int dayOfMonth) {
				mYear = year;
				mMon  = monthOfYear;
				mDay  = dayOfMonth;
			}
		});
		mDatePicker.setLayoutParams(LP);
		layoutView.addView(mDatePicker);

		//================= 定义【确定】【取消】按钮=================//
		if(!(null == mszPositiveBtn && null == mszNegativeBtn)){
			//=============定义【确定】=============//
			if(null != mszPositiveBtn){
				ButtonView ctrlPositiveBtn = new ButtonView(context);
				// Control id mViewType+1 maps to case 1 in onNotify.
				ctrlPositiveBtn.InitControl(mViewType+1, nNativeViewPtr, handler, context, this);
				ctrlPositiveBtn.setFontSize(0);
				ctrlPositiveBtn.setText(mszPositiveBtn);

				LinearLayout.LayoutParams LP_Btn = new LinearLayout.LayoutParams(
						(int)(100*AppManager.getInstance().getScaleX()), LayoutParams.FILL_PARENT);
				// The width is scaled but the margins are raw pixels; the two inner margins of 10
				// leave a gap of 20 when both buttons are present.
				LP_Btn.setMargins(0, 3, 10, 2);
				ctrlPositiveBtn.setLayoutParams(LP_Btn);

				layoutBtn.addView(ctrlPositiveBtn);
			}
			//=============定义【取消】=============//
			if(null != mszNegativeBtn){
				ButtonView ctrlNegativeBtn = new ButtonView(context);
				// Control id mViewType+2 maps to case 2 in onNotify.
				ctrlNegativeBtn.InitControl(mViewType+2, nNativeViewPtr, handler, context, this);
				ctrlNegativeBtn.setFontSize(0);
				ctrlNegativeBtn.setText(mszNegativeBtn);

				LinearLayout.LayoutParams LP_Btn = new LinearLayout.LayoutParams(
						(int)(100*AppManager.getInstance().getScaleX()), LayoutParams.FILL_PARENT);
				LP_Btn.setMargins(10, 3, 0, 2);
				ctrlNegativeBtn.setLayoutParams(LP_Btn);

				layoutBtn.addView(ctrlNegativeBtn);
			}

			layoutBottom.addView(layoutBtn);
		}

		return layout;
	}

	@Override
	public void SetInitDate(int nYear, int nMon, int nDay){
		mYear = nYear;
		mMon  = nMon;
		mDay  = nDay;
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
			// Example: a tap on the control with id mViewType+1 gives nId 1, so the date is sent
			// to the owner.
			case 268435459:
				baseContrlView ctrl = GetControlByHashCode(nCtrlPtr);
				int nId = ctrl.getCtrlID()-mViewType;

				switch (nId) {
					case 1://【确认】
					{
						// The owner is notified only if one is set, but the dialog closes either
						// way.
						if(null != mOwnerView){
							tdxParam ownerParam = new tdxParam();
							ownerParam.setTdxParam(0, 0,  String.valueOf(mDialogId));                      //对话框ID
							ownerParam.setTdxParam(1, 0,  String.valueOf(mYear));                          //Year
							ownerParam.setTdxParam(2, 0,  String.valueOf(mMon));						  //Mon
							ownerParam.setTdxParam(3, 0,  String.valueOf(mDay));	                      //Day

							mOwnerView.onNotify(1342177301, ownerParam, nCtrlPtr);
						}
						// Closes the dialog after the owner has been notified, then still lets the
						// base class handle the message.
						mDialog.cancel();
						return super.onNotify(nMsgID, param, nCtrlPtr);
					}
					case 2:////【取消】
					{
						mDialog.cancel();
						return super.onNotify(nMsgID, param, nCtrlPtr);
					}
					default:
						break;
				}
				break;
			default:
				break;
		}
		// Any other message, or any other control id, goes straight to the base class.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
}
