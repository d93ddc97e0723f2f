/*
 * Offers init and decrypt calls that do nothing: no keys are kept, and text comes back unchanged.
 */
package app.fileutil;

public abstract class StringCipher {

    /**
     * Keeps nothing: no key is used, as decrypt decodes nothing.
     */
    public static void init(String[] keys, String salt) {
    }

    /**
     * Decodes nothing: hands back the text it got.
     */
    public static String decrypt(String text, String key) {
        return text;
    }
}
