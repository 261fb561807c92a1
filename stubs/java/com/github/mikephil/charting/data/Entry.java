/*
 * Stand-in for MPAndroidChart v2's Entry (chart data, not served by any registry): a value at an
 * x index (the index is the position of its label).
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float val;

    public Entry(float val, int xIndex) {
        this.val = val;
    }

    public float getVal() {
        return val;
    }
}
