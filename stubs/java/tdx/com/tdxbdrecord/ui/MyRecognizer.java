// Stand-in for the Baidu speech recognition UI library, written for this project: no microphone here; start() "hears" the text in heardText (set by a test), else reports an error.
package tdx.com.tdxbdrecord.ui;

import android.content.Context;

import java.util.Map;

public class MyRecognizer {
	/** What the stand-in microphone hears; null: nothing. */
	public static String heardText;

	private final IRecogListener mListener;

	public MyRecognizer(Context context, IRecogListener listener) {
		mListener = listener;
	}

	public void start(Map<String, Object> params) {
		if (heardText != null) {
			mListener.onResult(heardText);
		} else {
			mListener.onError("没有可用的麦克风");
		}
	}

	/** start() answers at once: nothing is left running to stop or free. */
	public void stop() {
	}

	public void release() {
	}
}
