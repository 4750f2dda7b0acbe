/*
 * Handles the broadcast sent when a message notification is tapped and routes the user to the
 * matching screen. onReceive reads the tdxmsg_ extras. If the main UI has no root view yet, it
 * starts the main activity carrying those extras; otherwise it works in-process through the
 * AppManager singleton. Type "0" messages may first need a trade login, done through an
 * asynchronous web call whose callback opens the message content; other types are handed to the
 * main activity's DealWithDjdl. Most paths close the open dialog, send the same fixed notify code
 * to the current view, and end by bringing the app's task to the front.
 */
package com.syvitix.tdxMsgZx;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.TradeSessionManager;
import com.syvitix.AndroidCore.tdxMainActivity;
import com.syvitix.Control.WebCallBridge.WebCallback;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; each call works only from the intent extras and the AppManager and
 * TradeSessionManager singletons.
 */
public class MsgNotifyReceiver extends BroadcastReceiver
{
    /**
     * 判断Activity是否存在
     *
     * @param activityClassName 类名
     */
    public static boolean isActivityRunning(Context mContext, String activityClassName)
    {
        // The intent names the class inside this app's own package, so the lookup only asks
        // whether such an activity is declared there; a null from resolveActivity gives false, and
        // the result says nothing about whether one is running.
        Intent intent = new Intent();
        intent.setClassName(mContext.getPackageName(), activityClassName);
        Log.e("11111", "NotificationClickReceiver === 接收到广播消息:"+mContext.getPackageName()+":"+activityClassName);
        if (mContext.getPackageManager().resolveActivity(intent, 0) == null)
        {
            return false;
        }
        return true;
    }

    public static boolean isAppInForeground(Context context)
    {
        boolean bRet = false;
        ActivityManager mAm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 300 tasks and returns true at the first one whose top and base activities
        // both belong to this package; a task with only one of the two in the package does not
        // count.
        List<RunningTaskInfo> taskList = mAm.getRunningTasks(300);

        Iterator<RunningTaskInfo> it = taskList.iterator();
        while (it.hasNext())
        {
            RunningTaskInfo taskInfo = it.next();
            if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())
                    && taskInfo.baseActivity.getPackageName().equals(context.getPackageName()))
            {
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        isAppInForeground(context);

        // These keys match the extras NotificationHelper puts on its intent; a missing string
        // extra reads as null and a missing checkTradeLogin reads as 0.
        String szMsgID = intent.getStringExtra("tdxmsg_msgID");
        String szMsgtype = intent.getStringExtra("tdxmsg_msgtype");
        String szMsgtitle = intent.getStringExtra("tdxmsg_msgtitle");
        String szMsgAbstract = intent.getStringExtra("tdxmsg_msgAbstract");
        String szMsgOtherID = intent.getStringExtra("tdxmsg_msgOtherID");
        String szMsgOtherType = intent.getStringExtra("tdxmsg_msgOtherType");
        String szMsgOpen = intent.getStringExtra("tdxmsg_msgOpen");
        int checkTradeLogin = intent.getIntExtra("tdxmsg_checkTradeLogin",0);
        final App app = (App) context.getApplicationContext();

        try
        {
            // Type "0" takes the message-center path; every other value, including an unknown one,
            // takes the branch further down.
            if (szMsgtype.equals("0"))
            {
                // A null root view means the main UI is not built, so the message cannot be routed
                // in-process and the main activity is started with the message details instead.
                if (AppManager.getInstance().getRootView() == null)
                {
                    Class cls = Class.forName("com.syvitix.AndroidCore.tdxMainActivity");

                    // FLAG_ACTIVITY_NEW_TASK is needed because a broadcast receiver's context is
                    // not an activity.
                    Intent newIntent = new Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.putExtra("tdxmsg_msgID",szMsgID);
                    newIntent.putExtra("msgzx_msgOpen",szMsgOpen);
                    newIntent.putExtra("DjdlType", szMsgtype);
                    newIntent.putExtra("tdxmsg_msgtitle", szMsgtitle);
                    newIntent.putExtra("tdxmsg_msgAbstract", szMsgAbstract);
                    // The trade-login value is written back onto the incoming intent, and
                    // putExtras then copies every incoming extra onto newIntent, overwriting any
                    // key set above that has the same name.
                    intent.putExtra("tdxmsg_checkTradeLogin",checkTradeLogin);
                    newIntent.putExtras(intent);
                    context.startActivity(newIntent);
                }
                else
                {
                    if (app != null)
                    {
                        // The login gate applies only when login checking is on (1) and the
                        // message has a non-empty other id whose other type is 1020 or 1120;
                        // otherwise control falls through to opening the message.
                        if(checkTradeLogin == 1 && szMsgOtherID != null && !szMsgOtherID.isEmpty() && szMsgOtherType != null
                                && !szMsgOtherType.isEmpty() && (szMsgOtherType.equals("1020") || szMsgOtherType.equals("1120")))
                        {
                            // Maps the other type to a host type: 1020 gives "0" and 1120 gives
                            // "1"; the gate above lets no other value reach here.
                            String szHostType = szMsgOtherType ;
                            if(szMsgOtherType.equals("1020"))
                                szHostType = "0";
                            else if(szMsgOtherType.equals("1120"))
                                szHostType = "1";
                            final String finalSzMsgOtherID = szMsgOtherID;
                            // Only a status of exactly "0" for this id starts the login flow; any
                            // other status skips to opening the message as if no login were
                            // needed.
                            String szKhhStatu = AppManager.getInstance().queryModules("Is_Khh_Login", finalSzMsgOtherID);
                            if(szKhhStatu.equals("0"))
                            {
                                final JSONObject object = new JSONObject();
                                try
                                {
                                    object.put("HostType",szHostType);
                                    object.put("JudgeLoginStat","1");
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                               // The task is raised before the web call, so the callback opens the
                               // content with taskActivity 1 and does not move the task again.
                               moveTaskToFront(context);
                               AppManager.getInstance().postWebCall("Mobile.Page.Notification.Login","tdxLoginTrade",object.toString(),new WebCallback()
                                {
                                    @Override
                                    public void onCallBackListener(String tdxMark, String tdxFuncName, int nErrFlag, String tdxResult)
                                    {
                                        if(!TextUtils.isEmpty(tdxResult))
                                        {
                                            try
                                            {
                                                // The result is read as a nested array whose first
                                                // inner array starts with an integer code. For
                                                // example, [[0]] opens the content and [[-1]] leaves
                                                // it closed, while an empty result does nothing at
                                                // all.
                                                JSONArray jsonArray = new JSONArray(tdxResult).getJSONArray(0);
                                                int code = (Integer)jsonArray.get(0);
                                                if(code != -1)
                                                {
                                                    toMsgCotentView(context,1,intent);
                                                }
                                            }
                                            catch (JSONException e)
                                            {
                                                e.printStackTrace();
                                                // A result that cannot be read in that shape still
                                                // opens the content, so only an explicit -1 blocks
                                                // it.
                                                toMsgCotentView(context,1,intent);
                                            }
                                        }
                                    }
                                });
                                // Returning here keeps the open path below from also running; on
                                // this path the content appears only from the callback.
                                return;
                            }
                        }

                        // An empty open target or the literal text "null" opens the stored message
                        // content in-process; anything else is packed as JSON for the XxzxOpen
                        // module request.
                        if(TextUtils.isEmpty(szMsgOpen) || szMsgOpen.equalsIgnoreCase("null"))
                        {
                            toMsgCotentView(context, 0, intent);
                        }
                        else
                        {
                            try
                            {
                                JSONObject object = new JSONObject();
                                object.put("tdxmsg_msgtitle",szMsgtitle);
                                object.put("tdxmsg_msgAbstract",szMsgAbstract);
                                object.put("tdxmsg_msgOpen",szMsgOpen);
                                // Closes the open dialog and sends the fixed notify code to the
                                // current view before the open request, the same close-then-notify
                                // order used in each in-process branch.
                                AppManager.getInstance().requestFromModules("closepyxgdialog",null,null);
                                AppManager.getInstance().getViewManager().getCurrentView().SendNotify(
                                        1342177459,
                                        0,
                                        "",
                                        0);
                                AppManager.getInstance().requestFromModules("XxzxOpen",object.toString(),null);
                                moveTaskToFront(context);
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            else
            {
                if (AppManager.getInstance().getRootView() == null)
                {
                    Class cls = Class.forName("com.syvitix.AndroidCore.tdxMainActivity");

                    Intent newIntent = new Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // These extras are the only message data the new activity gets on this path;
                    // unlike the type "0" launch, the incoming extras are not copied.
                    newIntent.putExtra("itemid", "DYZXTool");
                    newIntent.putExtra("DjdlType", szMsgtype);
                    newIntent.putExtra("tdxmsg_msgID", szMsgID);
                    newIntent.putExtra("tdxmsg_msgtitle", szMsgtitle);
                    newIntent.putExtra("msgzx_msgOpen", szMsgOpen);
                    newIntent.putExtra("tdxmsg_msgAbstract", szMsgAbstract);
                    context.startActivity(newIntent);
                }
                else
                {
                    AppManager.getInstance().requestFromModules("closepyxgdialog",null,null);
                    AppManager.getInstance().getViewManager().getCurrentView().SendNotify(
                            1342177459,
                            0,
                            "",
                            0);
                    // Passes the type, id, title and abstract to DealWithDjdl, which forwards them
                    // to the main activity and then raises the task.
                    DealWithDjdl(context,szMsgtype,szMsgID,szMsgtitle,szMsgAbstract) ;
                }
            }
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rereads the id and open target from the intent and posts them in a bundle to the AppManager
     * handler, using fixed what and arg values. With taskActivity 0 it also raises the task; any
     * other value means the caller has already raised it.
     */
    private void toMsgCotentView(Context context,int taskActivity,Intent intent)
    {
        String szMsgID = intent.getStringExtra("tdxmsg_msgID");
        String szMsgOpen = intent.getStringExtra("tdxmsg_msgOpen");
        Bundle mBundle = new Bundle();
        mBundle.putString("msgzx_msgid", szMsgID);
        mBundle.putString("msgzx_msgOpen", szMsgOpen);
        mBundle.putString("tdxItemInfo", "XXZXContent");
        mBundle.putBoolean("MsgFlag", true);
        Message msg = new Message();
        msg.what = 1342177281;
        msg.arg1 = 1670381568;
        msg.arg2 = 2;
        msg.setData(mBundle);
        AppManager.getInstance().getHandler().sendMessage(msg);

        // Closes the sliding menu only if one exists and is showing, since toggle would otherwise
        // open it.
        if(TradeSessionManager.getInstance().getSlidingMenu() != null)
        {
            if(TradeSessionManager.getInstance().getSlidingMenu().isMenuShowing())
            {
                TradeSessionManager.getInstance().getSlidingMenu().toggle();
            }
        }
        AppManager.getInstance().requestFromModules("closepyxgdialog",null,null);
        AppManager.getInstance().getViewManager().getCurrentView().SendNotify(
                1342177459,
                0,
                "",
                0);

        if(taskActivity == 0)
        {
            moveTaskToFront(context);
        }
    }

    private void DealWithDjdl(Context context,String szMsgtype,String szMsgID,String szTitle,String szAbstarct)
    {
        App app = (App) context.getApplicationContext();

        // Forwards only when the current activity is the main activity; the task is raised in
        // either case.
        if(AppManager.getInstance().getActivity() != null && AppManager.getInstance().getActivity() instanceof tdxMainActivity)
        {
            ((tdxMainActivity)(AppManager.getInstance().getActivity())).DealWithDjdl(context,szMsgtype,szMsgID,szTitle,szAbstarct);
        }
        // 移动到最前
        moveTaskToFront(context);
    }
    private void moveTaskToFront(Context context)
    {
        ActivityManager mAm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Raises the first of up to 100 running tasks whose top activity is in this package and
        // stops there; when none matches, it falls back to starting the main activity.
        List<RunningTaskInfo> taskList = mAm.getRunningTasks(100);
        Iterator<RunningTaskInfo> iterator = taskList.iterator();
        while (iterator.hasNext())
        {
            RunningTaskInfo rti = iterator.next();
            if (rti.topActivity.getPackageName().equals(context.getPackageName()))
            {
                mAm.moveTaskToFront(rti.id, 0);
                return;
            }
        }
        try
        {
            Class cls;
            cls = Class.forName("com.syvitix.AndroidCore.tdxMainActivity");
            Intent resultIntent = null;
            resultIntent = new Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // NEW_TASK lets the receiver's non-activity context start it, and SINGLE_TOP avoids a
            // second copy when the activity is already on top of its task.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(resultIntent);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
