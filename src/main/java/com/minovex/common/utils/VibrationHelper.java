/*
 * Plays short haptic feedback: a single tap and a two-pulse pattern. init stores the system
 * Vibrator once. Each public method checks that init ran and that the stored vibration setting is
 * not 0 (it defaults to 1). It then picks timings by whether the device supports amplitude
 * control. API 26 and up use VibrationEffect, older versions use the legacy vibrate overloads, and
 * any exception is reported to CrashReporter instead of being thrown.
 */
package com.minovex.common.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.beatles.puzzle.nonogram.R;
import com.minovex.crash.CrashReporter;
import com.minovex.save.KvStore;

import java.util.Arrays;

public class VibrationHelper {

    private static Vibrator vibrator;

    private static boolean initialized = false;

    /**
     * Amplitude control needs API 26 (O); below that this returns false without using the
     * vibrator.
     */
    private static boolean supportsAmplitude() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        return vibrator.hasAmplitudeControl();
    }

    public static void init(Context context) {
        // Only the first call stores a Vibrator; later calls are ignored, even with another
        // Context.
        if (initialized) {
            return;
        }
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        initialized = true;
    }

    /**
     * 注意震动时长不能为0 要不会没有震动出来
     * 使用缺省的生硬
     *
     * @param time      时长 毫秒
     * @param amplitude 强度 1 - 255
     */
    private static void vibrateOneShot(long time, int amplitude) {
        // Callers reach this only after the initialized check, so vibrator has been assigned.
        if (!vibrator.hasVibrator()) {
            return;
        }
        String content = "times:" + time + " amplitudes:" + amplitude;
        try {
            VibrationEffect vibrationEffect;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrationEffect = VibrationEffect.createOneShot(time, amplitude);
                if (vibrationEffect == null) {
                    CrashReporter.getInstance().recordError(new Throwable("The VibrationEffect oneShot is null"));
                    return;
                }
                vibrator.vibrate(vibrationEffect);
            } else {
                // The pre-O call takes no amplitude, so only the duration is used.
                vibrator.vibrate(time);
            }
        } catch (Exception e) {
            CrashReporter.getInstance().recordError(new Throwable("Vibration.oneVibrate Crash : ", e));
        }
    }

    public static void vibrateTap() {
        if (!initialized) {
            return;
        }
        if (KvStore.getInstance().getIntByRes(R.string.key_vibration, 1) == 0) {
            return;
        }
        if (supportsAmplitude()) {
            // 20 ms at strength 35 with amplitude control. Otherwise 5 ms, with amplitude 1
            // applied only on API 26+ devices that lack control.
            vibrateOneShot(20, 35);
        } else {
            vibrateOneShot(5, 1);
        }
    }

    public static void vibratePattern() {
        if (!initialized) {
            return;
        }
        if (KvStore.getInstance().getIntByRes(R.string.key_vibration, 1) == 0) {
            return;
        }
        if (supportsAmplitude()) {
            // The arrays alternate off and on segments: no delay, a 30 ms pulse at 150, a 110 ms
            // pause, then a 20 ms pulse at 70. A repeat of -1 plays it once.
            vibrateWaveform(new long[]{0, 30, 110, 20}, new int[]{0, 150, 0, 70}, -1);
        } else {
            vibrateWaveform(new long[]{0, 20, 100, 10}, new int[]{0, 50, 0, 50}, -1);
        }
    }

    /**
     * @param times      单位毫秒 offset 0
     * @param amplitudes 强度 1 - 255
     * @param repeat     重复起始索引， -1不重复
     */
    private static void vibrateWaveform(long[] times, int[] amplitudes, int repeat) {
        if (!vibrator.hasVibrator()) {
            return;
        }
        String content = "times:" + Arrays.toString(times) + " amplitudes:" + Arrays.toString(amplitudes)
                + " repeat:" + repeat;
        try {
            VibrationEffect vibrationEffect;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrationEffect = VibrationEffect.createWaveform(times, amplitudes, repeat);
                vibrator.vibrate(vibrationEffect);
            } else {
                // The legacy call reads the same timings as off/on pairs and has no amplitudes.
                vibrator.vibrate(times, repeat);
            }
        } catch (Exception e) {
            // createWaveform throws for mismatched array lengths or out-of-range amplitudes, and
            // that exception is reported here.
            CrashReporter.getInstance().recordError(new Throwable("Vibration.oneVibrate Crash : ", e));
        }
    }
}
