/*
 * Shows a camera's info screen and checks the camera on each resume. onCreateView inflates the
 * layout, reads the camera from the "camera_info" argument and wires the action button. Each
 * onResume, if the camera has a non-empty URL, either reports that demo mode has no camera access
 * or queues a serial-number request whose callback receives this fragment. Messages go to the
 * hosting context when it implements MessageSink, and to an application Toast otherwise.
 */
package app.camera.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.messages.MessageSink;
import callbacks.CallbackWrapper;
import app.player.ActionClickListener;
import retrofit2.Call;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.CameraControlRetrofitService;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

public class CameraInfoFragment extends Fragment {

    /**
     * Set only from the arguments in onCreateView, and onResume reads it with no null check, so
     * the fragment must be created with a "camera_info" argument.
     */
    public CameraInfo cameraInfo;

    public TextView statusText;
    public Button actionButton;
    public ProgressBar progressBar;
    /**
     * Stays null when the host context is not a MessageSink, which sends messages to a Toast
     * instead.
     */
    public MessageSink hostListener;
    public String message;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MessageSink) {
            hostListener = (MessageSink) context;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_camera_info,container, false);
        if (getArguments() != null) cameraInfo = getArguments().getParcelable("camera_info");
        progressBar = view.findViewById(R.id.info_progressbar);
        statusText = view.findViewById(R.id.status_text);
        actionButton = view.findViewById(R.id.button_action);
        actionButton.setOnClickListener(new ActionClickListener(7, this));
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen sends the request again; a null or
        // empty URL leaves the screen as inflated and sends nothing.
        if (cameraInfo.getUrl() != null && !cameraInfo.getUrl().isEmpty()) {
            if (progressBar != null){
                progressBar.setVisibility(View.VISIBLE);
            }
            if (MobileRetrofitService.getInstance().isDemo()) {
                String message;
                // getString needs an attached fragment, so a detached one resolves the same
                // resource through the application instance.
                if (isAdded()) {
                    message = getString(R.string.demo_unavaliable_by);
                } else {
                    message = SYTATORApplication.instance.getString(R.string.demo_unavaliable_by);
                }
                if(hostListener == null){
                    Toast.makeText(SYTATORApplication.instance, message, Toast.LENGTH_SHORT).show();
                } else {
                    hostListener.showMessage(message);
                }
                // The action button and the progress bar are hidden in demo mode because no camera
                // request is made.
                this.actionButton.setVisibility(View.GONE);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                Call call = CameraControlRetrofitService.getApi(this.cameraInfo.getUrl()).requestGetSerialNo();
                // The response goes to CallbackWrapper with this fragment as its owner; the
                // progress bar shown above is not hidden on this path.
                call.enqueue(new CallbackWrapper(5, this));
            }
        }
    }
}
