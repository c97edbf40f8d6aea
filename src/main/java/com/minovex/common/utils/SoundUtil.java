/*
 * Plays short game sound effects through a single SoundPool. init loads every SoundType resource
 * on a background executor and starts a dedicated "game_sound" HandlerThread. play checks that
 * loading finished and that the stored sound-effect setting is not 0, then posts the SoundPool ID
 * as a message. The handler thread makes the actual SoundPool.play call, so callers never block on
 * audio. init must run before play, because play reads the map and handler that init creates.
 */
package com.minovex.common.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.minovex.save.KvStore;

import java.util.HashMap;
import java.util.Map;

public class SoundUtil {

    private static SoundPool soundPool;
    /**
     * Set only after all six IDs are in soundIds. Being volatile lets play on another thread see
     * the filled map once this reads true.
     */
    private static volatile boolean soundsLoaded;
    private static boolean soundsLoading;
    private static Handler messageHandler;
    private static Map<SoundType, Integer> soundIds;


    public enum SoundType {
        SOUND_BUTTON(R.raw.sound_click),
        SOUND_FILL_ERROR(R.raw.sound_fill_error),
        SOUND_FILL_ROW_COL(R.raw.sound_fill_row_col),
        SOUND_FAIL(R.raw.sound_fail),
        SOUND_FILL_CORRECT(R.raw.sound_fill_correct),
        SOUND_WIN(R.raw.sound_game_win);


        SoundType(final int soundRes) {
            this.resource = soundRes;
        }

        final int resource;
    }

    /**
     * load the sounds asynchronous and start the playing thread.
     *
     * @param context context
     */
    public static void init(Context context) {
        // Repeated calls return at once. soundsLoading is never reset, so a second init after the
        // first has started does nothing, even before loading completes.
        if (soundsLoaded || soundsLoading) {
            return;
        }
        soundsLoading = true;

        // The pool and map are created inside the background task, so both stay null until it
        // runs. play guards against that through soundsLoaded.
        BackgroundExecutor.execute(() -> {
            soundIds = new HashMap<>(16);
            soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
            soundIds.put(SoundType.SOUND_BUTTON, soundPool.load(context, SoundType.SOUND_BUTTON.resource, 1));
            soundIds.put(SoundType.SOUND_FILL_ERROR, soundPool.load(context, SoundType.SOUND_FILL_ERROR.resource, 1));
            soundIds.put(SoundType.SOUND_FILL_ROW_COL, soundPool.load(context, SoundType.SOUND_FILL_ROW_COL.resource, 1));
            soundIds.put(SoundType.SOUND_FAIL, soundPool.load(context, SoundType.SOUND_FAIL.resource, 1));
            soundIds.put(SoundType.SOUND_FILL_CORRECT, soundPool.load(context, SoundType.SOUND_FILL_CORRECT.resource, 1));
            soundIds.put(SoundType.SOUND_WIN, soundPool.load(context, SoundType.SOUND_WIN.resource, 1));
            soundsLoaded = true;
        });
        // The handler thread is created synchronously, so messageHandler exists as soon as init
        // returns, even while sounds are still loading.
        HandlerThread thread = new HandlerThread("game_sound");
        thread.start();

        messageHandler = new Handler(thread.getLooper()) {
            int lastStreamId = -1;

            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (lastStreamId > -1) {
                    lastStreamId = -1;
                }
                // msg.what carries the SoundPool sound ID sent by play. Playback uses full left
                // and right volume, priority 0, no loop (0) and normal rate 1.0.
                lastStreamId = soundPool.play(msg.what, 1.0f, 1.0f, 0, 0, 1.0f);
            }
        };
    }

    /**
     * play sound.
     */
    public static void play(SoundType type) {
        if (!soundsLoaded) {
            return;
        }

        // The setting is read on every call and defaults to 1 when unset, so sound is on unless
        // the stored value is exactly 0.
        int soundEnable = KvStore.getInstance().getIntByRes(R.string.key_sound_effect, 1);
        if (soundEnable == 0) {
            return;
        }

        Integer soundId = soundIds.get(type);
        if (soundId == null) {
            return;
        }

        // Posts the ID as the message's what field. Repeated calls queue up and play in order on
        // the "game_sound" thread.
        messageHandler.sendEmptyMessage(soundId);
    }
}
