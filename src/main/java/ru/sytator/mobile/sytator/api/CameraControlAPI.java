/*
 * Declares the camera's CGI endpoints as Retrofit calls. Each path carries its fixed action, and
 * the annotated parameters are appended as further query pairs. getConfig reads the table named by
 * its parameter, and the setConfig calls put values under query keys named like the config
 * entries. Most methods return plain Calls; the firmware query also has an Observable form for
 * RxJava chains.
 */
package ru.sytator.mobile.sytator.api;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The camera's own HTTP config API. Replies are text lines "table.Name...=value" for configs and
 * "key=value" for the info calls; setConfig answers "OK".
 */
public interface CameraControlAPI {
    @GET("cgi-bin/magicBox.cgi?action=getSoftwareVersion")
    Call<String> requestGetFirmware();

    /**
     * The same request as requestGetFirmware, made through RxJava2CallAdapterFactory; the request
     * starts when the Observable is subscribed.
     */
    @GET("cgi-bin/magicBox.cgi?action=getSoftwareVersion")
    Observable<String> requestGetFirmwareRx();

    @GET("cgi-bin/magicBox.cgi?action=getSerialNo")
    Call<String> requestGetSerialNo();

    @GET("cgi-bin/magicBox.cgi?action=getSystemInfo")
    Call<String> getDeviceInfo();

    @GET("cgi-bin/configManager.cgi?action=getConfig")
    Call<String> requestGetConfigByName(@Query("name") String name);

    @GET("cgi-bin/configManager.cgi?action=setConfig")
    Call<String> requestToDayNightMode(@Query("VideoInOptions[0].DayNightColor") int mode);

    /**
     * Retrofit writes the boolean into the query as "true" or "false".
     */
    @GET("cgi-bin/configManager.cgi?action=setConfig")
    Call<String> requestToFlipVertically(@Query("VideoInOptions[0].Flip") boolean flip);

    /**
     * Every call sends all five values together; they are primitives, so none can be left out.
     */
    @GET("cgi-bin/configManager.cgi?action=setConfig")
    Call<String> requestToChangeVideoColor(@Query("VideoColor[0][0].Brightness") int brightness,
                                           @Query("VideoColor[0][0].Contrast") int contrast,
                                           @Query("VideoColor[0][0].Saturation") int saturation,
                                           @Query("VideoColor[0][0].Hue") int hue,
                                           @Query("VideoColor[0][0].Gamma") int gamma);

    @GET("cgi-bin/configManager.cgi?action=setConfig")
    Call<String> setMotionSensitive(@Query("MotionDetect[0].Level") int level);

    @GET("cgi-bin/configManager.cgi?action=setConfig")
    Call<String> setAudioSensitive(@Query("AudioDetect[0].MutationThreshold") int threshold);

    /**
     * Sends eighteen values, Region[0] to Region[17], one per query key, in parameter order.
     */
    @GET("cgi-bin/configManager.cgi?action=setConfig")
    Call<String> setCameraMotionArea(@Query("MotionDetect[0].MotionDetectWindow[0].Region[0]") long r0,
                                     @Query("MotionDetect[0].MotionDetectWindow[0].Region[1]") long r1,
                                     @Query("MotionDetect[0].MotionDetectWindow[0].Region[2]") long r2,
                                     @Query("MotionDetect[0].MotionDetectWindow[0].Region[3]") long r3,
                                     @Query("MotionDetect[0].MotionDetectWindow[0].Region[4]") long r4,
                                     @Query("MotionDetect[0].MotionDetectWindow[0].Region[5]") long r5,
                                     @Query("MotionDetect[0].MotionDetectWindow[0].Region[6]") long r6,
                                     @Query("MotionDetect[0].MotionDetectWindow[0].Region[7]") long r7,
                                     @Query("MotionDetect[0].MotionDetectWindow[0].Region[8]") long r8,
                                     @Query("MotionDetect[0].MotionDetectWindow[0].Region[9]") long r9,
                                     @Query("MotionDetect[0].MotionDetectWindow[0].Region[10]") long r10,
                                     @Query("MotionDetect[0].MotionDetectWindow[0].Region[11]") long r11,
                                     @Query("MotionDetect[0].MotionDetectWindow[0].Region[12]") long r12,
                                     @Query("MotionDetect[0].MotionDetectWindow[0].Region[13]") long r13,
                                     @Query("MotionDetect[0].MotionDetectWindow[0].Region[14]") long r14,
                                     @Query("MotionDetect[0].MotionDetectWindow[0].Region[15]") long r15,
                                     @Query("MotionDetect[0].MotionDetectWindow[0].Region[16]") long r16,
                                     @Query("MotionDetect[0].MotionDetectWindow[0].Region[17]") long r17);

    /**
     * CameraControlRetrofitService.getApiSV2 builds this API with a 60 s timeout for this scan,
     * against the 15 s used by getApi.
     */
    @GET("cgi-bin/wlan.cgi?action=scanWlanDevices&name=eth2")
    Call<String> getAvailableCameraWifi();

    /**
     * The path already sets WLan.eth2.Enable=true, so each call also switches that interface on;
     * ssid and password are sent as query values.
     */
    @GET("cgi-bin/configManager.cgi?action=setConfig&WLan.eth2.Enable=true")
    Call<String> setWiFiCamera(@Query("WLan.eth2.SSID") String ssid, @Query("WLan.eth2.Keys[0]") String password);

    @GET("cgi-bin/storageDevice.cgi?action=format")
    Call<String> requestToFormatSD(@Query("code") String code);
}
