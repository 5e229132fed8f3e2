/*
 * Inflates the registration form, prefills the phone field from the "phone" argument when there
 * are arguments, and hands the next button to an ActionClickListener of kind 12 with this
 * fragment. The views are kept in public fields.
 */
package registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.regex.Pattern;

import app.player.ActionClickListener;

import ru.sytator.mobile.sytator.R;

/**
 * Registration form: phone, last and first name. Next (ActionClickListener kind 12) checks them
 * and opens the confirmation code step.
 */
public class RegisterFormFragment extends Fragment {
    /**
     * The same rule as InputFieldHolder.PHONE_PATTERN: an optional plus, then 5 to 15 digits.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^\\+?[0-9]{5,15}$");
    public String phone = "";
    public int errorCount = 0;
    public EditText phoneField;
    public EditText lastNameField;
    public EditText firstNameField;
    public TextView errorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_form, container, false);
        phoneField = rootView.findViewById(R.id.register_form_phone);
        lastNameField = rootView.findViewById(R.id.register_last_name);
        firstNameField = rootView.findViewById(R.id.register_first_name);
        errorView = rootView.findViewById(R.id.error_message);
        // Without any arguments the field keeps its layout text; getString's default "" covers a
        // bundle that lacks the key.
        if (getArguments() != null) {
            phoneField.setText(getArguments().getString("phone", ""));
        }
        rootView.findViewById(R.id.register_form_next).setOnClickListener(new ActionClickListener(12, this));
        return rootView;
    }
}
