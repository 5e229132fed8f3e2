/*
 * Handles the positive button of two confirmation dialogs, picked by kind. Kind 0 confirms
 * formatting a device's SD card: it shows a progress dialog, sends the format request with the
 * sync code to the camera's own URL, and hands the progress dialog to a response callback. Any
 * other kind dismisses the dialog and runs the owner's action callback, if one is set.
 */
package app.camera.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import app.action.DialogCallback;
import app.dialog.DialogActionHolder;
import app.network.DialogResponseCallback;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.CameraControlRetrofitService;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ConfirmDialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                DeviceInfoFragment deviceInfoFragment = (DeviceInfoFragment) target;
                // The request goes out only when a sync code and a non-empty camera URL both
                // exist; otherwise the dialog just closes and nothing is sent.
                if (deviceInfoFragment.syncCode != null && deviceInfoFragment.cameraInfo.getUrl() != null && !deviceInfoFragment.cameraInfo.getUrl().isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(deviceInfoFragment.getContext(), R.style.AlertDialogCustom);
                    builder.setView(deviceInfoFragment.getLayoutInflater().inflate(R.layout.dialog_progress_bar, (ViewGroup) deviceInfoFragment.requireView().findViewById(R.id.layout_dialog_container)));
                    Dialog progressDialog = builder.create();
                    progressDialog.show();
                    // The progress dialog is passed on together with the fragment, so closing it
                    // is left to DialogResponseCallback; this listener never closes it.
                    CameraControlRetrofitService.getApi(deviceInfoFragment.cameraInfo.getUrl()).requestToFormatSD(deviceInfoFragment.syncCode).enqueue(new DialogResponseCallback(2, deviceInfoFragment, progressDialog, false));
                }
                // The confirmation dialog is cancelled whether or not the request was sent.
                dialogInterface.cancel();
                return;
            default:
                dialogInterface.dismiss();
                DialogActionHolder dialogActionHolder = (DialogActionHolder) target;
                switch (dialogActionHolder.mode) {
                    case 0: {
                        DialogCallback callback = dialogActionHolder.owner.callback;
                        if (callback != null) {
                            callback.onAction();
                        }
                        return;
                    }
                    default: {
                        DialogCallback callback = dialogActionHolder.owner.callback;
                        if (callback != null) {
                            callback.onAction();
                        }
                        return;
                    }
                }
        }
    }
}
