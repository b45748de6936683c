/*
 * Wraps a single-thread executor, so tasks submitted through TaskExecutor run one at a time in
 * submission order. A slow task, such as a strategy fetch waiting on its network timeouts, delays
 * every task queued after it.
 */
package com.anythink.publish.core.loader.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {

    /**
     * The one background thread that load tasks run on, in order.
     */
    public static class TaskExecutor implements Executor {

        private static final TaskExecutor sInstance = new TaskExecutor();

        private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

        public static TaskExecutor getInstance() {
            return sInstance;
        }

        @Override
        public void execute(Runnable command) {
            mExecutor.execute(command);
        }
    }
}
