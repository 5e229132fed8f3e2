/*
 * Login page. onCreateView finds the fields and wires focus, touch and click listeners from helper
 * classes, each given this fragment so they can reach the public fields below; the login button's
 * handler also gets the dummy field. hidePassword and showPassword switch a field between masked
 * and plain text with the matching end icon, and PasswordVisibilityToggle calls them while
 * flipping the visibility flags. Callbacks such as LoginRestCallback later use errorView and
 * progressBar.
 */
package ui.auth;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.regex.Pattern;

import app.camera.settings.DrawableTouchListener;

import datepicker.DialogActionHandler;
import datepicker.FocusEffectListener;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.ui.main.MainActivity;

public class LoginFragment extends Fragment {
	
	/**
	 * Used with matches(), the whole text must be 3 to 32 letters, digits, underscores or hyphens;
	 * e.g. user_1 matches, ab does not.
	 */
	public static final Pattern USERNAME_PATTERN = Pattern.compile("[a-zA-Z0-9_-]{3,32}");
	public boolean isBusy = false;
	public EditText loginField;
	public EditText passwordField;
	public TextView errorView;
	public ProgressBar progressBar;
	/**
	 * PasswordVisibilityToggle reads and flips these to decide whether to hide or show loginField
	 * (first) or passwordField (second).
	 */
	public boolean isFirstPasswordVisible = false;
	public boolean isSecondPasswordVisible = false;
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_login, container, false);
		
		errorView = view.findViewById(R.id.error_message);
		
		EditText dummyFocusField = view.findViewById(R.id.dummyFocusField);
		// The dummy field takes focus first, so neither real field starts focused.
		dummyFocusField.requestFocus();
		dummyFocusField.setOnFocusChangeListener(new KeyboardFocusListener(this, dummyFocusField, 0));
		
		loginField = view.findViewById(R.id.loginField);
		loginField.setOnFocusChangeListener(new KeyboardFocusListener(this, loginField, 1));
		passwordField = view.findViewById(R.id.passwordField);
		passwordField.setOnFocusChangeListener(new KeyboardFocusListener(this, passwordField, 2));
		
		progressBar = view.findViewById(R.id.progress_bar);
		
		View loginButton = view.findViewById(R.id.loginButton);
		loginButton.setOnFocusChangeListener(new FocusEffectListener(4, this));
		loginButton.setOnClickListener(new DialogActionHandler(this, 10, dummyFocusField));
		dummyFocusField.setOnTouchListener(new DrawableTouchListener(this, 3, dummyFocusField));
		
		loginField.setOnTouchListener(new PasswordVisibilityToggle(this, 0));
		passwordField.setOnTouchListener(new PasswordVisibilityToggle(this, 1));
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MainActivity mainActivity = (MainActivity) requireActivity();
		mainActivity.setToolbarTitle(getStringSafe(R.string.sign_in));
	}
	
	public static void hidePassword(LoginFragment fragment, EditText passwordField) {
		if (passwordField != null) {
			passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.baseline_visibility_off_24, 0);
			passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// Puts the cursor at the end of the current text after the type change; null text
			// gives position 0.
			passwordField.setSelection(passwordField.getText() != null ? passwordField.getText().toString().length() : 0);
		}
	}
	
	public static void showPassword(LoginFragment fragment, EditText passwordField) {
		if (passwordField != null) {
			passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.baseline_visibility_24, 0);
			passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
			passwordField.setSelection(passwordField.getText() != null ? passwordField.getText().toString().length() : 0);
		}
	}
	
	public final String getStringSafe(int strId) {
		// getString throws when the fragment is not attached, so the application instance supplies
		// the string then.
		if (isAdded()) return getString(strId);
		return SYTATORApplication.instance.getString(strId);
	}
}
