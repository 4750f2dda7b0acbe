/*
 * Gesture listener that forwards onDown and onSingleTapConfirmed to optional listeners, which can
 * be set or replaced at any time.
 */
package com.syvitix.AndroidCore;

import android.view.MotionEvent;

/**
 * Gesture listener that hands touch-down and confirmed single taps to small listeners.
 */
public class GestureListenerEx extends TouchGestureDetector.GestureListener {
	private SingleTapListener mSingleTapListener = null;
	private DownListener mDownListener = null;

	public void setOnSingleTapListener(SingleTapListener listener) {
		mSingleTapListener = listener;
	}

	public void setOnDownListener(DownListener listener) {
		mDownListener = listener;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (mDownListener != null) {
			mDownListener.OnDown(e);
		}
		// Returns true even with no listener set, so the detector's caller always sees the down as
		// handled.
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (mSingleTapListener != null) {
			mSingleTapListener.OnSingleTap(e);
		}
		return true;
	}

	public interface SingleTapListener {
		void OnSingleTap(MotionEvent e);
	}

	public interface DownListener {
		void OnDown(MotionEvent e);
	}
}
