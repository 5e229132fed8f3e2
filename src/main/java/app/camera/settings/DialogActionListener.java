/*
 * Click handler for a dialog button in CameraSettingsFragment; the two constructors differ only in
 * argument order, and the order chooses the mode. Mode 0 asks CamerasRepository to load cameras
 * with a RunnableTask bound to the fragment and its playerMode, then dismisses the dialog and
 * starts the camera activity. Mode 1 only dismisses the dialog and starts the activity.
 */
package app.camera.settings;

import android.app.AlertDialog;
import android.view.View;

import app.cameras.ui.CamerasRepository;
import app.tasks.RunnableTask;

public final class DialogActionListener implements View.OnClickListener {

   public final CameraSettingsFragment owner;
   public final AlertDialog dialog;
   public final int mode;


   public DialogActionListener(CameraSettingsFragment owner, AlertDialog dialog) {
      super();
      this.mode = 0;
      this.owner = owner;
      this.dialog = dialog;
   }

   public DialogActionListener(AlertDialog dialog, CameraSettingsFragment owner) {
      this.mode = 1;
      this.dialog = dialog;
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      switch (mode) {
         case 0:
            CameraSettingsFragment fragment = owner;
            final int playerMode = fragment.playerMode;
            // Dismissing the dialog and calling startCameraActivity follow the loadCameras call
            // directly, in the same click.
            CamerasRepository.getInstance().loadCameras(new RunnableTask(fragment, playerMode, 8));
            dialog.dismiss();
            fragment.startCameraActivity();
            break;
         default:
            dialog.dismiss();
            owner.startCameraActivity();
            break;
      }
   }
}
