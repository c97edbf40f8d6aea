package com.minovex.anchortask;

import java.util.List;

/**
 * One start-up task of {@link AnchorDispatch}, known by its name. It runs once every task named
 * by {@link #getDependsTaskList()} has finished; {@link AnchorDispatch#await()} waits for it when
 * {@link #needWait()} is true.
 */
public abstract class AnchorTask implements Runnable {

    private final String name;

    public AnchorTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Names of the tasks that must finish first; none by default. */
    public List<String> getDependsTaskList() {
        return null;
    }

    /** Whether the thread calling {@link AnchorDispatch#await()} waits for this task. */
    public boolean needWait() {
        return false;
    }
}
