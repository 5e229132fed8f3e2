/*
 * Shows the phone step with its submit button disabled at first. The text watcher on the field and
 * the listener on the checkbox are both built with kind 3 and this fragment. Submitting hands the
 * phone string held in this class to RegisterFormFragment and keeps this step on the back stack.
 */
package registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.util.regex.Pattern;

import app.camera.settings.CheckedChangeListener;
import app.cameras.ui.FilterTextWatcher;

import ru.sytator.mobile.sytator.R;

/**
 * First registration step: the phone number and the consent to receive SMS. Submit is enabled by
 * FilterTextWatcher kind 3 and opens the personal data form.
 */
public class InputFieldHolder extends Fragment implements View.OnClickListener {
    /**
     * An optional leading plus, then 5 to 15 digits: "+12345" matches, but "1234" and "12-345" do
     * not.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^\\+?[0-9]{5,15}$");
    /**
     * Starts empty and is not read from phoneField here; onClick forwards whatever it holds when
     * submit is pressed.
     */
    public String phone = "";
    public EditText phoneField;
    public CheckBox checkBox;
    public Button submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_phone, container, false);
        phoneField = rootView.findViewById(R.id.register_phone);
        checkBox = rootView.findViewById(R.id.register_sms_agree);
        submitButton = rootView.findViewById(R.id.register_phone_next);
        submitButton.setEnabled(false);
        phoneField.addTextChangedListener(new FilterTextWatcher(3, this));
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(3, this));
        submitButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        Bundle arguments = new Bundle();
        arguments.putString("phone", phone);
        // RegisterFormFragment prefills its phone field from the "phone" argument, and the back
        // stack entry lets Back return to this step.
        getParentFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainerView, RegisterFormFragment.class, arguments)
                .addToBackStack(null)
                .commit();
    }
}
