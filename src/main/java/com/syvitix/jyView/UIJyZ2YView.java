/*
 * A bank transfer form that works with a native peer through UIJyBaseView. InitView builds rows
 * for bank, currency, fund password, bank password, maximum transferable amount and transfer
 * amount, plus a transfer button, and fills their first texts from GetViewStringInfo and
 * GetViewInfo. Password rows are shown or hidden by setting their shared LayoutParams height to
 * the control height or 0, based on a password type. The native side pushes changes through
 * onNotify and reads the entered values through GetJavaViewInfo. A transfer-mode change sets
 * mbMsgCancel, and ExitView then runs the TM_Y2ZZZ action.
 */
package com.syvitix.jyView;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.DialogManager;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.FormRowView;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControl.TextButton;

public class UIJyZ2YView extends UIJyBaseView
{

	private static final String NOTICE_STRING ="注：只有维持担保比例>=300%时，才可以进行“证券转银行”";

	/**
	 * These info codes go to GetViewStringInfo and GetViewInfo to read display texts and the
	 * password type from the native side.
	 */
	public static final int GET_STR_ZZFS = 4097; // 转账方式
	public static final int GET_STR_ZZYH = 4098; // 转账银行
	public static final int GET_INT_MMTYPE = 4099; // 密码类型
	public static final int GET_STR_XZBZ = 4100; // 币种

	/**
	 * These message IDs are handled in onNotify; JAMSG_ZDKZCX is instead sent out through
	 * OnViewNotify at the end of InitView.
	 */
	public static final int JAMSG_SETBZ = 8193;		//设置币种
	public static final int JAMSG_CHGZ2YZZ = 8196;		//证转银，转账方式改变
	public static final int JAMSG_RESETZZYH = 8197;		//指定银行
	public static final int JAMSG_ZDKZCX = 8198;       //最大可转查询
	public static final int JAMSG_SETZDKZ = 8199;      //设置最大可转

	/**
	 * GetJavaViewInfo answers these info types with the trimmed text of the matching edit field;
	 * any other type goes to the superclass.
	 */
	public static final int INFORTYPE_ZZJE = 1;		//获取转账金额
	public static final int INFORTYPE_ZJMM = 2;		//获取资金密码
	public static final int INFORTYPE_YHMM = 3;		//获取银行密码

	/**
	 * Password types map to row visibility: 0 hides both password rows, 1 keeps only the fund
	 * password, 2 keeps only the bank password, 3 keeps both.
	 */
	private static final int YZZZ_NONEEDMM = 0;	//不需要密码
	private static final int YZZZ_NEEDZJMM = 1;		//只需要资金密码
	private static final int YZZZ_NEEDYHMM = 2;		//只需要银行密码
	private static final int YZZZ_NEEDALLMM = 3;	//需要银行密码，也需要资金密码

	/**
	 * View IDs for the rows and controls; ProcessKeyBoardEnter switches on the IDs of the two
	 * password edits.
	 */
	private static final int UIJYZ2YVIEW_TXTZZFS = 1;
	private static final int UIJYZ2YVIEW_COMMZZFS = 2;
	private static final int UIJYZ2YVIEW_TXTXZYH = 3;

	private static final int UIJYZ2YVIEW_TXTXZJMM = 5;
	private static final int UIJYZ2YVIEW_EDITZJMM = 6;
	private static final int UIJYZ2YVIEW_TXTXYHMM = 7;
	private static final int UIJYZ2YVIEW_EDITYHMM = 8;
	private static final int UIJYZ2YVIEW_TXTXZZJE = 9;
	private static final int UIJYZ2YVIEW_EDITZZJE = 10;

	private static final int UIJYZ2YVIEW_TXTXZBZ = 11;
	private static final int UIJYZ2YVIEW_COMMXZBZ = 12;
	private static final int UIJYZ2YVIEW_COMMXZYH = 4;

	/**
	 * Choice-dialog identifiers passed to showChoiceDialog so the selection tells which list it
	 * came from.
	 */
	private static final int UIJYZ2YVIEW_ZZFS = 1;
	private static final int UIJYZ2YVIEW_XZYH = 2;
	private static final int UIJYZ2YVIEW_XZBZ = 3;


	private ActionTextView mCommZzfs = null;
	private ActionTextView mCommXzyh = null;

	private ActionTextView mCommXzbz = null;

	private InputEditText mEditZjmm=null;
	private InputEditText mEditYhmm=null;
	private ActionTextView mEditZdkz=null;
	private InputEditText mEditZzje=null;

	private ActionTextView mTxtNotice = null;

	private FormRowView mLabelYhmm=null;
	private FormRowView mLabelZjmm=null;

	/**
	 * Set only when the native side reports a transfer-mode change; ExitView reads it.
	 */
	private boolean mbMsgCancel = false;

	/**
	 * The password rows keep these params, so a height of 0 hides a row and getCtrlHeight shows
	 * it; ProcessKeyBoardEnter also reads LP_Yhmm.height.
	 */
	private LinearLayout.LayoutParams LP_Yhmm=null;
	private LinearLayout.LayoutParams LP_Zjmm=null;

	private RelativeLayout mLayout =null;

	public UIJyZ2YView(Context ctx) {
		super(ctx);
		mNativeClass = "CUIJyZ2YView";
		mbMsgCancel = false;
		mPhoneTopbarType = 9;
	}

	@Override
	public View InitView(Handler handler,Context ctx)
	{
		float nTxtSize = AppManager.getInstance().getNormalFontSize();
		JD_MARGIN_L = 0;
		JD_MARGIN_R = JD_MARGIN_L;
		JD_MARGIN_T = 0;
		JD_MARGIN_B = 2;
		mLayout = (RelativeLayout)  super.InitView(handler, ctx);
		mHandler =  handler;

		// Row height scales with the vertical factor, so a scale of 2.0 gives 125 px; the cast
		// drops any fraction.
		int nCtrlHeight =(int) (62.5 * AppManager.getInstance().getScaleY()) ;
		LinearLayout layoutScroll = new LinearLayout(ctx);
		layoutScroll.setOrientation(LinearLayout.VERTICAL);
		mJyScrollView = layoutScroll;
		LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
		LP_childlayout.setMargins(0, 0, 0, JD_MARGIN_B);

		// Password rows use getCtrlHeight rather than nCtrlHeight, and onNotify restores hidden
		// rows to that same value.
		LP_Yhmm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().getCtrlHeight());
		LP_Yhmm.setMargins(0, 0, 0, JD_MARGIN_B);

		LP_Zjmm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  AppManager.getInstance().getCtrlHeight());
		LP_Zjmm.setMargins(0, 0, 0, JD_MARGIN_B);

		FormRowView txtZzfs = new FormRowView(ctx, this);
		txtZzfs.setId(UIJYZ2YVIEW_TXTZZFS);
		txtZzfs.setLabelText("转账方式:");
		mCommZzfs = new ActionTextView(ctx, 1);
		mCommZzfs.setId(UIJYZ2YVIEW_COMMZZFS);
		mCommZzfs.setText(GetViewStringInfo(GET_STR_ZZFS));
		mCommZzfs.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// nNativeViewPtr links the dialog to the native peer, and UIJYZ2YVIEW_ZZFS tags
				// which list was chosen.
				DialogManager.getInstance().showChoiceDialog(mContext,
						UIJyZ2YView.this, nNativeViewPtr, UIJYZ2YVIEW_ZZFS, "转账方式", 0, null, "取消");
			}
		});
		txtZzfs.setView(mCommZzfs);


		FormRowView txtXzyh = new FormRowView(ctx, this);
		txtXzyh.setId(UIJYZ2YVIEW_TXTXZYH);
		txtXzyh.setLabelText("选择银行:");
		txtXzyh.setBackgroundColor(Color.WHITE);

		mCommXzyh = new ActionTextView(ctx, 1);
		mCommXzyh.setId(UIJYZ2YVIEW_COMMXZYH);
		mCommXzyh.setTextSize(AppManager.getInstance().getNormalFontSize());
		mCommXzyh.setTextColor(Color.rgb(180, 180, 180));
		mCommXzyh.setText(GetViewStringInfo(GET_STR_ZZYH));
		mCommXzyh.setBackgrounds("shzq_yzzz_commbox","shzq_yzzz_commbox");
		mCommXzyh.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DialogManager.getInstance().showChoiceDialog(mContext,
						UIJyZ2YView.this, nNativeViewPtr, UIJYZ2YVIEW_XZYH, "选择银行", 0, null, "取消");
			}
		});
		mCommXzyh.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		txtXzyh.setView(mCommXzyh);

		//top margin of the bank selection row
		LinearLayout.LayoutParams LP_childXzyh = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
		// A top gap of 30 scaled pixels sets the bank row apart from the view's top.
		LP_childXzyh.setMargins(0, (int) (30 * AppManager.getInstance().getScaleY()), 0, JD_MARGIN_B);
		layoutScroll.addView(txtXzyh.getContainer(),LP_childXzyh);

		//币种选择
		FormRowView txtXzbz = new FormRowView(ctx,this);
		txtXzbz.setId(UIJYZ2YVIEW_TXTXZBZ);
		txtXzbz.setLabelText("币        种:");
		txtXzbz.setBackgroundColor(Color.WHITE);

		mCommXzbz = new ActionTextView(ctx,1);
		mCommXzbz.setId(UIJYZ2YVIEW_COMMXZBZ);
		mCommXzbz.setTextSize(AppManager.getInstance().getNormalFontSize());
		mCommXzbz.setTextColor(Color.rgb(180,180,180));
		mCommXzbz.setText(GetViewStringInfo(GET_STR_XZBZ));
		mCommXzbz.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		// The right padding of 33 horizontally scaled pixels keeps the right-aligned currency text
		// off the row edge.
		mCommXzbz.setPadding(0, 0, (int)(33* AppManager.getInstance().getScaleX()), 0);
		txtXzbz.setView(mCommXzbz);
		layoutScroll.addView(txtXzbz.getContainer(),LP_childlayout);

		//资金密码
		mLabelZjmm = new FormRowView(ctx,this);
		mLabelZjmm.setId(UIJYZ2YVIEW_TXTXZJMM);
		mLabelZjmm.setLabelText("资金密码:");
		mLabelZjmm.setLabelWidth(0);
		mLabelZjmm.setBackgroundColor(Color.WHITE);
		mEditZjmm=new InputEditText(ctx,this,mHandler);
		mEditZjmm.setId(UIJYZ2YVIEW_EDITZJMM);
		mEditZjmm.setTextSize(nTxtSize);
		mEditZjmm.setPWType();
		mEditZjmm.setHintTextColor(Color.rgb(220, 220, 220));
		mEditZjmm.setHint("资金密码");
		// Clearing the background lets the field blend into the row's white background.
		mEditZjmm.setBackgroundDrawable(null);

		mLabelZjmm.setView(mEditZjmm);
		// This call replaces the earlier margins, so the fund-password row ends with a 30-pixel
		// scaled top gap and no bottom margin.
		LP_Zjmm.setMargins(0,(int) (30 * AppManager.getInstance().getScaleY()),0,0);
		layoutScroll.addView(mLabelZjmm.getContainer(),LP_Zjmm);

		//银行密码
		mLabelYhmm = new FormRowView(ctx,this);
		mLabelYhmm.setId(UIJYZ2YVIEW_TXTXYHMM);
		mLabelYhmm.setLabelText("银行密码:");
		mLabelYhmm.setLabelWidth(0);
		mLabelYhmm.setBackgroundColor(Color.WHITE);
		mEditYhmm = new InputEditText(ctx, this, mHandler);
		mEditYhmm.setId(UIJYZ2YVIEW_EDITYHMM);
		mEditYhmm.setTextSize(nTxtSize);
		mEditYhmm.setPWType();
		mEditYhmm.setHintTextColor(Color.rgb(220, 220, 220));
		mEditYhmm.setHint("银行密码");
		mEditYhmm.setBackgroundDrawable(null);
		mLabelYhmm.setView(mEditYhmm);
		layoutScroll.addView(mLabelYhmm.getContainer(),LP_Yhmm);

		FormRowView txtZdkz = new FormRowView(ctx,this);
		txtZdkz.setId(UIJYZ2YVIEW_TXTXZZJE);
		txtZdkz.setLabelText("最大可转:");
		mEditZdkz = new ActionTextView(ctx, 1);
		mEditZdkz.setId(UIJYZ2YVIEW_EDITZZJE);
		txtZdkz.setView(mEditZdkz);
		layoutScroll.addView(txtZdkz.getContainer(), LP_childlayout);

		FormRowView txtZzje = new FormRowView(ctx,this);
		txtZzje.setId(UIJYZ2YVIEW_TXTXZZJE);
		txtZzje.setLabelText("转账金额:");
		txtZzje.setLabelWidth(0);
		txtZzje.setBackgroundColor(Color.WHITE);
		mEditZzje = new InputEditText(ctx,this,mHandler);
		mEditZzje.setId(UIJYZ2YVIEW_EDITZZJE);
		mEditZzje.setTextSize(nTxtSize);
		mEditZzje.setEditType(5);
		mEditZzje.setHintTextColor(Color.rgb(220, 220, 220));
		mEditZzje.setHint("转账金额");
		mEditZzje.setEditType(5);
		mEditZzje.setBackgroundDrawable(null);
		txtZzje.setView(mEditZzje);

		layoutScroll.addView(txtZzje.getContainer(), LP_childlayout);

		mBtnOkBig = new TextButton(mContext);
		mBtnOkBig.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ProcessBtnOk(null);
			}
		});
		mBtnOkBig.setTextColor(Color.WHITE);
		mBtnOkBig.setTextSize(AppManager.getInstance().getNormalFontSize());
		LinearLayout.LayoutParams LP_BtnOK = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,nCtrlHeight);

		LP_BtnOK.setMargins((int) (15 * AppManager.getInstance().getScaleX()), (int) (30 * AppManager.getInstance().getScaleY()), (int) (15 * AppManager.getInstance().getScaleX()), 0);
		mBtnOkBig.setLayoutParams(LP_BtnOK);
		mBtnOkBig.setText("转账");
		layoutScroll.addView(mBtnOkBig);

		layoutScroll.setBackgroundColor(Color.rgb(240, 240, 240));
		mLayout.setBackgroundColor(Color.rgb(240, 240, 240));
		mJyMainView.setBackgroundColor(Color.rgb(240, 240, 240));
		// mJyScrollView is layoutScroll, so mLayoutBlank goes at the end of the same column, after
		// the transfer button.
		mJyScrollView.addView(mLayoutBlank);
		mJyMainView.addView(layoutScroll);
		// The base view's bottom bar is removed because the transfer button sits inside the form.
		mLayout.removeView(mLayoutBottom);


		// The heights are set before mLayout is returned, so the first layout pass picks them up;
		// type 3 or an unknown type keeps both rows visible.
		int nMmType = GetViewInfo(GET_INT_MMTYPE);
		if (nMmType == YZZZ_NONEEDMM)
		{
			LP_Yhmm.height=0;
			LP_Zjmm.height=0;
		}
		else if (nMmType == YZZZ_NEEDZJMM)
		{
			LP_Yhmm.height=0;
		}
		else if (nMmType == YZZZ_NEEDYHMM)
		{
			LP_Zjmm.height=0;
		}

		tdxParam param = new tdxParam();
		// Queries the maximum transferable amount; the matching update is handled as JAMSG_SETZDKZ
		// in onNotify.
		OnViewNotify(JAMSG_ZDKZCX,param);

		return mLayout;
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param,int nCtrlPtr)
	{
		switch (nMsgID)
		{
			case JAMSG_SETBZ:
				if (mCommXzbz != null)
				{
					mCommXzbz.setText(GetViewStringInfo(GET_STR_XZBZ));
				}
				break;
			case  JAMSG_CHGZ2YZZ:
				// The flag makes ExitView run TM_Y2ZZZ later. An open dialog is cancelled; with no
				// dialog, a message is posted to the handler instead.
				mbMsgCancel = true;

				if(mDialog!=null)
					mDialog.cancel();
				else
				{
					Message msg =new Message();
					msg.what = 1342177300;
					mHandler.sendMessage(msg);
				}
				break;
			case JAMSG_RESETZZYH:
				// Only two-parameter notifications whose first parameter has type 0 are accepted;
				// that parameter is parsed as the password type, and a non-numeric value throws
				// NumberFormatException.
				if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0)
				{
					if (mCommXzyh != null)
					{
						mCommXzyh.setText(GetViewStringInfo(GET_STR_ZZYH));
					}


					int nMmType = Integer.parseInt(param.getParamByNo(0));
					// Unlike InitView, each branch sets both heights, because an earlier bank
					// choice may have hidden a row; for example, going from type 0 to type 2
					// brings the bank row back. An unknown type leaves the heights as they are.
					if (nMmType == YZZZ_NONEEDMM)
					{
						LP_Yhmm.height=0;
						LP_Zjmm.height=0;
					}
					else if (nMmType == YZZZ_NEEDZJMM)
					{

						LP_Zjmm.height= AppManager.getInstance().getCtrlHeight();
						LP_Yhmm.height=0;
					}
					else if (nMmType == YZZZ_NEEDYHMM)
					{
						LP_Zjmm.height=0;
						LP_Yhmm.height= AppManager.getInstance().getCtrlHeight();
					}
					else if (nMmType == YZZZ_NEEDALLMM)
					{
						LP_Yhmm.height= AppManager.getInstance().getCtrlHeight();
						LP_Zjmm.height= AppManager.getInstance().getCtrlHeight();
					}
					// The params were changed in place after layout, so a new layout pass is
					// requested for the change to show.
					mJyScrollView.requestLayout();
				}
				break;
			case JAMSG_SETZDKZ:
				// Only a first parameter of type 3 is taken as the text for the maximum
				// transferable amount.
				if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 3)
				{
					String strCont = param.getParamByNo(0);
					if (strCont!=null)
					{
						mEditZdkz.setText(strCont);
					}
				}

			default:
				break;
		}
		// Every message, handled here or not, is also passed to the superclass.
		return super.onNotify(nMsgID, param,nCtrlPtr);
	}

	@Override
	public String GetJavaViewInfo(int nInfoType)
	{
		String szRet = null;
		switch (nInfoType)
		{
			case INFORTYPE_ZZJE:
				// Values are trimmed, so " 100.00 " is returned as "100.00".
				szRet = mEditZzje.getText().toString().trim();
				break;
			case INFORTYPE_ZJMM:
				szRet = mEditZjmm.getText().toString().trim();
				break;
			case INFORTYPE_YHMM:
				szRet = mEditYhmm.getText().toString().trim();
				break;
			default:
				szRet = super.GetJavaViewInfo(nInfoType);
				break;
		}
		return szRet;
	}

	@Override
	public void ExitView()
	{
		super.ExitView();

		// TM_Y2ZZZ runs only after the native side reported a transfer-mode change during this
		// view's life.
		if (mbMsgCancel)
		{
			V2JyFuncProtocol  theJyFuncBridge = new V2JyFuncProtocol(mContext);
			theJyFuncBridge.ProcessJyAction("TM_Y2ZZZ",null,null);
		}
	}

	@Override
	protected void CleanCtrl()
	{
		super.CleanCtrl();
		// Only the password and amount fields are cleared; the bank, currency and maximum texts
		// stay as they are.
		mEditYhmm.setText("");
		mEditZjmm.setText("");
		mEditZzje.setText("");
	}

	@Override
	protected void ProcessKeyBoardEnter(int nEditId)
	{
		switch (nEditId)
		{
			case UIJYZ2YVIEW_EDITZJMM:
				// Enter on the fund password skips a hidden bank-password row (height 0) and goes
				// straight to the amount.
				if (LP_Yhmm.height == 0)
				{
					mEditZzje.requestFocus();
				}
				else
				{
					mEditYhmm.requestFocus();
				}
				break;
			case UIJYZ2YVIEW_EDITYHMM:
				// Enter on the bank password always moves to the amount; other edit IDs use the
				// base behaviour.
				mEditZzje.requestFocus();
				break;
			default:
				super.ProcessKeyBoardEnter(nEditId);
				break;
		}

	}
}
