/*
 * getInstance hands out one shared handler, and init stores the Context and installs that handler
 * as the process default. init keeps the earlier default so that uncaughtException can write the
 * log first and then pass the exception on.
 */
package com.syvitix.AndroidCore;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes the stack trace of an uncaught exception into the crash folder that RootView uploads,
 * then hands the exception on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler sInstance = null;
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static synchronized CrashHandler getInstance() {
		if (sInstance == null) {
			sInstance = new CrashHandler();
		}
		return sInstance;
	}

	public void init(Context context) {
		mContext = context;
		// Skipping this when the handler is already installed stops a repeated init from saving
		// this handler as its own predecessor, which would make uncaughtException call itself
		// endlessly.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashLog(ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashLog(Throwable ex) {
		// Before init, mContext is null, so the exception is passed on with no log written.
		if (mContext == null || ex == null)
			return;
		try {
			StringWriter writer = new StringWriter();
			ex.printStackTrace(new PrintWriter(writer));
			File dir = new File("/sdcard/Android/" + mContext.getPackageName() + "/crash");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The name has one-second resolution, so two crashes in the same second get the same
			// file name and the later one overwrites the earlier.
			String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
			FileOutputStream out = new FileOutputStream(new File(dir, "crash-" + time + ".log"));
			try {
				out.write(writer.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// A failed write is only printed, so the earlier handler is still called.
			e.printStackTrace();
		}
	}
}
