/*
 * Sends share and cloud-collection requests through the application's message manager, then turns
 * the later replies into callback calls or toasts. Each request method packs its fields into a
 * JsonObjectWrapper and passes itself to registerRequest. It also tags the request with a send
 * mark, and OnRecTqlData picks its branch by that mark. The share channel is held in a field
 * between share and its reply. setCallback should be called before any request; without a
 * callback, add and delete only show a toast and status checks are dropped.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.jylogin.RecCallback;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.JsonObjectWrapper;

public class CollectShareService extends RecCallback {
    public interface CollectCallback {
        void onShareResult(int shareType, String result);      // 分享结果
        /**
         * isShow carries the raw IsCollect string from the reply, passed on without parsing.
         */
        void onCollectStatus(String isShow, String collectId); // 判断收藏
        void onCollectResult(boolean isAdd, String collectId); // 收藏结果
    }
    
    private Context mContext = null;
    private Handler mHandler = null;
    private CollectCallback mCallback = null;
    /**
     * Channel of the latest share call, echoed back in onShareResult; if several shares are in
     * flight, every reply reports the most recently stored value.
     */
    private int mShareType = 1;//分享类型
    
    public CollectShareService(Context context) {
        mContext = context;
    }
    
    /**
     * When openFlag is false no request is sent and the callback gets an empty result at once, so
     * mCallback must already be set on that path; otherwise the result arrives later under the
     * share send mark.
     */
    public void share(String content,int type,String date,boolean openFlag) {
        mShareType = type;
        if(!openFlag) {
            mCallback.onShareResult(mShareType, "");
            return;
        }
        try {
            JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
            theJsonIXComm.putObject("share_type", "1");
            theJsonIXComm.putObject("share_content", content);
            theJsonIXComm.putInt("share_channel", type);
            theJsonIXComm.putObject("share_comment", "");
            theJsonIXComm.putObject("share_date", date);

            // The manager is looked up only after the payload is built; if it is absent, the
            // request is dropped without any callback or toast.
            if (AppManager.getInstance().getMsgZxManager() == null)
                return;

            AppManager.getInstance().getMsgZxManager().queryTql("SHARE:shareinsert",
                    theJsonIXComm.toJsonArrayString(), "SM_MSGCLIVKCONTENTVIEW_SHARE",
                    AppManager.getInstance().getMsgZxManager().registerRequest(this));

        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    public void addCollect(String tdxID,String collectType,String collectContent,String collectTime,String title,String summary,String releaseTime) {
        try {
            JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
            theJsonIXComm.putObject("TDXID", tdxID);//新增收藏传递
            theJsonIXComm.putObject("CollectType", collectType);//新增收藏传递
            theJsonIXComm.putObject("Collect", collectContent);//新增收藏传递
            theJsonIXComm.putObject("CollectTime", collectTime);//新增收藏传递
            theJsonIXComm.putObject("Title", title);//新增收藏传递
            theJsonIXComm.putObject("Abstract", summary);//新增收藏传递
            theJsonIXComm.putObject("ReleaseTime", releaseTime);//新增收藏传递

            if (AppManager.getInstance().getMsgZxManager() == null)
                return;

            // The reply is matched by the ZX_COLLECT mark and carries the new CollectID used for a
            // later deleteCollect.
            AppManager.getInstance().getMsgZxManager().queryTql("ZXG.CLOUD_COLLECT_ADD",
                    theJsonIXComm.toJsonArrayString(), "ZX_COLLECT",
                    AppManager.getInstance().getMsgZxManager().registerRequest(this));

        } catch (Exception er) {
            er.printStackTrace();
        }
    }
    
    public void deleteCollect(String collectID) {
        // Unlike the other requests, deletion also requires an active service, and it checks this
        // before building the payload.
        if (AppManager.getInstance().getMsgZxManager() == null || AppManager.getInstance().getMsgZxManager().getActiveService() == null) {
            return;
        }
        try {
            JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();

            theJsonIXComm.putObject("CollectID", collectID);// 删除收藏传递

            AppManager.getInstance().getMsgZxManager().queryTql("ZXG.CLOUD_COLLECT_DELETE",
                    theJsonIXComm.toJsonArrayString(), "ZX_DELCOLLECTION",
                    AppManager.getInstance().getMsgZxManager().registerRequest(this));
        } catch (Exception er) {
            er.printStackTrace();
        }
    }
    
    public void checkCollected(String tdxID,String collectType,String collect) {
        try {
            JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
            theJsonIXComm.putObject("TDXID", tdxID);
            theJsonIXComm.putObject("CollectType", collectType);
            theJsonIXComm.putObject("Collect", collect);

            if (AppManager.getInstance().getMsgZxManager() == null)
            return;

            AppManager.getInstance().getMsgZxManager().queryTql("ZXG.CLOUD_COLLECT_ISEXIST",
            theJsonIXComm.toJsonArrayString(), "IS_COLLECTED",
                            AppManager.getInstance().getMsgZxManager().registerRequest(this));

        } catch (Exception er) {
            er.printStackTrace();
        }
    }
    
    /**
     * Quote replies are not used here; only TQL replies are handled.
     */
    @Override
    public void OnHqRec(int nErrFlag, String szFuncName, String szJsonResult, String szSendMark, Object objRec) {

    }

    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark,
                             JIXCommon theJIXComm) {
        // Transport-level errors show the raw result text and never reach the callback, so a
        // caller waiting on a result gets no call.
        if (nErrFlag != 0) {
            Toast.makeText(mContext, szResult, Toast.LENGTH_SHORT).show();
        } else {
            if (szSendMark.equals("SM_MSGCLIVKCONTENTVIEW_SHARE")) {
                if (mCallback != null) {
                    mCallback.onShareResult(mShareType, szResult);
                }
            } else if (szSendMark.equals("ZX_COLLECT")) {// TQL数据
                // Each collect reply is read from its first row, and a non-zero return number
                // means the operation was refused.
                theJIXComm.moveToFirst();
                if (theJIXComm.getReturnNo() != 0) {
                    AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("添加收藏失败:" + theJIXComm.getErrmsg()));
                } else {
                    String CollectID = theJIXComm.getItemValueFromKey("CollectID");
                    if (mCallback != null) {
                        mCallback.onCollectResult(true,CollectID);
                    } else {
                        AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("已添加收藏"));
                    }
                }
            } else if (szSendMark.equals("IS_COLLECTED")) {
                theJIXComm.moveToFirst();
                if (theJIXComm.getReturnNo() != 0) {
                    AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(theJIXComm.getErrmsg()));
                } else {
                    // With no callback set, the check result is dropped without any toast.
                    String strCollected = theJIXComm.getItemValueFromKey("IsCollect");
                    String collectID = theJIXComm.getItemValueFromKey("CollectID");
                    if (mCallback != null) {
                        mCallback.onCollectStatus(strCollected,collectID);
                    }
                }
            } else if (szSendMark.equals("ZX_DELCOLLECTION")) {
                theJIXComm.moveToFirst();
                if (theJIXComm.getReturnNo() != 0) {
                    // This error text is shown as received, while the other collect messages pass
                    // through convertToTraditional first.
                    AppManager.getInstance().ToastTs(theJIXComm.getErrmsg());
                } else {
                    if (mCallback != null) {
                        // Deletion reports isAdd as false with an empty id, so callers tell add
                        // from delete by the flag.
                        mCallback.onCollectResult(false,"");
                    } else {
                        AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("已取消收藏"));
                    }
                }
            }
        }
    }

    @Override
    public void OnTaapiServiceRec(int nErrFlag, String szTaapiServiceName, String szSendJsonParam, String szAnsCont,
                                  Object objServiceInfo) {

    }
    //设置CollectCallback
    public void setCallback(CollectCallback callback) {
        mCallback = callback;
    }
}
