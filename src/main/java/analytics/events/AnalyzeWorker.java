/*
 * Moves work off the UI thread: the first post starts one background HandlerThread, and every
 * posted Runnable then runs on it, one at a time, in posting order.
 */
package analytics.events;

import android.os.Handler;
import android.os.HandlerThread;

/**
 *\brief 负责把要打到analyze的事件扔到非UI线程里去处理
 */
public class AnalyzeWorker {
    private static Handler handler;

    private static void startWorker() {
        HandlerThread worker = new HandlerThread("analyze-work");
        worker.start();
        handler = new Handler(worker.getLooper());
    }

    /**
     * Synchronized so that two concurrent first calls cannot start two threads.
     */
    public static synchronized void post(Runnable runnable) {
        if(null == handler) {
            startWorker();
        }
        handler.post(runnable);
    }
}
