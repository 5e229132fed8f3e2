/*
 * Draws the current playback time as a rounded bubble that follows the ruler cursor, and opens the
 * archive time picker when the bubble is tapped. onDraw fills bubbleRect each time it draws, and
 * onTouchEvent tests taps against that rectangle. A tap therefore counts only where the bubble was
 * last drawn.
 */
package ru.sytator.mobile.sytator.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import app.camera.handlers.CameraCallbacks;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;
import timeline.OnTimeSeekListener;
import timepicker.TimePickerDialogFragment;

/**
 * The time bubble above the ruler's cursor; TimeRuler copies its state here on every frame. A tap
 * on it opens the archive time picker, whose result CameraActivity receives.
 */
public class UpSelectorTimeView extends View {
    public OnTimeSeekListener seekListener;
    public Calendar calendar;
    public TimeZone timeZone;
    public boolean online, scrolling, hasDefaultLimit;
    public int currentSeconds;
    public float scrollPosition, scrollX, pixelsPerDay;
    public final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bubbleRect = new RectF();

    public UpSelectorTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubblePaint.setColor(ContextCompat.getColor(context, R.color.neonBlueSolid));
        textPaint.setColor(ContextCompat.getColor(context, R.color.textPrimary));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until the ruler supplies a scale nothing is drawn. bubbleRect then stays empty, so no
        // tap can land inside it.
        if (pixelsPerDay <= 0) return;
        // currentSeconds is the time of day; for example, 45296 gives 12, 2096/60 = 34 and 56,
        // shown as 12:34:56.
        String label = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                currentSeconds / 3600, currentSeconds % 3600 / 60, currentSeconds % 60);
        textPaint.setTextSize(getHeight() * 0.5f);
        // The bubble spans the text plus 12 px on each side. Its centre is the cursor's on-screen
        // x, scrollPosition minus scrollX, clamped so the bubble stays inside the view; for
        // example, with width 300, a half width of 50 and the cursor at 20, the centre is 50.
        float halfWidth = textPaint.measureText(label) / 2f + 12f;
        float x = Math.max(halfWidth, Math.min(getWidth() - halfWidth, scrollPosition - scrollX));
        bubbleRect.set(x - halfWidth, 0, x + halfWidth, getHeight());
        canvas.drawRoundRect(bubbleRect, 12f, 12f, bubblePaint);
        canvas.drawText(label, x, getHeight() * 0.68f, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release inside the last drawn bubble acts, and only while the listener is a
        // CameraCallbacks; every other touch is still consumed.
        if (event.getAction() == MotionEvent.ACTION_UP && seekListener instanceof CameraCallbacks
                && bubbleRect.contains(event.getX(), event.getY())) {
            CameraActivity activity = ((CameraCallbacks) seekListener).activity;
            // A tariff without archive minutes gets a snackbar message instead of the picker.
            if (!activity.cameraInfo.hasTariffWithArchive()) {
                activity.showSnackbar(activity.getString(2131951844));
                return true;
            }
            // Works on a clone so that setting the time fields does not move the ruler's own
            // calendar. The picker starts at the ruler's day and the bubble's time.
            Calendar selected = (Calendar) calendar.clone();
            selected.set(Calendar.HOUR_OF_DAY, currentSeconds / 3600);
            selected.set(Calendar.MINUTE, currentSeconds % 3600 / 60);
            selected.set(Calendar.SECOND, currentSeconds % 60);
            Bundle args = new Bundle();
            args.putParcelable("arg_camera_info", activity.cameraInfo);
            args.putLong("arg_start_time", selected.getTimeInMillis());
            TimePickerDialogFragment picker = new TimePickerDialogFragment();
            picker.setArguments(args);
            activity.timeRuler.hasDefaultLimit = true;
            picker.show(activity.getSupportFragmentManager(), "time_picker");
            return true;
        }
        return true;
    }
}
