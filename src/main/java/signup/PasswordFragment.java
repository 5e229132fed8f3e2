/*
 * Final sign-up step. The fragment watches its own password field and keeps the latest text in
 * password; phone comes from the arguments that the code step passes on. The confirm button hands
 * the fragment to ActionClickListener. PasswordCallback later reads progressBar, confirmButton,
 * errorView, phone and password straight from the fragment, so onCreateView must have set them
 * before the first click.
 */
package signup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.player.ActionClickListener;

import ru.sytator.mobile.sytator.R;

/**
 * Last registration step: the account password, checked by the server together with the phone
 * (ActionClickListener kind 16).
 */
public class PasswordFragment extends Fragment implements TextWatcher {
    /**
     * Stays empty until the user types; then it holds the whole current text of the field.
     */
    public String password = "";
    public String phone = "";
    public TextView errorView;
    public Button confirmButton;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_password, container, false);
        if (getArguments() != null) {
            // The default applies when the key is missing or holds null, so phone is never null.
            phone = getArguments().getString("phone", "");
        }
        EditText passwordField = rootView.findViewById(R.id.register_password);
        passwordField.addTextChangedListener(this);
        errorView = rootView.findViewById(R.id.error_message);
        progressBar = rootView.findViewById(R.id.progress_bar);
        confirmButton = rootView.findViewById(R.id.register_password_done);
        confirmButton.setOnClickListener(new ActionClickListener(16, this));
        return rootView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit replaces the stored password and hides any earlier error, so an old server
        // message goes away as soon as the input changes.
        password = s.toString();
        errorView.setVisibility(View.GONE);
    }
}
