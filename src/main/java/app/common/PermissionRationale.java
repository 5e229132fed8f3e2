/*
 * Dexter listener for a single permission. A grant does nothing. A denial opens a dialog with the
 * given message and an OK button. When the system asks for a rationale, the request simply
 * continues without one.
 */
package app.common;

import android.app.AlertDialog;
import android.content.Context;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.OnDialogButtonClickListener;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

/**
 * Tells the user why a denied permission is needed; the dialog's button runs onButton if given.
 */
public final class PermissionRationale implements PermissionListener {
    public final Context context;
    public final String message;
    public final OnDialogButtonClickListener onButton;

    public PermissionRationale(Context context, String message, OnDialogButtonClickListener onButton) {
        this.context = context;
        this.message = message;
        this.onButton = onButton;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The dialog is dismissed before onButton runs; a null onButton makes OK only
                    // close the dialog.
                    dialog.dismiss();
                    if (onButton != null) {
                        onButton.onClick();
                    }
                })
                .show();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
        // Continuing lets the system prompt appear at once, so the explanation is only shown after
        // a denial, in onPermissionDenied.
        token.continuePermissionRequest();
    }
}
