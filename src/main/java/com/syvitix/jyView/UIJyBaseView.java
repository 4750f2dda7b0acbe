/*
 * Builds a dialog screen with a three-part layout (title bar, scrollable middle, button bar) and
 * routes platform notifications to overridable handlers. InitView creates the layout and the
 * OK/Cancel ButtonViews, whose control IDs are mViewType plus a fixed offset; onNotify subtracts
 * mViewType again to tell the buttons apart. Edit, dialog and keyboard notifications are decoded
 * in onNotify into calls to protected Process* methods, which are mostly empty here, or into
 * OnViewNotify with the JAMSG_* codes. A blank area whose height switches between 0 and mBlankMax
 * follows the on-screen keyboard through the keyboard notifications, tdxActivity and
 * ProcessKeyBoardEnter.
 */
package com.syvitix.jyView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.Control.ButtonView;
import com.syvitix.Control.DialogTitleView;
import com.syvitix.javaControl.TextButton;

public class UIJyBaseView extends UIDialogBase {
    /**
     * IDs of platform dialogs; onNotify compares the first parameter of the dialog-OK and
     * dialog-close notifications against them.
     */
    protected static final int DIALOG_WTQR = 16129;// 委托确认
    protected static final int DIALOG_WTOK = 16130;
    protected static final int DIALOG_RECONN = 16131;// 重新登录交易账户
    protected static final int DIALOG_ERROR = 16132;// 错误提示
    protected static final int DIALOG_REWTQR = 16133;// 重复委托
    protected static final int DIALOG_ERRTS = 16134;// 委托提示
    protected static final int DIALOG_JYCDOP = 16135;// 交易菜单操作

    /**
     * Codes passed to OnViewNotify when onNotify or the button handlers forward an event.
     */
    protected static final int JAMSG_PRESSOKBTN = 12033;// 按下ok键
    protected static final int JAMSG_SENDWT = 12034;// 确认委托
    protected static final int JAMSG_LIST_STATECHANGE = 12035;// 设置控件状态
    protected static final int JAMSG_SENDWTCANCEL = 12036;// 按下取消键
    protected static final int JAMSG_CLOSEJYDLG = 12037;// 关闭交易对话框
    protected static final int JAMSG_RECONNJY = 12038;// 重新登录交易账户
    protected static final int JAMSG_RESENDWT = 12039;// 确认，重复委托
    protected static final int JAMSG_ENABLECTRL = 12040;// 设置所有控件的使能

    /**
     * Values for mBtnType that choose which buttons InitView adds; any other value,
     * UIJYBASEVIEW_NO included, adds no button while the button bar keeps its height.
     */
    public static final int UIJYBASEVIEW_OK = 1;
    public static final int UIJYBASEVIEW_NO = 0;
    public static final int UIJYBASEVIEW_CANCEL = 2;
    public static final int UIJYBASEVIEW_OKCANCEL = 3;
    /**
     * Offsets added to mViewType to form the button control IDs, also used as the buttons' view
     * IDs.
     */
    public static final int UIJYBASEVIEW_BTNOK = 0X0F01;
    public static final int UIJYBASEVIEW_BTNCANCEL = 0X0F02;
    /**
     * View IDs of the three sections, needed so the middle section's BELOW and ABOVE rules can
     * reference them.
     */
    private static final int UIJYBASEVIEW_TOP = 0X1F01;
    private static final int UIJYBASEVIEW_VIEW = 0X1F02;
    private static final int UIJYBASEVIEW_BOTTOM = 0X1F03;

    /**
     * Margins around the middle section; the constructor replaces these defaults with AppManager
     * font widths.
     */
    protected int JD_MARGIN_L = 10;
    protected int JD_MARGIN_R = 10;
    protected int JD_MARGIN_T = 15;
    protected int JD_MARGIN_B = 15;

    private ButtonView mBtnOk = null;
    protected TextButton mBtnOkBig = null;
    protected ScrollView mJyMainView = null;
    protected int mBtnType = UIJYBASEVIEW_OKCANCEL; // 0不显示
    protected RelativeLayout mLayoutTop = null;
    protected RelativeLayout mLayoutView = null;
    protected RelativeLayout mLayoutBottom = null;
    protected LinearLayout mJyScrollView = null;

    protected LinearLayout mLayoutBlank = null;
    protected LinearLayout.LayoutParams mLp_blank = null;
    /**
     * Height of the blank area while the keyboard is shown.
     */
    protected int mBlankMax = 0;

    protected RelativeLayout mLayoutBase = null; // 用于AlertDialog显示。

    /**
     * mLp_blank starts at height 0, and the keyboard handlers only change its height and call
     * requestLayout on mJyScrollView, so the blank area stays hidden until the keyboard appears.
     */
    public UIJyBaseView(Context context) {
        super(context);

        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBar_JY";
        JD_MARGIN_L = AppManager.getInstance().getFontWidthB();
        JD_MARGIN_R = AppManager.getInstance().getFontWidthD();
        JD_MARGIN_T = AppManager.getInstance().getFontWidthC();
        JD_MARGIN_B = AppManager.getInstance().getFontWidthA();

        if (mBlankMax == 0) {
            // For example, a 1920 px tall screen gives 768.
            mBlankMax = (int) (AppManager.getInstance().GetHeight() * 0.4f); // 屏幕高度的2/5
        }
        mLayoutBlank = new LinearLayout(context);
        mLp_blank = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
        mLayoutBlank.setLayoutParams(mLp_blank);
    }

    /**
     * Sets up the base view and the handler only; it returns null and builds no layout or buttons.
     */
    public View InitZdyView(Handler hander, Context context) {
        super.InitJyView(hander, context);
        mHandler = hander;

        return null;
    }

    /**************************************************************************
     * 功  能: 使用平台的顶部栏和底部按钮绘制对话框
     **************************************************************************/
    @Override
    public View InitView(Handler hander, Context context) {
        // Builds the layout in dependency order: the sections and their IDs first, then the rules
        // that reference those IDs, then the title and buttons into the top and bottom sections,
        // and last the ScrollView into the middle.
        super.InitJyView(hander, context);
        mHandler = hander;

        // 总布局，依此添加子布局控件
        mJyMainView = new ScrollView(context);
        RelativeLayout layout = new RelativeLayout(context);
        LinearLayout layoutScroll = new LinearLayout(context);
        layoutScroll.setOrientation(LinearLayout.VERTICAL);

        SetShowView(layout); // 添加layout
        mLayoutBase = layout; // 用于AlertDialog显示。

        mLayoutTop = new RelativeLayout(context);
        mLayoutView = new RelativeLayout(context);
        mLayoutBottom = new RelativeLayout(context);

        LayoutParams LP_Top = new LayoutParams(LayoutParams.FILL_PARENT,
                AppManager.getInstance().getDlgTopHeight());
        LayoutParams LP_View = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        LayoutParams LP_Bottom = new LayoutParams(LayoutParams.FILL_PARENT,
                AppManager.getInstance().getDlgBottomHeight());
        LayoutParams LP_MyView = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        mJyMainView.setLayoutParams(LP_MyView);
        // 设置各个子布局的ID
        mLayoutTop.setId(UIJYBASEVIEW_TOP);
        mLayoutTop.setLayoutParams(LP_Top);
        mLayoutView.setId(UIJYBASEVIEW_VIEW);
        mLayoutView.setLayoutParams(LP_View);
        mLayoutBottom.setId(UIJYBASEVIEW_BOTTOM); // 默认布局在底部
        mLayoutBottom.setLayoutParams(LP_Bottom);

        // -1 is RelativeLayout.TRUE; the middle section fills the space between top and bottom and
        // has no bottom margin.
        LP_Top.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        LP_View.addRule(RelativeLayout.BELOW, mLayoutTop.getId());
        LP_View.addRule(RelativeLayout.ABOVE, mLayoutBottom.getId());
        LP_View.setMargins(JD_MARGIN_L, JD_MARGIN_T, JD_MARGIN_R, 0);
        LP_Bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        layout.addView(mLayoutTop);
        layout.addView(mLayoutView);
        layout.addView(mLayoutBottom);

        // 底部按钮布局
        LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, AppManager.getInstance()
                .getDlgBottomHeight());
        LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        LinearLayout layoutBtn = new LinearLayout(context);
        layoutBtn.setGravity(Gravity.CENTER);
        layoutBtn.setOrientation(LinearLayout.HORIZONTAL);
        layoutBtn.setLayoutParams(LP_childlayout);

        if (mszTitle != null) {
            DialogTitleView ctrlDlgTitle = new DialogTitleView(context);
            ctrlDlgTitle.InitControl((mViewType + 3), nNativeViewPtr, hander, context, this);
            ctrlDlgTitle.setLayoutParams(LP);
            ctrlDlgTitle.setText(mszTitle);
            ctrlDlgTitle.setTitleColor(mClrTitle);
            mLayoutTop.addView(ctrlDlgTitle);

        } else {
            // Without a title the top section collapses to height 0, so the middle section starts
            // at the top.
            LP_Top.height = 0;
        }
        // Each of two paired buttons is half the screen width minus two margins: with a width of
        // 1080 and a margin of 30, each is 480. When V2JyFuncProtocol.mbJyDialogType is set, the
        // width is instead 100 scaled by getScaleX. A single button spans the width minus three
        // margins, 990 in that example.
        int nSpace = JD_MARGIN_L;
        int nBtnWidth = AppManager.getInstance().GetWidth() / 2 - JD_MARGIN_L
                - nSpace;
        if (V2JyFuncProtocol.mbJyDialogType) {
            nBtnWidth = (int) (100 * AppManager.getInstance().getScaleX());
        }
        int nSingle = AppManager.getInstance().GetWidth() - JD_MARGIN_L * 3;

        mBtnOk = new ButtonView(context);
        mBtnOk.InitControl((mViewType + UIJYBASEVIEW_BTNOK), nNativeViewPtr, hander,
                context, this);
        mBtnOk.setId(UIJYBASEVIEW_BTNOK);
        mBtnOk.setText("确定");
        LinearLayout.LayoutParams LP_BtnOK = new LinearLayout.LayoutParams(
                nBtnWidth, LayoutParams.WRAP_CONTENT);
        LP_BtnOK.setMargins(nSpace, (int) (5 * AppManager.getInstance()
                .getScaleY()), 0, 3);
        ButtonView BtnCance = new ButtonView(context);
        BtnCance.InitControl((mViewType + UIJYBASEVIEW_BTNCANCEL), nNativeViewPtr,
                hander, context, this);
        BtnCance.setId(UIJYBASEVIEW_BTNCANCEL);
        BtnCance.setText("取消");
        LinearLayout.LayoutParams LP_BtnCance = new LinearLayout.LayoutParams(
                nBtnWidth, LayoutParams.WRAP_CONTENT);
        LP_BtnCance.setMargins(0, (int) (5 * AppManager.getInstance()
                .getScaleY()), nSpace, 3);
        LinearLayout.LayoutParams LP_BtnSingle = new LinearLayout.LayoutParams(
                nSingle, LayoutParams.WRAP_CONTENT);
        LP_BtnSingle.setMargins(0, (int) (5 * AppManager.getInstance()
                .getScaleY()), 0, 3);
        if (mBtnType == UIJYBASEVIEW_OKCANCEL) {
            mBtnOk.setLayoutParams(LP_BtnOK);
            BtnCance.setLayoutParams(LP_BtnCance);
            // Cancel is added before OK, so Cancel sits on the left.
            layoutBtn.addView(BtnCance);
            layoutBtn.addView(mBtnOk);
        } else if (mBtnType == UIJYBASEVIEW_OK) {
            mBtnOk.setLayoutParams(LP_BtnSingle);
            layoutBtn.addView(mBtnOk);
        } else if (mBtnType == UIJYBASEVIEW_CANCEL) {
            BtnCance.setLayoutParams(LP_BtnSingle);
            layoutBtn.addView(BtnCance);
        }
        mLayoutBottom.addView(layoutBtn);

        mLayoutView.addView(mJyMainView);

        // 设置所有界面背景颜色
        layout.setBackgroundColor(ThemeManager.getInstance().getMiscColor(
                "BackColor"));

        // 返回主布局
        return layout;
    }

    /**
     * Handles the IDs it knows, then always passes the message on to super.onNotify, including the
     * ones it has handled.
     */
    @Override
    public int onNotify(int nMsgID, tdxParam Param, int nCtrlPtr) {
        switch (nMsgID) {
            case JAMSG_CLOSEJYDLG:
                if (mDialog != null) {
                    mDialog.cancel();
                }
                break;
            case 0x10000003: { // 按钮点击
                baseContrlView aCtrl = GetControlByHashCode(nCtrlPtr);
                if (aCtrl != null) {
                    // Subtracting mViewType recovers the button offset assigned in InitView; other
                    // controls match neither case and are ignored.
                    switch (aCtrl.getCtrlID() - mViewType) {
                        case UIJYBASEVIEW_BTNOK:
                            ProcessBtnOk(Param);
                            break;
                        case UIJYBASEVIEW_BTNCANCEL:
                            ProcessBtnCancel(Param);
                            break;
                    }
                }
            }
            break;
            case 0x10004001: { // 列表状态变化
                OnViewNotify(JAMSG_LIST_STATECHANGE, Param);
            }
            break;
            case 0x1000C001:
                DisableCtrl();
                break;
            case 0x1000C002:
                EnableCtrl();
                break;
            case 0x1000C003:
                CleanCtrl();
                break;

            // Enlarging the blank area under mJyScrollView stretches the scrollable content while
            // the keyboard is up; nothing happens when mJyScrollView is null.
            case 0x50000083: // 键盘打开，显示空白区域
                if (mJyScrollView != null) {
                    mLp_blank.height = mBlankMax;
                    mJyScrollView.requestLayout();
                }
                break;

            case 0x50000084: // 键盘关闭，隐藏空白区域
                if (mJyScrollView != null) {
                    mLp_blank.height = 0;
                    mJyScrollView.requestLayout();
                }
                break;

            // Handled only with exactly two parameters, the first of type 0 and the second of type
            // 3; Integer.parseInt throws NumberFormatException if the first is not a decimal
            // number.
            case 0x5000000F: { // 编辑框内容变化通知
                if (Param.getParamNum() == 2 &&
                        Param.getParamTypeByNo(0) == 0 &&
                        Param.getParamTypeByNo(1) == 3) {
                    int nEditId = Integer.parseInt(Param.getParamByNo(0));
                    String szData = Param.getParamByNo(1);
                    ProcessTdxEditChange(nEditId, szData);
                }
            }
            break;
            case 0x50000010: { // 点击最大值通知
                if (Param.getParamNum() == 2 &&
                        Param.getParamTypeByNo(0) == 0 &&
                        Param.getParamTypeByNo(1) == 3) {
                    int nEditId = Integer.parseInt(Param.getParamByNo(0));
                    String szData = Param.getParamByNo(1);
                    ProcessTdxEditMax(nEditId, szData);
                }
            }
            break;

            // The OK of each listed dialog becomes its JAMSG code, except that DIALOG_WTOK closes
            // this dialog and DIALOG_ERROR calls ProcessJyRecError; unlisted IDs are ignored.
            case 0x50000011: { // 平台通用对话框确定通知
                if (Param.getParamNum() == 2
                        && Param.getParamTypeByNo(0) == 0) {
                    int nDialogId = Integer.parseInt(Param.getParamByNo(0));
                    switch (nDialogId) {
                        case DIALOG_WTQR: // 网上委托
                            OnViewNotify(JAMSG_SENDWT, Param);
                            break;
                        case DIALOG_WTOK: // 网上委托
                            if (mDialog != null)
                                mDialog.cancel();
                            break;
                        case DIALOG_RECONN: // 重新登入交易账户
                            OnViewNotify(JAMSG_RECONNJY, Param);
                            break;
                        case DIALOG_ERROR: // 错误提示
                            ProcessJyRecError();
                            break;
                        case DIALOG_REWTQR:
                            OnViewNotify(JAMSG_RESENDWT, Param);
                            break;
                        case DIALOG_ERRTS:
                            OnViewNotify(JAMSG_ENABLECTRL, Param);
                            break;
                    }
                }
            }
            break;
            // Only the closing of DIALOG_WTQR is acted on, and it becomes JAMSG_SENDWTCANCEL.
            case 0x50000016: { // 关闭对话框通知
                if (Param.getParamNum() == 2
                        && Param.getParamTypeByNo(0) == 0) {
                    int nDialogId = Integer.parseInt(Param.getParamByNo(0));
                    switch (nDialogId) {
                        case DIALOG_WTQR: // 网上委托
                            OnViewNotify(JAMSG_SENDWTCANCEL, Param);
                            break;
                    }
                }
            }
            break;
            case 0x5000001E:
                if (Param.getParamNum() == 2 &&
                        Param.getParamTypeByNo(0) == 0) {
                    int nEditId = Integer.parseInt(Param.getParamByNo(0));
                    ProcessEditMaxDel(nEditId);
                }
                break;
            case 0x50000077:
                EnableCtrl();
                break;
            case 0x50000081:
                // nCtrlPtr, not a parsed parameter, is passed on as the edit ID.
                ProcessKeyBoardEnter(nCtrlPtr);
                break;
            default:
                break;
        }
        return super.onNotify(nMsgID, Param, nCtrlPtr);
    }

    public void OpenGgjymmsrDlg(int DialogId) {

    }

    @Override
    public void ExitView() {
        super.ExitView();
        if (mOwnerView == null) { // 没有父节点，点交易按钮打开界面
            V2JyFuncProtocol.ResetOpenJyFlag();
        }
        if (mOwnerView != null) {
            mOwnerView.SendNotify(0x50000021, 0, 0, 0);
        }
    }

    /**************************************************************************
     * 功  能: 禁用控件
     **************************************************************************/
    protected void DisableCtrl() {
        // Requires InitView to have created mBtnOk; mBtnOkBig is optional and is toggled only when
        // present.
        mBtnOk.SetDisableState(true);
        if (mBtnOkBig != null) {
            mBtnOkBig.setClickable(false);
        }
    }

    /**************************************************************************
     * 功  能: 启用控件
     **************************************************************************/
    protected void EnableCtrl() {
        mBtnOk.SetDisableState(false);
        if (mBtnOkBig != null) {
            mBtnOkBig.setClickable(true);
        }
    }

    protected void CleanCtrl() {
    }

    /**************************************************************************
     * 功  能: 取消按钮触发
     **************************************************************************/
    protected void ProcessBtnCancel(tdxParam Param) {
        // Re-enables the controls first so that OK isn't left disabled; without a dialog, the
        // handler is sent message 0x50000014 to close the screen.
        EnableCtrl();
        if (mDialog != null) {
            mDialog.cancel();
        } else {
            // 关闭界面
            Message msg = new Message();
            msg.what = 0x50000014;
            mHandler.sendMessage(msg);
        }
    }

    /**************************************************************************
     * 功  能: 确定触发
     **************************************************************************/
    protected void ProcessBtnOk(tdxParam Param) {
        // Hides the keyboard and forwards the press as JAMSG_PRESSOKBTN with the given parameters,
        // which are null when reached from ProcessKeyBoardEnter.
        AppManager.getInstance().getKeyBoard().HideKey();
        OnViewNotify(JAMSG_PRESSOKBTN, Param);
    }

    /**************************************************************************
     * 功  能: 编辑框内容变化触发
     **************************************************************************/
    protected void ProcessTdxEditChange(int nEditId, String szData) {
    }

    /**************************************************************************
     * 功  能: 点击编辑框最大触发
     **************************************************************************/
    protected void ProcessTdxEditMax(int nEditId, String szData) {
    }

    /**
     * Does nothing here; onNotify calls it with the parsed edit ID.
     */
    protected void ProcessEditMaxDel(int nEditId) {
    }

    /**
     * Called when the error dialog's OK notification arrives; does nothing here.
     */
    protected void ProcessJyRecError() {

    }

    /**
     * The keyboard's Enter key acts like the OK button with null parameters, after which the
     * keyboard is hidden and the blank area collapsed.
     */
    protected void ProcessKeyBoardEnter(int nEditId) {
        // 产生确定按钮触发
        ProcessBtnOk(null);
        // 先将键盘隐藏，再隐藏空白区域
        AppManager.getInstance().getKeyBoard().HideKey();
        if (mJyScrollView != null) {
            mLp_blank.height = 0;
            mJyScrollView.requestLayout();
        }
    }

    /**
     * When the screen becomes active, sets the blank height to match whether the keyboard is
     * showing.
     */
    @Override
    public void tdxActivity() {
        super.tdxActivity();
        // 如果键盘已打开，则显示空白区域撑开界面，否则隐藏
        if (AppManager.getInstance().getKeyBoard().IsKeyBoardShow()) {
            if (mJyScrollView != null) {
                mLp_blank.height = mBlankMax;
                mJyScrollView.requestLayout();
            }
        } else {
            if (mJyScrollView != null) {
                mLp_blank.height = 0;
                mJyScrollView.requestLayout();
            }
        }
    }

    @Override
    public void tdxReActivity() {
        super.tdxReActivity();

        // Sends MSG_SETJYCXTOPBARINFO to the root view with no parameters each time the screen is
        // reactivated.
        AppManager.getInstance().getRootView()
                .OnViewNotify(RootView.MSG_SETJYCXTOPBARINFO, null);

    }
}
