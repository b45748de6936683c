/*
 * Checks the app's launch path. The package's launch intent must resolve to SplashActivity, which
 * shows an ImageView as its content and starts nothing until the main looper has run for
 * NotificationView.SPLASH_DELAY; after that it starts WebViewActivity and finishes. A final
 * tracking call then checks the common fields that every logged event line carries.
 */
package com.solvirio.dljibu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.HGRiskControlSystemCenter;
import com.example.notification.NotificationView;
import com.solvirio.webmodel.activity.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsSplashThenOpensWebScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solvirio.dljibu");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ImageView);

        // Robolectric's main looper is paused, so the delayed start cannot have run yet; nothing
        // has been started at this point.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advancing the looper clock by exactly the splash delay is enough to run the posted start
        // of the web screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NotificationView.SPLASH_DELAY));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The event name and its empty properties do not matter; the call only forces one log line
        // whose shared fields can be read back.
        HGRiskControlSystemCenter.getInstance().SSTrack("probe", new JSONObject());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(HGRiskControlSystemCenter.TAG);
        JSONObject line = new JSONObject(logs.get(logs.size() - 1).msg);
        assertEquals("10012", line.getString("product_id"));
        // An empty channel is expected as the logged value.
        assertEquals("", line.getString("channel"));
        assertEquals("1.0", line.getString("version_name"));
    }
}
