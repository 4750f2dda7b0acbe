// Stand-in for the Baidu speech SDK, written for this project: sends a named event ("asr.stop", ...) to the recognizer.
package com.baidu.speech;

public interface EventManager {
	void send(String name, String params, byte[] data, int offset, int length);
}
