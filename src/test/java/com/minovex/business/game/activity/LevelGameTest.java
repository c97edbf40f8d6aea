package com.minovex.business.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.View;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameType;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.business.game.settings.LevelProgress;
import com.minovex.business.home.HomeActivity;
import com.minovex.common.utils.EditableCellReducer;
import com.minovex.data.bean.CellData;
import com.minovex.data.bean.GameData;
import com.minovex.repository.GameRepository;
import com.minovex.save.KvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelGameTest {

    /**
     * Job 3: a new level from Home, solved by touch, wins to the result screen; the level moves on.
     * On a phone-sized screen the picture flies into its frame, drawn over it, and the corner
     * flags cover neither the banner nor the frame.
     */
    @Test
    public void newLevelFromHomePlayedToWinOpensResult() {
        RuntimeEnvironment.setQualifiers("w360dp-h760dp-xhdpi");
        HomeActivity home = AppFlow.startToHome();
        int level = LevelProgress.getInstance().getLevel();
        // auto-X is on by default; for normal levels it applies once a hard level was played
        KvStore.getInstance().putBoolean("key_is_play_hard", true);
        home.findViewById(R.id.newGameBt).performClick();
        MainActivity main = AppFlow.next(home);
        GameData data = GameFlow.data(main);
        // completing the filled cells of a row marks the rest of that row X
        int[] empty = GameFlow.wrongCell(main);
        for (int c = 0; c < data.getColCount(); c++) {
            CellData cell = GameFlow.cell(main, empty[0], c);
            if (cell.isCanEdit() && cell.getAnswerNum() == 2) {
                GameFlow.tap(main, empty[0], c);
            }
        }
        assertEquals(1, GameFlow.cell(main, empty[0], empty[1]).getFilledNum());
        GameFlow.solve(main);
        assertTrue(data.isGameFinished());
        assertEquals(0, data.getMistake());
        GameResultActivity result = GameFlow.awaitNext(main);
        assertNotNull(result);
        assertEquals(level + 1, LevelProgress.getInstance().getLevel());
        assertEquals(1, KvStore.getInstance().getIntByRes(R.string.key_player_win_count, 0));

        View frame = result.findViewById(R.id.gameResultNonogramFl);
        View picture = result.findViewById(R.id.animNonogramView);
        assertTrue(AppFlow.drawnRect(frame).contains(AppFlow.drawnRect(picture)));
        assertTrue(picture.getZ() >= frame.getZ());
        RectF banner = AppFlow.drawnRect(result.findViewById(R.id.topBannerTv));
        for (int id : new int[]{R.id.leftColoredFlagLottie, R.id.rightColoredFlagLottie}) {
            RectF flag = AppFlow.drawnRect(result.findViewById(id));
            assertFalse(RectF.intersects(flag, banner) || RectF.intersects(flag, AppFlow.drawnRect(frame)));
        }
    }

    /** Job 3: an easy board with a single empty-answer cell locks none of it (half of 1 is 0). */
    @Test
    public void easyBoardWithOneEmptyCellLocksNone() {
        QuestionBean bean = new QuestionBean();
        bean.setWidth(2);
        bean.setHeight(1);
        bean.setQuestion("ox");
        bean.setGameMode(GameMode.EASY);
        GameData data = GameRepository.toGameData(GameType.NORMAL, bean);
        EditableCellReducer.reduceEditableCells(data);
        assertTrue(data.getCellDataList().get(1).isCanEdit());
    }
}
