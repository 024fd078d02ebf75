package com.solsatra.android.ANMP.GloftM3HM.GLUtils;

import android.util.Base64;

import java.security.MessageDigest;

/**
 * One-way digest of a text: SHA-256 of its UTF-8 bytes, in Base64. There is no key.
 */
public class Encrypter {
	public static String crypt(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
			return Base64.encodeToString(digest, Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
