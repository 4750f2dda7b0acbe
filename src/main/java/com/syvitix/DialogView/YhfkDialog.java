/*
 * Builds a feedback form inside a dialog: a 200-character content box with a live counter, a phone
 * row prefilled from account data, a submit button, an optional group line and a hotline line
 * pinned to the bottom. The constructor loads colors, text sizes, margins, the hotline number and
 * the broker name; InitView then creates the views, which the click and touch listeners depend on.
 * On submit, the listener checks the content, an 11-character phone and an active network, and
 * sendFeedBackMsg sends both values as a JSON request through the session protocol with this
 * dialog as receiver. Replies come back to OnHqRec or OnRecTqlData, which keep only those tagged
 * with SEND_USERFEEDBACK and show either a thank-you box or an error toast.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.TextButton;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.JsonObjectWrapper;
import com.syvitix.tdxUtil.BrokerNames;
import com.syvitix.jylogin.SessionHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class YhfkDialog extends UIDialogBase {
	
	/**
	 * Root view, created in InitView and returned by GetShowView; it stays null until InitView has
	 * run.
	 */
	private RelativeLayout  mLayout;
	private EditText        mEditText;
	private EditText        mPhoneText;
	private TextButton      mButton;
	private InputMethodManager	mInputMethodManager;
	/**
	 * Shows "length/200" for the content box; the text watcher writes to it on every edit.
	 */
	private TextView        mTxtNum;
	
	/**
	 * Colors, margins and sizes are filled in by the constructor, before InitView reads them.
	 */
	private int mBackColor = 0;
	private int mHintColor = 0;
	private int mLeftMargin = 0;
	private int mRightMargin = 0;
	private int mTopMargin = 0;
	
	private float mHintTextSize = 0.0F;
	private float mKFTextSize = 0.0F;
	
	/**
	 * View ids that the RelativeLayout rules refer to; BELOW and ABOVE only resolve correctly
	 * while these three stay distinct.
	 */
	final static private int CONTENT_ID = 1;
	final static private int PHONE_ID = 2;
	final static private int FKRX_ID = 3;
	
	/**
	 * Phone number read from the phone field at submit time and sent as the Phone contact entry.
	 */
	private String mYhtZh = "";
	private String mStrKfNumbe = "";
	private String mStrQsName = "";
	
	/**
	 * Passed as the callback mark of the request and compared in both reply handlers, so only
	 * replies to this form are handled here.
	 */
	private static final String SEND_USERFEEDBACK = "SEND_USERFEEDBACK";
	private tdxSessionMgrProtocol mTdxSessionMgrProtocol;
	
	public YhfkDialog(Context context) {
		super(context);
		loadColorSet(); 
		loadFontAndEdge(); 
		mInputMethodManager = (InputMethodManager)mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
		
		mTdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
		
		// An empty "YHFKHM" config value falls back to the fixed hotline number below.
		mStrKfNumbe =  AppManager.getInstance().getHqStringConfig("YHFKHM", "");
		if(0 == mStrKfNumbe.length()) {
			mStrKfNumbe = "010-12345678";
		}	
		// Broker name looked up from the "QSID" frame config (default 0); it appears in the
		// thank-you message.
		mStrQsName = BrokerNames.getBrokerName(AppManager.getInstance().getFrameIntConfig("QSID", 0));
	}

	/**
	 * The text sizes go through GetTextSize, which divides by scaledDensity.
	 */
	private void loadColorSet() {
		mBackColor = ThemeManager.getInstance().getZhglColor("BackColor");
		mHintColor = Color.rgb(0xb8, 0xb8, 0xb8);
		
		// If scaleFontSize52(50) gives 50 on a screen whose scaledDensity is 2.0, the hint size
		// becomes 25.
		mHintTextSize = GetTextSize((AppManager.getInstance().scaleFontSize52(50)));
		mKFTextSize =  GetTextSize((AppManager.getInstance().scaleFontSize52(40)));
		
	}
	
	private void loadFontAndEdge() {
		// A base of 20 units is scaled per axis, so with a scale of 1.5 each side margin is 30
		// pixels.
		mLeftMargin = (int)(AppManager.getInstance().getScaleX() * 20);
		mRightMargin = (int)(AppManager.getInstance().getScaleX() * 20);
		mTopMargin = (int)(AppManager.getInstance().getScaleY() * 20);
	}
	
	@Override
	public View InitView(Handler uiHandler, Context context) {

		super.InitView(uiHandler,context);
		 
		mLayout = new RelativeLayout(context);
		mLayout.setBackgroundColor(mBackColor);
		// Pan mode moves the window up when the keyboard opens instead of resizing this layout.
		AppManager.getInstance().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	    SetShowView(mLayout);
	   
	 
    	LayoutParams lp_txt = new LayoutParams(LayoutParams.MATCH_PARENT,
    				(int)(200*AppManager.getInstance().getScaleY()));
    	
        lp_txt.setMargins(mLeftMargin, mTopMargin, mRightMargin, 0);
        
        mEditText = new EditText(context);
       
        mEditText.setId(CONTENT_ID);
        mEditText.setBackgroundColor(Color.WHITE);
        mEditText.setGravity(Gravity.TOP);
        mEditText.setPadding((int)(10*AppManager.getInstance().getScaleY()),  (int)(20*AppManager.getInstance().getScaleY()),
        		              (int)(10*AppManager.getInstance().getScaleY()), 0);
        mEditText.setHint("如果您在使用本软件时发现问题, 或者对手机证券业务有相关建议, 欢迎反馈给我们, 您的建议是我们改进的动力!");
        mEditText.setHintTextColor(mHintColor);
        // Input is capped at 200 characters; the counter's denominator uses the same 200 and must
        // change with it.
        mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(200)});
        mEditText.setTextSize(mHintTextSize);
        mEditText.addTextChangedListener(new TextWatcher() { 
        	@Override
        	public void onTextChanged(CharSequence s, int start, int before,  int count) {
        		
        	}

        	@Override
        	public void beforeTextChanged(CharSequence s, int start, int count,  int after) {
        		
        	}

        	@Override
        	public void afterTextChanged(Editable s) {
                // After any edit the counter shows the new length, e.g. 37 characters gives
                // "37/200".
                mTxtNum.setText(String.valueOf(s.length())+"/"+200);
        	}
        });
        // Setting a background resource replaces the white background color set above.
        mEditText.setBackgroundResource(ResourceIdHelper.getDrawableId(mContext, "yhfk_frame"));
        
    	mLayout.addView(mEditText, lp_txt);
    	
    	android.widget.RelativeLayout.LayoutParams lp_num = new  LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	// Aligning both bottom and right edges with the content box places the counter inside its
    	// lower-right corner, inset by the margins.
    	lp_num.addRule(RelativeLayout.ALIGN_BOTTOM, mEditText.getId());
    	lp_num.addRule(RelativeLayout.ALIGN_RIGHT, mEditText.getId());
    	lp_num.setMargins(0, 0,(int)(10*AppManager.getInstance().getScaleX()), (int)(10*AppManager.getInstance().getScaleY()));
    	mTxtNum = new TextView(context);
    	mTxtNum.setText("0/" + 200);
    	mTxtNum.setTextColor(mHintColor);
    	mLayout.addView(mTxtNum, lp_num);
        
    	LayoutParams lp_phone = new LayoutParams(LayoutParams.MATCH_PARENT,
    			          (int) (60*AppManager.getInstance().getScaleY()));
        
    	lp_phone.setMargins(mLeftMargin, mTopMargin, mRightMargin, 0);
    	// The phone row sits below the content box, found through CONTENT_ID.
    	lp_phone.addRule(RelativeLayout.BELOW, mEditText.getId());
    	
    	LinearLayout phoneLayout = new LinearLayout(mContext);
    	phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
    	phoneLayout.setId(PHONE_ID);
    	
    	LinearLayout.LayoutParams lp_hint = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Both children are MATCH_PARENT, so the overflow is shared out by weight: with a row
        // width W the label gets W/5 and the field 4W/5.
        lp_hint.weight = 4f;
        TextView hintText = new TextView(context);
        hintText.setGravity(Gravity.CENTER);
        hintText.setText("手机号");
        hintText.setBackgroundColor(Color.TRANSPARENT);
        hintText.setTextColor(mHintColor);
        hintText.setTextSize(mHintTextSize);
        phoneLayout.addView(hintText, lp_hint);
        
        LinearLayout.LayoutParams lp_phoneTxt = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp_phoneTxt.weight = 1f;
        mPhoneText = new EditText(context); 
        mPhoneText.setTextSize(mHintTextSize);
        mPhoneText.setGravity(Gravity.CENTER_VERTICAL);
        mPhoneText.setPadding(0, 0, 0, 0);
        mPhoneText.setSingleLine(true);
        // Only digits can be typed; the click handler separately requires exactly 11 characters.
        mPhoneText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mPhoneText.setBackgroundColor(Color.TRANSPARENT);
        // The field is prefilled with stockAccount only when both the manager and its account info
        // exist.
        if(null != AppManager.getInstance().getMsgZxManager() && AppManager.getInstance().getMsgZxManager().getZhInfo() != null) {
        	mPhoneText.setText(AppManager.getInstance().getMsgZxManager().getZhInfo().stockAccount );
        }
        phoneLayout.addView(mPhoneText, lp_phoneTxt);
        
        mLayout.addView(phoneLayout, lp_phone);
        phoneLayout.setBackgroundResource(ResourceIdHelper.getDrawableId(mContext, "yhfk_frame"));
    	
    	LayoutParams lp_btn = new LayoutParams(LayoutParams.MATCH_PARENT,
			          (int) (60*AppManager.getInstance().getScaleY()));
        lp_btn.setMargins(mLeftMargin, mTopMargin, mRightMargin, 0);
        lp_btn.addRule(RelativeLayout.BELOW, phoneLayout.getId());
        
        mButton = new TextButton(context);
        mButton.setImages("yht_button", "yht_button_press");
        mButton.setOnClickListener(ocl);
        
        mButton.setText("提交");
        mButton.setTextColor(Color.WHITE);
    	mLayout.addView(mButton, lp_btn);
    	
    	// The group line is added only when "YHFKUSERQUN" is non-empty. It is placed above the
    	// hotline by FKRX_ID; RelativeLayout resolves the id at layout time, so adding the hotline
    	// afterwards still works.
    	String szContent = AppManager.getInstance().getHqStringConfig("YHFKUSERQUN", "");
    	if(false == szContent.isEmpty()) {
    		LayoutParams lp_qun = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
    				LayoutParams.WRAP_CONTENT);
        	lp_qun.addRule(RelativeLayout.ABOVE, FKRX_ID);
        	lp_qun.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	lp_qun.bottomMargin = (int)(10*AppManager.getInstance().getScaleY());
        	
        	// 用户反馈群号
            TextView qunText = new TextView(context);
            qunText.setGravity(Gravity.CENTER);
            qunText.setText(szContent);
            qunText.setBackgroundDrawable(null); // 透明
            qunText.setTextColor(mHintColor);
            qunText.setTextSize(mKFTextSize);
            
            mLayout.addView(qunText, lp_qun);
        }
    	
    	
    	LayoutParams lp_kf = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
    				LayoutParams.WRAP_CONTENT);
    	// The hotline text is pinned to the bottom edge, 30 scaled units above it.
    	lp_kf.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	lp_kf.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	lp_kf.bottomMargin = (int)(30*AppManager.getInstance().getScaleY());
    	
        TextView kfText = new TextView(context);
        kfText.setGravity(Gravity.CENTER);
        kfText.setId(FKRX_ID);
        kfText.setText("客服热线："+mStrKfNumbe+"  欢迎您的来电！");
        kfText.setBackgroundDrawable(null); // 透明
        kfText.setTextColor(mHintColor);
        kfText.setTextSize(mKFTextSize);
        
        mLayout.addView(kfText, lp_kf);
        
    	mButton.setOnClickListener(ocl);
    	// Any touch on the background hides the soft keyboard.
    	mLayout.setOnTouchListener(otl);
        return mLayout;
	}
	
	
	/**
	 * Checks run in order: content, then phone, then network, and each failure stops with a
	 * message before anything is sent.
	 */
	private View.OnClickListener ocl = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
				 
			if (TextUtils.isEmpty(mEditText.getText().toString())) {
				Toast.makeText(mContext, "请输入反馈内容", Toast.LENGTH_SHORT).show();
				return;
			}
		 
			mYhtZh = mPhoneText.getText().toString();
			
			if (TextUtils.isEmpty(mYhtZh)) {
				Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The length must be exactly 11, so a 10-digit entry such as "1381234567" is rejected.
			if (mYhtZh.length() != 11) {
				ToastTs("请输入正确的手机号");
				return;
			}
			
			// 先判断网络是否连接
			ConnectivityManager connMan=(ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null active network means no connection and nothing is sent; any non-null network
			// goes on to sendFeedBackMsg.
			NetworkInfo networkInfo = connMan.getActiveNetworkInfo();
			if (networkInfo == null) {
				AppManager.getInstance().ToastTs("网络未连接");
			} else {
				sendFeedBackMsg();
			}
		}
	};

	private View.OnTouchListener otl = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The result of hiding the keyboard is returned as the touch result, so the touch
			// counts as consumed only when a keyboard was actually hidden.
			return mInputMethodManager.hideSoftInputFromWindow(
					v.getWindowToken(), 0);
		}
	};
	
	
	/**
	 * Sends one feedback request. Any exception while building or sending it is only printed, so
	 * the user sees no message in that case.
	 */
	private void sendFeedBackMsg(){
		try {
			JsonObjectWrapper jsonIXComm = new JsonObjectWrapper();
			// The contact details (phone plus empty QQ and Wexin) are serialized into a string and
			// nested under COMMWAY.
			jsonIXComm.putObject("Phone", mYhtZh); // 手机号
			jsonIXComm.putObject("QQ","");
			jsonIXComm.putObject("Wexin","");
			
			JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
		
			theJsonIXComm.putObject("TITLE", "");  // 反馈的标题
			
			theJsonIXComm.putObject("CONTENT", mEditText.getText().toString());
			theJsonIXComm.putObject("ATTACH", "");
			theJsonIXComm.putObject("COMMWAY", jsonIXComm.toJsonString());      
			theJsonIXComm.putObject("TYPE", "0");
			theJsonIXComm.putObject("GRADE", "5");
			
			// The request goes out as a single-element array for "NOTICE.1201", tagged with
			// SEND_USERFEEDBACK; any send result other than 1 shows a failure toast.
			String szJsonParam = tdxSessionMgrProtocol.CreateHqTqlJsonParam("NOTICE.1201",
					theJsonIXComm.toJsonArrayString(), SEND_USERFEEDBACK, "");
			if(1 != mTdxSessionMgrProtocol.SendHqReq("HQREQ_WEBTQLPROXY", szJsonParam,this)) {
				AppManager.getInstance().ToastTs("发送数据失败");
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void OnHqRec(int nErrFlag, String szFuncName, String szJsonResult,
			String szSendMark, Object objRec) {
		 
		// A null function name returns at once, without passing the reply to super.
		if (null == szFuncName) {
			return;
		}

		if (szFuncName.equals("HQREQ_WEBTQLPROXY")) {
			try {
				JSONObject theJsonReuslt = new JSONObject(szJsonResult);
				// The "JSCALLBACK" field carries the mark given at send time; replies to other
				// requests pass through to super unhandled.
				String szTqlName = theJsonReuslt.optString("tqlname");
				String szTqlData = theJsonReuslt.optString("tqldata");
				String szJsCallBack = theJsonReuslt.optString("JSCALLBACK");
				String szWebId = theJsonReuslt.optString("WEBID");
				if (szJsCallBack.equals(SEND_USERFEEDBACK)) {
 
					// On a transport error the raw tqldata is shown as the message, and the early
					// return skips super.
					if (0 != nErrFlag) {
						AppManager.getInstance().ToastTs(szTqlData);
						return;
					}
					
					JSONObject theJsonResult = new JSONObject(szTqlData);
					String szErrFlag = theJsonResult.optString("ErrorCode");
					String szErrInfo = theJsonResult.optString("ErrorInfo");
					
					// ErrorCode "0" means success: a thank-you box appears and both fields are
					// cleared. Any other code shows ErrorInfo after conversion to traditional
					// characters.
					if (null != szErrFlag && szErrFlag.equals("0")) {
						tdxMessageBox("非常感谢您对"+mStrQsName+"的支持，我们会尽快评估您的意见!"); 
						mEditText.setText("");
						mPhoneText.setText("");
					} else {
						ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
					} 
 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 

		}

		// Reached for every non-null function name except the error return above, so the base
		// class sees handled replies too.
		super.OnHqRec(nErrFlag, szFuncName, szJsonResult, szSendMark, objRec);
	}
	

	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName,
			int nErrFlag, String szResult, String szSendMark,
			JIXCommon theJIXComm) {
		// Handles the same mark through the TQL path; unlike OnHqRec, a success here does not
		// clear the input fields.
		if (szSendMark.equals(SEND_USERFEEDBACK)) {
			if (0 != nErrFlag) {
				ToastTs(AppManager.getInstance().convertToTraditional(szResult));
			} else {
				tdxMessageBox("非常感谢您对"+mStrQsName+"的支持，我们会尽快评估您的意见!"); 
			}
		}
		super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult,
				szSendMark, theJIXComm);
	}
	

	
	@Override
	public View GetShowView() {

		// Returns null if called before InitView.
		return mLayout;
	}
	
	
	/**
	 * Turns a pixel size into the scaled-pixel unit that setTextSize(float) expects, e.g. 30 px at
	 * scaledDensity 1.5 gives 20, which the view renders back as 30 px.
	 */
	public float GetTextSize( float size) {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();// 得到手机的分辨率  
		float  value= dm.scaledDensity; 
		
 	   return size/value;  
	}
}
