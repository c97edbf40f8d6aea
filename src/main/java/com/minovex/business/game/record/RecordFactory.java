/*
 * Picks the record handler for a channel string. The caller gets null when RecordManager's
 * canRecord check fails or when the channel matches neither the guide nor the main RECORD_TYPE, so
 * every caller must handle a null handler.
 */
package com.minovex.business.game.record;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.business.game.record.handler.BaseRecordHandler;
import com.minovex.business.game.record.handler.GuideRecordHandler;
import com.minovex.business.game.record.handler.MainRecordHandler;
import com.minovex.record.manager.RecordManager;

/**
 * 根据类型生成对应的Record类，无法录制时返回null
 */
public class RecordFactory {

    @Nullable
    public static BaseRecordHandler createRecord(Activity activity, @NonNull String channel) {
        if (!RecordManager.Companion.getInstance().canRecord()) {
            return null;
        }
        // TextUtils.equals accepts null on either side, so a null channel falls through to the
        // final null instead of throwing.
        if (TextUtils.equals(channel, GuideRecordHandler.RECORD_TYPE)) {
            return new GuideRecordHandler(activity);
        }
        if (TextUtils.equals(channel, MainRecordHandler.RECORD_TYPE)) {
            return new MainRecordHandler(activity);
        }
        return null;
    }

}
