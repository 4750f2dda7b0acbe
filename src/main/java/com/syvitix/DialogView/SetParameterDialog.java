/*
 * Builds a settings dialog for three timing values: the quote refresh interval, the ranking
 * refresh interval and the trade lock-screen interval. The constructor reads their current strings
 * from the root view under keys 16593, 16594 and 16595 and creates every control. InitView then
 * arranges the controls in a phone or pad layout. While the dialog is open, onNotify clamps an
 * edit box to its minimum when the box loses focus. On leaving, ExitView clamps all three values
 * again and sends each one whose text differs from the value loaded at construction to
 * NotifyNdkRoot under the same key it was read from.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.FormRowView;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControl.SwitchView;
import com.syvitix.javaControl.TextButton;

/**
 * Settings dialog based on UIDialogBase; it keeps the loaded value strings so that only changed
 * values are sent back.
 */
public class SetParameterDialog extends UIDialogBase {
    /**
     * 控件ID
     */
    private static final int DIALOG_TOP = 0x1001;
    /**
     * View ids given to setId. DIALOG_HQE, DIALOG_PHE and DIALOG_JYE are also matched in onNotify
     * to tell which edit box lost focus, and DIALOG_BTNQCZH tags the confirmation dialog opened by
     * the clear button.
     */
    private static final int DIALOG_VIEW = 0x1002;
    private static final int DIALOG_BOTTOM = 0x1003;
    private static final int DIALOG_FINDZZTEXT = 0x1004;
    private static final int DIALOG_PMDOFF = 0x1005;
    private static final int DIALOG_SETNET = 0x1006;
    private static final int DIALOG_AUTOREFRESH = 0x1007;
    private static final int DIALOG_AUTOSLIP = 0x1008;
    private static final int DIALOG_HQT = 0x1009;
    private static final int DIALOG_PHT = 0x1020;
    private static final int DIALOG_JYT = 0x1040;
    private static final int DIALOG_HQE = 0x1010;
    private static final int DIALOG_PHE = 0x1030;
    private static final int DIALOG_JYE = 0x1050;
    private static final int DIALOG_LABELQCZH = 0x1060;
    private static final int DIALOG_BTNQCZH = 0x1070;

    /**
     * These three strings hold the values as loaded, not as edited; ExitView and the OK button
     * compare the edit text against them to decide whether anything must be sent.
     */
    private String mStrHqTime = null; //行情刷新时间
    private String mStrPhTime = null; //排行刷新时间
    private String mStrJyLockTime = null; //交易锁屏时间

    /**
     * Edit boxes for the three intervals; each is shown inside its matching FormRowView row.
     */
    private InputEditText mEditHq = null; //行情刷新间隔
    private InputEditText mEditPh = null; //排行刷新间隔
    private InputEditText mEditJy = null; //交易锁屏间隔
    private SwitchView mCtrlSlipButton = null; //查找最快主站按钮
    private TextButton mBtnSetNet = null;//网络设置
    private ActionTextView mTagAutoRefresh = null;//自动刷新行情
    private SwitchView mAutoSlipButton = null; //自动刷新行情按钮
    private ActionTextView mTagSetNet = null;//网络设置提示

    private FormRowView mLabelHqTime = null; //行情刷新间隔
    private FormRowView mLabelPhTime = null; //排行刷新间隔
    private FormRowView mLabelJyTime = null; //交易锁屏间隔

    private FormRowView mLabelQczh = null;// 清除保存的交易账号
    private TextButton  mBtnQczh = null; // 清除
    private ActionTextView mTagFind = null; //查找最快主站标签

    private TextButton mBtnCancel = null;//取消按钮
    private TextButton mBtnOkBig = null;//确定按钮
    private LinearLayout mLayoutBtn = null;

    /**
     * The constructor overwrites these defaults with the app's font size, a share of the layout
     * width and scaled margins.
     */
    private float mTextSize = 18f;
    private int mTextWidth = 200;
    private int MARGIN_L = 3; //左边界
    private int MARGIN_T = 5; //上边界
    private int MARGIN_R = 3; //右边界
    private int MARGIN_B = 5; //下边界
    /**
     * Replaced in the constructor by the theme's "BackColor" setting and used as the text colour
     * of labels and rows.
     */
    private int mColor = 0x000000;//字体颜色


    /**
     * 函数名称  : SetParameterDialog（）
     * 功能描述  : 构造函数
     * 参数说明  : @param context
     */
    public SetParameterDialog(Context context) {
        super(context);
        // Top bar title ("time settings"), bar class name and bar type are set in fields inherited
        // from UIDialogBase.
        mPhoneTobBarTxt = "时间设置";
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTopbarType = 23;
        mColor = ThemeManager.getInstance().getSettingColor("BackColor");
        mTextSize = AppManager.getInstance().getNormalFontSize();
        // Label column width is 63% of the layout width; for example, a layout width of 800 gives
        // (int) 504.0 = 504.
        mTextWidth = (int) (0.63 * AppManager.getInstance().getLayoutWidth());
        // Margins are scaled per axis and truncated by the int cast; for example, 3 with scaleX
        // 1.5 gives 4.5, stored as 4.
        MARGIN_L = (int) (MARGIN_L * AppManager.getInstance().getScaleX());
        MARGIN_R = (int) (MARGIN_R * AppManager.getInstance().getScaleX());
        MARGIN_T = (int) (MARGIN_T * AppManager.getInstance().getScaleY());
        MARGIN_B = (int) (MARGIN_B * AppManager.getInstance().getScaleY());



        mTagFind = new ActionTextView(context, 1);
        mTagFind.setId(DIALOG_FINDZZTEXT);
        mTagFind.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mTagFind.setTextColor(mColor);
        mTagFind.setText("自动查找最快主站");

        mCtrlSlipButton = new SwitchView(this,context);
        mCtrlSlipButton.setId(DIALOG_PMDOFF);
        // The "find fastest server" switch starts on when system state 6 is above zero and off
        // otherwise; the pad layout uses the same test to disable the network button.
        if(AppManager.getInstance().getRootView().GetXtState(6) > 0){
            mCtrlSlipButton.setOn(true);
        }else{
            mCtrlSlipButton.setOn(false);
        }
        mTagSetNet = new ActionTextView(context, 1);
        mTagSetNet.setId(DIALOG_SETNET);
        mTagSetNet.setTextColor(mColor);
        mTagSetNet.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mTagSetNet.setText("网    络    设    置");
        mBtnSetNet = new TextButton(context);
        // The network settings button acts only in layout mode one, where it posts a message with
        // fixed what, arg1 and arg2 values to mHandler.
        mBtnSetNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppManager.getInstance().isLayoutModeOne()) {
                    Message msg = new Message();
                    msg.what = 0x50000001;
                    msg.arg1 = 0x300A0000;
                    msg.arg2 = 2;
                    mHandler.sendMessage(msg);
                } else {
                    int nWidth = AppManager.getInstance().GetWidth() - AppManager.getInstance().getLayoutWidth();
                    int nDialogTop = AppManager.getInstance().getTopBarHeight();
                    int nDialogLeft = AppManager.getInstance().getLayoutWidth();
                    int nHeight =AppManager.getInstance().GetHeight()-AppManager.getInstance().getTopBarHeight()-AppManager.getInstance().getBottomBarHeight();
                }
            }
        });
        mBtnSetNet.setText("设置");
        mBtnSetNet.setTextSize(mTextSize);
        mBtnSetNet.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
        mTagAutoRefresh = new ActionTextView(context, 1);
        mTagAutoRefresh.setId(DIALOG_AUTOREFRESH);
        mTagAutoRefresh.setTextColor(mColor);
        mTagAutoRefresh.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mTagAutoRefresh.setText("自动刷新行情");
        mAutoSlipButton = new SwitchView(this,context);
        mAutoSlipButton.setId(DIALOG_AUTOSLIP);

        // Each interval row pairs a label of width mTextWidth with an edit box that is attached
        // through setView.
        mLabelHqTime = new FormRowView(context, this);
        mLabelHqTime.setId(DIALOG_HQT);
        mLabelHqTime.setLabelWidth(mTextWidth);
        mLabelHqTime.setTextColor(mColor);
        mLabelHqTime.setLabelText(" 行情刷新间隔(秒)");

        // The edit box receives mHandler as it stands while the constructor runs; InitView later
        // replaces the field with the handler passed to it.
        mEditHq = new InputEditText(context,this, mHandler);
        mEditHq.setId(DIALOG_HQE);
        mEditHq.setTextSize(mTextSize);
        mEditHq.setEditType(1);
        // Quote refresh interval in seconds, read as a string; the same key is used to write it
        // back.
        mStrHqTime = AppManager.getInstance().getRootView().GetViewStringInfo(16593);// 行情刷新间隔，单位秒
        mEditHq.setText(mStrHqTime);
        // Places the cursor after the loaded text.
        mEditHq.setSelection(mStrHqTime.length());
        mEditHq.setGravity(Gravity.CENTER);
        mEditHq.applyDefaultStyle();
        // Input is capped at 10 characters, and ten digits can still exceed int range; for
        // example, "9999999999" makes Integer.parseInt throw, and the catch blocks then treat it
        // like invalid input and use the minimum.
        mEditHq.setMaxInputLength(10);

        mLabelHqTime.setView(mEditHq);

        mLabelPhTime = new FormRowView(context, this);
        mLabelPhTime.setId(DIALOG_PHT);
        mLabelPhTime.setLabelWidth(mTextWidth);
        mLabelPhTime.setTextColor(mColor);
        mLabelPhTime.setLabelText(" 排行刷新间隔(秒)");

        mEditPh = new InputEditText(context,this, mHandler);
        mEditPh.setId(DIALOG_PHE);
        mEditPh.setTextSize(mTextSize);
        mEditPh.setEditType(1);
        // Ranking refresh interval in seconds, read and written under key 16594.
        mStrPhTime = AppManager.getInstance().getRootView().GetViewStringInfo(16594);// 排行刷新间隔，单位秒
        mEditPh.setText(mStrPhTime);
        mEditPh.setGravity(Gravity.CENTER);
        mEditPh.applyDefaultStyle();

        mLabelPhTime.setView(mEditPh);
        mEditPh.setMaxInputLength(10);


        mLabelJyTime = new FormRowView(context, this);
        mLabelJyTime.setId(DIALOG_JYT);
        mLabelJyTime.setLabelWidth(mTextWidth);
        mLabelJyTime.setTextColor(mColor);
        mLabelJyTime.setLabelText(" 交易锁屏间隔(分)");

        mEditJy = new InputEditText(context,this, mHandler);
        mEditJy.setId(DIALOG_JYE);
        mEditJy.setTextSize(mTextSize);
        mEditJy.setEditType(1);
        mEditJy.setGravity(Gravity.CENTER);

        // Trade lock-screen interval in minutes, read and written under key 16595; its minimum is
        // 1 rather than 3.
        mStrJyLockTime = AppManager.getInstance().getRootView().GetViewStringInfo(16595);// 交易锁屏间隔，单位分钟
        mEditJy.setText(mStrJyLockTime);
        mEditJy.applyDefaultStyle();
        mEditJy.setMaxInputLength(10);


        mLabelJyTime.setView(mEditJy);


        //是否需要清除保存的交易账号

        mLabelQczh = new FormRowView(context, this);
        // The clear-saved-accounts row holds a button instead of an edit box, and only the pad
        // layout shows it.
        mLabelQczh.setId(DIALOG_LABELQCZH);
        mLabelQczh.setLabelWidth(mTextWidth);
        mLabelQczh.setLabelText("清除保存的交易账号");

        mBtnQczh = new TextButton(context);
        mBtnQczh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Asks for confirmation in a dialog tagged DIALOG_BTNQCZH, sized 320 by 240 base
                 // units times the scale factors; for example, a scale of 2 gives 640 by 480.
                 OpenDialogEx(DIALOG_BTNQCZH,"提示","确定清除交易账号？","确定","取消",Color.WHITE,Color.BLACK,Color.WHITE,Color.WHITE,(int)(320*AppManager.getInstance().getScaleX()),(int)(240*AppManager.getInstance().getScaleY()),1.0f,null);

            }
        });
        mBtnQczh.setText("清除");
        mBtnQczh.setTextSize(mTextSize);
        mBtnQczh.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));



        // Attaches the clear button as the row's control.
        mLabelQczh.setView(mBtnQczh);

    }


    /**
     * 函数名称  : InitView()
     * 功能描述  : 初始化控件
     * 参数说明  :
     */
    @Override
    public View InitView(Handler aHandler, Context aContext) {
        // The base class is initialised first; mHandler is then set to the handler passed in,
        // which the OK and Cancel buttons use later to post messages.
        super.InitView(aHandler, aContext);
        mHandler = aHandler;

        RelativeLayout layoutRoot = new RelativeLayout(aContext);
        // The root background uses the grid theme's BackColor, while labels use the settings
        // theme's BackColor.
        layoutRoot.setBackgroundColor(ThemeManager.getInstance().getGridColor("BackColor"));
        // Registers the root layout with the base class as the dialog's content.
        SetShowView(layoutRoot);

        //子控件父类layout
        RelativeLayout layoutView = new RelativeLayout(aContext);
        RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutView.setId(DIALOG_VIEW);
        layoutView.setLayoutParams(LP_View);
        View aLayoutStyle;
        // Layout modes other than one get the pad layout with three titled sections; mode one gets
        // the phone layout with only the three interval rows.
        if (AppManager.getInstance().isLayoutModeNotOne()) {
            aLayoutStyle = InitPadStyle(aContext);
        } else {
            aLayoutStyle = InitPhoneStyle(aContext);
        }
        layoutView.addView(aLayoutStyle);

        layoutRoot.addView(layoutView);


        // The root layout, not the inner one, is returned so that the base class shows it.
        return layoutRoot;
    }


    /**
     * 函数名称  : onNotify()
     * 功能描述  : 控件事件通知
     * 参数说明  :
     */
    @Override
    public int onNotify(int nMsgID, tdxParam aParam, int nCtrlPtr) {
        // Only the focus-change message is handled here; every message, handled or not, is then
        // passed to the base class, and its result is returned.
        switch (nMsgID) {
            case 0x50000080: { // 控件焦点变化通知

                // Parameter 0 is the id of the edit box that changed focus, and parameter 1 is 0
                // when that box lost focus.
                int nEditId = Integer.parseInt(aParam.getParamByNo(0));
                int nFocusFlag = Integer.parseInt(aParam.getParamByNo(1)); //是否具有焦点 0，失去焦点
                String szTime;
                int nTime;
                // Values are checked only when a box loses focus, so the user can type freely
                // while editing; for example, "2" is replaced with "3" and a toast is shown.
                if(nFocusFlag == 0) {
                    switch (nEditId) {
                        case DIALOG_HQE:

                            // Empty or non-numeric text makes parseInt throw, and the catch resets
                            // the box to the minimum; for example, "" or "abc" becomes "3".
                            try {
                                szTime = mEditHq.getText().toString();
                                nTime = Integer.parseInt(szTime);
                                if (nTime < 3) {
                                    mEditHq.setText("3");
                                    Toast.makeText(mContext, "行情刷新间隔最少为3秒!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                mEditHq.setText("3");
                                Toast.makeText(mContext, "行情刷新间隔最少为3秒!", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case DIALOG_PHE:
                            try {
                                szTime = mEditPh.getText().toString();
                                nTime = Integer.parseInt(szTime);
                                if (nTime < 3) {
                                    mEditPh.setText("3");
                                    Toast.makeText(mContext, "排行刷新间隔最少为3秒!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                mEditPh.setText("3");
                                Toast.makeText(mContext, "排行刷新间隔最少为3秒!", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        // The lock-screen interval is clamped to at least one minute; for example,
                        // "0" becomes "1".
                        case DIALOG_JYE:
                            try {
                                szTime = mEditJy.getText().toString();
                                nTime = Integer.parseInt(szTime);
                                if (nTime < 1) {
                                    mEditJy.setText("1");
                                    Toast.makeText(mContext, "交易锁屏间隔最少为1分钟!", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                mEditJy.setText("1");
                                Toast.makeText(mContext, "交易锁屏间隔最少为1分钟!", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
                break;
            }
            default:break;

        }
        // The base class still sees the focus message after the clamping above.
        return super.onNotify(nMsgID,aParam,nCtrlPtr);
    }



    /**
     * 函数名称  : ExitView()
     * 功能描述  : 校验并保存设置后退出
     * 参数说明  :
     */
    @Override
    public void ExitView(){
        // Runs the same clamping as onNotify, but on local strings only, so the edit boxes keep
        // their text while the clamped value is what gets saved.
        String szHqTime;
        try {
            szHqTime = mEditHq.getText().toString();
            int nTime = Integer.parseInt(szHqTime);
            if (nTime < 3) {
                szHqTime = "3";
                Toast.makeText(mContext, "行情刷新间隔最少为3秒!", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            // Unparseable text, including an empty box or a value outside int range, is saved as
            // the minimum.
            szHqTime = "3";
            Toast.makeText(mContext, "行情刷新间隔最少为3秒!", Toast.LENGTH_SHORT).show();
        }

        String szPhTime;
        try {
            szPhTime = mEditPh.getText().toString();
            int nTime = Integer.parseInt(szPhTime);
            if (nTime < 3) {
                szPhTime = "3";
                Toast.makeText(mContext, "排行刷新间隔最少为3秒!", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            szPhTime = "3";
            Toast.makeText(mContext, "排行刷新间隔最少为3秒!", Toast.LENGTH_SHORT).show();
        }

        String szJyLockTime;
        try {
            szJyLockTime = mEditJy.getText().toString();

            int nTime = Integer.parseInt(szJyLockTime);

            if (nTime < 1) {
                szJyLockTime = "1";
                Toast.makeText(mContext, "交易锁屏间隔最少为1分钟!", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            szJyLockTime = "1";
            Toast.makeText(mContext, "交易锁屏间隔最少为1分钟!", Toast.LENGTH_SHORT).show();
        }

        // Sends only values that differ from those loaded at construction. For example, if the
        // loaded value is "5" and the user types "2", the value is clamped to "3", which differs,
        // so "3" is sent. If the loaded value is "3" and the user types "1", the clamped "3"
        // equals it and nothing is sent.
        if(!mStrHqTime.equals(szHqTime)) {
            AppManager.getInstance().getRootView().NotifyNdkRoot(16593, szHqTime);
        }
        if(!mStrPhTime.equals(szPhTime)) {
            AppManager.getInstance().getRootView().NotifyNdkRoot(16594, szPhTime);
        }
        if(!mStrJyLockTime.equals(szJyLockTime)) {
            AppManager.getInstance().getRootView().NotifyNdkRoot(16595, szJyLockTime);
        }
        // The base exit runs last, so the values are sent before the base class handles the exit.
        super.ExitView();
    }

    //手机样式
    private View InitPhoneStyle(Context aContext) {

        /*********总容器 ，包含行情刷新间隔  排行刷新间隔  交易锁屏间隔栏************/
        LinearLayout layoutContainer = new LinearLayout(aContext);
        // Vertical container for the phone layout; it stacks the quote, ranking and lock-screen
        // rows, each one control height tall.
        layoutContainer.setOrientation(LinearLayout.VERTICAL);
        // Rows share one set of params: full width, 3 unscaled pixels above and below, and a right
        // margin of 6 times scaleX.
        LinearLayout.LayoutParams LP_layoutContainer = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppManager.getInstance().getCtrlHeight());
        LP_layoutContainer.setMargins(0, 3, (int) (6 * AppManager.getInstance().getScaleX()), 3);
        // Labels in the phone layout have a fixed height of one control height, not MATCH_PARENT
        // as in the pad layout.
        LinearLayout.LayoutParams LP_TextView = new LinearLayout.LayoutParams(mTextWidth, AppManager.getInstance().getCtrlHeight());

        //"自动查找最快主站"
        mTagFind.setLayoutParams(LP_TextView);

        LinearLayout.LayoutParams LP_FindSlip = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppManager.getInstance().getCtrlHeight());
        // mMARGINV comes from UIDialogBase and gives the vertical inset of each switch or button
        // inside its row.
        LP_FindSlip.topMargin = mMARGINV;
        LP_FindSlip.bottomMargin = mMARGINV;
        mCtrlSlipButton.setLayoutParams(LP_FindSlip);

        //"网络设置"
        mTagSetNet.setLayoutParams(LP_TextView);

        LinearLayout.LayoutParams LP_btnSetNet = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppManager.getInstance().getCtrlHeight());

        LP_btnSetNet.topMargin = mMARGINV;
        LP_btnSetNet.bottomMargin = mMARGINV;
        mBtnSetNet.setLayoutParams(LP_btnSetNet);

        //"自动刷新行情"
        mTagAutoRefresh.setLayoutParams(LP_TextView);

        LinearLayout.LayoutParams LP_AutoSlip = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppManager.getInstance().getCtrlHeight());
        LP_AutoSlip.topMargin = mMARGINV;
        LP_AutoSlip.bottomMargin = mMARGINV;
        mAutoSlipButton.setLayoutParams(LP_AutoSlip);
        //布局容器
        LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppManager.getInstance().getCtrlHeight());

        //查找最快主站 布局容器
        LinearLayout layoutFind = new LinearLayout(aContext);
        layoutFind.setOrientation(LinearLayout.HORIZONTAL);
        layoutFind.setLayoutParams(LP_childlayout);
        layoutFind.addView(mTagFind);
        layoutFind.addView(mCtrlSlipButton);

        LinearLayout layoutSetNet = new LinearLayout(aContext);
        layoutSetNet.setOrientation(LinearLayout.HORIZONTAL);
        layoutSetNet.setLayoutParams(LP_childlayout);
        layoutSetNet.addView(mTagSetNet);
        layoutSetNet.addView(mBtnSetNet);

        LinearLayout layoutAuto = new LinearLayout(aContext);
        layoutAuto.setOrientation(LinearLayout.HORIZONTAL);
        layoutAuto.setLayoutParams(LP_childlayout);
        layoutAuto.addView(mTagAutoRefresh);
        layoutAuto.addView(mAutoSlipButton);
        /*
        * 行情刷新间隔
        * */

        layoutContainer.addView(mLabelHqTime.getContainer(), LP_layoutContainer);
        /*
        * 排行刷新间隔
        * */
        layoutContainer.addView(mLabelPhTime.getContainer(), LP_layoutContainer);
        /*
        * 交易锁屏间隔
        * */
        layoutContainer.addView(mLabelJyTime.getContainer(), LP_layoutContainer);
        // Creates the OK and Cancel buttons and places them in mLayoutBtn.
        InitBtn(aContext);

        return layoutContainer;
    }

    /**
     * Builds the two bottom buttons, each nearly half the screen wide, centred in a horizontal row
     * one control height tall.
     */
    private void InitBtn(Context aContext){

        /*** 按钮点击，确定   取消  ***/
        mBtnOkBig = new TextButton(aContext);
        mBtnOkBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The OK button sends each changed value as the raw edit text, without the minimum
                // clamping that ExitView applies, and then posts message 0x50000014.
                if (!mStrHqTime.equals(mEditHq.getText().toString())) {
                    AppManager.getInstance().getRootView().NotifyNdkRoot(16593, mEditHq.getText().toString());
                }
                if (!mStrPhTime.equals(mEditPh.getText().toString())) {
                    AppManager.getInstance().getRootView().NotifyNdkRoot(16594, mEditPh.getText().toString());
                }
                if (!mStrJyLockTime.equals(mEditJy.getText().toString())) {
                    AppManager.getInstance().getRootView().NotifyNdkRoot(16595, mEditJy.getText().toString());
                }
                Message msg = new Message();
                msg.what = 0x50000014;
                mHandler.sendMessage(msg);
            }
        });
        mBtnOkBig.setText("确定");
        mBtnOkBig.setTextColor(ThemeManager.getInstance().getSettingColor("BtnTxtColor"));
        mBtnOkBig.setTextSize(AppManager.getInstance().getNormalFontSize());

        mBtnCancel = new TextButton(aContext);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel posts the same message as OK but sends no values.
                Message msg = new Message();
                msg.what = 0x50000014;
                mHandler.sendMessage(msg);

            }
        });
        mBtnCancel.setText("取 消");
        mBtnCancel.setTextColor(ThemeManager.getInstance().getSettingColor("BtnTxtColor"));
        mBtnCancel.setTextSize(AppManager.getInstance().getNormalFontSize());
        // Button width is half the screen width minus two gaps; for example, a width of 1080 with
        // scaleX 1.5 gives a gap of 15 and a width of 540 - 30 = 510.
        int nSpace = (int) (10 * AppManager.getInstance().getScaleX());
        int nBtnWidth = (AppManager.getInstance().GetWidth()) / 2 - nSpace * 2;
        LinearLayout.LayoutParams LP_BtnOK = new LinearLayout.LayoutParams(nBtnWidth, AppManager.getInstance().getCtrlHeight());
        // OK has the gap on its right and Cancel has it on its left, so the two buttons are
        // separated by twice the gap.
        LP_BtnOK.setMargins(0, (int) (5 * AppManager.getInstance().getScaleY()), nSpace, 3);
        mBtnOkBig.setLayoutParams(LP_BtnOK);
        LinearLayout.LayoutParams LP_BtnCance = new LinearLayout.LayoutParams(nBtnWidth, AppManager.getInstance().getCtrlHeight());
        LP_BtnCance.setMargins(nSpace, (int) (5 * AppManager.getInstance().getScaleY()), 0, 3);
        mBtnCancel.setLayoutParams(LP_BtnCance);

        LinearLayout.LayoutParams LP_btn = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppManager.getInstance().getCtrlHeight());

        mLayoutBtn = new LinearLayout(aContext);
        mLayoutBtn.setGravity(Gravity.CENTER);
        mLayoutBtn.setOrientation(LinearLayout.HORIZONTAL);
        mLayoutBtn.setLayoutParams(LP_btn);
        mLayoutBtn.addView(mBtnOkBig);
        mLayoutBtn.addView(mBtnCancel);
    }

    //Pad样式
    private View InitPadStyle(Context aContext) {

        ActionTextView aTitleZzsz = new ActionTextView(aContext, 1); //主站设置标题
        aTitleZzsz.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        aTitleZzsz.setText("主站设置");

        ActionTextView aTitleHqsz = new ActionTextView(aContext, 1); //行情设置标题
        aTitleHqsz.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        aTitleHqsz.setText("行情设置");

        ActionTextView aTitleJysz = new ActionTextView(aContext, 1); //交易设置标题
        aTitleJysz.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        aTitleJysz.setText("交易设置");

        // When system state 6 is above zero, which also turns the find switch on, the network
        // settings button is disabled.
        if(AppManager.getInstance().getRootView().GetXtState(6) > 0) {
            mBtnSetNet.SetDisableState(true);
        }

        /*********平板总容器   纵向包含主站设置、行情设置、交易设置三部分********/
        LinearLayout layoutContainer = new LinearLayout(aContext);
        layoutContainer.setOrientation(LinearLayout.VERTICAL);
        // Pad rows are 90% of a control height; for example, a control height of 100 gives 90.
        LinearLayout.LayoutParams LP_layoutContainer = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT
                , (int) (AppManager.getInstance().getCtrlHeight() * 0.9f));
        // In the pad layout, labels fill the row height and the controls use MATCH_PARENT in both
        // directions, so the row params decide the size.
        LinearLayout.LayoutParams LP_TextView = new LinearLayout.LayoutParams(mTextWidth
                , LayoutParams.MATCH_PARENT);

        /*********设定查找最快主站标签 和 查找最快主站控件的高宽********/
        mTagFind.setLayoutParams(LP_TextView);

        LinearLayout.LayoutParams LP_FindSlip = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LP_FindSlip.topMargin = mMARGINV;
        LP_FindSlip.bottomMargin = mMARGINV;
        mCtrlSlipButton.setLayoutParams(LP_FindSlip);


        /*********设定网络设置标签 和 网络设置控件的高宽********/
        mTagSetNet.setLayoutParams(LP_TextView);

        LinearLayout.LayoutParams LP_btnSetNet = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        LP_btnSetNet.topMargin = mMARGINV;

        LP_btnSetNet.bottomMargin = mMARGINV;
        mBtnSetNet.setLayoutParams(LP_btnSetNet);

        /*********设定自动刷新行情标签 和 自动刷新行情控件的高宽********/

        mTagAutoRefresh.setLayoutParams(LP_TextView);

        LinearLayout.LayoutParams LP_AutoSlip = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LP_AutoSlip.topMargin = mMARGINV;
        LP_AutoSlip.bottomMargin = mMARGINV;
        mAutoSlipButton.setLayoutParams(LP_AutoSlip);

        //布局容器
        LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppManager.getInstance().getCtrlHeight());
        /**
         * 查找最快主站模块
         */
        //查找最快主站 布局容器
        LinearLayout layoutFind = new LinearLayout(aContext);
        layoutFind.setOrientation(LinearLayout.HORIZONTAL);
        layoutFind.setLayoutParams(LP_childlayout);
        layoutFind.addView(mTagFind);
        layoutFind.addView(mCtrlSlipButton);

        /**
         * 网络设置模块
         */
        LinearLayout layoutSetNet = new LinearLayout(aContext);
        layoutSetNet.setOrientation(LinearLayout.HORIZONTAL);
        layoutSetNet.setLayoutParams(LP_childlayout);
        layoutSetNet.addView(mTagSetNet);
        layoutSetNet.addView(mBtnSetNet);

        /**
         * 自动刷新行情模块
         */
        LinearLayout layoutAuto = new LinearLayout(aContext);
        layoutAuto.setOrientation(LinearLayout.HORIZONTAL);
        layoutAuto.setLayoutParams(LP_childlayout);
        layoutAuto.addView(mTagAutoRefresh);
        layoutAuto.addView(mAutoSlipButton);
        /**
         * 主站设置项
         */
        layoutContainer.addView(aTitleZzsz,LP_layoutContainer);
        LinearLayout layoutContainer1 = new LinearLayout(aContext);
        layoutContainer1.setOrientation(LinearLayout.VERTICAL);
        layoutContainer1.setBackgroundColor(mClrContBackGroud);
        layoutContainer1.addView(layoutFind, LP_layoutContainer);
        layoutContainer1.addView(layoutSetNet, LP_layoutContainer);
        layoutContainer.addView(layoutContainer1);

        /**
         * 行情设置
         */
        layoutContainer.addView(aTitleHqsz,LP_layoutContainer);

        LinearLayout layoutContainer2 = new LinearLayout(aContext);
        layoutContainer2.setOrientation(LinearLayout.VERTICAL);
        layoutContainer2.setBackgroundColor(mClrContBackGroud);
        /*
        * 自动刷新行情
        * */
        layoutContainer2.addView(layoutAuto, LP_layoutContainer);
        /*
        * 行情刷新间隔
        * */
        layoutContainer2.addView(mLabelHqTime.getContainer(), LP_layoutContainer);
        /*
        * 排行刷新间隔
        * */
        layoutContainer2.addView(mLabelPhTime.getContainer(), LP_layoutContainer);
        layoutContainer.addView(layoutContainer2);

        /**
         * 交易设置
         */
        layoutContainer.addView(aTitleJysz,LP_layoutContainer);
        LinearLayout layoutContainer3 = new LinearLayout(aContext);
        layoutContainer3.setOrientation(LinearLayout.VERTICAL);
        layoutContainer3.setBackgroundColor(mClrContBackGroud);

        /*
        * 交易锁屏间隔
        * */
        layoutContainer3.addView(mLabelJyTime.getContainer(), LP_layoutContainer);
        // The clear-saved-accounts row appears only here, under the trade section.
        layoutContainer3.addView(mLabelQczh.getContainer(), LP_layoutContainer);
        layoutContainer.addView(layoutContainer3);


        // Label widths are set again to mTextWidth, the same value the constructor gave them.
        mLabelHqTime.setLabelWidth(mTextWidth);
        mLabelPhTime.setLabelWidth(mTextWidth);
        mLabelJyTime.setLabelWidth(mTextWidth);
        mLabelQczh.setLabelWidth(mTextWidth);

        return layoutContainer;
    }

}
