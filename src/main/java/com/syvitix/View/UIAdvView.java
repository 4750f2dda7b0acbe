/*
 * Shows a full-screen, non-cancelable start-up ad dialog with a skip button that counts down, and
 * closes the dialog when the countdown ends. showDialog builds the dialog once, filling it through
 * InitView, which also starts the timer. A tap on the ad, the skip button and the end of the timer
 * all go through dismiss. dismiss handles the activity's launch intent and then closes the dialog
 * after a short delay. The dismiss listener then calls ExitView, which cancels the timer, and asks
 * the framework module for a version check.
 */
package com.syvitix.View;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.tdxUtil.CommonHelper;

public class UIAdvView extends UIViewBase {

    private Dialog mDialog = null;
    private CountDownTimer mTimer;
    /**
     * Seconds left on the countdown. It sets the timer length and each tick decrements it, so the
     * label text and the timer share it.
     */
    private int nShowTime = 4;
    UIAdvView(Context context) {
        super(context);
    }
    @Override
    public View InitView(Handler handler, Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        SetShowView(layout);
        layout.setBackgroundDrawable(AppManager.getInstance().getDrawable("start_up_adv"));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the modules handle a tap on the ad. A result of "#NoProcess#" leaves the ad
                // on screen, and any other result closes it.
                String szRet = AppManager.getInstance().requestFromModules("INITOPENAD","",this);
                if (!TextUtils.equals("#NoProcess#", szRet))
                    dismiss();
            }
        });
        RelativeLayout.LayoutParams lp_btn = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(80.0f),
                AppManager.getInstance().toScaledPixel(40.0f));
        lp_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_btn.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp_btn.setMargins(0, AppManager.getInstance().toScaledPixel(50.0f),AppManager.getInstance().toScaledPixel(20.0f),0);
        final ActionTextView button = new ActionTextView(context, 1);
        button.setBackgroundDisabled(true);
        button.setPadding(0, 0, 0, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the countdown so that a pending onFinish does not call dismiss a second
                // time.
                mTimer.cancel();
                dismiss();
            }
        });
        button.setTextSize(AppManager.getInstance().scaleFontSize52(35.0f));
        button.setTextColor(ThemeManager.getInstance().getStartBannerColor("TxtColor"));
        String szBtnTxt = "跳过 (" + nShowTime + "s)";
        button.setText(szBtnTxt);
        GradientDrawable gDrawable = new GradientDrawable();
        gDrawable.setColor(ThemeManager.getInstance().getStartBannerColor("BackColor"));
        gDrawable.setCornerRadius(AppManager.getInstance().toScaledPixel(6));
        button.setBackgroundDrawable(gDrawable);
        layout.addView(button,lp_btn);
        // The timer runs for nShowTime seconds and ticks once per second, so a value of 4 gives
        // 4000 ms.
        mTimer = new CountDownTimer(nShowTime*1000, 1000) {
            @Override
            public void onTick(long l) {
                // Decrements the shared counter before showing it, so the label steps down from
                // the value set at build time, for example from 4s to 3s.
                String szBtnTxt = "跳过 (" + (--nShowTime) + "s)";
                button.setText(szBtnTxt);
            }
            @Override
            public void onFinish() {
                // When the time runs out, the ad closes the same way as after a skip tap.
                dismiss();
            }
        }.start();
        return layout;
    }

    @SuppressLint("ResourceType")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showDialog() {
        // The dialog and its view are built on the first call only; later calls just show the
        // dialog again if it is hidden.
        if(mDialog == null) {
            mDialog = new Dialog(mContext, ResourceIdHelper.getStyleId(mContext,"dialog_jylogin"));
            mDialog.setContentView(InitView(mHandler, mContext));
            // The dialog is not cancelable, so back presses and outside taps do not close it; it
            // closes through dismiss.
            mDialog.setCancelable(false);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {//弹窗关闭后检查版本
                                             @Override
                                             public void onDismiss(DialogInterface dialogInterface) {
                                                 ExitView();
                                                 AppManager.getInstance().requestFromModule("tdxFrameworkModule","TdxCheckVersion","",null);
                                             }
                                         }

            );
            Window dialogWindow = mDialog.getWindow();
            // If the dialog has no window, the call returns here and the dialog is not shown.
            if(dialogWindow == null)
                return;
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.alpha = 1.0f;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(android.R.style.Animation_Dialog);
        }
        if(!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    private void dismiss(){
        // Processes the activity's launch intent before the dialog is closed.
        CommonHelper.handleLaunchIntent(AppManager.getInstance().getActivity().getIntent());
        // Closes the dialog 50 ms later on the app handler. The null check covers the case where
        // the dialog was never created.
        AppManager.getInstance().getHandler().postDelayed(new Runnable(){
            public void run() {
                if (mDialog != null)
                    mDialog.dismiss();
            }
        }, 50);
    }

    /**
     * 销毁view
     */
    @Override
    public void ExitView() {
        // The dismiss listener calls ExitView, so cancelling here stops the timer whenever the
        // dialog goes away.
        super.ExitView();
        if(mTimer != null)
            mTimer.cancel();
    }
}
