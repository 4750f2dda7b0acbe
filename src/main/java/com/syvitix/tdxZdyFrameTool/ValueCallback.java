/*
 * Handler that receives a single string message value for a keyed event.
 */
package com.syvitix.tdxZdyFrameTool;

public interface ValueCallback {
    void onEvent(String msgValue);
}
