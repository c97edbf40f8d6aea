/*
 * Runs a keyed Runnable once both its task has been added and its key has been marked ready, in
 * either order, through a process-wide singleton. All map and set access is under the instance
 * lock, and a task runs on the calling thread while that lock is held. Running a task consumes
 * both the task and the ready mark.
 */
package com.minovex.adsdk.common;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import java.util.Map;
import java.util.Set;

// 需要自己维护异步task和 task ready的状态
// 只有两者都 ready 的时候，task才能执行
public class PendingTasks {
    private static volatile PendingTasks instance;
    private Map<String, Runnable> tasks;
    private Set<String> readyKeys;

    public static PendingTasks getInstance() {
        if (instance == null) {
            synchronized(PendingTasks.class) {
                if (instance == null) {
                    instance = new PendingTasks();
                }
            }
        }
        return instance;
    }


    private PendingTasks() {
        tasks = new ArrayMap<>();
        readyKeys = new ArraySet<>();
    }

    private void runTask(String key) {
        synchronized (this) {
            Runnable runnable = tasks.remove(key);
            if (runnable != null) {
                readyKeys.remove(key);
                // Run while the lock is held; Java monitors are reentrant, so the task may call
                // addTask or markReady on the same thread.
                runnable.run();
            }
        }
    }

    public void addTask(String key, Runnable runnable) {
        synchronized (this) {
            // A second task for a key whose task has not run yet is dropped; once it runs, the key
            // accepts a new one.
            if (tasks.containsKey(key)) {
                return;
            }
            tasks.put(key, runnable);
            if (readyKeys.contains(key)) {
                // 此时，key已经ready，直接执行task
                runTask(key);
            }
        }
    }

    public void markReady(String key) {
        synchronized (this) {
            // A repeated mark before any task arrives has no further effect; the mark lasts until
            // a task consumes it.
            if (readyKeys.contains(key)) {
                return;
            }
            readyKeys.add(key);
            runTask(key);
        }
    }
}
