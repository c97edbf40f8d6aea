package com.minovex.business.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.minovex.AppFlow;
import com.minovex.business.game.nonogram.NonogramControl;
import com.minovex.business.game.view.NonogramView;
import com.minovex.data.bean.CellData;
import com.minovex.data.bean.GameData;

import org.robolectric.Shadows;

/** Test helper: plays a board through NonogramView's own touch path, cell geometry from the view. */
public final class GameFlow {
    private GameFlow() {
    }

    static NonogramControl control(MainActivity a) {
        try {
            java.lang.reflect.Field f = MainActivity.class.getDeclaredField("nonogramControl");
            f.setAccessible(true);
            return (NonogramControl) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static GameData data(MainActivity a) {
        return control(a).getGameData();
    }

    public static CellData cell(MainActivity a, int row, int col) {
        GameData d = data(a);
        return d.getCellDataList().get(row * d.getColCount() + col);
    }

    private static void touch(NonogramView v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Presses on one cell, moves along the row to another and lets go there (same cell: a tap). */
    static void drag(MainActivity a, int row, int fromCol, int toCol) {
        NonogramView v = a.binding.sudokuView;
        RectF from = v.getCellDrawGrid().get(row, fromCol).getOuterRect();
        touch(v, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
        int step = toCol >= fromCol ? 1 : -1;
        for (int c = fromCol; c != toCol; c += step) {
            RectF r = v.getCellDrawGrid().get(row, c + step).getOuterRect();
            touch(v, MotionEvent.ACTION_MOVE, r.centerX(), r.centerY());
        }
        RectF to = v.getCellDrawGrid().get(row, toCol).getOuterRect();
        touch(v, MotionEvent.ACTION_UP, to.centerX(), to.centerY());
        AppFlow.idle();
    }

    /** Presses on a cell, drags along its row and lets go inside the cancel area. */
    static void dragToCancel(MainActivity a, int row, int fromCol, int toCol) {
        NonogramView v = a.binding.sudokuView;
        RectF from = v.getCellDrawGrid().get(row, fromCol).getOuterRect();
        RectF to = v.getCellDrawGrid().get(row, toCol).getOuterRect();
        touch(v, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
        touch(v, MotionEvent.ACTION_MOVE, to.centerX(), to.centerY());
        android.graphics.Rect cancel = v.getCancelViewRect();
        touch(v, MotionEvent.ACTION_MOVE, cancel.exactCenterX(), cancel.exactCenterY());
        touch(v, MotionEvent.ACTION_UP, cancel.exactCenterX(), cancel.exactCenterY());
        AppFlow.idle();
    }

    public static void tap(MainActivity a, int row, int col) {
        drag(a, row, col, col);
    }

    /** Fills every open cell the answer fills, one run of a row at a time. */
    public static void solve(MainActivity a) {
        GameData d = data(a);
        for (int r = 0; r < d.getRowCount(); r++) {
            int c = 0;
            while (c < d.getColCount()) {
                if (!open(a, r, c)) {
                    c++;
                    continue;
                }
                int end = c;
                while (end + 1 < d.getColCount() && open(a, r, end + 1)) {
                    end++;
                }
                drag(a, r, c, end);
                c = end + 1;
            }
        }
    }

    private static boolean open(MainActivity a, int r, int c) {
        CellData cell = cell(a, r, c);
        return cell.getAnswerNum() == 2 && cell.getFilledNum() != 2;
    }

    /** Row and column of an open cell that the answer fills. */
    public static int[] rightCell(MainActivity a) {
        return find(a, 2);
    }

    /** Row and column of an open cell that the answer leaves empty. */
    static int[] wrongCell(MainActivity a) {
        return find(a, 1);
    }

    private static int[] find(MainActivity a, int answer) {
        GameData d = data(a);
        for (int r = 0; r < d.getRowCount(); r++) {
            for (int c = 0; c < d.getColCount(); c++) {
                CellData cell = cell(a, r, c);
                if (cell.isCanEdit() && cell.getAnswerNum() == answer && cell.getFilledNum() == 0) {
                    return new int[]{r, c};
                }
            }
        }
        throw new AssertionError("no open cell for " + answer);
    }

    /** Lets background loads (Rx io threads) finish and delivers what they posted. */
    static void settle() {
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            AppFlow.idle();
        }
    }

    /** Starts what {@code from} started last, after moving {@code from} to the background as Android does. */
    static <T extends Activity> T leave(org.robolectric.android.controller.ActivityController<?> from) {
        Activity a = from.get();
        from.pause().stop();
        Intent intent = Shadows.shadowOf(a).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T next = org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return next;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the game that {@code from} started last, keeping its controller. */
    static org.robolectric.android.controller.ActivityController<MainActivity> openGame(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<MainActivity> c =
                org.robolectric.Robolectric.buildActivity(MainActivity.class, intent).setup();
        AppFlow.idle();
        return c;
    }

    /**
     * Runs the looper until {@code from} has started an activity: animations take seconds, and
     * the win ripple runs on a thread of its own.
     */
    public static <T extends Activity> T awaitNext(Activity from) {
        for (int i = 0; i < 30 && Shadows.shadowOf(from).peekNextStartedActivity() == null; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            AppFlow.idle();
        }
        return AppFlow.next(from);
    }
}
