/*
 * Lazily creates one shared YhtLoginInfo on first request and returns that same object afterwards.
 */
package com.syvitix.yht;

public class YhtLoginInfoHolder {
    private static YhtLoginInfo instance;

    public static YhtLoginInfo getInstance() {
        if (instance == null) {
            instance = new YhtLoginInfo();
        }
        return instance;
    }
}
