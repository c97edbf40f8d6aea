package com.minovex.business.smarthint.rule;

import androidx.annotation.NonNull;

import com.minovex.business.game.GameBoard;
import com.minovex.business.smarthint.bean.SmartHintResult;

/**
 * In the shown rules apply replaces the result, so getResult reflects the latest apply call and is
 * meaningful only when that call returned true.
 */
public interface SmartHintRule {
    /**
     * 判断是否可以应用当前规则
     * @param gameBoard 棋盘监控对象
     * @param isRow     是否是行
     * @param index     当前提示所对应的行列 id
     * @return          是否可以应用  true 可以  false 不可以
     */
    boolean apply(@NonNull GameBoard gameBoard, boolean isRow, int index);

    /**
     *  算法应用成功后提示内容
     * @return SmartHintResult 结果
     */
    SmartHintResult getResult();

    SmartHintAlgorithmType getType();
}
