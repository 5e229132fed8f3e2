/*
 * Reacts to the camera list. onCamerasLoaded stores the list on the EventsManager and its view's
 * owner. It then starts one RxJava chain: AlertsMergeAction kind 1 runs per camera, and every
 * per-camera result is flattened into a single list. That list reaches AlertsMergeAction kind 0 on
 * the main thread, while MergeAlertsCallbacks takes errors and completion. The returned Disposable
 * is added to manager.mergeLoader; onCamerasError only resets the view's loading state.
 */
package support;

import java.util.List;

import app.cameras.ui.AlertsMergeAction;
import app.cameras.ui.CamerasListener;
import app.cameras.ui.EventsManager;
import app.cameras.ui.MergeAlertsCallbacks;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Once the cameras are known, asks each camera's alerts of the day and merges them all into the
 * alerts store.
 */
public final class CamerasLoadedHandler implements CamerasListener {
    public final EventsManager manager;
    public final long timestamp;

    public CamerasLoadedHandler(EventsManager manager, long timestamp) {
        this.manager = manager;
        this.timestamp = timestamp;
    }

    @Override
    public void onCamerasLoaded(List cameras) {
        // Both fields receive the camera list itself before any alert request has run.
        manager.alerts = cameras;
        if (manager.view != null) {
            manager.view.owner.dates = cameras;
        }
        MergeAlertsCallbacks callbacks = new MergeAlertsCallbacks(manager);
        // toList waits for every camera's request to finish, so kind 0 runs once with all the
        // alerts. If one camera's request fails, the error goes to callbacks and no merge happens.
        // Network work runs on the io scheduler.
        manager.mergeLoader.add(Observable.fromIterable(cameras)
                .flatMap(new AlertsMergeAction(manager, timestamp, 1))
                .flatMapIterable(alerts -> (List<Object>) alerts)
                .toList()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AlertsMergeAction(manager, timestamp, 0), callbacks, callbacks));
    }

    @Override
    public void onCamerasError() {
        // The manager may have no view attached; nothing is reset then.
        if (manager.view != null) {
            manager.view.resetLoading();
        }
    }
}
