/*
 * Bottom-bar tool that pops up a menu taken from a label config for the current stock name.
 * handleMsg records that name and registers a listener under it that marks the selected menu
 * entry. onToolClick notifies the callback, fetches the name's config from EventManager2 and shows
 * the menus of its first node. Choosing an entry fires an event for the name.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import com.syvitix.AndroidCore.BreedLabelManager;
import com.syvitix.menu.MenuItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分时工具：弹出品种菜单，手动切换品种用
 */
public class ZqMenuTool extends ZdyToolBase{

    private SwitchMenuPopup breedMenuView = new SwitchMenuPopup();
    private String zqName;

    public ZqMenuTool(Context context) {
        super(context);
    }

    @Override
    protected void onToolClick() {
        super.onToolClick();
        // The callback is notified on every click, even when no config exists and no menu is
        // shown.
        this.notifyCallback(itemInfo.id,"");
        BreedLabelManager.LabelConfig breedCfg = EventManager2.getInstance().getValue(zqName);
        if (breedCfg != null) {
            breedMenuView.applyTheme(itemInfo.colorDomain, itemInfo.sizeDomain);//设置主题
            breedMenuView.showMenu(this.getView(), breedCfg.nodes.get(0).menus);
            // The selection listener is replaced on each click; a choice fires event 1 for the
            // stock name, passing the entry's name.
            breedMenuView.setOnMenuSelectListener(new SwitchMenuPopup.OnMenuSelectListener() {
                @Override
                public void onSelected(BreedLabelManager.MenuItem menu) {
                    EventManager2.getInstance().getEvent(1,zqName).onEvent(menu.name);
                }
                @Override
                public void onPopupDismissed() {
                }
            });
        }
    }

    @Override
    public void bind(MenuItem theItem) {
        super.bind(theItem);
    }

    @Override
    public String handleMsg(String szMsg, String szParam) {
        try {
            // Any message type is parsed, and zqname is required. On a parse failure, the previous
            // name and listener are kept.
            JSONObject jsobj = new JSONObject(szParam);
            zqName = jsobj.getString("zqname");
            //监听名称改变，以刷新
            EventManager2.getInstance().putSecondaryEvent(zqName, new ValueCallback() {
                @Override
                public void onEvent(String param) {
                    breedMenuView.setSelectedName(param);//设置菜单项的选中样式
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
