package ui.auth;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import F4.d_2;
import F4.e_2;

import app.camera.settings.DismissClickListener2;

import datepicker.DialogActionHandler;

import k5.a_2;
import k5.j_2;

import ru.sytator.mobile.sytator.R;

/**
 * onSuccess starts the update intent once, or toasts that the version is current. p shows a
 * message or error dialog for failures.
 */
public final class AppUpdateListener implements e_2, d_2 {
	public final FragmentActivity host;
	
	public AppUpdateListener(FragmentActivity activity) {
		this.host = activity;
	}
	
	/**
	 * updateManager is not stored. Only the activity is kept.
	 */
	public AppUpdateListener(k5.d_2 updateManager, FragmentActivity activity) {
		this.host = activity;
	}
	
	@Override
	public void onSuccess(Object result) {
		a_2 appUpdateInfo = (a_2) result;
		// Only this state, with a pending intent present, leads to launching. Everything else
		// falls through to the toast.
		if (appUpdateInfo.a == 2) {
			j_2.a();
			PendingIntent pendingIntent = appUpdateInfo.b;
			if ((pendingIntent != null ? pendingIntent : null) != null) {
				try {
					j_2.a();
					if (host != null) {
						if ((pendingIntent != null ? pendingIntent : null) != null) {
							// The c flag keeps a given info object from launching its intent more
							// than once.
							if (!appUpdateInfo.c) {
								appUpdateInfo.c = true;
								// The result comes back to host's onActivityResult with request
								// code 354222.
								host.startIntentSenderForResult
										(pendingIntent.getIntentSender(),
												354222,
												null, 0, 0, 0, null);
							}
						}
					}
					// Returns without the toast after launching, when host is null, or when
					// already launched.
					return;
				} catch (IntentSender.SendIntentException e) {
					Log.e("AppVersion", "Error checkForUpdates", e);
					return;
				}
			}
		}
		Toast.makeText(host, R.string.app_version_actual, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void p(Exception e) {
		// This specific error code shows the app_version_test info instead of the error dialog.
		if (e instanceof m5.a_2 &&
				((m5.a_2) e).a.a == -6) {
			AboutFragment.showMessageDialog(host, host.getString(R.string.app_version_test));
		} else {
			// Appends e's toString, the exception class and message, to the failure text.
			String errorMsg = host.getString(R.string.app_version_failed) + e;
			AlertDialog.Builder builder = new AlertDialog.Builder(host, R.style.AlertDialogTheme);
			View view = View.inflate(host, R.layout.dialog_title_error, null);
			builder.setCustomTitle(view);
			TextView texView = view.findViewById(R.id.error_text);
			texView.setText(errorMsg);
			TextView t = view.findViewById(R.id.warning_text);
			t.setText(R.string.try_later);
			AlertDialog alertDialog = builder.create();
			TextView buttonCancel = view.findViewById(R.id.button_cancel);
			buttonCancel.setOnClickListener(new DismissClickListener2(alertDialog, 16));
			TextView button_ok = view.findViewById(R.id.button_ok);
			button_ok.setOnClickListener(new DialogActionHandler(14, host, alertDialog));
			alertDialog.show();
		}
	}
}
