/*
 * Decrypts Base64 text with AES, using a key built from the hex digest of a password; getInstance
 * lazily creates one shared instance.
 */
package com.solsatra.android.ANMP.GloftM3HM.billing.common;

import com.solsatra.android.ANMP.GloftM3HM.iab.InAppBilling;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DefReader {
  private static DefReader instance = null;
  
  private final String algorithm = "AES";
  
  private byte[] keyBytes(String text) {
    // The 16 hex characters become 16 bytes, which gives a 128-bit AES key.
    return hf16(text).getBytes();
  }
  
  public static DefReader getInstance() {
    if (instance == null)
      instance = new DefReader(); 
    return instance;
  }
  
  // First 16 hex characters of the digest of the text.
  private static String hf16(String text) {
    StringBuffer stringBuffer = new StringBuffer();
    try {
      MessageDigest messageDigest = MessageDigest.getInstance(InAppBilling.sendRequest(0, 176));
      messageDigest.reset();
      messageDigest.update(text.getBytes("UTF-8"));
      byte[] digest = messageDigest.digest();
      for (int i = 0; i < digest.length; i++)
        stringBuffer.append(Integer.toString((digest[i] & 0xFF) + 256, 16).substring(1)); 
    } catch (Exception exception) {}
    // If digesting fails, the buffer is empty and substring throws; decrypt catches that and
    // returns null.
    return stringBuffer.toString().substring(0, 16);
  }
  
  public final String decrypt(String encoded, String password) {
    String str = null;
    try {
      SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes(password), "AES");
      Cipher cipher = Cipher.getInstance("AES");
      // Mode 2 is Cipher.DECRYPT_MODE, and the cipher uses the provider's default mode and padding
      // for "AES".
      cipher.init(2, secretKeySpec);
      str = new String(cipher.doFinal(Base64.decode(encoded)));
    } catch (Exception exception) {}
    // The result is null when any exception is raised while building the key, decoding or
    // decrypting.
    return str;
  }
}
