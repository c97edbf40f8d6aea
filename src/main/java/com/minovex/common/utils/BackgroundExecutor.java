/*
 * Runs tasks on a lazily built shared thread pool with no core threads, no thread limit and a 60
 * second idle timeout. Its SynchronousQueue holds nothing, so each task goes straight to an idle
 * thread or to a new one. Threads run at normal priority and log uncaught exceptions.
 */
package com.minovex.common.utils;

import androidx.annotation.NonNull;

import base.util.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
    /**
     * volatile makes the double-checked creation in getExecutor publish a fully built pool to
     * other threads.
     */
    private static volatile ExecutorService executor;

    private static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (BackgroundExecutor.class) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(0,
                            Integer.MAX_VALUE,
                            60L,
                            TimeUnit.SECONDS,
                            new SynchronousQueue<>(),
                            new PriorityThreadFactory());
                }
            }
        }
        return executor;
    }

    public static void execute(Runnable runnable) {
        // execute runs the task unwrapped, so an exception it throws reaches the thread's
        // uncaught handler.
        getExecutor().execute(runnable);
    }

    /**
     * 优先级线程工厂类
     */
    private static class PriorityThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread thread = new Thread(r);
            thread.setPriority(Thread.NORM_PRIORITY);
            // Only the thread name and the exception message are logged; the stack trace is not.
            thread.setUncaughtExceptionHandler((t, e) -> {
                Logger.error(t.getName() + " Error !" + e.getMessage());
            });
            return thread;
        }
    }

}
