/*
 * Hosts three tab fragments in one container, swaps between them and passes activity results to
 * the one on screen. The constructor builds the fragments and their MainStringCallback listeners.
 * onCreate sends unauthenticated users to the login screen, otherwise resets shared state (camera
 * cache, alert start time, event filter, record index), may schedule a feedback prompt, and wires
 * the toolbar and tab buttons. Tab changes go through selectTab, which uses showTab to swap the
 * fragment and title and updateTabButtons to mark the matching button. tabTitles and tabFragments
 * are parallel lists indexed by tab number.
 */
package ru.sytator.mobile.sytator.ui.main;

import tasks.DelayedRunnable;

import callbacks.CallbackWrapper;

import app.camera.settings.BackPressedCallback;

import app.cameras.ui.ArchiveFragment;
import app.cameras.ui.CameraListFragment;
import app.cameras.ui.CamerasRepository;
import app.cameras.ui.EventsManager;
import app.cameras.ui.MainClickListener;
import app.cameras.ui.MainStringCallback;
import app.cameras.ui.RecordIndex;

import alerts.AlertsFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import feedback.FeedbackManager;

import snackbar.SnackbarHelper;

import prefs.PreferenceStore;

import java.util.ArrayList;

import assertions.Assertions;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.ui.main.login.LoginActivity;

public class MainActivity extends AppCompatActivity {
    public ImageView backButton;

    public TextView titleView;
    public ViewGroup fragmentHost;

    public Fragment currentFragment;
    public LinearLayout tabsContainer;
    public Button tabButtonOne, tabButtonTwo, tabButtonThree;

    public final PreferenceStore preferences = PreferenceStore.getInstance();
    public static final int DEFAULT_TAB = 0;

    /**
     * Filled in onCreate in tab order 0, 1, 2; index i in both lists must refer to the same tab
     * and match the case numbers in updateTabButtons.
     */
    public final ArrayList<String> tabTitles = new ArrayList<>();
    public final ArrayList<Fragment> tabFragments = new ArrayList<>();

    public final CameraListFragment cameraListFragment;
    public final ArchiveFragment archiveFragment;
    public final AlertsFragment alertsFragment;

    /**
     * When true, the next selectTab call only clears the flag and does nothing else, so exactly
     * one tab change is skipped.
     */
    public boolean suppressTabSelect = false;

    /**
     * Created once per activity and installed as the camera repository's listener in onCreate.
     */
    public final CallbackWrapper statusListener;

    public MainActivity() {
        // Each fragment gets its own callback, constructed with this activity and a different int,
        // 0, 1 or 2.
        MainStringCallback cameraCb = new MainStringCallback(this, 0);
        CameraListFragment cameraFragment = new CameraListFragment();
        cameraFragment.listener = cameraCb;

        this.cameraListFragment = cameraFragment;

        MainStringCallback archiveCb = new MainStringCallback(this, 1);
        ArchiveFragment archiveFragment = new ArchiveFragment();
        archiveFragment.listener = archiveCb;

        this.archiveFragment = archiveFragment;

        MainStringCallback alertsCb = new MainStringCallback(this, 2);
        AlertsFragment alertsFragment = new AlertsFragment();
        alertsFragment.listener = alertsCb;

        this.alertsFragment = alertsFragment;

        this.statusListener = new CallbackWrapper(9, this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check runs before setContentView, so on redirect no views are bound and
        // fragmentHost stays null; the flags clear the existing task, so back cannot return here.
        if (!MobileRetrofitService.getInstance().isAuth()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.main_layout);
        fragmentHost = findViewById(R.id.fragment_host);

        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(1, this));
        CamerasRepository.getInstance().clearCache();
        CamerasRepository.getInstance().listener = statusListener;
        EventsManager eventsManager = EventsManager.getInstance();
        // Stores the alert query start as 17000 ms, that is 17 seconds, before now; commit writes
        // synchronously before onCreate continues.
        long alertsFrom = System.currentTimeMillis() - 17000L;
        eventsManager.prefs.preferences.edit().putLong("last_time_for_get_alerts", alertsFrom).commit();
        // Putting a null set removes the key from SharedPreferences, clearing any saved event
        // filter each time this screen is created.
        preferences.preferences.edit().putStringSet("events_filter_properties", null).commit();
        Assertions.getRecordIndex().reset();

        // Creates the shared FeedbackManager on first use and points it at this activity.
        if (FeedbackManager.instance == null) {
            FeedbackManager.instance = new FeedbackManager(2);
        }
        FeedbackManager feedback = FeedbackManager.instance;
        feedback.activity = this;
        if (FeedbackManager.instance == null) {
            FeedbackManager.instance = new FeedbackManager(2);
        }
        FeedbackManager feedbackManager = FeedbackManager.instance;

        // The runnable is posted, 500 ms later on the main thread, only when the stored flag is
        // true.
        if (feedbackManager.store.preferences.getBoolean("app_feedback_ready_to_show", false)) {
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(14, feedbackManager), 500L);
        }


        Toolbar toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.titleNavigation);
        // backButton is looked up only when the layout has a toolbar and stays null otherwise.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            backButton = findViewById(R.id.imgBack);

            backButton.setOnClickListener(new MainClickListener(this, 0));
        }
       
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        tabTitles.add(getString(R.string.continuous_record));
        tabFragments.add(cameraListFragment);

        tabTitles.add(getString(R.string.archives));
        tabFragments.add(archiveFragment);

        tabTitles.add(getString(R.string.alerts));
        tabFragments.add(alertsFragment);

        tabsContainer = findViewById(R.id.tabs_container);
        tabButtonOne = findViewById(R.id.tab_one);
        tabButtonTwo = findViewById(R.id.tab_two);
        tabButtonThree = findViewById(R.id.tab_three);

        tabButtonOne.setOnClickListener(new MainClickListener(this, 1));
        tabButtonTwo.setOnClickListener(new MainClickListener(this, 2));
        tabButtonThree.setOnClickListener(new MainClickListener(this, 3));

        // Marks the default button directly as well, so it is selected even if selectTab returns
        // early on suppressTabSelect.
        updateTabButtons(DEFAULT_TAB);

        selectTab(DEFAULT_TAB);
    }

    public final void showTab(int index) {
        // An index at or beyond the tab count, or a null fragment, leaves the screen unchanged.
        if (index >= tabFragments.size()) return;
        if(tabFragments.get(index) == null) return;

        if (titleView != null) {
            titleView.setText(tabTitles.get(index));
        }

        // The back icon is shown for tabs 1 and 2; this method never hides it again for tab 0.
        if(index != 0) backButton.setVisibility(View.VISIBLE);

        currentFragment = tabFragments.get(index);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.replace(R.id.fragment_host, currentFragment);
        // Each call pushes a back stack entry named by the tab index, such as "2" for the third
        // tab, so repeated switches stack up. commitAllowingStateLoss lets the switch proceed even
        // after state has been saved, though the change can then be lost on restore.
        ft.addToBackStack(String.valueOf(index));
        ft.commitAllowingStateLoss();
    }
    public final void updateTabButtons(int index) {

        tabButtonOne.setSelected(false);
        tabButtonTwo.setSelected(false);
        tabButtonThree.setSelected(false);

        // All buttons are cleared first, so an index outside 0 to 2 leaves none selected.
        switch (index) {
            case 0 -> {
                tabButtonOne.setSelected(true);
                tabButtonOne.requestFocus();
            }
            case 1 -> {
                tabButtonTwo.setSelected(true);
                tabButtonTwo.requestFocus();
            }
            case 2 -> {
                tabButtonThree.setSelected(true);
                tabButtonThree.requestFocus();
            }
        }
    }

    public final void selectTab(int index) {
        if (suppressTabSelect) {
            suppressTabSelect = false;
            return;
        }
        showTab(index);
        updateTabButtons(index);
    }

    public final void setToolbarTitle(String title){
        if (titleView != null) titleView.setText(title);
    }

    public final void showMessage(String text) {
        // Before the layout exists, or after a login redirect, there is no host view for a
        // snackbar, so a Toast on the application context is shown instead.
        if (fragmentHost == null) {
            Toast.makeText(SYTATORApplication.instance, text, Toast.LENGTH_SHORT).show();
            return;
        }
        SnackbarHelper.show(fragmentHost, text, 8, 200);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the fragment last set by showTab; nothing is forwarded before any tab
        // has been shown.
        Fragment fragment = this.currentFragment;
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
    }
}
