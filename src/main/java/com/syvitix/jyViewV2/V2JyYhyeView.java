/*
 * Builds the bank-balance query screen: stacked rows for choosing a bank and a currency, a
 * read-only balance row, fund-password and bank-password inputs, and a query button. User actions
 * go to V2JyYhyeCtroller, and results come back through SetViewInfo and onNotify, which fill in
 * the balance and resize or show the password rows. The flag mbLockJy blocks the query button
 * until a result or a dialog answer clears it. The last balance and the currency it was fetched in
 * are cached, so switching currency shows that balance only while the currency matches. The
 * initial request is chosen at the end of InitView from mYhywFlag, so setBundleData must run
 * before it to have any effect.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.CurrencySelectorView;
import com.syvitix.javaControl.FormRowView;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControl.TextButton;
import com.syvitix.tdxJniBridge.JIXCommon;

public class V2JyYhyeView extends V2JyBaseView
{
	/**
	 * Currency picker whose change listener refreshes the unit label and the cached balance
	 * display.
	 */
	private CurrencySelectorView mChooseBzView;
	private FormRowView txtYhye;
	private ActionTextView 	mCommXzyh = null;
	private ActionTextView 	mCommXzbz = null;
	private ActionTextView 	mTxtYhye = null;
	private InputEditText mEditZjmm = null;
	private InputEditText mEditYhmm = null;
	/**
	 * Password rows start GONE; a row only shows when it is VISIBLE and its layout height (LP_Yhmm
	 * or LP_Zjmm) is non-zero.
	 */
	private FormRowView mLabelYhmm = null;
	private FormRowView mLabelZjmm = null;
	/**
	 * Kept as fields because InitView and the reset message change their heights in place after
	 * the rows are added.
	 */
	private LinearLayout.LayoutParams LP_Yhmm = null;
	private LinearLayout.LayoutParams LP_Zjmm = null;
	private LinearLayout.LayoutParams LP_Yhye = null;
	private LinearLayout mLayoutScroll = null;
	private V2JyYhyeCtroller mV2JyYhyeCtroller = null;
	private int mPdZqZYhSrCw = 0;
	/**
	 * Set by setLockJy and cleared on a balance result, a button reset or a dialog answer; while
	 * true the query button does nothing.
	 */
	private boolean mbLockJy = false;
	private int mHintTextColor = 0;
	private int mLabelColor = 0;
	private int mTextColor = 0;
	private int mBackColor = 0;
	private int mEditBackColor = 0;
	private int mTxTColor_sel = 0;

	//资金密码
	public static final int INFORTYPE_ZJMM    = 1;
	//银行密码
    public static final int INFORTYPE_YHMM    = 2;
    /**
     * Info type for GetJavaViewInfo that returns the currently selected currency string.
     */
    public static final int INFO_BZ           = 18;

    //所有银行
    private  static final int UIJYHYYEVIEW_XZYH  = 1;
    //所有币种
    private  static final int UIJYHYYEVIEW_XZBZ  = 2;

    /**
     * View ids given to the row labels and controls below, so a click handler can tell them apart
     * by id.
     */
    private  static final int UIJYYHYEVIEW_TXTXZYH      = 1;//已选择银行
    private  static final int UIJYYHYEVIEW_COMMXZYH     = 2;//公用已选择银行
    private  static final int UIJYYHYEVIEW_TXTXYHYE     = 3;//银行余额
    private  static final int UIJYYHYEVIEW_EDITYHYE     = 4;//银行余额输入框
    private  static final int UIJYYHYEVIEW_TXTXZJMM     = 5;//资金密码文字
    private  static final int UIJYYHYEVIEW_EDITZJMM     = 6;//资金密码编辑框
    private  static final int UIJYYHYEVIEW_TXTXYHMM     = 7;//银行密码
    private  static final int UIJYYHYEVIEW_EDITYHMM     = 8;//银行密码编辑框
    private  static final int UIJYYHYEVIEW_TXTXZBZ      = 9;//所有币种文字
    private  static final int UIJYYHYEVIEW_COMMXZBZ     = 10;//公用选择币种

	/**
	 * strType values handled in SetViewInfo: FLAG_YHYE carries a balance result, FLAG_YHYEBUTTON
	 * clears both password fields.
	 */
	private final static String FLAG_YHYE = "yhye";
	private final static String FLAG_YHYEBUTTON = "yhyebutton";
	/**
	 * Picks the first request in setCxyhXy: empty or "TM_YHYE" sends ReqYhyeCx_908, "TM_DYHYE"
	 * sends ReqYhye_922, and any other value sends nothing.
	 */
	private String mYhywFlag = "";//业务类型
	private String mszYhye = "";
	/**
	 * Currency string of the cached balance in mszYhye, recorded when the result arrives and
	 * compared with the picker on each currency change.
	 */
	private String mszCurBz = "0";

	/**
	 * Codes passed to GetViewInfo and GetViewStringInfo to read the bank name, the password mode
	 * and the currency text.
	 */
	public static final int GET_STR_ZZYH   			   = 0x1001;
	public static final int GET_INT_MMTYPE    		   = 0x1002;
	public static final int GET_STR_XZBZ			   = 0x1003;
    //不须密码
	private  static final int YZZZ_NONEEDMM = 0;
	//需要资金密码
	private  static final int YZZZ_NEEDZJMM = 1;
	//需要银行密码
	private  static final int YZZZ_NEEDYHMM = 2;
	//需要资金密码和银行密码
	private  static final int YZZZ_NEEDALLMM = 3;

	//重置自助银行
	public static final int JAMSG_RESETZZYH = 0x2004;
	//设置银行余额
	public static final int JAMSG_SETYHYE = 0x2005;
	//设置币种
	public static final int JAMSG_SETBZ = 0x2006;

    /**
     * Colors are loaded here, before InitView runs, because InitView applies them to every row.
     */
    public V2JyYhyeView(Context context)
    {
        super(context);

        mNativeClass = "CUIJyYhyeView";
		mPhoneTobBarTxt = "银行余额";

		mPhoneTopbarType = 9;
		// The controller is named here and cast to V2JyYhyeCtroller in InitView; every click and
		// query in this view goes through that cast.
		SetJyViewCtroller("V2JyYhyeCtroller");

		LoadXtColorSet();
    }

    /**
     * Reads the five trade-transfer theme colors; any row built later picks up whatever these
     * return.
     */
    protected void LoadXtColorSet()
	{
		mHintTextColor = ThemeManager.getInstance().getTradeTransferColor("SubTxtColor");
		mTextColor =  ThemeManager.getInstance().getTradeTransferColor("TxtColor");
		mLabelColor =  ThemeManager.getInstance().getTradeTransferColor("ListTxtColor");
		mBackColor = ThemeManager.getInstance().getTradeTransferColor("BackColor");
		mEditBackColor = ThemeManager.getInstance().getTradeTransferColor("BackColor2");
	}

    @Override
    public View InitView(Handler handler, Context context)
    {
		// Sizes scale with the device: at a scaleY of 1.5 a row is (int)(66*1.5) = 99 pixels high
		// and the gap below each row is 45 pixels.
		float nTxtSize = AppManager.getInstance().getNormalFontSize()*0.9f;
		int nItemHeight = (int)(66 * AppManager.getInstance().getScaleY());
		int dividerHeight = AppManager.getInstance().toScaledPixel(1);
		int nTMargin = (int)(30 * AppManager.getInstance().getScaleY());
		int nLeftMargin = (int)(45 * AppManager.getInstance().getScaleX());

		// The base view builds the outer layout and the main container; the rows built here go
		// into mJyMainView.
		RelativeLayout layout = (RelativeLayout) super.InitView(handler, context);
		layout.setBackgroundColor(mBackColor);

		// A view of type 0x53420000 starts in multi-bank mode; setBundleData can still change the
		// flag before the request is made.
		if((mViewType == 0x53420000))
        {
            mYhywFlag = "TM_DYHYE";
        }

		if(mV2JyViewCtroller instanceof V2JyYhyeCtroller)
		{
			mV2JyYhyeCtroller = (V2JyYhyeCtroller) mV2JyViewCtroller;
		}

		// 布局控件
		LinearLayout layoutScroll = new LinearLayout(context);
		mLayoutScroll = layoutScroll;
		layoutScroll.setOrientation(LinearLayout.VERTICAL);

		//  自助银行
		LinearLayout.LayoutParams LP_topChildLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, nItemHeight);
		// Only the first row gets the JD_MARGIN_T top gap; the other rows use a one-divider top
		// gap and nTMargin below.
		LP_topChildLayout.setMargins(0, JD_MARGIN_T, 0, 0);
		LP_topChildLayout.gravity = Gravity.CENTER_VERTICAL;

		//  其他的布局参数
		LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, nItemHeight);
		LP_childlayout.setMargins(0, dividerHeight, 0, nTMargin);
		LP_childlayout.gravity = Gravity.CENTER_VERTICAL;

		//  银行密码
		LP_Yhmm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, nItemHeight);
		LP_Yhmm.setMargins(0, 0, 0, dividerHeight);

		//  资金密码
		LP_Zjmm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, nItemHeight);
		LP_Zjmm.setMargins(0, 0, 0, dividerHeight);

        //  银行余额
		LP_Yhye = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, nItemHeight);
		LP_Yhye.setMargins(0, 0, 0, dividerHeight);

		FormRowView txtXzyh = new FormRowView(context, this);
		txtXzyh.setId(UIJYYHYEVIEW_TXTXZYH);
		txtXzyh.setBackgroundColor(mEditBackColor);
		txtXzyh.setTextColor(mLabelColor);
		txtXzyh.setTextSize(nTxtSize);
		txtXzyh.setLabelText("选择银行");
		txtXzyh.setRowHeight(nItemHeight);

		mCommXzyh = new ActionTextView(context, 1);
		mCommXzyh.setId(UIJYYHYEVIEW_COMMXZYH);
		mCommXzyh.setTextSize(nTxtSize);
		mCommXzyh.setBackgroundDisabled(true);
		mCommXzyh.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
		mCommXzyh.setTextColor(mTextColor);
		// The bank name comes from the base view's info lookup and is refreshed on a
		// JAMSG_RESETZZYH message.
		mCommXzyh.setText(GetViewStringInfo(GET_STR_ZZYH));
		mCommXzyh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mV2JyYhyeCtroller.onViewClick(v);
			}
		});
		mCommXzyh.setPaddings(0,0,0,0);
		txtXzyh.setViewWithMargin(mCommXzyh, nLeftMargin);

		// This cast needs setViewWithMargin to have given the control RelativeLayout params; the
		// right margin keeps the arrow icon clear of the row edge.
		RelativeLayout.LayoutParams lp_xzyh = (RelativeLayout.LayoutParams) mCommXzyh.getLayoutParams();
		lp_xzyh.rightMargin = (int) (20 * AppManager.getInstance().getScaleX());
		mCommXzyh.setLayoutParams(lp_xzyh);

		Drawable rightDrawable = AppManager.getInstance().getDrawable("img_zk");
		int boundsWidth = (int) (20 * AppManager.getInstance().getScaleX());
		// setCompoundDrawables draws a drawable at its own bounds, so without this call the arrow
		// would have zero size.
		rightDrawable.setBounds(0, 0, boundsWidth, boundsWidth);
		mCommXzyh.setCompoundDrawables(null, null, rightDrawable, null);
		layoutScroll.addView(txtXzyh.getContainer(), LP_topChildLayout);

		// 选择币种
		FormRowView txtXzbz = new FormRowView(context, this);
		txtXzbz.setId(UIJYYHYEVIEW_TXTXZBZ);
		txtXzbz.setBackgroundColor(mEditBackColor);
		txtXzbz.setTextSize(nTxtSize);
		txtXzbz.setTextColor(mLabelColor);
		txtXzbz.setLabelText("选择币种:");
		txtXzbz.setRowHeight(nItemHeight);

		// The currency picker's style comes from the broker's "DYHXZBZ" trade setting, 3 when not
		// set.
		int bzType = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "DYHXZBZ", 3);
		mChooseBzView = new CurrencySelectorView(mContext, bzType);
		txtXzbz.setViewWithMargin(mChooseBzView.getShowView(), nLeftMargin);
		RelativeLayout.LayoutParams lp_bz = (RelativeLayout.LayoutParams) mChooseBzView.getShowView().getLayoutParams();
		lp_bz.rightMargin =  (int) (30 * AppManager.getInstance().getScaleX());
		mChooseBzView.getShowView().setLayoutParams(lp_bz);

		mChooseBzView.setOnBzChangeListener(new CurrencySelectorView.OnBzChangeListener() {
			@Override
			public void onBzChanged() {
				// Example: a balance fetched in currency "0" stays shown while the picker reads
				// "0"; switching away blanks it, and switching back restores the cached text
				// without a new query.
				txtYhye.setActionText(mV2JyYhyeCtroller.getBzUnit(mChooseBzView.getBzStr()));
				if(mszCurBz.equals(mChooseBzView.getBzStr()))
				{
					mTxtYhye.setText(mszYhye);
				}
				else{
					mTxtYhye.setText("");
				}
			}
		});

		layoutScroll.addView(txtXzbz.getContainer(), LP_childlayout);

		// 银行余额
		txtYhye = new FormRowView(context, this);
		txtYhye.setId(UIJYYHYEVIEW_TXTXYHYE);
		txtYhye.setBackgroundColor(mEditBackColor);
		txtYhye.setTextColor(mLabelColor);
		txtYhye.setLabelText("银行余额");
		txtYhye.setTextSize(nTxtSize);
		txtYhye.setRowHeight(nItemHeight);
		mTxtYhye = new ActionTextView(context, 1);
		mTxtYhye.setId(UIJYYHYEVIEW_EDITYHYE);
		mTxtYhye.setTextSize(nTxtSize);
		mTxtYhye.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
		mTxtYhye.setPaddings(0,0,0,0);
		mTxtYhye.setBackgroundDisabled(true);
		txtYhye.setViewWithMargin(mTxtYhye, nLeftMargin);
		// Right-hand text slot, 100 scaled pixels wide and empty at first, that the currency
		// listener fills with the unit from getBzUnit.
		txtYhye.setRightControl(2, "", (int)(100*AppManager.getInstance().getScaleX()), mLabelColor,(int)nTxtSize);
		// A non-zero "YHYEYC" setting hides the balance by never adding its row; the row and its
		// text view are still built, so later updates to them do not fail.
		if(AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "YHYEYC", 0) == 0)
		{
			layoutScroll.addView(txtYhye.getContainer(), LP_Yhye);
		}

		// 资金密码
		mLabelZjmm = new FormRowView(context, this);
		mLabelZjmm.setId(UIJYYHYEVIEW_TXTXZJMM);
		mLabelZjmm.setBackgroundColor(mEditBackColor);
		mLabelZjmm.setTextColor(mLabelColor);
		mLabelZjmm.setLabelText("资金密码");
		mLabelZjmm.setTextSize(nTxtSize);
		mLabelZjmm.setRowHeight(nItemHeight);
		mEditZjmm = new InputEditText(context, this, mHandler);
		mEditZjmm.setId(UIJYYHYEVIEW_EDITZJMM);
		mEditZjmm.setTextSize(nTxtSize);
		mEditZjmm.setPadding(0,0,0,0);
		mEditZjmm.setHintTextColor(mHintTextColor);
		mEditZjmm.setTextColor(mTextColor);
		mEditZjmm.setHint("请输入资金密码");
		mEditZjmm.setPasswordStyle();
		mEditZjmm.setBackgroundDrawable(null);
		mEditZjmm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				view.setBackgroundDrawable(null);
			}
		});
		mLabelZjmm.setViewWithMargin(mEditZjmm, nLeftMargin);
		// Hidden until the controller reports a password mode through the visibility listener set
		// at the end of this method.
		mLabelZjmm.getContainer().setVisibility(View.GONE);
		layoutScroll.addView(mLabelZjmm.getContainer(), LP_Zjmm);

		//银行密码
		mLabelYhmm = new FormRowView(context, this);
		mLabelYhmm.setId(UIJYYHYEVIEW_TXTXYHMM);
		mLabelYhmm.setBackgroundColor(mEditBackColor);
		mLabelYhmm.setTextColor(mLabelColor);
		mLabelYhmm.setTextSize(nTxtSize);
		mLabelYhmm.setLabelText("银行密码");
		mLabelYhmm.setRowHeight(nItemHeight);
		mEditYhmm = new InputEditText(context, this, mHandler);
		mEditYhmm.setId(UIJYYHYEVIEW_EDITYHMM);
		mEditYhmm.setTextSize(nTxtSize);
		mEditYhmm.setPasswordStyle();
		mEditYhmm.setPadding(0,0,0,0);
		mEditYhmm.setHintTextColor(mHintTextColor);
		mEditYhmm.setTextColor(mTextColor);
		mEditYhmm.setHint("请输入银行密码");
		mEditYhmm.setBackgroundDrawable(null);
		mEditYhmm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				view.setBackgroundDrawable(null);
			}
		});
		mLabelYhmm.setViewWithMargin(mEditYhmm, nLeftMargin);
		mLabelYhmm.getContainer().setVisibility(View.GONE);
		layoutScroll.addView(mLabelYhmm.getContainer(), LP_Yhmm);

		//查询按钮
		LinearLayout.LayoutParams LP_btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, AppManager.getInstance().getCtrlHeight());
		LP_btn.setMargins(JD_MARGIN_L, nTMargin, JD_MARGIN_R, 0);
		TextButton mBtnOkBig = new TextButton(mContext);
		mBtnOkBig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks while locked are ignored, so a second query cannot start before the first
				// one answers.
				if(!mbLockJy)
				{
					mV2JyYhyeCtroller.onBtnOkClick();
				}
			}
		});

		mBtnOkBig.setText("查询");
		mBtnOkBig.setTextColor(Color.WHITE);
		mBtnOkBig.setTextSize(AppManager.getInstance().getNormalFontSize());
		layoutScroll.addView(mBtnOkBig, LP_btn);

		mJyMainView.addView(layoutScroll);

		// In layout mode one the base view's bottom area is removed.
		if(AppManager.getInstance().isLayoutModeOne())
		{
			layout.removeView(mLayoutBottom);
		}

		// 是否需要资金密码
		int nMmType = GetViewInfo(GET_INT_MMTYPE);
		if(nMmType == YZZZ_NONEEDMM)
		{
			LP_Yhmm.height = 0;
			LP_Zjmm.height = 0;
		}
		else if(nMmType == YZZZ_NEEDZJMM)
		{
			LP_Yhmm.height = 0;
		}
		else if(nMmType == YZZZ_NEEDYHMM)
		{
			LP_Zjmm.height = 0;
		}

		// Issues the first balance query, chosen by mYhywFlag; the QSID setting passed in is not
		// read by setCxyhXy.
		setCxyhXy(AppManager.getInstance().getFrameIntConfig("QSID",0));
		mV2JyYhyeCtroller.setYhyeListener(new YhyeVisibilityListener() {
			@Override
			public void onVisibilityChange(int visible) {
				// The controller is told the mode before the rows change; a value outside 0 to 3
				// leaves both rows as they were.
				mV2JyYhyeCtroller.isType(visible);
				switch (visible) {
					case YZZZ_NONEEDMM:
						mLabelZjmm.getContainer().setVisibility(View.GONE);
						mLabelYhmm.getContainer().setVisibility(View.GONE);
						break;
					case YZZZ_NEEDZJMM:
						mLabelZjmm.getContainer().setVisibility(View.VISIBLE);
						mLabelYhmm.getContainer().setVisibility(View.GONE);
						break;
					case YZZZ_NEEDYHMM:
						mLabelZjmm.getContainer().setVisibility(View.GONE);
						mLabelYhmm.getContainer().setVisibility(View.VISIBLE);
						break;
					case YZZZ_NEEDALLMM:
						mLabelZjmm.getContainer().setVisibility(View.VISIBLE);
						mLabelYhmm.getContainer().setVisibility(View.VISIBLE);
						break;
				}
			}
		});
		return layout;
    }

	@Override
	public int SetViewInfo(String strType, JIXCommon theJIXComm)
	{
		//清空操作
		if(strType.equals(FLAG_YHYEBUTTON))
		{
			// A button reset unlocks the query and empties both password fields so old passwords
			// are not sent again.
			mbLockJy = false;
			if(mEditZjmm != null)
			{
				mEditZjmm.setText("");
			}
			if(mEditYhmm != null)
			{
				mEditYhmm.setText("");
			}
		}
		if(strType.equals(FLAG_YHYE))
		{
			mbLockJy = false;
			//设置币种
			mszCurBz = mChooseBzView.getBzStr();
			//获取银行余额
			mszYhye = theJIXComm.getItemValueFromId(1109);
			if(mszYhye.length() != 0)
			{
				mTxtYhye.setText(mszYhye);
			}
			else
			{
				mTxtYhye.setText("");
			}
		}

		// Both flag checks run before the base class handles the same message.
		return super.SetViewInfo(strType, theJIXComm);
	}

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
    {
        switch(nMsgID)
        {
            case JAMSG_RESETZZYH:
                // Acts only on exactly two parameters whose first has type 0; that first parameter
                // holds the password mode as a decimal string, and parseInt throws if it is not
                // numeric.
                if((param.getParamNum() == 2) && (param.getParamTypeByNo(0) == 0))//密码输入方式
                {
                    if(mCommXzyh != null)
					{
						mCommXzyh.setText((GetViewStringInfo(GET_STR_ZZYH)));
                    }

                    int nMmType = Integer.parseInt(param.getParamByNo(0));
                    int nItemHeight = (int)(66 * AppManager.getInstance().getScaleY());
                    // 是否需要资金密码
                    if(nMmType == YZZZ_NONEEDMM)
                    {
                        LP_Yhmm.height = 0;
                        LP_Zjmm.height = 0;
                    }
                    else if(nMmType == YZZZ_NEEDZJMM)
                    {
                        LP_Yhmm.height = 0;
                        // The reset path restores rows to the same scaled nItemHeight that
                        // InitView uses.
                        LP_Zjmm.height = nItemHeight;
                    }
                    else if(nMmType == YZZZ_NEEDYHMM)
                    {
                        LP_Yhmm.height = nItemHeight;
                        LP_Zjmm.height = 0;
                    }
					else if(nMmType == YZZZ_NEEDALLMM)
					{
						LP_Yhmm.height = nItemHeight;
						LP_Zjmm.height = nItemHeight;
					}

                    // The heights were changed on params that are already attached, which does not
                    // schedule a layout by itself, so the scroll layout is asked to measure again;
                    // a mode outside 0 to 3 leaves the heights as they were but still asks.
                    mLayoutScroll.requestLayout();
                }
                break;
            case JAMSG_SETYHYE:
            	//设置银行余额
                if((param.getParamNum() == 2) && (param.getParamTypeByNo(0) == 3))
				{
					String strCont = param.getParamByNo(0);
					if(strCont != null)
					{
						mTxtYhye.setText(strCont);
					}
				}
				break;
			case JAMSG_SETBZ:
				if(mCommXzbz != null)
				{
					mCommXzbz.setText((GetViewStringInfo(GET_STR_XZBZ)));
				}
				break;
			// Dialog answer: parameter 0 is the dialog id and parameter 1 the button, where 1 is
			// OK and 2 is Cancel or No.
			case 0x50000003:
			{
				if(param!= null)
				{
					int DialogId  = Integer.valueOf(param.getParamByNo(0));
					int DoFlag    = Integer.valueOf(param.getParamByNo(1));
					if(DoFlag == 1) //yes  OK
					{
						// On OK the base class always handles the message and returns here; only
						// dialog 8192 also unlocks the query first.
						switch(DialogId)
						{
							case 8192:
								mbLockJy = false;
								return super.onNotify(nMsgID, param, nCtrlPtr);
							default:
								return super.onNotify(nMsgID, param, nCtrlPtr);
						}
					}
					else if(DoFlag == 2) //Cancel 或者No
					{
						// Cancel unlocks and then falls through to the base handler after the
						// switch.
						mbLockJy = false;
					}
				}
			}
			break;
		}
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

	@Override
	public void setBundleData(Bundle data)
	{
		if(data != null)
		{
			// The "webpage" entry sets the request flag, and "TM_DYHYE" also retitles the screen.
			mYhywFlag = data.getString("webpage","");
			if(mYhywFlag.equals("TM_DYHYE"))
			{
				mPhoneTobBarTxt = "多银行余额";
			}

			String zdyTitle = data.getString("tdxItemInfo", "");
			// Checked after the webpage flag, so "Stock.dyhyw" sets the custom title and overrides
			// the multi-bank title.
			if (zdyTitle.equals("Stock.dyhyw")) {
				mbUseZdyTitle = true;
				mPhoneTobBarTxt = "银行余额";
			}
		}
		super.setBundleData(data);
	}

	@Override
	public String GetJavaViewInfo(int nInfoType)
	{
		// The password fields and the picker exist only after InitView, so these three types must
		// not be asked for before it.
		switch(nInfoType)
		{
			case INFORTYPE_ZJMM://获取资金密码
			{
				// Whitespace is trimmed from the typed password before it is handed over.
				return mEditZjmm.getText().toString().trim();
			}
			case INFORTYPE_YHMM:
			{
				return mEditYhmm.getText().toString().trim();
			}
			case INFO_BZ:
			{
				return mChooseBzView.getBzStr();
			}
		}
		return super.GetJavaViewInfo(nInfoType);
	}

	public void setYhmc(String yhmc)
	{
		// The shown balance belonged to the previous bank, so it is cleared even when the new name
		// is null and the old name stays.
		mTxtYhye.setText("");
		if(yhmc != null)
		{
			mCommXzyh.setText(yhmc);
		}
	}

	/**
	 * Lets the controller report the password mode (0 to 3) so the view can show or hide the
	 * password rows.
	 */
	public interface YhyeVisibilityListener
	{
		void onVisibilityChange(int visible);
	}

	public void setYhBZ(String bz)
	{
		// The shown balance is cleared whenever a currency is set, null included.
		mTxtYhye.setText("");
		if(bz != null)
		{
			if(mCommXzbz != null)
			{
				mCommXzbz.setText(bz);
			}
		}
	}

	private void setCxyhXy(int flag)
	{
		if(mYhywFlag.equals("TM_YHYE") || (mYhywFlag.length() < 1))
		{
			// The flag parameter is ignored; the request depends only on mYhywFlag.
			mV2JyYhyeCtroller.ReqYhyeCx_908();
		}
		else if(mYhywFlag.equals("TM_DYHYE"))
		{
			mV2JyYhyeCtroller.ReqYhye_922();
		}
	}

	/**
	 * Maps a currency flag to a picker position: "0" selects 1, "2" selects 2 and "1" selects 3;
	 * any other flag leaves the selection unchanged.
	 */
	public void setBzByFlag(String bzFlag)
	{
		if(bzFlag.equals("0"))
		{
			mChooseBzView.selectCurrency(1);
		}
		else if(bzFlag.equals("2"))
		{
			mChooseBzView.selectCurrency(2);
		}
		else if(bzFlag.equals("1"))
		{
			mChooseBzView.selectCurrency(3);
		}
	}

	/**
	 * lock must not be null, since it is unboxed into the primitive field.
	 */
	public void setLockJy(Boolean lock)
	{
		mbLockJy = lock;
	}
}
