/*
 * Edits a device's alarm schedule as a list of time ranges, each tied to weekdays. onCreate parses
 * the intent's "scheduler" JSON, an array of [from, to, [day, ...]] entries, into scheduleItems.
 * It then builds two lists: a fixed, non-scrolling strip of seven day titles (DayAdapter) and a
 * vertical list (MixedListAdapter) that shows the schedules filtered to the selected day. The list
 * starts on today's day in the configured time zone. An editor screen reports back through
 * onActivityResult with request code 4321: RESULT_OK inserts or replaces an item, result code 1
 * deletes one, and the list is filtered again. Back calls saveScheduler, which writes
 * scheduleItems in the same JSON shape and sends it for the device code.
 */
package ru.sytator.mobile.sytator.ui.camera.settings;

import app.camera.settings.EmptyStringCallback;
import app.camera.settings.DayAdapter;
import app.camera.settings.Schedule;
import app.camera.settings.SchedulerActivityHolder;
import app.camera.settings.SchedulerClickListener;

import app.player.MixedListAdapter;

import config.Constants;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import androidx.appcompat.app.AppCompatActivity;

import prefs.PreferenceStore;


import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

public class SettingsSchedulerActivity extends AppCompatActivity {
    /**
     * Used only to work out which weekday is today when the screen opens.
     */
    public final TimeZone timeZone = Constants.timeZone;

    public String deviceCode;
    public String schedulerData;

    /**
     * The same list object is given to the schedule adapter as data, so changes made in
     * onActivityResult are what the adapter filters.
     */
    public final ArrayList<Schedule> scheduleItems;

    public MixedListAdapter scheduleAdapter;
    public DayAdapter dayAdapter;

    public SettingsSchedulerActivity() {
        PreferenceStore.getInstance();
        scheduleItems = new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_alarm_scheduler);

        deviceCode = getIntent().getStringExtra("devcode");
        schedulerData = getIntent().getStringExtra("scheduler");

        //Title
        TextView schedulerTitle = findViewById(R.id.settings_menu_title);
        schedulerTitle.setSelected(true);
        schedulerTitle.setText(R.string.settings_scheduler);

        //Back button
        ImageView backButton = findViewById(R.id.settings_back);
        // The back and cross icons share one listener class and are told apart by the codes 0 and
        // 1; save below uses 2.
        backButton.setOnClickListener(new SchedulerClickListener(this, 0));

        //Cross
        ImageView crossButton = findViewById(R.id.settings_cross);
        crossButton.setVisibility(View.VISIBLE);
        crossButton.setOnClickListener(new SchedulerClickListener(this, 1));


        // A null or empty extra leaves the list empty. For example, "[[8,20,[1,5]]]" gives one
        // Schedule with from 8, to 20 and days [1, 5]. Text that is not an array of such triples
        // makes Gson throw here.
        if (schedulerData != null && !schedulerData.isEmpty()) {

            for (JsonElement element : JsonParser.parseString(schedulerData).getAsJsonArray()) {
                JsonArray array = element.getAsJsonArray();

                int from = array.get(0).getAsInt();

                int to = array.get(1).getAsInt();

                ArrayList<Integer> days = new ArrayList<>();
                JsonArray daysList = array.get(2).getAsJsonArray();
                for (int i = 0; i < daysList.size(); i++) {
                    days.add(daysList.get(i).getAsInt());
                }

                scheduleItems.add(new Schedule(days, from, to));
            }
        }

        //Save button
        Button saveButton = findViewById(R.id.activity_settings_scheduler_save);
        saveButton.setOnClickListener(new SchedulerClickListener(this, 2));

        RecyclerView dayListView = findViewById(R.id.activity_settings_scheduler_day_list);
        RecyclerView scheduleListView = findViewById(R.id.activity_settings_scheduler_list);


        scheduleListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        SchedulerActivityHolder scheduleListener = new SchedulerActivityHolder(this);
        MixedListAdapter adapter = new MixedListAdapter();
        // The adapter's data is the shared schedule list and items starts empty; what is shown
        // depends on applyFilter.
        adapter.data = scheduleItems;
        adapter.items = new ArrayList<>();
        adapter.extra = scheduleListener;
        scheduleAdapter = adapter;
        scheduleListView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        scheduleListView.setAdapter(scheduleAdapter);

        // Horizontal and non-scrolling: the manager gives each of the seven day cells an equal
        // share of the strip's width.
        dayListView.setLayoutManager(new SpanningLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SchedulerActivityHolder dayListener = new SchedulerActivityHolder(this);
        DayAdapter days = new DayAdapter();
        // Titles are added Monday first, so position 0 is Monday and 6 is Sunday.
        ArrayList<String> dayTitles = new ArrayList<>();
        days.titles = dayTitles;
        dayTitles.add(SYTATORApplication.instance.getString(R.string.settings_day_mo));
        dayTitles.add(SYTATORApplication.instance.getString(R.string.settings_day_tu));
        dayTitles.add(SYTATORApplication.instance.getString(R.string.settings_day_we));
        dayTitles.add(SYTATORApplication.instance.getString(R.string.settings_day_th));
        dayTitles.add(SYTATORApplication.instance.getString(R.string.settings_day_fr));
        dayTitles.add(SYTATORApplication.instance.getString(R.string.settings_day_sa));
        dayTitles.add(SYTATORApplication.instance.getString(R.string.settings_day_su));
        days.listener = dayListener;
        dayAdapter = days;

        dayListView.setAdapter(days);

        Calendar calendar = Calendar.getInstance(timeZone);
        // Calendar numbers days from Sunday 1 to Saturday 7. For example, Wednesday 4 becomes 3
        // after subtracting 1, then 2 in the else branch, which matches the third title; Sunday 1
        // becomes 0, then 6.
        int day = (calendar.get(Calendar.DAY_OF_WEEK) - 1);
        if (day == 0) {
            day = 6;
        } else {
            day = day - 1;
        }
        // Marks today's cell and redraws the strip so the highlight shows.
        dayAdapter.selectedPosition = day;
        dayAdapter.notifyDataSetChanged();
        // The filter takes the day 1-based with Monday as 1, so Wednesday (position 2) is filtered
        // as 3.
        scheduleAdapter.applyFilter(day + 1);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        ArrayList<Schedule> items = scheduleItems;
        // Position -1 means a new item, which is appended; otherwise the old item is removed and
        // the new one added at the same index, keeping the list order.
        if (resultCode == RESULT_OK && requestCode == 4321) {
            if (data == null) {
                return;
            }
            Schedule item = data.getParcelableExtra("item");
            int position = data.getIntExtra("position", -1);

            if (position != -1) {
                items.remove(position);
                items.add(position, item);
            } else {
                items.add(item);
            }

            scheduleAdapter.data = items;
            // The filter is applied again with the adapter's own selectedPosition, so the list
            // stays on the day that was showing.
            scheduleAdapter.applyFilter(scheduleAdapter.selectedPosition);
        }

        // Result code 1 is a delete request; a missing or negative position removes nothing but
        // still refreshes the list.
        if (resultCode == 1 && requestCode == 4321) {
            if (data == null) {
                return;
            }
            int position = data.getIntExtra("position", -1);

            if (position >= 0) {
                items.remove(position);
            }

            scheduleAdapter.data = items;
            scheduleAdapter.applyFilter(scheduleAdapter.selectedPosition);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        // The save runs on every Back press, whether or not anything changed, before the activity
        // finishes.
        saveScheduler();
        super.onBackPressed();
    }

    /**
     * Entries are written in list order as [from, to, [days]], the same shape onCreate parses. For
     * example, Schedule(days [1, 5], 8, 20) becomes [8,20,[1,5]]. The server's reply goes to
     * EmptyStringCallback.
     */
    public final void saveScheduler() {
        JsonArray schedule = new JsonArray();
        Iterator<Schedule> iterator = scheduleItems.iterator();
        while (iterator.hasNext()) {
            Schedule item = iterator.next();
            JsonArray fromToDays = new JsonArray();
            fromToDays.add(item.from);
            fromToDays.add(item.to);
            JsonArray days = new JsonArray();
            // item.days is cast to a list of Integer so each day can be added as a JSON number.
            for (Integer day : (ArrayList<Integer>) item.days) {
                days.add(day);
            }
            fromToDays.add(days);
            schedule.add(fromToDays);
        }

        MobileRetrofitService.getInstance().setScheduler(deviceCode, schedule.toString(), new EmptyStringCallback());
    }
}
