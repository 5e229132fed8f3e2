/*
 * Shows and edits per-camera settings: the camera name, its time zone, the player and the stream
 * protocol. Each setting is read from PreferenceStore under a key built from the camera's devcode.
 * onAttach takes the host as MessageSink and onCreate reads the CameraInfo from the arguments;
 * both run before onCreateView, which needs that CameraInfo. onCreateView fills the views from
 * stored preferences, then attaches CameraOptionsListener to both radio groups and a picker
 * listener to the zone label. onViewCreated registers BackPressedCallback, which on back compares
 * playerMode with selectedPlayer to decide whether to offer a reload. startCameraActivity reopens
 * the camera screen with the same CameraInfo.
 */
package app.camera.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import app.camera.handlers.StreamProtocol;
import app.player.PlayerClickHandler;
import app.player.PickerClickListener;
import compat.BundleHelper;
import errors.RemoteExceptionWrapper;
import app.messages.MessageSink;
import prefs.PreferenceStore;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import util.StringBuilderUtil;

public final class CameraSettingsFragment extends Fragment {

    public CameraInfo cameraInfo;
    public BackPressedCallback backPressedCallback;
    /**
     * Assigned in onAttach; showMessage relies on it.
     */
    public MessageSink listener;
    public final PreferenceStore prefs = PreferenceStore.getInstance();
    /**
     * Player chosen on screen right now; CameraOptionsListener updates it on each change in the
     * player group.
     */
    public int playerMode;
    /**
     * Player stored when the view was created; back navigation offers a reload when playerMode
     * differs from it.
     */
    public int selectedPlayer;
    public TextView cameraNameTextView;
    /**
     * All time zone ids the device knows, read once per fragment instance.
     */
    public final Set zoneIds;
    /**
     * Ids placed at the top of the zone list in this order, but only when the device knows them.
     */
    public final List preferredZoneIds;

    public CameraSettingsFragment() {
        String[] availableIDs = TimeZone.getAvailableIDs();
        Intrinsics.checkNotNullExpressionValue(availableIDs, "getAvailableIDs(...)");
        this.zoneIds = ArraysKt.toSet(availableIDs);
        this.preferredZoneIds = CollectionsKt.listOf("Europe/Moscow", "Europe/Samara", "Asia/Yekaterinburg", "Asia/Omsk", "Asia/Krasnoyarsk", "Asia/Irkutsk", "Asia/Yakutsk", "Asia/Vladivostok", "Asia/Magadan", "Asia/Kamchatka", "Europe/Kaliningrad");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(0x7f0d00ac, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        this.cameraNameTextView = view.findViewById(0x7f0a0155);
        TextView textView = this.cameraNameTextView;
        // The uninitialized-property checks throw when a lookup returned null or cameraInfo was
        // never set; the throw null after each is never reached.
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraNameTextView");
            throw null;
        }
        CameraInfo cameraInfo1 = this.cameraInfo;
        if (cameraInfo1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraInfo");
            throw null;
        }
        String name = cameraInfo1.name;
        // A null camera name is shown as empty text.
        textView.setText(name == null ? "" : name);
        TextView textView2 = this.cameraNameTextView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraNameTextView");
            throw null;
        }
        textView2.requestFocus();
        TextView textView3 = this.cameraNameTextView;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraNameTextView");
            throw null;
        }
        textView3.setOnClickListener(new PlayerClickHandler(8, this));
        TextView zoneNameView = (TextView) view.findViewById(0x7f0a052f);
        CameraInfo cameraInfo2 = this.cameraInfo;
        if (cameraInfo2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraInfo");
            throw null;
        }
        String devcode = cameraInfo2.devcode;
        // A null devcode falls back to the empty string, so every camera without a devcode uses
        // the same zone key.
        String cameraKey = devcode == null ? "" : devcode;
        Set<String> zoneIds = this.zoneIds;
        // Preferred zones that exist on the device come first, then all the others
        Collection preferredIds = new ArrayList();
        for (Object zoneId : (Iterable) this.preferredZoneIds) {
            if (zoneIds.contains((String) zoneId)) {
                preferredIds.add(zoneId);
            }
        }
        // The LinkedHashSet keeps insertion order and ignores repeats, so a preferred id keeps its
        // early position. For example, Europe/Moscow is added first, and the later addAll of the
        // sorted ids skips it.
        Collection orderedIds = new LinkedHashSet();
        orderedIds.addAll(preferredIds);
        orderedIds.addAll((Collection) CollectionsKt.sorted(zoneIds));
        ArrayList timeZones = new ArrayList();
        ArrayList displayNames = new ArrayList();
        PreferenceStore preferenceStore = this.prefs;
        String storedZoneId = preferenceStore.getTimeZoneId(cameraKey);
        int selectedIndex = 0;
        Iterator it = orderedIds.iterator();
        Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        while (it.hasNext()) {
            Object next = it.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            TimeZone timeZone = TimeZone.getTimeZone((String) next);
            // Zones are deduplicated by display name: when two ids give the same name, only the
            // first one in order enters timeZones, so the picker lists each name once.
            if (!displayNames.contains(timeZone.getDisplayName())) {
                timeZones.add(timeZone);
                String displayName = timeZone.getDisplayName();
                Intrinsics.checkNotNullExpressionValue(displayName, "getDisplayName(...)");
                displayNames.add(displayName);
                // The stored id selects an entry only if its zone survived deduplication.
                // Otherwise selectedIndex stays 0 and the first entry is shown.
                if (Intrinsics.areEqual(timeZone.getID(), storedZoneId)) {
                    selectedIndex = CollectionsKt.getLastIndex(timeZones);
                }
            }
        }
        // When timeZones is empty, index 0 is out of range, selectedZone is null, and the label
        // falls back to the device's default zone name.
        TimeZone selectedZone = (TimeZone) (selectedIndex >= 0 && selectedIndex < timeZones.size() ? timeZones.get(selectedIndex) : null);
        String selectedName = selectedZone != null ? selectedZone.getDisplayName() : null;
        if (selectedName == null) {
            selectedName = TimeZone.getDefault().getDisplayName();
        }
        zoneNameView.setText(selectedName);
        // The picker receives the same deduplicated list that was used to find selectedIndex.
        zoneNameView.setOnClickListener(new PickerClickListener(this, cameraKey, timeZones, zoneNameView, 1));
        RadioButton giraffePlayerButton = (RadioButton) view.findViewById(0x7f0a0299);
        RadioButton exoPlayerButton = (RadioButton) view.findViewById(0x7f0a029b);
        CameraInfo cameraInfo3 = this.cameraInfo;
        if (cameraInfo3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraInfo");
            throw null;
        }
        // Read under cameraPlayer_ plus the devcode, with 1 when nothing is stored. Both fields
        // start equal, so back navigation has nothing to prompt about until the user changes the
        // player.
        this.selectedPlayer = preferenceStore.preferences.getInt(StringBuilderUtil.concat("cameraPlayer_", cameraInfo3.devcode), 1);
        this.playerMode = this.selectedPlayer;
        // Stored value 0 checks the first button, and any other value checks the second. This
        // happens before the group's listener is attached, so the initial check writes no
        // preferences and sets no flags.
        if (this.selectedPlayer == 0) {
            giraffePlayerButton.setChecked(true);
        } else {
            exoPlayerButton.setChecked(true);
        }
        ((RadioGroup) view.findViewById(0x7f0a03ee)).setOnCheckedChangeListener(new CameraOptionsListener(this, 0));
        RadioButton rtmpButton = (RadioButton) view.findViewById(0x7f0a045e);
        RadioButton hlsButton = (RadioButton) view.findViewById(0x7f0a02b9);
        RadioButton otherProtocolButton = (RadioButton) view.findViewById(0x7f0a0460);
        // All three buttons are cleared first, and the protocol group's listener is attached only
        // after the stored value is checked.
        rtmpButton.setChecked(false);
        hlsButton.setChecked(false);
        otherProtocolButton.setChecked(false);
        CameraInfo cameraInfo4 = this.cameraInfo;
        if (cameraInfo4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraInfo");
            throw null;
        }
        StreamProtocol protocol = preferenceStore.getStreamProtocol(cameraInfo4.getDevcode());
        // Only RTMP and HLS map to a button. Any other stored protocol makes onCreateView throw,
        // and the third button is never checked here.
        switch (protocol) {
            case RTMP:
                rtmpButton.setChecked(true);
                break;
            case HLS:
                hlsButton.setChecked(true);
                break;
            default:
                throw new RemoteExceptionWrapper(13);
        }
        ((RadioGroup) view.findViewById(0x7f0a045f)).setOnCheckedChangeListener(new CameraOptionsListener(this, 1));
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // A new callback is made for each view, with type 0 so it handles this fragment's back
        // press.
        this.backPressedCallback = new BackPressedCallback(0, this);
        androidx.activity.OnBackPressedDispatcher onBackPressedDispatcher = this.requireActivity().getOnBackPressedDispatcher();
        LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
        BackPressedCallback callback = this.backPressedCallback;
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backPressedCallback");
            throw null;
        }
        // Bound to the view's lifecycle owner, so the dispatcher drops the callback when the view
        // is destroyed, and a recreated view registers a fresh one.
        onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback);
    }

    public final void startCameraActivity() {
        Intent intent = new Intent(requireActivity(), (Class<?>) ru.sytator.mobile.sytator.ui.camera.CameraActivity.class);
        CameraInfo cameraInfo1 = this.cameraInfo;
        if (cameraInfo1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraInfo");
            throw null;
        }
        // The extra uses the same key camera_info that onCreate reads from the arguments.
        intent.putExtra("camera_info", cameraInfo1);
        // With CLEAR_TOP, a CameraActivity already in the task is brought forward and the
        // activities above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The host activity must implement MessageSink. showMessage depends on it.
        MessageSink messageSink = context instanceof MessageSink ? (MessageSink) context : null;
        if (messageSink == null) {
            throw new IllegalStateException(context + " must implement OnNotificationListener");
        }
        this.listener = messageSink;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        CameraInfo cameraInfo;
        super.onCreate(savedInstanceState);
        // API 33 and later read through BundleHelper. Earlier versions use the untyped
        // getParcelable under camera_info.
        if (Build.VERSION.SDK_INT >= 33) {
            Bundle arguments = this.getArguments();
            if (arguments != null) {
                cameraInfo = (CameraInfo) BundleHelper.getCameraInfo(arguments);
            } else {
                cameraInfo = null;
            }
        } else {
            Bundle arguments2 = this.getArguments();
            cameraInfo = arguments2 != null ? (CameraInfo) arguments2.getParcelable("camera_info") : null;
        }
        // Missing arguments and a missing entry both end in this exception, so the fragment cannot
        // run without a CameraInfo.
        if (cameraInfo == null) {
            throw new IllegalStateException("CameraInfo is missing on settings");
        }
        this.cameraInfo = cameraInfo;
    }

    public final void showMessage(String message) {
        MessageSink messageSink = this.listener;
        // This throws if it is called before onAttach has stored the host.
        if (messageSink == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listener");
            throw null;
        }
        messageSink.showMessage(message);
    }

    public final String resolveString(int resId) {
        String string;
        // Fragment.getString needs an attached context and throws otherwise. A detached fragment
        // resolves through SYTATORApplication.instance instead.
        if (this.isAdded()) {
            string = this.getString(resId);
        } else {
            string = SYTATORApplication.instance.getString(resId);
        }
        Intrinsics.checkNotNull(string);
        return string;
    }
}
