/*
 * Runs the account-cancellation flow under Robolectric against a local HTTP account server. The
 * logout URL is pointed at that server, the cancellation screen is launched from a host activity
 * and its confirm button is clicked. The test then polls until a callback has written into a
 * shared buffer. The server is stopped in a finally block whether or not any step throws.
 */
package com.example.cancleaccount;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.example.cancleaccount.bean.CancleAccountSetting;
import com.example.cancleaccount.callback.CancleAccountCompleteCallBack;
import com.example.cancleaccount.utils.MResource;
import com.example.cancleaccount.view.CancleAccountView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AccountServer;

/**
 * Opens the cancellation screen through CancleAccountCenter against the account service's
 * stand-in, confirms, and prints what the callback got.
 */
@RunWith(RobolectricTestRunner.class)
public class CancleAccountExample {

    /**
     * A field, so the anonymous callback can append to it; the polling loop ends once it is
     * non-empty.
     */
    private final StringBuilder result = new StringBuilder();

    @Test
    public void cancelAccount() throws Exception {
        HttpServer server = AccountServer.start(0);
        // The static setting is changed before the screen is opened below.
        CancleAccountSetting.logoutUrl = "http://127.0.0.1:" + server.getAddress().getPort() + AccountServer.PATH;
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            CancleAccountCenter.showCancleAccountView(game, "10001", "token-abc", new CancleAccountCompleteCallBack() {
                @Override
                public void CancleAccountSuccess() {
                    result.append("CancleAccountSuccess");
                }

                @Override
                public void CancleAccountFail() {
                    result.append("CancleAccountFail");
                }
            });
            // Robolectric records started activities instead of launching them, so the screen is
            // built here from the intent that showCancleAccountView started.
            CancleAccountView view = Robolectric.buildActivity(CancleAccountView.class, shadowOf(game).getNextStartedActivity()).setup().get();
            System.out.println("screen: CancleAccountView, confirm pressed");
            view.findViewById(MResource.getIdByName(view, "id", "cancle_account_confirm")).performClick();
            // Up to 500 rounds of 10 ms, about 5 s of real time, each running every task queued on
            // the main looper; the loop stops as soon as either callback appends.
            for (int i = 0; i < 500 && result.length() == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("callback: " + result + ", screen closed: " + view.isFinishing());
        } finally {
            server.stop(0);
        }
    }
}
