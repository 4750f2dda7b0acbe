/*
 * Builds the screen for picking a holding to sell. It has a code search box with an Enter button,
 * a title strip, a scrollable table of sellable holdings and a refresh button. The constructor
 * reads the host type and three per-broker settings, setBundleData stores the entry flag
 * mQzQrFlag, and InitView uses both to choose which query the controller sends. Each reply comes
 * back through SetViewInfo under the mark it was sent with; the reply fills the table and is
 * cached as a JSON array, so onNotify can later refilter the rows by code or name through
 * SetInputCode and SetInputName. A row click or the Enter button reports the chosen code through
 * OnMcSelectListener, together with a credit flag or a market number and the account taken from
 * the row, while mbInReq marks a query in flight until a reply branch clears it.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.DialogView.ProgressDialogHelper;
import com.syvitix.javaControl.Logger;
import com.syvitix.javaControl.TableListView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.StockNameUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V2JyMcCxView extends V2JyBaseView
{
	/**
	 * Tag texts; SetViewInfo writes the same texts as row tags, and onCxViewClick turns the 沪港通卖出
	 * and 深港通卖出 tags into markets 40 and 41.
	 */
	public static final String RQMC = "融券卖出";
	public static final String SGTMC="深港通卖出";
	public static final String HGTMC="沪港通卖出";	
	public static final String DBPMC = "担保品卖出";
	/**
	 * Static, so the holdings cached by the ghgt_ccinfo and ggt_ccinfo replies are shared by every
	 * instance and outlive this view; the two search filters read it only while the GGTWT setting
	 * is 1.
	 */
	public static  JSONArray mJsonArrayGgtInfo = null;
	/**
	 * Display cap. The reply branches add a row while the running count is at most this value, so
	 * up to 10001 rows show while the cache JSON keeps them all.
	 */
	public static final int XYSHOW_MAX = 10000;
    /**
     * Consecutive view IDs from 4096, so the RelativeLayout rules in InitView can point at each
     * strip; DIALOG_DM follows them and goes to the edit box.
     */
    private static final int MSGDIALOG_INPUT = 4096;
    private static final int MSGDIALOG_TOP = MSGDIALOG_INPUT + 1;
    private static final int MSGDIALOG_VIEW = MSGDIALOG_TOP + 1;
    private static final int MSGDIALOG_BOTTOM = MSGDIALOG_VIEW + 1;
    private static final int SSDM_BOTTOM = MSGDIALOG_BOTTOM + 1;
    /**
     * Sent under key 1288 by onSendQqmcReq, only when RQMCPTCX is 1.
     */
    private static final int REQUESTLINE_SUM = 500;

    private static final int DIALOG_DM = SSDM_BOTTOM + 1;
    
    /**
     * Assigned from mV2JyViewCtroller by each onSend method and null until then, so the follow-up
     * requests made inside SetViewInfo rely on an earlier request having set it.
     */
    protected V2JyMcCxCtroller mV2JyMcCxCtroller = null;
    /**
     * Passed unchanged to ReqJsCx by onSendReq; nothing in this class assigns it.
     */
    protected JSONObject mJsonJycxExtra;
    /**
     * Rows kept by the gfcx_1114 reply, each as [name, code, quantity, tag, account]; the filters
     * read column 1 as the code and column 0 as the name.
     */
    protected JSONArray  mJsonArrayCxResult = null;
    /**
     * Credit rows as [name, code, quantity, tag] from the xygfcx and zxrqmc replies; while it is
     * non-null, the gfcx_1114 reply appends these rows instead of asking for them again.
     */
    public JSONArray  mJsonArrayXyGfcx = null;
    protected InputEditText mEditDM;
    /**
     * Column headers; InitView replaces the third one when the host type is 1, the flag is TM_RQMC
     * and RQMCCX_MODE is 1.
     */
    protected String[] mszTitle = new String[] { "证券名称", "证券代码", "可卖数量","操作" };
    protected int [] mGravityInfo = new int []{Gravity.LEFT|Gravity.CENTER_VERTICAL
    										 ,Gravity.RIGHT |Gravity.CENTER_VERTICAL
    										 ,Gravity.RIGHT |Gravity.CENTER_VERTICAL
    										 ,Gravity.CENTER|Gravity.CENTER_VERTICAL };

    private RelativeLayout mLayout;
    protected TableListView mtdxScrollList;
    /**
     * True while a query is in flight. The onSend methods set it and the reply branches of
     * SetViewInfo clear it; only the refresh button checks it.
     */
    public boolean mbInReq =false;
    /**
     * Defaults for the plain holdings query. They are protected, so a subclass can change the
     * function number, the reply mark, the texts and whether the title and bottom strips show; the
     * matching reply branch in SetViewInfo is keyed on the text gfcx_1114.
     */
    protected int mCxFuncId = 1114;/*查询功能号*/
    protected String mstrSendMark = "gfcx_1114";
    protected String mstrEditHintText = "请输入股票代码/首字母";
    protected String mstrTitleTxt ="以下为可卖出股份信息";
    protected boolean mbLastColClickable = true;  
    protected boolean mbHasTitle = true;
    protected boolean mbHasBottom = true;  
    /**
     * Receives every selection; null until SetOnSelMcListener is called.
     */
    private OnMcSelectListener mSelMcListener;//选择结果返回
    /**
     * Copied from the current user in the constructor and 0 when there is none; the request
     * choice, the row tags and the credit merging all depend on whether it is 0 or 1.
     */
    private int mHostType = 0;
    /**
     * Entry flag from the bundle key xyqzqrtype, empty by default; it picks the query, the row
     * filter in the gfcx_1114 reply and the code checks.
     */
    private String mQzQrFlag="";
    /**
     * Read once here; the Enter button and both filters read the GGTWT setting again instead of
     * using this copy.
     */
    private int mGgtWtOpenFlag =0;//港股通委托开通标识
    private int mRqmcPtcx = 0;
    /**
     * Scratch holder for the last table row built inside SetViewInfo.
     */
    private JSONArray mArray = null;
    /**
     * RQMCCX_MODE setting; a value of 1 selects the 3202 request and the alternate header for
     * TM_RQMC.
     */
    private int mRqmcMode = 0;
    protected  V2JyFuncProtocol mV2JyFuncProtocol;
    /**
     * Reads the host type and the GGTWT, RQMCPTCX and RQMCCX_MODE settings for the current broker
     * once, so the fields do not see later changes to those settings.
     */
    public V2JyMcCxView(Context context) {
        super(context);
        mV2JyFuncProtocol = new V2JyFuncProtocol(context);
        SetJyViewCtroller("V2JyMcCxCtroller");
        JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        if(null != theV2JyUserInfo)
        	mHostType = theV2JyUserInfo.mHostType;
        mGgtWtOpenFlag = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"GGTWT",0);
        mRqmcPtcx = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"RQMCPTCX",0);
        mRqmcMode = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"RQMCCX_MODE",0);
    }

    /**
     * Builds the layout and sends the first query. mQzQrFlag must already be set by setBundleData,
     * because the header, the request choice and the table text size are fixed here; with an empty
     * flag the default query runs.
     */
    @Override
    public View InitView(Handler handler, Context context)
    {
        super.InitView(handler, context);
        mHandler = handler;
        mLayout = new RelativeLayout(context);

        SetShowView(mLayout);
 
        // The title depends only on the host type; any value other than 1 gets the holdings text.
        if(this.mHostType == 0) {
            mstrTitleTxt ="以下为可卖出的股份信息";//普通机构
        }
        else if(this.mHostType == 1) {
            mstrTitleTxt ="以下为可卖出的标的信息";//信用账户
        }
        else {
            mstrTitleTxt ="以下为可卖出的股份信息";
        }
        // Has to come before setHeaders further down, which reads mszTitle only once.
        if (mHostType == 1 && mQzQrFlag.equals("TM_RQMC") && this.mRqmcMode == 1) {
            mszTitle = new String[] { "证券名称", "证券代码", "证券数量","操作" };
        }

        /* 输入代码的条目*/
        RelativeLayout mDmLayout = new RelativeLayout(context);
        // Every size is scaled by the screen scale factors; the search row height comes from the
        // font settings.
        int nSearchHeight = (int)(FontScaleManager.getInstance().getSearchFontSize("Height")* AppManager.getInstance().getScaleY());
        RelativeLayout.LayoutParams LP_mDMLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nSearchHeight);
        LP_mDMLayout.setMargins((int) (10*AppManager.getInstance().getScaleX()), (int) (5*AppManager.getInstance().getScaleY()), (int) (10*AppManager.getInstance().getScaleX()), 0);
        mDmLayout.setLayoutParams(LP_mDMLayout);
        
        RelativeLayout layoutImageBtn = new RelativeLayout(context);
    	RelativeLayout.LayoutParams LP_Imagebtn = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LP_Imagebtn.setMargins(0, 0, 0, 0);  
        LP_Imagebtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
        LP_Imagebtn.addRule(RelativeLayout.CENTER_VERTICAL,-1);
        layoutImageBtn.setLayoutParams(LP_Imagebtn);
        layoutImageBtn.setGravity(Gravity.CENTER);
        
        RelativeLayout.LayoutParams LP_ImageBtn = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView mImageBtnOkBig = new TextView(mContext);
        // Checks the box before reporting it. All-digit input of length 6 or 5 is accepted, except
        // 5 digits on a host-0 account while GGTWT is 0; for example 00700 is rejected and
        // cleared. In mode one an accepted code then goes through the per-flag checks of
        // CheckGpdmView; otherwise it goes straight to the listener, with the credit flag true
        // only for TM_RQMC.
        layoutImageBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {	
				if(checkNum(mEditDM.getText().toString().trim())) {
					if((mEditDM!= null&&mEditDM.length() == 6)||(mEditDM.length() == 5)) {
						if(mEditDM.length() == 5 
							&& AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"GGTWT",0) == 0 
							&& mHostType == 0){
							ToastTs(AppManager.getInstance().convertToTraditional("港股通（深港通）业务尚未开通权限."));
							mEditDM.setText("");
						}
						else {
							if(AppManager.getInstance().isModeOne())
								CheckGpdmView(mEditDM.getText().toString().trim());
							else {
								if(mSelMcListener != null){
									if(mQzQrFlag.equals("TM_RQMC"))
										mSelMcListener.onMcSelected(mEditDM.getText().toString().trim(), true, "");
									else
										mSelMcListener.onMcSelected(mEditDM.getText().toString().trim(), false, "");
								}
							}

						}				
					}
					else {
						// Digit strings of any other length are refused, except under TM_TGMR,
						// which passes them whatever their length.
						if(mEditDM.length() == 0){
							ToastTs(AppManager.getInstance().convertToTraditional("代码不能为空,请输入代码"));
						}
						else {
							if(mQzQrFlag != null && mQzQrFlag.equals("TM_TGMR")){//投顾买入不控制输入代码为六位
								if(mSelMcListener != null){
									mSelMcListener.onMcSelected(mEditDM.getText().toString().trim(), false, "");
								}
							}
							else {
								ToastTs(AppManager.getInstance().convertToTraditional("代码有误，请重新输入"));
								mEditDM.setText("");
							}
						}
					}
				}
				else {
					// Text containing any non-digit lands here, and so does an empty box, because
					// checkNum needs at least one digit. In mode one, letter codes pass to the
					// listener without CheckGpdmView for every flag outside the listed ones; for
					// example AAPL under TM_MGMC goes through with the credit flag false.
					if(AppManager.getInstance().isModeOne()) {
						if(mQzQrFlag.equals("TM_GGMC")){
							ToastTs(AppManager.getInstance().convertToTraditional("代码有误，请重新输入"));
							mEditDM.setText("");
						}
						else {
							if(mQzQrFlag.equals("TM_HGTMC") || mQzQrFlag.equals("TM_SGTMC")|| mQzQrFlag.equals("TM_BGMC")) {
								ToastTs(AppManager.getInstance().convertToTraditional("代码有误，请重新输入"));
								mEditDM.setText("");
							}
							else
								mSelMcListener.onMcSelected(mEditDM.getText().toString().trim(), false, "");
						}
					}
					else { 
						// Outside mode one, any non-empty text is reported with the credit flag
						// true.
						if(mEditDM!= null&&mEditDM.getText().toString().length() != 0){
							if(mSelMcListener != null){					
								mSelMcListener.onMcSelected(mEditDM.getText().toString().trim(), true, "");
							}
						}			
						else {
							if(mEditDM.getText().toString().length() == 0){
								ToastTs(AppManager.getInstance().convertToTraditional("代码不能为空,请输入代码"));
							}
						}
					}
				}
			}        	
        });
        mImageBtnOkBig.setText(AppManager.getInstance().convertToTraditional("进入"));
        mImageBtnOkBig.setTextColor(Color.WHITE);
        mImageBtnOkBig.setGravity(Gravity.CENTER);
        layoutImageBtn.addView(mImageBtnOkBig, LP_ImageBtn);
        layoutImageBtn.setBackgroundDrawable(AppManager.getInstance().getDrawable("gpss_button"));
        
    	LinearLayout.LayoutParams LP_EditDM = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);        
        LP_EditDM.setMargins((int) (10*AppManager.getInstance().getScaleX()), 0, (int) (10*AppManager.getInstance().getScaleX()), 0);        
        mEditDM = new InputEditText(context,this,mHandler);
        mEditDM.setId(DIALOG_DM);
        mEditDM.setBackgroundDrawable(AppManager.getInstance().getDrawable("search_edit"));
        mEditDM.setPadding((int)(60*AppManager.getInstance().getScaleX()), 0, 0, 0);
        mEditDM.setTextSize(AppManager.getInstance().getNormalFontSize());
        mEditDM.setLineLimit(1);
        mEditDM.setTextColor(ThemeManager.getInstance().getTradeSearchColor("TxtColor"));
        mEditDM.setHint(AppManager.getInstance().convertToTraditional(mstrEditHintText));
        mEditDM.setHintTextColor(ThemeManager.getInstance().getTradeSearchColor("NoteTxtColor"));
        // Six characters is the longest digit code the Enter button accepts.
        mEditDM.setMaxLength(6);
        mEditDM.setSelectAllOnFocus(false);
        mEditDM.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditDM.setImeAction(EditorInfo.IME_ACTION_SEND);
        mEditDM.setGravity(Gravity.CENTER_VERTICAL);
        mEditDM.setLayoutParams(LP_EditDM);
        mEditDM.applyInputFilter();
        mEditDM.setSelectAllOnFocus(false);
        mDmLayout.addView(mEditDM);
        mDmLayout.addView(layoutImageBtn);

        // Row clicks reach onCxViewClick with the row number; the headers and column gravities are
        // set before any reply adds rows.
        mtdxScrollList = new TableListView(context);
        mtdxScrollList.setColumnGravities(mGravityInfo);
        mtdxScrollList.setHeaders(mszTitle);
        mtdxScrollList.setClickable(mbLastColClickable);
        mtdxScrollList.setOnRowClickListener(
    			new TableListView.OnRowClickListener() {
    				@Override
    				public void onRowClick(int No) {
    					onCxViewClick(No);
    				}
    			});
        // Chooses the first query from the host type and the flag. The refresh button and
        // tdxReActivity repeat the same choice, so a new flag has to be added in all three places.
        if (mHostType == 1 && mQzQrFlag.equals("TM_RQMC")) {
            if ( this.mRqmcMode == 1) {
                onSendQqmc3202Req();
            } else {
                onSendQqmcReq("");
            }
        }
        else if (mHostType == 1 && mQzQrFlag.equals("TM_ZXRQMC")) {//专项融券卖出查询
        	mtdxScrollList.setSmallText(true);
        	onSendZxRqmcReq();
        }
        else if (mHostType == 0 ) {
			// Plain accounts choose by connect flag; any other flag, the empty one included, uses
			// the default query.
			if(mQzQrFlag.equals("TM_GGTMC")) {//港股通
				onSendGgtmcReq("TM_GGTMC");
			}		     
			else if(mQzQrFlag.equals("TM_ASGTMC")) {//深港通
				mtdxScrollList.setSmallText(true);
				onSendGgtmcReq("TM_ASGTMC");
			}
            else if(mQzQrFlag.equals("TM_GHGTMC")){//沪港通、深港通
				mtdxScrollList.setSmallText(true);
                onSendGhgtmcReq();
            }
            else {
                onSendReq();
            }
		}
        else {
            // For credit accounts other than TM_RQMC and TM_ZXRQMC the default query runs;
            // TM_DBPMC only makes the table text smaller.
            if(mQzQrFlag.equals("TM_DBPMC")){//担保品卖出
            	mtdxScrollList.setSmallText(true);
			}
            onSendReq();
        }
       
        RelativeLayout layoutInput = new RelativeLayout(context);
        RelativeLayout layoutTop = new RelativeLayout(context);
        RelativeLayout layoutView = new RelativeLayout(context);
        RelativeLayout layoutBottom = new RelativeLayout(context);
        
        // The input and title strips have fixed scaled heights, and the list strip is ruled below
        // the title strip and above the bottom strip's ID.
        RelativeLayout.LayoutParams LP_Input = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(65*AppManager.getInstance().getScaleY()));
        RelativeLayout.LayoutParams LP_Top = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(50*AppManager.getInstance().getScaleY()));
        RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams LP_Bottom = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(85*AppManager.getInstance().getScaleX()));
        
        // A hidden strip keeps its place in the chain with zero height, so the BELOW rules still
        // resolve.
        if(!mbHasTitle)
			LP_Top.height = 0;
        if(!mbHasBottom)
			LP_Bottom.height = 0;

        layoutInput.setId(MSGDIALOG_INPUT);
        layoutInput.setLayoutParams(LP_Input);
        layoutTop.setId(MSGDIALOG_TOP);
        layoutTop.setBackgroundColor(ThemeManager.getInstance().getTradeSearchColor("BackColor"));        
        layoutTop.setLayoutParams(LP_Top);
        layoutView.setId(MSGDIALOG_VIEW);
        layoutView.setBackgroundColor(ThemeManager.getInstance().getTradeSearchHistoryColor("BackColor"));        
        layoutView.setLayoutParams(LP_View);
        layoutBottom.setId(MSGDIALOG_BOTTOM);
        layoutBottom.setLayoutParams(LP_Bottom);

        LP_Input.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);        
        LP_Top.addRule(RelativeLayout.BELOW,layoutInput.getId());
        LP_View.addRule(RelativeLayout.BELOW,layoutTop.getId());
        LP_View.addRule(RelativeLayout.ABOVE,layoutBottom.getId());
        LP_Bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);   
        
        mLayout.addView(layoutInput);
        mLayout.addView(layoutTop);
        mLayout.addView(layoutView);	
		layoutInput.setBackgroundColor(ThemeManager.getInstance().getTradeSearchColor("BackColor"));
		layoutInput.addView(mDmLayout);

        LinearLayout.LayoutParams LP_Child = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        ActionTextView aText = new ActionTextView(context,1);
        aText.setText(mstrTitleTxt);
        aText.setTextColor(ThemeManager.getInstance().getTradeSearchHistoryColor("NoteTxtColor"));
        aText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        layoutTop.addView(aText,LP_Child);        
        layoutView.addView(mtdxScrollList.GetShowView(),LP_Child);
       
        // The refresh button sits in a frame pinned to the bottom of the layout.
        FrameLayout mframeLayout = new FrameLayout(mContext);
        RelativeLayout.LayoutParams LP_BtnFresh = new RelativeLayout.LayoutParams((int)(80*AppManager.getInstance().getScaleX()),(int) (85*AppManager.getInstance().getScaleX()));
        LP_BtnFresh.setMargins((int)(10*AppManager.getInstance().getScaleX()), (int)(5*AppManager.getInstance().getScaleX()), 0, 0);
        LP_BtnFresh.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
        mframeLayout.setLayoutParams(LP_BtnFresh);
        FrameLayout.LayoutParams BtnFresh = new FrameLayout.LayoutParams((int)(80*AppManager.getInstance().getScaleX()),(int) (80*AppManager.getInstance().getScaleX()));
    	TextButton aFreshBtn = new TextButton(context);
        aFreshBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			     // Does nothing while a query is in flight. Both caches are dropped first, so the
			     // reply handlers do not merge old credit rows into the new list.
			     if(mbInReq == false) {
			    	 mJsonArrayCxResult = null;
			    	 mJsonArrayXyGfcx = null;
                     if (mHostType == 1 && mQzQrFlag.equals("TM_RQMC")) {
                         if ( mRqmcMode == 1) {
                             onSendQqmc3202Req();
                         } else {
                             onSendQqmcReq("");
                         }
                     }
                     else if (mHostType == 1 && mQzQrFlag.equals("TM_ZXRQMC")) {//专项融券卖出查询
			    		 onSendZxRqmcReq();
			    	 }
		        	 else if (mHostType == 0 ) {
						if(mQzQrFlag.equals("TM_GGTMC")) {//港股通
							onSendGgtmcReq("TM_GGTMC");
						}
						else if(mQzQrFlag.equals("TM_ASGTMC")) {//深港通
							onSendGgtmcReq("TM_ASGTMC");
						}
						else if(mQzQrFlag.equals("TM_GHGTMC")){//沪港通、深港通
                            onSendGhgtmcReq();
						}
						else {
                             onSendReq();
                         }
		        	 }
		        	 else {
		        		 onSendReq();
		        	 }		        	 	        	     
			     }  
			}
		});
        aFreshBtn.setGravity(Gravity.BOTTOM);
        aFreshBtn.setImages("btn_jywebrefresh", "btn_jywebrefresh");//刷新按钮
        mframeLayout.addView(aFreshBtn,BtnFresh);
        mLayout.addView(mframeLayout);
        mLayout.setBackgroundColor(ThemeManager.getInstance().getSearchColor("BackColor"));
        
        return mLayout;
    }
	
    /**
     * True only when the one character is an ASCII letter; it is used for TM_MGMC codes, and the
     * pattern is compiled again on every call.
     */
    private boolean CheckMg(char txt)
    {	
    	Pattern pattern = Pattern.compile("[a-zA-Z]"); 	
    	Matcher matcher10 = pattern.matcher(String.valueOf(txt));
        return matcher10.matches(); 
    }
    
    /**
     * Mode-one check of a code against the entry flag; every rejection shows a toast and clears
     * the box. TM_GGMC needs 5 digits, TM_BGMC 6 characters starting with 9 or 2, TM_HGTMC 6
     * starting with 6, TM_SGTMC 6 not starting with 2, 9 or 6 (000001 passes, 600000 fails), and
     * TM_MGMC a leading letter. Any other flag passes unchecked, and nothing happens while no
     * listener is set.
     */
    private void CheckGpdmView(String gpdm)
    {
    	if(mSelMcListener != null){
			if(mQzQrFlag.equals("TM_GGMC")) {//港股通卖出
				if((gpdm != null && gpdm.length() == 5) && (MarketUtil.isAllDigits(gpdm)) ){

					mSelMcListener.onMcSelected(mEditDM.getText().toString().trim(), false, "");
				}
				else {
					ToastTs(AppManager.getInstance().convertToTraditional("代码错误,只能交易港股"));
					 if(mEditDM != null)
						 mEditDM.setText("");
				}
			}
			else if(mQzQrFlag.equals("TM_BGMC")) {//B股卖出
				if((gpdm != null && gpdm.length() == 6)){
					if(gpdm.charAt(0) == '9' || gpdm.charAt(0) == '2'){
						mSelMcListener.onMcSelected(mEditDM.getText().toString().trim(), false, "");
					}
					else {
						ToastTs(AppManager.getInstance().convertToTraditional("代码错误,只能交易B股"));
						if(mEditDM != null)
							 mEditDM.setText("");
					}
				}
				else {
					ToastTs(AppManager.getInstance().convertToTraditional("代码错误,只能交易B股"));
					if(mEditDM != null)
						 mEditDM.setText("");
				}
			}
			else if(mQzQrFlag.equals("TM_HGTMC")) {//沪港通卖出
				if((gpdm != null && gpdm.length() == 6)) {
					if(gpdm.charAt(0) == '6'){

						mSelMcListener.onMcSelected(mEditDM.getText().toString().trim(), false, "");
					}
					else {
						ToastTs(AppManager.getInstance().convertToTraditional("代码错误,只能交易沪股"));
						 if(mEditDM != null)
							 mEditDM.setText("");
					}
				}
				else {
					ToastTs(AppManager.getInstance().convertToTraditional("代码错误,只能交易沪股"));
					 if(mEditDM != null)
						 mEditDM.setText("");
				}
			}
			else if(mQzQrFlag.equals("TM_SGTMC")) {//深港通卖出
				if((gpdm != null && gpdm.length() == 6)){
					if(gpdm.charAt(0) != '2' && gpdm.charAt(0) != '9'&& gpdm.charAt(0) != '6'){

						mSelMcListener.onMcSelected(mEditDM.getText().toString().trim(), false, "");
					}
					else {
						ToastTs(AppManager.getInstance().convertToTraditional("代码错误,只能交易深股"));
						if(mEditDM != null)
							mEditDM.setText("");
					}
				}
				else {
					ToastTs(AppManager.getInstance().convertToTraditional("代码错误,只能交易深股"));
					if(mEditDM != null)
						mEditDM.setText("");
				}
			}
			else if(mQzQrFlag.equals("TM_MGMC")) {//美股卖出
				if((gpdm != null && gpdm.length() > 0)) {
					String temp = gpdm.toString();
					if(CheckMg(temp.charAt(0))){

						mSelMcListener.onMcSelected(mEditDM.getText().toString().trim(), false, "");
					}
					else {
						ToastTs(AppManager.getInstance().convertToTraditional("代码错误,只能交易美股"));
						if(mEditDM != null)
							mEditDM.setText("");
					}
				}
				else {
					ToastTs(AppManager.getInstance().convertToTraditional("代码错误,只能交易美股"));
					if(mEditDM != null)
						mEditDM.setText("");
				}
			}
			else {				
				mSelMcListener.onMcSelected(mEditDM.getText().toString().trim(), false, "");
			}			
		}
    }
    
    /**
     * Runs when the view is shown again. It drops both caches and resends the query chosen by host
     * type and flag, then calls the base class; unlike InitView, it leaves the table's text size
     * as it is.
     */
    @Override
    public void tdxReActivity()
    {       
    	mJsonArrayCxResult = null;
    	mJsonArrayXyGfcx = null;

        if (mHostType == 1 && mQzQrFlag.equals("TM_RQMC")) {//融券卖出
            if ( this.mRqmcMode == 1) {
                onSendQqmc3202Req();
            } else {
                onSendQqmcReq("");
            }
        }
		else if (mHostType == 0 && mQzQrFlag.equals("TM_GGTMC")) {//港股通
			onSendGgtmcReq("TM_GGTMC");
		}
		else if (mHostType == 0 && mQzQrFlag.equals("TM_ASGTMC")) {//深港通
			onSendGgtmcReq("TM_ASGTMC");
		}
		else if(mHostType == 0 && mQzQrFlag.equals("TM_GHGTMC")) {//沪港通、深港通
			onSendGhgtmcReq();
		}
		else if (mHostType == 1 && mQzQrFlag.equals("TM_ZXRQMC")) {//专项融券卖出查询
    		onSendZxRqmcReq();
    	}
        else {
            onSendReq();
        }
        super.tdxReActivity();
    }
    
	/**
     * 接收股票代码/名称输入通知，按代码或名称过滤列表
     */
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
    {
        // For the two handled message IDs, a parameter list of exactly two entries, with types 0
        // and 3, carries the typed text in entry 1. All-digit text filters the cached rows by code
        // and any other text filters them by name; every message still goes on to the base class.
        switch (nMsgID) {
		case 1342177295:
		case 1342177296:
			{
				if (param.getParamNum() == 2
						&& param.getParamTypeByNo(0) == 0
						&& param.getParamTypeByNo(1) == 3) {
					String szData = param.getParamByNo(1);

					if(szData != null){
						if(MarketUtil.isAllDigits(szData)){
							SetInputCode(szData.toUpperCase());
						}
						else{
							SetInputName(szData);
						}
					}
				}
			}
			break;
		default:
			break;
		}
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }
    
	
	@Override
	public void setBundleData(Bundle data) {		
		super.setBundleData(data);
		if(data != null){
			// With no bundle the flag stays empty. Android returns the default for a missing or
			// null value, so the field is never null after this call.
			mQzQrFlag = data.getString("xyqzqrtype","");
		}
	}
	
    @Override
    public int SetViewInfo(String strType, JIXCommon theJIXComm)
    {
        if(strType == null)
            return 0;
        // This mark only ends the in-flight state.
        if (strType.equals("gpxxyc"))
        {
        	mbInReq = false;
        }
       if (strType.equals("gfcx_1114"))
        {
           mbInReq = false;
           // Cleared whatever the flag is. The credit branches clear the table only when the flag
           // is non-empty, so with an empty flag their rows are appended to this list.
           mtdxScrollList.ClearList();
   		   String szJsonGfcx = "[";
   		   int nCount = 0;
           int nNum = 0;
           nNum = theJIXComm.getTotalReturn();
           theJIXComm.moveToFirst();
           for (int i = 1; i <= nNum; i++)
           {      			
               // The separator is written just before a kept row is appended, once a row has
               // been counted.
               	theJIXComm.moveToLine(i);
               // Reads the account, code and name from the line; a blank name falls back to the
               // code.
               String szGd = theJIXComm.getItemValueFromId(123);
               String szDm = theJIXComm.getItemValueFromId(140);
               String szMc = theJIXComm.getItemValueFromId(141);
               if(TextUtils.isEmpty(szMc))
            	   szMc = szDm;
               
               String szSl = "";
               // Broker 65 reads the quantity from a different item than the other brokers.
               if(ServiceLocator.sessionManager.getCurrentQsId() == 65){
            	   szSl = theJIXComm.getItemValueFromId(5547);
               }
               else {
            	   szSl = theJIXComm.getItemValueFromId(201);
               }	
               			
				try {
					if (null == szSl || szSl.length() == 0) {
						szSl = "0";
					}
				} catch (Exception e) {
					continue;
				}
               
				// This branch compares the raw string, so "0.00" is not "0". Such a row passes here,
				// and is dropped once the trimming below turns it into "0".
				if(!szSl.equals("0")) {
					
					// Per-flag filters. && binds before ||, so TM_GGMC keeps only 5-digit codes,
					// TM_HGTMC only 6 digits starting with 6, TM_BGMC only 6 digits starting with
					// 2 or 9, TM_SGTMC only 6 digits not starting with 2, 9 or 6, TM_MGMC only
					// codes holding a non-digit, and TM_TGMR only lines whose item 100 is 4.
					if(mQzQrFlag.equals("TM_GGMC")) {//港股通
						if(szDm != null && szDm.length() != 5 || !MarketUtil.isAllDigits(szDm)) {
							continue;
						}
					}
					else if(mQzQrFlag.equals("TM_HGTMC")) {//沪港通卖出
						if(szDm != null && szDm.length() != 6 || !MarketUtil.isAllDigits(szDm) || szDm != null && szDm.charAt(0) != '6') {
							continue;
						}
					}	
					else if(mQzQrFlag.equals("TM_BGMC")) {//B股卖出
						if(szDm != null && szDm.length() != 6 || !MarketUtil.isAllDigits(szDm) || szDm != null && szDm.charAt(0) != '2' && szDm.charAt(0) != '9') {
							continue;
						} 
					}					
					else if(mQzQrFlag.equals("TM_SGTMC")) {//深港通卖出
						if(szDm != null && szDm.length() != 6 || !MarketUtil.isAllDigits(szDm) || szDm != null 
							&& (szDm.charAt(0) == '2' || szDm.charAt(0) == '9'|| szDm.charAt(0) == '6')) {
							continue;
						}
					}
					else if(mQzQrFlag.equals("TM_MGMC")) {//美股卖出
						if(MarketUtil.isAllDigits(szDm)) {
							continue;
						}
					}
					else if(mQzQrFlag.equals("TM_TGMR")) {//投顾买入
						int szScFlag = theJIXComm.getItemLongValueFromId(100);
						if(szScFlag != 4)
							continue;
					}
					// Credit accounts tag their rows 担保品卖出, which onCxViewClick reports with the
					// credit flag false; the plain 卖出 tag falls to the last case there.
					String szBz="卖出";
					if(mHostType == 1) {
						szBz="担保品卖出";
					}
					// Trailing zeros and then a bare dot are cut only when a dot follows the first
					// character, so integers keep their zeros: 100.50 becomes 100.5, 12.00 becomes
					// 12 and 100 stays 100.
					if(szSl.indexOf(".")>0){
						szSl = szSl.replaceAll("0+?$", "");//去掉多余的0
						szSl = szSl.replaceAll("[.]$", "");//去掉多余的.
					}
					if(szSl.equals("0"))
						continue;
					// The table row and the cached row both have five entries; the fifth, the
					// account, is what onCxViewClick reads as column 4.
					mArray = new JSONArray();
					mArray.put(szMc);
					mArray.put(szDm);
					mArray.put(szSl);
					mArray.put(szBz);
					mArray.put(szGd);
					mtdxScrollList.addRowFromJson(mArray);

					JSONArray theJsonArray = new JSONArray();
					theJsonArray.put(szMc);
					theJsonArray.put(szDm);
					theJsonArray.put(szSl);
					theJsonArray.put(szBz);
					theJsonArray.put(szGd);
					if (nCount != 0)
						szJsonGfcx += ",";
					szJsonGfcx += theJsonArray.toString();
					nCount++;  
    			}
          }	
		// If the built text fails to parse, the previous cache stays and only a stack trace is
		// printed.
		szJsonGfcx+="]";
		try
		{
			mJsonArrayCxResult = new JSONArray(szJsonGfcx);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
         // Credit accounts append the cached credit rows. When none are cached and the flag is
         // empty, a 3232 request is chained instead, and its xygfcx_3202 reply adds to this list.
         if(mHostType==1){//判断是否为信用账户
             if(mJsonArrayXyGfcx != null){//判断信用队列是否有数据
            	 for(int i = 0; i < mJsonArrayXyGfcx.length() ;i++){
		    			JSONArray jsArr=null;
						try
						{
							jsArr = mJsonArrayXyGfcx.getJSONArray(i);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
							
					    mtdxScrollList.addRowFromJson(jsArr);
					    // The check comes after the add, so indexes 0 to 10001 are shown, 10002
					    // rows in all.
					    if(XYSHOW_MAX < i ) {
					    	break;
					    }
        		 }	
             }
			 else if(mQzQrFlag.isEmpty()){
				 mbInReq = true;
				 this.mV2JyMcCxCtroller.ReqJsCx( 3232, "xygfcx_3202", null);
			 }			
         }
		 else if(mHostType==0){//判断是否为普通账户
			 // For plain accounts with GGTWT on and the flag TM_GGTMC or TM_ASGTMC, the holdings
			 // query follows directly, without the account selection that onSendGgtmcReq does.
			 if(mGgtWtOpenFlag == 1 ){//判断港股通委托是否开通
			 	if(mQzQrFlag.equals("TM_GGTMC") || mQzQrFlag.equals("TM_ASGTMC")) {
			 		
			 		mbInReq = true;
			 		this.mV2JyMcCxCtroller.ReqGgtCccx();	
			 	}
			 }
		 }
		 
		 // A single refresh after all rows, the appended credit rows included, have been added.
		 mtdxScrollList.refresh(); 
        }
       else if ( strType.equals( "xygfcx_3202" ) 
    		   || strType.equals( "xygfcx_3202_1" )  )
       {
    	   // Serves both credit requests: the xygfcx_3202_1 reply takes the quantity from item
    	   // 200, the xygfcx_3202 reply from item 201. The quantity is cut to an int first, so
    	   // 150.8 becomes 150 and 0.4 becomes 0, which drops the row; text that does not parse
    	   // skips the row.
    	   mbInReq = false;
           if(!mQzQrFlag.isEmpty() && mtdxScrollList != null)
        	   mtdxScrollList.ClearList();
      	   String szJsonXyGfcx = "[";
      	   int nCount = 0;
    	   int nNum = 0;
    	   
           nNum = theJIXComm.getTotalReturn();
           theJIXComm.moveToFirst();
           for (int i= 1; i <= nNum; i++)
           {
               theJIXComm.moveToLine(i);
               
               String szDm = theJIXComm.getItemValueFromId(140);
               String szMc = theJIXComm.getItemValueFromId(141);
               String szSl = "";
               if(strType.equals( "xygfcx_3202_1" )){
            	   szSl = theJIXComm.getItemValueFromId(200);//可卖数量	   
               }
               else{
            	   szSl = theJIXComm.getItemValueFromId(201);//可卖数量
               }
                          	 	
				try {
					if (null == szSl || szSl.length() == 0) {
						szSl = "0";
					}
					szSl = "" + (int) Float.parseFloat(szSl);
				} catch (Exception e) {
					continue;
				}
				
				if(!szSl.equals("0"))
               {					
				   if(szSl.indexOf(".")>0){//前台小数去掉处理
						   szSl = szSl.replaceAll("0+?$", "");
						   szSl = szSl.replaceAll("[.]$", "");
				   }
				   String szBz="融券卖出";
			       // Rows beyond the display cap still go into the cache JSON, so a later search
			       // can find them.
			       if(nCount <= XYSHOW_MAX ) {
			    	   mtdxScrollList.addRow(szMc, szDm, szSl, szBz);
			       }  
                   JSONArray theJsonArray = new JSONArray();
                   theJsonArray.put(szMc);
                   theJsonArray.put(szDm);
                   theJsonArray.put(szSl);
                   theJsonArray.put(szBz);
                   if (nCount != 0)
                       szJsonXyGfcx += ",";
                   szJsonXyGfcx += theJsonArray.toString();
     			   nCount++;
               }
           }
           szJsonXyGfcx += "]";
           mtdxScrollList.refresh();
           try
           {
        	   // Replaces the credit cache that the gfcx_1114 branch and both filters read.
        	   mJsonArrayXyGfcx = new JSONArray(szJsonXyGfcx);
           }
           catch (JSONException e)
           {
           	e.printStackTrace();
           }
        }
      //专项融券卖出
		else if(strType.equals("zxrqmc_3410"))
		{
			// Handled like the credit reply, with the quantity from item 201 and the tag 专项融券卖出.
			// It also fills mJsonArrayXyGfcx, so it shares that cache with the credit queries.
			mbInReq = false;
			if(!mQzQrFlag.isEmpty() && mtdxScrollList != null)
				mtdxScrollList.ClearList();
			String szJsonXyGfcx = "[";
			int nCount = 0;
			int nNum = theJIXComm.getTotalReturn();
			theJIXComm.moveToFirst();
			for(int i = 1; i <= nNum; i++) {
				theJIXComm.moveToLine(i);

				String szDm = theJIXComm.getItemValueFromId(140);
				String szMc = theJIXComm.getItemValueFromId(141);
				String szSl = theJIXComm.getItemValueFromId(201);

				try{
					if(szSl == null||szSl.length() == 0)
						szSl = "0";
					szSl = ""+(int)Float.parseFloat(szSl);
				}catch (Exception e){
					continue;
				}

				if(!szSl.equals("0")){
					if(szSl.indexOf(".") > 0){
						szSl = szSl.replaceAll("0+?$", "");
						szSl = szSl.replaceAll("[.]$", "");
					}
					String szBz = "专项融券卖出";
					if(nCount <= XYSHOW_MAX){
						mtdxScrollList.addRow(szMc, szDm, szSl, szBz);
					}

					JSONArray theJsonArray = new JSONArray();
					theJsonArray.put(szMc);
					theJsonArray.put(szDm);
					theJsonArray.put(szSl);
					theJsonArray.put(szBz);
					if(nCount != 0)
						szJsonXyGfcx += ",";
					szJsonXyGfcx += theJsonArray.toString();
					nCount++;
				}
			}

			szJsonXyGfcx += "]";
			mtdxScrollList.refresh();
			try{
				mJsonArrayXyGfcx = new JSONArray(szJsonXyGfcx);
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
		else if(strType.equals("ghgt_ccinfo")) {
			// Holdings for both connect markets. Item 125 picks the tag: 40 gives 沪港通卖出, 41 gives
			// 深港通卖出, and any other value leaves it empty. The tag and the account in the fifth
			// entry let onCxViewClick report the market and the account.
			mbInReq = false;
			if (!mQzQrFlag.isEmpty() && mtdxScrollList != null)
				mtdxScrollList.ClearList();

			String szJsonGgtcx = "[";
			int nCount = 0;
			int nNum = theJIXComm.getTotalReturn();

			theJIXComm.moveToFirst();
			for (int i = 1; i <= nNum; i++) {
				theJIXComm.moveToLine(i);
				String szDm = theJIXComm.getItemValueFromId(140);
				String szMc = theJIXComm.getItemValueFromId(141);
				String szSl = theJIXComm.getItemValueFromId(201);
				String szZhlb = theJIXComm.getItemValueFromId(125);
				String szGd = theJIXComm.getItemValueFromId(123);

				try {
					if (null == szSl || szSl.length() == 0) {
						szSl = "0";
					}
					szSl = "" + (int) Float.parseFloat(szSl);
				} catch (Exception e) {
					continue;
				}

				if (!szSl.equals("0")) {
					if (szSl.indexOf(".") > 0) {
						szSl = szSl.replaceAll("0+?$", "");
						szSl = szSl.replaceAll("[.]$", "");
					}
					String szBz = "";
					if (szZhlb.equals("40")){//沪港通卖出
						szBz = "沪港通卖出";
					}
					else if (szZhlb.equals("41")){//深港通卖出
						szBz = "深港通卖出";
					}	
					if(nCount <= XYSHOW_MAX){
						mArray = new JSONArray();
						mArray.put(szMc);
						mArray.put(szDm);
						mArray.put(szSl);
						mArray.put(szBz);
						mArray.put(szGd);
						mtdxScrollList.addRowFromJson(mArray);
					}
					
					JSONArray theJsonArray = new JSONArray();
					theJsonArray.put(szMc);
					theJsonArray.put(szDm);
					theJsonArray.put(szSl);
					theJsonArray.put(szBz);
					theJsonArray.put(szGd);
					if (nCount != 0)
						szJsonGgtcx += ",";
					szJsonGgtcx += theJsonArray.toString();
					nCount++;
				}
			}
			
			szJsonGgtcx += "]";
			mtdxScrollList.refresh();
			try
			{
				// Stored in the static cache shared by all instances.
				mJsonArrayGgtInfo = new JSONArray(szJsonGgtcx);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}else if(strType.equals("ggt_ccinfo")){
			
			// Like the ghgt_ccinfo branch, but every row gets the fixed tag 港股卖出 and carries no
			// account entry; that tag falls to the credit-flag-true case in onCxViewClick.
			mbInReq = false;
			if (!mQzQrFlag.isEmpty() && mtdxScrollList != null)
				mtdxScrollList.ClearList();

			String szJsonGgtcx = "[";
			int nCount = 0;
			int nNum = theJIXComm.getTotalReturn();

			theJIXComm.moveToFirst();
			for (int i = 1; i <= nNum; i++) {
				theJIXComm.moveToLine(i);
				String szDm = theJIXComm.getItemValueFromId(140);
				String szMc = theJIXComm.getItemValueFromId(141);
				String szSl = theJIXComm.getItemValueFromId(201);
				
				try {
					if (null == szSl || szSl.length() == 0) {
						szSl = "0";
					}
					szSl = "" + (int) Float.parseFloat(szSl);
				} catch (Exception e) {
					continue;
				}
				
				if (!szSl.equals("0")) {
					if (szSl.indexOf(".") > 0) {
						szSl = szSl.replaceAll("0+?$", "");
						szSl = szSl.replaceAll("[.]$", "");
					}
					String szBz = "港股卖出";
					
					if(nCount <= XYSHOW_MAX){
						mtdxScrollList.addRow(szMc, szDm, szSl, szBz);
					}
					
					JSONArray theJsonArray = new JSONArray();
					theJsonArray.put(szMc);
					theJsonArray.put(szDm);
					theJsonArray.put(szSl);
					theJsonArray.put(szBz);
					if (nCount != 0)
						szJsonGgtcx += ",";
					szJsonGgtcx += theJsonArray.toString();
					nCount++;
				}
			}
			
			szJsonGgtcx += "]";
			mtdxScrollList.refresh();
			try
			{
				mJsonArrayGgtInfo = new JSONArray(szJsonGgtcx);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
        return super.SetViewInfo(strType, theJIXComm);
    }
	
    /**
	 * 按代码过滤列表
	 */
	public void SetInputCode(String szCode)
	{
		// Rebuilds the table from the caches, keeping rows whose column-1 code contains the text
		// anywhere; for example 600 matches 600519 and 160001, and an empty text matches every
		// row. Sources are appended in order: main results, then connect holdings while GGTWT is
		// 1, then credit rows for host type 1. A null text leaves the table as it is.
		if(szCode != null)
		{
			mtdxScrollList.ClearList();
    	   int nCount = 0;
    	   if(mJsonArrayCxResult != null)
    	   {
    		   int nResultNum = mJsonArrayCxResult.length();
	           for(int i = 0; i < nResultNum; i++)
	           {  
	        	    try {
		    			JSONArray jsArr = mJsonArrayCxResult.getJSONArray(i);
		    			String jsCode = jsArr.getString(1);
		    			if(jsCode.contains(szCode)) {
		    				mtdxScrollList.addRowFromJson(jsArr);
		    			}
	        	    } catch (JSONException e1) {
	        	    	e1.printStackTrace();
	        	    }
	        	  
	           }  
	           mtdxScrollList.refresh();
    	   }	
    	   // The GGTWT setting is read fresh on each search, not taken from mGgtWtOpenFlag.
    	   if(mJsonArrayGgtInfo != null && AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"GGTWT",0) == 1 ){
     		   int nResultNum = mJsonArrayGgtInfo.length();
 	          for(int i = 0; i < nResultNum; i++) {
 	        	  try {
 	        		  JSONArray jsArr = mJsonArrayGgtInfo.getJSONArray(i);
     	        	  String jsCode = jsArr.getString(1);
     	        	  if(jsCode.contains(szCode)) {
     	        		  mtdxScrollList.addRowFromJson(jsArr);
     	        	  }
 	        	  } catch (JSONException e1) {
 	        	    	e1.printStackTrace();
 	        	  }

 	          }  
   	          mtdxScrollList.refresh();  	   			
      	   }
    	   if(mHostType==1){
    		   if(mJsonArrayXyGfcx != null ){
    			 for(int i = 0; i < mJsonArrayXyGfcx.length() ;i++){
     	        	try {
 		    			JSONArray jsArr = mJsonArrayXyGfcx.getJSONArray(i);	
 		    			String jsCode = jsArr.getString(1);
 		    			if(jsCode.contains(szCode)) {
 		    				mtdxScrollList.addRowFromJson(jsArr);
 		    				// nCount counts only the matched credit rows, and the break follows
 		    				// the add, so at most 10002 credit matches show.
 		    				if(XYSHOW_MAX < nCount++ ) {
 		    			    	break;
 		    			    }
 		    			}
 			    	 } catch (JSONException e1) {
 			    	    	e1.printStackTrace();
 			    	 }

        		 }		    			 
    			 mtdxScrollList.refresh();
    		   }   
    	   }
		}
	}
	/**
	 * 按名称过滤列表
	 */
	public void SetInputName(String szname)
	{
		// Uses the same sources and order as SetInputCode, matched case-insensitively on names.
		// Column 0 holds the stored name, which is passed to StockNameUtil.getStockName; when that
		// returns null, the stored name itself is compared, and any row whose lowered name
		// contains the lowered text is kept.
		if(szname != null)
		{
			 mtdxScrollList.ClearList();
    	   int nCount = 0;
    	    	    	   
    	   if(mJsonArrayCxResult != null)
    	   {
    	   		int nResultNum = mJsonArrayCxResult.length();
	        for(int i = 0; i < nResultNum; i++)
	        {  
	        	  try {
		    			JSONArray jsArr = mJsonArrayCxResult.getJSONArray(i);		
    	        	  String jsCode = jsArr.getString(0);
                      String szGpName=StockNameUtil.getStockName(jsCode);
                      if(szGpName == null){
                          szGpName=jsCode;
                      }
                      szGpName=szGpName.toLowerCase();
    	        	  if(szGpName.indexOf(szname.toLowerCase())!=-1) 
    	        	  {
    	        		  mtdxScrollList.addRowFromJson(jsArr);
    	        	  }
    	          } catch (JSONException e1) {
    	           	e1.printStackTrace();
    	          }	
            		
	        }  
	        mtdxScrollList.refresh();     
    	   }
    	   
    	   if(mJsonArrayGgtInfo != null && AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"GGTWT",0) == 1 ){
     		   int nResultNum = mJsonArrayGgtInfo.length();
 	          for(int i = 0; i < nResultNum; i++)
 	          {  
 	        	  try {
 	        		  JSONArray jsArr = mJsonArrayGgtInfo.getJSONArray(i);
     	        	  String jsCode = jsArr.getString(0);
                       String szGpName=StockNameUtil.getStockName(jsCode);
                       if(szGpName == null){
                           szGpName=jsCode;
                       }
                       szGpName=szGpName.toLowerCase();
     	        	  if(szGpName.indexOf(szname.toLowerCase())!=-1) 
     	        	  {
     	        		  mtdxScrollList.addRowFromJson(jsArr);
     	        	  }
 	        	  }
		          catch (JSONException e1) {
		           	e1.printStackTrace();
		          }     			
 	          }  
   	           	mtdxScrollList.refresh();  	   			
      	   }
			// Credit rows are searched only for host type 1.
			if(mHostType == 1 && mJsonArrayXyGfcx != null)
    	   {
    		 for(int i = 0; i < mJsonArrayXyGfcx.length() ;i++){
    	        	try {
		    			JSONArray jsArr = mJsonArrayXyGfcx.getJSONArray(i);	
		    			String jsCode = jsArr.getString(0);
                        String szGpName=StockNameUtil.getStockName(jsCode);
                        if(szGpName == null){
                            szGpName=jsCode;
                        }
                        szGpName=szGpName.toLowerCase();
		    			if(szGpName.indexOf(szname.toLowerCase())!=-1) 
	    	        	{
		    				mtdxScrollList.addRowFromJson(jsArr);
		    				if(XYSHOW_MAX < nCount++ ) {
	 		    			   break;
	 		    			}
	    	        	}
			    	 } catch (JSONException e1) {
			    	    	e1.printStackTrace();
			    	 }
              }		    			 
      		  mtdxScrollList.refresh();
    	   }   
		}	
	}

    /**
     * Sends only when the controller is a V2JyMcCxCtroller; otherwise nothing happens and mbInReq
     * keeps its value. The reply comes back under mstrSendMark.
     */
    protected void onSendReq() {
        if(mV2JyViewCtroller instanceof V2JyMcCxCtroller)
        {
            mV2JyMcCxCtroller = (V2JyMcCxCtroller) mV2JyViewCtroller;
            mbInReq = true;
            ProgressDialogHelper.getInstance().show(mContext);
            mV2JyMcCxCtroller.ReqJsCx(mCxFuncId, mstrSendMark, mJsonJycxExtra);
        }	
    }
    
    //专项融券卖出查询
    private void onSendZxRqmcReq() {
        // Sends function 3410 with key 1207 set to P; the reply returns under zxrqmc_3410.
        if(mV2JyViewCtroller instanceof V2JyMcCxCtroller)
        {
            mV2JyMcCxCtroller = (V2JyMcCxCtroller) mV2JyViewCtroller;
            mbInReq = true;
            ProgressDialogHelper.getInstance().show(mContext);
            JSONObject obj = new JSONObject();
            try
			{
            	obj.put("1207", "P");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}   
            mV2JyMcCxCtroller.ReqJsCx( 3410, "zxrqmc_3410", obj);
        }	
    }
    
    /**
     * Sends function 3232 under the mark xygfcx_3202. Only when RQMCPTCX is 1 are the row count of
     * 500 and, if one is given, the position string added; every call in this class passes an
     * empty string.
     */
    protected void onSendQqmcReq(String szPositionString) {
        if(mV2JyViewCtroller instanceof V2JyMcCxCtroller)
        {
            mV2JyMcCxCtroller = (V2JyMcCxCtroller) mV2JyViewCtroller;
            mbInReq = true;
            ProgressDialogHelper.getInstance().show(mContext);
            JSONObject obj = new JSONObject();
            if(mRqmcPtcx == 1)
			{	
				try
				{
					obj.put("1288", REQUESTLINE_SUM);
					if(szPositionString != null && szPositionString.length() > 0){
						obj.put("1286", szPositionString);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}						
			}
            mV2JyMcCxCtroller.ReqJsCx( 3232, "xygfcx_3202", obj);
        }	
    }
    
    /**
     * Sends function 3202 under the mark xygfcx_3202_1. With RQMCPTCX at 1 it adds key 1207 set to
     * P and key 130 set to 70; otherwise the object goes out empty.
     */
    protected void onSendQqmc3202Req() 
    {
        if(mV2JyViewCtroller instanceof V2JyMcCxCtroller)
        {
            mV2JyMcCxCtroller = (V2JyMcCxCtroller) mV2JyViewCtroller;
            mbInReq = true;
            ProgressDialogHelper.getInstance().show(mContext);
                       
            JSONObject obj = new JSONObject();           
            if(mRqmcPtcx == 1 )
			{	
				try
				{
					obj.put("1207", "P"); 
					obj.put("130", 70);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}						
			}
            
            mV2JyMcCxCtroller.ReqJsCx( 3202, "xygfcx_3202_1", obj);
        }	
    }

    
    //港股通卖出
	protected void onSendGgtmcReq(String mcType) {

		// Also sets mbInReq before the account check; it is cleared when a reply arrives or when
		// no matching account is found.
		if(mV2JyViewCtroller instanceof V2JyMcCxCtroller) 
		{
			// Looks up the account for domain 40 (TM_GGTMC) or 41 (TM_ASGTMC) and makes it current
			// before ReqGgtCccx; any other type leaves gdinfo null and is refused. With no current
			// user, the query goes out without changing the account.
			mV2JyMcCxCtroller = (V2JyMcCxCtroller) mV2JyViewCtroller;
			mbInReq = true;

			JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
			if(theV2JyUserInfo != null){
				JyUserInfo.GdInfo gdinfo = null;
				if(mcType.equals("TM_GGTMC")){//港股通卖出
					gdinfo = theV2JyUserInfo.findGdInfoByDomain(40);
				}			
				else if(mcType.equals("TM_ASGTMC")){//深港通卖出
					gdinfo = theV2JyUserInfo.findGdInfoByDomain(41);
				}
				// A missing account ends the request with a toast, before the progress dialog is
				// shown.
				if(gdinfo == null){
					if(mcType.equals("TM_GGTMC"))
						AppManager.getInstance().ToastTs("不具备港股通持仓查询权限" );
					else if(mcType.equals("TM_ASGTMC"))
						AppManager.getInstance().ToastTs("不具备深港通持仓查询权限" );
					mbInReq = false;
					return;
				}	
				theV2JyUserInfo.setCurrentGdInfo(gdinfo);
			}
			ProgressDialogHelper.getInstance().show(mContext);
			mV2JyMcCxCtroller.ReqGgtCccx();
		}	
	}
	
    //沪港通、深港通卖出
	protected void onSendGhgtmcReq() {

		// Sends the combined connect holdings query without selecting an account first.
		if(mV2JyViewCtroller instanceof V2JyMcCxCtroller) 
		{
			mV2JyMcCxCtroller = (V2JyMcCxCtroller) mV2JyViewCtroller;
			mbInReq = true;

			ProgressDialogHelper.getInstance().show(mContext);
			mV2JyMcCxCtroller.ReqGhgtCccx();
		}	
	}
	
	
    /**
	 * 列表点击选择
	 * @param No
	 */
	protected void onCxViewClick(int No) {		  
	  // Reads the code, tag and account (columns 1, 3 and 4) of the clicked row, and a missing
	  // account becomes empty. In mode one the flag decides: TM_GGMC needs a 5-character code,
	  // TM_HGTMC, TM_SGTMC and TM_BGMC need 6, otherwise a toast shows, and every other flag
	  // passes with the credit flag false.
	  if(mSelMcListener != null){
		  String szCode = mtdxScrollList.GetCellCont(No, 1);
		  String szBz = mtdxScrollList.GetCellCont(No, 3);
		  String szGd = mtdxScrollList.GetCellCont(No, 4);
		  if(szGd == null || szGd.isEmpty())
			  szGd = "";
		  if(AppManager.getInstance().isModeOne()){
			  if(mSelMcListener != null){
					if(mQzQrFlag.equals("TM_GGMC")) {//港股通卖出
						if(szCode != null && szCode.length() != 5) {
							ToastTs(AppManager.getInstance().convertToTraditional("代码有误，请重新输入"));
							mEditDM.setText("");
						}
						else {
							mSelMcListener.onMcSelected(szCode, false, szGd);
						}
					}				
					else if(mQzQrFlag.equals("TM_HGTMC") || mQzQrFlag.equals("TM_SGTMC")|| mQzQrFlag.equals("TM_BGMC")) {
						if(szCode != null && szCode.length() != 6) {
							ToastTs(AppManager.getInstance().convertToTraditional("代码有误，请重新输入"));
							mEditDM.setText("");
						}
						else {
							mSelMcListener.onMcSelected(szCode, false, szGd);
						}
					}
					else {
						if(mQzQrFlag.equals("TM_TGMR")) {
							mSelMcListener.onMcSelected(szCode, false, szGd);
						}
						else {
							mSelMcListener.onMcSelected(szCode, false, szGd);
						}
					}
				}
		  }
		  else {
			  // Outside mode one the tag decides: 担保品卖出 gives the credit flag false, the two
			  // connect tags go to onMcSelectedWithMarket with 40 or 41, and any other tag, 卖出
			  // included, gives true.
			  if(szBz.equals("担保品卖出")){
				  mSelMcListener.onMcSelected(szCode, false, szGd);
			  }
			  else if(szBz.equals("沪港通卖出")){//传递股东信息(股东账号)
				  mSelMcListener.onMcSelectedWithMarket(szCode, 40, szGd);
			  }
			  else if(szBz.equals("深港通卖出")){//传递股东信息(股东账号)
				  mSelMcListener.onMcSelectedWithMarket(szCode, 41, szGd);
			  }  	
			  else {
				  mSelMcListener.onMcSelected(szCode, true, szGd);
			  }
		  }
		  	
	  }
	}
	
	
	/**
	 * 选择结果返回接口
	 */
	public interface OnMcSelectListener {
		/**
		 * 卖出结果返回
		 * @param zqdm  证券代码
		 * @param qRqmc true:融券卖出 false：普通卖出
		 * @param szGdzh 股东账号
		 */
		public void onMcSelected(String zqdm, boolean qRqmc,String szGdzh);
		
		/**
		 * 选择结果返回接口	
		 * @param zqdm - 证券代码
		 * @param nZhlb - 市场		
		 * @param szGdzh 股东账号
		 */		
		public void  onMcSelectedWithMarket(String zqdm, int nZhlb,String szGdzh);
	}

	/**
	 * 设置选择结果返回类
	 * @param listener
	 */
	public void SetOnSelMcListener(OnMcSelectListener listener) {		
		  // Until a listener is set, row clicks and CheckGpdmView report nothing.
		  mSelMcListener = listener;
	}
	
	/**
	 * 重新查询列表
	 */
	public void ReSetCxList() {
		// Always sends the default query, whatever the entry flag is.
		onSendReq();
	}
	
	/**
	 * True only for one or more ASCII digits and nothing else; matches() needs the whole string,
	 * so 12a and the empty string both give false.
	 */
	private boolean checkNum(String args){
		Pattern pattern = Pattern.compile("([0-9]+)"); 	
    	Matcher matcher = pattern.matcher(args);
        return matcher.matches(); 
	}
}
