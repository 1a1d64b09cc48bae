/*
 * A process-wide singleton that hands out two lazily built executors, a default one with five
 * threads and a secondary one with three. Each ManagedExecutor creates its ThreadPoolExecutor on
 * the first execute. The pool is backed by a deque bounded at 10 tasks. Because core size equals
 * max size, extra tasks wait in the queue. Once 10 are waiting, ThreadPoolExecutor's default
 * policy rejects further tasks with RejectedExecutionException.
 */
package com.jalnovia.banbanapp.tools;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private static ThreadPoolManager manager = new ThreadPoolManager();
    private ManagedExecutor defaultExecutor;
    private ManagedExecutor secondaryExecutor;

    private ThreadPoolManager(){}

    public static ThreadPoolManager getInstance(){
        return manager;
    }

    /**
     * Synchronized so that callers racing on first use get the same instance.
     */
    public synchronized ManagedExecutor getDefaultExecutor() {
        if (defaultExecutor == null) {
            defaultExecutor = new ManagedExecutor(5, 5, 5000);
        }
        return defaultExecutor;
    }

    public synchronized ManagedExecutor getSecondaryExecutor() {
        if (secondaryExecutor == null) {
            secondaryExecutor = new ManagedExecutor(3, 3, 5000);
        }
        return secondaryExecutor;
    }

    public class ManagedExecutor {
        private int corePoolSize;
        private int maxPoolSize;
        private long keepAliveMillis;
        /**
         * Holds up to 10 waiting tasks.
         */
        LinkedBlockingDeque taskQueue = new LinkedBlockingDeque(10);
        private ThreadPoolExecutor threadPool;

        /**
         * keepAliveTime is in milliseconds. With core size equal to max size and no core timeout,
         * idle threads stay alive.
         */
        public ManagedExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveMillis = keepAliveTime;
        }

        public void execute(Runnable task) {
            if (threadPool == null) {
                threadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveMillis, TimeUnit.MILLISECONDS, taskQueue);
            }
            threadPool.execute(task);
        }

        /**
         * ThreadPoolExecutor.remove only drops tasks still queued. A task that is already running
         * is unaffected.
         */
        public void removeTask(Runnable task) {
            if (threadPool != null && !threadPool.isShutdown() && !threadPool.isTerminated()) {
                threadPool.remove(task);
            }
        }
    }
}
