/*
 * A Kotlin Function1 that is called with the position of a chosen time zone in the list it was
 * built with, and always returns Unit. Mode 0, from the first constructor, passes the zone's ID
 * and display name to a TimeZoneSelectListener and dismisses the picker dialog held in
 * currentValue. Mode 1 serves CameraListFragment: if the picked zone differs from the current ID,
 * it opens a confirmation dialog with a checkbox. ConfirmListener then receives the new ID, the
 * checkbox and the dialog, and picking the current zone does nothing.
 */
package app.camera.settings;

import android.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TimeZone;

import app.cameras.ui.CameraListFragment;
import app.cameras.ui.ConfirmListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import ru.sytator.mobile.sytator.R;

public final class TimeZonePickListener implements Function1 {

   public final Object owner;
   public final ArrayList timeZones;
   /**
    * Holds the AlertDialog in mode 0 and the current time zone ID string in mode 1.
    */
   public final Object currentValue;
   public final int mode;

   public TimeZonePickListener(ArrayList timeZones, TimeZoneSelectListener listener, AlertDialog currentValue) {
      this.mode = 0;
      this.timeZones = timeZones;
      this.owner = listener;
      this.currentValue = currentValue;
   }

   public TimeZonePickListener(CameraListFragment fragment, ArrayList timeZones, String currentValue) {
      super();
      this.mode = 1;
      this.owner = fragment;
      this.timeZones = timeZones;
      this.currentValue = currentValue;
   }

   @Override
   public Object invoke(Object item) {
      // The argument must be an Integer within the bounds of timeZones; anything else throws
      // ClassCastException or IndexOutOfBoundsException.
      int position = ((Integer)item).intValue();
      switch (mode) {
         case 0: {
            TimeZone timeZone = (TimeZone) this.timeZones.get(position);
            String id = timeZone.getID();
            // These Kotlin checks throw if the platform returns null for the ID or the name.
            Intrinsics.checkNotNullExpressionValue(id, "getID(...)");
            String name = timeZone.getDisplayName();
            Intrinsics.checkNotNullExpressionValue(name, "getDisplayName(...)");
            ((TimeZoneSelectListener)this.owner).invoke(id, name);
            ((AlertDialog)this.currentValue).dismiss();
            break;
         }
         default: {
            CameraListFragment owner = (CameraListFragment) this.owner;
            TimeZone timezone = (TimeZone) this.timeZones.get(position);
            // Example: with current "Europe/Berlin", picking "Europe/Berlin" opens nothing, while
            // picking "UTC" opens the confirmation.
            if (!timezone.getID().equals(this.currentValue)) {
               final String id = timezone.getID();
               final Object[] args = new Object[]{timezone.getDisplayName()};
               AlertDialog.Builder builder = new AlertDialog.Builder(owner.requireActivity(), R.style.MyDialogStyle);
               View dialogView = owner.requireActivity().getLayoutInflater().inflate(R.layout.dialog_submit_checkbox, null);
               builder.setView(dialogView);
               AlertDialog dialog = builder.create();
               TextView messageView = dialogView.findViewById(R.id.submit_text);
               // The display name fills the format argument of the confirmation text, and the
               // result is rendered as HTML, so markup in the resource string appears as styling.
               messageView.setText(Html.fromHtml(String.format(owner.getString(R.string.time_zone_confirm), args), Html.FROM_HTML_MODE_LEGACY));
               CheckBox checkbox = dialogView.findViewById(R.id.not_show_checkbox);
               TextView checkBoxMessage = dialogView.findViewById(R.id.message_checkbox);
               checkBoxMessage.setText(owner.getString(R.string.new_message_hide));
               TextView cancelButton = dialogView.findViewById(R.id.cancel_button);
               cancelButton.setOnClickListener(new DismissClickListener2(dialog, 12));
               TextView confirmButton = dialogView.findViewById(R.id.accept_button);
               confirmButton.setOnClickListener(new ConfirmListener(owner, id, checkbox, dialog));
               dialog.show();
            }
         }
      }

      return Unit.INSTANCE;
   }
}
