package app.cameras.ui;

import common.DelayedRunnable;
import common.CameraSettingsHolder;
import refresh.RefreshListener;
import adapters.RecyclerViewAdapter;
import listing.CameraAdapter;
import calendar.CalendarStyle;
import services.Assertions;

import androidx.recyclerview.widget.RecyclerView;

import com.dinuscxj.refresh.RecyclerRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives camera load results and pull-to-refresh events for one CameraListFragment.
 */
public final class CamerasLoadCallback implements CamerasListener, RefreshListener {
    public final CameraListFragment fragment;

    public CamerasLoadCallback(CameraListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.refreshCameras();
    }

    @Override
    public void onCamerasLoaded(List list) {
        // The loading flag and refresh spinner are reset first on every outcome, so a refresh
        // never stays stuck on.
        this.fragment.loading = false;
        RecyclerRefreshLayout recyclerRefreshLayout = this.fragment.refreshLayout;
        if (recyclerRefreshLayout != null) {
            recyclerRefreshLayout.setRefreshing(false);
        }
        // An empty result clears the adapter the same way the error path does.
        if (list.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            CameraAdapter adapter = this.fragment.adapter;
            adapter.getClass();
            adapter.items = new ArrayList(arrayList);
            adapter.allItems = new ArrayList(arrayList);
            adapter.d();
            adapter.loading = false;
            CameraSettingsHolder paginator = this.fragment.paginator;
            if (paginator != null) {
                ((RecyclerView) paginator.first).setAdapter((RecyclerViewAdapter) paginator.second);
            }
        } else {
            CameraAdapter cameraAdapter = this.fragment.adapter;
            cameraAdapter.getClass();
            // items and allItems each get their own copy, so changing one list does not change the
            // other or the caller's list.
            cameraAdapter.items = new ArrayList(list);
            cameraAdapter.allItems = new ArrayList(list);
            cameraAdapter.d();
            cameraAdapter.loading = false;
            // Saved layout state is restored only when both the state and a layout manager exist.
            // It is posted so it runs after the new items are bound.
            if (this.fragment.layoutState != null && this.fragment.gridView.getLayoutManager() != null) {
                this.fragment.gridView.post(new DelayedRunnable(13, this.fragment));
            }
            CalendarStyle calendarStyle = RecordIndex.calendarStyle;
            RecordIndex instance = Assertions.getRecordIndex();
            instance.getClass();
            // The index is rebuilt only when no run is active. A list that arrives during a run is
            // not indexed.
            if (!instance.running) {
                instance.records.clear();
                instance.pending.clear();
                instance.running = false;
                instance.notifyChanged();
                int constant = W8.j_2.a;
                W8.i limiter = new W8.i(5, 0);
                V8.e_2 dispatcher = O8.G_2.a;
                O8.y_2.t(O8.y_2.a(V8.d_2.c), null, null, new CameraIndexJob(list, instance, limiter, null), 3);
            }
            // The paginator's adapter is reattached in every outcome: success, empty, or error.
            CameraSettingsHolder pagination = this.fragment.paginator;
            if (pagination != null) {
                ((RecyclerView) pagination.first).setAdapter((RecyclerViewAdapter) pagination.second);
            }
            this.fragment.showAllCameras();
        }
    }

    @Override
    public void onCamerasError() {
        this.fragment.loading = false;
        RecyclerRefreshLayout recyclerRefreshLayout = this.fragment.refreshLayout;
        if (recyclerRefreshLayout != null) {
            recyclerRefreshLayout.setRefreshing(false);
        }
        CameraSettingsHolder paginator = this.fragment.paginator;
        if (paginator != null) {
            ((RecyclerView) paginator.first).setAdapter((RecyclerViewAdapter) paginator.second);
        }
        ArrayList list = new ArrayList();
        CameraAdapter adapter = this.fragment.adapter;
        adapter.getClass();
        adapter.items = new ArrayList(list);
        adapter.allItems = new ArrayList(list);
        adapter.d();
        adapter.loading = false;
    }
}
