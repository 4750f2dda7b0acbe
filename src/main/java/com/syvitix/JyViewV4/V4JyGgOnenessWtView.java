/*
 * Builds and runs a one-screen buy or sell order form for several markets, picked by mViewIdFlag:
 * Hong Kong (ONE_GGJY), B shares (ONE_BGJY), Shanghai and Shenzhen Connect (ONE_HGTJY, ONE_SGTJY)
 * and US stocks (ONE_MGJY), as the button labels show. InitView lays out either a compact
 * quick-trade strip or the full form. SetCodeInfo then starts a chain of controller requests for
 * each new code. Replies come back through SetViewInfo by type name: the quote (sccx_102) leads to
 * the security info (zqxx_1124), and that leads to max-buyable (jskms_110) for buys or holdings
 * (gfcx_1114) for sells; US codes ask for the info directly. Submitting runs ClickEnter, a
 * confirmation dialog, onNotify and OnGgWtjy, which sets mbLockJy and sends the order; the *_202
 * reply reports the result and FLAG_RECEWT clears the lock. Fields such as strNowP, mKyzj, mZdkmsl
 * and mXsdw are written by replies and read by the quantity shortcuts and checks.
 */
package com.syvitix.JyViewV4;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.JyViewV3.V2JyGgWtView2;
import com.syvitix.JyViewV3.V2JyWtBaseView2;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.PriceChangePanel;
import com.syvitix.javaControl.FormRowView;
import com.syvitix.javaControl.SpinEditBox;
import com.syvitix.javaControl.TextButton;
import com.syvitix.jyViewV2.CfgDefine.ContractInfo;
import com.syvitix.jyViewV2.CfgDefine.OrderTypeConfig;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.NumberParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V4JyGgOnenessWtView extends V4JyWtBaseViewGgOneness
{
	/**
	 * Dialog id whose confirmation submits the order at once. onNotify sends a confirmed dialog
	 * with this id to OnGgWtjy, and the margin warning in the 8194 branch is raised under this id,
	 * so confirming that warning also submits.
	 */
	private static final int ENTER_BTN_OK_ED = 273;

	/**
	 * Controller that sends every quote, info, max-quantity and order request. InitView sets it
	 * only when the base controller is this exact type, so it can stay null, and several paths
	 * check it before use.
	 */
	private V4JyGgOnenessWtViewCtroller mJyGgWtView4Ctroller;

	private final String TOAST_GPDM = "请输入代码";

	/**
	 * Control ids: 10 is the price box, 11 the quantity box and 14 the code text. onNotify matches
	 * incoming ids against ID_EDITWTJG, and GetCtrlStrById answers with mViewIdFlag for that id.
	 */
	private final int ID_EDITWTJG = 10;
	private final int V2JYVIEW_EDITWTSL = 11;
	private final int ID_EDITWTDM = 14;

	
	/**
	 * Order side: 0 is buy and 1 is sell, as InitCtrlInfo labels 0 with 买入. It comes from the
	 * bundle's mmflag, and InitView may overwrite it from mViewType.
	 */
	private int mbIsBuy = 0;
	/**
	 * Side code sent with requests. The reset methods set 0 for buy and 1 for sell, or 67 and 68
	 * when the code has exactly five characters.
	 */
	private int mTdxMmbz = 0;
	/**
	 * Selected order type. typeNo 1 is handled as a priceless order: the Hong Kong reset blanks
	 * the price box, and requests send 1.00 in its place. SetCodeInfo nulls this field so that the
	 * per-market reset picks that market's default.
	 */
	private OrderTypeConfig.OrderTypeItem mWtTdxBjfs = null;

	/**
	 * Current code and name. The code must be non-empty before requests and submits. A code length
	 * of five selects the 67/68 side codes, and for Hong Kong it also decides whether the info
	 * reply goes on to the max queries.
	 */
	private String mstrZqdm = "";
	private String mstrZqmc = "";

	/**
	 * Set when OnGgWtjy sends an order and cleared only by a FLAG_RECEWT reply. While it is set,
	 * every submit entry point shows a toast instead of sending.
	 */
	private boolean mbLockJy = false;
	
	/**
	 * Quantity step taken from the lot size (item 187). The US and Hong Kong info replies apply it
	 * to the quantity box.
	 */
	private int mMrsl = 100;
	/**
	 * Market code passed to quote requests and callbacks. It is -2 by default and -3 when the skin
	 * flag is on. For B-share and Connect codes it is replaced by item 100 of the quote reply.
	 */
	private int mSetCode = -2;
	

	/**
	 * Lot size text from item 187 of the info reply. The Hong Kong max-buy fallback divides by it.
	 */
	private String mstrMsgs = "";
	/**
	 * Maximum buyable or sellable quantity as text, filled by the jskms_110 and gfcx_1114 replies.
	 * The quantity shortcuts in onNotify split this value.
	 */
	private String mZdkmsl = "";
	/**
	 * Last quoted price from the info reply, or 0.0000 when it is missing or below 0.0001. Price
	 * edits are compared with it to decide whether the max-buy must be asked for again.
	 */
	private String strNowP = "";

	private View mLayout = null;
	private tdxZdyTextView mTextGpmc = null;
	private tdxZdyTextView mEditGpdm = null;
	private SpinEditBox mEditWtJg= null;
	private SpinEditBox mEditAWtSl = null;

	private tdxZdyTextView mCommBjfs = null;

	private tdxZdyTextView mTxtKy = null;
	private tdxZdyTextView mTxtKm = null;
	private tdxZdyTextView mLabelKm = null;
	private tdxZdyTextView mLabelKy = null;
	/**
	 * Price change panel. Only the full layout creates it, and SetCodeInfo replaces it for each
	 * code, so quick mode leaves it null and callers check the quick flag or null first.
	 */
	private PriceChangePanel mJyWtGgInfo2 = null;

	private String mQzQrFlag = "";
	private boolean mQuickJwFlag = false;//true为快速交易交易界面

	private int mXsdw = 100; //交易单位，int型，string mstrMsgs用于显示
	private V2JyGgWtView2.QuickExitListener mtdxGgQuickExitListener = null;

	private String mKyzj = "";	//保存可用资金
	private int mIsOrderZjmm = 0;	//下单时是否校验资金密码
	private String mKqzj = "";		//可取资金
	private JyUserInfo theV2JyUserInfo = null;
	private int isNotUseZZED_HKJYMR = 0;//为1时不做孖展额度校验提示
	private String SJWT = "";
	private String mWtxdPrompt = "";
	private int mAoBjfsFlag = 0;
	private boolean mLockZxbdjw = false;//标识最小变动价位是否可以人为设置 true 不可以设置
	private float mZxbdjg	= 0.01f; //当前交易证券最小变动价位

	private String mszZtjg = "0.0";//当前交易证券涨停价
	private String mszDtjg = "0.0";//当前交易证券跌停价
	private String mstrKyzj = "";	//保存可交易证券的可用资金
	private LinearLayout mJyWtGgInfoLayout = null;
	
	/**
	 * Red notice about delayed quotes. It is built only in the full layout and attached only when
	 * the skin flag is off. SetCodeInfo shows it for Hong Kong codes and hides it for the other
	 * markets.
	 */
	private tdxZdyTextView mEditOutimeHq = null;
	
	private static final int QUERY_HQ_GPDMINFO = 1;
	/**
	 * Fallback for B-share and Connect codes looked up without a market code. SetCodeInfo posts
	 * QUERY_HQ_GPDMINFO five seconds ahead, and OnQueryHqGpdmResult removes it when the lookup
	 * returns anything. If the message fires, the quote is asked for by code alone.
	 */
	private Handler mQueryHqGpdmHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)   
        {   
            switch (msg.what)   
            { 
            	case QUERY_HQ_GPDMINFO:
            	{
            		// mstrZqdm is read when the message fires, not when it was posted, so a code
            		// changed in the meantime is the one requested.
            		if (mJyGgWtView4Ctroller != null)
            			mJyGgWtView4Ctroller.ReqGghq102(mstrZqdm);
            		break;
                }
            }   
            super.handleMessage(msg);   
        }
        
	};

	/**
	 * Contract details for B-share and Connect codes. They come from the controller's JSON when
	 * that is available, otherwise they are assembled from quote reply fields. Its stockType sets
	 * the price box decimals.
	 */
	private ContractInfo mScInfo2;


	@Override
	protected void ProcessKeyBoardEnter(int nEditId) {
	}
	
	/**
	 * Quick-trade submit. It goes straight to OnGgWtjy with an empty password and skips
	 * ClickEnter's field checks and confirmation dialog. The base handler runs whether or not the
	 * order went out.
	 */
	@Override
	public void onQuickWtjyOK(boolean showFxtsToast){
		if (!mbLockJy)
			OnGgWtjy("");
		else
			ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
		
		super.onQuickWtjyOK(showFxtsToast);
	}

	/**
	 * Registers the controller by name and captures the logged-in user once; the margin checks
	 * later read this copy. It also picks the default compete order type, because InitView reads
	 * mWtTdxBjfs.description without a null check.
	 */
	public V4JyGgOnenessWtView(Context context)
	{
			super(context);

			SetJyViewV4Ctroller("V4JyGgOnenessWtViewCtroller");
			
			mScInfo2 = new ContractInfo();
			
			theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
			
			if(mWtTdxBjfs == null){
				mWtTdxBjfs = ServiceLocator.sessionManager.getConfig().getDefaultCompeteType();
			}
			mbV2JyGgWtView2Flag = true;
	}

	/**
	 * Builds the form and returns the root layout. It first reads trade config for GetCurJyQsID(),
	 * then branches on mQuickJwFlag. Only setBundleData sets that flag, so the bundle must arrive
	 * before this call for the quick layout to appear.
	 */
	@Override
    public View InitView(Handler handler, Context context)
	{
			JD_MARGIN_L = 0;
			JD_MARGIN_R = 0;
			
			// ORDERZJMM makes OnGgWtjy require the fund password. ZZED_HKJYMR set to 1 turns off
			// the margin warnings. GGWTXD_PROMPT is appended to Hong Kong order results, and
			// AOBJFS is handed out through GetAoBjfsFlag.
			mIsOrderZjmm = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "ORDERZJMM", 0);
			isNotUseZZED_HKJYMR = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "ZZED_HKJYMR", 0);
			mWtxdPrompt = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(), "GGWTXD_PROMPT", "");
			mAoBjfsFlag = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "AOBJFS", 0);

			if (AppManager.getInstance().isSkinFlag()){
				mSetCode = -3;
			}
			
			// The two view types fix the side: the first is buy and the second is sell. Any other
			// value keeps the side that came from the bundle.
			if (mViewType == 1378353152)
			{					
				mbIsBuy =0;
			}
			else if (mViewType == 1378418688)
			{
				mbIsBuy = 1;
			}

			int nLabelTxtColor = Color.rgb(80, 80, 80);
			int nBackColor = ThemeManager.getInstance().getDefaultColor("BackColor");

		    RelativeLayout layout = (RelativeLayout) super.InitView(handler, context);
		    if(mV2JyViewCtroller instanceof V4JyGgOnenessWtViewCtroller)
		    	mJyGgWtView4Ctroller = (V4JyGgOnenessWtViewCtroller) mV2JyViewCtroller;

		    
			mHandler = handler;

			float nTxtSize = (float)(AppManager.getInstance().getNormalFontSize() * 0.6);

			
			LinearLayout layoutLeft = new LinearLayout(context);

			layoutLeft.setWeightSum(8);//设置总权重
			layoutLeft.setOrientation(LinearLayout.VERTICAL);
			mJyScrollView = layoutLeft;
			int WtViewHeight = GetLayoutheight();
			
			
			// Six control rows share half the view height after seven top margins and the top
			// inset. For example, height 1000, margin 10 and inset 20 give (500 - 70 - 20) / 6 =
			// 68. With the extra mCwViewFlag row there are seven rows and eight margins.
			int nTopMargin = (int)(JD_MARGIN_B*0.75);
			int nCtrlHeight = (int)((WtViewHeight*0.5-nTopMargin*7-JD_MARGIN_T)/6);
			if (mCwViewFlag == 1) {
				nCtrlHeight = (int)((WtViewHeight*0.5-nTopMargin*8-JD_MARGIN_T)/7);
			}
			int nHMargin = (int)(AppManager.getInstance().getFontWidthB() * 0.8);
			
			// Quick layout: the price and quantity spin boxes sit side by side, each half the
			// screen width less both side margins. A row of available and max figures sits above
			// them, with a dismiss strip on top.
			if (mQuickJwFlag) {
				int nCtrlWeiht = AppManager.getInstance().GetWidth()/2 - nHMargin*2;
				int CtrlHeight = (int)(45*AppManager.getInstance().getScaleY());
				LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(nCtrlWeiht, CtrlHeight);
				LP_childlayout.setMargins(nHMargin, 0, nHMargin, nTopMargin);

				mEditWtJg= new SpinEditBox(context, this, mHandler, 4);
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
					mEditWtJg.setEditImages("adjusteditbox_quick_buy", "adjusteditbox_quick_buy");
					mEditWtJg.setEditTip("港股\n买入");
				} else {
					mEditWtJg.setAddImages("btn_quick_spin_up_sell", "btn_quick_spin_up_sell");
					mEditWtJg.setSubImages("btn_quick_spin_down_sell", "btn_quick_spin_down_sell");
					mEditWtJg.setEditImages("adjusteditbox_quick_sell", "adjusteditbox_quick_sell");
					mEditWtJg.setEditTip("港股\n卖出");
				}
				
				mEditWtJg.setEditTextColor(Color.rgb(100, 100, 100));
				mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));
				mEditWtJg.setUseDoubleStep(true);
				// Step labels start at 0.001 for price and 100 for quantity. The info reply later
				// replaces them with the real tick and lot.
				mEditWtJg.setButtonLabels("0.001");
				mEditWtJg.getContainerLayout().setBackgroundColor(nBackColor);

				mEditAWtSl = new SpinEditBox(context, this, mHandler, 4);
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
					mEditAWtSl.setEditTip("港股\n买入");
				} else {
					mEditAWtSl.setAddImages("btn_quick_spin_up_sell", "btn_quick_spin_up_sell");
					mEditAWtSl.setSubImages("btn_quick_spin_down_sell", "btn_quick_spin_down_sell");
					mEditAWtSl.setEditImages("adjusteditbox_quick_sell", "adjusteditbox_quick_sell");
					mEditAWtSl.setEditTip("港股\n卖出");
				}
				mEditAWtSl.setEditTextColor(Color.rgb(100, 100, 100));
				mEditAWtSl.setHighlightColor(Color.rgb(100, 100, 100));
				
				mEditAWtSl.setButtonLabels("100");
				mEditAWtSl.getContainerLayout().setBackgroundColor(nBackColor);
				
				int topLayoutBottom = (int)(8*AppManager.getInstance().getScaleY());
				// Total height is two control rows, the input row's bottom padding and the 20-unit
				// dismiss strip. This matches the heights of the three children added below.
				int nQuickJyViewHeight = CtrlHeight*2+topLayoutBottom+(int)(20*AppManager.getInstance().getScaleY());
				
				LinearLayout layoutAll = new LinearLayout(context);
				layoutAll.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams LP_layoutWtAll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,nQuickJyViewHeight);
				 LP_layoutWtAll.gravity = Gravity.BOTTOM;
				layoutAll.setLayoutParams(LP_layoutWtAll);
				
				LinearLayout layoutWtTop = new LinearLayout(context);
				layoutWtTop.setPadding(0, 0, 0, topLayoutBottom);
				layoutWtTop.setBackgroundColor(ThemeManager.getInstance().getGgFlaTrdColor("BackColor"));
			    layoutWtTop.setOrientation(LinearLayout.HORIZONTAL); 
			    LinearLayout.LayoutParams LP_layoutWtTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,CtrlHeight+topLayoutBottom);
			    layoutWtTop.setLayoutParams(LP_layoutWtTop);
			    layoutWtTop.addView(mEditWtJg.getContainerLayout(), LP_childlayout);
			    layoutWtTop.addView(mEditAWtSl.getContainerLayout(), LP_childlayout);
			    
			    LinearLayout layoutWtBottom = new LinearLayout(context);
			    layoutWtBottom.setBackgroundColor(ThemeManager.getInstance().getGgFlaTrdColor("BackColor"));
			    layoutWtBottom.setPadding(0, 0, 0, 0);
			    layoutWtBottom.setOrientation(LinearLayout.HORIZONTAL);
			    LinearLayout.LayoutParams LP_layoutWtBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,CtrlHeight);
			    LP_layoutWtBottom.gravity = Gravity.CENTER_VERTICAL; 
			    layoutWtBottom.setLayoutParams(LP_layoutWtBottom);

			    LinearLayout.LayoutParams LP_childGgInfolayout = new LinearLayout.LayoutParams(nCtrlWeiht, CtrlHeight);
			    LP_childGgInfolayout.setMargins(nHMargin, 0, nHMargin, 0);
			    
			    LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()/2,  LinearLayout.LayoutParams.MATCH_PARENT);
			    LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			    LinearLayout.LayoutParams LP_Label = new LinearLayout.LayoutParams((int)(40*AppManager.getInstance().getScaleX()),  LinearLayout.LayoutParams.MATCH_PARENT);
			    
			    mLabelKy = new tdxZdyTextView(context);
				mLabelKy.setTextColor(ThemeManager.getInstance().getGgFlaTrdColor("SubTxtColor"));
				// The second colour call wins, so this label shows the fixed grey rather than the
				// theme colour.
				mLabelKy.setTextColor(nLabelTxtColor);
				mLabelKy.setText("可用");
				mLabelKy.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.63F);
				mLabelKy.setLayoutParams(LP_Label);
				mLabelKy.setPadding(0, 0, 0, 0);
				
				LinearLayout.LayoutParams LP_TxtKy = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				LP_TxtKy.topMargin = (int)(3*AppManager.getInstance().getScaleY());
				LP_TxtKy.bottomMargin = (int)(2*AppManager.getInstance().getScaleY());
				mTxtKy = new tdxZdyTextView(context);
				mTxtKy.setTextAlign(257);
				mTxtKy.setLayoutParams(LP_TxtKy);
				mTxtKy.setText("");
				mTxtKy.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.6F);
				mTxtKy.setTextColor(ThemeManager.getInstance().getGgFlaTrdColor("TxtColor"));
				
				LinearLayout LayoutKy = new LinearLayout(context);
				LayoutKy.setLayoutParams(LP_Layout);
				LayoutKy.addView(mLabelKy);
				LayoutKy.addView(mTxtKy);
				layoutWtBottom.addView(LayoutKy,LP_childGgInfolayout);
				
				mLabelKm = new tdxZdyTextView(context);
				mLabelKm.setTextColor(ThemeManager.getInstance().getGgFlaTrdColor("SubTxtColor"));
				mLabelKm.setText("可买");
				mLabelKm.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.63F);
				mLabelKm.setLayoutParams(LP_Label);
				mLabelKm.setPadding(0, 0, 0, 0);
				mTxtKm = new tdxZdyTextView(context);
				mTxtKm.setLayoutParams(LP_Txt);
				mTxtKm.setTextAlign(257);
				mTxtKm.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.6F);
				mTxtKm.setTextColor(ThemeManager.getInstance().getGgFlaTrdColor("TxtColor"));
				mTxtKm.setText("");
				mTxtKm.setPadding(0, 0, 0, 0);
				
				LinearLayout LayoutKm = new LinearLayout(context);
				LayoutKm.setLayoutParams(LP_Layout);
				LayoutKm.addView(mLabelKm);
				LayoutKm.addView(mTxtKm);	
				
				LinearLayout LayoutSec = new LinearLayout(context);
				LayoutSec.setOrientation(LinearLayout.HORIZONTAL);
				LayoutSec.addView(LayoutKm); // 只显示可买
				layoutWtBottom.addView(LayoutSec,LP_childGgInfolayout);	
				
				RelativeLayout lucencyLayout = new RelativeLayout(mContext);
				lucencyLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("quick_jy_dismiss"));
				// Tapping the strip leaves quick mode through the exit listener. When an OEM
				// listener is set, it also sends that listener a QuickWtClose message.
				lucencyLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						if (mtdxGgQuickExitListener != null)
							mtdxGgQuickExitListener.onQuickExit();
						if(mOemListener != null)
						{
							JsonMessage theCallBackMsg = new JsonMessage("QuickWtClose");
							mOemListener.handleOemMessage(theCallBackMsg.getJson());
						}
					}
					
				});
				
			    lucencyLayout.setGravity(Gravity.RIGHT);
			    RelativeLayout.LayoutParams Lp_lucencyLayout = new RelativeLayout.LayoutParams((int)(45*AppManager.getInstance().getScaleX()),(int)(20*AppManager.getInstance().getScaleY()));
			    Lp_lucencyLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			    Lp_lucencyLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			    Lp_lucencyLayout.rightMargin = (int) (10 * AppManager.getInstance().getScaleX());
			    
			    RelativeLayout layoutWtDismiss = new RelativeLayout(context);
			    layoutWtDismiss.setPadding(0, 0, 0, 0);
			    LinearLayout.LayoutParams LP_layoutWtDismiss = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(20*AppManager.getInstance().getScaleY()));
			    layoutWtDismiss.setLayoutParams(LP_layoutWtDismiss);
			    layoutWtDismiss.addView(lucencyLayout, Lp_lucencyLayout);
			    layoutAll.addView(layoutWtDismiss);
			    layoutAll.addView(layoutWtBottom);
			    layoutAll.addView(layoutWtTop);
			    
			    layoutAll.setBackgroundColor(Color.TRANSPARENT);
			    layout.setBackgroundColor(Color.TRANSPARENT);
			    layout.addView(layoutAll);
			    
			    // Labels and order type are applied only after every control exists. The quote
			    // request then starts the reply chain, but only when the bundle supplied a code.
			    InitCtrlInfo();
				ResetJyData();
				if (mJyGgWtView4Ctroller != null && mstrZqdm != null && mstrZqdm.length() > 0)
				{
					mJyGgWtView4Ctroller.ReqGghq102(mstrZqdm, ""+mSetCode);
				}
			}
			else
			{
				// Full layout: a left column two thirds of the screen wide holds the code row,
				// order type, price, change panel, quantity, figures and order button.
				// InitXxpkView fills the right side.
				LinearLayout layoutH = new LinearLayout(context);
    			layoutH.setOrientation(LinearLayout.HORIZONTAL);
    			LinearLayout.LayoutParams LP_BtnR = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
    			LP_BtnR.setMargins((int) (1.5*AppManager.getInstance().getScaleX()), 0, 0, 0);

    			LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
			    LP_childlayout.setMargins(nHMargin, 0, nHMargin, nTopMargin);

			    LinearLayout mJyWtGpInfoLayout = new LinearLayout(mContext);
			    LinearLayout.LayoutParams LP_GgInfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
			    LP_GgInfo.setMargins(nHMargin, 0, nHMargin, nTopMargin);
			    mJyWtGpInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
			    mJyWtGpInfoLayout.setLayoutParams(LP_GgInfo);

				LinearLayout.LayoutParams LP_GgInfoItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
				
			    mEditGpdm = new tdxZdyTextView(mContext);
			    mEditGpdm.setText(mstrZqdm);
			    mEditGpdm.setTextAlign(257);
			    mEditGpdm.setPaddingSymmetric((int) (15*AppManager.getInstance().getScaleX()), 0);
			    mEditGpdm.setId(ID_EDITWTDM);
			    mEditGpdm.setSkipClickStyle(true);
			    mEditGpdm.setTextSize(nTxtSize);
			    mEditGpdm.setHint(TOAST_GPDM);
			    mEditGpdm.setHintTextColor(ThemeManager.getInstance().getTradeBarColor("SubTxtColor"));
			    mEditGpdm.setTextColor(ThemeManager.getInstance().getTradeBarColor("CodeColor"));
			    mJyWtGpInfoLayout.addView(mEditGpdm, LP_GgInfoItem);
			    
				mTextGpmc = new tdxZdyTextView(mContext);
				mTextGpmc.setTextAlign(272);
				mTextGpmc.setPaddingSymmetric((int) (15*AppManager.getInstance().getScaleX()), 0);
				mTextGpmc.setTextSize(nTxtSize);
				mTextGpmc.setTextColor(ThemeManager.getInstance().getTradeBarColor("NameColor"));
				mJyWtGpInfoLayout.addView(mTextGpmc, LP_GgInfoItem);
			    
			    mJyWtGpInfoLayout.setOnClickListener(new View.OnClickListener() {
	  			  @Override  
	  			  public void onClick(View arg0) {
					  ShowViewDialog(mbIsBuy, mQzQrFlag);
					}
				});
			    
			    mJyWtGpInfoLayout.setBackgroundColor(nBackColor);
			    mJyWtGpInfoLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("adjusteditbox"));
				layoutLeft.addView(mJyWtGpInfoLayout, LP_GgInfo);
			    
			    
			    layoutLeft.addView(layoutH, LP_childlayout);
			    
			    FormRowView LabelBjfs = new FormRowView(context, this);
			    LabelBjfs.setLabelText("报价方式:");
			    LabelBjfs.setLabelWidth(0);
			    LabelBjfs.setRightControl(1, "下单", -1, -1, -1);
			    
				mCommBjfs = new tdxZdyTextView(context);
				mCommBjfs.setId(1);
				mCommBjfs.setTextSize(nTxtSize);
				mCommBjfs.setTextColor(ThemeManager.getInstance().getTradeBarColor("QuotationsColor"));
				mCommBjfs.setText(mWtTdxBjfs.description);
				mCommBjfs.setBackgroundDrawable(AppManager.getInstance().getDrawable("editbox_normal"));
				mCommBjfs.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (mJyGgWtView4Ctroller != null) {
							mJyGgWtView4Ctroller.onViewClick(v);
						}
					}
				});
				mCommBjfs.setTextAlign(4352);
				layoutH.addView(mCommBjfs, LP_BtnR);
				
				layoutH.setBackgroundColor(nBackColor);
				
				int nTextWidth = AppManager.getInstance().getLabelWidth()*0;
				mEditWtJg= new SpinEditBox(context, this, mHandler, 4);
				mEditWtJg.setId(ID_EDITWTJG);
				mEditWtJg.setTextSize(nTxtSize);
				mEditWtJg.setEditMode(3);
				mEditWtJg.setInputMode(2);
				mEditWtJg.setEditCursorMode(4);
				mEditWtJg.setGravity(Gravity.CENTER);
				mEditWtJg.setEditTextColor(ThemeManager.getInstance().getTradeBarColor("TxtColor"));
				mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));
				mEditWtJg.setUseDoubleStep(true);
				mEditWtJg.setButtonLabels("0.001");
				mEditWtJg.getContainerLayout().setBackgroundColor(nBackColor);
				if (mbIsBuy == 0) {
					mEditWtJg.setAddImages("btn_spin_up_buy", "btn_spin_up_buy_p");
					mEditWtJg.setSubImages("btn_spin_down_buy", "btn_spin_down_buy_p");
				}else{
					mEditWtJg.setAddImages("btn_spin_up_sell", "btn_spin_up_sell_p");
					mEditWtJg.setSubImages("btn_spin_down_sell", "btn_spin_down_sell_p");
				}
				layoutLeft.addView(mEditWtJg.getContainerLayout(), LP_childlayout);
				
				mJyWtGgInfoLayout = new LinearLayout(context);
				// The change panel row is half a control high and two thirds of the screen wide.
				// SetCodeInfo later swaps the panel inside this holder for each market.
				LinearLayout.LayoutParams Lp_JyWtGgInfo = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth() * 2/3, nCtrlHeight/2);
				Lp_JyWtGgInfo.setMargins(nHMargin, 0, nHMargin, nTopMargin);
				mJyWtGgInfoLayout.setLayoutParams(Lp_JyWtGgInfo);
				
			    mJyWtGgInfo2 = new PriceChangePanel(context, this, 3, false);
			    LinearLayout.LayoutParams LP_GpInfo2 = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth() * 2/3, nCtrlHeight/2);
				mJyWtGgInfoLayout.addView(mJyWtGgInfo2.GetShowView(), LP_GpInfo2);
			    layoutLeft.addView(mJyWtGgInfoLayout);
				
				FormRowView mLabelAWtsl = new FormRowView(context, this);
				mLabelAWtsl.setLabelWidth(nTextWidth);

				
				mEditAWtSl= new SpinEditBox(context, this, mHandler, 4);
				mEditAWtSl.setTextSize(nTxtSize);
				mEditAWtSl.setEditMode(3);
				mEditAWtSl.setInputMode(1);
				mEditAWtSl.setEditCursorMode(5);
				mEditAWtSl.setEditTextColor(ThemeManager.getInstance().getTradeBarColor("TxtColor"));
				mEditAWtSl.setGravity(Gravity.CENTER);
				mEditAWtSl.setId(V2JYVIEW_EDITWTSL);
				mEditAWtSl.setHighlightColor(Color.rgb(100, 100, 100));
				
				mEditAWtSl.setButtonLabels("100");
				mEditAWtSl.getContainerLayout().setBackgroundColor(nBackColor);
				if (mbIsBuy == 0) {
					mEditAWtSl.setAddImages("btn_spin_up_buy", "btn_spin_up_buy_p");
					mEditAWtSl.setSubImages("btn_spin_down_buy", "btn_spin_down_buy_p");
				}else{
					mEditAWtSl.setAddImages("btn_spin_up_sell", "btn_spin_up_sell_p");
					mEditAWtSl.setSubImages("btn_spin_down_sell", "btn_spin_down_sell_p");
				}
				
				layoutLeft.addView(mEditAWtSl.getContainerLayout(), LP_childlayout);
				TextButton btnComm = new TextButton(context);
				btnComm.setImages("btn_commbox", "btn_commbox");
				btnComm.setOnClickListener(new View.OnClickListener() {
					  @Override
		  			  public void onClick(View arg0) {
		  				}
					});
		
			    RelativeLayout layoutSl = new RelativeLayout(context);
			    int nBtnWidth = (int)(60*AppManager.getInstance().getScaleX());
			    int nWtslWidth = (int)(AppManager.getInstance().GetWidth() - 90*AppManager.getInstance().getScaleX())/2;
			    RelativeLayout.LayoutParams LP_SLRT = new RelativeLayout.LayoutParams(nWtslWidth, nCtrlHeight);
			    RelativeLayout.LayoutParams LP_SLBT = new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth() - nWtslWidth - nBtnWidth - AppManager.getInstance().getFontWidthB()*2, nCtrlHeight);
			    RelativeLayout.LayoutParams LP_SL_R = new RelativeLayout.LayoutParams(nBtnWidth, nCtrlHeight);

			    layoutSl.addView(btnComm,LP_SL_R);
				layoutSl.setBackgroundDrawable(AppManager.getInstance().getDrawable("editbox_shwtsl"));

				LinearLayout.LayoutParams LP_btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
				LP_btn.setMargins(nHMargin, 0, nHMargin, 0);

				mBtnOkBig = new TextButton(mContext);
				
				// Order button: it refuses while an order is pending and when no code is chosen.
				// Otherwise it validates the form and builds the confirmation through ClickEnter.
				mBtnOkBig.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (!mbLockJy)
						{
							if (mstrZqdm != null && !mstrZqdm.isEmpty()){
								ClickEnter();
							}
							else
								tdxMessageBox("请挑选股票后再进行交易操作.");
						}
						else
						{
							ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
						}
					}
				});
				
				mBtnOkBig.setTextColor(Color.WHITE);
				mBtnOkBig.setBold(true);
				mBtnOkBig.setTextSize((float) (AppManager.getInstance().getNormalFontSize() * 0.8));
				if (mbIsBuy == 1)
					mBtnOkBig.setImages("textbutton_p", "textbutton_p");
				else
					mBtnOkBig.setImages("textbutton", "textbutton");

			    int nColorKYBlue = Color.rgb(64, 118, 184);
			    
			    // Each figure cell is half the left column, one third of the screen. The
			    // buying-power cell is added only on the buy side, so sells show just the max.
			    LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth() * 2/3 / 2,  LinearLayout.LayoutParams.MATCH_PARENT);
			    LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			    LinearLayout.LayoutParams LP_Label = new LinearLayout.LayoutParams((int)(55*AppManager.getInstance().getScaleX()),  LinearLayout.LayoutParams.MATCH_PARENT);
			    
			    mLabelKy = new tdxZdyTextView(context);
				mLabelKy.setTextColor(nLabelTxtColor);
				mLabelKy.setText("购买力");
				mLabelKy.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.63F);
				mLabelKy.setLayoutParams(LP_Label);
				mLabelKy.setPadding(0, 0, 0, 0);
				mTxtKy = new tdxZdyTextView(context);
				mTxtKy.setLayoutParams(LP_Txt);
				mTxtKy.setTextColor(nColorKYBlue);
				mTxtKy.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.6F);
				mTxtKy.setPadding(0, 0, 0, 0);
				
				LinearLayout LayoutKy = new LinearLayout(context);
				LayoutKy.setLayoutParams(LP_Layout);
				LayoutKy.addView(mLabelKy);
				LayoutKy.addView(mTxtKy);
				
				mLabelKm = new tdxZdyTextView(context);
				mLabelKm.setTextColor(nLabelTxtColor);
				mLabelKm.setText("可买");
				mLabelKm.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.63F);
				mLabelKm.setLayoutParams(LP_Label);
				mLabelKm.setPadding(0, 0, 0, 0);
				mTxtKm = new tdxZdyTextView(context);
				mTxtKm.setLayoutParams(LP_Txt);
				mTxtKm.setTextColor(nColorKYBlue);
				mTxtKm.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.6F);
				mTxtKm.setPadding(0, 0, 0, 0);
				LinearLayout LayoutKm = new LinearLayout(context);
				LayoutKm.setLayoutParams(LP_Layout);
				LayoutKm.addView(mLabelKm);
				LayoutKm.addView(mTxtKm);				

				LinearLayout.LayoutParams LP_RowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight/2);
				LP_RowLayout.setMargins(0, 0, 0, (int) (JD_MARGIN_B * 0.4));
				LinearLayout LayoutSec = new LinearLayout(context);
				LayoutSec.setOrientation(LinearLayout.HORIZONTAL);
				LayoutSec.setLayoutParams(LP_RowLayout);
				LayoutSec.addView(LayoutKm);
				if (mbIsBuy == 0) {
					LayoutSec.addView(LayoutKy);
				}
				layoutLeft.addView(LayoutSec);
				
				if (mCwViewFlag == 1) {
					layoutLeft.addView(InitCwView(nCtrlHeight));
				} 
					
				layoutLeft.addView(mBtnOkBig, LP_btn);
				LinearLayout.LayoutParams LP_Left = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth() * 2/3, LinearLayout.LayoutParams.MATCH_PARENT);
				LP_Left.setMargins(JD_MARGIN_L, JD_MARGIN_T, JD_MARGIN_R, 0);
				layoutLeft.setLayoutParams(LP_Left);

				//控制下单界面的所有外层总界面
				LinearLayout layoutAll = new LinearLayout(context);
				layoutAll.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams LP_layoutWtAll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,WtViewHeight);
				layoutAll.setLayoutParams(LP_layoutWtAll);


				//控制交易左右布局
				LinearLayout layoutWtTop = new LinearLayout(context);
			    layoutWtTop.setOrientation(LinearLayout.HORIZONTAL); 
			    LinearLayout.LayoutParams LP_layoutWtTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(WtViewHeight*0.5));
			    layoutWtTop.setLayoutParams(LP_layoutWtTop);			    
			    layoutWtTop.addView(layoutLeft);
			    
			    LinearLayout.LayoutParams LP_xxpk = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			    LP_xxpk.rightMargin = (int)(10*AppManager.getInstance().getScaleX());
			    layoutWtTop.addView(InitXxpkView(),LP_xxpk);
			    
			    layoutAll.addView(layoutWtTop);
			    
			    LinearLayout.LayoutParams LP_HqToastItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(nCtrlHeight*0.7));
			    mEditOutimeHq = new tdxZdyTextView(mContext);
			    mEditOutimeHq.setText("延时行情不提供报价,登陆实时港股账号可查看");
			    mEditOutimeHq.setTextAlign(4352);
			    mEditOutimeHq.setSkipClickStyle(true);
			    mEditOutimeHq.setTextSize((float) (AppManager.getInstance().getNormalFontSize() * 0.7));
			    mEditOutimeHq.setTextColor(Color.RED);
			    if (!AppManager.getInstance().isSkinFlag()){	    
			    	layoutAll.addView(mEditOutimeHq, LP_HqToastItem);
			    }
			    
			    RelativeLayout layoutWtBottom = new RelativeLayout(context);
			    LinearLayout.LayoutParams LP_layoutWtBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			    layoutWtBottom.setLayoutParams(LP_layoutWtBottom);

			    setFuncAndName(mQzQrFlag);
			    
			    View theView = InitGuideView();
				if(theView != null)
				{
					LinearLayout.LayoutParams LP_GuideView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					layoutWtBottom.addView(theView, LP_GuideView);
				}
			    layoutAll.addView(layoutWtBottom);
			    // The base layout's children are replaced by this tree and mLayoutBottom is
			    // dropped, so only layoutAll remains under the root.
			    layout.removeAllViews();
			    layout.addView(layoutAll);
			    layout.removeView(mLayoutBottom);
			    
			    InitCtrlInfo();
				ResetJyData();
			    mLayout = layout;
			}

			return layout;
	}

    /**
     * Handles dialog results, price box changes and the quantity shortcuts. Each handled case
     * breaks out to the base handler, except the two early returns of 0.
     */
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
    {
		switch (nMsgID)
		{
			// Dialog result: param 0 is the dialog id and param 1 is 1 when confirmed; anything
			// else is ignored. Id 273 submits at once, while 8194 may first show the margin
			// warning.
			case 1342177283:
			{
				if (param == null)
					break;

				int DialogId = Integer.valueOf(param.getParamByNo(0));
				int DoFlag = Integer.valueOf(param.getParamByNo(1));

				if (DoFlag == 1)
				{
					switch (DialogId)
					{
						case ENTER_BTN_OK_ED:
						{
							OnGgWtjy("");
							break;
						}
						case 8194:
						{
							// The margin warning applies only to buys, when the user's errorCode
							// is 1 and ZZED_HKJYMR is not 1. It compares the order value with
							// available cash mKyzj and withdrawable cash mKqzj. With 10000
							// available and 5000 withdrawable, 200 shares at 30 give 6000, which
							// lies between the two, so the warning must be confirmed first.
							// Outside that band the order goes straight out.
							if (theV2JyUserInfo.errorCode == 1 && isNotUseZZED_HKJYMR == 0)
							{
								if (mbIsBuy == 0){
									String wtjg, wtsl;
									try {
										if(mEditWtJg != null && mEditAWtSl != null)
										{
											wtjg = mEditWtJg.getText().toString().trim();
											wtsl = mEditAWtSl.getText().toString().trim();
											
											// A typeNo 1 order is valued at 1.00 per share for
											// this check, the same price the order itself sends.
											if (mWtTdxBjfs.typeNo == 1) {
												wtjg = "1.00";
											}
											
											double jg = Double.parseDouble(wtjg);
											Float sl = Float.parseFloat(wtsl);
											Float kyzj = Float.parseFloat(mKyzj);
											Float kqzj = 0.0f;
											if (mKqzj != null && mKqzj.length() >0)
												kqzj = Float.parseFloat(mKqzj);
											
											if (sl*jg < kyzj && sl*jg > kqzj){
												tdxMessageBox(ENTER_BTN_OK_ED, "提示", "现金余额不足,如想继续交易,可能使用孖展透支服务,并可能会因此而产生欠款及相关利息,是否继续", "确认", "取消");
											}else{
												OnGgWtjy("");
											}
										}else{
											AppManager.getInstance().ToastTs("界面元素异常!");
											return 0;
										}
									}catch (Exception e) {
										AppManager.getInstance().ToastTs("价格或数量异常!");
									}
								}else{
									OnGgWtjy("");
								}
							}
							else
								OnGgWtjy("");

							break;
						}
						default:
							break;
					}
				}

				break;
			}
			case 1342177401:
			{
				// Price push in param 0, accepted only by the quick layout. The full layout
				// returns 0 here without reaching the base handler.
				if (!mQuickJwFlag)
					return 0;
				String szQuickZtJg = param.getParamByNo(0);
				if (mEditWtJg != null){
					mEditWtJg.setText(szQuickZtJg);
				}
				break;
			}
			// Price box change: param 0 is the control id and param 1 the new price. A failed
			// parse leaves id -1 and price 0, which match no branch below.
			case 1342177419:
			{
				if (param == null || mJyGgWtView4Ctroller == null)
					break;

				String szID = param.getParamByNo(0);
				String szWtJg = param.getParamByNo(1);

				if (szID == null || szWtJg == null || szID.length() == 0 || szWtJg.length() == 0)
					break;

				int nID = -1;
				float fWtJg = 0;
				
				try
				{
					nID = Integer.valueOf(szID);
					fWtJg = Float.parseFloat(szWtJg);
				} catch (Exception e)
				{

				}
				
				// Step size per market. Hong Kong takes the step CalcGgWtjg derives from the
				// price, once a code is set and the price is above 0.01. US prices use a 0.0001
				// tick below 1 and 0.01 from 1 up, unless the info reply fixed a tick
				// (mLockZxbdjw).
				if (nID == ID_EDITWTJG)
				{
					if (mViewIdFlag != null && mViewIdFlag.equals("ONE_GGJY"))
					{
						if (mstrZqdm != null && mstrZqdm.length() > 0 && 0.01f< fWtJg && mEditWtJg != null){
							
							String wtjg = CalcGgWtjg(szWtJg);
							if (wtjg != null && !wtjg.isEmpty())
							{
								try
								{
									mEditWtJg.setButtonLabels(""+Float.parseFloat(wtjg));
								} catch (Exception e)
								{

								}
							}
						}	
					}
					else if (mViewIdFlag != null && mViewIdFlag.equals("ONE_MGJY") && fWtJg >= 0.0001f && !mLockZxbdjw)
					{
						if (fWtJg < 1){
							mEditWtJg.setDecimalPlaces(4);
							mZxbdjg = 0.0001f;
							if (mEditWtJg != null)
							   mEditWtJg.setButtonLabels(String.format("%.4f",mZxbdjg));
						}
						else{
							mEditWtJg.setDecimalPlaces(2);
							mZxbdjg = 0.01f;
							if (mEditWtJg != null)
							   mEditWtJg.setButtonLabels(String.format("%.2f",mZxbdjg));
						}	
					}
				}
				
				// Buying power depends on the price. A buy-side price above 0.01 that differs from
				// the quoted strNowP therefore asks for a new max-buy. US requests carry a 1223
				// entry set to USA.
				if (mbIsBuy == 0 && nID == ID_EDITWTJG && 0.01f < fWtJg && strNowP != null && !strNowP.equals(szWtJg))
				{
					
					if (mViewIdFlag != null && mViewIdFlag.equals("ONE_GGJY")){
						mJyGgWtView4Ctroller.ReqJskms110(mstrZqdm, mKyzj, ""+fWtJg,mTdxMmbz);
					}
					else if (mViewIdFlag != null && mViewIdFlag.equals("ONE_MGJY"))
					{
						JSONObject object = new JSONObject();
						try {
							object.put("1223", "USA");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mJyGgWtView4Ctroller.ReqJskms110(mstrZqdm, mKyzj, ""+fWtJg,mTdxMmbz, -1, 0, object.toString());
					}
				}
				break;
			}

			// Step label update: param 1 becomes the price step label when the id is the price box
			// and a code is set.
			case 1342177425:
			{
				if(param != null)
				{
					String szID = param.getParamByNo(0);
					String DialogId = param.getParamByNo(1);
					int nID;
					try
					{
						nID = Integer.valueOf(szID);
					} catch (Exception e)
					{
						break;
					}

					if (nID == ID_EDITWTJG && mstrZqdm != null && mstrZqdm.length() > 0 && mEditWtJg != null)
					{
						mEditWtJg.setButtonLabels(""+DialogId);
					}
				}
				
				break;
			}

			// Fills the quantity with the whole max rounded down to whole lots: max 1050 with lot
			// 100 gives 10 lots, so 1000. An empty or bad max counts as 0. mXsdw changes only in
			// the Hong Kong info reply, so other markets divide by 100 or the last Hong Kong lot.
			case 1342177433:
			{
				String kmsl = "0";
				
				if (mZdkmsl != null && mZdkmsl.length() >0)
					kmsl = mZdkmsl;
				
				double nKmsl = 0;
				
				try	{
					nKmsl = Double.valueOf(kmsl);
				}catch (Exception e) {
				}
				
				int szKmsl = (int) (nKmsl / mXsdw);
				
				if (mEditAWtSl != null)
					mEditAWtSl.setText(""+mXsdw*szKmsl);

				break;
			}

			// Half the max in lots, rounded up unless that exceeds the whole max. Max 1000 with
			// lot 100 gives ceil(5) = 500. Max 50 gives ceil(0.25), which is 100 and above 50, so
			// floor 0 is used instead.
			case 1342177434:
			{
				String kmsl = "0";
				if (mZdkmsl != null && mZdkmsl.length() >0)
					kmsl = mZdkmsl;
				
				try
				{
					double nKmsl = Double.valueOf(kmsl);
					if (mEditAWtSl != null)
					{
						int topKmsl = (int) (Math.ceil(nKmsl/mXsdw/2)* mXsdw);
						int bottomKmsl = (int) (Math.floor(nKmsl/mXsdw/2)* mXsdw);
						if (topKmsl <= nKmsl)
							mEditAWtSl.setText(""+topKmsl);
						else
							mEditAWtSl.setText(""+bottomKmsl);
					}
				} catch (Exception e)
				{

				}

				break;
			}

			// Same rule for a third: max 1000 with lot 100 gives ceil(3.33) = 4 lots, so 400.
			case 1342177435:
			{
				String kmsl = "0";
				if (mZdkmsl != null && mZdkmsl.length() > 0)
					kmsl = mZdkmsl;

				try
				{
					double nKmsl = Double.valueOf(kmsl);
					if (mEditAWtSl != null)
					{
						int topKmsl = (int) (Math.ceil(nKmsl/mXsdw/3)* mXsdw);
						int bottomKmsl = (int) (Math.floor(nKmsl/mXsdw/3)* mXsdw);
						if (topKmsl <= nKmsl)
							mEditAWtSl.setText(""+topKmsl);
						else
							mEditAWtSl.setText(""+bottomKmsl);
					}
				} catch (Exception e)
				{

				}

				break;
			}

			// Same rule for a quarter: max 1000 with lot 100 gives ceil(2.5) = 3 lots, so 300.
			case 1342177436:
			{
				String kmsl = "0";
				if (mZdkmsl != null && mZdkmsl.length() >0)
					kmsl = mZdkmsl;

				try
				{
					double nKmsl = Double.valueOf(kmsl);
					if (mEditAWtSl != null)
					{
						int topKmsl = (int) (Math.ceil(nKmsl/mXsdw/4)* mXsdw);
						int bottomKmsl = (int) (Math.floor(nKmsl/mXsdw/4)* mXsdw);
						if (topKmsl <= nKmsl)
							mEditAWtSl.setText(""+topKmsl);
						else
							mEditAWtSl.setText(""+bottomKmsl);						
					}
				} catch (Exception e)
				{

				}
				break;
			}

			default:
				break;
		}
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }
	
	private void OnKeyInput() {
		if (!mbLockJy){
			ClickEnter();
		}
		else
		{
			ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
		}
	}
	
	/**
	 * Reads the side (mmflag), the code (zqdm, else ZQCODE) and the quick flag (sdjy, default
	 * false) after the base has run. A null bundle leaves all three as they were.
	 */
	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		if (data != null) {
			mbIsBuy = data.getInt("mmflag");
			mstrZqdm = data.getString("zqdm");
			
			if (mstrZqdm == null ||mstrZqdm.isEmpty()){
				mstrZqdm = data.getString("ZQCODE");
			}
			mQuickJwFlag = data.getBoolean("sdjy", false);
		}		
	}
	
	/**
	 * Info type 1 reports the current code; every other type goes to the base.
	 */
	@Override
	public String GetJavaViewInfo(int nInfoType)
	{
		switch (nInfoType)
		{
			case 1:
				{
					return mstrZqdm;
				}

			default:
				break;
		}
		return super.GetJavaViewInfo(nInfoType);

	}
	
	/**
	 * An outside price fills the price box only for priced order types. A typeNo 1 order keeps the
	 * box as ResetJyData left it.
	 */
	@Override
	protected void SetFromXxpkPrice(String price){
		if (mEditWtJg != null && price != null && price.length() > 0 && mWtTdxBjfs != null && mWtTdxBjfs.typeNo != 1){
			mEditWtJg.setText(price);
		}
		super.SetFromXxpkPrice(price);
	}
	
	
	/**
	 * Reply handler for US codes, called from SetViewInfo. The info reply sets name, funds, lot,
	 * tick and price, then starts the max-buy query for buys or the holdings query for sells.
	 * gfcx_1114 and jskms_110 fill the max, mgwt_202 reports the order and FLAG_RECEWT unlocks. It
	 * returns without calling the base SetViewInfo.
	 */
	private int SetMgViewInfo(String strType, JIXCommon theJIXComm) {
		if (strType.equals("zqxx_1124"))
		{
			theJIXComm.moveToFirst();

			// Available funds come from item 350, falling back to item 301 when 350 is empty or
			// below 0.0001.
			String strKyzj = theJIXComm.getItemValueFromId(350);
			if (strKyzj == null || strKyzj.isEmpty() ||  NumberParser.parseFloat(strKyzj) < 0.0001f)
				strKyzj = theJIXComm.getItemValueFromId(301);

			String strName = theJIXComm.getItemValueFromId(141);
			String strWtjg = theJIXComm.getItemValueFromId(145);

			mstrZqmc = strName;
			if (mTextGpmc != null)
				mTextGpmc.setText(strName);

			// The code callback and SetCurPange(1) run only outside quick mode.
			if (!mQuickJwFlag)
			{
				SendCallBackMsg(mstrZqdm, mstrZqmc, ""+mSetCode);
				SetCurPange(1);
			}

			if (strWtjg == null || strWtjg.isEmpty())
				strWtjg = "0.0000";
			String msgs = theJIXComm.getItemValueFromId(187);
			// A lot of 0 or an empty value keeps the previous mMrsl and step label.
			if (msgs != null && msgs.length() != 0 && !msgs.equals("0"))
			{
				mEditAWtSl.setButtonLabels(msgs);
				mMrsl = Integer.valueOf(msgs).intValue();
			}

			if (mEditAWtSl != null)
				mEditAWtSl.setStepValue(mMrsl);

			if (mbIsBuy == 0)
			{
				if (strKyzj == null || strKyzj.length() == 0)
					strKyzj = "0";

				mKyzj = strKyzj;
				if (mTxtKy != null)
					mTxtKy.setText(strKyzj);
			}
			
			String buyBdjg = "";
			String sellBdjg = "";
			
			buyBdjg = theJIXComm.getItemValueFromId(226);
			sellBdjg = theJIXComm.getItemValueFromId(227);
			
			// The tick comes from item 226 for buys and item 227 for sells.
			if (mbIsBuy == 0){
				mZxbdjg = NumberParser.parseFloat(buyBdjg);
			}
			else{
				mZxbdjg = NumberParser.parseFloat(sellBdjg);
			}
			
			// When the server gives no usable tick, the price decides: 0.0001 with four decimals
			// below 1, and 0.01 with two decimals from 1 up. Later price edits may still change
			// it, because mLockZxbdjw stays false.
			if (mZxbdjg < 0.0001f)
			{
				mLockZxbdjw = false;
				mZxbdjg = 0.01f;
				
				if (NumberParser.parseFloat(strWtjg) < 1){
					mEditWtJg.setDecimalPlaces(4);
					mZxbdjg = 0.0001f;
					if (mEditWtJg != null)
					   mEditWtJg.setButtonLabels(String.format("%.4f",mZxbdjg));
				}
				else{
					mEditWtJg.setDecimalPlaces(2);  
					if (mEditWtJg != null)
					   mEditWtJg.setButtonLabels(""+String.format("%.2f",mZxbdjg));
				}
			}
			else
			{
				// When the server fixes the tick, the decimals follow the float's text; for
				// example 0.05f prints as 0.05, which gives two places. Price edits no longer
				// change the step.
				mLockZxbdjw = true;

				String mBdjw = ""+mZxbdjg;
				if (mBdjw != null){
					String[] splitArray = mBdjw.split("\\.");
					if (splitArray.length > 1){
						String dotValue = splitArray[1];
						if (dotValue != null){
							mEditWtJg.setDecimalPlaces(dotValue.length());
						}
					}
				}

				mEditWtJg.setFloatStep(mZxbdjg);
				if (mEditWtJg != null)
					mEditWtJg.setButtonLabels(""+mZxbdjg);
			}

			// strNowP is set before the max-buy request, so the jskms_110 fallback can divide by
			// it.
			strNowP = strWtjg;
			if(mEditWtJg != null)
				mEditWtJg.setText(strWtjg);

			if (mbIsBuy == 0)
			{
				JSONObject object = new JSONObject();
				try {
					object.put("1223", "USA");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJyGgWtView4Ctroller.ReqJskms110(mstrZqdm, strKyzj, strWtjg,mTdxMmbz,-1, 0, object.toString());
			}
			else
			{
				// Sells need no price; the holdings query supplies the sellable amount.
				mJyGgWtView4Ctroller.ReqJsCx(1114, "gfcx_1114", new JSONObject());
			}
		}
		
		if (strType.equals("gfcx_1114"))
		{
			int nNum = theJIXComm.getTotalReturn();

			theJIXComm.moveToFirst();

			// Rows are 1-based. The first row whose code equals mstrZqdm decides, and an empty
			// quantity shows 0 without touching mZdkmsl.
			for (int i = 1; i <= nNum; i++){
				theJIXComm.moveToLine(i);
				String szDm = theJIXComm.getItemValueFromId(140);
				String szMcsl = theJIXComm.getItemValueFromId(201);

				if (mstrZqdm.equals(szDm))
				{
					if (szMcsl != null && szMcsl.length() != 0)
					{
						mTxtKm.setText(szMcsl);
						mZdkmsl = szMcsl;
						break;
					}
					else
					{
						mTxtKm.setText("0");
						break;
					}
				}
			}
		}
		
		if (strType.equals("jskms_110")){
			theJIXComm.moveToFirst();
			String strKmsl = theJIXComm.getItemValueFromId(201);

			try {
				// A server max of at least 1 is used as it is. Otherwise the max is cash over
				// price with no lot rounding: 1000 cash at 3 gives floor(333.3) = 333. A price
				// below 0.0001 or any parse error shows 0.
				if (strKmsl != null && strKmsl.length() != 0 && NumberParser.parseInt(strKmsl) >= 1){
					mZdkmsl = strKmsl;
					mTxtKm.setText(""+strKmsl);
				}else if (strNowP == null && strNowP.length() <= 0){
					mTxtKm.setText("0");
				}else{
					try {
						if (NumberParser.parseDouble(strNowP) < 0.0001){
							mTxtKm.setText("0");
							return 1;
						}

						int nKmgs = (int) Math.floor(NumberParser.parseDouble(mKyzj)/NumberParser.parseDouble(strNowP));
						mZdkmsl = ""+nKmgs;
						mTxtKm.setText(""+nKmgs);
					}catch (Exception e) {
						mTxtKm.setText("0");
					}
				}
				
			}catch (Exception e) {
				mTxtKm.setText("0");
			}	
		}
	
		// Order reply: an empty item 149 means accepted, and item 146 is shown as the contract
		// number; otherwise item 149 is the error text. GPWTCLEANDATA set to 1 clears the whole
		// form first, which empties the code, so AfterWtJy then sends no new quote.
		if (strType.equals("mgwt_202"))
		{
			theJIXComm.moveToFirst();

			String strRetInfo = theJIXComm.getItemValueFromId(149);
			if (strRetInfo.length() == 0)
			{
				String strWtbh = theJIXComm.getItemValueFromId(146);
				if (mQuickJwFlag)
					showQuickJySubmitFeekBackDialog("您的申请已提交，合同号是:" + strWtbh, true);
				else
					tdxMessageBox("您的申请已提交，合同号是:" + strWtbh);
			}
			else
			{
				if (mQuickJwFlag)
					showQuickJySubmitFeekBackDialog(strRetInfo, false);
				else
					tdxMessageBox(strRetInfo);
			}

			if (AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"GPWTCLEANDATA", 0) == 1)
				CleanViewData();

			AfterWtJy();
		}
		
		// The lock set in OnGgWtjy ends here, and the waiting dialog is closed.
		if (strType.equals("FLAG_RECEWT"))
		{
			mbLockJy = false;
			DismissJywtDialog();
		}
		
		return 0;
	}
	
	/**
	 * Reply handler for B-share and Connect codes. The quote reply sets the market code and
	 * contract details, works out limit prices and asks for the info reply tagged with the market.
	 * That reply sets funds and price and asks for max-buy or holdings; later types fill the max
	 * and report orders. It never calls the base SetViewInfo.
	 */
	private int SetBgAndHgtViewInfo(String strType, JIXCommon theJIXComm) {
		if (strType.equals("sccx_102")){
			theJIXComm.moveToFirst();
			mstrZqmc = theJIXComm.getItemValueFromId(141);
		
			int nScflag = theJIXComm.getItemLongValueFromId(100);
			String strNow = theJIXComm.getItemValueFromId(949);
			String strClose = theJIXComm.getItemValueFromId(946);

			if (mTextGpmc != null) 
				mTextGpmc.setText(mstrZqmc);
			
			if (mEditGpdm != null)
				mEditGpdm.setText(mstrZqdm);
			
			// The market code from item 100 replaces the one used for the request. It is the code
			// later sent to callbacks, GetScinfo2 and GetTPPrice.
			mSetCode = nScflag;
			
			mJyGgWtView4Ctroller.SetListCurGGBjfs(mstrZqdm);
			
			if (!mQuickJwFlag){
				SendCallBackMsg(mstrZqdm, mstrZqmc, ""+nScflag);
				SetCurPange(1);
			}

			String szJsonParam = mJyGgWtView4Ctroller.GetScinfo2(mstrZqmc, mstrZqdm, mSetCode);
			
			if (szJsonParam != null && szJsonParam.length() > 0) {
				mScInfo2.parseFromJson(szJsonParam);
				mScInfo2.mXsdw = theJIXComm.getItemLongValueFromId(187);
			}
			else{
				// Without controller details, the contract is built from the quote. Decimals come
				// from the text after the dot in item 226, so 0.005 gives 3, or 2 when there is no
				// dot. A status of 0 or more labels quantities 张, a negative one 股.
				ToastTs("股票信息查询异常,谨慎交易!");
				mScInfo2.priceDigits=theJIXComm.getItemLongValueFromId(125);
				
				String nBuyZxbdJw = theJIXComm.getItemValueFromId(226);
				theJIXComm.getItemValueFromId(226);
				int nXsw = 2;
				if (nBuyZxbdJw.contains(".")){
					nXsw = nBuyZxbdJw.split("\\.", -1)[1].length();
				}
				mScInfo2.stockType = nXsw;
				mScInfo2.status = theJIXComm.getItemLongValueFromId(958);
				mScInfo2.unit = theJIXComm.getItemLongValueFromId(132);
				mScInfo2.mXsdw = theJIXComm.getItemLongValueFromId(187);
				if (mScInfo2 != null && mScInfo2.status >= 0)
					mScInfo2.remark = "张";
				else
					mScInfo2.remark = "股";
				
				mScInfo2.setValid(true);
			}

			// Limit prices come from the close, with flag 1 for up and 0 for down, at the
			// contract's decimals. The info request and the change panel update run only when the
			// quantity box exists.
			if (mScInfo2.isValid())
			{
				mszZtjg = mJyGgWtView4Ctroller.GetTPPrice(mstrZqmc, mstrZqdm, mSetCode, strClose, 1,mScInfo2.stockType);
				mszDtjg = mJyGgWtView4Ctroller.GetTPPrice(mstrZqmc, mstrZqdm, mSetCode, strClose, 0,mScInfo2.stockType);
				if (mEditAWtSl != null)
				{
					mEditAWtSl.setStepValue(mScInfo2.mXsdw);
					
					// Each market tags its info request: B shares use no tag, while HGT and SGT
					// pass their tag both as an argument and in the 1223 entry.
					if (mViewIdFlag != null && mViewIdFlag.equals("ONE_BGJY"))
						mJyGgWtView4Ctroller.ReqZqxx1124(mstrZqdm, 0, 0, mTdxMmbz, "", 0);
					else if (mViewIdFlag != null && mViewIdFlag.equals("ONE_HGTJY")){
						
						JSONObject object = new JSONObject();
						try {
							object.put("1223", "HGT");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mJyGgWtView4Ctroller.ReqZqxx1124(mstrZqdm, 0, 0, mTdxMmbz, "HGT", 0, object.toString());
						
					}else if (mViewIdFlag != null && mViewIdFlag.equals("ONE_SGTJY")){
						
						JSONObject object = new JSONObject();
						try {
							object.put("1223", "SGT");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mJyGgWtView4Ctroller.ReqZqxx1124(mstrZqdm, 0, 0, mTdxMmbz, "SGT", 0, object.toString());
						
					}

					mJyWtGgInfo2.setLimitDownValue(mszDtjg);
					mJyWtGgInfo2.setLimitUpValue(mszZtjg);
					mJyWtGgInfo2.setChangePercent(strNow, strClose, mScInfo2.stockType);
				}
			}
			
			// The price box takes the contract's decimals even when the contract is not valid.
			// Returning 1 ends this call before the other type checks.
			mEditWtJg.setDecimalPlaces(mScInfo2.stockType);
			
			return 1;
		}
		
		if (strType.equals("zqxx_1124")){
			theJIXComm.moveToFirst();

			String strKyzj = theJIXComm.getItemValueFromId(350);
			// Available funds come from item 350, else item 301. Withdrawable funds from item 302
			// feed the margin check in onNotify.
			if (strKyzj == null || strKyzj.isEmpty() ||  Double.parseDouble(strKyzj) < 0.0001f)
				strKyzj = theJIXComm.getItemValueFromId(301);
		
			String kqzj = theJIXComm.getItemValueFromId(302);
			mKqzj = kqzj;
			String strWtjg = theJIXComm.getItemValueFromId(145);

			if (mTxtKy != null)
				mTxtKy.setText(strKyzj);
			
			mstrKyzj = strKyzj;

			if (strWtjg == null || strWtjg.length() == 0)
				strWtjg = "0.0000";

			// A price below 0.0001, or one that cannot be parsed, becomes 0.0000. That value goes
			// into both the box and the max-buy request.
			try {
				if (Float.parseFloat(strWtjg) < 0.0001f){
					strWtjg = "0.0000";
				}

				strNowP = strWtjg;
			}catch (Exception e) {
				strNowP = "0.0000";
			}
			
			mEditWtJg.setText(strNowP);

			// The lot text is stored here, but mXsdw keeps its earlier value.
			String msgs = theJIXComm.getItemValueFromId(187);
			mstrMsgs = msgs;
			
			if (mbIsBuy == 0){
				SendReq110(strNowP);
			}else{
				mJyGgWtView4Ctroller.ReqJsCx(1114, "gfcx_1114",null);
			}
		}
		
		if (strType.equals("gfcx_1114")){
			
			int nNum = theJIXComm.getTotalReturn();
			theJIXComm.moveToFirst();

			for (int i = 1; i <= nNum; i++){
				theJIXComm.moveToLine(i);
				String szDm = theJIXComm.getItemValueFromId(140);//证券代码
				
				String szSl = "";
				// When getCurrentQsId() is 65, the holding quantity is read from item 5547 instead
				// of item 201.
				if (ServiceLocator.sessionManager.getCurrentQsId() == 65){
					szSl = theJIXComm.getItemValueFromId(5547);
				}else{
					szSl = theJIXComm.getItemValueFromId(201);//证券数量
				}
				
				// The first matching row wins, and an empty quantity records 0.
				if (mstrZqdm.equals(szDm))
				{
					if (szSl.length() != 0)
					{
						mZdkmsl = szSl;
						mTxtKm.setText(szSl);
					}
					else
					{
						mZdkmsl = "0";
						mTxtKm.setText("0");
						break;
					}
					break;
				}
			}
		}
		
		if (strType.equals("jskms_110")){
			theJIXComm.moveToFirst();
			String strKmsl = theJIXComm.getItemValueFromId(201);
			
			// The server's max is taken as given, or 0 when empty.
			if (strKmsl == null || strKmsl.length() == 0) 
				strKmsl = "0";
			mTxtKm.setText(strKmsl);
			mZdkmsl = strKmsl;
		}
	
		// Same order reporting as the US reply, for the gpwt_202 type.
		if (strType.equals("gpwt_202")){
			theJIXComm.moveToFirst();

			String strRetInfo = theJIXComm.getItemValueFromId(149);
			if (strRetInfo.length() == 0){
				String strWtbh = theJIXComm.getItemValueFromId(146);
				if (mQuickJwFlag) {
					showQuickJySubmitFeekBackDialog("您的申请已提交，合同号是:" + strWtbh, true);
				}else {
					tdxMessageBox("您的申请已提交，合同号是:" + strWtbh);
				}
			}
			else{
				if (mQuickJwFlag)
					showQuickJySubmitFeekBackDialog(strRetInfo,false);
				else
					tdxMessageBox(strRetInfo);
			}
			
			if (AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"GPWTCLEANDATA", 0) == 1)
				CleanViewData();
			
			AfterWtJy();
		}
		
		if (strType.equals("FLAG_RECEWT")){
			mbLockJy = false;
			DismissJywtDialog();
		}
		
		return 0;
	}
	
	/**
	 * Routes replies by market. US, B-share and Connect codes go to their own handlers and return
	 * their result. The rest of the method handles Hong Kong replies and then passes the reply to
	 * the base.
	 */
	@Override
	public int SetViewInfo(String strType, JIXCommon theJIXComm)
	{
		if (mViewIdFlag != null && mViewIdFlag.equals("ONE_MGJY"))
			return SetMgViewInfo(strType,theJIXComm);
		else if(mViewIdFlag != null && (mViewIdFlag.equals("ONE_BGJY") || mViewIdFlag.equals("ONE_HGTJY") || mViewIdFlag.equals("ONE_SGTJY")))
			return SetBgAndHgtViewInfo(strType, theJIXComm);
		
		//以下为港股
		if (strType.equals("sccx_102"))
		{
			theJIXComm.moveToFirst();
			
			mstrZqmc = theJIXComm.getItemValueFromId(141);
			
			theJIXComm.getItemLongValueFromId(100);
			
			String strNow = theJIXComm.getItemValueFromId(949);
			String strClose = theJIXComm.getItemValueFromId(946);
			
			if(mTextGpmc != null)
				mTextGpmc.setText(mstrZqmc);
			if(mEditGpdm != null)
				mEditGpdm.setText(mstrZqdm);
			
			mJyGgWtView4Ctroller.SetListCurGGBjfs(mstrZqdm);
			
			// In the full layout the change panel shows the move from close at three decimals, and
			// the limit-down text is blanked. Only the skin build sends the code callback, with
			// -3.
			if (!mQuickJwFlag)
			{
				if (AppManager.getInstance().isSkinFlag() == true){
					SendCallBackMsg(mstrZqdm, mstrZqmc,"-3");
				}
				SetCurPange(1);
				mJyWtGgInfo2.setChangePercent(strNow, strClose,3);
				mJyWtGgInfo2.setLimitDownText("");
			}

			mJyGgWtView4Ctroller.ReqZqxx1124(mstrZqdm, 0, 0, mTdxMmbz, "");
		}
		
		if (strType.equals("zqxx_1124")){
			theJIXComm.moveToFirst();
			
			String strKyzj = theJIXComm.getItemValueFromId(350);
			if (strKyzj == null || strKyzj.isEmpty() || NumberParser.parseFloat(strKyzj) < 0.0001f)
				strKyzj = theJIXComm.getItemValueFromId(301);
		
			String kqzj = theJIXComm.getItemValueFromId(302);
			mKqzj = kqzj;
			String strWtjg = theJIXComm.getItemValueFromId(145);
			
			if (strWtjg == null || strWtjg.length() == 0)
				strWtjg = "0.0000";
			
			try {
				strNowP = Float.parseFloat(strWtjg) < 0.0001f ? "0.0000" : strWtjg;
			}catch (Exception e) {
				strNowP = "0.0000";
			}
			// A typeNo 1 order keeps the blanked price box. The step label follows CalcGgWtjg only
			// when that value exceeds 0.01.
			if ( mWtTdxBjfs != null && mWtTdxBjfs.typeNo != 1)
				mEditWtJg.setText(strNowP);
			
			if (mEditWtJg != null && Float.parseFloat(CalcGgWtjg(strWtjg)) > 0.01)
			mEditWtJg.setButtonLabels(""+Float.parseFloat(CalcGgWtjg(strWtjg)));
			
			
			// The lot defaults to 100 when missing and sets the quantity label, mstrMsgs, mXsdw
			// and mMrsl. A decimal lot such as 100.0 sets mXsdw but leaves mMrsl unchanged,
			// because Integer.valueOf throws and the catch swallows it.
			String msgs = theJIXComm.getItemValueFromId(187);
			if (msgs == null || msgs.isEmpty())
				msgs = "100";
			mEditAWtSl.setButtonLabels(msgs);
			mstrMsgs = msgs;
			try  {
				mXsdw = (int) Float.parseFloat(mstrMsgs);
				mMrsl = Integer.valueOf(msgs).intValue();
			}
			catch (Exception e) {
			}
			// Only five-character codes go on to the quantity step, funds and the max-buy or
			// holdings query. Other lengths stop after the price and lot.
			if (mstrZqdm.length() == 5)
			{
				if (mEditAWtSl != null)
					mEditAWtSl.setStepValue(mMrsl);
				if (mbIsBuy == 0)
				{
					if (strKyzj == null || strKyzj.length() < 1)
						strKyzj = "0";
					
					if (mTxtKy != null)
						mTxtKy.setText(strKyzj);
					
					mKyzj = strKyzj;
				}
				
				String szNow = mEditWtJg.getText().toString().trim();
				if (mbIsBuy == 0)
				{
					if(mWtTdxBjfs != null)
					{
						// A typeNo 1 buy asks for the max at a nominal 1.00. A missing order type
						// stops the chain with a toast.
						if (mWtTdxBjfs.typeNo == 1) {
							szNow = "1.00";
						}
					} else {
						AppManager.getInstance().ToastTs("报价方式初始化错误.");
						return 0;
					}
					mJyGgWtView4Ctroller.ReqJskms110(mstrZqdm, strKyzj, szNow,mTdxMmbz, mWtTdxBjfs.typeNo, 0);
				}
				else
				{
					mJyGgWtView4Ctroller.ReqJsCx(1114, "gfcx_1114", null);
				}
			}
		}
		
		if (strType.equals("gfcx_1114"))
		{
			int nNum = theJIXComm.getTotalReturn();

			theJIXComm.moveToFirst();

			for (int i = 1; i <= nNum; i++)
			{
				theJIXComm.moveToLine(i);

				String szDm = theJIXComm.getItemValueFromId(140);
				String szSl = "";

				if (ServiceLocator.sessionManager.getCurrentQsId() == 65){
					szSl = theJIXComm.getItemValueFromId(5547);
				}else{
					szSl = theJIXComm.getItemValueFromId(201);//证券数量
				}
				
				if (mstrZqdm.equals(szDm))
				{
					if (szSl != null && szSl.length() != 0)
					{
						mZdkmsl = szSl;
						mTxtKm.setText(""+szSl);
					}
					else
					{
						mZdkmsl = "";
						mTxtKm.setText("0");
						break;
					}
					break;
				}
			}

		}
		
		if (strType.equals("jskms_110")){
			theJIXComm.moveToFirst();

			String strKmsl = theJIXComm.getItemValueFromId(201);
			
			try {
				// If the server gives no max of at least 1, buys work it out as cash over price,
				// then whole lots. With 10000 cash, price 3.5 and lot 100 that is 2857.1 shares,
				// 28.57 lots, floor 28, so 2800. mZdkmsl keeps the text 2800.0 while the label
				// shows 2800. Sells take the server value as it is.
				if ((strKmsl == null || strKmsl.length() == 0 || Float.parseFloat(strKmsl) < 1) && mbIsBuy == 0){
					try {
						if (Double.parseDouble(strNowP) < 0.0001){
							mZdkmsl = "0";
							mTxtKm.setText("0");
							return 1;
						}

						Double nKmgs = Double.valueOf(mKyzj) / Double.valueOf(strNowP);
						Double nZdkm = nKmgs / Double.valueOf(mstrMsgs);
						Double nZdkms = Math.floor(nZdkm)*Double.valueOf(mstrMsgs);
						
						mZdkmsl = ""+nZdkms;
						mTxtKm.setText(String.valueOf(nZdkms.longValue()));
					}catch (Exception e) {
						mZdkmsl = "0";
						mTxtKm.setText("0");
					}
				} else {
				
					mZdkmsl = strKmsl;
					mTxtKm.setText(""+strKmsl);
				}
				
			}catch (Exception e) {
				mZdkmsl = "0";
				mTxtKm.setText("0");
			}
		}
		
		if (strType.equals("gpwt_202"))
		{
			theJIXComm.moveToFirst();

			String strRetInfo = theJIXComm.getItemValueFromId(149);
			if (strRetInfo.length() == 0)
			{
				String strWtbh = theJIXComm.getItemValueFromId(146);
				if (mQuickJwFlag)
					showQuickJySubmitFeekBackDialog("您的申请已提交，合同号是:" + strWtbh, true);
				else
				{
				    // In the full layout the GGWTXD_PROMPT text is added on a new line to both
				    // success and error messages; quick mode leaves it out.
				    if (mWtxdPrompt != null && !mWtxdPrompt.isEmpty())
				    	tdxMessageBox("您的申请已提交，合同号是:" + strWtbh+"\r\n"+mWtxdPrompt);
				    else
				    	tdxMessageBox("您的申请已提交，合同号是:" + strWtbh);
				}
			}
			else
			{
				if (mQuickJwFlag)
					showQuickJySubmitFeekBackDialog(strRetInfo,false);
				else
				{
					if (mWtxdPrompt != null && !mWtxdPrompt.isEmpty())
						tdxMessageBox(strRetInfo+"\r\n"+mWtxdPrompt);
					else
						tdxMessageBox(strRetInfo);
				}
			}
			
			if (AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"GPWTCLEANDATA", 0) == 1){
				CleanViewData();
			}
			
			AfterWtJy();
		}
		
		if (strType.equals("FLAG_RECEWT"))
		{
			mbLockJy = false;
			DismissJywtDialog();
		}
		return super.SetViewInfo(strType, theJIXComm);
	}
	
	/**
	 * Shows the submit result in the quick feedback dialog or a message box, then lets the base
	 * handle it.
	 */
	@Override
	public void BtnWtSubmitBack(String szSendMark, String szResult)
	{
		if (mQuickJwFlag)
			showQuickJySubmitFeekBackDialog(szResult,false);
		else
			tdxMessageBox(szResult);
		
		
		super.BtnWtSubmitBack(szSendMark, szResult);
	}

	/**
	 * Clears price, quantity and figures but keeps the code, then asks for a fresh quote so the
	 * reply chain refills price and max. With an empty code nothing is requested.
	 */
	public void AfterWtJy()
	{
		CleanCtrl();
		
		if (mJyGgWtView4Ctroller != null && mstrZqdm != null && mstrZqdm.length() > 0)
			mJyGgWtView4Ctroller.ReqGghq102(mstrZqdm);		
	}
	
	/**
	 * Full reset: clears CleanCtrl's fields plus the code text, and also the cached code, name,
	 * price, lot and max strings, then runs the base reset. mKyzj and the order type are kept.
	 */
	@Override
	public void CleanViewData(){
		
		if (mEditWtJg != null)
			mEditWtJg.setText("");
		if (mEditAWtSl != null)
			mEditAWtSl.setText("");
		if (mEditGpdm != null)
			mEditGpdm.setText("");
		if (mTextGpmc != null)
			mTextGpmc.setText("");
		
		if (mTxtKm != null)
			mTxtKm.setText("");
		if (mTxtKy != null)
			mTxtKy.setText("");
		
		if (mJyWtGgInfo2 != null)
			mJyWtGgInfo2.clearValues();
		
		mstrZqdm = "";
		mstrZqmc = "";
		strNowP = "";
		mstrMsgs = "";
		mZdkmsl = "";
		
		super.CleanViewData();
	}
	
	/**
	 * Sets generic side labels. SetCodeInfo later replaces the button text with a market-specific
	 * one through initCtrlBtn.
	 */
	public void InitCtrlInfo(){
		if(mbIsBuy == 0){
		
			if (mEditWtJg != null)
				mEditWtJg.setHint("买入价");
			if (mEditAWtSl != null)
				mEditAWtSl.setHint("买入量");
			if (mBtnOkBig != null)
				mBtnOkBig.setText("买入");
			
			if (mLabelKm != null)
				mLabelKm.setText("可买");
		}else{
			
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
	 * Submits with an empty password, as the confirmation path does, then lets the base run.
	 */
	@Override
	public void OnWtjy(){
		OnGgWtjy("");
		super.OnWtjy();
	}
	
	/**
	 * Sends the order for the current market. With ORDERZJMM off it sends at once. With it on, an
	 * empty zjmm for a user whose mainGdIndex is 0 opens the password dialog instead; any other
	 * zjmm, including null, is sent with the order. The lock is set and the waiting dialog shown
	 * before each send. While locked, or for an unknown mViewIdFlag, nothing is sent.
	 */
	@Override
	public void OnGgWtjy(String zjmm){
		String  szWtjg = mEditWtJg.getText().toString().trim();
		String  szWtsl = mEditAWtSl.getText().toString().trim();

		if (!mbLockJy){
			JyUserInfo v2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
			if (mViewIdFlag != null && mViewIdFlag.equals("ONE_GGJY"))
			{
				// Hong Kong typeNo 1 orders are sent at 1.00 whatever the price box holds. Other
				// markets send the box text.
				if (mWtTdxBjfs.typeNo == 1) {
					szWtjg = "1.00";
				}
				
				if (mIsOrderZjmm == 0){
					
					ShowJyWtDialog();
					mbLockJy = true;
					mJyGgWtView4Ctroller.ReqGpwt202(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.typeNo);
				}else{
					
					if (zjmm != null && zjmm.isEmpty() && v2JyUserInfo != null && v2JyUserInfo.mainGdIndex == 0)
						ShowViewZjmmDialog();
					else {
						ShowJyWtDialog();
						mbLockJy = true;
						mJyGgWtView4Ctroller.ReqGpwt202(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.typeNo,zjmm);
					}
				}
			}else if(mViewIdFlag != null && mViewIdFlag.equals("ONE_BGJY"))
			{
				if (mIsOrderZjmm == 0){
					ShowJyWtDialog();
					mbLockJy = true;
					// B shares use the same order call as Connect but with an empty market tag;
					// HGT and SGT pass their own tags.
					mJyGgWtView4Ctroller.ReqHgTwt202(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.typeNo, "");
				}else{
					
					if (zjmm != null && zjmm.isEmpty() && v2JyUserInfo != null && v2JyUserInfo.mainGdIndex == 0)
						ShowViewZjmmDialog();
					else {
						ShowJyWtDialog();
						mbLockJy = true;
						mJyGgWtView4Ctroller.ReqHgTwt202(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.typeNo, "",zjmm);
					}
				}
			}else if(mViewIdFlag != null && mViewIdFlag.equals("ONE_HGTJY")){
				if (mIsOrderZjmm == 0){
					ShowJyWtDialog();
					mbLockJy = true;
					mJyGgWtView4Ctroller.ReqHgTwt202(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.typeNo, "HGT");
				}else{
					
					if (zjmm != null && zjmm.isEmpty() && v2JyUserInfo != null && v2JyUserInfo.mainGdIndex == 0)
						ShowViewZjmmDialog();
					else {
						ShowJyWtDialog();
						mbLockJy = true;
						mJyGgWtView4Ctroller.ReqHgTwt202(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.typeNo, "HGT",zjmm);
					}
				}
			}else if (mViewIdFlag != null && mViewIdFlag.equals("ONE_SGTJY"))
			
			{
				if (mIsOrderZjmm == 0){
					ShowJyWtDialog();
					mbLockJy = true;
					mJyGgWtView4Ctroller.ReqHgTwt202(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.typeNo, "SGT");
				}else{
					
					if (zjmm != null && zjmm.isEmpty() && v2JyUserInfo != null && v2JyUserInfo.mainGdIndex == 0)
						ShowViewZjmmDialog();
					else {
						ShowJyWtDialog();
						mbLockJy = true;
						mJyGgWtView4Ctroller.ReqHgTwt202(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.typeNo, "SGT",zjmm);
					}
				}
			}else if (mViewIdFlag != null && mViewIdFlag.equals("ONE_MGJY"))
			{
				if (mIsOrderZjmm == 0){
					ShowJyWtDialog();
					mbLockJy = true;
					mJyGgWtView4Ctroller.ReqMgwt202(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.typeNo);
				}
				else{
										
					if (zjmm != null && zjmm.isEmpty() && v2JyUserInfo != null && v2JyUserInfo.mainGdIndex == 0)
						ShowViewZjmmDialog();
					else {
						ShowJyWtDialog();
						mbLockJy = true;
						mJyGgWtView4Ctroller.ReqMgwt202(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.typeNo,zjmm);
					}
				}
			}
		}			
	}
	
	/**
	 * Shows the waiting dialog if one exists. It posts message 16 to mJywtHandler 30 seconds later
	 * whether or not the dialog was shown.
	 */
	private void ShowJyWtDialog()
	{
		if (mTdxJywtDialog != null)// 显示交易中
		{
			if (!mTdxJywtDialog.isShowing())
				mTdxJywtDialog.show();
		}
		mJywtHandler.sendEmptyMessageDelayed(16, 30000);// 30秒
	}
	
	private void ClickEnter(){
		
		ClickEnter(true);
	}
	
	/**
	 * Checks the boxes and builds the confirmation text; with showDialog false it only runs the
	 * checks and their messages. For typeNo 1 the price test is skipped, and because && binds
	 * before ||, an empty price box also passes for that type.
	 */
	private void ClickEnter(boolean showDialog) {

		String szWtjg = mEditWtJg.getText().toString().trim();
		String szWtsl = mEditAWtSl.getText().toString().trim();
		String szZdkm = mTxtKm.getText().toString().trim();
		
		if (szZdkm == null || szZdkm.length() == 0){
			szZdkm = "0";
		}
		
		if (szWtjg != null && !szWtjg.isEmpty() || mWtTdxBjfs.typeNo == 1)
		{
			if (szWtsl != null && !szWtsl.isEmpty())
			{
				try{
					if(mWtTdxBjfs.typeNo != 1 && Double.parseDouble(szWtjg) < 0.0001){
						tdxMessageBox("输入的交易价格无效");
						return;
					}
				}catch (Exception e) {
					tdxMessageBox("输入的交易价格无效");	
					e.printStackTrace();
					return;
				}
				
				try
				{
					// The quantity must parse as a whole number above 0, so 100.5 or 1e3 is
					// refused.
					if(Integer.parseInt(szWtsl) <= 0){
						tdxMessageBox("输入的数量无效");
						return;
					}
				}catch (Exception e) {
					tdxMessageBox("输入的数量无效");
					e.printStackTrace();
					return;
				}
				
				// The over-max warning uses the max shown in the label, or 0 when it is blank.
				// With max 500 and quantity 1000 the text warns that the order may fail. A bad
				// number only skips the warning.
				String szQrTs = "";
				try{
				if (mbIsBuy == 0){
					if (Float.parseFloat(szZdkm) < Float.parseFloat(szWtsl))
						szQrTs = "买入数量大于最大可买，交易可能不成功.\r\n";
				}else{
					if (Float.parseFloat(szZdkm) < Float.parseFloat(szWtsl))
						szQrTs = "卖出数量大于最大可卖，交易可能不成功.\r\n";
				}
				}catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Buys for a user whose errorCode is 1 also get the margin-use note, unless
				// ZZED_HKJYMR is 1.
				if (mbIsBuy == 0 && theV2JyUserInfo != null && theV2JyUserInfo.errorCode == 1 && isNotUseZZED_HKJYMR == 0)
					szQrTs += "你所进行的交易有可能使用贵账户的孖展额度,并影响你的购买力,是否继续?";

				String szMmfx = "";
				if (mbIsBuy == 0)
					szMmfx = "买入";
				else
					szMmfx = "卖出";
				
				String szCont = "";
				// The quantity unit here is always 股, even when the contract remark is 张.
				String szJldw = "股";
				if (mViewIdFlag != null && mViewIdFlag.equals("ONE_GGJY"))
				{
				    // Hong Kong typeNo 1 leaves out the price line. The US, B-share and Connect
				    // texts label the type 报价方式 instead of 盘  别. An unknown market leaves the text
				    // empty.
				    if (mWtTdxBjfs.typeNo == 1) {
				        szCont = "操作类别:\r\r"+ szMmfx + "\r\n\r\n证券代码:\r\r"
	                            + mstrZqdm + "\r\n\r\n证券名称:\r\r" + mstrZqmc
	                            + "\r\n\r\n委托数量:\r\r" + szWtsl +szJldw
	                            + "\r\n\r\n盘  别:\r\r" + mWtTdxBjfs.description + "\r\n\r\n" + szQrTs;
				    }else{
    					szCont = "操作类别:\r\r"+ szMmfx + "\r\n\r\n证券代码:\r\r"
    							+ mstrZqdm + "\r\n\r\n证券名称:\r\r" + mstrZqmc
    							+ "\r\n\r\n委托价格:\r\r" + szWtjg
    							+ "\r\n\r\n委托数量:\r\r" + szWtsl +szJldw
    							+ "\r\n\r\n盘  别:\r\r" + mWtTdxBjfs.description + "\r\n\r\n" + szQrTs;	
				    }
				}
				else if(mViewIdFlag != null && mViewIdFlag.equals("ONE_MGJY"))
						szCont = "操作类别:\r\r"+ szMmfx + "\r\n\r\n证券代码:\r\r" + mstrZqdm + "\r\n\r\n证券名称:\r\r" + mstrZqmc
						+ "\r\n\r\n委托价格:\r\r" + szWtjg + "\r\n\r\n委托数量:\r\r" + szWtsl + szJldw + "\r\n\r\n报价方式:\r\r" + mWtTdxBjfs.description + "\r\n\r\n" + szQrTs;
				else if (mViewIdFlag != null && (mViewIdFlag.equals("ONE_BGJY") || mViewIdFlag.equals("ONE_HGTJY") || mViewIdFlag.equals("ONE_SGTJY")))
								szCont = "操作类别:\r\r"+ szMmfx + "\r\n\r\n证券代码:\r\r" + mstrZqdm + "\r\n\r\n证券名称:\r\r" + mstrZqmc
						+ "\r\n\r\n委托价格:\r\r" + szWtjg + "\r\n\r\n委托数量:\r\r" +
						szWtsl + szJldw + "\r\n\r\n报价方式:\r\r" + mWtTdxBjfs.description + "\r\n\r\n" + szQrTs;
				
				if (showDialog)
					ShowViewEditDialog("请确认以下信息", szCont, "取消", "确认", 0);
				
			}
			else
			{
				ToastTs("请输入委托数量");
			}
		}
		else
		{
			ToastTs("请输入委托价格");
		}
	
	}
	
	/**
	 * For the price box id this returns the market flag rather than any control text; other ids go
	 * to the base.
	 */
	@Override
	public String GetCtrlStrById(int nId) {
		String szRet = "";

		switch (nId) {
		case ID_EDITWTJG:
			szRet = mViewIdFlag;
			break;
		default:
			szRet = super.GetCtrlStrById(nId);
			break;
		}

		return szRet;
	}

	/**
	 * Chooses the button text from side and market. An unknown market leaves the text as it was.
	 */
	private void initCtrlBtn(){
		if (mBtnOkBig != null){
			if (mbIsBuy == 0){
				if (mViewIdFlag != null && mViewIdFlag.equals("ONE_GGJY"))
					mBtnOkBig.setText("港股买入");
				else if (mViewIdFlag != null && mViewIdFlag.equals("ONE_BGJY"))
					mBtnOkBig.setText("B股买入");
				else if (mViewIdFlag != null && mViewIdFlag.equals("ONE_HGTJY"))
					mBtnOkBig.setText("沪股通买入");
				else if (mViewIdFlag != null && mViewIdFlag.equals("ONE_SGTJY"))
					mBtnOkBig.setText("深股通买入");
				else if (mViewIdFlag != null && mViewIdFlag.equals("ONE_MGJY"))
							mBtnOkBig.setText("美股买入");
			}else{
				if (mViewIdFlag != null && mViewIdFlag.equals("ONE_GGJY"))
					mBtnOkBig.setText("港股卖出");
				else if (mViewIdFlag != null && mViewIdFlag.equals("ONE_BGJY"))
					mBtnOkBig.setText("B股卖出");
				else if (mViewIdFlag != null && mViewIdFlag.equals("ONE_HGTJY"))
					mBtnOkBig.setText("沪股通卖出");
				else if (mViewIdFlag != null && mViewIdFlag.equals("ONE_SGTJY"))
					mBtnOkBig.setText("深股通卖出");
				else if (mViewIdFlag != null && mViewIdFlag.equals("ONE_MGJY"))
							mBtnOkBig.setText("美股卖出");
			}
		}
	}
	
	/**
	 * Without a market flag it warns, sets a generic buy or sell label and stops, so no request is
	 * sent and the base is not told. Otherwise it labels the button, loads the code and then
	 * passes it to the base.
	 */
	@Override
	protected void SetCodeInfo(String szCode, int nRzrqFlag, int nSetCode){
		
		if (mViewIdFlag == null || mViewIdFlag.isEmpty()){
			
			tdxMessageBox("类型错误,无法判定交易类型");
			if (mBtnOkBig != null){
				if (mbIsBuy == 0){
					mBtnOkBig.setText("买入");
				}else{
					mBtnOkBig.setText("卖出");
				}
			}			
		}else{
			initCtrlBtn();
			SetCodeInfo(szCode, nSetCode);
			super.SetCodeInfo(szCode, nRzrqFlag,nSetCode);
		}
	}
	
	/**
	 * Loads a new code; a null code changes nothing. It clears the inputs, then for each market
	 * sends the first request, rebuilds the change panel in its holder and resets the order type
	 * and side code. The replies fill in the rest.
	 */
	public void SetCodeInfo(String szCode, int nSetCode) {

		if (szCode != null) {
			CleanCtrl();
			mstrZqdm = szCode;
			
			if (mEditGpdm != null)
				mEditGpdm.setText(mstrZqdm);
			
			// Every new code starts again from its market's default order type, which the
			// per-market reset below sets; a type picked later is kept by those resets.
			mWtTdxBjfs = null;

			if (mViewIdFlag != null && mViewIdFlag.equals("ONE_GGJY")) {

				if (mJyGgWtView4Ctroller != null && mstrZqdm != null && !mstrZqdm.isEmpty()){
					// A market code of -1 sends the quote request by code alone.
					if (nSetCode != -1)
						mJyGgWtView4Ctroller.ReqGghq102(mstrZqdm, ""+nSetCode);
					else
						mJyGgWtView4Ctroller.ReqGghq102(mstrZqdm);
				}
				
				// Each market gets a fresh PriceChangePanel: mode 3 for Hong Kong, mode 2 for US
				// and the three-argument form for the others. The old panel is dropped along with
				// the holder's children.
				if (mJyWtGgInfoLayout != null){
					mJyWtGgInfoLayout.removeAllViews();

					mJyWtGgInfo2 = new PriceChangePanel(mContext, this, 3, false);
					LinearLayout.LayoutParams LP_GpInfo2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					mJyWtGgInfoLayout.addView(mJyWtGgInfo2.GetShowView(), LP_GpInfo2);
				}
				// This runs after the request is sent, and for priced types it fills the price box
				// from strNowP. CleanCtrl does not clear strNowP, so it still holds the previous
				// code's price until the info reply arrives.
				ResetJyData();
				mEditOutimeHq.setVisibility(View.VISIBLE);
			} 
			else if (mViewIdFlag != null && mViewIdFlag.equals("ONE_MGJY")) 
			{

				// The tick lock is released so the info reply can set it again.
				mLockZxbdjw = false;

				JSONObject object = new JSONObject();
				try {
					object.put("1223", "USA");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				mJyGgWtView4Ctroller.ReqZqxx1124(mstrZqdm, 0, 0, mbIsBuy, "USA", 0, object.toString());

				if (mJyWtGgInfoLayout != null){
					mJyWtGgInfoLayout.removeAllViews();
					mJyWtGgInfo2 = new PriceChangePanel(mContext, this, 2, false);
					LinearLayout.LayoutParams LP_GpInfo2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					mJyWtGgInfoLayout.addView(mJyWtGgInfo2.GetShowView(), LP_GpInfo2);
				}
				
				ResetMgJyData();
				mEditOutimeHq.setVisibility(View.GONE);
				
			} else if (mViewIdFlag != null && (mViewIdFlag.equals("ONE_BGJY") || mViewIdFlag.equals("ONE_HGTJY") || mViewIdFlag.equals("ONE_SGTJY"))) 
			{
				// With a known market code (nSetCode ≥ 0) the quote is asked for directly.
				// Otherwise the code is looked up first. A 5 second timer then asks for the quote
				// without a market code, in case no lookup result arrives to cancel it.
				if(nSetCode >= 0)
					mJyGgWtView4Ctroller.ReqGghq102(mstrZqdm, ""+nSetCode);
				else {
					mJyGgWtView4Ctroller.QueryHqGpdm(mstrZqdm);
					mQueryHqGpdmHandler.sendEmptyMessageDelayed(QUERY_HQ_GPDMINFO, 5000);
				}

				if (mJyWtGgInfoLayout != null){
					mJyWtGgInfoLayout.removeAllViews();
					mJyWtGgInfo2 = new PriceChangePanel(mContext,this, false);
					LinearLayout.LayoutParams LP_GpInfo2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					mJyWtGgInfoLayout.addView(mJyWtGgInfo2.GetShowView(), LP_GpInfo2);
				}
				ResetBgAndHgtJyData();
				mEditOutimeHq.setVisibility(View.GONE);
				
			}
		}
	}
		
	/**
	 * With no type set, these markets default to the entrust type rather than the compete type.
	 * The side code is then 0 or 1, or 67 or 68 for five-character codes; for example, a sell of a
	 * five-character code gives 68.
	 */
	public void ResetBgAndHgtJyData() {
		 
		 	if (mWtTdxBjfs == null) mWtTdxBjfs = ServiceLocator.sessionManager.getConfig().getDefaultEntrustType();
			if (mCommBjfs != null)
				mCommBjfs.setText(mWtTdxBjfs.description);
				
				
			if (mbIsBuy == 0) {
				mTdxMmbz = 0;
				if (mstrZqdm != null && mstrZqdm.length() == 5) {
					mTdxMmbz = 67;
				}

			} else {
				mTdxMmbz = 1;
				if (mstrZqdm != null && mstrZqdm.length() == 5) {
					mTdxMmbz = 68;
				}

			}
	}

	public void ResetMgJyData() {
		// With no type set yet (a new code), the US order type becomes the first selected
		// limit-panel type. Otherwise the current type is kept.
		if(mWtTdxBjfs == null && ServiceLocator.sessionManager.getConfig().getLimitPanelSelected() != null
				&& ServiceLocator.sessionManager.getConfig().getLimitPanelSelected().size() >=1 ){
			mWtTdxBjfs = ServiceLocator.sessionManager.getConfig().getLimitPanelSelected().get(0);
		}
		if (mWtTdxBjfs == null) mWtTdxBjfs = ServiceLocator.sessionManager.getConfig().getDefaultCompeteType();

		// The side code follows the same 0/1 and 67/68 rule as the other markets.
		if (mbIsBuy == 0) {
			mTdxMmbz = 0; // 美股的买卖类别
			if (mstrZqdm != null && mstrZqdm.length() == 5) {
				mTdxMmbz = 67;
			}

		} else {
			mTdxMmbz = 1;
			if (mstrZqdm != null && mstrZqdm.length() == 5) {
				mTdxMmbz = 68;
			}
		}

		if (mCommBjfs != null)
			mCommBjfs.setText(mWtTdxBjfs.description);
		
	}

	/**
	 * Hong Kong reset: it sets the default compete type if none is chosen, updates the type label,
	 * then sets the side code and the price box for the chosen type.
	 */
	public void ResetJyData() {

		if (mWtTdxBjfs == null) mWtTdxBjfs = ServiceLocator.sessionManager.getConfig().getDefaultCompeteType();

		if (mCommBjfs != null)
			mCommBjfs.setText(mWtTdxBjfs.description);
		
		
		// Both branches set the same side code. typeNo 1 puts SJWT in the price box, clears the
		// hint, hides the soft keyboard and turns off adjusting. Other types restore strNowP, the
		// side hint, the edit image and adjusting.
		if (mWtTdxBjfs.typeNo == 1) {

			if (mbIsBuy == 0) {
				mTdxMmbz = 0; // 港股的买卖类别
				if (mstrZqdm != null && mstrZqdm.length() == 5) {
					mTdxMmbz = 67;
				}

			} else {
				mTdxMmbz = 1;
				if (mstrZqdm != null && mstrZqdm.length() == 5) {
					mTdxMmbz = 68;
				}

			}

			if (mEditWtJg != null) {
				mEditWtJg.setText(SJWT);
				mEditWtJg.setHint("");
				if(AppManager.getInstance().getKeyBoard() != null && AppManager.getInstance().getKeyBoard().
						IsKeyBoardShow() == true)
				{
					AppManager.getInstance().getKeyBoard().HideKey();
				}
				
				mEditWtJg.setAdjustEnabled(false);
				mEditWtJg.setEditDisabled(false);
				if (!mQuickJwFlag)
					mEditWtJg.setEditTextColor(ThemeManager.getInstance().getTradeBarColor("TxtColor"));
			}
		} else {
			if (mbIsBuy == 0) {
				mTdxMmbz = 0; // 港股的买卖类别
				if (mstrZqdm != null && mstrZqdm.length() == 5) {
					mTdxMmbz = 67;
				}

			} else {
				mTdxMmbz = 1;
				if (mstrZqdm != null && mstrZqdm.length() == 5) {
					mTdxMmbz = 68;
				}

			}

			if (mEditWtJg != null) {
				mEditWtJg.setText(strNowP);
				if(mbIsBuy == 0)
					mEditWtJg.setHint("买入价");
				else
					mEditWtJg.setHint("卖出价");
				
				mEditWtJg.resetEditImage();
				mEditWtJg.setAdjustEnabled(true);
				mEditWtJg.setEditDisabled(true);
				
				if (!mQuickJwFlag)
					mEditWtJg.setEditTextColor(ThemeManager.getInstance().getTradeBarColor("TxtColor"));
			}
		}
	}
	

	/**
	 * A null type keeps the current one. For Hong Kong it reapplies the form; for buys with a code
	 * it refreshes the max at 1.00 for typeNo 1 or at the box price, skipping a blank price or one
	 * below 0.0001. The other markets only reapply their reset.
	 */
	@Override
	public void SetTdxBjfs(OrderTypeConfig.OrderTypeItem tdxBjfs) {

		if (tdxBjfs != null)
			mWtTdxBjfs = tdxBjfs;

		if (mViewIdFlag != null && mViewIdFlag.equals("ONE_GGJY"))
		{
			ResetJyData();	

			if (mstrZqdm != null && !mstrZqdm.isEmpty() && mJyGgWtView4Ctroller != null)
			{
				
				if (mEditWtJg != null && mbIsBuy == 0)
				{
					String szNow = mEditWtJg.getText().toString().trim();
					if (mWtTdxBjfs.typeNo == 1) {
						szNow = "1.00";
					}else if (szNow == null || szNow.isEmpty() || NumberParser.parseFloat(szNow) < 0.0001) {
						return;
					} 
					mJyGgWtView4Ctroller.ReqJskms110(mstrZqdm, mKyzj, szNow, mTdxMmbz, mWtTdxBjfs.typeNo, 0);
					
				}
			}
		}else if (mViewIdFlag != null && mViewIdFlag.equals("ONE_MGJY")){
			
			ResetMgJyData();
			
		}else if (mViewIdFlag != null && (mViewIdFlag.equals("ONE_BGJY") || mViewIdFlag.equals("ONE_HGTJY") || mViewIdFlag.equals("ONE_SGTJY"))) {
			
			ResetBgAndHgtJyData();
			
		}
	}

	/**
	 * Handles the code lookup. The result is a JSON array of strings, each itself an array of
	 * market type, code and text; index codes are filtered out.
	 */
	@Override
	public int OnQueryHqGpdmResult(String szFuncName, String szResult) {

		if(szFuncName.equals("HQREQ_MPFINDSYMBOL"))
		{
			JSONArray jsonResult;
			try {
				jsonResult = new JSONArray(szResult);
				
				// Any non-empty result cancels the five-second fallback, even if every row is an
				// index and gets filtered out.
				if(jsonResult.length() > 0)
					mQueryHqGpdmHandler.removeMessages(QUERY_HQ_GPDMINFO);
				
				ArrayList<V2JyWtBaseView2.ItemInfo> szHqGpdmInfo = new ArrayList<V2JyWtBaseView2.ItemInfo>();
				for (int i = 0; i < jsonResult.length(); i++) {
					String itemArray = (String)jsonResult.get(i);
					JSONArray itemResult = new JSONArray(itemArray);
					
					if (!MarketUtil.isIndexCode(itemResult.getString(1), itemResult.getInt(0))){
						V2JyWtBaseView2.ItemInfo info = new V2JyWtBaseView2.ItemInfo();
						info.nType = itemResult.getInt(0);
						info.szText = itemResult.getString(1);
						info.szInfo = itemResult.getString(2);
						szHqGpdmInfo.add(info);
					}
				}
				
				// One match is quoted at once. With two matches, B shares open a chooser dialog,
				// HGT takes market 1 and SGT takes market 0. Zero, or three or more, matches send
				// no quote here, and the fallback has already been cancelled.
				switch (szHqGpdmInfo.size()) {
	                case 1:
	                	mJyGgWtView4Ctroller.ReqGghq102(mstrZqdm, ""+szHqGpdmInfo.get(0).nType);
	                    break;
	                case 2:
	                    if (mViewIdFlag != null && mViewIdFlag.equals("ONE_BGJY"))
	                    {
	                        ShowViewQueryHqGpdmDialog();
	                    }else if (mViewIdFlag != null && mViewIdFlag.equals("ONE_HGTJY")){
	                    	SetChooesGpdm(1);
	                    }else if (mViewIdFlag != null && mViewIdFlag.equals("ONE_SGTJY")){
	                    	SetChooesGpdm(0);
	                    }
	                    break;
	            }
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return super.OnQueryHqGpdmResult(szFuncName, szResult);
	}

	/**
	 * A market code of 0 or more asks for the quote; the base is told in every case.
	 */
	@Override
	public void SetChooesGpdm(int nSetCode) {
		if (mJyGgWtView4Ctroller != null && nSetCode >= 0){
			mJyGgWtView4Ctroller.ReqGghq102(mstrZqdm, ""+nSetCode);
		}
		
		super.SetChooesGpdm(nSetCode);
	}

    protected int GetAoBjfsFlag() {
        return mAoBjfsFlag;
    }
    
    protected int GetMmFlag() {
        return mbIsBuy;
    }

	/**
	 * Clears the inputs and shown figures, including the base's mCommGddm, but keeps the code, the
	 * cached strings and the order type. SetCodeInfo and AfterWtJy rely on this before they refill
	 * the form.
	 */
	protected void CleanCtrl() {

		if (mEditWtJg != null)
			mEditWtJg.setText("");

		if (mEditAWtSl != null)
			mEditAWtSl.setText("");

		if (mJyWtGgInfo2 != null)
			mJyWtGgInfo2.clearValues();

		if (mCommGddm != null)
			mCommGddm.setText("");

		if (mTxtKm != null)
			mTxtKm.setText("");
		if (mTxtKy != null)
			mTxtKy.setText("");
		if(mTextGpmc != null)
			mTextGpmc.setText("");

	}

	/**
	 * Max-buy request for B-share and Connect codes at the given price, using mstrKyzj from the
	 * info reply. HGT and SGT add their 1223 entry; B shares pass none. The order type argument is
	 * always -1 here.
	 */
	private void SendReq110(String szWtjg) {

		if (mViewIdFlag != null && mViewIdFlag.equals("ONE_HGTJY")) {
			JSONObject object = new JSONObject();
			try {
				object.put("1223", "HGT");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mJyGgWtView4Ctroller.ReqJskms110(mstrZqdm, mstrKyzj, szWtjg,mTdxMmbz, -1, 0, object.toString());
		} 
		else if (mViewIdFlag != null && mViewIdFlag.equals("ONE_SGTJY")) {
			
			JSONObject object = new JSONObject();
			try {
				object.put("1223", "SGT");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mJyGgWtView4Ctroller.ReqJskms110(mstrZqdm, mstrKyzj, szWtjg,mTdxMmbz, -1, 0, object.toString());
		}
		else
		{
			mJyGgWtView4Ctroller.ReqJskms110(mstrZqdm, mstrKyzj, szWtjg,mTdxMmbz, -1, 0, null);
		}
	}
	
	/**
	 * Listener called when the quick strip's dismiss area is tapped; null turns that call off.
	 */
	public void SettdxGgQuickExitListener(V2JyGgWtView2.QuickExitListener listener){
		mtdxGgQuickExitListener = listener;
	}
	
}
