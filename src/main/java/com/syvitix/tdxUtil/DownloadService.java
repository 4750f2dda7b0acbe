/*
 * A bound service that downloads an APK over HTTP on a worker thread, shows its progress in
 * notification id 0, and opens the package installer when the download ends. A client binds, gets
 * the DownloadBinder, sets the URL and optionally a callback, then calls start(false). The worker
 * writes the file and posts messages to mHandler, which updates the notification, calls the
 * callback and stops the service. start(true) takes another path: it only shows the notification,
 * and the client pushes progress and failures in through onProgressUpdate and onDownloadResult.
 * downloadState, progress and lastNotifiedProgress are shared between the binder, the worker and
 * the handler.
 */
package com.syvitix.tdxUtil;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ResourceIdHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;


public class DownloadService extends Service {
    /**
     * Last computed percentage, from 0 to 100. It is reset to 0 when a run starts, finishes or
     * fails.
     */
    private int progress = 0;
    private NotificationManager mNotificationManager = null;
    /**
     * Volatile because it is set from binder calls and read by the worker loop. The worker also
     * sets it to true itself to end the loop at end of stream.
     */
    private volatile boolean cancelled = false;
    private String downloadUrl = "";
    /**
     * Placeholder only: onCreate replaces this and apkPath with a directory under external
     * storage.
     */
    private String downloadDir = "/sdcard/updateApkDemo/";
    private String apkPath = downloadDir + "tdx_V2.07_android_GPhone_20160507_beta.apk";
    private DownloadBinder binder = null;
    private boolean downloadFinished = false;
    private Notification mNotification = null;
    /**
     * Values of Message.what understood by mHandler. FLAG_FINISHED is 0, so
     * sendEmptyMessage(FLAG_FINISHED) sends what = 0.
     */
    private final int FLAG_PROGRESS = 1;
    private final int FLAG_FINISHED = 0;
    private final int FLAG_CANCELED = 2;
    private Context mContext = this;
    /**
     * 0 means idle or failed, 1 means downloading (set by the worker on every chunk), and 2 means
     * finished. start() branches on this value, and only resetState moves it from 2 back to 0.
     */
    private int downloadState = 0;
    /**
     * Throttle for progress messages: the worker posts only when progress reaches at least this
     * value plus 1.
     */
    private int lastNotifiedProgress = 0;
    /**
     * Set once the external path has launched the installer. It blocks later onProgressUpdate
     * calls from touching the notification until start(true) clears it.
     */
    private boolean apkInstalled = false;
    private Thread downloadThread = null;
    private Notification.Builder notificationBuilder = null;
    /**
     * Read only while the notification is built, so it must be set before start() to have any
     * effect.
     */
    private boolean clickDisabled;

    /**
     * Client-facing control surface returned from onBind. Its methods run on the caller's thread.
     */
    public class DownloadBinder extends Binder {
        /**
         * true means progress is driven from outside: this only resets the flags and shows the
         * notification, and no thread is started. false starts a real download only from state 0,
         * and otherwise just shows a toast.
         */
        public void start(boolean upgradeVersionWay) {
            if (upgradeVersionWay) {
                apkInstalled = false;
                progress = 0;
                showDownloadNotification();
                return;
            }

            if (downloadState == 0) {
                progress = 0;
                showDownloadNotification();
                // This thread only calls resetAndDownload, which starts the actual worker thread
                // running downloadRunnable.
                new Thread() {
                    @Override
                    public void run() {
                        resetAndDownload();
                    }
                }.start();
            } else if (downloadState == 1) {
                Toast.makeText(mContext, "正在下载,请稍后...", Toast.LENGTH_SHORT).show();
            } else if (downloadState == 2) {
                Toast.makeText(mContext, "已下载完成!", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Required after a finished download (state 2), or start(false) keeps showing the "done"
         * toast instead of downloading again.
         */
        public void resetState() {
            downloadState = 0;
        }

        public void SetUrl(String url) {
            downloadUrl = url;
        }

        public void setClickDisabled(boolean disableClick) {
            clickDisabled = disableClick;
        }

        /**
         * The worker checks the flag only after writing each chunk, so it stops at the next loop
         * end. The partial file is left on disk and downloadState stays 1.
         */
        public void cancel() {
            cancelled = true;
        }

        /**
         * Posted to mHandler, so the cancel of notification 0 runs on the handler's thread.
         */
        public void clearNotification() {
            mHandler.sendEmptyMessage(FLAG_CANCELED);
        }

        public int getState() {
            return downloadState;
        }

        public void installApk() {
            installDownloadedApk();
        }

        /**
         * 100 with a non-empty path launches the installer on that path and resets the counters.
         * Any other value is forwarded as FLAG_PROGRESS, unless an install was already launched.
         * Example: 40 goes to the handler and updates the bar; 100 with an empty path is also
         * forwarded, and the handler's rate >= 100 branch shows the completion notification.
         */
        public void onProgressUpdate(int nProgress, String path) {
            if (nProgress == 100 && !path.isEmpty()) {
                apkInstalled = true;
                mNotificationManager.cancel(0);
                launchInstaller(path);
                lastNotifiedProgress = 0;
                progress = 0;
            } else if (!apkInstalled) {
                Message msg = mHandler.obtainMessage();
                msg.what = FLAG_PROGRESS;
                msg.arg1 = nProgress;
                mHandler.sendMessage(msg);
            }
        }

        /**
         * Only 0 means failure: it shows a toast, removes notification 0, resets the counters and
         * stops the service. Any other code is ignored. It shows a toast, so it must run on a
         * Looper thread, which is why reportDownloadFailed posts it.
         */
        public void onDownloadResult(int result) {
            switch (result) {
                case 0:
                    Toast.makeText(mContext, "下载失败!", Toast.LENGTH_SHORT).show();
                    mNotificationManager.cancel(0);
                    lastNotifiedProgress = 0;
                    progress = 0;
                    stopSelf();
                    break;
                default:
                    break;
            }
        }

        /**
         * The callback is invoked only from mHandler, on its thread.
         */
        public void setCallback(DownloadCallback callback) {
            DownloadService.this.callback = callback;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);

    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context outlives this service and is used for toasts, resource lookups
        // and starting the installer.
        mContext = getApplication();
        // For example, a package "a.b" gives "<external storage>/Android/a.b/tmp/".
        downloadDir = Environment.getExternalStorageDirectory() + "/Android/" + getPackageName() + "/tmp/";
        apkPath = downloadDir + "tdx_V2.07_android_GPhone_20160507_beta.apk";
        binder = new DownloadBinder();
        mNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /**
     * Clears any cancel left from an earlier run before the worker starts, so that cancel does not
     * end the new download right away.
     */
    private void resetAndDownload() {
        cancelled = false;
        startDownloadThread();
    }

    /**
     * Posts notification id 0 as an ongoing event with a custom RemoteViews layout. The
     * FLAG_PROGRESS handler later edits that same RemoteViews.
     */
    private void showDownloadNotification() {
        int icon = ResourceIdHelper.getDrawableId(mContext, "icon");
        CharSequence tickerText = "开始下载";
        long when = System.currentTimeMillis();
        notificationBuilder = new Notification.Builder(this);
        mNotification = notificationBuilder.setSmallIcon(icon).setContentText(tickerText).setWhen(when).build();
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;

        View view = LayoutInflater.from(mContext).inflate(
                ResourceIdHelper.getLayoutId(mContext, "download_notification_layout"), null);

        LinearLayout contentLayout = (LinearLayout) view.findViewById(ResourceIdHelper.getViewId(mContext, "content"));

        LinearLayout notificationtLayout = (LinearLayout) contentLayout.findViewById(ResourceIdHelper.getViewId(mContext, "notification_image")) ;
        LinearLayout.LayoutParams mnotificationtLayoutParams = (LinearLayout.LayoutParams)notificationtLayout.getLayoutParams();
        mnotificationtLayoutParams.width =  AppManager.getInstance().toScaledPixel(40.0F);
        mnotificationtLayoutParams.height =  AppManager.getInstance().toScaledPixel(40.0F);
        notificationtLayout.setLayoutParams(mnotificationtLayoutParams);

        ImageView imageview = (ImageView) notificationtLayout.findViewById(ResourceIdHelper.getViewId(mContext, "image")) ;
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams)imageview.getLayoutParams();
        mLayoutParams.width =  AppManager.getInstance().toScaledPixel(30.0F);
        mLayoutParams.height =  AppManager.getInstance().toScaledPixel(30.0F);
        imageview.setLayoutParams(mLayoutParams);

        TextView nameview = (TextView) view.findViewById(ResourceIdHelper.getViewId(mContext, "name")) ;
        nameview.setTextColor( Color.BLACK );

        TextView tv_progressview = (TextView) view.findViewById(ResourceIdHelper.getViewId(mContext, "tv_progress")) ;
        tv_progressview.setTextColor(Color.BLACK);


        // This RemoteViews is the one that is shown. Its name text is the app_name string plus a
        // downloading suffix, and its tv_progress and progressbar views are filled in later by the
        // handler.
        RemoteViews contentView = new RemoteViews(getPackageName(), ResourceIdHelper.getLayoutId(mContext, "download_notification_layout"));
        contentView.setTextViewText(ResourceIdHelper.getViewId(mContext, "name"), mContext.getResources()
                .getText(ResourceIdHelper.getStringId(mContext, "app_name")) + " 正在下载...");
        mNotification.contentView = contentView;

        Class c = null;
        try {
            // The activity class is looked up by name. If it is not found, the error is printed
            // and c stays null.
            c = Class.forName("com.syvitix.AndroidCore.tdxMainActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, c);
        // Request code 0 and FLAG_UPDATE_CURRENT are also used by the completion intent in the
        // handler. Because both target the same component, that later call replaces the extras of
        // this PendingIntent, adding completed=yes.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (!clickDisabled) {
            mNotification.contentIntent = contentIntent;
        }
        // Id 0 must match every cancel(0) in this class for those calls to remove this
        // notification.
        mNotificationManager.notify(0, mNotification);
    }

    private void startDownloadThread() {
        downloadThread = new Thread(downloadRunnable);
        downloadThread.start();
    }

    private void installDownloadedApk() {

        launchInstaller(apkPath);
    }


    private void launchInstaller(String path) {
        File apkfile = new File(path);
        if (apkfile.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because mContext is the Application context, not an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            mContext.startActivity(i);
        }
    }

    /**
     * Created when the service is constructed and bound to that thread's Looper. All notification
     * updates, callbacks and toasts from the worker reach the main flow through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // End of stream: removes the notification, installs from apkPath, marks the state
                // finished, stops the service and then notifies the callback.
                case FLAG_FINISHED:
                    mNotificationManager.cancel(0);
                    installDownloadedApk();
                    downloadState = 2;
                    lastNotifiedProgress = 0;
                    progress = 0;
                    stopSelf();
                    if (callback != null) {
                        callback.onComplete();
                    }
                    break;
                case FLAG_PROGRESS:
                    if (mNotification != null) {
                        int rate = msg.arg1;
                        // For example, rate 37 sets the text to "37%" and the bar to 37 of 100 on
                        // the existing RemoteViews, then re-posts the notification.
                        if (rate < 100) {
                            RemoteViews contentview = mNotification.contentView;
                            contentview.setTextViewText(ResourceIdHelper.getViewId(mContext, "tv_progress"), rate + "%");
                            contentview.setProgressBar(ResourceIdHelper.getViewId(mContext, "progressbar"), 100, rate, false);
                            if (callback != null) {
                                callback.onProgress(rate);
                            }
                        } else {
                            // At 100 the notification is rebuilt through the saved builder as an
                            // auto-cancel "complete" entry whose tap opens the activity with
                            // completed=yes. A FLAG_FINISHED that arrives afterwards cancels it
                            // again.
                            mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                            mNotification.contentView = null;

                            Class c = null;
                            try {
                                c = Class.forName("com.syvitix.AndroidCore.tdxMainActivity");
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }

                            Intent intent = new Intent(mContext, c);
                            intent.putExtra("completed", "yes");
                            PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                            if (notificationBuilder != null) {
                                mNotification = notificationBuilder.setContentTitle("下载完成")
                                        .setContentText("文件已下载完毕").setAutoCancel(true).setContentIntent(contentIntent)
                                        .build();
                            }
                            downloadFinished = true;
                            stopSelf();
                        }
                        // Re-posting under id 0 replaces the shown notification with mNotification
                        // as it stands after either branch.
                        mNotificationManager.notify(0, mNotification);
                    }
                    break;
                // Last case, so no break is needed.
                case FLAG_CANCELED:
                    mNotificationManager.cancel(0);
            }
        }
    };
    /**
     * Both methods are called on mHandler's thread: onProgress only for rates below 100, and
     * onComplete after FLAG_FINISHED.
     */
    public interface DownloadCallback {
        void onComplete();

        void onProgress(int progress);
    }

    private DownloadCallback callback;

    /**
     * The worker cannot show a toast itself, so the failure is posted to mHandler. There it resets
     * the state to 0 and reuses the binder's failure path.
     */
    private void reportDownloadFailed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadState = 0;
                binder.onDownloadResult(0);
            }
        });
    }

    /**
     * Worker body. It connects, names the target file, then streams 1024-byte chunks to disk while
     * posting throttled progress. Any malformed URL or I/O error ends in reportDownloadFailed.
     */
    private Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(downloadUrl);

                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // -1 when the server sends no length. Then progress stays 0, no progress messages
                // are sent, and only FLAG_FINISHED arrives at the end.
                int length = conn.getContentLength();
                is = conn.getInputStream();
                int ret = conn.getResponseCode();
                // Decoding turns percent-escapes into characters, for example "%20" into a space,
                // so the saved name is readable.
                String fn = URLDecoder.decode(conn.getURL().toString(), "UTF-8");
                Log.d("XXF", "=====+ret+fn=====" + ret + fn);
                Log.d("XXF", "=====+ret+fn.substringfn.lastIndexOf+1)=====" + ret + fn.substring(fn.lastIndexOf("/") + 1));
                // Name the local file after the last segment of the final (possibly redirected) URL
                if (fn.contains("/") && !fn.endsWith("/")) {
                    apkPath = downloadDir + fn.substring(fn.lastIndexOf("/") + 1);
                }
                File file = new File(downloadDir);
                if (!file.exists()) {
                    // Creates the whole directory chain on the first download.
                    file.mkdirs();
                }
                File ApkFile = new File(apkPath);
                // Truncates any earlier file with the same name.
                fos = new FileOutputStream(ApkFile);

                int count = 0;
                byte[] buf = new byte[1024];

                do {
                    int numread = is.read(buf);
                    count += numread;
                    if (length > 0) {
                        // Example: 51200 bytes read of 102400 gives (0.5 * 100) = 50.
                        progress = (int) (((float) count / length) * 100);
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = FLAG_PROGRESS;
                    msg.arg1 = progress;
                    downloadState = 1;
                    // Only notify when progress advanced by at least one percent
                    if (progress >= lastNotifiedProgress + 1) {
                        mHandler.sendMessage(msg);
                        lastNotifiedProgress = progress;
                    }

                    // read() returns -1 at end of stream. The finish message is posted before the
                    // loop exits, so any chunk written before it is already on disk.
                    if (numread <= 0) {
                        mHandler.sendEmptyMessage(FLAG_FINISHED);
                        cancelled = true;
                        break;
                    }

                    fos.write(buf, 0, numread);
                } while (!cancelled);
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                reportDownloadFailed();
            } catch (IOException e) {
                e.printStackTrace();
                reportDownloadFailed();
            } finally {
                // Covers the exception paths, where the closes inside try were skipped. Each close
                // has its own try so that one failure does not skip the other, and a second close
                // of an already closed stream has no effect.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

    };
}
