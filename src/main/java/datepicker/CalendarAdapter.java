/*
 * Supplies RecyclerView cells for a run of dates. The constructor fixes the item count from the
 * start and end calendars and the cell width from the display width. getDate maps a position to a
 * date by adding days or months to a clone of startDate, and bindItem fills the labels from
 * config.labelStyle. updateSelection then picks the disabled, selected or default DayStyle by
 * asking dateSelector whether the date is disabled and comparing the position with
 * selectedPosition. A bind with a non-empty payload list reruns only that styling step.
 */
package datepicker;

import calendarselection.DateSelector;
import calendarstyle.DayStyle;
import calendarstyle.LabelStyle;
import calendarview.CalendarConfig;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.sytator.mobile.sytator.R;

public final class CalendarAdapter extends RecyclerView.Adapter {
    public final CalendarConfig config;
    /**
     * Position drawn with config.selectedStyle and a visible indicator. As an int field it starts
     * at 0, so the first item counts as selected until this is changed.
     */
    public int selectedPosition;
    /**
     * Taken from dateSelector when one is given. While it is null, disabled dates keep the
     * selected or default look and are only marked not enabled.
     */
    public DayStyle disabledStyle;
    public final DateSelector dateSelector;
    /**
     * Holds the same Calendar object the caller passed in, not a copy, and in day mode the
     * constructor zeroes its time fields.
     */
    public final Calendar startDate;
    public final int itemWidth;
    public final int itemCount;
    public final int layoutId;
    // 0: one item per day, otherwise one item per month
    public final int mode;

    public CalendarAdapter(CalendarConfig calendarConfig, Calendar calendar, Calendar endCalendar, DateSelector dateSelector, int mode) {
        int width;
        int count;
        this.mode = mode;
        this.layoutId = R.layout.view_container_day;
        this.config = calendarConfig;
        this.dateSelector = dateSelector;
        this.startDate = calendar;
        if (dateSelector != null) {
            this.disabledStyle = dateSelector.getDisabledStyle();
        }
        // The display width is split evenly over config.visibleItemCount by integer division, so
        // 1080 px over 7 items gives 154. A visibleItemCount of 0 throws ArithmeticException.
        // Without a WindowManager the width falls back to -2, which is passed unchanged to
        // setMinimumWidth.
        WindowManager windowManager = (WindowManager) calendarConfig.calendarView.getContext().getSystemService("window");
        if (windowManager != null) {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            width = point.x / calendarConfig.visibleItemCount;
        } else {
            width = -2;
        }
        this.itemWidth = width;
        int currentMode = this.mode;
        if (currentMode != 0) {
            // From month 10 of one year to month 1 of the next: 12 + (1 - 10) + 1 = 4 items.
            int startMonth = calendar.get(Calendar.MONTH);
            int endMonth = endCalendar.get(Calendar.MONTH);
            int startYear = calendar.get(Calendar.YEAR);
            // Day of month plays no part here; only the year and month of each end count.
            count = ((endCalendar.get(Calendar.YEAR) - startYear) * 12) + (endMonth - startMonth) + 1;
        } else {
            // strip the time of day so that only whole days are counted
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Pinning DST_OFFSET to 0 on both ends keeps the millisecond difference a whole
            // number of days across a daylight-saving change.
            calendar.set(Calendar.DST_OFFSET, 0);
            // The end needs the same truncation as the start. Otherwise a start at 15:00 and an
            // end at midnight 30 days later would differ by 29 days 9 hours, which toDays cuts to
            // 29, losing an item.
            endCalendar.set(Calendar.HOUR_OF_DAY, 0);
            endCalendar.set(Calendar.MINUTE, 0);
            endCalendar.set(Calendar.SECOND, 0);
            endCalendar.set(Calendar.MILLISECOND, 0);
            endCalendar.set(Calendar.DST_OFFSET, 0);
            // toDays truncates toward zero. A start on the 1st and an end on the 31st of the same
            // month differ by 30 days, giving 31 items. An end one day before the start gives 0
            // items, and earlier ends give a negative count.
            long difference = endCalendar.getTimeInMillis() - calendar.getTimeInMillis();
            count = (int) TimeUnit.MILLISECONDS.toDays(difference) + 1;
        }
        this.itemCount = count;
    }

    /**
     * Sets only the three label colors and the cell background, which is why updateSelection sets
     * the indicator's visibility separately.
     */
    public static void applyStyle(DayViewHolder dayViewHolder, DayStyle dayStyle) {
        dayViewHolder.topLabel.setTextColor(dayStyle.topTextColor);
        dayViewHolder.dayLabel.setTextColor(dayStyle.dayTextColor);
        dayViewHolder.bottomLabel.setTextColor(dayStyle.bottomTextColor);
        dayViewHolder.itemView.setBackground((Drawable) dayStyle.background);
    }

    /**
     * Works on a clone so startDate never moves; months or days are added, rolling into the next
     * month or year.
     */
    public final Calendar getDate(int position) {
        // Only the upper bound is checked, so a negative position yields a date before startDate.
        // Adding months clamps the day: a startDate on January 31 at position 1 gives the last day
        // of February.
        int currentMode = this.mode;
        if (currentMode != 0) {
            if (position >= this.itemCount) {
                throw new IndexOutOfBoundsException();
            }
            Calendar calendar = (Calendar) this.startDate.clone();
            calendar.add(Calendar.MONTH, position);
            return calendar;
        }
        if (position >= this.itemCount) {
            throw new IndexOutOfBoundsException();
        }
        Calendar calendar2 = (Calendar) this.startDate.clone();
        calendar2.add(Calendar.DAY_OF_MONTH, position);
        return calendar2;
    }

    /**
     * Both mode branches bind in the same way, and mode changes only the date that getDate
     * returns. Text sizes use unit 2, TypedValue.COMPLEX_UNIT_SP.
     */
    public final void bindItem(DayViewHolder dayViewHolder, int position) {
        int currentMode = this.mode;
        if (currentMode != 0) {
            Calendar date = getDate(position);
            LabelStyle labelStyle = this.config.labelStyle;
            Integer indicatorColor = labelStyle.indicatorColor;
            if (indicatorColor != null) {
                dayViewHolder.indicator.setBackgroundColor(indicatorColor.intValue());
            }
            dayViewHolder.dayLabel.setText(DateFormat.format(labelStyle.dayFormat, date));
            dayViewHolder.dayLabel.setTextSize(2, labelStyle.dayTextSize);
            if (labelStyle.showTopLabel) {
                dayViewHolder.topLabel.setText(DateFormat.format(labelStyle.topFormat, date));
                dayViewHolder.topLabel.setTextSize(2, labelStyle.topTextSize);
            } else {
                // Visibility 8 is View.GONE, so the label takes no space, and nothing in this
                // adapter sets it back to visible on a later bind.
                dayViewHolder.topLabel.setVisibility(8);
            }
            if (labelStyle.showBottomLabel) {
                dayViewHolder.bottomLabel.setText(DateFormat.format(labelStyle.bottomFormat, date));
                dayViewHolder.bottomLabel.setTextSize(2, labelStyle.bottomTextSize);
            } else {
                dayViewHolder.bottomLabel.setVisibility(8);
            }
            updateSelection(dayViewHolder, date, position);
            return;
        }
        Calendar date = getDate(position);
        LabelStyle labelStyle = this.config.labelStyle;
        Integer indicatorColor = labelStyle.indicatorColor;
        if (indicatorColor != null) {
            dayViewHolder.indicator.setBackgroundColor(indicatorColor.intValue());
        }
        dayViewHolder.dayLabel.setText(DateFormat.format(labelStyle.dayFormat, date));
        dayViewHolder.dayLabel.setTextSize(2, labelStyle.dayTextSize);
        if (labelStyle.showTopLabel) {
            dayViewHolder.topLabel.setText(DateFormat.format(labelStyle.topFormat, date));
            dayViewHolder.topLabel.setTextSize(2, labelStyle.topTextSize);
        } else {
            dayViewHolder.topLabel.setVisibility(8);
        }
        if (labelStyle.showBottomLabel) {
            dayViewHolder.bottomLabel.setText(DateFormat.format(labelStyle.bottomFormat, date));
            dayViewHolder.bottomLabel.setTextSize(2, labelStyle.bottomTextSize);
        } else {
            dayViewHolder.bottomLabel.setVisibility(8);
        }
        updateSelection(dayViewHolder, date, position);
    }

    @Override
    public final int getItemCount() {
        return this.itemCount;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Full bind without payloads. The cast holds because onCreateViewHolder creates only
        // DayViewHolder.
        int currentMode = this.mode;
        if (currentMode != 0) {
            bindItem((DayViewHolder) viewHolder, position);
        } else {
            bindItem((DayViewHolder) viewHolder, position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List list) {
        int currentMode = this.mode;
        if (currentMode != 0) {
            DayViewHolder dayViewHolder = (DayViewHolder) viewHolder;
            // A non-empty payload list refreshes only the style, enabled state and indicator, so
            // labels keep their earlier text and sizes. An empty list falls back to a full bind.
            if (list.isEmpty()) {
                bindItem(dayViewHolder, position);
                return;
            } else {
                updateSelection(dayViewHolder, getDate(position), position);
                return;
            }
        }
        DayViewHolder dayViewHolder2 = (DayViewHolder) viewHolder;
        if (list.isEmpty()) {
            bindItem(dayViewHolder2, position);
        } else {
            updateSelection(dayViewHolder2, getDate(position), position);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        DayViewHolder dayViewHolder;
        // attachToRoot is false because RecyclerView adds item views to itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false);
        int currentMode = this.mode;
        int width = this.itemWidth;
        if (currentMode != 0) {
            dayViewHolder = new DayViewHolder(itemView);
            dayViewHolder.container.setMinimumWidth(width);
        } else {
            dayViewHolder = new DayViewHolder(itemView);
            dayViewHolder.container.setMinimumWidth(width);
        }
        // Kind 0 of FocusEffectListener scales the focused cell to 1.25 and raises its elevation,
        // and the cell itself is the target.
        itemView.setOnFocusChangeListener(new FocusEffectListener(0, itemView));
        CellClickListener cellClickListener = new CellClickListener(this, 0, dayViewHolder);
        dayViewHolder.itemView.setOnClickListener(cellClickListener);
        if (currentMode != 0) {
            // The nested RecyclerView in the cell layout is set to GONE in both modes.
            dayViewHolder.recyclerView.setVisibility(8);
        } else {
            dayViewHolder.recyclerView.setVisibility(8);
        }
        return dayViewHolder;
    }

    /**
     * A disabled date with a disabledStyle gets that style and a hidden indicator. Otherwise the
     * selected position gets selectedStyle with the indicator visible (0), and other positions get
     * defaultStyle with it INVISIBLE (4), which keeps its space. With no dateSelector no date is
     * disabled, and the item's enabled flag is left as it was.
     */
    public final void updateSelection(DayViewHolder dayViewHolder, Calendar calendar, int position) {
        DateSelector dateSelector = this.dateSelector;
        boolean disabled = false;
        if (dateSelector != null) {
            disabled = dateSelector.isDateDisabled(calendar);
            dayViewHolder.itemView.setEnabled(!disabled);
        }
        // A disabled date with no disabledStyle still takes this branch, so it can look selected
        // while its itemView stays disabled.
        if (!disabled || this.disabledStyle == null) {
            if (position == this.selectedPosition) {
                applyStyle(dayViewHolder, this.config.selectedStyle);
                dayViewHolder.indicator.setVisibility(0);
                return;
            } else {
                applyStyle(dayViewHolder, this.config.defaultStyle);
                dayViewHolder.indicator.setVisibility(4);
                return;
            }
        }
        applyStyle(dayViewHolder, this.disabledStyle);
        dayViewHolder.indicator.setVisibility(4);
    }
}
