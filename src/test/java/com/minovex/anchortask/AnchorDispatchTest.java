/*
 * Checks AnchorDispatch, which runs AnchorTask objects on a pool of threads in dependency order.
 * Each test builds its tasks with task(), then calls start and await and reads the shared order
 * list. Each task appends its name to that list after it sleeps. Tasks whose needWait returns true
 * are the ones await is expected to block on.
 */
package com.minovex.anchortask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnchorDispatchTest {

    /**
     * Pool threads write to it, so a copy-on-write list is used, and indexOf on it gives the order
     * in which tasks finished.
     */
    private final List<String> order = new CopyOnWriteArrayList<>();

    /**
     * Builds a task that sleeps sleepMillis, records its name and throws if its name is boom; an
     * empty depends array is reported as null, not as an empty list.
     */
    private AnchorTask task(String name, boolean wait, long sleepMillis, String... depends) {
        return new AnchorTask(name) {
            @Override
            public void run() {
                try {
                    Thread.sleep(sleepMillis);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                order.add(getName());
                if ("boom".equals(getName())) {
                    throw new IllegalStateException("task fails");
                }
            }

            @Override
            public List<String> getDependsTaskList() {
                return depends.length == 0 ? null : Arrays.asList(depends);
            }

            @Override
            public boolean needWait() {
                return wait;
            }
        };
    }

    /** Dependents run after what they depend on, and await() returns once the waited tasks ran. */
    @Test
    public void runsInDependencyOrderAndAwaitsWaitedTasks() {
        // late waits on base (50 ms) and slow (150 ms). The waited tasks are late and child, so
        // even with four threads await has to outlast slow's 150 ms sleep.
        AnchorDispatch dispatch = new AnchorDispatch.Builder()
                .addTask(task("late", true, 0, "base", "slow"))
                .addTask(task("base", false, 50))
                .addTask(task("slow", false, 150))
                .addTask(task("child", true, 0, "base"))
                .setThreadCount(4)
                .build();
        dispatch.start();
        dispatch.await();

        assertTrue(order.containsAll(Arrays.asList("base", "slow", "child", "late")));
        assertTrue(order.indexOf("base") < order.indexOf("child"));
        assertTrue(order.indexOf("base") < order.indexOf("late"));
        assertTrue(order.indexOf("slow") < order.indexOf("late"));
    }

    /** A failing task still counts as finished: its dependents run and await() returns. */
    @Test
    public void failingTaskDoesNotBlockDependents() {
        AnchorDispatch dispatch = new AnchorDispatch.Builder()
                .addTask(task("boom", false, 0))
                .addTask(task("after", true, 0, "boom"))
                .setThreadCount(2)
                .build();
        dispatch.start();
        dispatch.await();

        // Exact equality also shows that after ran despite boom's exception, and that nothing ran
        // twice.
        assertEquals(Arrays.asList("boom", "after"), order);
    }
}
