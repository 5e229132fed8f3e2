/*
 * A single touch listener whose mode selects both its role and the classes that target and view
 * are cast to. Mode 0 toggles a password field in the Wi-Fi credentials dialog using
 * CameraWifiFragment.passwordVisible. Mode 3 does the same for LoginFragment through isBusy, and
 * hides its error view on any touch. Mode 2 shows or hides ExoPlayerView controls when the finger
 * lifts. Any mode outside 0 to 3 opens a confirmation dialog for deleting a camera group when its
 * label's end drawable is tapped.
 */
package app.camera.settings;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import callbacks.CallbackWrapper;
import holders.PasswordFieldHolder;
import app.camera.handlers.CameraCallbacks;
import grouping.GroupItem;
import app.player2.ExoPlayerView;
import app.player2.GiraffeVideoPlayer;
import app.player2.PlayerCallback;
import ui.auth.LoginFragment;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.Group;

public final class DrawableTouchListener implements View.OnTouchListener {
   public final Object target;
   public final Object view;
   /**
    * Must match what the constructor received, since each case casts target and view to its own
    * classes; a mismatch throws ClassCastException.
    */
   public final int mode;

   public DrawableTouchListener(Object target, int mode, Object view) {
      super();
      this.mode = mode;
      this.target = target;
      this.view = view;
   }

   @Override
   public boolean onTouch(final View touchedView, MotionEvent event) {
      boolean notHandled = false;
      boolean handled;
      switch(this.mode) {
      // The hit zone is twice the end drawable's width, measured back from the field's right edge
      // and compared with the raw X. Example: a right edge at 1000 and a 48-pixel drawable make
      // touches at raw X 904 or more count. The field must have an end drawable, because index 2
      // is read without a check.
      case 0:
         // a tap on the right compound drawable toggles password visibility
         if(event.getAction() == MotionEvent.ACTION_UP && event.getRawX() >= (float)(((EditText)this.view).getRight() - ((EditText)this.view).getCompoundDrawables()[2].getBounds().width() * 2)) {
            // Going from hidden to shown swaps the grey icon for the green one and uses plain text
            // input; going back restores the password variation.
            if(((CameraWifiFragment)this.target).passwordVisible) {
               ((EditText)this.view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_alpha_a_circle_grey, 0);
               ((EditText)this.view).setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
               // Places the cursor after the last character so that typing continues at the end
               // after the switch.
               EditText hiddenInput = (EditText)this.view;
               int hiddenSelection = 0;
               if(((EditText)this.view).getText() != null) {
                  hiddenSelection = ((EditText)this.view).getText().toString().length();
               }

               hiddenInput.setSelection(hiddenSelection);
               ((CameraWifiFragment)this.target).passwordVisible = false;
            } else {
               ((EditText)this.view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_alpha_a_circle_green, 0);
               ((EditText)this.view).setInputType(InputType.TYPE_CLASS_TEXT);
               EditText shownInput = (EditText)this.view;
               int shownSelection = 0;
               if(((EditText)this.view).getText() != null) {
                  shownSelection = ((EditText)this.view).getText().toString().length();
               }

               shownInput.setSelection(shownSelection);
               ((CameraWifiFragment)this.target).passwordVisible = true;
            }

            // Returning true consumes the lift, so the tap on the icon does not also go to the
            // EditText's own touch handling.
            handled = true;
         } else {
            handled = false;
         }

         return handled;
      case 1:
         if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(event.getX() < (float)((GiraffeVideoPlayer)this.target).zoomLayout.getWidth() / 2.0F) {
               ((CameraCallbacks)this.view).getClass();
            } else {
               ((CameraCallbacks)this.view).getClass();
            }
         }

         return false;
      case 2:
         // Each finger lift flips enabled and calls hide or showControls to match; returning false
         // lets the view's own touch handling run as well.
         if(event.getAction() == MotionEvent.ACTION_UP) {
            if(((ExoPlayerView)this.target).enabled) {
               ((ExoPlayerView)this.target).enabled = false;
               ((ExoPlayerView)this.target).hide();
            } else {
               ((ExoPlayerView)this.target).enabled = true;
               ((ExoPlayerView)this.target).showControls();
            }
         }

         if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(event.getX() < (float)((ExoPlayerView)this.target).surfaceView.getWidth() / 2.0F) {
               ((PlayerCallback)this.view).getClass();
            } else {
               ((PlayerCallback)this.view).getClass();
            }
         }

         return false;
      case 3:
         // The error view is hidden on every touch event, before the hit test, so any touch on the
         // field clears a shown error.
         boolean loginHandled = false;
         ((LoginFragment)this.target).errorView.setVisibility(View.GONE);
         handled = loginHandled;
         if(event.getAction() == MotionEvent.ACTION_UP) {
            handled = loginHandled;
            if(event.getRawX() >= (float)(((EditText)this.view).getRight() - ((EditText)this.view).getCompoundDrawables()[2].getBounds().width() * 2)) {
               // isBusy serves as the shown flag here: true means the password is visible, so the
               // next tap hides it.
               if(((LoginFragment)this.target).isBusy) {
                  LoginFragment.hidePassword((LoginFragment)this.target, (EditText) this.view);
                  ((LoginFragment)this.target).isBusy = false;
               } else {
                  LoginFragment.showPassword((LoginFragment)this.target, (EditText) this.view);
                  ((LoginFragment)this.target).isBusy = true;
               }

               handled = true;
            }
         }

         return handled;
      default:
         // Only lifts inside the end-drawable zone of the holder's label are consumed. The
         // callback's owner must be a GroupHost, and a non-null holder must be a
         // CameraGroupFragment.
         handled = notHandled;
         if(event.getAction() == MotionEvent.ACTION_UP) {
            handled = notHandled;
            if(event.getRawX() >= (float)(((PasswordFieldHolder)this.target).label.getRight() - ((PasswordFieldHolder)this.target).label.getCompoundDrawables()[2].getBounds().width() * 2)) {
               CallbackWrapper callback = ((PasswordFieldHolder)this.target).callback;
               GroupItem item = (GroupItem) this.view;
               GroupScreen holder = ((GroupHost) callback.owner).holder;
               // A null holder skips the dialog, but the tap is still reported as handled.
               if(holder != null) {
                  CameraGroupFragment fragment = (CameraGroupFragment)holder;
                  // In demo mode the tap shows the unavailable message and is consumed without
                  // opening a dialog.
                  if (MobileRetrofitService.getInstance().isDemo()) {
                     fragment.showMessage(fragment.resolveString(R.string.demo_unavaliable_by));
                     return true;
                  }
                  AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity(), R.style.MyDialogStyle);
                  View dialogView = View.inflate(fragment.requireActivity(), R.layout.dialog_two_buttons_title, null);
                  TextView title = dialogView.findViewById(R.id.dialog_title);
                  Group group = item.info;
                  title.setText(fragment.getString(R.string.delete_confirmation, new Object[]{group.getGroup_name()}));
                  builder.setCustomTitle(dialogView);
                  AlertDialog dialog = builder.create();
                  TextView confirm = dialogView.findViewById(R.id.confirm_button);
                  // The confirm button's DialogClickListener receives the group and the dialog;
                  // nothing is deleted in this listener.
                  confirm.setOnClickListener(new DialogClickListener(fragment, group, dialog, 1));
                  TextView cancel = dialogView.findViewById(R.id.cancel_button);
                  cancel.setOnClickListener(new DismissClickListener2(dialog, 7));
                  dialog.show();
               }
               handled = true;
            }
         }

         return handled;
      }
   }
}
