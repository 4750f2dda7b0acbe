/*
 * Result callback that also delivers a JIXCommon object alongside the caller's data.
 */
package com.syvitix.callback;

import com.syvitix.tdxJniBridge.JIXCommon;

public interface JixCallback extends ResultCallback {

    public void onJixResult(Object data, JIXCommon jix);
}
