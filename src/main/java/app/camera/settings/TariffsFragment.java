/*
 * Tariff selection screen for one camera. onCreateView reads the camera from the arguments, using
 * BundleHelper on API 33 and above and getParcelable below. Each onResume shows the progress bar
 * and requests devices and tariffs, and TariffsCallback fills in tariffs, camera, selectedTariff,
 * currentTariff, tariffCost and adapter. styleActionButton gives the action button a fixed
 * disabled look when the view is created, and StringResponseCallback calls it again after its
 * request finishes. Messages go to a MessageSink host or a Toast.
 */
package app.camera.settings;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.api.pojo.TariffDetail;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

import app.messages.MessageSink;
import compat.BundleHelper;
import app.player.MixedListAdapter;
import app.player.PlayerClickHandler;

public final class TariffsFragment extends Fragment {
    public Button actionButton;
    public int pendingCount = 0;
    /**
     * Starts as an immutable empty list, so iterating it before the first reply finds nothing;
     * TariffsCallback replaces it with a new list.
     */
    public List<TariffDetail> tariffs = Collections.emptyList();
    public CameraInfo camera;
    /**
     * Set together with selectedTariff by TariffsCallback, either to the camera's active tariff or
     * to a default.
     */
    public TariffDetail currentTariff;
    public TariffDetail selectedTariff;
    public RecyclerView tariffList;
    public MixedListAdapter adapter;
    public MessageSink listener;
    public ProgressBar progressBar;
    /**
     * Cost of the camera's matched tariff; 0.0 when no tariff matched or the cost is not a number.
     */
    public double tariffCost = 0.0d;

    // Fallback tariff used when the camera's tariff is not among the active ones
    public static final TariffDetail createDefaultTariff(TariffsFragment tariffsFragment) {
        return new TariffDetail(
                "2",
                "1",
                "",
                "",
                null,
                0,
                "Online",
                "0",
                0,
                "0",
                null,
                "Просмотр и онлайн трансляция видео с помощью нашего сервиса и мобильных приложений, без ограничения битрейта, без записи.",
                0,
                null);
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MessageSink) {
            this.listener = (MessageSink) context;
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558578, container, false);
        progressBar = view.findViewById(R.id.tariff_progress_bar);
        tariffList = view.findViewById(R.id.tariff_list);

        if (tariffList != null) {
            tariffList.requestFocus();
        }

        actionButton = view.findViewById(R.id.tariff_action_button);
        if (actionButton != null) {
            actionButton.setOnClickListener(new PlayerClickHandler(10, this));
        }

        // Applied before the camera is read and before any data arrives, so the button starts out
        // disabled.
        styleActionButton();
        // The untyped getParcelable is deprecated from API 33, so newer devices go through
        // BundleHelper. Both paths leave camera null when there are no arguments.
        if (Build.VERSION.SDK_INT >= 33) {
            Bundle args = getArguments();
            camera = args != null ? (CameraInfo) BundleHelper.getCameraInfo(args) : null;
        } else {
            Bundle args = this.getArguments();
            camera = args != null ? args.getParcelable("camera_info") : null;
        }

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Requesting in onResume reloads the tariffs each time the screen comes back to the
        // foreground; the callback hides the progress bar.
        MobileRetrofitService.getInstance().getDevAndGroups(new TariffsCallback(this));

    }

    /**
     * Sets a fixed background and text colour and disables the button. It does nothing before the
     * button has been found.
     */
    public final void styleActionButton() {
        Button actionButton = this.actionButton;
        if (actionButton != null) {
            actionButton.setBackground(ContextCompat.getDrawable(actionButton.getContext(), 2131230896));
            actionButton.setTextColor(ContextCompat.getColor(actionButton.getContext(), 2131099860));
            actionButton.setEnabled(false);
        }
    }

    /**
     * Uses the application instance when the fragment is not added, since getString would throw
     * there.
     */
    public final String getStringSafe(int stringResource) {
        return isAdded() ? getString(stringResource) : SYTATORApplication.instance.getString(stringResource);
    }

    /**
     * Prefers the host's MessageSink captured in onAttach, and falls back to a short Toast.
     */
    public final void showMessage(String message) {
        if (listener != null) {
            listener.showMessage(message);
        } else {
            Toast.makeText(SYTATORApplication.instance, message, Toast.LENGTH_SHORT).show();
        }
    }
}
