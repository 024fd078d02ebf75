/*
 * Encrypts and decrypts strings with an AES key derived from a key string, and reads string
 * resources that are stored in encoded form. A shared lazily created instance, keyed by the IAB_A
 * resource, backs getString, which decryptBase64 needs because its fallback path uses that
 * instance's decrypt cipher. Each encrypt or decrypt call advances a counter and records the
 * plaintext in a ten-slot history. nextCode turns that counter and the digits taken from a seed
 * string into a short numeric code.
 */
package com.solsatra.android.ANMP.GloftM3HM.billing.common;

import android.content.Context;

import com.solsatra.android.ANMP.GloftM3HM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftM3HM.R;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class StringEncrypter {
    private final String algorithm = "AES";
    /**
     * Incremented once per encrypt or decrypt call, including calls that fail.
     */
    int count;
    /**
     * Slots 0 to 5 hold single seed digits, and 8 and 9 hold two-digit values; the one-argument
     * constructor sets every slot to -1.
     */
    int[] keyDigits = new int[10];
    SecretKeySpec keySpec;
    String key;
    Cipher encryptCipher;
    /**
     * Plaintexts recorded at index count - 1 by encrypt and decrypt.
     */
    String[] history = new String[10];
    Cipher decryptCipher;
    /**
     * Created on the first getString call and reused afterwards.
     */
    static StringEncrypter instance = null;
    String seed;

    // Reads a string resource as Base64 text, falling back to decrypting its raw bytes.
    static String decryptBase64(int resId) {
        Context context = SUtils.getContext();
        String encoded = context.getString(resId);
        String result = "";

        byte[] bytes;
        try {
            // Text that is valid Base64 is returned as its decoded bytes; only when decoding
            // throws is the raw resource text run through the AES decrypt cipher.
            bytes = Base64.decode(encoded.getBytes());
            result = new String(bytes);
        } catch (Exception e) {
            try {
                // Depends on instance being set, which getString does before it calls here.
                bytes = instance.decryptCipher.doFinal(context.getString(resId).getBytes());
                result = new String(bytes);
            } catch (Exception e1) {
                // On failure of both paths the method returns the empty string.
                ;
            }
        }

        return result;
    }

    // Builds a three-digit code from the key digits and the operation count.
    public final String nextCode() {
        // Only digit slots 0 to 5 are used; for example count 7 gives index 1, so with
        // keyDigits[1] = 5 the code is "5" + "2" + "3" = "523", and with the one-argument
        // constructor it is "-123".
        int index = this.count % 6;
        String first = new String("" + this.keyDigits[index]);
        int second = (index + 1) % 10;
        String firstTwo = first + second;
        String code = firstTwo + (second + 1) % 8;
        return new String(code);
    }

    public StringEncrypter(String key) {
        // Without a seed every digit slot is -1, which nextCode then uses as its first part.
        this.keyDigits[0] = -1;
        this.keyDigits[1] = -1;
        this.keyDigits[2] = -1;
        this.keyDigits[3] = -1;
        this.keyDigits[4] = -1;
        this.keyDigits[5] = -1;
        this.key = key;

        try {
            this.keySpec = new SecretKeySpec(getRawKey(this.key.getBytes()), "AES");
            this.encryptCipher = Cipher.getInstance("AES");
            // Mode 1 is Cipher.ENCRYPT_MODE and mode 2 is Cipher.DECRYPT_MODE; both ciphers share
            // the one derived key.
            this.encryptCipher.init(1, this.keySpec);
            this.decryptCipher = Cipher.getInstance("AES");
            this.decryptCipher.init(2, this.keySpec);
        } catch (Exception e) {
            // If key setup fails the cipher fields stay null, so later encrypt and decrypt calls
            // fall into their own catch blocks.
            ;
        }

        this.keyDigits[6] = -1;
        this.keyDigits[7] = -1;
        this.keyDigits[8] = -1;
        this.keyDigits[9] = -1;
    }

    public StringEncrypter(String key, String seed) {
        this.key = key;
        this.seed = seed;
        // The seed must have at least eight characters, each used one a digit; these parses sit
        // outside the try, so a bad seed makes the constructor throw.
        this.keyDigits[0] = Integer.parseInt(new String("" + seed.charAt(2)));
        this.keyDigits[1] = Integer.parseInt(new String("" + seed.charAt(3)));
        this.keyDigits[2] = Integer.parseInt(new String("" + seed.charAt(4)));
        this.keyDigits[3] = Integer.parseInt(new String("" + seed.charAt(5)));
        this.keyDigits[4] = Integer.parseInt(new String("" + seed.charAt(6)));
        this.keyDigits[5] = Integer.parseInt(new String("" + seed.charAt(7)));

        try {
            this.keySpec = new SecretKeySpec(getRawKey(this.key.getBytes()), "AES");
            this.encryptCipher = Cipher.getInstance("AES");
            this.encryptCipher.init(1, this.keySpec);
            this.decryptCipher = Cipher.getInstance("AES");
            this.decryptCipher.init(2, this.keySpec);
        } catch (Exception e) {
            ;
        }

        this.keyDigits[6] = Integer.parseInt(new String("" + seed.charAt(0)));
        this.keyDigits[7] = Integer.parseInt(new String("" + seed.charAt(1)));
        // Joins two seed characters into one number; seed "01234567" gives keyDigits[8] = 25 from
        // characters 2 and 5, and keyDigits[9] = 37 from characters 3 and 7.
        this.keyDigits[8] = Integer.parseInt(new String("" + seed.charAt(2)) + new String("" + seed.charAt(5)));
        this.keyDigits[9] = Integer.parseInt(new String("" + seed.charAt(3)) + new String("" + seed.charAt(7)));
    }

    // Derives a 128-bit AES key from a SHA1PRNG seeded with the given bytes.
    private static byte[] getRawKey(byte[] seedBytes) throws NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        // The key-string bytes seed this generator, and the AES key generator draws its 128 key
        // bits from it.
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        random.setSeed(seedBytes);
        generator.init(128, random);
        SecretKey secretKey = generator.generateKey();
        byte[] raw = secretKey.getEncoded();
        return raw;
    }

    public static String getString(int resId) {
        Context context = SUtils.getContext();
        if(instance == null) {
            instance = new StringEncrypter(context.getString(R.string.IAB_A));
        }

        context.getString(resId);
        return decryptBase64(resId);
    }

    /**
     * Returns Base64 of the AES ciphertext, or "" when anything fails.
     */
    public final String encrypt(String text) {
        String result = "";

        try {
            ++this.count;
            byte[] bytes = text.getBytes();
            result = Base64.encode(this.encryptCipher.doFinal(bytes));
            this.history[this.count - 1] = new String(text);
        } catch (Exception e) {
            result = "";
        }

        return result;
    }

    /**
     * Expects Base64 ciphertext and returns null rather than "" on failure, so callers must check
     * the two methods differently.
     */
    public final String decrypt(String text) {
        String result = null;

        try {
            ++this.count;
            byte[] encrypted = Base64.decode(text);
            byte[] decrypted = this.decryptCipher.doFinal(encrypted);
            result = new String(decrypted);
            this.history[this.count - 1] = new String(result);
        } catch (Exception e) {
            result = null;
        }

        return result;
    }
}
