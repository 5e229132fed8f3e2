/*
 * A horizontal one-day timeline view: "HH:mm" labels in a bottom band, alert intervals and
 * recorded hours as bars, and a cursor at the selected time of day. currentSeconds (seconds since
 * local midnight) is the main state. updateScrollOffset turns it into a cursor position
 * (scrollPosition) and a view offset (scrollX), using pixelsPerDay, which measureHourLabels
 * derives from label widths. D-pad keys and touch move the cursor. On release, the input handlers
 * either pick an alert or set playForTimestamp, then set alertPending. The next onDraw acts on
 * that flag by calling into the camera activity through the listener, then clears it.
 */
package ru.sytator.mobile.sytator.custom;

import timeline.DelayedAction;
import timeline.GestureListener;
import timeline.AnimationThread;
import timeline.OnTimeSeekListener;

import callbacks.MessageCallback;

import colors.ColorResolver;

import app.camera.handlers.CameraCallbacks;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import display.DisplayUtils;

import utils.NetworkUtils;

import prefs.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.pojo.Alert;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;

/**
 * Placement on screen is linear in time: x = pixelsPerDay * seconds / 86400 - scrollX. Every
 * drawing and hit-test method below uses this formula.
 */
public class TimeRuler extends View {
    public static final int DEFAULT_POSITION = 0;

    public final Paint cursorPaint;
    public final Paint circlePaint;
    public final Paint circleInnerPaint;
    public final Paint fillPaint;
    public final Paint alertPaint;
    public final Paint hoursPaint;
    public final Paint textPaint;
    public final Paint tickPaint;
    public final Paint backgroundPaint;
    public final Paint selectorStroke; 
    public final RectF tickRect            = new RectF();
    public final RectF alertRect           = new RectF();
    public final RectF hourRect            = new RectF();
    public final RectF selectorRect        = new RectF();
    public final RectF timelineRect        = new RectF();
    public final Rect textBoundsRect       = new Rect();
    public final RectF markRect            = new RectF();
    public final AnimationThread scrollThread;
    public final GestureDetector gestureDetector;
    /**
     * Seconds of time between adjacent labels. setScaleResolution keeps it between 900 and 10800.
     * The default of 900 gives 86400 / 900 = 96 labels per day.
     */
    public int scaleResolution              = 15 * 60;
    public TimeZone timeZone;
    public Calendar currentCalendar;
    /**
     * Width of the whole day in pixels. It is recomputed by measureHourLabels whenever the label
     * step or text changes.
     */
    public float pixelsPerDay;
    /**
     * Seconds since local midnight in timeZone. Keys and onDraw can push it past 86399;
     * getSelectCurrentTimeStamp folds such values back into the day.
     */
    public int currentSeconds;
    /**
     * Cursor position in day pixels, always recomputed as pixelsPerDay * currentSeconds / 86400.
     * It is not in screen pixels; subtract scrollX for that.
     */
    public float scrollPosition;
    public float bottomY;
    public long startDayTimestamp;
    public List<Alert> alerts;
    public List<Integer> hoursOfRecord;
    public OnTimeSeekListener seekListener;
    /**
     * Index into alerts of the alert to play. It is -1 when getNearestLeftAlertPosition finds
     * none, and may equal alerts.size() after nextAlert passes the end.
     */
    public int alertIndex;
    /**
     * alertPending is set by the input handlers, selectAlert and onSelectorActivated. It is
     * consumed and cleared by onDraw, so a seek takes effect on the next frame.
     */
    public boolean hasArchive, isToday, online, alertPending, scrolling, hasDefaultLimit = false;
    /**
     * playForTimestamp makes onDraw report the raw cursor time instead of playing the alert at
     * alertIndex. reachedLastAlert makes onDraw switch back to live.
     */
    public boolean playForTimestamp = false, skips = false, reachedLastAlert, longPressFired = false;
    public boolean stopPlayback = false;
    public boolean focused;
    public boolean horizontalMode = false;
    public boolean showHours = true;
    public boolean scrollLocked;
    public final PreferenceStore preferences;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view. It carries
     * the 700 ms long-press DelayedAction posts.
     */
    public final Handler handler = new Handler();
    public UpSelectorTimeView upSelectorView;
    /**
     * Left edge of the visible window in day pixels. updateScrollOffset keeps it within [0,
     * pixelsPerDay - width].
     */
    public float scrollX;

    public TimeRuler(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        currentCalendar = Calendar.getInstance();
        timeZone        = currentCalendar.getTimeZone();
        preferences     = PreferenceStore.getInstance();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeRuler, 0, 0);
        // The fallback of 36 px applies when the layout sets no textSize for this view.
        int textSize = typedArray.getDimensionPixelSize(R.styleable.TimeRuler_android_textSize, 36);
        typedArray.recycle();

        gestureDetector = new GestureDetector(context, new GestureListener(this));

        fillPaint = new Paint();
        fillPaint.setColor(ColorResolver.getColor(context, R.color.neonBlueSoft));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        cursorPaint = new Paint();
        cursorPaint.setColor(ColorResolver.getColor(context, R.color.neonBlueSolid));
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStyle(Paint.Style.FILL);

        selectorStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectorStroke.setStyle(Paint.Style.STROKE);
        selectorStroke.setStrokeWidth(DisplayUtils.dpToPx(4)); 
        selectorStroke.setColor(ColorResolver.getColor(context, R.color.textPrimary));

        circlePaint = new Paint();
        circlePaint.setColor(ColorResolver.getColor(context, R.color.neonBlueSolid));
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        circleInnerPaint = new Paint();
        circleInnerPaint.setColor(ColorResolver.getColor(context, R.color.textPrimary));
        circleInnerPaint.setAntiAlias(true);
        circleInnerPaint.setStyle(Paint.Style.FILL);

        alertPaint = new Paint();
        alertPaint.setColor(ColorResolver.getColor(context, R.color.errorRed));
        
        alertPaint.setAntiAlias(true);
        alertPaint.setStyle(Paint.Style.FILL);

        hoursPaint = new Paint();
        hoursPaint.setColor(ColorResolver.getColor(context, R.color.timelineHoursLtePositive));
        hoursPaint.setAntiAlias(true);
        hoursPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(ColorResolver.getColor(context, R.color.neutralBlack));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(ColorResolver.getColor(context, R.color.textPrimary));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));

        tickPaint = new Paint();
        tickPaint.setColor(ColorResolver.getColor(context, R.color.neonBlueGlow));
        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.FILL);

        // Must run after textPaint is fully set up, because pixelsPerDay depends on the measured
        // label width.
        measureHourLabels();

        scrollThread = new AnimationThread(this);
        scrollThread.start();
    }

    public static RectF getExtendedSelectorRectOf(TimeRuler ruler) {
        return ruler.getExtendedSelectorRect();
    }

    /**
     * Computes the selected epoch time and writes it into the activity's archiveStart.
     * seekListener must be a CameraCallbacks or the cast throws. The call can also change
     * currentSeconds, as getSelectCurrentTimeStamp does.
     */
    public static void pushSelectTimeToListener(TimeRuler ruler) {
        if (ruler.seekListener != null) {
            long selected = ruler.getSelectCurrentTimeStamp();
            ((CameraCallbacks) ruler.seekListener).activity.archiveStart = selected;
        }
    }

    public void setUpSelectorTimeView(UpSelectorTimeView selector) {
        this.upSelectorView = selector;
    }

    /**
     * Copies the cursor, scroll and zone state into the companion view and redraws it. onDraw
     * calls this on every frame, and focus loss calls it too, so the two views stay aligned. The
     * calendar is shared by reference, not copied.
     */
    public final void syncUpSelectorView() {
        if (upSelectorView == null) return;

        upSelectorView.seekListener = seekListener;
        upSelectorView.calendar = currentCalendar;
        upSelectorView.timeZone = timeZone;
        upSelectorView.online = online;
        upSelectorView.scrolling = scrolling;
        upSelectorView.hasDefaultLimit = hasDefaultLimit;
        upSelectorView.currentSeconds = currentSeconds;
        upSelectorView.scrollPosition = scrollPosition;
        upSelectorView.scrollX = scrollX;
        upSelectorView.pixelsPerDay = pixelsPerDay;
        upSelectorView.invalidate();
    }

    /**
     * Sums each label's width plus a 45 px gap over the labels of one day. With the monospace
     * typeface every label has the same width. For example, at a 900 s step with labels 100 px
     * wide, this gives 96 * 145 = 13920 px. Integer division drops any part of a day that the step
     * does not divide evenly.
     */
    public final void measureHourLabels() {
        int count = 86400 / scaleResolution;
        float totalWidth = 0f;
        int timeValue = 0;

        for (int i = 0; i < count; i++) {
            String label = formatHourMinute(timeValue);
            totalWidth += textPaint.measureText(label) + 45f;
            timeValue += scaleResolution;
        }
        pixelsPerDay = totalWidth;
    }

    /**
     * Formats a seconds-of-day value as a clock label. Formatting in GMT+0 keeps the result
     * independent of the device zone, so 52200 gives "14:30". The 1000L literal keeps the
     * multiplication in long arithmetic. 86400 wraps to "00:00".
     */
    public static String formatHourMinute(int seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        Date date = new Date(seconds * 1000L);
        return sdf.format(date);
    }

    /**
     * Places the window so the cursor shows on screen. Offline, the cursor is centred. Online, it
     * sits at 90% of the width, leaving little room toward the future. Example: width 1000,
     * pixelsPerDay 13920, currentSeconds 43200 gives scrollPosition 6960 and maxScroll 12920.
     * Offline, scrollX is 6460, so the cursor is at x=500. Online, scrollX is 6060, so the cursor
     * is at x=900.
     */
    public final void updateScrollOffset() {
        float maxScroll = pixelsPerDay - getMeasuredWidth();

        // If the day is narrower than the view, scrolling is disabled entirely.
        maxScroll = Math.max(0, maxScroll);
        scrollPosition = pixelsPerDay * currentSeconds / 86400;

        if (scrollThread != null) {
            // Keeps the animation thread starting from the same position the cursor now shows.
            scrollThread.position = scrollPosition;
        }

        float paddingStart = 0.9f * getMeasuredWidth();
        float halfScreen = getMeasuredWidth() / 2f;

        if (online) {
            if (scrollPosition < halfScreen) {
                scrollX = 0;
            } else if (scrollPosition - halfScreen >= maxScroll) {
                scrollX = maxScroll;
            } else {
                scrollX = Math.max(0, scrollPosition - paddingStart);
            }
        } else {
            if (scrollPosition < halfScreen) {
                scrollX = 0;
            } else if (scrollPosition - halfScreen >= maxScroll) {
                scrollX = maxScroll;
            } else {
                scrollX = scrollPosition - halfScreen;
            }
        }

        // Final clamp, because the online branch subtracts 0.9 of the width rather than half and
        // can land outside the range the tests above allowed for.
        scrollX = Math.max(0, Math.min(scrollX, maxScroll));
    }

    /**
     * Builds a new rectangle each call, 40 px wider on each side than the cursor drawn in the last
     * frame. This makes the cursor easier to hit.
     */
    private RectF getExtendedSelectorRect() {
        int pad = 40;
        return new RectF(
            selectorRect.left - pad,
            selectorRect.top,
            selectorRect.right + pad,
            selectorRect.bottom
        );
    }

    /**
     * Alert positions are measured from local midnight of the first alert's end time, so all
     * alerts are placed on that one day. An alert containing the cursor is selected; else snapIdx,
     * which only moves to an alert that is no farther at both its start and its end than the best
     * so far. Clearing playForTimestamp first makes the next frame play the selected alert.
     */
    public final void seekToNearestAlert() {
        setPlayForTimestamp(false);
        if (alerts == null || alerts.isEmpty()) return;

        Calendar init = Calendar.getInstance(timeZone);
        init.setTimeInMillis(alerts.get(0).getEndTime());
        init.set(Calendar.HOUR_OF_DAY, 0);
        init.set(Calendar.MINUTE, 0);
        init.set(Calendar.SECOND, 0);

        int idx = 0;
        int snapIdx = -1;
        float distStart = Float.MAX_VALUE;
        float distEnd = Float.MAX_VALUE;

        for (Alert a : alerts) {
            long st = a.getStartTime() / 1000;
            long en = a.getEndTime() / 1000;
            // Positions are seconds after the first alert's local midnight, converted to day
            // pixels. For example, an alert starting 3600 s after that midnight with pixelsPerDay
            // 13920 lies at x=580.
            long dayBase = init.getTimeInMillis() / 1000;

            float posStart = (pixelsPerDay * (st - dayBase)) / 86400f;
            float posEnd = (pixelsPerDay * (en - dayBase)) / 86400f;

            if (Math.abs(scrollPosition - posStart) <= distStart && Math.abs(scrollPosition - posEnd) <= distEnd) {
                distStart = Math.abs(scrollPosition - posStart);
                distEnd = Math.abs(scrollPosition - posEnd);
                snapIdx = idx;
            }

            // Containment is tested after the distance update, so the first alert in list order
            // that covers the cursor wins.
            if (scrollPosition >= posStart && scrollPosition <= posEnd) {
                selectAlert(idx);
                Log.e("ALERTS", "size: " + alerts.size() + ", index: " + alertIndex);
                return;
            }
            idx++;
        }

        if (snapIdx != -1) selectAlert(snapIdx);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // maxScroll depends on the measured width, so the offset must be recomputed after a
        // resize.
        updateScrollOffset();
    }

    public void setOnTimeSeekerListener(OnTimeSeekListener listener) {
        this.seekListener = listener;
    }

    public void setAlerts(List<Alert> incidents) {
        // A null list is ignored and the previous alerts stay. A non-null list is kept by
        // reference.
        if (incidents == null) return;
        alerts = incidents;
    }

    
    public void setSkips(boolean v) {
        skips = v;
    }

    /**
     * Changes only timeZone and leaves currentCalendar's zone as it was. getSelectCurrentTimeStamp
     * reapplies timeZone to the calendar before using it.
     */
    public void setTimezone(TimeZone tz) {
        timeZone = tz;
        invalidate();
    }

    public void setScaleResolution(int sec) {
        // Clamps the step to the range 15 min to 3 h. For example, 60 becomes 900 and 20000
        // becomes 10800.
        scaleResolution = sec > 3 * 3600 ? 3 * 3600 : (sec < 15 * 60 ? 15 * 60 : sec);

        // commit() writes the preference synchronously before the ruler is re-measured.
        preferences.preferences.edit().putInt("scaleResolution", scaleResolution).commit();

        measureHourLabels();
        // Recomputes scrollPosition from the unchanged currentSeconds, so the cursor keeps its
        // time while the scale changes.
        updateScrollOffset();
        invalidate();
    }

    public void setCurrentTime(long millis) {
        Calendar c = Calendar.getInstance(timeZone);
        c.setTime(new Date(millis));

        // For example, 14:30:15 in timeZone gives 14*3600 + 30*60 + 15 = 52215.
        currentSeconds = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);

        // The day start must be set before drawing, because recorded-hour bars are positioned from
        // startDayTimestamp.
        setStartDayTimestamp(millis);
        updateScrollOffset();
    }

    private void setStartDayTimestamp(long stamp) {
        Calendar c = Calendar.getInstance(timeZone);
        c.setTimeInMillis(stamp);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);

        startDayTimestamp = c.getTimeInMillis();
    }

    public void setCurrentCalendar(Calendar cal) {
        currentCalendar = cal;
        invalidate();
    }

    public void setPlayForTimestamp(boolean flag) {
        playForTimestamp = flag;
    }

    public void setTodayStatus(boolean today) {
        this.isToday = today;
    }

    public void setHasArchive(boolean status) {
        hasArchive = status;
    }

    public void setHoursOfRecord(List<Integer> list) {
        hoursOfRecord = list;
        invalidate();
    }

    public void setOnline(boolean v) {
        online = v;
        // Online and offline use different cursor placement, so the offset is recomputed.
        updateScrollOffset();
        invalidate();
    }

    public void setHorizontalMode(boolean enabled) {
        horizontalMode = enabled;
    }

    public void setPlaybackSpeed(int speed) {
        scrollThread.speed = speed;
    }

    public void setTimeZone(CameraInfo cam) {
        // The camera's zone replaces both the calendar and timeZone, so the two stay consistent.
        currentCalendar = Calendar.getInstance(NetworkUtils.getTimeZone(cam.getDevcode()));
        timeZone = currentCalendar.getTimeZone();
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Ends a centre/enter press. Any pending long-press action from onKeyDown is removed. If
        // longPressFired is still false, a scroll in progress is ended and a seek is queued for
        // onDraw. Inside an alert, unless skips is set, the cursor snaps to that alert. Otherwise,
        // with showHours, playback starts at the raw time. In all other cases the cursor snaps to
        // the nearest alert.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || keyCode == KeyEvent.KEYCODE_ENTER) {
            handler.removeCallbacksAndMessages(null);
            if (!longPressFired) {
                if (scrolling) {
                    scrolling = false;
                    alertPending = true;
                    if (stopPlayback && scrollThread != null) {
                        scrollThread.running = false;
                        scrollThread.ruler.stopPlayback = false;
                    }
                    if (isInsideAlert() && !skips) {
                        seekToNearestAlert();
                    } else if (showHours) {
                        setPlayForTimestamp(true);
                    } else {
                        seekToNearestAlert();
                    }
                }
                // After 2 s, message 0 goes to idleHandler, whether or not a scroll was ended.
                idleHandler.sendEmptyMessageDelayed(DEFAULT_POSITION, 2000);
            }
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Each D-pad left/right step moves the cursor 20 day-pixels. At pixelsPerDay 13920 that is 20
     * * 86400 / 13920 ≈ 124 s. Right has no upper bound here, and left stops at 0.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        int increment = 20;
        AnimationThread playbackThread = scrollThread;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                scrolling = true;
                scrollPosition += increment;
                updateCurrentSeconds();
                // Recomputes scrollPosition from the truncated whole seconds, so the cursor snaps
                // to a whole-second position.
                updateScrollOffset();

                if (playbackThread != null) {
                    playbackThread.position = scrollPosition;
                }

                invalidate();
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                scrolling = true;
                scrollPosition = Math.max(0, scrollPosition - increment);
                updateCurrentSeconds();
                updateScrollOffset();

                if (playbackThread != null) {
                    playbackThread.position = scrollPosition;
                }

                invalidate();
                return true;

            case KeyEvent.KEYCODE_DPAD_UP:
            // Consumed without moving, so up/down only end the scrolling state and do not reach
            // the superclass handler.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                scrolling = false;
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Key repeats are ignored, so only one 700 ms long-press action is posted per
                // press. A key-up within 700 ms cancels it.
                if (event.getRepeatCount() != 0) return true;

                longPressFired = false;

                handler.postDelayed(
                        new DelayedAction(this, 1),
                        700
                );
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Inverse of the placement formula, truncated to whole seconds. For example, 6960 px at 13920
     * px per day gives 43200.
     */
    public final void updateCurrentSeconds() {
        currentSeconds = (int) (scrollPosition * 86400 / pixelsPerDay);
    }

    /**
     * Out-of-range indices, including -1 and alerts.size(), are ignored. online is cleared before
     * setCurrentTime, so the cursor is centred rather than held at 90% of the width. alertPending
     * makes the next onDraw play this alert.
     */
    public final void selectAlert(int index) {
        if (alerts == null || index < 0 || index >= alerts.size()) return;

        alertIndex = index;
        online = false;

        Alert alert = alerts.get(index);
        setCurrentTime(NetworkUtils.resolveSeekTime(alert.getStartTime(), alert.getEndTime(), timeZone));

        alertPending = true;
    }

    /**
     * Uses the same positions as seekToNearestAlert. The result depends only on whether some
     * alert's start-to-end span covers the cursor.
     */
    public final boolean isInsideAlert() {
        if (alerts == null || alerts.isEmpty()) return false;

        Calendar init = Calendar.getInstance(timeZone);
        init.setTimeInMillis(alerts.get(0).getEndTime());
        init.set(Calendar.HOUR_OF_DAY, 0);
        init.set(Calendar.MINUTE, 0);
        init.set(Calendar.SECOND, 0);

        float distStart = Float.MAX_VALUE;
        float distEnd = Float.MAX_VALUE;

        for (Alert a : alerts) {
            long st = a.getStartTime() / 1000;
            long en = a.getEndTime() / 1000;
            long dayBase = init.getTimeInMillis() / 1000;

            float posStart = (pixelsPerDay * (st - dayBase)) / 86400f;
            float posEnd = (pixelsPerDay * (en - dayBase)) / 86400f;

            if (Math.abs(scrollPosition - posStart) <= distStart && Math.abs(scrollPosition - posEnd) <= distEnd) {
                distStart = Math.abs(scrollPosition - posStart);
                distEnd = Math.abs(scrollPosition - posEnd);
            }

            if (scrollPosition >= posStart && scrollPosition <= posEnd) {
                return true;
            }
        }
        return false;
    }

    /**
     * Advances alertIndex by one, but never past alerts.size(). For example, with 3 alerts, index
     * 2 becomes 3. That sets reachedLastAlert, and selectAlert ignores the index, so the next
     * onDraw switches to live.
     */
    public final void nextAlert() {
        if (alerts == null) return;

        if (alertIndex < alerts.size()) alertIndex++;
        if (alertIndex >= alerts.size()) reachedLastAlert = true;

        selectAlert(alertIndex);
    }

    /**
     * In horizontal mode the selected time goes to the listener at once. Otherwise the choice
     * between alert snap and time playback is left to onDraw through alertPending, as on key or
     * touch release.
     */
    public final void onSelectorActivated() {
        if (stopPlayback && scrollThread != null) {
            scrollThread.running = false;
            scrollThread.ruler.stopPlayback = false;
        }

        if (scrollThread != null) {
            scrollThread.position = scrollPosition;
        }

        if (horizontalMode) {
            setPlayForTimestamp(false);

            // A selected time is in the future only when the ruler shows today and the cursor time
            // is later than now.
            boolean isClockFuture = false;

            if (isToday) {
                long now = Calendar.getInstance(timeZone).getTimeInMillis();
                long selected = getSelectCurrentTimeStamp();

                if (selected > now) {
                    isClockFuture = true;
                }
            }

            int foundIdx = getNearestLeftAlertPosition();
            alertIndex = foundIdx;

            ((CameraCallbacks) seekListener).onTimeChanged(currentSeconds, foundIdx, isClockFuture);
        } else {
            alertPending = true;
            if (isInsideAlert() && !skips) {
                seekToNearestAlert();
            } else if (showHours) {
                setPlayForTimestamp(true);
            } else {
                seekToNearestAlert();
            }
        }
    }

    /**
     * Like seekToNearestAlert, but spans start at the alert's detect time and nothing is selected.
     * The method returns the index of the first alert covering the cursor. If none covers it, it
     * returns the best-distance index. It returns -1 for an empty list.
     */
    private int getNearestLeftAlertPosition() {
        if (alerts == null || alerts.isEmpty()) return -1;

        int r = -1;
        Calendar init = Calendar.getInstance(timeZone);
        init.setTimeInMillis(alerts.get(0).getEndTime());
        init.set(Calendar.HOUR_OF_DAY, 0);
        init.set(Calendar.MINUTE, 0);
        init.set(Calendar.SECOND, 0);

        float distStart = Float.MAX_VALUE;
        float distEnd = Float.MAX_VALUE;
        int idx = 0;

        for (Alert a : alerts) {
            long st = a.getDetectTime() / 1000;
            long en = a.getEndTime() / 1000;
            long dayBase = init.getTimeInMillis() / 1000;

            float posStart = (pixelsPerDay * (st - dayBase)) / 86400f;
            float posEnd = (pixelsPerDay * (en - dayBase)) / 86400f;

            boolean matched = Math.abs(scrollPosition - posStart) <= distStart && Math.abs(scrollPosition - posEnd) <= distEnd;

            if (matched) {
                distStart = Math.abs(scrollPosition - posStart);
                distEnd = Math.abs(scrollPosition - posEnd);
                r = idx;
            }

            if (scrollPosition >= posStart && scrollPosition <= posEnd) {
                return idx;
            }
            idx++;
        }
        return r;
    }

    /**
     * Puts the cursor time into the shared calendar, keeping its date and milliseconds. For
     * example, 52215 gives 14:30:15. This mutates currentCalendar, which upSelectorView also
     * holds.
     */
    private long getSelectCurrentTimeStamp() {
        currentCalendar.setTimeZone(timeZone);

        // A cursor at or past the day end wraps to midnight when alertIndex is 0, with a
        // re-scroll. Otherwise it is pinned to 23:59:59.
        if (currentSeconds >= 86400) {
            if (alertIndex == 0) {
                currentSeconds = 0;
                updateScrollOffset();
            } else {
                currentSeconds = 86400 - 1;
            }
        }

        int hh = currentSeconds / 3600;
        int mm = (currentSeconds % 3600) / 60;
        int ss = currentSeconds % 60;

        currentCalendar.set(Calendar.HOUR_OF_DAY, hh);
        currentCalendar.set(Calendar.MINUTE, mm);
        currentCalendar.set(Calendar.SECOND, ss);

        return currentCalendar.getTimeInMillis();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event first. Its result decides the return value,
        // together with the superclass result.
        boolean resultHandled = gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press held 700 ms runs DelayedAction with code 0. Lifting or cancelling the
                // press removes it along with every other pending post on handler.
                handler.postDelayed(new DelayedAction(this, DEFAULT_POSITION), 700);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacksAndMessages(null);
                break;
        }

        // The release logic is the same as for the centre key: end the scroll, queue a seek, and
        // notify idleHandler after 2 s.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (scrolling) {
                scrolling = false;
                alertPending = true;
                if (stopPlayback && scrollThread != null) {
                    scrollThread.running = false;
                    scrollThread.ruler.stopPlayback = false;
                }
                if (isInsideAlert() && !skips) {
                    seekToNearestAlert();
                } else if (showHours) {
                    setPlayForTimestamp(true);
                } else {
                    seekToNearestAlert();
                }
            }
            idleHandler.sendEmptyMessageDelayed(DEFAULT_POSITION, 2000);
        }

        return resultHandled || super.onTouchEvent(event);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (focused) {
            canvas.drawRoundRect(
                    2, 2, getWidth() - 2, getHeight() - 2,
                    12, 12, selectorStroke
            );
        }

        int h = getMeasuredHeight();
        int w = getMeasuredWidth();
        // The bottom third of the height is the label band. bottomY is its top edge and the floor
        // for all bars and the cursor.
        int ch = getMeasuredHeight() / 3;

        bottomY = h - ch;
        timelineRect.set(0, h - ch, w, h); // bottom band holding the time labels
        canvas.drawRect(timelineRect, backgroundPaint);

        syncUpSelectorView();

        Paint textP = textPaint;
        Rect bounds = textBoundsRect;

        float labelW = textP.measureText("00:00") + 45f;
        // Two extra labels cover the partial labels at both edges.
        int visible = (int) (getMeasuredWidth() / labelW) + 2;

        // First label step that is visible at the current scroll offset
        int startRound = (int) Math.ceil((double) (scrollX * 86400 / (pixelsPerDay - labelW)) / scaleResolution);
        // Example: scrollX 6460, pixelsPerDay 13920, labelW 145. Then 6460 * 86400 / 13775 ≈
        // 40519, and / 900 rounds up to 46. Starting one step back gives i = 40500 ("11:15") at
        // idx 45, so pos = 45 * 145 - 6460 = 65.
        int offset = startRound * scaleResolution;
        
        // i and idx stay paired as i = idx * scaleResolution, so each label is drawn at its own
        // slot.
        int i = (offset == 0 ? 0 : offset - scaleResolution);
        int idx = (offset == 0 ? 0 : (offset / scaleResolution - 1));

        Paint fill = fillPaint;

        for (int end = idx + visible; idx < end; idx++) {
            String label = formatHourMinute(i);
            textP.getTextBounds(label, 0, label.length(), bounds);

            float textY = bounds.height() / 2f + (ch / 2f + bottomY);
            float pos = idx * labelW - scrollX;
            // Labels are centred on their grid line.
            float textX = pos - textP.measureText(label) / 2f;

            canvas.drawText(label, textX, textY, textP);
            i += scaleResolution;

            // Grid line above the band and a short tick inside it
            RectF mark = markRect;
            mark.set(pos, 0f, pos + 4f, bottomY);
            canvas.drawRect(mark, fill);
            mark.set(pos, bottomY, pos + 4f, bottomY + ch / 4f);
            canvas.drawRect(mark, tickPaint);
        }

        // Thin horizontal lines every 18 px from the top down to bottomY. For example, bottomY 200
        // gives lines at y=0 through y=198, which is 12 lines.
        double lines = bottomY / 18.0;
        for (int j = 0; j < lines; j++) {
            int y = (int) (j * 18.0);
            RectF tick = tickRect;
            tick.set(0, y, w, y + 2);
            canvas.drawRect(tick, fill);
        }

        if (alerts != null && !alerts.isEmpty()) {
            Calendar base = Calendar.getInstance(timeZone);
            // Alerts are placed relative to the first alert's local midnight, matching the hit
            // tests. Bars fill the lower half of the area above the band.
            base.setTimeInMillis(alerts.get(0).getEndTime());
            base.set(Calendar.HOUR_OF_DAY, 0);
            base.set(Calendar.MINUTE, 0);
            base.set(Calendar.SECOND, 0);

            long baseSec = base.getTimeInMillis() / 1000;

            for (Alert a : alerts) {
                long st = a.getStartTime() / 1000 - baseSec;
                long en = a.getEndTime() / 1000 - baseSec;

                float startX = (pixelsPerDay * st) / 86400f - scrollX;
                float endX = (pixelsPerDay * en) / 86400f - scrollX;

                RectF acc = alertRect;
                acc.set(startX, bottomY / 2f, endX, bottomY);
                canvas.drawRect(acc, alertPaint);
            }
        }

        // Each recorded hour is a one-hour bar in the lowest quarter above the band, positioned
        // from startDayTimestamp. It is drawn after the alerts, so it covers them there.
        if (showHours && hoursOfRecord != null && hasArchive) {
            Paint hp = hoursPaint;
            for (Integer hour : hoursOfRecord) {
                Calendar hcal = Calendar.getInstance(timeZone);
                hcal.setTimeInMillis(startDayTimestamp);
                hcal.set(Calendar.HOUR_OF_DAY, hour);
                hcal.set(Calendar.MINUTE, 0);
                hcal.set(Calendar.SECOND, 0);

                long hourMs = hcal.getTimeInMillis() / 1000;
                long futureMs = hourMs + 3600;
                long baseMs = startDayTimestamp / 1000;

                float hStart = (pixelsPerDay * (hourMs - baseMs)) / 86400f - scrollX;
                float hEnd = (pixelsPerDay * (futureMs - baseMs)) / 86400f - scrollX;

                RectF hr = hourRect;
                hr.set(hStart, bottomY / 2f + bottomY / 4f, hEnd, bottomY);
                canvas.drawRect(hr, hp);
            }

            // For today, this extends a bar from the start of the current hour to the current
            // minute. For example, at 14:37 it runs from 50400 s to 52620 s.
            if (isToday) {
                Calendar now = Calendar.getInstance(timeZone);
                now.setTimeInMillis(System.currentTimeMillis());

                int nowH = now.get(Calendar.HOUR_OF_DAY);
                int nowM = now.get(Calendar.MINUTE);
                long sec60 = 60;
                long nowHms = (long) nowH * 60 * 60;
                long dur = nowHms + nowM * sec60;

                long dayMs = 86400;
                float startX = (pixelsPerDay * nowHms) / dayMs - scrollX;
                float endX = (pixelsPerDay * dur) / dayMs - scrollX;

                RectF kk = hourRect;
                kk.set(startX, bottomY / 2f + bottomY / 4f, endX, bottomY);
                canvas.drawRect(kk, hp);
            }
        }

        // The position is rebuilt from currentSeconds each frame, so currentSeconds is the value
        // that survives between frames.
        scrollPosition = pixelsPerDay * currentSeconds / 86400;

        float cursorX = scrollPosition - scrollX;
        float cursorW = 4;

        RectF cr = selectorRect;
        cr.set(cursorX, 0, cursorX + cursorW, bottomY);
        canvas.drawRect(cr, cursorPaint);

        float centerX = cursorX + cursorW / 2f;
        // The smaller inner circle drawn over the larger one leaves a 4 px ring around the cursor.
        canvas.drawCircle(centerX, bottomY / 2f, bottomY / 6f, circlePaint);
        canvas.drawCircle(centerX, bottomY / 2f, bottomY / 6f - 4f, circleInnerPaint);

        // Re-derives currentSeconds from the position just drawn.
        updateCurrentSeconds();

        if (seekListener != null) {
            if (alertPending) {
                // Without an archive, any queued seek turns into a return to live with a message.
                // The early return skips the last-alert check for this frame.
                if (!hasArchive) {
                    CameraActivity activity = ((CameraCallbacks) seekListener).activity;
                    activity.switchToLive();
                    activity.showSnackbar(
                            activity.getString(R.string.no_archive_record)
                    );
                    alertPending = false;
                    return;
                }

                if (playForTimestamp) {
                    setPlayForTimestamp(false);

                    boolean isClockFuture = false;

                    if (isToday) {
                        long now = Calendar.getInstance(timeZone).getTimeInMillis();
                        long selected = getSelectCurrentTimeStamp();

                        if (selected > now) {
                            isClockFuture = true;
                        }
                    }

                    int foundIdx = getNearestLeftAlertPosition();
                    alertIndex = foundIdx;

                    ((CameraCallbacks) seekListener).onTimeChanged(currentSeconds, foundIdx, isClockFuture);
                } else {
                    // Plays the selected alert only if alertIndex is a valid index. The first
                    // alert's start goes through resolveSeekTime in the camera's zone, while the
                    // others use the raw start time. The duration is the alert's end minus its
                    // start.
                    if (alerts != null && !alerts.isEmpty() && alerts.size() > alertIndex && alertIndex > -1) {
                        Alert alert = alerts.get(alertIndex);
                        int index = alertIndex;
                        long startTime = alert.getStartTime();
                        long endTime = alert.getEndTime();
                        long duration = endTime - startTime;

                        CameraActivity activity = ((CameraCallbacks) seekListener).activity;
                        activity.currentAlertIndex = index;
                        if (index == 0) {
                            activity.archiveStart = NetworkUtils.resolveSeekTime(startTime, endTime,
                                    NetworkUtils.getTimeZone(activity.cameraId));
                        } else {
                            activity.archiveStart = startTime;
                        }
                        activity.archiveDuration = duration;
                        activity.selectAlertItem(index);
                        if (activity.archiveLoaded) {
                            CameraActivity.playArchiveAtSpeed(activity);
                        } else {
                            activity.playFrom(activity.archiveStart, duration);
                        }
                    }
                }
                // Cleared whether or not anything was played, so each queued seek is handled once.
                alertPending = false;
            }

            // Set by nextAlert when it passes the end. The ruler returns to live and the alert
            // list returns to position 0.
            if (reachedLastAlert) {
                CameraActivity activity = ((CameraCallbacks) seekListener).activity;
                activity.switchToLive();
                activity.scrollToAlert(DEFAULT_POSITION);
                reachedLastAlert = false;
            }
        }
    }

    @Override
    public final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The focused flag drives the outline drawn at the top of onDraw.
        this.focused = gainFocus;

        animate()
                .scaleX(gainFocus ? 1.05f : 1f)
                .scaleY(gainFocus ? 1.05f : 1f)
                .setDuration(150)
                .start();

        if (gainFocus) {
            setElevation(16f);
        } else {
            setElevation(4f);
        }

        // Losing focus ends any scroll and pushes the final state to the companion view.
        if (!gainFocus && upSelectorView != null) {
            scrolling = false;
            syncUpSelectorView();    
        }

        invalidate();
    }

    /**
     * This runs as a field initializer before the constructor body, so it is ready before any key
     * or touch event. Messages posted 2 s after a release are handled by MessageCallback.
     */
    public final Handler idleHandler = new Handler(
            new MessageCallback(DEFAULT_POSITION, this)
    );
}
