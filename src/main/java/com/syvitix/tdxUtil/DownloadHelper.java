/*
 * Wraps the system DownloadManager to fetch a URL into a public external directory and report
 * progress, completion and failure to a listener. enqueueDownload registers a ContentObserver on
 * the downloads content URI and stores the id it gets back. Each change notification makes the
 * observer read that id's row through queryStatus and post a numbered message to a static Handler,
 * which turns it into a DownloadListener callback. The Handler and its listener are static, so
 * every instance shares them and the last setListener call wins. unregisterObserver or cancel
 * stops the observer.
 */
package com.syvitix.tdxUtil;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.widget.Toast;

public class DownloadHelper {

    private ProgressObserver progressObserver;
    private DownloadManager downloadManager;
    private Context mContext;
    /**
     * Id of the most recent enqueue. queryStatus and cancel act only on this id, so a second
     * enqueue leaves the first download unreachable through this object.
     */
    private long downloadId;
    /**
     * Shared by all instances. The observer is built with it, so onChange is delivered through
     * this Handler's thread as well.
     */
    private static DownloadHandler eventHandler = new DownloadHandler();

    public DownloadHelper(Context context){
        mContext = context;
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        progressObserver = new ProgressObserver(eventHandler);
    }

    /**
     * Returns the DownloadManager id, or -1 when the system download provider is disabled; in that
     * case nothing is enqueued and that provider's app-details settings screen is opened instead.
     */
    public long enqueueDownload(String url,String fileName,String filePath){
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(filePath,fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        long id = -1;
        if (!isDownloadEnabled()){//下载功能未开启
            Toast.makeText(mContext,"请先打开下载权限！！",Toast.LENGTH_SHORT).show();
            String packageName = "com.android.providers.downloads";
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + packageName));
            mContext.startActivity(intent);
        }
        else{
            // 指定下载管理应用程序的uri
            mContext.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"),true,progressObserver);
            // The observer is registered before enqueueing, so changes caused by the enqueue
            // itself are seen. Each call registers the same observer again.
            downloadId = downloadManager.enqueue(request);
            id = downloadId;
        }
        return id;
    }

    /**
     * The three disabled states count as off; any other state, including default and enabled,
     * counts as on. If the lookup throws, for example for an absent package, the result stays
     * false.
     */
    private boolean isDownloadEnabled() {
        boolean enabled = false;
        try {
            String packageName = "com.android.providers.downloads";
            PackageManager pm = mContext.getPackageManager();
            int state = pm.getApplicationEnabledSetting(packageName);
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                enabled = false;
            } else {
                enabled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }
    /**
     * Set once the byte count reaches the total and never cleared, so onComplete is posted at most
     * once per helper even though change notifications keep coming.
     */
    private boolean finished = false;
    public static interface DownloadListener{
        public void onProgress(int progress);
        public void onComplete(long downloadId);
        public void onFailed();
    }

    public void setListener(DownloadListener listener) {
        eventHandler.setListener(listener);
    }

    public void unregisterObserver(){
        mContext.getContentResolver().unregisterContentObserver(progressObserver);
    }

    /**
     * Fills {bytes so far, total bytes, status, reason, id}. With no row the defaults
     * {-1,-1,0,0,-1} come back: status 0 matches no case in onChange, and the total of -1 blocks
     * the completion check.
     */
    private int[] queryStatus(){
        int[] bytesAndStatus = new int[]{-1,-1,0,0,-1};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try{
            c = downloadManager.query(query);
            if(c!=null && c.moveToFirst()){
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                bytesAndStatus[3] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                bytesAndStatus[4] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_ID));
            }
        } finally{
            if(c!=null)
                c.close();
        }
        return bytesAndStatus;
    }


    private class ProgressObserver extends ContentObserver {

        ProgressObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            int[] bytesAndStatus  = queryStatus();
            // Message codes: 2 is failure, 3 is progress with bytes in arg1, 1 is completion with
            // the id in arg1; DownloadHandler maps each to a listener call.
            if(bytesAndStatus[3] == DownloadManager.PAUSED_WAITING_FOR_NETWORK){
                //无网络
                Message msg = eventHandler.obtainMessage(2);
                msg.sendToTarget();
            }
            switch (bytesAndStatus[2]) {
                case DownloadManager.STATUS_RUNNING:
                    Message msg = eventHandler.obtainMessage(3);
                    // arg1 holds the raw byte count, not a percentage.
                    msg.arg1 =  bytesAndStatus[0];
                    msg.sendToTarget();
                    break;
                case DownloadManager.STATUS_PAUSED:
                    // 暂停
                    break;
                case DownloadManager.STATUS_FAILED:
                    //出错
                    Message msgFail = eventHandler.obtainMessage(2);
                    msgFail.sendToTarget();
                    break;
                case DownloadManager.STATUS_PENDING:
                    //调度中
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    break;
            }
            // Completion is judged from bytes, not STATUS_SUCCESSFUL: 5000 of 5000 bytes fires it,
            // while the -1/-1 pair from a missing row is rejected by the total check.
            if (bytesAndStatus[0]==bytesAndStatus[1] && bytesAndStatus[1] != -1 && !finished) {
                Message msg = eventHandler.obtainMessage(1);
                // The id travels in the int arg1 and is widened back to long in handleMessage.
                msg.arg1 = bytesAndStatus[4];
                finished = true;
                msg.sendToTarget();
            }
        }
    }

    private static class DownloadHandler extends Handler
    {
        private DownloadListener listener;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    if (listener != null)
                        listener.onProgress(msg.arg1);
                    break;
                case 1:
                    if (listener != null)
                        listener.onComplete((long)msg.arg1);
                    break;
                case 2:
                    if (listener != null)
                        listener.onFailed();
                    break;
            }
        }
        void setListener(DownloadListener l) {
            listener = l;
        }
    }

    /**
     * Removes the latest download from DownloadManager and stops observing, so no further
     * callbacks come from this helper's observer.
     */
    public void cancel(){
        downloadManager.remove(downloadId);
        unregisterObserver();
    }
}
