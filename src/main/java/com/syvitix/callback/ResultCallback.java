package com.syvitix.callback;

/**
 * Base of the callback interfaces in this package; each subtype adds its own richer method.
 */
public abstract interface ResultCallback{

    /**
     * 结果回调
     * @param nCode 结果码
     * @param szResult 结果字符串
     */
    public void onResult(int nCode, String szResult);
}
