/*
 * Looks up cloud video data for a camera through one shared instance. Each public method builds
 * its request on the Retrofit proxy from ApiClients.cloud and either enqueues it with a callback
 * or returns an RxJava Observable. Both stream-URL lookups go through enqueueUrl, which reduces
 * any outcome to a RestState plus one string: a URL on SUCCESS, error text on ERROR. The Rx
 * methods each map the JSON reply to a single field, and the cloud id that getCloudIdRx emits is
 * what getCloudServerIpRx takes as its path.
 */
package ru.sytator.mobile.sytator.api;

import com.google.gson.JsonObject;

import java.util.List;

import app.camera.handlers.StreamProtocol;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import ru.sytator.mobile.sytator.api.pojo.Alert;

/**
 * The video API of the cloud: live and archive stream URLs, a camera's alarms and the cloud
 * server that relays its radio.
 */
public class SytatorRetrofitService {
    private static SytatorRetrofitService instance;

    public interface SytatorServiceCallbacks {
        /** base is the stream's base URL; the player plays base + "/" + devcode. */
        interface OnStreamUrl {
            void onStreamUrlCallback(RestState restState, String base);
        }

        interface OnArchiveStreamUrl {
            void onArchiveStreamUrlCallback(RestState restState, String url);
        }
    }

    public interface Api {
        @GET("api/stream/{devcode}")
        Call<JsonObject> streamUrl(@Path("devcode") String devcode, @Query("protocol") String protocol);

        @GET("api/archive/{devcode}")
        Call<JsonObject> archiveStreamUrl(@Path("devcode") String devcode, @Query("start") int start, @Query("duration") int duration);

        @GET("api/alarms/{devcode}")
        Observable<List<Alert>> alarms(@Path("devcode") String devcode, @Query("start") long start, @Query("end") long end);

        @GET("api/cloud/{devcode}")
        Observable<JsonObject> cloudId(@Path("devcode") String devcode);

        @GET("api/cloud_server/{cloudId}")
        Observable<JsonObject> cloudServerIp(@Path("cloudId") String cloudId);
    }

    /**
     * Creates the instance on first use. It is synchronized so that two threads calling at once
     * cannot each construct one.
     */
    public static synchronized SytatorRetrofitService getInstance() {
        if (instance == null) {
            instance = new SytatorRetrofitService();
        }
        return instance;
    }

    /**
     * Asks ApiClients for the proxy on every call instead of caching it, so each request uses
     * whatever that factory returns at the time.
     */
    private Api api() {
        return ApiClients.cloud(Api.class);
    }

    /** Hands the reply's "url" to the callback, or ERROR with the reply text. */
    private interface UrlSink {
        void deliver(RestState state, String url);
    }

    /**
     * Every outcome ends in exactly one sink call. SUCCESS needs a 2xx status, a parsed body and a
     * "url" key. A non-2xx reply, an empty body or a missing key gives ERROR with
     * ApiClients.errorText. A network or conversion failure gives ERROR with the throwable's
     * message.
     */
    private static void enqueueUrl(Call<JsonObject> call, UrlSink sink) {
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject body = response.body();
                if (response.isSuccessful() && body != null && body.has("url")) {
                    sink.deliver(RestState.SUCCESS, body.get("url").getAsString());
                } else {
                    sink.deliver(RestState.ERROR, ApiClients.errorText(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // String.valueOf turns a null message into the text "null", so the sink never
                // receives null here.
                sink.deliver(RestState.ERROR, String.valueOf(t.getMessage()));
            }
        });
    }

    public void getStreamUrl(String devcode, StreamProtocol protocol, SytatorServiceCallbacks.OnStreamUrl callback) {
        // The protocol is sent as its enum constant name in lower case; for example, a constant
        // named HLS would go out as protocol=hls.
        enqueueUrl(api().streamUrl(devcode, protocol.name().toLowerCase()), callback::onStreamUrlCallback);
    }

    /** start and duration are in seconds. */
    public void getArchiveStreamUrl(String devcode, int start, int duration, SytatorServiceCallbacks.OnArchiveStreamUrl callback) {
        enqueueUrl(api().archiveStreamUrl(devcode, start, duration), callback::onArchiveStreamUrlCallback);
    }

    /** The camera's alarms between two epoch seconds. */
    public Observable<List<Alert>> getAlarmsObservable(String devcode, long start, long end) {
        return api().alarms(devcode, start, end);
    }

    public Observable<String> getCloudIdRx(String devcode) {
        // Emits the reply's "cloud_id" as a string, ready to pass to getCloudServerIpRx.
        return api().cloudId(devcode).map(reply -> reply.get("cloud_id").getAsString());
    }

    public Observable<String> getCloudServerIpRx(String cloudId) {
        // Emits the reply's "ip" field as a string.
        return api().cloudServerIp(cloudId).map(reply -> reply.get("ip").getAsString());
    }
}
