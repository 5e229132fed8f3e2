/*
 * Full-screen editor for a camera's motion detection grid, drawn over a snapshot of the camera
 * image. onCreate reads the camera URL and snapshot address from the intent. It sizes the two
 * scroll wrappers, the grid's layout and the MotionAreaView itself to the display, and sets up the
 * grid as 18 rows by 22 columns. The exclude, include and fill-all buttons are wired to
 * MotionAreaClickListener with mode codes 1, 2 and 3, and the snapshot is loaded with Picasso.
 * Outside demo mode the camera's "MotionDetect" config is requested and passed to
 * MotionAreaCallback. Back presses and the exit icon go through listeners instead of closing the
 * screen directly.
 */
package ru.sytator.mobile.sytator.ui.camera.settings;

import app.camera.settings.DismissClickListener2;
import app.camera.settings.MotionAreaCallback;
import app.camera.settings.MotionAreaClickListener;
import app.player.PlayerClickHandler;

import datepicker.DialogActionHandler;

import androidx.appcompat.app.AppCompatActivity;

import prefs.PreferenceStore;

import com.squareup.picasso.Picasso;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.CameraControlRetrofitService;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.custom.CustomHScrollView;
import ru.sytator.mobile.sytator.custom.CustomScrollView;
import ru.sytator.mobile.sytator.custom.MotionAreaView;

public class SettingsMotionAreaActivity extends AppCompatActivity {
    /**
     * Passed as the mode code to the exit icon's MotionAreaClickListener and to
     * MotionAreaCallback.
     */
    public static final int ZERO = 0;

    public String cameraUrl;
    public String cameraImage;

    public int screenWidth;
    public int screenHeight;

    public MotionAreaView motionArea;
    public CustomScrollView scrollView;
    public CustomHScrollView horizontalScrollView;

    public TextView excludeView;
    public TextView includeView;

    /**
     * One entry per grid row: the length 18 matches the rows value set on motionArea in onCreate,
     * so the two must change together.
     */
    public final long[] motionCells;

    public SettingsMotionAreaActivity() {
        // The returned instance is discarded; only the call itself takes effect here.
        PreferenceStore.getInstance();
        motionCells = new long[18];
    }

    /**
     * The inflated layout is used as the dialog's custom title, and its own yes and no views close
     * or act on the dialog, so the builder gets no standard buttons.
     */
    public final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RoundedAlertDialog);
        View titleView = View.inflate(this, R.layout.dialog_settings_areamotion_close, null);
        builder.setCustomTitle(titleView);
        final AlertDialog dialog = builder.create();
        TextView buttonYes = titleView.findViewById(R.id.settings_button_yes);
        // Yes hands the activity and the dialog to DialogActionHandler with action code 5.
        buttonYes.setOnClickListener(new DialogActionHandler(this, 5, dialog));
        TextView buttonNo = titleView.findViewById(R.id.settings_button_no);
        buttonNo.setOnClickListener(new DismissClickListener2(dialog, 9));
        dialog.show();
    }

    @Override
    public final void onBackPressed() {
        showExitDialog();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings_alarm_motion_area);

        cameraUrl = getIntent().getStringExtra("camera_url");
        cameraImage = getIntent().getStringExtra("camera_image");

        //Window size
        Display display = getWindowManager().getDefaultDisplay();
        // The display's pixel size; each of the four nested views below gets exactly this size, so
        // the grid fills one screen.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        ImageView exitButton = findViewById(R.id.settings_alarm_motion_area_exit);
        exitButton.setOnClickListener(new MotionAreaClickListener(this, ZERO));

        RelativeLayout cameraLayout = findViewById(R.id.settings_alarm_motion_area_camera);
        Button applyButton = findViewById(R.id.settings_alarm_motion_area_apply);
        // Apply goes to PlayerClickHandler with action code 9 and the layout that holds the camera
        // image.
        applyButton.setOnClickListener(new PlayerClickHandler(9, cameraLayout));

        //Scroll view
        scrollView = findViewById(R.id.scroll_wrapper);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        scrollView.setLayoutParams(scrollParams);

        //Horizontal scroll view
        horizontalScrollView = findViewById(R.id.horizontal_scroll_view);
        FrameLayout.LayoutParams holderParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        horizontalScrollView.setLayoutParams(holderParams);

        //Layout for a motion area view
        LinearLayout motionAreaLayout = findViewById(R.id.settings_motion_area_layout);
        FrameLayout.LayoutParams motionAreaLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        motionAreaLayout.setLayoutParams(motionAreaLayoutParams); // кастомный лэйаут тоже выставляем

        //Motion area view
        motionArea = findViewById(R.id.settings_motion_area);
        LinearLayout.LayoutParams areaParams = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        motionArea.setLayoutParams(areaParams);
        // The grid gets both scroll containers, so it can reach them from its own code.
        motionArea.scrollView = scrollView;
        motionArea.horizontalScrollView = horizontalScrollView;
        // The grid size, start point and cleared selection are all set before init(), so init sees
        // the final values.
        motionArea.rows = 18;
        motionArea.columns = 22;
        motionArea.startX = 0.0F;
        motionArea.startY = 0.0F;
        motionArea.selectionStart = null;
        motionArea.selectionEnd = null;
        motionArea.init();

        excludeView = findViewById(R.id.settings_motion_area_exlude);
        excludeView.setOnClickListener(new MotionAreaClickListener(this, 1));
        includeView = findViewById(R.id.settings_motion_area_include);
        includeView.setOnClickListener(new MotionAreaClickListener(this, 2));
        TextView fillAllButton = findViewById(R.id.settings_motion_area_fill_all);
        fillAllButton.setOnClickListener(new MotionAreaClickListener(this, 3));
        ImageView cameraView = findViewById(R.id.settings_alarm_motion_area_image);
        Picasso.get()
                .load(cameraImage)
                .into(cameraView);

        // Runs the include listener (code 2) so the screen opens in include mode, as if the user
        // had tapped it.
        includeView.performClick();
        // With no URL or in demo mode, no config is fetched and the grid keeps whatever state
        // init() gave it.
        if (cameraUrl != null && !MobileRetrofitService.getInstance().isDemo()) {
            CameraControlRetrofitService.getApi(cameraUrl)
                    .requestGetConfigByName("MotionDetect")
                    .enqueue(new MotionAreaCallback(this, ZERO));
        }
    }
}
