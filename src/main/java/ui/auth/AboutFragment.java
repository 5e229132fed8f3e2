/*
 * About page: onCreateView inflates the layout, shows a fixed version label and gives the website
 * link a focus effect, a click action and the initial focus. showMessageDialog is a static helper
 * that other classes call with any activity to show a one-button info dialog, as AppUpdateListener
 * does for one install failure code.
 */
package ui.auth;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.play.core.appupdate.AppUpdateManager;

import app.camera.settings.DismissClickListener2;

import app.player.ActionClickListener;

import datepicker.FocusEffectListener;

import ru.sytator.mobile.sytator.R;

public class AboutFragment extends Fragment {
	/** The store's update service, made once per process on the first update check. */
	public static AppUpdateManager updateManager;
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_about, container, false);
		TextView version = view.findViewById(R.id.version);
		version.setText("0.0.4");
		
		TextView webPage = view.findViewById(R.id.www);
		webPage.setOnFocusChangeListener(new FocusEffectListener(6, webPage));
		webPage.requestFocus();
		webPage.setOnClickListener(new ActionClickListener(13, this));
		
		return view;
	}
	
	public static void showMessageDialog(FragmentActivity host, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(host, R.style.AlertDialogTheme);
		@SuppressLint("InflateParams")  View view = View.inflate(host, R.layout.dialog_title_info, null);
		// The inflated layout serves as the custom title and also holds the message text and the
		// OK button, so every lookup below goes through this view.
		builder.setCustomTitle(view);
		
		TextView messageText = view.findViewById(R.id.error_text);
		messageText.setText(message);
		
		// The dialog is created before the button listener is set because the listener must be
		// handed this dialog instance.
		AlertDialog alertDialog = builder.create();
		TextView buttonOk = view.findViewById(R.id.button_ok);
		buttonOk.setOnClickListener(new DismissClickListener2(alertDialog, 17));
		alertDialog.show();
	}
}
