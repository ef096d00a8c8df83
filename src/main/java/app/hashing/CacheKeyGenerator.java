/*
 * Turns an image URI into a string key; each implementation chooses its own hashing.
 */
package app.hashing;

public interface CacheKeyGenerator {
    String generateKey(String imageUri);
}
