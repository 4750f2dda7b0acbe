package com.syvitix.tdxUtil;

import android.util.Base64;

/**
 * @类描述：文本编码及解码
 */
public class TextCodec {

	/*
	 * base64编码
	 */
	public static String encodeBase64(String key){
		String encodeString = null;
		// Base64.DEFAULT inserts line breaks, and getBytes uses the platform charset. The prefix
		// is what decodeText looks for.
		encodeString = new String(Base64.encode(key.getBytes(), Base64.DEFAULT));
		encodeString = "base64:"+encodeString;
		return encodeString;
	}

	/**
	 * Get if a character is outside the valid XML character ranges.
	 * NUL is not reported as invalid.
	 * @param codePoint the character to check
	 * @return true if the character is invalid, otherwise false
	 */
	private static boolean isInvalidXmlChar(char codePoint) {
		// Surrogate halves and 0xFFFE/0xFFFF also count as invalid here.
		return codePoint != 0x0
				&& codePoint != 0x9
				&& codePoint != 0xA
				&& codePoint != 0xD
				&& (codePoint < 0x20 || codePoint > 0xD7FF)
				&& (codePoint < 0xE000 || codePoint > 0xFFFD)
				&& (codePoint < 0x10000 || codePoint > 0x10FFFF);
	}

	/* 解码带 base64: 前缀的字符串，其余字符串原样处理 */
	public static String decodeText(String str)
	{
		// Null yields an empty string.
		if (str == null) return "";
		StringBuffer stbTmp = new StringBuffer();
		String validValue = str;
		if (validValue.startsWith("base64:")) {
			// Every "base64:" occurrence is removed, not only the leading one, before decoding.
			validValue = validValue.replace("base64:","");
			validValue = new String(Base64.decode(validValue.getBytes(), Base64.DEFAULT));
		}
		for (int i = 0; i < validValue.length(); i++) {
			if(isInvalidXmlChar(validValue.charAt(i))){
				int skcode = Integer.parseInt(Integer.toHexString(validValue.charAt(i)),16);
				char skChar = (char) skcode;
				stbTmp.append(skChar);
			}
			else{
				stbTmp.append(validValue.charAt(i));
			}
		}
		return stbTmp.toString();
	}

}
