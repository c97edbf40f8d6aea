/*
 * Runs submitted tasks one at a time, in submission order, on one background thread that the first
 * call creates; the method is synchronized so only one executor is ever created.
 */
package com.minovex.adsdk.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private static ExecutorService executor;

    public static synchronized void execute(Runnable runnable){
        if(executor==null){
            executor= Executors.newSingleThreadExecutor();
        }
        executor.submit(runnable);
    }
}
