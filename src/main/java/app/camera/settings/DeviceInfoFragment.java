/*
 * Device information screen for one camera; cameraInfo comes from CameraBaseFragment. onCreateView
 * starts loading firmware versions and requests the cloud sync state. It then wires the sync,
 * details, format and cloud-sync storage rows to listeners that call back into this fragment, and
 * returns the view without waiting for any reply. updateStatusText renders the isOnline flag into
 * the status label, and setBusy toggles the content block. Messages go to a MessageSink host if
 * one attached, otherwise to a Toast.
 */
package app.camera.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.CameraControlRetrofitService;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

import app.network.DialogResponseCallback;
import app.messages.MessageSink;

public class DeviceInfoFragment extends CameraBaseFragment {
    public MessageSink messageSink;
    public TextView statusText;
    public ProgressBar progressBar;
    /**
     * Starts false, so the status renders in its offline form until something sets the flag.
     */
    public boolean isOnline = false;
    public LinearLayout contentLayout;

    public String syncCode;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558576, container, false);

        loadFirmwareVersions();

        progressBar = view.findViewById(R.id.pb_sync_info);
        contentLayout = view.findViewById(R.id.content_layout);

        RelativeLayout settingsItem = view.findViewById(R.id.device_info_sync_option);
        // One listener class serves both sync rows; the second argument (0 here, 1 for the details
        // row) tells them apart.
        settingsItem.setOnClickListener(new SyncClickListener(this, 0));

        statusText = view.findViewById(R.id.tv_sync_status);
        String devcode = cameraInfo.getDevcode();
        // statusText is assigned before this request is sent, so the CloudSyncStateCallback reply
        // can find the label.
        MobileRetrofitService.getInstance().getSyncInfo(devcode, new CloudSyncStateCallback(this));

        LinearLayout detailsOption = view.findViewById(R.id.tv_details_option);
        detailsOption.setOnClickListener(new SyncClickListener(this, 1));
        // StorageButtonListener likewise uses index 0 for the format row and 1 for the cloud-sync
        // storage row.
        view.findViewById(R.id.format_sd_option).setOnClickListener(new StorageButtonListener(this, 0));
        view.findViewById(R.id.cloud_sync_sd_option).setOnClickListener(new StorageButtonListener(this, 1));
        return view;
    }

    // true hides the content block while the camera is busy, false shows it
    @Override
    public final void setBusy(boolean busy) {
        if (!busy) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so callbacks can refresh the label given only the fragment. It does nothing when the
     * view has not been created. isOnline chooses both the colour and the text as a pair: true
     * takes the first resource of each ternary, false takes the second.
     */
    public static void updateStatusText(DeviceInfoFragment fragment) {
        if (fragment.statusText != null) {
            fragment.statusText.setTextColor(
                    ContextCompat.getColor(
                            SYTATORApplication.instance,
                            fragment.isOnline ? 2131099856 : 2131100545
                    )
            );
            fragment.statusText.setText(fragment.getStringSafe(fragment.isOnline ? 2131951667 : 2131952448));
        }
    }

    /**
     * Demo sessions and cameras with a null or empty URL only get a message. The device request is
     * sent only for a non-empty URL. action goes to the reply handler with a false flag.
     */
    public final void loadDeviceInfo(String action) {
        if (MobileRetrofitService.getInstance().isDemo()) {
            showMessage(getStringSafe(2131952055));
        } else {
            if (cameraInfo.getUrl() == null || cameraInfo.getUrl().isEmpty()) {
                showMessage(getStringSafe(2131952065));
            } else {
                // The client is built for this camera's own URL. The reply goes to
                // DialogResponseCallback together with code 29, this fragment and action.
                CameraControlRetrofitService.getApi(cameraInfo.getUrl())
                        .getDeviceInfo()
                        .enqueue(new DialogResponseCallback(29, this, action, false));
            }
        }
    }

    /**
     * Uses the application instance when the fragment is not added, since getString on a detached
     * fragment throws.
     */
    public final String getStringSafe(int stringResource) {
        return isAdded() ? getString(stringResource) : SYTATORApplication.instance.getString(stringResource);
    }

    /**
     * Prefers the host's MessageSink. With none attached, a short Toast on the application
     * instance still shows the text, even after detach.
     */
    public final void showMessage(String msg) {
        if (messageSink != null) {
            messageSink.showMessage(msg);
        } else {
            Toast.makeText(SYTATORApplication.instance, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // messageSink stays null for hosts that do not implement MessageSink.
        if (context instanceof MessageSink) {
            this.messageSink = (MessageSink) context;
        }
    }
}
