/*
 * Receives the profile request result for ProfileFragment: a success posts a PushTokenTask
 * carrying this callback and the response to the main looper, and an error shows a short toast
 * unless the message is null or empty.
 */
package ui.auth;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import push.PushTokenTask;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.ProfileResponse;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

public final class ProfileCallback implements MobileRetrofitService.OnMobileRestHandler.OnProfileResponseCallback {
	public final ProfileFragment fragment;
	
	public ProfileCallback(ProfileFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(ProfileResponse response) {
		new Handler(Looper.getMainLooper()).post(new PushTokenTask(this, 1, response));
	}
	
	@Override
	public void onError(String errorMessage) {
		if (errorMessage != null && !errorMessage.isEmpty()) {
			Toast.makeText(SYTATORApplication.instance, errorMessage, Toast.LENGTH_SHORT).show();
		}
	}
}
