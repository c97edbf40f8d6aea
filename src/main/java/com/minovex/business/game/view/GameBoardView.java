/*
 * Declares what a board view offers its host. It takes GameData and a level, accepts fill and hint
 * updates per cell, clears the board, and animates a hint at a cell with start and complete
 * callbacks. FillListener methods receive the row and column of a fill or clear. GameState and
 * ClickListener are nested contracts; ClickListener declares no methods.
 */
package com.minovex.business.game.view;

import com.minovex.data.bean.GameData;

public interface GameBoardView {

    interface GameState {
        boolean isFinished();

        int getCount();

        void resetState();

        boolean isLocked();

        boolean isEnabled();

    }

    interface ClickListener {

    }

    void setOnClickListener(GameBoardView.ClickListener clickListener);

    interface FillListener {
        void onFill(int row, int col, int oldValue, String puzzleId);

        void onClear(int row, int col);
    }

    void setFillListener(GameBoardView.FillListener fillListener);

    interface AnimationCallback {
        void onStart();
        void onComplete();
    }

    void setGameData(GameData gameData);

    void setLevel(int level);

    void setCellFilled(int row, int col);

    void setCellHint(int row, int col, boolean isHorizontalValue, boolean isVerticalValue);

    void clearBoard();

    void animateHint(int row, int col, AnimationCallback callback);

    /**
     * isPause is passed through to the implementation unchanged.
     */
    void pause(boolean isPause);
}
