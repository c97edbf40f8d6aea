/*
 * Builds the reportable "game_replay_upload" event, whose one setter stores a string under "link".
 */
package analytics.events;

import android.os.Bundle;

public class GameReplayUploadEvent extends BaseEvent {
    public GameReplayUploadEvent() {
        super("game_replay_upload", new Bundle(), true);
    }

    public GameReplayUploadEvent setLink(String link) {
        params.putString("link", link);
        return this;
    }
}
