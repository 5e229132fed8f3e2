/*
 * Fetches which hours of which days a camera has recorded and hands them to a callback as a
 * YearData. INSTANCE is the only object. getAlarmsTime takes the raw reply as a string, parses it
 * with Gson into month, day and hours maps, and wraps each month in a MonthData.
 */
package ru.sytator.mobile.sytator.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import ru.sytator.mobile.sytator.api.pojo.MonthData;
import ru.sytator.mobile.sytator.api.pojo.YearData;

/** The recorded-days API of the cloud: which hours of which days a camera has in its archive. */
public final class SytatorRetrofitServiceKotlin {
    public static final SytatorRetrofitServiceKotlin INSTANCE = new SytatorRetrofitServiceKotlin();

    /** data.months is keyed "yyyy-MM"; each MonthData.days maps a day of month to its hours. */
    public interface OnAlarmsTime {
        void onAlarmsTime(RestState restState, YearData data);
    }

    public interface Api {
        @GET("api/alarms_time/{devcode}")
        Call<String> alarmsTime(@Path("devcode") String devcode);
    }

    private SytatorRetrofitServiceKotlin() {
    }

    /**
     * Returns the same INSTANCE it is called on.
     */
    public SytatorRetrofitServiceKotlin getInstance() {
        return this;
    }

    private Api api() {
        return ApiClients.cloud(Api.class);
    }

    public void getAlarmsTime(String devcode, OnAlarmsTime callback) {
        api().alarmsTime(devcode).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx status or a missing body ends with ERROR and null data, so callers
                // must check the state before reading the data.
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onAlarmsTime(RestState.ERROR, null);
                    return;
                }
                Map<String, Map<String, List<Integer>>> months;
                try {
                    // LinkedHashMap keeps months and days in the order the reply lists them. Text
                    // that is not JSON of this shape gives ERROR instead of throwing, and a JSON
                    // null parses to null, which the next check catches.
                    months = new Gson().fromJson(response.body(),
                            new TypeToken<LinkedHashMap<String, LinkedHashMap<String, List<Integer>>>>() { }.getType());
                } catch (JsonParseException e) {
                    months = null;
                }
                if (months == null) {
                    callback.onAlarmsTime(RestState.ERROR, null);
                    return;
                }
                Map<String, MonthData> data = new LinkedHashMap<>();
                for (Map.Entry<String, Map<String, List<Integer>>> month : months.entrySet()) {
                    data.put(month.getKey(), new MonthData(month.getValue()));
                }
                callback.onAlarmsTime(RestState.SUCCESS, new YearData(data));
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure reports ERROR with no data and no message.
                callback.onAlarmsTime(RestState.ERROR, null);
            }
        });
    }
}
