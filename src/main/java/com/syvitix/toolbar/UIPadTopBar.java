/*
 * Builds a tablet-style top bar of image and text buttons and turns their clicks into Handler
 * messages. The constructor creates every button once and sends every click to ProcessBtnClick,
 * which branches on the view ID. InitView builds the root RelativeLayout and two nested title
 * layouts, then applies the default arrangement. SetToolbarType, initNormalStyle and
 * initPortraitType each clear all three layouts and re-add a chosen subset of the same button
 * instances with fresh LayoutParams. Widths are static and scaled once by AutoAdjust, and the
 * title button's click behaviour follows a static action set through SetTitleBtnInfo.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.javaControl.TextButton;

/**
 * Uses mlayout, mHandler, mContext and mClassName without declaring them here, so they are
 * inherited from UITopBar. InitView must run before SetToolbarType, SetTopBarPortrait or
 * initNormalStyle, because those methods dereference the layouts InitView creates.
 */
public class UIPadTopBar extends UITopBar {
    /**
     * Margins are passed as raw values to setMargins on most text buttons. Unlike the widths
     * below, AutoAdjust never scales them.
     */
    private static final int MARGIN_TOP = 2;
    private static final int MARGIN_BOTTOM = 2;
    private static final int MARGIN_LEFT = 5;
    private static final int MARGIN_RIGHT = 5;

    /**
     * Base widths, later overwritten in place by AutoAdjust. Because they are static, every
     * instance shares the scaled values. For example, with a horizontal scale of 1.5, LOGO_WIDTH
     * goes from 150 to 225.
     */
    private static int LOGO_WIDTH = 150;
    private static int FRESH_WIDTH = 70;
    private static int F10_WIDTH = 70;
    private static int SDJY_WIDTH = 100;
    /**
     * Scaling keeps this width at 0 whatever the factor, since 0 times any rate is 0.
     */
    private static int XGZX_WIDTH = 0;
    private static int SUBMAX_WIDTH = 45;
    private static int TITLEBTN_WIDTH = 90;
    private static int PYXG_WIDTH = 125;
    private static int MAINMAX_WIDTH = 45;
    private static int RESTORE_WIDTH = 45;

    private static int FORWARD_WIDTH = 70;
    private static int BACK_WIDTH = 70;
    private static int WEBFRESH_WIDTH = 70;
    private static int SCREEN_WIDTH = 70;
    private static int WEBCLOSE_WIDTH = 70;
    /**
     * Set on the first AutoAdjust call so the multiplication happens only once per process.
     * Without it, every new instance would compound the factor on the shared widths: at 1.5, 150
     * becomes 225, then 337.
     */
    private static boolean sWidthsAdjusted = false;

    /**
     * IDs given to the views through setId. The LEFT_OF rules find sibling views by these IDs, and
     * ProcessBtnClick dispatches on them, so each value must stay distinct.
     */
    private static final int TOOLBAR_ICON = 1;
    private static final int TOOLBAR_FRESH = 2;
    private static final int TOOLBAR_F10 = 3;
    private static final int TOOLBAR_SDJY = 4;
    private static final int TOOLBAR_SUBMAX = 5;
    private static final int TOOLBAR_TITLEBTN = 6;
    private static final int TOOLBAR_PYXG = 7;
    private static final int TOOLBAR_MAINMAX = 8;
    private static final int TOOLBAR_SUBLAYOUT = 9;
    private static final int TOOLBAR_MAINLAYOUT = 10;
    private static final int TOOLBAR_RESTORE = 11;
    private static final int TOOLBAR_FORWARD = 12;
    private static final int TOOLBAR_BACK = 13;
    private static final int TOOLBAR_WEBFRESH = 14;
    private static final int TOOLBAR_SCREEN = 161;//转屏
    private static final int TOOLBAR_XGZX = 162;//相关资讯
    private static final int TOOLBAR_WEBCLOSE = 163;//关闭按钮


    /**
     * Codes for what the title button does when clicked. SetTitleBtnInfo stores them, and any
     * value outside 2 to 5 is stored as NONE.
     */
    public static final int UITOPBAR_TITLEBTNACTION_NONE = 1;
    public static final int UITOPBAR_TITLEBTNACTION_SELSC = 2;
    public static final int UITOPBAR_TITLEBTNACTION_ROLLSCREEN = 3;
    public static final int UITOPBAR_TITLEBTNACTION_ZXGEDIT = 4;
    public static final int UITOPBAR_TITLEBTNACTION_ZXG = 5;

    protected ImageView mImageIcon = null;
    protected TextButton mImageFresh = null;
    protected TextButton mImageF10 = null;
    protected TextButton mImageSdjy = null;
    protected TextButton mImageXgzx = null;
    protected TextButton mImageSubMax = null;
    protected TextButton mImageTitleBtn = null;
    protected TextButton mImagePyxg = null;
    protected TextButton mImageMainMax = null;
    protected TextButton mImageRestore = null;
    protected TextButton mImageForward = null;
    protected TextButton mImageBack = null;
    protected TextButton mImageWebFresh = null;
    protected TextButton mImageScreen = null;
    protected TextButton mImageWebClose = null;

    /**
     * Set to true by the SubMax and MainMax clicks and to false by the Restore click.
     */
    private boolean mMaxStat = false;
    /**
     * Static, so the title-button action is shared by all instances and outlives any single bar.
     * It starts as ZXGEDIT, the action that ProcessBtnClick also pairs with the initial label of
     * the title button.
     */
    private static int mTitleBtnAction = UITOPBAR_TITLEBTNACTION_ZXGEDIT;
    /**
     * Shown under the Pyxg button on click, only when it is non-null and not already showing.
     */
    private PopupWindow popupWindow;

    /**
     * LP_Sub and LP_Main are built in InitView and attached to the two nested title layouts.
     * initNormalStyle relies on them when it adds those layouts without passing params.
     */
    protected RelativeLayout.LayoutParams LP_Sub = null;
    protected RelativeLayout.LayoutParams LP_Main = null;
    protected RelativeLayout.LayoutParams LP_Full = null;

    /**
     * In the normal arrangement, mSubTitleLayout holds the left-hand button group and
     * mMainTitleLayout holds the right-hand group. Every other arrangement leaves both empty and
     * detached.
     */
    protected RelativeLayout mSubTitleLayout = null;
    protected RelativeLayout mMainTitleLayout = null;
    protected RelativeLayout mFullTitleLayout = null;

    /**
     * AutoAdjust runs before InitView can build any LayoutParams, so every arrangement reads
     * already-scaled widths.
     */
    public UIPadTopBar(Context context, Handler aHandler) {
        super(context, aHandler);
        mClassName = "com.syvitix.toolbar.UIPadTopBar";
        AutoAdjust();

        mImageIcon = new ImageView(context);
        // The image is looked up by resource name through AppManager.
        mImageIcon.setImageDrawable(AppManager.getInstance().getDrawable("top_logo"));
        mImageIcon.setId(TOOLBAR_ICON);

        // Each button follows the same steps: give it an ID for layout rules and dispatch, set a
        // label, make its existing background drawable fully transparent, set named normal and
        // pressed images, and forward clicks to ProcessBtnClick.
        mImageScreen = new TextButton(context);
        mImageScreen.setId(TOOLBAR_SCREEN);
        // Only this label goes through convertToTraditional; the other labels are set as literal
        // strings.
        mImageScreen.setText(AppManager.getInstance().convertToTraditional("转屏"));
        mImageScreen.getBackground().setAlpha(0);
        mImageScreen.setImages("textbutton", "textbutton_p");
        mImageScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessBtnClick(v);
            }
        });

        mImageFresh = new TextButton(context);
        mImageFresh.setId(TOOLBAR_FRESH);
        mImageFresh.setText("刷新");
        mImageFresh.getBackground().setAlpha(0);
        mImageFresh.setImages("textbutton", "textbutton_p");
        mImageFresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessBtnClick(v);
            }
        });

        mImageF10 = new TextButton(context);
        mImageF10.setId(TOOLBAR_F10);
        mImageF10.setText("F10");
        mImageF10.getBackground().setAlpha(0);
        mImageF10.setImages("textbutton", "textbutton_p");
        mImageF10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessBtnClick(v);
            }
        });


        mImageSdjy = new TextButton(context);
        mImageSdjy.setId(TOOLBAR_SDJY);
        mImageSdjy.setText("闪电交易");
        mImageSdjy.getBackground().setAlpha(0);
        mImageSdjy.setImages("textbutton", "textbutton_p");
        mImageSdjy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessBtnClick(v);
            }
        });

        mImageXgzx = new TextButton(context);
        mImageXgzx.setId(TOOLBAR_XGZX);
        mImageXgzx.setText("相关资讯");
        mImageXgzx.getBackground().setAlpha(0);
        mImageXgzx.setImages("textbutton", "textbutton_p");
        mImageXgzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessBtnClick(v);
            }
        });

        // Image-only button with the same images as MainMax. Only its ID tells ProcessBtnClick to
        // send a different message.
        mImageSubMax = new TextButton(context);
        mImageSubMax.setId(TOOLBAR_SUBMAX);
        mImageSubMax.getBackground().setAlpha(0);
        mImageSubMax.setImages("pad_large_normal", "pad_large_pressed");
        mImageSubMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessBtnClick(v);
            }
        });

        // The initial label matches the default ZXGEDIT action. ProcessBtnClick swaps the label
        // and the action together on each click.
        mImageTitleBtn = new TextButton(context);
        mImageTitleBtn.setId(TOOLBAR_TITLEBTN);
        mImageTitleBtn.setText("编辑");
        mImageTitleBtn.getBackground().setAlpha(0);
        mImageTitleBtn.setImages("textbutton", "textbutton_p");
        mImageTitleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessBtnClick(v);
            }
        });

        mImagePyxg = new TextButton(context);
        mImagePyxg.setId(TOOLBAR_PYXG);
        // The Java escape produces a single backslash in the displayed text. ProcessBtnClick
        // clears this label when it shows the popup.
        mImagePyxg.setText("拼音\\代码");
        mImagePyxg.getBackground().setAlpha(0);
        mImagePyxg.setImages("pad_find_normal", "pad_find_pressed");
        mImagePyxg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessBtnClick(v);
            }
        });

        mImageMainMax = new TextButton(context);
        mImageMainMax.setId(TOOLBAR_MAINMAX);
        mImageMainMax.getBackground().setAlpha(0);
        mImageMainMax.setImages("pad_large_normal", "pad_large_pressed");
        mImageMainMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessBtnClick(v);
            }
        });

        // Placed at the far right in most SetToolbarType arrangements. Its click clears mMaxStat.
        mImageRestore = new TextButton(context);
        mImageRestore.setId(TOOLBAR_RESTORE);
        mImageRestore.getBackground().setAlpha(0);
        mImageRestore.setImages("pad_small_normal", "pad_small_pressed");
        mImageRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessBtnClick(v);
            }
        });
        mImageForward = new TextButton(context);
        mImageForward.setId(TOOLBAR_FORWARD);
        mImageForward.setText("前进 ");
        mImageForward.getBackground().setAlpha(0);
        mImageForward.setImages("textbutton", "textbutton_p");
        mImageForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessBtnClick(v);
            }
        });
        mImageBack = new TextButton(context);
        mImageBack.setId(TOOLBAR_BACK);
        mImageBack.setText("后退");
        mImageBack.getBackground().setAlpha(0);
        mImageBack.setImages("textbutton", "textbutton_p");
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessBtnClick(v);
            }
        });

        // Has the same label as mImageFresh but its own ID, so a click sends the web-action
        // message instead of taking no action.
        mImageWebFresh = new TextButton(context);
        mImageWebFresh.setId(TOOLBAR_WEBFRESH);
        mImageWebFresh.setText("刷新");
        mImageWebFresh.getBackground().setAlpha(0);
        mImageWebFresh.setImages("textbutton", "textbutton_p");
        mImageWebFresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessBtnClick(v);
            }
        });

        // Added to the bar only in the SetToolbarType branch for subViewType 552599552.
        mImageWebClose = new TextButton(context);
        mImageWebClose.setId(TOOLBAR_WEBCLOSE);
        mImageWebClose.setText("关闭");
        mImageWebClose.getBackground().setAlpha(0);
        mImageWebClose.setImages("textbutton", "textbutton_p");
        mImageWebClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessBtnClick(v);
            }
        });
    }
    /**
     * Scales each width by the horizontal factor from AppManager, only on the first construction,
     * since the widths are static.
     */
    protected void AutoAdjust()
    {
        // Any later instance returns here and keeps the widths scaled by the first one.
        if (sWidthsAdjusted)
            return;
        sWidthsAdjusted = true;
        AppManager.getInstance().getScaleY();
        // The int cast truncates toward zero. For example, 70 × 1.33 = 93.1 becomes 93, and 45 ×
        // 0.75 = 33.75 becomes 33.
        float fHRate = AppManager.getInstance().getScaleX();
        LOGO_WIDTH = (int) (LOGO_WIDTH * fHRate);
        FRESH_WIDTH = (int) (FRESH_WIDTH * fHRate);
        F10_WIDTH = (int) (F10_WIDTH * fHRate);
        SDJY_WIDTH = (int) (SDJY_WIDTH * fHRate);
        XGZX_WIDTH = (int) (XGZX_WIDTH * fHRate);
        SUBMAX_WIDTH = (int) (SUBMAX_WIDTH * fHRate);
        TITLEBTN_WIDTH = (int) (TITLEBTN_WIDTH * fHRate);
        PYXG_WIDTH = (int) (PYXG_WIDTH * fHRate);
        MAINMAX_WIDTH = (int) (MAINMAX_WIDTH * fHRate);
        RESTORE_WIDTH = (int) (RESTORE_WIDTH * fHRate);
        FORWARD_WIDTH = (int) (FORWARD_WIDTH * fHRate);
        BACK_WIDTH = (int) (BACK_WIDTH * fHRate);
        WEBFRESH_WIDTH = (int) (WEBFRESH_WIDTH * fHRate);
        SCREEN_WIDTH = (int) (SCREEN_WIDTH * fHRate);
        WEBCLOSE_WIDTH = (int) (WEBCLOSE_WIDTH * fHRate);
    }
    @Override
    public View InitView(Handler ahandler, Context context) {
        // The superclass InitView runs first. The handler argument and a new root layout then
        // replace whatever it set, and SetShowView registers the new root.
        super.InitView(ahandler, context);
        mHandler = ahandler;
        mlayout = new RelativeLayout(context);
        SetShowView(mlayout);

        mSubTitleLayout = new RelativeLayout(context);
        // IDs are set before LP_Sub is built, because the LEFT_OF rule below reads
        // mMainTitleLayout.getId(). Without an ID, that rule would have no valid anchor.
        mSubTitleLayout.setId(TOOLBAR_SUBLAYOUT);
        mMainTitleLayout = new RelativeLayout(context);
        mMainTitleLayout.setId(TOOLBAR_MAINLAYOUT);

        // LP_Sub is MATCH_PARENT but anchored at the left and ending where the main layout starts.
        // LP_Main has a fixed width from AppManager and is pinned right, so the sub layout takes
        // whatever width remains.
        LP_Sub = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LP_Sub.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        LP_Sub.addRule(RelativeLayout.LEFT_OF, mMainTitleLayout.getId());
        LP_Main = new RelativeLayout.LayoutParams(AppManager.getInstance().getLayoutWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        LP_Main.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        // Params are attached to the layouts themselves because initNormalStyle adds both layouts
        // with the one-argument addView, which uses the child's existing LayoutParams.
        mSubTitleLayout.setLayoutParams(LP_Sub);
        mMainTitleLayout.setLayoutParams(LP_Main);

        // The view returned is the root that SetShowView registered, with the normal arrangement
        // already applied.
        initNormalStyle();
        return mlayout;
    }

    @Override
    public void SetToolbarType(int subViewType, int layoutType) {
        //设置当前工具栏的显示类型类型
        super.SetToolbarType(subViewType, layoutType);
        RelativeLayout.LayoutParams LP_Logo, LP_Fresh, LP_F10, LP_Sdjy, LP_Xgzx, LP_TitleBtn, LP_Pyxg, LP_Restore,
                LP_Forword, LP_Back, LP_WebFresh;
        RelativeLayout.LayoutParams LP_WebBtn0 = null;

        // A layoutType of 1 selects the split normal arrangement, except for subViewType
        // 537460736, which always gets its own layout. For example, (537460736, 1) goes to the
        // switch, (X, 1) for any other X calls initNormalStyle, and (X, 2) goes to the switch.
        if ((layoutType == 1)&&(subViewType != 537460736))
        {
            initNormalStyle();
        }
        else {
            // Every case builds fresh LayoutParams, empties all three layouts, adds buttons
            // directly to mlayout (so the two nested layouts end up detached), and sets the full
            // background.
            switch (subViewType) {
                case 537460736:
                    // Minimal arrangement: the logo at the left and the Pyxg button pinned right.
                    LP_Logo = new RelativeLayout.LayoutParams(LOGO_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_Logo.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

                    LP_Pyxg = new RelativeLayout.LayoutParams(PYXG_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_Pyxg.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
                    LP_Pyxg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

                    // All three layouts are emptied before any addView, because the same button
                    // objects may still sit in a nested layout from the normal arrangement.
                    // Android's addView throws IllegalStateException for a child that already has
                    // a parent.
                    mSubTitleLayout.removeAllViews();
                    mMainTitleLayout.removeAllViews();
                    mlayout.removeAllViews();
                    mlayout.addView(mImageIcon, LP_Logo);
                    mlayout.addView(mImagePyxg, LP_Pyxg);
                    mlayout.requestLayout();
                    mlayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("pad_topbar_bkg_full"));
                    break;
                case 551550976:
                    LP_Logo = new RelativeLayout.LayoutParams(LOGO_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_Logo.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

                    // Chain built from right to left: Restore is pinned right, then Pyxg left of
                    // Restore, Xgzx left of Pyxg, Sdjy left of Xgzx, F10 left of Sdjy, and Fresh
                    // left of F10. Each anchor is one of the siblings added below.
                    LP_Fresh = new RelativeLayout.LayoutParams(FRESH_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_Fresh.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
                    LP_Fresh.addRule(RelativeLayout.LEFT_OF, mImageF10.getId());

                    LP_F10 = new RelativeLayout.LayoutParams(F10_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_F10.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
                    LP_F10.addRule(RelativeLayout.LEFT_OF, mImageSdjy.getId());

                    LP_Sdjy = new RelativeLayout.LayoutParams(SDJY_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_Sdjy.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
                    LP_Sdjy.addRule(RelativeLayout.LEFT_OF, mImageXgzx.getId());

                    LP_Xgzx = new RelativeLayout.LayoutParams(XGZX_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_Xgzx.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
                    LP_Xgzx.addRule(RelativeLayout.LEFT_OF, mImagePyxg.getId());

                    LP_Pyxg = new RelativeLayout.LayoutParams(PYXG_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_Pyxg.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
                    LP_Pyxg.addRule(RelativeLayout.LEFT_OF, mImageRestore.getId());

                    LP_Restore = new RelativeLayout.LayoutParams(RESTORE_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_Restore.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

                    mSubTitleLayout.removeAllViews();
                    mMainTitleLayout.removeAllViews();
                    mlayout.removeAllViews();
                    mlayout.addView(mImageIcon, LP_Logo);
                    mlayout.addView(mImageFresh, LP_Fresh);
                    mlayout.addView(mImageF10, LP_F10);
                    mlayout.addView(mImageSdjy, LP_Sdjy);
                    mlayout.addView(mImageXgzx, LP_Xgzx);
                    mlayout.addView(mImagePyxg, LP_Pyxg);
                    mlayout.addView(mImageRestore, LP_Restore);
                    mlayout.requestLayout();
                    mlayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("pad_topbar_bkg_full"));
                    break;
                // These three types share a web-navigation arrangement: Forward left of Back, Back
                // left of WebFresh, with an extra close button only for 552599552.
                case 552599552:
                case 839122944:
                case 839188480:
                    LP_Logo = new RelativeLayout.LayoutParams(LOGO_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_Logo.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    LP_Forword = new RelativeLayout.LayoutParams(FORWARD_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_Forword.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
                    LP_Forword.addRule(RelativeLayout.LEFT_OF, mImageBack.getId());

                    LP_Back = new RelativeLayout.LayoutParams(BACK_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_Back.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
                    LP_Back.addRule(RelativeLayout.LEFT_OF, mImageWebFresh.getId());

                    // The flag is true only for 552599552, so the two checks below both amount to
                    // subViewType == 552599552.
                    boolean bXgzxTitle = false;
                    if(subViewType == 552599552)
                    {
                        bXgzxTitle = true;
                    }

                    if((subViewType == 552599552)&&(bXgzxTitle))
                    {
                        // With a close button, WebFresh sits left of WebClose, which is pinned
                        // right with LP_WebBtn0 at WEBFRESH_WIDTH. Without it, WebFresh itself is
                        // pinned right.
                        LP_WebFresh = new RelativeLayout.LayoutParams(WEBFRESH_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                        LP_WebFresh.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
                        LP_WebFresh.addRule(RelativeLayout.LEFT_OF, mImageWebClose.getId());
                        LP_WebBtn0 = new RelativeLayout.LayoutParams(WEBFRESH_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                        LP_WebBtn0.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
                        LP_WebBtn0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    }
                    else
                    {
                        LP_WebFresh = new RelativeLayout.LayoutParams(WEBFRESH_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                        LP_WebFresh.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
                        LP_WebFresh.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    }



                    mSubTitleLayout.removeAllViews();
                    mMainTitleLayout.removeAllViews();
                    mlayout.removeAllViews();
                    mlayout.addView(mImageIcon, LP_Logo);
                    mlayout.addView(mImageForward, LP_Forword);
                    mlayout.addView(mImageBack, LP_Back);
                    mlayout.addView(mImageWebFresh, LP_WebFresh);//刷新按钮
                    // This check must stay in step with the one that builds LP_WebBtn0, because
                    // that variable is only assigned in that branch and is null otherwise.
                    if((subViewType == 552599552)&&(bXgzxTitle))
                    {
                        mlayout.addView(mImageWebClose, LP_WebBtn0);
                    }
                    mlayout.requestLayout();
                    mlayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("pad_topbar_bkg_full"));
                    break;

                // These two types share the logo and Restore. Only 839254016 also shows the title
                // button, placed left of Restore.
                case 839254016:
                case 1342570496:
                    LP_Logo = new RelativeLayout.LayoutParams(LOGO_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_Logo.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

                    LP_TitleBtn = new RelativeLayout.LayoutParams(TITLEBTN_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_TitleBtn.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
                    LP_TitleBtn.addRule(RelativeLayout.LEFT_OF, mImageRestore.getId());

                    LP_Restore = new RelativeLayout.LayoutParams(RESTORE_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_Restore.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

                    mSubTitleLayout.removeAllViews();
                    mMainTitleLayout.removeAllViews();
                    mlayout.removeAllViews();
                    mlayout.addView(mImageIcon, LP_Logo);
                    if(subViewType == 839254016)
                    {
                        mlayout.addView(mImageTitleBtn, LP_TitleBtn);
                    }
                    mlayout.addView(mImageRestore, LP_Restore);
                    mlayout.requestLayout();
                    mlayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("pad_topbar_bkg_full"));
                    break;
                // Every other type gets the 551550976 row without the Fresh button: F10, Sdjy,
                // Xgzx and Pyxg chained leftward from Restore.
                default:
                    LP_Logo = new RelativeLayout.LayoutParams(LOGO_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_Logo.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

                    LP_F10 = new RelativeLayout.LayoutParams(F10_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_F10.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
                    LP_F10.addRule(RelativeLayout.LEFT_OF, mImageSdjy.getId());

                    LP_Sdjy = new RelativeLayout.LayoutParams(SDJY_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_Sdjy.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
                    LP_Sdjy.addRule(RelativeLayout.LEFT_OF, mImageXgzx.getId());

                    LP_Xgzx = new RelativeLayout.LayoutParams(XGZX_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_Xgzx.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
                    LP_Xgzx.addRule(RelativeLayout.LEFT_OF, mImagePyxg.getId());

                    LP_Pyxg = new RelativeLayout.LayoutParams(PYXG_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_Pyxg.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
                    LP_Pyxg.addRule(RelativeLayout.LEFT_OF, mImageRestore.getId());

                    LP_Restore = new RelativeLayout.LayoutParams(RESTORE_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                    LP_Restore.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

                    mSubTitleLayout.removeAllViews();
                    mMainTitleLayout.removeAllViews();
                    mlayout.removeAllViews();
                    mlayout.addView(mImageIcon, LP_Logo);
                    mlayout.addView(mImageF10, LP_F10);
                    mlayout.addView(mImageSdjy, LP_Sdjy);
                    mlayout.addView(mImageXgzx, LP_Xgzx);
                    mlayout.addView(mImagePyxg, LP_Pyxg);
                    mlayout.addView(mImageRestore, LP_Restore);
                    mlayout.requestLayout();
                    mlayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("pad_topbar_bkg_full"));
                    break;
            }
        }
    }

    /**
     * Splits the bar into two groups. In the sub layout, SubMax is pinned right with Xgzx, Sdjy,
     * F10 and Fresh chained leftward, and the logo sits at the left. In the main layout, the title
     * button is at the left, MainMax is pinned right, and Pyxg sits left of MainMax.
     */
    protected void initNormalStyle() {
        RelativeLayout.LayoutParams LP_Logo, LP_Fresh, LP_F10, LP_Sdjy, LP_Xgzx, LP_SubMax, LP_TitleBtn, LP_Pyxg, LP_MainMax,
                LP_Screen;

        LP_Logo = new RelativeLayout.LayoutParams(LOGO_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
        LP_Logo.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        LP_Screen = new RelativeLayout.LayoutParams(SCREEN_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
        LP_Screen.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
        LP_Screen.addRule(RelativeLayout.LEFT_OF, mImageFresh.getId());

        LP_Fresh = new RelativeLayout.LayoutParams(FRESH_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
        LP_Fresh.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
        LP_Fresh.addRule(RelativeLayout.LEFT_OF, mImageF10.getId());

        LP_F10 = new RelativeLayout.LayoutParams(F10_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
        LP_F10.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
        LP_F10.addRule(RelativeLayout.LEFT_OF, mImageSdjy.getId());

        LP_Sdjy = new RelativeLayout.LayoutParams(SDJY_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
        LP_Sdjy.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
        LP_Sdjy.addRule(RelativeLayout.LEFT_OF, mImageXgzx.getId());

        LP_Xgzx = new RelativeLayout.LayoutParams(XGZX_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
        LP_Xgzx.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
        LP_Xgzx.addRule(RelativeLayout.LEFT_OF, mImageSubMax.getId());

        LP_SubMax = new RelativeLayout.LayoutParams(SUBMAX_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
        LP_SubMax.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        LP_TitleBtn = new RelativeLayout.LayoutParams(TITLEBTN_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
        LP_TitleBtn.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
        LP_TitleBtn.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        LP_Pyxg = new RelativeLayout.LayoutParams(PYXG_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
        LP_Pyxg.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
        LP_Pyxg.addRule(RelativeLayout.LEFT_OF, mImageMainMax.getId());

        LP_MainMax = new RelativeLayout.LayoutParams(MAINMAX_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
        LP_MainMax.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        // Adding mSubTitleLayout and mMainTitleLayout without params uses LP_Sub and LP_Main from
        // InitView, so this method depends on InitView having run. Clearing first frees buttons
        // that a SetToolbarType arrangement placed directly in mlayout.
        mSubTitleLayout.removeAllViews();
        mMainTitleLayout.removeAllViews();
        mlayout.removeAllViews();
        mSubTitleLayout.addView(mImageIcon, LP_Logo);
        mSubTitleLayout.addView(mImageFresh, LP_Fresh);
        mSubTitleLayout.addView(mImageF10, LP_F10);
        mSubTitleLayout.addView(mImageSdjy, LP_Sdjy);
        mSubTitleLayout.addView(mImageXgzx, LP_Xgzx);
        mSubTitleLayout.addView(mImageSubMax, LP_SubMax);
        mMainTitleLayout.addView(mImageTitleBtn, LP_TitleBtn);
        mMainTitleLayout.addView(mImagePyxg, LP_Pyxg);
        mMainTitleLayout.addView(mImageMainMax, LP_MainMax);
        mlayout.addView(mSubTitleLayout);
        mlayout.addView(mMainTitleLayout);
        // The only arrangement that uses the non-full background image. Every SetToolbarType case
        // switches to the full version.
        mlayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("pad_topbar_bkg"));
    }

    /**
     * 竖屏显示情况
     */
    private void initPortraitType()
    {
        // Places the logo at the left and the title button at the far right, directly in mlayout.
        // The background is not set here, so the previous arrangement's background stays.
        RelativeLayout.LayoutParams LP_Logo, LP_TitleBtn;

        LP_Logo = new RelativeLayout.LayoutParams(LOGO_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
        LP_Logo.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);


        LP_TitleBtn = new RelativeLayout.LayoutParams(TITLEBTN_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
        LP_TitleBtn.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
        LP_TitleBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);



        mSubTitleLayout.removeAllViews();
        mMainTitleLayout.removeAllViews();
        mlayout.removeAllViews();
        mlayout.addView(mImageIcon, LP_Logo);
        mlayout.addView(mImageTitleBtn, LP_TitleBtn);

        mlayout.requestLayout();
    }

    @Override
    public void SetTopBarPortrait() {
        initPortraitType();
    }

    /**
     * A Message is created up front and reused by the single-message cases. Cases that send two
     * messages create a new Message for each, because Android rejects sending a Message that is
     * already queued.
     */
    private void ProcessBtnClick(View v) {
        Message msg = new Message();
        switch (v.getId()) {
            // Uses the login state for all accounts (argument -1). When not logged in, it runs the
            // login action with an empty bundle. When logged in, it adds the boolean flag before
            // running the other action.
            case TOOLBAR_SDJY:
                V2JyFuncProtocol jyManage = new V2JyFuncProtocol(mContext);
                Bundle data = new Bundle();

                if(!AppManager.getInstance().isJyLogin(-1))//未登录交易
                {
                    jyManage.ProcessJyAction("TM_LOGIN", null, data);
                }
                else
                {
                    data.putBoolean("sdjy",true);//设置闪电交易参数
                    jyManage.ProcessJyAction("TM_MRWT", null, data);
                }
                break;
            // Sends two messages in order. The second carries arg1 552599552, the same value that
            // SetToolbarType handles in its web-navigation branch, and arg2 2.
            case TOOLBAR_XGZX:
                msg = new Message();
                msg.what = 1342177335;
                mHandler.sendMessage(msg);

                msg = new Message();
                msg.what = 1342177281;
                msg.arg1 = 552599552;
                msg.arg2 = 2;
                mHandler.sendMessage(msg);
                break;
            case TOOLBAR_SUBMAX:
                mMaxStat = true;
                msg.what = 1342177320;
                mHandler.sendMessage(msg);
                break;
            case TOOLBAR_TITLEBTN:
                // The result depends on the static action. ROLLSCREEN sends one message with arg1
                // 10 in landscape and 11 otherwise, while SELSC and NONE send nothing. ZXGEDIT and
                // ZXG toggle: for example, from ZXGEDIT a click sends hqmode 3 and switches to
                // ZXG, and the next click sends hqmode 1 and switches back.
                if (mTitleBtnAction == UIPadTopBar.UITOPBAR_TITLEBTNACTION_ROLLSCREEN) {
                    msg.what = 1342177327;
                    if(AppManager.getInstance().isLandscapeMode())
                        msg.arg1 = 10;
                    else
                        msg.arg1 = 11;
                    mHandler.sendMessage(msg);
                } else if (mTitleBtnAction == UITOPBAR_TITLEBTNACTION_ZXGEDIT) {
                    // Both toggle branches send the same two messages. They differ only in the
                    // "hqmode" value carried in the second message's data bundle.
                    Message msg2 = new Message();
                    msg2.what = 1342177319;
                    mHandler.sendMessage(msg2);

                    msg2 = new Message();
                    msg2.what = 1342177281;
                    msg2.arg1 = 587202560;
                    msg2.arg2 = 4;
                    Bundle dataNode2 = new Bundle();
                    dataNode2.putInt("hqmode", 3);
                    msg2.setData(dataNode2);
                    mHandler.sendMessage(msg2);

                    SetTitleBtnInfo("自选股",
                            UIPadTopBar.UITOPBAR_TITLEBTNACTION_ZXG);

                } else if (mTitleBtnAction == UITOPBAR_TITLEBTNACTION_ZXG) {
                    Message msg3;
                    msg3 = new Message();
                    msg3.what = 1342177319;
                    mHandler.sendMessage(msg3);

                    msg3 = new Message();
                    msg3.what = 1342177281;
                    msg3.arg1 = 587202560;
                    msg3.arg2 = 4;
                    Bundle dataNode3 = new Bundle();
                    dataNode3.putInt("hqmode", 1);
                    msg3.setData(dataNode3);
                    mHandler.sendMessage(msg3);
                    SetTitleBtnInfo("编辑",
                            UIPadTopBar.UITOPBAR_TITLEBTNACTION_ZXGEDIT);

                }
                break;
            case TOOLBAR_PYXG:
                // The Pyxg label is cleared while the popup is shown, and the popup is anchored 5
                // pixels below the button. A click while it is already showing does nothing.
                if(popupWindow != null && !popupWindow.isShowing()){
                    mImagePyxg.setText("");
                    popupWindow.showAsDropDown(mImagePyxg,0,5);
                    popupWindow.update();
                }
                break;
            case TOOLBAR_MAINMAX:
                mMaxStat = true;
                msg.what = 1342177321;
                mHandler.sendMessage(msg);
                break;
            case TOOLBAR_RESTORE:
                mMaxStat = false;
                msg.what = 1342177319;
                mHandler.sendMessage(msg);
                break;
            // Forward, Back and WebFresh share one message code and differ only in arg1 (1, 2 and
            // 3). Whatever receives it must branch on arg1.
            case TOOLBAR_FORWARD:
                msg.what = 1342177325;
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                break;
            case TOOLBAR_BACK:
                msg.what = 1342177325;
                msg.arg1 = 2;
                mHandler.sendMessage(msg);
                break;
            case TOOLBAR_WEBFRESH:
                msg.what = 1342177325;
                msg.arg1 = 3;
                mHandler.sendMessage(msg);
                break;
            // Uses the same message code as the ROLLSCREEN title action, but with arg1 12 instead
            // of 10 or 11.
            case TOOLBAR_SCREEN:
                msg.what = 1342177327;
                msg.arg1 = 12;
                mHandler.sendMessage(msg);
                break;
            case TOOLBAR_WEBCLOSE:
                msg.what = 1342177300;
                mHandler.sendMessage(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void SetTitleBtnInfo(String szTitle, int nAction) {
        // A null title leaves the current label unchanged. For example, SetTitleBtnInfo(null, 99)
        // keeps the text but stores NONE, after which title-button clicks send nothing.
        if (szTitle != null)
            mImageTitleBtn.setText(szTitle);

        // Because mTitleBtnAction is static, the change applies to every instance of this bar, not
        // just this one.
        switch (nAction) {
            case UIPadTopBar.UITOPBAR_TITLEBTNACTION_SELSC:
                mTitleBtnAction = UIPadTopBar.UITOPBAR_TITLEBTNACTION_SELSC;
                break;
            case UIPadTopBar.UITOPBAR_TITLEBTNACTION_ROLLSCREEN:
                mTitleBtnAction = UIPadTopBar.UITOPBAR_TITLEBTNACTION_ROLLSCREEN;
                break;
            case UIPadTopBar.UITOPBAR_TITLEBTNACTION_ZXGEDIT:
                mTitleBtnAction = UIPadTopBar.UITOPBAR_TITLEBTNACTION_ZXGEDIT;
                break;
            case UIPadTopBar.UITOPBAR_TITLEBTNACTION_ZXG:
                mTitleBtnAction = UIPadTopBar.UITOPBAR_TITLEBTNACTION_ZXG;
                break;
            default:
                mTitleBtnAction = UIPadTopBar.UITOPBAR_TITLEBTNACTION_NONE;
                break;
        }
    }

    @Override
    public void ExitView() {
        // Adds nothing beyond the superclass teardown. Views and listeners created here are not
        // released in this method.
        super.ExitView();
    }
}
