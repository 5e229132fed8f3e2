/*
 * Builds Retrofit services over OkHttp with equal connect, read and write timeouts, caches one
 * cloud service per interface for the base URL it was built with, and turns failed replies into
 * text. Cloud clients add the current token on every request, so a new or removed token takes
 * effect without a rebuild.
 */
package ru.sytator.mobile.sytator.api;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import config.ServerConfig;

/**
 * Builds the Retrofit services; cloud requests carry "Authorization: Token <token>". Callbacks
 * run on the main thread.
 */
final class ApiClients {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Maps each service interface to {base URL, service instance}; cloud() compares slot 0 with
     * ServerConfig.base() to decide whether slot 1 must be rebuilt.
     */
    private static final Map<Class<?>, Object[]> CLOUD = new HashMap<>();

    private ApiClients() {
    }

    /** The cloud service at ServerConfig's base URL, made again when that setting changes. */
    static synchronized <T> T cloud(Class<T> service) {
        String base = ServerConfig.base();
        Object[] cached = CLOUD.get(service);
        if (cached == null || !base.equals(cached[0])) {
            cached = new Object[]{base, create(base, service, true, 30)};
            CLOUD.put(service, cached);
        }
        return service.cast(cached[1]);
    }

    static <T> T create(String baseUrl, Class<T> service, boolean withAuth, long timeoutSeconds) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        if (withAuth) {
            // The token is read per request from MobileRetrofitService, so a request made while no
            // token is held goes out with no Authorization header.
            client.addInterceptor(chain -> {
                String token = MobileRetrofitService.getInstance().getAuthToken();
                Request request = chain.request();
                if (token != null) {
                    request = request.newBuilder().header("Authorization", "Token " + token).build();
                }
                return chain.proceed(request);
            });
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client.build())
                .callbackExecutor(MAIN::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /** The text of a failed reply: its body, else the HTTP status line. */
    static String errorText(Response<?> response) {
        try {
            if (response.errorBody() != null) {
                return response.errorBody().string();
            }
        } catch (IOException e) {
            // fall back to the status line
        }
        // Used when there is no error body or reading it fails, giving text such as "404 Not
        // Found".
        return response.code() + " " + response.message();
    }
}
