/*
 * Runs speech recognition behind a microphone permission check through one shared instance. One
 * startRecognition variant builds a chained listener and parameters and opens a dialog activity.
 * The other feeds results to the caller's listener and starts the recognizer at once, with no
 * dialog. Either start first releases any earlier recognizer and reports -2 to its callback, a
 * refused permission reports -1, and stopRecognition ends the current run and drops the callback.
 */
package com.syvitix.tdxUtil;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.LinkedHashMap;
import java.util.Map;

import tdx.com.tdxbdrecord.ui.BaiduASRDigitalDialog;
import tdx.com.tdxbdrecord.ui.ChainRecogListener;
import tdx.com.tdxbdrecord.ui.CommonRecogParams;
import tdx.com.tdxbdrecord.ui.DialogInputUtils;
import tdx.com.tdxbdrecord.ui.DigitalDialogInput;
import tdx.com.tdxbdrecord.ui.MessageStatusRecogListener;
import tdx.com.tdxbdrecord.ui.MyRecognizer;
import tdx.com.tdxbdrecord.ui.online.OnlineRecogParams;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.App;
import com.syvitix.permission.PermissionCallback;
import com.syvitix.permission.PermissionRequester;

/**
 * desc   : 语音识别Recognizer封装
 */
public class VoiceRecognizer {
    private static VoiceRecognizer instance;
    public interface ResultCallback {
        public void onError(int code, String msg);
    }

    private Context mContext;

    /**
     * Receives only errors; each start replaces it and stopRecognition clears it.
     */
    private ResultCallback resultCallback;

    protected boolean dialogShowing = false;
    /**
     * Only one recognizer is kept; a new start releases the previous one first.
     */
    private MyRecognizer recognizer;

    //对话框输入参数
    private DigitalDialogInput input;

    public static VoiceRecognizer getInstance() {
        if (instance == null) {
            instance = new VoiceRecognizer();
        }
        return instance;
    }

    /**
     * 创建在线识别参数
     */
    protected CommonRecogParams recogParams;
    /**
     * Built with the app's current activity, not the context passed to startRecognition.
     */
    protected CommonRecogParams createRecogParams() {
        return new OnlineRecogParams(AppManager.getInstance().getActivity());
    }

    /**
     * 识别监听器，组合多个listener
     */
    private ChainRecogListener mListener;// 控制SDK回调

    /**
     * Recognizer, listener and parameters are all created before the permission prompt because
     * launchDialog reads them after the grant; on refusal the recognizer is released again.
     */
    public void startRecognition(Context context, ResultCallback callback) {
        if (recognizer != null) {
            recognizer.release();
            recognizer = null;
            // The earlier caller is told its task was superseded before its callback is replaced.
            if (resultCallback != null) {
                resultCallback.onError(-2, "新开启了一个任务");
            }
        }

        resultCallback = callback;
        this.mContext = context;

        mListener = new ChainRecogListener();
        mListener.addListener(new MessageStatusRecogListener(null));
        recognizer = new MyRecognizer(mContext, mListener);

        recogParams = createRecogParams();

        // 请求权限
        String szPermissionLabel = "麦克风";
        String szPermission = Manifest.permission.RECORD_AUDIO;
        PermissionRequester mtdxPerMissionFunction = new PermissionRequester(context);
        mtdxPerMissionFunction.requestPermission(szPermission, new PermissionCallback() {
            @Override
            public void onResult(boolean granted,int requestCode, String[] permissions, int[] grantResults) {
                if (granted) {
                    launchDialog();
                }
                else {
                    if (recognizer != null) {
                        recognizer.release();
                        recognizer = null;
                    }
                    if (resultCallback != null) {
                        resultCallback.onError(-1, "请开启麦克风权限");
                    }
                }
            }
        },szPermissionLabel);
    }

    public void startRecognition(Context context,MessageStatusRecogListener.tdxRecordResultListener theRecorResultListner, ResultCallback callback) {
        if (recognizer != null) {
            recognizer.release();
            recognizer = null;
            if (resultCallback != null) {
                resultCallback.onError(-2, "新开启了一个任务");
            }
        }

        resultCallback = callback;
        this.mContext = context;

        // 请求权限
        String szPermissionLabel = "麦克风";
        String szPermission = Manifest.permission.RECORD_AUDIO;
        // Unlike the other variant, this asks through the app's current activity and creates the
        // recognizer only after the grant, so a refusal has nothing to release.
        PermissionRequester mtdxPerMissionFunction = new PermissionRequester(AppManager.getInstance().getActivity());
        mtdxPerMissionFunction.requestPermission(szPermission, new PermissionCallback() {
            @Override
            public void onResult(boolean granted,int requestCode, String[] permissions, int[] grantResults) {
                if (granted) {
                    // 不采集音量信息
                    final Map<String, Object> params = new LinkedHashMap<String, Object>();
                    // Volume readings are turned off for this direct run.
                    params.put("accept-audio-volume", false);

                    MessageStatusRecogListener listener;
                    listener = new MessageStatusRecogListener(null);
                    listener.SettdxRecordResultListener(theRecorResultListner);
                    recognizer = new MyRecognizer(mContext, listener);
                    recognizer.start(params);
                }
                else {
                    if (resultCallback != null) {
                        resultCallback.onError(-1, "请开启麦克风权限");
                    }
                }
            }
        },szPermissionLabel);
    }

    /**
     * 启动语音识别对话框
     */
    private void launchDialog() {
        // Reads stored settings through the parameter object. Recognizer, listener and parameters
        // reach the dialog through DialogInputUtils rather than the intent, and the dialog's
        // outcome returns to the current activity under App.BD_YUYIN.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        Map<String, Object> params = recogParams.fetch(sp);
        input = new DigitalDialogInput(recognizer, mListener, params);
        Intent intent = new Intent(mContext, BaiduASRDigitalDialog.class);
        // 对话框参数直接通过接口传入
        DialogInputUtils.setDigitalDialogInput(input);

        dialogShowing = true;
        AppManager.getInstance().getActivity().startActivityForResult(intent, App.BD_YUYIN);
    }

    /**
     * 停止识别
     */
    public void stopRecognition() {
        // Stops and then releases the recognizer if one exists. The callback is dropped either
        // way, so no later error reaches the old caller.
        if(recognizer != null) {
            recognizer.stop();
            recognizer.release();
        }
        recognizer = null;
        resultCallback = null;
    }

}
