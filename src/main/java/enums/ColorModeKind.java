package enums;

/**
 * The picture values the video settings slider edits, numbered 1 to 5: brightness, contrast,
 * saturation, hue, gamma.
 */
public final class ColorModeKind {
    private ColorModeKind() {
    }

    public static int[] values(int count) {
        int[] modes = new int[count];
        for (int i = 0; i < count; i++) {
            modes[i] = i + 1;
        }
        return modes;
    }

    /** The slot (0 to 4) of a mode, or -1 for an unknown mode. */
    public static int ordinalOf(int mode) {
        return mode >= 1 && mode <= 5 ? mode - 1 : -1;
    }
}
