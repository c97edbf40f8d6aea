/*
 * Room type converters that store Boolean as Integer: only 1 reads back as true, and null is
 * written as 0.
 */
package com.minovex.save;

import androidx.room.TypeConverter;

public class AchievementConverters {
    @TypeConverter
    public static Boolean toBoolean(Integer value) {
        return value != null && value == 1;
    }

    @TypeConverter
    public static Integer toInteger(Boolean value) {
        return value == null ? 0 : value ? 1 : 0;
    }
}
