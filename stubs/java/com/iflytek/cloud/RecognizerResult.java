// Stand-in for the iFlytek speech SDK, written for this project: a recognition result as JSON {"ws":[{"cw":[{"w":...}]}]}.
package com.iflytek.cloud;

public class RecognizerResult {
	private final String mJson;

	public RecognizerResult(String json) {
		mJson = json;
	}

	public String getResultString() {
		return mJson;
	}
}
