/*
 * Base view for trade functions. The constructor reads AppManager's layout mode to choose whether
 * trade views open inside the main view or as a dialog. That choice is stored in a static field
 * shared by every instance. OpenJyView then either sends a message to AppManager's handler and
 * sets the root view's top-bar title, or hands off to OpenJyDialog. A static name-to-ID table and
 * the open flag are shared across all instances as well.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;

/**
 * 处理交易功能
 * 
 */
public class JyFuncProtocol extends UIViewBase {

    public JyFuncProtocol(Context context)
    {
        super(context);

        // mbJyDialogType is static, so each new instance rewrites it for all instances and the
        // last one built decides.
        if (AppManager.getInstance().isLayoutModeOne())
        {
            mbJyDialogType = false;
        }
        else
        {
            mbJyDialogType = true;
        }

        // The handler is cached here, so AppManager must already have one before construction. The
        // inline path of OpenJyView sends through this reference.
        mHandler = AppManager.getInstance().getHandler();
    }

    static public void ResetOpenJyFlag()
    {
        mCanOpenJYDialog = true;
    }

    static public boolean GetOpenJyFlag()
    {
        return mCanOpenJYDialog;
    }

    protected int OpenJyView(int nJyViewType, Bundle dataParam, String szTitle)
    {
        // 打开交易视图
        String strFixTitle = szTitle;
        Message msg = new Message();
        msg.what = 1342177281;
        // The view type travels in arg1 and dataParam as the message data.
        msg.arg1 = nJyViewType;
        msg.arg2 = 2;
        msg.setData(dataParam);

        if (!mbJyDialogType)
        {
            mHandler.sendMessage(msg);

            // 修改顶部标题
            tdxParam param = new tdxParam();
            // The title goes in slot 0 and the "MSG_SETTITLE" marker in slot 1, both sent in one
            // notify.
            param.setTdxParam(0, 3, strFixTitle);
            param.setTdxParam(1, 3,
                    "MSG_SETTITLE");
            AppManager.getInstance().getRootView()
                    .OnViewNotify(RootView.MSG_SETJYCXTOPBARINFO, param);
        }
        else
        {
            OpenJyDialog(0, 0, szTitle, nJyViewType, dataParam);
        }

        // Returns 1 on both the inline and the dialog path.
        return 1;
    }

    public void ProcessJyActionEx(String szActionId, Bundle dataParam, ActivityResultHost.OnDataListener l)
    {

    }

    public void ProcessJyAction(String szActionId, String szWebpage, Bundle dataParam)
    {

    }

    // 在mJyFuncMap中根据函数名称，查找函数ID
    static public Integer GetFuncIdByName(String szName)
    {
        // Null comes back when the table is not loaded, the name is null, or the name has no
        // entry.
        Integer nFuncId = null;

        if (null != mJyFuncMap && null != szName)
        {
            nFuncId = mJyFuncMap.get(szName);

            return nFuncId;
        }
        else
        {
            return null;
        }
    }

    // 设置触发属性给某些视图
    protected void SetCxType(int nCxType)
    {
        if (AppManager.getInstance().getRootView() != null)
        {
            tdxParam param = new tdxParam();
            param.setTdxParam(0, 0, String.valueOf(nCxType));
            // The one-argument form sends -1 as the second value, so it behaves like
            // SetCxType(nCxType, -1).
            param.setTdxParam(1, 0, String.valueOf(-1));
            AppManager.getInstance().getRootView()
                    .OnViewNotify(RootView.MSG_SETCXTYPE, param);
        }
    }

    protected void SetCxType(int nCxType, int Comm)
    {
        if (AppManager.getInstance().getRootView() != null)
        {
            tdxParam param = new tdxParam();
            param.setTdxParam(0, 0, String.valueOf(nCxType));
            param.setTdxParam(1, 0, String.valueOf(Comm));

            AppManager.getInstance().getRootView()
                    .OnViewNotify(RootView.MSG_SETCXTYPE, param);
        }
    }

    // 全局变量
    protected static final int DIALOG_JJKHXY = 32;
    public static boolean mbJyDialogType = true;// 交易面板类型
    protected static HashMap<String, Integer> mJyFuncMap = null; // 交易功能名称与ID对照表
    /**
     * Static and shared by every instance; ResetOpenJyFlag sets it back to true.
     */
    protected static boolean mCanOpenJYDialog = true;
    protected static boolean mAcceptJjkhxy = true;// 接受用户基金开户协议
}
