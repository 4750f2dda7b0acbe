/*
 * Lets the user reorder the child entries of one menu item in a draggable grid and stores that
 * order. setBundleData looks up the item by the "FixTabEditID" bundle key, and InitView reads that
 * item directly, so setBundleData must run first. InitView calls GetDefaultInfo to build
 * mListItemInfo: the stored order comes first, then any configured children not yet listed.
 * SetItemView then draws each visible entry as a text bitmap in the grid. A drag sets mbChanged,
 * and SaveData, run on exit or on a save notification, writes the grid order back under the item's
 * id and rebuilds a FixTabView attached to the item.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.DragGridView;
import com.syvitix.javaControl.RoundCornerImageView;
import com.syvitix.javaControlV2.FixTabView;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底部功能配置子界面
 *
 */
public class UITdxFixTabEditView extends UIViewBase {
    /**
     * Each grid child carries its MenuItem as its tag, so the child order after dragging is the
     * order SaveData stores.
     */
    private DragGridView mSelItemView  = null;					//所有功能按钮
    private int      	mTitleBarColor = Color.rgb(29,34,40);			//横向栏背景色
    private int      	mTitleBarTextColor = Color.rgb(29,34,40); 		//横向栏字体色
    private int      	mTopColor = Color.rgb(16,20,25);				//已显示按钮区域颜色
    private int      	mBottomColor = Color.rgb(16,20,25);				//点击按钮颜色
    private int      	mFgxColor = Color.rgb(29,34,40);				//分割线颜色
    /**
     * Set only by the grid's item-change listener; while it is false SaveData returns at once, so
     * opening and closing without dragging writes nothing.
     */
    private boolean     mbChanged = false;                          //是否发生变化
    private PreferenceStore mSharedReference;
    /**
     * Holds no duplicates, because both loops in GetDefaultInfo check contains before adding.
     */
    private ArrayList<MenuItem> mListItemInfo;
    private MenuItem mTabItemInfo;
    /**
     * Stays -1 unless the "ShowNum" run parameter parses. With -1 the test childCount >= mShowNum
     * holds for every item, so every item gets the second text color.
     */
    private int         mShowNum = -1;                             //显示的个数

    public UITdxFixTabEditView(Context context)
    {
        super(context);
        GetCfgValue(); //读配置
        mSharedReference = new PreferenceStore(mContext);
        mListItemInfo = new ArrayList<MenuItem>();
    }

    @Override
    public int onNotify(int nMsgID, tdxParam pParam, int nCtrlPtr)
    {
        switch (nMsgID)
        {
            // Saves without waiting for ExitView, then posts an empty message to the handler.
            case 1342181502: //通知界面保存
                SaveData(false);//保存数据
                mHandler.sendEmptyMessage(1342177300);
                break;
        }
        return super.onNotify(nMsgID, pParam, nCtrlPtr);
    }

    @Override
    public View InitView(Handler aHandler, Context context)
    {
        super.InitView(aHandler, context);
        GetDefaultInfo();
        LinearLayout aLayout = new LinearLayout(context);
        aLayout.setOrientation(LinearLayout.VERTICAL);

        // The grid starts at 35% of the app height, for example 700 px on a 2000 px screen, until
        // SetItemView resizes it to its content.
        int nTopHeight = (int)(0.35 * AppManager.getInstance().GetHeight()); //上半部分显示的区域初始高度
        LinearLayout.LayoutParams LP_SelView=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,nTopHeight);
        LinearLayout.LayoutParams LP_UnselView=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
               (int) (AppManager.getInstance().GetHeight() - nTopHeight - 3.6 * AppManager.getInstance().getTopBarHeight()));
        LinearLayout.LayoutParams LP_TXTTS=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(0.8*AppManager.getInstance().getTopBarHeight()));
        LP_TXTTS.setMargins(0,(int)(1*AppManager.getInstance().getScaleY()),0,(int)(1*AppManager.getInstance().getScaleY()));
        LinearLayout.LayoutParams LP_FG=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(1.5*AppManager.getInstance().getScaleX()));

        //选择区
        mSelItemView = new DragGridView(context);
        mSelItemView.setOnItemChangeListener(new DragGridView.OnItemChangeListener() {
            @Override
            public void onItemChanged() {
                mbChanged = true;
            }
        });
        mSelItemView.setBackgroundColor( mTopColor);
        // Example: "4" gives mShowNum 4 and last show index 3. A non-numeric value is ignored and
        // leaves mShowNum at -1.
        String szShowNum = mTabItemInfo.getRunParam("ShowNum");
        if(szShowNum!=null && !szShowNum.isEmpty()){
            try{
                mShowNum = Integer.parseInt(szShowNum);
                if(mShowNum>0)
                    mSelItemView.setLastShowIndex(mShowNum-1);
            }catch(Exception e){}
        }
        // Adding the grid with LinearLayout params must happen before SetItemView, because
        // SetGridViewHeight casts and edits those params.
        aLayout.addView(mSelItemView, LP_SelView);
        //不选择区TEXTVIEW
        ActionTextView txtTopTs = new ActionTextView(context,0);
        txtTopTs.setId(45056);
        txtTopTs.setText(AppManager.getInstance().convertToTraditional("长按拖动,设置顺序"));
        txtTopTs.setTextSize((int)(0.75 * AppManager.getInstance().getNormalFontSize()));
        txtTopTs.setGravity(Gravity.CENTER);
        txtTopTs.setTextColor(ThemeManager.getInstance().getNewsMoreColor("NoteTxtColor"));
        txtTopTs.setBackgroundColor(ThemeManager.getInstance().getNewsMoreColor("NoteBackColor"));
        txtTopTs.setBackgroundDisabled(true);
        txtTopTs.setLayoutParams(LP_TXTTS);
        aLayout.addView(txtTopTs);

        aLayout.setBackgroundColor(ThemeManager.getInstance().getNewsMoreColor("BackColor"));//整体背景颜色

        SetShowView(aLayout);

        // Runs after the grid is in the layout, so the height change in SetGridViewHeight has
        // params to act on.
        SetItemView();//加载显示内容
        setSelViewListeners(); //注册监听事件

        return aLayout;
    }

    @Override
    public void ExitView() {
        super.ExitView();
        // Any reordering is written when the view is left. SaveData skips the write if nothing was
        // dragged.
        SaveData(false);
    }

    /**
     * Called from the constructor, so the color fields hold theme values before InitView uses
     * mTopColor.
     */
    public void GetCfgValue()
    {
        mTitleBarColor = ThemeManager.getInstance().getEditHeadColor("BackColor");
        mTitleBarTextColor = ThemeManager.getInstance().getEditHeadColor("TxtColor");
        mTopColor = ThemeManager.getInstance().getNewsMoreColor("BackColor");
        mBottomColor = ThemeManager.getInstance().getNewsMoreColor("BackColor");
        mFgxColor = ThemeManager.getInstance().getEditSelColor("DivideColor");
    }

    public void SetItemView() //更新当前选择及未选择子项
    {
        int nNum=mListItemInfo.size();
        // With an empty list the grid's existing children are left untouched and no height is set.
        if(nNum==0 || mSelItemView==null) return;

        mSelItemView.removeAllViews();

        for(int i=0;i<nNum;i++)
        {
            MenuItem theChildItem = mListItemInfo.get(i);

            // Smaller text for longer titles. Up to 4 characters gives 0.78 of the normal size, 5
            // to 7 gives 0.68, 8 or 9 gives 0.58, and 10 or more gives 0.5.
            float fFontSize = 0.78f * AppManager.getInstance().getNormalFontSize();
            if(theChildItem.title.length()>9)
                fFontSize = 0.5f*AppManager.getInstance().getNormalFontSize();
            else if(theChildItem.title.length()>7)
                fFontSize = 0.58f*AppManager.getInstance().getNormalFontSize();
            else if(theChildItem.title.length()>4)
                fFontSize = 0.68f*AppManager.getInstance().getNormalFontSize();

            // Hidden items are skipped, so grid positions can differ from list index i; the
            // color test below uses the grid position.
            if(theChildItem.isHidden()) continue;

            RoundCornerImageView view = new RoundCornerImageView(mContext,0,0);
            int nColor = ThemeManager.getInstance().getNewsMoreColor("ModuleTxtColor1");
            // Counts grid children already added, not list positions. With mShowNum 4, the first
            // four visible items get color 1 and the fifth onward get color 2.
            if(mSelItemView.getChildCount()>=mShowNum) //灰色已经选择的
               nColor= ThemeManager.getInstance().getNewsMoreColor("ModuleTxtColor2");
            view.setImageBitmap(MarketUtil.drawTextBitmap(
               mContext, AppManager.getInstance().convertToTraditional(theChildItem.title), nColor, fFontSize));
            // SaveData reads this tag to map each grid child back to its item after a drag.
            view.setTag(theChildItem);
            mSelItemView.addView(view);
        }

        // Replaces the initial 35% height with the grid's content height.
        SetGridViewHeight(mSelItemView.getContentHeight()); //设置自定义显示区域高度
    }

    private void setSelViewListeners()
    {
        // Both listeners are empty. The long click returns false, so the event is not consumed.
        mSelItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        mSelItemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });
    }

    //按照指定行数,设置自定义显示区域高度和GrideView高度
    private void SetGridViewHeight(int nHeight)
    {
        if(mSelItemView!=null)
        {
            // The cast holds only after the grid was added to a LinearLayout. Before that, the
            // params are not LinearLayout params.
            LinearLayout.LayoutParams lp_SelItemView = (LinearLayout.LayoutParams) mSelItemView.getLayoutParams();
            lp_SelItemView.height = nHeight;
        }
    }

    /**
     * Example: stored [{"ID":"B"},{"ID":"A"}] with children A, B, C gives the list B, A, C. IDs
     * unknown to MenuConfigManager are skipped. A stored ID found globally is kept even if it is
     * not a child.
     */
    protected void GetDefaultInfo() //获取配置信息(已选择与未选择)
    {
        // Leaves the list empty when there is no item or it has no children, so SetItemView draws
        // nothing.
        if(mTabItemInfo==null || mTabItemInfo.children==null || mTabItemInfo.children.size()==0)
            return;

        String theJsonInfo = mSharedReference.getString(mTabItemInfo.id);
        if(theJsonInfo!=null && !theJsonInfo.isEmpty())
        {
            try{
                // On malformed JSON the stack trace is printed and entries parsed so far are kept.
                // All children are still appended below.
                JSONArray theJsonArray =new JSONArray(theJsonInfo);
                int nNum = theJsonArray.length();
                for (int i = 0; i < nNum; i++)
                {
                    JSONObject theJson = theJsonArray.getJSONObject(i);
                    if (theJson != null)
                    {
                        String szID = theJson.optString("ID");
                        MenuItem theChildItem = MenuConfigManager.getInstance().getItemInfo(szID);
                        if (theChildItem != null && !mListItemInfo.contains(theChildItem))
                            mListItemInfo.add(theChildItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Children missing from the stored order, for example entries added to the configuration
        // later, are appended at the end in configured order.
        int nTotalNum = mTabItemInfo.children.size();
        for(int i=0;i<nTotalNum;i++)
        {
            MenuItem theChildItem = mTabItemInfo.children.get(i);
            if(!mListItemInfo.contains(theChildItem))
                mListItemInfo.add(theChildItem);
        }
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        if(data!=null)
        {
            String szFixItemEditID = data.getString("FixTabEditID");
            // The tab item is found by id through MenuConfigManager, and InitView depends on it.
            mTabItemInfo = MenuConfigManager.getInstance().getItemInfo(szFixItemEditID);
        }
    }

    protected void SaveData(boolean bReset)  //数据流保存
    {
        // Saves only when the grid exists and a drag was reported.
        if(mSelItemView==null || !mbChanged) return;
        ArrayList<MenuItem> mItemList = new ArrayList<MenuItem>();
        int nSelViewNum = mSelItemView.getChildCount();
        int i = 0;
        for (i = 0; i < nSelViewNum; i++)
        {
            View aView = mSelItemView.getChildAt(i);
            if(aView==null) continue;
            MenuItem theChildItemInfo = (MenuItem) aView.getTag();
            // Clears the hide flag on every item still in the grid before its entry is built.
            theChildItemInfo.setHideFlag(0);
            // Guards against the same item being written twice.
            if(!mItemList.contains(theChildItemInfo))
                mItemList.add(theChildItemInfo);
        }

        //保存数据
        int nTotalNum = mItemList.size();
        // Each entry is {"ID":..., "HideFlag":0 or 1}; GetDefaultInfo reads back only "ID".
        JSONArray theJSONArray = new JSONArray();
        for (i = 0; i < nTotalNum; i++) {
            MenuItem theChildItemInfo = mItemList.get(i);
            JSONObject theJson = new JSONObject();
            try {
                theJson.put("ID", theChildItemInfo.id);
                if(theChildItemInfo.isHidden())
                     theJson.put("HideFlag", 1);
                else
                     theJson.put("HideFlag", 0);
                theJSONArray.put(theJson);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // Uses the same key GetDefaultInfo reads, the tab item's id.
        mSharedReference.setString(mTabItemInfo.id, theJSONArray.toString()); //保存当前顺序
        // When the item's userData is a FixTabView, it is rebuilt from the item so the new order
        // shows.
        if(mTabItemInfo!=null && mTabItemInfo.userData!=null && mTabItemInfo.userData instanceof FixTabView){
            FixTabView theTabView = (FixTabView)mTabItemInfo.userData;
            theTabView.createView(mTabItemInfo);
        }
    }
}
