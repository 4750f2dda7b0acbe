/*
 * Lists every configured skin as a tappable row and switches the app's skin when a different row
 * is tapped. The constructor reads row height, font and colours from FontScaleManager and
 * ThemeManager; InitView builds one row per skin and marks the row whose directory matches
 * AppManager's current SDK skin with a check icon. A tap on another skin stores its directory
 * under "curskin", updates AppManager and the native root, refreshes pictures, then ResetView
 * re-reads the theme and repaints the root layout and shared bars before the screen exits.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.SkinManager;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.PreferenceStore;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UITopBar;

public class SetSkinDialog extends UIDialogBase {
    public SetSkinDialog(Context c) {
        super(c);
        mPhoneTobBarTxt = "换肤设置";
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTopbarType = 23;

        // Row height is the setting font's "Height" value scaled by scaleY; every row's text label
        // uses it.
        mRowHeight = (int)(FontScaleManager.getInstance().getSettingFontSize("Height")*AppManager.getInstance().getScaleY());
        mTextSize = FontScaleManager.getInstance().getSettingFontInfo("FontFunc");
        mBkgColor = ThemeManager.getInstance().getSettingColor("BackColor");
        mFgxColor = ThemeManager.getInstance().getSettingColor("DivideColor");
        mTextColor = ThemeManager.getInstance().getSettingColor("TxtColor");
        mRowBkgColor = ThemeManager.getInstance().getSettingColor("BackColor1");
        mRowBkgColor_Sel = ThemeManager.getInstance().getSettingColor("BackColor1_sel");
    }

    @Override
    public View InitView(Handler h, Context c) {
        super.InitView(h, c);

        mHandler = h;

        LinearLayout theMainLayout = new LinearLayout(c);

        mSkinLayout = theMainLayout;
        theMainLayout.setOrientation(LinearLayout.VERTICAL);
        theMainLayout.setBackgroundColor(mBkgColor);
        SetShowView(theMainLayout);

        LinearLayout.LayoutParams LP_RowFirst = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams LP_Row = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the first row gets the "Space" top margin; every row has a one scaled pixel bottom
        // margin, leaving a thin strip between rows where the layout background shows.
        LP_RowFirst.topMargin = (int)(FontScaleManager.getInstance().getSettingFontSize("Space")* AppManager.getInstance().getScaleY());
        LP_RowFirst.bottomMargin =  AppManager.getInstance().toScaledPixel(1);
        LP_Row.bottomMargin =  AppManager.getInstance().toScaledPixel(1);
        // The left text params and right icon params are each reused for every row; the icon is a
        // square of 25 design units scaled by scaleX, centred vertically at the right edge.
        RelativeLayout.LayoutParams LP_BtnL = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                mRowHeight);
        LP_BtnL.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        LP_BtnL.leftMargin = (int)( (FontScaleManager.getInstance().getSettingFontSize("Edge")-0)* AppManager.getInstance().getScaleX());

        int nIconWidth = (int)(25* AppManager.getInstance().getScaleX());
        RelativeLayout.LayoutParams LP_BtnR = new RelativeLayout.LayoutParams(
                nIconWidth,
                nIconWidth);
        LP_BtnR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        LP_BtnR.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        LP_BtnR.rightMargin = (int)(FontScaleManager.getInstance().getSettingFontSize("Edge")* AppManager.getInstance().getScaleX());

        //add mRowInfo
        int nCurSkinNum = MenuConfigManager.getInstance().getSkinConfig().getSkinCount();
        int i = 0;
        SkinManager.SkinInfo theSkinInfo = null;
        // Rows follow the skin config's order; with zero skins the layout is only an empty
        // background.
        for (i = 0; i < nCurSkinNum; i++)
        {
            theSkinInfo = MenuConfigManager.getInstance().getSkinConfig().getSkin(i);
            ActionTextView theSkinText = new ActionTextView(c, 1);
            theSkinText.setTextSize(AppManager.getInstance().scaleFontSize43Info(mTextSize));
            theSkinText.setText(AppManager.getInstance().convertToTraditional(theSkinInfo.getName()));
            theSkinText.setTextColor(mTextColor);
            theSkinText.setPadding(0, 0, 0, 0);
            theSkinText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            theSkinText.setTextColor(mTextColor);

            ImageView theSkinClick = new ImageView(c);
            // Only the row matching the current SDK skin directory gets the check image; other
            // rows keep an empty ImageView.
            if(AppManager.getInstance().getSdkSkin().equals(theSkinInfo.getDir()))
                theSkinClick.setImageDrawable(AppManager.getInstance().getDrawable("img_check"));

            RelativeLayout theRowLayout = new RelativeLayout(c);
            theRowLayout.setBackgroundDrawable(MarketUtil.createColorStateDrawable(mRowBkgColor,mRowBkgColor_Sel));
            // The SkinInfo is stored as the row's tag so the click handler can tell which skin was
            // tapped.
            theRowLayout.setTag(theSkinInfo);
            theRowLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SkinManager.SkinInfo theViewSkinInfo = (SkinManager.SkinInfo) v.getTag();
                    if (theViewSkinInfo != null) {
                        SkinManager.SkinInfo theCurSkinInfo = MenuConfigManager.getInstance()
                                .getSkinConfig().getCurrentSkin();
                        // Tapping the skin that is already current does nothing; the check
                        // compares directory strings against the skin config's current skin.
                        if (!theCurSkinInfo.getDir().equals(
                                theViewSkinInfo.getDir())) {
                            // The choice is persisted first, then applied to AppManager, announced
                            // to the native root with the directory, and pictures are refreshed,
                            // so ResetView's theme lookups come after the switch.
                            PreferenceStore theSharedReference = new PreferenceStore(mContext);
                            theSharedReference.setString("curskin", theViewSkinInfo.getDir());
                            AppManager.getInstance().setSdkSkin(theViewSkinInfo.getDir());
                            // 通知skin改变
                            AppManager.getInstance().getRootView().NotifyNdkRoot(16898, theViewSkinInfo.getDir());
                            AppManager.getInstance().refreshPictures();
                            // 重置界面
                            ResetView();


                            // 关闭界面
                            ExitByGoBack();

                        }
                    }
                }
            });

            theRowLayout.addView(theSkinText, LP_BtnL);
            theRowLayout.addView(theSkinClick, LP_BtnR);
            if (i == 0) {
                theMainLayout.addView(theRowLayout, LP_RowFirst);
            } else {
                theMainLayout.addView(theRowLayout, LP_Row);
            }
        }

        return theMainLayout;
    }

    public void SetSkin() {

    }

    /**
     * Re-reads the theme values this screen uses after a skin change and passes the reset on to
     * the top bar, bottom bar, layout manager and view manager; either bar is skipped when null.
     */
    private void ResetView()
    {

        mTextSize = FontScaleManager.getInstance().getSettingFontInfo("FontFunc");
        mBkgColor = ThemeManager.getInstance().getSettingColor("BackColor");
        mFgxColor = ThemeManager.getInstance().getSettingColor("DivideColor");
        mTextColor = ThemeManager.getInstance().getSettingColor("TxtColor");
        mRowBkgColor = ThemeManager.getInstance().getSettingColor("BackColor1");

        mSkinLayout.setBackgroundColor(mBkgColor);

        // 刷根界面底部
        UITopBar topbar = AppManager.getInstance().getViewManager().getTopBar();
        if(topbar != null)
            topbar.ResetView();

        UIBottomBar botbar = AppManager.getInstance().getViewManager().getBottomBar();
        if(botbar != null)
            botbar.ResetView();

        AppManager.getInstance().getLayoutManager().onLoginChanged();

        AppManager.getInstance().getViewManager().resetColors();

    }

    /**
     * No message is handled here; all go to the base class.
     */
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID) {
            default:
                break;
        }

        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    @Override
    public void ExitView() {
        super.ExitView();
        SetSkin();
    }

    /**
     * Root list layout kept so ResetView can repaint its background.
     */
    private LinearLayout mSkinLayout = null;

    private FontScaleManager.FontInfo mTextSize;
    private int mBkgColor = 0;
    private int mRowBkgColor = 0;
    private int mFgxColor = 0;
    private int mTextColor = 0;
    private int mRowHeight = 0;
    private int mRowBkgColor_Sel = 0;
}
