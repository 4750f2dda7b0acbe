package com.syvitix.AndroidCore;

import android.content.Intent;

/**
 * A page that can receive activity results through a listener. UIViewBase implements it.
 */
public interface ActivityResultHost {
	void SetTdxUIViewBaseActivityResultListener(ActivityResultListener listener);

	/**
	 * Returns 0 when the result was handled, and any other value to let it go on.
	 */
	interface ActivityResultListener {
		int onActivityResult(int requestCode, int resultCode, Intent data);
	}

	/**
	 * Receives messages from a page or action back to whoever opened it.
	 */
	interface OnDataListener {
		void onData(String szMsgId, String strMsg);
	}
}
