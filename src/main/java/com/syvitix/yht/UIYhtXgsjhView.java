/*
 * Builds a form screen with a phone number field, a password field, a code field with a countdown
 * button, and a submit button, all driven through AppManager's message service. Clicking the
 * countdown button stores the number in mszPhoneNo, starts a one-second Timer whose ticks reach
 * the UI through a Handler, and calls sendSmsCode. Submitting calls verifySmsCode. Each reply
 * comes back through OnRecTqlData, routed by its send mark, and a successful check then calls
 * registerAccount with the same stored number. mCount equal to MAX_TIME marks the idle state, and
 * TimerCancel restores it from any path.
 */
package com.syvitix.yht;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.FormRowView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.tdxJniBridge.JIXCommon;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class UIYhtXgsjhView extends UIViewBase{
	/**
	 * Send marks tag each outgoing request so OnRecTqlData can tell which reply it is handling.
	 */
	public static final String SM_UIYHTZCVIEW_SENDYZM = "SM_UIYHTZCVIEW_SENDYZM";
	public static final String SM_UIYHTZCVIEW_CHECKYZM = "SM_UIYHTZCVIEW_CHECKYZM";
	public static final String SM_UIYHTZCVIEW_REGACCOUNT = "SM_UIYHTZCVIEW_REGACCOUNT";
	/**
	 * Countdown start value. The first tick lowers it to 120, so the label reads 120 down to 1,
	 * and the finish message is sent on the 121st tick, about 121 seconds after the click.
	 */
	public final int MAX_TIME = 121;
	public final int HANDLER_TIMER = 0x01;
	public final int HANDLER_OVER = 0x02;
	
	private LinearLayout mLayout = null;
	private FormRowView mLabelYhm = null;
	private InputEditText mEditYhm = null;
	private InputEditText mEditMm = null;
	private InputEditText mEditYzm = null;
	private ActionTextView mBtnYzmTxt = null; //获取验证码按钮
	/**
	 * Shared by the Timer thread, which decrements it under a lock on this view, and the UI
	 * thread, which reads it to pick the label and to decide whether a new code may be requested.
	 */
	private int mCount = MAX_TIME;
	private Timer mTimer = null; //计时对象
	/**
	 * Set only by the code button's click handler and reused by ProcessZc and ResolverCheckYzm, so
	 * the code request has to happen before submitting.
	 */
	private String mszPhoneNo="";
	/**
	 * True while a code check is in flight. It blocks the submit button and is cleared when the
	 * check reply arrives.
	 */
	private boolean mbLock = false;
	
	
	public UIYhtXgsjhView(Context context) {
		super(context);
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2"; 
		mPhoneTobBarTxt ="修改手机号码"; 
		mPhoneTopbarType = 23;
		
	}
	
	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, 
			String szResult,String szSendMark, JIXCommon theJIXComm) {

		// Marks that match none of the three constants go to the base class only.
		if (szSendMark.equals(SM_UIYHTZCVIEW_SENDYZM)) { // 发送验证码返回
			// A transport error on the code request stops the countdown at once, so the user can
			// ask again without waiting.
			if (0 != nErrFlag) {
				TimerCancel();
				ToastTs(AppManager.getInstance().convertToTraditional(
						"返回数据错误。"));
			} else {
				ResolverSendYzm(szResult);
			}
		}
		else if (szSendMark.equals(SM_UIYHTZCVIEW_CHECKYZM)) { // 返回验证码是否正确
			// Cleared before parsing, so a refused check or a parse error still lets the user
			// resubmit.
			mbLock = false;
			ResolverCheckYzm(szResult);
		}
		else if (szSendMark.equals(SM_UIYHTZCVIEW_REGACCOUNT)) { // 注册
			ResolverRegister(szResult);
		}
		
		super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, theJIXComm);
	}
	
	
	// 发送验证码回包解析
	public void ResolverSendYzm(String szResult) {
		try {
			//获取接口结果集,Json
			JSONArray jresultarray = new JSONArray(szResult);
			String szHeadInfo = jresultarray.optString(0, "");
			// 解析HeadInfo中信息
			JSONArray jsHeadInfo = new JSONArray(szHeadInfo);  //JSON第一集，包含错误编号及错误信息
			// A missing error number defaults to -1 and counts as a failure; e.g. an empty head
			// array shows an empty message.
			int nErrNo = jsHeadInfo.optInt(0, -1);  // 错误编号
			// 解析数据
			String szErrInfo = jsHeadInfo.optString(1, ""); //错误信息
			if (0 != nErrNo) {
				// Ends the countdown so a refused request can be retried immediately.
				TimerCancel();
				ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
			} else {
				ToastTs(AppManager.getInstance().convertToTraditional("短信已发送，请注意查收！"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 验证验证码回包解析
	public void ResolverCheckYzm(String szResult){
		try {
			//获取接口结果集,Json
			JSONArray jresultarray = new JSONArray(szResult);
			String szHeadInfo = jresultarray.optString(0, "");
			// 解析HeadInfo中信息
			JSONArray jsHeadInfo = new JSONArray(szHeadInfo);  //JSON第一集，包含错误编号及错误信息
			int nErrNo = jsHeadInfo.optInt(0, -1);  // 错误编号
			// 解析数据
			String szErrInfo = jsHeadInfo.optString(1, ""); //错误信息
			if (0 != nErrNo) {
				ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
			} else {
				//发送注册
				String szMm = mEditMm.getText().toString().trim();
				String szYzm = mEditYzm.getText().toString().trim();
				// With no active service the registration is not sent and nothing is shown.
				if (null != AppManager.getInstance().getMsgZxManager().getActiveService()) { 
					//发送注册
					try {
						AppManager.getInstance().getMsgZxManager().registerAccount(
			    				SM_UIYHTZCVIEW_REGACCOUNT, mszPhoneNo,szMm, szYzm, 
			    				GenServiceSendID(), 0,"");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 注册回包解析
	public void ResolverRegister(String szResult){
		try {
			//获取接口结果集,Json
			JSONArray jresultarray = new JSONArray(szResult);
			String szHeadInfo = jresultarray.optString(0, "");
			// 解析HeadInfo中信息
			JSONArray jsHeadInfo = new JSONArray(szHeadInfo);  //JSON第一集，包含错误编号及错误信息
			int nErrNo = jsHeadInfo.optInt(0, -1);  // 错误编号
			// 解析数据
			String szErrInfo = jsHeadInfo.optString(1, ""); //错误信息
			if (0 != nErrNo) {
				// Both outcomes end the countdown, since the registration reply closes the flow
				// either way.
				TimerCancel();
				ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
			} else {
				//注册成功，弹出提示
				TimerCancel();
				tdxMessageBox(AppManager.getInstance().convertToTraditional(mszPhoneNo+"注册成功！"));			
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The lock matches the one taken by the TimerTask, so a tick either finishes before the reset
	 * or sees mTimer null and returns.
	 */
	public void TimerCancel(){
		synchronized (this) {
		if (null != mTimer) {
			mTimer.cancel();
		}
		mTimer = null;
		mCount = MAX_TIME;
		}
		// Null until InitView has run.
		if (null != mBtnYzmTxt) {
			mBtnYzmTxt.setText("获取验证码");
		}
	}
	@Override
	public View InitView(Handler ahandler, Context context) {
		
	  	super.InitView(ahandler, context);
		float fTxtSize = AppManager.getInstance().getNormalFontSize(); //标准字体

	  	//RowView 宽（像素）
	  	int nWitdh = (int)(80*AppManager.getInstance().getScaleX()); 
	  	int nHMargin = (int) (10*AppManager.getInstance().getScaleX());// 部件在x轴的边距间隔
        int nLabelBkgColor = ThemeManager.getInstance().getMiscColor("LabelColor");
	  	
	  	mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(mLayout);
        LinearLayout.LayoutParams LP_Firstchildlayout = new LinearLayout.LayoutParams(-1,
        		(int)(AppManager.getInstance().getCtrlHeight()*1.0f));
        LP_Firstchildlayout.setMargins(nHMargin, (int)(5 * AppManager.getInstance().getScaleY()), nHMargin,
        		(int)(5 * AppManager.getInstance().getScaleY()));
        LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(-1,
        		(int)(AppManager.getInstance().getCtrlHeight()*1.0f));
        LP_childlayout.setMargins(nHMargin, (int)(5 * AppManager.getInstance().getScaleY()), nHMargin,
        		(int)(5 * AppManager.getInstance().getScaleY()));
		
		//<账户></账户>
        mLabelYhm = new FormRowView(context, this);
		//nWitdh*0 标题长度
        mLabelYhm.setRightControl(3,"",nWitdh*0,ThemeManager.getInstance().getMiscColor("LabelTxtColor"),-1);
        mLabelYhm.setDualButtonText("btn_xz","btn_xz");
		mLabelYhm.setLabelText("手机号码:");
		
		mEditYhm = new InputEditText(context,this,mHandler);
		mEditYhm.setTextSize(fTxtSize);
		mEditYhm.setHint(" 请输入手机号码");
		mEditYhm.setHintTextColor(ThemeManager.getInstance().getMiscColor("HintTxtColor"));
		mEditYhm.setKeyboardType(4);
		mEditYhm.setBackgroundDrawable(null);
		mEditYhm.applyEditStyle();
		mLabelYhm.setView(mEditYhm);
		mLabelYhm.setBackgroundColor(nLabelBkgColor);
		
		//内部FormRowView的LP使用外部的LP
		mLayout.addView(mLabelYhm.getContainer(), LP_Firstchildlayout);
		
		// 初始密码
		FormRowView txtYhmm = new FormRowView(context, this);
		txtYhmm.setLabelText("初始密码:");
		
		mEditMm = new InputEditText(context, this, mHandler);
		mEditMm.setHint(" 请输入新密码");
		mEditMm.setHintTextColor(ThemeManager.getInstance().getMiscColor(
				"HintTxtColor"));
		mEditMm.setTextSize(fTxtSize);
		mEditMm.setInputType(InputType.TYPE_CLASS_TEXT);
		mEditMm.setKeyboardType(4);
		mEditMm.setPasswordMode();
		mEditMm.setBackgroundDrawable(null);
		mEditMm.applyEditStyle();
		
		txtYhmm.setView(mEditMm);
		txtYhmm.setBackgroundColor(nLabelBkgColor);
		mLayout.addView(txtYhmm.getContainer(), LP_childlayout);
				
		//验证码行
		LinearLayout layout_Yzm = new LinearLayout(context);
		layout_Yzm.setOrientation(LinearLayout.HORIZONTAL);
		layout_Yzm.setBackgroundColor(nLabelBkgColor);
		
		int nYzmDetLeft =(int)(10* AppManager.getInstance().getScaleX());
		int nYzmDetTop =(int)(10* AppManager.getInstance().getScaleY());
		// The code field takes 55% of the screen width, and the button's MATCH_PARENT width then
		// fills what remains of the horizontal row.
		LinearLayout.LayoutParams LP_YzmEdit = new LinearLayout.LayoutParams(
				(int)(0.55*AppManager.getInstance().GetWidth()), LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams LP_YzmBtn = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LP_YzmBtn.setMargins(nYzmDetLeft, nYzmDetTop,(int)(20* AppManager.getInstance().getScaleX()),nYzmDetTop );//验证码按钮外边距
		 
		mEditYzm = new InputEditText(context, this, mHandler);
		mEditYzm.setTextSize(fTxtSize);
		mEditYzm.setKeyboardType(4);
		mEditYzm.setBackgroundDrawable(null);
		mEditYzm.setHint("请输入验证码");
		
		// Created on the thread running InitView, so handleMessage runs there and may touch the
		// views. The TimerTask posts messages here instead of updating mBtnYzmTxt from the Timer
		// thread.
		final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == HANDLER_TIMER) {
					// mCount is back at MAX_TIME when TimerCancel ran after this tick was posted,
					// so the idle label is shown instead of a stale count.
					if (mCount == MAX_TIME) {
						mBtnYzmTxt.setText("获取验证码");
					} else {
						mBtnYzmTxt.setText("剩余" + mCount + "秒");
					}
				} else if (msg.what == HANDLER_OVER) {
					// 倒计时结束，停止计时并允许重新获取
					TimerCancel();
					mBtnYzmTxt.setText("获取验证码");
				}
			}
		};
		
		mBtnYzmTxt = new ActionTextView(context, 1);
		mBtnYzmTxt.setText("获取验证码");
		mBtnYzmTxt.setBackgroundColor(Color.rgb(240, 240, 240));
		mBtnYzmTxt.setBackgroundDisabled(true);
		mBtnYzmTxt.setTextSize(0.9f * fTxtSize);
		mBtnYzmTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 计时器
				if (mCount == MAX_TIME) {
					//先读入手机号码才能发送验证码
					mszPhoneNo = mEditYhm.getText().toString().trim();
					// Length check only: any input of 11 or more characters passes.
					if (mszPhoneNo.length()<11) {
						ToastTs(AppManager.getInstance().convertToTraditional(
								"请输入正确的手机号码！"));
						return;
					}
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							synchronized (UIYhtXgsjhView.this) {
							// A tick that runs after TimerCancel finds mTimer null and does
							// nothing.
							if (null == mTimer) return;
							mCount--;
							if (mCount <= 0) {
								Message message = new Message();
								message.what = HANDLER_OVER;
								handler.sendMessage(message);
							} else {
								Message message = new Message();
								message.what = HANDLER_TIMER;
								handler.sendMessage(message);
								Log.e("", "==MSGT==" + mCount);
							}
							}
						}
					};
					// Drops any earlier timer so that two tasks never decrement mCount together.
					if (null != mTimer) {
						mTimer.cancel();
					}
					mTimer = new Timer();
					// First tick after one second, then one every second.
					mTimer.schedule(task, 1000, 1000);
					
					//发送验证码
					if (null != AppManager.getInstance().getMsgZxManager().getActiveService()) { 
						//发送验证码请求
						try {
							AppManager.getInstance().getMsgZxManager().sendSmsCode(
									SM_UIYHTZCVIEW_SENDYZM, mszPhoneNo, 
									GenServiceSendID(), "PUL.register_account");//PUL.register_account 注册类型
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					ToastTs(AppManager.getInstance().convertToTraditional("请耐心等待!"));
				}
			}
		});
		layout_Yzm.addView(mEditYzm, LP_YzmEdit);
		layout_Yzm.addView(mBtnYzmTxt, LP_YzmBtn);
		mLayout.addView(layout_Yzm, LP_childlayout);
		
		 //注册按键
        TextButton theBtnDL = new TextButton(context);
        theBtnDL.setText("注   册");
        theBtnDL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clicks are ignored while a code check is pending.
				if (!mbLock) {
					ProcessZc(); // 执行注册功能
				}
			}
		});
        
		mLayout.addView(theBtnDL,LP_childlayout);
                
		mLayout.setBackgroundColor(ThemeManager.getInstance().getMiscColor("BackColor"));
		return mLayout;
	}
	
	/**
	 * Checks input lengths (phone at least 11 characters, code at least 6), then asks the service
	 * to verify the code. Registration itself happens later, in ResolverCheckYzm, when that check
	 * succeeds.
	 */
	public void ProcessZc(){
		//检查输入
	    String szYzm = mEditYzm.getText().toString().trim();
	    mEditMm.getText().toString().trim(); //初始密码先不判断
	    String szPhoneNo = mEditYhm.getText().toString().trim();
	    if (szPhoneNo.length()<11) {
	    	ToastTs(AppManager.getInstance().convertToTraditional("请输入正确的手机号码！"));
	    	return;
	    }
	    if (szYzm.length()<6) {
	    	ToastTs(AppManager.getInstance().convertToTraditional("请输入正确的验证码！"));
	    	return;
	    }
	    // mbLock is set only when a request actually goes out, so without a service the button
	    // stays usable.
	    if (null != AppManager.getInstance().getMsgZxManager().getActiveService()){ 
		    mbLock = true;
		    //先验证验证码是否正确
			try {
				// Verifies against mszPhoneNo from the code request. szPhoneNo above is only
				// length-checked.
				AppManager.getInstance().getMsgZxManager().verifySmsCode(
				SM_UIYHTZCVIEW_CHECKYZM, mszPhoneNo, szYzm, GenServiceSendID());
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	  }
	  
	@Override
	public void ExitView() {
		super.ExitView();
		// Stops the Timer thread when the view is left, so no more ticks reach the handler.
		TimerCancel();
	}

}
