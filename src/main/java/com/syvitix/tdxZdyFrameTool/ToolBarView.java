/*
 * Builds a horizontally scrolling bottom toolbar from a comma-separated list of MenuIDs and routes
 * messages between its buttons and one listener. createToolView resolves each MenuID to a
 * MenuItem, registers special tool classes for it, creates a ZdyToolBase through ToolRegistry and
 * lays out the tool views under a divider line. Messages go down through dispatchMessage to every
 * tool, for example stock info from setStockInfo encoded as JSON. They come back up through each
 * tool's callback to onToolMessage, which forwards them to the MessageListener.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolBarView {
    /**
     * Returned on every path of createToolView, and left empty when nothing could be built.
     */
    protected HorizontalScrollView scrollView;

    private MessageListener messageListener;
    protected Context mContext;

    /**
     * Items resolved from the parameter list. frameTools can be shorter than toolItems when
     * ToolRegistry yields no tool for an item.
     */
    protected ArrayList<MenuItem> toolItems;
    protected ArrayList<ZdyToolBase> frameTools;
    protected String mstrCode = "";
    protected String mstrName = "";
    protected int msetcode = 0;

    public ToolBarView(Context context) {
        mContext = context;
        toolItems = new ArrayList<>();
        frameTools = new ArrayList<>();

        scrollView = new HorizontalScrollView(context);
    }

    //创建底部栏view
    public View createToolView(String szToolParams){
        if (szToolParams == null || szToolParams.isEmpty())
            return scrollView;

        String[] szTools = szToolParams.split(",");
        if (szTools.length == 0)
            return scrollView;

        //根据工具条参数MenuID解析出MenuItem数据对象
        for (int i = 0; i < szTools.length; i++) {
            // Unknown MenuIDs give null and are skipped. Each found item has its classes
            // registered in this loop, before any tool is created in the next one, so createTool
            // sees every registration.
            MenuItem theItem = MenuConfigManager.getInstance().getItemInfo(szTools[i]);
            if (theItem != null) {

                //注册点击类
                registerToolClasses(theItem);

                toolItems.add(theItem);
            }
        }

        if (toolItems.size() == 0)
            return scrollView;

        //根据MenuItem数据对象创建工具条处理的点击事件类
        for (int i = 0; i < toolItems.size(); i++) {
            MenuItem theItem = toolItems.get(i);
            ZdyToolBase theFrameTool;
            // The callback routes each tool's messages to this view's onToolMessage.
            theFrameTool = ToolRegistry.createTool(mContext, theItem, new ZdyToolBase.ToolCallback() {
                @Override
                public String onToolMessage(ZdyToolBase theTool, String szMsgType, String szParam) {
                    return ToolBarView.this.onToolMessage(theTool, szMsgType, szParam);
                }
            });

            if (theFrameTool != null) frameTools.add(theFrameTool);
        }

        if (frameTools.size() == 0)
            return scrollView;

        // At most 6 buttons fit the screen width, and the rest are reached by scrolling. For
        // example, 8 items on a 1080 px screen give 180 px each, while 4 items give 270 px. The
        // count comes from frameTools, the buttons actually shown.
        int num;
        if (frameTools.size() < 6) {
            num = frameTools.size();
        } else {
            num = 6;
        }

        // num is at least 1 here, because an empty frameTools list returned above.
        FrameLayout.LayoutParams LP_ChildView = new FrameLayout.LayoutParams(
                AppManager.getInstance().GetWidth() / num,
                FrameLayout.LayoutParams.MATCH_PARENT);

        LinearLayout layout = new LinearLayout(mContext);
        layout.setBackgroundColor(ThemeManager.getInstance().getGgBottomBarColor("BtnbackColor"));
        layout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout layoutView = new LinearLayout(mContext);
        layoutView.setOrientation(LinearLayout.VERTICAL);

        // Divider height comes from the Space1 bottom-bar size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getGGBottomBar2FontSize("Space1")
                ));
        View mDivideview = new View(mContext);
        mDivideview.setBackgroundColor(ThemeManager.getInstance().getGgBottomBarColor("DivideColor"));
        mDivideview.setLayoutParams(params);


        // Buttons appear in the same order as the MenuIDs in the parameter string.
        for (int i = 0; i < frameTools.size(); i++) {
            layout.addView(frameTools.get(i).getView(), LP_ChildView);
        }
        layoutView.addView(mDivideview);
        layoutView.addView(layout);
        scrollView.addView(layoutView);

        return scrollView;
    }

    /**
     * A null code or name leaves the stored field unchanged. JSONObject.put with a null value
     * removes the key, so the broadcast omits it; the JSON uses the keys zqdm, zqname and setcode
     * and is sent to every tool as SetStkInfo.
     */
    public void setStockInfo( String szCode,String szName,int nSetcode )
    {
        if ( szCode!=null )
            mstrCode = szCode;
        if ( szName!=null )
            mstrName = szName;

        msetcode = nSetcode;

        JSONObject theJson = new JSONObject();
        try {
            theJson.put("zqdm",szCode);
            theJson.put("zqname",szName);
            theJson.put("setcode",nSetcode);
            dispatchMessage("SetStkInfo",theJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches forward the message only when a listener is set, and the tool always gets an
     * empty string back.
     */
    protected String onToolMessage(ZdyToolBase theTool, String szMsgType, String szParam){
        if ( TextUtils.equals(szMsgType, "FenShi")){
            if (messageListener != null)
                messageListener.onMessage(szMsgType, szParam);
        } else if (frameTools != null && messageListener != null) {
            messageListener.onMessage(szMsgType, szParam);
        }

        return "";
    }

    /**
     * An item can match both rules; it is then registered as ListClickTool first and as
     * GridMenuTool second.
     */
    private void registerToolClasses(MenuItem theItem){
        //属性FirstClassItem＝1的工具条按钮注册为ListClickTool类
        if (theItem.getRunParam( "FirstClassItem" ).equals( "1" )) ToolRegistry.register(theItem.id, ListClickTool.class);

        //工具条按钮MenuID以"ToolMore"的注册为GridMenuTool类
        if (theItem.id.startsWith("ToolMore")) ToolRegistry.register(theItem.id, GridMenuTool.class);
    }

    //工具条数据消息广播
    public void dispatchMessage(String szMsg,String szParam){
        // Tools receive the message in toolbar order.
        for (int i = 0; i < frameTools.size(); i++) {
            frameTools.get(i).handleMsg(szMsg,szParam);
        }
    }
    public void setMessageListener(MessageListener listener){ messageListener = listener; }

    public interface MessageListener{
        void onMessage(String szMsgType, String szParam);
    }
}
