/*
 * Frame animation that loops through twelve drawables named fresh1 to fresh12, taken from the
 * shared AppManager, showing each for 100 ms. It calls an optional listener from stop, after the
 * base class has halted playback. The constructor does not use the context argument.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import com.syvitix.AndroidCore.AppManager;

public class LoadingAnimation extends AnimationDrawable {

	private OnStopListener stopListener = null;
	
	public LoadingAnimation(Context context) {
		addFrame(AppManager.getInstance().getDrawable("fresh1"), 100);
		addFrame(AppManager.getInstance().getDrawable("fresh2"), 100);
		addFrame(AppManager.getInstance().getDrawable("fresh3"), 100);
		addFrame(AppManager.getInstance().getDrawable("fresh4"), 100);
		addFrame(AppManager.getInstance().getDrawable("fresh5"), 100);
		addFrame(AppManager.getInstance().getDrawable("fresh6"), 100);
		addFrame(AppManager.getInstance().getDrawable("fresh7"), 100);
		addFrame(AppManager.getInstance().getDrawable("fresh8"), 100);
		addFrame(AppManager.getInstance().getDrawable("fresh9"), 100);
		addFrame(AppManager.getInstance().getDrawable("fresh10"), 100);
		addFrame(AppManager.getInstance().getDrawable("fresh11"), 100);
		addFrame(AppManager.getInstance().getDrawable("fresh12"), 100);
	}
	
	@Override
	public void stop() {
		// The listener runs after super.stop, so playback has already halted; it runs on every
		// stop call, whether or not the animation was playing.
		super.stop();
		if(stopListener != null) {
			stopListener.onStop();
		}
	}

	public void setOnStopListener(OnStopListener listener) {
		this.stopListener = listener;
	}
	
	public interface OnStopListener {
		void onStop();
	}

}
