/*
 * Builds the network-settings screen around a MobileSetNetView and routes notifications from its
 * child controls. InitView picks one of two layouts: a dialog with title, settings view and
 * optional button bands when mDialogId is positive, or a full-screen stack of a three-item tab
 * bar, the settings view and two buttons otherwise. Child controls get IDs offset from mViewType
 * (+1 positive button, +2 negative button, +3 title, +6 settings view), and onNotify subtracts
 * mViewType to tell them apart. Both buttons close the screen, and only the positive one first
 * sends RESET_NET to the settings view.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.ButtonView;
import com.syvitix.Control.DialogTitleView;
import com.syvitix.Control.MobileSetNetView;
import com.syvitix.javaControl.SelectBarView;

public class SetNetDialog extends UIDialogBase{

    /**
     * View IDs for the three bands of the dialog layout; RelativeLayout's BELOW and ABOVE rules
     * find sibling views by these IDs.
     */
    private static final int DIALOG_TOP = 0x1001;
    private static final int DIALOG_VIEW = 0x1002;
    private static final int DIALOG_BOTTOM = 0x1003;

    /**
     * Message code passed to the settings view's OnCtrlNotify when the positive button is pressed.
     */
    private static final int RESET_NET = 0x11A0;

    private MobileSetNetView mCtrlSetNet = null;

    /**
     * Band heights for the dialog layout, read from AppManager in InitView just before
     * InitDlgLayout uses them.
     */
    private int mTopHeight = 0;
    private int mBottomHeight = 0;

    private SelectBarView mTab = null;
    /**
     * Settings view params kept in a field so a later height notification can change the live
     * height; only InitViewLayout creates it, so it stays null in the dialog layout.
     */
    LinearLayout.LayoutParams mLP_SetNet = null;

    public SetNetDialog(Context c) {
        super(c);

        // The top bar class and type are fixed here, before InitView runs.
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTopbarType = 23;

    }
    @Override
	public View InitView(Handler h, Context x) {
        // Base setup runs first; the handler is then stored so onNotify can post closing messages
        // through it.
        super.InitView(h, x);

		mHandler = h;
        View theView = null;

        // A positive dialog ID selects the boxed dialog layout with band heights from AppManager;
        // zero or negative builds the full view, whose theme background is stored in mClrBackGroud
        // so InitViewLayout can paint it.
        if (mDialogId>0) {
            mTopHeight = AppManager.getInstance().getDlgTopHeight();
            mBottomHeight = AppManager.getInstance().getDlgBottomHeight();
            theView = InitDlgLayout(x);
        }
        else {
            int theBackColor = ThemeManager.getInstance().getDefaultColor("BackColor");
            mClrBackGroud = theBackColor;
            theView = InitViewLayout(x);
        }

		return theView;
	}
 
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
	switch(nMsgID)
	{
        // button pressed in one of the child controls
        case 268435459:
        {
        // Looks up the pressed control by the hash in nCtrlPtr; its ID minus mViewType gives the
        // offset set at creation, e.g. with mViewType 200 the positive button has ID 201 and
        // yields case 1.
        baseContrlView aCtrl = GetControlByHashCode(nCtrlPtr);

                switch(aCtrl.getCtrlID()-mViewType)
                {
                    case 1:
                    {
                        // The settings view is told to apply its reset before the screen closes,
                        // so this step must come first.
                        if(mCtrlSetNet!=null)
                        {
                            mCtrlSetNet.OnCtrlNotify(RESET_NET,null);
                        }

                        // Inside a dialog the dialog is cancelled; as a full view, a message with
                        // code 1342177300 is posted to the handler instead.
                        if(mDialog!=null)
                            mDialog.cancel();
                        else {
                            Message hm = new Message();
                            hm.what = 1342177300;
                            mHandler.sendMessage(hm);
                        }
                    }
                    break;
                    // The negative button closes the screen the same way but sends nothing to the
                    // settings view.
                    case 2:
                    {
                        if(mDialog!=null)
                            mDialog.cancel();
                        else {
                            Message hm = new Message();
                            hm.what = 1342177300;
                            mHandler.sendMessage(hm);
                        }
                    }
                    break;
                    default:break;
                }

        }
        break;

                // new height for the net setting view
                case 268488723:

                    // Expects two parameters, the first of type 0 holding the new height as
                    // decimal text, e.g. "520" sets the settings view to 520 pixels; non-numeric
                    // text makes parseInt throw NumberFormatException. In the dialog layout
                    // mLP_SetNet is null, so only the relayout request runs.
                    if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0){
                        int nNewValue = Integer.parseInt(param.getParamByNo(0));
                        if(mLP_SetNet != null)
                            mLP_SetNet.height = nNewValue;
                        GetShowView().requestLayout();
                    }

                    break;
        // This message is forwarded to the settings view with its parameters under a different
        // code.
        case 1342177341:
        {
            mCtrlSetNet.OnCtrlNotify(268488724,param);
        }
        break;
        default:
        break;

	}

        // Every message, handled or not, still goes on to the base class.
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    private View InitDlgLayout(Context c)
    {
        // Dialog layout: a RelativeLayout root with fixed-height top and bottom bands and a middle
        // band stretched between them.
        RelativeLayout theRootLayout = new RelativeLayout(c);
        theRootLayout.setBackgroundColor(mClrBackGroud);
        SetShowView(theRootLayout);

        RelativeLayout topLayout = new RelativeLayout(c);
        RelativeLayout viewLayout = new RelativeLayout(c);
        RelativeLayout bottomLayout = new RelativeLayout(c);

        RelativeLayout.LayoutParams LP_Top = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mTopHeight);
        RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams LP_Bottom = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mBottomHeight);

        topLayout.setId(DIALOG_TOP);
        topLayout.setLayoutParams(LP_Top);
        viewLayout.setId(DIALOG_VIEW);
        viewLayout.setLayoutParams(LP_View);
        bottomLayout.setId(DIALOG_BOTTOM);
        bottomLayout.setLayoutParams(LP_Bottom);

        LP_Top.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // These two rules cut the middle band's MATCH_PARENT height down to the space left between
        // the top and bottom bands.
        LP_View.addRule(RelativeLayout.BELOW,topLayout.getId());
        LP_View.addRule(RelativeLayout.ABOVE,bottomLayout.getId());
        LP_Bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        theRootLayout.addView(topLayout);
        theRootLayout.addView(viewLayout);
        theRootLayout.addView(bottomLayout);

    	// One params object is shared by the button row, title and settings view, so each fills
    	// its band.
    	LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);


    	LinearLayout btnLayout = new LinearLayout(c);
        btnLayout.setGravity(Gravity.CENTER);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnLayout.setLayoutParams(LP);

        // The top band stays empty when no title text is set.
        if (mszTitle != null) {
            DialogTitleView ctrlDlgTitle = new DialogTitleView(c);
            ctrlDlgTitle.InitControl(mViewType + 3, nNativeViewPtr, mHandler, c,this);
            ctrlDlgTitle.setLayoutParams(LP);
            ctrlDlgTitle.setText(mszTitle);
            ctrlDlgTitle.setTitleColor(mClrTitle);
            topLayout.addView(ctrlDlgTitle);
        }

        mCtrlSetNet = new MobileSetNetView(c);
        mCtrlSetNet.InitControl(mViewType+6, nNativeViewPtr, mHandler, c, this);
        mCtrlSetNet.setLayoutParams(LP);
        viewLayout.addView(mCtrlSetNet);

        // The bottom band stays empty when neither button text is set; either button can appear
        // alone.
        if (mszPositiveBtn!=null || mszNegativeBtn!=null)
        {
            if (mszPositiveBtn!=null)
            {
                ButtonView ctrlPositiveBtn = new ButtonView(c);
                ctrlPositiveBtn.InitControl(mViewType+1, nNativeViewPtr, mHandler, c, this);
                ctrlPositiveBtn.setFontSize(0);
                ctrlPositiveBtn.setText(mszPositiveBtn);

                // Button width scales with the screen, e.g. a scaleX of 1.5 gives 150 pixels; the
                // 10-pixel inner margins on the two buttons leave a 20-pixel gap when both are
                // shown.
                LinearLayout.LayoutParams LP_Btn = new LinearLayout.LayoutParams((int)(100* AppManager.getInstance().getScaleX()),ViewGroup.LayoutParams.MATCH_PARENT);
                LP_Btn.setMargins(0,3,10,2);
                ctrlPositiveBtn.setLayoutParams(LP_Btn);

                btnLayout.addView(ctrlPositiveBtn);
            }

            if (mszNegativeBtn!=null)
            {
                ButtonView ctrlNegativeBtn = new ButtonView(c);
                ctrlNegativeBtn.InitControl(mViewType+2, nNativeViewPtr, mHandler, c, this);
                ctrlNegativeBtn.setFontSize(0);
                ctrlNegativeBtn.setText(mszNegativeBtn);

                LinearLayout.LayoutParams LP_Btn = new LinearLayout.LayoutParams((int)(100* AppManager.getInstance().getScaleX()),ViewGroup.LayoutParams.MATCH_PARENT);
                LP_Btn.setMargins(10,3,0,2);
                ctrlNegativeBtn.setLayoutParams(LP_Btn);

                btnLayout.addView(ctrlNegativeBtn);
            }
            bottomLayout.addView(btnLayout);
        }

        return theRootLayout;
    }

    /**
     * Full-view layout: a vertical stack of tab bar, settings view and button bar whose heights
     * are design sizes scaled by scaleY, e.g. 70, 400 and 60 pixels at scale 1.
     */
    private View InitViewLayout(Context c){

        LinearLayout mixLayout = new LinearLayout(c);
        SetShowView(mixLayout);
        mixLayout.setOrientation(LinearLayout.VERTICAL);
        mixLayout.setBackgroundColor(mClrBackGroud);

        LinearLayout btnLayout = new LinearLayout(c);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnLayout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams Lp_Tab = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int)(70* AppManager.getInstance().getScaleY()));
        mLP_SetNet = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int)(400* AppManager.getInstance().getScaleY()));
        LinearLayout.LayoutParams LP_BtnBar = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int)(60* AppManager.getInstance().getScaleY()));
        LinearLayout.LayoutParams LP_Btn = new LinearLayout.LayoutParams((int)(180* AppManager.getInstance().getScaleX()),ViewGroup.LayoutParams.MATCH_PARENT);
        LP_Btn.setMargins(10,3,10,3);

        // The tab bar shows three fixed labelled items.
        mTab = new SelectBarView(c,this);
        mTab.setVisibleCount(3);
        mTab.setItemText("行情主站",0);
        mTab.setItemText("交易主站",1);
        mTab.setItemText("信用主站",2);

        mCtrlSetNet = new MobileSetNetView(c);
        mCtrlSetNet.InitControl(mViewType+6, nNativeViewPtr, mHandler, c, this);
        // The settings view takes mLP_SetNet, the same object the height notification edits, and
        // is refreshed once before display.
        mCtrlSetNet.setLayoutParams(mLP_SetNet);
        mCtrlSetNet.notifyRefresh();


        // Both buttons share LP_Btn and use fixed labels rather than the mszPositiveBtn and
        // mszNegativeBtn texts the dialog layout uses.
        ButtonView ctrlPositiveBtn = new ButtonView(c);
        ctrlPositiveBtn.InitControl(mViewType+1, nNativeViewPtr, mHandler, c, this);
        ctrlPositiveBtn.setFontSize(0);
        ctrlPositiveBtn.setText("确定");
        ctrlPositiveBtn.setLayoutParams(LP_Btn);
        btnLayout.addView(ctrlPositiveBtn);

        ButtonView ctrlNegativeBtn = new ButtonView(c);
        ctrlNegativeBtn.InitControl(mViewType+2, nNativeViewPtr, mHandler, c, this);
        ctrlNegativeBtn.setFontSize(0);
        ctrlNegativeBtn.setText("取消");
        ctrlNegativeBtn.setLayoutParams(LP_Btn);
        btnLayout.addView(ctrlNegativeBtn);

        // Children are added top to bottom in this order; the settings view keeps the params
        // already set on it.
        mixLayout.addView(mTab.GetView(),Lp_Tab);
        mixLayout.addView(mCtrlSetNet);
        mixLayout.addView(btnLayout,LP_BtnBar);

        return mixLayout;


    }

}
