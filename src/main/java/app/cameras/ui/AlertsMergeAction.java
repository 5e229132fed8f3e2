/*
 * Merges alerts fetched from the server into the Realm store, turns a camera into a request for
 * its day of alerts, or upserts a transport_contexts row, depending on how it was built. accept
 * works out the merged list from uuids, then in one write transaction deletes the day's rows,
 * writes the merged list and commits. After that it refreshes the manager's view and records the
 * fetch time.
 */
package app.cameras.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import ru.sytator.mobile.sytator.api.pojo.Alert;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;

/**
 * Mode and constructor pick the job. accept merges fetched alerts into Realm and needs an
 * EventsManager target. Mode 1 requests one camera's alerts. Any other mode upserts a transport
 * context row and needs a TransportContext target.
 */
public final class AlertsMergeAction implements Consumer, Function {

    /**
     * Picks the branch of apply; the TransportContext constructor fixes it at 2, so that instance
     * takes the default branch.
     */
    public final int mode;
    public final long timestamp;
    public final Object target;

    public AlertsMergeAction(EventsManager target, long timestamp, int mode) {
        this.mode = mode;
        this.target = target;
        this.timestamp = timestamp;
    }

    public AlertsMergeAction(long timestamp, TransportContext target) {
        this.mode = 2;
        this.timestamp = timestamp;
        this.target = target;
    }

    /**
     * Compares against a copy of every stored alert, not only the day's. The merged keys equal the
     * fetched uuids: stored {A,B} and fetched {B,C} give added {C}, removed {A} and merged {B,C},
     * where B keeps its stored copy and C is the fetched one.
     */
    @Override
    public void accept(Object value) {
        List fetchedAlerts = (List) value;
        EventsManager manager = (EventsManager) this.target;
        e5.ServiceDispatcher holder = manager.realmHolder;
        Realm realm = (Realm) holder.target;
        ArrayList storedAlerts = new ArrayList(realm.copyFromRealm(realm.where(Alert.class).findAll()));

        HashMap fetchedByUuid = new HashMap<>();
        for (Alert alert : (List<Alert>) fetchedAlerts) {
            fetchedByUuid.put(alert.getUuid(), alert);
        }

        HashMap storedByUuid = new HashMap<>();
        for (Alert alert : (ArrayList<Alert>) storedAlerts) {
            storedByUuid.put(alert.getUuid(), alert);
        }

        HashMap added = new HashMap<>();
        for (Alert alert : (Collection<Alert>) fetchedByUuid.values()) {
            if (!storedByUuid.containsKey(alert.getUuid())) {
                added.put(alert.getUuid(), alert);
            }
        }

        HashMap removed = new HashMap<>();
        for (Alert alert : (Collection<Alert>) storedByUuid.values()) {
            if (!fetchedByUuid.containsKey(alert.getUuid())) {
                removed.put(alert.getUuid(), alert);
            }
        }

        // stored alerts plus new ones, minus those no longer returned
        storedByUuid.putAll(added);
        storedByUuid.keySet().removeAll(removed.keySet());
        ArrayList merged = new ArrayList<>(storedByUuid.values());
        Collections.sort(merged, new sorting.AlertComparator(20));
        TimeZone zone = utils.NetworkUtils.getLocalTimeZone();
        // Day bounds use the device's local time zone, the same bounds refreshAlertsView uses to
        // show the day.
        long day = this.timestamp;
        long dayStart = utils.NetworkUtils.getDayStart(day, zone);
        long dayEnd = utils.NetworkUtils.getDayEnd(day, utils.NetworkUtils.getLocalTimeZone());
        e5.ServiceDispatcher writeHolder = (e5.ServiceDispatcher) holder.beginWriteTransaction().target;
        RealmQuery query = ((Realm) writeHolder.target).where(Alert.class);
        query.greaterThanOrEqualTo("startTime", dayStart);
        query.lessThanOrEqualTo("startTime", dayEnd);
        RealmResults dayResults = query.findAll();
        // Deletes the day's rows by startTime, so alerts the server dropped for that day do not
        // survive; stored alerts of other days that were not fetched stay, as only this day is
        // deleted.
        if (dayResults.size() > 0) {
            dayResults.deleteAllFromRealm();
        }

        Realm writeRealm = (Realm) writeHolder.target;
        // The check throws before the merged list is written or anything is committed if no
        // transaction is open.
        if (!writeRealm.isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }

        // An empty merge writes nothing but still commits the deletion above.
        if (!merged.isEmpty()) {
            writeRealm.insertOrUpdate(merged);
        }

        Realm committingRealm = (Realm) writeHolder.target;
        committingRealm.commitTransaction();
        // The view is refreshed only after the commit, so it reads the new rows; the time written
        // next is what EventsManager.loadAlerts compares with its 15 second gap.
        manager.refreshAlertsView(day);
        long currentTimeMillis = System.currentTimeMillis();
        manager.prefs.preferences.edit().putLong("last_time_for_get_alerts", currentTimeMillis).commit();
    }

    /**
     * Mode 1 maps a camera to its alert stream with fullDay true; a null camera or one without
     * alerts becomes an empty Observable, which completes with no items.
     */
    @Override
    public Object apply(Object value) {
        switch (mode) {
            case 1: {
                CameraInfo camera = (CameraInfo) value;
                EventsManager manager = (EventsManager) this.target;
                manager.getClass();
                if (camera != null && camera.hasAlerts()) {
                    return manager.getCameraAlerts(camera, this.timestamp, true);
                }

                return Observable.empty();
            }

            default: {
                // Upsert: update the row matching backend name and priority, and insert one only
                // when the update changed no row. Priority is stored as its PriorityMapping
                // integer in both the where clause and the insert.
                SQLiteDatabase database = (SQLiteDatabase) value;
                ContentValues values = new ContentValues();
                values.put("next_request_ms", this.timestamp);
                String table = "transport_contexts";
                TransportContext context = (TransportContext) this.target;
                String[] args = new String[]{context.getBackendName(), null};
                Priority priority = context.getPriority();
                args[1] = String.valueOf(PriorityMapping.toInt(priority));
                if (database.update(table, values, "backend_name = ? and priority = ?", args) < 1) {
                    values.put("backend_name", context.getBackendName());
                    values.put("priority", PriorityMapping.toInt(priority));
                    database.insert(table, (String) null, values);
                }

                return null;
            }
        }
    }
}
