/*
 * Phone page for resetting a password. A FilterTextWatcher with an InputForm controls the send
 * button. The send click goes to DialogActionHandler with the phone field, and the button's focus
 * look to FocusEffectListener. initialValue is put into the field only after the watcher is
 * attached, so the watcher sees a value supplied by the profile page just as it would see typed
 * input.
 */
package ui.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.regex.Pattern;

import app.cameras.ui.FilterTextWatcher;
import datepicker.DialogActionHandler;
import input.InputForm;
import datepicker.FocusEffectListener;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.ui.main.MainActivity;

/**
 * Password reset by phone: the new password is sent to the phone. Opened from the profile (with
 * initialValue) and as the lost-password page.
 */
public class PhoneFragment extends Fragment {
	/**
	 * An optional plus, then 5 to 15 digits. For example, "+12345" matches, but "+1234" has only
	 * four digits and fails.
	 */
	public static final Pattern PHONE_PATTERN = Pattern.compile("^\\+?[0-9]{5,15}$");
	public TextView errorView;
	public ProgressBar progressBar;
	/**
	 * The caller sets this before the view is created. Left empty, the field starts blank.
	 */
	public String initialValue = "";

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_phone_reset, container, false);
		errorView = view.findViewById(R.id.error_message);
		progressBar = view.findViewById(R.id.progress_bar);
		EditText phoneField = view.findViewById(R.id.phoneField);
		View sendButton = view.findViewById(R.id.sendButton);
		phoneField.addTextChangedListener(new FilterTextWatcher(2, new InputForm(sendButton)));
		sendButton.setOnFocusChangeListener(new FocusEffectListener(3, this));
		sendButton.setOnClickListener(new DialogActionHandler(this, 8, phoneField));
		phoneField.setText(initialValue);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is set only when the host is MainActivity; any other host keeps its own title.
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).setToolbarTitle(getStringSafe(R.string.remind_password));
		}
	}

	/**
	 * When the fragment is detached, the string comes from the application instance, so a late
	 * caller gets the text and getString never throws.
	 */
	public final String getStringSafe(int strId) {
		if (isAdded()) return getString(strId);
		return SYTATORApplication.instance.getString(strId);
	}
}
