/*
 * Shows a ZbParamDialogView in an Android Dialog for the code and view type given to the
 * constructor. InitView clears a vertical LinearLayout, builds a new ZbParamDialogView, connects
 * its close callback to CloseDialog, and adds that view so it fills the layout. ShowDialog calls
 * InitView for its content, and every dismissal runs ExitView. CloseDialog calls disableSoftInput
 * before it dismisses the dialog.
 */
package com.syvitix.DialogViewV2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;

public class V2SetZbParamDialog extends UIViewBase{

    private Dialog mDialog;
    private LinearLayout mLayout;
    private String mSzAcCode;
    private String mSzViewType = "";


    public V2SetZbParamDialog(Context context, String szAcCode, String szVType) {
        super(context);
        // The handler comes from AppManager, not from InitView's argument, and ShowDialog passes
        // this field back into InitView.
        mHandler = AppManager.getInstance().getHandler();
        mContext = context;
        mSzAcCode = szAcCode;
        mSzViewType = szVType;
        mLayout = new LinearLayout(context);
    }

    @Override
    public View InitView(Handler ahandler, Context context) {
        super.InitView(ahandler, context);
        SetShowView(mLayout);

        LinearLayout.LayoutParams LP_View = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        // Clearing the layout first leaves exactly one parameter view in it, even when InitView is
        // called more than once.
        mLayout.removeAllViews();
        ZbParamDialogView setZbParam = new ZbParamDialogView(mContext, mSzAcCode, mSzViewType);
        // Control ID 0 and this view's native pointer are passed, with this object as the
        // control's owner.
        setZbParam.InitControl(0, this.nNativeViewPtr, mHandler, mContext, this);
        setZbParam.setCloseListener(new ZbParamDialogView.CloseListener() {
            @Override
            public void onDismiss() {
                CloseDialog();
            }
        });
        mLayout.addView(setZbParam.InitView(mHandler, mContext), LP_View);
        return mLayout;
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        // Every native notification sent to this view is ignored and answered with 0.
        return 0;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
    }

    @Override
    public void ExitView() {
        super.ExitView();
    }

    // 显示弹窗
    public void ShowDialog()
    {
        // The full android.R.style.Theme is used, and unlike ShowDialog in V2SetFxtZbDialog, no
        // gravity, width or height is set on the window.
        mDialog = new Dialog(mContext, android.R.style.Theme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(InitView(mHandler, mContext));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ExitView();
            }
        });
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1f;
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    public void CloseDialog()
    {
        // disableSoftInput is called with a null EditText while the dialog's views are still
        // attached, before the dismiss.
        AppManager.getInstance().disableSoftInput((EditText)null);
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
