/*
 * Holds a string name paired with an integer key, both fields public and mutable.
 */
package com.syvitix.javaControlV3;

public class NameKeyPair
{
	public String name = "";
	public int key = 0;
	
	public NameKeyPair(String lxName, int nKey)
	{
		name = lxName;
		key = nKey;
	}
}
