/*
 * View click listener that dismisses the AlertDialog it was built with; every mode value, listed
 * or not, takes the same dismiss path.
 */
package app.camera.settings;

import android.app.AlertDialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
   public final AlertDialog dialog;
   public final int mode;


   public DismissClickListener(AlertDialog dialog, int mode) {
      super();
      this.mode = mode;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      switch (mode) {
         case 0:
         case 1:
         case 2:
         default:
            dialog.dismiss();
      }
   }
}
