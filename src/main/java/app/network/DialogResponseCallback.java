/*
 * Retrofit callback shared by the camera settings pages; the kind chosen at construction decides
 * how owner and extra are read. onResponse and onFailure dispatch the same way. Kind 28 acts only
 * on failures of a firmware flash. Kind 29 reads system info and continues an SD card action.
 * Every other kind dismisses a progress dialog and reports the result unless silent.
 */
package app.network;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import app.camera.settings.CameraBaseFragment;
import app.camera.settings.CameraWifiFragment;
import app.camera.settings.CloudSyncCallback;
import app.camera.settings.ConfirmDialogClickListener;
import app.camera.settings.DeviceInfoFragment;
import app.camera.settings.DialogCancelListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;

/**
 * Camera replies of the device settings pages; kind picks the owner and what extra is.
 * 1: Wi-Fi settings saved (CameraWifiFragment, extra its progress dialog);
 * 2: SD card format (DeviceInfoFragment, extra its progress dialog);
 * 28: firmware flash (CameraBaseFragment, extra the firmware name);
 * 29: system info read before an SD card action (DeviceInfoFragment, extra "formatSdCard" or
 * "cloudSyncSdCard").
 */
public final class DialogResponseCallback implements Callback {
    public final int kind;
    public final Object owner;
    public final Object extra;
    public final boolean silent;

    public DialogResponseCallback(int kind, Object owner, Object extra, boolean silent) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
        this.silent = silent;
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (kind) {
            case 28:
                // While the camera flashes, the page stays busy.
                if (!response.isSuccessful()) {
                    // A non-2xx reply, such as code 500 with message "Internal Server Error",
                    // becomes the detail "500 Internal Server Error".
                    flashFailed(response.code() + " " + response.message());
                }
                return;
            case 29:
                // An unsuccessful reply is treated like a network failure: both pass null to
                // onSystemInfo.
                onSystemInfo(response.isSuccessful() ? response.body() : null);
                return;
            default:
                // Kinds 1 and 2 both land here; report treats any kind other than 1 as the SD card
                // format reply.
                report(response.isSuccessful());
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        switch (kind) {
            case 28:
                flashFailed(t.getMessage());
                return;
            case 29:
                onSystemInfo(null);
                return;
            default:
                report(false);
        }
    }

    private void report(boolean success) {
        ((Dialog) extra).dismiss();
        if (silent) {
            return;
        }
        if (kind == 1) {
            CameraWifiFragment fragment = (CameraWifiFragment) owner;
            fragment.showMessage(fragment.getStringOrAppString(success ? R.string.wifi_settings_saved : R.string.wifi_settings_not_save));
        } else {
            DeviceInfoFragment fragment = (DeviceInfoFragment) owner;
            fragment.showMessage(fragment.getStringSafe(success ? R.string.sd_format_done : R.string.sd_format_failed));
        }
    }

    private void flashFailed(String detail) {
        CameraBaseFragment fragment = (CameraBaseFragment) owner;
        // The busy state is cleared first. The failure dialog is shown only while the fragment is
        // attached, because a detached fragment has no context for it.
        fragment.setBusy(false);
        if (fragment.isAdded()) {
            CameraBaseFragment.showFailureDialog(fragment, detail);
        }
    }

    /** The SD card actions are confirmed with the camera's serial number ("serialNumber=..."). */
    private void onSystemInfo(Object body) {
        DeviceInfoFragment fragment = (DeviceInfoFragment) owner;
        if (body != null) {
            // Reads the body line by line, and the last serialNumber line wins; for "serialNumber=
            // 123 " the code becomes "123".
            try (BufferedReader reader = new BufferedReader(new StringReader(body.toString()))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (line.startsWith("serialNumber=")) {
                        fragment.syncCode = line.substring(line.indexOf('=') + 1).trim();
                    }
                }
            } catch (IOException e) {
                fragment.syncCode = null;
            }
        }
        // A null body or a missing serial number shows the failure message and stops; otherwise
        // extra picks the action.
        if (body == null || fragment.syncCode == null) {
            fragment.showMessage(fragment.getStringSafe(R.string.sd_card_info_failed));
        } else if ("formatSdCard".equals(extra)) {
            new AlertDialog.Builder(fragment.requireContext(), R.style.MyDialogStyle)
                    .setMessage(R.string.sd_format_confirm)
                    .setPositiveButton(R.string.sd_format, new ConfirmDialogClickListener(0, fragment))
                    .setNegativeButton(R.string.cancel, new DialogCancelListener(1))
                    .show();
        } else {
            // Any extra other than "formatSdCard" takes the cloud sync path, which asks for the
            // opposite of isOnline: online turns sync off, offline turns it on.
            boolean enable = !fragment.isOnline;
            fragment.progressBar.setVisibility(View.VISIBLE);
            MobileRetrofitService.getInstance().setSyncInfo(fragment.cameraInfo.getDevcode(), enable, new CloudSyncCallback(fragment, enable));
        }
    }
}
