package util;

/**
 * Joins a key prefix and a value, e.g. "cameraPlayer_" and a device code.
 */
public final class StringBuilderUtil {
    private StringBuilderUtil() {
    }

    public static String concat(String prefix, String value) {
        return prefix + value;
    }
}
