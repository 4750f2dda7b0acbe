/*
 * Two boolean checks of a URL and initial argument against a ScriptHost.
 */
package com.syvitix.Control;

public interface PermissionChecker {
	
	boolean checkAccess( ScriptHost host, final String url, final String initArg );
	boolean checkRights( ScriptHost host, final String url, final String initArg );

}
