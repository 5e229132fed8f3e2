package ru.sytator.mobile.sytator.api;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import ru.sytator.mobile.sytator.api.pojo.AvailableFirmwaresResponse;
import ru.sytator.mobile.sytator.api.pojo.FlashRequest;

/** The firmware server (at config.ServerConfig.base()): firmware on offer and flashing a camera. */
public interface CameraFirmwareAPI {
    @GET("firmware/available")
    Observable<AvailableFirmwaresResponse> getAvailableFirmwares();

    @POST("firmware/flash")
    Call<ResponseBody> flash(@Body FlashRequest request);
}
