package com.minovex.business.game;

import java.util.ArrayDeque;

/**
 * One board cell (row, col). Instances come from a small pool: {@link #obtain} or {@link #of}
 * takes one, {@link #recycle} gives it back once nothing holds it any more.
 */
public final class CellPos {
    private static final int MAX_POOL_SIZE = 64;
    private static final ArrayDeque<CellPos> POOL = new ArrayDeque<>(MAX_POOL_SIZE);

    private int row;
    private int col;

    private CellPos() {
    }

    public static CellPos obtain(int row, int col) {
        CellPos pos;
        synchronized (POOL) {
            pos = POOL.poll();
        }
        if (pos == null) {
            pos = new CellPos();
        }
        pos.row = row;
        pos.col = col;
        return pos;
    }

    public static CellPos of(int row, int col) {
        return obtain(row, col);
    }

    public static void recycle(CellPos pos) {
        if (pos == null) {
            return;
        }
        synchronized (POOL) {
            if (POOL.size() < MAX_POOL_SIZE && !POOL.contains(pos)) {
                POOL.push(pos);
            }
        }
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    @Override
    public String toString() {
        return "(" + row + "," + col + ")";
    }
}
