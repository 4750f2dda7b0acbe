/*
 * Boolean checks of a URL for a WebCallBridge, with or without an initial argument.
 */
package com.syvitix.Control;

public interface ActionCallback {

    boolean onCheck(final WebCallBridge webCallBridge, final String url);

    boolean onCheckWithArg(final WebCallBridge webCallBridge, final String url, final String initArg);

}
