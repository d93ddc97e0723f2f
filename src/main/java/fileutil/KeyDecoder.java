/*
 * decodeKeys returns the very array it receives, not a copy.
 */
package fileutil;

public abstract class KeyDecoder {

    /**
     * Decodes nothing: hands back the keys it got.
     */
    public static String[] decodeKeys(String[] keys) {
        return keys;
    }
}
