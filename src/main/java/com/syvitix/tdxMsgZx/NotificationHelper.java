/*
 * Builds and posts status-bar notifications for incoming messages. showMessageNotification takes
 * the message fields from a bundle, puts them as tdxmsg_ extras on an intent for the main
 * activity, wraps that in a PendingIntent and hands it to buildAndNotify. buildAndNotify sets the
 * icon, texts, defaults and priority, then posts the notification. Each helper numbers its
 * notifications from its own counter and stamps every intent with the CHECKTRADELOGIN setting read
 * once at construction.
 */
package com.syvitix.tdxMsgZx;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ResourceIdHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationHelper
{
    private Context mContext = null;
    private NotificationManager mNotificationManager = null;
    private Notification.Builder builder;
    private Notification notification;
    /**
     * Ids start at 1 for each instance because incrementAndGet is applied to an initial 0; atomic
     * increments give concurrent calls distinct ids.
     */
    private AtomicInteger notifyIdCounter = new AtomicInteger();
    private int checkTradeLogin = 0;
    public NotificationHelper(Context context)
    {
        mContext = context;
        mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Read only once here, so a config change after construction does not reach later
        // notifications.
        checkTradeLogin = AppManager.getInstance().getFrameIntConfig("CHECKTRADELOGIN",0);
    }

    public void showMessageNotification(Bundle bundle)
    {
        String szTitle = bundle.getString("tdxmsg_msgtitle");
        String szContent = bundle.getString("tdxmsg_msgAbstract");
        //创建通知的ID
        int notifyID = 0;
        // The counter is assigned when the field is initialised, so the id in seconds is used only
        // if it were null.
        if (notifyIdCounter != null)
        {
            notifyID = notifyIdCounter.incrementAndGet();
        }
        else
        {
            notifyID = (int) (System.currentTimeMillis() / 1000);
        }

        Class cls = null;
        try
        {
            cls = Class.forName("com.syvitix.AndroidCore.tdxMainActivity");
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        //通知的点击跳转窗口
        Intent notIntent = new Intent(mContext, cls);
        notIntent.putExtra("tdxmsg_msgID", bundle.getString("tdxmsg_msgID"));
        notIntent.putExtra("tdxmsg_msgtype", bundle.getString("tdxmsg_msgtype"));
        notIntent.putExtra("tdxmsg_msgtitle", szTitle);
        notIntent.putExtra("tdxmsg_msgAbstract", szContent);
        notIntent.putExtra("tdxmsg_msgOtherID",bundle.getString("tdxmsg_msgOtherID"));
        notIntent.putExtra("tdxmsg_msgOtherType",bundle.getString("tdxmsg_msgOtherType"));
        notIntent.putExtra("tdxmsg_msgOpen",bundle.getString("tdxmsg_msgOpen"));
        notIntent.putExtra("tdxmsg_checkTradeLogin",checkTradeLogin);
        //创建PendingIntent
        PendingIntent contentIntent = PendingIntent.getActivity(
                mContext,
                notifyID,
                 // 每条通知使用唯一的requestCode，确保点击时取到对应的Intent信息
                notIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The icon is looked up by resource name. With FLAG_UPDATE_CURRENT, the PendingIntent
        // above would overwrite the extras of an earlier one that shared its request code.
        int resIconId = ResourceIdHelper.getDrawableId(mContext, "icon");
        // Sound and vibration are on and lights are off; the ticker is a fixed new-notification
        // text.
        postNotification(contentIntent, resIconId,"您有一条新通知",szTitle,szContent,true,true,false,notifyID);
    }

    public void postNotification(PendingIntent contentIntent, int resIconId, String tickerText, String title, String content, boolean hasSound, boolean hasVibrate, boolean hasLED, int notifyID)
    {
        buildAndNotify(contentIntent, resIconId, tickerText, title, content, hasSound, hasVibrate, hasLED, notifyID);
    }

    /**
     * builder and notification are fields overwritten on every call, so they hold only the last
     * notification posted.
     */
    private void buildAndNotify(PendingIntent contentIntent, int resIconId, String tickerText, String title, String content, boolean hasSound, boolean hasVibrate, boolean hasLED, int notifyID)
    {
        //通知的内容
        builder = new Notification.Builder(mContext);
        //点击之后pengdingintent就作为一个启动者的身份去启动其他组件
        builder.setContentIntent(contentIntent);
        //icon是小图标
        builder.setSmallIcon(resIconId);
        //收到的提示
        builder.setTicker(tickerText);
        //展示出来的时间
        builder.setWhen(System.currentTimeMillis());
        //自动关闭
        builder.setAutoCancel(true);
        // The later setPriority call replaces this value, so the posted priority is PRIORITY_HIGH.
        builder.setPriority(2);
        //通知振动和响铃
        int defaults = 0;
        // Flags are OR-ed together; for example, sound and vibrate give DEFAULT_SOUND |
        // DEFAULT_VIBRATE, while all false leaves 0 and so no default sound, vibration or lights.
        if (hasSound)
        {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (hasVibrate)
        {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (hasLED)
        {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        builder.setDefaults(defaults);
        //构建通知传title内容
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setPriority(Notification.PRIORITY_HIGH);
        //构建通知并显示
        notification = builder.build();
        // Posting with an id that is already showing replaces that notification instead of adding
        // another.
        mNotificationManager.notify(notifyID, notification);
    }
}
