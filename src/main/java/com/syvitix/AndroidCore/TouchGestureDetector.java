package com.syvitix.AndroidCore;

import android.content.Context;
import android.view.GestureDetector;

/**
 * Gesture detector of the frame's views. The tap and double-tap callbacks can be taken over by a
 * separate listener through setListener.
 */
public class TouchGestureDetector extends GestureDetector {

	public TouchGestureDetector(Context context, GestureListener listener) {
		super(context, listener);
	}

	public void setListener(TouchGestureListener listener) {
		setOnDoubleTapListener(listener);
	}

	/**
	 * Receives every gesture; each callback consumes nothing unless overridden.
	 */
	public static class GestureListener extends GestureDetector.SimpleOnGestureListener {
	}

	/**
	 * Receives confirmed single taps and double taps.
	 */
	public interface TouchGestureListener extends GestureDetector.OnDoubleTapListener {
	}
}
