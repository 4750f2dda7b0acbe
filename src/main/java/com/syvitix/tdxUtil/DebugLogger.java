/*
 * Sends Android error-level log lines only while a process-wide static flag is on, and the flag
 * starts off.
 */
package com.syvitix.tdxUtil;

import android.util.Log;

public class DebugLogger {

    private static boolean enabled = false;
    public static void setEnabled(boolean bFlag) {
        enabled = bFlag;
    }

    public static void logError(String strTag, String strCont) {
        if(enabled){
            Log.e(strTag, strCont);
        }
    }

    public static void logDefault(String strCont) {
        if (enabled) {
            logError("tdxDefault", strCont);
        }
    }

    /**
     * Adds the current epoch milliseconds after the label, so the gap between two calls can be
     * read off the log. It logs only when logging is enabled.
     */
    public static void logRunTime(String LineInfo) {
            logDefault("testRunTime:"+LineInfo+" CurMillis:"+System.currentTimeMillis());
    }
}
