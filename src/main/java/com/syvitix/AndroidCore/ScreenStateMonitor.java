/*
 * start registers one receiver for the screen-on, screen-off and user-present broadcasts and sends
 * each to the current listener. stop unregisters that receiver, after which start can register
 * again.
 */
package com.syvitix.AndroidCore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports screen on, screen off and unlock through a broadcast receiver registered by start and
 * removed by stop.
 */
public class ScreenStateMonitor {
	private Context mContext;
	private ScreenStateListener mListener;
	/**
	 * Non-null exactly while registered, which keeps start from registering twice and stop from
	 * unregistering twice.
	 */
	private BroadcastReceiver mReceiver = null;

	public ScreenStateMonitor(Context context) {
		mContext = context;
	}

	/**
	 * A second start replaces the listener and keeps the one receiver.
	 */
	public void start(ScreenStateListener listener) {
		mListener = listener;
		// With a null context, start only stores the listener and registers nothing, and stop then
		// does nothing.
		if (mReceiver != null || mContext == null)
			return;
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The listener is read at each broadcast, so a listener set by a later start
				// applies at once.
				if (mListener == null || action == null)
					return;
				if (Intent.ACTION_SCREEN_ON.equals(action)) {
					mListener.onScreenOn();
				} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					mListener.onScreenOff();
				} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
					mListener.onUserPresent();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mContext.registerReceiver(mReceiver, filter);
	}

	public void stop() {
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();

		void onUserPresent();
	}
}
