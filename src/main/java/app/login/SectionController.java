/*
 * First fragment of the login pager. The Register button is enabled only while the agree box is
 * checked, and update keeps the two in step. Clicks on Register and on the lost-password link both
 * reach onClick. onClick checks the network first, then opens RegisterActivity or
 * LostPassActivity.
 */
package app.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import app.camera.settings.CheckedChangeListener;
import utils.NetworkUtils;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.ui.main.lostpass.LostPassActivity;
import ru.sytator.mobile.sytator.ui.main.register.RegisterActivity;

/**
 * First page of the login pager: registration, allowed once the terms are accepted, and the
 * lost-password screen.
 */
public class SectionController extends Fragment implements View.OnClickListener {
    /**
     * Set by the host. While it is null, the no-internet message is dropped and the click does
     * nothing.
     */
    public ErrorMessageHandler messageHandler;
    public CheckBox agreeBox;
    public Button registerButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_section, container, false);
        agreeBox = rootView.findViewById(R.id.section_agree);
        registerButton = rootView.findViewById(R.id.section_register);
        agreeBox.setOnCheckedChangeListener(new CheckedChangeListener(2, this));
        registerButton.setOnClickListener(this);
        rootView.findViewById(R.id.section_lost_pass).setOnClickListener(this);
        // Runs once after wiring, so the button matches the box's state as soon as the view is
        // created.
        update(this);
        return rootView;
    }

    public static void update(SectionController controller) {
        controller.registerButton.setEnabled(controller.agreeBox.isChecked());
    }

    @Override
    public void onClick(View view) {
        if (!NetworkUtils.isNetworkAvailable(requireActivity())) {
            if (messageHandler != null) {
                messageHandler.showMessage(getString(R.string.error_no_internet));
            }
            return;
        }
        // Only these two views use this listener, so any id other than section_register means the
        // lost-password link.
        Class<?> screen = view.getId() == R.id.section_register ? RegisterActivity.class : LostPassActivity.class;
        startActivity(new Intent(requireActivity(), screen));
    }
}
