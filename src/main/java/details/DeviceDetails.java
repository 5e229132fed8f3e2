/*
 * Shows a camera's name and device code from the "camera_info" argument and wires the copy button
 * to a ClickHandler of kind 2 that gets the UID view. The host activity serves as the message sink
 * when it implements MessageSink; otherwise messages fall back to a short Toast on the application
 * context. stringFor likewise falls back to the application's resources when the fragment is not
 * attached.
 */
package details;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.camera.settings.ClickHandler;
import app.messages.MessageSink;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

/**
 * The camera's name and UID (its device code); the UID can be copied.
 */
public class DeviceDetails extends Fragment {
    public MessageSink listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a MessageSink leaves listener null, so showMessage uses a Toast.
        if (context instanceof MessageSink) {
            listener = (MessageSink) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_details, container, false);
        // requireArguments throws without a bundle, and a bundle without "camera_info" gives null,
        // which fails at cameraInfo.name.
        CameraInfo cameraInfo = requireArguments().getParcelable("camera_info");
        ((TextView) view.findViewById(R.id.device_name)).setText(cameraInfo.name);
        TextView uid = view.findViewById(R.id.device_uid);
        uid.setText(cameraInfo.getDevcode());
        view.findViewById(R.id.copy_uid_button).setOnClickListener(new ClickHandler(this, 2, uid));
        return view;
    }

    public String stringFor(int resId) {
        // The fragment's own getString needs an attached context, so when detached the application
        // resolves the string.
        return isAdded() ? getString(resId) : SYTATORApplication.instance.getString(resId);
    }

    public void showMessage(String message) {
        if (listener != null) {
            listener.showMessage(message);
        } else {
            Toast.makeText(SYTATORApplication.instance, message, Toast.LENGTH_SHORT).show();
        }
    }
}
