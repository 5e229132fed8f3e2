/*
 * Rebuilds parcelled objects chosen by kind. Kind 14 is the only one handled, and any other kind
 * makes both methods throw IllegalArgumentException.
 */
package parcels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.camera.settings.Schedule;

/**
 * Parcelable creator; kind picks the class it reads. 14: Schedule (from, to, days).
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        switch (kind) {
            case 14: {
                // Fields must be read in the order they were written: from, then to, then the day
                // list. Note that the Schedule constructor takes days first.
                int from = source.readInt();
                int to = source.readInt();
                // Elements load with Integer's class loader.
                ArrayList days = source.readArrayList(Integer.class.getClassLoader());
                return new Schedule(days, from, to);
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 14:
                return new Schedule[size];
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
