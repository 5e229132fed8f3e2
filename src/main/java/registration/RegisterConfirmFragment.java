/*
 * Shows the phone and name passed in its arguments and, on confirm, posts them as JSON to the
 * registration check. On success this fragment is replaced with ConfirmationFragment, which gets
 * the same arguments; on failure the server's text is shown. The button is unclickable while a
 * request is in flight, and the callback makes it clickable again.
 */
package registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.HashMap;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;
import signup.ConfirmationFragment;

/**
 * Registration step that shows the entered data; confirming sends it for checking, and the server
 * then sends the SMS code asked for in the next step.
 */
public class RegisterConfirmFragment extends Fragment implements View.OnClickListener, MobileRetrofitService.OnMobileRestHandler.OnStringCallback {
    public TextView errorView;
    public ProgressBar progressBar;
    public View confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_confirm, container, false);
        // requireArguments throws IllegalStateException if the fragment was created without
        // arguments; a key missing from them prints as "null".
        Bundle arguments = requireArguments();
        ((TextView) rootView.findViewById(R.id.register_confirm_data)).setText(arguments.getString("phone") + "\n"
                + arguments.getString("lastName") + " " + arguments.getString("firstName"));
        errorView = rootView.findViewById(R.id.error_message);
        progressBar = rootView.findViewById(R.id.progress_bar);
        confirmButton = rootView.findViewById(R.id.register_confirm_send);
        confirmButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        Bundle arguments = requireArguments();
        HashMap<String, String> data = new HashMap<>();
        for (String key : new String[]{"phone", "lastName", "firstName"}) {
            data.put(key, arguments.getString(key));
        }
        // Adds a fourth field to the three copied from the arguments, giving {phone, lastName,
        // firstName, check: "phone"}.
        data.put("check", "phone");
        confirmButton.setClickable(false);
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        MobileRetrofitService.getInstance().validateRegisteredData(new Gson().toJson(data), this);
    }

    @Override
    public void onCallback(RestState restState, String response) {
        // The reply can arrive after the fragment is detached. getString and the fragment manager
        // need an attached fragment, so such late replies are dropped.
        if (!isAdded()) return;
        progressBar.setVisibility(View.GONE);
        confirmButton.setClickable(true);
        if (restState == RestState.SUCCESS) {
            getParentFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainerView, ConfirmationFragment.class, getArguments())
                    .addToBackStack(null)
                    .commit();
        } else {
            errorView.setVisibility(View.VISIBLE);
            // request_failed is formatted with the localized phone label and the server's error
            // text.
            errorView.setText(getString(R.string.request_failed, getString(R.string.phone), response));
        }
    }
}
