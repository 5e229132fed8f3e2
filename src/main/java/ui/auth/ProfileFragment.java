/*
 * Account screen. onCreateView binds the text views and wires the change-password, change-phone
 * and reset entries to NavigationClickListener kinds 0 to 2. The delete entry goes to
 * PlayerClickHandler and the about entry to this fragment. It then starts the profile request,
 * whose ProfileCallback later fills the fields through showProfile. The four show methods colour
 * the single status line by severity, and all of them go through showStatus.
 */
package ui.auth;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.player.PlayerClickHandler;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.ProfileResponse;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.ui.main.MainActivity;

/**
 * The account page: profile data, the entries to change password or phone, password reset, the
 * delete-account check and the about page. Hosted in MainActivity's container 2131362569.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener {
	public View progressBar;
	public String phone = "";
	public String resetValue = "";
	public TextView nameView;
	public TextView loginView;
	public TextView phoneView;
	public TextView statusView;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_profile, container, false);
		progressBar = view.findViewById(R.id.progress_bar);
		nameView = view.findViewById(R.id.profile_name);
		loginView = view.findViewById(R.id.profile_login);
		phoneView = view.findViewById(R.id.profile_phone);
		statusView = view.findViewById(R.id.profile_status);
		view.findViewById(R.id.profile_change_password).setOnClickListener(new NavigationClickListener(this, 0));
		view.findViewById(R.id.profile_change_phone).setOnClickListener(new NavigationClickListener(this, 1));
		view.findViewById(R.id.profile_reset_password).setOnClickListener(new NavigationClickListener(this, 2));
		view.findViewById(R.id.profile_delete_account).setOnClickListener(new PlayerClickHandler(12, this));
		view.findViewById(R.id.profile_about).setOnClickListener(this);
		// The request is sent on every view creation. Coming back from a page opened on the back
		// stack creates the view again, so the profile is loaded again.
		MobileRetrofitService.getInstance().getProfile(new ProfileCallback(this));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) requireActivity()).setToolbarTitle(getStringSafe(R.string.profile));
	}

	@Override
	public void onClick(View view) {
		// Only the about entry uses this fragment as its listener, so the clicked view is not
		// checked. The about page replaces this one in the same container and can be left with
		// Back.
		getParentFragmentManager().beginTransaction().replace(2131362569, new AboutFragment()).addToBackStack(null).commit();
	}

	public final void showProfile(ProfileResponse response) {
		// The reply can arrive after the user has left the page; the update is skipped then.
		if (!isAdded()) return;
		nameView.setText(response.name);
		loginView.setText(response.login);
		phoneView.setText(response.phone);
	}

	public final void showSuccess(String message) {
		// Success is green (0, 128, 0); warnings are orange (204, 102, 0), errors red and info
		// dark grey.
		showStatus(message, Color.rgb(0, 128, 0));
	}

	public final void showWarning(String message) {
		showStatus(message, Color.rgb(204, 102, 0));
	}

	public final void showError(String message) {
		showStatus(message, Color.RED);
	}

	public final void showInfo(String message) {
		showStatus(message, Color.DKGRAY);
	}

	private void showStatus(String message, int color) {
		// statusView is null before onCreateView has run, so an early status call does nothing
		// instead of failing.
		if (statusView == null) return;
		// Each call shows the line again, and the colour and text of the latest call replace the
		// earlier ones.
		statusView.setVisibility(View.VISIBLE);
		statusView.setTextColor(color);
		statusView.setText(message);
	}

	/**
	 * Uses the application's resources when the fragment is detached, so onResume and late
	 * callbacks get the text without getString throwing.
	 */
	public final String getStringSafe(int strId) {
		if (isAdded()) return getString(strId);
		return SYTATORApplication.instance.getString(strId);
	}
}
