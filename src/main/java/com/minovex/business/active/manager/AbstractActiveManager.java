/*
 * Tracks the lifecycle of one event and pushes a remaining-time text to listeners about once a
 * minute. load reads the event's time points and the saved state to pick an initial ActiveState
 * and a countdown window, then scheduleTick starts an ActiveCountDownTimer for that window. When a
 * window runs out, advanceState either moves from the waiting phase into the window ending at the
 * reminder time, calling the finish callback, or marks the event finished. load must run before
 * addListener, since it creates the listener set.
 */
package com.minovex.business.active.manager;

import android.os.CountDownTimer;

import com.minovex.business.active.bean.ActiveInfoBean;
import com.minovex.common.utils.DateUtils;
import com.minovex.common.utils.DelayUtils;
import com.minovex.crash.callback.Callback;
import com.minovex.save.KvStore;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractActiveManager {

    private ActiveInfoBean info;
    ActiveState state;
    long endTime;
    private long startTime;
    private Set<ActiveStateListener> listeners;
    protected int sortIndex;
    private ActiveType type;
    private CountDownTimer timer;

    private Callback finishCallback;
    /**
     * True only during the first window of an event that load found not yet due; the first expiry
     * then switches to the second window instead of finishing.
     */
    private boolean waitingToStart = false;

    /**
     * Clamps negative input to zero, then shows days and hours while DateUtils reports a nonzero
     * day count, else hours and minutes; if getDays gives 2 and getHoursPart gives 5 the result is
     * 2d 5h.
     */
    final String formatRemainingTime(long timeLeft) {
        if (timeLeft < 0) {
            timeLeft = 0;
        }
        if (!DateUtils.getDays(timeLeft).equals("0")) {
            return DateUtils.getDays(timeLeft) + "d " + DateUtils.getHoursPart(timeLeft) + "h";
        } else {
            return DateUtils.getHoursPart(timeLeft) + "h " + DateUtils.getMinutesPart(timeLeft, false) + "m";
        }
    }

    /**
     * Work is posted through DelayUtils; an already expired window advances the state at once,
     * otherwise any running timer is replaced by a new one that ticks every 60 000 ms until
     * endTime.
     */
    private void scheduleTick() {
        DelayUtils.post(() -> {
            long timeLeft = endTime - System.currentTimeMillis();
            if (timeLeft <= 0) {
                advanceState();
                return;
            }
            if (timer != null) {
                timer.cancel();
            }
            timer = new ActiveCountDownTimer(AbstractActiveManager.this, endTime - System.currentTimeMillis(), 60 * 1000L);
            timer.start();
        });
    }

    final void advanceState() {
        if (waitingToStart) {
            waitingToStart = false;
            state = ActiveState.CREATE;
            startTime = info.getEndTime();
            endTime = info.getReminderTime();
            if (finishCallback != null) finishCallback.invoke();
            scheduleTick();
        } else {
            state = ActiveState.FINISH;
            if (timer != null) timer.cancel();
        }
    }

    final void notifyListeners(String remainingTimeText) {
        for (ActiveStateListener listener : listeners) {
            if (listener != null) {
                listener.onActiveUpdate(remainingTimeText);
            }
        }
    }

    public ActiveInfoBean getInfo() {
        return info;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public ActiveState getState() {
        return state;
    }

    public ActiveType getType() {
        return type;
    }

    public String getRemainingTimeText() {
        long endTime = this.endTime;
        long timeLeft = endTime - System.currentTimeMillis();
        return formatRemainingTime(timeLeft);
    }

    public void load(ActiveInfoBean infoBean) {
        this.info = infoBean;
        this.waitingToStart = false;
        this.startTime = infoBean.getEndTime();
        this.endTime = infoBean.getReminderTime();
        sortIndex = infoBean.getSortIndex();
        type = ActiveType.stringToType(info.getActiveId());
        listeners = new HashSet<>();
        //region 根据保存状态和当前时间更新状态
        //未保存时 state 默认CREATE
        String savedState = KvStore.getInstance().getString(String.format("activeState_%s", sortIndex), ActiveState.CREATE.getName());
        // Before the event's end time the manager waits in NOCREATE, counting from start time to
        // end time; after the reminder time it is FINISH. Otherwise the name saved under the
        // sort-index key decides, and a saved name other than create or complete leaves state
        // unchanged, which is null on a fresh manager.
        if (System.currentTimeMillis() < startTime) {
            state = ActiveState.NOCREATE;
            startTime = infoBean.getStartTime();
            endTime = infoBean.getEndTime();
            waitingToStart = true;
        } else if (System.currentTimeMillis() > endTime) {
            state = ActiveState.FINISH;
        } else if (ActiveState.CREATE.getName().equals(savedState)) {
            state = ActiveState.CREATE;
        } else if (ActiveState.COMPLETE.getName().equals(savedState)) {
            state = ActiveState.COMPLETE;
        }
        //endregion

        scheduleTick();
    }

    public void addListener(ActiveStateListener listener) {
        if (listeners != null) {
            listeners.add(listener);
            if (timer == null) {
                scheduleTick();
            }
        }
    }

    public void clearFinishCallback() {
        finishCallback = null;
    }

    /**
     * Removing the last listener cancels and drops the timer; a later addListener restarts it, and
     * if the window expired meanwhile, scheduleTick advances the state straight away.
     */
    public void removeListener(ActiveStateListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
            if (timer != null && listeners.size() == 0) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * The stored name is what load reads back on the next start.
     */
    public void setState(ActiveState state) {
        this.state = state;
        //将状态保存到本地
        KvStore.getInstance().putString(String.format("activeState_%s", sortIndex), state.getName());
    }

    public void setFinishCallback(Callback finishCallback) {
        this.finishCallback = finishCallback;
    }
}
