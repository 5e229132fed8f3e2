/*
 * Drives the account API of MobileRetrofitService against the StandIn server and checks both the
 * callback replies and the server's state after writes. Each test starts a fresh server, clears
 * any token the singleton service kept, logs in as the data file's user and installs the access
 * token; the server is stopped after each test. Replies are posted to the main looper, so every
 * call stores its reply in an AtomicReference and StandIn.await idles the looper until that
 * reference is filled.
 */
package ru.sytator.mobile.sytator.api;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import ru.sytator.mobile.sytator.StandIn;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.api.pojo.DevAndGroupsResponse;
import ru.sytator.mobile.sytator.api.pojo.LoginResponse;
import ru.sytator.mobile.sytator.api.pojo.ProfileResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account API reaches the stand-in cloud, and its writes come back in later reads. */
@RunWith(RobolectricTestRunner.class)
public class MobileRetrofitServiceTest {
    /**
     * One service instance is shared by every test in the process, which is why logIn clears its
     * token before logging in again.
     */
    private final MobileRetrofitService service = MobileRetrofitService.getInstance();

    @Before
    public void logIn() throws Exception {
        StandIn.start();
        service.removeAuthToken();
        // The formatted phone here and the bare digits used in later calls reach the same account
        // on the StandIn server.
        LoginResponse tokens = login("+7 900 123-45-67", "secret1");
        service.setAuthToken(tokens.accessToken);
    }

    @After
    public void stop() {
        StandIn.server.stop();
    }

    private LoginResponse login(String phone, String password) throws Exception {
        AtomicReference<Object[]> reply = new AtomicReference<>();
        service.getAuthToken(phone, password, (state, tokens) -> reply.set(new Object[]{state, tokens}));
        Object[] result = StandIn.await(reply);
        // Any state other than SUCCESS gives null, so tests check a refused login with assertNull.
        return result[0] == RestState.SUCCESS ? (LoginResponse) result[1] : null;
    }

    /**
     * Lets each test hand a one-line lambda the string callback that call() builds.
     */
    private interface StringCall {
        void run(MobileRetrofitService.OnMobileRestHandler.OnStringCallback callback);
    }

    /** The reply text of a successful call, or "ERROR: " and the reply text. */
    private static String call(StringCall call) throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        // Folding the state into the text lets one string carry both outcomes: a failed call
        // replying "x" becomes "ERROR: x", which tests check with startsWith.
        call.run((state, response) -> reply.set(state == RestState.SUCCESS ? response : "ERROR: " + response));
        return StandIn.await(reply);
    }

    private DevAndGroupsResponse devices() throws Exception {
        AtomicReference<Object> reply = new AtomicReference<>();
        service.getDevAndGroups(new MobileRetrofitService.OnMobileRestHandler.OnDevAndGroupsCallback() {
            @Override
            public void onSuccess(RestState restState, DevAndGroupsResponse response) {
                reply.set(response);
            }

            @Override
            public void onError(String errorMessage) {
                reply.set(errorMessage);
            }
        });
        Object result = StandIn.await(reply);
        // onError stores a String, so a refused call shows up here as null.
        return result instanceof DevAndGroupsResponse ? (DevAndGroupsResponse) result : null;
    }

    private CameraInfo camera(String devcode) throws Exception {
        // Fetches a fresh device list on every lookup, so a read after a write sees the server's
        // updated data; a devcode this user does not own gives null.
        for (CameraInfo camera : devices().cameras) {
            if (camera.getDevcode().equals(devcode)) {
                return camera;
            }
        }
        return null;
    }

    @Test
    public void loginKeepsTheUserAndRefreshTradesTheToken() throws Exception {
        // getUid reports the user of the login done in logIn.
        assertEquals(1, service.getUid());
        assertNull(login("79001234567", "wrong"));

        String before = service.getAuthToken();
        AtomicReference<Object[]> reply = new AtomicReference<>();
        service.refreshAuthToken((state, tokens) -> reply.set(new Object[]{state, tokens}));
        assertEquals(RestState.SUCCESS, StandIn.await(reply)[0]);
        // A successful refresh must leave a different access token in the service.
        assertNotEquals(before, service.getAuthToken());

        AtomicReference<ProfileResponse> profile = new AtomicReference<>();
        service.getProfile(new MobileRetrofitService.OnMobileRestHandler.OnProfileResponseCallback() {
            @Override
            public void onSuccess(ProfileResponse response) {
                profile.set(response);
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
        assertEquals("ivanov", StandIn.await(profile).login);
    }

    @Test
    public void callsWithoutATokenAreRefused() throws Exception {
        // Only the stored token is dropped; both the callback-style call and the string call then
        // report failure.
        service.removeAuthToken();
        assertNull(devices());
        assertTrue(call(c -> service.getSyncInfo("iv-entrance", c)).startsWith("ERROR: "));
    }

    @Test
    public void camerasComeWithTheirConfigUrlAndRenameSticks() throws Exception {
        DevAndGroupsResponse reply = devices();
        assertEquals(3, reply.cameras.size());
        // Compares against the server's own groups array, so the check holds whether or not the
        // data file defines groups.
        assertEquals(StandIn.server.state.getAsJsonArray("groups").size() > 0, !reply.groups.isEmpty());
        assertTrue(camera("iv-entrance").getUrl().endsWith("/cam/iv-entrance/"));
        // ap-dacha is not among this user's cameras: it is missing from the list, and renaming it
        // is refused below.
        assertNull(camera("ap-dacha"));

        assertTrue(call(c -> service.editDeviceName("iv-entrance", "Ворота", c)).contains("message"));
        assertEquals("Ворота", camera("iv-entrance").getName());
        assertTrue(call(c -> service.editDeviceName("ap-dacha", "Чужая", c)).startsWith("ERROR: "));
    }

    @Test
    public void groupsAreMadeFilledAndOnlyEmptyOnesDeleted() throws Exception {
        call(c -> service.createGroup("Склад", "0", c));
        // The new group is taken as the last one in the list, relying on the server appending
        // groups in creation order.
        String id = devices().groups.get(devices().groups.size() - 1).getGroup_id();
        // editGroups takes the group id as an int, while the group list gives it as a string.
        call(c -> service.editGroups("iv-office", Integer.parseInt(id), c));
        assertEquals(id, camera("iv-office").getGroupId());

        // The delete is refused while iv-office is in the group; moving the camera back to group 0
        // empties the group, so the second delete goes through.
        assertTrue(call(c -> service.deleteGroup(id, c)).startsWith("ERROR: "));
        call(c -> service.editGroups("iv-office", 0, c));
        call(c -> service.deleteGroup(id, c));
        assertEquals(0, devices().groups.stream().filter(g -> g.getGroup_id().equals(id)).count());
    }

    @Test
    public void paidTariffIsRefusedUntilMarkedPaid() throws Exception {
        assertTrue(call(c -> service.changeTariff("iv-entrance", "3", 0, c)).startsWith("ERROR: "));
        // markPaid records the payment only in the server's state, after which the same tariff
        // change is accepted.
        StandIn.server.markPaid("iv-entrance", "3");
        call(c -> service.changeTariff("iv-entrance", "3", 0, c));
        assertEquals("3", camera("iv-entrance").getTariffId());
    }

    @Test
    public void cameraSettingsWritesReachTheCloud() throws Exception {
        call(c -> service.setSyncInfo("iv-entrance", true, c));
        // The sync flag comes back in the reply JSON as the string "1".
        assertTrue(call(c -> service.getSyncInfo("iv-entrance", c)).contains("\"cloud_sync\":\"1\""));

        HashMap<String, String> place = new HashMap<>();
        place.put("devcode", "iv-entrance");
        place.put("latitude", "55.1");
        place.put("longitude", "37.2");
        place.put("address", "Новый адрес");
        place.put("flag", "1");
        call(c -> service.editDeviceCoordinates(place, c));
        assertEquals("Новый адрес", camera("iv-entrance").getAddress());

        // The schedule goes out as JSON text, and the test looks for that text verbatim in the
        // server's state.
        call(c -> service.setScheduler("iv-entrance", "[[480,540,[1]]]", c));
        assertTrue(StandIn.server.state.toString().contains("[[480,540,[1]]]"));

        AtomicReference<RestState> moved = new AtomicReference<>();
        // A PTZ move succeeds on iv-yard-ptz and fails on iv-entrance; moved is cleared between
        // the calls so await waits for the second reply instead of returning the first.
        service.doPTZAction("up", "iv-yard-ptz", moved::set);
        assertEquals(RestState.SUCCESS, StandIn.await(moved));
        moved.set(null);
        service.doPTZAction("up", "iv-entrance", moved::set);
        assertEquals(RestState.ERROR, StandIn.await(moved));
    }

    @Test
    public void profileEditsCheckTheirInput() throws Exception {
        // Both a too-short number and a full number the server will not take are refused.
        assertTrue(call(c -> service.editPhone("12", c)).startsWith("ERROR: "));
        assertTrue(call(c -> service.editPhone("79007654321", c)).startsWith("ERROR: "));
        call(c -> service.editCredentials("ivan2", "secret9", c));
        // The new password logs in, so the credential change reached the account.
        assertNotNull(login("79001234567", "secret9"));
        assertTrue(call(c -> service.checkBeforeDeleteAccount(c)).contains("\"status\":1"));
        assertTrue(call(c -> service.resetPassword("79000000000", c)).startsWith("ERROR: "));
        // This call takes a different callback type, so the string callback is handed over as a
        // reference to its onCallback.
        call(c -> service.editPushNotificationToken("push-1", "fcm", c::onCallback));
        assertTrue(StandIn.server.state.toString().contains("push-1"));
    }

    @Test
    public void registrationChecksThePhoneAndCodeThenMakesTheAccount() throws Exception {
        // Registration is a sequence kept in the server's registration record: a taken phone is
        // refused, a new phone starts it, a wrong code is refused, the code read from state is
        // accepted, and the password step makes the account.
        assertTrue(call(c -> service.validateRegisteredData("{\"check\":\"phone\",\"phone\":\"79001234567\"}", c))
                .startsWith("ERROR: "));
        call(c -> service.validateRegisteredData("{\"check\":\"phone\",\"phone\":\"79005550000\",\"firstName\":\"Олег\"}", c));
        assertTrue(call(c -> service.validateRegisteredData("{\"check\":\"code\",\"confirmationCode\":\"x\"}", c))
                .startsWith("ERROR: "));
        String code = StandIn.server.state.getAsJsonObject("registration").get("code").getAsString();
        call(c -> service.validateRegisteredData("{\"check\":\"code\",\"confirmationCode\":\"" + code + "\"}", c));
        call(c -> service.validateRegisteredData("{\"check\":\"phone_and_pass\",\"password\":\"pw\"}", c));
        // The token is dropped so the login below runs with no session, as a new user's would.
        service.removeAuthToken();
        assertNotNull(login("79005550000", "pw"));
    }
}
