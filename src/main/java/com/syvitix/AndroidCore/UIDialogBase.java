/*
 * Base dialog built on UIViewBase. The constructor takes colors from the theme, and setters store
 * size, style, text and list settings for the native side. InitView creates the native dialog once
 * through JNI. onNotify turns button clicks into positive or negative results: it tells the owner
 * view, calls the subclass hook and then the click listener, and always ends by passing the
 * message to UIViewBase. Several setters here are empty and do nothing in this class.
 */
package com.syvitix.AndroidCore;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

public class UIDialogBase extends UIViewBase
{
    protected static final int UIDIALOG_DLGTITLE = 3;
    protected static final int UIDIALOG_LISTBOX  = 4;
    protected static final int UIDIALOG_HISFST   = 5;
    protected static final int UIDIALOG_SETNET   = 6;
    public    static final int UIDIALOG_POSITIVEBTN = 1;
    public    static final int UIDIALOG_NEGATIVEEBTN = 2;
    /**
     * The theme colors replace the field defaults. The margin is scaled by the vertical screen
     * scale; for example, the default 6 at a scale of 1.5 becomes 9.
     */
    public UIDialogBase(Context context)
    {
        super(context);
        mBottomBarClass = "";
        mTopBarClass = "";
        mClrTitle = ThemeManager.getInstance().getColor("TxtTitleColor");
        mNegativeBtnTxtColor = ThemeManager.getInstance().getColor("TxtCancelColor");
        mPositiveBtnTxtColor = ThemeManager.getInstance().getColor("TxtOKColor");
        mClrBackGroud = ThemeManager.getInstance().getColor("BackColor3");
        mClrContBackGroud = ThemeManager.getInstance().getColor("BackColor");
        mClrCont = ThemeManager.getInstance().getColor("TxtColor");
        this.mMARGINV = (int)(mMARGINV * AppManager.getInstance().getScaleY());
    }

    /**
     * Height comes first, then width.
     */
    public void SetDialogSize(int nHigh,int nWidth)
    {
        mDialogHigh = nHigh;
        mDialogWidth = nWidth;
    }
    public void SetTitleHigh(int nTitleHigh)
    {
        mTitleHigh = nTitleHigh;
    }
    public int GetTitleHigh()
    {
        return mTitleHigh;
    }
    public void SetFontColor(int nTitle,int nCont)
    {
        mClrTitle = nTitle;
        mClrCont = nCont;
    }
    /**
     * These setters have empty bodies in this class, so calling them on a plain UIDialogBase has
     * no effect.
     */
    public void SetInitDate(int nYear,int nMon,int nDay)
    {

    }
    public void SetCont(String szCont)
    {

    }
    public void SetTitle(String szTitle)
    {

    }
    public void SetListType(int nType)
    {

    }
    public void SetListCont(String szJsonListStr)
    {

    }
    public void SetQxktFlag(int nFlag)
    {

    }
    public void SetLoadUrl(String szUrl)
    {

    }
    /**
     * This one-argument overload stores a style value such as DIALOG_STYLE_OK, not a size;
     * GetDialogStlye reads it back.
     */
    public void SetDialogSize(int nDialogStlye)
    {
        mDialogStyle = nDialogStlye;
    }
    public int GetDialogStlye()
    {
        return mDialogStyle;
    }
    /**
     * mDefaultChoice stays -1 until this is called.
     */
    public void SetListDialInfo(int nListType,int nDefaultChoice)
    {
        mListType = nListType;
        mDefaultChoice = nDefaultChoice;
    }
    public void SetTdxListViewListener(TdxListViewListener l)
    {

    }
    public void SetOwnerView(UIViewBase aViewBase)
    {
        mOwnerView = aViewBase;
    }
    /**
     * With setCancelable(false), the back key and outside touches do not cancel the dialog, so the
     * cancel listener runs only when cancel() is called in code. The owner then gets the same code
     * as a button click, but with zeros for the dialog id and button.
     */
    public void SetDialog(final Dialog aDialog)
    {
        mDialog = aDialog;
        mDialog.setCancelable(false);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(mOwnerView != null)
                {
                    //通知所属视图对话框已取消
                    mOwnerView.SendNotify(1342177283,0,0,0);
                }
            }
        });
    }
    public Dialog GetDialog()
    {
        return mDialog;
    }
    public void SetMessageDialog(String mszTitle, String mszCont, String mszPositiveBtn, String mszNegativeBtn)
    {
        this.mszTitle = mszTitle;
        this.mszCont = mszCont;
        this.mszPositiveBtn = mszPositiveBtn;
        this.mszNegativeBtn = mszNegativeBtn;
    }
    /**
     * The native dialog is created only while nNativeViewPtr is 0, so repeat calls reuse the
     * existing handle. It returns null rather than an Android view.
     */
    @Override
    public View InitView(Handler ahandler, Context context)
    {
        if(nNativeViewPtr == 0)
        {
            nNativeViewPtr = nativeInitDialog(mViewType,mReqViewPtr,mDialogId,this);
            if(mFirstRun)
            {
                mFirstRun = false;
            }
        }
        return null;
    }
    /**
     * InitJyView and InitUIView skip this class's override and run UIViewBase's InitView directly.
     */
    public View InitJyView(Handler ahandler, Context context)
    {
        return super.InitView(ahandler,context);
    }
    public View InitUIView(Handler ahandler, Context context)
    {
        return super.InitView(ahandler,context);
    }
    /**
     * The click hooks run after the owner view is notified and before the DialogClickListener.
     */
    protected void onClickPosBtn()
    {

    }
    protected void onClickNegBtn()
    {

    }
    /**
     * For a click message, the control id minus mViewType selects the button. For example, with
     * mViewType 0x1001 a control id of 0x1002 gives 1, the positive button. The owner is sent the
     * dialog id and UIDIALOG_POSITIVEBTN or UIDIALOG_NEGATIVEEBTN, so it can tell dialogs apart.
     * Every path, including other ids and other messages, returns UIViewBase's result.
     */
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
    {
        switch(nMsgID)
        {
            case 268435459://按钮点击
            {
                baseContrlView aCtrl = GetControlByHashCode(nCtrlPtr);
                switch (aCtrl.getCtrlID() - mViewType)
                {
                    case 1://确定按钮
                        if(mOwnerView != null)
                        {
                            mOwnerView.SendNotify(1342177283,this.mDialogId,UIDIALOG_POSITIVEBTN,nCtrlPtr);
                        }
                        onClickPosBtn();
                        if(mDialogClickListener != null)
                        {
                            mDialogClickListener.onButtonClick(UIDIALOG_POSITIVEBTN);
                        }
                        return super.onNotify(nMsgID,param,nCtrlPtr);

                    case 2://取消按钮
                        if(mOwnerView != null)
                        {
                            mOwnerView.SendNotify(1342177283,this.mDialogId,UIDIALOG_NEGATIVEEBTN,nCtrlPtr);
                        }
                        onClickNegBtn();
                        if(mDialogClickListener != null)
                        {
                            mDialogClickListener.onButtonClick(UIDIALOG_NEGATIVEEBTN);
                        }
                        return super.onNotify(nMsgID,param,nCtrlPtr);
                    default:
                        break;
                }
                return super.onNotify(nMsgID,param,nCtrlPtr);
            }
            default:
                break;
        }
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    public interface TdxListViewListener
    {
        void onItemSelected(int nIndex);
    }

    /**
     * The style values sit above 0xFFFF; for example, DIALOG_STYLE_OK is 0x20000.
     */
    public static final int DIALOG_STYLE_OKCANCEL	  = 0x10000;//确定和取消按钮
    public static final int DIALOG_STYLE_OK		      = 0x20000;//一个确定按钮
    public static final int DIALOG_STYLE_YESNO	      = 0x30000;//是否按钮
    public static final int DIALOG_STYLE_OK_FULL      = 0x40000;//全屏一个确定按钮
    public static final int DIALOG_STYLE_QYKT	      = 0x50000;
    public static final int DIALOG_STYLE_CLOSE        = 0x60000;//关闭按钮

    protected static final int DLGCONTMARGIN_TOP		= 1;
    protected static final int DLGCONTMARGIN_LEFT		= 2;
    protected static final int DLGCONTMARGIN_RIGHT 	= 2;
    protected static final int DLGCONTMARGIN_BOTTOM	= 5;
    protected int mTitleHigh		= 0;
    protected int mDialogHigh		= 0;
    protected int mDialogWidth		= 0;
    protected int mDialogStyle = 0;
    protected String mszTitle = null;
    protected String mszCont = null;
    protected String mszPositiveBtn = null;
    protected String mszNegativeBtn = null;
    protected int mClrTitle			= Color.argb(255, 255, 255, 255);
    protected int mClrCont			= Color.rgb(35,35,35);
    protected int mClrBackGroud	= Color.rgb(240,240,240);
    protected int mClrContBackGroud	= Color.argb(255, 255, 255,255);

    /**
     * Passed to nativeInitDialog and included in the owner notifications for button clicks.
     */
    public int mDialogId = 0;
    public int mReqViewPtr = 0;//申请界面的视图
    public int mListType = 0;
    public int mDefaultChoice = -1;
    protected Dialog mDialog = null;
    protected UIViewBase mOwnerView = null;
    protected boolean mActionFlag = false;//动作标识

    protected int mNegativeBtnTxtColor = Color.rgb(0, 0, 0);
    protected int mPositiveBtnTxtColor = Color.rgb(255, 0, 0);
    /**
     * Scaled in place by the constructor, so it holds pixels after construction.
     */
    protected int mMARGINV = 6;

    private DialogClickListener mDialogClickListener;

    public static final int DIALOG_TYPE_XZSC    	= 0x1001;
    public static final int DIALOG_TYPE_SEARCH   	= 0x1002;
    public static final int DIALOG_TYPE_FLOWINFO   	= 0x1004;
    public static final int DIALOG_TYPE_SYSTEMSTATE	= 0x1003;
    public static final int DIALOG_TYPE_ABOUTSYSTEM   = 0x1005;
    public static final int DIALOG_TYPE_HISFST      = 0x1008;
    public static final int DIALOG_TYPE_JMSZ      	= 0x1009;
    public static final int DIALOG_TYPE_ZQ     		= 0x1006;
    public static final int DIALOG_TYPE_ZB     		= 0x1007;
    public static final int DIALOG_TYPE_SETSYS		= 0x1010;
    public static final int DIALOG_TYPE_SETNET		= 0x1040;
    public static final int DIALOG_TYPE_LOCK		= 0x1050;
    /**
     * 0x1020+0x10 is 0x1030, distinct from DIALOG_TYPE_BZ at 0x1020.
     */
    public static final int DIALOG_TYPE_BINDPHONE   = 0x1020+0x10;//绑定手机对话框
    public static final int DIALOG_TYPE_SEARCHJJ    	= 0x1060;
    public static final int DIALOG_TYPE_BZ    		= 0x1020;
    public static final int DIALOG_TYPE_F10CONT    	= 0x1080;
    public static final int DIALOG_TYPE_MINECONT    	= 0x1090;
    public static final int DIALOG_TYPE_PMDCONT    	= 0x1070;
    public static final int DIALOG_TYPE_TICK 		= 0X1100;

    public static final int DIALOG_TYPE_ZBCS 		= 0X1200;
    public static final int DIALOG_TYPE_GBBQ 		= 0X1300;
    public static final int DIALOG_TYPE_ZSFXTS 		= 0X1500;
    public static final int DIALOG_TYPE_XZHQZZ 		= 0X1400;
    public static final int DIALOG_TYPE_ASTEXIT 		= 0X1600;
    public static final int DIALOG_TYPE_JYVIEWSEL 	= 0x1700;

    public static final int DIALOG_TYPE_LOCKEX 	= 0x1A00;//扩展的锁对话框
    public static final int DIALOG_TYPE_ZSXGFXTS 	= 0x1900;//证书修改风险提示
    public static final int DIALOG_TYPE_BKZS 	= 0x1800;
    public static final int DIALOG_TYPE_WEBVIEW = 0X1B00;//WEB浏览框
    public static final int DIALOG_TYPE_WEBXYS 	= 0X1C00;
    public static final int DIALOG_TYPE_L2KT    = 0X1D00;//L2开通对话框

    public static final int DIALOG_TYPE_TS 		= 0x2000;//提示用对话框
    public static final int DIALOG_TYPE_TCJY 	= 0x2001;
    public static final int DIALOG_TYPE_WTJY 	= 0x2002;

    public interface DialogClickListener
    {
        void onButtonClick(int nBtn);
    }

    //本地方法，在jni中实现
    private native int nativeInitDialog(int nViewType,int nReqViewPtr,int nDialogid,  UIDialogBase dialogbase);

    /**
     * Only one listener is kept: a new one replaces the old, and null stops the callbacks.
     */
    public void SetDialogClickListener(DialogClickListener l)
    {
        this.mDialogClickListener = l;
    }
}
