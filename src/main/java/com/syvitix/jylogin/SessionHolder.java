/*
 * Keeps one shared SessionManager: init creates it only on the first call, and release tells it to
 * exit but leaves the field set.
 */
package com.syvitix.jylogin;

import android.content.Context;

public class SessionHolder {

    public static SessionManager instance;

    public static void init(Context context) {
        if(instance == null) {
            instance = new SessionManager(context);
        }
    }

    public static void release() {
        if(instance != null) {
            instance.exit();
        }
    }
}
