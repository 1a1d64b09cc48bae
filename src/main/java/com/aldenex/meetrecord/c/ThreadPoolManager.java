/*
 * Singleton that lazily builds two task executors, one with 5 threads and one with 3, each
 * wrapping a ThreadPoolExecutor created on its first execute call. The getters are synchronized,
 * so only one executor of each kind is built; execute itself is not synchronized.
 */
package com.aldenex.meetrecord.c;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    private static ThreadPoolManager instance = new ThreadPoolManager();
    /**
     * 主任务执行器
     */
    private TaskExecutor primaryExecutor;
    /**
     * 副任务执行器
     */
    private TaskExecutor secondaryExecutor;

    /**
     * 构造函数，私有化
     */
    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public synchronized TaskExecutor getPrimaryExecutor() {
        if (primaryExecutor == null) {
            // Core and max sizes are equal, so this pool never grows past 5 threads, and the 5000
            // ms keep-alive only applies to threads above the core size, of which there are none.
            primaryExecutor = new TaskExecutor(5, 5, 5000);
        }
        return primaryExecutor;
    }

    public synchronized TaskExecutor getSecondaryExecutor() {
        if (secondaryExecutor == null) {
            secondaryExecutor = new TaskExecutor(3, 3, 5000);
        }
        return secondaryExecutor;
    }

    public class TaskExecutor {

        /**
         * 核心线程数
         */
        private int corePoolSize;
        /**
         * 最大线程数
         */
        private int maxPoolSize;
        /**
         * 线程池内线程的空闲存活时间
         */
        private long keepAliveMillis;
        /**
         * 任务执行器（即线程管理者）
         */
        private ThreadPoolExecutor executor;
        /**
         * 任务队列LinkedBlockingDeque(先进先出)
         */
        LinkedBlockingDeque taskQueue = new LinkedBlockingDeque<>(10);

        public TaskExecutor(int corePoolSize, int maxPoolSize, long keepAliveMillis) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveMillis = keepAliveMillis;
        }

        /**
         * Tasks beyond the running threads wait in a queue of 10; once threads and queue are full,
         * ThreadPoolExecutor's default policy rejects the task with RejectedExecutionException.
         */
        public void execute(Runnable runnable) {
            if (executor == null) {
                executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveMillis,
                        TimeUnit.MILLISECONDS, taskQueue);
            }
            executor.execute(runnable);
        }

        /**
         * Removes a task only while it is still queued; a task already running is not stopped.
         */
        public void cancel(Runnable runnable) {
            if (executor != null) {
                if (!executor.isShutdown() && !executor.isTerminated()) {
                    executor.remove(runnable);
                }
            }

        }

    }

}
