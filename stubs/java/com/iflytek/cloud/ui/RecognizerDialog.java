// Stand-in for the iFlytek speech SDK, written for this project: no microphone here; show() "hears" the text in heardText (set by a test), else reports an error.
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog {
	/** What the stand-in microphone hears; null: nothing. */
	public static String heardText;

	private RecognizerDialogListener mListener;

	public RecognizerDialog(Context context, InitListener listener) {
		if (listener != null) {
			listener.onInit(0);
		}
	}

	/** No engine to tune here: parameters are taken and dropped. */
	public void setParameter(String key, String value) {
	}

	public void setListener(RecognizerDialogListener listener) {
		mListener = listener;
	}

	public void show() {
		if (mListener == null) {
			return;
		}
		if (heardText == null) {
			mListener.onError(new SpeechError("没有可用的麦克风"));
			return;
		}
		try {
			JSONObject word = new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", heardText)));
			String json = new JSONObject().put("ws", new JSONArray().put(word)).toString();
			mListener.onResult(new RecognizerResult(json), true);
		} catch (JSONException e) {
			mListener.onError(new SpeechError(e.getMessage()));
		}
	}
}
