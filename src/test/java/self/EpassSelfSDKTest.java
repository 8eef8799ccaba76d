/*
 * Drives each EpassSelfSDK job against a SelfServer started fresh for every test from a seed file.
 * Most tests check a job's effect through a later read, such as sessions, bound factors or device
 * nicknames, rather than trusting the reply alone. Every job runs through call, which hands it one
 * Result implementing all the listener interfaces and idles the Robolectric main looper until that
 * Result is answered. Result folds every answer into one code string: "ok" for plain success, the
 * server's own code for the by-message forms, and "error:" plus the code for failures.
 * Verification codes are read back from the server's log records, captured by a handler on its
 * logger.
 */
package self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.garvotor.epassbase.sp.SPUtils;
import com.garvotor.epassself.api.EpassSelfSDK;
import com.garvotor.epassself.bean.GetTrustDeviceResponse;
import com.garvotor.epassself.bean.ViewTokenResponse;
import com.garvotor.epassself.callback.CommonResultByMessageListener;
import com.garvotor.epassself.callback.CommonResultListener;
import com.garvotor.epassself.callback.GetAuthTypeStatusListener;
import com.garvotor.epassself.callback.GetTrustDeviceListByMessageListener;
import com.garvotor.epassself.callback.GetTrustDeviceListListener;
import com.garvotor.epassself.callback.GetUserInfoByMessageListener;
import com.garvotor.epassself.callback.GetUserInfoListener;
import com.garvotor.epassself.callback.GetViewTokenByMessageListener;
import com.garvotor.epassself.callback.GetViewTokenListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import stubserver.SelfServer;

/**
 * Each job of EpassSelfSDK against the back end's stand-in, then the rules the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class EpassSelfSDKTest {

    /**
     * Given to the server as its key and, in the encrypted test, stored as the client's key;
     * encrypted calls are expected to work only while the two match.
     */
    private static final String KEY = "shared-test-key";
    /**
     * Must be the phone in the seed, since the user info reply is checked against it and codes are
     * sent to it.
     */
    private static final String PHONE = "13800000001";
    /**
     * Must be the seeded password, since modifyPassword uses it as the old one.
     */
    private static final String PASSWORD = "Passw0rd!";

    private final EpassSelfSDK sdk = EpassSelfSDK.Builder();
    /**
     * Synchronized because records may arrive from a thread other than the test's; sentCode still
     * copies it before looping, since iterating needs the list's lock.
     */
    private final List<String> serverLog = Collections.synchronizedList(new ArrayList<>());
    /**
     * Keeps only each record's raw message, not its formatted text, so sentCode's pattern must
     * match the message as logged; flush and close have nothing to do.
     */
    private final Handler logHandler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            serverLog.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };
    private Context context;
    private SelfServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A new server for each test, so logouts, renames and bindings never carry over into the
        // next test.
        server = new SelfServer("stubs/seed.json", KEY);
        // The value start returns is used as the port; the URL ends with '/' because Retrofit
        // rejects a base URL without one.
        SPUtils.put(context, "bambooclound_base_url", "http://127.0.0.1:" + server.start(0) + "/");
        // Loggers are global, so this handler is removed again in tearDown; left attached,
        // handlers from earlier tests would keep collecting records.
        Logger.getLogger(SelfServer.class.getName()).addHandler(logHandler);
        // Every test starts signed in on the tk-phone session.
        login("tk-phone");
    }

    @After
    public void tearDown() {
        Logger.getLogger(SelfServer.class.getName()).removeHandler(logHandler);
        server.stop();
    }

    /** Stores a JWT for that session, as the login SDK does: its payload in URL-safe Base64, here with a '_'. */
    private void login(String token) {
        // Only eptoken changes between logins, while userid stays the same, so every session
        // belongs to one account.
        String payload = "{\"userid\":\"u1001\",\"name\":\"王小明\",\"eptoken\":\"" + token + "\"}";
        // The first and last segments are fixed text; only the middle segment, the URL-safe
        // payload without padding, is built here.
        SPUtils.put(context, "bambooclound_jwt", "e30."
                + Base64.getUrlEncoder().withoutPadding().encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".sig");
    }

    // ---- the jobs

    @Test
    public void getViewTokensListsTheAccountsSessions() throws Exception {
        // Compared as an ordered list, so the reply must keep the seeded order.
        assertEquals(Arrays.asList("tk-phone", "tk-web", "tk-pad"), sessions());
    }

    @Test
    public void logoutSessionEndsThatSession() throws Exception {
        // The plain form reports "ok"; listing again then shows that only tk-web is gone.
        assertEquals("ok", call(r -> sdk.logoutSession(context, "tk-web", (CommonResultListener) r)).code);
        assertEquals(Arrays.asList("tk-phone", "tk-pad"), sessions());
    }

    @Test
    public void logoutEndsOwnSessionAndDropsTheLogin() throws Exception {
        // The by-message form passes the server's code "1". Logout also empties the stored JWT, so
        // the test signs in on tk-web to list again and finds tk-phone gone.
        assertEquals("1", call(r -> sdk.logout(context, (CommonResultByMessageListener) r)).code);
        assertEquals("", SPUtils.get(context, "bambooclound_jwt", ""));
        login("tk-web");
        assertEquals(Arrays.asList("tk-web", "tk-pad"), sessions());
    }

    @Test
    public void getAuthStatusReportsTheSeededVoice() throws Exception {
        // Voice, face, gesture: only voice is bound in the seed.
        assertEquals(Arrays.asList(true, false, false), authStatus());
    }

    @Test
    public void getTrustDevicesPagesAndFilters() throws Exception {
        // Two per page over three devices: page 1 holds items 1 and 2, and page 2 holds only item
        // 3, since there is no item 4.
        assertEquals(Arrays.asList("Pixel", "Laptop"), devices("1", "2"));
        assertEquals(Collections.singletonList("Kiosk"), devices("2", "2"));
        // With the device id fp-laptop instead of an empty filter, the listing is expected to
        // narrow to that one device.
        Result filtered = call(r -> EpassSelfManager.getInstance()
                .getTrustDeviceList(context, "fp-laptop", "1", "10", (GetTrustDeviceListListener) r));
        assertEquals(Collections.singletonList("Laptop"), nicknames(filtered));
    }

    @Test
    public void modifyTrustDeviceRemarkRenamesTheDevice() throws Exception {
        // Found by its current nickname; the renamed device keeps its place in the list.
        assertEquals("ok", call(r -> sdk.modifyTrustDeviceRemark(context, "Laptop", "Work laptop", (CommonResultListener) r)).code);
        assertEquals(Arrays.asList("Pixel", "Work laptop", "Kiosk"), devices("1", "10"));
    }

    @Test
    public void deleteTrustDeviceRemovesALongTermDevice() throws Exception {
        // Deleted by nickname; the rest stay in order.
        assertEquals("1", call(r -> sdk.deleteTrustDevice(context, "Pixel", (CommonResultByMessageListener) r)).code);
        assertEquals(Arrays.asList("Laptop", "Kiosk"), devices("1", "10"));
    }

    @Test
    public void getUserInfoReturnsTheAccount() throws Exception {
        Result result = call(r -> sdk.getUserInfo(context, 1, (GetUserInfoListener) r));
        assertEquals("Li Lei", JSON.parseObject((String) result.value).getString("name"));
        assertEquals(PHONE, JSON.parseObject((String) result.value).getString("phone"));
    }

    @Test
    public void modifyPasswordChangesIt() throws Exception {
        // Changes the password and then changes it back; the second call works only if the first
        // took effect, since it passes the new password as the old one.
        assertEquals("ok", modifyPassword(PASSWORD, "N3w-pass").code);
        assertEquals("ok", modifyPassword("N3w-pass", PASSWORD).code);
    }

    @Test
    public void sendVerCodeForForgotPwdSendsACode() throws Exception {
        assertEquals("ok", call(r -> sdk.sendVerCodeForForgotPWD(context, PHONE, (CommonResultListener) r)).code);
        // The code is taken from the server's log and is expected to have six digits.
        assertEquals(6, sentCode().length());
    }

    @Test
    public void updatePwdByVerCodeResetsThePassword() throws Exception {
        // Which listener form sends the code does not matter; only its log line is read.
        call(r -> sdk.sendVerCodeForForgotPWD(context, PHONE, (CommonResultByMessageListener) r));
        String code = sentCode();
        assertEquals("1", call(r -> sdk.updatePwdByVerCode(context, PHONE, code, "Reset-1", (CommonResultByMessageListener) r)).code);
        // The reset is proven by using Reset-1 as the old password.
        assertEquals("ok", modifyPassword("Reset-1", PASSWORD).code);
    }

    @Test
    public void saveGesturePasswordBindsAGesture() throws Exception {
        assertEquals("ok", call(r -> sdk.saveGesturePassword(context, "1235", (CommonResultListener) r)).code);
        assertEquals(Arrays.asList(true, false, true), authStatus());
    }

    @Test
    public void modifyGesturePasswordReplacesIt() throws Exception {
        call(r -> sdk.saveGesturePassword(context, "1235", (CommonResultListener) r));
        assertEquals("1", call(r -> sdk.modifyGesturePassword(context, "1235", "9874", (CommonResultByMessageListener) r)).code);
        // After the change the old gesture no longer matches, so deleting with it fails and
        // deleting with the new one succeeds.
        assertEquals("error:-1", call(r -> sdk.deleteGesturePassword(context, "1235", (CommonResultListener) r)).code);
        assertEquals("ok", call(r -> sdk.deleteGesturePassword(context, "9874", (CommonResultListener) r)).code);
    }

    @Test
    public void deleteGesturePasswordUnbindsIt() throws Exception {
        call(r -> sdk.saveGesturePassword(context, "1235", (CommonResultListener) r));
        assertEquals("1", call(r -> sdk.deleteGesturePassword(context, "1235", (CommonResultByMessageListener) r)).code);
        assertEquals(Arrays.asList(true, false, false), authStatus());
    }

    @Test
    public void addVoiceEnrolsSamples() throws Exception {
        // Voice is bound in the seed, so it is removed first; otherwise a true voice flag after
        // addVoice would prove nothing.
        call(r -> sdk.deleteVoice(context, (CommonResultListener) r));
        assertEquals("ok", call(r -> sdk.addVoice(context, Arrays.asList("1", "2"), Arrays.asList("a", "b"), (CommonResultListener) r)).code);
        assertTrue(authStatus().get(0));
    }

    @Test
    public void deleteVoiceDropsSamples() throws Exception {
        // Removes the seeded voice; the flag at index 0 is voice.
        assertEquals("1", call(r -> sdk.deleteVoice(context, (CommonResultByMessageListener) r)).code);
        assertFalse(authStatus().get(0));
    }

    @Test
    public void addFaceEnrolsSamples() throws Exception {
        assertEquals("1", call(r -> sdk.addFace(context, Collections.singletonList("face"), (CommonResultByMessageListener) r)).code);
        assertEquals(Arrays.asList(true, true, false), authStatus());
    }

    @Test
    public void deleteFaceDropsSamples() throws Exception {
        // Enrols a face first so there is one to delete; index 1 is the face flag.
        call(r -> sdk.addFace(context, Collections.singletonList("face"), (CommonResultListener) r));
        assertEquals("ok", call(r -> sdk.deleteFace(context, (CommonResultListener) r)).code);
        assertFalse(authStatus().get(1));
    }

    @Test
    public void getUserNameByEncryptStringNamesTheSessionsAccount() throws Exception {
        // Any live session of the account names it, not only the signed-in one; a token with no
        // session gets -1.
        Result result = call(r -> sdk.getUserNameByEncryptString(context, "tk-web", (GetUserInfoByMessageListener) r));
        assertEquals("1", result.code);
        assertEquals("Li Lei", result.value);
        assertEquals("error:-1", call(r -> sdk.getUserNameByEncryptString(context, "tk-gone", (GetUserInfoListener) r)).code);
    }

    // ---- the rules

    @Test
    public void withoutJwtCallsAnswerNoJwtOrAreRefused() throws Exception {
        SPUtils.put(context, "bambooclound_jwt", "");
        // With no stored JWT the SDK is expected to answer NoJwt itself, for both listener forms
        // and for a write job alike.
        assertEquals("error:NoJwt", call(r -> sdk.getViewTokens(context, (GetViewTokenListener) r)).code);
        assertEquals("error:NoJwt", call(r -> sdk.getViewTokens(context, (GetViewTokenByMessageListener) r)).code);
        assertEquals("error:NoJwt", call(r -> sdk.addFace(context, Collections.singletonList("f"), (CommonResultListener) r)).code);
        // getAuthStatus checks no JWT itself: the server refuses it.
        assertEquals("error:401", call(r -> sdk.getAuthStatus(context, (GetAuthTypeStatusListener) r)).code);
    }

    @Test
    public void aLoggedOffSessionIsRefused() throws Exception {
        // Ends tk-web; the second logout of the same token is then refused with -1.
        call(r -> sdk.logoutSession(context, "tk-web", (CommonResultListener) r));
        assertEquals("error:-1", call(r -> sdk.logoutSession(context, "tk-web", (CommonResultListener) r)).code);
        // Signing in on the ended session makes every later call get 401 from the server.
        login("tk-web");
        assertEquals("error:401", call(r -> sdk.getViewTokens(context, (GetViewTokenListener) r)).code);
    }

    @Test
    public void passwordsChangeOnlyWithTheOldOneOrTheSentCode() throws Exception {
        // A wrong old password is refused.
        assertEquals("error:-1", modifyPassword("wrong", "N3w-pass").code);
        // A phone with no account gets no code.
        assertEquals("error:-1", call(r -> sdk.sendVerCodeForForgotPWD(context, "19900000000", (CommonResultListener) r)).code);
        call(r -> sdk.sendVerCodeForForgotPWD(context, PHONE, (CommonResultListener) r));
        // Picks a code sure to differ from the sent one: if 000000 was sent, use 000001, otherwise
        // 000000.
        String wrongCode = sentCode().equals("000000") ? "000001" : "000000";
        assertEquals("error:-1", call(r -> sdk.updatePwdByVerCode(context, PHONE, wrongCode, "Reset-1", (CommonResultListener) r)).code);
        // The original password still works, so none of the refused calls changed it.
        assertEquals("ok", modifyPassword(PASSWORD, "N3w-pass").code);
    }

    @Test
    public void devicesAreFoundByNicknameTypeAndNumericPages() throws Exception {
        // Kiosk exists, as the final listing shows, yet is refused, so delete rests on more than
        // the nickname.
        assertEquals("error:-1", call(r -> sdk.deleteTrustDevice(context, "Kiosk", (CommonResultListener) r)).code);
        assertEquals("error:-1", call(r -> sdk.modifyTrustDeviceRemark(context, "Nope", "x", (CommonResultListener) r)).code);
        // A page that is not a number is refused rather than read as some default.
        assertEquals("error:-1", call(r -> sdk.getTrustDevices(context, "one", "2", (GetTrustDeviceListListener) r)).code);
        // All three devices remain, unchanged by the refusals above.
        assertEquals(Arrays.asList("Pixel", "Laptop", "Kiosk"), devices("1", "10"));
    }

    @Test
    public void offlineGestureStaysOnTheDevice() throws Exception {
        // Offline mode: the test expects the gesture to stay in the app's store and never reach
        // the server.
        SPUtils.put(context, "bambooclound_global_auth_type", "global_auth_type_offline");
        // Refused while no offline user name is stored.
        assertEquals("error:-1", call(r -> sdk.saveGesturePassword(context, "1", (CommonResultListener) r)).code);
        SPUtils.put(context, "bambooclound_offline_user_name", "alice");
        // Modify is refused while no gesture has been saved yet.
        assertEquals("error:-1", call(r -> sdk.modifyGesturePassword(context, "1", "3", (CommonResultListener) r)).code);
        assertEquals("ok", call(r -> sdk.saveGesturePassword(context, "1", (CommonResultListener) r)).code);
        // A second save over an existing gesture is refused.
        assertEquals("error:-1", call(r -> sdk.saveGesturePassword(context, "2", (CommonResultByMessageListener) r)).code);
        // An old gesture that does not match is refused.
        assertEquals("error:-1", call(r -> sdk.modifyGesturePassword(context, "2", "3", (CommonResultListener) r)).code);
        assertEquals("ok", call(r -> sdk.modifyGesturePassword(context, "1", "3", (CommonResultListener) r)).code);
        // After the change only the new gesture "3" deletes.
        assertEquals("error:-1", call(r -> sdk.deleteGesturePassword(context, "1", (CommonResultListener) r)).code);
        assertEquals("1", call(r -> sdk.deleteGesturePassword(context, "3", (CommonResultByMessageListener) r)).code);
        // The per-user key, the offline user name followed by the auth-type key, reads empty after
        // the delete.
        assertEquals("", SPUtils.get(context, "alicebambooclound_global_auth_type", ""));
        // The server's gesture flag stays false throughout, so the gesture never reached it.
        assertFalse(authStatus().get(2));
    }

    @Test
    public void encryptedModeWorksWithTheSharedKeyOnly() throws Exception {
        // Turns encryption on with the same key the server holds.
        SPUtils.put(context, "bambooclound_encrypt_content", true);
        SPUtils.put(context, "bambooclound_key_encrypt", KEY);
        assertEquals("1", call(r -> sdk.addFace(context, Collections.singletonList("face"), (CommonResultByMessageListener) r)).code);
        assertEquals(Arrays.asList(true, true, false), authStatus());
        // Reads work in encrypted mode too, not only writes.
        assertEquals(Arrays.asList("tk-phone", "tk-web", "tk-pad"), sessions());
        SPUtils.put(context, "bambooclound_key_encrypt", "another-key");
        // With a different key the call only has to end in some error, so only the prefix is
        // checked.
        assertTrue(call(r -> sdk.getViewTokens(context, (GetViewTokenListener) r)).code.startsWith("error:"));
    }

    @Test
    public void byMessageFormsPassTheServersCodeAndMsg() throws Exception {
        // Page size 1 gives only the first device, Pixel, along with the server's "1" and
        // "success".
        Result listed = call(r -> sdk.getTrustDevices(context, "1", "1", (GetTrustDeviceListByMessageListener) r));
        assertEquals(Arrays.asList("1", "success"), Arrays.asList(listed.code, listed.msg));
        assertEquals(Collections.singletonList("Pixel"), nicknames(listed));
        Result refused = call(r -> sdk.modifyTrustDeviceRemark(context, "Nope", "x", (CommonResultByMessageListener) r));
        // The by-message form passes the server's own message through unchanged.
        assertEquals(Arrays.asList("error:-1", "no device has that nickname"), Arrays.asList(refused.code, refused.msg));
    }

    @Test
    public void noServerListeningReachesError() throws Exception {
        // With the server stopped the connection fails; call still demands that the listener be
        // reached.
        server.stop();
        Result result = call(r -> sdk.getViewTokens(context, (GetViewTokenByMessageListener) r));
        assertTrue(result.code.startsWith("error:"));
    }

    // ---- helpers

    private List<String> sessions() throws InterruptedException {
        // Asserting "ok" first makes a failure show here, not as a null value breaking the stream
        // below.
        Result result = call(r -> sdk.getViewTokens(context, (GetViewTokenListener) r));
        assertEquals("ok", result.code);
        return ((List<?>) result.value).stream()
                .map(s -> ((ViewTokenResponse.SessionListBean) s).getTokenKey()).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private List<Boolean> authStatus() throws InterruptedException {
        // value holds the three flags in order voice, face, gesture; after an error it is null.
        return (List<Boolean>) call(r -> sdk.getAuthStatus(context, (GetAuthTypeStatusListener) r)).value;
    }

    private List<String> devices(String page, String pageSize) throws InterruptedException {
        return nicknames(call(r -> sdk.getTrustDevices(context, page, pageSize, (GetTrustDeviceListListener) r)));
    }

    /**
     * Works for either device listener form, since both put the list in value.
     */
    private static List<String> nicknames(Result result) {
        return ((List<?>) result.value).stream()
                .map(d -> ((GetTrustDeviceResponse.DataBean) d).getNickname()).collect(Collectors.toList());
    }

    private Result modifyPassword(String oldPassword, String newPassword) throws InterruptedException {
        // Parameters run old then new, the same order as the SDK call.
        return call(r -> sdk.modifyPassword(context, oldPassword, newPassword, (CommonResultListener) r));
    }

    /** The last code that the server's log "sent" by SMS. */
    private String sentCode() {
        // Keeps the last match, so after several sends the newest code wins; null if no code was
        // logged.
        String code = null;
        for (String line : new ArrayList<>(serverLog)) {
            Matcher m = Pattern.compile("code is (\\d+)").matcher(line);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    /** Starts a job and runs the main looper until its listener answers. */
    private Result call(Consumer<Result> job) throws InterruptedException {
        Result result = new Result();
        // The job must cast r to one listener type: Result implements them all, so without the
        // cast the SDK overload would be ambiguous.
        job.accept(result);
        long deadline = System.currentTimeMillis() + 10000;
        while (!result.done && System.currentTimeMillis() < deadline) {
            // Robolectric runs tasks posted to the main looper only when it is idled; the short
            // sleep gives work on other threads time to move on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Fails with this message once ten seconds pass without an answer.
        assertTrue("the listener was not called", result.done);
        return result;
    }

    /** Answers every listener: code is "ok", the server's code, or "error:" and the error code. */
    static class Result implements CommonResultListener, CommonResultByMessageListener, GetAuthTypeStatusListener,
            GetTrustDeviceListListener, GetTrustDeviceListByMessageListener, GetUserInfoListener,
            GetUserInfoByMessageListener, GetViewTokenListener, GetViewTokenByMessageListener {
        /**
         * Volatile so the waiting loop sees a write made on any thread.
         */
        volatile boolean done;
        String code;
        String msg;
        Object value;

        /**
         * done is set last, so code, msg and value are all in place once the loop sees it.
         */
        private void end(String code, String msg, Object value) {
            this.code = code;
            this.msg = msg;
            this.value = value;
            done = true;
        }

        public void success() {
            end("ok", null, null);
        }

        /**
         * By-message success: code and msg come straight from the server, e.g. "1" and "success".
         */
        public void success(String code, String msg) {
            end(code, msg, null);
        }

        public void success(String data) {
            end("ok", null, data);
        }

        /**
         * The user name goes into value, with the server's code and message beside it.
         */
        public void success(String name, String code, String msg) {
            end(code, msg, name);
        }

        public void success(boolean voice, boolean face, boolean gesture) {
            // Packs the flags in argument order, so index 0 is voice, 1 face, 2 gesture.
            end("ok", null, Arrays.asList(voice, face, gesture));
        }

        public void success(List<GetTrustDeviceResponse.DataBean> list) {
            end("ok", null, list);
        }

        public void success(List<GetTrustDeviceResponse.DataBean> list, String code, String msg) {
            end(code, msg, list);
        }

        public void getSessions(List<ViewTokenResponse.SessionListBean> list) {
            end("ok", null, list);
        }

        public void getSessions(List<ViewTokenResponse.SessionListBean> list, String code, String msg) {
            end(code, msg, list);
        }

        public void error(String code, String msg) {
            // Prefixes the code, so -1 becomes "error:-1" and NoJwt becomes "error:NoJwt".
            end("error:" + code, msg, null);
        }
    }
}
