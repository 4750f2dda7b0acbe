// Stand-in for the iFlytek speech SDK, written for this project: the error a recognition reports.
package com.iflytek.cloud;

public class SpeechError {
	private final String mDescription;

	public SpeechError(String description) {
		mDescription = description;
	}

	public String getErrorDescription() {
		return mDescription;
	}
}
