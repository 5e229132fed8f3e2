package util;

/**
 * String building helpers shared by toString methods.
 */
public final class Strings {
    private Strings() {
    }

    /**
     * Appends the number and the closing character, then returns the built string, e.g.
     * "GF(0x11d," with 256 and ')' gives "GF(0x11d,256)".
     */
    public static String appendAndBuild(StringBuilder sb, int value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }
}
