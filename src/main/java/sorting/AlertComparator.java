/*
 * Comparator for sorting alerts with the earliest start time first.
 */
package sorting;

import java.util.Comparator;

import ru.sytator.mobile.sytator.api.pojo.Alert;

/**
 * Kind 20: orders alerts by start time.
 */
public final class AlertComparator implements Comparator<Alert> {
    public final int kind;

    public AlertComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Alert a, Alert b) {
        // Long.compare avoids the overflow that subtracting two long timestamps could cause. Equal
        // start times give 0, so a stable sort keeps their order.
        return Long.compare(a.getStartTime(), b.getStartTime());
    }
}
