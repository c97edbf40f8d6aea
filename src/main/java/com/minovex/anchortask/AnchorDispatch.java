package com.minovex.anchortask;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs a set of {@link AnchorTask}s on a thread pool in dependency order: a task is handed to the
 * pool when the last of the tasks it depends on has finished, tasks without dependencies start at
 * once. {@link #await()} blocks until every task that needs waiting has finished, and runs those
 * tasks itself on the waiting (main) thread, since they set up state the main thread owns (such
 * as LiveData values). A task that throws is logged and counts as finished, so its dependents
 * still run.
 */
public class AnchorDispatch {

    private static final String TAG = "AnchorDispatch";

    private final Map<String, AnchorTask> tasks;
    private final Map<String, List<AnchorTask>> dependents = new HashMap<>();
    private final Map<String, Integer> pendingDepends = new HashMap<>();
    private final CountDownLatch waitLatch;
    private final ExecutorService executor;
    private final BlockingQueue<AnchorTask> waitQueue = new LinkedBlockingQueue<>();
    private int finishedCount;

    private AnchorDispatch(Map<String, AnchorTask> tasks, int threadCount) {
        this.tasks = tasks;
        int waitCount = 0;
        for (AnchorTask task : tasks.values()) {
            int pending = 0;
            List<String> depends = task.getDependsTaskList();
            if (depends != null) {
                for (String depend : depends) {
                    if (!tasks.containsKey(depend)) {
                        continue;
                    }
                    List<AnchorTask> list = dependents.get(depend);
                    if (list == null) {
                        list = new ArrayList<>();
                        dependents.put(depend, list);
                    }
                    list.add(task);
                    pending++;
                }
            }
            pendingDepends.put(task.getName(), pending);
            if (task.needWait()) {
                waitCount++;
            }
        }
        this.waitLatch = new CountDownLatch(waitCount);
        this.executor = Executors.newFixedThreadPool(Math.max(1, threadCount));
    }

    /** Hands every task without pending dependencies to the pool. */
    public void start() {
        List<AnchorTask> ready = new ArrayList<>();
        synchronized (this) {
            for (AnchorTask task : tasks.values()) {
                if (pendingDepends.get(task.getName()) == 0) {
                    ready.add(task);
                }
            }
        }
        for (AnchorTask task : ready) {
            submit(task);
        }
    }

    /** Runs every task whose needWait() is true on this thread, as each becomes ready. */
    public void await() {
        try {
            while (waitLatch.getCount() > 0) {
                runTask(waitQueue.take());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void submit(AnchorTask task) {
        if (task.needWait()) {
            waitQueue.add(task);
        } else {
            executor.execute(() -> runTask(task));
        }
    }

    private void runTask(AnchorTask task) {
        try {
            task.run();
        } catch (Throwable t) {
            Log.e(TAG, "task " + task.getName() + " failed", t);
        } finally {
            onFinished(task);
        }
    }

    private void onFinished(AnchorTask task) {
        List<AnchorTask> ready = new ArrayList<>();
        boolean allFinished;
        synchronized (this) {
            allFinished = ++finishedCount == tasks.size();
            List<AnchorTask> list = dependents.get(task.getName());
            if (list != null) {
                for (AnchorTask dependent : list) {
                    int pending = pendingDepends.get(dependent.getName()) - 1;
                    pendingDepends.put(dependent.getName(), pending);
                    if (pending == 0) {
                        ready.add(dependent);
                    }
                }
            }
        }
        for (AnchorTask dependent : ready) {
            submit(dependent);
        }
        if (allFinished) {
            executor.shutdown();
        }
        if (task.needWait()) {
            waitLatch.countDown();
        }
    }

    public static class Builder {

        private final Map<String, AnchorTask> tasks = new LinkedHashMap<>();
        private int threadCount = Runtime.getRuntime().availableProcessors();

        public Builder addTask(AnchorTask task) {
            tasks.put(task.getName(), task);
            return this;
        }

        public Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public AnchorDispatch build() {
            return new AnchorDispatch(new LinkedHashMap<>(tasks), threadCount);
        }
    }
}
