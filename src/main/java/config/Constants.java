package config;

import java.util.TimeZone;

/**
 * Zone that schedule and alert times are shown in unless a screen sets the camera's.
 */
public final class Constants {
    public static TimeZone timeZone = TimeZone.getDefault();

    private Constants() {
    }
}
