/*
 * A password transformation that shows each character as '*' and keeps the text length. One shared
 * instance wraps each source sequence in a view that only reads its length.
 */
package com.syvitix.javaControl;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class PasswordMask extends PasswordTransformationMethod {

	private static PasswordMask instance;

	/**
	 * Creates the instance on first call and returns the same one after that.
	 */
	public static PasswordMask getInstance() {
		if (instance != null)
			return instance;
		instance = new PasswordMask();
		return instance;
	}

	private class MaskedSequence implements CharSequence {
		private CharSequence source;

		public MaskedSequence(CharSequence source) {
			this.source = source;
		}

		/**
		 * Every position reads as '*', so the real characters are never returned.
		 */
		public char charAt(int index) {
			return '*';
		}

		public int length() {
			return source.length();
		}

		public CharSequence subSequence(int start, int end) {
			// Builds the full star string first and then slices it, so the slice follows String's
			// index rules.
			return toString().subSequence(start, end);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < length(); i++)
				sb.append('*');
			return sb.toString();
		}
	}

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		return new MaskedSequence(source);
	}
}
