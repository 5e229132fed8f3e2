/*
 * Moves focus between views on D-pad key presses for three screens, chosen by kind; target is cast
 * to the type that kind expects. Kind 0 sends DOWN from the settings screen into the first row of
 * the tariff list. Kind 1 handles UP, RIGHT and LEFT on camera list rows, and any other kind sends
 * LEFT to an event's limit view. Returning true consumes the key; returning false leaves it to the
 * platform's default focus search.
 */
package app.camera.settings;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.cameras.ui.CameraListFragment;
import app.cameras.ui.CamerasFragmentHolder;
import holders.EventHolder;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.ui.camera.settings.CameraSettingsActivity;

public final class KeyNavigationListener implements View.OnKeyListener {
    public final int kind;
    public final Object target;

    public KeyNavigationListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        Fragment fragment;
        switch (kind) {
            case 0:
                FragmentActivity activity = (CameraSettingsActivity) target;
                // The chain returns false unless the key is a DOWN press and the container
                // currently shows a TariffsFragment that has a view. The fragment assigned inside
                // the condition is the one the following lines read.
                if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN || keyEvent.getAction() != KeyEvent.ACTION_DOWN || (fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container)) == null || !(fragment instanceof TariffsFragment) || fragment.getView() == null) {
                    return false;
                }
                RecyclerView recyclerView = fragment.getView().findViewById(R.id.tariff_list);
                // An empty list, or a first row without the row container, leaves the key
                // unconsumed.
                if (recyclerView != null && recyclerView.getChildCount() > 0) {
                    View rowContainer = recyclerView.getChildAt(0).findViewById(R.id.tariff_row_container);
                    if (rowContainer == null) {
                        return false;
                    }
                    rowContainer.requestFocus();
                    return true;
                }
                return false;
            case 1:
                // Only press events are handled; releases return false, so each key acts once.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                CameraListFragment cameraListFragment = ((CamerasFragmentHolder) target).fragment;
                // UP goes to the group search field only when that lookup yields 0; RIGHT goes to
                // the count text.
                if (cameraListFragment.cameraList.getChildViewHolder(view).getAdapterPosition() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    cameraListFragment.groupSearchField.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    cameraListFragment.countText.requestFocus();
                    return true;
                } else if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                    return false;
                } else {
                    // LEFT is consumed without moving focus, so focus stays put.
                    return true;
                }
            default:
                if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                    return false;
                }
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                EventHolder eventHolder = ((ExtraLimitAdapter) target).binding.holder;
                // The limit view is made focusable before the request, because requestFocus has no
                // effect on a view that cannot take focus.
                eventHolder.limitView.setFocusable(true);
                eventHolder.limitView.requestFocus();
                return true;
        }
    }
}
