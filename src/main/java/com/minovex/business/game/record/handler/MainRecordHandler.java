/*
 * Records main game sessions. Stored names get a MainRecord/ prefix plus the shared record count.
 * While recording, saveRecord sets a key from a path built from the user, screen and question id,
 * then either stamps the question id or builds a MainRecordData. Before logging, every
 * non-editable cell is written into the question string as O or X according to its answer number,
 * so the saved puzzle carries those cells.
 */
package com.minovex.business.game.record.handler;

import android.app.Activity;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppConfig;
import com.minovex.abtest.AbTestConfig;
import com.minovex.business.game.GameType;
import com.minovex.business.game.record.bean.MainRecordData;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.business.game.settings.LevelProgress;
import com.minovex.common.utils.FileUtils;
import com.minovex.data.bean.CellData;
import com.minovex.data.bean.GameData;
import com.minovex.k.f.ScreenInfoBean;
import com.minovex.record.manager.RecordManager;
import com.minovex.record.util.RecordUtils;

public class MainRecordHandler extends BaseRecordHandler {
    /**
     * RecordFactory and RecordRegistry match on this value, and it is also the stored name prefix.
     */
    public static final String RECORD_TYPE = "MainRecord";

    public MainRecordHandler(@NonNull Activity activity) {
        super(activity);
        this.store.setNameProvider(name -> {
            // Only the part before the first "--" is kept, and the count read at naming time is
            // appended. For example, u1_1080_1920_440--7_0 with count 3 gives
            // MainRecord/u1_1080_1920_440_3; a name with no "--" is kept whole.
            String[] args = name.split("--");
            int count = BaseRecordHandler.getCount();
            return RECORD_TYPE + "/" + args[0] + "_" + count;
        });
    }

    /**
     * Gives the local path of record/<userId>_<width>_<height>_<density>--<id>_<index>, the file
     * the record is written to. With includingNext, an empty path moves on to index + 1 until a
     * non-empty one is found. For example, with id 7 it tries ..._7_0, then ..._7_1. Any exception
     * gives null.
     */
    @Nullable
    private String loadRecord(int id, int index, boolean includingNext,
                              int widthPixels, int heightPixels, int screenDensity) {
        try {
            String key = RecordManager.Companion.getInstance().getUserId()
                    + "_" + widthPixels
                    + "_" + heightPixels
                    + "_" + screenDensity
                    + "--" + id
                    + "_" + index;
            String data = RecordUtils.INSTANCE.getRecordDir(activity, "record/" + key);
            // Only the includingNext branch recurses, and it stops at the first path that
            // FileUtils does not report as empty.
            return !includingNext ? data :
                    FileUtils.isEmpty(data) ? loadRecord(id, index + 1, true,
                            widthPixels, heightPixels, screenDensity
                    ) : data;
        } catch (Exception e) {
        }
        return null;
    }

    @Nullable
    private String loadRecordIfEnabled(int id, boolean hasMoreWorks, int widthPixels,
                                       int heightPixels, int screenDensity) {
        // With no more work, includingNext is on, so the final save searches forward from index 0
        // for a non-empty path; with more work, index 0 is used as is.
        return isEnabled() ? null :
                loadRecord(id, 0, !hasMoreWorks, widthPixels, heightPixels, screenDensity);
    }

    @Override
    public void saveRecord(GameData data, boolean hasMoreWorks, int widthPixels,
                           int heightPixels, int screenDensity, int safeTopHeight) {
        if (isEnabled()) {
            return;
        }
        String text = loadRecordIfEnabled(data.getQuestionId(), hasMoreWorks,
                widthPixels, heightPixels, screenDensity
        );
        this.store.setKeyProvider(new MainKeyProvider(text));
        if (hasMoreWorks) {
            // Only the question id is stamped, for example 7 as "7", and no record data is logged.
            this.store.stampRecord(String.valueOf(data.getQuestionId()));
            return;
        }

        MainRecordData gameRecordData = new MainRecordData();
        gameRecordData.setGameType(data.getGameType().getValue());
        gameRecordData.setLevel(LevelProgress.getInstance().getLevel());

        // Maps each non-editable cell's index to its answer number; SparseArray keeps the keys in
        // ascending order.
        SparseArray<Integer> errorFillCells = new SparseArray<>();
        for (int i = 0; i < data.getCellDataList().size(); i++) {
            CellData cellData = data.getCellDataList().get(i);
            if (!cellData.isCanEdit()) {
                errorFillCells.put(i, cellData.getAnswerNum());
            }
        }
        QuestionBean quizRecord = data.getQuestionBean();
        // The question is rewritten only when at least one cell is non-editable and the question
        // string is not null.
        if (errorFillCells.size() != 0) {
            String question = data.getQuestion();
            if (question != null) {
                StringBuilder stringBuilder = new StringBuilder(question);
                // Each replace swaps one character for one, so the length and later indices stay
                // put. For example, "...." with cell 1 answering 2 and cell 3 answering 1 becomes
                // ".O.X"; any other answer number leaves the character unchanged.
                for (int i = 0; i < errorFillCells.size(); i++) {
                    int newCellIndex = errorFillCells.keyAt(i);
                    if (errorFillCells.valueAt(i) == 2) {
                        stringBuilder.replace(newCellIndex, newCellIndex + 1, "O");
                    } else if (errorFillCells.valueAt(i) == 1) {
                        stringBuilder.replace(newCellIndex, newCellIndex + 1, "X");
                    }
                }
                // The rewritten string is set on the QuestionBean from getQuestionBean, which
                // createQuestionJSONString then serialises.
                quizRecord.setQuestion(stringBuilder.toString());
            }
        }
        gameRecordData.setQuestionStr(quizRecord.createQuestionJSONString());
        gameRecordData.setGameMode(data.getGameMode().getValue());
        gameRecordData.setHintNumber(data.getHintUsedCount());
        gameRecordData.setMistakeNumber(data.getMistake());
        gameRecordData.setClassic(data.isClassicMode());
        gameRecordData.setReply(data.isReply());
        gameRecordData.setName(activity.getResources().getString(R.string.languageCode));
        gameRecordData.setAbTestConfig(AbTestConfig.getInstance().getJson());
        // Only GameType.DC games store a date, which openRecord later parses back into the game
        // message.
        if (data.getGameType() == GameType.DC) {
            gameRecordData.setDcDate(data.getDcDate());
        }

        ScreenInfoBean screenInfoModel = new ScreenInfoBean();
        screenInfoModel.setScreenWidth(widthPixels);
        screenInfoModel.setScreenHeight(heightPixels);
        screenInfoModel.setSafeTopHeight(safeTopHeight);
        screenInfoModel.setScreenDensity(screenDensity);

        // Logs the record with its screen info and the installed version name.
        store.logRecord(gameRecordData, screenInfoModel, AppConfig.INSTANCE.getInstallVersionName());
    }
}
