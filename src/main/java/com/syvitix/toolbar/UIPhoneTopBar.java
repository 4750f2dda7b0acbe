/*
 * Builds and drives a phone-style top bar inside a RelativeLayout. The constructor scales the base
 * widths through initCtrlSize, creates every child control with its click handling and
 * LayoutParams, and InitView adds those controls to a fresh layout. Controls are shown or hidden
 * only by changing their LayoutParams widths. SetTopBarType first zeroes every slot, then gives
 * widths to the buttons a bar type needs, and can recompute the centred title width. Clicks post
 * messages to mHandler or notify the root view, and onNotify handles a few incoming messages,
 * including a sync popup anchored below the layout built by InitView.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.JyFuncProtocol;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;
import com.syvitix.javaControl.TextCellView;
import com.syvitix.javaControl.BadgeImageButton;

public class UIPhoneTopBar extends UITopBar {
    
	/**ToolbarCtrl***/
	private int TOOLBAR_ICON_WIDTH  = 100;  //ICON按钮宽
	private int TOOLBAR_TEXT_WIDTH  = 125;  //Text按钮宽
	/**
	 * initCtrlSize derives the final value from the constant 55 rather than from this initial
	 * value, and does the same with 40 and 70 for the two widths below.
	 */
	private int TOOLBAR_BTN_WIDTH = 57;	//右边按钮宽
	private int TOOLBAR_MIDBTN_WIDTH = 40;	//中间按钮宽
	private int TOOLBAR_ZDYBTN_WIDTH = 50;	//自定义按钮宽
	/**
	 * Scaling 0 still gives 0, so the clickable image that SetGridheaderType shows for type 2 gets
	 * a width of 0 pixels.
	 */
	private int TOOLBAR_IMG_WIDTH = 0;	//可识别图片宽
	private int TOOLBAR_BTNFONTSIZE_WIDTH = 85;	//新闻资讯字体按钮宽
	private int MARGIN_RIGHT = 0;//右边间隔
	private int MARGIN_LEFT = 0;//左边间隔
	
	/**
	 * These ids are set on the child views and referenced by the RIGHT_OF and LEFT_OF rules below,
	 * so each must be distinct within the layout for the chained positions to resolve.
	 */
	private static final int TOOLBAR_ICON = 1;
	private static final int TOOLBAR_TEXT = 2;
	private static final int TOOLBAR_FINDBTN = 3;
	private static final int TOOLBAR_BACKBTN = 4;
	private static final int TOOLBAR_ZXGBTN = 5;
	private static final int TOOLBAR_MSGBTN = 6;
	private static final int TOOLBAR_JYCXFRESHBTN = 8;
	private static final int TOOLBAR_FONTSIZEBTN = 9;
	private static final int TOOLBAR_IMGCLICK = 10;
	/**
	 * Public because the custom buttons send their own id as arg1 in the click message, and the
	 * handler tells the two buttons apart with these values.
	 */
	public static final int TOOLBAR_ZDYBTN1 = 11;
	public static final int TOOLBAR_ZDYBTN2 = 12;
	
	/**
	 * Also used as a bar type in SetTopBarType, where it shows the back and message buttons.
	 */
	public static final int TOOLBAR_CANCEL = 13;
	
	protected TextButton mLogo = null;
	protected TextCellView mTextView = null; //标题
	protected BadgeImageButton mImageFind = null;
	protected BadgeImageButton mBackBtn = null;
	protected ActionTextView mZdyBtn1 = null;
	protected ActionTextView mZdyBtn2 = null;
	protected BadgeImageButton mMsgBtn = null;
	protected BadgeImageButton mJycxFreshBtn = null;
	protected BadgeImageButton mFontSizeBtn = null;
	protected ImageView mClickableImg = null;
	
	/**
	 * Kept as fields so that SetTopBarType and SetGridheaderType can change widths and margins in
	 * place after construction.
	 */
	protected RelativeLayout.LayoutParams LP_ICON = null;
	protected RelativeLayout.LayoutParams LP_TEXT = null;
	protected RelativeLayout.LayoutParams LP_FINDBTN = null;
	protected RelativeLayout.LayoutParams LP_BACKBTN = null;
	protected RelativeLayout.LayoutParams LP_ZDYBTN1 = null;
	protected RelativeLayout.LayoutParams LP_ZDYBTN2 = null;
	protected RelativeLayout.LayoutParams LP_MSGBTN = null;
	protected RelativeLayout.LayoutParams LP_JYCXFRESHBTN = null;
	protected RelativeLayout.LayoutParams LP_FONTSIZEBTN = null;
	protected RelativeLayout.LayoutParams LP_CLICKABELIMG = null;
	
	protected boolean bAddZxg = true;
	/**
	 * When false, SetToolBarText leaves the title untouched.
	 */
	protected  boolean bNeedSetText = true;  //是否需要设置入口子菜单标题
	
	public static final String KEY_TOPBARTXT = "topbartxt";//标题栏文字
	protected JyFuncProtocol mJyManage = null;
	
	/**
	 * Created lazily by onNotify on the first positive sync request, then reused for later show
	 * and dismiss calls.
	 */
	private PopupWindow mZxgSynPW = null;
	private UIPhoneZxgSynToolBar mZxgSynBar = null;//资讯获取同步权限控制
	
	public UIPhoneTopBar(Context context, Handler aHandler) {
		super(context, aHandler);
		mClassName = "com.syvitix.toolbar.UIPhoneTopBar"; 
		UIViewBase.SetUITopBar(this);
		// This must run before the LayoutParams below are built, because they read the scaled
		// width fields.
		initCtrlSize();
		
		mLogo = new TextButton(context);
		mLogo.setId(TOOLBAR_ICON);
		mLogo.setText(AppManager.getInstance().convertToTraditional("示例行情"));
		mLogo.setBold(false);
		mLogo.setButtonTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));
		mLogo.setTextSize((int)(AppManager.getInstance().getNormalFontSize()));
		mLogo.setImages("bkg_topbar", "bkg_topbar");
		
		mBackBtn = new BadgeImageButton(context);
		mBackBtn.setId(TOOLBAR_BACKBTN);
		mBackBtn.getBackground().setAlpha(0);
		mBackBtn.setStateImage("btn_topbar_back", "btn_topbar_back_p");
		// mHandler is read when the click happens, so a handler assigned later in InitView is the
		// one that receives the message.
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1342177300;
				mHandler.sendMessage(msg);
			}
		});
		
		mZdyBtn1 = new ActionTextView(context,1);
		mZdyBtn1.setId(TOOLBAR_ZDYBTN1);
		mZdyBtn1.setText(AppManager.getInstance().convertToTraditional("编辑"));
		mZdyBtn1.setTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));
		mZdyBtn1.setTextSize(AppManager.getInstance().getNormalFontSize());
		mZdyBtn1.setBackgroundDisabled(true);
		// Both custom buttons post the same what value and differ only in arg1, which carries the
		// view id: 11 for this button and 12 for the other.
		mZdyBtn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1342181502;
				msg.arg1 = v.getId();
				mHandler.sendMessage(msg);
			}
		});
		
		mZdyBtn2 = new ActionTextView(context,1);
		mZdyBtn2.setId(TOOLBAR_ZDYBTN2);
		mZdyBtn2.setText(AppManager.getInstance().convertToTraditional("同步"));
		mZdyBtn2.setTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));
		mZdyBtn2.setTextSize(AppManager.getInstance().getNormalFontSize());
		mZdyBtn2.setBackgroundDisabled(true);
		mZdyBtn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1342181502;
				msg.arg1 = v.getId();
				mHandler.sendMessage(msg);
			}
		});
		

		mTextView = new TextCellView(context, this);
		mTextView.setId(TOOLBAR_TEXT);
		// Starts at 1.2 times the normal font size. SetToolBarText later replaces it with 1.0 or
		// 0.9 times.
		mTextView.setTextSize((int)(AppManager.getInstance().getNormalFontSize()*1.2));
		mTextView.setTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setText("");
		
		mClickableImg  = new ImageView(context);
		mClickableImg.setBackgroundDrawable(AppManager.getInstance().getDrawable("img_topbar_scxz"));
		mClickableImg.setId(TOOLBAR_IMGCLICK);
		
		mImageFind = new BadgeImageButton(context);
		mImageFind.setId(TOOLBAR_FINDBTN);
		mImageFind.getBackground().setAlpha(0);
		mImageFind.setStateImage("btn_topbar_find", "btn_topbar_find_p");
		mImageFind.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The request goes through the module dispatcher with an empty argument instead of
				// through mHandler.
				AppManager.getInstance().requestFromModules("openpyxgdialog", "", null);
			}

		});
		
		mMsgBtn = new BadgeImageButton(context);
		mMsgBtn.setId(TOOLBAR_MSGBTN);
		mMsgBtn.getBackground().setAlpha(0);
		mMsgBtn.setStateImage("btn_topbar_msg", "btn_topbar_msg_p");
		mMsgBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Message msg = new Message();
				msg.what = 1342177281;
				msg.arg1 = 548405248;
				msg.arg2 = 2;
				
				mHandler.sendMessage(msg);
				
			}
		});
		
		mJycxFreshBtn = new BadgeImageButton(context);
		mJycxFreshBtn.setId(TOOLBAR_JYCXFRESHBTN);
		mJycxFreshBtn.getBackground().setAlpha(0);
		mJycxFreshBtn.setStateImage("btn_topbar_fresh", "btn_topbar_fresh_p");
		mJycxFreshBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tdxParam param = new tdxParam();
				// An empty param is enough here; the root view is notified directly instead of
				// posting through mHandler.
				AppManager.getInstance().getRootView().OnViewNotify(RootView.MSG_REFRESHJYCX,param);
			}
		});
		
		mFontSizeBtn = new BadgeImageButton(context);
		mFontSizeBtn.setId(TOOLBAR_FONTSIZEBTN);
		mFontSizeBtn.getBackground().setAlpha(0);
		// System state 9 picks the starting icon. A value of 1 shows the small icon, and any other
		// value shows the big one.
		int nZxFontType = AppManager.getInstance().getRootView().GetXtState(0x9);
		if(nZxFontType == 1)
		{
			mFontSizeBtn.setStateImage("btn_zxfont_small", "btn_zxfont_small");
		}
		else
		{
			mFontSizeBtn.setStateImage("btn_zxfont_big", "btn_zxfont_big");
		}
		mFontSizeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The state is read again on every click and flipped. A value of 1 becomes 2 and
				// shows the big icon, and any other value becomes 1 and shows the small icon. For
				// example, state 1 gives nZxFontType 2, sends "2" to the root view and posts arg1
				// 2.
				int nZxFontType = AppManager.getInstance().getRootView().GetXtState(0x9);
				if(nZxFontType == 1)
				{
					nZxFontType = 2;
					mFontSizeBtn.setStateImage("btn_zxfont_big", "btn_zxfont_big");
				}
				else
				{
					nZxFontType = 1;
					mFontSizeBtn.setStateImage("btn_zxfont_small", "btn_zxfont_small");
				}
				tdxParam param = new tdxParam();
				param.setTdxParam(0, 0, ""+nZxFontType);
				AppManager.getInstance().getRootView().OnViewNotify(268464160,param);
				
				Message msg = new Message();
				msg.what = 1342177395;
				msg.arg1 = nZxFontType;
				mHandler.sendMessage(msg);
			}
		});
			
		// Controls chain outward from both sides. On the left, back sits right of the logo, custom
		// button 1 right of back, and custom button 2 right of button 1. On the right, font size
		// is pinned to the parent's right edge, refresh sits left of it, find left of refresh, and
		// message left of find. A width of 0 collapses a slot so its neighbours slide into its
		// place.
		LP_ICON = new RelativeLayout.LayoutParams(TOOLBAR_BTN_WIDTH, RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_ICON.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
      
		LP_BACKBTN = new RelativeLayout.LayoutParams(TOOLBAR_BTN_WIDTH, TOOLBAR_BTN_WIDTH);
		LP_BACKBTN.addRule(RelativeLayout.RIGHT_OF, mLogo.getId());
		LP_BACKBTN.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		LP_BACKBTN.setMargins(MARGIN_LEFT, 0, 0, 0);
		// Starts hidden; only SetTopBarType gives it a width.
		LP_BACKBTN.width = 0;
		
		LP_ZDYBTN1 = new RelativeLayout.LayoutParams(TOOLBAR_ZDYBTN_WIDTH, RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_ZDYBTN1.addRule(RelativeLayout.RIGHT_OF, mBackBtn.getId());
		LP_ZDYBTN1.width = 0;
		LP_ZDYBTN1.setMargins(MARGIN_LEFT, 0, 0, 0);
		
		LP_ZDYBTN2 = new RelativeLayout.LayoutParams(TOOLBAR_ZDYBTN_WIDTH, RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_ZDYBTN2.addRule(RelativeLayout.RIGHT_OF, mZdyBtn1.getId());
		LP_ZDYBTN2.width = 0;
		LP_ZDYBTN2.setMargins(MARGIN_LEFT, 0, 0, 0);
      
		LP_TEXT = new RelativeLayout.LayoutParams(TOOLBAR_TEXT_WIDTH, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Centred with the scaled base width; for title type 1, SetTopBarType recomputes the width
		// from the buttons that are visible.
		LP_TEXT.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		
		  //回调过程会修正大小并偏移
      LP_CLICKABELIMG = new RelativeLayout.LayoutParams(TOOLBAR_IMG_WIDTH, RelativeLayout.LayoutParams.MATCH_PARENT);
      // Sits right of the title. When SetGridheaderType applies a negative left margin equal to
      // its width, it overlaps the title's right edge instead of extending past it.
      LP_CLICKABELIMG.addRule(RelativeLayout.RIGHT_OF, mTextView.getId());
      LP_CLICKABELIMG.width = 0;
      
      
      //初始化右边按钮
		LP_MSGBTN = new RelativeLayout.LayoutParams(TOOLBAR_BTN_WIDTH, RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_MSGBTN.addRule(RelativeLayout.LEFT_OF, mImageFind.getId());
		LP_MSGBTN.width = 0;
		// The left margin is 0 times the scale, which is always 0, and the right margin is the
		// scaled gap. SetTopBarType clears it again and restores it only when the slot is visible.
		LP_MSGBTN.setMargins((int) (0*AppManager.getInstance().getScaleX()), 0, MARGIN_RIGHT, 0);
      
		LP_FINDBTN = new RelativeLayout.LayoutParams(TOOLBAR_BTN_WIDTH, TOOLBAR_BTN_WIDTH);
		LP_FINDBTN.addRule(RelativeLayout.LEFT_OF, mJycxFreshBtn.getId());
		LP_FINDBTN.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		LP_FINDBTN.setMargins((int) (0*AppManager.getInstance().getScaleX()), 0, MARGIN_RIGHT, 0);
		
		// This one is the height of a standard button and is vertically centred, like find and
		// back.
		LP_JYCXFRESHBTN = new RelativeLayout.LayoutParams(TOOLBAR_MIDBTN_WIDTH, TOOLBAR_BTN_WIDTH);
		LP_JYCXFRESHBTN.addRule(RelativeLayout.LEFT_OF, mFontSizeBtn.getId());
		LP_JYCXFRESHBTN.width = 0;
		LP_JYCXFRESHBTN.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		LP_JYCXFRESHBTN.setMargins((int) (0*AppManager.getInstance().getScaleX()), 0, MARGIN_RIGHT, 0);
		
		LP_FONTSIZEBTN = new RelativeLayout.LayoutParams(TOOLBAR_BTNFONTSIZE_WIDTH, RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_FONTSIZEBTN.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		LP_FONTSIZEBTN.width = 0;
		LP_FONTSIZEBTN.setMargins((int) (0*AppManager.getInstance().getScaleX()), 0, MARGIN_RIGHT, 0);
      
		
		
		// Only attaches the params; the views enter a parent in InitView.
		mLogo.setLayoutParams(LP_ICON);
      
		mBackBtn.setLayoutParams(LP_BACKBTN);
		
		mZdyBtn1.setLayoutParams(LP_ZDYBTN1);
		mZdyBtn2.setLayoutParams(LP_ZDYBTN2);

		mTextView.setLayoutParams(LP_TEXT);
		
		mMsgBtn.setLayoutParams(LP_MSGBTN);
		mImageFind.setLayoutParams(LP_FINDBTN);
		mJycxFreshBtn.setLayoutParams(LP_JYCXFRESHBTN);
		mFontSizeBtn.setLayoutParams(LP_FONTSIZEBTN);
		mClickableImg.setLayoutParams(LP_CLICKABELIMG);	


	}
	/**
	 * Each width is truncated to an int after scaling. With a scale of 1.5, the title becomes 187
	 * (from 187.5), standard buttons 82 (from 82.5), custom buttons 105, the right gap 18 and the
	 * left gap 15. The icon, title, image and font-size widths scale from their current values, so
	 * a second call would multiply them again.
	 */
	protected void initCtrlSize(){
		
		TOOLBAR_ICON_WIDTH  = (int) (TOOLBAR_ICON_WIDTH * AppManager.getInstance().getScaleX());
		TOOLBAR_TEXT_WIDTH  = (int) (TOOLBAR_TEXT_WIDTH * AppManager.getInstance().getScaleX());
		TOOLBAR_IMG_WIDTH = (int) (TOOLBAR_IMG_WIDTH * AppManager.getInstance().getScaleX());
		TOOLBAR_BTN_WIDTH = (int) (55 * AppManager.getInstance().getScaleX());
		TOOLBAR_MIDBTN_WIDTH = (int) (40 * AppManager.getInstance().getScaleX());
		TOOLBAR_ZDYBTN_WIDTH = (int) (70 * AppManager.getInstance().getScaleX());
		TOOLBAR_BTNFONTSIZE_WIDTH = (int)(TOOLBAR_BTNFONTSIZE_WIDTH * AppManager.getInstance().getScaleX());
		MARGIN_RIGHT = (int) (12 * AppManager.getInstance().getScaleX());//12是默认右边间隔
		MARGIN_LEFT = (int) (10 * AppManager.getInstance().getScaleX());//左边间隔
	}

	@Override
	public View InitView(Handler ahandler, Context context) 
	{
		super.InitView(ahandler, context);
		
		// The handler passed here replaces the one given to the constructor for all later click
		// messages.
		mHandler = ahandler;

		// Each call builds a new layout. The children are not removed from any earlier parent, so
		// a second call on one instance would hit ViewGroup.addView's IllegalStateException for
		// children that already have a parent.
		mlayout = new RelativeLayout(context);
		
		mlayout.setBackgroundColor(ThemeManager.getInstance().getTopBarColor("BackColor"));
		
		SetShowView(mlayout);
		
		mlayout.addView(mLogo);
		mlayout.addView(mBackBtn);
		mlayout.addView(mZdyBtn1);
		mlayout.addView(mZdyBtn2);
		mlayout.addView(mTextView.GetShowView());
		mlayout.addView(mMsgBtn);
		mlayout.addView(mImageFind);
		mlayout.addView(mJycxFreshBtn);
		mlayout.addView(mFontSizeBtn);
		mlayout.addView(mClickableImg);
		
		return mlayout;
	}

	@Override
	public void ResetView() 
	{
		super.ResetView();

		// Guarded because ResetView can run before InitView has created the layout. It reapplies
		// the theme's background colour.
		if(mlayout != null)
		  mlayout.setBackgroundColor(ThemeManager.getInstance().getTopBarColor("BackColor"));

	}


	@Override
	public void SetToolBarText(String str) {
		// Null text is ignored, and the title keeps its previous text.
		if (mTextView == null || str == null)	return;
		if(bNeedSetText)
		{
			// The text is measured at the normal font size against the base title width, not the
			// width SetTopBarType may have computed. For example, with a normal size of 16 and a
			// 187-pixel base width, text measuring 200 pixels is set at 14.4, and shorter text at
			// 16.
			Paint aPaint = getTextPaint(AppManager.getInstance().getNormalFontSize()*1.0f);
			float tWidth = aPaint.measureText(str);
			if(tWidth > TOOLBAR_TEXT_WIDTH)
			   mTextView.setTextSize(AppManager.getInstance().getNormalFontSize()*0.9f);
			else
			   mTextView.setTextSize((int)(AppManager.getInstance().getNormalFontSize()*1.0));
			mTextView.setText(str);
		}
	}  
	@Override
	public void SetGridheaderType(int nType,int nNativePtr)
	{
		// Type 2 shows the image over the title's right end and resets the title to its base
		// width. Other types collapse the image to 0.
		if (2 == nType)
		{
			LP_CLICKABELIMG.width = TOOLBAR_IMG_WIDTH;
			LP_CLICKABELIMG.leftMargin = -TOOLBAR_IMG_WIDTH;
			LP_TEXT.width = TOOLBAR_TEXT_WIDTH;
		}
		else
		{
			LP_CLICKABELIMG.width = 0;
			LP_CLICKABELIMG.rightMargin = 0;
		}
		
		// mTextView keeps this type, and SetTopBarType reads it back through getType, so calling
		// this first decides whether a later SetTopBarType recomputes the title width.
		mTextView.setTypeAndNativePtr(nType, nNativePtr);

	}

	@Override
	public void SetTopBarType(int ntype) {
		
		// Every slot is cleared first, so the switch only has to switch controls on. The logo
		// width is zeroed here and no case restores it. Types not listed, including 1, leave every
		// button hidden.
		LP_ICON.width = 0;
		LP_BACKBTN.width = 0;
		LP_BACKBTN.leftMargin = 0;
		LP_ZDYBTN1.width = 0;
		LP_ZDYBTN1.leftMargin = 0;
		LP_ZDYBTN2.width = 0;
		LP_ZDYBTN2.leftMargin = 0;
		LP_FINDBTN.width = 0;
		LP_FINDBTN.rightMargin = 0;
		LP_MSGBTN.width = 0;
		LP_MSGBTN.rightMargin = 0;
		LP_JYCXFRESHBTN.width = 0;
		LP_JYCXFRESHBTN.rightMargin = 0;
		LP_FONTSIZEBTN.width = 0;
		LP_FONTSIZEBTN.rightMargin = 0;
		
		switch (ntype)
		{
		case 2:
			// Type 2 resets the custom button labels, because type 16 may have changed the second
			// one.
			mZdyBtn1.setText(AppManager.getInstance().convertToTraditional("编辑"));
			mZdyBtn2.setText(AppManager.getInstance().convertToTraditional("同步"));
			LP_ZDYBTN1.width = TOOLBAR_ZDYBTN_WIDTH;
			LP_JYCXFRESHBTN.width = TOOLBAR_BTN_WIDTH;			
			LP_FINDBTN.width = TOOLBAR_BTN_WIDTH;	
			break;
		case 3:
			LP_BACKBTN.width = TOOLBAR_BTN_WIDTH;
			LP_JYCXFRESHBTN.width = TOOLBAR_BTN_WIDTH;
			LP_FINDBTN.width = TOOLBAR_BTN_WIDTH;
			break;
		case 4:
			LP_BACKBTN.width = TOOLBAR_BTN_WIDTH;
			LP_JYCXFRESHBTN.width = TOOLBAR_BTN_WIDTH;
			LP_FINDBTN.width = TOOLBAR_BTN_WIDTH;
			break;
		case 5:
			LP_BACKBTN.width = TOOLBAR_BTN_WIDTH;
			LP_FONTSIZEBTN.width = TOOLBAR_BTNFONTSIZE_WIDTH;
			break;
		case 6:
		case 7:
		case 10:
			LP_MSGBTN.width = TOOLBAR_BTN_WIDTH;
			break;
		case 8:
		case 9:
			LP_BACKBTN.width = TOOLBAR_BTN_WIDTH;
			LP_MSGBTN.width = TOOLBAR_BTN_WIDTH;
			break;
		case 11:
			LP_BACKBTN.width = TOOLBAR_BTN_WIDTH;
			LP_JYCXFRESHBTN.width = TOOLBAR_BTN_WIDTH;
			LP_FINDBTN.width = TOOLBAR_BTN_WIDTH;
			break;
		case 12://资讯标题
			LP_BACKBTN.width = TOOLBAR_BTN_WIDTH;
			LP_FONTSIZEBTN.width = TOOLBAR_BTNFONTSIZE_WIDTH;
			break;
		case TOOLBAR_CANCEL:
			LP_BACKBTN.width = TOOLBAR_BTN_WIDTH;
			LP_MSGBTN.width = TOOLBAR_BTN_WIDTH;
			break;
		case 14:
			LP_BACKBTN.width = TOOLBAR_BTN_WIDTH;
			LP_JYCXFRESHBTN.width = TOOLBAR_BTN_WIDTH;
			LP_FINDBTN.width = TOOLBAR_BTN_WIDTH;
			break;
		case 15:
			LP_BACKBTN.width = TOOLBAR_BTN_WIDTH;
			LP_JYCXFRESHBTN.width = TOOLBAR_BTN_WIDTH;
			break;
		case 16:
			// Type 16 shows only the second custom button, relabelled as the done action.
			mZdyBtn2.setText(AppManager.getInstance().convertToTraditional("完成"));
			LP_ZDYBTN2.width = TOOLBAR_ZDYBTN_WIDTH;
			break;
		case 22:
			LP_BACKBTN.width = TOOLBAR_BTN_WIDTH;
			break;
		case 24:
		case 32:
			LP_BACKBTN.width = 0;
			break;
		case 33:
			LP_BACKBTN.width = TOOLBAR_BTN_WIDTH;
			break;
		case 34:
			LP_JYCXFRESHBTN.width = TOOLBAR_BTN_WIDTH;
			LP_FINDBTN.width = TOOLBAR_BTN_WIDTH;
			break;
		case 38:
			LP_BACKBTN.width = TOOLBAR_BTN_WIDTH;
			break;
		default:
			break;
		}
		
		// This runs after the switch, so the refresh button stays hidden for every type. Widths
		// that the cases gave it are overwritten here, and its margin check below never applies.
		LP_JYCXFRESHBTN.width = 0;
		// Margins are applied only to visible slots, so a hidden slot takes up no space from its
		// gap either.
		if(LP_BACKBTN.width!=0){
			LP_BACKBTN.leftMargin = MARGIN_LEFT;
		}

		if(LP_ZDYBTN1.width!=0){
			LP_ZDYBTN1.leftMargin = MARGIN_LEFT;
		}
		if(LP_ZDYBTN2.width!=0){
			LP_ZDYBTN2.leftMargin = MARGIN_LEFT;
		}
		if(LP_FINDBTN.width!=0){
			LP_FINDBTN.rightMargin = MARGIN_RIGHT;
		}
		if(LP_MSGBTN.width!=0){
			LP_MSGBTN.rightMargin = MARGIN_RIGHT;
		}
		if(LP_JYCXFRESHBTN.width!=0){
			LP_JYCXFRESHBTN.rightMargin = MARGIN_RIGHT;
		}
		if(LP_FONTSIZEBTN.width!=0){
			LP_FONTSIZEBTN.rightMargin = MARGIN_RIGHT;
		}
		

		//重置文字button位置
		if((mTextView.getType() == 1))
		{
			// aLW sums the right-anchored buttons and aRW the left-anchored ones. The title gets
			// the full width minus twice the larger sum so that it stays centred between them. For
			// example, type 3 at scale 1.5 with a width of 1080 gives back 82 and find 82, so aW
			// is 82 and the title is 916. Margins are not included in the sums.
			int aLW = LP_MSGBTN.width + LP_FINDBTN.width+LP_JYCXFRESHBTN.width+LP_FONTSIZEBTN.width;
			int aRW = LP_ICON.width + LP_BACKBTN.width+LP_ZDYBTN1.width+LP_ZDYBTN2.width;
			
			int aW = aLW;
			if(aW < aRW)
				aW = aRW;
			
			LP_TEXT.width = AppManager.getInstance().GetWidth() - 2*aW;
		}
	}



	@Override
	public void SetToolbarType(int nViewType, int nLayoutStype) {
		
	}
	
	

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		// No case assigns nResult, so it is still 0 at the end. An early return for malformed
		// parameters skips the superclass and returns 0.
		int nResult = 0;
		switch (nMsgID) {
		case 1342177289:
			// parameters are only validated here; malformed ones are not passed on
			if(param.getParamNum()==2&&param.getParamTypeByNo(0)==0&&param.getParamTypeByNo(1)==3){
				// parseInt throws NumberFormatException on non-numeric text, and the exception
				// propagates out of onNotify. The parsed values are not kept.
				Integer.parseInt(param.getParamByNo(0));
				String aStr = param.getParamByNo(1);
				if(aStr == null)return nResult;
			}
			else return nResult;
			break;
		case 1342177362:
		 	if ((param.getParamNum() == 2) && (param.getParamTypeByNo(0) == 0)&&(param.getParamTypeByNo(1) == 0))
			 {
				Integer.parseInt(param.getParamByNo(0));
				Integer.parseInt(param.getParamByNo(1));
			 }
		 	else return nResult;
			break;
		case 1342177373: //资讯获取同步权限
			// Only the first parameter's type is checked. A positive value shows the sync popup,
			// and zero or a negative value dismisses it if it is open.
			if ((param.getParamNum() == 2) && (param.getParamTypeByNo(0) == 0))
			{
				int nZxPreSyn = Integer.parseInt(param.getParamByNo(0));
				if(nZxPreSyn > 0)
				{
					if(mZxgSynBar == null)
					{
						// The bar and its popup are built together on the first positive request.
						// The popup is as wide as the layout and as tall as the top bar, and the
						// final true makes it focusable.
						mZxgSynBar = new UIPhoneZxgSynToolBar(mContext);
						mZxgSynBar.mViewType = 1074003968;
						View tmpView = mZxgSynBar.InitView(mHandler, mContext);
						if(mZxgSynPW == null)
						{
							mZxgSynPW = new PopupWindow(tmpView,AppManager.getInstance().getLayoutWidth(),AppManager.getInstance().getTopBarHeight(),true);
							mZxgSynPW.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_secmenu"));
							mZxgSynPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
								
								@Override
								public void onDismiss() {
								
								}
							});
							
						}
						mZxgSynPW.setContentView(tmpView);
					}
					if(!mZxgSynPW.isShowing())
					{
						// It is anchored below mlayout, so InitView must already have run. The
						// isShowing check stops repeated requests from showing it twice.
						mZxgSynPW.showAsDropDown(mlayout);
						mZxgSynPW.update();
					}
				}
				else
				{
					if(mZxgSynPW != null && mZxgSynPW.isShowing())
					{
						mZxgSynPW.dismiss();
						
					}
				}
			}
			else return nResult;
		break;
		default:
			break;
		}
		// Every message that reaches here is also passed to the superclass, including the ones
		// handled above.
		if(nResult==0)nResult=super.onNotify(nMsgID, param, nCtrlPtr);
		return nResult;
	}
}
