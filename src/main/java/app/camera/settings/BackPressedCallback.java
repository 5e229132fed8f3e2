package app.camera.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.ui.main.MainActivity;

/* androidx.activity's OnBackPressedCallback keeps the state copied below; it uses:
import java.util.concurrent.CopyOnWriteArrayList;
*/

public final class BackPressedCallback extends OnBackPressedCallback {
    /* androidx.activity's OnBackPressedCallback does this work: these fields, copied here, are its own.
    public E8.h enabledChangedCallback;
    public boolean enabled;
    public final CopyOnWriteArrayList cancellables;
    */
    // Tells which kind of owner this callback was created for
    public int type;
    public Object owner;

    public BackPressedCallback(boolean enabled) {
        super(enabled);
        /* androidx.activity's OnBackPressedCallback does this work: it sets up its own state.
        this.enabled = enabled;
        // A copy-on-write list can be iterated while entries are added or removed.
        this.cancellables = new CopyOnWriteArrayList();
        */
    }

    /**
     * Built for a fragment manager, the callback starts disabled with type 2. The (type, owner)
     * constructor starts enabled.
     */
    /* androidx.fragment's FragmentManager does this work: it builds its own back callback, and this constructor, copied here, takes its hidden class.
    public BackPressedCallback(androidx.fragment.app.T_2 fragmentManager) {
        this(false);
        this.type = 2;
        this.owner = fragmentManager;
    }
    */

    public BackPressedCallback(int type, Object owner) {
        this(true);
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void handleOnBackPressed() {
        switch (type) {
            case 0: {
                CameraSettingsFragment fragment = (CameraSettingsFragment) owner;
                // A new player takes effect only when the camera screen starts again, so the user
                // is offered to reload it.
                if (fragment.playerMode != fragment.selectedPlayer) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity(), R.style.MyDialogStyle);
                    View dialogView = View.inflate(fragment.requireActivity(), R.layout.dialog_two_buttons_title, null);
                    ((TextView) dialogView.findViewById(R.id.dialog_title)).setText(fragment.resolveString(R.string.camera_reload_confirm));
                    builder.setCustomTitle(dialogView);
                    AlertDialog dialog = builder.create();
                    dialogView.findViewById(R.id.confirm_button).setOnClickListener(new DialogActionListener(fragment, dialog));
                    dialogView.findViewById(R.id.cancel_button).setOnClickListener(new DialogActionListener(dialog, fragment));
                    dialog.show();
                } else {
                    setEnabled(false);
                    fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                }
                return;
            }
            default: {
                MainActivity activity = (MainActivity) owner;
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                int count = fragmentManager.getBackStackEntryCount();
                // Each shown tab is a back stack entry named by its index: back returns to the
                // previous tab, and from the first one leaves the app.
                if (count > 1) {
                    fragmentManager.popBackStackImmediate();
                    String name = fragmentManager.getBackStackEntryAt(count - 2).getName();
                    activity.currentFragment = fragmentManager.findFragmentById(R.id.fragment_host);
                    // account pages are entries without a name; they set their own title
                    if (name != null) {
                        int index = Integer.parseInt(name);
                        activity.setToolbarTitle(activity.tabTitles.get(index));
                        activity.updateTabButtons(index);
                    }
                } else {
                    activity.finish();
                }
            }
        }
    }
}
