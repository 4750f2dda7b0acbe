/*
 * Shows a short text banner across the top of the screen by adding a view directly to the
 * WindowManager and removing it after a delay. The constructor builds a full-width layout whose
 * height matches the status bar and prepares the window parameters. show adds the view and
 * schedules its removal on a Timer.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.AppManager;

import java.util.Timer;
import java.util.TimerTask;

public class TdxToast {
    private WindowManager mWindowManager;
    private View mView;
    private WindowManager.LayoutParams mLayoutParams;
    private Timer mTimer;
    /**
     * Defaults to 1500 ms, but the constructor always replaces it with its argument.
     */
    private long time = 1500;

    public TdxToast(Context context, String text, long time) {
        mWindowManager = (WindowManager) context
                .getSystemService(context.WINDOW_SERVICE);
        mTimer = new Timer();

        LinearLayout ToastLayout = new LinearLayout(context);
        ToastLayout.setGravity(Gravity.CENTER);
        ToastLayout.setBackgroundColor(Color.rgb(0xd7, 0xe9, 0xf7));
        // Width and height come from AppManager's screen width and status bar height, so the
        // banner covers the status bar strip.
        LinearLayout.LayoutParams toastParams = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth(), AppManager.getInstance().getStatusBarHeight(context));
        ToastLayout.setLayoutParams(toastParams);

        TextView toastView = new TextView(context);
        toastView.setTextColor(Color.rgb(0x3c, 0x9b, 0xdb));
        toastView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams toastViewParams = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth(), AppManager.getInstance().getStatusBarHeight(context));
        ToastLayout.addView(toastView, toastViewParams);
        toastView.setText(text);


        // The Toast only serves to hold the layout. mView is taken from it and the Toast itself is
        // never shown, so its duration has no effect.
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(ToastLayout);
        mView = toast.getView();

        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        toast.getView().getAnimation();
        mLayoutParams.windowAnimations = -1;
        // A system window type together with FLAG_LAYOUT_IN_SCREEN places the banner in screen
        // coordinates at the top edge.
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mLayoutParams.gravity = Gravity.TOP | Gravity.CENTER;
        // Moves the banner 30 pixels up from its top-centered position.
        mLayoutParams.y = -30;
        this.time = time;
    }

    /**
     * 创建一个Toast窗口。
     *
     * @param context Context。
     * @param text    Toast窗口要显示的文本。
     * @param time    Toast窗口显示的时间。
     */
    public static TdxToast create(Context context, java.lang.String text,
                                  long time) {
        return new TdxToast(context, text, time);
    }

    /**
     * Call this at most once per instance: the task cancels mTimer after removing the view, and a
     * cancelled Timer rejects new tasks. The removal runs on the Timer's background thread after
     * time milliseconds.
     */
    public void show() {
        mWindowManager.addView(mView, mLayoutParams);

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mWindowManager.removeView(mView);
                mTimer.cancel();
            }
        }, time);
    }
}
