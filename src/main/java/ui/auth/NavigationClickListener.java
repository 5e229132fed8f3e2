/*
 * Handles clicks on ProfileFragment entries that open another page. Each mode first asks
 * MobileRetrofitService whether demo mode is on; if not, the new fragment replaces the same
 * container through the activity's fragment manager and is pushed on the back stack, so Back
 * returns to the profile.
 */
package ui.auth;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.analytics.Tracker;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;

/**
 * Mode 0 opens LoginFragment, mode 1 opens PhoneEditFragment with the profile phone, and other modes
 * open PhoneFragment with resetValue. In demo mode each one shows an info message instead.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final ProfileFragment fragment;

    public NavigationClickListener(ProfileFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // Demo state is read at click time, not when the listener is built, so it follows
                // later changes.
                boolean demo = MobileRetrofitService.getInstance().isDemo();
                ProfileFragment fragment = this.fragment;
                if (demo) {
                    fragment.showInfo(fragment.getStringSafe(2131952055));
                } else {
                    FragmentManager supportFragmentManager = fragment.requireActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    // Replace rather than add, so the profile page is removed from the container
                    // while the new page shows.
                    transaction.replace(2131362569, new LoginFragment());
                    // A null name records an unnamed entry; Back pops this transaction and
                    // restores the profile page.
                    transaction.addToBackStack(null);
                    // commit schedules the transaction to run later and throws if the activity's
                    // state has already been saved.
                    transaction.commit();
                    Tracker.getInstance();
                }
                return;
            }
            case 1: {
                boolean demo = MobileRetrofitService.getInstance().isDemo();
                ProfileFragment fragment = this.fragment;
                if (demo) {
                    fragment.showInfo(fragment.getStringSafe(2131952055));
                } else {
                    FragmentManager supportFragmentManager = fragment.requireActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    // Read at click time, so the value ProfileFragment holds at that moment is
                    // what gets passed on.
                    String phone = fragment.phone;
                    PhoneEditFragment phoneFragment = new PhoneEditFragment();
                    // Must be set before the transaction runs, since PhoneEditFragment reads
                    // phoneValue when it builds its view.
                    phoneFragment.phoneValue = phone;
                    transaction.replace(2131362569, phoneFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    Tracker.getInstance();
                }
                return;
            }
            default: {
                boolean demo = MobileRetrofitService.getInstance().isDemo();
                ProfileFragment fragment = this.fragment;
                if (demo) {
                    fragment.showInfo(fragment.getStringSafe(2131952055));
                } else {
                    FragmentManager supportFragmentManager = fragment.requireActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    String resetValue = fragment.resetValue;
                    PhoneFragment phoneFragment = new PhoneFragment();
                    // Set on the new fragment before commit, while it is not yet attached.
                    phoneFragment.initialValue = resetValue;
                    transaction.replace(2131362569, phoneFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    Tracker.getInstance();
                }
            }
        }
    }
}
