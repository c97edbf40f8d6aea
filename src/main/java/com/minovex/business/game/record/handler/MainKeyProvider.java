package com.minovex.business.game.record.handler;

import com.minovex.record.manager.RecordManager2;

/**
 * Holds the path of the main record file, which may be null.
 */
public final class MainKeyProvider implements RecordManager2.KeyProvider {
    public final String key;

    public MainKeyProvider(String key) {
        this.key = key;
    }

    @Override
    public final String getKey() {
        return this.key;
    }
}
