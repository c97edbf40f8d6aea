/*
 * Counts play time in seconds for challenge-type games. onNewGame, onLoadGame and onRestartGame
 * recompute challengeMode from the game type and, when it is set, start a java.util.Timer whose
 * first tick comes after 200 ms and then every 1000 ms; onMistakeReset also restarts it. Each
 * unpaused tick posts a runnable through DelayUtils that adds one second to the GameData time and
 * pushes the total to every listener from addListener. Focus changes in challenge mode and
 * onDetach cancel the timer.
 */
package com.minovex.business.game.nonogram.assist;

import com.minovex.business.game.GameType;
import com.minovex.business.game.nonogram.NonogramControl;
import com.minovex.common.utils.DelayUtils;
import com.minovex.crash.callback.ValueCallback;
import com.minovex.data.bean.GameData;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class GameTimer extends BaseGameEventListener {

    /**
     * Only one schedule is live at a time, because startTimer cancels the previous Timer before
     * replacing it.
     */
    private Timer timer;
    private FlagTracker pauseController;
    private Set<ValueCallback<Integer>> listeners;
    private boolean challengeMode;

    @Override
    public void setControl(NonogramControl control) {
        super.setControl(control);
        this.control = control;
        // isPaused reads this tracker on every tick, so setControl must run before any of the
        // start paths.
        pauseController = control.findModule(FlagTracker.class);
    }

    @Override
    public void onFocusChanged(boolean focused) {
        if (!challengeMode) {
            return;
        }
        // Either focus value cancels the timer; ticking resumes only when one of the start paths
        // runs again.
        stopTimer();

    }

    @Override
    public void onDetach() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onCellTapped(ActionTag tag, int row, int col, int value) {

    }

    @Override
    public boolean shouldBlockExit() {
        return false;
    }

    @Override
    public void onMistakeReset() {
        if (!challengeMode) {
            return;
        }
        startTimer();
        // Pushes the current time at once instead of leaving listeners waiting up to a second for
        // the next tick.
        notifyListeners();
    }

    @Override
    public void onNewGame() {
        challengeMode = control.getGameData().getGameType() == GameType.CHALLENGE;
        if (!challengeMode) {
            return;
        }
        this.startTimer();

    }

    @Override
    public boolean isCellTapHandled(ActionTag tag, int row, int col, int value) {
        return false;
    }

    @Override
    public void onRestartGame() {
        challengeMode = control.getGameData().getGameType() == GameType.CHALLENGE;
        if (!challengeMode) {
            return;
        }
        startTimer();
        notifyListeners();
    }

    @Override
    public void onLoadGame() {
        challengeMode = control.getGameData().getGameType() == GameType.CHALLENGE;
        if (!challengeMode) {
            return;
        }
        this.startTimer();
    }

    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread; a paused tick is dropped, not deferred, so
                // paused seconds are never added.
                if (isPaused()) {
                    return;
                }

                // Example: with no pauses, ticks at 0.2 s, 1.2 s and so on up to 10.2 s add 11
                // seconds in total.
                DelayUtils.post(() -> {
                    GameData data = control.getGameData();
                    data.setTime(data.getTime() + 1);

                    notifyListeners();
                });

            }
        }, 200, 1000);
    }

    private boolean isPaused() {
        return pauseController.hasFlags();
    }

    private void notifyListeners() {
        if (listeners == null) {
            return;
        }
        GameData gameData = control.getGameData();
        for (ValueCallback<Integer> listener : listeners) {
            if (gameData == null) continue;
            listener.accept(gameData.getTime());
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void addListener(ValueCallback<Integer> listener) {
        // Created on first use; because it is a set, adding the same listener twice keeps one
        // entry.
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        listeners.add(listener);
    }

}
