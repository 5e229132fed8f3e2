/*
 * Checks the video and camera APIs against the StandIn server. It covers stream and archive URLs
 * from SytatorRetrofitService, alarms and record days, the per-camera config API reached under
 * cam/<devcode>/, and the firmware API. Before each test a fresh server is started, its base URL
 * is kept in base, and the access token from a login is set on MobileRetrofitService. The server
 * is stopped after each test.
 */
package ru.sytator.mobile.sytator.api;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.camera.handlers.StreamProtocol;
import config.ServerConfig;
import ru.sytator.mobile.sytator.StandIn;
import ru.sytator.mobile.sytator.api.pojo.Alert;
import ru.sytator.mobile.sytator.api.pojo.AvailableFirmwaresResponse;
import ru.sytator.mobile.sytator.api.pojo.FlashRequest;
import ru.sytator.mobile.sytator.api.pojo.YearData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Stream URLs, alarms, record days, the camera's own config API and the firmware server, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoAndCameraApiTest {
    private String base;

    @Before
    public void logIn() throws Exception {
        base = StandIn.start();
        MobileRetrofitService service = MobileRetrofitService.getInstance();
        AtomicReference<String> token = new AtomicReference<>();
        // await idles the main looper until the login callback has stored the access token.
        service.getAuthToken("79001234567", "secret1", (state, tokens) -> token.set(tokens.accessToken));
        service.setAuthToken(StandIn.await(token));
    }

    @After
    public void stop() {
        StandIn.server.stop();
    }

    private static String text(RestState state, String reply) {
        // Same folding as the string replies in the account test: failure text gets the "ERROR: "
        // prefix.
        return state == RestState.SUCCESS ? reply : "ERROR: " + reply;
    }

    @Test
    public void liveUrlFollowsTheProtocolAndArchiveNeedsATariff() throws Exception {
        SytatorRetrofitService video = SytatorRetrofitService.getInstance();
        AtomicReference<String> live = new AtomicReference<>();
        video.getStreamUrl("iv-entrance", StreamProtocol.HLS, (state, url) -> live.set(text(state, url)));
        // base ends with a slash, so the HLS URL is base followed by cam/iv-entrance/hls.
        assertEquals(base + "cam/iv-entrance/hls", StandIn.await(live));
        // Cleared so the next await waits for the RTMP reply instead of returning the HLS one.
        live.set(null);
        video.getStreamUrl("iv-entrance", StreamProtocol.RTMP, (state, url) -> live.set(text(state, url)));
        assertTrue(StandIn.await(live).startsWith("rtmp://127.0.0.1:"));

        // A start one hour back, in seconds since the epoch; the archive request is refused while
        // the camera has no paid tariff.
        int hourAgo = (int) (System.currentTimeMillis() / 1000) - 3600;
        AtomicReference<String> archive = new AtomicReference<>();
        video.getArchiveStreamUrl("iv-entrance", hourAgo, 600, (state, url) -> archive.set(text(state, url)));
        assertTrue(StandIn.await(archive).startsWith("ERROR: "));

        // Paying for tariff 3 and switching to it unlocks the archive; for a start of 1000 the URL
        // would read base + cam/iv-entrance/archive/1000/600/index.m3u8.
        StandIn.server.markPaid("iv-entrance", "3");
        AtomicReference<String> changed = new AtomicReference<>();
        MobileRetrofitService.getInstance().changeTariff("iv-entrance", "3", 0, (state, reply) -> changed.set(text(state, reply)));
        StandIn.await(changed);
        archive.set(null);
        video.getArchiveStreamUrl("iv-entrance", hourAgo, 600, (state, url) -> archive.set(text(state, url)));
        assertEquals(base + "cam/iv-entrance/archive/" + hourAgo + "/600/index.m3u8", StandIn.await(archive));
    }

    @Test
    public void alarmsRecordDaysAndRadioServer() throws Exception {
        SytatorRetrofitService video = SytatorRetrofitService.getInstance();
        long now = System.currentTimeMillis() / 1000;
        // Asks for the alerts of the last three days, 3 × 86400 seconds, and blocks on the first
        // emission.
        List<Alert> alerts = video.getAlarmsObservable("iv-entrance", now - 3 * 86400, now).blockingFirst();
        assertFalse(alerts.isEmpty());
        assertEquals("iv-entrance", alerts.get(0).getDevcode());
        assertTrue(alerts.get(0).getEndTime() > alerts.get(0).getStartTime());

        AtomicReference<YearData> days = new AtomicReference<>();
        SytatorRetrofitServiceKotlin.INSTANCE.getAlarmsTime("iv-entrance", (state, data) -> days.set(data));
        // Record days are keyed by month in yyyy-MM form and then by the unpadded day of month, so
        // the fifth is "5"; the entry for today must equal the list.
        String month = java.time.LocalDate.now().toString().substring(0, 7);
        String day = String.valueOf(java.time.LocalDate.now().getDayOfMonth());
        assertEquals(List.of(0, 1, 2, 3, 8, 9, 10), StandIn.await(days).getMonths().get(month).getDays().get(day));

        // The camera's cloud id leads to the server address, which is the local host running the
        // StandIn server.
        String cloudId = video.getCloudIdRx("iv-entrance").blockingFirst();
        assertEquals("127.0.0.1", video.getCloudServerIpRx(cloudId).blockingFirst());
    }

    @Test
    public void cameraConfigApiAnswersTableLinesAndKeepsWrites() throws Exception {
        // The camera API sits at the server base plus cam/iv-entrance/, the same path the device
        // list gives as a camera's config URL.
        CameraControlAPI camera = CameraControlRetrofitService.getApi(ServerConfig.base() + "cam/iv-entrance/");
        // Replies are plain key=value lines, so the checks use startsWith and contains on the
        // body.
        assertTrue(camera.requestGetFirmware().execute().body().startsWith("version=2.800"));
        assertTrue(camera.requestGetConfigByName("VideoColor").execute().body()
                .contains("table.VideoColor[0][0].Brightness=64"));

        // The writes are read back through the same config API to show the server kept them.
        camera.requestToChangeVideoColor(10, 20, 30, 40, 50).execute();
        camera.requestToFlipVertically(true).execute();
        String colors = camera.requestGetConfigByName("VideoColor").execute().body();
        assertTrue(colors.contains("Brightness=10") && colors.contains("Gamma=50"));
        assertTrue(camera.requestGetConfigByName("VideoInOptions").execute().body().contains("Flip=true"));

        // A second client from getApiSV2 on the same path; joining one network makes it the
        // connected scan entry and leaves the other unconnected.
        CameraControlAPI slow = CameraControlRetrofitService.getApiSV2(ServerConfig.base() + "cam/iv-entrance/");
        slow.setWiFiCamera("Neighbour", "qwerty12").execute();
        String scan = slow.getAvailableCameraWifi().execute().body();
        assertTrue(scan.contains("wlanDevice[1].ApConnected=1") && scan.contains("wlanDevice[0].ApConnected=0"));

        assertFalse(camera.requestToFormatSD("wrong").execute().isSuccessful());
        // The serial reply is trimmed and its first three characters dropped, and the rest is
        // accepted by the format request, while "wrong" is refused.
        assertTrue(camera.requestToFormatSD(camera.requestGetSerialNo().execute().body().trim().substring(3))
                .execute().isSuccessful());
    }

    @Test
    public void firmwareServerOffersAndFlashes() throws Exception {
        // The firmware API is built on the server base itself, not on a camera path.
        CameraFirmwareAPI firmware = ApiClients.create(ServerConfig.base(), CameraFirmwareAPI.class, false, 15);
        AvailableFirmwaresResponse offer = firmware.getAvailableFirmwares().blockingFirst();
        // Takes the second firmware listed under the bullet key.
        String newest = offer.message.get("bullet").get(1).name;

        FlashRequest request = new FlashRequest();
        request.serial = "6J0AB1C2D3E4F";
        request.login = "admin";
        request.password = "bad";
        request.firmware = newest;
        // A wrong camera password makes flashing fail; with the right one it succeeds, and the
        // camera's firmware reply then starts with the new version.
        assertFalse(firmware.flash(request).execute().isSuccessful());
        request.password = "cam-pass-1";
        assertTrue(firmware.flash(request).execute().isSuccessful());
        assertTrue(CameraControlRetrofitService.getApi(ServerConfig.base() + "cam/iv-entrance/")
                .requestGetFirmware().execute().body().startsWith("version=2.820"));
    }
}
