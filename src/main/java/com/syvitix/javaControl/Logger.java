/*
 * Sends debug and error messages to android.util.Log only while the static flag enabled is true,
 * and that flag starts false.
 */
package com.syvitix.javaControl;

import android.util.Log;

public class Logger {

    private static boolean enabled = false;

    public static void d(String tag,String msg){
        if (enabled){
            Log.d(tag,msg);
        }
    }

    public static void e(String tag,String msg){
        if (enabled){
            Log.e(tag,msg);
        }
    }
}
