/*
 * Searches the board for the next smart hint. The constructor registers six rules in a fixed
 * order. findHint first gathers the cells with filled value 0 in each line that has no cell with
 * answer value 2 and filled value 0. It then runs every rule over all rows and then all columns. A
 * first-algorithm match is returned at once, while other matches are collected and the best one is
 * returned. Only when nothing matched does it try OAlgorithmRule and then XAlgorithmRule line by
 * line, returning the first hit or null.
 */
package com.minovex.business.smarthint.rule;

import android.annotation.SuppressLint;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.minovex.business.game.GameBoard;
import com.minovex.business.smarthint.bean.SmartHintResult;
import com.minovex.data.bean.CellData;

import java.util.ArrayList;
import java.util.List;

public class SmartHintFinder {
    private final GameBoard game;
    private final List<SmartHintRule> rules;
    /**
     * Cells as (row, column) pairs; filled by collectEmptyCells and attached to the returned
     * result.
     */
    private final List<Pair<Integer,Integer>> linePairs;

    @SuppressLint("UseSparseArrays")
    public SmartHintFinder(GameBoard board, int row, int col) {
        this.game = board;
        rules = new ArrayList<>();
        registerRules();
        linePairs= new ArrayList<>();
    }

    public SmartHintFinder(GameBoard gameBoard) {
        this(gameBoard, -1, -1);
    }

    // Collects the still empty cells of every line whose answer cells are all filled
    private void collectEmptyCells() {
        for (int i = 0; i < game.getRowCount(); i++) {
            CellData[] row = game.getRow(i);
            // hasError stays true unless some cell has answer value 2 and filled value 0.
            boolean hasError = true;
            for (CellData cellData : row) {
                if (cellData.getAnswerNum() == 2 && cellData.getFilledNum() == 0) {
                    hasError = false;
                    break;
                }
            }
            if (hasError) {
                for (int j = 0 ; j < row.length ; j++) {
                    if (row[j].getFilledNum() == 0) {
                        linePairs.add(new Pair<>(i,j));
                    }
                }
            }
        }
        // Columns are stored as (row, column) too, by swapping the loop indices; a cell that
        // qualifies in both its row and its column is added twice.
        for (int i = 0; i < game.getColCount(); i++) {
            CellData[] column = game.getColumn(i);
            boolean hasError = true;
            for (CellData cellData : column) {
                if (cellData.getAnswerNum() == 2 && cellData.getFilledNum() == 0) {
                    hasError = false;
                    break;
                }
            }
            if (hasError) {
                for (int j = 0 ; j < column.length ; j++) {
                    if (column[j].getFilledNum() == 0) {
                        linePairs.add(new Pair<>(j,i));
                    }
                }
            }
        }
    }

    /**
     * This order sets the order in which findHint tries the rules, which decides ties between
     * results.
     */
    private void registerRules() {
        rules.add(new FirstAlgorithmRule());
        rules.add(new SecondAlgorithmRule());
        rules.add(new ThirdAlgorithmRule());
        rules.add(new ForthAlgorithmRule());
        rules.add(new FifthAlgorithmRule());
        rules.add(new SixthAlgorithmRule());
    }

    @Nullable
    public SmartHintResult findHint() {
        if (game == null) {
            return null;
        }
        if (rules.size() == 0) {
            return null;
        }

        List<SmartHintResult> resultList = new ArrayList<>();
        collectEmptyCells();

        for (SmartHintRule rule : rules) {
            for (int i = 0; i < game.getRowCount(); i++) {
                // Rows are tried before columns for each rule, so on an exact tie the earlier row
                // result is kept over a column result.
                boolean apply = rule.apply(game, true, i);
                if (apply) {
                    SmartHintResult result = rule.getResult();
                    result.setRowHint(true);
                    result.setIndex(i);
                    // A first-algorithm result is returned here before cellPairs is set on it.
                    if (rule.getType() == SmartHintAlgorithmType.FIRST_ALGORITHM) {
                        return result;
                    } else {
                        resultList.add(result);
                    }
                }
            }
            for (int i = 0; i < game.getColCount(); i++) {
                boolean apply = rule.apply(game, false, i);
                if (apply) {
                    SmartHintResult result = rule.getResult();
                    result.setRowHint(false);
                    result.setIndex(i);
                    if (rule.getType() == SmartHintAlgorithmType.FIRST_ALGORITHM) {
                        return result;
                    } else {
                        resultList.add(result);
                    }
                }
            }
        }
        if (resultList.size() != 0) {
            int algorithmType = 0;
            SmartHintResult matchEntry = null;

            // Keeps the lowest algorithm type, and among equal types the larger filledCount; on a
            // full tie the earlier entry stays. For example, type 2 with filledCount 4, then type
            // 2 with 6, then type 3 picks the second. The 0 start value works because every type
            // number is at least 1.
            for (SmartHintResult entry : resultList) {
                SmartHintAlgorithmType type = entry.getAlgorithmType();
                // 规则最小优先级，次数优先级
                if (algorithmType == 0) {
                    algorithmType = type.getType();
                    matchEntry = entry;
                } else if (algorithmType > type.getType()) {
                    algorithmType = type.getType();
                    matchEntry = entry;
                } else if (algorithmType == type.getType()) {
                    // matchEntry is non-null here, because algorithmType becomes non-zero only
                    // when matchEntry is set.
                    if (matchEntry.getFilledCount() < entry.getFilledCount()) {
                        matchEntry = entry;
                    }
                }
            }
            matchEntry.setCellPairs(linePairs);
            return matchEntry;
        }

        // One OAlgorithmRule instance is reused across all rows and columns, while a new
        // XAlgorithmRule is built for each line.
        OAlgorithmRule oAlgorithmRule = new OAlgorithmRule();

        for (int i = 0 ;  i < game.getRowCount() ; i++) {
            if (oAlgorithmRule.apply(game, true,i)) {
                SmartHintResult result = oAlgorithmRule.getResult();
                result.setRowHint(true);
                result.setIndex(i);
                result.setCellPairs(linePairs);
                return result;
            }
        }

        for (int i = 0 ;  i < game.getColCount() ; i++) {
            if (oAlgorithmRule.apply(game, false,i)) {
                SmartHintResult result = oAlgorithmRule.getResult();
                result.setRowHint(false);
                result.setIndex(i);
                result.setCellPairs(linePairs);
                return result;
            }
        }

        for (int i = 0; i < game.getRowCount(); i++) {
            XAlgorithmRule xAlgorithmRule = new XAlgorithmRule();
            boolean apply = xAlgorithmRule.apply(game, true, i);
            if (apply) {
                SmartHintResult result = xAlgorithmRule.getResult();
                result.setRowHint(true);
                result.setIndex(i);
                // X results are marked not fillable, whatever the rule set.
                result.setFillable(false);
                result.setCellPairs(linePairs);
                return result;
            }
        }

        for (int i = 0; i < game.getColCount(); i++) {
            XAlgorithmRule xAlgorithmRule = new XAlgorithmRule();
            boolean apply = xAlgorithmRule.apply(game, false, i);
            if (apply) {
                SmartHintResult result = xAlgorithmRule.getResult();
                result.setRowHint(false);
                result.setIndex(i);
                result.setFillable(false);
                result.setCellPairs(linePairs);
                return result;
            }
        }
        // Null when no rule matched any line.
        return null;
    }

}
