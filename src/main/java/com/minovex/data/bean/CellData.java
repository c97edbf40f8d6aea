/*
 * Holds one puzzle cell: the player's filled value, the answer value, whether the cell may change,
 * and its hint marks. The marks are kept twice, as a boolean array by index and as a sorted set.
 * updateHint keeps both forms in step. Only the set is exposed to Gson, and getHintNum folds it
 * back into the array.
 */
package com.minovex.data.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Arrays;
import java.util.TreeSet;

public class CellData implements Cloneable, Serializable {
    @Expose private int filledNum; // 玩家填充数字
    @Expose private boolean canEdit = true; // 是否能被改变
    @Expose private int answerNum = 1; // 试验到最终形成的结果
    @Expose private TreeSet<Integer> hint;
    /**
     * Sized by the constructor, 9 by default. It is not exposed, so it is rebuilt from hint.
     */
    private boolean[] hintNum;

    public CellData() {
        this(9);
    }

    public CellData(int size) {
        hintNum = new boolean[size];
    }

    /**
     * Only the hint array is compared, not the hint set. hashCode uses the same four fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CellData.class != o.getClass()) return false;

        CellData data = (CellData) o;

        if (filledNum != data.filledNum) return false;
        if (canEdit != data.canEdit) return false;
        if (answerNum != data.answerNum) return false;
        return Arrays.equals(hintNum, data.hintNum);
    }

    public int getAnswerNum() {
        return answerNum;
    }

    public int getFilledNum() {
        return filledNum;
    }

    /**
     * Sets the slot of each in-range index in hint, so {1, 4} sets slots 1 and 4. Slots already
     * set stay set, and the cell's own array is returned.
     */
    public boolean[] getHintNum() {

        if (hint != null) {
            for (Integer i : hint) {
                if (i >= 0 && i < hintNum.length) {
                    hintNum[i] = true;
                }
            }
        }

        return hintNum;
    }

    @Override
    public int hashCode() {
        int result = filledNum;
        result = 31 * result + (canEdit ? 1 : 0);
        result = 31 * result + answerNum;
        result = 31 * result + Arrays.hashCode(hintNum);
        return result;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    /**
     * Fixed cells keep their filled value. Hint marks are cleared either way.
     */
    public void reset() {
        if (canEdit) {
            filledNum = 0;
        }
        if (hintNum != null) {
            Arrays.fill(hintNum, false);
        }
        if (hint != null) {
            hint.clear();
        }
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setFilledNum(int filledNum) {
        this.filledNum = filledNum;
    }

    public void updateHint(int i, boolean val) {
        hintNum[i] = val;

        if (hint == null) {
            hint = new TreeSet<>();
        }

        if (val) {
            hint.add(i);
        } else {
            hint.remove(i);
        }

        // An emptied set is dropped to null rather than kept.
        if (hint.size() == 0)
            hint = null;
    }

    @Override
    public CellData clone() {
        try {
            CellData clone = (CellData) super.clone();
            // Copies both hint forms so the clone's marks are its own.
            clone.hintNum = Arrays.copyOf(hintNum, hintNum.length);
            if (hint != null) {
                clone.hint = new TreeSet<>(hint);
            }

            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return null;
    }
}
