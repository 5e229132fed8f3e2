/*
 * Caches the user's camera list in a lazily created singleton and asks the server again only when
 * the fetch time stored in preferences is older than two minutes; results come back through
 * CamerasCallback. updateAlertsIndicator tells the registered listener whether any cached camera
 * has alerts.
 */
package app.cameras.ui;

import java.util.ArrayList;
import java.util.List;

import prefs.PreferenceStore;
import callbacks.CallbackWrapper;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;

public final class CamerasRepository {

    public static CamerasRepository instance;
    public final PreferenceStore prefs = PreferenceStore.getInstance();

    private static final long REQUEST_TIMEOUT_MS = 120L * 1000L;
    private static final String PREF_LAST_CAMERAS_TIME = "last_time_get_cameras";

    public List cameras = new ArrayList<>();
    public CallbackWrapper listener;

    public static CamerasRepository getInstance() {
        if (instance == null) {
            instance = new CamerasRepository();
        }

        return instance;
    }

    public final void loadCameras(CamerasListener callback) {
        long lastTimeGetCameras = prefs.preferences.getLong(PREF_LAST_CAMERAS_TIME, 0L);

        // Fetches once more than 120000 ms have passed since the stored time, or at once when none
        // was stored (default 0); otherwise the cached list, possibly empty, is handed back
        // synchronously.
        if (System.currentTimeMillis() > lastTimeGetCameras + REQUEST_TIMEOUT_MS) {
            MobileRetrofitService.getInstance().getDevAndGroups(new CamerasCallback(this, callback));
        } else {
            callback.onCamerasLoaded(cameras);
        }
    }

    public final void clearCache() {
        cameras.clear();
        // moves the last fetch time past the cache window so the next load refetches
        long timeout = 125L * 1000L;
        prefs.preferences.edit().putLong(PREF_LAST_CAMERAS_TIME, System.currentTimeMillis() - timeout).commit();
    }

    /**
     * Sends true at the first camera with alerts and false otherwise; a null list sends nothing,
     * and nothing is sent while no listener is set.
     */
    public static void updateAlertsIndicator(CamerasRepository repository) {
        if (repository.cameras != null) {
            if (repository.cameras.isEmpty()) {
                CallbackWrapper listener = repository.listener;
                if (listener != null) {
                    listener.onAlertsStateChanged(false);
                }
            }

            for (Object camera : repository.cameras) {
                if (((CameraInfo) camera).hasAlerts()) {
                    CallbackWrapper listener = repository.listener;
                    if (listener != null) {
                        listener.onAlertsStateChanged(true);
                    }
                    return;
                }
            }

            CallbackWrapper listener = repository.listener;
            if (listener != null) {
                listener.onAlertsStateChanged(false);
            }
        }
    }
}
