package functions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.camera.settings.CameraBaseFragment;
import io.reactivex.functions.Function;
import ru.sytator.mobile.sytator.api.CameraFirmwareAPI;

/**
 * Step of the firmware check (kind 8): from the camera's software version ("version=...,build:
 * yyyy-MM-dd") it notes the installed build day, then asks the firmware server what is on offer.
 */
public final class StreamUrlCallback implements Function {
    public final CameraBaseFragment fragment;
    public final int kind;
    public final CameraFirmwareAPI firmwareApi;

    public StreamUrlCallback(CameraBaseFragment fragment, int kind, CameraFirmwareAPI firmwareApi) {
        this.fragment = fragment;
        this.kind = kind;
        this.firmwareApi = firmwareApi;
    }

    @Override
    public Object apply(Object version) {
        String text = String.valueOf(version);
        int build = text.indexOf("build:");
        if (build >= 0) {
            try {
                long day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(text.substring(build + 6).trim()).getTime();
                // Only firmware dated after the installed build's day is newer.
                fragment.latestVersionTime = Math.max(fragment.latestVersionTime, day + TimeUnit.DAYS.toMillis(1) - 1);
            } catch (ParseException e) {
                // an unreadable build date leaves every offered firmware a candidate
            }
        }
        return firmwareApi.getAvailableFirmwares();
    }
}
