package com.minovex.business.game.record.handler;

import com.minovex.record.manager.RecordManager2;

/**
 * Holds the path of the guide record file, which may be null.
 */
public final class GuideKeyProvider implements RecordManager2.KeyProvider {
    public final String key;

    public GuideKeyProvider(String key) {
        this.key = key;
    }

    @Override
    public final String getKey() {
        return this.key;
    }
}
