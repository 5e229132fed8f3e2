package ru.sytator.mobile.sytator;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import ru.sytator.mobile.sytator.service.SytatorFirebaseMessageService;
import ui.auth.AboutFragment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the app under Robolectric: creates the manifest's content providers, launches the launcher
 * activity, starts each activity the app asks for, hands results back, answers permission prompts with what the device
 * grants, draws a window whose views were invalidated, and plays the user's steps (type, click, key, back, push, wait).
 */
public final class AppDriver {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Application app = ApplicationProvider.getApplicationContext();
    private final File screens;
    private int shot;

    public AppDriver(File screens) {
        this.screens = screens;
    }

    public Activity launch() throws Exception {
        // the Play Store's update service: the library's own fake, "no update" unless a test sets one
        AboutFragment.updateManager = new FakeAppUpdateManager(app);
        // The host creates the manifest's content providers (Picasso's among them) when the app starts.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app, found.get(0).activityInfo.name);
        start(main, null, -1);
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the main looper for the given time, letting background replies arrive, and follows navigation. */
    public void idle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            draw();
            follow();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    private Bitmap frame;

    /** As the host does on the next frame, draws the current window when a view in it was invalidated. */
    private void draw() {
        View decor = current() == null ? null : current().getWindow().getDecorView();
        if (decor == null || !decor.isDirty() || decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
            frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        decor.draw(new Canvas(frame));
    }

    /** Plays one step: type:ID=TEXT, click:ID, key:NAME, back, push:k=v,k=v, wait:MILLIS. */
    public void step(String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        Activity activity = current();
        switch (verb) {
            case "type":
                EditText field = (EditText) view(arg.substring(0, arg.indexOf('=')));
                field.requestFocus();
                field.setText(arg.substring(arg.indexOf('=') + 1));
                break;
            case "click":
                View clicked = view(arg);
                if (!clicked.isEnabled()) {
                    // a tap on a disabled view does nothing
                    System.out.println("   (" + arg + " is disabled: the click does nothing)");
                    break;
                }
                clicked.performClick();
                break;
            case "key":
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg);
                if (leavesTouchMode(activity, new KeyEvent(KeyEvent.ACTION_DOWN, code))) {
                    break;
                }
                boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                // As the host's view root does, an arrow key nobody took moves the focus that way.
                int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                        : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
                View focused = activity.getWindow().getDecorView().findFocus();
                View next = handled || direction == 0 || focused == null ? null : focused.focusSearch(direction);
                if (next != null) {
                    next.requestFocus(direction);
                }
                break;
            case "back":
                activity.onBackPressed();
                break;
            case "push":
                Bundle data = new Bundle();
                for (String pair : arg.split(",")) {
                    data.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                Robolectric.buildService(SytatorFirebaseMessageService.class).create().get().onMessageReceived(new RemoteMessage(data));
                break;
            case "wait":
                idle(Long.parseLong(arg));
                return;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        idle(300);
    }

    /** As the host's view root does, a navigation key pressed in touch mode first leaves it; true when that took the key. */
    private static boolean leavesTouchMode(Activity activity, KeyEvent key) throws Exception {
        Object root = View.class.getMethod("getViewRootImpl").invoke(activity.getWindow().getDecorView());
        java.lang.reflect.Method leave = root.getClass().getDeclaredMethod("checkForLeavingTouchModeAndConsume", KeyEvent.class);
        leave.setAccessible(true);
        return (boolean) leave.invoke(root, key);
    }

    /** Every view with this id name on the current screen, shown or not, in layout order. */
    public List<View> views(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> views = new ArrayList<>();
        collect(current().getWindow().getDecorView(), id, views);
        return views;
    }

    /** The view with this id name, preferring one that is shown. */
    public View view(String idName) {
        List<View> views = views(idName);
        for (View v : views) {
            if (v.isShown()) {
                return v;
            }
        }
        if (views.isEmpty()) {
            throw new IllegalArgumentException("no view " + idName + " on " + current().getClass().getSimpleName());
        }
        return views.get(0);
    }

    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** The texts a user sees on the current screen, each as "id: text". */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        texts(current().getWindow().getDecorView(), out);
        return out;
    }

    private void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "(" + ((EditText) view).getHint() + ")";
            }
            if (text.length() > 0) {
                String name = view.getId() > 0 ? app.getResources().getResourceEntryName(view.getId()) : "-";
                out.add(name + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Prints the screen (activity and visible texts) and writes it as a PNG; returns the PNG, or null when no activity is left. */
    public File print(String label) throws Exception {
        Activity activity = current();
        if (activity == null) {
            // the last activity finished: the app has left the screen, as back on a device's last screen does
            System.out.println("== " + label + " | (the app has left the screen)");
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + label + " | " + activity.getClass().getSimpleName());
        for (String line : texts()) {
            System.out.println("   " + line);
        }
        View focused = decor.findFocus();
        if (focused != null) {
            System.out.println("   (focus: " + (focused.getId() > 0 ? app.getResources().getResourceEntryName(focused.getId()) : focused.getClass().getSimpleName()) + ")");
        }
        screens.mkdirs();
        File png = new File(screens, String.format("%02d-%s.png", shot++, activity.getClass().getSimpleName()));
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + png);
        return png;
    }

    private void follow() throws Exception {
        for (boolean moved = true; moved; ) {
            moved = false;
            // Robolectric records each start twice (with and without its request code): take both.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // a screen of the system (such as the permission prompt): the host shows it, not the app
                System.out.println("   (system screen: " + next.getAction() + ")");
                Activity top = current();
                if (top != null) {
                    shadowOf(top).getNextStartedActivityForResult();
                    ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
                    if (asked != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                        // the permission prompt: the host answers with what the device grants
                        int[] results = new int[asked.requestedPermissions.length];
                        for (int i = 0; i < results.length; i++) {
                            results[i] = top.checkSelfPermission(asked.requestedPermissions[i]);
                        }
                        top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                    }
                }
                moved = true;
                continue;
            }
            if (next != null) {
                Activity top = current();
                ShadowActivity.IntentForResult forResult = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
                start(next, top, forResult == null ? -1 : forResult.requestCode);
                moved = true;
                continue;
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
                Activity activity = controller.get();
                if (activity.isFinishing()) {
                    boolean wasTop = controller == stack.peek();
                    stack.remove(controller);
                    if (wasTop) {
                        controller.pause().stop();
                    }
                    controller.destroy();
                    if (wasTop && !stack.isEmpty()) {
                        deliverResult(activity, current());
                        stack.peek().restart().resume();
                    }
                    moved = true;
                }
            }
        }
    }

    private final java.util.Map<Activity, Object[]> callers = new java.util.HashMap<>();

    private void deliverResult(Activity finished, Activity below) {
        Object[] caller = callers.remove(finished);
        if (caller != null && caller[0] == below && (int) caller[1] >= 0) {
            ShadowActivity shadow = shadowOf(finished);
            shadowOf(below).callOnActivityResult((int) caller[1], shadow.getResultCode(), shadow.getResultIntent());
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity caller, int requestCode) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> controller : stack) {
                controller.get().finish();
            }
        }
        // CLEAR_TOP (the app never adds SINGLE_TOP to it) finishes an instance of the started class and all above it
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(c -> c.get().getClass() == type)) {
            for (ActivityController<? extends Activity> controller : stack) {
                controller.get().finish();
                if (controller.get().getClass() == type) {
                    break;
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        callers.put(controller.get(), new Object[]{caller, requestCode, intent});
        stack.push(controller);
    }
}
