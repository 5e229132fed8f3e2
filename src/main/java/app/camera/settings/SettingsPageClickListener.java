/*
 * Opens a settings page from the camera menu, with kind choosing which fragment replaces the
 * activity's container. Every page gets the same argument bundle and is added to the back stack,
 * so Back returns to the previous screen. Kinds 1 and 2 first require edit permission from the
 * menu fragment and do nothing when it is refused; kind 2 also refuses cameras of type 1 with a
 * message. Each page that opens also obtains the analytics tracker instance.
 */
package app.camera.settings;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.Tracker;
import ru.sytator.mobile.sytator.R;

public final class SettingsPageClickListener implements View.OnClickListener {
    public final int kind;
    public final CameraMenuFragment fragment;
    /**
     * Passed unchanged to whichever fragment opens; the listener never reads or edits it.
     */
    public final Bundle args;

    public SettingsPageClickListener(CameraMenuFragment fragment, Bundle args, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.args = args;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // The transaction uses the activity's fragment manager rather than the menu's
                // child manager, so the page goes into the activity-level container.
                FragmentManager supportFragmentManager = this.fragment.requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // The class form of replace lets the manager create the fragment itself and attach
                // args as its arguments.
                transaction.replace(R.id.container, CameraSettingsFragment.class, this.args);
                // A null back-stack name means the entry can be popped only by position, not by
                // name.
                transaction.addToBackStack(null);
                // commit runs later on the main thread and throws if it is called after the
                // activity has saved its state.
                transaction.commit();
                Tracker.getInstance();
                return;
            }
            case 1: {
                CameraMenuFragment cameraMenuFragment = this.fragment;
                // When the check fails, the click is ignored here and no page opens.
                if (CameraMenuFragment.checkEditPermission(cameraMenuFragment)) {
                    FragmentManager supportFragmentManager = cameraMenuFragment.requireActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.replace(R.id.container, CameraGroupFragment.class, this.args);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    Tracker.getInstance();
                    return;
                }
                return;
            }
            case 2: {
                CameraMenuFragment cameraMenuFragment = this.fragment;
                if (CameraMenuFragment.checkEditPermission(cameraMenuFragment)) {
                    // Type 1 cameras get a message instead of the tariff page; a camera whose
                    // getCamType() returns 1 never reaches TariffsFragment.
                    if (cameraMenuFragment.cameraInfo.getCamType() == 1) {
                        cameraMenuFragment.showMessage(cameraMenuFragment.getStringSafe(R.string.cannot_add_tariff));
                        return;
                    }
                    FragmentManager supportFragmentManager = cameraMenuFragment.requireActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.replace(R.id.container, TariffsFragment.class, this.args);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    Tracker.getInstance();
                    return;
                }
                return;
            }
            case 3: {
                // For kinds 3 to 6 and the default, the tracker is fetched before the transaction
                // rather than after it.
                Tracker.getInstance();
                FragmentManager supportFragmentManager = this.fragment.requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.container, VideoSettingsFragment.class, this.args);
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
            case 4: {
                Tracker.getInstance();
                FragmentManager supportFragmentManager = this.fragment.requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.container, CameraWifiFragment.class, this.args);
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
            case 5: {
                Tracker.getInstance();
                FragmentManager supportFragmentManager = this.fragment.requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.container, DeviceInfoFragment.class, this.args);
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
            case 6: {
                Tracker.getInstance();
                FragmentManager supportFragmentManager = this.fragment.requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.container, CameraInfoFragment.class, this.args);
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
            // Any kind above 6 or below 0 opens the connection page.
            default: {
                Tracker.getInstance();
                FragmentManager supportFragmentManager = this.fragment.requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.container, ConnectionFragment.class, this.args);
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
        }
    }
}
