/*
 * Application class that turns on the crash handler, runs the base App startup and registers the
 * feature modules with AppManager in a fixed order. It also extends OEM initialization and
 * releases the session holder on exit.
 */
package com.syvitix.Android;

import android.content.Context;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.ggmodule.GgModule;
import com.syvitix.hq.HqModule;
import com.syvitix.hqdg.HqDgModule;
import com.syvitix.hqgg.HqGgModule;
import com.syvitix.jyframe.JyFramingModule;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.jyutil.JyUtilModule;
import com.syvitix.xxzx.XxzxModule;

public class TdxApp extends App {
    @Override
    public void onCreate() {
        // Set before super.onCreate() so the flag is already in place while the base startup runs.
        mbOpenCrashHandler = true;
        super.onCreate();
        // Modules are added in this order, after the base onCreate has completed.
        AppManager.getInstance().addModule(new HqModule());
        AppManager.getInstance().addModule(new XxzxModule());
        AppManager.getInstance().addModule(new JyFramingModule());
        AppManager.getInstance().addModule(new GgModule());
        AppManager.getInstance().addModule(new JyUtilModule());
        AppManager.getInstance().addModule(new HqGgModule());
        AppManager.getInstance().addModule(new HqDgModule());
    }

    private void initOemExtras() {
    }

    @Override
    public void OemInit(Context context) {
        super.OemInit(context);
        // The pending flag is set after the base OEM initialization, followed by the extras hook,
        // which is empty here.
        AppManager.getInstance().setPendingFlag(true);
        initOemExtras();
    }

    @Override
    public void ExitApplication() {
        // The session holder is released before the base exit runs.
        SessionHolder.release();
        super.ExitApplication();
    }
}
