/*
 * Saves the chosen game mode and game type as integer codes in a KvStore through a lazily created
 * singleton. init must run before either save method, because settings stays null until then.
 */
package com.minovex.business.game;

import com.minovex.save.KvStore;

public class GameSettingsManager {

    private KvStore settings;

    public static GameSettingsManager getInstance() {
        return GameSettingsManager.SingletonHolder.instance;
    }

    public void init() {
        settings = KvStore.getInstance();
    }

    /**
     * DC games store their mode under a separate key from all other types.
     */
    public void saveGameMode(GameType type, GameMode GameMode) {
        if (GameType.DC == type) {
            settings.putInt("DcGameMode", GameMode.getValue());
        } else {
            settings.putInt("GameMode", GameMode.getValue());
        }
    }

    public void saveGameType(GameType type) {
        settings.putInt("GameType", type.getValue());
    }


    private static class SingletonHolder {
        private static final GameSettingsManager instance = new GameSettingsManager();
    }
}
