/*
 * Checks a nonogram board against its answer for the whole grid, a single row or a single column,
 * and decides whether a lost game may be revived. setGameData wraps the GameData in a new
 * GameBoard that every check reads, and bindControl fetches the MistakeTracker that canRevive uses
 * outside classic mode. Classic-mode row and column checks rely on the clues' completion flags,
 * while other modes compare each cell's fill value with its answer.
 */
package com.minovex.business.game.nonogram.rule;

import com.minovex.business.game.GameBoard;
import com.minovex.business.game.nonogram.NonogramControl;
import com.minovex.business.game.nonogram.assist.MistakeTracker;
import com.minovex.data.bean.CellData;
import com.minovex.data.bean.GameData;
import com.minovex.data.bean.LineClue;

import java.util.List;

public class DefaultRuleChecker implements RuleChecker {

    /**
     * Scratch arrays reused between calls and reallocated only when the board's row or column
     * count changes.
     */
    CellData[] rowCells;
    CellData[] colCells;
    protected GameBoard gameBoard;
    protected MistakeTracker boardPlugin;


    /**
     * Width and height are not stored; gameBoard stays null until setGameData, which must come
     * before any check.
     */
    DefaultRuleChecker(int width, int height) {
    }

    /**
     * 强规则
     *
     * @return true为通过
     */
    @Override
    public boolean isValid() {
        // 遍历所有格子
        for (CellData data : gameBoard.getCellDataList()) {
            // Non-editable cells are skipped in every check.
            if (!data.isCanEdit()) continue;

            // Fails in both directions for value 2: an answer of 2 not filled with 2, or a 2
            // filled where the answer is something else. For example, answer 1 with fill 0 passes.
            if (data.getAnswerNum() == 2 && data.getFilledNum() != data.getAnswerNum()
                    || data.getAnswerNum() != 2 && data.getFilledNum() == 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * 列强规则
     *
     * @return true为通过
     */
    @Override
    public boolean isColumnValid(int column) {

        if (colCells == null || colCells.length != gameBoard.getRowCount()) {
            colCells = new CellData[gameBoard.getRowCount()];
        }

        // 填充列格子数据
        gameBoard.fillColumn(column, colCells);
        GameData gameData = gameBoard.getGameData();
        // In classic mode the column passes only when each of its clues reports complete; its
        // cells are not inspected.
        if (gameData.isClassicMode()) {
            List<LineClue> lineClues = gameData.getColHeadData().get(column);
            for (LineClue clue : lineClues) {
                if (!clue.isComplete()) {
                    return false;
                }
            }
            return true;
        }
        for (CellData cell : colCells) {

            // 有答案并且不是答案的填充不符合条件
            if (!cell.isCanEdit()) continue;
            // Only a missing 2 fails here; a 2 filled where the answer differs passes, unlike in
            // isValid.
            if (cell.getAnswerNum() == 2 && cell.getAnswerNum() != cell.getFilledNum()) {
                return false;
            }
        }
        return true;

    }

    @Override
    public void bindControl(NonogramControl control) {
        // Only the tracker from the first bound control is kept.
        if (boardPlugin == null) {
            boardPlugin = control.findModule(MistakeTracker.class);
        }
    }

    @Override
    public boolean canRevive(int row, int col, int expectState) {
        GameData data = gameBoard.getGameData();
        boolean classicMode = data.isClassicMode();
        if (classicMode) {
            // In classic mode, revival needs the filled count to equal the required count, a
            // failed game and an expected state of 2.
            boolean matchFinishState = data.getClassicModeFillOCount() == data.getShouldFillOCount();
            boolean fail = data.isFail();
            return matchFinishState && fail && expectState == 2;
        }
        if (!boardPlugin.isMistakeEnabled()) {
            return false;
        }
        if (gameBoard.getGameData().isGuideGame()) {
            return false;
        }
        // Equivalent to hasMistake() && getMistakeCount() >= MAX_MISTAKES, so revival is offered
        // only once the mistake limit is reached.
        return !(!boardPlugin.hasMistake() || boardPlugin.getMistakeCount() < MistakeTracker.MAX_MISTAKES);
    }

    @Override
    public void setGameData(GameData gameData) {
        // Each call builds a fresh board, so no state carries over from the previous game.
        gameBoard = new GameBoard(gameData);
    }

    /**
     * 行强规则
     * 检验数据，每行终局的色块数量等于提示显示的总数量。
     *
     * @return true为通过
     */
    @Override
    public boolean isRowValid(int row) {


        // Mirrors isColumnValid, using the row's cells and the row clues.
        if (rowCells == null || rowCells.length != gameBoard.getColCount()) {
            rowCells = new CellData[gameBoard.getColCount()];
        }

        // 填充行格子数据
        gameBoard.fillRow(row, rowCells);
        GameData gameData = gameBoard.getGameData();
        if (gameData.isClassicMode()) {
            List<LineClue> lineClues = gameData.getRowHeadData().get(row);
            for (LineClue clue : lineClues) {
                if (!clue.isComplete()) {
                    return false;
                }
            }
            return true;
        }
        for (CellData cell : rowCells) {

            // 有答案并且不是答案的填充不符合条件
            if (!cell.isCanEdit()) continue;
            if (cell.getAnswerNum() == 2 && cell.getAnswerNum() != cell.getFilledNum()) {
                return false;
            }
        }
        return true;
    }


}
