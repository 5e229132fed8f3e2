/*
 * Handles the confirm button of three dialogs, chosen by mode, each with its own fragment and
 * payload type. Mode 0, set up by FirmwareCheckHandler.accept, sends a flash request for the
 * payload firmware name, using the credentials copied by CameraBaseFragment.loadFirmwareVersions.
 * Mode 1 deletes the payload Group. Any other mode moves the camera into the fragment's groupId,
 * with the payload as group name. Each branch starts its request and dismisses the dialog at once,
 * without waiting for the reply. A fragment or payload of the wrong type for its mode fails with
 * ClassCastException.
 */
package app.camera.settings;

import android.app.AlertDialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import app.network.DialogResponseCallback;
import config.ServerConfig;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.sytator.mobile.sytator.api.CameraFirmwareAPI;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.FlashRequest;
import ru.sytator.mobile.sytator.api.pojo.Group;

public final class DialogClickListener implements View.OnClickListener {

    public final int mode;
    public final Object payload;
    public final Fragment fragment;
    public final AlertDialog dialog;

    public DialogClickListener(Fragment fragment, Object payload, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.payload = payload;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                CameraBaseFragment cameraBaseFragment = (CameraBaseFragment) this.fragment;
                cameraBaseFragment.setBusy(true);
                // Copy the default client's settings and apply 10-minute limits
                // This instance is only read for its default settings; it sends nothing itself.
                OkHttpClient defaultClient = new okhttp3.OkHttpClient();
                OkHttpClient.Builder builder = defaultClient.newBuilder();
                TimeUnit timeUnit = TimeUnit.MINUTES;
                // Connect, read and write limits of 10 minutes replace OkHttp's 10-second
                // defaults, so a slow reply to the flash call is not cut off early.
                builder.connectTimeout(10L, timeUnit);
                builder.readTimeout(10L, timeUnit);
                builder.writeTimeout(10L, timeUnit);
                OkHttpClient httpClient = builder.build();
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                Gson mapper = new Gson();
                GsonConverterFactory converterFactory = GsonConverterFactory.create(mapper);
                retrofitBuilder.addConverterFactory(converterFactory);
                // The request goes to the firmware server, not to the camera; serial, login and
                // password identify the camera there.
                retrofitBuilder.baseUrl(ServerConfig.base());
                retrofitBuilder.client(httpClient);
                CameraFirmwareAPI cameraFirmwareAPI = retrofitBuilder.build().create(CameraFirmwareAPI.class);
                FlashRequest request = new FlashRequest();
                String firmware = (String) this.payload;
                request.firmware = firmware;
                String login = cameraBaseFragment.login;
                request.login = login;
                String password = cameraBaseFragment.password;
                request.password = password;
                String serial = cameraBaseFragment.serial;
                request.serial = serial;
                // DialogResponseCallback handles the reply later, together with the firmware name.
                cameraFirmwareAPI.flash(request).enqueue(new DialogResponseCallback(28, cameraBaseFragment, firmware, false));
                this.dialog.dismiss();
                return;
            case 1:
                String group_id = ((Group) this.payload).getGroup_id();
                CameraGroupFragment cameraGroupFragment = (CameraGroupFragment) this.fragment;
                // DeleteGroupCallback hides this progress bar again when the reply arrives.
                View progress = cameraGroupFragment.progress;
                if (progress != null) {
                    progress.setVisibility(View.VISIBLE);
                }
                cameraGroupFragment.disableButton();
                MobileRetrofitService.getInstance().deleteGroup(group_id, new DeleteGroupCallback(cameraGroupFragment));
                this.dialog.dismiss();
                return;
            default:
                CameraGroupFragment groupFragment = (CameraGroupFragment) this.fragment;
                Object groupName = this.payload;
                // groupId is read once, and the same value goes to both the request and
                // GroupMoveCallback.
                int groupId = groupFragment.groupId;
                groupFragment.actionButton.setEnabled(false);
                MobileRetrofitService.getInstance().editGroups(groupFragment.cameraInfo.getDevcode(), groupId, new GroupMoveCallback(groupFragment, groupId));
                // The delayed runnable is posted right away and runs after 500 ms whether or not
                // editGroups has answered.
                CameraGroupFragment.showDelayed(groupFragment, String.valueOf(groupFragment.groupId), (String) groupName);
                this.dialog.dismiss();
                return;
        }
    }
}
