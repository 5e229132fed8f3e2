/*
 * Drives one RecyclerView adapter for six different lists, picked by type: a choice list tied to a
 * player control, a day-filtered schedule list, an alert list with thumbnails and read markers, a
 * group list, a tariff list with extra-limit options, and a time-zone picker. Each constructor
 * fixes type and fills data, extra and items with objects whose class depends on that type.
 * getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder each switch on type and
 * cast those fields back. The tariff constructor also writes two static fields that tariff binding
 * reads, so every instance shares them.
 */
package app.player;

import app.camera.handlers.CameraCallbacks;
import app.camera.settings.ClickHandler;
import app.camera.settings.DrawableTouchListener;
import app.camera.settings.ExtraLimitAdapter;
import app.camera.settings.SchedulerActivityHolder;
import app.camera.settings.Schedule;
import app.camera.settings.TimeZoneViewHolder;
import app.cameras.ui.OptionClickListener;
import callbacks.CallbackWrapper;
import config.Constants;
import core.ServiceLocator;
import datepicker.DialogActionHandler;
import datepicker.FocusEffectListener;
import grouping.GroupItem;
import holders.CameraHolder;
import holders.EventHolder;
import holders.ExtraLimitItem;
import holders.GroupClickListener;
import holders.PasswordFieldHolder;
import holders.TimeZoneNameHolder;
import listeners.BindingHolder;
import e5.ServiceDispatcher;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.media3.ui.PlayerControlView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.realm.Realm;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.pojo.Alert;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.api.pojo.TariffDetail;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

public final class MixedListAdapter
      extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Set by the tariff constructor and read while binding tariff rows to get the camera's current
    * day count; being static, the value from the most recently created tariff adapter is seen by
    * all instances.
    */
   public static CameraInfo currentCameraInfo;
   /**
    * Tariff id passed to the latest tariff constructor; an extra-limit option is marked current
    * only when its tariff id equals this and its day total equals the camera's.
    */
   public static String currentTariffId;
   // Selects which kind of list this adapter shows
   public final int type;
   /**
    * Per type: 0 the row titles, 1 the full schedule list that applyFilter copies from, 2 the
    * TimeZone used to format alert times, 3 the Context for drawables, 4 the tariff list, 5 the
    * pick listener. A field holding the wrong class for the current type fails with
    * ClassCastException at its first cast.
    */
   public Object data;
   /**
    * Per type: 0 the PlayerControlView whose context inflates rows, 1 an optional holder handed to
    * each row as presenter, 2 the alert list (null gives a single row), 3 the callback given to
    * each group holder, 4 the chosen tariff id, 5 the displayed time-zone list.
    */
   public Object extra;
   /**
    * Highlighted row for types 0, 2 and 3; the current day filter for type 1, where 8 means all
    * days; for type 4 it starts at -1; for type 5 an index into items, not a row position.
    */
   public int selectedPosition;
   /**
    * Per type: 0 a float array kept beside the titles, 1 the filtered schedules being shown, 2 the
    * callbacks for alert clicks, 3 the groups, 4 the callback told about extra-limit choices,
    * which may be null, 5 a separate copy of the zones in their original order.
    */
   public Object items;

   /**
    * Selects type 1 but leaves data and items null, so both must be set to ArrayLists of Schedule
    * before the list is counted or filtered; extra may stay null.
    */
   public MixedListAdapter() {
      super();
      this.type = 1;
   }

   @Override
   public final int getItemCount() {
      // Each type counts its own list. Type 2 reports one row when the alert list is null, while
      // an empty list gives zero rows.
      switch (this.type) {
         case 0:
            return ((String[]) this.data).length;
         case 1:
            return ((ArrayList<Schedule>) this.items).size();
         case 2:
            return ((ArrayList<Alert>) this.extra) == null ? 1 : ((ArrayList<Alert>) this.extra).size();
         case 3:
            return ((ArrayList<GroupItem>) this.items).size();
         case 4:
            return ((List<TariffDetail>) this.data).size();
         default:
            {
            return ((ArrayList<TimeZone>) this.extra).size();
            }
      }
   }

   @Override
   public long getItemId(int position) {
      // For groups the id is the GroupItem's hashCode, so it follows the group rather than its
      // position; every other type keeps the RecyclerView default id.
      return this.type != 3 ? (long) super.getItemId(position) : (long) ((ArrayList<GroupItem>) this.items).get(position).hashCode();
   }

   @Override
   public int getItemViewType(int position) {
      // Only alerts use view types: -1 when the alert list is null and 1 otherwise, and
      // onCreateViewHolder picks the row layout from that value. Other types return the default 0.
      return this.type != 2 ? super.getItemViewType(position) : (((ArrayList<Alert>) this.extra) == null ? -1 : 1);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      switch (this.type) {
         case 0: {
            ChoiceViewHolder choiceHolder = (ChoiceViewHolder) holder;
            String[] titles = (String[]) this.data;
            if (position < titles.length) {
               choiceHolder.label.setText(titles[position]);
            }

            // Type 0 never calls the constructor-level setter, so selectedPosition starts at 0 and
            // the first row is the selected one.
            boolean selected = this.selectedPosition == position;
            View indicator = choiceHolder.indicator;
            View itemView = choiceHolder.itemView;
            if (selected) {
               itemView.setSelected(true);
               indicator.setVisibility(View.VISIBLE);
            } else {
               itemView.setSelected(false);
               // INVISIBLE rather than GONE keeps the indicator's space, so selected and
               // unselected rows lay out the same.
               indicator.setVisibility(View.INVISIBLE);
            }

            // A fresh listener on each bind captures this row's position, so a recycled view does
            // not keep the click target of the row it showed before.
            itemView.setOnClickListener(new ChoiceClickListener(this, position, 0));
            break;
         }
         case 1: {
            TimeZoneViewHolder scheduleHolder = (TimeZoneViewHolder) holder;
            Schedule schedule = ((ArrayList<Schedule>) this.items).get(position);
            // Type 1 reuses selectedPosition as the day filter stored by applyFilter.
            boolean everyDay = this.selectedPosition == 8;
            Calendar calendar_from = Calendar.getInstance(scheduleHolder.timeZone);
            calendar_from.set(Calendar.HOUR_OF_DAY, 0);
            calendar_from.set(Calendar.MINUTE, 0);
            calendar_from.set(Calendar.SECOND, 0);
            calendar_from.set(Calendar.MILLISECOND, 0);
            // Midnight today in the holder's time zone is the base; schedule.from and schedule.to
            // are seconds after it, so from = 3600 and to = 5400 show 01:00 - 01:30.
            long midnight = calendar_from.getTimeInMillis();
            calendar_from.setTimeInMillis(schedule.from * 1000L + midnight);
            Calendar calendar_to = Calendar.getInstance(scheduleHolder.timeZone);
            // The end time is placed on the same midnight as the start, so both hours come from
            // the same day.
            calendar_to.setTimeInMillis(schedule.to * 1000L + midnight);

            String timeRange = String.format(Locale.getDefault(), "%02d:%02d - %02d:%02d", calendar_from.get(Calendar.HOUR_OF_DAY), calendar_from.get(Calendar.MINUTE), calendar_to.get(Calendar.HOUR_OF_DAY), calendar_to.get(Calendar.MINUTE));
            scheduleHolder.startLabel.setText(timeRange);
            ClickHandler clickHandler = new ClickHandler(scheduleHolder, 0, schedule);
            scheduleHolder.container.setOnClickListener(clickHandler);
            // The day list is only shown while the "every day" filter (8) is selected
            scheduleHolder.endLabel.setVisibility(everyDay ? View.VISIBLE : View.GONE);
            // Day numbers 1 to 7 map to the names for Monday through Sunday; any other number adds
            // nothing.
            List<String> finalDays = new ArrayList<>();
            Iterator dayIterator = schedule.days.iterator();

            while (dayIterator.hasNext()) {
               int day = ((Integer) dayIterator.next()).intValue();
               switch (day) {
                  case 1:
                     finalDays.add(SYTATORApplication.instance.getString(R.string.days_mon));
                     break;
                  case 2:
                     finalDays.add(SYTATORApplication.instance.getString(R.string.days_tue));
                     break;
                  case 3:
                     finalDays.add(SYTATORApplication.instance.getString(R.string.days_wed));
                     break;
                  case 4:
                     finalDays.add(SYTATORApplication.instance.getString(R.string.days_thu));
                     break;
                  case 5:
                     finalDays.add(SYTATORApplication.instance.getString(R.string.days_fri));
                     break;
                  case 6:
                     finalDays.add(SYTATORApplication.instance.getString(R.string.days_sat));
                     break;
                  case 7:
                     finalDays.add(SYTATORApplication.instance.getString(R.string.days_sun));
               }
            }

            // Seven collected names collapse into the single every-day string; fewer are joined
            // with a comma and a space, so days 1 and 3 give the names for 1 and 3 in that order.
            scheduleHolder.endLabel.setText(finalDays.size() == 7 ? SYTATORApplication.instance.getString(R.string.every_day) : TextUtils.join(", ", finalDays));
            break;
         }
         case 2: {
            CameraHolder alertHolder = (CameraHolder) holder;
            ArrayList alerts = (ArrayList) this.extra;
            // Nothing is bound when the list is null or the entry is null; the row then keeps
            // whatever its recycled view last showed.
            if (alerts != null && alerts.get(position) != null) {
               Alert alert = (Alert) alerts.get(position);
               boolean selected = this.selectedPosition == position;
               DialogActionHandler clickHandler = new DialogActionHandler(alertHolder, 16, (CameraCallbacks) this.items);
               alertHolder.itemView.setOnClickListener(clickHandler);
               FocusEffectListener focusListener = new FocusEffectListener(7, alertHolder);
               View card = alertHolder.card;
               card.setOnFocusChangeListener(focusListener);
               boolean read = false;
               // Read state comes from the stored copy found by start time and device code; with
               // no stored copy the alert counts as unread and its marker shows.
               Alert storedAlert = ServiceLocator.getDispatcher().findAlertByDevcode(alert.getStartTime(), alert.getDevcode());
               if (storedAlert != null) {
                  read = storedAlert.isRead();
               }

               View unreadMarker = alertHolder.unreadMarker;
               if (unreadMarker != null) {
                  unreadMarker.setVisibility(read ? View.GONE : View.VISIBLE);
               }

               if (selected) {
                  // Store the selected alert and commit the write transaction
                  ServiceDispatcher dispatcher = ServiceLocator.getDispatcher();
                  Alert selectedAlert = dispatcher.findAlertByDevcode(alert.getStartTime(), alert.getDevcode());
                  // The copy is written between beginWriteTransaction and the commit on the Realm
                  // reached through transaction.target.target. This runs on every bind of the
                  // selected row, not just the first.
                  ServiceDispatcher transaction = dispatcher.beginWriteTransaction();
                  transaction.copyOrUpdateAlert(selectedAlert);
                  Realm realm = (Realm) ((ServiceDispatcher) transaction.target).target;
                  realm.commitTransaction();
                  // The selected alert is shown as read right away, without waiting for another
                  // bind.
                  if (unreadMarker != null) {
                     unreadMarker.setVisibility(View.GONE);
                  }
                  card.setBackgroundColor(alertHolder.selectedColor);
               } else {
                  card.setBackgroundColor(alertHolder.defaultColor);
               }
               Date startDate = new Date(alert.getDetectTime());
               Date endDate = new Date(alert.getEndTime());
               DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
               DateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
               // Times use the TimeZone kept in data by the adapter that created the holder; the
               // alert constructor sets it from Constants.timeZone.
               MixedListAdapter owner = alertHolder.adapter;
               timeFormat.setTimeZone((TimeZone) owner.data);
               dateFormat.setTimeZone((TimeZone) owner.data);
               // Duration runs from detect time, not start time, to end time. For 125000 ms it is
               // 125 s, giving minutes 2 and seconds 5, so 02:05; minutes are not folded into
               // hours, so 3700 s shows 61:40.
               long seconds = (alert.getEndTime() - alert.getDetectTime()) / 1000L;
               int minutes = 0;
               if (seconds >= 60L) {
                  minutes = (int) (seconds / 60L);
                  seconds %= 60L;
               }

               String duration = String.format(Locale.getDefault(), "%02d:%02d", minutes, (int) seconds);
               String startTime = timeFormat.format(startDate);
               String endTime = timeFormat.format(endDate);
               String timeRange = "С " + startTime + " до " + endTime + " / " + duration + " с";

               String date = dateFormat.format(startDate) + "г";
               alertHolder.timeRange.setText(timeRange);
               alertHolder.dateText.setText(date);

               // Picasso loads the thumbnail asynchronously into the image view and shows the
               // placeholder drawable while it loads.
               RequestCreator request = Picasso.get().load(alert.getThumbUrl());
               request.placeholder(2131231255);
               request.into(alertHolder.thumbnail);
               String cameraName = alert.getCameraName();
               alertHolder.title.setText(cameraName);
               int selectedColor = ContextCompat.getColor(SYTATORApplication.instance, R.color.selected_alert);
               int unselectedColor = ContextCompat.getColor(SYTATORApplication.instance, R.color.unselected_alert);

               String who = alert.getWho();
               // Empty text is set explicitly so a recycled row does not keep the previous alert's
               // text.
               if (who != null) {
                  alertHolder.who.setText(alert.getWho());
               } else {
                  alertHolder.who.setText("");
               }

               // Selected rows switch all four text fields to the selected colour, matching the
               // card background chosen above.
               alertHolder.who.setTextColor(selected ? selectedColor : unselectedColor);
               alertHolder.title.setTextColor(selected ? selectedColor : unselectedColor);
               alertHolder.timeRange.setTextColor(selected ? selectedColor : unselectedColor);
               alertHolder.dateText.setTextColor(selected ? selectedColor : unselectedColor);
            }
            break;
         }
         case 3: {
            PasswordFieldHolder groupHolder = (PasswordFieldHolder) holder;
            GroupItem group = (GroupItem) ((ArrayList<GroupItem>) this.items).get(position);
            String groupName = group.info.getGroup_name();
            TextView label = groupHolder.label;
            label.setText(groupName);
            boolean noChildren = group.children.isEmpty();
            // The Context kept in data by the group constructor loads the end drawables.
            Context context = (Context) this.data;
            // Groups with no children get the delete drawable and a touch listener bound to this
            // group; groups with children show the arrow instead.
            if (noChildren) {
               label.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_swipe_delete), null);
               label.setOnTouchListener(new DrawableTouchListener(groupHolder, 4, group));
            } else {
               label.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_arrow), null);
            }

            GroupClickListener clickListener = new GroupClickListener(this, position, 1);
            label.setOnClickListener(clickListener);
            int selectedColor = ContextCompat.getColor(SYTATORApplication.instance, R.color.grey_2);
            int defaultColor = ContextCompat.getColor(SYTATORApplication.instance, R.color.black);
            // The selected row is painted grey_2 and every other row black, so changing
            // selectedPosition needs a rebind to repaint.
            int selected = this.selectedPosition;
            if (selected == position) {
               label.setBackgroundColor(selectedColor);
            } else {
               label.setBackgroundColor(defaultColor);
            }
            break;
         }
         case 4: {
            EventHolder viewHolder90 = (EventHolder) holder;
            int viewHolder91 = this.selectedPosition;
            // While selectedPosition is -1, as the constructor leaves it, no row is checked here;
            // active tariffs then set the check again from the chosen tariff id.
            viewHolder90.checkBox.setChecked(viewHolder91 != -1 && viewHolder91 == position);
            String viewHolder52 = (String) this.extra;
            TariffDetail viewHolder55 = (TariffDetail) ((List<TariffDetail>) this.data).get(position);
            Intrinsics.checkNotNullParameter(viewHolder55, "tariff");
            CallbackWrapper viewHolder56 = (CallbackWrapper) this.items;
            // The click listener gets the holder, the callback from items and this row's tariff.
            OptionClickListener viewHolder57 = new OptionClickListener(viewHolder90, viewHolder56, viewHolder55, 1);
            View viewHolder58 = viewHolder90.itemView;
            viewHolder58.setOnClickListener(viewHolder57);
            FocusEffectListener viewHolder59 = new FocusEffectListener(11, viewHolder90);
            ConstraintLayout viewHolder60 = viewHolder90.container;
            viewHolder60.setOnFocusChangeListener(viewHolder59);
            // tariff.activeu == "1"
            boolean viewHolder61 = Intrinsics.areEqual(viewHolder55.getActiveu(), "1");
            if (viewHolder61) {
               // 0 is View.VISIBLE; inactive tariffs take the else branch below.
               viewHolder58.setVisibility(0);
               // Only the row whose tariff id equals the chosen id from extra is checked and shows
               // its detail layout; others set it to 8, View.GONE.
               boolean view166 = Intrinsics.areEqual(viewHolder52, viewHolder55.getTariffId());
               viewHolder90.checkBox.setChecked(view166);
               viewHolder90.tariffName.setText(viewHolder55.getTariffName());
               String viewHolder66 = viewHolder55.getTariffCostLength();
               viewHolder90.costText.setText(viewHolder66 + " " + SYTATORApplication.instance.getString(R.string.rubles));
               viewHolder90.detailLayout.setVisibility(view166 ? 0 : 8);

               String viewHolder68 = viewHolder55.getTariffDesc();
               if (viewHolder68 != null) {
                  // The description is trimmed, and a null description becomes empty text.
                  viewHolder68 = StringsKt.trim((CharSequence) viewHolder68).toString();
               } else {
                  viewHolder68 = null;
               }

               if (viewHolder68 == null) {
                  viewHolder68 = "";
               }

               viewHolder90.descView.setText(viewHolder68);
               // The option adapter is dropped and the list hidden first, so a recycled holder
               // does not show the options of the tariff it bound before; they are rebuilt below
               // only for the chosen tariff.
               viewHolder90.optionList.setAdapter(null);
               viewHolder90.adapter = null;

               viewHolder90.optionList.setVisibility(View.GONE);
               if (view166) {
                  // Tariff id 2 takes no extra limit: the callback is told 0 days at cost 0.0 and
                  // both limit views are hidden.
                  if ("2".equals(viewHolder55.getTariffId())) {
                     if (viewHolder56 != null) {
                        viewHolder56.onExtraLimitSelected(0, 0.0d);
                     }

                     viewHolder90.limitView.setVisibility(View.GONE);
                     viewHolder90.optionList.setVisibility(View.GONE);
                  } else {
                     List<Integer> viewHolder70 = viewHolder55.getExtraLimitValues();
                     if (viewHolder70 != null && !viewHolder70.isEmpty()) {
                        CameraInfo cameraInfo = MixedListAdapter.currentCameraInfo;
                        // DVR limit is given in minutes, 1440 per day
                        int viewHolder71 = Integer.parseInt(cameraInfo != null ? cameraInfo.getDvrLimit() : null) / 1440;
                        // The camera's limit, the tariff's base days and the extra-limit cost are
                        // parsed here; a null or non-numeric string makes parseInt throw
                        // NumberFormatException and parseDouble throw NullPointerException or
                        // NumberFormatException, ending the bind.
                        int viewHolder72 = Integer.parseInt(viewHolder55.getTariffDvrLimit());
                        double viewHolder74 = Double.parseDouble(viewHolder55.getExtraLimitCost());
                        TextView viewHolder77 = viewHolder90.limitView;
                        viewHolder77.setVisibility(View.VISIBLE);

                        ArrayList viewHolder106 = new ArrayList();
                        int viewHolder84 = viewHolder70.size();
                        int viewHolder85 = 0;

                        for (int viewHolder86 = 0; viewHolder86 < viewHolder84; ++viewHolder86) {
                           int viewHolder93 = viewHolder70.get(viewHolder86).intValue();
                           double scale = Math.pow(10.0d, 1.0d);
                           // Cost is rounded up to one decimal place: for 7 extra days at 1.23 the
                           // product 8.61 times 10 is 86.1, ceil gives 87, so the cost is 8.7.
                           double totalCost = Math.ceil(viewHolder93 * viewHolder74 * scale) / scale;
                           // The day total adds the extra value to the tariff's base days, so base
                           // 7 with value 7 gives 14 in the label.
                           int totalDays = viewHolder72 + viewHolder93;
                           String label = "" + totalDays + " дн. + " + totalCost + " " + SYTATORApplication.instance.getString(R.string.rubles);

                           // An option is marked current only on the tariff the camera already has
                           // and only when its total equals the camera's days; if several match,
                           // the last one's index is kept.
                           if (Intrinsics.areEqual(viewHolder55.getTariffId(), currentTariffId) && viewHolder71 == totalDays) {
                              label = label + " (текущий)";
                              viewHolder85 = viewHolder86;
                           }

                           viewHolder106.add(new ExtraLimitItem(viewHolder93, totalCost, label));
                        }

                        // The current option is preselected for the camera's own tariff, otherwise
                        // the first; with no match viewHolder85 stays 0, so that also picks the
                        // first. The list is non-empty here, so the index is valid.
                        int viewHolder94 = Intrinsics.areEqual(viewHolder55.getTariffId(), currentTariffId) ? viewHolder85 : 0;
                        Object selectedItem = viewHolder106.get(viewHolder94);
                        Intrinsics.checkNotNullExpressionValue(selectedItem, "get(...)");
                        ExtraLimitItem totalCost2 = (ExtraLimitItem) selectedItem;
                        viewHolder77.setVisibility(View.VISIBLE);
                        viewHolder77.setText(totalCost2.label);
                        int viewHolder92 = viewHolder70.size();
                        double cost = totalCost2.cost;
                        int days = totalCost2.days;
                        // With a single option there is nothing to choose: the limit view is
                        // disabled and no adapter is built, which also keeps the option list
                        // hidden below.
                        if (viewHolder92 == 1) {
                           viewHolder77.setEnabled(false);
                           viewHolder77.setVisibility(View.VISIBLE);
                           if (viewHolder56 != null) {
                              viewHolder56.onExtraLimitSelected(days, cost);
                           }

                        } else {
                           viewHolder77.setEnabled(true);
                           // Several options get an ExtraLimitAdapter starting at the preselected
                           // index; the BindingHolder carries the holder, options, callback,
                           // tariff and matched index.
                           BindingHolder bindingHolder = new BindingHolder(viewHolder90, viewHolder106, viewHolder56, viewHolder55, viewHolder85, 2);
                           viewHolder90.adapter = new ExtraLimitAdapter(viewHolder106, viewHolder94, bindingHolder);
                           viewHolder90.optionList.setAdapter(viewHolder90.adapter);
                           // In both branches the callback hears the preselected days and cost
                           // during bind, so each rebind of the chosen row reports them again.
                           if (viewHolder56 != null) {
                              viewHolder56.onExtraLimitSelected(days, cost);
                           }

                        }
                     } else {
                        // A chosen tariff without extra values reports 0 days at 0.0 and hides
                        // both limit views.
                        if (viewHolder56 != null) {
                           viewHolder56.onExtraLimitSelected(0, 0.0d);
                        }

                        viewHolder90.limitView.setVisibility(View.GONE);
                        viewHolder90.optionList.setVisibility(View.GONE);
                     }
                  }
               }

               List<Integer> viewHolder69;
               // Repeats the earlier checks so the option list shows only for the chosen tariff
               // other than 2 with extra values, and only when an adapter with more than one
               // option was built.
               boolean viewHolder100 = !"2".equals(viewHolder55.getTariffId())
                     && (viewHolder69 = viewHolder55.getExtraLimitValues()) != null
                     && !viewHolder69.isEmpty();
               if (view166 && viewHolder100) {
                  ExtraLimitAdapter viewHolder101 = viewHolder90.adapter;
                  if (viewHolder101 != null && viewHolder101.options.size() > 1) {
                     viewHolder90.optionList.setVisibility(View.VISIBLE);
                  }
               }
            } else {
               // Inactive tariffs collapse to GONE and every field and adapter is cleared, so a
               // recycled holder keeps nothing from an active tariff it showed before.
               viewHolder58.setVisibility(8);
               viewHolder90.checkBox.setChecked(false);
               viewHolder90.tariffName.setText("");
               viewHolder90.costText.setText("");
               viewHolder90.descView.setText("");
               viewHolder90.detailLayout.setVisibility(8);
               viewHolder90.limitView.setVisibility(8);
               viewHolder90.optionList.setVisibility(8);
               viewHolder90.optionList.setAdapter(null);
               viewHolder90.adapter = null;
            }
            break;
         }
         default: {
            TimeZoneNameHolder zoneHolder = (TimeZoneNameHolder) holder;
            TimeZone zone = (TimeZone) ((ArrayList<TimeZone>) this.extra).get(position);
            zoneHolder.name.setText(zone.getDisplayName());
            // Rows come from extra, but the check compares the zone's index in items with
            // selectedPosition, so it follows the zone even if extra's order differs from items;
            // indexOf finds the first equal zone.
            if (((List) this.items).indexOf(zone) == this.selectedPosition) {
               zoneHolder.check.setVisibility(View.VISIBLE);
            } else {
               zoneHolder.check.setVisibility(View.GONE);
            }

            // The click handler gets the holder and this adapter.
            ClickHandler clickHandler = new ClickHandler(zoneHolder, 7, this);
            zoneHolder.name.setOnClickListener(clickHandler);
         }
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layoutResId) {
      View inflatedView;
      ViewGroup ae;
      // layoutResId actually receives the view type from getItemViewType; type 2 uses it to choose
      // the layout, and other types ignore it or overwrite it.
      switch (this.type) {
         case 0:
            ae = parent;
            layoutResId = 2131558541;
            // Type 0 inflates with the player control's context from extra rather than the
            // parent's.
            inflatedView = LayoutInflater.from(((PlayerControlView) this.extra).getContext()).inflate(layoutResId, ae, false);
            return new ChoiceViewHolder(inflatedView);
         case 1:
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_time_zone, parent, false);
            TimeZoneViewHolder timeZoneViewHolder = new TimeZoneViewHolder(inflatedView);
            // Each schedule row takes Constants.timeZone at creation, and binding computes
            // midnight in that zone.
            timeZoneViewHolder.timeZone = Constants.timeZone;
            timeZoneViewHolder.container = (RelativeLayout) inflatedView.findViewById(2131362937);
            timeZoneViewHolder.startLabel = (TextView) inflatedView.findViewById(2131362940);
            timeZoneViewHolder.endLabel = (TextView) inflatedView.findViewById(2131362938);
            // A selected TextView is what lets a marquee run when its layout asks for one.
            timeZoneViewHolder.endLabel.setSelected(true);
            SchedulerActivityHolder schedulerHolder = ((SchedulerActivityHolder) this.extra);
            // Without a holder in extra the presenter stays unset.
            if (schedulerHolder != null) {
               timeZoneViewHolder.presenter = schedulerHolder;
            }

            return timeZoneViewHolder;
         case 2:
            // View type -1 and any value other than 1 inflate the same layout; only 1 picks the
            // other one, and only the fallback path logs.
            if (layoutResId != -1) {
               if (layoutResId != 1) {
                  Log.d("onCreateViewHolder", "default");
                  layoutResId = 2131558527;
                  LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                  inflatedView = layoutInflater.inflate(layoutResId, parent, false);
               } else {
                  inflatedView = LayoutInflater.from(parent.getContext()).inflate(2131558700, parent, false);
               }
            } else {
               inflatedView = LayoutInflater.from(parent.getContext()).inflate(2131558527, parent, false);
            }

            // CameraHolder gets this adapter, which binding reads back as alertHolder.adapter for
            // the time zone.
            return new CameraHolder(this, inflatedView);
         case 3:
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_group, parent, false);
            PasswordFieldHolder groupHolder = new PasswordFieldHolder(inflatedView);
            groupHolder.label = (TextView) inflatedView.findViewById(2131362165);
            // The group callback comes from extra and is set once per holder, not on each bind.
            groupHolder.callback = (CallbackWrapper) this.extra;
            return groupHolder;
         case 4:
            Intrinsics.checkNotNullParameter(parent, "parent");
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(2131558731, parent, false);
            // Each checkNotNull throws if the layout lacks one of these ids, so a layout change
            // fails here at creation rather than during bind.
            Intrinsics.checkNotNull(inflatedView);
            EventHolder holder = new EventHolder(inflatedView);
            View destView10 = inflatedView.findViewById(2131362572);
            Intrinsics.checkNotNullExpressionValue(destView10, "findViewById(...)");
            holder.container = (ConstraintLayout) destView10;
            destView10 = inflatedView.findViewById(2131362437);
            Intrinsics.checkNotNullExpressionValue(destView10, "findViewById(...)");
            holder.divider = destView10;
            destView10 = inflatedView.findViewById(2131363073);
            Intrinsics.checkNotNullExpressionValue(destView10, "findViewById(...)");
            holder.checkBox = (CheckBox) destView10;
            destView10 = inflatedView.findViewById(2131363076);
            Intrinsics.checkNotNullExpressionValue(destView10, "findViewById(...)");
            holder.tariffName = (TextView) destView10;
            destView10 = inflatedView.findViewById(2131363077);
            Intrinsics.checkNotNullExpressionValue(destView10, "findViewById(...)");
            holder.costText = (TextView) destView10;
            destView10 = inflatedView.findViewById(2131363075);
            Intrinsics.checkNotNullExpressionValue(destView10, "findViewById(...)");
            RelativeLayout detailLayout = (RelativeLayout) destView10;
            holder.detailLayout = detailLayout;
            destView10 = inflatedView.findViewById(2131362291);
            Intrinsics.checkNotNullExpressionValue(destView10, "findViewById(...)");
            holder.limitView = (TextView) destView10;
            destView10 = inflatedView.findViewById(2131363079);
            Intrinsics.checkNotNullExpressionValue(destView10, "findViewById(...)");
            RecyclerView destView14 = (RecyclerView) destView10;
            holder.optionList = destView14;
            destView10 = inflatedView.findViewById(2131363074);
            Intrinsics.checkNotNullExpressionValue(destView10, "findViewById(...)");
            holder.descView = (TextView) destView10;
            // Details and the option list start hidden; binding shows them only for the chosen
            // active tariff. Orientation 1 is LinearLayoutManager.VERTICAL.
            detailLayout.setVisibility(8);
            destView14.setLayoutManager(new LinearLayoutManager(inflatedView.getContext(), 1, false));
            destView14.setFocusable(true);
            destView14.setFocusableInTouchMode(true);
            destView14.setVisibility(8);

            return holder;
         default:
            Intrinsics.checkNotNullParameter(parent, "parent");
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_zone_name, parent, false);
            Intrinsics.checkNotNull(inflatedView);
            return new TimeZoneNameHolder(inflatedView);
      }
   }

   /**
    * Choice list: extra holds the control used for inflation, data the titles that are counted and
    * shown, items the float array.
    */
   public MixedListAdapter(PlayerControlView control, String[] titles, float[] speeds) {
      super();
      this.type = 0;
      this.extra = control;
      this.data = titles;
      this.items = speeds;
   }


   /**
    * Time-zone picker: two separate copies of zones are made, so later changes to the caller's
    * list do not reach the adapter, and items keeps the original order for selection lookups.
    */
   public MixedListAdapter(ArrayList zones, int initialSelection, Function1 pickListener) {
      super();
      this.type = 5;
      this.selectedPosition = initialSelection;
      this.data = pickListener;
      this.items = CollectionsKt.toList(zones);
      this.extra = new ArrayList(zones);
   }


   /**
    * Tariff list: the null checks throw at once for missing camera info or tariffs; the callback
    * may be null and is checked before each use. Writing the two static fields here changes how
    * every tariff adapter binds.
    */
   public MixedListAdapter(CameraInfo cameraInfo, List tariffs, String tariffId, CallbackWrapper callbackWrapper) {
      super();
      this.type = 4;
      Intrinsics.checkNotNullParameter(cameraInfo, "cameraInfo");
      Intrinsics.checkNotNullParameter(tariffs, "tariffs");
      this.data = tariffs;
      this.items = callbackWrapper;
      this.selectedPosition = -1;
      this.extra = tariffId;
      currentCameraInfo = cameraInfo;
      currentTariffId = tariffId;
   }


   // Filter value 8 shows the schedules of all days
   public void applyFilter(int day) {
      // Rebuilds items from data: 8 copies every schedule, any other value keeps schedules whose
      // days contain it, so day 3 keeps only those listing 3. items is cleared first, so data must
      // be a different list or the source is lost.
      ArrayList<Schedule> schedules = (ArrayList<Schedule>) this.items;
      if (day == 8) {
         // The day is stored before rebinding, since binding shows each row's day list only when
         // it is 8.
         this.selectedPosition = day;
         schedules.clear();
         schedules.addAll((ArrayList<Schedule>) this.data);

         // notifyDataSetChanged rebinds every row, as the whole list may change.
         notifyDataSetChanged();
         return;
      }
      this.selectedPosition = day;
      schedules.clear();
      for (Schedule schedule : (ArrayList<Schedule>) this.data) {
         if (schedule.days.contains(day)) {
            schedules.add(schedule);
         }
      }

      notifyDataSetChanged();
   }

   /**
    * Groups start with no selection, -1, so no row is grey until selectedPosition changes.
    */
   public MixedListAdapter(Context context, ArrayList groups, CallbackWrapper callbackWrapper) {
      super();
      this.type = 3;
      this.selectedPosition = -1;
      this.items = groups;
      this.extra = callbackWrapper;
      this.data = context;
   }


   /**
    * Alerts start as an empty list, giving zero rows until alerts are added; setting extra to null
    * instead gives the single row of view type -1.
    */
   public MixedListAdapter(CameraCallbacks cameraCallbacks) {
      super();
      this.type = 2;
      this.data = Constants.timeZone;
      this.extra = new ArrayList();
      this.selectedPosition = -1;
      this.items = cameraCallbacks;
   }
}
