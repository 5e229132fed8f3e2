/*
 * Builds a table at class load, indexed by RestState ordinal, with ERROR mapped to 1, SUCCESS to 2
 * and every other ordinal left 0.
 */
package app.camera.settings;

import ru.sytator.mobile.sytator.api.RestState;

/** Switch-map holder for {@link RestState}. */
public abstract class RestStateSwitchMap {
    public static final int[] $SwitchMap$ru$sytator$mobile$sytator$api$RestState = new int[RestState.values().length];

    static {
        // NoSuchFieldError is swallowed, so a missing constant leaves its slot 0 rather than
        // breaking class loading.
        try {
            $SwitchMap$ru$sytator$mobile$sytator$api$RestState[RestState.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ru$sytator$mobile$sytator$api$RestState[RestState.SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
