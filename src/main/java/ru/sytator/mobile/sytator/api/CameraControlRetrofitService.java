package ru.sytator.mobile.sytator.api;

/** Reaches a camera's config API at the URL the cloud gives for it (CameraInfo.getUrl()). */
public final class CameraControlRetrofitService {
    private CameraControlRetrofitService() {
    }

    public static CameraControlAPI getApi(String url) {
        return ApiClients.create(url, CameraControlAPI.class, false, 15);
    }

    /** The same API with a longer wait, for calls a camera answers slowly (the Wi-Fi scan). */
    public static CameraControlAPI getApiSV2(String url) {
        return ApiClients.create(url, CameraControlAPI.class, false, 60);
    }
}
