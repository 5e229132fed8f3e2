/*
 * Routes a ProfileFragment REST response to its success, warning or error display, choosing
 * behavior by the mode given at construction. Mode 0 hides the progress bar and reads a numeric
 * status from the JSON body; every other mode goes by the RestState and reads message only on
 * success.
 */
package ui.auth;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;

public final class ApiResponseCallback implements MobileRetrofitService.OnMobileRestHandler.OnStringCallback {
    public final int mode;
    public final ProfileFragment fragment;

    public ApiResponseCallback(ProfileFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onCallback(RestState restState, String response) {
        switch (this.mode) {
            case 0: {
                ProfileFragment fragment = this.fragment;
                View progressBar = fragment.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                try {
                    JSONObject object = new JSONObject(response);
                    // Status 0 shows message as success, 1 shows it as a warning, and any other
                    // number shows the whole raw response as an error; e.g.
                    // {"status":1,"message":"x"} shows warning x.
                    int status = object.getInt("status");
                    if (status == 0) {
                        fragment.showSuccess(object.getString("message"));
                    } else if (status == 1) {
                        fragment.showWarning(object.getString("message"));
                    } else {
                        fragment.showError(response);
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing status or message key, lands here and shows the
                    // raw response and the parser message joined by a space.
                    fragment.showError(new StringBuilder(response).append(" ").append(e.getMessage()).toString());
                }
                return;
            }
            default: {
                ProfileFragment fragment = this.fragment;
                // States other than SUCCESS and ERROR show nothing.
                switch (restState) {
                    case SUCCESS:
                        try {
                            fragment.showSuccess(new JSONObject(response).getString("message"));
                            break;
                        } catch (JSONException e) {
                            fragment.showError(new StringBuilder(response).append(" ").append(e.getMessage()).toString());
                            break;
                        }
                    case ERROR:
                        fragment.showError(fragment.getStringSafe(2131952051));
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
