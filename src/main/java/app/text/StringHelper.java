package app.text;

/**
 * Starts a StringBuilder with two strings, for concatenations that append more.
 */
public final class StringHelper {
    private StringHelper() {
    }

    public static StringBuilder concat(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }
}
