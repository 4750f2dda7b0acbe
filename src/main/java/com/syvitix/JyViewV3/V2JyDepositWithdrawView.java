/*
 * Builds and runs a deposit/withdrawal form: rows for currency, bank, operation type, amount, bank
 * account and a withdrawable amount (hidden at first), plus a submit button, all stacked in one
 * vertical layout. The constructor names the controller class, and InitView casts the inherited
 * controller to V2JyDepositWithdrawViewController, sends every row tap and the submit press to it,
 * then issues its first request once all controls exist. Public setters and getters expose the
 * rows' text. onNotify handles dialog results and currency updates, and a lock flag blocks repeat
 * submits until a reply or a cancel clears it.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.FormRowView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.tdxJniBridge.JIXCommon;

//存取款//
public class V2JyDepositWithdrawView extends V2JyBaseView{

	/**
	 * These message codes are matched in onNotify: JAMSG_CHGZ2YZZ marks the view so ExitView
	 * starts another action, and JAMSG_SETBZ refreshes the currency row; JAMSG_RESETZZYH has no
	 * case here and goes straight to the base class.
	 */
	public final static int JAMSG_CHGZ2YZZ		= 0x00002004;  //切换证券预转账功能||进入预转账功能
	public final static int JAMSG_RESETZZYH	    = 0x00002005;  //重置转账银行
	public final static int JAMSG_SETBZ	  		= 0x00002006;  //设置预转账币种
	
	//委托数据取值信息
	public final static int GET_STR_ZZFS 			= 0x00001001 ; //转账方式

public final static int GET_STR_ZZYH     = 0x00001002 ; //转账银行

/**
 * Passed to the inherited GetViewStringInfo when JAMSG_SETBZ arrives, to read the currency text
 * that is then shown in mCommXzbz.
 */
public final static int GET_STR_XZBZ 				= 0x00001004 ; //选择币种

public final static int GET_STR_CZLB 				= 0x00001005 ; //操作类别
public final static int GET_INT_MMTYPE =0x00001003;//密码类型
public final static int INFORTYPE_YHMM = 0x00000003;//银行密码
public final static int INFORTYPE_ZJMM = 0x00000002;//资金密码
public final static int INFORTYPE_ZZJE = 0x00000001;//转账金额


private ActionTextView mCommCzlb=null; //操作类别
private ActionTextView mCommXzyh=null; //选择银行

private ActionTextView mTxtBankAccount;
private ActionTextView mCommXzbz=null; //选择币种
private InputEditText mEditYhmm=null; //银行密码

private ActionTextView mTxtKqje;
private FormRowView txtKqje;
	
private InputEditText mEditZzje=null; //转账金额

/**
 * Set only when the base controller really is a V2JyDepositWithdrawViewController; otherwise it
 * stays null, and the click handlers and InitView check for that before use.
 */
private V2JyDepositWithdrawViewController mJyDepositViewCtroller;

	
	/**
	 * Ids given to the rows and their controls; each click handler passes the clicked view itself
	 * to the controller's onViewClick.
	 */
	private final static  int UIJYY2ZVIEW_TXTZZFS = 1;  //转账方式_TEXT 
	private final static  int UIJYY2ZVIEW_EDITBANKACCOUNT = 2;  //银行账户编辑框
	private final static  int UIJYY2ZVIEW_TXTXZYH = 3;  //选择银行_TEXT 
	private final static  int UIJYY2ZVIEW_COMMXZYH = 4;  //选择银行_COMM 
	private final static  int UIJYY2ZVIEW_COMMCZLB = 5;  //操作类别_COMM
	private final static  int UIJYY2ZVIEW_EDITZJMM = 6;  //资金密码_EDIT
	private final static  int UIJYY2ZVIEW_TXTBANKACCOUNT = 7;  //银行账户_TEXT
	private final static  int UIJYY2ZVIEW_EDITYHMM = 8;  //银行密码_EDIT
	private final static  int UIJYY2ZVIEW_TXTXZZJE = 9;  //转账金额_TEXT
	private final static  int UIJYY2ZVIEW_EDITZZJE = 10;  //转账金额_EDIT
	private final static  int UIJYY2ZVIEW_COMMXZBZ = 11;  //选择币种_COMM 
	private final static  int UIJYY2ZVIEW_TXTXZBZ = 12;  //选择币种_TEXT


	private final static  int UIJYCQVIEW_TXTBANKACCOUNT = 16;  //银行账户_TEXT
	private final static  int UIJYCQVIEW_EDITBANKACCOUNT = 17;  //银行账户编辑框
	
private final static String FLAG_YHZZQ		= "yhzzqcgbs";	     //银证转账JYFLAG银证转账权限返回标示  
private LinearLayout.LayoutParams LP_Yhmm  =null;
private LinearLayout.LayoutParams LP_Zjmm  =null;
private RelativeLayout mLayout = null;
	/**
	 * The controller class name set here decides what mV2JyViewCtroller is when InitView later
	 * tries the cast.
	 */
	public V2JyDepositWithdrawView(Context context) {
		super(context);
		mPhoneTobBarTxt = "存款/取款";
		mPhoneTopbarType = 9;
		this.SetJyViewV3Ctroller("V2JyDepositWithdrawViewController"); 
	}
	
	/**
	 * Passed unchanged to onBtnOkClick on every submit; nothing in this class changes it from -1.
	 */
	private int mPdYhZZqSrCw = -1;
	/**
	 * Set by JAMSG_CHGZ2YZZ and read in ExitView, so leaving the view after that message runs the
	 * "TM_Z2YZZ" action.
	 */
	private boolean mbMsgCancel = false;
	@Override
	public View InitView(Handler handler,Context context) {
		float nTxtSize = AppManager.getInstance().getNormalFontSize();
		// Set before super.InitView runs; JD_MARGIN_B is also the 2-pixel gap under each row added
		// below.
		JD_MARGIN_L = 0;
		JD_MARGIN_R = 0;
		JD_MARGIN_T = 0;
		JD_MARGIN_B = 2;
		mLayout = (RelativeLayout) super.InitView(handler, context);
		if(mV2JyViewCtroller instanceof V2JyDepositWithdrawViewController){
			mJyDepositViewCtroller = (V2JyDepositWithdrawViewController) mV2JyViewCtroller;
		}
		
		mHandler = handler;
	    int N_COLOR = AppManager.getInstance().getColorByName("JYLOG_LabelBkgColor");
	    // Row height scales with the screen, e.g. a vertical scale of 2.0 gives (int)(62.5 * 2.0)
	    // = 125 pixels.
	    int nCtrlHeight= (int)(62.5 * AppManager.getInstance().getScaleY());

	    LinearLayout layoutScroll = new LinearLayout(context);
	    layoutScroll.setOrientation(LinearLayout.VERTICAL);
	    // The same layout is kept as the inherited scroll view and at the end is added to
	    // mJyMainView, after all rows and the button are in it.
	    mJyScrollView = layoutScroll;
	    LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, nCtrlHeight);
	    LP_childlayout.setMargins(0, 0,0, JD_MARGIN_B);
	    LinearLayout.LayoutParams LP_Xzbz =new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, nCtrlHeight);
	    LP_Xzbz.setMargins(0, 0,0, JD_MARGIN_B);
	    LP_Yhmm = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.FILL_PARENT, AppManager.getInstance().getCtrlHeight());
		LP_Yhmm.setMargins(0, 0,0, JD_MARGIN_B);
	    LP_Zjmm = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.FILL_PARENT, AppManager.getInstance().getCtrlHeight());
		LP_Zjmm.setMargins(0, 0,0, JD_MARGIN_B);

	    int LabelTextColor = ThemeManager.getInstance().getTradeBarColor("NameColor");

	    //选择币种//
		{
		    final FormRowView txtXzbz = new FormRowView(context,this);
		    txtXzbz.setId(UIJYY2ZVIEW_TXTXZBZ);
			txtXzbz.setLabelText("币        种:");	
			txtXzbz.setBackgroundColor(N_COLOR);
		    txtXzbz.setTextColor(LabelTextColor);
			
			mCommXzbz = new ActionTextView(context,1);
			mCommXzbz.setId(UIJYY2ZVIEW_COMMXZBZ);
			mCommXzbz.setTextSize(AppManager.getInstance().getNormalFontSize());
			mCommXzbz.setTextColor(Color.RED);
			mCommXzbz.setText("港币");
			mCommXzbz.setBackgrounds("shzq_yzzz_commbox", "shzq_yzzz_commbox");
			// Tapping the currency row does nothing here beyond forwarding the view to the
			// controller, which decides what to show.
			mCommXzbz.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mJyDepositViewCtroller != null) {
						mJyDepositViewCtroller.onViewClick(v);
					}
				}
			});
			
			mCommXzbz.setGravity(Gravity.RIGHT| Gravity.CENTER);
			// Right padding of 33 units scaled by the horizontal factor keeps the right-aligned
			// text clear of the box's right edge.
			mCommXzbz.setPadding(0, 0, (int)(33 * AppManager.getInstance().getScaleX()), 0);
			txtXzbz.setView(mCommXzbz);
			layoutScroll.addView(txtXzbz.getContainer(), LP_Xzbz);

		}
	
		//选择银行//ACTIONSHEET////////////////////////////////////	
		{
		    final FormRowView txtXzyh = new FormRowView(context,this);
		    txtXzyh.setId(UIJYY2ZVIEW_TXTXZYH);
			txtXzyh.setLabelText("选择银行:");	
			txtXzyh.setBackgroundColor(N_COLOR);
		    txtXzyh.setTextColor(LabelTextColor);
			
			mCommXzyh = new ActionTextView(context,1);
			mCommXzyh.setId(UIJYY2ZVIEW_COMMXZYH);
			mCommXzyh.setTextSize(AppManager.getInstance().getNormalFontSize());
			mCommXzyh.setTextColor(Color.rgb(180, 180,180));
			mCommXzyh.setBackgrounds("shzq_yzzz_commbox", "shzq_yzzz_commbox");
			mCommXzyh.setSingleLine(true);
			mCommXzyh.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mJyDepositViewCtroller != null) {
						mJyDepositViewCtroller.onViewClick(v);
					}
				}
			});
			mCommXzyh.setGravity(Gravity.RIGHT | Gravity.CENTER);
			txtXzyh.setView(mCommXzyh);
			LinearLayout.LayoutParams LP_childXzyh =new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, nCtrlHeight);
			LP_childXzyh.setMargins(0, 0,0, JD_MARGIN_B);
			layoutScroll.addView(txtXzyh.getContainer(),LP_childXzyh);
		}
		
		//操作类别//ACTIONSHEET////////////////////////////////////
		{
		    final FormRowView txtCzlb = new FormRowView(context,this);
		    txtCzlb.setId(UIJYY2ZVIEW_TXTXZYH);
			txtCzlb.setLabelText("操作类别");	
			txtCzlb.setBackgroundColor(N_COLOR);
		    txtCzlb.setTextColor(LabelTextColor);
			
			mCommCzlb = new ActionTextView(context,1);
			mCommCzlb.setId(UIJYY2ZVIEW_COMMCZLB);
			// The operation type row starts on the deposit option until setCzlbText changes it.
			mCommCzlb.setText("存款");
			mCommCzlb.setTextSize(AppManager.getInstance().getNormalFontSize());
			mCommCzlb.setTextColor(Color.rgb(180, 180, 180));
			mCommCzlb.setBackgrounds("shzq_yzzz_commbox", "shzq_yzzz_commbox");
			mCommCzlb.setSingleLine(true);
			mCommCzlb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mJyDepositViewCtroller != null) {
						mJyDepositViewCtroller.onViewClick(v);
					}
				}
			});
			mCommCzlb.setGravity(Gravity.RIGHT | Gravity.CENTER);
			txtCzlb.setView(mCommCzlb);
			LinearLayout.LayoutParams LP_childCzlb =new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, nCtrlHeight);
			LP_childCzlb.setMargins(0, 0,0, JD_MARGIN_B);
			layoutScroll.addView(txtCzlb.getContainer(),LP_childCzlb);

		}
		
		//转账金额//////////////////////////////////////
		{
			FormRowView txtZzje = new FormRowView(context,this);
			txtZzje.setId(UIJYY2ZVIEW_TXTXZZJE);
			txtZzje.setLabelText("操作金额:");
			txtZzje.setBackgroundColor(N_COLOR);
			txtZzje.setTextColor(LabelTextColor);

			// The amount field gets the handler passed to InitView, so mHandler must be assigned
			// before this line, as it is above.
			mEditZzje = new InputEditText(context,this,mHandler);
			mEditZzje.setId(UIJYY2ZVIEW_EDITZZJE);
			mEditZzje.setTextSize(nTxtSize);
			mEditZzje.setGravity(Gravity.CENTER_VERTICAL);
			mEditZzje.setInputMode(3);
			mEditZzje.setHintTextColor(ThemeManager.getInstance().getTradeBarColor("SubTxtColor"));
			mEditZzje.setHint("请输入金额");
			mEditZzje.setGravity(Gravity.CENTER);
			mEditZzje.setBackgroundDrawable(null);
			mEditZzje.initStyle();
			txtZzje.setView(mEditZzje);
			layoutScroll.addView(txtZzje.getContainer(), LP_childlayout);

			
		}
		//银行账户//////////////////////////////
		{
			FormRowView txtBankAccount = new FormRowView(context,this);
			txtBankAccount.setId(UIJYY2ZVIEW_TXTBANKACCOUNT);
			txtBankAccount.setLabelText("银行账户");
			txtBankAccount.setBackgroundColor(N_COLOR);
			txtBankAccount.setTextColor(LabelTextColor);

			mTxtBankAccount = new ActionTextView(context,1);
			mTxtBankAccount.setId(UIJYY2ZVIEW_EDITBANKACCOUNT);
			mTxtBankAccount.setTextSize(nTxtSize);
			txtBankAccount.setView(mTxtBankAccount);
			LinearLayout.LayoutParams LP_childYhzh =new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,nCtrlHeight);
			LP_childYhzh.setMargins(0, 0,0, JD_MARGIN_B);
			layoutScroll.addView(txtBankAccount.getContainer(),LP_childYhzh);
		}

		//可取金额//////////////////////////////
		{
			// Kept in a field, unlike the other rows, because setKqjeViewVisiblity shows or hides
			// it later; it is added but set to GONE right away, so it takes no space until then.
			txtKqje = new FormRowView(context,this);
			txtKqje.setId(UIJYCQVIEW_TXTBANKACCOUNT);
			txtKqje.setLabelText("可取金额");
			txtKqje.setBackgroundColor(N_COLOR);
			txtKqje.setTextColor(LabelTextColor);

			mTxtKqje = new ActionTextView(context,1);
			mTxtKqje.setId(UIJYCQVIEW_EDITBANKACCOUNT);
			mTxtKqje.setTextSize(nTxtSize);
			txtKqje.setView(mTxtKqje);
			layoutScroll.addView(txtKqje.getContainer(),LP_childlayout);
			txtKqje.getContainer().setVisibility(View.GONE);
		}

		mBtnOkBig = new TextButton(mContext);
		
		mBtnOkBig.setOnClickListener(new View.OnClickListener() {
	            
			@Override
			public void onClick(View v) {
				// While mbLockJy is true a press only shows a toast, which stops a second request
				// being sent before the first is answered.
				if(!mbLockJy){
					ProcessBtnOk();
				}else{
					ToastTs("出现未知错误(避免连续点击)!");
				}
			}
		});

		mBtnOkBig.setTextColor(Color.WHITE);
		mBtnOkBig.setTextSize(AppManager.getInstance().getNormalFontSize());
		LinearLayout.LayoutParams LP_BtnOK = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.FILL_PARENT, nCtrlHeight);
		LP_BtnOK.setMargins((int) (15 * AppManager.getInstance().getScaleX()),
				(int) (30 * AppManager.getInstance().getScaleY()),
				(int) (15 * AppManager.getInstance().getScaleX()),
				0);
		mBtnOkBig.setLayoutParams(LP_BtnOK);
		mBtnOkBig.setText("提交");
		layoutScroll.addView(mBtnOkBig);
		mJyMainView.addView(layoutScroll);

		// Sent only after every row exists, since the public setters below dereference those
		// controls.
		if (mJyDepositViewCtroller != null) {
			mJyDepositViewCtroller.ReqZZYhCx_908();
		}

		return mLayout;
	}
	
	@Override
	public int SetViewInfo(String strName, JIXCommon jyData) {
		// A "FLAG_RECEWT" reply clears the submit lock before the data goes on to the base class.
		if(strName.equals("FLAG_RECEWT")){
			mbLockJy = false;
		}
		return super.SetViewInfo(strName, jyData);
	}
	
	private static final String FLAG_YHZZQBUTTONLOCK = "yhzzqcgbslock";
	/**
	 * Set through SetLockJy; cleared by a "FLAG_RECEWT" reply or by cancelling dialog 8194.
	 */
	public boolean mbLockJy = false;
		
	@Override
	public int onNotify(final int what, tdxParam pCurrWgt, int para2) {
		switch (what)
		{
		// Posts message 1342177300 to the handler saved in InitView, so this case needs InitView
		// to have run first.
		case JAMSG_CHGZ2YZZ:
			{
				mbMsgCancel = true;
				Message msg = new Message();
				msg.what = 1342177300;
				mHandler.sendMessage(msg);
				break;
			}
		// Parameter 0 holds the dialog id and parameter 1 the choice (1 confirm, 2 cancel);
		// Integer.valueOf throws NumberFormatException if either is not a whole number.
		case 1342177283:
			{
				if(pCurrWgt != null)
				{
					int DialogId=Integer.valueOf(pCurrWgt.getParamByNo(0));
					int DoFlag=Integer.valueOf(pCurrWgt.getParamByNo(1));
					if(DoFlag == 1)  //确认
					{
						switch(DialogId){
						case 8194:
							// Confirming dialog 8194 makes the controller send its ReqCQK_900
							// request; the lock stays set until a reply arrives.
							mJyDepositViewCtroller.ReqCQK_900();
							break;
						}
					}
					else if(DoFlag == 2)  //取消
					{
						switch(DialogId){
							case 8194:
								// Cancelling dialog 8194 clears the lock, so the submit button
								// works again.
								mbLockJy = false;
								break;
						}
					}
				}
				break;
			}
		// Replaces the currency row's text with the value the base class holds under GET_STR_XZBZ;
		// skipped if the row was never built.
		case JAMSG_SETBZ:
			if(mCommXzbz!=null)
			{
				mCommXzbz.setText(GetViewStringInfo(GET_STR_XZBZ)); 				
			}
			break;
		}
		// Every message, handled above or not, is still passed to the base class.
		return super.onNotify(what, pCurrWgt, para2);
	}
	
	protected void SetLockJy(boolean bLockJy){
		mbLockJy = bLockJy;
	}
	/**
	 * Only the amount field is emptied; currency, bank, operation type and account rows keep their
	 * text.
	 */
	protected void CleanCtrl()
	{
		//清空委托项//
		mEditZzje.setText("");//转账金额//
	}

	@Override
	public void ExitView()
	{
		// The base class exits first; the follow-up action is started only if JAMSG_CHGZ2YZZ was
		// received.
		super.ExitView();
		if(mbMsgCancel)
		{
			V2JyFuncProtocol theJyFunc = new V2JyFuncProtocol(mContext);
			theJyFunc.ProcessJyAction("TM_Z2YZZ", null, null);
		}
	}
	
	/***
	 * 	处理 确定 按钮点击事件
	 */
	private void ProcessBtnOk()
	{
		// The controller does all checks and the request; nothing runs if the cast in InitView
		// failed.
		if (mJyDepositViewCtroller != null) {
			mJyDepositViewCtroller.onBtnOkClick(mPdYhZZqSrCw);
		}
	}

	/**
	 * These setters use controls made in InitView, so calling them before InitView throws
	 * NullPointerException.
	 */
	public void setBzText(String text){
		mCommXzbz.setText(text);
	}

	public void setBankText(String text){
        mCommXzyh.setText(text);
    }

	public void setBankAccountText(String text){
		mTxtBankAccount.setText(text);
	}
    public void setCzlbText(String text){
		mCommCzlb.setText(text);
	}

	/**
	 * Takes View.VISIBLE, View.INVISIBLE or View.GONE and applies it to the whole withdrawable
	 * amount row, label included.
	 */
	public void setKqjeViewVisiblity(int visibility){
		txtKqje.getContainer().setVisibility(visibility);
	}

	public void setKqjeText(String text){
		mTxtKqje.setText(text);
	}

	/**
	 * Leading and trailing spaces are trimmed, e.g. " 100.50 " gives "100.50"; an empty field
	 * gives "".
	 */
	public String getCzjeText() {
		return mEditZzje.getText().toString().trim();
	}

	/**
	 * Returns the bank row's shown text, trimmed; there is no separate stored value behind it.
	 */
	public String getYhdmText()  {
		return mCommXzyh.getText().toString().trim();
	}
	public String getYhzhText() {
		return mTxtBankAccount.getText().toString().trim();
	}
}
