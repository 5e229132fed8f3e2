/*
 * Hosts the login screen as a three-page horizontal pager and holds the static helpers used to
 * open it and to sign the user out. onCreate builds the pager, gives each page fragment its own
 * ErrorMessageHandler bound back to this activity, opens on the middle page and lets left and
 * right D-pad keys change pages. showMessage is the shared way to report text: a snackbar over the
 * root view, raised when the keyboard is tall, or a Toast when that view is missing. logout wipes
 * the session, stored credentials, the auth and push tokens and the in-memory record index, in
 * that order.
 */
package ru.sytator.mobile.sytator.ui.main.login;

import tasks.DelayedRunnable;

import pager.RunnableTask;

import tasks.FocusRunnable;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;

import session.SessionManager;

import app.cameras.ui.RecordIndex;

import app.login.ErrorMessageHandler;
import app.login.BuildInfoToggle;
import app.login.PushTokenDeleteHandler;
import app.login.LoginFragment;
import app.login.SectionController;
import app.login.WelcomeFragment;
import app.login.ItemTextBinder;

import snackbar.SnackbarHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import adapters.ItemHolder;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import assertions.Assertions;

import prefs.PreferenceStore;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

public class LoginActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate and read by dispatchKeyEvent to move between pages.
     */
    public ViewPager viewPager;
    /**
     * Root view that snackbars attach to; while it is null, showMessage falls back to a Toast.
     */
    public ViewGroup snackbarHost;
    /**
     * Handle to the skeleton overlay that onCreate shows over the app icon.
     */
    public ViewSkeletonScreen overlayController;

    public boolean buildInfoShown = false;
    /**
     * Last recorded keyboard height; showMessage only checks whether it exceeds 200.
     */
    public float keyboardHeight = 0;

    public static void runDelayed(final SYTATORApplication application) {
        // The no-argument Handler binds to the calling thread's Looper, so the caller must be on a
        // thread that has one, normally the main thread; the runnable fires 500 ms later.
        new Handler().postDelayed(new DelayedRunnable(18, application), 500);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start this screen, and with CLEAR_TASK every
        // activity already in the task is removed, so back cannot return to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void clearDeviceToken(final SYTATORApplication application) {
        SharedPreferences preferences = application.getSharedPreferences(PreferenceStore.PREFERENCES_NAME, Context.MODE_PRIVATE);

        // Null when no push token was ever saved.
        String token = preferences.getString("firebase_or_huawei_token", null);

        // The server is asked to delete only a token that exists locally; PushTokenDeleteHandler
        // receives the reply.
        if (token != null) {
            MobileRetrofitService.getInstance().deleteDeviceToken(token, new PushTokenDeleteHandler());
        }

        // The local copy is dropped right away without waiting for the server reply, so even a
        // failed server delete leaves no token stored here; apply writes in the background.
        preferences.edit().remove("firebase_or_huawei_token").apply();
    }

    public static void logout(final SYTATORApplication application) {
        SessionManager.getInstance().clearSession();

        // commit writes synchronously, so all these keys are gone from storage before the tokens
        // are cleared below.
        PreferenceStore.getInstance().preferences.edit()
                .remove("authType")
                .remove("authDataFingerKey")
                .remove("encryptedFingerAuthData")
                .remove("encryptedFingerAuthDataKey")
                .remove("encryptedPinAuthData")
                .remove("pinForSession")
                .remove("randomKeyForSession")
                .remove("savedAuthData")
                .remove("license")
                .remove("MobileRetrofitService.user_id")
                .remove("timeZoneId_")
                .remove("for_all_events_list")
                .remove("MobileRetrofitService.device_id")
                .commit();
        MobileRetrofitService.getInstance().removeAuthToken();
        clearDeviceToken(application);
        // The shared record index is emptied in place and marked not loaded, so the next sign-in
        // does not see the previous user's records; records and recordKeys are cleared together to
        // stay in step.
        RecordIndex recordIndex = Assertions.getRecordIndex();
        recordIndex.records.clear();
        recordIndex.recordKeys.clear();
        recordIndex.loaded = false;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is handled here; every other action passes through unchanged.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        // While a text field has focus, arrow keys must move the cursor, so the pager is left
        // alone.
        if (getCurrentFocus() instanceof EditText) {
            return super.dispatchKeyEvent(event);
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Moving left stops at the first page; there the key is handed on for normal focus
                // movement.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                    return true;
                }
                return super.dispatchKeyEvent(event);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // With three pages the last index is 2; on page 2 the right key is not consumed
                // and falls through to the default branch, which passes it to the superclass.
                if (viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    return true;
                }
            default:
                return super.dispatchKeyEvent(event);

        }
    }

    public final void showMessage(String message) {
        if (snackbarHost == null) {
            // When no root view was found, the message falls back to a short Toast.
            Toast.makeText(SYTATORApplication.instance, message, Toast.LENGTH_SHORT).show();
        } else {
            ViewGroup view = snackbarHost;
            // If the keyboard is taller than 200, the snackbar gets an extra bottom offset of 200,
            // otherwise 0: a height of 600 gives 200, a height of 150 gives 0.
            int extraBottomPx = keyboardHeight > 200 ? 200 : 0;
            SnackbarHelper.show(view, message, 8, extraBottomPx);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before the content is inflated, so the window resizes rather than pans when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        snackbarHost = findViewById(R.id.login_page_root_view);

        final TextView pageTitle = findViewById(2131362775);
        final TextView buildType = findViewById(R.id.build_type);
        final ImageView appIcon = findViewById(R.id.app_icon_dev);
        appIcon.setOnLongClickListener(new BuildInfoToggle(this, buildType));

        // Skeleton placeholder drawn over the app icon with the dev progress layout and colour,
        // visible as soon as the screen opens.
        overlayController = Skeleton.bind(appIcon).load(R.layout.layout_image_progress_dev).color(R.color.login_screen_dev).show();

        viewPager = findViewById(R.id.vp);

        ItemHolder adapter = new ItemHolder(getSupportFragmentManager());
        // The adapter's lists are created here and must exist before addFragment is called.
        adapter.fragments = new ArrayList<>();
        adapter.titles = new ArrayList<>();

        // Each page gets its own ErrorMessageHandler tied to this activity; the second argument
        // runs 0, 1, 2 in the same order the pages are added below.
        ErrorMessageHandler sectionHandler = new ErrorMessageHandler(this, 0);
        SectionController sectionController = new SectionController();
        sectionController.setArguments(new Bundle());
        sectionController.messageHandler = sectionHandler;
        // Only the login page receives the launching intent's extras, which may be null when none
        // were passed.
        Bundle bundle = getIntent().getExtras();
        ErrorMessageHandler loginHandler = new ErrorMessageHandler(this, 1);
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setArguments(bundle);
        loginFragment.errorHandler = loginHandler;
        ErrorMessageHandler welcomeHandler = new ErrorMessageHandler(this, 2);
        WelcomeFragment welcomeFragment = new WelcomeFragment();
        welcomeFragment.setArguments(new Bundle());
        welcomeFragment.callback = welcomeHandler;

        adapter.addFragment(sectionController, getString(2131952558));
        adapter.addFragment(loginFragment, getString(R.string.log_in_bt_text));
        adapter.addFragment(welcomeFragment, getString(2131951971));
        viewPager.setAdapter(adapter);
        // Children are not clipped, so pages moved by the page transformer may draw outside their
        // own slot.
        viewPager.setClipChildren(false);
        // A limit of 3 covers both neighbours of any page, so none of the three fragments is torn
        // down while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(false, new RunnableTask(this));
        // Integer division picks the middle page: 3 / 2 = 1, the login page.
        viewPager.setCurrentItem(adapter.fragments.size() / 2);

        // The listener gets both the adapter and the title view, so page changes can update
        // pageTitle.
        viewPager.addOnPageChangeListener(new ItemTextBinder(adapter, pageTitle));

        if (snackbarHost != null) {
            if (viewPager != null) {
                // Posted to the root view's queue, so FocusRunnable runs after onCreate returns;
                // the null checks keep it from running when either view was not found.
                snackbarHost.post(new FocusRunnable(24, this));
            }
        }
    }

}
