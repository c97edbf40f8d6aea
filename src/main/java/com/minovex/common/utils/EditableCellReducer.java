/*
 * Makes some editable puzzle cells non-editable at random, with the share set by game mode.
 * reduceEditableCells collects the editable cells whose answer number is 1. It passes them, with
 * the mode's ratio, to randomlyUnlockCells, which flips random picks until it reaches the target
 * count.
 */
package com.minovex.common.utils;

import com.minovex.business.game.GameMode;
import com.minovex.data.bean.CellData;
import com.minovex.data.bean.GameData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EditableCellReducer {
    /**
     * EASY gives half; MEDIUM and every other mode give 0, which leaves the grid unchanged.
     */
    private static float getDifficultyRatio(GameMode gameMode) {
        if (gameMode == GameMode.EASY) {
            return 0.5f;
        } else if (gameMode == GameMode.MEDIUM) {
            return 0f;
        } else {
            return 0f;
        }
    }

    private static void randomlyUnlockCells(List<CellData> cellDataList, float ratio) {
        if (ratio == 0f) {
            return;
        }
        int size = cellDataList.size();
        if (size == 0) {
            return;
        }
        // The target is truncated, so 7 cells at 0.5 give 3. Every listed cell starts editable and
        // the target never exceeds the list size, so the retry loop ends.
        int target = (int) ((float) size * ratio);
        int current = 0;
        Random r = new Random();
        while (current < target) {
            int index = r.nextInt(size);
            CellData c = cellDataList.get(index);
            if (c.isCanEdit()) {
                c.setCanEdit(false);
                current++;
            }
        }
    }

    public static void reduceEditableCells(GameData gameData) {
        // 5x5 grids are left unchanged.
        if (gameData.getColCount() == 5 && gameData.getRowCount() == 5) {
            return;
        }
        List<CellData> cellDataList = gameData.getCellDataList();
        List<CellData> editList = new ArrayList<>();
        for (int i = 0; i < cellDataList.size(); i++) {
            CellData c = cellDataList.get(i);
            if (c.isCanEdit() && c.getAnswerNum() == 1) {
                editList.add(c);
            }
        }
        randomlyUnlockCells(editList, getDifficultyRatio(gameData.getGameMode()));
    }
}
