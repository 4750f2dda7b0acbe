/*
 * Application base that builds the CrashHandler singleton with the application context, right
 * after the platform onCreate, whenever mbOpenCrashHandler is true.
 */
package com.syvitix.AndroidCore;

import android.app.Application;

/**
 * 支持崩溃捕捉的Application
 * 
 */
public class CrashApplication extends Application {
	// 是否开启崩溃捕捉
	protected boolean mbOpenCrashHandler = true;

	@Override
	public void onCreate() {
		super.onCreate();
		if (mbOpenCrashHandler) {
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.init(getApplicationContext());
		}
	}
}
