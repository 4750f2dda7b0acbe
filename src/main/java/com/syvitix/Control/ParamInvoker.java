/*
 * One call passing a function's name, ID, parameter details and value, returning an int.
 */
package com.syvitix.Control;

public interface ParamInvoker {
	
	public int invoke(String funcName, String paramDesc,
	        String functionID, int paramId, String paramDemo, String paramValue);

}
