/*
 * Second sign-up step. The user types the SMS code, and a FilterTextWatcher with a SubmitHolder on
 * the code field controls the next button. A click goes through ActionClickListener, with this
 * fragment as the reply handler. onCallback then either moves on to PasswordFragment, keeping this
 * step on the back stack, or shows the server's reply under the field.
 */
package signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import app.cameras.ui.FilterTextWatcher;
import app.player.ActionClickListener;
import forms.SubmitHolder;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;

/**
 * Registration step with the code sent by SMS; params holds the data of the earlier steps. The
 * server checks the code (ActionClickListener kind 17), then the password step follows.
 */
public class ConfirmationFragment extends Fragment implements MobileRetrofitService.OnMobileRestHandler.OnStringCallback {
    /**
     * Every argument is copied here, read as a string. With Bundle.getString, a key whose value is
     * not a String maps to null. Each new view creation puts the same keys again and overwrites
     * them.
     */
    public final HashMap<String, String> params = new HashMap<>();
    public EditText codeField;
    public ProgressBar progressBar;
    public Button button;
    public TextView errorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_code, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            for (String key : arguments.keySet()) {
                params.put(key, arguments.getString(key));
            }
        }
        codeField = rootView.findViewById(R.id.register_code);
        progressBar = rootView.findViewById(R.id.progress_bar);
        errorView = rootView.findViewById(R.id.error_message);
        button = rootView.findViewById(R.id.register_code_next);
        // The button starts disabled. Within this file, only the code field's watcher can enable
        // it.
        button.setEnabled(false);
        codeField.addTextChangedListener(new FilterTextWatcher(4, new SubmitHolder(codeField, button)));
        button.setOnClickListener(new ActionClickListener(17, this));
        return rootView;
    }

    @Override
    public void onCallback(RestState restState, String response) {
        // A reply can arrive after the fragment has left its activity. getString and the parent
        // fragment manager would throw then, so the reply is dropped.
        if (!isAdded()) return;
        progressBar.setVisibility(View.GONE);
        // The button becomes clickable again in both outcomes, so a failed check can be retried.
        button.setClickable(true);
        if (restState == RestState.SUCCESS) {
            // This passes the original arguments bundle, not params. PasswordFragment reads its
            // phone from the "phone" key of that bundle.
            getParentFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainerView, PasswordFragment.class, getArguments())
                    .addToBackStack(null)
                    .commit();
        } else {
            errorView.setVisibility(View.VISIBLE);
            // request_failed is filled with the field's name (the SMS code) and the raw server
            // reply.
            errorView.setText(getString(R.string.request_failed, getString(R.string.sms_code), response));
        }
    }
}
