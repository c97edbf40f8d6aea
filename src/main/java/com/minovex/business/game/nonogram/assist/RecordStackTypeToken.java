/*
 * Captures the generic Stack<RecordStep> type so Gson can deserialize saved records.
 */
package com.minovex.business.game.nonogram.assist;

import com.google.gson.reflect.TypeToken;

import java.util.Stack;

class RecordStackTypeToken extends TypeToken<Stack<GameRecordManager.RecordStep>> {
}
