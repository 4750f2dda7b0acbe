/*
 * Builds and runs an order-entry screen for buying or selling one code, and trades requests and
 * replies with a controller. InitView reads the side and the quick flag, so setBundleData or a
 * forced view type must set them first; then it builds either a full layout or a compact quick
 * layout and sends a quote request if a code is already known. Replies come back through
 * SetViewInfo as a chain: sccx_102 fills the name and requests zqxx_1124, which fills funds,
 * price, step and quantity unit and, for sells, requests gfcx_1114. Submitting goes ClickEnter,
 * confirmation dialog 8194, onNotify, an optional margin dialog, then OnGgWtjy, which locks the
 * screen until a FLAG_RECEWT reply arrives. Shared fields such as mZdkmsl, mKqzj and mXsdw carry
 * values from these replies to the quantity shortcuts handled in onNotify.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.PriceChangePanel;
import com.syvitix.javaControl.FormRowView;
import com.syvitix.javaControl.SpinEditBox;
import com.syvitix.javaControl.TextButton;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.jyViewV2.CfgDefine.ContractInfo;
import com.syvitix.jyViewV2.CfgDefine.OrderTypeConfig.OrderTypeItem;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.NumberParser;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Leans on the base class for mViewType, mHandler, mBtnOkBig, mTdxJywtDialog, mJywtHandler,
 * mCommGddm, tdxMessageBox and the JD_MARGIN values, none of which are declared here, so changes
 * to those members affect both layouts.
 */
public class V2JyTgWtView extends  V2JyWtBaseViewGg {
	
	/**
	 * Id of the second dialog, the one that warns about margin use; when onNotify sees a confirm
	 * on it, the order is sent straight away.
	 */
	private static final int ENTER_BTN_OK_ED = 273; //确认继续交易对话框
	
	/**
	 * Typed copy of the base controller, set in InitView only when the controller has this type.
	 * Some callers check it for null, but SetViewInfo and OnGgWtjy call it directly, so they
	 * assume InitView found a controller of this type.
	 */
	private V2JyTgWtViewCtroller mJyTgWtView2Ctroller;
	
	private final String TOAST_GPDM = "请输入代码";
	/**
	 * Price box id; onNotify compares the id in edit notifications with it, and only price edits
	 * recompute the buyable count or change the step label.
	 */
	private final int ID_EDITWTJG = 10; //委托价格
	private final int V2JYVIEW_EDITWTSL  = 11; // 委托数量
	private final int ID_EDITWTDM = 14; 	//代码控件
	
	/* 0：买入  1：卖出 */
	private int mbIsBuy = 0;
	/**
	 * Side code sent with quote, order and buyable requests. ResetJyData sets it to 0 for buy or 1
	 * for sell, and to 67 or 68 when the code text has five characters.
	 */
	private int mTdxMmbz = 0; /* 该代码当前买卖标志	*/
	/**
	 * Current price mode. When its typeNo is 1, the order goes out at price 1.00, price validation
	 * is skipped and the confirmation text leaves out the price line.
	 */
	private OrderTypeItem mWtTdxBjfs = null;
	private String mstrZqdm = "";
	private String mstrZqmc = "";
	/**
	 * Set when an order is sent and cleared only by a FLAG_RECEWT reply. While it is set, each
	 * submit path either shows the "retry later" toast or sends nothing.
	 */
	private boolean mbLockJy = false; //是否锁定界面
	
	private int mMrsl  = 100;	   //默认买入数量
	/**
	 * Market code passed to the quote request from InitView: -3 when the skin flag is on,
	 * otherwise -2.
	 */
	private int mSetCode = -2;
	
	/**
	 * Quantity unit text taken from item 187 of the zqxx_1124 reply, "100" when that item is
	 * empty; mXsdw holds its integer value.
	 */
	private String mstrMsgs = "";  /* 该代码当前允许的最小单位 */
	/**
	 * Maximum quantity as text. For buys it is the count computed when the price changes; for
	 * sells it is the amount found in gfcx_1114. The all, half, third and quarter shortcuts read
	 * it.
	 */
	private String mZdkmsl = "";   /* 最大可卖数量 */
	/**
	 * Last price from item 145. A missing, non-numeric or below-0.0001 value is stored as
	 * "0.0000". ResetJyData puts it back in the price box for every mode except typeNo 1.
	 */
	private String strNowP = "";    /* 当前价 */

	private View mLayout = null;
	
	private tdxZdyTextView mTextGpmc = null;
	private tdxZdyTextView mEditGpdm = null; // 代码
	private SpinEditBox      mEditWtJg = null; // 委托价格
	private SpinEditBox     mEditAWtSl = null; // 委托数量
	private tdxZdyTextView mCommBjfs = null; // 价格方式
	
	private tdxZdyTextView mTxtKy = null;  // 可用
	private tdxZdyTextView mTxtKm = null;  // 可买
	private tdxZdyTextView mLabelKm = null;  // 可买
	private tdxZdyTextView mLabelKy = null;  // 可用
	
	private String mQzQrFlag = "";
	
	/*
	 * 只有非快捷委托才使用
	 * */
	private PriceChangePanel mJyWtGgInfo2 = null;
	
	/* 快捷委托 */
	private boolean mQuickJwFlag = false;
	/**
	 * Quantity step taken from mstrMsgs. The shortcut cases divide and multiply by it so that
	 * every quantity they fill in is a multiple of it.
	 */
	private int mXsdw = 100;
	
	/**
	 * Optional callback, set through SettdxGgQuickExitListener and called when the quick layout's
	 * dismiss strip is tapped.
	 */
	private V2JyGgWtView2.QuickExitListener mtdxGgQuickExitListener = null;
	
	/**
	 * Filled with the same value as mKqzj in the zqxx_1124 reply. The margin check reads it, and
	 * ReqJskms110 is sent it.
	 */
	private String  mKyzj	= "";		/*可用资金	*/
	/**
	 * Funds value that the buyable count divides by the price; the margin check also compares
	 * against it. An empty value counts as 0 in that check.
	 */
	private String  mKqzj	= "";		/*可取资金	*/
	private JyUserInfo theV2JyUserInfo = null;
	/**
	 * Trade config ZZED_HKJYMR. Only the value 0 lets users whose errorCode is 1 see the margin
	 * warnings in ClickEnter and onNotify.
	 */
	private int isNotUseZZED_HKJYMR = 0;         // 是否不使用指定额度做交易默认
	/**
	 * Text put in the price box when typeNo is 1, replacing the last price that other modes show.
	 */
	private String  SJWT    = "";		/* 现价委托时的委托价格    */
	/**
	 * Config text GGWTXD_PROMPT. The full layout adds it under the submit result; quick feedback
	 * dialogs do not.
	 */
	private String  mWtxdPrompt = "";   /*委托下单提示语*/
	private int mAoBjfsFlag = 0;
	private ContractInfo mScInfo2;
	
	private static final int QUERY_HQ_GPDMINFO = 1; //查询行情代码信息
	/**
	 * Picks the controller by name, then stores the current user and the default price mode. The
	 * stored user is what the margin checks read.
	 */
	public V2JyTgWtView(Context c) {
		super(c);	
		
		SetJyViewV3Ctroller("V2JyTgWtViewCtroller");
		mScInfo2 = new ContractInfo();
		theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if (mWtTdxBjfs == null){
			mWtTdxBjfs = ServiceLocator.sessionManager.getConfig().getDefaultEntrustType();
		}
		mbV2JyTgWtView2Flag = true;
	}
	
	/**
	 * Builds one of two layouts on the base RelativeLayout. It then sets hints by side, applies
	 * the price mode, and sends a quote request if a code is known. Config values are read first
	 * because the margin checks and the submit result text depend on them.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View InitView(Handler h,Context c){
		JD_MARGIN_L = 0;
		JD_MARGIN_R = 0;
		// Config lookups are keyed by the id from GetCurJyQsID, so each of these values can differ
		// by that id.
		isNotUseZZED_HKJYMR = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "ZZED_HKJYMR", 0);
		 
		mWtxdPrompt = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(), "GGWTXD_PROMPT", "");
		
		mAoBjfsFlag = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "AOBJFS", 0);
		
		// Moves the market code from -2 to -3. InitView uses it in its quote request, and
		// SetViewInfo sends "-3" in the callback under the same flag.
		if (AppManager.getInstance().isSkinFlag())
			mSetCode = -3;
		
		// Two view types force the side: the first gives buy (0), the second sell (1). Both set
		// the function flag TM_TGMR. Any other type keeps the side and flag already set.
		if (mViewType == 1378877440) {
			mbIsBuy = 0;
			mQzQrFlag = "TM_TGMR";
		} else if (mViewType == 1378942976) {
			mbIsBuy = 1;
			mQzQrFlag = "TM_TGMR";
		} 
		
		int nLabelTxtColor = Color.rgb(80, 80, 80);
		int nBackColor = ThemeManager.getInstance().getDefaultColor("BackColor");
		// Assumes the base InitView returns a RelativeLayout; every later addView goes into it.
		RelativeLayout layout = (RelativeLayout) super.InitView(h, c);
		
		if (mV2JyViewCtroller instanceof V2JyTgWtViewCtroller) {
			mJyTgWtView2Ctroller = (V2JyTgWtViewCtroller)mV2JyViewCtroller;
		}

		mHandler = h;

		float nTxtSize = (float) (AppManager.getInstance().getNormalFontSize() * 0.6);
		
		LinearLayout layoutLeft = new LinearLayout(c);
		layoutLeft.setWeightSum(8);
		layoutLeft.setOrientation(LinearLayout.VERTICAL);
		mJyScrollView = layoutLeft;
		
		LinearLayout.LayoutParams LP_childlayout;
		int WtViewHeight = GetLayoutheight();
		int nTopMargin = (int)(JD_MARGIN_B*0.75);//元素之间的纵向间距
		// Six rows share half the view height once seven gaps and the top margin are taken out.
		// For example, height 1000, gap 12 and top 10 give (500-84-10)/6 = 67 px per row. With the
		// financial view there are seven rows and eight gaps: (500-96-10)/7 = 56.
		int nCtrlHeight = (int) ((WtViewHeight*0.5-nTopMargin*7-JD_MARGIN_T)/6);
		if(mCwViewFlag == 1){
			//存在财务信息，需要考虑高度压缩情况
			nCtrlHeight = (int) ((WtViewHeight*0.5-nTopMargin*8-JD_MARGIN_T)/7);
		}

		// The side margin comes from the font width, so it grows with the font setting rather than
		// the screen width.
		int nHMargin = (int)(AppManager.getInstance().getFontWidthB()*0.8);//左右间距
		//快捷委托	
		if (mQuickJwFlag) {
			// Compact layout: price and quantity spin boxes side by side, funds and buyable labels
			// under them, and a dismiss strip. It has no code row, mode row or submit button; the
			// keyboard Enter key starts the submit. Each box gets half the screen width less both
			// side margins, so two fit in one row.
			int nCtrlWeiht = AppManager.getInstance().GetWidth()/2 - nHMargin * 2;
			int CtrlHeight = (int) (45*AppManager.getInstance().getScaleY());
			LP_childlayout = new LinearLayout.LayoutParams(nCtrlWeiht, CtrlHeight);
			LP_childlayout.setMargins(nHMargin, 0, nHMargin, nTopMargin);
			
			// 委托价格:输入框
			mEditWtJg = new SpinEditBox(c, this, mHandler,4);
			// The id lets onNotify tell price edits from quantity edits.
			mEditWtJg.setId(ID_EDITWTJG);
			mEditWtJg.setTextSize(AppManager.getInstance().getNormalFontSize());
	        mEditWtJg.setEditMode(3);
	        mEditWtJg.setHint("价格");
	        mEditWtJg.setEditCursorMode(2);
	        mEditWtJg.setPopupAtBottom(true);
	        mEditWtJg.setInputMode(2);
	        mEditWtJg.setGravity(Gravity.CENTER);
	        if (mbIsBuy == 0) {
	            mEditWtJg.setAddImages("btn_quick_spin_up_buy", "btn_quick_spin_up_buy");
	            mEditWtJg.setSubImages("btn_quick_spin_down_buy", "btn_quick_spin_down_buy");
	            mEditWtJg.setEditImages("adjusteditbox_quick_buy","adjusteditbox_quick_buy");
				mEditWtJg.setEditTip("台股\n买入");
	        }else {
	            mEditWtJg.setAddImages("btn_quick_spin_up_sell", "btn_quick_spin_up_sell");
	            mEditWtJg.setSubImages("btn_quick_spin_down_sell", "btn_quick_spin_down_sell");
	            mEditWtJg.setEditImages("adjusteditbox_quick_sell","adjusteditbox_quick_sell");
				mEditWtJg.setEditTip("台股\n卖出");
	        }
	        mEditWtJg.setEditTextColor(Color.rgb(100, 100, 100));
			mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));
	                
	        // Until zqxx_1124 arrives the price step label reads "0.001"; that reply replaces both
	        // step and label with item 226.
	        mEditWtJg.setUseDoubleStep(false);
	        mEditWtJg.setButtonLabels("0.001");
	        mEditWtJg.getContainerLayout().setBackgroundColor(nBackColor);//加上背景色
			
			//委托数量:输入框
	        mEditAWtSl = new SpinEditBox(c, this, mHandler,4);
	        mEditAWtSl.setTextSize(AppManager.getInstance().getNormalFontSize());
	        mEditAWtSl.setEditMode(3);
	        mEditAWtSl.setInputMode(1);
	        mEditAWtSl.setEditCursorMode(3);
	        mEditAWtSl.setGravity(Gravity.CENTER);
	        mEditAWtSl.setHint("数量");
	        mEditAWtSl.setId(V2JYVIEW_EDITWTSL);
	        
	        if (mbIsBuy == 0) {
	        	mEditAWtSl.setAddImages("btn_quick_spin_up_buy", "btn_quick_spin_up_buy");
	        	mEditAWtSl.setSubImages("btn_quick_spin_down_buy", "btn_quick_spin_down_buy");
	        	mEditAWtSl.setEditImages("adjusteditbox_quick_buy", "adjusteditbox_quick_buy");
				mEditAWtSl.setEditTip("台股\n买入");
	        }else {
	        	mEditAWtSl.setAddImages("btn_quick_spin_up_sell", "btn_quick_spin_up_sell");
	        	mEditAWtSl.setSubImages("btn_quick_spin_down_sell", "btn_quick_spin_down_sell");
	        	mEditAWtSl.setEditImages("adjusteditbox_quick_sell", "adjusteditbox_quick_sell");
				mEditAWtSl.setEditTip("台股\n卖出");
	        }
			mEditAWtSl.setEditTextColor(Color.rgb(100, 100, 100));
			mEditAWtSl.setHighlightColor(Color.rgb(100, 100, 100));	        	        
	        // Placeholder label; the zqxx_1124 reply replaces it with the unit from item 187 and
	        // sets the matching step value.
	        mEditAWtSl.setButtonLabels("100");
	        mEditAWtSl.getContainerLayout().setBackgroundColor(nBackColor);//加上背景色
			
	        
	        int topLayoutBottom = (int) (8*AppManager.getInstance().getScaleY());
	        // Total height is two rows, the top padding and the 20-unit dismiss strip. At a scale
	        // of 2: 90*2 + 16 + 40 = 236 px.
	        int nQuickJyViewHeight = CtrlHeight*2 + topLayoutBottom + (int) (20*AppManager.getInstance().getScaleY());//20为dismiss布局的高度
	        LinearLayout layoutAll = new LinearLayout(c);
	        layoutAll.setOrientation(LinearLayout.VERTICAL);
	        LinearLayout.LayoutParams LP_layoutWtAll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, nQuickJyViewHeight);
	        LP_layoutWtAll.gravity = Gravity.BOTTOM;
	        layoutAll.setLayoutParams(LP_layoutWtAll);
	        
	        LinearLayout layoutWtTop = new LinearLayout(c);
	        layoutWtTop.setPadding(0,0,0,topLayoutBottom);
	        layoutWtTop.setBackgroundColor(ThemeManager.getInstance().getGgFlaTrdColor("BackColor"));
	        layoutWtTop.setOrientation(LinearLayout.HORIZONTAL);
	        LinearLayout.LayoutParams LP_layoutWtTop = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CtrlHeight + topLayoutBottom);
	        layoutWtTop.setLayoutParams(LP_layoutWtTop);
	        layoutWtTop.addView(mEditWtJg.getContainerLayout(),LP_childlayout);
	        layoutWtTop.addView(mEditAWtSl.getContainerLayout(),LP_childlayout);
	        
	        LinearLayout layoutWtBottom = new LinearLayout(c);
	        layoutWtBottom.setBackgroundColor(ThemeManager.getInstance().getGgFlaTrdColor("BackColor"));
	        layoutWtBottom.setPadding(0, 0, 0, 0);
	        layoutWtBottom.setOrientation(LinearLayout.HORIZONTAL);
	        LinearLayout.LayoutParams LP_layoutWtBottom = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CtrlHeight);
	        LP_layoutWtBottom.gravity = Gravity.CENTER_VERTICAL;
	        layoutWtBottom.setLayoutParams(LP_layoutWtBottom);
	        
			LinearLayout.LayoutParams LP_childGgInfolayout = new LinearLayout.LayoutParams(nCtrlWeiht, CtrlHeight);
			LP_childGgInfolayout.setMargins(nHMargin, 0, nHMargin, 0);
	        
	        LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()/2, LayoutParams.MATCH_PARENT);		
			LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams LP_Label = new LinearLayout.LayoutParams((int) (40*AppManager.getInstance().getScaleX()),LayoutParams.MATCH_PARENT);
			
			mLabelKy = new tdxZdyTextView(c);
			mLabelKy.setTextColor(ThemeManager.getInstance().getGgFlaTrdColor("SubTxtColor"));
			mLabelKy.setTextColor(nLabelTxtColor);
			mLabelKy.setText("可用");
			mLabelKy.setTextSize(AppManager.getInstance().getNormalFontSize()*0.63f);        
			mLabelKy.setLayoutParams(LP_Label);
			mLabelKy.setPadding(0,0,0,0);
			
			LinearLayout.LayoutParams LP_TxtKy = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			LP_TxtKy.topMargin = (int) (3*AppManager.getInstance().getScaleY());
			LP_TxtKy.bottomMargin = (int) (2*AppManager.getInstance().getScaleY());
			mTxtKy = new tdxZdyTextView(c);
			mTxtKy.setTextAlign(257);
			mTxtKy.setLayoutParams(LP_TxtKy);
			mTxtKy.setText("");
			mTxtKy.setTextSize(AppManager.getInstance().getNormalFontSize()*0.6f);
			mTxtKy.setTextColor(ThemeManager.getInstance().getGgFlaTrdColor("TxtColor"));
			
			LinearLayout LayoutKy = new LinearLayout(c);
			LayoutKy.setLayoutParams(LP_Layout);
			LayoutKy.addView(mLabelKy);
			LayoutKy.addView(mTxtKy);	
			
			layoutWtBottom.addView(LayoutKy,LP_childGgInfolayout);
			
			//可买
			mLabelKm = new tdxZdyTextView(c);
			mLabelKm.setTextColor(ThemeManager.getInstance().getGgFlaTrdColor("SubTxtColor"));
			mLabelKm.setText("可买");
			mLabelKm.setTextSize(AppManager.getInstance().getNormalFontSize()*0.63f);
			mLabelKm.setLayoutParams(LP_Label);
			mLabelKm.setPadding(0,0,0,0);
			mTxtKm = new tdxZdyTextView(c);
			mTxtKm.setLayoutParams(LP_Txt);
			mTxtKm.setTextAlign(257);
			mTxtKm.setTextSize(AppManager.getInstance().getNormalFontSize()*0.6f);
			mTxtKm.setTextColor(ThemeManager.getInstance().getGgFlaTrdColor("TxtColor"));
			mTxtKm.setText("");
			mTxtKm.setPadding(0,0,0,0);
			LinearLayout LayoutKm = new LinearLayout(c);
			LayoutKm.setLayoutParams(LP_Layout);
			LayoutKm.addView(mLabelKm);
			LayoutKm.addView(mTxtKm);
	        LinearLayout LayoutSec = new LinearLayout(c);	
	        LayoutSec.setOrientation(LinearLayout.HORIZONTAL);
	        LayoutSec.addView(LayoutKm);
	        layoutWtBottom.addView(LayoutSec,LP_childGgInfolayout);
	        
	        RelativeLayout lucencyLayout = new RelativeLayout(mContext);
	        lucencyLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("quick_jy_dismiss"));
	        // Tapping the strip calls the exit listener and then sends a QuickWtClose message to
	        // mOemListener. Each of the two is skipped when it is null.
	        lucencyLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (mtdxGgQuickExitListener != null) {
						mtdxGgQuickExitListener.onQuickExit();
					}
					if (mOemListener != null) {
						JsonMessage theCallBackMsg = new JsonMessage("QuickWtClose");
						mOemListener.handleOemMessage(theCallBackMsg.getJson());
					}
				}
			});
	        lucencyLayout.setGravity(Gravity.RIGHT);
	        RelativeLayout.LayoutParams Lp_lucencyLayout = new RelativeLayout.LayoutParams((int) (45*AppManager.getInstance().getScaleX()), (int) (20*AppManager.getInstance().getScaleY()));
	        Lp_lucencyLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	        Lp_lucencyLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
	        Lp_lucencyLayout.rightMargin = (int) (10*AppManager.getInstance().getScaleX());
	        RelativeLayout layoutWtDismiss = new RelativeLayout(c);
	        layoutWtDismiss.setPadding(0,0,0,0);
	        LinearLayout.LayoutParams LP_layoutWtDismiss = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (20*AppManager.getInstance().getScaleY()));
	        layoutWtDismiss.setLayoutParams(LP_layoutWtDismiss);
	        layoutWtDismiss.addView(lucencyLayout, Lp_lucencyLayout);
	        
	        // Children are added strip, labels, then boxes, so the input boxes end up at the
	        // bottom edge of the panel.
	        layoutAll.addView(layoutWtDismiss);
	        layoutAll.addView(layoutWtBottom);
	        layoutAll.addView(layoutWtTop);
	        // Colour 0 is fully transparent, so the area around the compact panel shows what lies
	        // beneath it.
	        layoutAll.setBackgroundColor(0);
	        layout.setBackgroundColor(0);
	        
	        layout.addView(layoutAll);
	        
			// The hints depend on mbIsBuy, so they are set after the side is fixed. ResetJyData
			// then applies the price mode to the newly created price box.
			InitCtrlInfo();
			ResetJyData();
			
			// A code supplied before InitView is only queried here, once the widgets that show the
			// reply exist.
			if (mJyTgWtView2Ctroller != null) {
				if (mstrZqdm != null && mstrZqdm.length() > 0) {
					mJyTgWtView2Ctroller.ReqGghq102(mstrZqdm, mSetCode+"");
				}
			}
		} 
		else {
			// Full layout. The left column holds the code row, price-mode row, price box, change
			// panel, quantity box, info row, optional financial view and submit button. The
			// InitXxpkView panel sits to its right, in the top half, and the guide view fills the
			// bottom half.
			LinearLayout layoutH = new LinearLayout(c);
			layoutH.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams LP_BtnR = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, nCtrlHeight);
			LP_BtnR.setMargins((int) (1.5*AppManager.getInstance().getScaleX()), 0, 0, 0);
			LP_childlayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, nCtrlHeight);
			LP_childlayout.setMargins(nHMargin, 0, nHMargin, nTopMargin);

			LinearLayout  mJyWtGpInfoLayout = new LinearLayout(mContext);

			LinearLayout.LayoutParams LP_GgInfo = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, nCtrlHeight);
			LP_GgInfo.setMargins(nHMargin, 0, nHMargin, nTopMargin);
			mJyWtGpInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
			mJyWtGpInfoLayout.setLayoutParams(LP_GgInfo);		
			LinearLayout.LayoutParams LP_GgInfoItem = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
			
			//代码
			mEditGpdm = new tdxZdyTextView(mContext);
			// Shows a code that is already set; SetCodeInfo and SetViewInfo update it later.
			mEditGpdm.setText(mstrZqdm);
			mEditGpdm.setTextAlign(257);
			mEditGpdm.setPaddingSymmetric((int)(15*AppManager.getInstance().getScaleX()), 0);
			mEditGpdm.setId(ID_EDITWTDM);
			mEditGpdm.setSkipClickStyle(true);
			mEditGpdm.setTextSize(nTxtSize);
			mEditGpdm.setHint(TOAST_GPDM);
			mEditGpdm.setHintTextColor(ThemeManager.getInstance().getTradeBarColor("SubTxtColor"));
			mEditGpdm.setTextColor(ThemeManager.getInstance().getTradeBarColor("CodeColor"));

			mJyWtGpInfoLayout.addView(mEditGpdm, LP_GgInfoItem);
			
			//名称
			mTextGpmc = new tdxZdyTextView(mContext);
			// The name comes from item 141 of the sccx_102 and zqxx_1124 replies.
			mTextGpmc.setTextAlign(272);
			mTextGpmc.setPaddingSymmetric((int)(15*AppManager.getInstance().getScaleX()), 0);
			mTextGpmc.setTextSize(nTxtSize);
			mTextGpmc.setTextColor(ThemeManager.getInstance().getTradeBarColor("NameColor"));

			mJyWtGpInfoLayout.addView(mTextGpmc, LP_GgInfoItem);	

			// 监听点击事件
			mJyWtGpInfoLayout.setOnClickListener(new View.OnClickListener() {  
				@Override  
				public void onClick(View arg0) {  
					// Tapping the code or name row opens the dialog for choosing a code, passing
					// the side and the function flag.
					ShowViewDialog(mbIsBuy, mQzQrFlag);
				} 
			});
			
			mJyWtGpInfoLayout.setBackgroundColor(nBackColor);
			mJyWtGpInfoLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("adjusteditbox"));
			layoutLeft.addView(mJyWtGpInfoLayout,LP_GgInfo);
			
			layoutLeft.addView(layoutH,LP_childlayout);
						
			//报价方式
			FormRowView LabelBjfs = new FormRowView(c,this);
	    	LabelBjfs.setLabelText("报价方式:");
	    	LabelBjfs.setLabelWidth(0);
	    	LabelBjfs.setRightControl(1,"下单",-1,-1,-1);
	    	
			// 价格方式
	        mCommBjfs = new tdxZdyTextView(c);
	        // Shows the description of the current mode; ResetJyData refreshes the text whenever
	        // the mode changes.
	        mCommBjfs.setId(1);
	        mCommBjfs.setTextSize(nTxtSize);
	        mCommBjfs.setTextColor(ThemeManager.getInstance().getTradeBarColor("QuotationsColor"));
	        mCommBjfs.setText(mWtTdxBjfs.description);
	        mCommBjfs.setBackgroundDrawable(AppManager.getInstance().getDrawable("editbox_normal"));
	        mCommBjfs.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				}
			});
	        mCommBjfs.setTextAlign(4352);
			layoutH.addView(mCommBjfs,LP_BtnR);
			layoutH.setBackgroundColor(nBackColor);
			// The factor 0.0 makes the label width 0, so the quantity row gets no label column.
			int nTextWidth = (int) (AppManager.getInstance().getLabelWidth()*0.0f);
			
			// 价格
			mEditWtJg = new SpinEditBox(c, this, mHandler, 4);
			// Same id as the field, which is the one onNotify tests for price edits.
			mEditWtJg.setId(ID_EDITWTJG);
			mEditWtJg.setTextSize(nTxtSize);
			mEditWtJg.setEditMode(3);
			mEditWtJg.setInputMode(2);
			mEditWtJg.setEditCursorMode(4);
			mEditWtJg.setGravity(Gravity.CENTER);
			mEditWtJg.setEditTextColor(ThemeManager.getInstance().getTradeBarColor("TxtColor"));
			mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));
			mEditWtJg.setUseDoubleStep(false);
			
			mEditWtJg.setButtonLabels("0.001");
			mEditWtJg.getContainerLayout().setBackgroundColor(nBackColor);//加上背景色
			if (mbIsBuy == 0) {
				mEditWtJg.setAddImages("btn_spin_up_buy", "btn_spin_up_buy_p");
				mEditWtJg.setSubImages("btn_spin_down_buy", "btn_spin_down_buy_p");
			}else {
				mEditWtJg.setAddImages("btn_spin_up_sell", "btn_spin_up_sell_p");
				mEditWtJg.setSubImages("btn_spin_down_sell", "btn_spin_down_sell_p");
			}
			
			layoutLeft.addView(mEditWtJg.getContainerLayout(),LP_childlayout);
			
			// Change panel, as wide as the left column. SetViewInfo fills it from items 949 and
			// 946 only when the quick flag is off.
			mJyWtGgInfo2 = new PriceChangePanel(c, this, 3, Boolean.valueOf(false));
			LinearLayout.LayoutParams LP_GpInfo2 = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth() * 2/3, nCtrlHeight/2);
			LP_GpInfo2.setMargins(nHMargin, 0, nHMargin, nTopMargin);
			layoutLeft.addView(mJyWtGgInfo2.GetShowView(),LP_GpInfo2);
			
			// 委托数量
			FormRowView mLabelAWtsl = new FormRowView(c,this);
			mLabelAWtsl.setLabelWidth(nTextWidth);
			// The quantity box gets the V2JYVIEW_EDITWTSL id, so quantity edits never match the
			// price-edit checks in onNotify.
			mEditAWtSl = new SpinEditBox(c, this, mHandler, 4);
			mEditAWtSl.setTextSize(nTxtSize);
			mEditAWtSl.setEditMode(3);
			mEditAWtSl.setInputMode(1);
			mEditAWtSl.setEditCursorMode(5);
			mEditAWtSl.setEditTextColor(ThemeManager.getInstance().getTradeBarColor("TxtColor"));
			mEditAWtSl.setGravity(Gravity.CENTER);
			mEditAWtSl.setId(V2JYVIEW_EDITWTSL);
			mEditAWtSl.setHighlightColor(Color.rgb(100, 100, 100));	       
			mEditAWtSl.setButtonLabels("100");
			mEditAWtSl.getContainerLayout().setBackgroundColor(nBackColor);//加上背景色
			if (mbIsBuy == 0) {
				mEditAWtSl.setAddImages("btn_spin_up_buy", "btn_spin_up_buy_p");
				mEditAWtSl.setSubImages("btn_spin_down_buy", "btn_spin_down_buy_p");
			} else {
				mEditAWtSl.setAddImages("btn_spin_up_sell", "btn_spin_up_sell_p");
				mEditAWtSl.setSubImages("btn_spin_down_sell", "btn_spin_down_sell_p");
			}
			layoutLeft.addView(mEditAWtSl.getContainerLayout(),LP_childlayout);
			//委托类型按钮
			TextButton btnComm = new TextButton(c);
			btnComm.setImages("btn_commbox", "btn_commbox");
			btnComm.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
				}
			});
			RelativeLayout layoutSl = new RelativeLayout(c);
			int nBtnWidth = (int) (60*AppManager.getInstance().getScaleX());
			int nWtslWidth = (int) (AppManager.getInstance().GetWidth() - 90*AppManager.getInstance().getScaleX())/2;
			new RelativeLayout.LayoutParams(nWtslWidth, nCtrlHeight);
			new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth() - nWtslWidth - nBtnWidth - AppManager.getInstance().getFontWidthB()*2, nCtrlHeight);
			RelativeLayout.LayoutParams LP_SL_R = new RelativeLayout.LayoutParams(nBtnWidth, nCtrlHeight);
			layoutSl.addView(btnComm,LP_SL_R);
			layoutSl.setBackgroundDrawable(AppManager.getInstance().getDrawable("editbox_shwtsl"));
			
			// 确定按钮
			LP_BtnR = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, nCtrlHeight);
			LP_BtnR.setMargins(nHMargin,0, nHMargin, 0);
			mBtnOkBig = new TextButton(mContext);
			mBtnOkBig.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View arg0) {					
					// The submit button runs the checks in ClickEnter only while no earlier order
					// is waiting on its FLAG_RECEWT reply.
					if (!mbLockJy)
						ClickEnter();
					else
						ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
				}
			});
			mBtnOkBig.setTextColor(Color.WHITE);
			mBtnOkBig.setBold(true);
			mBtnOkBig.setTextSize((float) (AppManager.getInstance().getNormalFontSize() * 0.8));
			// The side picks one of two image sets for the submit button; InitCtrlInfo sets its
			// text later.
			if (mbIsBuy == 1) {
				mBtnOkBig.setImages("textbutton_p", "textbutton_p");
			} else {
				mBtnOkBig.setImages("textbutton", "textbutton");
			}		
			
			// Each half of the info row is a third of the screen: half of the column's two thirds,
			// using integer division. For example, 1080*2/3/2 = 360 px.
			LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()*2/3/2, LayoutParams.MATCH_PARENT);
			
			LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams LP_Label = new LinearLayout.LayoutParams((int) (55*AppManager.getInstance().getScaleX()),LayoutParams.MATCH_PARENT);
			mLabelKy = new tdxZdyTextView(c);
			mLabelKy.setTextColor(nLabelTxtColor);
			mLabelKy.setText("购买力");
			mLabelKy.setTextSize(AppManager.getInstance().getNormalFontSize()*0.63f);        
			mLabelKy.setLayoutParams(LP_Label);
			mLabelKy.setPadding(0,0,0,0);
			mTxtKy = new tdxZdyTextView(c);
			mTxtKy.setLayoutParams(LP_Txt);
			mTxtKy.setTextColor(Color.rgb(0x40, 0x76, 0xB8));
			mTxtKy.setTextSize(AppManager.getInstance().getNormalFontSize()*0.6f);
			mTxtKy.setPadding(0,0,0,0);
			LinearLayout LayoutKy = new LinearLayout(c);
			LayoutKy.setLayoutParams(LP_Layout);
			LayoutKy.addView(mLabelKy);
			LayoutKy.addView(mTxtKy);
			
			//可买
			mLabelKm = new tdxZdyTextView(c);
			mLabelKm.setTextColor(nLabelTxtColor);
			mLabelKm.setText("可买");
			mLabelKm.setTextSize(AppManager.getInstance().getNormalFontSize()*0.63f);
			mLabelKm.setLayoutParams(LP_Label);
			mLabelKm.setPadding(0,0,0,0);
			mTxtKm = new tdxZdyTextView(c);
			mTxtKm.setLayoutParams(LP_Txt);
			mTxtKm.setTextColor(Color.rgb(0x40, 0x76, 0xB8));
			mTxtKm.setTextSize(AppManager.getInstance().getNormalFontSize()*0.6f);
			mTxtKm.setPadding(0,0,0,0);
			LinearLayout LayoutKm = new LinearLayout(c);
			LayoutKm.setLayoutParams(LP_Layout);
			LayoutKm.addView(mLabelKm);
			LayoutKm.addView(mTxtKm);
	        LinearLayout LayoutSec = new LinearLayout(c);	
	        LayoutSec.setOrientation(LinearLayout.HORIZONTAL);
	        LinearLayout.LayoutParams LP_RowLayout=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, nCtrlHeight/2);
			LP_RowLayout.setMargins(0, 0, 0, (int)(JD_MARGIN_B*0.4));
	        LayoutSec.setLayoutParams(LP_RowLayout);
	        LayoutSec.addView(LayoutKm);
	        // The funds item appears only for buys; sells see only the sellable count.
	        if (mbIsBuy == 0) {
	        	LayoutSec.addView(LayoutKy);
	        }
	        layoutLeft.addView(LayoutSec);
	        
	        // Adds the financial view only when mCwViewFlag is 1, the same case that gives the
	        // row-height formula its seventh row.
	        if(mCwViewFlag == 1){
	        	layoutLeft.addView(InitCwView(nCtrlHeight));
	        }
			layoutLeft.addView(mBtnOkBig, LP_BtnR);
			
			LinearLayout.LayoutParams LP_Left = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()*2/3, LayoutParams.MATCH_PARENT);
			LP_Left.setMargins(JD_MARGIN_L, JD_MARGIN_T,JD_MARGIN_R , 0);
			layoutLeft.setLayoutParams(LP_Left);
			
			//初始化layoutAll
	        LinearLayout layoutAll = new LinearLayout(c);
	        layoutAll.setOrientation(LinearLayout.VERTICAL);
	        LinearLayout.LayoutParams LP_layoutWtAll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, WtViewHeight);
	        layoutAll.setLayoutParams(LP_layoutWtAll);
	        //初始化layoutWtTop的属性
	        LinearLayout layoutWtTop = new LinearLayout(c);
	        layoutWtTop.setOrientation(LinearLayout.HORIZONTAL);
	        LinearLayout.LayoutParams LP_layoutWtTop = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (WtViewHeight*0.5));
	        layoutWtTop.setLayoutParams(LP_layoutWtTop);
	        
	        layoutWtTop.addView(layoutLeft);
	        
			LinearLayout.LayoutParams LP_xxpk = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			LP_xxpk.rightMargin = (int) (10*AppManager.getInstance().getScaleX());
			layoutWtTop.addView(InitXxpkView(), LP_xxpk);
	        
	        layoutAll.addView(layoutWtTop);
	        
	        RelativeLayout layoutWtBottom = new RelativeLayout(c);
	        LinearLayout.LayoutParams LP_layoutWtBottom = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	        layoutWtBottom.setLayoutParams(LP_layoutWtBottom);
	        
	        // Sets the function flag before InitGuideView runs. A null guide view leaves the
	        // bottom half empty.
	        this.setFuncAndName(mQzQrFlag);
	        View theView = InitGuideView();
			if(theView != null){
				LinearLayout.LayoutParams LP_GuideView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				layoutWtBottom.addView(theView,LP_GuideView);
			}
	        layoutAll.addView(layoutWtBottom);
	        
	        // removeAllViews drops everything the base InitView placed, so only layoutAll stays in
	        // the root.
	        layout.removeAllViews();
	        layout.addView(layoutAll);
	        layout.removeView(mLayoutBottom);
	        
			InitCtrlInfo();
			ResetJyData();
			mLayout = layout;
			
			if (mJyTgWtView2Ctroller != null) {
				if (mstrZqdm != null && mstrZqdm.length() > 0) {
					mJyTgWtView2Ctroller.ReqGghq102(mstrZqdm, mSetCode+"");
				}
			}
		}
		
		return layout;
	}
	
	/**
	 * Handles notifications by id: dialog results, a quick price fill, edit changes, step-label
	 * changes and the four quantity shortcuts. Every path reaches the base onNotify except the two
	 * early returns of 0.
	 */
	@Override
	public int onNotify(int WndID, tdxParam tdxParam, int pos) {
		switch (WndID) {
		// Dialog result: parameter 0 is the dialog id and parameter 1 the flag, and only flag 1
		// acts. Integer.valueOf throws on non-numeric text, and this case does not catch it.
		case 1342177283: {
			if (tdxParam != null) {
				int DialogId = Integer.valueOf(tdxParam.getParamByNo(0));
				int DoFlag = Integer.valueOf(tdxParam.getParamByNo(1));
				if (DoFlag == 1) {
					switch (DialogId) {
					// The margin warning was confirmed, so the order is sent without further
					// checks.
					case ENTER_BTN_OK_ED: {
						OnGgWtjy("");
					}
					break;
					// The confirmation from ClickEnter. For a buy by a user whose errorCode is 1,
					// with ZZED_HKJYMR at 0, price times quantity is compared with the funds. A
					// value below mKyzj and above mKqzj opens the ENTER_BTN_OK_ED dialog instead
					// of sending.
					case 8194: {
						if (theV2JyUserInfo.errorCode == 1 && isNotUseZZED_HKJYMR == 0) {
							if (mbIsBuy == 0) {
								try {
									if (mEditWtJg == null || mEditAWtSl == null) {
										AppManager.getInstance().ToastTs("界面元素异常!");
										return 0;
									}
									String wtjg = mEditWtJg.getText().toString().trim();
									String wtsl = mEditAWtSl.getText().toString().trim();
									// Matches OnGgWtjy, which also sends 1.00 in typeNo 1 mode, so
									// the check uses the price that is really sent.
									if (this.mWtTdxBjfs.typeNo == 1) {
										wtjg = "1.00";
									}
									double jg = Double.parseDouble(wtjg);
									Float sl = Float.parseFloat(wtsl);
									// If mKyzj is still empty because zqxx_1124 has not arrived,
									// parseFloat throws. The catch then shows the error toast and
									// nothing is sent.
									Float kyzj = Float.parseFloat(mKyzj);
									Float kqzj = 0.0f;
									if (mKqzj != null && mKqzj.length() > 0) {
										kqzj = Float.parseFloat(mKqzj);
									}

									// 可用资金不够购买且超过可取资金时提示
									if (sl * jg < kyzj && sl * jg > kqzj) {
										String szMsg = "现金余额不足,如想继续交易,可能使用孖展透支服务,并可能会因此而产生欠款及相关利息,是否继续";
										tdxMessageBox(ENTER_BTN_OK_ED, "提示", szMsg, "确认", "取消");
										// This break leaves only the inner dialog switch, so the
										// base onNotify still runs after the warning dialog opens.
										break;
									}
								} catch (Exception e) {
									AppManager.getInstance().ToastTs("价格或数量异常!");
									break;
								}
							}
						}
						// Reached for sells, for users outside the margin condition, and when the
						// value check does not open the warning.
						OnGgWtjy("");
					}
					break;
					default:
						break;
					} // end switch dialog
				} // end if DoFlag
			}
		}
			break;
		// Puts parameter 0 in the price box, but only in the quick layout. In the full layout the
		// method returns 0 and the base handler is skipped.
		case 1342177401: {
			if (!mQuickJwFlag) {
				return 0;
			}
			String szQuickZtJg = tdxParam.getParamByNo(0);
			if (mEditWtJg != null) {
				mEditWtJg.setText(szQuickZtJg);
			}
		}
			break;
		// Edit change: parameter 0 is the edit id and parameter 1 the new text. Empty values set
		// the buyable label to "0". A bad id leaves nID at -1 and nothing happens. A bad price
		// leaves 0, which for the price box shows "0".
		case 1342177419: {
			if (tdxParam != null && mJyTgWtView2Ctroller != null) {
				String szID = tdxParam.getParamByNo(0);
				String szWtJg = tdxParam.getParamByNo(1);
				if (szID == null || szWtJg == null || szID.length() == 0 || szWtJg.length() == 0) {
					if (mTxtKm != null) {
						mTxtKm.setText("0");
					}
					break;
				}

				int nID = -1;
				float fWtJg = 0;
				try {
					nID = Integer.valueOf(szID);
					fWtJg = Float.parseFloat(szWtJg);
				} catch (Exception ex) {
				}

				// Only buys recompute from the price box; sells keep the amount found in
				// gfcx_1114.
				if (mbIsBuy == 0 && nID == ID_EDITWTJG && strNowP != null && mTxtKm != null) {
					if (0.0001f > fWtJg) {// 解决输入0 的问题
						mTxtKm.setText("0");
						break;
					}
					// /* 可买 */
					DecimalFormat df2 = new DecimalFormat("#");
					// Buyable count = funds / price, truncated toward zero. For example, funds
					// 10000 at price 3 gives 3333.33, shown as 3333 and kept in mZdkmsl. Rounding
					// to mXsdw happens only in the shortcuts.
					Double dKm = NumberParser.parseDouble(mKqzj) / NumberParser.parseDouble(szWtJg);
					mTxtKm.setText(df2.format(dKm.intValue()));
					mZdkmsl = "" + dKm.intValue();
				}
			}
		}
			break;
		// Step-label change: when a code is loaded and the id is the price box, the value in
		// DialogId becomes the label on the price spin buttons.
		case 1342177425: {
			if (tdxParam != null) {
				String szID = tdxParam.getParamByNo(0);
				String DialogId = tdxParam.getParamByNo(1);
				int nID;
				try {
					nID = Integer.valueOf(szID);
				} catch (Exception e) {
					break;
				}
				if (nID == ID_EDITWTJG && mstrZqdm != null && mstrZqdm.length() > 0 && mEditWtJg != null) {
					// /* 同时修改标签 */
					mEditWtJg.setButtonLabels(DialogId + "");
				}
			}
		}
			break;
		// Rounds the maximum down to a multiple of mXsdw. A maximum of 1250 with unit 100 gives 12
		// * 100 = 1200. An empty or non-numeric maximum gives 0.
		case 1342177433: { /* 全部可买数量 */
			String kmsl = "0";
			if (mZdkmsl != null && mZdkmsl.length() > 0) {
				kmsl = mZdkmsl;
			}
			double nKmsl = 0.0;
			try {
				nKmsl = Double.valueOf(kmsl);
			} catch (Exception e) {
			}
			int szKmsl = (int) (nKmsl / mXsdw);
			if (mEditAWtSl != null) {
				mEditAWtSl.setText("" + mXsdw * szKmsl);
			}
		}
			break;
		// Half the maximum in units, rounded up, falling back to rounded down when that exceeds
		// the maximum. With a maximum of 1250 and unit 100: 12.5 / 2 = 6.25 units, ceil 7, and 700
		// ≤ 1250, so the box gets 700.
		case 1342177434: { /* 1/2 可买数量 */
			String kmsl = "0";
			if (mZdkmsl != null && mZdkmsl.length() > 0) {
				kmsl = mZdkmsl;
			}
			try {
				double nKmsl = Double.valueOf(kmsl);
				if (mEditAWtSl != null) {
					int topKmsl = (int) (Math.ceil(nKmsl / mXsdw / 2.0) * mXsdw);
					int bottomKmsl = (int) (Math.floor(nKmsl / mXsdw / 2.0) * mXsdw);
					if (topKmsl <= nKmsl) {
						mEditAWtSl.setText("" + topKmsl);
					} else {
						mEditAWtSl.setText("" + bottomKmsl);
					}
				}
			} catch (Exception e) {
			}
		}
			break;
		// Same rule with 3. A maximum of 250 with unit 100 gives 0.83 units, ceil 100 ≤ 250, so
		// 100. A maximum of 50 gives ceil 100 > 50, so the floor, 0, is used.
		case 1342177435: { /* 1/3 可买数量 */
			String kmsl = "0";
			if (mZdkmsl != null && mZdkmsl.length() > 0) {
				kmsl = mZdkmsl;
			}
			try {
				double nKmsl = Double.valueOf(kmsl);
				if (mEditAWtSl != null) {
					int topKmsl = (int) (Math.ceil(nKmsl / mXsdw / 3.0) * mXsdw);
					int bottomKmsl = (int) (Math.floor(nKmsl / mXsdw / 3.0) * mXsdw);
					if (topKmsl <= nKmsl) {
						mEditAWtSl.setText("" + topKmsl);
					} else {
						mEditAWtSl.setText("" + bottomKmsl);
					}
				}
			} catch (Exception e) {
			}
		}
			break;
		// Same rule with 4. A maximum of 1000 with unit 100 gives 2.5 units, ceil 300 ≤ 1000, so
		// 300. A maximum of 0 gives 0 on both sides.
		case 1342177436: { /* 1/4 可买数量 */
			String kmsl = "0";
			if (mZdkmsl != null && mZdkmsl.length() > 0) {
				kmsl = mZdkmsl;
			}
			try {
				double nKmsl = Double.valueOf(kmsl);
				if (mEditAWtSl != null) {
					int topKmsl = (int) (Math.ceil(nKmsl / mXsdw / 4.0) * mXsdw);
					int bottomKmsl = (int) (Math.floor(nKmsl / mXsdw / 4.0) * mXsdw);
					if (topKmsl <= nKmsl) {
						mEditAWtSl.setText("" + topKmsl);
					} else {
						mEditAWtSl.setText("" + bottomKmsl);
					}
				}
			} catch (Exception e) {
			}
		}
			break;
		default:
			break;
		}
		return super.onNotify(WndID, tdxParam, pos);
	}
	
	/**
	 * The same lock check as the submit button, used by the keyboard Enter key in the full layout.
	 */
	private void OnKeyInput() {
		if (!mbLockJy)
			ClickEnter();
		else
			ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
	}
	
	@Override
	protected void ProcessKeyBoardEnter(int nEditId) {
		if (!mQuickJwFlag) {
			OnKeyInput();
			AppManager.getInstance().getKeyBoard().HideKey();
		} else {
			//快捷委托
			String szGdxx = "";
			// Reads the current user again; an absent user leaves the account label empty.
			JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
			if (theV2JyUserInfo != null) {
				szGdxx = theV2JyUserInfo.mGdInfo.getFullLabel();
			}
			String szWtjg = mEditWtJg.getText().toString().trim();
			String szWtsl = mEditAWtSl.getText().toString().trim();
			
			if (szWtjg.length() == 0) {
				this.ToastTs("请输入委托价格");
			} else if (szWtsl.length() == 0) {
				this.ToastTs("请输入委托数量");
			} else {
				int btnColor = 0;
				String btnText = "";
				int TxtColor = ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("TxtOkColor");

				if (mbIsBuy == 0) {
					btnColor = ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("Buy");
					btnText = "台股买入";
				} else {
					btnColor = ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("Sell");
					btnText = "台股卖出";
				}
				
				showQuickJySureDialog(szGdxx, mstrZqmc, szWtjg, mstrZqdm, szWtsl, btnText, btnColor);
			}
		}
	}
	
	/**
	 * Confirm from the quick dialog: sends the order unless an earlier one is still locked, and
	 * the base handler runs in both cases.
	 */
	@Override
	public void onQuickWtjyOK(boolean showFxtsToast) {
		// 快捷委托点击确定
		if (!mbLockJy)
			OnGgWtjy("");
		else
			ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
		super.onQuickWtjyOK(showFxtsToast);
	}
	
	/**
	 * Reads the side from mmflag, where a missing key gives 0 (buy); the code from zqdm, or ZQCODE
	 * when zqdm is empty; and the quick flag from sdjy. InitView reads these to pick the layout
	 * and hints, so they must be set before it runs.
	 */
	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		if (data != null) {
			mbIsBuy = data.getInt("mmflag");
			mstrZqdm = data.getString("zqdm");
			if (mstrZqdm == null || mstrZqdm.isEmpty()) {
				mstrZqdm = data.getString("ZQCODE");
			}
			mQuickJwFlag = data.getBoolean("sdjy", false);
		}
	}
	
	/*
	 * 获取当前项信息，以便返回
	 */
	@Override
	public String GetJavaViewInfo(int nInfoType) {
		// Info type 1 returns the current code, which is empty after CleanViewData; every other
		// type is answered by the base class.
		String szRet = "";
		switch (nInfoType) {
		case 1: {
			szRet = mstrZqdm;
		}
			break;
		default:
			szRet = super.GetJavaViewInfo(nInfoType);
			break;
		}

		return szRet;
	}
	
	/**
	 * A price picked in the InitXxpkView panel goes into the price box, except in typeNo 1 mode,
	 * where the price is fixed. The base handler always runs.
	 */
	@Override
	protected void SetFromXxpkPrice(String price) {
		if (mEditWtJg != null && price != null && price.length() > 0) {
			if (mWtTdxBjfs != null && mWtTdxBjfs.typeNo != 1) {
				mEditWtJg.setText(price);
			}
		}
		super.SetFromXxpkPrice(price);
	}
	
	/**
	 * Handles replies by tag: sccx_102, zqxx_1124, any tag containing gfcx_1114, and gpwt_202.
	 * FLAG_RECEWT is tested after that chain. Each reply reads row values by item id from
	 * theJIXComm.
	 */
	@Override
	public int SetViewInfo(String strType, JIXCommon theJIXComm) {
		if (strType.equals("sccx_102")) { // 获取代码名称
			theJIXComm.moveToFirst();
			/* 设定证券名称 */
			mstrZqmc = theJIXComm.getItemValueFromId(141);

			// Item 141 is the name stored in mstrZqmc; this value is read and then dropped.
			theJIXComm.getItemLongValueFromId(100);
			
			// Items 949 and 946 go to the change panel as its first and second values.
			String strNow = theJIXComm.getItemValueFromId(949);
			String strClose = theJIXComm.getItemValueFromId(946);

			if (mTextGpmc != null) {
				mTextGpmc.setText(mstrZqmc);
			}
			
			if (mEditGpdm != null)
				mEditGpdm.setText(mstrZqdm);	
			
			// Passes the new code to the controller's SetListCurGGBjfs.
			mJyTgWtView2Ctroller.SetListCurGGBjfs(mstrZqdm);
			
			// mJyWtGgInfo2 exists only in the full layout, so panel updates are skipped in quick
			// mode.
			if (!mQuickJwFlag) {
				if(AppManager.getInstance().isSkinFlag())
					SendCallBackMsg(mstrZqdm,mstrZqmc,"-3");
				
				SetCurPange(1);
				mJyWtGgInfo2.setChangePercent(strNow, strClose, 3);
				mJyWtGgInfo2.setLimitDownText("");
			}
			// The follow-up query sends mTdxMmbz, so ResetJyData must already have set the side
			// code for this code.
			mJyTgWtView2Ctroller.ReqZqxx1124(mstrZqdm, 0, 0, mTdxMmbz,"TW");
		} else if (strType.equals("zqxx_1124")) {
			// Takes the name again from this reply, so the name label is filled even when the
			// sccx_102 step set it to empty.
			theJIXComm.moveToFirst();
			mstrZqmc = theJIXComm.getItemValueFromId(141);
			if(mTextGpmc != null)
				mTextGpmc.setText(mstrZqmc);
			
			//可用资金
			String strKyzj = theJIXComm.getItemValueFromId(350);
			// Item 350 is used when present and at least 0.0001; otherwise item 301 is used. The
			// chosen value feeds the label, mKyzj and mKqzj, which the buyable count divides.
			if(strKyzj == null || strKyzj.isEmpty() || NumberParser.parseFloat(strKyzj) < 0.0001f){
				strKyzj = theJIXComm.getItemValueFromId(301);
			}
			// Both funds fields take the same value: mKqzj is divided by the price for the buyable
			// count, and mKyzj is sent to ReqJskms110.
			mKqzj = strKyzj;
			mKyzj = strKyzj;
			if (mTxtKy != null) {
				mTxtKy.setText(strKyzj);
			}

			// The price falls back to "0.0000" when it is missing, non-numeric or below 0.0001.
			String strWtjg = theJIXComm.getItemValueFromId(145);
			if (strWtjg == null || strWtjg.length() == 0)
				strWtjg = "0.0000";
			try {
				if (Float.parseFloat(strWtjg) < 0.0001f)
					strWtjg = "0.0000";
				strNowP = strWtjg;
			} catch (Exception ex) {
				strNowP = "0.0000";
			}
			
			// In typeNo 1 mode the price box keeps the SJWT text set by ResetJyData.
			if (mWtTdxBjfs != null && mWtTdxBjfs.typeNo != 1) {
				mEditWtJg.setText(strNowP);
			}
			
			// Item 226 sets both the step and the label, so the two always match after this reply.
			String zxBuyJw = theJIXComm.getItemValueFromId(226);
			mEditWtJg.setFloatStep(NumberParser.parseFloat(zxBuyJw));
			mEditWtJg.setButtonLabels(zxBuyJw);
			
			// An empty item 187 falls back to "100", so the quantity step never stays unset.
			String msgs  = theJIXComm.getItemValueFromId(187);
			if (msgs == null || msgs.isEmpty()  ) {
				msgs = "100";
			}
			mEditAWtSl.setButtonLabels(msgs);
			
			mstrMsgs = msgs;
			// A non-numeric unit leaves mXsdw at its earlier value, 100 at the start. A value such
			// as "1000.0" is truncated to 1000.
			try{
				mXsdw = (int)Float.parseFloat(mstrMsgs);
				if (mEditAWtSl != null) {
					mEditAWtSl.setStepValue(mXsdw);
				}
			}catch(Exception e){}
				
			/*可卖股票数量*/
			if (mbIsBuy == 1) {
				// Only sells ask for holdings, since the buy side computes its maximum from funds
				// and price.
				mJyTgWtView2Ctroller.ReqJsCx(1114, "gfcx_1114", null, 1);
			}
			
			
		} else if (strType.contains("gfcx_1114")) {//查询可卖数量
			// Looks at rows 1..N for the current code in item 140. The first match writes item
			// 201, or "0" when empty, to the label with the 股 suffix and to mZdkmsl. For sells,
			// non-matching rows write "0 股", so the label ends at "0 股" when nothing matches, and
			// mZdkmsl keeps its old value.
			int nNum = theJIXComm.getTotalReturn();
			theJIXComm.moveToFirst();
			String szSl;              
			String szDm;
			for (int i = 1; i <= nNum; i++) {
				// Row indexes start at 1 and run up to the total the reply reports.
				theJIXComm.moveToLine(i);
				szDm = theJIXComm.getItemValueFromId(140);
				szSl = theJIXComm.getItemValueFromId(201);     // 可卖数量
				theJIXComm.getItemValueFromId(123); 
				if (mstrZqdm.equals(szDm)) {
					if (szSl == null || szSl.length() == 0)
						szSl = "0";
					mTxtKm.setText(szSl + " 股");
					mZdkmsl = szSl;
					break;
				}else if(mbIsBuy == 1){
					mTxtKm.setText("0 股");
				}
			}	
		} else if (strType.equals("gpwt_202")) {//委托结果
			// An empty item 149 means the order went through, and the text shows item 146.
			// Otherwise the item 149 text is shown. Quick mode uses its feedback dialog; full mode
			// uses a message box with mWtxdPrompt added when configured.
			theJIXComm.moveToFirst();
			
			String strRetInfo = theJIXComm.getItemValueFromId(149);	
			if(strRetInfo.length() == 0){
				String strWtbh = theJIXComm.getItemValueFromId(146);
				
				if (mQuickJwFlag) {
					showQuickJySubmitFeekBackDialog("您的申请已提交，合同号是:" +strWtbh, true);
				} else {
					if(mWtxdPrompt != null && !mWtxdPrompt.isEmpty()){
						tdxMessageBox("您的申请已提交，合同号是:" +strWtbh+"\r\n"+ mWtxdPrompt);
					}else
						tdxMessageBox("您的申请已提交，合同号是:" +strWtbh);
				}
			}else{
				if (mQuickJwFlag) {
					showQuickJySubmitFeekBackDialog(strRetInfo, false);
				} else {
					if(mWtxdPrompt != null && !mWtxdPrompt.isEmpty()){
						tdxMessageBox(strRetInfo + "\r\n" + mWtxdPrompt);
					}else{
						tdxMessageBox(strRetInfo);
					}
				}
			}
			
			
			// With config GPWTCLEANDATA at 1 the code is cleared too, so the next line finds an
			// empty code and sends no new quote request.
			if(AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "GPWTCLEANDATA", 0) == 1){
				CleanViewData();
			}
			// Clears the inputs and asks for a fresh quote of the same code, unless the code was
			// cleared just above.
			AfterWtJy();
		}

		// Tested after the chain. It clears the lock set in OnGgWtjy and closes the waiting dialog
		// opened by ShowJyWtDialog.
		if (strType.equals("FLAG_RECEWT")) {
			mbLockJy = false;
			DismissJywtDialog();
		}
		return super.SetViewInfo(strType, theJIXComm);
	}
	
	/**
	 * Shows the submit result text in the dialog that suits the layout. It leaves mbLockJy as it
	 * is; only FLAG_RECEWT clears the lock.
	 */
	@Override
	public void BtnWtSubmitBack(String szSendMark, String szResult) {
		if (mQuickJwFlag) {
			showQuickJySubmitFeekBackDialog(szResult, false);
		} else {
			tdxMessageBox(szResult);
		}
		super.BtnWtSubmitBack(szSendMark, szResult);
	}
	
	
	
	/**
	 * Clears every input except the code and asks for the quote again without a market code.
	 */
	public void AfterWtJy() {
		// /* 委托完毕后 */
		CleanCtrl();
		if (mJyTgWtView2Ctroller != null) {
			if (mstrZqdm != null && mstrZqdm.length() > 0) {
				/* 委托完成后，重新查询行情 */
				mJyTgWtView2Ctroller.ReqGghq102(mstrZqdm);
			}
		}
	}
	
	/**
	 * Clears every widget plus the code, name, price, unit and maximum strings. mKyzj, mKqzj and
	 * mXsdw keep their values until the next zqxx_1124 reply.
	 */
	@Override
	public void CleanViewData()
	{
		if(mEditWtJg != null)
			mEditWtJg.setText("");
		if(mEditAWtSl != null)
			mEditAWtSl.setText("");
		if(mEditGpdm != null)
			mEditGpdm.setText("");
		if(mTextGpmc != null)
			mTextGpmc.setText("");
		if(mTxtKm != null)
			mTxtKm.setText("");
		if(mTxtKy != null)
			mTxtKy.setText("");
		if(mJyWtGgInfo2 != null)
			mJyWtGgInfo2.clearValues();
		mstrZqdm = "";
		mstrZqmc = "";
		strNowP = "";
		mstrMsgs = "";
		mZdkmsl = "";
		super.CleanViewData();
	}
	
	/**
	 * Sets hints, button text and the label for the buyable or sellable count from mbIsBuy. Each
	 * widget is null-checked because the quick layout does not create the submit button here.
	 */
	public void InitCtrlInfo() {
		
		if (mbIsBuy == 0) {	
			if (mEditWtJg != null)
				mEditWtJg.setHint("买入价");
			if (mEditAWtSl != null)
				mEditAWtSl.setHint("买入量");
			if (mBtnOkBig != null)
				mBtnOkBig.setText("买入");
			if (mLabelKm != null)
				mLabelKm.setText("可买");
		} else {
			if (mEditWtJg != null)
				mEditWtJg.setHint("卖出价");
			if (mEditAWtSl != null)
				mEditAWtSl.setHint("卖出量");
			if (mBtnOkBig != null)
				mBtnOkBig.setText("卖出");
			if (mLabelKm != null)
				mLabelKm.setText("可卖");
		}	
	}
	
	/**
	 * Sends the order with the code, price, quantity, side code, mode number and a JSON extra
	 * whose key "100" holds "TW". In typeNo 1 mode the price is replaced by 1.00. Nothing is sent
	 * while the lock is set.
	 */
	@Override
	public void OnGgWtjy(String zjmm) {
		String szWtjg = mEditWtJg.getText().toString().trim();
		String szWtsl = mEditAWtSl.getText().toString().trim();
		if(!mbLockJy)
		{
			if (this.mWtTdxBjfs.typeNo == 1) {
				szWtjg = "1.00";
			}
			// The waiting dialog and the lock come before the request, so a second tap during
			// sending is refused.
			ShowJyWtDialog();
			mbLockJy = true;
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("100", "TW");
				mJyTgWtView2Ctroller.ReqGpwt202(
						mstrZqdm, //
					 szWtjg, //
						szWtsl, //
						mTdxMmbz, //
					mWtTdxBjfs.typeNo, //
						"", //
					jsonObject.toString());
			} catch (JSONException e) {
				// A JSON failure skips the request but leaves the dialog showing and the lock set.
				e.printStackTrace();
			}
		}	
	}
	
	
	/**
	 * Shows the waiting dialog if it is not already showing, and queues message 16 for
	 * mJywtHandler 30 000 ms later, whether or not the dialog exists.
	 */
	private void ShowJyWtDialog() {
		if (mTdxJywtDialog != null) {
			if (!mTdxJywtDialog.isShowing()) {// 如果当前不存在对话框，则显示
				mTdxJywtDialog.show();
			}
		}
		mJywtHandler.sendEmptyMessageDelayed(16, 30000);
	}
	
	/**
	 * Checks the form and opens confirmation dialog 8194; onNotify sends the order after
	 * confirmation. Outside typeNo 1 the price must parse to at least 0.0001. The quantity must
	 * parse as an integer above 0, so "1.5" or "0" stop here with a message.
	 */
	private void ClickEnter() {
		String szWtjg = mEditWtJg.getText().toString().trim();
		String szWtsl = mEditAWtSl.getText().toString().trim();
		// The available amount is read back from the label text. The sell path writes "N 股" there,
		// so the unit is removed before parsing. A NumberFormatException is still caught below,
		// and the confirmation still shows.
		String szZdkm = mTxtKm.getText().toString().replace("股", "").trim();
		String szQrTs = "";
		// An empty label counts as a maximum of 0, so any positive quantity adds the over-maximum
		// warning.
		if (szZdkm == null || szZdkm.length() == 0) {
			szZdkm = "0";
		}
		if (szWtjg.length() == 0 && this.mWtTdxBjfs.typeNo != 1) {
			ToastTs("请输入委托价格");
		} else if (szWtsl.length() == 0) {
			ToastTs("请输入委托数量");
		} else {
			try {
				if (this.mWtTdxBjfs.typeNo != 1) {
					double d;
					d = Double.parseDouble(szWtjg);
					if (d < 0.0001) {
						String szMsg = "输入的交易价格无效";
						tdxMessageBox(szMsg);
						return;
					}
				}
			} catch (Exception e) {
				tdxMessageBox("输入的交易价格无效");
				e.printStackTrace();
				return;
			}
			
			try {
				/*
				 * 输入数量小于等于0，返回错误
				 */
				boolean bTest = false;
				// parseInt rejects decimals and values beyond the int range; the catch below shows
				// the same message as a non-positive quantity.
				if (Integer.parseInt(szWtsl) <= 0) {
					bTest = true;
				}
				if (bTest) {
					String szMsg = "输入的数量无效";
					tdxMessageBox(szMsg);
					return;
				}
			} catch (Exception e) {
				tdxMessageBox("输入的数量无效");
				e.printStackTrace();
				return;
			}
			
			try {
				/* 如果输入的数量大于可买 */
				/* 如果输入的数量大于可卖 */
				if (mbIsBuy == 0) {
					// A maximum of 500 and a quantity of 600 add the warning line, but
					// confirmation is still offered. A maximum that cannot be parsed skips the
					// warning.
					if (Float.parseFloat(szZdkm) < Float.parseFloat(szWtsl)) {
						szQrTs = "买入数量大于最大可买，交易可能不成功.\r\n";
					}
				} else {
					if (Float.parseFloat(szZdkm) < Float.parseFloat(szWtsl)) {
						szQrTs = "卖出数量大于最大可卖，交易可能不成功.\r\n";
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// Buys by a user whose errorCode is 1, with ZZED_HKJYMR at 0, get a margin note added
			// after any over-maximum line.
			if (mbIsBuy == 0 && (theV2JyUserInfo != null && theV2JyUserInfo.errorCode == 1 && isNotUseZZED_HKJYMR == 0)) {
				szQrTs += "你所进行的交易有可能使用贵账户的孖展额度,并影响你的购买力,是否继续?";
			}
			
			String szMmfx;
			if (mbIsBuy == 0)
				szMmfx = "买入";
			else
				szMmfx = "卖出";
			
			String szCont = "";
			
			String szJldw = "股";
			// typeNo 1 leaves the price line out, since the price sent is fixed.
			if (mWtTdxBjfs.typeNo == 1) {
				szCont = "操作类别:\r\r" + szMmfx + "\r\n\r\n证券代码:\r\r" + mstrZqdm + "\r\n\r\n委托数量:\r\r" + szWtsl + szJldw + "\r\n\r\n盘  别:\r\r" + mWtTdxBjfs.description + "\r\n\r\n" + szQrTs;
			} else {
				szCont = "操作类别:\r\r" + szMmfx + "\r\n\r\n证券代码:\r\r" + mstrZqdm + "\r\n\r\n委托价格:\r\r" + szWtjg + "\r\n\r\n委托数量:\r\r" + szWtsl + szJldw + "\r\n\r\n盘  别:\r\r" + mWtTdxBjfs.description + "\r\n\r\n" + szQrTs;
			}
			tdxMessageBox(8194, "请确认以下信息", szCont, "确认", "取消");
		}
	}
	
	/**
	 * Passes the code to the two-argument overload before the base class sees it, so the local
	 * fields are already updated when the base runs.
	 */
	@Override
	protected void SetCodeInfo(String szCode, int nRzrqFlag, int nSetCode)
	{
		SetCodeInfo(szCode,nSetCode);
		super.SetCodeInfo(szCode, nRzrqFlag, nSetCode);
	}
	
	/**
	 * Loads a new code: clears the other fields, shows the code, goes back to the default mode,
	 * resets side code and price box, then sends a quote with nSetCode, or without one when it is
	 * -1. A null code changes nothing.
	 */
	public void SetCodeInfo(String szCode, int nSetCode)
	{
		
		if (szCode != null) {
			CleanCtrl();
			mstrZqdm = szCode;
			//设置代码
			if (mEditGpdm != null)
				mEditGpdm.setText(mstrZqdm);
			//设置默认盘别
			mWtTdxBjfs = ServiceLocator.sessionManager.getConfig().getDefaultEntrustType();
			// Runs after the code is set, because the side code depends on the code length.
			ResetJyData();
			if (mJyTgWtView2Ctroller != null) {
				if (mstrZqdm != null && !mstrZqdm.isEmpty()) {
					if (nSetCode != -1) {
						mJyTgWtView2Ctroller.ReqGghq102(mstrZqdm, nSetCode + "");
					} else
						mJyTgWtView2Ctroller.ReqGghq102(mstrZqdm);
				}
			}
		}
		
	}
	
	/**
	 * Applies the current mode, falling back to the default when none is set. Both branches set
	 * mTdxMmbz the same way. typeNo 1 fills SJWT, clears the hint, hides the keyboard and turns
	 * off the spin buttons; other modes bring back strNowP, the side hint and the spin buttons.
	 */
	public void ResetJyData(){
		if (mWtTdxBjfs == null) {
			mWtTdxBjfs = ServiceLocator.sessionManager.getConfig().getDefaultEntrustType();
		}
		
		if (mCommBjfs != null)  {
        	mCommBjfs.setText(mWtTdxBjfs.description);
		}
			
		if (mWtTdxBjfs.typeNo == 1 ) {
			if (mbIsBuy == 0) {
				mTdxMmbz = 0;
				// A five-character code switches the side code: "12345" on a buy gives 67, while
				// "1234" stays 0.
				if(mstrZqdm != null && mstrZqdm.length() == 5){
					mTdxMmbz = 67;
				}
			} else {
				mTdxMmbz = 1;
				if(mstrZqdm != null && mstrZqdm.length() == 5){
					mTdxMmbz = 68;
				}
			}
			if(mEditWtJg != null)
			{
				mEditWtJg.setText(SJWT);
				mEditWtJg.setHint("");
				if(AppManager.getInstance().getKeyBoard() != null && AppManager.getInstance().getKeyBoard().IsKeyBoardShow()){
					AppManager.getInstance().getKeyBoard().HideKey();
				}
				mEditWtJg.setAdjustEnabled(false);
				//现价委托时，置灰委托价格
				mEditWtJg.setEditDisabled(false);
				if(!mQuickJwFlag)
					mEditWtJg.setEditTextColor(ThemeManager.getInstance().getTradeBarColor("TxtColor"));
			}
			
		} else {
			
			if (mbIsBuy == 0) {
				mTdxMmbz = 0;
				if(mstrZqdm != null && mstrZqdm.length() == 5){
					mTdxMmbz = 67;
				}
			} else {
				mTdxMmbz = 1;
				if(mstrZqdm != null && mstrZqdm.length() == 5){
					mTdxMmbz = 68;
				}
			}
			
			if(mEditWtJg != null)
			{
				mEditWtJg.setText(strNowP);
				if (mbIsBuy == 0){
					mEditWtJg.setHint("买入价");
				}else {
					mEditWtJg.setHint("卖出价");
				}
				mEditWtJg.resetEditImage();
				mEditWtJg.setAdjustEnabled(true);
				mEditWtJg.setEditDisabled(true);
				if(!mQuickJwFlag)
					mEditWtJg.setEditTextColor(ThemeManager.getInstance().getTradeBarColor("TxtColor"));
			}
		}
		
	}
	
	/**
	 * Changes the mode, keeping the current one when null is passed, and applies it. For buys with
	 * a code, it asks ReqJskms110 for the buyable count using mKyzj and the price.
	 */
	@Override
	public  void SetTdxBjfs(OrderTypeItem tdxBjfs){
		if (tdxBjfs != null) {
			mWtTdxBjfs = tdxBjfs;
		}
		ResetJyData();
		
		
		if (mstrZqdm != null && !mstrZqdm.isEmpty()) {
			if (mJyTgWtView2Ctroller != null) {
				if (mEditWtJg != null && mbIsBuy == 0) {	
						String szNow = mEditWtJg.getText().toString().trim();
						// typeNo 1 sends 1.00. Other modes use the box text and return without a
						// request when it is empty or below 0.0001.
						if(this.mWtTdxBjfs.typeNo == 1){
							szNow = "1.00";
						}else{
							if(szNow == null || szNow.isEmpty() || NumberParser.parseFloat(szNow).floatValue() < 0.0001 ){
								return;
							}
						}
					
					mJyTgWtView2Ctroller.ReqJskms110(mstrZqdm, mKyzj, szNow, mTdxMmbz,this.mWtTdxBjfs.typeNo,0);
				}
			}
		}
	}
	
	/*
	 * 清空除代码外的控件
	 * */
	protected void CleanCtrl() {
		// Clears the inputs, the panel, the inherited mCommGddm, the count labels and the name;
		// only the code field keeps its text.
		if (mEditWtJg != null) {
			mEditWtJg.setText("");
		}
		if (mEditAWtSl != null) {
			mEditAWtSl.setText("");
		}
		if (mJyWtGgInfo2 != null) {
			mJyWtGgInfo2.clearValues();
		}
		if (mCommGddm != null) {
			mCommGddm.setText("");
		}
		if (mTxtKm != null) {
			mTxtKm.setText("");
		}
		if (mTxtKy != null) {
			mTxtKy.setText("");
		}
		if (mTextGpmc != null) {
			mTextGpmc.setText("");
		}
	}
	
	/**
	 * Sets the listener called by the quick layout's dismiss strip; null turns that call off.
	 */
	public void SettdxGgQuickExitListener(V2JyGgWtView2.QuickExitListener ql){
		this.mtdxGgQuickExitListener = ql;
	}
	
}
