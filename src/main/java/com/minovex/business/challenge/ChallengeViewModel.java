/*
 * Holds one ChallengeStage per game size, built from the stage and star counts kept by
 * ChallengeManager and turned into display strings and a completion fraction. The constructor
 * fills the list on the calling thread with fresh stages. refreshStages later rebuilds every entry
 * on an io thread, using GameDataManager to mark sizes that have an unfinished game. It then swaps
 * the list that getStages returns and posts the new list through stagesLiveData. Entries are
 * matched to sizes by index, so the list order follows GameSize.getSizes.
 */
package com.minovex.business.challenge;

import android.app.Application;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.game.GameSize;
import com.minovex.common.base.BaseViewModel;
import com.minovex.data.bean.GameData;
import com.minovex.crash.rx.SubscribeObserver;
import com.minovex.save.GameDataManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChallengeViewModel extends BaseViewModel {


    /**
     * Volatile because refreshStages assigns a new list from a background thread while getStages
     * may be read on another; the old list is replaced, not edited.
     */
    volatile List<ChallengeStage> stages = new ArrayList<>();
    private final MutableLiveData<List<ChallengeStage>> stagesLiveData = new MutableLiveData<>();

    public ChallengeViewModel(@NonNull Application application) {
        super(application);
        loadStages();
    }



    /**
     * Builds the display state for one size. Normally the stage number and star count come from
     * the level itself. When a saved state exists, they come from its saved stage and progress
     * instead, and the level is kept as progressState. Below Android M the saved state is cleared
     * through resetLevel, and the stage is built as if none existed.
     */
    private ChallengeStage buildStage(GameSize size, boolean isFresh, int elapsedTime) {
        Application application = getApplication();
        ChallengeManager.ChallengeLevel level = ChallengeManager.getInstance().getChallengeLevel(size);
        int stageNumber = level.getStage();
        int currentProgress = level.getStars();
        boolean hasSavedState = level.hasSavedState();
        ChallengeManager.ChallengeLevel progressState = null;
        if (hasSavedState) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                stageNumber = level.getSavedStage();
                currentProgress = level.getSavedProgress();
                progressState = level;
            } else {
                ChallengeManager.getInstance().resetLevel(size);
                hasSavedState = false;
            }
        }
        Resources res = application.getBaseContext().getResources();
        String stageText = res.getString(R.string.challenge_stage_text, String.valueOf(stageNumber));
        // Example: 3 stars against a stage total of 10 give levelText "3/10" and, because of the
        // float cast, a progress of 0.3 rather than the 0 that integer division would give.
        int stageTotal = ChallengeManager.getStarTotal(stageNumber);
        String levelText = currentProgress + "/" + stageTotal;
        // The level-up message is formatted from the stage total and the stage text already
        // formatted above.
        String levelUpText = res
                .getString(R.string.challenge_level_up_text, String.valueOf(stageTotal), stageText);

        return new ChallengeStage(size, stageText, levelText, levelUpText, isFresh, elapsedTime,
                (float) currentProgress / stageTotal, hasSavedState, progressState);
    }

    /**
     * Runs from the constructor, so the list holds one entry per size before any refresh. Every
     * stage starts fresh with zero elapsed time.
     */
    private void loadStages() {
        GameSize[] sizes = GameSize.getSizes();
        for (GameSize size : sizes) {
            final ChallengeStage stage = buildStage(size, true, 0);
            stages.add(stage);
        }
    }

    public MutableLiveData<List<ChallengeStage>> getStagesLiveData() {
        return stagesLiveData;
    }

    public List<ChallengeStage> getStages() {
        return stages;
    }

    public void refreshStages() {

        Observable.<List<ChallengeStage>>create(emitter -> {
            GameSize[] sizes = GameSize.getSizes();
            // The copy lets set(i) replace entries in place. This relies on the list already
            // holding one entry per size, in getSizes order.
            List<ChallengeStage> updated = new ArrayList<>(stages);
            for (int i = 0, len = sizes.length; i < len; i++) {
                GameSize size = sizes[i];

                GameData gameData = GameDataManager.getInstance().getChallengeGameData(size);
                ChallengeStage stage;
                // A size counts as in progress only when challenge game data exists and is not
                // finished, and the stage then carries that game's time. Otherwise the stage is
                // marked fresh with zero time.
                if (gameData != null && !gameData.isGameFinished()) {
                    stage = buildStage(size, false, gameData.getTime());
                } else {
                    stage = buildStage(size, true, 0);
                }

                // This replaces entries in a copy, so a list that getStages returned earlier is
                // not changed. The copy then becomes the list getStages returns and is posted.
                updated.set(i, stage);
            }
            stages = updated;
            emitter.onNext(updated);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(new SubscribeObserver<List<ChallengeStage>>(resources) {
                    @Override
                    public void onNext(List<ChallengeStage> stages) {
                        super.onNext(stages);
                        // postValue is used because nothing moves delivery off the io thread that
                        // did the work, so onNext does not run on the main thread.
                        stagesLiveData.postValue(stages);
                    }
                });
    }

    public static class ChallengeStage {
        private final String stageText;
        private final String levelText;
        private final String levelUpText;
        private final float progress;
        private final boolean isFresh;
        private final boolean hasSavedState;
        private final int elapsedTime;

        private final ChallengeManager.ChallengeLevel progressState;

        /**
         * Not final because only the switch below assigns it. A size outside the three handled
         * cases leaves it at 0.
         */
        private int iconRes;

        /**
         * The size is used only to pick the icon and is not stored.
         */
        public ChallengeStage(GameSize size, String stageText, String levelText,
                String levelUpText, boolean isFresh, int elapsedTime, float progress,
                boolean hasSavedState, ChallengeManager.ChallengeLevel progressState) {
            this.stageText = stageText;
            this.levelText = levelText;
            this.levelUpText = levelUpText;
            this.isFresh = isFresh;
            this.elapsedTime = elapsedTime;

            this.progress = progress;
            this.hasSavedState = hasSavedState;
            this.progressState = progressState;

            switch (size) {
                case TEN:
                    iconRes = R.mipmap.challenge_ten_icon;
                    break;
                case FIFTEEN:
                    iconRes = R.mipmap.challenge_fifteen_icon;
                    break;
                case TWENTY:
                    iconRes = R.mipmap.challenge_twenty_icon;
                    break;
            }
        }

        public String getLevelUpText() {
            return levelUpText;
        }

        public int getIconRes() {
            return iconRes;
        }

        public float getProgress() {
            return progress;
        }

        /**
         * The ChallengeManager level whose saved state supplied this stage's numbers, or null when
         * no saved state was used.
         */
        public ChallengeManager.ChallengeLevel getProgressState() {
            return progressState;
        }

        public String getStageText() {
            return stageText;
        }

        public String getLevelText() {
            return levelText;
        }

        public int getElapsedTime() {
            return elapsedTime;
        }

        public boolean isFresh() {
            return isFresh;
        }

        public boolean hasSavedState() {
            return hasSavedState;
        }
    }
}
