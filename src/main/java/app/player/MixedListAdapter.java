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

/**
 * One adapter serving six list kinds chosen by type: 0 playback choices, 1 schedules, 2 alerts, 3
 * groups, 4 tariffs, and any other value time zones. The untyped fields data, extra and items hold
 * a different object for each kind, set by the matching constructor, and every read casts them to
 * that kind.
 */
public final class MixedListAdapter
      extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Shared by every instance: each tariff-list constructor overwrites both fields, so all tariff
    * lists read the camera and tariff id passed last.
    */
   public static CameraInfo currentCameraInfo;
   public static String currentTariffId;
   // Selects which kind of list this adapter shows
   public final int type;
   public Object data;
   public Object extra;
   public int selectedPosition;
   public Object items;

   /**
    * Schedule list. Before applyFilter or binding runs, items must be a mutable list separate from
    * data, because the filter clears items and refills it from data.
    */
   public MixedListAdapter() {
      super();
      this.type = 1;
   }

   @Override
   public final int getItemCount() {
      switch (this.type) {
         case 0:
            return ((String[]) this.data).length;
         case 1:
            return ((ArrayList<Schedule>) this.items).size();
         case 2:
            // A missing alert list still yields one row; getItemViewType marks it with -1 and
            // binding leaves it empty.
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
   public long getItemId(int int_) {
      // Group rows use the item's hash code as a stable id, so two groups with equal hash codes
      // share an id.
      return this.type != 3 ? (long) super.getItemId(int_) : (long) ((ArrayList<GroupItem>) this.items).get(int_).hashCode();
   }

   @Override
   public int getItemViewType(int position) {
      // Only the alert list has its own view types: -1 when there is no alert list, 1 otherwise.
      // onCreateViewHolder picks the layout from this value.
      return this.type != 2 ? super.getItemViewType(position) : (((ArrayList<Alert>) this.extra) == null ? -1 : 1);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder optionViewHolder6, int int_) {
      switch (this.type) {
         case 0: {
            ChoiceViewHolder viewHolder104 = (ChoiceViewHolder) optionViewHolder6;
            String[] viewHolder = (String[]) this.data;
            // The label is only set for positions inside the titles array.
            if (int_ < viewHolder.length) {
               viewHolder104.label.setText(viewHolder[int_]);
            }

            boolean view155 = this.selectedPosition == int_;
            View viewHolder107 = viewHolder104.indicator;
            View viewHolder109 = viewHolder104.itemView;
            if (view155) {
               viewHolder109.setSelected(true);
               viewHolder107.setVisibility(0);
            } else {
               viewHolder109.setSelected(false);
               // INVISIBLE rather than GONE keeps the indicator's space, so selected and
               // unselected rows line up.
               viewHolder107.setVisibility(4);
            }

            viewHolder109.setOnClickListener(new ChoiceClickListener(this, int_, 0));
            break;
         }
         case 1: {
            TimeZoneViewHolder adapter = (TimeZoneViewHolder) optionViewHolder6;
            Schedule device = ((ArrayList<Schedule>) this.items).get(int_);
            boolean viewHolder3 = this.selectedPosition == 8;
            // Schedule times are seconds after midnight in the holder's time zone, so anchor at
            // today's midnight there and add them. from = 30600 gives 08:30. A value of 86400 or
            // more rolls into the next day and shows that day's hour, so 86400 shows as 00:00.
            Calendar calendar_from = Calendar.getInstance(adapter.timeZone);
            calendar_from.set(Calendar.HOUR_OF_DAY, 0);
            calendar_from.set(Calendar.MINUTE, 0);
            calendar_from.set(Calendar.SECOND, 0);
            calendar_from.set(Calendar.MILLISECOND, 0);
            long localtimze = calendar_from.getTimeInMillis();
            calendar_from.setTimeInMillis(device.from * 1000L + localtimze);
            Calendar calendar_to = Calendar.getInstance(adapter.timeZone);
            calendar_to.setTimeInMillis(device.to * 1000L + localtimze);

            String s = String.format(Locale.getDefault(), "%02d:%02d - %02d:%02d", calendar_from.get(Calendar.HOUR_OF_DAY), calendar_from.get(Calendar.MINUTE), calendar_to.get(Calendar.HOUR_OF_DAY), calendar_to.get(Calendar.MINUTE));
            adapter.startLabel.setText(s);
            ClickHandler dayTimeHolder = new ClickHandler(adapter, 0, device);
            adapter.container.setOnClickListener(dayTimeHolder);
            // The day list is only shown while the "every day" filter (8) is selected
            adapter.endLabel.setVisibility(viewHolder3 ? View.VISIBLE : View.GONE);
            List<String> finalDays = new ArrayList<>();
            Iterator dayIterator = device.days.iterator();

            while (dayIterator.hasNext()) {
               // Days run from 1 for Monday to 7 for Sunday; any other value adds nothing.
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

            // The every-day text depends on the entry count alone, so any seven entries show it.
            adapter.endLabel.setText(finalDays.size() == 7 ? SYTATORApplication.instance.getString(R.string.every_day) : TextUtils.join(", ", finalDays));
            break;
         }
         case 2: {
            CameraHolder viewHolder102 = (CameraHolder) optionViewHolder6;
            ArrayList viewHolder4 = (ArrayList) this.extra;
            // A null list or a null entry leaves the row unbound, which covers the placeholder
            // row.
            if (viewHolder4 != null && viewHolder4.get(int_) != null) {
               Alert theme = (Alert) viewHolder4.get(int_);
               boolean viewHolder7 = this.selectedPosition == int_;
               DialogActionHandler viewHolder8 = new DialogActionHandler(viewHolder102, 16, (CameraCallbacks) this.items);
               viewHolder102.itemView.setOnClickListener(viewHolder8);
               FocusEffectListener viewHolder9 = new FocusEffectListener(7, viewHolder102);
               View viewHolder10 = viewHolder102.card;
               viewHolder10.setOnFocusChangeListener(viewHolder9);
               boolean viewHolder11 = false;
               // Read state comes from the stored alert matched by start time and devcode, not
               // from the list entry. With no stored match the alert counts as unread and the
               // marker shows.
               Alert viewHolder12 = ServiceLocator.getDispatcher().findAlertByDevcode(theme.getStartTime(), theme.getDevcode());
               if (viewHolder12 != null) {
                  viewHolder11 = viewHolder12.isRead();
               }

               View viewHolder6357 = viewHolder102.unreadMarker;
               if (viewHolder6357 != null) {
                  viewHolder6357.setVisibility(viewHolder11 ? 8 : 0);
               }

               // Binding the selected row writes the stored alert back and hides its unread marker
               // at once, without waiting for a rebind.
               if (viewHolder7) {
                  // Store the selected alert and commit the write transaction
                  ServiceDispatcher viewHolder14 = ServiceLocator.getDispatcher();
                  Alert viewHolder16 = viewHolder14.findAlertByDevcode(theme.getStartTime(), theme.getDevcode());
                  ServiceDispatcher theme0 = viewHolder14.beginWriteTransaction();
                  theme0.copyOrUpdateAlert(viewHolder16);
                  Realm int1 = (Realm) ((ServiceDispatcher) theme0.target).target;
                  int1.commitTransaction();
                  if (viewHolder6357 != null) {
                     viewHolder6357.setVisibility(8);
                  }
                  viewHolder10.setBackgroundColor(viewHolder102.selectedColor);
               } else {
                  viewHolder10.setBackgroundColor(viewHolder102.defaultColor);
               }
               Date viewHolder50 = new Date(theme.getDetectTime());
               Date viewHolder51 = new Date(theme.getEndTime());
               DateFormat viewHolder17 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
               DateFormat viewHolder18 = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
               MixedListAdapter owner = viewHolder102.adapter;
               // Times and dates use the owning adapter's time zone, which the alert constructor
               // sets from Constants.timeZone.
               viewHolder17.setTimeZone((TimeZone) owner.data);
               viewHolder18.setTimeZone((TimeZone) owner.data);
               // Duration in whole seconds, split into minutes and seconds; minutes are not
               // wrapped into hours. 3700 s gives "61:40" and 45 s gives "00:45".
               long viewHolder15 = (theme.getEndTime() - theme.getDetectTime()) / 1000L;
               int viewHolder20 = 0;
               if (viewHolder15 >= 60L) {
                  viewHolder20 = (int) (viewHolder15 / 60L);
                  viewHolder15 %= 60L;
               }

               String viewHolder21 = String.format(Locale.getDefault(), "%02d:%02d", viewHolder20, (int) viewHolder15);
               String viewHolder22 = viewHolder17.format(viewHolder50);
               String viewHolder23 = viewHolder17.format(viewHolder51);
               // The line reads start time, end time, then duration. The date line below gets a
               // suffix after the year.
               String viewHolder24 = "С " + viewHolder22 + " до " + viewHolder23 + " / " + viewHolder21 + " с";

               String viewHolder25 = viewHolder18.format(viewHolder50) + "г";
               viewHolder102.timeRange.setText(viewHolder24);
               viewHolder102.dateText.setText(viewHolder25);

               RequestCreator viewHolder27 = Picasso.get().load(theme.getThumbUrl());
               // A placeholder drawable is shown until the thumbnail loads.
               viewHolder27.placeholder(2131231255);
               viewHolder27.into(viewHolder102.thumbnail);
               String viewHolder28 = theme.getCameraName();
               viewHolder102.title.setText(viewHolder28);
               int viewHolder29 = ContextCompat.getColor(SYTATORApplication.instance, R.color.selected_alert);
               int viewHolder30 = ContextCompat.getColor(SYTATORApplication.instance, R.color.unselected_alert);

               String viewHolder32 = theme.getWho();
               if (viewHolder32 != null) {
                  viewHolder102.who.setText(theme.getWho());
               } else {
                  viewHolder102.who.setText("");
               }

               // Selected rows switch all four text fields to the selected-alert color.
               viewHolder102.who.setTextColor(viewHolder7 ? viewHolder29 : viewHolder30);
               viewHolder102.title.setTextColor(viewHolder7 ? viewHolder29 : viewHolder30);
               viewHolder102.timeRange.setTextColor(viewHolder7 ? viewHolder29 : viewHolder30);
               viewHolder102.dateText.setTextColor(viewHolder7 ? viewHolder29 : viewHolder30);
            }
            break;
         }
         case 3: {
            PasswordFieldHolder viewHolder87 = (PasswordFieldHolder) optionViewHolder6;
            GroupItem viewHolder33 = (GroupItem) ((ArrayList<GroupItem>) this.items).get(int_);
            String viewHolder34 = viewHolder33.info.getGroup_name();
            TextView viewHolder105 = viewHolder87.label;
            viewHolder105.setText(viewHolder34);
            // Only a group with no children gets the delete icon and its touch listener; other
            // groups show an arrow.
            boolean viewHolder35 = viewHolder33.children.isEmpty();
            Context viewHolder3556 = (Context) this.data;
            if (viewHolder35) {
               viewHolder105.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(viewHolder3556, R.drawable.ic_swipe_delete), null);
               viewHolder105.setOnTouchListener(new DrawableTouchListener(viewHolder87, 4, viewHolder33));
            } else {
               viewHolder105.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(viewHolder3556, R.drawable.ic_arrow), null);
            }

            GroupClickListener viewHolder39 = new GroupClickListener(this, int_, 1);
            viewHolder105.setOnClickListener(viewHolder39);
            int viewHolder40 = ContextCompat.getColor(SYTATORApplication.instance, R.color.grey_2);
            int viewHolder41 = ContextCompat.getColor(SYTATORApplication.instance, R.color.black);
            int viewHolder42 = this.selectedPosition;
            if (viewHolder42 == int_) {
               viewHolder105.setBackgroundColor(viewHolder40);
            } else {
               viewHolder105.setBackgroundColor(viewHolder41);
            }
            break;
         }
         case 4: {
            EventHolder viewHolder90 = (EventHolder) optionViewHolder6;
            int viewHolder91 = this.selectedPosition;
            // Provisional check state from the selected position, where -1 means none. For active
            // tariffs it is replaced below by comparing the tariff id with the one given to the
            // constructor.
            viewHolder90.checkBox.setChecked(viewHolder91 != -1 && viewHolder91 == int_);
            String viewHolder52 = (String) this.extra;
            TariffDetail viewHolder55 = (TariffDetail) ((List<TariffDetail>) this.data).get(int_);
            Intrinsics.checkNotNullParameter(viewHolder55, "tariff");
            CallbackWrapper viewHolder56 = (CallbackWrapper) this.items;
            OptionClickListener viewHolder57 = new OptionClickListener(viewHolder90, viewHolder56, viewHolder55, 1);
            View viewHolder58 = viewHolder90.itemView;
            viewHolder58.setOnClickListener(viewHolder57);
            FocusEffectListener viewHolder59 = new FocusEffectListener(11, viewHolder90);
            ConstraintLayout viewHolder60 = viewHolder90.container;
            viewHolder60.setOnFocusChangeListener(viewHolder59);
            // tariff.activeu == "1"
            boolean viewHolder61 = Intrinsics.areEqual(viewHolder55.getActiveu(), "1");
            if (viewHolder61) {
               viewHolder58.setVisibility(0);
               boolean view166 = Intrinsics.areEqual(viewHolder52, viewHolder55.getTariffId());
               viewHolder90.checkBox.setChecked(view166);
               viewHolder90.tariffName.setText(viewHolder55.getTariffName());
               String viewHolder66 = viewHolder55.getTariffCostLength();
               viewHolder90.costText.setText(viewHolder66 + " " + SYTATORApplication.instance.getString(R.string.rubles));
               // Only the checked tariff expands its details and extra-limit options.
               viewHolder90.detailLayout.setVisibility(view166 ? 0 : 8);

               String viewHolder68 = viewHolder55.getTariffDesc();
               if (viewHolder68 != null) {
                  viewHolder68 = StringsKt.trim((CharSequence) viewHolder68).toString();
               } else {
                  viewHolder68 = null;
               }

               if (viewHolder68 == null) {
                  viewHolder68 = "";
               }

               viewHolder90.descView.setText(viewHolder68);
               // The option list and its adapter are reset on every bind and rebuilt only for the
               // checked tariff, so a reused row never keeps another tariff's options.
               viewHolder90.optionList.setAdapter(null);
               viewHolder90.adapter = null;

               viewHolder90.optionList.setVisibility(View.GONE);
               if (view166) {
                  // Tariff id "2" offers no extra limits, so the callback is told zero days and
                  // zero cost.
                  if ("2".equals(viewHolder55.getTariffId())) {
                     if (viewHolder56 != null) {
                        viewHolder56.onExtraLimitSelected(0, 0.0d);
                     }

                     viewHolder90.limitView.setVisibility(View.GONE);
                     viewHolder90.optionList.setVisibility(View.GONE);
                  } else {
                     List<Integer> viewHolder70 = viewHolder55.getExtraLimitValues();
                     if (viewHolder70 != null && !viewHolder70.isEmpty()) {
                        // The camera's limit, the tariff's limit and the extra cost must all be
                        // numeric strings; parseInt and parseDouble throw otherwise.
                        CameraInfo cameraInfo = MixedListAdapter.currentCameraInfo;
                        // DVR limit is given in minutes, 1440 per day
                        int viewHolder71 = Integer.parseInt(cameraInfo != null ? cameraInfo.getDvrLimit() : null) / 1440;
                        int viewHolder72 = Integer.parseInt(viewHolder55.getTariffDvrLimit());
                        double viewHolder74 = Double.parseDouble(viewHolder55.getExtraLimitCost());
                        TextView viewHolder77 = viewHolder90.limitView;
                        viewHolder77.setVisibility(View.VISIBLE);

                        ArrayList viewHolder106 = new ArrayList();
                        int viewHolder84 = viewHolder70.size();
                        int viewHolder85 = 0;

                        for (int viewHolder86 = 0; viewHolder86 < viewHolder84; ++viewHolder86) {
                           int viewHolder93 = viewHolder70.get(viewHolder86).intValue();
                           // A scale of 10 rounds to one decimal place.
                           double scale = Math.pow(10.0d, 1.0d);
                           // Cost is rounded up to one decimal. 7 extra days at 1.23 per day is
                           // 8.61; times 10 is 86.1, the ceiling is 87, so the cost is 8.7.
                           double totalCost = Math.ceil(viewHolder93 * viewHolder74 * scale) / scale;
                           // Total days add the option's extra days to the tariff's own limit,
                           // e.g. 30 + 7 = 37.
                           int totalDays = viewHolder72 + viewHolder93;
                           String label = "" + totalDays + " дн. + " + totalCost + " " + SYTATORApplication.instance.getString(R.string.rubles);

                           // Marks the option that matches the camera's current tariff and day
                           // count. If several match, the last one is preselected.
                           if (Intrinsics.areEqual(viewHolder55.getTariffId(), currentTariffId) && viewHolder71 == totalDays) {
                              label = label + " (текущий)";
                              viewHolder85 = viewHolder86;
                           }

                           viewHolder106.add(new ExtraLimitItem(viewHolder93, totalCost, label));
                        }

                        // Preselect the matched option only on the current tariff, otherwise the
                        // first. The list is non-empty here, so index 0 exists.
                        int viewHolder94 = Intrinsics.areEqual(viewHolder55.getTariffId(), currentTariffId) ? viewHolder85 : 0;
                        Object selectedItem = viewHolder106.get(viewHolder94);
                        Intrinsics.checkNotNullExpressionValue(selectedItem, "get(...)");
                        ExtraLimitItem totalCost2 = (ExtraLimitItem) selectedItem;
                        viewHolder77.setVisibility(View.VISIBLE);
                        viewHolder77.setText(totalCost2.label);
                        int viewHolder92 = viewHolder70.size();
                        double cost = totalCost2.cost;
                        int days = totalCost2.days;
                        // A single option needs no chooser: the limit view is disabled and that
                        // option is reported straight away.
                        if (viewHolder92 == 1) {
                           viewHolder77.setEnabled(false);
                           viewHolder77.setVisibility(View.VISIBLE);
                           if (viewHolder56 != null) {
                              viewHolder56.onExtraLimitSelected(days, cost);
                           }

                        } else {
                           viewHolder77.setEnabled(true);
                           // Several options get a chooser opened at the preselected index, and
                           // the preselected option is reported to the callback now.
                           BindingHolder bindingHolder = new BindingHolder(viewHolder90, viewHolder106, viewHolder56, viewHolder55, viewHolder85, 2);
                           viewHolder90.adapter = new ExtraLimitAdapter(viewHolder106, viewHolder94, bindingHolder);
                           viewHolder90.optionList.setAdapter(viewHolder90.adapter);
                           if (viewHolder56 != null) {
                              viewHolder56.onExtraLimitSelected(days, cost);
                           }

                        }
                     } else {
                        if (viewHolder56 != null) {
                           viewHolder56.onExtraLimitSelected(0, 0.0d);
                        }

                        viewHolder90.limitView.setVisibility(View.GONE);
                        viewHolder90.optionList.setVisibility(View.GONE);
                     }
                  }
               }

               List<Integer> viewHolder69;
               boolean viewHolder100 = !"2".equals(viewHolder55.getTariffId())
                     && (viewHolder69 = viewHolder55.getExtraLimitValues()) != null
                     && !viewHolder69.isEmpty();
               // The option list becomes visible only when the chooser holds more than one option.
               if (view166 && viewHolder100) {
                  ExtraLimitAdapter viewHolder101 = viewHolder90.adapter;
                  if (viewHolder101 != null && viewHolder101.options.size() > 1) {
                     viewHolder90.optionList.setVisibility(View.VISIBLE);
                  }
               }
            } else {
               // Inactive tariffs are hidden and every field is cleared, so a reused row shows
               // nothing from an earlier tariff.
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
            TimeZoneNameHolder connection70 = (TimeZoneNameHolder) optionViewHolder6;
            TimeZone viewHolder45 = (TimeZone) ((ArrayList<TimeZone>) this.extra).get(int_);
            connection70.name.setText(viewHolder45.getDisplayName());
            // The check mark appears only on the selected time zone.
            if (((List) this.items).indexOf(viewHolder45) == this.selectedPosition) {
               connection70.check.setVisibility(View.VISIBLE);
            } else {
               connection70.check.setVisibility(View.GONE);
            }

            ClickHandler viewHolder50 = new ClickHandler(connection70, 7, this);
            connection70.name.setOnClickListener(viewHolder50);
         }
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup_, int layoutResId) {
      View inflatedView;
      ViewGroup ae;
      switch (this.type) {
         case 0:
            ae = viewGroup_;
            layoutResId = 2131558541;
            // Playback choice rows inflate with the player control's context rather than the
            // parent's.
            inflatedView = LayoutInflater.from(((PlayerControlView) this.extra).getContext()).inflate(layoutResId, ae, false);
            return new ChoiceViewHolder(inflatedView);
         case 1:
            inflatedView = LayoutInflater.from(viewGroup_.getContext()).inflate(R.layout.layout_time_zone, viewGroup_, false);
            TimeZoneViewHolder timeZoneViewHolder = new TimeZoneViewHolder(inflatedView);
            // Schedule rows format their times in Constants.timeZone.
            timeZoneViewHolder.timeZone = Constants.timeZone;
            timeZoneViewHolder.container = (RelativeLayout) inflatedView.findViewById(2131362937);
            timeZoneViewHolder.startLabel = (TextView) inflatedView.findViewById(2131362940);
            timeZoneViewHolder.endLabel = (TextView) inflatedView.findViewById(2131362938);
            timeZoneViewHolder.endLabel.setSelected(true);
            SchedulerActivityHolder controllerContext = ((SchedulerActivityHolder) this.extra);
            if (controllerContext != null) {
               timeZoneViewHolder.presenter = controllerContext;
            }

            return timeZoneViewHolder;
         case 2:
            // View type 1 gets its own layout; -1 and any other value share the default one.
            if (layoutResId != -1) {
               if (layoutResId != 1) {
                  Log.d("onCreateViewHolder", "default");
                  layoutResId = 2131558527;
                  LayoutInflater layoutInflater = LayoutInflater.from(viewGroup_.getContext());
                  inflatedView = layoutInflater.inflate(layoutResId, viewGroup_, false);
               } else {
                  inflatedView = LayoutInflater.from(viewGroup_.getContext()).inflate(2131558700, viewGroup_, false);
               }
            } else {
               inflatedView = LayoutInflater.from(viewGroup_.getContext()).inflate(2131558527, viewGroup_, false);
            }

            return new CameraHolder(this, inflatedView);
         case 3:
            inflatedView = LayoutInflater.from(viewGroup_.getContext()).inflate(R.layout.layout_group, viewGroup_, false);
            PasswordFieldHolder groupHolder = new PasswordFieldHolder(inflatedView);
            groupHolder.label = (TextView) inflatedView.findViewById(2131362165);
            groupHolder.callback = (CallbackWrapper) this.extra;
            return groupHolder;
         case 4:
            Intrinsics.checkNotNullParameter(viewGroup_, "parent");
            inflatedView = LayoutInflater.from(viewGroup_.getContext()).inflate(2131558731, viewGroup_, false);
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
            // The details and the option list start hidden; binding shows them for the checked
            // tariff.
            detailLayout.setVisibility(8);
            destView14.setLayoutManager(new LinearLayoutManager(inflatedView.getContext(), 1, false));
            // Focusable in touch mode so the option list can take focus on touch as well as from
            // keys.
            destView14.setFocusable(true);
            destView14.setFocusableInTouchMode(true);
            destView14.setVisibility(8);

            return holder;
         default:
            Intrinsics.checkNotNullParameter(viewGroup_, "parent");
            inflatedView = LayoutInflater.from(viewGroup_.getContext()).inflate(R.layout.item_time_zone_name, viewGroup_, false);
            Intrinsics.checkNotNull(inflatedView);
            return new TimeZoneNameHolder(inflatedView);
      }
   }

   /**
    * Playback choice list: titles are shown, the control supplies the inflation context, and
    * speeds are kept in items.
    */
   public MixedListAdapter(PlayerControlView control, String[] titles, float[] speeds) {
      super();
      this.type = 0;
      this.extra = control;
      this.data = titles;
      this.items = speeds;
   }


   /**
    * Time-zone list: extra holds the zones that binding reads, and the initial selection marks one
    * of them.
    */
   public MixedListAdapter(ArrayList schedulesParam, int initialSelection, Function1 controllerContext) {
      super();
      this.type = 5;
      this.selectedPosition = initialSelection;
      this.data = controllerContext;
      this.items = CollectionsKt.toList(schedulesParam);
      this.extra = new ArrayList(schedulesParam);
   }


   /**
    * Tariff list. Nothing is selected by position; the checked tariff follows tariffId. Also
    * overwrites the shared static camera and tariff id.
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
   public void applyFilter(int selectedDateInx) {
      // items is cleared and refilled from data in place, so the two must be different lists or
      // the source is lost with the clear.
      ArrayList<Schedule> schedules = (ArrayList<Schedule>) this.items;
      if (selectedDateInx == 8) {
         this.selectedPosition = selectedDateInx;
         schedules.clear();
         schedules.addAll((ArrayList<Schedule>) this.data);

         notifyDataSetChanged();
         return;
      }
      // Values 1 to 7 keep only schedules that include that day. The value stays in
      // selectedPosition, which binding reads to hide the day list.
      this.selectedPosition = selectedDateInx;
      schedules.clear();
      for (Schedule filtered : (ArrayList<Schedule>) this.data) {
         if (filtered.days.contains(selectedDateInx)) {
            schedules.add(filtered);
         }
      }

      notifyDataSetChanged();
   }

   /**
    * Group list: the context loads the row icons, the callback goes to every holder, and -1 means
    * no group is selected.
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
    * The alert list starts empty, so there are no rows until alerts are added. Times format in
    * Constants.timeZone, and -1 means no alert is selected.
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
