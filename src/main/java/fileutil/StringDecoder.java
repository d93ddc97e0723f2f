/*
 * decode returns its argument unchanged, so null yields null.
 */
package fileutil;

public abstract class StringDecoder {

    /**
     * Decodes nothing: hands back the text it got.
     */
    public static String decode(String text) {
        return text;
    }
}
