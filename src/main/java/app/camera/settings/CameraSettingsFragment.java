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

/**
 * Per-camera settings screen. onCreate throws without cameraInfo, and every later method relies on
 * it being set.
 */
public final class CameraSettingsFragment extends Fragment {

    public CameraInfo cameraInfo;
    public BackPressedCallback backPressedCallback;
    public MessageSink listener;
    public final PreferenceStore prefs = PreferenceStore.getInstance();
    public int playerMode;
    public int selectedPlayer;
    public TextView cameraNameTextView;
    public final Set zoneIds;
    public final List preferredZoneIds;

    public CameraSettingsFragment() {
        String[] availableIDs = TimeZone.getAvailableIDs();
        Intrinsics.checkNotNullExpressionValue(availableIDs, "getAvailableIDs(...)");
        this.zoneIds = ArraysKt.toSet(availableIDs);
        // These zones head the picker when the device knows them. onCreateView filters out ids the
        // device lacks.
        this.preferredZoneIds = CollectionsKt.listOf("Europe/Moscow", "Europe/Samara", "Asia/Yekaterinburg", "Asia/Omsk", "Asia/Krasnoyarsk", "Asia/Irkutsk", "Asia/Yakutsk", "Asia/Vladivostok", "Asia/Magadan", "Asia/Kamchatka", "Europe/Kaliningrad");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(0x7f0d00ac, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.cameraNameTextView = inflate.findViewById(0x7f0a0155);
        TextView textView = this.cameraNameTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraNameTextView");
            throw null;
        }
        CameraInfo cameraInfo1 = this.cameraInfo;
        if (cameraInfo1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraInfo");
            throw null;
        }
        String str = cameraInfo1.name;
        textView.setText(str == null ? "" : str);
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
        TextView textView4 = (TextView) inflate.findViewById(0x7f0a052f);
        CameraInfo cameraInfo2 = this.cameraInfo;
        if (cameraInfo2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraInfo");
            throw null;
        }
        String str2 = cameraInfo2.devcode;
        String str3 = str2 == null ? "" : str2;
        Set<String> set = this.zoneIds;
        // Preferred zones that exist on the device come first, then all the others
        Collection arrayList = new ArrayList();
        for (Object obj : (Iterable) this.preferredZoneIds) {
            if (set.contains((String) obj)) {
                arrayList.add(obj);
            }
        }
        // LinkedHashSet keeps insertion order and drops the second copy of any preferred id, so
        // preferred zones stay on top in the order listed.
        Collection linkedHashSet = new LinkedHashSet();
        linkedHashSet.addAll(arrayList);
        linkedHashSet.addAll((Collection) CollectionsKt.sorted(set));
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        PreferenceStore preferenceStore = this.prefs;
        String str4 = preferenceStore.getTimeZoneId(str3);
        int iD = 0;
        Iterator it = linkedHashSet.iterator();
        Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        while (it.hasNext()) {
            Object next = it.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            TimeZone timeZone = TimeZone.getTimeZone((String) next);
            // Zones are deduplicated by display name and the first one wins. Preferred zones come
            // first, so a preferred id beats others with the same name. Display names follow the
            // default locale.
            if (!arrayList3.contains(timeZone.getDisplayName())) {
                arrayList2.add(timeZone);
                String displayName = timeZone.getDisplayName();
                Intrinsics.checkNotNullExpressionValue(displayName, "getDisplayName(...)");
                arrayList3.add(displayName);
                // The stored id selects an entry only if its zone survived deduplication.
                // Otherwise iD stays 0 and the first entry is shown.
                if (Intrinsics.areEqual(timeZone.getID(), str4)) {
                    iD = CollectionsKt.getLastIndex(arrayList2);
                }
            }
        }
        // An empty list yields no zone, and the label falls back to the device's default time
        // zone.
        TimeZone timeZone2 = (TimeZone) (iD >= 0 && iD < arrayList2.size() ? arrayList2.get(iD) : null);
        String displayName2 = timeZone2 != null ? timeZone2.getDisplayName() : null;
        if (displayName2 == null) {
            displayName2 = TimeZone.getDefault().getDisplayName();
        }
        textView4.setText(displayName2);
        textView4.setOnClickListener(new PickerClickListener(this, str3, arrayList2, textView4, 1));
        // Buttons are checked before each group's listener is attached. Restoring saved state
        // therefore writes no preferences and raises no reload flags.
        RadioButton radioButton = (RadioButton) inflate.findViewById(0x7f0a0299);
        RadioButton radioButton2 = (RadioButton) inflate.findViewById(0x7f0a029b);
        CameraInfo cameraInfo3 = this.cameraInfo;
        if (cameraInfo3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraInfo");
            throw null;
        }
        // The key is "cameraPlayer_" plus devcode, default 1. Any stored value other than 0 checks
        // the second player button.
        this.selectedPlayer = preferenceStore.preferences.getInt(StringBuilderUtil.concat("cameraPlayer_", cameraInfo3.devcode), 1);
        // CameraOptionsListener updates playerMode on later changes. selectedPlayer keeps the
        // value read here.
        this.playerMode = this.selectedPlayer;
        if (this.selectedPlayer == 0) {
            radioButton.setChecked(true);
        } else {
            radioButton2.setChecked(true);
        }
        ((RadioGroup) inflate.findViewById(0x7f0a03ee)).setOnCheckedChangeListener(new CameraOptionsListener(this, 0));
        RadioButton radioButton3 = (RadioButton) inflate.findViewById(0x7f0a045e);
        RadioButton radioButton4 = (RadioButton) inflate.findViewById(0x7f0a02b9);
        RadioButton radioButton5 = (RadioButton) inflate.findViewById(0x7f0a0460);
        // All three protocol buttons are cleared, then one is checked from the stored protocol.
        // The third button is never checked here.
        radioButton3.setChecked(false);
        radioButton4.setChecked(false);
        radioButton5.setChecked(false);
        CameraInfo cameraInfo4 = this.cameraInfo;
        if (cameraInfo4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraInfo");
            throw null;
        }
        StreamProtocol protocol = preferenceStore.getStreamProtocol(cameraInfo4.getDevcode());
        switch (protocol) {
            case RTMP:
                radioButton3.setChecked(true);
                break;
            case HLS:
                radioButton4.setChecked(true);
                break;
            // Only RTMP and HLS are accepted. Any other stored protocol aborts view creation with
            // RemoteExceptionWrapper(13).
            default:
                throw new RemoteExceptionWrapper(13);
        }
        ((RadioGroup) inflate.findViewById(0x7f0a045f)).setOnCheckedChangeListener(new CameraOptionsListener(this, 1));
        return inflate;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Built enabled and owned by this fragment. It is registered against the view lifecycle
        // owner, not the fragment itself.
        this.backPressedCallback = new BackPressedCallback(0, this);
        androidx.activity.OnBackPressedDispatcher onBackPressedDispatcher = this.requireActivity().getOnBackPressedDispatcher();
        LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
        BackPressedCallback callback = this.backPressedCallback;
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backPressedCallback");
            throw null;
        }
        onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback);
    }

    public final void startCameraActivity() {
        Intent intent = new Intent(requireActivity(), (Class<?>) ru.sytator.mobile.sytator.ui.camera.CameraActivity.class);
        CameraInfo cameraInfo1 = this.cameraInfo;
        if (cameraInfo1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraInfo");
            throw null;
        }
        // This is the same "camera_info" key that onCreate reads below API 33.
        intent.putExtra("camera_info", cameraInfo1);
        intent.addFlags(0x14000000);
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
    public final void onCreate(Bundle bundle) {
        CameraInfo cameraInfo;
        super.onCreate(bundle);
        // On API 33 and above the argument is read through BundleHelper; older versions use
        // getParcelable("camera_info").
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
        if (cameraInfo == null) {
            throw new IllegalStateException("CameraInfo is missing on settings");
        }
        this.cameraInfo = cameraInfo;
    }

    public final void showMessage(String message) {
        MessageSink messageSink = this.listener;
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
