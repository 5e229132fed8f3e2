/*
 * Shows and edits one camera recording schedule taken from the launching Intent's "item" extra,
 * with its list index in "position". onCreate binds the views and attaches click listeners to the
 * delete button and the two time cards, and change listeners to the seven day boxes and the
 * every-day box. It then ticks boxes from the schedule's days, formats its from/to second offsets
 * as HH:MM and writes a comma-joined day summary. The confirm icon returns position and schedule
 * as the activity result, while back presses open a confirmation dialog instead of closing at
 * once. The public views and helper methods can be reached by the listener objects, each of which
 * receives this activity.
 */
package ru.sytator.mobile.sytator.ui.camera.settings;

import datepicker.DialogActionHandler;

import app.camera.settings.Schedule;
import app.camera.settings.TimeTableCheckListener;
import common.TimeTableClickListener;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import config.Constants;

import prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

public class TimeTableActivity extends AppCompatActivity {
    /**
     * Read from the "item" Parcelable extra and sent back under the same key by the confirm icon;
     * when it is absent, onCreate stops early and the activity finishes.
     */
    public Schedule schedulerItem;
    public CheckBox dayCheckOne;
    public CheckBox dayCheckTwo;
    public CheckBox dayCheckThree;
    public CheckBox dayCheckFour;
    public CheckBox dayCheckFive;
    public CheckBox dayCheckSix;
    public CheckBox dayCheckSeven;
    public CheckBox everyDayCheck;
    public TextView everyDayLabel;
    public LinearLayout daysContainer;
    /**
     * Index from the "position" extra, -1 when missing; a negative value hides the delete button
     * and is echoed back unchanged in the result.
     */
    public int position;
    /**
     * Fixed at construction from Constants, so every start and end time is rendered in that zone
     * rather than the device default.
     */
    public final TimeZone timeZone;
    public boolean pendingChange = false;
    public TextView startTimeView;
    public TextView endTimeView;

    public TimeTableActivity() {
        // The returned store is not kept here.
        PreferenceStore.getInstance();
        timeZone = Constants.timeZone;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_camera_time_table);
        schedulerItem = getIntent().getParcelableExtra("item");
        position = getIntent().getIntExtra("position", -1);
        // The layout is already set, so the screen stays up with the toast for 1500 ms before
        // finish runs; the return skips all view binding, so no listener is attached in this case.
        if(schedulerItem == null){
            Log.e("TimeTableActivity", "SchedulerItem is NULL");
            Toast.makeText(SYTATORApplication.instance, "SchedulerItem is NULL", Toast.LENGTH_SHORT).show();

            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> finish(),
                    1500L
            );
            return;
        }
        TextView title = findViewById(R.id.titleNavigation);
        title.setSelected(true);
        title.setText(R.string.scheduler);

        ImageView back = findViewById(R.id.imgBack);
        // Sends the toolbar back icon through the same confirmation dialog as the system back key.
        back.setOnClickListener(v -> {
            onBackPressed();
        });

        ImageView confirm = findViewById(R.id.done);
        confirm.setVisibility(View.VISIBLE);
        // Sets RESULT_OK with the schedule object as it stands and its original index, so the
        // caller can put it back in the same place.
        confirm.setOnClickListener(view->{
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("item", schedulerItem);
            setResult(RESULT_OK, intent);
            finish();
        });

        startTimeView = findViewById(R.id.scheduler_start_time);
        endTimeView = findViewById(R.id.scheduler_end_time);
        everyDayLabel = findViewById(R.id.days_every_checked);

        Button btnDeleteSchedule = findViewById(R.id.btn_delete_schedule);
        // A schedule arriving without a position has no list entry to delete.
        btnDeleteSchedule.setVisibility(position < 0 ? View.GONE : View.VISIBLE);
        btnDeleteSchedule.setOnClickListener(new TimeTableClickListener(this, 2));

        RelativeLayout startTimeCard = findViewById(R.id.scheduler_start_time_card);
        startTimeCard.setOnClickListener(new TimeTableClickListener(this, 3));

        RelativeLayout finishTimeCard = findViewById(R.id.scheduler_end_time_card);
        finishTimeCard.setOnClickListener(new TimeTableClickListener(this, 4));

        RelativeLayout selectDaysBtn = findViewById(R.id.select_days_button);
        daysContainer = findViewById(R.id.days_container);

        selectDaysBtn.setOnClickListener(v -> {
            // A visible list becomes GONE, and anything else, GONE or INVISIBLE, becomes VISIBLE.
            boolean newVisibility = !(daysContainer.getVisibility() == View.VISIBLE);

            daysContainer.setVisibility(newVisibility ? View.VISIBLE : View.GONE);
        });

        // The codes given to the check listeners do not follow the box order (day_1 gets 4, day_5
        // gets 0), so keep each box paired with its code when rearranging.
        dayCheckOne = findViewById(R.id.day_1);
        dayCheckOne.setOnCheckedChangeListener(new TimeTableCheckListener(this, 4));

        dayCheckTwo = findViewById(R.id.day_2);
        dayCheckTwo.setOnCheckedChangeListener(new TimeTableCheckListener(this, 5));

        dayCheckThree = findViewById(R.id.day_3);
        dayCheckThree.setOnCheckedChangeListener(new TimeTableCheckListener(this, 6));

        dayCheckFour = findViewById(R.id.day_4);
        dayCheckFour.setOnCheckedChangeListener(new TimeTableCheckListener(this, 7));

        dayCheckFive = findViewById(R.id.day_5);
        dayCheckFive.setOnCheckedChangeListener(new TimeTableCheckListener(this, 0));

        dayCheckSix = findViewById(R.id.day_6);
        dayCheckSix.setOnCheckedChangeListener(new TimeTableCheckListener(this, 1));

        dayCheckSeven = findViewById(R.id.day_7);
        dayCheckSeven.setOnCheckedChangeListener(new TimeTableCheckListener(this, 2));

        everyDayCheck = findViewById(R.id.everyDayCheck);
        everyDayCheck.setOnCheckedChangeListener(new TimeTableCheckListener(this, 3));

        // Listeners are attached above, so each setChecked here that changes a box fires its
        // listener just as a tap would. With fewer than seven entries, only the listed days are
        // ticked, 1 for day_1 through 7 for day_7, and other values are skipped; seven or more
        // entries tick all seven boxes.
        if (schedulerItem.days.size() < 7) {
            for (int day : (ArrayList<Integer>) schedulerItem.days) {
                switch (day) {
                    case 1 -> dayCheckOne.setChecked(true);
                    case 2 -> dayCheckTwo.setChecked(true);
                    case 3 -> dayCheckThree.setChecked(true);
                    case 4 -> dayCheckFour.setChecked(true);
                    case 5 -> dayCheckFive.setChecked(true);
                    case 6 -> dayCheckSix.setChecked(true);
                    case 7 -> dayCheckSeven.setChecked(true);

                }
            }

        } else setAllDaysChecked(true);

        initStartTime(schedulerItem.from);
        initEndTime(schedulerItem.to);
        // Runs last, so it replaces any label text set by setAllDaysChecked; days [1, 3] give the
        // localized Monday and Wednesday names joined by ", ".
        everyDayLabel.setText(getDaysSummary());
    }

    /**
     * Sets the seven day boxes but not everyDayCheck itself, then shows the every-day box's own
     * caption in the label when checking and an empty label when clearing.
     */
    public final void setAllDaysChecked(boolean checked) {
        dayCheckOne.setChecked(checked);
        dayCheckTwo.setChecked(checked);
        dayCheckThree.setChecked(checked);
        dayCheckFour.setChecked(checked);
        dayCheckFive.setChecked(checked);
        dayCheckSix.setChecked(checked);
        dayCheckSeven.setChecked(checked);
        everyDayLabel.setText(checked ? everyDayCheck.getText() : "");
    }

    /**
     * Builds today's midnight in timeZone and adds the offset: 30600 seconds gives 08:30, and
     * 90000 rolls past midnight to 01:00. Leftover seconds are dropped, so 59 shows as 00:00.
     * Multiplying by 1000L keeps the product in long, so large offsets do not overflow int.
     */
    public final void initStartTime(int seconds) {
        Calendar c = Calendar.getInstance(timeZone);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        long ms = c.getTimeInMillis();
        c.setTimeInMillis(ms + seconds * 1000L);
        startTimeView.setText(String.format(Locale.getDefault(), "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));

    }

    /**
     * Same conversion as initStartTime but written to the end-time view, so 64800 seconds shows
     * 18:00.
     */
    public final void initEndTime(int seconds) {
        Calendar c = Calendar.getInstance(timeZone);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        long ms = c.getTimeInMillis();
        c.setTimeInMillis(ms + seconds * 1000L);
        endTimeView.setText(String.format(Locale.getDefault(), "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));

    }

    /**
     * Maps day numbers 1 to 7 to the Monday to Sunday strings in list order and skips other
     * values; a duplicate appears twice, and an empty list yields an empty string.
     */
    public final String getDaysSummary() {
        ArrayList<String> days = new ArrayList<>();

        for (int day : (ArrayList<Integer>) schedulerItem.days) {
            switch (day) {
                case 1 -> days.add(SYTATORApplication.instance.getString(R.string.monday));
                case 2 -> days.add(SYTATORApplication.instance.getString(R.string.tuesday));
                case 3 -> days.add(SYTATORApplication.instance.getString(R.string.wednesday));
                case 4 -> days.add(SYTATORApplication.instance.getString(R.string.thursday));
                case 5 -> days.add(SYTATORApplication.instance.getString(R.string.friday));
                case 6 -> days.add(SYTATORApplication.instance.getString(R.string.saturday));
                case 7 -> days.add(SYTATORApplication.instance.getString(R.string.sunday));
            }
        }

        return TextUtils.join(", ", days);
    }

    @Override
    public final void onBackPressed() {
        // Replaces the default back behaviour: the cancel button only dismisses the dialog, and
        // the OK button is handled by DialogActionHandler, which receives both this activity and
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        View view = View.inflate(this, R.layout.dialog_back_view, null);
        builder.setCustomTitle(view);

        final AlertDialog alertDialog = builder.create();

        view.findViewById(R.id.mb_ok).setOnClickListener(new DialogActionHandler(this, 6, alertDialog));

        view.findViewById(R.id.mb_cancel).setOnClickListener(v -> alertDialog.dismiss());

        alertDialog.show();
    }
}
