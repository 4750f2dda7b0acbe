// Stand-in for the Baidu speech recognition UI library, written for this project: what the recognition dialog works with.
package tdx.com.tdxbdrecord.ui;

import java.util.Map;

public class DigitalDialogInput {
	private final MyRecognizer mRecognizer;
	private final ChainRecogListener mListener;
	private final Map<String, Object> mParams;

	public DigitalDialogInput(MyRecognizer recognizer, ChainRecogListener listener, Map<String, Object> params) {
		mRecognizer = recognizer;
		mListener = listener;
		mParams = params;
	}

	public MyRecognizer getMyRecognizer() {
		return mRecognizer;
	}

	public ChainRecogListener getChainRecogListener() {
		return mListener;
	}

	public Map<String, Object> getParams() {
		return mParams;
	}
}
