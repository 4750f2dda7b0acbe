package com.syvitix.tdxUtil;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour of the main frame. The frame's side drawer draws the status bar background
 * itself, so a colour goes to the drawer and the window's own bar is left transparent; without a
 * drawer the window's bar takes the colour. alpha darkens the colour: 0 keeps it, 255 gives black.
 */
public class StatusBarTint {

    public static void applyTint(Context context, DrawerLayout drawer, int color, int alpha) {
        setBarColor(context, drawer, darken(color, alpha));
    }

    /**
     * No colour: the bar is a black scrim of the given alpha over the page, transparent for 0.
     */
    public static void applyTint(Context context, DrawerLayout drawer, int alpha) {
        setBarColor(context, drawer, Color.argb(alpha, 0, 0, 0));
    }

    /**
     * For a page without top bar: the page is laid out under the status bar, which becomes a black
     * scrim of the given alpha.
     */
    public static void applyTint(Activity activity, int alpha, View contentView) {
        Window window = windowOf(activity);
        if (window == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setBarColor(activity, null, Color.argb(alpha, 0, 0, 0));
        if (contentView != null) {
            contentView.requestLayout();
        }
    }

    /**
     * Takes any tint off the window's bar.
     */
    public static void clearTint(Activity activity) {
        Window window = windowOf(activity);
        if (window == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static int getStatusBarHeight(Context context) {
        return dimenOf(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimenOf(context, "navigation_bar_height");
    }

    private static void setBarColor(Context context, DrawerLayout drawer, int nColor) {
        Window window = windowOf(context);
        if (window != null && Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(drawer != null ? Color.TRANSPARENT : nColor);
        }
        if (drawer != null) {
            drawer.setStatusBarBackgroundColor(nColor);
        }
    }

    private static int darken(int color, int alpha) {
        if (alpha <= 0) {
            return color;
        }
        float fKeep = 1 - Math.min(alpha, 255) / 255f;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * fKeep + 0.5f),
                (int) (Color.green(color) * fKeep + 0.5f), (int) (Color.blue(color) * fKeep + 0.5f));
    }

    private static Window windowOf(Context context) {
        return (context instanceof Activity) ? ((Activity) context).getWindow() : null;
    }

    private static int dimenOf(Context context, String szName) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int nId = res.getIdentifier(szName, "dimen", "android");
        return nId > 0 ? res.getDimensionPixelSize(nId) : 0;
    }
}
