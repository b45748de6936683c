/*
 * Starts a local HTTP account service once for the class and points CancleAccountSetting.logoutUrl
 * at it. Each test then opens the cancel-account screen the way the app does and clicks its
 * buttons. open() calls CancleAccountCenter from a caller activity, builds CancleAccountView from
 * the intent that call started, and counts callback outcomes in successes and failures. The
 * confirm tests wait on the main looper with Await.until, because the outcome is posted back
 * asynchronously. The log checks parse the last message logged under the tracking tag as JSON.
 */
package com.example.cancleaccount.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.HGRiskControlSystemCenter;
import com.example.cancleaccount.CancleAccountCenter;
import com.example.cancleaccount.bean.CancleAccountSetting;
import com.example.cancleaccount.callback.CancleAccountCompleteCallBack;
import com.example.cancleaccount.utils.MResource;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import server.AccountServer;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class CancleAccountViewTest {

    private static HttpServer server;

    /**
     * JUnit makes a new test instance for each test method, so both counters start at zero in
     * every test.
     */
    private int successes;
    private int failures;

    @BeforeClass
    public static void startAccountService() throws Exception {
        // Port 0 lets the system choose a free port, which the next line reads back from the bound
        // address.
        server = AccountServer.start(0);
        // logoutUrl is static and is read when the screen confirms, so it has to be set before any
        // test opens a screen.
        CancleAccountSetting.logoutUrl = "http://127.0.0.1:" + server.getAddress().getPort() + AccountServer.PATH;
    }

    @AfterClass
    public static void stopAccountService() {
        server.stop(0);
    }

    private CancleAccountView open(String uid, String token) {
        // showCancleAccountView needs a running activity to start the screen from; Robolectric
        // records that start instead of performing it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CancleAccountCenter.showCancleAccountView(caller, uid, token, new CancleAccountCompleteCallBack() {
            @Override
            public void CancleAccountSuccess() {
                successes++;
            }

            @Override
            public void CancleAccountFail() {
                failures++;
            }
        });
        // The recorded intent carries whatever the center put in it for uid and token, so the
        // screen is built exactly as the app would start it.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(CancleAccountView.class, intent).setup().get();
    }

    private static void click(Activity activity, String id) {
        // Views are looked up by resource name at runtime through MResource rather than by
        // generated ids.
        activity.findViewById(MResource.getIdByName(activity, "id", id)).performClick();
    }

    @Test
    public void confirmLogsOutTracksAndCloses() throws Exception {
        CancleAccountView view = open("u1", "t1");
        click(view, "cancle_account_confirm");
        // Fails with "timed out" if the success callback has not run within five seconds of wall
        // time.
        Await.until(() -> successes == 1);

        assertEquals(0, failures);
        assertTrue(view.isFinishing());
        // Only the newest entry is parsed, on the assumption that the logout event is the last one
        // logged under this tag.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(HGRiskControlSystemCenter.TAG);
        JSONObject line = new JSONObject(logs.get(logs.size() - 1).msg);
        assertEquals("app_logout", line.getString("event"));
        assertTrue(line.getJSONObject("properties").getBoolean("statu"));
    }

    @Test
    public void refusedLogoutCallsFailAndStaysOpen() throws Exception {
        // A null token makes the service refuse the logout: the fail callback runs, the screen
        // stays open and nothing is logged under the tracking tag.
        CancleAccountView view = open("u1", null);
        click(view, "cancle_account_confirm");
        Await.until(() -> failures == 1);

        assertEquals(0, successes);
        assertFalse(view.isFinishing());
        assertTrue(ShadowLog.getLogsForTag(HGRiskControlSystemCenter.TAG).isEmpty());
    }

    @Test
    public void cancelClosesInEitherOrientation() {
        try {
            // Both orientation values are tried, so the cancel button must close the screen
            // whichever layout is inflated.
            for (boolean orientation : new boolean[]{false, true}) {
                CancleAccountSetting.orientation = orientation;
                CancleAccountView view = open("u1", "t1");
                click(view, "cancle_account_cancle");
                assertTrue(view.isFinishing());
            }
        } finally {
            // orientation is static, so it is reset even when an assertion fails; otherwise later
            // tests would run in the other orientation.
            CancleAccountSetting.orientation = false;
        }
    }
}
