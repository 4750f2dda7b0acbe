/*
 * Wraps an HqZoneView list control in a full-size LinearLayout and passes lifecycle, color,
 * refresh and unhandled notifications on to it. onNotify turns a zone-list request into either an
 * in-app view opening or a JSON message for an OEM listener. It also relays two block requests and
 * one handler message, and hides the on-screen keyboard. InitView creates mTdxZdyListView, so it
 * must run before tdxActivity, ExitView, onHqRefresh or any forwarded notification, since those
 * dereference the control without a null check.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControlV2.HqZoneView;

/**
 * 自定义列表
 */
public class UITdxZdyListView extends UITdxZdyView{
    protected LinearLayout mLayout;
    protected HqZoneView mTdxZdyListView;

    public UITdxZdyListView(Context context) {
        super(context);
        mTopBarClass ="com.syvitix.toolbar.UIPhoneTopBarV2";
    }

    @Override
    public View InitView(Handler ahandler, Context context) {
        super.InitView(ahandler,context);

        // The list control is built first so the item info can be bound to it before its view is
        // added to the layout.
        mTdxZdyListView = new HqZoneView(mContext,mAppCoreInterface,this);
        mLayout = new LinearLayout(context);
        // The theme background is a default; when item info exists, the item's own background
        // color set below replaces it.
        mLayout.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor"));
        SetShowView(mLayout);
        if(mTdxBaseItemInfo != null){
            mPhoneTobBarTxt = AppManager.getInstance().convertToTraditional(mTdxBaseItemInfo.title);
            mLayout.setBackgroundColor(ThemeManager.getInstance().getColor(mTdxBaseItemInfo.colors.viewBkgColor));
        }
        mTdxZdyListView.bindItems(mTdxBaseItemInfo);

        LinearLayout.LayoutParams LP_ZdyList = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        mLayout.addView(mTdxZdyListView.GetShowView(),LP_ZdyList);

        return mLayout;
    }

    @Override
    public void ResetColorSet() {
        super.ResetColorSet();
        // The same two-step color order as InitView: the theme color first, then the item's color
        // if there is one.
        if (mLayout != null)
            mLayout.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor"));
        if (mLayout != null && mTdxBaseItemInfo != null)
            mLayout.setBackgroundColor(ThemeManager.getInstance().getColor(mTdxBaseItemInfo.colors.viewBkgColor));

        if (mTdxZdyListView != null && mTdxBaseItemInfo != null) {
            mTdxZdyListView.updateColors(mTdxBaseItemInfo);
        }
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr){
        switch(nMsgID){
            //-------------------自定义列表 starting ---------------
            case 268488753: {
                // Param 1 is pipe-separated as domain|hostType|sortColId|sortType|colType and
                // needs at least five fields, with the first three numeric. For example,
                // "12|1|5|0|x" gives domain 12, host type 1 and sort column 5. The pipe is escaped
                // because split takes a regular expression.
                String szCont=param.getParamByNo(1);
                String[] szParam=szCont.split("\\|");
                int nDomain=Integer.parseInt(szParam[0]);
                int nHostType=Integer.parseInt(szParam[1]);
                int nSortColId=Integer.parseInt(szParam[2]);
                String nSortType=szParam[3];
                String szFlphColType=szParam[4];
                String szName=param.getParamByNo(0);
                // With no OEM listener, the list opens inside the app from a bundle. With a
                // listener, the same data go out as JSON and no view is opened here.
                if(mOemListener==null){
                    Bundle aData = new Bundle();
                    aData.putInt("domain", nDomain);
                    aData.putString("name", szName);
                    aData.putInt("target", nHostType);
                    aData.putString("sorttype", nSortType);
                    aData.putString("coltype", szFlphColType);
                    aData.putInt("sortcolid", nSortColId);

                    //扩展板块使用单独的视图
                    if(ZdyFxtSettings.getInstance().isValidDomain(nDomain)){
                        AppManager.getInstance().openView(537395200, 2,aData);
                    }else{
                        AppManager.getInstance().openView(789184512, 2,aData);
                    }
                    break;
                }
                JsonMessage theCallBackMsg = new JsonMessage();

                //扩展板块使用单独的视图
                if(ZdyFxtSettings.getInstance().isValidDomain(nDomain)){
                    // The message type follows the same domain check as the view ID choice above.
                    theCallBackMsg.setMsgType("SHPMVIEW");
                }else{
                    theCallBackMsg.setMsgType("BKPMVIEW");
                }

                // Parameters are added in the order name, domain, sort column, sort type, host
                // type, column type, which differs from the field order of the incoming string.
                theCallBackMsg.addStringParam(szName);
                theCallBackMsg.addIntParam(nDomain);
                theCallBackMsg.addIntParam(nSortColId);
                theCallBackMsg.addStringParam(nSortType);
                theCallBackMsg.addIntParam(nHostType);
                theCallBackMsg.addStringParam(szFlphColType);
                //回调OEM处理
                mOemListener.handleOemMessage(theCallBackMsg.getJson());
                break;
            }
            case 268488769:
            case 268488791: {
                // Both message IDs become one LZBKXXVIEW message. The trailing 0 or 1 tells the
                // listener which ID arrived. Nothing happens when no listener is set.
                int nBlockType = Integer.parseInt(param.getParamByNo(0));
                String szName = param.getParamByNo(1);
                String szFlphColType = param.getParamByNo(2);
                if (mOemListener != null) {
                    JsonMessage theCallBackMsg1 = new JsonMessage("LZBKXXVIEW");
                    theCallBackMsg1.addIntParam(nBlockType);
                    theCallBackMsg1.addStringParam(szName);
                    theCallBackMsg1.addStringParam(szFlphColType);
                    if (nMsgID == 268488769) {
                        theCallBackMsg1.addIntParam(0);
                    } else {
                        theCallBackMsg1.addIntParam(1);
                    }
                    mOemListener.handleOemMessage(theCallBackMsg1.getJson());
                }
                break;
            }
            case 268488775: {
                // Only param 1 is used; it goes under "xgrl" and is posted to mHandler with fixed
                // what and arg values for that handler to act on.
                String szFlphColType = param.getParamByNo(1);
                Bundle data = new Bundle();
                data.putString("xgrl", szFlphColType);
                Message msg = new Message();
                msg.what = 1342177281;
                msg.arg1 = 790560768;
                msg.arg2 = 2;
                msg.setData(data);
                mHandler.sendMessage(msg);
                break;
            }
            //板块自定义列表 ending =================
            case 1342177409:
                // The toast and hide happen only while the keyboard is showing.
                if (AppManager.getInstance().getKeyBoard()!=null&&AppManager.getInstance().getKeyBoard().IsKeyBoardShow()){
                    ToastTs("操作完成!");
                    AppManager.getInstance().getKeyBoard().HideKey();
                }
                break;
            default:
                // Only messages not handled above reach the list control.
                mTdxZdyListView.onNotify(nMsgID,param,nCtrlPtr);
                break;
        }

        // Every message, handled or not, also goes to the base class.
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        // The list resumes after the base class has activated the view.
        mTdxZdyListView.onResume();
    }

    @Override
    public void ExitView() {
        super.ExitView();
        mTdxZdyListView.ExitView();
    }

    @Override
    public void onHqRefresh() {
        super.onHqRefresh();
        mTdxZdyListView.onHqRefresh();
    }
}
