package com.syvitix.AndroidCore;

import java.util.ArrayList;

/**
 * Typed parameter list passed between views, controls and native code. Each slot holds a type
 * (0 int, 1 float, 3 string, all carried as text) and its value.
 */
public class tdxParam {
	private ArrayList<Integer> mTypes = new ArrayList<Integer>();
	private ArrayList<String> mValues = new ArrayList<String>();

	/**
	 * Setting a slot past the end fills the gap with empty slots of type 3 holding null.
	 */
	public void setTdxParam(int nNo, int nType, String szValue) {
		if (nNo < 0)
			return;
		while (mValues.size() <= nNo) {
			mTypes.add(3);
			mValues.add(null);
		}
		mTypes.set(nNo, nType);
		mValues.set(nNo, szValue);
	}

	public int getParamNum() {
		return mValues.size();
	}

	/**
	 * Returns -1 for a slot that does not exist.
	 */
	public int getParamTypeByNo(int nNo) {
		if (nNo < 0 || nNo >= mTypes.size())
			return -1;
		return mTypes.get(nNo);
	}

	/**
	 * Returns null for a slot that does not exist or was never set.
	 */
	public String getParamByNo(int nNo) {
		if (nNo < 0 || nNo >= mValues.size())
			return null;
		return mValues.get(nNo);
	}
}
