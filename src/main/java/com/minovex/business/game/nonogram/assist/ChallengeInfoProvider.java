/*
 * On restart, builds display info for a challenge game, a random completion count and a rate, and
 * passes it to the info callback. On load, and on restart when no challenge is active or the game
 * is not a challenge, it passes a null type and null info instead. A challenge counts as active
 * only when the mode flag is set, RecordManager has no pending records and the game type is
 * CHALLENGE.
 */
package com.minovex.business.game.nonogram.assist;

import base.util.log.Logger;

import com.minovex.AppInfo;
import com.minovex.business.game.GameSize;
import com.minovex.business.game.GameType;
import com.minovex.business.game.nonogram.NonogramControl;
import com.minovex.business.game.nonogram.questionbank.ChallengeQuestionBank;
import com.minovex.crash.callback.TriCallback;
import com.minovex.data.bean.GameData;
import com.minovex.data.bean.GameInfoBean;
import com.minovex.record.manager.RecordManager;

import java.util.Random;

public class ChallengeInfoProvider extends BaseGameEventListener {

    /**
     * May be null; every call site checks it.
     */
    private TriCallback<GameType, String, GameInfoBean> infoCallback;
    private boolean challengeMode;
    @Override
    public void setControl(NonogramControl control) {
        super.setControl(control);

    }

    @Override
    public void onRestartGame() {
        super.onRestartGame();
        if (!isChallengeActive()) {
            if (infoCallback != null) {
                infoCallback.accept(null, "", null);
            }
            return;
        }

        GameData gameData = control.getGameData();
        if (gameData == null || gameData.getGameType() != GameType.CHALLENGE) {
            if (infoCallback != null) {
                infoCallback.accept(null, "", null);
            }
            return;
        }
        GameSize gameSize = gameData.getGameSize();
        ChallengeQuestionBank questionBank = ChallengeQuestionBank.getInstance();
        int nowLayer = questionBank.getCurrentLayer(gameSize);
        int maxLayer = questionBank.getLayerMax(gameSize);
        // Lower layers give a higher base rate. With maxLayer 5 and nowLayer 1, base is 0.6 +
        // (4/4)*0.29999995, about 0.9; at nowLayer 5 it is 0.6. With at most one layer it is 0.5.
        float base = maxLayer <= 1? 0.5f : 0.6f + ((maxLayer - nowLayer) / (float) (maxLayer - 1)) * 0.29999995f;
        // The sign and an offset of 0 to 30 thousandths move the rate by up to plus or minus
        // 0.030.
        boolean plus = new Random().nextBoolean();
        int random = new Random().nextInt(31);

        base = plus ? base - (random / 1000f) : base + (random / 1000f);
        if (AppInfo.isDebugMode()) {
            Logger.log("NewGameInfo", "maxLayer:" + maxLayer + " nowLayer:" + nowLayer + " offset:" + random);
        }
        // Truncates to two decimals. For example, 0.61234 becomes 6123, then 61.23, then "61.23%".
        String rateStr = ((int)(base * 10000)/ 100f) + "%";

        // nextInt(30000) + 30000 gives a count from 30000 to 59999, turned into a string.
        String completeNumber = new Random().nextInt(60000 - 30000) + 30000 + "";
        GameInfoBean infoBean = new GameInfoBean(completeNumber, rateStr);

        if (infoCallback != null) {
            infoCallback.accept(gameData.getGameType(), "", infoBean);
        }
    }

    @Override
    public void onLoadGame() {
        super.onLoadGame();
        if (infoCallback != null) {
            infoCallback.accept(null, "", null);
        }
    }

    /**
     * 是否处于挑战模式生效中
     *
     * @return true表示生效中，false表示未生效
     */
    public boolean isChallengeActive() {
        // Checked in order from the cheapest condition. The last check reads the control's game
        // data directly.
        if (!challengeMode) {
            return false;
        }
        if (RecordManager.Companion.getInstance().hasPendingRecords()) {
            return false;
        }
        return control.getGameData().getGameType() == GameType.CHALLENGE;
    }

    public void setChallengeMode(boolean challengeMode) {
        this.challengeMode = challengeMode;
    }

    public void setInfoCallback(TriCallback<GameType, String, GameInfoBean> infoCallback) {
        this.infoCallback = infoCallback;
    }
}
