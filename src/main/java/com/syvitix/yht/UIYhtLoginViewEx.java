/*
 * Shows a sign-in screen that takes a phone number plus either a password or an SMS code, and also
 * offers QQ, Weibo and WeChat sign-in and a link to the trading tab. The constructor reads frame
 * config and prepares the WxLoginController, the loading dialog and the shared preferences, and
 * InitView then builds the vertical layout from them. LOGIN_TYPE is the shared state that decides
 * which input row is visible and which controller method LoginClick calls. The controller reports
 * progress through the listener set in SetCallBackListener(), which drives the dialog and button
 * text and, on success, calls the caller's CallBackListener or leaves the view. ExitView posts
 * open-view messages for the IDs stored by setBundleData.
 */
package com.syvitix.yht;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidNew.wxapi.QQAuthActivity;
import com.syvitix.AndroidNew.wxapi.WBAuthActivity;
import com.syvitix.DialogView.LoadingDialog;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;
import com.syvitix.javaControlV2.ImageButtonView;
import com.syvitix.javaControlV2.InputRowView;
import com.syvitix.javaControlV2.TripleTextRow;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UIPhoneBottomBarV3;

public class UIYhtLoginViewEx extends UIViewBase {
    /**
     * Boolean key placed in the Bundle that the forgot-password link posts; it is public so other
     * code can use the same key.
     */
    public static final String KEY_WJMM = "KEY_WJMM";
    public static String APPID_QQ = "YOUR_QQ_APP_ID";//qq appId
    public static String APPID_XLWB = "YOUR_WEIBO_APP_ID";//新浪微博 appId
    public static String APPID_WX = "YOUR_WECHAT_APP_ID";//微信 appId
    private TextButton mBtnLogin = null;
    private LinearLayout mLayout;
    /**
     * Sentinel used as the default for both mOpenViewID and mOpenViewID2; ExitView posts nothing
     * for an ID that still equals it.
     */
    public static final int NO_OPENVIE = -1;    //界面关闭时,打开的ZXVIEWID
    private boolean mbLock = false;
    private CallBackListener mCallBackListener = null;
    private int mOpenViewID = NO_OPENVIE;
    private Context mContext = null;
    private InputRowView mEditLabelYhm = null;
    private InputRowView mEditLabelMm = null;
    private InputRowView mEditLabelYzm = null;
    private int mOpenViewID2 = NO_OPENVIE;
    private WxLoginController mUIYhtLoginViewExCtroller = null;
    private android.content.SharedPreferences mLoginSharedPrefs = null;
    protected LoadingDialog mTdxYhtLoginDialog = null;
    /**
     * Value 1 comes from the toggle link or from mode 1, and 2 only from onNotify while in
     * password mode; LoginClick treats 1 and 2 the same.
     */
    private int LOGIN_TYPE = 0;//登录方式：0 密码登录，1、2 短信登录
    /**
     * Last countdown value, copied from arg1 of every message the countdown handler receives.
     */
    private int mCount = 0;
    /**
     * Read from the LOGINVIEWMODE config. Mode 0 shows the link row, the other-login section and
     * the trade link, while mode 1 starts in SMS mode without them. Any other value also hides
     * them and keeps the password row.
     */
    private int mLoginViewMode = 0;
    /**
     * Read from the YHTJJB config; it hides only the divider and icon rows, and those rows also
     * need mLoginViewMode to be 0.
     */
    private int mYhtjjb = 0;    //非0时不显示其他登录方式
    private ActionTextView mSmsLoginBtn = null;


    /**
     * The controller must exist before SetCallBackListener() runs, because that method does
     * nothing while the controller is null. The preferences and mode are read here so InitView can
     * use them.
     */
    public UIYhtLoginViewEx(Context pContext) {
        super(pContext);
        mbUseZdyTitle = true;
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mstrDefaultTitleType = "Deafult";
        mPhoneTobBarTxt = "账号登录";
        mPhoneTopbarType = 18;
        mContext = pContext;
        mDoToggle = true;
        // Sets a static field of another view class each time this screen is built, so every
        // instance resets shared state.
        UISfUnbindView.UNBIND_ATYPE = 0;
        mUIYhtLoginViewExCtroller = new WxLoginController(pContext);
        // The WeChat app id comes from the APPIDWX frame config, with the literal as fallback.
        mUIYhtLoginViewExCtroller.initWeChatApi(AppManager.getInstance().getFrameStringConfig("APPIDWX", "YOUR_WECHAT_APP_ID"));
        mTdxYhtLoginDialog = new LoadingDialog(pContext, "正在登录,请稍后...");
        SetCallBackListener();
        // Private preferences file that GetShareZh reads to prefill the phone row.
        mLoginSharedPrefs = mContext.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE);
        mLoginViewMode = AppManager.getInstance().getFrameIntConfig("LOGINVIEWMODE", 0);
        mYhtjjb = AppManager.getInstance().getFrameIntConfig("YHTJJB",0);
    }

    /**
     * Builds the whole screen. The rows added depend on mLoginViewMode and mYhtjjb, and the switch
     * at the end picks the starting input mode.
     */
    @Override
    public View InitView(Handler pHandler, Context pContext) {
        super.InitView(pHandler, pContext);
        mLayout = new LinearLayout(pContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        SetShowView(mLayout);
        // Side margin is the configured edge size times scaleX; for example, an edge of 20 at
        // scaleX 1.5 gives 30 px on each side.
        int nHMargin = (int) (FontScaleManager.getInstance().getFontSizeByDomain("Default", "Edge") * AppManager.getInstance().getScaleX());
        // All three row params use the control height. The first row gets a 50-unit scaled top
        // margin, later rows get none, and the login button gets 25.
        LinearLayout.LayoutParams LP_FirstLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (AppManager.getInstance().getCtrlHeight() * 1.0f));
        LP_FirstLayout.setMargins(nHMargin, AppManager.getInstance().toScaledPixel(50.0F), nHMargin, (int) (0 * AppManager.getInstance().getScaleY()));
        LinearLayout.LayoutParams LP_childLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (AppManager.getInstance().getCtrlHeight() * 1.0f));
        LP_childLayout.setMargins(nHMargin, (int) (0 * AppManager.getInstance().getScaleY()), nHMargin, (int) (0 * AppManager.getInstance().getScaleY()));
        LinearLayout.LayoutParams LP_BtnLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (AppManager.getInstance().getCtrlHeight() * 1.0f));
        LP_BtnLayout.setMargins(nHMargin, AppManager.getInstance().toScaledPixel(25.0F), nHMargin, 0);
        mEditLabelYhm = new InputRowView(pHandler, pContext, this);
        mEditLabelYhm.setLabelImage("yht_icon_yhm");
        // Prefilled with the saved number; it gets an empty string if the preferences were not
        // opened or hold no value.
        mEditLabelYhm.setInputText(GetShareZh());
        mEditLabelYhm.setHint(AppManager.getInstance().convertToTraditional("请输入手机号"));
        mEditLabelYhm.setInputTextColor(ThemeManager.getInstance().getTradeLoginColor("TxtColor"));
        mEditLabelYhm.setHintColor(ThemeManager.getInstance().getTradeLoginColor("SubTxtColor"));
        mEditLabelYhm.setOuterColor(ThemeManager.getInstance().getTradeLoginColor("DivideColor"));
        mLayout.addView(mEditLabelYhm.GetShowView(), LP_FirstLayout);
        mEditLabelMm = new InputRowView(pHandler, pContext, this);
        mEditLabelMm.setLabelImage("yht_icon_mm");
        mEditLabelMm.setInputText("");
        // The password row always starts empty on a fresh build.
        mEditLabelMm.clearInput();
        mEditLabelMm.setHint(AppManager.getInstance().convertToTraditional("请输入密码"));
        mEditLabelMm.setInputTextColor(ThemeManager.getInstance().getTradeLoginColor("TxtColor"));
        mEditLabelMm.setHintColor(ThemeManager.getInstance().getTradeLoginColor("SubTxtColor"));
        mEditLabelMm.setOuterColor(ThemeManager.getInstance().getTradeLoginColor("DivideColor"));
        mLayout.addView(mEditLabelMm.GetShowView(), LP_childLayout);
        // 验证码倒计时
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mCount = msg.arg1;
                if (msg.what == mUIYhtLoginViewExCtroller.HANDLER_TIMER) {
                    if (mCount == mUIYhtLoginViewExCtroller.MAX_TIME) {
                        if (mEditLabelYzm != null) {
                            mEditLabelYzm.setButtonText("获取验证码");
                        }
                    } else {
                        if (mEditLabelYzm != null) {
                            mEditLabelYzm.setButtonText("剩余" + mCount + "秒");
                        }
                    }
                } else if (msg.what == mUIYhtLoginViewExCtroller.HANDLER_OVER) {
                    mUIYhtLoginViewExCtroller.TimerCancel();
                }
            }
        };
        // Code row with a suffix button (style 3, 120 scaled units wide) that requests a code.
        mEditLabelYzm = new InputRowView(pHandler, pContext, this);
        mEditLabelYzm.setLabelImage("yht_icon_yzm");
        mEditLabelYzm.setHint(AppManager.getInstance().convertToTraditional(" 请输入验证码"));
        mEditLabelYzm.setButtonText(AppManager.getInstance().convertToTraditional("获取验证码"));
        mEditLabelYzm.setButtonTextColor(Color.WHITE);
        mEditLabelYzm.setStyle(3, AppManager.getInstance().toScaledPixel(120.0F));
        mEditLabelYzm.setInputTextColor(ThemeManager.getInstance().getTradeLoginColor("TxtColor"));
        mEditLabelYzm.setHintColor(ThemeManager.getInstance().getTradeLoginColor("SubTxtColor"));
        mEditLabelYzm.setOuterColor(ThemeManager.getInstance().getTradeLoginColor("DivideColor"));
        mEditLabelYzm.setOnSuffixClickListener(new InputRowView.OnSuffixClickListener() {
            @Override
            public void onClick(View arg0) {
                String szYhtZh = mEditLabelYhm.getInputText();
                // The phone number is read when the button is tapped, so edits made before tapping
                // are used. The handler passed here receives the countdown ticks.
                mUIYhtLoginViewExCtroller.startSmsCountdown(handler, szYhtZh);
            }
        });
        // Hidden by default; the mode toggle, onNotify or mode 1 make it visible.
        mEditLabelYzm.GetShowView().setVisibility(View.GONE);
        mLayout.addView(mEditLabelYzm.GetShowView(), LP_childLayout);
        mBtnLogin = new TextButton(pContext);
        mBtnLogin.setText("登   录");
        mBtnLogin.setButtonTextColor(Color.WHITE);
        mBtnLogin.setImages("yht_button", "yht_button_press");
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes LOGIN_TYPE as it is at click time, so the current toggle state picks the
                // login path.
                LoginClick(LOGIN_TYPE);
            }

        });
        mLayout.addView(mBtnLogin, LP_BtnLayout);

        // Row of two text links that split the width equally through weight 1 each.
        LinearLayout layoutH1 = new LinearLayout(pContext);
        layoutH1.setOrientation(LinearLayout.HORIZONTAL); //水平
        LinearLayout.LayoutParams LP_BtnL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams LP_BtnR = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        mSmsLoginBtn = new ActionTextView(pContext, 1);
        mSmsLoginBtn.setTextColor(Color.rgb(74, 145, 214));
        mSmsLoginBtn.setBackgroundDisabled(true);
        mSmsLoginBtn.setText("短信验证登录");
        mSmsLoginBtn.setTextSize(AppManager.getInstance().scaleFontSize52(44.0F));
        mSmsLoginBtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mSmsLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link label names the mode the user can switch to. 0 switches to code entry
                // with type 1, and 1 or 2 switches back to password with type 0.
                if (LOGIN_TYPE == 0) {
                    ((ActionTextView) v).setText("密码登录");
                    mEditLabelYzm.GetShowView().setVisibility(View.VISIBLE);
                    mEditLabelMm.GetShowView().setVisibility(View.GONE);
                    LOGIN_TYPE = 1;
                } else if (LOGIN_TYPE == 1 || LOGIN_TYPE == 2) {
                    ((ActionTextView) v).setText("短信验证登录");
                    mEditLabelMm.GetShowView().setVisibility(View.VISIBLE);
                    mEditLabelYzm.GetShowView().setVisibility(View.GONE);
                    LOGIN_TYPE = 0;
                }
            }
        });
        mSmsLoginBtn.setLayoutParams(LP_BtnL);
        ActionTextView tsR = new ActionTextView(pContext, 1);
        tsR.setTextColor(Color.rgb(74, 145, 214));
        tsR.setBackgroundDisabled(true);
        tsR.setText("忘记密码");
        tsR.setTextSize(AppManager.getInstance().scaleFontSize52(44.0F));
        tsR.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tsR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a view-open request to mHandler carrying KEY_WJMM true and item info GRZL.
                // It uses the same what and arg1 values as the DOWN branch in onNotify.
                Bundle data = new Bundle();
                data.putBoolean(KEY_WJMM, true);
                data.putString("tdxItemInfo", "GRZL");
                Message msg = new Message();
                msg.what = 1342177281;
                msg.arg1 = 1661206528;
                msg.arg2 = 2;
                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        });
        tsR.setLayoutParams(LP_BtnR);
        layoutH1.addView(mSmsLoginBtn);
        layoutH1.addView(tsR);
        // The link row, including the SMS toggle, exists only in mode 0, so other modes cannot
        // switch input type from here.
        if (mLoginViewMode == 0) {
            mLayout.addView(layoutH1, LP_childLayout);
        }

        TripleTextRow lineTextTs = new TripleTextRow(pContext);
        lineTextTs.setText(AppManager.getInstance().convertToTraditional("其他登录方式"));
        // The divider titled "其他登录方式" needs both mYhtjjb and mLoginViewMode to be 0.
        if (mYhtjjb == 0 && mLoginViewMode == 0) {
            mLayout.addView(lineTextTs.GetShowView(), LP_FirstLayout);
        }
        // Icons are drawn at 75% of the 110-unit row height, which is 82.5 before scaling.
        int nIconHeight = 110;
        LinearLayout.LayoutParams LP_QtDl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                AppManager.getInstance().toScaledPixel(nIconHeight));
        LinearLayout layoutH2 = new LinearLayout(pContext);
        layoutH2.setOrientation(LinearLayout.HORIZONTAL); //水平
        // The first two icons each take a third of the screen width. The third uses LP_BtnR,
        // weight 1, to fill what is left.
        LinearLayout.LayoutParams LP_BtnWidth = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth() / 3, LinearLayout.LayoutParams.MATCH_PARENT);
        LP_BtnWidth.setMargins(0, 0, 0, 0);
        ImageButtonView qqDl = new ImageButtonView(pContext);
        qqDl.setImage("yht_qqdl", AppManager.getInstance().toScaledPixel(nIconHeight * 0.75f));
        qqDl.setText(AppManager.getInstance().convertToTraditional("QQ"));
        qqDl.setClickListener(new ImageButtonView.ButtonClickListener() {
            @Override
            public void onClick(View arg0) {
                // The numeric codes passed to DoSfdl are 311 for QQ, 320 for Weibo and 310 for
                // WeChat.
                DoSfdl(311);
            }
        });
        ImageButtonView wbDl = new ImageButtonView(pContext);
        wbDl.setImage("yht_xlwb", AppManager.getInstance().toScaledPixel(nIconHeight * 0.75f));
        wbDl.setText(AppManager.getInstance().convertToTraditional("新浪微博"));
        wbDl.setClickListener(new ImageButtonView.ButtonClickListener() {
            @Override
            public void onClick(View arg0) {
                DoSfdl(320);
            }
        });
        ImageButtonView wxDl = new ImageButtonView(pContext);
        wxDl.setImage("yht_wxdl", AppManager.getInstance().toScaledPixel(nIconHeight * 0.75f));
        wxDl.setText(AppManager.getInstance().convertToTraditional("微信"));
        wxDl.setClickListener(new ImageButtonView.ButtonClickListener() {
            @Override
            public void onClick(View arg0) {
                DoSfdl(310);
            }
        });
        layoutH2.addView(qqDl.GetShowView(), LP_BtnWidth);
        layoutH2.addView(wbDl.GetShowView(), LP_BtnWidth);
        layoutH2.addView(wxDl.GetShowView(), LP_BtnR);
        if (mYhtjjb == 0 && mLoginViewMode == 0) {
            mLayout.addView(layoutH2, LP_QtDl);
        }
        // Link that moves to the trading tab.
        ActionTextView mJyLoginBtn = new ActionTextView(mContext, 1);
        mJyLoginBtn.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.85f);
        mJyLoginBtn.setBackgroundDisabled(true);
        mJyLoginBtn.setTextColor(Color.rgb(64, 118, 184));
        mJyLoginBtn.setText("想做委托? 点我登录交易 >");
        mJyLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDoToggle is cleared before switching tabs, the same as when setBundleData
                // receives a FUNID.
                mDoToggle = false;
                // The cast needs the bottom bar to be a UIPhoneBottomBarV3; any other type throws
                // ClassCastException.
                UIBottomBar theBottomBar = AppManager.getInstance().getViewManager().getBottomBar();
                ((UIPhoneBottomBarV3) theBottomBar).onClickImgBtn("Trade", true);
            }
        });

        // Flag 8 is Paint.UNDERLINE_TEXT_FLAG. setFlags replaces every existing paint flag with
        // this one.
        mJyLoginBtn.getPaint().setFlags(8);

        LinearLayout.LayoutParams LP_JyBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LP_JyBtn.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The link sits at the bottom centre with a 10-unit margin scaled by scaleY, and it is
        // added only in mode 0.
        LP_JyBtn.bottomMargin = (int) (10 * AppManager.getInstance().getScaleY());
        mJyLoginBtn.setLayoutParams(LP_JyBtn);
        LinearLayout layoutJyLoginBtn = new LinearLayout(pContext);
        layoutJyLoginBtn.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams LP_JyLoginBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutJyLoginBtn.setLayoutParams(LP_JyLoginBtn);
        layoutJyLoginBtn.addView(mJyLoginBtn);
        if (mLoginViewMode ==0) {
            mLayout.addView(layoutJyLoginBtn);
        }
        // When the controller reports a cancelled timer, the code button goes back to its idle
        // label.
        mUIYhtLoginViewExCtroller.setTimerCancelListener(new WxLoginController.TimerCancelListener() {
            @Override
            public void onTimerCancel() {
                if (mEditLabelYzm != null) {
                    mEditLabelYzm.setButtonText("获取验证码");
                }
            }
        });

        mLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
        if (mLoginViewMode == 1) {
        }
        // Sets the starting mode. 0 is password with type 0, and 1 is SMS code with type 1. Other
        // values leave visibility and LOGIN_TYPE unchanged.
        switch (mLoginViewMode) {
            case 0:
                mEditLabelMm.GetShowView().setVisibility(View.VISIBLE);
                mEditLabelYzm.GetShowView().setVisibility(View.GONE);
                LOGIN_TYPE = 0;
                break;
            case 1:
                mEditLabelYzm.GetShowView().setVisibility(View.VISIBLE);
                mEditLabelMm.GetShowView().setVisibility(View.GONE);
                LOGIN_TYPE = 1;
                break;
        }
        return mLayout;
    }

    /**
     * Returns the number stored under KEY_SMDLZH, or an empty string if the preferences are null
     * or the key is absent.
     */
    private String GetShareZh() {
        String nszZh = "";
        if (mLoginSharedPrefs != null) {
            nszZh = mLoginSharedPrefs.getString("KEY_SMDLZH", "");
        }
        return nszZh;
    }

    /**
     * This no-argument overload wires the controller's listeners; the public overload below only
     * stores a callback. State 1 shows the dialog and a busy label, and 2 dismisses it and
     * restores the label. State 3 dismisses it and then calls onResult(true), or ExitByGoBack if
     * no callback is set. Other codes are ignored.
     */
    public void SetCallBackListener() {
        if (mUIYhtLoginViewExCtroller != null) {

            mUIYhtLoginViewExCtroller.setLoginStateListener(new WxLoginController.LoginStateListener() {
                @Override
                public void onLoginState(int stateCode, String msg) {
                    switch (stateCode) {
                        case 1: // 开始登录
                            // The isShowing check keeps repeated start events from showing the
                            // dialog a second time.
                            if (mTdxYhtLoginDialog != null && !mTdxYhtLoginDialog.isShowing()) {
                                mTdxYhtLoginDialog.show();
                            }
                            mBtnLogin.setText("正在登录...");
                            break;
                        case 2: // 登录失败
                            if (mTdxYhtLoginDialog != null) {
                                mTdxYhtLoginDialog.dismiss();
                            }
                            mBtnLogin.setText("登   录");
                            break;
                        case 3: // 登录成功
                            if (mTdxYhtLoginDialog != null) {
                                mTdxYhtLoginDialog.dismiss();
                            }
                            // On success the button label is not restored, because the screen is
                            // expected to be left.
                            if (mCallBackListener != null) {
                                mCallBackListener.onResult(true);
                            } else {
                                ExitByGoBack();
                            }
                            break;
                    }
                }
            });
            // A bind listener with no overrides is registered.
            mUIYhtLoginViewExCtroller.setBindListener(new WxLoginController.BindListener() {
            });
        }
    }

    /**
     * Handles two message IDs and then always delegates to super, returning its result. The null
     * checks mean a notification that arrives before the views exist still changes LOGIN_TYPE but
     * touches no view.
     */
    @Override
    public int onNotify(int nMsgID,
                        tdxParam pInParam,
                        int ptrOutParam) {
        switch (nMsgID) {
            // From password mode (0) this switches to code entry as type 2; from type 1 it goes
            // back to password. Type 2 is left unchanged here, and only the toggle link resets it.
            case 1342177456:
                if (LOGIN_TYPE == 0) {
                    if (mSmsLoginBtn != null) {
                        mSmsLoginBtn.setText("密码登录");
                    }
                    if (mEditLabelYzm != null) {
                        mEditLabelYzm.GetShowView().setVisibility(View.VISIBLE);
                    }
                    if (mEditLabelMm != null) {
                        mEditLabelMm.GetShowView().setVisibility(View.GONE);
                    }
                    LOGIN_TYPE = 2;
                } else if (LOGIN_TYPE == 1) {
                    if (mSmsLoginBtn != null) {
                        mSmsLoginBtn.setText("短信验证登录");
                    }
                    if (mEditLabelMm != null) {
                        mEditLabelMm.GetShowView().setVisibility(View.VISIBLE);
                    }
                    if (mEditLabelYzm != null) {
                        mEditLabelYzm.GetShowView().setVisibility(View.GONE);
                    }
                    LOGIN_TYPE = 0;
                }
                break;
            // The VERIFY01 config chooses the target. UP and DOWN post messages that differ only
            // in arg1, and any other value posts nothing.
            case 1342181502:
                if (AppManager.getInstance().getFrameStringConfig("VERIFY01", "").equals("UP")) {
                    Bundle data = new Bundle();
                    data.putString("tdxItemInfo", "GRZL");
                    Message msg = new Message();
                    msg.what = 1342177281;
                    msg.arg1 = 1895956480;
                    msg.arg2 = 2;
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                } else if (AppManager.getInstance().getFrameStringConfig("VERIFY01", "").equals("DOWN")) {
                    Bundle data = new Bundle();
                    data.putString("tdxItemInfo", "GRZL");
                    Message msg = new Message();
                    msg.what = 1342177281;
                    msg.arg1 = 1661206528;
                    msg.arg2 = 2;
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }
                break;
        }
        return super.onNotify(nMsgID, pInParam, ptrOutParam);
    }


    /**
     * Type 0 sends the phone and password. Types 1 and 2 send only the code, not the phone number.
     * Any other type does nothing.
     */
    public void LoginClick(int loginType) {

        String szYhtZh = mEditLabelYhm.getInputText();
        if (loginType == 0) {
            String szYhtMm = mEditLabelMm.getInputText();
            mUIYhtLoginViewExCtroller.loginWithPassword(szYhtZh, szYhtMm);
        } else if (loginType == 1 || loginType == 2) {
            String szYzm = mEditLabelYzm.getInputText();
            mUIYhtLoginViewExCtroller.loginWithVerifyCode(szYzm);
        }
    }

    /**
     * 311 opens the QQ activity, 320 the Weibo activity, and 310 asks the controller for WeChat.
     * Whatever the code, isBind is then written as false to the SFDL preferences. commit writes
     * synchronously on the calling thread.
     */
    public void DoSfdl(int aType) {
        if (aType == 311) {
            Intent intent = new Intent(mContext, QQAuthActivity.class);
            mContext.startActivity(intent);
        } else if (aType == 310) {
            mUIYhtLoginViewExCtroller.loginWithWeChat();
        } else if (aType == 320) {
            Intent intent = new Intent(mContext, WBAuthActivity.class);
            mContext.startActivity(intent);
        }
        SharedPreferences sp = mContext.getSharedPreferences("SFDL", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isBind", false);// 存入key和value
        editor.commit();//提交刷新数据
    }

    /**
     * Lets outside code set mDoToggle directly; the trade link and a FUNID in setBundleData both
     * clear it.
     */
    public void SetToggle(boolean b) {
        mDoToggle = b;
    }

    /**
     * A null Bundle leaves the stored IDs as they were. Missing keys fall back to NO_OPENVIE. Any
     * non-empty FUNID clears mDoToggle.
     */
    @Override
    public void setBundleData(Bundle pData) {
        super.setBundleData(pData);
        if (pData != null) {
            mOpenViewID = pData.getInt("key_openviewid", NO_OPENVIE);
            mOpenViewID2 = pData.getInt("VIEWID", NO_OPENVIE);
            if (pData.getString("FUNID") != null && !pData.getString("FUNID").isEmpty()) {
                //不要tobtab
                mDoToggle = false;
            }
        }
    }

    /**
     * On return to this view, the password is cleared and focused and any showing dialog is
     * dismissed. If the user is now logged in, a message is posted to mHandler.
     */
    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
        if (mEditLabelMm != null) {
            mEditLabelMm.setInputText("");
            mEditLabelMm.requestFocus();
        }
        if (mTdxYhtLoginDialog != null && mTdxYhtLoginDialog.isShowing()) {
            mTdxYhtLoginDialog.dismiss();
        }
        if (AppManager.getInstance().getMsgZxManager().isLoggedIn()) {
            Message msg = new Message();
            msg.what = 1342177300;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void ExitView() {
        super.ExitView();
        // Stops the countdown started from the code button before the view goes away.
        mUIYhtLoginViewExCtroller.TimerCancel();
        // The first ID is opened with arg2 2 and only when logged in. The second is opened with
        // arg2 1 regardless of login state. When both are set, both messages are posted in this
        // order.
        if (mOpenViewID != NO_OPENVIE && AppManager.getInstance().getMsgZxManager().isLoggedIn()) {
            Message msg = new Message();
            msg.what = 1342177281;
            msg.arg1 = mOpenViewID;
            msg.arg2 = 2;
            mHandler.sendMessage(msg);
        }
        if (mOpenViewID2 != NO_OPENVIE) {
            Message msg = new Message();
            msg.what = 1342177281;
            msg.arg1 = mOpenViewID2;
            msg.arg2 = 1;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * Receives the login outcome; this class calls it only with true, on state 3.
     */
    public interface CallBackListener {
        public void onResult(boolean bSuccess);
    }

    /**
     * Passing null makes a successful login fall back to ExitByGoBack.
     */
    public void SetCallBackListener(CallBackListener pCBListener) {
        mCallBackListener = pCBListener;
    }
}
