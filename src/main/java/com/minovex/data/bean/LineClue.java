/*
 * Tracks whether one clue of a nonogram line is satisfied by the player's cells. Each clue holds a
 * list of integers, and the size of that list is its run count. updateState treats those integers
 * as cell positions in the line. updateFromHints compares the run count with the lengths of filled
 * blocks the caller found; on a length match at the clue's place, it calls checkRuns to test the
 * cells on either side against the neighbouring clues. Both update methods write the complete and
 * valid flags that the getters report.
 */
package com.minovex.data.bean;

import com.minovex.business.game.view.BaseNonogramView;
import com.minovex.business.game.view.CellRenderer;

import java.util.ArrayList;
import java.util.List;

public class LineClue {
    /**
     * Null until the first addRun, so whenever it is non-null it holds at least one value; several
     * methods treat null as zero runs.
     */
    private List<Integer> runs;
    private boolean complete;
    private boolean valid;


    private CellData cellAt(Grid<CellRenderer> cells, int x, int y, boolean wantRow, int
            position) {
        // With wantRow, x is the fixed row and position is the column; otherwise y is the fixed
        // column and position is the row. The position must lie inside the grid, because get
        // returns null there and getCellData would then be called on null.
        final CellRenderer cell = wantRow ? cells.get(x, position) : cells.get(position, y);
        return cell.getCellData();
    }

    private boolean checkRuns(int d1, int d2, List<LineClue> clues, Grid<CellRenderer>
            cellRenderers, int x, int y, boolean horizontal) {

        final int size = horizontal ? cellRenderers.getColumns() : cellRenderers.getRows();
        // indexOf matches by equals, which this class does not override, so this finds this very
        // object, or -1 if it is absent.
        final int index = clues.indexOf(this);

        boolean leftValid = true;
        final List<Integer> leftRuns = new ArrayList<>();
        // Cells before the block are split into runs: a getFilledNum of 2 extends the current run,
        // any other non-zero value closes it, and 0 stops the scan as invalid. For cells 2,2,1,2,1
        // with d1 = 5 this gives left runs [2, 1]. A run still open when the scan reaches d1 is
        // not recorded.
        for (int i = 0, sum = 0; i < d1; i++) {
            CellData cell = cellAt(cellRenderers, x, y, horizontal, i);
            if (cell.getFilledNum() == 0) {
                leftValid = false;
                break;
            }
            if (cell.getFilledNum() == 2) sum += 1;
            else {
                leftRuns.add(sum);
                sum = 0;
            }
        }

        // Each clue before this one must equal the run at the same position counted from the left.
        for (int i = 0; i < index; i++) {
            int value = clues.get(i).getRunCount();
            if (i >= leftRuns.size() || value != leftRuns.get(i)) {
                leftValid = false;
                break;
            }
        }

        boolean rightValid = true;
        final List<Integer> rightRuns = new ArrayList<>();
        // The same scan runs from the far end down to the cell after d2, so right runs are listed
        // from the edge inward.
        for (int i = size - 1, sum = 0; i > d2; i--) {
            CellData cell = cellAt(cellRenderers, x, y, horizontal, i);
            if (cell.getFilledNum() == 0) {
                rightValid = false;
                break;
            }
            if (cell.getFilledNum() == 2) sum += 1;
            else {
                rightRuns.add(sum);
                sum = 0;
            }
        }

        for (int i = index + 1; i < clues.size(); i++) {
            int value = clues.get(i).getRunCount();
            // j counts from the end, so the last clue is compared with the run nearest the edge.
            int j = clues.size() - i - 1;
            if (j >= rightRuns.size() || value != rightRuns.get(j)) {
                rightValid = false;
                break;
            }
        }

        // The first clue is judged only by its left side and the last only by its right side; a
        // clue in between passes if either side matches. A single clue has index 0 and so uses the
        // left side.
        if (index == 0) valid = leftValid;
        else if (index == clues.size() - 1) valid = rightValid;
        else valid = leftValid || rightValid;

        return valid;
    }

    public void addRun(int run) {
        if (runs == null) runs = new ArrayList<>();
        runs.add(run);
    }

    public List<Integer> getRuns() {
        return runs;
    }


    /**
     * Gives empty text when no runs were added, otherwise the count as a decimal string.
     */
    public String runCountText() {
        return (runs == null) ? "" : String.valueOf(runs.size());
    }

    public int getRunCount() {
        return (runs == null) ? 0 : runs.size();
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean hasRunCount(int count) {
        return runs == null ? false : runs.size() == count;
    }

    public boolean isIncomplete() {
        return !complete;
    }

    public boolean isValid() {
        return valid;
    }

    public void updateState(Grid<CellRenderer> cellRenderers,
                            int x, int y, boolean horizontal
    ) {
        // The local runs and complete shadow the fields; the complete field is written only after
        // the loop finishes.
        List<Integer> runs = getRuns();
        if (runs == null) return;
        boolean complete = true;
        // Each stored value is used as a cell position. Locked cells are skipped, and every
        // editable one must have both its filled and answer values at 2.
        for (int pos : runs) {
            CellData cell = cellAt(cellRenderers, x, y, horizontal, pos);
            if (!cell.isCanEdit()) continue;
            if (cell.getFilledNum() != 2 || cell.getAnswerNum() != 2) {
                complete = false;
                break;
            }
        }
        this.complete = complete;
        if (!complete) valid = false;
        else {
            CellData cell;
            boolean leftPass = true;
            // runs.get(0) cannot fail, because a non-null list always has an element. Editable
            // cells before the first position must match their answers.
            int cCell = runs.get(0);
            for (int i = 0; i < cCell; i++) {
                cell = cellAt(cellRenderers, x, y, horizontal, i);
                if (!cell.isCanEdit()) continue;
                if (cell.getFilledNum() != cell.getAnswerNum()) {
                    leftPass = false;
                    break;
                }
            }
            boolean rightPass = true;
            int size = horizontal ? cellRenderers.getColumns() : cellRenderers.getRows();
            cCell = runs.get(runs.size() - 1);
            // The same check applies to editable cells after the last stored position, up to the
            // line's end.
            for (int i = size - 1; i > cCell; i--) {
                cell = cellAt(cellRenderers, x, y, horizontal, i);
                if (!cell.isCanEdit()) continue;
                if (cell.getFilledNum() != cell.getAnswerNum()) {
                    rightPass = false;
                    break;
                }
            }
            // One matching side is enough: correct left cells with wrong right cells still give
            // valid.
            valid = (leftPass || rightPass) && this.complete;
        }
    }

    public void updateFromHints(List<LineClue> clues, Grid<CellRenderer> cellRenderers, int x,
                                int y,
                                boolean horizontal, List<BaseNonogramView.BlockRange> blocks) {

        // index is this clue's position among the line's clues and is used below to align it with
        // blocks from either end.
        int index = clues.indexOf(this);
        List<Integer> thisRuns = getRuns();
        if (thisRuns == null) return;
        boolean isValid = false;
        int totalRuns = 0;
        for (LineClue clue : clues) {
            totalRuns += clue.getRunCount();
        }
        // More blocks than the summed run counts means the line cannot fit its clues, so both
        // flags clear at once.
        if (blocks.size() > totalRuns) {
            complete = false;
            valid = false;
            return;
        }

        // Complete needs exactly one block per clue, with matching lengths in order, e.g. counts
        // [3, 1] against blocks of length 3 then 1.
        if (blocks.size() == clues.size()) {
            complete = true;
            for (int i = 0; i < blocks.size(); i++) {
                BaseNonogramView.BlockRange block = blocks.get(i);
                LineClue clue = clues.get(i);
                if (block.getLength() != clue.getRunCount()) {
                    complete = false;
                    break;
                }
            }
        } else {
            complete = false;
        }

        // valid is cleared here so that the early return with no blocks leaves it false.
        valid = isValid;
        if (blocks.size() == 0) {
            return;
        }

        for (int i = 0; i < blocks.size(); i++) {
            BaseNonogramView.BlockRange block = blocks.get(i);
            int runLength = block.getLength();
            if (runLength == thisRuns.size()) {
                // The block must sit at the clue's index counted from the left or from the right.
                // With counts [3, 1], this clue at index 1 and blocks of length 2, 3, 1, block 2
                // matches because 3 - 2 equals 2 - 1.
                if (i == index || blocks.size() - i == clues.size() - index) {
                    if (checkRuns(block.getStart(), block.getEnd(), clues, cellRenderers, x, y,
                            horizontal)) {
                        // The first block that passes checkRuns settles the result. checkRuns also
                        // writes the valid field, but the assignment after the loop overwrites it
                        // with this loop's outcome.
                        isValid = true;
                        break;
                    }
                }
            }
        }
        valid = isValid;
    }
}
