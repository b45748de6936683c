/*
 * Follows the app's launch path under Robolectric. The package's launcher intent opens the first
 * screen. The main looper clock is then advanced by NotificationView.SPLASH_DELAY, so tasks due in
 * that time run, and the activity started next is built from its intent. Finally it prints the URL
 * that the web screen's WebView was last asked to load.
 */
package com.solvirio.dljibu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.notification.NotificationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as the launcher does, under Robolectric, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Null when the package has no launcher activity, in which case start() fails on the null
        // intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launch);
        ViewGroup content = splash.findViewById(android.R.id.content);
        System.out.println("splash shows: " + content.getChildAt(0).getClass().getSimpleName() + " img_start_background");

        // Moves Robolectric's clock instead of waiting, so any main-looper task due within the
        // delay runs at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NotificationView.SPLASH_DELAY));
        System.out.println("splash finished: " + splash.isFinishing());
        Activity web = start(shadowOf(splash).getNextStartedActivity());
        WebView webView = web.findViewById(com.solvirio.webmodel.R.id.mWebView);
        System.out.println("web screen loads: " + shadowOf(webView).getLastLoadedUrl());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The activity class is loaded by the name in the intent's component; an intent without a
        // component makes getComponent() return null, and this line throws.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen: " + type.getSimpleName());
        return activity;
    }
}
