/*
 * Base for camera settings screens: it keeps the CameraInfo passed under "camera_info", and
 * loadFirmwareVersions checks whether the firmware server has a newer build for the camera. That
 * check copies serial, radio type, login and password from cameraInfo into fields. It then asks
 * the camera for its firmware through CameraControlAPI and hands the result to StreamUrlCallback
 * together with a firmware-server API. FirmwareCheckHandler reduces that to the newest name, which
 * is shown as an offer on the main thread. The subscription lives in disposables until onDestroy,
 * and DialogClickListener later reads the copied credentials when the user accepts a flash.
 */
package app.camera.settings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import config.ServerConfig;
import functions.StreamUrlCallback;
import handlers.ErrorConsumer;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.sytator.mobile.sytator.api.CameraControlAPI;
import ru.sytator.mobile.sytator.api.CameraControlRetrofitService;
import ru.sytator.mobile.sytator.api.CameraFirmwareAPI;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;

public abstract class CameraBaseFragment extends Fragment {

    public CameraInfo cameraInfo;
    /**
     * login, password, serial and radioType are filled only by loadFirmwareVersions and stay null
     * until it gets past its URL and demo checks.
     */
    public String login;
    /**
     * Date in milliseconds of the newest firmware seen so far; it starts at 0, so any dated entry
     * beats it. FirmwareCheckHandler only ever raises it, so a second load on the same fragment
     * offers only builds newer than the first one found.
     */
    public long latestVersionTime;
    /**
     * Holds the firmware check subscription; onDestroy disposes it, so results stop arriving once
     * the fragment is destroyed.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public String password;
    public String serial;
    public String radioType;

    /**
     * Needs cameraInfo to be non-null. reason fills the message alongside the camera name.
     */
    public static void showFailureDialog(CameraBaseFragment fragment, String reason) {
        // getClass() throws NullPointerException on a null fragment before any dialog is built.
        fragment.getClass();
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), 2132017458);
        View titleView = View.inflate(fragment.getActivity(), 2131558458, null);
        builder.setCustomTitle(titleView);
        AlertDialog dialog = builder.create();
        ((TextView) titleView.findViewById(2131362573)).setText(fragment.getString(2131951889, fragment.cameraInfo.name, reason));
        ((TextView) titleView.findViewById(2131362744)).setOnClickListener(new DismissClickListener2(dialog, 2));
        dialog.show();
    }

    public final void loadFirmwareVersions() {
        // A camera without a URL, or demo mode, leaves the method without a request and without
        // any message.
        if (this.cameraInfo.getUrl() != null && !this.cameraInfo.getUrl().isEmpty()) {
            if (!MobileRetrofitService.getInstance().isDemo()) {
                String url = this.cameraInfo.getUrl();
                this.serial = this.cameraInfo.getSerial();
                Scheduler scheduler = Schedulers.io();
                // A radio value of "0" maps to "bullet" and any other value maps to "home";
                // FirmwareCheckHandler.apply uses this key to pick the firmware list.
                this.radioType = this.cameraInfo.getRadio().equals("0") ? "bullet" : "home";
                CameraInfo.CameraUrlData cameraData = this.cameraInfo.getCameraData();
                this.login = cameraData.login;
                this.password = cameraData.pass;
                // Rx calls of the firmware-server API built below subscribe on the io scheduler.
                RxJava2CallAdapterFactory callAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(scheduler);
                CameraControlAPI api = CameraControlRetrofitService.getApi(url);
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                Gson mapper = new Gson();
                GsonConverterFactory converterFactory = GsonConverterFactory.create(mapper);
                retrofitBuilder.addConverterFactory(converterFactory);
                // Firmware lookups go to the fixed server base, while api talks to the camera at
                // its own URL.
                retrofitBuilder.baseUrl(ServerConfig.base());
                retrofitBuilder.addCallAdapterFactory(callAdapterFactory);
                CameraFirmwareAPI cameraFirmwareAPI = retrofitBuilder.build().create(CameraFirmwareAPI.class);
                Observable newestFirmware = api.requestGetFirmwareRx().flatMap(new StreamUrlCallback(this, 8, cameraFirmwareAPI)).flatMap(new FirmwareCheckHandler(this)).subscribeOn(scheduler);
                Scheduler mainScheduler = AndroidSchedulers.mainThread();
                if (mainScheduler != null) {
                    Observable observeOn = newestFirmware.observeOn(mainScheduler);
                    FirmwareCheckHandler firmwareCheckHandler = new FirmwareCheckHandler(this);
                    ErrorConsumer errorConsumer = new ErrorConsumer(25);
                    // Names reach FirmwareCheckHandler.accept on the main thread, where an empty
                    // name shows nothing; an error anywhere in the chain goes to ErrorConsumer
                    // instead.
                    Disposable subscription = observeOn.subscribe(firmwareCheckHandler, errorConsumer);
                    this.disposables.add(subscription);
                    return;
                }
                throw new NullPointerException("scheduler == null");
            }
        }
    }

    public void onVersionChosen(String version) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments cameraInfo stays null, and loadFirmwareVersions then throws on its
            // first line.
            this.cameraInfo = (CameraInfo) arguments.getParcelable("camera_info");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.disposables.dispose();
    }

    /**
     * DialogClickListener calls setBusy(true) just before it sends a flash request.
     */
    public abstract void setBusy(boolean busy);
}
