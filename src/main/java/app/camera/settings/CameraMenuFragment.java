/*
 * Builds the settings menu for one camera. Each settings row gets a SettingsPageClickListener that
 * carries a shared Bundle, with the camera under "camera_info", and an index from 0 to 7 that
 * tells the rows apart. Five more rows open separate screens through AlarmPageClickListener. The
 * camera is read from the fragment arguments when they exist; otherwise the public field must
 * already be set before onCreateView, because the visibility checks dereference it.
 * checkEditPermission lets callers stop an edit when the camera's "dev_edit" permission is "0".
 * Messages go to the host's MessageSink, captured in onAttach, or to a short Toast when there is
 * none.
 */
package app.camera.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Objects;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

import app.messages.MessageSink;
import app.player.ActionClickListener;
import prefs.PreferenceStore;

public class CameraMenuFragment extends Fragment {
    /**
     * Camera whose menu is shown. Overwritten from the "camera_info" argument when arguments
     * exist; otherwise it keeps whatever was assigned before the view was created.
     */
    public CameraInfo cameraInfo;
    /**
     * Stays null unless the host context implements MessageSink; while it is null, showMessage
     * falls back to a Toast.
     */
    public MessageSink callbacks;

    public CameraMenuFragment() {
        PreferenceStore.getInstance();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558555, container, false);

        if (getArguments() != null) {
            cameraInfo = getArguments().getParcelable("camera_info");
        }

        // A single Bundle instance goes to every settings-page listener, so all of them receive
        // the same camera. It is filled after the argument read so that it holds the current
        // cameraInfo.
        Bundle args = new Bundle();
        args.putParcelable("camera_info", cameraInfo);

        TextView video = view.findViewById(R.id.alarm_settings_option);
        video.requestFocus();
        video.setOnClickListener(new SettingsPageClickListener(this, args,0));

        TextView motion = view.findViewById(R.id.tv_motion_option);
        motion.setOnClickListener(new SettingsPageClickListener(this, args, 1));

        TextView deviceInfo = view.findViewById(R.id.tv_device_info_option);
        deviceInfo.setOnClickListener(new SettingsPageClickListener(this, args, 2));

        TextView detectorsOption = view.findViewById(R.id.tv_detectors_option);
        // The next five rows appear only when isImouCamera() is true and are removed from the
        // layout (GONE) otherwise. This is the first dereference of cameraInfo, so a null camera
        // fails here.
        detectorsOption.setVisibility(cameraInfo.isImouCamera() ? View.VISIBLE : View.GONE);
        detectorsOption.setOnClickListener(new SettingsPageClickListener(this, args, 3));

        TextView schedulersOption = view.findViewById(R.id.tv_traps_option);
        schedulersOption.setVisibility(cameraInfo.isImouCamera() ? View.VISIBLE : View.GONE);
        schedulersOption.setOnClickListener(new SettingsPageClickListener(this, args, 4));

        TextView videoSettingsOption = view.findViewById(R.id.video_settings_option);
        videoSettingsOption.setVisibility(cameraInfo.isImouCamera() ? View.VISIBLE : View.GONE);
        videoSettingsOption.setOnClickListener(new SettingsPageClickListener(this, args, 5));

        TextView syncOption = view.findViewById(R.id.tv_sync_option);
        syncOption.setVisibility(cameraInfo.isImouCamera() ? View.VISIBLE : View.GONE);
        syncOption.setOnClickListener(new SettingsPageClickListener(this, args, 6));

        TextView tanksOption = view.findViewById(R.id.tanks_settings_option);
        tanksOption.setVisibility(cameraInfo.isImouCamera() ? View.VISIBLE : View.GONE);
        tanksOption.setOnClickListener(new SettingsPageClickListener(this,args, 7));

        TextView historyOption = view.findViewById(R.id.tv_device_history_option);
        // History uses ActionClickListener with code 4 and this fragment, and does not receive the
        // args Bundle.
        historyOption.setOnClickListener(new ActionClickListener(4, this));

        // the location and alarm screens are activities of their own, opened with the extras each reads
        view.findViewById(R.id.location_option).setOnClickListener(new AlarmPageClickListener(this, 0));
        view.findViewById(R.id.motion_sensitive_option).setOnClickListener(new AlarmPageClickListener(this, 1));
        view.findViewById(R.id.sound_sensitive_option).setOnClickListener(new AlarmPageClickListener(this, 2));
        view.findViewById(R.id.motion_area_option).setOnClickListener(new AlarmPageClickListener(this, 3));
        view.findViewById(R.id.scheduler_option).setOnClickListener(new AlarmPageClickListener(this, 4));

        return view;
    }

    /**
     * Returns true unless the permission map holds a "dev_edit" entry equal to "0". A null map or
     * a missing key counts as allowed. On refusal it shows the message itself, so callers only
     * need to stop. Example: {"dev_edit":"1"} gives true; {"dev_edit":"0"} shows the message and
     * gives false.
     */
    public static boolean checkEditPermission(CameraMenuFragment fragment) {
        boolean hasPermission = true;
        if (fragment.cameraInfo.getPermissions() != null && fragment.cameraInfo.getPermissions().get("dev_edit") != null) {
            if (Objects.equals(fragment.cameraInfo.getPermissions().get("dev_edit"), "0")) {
                fragment.showMessage(fragment.getStringSafe(2131952452));
                hasPermission = false;
            }
        }
        return hasPermission;
    }

    /**
     * Falls back to the application instance when the fragment is not added, because
     * Fragment.getString needs an attached context and throws IllegalStateException without one.
     */
    public final String getStringSafe(int stringResource) {
        return isAdded() ? getString(stringResource) : SYTATORApplication.instance.getString(stringResource);
    }

    public final void showMessage(String msg) {
        if (callbacks != null) {
            callbacks.showMessage(msg);
        } else {
            Toast.makeText(SYTATORApplication.instance, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Captures the host as the message target only when it implements MessageSink; any other host
     * leaves callbacks as it was.
     */
    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MessageSink) {
            this.callbacks = (MessageSink) context;
        }
    }
}
