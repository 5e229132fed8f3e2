/*
 * Shows the Wi-Fi networks a camera can see and lets the user send new credentials to it.
 * onCreateView reads the camera from the "camera_info" argument, builds the pull-to-refresh layout
 * and the list adapter, and calls requestLocationPermission. onPermissionGranted calls
 * requestConfig, which starts the request chain that CameraWifiCallback continues. The public
 * fields are state shared with those callbacks: connectedSsid is written by the config stage,
 * passwordVisible by the credentials dialog and retryCount by the rationale button. parseWifiList
 * turns the camera's key=value scan text into WifiNetwork items, and clearWifiList empties the
 * list and stops the spinner.
 */
package app.camera.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.single.CompositePermissionListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import app.adapters.WifiListAdapter;
import app.camera.handlers.PermissionHandler;
import app.messages.MessageSink;
import app.common.PermissionRationale;
import app.common.RefreshHeader;
import app.models.WifiNetwork;
import prefs.PreferenceStore;
import app.util.DimensionUtil;
import datepicker.DialogActionHandler;
import retrofit2.Call;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.CameraControlRetrofitService;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

public class CameraWifiFragment extends Fragment {

    public CameraInfo cameraInfo;
    public RecyclerRefreshLayout refreshLayout;
    public WifiListAdapter adapter;
    /**
     * Taken from PreferenceStore in the constructor; its preferences hold the
     * user_reject_permission flag.
     */
    public final PreferenceStore preferences;
    /**
     * The SSID the camera reports in its WLan config; parseWifiList compares each scanned SSID
     * with it.
     */
    public String connectedSsid;
    public boolean passwordVisible;
    /**
     * Counts permission requests made from the rationale button; CameraWifiCallback allows one
     * before it records a refusal.
     */
    public int retryCount;
    public MessageSink hostListener;


    public CameraWifiFragment() {
        this.preferences = PreferenceStore.getInstance();
        this.passwordVisible = false;
    }

    public final void requestLocationPermission(){

        // The checks run in this order: demo mode, then a stored refusal, then a live permission
        // check.
        if (MobileRetrofitService.getInstance().isDemo()) {
            this.showMessage(this.getStringOrAppString(R.string.demo_unavaliable_by));
            this.clearWifiList();
        } else if (this.preferences.preferences.getBoolean("user_reject_permission", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext(), R.style.MyDialogStyle);
            View dialogView = View.inflate(this.getContext(), R.layout.dialog_apppermission, null);
            builder.setCustomTitle(dialogView);
            Dialog dialog = builder.create();
            TextView message = dialogView.findViewById(R.id.dialog_message);
            message.setText(this.getString(R.string.permission_denied_wifi));
            TextView action = dialogView.findViewById(R.id.action_button);
            action.setOnClickListener(new DialogActionHandler(CameraWifiFragment.this,3, dialog));
            dialog.show();
        } else {
            PermissionHandler permissionHandler = new PermissionHandler(2, this);
            PermissionRationale rationale = new PermissionRationale(this.getContext(), this.getString(R.string.location_access_denied), new CameraWifiCallback(this, 0));
            // The permission handler and the rationale share one composite listener, so both
            // receive the result. The callback given to the rationale acts in its dialog-button
            // role, whose onClick either asks again or stores the refusal.
            Dexter.withContext(SYTATORApplication.instance).withPermission(Manifest.permission.ACCESS_FINE_LOCATION).withListener(new CompositePermissionListener(permissionHandler, rationale)).check();
        }

    }

    public static void onPermissionGranted(CameraWifiFragment owner) {
        requestConfig(owner);
    }

    public static void requestConfig(CameraWifiFragment owner){
        // Marks the adapter as loading before the request; clearWifiList resets the flag.
        if(owner.adapter != null) owner.adapter.loading = true;
        RecyclerRefreshLayout refreshLayout = owner.refreshLayout;
        // Nothing is requested while refreshLayout is null, which is the case until onCreateView
        // has set it.
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            if (MobileRetrofitService.getInstance().isDemo()) {
                owner.showMessage(owner.getStringOrAppString(R.string.demo_unavaliable_by));
                owner.clearWifiList();
            } else if(owner.cameraInfo.getUrl() != null && !owner.cameraInfo.getUrl().isEmpty()){
                // Requests the camera's WLan config group; stage 3 of CameraWifiCallback reads the
                // connected SSID from it before scanning.
                Call call = CameraControlRetrofitService.getApi(owner.cameraInfo.getUrl()).requestGetConfigByName("WLan");
                call.enqueue(new CameraWifiCallback(owner, 3));
            }
        }
    }

    public final void clearWifiList(){
        if(this.adapter != null) {
            this.adapter.loading = false;
            // The current list object is emptied in place before refresh, so the adapter shows an
            // empty list rather than old entries.
            if(adapter.items != null) {
                adapter.items.clear();
                adapter.refresh();
            }
        }

        if(this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
        }

    }

    /**
     * Reads the text line by line, holding the ApConnected and LinkQuality values until an SSID
     * line closes the entry; values that come after an SSID line belong to the next entry.
     */
    public static void parseWifiList(CameraWifiFragment owner, String response) {
        ArrayList<WifiNetwork> networks = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new StringReader(response));

        try {
            String ssid = null;
            boolean connected = false;
            int level = 0;
            // ready() stays true over a StringReader, so the null from readLine is what ends the
            // loop.
            while (reader.ready()) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }

                if (line.contains(".ApConnected=")) {
                    // Any positive ApConnected value counts as connected; the text after the first
                    // "=" must be a plain integer for parseInt.
                    connected = Integer.parseInt(line.substring(line.indexOf("=") + 1)) > 0;
                }

                if (line.contains(".LinkQuality=")) {
                    level = Integer.parseInt(line.substring(line.indexOf("=") + 1));
                }

                if (line.contains(".SSID=")) {
                    ssid = line.substring(line.indexOf("=") + 1);
                }

                // an SSID line completes the current network entry
                if (ssid != null) {
                    // Example: with connectedSsid "Home", the lines "x.ApConnected=1",
                    // "x.LinkQuality=70" and "x.SSID=Home" give WifiNetwork("Home", 70, true). The
                    // same lines with ApConnected=0 give false.
                    if (ssid.equals(owner.connectedSsid) && connected) {
                        networks.add(new WifiNetwork(ssid, level, true));
                    } else {
                        networks.add(new WifiNetwork(ssid, level, false));
                    }
                    // Resetting after each entry keeps one network's connected flag from carrying
                    // into the next.
                    ssid = null;
                    connected = false;
                }
            }

            reader.close();
            // An empty result leaves the adapter's current list and loading flag as they are.
            if (owner.adapter != null && !networks.isEmpty()) {
                WifiListAdapter adapter = owner.adapter;
                if (adapter.items != null) {
                    adapter.items.clear();
                    adapter.refresh();
                }

                // The adapter keeps the new list object itself; the clear above emptied the old
                // instance first.
                adapter.items = networks;
                adapter.refresh();
            }
        } catch (IOException ex) {
            Log.e("SettingsCameraWifi", "Error parseAvailableWiFiResponse", ex);
        }
    }

    /**
     * getString needs an attached fragment, so a detached one uses the application's resources,
     * which lets late network callbacks still build a message.
     */
    public final String getStringOrAppString(int stringRes) {
        String message;
        if (this.isAdded()) {
            message = this.getString(stringRes);
        } else {
            message = SYTATORApplication.instance.getString(stringRes);
        }
        return message;
    }

    public final void showMessage(String message) {
        // Uses the host's MessageSink set in onAttach when there is one; otherwise a short Toast
        // is shown on the application context.
        if (this.hostListener == null) {
            Toast.makeText(SYTATORApplication.instance, message, Toast.LENGTH_SHORT).show();
        } else {
            this.hostListener.showMessage(message);
        }

    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MessageSink) {
            hostListener = (MessageSink) context;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_camera_wifi, container, false);
        if (getArguments() != null) cameraInfo = getArguments().getParcelable("camera_info");
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // requestType 1 makes the callback act as the refresh listener, which runs requestConfig
        // again.
        refreshLayout.setOnRefreshListener(new CameraWifiCallback(this, 1));
        // Both sizes come from the same call, so the refresh header view is square.
        int widthSize = DimensionUtil.getSize(this.requireContext());
        int heightSize = DimensionUtil.getSize(this.requireContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthSize, heightSize);
        refreshLayout.setRefreshView(new RefreshHeader(getContext()), layoutParams);
        refreshLayout.setRefreshStyle(RecyclerRefreshLayout.RefreshStyle.PINNED);
        RecyclerView wifis = view.findViewById(R.id.camera_wifi_recyclerview);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.requireActivity(), RecyclerView.VERTICAL, false);
        wifis.setLayoutManager(layoutManager);
        // requestType 2 makes the callback the item-click listener that opens the credentials
        // dialog.
        adapter = new WifiListAdapter(1, new CameraWifiCallback(this, 2));
        wifis.setAdapter(adapter);
        adapter.loading = true;
        // Called last, because requestConfig needs refreshLayout and adapter, which exist by this
        // point.
        requestLocationPermission();
        return view;

    }

}
