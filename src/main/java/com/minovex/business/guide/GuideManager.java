/*
 * Runs an ordered list of guide steps for one guide id and tells registered callbacks when it
 * ends. getInstance keeps one manager per id in a static map. Callers add steps, call start, and
 * advance with next. Going past the last step, or calling a finish method, does several things: it
 * marks the persisted guide state finished, stops the step, checks the board unless the id is 2,
 * notifies the callbacks, and then empties steps and callbacks. loadGame rebuilds the fixed guide
 * puzzle with the answers of earlier steps already applied.
 */
package com.minovex.business.guide;

import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameType;
import com.minovex.business.guide.quiz.BaseGuideStep;
import com.minovex.business.guide.quiz.GuideStep;
import com.minovex.business.guide.view.GuideNonogramView;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.utils.PrefsUtil;
import com.minovex.crash.callback.Callback;
import com.minovex.data.bean.CellData;
import com.minovex.data.bean.GameData;
import com.minovex.repository.GameRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideManager {
    private List<GuideStep> steps;
    private List<Callback> listeners;
    private int currentIndex;
    /**
     * Created lazily and never shrunk. clear only empties an instance's lists, so the instance
     * stays here.
     */
    private static Map<Integer, GuideManager> instances;
    private int guideId;

    /**
     * Repeated calls with the same id return the same manager. The first call for an id creates
     * the manager and stores the id, which finishAt branches on.
     */
    public static GuideManager getInstance(int guideId) {
        if (instances == null) {
            synchronized (GuideManager.class) {
                if (null == instances) {
                    instances = new HashMap<>();
                }
            }
        }
        if (instances.containsKey(guideId)) {
            return instances.get(guideId);
        } else {
            synchronized (GuideManager.class) {
                if (!instances.containsKey(guideId)) {
                    GuideManager manager = new GuideManager();
                    manager.setGuideId(guideId);
                    instances.put(guideId, manager);
                }
            }
            return instances.get(guideId);
        }
    }

    private void notifyListeners() {
        List<Callback> callbacks = listeners;
        if (null == callbacks) {
            return;
        }
        for (Callback callback : callbacks) {
            callback.invoke();
        }
    }

    private void setGuideId(int guideId) {
        this.guideId = guideId;
    }


    public void addListener(Callback listener) {
        if (null == listeners)
            listeners = new ArrayList<>();
        listeners.add(listener);
    }

    public void addStep(GuideStep step) {

        if (null == steps) {
            steps = new ArrayList<>();
        }
        steps.add(step);
    }

    public void start() {
        // Always restarts from the first step, so steps must have been added since the last clear.
        currentIndex = 0;
        steps.get(currentIndex).start();
    }

    public void clear() {
        if (null != steps) {
            steps.clear();
        }
        if (null != listeners) {
            listeners.clear();
        }
    }

    /**
     * 以当前步骤结束引导
     */
    public void finishCurrent() {
        finishAt(currentIndex);
    }


    /**
     * 跳出引导
     *
     * @param index 要停止的步骤下标
     */
    public void finishAt(int index) {
        // The stored value moves from 1 to 2 only while the guide is active. Because initState
        // never overwrites an existing key, a finished guide stays finished.
        if (isGuideActive()) {
            PrefsUtil.putInt("guide_state_key", 2);
        }

        // Callbacks still fire with no steps, so anyone waiting for the end is told.
        if (null == steps || steps.size() == 0) {
            notifyListeners();
            return;
        }

        //引导id为2时，停止该步骤后直接结束
        if (guideId == 2) {
            // An index at or past the end skips the stop but still notifies and clears.
            if (index < steps.size()) {
                steps.get(index).stop();
            }
            notifyListeners();
            clear();
            return;
        }

        if (index < steps.size()) {
            GuideStep guideStep = steps.get(index);
            guideStep.stop();

            // The cast needs every step to be a BaseGuideStep. The board counts as finished unless
            // some editable cell with answer number 2 has a different filled number; such a cell
            // with filled number 0 makes it unfinished. Callbacks in this branch run only when a
            // board view exists.
            GuideNonogramView view = ((BaseGuideStep) guideStep).nonogramView;
            if (null != view) {
                GameData gameData = view.getGameData();
                List<CellData> list = gameData.getCellDataList();
                boolean finish = true;
                for (CellData data : list) {
                    if (data.isCanEdit() && data.getAnswerNum() == 2) {
                        if (data.getAnswerNum() != data.getFilledNum()) {
                            finish = false;
                            break;
                        }
                    }
                }


                // The analytics singleton gets the game data before the finished flag is set and
                // callbacks run.
                NonogramPuzzleAnalyze.getInstance().setGameData(gameData);
                gameData.setGameFinished(finish);
                notifyListeners();
            }
        } else {
            notifyListeners();
        }

        // Runs after notification, so callbacks fire before they are removed.
        clear();

    }

    public void finishAll() {
        finishAt(steps.size() - 1);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public GameData loadGame(int index) {
        GameData gameData = GameRepository.parseGameData(GameType.NORMAL, GameMode.BEGINNER,
                "{\"name\":\"hamburger\",\"category\":\"\",\"set\":\"\",\"w\":5,\"h\":5,\"question\":\"ooooxooxxooxoooooxooooooo\",\"image\":{\"def\":{\"0\":\"f1a33a\",\"1\":\"f1a239\",\"2\":\"52b46e\",\"3\":\"42935b\",\"4\":\"75472c\",\"5\":\"db792e\",\"6\":\"b66525\"},\"colors\":\"AAAAAAABAQIDAQQDBAQEBQUDBQUGBgYGBg==\"},\"id\":1}");
        if (null != gameData) {
            gameData.setGuideGame(true);
        }
        if (index == 0) {
            return gameData;
        }
        // Applies fillAnswers of each earlier step in order, so index 2 gets the answers of steps
        // 0 and 1 on a freshly parsed puzzle.
        for (int i = 0; i < index; i++) {
            GuideStep step = steps.get(i);
            step.fillAnswers(gameData);
        }
        return gameData;
    }

    public int indexOfStep(GuideStep step) {
        for (int i = 0; i < steps.size(); i++) {
            // Matches by identity, not equals. Returns -1 when the step is absent.
            if (steps.get(i) == step) {
                return i;
            }
        }
        return -1;
    }

    public void initState(boolean hashNavigator) {
        // Writes 1 only when hashNavigator is true and no value exists. An existing 1 or 2 is left
        // as it is.
        if (hashNavigator && !PrefsUtil.hasKey("guide_state_key")) {
            PrefsUtil.putInt("guide_state_key", 1);
        }
    }

    public boolean isGuideActive() {
        return PrefsUtil.getInt("guide_state_key", 0) == 1;
    }

    public void next() {
        if (null == steps || steps.size() == 0) {
            return;
        }
        // The last step is left to finishAt to stop. With three steps and currentIndex 2, the
        // index becomes 3, which equals the size, so finishAt(2) stops step 2.
        if (currentIndex < steps.size() - 1) {
            steps.get(currentIndex).stop();
        }
        currentIndex++;
        if (currentIndex == steps.size()) {
            finishAt(currentIndex - 1);
            return;
        }
        steps.get(currentIndex).start();
    }


    public void removeListener(Callback callback) {
        if (null != listeners && listeners.size() > 0) {
            listeners.remove(callback);
        }
    }
}
