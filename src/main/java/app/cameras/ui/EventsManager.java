package app.cameras.ui;

import android.view.View;

import adapters.AlertsAdapter;
import disposables.DisposableBag;
import preferences.PreferenceStore;
import support.CamerasLoadedHandler;
import support.Tracker;
import utils.NetworkUtils;

import io.realm.K_2;
import io.realm.RealmQuery;
import io.realm.internal.TableQuery;
import io.realm.internal.objectstore.OsKeyPathMapping;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import ru.sytator.mobile.sytator.api.SytatorRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;

/**
 * Loads alerts per local day. It asks the server when forced and stale, otherwise reads Realm, and
 * falls back to the server when Realm has nothing for that day.
 */
public final class EventsManager {
    private static final long REQUEST_TIMEOUT_MS = 15L * 1000L;
    private static final String PREF_LAST_ALERTS_TIME = "last_time_for_get_alerts";
    public static EventsManager instance;
    public RefreshHandler view;
    public final PreferenceStore prefs = PreferenceStore.getInstance();
    public List alerts = new ArrayList<>();

    public final DisposableBag alertsLoader = new DisposableBag(0);
    public final DisposableBag mergeLoader = new DisposableBag(0);
    public final e5.ServiceDispatcher realmHolder = provider.RealmProvider.getHolder();

    public static EventsManager getInstance() {
        if (instance == null) {
            instance = new EventsManager();
        }

        return instance;
    }

    public final void loadAlerts(long timestamp, boolean forceUpdate) {
        long lastTimeGetAlerts = this.prefs.preferences.getLong(PREF_LAST_ALERTS_TIME, 0L);
        // Both conditions are needed; without forceUpdate the local data is used however old it
        // is.
        if (System.currentTimeMillis() > lastTimeGetAlerts + REQUEST_TIMEOUT_MS && forceUpdate) {
            CamerasRepository.getInstance().loadCameras(new CamerasLoadedHandler(this, timestamp));
            return;
        }

        long startTime = NetworkUtils.getDayStart(timestamp, NetworkUtils.getLocalTimeZone());
        long endTime = NetworkUtils.getDayEnd(timestamp, NetworkUtils.getLocalTimeZone());

        io.realm.s_2 realm = (io.realm.s_2) realmHolder.target;
        RealmQuery query = realm.d0();
        query.b(startTime);
        query.c(endTime, "endTime");

        K_2 results = query.a();
        if (results.isEmpty()) {
            // An empty day loads cameras even without forceUpdate.
            CamerasRepository.getInstance().loadCameras(new CamerasLoadedHandler(this, timestamp));
            return;
        }

        if (view != null) {
            refreshAlertsView(timestamp);
            RefreshHandler refreshHandler = view;
            refreshHandler.owner.dates = alerts;
        }
    }

    public final void refreshAlertsView(long timestamp) {
        long startTime = NetworkUtils.getDayStart(timestamp, NetworkUtils.getLocalTimeZone());
        long endTime = NetworkUtils.getDayEnd(timestamp, NetworkUtils.getLocalTimeZone());

        io.realm.s_2 realm = (io.realm.s_2) realmHolder.target;
        RealmQuery query = realm.d0();

        TableQuery tableQuery = query.b;
        io.realm.s_2 queryRealm = query.a;
        queryRealm.d();
        OsKeyPathMapping keyPathMapping = queryRealm.k.e;

        // Both bounds of the predicate below are inclusive; the replace escapes spaces in the
        // field name and changes nothing for "startTime".
        tableQuery.getClass();
        // startTime between the day's bounds
        Tracker.rawPredicate(tableQuery, keyPathMapping,
                "(" + "startTime".replace(" ", "\\ ") + " >= $0 AND " + "startTime".replace(" ", "\\ ") + " <= $1)",
                new io.realm.u_2[]{io.realm.u_2.a(startTime), io.realm.u_2.a(endTime)});
        tableQuery.c = false;

        K_2 results = query.a();
        List list = realm.R(results.c());
        // The list is shown in the reverse of the query's order.
        Collections.reverse(list);

        if (view != null) {
            RefreshHandler refreshHandler = view;
            refreshHandler.getClass();
            if (list.isEmpty()) {
                refreshHandler.owner.emptyText.setVisibility(View.VISIBLE);
            } else {
                refreshHandler.owner.emptyText.setVisibility(View.GONE);
            }

            // Items are replaced only when the first check fails and scroll state is 0 (idle).
            // Otherwise the old items stay, but the empty text and finishRefresh still update.
            if (!refreshHandler.owner.recyclerView.Q() && refreshHandler.owner.recyclerView.getScrollState() == 0) {
                AlertsAdapter adapter = refreshHandler.owner.dayAdapter;
                adapter.items = list;
                adapter.refresh();
            }

            refreshHandler.owner.finishRefresh();
        }
    }

    public final observables.RxObservable getCameraAlerts(CameraInfo camera, long timestamp, boolean fullDay) {
        TimeZone timeZone;
        // A full-day request uses the local day; otherwise the camera's own time zone defines the
        // day.
        if (fullDay) {
            timeZone = NetworkUtils.getLocalTimeZone();
        } else {
            timeZone = NetworkUtils.getCameraTimeZone(camera.getDevcode());
        }

        // The server bounds are epoch seconds.
        long startTime = NetworkUtils.getDayStart(timestamp, timeZone) / 1000L;
        long endTime = NetworkUtils.getDayEnd(timestamp, timeZone) / 1000L;

        try {
            // The limit is read as minutes: "1440" gives 86400 s.
            long dvrMinutes = Long.parseLong(camera.getDvrLimit()) * 60L;
            long dvrStartTime = Calendar.getInstance().getTimeInMillis() / 1000L;
            Calendar dvrStartCalendar = Calendar.getInstance();
            dvrStartCalendar.setTimeInMillis(dvrStartTime * 1000L);

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTimeInMillis(startTime * 1000L);

            // Puts the current clock time on the requested day. With limit 1440, yesterday at this
            // time is exactly 86400 s back and still passes, while the day before is skipped.
            startCalendar.set(Calendar.HOUR_OF_DAY, dvrStartCalendar.get(Calendar.HOUR_OF_DAY));
            startCalendar.set(Calendar.MINUTE, dvrStartCalendar.get(Calendar.MINUTE));
            startCalendar.set(Calendar.SECOND, dvrStartCalendar.get(Calendar.SECOND));

            if (startCalendar.getTimeInMillis() / 1000L < dvrStartTime - dvrMinutes) {
                return observables.RxObservable.empty();
            }
        } catch (Exception e) {
            // an unreadable DVR limit does not block the request
        }

        return SytatorRetrofitService.getInstance()
                .getAlarmsObservable(camera.getDevcode(), startTime, endTime)
                .flatMap(new streams.StreamUrlCallback(this, 11, camera));
    }

    public final void cancelPendingRequests() {
        alertsLoader.clear();
        mergeLoader.clear();

        io.realm.d_2 transactionContext = (io.realm.s_2) realmHolder.target;
        // Cancels a write transaction still open, such as one from a merge that threw before its
        // commit.
        if (transactionContext.Q()) {
            transactionContext.d();
            transactionContext.e.cancelTransaction();
        }
    }
}
