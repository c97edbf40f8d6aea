/*
 * Saves the current game through GameRepository when the exit check runs and when the game
 * restarts. The repository is injected by the app SDK in the constructor.
 */
package com.minovex.business.game.nonogram.assist;

import android.annotation.SuppressLint;

import com.minovex.App;
import com.minovex.data.bean.GameData;
import com.minovex.repository.GameRepository;

public class AutoSaveHandler extends BaseGameEventListener {

    GameRepository repository;

    public AutoSaveHandler() {
        App.getInstance().getSdk().inject(this);
    }

    private void saveGame(boolean isNewGame) {
        GameData gameData = control.getGameData();
        // Only the restart path zeroes the id before saving. Exit saves keep the existing id.
        if (isNewGame) {
            gameData.setId(0);
        }
        repository.saveGameRecord(gameData);
    }

    @Override
    public boolean shouldBlockExit() {
        saveGame(false);
        return false;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onRestartGame() {
        saveGame(true);
    }
}
