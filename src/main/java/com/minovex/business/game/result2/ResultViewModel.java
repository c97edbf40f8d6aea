/*
 * Backs the screen shown after a win. onGameWin creates fresh LiveData for the message, the
 * challenge score and the event question, then fills them. It picks a win message from the hint
 * and mistake counts, starts loading the event question asynchronously, and for challenge games
 * scores the finish time. The getters return null until onGameWin has run, so observers must
 * subscribe after it.
 */
package com.minovex.business.game.result2;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.active.bean.ActiveQuestionProvider;
import com.minovex.business.game.GameSize;
import com.minovex.business.game.GameType;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.common.base.BaseViewModel;
import com.minovex.crash.rx.SubscribeObserver;
import com.minovex.data.bean.GameData;
import com.minovex.data.bean.GameWin;
import com.minovex.repository.AchievementManager;
import com.minovex.repository.ActiveRepository;
import com.minovex.repository.GameRepository;

public class ResultViewModel extends BaseViewModel {
    private MutableLiveData<Float> challengeScore;
    private MutableLiveData<String> message;
    private MutableLiveData<ActiveQuestionProvider> activeQuestion;
    ActiveRepository repository;

    public ResultViewModel(@NonNull Application application,
                           GameRepository repository,
                           AchievementManager achievementManager,
                           ActiveRepository activeRepository) {
        super(application);
        this.repository = activeRepository;

    }

    /**
     * Scores time linearly as fa*time+fb for each board size. Fast times are capped at 0.99 and
     * slow times return 0. Scores under 0.5 become 0, and the rest are cut to three decimals.
     * Sizes not listed keep fa and fb at 0 and score 0. Example, TEN at 100 s:
     * -0.0033333333*100+1.05 ≈ 0.7167, which returns 0.716.
     */
    private float calcChallengeScore(GameSize size, int time) {
        if (size == GameSize.UNKNOWN) {
            return 0;
        }
        float fa = 0f;  // 系数
        float fb = 0f;  // const
        switch (size) {
            case FIVE:
                fa = -0.004f;
                fb = 1.02f;
                if (time < 10) {
                    return 0.99f;
                }
                if (time > 230) {
                    return 0;
                }
                break;
            case TEN:
                fa = -0.0033333333f;
                fb = 1.05f;
                if (time < 25) {
                    return 0.99f;
                }
                if (time > 280) {
                    return 0;
                }
                break;
            case FIFTEEN:
                fa = -0.0021834061f;
                fb = 1.11f;
                if (time < 55) {
                    return 0.99f;
                }
                if (time > 350) {
                    return 0;
                }
                break;
            case TWENTY:
                fa = -0.0019047619f;
                fb = 1.19f;
                if (time < 100) {
                    return 0.99f;
                }
                if (time > 400) {
                    return 0;
                }
                break;
        }
        // Example, FIVE at 150 s: -0.004*150+1.02 = 0.42, which is below 0.5, so the result is 0.
        float val = Math.min(fa * time + fb, 0.99f);
        if (val < 0.5) {
            return 0;
        } else {
            // The int cast truncates rather than rounds: 0.7167*1000 becomes 716, so the score is
            // 0.716.
            return ((int) (val * 1000)) / 1000f;
        }
    }

    private void loadActiveQuestion(int activeId, int activeShardId) {

        repository.loadActiveQuestion(activeId, activeShardId)
                .subscribe(new SubscribeObserver<ActiveQuestionProvider>(resources) {
                    @Override
                    public void onNext(ActiveQuestionProvider activeQuestionProvider) {
                        // A missing question bean or an empty game mode posts null, so observers
                        // treat it as no event question.
                        if (activeQuestionProvider.getActiveQuestionBean() == null || TextUtils.isEmpty(activeQuestionProvider.getActiveQuestionBean().getGameMode())) {
                            activeQuestion.setValue(null);
                            return;
                        }
                        activeQuestion.setValue(activeQuestionProvider);

                    }
                });

    }

    /**
     * Picks a message. No hints and no mistakes gives perfect_win. No mistakes but some hints
     * gives no_mistake_win. Anything else gives congratulations.
     */
    public void postWinMessage(GameWin gameWin) {
        // Guide games post congratulations first, and the regular choice follows. postValue keeps
        // only the latest pending value, so observers may see only the second one.
        if (gameWin.isGuideGame()) {
            message.postValue(getApplication().getString(R.string.congratulations));
        }
        if (gameWin.getHintUsedCount() == 0 && gameWin.getMistake() == 0) {
            message.postValue(getApplication().getString(R.string.perfect_win));
        } else {
            if (gameWin.getMistake() == 0) {
                message.postValue(getApplication().getString(R.string.no_mistake_win));
            } else {
                message.postValue(getApplication().getString(R.string.congratulations));
            }
        }
    }

    public LiveData<ActiveQuestionProvider> getActiveQuestion() {
        return activeQuestion;
    }

    public GameData createGameData(GameType gameType, QuestionBean question) {
        return GameRepository.toGameData(gameType, question);
    }


    public LiveData<String> getMessage(){
        return message;
    }
    public LiveData<Float> getChallengeScore(){
        return challengeScore;
    }
    public void onGameWin(GameWin gameWin) {
        GameType gameType =  gameWin.getGameType();
        GameSize mapSize = gameWin.getGameSize();
        int time = gameWin.getTime();
        challengeScore = new MutableLiveData<>();
        message = new MutableLiveData<>();
        activeQuestion = new MutableLiveData<>();

        postWinMessage(gameWin);

        loadActiveQuestion(gameWin.getActiveId(), gameWin.getActiveShardId());

        // Only challenge games post a score; for other types challengeScore stays empty.
        if (gameType == GameType.CHALLENGE) {
            challengeScore.postValue(calcChallengeScore(mapSize, time));
        }
    }
}
