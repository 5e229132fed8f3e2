/*
 * Reacts to the result of a store update query on the given activity. onSuccess launches the
 * immediate update flow through updateManager when an update is available and that type is
 * allowed, and toasts that the version is current otherwise. onFailure shows the app_version_test
 * message in an info dialog for install error code -6 and shows any other exception in an error
 * dialog with cancel and OK buttons.
 */
package ui.auth;

import android.app.AlertDialog;
import android.content.IntentSender;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.camera.settings.DismissClickListener2;

import datepicker.DialogActionHandler;

import ru.sytator.mobile.sytator.R;

/**
 * onSuccess starts the update intent once, or toasts that the version is current. onFailure shows a
 * message or error dialog for failures.
 */
public final class AppUpdateListener implements OnSuccessListener<AppUpdateInfo>, OnFailureListener {
	public final FragmentActivity host;
	/**
	 * Null when built with the activity-only constructor; onSuccess then launches nothing.
	 */
	public AppUpdateManager updateManager;
	
	public AppUpdateListener(FragmentActivity activity) {
		this.host = activity;
	}
	
	public AppUpdateListener(AppUpdateManager updateManager, FragmentActivity activity) {
		this.host = activity;
		this.updateManager = updateManager;
	}
	
	@Override
	public void onSuccess(AppUpdateInfo appUpdateInfo) {
		// Only this state, with the update type allowed, leads to launching. Everything else
		// falls through to the toast.
		if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
			AppUpdateOptions options = AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE);
			if (appUpdateInfo.isUpdateTypeAllowed(options)) {
				try {
					// If host or updateManager is null the flow is skipped, yet the method still
					// returns without showing the toast.
					if (host != null) {
						if (updateManager != null) {
							// A given info object launches its intent only once.
							// The result comes back to host's onActivityResult with request
							// code 354222.
							updateManager.startUpdateFlowForResult(appUpdateInfo, host, options, 354222);
						}
					}
					return;
				} catch (IntentSender.SendIntentException e) {
					// A failed intent launch is only logged and the user sees no message.
					Log.e("AppVersion", "Error checkForUpdates", e);
					return;
				}
			}
		}
		Toast.makeText(host, R.string.app_version_actual, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onFailure(Exception e) {
		if (e instanceof InstallException &&
				((InstallException) e).getErrorCode() == -6) {
			AboutFragment.showMessageDialog(host, host.getString(R.string.app_version_test));
		} else {
			// The exception's toString is appended right after the failure text, with no separator
			// added here.
			String errorMsg = host.getString(R.string.app_version_failed) + e;
			AlertDialog.Builder builder = new AlertDialog.Builder(host, R.style.AlertDialogTheme);
			View view = View.inflate(host, R.layout.dialog_title_error, null);
			builder.setCustomTitle(view);
			TextView errorText = view.findViewById(R.id.error_text);
			errorText.setText(errorMsg);
			TextView warningText = view.findViewById(R.id.warning_text);
			warningText.setText(R.string.try_later);
			// Created before the listeners are set so both buttons work on this same dialog
			// instance.
			AlertDialog alertDialog = builder.create();
			TextView buttonCancel = view.findViewById(R.id.button_cancel);
			buttonCancel.setOnClickListener(new DismissClickListener2(alertDialog, 16));
			TextView okButton = view.findViewById(R.id.button_ok);
			okButton.setOnClickListener(new DialogActionHandler(14, host, alertDialog));
			alertDialog.show();
		}
	}
}
