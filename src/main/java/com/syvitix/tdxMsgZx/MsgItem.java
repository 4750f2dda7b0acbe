/*
 * Holds one message entry's id, code, set code, name and numeric flag.
 */
package com.syvitix.tdxMsgZx;

public class MsgItem
{
	public String id = "";	//ID
	public String code = "";
	public int mSetCode = 0;
	public String mName = "";
	public int mFlag = 0;
	public boolean hasFlag = false;
	
	public MsgItem() {}

	public MsgItem(String szId, String szCode,int szSetCode, String szName,int szFlag)
	{
		this.id = szId;
		this.code = szCode;
		this.mSetCode = szSetCode;
		this.mName = szName;
		this.mFlag = szFlag;
		// Any nonzero flag, e.g. 2 or -1, sets hasFlag; only zero clears it.
		this.hasFlag = mFlag == 0 ? false : true;
	}
}
