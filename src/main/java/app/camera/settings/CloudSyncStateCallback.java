/*
 * Reads the device's current cloud sync state from a JSON reply with Gson and shows it on the
 * device info screen. A successful reply is parsed as an object. The fragment's online flag
 * changes only when that object holds a "success" object with a "cloud_sync" member.
 */
package app.camera.settings;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Map;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;

public final class CloudSyncStateCallback implements MobileRetrofitService.OnMobileRestHandler.OnStringCallback {
    public final DeviceInfoFragment fragment;

    public CloudSyncStateCallback(DeviceInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCallback(RestState state, String response) {
        switch (state) {
            case SUCCESS:
                // For example, {"success":{"cloud_sync":"1"}} sets isOnline true, "0" or any other
                // string sets it false, and a missing key leaves it unchanged.
                Map members = JsonParser.parseString(response).getAsJsonObject().asMap();
                if (members.containsKey("success")) {
                    Map successMembers = ((JsonElement) members.get("success")).getAsJsonObject().asMap();
                    if (successMembers.containsKey("cloud_sync")) {
                        boolean enabled = ((JsonElement) successMembers.get("cloud_sync")).getAsString().equals("1");
                        fragment.isOnline = enabled;
                        DeviceInfoFragment.updateStatusText(fragment);
                    }
                }
                return;
            default:
                return;
        }
    }
}
