/*
 * Runs a linear sequence of hint steps: steps are appended with addStep, start shows the first,
 * and skipStep hides the current one and shows the next. When skipStep moves past the last step,
 * finishStep hides that step and empties the list. The step classes call back into the shared
 * instance from their click and fill handlers, so every step works against one step list and one
 * index. replayCurrent closes the current step and fires the listener set with setListener.
 */
package com.minovex.hint.flow;

import android.annotation.SuppressLint;

import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.crash.callback.Callback;
import com.minovex.hint.view.BaseHint;
import com.minovex.save.KvStore;

import java.util.ArrayList;
import java.util.List;

public class HintSequenceManager {
    @SuppressLint("StaticFieldLeak")
    private static volatile HintSequenceManager instance;
    private List<BaseHint> steps;

    private int currentIndex;
    private boolean finished = false;
    private Callback listener;

    /**
     * Drops the shared instance, so the next getInstance builds a fresh one with no steps, index 0
     * and no listener.
     */
    public static void resetInstance() {
        instance = null;
    }

    public static HintSequenceManager getInstance() {
        if (instance == null) {
            synchronized (HintSequenceManager.class) {
                if (instance == null) {
                    instance = new HintSequenceManager();
                }
            }
        }
        return instance;
    }


    public void addStep(BaseHint step) {
        if (steps == null) {
            steps = new ArrayList<>();
        }
        steps.add(step);
    }

    /**
     * At least one step must have been added first. finished becomes true here and false again in
     * onFinished.
     */
    public void start() {
        currentIndex = 0;
        steps.get(0).show();
        finished = true;
    }

    public void clearSteps() {
        if (steps != null) {
            steps.clear();
        }
    }

    public void replayCurrent() {
        finishStep(currentIndex);
        onFinished();
    }

    /**
     * Hides the step at stepIndex when it is in range, then empties the whole list, so later
     * skipStep calls return at once until new steps are added.
     */
    public void finishStep(int stepIndex) {
        if (steps != null && steps.size() != 0) {
            if (stepIndex < steps.size()) {
                BaseHint stepTemp = steps.get(stepIndex);
                stepTemp.hide();
            }
            clearSteps();
        }
    }

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * Example with three steps at index 2: logs skip_3, hides step 2, and the index becomes 3,
     * which equals the size, so finishStep(2) hides it again and clears the list; this path does
     * not call onFinished.
     */
    public void skipStep() {
        if (steps == null || steps.size() == 0) {
            return;
        }

        NonogramPuzzleAnalyze.getInstance().logFailureEvent("skip_" + (currentIndex + 1), "game_scr");

        BaseHint step = steps.get(currentIndex);
        step.hide();
        currentIndex++;
        // past the last step: close the sequence
        if (currentIndex == steps.size()) {
            finishStep(currentIndex - 1);
            return;
        }
        BaseHint nextStep = steps.get(currentIndex);
        nextStep.show();
    }

    public void onFinished() {
        finished = false;
        if (listener != null) {
            listener.invoke();
        }
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void markHintClicked() {
        KvStore.getInstance().putBoolean("is_click_hint", true);
    }
}
