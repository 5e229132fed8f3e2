/*
 * Receives camera loading results and pull-to-refresh events for a CameraListFragment and updates
 * its adapter, refresh spinner and skeleton placeholder. A refresh gesture asks the fragment to
 * reload, and the load later ends in onCamerasLoaded or onCamerasError; both clear the fragment's
 * loading flag and stop the spinner. A non-empty result fills the adapter with a copy of the list,
 * posts a task to the grid when a saved layout state exists, starts background indexing once, and
 * shows all cameras. An empty result or an error leaves the adapter empty.
 */
package app.cameras.ui;

import tasks.DelayedRunnable;
import listing.CameraAdapter;
import assertions.Assertions;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;

import com.dinuscxj.refresh.RecyclerRefreshLayout;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.sync.Semaphore;
import kotlinx.coroutines.sync.SemaphoreKt;

import java.util.ArrayList;
import java.util.List;

public final class CamerasLoadCallback implements CamerasListener, RecyclerRefreshLayout.OnRefreshListener {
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
        this.fragment.loading = false;
        RecyclerRefreshLayout recyclerRefreshLayout = this.fragment.refreshLayout;
        if (recyclerRefreshLayout != null) {
            recyclerRefreshLayout.setRefreshing(false);
        }
        // An empty result clears the adapter just as onCamerasError does, and neither starts
        // indexing nor calls showAllCameras.
        if (list.isEmpty()) {
            ArrayList emptyList = new ArrayList();
            CameraAdapter adapter = this.fragment.adapter;
            adapter.getClass();
            // items and allItems get separate new lists, so later changes to one affect neither
            // the other nor the caller's list.
            adapter.items = new ArrayList(emptyList);
            adapter.allItems = new ArrayList(emptyList);
            adapter.notifyDataSetChanged();
            adapter.loading = false;
            RecyclerViewSkeletonScreen paginator = this.fragment.paginator;
            if (paginator != null) {
                paginator.hide();
            }
        } else {
            CameraAdapter cameraAdapter = this.fragment.adapter;
            cameraAdapter.getClass();
            cameraAdapter.items = new ArrayList(list);
            cameraAdapter.allItems = new ArrayList(list);
            cameraAdapter.notifyDataSetChanged();
            cameraAdapter.loading = false;
            // The task is posted only when both a saved layout state and a layout manager exist,
            // so it runs after this data change has been handed to the grid.
            if (this.fragment.layoutState != null && this.fragment.gridView.getLayoutManager() != null) {
                this.fragment.gridView.post(new DelayedRunnable(13, this.fragment));
            }
            RecordIndex recordIndex = Assertions.getRecordIndex();
            recordIndex.getClass();
            // The index is built once until it is reset (new session or logout); a list that
            // arrives later is not indexed again.
            if (!recordIndex.loaded) {
                recordIndex.records.clear();
                recordIndex.recordKeys.clear();
                // loaded is set before the job is launched, so a second result arriving while
                // indexing runs does not start another job.
                recordIndex.loaded = true;
                // Five permits with none acquired at the start; the job receives the limiter along
                // with the list and the index.
                Semaphore limiter = SemaphoreKt.Semaphore(5, 0);
                // The job runs on the IO dispatcher in a newly created scope, not one tied to the
                // fragment's lifecycle, so leaving the screen does not cancel it.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CameraIndexJob(list, recordIndex, limiter, null));
            }
            RecyclerViewSkeletonScreen paginator = this.fragment.paginator;
            if (paginator != null) {
                paginator.hide();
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
        RecyclerViewSkeletonScreen paginator = this.fragment.paginator;
        if (paginator != null) {
            paginator.hide();
        }
        ArrayList list = new ArrayList();
        CameraAdapter adapter = this.fragment.adapter;
        adapter.getClass();
        adapter.items = new ArrayList(list);
        adapter.allItems = new ArrayList(list);
        adapter.notifyDataSetChanged();
        adapter.loading = false;
    }
}
