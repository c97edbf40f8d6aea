/*
 * Shared base for the guide and main handlers, each of which either captures a session or plays
 * one back. isEnabled reads RecordManager's hasPendingRecords on every call. When it is true,
 * touches go to the PlaybackController and the completion screen is rewired for playback; when
 * false, touches go into the RecordManager2 store and resume starts an upload. Static helpers
 * expose the record count, mark a record used, and open a saved record by routing its bean into a
 * game or guide screen. Subclasses supply saveRecord.
 */
package com.minovex.business.game.record.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minovex.abtest.AbTestConfig;
import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameType;
import com.minovex.business.game.activity.QuizGuideActivity;
import com.minovex.business.game.record.RecordRegistry;
import com.minovex.business.game.record.bean.GuideRecordData;
import com.minovex.business.game.record.bean.MainRecordData;
import com.minovex.business.game.nonogram.NonogramControl;
import com.minovex.business.game.settings.LevelProgress;
import com.minovex.business.route.msg.BeginGameMsg;
import com.minovex.common.utils.DateUtils;
import com.minovex.data.bean.GameData;
import com.minovex.record.manager.PlaybackController;
import com.minovex.record.manager.RecordManager;
import com.minovex.record.manager.RecordManager2;
import com.minovex.record.util.RecordUtils;
import com.minovex.route.intent.MainRouter;

import org.joda.time.DateTime;

public abstract class BaseRecordHandler {
    /**
     * Per-handler uploader built from the activity; subclasses set its name and key providers and
     * write records through it.
     */
    protected final RecordManager2 store;
    /**
     * May be null: the constructor checks it before attaching, while onTouch and bindCompleteView
     * use it only when isEnabled is true.
     */
    protected final PlaybackController controller;
    @NonNull
    protected final Activity activity;

    protected BaseRecordHandler(@NonNull Activity activity) {
        this.activity = activity;
        this.store = RecordManager.Companion.getInstance().newUploader(activity);
        this.controller = RecordManager.Companion.getInstance().getRecordQueue();
        if (this.controller != null) {
            this.controller.attachActivity(activity);
        }
    }

    public static int getCount() {
        return RecordManager.Companion.getInstance().getRecordCount();
    }

    public static void reset() {
        RecordManager.Companion.getInstance().useRecord();
    }

    public static void openRecord(Context context, String userId, String type) {
        String recordClass = RecordRegistry.getInstance().getRecordClass(type);
        if (recordClass == null) {
            return;
        }
        // The callback gets the parsed bean, and its runtime type picks the destination; a bean of
        // any other type does nothing.
        RecordUtils.openRecordActivity(context, userId, recordClass, record -> {
            if (record instanceof MainRecordData) {
                MainRecordData data = (MainRecordData) record;
                BeginGameMsg.Builder builder = BeginGameMsg.newBuilder()
                        .setGameType(GameType.fromInt(data.getGameType()))
                        .setGameQuestion(data.getQuestionStr())
                        .setGameMode(GameMode.fromInt(data.getGameMode()))
                        .setIsReply(data.isReply());
                // Only GameType.DC records set a date; for the others the builder's date is left
                // unset.
                if (data.getGameType() == GameType.DC.getValue()) {
                    builder.setDate(DateUtils.parseDefaultDate(data.getDcDate()));
                }
                // The saved A/B config and level are restored before the game starts, so the game
                // opens with the values stored in the record.
                AbTestConfig.getInstance().parse(data.getAbTestConfig());
                LevelProgress.getInstance().setLevel(data.getLevel());
                MainRouter.startMain(context, builder.build());
            } else if (record instanceof GuideRecordData) {
                QuizGuideActivity.start(context, "record");
            }
        });
    }

    public void saveQuestionId(NonogramControl control) {
        if (control == null) {
            return;
        }
        GameData data = control.getGameData();
        if (data == null) {
            return;
        }
        // The question id is passed as a decimal string, for example 42 as "42"; a null control or
        // null game data skips this silently.
        this.store.appendTimeStamp(activity, String.valueOf(data.getQuestionId()));
    }

    public void onTouch(MotionEvent event) {
        if (this.isEnabled()) {
            this.controller.forwardTouchEvent(event);
        } else {
            this.store.recordTouch(event);
        }
    }

    public boolean isEnabled() {
        return RecordManager.Companion.getInstance().hasPendingRecords();
    }

    @SuppressLint("SetTextI18n")
    public void bindCompleteView(TextView tvDate, View finishButton) {
        if (!isEnabled()) {
            return;
        }
        // In playback the finish button is hidden, and the controller's finish callback closes the
        // activity instead.
        finishButton.setVisibility(View.GONE);
        this.controller.setFinishCallback(activity::finish);
        // Each playback time is shown as year-month-day hour:minute:second in Joda's default time
        // zone.
        this.controller.setTimeCallback(time ->
                tvDate.setText(new DateTime(time).toString("yyyy-MM-dd HH:mm:ss")));
    }

    public void flush() {
        this.store.release();
    }

    public void resume() {
        if (this.isEnabled()) {
            return;
        }
        // Upload starts only while recording; during playback resume returns without touching the
        // store.
        store.startUpload(activity);
    }

    /**
     * Both subclasses return at once during playback. With hasMoreWorks they only stamp the
     * record; otherwise they log the full data together with the screen info.
     */
    public abstract void saveRecord(GameData gameData, boolean hasMoreWorks,
                                    int widthPixels, int heightPixels, int screenDensity, int safeTopHeight);
}
