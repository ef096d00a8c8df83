/*
 * Builds cache keys by MD5-hashing the URI's bytes and writing the digest as a base-36 number.
 */
package app.hashing;

import com.nostra13.universalimageloader.utils.L;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5KeyGenerator implements CacheKeyGenerator {
    private static final String algorithmName = "MD5";
    private static final int radix = 36;

    /**
     * Logs the error and returns null when no MD5 provider is available.
     */
    private byte[] md5(byte[] data) {
        byte[] digestBytes = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithmName);

            digest.update(data);
            digestBytes = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            L.e(e);
        }
        return digestBytes;
    }

    @Override
    public String generateKey(String imageUri) {
        byte[] md5 = md5(imageUri.getBytes());
        // The 16 digest bytes are read as a signed two's-complement number, so abs drops any sign
        // before base-36 output with digits 0-9 and a-z.
        BigInteger bi = new BigInteger(md5);
        return bi.abs().toString(radix);
    }
}
