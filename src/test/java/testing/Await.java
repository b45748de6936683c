package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the paused main looper, 10 ms of its clock at a time, until a condition holds: for work that
 * finishes on another thread or after a delay and posts its result back.
 */
public final class Await {

    private Await() {
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        // The limit is five seconds of wall time, not looper time, because the condition may wait
        // on another thread.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short sleep gives background threads time to post their results before the
            // looper clock moves 10 ms.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Lets a second of the main looper's clock pass, so that loads still running when a test ends
     * finish before Robolectric clears the looper: the ad objects outlive a test.
     */
    public static void settle() throws InterruptedException {
        // 100 steps of 10 ms make one second of looper time, for about 200 ms of real sleep.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
