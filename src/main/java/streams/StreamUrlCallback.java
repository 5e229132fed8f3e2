/*
 * RxJava flatMap step that turns one camera's alert list into an observable emitting that list as
 * a single item.
 */
package streams;

import java.util.List;

import app.cameras.ui.EventsManager;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;

/**
 * Kind 11: hands on the alarms the server sent for one camera as one list.
 */
public final class StreamUrlCallback implements Function<List, ObservableSource<List>> {
    public final EventsManager manager;
    public final int kind;
    public final CameraInfo camera;

    public StreamUrlCallback(EventsManager manager, int kind, CameraInfo camera) {
        this.manager = manager;
        this.kind = kind;
        this.camera = camera;
    }

    @Override
    public ObservableSource<List> apply(List alerts) {
        // A null list becomes an empty stream, so that camera adds nothing; RxJava would reject a
        // null item. An empty list is still emitted as one item.
        return alerts == null ? Observable.empty() : Observable.just(alerts);
    }
}
