/*
 * One listener type, switched on requestType, drives the camera Wi-Fi screen for
 * CameraWifiFragment. It handles pull-to-refresh, the permission rationale button, taps on a
 * listed network, and the Retrofit responses of a chained request sequence. Stage 3 reads the WLan
 * config reply, records the SSID the camera is connected to, and then queues the network scan as
 * stage 4. A stage 4 reply containing "i/o timeout" is retried through the second API as stage 5,
 * and stages 4 and 5 pass the scan text to parseWifiList. Every failure or unsuccessful response
 * clears the list through the owner.
 */
package app.camera.settings;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.karumi.dexter.listener.OnDialogButtonClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.adapters.WifiListAdapter;
import app.models.WifiNetwork;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.CameraControlRetrofitService;

public final class CameraWifiCallback implements OnDialogButtonClickListener, RecyclerRefreshLayout.OnRefreshListener, Callback<String>, WifiListAdapter.OnItemClickListener {

   /**
    * Values 3, 4 and 5 select the response stages. The fragment also creates instances with 0, 1
    * and 2 for the rationale button, refresh and item-click roles, and those methods ignore this
    * value.
    */
   public final int requestType;
   public final CameraWifiFragment owner;

   public CameraWifiCallback(CameraWifiFragment owner, int requestType) {
      super();
      this.requestType = requestType;
      this.owner = owner;
   }

   @Override
   public void onRefresh() {
      // A refresh restarts the whole chain from the config request, not just the scan.
      CameraWifiFragment.requestConfig(CameraWifiCallback.this.owner);
   }

   @Override
   public void onClick() {
      CameraWifiFragment fragment = CameraWifiCallback.this.owner;
      // retryCount allows one more permission request. The next press stores
      // user_reject_permission, after which requestLocationPermission shows the denied dialog
      // instead of asking again.
      if(fragment.retryCount < 1) {
         CameraWifiCallback.this.owner.requestLocationPermission();
         CameraWifiFragment retried = CameraWifiCallback.this.owner;
         ++retried.retryCount;
      } else {
         SharedPreferences sharedPreferences = fragment.preferences.preferences;
         // commit writes synchronously, so the flag is stored before the next
         // requestLocationPermission reads it.
         sharedPreferences.edit().putBoolean("user_reject_permission", true).commit();
      }

   }

   /**
    * A tapped network opens the credentials dialog; saving sends them to the camera.
    */
   @Override
   public void onItemClick(Object item) {
      CameraWifiFragment fragment = this.owner;
      // Inflated with a null parent because the AlertDialog provides its own container through
      // setView.
      View view = View.inflate(fragment.requireContext(), R.layout.dialog_wifi_credentials, null);
      EditText ssidInput = view.findViewById(R.id.wifi_ssid);
      ssidInput.setText(((WifiNetwork) item).ssid);
      EditText passwordInput = view.findViewById(R.id.wifi_password);
      // Reset so that the mode 0 toggle in DrawableTouchListener starts from the hidden state in
      // every new dialog.
      fragment.passwordVisible = false;
      passwordInput.setOnTouchListener(new DrawableTouchListener(fragment, 0, passwordInput));
      new AlertDialog.Builder(fragment.requireContext(), R.style.MyDialogStyle)
            .setTitle(R.string.wifi_settings_title)
            .setView(view)
            .setPositiveButton(R.string.save, new WifiSaveListener(fragment, ssidInput, passwordInput))
            .setNegativeButton(R.string.cancel, new DialogCancelListener(0))
            .show();
   }

   @Override
   public void onFailure(Call<String> call, Throwable error) {
      // A failure at any stage clears the list, and clearWifiList also stops the refresh spinner.
      switch(this.requestType) {
      case 3:
         this.owner.clearWifiList();
         break;
      case 4:
         this.owner.clearWifiList();
         break;
      default:
         this.owner.clearWifiList();
      }

   }

   @Override
   public void onResponse(Call<String> call, Response<String> response) {
      RecyclerRefreshLayout refreshLayout;
      String body;
      switch(this.requestType) {
      case 3:
         // The spinner is stopped before parsing and turned back on below if the scan request is
         // queued.
         refreshLayout = CameraWifiCallback.this.owner.refreshLayout;
         if(refreshLayout != null) {
            refreshLayout.setRefreshing(false);
         }

         boolean successful = response.isSuccessful();
         body = null;
         if(successful) {
            String config = (String)response.body();
            BufferedReader reader = new BufferedReader(new StringReader(config));

            String line;
            try {
               // ready() on a StringReader stays true at the end of the text, so the null from
               // readLine is what ends the loop.
               while(reader.ready()) {
                  line = reader.readLine();
                  if(line == null) {
                     break;
                  }

                  // Example: the line "table.WLan.eth2.SSID=Office" yields "Office". With several
                  // matching lines the last one wins, and no match leaves connectedSsid unchanged.
                  if(line.contains("table.WLan.eth2.SSID=")) {
                     int pos = line.indexOf("=");
                     body = line.substring(pos + 1);
                  }
               }

               reader.close();
               if(body != null) {
                  CameraWifiCallback.this.owner.connectedSsid = body;
               }
            } catch (IOException ex) {
               Log.e("SettingsCameraWifi", "Error parseCameraWiFiResponse", ex);
            }

            // The scan is queued even when no SSID line was found, in which case connectedSsid
            // keeps any earlier value.
            if(CameraWifiCallback.this.owner.cameraInfo.getUrl() != null && !CameraWifiCallback.this.owner.cameraInfo.getUrl().isEmpty()) {
               RecyclerRefreshLayout listRefreshLayout = CameraWifiCallback.this.owner.refreshLayout;
               if(listRefreshLayout != null) {
                  listRefreshLayout.setRefreshing(true);
               }

               Call wifiCall = CameraControlRetrofitService.getApi(CameraWifiCallback.this.owner.cameraInfo.getUrl()).getAvailableCameraWifi();
               // A new callback carries the next stage number, because requestType is final.
               wifiCall.enqueue(new CameraWifiCallback(CameraWifiCallback.this.owner, 4));
            }
         } else {
            CameraWifiCallback.this.owner.clearWifiList();
         }
         break;
      case 4:
         // In this stage the spinner is stopped here only on success; the failure branch stops it
         // through clearWifiList.
         if(response.isSuccessful()) {
            refreshLayout = CameraWifiCallback.this.owner.refreshLayout;
            if(refreshLayout != null) {
               refreshLayout.setRefreshing(false);
            }

            body = (String)response.body();
            // An empty body counts as no networks and clears any list shown before.
            if(body == null || body.isEmpty()) {
               CameraWifiCallback.this.owner.clearWifiList();
               return;
            }

            // the camera timed out on the first API; retry through the second one
            if(body.contains("i/o timeout")) {
               RecyclerRefreshLayout retryRefreshLayout = CameraWifiCallback.this.owner.refreshLayout;
               if(retryRefreshLayout != null) {
                  retryRefreshLayout.setRefreshing(true);
               }

               Call retryCall = CameraControlRetrofitService.getApiSV2(CameraWifiCallback.this.owner.cameraInfo.getUrl()).getAvailableCameraWifi();
               // Stage 5 has no timeout check of its own, and its body goes straight to
               // parseWifiList.
               retryCall.enqueue(new CameraWifiCallback(CameraWifiCallback.this.owner, 5));
            } else {
               CameraWifiFragment.parseWifiList(CameraWifiCallback.this.owner, body);
            }
         } else {
            CameraWifiCallback.this.owner.clearWifiList();
         }
         break;
      default:
         if(response.isSuccessful()) {
            refreshLayout = CameraWifiCallback.this.owner.refreshLayout;
            if(refreshLayout != null) {
               refreshLayout.setRefreshing(false);
            }

            String wifiList = (String)response.body();
            if(wifiList == null || wifiList.isEmpty()) {
               CameraWifiCallback.this.owner.clearWifiList();
               return;
            }

            CameraWifiFragment.parseWifiList(CameraWifiCallback.this.owner, wifiList);
         } else {
            CameraWifiCallback.this.owner.clearWifiList();
         }
      }

   }
}
