/*
 * Keeps the shown day as a time in milliseconds. showDay updates it, the date label and
 * pendingReset, then calls load. load turns the refresh spinner on, registers refreshHandler as
 * the shared EventsManager's view and asks the manager for that day's alerts. finishRefresh turns
 * the spinner off. onPause cancels the manager's pending requests and clears its view, so load
 * must register it again after every resume.
 */
package app.cameras.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dinuscxj.refresh.RecyclerRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import adapters.AlertsAdapter;
import app.messages.MessageSink;
import prefs.PreferenceStore;
import e5.ServiceDispatcher;
import core.ServiceLocator;
import ru.sytator.mobile.sytator.R;

/**
 * Tab 1 of the main screen: the events of all cameras on one day, newest first; the arrows move
 * the day, pulling down asks the server again.
 */
public final class ArchiveFragment extends Fragment {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    private static final long DAY_MS = 24L * 60L * 60L * 1000L;
    public MessageSink listener;
    public boolean pendingReset;
    public final PreferenceStore settings = PreferenceStore.getInstance();
    public final ServiceDispatcher subscriptions = ServiceLocator.getDispatcher();
    public final RefreshHandler refreshHandler = new RefreshHandler(this);
    public final AlertsAdapter dayAdapter = new AlertsAdapter(refreshHandler);
    public List dates = new ArrayList();
    public RecyclerView recyclerView;
    public TextView emptyText, dayText;
    public RecyclerRefreshLayout refreshLayout;
    /**
     * Starts at the current time, so the showDay in the first onResume shows today.
     */
    public long day = System.currentTimeMillis();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_archive, container, false);
        recyclerView = root.findViewById(R.id.archive_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(dayAdapter);
        emptyText = root.findViewById(R.id.empty_text);
        dayText = root.findViewById(R.id.day_text);
        refreshLayout = root.findViewById(R.id.archive_refresh);
        refreshLayout.setOnRefreshListener(() -> load(true));
        // Previous steps back 24 hours with no lower limit.
        root.findViewById(R.id.day_prev).setOnClickListener(v -> showDay(day - DAY_MS));
        // Next is capped at now. If day is 10 hours ago, day + DAY_MS would be 14 hours ahead, so
        // day becomes the current time instead.
        root.findViewById(R.id.day_next).setOnClickListener(v -> showDay(Math.min(day + DAY_MS, System.currentTimeMillis())));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        showDay(day);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventsManager.getInstance().cancelPendingRequests();
        EventsManager.getInstance().view = null;
    }

    public void showDay(long time) {
        day = time;
        // True once day is at least 24 hours before now, as after any tap on Previous. It is false
        // for today, and also after Next has been capped to now.
        pendingReset = System.currentTimeMillis() - day >= DAY_MS;
        // The pattern uses the device locale, so month names follow the system language.
        dayText.setText(new SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(new Date(day)));
        load(true);
    }

    public void load(boolean force) {
        refreshLayout.setRefreshing(true);
        EventsManager manager = EventsManager.getInstance();
        // Registered on every load because onPause sets the manager's view to null.
        manager.view = refreshHandler;
        manager.loadAlerts(day, force);
    }

    public void finishRefresh() {
        // refreshLayout is null before onCreateView, so a finish that comes earlier is skipped.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
