/*
 * Base for bottom-bar tools. Each tool owns an IconTextButton; bind labels it from a MenuItem and
 * routes its clicks to onToolClick, which subclasses override along with handleMsg. Tools report
 * back through notifyCallback to the ToolCallback that ToolRegistry sets. isDoubleClick lets
 * subclasses ignore a second click that comes within one second.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.IconTextButton;
import com.syvitix.menu.MenuItem;

/**
 * 平台工具基类
 */
public abstract class ZdyToolBase implements ToolMessageHandler {
    protected Context mContext;
    protected IconTextButton button;
    protected ToolCallback callback;
    protected MenuItem itemInfo;  // 菜单项目
    AppManager appCore;

    private long lastClickTime;
    /**
     * The button text size is read once in the constructor and applied by bind.
     */
    float mFontSize;//面板字号用

    /**
     * ToolRegistry creates every tool through its Context constructor: the button with the bottom
     * bar's font and text colour, which bind then labels.
     */
    public ZdyToolBase(Context context) {
        mContext = context;
        appCore = AppManager.getInstance();
        mFontSize = FontScaleManager.getInstance().getGGBottomBar2FontSize("Font");
        button = new IconTextButton(context);
        button.setTextColor(ThemeManager.getInstance().getGgBottomBarColor("BtnTxtColor"));
    }

    /**
     * 回调通知外部
     * @param szMsgType 消息类型
     * @param szParam 参数
     * @return 回调结果
     */
    protected String notifyCallback(String szMsgType, String szParam) {
        // Without a callback, the fixed text not_set_CallBackListener is returned instead of a
        // reply.
        return callback != null ? callback.onToolMessage(this, szMsgType, szParam) : "not_set_CallBackListener";
    }

    public void setCallback(ToolCallback toolCallback)
    {
        this.callback=toolCallback;
    }

    /**
     * 基类空实现，子工具处理点击
     */
    protected void onToolClick(){}

    /**
     * 绑定工具信息对象
     * @param theItemInfo 工具信息对象
     */
    public void bind(MenuItem theItemInfo) {
        // A null item changes nothing, leaving any earlier item, label, icon and listener in
        // place.
        if (theItemInfo != null) {
            this.itemInfo = theItemInfo;
            button.setTextAndSize(appCore.convertToTraditional(theItemInfo.title), mFontSize);
            // The second icon name is the first with "_p" appended, for example "zx" and "zx_p".
            button.setIconRes(theItemInfo.image, theItemInfo.image + "_p");
            button.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToolClick();
                }
            });
        }
    }

    /**
     * 获取工具按钮对象
     * @return 工具的view
     */
    public View getView() {
        return button.getView();
    }

    /**
     * Times are in milliseconds, and a lastClickTime of 0 means no click is pending. Example:
     * clicks at 5000, 5600 and 5900 give false, true, false. The second click resets the timer to
     * 0, so the third starts a new pair instead of counting as another repeat.
     */
    boolean isDoubleClick()
    {
        boolean bDoubleClick = false;
        long   curClickTime  = System.currentTimeMillis();
        long   timeDiff      = curClickTime - lastClickTime;

        if(lastClickTime > 0 && timeDiff < 1000)
        {
            bDoubleClick  = true;
            lastClickTime = 0;
        }
        else
        {
            bDoubleClick  = false;
            lastClickTime = curClickTime;
        }

        return bDoubleClick;
    }

    /**
     * 工具向外回传消息
     */
    public interface ToolCallback {
        String onToolMessage(ZdyToolBase sender, String szMsgType, String szParam);
    }
}
