package app.camera.settings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import functions.StreamUrlCallback;

import handlers.ErrorConsumer;

import java.util.ArrayList;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import ru.sytator.mobile.sytator.api.CameraControlAPI;
import ru.sytator.mobile.sytator.api.CameraControlRetrofitService;
import ru.sytator.mobile.sytator.api.CameraFirmwareAPI;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;

/**
 * Base for camera settings screens that check for and flash firmware. Subclasses supply setBusy.
 */
public abstract class CameraBaseFragment extends Fragment {

    public CameraInfo cameraInfo;
    public String login;
    public long latestVersionTime;
    public final L7.a_2 disposables = new L7.a_2(0);
    public String password;
    public String serial;
    public String radioType;

    /**
     * Needs cameraInfo to be non-null. str fills the message alongside the camera name.
     */
    public static void showFailureDialog(CameraBaseFragment cameraBaseFragment, String str) {
        cameraBaseFragment.getClass();
        AlertDialog.Builder builder = new AlertDialog.Builder(cameraBaseFragment.getActivity(), 2132017458);
        View inflate = View.inflate(cameraBaseFragment.getActivity(), 2131558458, null);
        builder.setCustomTitle(inflate);
        AlertDialog create = builder.create();
        ((TextView) inflate.findViewById(2131362573)).setText(cameraBaseFragment.getString(2131951889, cameraBaseFragment.cameraInfo.name, str));
        ((TextView) inflate.findViewById(2131362744)).setOnClickListener(new DismissClickListener2(create, 2));
        create.show();
    }

    public final void loadFirmwareVersions() {
        // Skipped when the camera has no URL and for demo accounts.
        if (this.cameraInfo.getUrl() != null && !this.cameraInfo.getUrl().isEmpty()) {
            if (!MobileRetrofitService.getInstance().isDemo()) {
                String url = this.cameraInfo.getUrl();
                this.serial = this.cameraInfo.getSerial();
                J7.w_2 scheduler = e8.e_2.b;
                // Radio "0" selects the "bullet" firmware list and anything else selects "home".
                // FirmwareCheckHandler.apply uses this value as the key into the response.
                this.radioType = this.cameraInfo.getRadio().equals("0") ? "bullet" : "home";
                CameraInfo.CameraUrlData cameraData = this.cameraInfo.getCameraData();
                // These credentials and the serial are what a later flash request sends.
                this.login = cameraData.login;
                this.password = cameraData.pass;
                // Firmware API calls made through this adapter subscribe on the same scheduler as
                // the chain.
                RxJava2CallAdapterFactory createWithScheduler = RxJava2CallAdapterFactory.createWithScheduler(scheduler);
                CameraControlAPI api = CameraControlRetrofitService.getApi(url);
                F9.S_2 retrofitBuilder = new F9.S_2(0);
                n6.l_2 mapper = new n6.l_2();
                G9.a_2 converterFactory = new G9.a_2(mapper);
                ArrayList arrayList = (ArrayList) retrofitBuilder.e;
                arrayList.add(converterFactory);
                retrofitBuilder.g(I9.a_2.a);
                retrofitBuilder.e(createWithScheduler);
                CameraFirmwareAPI cameraFirmwareAPI = (CameraFirmwareAPI) retrofitBuilder.i().b(CameraFirmwareAPI.class);
                // The chain reads firmware info from the camera, then the firmware list, then
                // FirmwareCheckHandler.apply picks the newest name.
                J7.l_2 subscribeOn = api.requestGetFirmwareRx().flatMap(new StreamUrlCallback(this, 8, cameraFirmwareAPI)).flatMap(new FirmwareCheckHandler(this)).subscribeOn(scheduler);
                K7.e_2 mainScheduler = K7.b_2.a;
                if (mainScheduler != null) {
                    J7.l_2 observeOn = subscribeOn.observeOn(mainScheduler);
                    // A second handler instance for the dialog side. Both instances update the
                    // same fragment, so shared state such as latestVersionTime lives there.
                    FirmwareCheckHandler firmwareCheckHandler = new FirmwareCheckHandler(this);
                    ErrorConsumer errorConsumer = new ErrorConsumer(25);
                    L7.b_2 subscribe = observeOn.subscribe(firmwareCheckHandler, errorConsumer);
                    // Kept in disposables so onDestroy cancels a check still in flight.
                    this.disposables.a(subscribe);
                    return;
                }
                // Reached only when mainScheduler is null.
                throw new NullPointerException("scheduler == null");
            }
        }
    }

    public void onVersionChosen(String str) {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.cameraInfo = (CameraInfo) arguments.getParcelable("camera_info");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disposes pending firmware work so its callbacks stop touching the destroyed fragment.
        this.disposables.b();
    }

    public abstract void setBusy(boolean z);
}
