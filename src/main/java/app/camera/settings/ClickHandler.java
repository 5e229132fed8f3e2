/*
 * Routes clicks from many screens through one View.OnClickListener. The kind passed to the
 * constructor picks a branch in onClick, and target and extra are cast to whatever that branch
 * expects, so a kind paired with the wrong objects fails with a ClassCastException at click time.
 * The branches open the schedule editor, change a tariff, copy an identifier, open a camera, pick
 * an extra-limit option, open an archived event, switch the live camera, select a time zone, or
 * run a Snackbar action.
 */
package app.camera.settings;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import app.player.MixedListAdapter;
import adapters.AlertsAdapter;
import callbacks.CallbackWrapper;
import app.cameras.ui.ArchiveFragment;
import app.cameras.ui.CamerasLoadCallback;
import app.cameras.ui.RefreshHandler;
import app.messages.MessageSink;
import com.google.android.material.snackbar.Snackbar;
import details.DeviceDetails;
import app.camera.handlers.CameraResultHandler;
import holders.ChannelHolder;
import holders.EventHolder;
import holders.OptionHolder;
import holders.PlayerHolder;
import holders.ExtraLimitItem;
import holders.TileHolder;
import holders.TimeZoneNameHolder;
import e5.ServiceDispatcher;
import io.realm.Realm;
import kotlin.jvm.functions.Function1;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.Alert;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.api.pojo.TariffDetail;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.SettingsSchedulerActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.TimeTableActivity;
import listeners.BindingHolder;

public final class ClickHandler implements View.OnClickListener {

	/**
	 * Kinds 0 to 7 have their own branches; any other value falls to the Snackbar branch.
	 */
	public final int kind;
	public final Object target;
	public final Object extra;

	public ClickHandler(Object target, int kind, Object extra) {
		this.kind = kind;
		this.target = target;
		this.extra = extra;
	}

	@Override
	public final void onClick(View view) {
		Object target = this.target, extra = this.extra;

		switch (kind) {
			case 0: {
				// Kind 0: the editor gets the clicked Schedule and its index in the activity's
				// list, which is -1 if the list holds no equal item.
				TimeZoneViewHolder holder = (TimeZoneViewHolder) target;
				holder.getAdapterPosition();
				SettingsSchedulerActivity activity = holder.presenter.activity;
				ArrayList schedules = activity.scheduleItems;
				Schedule item = (Schedule) extra;
				int position = schedules.indexOf(item);
				Intent intent = new Intent(activity, TimeTableActivity.class);
				intent.putExtra("item", item);
				intent.putExtra("position", position);
				activity.startActivityForResult(intent, 4321);
			}
			break;

			case 1: {
				TariffsFragment presenter = (TariffsFragment) target;
				TariffDetail tariff = presenter.currentTariff;
				CameraInfo camera = presenter.camera;
				String id;
				// Kind 1: the change is sent only for a tariff with a non-empty id; otherwise a
				// message is shown instead.
				if (tariff != null && (id = tariff.getTariffId()) != null && id.length() != 0) {
					View actionButton = presenter.actionButton;
					if (actionButton != null) {
						// The action button is turned off before the request goes out, and the
						// response goes to a StringResponseCallback built on the presenter.
						actionButton.setEnabled(false);
					}
					Log.e("Tar", "On Change Tariff: " + tariff.getTariffName() + ", id=" + tariff.getTariffId() + ", extraDays=" + presenter.pendingCount);
					MobileRetrofitService service = MobileRetrofitService.getInstance();
					service.changeTariff(camera.devcode, tariff.getTariffId(), presenter.pendingCount, new StringResponseCallback(presenter));
				} else {
					presenter.showMessage(presenter.getStringSafe(2131952097));
				}
				((AlertDialog) extra).dismiss();
			}
			break;

			case 2: {
				DeviceDetails details = (DeviceDetails) target;
				details.getClass();
				// Kind 2: the text of the TextView in extra goes on the clipboard as plain text
				// labelled "UID", then a confirmation is shown.
				String string = ((TextView) extra).getText().toString();
				((ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("UID", string));
				details.showMessage(details.stringFor(2131951941));
			}
			break;

			case 3: {
				// Kind 3: the camera screen opens only when the tile has a callback and extra is
				// non-null.
				CamerasLoadCallback callback = ((TileHolder) target).callback;
				if (callback != null) {
					CameraInfo info = (CameraInfo) extra;
					if (info != null) {
						Fragment fragment = callback.fragment;
						fragment.getClass();
						Intent intent = new Intent(fragment.getContext(), CameraActivity.class);
						intent.putExtra("camera_info", info);
						fragment.startActivity(intent);
					}
				}
			}
			break;

			case 4: {
				int position = ((OptionHolder) target).getAdapterPosition();
				// Kind 4: -1 is RecyclerView's NO_POSITION for a row that is not bound, so such
				// clicks are ignored.
				if (position != -1) {
					BindingHolder binding = ((ExtraLimitAdapter) extra).binding;
					if (position >= 0) {
						ArrayList options = (ArrayList) binding.options;
						if (position < options.size()) {
							ExtraLimitItem option = (ExtraLimitItem) options.get(position);
							EventHolder eventHolder = binding.holder;
							ExtraLimitAdapter state = eventHolder.adapter;
							// Both the old and the new rows are notified so each redraws its
							// selected state.
							if (state != null && position >= 0) {
								List items = state.options;
								if (position < items.size()) {
									int previous = state.selected;
									state.selected = position;
									if (previous >= 0 && previous < items.size()) {
										state.notifyItemChanged(previous);
									}

									state.notifyItemChanged(state.selected);
								}
							}

							TextView label = eventHolder.limitView;
							label.setText(option.label);
							label.setVisibility(View.VISIBLE);
							CallbackWrapper wrapper = binding.callback;
							if (wrapper != null) {
								// The flag is false only for the current tariff's initial row;
								// with initialIndex 2 and the same tariff, row 2 gives false and
								// row 3 gives true.
								wrapper.setSelectionChanged(!(Objects.equals(binding.tariff.getTariffId(), MixedListAdapter.currentTariffId) && position == binding.initialIndex));
								wrapper.onExtraLimitSelected(option.days, option.cost);
							}

							eventHolder.optionList.setVisibility(View.GONE);
						}
					} else {
						binding.getClass();
					}
				}
			}
			break;

			case 5: {
				int position = ((PlayerHolder) target).getAdapterPosition();
				ArchiveFragment owner = ((RefreshHandler) extra).owner;
				AlertsAdapter dayAdapter = owner.dayAdapter;
				Alert candidate;
				// Kind 5: a position of -1 or past the end of the day list yields no alert and no
				// action.
				if (position > -1) {
					if (position < dayAdapter.alerts.size()) {
						candidate = (Alert) dayAdapter.alerts.get(position);
					} else {
						candidate = null;
					}
				} else {
					dayAdapter.getClass();
					candidate = null;
				}

				if (candidate != null) {
					AlertsAdapter currentAdapter = owner.dayAdapter;
					Alert alert = null;
					if (position > -1) {
						if (position < currentAdapter.alerts.size()) {
							alert = (Alert) currentAdapter.alerts.get(position);
						}
					} else {
						currentAdapter.getClass();
					}

					// Duration is end minus start; start 1000 and end 61000 give 60000.
					long startTime = alert.getStartTime();
					long duration = alert.getEndTime() - startTime;
					// The alert is written to Realm and the transaction committed before the
					// camera screen opens.
					ServiceDispatcher writer = owner.subscriptions.beginWriteTransaction();
					writer.copyOrUpdateAlert(alert);
					Realm realm = (Realm) ((ServiceDispatcher) writer.target).target;
					realm.commitTransaction();
					Bundle bundle = new Bundle();
					bundle.putString("source", "events");
					bundle.putLong("startOf", startTime);
					bundle.putLong("duration", duration);
					Intent intent = new Intent(owner.getContext(), CameraActivity.class);
					intent.putExtras(bundle);
					String devcode = alert.getDevcode();
					boolean found = false;
					// The loop does not stop at a match, so if several cameras share the devcode
					// the last one is used.
					for (CameraInfo info : (List<CameraInfo>) owner.dates) {
						if (info.getDevcode().equals(devcode)) {
							intent.putExtra("camera_info", info);
							found = true;
						}
					}

					if (found) {
						owner.startActivity(intent);
					} else {
						// With no matching camera, a preference flag is set and a message is shown
						// instead of opening the screen.
						owner.settings.preferences.edit().putBoolean("previous_user_is_not_logged_out", true).commit();
						String message;
						if (owner.isAdded()) {
							message = owner.getString(2131952689);
						} else {
							message = SYTATORApplication.instance.getString(2131952689);
						}

						MessageSink listener = owner.listener;
						if (listener == null) {
							Toast.makeText(SYTATORApplication.instance, message, Toast.LENGTH_SHORT).show();
						} else {
							listener.showMessage(message);
						}
					}
				}
			}
			break;

			case 6: {
				CameraResultHandler handler = ((ChannelHolder) target).resultHandler;
				// Kind 6: switches the camera screen to the camera in extra; nothing happens when
				// the holder has no result handler.
				if (handler != null) {
					CameraActivity activity = handler.activity;
					View timeButton = activity.eventsButton;
					if (timeButton != null) {
						timeButton.setFocusable(true);
						activity.eventsButton.requestFocus();
					}

					activity.hideCameraGrid();
					CameraInfo info = (CameraInfo) extra;
					activity.setCameraInfo(info);
					activity.setOnline(true);
					activity.loadAlerts(activity.currentTimeMillis());
					activity.playLive();
					activity.applyVolume();
					int gridMode = CameraActivity.gridMode;
					// For every grid mode other than -1 and 5 the chosen camera is stored under
					// that mode in cameraInfoByIndex.
					if (gridMode != -1 && gridMode != 5) {
						activity.cameraInfoByIndex.put(gridMode, info);
					}
					activity.updateTitle(activity.cameraInfo);
				}
			}
			break;

			case 7: {
				int adapterPosition = ((TimeZoneNameHolder) target).getAdapterPosition();

				// Kind 7: adapter.extra holds the rows shown and adapter.items the full list; the
				// clicked zone is taken from the shown rows, and its full-list index becomes
				// selectedPosition.
				if (adapterPosition != -1) {
					MixedListAdapter adapter = (MixedListAdapter) extra;
					TimeZone timeZone = (TimeZone) ((ArrayList) adapter.extra).get(adapterPosition);
					List originalList = (List) adapter.items;

					int originalPosition = originalList.indexOf(timeZone);

					if (originalPosition != -1) {
						int previousSelected = adapter.selectedPosition;
						adapter.selectedPosition = originalPosition;
						ArrayList notifyList = (ArrayList) adapter.extra;

						// The old selection is mapped from a full-list index back to a shown row;
						// a zone not shown gives -1 and no notification.
						Object previousItem = previousSelected >= 0 && previousSelected < originalList.size()
								? originalList.get(previousSelected) : null;
						int previousIndex = notifyList.indexOf(previousItem);
						int newIndex = notifyList.indexOf(timeZone);
						if (previousIndex != -1) {
							adapter.notifyItemChanged(previousIndex);
						}
						if (newIndex != -1) {
							adapter.notifyItemChanged(newIndex);
						}
						// The callback receives the full-list index, not the shown-row index.
						Integer position = adapter.selectedPosition;
						((Function1) adapter.data).invoke(position);
					}
				}
			}
			break;

			default: {
				// Any other kind: target is a Snackbar and extra its action listener; the action
				// runs first, then the bar is dismissed.
				Snackbar bar = (Snackbar) target;
				bar.getClass();
				((View.OnClickListener) extra).onClick(view);
				bar.dismiss();
			}
		}
	}

}
