package signup;

import android.content.Intent;
import android.view.View;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;
import ru.sytator.mobile.sytator.ui.main.login.LoginActivity;

/**
 * Reply to the registration data check: on success the login screen opens with the new phone and
 * password filled in; otherwise the reply is shown and the button can be pressed again.
 */
public final class PasswordCallback implements MobileRetrofitService.OnMobileRestHandler.OnStringCallback {
    public final PasswordFragment fragment;

    public PasswordCallback(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallback(RestState restState, String response) {
        if (!fragment.isAdded()) return;
        fragment.progressBar.setVisibility(View.GONE);
        fragment.confirmButton.setClickable(true);
        if (restState == RestState.SUCCESS) {
            Intent intent = new Intent(fragment.requireActivity(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("phone_from_register_or_recover", fragment.phone);
            intent.putExtra("password_from_register_or_recover", fragment.password);
            intent.putExtra("fromRegister", true);
            fragment.startActivity(intent);
        } else {
            fragment.errorView.setVisibility(View.VISIBLE);
            fragment.errorView.setText(fragment.getString(R.string.request_failed, fragment.getString(R.string.phone), response));
        }
    }
}
