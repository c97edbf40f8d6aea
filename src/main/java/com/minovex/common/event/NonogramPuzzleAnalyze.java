/*
 * Builds and reports analytics events for a nonogram game from one shared instance. Most events
 * carry a session id, and the game-related ones also carry the current game's uuid and question
 * id, read from the stored GameData, with "void" standing in for missing values.
 * observeAppForeground registers a listener that replaces the session id and reports session-start
 * and app-start events whenever the app comes back to the foreground. Purchase reporting spans
 * three calls that share fields: logOrderEvent creates a pay id and source, logPurchaseStart
 * records the product, price and currency, and logPurchaseComplete reports all of them together.
 * The game-end and game-start events derive a question layer, a board size and a challenge stage
 * from GameData and the question banks.
 */
package com.minovex.common.event;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import analytics.events.ActivitySummaryEvent;
import analytics.events.AppStartEvent;
import analytics.events.BtnClickEvent;
import analytics.events.DlgShowEvent;
import analytics.events.FirstFiveFullEvent;
import analytics.events.GameClickEvent;
import analytics.events.GameEndEvent;
import analytics.events.GameErrorShowEvent;
import analytics.events.GameReplayUploadEvent;
import analytics.events.GameScrollEvent;
import analytics.events.GameStartEvent;
import analytics.events.InterstitialAdShouldShowEvent;
import analytics.events.InterstitialAdShowEvent;
import analytics.events.ItemBtnClickEvent;
import analytics.events.ItemScrShowEvent;
import analytics.events.OrderPayEvent;
import analytics.events.OtherFiveFullEvent;
import analytics.events.PerfMonitorEvent;
import analytics.events.PropGetEvent;
import analytics.events.PropUseEvent;
import analytics.events.PushClickEvent;
import analytics.events.PushReceiveEvent;
import analytics.events.PushSetEvent;
import analytics.events.PushShowEvent;
import analytics.events.QlayerChangeEvent;
import analytics.events.RewardedAdShouldShowEvent;
import analytics.events.RewardedAdShowEvent;
import analytics.events.ScrShowEvent;
import analytics.events.SesStartEvent;
import analytics.events.SwClickEvent;

import com.minovex.ActivityTracker;
import com.minovex.AppConfig;
import com.minovex.business.challenge.ChallengeManager;
import com.minovex.business.challenge.ChallengeManager.ChallengeLevel;
import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameSize;
import com.minovex.business.game.GameType;
import com.minovex.business.game.nonogram.questionbank.ChallengeQuestionBank;
import com.minovex.business.game.nonogram.questionbank.GameModeQuestionBank;
import com.minovex.business.game.nonogram.questionbank.NormalQuestionBank;
import com.minovex.business.game.nonogram.questionbank.QuestionBank;
import com.minovex.business.game.settings.LevelProgress;
import com.minovex.common.theme.ThemeManager;
import com.minovex.data.bean.GameData;
import com.minovex.save.KvStore;

import java.util.Locale;
import java.util.UUID;

public class NonogramPuzzleAnalyze {

    /**
     * The current game. While it is null, the game uuid and question id read "void", and
     * logGameEnd, logGameProgress and logGameFinish return without reporting anything.
     */
    private GameData mGameData;
    /**
     * Epoch milliseconds of the last move to the background. It stays 0 until the app first goes
     * to the background, and the foreground listener uses that 0 to recognise a first launch.
     */
    private long backgroundTime = 0;
    /**
     * Set from outside and read only by logMonitorOnce as the start of the launch timing.
     */
    private long startTime = 0;
    private long resumeTime = 0;
    /**
     * Pay id shared by the three purchase events. It reads "void" until logOrderEvent first runs
     * and is replaced on each later call.
     */
    private String lastEventId = "void";
    /**
     * Original purchase source. logOrderEvent updates it only when given a non-null value, so
     * otherwise the previous source carries over.
     */
    private String lastSource = "void";
    /**
     * Set by logPurchaseStart and read by logPurchaseComplete. Until a purchase starts it is 0,
     * and the product and currency fields are "void".
     */
    private double lastPrice = 0;
    private String lastProductId = "void";
    private String lastCurrency = "void";
    /**
     * Sent on almost every event. It is created with the instance and replaced by the foreground
     * listener whenever a new session begins.
     */
    private String sessionId = UUID.randomUUID().toString();

    /**
     * Returns "void" when there is no game or its uuid is null or empty.
     */
    private String getGameUuid() {
        if (mGameData == null) {
            return "void";
        }

        if (TextUtils.isEmpty(mGameData.getUuid())) {
            return "void";
        }
        return mGameData.getUuid();
    }

    /**
     * The JVM creates the instance when getInstance first touches this nested class.
     */
    private static class InstanceHolder {
        private static final NonogramPuzzleAnalyze instance = new NonogramPuzzleAnalyze();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setGameData(GameData gameData) {
        mGameData = gameData;
    }

    public void setResumeTime(long resumeTime) {
        this.resumeTime = resumeTime;
    }

    public static NonogramPuzzleAnalyze getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * getName supplies the result string that logGameEnd reports.
     */
    public enum GameEndStatus {
        SUCCESS("success"), FAILURE("fail"), QUIT("quit");

        private final String name;

        public String getName() {
            return name;
        }

        GameEndStatus (String name) {
            this.name = name;
        }
    }

    /**
     * Caps free-text sources for event fields.
     */
    @NonNull
    private String truncateString(String origin) {
        // Null or empty input becomes "void". Input longer than 100 characters keeps only its
        // first 100, so a 150-character source is sent as 100 characters.
        if (TextUtils.isEmpty(origin)) {
            return "void";
        }
        if (origin.length() > 100) {
            return origin.substring(0, 100);
        }
        return origin;
    }

    /**
     * Reads the id of the current question bean as text, falling back to "void" when there is no
     * game or no question bean.
     */
    private String getQuestionId() {
        if (mGameData == null) {
            return "void";
        }
        if (mGameData.getQuestionBean() == null) {
            return "void";
        }
        String qid = String.valueOf(mGameData.getQuestionBean().getId());
        if (TextUtils.isEmpty(qid)) {
            return "void";
        }
        return qid;
    }

    /**
     * Reports a PropUseEvent for a prop being spent. Only the source is defaulted and truncated;
     * the prop name and counts are passed through unchanged.
     */
    public void logPuzzleOperation(String propName, String source, int propNum, int propLeft) {
        PropUseEvent event = new PropUseEvent();
        event.setSesId(sessionId);
        event.setGameId(getGameUuid());
        event.setQid(getQuestionId());
        event.setPropName(propName);
        event.setSource(truncateString(source));
        event.setPropNum(propNum);
        event.setPropLeft(propLeft);
        event.report();
    }

    /**
     * Reports a PushClickEvent with the numeric push id sent as decimal text.
     */
    public void logCountEvent(int pushId) {
        PushClickEvent event = new PushClickEvent();
        event.setPushId(String.valueOf(pushId));
        event.report();
    }

    /**
     * Reports a PushReceiveEvent whose push id is always "void".
     */
    public void logDefaultEvent() {
        PushReceiveEvent event = new PushReceiveEvent();
        event.setPushId("void");
        event.report();
    }

    /**
     * Reports a PushSetEvent whose push id is always "void".
     */
    public void logEmptyEvent() {
        PushSetEvent event = new PushSetEvent();
        event.setPushId("void");
        event.report();
    }

    /**
     * Reports a PushShowEvent with the caller's push id passed through unchanged, neither
     * defaulted nor truncated.
     */
    public void logStringEvent(String pushId) {
        PushShowEvent event = new PushShowEvent();
        event.setPushId(pushId);
        event.report();
    }

    public void logChangeEvent(int from, int to) {
        QlayerChangeEvent event = new QlayerChangeEvent();
        event.setSesId(sessionId);
        // Only a strict rise counts as "increase". Going from 3 to 5 reports "increase", while
        // going from 3 to 3 or from 5 to 3 reports "decrease".
        event.setType(to > from ? "increase" : "decrease");
        event.setFrom(from);
        event.setTo(to);
        event.report();
    }

    /**
     * Reports a RewardedAdShouldShowEvent for the given position.
     */
    public void logNamedEvent(String position) {
        RewardedAdShouldShowEvent event = new RewardedAdShouldShowEvent();
        event.setSesId(sessionId);
        event.setPosition(position);
        event.report();
    }

    /**
     * Reports a RewardedAdShowEvent for the given position.
     */
    public void logTagEvent(String position) {
        RewardedAdShowEvent event = new RewardedAdShowEvent();
        event.setSesId(sessionId);
        event.setPosition(position);
        event.report();
    }

    /**
     * Reports a ScrShowEvent tied to the current game and question.
     */
    public void logPuzzleEvent(String screenName, String source) {
        ScrShowEvent event = new ScrShowEvent();
        event.setSesId(sessionId);
        event.setGameId(getGameUuid());
        event.setQid(getQuestionId());
        event.setScrName(screenName);
        event.setSource(truncateString(source));
        event.report();
    }

    public void logSessionStart(boolean immediately) {
        SesStartEvent event = new SesStartEvent();
        event.setSesId(sessionId);
        // Passing true marks a session that began after a long stay in the background; passing
        // false marks a first launch.
        event.setStartType(immediately ? "background" : "normal");
        event.report();
    }

    /**
     * Reports a SwClickEvent whose source is always "setting_scr", with state "on" or "off".
     */
    public void logSettingChange(String onClick, boolean on) {
        SwClickEvent event = new SwClickEvent();
        event.setSesId(sessionId);
        event.setGameId(getGameUuid());
        event.setQid(getQuestionId());
        event.setSwName(onClick);
        event.setSource("setting_scr");
        event.setState(on ? "on" : "off");
        event.report();
    }

    /**
     * On a move to the background, the listener only stamps backgroundTime. On a return to the
     * foreground, it decides whether a new session begins and then logs the app start.
     */
    public void observeAppForeground() {
        ActivityTracker.getInstance().addForegroundListener((foreground, activity) -> {
            if (!foreground) {
                backgroundTime = System.currentTimeMillis();
                return;
            }
            // A new session starts on first launch or after 30 minutes in the background
            boolean isNewSession = false;
            boolean isBackground = true;
            // backgroundTime is still 0 only if the app has never been in the background, so this
            // branch is a first launch and reports start type "normal". Once set, backgroundTime
            // never returns to 0, so every later foreground counts as returning from the
            // background.
            if (backgroundTime <= 0) {
                sessionId = UUID.randomUUID().toString();
                isNewSession = true;
                isBackground = false;
            } else if (System.currentTimeMillis() - backgroundTime >= 30 * 60 * 1000) {
                // 30 × 60 × 1000 = 1,800,000 ms. Returning 1,800,000 ms or more after going to the
                // background starts a session of type "background"; returning 1,799,999 ms after
                // keeps the same session id.
                sessionId = UUID.randomUUID().toString();
                isNewSession = true;
            }
            if (isNewSession) {
                logSessionStart(isBackground);
            }
            // Logged on every return to the foreground, whether or not a new session began.
            logAppLaunch(activity, isBackground);
        });
    }

    /**
     * Reports an ActivitySummaryEvent, with popup sent as the status.
     */
    public void logPopupEvent(int activityId, String popup, String imageId) {
        ActivitySummaryEvent event = new ActivitySummaryEvent();
        event.setSesId(sessionId);
        event.setActivityId(String.valueOf(activityId));
        event.setStatus(popup);
        // The image id is left unset on the event when it is null or empty.
        if(!TextUtils.isEmpty(imageId)) {
            event.setImageId(imageId);
        }
        event.report();
    }

    /**
     * The activity must be non-null and have an intent, because its "notificationId" extra is
     * read.
     */
    public void logAppLaunch(Activity activity, boolean isAfterBack) {
        int pushId = activity.getIntent().getIntExtra("notificationId", 0);
        AppStartEvent event = new AppStartEvent();
        event.setSesId(sessionId);
        // A missing extra defaults to 0 and is reported as a "normal" source; any non-zero
        // notification id is reported as "push".
        event.setSource(pushId == 0 ? "normal" : "push");
        event.setType(isAfterBack ? "background" : "normal");
        event.report();
    }

    /**
     * Reports a BtnClickEvent with rate -1 and status "void" as its defaults.
     */
    public void logFailureEvent(String buttonName, String source) {
        logFailureDetail(buttonName, source, -1, "void");
    }

    /**
     * Reports a BtnClickEvent. The purchase argument becomes the event status, and rate is passed
     * through unchanged.
     */
    public void logFailureDetail(String buttonName, String source, int rate, String purchase) {
        BtnClickEvent event = new BtnClickEvent();
        event.setSesId(sessionId);
        event.setGameId(getGameUuid());
        event.setQid(getQuestionId());
        event.setSource(truncateString(source));
        event.setBtnName(buttonName);
        event.setRate(rate);
        event.setStatus(purchase);
        event.report();
    }

    /**
     * Reports a DlgShowEvent with timing "auto" when isAuto is true and "click" when it is false.
     */
    public void logAutoFillEvent(String dialogName, String source, boolean isAuto) {
        DlgShowEvent event = new DlgShowEvent();
        event.setSesId(sessionId);
        event.setGameId(getGameUuid());
        event.setQid(getQuestionId());
        event.setDlgName(dialogName);
        event.setSource(truncateString(source));
        event.setTiming(isAuto ? "auto" : "click");
        event.report();
    }

    /**
     * Reports a FirstFiveFullEvent with the rating sent as text in its highlight field.
     */
    public void logScoreEvent(int rating) {
        FirstFiveFullEvent event = new FirstFiveFullEvent();
        event.setHighlight(String.valueOf(rating));
        event.report();
    }

    /**
     * Reports a GameClickEvent with state "right" when isPerfect is true and "wrong" when it is
     * false.
     */
    public void logAnswerCheck(String type, String position, boolean isPerfect) {
        GameClickEvent event = new GameClickEvent();
        event.setSesId(sessionId);
        event.setGameId(getGameUuid());
        event.setQid(getQuestionId());
        event.setType(type);
        event.setPosition(position);
        event.setState(isPerfect ? "right" : "wrong");
        event.report();
    }

    /**
     * Reports a GameEndEvent describing the finished game: its type, mode, layer, date or
     * activity, playing stats, theme, size and challenge stage.
     */
    public void logGameEnd(GameEndStatus gameEndStatus) {
        if(mGameData == null) {
            return;
        }
        GameType gameType = mGameData.getGameType();
        GameMode mode = mGameData.getGameMode();
        GameEndEvent event = new GameEndEvent();
        event.setSesId(sessionId);
        event.setResult(gameEndStatus.getName());
        event.setType(gameType.getAnalyzeName());
        event.setDifficult(mode.getName());
        event.setGameId(getGameUuid());
        event.setQid(getQuestionId());
        // The level comes from LevelProgress, not from GameData.
        if (mGameData.isLevel()) {
            event.setLevel(LevelProgress.getInstance().getLevel());
        }

        // Challenge games read their layer from the challenge bank, keyed by game size. Every
        // other type reads it by mode, using GameModeQuestionBank for DC games and
        // NormalQuestionBank for the rest.
        if (gameType == GameType.CHALLENGE) {
            ChallengeQuestionBank bank = ChallengeQuestionBank.getInstance();
            // A layer is sent only when the bank has a config name and the game is not a level,
            // teach or guide game; otherwise the field stays unset.
            if (!TextUtils.isEmpty(bank.getConfigName()) && !mGameData.isLevel() && !mGameData.isTeach() && !mGameData.isGuideGame()) {
                event.setQlayer(String.valueOf(bank.getCurrentLayer(mGameData.getGameSize())));
            }
        } else {
            QuestionBank bank;
            if (gameType == GameType.DC) {
                bank = GameModeQuestionBank.getInstance();
            } else {
                bank = NormalQuestionBank.getInstance();
            }
            if (!TextUtils.isEmpty(bank.getConfigName()) && !mGameData.isLevel() && !mGameData.isTeach() && !mGameData.isGuideGame()) {
                event.setQlayer(String.valueOf(bank.getCurrentLayer(mode)));
            }
        }

        if (gameType == GameType.DC) {
            event.setDcDate(mGameData.getDcDate());
        }

        if (gameType == GameType.ACTIVE) {
            event.setActivityId(String.valueOf(mGameData.getActiveId()));
        }

        // The perfect or no_perfect state is sent only for SUCCESS; fail and quit leave it unset.
        if (gameEndStatus == GameEndStatus.SUCCESS) {
            event.setState(mGameData.isPerfect() ? "perfect" : "no_perfect");
        }

        event.setOpersteMode(mGameData.isCursorMode() ? "cursor" : "normal");
        event.setTime(mGameData.getTime());
        event.setStep(mGameData.getFillStep());
        event.setMistakeCount(mGameData.getMistake());
        event.setHint(mGameData.getHintUsedCount());
        event.setTheme(ThemeManager.getInstance().getTheme().toString());
        int colCount = mGameData.getColCount();
        int rowCount = mGameData.getRowCount();
        // A square board reports its side, so 15×15 reports 15. A 5×10 or 10×5 board reports 6,
        // and any other non-square board leaves the size unset.
        if (colCount == rowCount) {
            event.setSize(colCount);
        } else if ((colCount == 5 && rowCount == 10) || (colCount == 10 && rowCount == 5)) {
            event.setSize(6);
        }
        if (gameType == GameType.CHALLENGE) {
            GameSize gameSize = mGameData.getGameSize();
            // The stage is sent only when ChallengeManager returns level info for this size.
            ChallengeLevel info = ChallengeManager.getInstance().getChallengeLevel(gameSize);
            if(info != null) {
                event.setStage(info.getStage());
            }
        }
        event.report();
    }

    /**
     * Reports a GameErrorShowEvent. Unlike the end and start events, its size is the column count
     * alone, with no special handling for non-square boards.
     */
    public void logGameProgress(String type) {
        if(mGameData == null) {
            return;
        }
        GameMode mode = mGameData.getGameMode();
        GameErrorShowEvent event = new GameErrorShowEvent();
        event.setSesId(sessionId);
        event.setGameId(getGameUuid());
        event.setQid(getQuestionId());
        event.setType(type);
        event.setSize(mGameData.getColCount());
        event.setDifficult(mode.getName());
        event.report();
    }

    /**
     * Reports a GameReplayUploadEvent carrying only the link.
     */
    public void logTapEvent(String link) {
        GameReplayUploadEvent event = new GameReplayUploadEvent();
        event.setLink(link);
        event.report();
    }

    /**
     * Reports a GameScrollEvent. The share argument becomes the position and originSource becomes
     * the error position.
     */
    public void logShareEvent(String action, String share, String originSource, String flag) {
        GameScrollEvent event = new GameScrollEvent();
        event.setSesId(sessionId);
        event.setGameId(getGameUuid());
        event.setQid(getQuestionId());
        event.setType(action);
        event.setPosition(share);
        event.setErrorPosition(originSource);
        event.setState(flag);
        event.report();
    }

    /**
     * Reports a GameStartEvent. The layer, date, level, activity, size and stage rules match
     * logGameEnd, but it carries no playing stats and sends gameResult as its states.
     */
    public void logGameFinish(String source, String gameResult) {
        if(mGameData == null) {
            return;
        }
        GameType gameType = mGameData.getGameType();
        GameMode mode = mGameData.getGameMode();
        GameStartEvent event = new GameStartEvent();
        event.setSesId(sessionId);
        event.setSource(truncateString(source));
        event.setType(gameType.getAnalyzeName());
        event.setDifficult(mode.getName());
        event.setGameId(getGameUuid());
        event.setQid(getQuestionId());
        if (gameType == GameType.CHALLENGE) {
            ChallengeQuestionBank bank = ChallengeQuestionBank.getInstance();
            if (!TextUtils.isEmpty(bank.getConfigName()) && !mGameData.isLevel() && !mGameData.isTeach() && !mGameData.isGuideGame()) {
                event.setQlayer(String.valueOf(bank.getCurrentLayer(mGameData.getGameSize())));
            }
        } else {
            QuestionBank bank;
            if (gameType == GameType.DC) {
                bank = GameModeQuestionBank.getInstance();
            } else {
                bank = NormalQuestionBank.getInstance();
            }
            if (!TextUtils.isEmpty(bank.getConfigName()) && !mGameData.isLevel() && !mGameData.isTeach() && !mGameData.isGuideGame()) {
                event.setQlayer(String.valueOf(bank.getCurrentLayer(mode)));
            }
        }


        if (gameType == GameType.DC) {
            event.setDcDate(mGameData.getDcDate());
        }
        if (mGameData.isLevel()) {
            event.setLevel(LevelProgress.getInstance().getLevel());
        }

        // gameResult is passed through as given, with no default or truncation.
        event.setStates(gameResult);
        event.setTheme(ThemeManager.getInstance().getTheme().toString());
        if (gameType == GameType.ACTIVE) {
            event.setActivityId(String.valueOf(mGameData.getActiveId()));
        }
        int colCount = mGameData.getColCount();
        int rowCount = mGameData.getRowCount();
        if (colCount == rowCount) {
            event.setSize(colCount);
        } else if ((colCount == 5 && rowCount == 10) || (colCount == 10 && rowCount == 5)) {
            event.setSize(6);
        }

        if (gameType == GameType.CHALLENGE) {
            GameSize gameSize = mGameData.getGameSize();
            ChallengeLevel info = ChallengeManager.getInstance().getChallengeLevel(gameSize);
            if(info != null){
                event.setStage(info.getStage());
            }
        }

        event.report();
    }

    /**
     * Reports an InterstitialAdShouldShowEvent, with source sent as the position.
     */
    public void logRatingEvent(String source) {
        InterstitialAdShouldShowEvent event = new InterstitialAdShouldShowEvent();
        event.setSesId(sessionId);
        event.setPosition(source);
        event.report();
    }

    /**
     * Reports an InterstitialAdShowEvent for the given position.
     */
    public void logFeedbackEvent(String position) {
        InterstitialAdShowEvent event = new InterstitialAdShowEvent();
        event.setSesId(sessionId);
        event.setPosition(position);
        event.report();
    }

    /**
     * Stores the product, price and currency for logPurchaseComplete before reporting. Call it
     * after logOrderEvent so that the pay id and original source belong to this purchase.
     */
    public void logPurchaseStart(String productId, String source, double price, String isoCode) {
        lastProductId = productId;
        lastPrice = price;
        lastCurrency = isoCode;
        ItemBtnClickEvent event = new ItemBtnClickEvent();
        event.setSesId(sessionId);
        event.setGameId(getGameUuid());
        event.setQid(getQuestionId());
        // Still "void" if logOrderEvent has not run yet.
        event.setOriginalSource(lastSource);
        event.setPayId(lastEventId);
        event.setBtnName(productId);
        // The product id fills both the button name and the item name.
        event.setItemName(productId);
        event.setSource(truncateString(source));
        event.report();
    }

    /**
     * Starts a purchase flow by creating a fresh pay id that the next logPurchaseStart and
     * logPurchaseComplete calls reuse.
     */
    public void logOrderEvent(String scrName, String source, String singleQgen) {
        lastEventId = UUID.randomUUID().toString();
        // A null singleQgen keeps the previous source, so a second order reports the source of the
        // first.
        if(singleQgen != null) {
            lastSource = singleQgen;
        }
        ItemScrShowEvent event = new ItemScrShowEvent();
        event.setSesId(sessionId);
        event.setGameId(getGameUuid());
        event.setQid(getQuestionId());
        event.setOriginalSource(lastSource);
        event.setPayId(lastEventId);
        event.setScrName(scrName);
        event.setSource(truncateString(source));
        event.report();
    }

    /**
     * Reports launch timing at most once per step, and only for new users. It depends on
     * setStartTime and setResumeTime having been called beforehand.
     */
    public void logMonitorOnce(int step) {
        // Each step has its own flag, so step 2 uses "is_send_monitor_2_event".
        String key = String.format(Locale.US, "is_send_monitor_%s_event", step);
        if (KvStore.getInstance().getBoolean(key, false)) {
            return;
        }
        if (!AppConfig.INSTANCE.isNewUser()) {
            return;
        }
        // The flag is stored before the event is built and reported, so this step is never sent
        // again.
        KvStore.getInstance().putBoolean(key, true);
        PerfMonitorEvent event = new PerfMonitorEvent();
        event.setSesId(sessionId);
        event.setType("app_start");
        if (step == 1) {
            event.setStep("splash_scr");
            // Step 1 covers splash time alone, so cost and total are equal: a start at 1000 and a
            // resume at 3500 give 2500 for both. The long difference is narrowed to int.
            event.setCostTime((int) (resumeTime - startTime));
            event.setTotalTime((int) (resumeTime - startTime));
        } else {
            event.setStep("game_scr");
            // Any step other than 1 measures from resume to now for cost and from start to now for
            // total.
            event.setCostTime((int) (System.currentTimeMillis() - resumeTime));
            event.setTotalTime((int) (System.currentTimeMillis() - startTime));
        }
        event.report();
    }

    /**
     * Reports an OrderPayEvent combining the pay id, source, product, price and currency stored by
     * the earlier purchase calls.
     */
    public void logPurchaseComplete(String resultCode, String fakeCode, String reason, boolean isPurchase) {
        OrderPayEvent event = new OrderPayEvent();
        event.setSesId(sessionId);
        event.setGameId(getGameUuid());
        event.setQid(getQuestionId());
        event.setOriginalSource(lastSource);
        event.setPayId(lastEventId);
        event.setOrderType(isPurchase ? "purchase" : "subscription");
        event.setPayResult(resultCode);
        // The reason argument fills the order id, and null or empty becomes "unknown".
        if (TextUtils.isEmpty(reason)) {
            event.setOrderId("unknown");
        } else {
            event.setOrderId(reason);
        }
        // The fakeCode argument becomes the item id, while the item name comes from the stored
        // product id.
        event.setItemId(fakeCode);
        event.setItemName(lastProductId);
        event.setOrderAmount(lastPrice);
        event.setCurrencyType(lastCurrency);
        event.report();
    }

    /**
     * Reports an OtherFiveFullEvent with the order sent as text.
     */
    public void logIntEvent(int order) {
        OtherFiveFullEvent event = new OtherFiveFullEvent();
        event.setOrder(String.valueOf(order));
        event.report();
    }

    /**
     * Reports a PropGetEvent for a prop being gained, with the same fields as logPuzzleOperation.
     */
    public void logProgressEvent(String propName, String source, int propNum, int propLeft) {
        PropGetEvent event = new PropGetEvent();
        event.setSesId(sessionId);
        event.setGameId(getGameUuid());
        event.setQid(getQuestionId());
        event.setPropName(propName);
        event.setSource(truncateString(source));
        event.setPropNum(propNum);
        event.setPropLeft(propLeft);
        event.report();
    }
}
