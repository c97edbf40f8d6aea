/*
 * Provides the data behind the daily-challenge screens: a month-by-month list of completed-game
 * counts for the trophy calendar, per-day calendar marks, and game records for a chosen date. Each
 * date is turned into a month/day/year string that is used as the repository key and stored as the
 * record's label. Questions come from the question bank for the current game mode, and a record's
 * moves field holds the id of the chosen question. loadCalendar must run before getCalendarItems
 * returns anything. prepareGame keeps one subscription at a time, so only its latest request
 * reaches the callback.
 */
package com.minovex.business.dc;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameType;
import com.minovex.business.game.question.QuestionBankManager;
import com.minovex.business.game.nonogram.questionbank.GameModeQuestionBank;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.business.trophy.bean.TrophyEntry;
import com.minovex.common.base.BaseViewModel;
import com.minovex.common.utils.DateUtils;
import com.minovex.crash.callback.ValueCallback;
import com.minovex.crash.rx.SubscribeObserver;
import com.minovex.data.bean.GameRecord;
import com.minovex.data.bean.TimedFlag;
import com.minovex.data.db.entity.PuzzleGame;
import com.minovex.save.GameDataManager;
import com.minovex.repository.GameRepository;

import base.util.log.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class DcViewModel extends BaseViewModel {
    /**
     * Subscription of the latest prepareGame call; it is disposed when a new call starts and again
     * when the result, an error or completion arrives.
     */
    private Disposable disposable;
    private final GameRepository repository;

    public DcViewModel(@NonNull Application application, GameRepository repository) {
        super(application);
        this.repository = repository;
        this.application= application;
    }


    /**
     * Asks the per-mode question bank for an index, which is only ever passed to getQuestion for
     * the same mode.
     */
    private int getQuestionIndex(GameMode gameMode) {
        return GameModeQuestionBank.getInstance().pickQuestionIndex(gameMode);
    }

    private QuestionBean getQuestion(GameMode gameMode, int index) {
        return QuestionBankManager.getQuestionByIndex(GameType.DC, gameMode, index);
    }

    public GameMode getCurrentMode(){
        return  GameModeQuestionBank.getInstance().getCurrentMode();
    }


    private final Application application;
    /**
     * Replaced by a new instance on every loadCalendar call, so it is null until the first call
     * and observers of an earlier instance receive no later lists.
     */
    private MutableLiveData<List<TrophyEntry>> calendarItems;

    /**
     * Returns null if loadCalendar has not run yet; fetch it again after each loadCalendar call.
     */
    public LiveData<List<TrophyEntry>> getCalendarItems(){
        return calendarItems;
    }


    /**
     * Two titles in tab order, the DC string first and the active string second.
     */
    public String[] getTabTitles() {
        return new String[] {
                application.getApplicationContext().getResources().getString( R.string.dc) ,
                application.getApplicationContext().getResources().getString( R.string.active)  };
    }


    /**
     * Builds the list in two maps: first a store of marks from every completed game with a
     * parseable date, then one entry per month. No subscribeOn is set, so the work runs on
     * whatever thread the repository emits on, and postValue lets the result reach the LiveData
     * from any thread.
     */
    public void loadCalendar() {
        calendarItems = new MutableLiveData<>();
          repository.getCompletedDcGames().map(games ->{
            DateTime date;
            CalendarMarkStore store = new CalendarMarkStore();
            for (PuzzleGame game : games) { // mark the calendar.
                date = DateUtils.parseDefaultDate(game.getDcDate());
                // Games whose date string fails to parse are skipped instead of failing the whole
                // list.
                if (date == null) {
                    continue;
                }
                TimedFlag mark = new TimedFlag();
                mark.setFlag(true);
                mark.setMillis(date);
                store.addMark(date, mark);
            }
            return store;
        }).map(calendarMarkStore -> {
            List<TrophyEntry> items = new ArrayList<>();
            // Months run from January of the start year up to and including the current month;
            // three months into that year the list is the year header followed by January,
            // February and March.
            DateTime start = new DateTime( 2021, 1, 1, 0, 0);
            DateTime end = DateTime.now();
            // The isSameMonth test keeps the current month even when its first instant is not
            // before now, so the list always ends with the current month.
            while (start.isBeforeNow() || DateUtils.isSameMonth(start, end)) {
                DateTime lastMonth = start.plusMonths(-1);
                // a year header before the first month and at each new year
                if (lastMonth.getYear() != start.getYear() || items.size() == 0) {
                    TrophyEntry header = new TrophyEntry();
                    header.setYearHeader( true);
                    header.setDate( start);
                    items.add(header);
                }
                TrophyEntry item = new TrophyEntry();
                item.setDate( start);
                // Month entries carry only the number of marks the store reports for that month.
                item.setCompletedCount(calendarMarkStore.getCompletedMarksInMonth(start).size());
                items.add(item);
                start = start.plusMonths(1);
            }
            return items;
        }).subscribe(new SubscribeObserver<List<TrophyEntry>>(resources) {
            @Override
            public void onNext(List<TrophyEntry> items) {
                super.onNext(items);
                calendarItems.postValue(items);
            }
        });
    }

    /**
     * Loads the DC game of the given date.
     *
     * @param date
     */
    public void requestGame(DateTime date, ValueCallback<GameRecord> listener) {
        // Same as requestGameOrResume with force false, which resumes only a record that already
        // has elapsed time.
        requestGameOrResume(date, false, listener);
    }

    /**
     *
     * @param date
     * @param force: if true, resume the saved game of the date.
     */
    public void requestGameOrResume(DateTime date, boolean force, ValueCallback<GameRecord> callback) {
        // Never discards the saved game; force is passed on as continuous.
        prepareGame(date, false, force, callback);
    }

    /**
     * Loads the DC record of the given date and fills in its question.
     *
     * @param date The date of game
     * @param deletePrevious set to true to start a new game instead of the saved one
     * @param continuous set to true to continue on the existing game
     *
     * The callback gets the record, or null on error.
     */
    public void prepareGame(DateTime date, boolean deletePrevious, boolean continuous, ValueCallback<GameRecord> listener) {
        // The pattern gives a two-digit month, two-digit day and four-digit year joined by
        // slashes; this string is the repository key and the new game's label.
        String dateStr = date.toString( "MM/dd/yyyy");


        // Cancels an earlier request that is still running, so its callback cannot fire after this
        // one.
        if (disposable != null) {
            disposable.dispose();
        }

        repository.getDcProgress(dateStr).map(gameRecord -> {
            Logger.log( "DcViewModel:newGame", gameRecord);

            GameMode gameMode =  getCurrentMode();

            // resume the saved record.
            if (gameRecord.getElapsed()!=0 && !deletePrevious || continuous) {

                // The stored moves value is looked up as a question id in the current mode's bank.
                QuestionBean resolved = QuestionBankManager.getQuestionById(GameType.DC,gameMode,gameRecord.getMoves());
                // No question with that id exists in the current mode, so a fresh question is
                // picked and the record switches to the current mode.
                if (resolved == null) {
                    gameRecord.setMode(gameMode);
                    QuestionBean question = getQuestion(gameMode, getQuestionIndex(gameMode));
                    gameRecord.setMoves( question.getId() );
                    gameRecord.setQuestion(question);
                }else if (resolved.getId() != gameRecord.getMoves()) {
                    gameRecord.setMode(gameMode);
                    gameRecord.setMoves( resolved.getId() );
                    gameRecord.setQuestion(resolved);
                }
            } else {
                // start a new game for the date.
                QuestionBean question = getQuestion(gameMode, getQuestionIndex(gameMode));
                gameRecord.setMoves( question.getId() );
                gameRecord.setQuestion(question);
                gameRecord.setLabel(dateStr);
                gameRecord.setMode(gameMode);
                // A fresh record gets elapsed 1 unless deletePrevious is set, so if it is saved, a
                // later request with deletePrevious false takes the resume branch.
                if (!deletePrevious){
                    gameRecord.setElapsed(1);
                }
            }

            return gameRecord;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscribeObserver<GameRecord>(resources) {
            @Override
            public void onSubscribe(Disposable d) {
                // Keeps the handle so a newer prepareGame call or this request's own result can
                // dispose it.
                disposable = d;
            }

            @Override
            public void onNext(GameRecord gameRecord) {
                // The request is disposed before the listener receives the record on the main
                // thread.
                disposable.dispose();
                if (listener!=null){
                    listener.accept( gameRecord);
                }
            }

            @Override
            public void onError(Throwable e) {
                disposable.dispose();
                super.onError(e);
                if (listener!=null) {
                    listener.accept( null);
                }
            }

            @Override
            public void onComplete() {
                disposable.dispose();
            }
        });
    }

    /**
     * Marks the days that have a DC game.
     *
     * @param selectDate
     * @param checkProgress
     * @param changeTextColor
     * @return runs on a background thread.
     */
    public Observable<CalendarMarkStore> loadDayStates(DateTime selectDate, boolean checkProgress, boolean changeTextColor) {
        // Reads distinct DC games and sets no observeOn, so the caller chooses the thread to
        // observe on.
        return repository.getDistinctDcGames().map(games ->{
            DateTime date;
            CalendarMarkStore store = new CalendarMarkStore();
            for (PuzzleGame game : games) {
                date = DateUtils.parseDefaultDate(game.getDcDate());
                if (date == null) {
                    continue;
                }
                TimedFlag mark = new TimedFlag();
                // The flag is true for state 15 and false otherwise, inverted for the selected day
                // when checkProgress and changeTextColor are both true; a state-15 game on the
                // selected day therefore gets false.
                if (game.getState() == 15) {
                    if (checkProgress && DateUtils.isSameDay(date, selectDate) && changeTextColor) {
                        mark.setFlag(false);
                    } else {
                        mark.setFlag(true);
                    }

                } else {
                    if (checkProgress && DateUtils.isSameDay(date, selectDate) && changeTextColor) {
                        mark.setFlag(true);
                    } else {
                        mark.setFlag(false);
                    }
                }
                mark.setMillis(date);
                // Unfinished progress is checked for each game by the game's raw date string.
                GameDataManager gm = GameDataManager.getInstance();
                boolean hasProgress = gm.hasUnfinishedDailyGame(game.getDcDate());
                // games in state 15 are always marked, others only with unfinished progress
                if (game.getState() == 15 || hasProgress) {
                    store.addMark(date, mark);
                }
            }
            return store;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Creates a new DC game for the given date and saves it.
     *
     * @param date
     */
    public Observable<GameRecord> createGame(DateTime date) {
        // Unlike prepareGame, this always picks a fresh question, resets state to 0 and saves the
        // record.
        String dateStr = date.toString( "MM/dd/yyyy");

        return repository.getDcProgress(dateStr).map( gameRecord -> {
            GameMode currentMode =  getCurrentMode();
            QuestionBean questionBean = getQuestion(currentMode, getQuestionIndex(currentMode));
            gameRecord.setMoves(questionBean.getId());
            gameRecord.setQuestion(questionBean);
            gameRecord.setLabel(dateStr);
            gameRecord.setMode(currentMode);
            gameRecord.setState(0);
            gameRecord.setElapsed(15);
            //直接存储
            repository.saveDailyRecord(gameRecord);
            return gameRecord;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }


}
