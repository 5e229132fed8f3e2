/*
 * Click handler whose mode picks one action on the camera list fragment: show all cameras with
 * focus on the back button, do the same after clearing the pending filter, or step to the next
 * camera group.
 */
package app.cameras.ui;

import android.view.View;

import java.util.List;

public final class ClickActionListener implements View.OnClickListener {

    public final int mode;
    public final CameraListFragment fragment;

    public ClickActionListener(CameraListFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                fragment.focusBackButton();
                fragment.showAllCameras();
                break;
            }

            case 1: {
                fragment.pendingFilter = "";
                fragment.showAllCameras();
                fragment.focusBackButton();
                break;
            }

            default: {
                // With 3 groups the index goes 0, 1, 2 and back to 0; with no groups the click
                // shows all cameras and a toast instead.
                List groups = fragment.groups;
                if (groups == null) {
                    fragment.showAllCameras();
                    fragment.showToast(fragment.getStringSafe(2131952755));
                } else {
                    // cycles to the next group, wrapping to the first
                    if (fragment.selectedGroupIndex < groups.size() - 1) {
                        fragment.selectedGroupIndex++;
                    } else {
                        fragment.selectedGroupIndex = 0;
                    }

                    fragment.applyGroupFilter();
                }
            }
        }
    }
}
