/*
 * Parcelable weekly schedule: a list of day numbers plus from and to ints, written to a parcel as
 * from, to, then the list.
 */
package app.camera.settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcels.ParcelCreator;

public final class Schedule implements Parcelable {

	public static final Parcelable.Creator<Schedule> CREATOR = new ParcelCreator(14);

	public ArrayList days;

	public int from;

	public int to;

	public Schedule() {
	}

	public Schedule(ArrayList days, int from, int to) {
		this.from = from;
		this.to = to;
		this.days = days;
	}

	/**
	 * A day already in the list is not added again.
	 */
	public final void addDay(int day) {
		Integer boxedDay = day;
		if (!this.days.contains(boxedDay)) {
			this.days.add(boxedDay);
		}
	}

	public int describeContents() {
		return 0;
	}

	public final void removeDay(int day) {
		// Boxing makes remove match the day by value instead of treating it as a list index.
		Integer boxedDay = day;
		if (this.days.contains(boxedDay)) {
			this.days.remove(boxedDay);
		}
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.from);
		dest.writeInt(this.to);
		dest.writeList(this.days);
	}

}
