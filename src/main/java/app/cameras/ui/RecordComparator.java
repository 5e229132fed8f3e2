package app.cameras.ui;

import java.util.Comparator;

/**
 * Orders record days from the earliest to the latest.
 */
public final class RecordComparator implements Comparator<RecordEntry> {
    public final int kind;

    public RecordComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(RecordEntry a, RecordEntry b) {
        return Integer.compare((a.year * 12 + a.month) * 31 + a.day, (b.year * 12 + b.month) * 31 + b.day);
    }
}
