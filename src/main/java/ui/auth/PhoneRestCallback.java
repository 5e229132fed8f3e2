/*
 * Works like LoginRestCallback for the phone change: replies are dropped once the fragment is
 * detached, the progress bar is hidden on every other reply, and the confirmation falls back to a
 * toast when no activity is available.
 */
package ui.auth;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import datepicker.DialogActionHandler;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

/**
 * Handles the response of PhoneEditFragment's request. Success shows the phone_change_sent
 * confirmation. Any other state shows the response text in errorView.
 */
public final class PhoneRestCallback implements MobileRetrofitService.OnMobileRestHandler.OnStringCallback {
	public final PhoneEditFragment fragment;
	
	public PhoneRestCallback(PhoneEditFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCallback(RestState restState, String response) {
		// Later steps assume an attached fragment, so a reply for a removed page stops here.
		if (!fragment.isAdded()) return;
		if (fragment.progressBar != null) fragment.progressBar.setVisibility(View.GONE);
		
		String msg;
		if (restState == RestState.SUCCESS) {
			// Rechecks attachment, context and activity; if any is gone the confirmation is only a
			// toast on the application instance.
			if (fragment.isAdded() && fragment.getContext() != null && fragment.getActivity() != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity(), R.style.AlertDialogTheme);
				@SuppressLint("InflateParams") View view = View.inflate(fragment.requireActivity(), R.layout.dialog_title_ok, null);
				builder.setCustomTitle(view);
				AlertDialog alertDialog = builder.create();
				
				TextView infoText = view.findViewById(R.id.info_text);
				infoText.setText(R.string.phone_change_sent);
				TextView okButton = view.findViewById(R.id.button_ok);
				okButton.setOnClickListener(new DialogActionHandler(fragment, 13, alertDialog));
				alertDialog.show();
			} else {
				Toast.makeText(SYTATORApplication.instance, fragment.getStringSafe(R.string.phone_change_sent), Toast.LENGTH_SHORT).show();
			}
		} else {
			// The error view stays visible after this; nothing in this callback resets it on a
			// later success.
			fragment.errorView.setVisibility(View.VISIBLE);
			// Formats request_failed with the name label and the response as raw text.
			msg = fragment.getString(R.string.request_failed, fragment.getStringSafe(R.string.name), response);
			fragment.errorView.setText(msg);
		}
	}
}
