/*
 * Builds and runs the trade login screen, either as a full-screen page or as a centred dialog; the
 * constructor fixes the mode from a frame config or a caller flag. InitView creates the selector,
 * account, password, optional second-password and captcha rows, and AddView stacks them with a
 * title bar, a login button and optional extras into the base view's main area. Row taps and the
 * login button are handed to the controller named in the constructor. The controller answers
 * through onNotify, which fills rows, and SetViewInfo, which drives the lock, the busy indicator
 * and the success steps. setBundleData must run before showDialog or InitView, because the preset
 * account, host type and login action it stores decide which rows exist. On success LoginSuc
 * closes the view, runs follow-up checks and sends the session result to the handler and
 * listeners.
 */
package com.syvitix.DialogViewV2;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.IntentLauncher;
import com.syvitix.AndroidCore.ResultParser;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.QueryResponse;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.WebCallBridge;
import com.syvitix.Control.tdxWebView;
import com.syvitix.DialogView.LoadingDialog;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.CheckableItemView;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControlV2.HorizontalListView;
import com.syvitix.javaControlV2.ItemDispatcher;
import com.syvitix.javaControlV2.LabelRowView;
import com.syvitix.javaControlV3.EditRowView;
import com.syvitix.javaControlV3.NameKeyPair;
import com.syvitix.javaControlV3.TradeTypeAdapter;
import com.syvitix.jyView.UIJyChooseAccountView;
import com.syvitix.jyViewV2.CfgDefine.QsConfig;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyLoginViewCtroller;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.CommonHelper;
import com.syvitix.tdxUtil.PreferenceStore;
import com.syvitix.toolbar.UIPhoneTopBarV2;
import com.syvitix.webview.JyWebView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps every row widget and layout metric in fields so that the notify, captcha and close paths
 * can reach them after InitView has run; sizes and colours that depend on the mode are fixed at
 * construction.
 */
public class V2JyLoginDialog extends V2JyBaseView {
    /**
     * Static, so every instance shares it: each constructor sets it true and only ExitView clears
     * it, which the dismiss listener of showDialog also calls.
     */
    private static boolean mJyDialogOpenFlag = false;
    /**
     * Selector rows with ids 8198, 8193 and 8196, built in InitView; AddView adds them only when
     * no preset account is used directly.
     */
    private LabelRowView mTextLabelXzqs = null;
    private LabelRowView mTextLabelYyb = null;
    private LabelRowView mTextLabelZhlx = null;
    /**
     * Edit rows with ids 8194, 8195 and 8197; these ids are what GetCtrlStrById, GetCtrlStrByView
     * and ProcessTdxEditChange match on.
     */
    private EditRowView mEditLabelYhm = null;
    private EditRowView mEditLabelMm = null;
    private EditRowView mEditLabelYzfs = null;
    /**
     * Set only by showDialog; while it is null, CloseDialog closes through the handler instead and
     * SetDialogHeight does nothing.
     */
    private Dialog mDialog = null;
    /**
     * Login button; SetViewInfo switches its text between the idle caption and the busy caption.
     */
    private tdxZdyTextView mOkBtn = null;
    /**
     * Running total of the heights AddView stacks, reset to 0 at the start of each AddView.
     */
    private int mDialogHeight = 0;
    /**
     * Layout params shared with the captcha row; a height of 0 means the row is hidden, and
     * CheckYzm and ResetEditLabelYzfs read this height as the captcha on/off state.
     */
    private LinearLayout.LayoutParams mYzfslayout = null;
    /**
     * Expected captcha text, always four digits from GetYzm; replaced each time InitYzm runs.
     */
    private String mStrYzm = null;
    /**
     * True from log_ing until log_err; while it is set the login button ignores taps and message
     * 1342177450 is answered with 1.
     */
    private boolean mbLockLog = false;
    /**
     * Host type from bundle key yhxxdlfs, 0 when absent; it picks the quick-login title, the icon
     * in GetJylxDrawable and the preselected entry of the trade-type list.
     */
    private int mHostType = 0;
    /**
     * Preset account from bundle key yhxxdlzh; it becomes null when the bundle lacks the key, and
     * IsDlzhUseful treats null the same as empty.
     */
    private String mstrDLZH = "";

    /**
     * Colours filled by LoadXtColorSet: mBackColor2 paints the root and the web view, mBackColor
     * paints each row, and mClickTxtColor is set only in full-screen mode, the only mode in which
     * initExBtn runs.
     */
    private int mTitleColor = 0;
    private int mBackColor = 0;
    private int mBackColor2 = 0;
    private int mConfirmTxtColor = 0;
    private int mContentColor = 0;
    private int mDivideColor = 0;
    private int mHintColor = 0;
    private int mClickTxtColor = 0;
    /**
     * Font sizes and pixel heights filled by LoadXtFontAndEdgeSet; mLREdge stays 0 in dialog mode
     * because only the full-screen branch assigns it.
     */
    private float mTitleSize = 0.0f;
    private float mBottomTxtSize = 0.0f;
    private float mContentSize = 0.0f;
    private int mCtrlHeight = 0;
    private int mTitleHeight;
    private int mBottomHeight;
    private int mLREdge = 0;

    /**
     * Optional callbacks set through SetOnJyListener and SetOnJyDialogDismiss; while they are
     * null, nobody is told.
     */
    private JyLoginListener mOnJyListener = null;

    private int mLoginAction = 0;//0-正常登录；16-快速登录
    private JyDialogDismissListener mJyDialogDismissListener = null;
    /**
     * Id that GotoQqSdxCheck passes to tdxMessageBox and that onNotify matches when the answer
     * comes back as message 1342177283.
     */
    private static final int DIALOG_TYPE_QQ_PC_DIALOG=1;
    /**
     * Chooses every layout and colour branch; the constructors also derive mbUseImageLabel from
     * it.
     */
    private boolean mbFullScreenMode = true;
    /**
     * True in full-screen mode: rows show images instead of text labels, and the label width comes
     * from the IconX entry.
     */
    private boolean mbUseImageLabel = false;
    /**
     * Post-login action and its parameter from the bundle; the parameter is looked up as a menu id
     * for host type 4, and a non-empty action enables the success callback in CloseDialog.
     */
    private String mstrLoginedAction = "";
    private String mstrLoginedParam = "";
    /**
     * Set once by LoginSuc and never cleared; it blocks repeated success handling and switches
     * CloseDialog and vitualExitView to their success paths.
     */
    private boolean mbLoginSuc = false;

    /**
     * Busy indicator shown on log_ing and cancelled on log_err, log_suc and dismissdlg; key
     * presses do not dismiss it.
     */
    private LoadingDialog mTdxSsggLoginDialog = null;
    /**
     * From bundle key JyLoginSwitchFlag, 0 when the key is absent; the value 1 limits the title
     * list to the current trade type with no tap handling.
     */
    private int mSwitchFlag = -1;
    /**
     * Recreated by every getJyLxListView call, so it always refers to the most recently built
     * list.
     */
    private TradeTypeAdapter mJyAdapter;
    /**
     * Created on the first extra-button tap whose menu item exists, then reused.
     */
    private ItemDispatcher mTdxZdyListViewClickProcess;
    /**
     * False when JYLOGINHIDEKEYBOARD is non-zero; the custom keyboard then does not pop up by
     * itself, while the system keyboard still does.
     */
    private boolean mbAutoShowKeyBoard;

    /**
     * Value of JYLOGINMMTYPE; only 0 restricts the password fields to digits, and only in mode
     * zero.
     */
    private int mJyLoginMmType = 0;
    /**
     * Shared by the bind-phone toggle and the remember-account checkbox; CheckJyzhBd returns
     * whichever value was written last.
     */
    private boolean mbAgree = true;
    private int mUseTxmmFlag = 0;//通讯密码使用标识
    private int mSelUseTxmmFlag = 0;//用于记录点击输入通讯密码按钮选中的标识
    /**
     * Second-password field, created only when CreateTxmmItem runs, so every reader checks it for
     * null.
     */
    private EditRowView mEditLabelTxMm = null;

    /**
     * Word inserted into the account hint, the password hint and the password label, read from
     * JYLOGINLABELSTR.
     */
    private String mCfgStrLabel;
    private String mCfgQQCheckPc = "";//QQ用户期权适当性检查时无需跳转的开户平台配置
    /**
     * When 1 or more, LoginSuc asks the controller for the ID card check; only the one-argument
     * constructor sets it.
     */
    private int mCheckIDCard = 0;

    /**
     * Takes the mode from JYLOGINMODE, then loads sizes and colours; both loaders branch on the
     * mode, so they must come after it is set.
     */
    public V2JyLoginDialog(Context context) {
        super(context);

        SetJyViewCtroller("V2JyLoginViewCtroller");
        mTdxSsggLoginDialog = new LoadingDialog(context);
        mTdxSsggLoginDialog.setDismissOnKey(false);
        // 0 selects full-screen; any other JYLOGINMODE value selects dialog mode.
        int nLoginFlag = AppManager.getInstance().getFrameIntConfig("JYLOGINMODE", 0);
        mCfgStrLabel = AppManager.getInstance().getFrameStringConfig("JYLOGINLABELSTR", "交易");
        if (nLoginFlag == 0) {
            mbFullScreenMode = true;
        } else {
            mbFullScreenMode = false;
        }
        if (mbFullScreenMode) {
            mbUseImageLabel = true;
        } else {
            mbUseImageLabel = false;
        }
        // Marks the screen as open as soon as it is constructed, not when it is shown.
        mJyDialogOpenFlag = true;
        //处理交易登录控件字体，间隔设置
        LoadXtFontAndEdgeSet();
        //处理交易登录控件颜色设置
        LoadXtColorSet();

        // A value above 0 makes AddView add the second-password row.
        mUseTxmmFlag = AppManager.getInstance().getFrameIntConfig("USETXMM", 0);

        // String of one-character platform codes that GotoQqSdxCheck skips; the default "0"
        // matches no code that reaches the loop there, because a '0' code returns earlier.
        mCfgQQCheckPc = AppManager.getInstance().getFrameStringConfig("QQLOGIN_CHECK_PC", "0");

        mCheckIDCard = AppManager.getInstance().getFrameIntConfig("CHECK_ID_CARD", 0);
    }

    /**
     * Takes the mode from the caller instead of config; USETXMM, QQLOGIN_CHECK_PC and
     * CHECK_ID_CARD are not read here, so their fields keep 0, "" and 0.
     */
    public V2JyLoginDialog(Context context, boolean bFullMode) {
        super(context);
        mCfgStrLabel = AppManager.getInstance().getFrameStringConfig("JYLOGINLABELSTR", "交易");
        mbFullScreenMode = bFullMode;
        SetJyViewCtroller("V2JyLoginViewCtroller");
        if (mbFullScreenMode) {
            mbUseImageLabel = true;
        } else {
            mbUseImageLabel = false;
        }

        mJyDialogOpenFlag = true;
        mTdxSsggLoginDialog = new LoadingDialog(context);
        mTdxSsggLoginDialog.setDismissOnKey(false);


        //处理交易登录控件字体，间隔设置
        LoadXtFontAndEdgeSet();
        //处理交易登录控件颜色设置
        LoadXtColorSet();
    }

    /**
     * Returns the static flag, which stays true from construction until some instance's ExitView
     * runs.
     */
    public static boolean IsJyLoginOpened() {
        return mJyDialogOpenFlag;
    }

    /**
     * Asks through GetJsonInfo for the number of trade setups; any reply that is not a decimal
     * integer, null included, yields 0.
     */
    public int GetTolTradeNum() {
        String szNum = GetJsonInfo(new JsonMessage("gettradenum").toJsonString());
        int nTradeNum = 0;
        try {
            nTradeNum = Integer.parseInt(szNum);
        } catch (Exception e) {
        }
        return nTradeNum;
    }

    /**
     * Same as GetTolTradeNum but filtered by host type, which the controller first converts to a
     * mask; a reply that cannot be parsed gives 0.
     */
    public int GetTradeNumByHostType(int nHostType) {
        int mHostTypeMark=V2JyLoginViewCtroller.ConverHosttypeMask(nHostType);
        JsonMessage theMsg = new JsonMessage("gettradenumbyhosttype");
        theMsg.addIntParam(mHostTypeMark);
        String szNum = GetJsonInfo(theMsg.toJsonString());
        int nTradeNum = 0;
        try {
            nTradeNum = Integer.parseInt(szNum);
        } catch (Exception e) {
        }
        return nTradeNum;
    }

    /**
     * Full-screen mode takes the row height, font and side edge from the login font table, with
     * the button sharing the row's height and font. Dialog mode uses the message-box table and 90%
     * of the app control height, e.g. 100 px gives 90.
     */
    private void LoadXtFontAndEdgeSet() {
        mTitleSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTitle"));
        // 67% of the table height times the vertical scale, e.g. 60 at scale 1.5 gives 60.3,
        // truncated to 60.
        mTitleHeight = (int) (0.67 * FontScaleManager.getInstance().getMsgBoxFontSize("TitleHeight") * AppManager.getInstance().getScaleY());
        if (mbFullScreenMode) {
            mBottomHeight = mCtrlHeight = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getJYLoginFontSize("Space2"));
            mBottomTxtSize = mContentSize = AppManager.getInstance().scaleFontSize52(FontScaleManager.getInstance().getJYLoginFontSize("Font"));
            mLREdge = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getJYLoginFontSize("Edge"));
        } else {
            mBottomTxtSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontBottonTxt"));
            mBottomHeight = (int) (FontScaleManager.getInstance().getMsgBoxFontSize("ButtonHeight") * AppManager.getInstance().getScaleY());
            mContentSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTxt"));
            mCtrlHeight = (int) (AppManager.getInstance().getCtrlHeight() * 0.9f);
        }
    }

    /**
     * Dialog mode reuses the message-box colours with one background for both root and rows;
     * full-screen reads separate page and input colours from the second trade-login table and
     * leaves mClickTxtColor set only there.
     */
    private void LoadXtColorSet() {
        mTitleColor = ThemeManager.getInstance().getMsgBoxColor("TxtTitleColor");//标题颜色
        if (mbFullScreenMode) {
            mBackColor2 = ThemeManager.getInstance().getTradeLogin2Color("BackColor");
            mBackColor = ThemeManager.getInstance().getTradeLogin2Color("InputBackColor");
            mDivideColor = ThemeManager.getInstance().getTradeLogin2Color("DivideColor");
            mContentColor = ThemeManager.getInstance().getTradeLogin2Color("TxtColor");
            mHintColor = ThemeManager.getInstance().getTradeLogin2Color("SubTxtColor");
            mConfirmTxtColor = ThemeManager.getInstance().getTradeLogin2Color("BtnLoginTxt");
            mClickTxtColor = ThemeManager.getInstance().getTradeLogin2Color("CtrlTxtColor");
        } else {
            mBackColor = ThemeManager.getInstance().getMsgBoxColor("BackColor");
            mConfirmTxtColor = ThemeManager.getInstance().getMsgBoxColor("TxtOKColor");
            mContentColor = ThemeManager.getInstance().getMsgBoxColor("TxtColor");
            mDivideColor = ThemeManager.getInstance().getMsgBoxColor("DivideColor");
            mHintColor = ThemeManager.getInstance().getMsgBoxColor("TxtNoteColor");
            mBackColor2 = mBackColor;
        }
    }


    /**
     * A line one scaled pixel tall in the divider colour, wrapped in a RelativeLayout so it can
     * join the vertical column.
     */
    public View GetBorderView() {
        RelativeLayout layout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                AppManager.getInstance().toScaledPixel(1));
        TextView border = new TextView(mContext);
        border.setBackgroundColor(mDivideColor);
        layout.addView(border, lp_border);
        return layout;
    }

    /**
     * Blank strip nSpace scaled pixels tall; top strips match the title area (top-bar colour in
     * full-screen, row colour otherwise) and other strips use the divider colour.
     */
    public View GetSpaceView(int nSpace, boolean bTop) {
        RelativeLayout layout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams lp_space = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                AppManager.getInstance().toScaledPixel(nSpace));
        layout.setLayoutParams(lp_space);
        if (bTop) {
            if (mbFullScreenMode)
                layout.setBackgroundColor(ThemeManager.getInstance().getTopBarColor("BackColor"));
            else
                layout.setBackgroundColor(mBackColor);
        } else {
            layout.setBackgroundColor(mDivideColor);
        }

        return layout;
    }

    /**
     * 快速登录显示的标题
     */
    private View QuickTopView() {
        // Fixed title for quick login: the controller's name for mHostType followed by the login
        // suffix. It has no list, so the trade type cannot be switched.
        tdxZdyTextView textView = new tdxZdyTextView(mContext);
        textView.setTextAlign(4352);
        textView.setSkipClickStyle(true);
        textView.setText(V2JyLoginViewCtroller.GetJyLxSmByJylx(mHostType) + "登录");
        textView.setTextSize(mTitleSize);
        textView.setTextColor(mTitleColor);
        textView.setBackgroundColor(mBackColor);
        return textView;
    }

    /**
     * Dialog-mode title bar: a 200 px centred title, which is the fixed quick-login title or the
     * switchable trade-type list, plus a square close area on the right whose tap runs
     * CloseDialog.
     */
    private View InitTopView() {
        // The same 200 scaled pixels are passed to the list as its cell width.
        int nWidth = AppManager.getInstance().toScaledPixel(200);
        RelativeLayout topLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(
                nWidth,
                mTitleHeight);
        lp_title.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (IsQuickLogin())
            topLayout.addView(QuickTopView(), lp_title);//显示标题
        else
            topLayout.addView(getJyLxListView(nWidth), lp_title);

        RelativeLayout.LayoutParams lp_close = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                mTitleHeight);
        lp_close.rightMargin = AppManager.getInstance().toScaledPixel(20);
        lp_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        ImageView closeBtn = new ImageView(mContext);
        closeBtn.setImageDrawable(AppManager.getInstance().getDrawable("close_dialog"));

        RelativeLayout layoutClose = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(
                mTitleHeight,
                mTitleHeight);
        // The tap handler sits on the square wrapper rather than the icon, so the whole
        // mTitleHeight square responds.
        lpView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutClose.addView(closeBtn, lp_close);
        layoutClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CloseDialog();
            }
        });
        topLayout.addView(layoutClose, lpView);
        if (mbFullScreenMode)
            topLayout.setBackgroundColor(ThemeManager.getInstance().getTopBarColor("BackColor"));
        return topLayout;
    }



    /**
     * Full-screen title bar with a cancel text on the left and, in the centre, either the fixed
     * title or, when mCfgTopViewMode is 0, the trade-type switch list widened from 150 to 200 px.
     */
    private View initFullScreenTopView() {
        int nWidth = AppManager.getInstance().toScaledPixel(150);
        RelativeLayout topLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(
                nWidth,
                mTitleHeight);
        lp_title.addRule(RelativeLayout.CENTER_IN_PARENT);

        ActionTextView mTitleText = new ActionTextView(mContext, 1);
        mTitleText.setText(AppManager.getInstance().convertToTraditional("交易登录"));
        mTitleText.setTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));
        mTitleText.setTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getTopBarFontInfo("Font")));
        if (mCfgTopViewMode == 0) {
            lp_title.width = AppManager.getInstance().toScaledPixel(200);
            // initJySwitchView creates mJyAdapter, so the two adapter calls below must follow it
            // or they would reach a null adapter.
            topLayout.addView(initJySwitchView(), lp_title);
            mJyAdapter.setFullScreenMode();
            mJyAdapter.setSingleColor(ThemeManager.getInstance().getTopBarColor("BtnTxtColor"));
        } else
            topLayout.addView(mTitleText, lp_title);//显示交易登录
        RelativeLayout.LayoutParams lp_close = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                mTitleHeight);
        ActionTextView cancelText = new ActionTextView(mContext, 1);
        lp_close.leftMargin = AppManager.getInstance().toScaledPixel(10);
        cancelText.setText(AppManager.getInstance().convertToTraditional("取消"));
        cancelText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        cancelText.setTextColor(ThemeManager.getInstance().getTopBarColor("CtrlTxtColor"));
        cancelText.setTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getTopBarFontInfo("FontEdit")));

        RelativeLayout layoutClose = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(
                AppManager.getInstance().toScaledPixel(100),
                mTitleHeight);
        lpView.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutClose.addView(cancelText, lp_close);
        layoutClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel first asks IntentLauncher to launch its target app when an instance
                // exists, then closes; with no successful login, closing reports a quit.
                if (IntentLauncher.getInstance(null) != null) {
                    IntentLauncher.getInstance(null).launchTargetApp();
                }
                CloseDialog();
            }
        });
        topLayout.addView(layoutClose, lpView);
        if (mbFullScreenMode)
            topLayout.setBackgroundColor(ThemeManager.getInstance().getTopBarColor("BackColor"));
        return topLayout;
    }

    private int mCfgTopViewMode; // 1 - 完全显示； 0 - 显示为下拉列表；
    /**
     * 非完全显示时，调用的交易登录切换列表
     */
    private View initJySwitchView() {

        // Wraps the trade-type list in a centred holder; HIDETRADETYPE 1 hides the list, but the
        // list is still built, so mJyAdapter is set either way.
        int nWidth = AppManager.getInstance().toScaledPixel(200);
        RelativeLayout topLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(
                nWidth,
                mTitleHeight);
        lp_title.addRule(RelativeLayout.CENTER_IN_PARENT);
        View view = getJyLxListView(nWidth);

        if (AppManager.getInstance().getFrameIntConfig("HIDETRADETYPE", 0) == 1)
            view.setVisibility(View.GONE);
        topLayout.addView(view, lp_title);//显示标题
        return topLayout;
    }

    /**
     * Builds a new adapter on each call and binds it to a horizontal list. With mSwitchFlag 1 the
     * adapter holds one entry for mHostType and taps are not handled; otherwise it keeps its own
     * items, gets the cell width, and a tap selects the tapped position.
     */
    private View getJyLxListView(int width) {
        mJyAdapter = new TradeTypeAdapter(mHandler, mContext, this);
        HorizontalListView listview = new HorizontalListView(mContext, mHandler);
        if (mSwitchFlag == 1) {
            ArrayList<NameKeyPair> jylxArr = new ArrayList<>();
            // The single entry uses the configured name for mHostType, with key 0.
            NameKeyPair jyLx = new NameKeyPair(QsConfig.getTradeTypeName(mHostType), 0);
            jylxArr.add(jyLx);
            mJyAdapter.setItems(jylxArr);

        } else {
            mJyAdapter.setItemWidth(width);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    mJyAdapter.selectItem(arg2);
                }
            });
        }
        // Preselects the current host type in either layout.
        mJyAdapter.selectByType(mHostType);
        mJyAdapter.setTextColors(ThemeManager.getInstance().getTradeLoginColor("BtnTxtColor_Sel"), ThemeManager.getInstance().getTradeLoginColor("BtnTxtColor"));
        mJyAdapter.setTextSize(mTitleSize);
        listview.setAdapter(mJyAdapter);
        return listview;
    }

    /**
     * Login button row; taps are dropped while mbLockLog is set, so no second request starts
     * during log_ing, and otherwise ProcessBtnOk checks the captcha and hands over to the
     * controller.
     */
    private View InitBottomView() {
        RelativeLayout bottomLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp_btn = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                mBottomHeight);
        lp_btn.setMargins(0, AppManager.getInstance().toScaledPixel(2), 0, 0);
        lp_btn.addRule(RelativeLayout.CENTER_IN_PARENT);//居中显示
        mOkBtn = new tdxZdyTextView(mContext);

        mOkBtn.setTextAlign(4352);
        mOkBtn.setSkipClickStyle(true);

        mOkBtn.setText("交易登录");
        mOkBtn.setTextSize(mBottomTxtSize);
        // Full-screen uses a drawable button with 10 px side margins and white text; dialog mode
        // shows the confirm-coloured text on the row colour.
        if (mbFullScreenMode) {
            mOkBtn.setBackgroundDrawable(AppManager.getInstance().getDrawable("jy_login_btn"));
            int nHMagin = AppManager.getInstance().toScaledPixel(10);
            lp_btn.setMargins(nHMagin, AppManager.getInstance().toScaledPixel(2), nHMagin, 0);
            mOkBtn.setTextColor(Color.WHITE);
        } else {
            mOkBtn.setTextColor(mConfirmTxtColor);
            mOkBtn.setBackgroundColor(mBackColor);
        }

        mOkBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mbLockLog)
                    return;

                ProcessBtnOk();
            }
        });

        bottomLayout.addView(mOkBtn, lp_btn);
        return bottomLayout;
    }

    /**
     * Icon for the trade type, shown at the right of the read-only account field in quick login:
     * host types 1 and 4 each have their own image and every other type uses the default, with
     * bounds of 50 by 25 scaled pixels.
     */
    private Drawable GetJylxDrawable() {
        Drawable jylxDrawable = AppManager.getInstance().getDrawable("jylx_pt");
        if (mHostType == 1) {
            jylxDrawable = AppManager.getInstance().getDrawable("jylx_xy");
        } else if (mHostType == 4) {
            jylxDrawable = AppManager.getInstance().getDrawable("jylx_qq");
        }
        jylxDrawable.setBounds(0, 0, AppManager.getInstance().toScaledPixel(50), AppManager.getInstance().toScaledPixel(25));
        return jylxDrawable;
    }

    /**
     * Builds all row widgets, stacks them through AddView into the base main view, and last
     * notifies the controller. It reads mstrDLZH, mHostType and mLoginAction, so setBundleData
     * must run first.
     */
    @Override
    public View InitView(Handler ahandler, Context context) {
        mJyLoginMmType = AppManager.getInstance().getFrameIntConfig("JYLOGINMMTYPE", 0);
        // Defaults to 1, which puts the trade-type list below the title in full-screen; 0 puts it
        // inside the title.
        mCfgTopViewMode = AppManager.getInstance().getFrameIntConfig("SEGMENTSHOWTABLE", 1);
        //交易登录隐藏键盘控制
        mbAutoShowKeyBoard = AppManager.getInstance().getFrameIntConfig("JYLOGINHIDEKEYBOARD", 0) == 0;
        // Text labels are 85 scaled pixels wide; image labels take their width from IconX and
        // their height from IconY.
        int nLabelWidth = AppManager.getInstance().toScaledPixel(85);
        if (mbUseImageLabel)
            nLabelWidth = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getJYLoginFontSize("IconX"));
        int nLabelHeight = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getJYLoginFontSize("IconY"));

        // The base view is a RelativeLayout; its main child mJyMainView receives the stacked
        // column later.
        RelativeLayout layout = (RelativeLayout) super.InitView(ahandler, context);
        layout.setBackgroundColor(mBackColor2);

        mTextLabelXzqs = new LabelRowView(ahandler, context);
        mTextLabelXzqs.setId(8198);
        mTextLabelXzqs.setStyle(3, AppManager.getInstance().toScaledPixel(25));

        if (mbUseImageLabel) {
            mTextLabelXzqs.setLabelBackground("img_label_yyb");
            mTextLabelXzqs.setLabelHeight(nLabelHeight);
        } else {
            mTextLabelXzqs.setLabelText("选择券商");
            mTextLabelXzqs.setLabelTextColor(mHintColor);
        }

        mTextLabelXzqs.setLabelWidth(nLabelWidth);
        mTextLabelXzqs.setValueHintTextColor(mHintColor);
        mTextLabelXzqs.setSuffixBackground("img_zk");
        mTextLabelXzqs.setValueText("");
        mTextLabelXzqs.setBackColor(mBackColor);
        mTextLabelXzqs.setValueTextColor(mContentColor);
        mTextLabelXzqs.setRowBackColor(mBackColor);
        mTextLabelXzqs.setValueHint(AppManager.getInstance().convertToTraditional("请选择券商"));
        // All three selector rows only forward the tapped view to the controller, which tells them
        // apart by id.
        mTextLabelXzqs.setClickListener(new LabelRowView.ItemClickListener() {

            @Override
            public void onClick(View v) {
                if (mV2JyViewCtroller != null)
                    mV2JyViewCtroller.onViewClick(v);

            }
        });

        mTextLabelYyb = new LabelRowView(ahandler, context);
        mTextLabelYyb.setId(8193);
        mTextLabelYyb.setStyle(3, AppManager.getInstance().toScaledPixel(25));

        if (mbUseImageLabel) {
            mTextLabelYyb.setLabelBackground("img_label_yyb");
            mTextLabelYyb.setLabelHeight(nLabelHeight);
        } else {
            mTextLabelYyb.setLabelText("营  业  部");
            mTextLabelYyb.setLabelTextColor(mHintColor);
        }

        mTextLabelYyb.setLabelWidth(nLabelWidth);
        mTextLabelYyb.setValueHintTextColor(mHintColor);
        mTextLabelYyb.setSuffixBackground("img_zk");
        mTextLabelYyb.setValueText("");
        mTextLabelYyb.setBackColor(mBackColor);
        mTextLabelYyb.setValueTextColor(mContentColor);
        mTextLabelYyb.setRowBackColor(mBackColor);
        mTextLabelYyb.setValueHint(AppManager.getInstance().convertToTraditional("请选择营业部"));
        mTextLabelYyb.setClickListener(new LabelRowView.ItemClickListener() {

            @Override
            public void onClick(View v) {
                if (mV2JyViewCtroller != null)
                    mV2JyViewCtroller.onViewClick(v);

            }
        });

        // With DLXZYYB at its default of 0, the row is still built and may still be added by
        // AddView, but it is GONE.
        if (AppManager.getInstance().getFrameIntConfig("DLXZYYB", 0) == 0)//控制交易登录“营业部”的隐藏
            mTextLabelYyb.GetShowView().setVisibility(View.GONE);

        mTextLabelZhlx = new LabelRowView(ahandler, context);
        mTextLabelZhlx.setId(8196);
        mTextLabelZhlx.setStyle(3, AppManager.getInstance().toScaledPixel(25));

        if (mbUseImageLabel) {
            mTextLabelZhlx.setLabelBackground("img_label_zhlx");
            mTextLabelZhlx.setLabelHeight(nLabelHeight);
        } else {
            mTextLabelZhlx.setLabelText("账号类型");
            mTextLabelZhlx.setLabelTextColor(mHintColor);
        }

        mTextLabelZhlx.setLabelWidth(nLabelWidth);
        mTextLabelZhlx.setValueHintTextColor(mHintColor);
        mTextLabelZhlx.setSuffixBackground("img_zk");
        mTextLabelZhlx.setValueText("");
        mTextLabelZhlx.setValueHint(AppManager.getInstance().convertToTraditional("请选择账号类型"));
        mTextLabelZhlx.setBackColor(mBackColor);
        mTextLabelZhlx.setValueTextColor(mContentColor);
        mTextLabelZhlx.setRowBackColor(mBackColor);
        mTextLabelZhlx.setClickListener(new LabelRowView.ItemClickListener() {

            @Override
            public void onClick(View v) {
                if (mV2JyViewCtroller != null)
                    mV2JyViewCtroller.onViewClick(v);

            }
        });

        mEditLabelYhm = new EditRowView(ahandler, context, this, mbFullScreenMode);
        mEditLabelYhm.setId(8194);
        mEditLabelYhm.setStyle(3, AppManager.getInstance().toScaledPixel(25));
        if (mbUseImageLabel) {
            mEditLabelYhm.setLabelBackground("img_label_yhm");
            mEditLabelYhm.setLabelHeight(nLabelHeight);
            mEditLabelYhm.setHasDelImg(true);
        } else {
            mEditLabelYhm.setLabelText("登录账号");
            mEditLabelYhm.setLabelTextColor(mHintColor);
        }

        mEditLabelYhm.setLabelWidth(nLabelWidth);
        // Prefills the preset account from the bundle; while it is non-empty, onNotify 12289 does
        // not overwrite it.
        mEditLabelYhm.setEditText(mstrDLZH);
        View theYhmEditText=mEditLabelYhm.getEditView();
        // Symbol keyboard mode applies only when the config is 1 and the field is the custom
        // InputEditText.
        if (AppManager.getInstance().getFrameIntConfig("USESYMBOLKEYBOARD", 0) == 1 && theYhmEditText instanceof InputEditText) {
            InputEditText TheShowSymbolEditText=(InputEditText)theYhmEditText;
            TheShowSymbolEditText.setSymbolKeyboardMode(10);
        }

        // In mode zero the account field accepts digits only.
        if (AppManager.getInstance().isModeZero()) mEditLabelYhm.setInputType(InputType.TYPE_CLASS_NUMBER);
        
        mEditLabelYhm.setKeyboardType(4);//设置编辑框采用自定义键盘

        mEditLabelYhm.setHint(AppManager.getInstance().convertToTraditional("请输入" + mCfgStrLabel + "账号"));

        mEditLabelYhm.setEditTextColor(mContentColor);
        mEditLabelYhm.setHintColor(mHintColor);
        mEditLabelYhm.setLayoutBackColor(mBackColor);
        mEditLabelYhm.setBackColor(mBackColor);

        // Fills the account only when the clip label is account, the first item is non-empty, mode
        // zero is on and every character is a digit; e.g. 12345678 is pasted, 12a45 is ignored,
        // and an empty clipboard does nothing.
        mEditLabelYhm.setOnCopyFromClipBoardListener(new EditRowView.CopyFromClipBoardListener() {
            @Override
            public void onCopyFromClipBoard() {
                ClipboardManager clipboardManager = (ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    ClipData data = clipboardManager.getPrimaryClip();
                    if (data != null) {
                        if (data.getItemCount() != 0) {
                            CharSequence szLable = data.getDescription().getLabel();
                            //判断复制的信息是不是帐号
                            if (!TextUtils.isEmpty(szLable) && szLable.equals("account")) {
                                ClipData.Item item = data.getItemAt(0);
                                String clipText = item.getText().toString();
                                if (!TextUtils.isEmpty(clipText) && AppManager.getInstance().isModeZero() && TextUtils.isDigitsOnly(clipText))//仅允许纯数字的复制粘贴
                                    mEditLabelYhm.setEditText(clipText);
                            }
                        }
                    }

                }
            }
        });

        // DLXZZHLX 0 hides the account-type row and resets the account label; onNotify 12290 later
        // renames it from the type code.
        if (AppManager.getInstance().getFrameIntConfig("DLXZZHLX", 1) == 0) {
            mTextLabelZhlx.GetShowView().setVisibility(View.GONE);
            mEditLabelYhm.setLabelText("登录账号");
        }

        // Quick login locks the account: the dropdown arrow is replaced by the trade-type icon and
        // the field is read-only. Otherwise a tap on the arrow goes to the controller.
        if (IsQuickLogin()) {
            mEditLabelYhm.setSuffixBackground(null);
            mEditLabelYhm.setEditRightDrawable(GetJylxDrawable(), Gravity.RIGHT);
            mEditLabelYhm.setReadOnly(true);
        } else {
            mEditLabelYhm.setSuffixBackground("img_zk");
            mEditLabelYhm.setSuffixClickListener(new EditRowView.SuffixClickListener() {

                @Override
                public void onClick(View v) {
                    if (mV2JyViewCtroller != null)
                        mV2JyViewCtroller.onViewClick(v);

                }
            });
        }


        mEditLabelMm = new EditRowView(ahandler, context, this, mbFullScreenMode);
        mEditLabelMm.setId(8195);
        mEditLabelMm.setKeyboardType(4);//设置编辑框采用自定义键盘
        // Masked input on the taller style; the field is digits-only in mode zero when
        // JYLOGINMMTYPE is 0.
        mEditLabelMm.setPasswordMode();
        mEditLabelMm.setStyle(1, AppManager.getInstance().toScaledPixel(33));
        if (mbUseImageLabel) {
            mEditLabelMm.setLabelBackground("img_label_jymm");
            mEditLabelMm.setLabelHeight(nLabelHeight);
            mEditLabelMm.setHasDelImg(true);
        } else {
            mEditLabelMm.setLabelText(mCfgStrLabel + "密码");

        }

        mEditLabelMm.setLabelWidth(nLabelWidth);
        mEditLabelMm.setLabelTextColor(mHintColor);
        View editText = mEditLabelMm.getEditView();
        if (AppManager.getInstance().getFrameIntConfig("USESYMBOLKEYBOARD", 0) == 1 && editText instanceof InputEditText) {
            InputEditText TheShowSymbolEditText=(InputEditText)editText;
            TheShowSymbolEditText.setSymbolKeyboardMode(10);
        }
        
        if(AppManager.getInstance().isModeZero() && mJyLoginMmType == 0) {
        	mEditLabelMm.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        mEditLabelMm.setHint(AppManager.getInstance().convertToTraditional("请输入" + mCfgStrLabel + "密码"));
        mEditLabelMm.setHintColor(mHintColor);
        mEditLabelMm.setEditTextColor(mContentColor);
        mEditLabelMm.setLayoutBackColor(mBackColor);
        mEditLabelMm.setBackColor(mBackColor);
        // The code must exist before the captcha row is built, because the row shows it as suffix
        // text.
        mStrYzm = GetYzm();
        mEditLabelYzfs = new EditRowView(ahandler, context, this, mbFullScreenMode);
        mEditLabelYzfs.setId(8197);
        mEditLabelYzfs.setStyle(3, AppManager.getInstance().toScaledPixel(90));

        if (mbUseImageLabel) {
            mEditLabelYzfs.setLabelBackground("img_label_yzm");
            mEditLabelYzfs.setLabelHeight(nLabelHeight);
        } else {
            mEditLabelYzfs.setLabelText("验 证 码");
        }

        mEditLabelYzfs.setLabelWidth(nLabelWidth);
        mEditLabelYzfs.setLabelTextColor(mHintColor);
        mEditLabelYzfs.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditLabelYzfs.setHint(AppManager.getInstance().convertToTraditional("请输入验证码"));
        mEditLabelYzfs.setHintColor(mHintColor);
        mEditLabelYzfs.setEditTextColor(mContentColor);

        mEditLabelYzfs.setSuffixText(mStrYzm);
        mEditLabelYzfs.setSuffixTextColor(mContentColor);
        // Four characters match the four digits that GetYzm always produces; a tap on the suffix
        // draws a new code and clears the input.
        mEditLabelYzfs.setMaxLength(4);
        mEditLabelYzfs.setLayoutBackColor(mBackColor);
        mEditLabelYzfs.setBackColor(mBackColor);
        mEditLabelYzfs.setSuffixClickListener(new EditRowView.SuffixClickListener() {

            @Override
            public void onClick(View v) {
                InitYzm();
            }
        });

        // Full-screen lets the main view fill the window; dialog mode wraps the column so the
        // dialog sizes to its content.
        if (mbFullScreenMode) {
            mJyMainView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        } else
            mJyMainView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;

        // AddView uses the row fields built above and the bundle-dependent flags, so it must come
        // after them.
        mJyMainView.addView(AddView());

        // Removes the base bottom area; the login button lives inside the column built by AddView
        // instead.
        layout.removeView(mLayoutBottom);
        //最后一步执行
        if (mV2JyViewCtroller != null)
            mV2JyViewCtroller.onViewCreated();


        // Runs last, so a FundAccount value from the bundle replaces whatever account was set
        // above.
        openChooseAccountDlg();
        return layout;
    }

    /**
     * Bundle last passed to setBundleData, kept whole; GotoQqJyLoginEdAction and CloseDialog add
     * keys to this same object before sending it on.
     */
    private Bundle mParamData;//传递的参数信息
    /**
     * FundAccount holds one or more accounts separated by |: one value fills the account field
     * directly, and several open a chooser whose pick fills it. For example, "A|B" offers two
     * choices, while "|" splits to an empty array and returns.
     */
    private void openChooseAccountDlg() {
        // 兼容外部调起，资金账户列表过来
        if(null != mParamData) {
            String szZjzh = mParamData.getString("FundAccount");
            if(!TextUtils.isEmpty(szZjzh)) {
                String[] zjzhArr = szZjzh.split("\\|");
                if(zjzhArr == null || zjzhArr.length == 0){
                    return;
                }
                if(zjzhArr.length == 1) {
                    mEditLabelYhm.setEditText(zjzhArr[0]);
                } else {
                    final ArrayList<String> zjzhList = new ArrayList<>();
                    for (String zjzh: zjzhArr) {
                        zjzhList.add(zjzh);
                    }
                    UIJyChooseAccountView<String> chooseAccountDialog = new UIJyChooseAccountView<>(mContext);
                    chooseAccountDialog.SetUserRecoredList(zjzhList);
                    chooseAccountDialog.showDialog();

                    chooseAccountDialog.SetOnChooseDlzhListener(new UIJyChooseAccountView.OnChooseListener() {
                        @Override
                        public void onChoose(Object userInfo) {
                            mEditLabelYhm.setEditText((String) userInfo);
                        }
                    });
                }
            }
        }
    }
    
    /**
     * Row with a switch on the right and, on the left, either a prompt text or the second-password
     * field; mSelUseTxmmFlag chooses which, and the flag is pushed to the controller at build time
     * and on every toggle.
     */
    private View CreateTxmmItem() {
    	int nLabelWidth = AppManager.getInstance().toScaledPixel(85);
        if (mbUseImageLabel)
            nLabelWidth = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getJYLoginFontSize("IconX"));
        int nLabelHeight = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getJYLoginFontSize("IconY"));
        // In full-screen the side margin is the Edge value minus 6, applied before scaling; dialog
        // mode instead uses negative margins of -5 and -10.
        int nHMargin = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getJYLoginFontSize("Edge") - 6);

        final RelativeLayout theLayout = new RelativeLayout(mContext);
        theLayout.setBackgroundColor(mBackColor);

        RelativeLayout.LayoutParams LP_Cont = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_Cont.rightMargin = 0;
        LP_Cont.leftMargin = 0;

        RelativeLayout.LayoutParams LP_CheckBox = new RelativeLayout.LayoutParams(
                AppManager.getInstance().toScaledPixel(74),
                AppManager.getInstance().toScaledPixel(50));

        final LinearLayout theContLayout = new LinearLayout(mContext);
        theContLayout.setGravity(Gravity.LEFT);
        final CheckBox theCheckBox = new CheckBox(mContext);
        // Fixed id so the content area can be placed LEFT_OF the switch.
        theCheckBox.setId(12545);
        //通讯密码开关布局
        LP_Cont.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        LP_Cont.addRule(RelativeLayout.LEFT_OF, theCheckBox.getId());
        LP_CheckBox.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        LP_CheckBox.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        theLayout.addView(theContLayout, LP_Cont);
        theLayout.addView(theCheckBox, LP_CheckBox);

        //输入框
        mEditLabelTxMm = new EditRowView(mHandler, mContext, this, mbFullScreenMode);
        mEditLabelTxMm.setId(8195);
        mEditLabelTxMm.setKeyboardType(4);//设置编辑框采用自定义键盘
        mEditLabelTxMm.setPasswordMode();
        mEditLabelTxMm.setStyle(1, AppManager.getInstance().toScaledPixel(33));
        if (mbUseImageLabel) {
            mEditLabelTxMm.setLabelBackground("img_label_jymm");
            mEditLabelTxMm.setLabelHeight(nLabelHeight);
            mEditLabelTxMm.setHasDelImg(true);
        } else {
            mEditLabelTxMm.setLabelText(AppManager.getInstance().convertToTraditional("通讯密码"));
        }

        mEditLabelTxMm.setLabelWidth(nLabelWidth);
        mEditLabelTxMm.setLabelTextColor(mHintColor);
        
        if(AppManager.getInstance().isModeZero() && mJyLoginMmType == 0) {
        	mEditLabelTxMm.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        mEditLabelTxMm.setHint(AppManager.getInstance().convertToTraditional("请输入通讯密码"));
        mEditLabelTxMm.setHintColor(mHintColor);
        mEditLabelTxMm.setEditTextColor(mContentColor);
        mEditLabelTxMm.setLayoutBackColor(mBackColor);
        mEditLabelTxMm.setBackColor(mBackColor);
        
        ActionTextView theTextView = new ActionTextView(mContext, 1);
        theTextView.setText(AppManager.getInstance().convertToTraditional("是否输入通讯密码"));
        theTextView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        theTextView.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.85f);
        theTextView.setTextColor(mHintColor);
        theTextView.setPadding(AppManager.getInstance().toScaledPixel(5), 0, 0, 0);
        LinearLayout.LayoutParams LP_child = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        if (!mbFullScreenMode)
            LP_child.setMargins(AppManager.getInstance().toScaledPixel(-5), 0, AppManager.getInstance().toScaledPixel(-10), 0);
        else {
            LP_child.setMargins(nHMargin, 0, nHMargin, 0);
        }

        theTextView.setLayoutParams(LP_child);
        mEditLabelTxMm.GetShowView().setLayoutParams(LP_child);
        // The initial content follows mSelUseTxmmFlag, which starts at 0, so a first build shows
        // the prompt with the switch off.
        if (mSelUseTxmmFlag == 0) {
            theContLayout.addView(theTextView);
            theCheckBox.setBackgroundDrawable(AppManager.getInstance().getDrawable("switch_off"));
        } else {
            theContLayout.addView(mEditLabelTxMm.GetShowView());
            theCheckBox.setBackgroundDrawable(AppManager.getInstance().getDrawable("switch_on"));
        }
        theCheckBox.setPadding(AppManager.getInstance().toScaledPixel(5), AppManager.getInstance().toScaledPixel(40), 0, AppManager.getInstance().toScaledPixel(40));
        // Syncs the controller at build time so it starts from the state shown.
        if (mV2JyViewCtroller != null)
            mV2JyViewCtroller.SetUseTxmmFlag(mSelUseTxmmFlag);

        // A transparent button drawable hides the stock check mark, leaving the switch_on or
        // switch_off background as the only visible state.
        theCheckBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Each change flips mSelUseTxmmFlag without reading isChecked, swaps the left content to
        // match and reports the new flag.
        theCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Content is cleared first so that exactly one child, text or field, is shown.
                theContLayout.removeAllViews();
                if (mSelUseTxmmFlag == 0)
                    mSelUseTxmmFlag = 1;
                else
                    mSelUseTxmmFlag = 0;
                if (mSelUseTxmmFlag == 0) {
                    theContLayout.addView(theTextView);
                    theCheckBox.setBackgroundDrawable(AppManager.getInstance().getDrawable("switch_off"));
                } else {
                    theContLayout.addView(mEditLabelTxMm.GetShowView());
                    theCheckBox.setBackgroundDrawable(AppManager.getInstance().getDrawable("switch_on"));
                }
                if (mV2JyViewCtroller != null)
                    mV2JyViewCtroller.SetUseTxmmFlag(mSelUseTxmmFlag);
            }
        });
    	return theLayout;
    }
    
    /**
     * Builds the vertical column from top to bottom: spacer, title, spacer, divider, optional
     * switch row, selector rows, account, password, optional second password, captcha, bind-phone
     * row, account-protection row, button and, in full-screen, extra buttons and a web view.
     */
    private View AddView() {
        int nTradeNum = GetTolTradeNum();
        // Reset so a rebuild does not add to an old total.
        mDialogHeight = 0;
        int nHMargin = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getJYLoginFontSize("Edge"));

        mYzfslayout = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                mCtrlHeight);
        // DLXSYZM 0 keeps the captcha row in the column at zero pixels tall; ResetEditLabelYzfs
        // can grow it later.
        if (AppManager.getInstance().getFrameIntConfig("DLXSYZM", 0) == 0)//0-不显示验证码
            mYzfslayout.height = 0;

        LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                mCtrlHeight);
        // Dialog mode insets each row by the edge on both sides; full-screen rows span the width
        // and leave a 1 px gap below each.
        if (!mbFullScreenMode) {
            LP_childlayout.setMargins(nHMargin, (int) (0.0f * AppManager.getInstance().getScaleY()), nHMargin, (int) (0.0f * AppManager.getInstance().getScaleY()));
            mYzfslayout.setMargins(nHMargin, AppManager.getInstance().toScaledPixel(0), nHMargin, AppManager.getInstance().toScaledPixel(0));
        } else {
            LP_childlayout.bottomMargin = AppManager.getInstance().toScaledPixel(1);
            mYzfslayout.bottomMargin = AppManager.getInstance().toScaledPixel(1);
        }

        LinearLayout layoutScroll = new LinearLayout(mContext);
        layoutScroll.setOrientation(1);
        RelativeLayout.LayoutParams LP_Layout = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutScroll.setLayoutParams(LP_Layout);
        if (mbFullScreenMode) {
            layoutScroll.addView(GetSpaceView(12, true));//间隔
        } else {
            layoutScroll.addView(GetSpaceView(3, true));//间隔
        }

        mDialogHeight += AppManager.getInstance().toScaledPixel(3);
        LinearLayout.LayoutParams LP_Top = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        //顶部
        if (mbFullScreenMode)
            layoutScroll.addView(initFullScreenTopView(), LP_Top);
        else
            layoutScroll.addView(InitTopView(), LP_Top);
        mDialogHeight += mTitleHeight;
        //间隔
        int nSpaceTop = 10;
        layoutScroll.addView(GetSpaceView(nSpaceTop, true));
        mDialogHeight += AppManager.getInstance().toScaledPixel(nSpaceTop);
        //间隔线
        layoutScroll.addView(GetBorderView());
        mDialogHeight += AppManager.getInstance().toScaledPixel(1);

        // With mode 0, full-screen already shows the switch in the title, so only a spacer is
        // added here; mode 1 places the switch list here at Space height.
        if (mbFullScreenMode) {
            if (mCfgTopViewMode == 0) {
                layoutScroll.addView(GetSpaceView((int) FontScaleManager.getInstance().getJYLoginFontSize("Space"), false));//间隔
                mDialogHeight += AppManager.getInstance().toScaledPixel(30);
            } else {
                LP_Top = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getJYLoginFontSize("Space")));//间隔
                layoutScroll.addView(initJySwitchView(), LP_Top);
            }
        }

        // The selector row with id 8198 appears only when no preset account is used directly and
        // there are at least two trade setups; e.g. a count of 1 leaves it out.
        if (!IsDlzhUseful() && 1 < nTradeNum) {
            //券商
            layoutScroll.addView(mTextLabelXzqs.GetShowView(), LP_childlayout);
            mTextLabelXzqs.setHorizontalMargins(mLREdge, mLREdge);
            mDialogHeight += LP_childlayout.height;
        }

        // The account-type row and the row with id 8193 are left out when a preset account is used
        // directly.
        if (!IsDlzhUseful()) {
            //账户类型
            layoutScroll.addView(mTextLabelZhlx.GetShowView(), LP_childlayout);
            mTextLabelZhlx.setHorizontalMargins(mLREdge, mLREdge);
            mDialogHeight += LP_childlayout.height;
        }

        if (!IsDlzhUseful()) {
            //营业部
            layoutScroll.addView(mTextLabelYyb.GetShowView(), LP_childlayout);
            mTextLabelYyb.setHorizontalMargins(mLREdge, mLREdge);
            mDialogHeight += LP_childlayout.height;
        }


        //用户名
        layoutScroll.addView(mEditLabelYhm.GetShowView(), LP_childlayout);
        mEditLabelYhm.setMargins(mLREdge, mLREdge);
        mDialogHeight += LP_childlayout.height;
        //密码
        layoutScroll.addView(mEditLabelMm.GetShowView(), LP_childlayout);
        mEditLabelMm.setMargins(mLREdge, mLREdge);
        mDialogHeight += LP_childlayout.height;
        //通讯密码
        if (mUseTxmmFlag > 0) {	
        	layoutScroll.addView(CreateTxmmItem(), LP_childlayout);
		}
        
        //验证码
        layoutScroll.addView(mEditLabelYzfs.GetShowView(), mYzfslayout);
        // The captcha row always joins the column through mYzfslayout, so changing that object's
        // height later resizes the row in place.
        mEditLabelYzfs.setMargins(mLREdge, mLREdge);

        mDialogHeight += mYzfslayout.height;

        LinearLayout.LayoutParams LP_Bottom = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        if (mbFullScreenMode) {
            LP_Bottom.topMargin = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getJYLoginFontSize("Space3"));
        }
        //关联手机号
        if(AppManager.getInstance().getFrameIntConfig("YHT", 1) == 1 && AppManager.getInstance().getMsgZxManager() != null
        		&& AppManager.getInstance().getMsgZxManager().getZhInfo() != null && AppManager.getInstance().getMsgZxManager().isLoggedIn()
        		&& AppManager.getInstance().getFrameIntConfig("JYZHBDPHONE", 0) == 0) {
        	// Reached only with YHT 1, a logged-in message manager that has account info, and
        	// JYZHBDPHONE 0; a non-empty stockAccount adds the bind row and drops the button's top
        	// margin, and every other case sets mbAgree false.
        	String theBindPhone = AppManager.getInstance().getMsgZxManager().getZhInfo().stockAccount;
        	if(theBindPhone != null && !theBindPhone.isEmpty()) {
        		layoutScroll.addView(InitJyzhBdView(theBindPhone), LP_childlayout);
            	mDialogHeight +=LP_childlayout.height;
            	LP_Bottom.topMargin = 0;
        	}else {
				mbAgree = false;
			}
        }else {
			mbAgree = false;
		}
        //账号保护
        layoutScroll.addView(initAccountProtection(nHMargin));
        // The account-protection row was added just above even when empty; initAccountProtection
        // gives it zero height in that case.
        if (!mbFullScreenMode) {
            layoutScroll.addView(GetBorderView());
            mDialogHeight += AppManager.getInstance().toScaledPixel(1);
        }

        layoutScroll.addView(InitBottomView(), LP_Bottom); //底部
        mDialogHeight += mBottomHeight;

        // Extras exist only in full-screen; each builder returns null when its config is empty,
        // and the view is then skipped.
        if(mbFullScreenMode)
        {
            View theExtViewInfo = initExBtn();
            if(theExtViewInfo != null)
            {
                LinearLayout.LayoutParams LP_Ext = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                // Extra buttons get the Space4 top margin and the edge on both sides.
                LP_Ext.topMargin = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getJYLoginFontSize("Space4"));
                LP_Ext.rightMargin = nHMargin;
                LP_Ext.leftMargin = nHMargin;
                layoutScroll.addView(theExtViewInfo, LP_Ext); //注册等功能
            }

            View theWebView = initOemWebView();
            if(theWebView != null)
            {
                LinearLayout.LayoutParams LP_WebView = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                LP_WebView.gravity = Gravity.CENTER_HORIZONTAL;
                layoutScroll.addView(theWebView, LP_WebView);
            }
        }

        return layoutScroll;
    }

    /**
     * 第二页面登录额外按钮 注册等等
     * @return
     */
    private View initExBtn()
    {
        // JYLOGINEXBTN lists entries as id|text separated by commas. Three equal-weight cells are
        // always made, and entries past the third are ignored; e.g. "A|Reg,B|Help" labels two
        // cells and leaves the third blank. Returns null when the config is empty.
        String szExBtnInfo = AppManager.getInstance().getFrameStringConfig("JYLOGINEXBTN","");
        LinearLayout theLayout = null;
        if(szExBtnInfo != null && !szExBtnInfo.isEmpty())
        {
            theLayout = new LinearLayout(mContext);

            String[] theInfo = szExBtnInfo.split(",");
            LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    AppManager.getInstance().toScaledPixel(40));
            LP_Txt.weight = 1;
            for(int i=0; i<3; ++i)
            {
                tdxZdyTextView theTextView = new tdxZdyTextView(mContext);
                theTextView.setSkipClickStyle(true);
                theLayout.addView(theTextView, LP_Txt);

                // Cells 0 and 2 get alignment codes 257 and 272; the centre cell keeps its
                // default.
                if(i == 0)
                    theTextView.setTextAlign(257);
                else if(i == 2)
                    theTextView.setTextAlign(272);

                if(i < theInfo.length)
                {
                    String[] theViewInfo = theInfo[i].split("\\|");
                    // An entry with no text part after | leaves its cell blank and without a tap
                    // handler.
                    if(theViewInfo.length >= 2)
                    {
                        theTextView.setTag(theViewInfo[0]);
                        theTextView.setText(theViewInfo[1]);
                        theTextView.setTextColor(mClickTxtColor);
                        theTextView.setTextSize(mBottomTxtSize);

                        theTextView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The tag carries the menu id: a toast shows it, then the matching
                                // menu item, when configured, is executed through the lazily
                                // created dispatcher.
                                String szItemID = (String)view.getTag();
                                if(szItemID != null)
                                {
                                    AppManager.getInstance().ToastTs(szItemID);
                                    MenuItem theItemInfo = MenuConfigManager.getInstance().getItemInfo(szItemID);
                                    if(theItemInfo != null)
                                    {
                                        if(mTdxZdyListViewClickProcess == null)
                                            mTdxZdyListViewClickProcess = new ItemDispatcher(mContext);
                                        mTdxZdyListViewClickProcess.executeAction(theItemInfo, null);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
        return theLayout;
    }

    /**
     * 第二页面交易广告
     * @return
     */
    private View initOemWebView()
    {
        View view = null;
        String szJyLoginUrl = AppManager.getInstance().getFrameStringConfig("JYLOGINURL",""); //取得url
        if(szJyLoginUrl != null && !szJyLoginUrl.isEmpty()) {
            if (!szJyLoginUrl.startsWith("http")) //普通文件路径
                szJyLoginUrl = "file:///" + AppManager.getInstance().GetUserDataPath() + "webApp/app/" + szJyLoginUrl;

            tdxWebView theWebView = new JyWebView(mHandler,mContext,this,0,1);
            // The web view uses the root colour mBackColor2.
            theWebView.GetWebView().setBackgroundColor(mBackColor2);
            theWebView.loadUrl(szJyLoginUrl);

            view = theWebView.GetShowView();
        }
        return view;
    }

    /**
     * 记住账号、保护账号
     * @return
     */
    private View initAccountProtection(int nHMargin) {
        // Row with an optional remember-account checkbox on the left and an optional
        // protect-account checkbox on the right, each enabled when its config is 1; with neither,
        // the row gets zero height.
        LinearLayout.LayoutParams lpAccount = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, mCtrlHeight);
        lpAccount.leftMargin = nHMargin;
        lpAccount.rightMargin = nHMargin;
        RelativeLayout layout = new RelativeLayout(mContext);

        boolean needProtection = false;
        //记住帐号
        if(AppManager.getInstance().getFrameIntConfig("JYACCOUNTREMAIND", 0) == 1) {
            RelativeLayout.LayoutParams lpRememberZh = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, mCtrlHeight);
            lpRememberZh.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            CheckableItemView rememberWidget = new CheckableItemView(mContext);
            rememberWidget.setStateDrawables(
                    AppManager.getInstance().getDrawable("jylogin_checkbox_choosed"),
                    AppManager.getInstance().getDrawable("jylogin_checkbox_unchoosed"));
            rememberWidget.setTextStyle(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(40)),
                    mContentColor, AppManager.getInstance().toScaledPixel(10));
            rememberWidget.setCheckSize(AppManager.getInstance().toScaledPixel(25));
            rememberWidget.setOnCheckChangedListener(new CheckableItemView.OnCheckChangedListener() {
                @Override
                public void onCheckChanged(View v, boolean checked) {
                    mbAgree = checked;
                }
            });
            // Enabling the checkbox resets mbAgree to true, which overrides a false left by the
            // bind-phone step; the checkbox is created checked to match.
            mbAgree = true;
            View view = rememberWidget.createView("记住账号", true);
            // Id 16 lets the tip icon sit RIGHT_OF the checkbox.
            view.setId(16);
            layout.addView(view, lpRememberZh);

            // The tip icon needs a non-empty JYLOGINTIPINFO and, being built inside this branch,
            // also needs remember-account to be enabled.
            final String szTipText = AppManager.getInstance().getFrameStringConfig("JYLOGINTIPINFO", "");
            if(!szTipText.isEmpty()) {
                RelativeLayout.LayoutParams lp_tip = new RelativeLayout.LayoutParams(
                        AppManager.getInstance().toScaledPixel(25),
                        AppManager.getInstance().toScaledPixel(25));
                lp_tip.addRule(RelativeLayout.RIGHT_OF, view.getId());
                lp_tip.leftMargin = AppManager.getInstance().toScaledPixel(8);
                lp_tip.addRule(RelativeLayout.CENTER_VERTICAL);
                ImageView image = new ImageView(mContext);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        processTipClick(v, szTipText);
                    }
                });
                image.setImageDrawable(AppManager.getInstance().getDrawable("jylogin_rememberzh_tip"));
                layout.addView(image, lp_tip);
            }

        }

        //保护
        if(AppManager.getInstance().getFrameIntConfig("JYACCOUNTPROTECTION", 0) == 1) {
            RelativeLayout.LayoutParams lpProtectZh = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, mCtrlHeight);
            lpProtectZh.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Protection state is kept in preferences under AccountProtection, default false, and
            // is written on every toggle.
            needProtection = new PreferenceStore(mContext).getBooleanOrDefault("AccountProtection", false);
            CheckableItemView protectWidget=new CheckableItemView(mContext);
            protectWidget.setStateDrawables(
                    AppManager.getInstance().getDrawable("jylogin_checkbox_choosed"),
                    AppManager.getInstance().getDrawable("jylogin_checkbox_unchoosed"));
            protectWidget.setTextStyle(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(40)),
                    mContentColor, AppManager.getInstance().toScaledPixel(10));
            protectWidget.setCheckSize(AppManager.getInstance().toScaledPixel(25));
            protectWidget.setOnCheckChangedListener(new CheckableItemView.OnCheckChangedListener() {
                @Override
                public void onCheckChanged(View v, boolean checked) {
                    // Checked masks the account like a password; unchecked shows it as plain text.
                    if(checked) {
                        mEditLabelYhm.setPasswordMode();
                    } else {
                        ((EditText)mEditLabelYhm.getEditView()).setTransformationMethod(
                                HideReturnsTransformationMethod.getInstance());
                    }
                    new PreferenceStore(mContext).setBoolean("AccountProtection", checked);
                }
            });

            // Applies the stored state at once, so the field matches the checkbox before any tap.
            if(needProtection) {
                mEditLabelYhm.setPasswordMode();
            } else {
                ((EditText)mEditLabelYhm.getEditView()).setTransformationMethod(
                        HideReturnsTransformationMethod.getInstance());
            }

            View view = protectWidget.createView("保护账号", needProtection);
            layout.addView(view, lpProtectZh);
        }

        if(layout.getChildCount() == 0)
            lpAccount.height = 0;
        layout.setLayoutParams(lpAccount);
        return layout;
    }

    /**
     * 在提示图标上方弹出提示气泡
     * @param view
     * @param szText
     */
    private void processTipClick(View view, String szText) {
        // Shows a bubble 205 by 85 scaled pixels, 10 px from the left, with its bottom at the
        // icon's top; e.g. an icon at screen y 900 with a height of 85 places the popup at y 815.
        com.syvitix.javaControlV3.SpeechBubbleLayout layout = new com.syvitix.javaControlV3.SpeechBubbleLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setFillColor(ThemeManager.getInstance().getTradeLogin2Color("TipBackColor"));

        int nHeight = AppManager.getInstance().toScaledPixel(85);
        int angle = AppManager.getInstance().toScaledPixel(15);
        int nMargin = AppManager.getInstance().toScaledPixel(10);
        int[] loc = new int[2];
        // Screen coordinates of the icon; only the y value is used.
        view.getLocationOnScreen(loc);
        layout.setArrowRates(1.6f, 0.5f);
        layout.setAngleWidth(angle);
        layout.setRoundCorner(AppManager.getInstance().toScaledPixel(8));

        TextView textView = new TextView(mContext);
        textView.setTextColor(ThemeManager.getInstance().getTradeLogin2Color("TipTxtColor"));
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().
                scaleFontSize52(FontScaleManager.getInstance().getJYLoginFontInfo("TipFont").size)));
        textView.setText(szText);
        textView.setPadding(nMargin, 0, nMargin / 2, 0);

        LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A bottom margin equal to the arrow width keeps the text above the arrow area.
        lpText.bottomMargin = angle;
        layout.addView(textView, lpText);

        PopupWindow popupWindow = new PopupWindow(mContext);
        popupWindow.setContentView(layout);
        // Focusable and touchable outside, with a transparent background, so a tap outside closes
        // it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Popupwindow的高度、宽度和展示的位置
        popupWindow.setHeight(nHeight);
        popupWindow.setWidth(AppManager.getInstance().toScaledPixel(205));
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, nMargin, loc[1] - nHeight);
    }

    /**
     * Maps control ids to their current text for the controller. Reading id 8197 runs CheckYzm, so
     * it draws a new code on a mismatch; 8199 returns empty when no second-password row was built;
     * other ids go to the base.
     */
    @Override
    public String GetCtrlStrById(int nId) {
        String szTxt = null;
        switch (nId) {
            case 8194:
                szTxt= mEditLabelYhm.getText();
                break;
            case 8195:
                szTxt= mEditLabelMm.getText();
                break;
            case 8197:
                szTxt= CheckYzm() ? "TRUE" : "FALSE";
                break;
            case 8199:
                szTxt= (mEditLabelTxMm != null) ? mEditLabelTxMm.getText() : "";		
                break;
            default:
                szTxt=super.GetCtrlStrById(nId);
                break;
        }

        return szTxt;
    }

    /**
     * Same id mapping, but returning the edit views; a row not yet built gives null.
     */
    @Override
    protected View GetCtrlStrByView(int nId) {
        View theView=null;
        switch (nId) {
            case 8194:
                theView= mEditLabelYhm != null ? mEditLabelYhm.getEditView() : null;
                break;
            case 8195:
                theView= mEditLabelMm != null ? mEditLabelMm.getEditView() :null;
                break;
            case 8197:
                theView=mEditLabelYzfs != null ? mEditLabelYzfs.getEditView() : null;
                break;
            case 8199:
                theView= (mEditLabelTxMm != null) ? mEditLabelTxMm.getEditView() : null;		
                break;
            default:
                theView=super.GetCtrlStrByView(nId);
                break;
        }
        return theView;
    }

    /**
     * Editing the account clears the password and captcha inputs; edits to other ids are ignored
     * here.
     */
    @Override
    protected void ProcessTdxEditChange(int nEditId, String szData) {
        if (mEditLabelYhm != null && mEditLabelYhm.getId() == nEditId) {
            if (null != mEditLabelMm)
                mEditLabelMm.setEditText("");
            if (null != mEditLabelYzfs)
                mEditLabelYzfs.setEditText("");
        }

    }

    /**
     * Handles controller messages that fill the rows; every case except the two early returns ends
     * in the base handler.
     */
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID) {
            // Message 12289 carries an account in param 0, written only when no preset account
            // came in the bundle. An empty account gets focus and a keyboard, a non-empty one
            // moves focus to the password, and both keyboard steps wait 300 ms on the app handler.
            case 12289: {
                if (param != null) {//快速登录传值设置
                    String szDlzh = param.getParamByNo(0);
                    if (mEditLabelYhm != null && null != szDlzh) {
                        if (TextUtils.isEmpty(mstrDLZH))
                            mEditLabelYhm.setEditText(szDlzh);
                        final boolean bInputEditText = mEditLabelYhm.getEditView() instanceof InputEditText;
                        if (szDlzh.length() <= 0) {
                            mEditLabelYhm.getEditView().requestFocus();
                            AppManager.getInstance().getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A system EditText gets the soft input; the custom
                                    // InputEditText gets its own keyboard only when
                                    // mbAutoShowKeyBoard is true.
                                    if (!bInputEditText) {
                                        InputMethodManager inputManager = (InputMethodManager) mEditLabelYhm.getEditView().getContext().
                                                getSystemService(Context.INPUT_METHOD_SERVICE);
                                        inputManager.showSoftInput(mEditLabelYhm.getEditView(), 0);
                                    } else if (mbAutoShowKeyBoard)//根据配置表是否显示键盘
                                    	((InputEditText) mEditLabelYhm.getEditView()).showTdxKeyboard(true);
                                }
                            }, 300);
                        }
                    }

                    if (mEditLabelMm != null) {
                        mEditLabelMm.setEditText("");
                        final boolean bInputEditText = (mEditLabelMm.getEditView() instanceof InputEditText);
                        // Focus moves to the password only for a non-empty account.
                        if (mEditLabelYhm != null && null != szDlzh && szDlzh.length() > 0) {
                            AppManager.getInstance().getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mEditLabelMm.getEditView().requestFocus();
                                    // The custom keyboard's target is switched to the password
                                    // before anything is shown.
                                    AppManager.getInstance().getKeyBoard().SetKeyBoardEdit((EditText) mEditLabelMm.getEditView(), GetShowView());
                                    if (!bInputEditText) {
                                        InputMethodManager inputManager = (InputMethodManager) mEditLabelMm.getEditView().getContext().
                                                getSystemService(Context.INPUT_METHOD_SERVICE);
                                        inputManager.showSoftInput(mEditLabelMm.getEditView(), 0);
                                    }
                                    //自定义输入法默认弹出
                                    else {
                                    	if(mbAutoShowKeyBoard)//根据配置表是否显示键盘
                                    		((InputEditText) mEditLabelMm.getEditView()).showTdxKeyboard(true);
                                    }
                                }
                            }, 300);
                        }
                    }

                    // The captcha input is cleared for every 12289 message that has a parameter.
                    if (null != mEditLabelYzfs)
                        mEditLabelYzfs.setEditText("");
                }
                break;
            }
            // While login is locked, this message is answered with 1 and the base handler is
            // skipped.
            case 1342177450: {
                if (mbLockLog)
                    return 1;
                break;
            }
            // Message 12290 sets the account-type text. With DLXZZHLX 0 the account label is
            // renamed from the code in param 1: 8, 9 and 50 each have a label, -1 keeps the
            // current one and any other code resets it. Full-screen then clears the label, since
            // it shows image labels.
            case 12290: {
                if (param != null) {
                    String szZhlx = param.getParamByNo(0);
                    if (mTextLabelZhlx != null && null != szZhlx)
                        mTextLabelZhlx.setValueText("" + szZhlx);
                    if (AppManager.getInstance().getFrameIntConfig("DLXZZHLX", 1) == 0) {
                        if (mEditLabelYhm != null) {
                            int nZhlx = Integer.parseInt(param.getParamByNo(1));
                            if (nZhlx == 8)
                                mEditLabelYhm.setLabelText("资金帐户");
                            else if (nZhlx == 9)
                                mEditLabelYhm.setLabelText("客  户  号");
                            else if (nZhlx == 50)
                                mEditLabelYhm.setLabelText("手  机  号");
                            else if (nZhlx == -1)
                                ;
                            else
                                mEditLabelYhm.setLabelText("登录账号");
                            if(mbFullScreenMode) {
                                mEditLabelYhm.setLabelText("");
                            }
                        }
                    }
                }
                break;
            }
            // Message 12291 fills the row with id 8198 from param 0 and the row with id 8193 from
            // param 1; 12292 sets only the latter.
            case 12291: {
                if (param != null) {
                    String szQsmc = param.getParamByNo(0);
                    if (mTextLabelXzqs != null && null != szQsmc)
                        mTextLabelXzqs.setValueText(szQsmc);

                    String szYybmc = param.getParamByNo(1);
                    if (mTextLabelYyb != null && null != szYybmc) {
                        mTextLabelYyb.setValueText(szYybmc);

                        String yybType = param.getParamByNo(2);
                        if (null != yybType) {
                            if (yybType.equals("XZYYB"))
                                ;
                        }
                    }
                }
                break;
            }
            case 12292: {
                if (param != null) {
                    String strYybmc = param.getParamByNo(0);
                    if (mTextLabelYyb != null && null != strYybmc)
                        mTextLabelYyb.setValueText(strYybmc);
                }
                break;
            }

            // Param 0 is the dialog id and param 1 the choice; only choice 1 on
            // DIALOG_TYPE_QQ_PC_DIALOG acts, opening QQSDXCHECK, and a missing item returns 0
            // after a toast without calling the base.
            case 1342177283: {//接收对话框回调信息
                if (param != null) {
                    int DialogId = Integer.valueOf(param.getParamByNo(0));
                    int DoFlag = Integer.valueOf(param.getParamByNo(1));
                    if (DoFlag == 1) {
                        switch (DialogId) {
                            case DIALOG_TYPE_QQ_PC_DIALOG:
                                MenuItem theViewItemInfo = MenuConfigManager.getInstance().getItemInfo("QQSDXCHECK");
                                if (theViewItemInfo == null) {
                                    AppManager.getInstance().ToastTs("期权适当性检查跳转错误,原因:页面未配置或id错误");
                                    return 0;
                                }
                                ItemDispatcher theZdyListViewClickProcess = new ItemDispatcher(mContext);
                                theZdyListViewClickProcess.openItem(theViewItemInfo);
                                break;
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    /**
     * Runs on a failed login: draws a new code and, when the captcha row was hidden, gives it the
     * control height, so later attempts must pass the captcha even with DLXSYZM 0.
     */
    public void ResetEditLabelYzfs() {
        InitYzm();
        if (mYzfslayout.height <= 0) {
            mYzfslayout.height = mCtrlHeight;
            if (mEditLabelYzfs != null) {
                mEditLabelYzfs.GetShowView().setLayoutParams(mYzfslayout);
                SetDialogHeight(mCtrlHeight);
            }
        }
    }

    /**
     * Maps controller states to the screen: log_ing locks the button, shows the busy indicator and
     * changes the caption; log_err undoes that and forces a fresh captcha; log_suc runs LoginSuc
     * and reports TradeLoginClick with the branch number. Every non-null type then reaches the
     * base, and a null type returns 0.
     */
    @Override
    public int SetViewInfo(String strType, JIXCommon theJIXComm) {
        int nResult = 0;
        if (strType != null) {
            if (strType.equals("log_err")) {
                mTdxSsggLoginDialog.cancel();
                ResetEditLabelYzfs();
                mbLockLog = false;
                // Restores the idle caption after the busy one set for log_ing.
                mOkBtn.setText("交易登录");
            } else if (strType.equals("log_ing")) {
                mbLockLog = true;
                mTdxSsggLoginDialog.show();
                mOkBtn.setText("正在登录 ,请稍候 ...");
            } else if (strType.equals("log_suc")) {
                mTdxSsggLoginDialog.cancel();
                LoginSuc();

                //统计登录成功的交易日志
                JyUserInfo jyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
                if (jyUserInfo != null)
                    AppManager.getInstance().requestFromModules("TradeLoginClick", jyUserInfo.branchNo, this);

            } else if (strType.equals("dismissdlg")) {
                // dismissdlg dismisses directly instead of going through CloseDialog, so no
                // LoginCallBack is sent from here.
                mTdxSsggLoginDialog.cancel();
                if (mDialog != null) {
					AppManager.getInstance().disableSoftInput((EditText) null);
					mDialog.dismiss();
				}
            }
            nResult = super.SetViewInfo(strType, theJIXComm);
        }
        return nResult;
    }

    /**
     * Runs once per instance because of mbLoginSuc. The flag is set before CloseDialog so that
     * CloseDialog sends the success callback instead of the quit; the follow-up checks run after
     * the view is closed.
     */
    public void LoginSuc() {
        if (!mbLoginSuc) {
            mbLoginSuc = true;
            if (mOnJyListener != null)
                mOnJyListener.onLoginStatus("log_suc");

            CloseDialog();
            JyUserInfo v2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();

            // Host type 4 first runs the configured post-login action.
            if (null != v2JyUserInfo
                    && v2JyUserInfo.mHostType == 4) {
                GotoQqJyLoginEdAction(v2JyUserInfo);
            }

            //设置上部标题
            MenuItem theFrameSecondItemInfo = MenuConfigManager.getInstance().getItemInfo("Trade");//通过模板判断是否是二级框架页面
            // The top-bar title is refreshed only when the Trade menu item uses the FrameSec2
            // template.
            if (theFrameSecondItemInfo.template.equals("FrameSec2"))
                setTopBarDropTitle(v2JyUserInfo);

            //登录成功后进行风险测评等检查
            if(AppManager.getInstance().getFrameIntConfig("LOGINSDX",0) == 1 &&
                    null != v2JyUserInfo && (v2JyUserInfo.mHostType == 0 ||
                    v2JyUserInfo.mHostType == 1)) {
                // LOGINSDX 1 starts a web check for host types 0 and 1; a reply of LoginSdxExit is
                // ignored, and any other reply with a non-zero error code and a message is shown
                // as a toast.
                String theJsonParam = "SDX.CHECK_RISK_ACCOUNT,,SDX.CHECK_EFT_CERT,,SDX.CHECK_RISK_PRODUCTCODE,,SDX.CHECK_AUTO_EVALUATION,";
                // An empty or missing page id falls back to the same default used by the config
                // lookup.
                String szLoginPageID = AppManager.getInstance().getFrameStringConfig("LOGINPAGEID","Mobile.Page.Login");
                if(szLoginPageID == null || szLoginPageID.isEmpty())
                    szLoginPageID = "Mobile.Page.Login";
                AppManager.getInstance().postWebCall(szLoginPageID,"tdxLoginSdxCheckUp",theJsonParam,new WebCallBridge.WebCallback(){
                    @Override
                    public void onCallBackListener(String tdxMark, String tdxFuncName, int tdxEventId, String tdxResult) {
                        if(tdxResult != null && tdxResult.equals("LoginSdxExit"))
                            return;
                        QueryResponse theResult = ResultParser.parse(tdxResult);
                        if(null != theResult && theResult.mErrorCode != 0
                                && null != theResult.message && !theResult.message.isEmpty())
                            AppManager.getInstance().ToastTs(theResult.message);
                    }
                });
            }

            // Host type 4 also gets the platform check, which may show a prompt.
            if (null != v2JyUserInfo && v2JyUserInfo.mHostType == 4) {
                GotoQqSdxCheck(v2JyUserInfo);
            }

            //登录成功后调用身份证检查接口
            if(mCheckIDCard >= 1 && null != mV2JyViewCtroller && mV2JyViewCtroller instanceof V2JyLoginViewCtroller)
                ((V2JyLoginViewCtroller)mV2JyViewCtroller).ReqLoginCheckIdCard322();
        }
    }

    /**
     * Looks up the menu item named by mstrLoginedParam and executes it with a bundle holding the
     * post-login action, its parameter and a JSON of the session; nothing happens when the item is
     * not configured. The caller's bundle is reused when present, so these keys are added to it.
     */
    private void GotoQqJyLoginEdAction(JyUserInfo theJyUserInfo) {
        MenuItem theItemInfo = MenuConfigManager.getInstance().getItemInfo(mstrLoginedParam);
        if (theItemInfo != null) {
            ItemDispatcher theZdyListViewClickProcess = new ItemDispatcher(mContext);
            Bundle data = mParamData;
            if (data == null)
                data = new Bundle();

            // These keys overwrite any keys of the same name in the caller's bundle.
            data.putString("jyloginedaction", mstrLoginedAction);
            data.putString("jyloginedparam", mstrLoginedParam);
            //设置登录状态
            JSONObject theJsonAns = new JSONObject();
            // A JSONException stops filling further keys, but the JSON built so far is still sent.
            try {
                theJsonAns.put("KHH", theJyUserInfo.clientId);
                theJsonAns.put("Name", theJyUserInfo.operatorNo);
                theJsonAns.put("HostType", theJyUserInfo.mHostType);
                theJsonAns.put("SessionID", theJyUserInfo.sessionName);
                theJsonAns.put("ZJZH", theJyUserInfo.getZjzhNames());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            data.putString("jyLoginAns", theJsonAns.toString());
            theZdyListViewClickProcess.executeAction(theItemInfo, data);
        }
    }

    /**
     * Tokens shorter than three characters, or with '0' at index 2, are skipped; a code listed in
     * mCfgQQCheckPc also skips, and any other code shows a message box whose answer returns
     * through onNotify 1342177283. For example, code '5' with config "35" skips, while with config
     * "0" it prompts.
     */
    private void GotoQqSdxCheck(JyUserInfo theJyUserInfo) {
        //账户数据第三位表示开户平台，'0'不做检查
        String szAccountData = theJyUserInfo.tradeToken;
		if(null == szAccountData || szAccountData.length() < 3)
		    return;

        // charAt(2) is safe because of the length check above.
        String szTwoChar = String.valueOf(szAccountData.charAt(2));
        if(null == szTwoChar || szTwoChar.isEmpty() || szTwoChar.equals("0"))
            return;

        //筛选出开户平台需要走新开户检查的平台
        boolean isToPcView = true;
        // Each character of the config is one code, compared on its own.
        for(int k=0; k<mCfgQQCheckPc.length(); k++) {
            String szPcConfig = String.valueOf(mCfgQQCheckPc.charAt(k));
            if(null != szPcConfig && szPcConfig.equals(szTwoChar)) {
                isToPcView = false;
                break;
            }
        }
        if(isToPcView)
            tdxMessageBox(DIALOG_TYPE_QQ_PC_DIALOG, "测评提示",
                        theJyUserInfo.tradeSecret, "立即评测","取消");
    }

    /**
     * Stores the trade type name for the user's host type, then sets the top bar's drop title from
     * query_curjydroptitle; the cast requires the top bar to be a UIPhoneTopBarV2.
     */
    private void setTopBarDropTitle(JyUserInfo theJyUserInfo) {
        if (null != theJyUserInfo) {
            ServiceLocator.sessionManager.setCurTradeTypeName(QsConfig.getTradeTypeName(theJyUserInfo.mHostType));
            ((UIPhoneTopBarV2) AppManager.getInstance().getViewManager().getTopBar()).SetDropTileText(
                    AppManager.getInstance().queryModules("query_curjydroptitle", ""));
        }
    }

    /**
     * A wrong captcha stops here, so the controller only sees taps that pass CheckYzm.
     */
    protected void ProcessBtnOk() {
        if (CheckYzm() && mV2JyViewCtroller != null)
            mV2JyViewCtroller.onBtnOkClick();
    }

    /**
     * Passes when the captcha row is hidden (height 0) or the input equals mStrYzm exactly; on a
     * mismatch it draws a new code, which clears the input, and shows a toast.
     */
    public boolean CheckYzm() {
        String szYzm = mEditLabelYzfs.getText();
        if (mYzfslayout.height > 0 && szYzm.compareTo(this.mStrYzm) != 0) {
            InitYzm();
            AppManager.getInstance().showToastSimple("验证码不正确.");
            return false;
        }

        return true;
    }

    /**
     * Draws a number from 0 to 9999 and pads it to four digits, e.g. 42 becomes 0042, so the code
     * always has four characters.
     */
    public String GetYzm() {
        // 产生一个10000以内的随机数
        int randomInt = new Random().nextInt(10000);// 得到Int类型的随机数
        DecimalFormat df = new DecimalFormat("0000");
        return df.format(randomInt);
    }

    /**
     * Replaces the code and, once the row exists, clears the input and shows the new code; before
     * InitView only the field changes.
     */
    public void InitYzm() {
        mStrYzm = this.GetYzm();
        if (mEditLabelYzfs != null) {
            mEditLabelYzfs.setEditText("");
            mEditLabelYzfs.setSuffixText(mStrYzm);
        }
    }

    /**
     * Must be called before InitView or showDialog. A non-null bundle overwrites the preset
     * account, host type, login action, post-login action and parameter, switch flag and callback
     * flag; absent int keys become 0 and absent strings null. The bundle itself is stored in
     * mParamData even when null.
     */
    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        if (data != null) {
            mstrDLZH = data.getString("yhxxdlzh");
            mHostType = data.getInt("yhxxdlfs", 0);
            mLoginAction = data.getInt("loginaction", 0);

            mstrLoginedAction = data.getString("jyloginedaction");
            mstrLoginedParam = data.getString("jyloginedparam");
            mSwitchFlag = data.getInt("JyLoginSwitchFlag", 0);
            // NeedCallBack 1 lets CloseDialog report success even when the user's host type
            // differs from mHostType.
            mNeedCallBack = data.getInt("NeedCallBack") == 1 ? true : false;
        }
        mParamData = data;
    }

    private boolean mNeedCallBack;

    /**
     * Clears the static open flag after the base teardown.
     */
    @Override
    public void ExitView() {
        super.ExitView();
        mJyDialogOpenFlag = false;
    }

    /**
     * After a successful login the base virtual exit is skipped.
     */
    @Override
    public void vitualExitView() {
        if (!mbLoginSuc)
            super.vitualExitView();
    }

    /**
     * Builds the view with InitView and shows it in a Dialog on the app activity, styled
     * dialog_jylogin in full-screen and dialog_notice otherwise; in dialog mode an outside tap
     * does not cancel it.
     */
    public void showDialog() {
        String strDialogType = "dialog_notice";
        if (mbFullScreenMode)
            strDialogType = "dialog_jylogin";

        mDialog = new Dialog(AppManager.getInstance().getActivity(), ResourceIdHelper.getStyleId(mContext, strDialogType));
        mDialog.setContentView(InitView(mHandler, AppManager.getInstance().getActivity()));
        if (!mbFullScreenMode)
            mDialog.setCanceledOnTouchOutside(false);

        // Every dismissal, from any path, runs ExitView and then the dismiss listener, so the open
        // flag is cleared the same way each time.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ExitView();

                if (mJyDialogDismissListener != null)
                    mJyDialogDismissListener.onDialogDismiss();
            }
        });

        // Window size is applied after the content is set and before the dialog is shown.
        SetDialogHeight(0);
        mDialog.show();
    }

    /**
     * Full-screen fills the width and takes the app's height; dialog mode uses 85% of the app
     * width with wrapped height, e.g. 1080 px gives 918. Does nothing before showDialog.
     */
    public void SetDialogHeight(int nAddHeight) {
        if (mDialog != null) {
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            if (mbFullScreenMode) {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = AppManager.getInstance().GetHeight();
            } else {
                lp.width = (int) (AppManager.getInstance().GetWidth() * 0.85);// 宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度
            }
            lp.alpha = 1.0f; // 透明度
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Dismisses the dialog made by showDialog, or else asks the host handler with message
     * 1342177300 to close the embedded view. It then reports the outcome: success with a non-empty
     * post-login action and a matching host type or mNeedCallBack sends the session JSON to the
     * handler and, with code 0, to mCreatorListener. Without success, a quit with code -1 goes to
     * the listener when one is set. A success with no post-login action sends neither.
     */
    public void CloseDialog() {
        if (mDialog != null) {
			AppManager.getInstance().disableSoftInput((EditText) null);
			mDialog.dismiss();
		} else
            mHandler.sendEmptyMessage(1342177300);

        // The current user is read after closing; the success path needs a user whose host type
        // equals mHostType, or else mNeedCallBack.
        JyUserInfo thetdxV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        if (mbLoginSuc
                && null != mstrLoginedAction && !mstrLoginedAction.isEmpty()
                && null != thetdxV2JyUserInfo && (thetdxV2JyUserInfo.mHostType == mHostType || mNeedCallBack)) {
            JSONObject theJsonAns = new JSONObject();
            try {
                theJsonAns.put("KHH", thetdxV2JyUserInfo.clientId);
                theJsonAns.put("Name", thetdxV2JyUserInfo.operatorNo);
                theJsonAns.put("HostType", thetdxV2JyUserInfo.mHostType);
                theJsonAns.put("SessionID", thetdxV2JyUserInfo.sessionName);
                theJsonAns.put("ZJZH", thetdxV2JyUserInfo.getZjzhNames());
                theJsonAns.put("QSID", thetdxV2JyUserInfo.getQsid() + "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // Host type 4 is skipped here; LoginSuc runs that type's post-login action through
            // GotoQqJyLoginEdAction instead.
            if (thetdxV2JyUserInfo.mHostType != 4) {
                Bundle data;
                Message theMsg;
                theMsg = new Message();
                // Message 1342177442 carries the action, its parameter and the session JSON to the
                // host handler, inside mParamData when one exists.
                theMsg.what = 1342177442;
                data = mParamData;
                if (data == null)
                    data = new Bundle();

                data.putString("jyloginedaction", mstrLoginedAction);
                data.putString("jyloginedparam", mstrLoginedParam);
                data.putString("jyLoginAns", theJsonAns.toString());
                theMsg.setData(data);
                mHandler.sendMessage(theMsg);
            }


            if (null != mCreatorListener) {
                // In mode one the credit flag of the current fund account is added, but only to
                // the listener's copy, because the handler's string was built above.
                if (AppManager.getInstance().isModeOne() && thetdxV2JyUserInfo.currentZjzh != null) {
                    try {
                        theJsonAns.put("XYJYFLAG", thetdxV2JyUserInfo.currentZjzh.zjzhType);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                this.mCreatorListener.onData("LoginCallBack",
                        CommonHelper.buildCallbackJson(0, theJsonAns.toString(), "OnTdxTradeLoginOK"));
            }
        }
        if (!mbLoginSuc) {
            if (null != mCreatorListener) {
                this.mCreatorListener.onData("LoginCallBack",
                        CommonHelper.buildCallbackJson(-1, "", "OnTdxTradeLoginQuit"));
            }
        }
    }

    public void SetOnJyListener(JyLoginListener l) {
        mOnJyListener = l;
    }

    public void SetOnJyDialogDismiss(JyDialogDismissListener l) {
        mJyDialogDismissListener = l;
    }

    /**
     * Receives log_suc from LoginSuc; this class sends no other status.
     */
    public interface JyLoginListener {
        public void onLoginStatus(String strStatus);
    }

    /**
     * Called after ExitView on every dismissal of the dialog made by showDialog.
     */
    public interface JyDialogDismissListener {
        public void onDialogDismiss();
    }

    //有登录账号且非全屏模式时，直接使用该账号登录
    public boolean IsDlzhUseful() {
        // For example, 123456 in dialog mode gives true and AddView leaves out the selector rows;
        // null, an empty string or full-screen mode give false.
        return (mstrDLZH == null || mstrDLZH.length() == 0 || mstrDLZH.isEmpty() ||
                mbFullScreenMode) ? false : true;
    }

    /**
     * True only for action 0; quick login uses 16, and any other value counts as neither.
     */
    public boolean IsNormalLogin() {
        return (mLoginAction == 0);
    }

    /**
     * Quick login also needs dialog mode; full-screen ignores action 16.
     */
    public boolean IsQuickLogin() {
        return !mbFullScreenMode && (mLoginAction == 16);
    }

    /**
     * Row with an agree toggle and the bound phone, masked so that a digit is starred only when
     * three digits precede it and four follow, e.g. 13812345678 shows as 138****5678. Tapping the
     * icon flips mbAgree and its image, and switching to agree also shows an explanatory message.
     */
    private View InitJyzhBdView(String theBindPhone) {
        String s = theBindPhone.replaceAll("(?<=[\\d]{3})\\d(?=[\\d]{4})", "*");
        LinearLayout childLayout = new LinearLayout(mContext);
        childLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams(
                (int) (25.0f * AppManager.getInstance().getScaleX()),
                (int) (25.0f * AppManager.getInstance().getScaleX()));
        lp_img.gravity = Gravity.CENTER_VERTICAL;
        lp_img.setMargins(mLREdge, 0, mLREdge, 0);
        ImageView img_check = new ImageView(mContext);
        img_check.setImageDrawable(AppManager.getInstance().getDrawable("one_key_reg_agree"));
        childLayout.addView(img_check, lp_img);
        img_check.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mbAgree) {
                    ((ImageView) v).setImageDrawable(AppManager.getInstance().getDrawable("one_key_reg_disagree"));
                    mbAgree = false;
                } else {
                    ((ImageView) v).setImageDrawable(AppManager.getInstance().getDrawable("one_key_reg_agree"));
                    mbAgree = true;
                    tdxMessageBox("关联后,可享受同步自选股、统一接收推送和通知消息,更快更便捷接收实时资讯!");
                }
            }
        });
        LinearLayout.LayoutParams lp_txt = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp_txt.gravity = Gravity.CENTER_VERTICAL;
        lp_txt.setMargins(0, 0, 0, 0);
        TextView textView = new TextView(mContext);
        textView.setText("关联手机号" + s);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().getNormalFontSize() * 0.85f));
        textView.setTextColor(ThemeManager.getInstance().getTradeLogin2Color("CtrlTxtColor"));
        childLayout.addView(textView, lp_txt);
        return childLayout;
    }

    /**
     * Returns mbAgree, which both the bind-phone icon and the remember-account checkbox write.
     */
    public boolean CheckJyzhBd() {
        return mbAgree;
    }
}
