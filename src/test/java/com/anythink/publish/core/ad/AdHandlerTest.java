/*
 * Tests how AdHandler fans load results out to the callbacks queued by internalLoad. The handler
 * subclass used here loads nothing, so each test posts timeouts, successes and failures itself
 * through the notify methods. The first test shows that a timeout reaches every queued callback
 * but keeps the queue, while a success or failure reaches them and then empties it. The second
 * shows that a callback queued from another thread during a delivery is left out of that delivery
 * and gets the next result.
 */
package com.anythink.publish.core.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.publish.core.loader.model.AdUnitInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import testing.Events;

@RunWith(RobolectricTestRunner.class)
public class AdHandlerTest {

    /**
     * Loads nothing: the test delivers the results.
     */
    private static class QuietHandler extends AdHandler {
        QuietHandler() {
            super(new AdUnitInfo(), "3");
        }

        @Override
        protected void setTkExtraMap(String cpPlacementId) {
        }

        /**
         * Nothing is loaded, so the only results the queued callbacks see are those the test posts
         * through notifyLoadTimeout, notifyLoaded and notifyLoadFailed.
         */
        @Override
        protected void load(String cpPlacementId, Context context, Map<String, Object> userParams) {
        }

        @Override
        public int getAdCacheNum() {
            return 0;
        }

        @Override
        public void entryAdScenario(String cpPlacementId, String adId) {
        }

        @Override
        public ATAdStatusInfo checkAdStatus() {
            return null;
        }

        @Override
        public boolean isAdReady() {
            return false;
        }

        @Override
        public void destroy() {
        }
    }

    @Test
    public void aTimeoutKeepsTheQueuedCallbacksAndAResultEmptiesIt() {
        QuietHandler handler = new QuietHandler();
        Events first = new Events();
        Events second = new Events();
        // Two loads of the same placement queue two callbacks; neither call starts any real work.
        handler.internalLoad(RuntimeEnvironment.getApplication(), "p", null, first.listener(AdLoadCallback.class));
        handler.internalLoad(RuntimeEnvironment.getApplication(), "p", null, second.listener(AdLoadCallback.class));

        // The timeout reaches both callbacks without removing them, so the success posted right
        // after reaches both as well.
        handler.notifyLoadTimeout();
        handler.notifyLoaded();
        // The success emptied the queue, so this failure reaches nobody, as the unchanged lists
        // below show.
        handler.notifyLoadFailed(ErrorCode.getErrorCode("4001", "", "No fill."));
        assertEquals(Arrays.asList("onLoadTimeout", "onLoadSuccess"), first.names);
        assertEquals(Arrays.asList("onLoadTimeout", "onLoadSuccess"), second.names);

        // Only first is queued again. Its new listener records into the same names list, so the
        // failure is appended after the two earlier events.
        handler.internalLoad(RuntimeEnvironment.getApplication(), "p", null, first.listener(AdLoadCallback.class));
        handler.notifyLoadFailed(ErrorCode.getErrorCode("4001", "", "No fill."));
        assertEquals(Arrays.asList("onLoadTimeout", "onLoadSuccess", "onLoadFail"), first.names);
        // second was not queued again, so it still holds only its two earlier events.
        assertEquals(2, second.names.size());
    }

    @Test
    public void aCallbackAddedFromAnotherThreadDuringAResultWaitsForTheNext() throws Exception {
        final QuietHandler handler = new QuietHandler();
        final Events late = new Events();
        // The thread is only built here; it starts from inside the success callback, while
        // notifyLoaded is still delivering.
        final Thread adder = new Thread(() -> handler.internalLoad(RuntimeEnvironment.getApplication(), "p", null, late.listener(AdLoadCallback.class)));
        Events second = new Events();
        // During the success delivery this callback starts the adder and waits at most 200 ms for
        // it. Delivery therefore goes on whether the other thread's internalLoad returns at once
        // or must wait until the delivery ends.
        handler.internalLoad(RuntimeEnvironment.getApplication(), "p", null, new AdLoadCallback() {
            @Override
            public void onLoadSuccess() {
                adder.start();
                try {
                    adder.join(200);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onLoadFail(AdError adError) {
            }

            @Override
            public void onLoadTimeout() {
            }
        });
        handler.internalLoad(RuntimeEnvironment.getApplication(), "p", null, second.listener(AdLoadCallback.class));

        handler.notifyLoaded();
        // Waiting for the adder makes sure late is queued before the failure is posted.
        adder.join();
        assertEquals(Collections.singletonList("onLoadSuccess"), second.names);
        // late was queued during the success delivery, so it was not part of that delivery.
        assertTrue(late.names.isEmpty());
        handler.notifyLoadFailed(ErrorCode.getErrorCode("4001", "", "No fill."));
        // The next result does reach it: the failure is late's first and only event.
        assertEquals(Collections.singletonList("onLoadFail"), late.names);
    }
}
