/*
 * Keeps alerts in a Realm store and shows one day of them in the screen behind view. loadAlerts
 * serves a day from Realm when it can, and otherwise, or when a forced update is due, starts a
 * camera load with a CamerasLoadedHandler. refreshAlertsView reads a day newest first into the
 * adapter, getCameraAlerts builds one camera's request, and cancelPendingRequests drops running
 * subscriptions and any open transaction.
 */
package app.cameras.ui;

import android.view.View;

import adapters.AlertsAdapter;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import prefs.PreferenceStore;
import support.CamerasLoadedHandler;
import utils.NetworkUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import ru.sytator.mobile.sytator.api.SytatorRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.Alert;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;

public final class EventsManager {
    /**
     * Minimum gap between forced alert fetches, measured from the time AlertsMergeAction stores
     * after a merge.
     */
    private static final long REQUEST_TIMEOUT_MS = 15L * 1000L;
    private static final String PREF_LAST_ALERTS_TIME = "last_time_for_get_alerts";
    public static EventsManager instance;
    public RefreshHandler view;
    public final PreferenceStore prefs = PreferenceStore.getInstance();
    public List alerts = new ArrayList<>();

    public final CompositeDisposable alertsLoader = new CompositeDisposable();
    public final CompositeDisposable mergeLoader = new CompositeDisposable();
    public final e5.ServiceDispatcher realmHolder = core.ServiceLocator.getDispatcher();

    public static EventsManager getInstance() {
        if (instance == null) {
            instance = new EventsManager();
        }

        return instance;
    }

    public final void loadAlerts(long timestamp, boolean forceUpdate) {
        long lastTimeGetAlerts = this.prefs.preferences.getLong(PREF_LAST_ALERTS_TIME, 0L);
        // A forced update reaches for the network only after more than 15 s; with forceUpdate
        // false a load starts only when the day has no stored alerts.
        if (System.currentTimeMillis() > lastTimeGetAlerts + REQUEST_TIMEOUT_MS && forceUpdate) {
            CamerasRepository.getInstance().loadCameras(new CamerasLoadedHandler(this, timestamp));
            return;
        }

        long startTime = NetworkUtils.getDayStart(timestamp, NetworkUtils.getLocalTimeZone());
        long endTime = NetworkUtils.getDayEnd(timestamp, NetworkUtils.getLocalTimeZone());

        Realm realm = (Realm) realmHolder.target;
        RealmQuery query = realm.where(Alert.class);
        query.greaterThanOrEqualTo("startTime", startTime);
        // Here the whole alert must lie inside the day, start and end, while refreshAlertsView
        // only checks startTime.
        query.lessThanOrEqualTo("endTime", endTime);

        RealmResults results = query.findAll();
        if (results.isEmpty()) {
            CamerasRepository.getInstance().loadCameras(new CamerasLoadedHandler(this, timestamp));
            return;
        }

        if (view != null) {
            refreshAlertsView(timestamp);
            RefreshHandler refreshHandler = view;
            // alerts is handed to the owner as it is; this method does not fill it.
            refreshHandler.owner.dates = alerts;
        }
    }

    public final void refreshAlertsView(long timestamp) {
        long startTime = NetworkUtils.getDayStart(timestamp, NetworkUtils.getLocalTimeZone());
        long endTime = NetworkUtils.getDayEnd(timestamp, NetworkUtils.getLocalTimeZone());

        Realm realm = (Realm) realmHolder.target;
        // startTime between the day's bounds
        RealmQuery query = realm.where(Alert.class).between("startTime", startTime, endTime);

        RealmResults results = query.findAll();
        // Sorted ascending by startTime and then reversed, so the newest alert comes first.
        List list = realm.copyFromRealm(results.sort("startTime"));
        Collections.reverse(list);

        if (view != null) {
            RefreshHandler refreshHandler = view;
            refreshHandler.getClass();
            if (list.isEmpty()) {
                refreshHandler.owner.emptyText.setVisibility(View.VISIBLE);
            } else {
                refreshHandler.owner.emptyText.setVisibility(View.GONE);
            }

            // The adapter is swapped only while the RecyclerView is idle and not laying out, so
            // its data never changes under a layout or scroll; otherwise the swap is skipped, yet
            // finishRefresh still runs.
            if (!refreshHandler.owner.recyclerView.isComputingLayout() && refreshHandler.owner.recyclerView.getScrollState() == 0) {
                AlertsAdapter adapter = refreshHandler.owner.dayAdapter;
                adapter.alerts = list;
                adapter.refresh();
            }

            refreshHandler.owner.finishRefresh();
        }
    }

    public final Observable getCameraAlerts(CameraInfo camera, long timestamp, boolean fullDay) {
        TimeZone timeZone;
        if (fullDay) {
            timeZone = NetworkUtils.getLocalTimeZone();
        } else {
            timeZone = NetworkUtils.getTimeZone(camera.getDevcode());
        }

        // Bounds are in seconds; fullDay uses the device's zone, otherwise the camera's zone from
        // its devcode.
        long startTime = NetworkUtils.getDayStart(timestamp, timeZone) / 1000L;
        long endTime = NetworkUtils.getDayEnd(timestamp, timeZone) / 1000L;

        try {
            // The DVR limit in minutes becomes seconds, and the day start takes the current time
            // of day; the request is dropped when that moment is older than the limit. With 1440
            // (86400 s) yesterday lands exactly on the edge and passes, while two days back is
            // 86400 s too old and returns empty.
            long dvrMinutes = Long.parseLong(camera.getDvrLimit()) * 60L;
            long dvrStartTime = Calendar.getInstance().getTimeInMillis() / 1000L;
            Calendar dvrStartCalendar = Calendar.getInstance();
            dvrStartCalendar.setTimeInMillis(dvrStartTime * 1000L);

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTimeInMillis(startTime * 1000L);

            startCalendar.set(Calendar.HOUR_OF_DAY, dvrStartCalendar.get(Calendar.HOUR_OF_DAY));
            startCalendar.set(Calendar.MINUTE, dvrStartCalendar.get(Calendar.MINUTE));
            startCalendar.set(Calendar.SECOND, dvrStartCalendar.get(Calendar.SECOND));

            if (startCalendar.getTimeInMillis() / 1000L < dvrStartTime - dvrMinutes) {
                return Observable.empty();
            }
        } catch (Exception e) {
            // an unreadable DVR limit does not block the request
        }

        return SytatorRetrofitService.getInstance()
                .getAlarmsObservable(camera.getDevcode(), startTime, endTime)
                .flatMap(new streams.StreamUrlCallback(this, 11, camera));
    }

    /**
     * clear disposes the subscriptions but leaves both containers usable for later requests; an
     * open write transaction is cancelled so an interrupted merge does not stay open.
     */
    public final void cancelPendingRequests() {
        alertsLoader.clear();
        mergeLoader.clear();

        Realm transactionContext = (Realm) realmHolder.target;
        if (transactionContext.isInTransaction()) {
            transactionContext.cancelTransaction();
        }
    }
}
