package app.camera.settings;

import android.app.AlertDialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.L1_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import ru.sytator.mobile.sytator.api.CameraFirmwareAPI;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.FlashRequest;
import ru.sytator.mobile.sytator.api.pojo.Group;

/**
 * Confirm-button handler. The mode selects both the action and the payload type: 0 flashes
 * firmware (String name), 1 deletes a group (Group), and any other mode moves the camera to the
 * selected group (String passed on to showDelayed). Every mode dismisses the dialog after starting
 * its request.
 */
public final class DialogClickListener implements View.OnClickListener {

    public final int mode;
    public final Object payload;
    public final Fragment fragment;
    public final AlertDialog dialog;

    public DialogClickListener(Fragment fragment, Object obj, AlertDialog alertDialog, int i) {
        this.mode = i;
        this.fragment = fragment;
        this.payload = obj;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                CameraBaseFragment cameraBaseFragment = (CameraBaseFragment) this.fragment;
                // The fragment is marked busy before the upload starts. The callback receives the
                // fragment and the firmware name.
                cameraBaseFragment.setBusy(true);
                // Copy the default client's settings and apply 10-minute limits
                g9.z_2 builder = new g9.z_2();
                // This instance is only read for its default settings; it sends nothing itself.
                OkHttpClient c = new okhttp3.OkHttpClient();
                builder.a = c.a;
                builder.b = c.b;
                q8.r_2.K(builder.c, (Iterable) c.c);
                q8.r_2.K(builder.d, (Iterable) c.d);
                builder.e = c.e;
                builder.f = c.f;
                builder.g = c.g;
                builder.h = c.h;
                builder.i_2 = c.i_2;
                builder.j = c.j;
                builder.k = c.k;
                builder.l = c.l;
                builder.m = c.m;
                builder.n = c.n;
                builder.o = c.o;
                builder.p = c.p;
                builder.q = c.q;
                builder.r = c.r;
                builder.s = c.s;
                builder.t = c.t;
                builder.u = c.u;
                builder.v = c.v;
                builder.w = c.w;
                builder.x = c.x;
                builder.y = c.y;
                builder.z = c.z;
                builder.A = c.A;
                TimeUnit timeUnit = TimeUnit.MINUTES;
                builder.a(10L, timeUnit);
                builder.b(10L, timeUnit);
                builder.c(10L, timeUnit);
                OkHttpClient httpClient = new OkHttpClient(builder);
                // The long-timeout client is attached only to this Retrofit instance.
                F9.S_2 retrofitBuilder = new F9.S_2(0);
                n6.l_2 mapper = new n6.l_2();
                G9.a_2 converterFactory = new G9.a_2(mapper);
                ArrayList arrayList = (ArrayList) retrofitBuilder.e;
                arrayList.add(converterFactory);
                retrofitBuilder.g(I9.a_2.a);
                retrofitBuilder.c = httpClient;
                CameraFirmwareAPI cameraFirmwareAPI = (CameraFirmwareAPI) retrofitBuilder.i().b(CameraFirmwareAPI.class);
                FlashRequest request = new FlashRequest();
                String str = (String) this.payload;
                request.firmware = str;
                // login, password and serial are filled by loadFirmwareVersions; until it has run
                // they are null.
                String str2 = cameraBaseFragment.login;
                request.login = str2;
                String str3 = cameraBaseFragment.password;
                request.password = str3;
                String str4 = cameraBaseFragment.serial;
                request.serial = str4;
                cameraFirmwareAPI.flash(request).x(new L1_2(28, cameraBaseFragment, str, false));
                this.dialog.dismiss();
                return;
            case 1:
                String group_id = ((Group) this.payload).getGroup_id();
                CameraGroupFragment cameraGroupFragment = (CameraGroupFragment) this.fragment;
                View view2 = cameraGroupFragment.progress;
                if (view2 != null) {
                    view2.setVisibility(0);
                }
                // The button stays disabled while the delete is in flight. DeleteGroupCallback
                // hides the progress view again.
                cameraGroupFragment.disableButton();
                MobileRetrofitService.getInstance().deleteGroup(group_id, new DeleteGroupCallback(cameraGroupFragment));
                this.dialog.dismiss();
                return;
            default:
                CameraGroupFragment cameraGroupFragment2 = (CameraGroupFragment) this.fragment;
                Object obj = this.payload;
                // The target id is read once, so the callback gets the value current at click time
                // even if the pager moves on.
                int i = cameraGroupFragment2.groupId;
                cameraGroupFragment2.actionButton.setEnabled(false);
                MobileRetrofitService.getInstance().editGroups(cameraGroupFragment2.cameraInfo.getDevcode(), i, new GroupMoveCallback(cameraGroupFragment2, i));
                // showDelayed posts its update 500 ms later.
                CameraGroupFragment.showDelayed(cameraGroupFragment2, String.valueOf(cameraGroupFragment2.groupId), (String) obj);
                this.dialog.dismiss();
                return;
        }
    }
}
