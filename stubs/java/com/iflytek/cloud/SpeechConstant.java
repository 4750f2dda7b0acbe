// Stand-in for the iFlytek speech SDK, written for this project: names of the recognizer's parameters.
package com.iflytek.cloud;

public class SpeechConstant {
	public static final String LANGUAGE = "language";
	public static final String ACCENT = "accent";
	public static final String ASR_PTT = "asr_ptt";
	public static final String VAD_BOS = "vad_bos";
	public static final String VAD_EOS = "vad_eos";
}
