/*
 * Wraps a microphone-permission request and the iFlytek recognizer dialog behind one call,
 * reporting text or errors through RecognizeCallback. startVoiceInput asks PermissionRequester for
 * RECORD_AUDIO. Only when access is granted does showRecognizerDialog build, configure and show a
 * RecognizerDialog, whose listener passes each result through parseIatResult. Callbacks carry code
 * 0 with recognized text, or -1 with a message on denial or a recognizer error; a null callback is
 * tolerated on every path.
 */
package com.syvitix.tdxUtil;

import android.Manifest;
import android.content.Context;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.permission.PermissionRequester;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 语音录入功能封装类
 */
public class VoiceInput {
    private Context mContext;
    private static VoiceInput instance;
    
    /**
     * 获取单例实例
     */
    public static VoiceInput getInstance() {
        // Creates the shared instance lazily on the first call; later calls return the same
        // object.
        if (instance == null) {
            instance = new VoiceInput();
        }
        return instance;
    }
    
    /**
     * 识别结果回调接口
     */
    public interface RecognizeCallback {
        /**
         * nCode is 0 for recognized text and -1 for a failure, in which case szText holds the
         * reason.
         */
        void onResult(int nCode, String szText);
    }
    
    /**
     * 开始语音输入
     * @param context 上下文
     * @param callback 识别结果回调
     */
    public void startVoiceInput(Context context, RecognizeCallback callback) {
        mContext = context;
        String szPermissionLabel = "麦克风";
        String szPermission = Manifest.permission.RECORD_AUDIO;
    	PermissionRequester tdxPerMissionFunction = new PermissionRequester(context);
    	tdxPerMissionFunction.requestPermission(szPermission, new com.syvitix.permission.PermissionCallback() {
	        @Override
	        public void onResult(boolean granted, int requestCode, String[] permissions, int[] grantResults) {
	            if (granted) {
	                // The dialog is shown only after the permission result arrives, so it does not
	                // open without microphone access.
	                showRecognizerDialog(context, callback);
	            } else if(callback != null){
	            	callback.onResult(-1, "请开启麦克风权限");
	            }
	        }
    	}, szPermissionLabel);
    }
    
    /**
     * 显示语音识别对话框
     */
    private void showRecognizerDialog(Context context, final RecognizeCallback callback) {
        // 1. 创建RecognizerDialog对象
        RecognizerDialog mRecDialog = new RecognizerDialog(context, new InitListener() {
            @Override
            public void onInit(int i) {}
        });
        
        // 2. 设置accent、language等参数
        mRecDialog.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        mRecDialog.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 设置识别结果不带标点
        mRecDialog.setParameter(SpeechConstant.ASR_PTT, "0");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mRecDialog.setParameter(SpeechConstant.VAD_BOS, "4000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，自动停止录音
        mRecDialog.setParameter(SpeechConstant.VAD_EOS, "1000");
        // 3. 设置回调接口
        mRecDialog.setListener(new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                // This runs for each result the dialog delivers, so a callback may receive several
                // code-0 calls in one session, each with only that result's text.
                String text = parseIatResult(recognizerResult.getResultString());
                if (callback != null) {
                	callback.onResult(0, text);
                }
            }
            
            @Override
            public void onError(SpeechError speechError) {
            	if(callback != null){
            		callback.onResult(-1, speechError.getErrorDescription());
            	}
            }
        });
        
        // 4. 显示dialog，接收语音输入
        mRecDialog.show();
        Toast.makeText(context, AppManager.getInstance().convertToTraditional("开始说话"), Toast.LENGTH_SHORT).show();
    }
    
    
    /**
     * 解析语音识别结果
     */
    private static String parseIatResult(String json) {
        // Concatenates the first candidate word of each ws entry. For example,
        // {"ws":[{"cw":[{"w":"buy"}]},{"cw":[{"w":"600"}]}]} yields buy600. On malformed JSON the
        // exception is printed and whatever was appended before it is returned, possibly the empty
        // string.
        StringBuilder ret = new StringBuilder();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject root = new JSONObject(tokener);
            JSONArray words = root.getJSONArray("ws");
            
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return ret.toString();
    }
}
