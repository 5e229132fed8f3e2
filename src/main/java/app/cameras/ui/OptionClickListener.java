/*
 * Handles two kinds of clicks chosen by the kind number, with owner, target and extra cast to
 * different types for each kind. Kind 0 shows or hides a settings panel on a CameraListFragment,
 * moves focus to the back button or to a given button, and refreshes the camera list. Any other
 * kind treats the click as choosing a tariff row: it records the tariff on the TariffsFragment,
 * marks the row selected in its adapter, schedules a focus task on the tariff list, and tells the
 * callback wrapper whether the choice differs from the current tariff.
 */
package app.cameras.ui;

import app.camera.settings.TariffsFragment;
import app.player.MixedListAdapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import ru.sytator.mobile.sytator.api.pojo.TariffDetail;

import tasks.FocusRunnable;
import callbacks.CallbackWrapper;
import holders.EventHolder;
import kotlin.jvm.internal.Intrinsics;

public final class OptionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object extra;

    public OptionClickListener(Object owner, Object target, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
            {
                CameraListFragment fragment = (CameraListFragment) owner;
                fragment.getClass();
                View layout = (LinearLayout) target;
                // Only VISIBLE counts as open and closes the panel; GONE and INVISIBLE both open
                // it.
                if (layout.getVisibility() == View.VISIBLE) {
                    layout.setVisibility(View.GONE);
                    fragment.focusBackButton();
                    fragment.showAllCameras();
                } else {
                    layout.setVisibility(View.VISIBLE);
                    ((Button) extra).requestFocus();
                    fragment.updateGridIcon();
                    fragment.showAllCameras();
                }
                break;
            }
            default:
            {
                int position = ((EventHolder) owner).getAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, returned when the holder has no adapter
                // position, so such clicks do nothing.
                if (position != -1) {
                    CallbackWrapper wrapper = (CallbackWrapper) target;
                    if (wrapper != null) {
                        TariffsFragment fragment = (TariffsFragment) wrapper.owner;
                        // The tariff is applied only when the position exists in the fragment's
                        // tariff list, and the adapter's own data is then read at that same
                        // position.
                        if (((List) fragment.tariffs).size() > position) {
                            TariffDetail tariff = (TariffDetail) ((List) fragment.tariffs).get(position);
                            fragment.currentTariff = tariff;
                            MixedListAdapter adapter = fragment.adapter;
                            if (adapter != null) {
                                String tariffId = ((TariffDetail) ((List) adapter.data).get(position)).getTariffId();
                                adapter.extra = tariffId;
                                adapter.selectedPosition = position;
                                adapter.notifyDataSetChanged();
                            }
                        }
                        View tariffList = fragment.tariffList;
                        if (tariffList != null) {
                            // Posted with a 50 ms delay, and scheduled even when the position was
                            // out of range and no tariff was chosen.
                            tariffList.postDelayed(new FocusRunnable(17, fragment), 50L);
                        }
                        // The comparison uses extra, the tariff bound to this click, rather than
                        // the tariff read from the list by position.
                        TariffDetail tariffDetail = (TariffDetail) extra;
                        // The flag is false exactly when the clicked tariff's ID equals
                        // MixedListAdapter.currentTariffId.
                        if (Intrinsics.areEqual(tariffDetail.getTariffId(), MixedListAdapter.currentTariffId)) {
                            wrapper.setSelectionChanged(false);
                        } else {
                            wrapper.setSelectionChanged(true);
                        }
                    }
                }
            }
        }
    }
}
