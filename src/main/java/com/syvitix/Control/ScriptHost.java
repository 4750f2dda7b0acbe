/*
 * Host exposing an int status and taking action, info and status notices.
 */
package com.syvitix.Control;

public interface ScriptHost {

	int getStatus();
	
	void sendNotify(String action, String info, String status);
	
}
