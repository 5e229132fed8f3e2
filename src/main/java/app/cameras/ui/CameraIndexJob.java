/*
 * Queues the devcode of each camera, then sends getAlarmsTime requests while limiter grants
 * permits. Each reply releases its permit and calls requestNext again, so the queue drains with no
 * more requests in flight than there are permits. A successful reply is flattened into RecordEntry
 * items, one per day, which are stored in index.records under the devcode, and the devcode is
 * added to recordKeys. invoke returns right after the first batch is sent, not when all replies
 * have arrived.
 */
package app.cameras.ui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.sync.Semaphore;
import ru.sytator.mobile.sytator.api.RestState;
import ru.sytator.mobile.sytator.api.SytatorRetrofitServiceKotlin;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.api.pojo.MonthData;

/**
 * Coroutine body that asks the recorded days of every camera and files them in the index; at most
 * limiter's permits requests are open at once.
 */
public final class CameraIndexJob implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final List cameras;
    public final RecordIndex index;
    public final Semaphore limiter;
    /**
     * Shared by invoke and every reply. requestNext is synchronized on this job, so concurrent
     * replies do not poll it at once.
     */
    private final ArrayDeque<String> pending = new ArrayDeque<>();

    /**
     * The continuation argument is not kept.
     */
    public CameraIndexJob(List cameras, RecordIndex index, Semaphore limiter, Continuation continuation) {
        this.cameras = cameras;
        this.index = index;
        this.limiter = limiter;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        for (Object item : cameras) {
            pending.add(((CameraInfo) item).getDevcode());
        }
        requestNext();
        return Unit.INSTANCE;
    }

    /** Sends the next requests while permits are free; each answer frees its permit. */
    private synchronized void requestNext() {
        // tryAcquire never suspends. When no permit is free the loop ends, and a later reply
        // resumes it.
        while (!pending.isEmpty() && limiter.tryAcquire()) {
            String devcode = pending.poll();
            SytatorRetrofitServiceKotlin.INSTANCE.getInstance().getAlarmsTime(devcode, (state, data) -> {
                // A failed reply or null data still releases the permit and continues, and that
                // camera simply gets no records.
                if (state == RestState.SUCCESS && data != null) {
                    List<RecordEntry> days = new ArrayList<>();
                    // months are keyed "yyyy-MM", days by day of month
                    for (Map.Entry<String, MonthData> month : data.getMonths().entrySet()) {
                        // The key splits into year and month. parseInt drops a leading zero, so
                        // month "05" becomes 5.
                        String[] yearMonth = month.getKey().split("-");
                        for (Map.Entry<String, List<Integer>> day : month.getValue().getDays().entrySet()) {
                            // The day's list is copied into a new ArrayList for the entry.
                            days.add(new RecordEntry(Integer.parseInt(yearMonth[0]), Integer.parseInt(yearMonth[1]),
                                    Integer.parseInt(day.getKey()), new ArrayList<>(day.getValue())));
                        }
                    }
                    index.records.put(devcode, days);
                    index.recordKeys.add(devcode);
                }
                // The permit is released before requestNext so that the call can take it for the
                // next devcode.
                limiter.release();
                requestNext();
            });
        }
    }
}
