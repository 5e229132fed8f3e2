package theme;

/**
 * Colours of the archive time picker (ARGB).
 */
public final class Colors {
    public static final int wheelText = 0xFF212121;

    private Colors() {
    }
}
