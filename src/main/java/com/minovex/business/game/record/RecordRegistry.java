/*
 * Maps each record type name to the fully qualified class name of the bean that holds that type's
 * data. openRecord uses this to tell the record player which bean to build. The single instance
 * builds its map lazily on the first lookup.
 */
package com.minovex.business.game.record;

import android.annotation.SuppressLint;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.minovex.business.game.record.bean.GuideRecordData;
import com.minovex.business.game.record.bean.MainRecordData;
import com.minovex.business.game.record.handler.GuideRecordHandler;
import com.minovex.business.game.record.handler.MainRecordHandler;

public class RecordRegistry {
    /**
     * Stays null until the first getRecordClass call fills it.
     */
    private ArrayMap<String, String> records;

    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static final RecordRegistry INSTANCE = new RecordRegistry();
    }

    public static RecordRegistry getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void initRecords() {
        records = new ArrayMap<>();
        records.put(MainRecordHandler.RECORD_TYPE, MainRecordData.class.getName());
        records.put(GuideRecordHandler.RECORD_TYPE, GuideRecordData.class.getName());
    }

    @Nullable
    public String getRecordClass(String type) {
        if (records == null) {
            initRecords();
        }
        // For example, "MainRecord" gives MainRecordData's class name, and any type not put in
        // initRecords gives null.
        return records.get(type);
    }
}
