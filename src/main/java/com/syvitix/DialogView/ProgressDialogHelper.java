/*
 * Keeps one shared ProgressDialog behind a lazily created singleton. show replaces any visible
 * dialog with a new one built on the given context. dismiss and isShowing act on the latest
 * dialog, and treat the case where none was created yet as not showing.
 */
package com.syvitix.DialogView;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class ProgressDialogHelper {
    private ProgressDialog mProgressDialog = null;
    private static ProgressDialogHelper sInstance = null;
    private String mMessage = "正在刷新";

    public static ProgressDialogHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ProgressDialogHelper();
        }

        return sInstance;
    }

    public void show(Context context) {
        if (isShowing()) {
            // Closes the previous dialog before its reference is replaced, so it is not left on
            // screen.
            dismiss();
        }

        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(mMessage);
        mProgressDialog.setTitle("请稍等...");
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                if(arg1 == KeyEvent.KEYCODE_BACK && arg2.getAction() == KeyEvent.ACTION_DOWN){
                    dismiss();		//点击返回按钮同时关闭页面
                }
                // Returning false leaves the back event unconsumed, so the dialog's own cancel
                // handling still runs after this dismiss.
                return false;
            }
        });
        mProgressDialog.show();
    }

    public void dismiss() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public boolean isShowing() {
        boolean isShow = false;

        if (mProgressDialog != null) {
            isShow = mProgressDialog.isShowing();
        }

        return isShow;
    }
}
