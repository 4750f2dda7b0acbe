/*
 * Builds a login screen for a real-time Hong Kong stock account and redraws it as the stored login
 * state changes. The constructor loads margins, font sizes and colours. InitView then creates the
 * controller and the widgets, and draws the layout once. AddShowView rebuilds the layout from
 * scratch on each call. It reads the saved account name from the SHARED_YHT preferences and,
 * depending on AppManager.isSkinFlag(), shows either the input rows with a login button or a
 * logged-in label with a logout button. The login button passes both inputs to the controller;
 * onLoginSuc saves the name and redraws, and the logout button clears the token and redraws.
 */
package com.syvitix.yht;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.DialogView.LoadingDialog;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;
import com.syvitix.javaControlV2.InputRowView;
import com.syvitix.tdxUtil.MarketUtil;

public class UIYhtLoginView extends UIViewBase
{
	private LinearLayout mLayout = null;

	private InputRowView mLabelYhm = null;
	private InputRowView mLabelMm = null;
	private TextView mTxtDG = null;
	private TextView mTxtTs = null;
	private TextButton mBtnDL = null;
	private TextButton mBtnTc = null;
	private ActionTextView mTextViewTs = null;
	private YhtLoginController mYhtLoginViewCtroller = null;
	private int mBackColor = 0;
	private int mBackColor1 = 0;
	private int mTxtColor = 0;
	private int mCtrlTxtColor = 0;
	private int mNoteTxtColor = 0;
	private float mCtrlTxtSize = 0.0f;
	private float mNoteTxtSize = 0.0f;
	private int nHMargin = 0;
	
	private String mStrIsSSGGLogin = "IS_SSGG_LOGIN";
	/**
	 * Set once in the constructor from isModeOne(); it picks which of the two note texts InitView
	 * puts into mTxtTs.
	 */
	private boolean mbIsSSGGLogin  = false;

	public static final String SHARED_YHT = "SHARED_YHT";// 记录登录信息

	/**
	 * Holds the last name that logged in successfully. onLoginSuc writes it, and AddShowView reads
	 * it to prefill the input and build the logged-in label.
	 */
	public static final String KEY_YHM = "KEY_YHM";
	/**
	 * Only written here, set to an empty string when the user logs out.
	 */
	public static final String KEY_TOKEN  ="KEY_TOKEN";
	
	private LoadingDialog mTdxSsggLoginDialog = null ;//实时港股账号正在登录请稍后...
	/**
	 * The two loaders must run here, before InitView, because InitView and AddShowView read the
	 * margin, sizes and colours they fill in.
	 */
	public UIYhtLoginView(Context context)
	{
		super(context);
		
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTobBarTxt = "实时港股账号" ;
		mPhoneTopbarType = 18;

		// Created once and reused; GetSsggLoadingDoalog hands it out, and onLoginSuc dismisses it.
		mTdxSsggLoginDialog = new LoadingDialog(context, "正在登录,请稍后...") ;
		
		LoadXtFontAndEdgeSet();
		LoadXtColorSet();
		
		mbIsSSGGLogin = AppManager.getInstance().isModeOne() ;
	}

	/**
	 * nHMargin is the Default/Edge size times the horizontal scale, truncated. For example, 20 ×
	 * 1.5 gives 30 px, used as the left and right margin of each row in the logged-out layout.
	 */
	protected void LoadXtFontAndEdgeSet()
	{
		//边界
		nHMargin = (int)(FontScaleManager.getInstance().getFontSizeByDomain("Default", "Edge") * AppManager.getInstance().getScaleX());
		
		//控件字体
		mCtrlTxtSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl1FontInfo("FontFunc"));
		//小提示说明字体
		mNoteTxtSize = AppManager.getInstance().scaleFontSize52(40.0f);
	}
	protected void LoadXtColorSet()
	{
		
		mBackColor = ThemeManager.getInstance().getZhglColor("BackColor");
		mBackColor1 = ThemeManager.getInstance().getZhglColor("BackColor1");
		mTxtColor = ThemeManager.getInstance().getZhglColor("TxtColor");
		mCtrlTxtColor = ThemeManager.getInstance().getZhglColor("CtrlTxtColor");
		mNoteTxtColor = ThemeManager.getInstance().getZhglColor("NoteTxtColor3");
	}
	
	@Override
	public View InitView(Handler handler, Context context)
	{
		super.InitView(handler, context);

		// The null check makes repeat calls reuse one controller, which is given this view before
		// any widget exists.
		CreateJyViewCtroller();
		if(mYhtLoginViewCtroller != null)
		{
			mYhtLoginViewCtroller.setLoginView(this);
		}
		AppManager Am = AppManager.getInstance();
		Am.getNormalFontSize() ;
		int nIconWidth = (int)(80 * Am.getScaleX());
		
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		// mLayout must exist before AddShowView runs, since AddShowView clears it and adds to it
		// without a null check.
		SetShowView(mLayout);
		
		//用户名输入框
		mLabelYhm = new InputRowView(handler, context, this);
		mLabelYhm.setLabelImage("yht_icon_yhm");
		mLabelYhm.setInputText("") ;
		mLabelYhm.setHint(Am.convertToTraditional(" 请输入账号"));
		mLabelYhm.setInputTextColor(ThemeManager.getInstance().getTradeLoginColor("TxtColor"));
		mLabelYhm.setHintColor(ThemeManager.getInstance().getTradeLoginColor("SubTxtColor"));
		mLabelYhm.setOuterColor(ThemeManager.getInstance().getTradeLoginColor("DivideColor"));

		//密码输入框
		mLabelMm = new InputRowView(handler, context, this);
		mLabelMm.setLabelImage("yht_icon_mm");
		mLabelMm.setInputText("") ;
		// The password row is emptied both ways so it never starts with leftover text.
		mLabelMm.clearInput();
		mLabelMm.setHint(Am.convertToTraditional(" 请输入密码"));
		mLabelMm.setInputTextColor(ThemeManager.getInstance().getTradeLoginColor("TxtColor"));
		mLabelMm.setHintColor(ThemeManager.getInstance().getTradeLoginColor("SubTxtColor"));
		mLabelMm.setOuterColor(ThemeManager.getInstance().getTradeLoginColor("DivideColor"));
		
		//登录按钮
		mBtnDL = new TextButton(context);
		mBtnDL.setText(Am.convertToTraditional("登   录"));
		mBtnDL.setImages("yht_button", "yht_button_press");
		mBtnDL.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Sends the raw current text of both rows as it is, with no empty check here.
				mYhtLoginViewCtroller.loginWithPassword(mLabelYhm.getInputText(), mLabelMm.getInputText());
			}
		});
		
		//立即订购
		mTxtDG = new TextView(context);
		//背景
		mTxtDG.setBackgroundDrawable(MarketUtil.createColorStateDrawable(mBackColor1, ThemeManager.getInstance().getZhglColor("BackColor1_sel")));
		mTxtDG.setText("没有账号？立即订购");
		mTxtDG.setGravity(Gravity.CENTER );
		mTxtDG.setTextColor(mCtrlTxtColor);
		mTxtDG.setTextSize(GetTextSize(mCtrlTxtSize));
		mTxtDG.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		//文字提示说明
		mTxtTs = new TextView(context);
		if(mbIsSSGGLogin)
		{
	
			mTxtTs.setText("购买港股账号后，您将享受以下功能: 高速稳定的实时港股行情， 丰富的港股分类和板块，" +
			" 历史分时图和成交明细等。");
		}
		else
		{
			mTxtTs.setText("购买L2账号后，您将享受L2高级功能: 沪深十档行情，" +
			" 速度更快， 整合交易闪电下单，主力轨迹图，" +
			" 主力风向标等。");
		}

		
		mTxtTs.setTextColor(mNoteTxtColor);
		mTxtTs.setTextSize(GetTextSize(mNoteTxtSize));
		
		// Its text is filled in later by AddShowView with the logged-in label and stored name.
		mTextViewTs = new ActionTextView(context,1);
		mTextViewTs.setTextColor(0xff000000);
		mTextViewTs.setBackgroundDisabled(true);
		mTextViewTs.setText("");
		mTextViewTs.setTextSize(Am.scaleFontSize52(48.0f));
		mTextViewTs.setGravity(Gravity.CENTER);
		
		//退出按钮
		mBtnTc = new TextButton(context);
		mBtnTc.setText(Am.convertToTraditional("退   出"));
		mBtnTc.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The stored name is kept and only the token is blanked, so the redraw still fills
				// the username row with the previous account.
				mYhtLoginViewCtroller.logout();
				
				SharedPreferences Shared = mContext.getSharedPreferences(SHARED_YHT, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = Shared.edit();
				
				editor.putString(KEY_TOKEN, "");
				
				// commit() writes synchronously, so the redraw that follows sees the new
				// preferences.
				editor.commit();
				AddShowView();
			}
		});
		
		mLayout.setBackgroundColor(mBackColor);
		// The first draw happens here, so the view opens in whichever state the skin flag and
		// saved name give.
		AddShowView();
		return mLayout;
	}

	public void AddShowView()
	{
		AppManager Am = AppManager.getInstance();
		SharedPreferences Shared = mContext.getSharedPreferences(SHARED_YHT, Context.MODE_PRIVATE);
		String szYhm = Shared.getString(KEY_YHM, "");
		
		//切换账号
		if(mLabelYhm != null)
		{
			// With no saved name, getString returns the empty default and the row shows its hint.
			mLabelYhm.setInputText(szYhm) ;
		}
		int nTopMagin =  Am.toScaledPixel(50.0f);
		int nMagin = Am.toScaledPixel(0.0f) ;
		// Always zero, since zero times any scale truncates to 0, so no row gets a bottom margin.
		int nDownMagin = (int)(0 * Am.getScaleY());
		int nDivide = Am.toScaledPixel(200.0f);
		
		//用户名图设置
		LinearLayout.LayoutParams lp_yhm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
				,(int)(Am.getCtrlHeight() * 1.0f));
		lp_yhm.setMargins(nHMargin, nTopMagin, nHMargin, nDownMagin);
		//密码输入框设置
		LinearLayout.LayoutParams lp_mm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
				,(int)(Am.getCtrlHeight() * 1.0f));
		lp_mm.setMargins(nHMargin, nMagin, nHMargin, nDownMagin);
		//登录按钮
		LinearLayout.LayoutParams lp_btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
				,(int)(Am.getCtrlHeight() * 1.0f));
		lp_btn.setMargins(nHMargin, Am.toScaledPixel(25.0f), nHMargin, nDownMagin);
		//立即订购
		LinearLayout.LayoutParams lp_dgtxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
				,(int)(Am.getCtrlHeight() * 1.0f
				));
		lp_dgtxt.setMargins(nHMargin, nDivide, nHMargin, nDownMagin);
		//文字提示说明
		LinearLayout.LayoutParams lp_txtTs = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
				,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp_txtTs.setMargins(nHMargin, Am.toScaledPixel(20.0f), nHMargin, nDownMagin);
		
		// Needed because this runs again after login and logout; adding a view that still has a
		// parent would throw IllegalStateException.
		mLayout.removeAllViews();
		// When false, it shows the login form and reapplies the background and text colours,
		// replacing the trade-login text colour set in InitView with mTxtColor.
		if(!Am.isSkinFlag())
		{
			mLayout.addView(mLabelYhm.GetShowView(), lp_yhm);
			mLabelYhm.setBackColor(mBackColor);
			mLabelYhm.setInputTextColor(mTxtColor);
	
			mLayout.addView(mLabelMm.GetShowView(), lp_mm);
			mLabelMm.setBackColor(mBackColor);
			mLabelMm.setInputTextColor(mTxtColor);
			mLayout.addView(mBtnDL, lp_btn); 
		}
		else
		{
			int nLRMargin =  (int)(10*Am.getScaleX())  ;
			LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(-1 ,(int)(Am.getCtrlHeight()*1.0f));
			LP_childlayout.setMargins(nLRMargin, (int)(5 * Am.getScaleY()), nLRMargin, (int)(5 * Am.getScaleY()));
			// For example, a stored name of abc gives the label text of the logged-in prefix
			// followed by abc.
			mTextViewTs.setText(Am.convertToTraditional("已经登录:")+szYhm);
			mLayout.addView(mTextViewTs,LP_childlayout);
			mLayout.addView(mBtnTc, LP_childlayout);
		}
	}

	private void CreateJyViewCtroller()
	{
		// Without this guard, a second call would replace the controller that the view and
		// listeners were attached to.
		if(mYhtLoginViewCtroller == null)
			mYhtLoginViewCtroller = new YhtLoginController(mContext);
	}

	public void onLoginSuc()
	{	
		SharedPreferences Shared = mContext.getSharedPreferences(SHARED_YHT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = Shared.edit();
		// Saves what is in the username row at the time of the callback, not a value returned by
		// the controller.
		editor.putString(KEY_YHM, mLabelYhm.getInputText());
		editor.commit();
		
		// Dismisses only when showing, so a success that arrives without the dialog open is
		// harmless.
		if(mTdxSsggLoginDialog != null && mTdxSsggLoginDialog.isShowing())
		{
			mTdxSsggLoginDialog.dismiss() ;
		}
		
		AddShowView();
	}
	
	public void onLoginFailed()
	{
		// Only the password is cleared; the username stays so the user can retry.
		mLabelMm.setInputText("");
	}
	
	@Override
	public void ExitView()
	{
		super.ExitView();
		// Relies on InitView having created the controller; the listener is removed once the base
		// class has finished its own exit work.
		mYhtLoginViewCtroller.removeLoginListener();
	}
	
	/**
	 * Divides a pixel size by scaledDensity, because TextView.setTextSize(float) reads its
	 * argument as sp. For example, 48 px at scaledDensity 3.0 gives 16 sp, which renders as 48 px
	 * again.
	 */
	public float GetTextSize(float size)
	{
		float fRetTextSize = 0;
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		float density = dm.scaledDensity;
		fRetTextSize = (size / density) * 1.0f;
		return fRetTextSize;
	}
	
	@Override
	public void setBundleData(Bundle data)
	{
		super.setBundleData(data) ;
	}
	
	public LoadingDialog GetSsggLoadingDoalog()
	{
		return mTdxSsggLoginDialog ;
	}
}
