/*
 * Error and completion handlers for the merged alerts stream: both reset the view's loading state
 * when a view is attached and log the outcome under the EventsManager tag.
 */
package app.cameras.ui;

import android.util.Log;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public final class MergeAlertsCallbacks implements Consumer, Action {

    public final EventsManager manager;

    public MergeAlertsCallbacks(EventsManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Object value) {
        Throwable error = (Throwable) value;
        if (manager.view != null) {
            manager.view.resetLoading();
        }

        Log.e("EventsManager", "getAlertsWithMerge() Rx onError: " + error.getMessage());
    }

    @Override
    public void run() {
        if (manager.view != null) {
            manager.view.resetLoading();
        }

        Log.e("EventsManager", "getAlertsWithMerge() Rx onComplete");
    }
}
