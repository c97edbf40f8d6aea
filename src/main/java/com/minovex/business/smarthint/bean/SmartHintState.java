/*
 * A plain holder that keeps the parts of one smart-hint display together: a grid of cell
 * renderers, the NonogramSmartHintView showing it, two lists of clue renderers and the
 * SmartHintResult being shown. It only stores and returns references and runs no checks, so each
 * field stays null until its setter is called.
 */
package com.minovex.business.smarthint.bean;

import com.minovex.business.game.view.CellRenderer;
import com.minovex.business.game.view.ClueRenderer;
import com.minovex.business.smarthint.view.NonogramSmartHintView;
import com.minovex.data.bean.Grid;

import java.util.List;

public class SmartHintState {
    private Grid<CellRenderer> hintLiveData;
    private NonogramSmartHintView hintView;
    private List<ClueRenderer> extraCells;
    private List<ClueRenderer> hintCells;
    /**
     * Stored next to the renderers but not linked to them; nothing here checks that they describe
     * the same hint.
     */
    private SmartHintResult result;

    public Grid<CellRenderer> getHintLiveData() {
        return hintLiveData;
    }

    public List<ClueRenderer> getExtraCells() {
        return extraCells;
    }

    public NonogramSmartHintView getHintView() {
        return hintView;
    }

    public List<ClueRenderer> getHintCells() {
        return hintCells;
    }

    public SmartHintResult getResult() {
        return result;
    }

    public void setHintLiveData(Grid<CellRenderer> hintLiveData) {
        this.hintLiveData = hintLiveData;
    }

    public void setExtraCells(List<ClueRenderer> extraCells) {
        this.extraCells = extraCells;
    }

    public void setHintView(NonogramSmartHintView hintView) {
        this.hintView = hintView;
    }

    public void setHintCells(List<ClueRenderer> hintCells) {
        this.hintCells = hintCells;
    }

    public void setResult(SmartHintResult result) {
        this.result = result;
    }
}
