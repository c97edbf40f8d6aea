/*
 * Holds one puzzle's cells in a row-major grid built from a GameData's flat cell list and answers
 * cell, row and column lookups. The isX flag sets the scan direction for checkRangeAnswer,
 * getCellByDirection and getEmptyRanges: when true, the fixed line is a row and the moving index
 * is a column, and when false they swap. checkRangeAnswer tests guide areas against the stored
 * answers, and getEmptyRanges splits one area into runs of cells that still hold zero.
 */
package com.minovex.business.game;

import androidx.annotation.Nullable;

import com.minovex.business.guide.GuideArea;
import com.minovex.crash.callback.TriCallback;
import com.minovex.data.bean.CellData;
import com.minovex.data.bean.GameData;
import com.minovex.data.bean.Grid;

import java.util.ArrayList;
import java.util.List;

public class GameBoard {
    private final GameData gameData;


    private final Grid<CellData> cells;

    private final int rowCount;
    private final int colCount;


    public GameBoard(GameData gameData) {
        this.gameData = gameData;
        this.rowCount = gameData.getRowCount();
        this.colCount = gameData.getColCount();
        cells = new Grid<>(rowCount, colCount);
        List<CellData> cellDataList = gameData.getCellDataList();
        for (int i = 0; i < cellDataList.size(); i++) {
            CellData cellData = cellDataList.get(i);
            // Cell i goes to row i / colCount and column i % colCount, so with 5 columns i = 7
            // lands at row 1, column 2. A non-empty list with a colCount of zero throws
            // ArithmeticException here.
            cells.set(cellData, i / colCount, i % colCount);
        }

    }

    /**
     * Returns false at the first cell that is null or whose answer differs from number. It returns
     * true only when every cell of every area matches, so an empty list gives true.
     */
    public boolean checkRangeAnswer(boolean isX, List<GuideArea> areaList, int number) {
        for (GuideArea area : areaList) {
            int start, end, scanLine;
            // With isX, the row comes from the area's left edge and the column runs from top to
            // bottom inclusive. Otherwise the column comes from top and the row runs from left to
            // right.
            if (isX) {
                start = area.getTop();
                end = area.getBottom();
                scanLine = area.getLeft();
            } else {
                start = area.getLeft();
                end = area.getRight();
                scanLine = area.getTop();
            }
            for (int scanIndex = start; scanIndex <= end; scanIndex++) {
                CellData cellAnswer = getCellByDirection(isX, scanLine, scanIndex);
                if (cellAnswer == null) {
                    return false;
                }
                if (cellAnswer.getAnswerNum() != number) {
                    return false;
                }
            }
        }
        return true;
    }

    public void forEachCell(TriCallback<Integer, Integer, CellData> callback) {
        int rowCount = cells.getRows();
        int colCount = cells.getColumns();
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < colCount; j++) {
                callback.accept(i, j, cells.get(i, j));
            }
        }
    }

    public List<CellData> getCellDataList() {
        return gameData.getCellDataList();
    }

    public CellData getCell(int row, int column) {
        return cells.get(row, column);
    }

    @Nullable
    public CellData getCellByDirection(boolean isX, int scanLine, int scanIndex) {
        CellData cellAnswer;
        if (isX) {
            cellAnswer = getCell(scanLine, scanIndex);
        } else {
            cellAnswer = getCell(scanIndex, scanLine);
        }
        return cellAnswer;
    }

    /**
     * out must have at least as many slots as the grid has rows, and it is written in place so one
     * buffer can be reused. getColumn allocates a new array on every call.
     */
    public void fillColumn(int col, CellData[] out) {
        for (int i = 0; i < cells.getRows(); i++) {
            out[i] = cells.get(i, col);
        }
    }

    public CellData[] getColumn(int col) {
        CellData[] out = new CellData[cells.getRows()];
        for (int i = 0; i < cells.getRows(); i++) {
            out[i] = cells.get(i, col);
        }
        return out;
    }

    public GameData getGameData() {
        return gameData;
    }

    @Nullable
    public List<GuideArea> getEmptyRanges(boolean isX, GuideArea sourceArea) {
        List<GuideArea> areaList = new ArrayList<>();
        int start, end, scanLine;
        if (isX) {
            start = sourceArea.getTop();
            end = sourceArea.getBottom();
            scanLine = sourceArea.getLeft();
        } else {
            start = sourceArea.getLeft();
            end = sourceArea.getRight();
            scanLine = sourceArea.getTop();
        }
        int rangeStart = -1;
        int rangeEnd = -1;
        for (int scanIndex = start; scanIndex <= end; scanIndex++) {
            CellData cellData = getCellByDirection(isX, scanLine, scanIndex);
            if (cellData == null) {
                return null;
            }
            int numberVal;
            // Editable cells count by what the player filled and fixed cells by their answer, so
            // zero marks a cell that is still empty.
            if (cellData.isCanEdit()) {
                numberVal = cellData.getFilledNum();
            } else {
                numberVal = cellData.getAnswerNum();
            }
            if (numberVal == 0) {
                if (rangeStart == -1) {
                    rangeStart = scanIndex;
                }
                // A run that reaches the last index has no later non-zero cell to close it, so it
                // is emitted here. For values 0,0,3,0,0 over indices 0 to 4, index 2 closes the
                // run 0 to 1 and index 4 emits 3 to 4.
                if (scanIndex == end) {
                    GuideArea guideArea;
                    if (isX) {
                        guideArea = new GuideArea(scanLine, rangeStart, scanLine, scanIndex);
                    } else {
                        guideArea = new GuideArea(rangeStart, scanLine, scanIndex, scanLine);
                    }
                    areaList.add(guideArea);
                }
                rangeEnd = scanIndex;
            } else {
                if (rangeStart != -1) {
                    GuideArea guideArea;
                    if (isX) {
                        guideArea = new GuideArea(scanLine, rangeStart, scanLine, rangeEnd);
                    } else {
                        guideArea = new GuideArea(rangeStart, scanLine, rangeEnd, scanLine);
                    }
                    areaList.add(guideArea);
                    rangeStart = -1;
                    rangeEnd = -1;
                }
            }

        }
        return areaList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColCount() {
        return colCount;
    }

    /**
     * out must have at least as many slots as the grid has columns; getRow is the allocating
     * variant.
     */
    public void fillRow(int row, CellData[] out) {
        for (int i = 0; i < cells.getColumns(); i++) {
            out[i] = cells.get(row, i);
        }
    }

    public CellData[] getRow(int row) {
        CellData[] out = new CellData[cells.getColumns()];
        for (int i = 0; i < cells.getColumns(); i++) {
            out[i] = cells.get(row, i);
        }
        return out;
    }

}
