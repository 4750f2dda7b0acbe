/*
 * Declares the contract for a data service: it is initialized with an app host and a context,
 * closed with a context, and runs functions by id, either returning a string directly or reporting
 * later through a result or message callback.
 */
package com.syvitix.AndroidCore;

import android.content.Context;

public interface DataService {
    public static interface ResultCallback {
        void onResult(String memIdStr, String appName, String funcId, int resultType, String tag, String result);
    }
    public static interface MessageCallback {
        void onMessage(String funcId, String paramStr, String msgId);
    }

    void initialize(AppHost host, Context context);

    void close(Context context);

    String executeWithCallback(String funcId, String paramStr, String appName, String memIdStr, ResultCallback callback);

    String requestWithCallback(String func, String params, MessageCallback callback);

    String query2(String funcId, String paramsStr);

    Object getHandle();
}
