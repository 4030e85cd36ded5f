/*
 * Converts a string to Base64 text via its UTF-8 bytes and back; Decode reverses Encode, so "ab"
 * encodes to "YWI=" and decodes back to "ab".
 */
package com.drasato.studybroad.tool;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Reversible encoding of the password kept in preferences and sent at login (Base64 of UTF-8).
 */
public class CodeUtil {

	public static String Encode(String str) {
		try {
			// NO_WRAP leaves out line breaks, so long values stay on one line.
			return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String Decode(String str) {
		try {
			return new String(Base64.decode(str, Base64.NO_WRAP), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
