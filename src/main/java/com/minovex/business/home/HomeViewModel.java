/*
 * Loads the two values the home screen shows and publishes them as LiveData: the last normal game
 * as LevelState and today's daily challenge as DayState. Both loads run on RxJava's io scheduler
 * and deliver with postValue, so observers receive them on the main thread. refreshDay reloads the
 * day only when the stored DayState belongs to an earlier day.
 */
package com.minovex.business.home;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.minovex.business.game.GameMode;
import com.minovex.common.base.BaseViewModel;
import com.minovex.common.utils.DateUtils;
import com.minovex.data.bean.GameData;
import com.minovex.crash.rx.SubscribeObserver;
import com.minovex.repository.GameRepository;
import com.minovex.save.GameDataManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.joda.time.DateTime;

public class HomeViewModel extends BaseViewModel {
    private final MutableLiveData<LevelState> levelLiveData = new MutableLiveData<>();
    private final MutableLiveData<DayState> dayLiveData = new MutableLiveData<>();
    private final GameRepository repository;

    public HomeViewModel(@NonNull Application application, GameRepository repository) {
        super(application);
        this.repository = repository;
    }

    // 1: not started, 2: in progress, 3: completed
    private int getGameState(String dateStr) {
        // The state is 1 unless GameDataManager reports an unfinished daily game for the date and
        // its saved data has a mode. In that case it is 3 if the data is finished, else 2.
        int state;
        if (GameDataManager.getInstance().hasUnfinishedDailyGame(dateStr)) {
            GameData gameData = GameDataManager.getInstance().getDailyGameData(dateStr, true);
            if (gameData == null || gameData.getGameMode() == null) {
                state = 1;
            } else if(gameData.isGameFinished()) {
                state = 3;
            } else {
                state = 2;
            }
        } else {
            state = 1;
        }
        return state;
    }


    public LiveData<DayState> getDayLiveData() {
        return dayLiveData;
    }

    public LiveData<LevelState> getLevelLiveData() {
        return levelLiveData;
    }

    public void refreshDay() {
        DayState dayState = dayLiveData.getValue();
        if (dayState == null) {
            return;
        }
        // Compares against the date in the last posted DayState; nothing loads if none has been
        // posted yet.
        boolean isSameDay = DateUtils.isSameDay(DateTime.now(), dayState.date);
        if (!isSameDay) {
            loadDay();
        }
    }

    public void loadLastLevel(){

        Observable.<LevelState>create(emitter -> {
            // Missing or empty saved data becomes a finished EASY LevelState, which hasProgress
            // treats as no progress, so the continue row stays hidden.
            GameData data = GameDataManager.getInstance().getNormalGameData(true);
            LevelState lastLevel;
            if (data == null || data.isEmpty()) {
                    lastLevel= new LevelState(GameMode.EASY, 0, true);
            } else {
                lastLevel = new LevelState(data.getGameMode(), data.getTime(), data.isGameFinished());
            }
            emitter.onNext(lastLevel);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
        .subscribe(new SubscribeObserver<LevelState>(resources){
            @Override
            public void onNext(LevelState levelState) {
                super.onNext(levelState);

                levelLiveData.postValue(levelState);
            }
        });


    }

    public void loadDay() {


        DateTime dateTime = DateTime.now();
        // Key format used both for the progress lookup and for the saved daily game in
        // getGameState.
        final String dateStr = dateTime.toString("MM/dd/yyyy");

        repository.getDcProgress(dateStr)
                .map(dcProgress -> {
                    int state = 3;

                    // An elapsed value of 15 sets state 3 directly; any other value defers to the
                    // saved game state.
                    if (dcProgress.getElapsed() != 15) {
                        state = getGameState(dateStr);
                    }


                    DayState dayState = new DayState(dateTime, state);


                    return dayState;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new SubscribeObserver<DayState>(resources){
                    @Override
                    public void onNext(DayState dayState) {
                        super.onNext(dayState);

                        dayLiveData.postValue(dayState);
                    }
                });


    }


    public static class LevelState {

        private final boolean finished;

        private final GameMode gameMode;

        public LevelState(GameMode gameMode, int currentScore, boolean finished) {
            this.gameMode = gameMode;
            this.finished = finished;
        }

        public GameMode getGameMode() {
            return gameMode;
        }

        public boolean isFinished() {
            return finished;
        }

    }

    /**
     * Immutable pair of the date a state was computed for and its 1/2/3 code, read by the fragment
     * and by refreshDay.
     */
    public static class DayState {
        private final DateTime date;
        private final int state;

        public DayState(DateTime date, int state) {
            this.date = date;
            this.state = state;
        }

        public DateTime getDate() {
            return date;
        }

        public int getState() {
            return state;
        }
    }
}
