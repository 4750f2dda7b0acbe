/*
 * Callback pair for the start and the end of a touch on a view.
 */
package com.syvitix.zdylayout;

import android.view.View;

public interface TouchListener {
	void onTouchDown(View v);
	void onTouchUp(View v);
}
