/*
 * Turns text into Base64-encoded AES ciphertext and back, building a fresh key and cipher on every
 * call from the raw bytes of the key string; decrypt recovers text only from encrypt output made
 * with the same key string.
 */
package br.com.lanlelin.utils;

import java.security.Key;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher
{

    public static String decrypt(final String encryptedString, final String key) throws Exception {
        // The key string's bytes are used directly as the AES key, so they must total 16, 24 or 32
        // bytes or init throws.
        final Key aesKey = new SecretKeySpec(key.getBytes(), "AES");
        final Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, aesKey);
        final byte[] decodedBytes = Base64.getDecoder().decode(encryptedString.getBytes());
        final String decryptedString = new String(cipher.doFinal(decodedBytes));
        return decryptedString;
    }

    public static String encrypt(final String text, final String key) throws Exception {
        final Key aesKey = new SecretKeySpec(key.getBytes(), "AES");
        final Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey);
        final byte[] encryptedTextBytes = cipher.doFinal(text.getBytes());
        final String encryptedText = Base64.getEncoder().encodeToString(encryptedTextBytes);
        return encryptedText;
    }

}
