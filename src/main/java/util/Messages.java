package util;

/**
 * Message helpers: a text followed by a number.
 */
public final class Messages {
    private Messages() {
    }

    /**
     * Returns the prefix followed by the number, e.g. (0, "n > 0 required but it was ") gives
     * "n > 0 required but it was 0".
     */
    public static String concat(long value, String prefix) {
        return prefix + value;
    }
}
