/*
 * Dialog button listener that closes its dialog: actions 0 and 1 cancel it, which also fires any
 * cancel listener, and every other action only dismisses it.
 */
package app.camera.settings;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {

   public final int action;


   public DialogCancelListener(int action) {
      this.action = action;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(action) {
         case 0:
            dialog.cancel();
            break;
         case 1:
            dialog.cancel();
            break;
         default:
            dialog.dismiss();
      }
   }
}
