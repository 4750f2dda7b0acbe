/*
 * Wraps a native market-zone control under a title bar, with an optional "查看更多" button below it.
 * All of these are stacked in a vertical LinearLayout that is built in InitControl, and that
 * layout is what GetAddView hands to the parent. Clicking the title collapses the content to
 * height 0 or restores the height last set by setZoneHeight. The collapsed state is saved per zone
 * id in a preference store that every instance shares. Calls to native code go through
 * OnCtrlNotify with small integer codes. InitControl must run before the height, title, flag and
 * toggle methods, since they use the layout objects it creates.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.HqZoneConfig;
import com.syvitix.AndroidCore.NoFuncControlView;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxUtil.PreferenceStore;

/**
 * 行情分区视图。
 *
 * 封装内核控件 CMobileHqZone，管理分区的展开/收起、标题栏、更多按钮。
 * 收起时内容区高度置为0，展开时恢复为设置的分区高度；收起状态按分区ID保存。
 */
public class HqZoneView extends NoFuncControlView
{
    /**
     * Static, so every zone shares one store named "tdxHqZone", which is created by the first
     * constructed instance; each zone id maps to "1" for collapsed and "0" for expanded.
     */
    private static PreferenceStore sStore = null;
    private int mZoneHeight = 0;
    private TitleBar mTitleBar;
    private String mszTitle = "";
    private boolean mExpanded = true;
    private LinearLayout mLayout;
    private LinearLayout.LayoutParams mTitleParams;
    private LinearLayout.LayoutParams mContentParams;
    /**
     * This default is overwritten in the constructor by the configured scroll-label height.
     */
    private float mTitleHeight = 46.33f;
    private ToggleListener mToggleListener = null;
    private MoreInterceptor mMoreInterceptor = null;
    private HqZoneConfig.HqZone mZoneInfo = null;
    private tdxZdyTextView mMoreButton;

    /**
     * 分区展开/收起状态变化回调。
     */
    public interface ToggleListener
    {
        void onToggled();
    }

    /**
     * "查看更多"按钮拦截器。返回 true 表示已处理，不再发 OnCtrlNotify。
     */
    public interface MoreInterceptor
    {
        boolean onIntercept(HqZoneView zone);
    }

    public HqZoneView(Context context)
    {
        super(context);
        if (sStore == null)
            sStore = new PreferenceStore(context, "tdxHqZone");
        mszNativeCtrlClass = "CUMobileHqZone";
        LoadXtFontAndEdgeSet();
        mTitleBar = new TitleBar(context);
        mTitleBar.setListener(new TitleBar.OnTitleActionListener()
        {
            @Override
            public void onTitleClicked()
            {
                // The content params are only created in InitControl, so a title click before that
                // would have nothing to resize.
                if (mExpanded)
                {
                    mExpanded = false;
                    // Collapsing only zeroes the content height, and the previous height stays in
                    // mZoneHeight so that expanding can restore it.
                    mContentParams.height = 0;
                    if (null != mZoneInfo)
                        sStore.setString(mZoneInfo.zoneId, "1");
                }
                else
                {
                    mExpanded = true;
                    mContentParams.height = mZoneHeight;
                    if (null != mZoneInfo)
                        sStore.setString(mZoneInfo.zoneId, "0");
                    invalidate();
                }
                mTitleBar.setTitle(null, mExpanded);
                mLayout.requestLayout();
                if (mToggleListener != null)
                    mToggleListener.onToggled();
            }

            @Override
            public void onMoreClicked()
            {
                // The interceptor gets the first chance to handle the event, and returning true
                // suppresses the native notification; the "查看更多" button below follows the same
                // rule.
                if (mMoreInterceptor != null)
                {
                    boolean bProcessed = mMoreInterceptor.onIntercept(HqZoneView.this);
                    if (bProcessed)
                        return;
                }
                // Code 3 is the same notification the "查看更多" button sends, so both entry points
                // reach native code the same way.
                OnCtrlNotify(3, null);
            }
        });
    }

    /**
     * 加载标题栏高度配置
     */
    protected void LoadXtFontAndEdgeSet()
    {
        mTitleHeight = FontScaleManager.getInstance().getScrollLabelFontSize("Height");
    }

    /**
     * 初始化分区内核控件
     */
    @Override
    public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler, Context context, UIViewBase aViewBase)
    {
        // The native control is created first, and then this view becomes the content child of
        // mLayout.
        int nPtr = super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        AppManager.getInstance().getScaleY();
        // The title row height is the configured height times the vertical scale, for example 46 ×
        // 1.5 gives 69 pixels.
        mTitleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (mTitleHeight * AppManager.getInstance().getScaleY()));
        mTitleParams.setMargins(0, 0, 0, (int) (0 * AppManager.getInstance().getScaleX()));
        mLayout.addView(mTitleBar.GetShowView(), mTitleParams);

        // -1 is MATCH_PARENT, so the content fills the layout until setZoneHeight sets a fixed
        // height.
        mContentParams = new LinearLayout.LayoutParams(-1, -1);
        mLayout.addView(this, mContentParams);

        LinearLayout.LayoutParams LP_BottomBar = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getSCGridFontSize("Height"))
        );

        mMoreButton = new tdxZdyTextView(mContext);
        mMoreButton.setTextAlign(4352);
        mMoreButton.setTextColor(ThemeManager.getInstance().getGridColor("NameColor"));
        mMoreButton.setTextSize(FontScaleManager.getInstance().getSCGridFontInfo("Font").size);
        mMoreButton.setText("查看更多");
        mMoreButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if (mMoreInterceptor != null)
                {
                    boolean bProcessed = mMoreInterceptor.onIntercept(HqZoneView.this);
                    if (bProcessed)
                        return;
                }
                OnCtrlNotify(3,null);
            }
        });

        mLayout.addView(mMoreButton, LP_BottomBar);
        // The button starts hidden and only appears through setMoreBtnFlag or the
        // "SetZoneMoreBtnFlag" function.
        mMoreButton.setVisibility(GONE);
        return nPtr;
    }

    /**
     * 绑定 HqscView 和分区序号
     * @param nNativeHqscViewPtr HqscView 的原生指针
     * @param nZoneNo 绑定的路数
     */
    public void bindZone(int nNativeHqscViewPtr, int nZoneNo)
    {
        // Both values are sent as strings in slots 0 and 1 with notification code 1.
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 0, "" + nNativeHqscViewPtr);
        param.setTdxParam(1, 0, "" + nZoneNo);
        OnCtrlNotify(1, param);
    }

    /**
     * 按分区ID显示分区，ID为空时不处理。
     * @param szZoneId 分区ID
     */
    public void showZoneById(String szZoneId)
    {
        // A null or empty id sends nothing to native code.
        if (szZoneId != null && !szZoneId.isEmpty())
        {
            tdxParam param = new tdxParam();
            param.setTdxParam(0, 3, szZoneId);
            OnCtrlNotify(4, param);
        }
    }

    /**
     * 绑定 ZoneInfo 数据
     * @param nNo 绑定的路数
     */
    public void setZoneInfo(HqZoneConfig.HqZone theZoneInfo, int nNo)
    {
        if (null != theZoneInfo)
        {
            mZoneInfo = theZoneInfo;
            // A saved state for this zone id takes precedence, and the configured closeFlag is
            // used only when nothing has been saved yet.
            String szCloseFlag = sStore.getString(mZoneInfo.zoneId);
            if (null == szCloseFlag || szCloseFlag.isEmpty())
                szCloseFlag = mZoneInfo.closeFlag;

            // Only "1" means collapsed; null and any other value mean expanded. This sets only the
            // flag, so call it before setZoneHeight for the height to match.
            if (null != szCloseFlag && szCloseFlag.equals("1"))
                mExpanded = false;
            else
                mExpanded = true;

            tdxParam param = new tdxParam();
            param.setTdxParam(0, 3, theZoneInfo.toJsonString());
            param.setTdxParam(1, 0, ""+nNo);
            // The whole zone is sent as JSON together with its index, under code 5.
            OnCtrlNotify(5, param);
        }
    }

    public String getZoneCode()
    {
        return null != mZoneInfo ? mZoneInfo.zoneId : "";
    }

    /**
     * 设置分区展开时的高度（像素）。收起时高度为0。
     */
    public void setZoneHeight(int nHeight)
    {
        mZoneHeight = nHeight;
        // The requested height is always stored, so a zone that is collapsed now expands back to
        // it later.
        if (mExpanded)
            mContentParams.height = mZoneHeight;
        else
            mContentParams.height = 0;
        mLayout.requestLayout();
    }

    /**
     * 设置分区标题栏文字，标题为"notitle"时隐藏标题栏
     */
    public void setTitle(String szTitle)
    {
        mszTitle = szTitle;
        mTitleBar.setTitle(szTitle, mExpanded);
        // The "notitle" value hides the title row by setting its height to 0; nothing in this
        // class sets that height back.
        if (mszTitle.equals("notitle"))
        {
            mTitleParams.height = 0;
            mLayout.requestLayout();
        }
    }

    /**
     * 将标志传给标题栏的更多按钮
     */
    public void setTitleBarFlag(int nFlag)
    {
        mTitleBar.collapseMore(nFlag);
    }

    /**
     * 设置是否隐藏工具栏
     * @param nFlag 大于0隐藏工具栏
     */
    public void setNoToolBarFlag(int nFlag)
    {
        // Zero and negative values leave the title row as it is; only positive values hide it.
        if (nFlag > 0)
        {
            mTitleParams.height = 0;
            mLayout.requestLayout();
        }
    }

    /**
     * 设置是否显示查看更多样式
     * @param nFlag 大于0显示查看更多
     */
    public void setMoreBtnFlag(int nFlag)
    {
        // Any positive value shows the button, and zero or negative hides it without keeping its
        // space (GONE).
        if (nFlag > 0)
            mMoreButton.setVisibility(VISIBLE);
        else
            mMoreButton.setVisibility(GONE);
        mLayout.requestLayout();
    }

    /**
     * 返回包含标题栏和内核视图的父视图，外部 addView 用
     */
    @Override
    public View GetAddView()
    {
        return mLayout;
    }

    /**
     * 设置展开/收起状态变化回调
     */
    public void setToggleListener(ToggleListener listener)
    {
        mToggleListener = listener;
    }

    @Override
    public String callFunction(String szFuncName, Object theParam)
    {
        String szResult = "";
        // The do/while(false) block lets each matched function break out to the single return at
        // the end.
        do
        {
            // A null or empty function name returns "#!!NOFUNCS" and is not passed to the base
            // class.
            if (null == szFuncName || szFuncName.isEmpty())
            {
                szResult = "#!!NOFUNCS";
                break;
            }

            if (szFuncName.equalsIgnoreCase("SetZoneHeight"))
            {
                // For the height and flag functions, theParam must be a boxed Integer, and for
                // SetZoneTitle a String; otherwise the cast throws.
                setZoneHeight((int)theParam);
                break;
            }

            if (szFuncName.equalsIgnoreCase("SetZoneTitle"))
            {
                setTitle((String)theParam);
                break;
            }

            if (szFuncName.equalsIgnoreCase("SetZoneNoToolBarFlag"))
            {
                setNoToolBarFlag((int)theParam);
                break;
            }

            if (szFuncName.equalsIgnoreCase("SetZoneMoreBtnFlag"))
            {
                setMoreBtnFlag((int)theParam);
                break;
            }

            // Names not handled here go to the base class, and the zone functions handled above
            // return an empty string.
            szResult = super.callFunction(szFuncName, theParam);
        }
        while (false);

        return szResult;
    }

    /**
     * 设置"查看更多"拦截器。
     * 设置后，拦截器被优先调用，返回 true 则不再发 OnCtrlNotify。
     */
    public void setMoreInterceptor(MoreInterceptor interceptor)
    {
        mMoreInterceptor = interceptor;
    }
}
