/*
 * Positive-button handler of the Wi-Fi credentials dialog. When both fields are filled and the
 * camera has a URL, it shows a loader dialog and queues setWiFiCamera, whose outcome goes to
 * DialogResponseCallback. An empty field shows a long Toast instead. The credentials dialog is
 * cancelled on every path.
 */
package app.camera.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.network.DialogResponseCallback;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.CameraControlRetrofitService;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

public final class WifiSaveListener implements DialogInterface.OnClickListener {

   public final CameraWifiFragment owner;
   public final EditText ssidInput;
   public final EditText passwordInput;


   public WifiSaveListener(CameraWifiFragment owner, EditText ssidInput, EditText passwordInput) {
      super();
      this.owner = owner;
      this.ssidInput = ssidInput;
      this.passwordInput = passwordInput;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {

      String ssid = ssidInput.getText().toString();
      String password = passwordInput.getText().toString();
      // Both SSID and password are required, so a network entered with an empty password falls to
      // the Toast branch.
      if (!ssid.isEmpty() && !password.isEmpty()) {

         // With a null or empty URL nothing is sent and no message is shown.
         if(owner.cameraInfo.getUrl() != null && !owner.cameraInfo.getUrl().isEmpty()) {

            String url = owner.cameraInfo.getUrl();
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext(), R.style.MyDialogStyle);
            View dialogView = owner.getLayoutInflater().inflate(R.layout.dialog_loader, owner.requireView().findViewById(R.id.dialog_root));
            builder.setView(dialogView);
            Dialog dialog = builder.create();
            // The loader is shown before the request is queued, and the callback receives this
            // dialog together with the owner.
            dialog.show();
            CameraControlRetrofitService.getApi(url).setWiFiCamera(ssid, password).enqueue(new DialogResponseCallback(1, owner, dialog, false));
         }

      } else {
         Toast.makeText(SYTATORApplication.instance, R.string.wifi_settings_not_save, Toast.LENGTH_LONG).show();
      }

      // Runs on every path, after any request has been queued, so only the loader dialog stays
      // open while the request is pending.
      dialogInterface.cancel();
   }
}
