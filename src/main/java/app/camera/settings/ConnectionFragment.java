/*
 * Camera firmware screen: on resume it either reports demo mode or requests the firmware from the
 * camera's URL, handing the reply to CallbackWrapper kind 4. setBusy switches between the loading
 * message and the content with its retry button, and onVersionChosen puts a version into the
 * title.
 */
package app.camera.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.player.ActionClickListener;
import callbacks.CallbackWrapper;
import app.messages.MessageSink;
import ru.sytator.mobile.sytator.api.CameraControlRetrofitService;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

public class ConnectionFragment extends CameraBaseFragment {

	/**
	 * Set only when the host context implements MessageSink; while null, messages go to a Toast.
	 */
	public MessageSink messageSink;

	public Button retryButton;

	public ProgressBar progressBar;

	public LinearLayout messageLayout;

	public LinearLayout contentLayout;

	public TextView titleView;

	public String firmwareVersion;

	@Override
	public final void onVersionChosen(final String version) {
		titleView.setText(version);
	}

	@Override
	public final void setBusy(final boolean busy) {
		// Content and retry are toggled only when both views exist; the message layout is toggled
		// regardless.
		if (busy) {
			messageLayout.setVisibility(View.VISIBLE);
			View content = this.contentLayout;
			if (content != null && retryButton != null) {
				content.setVisibility(View.GONE);
				retryButton.setVisibility(View.GONE);
			}
		} else {
			messageLayout.setVisibility(View.GONE);
			View content = this.contentLayout;
			if (content != null && retryButton != null) {
				content.setVisibility(View.VISIBLE);
				retryButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof MessageSink) {
			this.messageSink = (MessageSink)context;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(2131558569, container, false);
		titleView = (TextView) view.findViewById(2131362424);
		progressBar = (ProgressBar) view.findViewById(2131362248);
		// loadFirmwareVersions runs before the message, content and retry views are looked up here.
		loadFirmwareVersions();

		messageLayout = (LinearLayout) view.findViewById(2131362425);
		contentLayout = (LinearLayout) view.findViewById(2131362546);
		retryButton = (Button) view.findViewById(2131362239);

		// Retry clicks are handled by ActionClickListener kind 6 with this fragment.
		retryButton.setOnClickListener(new ActionClickListener(6, this));
		return view;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Nothing happens when the camera has no URL or an empty one.
		if (cameraInfo.getUrl() != null && !cameraInfo.getUrl().isEmpty()) {
			if (this.progressBar != null) {
				this.progressBar.setVisibility(View.VISIBLE);
			}

			// In demo mode no request is made: a message is shown and both retry and progress are
			// hidden.
			if (MobileRetrofitService.getInstance().isDemo()) {
				// The fragment's own resources are used only while it is added; otherwise the
				// application's are.
				String message = this.isAdded() ? this.getString(2131952055) : SYTATORApplication.instance.getString(2131952055);
				if (this.messageSink == null) {
					Toast.makeText(SYTATORApplication.instance, message, Toast.LENGTH_SHORT).show();
				} else {
					messageSink.showMessage(message);
				}
				this.retryButton.setVisibility(View.GONE);
				if (this.progressBar != null) {
					this.progressBar.setVisibility(View.GONE);
				}
			} else {
				CameraControlRetrofitService.getApi(cameraInfo.getUrl()).requestGetFirmware().enqueue(new CallbackWrapper(4, this));
			}
		}
	}

}
