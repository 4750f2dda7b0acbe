// Stand-in for the Baidu speech recognition UI library, written for this project: hands reports on to the app's tdxRecordResultListener.
package tdx.com.tdxbdrecord.ui;

import android.os.Handler;

public class MessageStatusRecogListener implements IRecogListener {
	/** The app's listener; it overrides only what it wants. */
	public interface tdxRecordResultListener {
		default void onResult(String text) {
		}

		default void onError(String message) {
		}
	}

	private tdxRecordResultListener mResultListener;

	/** Callers pass no handler; this stand-in posts no status messages. */
	public MessageStatusRecogListener(Handler handler) {
	}

	public void SettdxRecordResultListener(tdxRecordResultListener listener) {
		mResultListener = listener;
	}

	@Override
	public void onResult(String text) {
		if (mResultListener != null) {
			mResultListener.onResult(text);
		}
	}

	@Override
	public void onError(String message) {
		if (mResultListener != null) {
			mResultListener.onError(message);
		}
	}
}
