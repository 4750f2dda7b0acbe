/*
 * Drives a phone verification screen: the user enters an 11-digit phone number, requests an SMS or
 * voice code, then submits both to register the account and log in. A code request starts a
 * one-second Timer countdown whose ticks reach the widgets through mYzHandler, and mbLockYzm with
 * mCount stop a second request until the countdown ends or TimerCancel resets it. Requests go out
 * through the message manager, a UniESB call or proxied Tql calls. Replies return through
 * OnRecTqlData, OnHqRec or callbacks and are told apart by send-mark strings. A successful
 * registration reply starts a login, whose result stores account data in shared preferences and
 * then posts a message to mHandler or opens trade login.
 */
package com.syvitix.yht;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.AndroidCore.SessionManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.Control.WebCallBridge;
import com.syvitix.DialogView.LoadingDialog;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;
import com.syvitix.javaControlV2.InputRowView;
import com.syvitix.jylogin.RecCallback;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxMsgZx.LoginManager;
import com.syvitix.tdxUtil.JsonObjectWrapper;
import com.syvitix.tdxUtil.LinkSpan;
import com.syvitix.tdxUtil.MarketUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the login and connection listener interfaces; ResolverRegister registers this view as
 * a login listener, and both interface callbacks below are empty.
 */
public class UIYhtGhzcView extends UIViewBase 
	implements RecCallback.LoginListener,RecCallback.ConnListener
{
	/**
	 * Message codes the countdown task posts to mYzHandler: a tick with time left, or the tick
	 * that brings the count to zero.
	 */
	private final int HANDLER_TIMER	= 1;	//定时器
	private final int HANDLER_OVER	= 2;	//完成
	
	/**
	 * Send marks tag each outgoing request so its reply can be routed in OnRecTqlData, OnHqRec or
	 * the ChooseYyyzmMode callback; SM_ZCTX tags the image query in GetSmGrzlTx and ZC_SSSESSION
	 * names the session passed to LoginServer.
	 */
	private String SM_UIYHTZCVIEW_SENDYZM = "SM_UIYHTZCVIEW_SENDYZM";
	private String SM_UIYHTZCVIEW_REGACCOUNT = "SM_UIYHTZCVIEW_REGACCOUNT";
	private String YYYZM_MODE_MARK = "YYYZM_MODE_MARK";
	private String SM_ZCTX= "SM_ZCTX";
	private String ZC_SSSESSION = "zcsssession";

	/**
	 * Countdown length in seconds. While mCount equals MAX_TIME no countdown is running, and
	 * YzmOnClick checks exactly that before starting one.
	 */
	private int MAX_TIME = 0;		//总计时间
	/**
	 * Read from config key YHT, default 1; value 1 sends through the message manager when it has
	 * an active service, any other value always uses proxied Tql requests.
	 */
	private int mYhtFlag = 0;
	private int mCount = 0;			//计时当前剩余秒数
	
	/**
	 * Taken from the bundle in setBundleData and only passed on when trade login is opened after
	 * verification.
	 */
	private int mHostType;
	
	private LinearLayout mLayout = null;
	
	private String mRegisterDialogMessage = "";			//默认提示信息
	private LoadingDialog mTdxRegisterDialog = null;	//显示验证信息
	private InputRowView mEditLabelYhm	= null;			//手机号码
	private InputRowView mEditLabelYzm	= null;			//验证码
	/**
	 * Set while a code countdown runs. Cleared when the countdown ends, by TimerCancel and by a
	 * tick that finds the counter idle.
	 */
	private boolean mbLockYzm = false;
	/**
	 * 0 for an SMS code, 1 for a voice code; set just before YzmOnClick and read by
	 * ResolverSendYzm to choose the success toast.
	 */
	private int mYzmType = 0;							//发送的验证码类型
	
	/**
	 * Message code for the 30-second verification timeout queued in ProcessZc; TimerCancel and the
	 * registration error paths remove it.
	 */
	private final static int YZM_OUT_TIME = 10;
	//---语音验证码-------
	private RelativeLayout mYyyzmLayout = null;
	private ActionTextView szYyyzmTitle = null;			//语音验证码标题
	
	/**
	 * Set by ProcessZc while a verification is in flight so the verify button refuses a second
	 * submission; cleared by replies, errors, TimerCancel and the login listener.
	 */
	private boolean mbLock = false;

	private tdxSessionMgrProtocol	mTdxSessionMgrProtocol	= null;

	/**
	 * Also overwritten by YzmOnClick, so the number used at login is the one last submitted or
	 * last used for a code request.
	 */
	private String	mszPhoneNo	= "";		 //存放手机号码，用于登陆时确认用户信息
	private Timer	mTimer		= null;

	/**
	 * Prompt shown on the voice row once voice codes may be requested; the row's click handler
	 * acts only when its text equals this string.
	 */
	private String	mYyToast	= "文字短信收不到?试试语音验证吧";
	
	/**
	 * Config YYYZMTYPE: 1 adds the voice row and a notice above the inputs, 0 puts the notice
	 * below the button and may add the policy links.
	 */
	private int mSzIsYyyzm = 0;
	/**
	 * Config YYYZMMODE: when nonzero and flag-1 mode is active, voice code requests go through
	 * ChooseYyyzmMode instead of the usual code request.
	 */
	private int mYyyzmMode = 0;
	/**
	 * Format is entries of link text and target joined by a colon, separated by |; parsed by
	 * InitAdditionalContentView.
	 */
	private String mYzmAdditionalContent = ""; //手机验证码附加内容
	
	/**
	 * Config JYYZ_CHAGNNEL: 1 sends code and registration requests through message manager calls,
	 * other values build proxied Tql requests.
	 */
	private int mJyyzChannelFlag = 0;
	
	/**
	 * Reads every config value before any view exists, so InitView and the handlers see final
	 * values. A configured DXZCSJ below 1, for example 0, falls back to 120 seconds, and mCount
	 * starts equal to MAX_TIME so the first code request is allowed.
	 */
	public UIYhtGhzcView(Context context)
	{
		super(context);
		
		mYhtFlag = AppManager.getInstance().getFrameIntConfig("YHT", 1);
		
		mTdxSessionMgrProtocol = SessionHolder.instance.getProtocol();

		MAX_TIME = AppManager.getInstance().getFrameIntConfig("DXZCSJ", 120);//单位秒
		mSzIsYyyzm = AppManager.getInstance().getFrameIntConfig("YYYZMTYPE", 0) ;
		mYyyzmMode = AppManager.getInstance().getFrameIntConfig("YYYZMMODE", 0) ;
		mYzmAdditionalContent = AppManager.getInstance().getFrameStringConfig("PHONECHECKPOLICY", "");
		mJyyzChannelFlag = AppManager.getInstance().getFrameIntConfig("JYYZ_CHAGNNEL", 0);
		
						
		if(MAX_TIME < 1)
			MAX_TIME = 120;
		
		mCount = MAX_TIME;

		// 使用自定义TopBar
		mbUseZdyTitle = true;
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTobBarTxt = "手动验证";
		mPhoneTopbarType = 23;
	}
	
	/**
	 * Builds the vertical form from top to bottom: in voice mode a notice and divider, then the
	 * phone input, the code input with its request button, the voice row in voice mode, the verify
	 * button, and otherwise the notice and optional policy links below it.
	 */
	@Override
	public View InitView(Handler handler, Context context) 
	{	
		mRegisterDialogMessage = "验证中,请稍候...";
		String phoneTitle = AppManager.getInstance().getFrameStringConfig("PHONECHECKTITLE", "");
		// An empty or missing PHONECHECKTITLE keeps the default top bar text.
		if (phoneTitle != null && !phoneTitle.isEmpty()){
			mPhoneTobBarTxt = phoneTitle;
		}else {
			mPhoneTobBarTxt = "手动验证";
		}
		
		mTdxRegisterDialog = new LoadingDialog(context, mRegisterDialogMessage);//生成对话框
		
		//进行左右边距处理
		int nHMargin = (int)(15*AppManager.getInstance().getScaleX());
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(mLayout);
		
		LinearLayout.LayoutParams LP_FirstLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int)(AppManager.getInstance().getCtrlHeight()*1f));
		LP_FirstLayout.setMargins(nHMargin, 0, nHMargin, 0);
		
		LinearLayout.LayoutParams LP_childLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int)(AppManager.getInstance().getCtrlHeight()*1f));
		LP_childLayout.setMargins(nHMargin, 0, nHMargin, 0);
		
		int btnMarginTop = AppManager.getInstance().toScaledPixel(15);
		LinearLayout.LayoutParams LP_BtnLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int)(AppManager.getInstance().getCtrlHeight()*1f));
		LP_BtnLayout.setMargins(nHMargin, btnMarginTop, nHMargin, 0);
		
		// Voice mode places the notice above the inputs, followed by a one-pixel divider line.
		if (mSzIsYyyzm ==1){
			//顶部提示信息
			LinearLayout.LayoutParams LP_ToastLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int)(AppManager.getInstance().getCtrlHeight()*1f));
			LP_ToastLayout.setMargins(nHMargin, 0, nHMargin, 0);
			
			ActionTextView txtToast = new ActionTextView(context, 1);
			txtToast.setText(AppManager.getInstance().convertToTraditional(AppManager.getInstance().getFrameStringConfig("CHECKPHONETOAST", "根据监管要求,首次登录需要进行手机号验证")));
			txtToast.setTextColor(ThemeManager.getInstance().getPhoneVerificationColor("TxtColor"));
			txtToast.setSingleLine(false);
			txtToast.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			txtToast.setTextSize(AppManager.getInstance().getNormalFontSize()*0.8f);
			
			mLayout.addView(txtToast, LP_ToastLayout);
			
			LinearLayout.LayoutParams LP_dividerlayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			LP_dividerlayout.setMargins(nHMargin, 0, nHMargin, 0);
			
			ActionTextView SzszView = new ActionTextView( mContext, 0 ); 
			SzszView.setBackgroundColor( ThemeManager.getInstance().getPhoneVerificationColor("DivideColor") );
			mLayout.addView( SzszView, LP_dividerlayout );	
		}
		
		//生成手机号码编辑框
		mEditLabelYhm = new InputRowView(handler, context, this);
		mLayout.addView(mEditLabelYhm.GetShowView(), LP_FirstLayout);
		mEditLabelYhm.setLabelImage("yht_icon_sjh");
		mEditLabelYhm.setHint(AppManager.getInstance().convertToTraditional(" 请输入手机号码"));
		
		mEditLabelYhm.setOuterColor(ThemeManager.getInstance().getPhoneVerificationColor("DivideColor"));
		mEditLabelYhm.setDividerColor( ThemeManager.getInstance().getPhoneVerificationColor("LinePhone"));
		
		// Length 11 matches the exact-length check in YzmOnClick and the minimum-length check in
		// ProcessZc, so only full numbers pass.
		mEditLabelYhm.setMaxLength(11);
		mEditLabelYhm.setPassword(true);
		
		mEditLabelYhm.setInputTextColor(ThemeManager.getInstance().getPhoneVerificationColor("TxtColor"));		//输入框颜色
		mEditLabelYhm.setHintColor(ThemeManager.getInstance().getPhoneVerificationColor("SubTxtColor"));			//提示信息颜色
		mEditLabelYhm.setBackColor(ThemeManager.getInstance().getPhoneVerificationColor("BackColor"));
		
		//生成验证码编辑框
		mEditLabelYzm = new InputRowView(handler, context, this);
		mEditLabelYzm.setButtonText(AppManager.getInstance().convertToTraditional("获取验证码"));
		mEditLabelYzm.setLabelImage("yht_icon_yzm");
		mEditLabelYzm.setHint(AppManager.getInstance().convertToTraditional(" 请输入验证码"));
		mEditLabelYzm.setButtonTextColor(0xFFFFFFFF);
		
		int EdWidth = AppManager.getInstance().toScaledPixel(110);
		mEditLabelYzm.setStyle(3, EdWidth);
		
		// Length 6 with the at-least-6 check in ProcessZc means a submitted code is exactly six
		// characters.
		mEditLabelYzm.setMaxLength(6);
		mEditLabelYzm.setPassword(true);

		mLayout.addView(mEditLabelYzm.GetShowView(), LP_childLayout);
		mEditLabelYzm.setOuterColor(ThemeManager.getInstance().getPhoneVerificationColor("DivideColor"));
		mEditLabelYzm.setDividerColor( ThemeManager.getInstance().getPhoneVerificationColor("LinePhone"));//分割线的颜色
		mEditLabelYzm.setInputTextColor(ThemeManager.getInstance().getPhoneVerificationColor("TxtColor"));
		mEditLabelYzm.setHintColor(ThemeManager.getInstance().getPhoneVerificationColor("SubTxtColor"));
		mEditLabelYzm.setBackColor(ThemeManager.getInstance().getPhoneVerificationColor("BackColor"));
		
		// The input's suffix button requests an SMS code; while a countdown runs mbLockYzm is set
		// and only a wait toast appears.
		mEditLabelYzm.setOnSuffixClickListener(new InputRowView.OnSuffixClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mbLockYzm == false)
				{
					mYzmType = 0;
					YzmOnClick(mYzHandler, 0);
				}
				else
				{
					AppManager.getInstance().ToastTs((AppManager.getInstance().convertToTraditional("请耐心等待!")));
				}
			}
		});

		LinearLayout.LayoutParams LP_YyyzmLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				(int)(AppManager.getInstance().getCtrlHeight()*1f));
		LP_YyyzmLayout.setMargins(nHMargin, (int)(15*AppManager.getInstance().getScaleY()), nHMargin, (int)(0*AppManager.getInstance().getScaleY()));
		
		if (mSzIsYyyzm ==1){
			mLayout.addView(InitYyyzmView(), LP_YyyzmLayout);
		}
		
		TextButton theBtnDL = new TextButton(context);
		theBtnDL.setButtonTextColor(ThemeManager.getInstance().getPhoneVerificationColor("BtnTxtPhone"));
		theBtnDL.setImages("yht_button", "yht_button_press");
		theBtnDL.setText("验   证");
		// Submits verification unless mbLock shows a submission already in flight.
		theBtnDL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mbLock == false)
				{
					ProcessZc();
				}
				else
				{
					AppManager.getInstance().ToastTs(("正在处理中，请稍候"));
				}
			}
		});
		mLayout.addView(theBtnDL, LP_BtnLayout);
		
		
		// Without voice mode the notice goes below the button; a non-empty PHONECHECKPOLICY
		// shrinks it to 85 percent of control height, adds a top margin and left padding, and
		// appends the link view.
		if (mSzIsYyyzm ==0){
			//顶部提示信息
			int ToastH = AppManager.getInstance().getCtrlHeight();
			if (mYzmAdditionalContent != null && !mYzmAdditionalContent.isEmpty()){
				ToastH = (int)(AppManager.getInstance().getCtrlHeight()*0.85f);
			}
			
			LinearLayout.LayoutParams LP_ToastLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, ToastH);
			//带补充内容边距改变
			if (mYzmAdditionalContent != null && !mYzmAdditionalContent.isEmpty()){
				LP_ToastLayout.setMargins(0, (int)(20*AppManager.getInstance().getScaleY()), 0, 0);
			}
			
			ActionTextView txtToast = new ActionTextView(context, 1);
			txtToast.setText(AppManager.getInstance().convertToTraditional(AppManager.getInstance().getFrameStringConfig("CHECKPHONETOAST", "根据监管要求,首次登录需要进行手机号验证")));
			txtToast.setTextColor(ThemeManager.getInstance().getPhoneVerificationColor("TxtColor"));
			txtToast.setSingleLine(false);
			//带补充内容对齐方式改变
			if (mYzmAdditionalContent != null && !mYzmAdditionalContent.isEmpty()){
				txtToast.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				txtToast.setPadding(nHMargin, 0, 0, 0);
			}
			txtToast.setTextSize(AppManager.getInstance().getNormalFontSize()*0.763f);
			
			mLayout.addView(txtToast, LP_ToastLayout);
			//加入补充内容
			if (mYzmAdditionalContent != null && !mYzmAdditionalContent.isEmpty()){
				LinearLayout.LayoutParams LP_ContLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				LP_ContLayout.setMargins(nHMargin, AppManager.getInstance().toScaledPixel(10), nHMargin,(int)(0*AppManager.getInstance().getScaleY()) );
				mLayout.addView(InitAdditionalContentView(), LP_ContLayout );				
			}
			
		}
		
		mLayout.setBackgroundColor( ThemeManager.getInstance().getPhoneVerificationColor("BackColor"));
		return mLayout;
	}
	
	//获取验证码:Handler处理
	private Handler mYzHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if(msg.what == HANDLER_TIMER)
			{
				// The count equals MAX_TIME here only when the countdown was reset after this tick
				// was posted, so the tick shows the idle label and clears the lock instead of
				// showing a count.
				if(mCount == MAX_TIME)
				{
					if(mEditLabelYzm != null)
						mEditLabelYzm.setButtonText("获取验证码");
					mbLockYzm = false;
				}
				else
				{
					if(mEditLabelYzm != null)
					{
						// Example: with MAX_TIME 120 the first tick, one second after the request,
						// shows 119 seconds left.
						mEditLabelYzm.setButtonText("剩余"+mCount+"秒");
					}
				}
			}
			else if(msg.what == HANDLER_OVER)
			{
				if(mTimer != null)
					mTimer.cancel();
				synchronized(UIYhtGhzcView.this)
				{
					mbLockYzm = false;
					mCount = MAX_TIME;
				}
				if(mEditLabelYzm != null)
					mEditLabelYzm.setButtonText("获取验证码");
				switchFontColor(0);
			}
		}
	};
	
	/**
	 * Turns PHONECHECKPOLICY into HTML links appended to a fixed sentence, then swaps the links
	 * for LinkSpans that open local pages. Example: "A:a.html|B:b.html" appends a link A to
	 * a.html, an enumeration comma, a link B to b.html and a full stop.
	 */
	private View InitAdditionalContentView()
	{
		String cont= "点击“验证”，即表示您已阅读并接受";
		String tabinfo[]=new String[]{};

		if (mYzmAdditionalContent.contains("|")){
			// The -1 limit keeps empty entries, including one after a trailing |; such entries
			// have no colon and are skipped.
			tabinfo = mYzmAdditionalContent.split("\\|",-1);
			for(int i=0;i<tabinfo.length;i++)
			{
				String item = tabinfo[i];
				if(item!=null && item.contains(":"))
				{
					// The text before the first colon becomes the link text and the text between
					// the first and second colon becomes the href; any further parts are dropped.
					String[] itemChild = item.split(":",-1);
					if (itemChild!=null && itemChild.length>=2)
					{
						String Reorgan = "<a href=\""+itemChild[1]+"\">"+itemChild[0]+"</a>";
						if (i !=tabinfo.length-1)
							cont += Reorgan+"、";
						else 
							cont += Reorgan+"。";
					}
				}
			}
		}else {
			// A single entry without | becomes one link with no closing punctuation; content
			// without a colon adds nothing to the sentence.
			if(mYzmAdditionalContent.contains(":"))
			{
				String[] itemChild = mYzmAdditionalContent.split(":",-1);
				if (itemChild!=null && itemChild.length>=2)
				{
					String Reorgan = "<a href=\""+itemChild[1]+"\">"+itemChild[0]+"</a>";
					cont += Reorgan;
				}
			}
		}
		
		TextView txtCont = new TextView(mContext);
		txtCont.setTextColor(ThemeManager.getInstance().getPhoneVerificationColor("TxtColor"));
		txtCont.setLineSpacing((int)(11*AppManager.getInstance().getScaleY()), 1f);
		txtCont.setSingleLine(false);
		
		txtCont.setGravity(Gravity.TOP);
		txtCont.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(40f)));
		// LinkMovementMethod lets the spans in this TextView receive taps.
		txtCont.setMovementMethod(LinkMovementMethod.getInstance());
		
		@SuppressWarnings("deprecation")
		CharSequence text = Html.fromHtml(cont);

		// The HTML result is copied and all its spans cleared, then each URLSpan is replaced by a
		// LinkSpan over the same range read from the original text, so taps go to the listener
		// below rather than to the href.
		if (text instanceof Spannable) 
		{ 
			int end = text.length(); 
			Spannable sp = (Spannable) text;
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class); 
			SpannableStringBuilder style = new SpannableStringBuilder(text); 
			style.clearSpans();//should clear old spans 
			
			// Without | the whole content is the one entry the listener searches.
			final String[] fintabinfo;
			if ( tabinfo!= null && tabinfo.length>0 )
				fintabinfo = tabinfo;
			else
				fintabinfo = new String[]{mYzmAdditionalContent};

			for( URLSpan url: urls )
			{
				LinkSpan tdxUrlSpan = new LinkSpan(url.getURL(), new LinkSpan.OnLinkClickListener() 
				{
					@Override
					public void onLinkClick(String szClickTxt ) 
					{
						// Picks the first entry that contains both the tapped text and a colon,
						// and passes the tapped text and that entry's link text on to
						// onUrlSpanClick.
						if (fintabinfo!= null && fintabinfo.length>0)
						{
							for(int k=0;k<fintabinfo.length;k++)
							{
								String info = fintabinfo[k];
								if(info!=null && info.contains(szClickTxt)&&info.contains(":"))
								{
									String[] itemChild = info.split(":",-1);
									onUrlSpanClick(szClickTxt, itemChild[0]);
									break;
								}
							}
						}
					}
				}, ThemeManager.getInstance().getPhoneVerificationColor("LinkColor"), true);
				style.setSpan(tdxUrlSpan, sp.getSpanStart(url), sp.getSpanEnd( url ), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			} 

			txtCont.setText(style);
		}

		return txtCont;	
	}
	
	/**
	 * Builds a file URL under the user data path's webApp/app folder from the tapped text and asks
	 * mHandler to open it, using the link text with its book-title brackets removed as the page
	 * name. Nothing is sent when the tapped text is empty or the title is null.
	 */
	private void onUrlSpanClick(String szText,String title )
	{
		if (szText != null && !szText.isEmpty()&& title != null)
		{
			Bundle aData = new Bundle();
			aData.putString("webpage", "file:///"+mAppCoreInterface.GetUserDataPath()+"webApp/app/"+ szText);
			aData.putString("tdxItemInfo", "Deafult");
			String replace = title.replace("《", "");
			String replace2 = replace.replace("》", "");
			aData.putString("name", replace2);

			//打开网页页面
			Message msg = new Message();
			msg.setData(aData);
			msg.what = 1342177281;
			msg.arg1 = 838991872;
			msg.arg2 = 2;
			mHandler.sendMessage(msg);
		}
	}
	
	//语音验证码界面
	private View InitYyyzmView()
	{
		mYyyzmLayout = new RelativeLayout(mContext);
		szYyyzmTitle = new ActionTextView(mContext, 0);
		szYyyzmTitle.setTextColor(Color.rgb(153, 153, 153));
		szYyyzmTitle.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
		szYyyzmTitle.setSingleLine(false);
		szYyyzmTitle.setBackgroundDisabled(true);
		szYyyzmTitle.setEllipsize(TextUtils.TruncateAt.END);
		szYyyzmTitle.setTextSize(AppManager.getInstance().getNormalFontSize()*0.75f);
		szYyyzmTitle.setText("如果您未获得短信验证码,"+MAX_TIME+"秒后会提示采用电话语音方法获取");

		RelativeLayout.LayoutParams LP_yzmTitlelayout = 
			new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_yzmTitlelayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mYyyzmLayout.addView(szYyyzmTitle, LP_yzmTitlelayout);
		
		szYyyzmTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Comparing against mYyToast keeps the initial notice from triggering a request; a
				// spanned prompt still compares equal because toString drops the spans.
				String text = szYyyzmTitle.getText().toString();
				if (text != null && !text.isEmpty()){
					if (text.equals(mYyToast))
					{
						if(mbLockYzm == false)
						{
							mYzmType = 1;
							YzmOnClick(mYzHandler, 1);
						}
						else
						{
							AppManager.getInstance().ToastTs((AppManager.getInstance().convertToTraditional("请耐心等待!")));
						}
					}
				}
			}
		});
		
		return mYyyzmLayout;
	}
	
	/**
	 * 选择语音验证码模式
	 * */
	private void ChooseYyyzmMode(String szPhone)
    {
        try
        {
            String strFuncName = "UniESB.call";
            String cmd = "custquesmanage.qryAppRegCodeAction";
            JSONObject paramObj = new JSONObject();
            paramObj.put("phoneId", szPhone);
            paramObj.put("tp", "金探号");
            paramObj.put( "opId", "10002");
            // The function data is the command name, a comma, then the JSON parameters.
            String strFuncData = cmd +","+ paramObj.toString();
            JSONObject jsonObject = new JSONObject();
    		jsonObject.put("SendSession", "FWSession");
    		String strOptParam = jsonObject.toString();
            AppManager.getInstance().tdxSendData(YYYZM_MODE_MARK,strFuncName,strFuncData,strOptParam, new WebCallBridge.HqResultListener() {
				@Override
				public void onHqResult(String szSendMark, String szTqlName,
									   int nErrFlag, String szResult) {
					if(szSendMark.equals(YYYZM_MODE_MARK))
					{
						if(nErrFlag != 0)
						{
							TimerCancel();
							ToastTs(AppManager.getInstance().convertToTraditional(",请求验证码失败,请检查网络状态和主站连接状态"));
						}
						else
						{
							try
							{
								JSONObject nJSONObject = new JSONObject(szResult);
								nJSONObject.optString("data");
								JSONObject op = nJSONObject.optJSONObject("op");
								String code = op.optString("code");
								String info = op.optString("info");
								if(code!=null && code.equals("Y"))
								{
									ToastTs(info);
								}
								else
								{
									ToastTs(info);
								}
							}
							catch(JSONException e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			});

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
	
	//注册处理
	public void ProcessZc()
	{
		String szYzm		= mEditLabelYzm.getInputText();			//验证码
		String szPhoneNo	= mEditLabelYhm.getInputText();			//手机号码

		if (szPhoneNo.length()<11)
		{
			ToastTs(AppManager.getInstance().convertToTraditional("请输入正确的手机号码！"));
		}
		else if(szYzm.length()<6)
		{
			ToastTs(AppManager.getInstance().convertToTraditional("请输入正确的验证码！"));
		}
		else
		{
			mszPhoneNo = szPhoneNo;//存放手机号码，用于登陆时确认用户信息
			mbLock = true;

			// The timeout is queued only when the dialog is newly shown, so a submission while it
			// is already open does not queue a second one.
			if(mTdxRegisterDialog != null && mTdxRegisterDialog.isShowing() == false)
			{
				mYzmOutTimeHandler.sendEmptyMessageDelayed(YZM_OUT_TIME, 30*1000);
				mTdxRegisterDialog.show();
			}
			
			if(mYhtFlag == 1)
			{
				// With flag 1 and no active service nothing is sent; the lock and dialog stay
				// until the 30-second timeout runs TimerCancel.
				if (AppManager.getInstance().getMsgZxManager().getActiveService() != null)
				{
					if(mJyyzChannelFlag == 1)
					{
						AppManager.getInstance().getMsgZxManager().registerAccount(SM_UIYHTZCVIEW_REGACCOUNT, mszPhoneNo, "", szYzm, GenServiceSendID(), 1, AppManager.getInstance().getAndroidCore().getDevId());
					}
					else
					{
						try{
							JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
							theJsonIXComm.putInt("BTYPE", 300);
							theJsonIXComm.putInt("ATYPE", 340);
							theJsonIXComm.putObject("AID", mszPhoneNo);												//手机号码
							theJsonIXComm.putObject("YZM", szYzm);													//验证码
							theJsonIXComm.putInt("AUTOLOGIN", 1);													//注册成功后自动登录
							theJsonIXComm.putObject("MACHINEID", AppManager.getInstance().getAndroidCore().getDevId());	//机器码
							
							mTdxSessionMgrProtocol.SendHqReq("HQREQ_WEBTQLPROXY", 
								tdxSessionMgrProtocol.CreateHqTqlJsonParam("PUL.register_account", theJsonIXComm.toJsonArrayString(), SM_UIYHTZCVIEW_REGACCOUNT, ""), this);
						}catch(Exception e){
							mbLock = false;
							if(mTdxRegisterDialog != null && mTdxRegisterDialog.isShowing() == true)
							{
								mTdxRegisterDialog.dismiss();
							}
							e.printStackTrace();
						}
					}
				}
			}
			else
			{
				try{
					JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
					theJsonIXComm.putInt("BTYPE", 300);
					theJsonIXComm.putInt("ATYPE", 340);
					theJsonIXComm.putObject("AID", mszPhoneNo);												//手机号码
					theJsonIXComm.putObject("YZM", szYzm);														//验证码
					theJsonIXComm.putInt("AUTOLOGIN", 1);													//注册成功后自动登录
					theJsonIXComm.putObject("MACHINEID",AppManager.getInstance().getAndroidCore().getDevId());	//机器码
					
					mTdxSessionMgrProtocol.SendHqReq("HQREQ_WEBTQLPROXY", 
						tdxSessionMgrProtocol.CreateHqTqlJsonParam("PUL.register_account", theJsonIXComm.toJsonArrayString(), SM_UIYHTZCVIEW_REGACCOUNT, ""), this);
				}catch(Exception e){
					mbLock = false;
					if(mTdxRegisterDialog != null && mTdxRegisterDialog.isShowing() == true)
					{
						mTdxRegisterDialog.dismiss();
					}
					e.printStackTrace();
				}
			}
		}
	}
	
	//验证超时处理
	private Handler mYzmOutTimeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case YZM_OUT_TIME:
					AppManager.getInstance().ToastTs(("当前操作可能因为网络原因已失效,请重新请求验证码"));
					TimerCancel();
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Sets the voice row's text to mYyToast. Type 0 gives characters 0 to 6 a grey span and index
	 * 8 to the end a red span; index 7 keeps the view's text colour, the same grey. With the
	 * current 15-character prompt the last seven characters turn red. Type 1 shows the prompt as
	 * plain text. Returns early when the voice row was never built, which is whenever mSzIsYyyzm
	 * is not 1.
	 */
	private void switchFontColor(int yzmType)
	{
		if(szYyyzmTitle == null || mYyToast == null || mYyToast.isEmpty())
			return;
		
		if (yzmType == 0)
		{
			SpannableStringBuilder mSpannableStringBuilder = 
					new SpannableStringBuilder(mYyToast);
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 8, mYyToast.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			szYyyzmTitle.setText(mSpannableStringBuilder);
		}
		else
		{
			SpannableStringBuilder mSpannableStringBuilder = 
				new SpannableStringBuilder(mYyToast);
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), 0, mYyToast.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			szYyyzmTitle.setText(mYyToast);
		}
	}
	
	//获取验证码
	public void YzmOnClick(final Handler handler, final int yzmType)
	{
		if(mCount == MAX_TIME)
		{
			mszPhoneNo = mEditLabelYhm.getInputText();
			
			if(mszPhoneNo.length() == 11 && MarketUtil.isAllDigits(mszPhoneNo))
			{
				mbLockYzm = true;
				
				if(yzmType == 1)
					switchFontColor(yzmType);
					
				if(mEditLabelYzm != null)
					mEditLabelYzm.requestInputFocus();
				
				//设置定时器
				TimerTask task = new TimerTask(){
	                public void run() {
	                	synchronized(UIYhtGhzcView.this) {
	                	   if(!mbLockYzm)
	                		   return;
	                	   mCount--;
	                	   if(mCount<=0)
	                	   {
	                		   Message message = new Message();
	                		   message.what = HANDLER_OVER;
	                     	   handler.sendMessage(message);
	                	   }
	                	   else
	                	   {
	                		   Message message = new Message();
	                		   message.what = HANDLER_TIMER;
	                     	   handler.sendMessage(message);
	                	   }
	                	}
	                }
	            };
	            // Cancelling any earlier timer keeps a single task decrementing mCount.
	            if(mTimer != null)
					mTimer.cancel();

				mTimer = new Timer();
				mTimer.schedule(task, 1000, 1000);
				
				if(mYhtFlag == 1)
				{
					if(mYyyzmMode != 0 && yzmType == 1)
		            {
		                ChooseYyyzmMode(mszPhoneNo);
		            }
		            else
		            {
                        // With no active service the countdown runs but no request is sent.
                        if (AppManager.getInstance().getMsgZxManager().getActiveService() != null){
                            try {
                                if(mJyyzChannelFlag == 1)
                                {
                                    String type = "";
                                    if(yzmType == 1)
                                        type = "yyyzm";

                                    // sendSmsCodeByType takes an empty type for an SMS code and
                                    // yyyzm for a voice code.
                                    int rc = AppManager.getInstance().getMsgZxManager().sendSmsCodeByType(SM_UIYHTZCVIEW_SENDYZM, mszPhoneNo, GenServiceSendID(),
                                            "PUL.register_account.1",type);
                                    if(rc != 1)
                                    {
                                        AppManager.getInstance().ToastTs("请求验证码失败,请检查网络状态和主站连接状态");
                                        TimerCancel();
                                    }
                                }
                                else
                                {
                                    JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
                                    try
                                    {
                                        theJsonIXComm.putObject("PHONE", mszPhoneNo);
                                        theJsonIXComm.putObject("FUNCID", "PUL.register_account.1");
                                        if(yzmType == 1)
                                            theJsonIXComm.putObject("TYPE", "yyyzm");
                                    }catch(JSONException e)
                                    {
                                        e.printStackTrace();
                                    }

                                    int rc = mTdxSessionMgrProtocol.SendHqReq("HQREQ_WEBTQLPROXY",
                                            tdxSessionMgrProtocol.CreateHqTqlJsonParam("PUL.new_yzm", theJsonIXComm.toJsonArrayString(), SM_UIYHTZCVIEW_SENDYZM, ""), this);

                                    if(rc != 1)
                                    {
                                        AppManager.getInstance().ToastTs("请求验证码失败,请检查网络状态和主站连接状态");
                                        TimerCancel();
                                    }
                                }

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
		            }
				}
				else
				{
					try{
						JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
						theJsonIXComm.putObject("PHONE", mszPhoneNo);
						theJsonIXComm.putObject("FUNCID", "PUL.register_account.1");
						if(yzmType == 1)
							theJsonIXComm.putObject("TYPE", "yyyzm");
						
						int rc = mTdxSessionMgrProtocol.SendHqReq("HQREQ_WEBTQLPROXY", 
								tdxSessionMgrProtocol.CreateHqTqlJsonParam("PUL.new_yzm", theJsonIXComm.toJsonArrayString(), SM_UIYHTZCVIEW_SENDYZM, ""), this);
						if(rc != 1)
						{
							AppManager.getInstance().ToastTs("请求验证码失败,请检查网络状态和主站连接状态");
							
							TimerCancel();
						}
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}

			}
			else
			{
				ToastTs(AppManager.getInstance().convertToTraditional("请输入正确的手机号码"));
			}
		}
		else
		{
			ToastTs(AppManager.getInstance().convertToTraditional("请耐心等待"));
		}
	}
	
	//计时取消
	public void TimerCancel(){
		if(mTimer != null)
			mTimer.cancel();
		
		mbLockYzm = false;
		if(mTdxRegisterDialog != null)
			mTdxRegisterDialog.dismiss();
		
		if(mYzmOutTimeHandler != null)
			mYzmOutTimeHandler.removeMessages(YZM_OUT_TIME);
		
		//先销毁定时器,再取消倒计时,再重置时长
		synchronized(this)
		{
			mCount = MAX_TIME;
		}
		if(mEditLabelYzm != null)
			mEditLabelYzm.setButtonText("获取验证码");
		switchFontColor(0);
		//解锁
		mbLock = false;
	}
	
	//接收到发送短信或者语音验证码服务器返回数据
	public void ResolverSendYzm(String szResult){
		try {
			JSONArray jsArray = new JSONArray(szResult);
			String szHeadInfo = jsArray.optString(0, "");		//0:头信息
			JSONArray jsHeadInfo = new JSONArray(szHeadInfo);
			
			int nErrNo = jsHeadInfo.optInt(0, -1);				//0:错误代码
			String szErrInfo = jsHeadInfo.optString(1, "");		//1:错误信息
			
			if(nErrNo != 0)
			{
				TimerCancel();
				ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
			}
			else
			{
				if(mYzmType == 1)
					ToastTs(AppManager.getInstance().convertToTraditional("语音验证码请求成功,请注意来电"));
				else
					ToastTs(AppManager.getInstance().convertToTraditional("短信已发送，请注意查收"));
			}
			
		} catch (JSONException e) {
			ToastTs(szResult);
			e.printStackTrace();
		}
	}

	/**
	 * Both listener callbacks do nothing, so results delivered through these interfaces leave the
	 * screen unchanged.
	 */
	@Override
	public void onTdxJyLoginResult(int nErrFlag, String szErrInfo, int nLoginType, String szSessionName, JIXCommon theJIXComm)
	{}
	
	@Override
	public void OnTdxTxConn(String szSessionName, int nReconnFlag)
	{}

	//Tql请求返回数据处理
	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm)
	{
		if(szSendMark.equals(SM_UIYHTZCVIEW_SENDYZM))
		{
			if(nErrFlag != 0)
			{
				TimerCancel();
				ToastTs(AppManager.getInstance().convertToTraditional("返回数据错误："+szResult+",请求验证码失败,请检查网络状态和主站连接状态"));
			}
			else
			{
				ResolverSendYzm(szResult);
			}
		}
		else if(szSendMark.equals(SM_UIYHTZCVIEW_REGACCOUNT))
		{
			if(nErrFlag != 0)
			{
				if(mTdxRegisterDialog != null)
					mTdxRegisterDialog.dismiss();
				
				if(mYzmOutTimeHandler != null)
					mYzmOutTimeHandler.removeMessages(YZM_OUT_TIME);
				
				mbLock = false;
				ToastTs(AppManager.getInstance().convertToTraditional("返回数据错误："+szResult));
			}
			else
			{
				ResolverRegister(szResult);
			}
		}
		super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult,szSendMark, theJIXComm);
	}

	//行情请求返回数据处理
	@Override
	public void OnHqRec(int nErrFlag, String szFuncName, String szJsonResult,String szSendMark, Object objRec)
	{
		mbLock = false;
		if(szFuncName == null)
		{
			TimerCancel();
			ToastTs(AppManager.getInstance().convertToTraditional("返回数据错误"));
		}
		else 
		{
			if(szFuncName.equals("HQREQ_WEBTQLPROXY"))
			{
				try 
				{
					JSONObject theJsonReuslt = new JSONObject(szJsonResult);
					String szTqlName = theJsonReuslt.optString("tqlname");
					String szTqlData = theJsonReuslt.optString("tqldata");
					String szJsCallBack = theJsonReuslt.optString("JSCALLBACK");
					String szWebId= theJsonReuslt.optString("WEBID");
					
					if(szJsCallBack.equals(SM_UIYHTZCVIEW_SENDYZM))
					{
						if(nErrFlag != 0)
						{
							TimerCancel();
							ToastTs(AppManager.getInstance().convertToTraditional("返回数据错误："+szTqlData+",请求验证码失败,请检查网络状态和主站连接状态"));
						}
						else
						{
							ResolverSendYzm(szTqlData);
						}
					}
					else if(szJsCallBack.equals(SM_UIYHTZCVIEW_REGACCOUNT))
					{
						// This error path leaves mbLock to the clearing at the top of the method.
						if(nErrFlag != 0)
						{
							if(mTdxRegisterDialog != null)
								mTdxRegisterDialog.dismiss();
							
							if(mYzmOutTimeHandler != null)
								mYzmOutTimeHandler.removeMessages(YZM_OUT_TIME);
							
							ToastTs(AppManager.getInstance().convertToTraditional("返回数据错误:"+szTqlData));
						}
						else
						{
							ResolverRegister(szTqlData);
						}
					}
				} 
				catch (JSONException e){
					e.printStackTrace();
				}
			}
			super.OnHqRec(nErrFlag, szFuncName, szJsonResult, szSendMark, objRec);
		}
	}
	
	/**
	 * Parses the same header format as ResolverSendYzm; header index 3 holds the value passed on
	 * as the login code or token. If the message manager is already logged in with a non-empty
	 * stock account, it only saves the binding and posts a message to mHandler. Otherwise flag 1
	 * installs the session listener and logs in with the SMS code, and other flags register this
	 * view as login listener and call LoginServer.
	 */
	public void ResolverRegister(String szResult){
		try 
		{
			JSONArray jsArray = new JSONArray(szResult);
			String szHeadInfo = jsArray.optString(0, "");		//0:头信息
			JSONArray jsHeadInfo = new JSONArray(szHeadInfo);
			
			int nErrNo = jsHeadInfo.optInt(0, -1);				//0:错误代码
			String szErrInfo = jsHeadInfo.optString(1, "");		//1:错误信息
			mbLock = false;
			if(nErrNo != 0)
			{
				if(mTdxRegisterDialog != null)
					mTdxRegisterDialog.dismiss();
				
				if(mYzmOutTimeHandler != null)
					mYzmOutTimeHandler.removeMessages(YZM_OUT_TIME);
				
				ToastTs(AppManager.getInstance().convertToTraditional("验证码不正确，请重新输入"));
			}
			else
			{
				if(mYhtFlag == 1)
				{
					if(AppManager.getInstance().getMsgZxManager() != null && AppManager.getInstance().getMsgZxManager().isLoggedIn() == true
							&& AppManager.getInstance().getMsgZxManager().getZhInfo() != null && AppManager.getInstance().getMsgZxManager().getZhInfo().stockAccount != null && !AppManager.getInstance().getMsgZxManager().getZhInfo().stockAccount.isEmpty())
					{
						SessionManager.getInstance().saveBindInfo(mszPhoneNo, AppManager.getInstance().getAndroidCore().getDevMac(), 
								AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId);
						Message msg = new Message();
			    		msg.what = 1342177300;
			    		mHandler.sendMessage(msg);
					}
					else
					{
						// The listener is installed before loginWithSmsCode so it is in place when
						// the session event arrives.
						SetLoginReusltListener();
						
						try 
						{
							JSONObject theJson = new JSONObject();
							String yzm = jsHeadInfo.optString(3, "");
							theJson.put("MobileMachineInfo", AppManager.getInstance().genMachineInfo("", mszPhoneNo));
							AppManager.getInstance().getMsgZxManager().loginWithSmsCode(mszPhoneNo, yzm, theJson.toString(),AppManager.getInstance().getAndroidCore().getDevId());
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
							if(mTdxRegisterDialog != null && mTdxRegisterDialog.isShowing())
							{
								mTdxRegisterDialog.dismiss();
							}
						}
					}
				}
				else
				{
					try
					{
					if(AppManager.getInstance().getMsgZxManager() != null && AppManager.getInstance().getMsgZxManager().isLoggedIn() == true
							&& AppManager.getInstance().getMsgZxManager().getZhInfo() != null && AppManager.getInstance().getMsgZxManager().getZhInfo().stockAccount != null && !AppManager.getInstance().getMsgZxManager().getZhInfo().stockAccount.isEmpty())
					{
						SessionManager.getInstance().saveBindInfo(mszPhoneNo, AppManager.getInstance().getAndroidCore().getDevMac(), 
								AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId);
						Message msg = new Message();
			    		msg.what = 1342177300;
			    		mHandler.sendMessage(msg);
					}
					else
					{
						SessionHolder.instance.addLoginListener((RecCallback.LoginListener)this);
						String yzm = jsHeadInfo.optString(3, "");
						JsonObjectWrapper aJosnIXComm = new JsonObjectWrapper();

						String strMachineInfo = AppManager.getInstance().genMachineInfo("", mszPhoneNo);
						// KEY_OID is written by the session listener after a successful login;
						// when absent the empty default is sent.
						SharedPreferences sharedPrefs = mContext.getSharedPreferences("SHARED_YHTINFO", 0);
						String strOid = sharedPrefs.getString("KEY_OID", "");

						JsonObjectWrapper AttachIXComm = new JsonObjectWrapper();
						AttachIXComm.putObject("PTYPE", "3");
						AttachIXComm.putObject("OID", strOid);

						AttachIXComm.putObject("PTOKEN", "-1");
						AttachIXComm.putObject("CHANNEL", "2");
						AttachIXComm.putObject("LoginType", "3");
						
						aJosnIXComm.putObject("Token", yzm);
						aJosnIXComm.putObject("SSOMode", "2");
						aJosnIXComm.putObject("InputZH", mszPhoneNo);
						aJosnIXComm.putObject("InputZHLB", "340");
						aJosnIXComm.putObject("MobileMachineInfo", strMachineInfo);
						aJosnIXComm.putObject("tdx_attach", AttachIXComm.getJsonObject().toString());
						
						// The LoginServer result is only logged; the dialog and the queued timeout
						// are left as they are.
						int rc =  mTdxSessionMgrProtocol.LoginServer(200,  ZC_SSSESSION, aJosnIXComm.toJsonString());
						if(rc == 1)
			            {
			                Log.e("mTdxSessionMgrProtocol", "Conn Suc");
			            }
						else
			            {
						   Log.e("mTdxSessionMgrProtocol", "Conn  Faile:" +rc);
			            }
					}
					}
					catch (Exception e) {
						if(mTdxRegisterDialog != null && mTdxRegisterDialog.isShowing())
						{
							mTdxRegisterDialog.dismiss();
						}
						e.printStackTrace();
					};
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//设置登录返回监听
	public boolean SetLoginReusltListener()
	{
		if (AppManager.getInstance().getMsgZxManager().getActiveService() != null)
		{
			LoginManager.SessionListener loginReusltListener = new LoginManager.SessionListener(){
				@Override
				public void onSessionEvent(int nErrFlag, String szErrInfo, int nLoginType,
						String szSessionName, JIXCommon theJIXComm) {
					mbLock = false;
					TimerCancel();
				
					if(nErrFlag == 0)
					{
						JIXCommon theJIXCommon   = theJIXComm;
						int nErrNo = theJIXCommon.getReturnNo();
						
						if(nErrNo == 0)
						{
							AppManager.getInstance().getMsgZxManager().setLoginState(true, szSessionName);
							LoginManager.ZhInfo info = AppManager.getInstance().getMsgZxManager().createZhInfo(mszPhoneNo, "");
							
							//保存用户信息
							String szTdxId = theJIXCommon.getItemValueFromKey("TDXID");
							String szZh = theJIXCommon.getItemValueFromKey("ZH");
							String szZhmc = theJIXComm.getItemValueFromKey("ZHMC");
							String szToken = theJIXCommon.getItemValueFromKey("Token");
							String szOid	= theJIXCommon.getItemValueFromKey("OID");
							int szHavePwd =theJIXCommon.getItemFlagValueFromKey("HavePWD");
							String szRightEx = theJIXCommon.getItemValueFromKey("RightEx");
							info.tdxId = szTdxId;
							info.token = szToken;
							info.zhName = szZhmc;
							info.sessionName = szSessionName;
							info.havePwd = szHavePwd;
							info.rightEx = szRightEx;
							info.setRemark(theJIXCommon.getItemValueFromKey("Remark"));
							AppManager.getInstance().getMsgZxManager().setZhInfo(info);
							// The image is requested only when no cached jpg exists for the
							// account's tdxId.
							if(!MarketUtil.isPathExists(AppManager.getInstance().getUserImagePath()+"yhtimage/"+ AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId+".jpg"))
							{
								GetSmGrzlTx();
							}
							
							SharedPreferences sharedPrefs = mContext.getSharedPreferences("SHARED_YHTINFO", 0);
							SharedPreferences.Editor editor = sharedPrefs.edit();
							editor.putString("KEY_SMTDXID", szTdxId);			  //TDXID--存入一卡通TDXID
							editor.putString("KEY_SMDLZH", szZh);  //ZH--存入一卡通登录账号
							editor.putString("KEY_OID", szOid);    //OID--存入一卡通OID
							editor.putInt("KEY_SMHAVEPWD", szHavePwd);	  //HavePWD--存入一卡通密码状态
							// The token is written only when non-empty, so an earlier saved token
							// is kept otherwise.
							if(szToken != null && szToken.length() > 0)
								editor.putString("KEY_SMTOKEN",szToken);//TOKEN--存入一卡通TOKEN
							// commit writes the preferences synchronously before the binding is
							// saved.
							editor.commit();
							SessionManager.getInstance().saveBindInfo(mszPhoneNo, AppManager.getInstance().getAndroidCore().getDevMac(), szTdxId);
							ToastTs(AppManager.getInstance().convertToTraditional(mszPhoneNo+"手动验证成功,请前往登录交易"));
							//发通知
							AppManager.getInstance().requestFromModules("TradePhoneCheck", mszPhoneNo, this);
							// GOTOLOGINAFTERZC 0, the default, posts a message to mHandler; any
							// other value opens trade login with mHostType and ReplaceViewFlag 1.
							if(AppManager.getInstance().getFrameIntConfig("GOTOLOGINAFTERZC", 0) == 0)
							{
								Message msg = new Message();
					    		msg.what = 1342177300;
								mHandler.sendMessage(msg);
							}
							else
							{
								V2JyFuncProtocol jyManage = new V2JyFuncProtocol(mContext);
								Bundle data = new Bundle();
								data.putInt("yhxxdlfs", mHostType);
								data.putInt("ReplaceViewFlag", 1);
								jyManage.ProcessJyActionEx("TM_LOGINJY", data, null);
							}
						}
						else
						{
							ToastTs(AppManager.getInstance().convertToTraditional("验证码不正确，请重新输入"));
						}
					}
					else
					{
						ToastTs(AppManager.getInstance().convertToTraditional("验证码不正确，请重新输入"));
					}
				}
			};
			
			AppManager.getInstance().getMsgZxManager().setSessionListener(loginReusltListener);
		}
		return true;
	}

	/**
	 * Queries the user image with empty parameters under the SM_ZCTX mark, registering this view
	 * for the reply; skipped when the message manager has no active service.
	 */
	private void GetSmGrzlTx()
	{
		if (AppManager.getInstance().getMsgZxManager().getActiveService() != null)
		{
			JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
			try 
			{
				AppManager.getInstance().getMsgZxManager().queryTql("PUL:get_user_image", theJsonIXComm.toJsonArrayString(), SM_ZCTX, AppManager.getInstance().getMsgZxManager().registerRequest(this));
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * mHostType defaults to 0 when yhxxdlfs is absent, since Bundle.getInt returns 0 for a missing
	 * key.
	 */
	@Override
	public void setBundleData(Bundle data)
	{	
		super.setBundleData(data);
		if (data != null)
		{
			mHostType 	= data.getInt("yhxxdlfs"); 
		}
	}
}
