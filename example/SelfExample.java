// An app's use of the SDK, run with Robolectric as its Android host against the back end's
// stand-in (stubs/). Start the server, then this, from the repository's root:
//   mvn -q compile exec:java -Dexec.args="8090 demo-key"
//   mvn -q test -Dtest=SelfExample -Dserver=http://127.0.0.1:8090/

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garvotor.epassbase.sp.SPUtils;
import com.garvotor.epassself.api.EpassSelfSDK;
import com.garvotor.epassself.bean.GetTrustDeviceResponse;
import com.garvotor.epassself.bean.ViewTokenResponse;
import com.garvotor.epassself.callback.GetAuthTypeStatusListener;
import com.garvotor.epassself.callback.GetTrustDeviceListListener;
import com.garvotor.epassself.callback.GetUserInfoListener;
import com.garvotor.epassself.callback.GetViewTokenListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs four read-only jobs one after another; each listener prints one line and counts it, and
 * each job starts only after the count shows the one before it answered.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfExample {

    /**
     * Counts answers, success and error alike; await compares against this running total, so its
     * argument is the total so far, not a count for one job.
     */
    private final AtomicInteger answers = new AtomicInteger();

    @Test
    public void run() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // The -Dserver property picks the server; without it the local default address is used.
        SPUtils.put(context, "bambooclound_base_url", System.getProperty("server", "http://127.0.0.1:8090/"));
        // The login SDK, not part of this one, stores the signed-in session's JWT.
        String payload = "{\"eptoken\":\"tk-phone\",\"userid\":\"u1001\"}";
        // The middle segment is the payload in URL-safe Base64 without padding; the segments
        // around it are fixed text.
        SPUtils.put(context, "bambooclound_jwt",
                "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".sig");
        EpassSelfSDK sdk = EpassSelfSDK.Builder();

        sdk.getUserInfo(context, 1, new GetUserInfoListener() {
            public void success(String data) {
                answer("user info: " + data);
            }

            public void error(String code, String msg) {
                answer("user info refused: " + code + " " + msg);
            }
        });
        // If no answer comes within ten seconds, await returns anyway and the next job starts;
        // nothing here fails the run.
        await(1);
        sdk.getViewTokens(context, new GetViewTokenListener() {
            public void getSessions(List<ViewTokenResponse.SessionListBean> sessions) {
                StringBuilder text = new StringBuilder("online sessions:");
                for (ViewTokenResponse.SessionListBean session : sessions) {
                    // One line per session: its token key, device and last activity time.
                    text.append("\n  ").append(session.getTokenKey()).append(" on ").append(session.getDevice())
                            .append(", last active ").append(session.getLastActiveTime());
                }
                answer(text.toString());
            }

            public void error(String code, String msg) {
                answer("sessions refused: " + code + " " + msg);
            }
        });
        await(2);
        sdk.getAuthStatus(context, new GetAuthTypeStatusListener() {
            public void success(boolean voice, boolean face, boolean gesture) {
                answer("bound: voice " + voice + ", face " + face + ", gesture " + gesture);
            }

            public void error(String code, String msg) {
                answer("status refused: " + code + " " + msg);
            }
        });
        await(3);
        // Page and page size go in as strings: the first page of up to ten devices.
        sdk.getTrustDevices(context, "1", "10", new GetTrustDeviceListListener() {
            public void success(List<GetTrustDeviceResponse.DataBean> devices) {
                StringBuilder text = new StringBuilder("trusted devices:");
                for (GetTrustDeviceResponse.DataBean device : devices) {
                    text.append("\n  ").append(device.getNickname()).append(" (").append(device.getType()).append(")");
                }
                answer(text.toString());
            }

            public void error(String code, String msg) {
                answer("devices refused: " + code + " " + msg);
            }
        });
        await(4);
    }

    /**
     * Prints before counting, so a line is already printed by the time await sees the count rise.
     */
    private void answer(String text) {
        System.out.println(text);
        answers.incrementAndGet();
    }

    /** Runs the main looper, where the SDK answers, until that many answers have come. */
    private void await(int count) throws InterruptedException {
        // The loop ends on whichever comes first, the answer count or this ten-second deadline.
        long deadline = System.currentTimeMillis() + 10000;
        while (answers.get() < count && System.currentTimeMillis() < deadline) {
            // Listeners posted to the main looper run only when Robolectric idles it; the short
            // sleep lets work on other threads advance.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
