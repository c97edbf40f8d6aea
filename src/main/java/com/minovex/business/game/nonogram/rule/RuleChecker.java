package com.minovex.business.game.nonogram.rule;

import com.minovex.business.game.nonogram.NonogramControl;
import com.minovex.data.bean.GameData;

/**
 * 游戏规则检查器, 调用该检查器需要进行初始化{@link #bindControl(NonogramControl)}
 */
public interface RuleChecker {

    /**
     * 强规则
     *
     * @return true为通过
     */
    boolean isValid();


    /**
     * 列强规则
     *
     * @return true为通过
     */
    boolean isColumnValid(int column);


    /**
     * Must be called before canRevive, which reads the bound mistake tracker.
     */
    void bindControl(NonogramControl control);

    boolean canRevive(int row, int col, int expectState);

    /**
     * Must be called before any validity check, because it creates the board those checks read.
     */
    void setGameData(GameData gameData);

    /**
     * 行强规则
     * 检验数据，每行终局的色块数量等于提示显示的总数量。
     *
     * @return true为通过
     */
    boolean isRowValid(int row);
}
