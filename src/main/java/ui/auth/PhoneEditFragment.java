/*
 * Phone edit page: onCreateView shows phoneValue in the focused phone field and wires focus, touch
 * and save-click listeners, the save handler receiving the field. PhoneRestCallback later hides
 * progressBar and fills errorView from the reply.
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

import app.camera.handlers.CameraTouchListener;

import datepicker.DialogActionHandler;
import datepicker.FocusEffectListener;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.ui.main.MainActivity;

/**
 * Phone edit page. The caller must set phoneValue before the view is created, because
 * onCreateView copies it into the field.
 */
public class PhoneEditFragment extends Fragment {
	
	/**
	 * An optional leading plus, then 5 to 15 digits and nothing else; e.g. +1234567 matches, while
	 * 123 and 12-34 do not.
	 */
	public static final Pattern PHONE_PATTERN = Pattern.compile("^\\+?[0-9]{5,15}$");
	public TextView errorView;
	public ProgressBar progressBar;
	/**
	 * Starts empty, so the field shows no text when the caller sets no value.
	 */
	public String phoneValue = "";
	
	public PhoneEditFragment() {
	}
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_phone_edit, container, false);
		
		errorView = view.findViewById(R.id.error_message);
		progressBar = view.findViewById(2131363180);
		
		EditText phoneField = view.findViewById(2131362791);
		phoneField.requestFocus();
		phoneField.setOnFocusChangeListener(new PhoneFocusListener(this, 1, phoneField));
		phoneField.setText(phoneValue);
		phoneField.setOnTouchListener(new CameraTouchListener(5, this));
		View saveButton = view.findViewById(R.id.saveButton);
		saveButton.setOnFocusChangeListener(new FocusEffectListener(5, this));
		saveButton.setOnClickListener(new DialogActionHandler(this, 12, phoneField));
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MainActivity mainActivity = (MainActivity) requireActivity();
		mainActivity.setToolbarTitle(getStringSafe(R.string.change_phone));
	}
	
	public final String getStringSafe(int strId) {
		// Falls back to the application instance when detached, since getString would throw.
		if (isAdded()) return getString(strId);
		return SYTATORApplication.instance.getString(strId);
	}
}
