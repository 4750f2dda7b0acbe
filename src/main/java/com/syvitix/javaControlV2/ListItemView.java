/*
 * Builds one row of a menu or settings list as a tree of RelativeLayouts and fills it from a
 * MenuItem. The constructor reads scaled sizes and creates four fixed containers (icon, text, tip
 * and arrow) with layout rules that chain them left to right. setItemInfo then creates child views
 * in those containers according to the item's image, titles, tip text and its edit, segment and
 * note flags. refreshText re-reads those texts later, and submitTipValue clamps an edited number
 * and passes it on to the root view. Touch events swap the background color, and a static flag
 * shared by every row drops clicks that come within 200 ms of an accepted one.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.FontScaleManager.FontInfo;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControl.PressStateImageView;
import com.syvitix.javaControlV3.SettingsPanel;
import com.syvitix.menu.MenuItem;

public class ListItemView {
    private Context mContext;
    protected UIViewBase mOwnerView;
    private RelativeLayout mLayout;

    private int normalColor = Color.WHITE;
    /**
     * Until setPressedColor is called, a press paints color int 0, which is fully transparent.
     */
    private int pressedColor = 0;
    /**
     * These defaults are replaced by loadDimens in the constructor, and some can be replaced again
     * by setItemInfo.
     */
    private int mCellHeight = 0;
    private int iconSize = 20;
    private int mRightImgWidth = 20;
    private int tipWidth = 150;
    /**
     * Holds the text first put into the edit field; submitTipValue compares the clamped number's
     * string form against it and notifies only when they differ.
     */
    protected String lastTipValue = "";

    private PressStateImageView iconView = null;
    private PressStateImageView arrowView = null;


    // 控件：标题 + 二级文本
    protected ActionTextView titleView;         // 主标题
    protected ActionTextView mSubTextView;       // 副标题
    protected ActionTextView tipView;           // 提示信息控件
    /**
     * Upper limit in minutes for the lock-time edit, read from frame config with a default of 0; a
     * value of 1 or less turns the upper clamp off.
     */
    private int jyLockTime = 0;                  //交易锁屏时间

    // 布局容器
    private RelativeLayout iconContainer;
    private RelativeLayout titleContainer;
    private RelativeLayout subContainer;

    private RelativeLayout arrowContainer;
    // 布局参数
    private RelativeLayout.LayoutParams iconParams;
    private RelativeLayout.LayoutParams titleParams;
    private RelativeLayout.LayoutParams subParams;
    private RelativeLayout.LayoutParams centerParams;
    private RelativeLayout.LayoutParams tipParams;
    private RelativeLayout.LayoutParams arrowParams;

    private RelativeLayout textContainer;
    private RelativeLayout tipContainer;

    // 字体信息
    private FontInfo subFont;    // 副标题字体
    private FontInfo desFont;    // 提示/描述字体

    // 交互相关
    protected InputEditText tipInput;      // 提示输入框
    protected SettingsPanel switchView;
    private MenuItem itemInfo;
    private ItemClickListener clickListener;

    // 防止快速点击
    protected static boolean clickLocked = false;

    public ListItemView(Context context, UIViewBase theOwnerView) {
        mContext = context;
        mOwnerView = theOwnerView;

        // Read once per row here so submitTipValue has the limit ready without another config
        // lookup.
        jyLockTime = AppManager.getInstance().getFrameIntConfig("JYLOCKTIME",0);

        // loadDimens has to run before buildViews, because the container layout params take their
        // height from mCellHeight.
        loadDimens();
        buildViews();
    }

    public void setNormalColor(int nColor) {
        this.normalColor = nColor;
        // The background is applied at once, and the touch listener restores this color on UP or
        // CANCEL.
        mLayout.setBackgroundColor(nColor);
    }

    public void setPressedColor(int nColor) {
        this.pressedColor = nColor;
    }

    public void setTitleColor(int nColor) {
        if (titleView != null) {
            titleView.setTextColor(nColor);
        }
    }

    public void setSubTitleColor(int nColor) {
        if (mSubTextView != null) {
            mSubTextView.setTextColor(nColor);
        }
    }

    public void setTipColor(int nColor) {
        if (tipView != null) {
            tipView.setTextColor(nColor);
        }
    }


    /**
     * Returns the root layout that a caller adds to its own view hierarchy.
     */
    public View GetShowView() {
        return mLayout;
    }

    private void loadDimens() {
        // Each size is a setting value multiplied by the screen scale and then truncated; for
        // example, a Height of 50 at scaleY 1.5 gives 75 px.
        mCellHeight = (int) (FontScaleManager.getInstance().getSettingFontSize("Height") * AppManager.getInstance().getScaleY());
        iconSize = (int) (FontScaleManager.getInstance().getSettingFontSize("IconWidth") * AppManager.getInstance().getScaleX());
        mRightImgWidth = (int) (FontScaleManager.getInstance().getSettingFontSize("Icon2X") * AppManager.getInstance().getScaleX());
        // A fixed 200 design units scaled horizontally, so a scaleX of 2.0 gives 400 px.
        tipWidth = (int) (200 * AppManager.getInstance().getScaleX());
        // The subtitle font comes from the second settings set (getSetting2FontInfo), while the
        // description font comes from the first.
        subFont = FontScaleManager.getInstance().getSetting2FontInfo("FontFuncSub");    // 副标题字体
        desFont = FontScaleManager.getInstance().getSettingFontInfo("FontDes");    // 提示/描述字体
    }

    private void buildViews() {
        // 创建主布局容器
        mLayout = new RelativeLayout(mContext);
        mLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only background colors change here; returning false lets the event go on, so the
                // click listener below still fires.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mLayout.setBackgroundColor(pressedColor);
                    mLayout.invalidate();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mLayout.setBackgroundColor(normalColor);
                    mLayout.invalidate();
                }
                return false;
            }
        });

        mLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setItemInfo must already have stored a non-null item, because itemInfo is
                // dereferenced here. Edit rows move focus to the input field instead of reporting
                // a click.
                if (itemInfo.isEdit()) {
                    tipInput.requestFocus();
                } else {

                    // The lock is set before the listener is called and cleared 200 ms later on
                    // the app handler. A second click on any row inside that window is ignored.
                    if (!clickLocked) {
                        clickLocked = true;
                        AppManager.getInstance().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clickLocked = false;
                            }
                        }, 200);

                        if (clickListener != null) {
                            clickListener.onItemClick(itemInfo);
                        }
                    }
                }

            }
        });

        // 1. 左侧图标
        iconContainer = new RelativeLayout(mContext);
        // Ids are needed so RelativeLayout rules such as RIGHT_OF, LEFT_OF and ABOVE can refer to
        // sibling containers; they only need to be unique within one parent.
        iconContainer.setId(1);

        // 2. 中间标题/内容
        textContainer = new RelativeLayout(mContext);
        textContainer.setId(6);

        // 3. 提示信息
        tipContainer = new RelativeLayout(mContext);
        tipContainer.setId(4);

        // 4. 右侧图标
        arrowContainer = new RelativeLayout(mContext);
        arrowContainer.setId(5);

        // All four containers share the cell height. setItemInfo later changes the height on these
        // same param objects.
        iconParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, mCellHeight);    // 使用wrap_content

        centerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, mCellHeight);

        tipParams = new RelativeLayout.LayoutParams(
                tipWidth, mCellHeight);

        arrowParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, mCellHeight);    // 使用wrap_content

        iconParams.leftMargin = (int) (FontScaleManager.getInstance().getSettingFontSize("Edge") * AppManager.getInstance().getScaleX());
        iconParams.rightMargin = (int) (FontScaleManager.getInstance().getSettingFontSize("SpaceIcon") * AppManager.getInstance().getScaleX());

        // The right margin uses Edge minus 4 design units before scaling; an Edge of 16 at scaleX
        // 1.0 gives 12 px.
        arrowParams.rightMargin = (int) ((FontScaleManager.getInstance().getSettingFontSize("Edge") - 4) * AppManager.getInstance().getScaleX());
        arrowParams.leftMargin = (int) ((FontScaleManager.getInstance().getSettingFontSize("SpaceArrow")) * AppManager.getInstance().getScaleX());

        iconContainer.setLayoutParams(iconParams);
        textContainer.setLayoutParams(centerParams);
        tipContainer.setLayoutParams(tipParams);
        arrowContainer.setLayoutParams(arrowParams);

        // -1 is RelativeLayout.TRUE, which boolean verb rules such as ALIGN_PARENT_LEFT require.
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        // The text container stretches between the icon on the left and the tip on the right,
        // giving the horizontal order icon, text, tip, arrow.
        centerParams.addRule(RelativeLayout.RIGHT_OF, iconContainer.getId());
        centerParams.addRule(RelativeLayout.LEFT_OF, tipContainer.getId());
        // The tip container sits directly left of the arrow container, so its position follows the
        // arrow container's wrapped width.
        tipParams.addRule(RelativeLayout.LEFT_OF, arrowContainer.getId());


        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

        // 添加到父容器
        mLayout.addView(iconContainer);
        mLayout.addView(textContainer);
        mLayout.addView(tipContainer);
        mLayout.addView(arrowContainer);
        // 配置标题/子标题布局参数
        titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
        );

        subParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );


        // 创建标题容器和子标题容器
        titleContainer = new RelativeLayout(mContext);
        titleContainer.setId(2);
        titleContainer.setLayoutParams(titleParams);
        subContainer = new RelativeLayout(mContext);
        subContainer.setId(3);
        subContainer.setLayoutParams(subParams);


        // The title spans from the top down to the subtitle container, which is pinned to the
        // bottom. With no subtitle view inside, that container wraps to zero height, so the title
        // gets the full cell.
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        titleParams.addRule(
                RelativeLayout.ABOVE,
                subContainer.getId()
        );

        subParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        // 添加到父容器
        textContainer.addView(titleContainer);
        textContainer.addView(subContainer);
    }

    /**
     * 重置控件颜色
     */
    public void ResetColorSet() {
        // Re-fetches the icon and arrow bitmaps by the current item's names. It does nothing
        // before setItemInfo has stored an item or while the views were never created.
        if (this.itemInfo != null) {
            // 设置图标颜色
            if (iconView != null) {
                if (itemInfo.image != null && !itemInfo.image.isEmpty()) {

                    if (itemInfo.image.isEmpty()) {
                        iconView.setImageBitmap(AppManager.getInstance().getBitmap("yht_tx"));
                    } else {
                        iconView.setImageBitmap(AppManager.getInstance().getBitmap(itemInfo.image));
                    }
                }
            }

            if (arrowView != null) {
                arrowView.setImageBitmap(AppManager.getInstance().getBitmap(itemInfo.imageRight));
            }
        }
    }


    /**
     * 设置菜单项信息并更新界面
     */
    public void setItemInfo(MenuItem theItemInfo) {
        // Views are created only from a non-null item. Its image, title and subTitle strings are
        // dereferenced below and must be non-null.
        if (theItemInfo == null)
            return;

        this.itemInfo = theItemInfo;


        // A row with a subtitle takes its height from the second settings set. The param objects
        // are already attached to the containers, so the new height applies at the next layout.
        if (!theItemInfo.subTitle.isEmpty()) {
            mCellHeight = (int) (FontScaleManager.getInstance().getSetting2FontSize("Height") * AppManager.getInstance().getScaleY());
            iconParams.height = mCellHeight;
            centerParams.height = mCellHeight;
            tipParams.height = mCellHeight;
            arrowParams.height = mCellHeight;
        }

        // A size domain runs after the subtitle check, so its height wins over both other heights.
        // It also replaces the icon sizes and the subtitle and description fonts used further
        // down.
        if (theItemInfo.hasSizeDomain()) {
            mCellHeight = (int) (FontScaleManager.getInstance().getFontSizeByDomain(theItemInfo.sizeDomain, "Height") * AppManager.getInstance().getScaleY());
            iconSize = (int) (FontScaleManager.getInstance().getFontSizeByDomain(theItemInfo.sizeDomain, "IconWidth") * AppManager.getInstance().getScaleX());
            mRightImgWidth = (int) (FontScaleManager.getInstance().getFontSizeByDomain(theItemInfo.sizeDomain, "Icon2X") * AppManager.getInstance().getScaleX());

            subFont = FontScaleManager.getInstance().getFontInfoByDomain(theItemInfo.sizeDomain, "FontFuncSub");    // 副标题字体
            desFont = FontScaleManager.getInstance().getFontInfoByDomain(theItemInfo.sizeDomain, "FontDes");    // 提示/描述字体

            iconParams.height = mCellHeight;
            centerParams.height = mCellHeight;
            tipParams.height = mCellHeight;
            arrowParams.height = mCellHeight;
        }

        // 左侧图标
        if (!theItemInfo.image.isEmpty()) {
            iconView = new PressStateImageView(mContext);

            if (theItemInfo.image.isEmpty()){
                iconView.setImageBitmap(AppManager.getInstance().getBitmap("yht_tx"));
            }else{
                iconView.setImageBitmap(AppManager.getInstance().getBitmap(theItemInfo.image));
            }

            RelativeLayout.LayoutParams LP_Img = new RelativeLayout.LayoutParams(
                    iconSize, iconSize
            );
            LP_Img.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            iconContainer.addView(iconView, LP_Img);
        }else{
            // Without an icon, the text starts right after the left edge margin instead of also
            // keeping the icon spacing.
            iconParams.rightMargin = 0;
        }

        // 主标题
        if (!theItemInfo.title.isEmpty()) {
            titleView = new ActionTextView(mContext,1);
            titleView.setText(AppManager.getInstance().convertToTraditional(theItemInfo.title));
            titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            titleView.setPadding(0, 0, 0, 0);

            if (!theItemInfo.subTitle.isEmpty()) {
                // Rows with a subtitle use the title font from the second settings set, matching
                // the taller cell chosen above.
                titleView.setTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSetting2FontInfo("FontFunc")));
            } else {
                titleView.setTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSettingFontInfo("FontFunc")));
            }

            RelativeLayout.LayoutParams LP_Title = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
            );

            // Edit rows size the title to its text, so the input field's region is not covered.
            if (theItemInfo.isEdit()) {
                LP_Title.width = LayoutParams.WRAP_CONTENT;
            }

            titleContainer.addView(titleView, LP_Title);
        }

        // 副标题
        if (!theItemInfo.subTitle.isEmpty()) {
            mSubTextView = new ActionTextView(mContext,1);
            mSubTextView.setText(AppManager.getInstance().convertToTraditional(theItemInfo.subTitle));
            mSubTextView.setGravity(Gravity.LEFT | Gravity.TOP);
            mSubTextView.setPadding(0, 0, 0, 0);
            mSubTextView.setTextSize(AppManager.getInstance().scaleFontSize43Info(subFont));

            // The subtitle is 45 percent of the cell height; a cell of 80 px gives 36 px.
            RelativeLayout.LayoutParams LP_Title = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    (int) (0.45 * mCellHeight)
            );


            if (theItemInfo.isEdit()) {
                LP_Title.width = LayoutParams.WRAP_CONTENT;
            }

            subContainer.addView(mSubTextView, LP_Title);

            // The title moves to the bottom of its area, so the two lines sit against each other
            // instead of the title floating at the cell's middle.
            if (titleView != null) {
                titleView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            }
        }

        // 提示信息（右侧文本）
        String strTipInfo = theItemInfo.getTipInfo(mContext, mOwnerView);


        // Edit rows put an input field into the tip container, and the initial text is recorded
        // for later change detection.
        if (theItemInfo.isEdit()) {
            tipInput = new InputEditText(
                    mContext, mOwnerView, AppManager.getInstance().getHandler()
            );


            if (strTipInfo != null) {
                tipInput.setText(strTipInfo);
                lastTipValue = strTipInfo;
            }


            tipInput.setTextSize(AppManager.getInstance().scaleFontSize43Info(desFont));
            tipInput.setBackgroundDrawable(null);

            tipInput.initEditStyle();
            tipInput.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
            tipInput.setGravity(Gravity.CENTER);


            // The same two tipInfo suffixes that pick the clamping branch in submitTipValue set
            // input mode 6 and flag 1 on the field here; tipInfo must be non-null for edit items.
            if (itemInfo.tipInfo.endsWith("#GetHqRefreshTime#") || itemInfo.tipInfo.endsWith("#GetJYLockTime#")) {
                tipInput.setInputMode(6);
                tipInput.setInputFlag(1);
            }

            RelativeLayout.LayoutParams LP_Tips = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
            );


            LP_Tips.rightMargin = 0;
            tipContainer.addView(tipInput, LP_Tips);
        }

        // Segment rows host a SettingsPanel bound by the item id, right-aligned with 10 dp
        // vertical margins.
        if (theItemInfo.isSegment()) {
            switchView = new SettingsPanel(mContext);
            switchView.bindItem(theItemInfo.id);


            RelativeLayout.LayoutParams LP_Tips = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT
            );

            LP_Tips.rightMargin = 0;

            LP_Tips.topMargin = AppManager.getInstance().dpToPx(10.0F);
            LP_Tips.bottomMargin = AppManager.getInstance().dpToPx(10.0F);
            tipParams.width = switchView.getSelectedIndex();
            tipContainer.setGravity(Gravity.RIGHT);
            tipContainer.addView(switchView.GetShowView(), LP_Tips);
        }else {

        // Reached only for items that are not segments, and the arrow below is too. A null or
        // empty tip hides the tip container.
        if (strTipInfo != null && !strTipInfo.isEmpty()) {
            tipView = new ActionTextView(mContext,1);
            tipView.setText(AppManager.getInstance().convertToTraditional(strTipInfo));
            tipView.setPadding(0, 0, 0, 0);
            tipView.setTextSize(AppManager.getInstance().scaleFontSize43Info(desFont));
            RelativeLayout.LayoutParams LP_Tips = null;

            // These two ids show a badge: the tip container narrows to 120 units, and the badge
            // size follows the text length, with 1 char at 30x30, 2 chars at 35x30, and 3 or more
            // at 40x30 showing "99+". "7" gets the small badge, and "128" is shown as "99+".
            // Because the text is non-empty, one branch always assigns LP_Tips.
            if (theItemInfo.id.equals("XXZX") || theItemInfo.id.equals("XXZX_NEW")) {
                // This is the tipParams object attached in buildViews, so the width change writes
                // straight into it.
                ViewGroup.LayoutParams lp = tipContainer.getLayoutParams();
                lp.width = (int) (120 * AppManager.getInstance().getScaleX());

                if (strTipInfo.length() == 1) {
                    LP_Tips = new RelativeLayout.LayoutParams(
                            (int) (30 * AppManager.getInstance().getScaleX()), (int) (30 * AppManager.getInstance().getScaleY())
                    );
                    tipView.setBackgroundDrawable(AppManager.getInstance().getDrawable("xxzx_one_num"));
                } else if (strTipInfo.length() == 2) {
                    LP_Tips = new RelativeLayout.LayoutParams(
                            (int) (35 * AppManager.getInstance().getScaleX()), (int) (30 * AppManager.getInstance().getScaleY())
                    );
                    tipView.setBackgroundDrawable(AppManager.getInstance().getDrawable("xxzx_two_num"));
                } else if (strTipInfo.length() >= 3) {
                    LP_Tips = new RelativeLayout.LayoutParams(
                            (int) (40 * AppManager.getInstance().getScaleX()), (int) (30 * AppManager.getInstance().getScaleY())
                    );
                    tipView.setText(AppManager.getInstance().convertToTraditional("99+"));
                    tipView.setBackgroundDrawable(AppManager.getInstance().getDrawable("xxzx_more_num"));
                }


                tipView.setGravity(Gravity.CENTER);


                // Centers the badge vertically and pins it to the right edge of the narrowed
                // container.
                LP_Tips.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                LP_Tips.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            } else {
                // Other rows fill the tip container with the text right-aligned and vertically
                // centered.
                tipView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                LP_Tips = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                );
            }
            LP_Tips.rightMargin = 0;

            tipContainer.addView(tipView, LP_Tips);
            tipContainer.setVisibility(View.VISIBLE);
        } else {
            // 隐藏提示容器（视觉上隐藏右侧文本）
            tipContainer.setVisibility(View.GONE);
        }

        // 右侧箭头
        if (!theItemInfo.isNote()) {
            arrowView = new PressStateImageView(mContext);
            arrowView.setImageBitmap(AppManager.getInstance().getBitmap(theItemInfo.imageRight));

            RelativeLayout.LayoutParams LP_Img = new RelativeLayout.LayoutParams(
                    mRightImgWidth,
                    mRightImgWidth
            );
            LP_Img.addRule(RelativeLayout.CENTER_VERTICAL, -1);

            LP_Img.rightMargin = 0;

            // 添加图标到容器
            arrowContainer.addView(arrowView, LP_Img);
        }
        }

        // 手动触发重新布局（确保容器内视图正确排列）
        mLayout.requestLayout();
    }


    /**
     * 刷新文本内容（用于动态更新提示信息）
     */
    public void refreshText() {
        // itemInfo must already be set. A null or empty tip leaves the current tip text unchanged,
        // while titles are always rewritten.
        String strTipInfo = itemInfo.getTipInfo(mContext, mOwnerView);
        // 更新提示信息
        if (strTipInfo != null && !strTipInfo.isEmpty()) {
            if (tipInput != null) {
                tipInput.setText(strTipInfo);
            }
            if (tipView != null){
                tipView.setText(strTipInfo);
            }
        }

        if (titleView != null) {
            titleView.setText(AppManager.getInstance().convertToTraditional(itemInfo.title));
        }

        if (mSubTextView != null) {
            mSubTextView.setText(AppManager.getInstance().convertToTraditional(itemInfo.subTitle));
        }

        if (switchView != null){
            // The panel redraws from its own state; no value is passed from this row.
            switchView.ResetView();
        }
    }

    /**
     * 提交输入框中的值
     */
    public void submitTipValue() {
        // Acts only on edit rows that have an input field.
        if (itemInfo.isEdit() && itemInfo.tipInfo != null && tipInput != null) {
            String szResult = tipInput.getText().toString();

            if (szResult == null || szResult.isEmpty()) {
                // Empty input counts as "0", and text that fails to parse also leaves 0. "abc" in
                // the refresh-time field becomes 0 and is then raised to 3.
                szResult = "0";
            }

            int nResult = 0;
            try {
                nResult = Integer.parseInt(szResult);
            } catch (Exception e) {
                // 解析异常时保持默认值0
            }


            // The refresh time has a minimum of 3 seconds; an entry of "1" becomes 3 and a toast
            // is shown.
            if (itemInfo.tipInfo.endsWith("#GetHqRefreshTime#")) {
                if (nResult < 3) {
                    nResult = 3;
                    AppManager.getInstance().ToastTs("行情刷新时间最少3秒！");
                }


                // The comparison is between strings, so an initial "05" and a parsed 5 count as
                // different and a notify is sent; the message code depends on which suffix
                // matched.
                if (!lastTipValue.equals("" + nResult)) {
                    AppManager.getInstance().getRootView().NotifyNdkRoot(16593, "" + nResult);
                }
            } else if (itemInfo.tipInfo.endsWith("#GetJYLockTime#")) {
                // The lock time has a minimum of 1 minute. With jyLockTime at 30, an entry of 45
                // is cut to 30 with a toast; with jyLockTime at 0 or 1, there is no upper limit.
                if (nResult <  1) {
                    nResult = 1;
                    AppManager.getInstance().ToastTs("交易锁屏时间最少1分钟！");
                }

                if (jyLockTime >  1) {
                    if (nResult >  jyLockTime) {
                        nResult = jyLockTime;
                        AppManager.getInstance().ToastTs("交易锁屏时间最多" + jyLockTime + "分钟！");
                    }
                }

                if (!lastTipValue.equals("" + nResult)) {
                    AppManager.getInstance().getRootView().NotifyNdkRoot(16595, "" + nResult);
                }
            }
        }
    }

    /**
     * 设置点击监听（暴露给外部）
     */
    public void setClickListener(ItemClickListener listener) {
        // Replaces any earlier listener. With null, clicks still take the throttle lock but
        // nothing is reported.
        this.clickListener = listener;
    }

    // 定义点击事件接口
    public interface ItemClickListener {
        /**
         * Receives the MenuItem stored by setItemInfo for the clicked row.
         */
        void onItemClick(MenuItem itemInfo);
    }
}
