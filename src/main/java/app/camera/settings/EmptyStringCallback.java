/*
 * Does nothing with the request state or body it receives; every callback is ignored.
 */
package app.camera.settings;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;

public final class EmptyStringCallback implements MobileRetrofitService.OnMobileRestHandler.OnStringCallback {
    @Override
    public final void onCallback(RestState state, String response) {
    }
}
