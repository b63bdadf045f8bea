/*
 * Parses decimal text to an int or a short, returning the fallback instead of throwing when the
 * text is null, malformed or out of range, such as "70000" for a short.
 */
package renmelio.base.util;

public class NumberParser {
    public static int parseIntOr(String value, int fallback) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    public static short parseShortOr(String value, short fallback) {
        try {
            return Short.valueOf(value);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }
}
