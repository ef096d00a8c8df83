/*
 * The key is the URI's decimal String.hashCode, which may be negative.
 */
package app.hashing;

public class HashCodeKeyGenerator implements CacheKeyGenerator {
    @Override
    public String generateKey(String imageUri) {
        return String.valueOf(imageUri.hashCode());
    }
}
