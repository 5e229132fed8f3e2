/*
 * Builds two static int lookup tables when the class loads. The first is indexed by RestState
 * ordinal: ERROR maps to 1, SUCCESS maps to 2, and every other ordinal stays 0. The second is
 * sized from ColorModeKind, and its first five slots hold 1 to 5.
 */
package app.camera.settings;

import enums.ColorModeKind;
import ru.sytator.mobile.sytator.api.RestState;

/** Switch-map holder for {@link RestState} and the colour modes. */
public abstract class CameraModeSwitchMap {
    public static final int[] $SwitchMap$ru$sytator$mobile$sytator$api$RestState = new int[RestState.values().length];
    public static final int[] colorModeMap;

    static {
        // Catching NoSuchFieldError lets the static initializer finish if the enum constant is
        // absent at run time, leaving that slot 0 instead of failing class loading.
        try {
            $SwitchMap$ru$sytator$mobile$sytator$api$RestState[RestState.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ru$sytator$mobile$sytator$api$RestState[RestState.SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // The five fixed writes below need this length to be at least 5.
        colorModeMap = new int[ColorModeKind.values(5).length];
        try {
            colorModeMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            colorModeMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            colorModeMap[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            colorModeMap[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            colorModeMap[4] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
