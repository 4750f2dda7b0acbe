package com.syvitix.AndroidCore;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.syvitix.tdxUtil.StatusBarTint;

/**
 * Status bar tint for API 19 and 20, which have no status bar colour: the bar is made translucent
 * and a view of its height, painted in the tint colour, is laid behind it in the decor view.
 */
public class BarTintManager {

    private View mTintView = null;

    public BarTintManager(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mTintView = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, StatusBarTint.getStatusBarHeight(activity));
        lp.gravity = Gravity.TOP;
        mTintView.setLayoutParams(lp);
        mTintView.setVisibility(View.GONE);
        ((ViewGroup) window.getDecorView()).addView(mTintView);
    }

    public void setTintEnabled(boolean bEnabled) {
        mTintView.setVisibility(bEnabled ? View.VISIBLE : View.GONE);
    }

    public void setTintColor(int nColor) {
        mTintView.setBackgroundColor(nColor);
    }
}
