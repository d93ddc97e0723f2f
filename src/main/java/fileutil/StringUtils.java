/*
 * resolve returns its argument unchanged; null in gives null out.
 */
package fileutil;

/**
 * Resolves the app's hidden strings. They stay hidden here: the text comes back as given.
 */
public class StringUtils {

    public static String resolve(String text) {
        return text;
    }
}
