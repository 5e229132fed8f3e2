/*
 * Processes the combined devices-and-tariffs reply for TariffsFragment and writes the outcome into
 * the fragment's public fields. On success with a non-empty tariff list, it keeps only tariffs
 * whose getActiveu() is "1" and replaces the fragment's camera with the fresh copy that has the
 * same devcode. It then finds that camera's tariff to set selectedTariff, currentTariff and
 * tariffCost, falls back to a default tariff, and installs a MixedListAdapter in the fragment's
 * list. The progress bar is hidden first in both callbacks; errors show a message and are logged.
 */
package app.camera.settings;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.api.pojo.DevAndGroupsResponse;
import ru.sytator.mobile.sytator.api.pojo.TariffDetail;

import callbacks.CallbackWrapper;
import app.player.MixedListAdapter;

public final class TariffsCallback implements MobileRetrofitService.OnMobileRestHandler.OnDevAndGroupsCallback {
    public final TariffsFragment fragment;

    public TariffsCallback(TariffsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(@NotNull String error) {
        TariffsFragment tariffsFragment = this.fragment;
        View view = tariffsFragment.progressBar;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // The error text follows the localized prefix after a single space.
        tariffsFragment.showMessage(tariffsFragment.getStringSafe(2131952075) + " " + error);
        Log.e("getCameraTariffs", "getTariffs onError: " + error);
    }

    @Override
    public final void onSuccess(@NotNull RestState state, @NotNull DevAndGroupsResponse response) {
        TariffsFragment tariffsFragment = this.fragment;
        View view = tariffsFragment.progressBar;
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        if (state == RestState.SUCCESS) {
            List<TariffDetail> list = response.tariffs;
            // A successful reply with a null or empty tariff list stops here. It leaves the
            // earlier tariffs and adapter as they were and shows no message.
            if (list != null && !list.isEmpty()) {

                List<TariffDetail> tariffItems = response.tariffs;
                List<TariffDetail> activeTariffs = new ArrayList<>();
                for (TariffDetail tariffItem : tariffItems) {
                    // Objects.equals lets a null flag count as inactive without throwing; for
                    // example, flags "1", "0" and null keep only the first tariff.
                    if (Objects.equals(tariffItem.getActiveu(), "1")) {
                        activeTariffs.add(tariffItem);
                    }
                }
                tariffsFragment.tariffs = activeTariffs;

                List<CameraInfo> cameraInfos = response.cameras;
                if (cameraInfos != null) {
                    for (CameraInfo cameraInfosItem : cameraInfos) {
                        // Swaps the camera read from the arguments for the server's copy with the
                        // same devcode, so its tariffId is current. With no camera on the
                        // fragment, only an entry with a null devcode would match.
                        if (Objects.equals(cameraInfosItem.devcode, tariffsFragment.camera != null ? tariffsFragment.camera.devcode : null)) {
                            tariffsFragment.camera = cameraInfosItem;
                        }
                    }
                }
                // Looks up the camera's tariffId among the active tariffs; if several match, the
                // last one wins. The cost is parsed as a double, so "150.5" gives 150.5, while
                // null or unparsable text gives 0.0.
                for (TariffDetail tariff : tariffsFragment.tariffs) {
                    if (Objects.equals(tariffsFragment.camera != null ? tariffsFragment.camera.tariffId : null, tariff.getTariffId())) {
                        tariffsFragment.selectedTariff = tariff;
                        tariffsFragment.currentTariff = tariff;
                        String tariffCost = tariff.getTariffCost();
                        Double cost = null;
                        try {
                            if (tariffCost != null) {
                                cost = Double.parseDouble(tariffCost);
                            }
                        } catch (NumberFormatException e) {
                            // not a number: the cost stays 0
                        }
                        tariffsFragment.tariffCost = cost != null ? cost.doubleValue() : 0.0d;
                    }
                }

                // A selectedTariff left from an earlier reply is kept, since onResume requests
                // again on each resume and nothing here clears it. The fallback comes from two
                // separate calls, so the two fields hold different objects.
                if (tariffsFragment.selectedTariff == null) {
                    tariffsFragment.selectedTariff = TariffsFragment.createDefaultTariff(tariffsFragment);
                    tariffsFragment.currentTariff = TariffsFragment.createDefaultTariff(tariffsFragment);
                }

                RecyclerView recyclerView = tariffsFragment.tariffList;
                // The adapter is built only when the list view, the camera and a selected tariff
                // all exist; otherwise the fields are updated without redrawing.
                if (recyclerView != null) {
                    CameraInfo camera = tariffsFragment.camera;
                    if (camera != null) {
                        TariffDetail selectedTariff = tariffsFragment.selectedTariff;
                        if (selectedTariff != null) {
                            List tariffs = tariffsFragment.tariffs;
                            recyclerView.setLayoutManager(new LinearLayoutManager(tariffsFragment.getContext()));
                            String tariffId = selectedTariff.getTariffId();
                            // The adapter always receives a non-null id, with an empty string
                            // standing for none.
                            if (tariffId == null) {
                                tariffId = "";
                            }

                            MixedListAdapter mixedListAdapter = new MixedListAdapter(
                                    camera,
                                    tariffs,
                                    tariffId,
                                    new CallbackWrapper(6, tariffsFragment));

                            recyclerView.setAdapter(mixedListAdapter);
                            tariffsFragment.adapter = mixedListAdapter;
                            return;
                        }
                        return;
                    }
                    return;
                }

                return;
            }

            return;
        }

        // Reached for any state other than SUCCESS; unlike onError, the message carries no error
        // detail.
        tariffsFragment.showMessage(tariffsFragment.getStringSafe(2131952075));
        Log.e("getCameraTariffs", "getTariffs state ERROR");
    }
}
