/*
 * Shows one of three system information panels inside a dialog: network status, traffic usage or
 * version details. The constructor sets top bar defaults; InitView picks the panel from mViewType
 * and either places it in a top, content and bottom frame with a title and optional buttons, or
 * adds it alone to the root. Child controls get ids offset from mViewType, which onNotify
 * subtracts again to tell which button was pressed.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.ButtonView;
import com.syvitix.Control.DialogTitleView;
import com.syvitix.Control.MobileInfoAltView;
import com.syvitix.Control.MobileInfoLiteView;
import com.syvitix.Control.MobileInfoView;

/**
 * 描述：主要用于显示流量信息，网络状态，软件版本等
 * 父类：UIDialogBase
 **/
public class XtInfoDialog extends UIDialogBase {
    /**
     * View ids for the three bands; the content band's BELOW and ABOVE rules refer to the top and
     * bottom ids.
     */
    private final static int INFODIALOG_TOP = 0x01;
    private final static int INFODIALOG_VIEW = 0x02;
    private final static int INFODIALOG_BOTTOM = 0x03;

    private final static int NETSTATDLG_NETSTAT = 0x01;//网络状态

    /**
     * Panel chosen in InitView; it stays null unless mViewType matches one of the three cases, yet
     * both layout branches add it to a layout.
     */
    private baseContrlView mShowCtrl=null;//显示的控件

    private MobileInfoLiteView mCtrlNetStat = null;//网络状态
    private MobileInfoAltView mCtrlFlowInfo = null;//流量信息
    private MobileInfoView mCtrlAbout = null;//关于

    /***
     * 描述:构造函数
     * 参数说明 context:上下文实例
    *
     */
    public XtInfoDialog(Context context) {
        // Defaults to the version page text; InitView replaces the text according to mViewType.
        super(context);
        mPhoneTobBarTxt = "版本信息";
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTopbarType = 23;
    }

    @Override
    public View InitView(Handler mHandler, Context context) {
        super.InitView(mHandler, context);
        this.mHandler = mHandler;
        // Root view, registered as the show view before its children are built.
        RelativeLayout layout2=new RelativeLayout(context);
        layout2.setBackgroundColor(mClrBackGroud);
        this.SetShowView(layout2);

        LinearLayout.LayoutParams LP=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout layoutTop=new RelativeLayout(context);
        RelativeLayout layoutView=new RelativeLayout(context);
        RelativeLayout layoutBottom=new RelativeLayout(context);

        // Top and bottom bands take the app's dialog heights, and the content band stretches
        // between them.
        RelativeLayout.LayoutParams LP_Top=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,AppManager.getInstance().getDlgTopHeight());
        RelativeLayout.LayoutParams LP_View=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams LP_Bottom=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,AppManager.getInstance().getDlgBottomHeight());

        layoutTop.setId(INFODIALOG_TOP);
        layoutTop.setLayoutParams(LP_Top);
        layoutView.setId(INFODIALOG_VIEW);
        layoutView.setLayoutParams(LP_View);
        layoutView.setBackgroundColor(this.mClrContBackGroud);
        layoutBottom.setId(INFODIALOG_BOTTOM);
        layoutBottom.setLayoutParams(LP_Bottom);

        LP_Top.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        LP_View.addRule(RelativeLayout.BELOW,layoutTop.getId());
        LP_View.addRule(RelativeLayout.ABOVE,layoutBottom.getId());
        LP_Bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);

        // Raw pixel margins, not scaled: 2 left and right, 1 top, 5 bottom.
        LP_View.setMargins(2, 1, 2, 5);

        switch(this.mViewType)
        {
            case 810549248://网络状态分别建立控件，并添加到Top-view-bottom布局中:网络状态;
                mPhoneTobBarTxt="网络状态";
                mCtrlNetStat = new MobileInfoLiteView(context);
                // Each panel gets control id mViewType + 1, which is the same id the positive
                // button receives below.
                mCtrlNetStat.InitControl(mViewType + 1, nNativeViewPtr, mHandler, context, this);
                mShowCtrl=mCtrlNetStat;
                break;
            case 811597824://流量信息
                mPhoneTobBarTxt="流量信息";
                mCtrlFlowInfo = new MobileInfoAltView(context);
                mCtrlFlowInfo.InitControl(mViewType + 1, nNativeViewPtr, mHandler, context, this);
                mShowCtrl=mCtrlFlowInfo;
                break;
            case 812646400://软件版本信息
                mPhoneTobBarTxt="版本信息";
                mCtrlAbout = new MobileInfoView(context);
                mCtrlAbout.InitControl(mViewType + 1, nNativeViewPtr, mHandler, context, this);
                mShowCtrl=mCtrlAbout;
                break;
        }

        // The framed layout with title and buttons is used only in this layout mode; otherwise the
        // bands are made but never attached.
        if (AppManager.getInstance().isLayoutModeNotOne()) {
            LinearLayout layoutBtn = new LinearLayout(context);
            layoutBtn.setGravity(Gravity.CENTER);
            layoutBtn.setOrientation(LinearLayout.HORIZONTAL);
            layoutBtn.setLayoutParams(LP);

            DialogTitleView ctrlDlgTitle = new DialogTitleView(context);
            // The title control takes id mViewType + 3, beside the button offsets 1 and 2.
            ctrlDlgTitle.InitControl(mViewType + INFODIALOG_BOTTOM, nNativeViewPtr, mHandler, context, this);
            ctrlDlgTitle.setLayoutParams(LP);
            ctrlDlgTitle.setText(this.mszTitle);
            ctrlDlgTitle.setTitleColor(this.mClrTitle);
            layoutTop.addView(ctrlDlgTitle);

            layout2.addView(layoutTop);
            layout2.addView(layoutView);
            layout2.addView(layoutBottom);
            layoutView.addView(mShowCtrl,LP);

            // The bottom band gets a button row only if at least one button text is set; the two
            // buttons sit centred with 10-pixel gaps toward each other.
            if (mszPositiveBtn!=null || mszNegativeBtn!=null)
            {
                if (mszPositiveBtn!=null)
                {
                    ButtonView ctrlPositiveBtn = new ButtonView(context);
                    ctrlPositiveBtn.InitControl(mViewType + 1, nNativeViewPtr, mHandler, context, this);
                    ctrlPositiveBtn.setFontSize(0);
                    ctrlPositiveBtn.setText(mszPositiveBtn);
                    LinearLayout.LayoutParams LP_Btn = new LinearLayout.LayoutParams((int) (100 * AppManager.getInstance()
                            .getScaleX()), LinearLayout.LayoutParams.MATCH_PARENT);
                    LP_Btn.setMargins(0, 3, 10, 2);
                    ctrlPositiveBtn.setLayoutParams(LP_Btn);
                    layoutBtn.addView(ctrlPositiveBtn);
                }

                if (mszNegativeBtn!=null)
                {
                    ButtonView ctrlNegativeBtn = new ButtonView(context);
                    // Offset 2 marks the negative button, which onNotify turns into closing the
                    // dialog.
                    ctrlNegativeBtn.InitControl(mViewType + 2, nNativeViewPtr, mHandler, context, this);
                    ctrlNegativeBtn.setFontSize(0);
                    ctrlNegativeBtn.setText(mszNegativeBtn);
                    LinearLayout.LayoutParams LP_Btn = new LinearLayout.LayoutParams((int) (100 * AppManager.getInstance()
                            .getScaleX()), LinearLayout.LayoutParams.MATCH_PARENT);
                    LP_Btn.setMargins(10, 3, 0, 2);
                    ctrlNegativeBtn.setLayoutParams(LP_Btn);
                    layoutBtn.addView(ctrlNegativeBtn);
                }
                layoutBottom.addView(layoutBtn);
            }
        }
        else
        {
            //不带标题和按钮时直接插入子控件;
            layout2.addView(mShowCtrl,LP);
        }

        // Returns the same root that was registered as the show view.
        return layout2;
    }
    /**
     * 描述：控件通知消息函数实现 back:控件notify消息
     **/
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
    {
        int nRet = 0;
        switch (nMsgID) {
            case 0x10000003: {//点击按钮
                // Finds the clicked control by the pointer value the message carries, then
                // subtracts mViewType to get its offset.
                baseContrlView ctrl = GetControlByHashCode(nCtrlPtr);
                switch (ctrl.getCtrlID() - mViewType) {
                    // Only offset 2, the negative button, is handled here by cancelling the
                    // dialog; offset 1 and others do nothing in this method.
                    case 0x0002:
                        if (mDialog != null) {
                            mDialog.cancel();
                        }
                        break;
                }
                break;
            }
        }
        // Every message, button click or not, is also passed to the base class, whose result is
        // returned.
        nRet = super.onNotify(nMsgID, param, nCtrlPtr);
        return nRet;
    }
}
