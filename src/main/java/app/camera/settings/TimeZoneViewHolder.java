/*
 * RecyclerView row holder with start and end labels, a container and a time zone; ClickHandler
 * kind 0 reaches the scheduler activity through presenter.
 */
package app.camera.settings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.TimeZone;

import androidx.recyclerview.widget.RecyclerView;

public final class TimeZoneViewHolder extends RecyclerView.ViewHolder {

	public RelativeLayout container;

	public TextView endLabel;

	public TimeZone timeZone;

	public SchedulerActivityHolder presenter;

	public TextView startLabel;

	public TimeZoneViewHolder(View view) {
		super(view);
	}
}
