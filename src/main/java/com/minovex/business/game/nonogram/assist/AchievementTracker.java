/*
 * Records achievement ids into the current game data when a tap or a hint use meets a condition
 * reported by an AchievementManager. Each qualifying event asks the manager for a HeadNode and
 * appends that node's row value to the game data's achievement id list, which is created on first
 * use. Nothing is recorded until setAchievementSource supplies a manager.
 */
package com.minovex.business.game.nonogram.assist;

import com.minovex.data.bean.CellData;
import com.minovex.data.bean.HeadNode;
import com.minovex.repository.AchievementManager;

import java.util.ArrayList;
import java.util.List;

public class AchievementTracker extends BaseGameEventListener {

    AchievementManager achievementSource;

    /**
     * Duplicates are kept. Without game data the id is dropped.
     */
    private void addAchievementId(int id) {
        if (control.getGameData() == null) {
            return;
        }
        List<Integer> idList = control.getGameData().getAchievementId();
        if (idList == null) {
            idList = new ArrayList<>();
            control.getGameData().setAchievementId(idList);
        }
        idList.add(id);
    }

    @Override
    public void onCellTapped(ActionTag tag, int fromRow, int fromCol, int btnType) {
        super.onCellTapped(tag, fromRow, fromCol, btnType);

        if (achievementSource == null) {
            return;
        }

        // Hint taps are recognised by comparing this tag with the interned tag built from
        // HintHandler's simple name.
        if (tag.equals(ActionTag.ofClass(HintHandler.class))) {
            HeadNode headNode = achievementSource.getHintAchievement();
            if (headNode != null) {
                addAchievementId(headNode.getRow());
            }
        }

        CellData cellData = control.getBoard().getCell(fromRow, fromCol);
        if (cellData == null) {
            return;
        }

        // 填对数字成就
        if (cellData.getFilledNum() == cellData.getAnswerNum()) {
            HeadNode headNode = achievementSource.fillNumberAchievement();
            if (headNode == null) {
                return;
            }
            addAchievementId(headNode.getRow());
        }
    }

    public void onHintUsedByMode(boolean col, boolean row, boolean cube) {
        if (achievementSource == null) {
            return;
        }
        // 列提示
        if (col) {
            HeadNode headNode = achievementSource.fillColAchievement();
            if (headNode == null) {
                return;
            }
            addAchievementId(headNode.getRow());
        }

        // 行提示
        if (row) {
            HeadNode headNode = achievementSource.fillRowAchievement();
            if (headNode == null) {
                return;
            }
            addAchievementId(headNode.getRow());
        }

        // 九宫格提示
        if (cube) {
            HeadNode headNode = achievementSource.fillBoxAchievement();
            if (headNode == null) {
                return;
            }
            addAchievementId(headNode.getRow());
        }
    }

    public void setAchievementSource(AchievementManager achievement) {
        achievementSource = achievement;
    }

}
