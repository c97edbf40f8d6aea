/*
 * Immutable pairing of a count with its text label, both fixed by the constructor.
 */
package com.minovex.data.bean;

public class LabeledCount {

    private final int count;
    private final String label;

    public LabeledCount(int count, String label) {
        this.count = count;
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }
}
